package aero.inxelo.icarus.model;

/**
 * Pairs an id with a name; both stay null until Gson fills them.
 */
public class AuditType {
    private String auditTypeId;
    private String name;

    public AuditType() {
    }


    public String getAuditTypeId() {
        return this.auditTypeId;
    }

    public String getName() {
        return this.name;
    }

}
