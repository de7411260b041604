package aero.inxelo.icarus.model;

import java.util.List;

/**
 * Inspection with its header, teams and checklists. Dates are plain Strings shown as sent;
 * lists are returned as stored and stay null until Gson fills them.
 */
public class Inspection {
    private String inspectionId;
    private String inspectionIdSign;
    private String title;
    private String scheduledDate;
    private String finishedDate;
    private String createdDate;
    private Company company;
    private Department department;
    private InspectionType inspectionType;
    private InspectionStatus inspectionStatus;
    private User userCreated;
    private List<InspectionInspectors> inspectors;
    private List<InspectionInspectees> inspectees;
    private List<InspectionChecklist> checklists;
    /**
     * Local flag of the offline copy: false until setSynced(true) runs or a stored copy says so.
     */
    private boolean synced;

    public Inspection() {
    }


    public String getInspectionId() {
        return this.inspectionId;
    }

    public String getInspectionIdSign() {
        return this.inspectionIdSign;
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

    public InspectionType getInspectionType() {
        return this.inspectionType;
    }

    public InspectionStatus getInspectionStatus() {
        return this.inspectionStatus;
    }

    public User getUserCreated() {
        return this.userCreated;
    }

    public List<InspectionInspectors> getInspectors() {
        return this.inspectors;
    }

    public List<InspectionInspectees> getInspectees() {
        return this.inspectees;
    }

    public List<InspectionChecklist> getChecklists() {
        return this.checklists;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

}
