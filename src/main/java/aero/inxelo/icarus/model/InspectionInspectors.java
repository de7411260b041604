package aero.inxelo.icarus.model;

/**
 * One inspector of an inspection: the user and the role name, both null until Gson fills them.
 */
public class InspectionInspectors {
    private User user;
    private String roleName;

    public InspectionInspectors() {
    }


    public User getUser() {
        return this.user;
    }

    public String getRoleName() {
        return this.roleName;
    }

}
