package aero.inxelo.icarus.model;

/**
 * One finding choice for an audit item: id, name and code, all null until Gson fills them.
 */
public class AuditItemFinding {
    private String auditItemFindingId;
    private String name;
    private String code;

    public AuditItemFinding() {
    }


    public String getAuditItemFindingId() {
        return this.auditItemFindingId;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }

}
