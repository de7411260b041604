package aero.inxelo.icarus.model;

/**
 * One auditee of an audit: the user and the role name, both null until Gson fills them.
 */
public class AuditAuditees {
    private User user;
    private String roleName;

    public AuditAuditees() {
    }


    public User getUser() {
        return this.user;
    }

    public String getRoleName() {
        return this.roleName;
    }

}
