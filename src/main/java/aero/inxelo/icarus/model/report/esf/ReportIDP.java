package aero.inxelo.icarus.model.report.esf;

import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

/**
 * Holds one report's form answers as plain mutable state on top of what Report carries. No setter
 * validates anything, and no field is derived from another.
 */
public class ReportIDP extends Report {

    /**
     * Stored exactly as typed. No parsing or time zone handling happens here.
     */
    private String dateTimeLocalFormatted;
    private String placeEvent;
    private String description;
    private String possibleCauses;
    private String possibleConsequences;
    private String proposedActions;
    /**
     * The list reference is stored as passed, not copied; it stays null until set.
     */
    private List<ReportAttachment> reportAttachments;

    public String getDateTimeLocalFormatted() {
        return dateTimeLocalFormatted;
    }

    public void setDateTimeLocalFormatted(String dateTimeLocalFormatted) {
        this.dateTimeLocalFormatted = dateTimeLocalFormatted;
    }

    public String getPlaceEvent() {
        return placeEvent;
    }

    public void setPlaceEvent(String placeEvent) {
        this.placeEvent = placeEvent;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPossibleCauses() {
        return possibleCauses;
    }

    public void setPossibleCauses(String possibleCauses) {
        this.possibleCauses = possibleCauses;
    }

    public String getPossibleConsequences() {
        return possibleConsequences;
    }

    public void setPossibleConsequences(String possibleConsequences) {
        this.possibleConsequences = possibleConsequences;
    }

    public String getProposedActions() {
        return proposedActions;
    }

    public void setProposedActions(String proposedActions) {
        this.proposedActions = proposedActions;
    }

    public List<ReportAttachment> getReportAttachments() {
        return reportAttachments;
    }

    public void setReportAttachments(List<ReportAttachment> reportAttachments) {
        this.reportAttachments = reportAttachments;
    }

}
