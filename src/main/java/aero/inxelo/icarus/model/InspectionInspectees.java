package aero.inxelo.icarus.model;

/**
 * One inspectee of an inspection: the user and the role name, both null until Gson fills them.
 */
public class InspectionInspectees {
    private User user;
    private String roleName;

    public InspectionInspectees() {
    }


    public User getUser() {
        return this.user;
    }

    public String getRoleName() {
        return this.roleName;
    }

}
