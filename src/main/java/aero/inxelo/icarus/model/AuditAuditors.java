package aero.inxelo.icarus.model;

/**
 * One auditor of an audit: the user and the role name, both null until Gson fills them.
 */
public class AuditAuditors {
    private User user;
    private String roleName;

    public AuditAuditors() {
    }


    public User getUser() {
        return this.user;
    }

    public String getRoleName() {
        return this.roleName;
    }

}
