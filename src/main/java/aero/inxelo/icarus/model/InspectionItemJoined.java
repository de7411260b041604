/*
 * Bundles one inspection item with its selected finding, the full list of findings, a narrative,
 * an inspector note, a status, its creator and an update time in one mutable object. Each field
 * has a plain accessor pair. Nothing is derived or cross-checked, so callers must keep the
 * selected finding consistent with the list.
 */
package aero.inxelo.icarus.model;

import java.util.List;

public class InspectionItemJoined {
    private User userCreated;
    /**
     * The update time is stored as a plain string, so no date format is enforced.
     */
    private String updated;
    private String inspectionItemJoinedId;
    private InspectionItemFinding inspectionItemFinding;
    private InspectionItem inspectionItem;
    private String narrative;
    /**
     * The setter stores the list reference itself, so changes the caller later makes to that list
     * are seen here.
     */
    private List<InspectionItemFinding> allFindings;
    private String inspectorNote;
    private String status;
    /**
     * Has no initializer, so a new instance starts with the boolean default of false.
     */
    private boolean folder;

    /**
     * Every new instance starts as "Mobile". Set it explicitly to record another origin, or set it
     * to null to clear it.
     */
    private String source = "Mobile";

    public InspectionItemJoined() {
    }

    public String getInspectionItemJoinedId() {
        return inspectionItemJoinedId;
    }

    public void setInspectionItemJoinedId(String inspectionItemJoinedId) {
        this.inspectionItemJoinedId = inspectionItemJoinedId;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String narrative) {
        this.narrative = narrative;
    }

    public InspectionItem getInspectionItem() {
        return inspectionItem;
    }

    public void setInspectionItem(InspectionItem inspectionItem) {
        this.inspectionItem = inspectionItem;
    }

    public InspectionItemFinding getInspectionItemFinding() {
        return inspectionItemFinding;
    }

    public void setInspectionItemFinding(InspectionItemFinding inspectionItemFinding) {
        this.inspectionItemFinding = inspectionItemFinding;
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

    public List<InspectionItemFinding> getAllFindings() {
        return this.allFindings;
    }

    public void setAllFindings(List<InspectionItemFinding> allFindings) {
        this.allFindings = allFindings;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInspectorNote() {
        return inspectorNote;
    }

    public void setInspectorNote(String inspectorNote) {
        this.inspectorNote = inspectorNote;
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
