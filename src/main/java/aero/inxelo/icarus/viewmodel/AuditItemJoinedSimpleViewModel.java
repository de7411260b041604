package aero.inxelo.icarus.viewmodel;

/**
 * Light view of one audit checklist item: id, title and status, all null until Gson fills them.
 */
public class AuditItemJoinedSimpleViewModel {

    private String auditItemJoinedId;
    private String title;
    private String status;

    public String getAuditItemJoinedId() {
        return auditItemJoinedId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }
}
