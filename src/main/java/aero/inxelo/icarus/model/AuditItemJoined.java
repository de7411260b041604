/*
 * Bundles one audit item with its selected finding, the list of all findings, a narrative, an
 * auditor note, a status, its creator and an update time in one mutable object. Each field is set
 * and read directly through its own accessor pair. Nothing is derived or cross-checked, so callers
 * must keep the selected finding consistent with the list.
 */
package aero.inxelo.icarus.model;

import java.util.List;

public class AuditItemJoined {
    private User userCreated;
    /**
     * The update time is a plain string, so no date format is enforced.
     */
    private String updated;

    private String auditItemJoinedId;

    private AuditItemFinding auditItemFinding;
    private AuditItem auditItem;
    private String narrative;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getAllFindings.
     */
    private List<AuditItemFinding> allFindings;
    private String auditorNote;
    private String status;
    private boolean folder = false;

    /**
     * Every new instance starts as "Mobile". A caller must call setSource to record another
     * origin, and passing null clears the value.
     */
    private String source = "Mobile";

    public AuditItemJoined() {
    }

    public String getAuditItemJoinedId() {
        return auditItemJoinedId;
    }

    public void setAuditItemJoinedId(String auditItemJoinedId) {
        this.auditItemJoinedId = auditItemJoinedId;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public AuditItem getAuditItem() {
        return auditItem;
    }

    public void setAuditItem(AuditItem auditItem) {
        this.auditItem = auditItem;
    }

    public AuditItemFinding getAuditItemFinding() {
        return auditItemFinding;
    }

    public void setAuditItemFinding(AuditItemFinding auditItemFinding) {
        this.auditItemFinding = auditItemFinding;
    }

    public User getUserCreated() {
        return this.userCreated;
    }

    public void setUserCreated(User userCreated) {
        this.userCreated = userCreated;
    }

    public String getUpdated() {
        return this.updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public List<AuditItemFinding> getAllFindings() {
        return this.allFindings;
    }

    public void setAllFindings(List<AuditItemFinding> allFindings) {
        this.allFindings = allFindings;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuditorNote() {
        return auditorNote;
    }

    public void setAuditorNote(String auditorNote) {
        this.auditorNote = auditorNote;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
