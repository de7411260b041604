package aero.inxelo.icarus.model;

import java.util.List;

/**
 * Audit with its header, teams and checklists. Dates are plain Strings shown as sent; lists
 * are returned as stored and stay null until Gson fills them.
 */
public class Audit {
    private String auditId;
    private String auditIdSign;
    private String title;
    private String scheduledDate;
    private String finishedDate;
    private String createdDate;
    private Company company;
    private Department department;
    private AuditType auditType;
    private AuditStatus auditStatus;
    private User userCreated;
    private List<AuditAuditors> auditors;
    private List<AuditAuditees> auditees;
    private List<AuditChecklist> checklists;
    /**
     * Local flag of the offline copy: false until setSynced(true) runs or a stored copy says so.
     */
    private boolean synced;

    public Audit() {
    }


    public String getAuditId() {
        return this.auditId;
    }

    public String getAuditIdSign() {
        return this.auditIdSign;
    }

    public String getTitle() {
        return this.title;
    }

    public String getScheduledDate() {
        return this.scheduledDate;
    }

    public String getFinishedDate() {
        return this.finishedDate;
    }

    public String getCreatedDate() {
        return this.createdDate;
    }

    public Company getCompany() {
        return this.company;
    }

    public Department getDepartment() {
        return this.department;
    }

    public AuditType getAuditType() {
        return this.auditType;
    }

    public AuditStatus getAuditStatus() {
        return this.auditStatus;
    }

    public User getUserCreated() {
        return this.userCreated;
    }

    public List<AuditAuditors> getAuditors() {
        return this.auditors;
    }

    public List<AuditAuditees> getAuditees() {
        return this.auditees;
    }

    public List<AuditChecklist> getChecklists() {
        return this.checklists;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

}
