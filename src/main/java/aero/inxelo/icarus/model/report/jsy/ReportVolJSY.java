/*
 * Carries the data of another kind of report as a mutable bean extending Report. It mixes free
 * text, Aircraft and Airport references, an attachment list, answers stored as strings and six
 * event flags. Its only behaviour is storing values: each setter assigns one field and the
 * matching accessor reads it back, so no call order is required. Booleans start false and
 * references start null.
 */
package aero.inxelo.icarus.model.report.jsy;

import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

public class ReportVolJSY extends Report {
    /**
     * This list is null until set; no empty-list default is created.
     */
    private List<ReportAttachment> reportAttachments;
    private String dateTimeLocalFormatted;
    private Aircraft aircraft;
    private String operator;
    private String briefTitle;
    private String description;
    private Airport airport;
    /**
     * The three YesNo fields are strings rather than booleans, so they can also be null, and
     * nothing here restricts them to two values.
     */
    private String contactYesNo;
    /**
     * The flag and the name are set separately. The name can be filled while the flag is false, or
     * stay null while it is true.
     */
    private boolean reportedElsewhere;
    private String reportedElsewhereName;
    private String promotionYesNo;
    private String feedbackYesNo;
    /**
     * The event flags work like independent checkboxes: several, none or all may be true, and
     * eventOther neither clears nor implies any other flag.
     */
    private boolean eventMo;
    private boolean eventAoc;
    private boolean eventAtm;
    private boolean eventGso;
    private boolean eventOther;
    private boolean eventLaser;

    public boolean isEventAoc() {
        return eventAoc;
    }

    public void setEventAoc(boolean eventAoc) {
        this.eventAoc = eventAoc;
    }

    public boolean isEventMo() {
        return eventMo;
    }

    public void setEventMo(boolean eventMo) {
        this.eventMo = eventMo;
    }

    public boolean isEventAtm() {
        return eventAtm;
    }

    public void setEventAtm(boolean eventAtm) {
        this.eventAtm = eventAtm;
    }

    public boolean isEventGso() {
        return eventGso;
    }

    public void setEventGso(boolean eventGso) {
        this.eventGso = eventGso;
    }

    public boolean isEventOther() {
        return eventOther;
    }

    public void setEventOther(boolean eventOther) {
        this.eventOther = eventOther;
    }

    public boolean isEventLaser() {
        return eventLaser;
    }

    public void setEventLaser(boolean eventLaser) {
        this.eventLaser = eventLaser;
    }

    public String getDateTimeLocalFormatted() {
        return dateTimeLocalFormatted;
    }

    public void setDateTimeLocalFormatted(String dateTimeLocalFormatted) {
        this.dateTimeLocalFormatted = dateTimeLocalFormatted;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getBriefTitle() {
        return briefTitle;
    }

    public void setBriefTitle(String briefTitle) {
        this.briefTitle = briefTitle;
    }

    /**
     * Returns the string exactly as it was set, with no change to case or whitespace, so
     * comparisons must match the caller's own spelling.
     */
    public String getContactYesNo() {
        return contactYesNo;
    }

    public void setContactYesNo(String contactYesNo) {
        this.contactYesNo = contactYesNo;
    }

    /**
     * With the is prefix, introspection exposes this accessor as the property reportedElsewhere,
     * while the name field next to it is read through get.
     */
    public boolean isReportedElsewhere() {
        return reportedElsewhere;
    }

    public void setReportedElsewhere(boolean reportedElsewhere) {
        this.reportedElsewhere = reportedElsewhere;
    }

    public String getReportedElsewhereName() {
        return reportedElsewhereName;
    }

    public void setReportedElsewhereName(String reportedElsewhereName) {
        this.reportedElsewhereName = reportedElsewhereName;
    }

    public String getPromotionYesNo() {
        return promotionYesNo;
    }

    public void setPromotionYesNo(String promotionYesNo) {
        this.promotionYesNo = promotionYesNo;
    }

    public String getFeedbackYesNo() {
        return feedbackYesNo;
    }

    public void setFeedbackYesNo(String feedbackYesNo) {
        this.feedbackYesNo = feedbackYesNo;
    }

    public Aircraft getAircraft() {
        return aircraft;
    }

    public void setAircraft(Aircraft aircraft) {
        this.aircraft = aircraft;
    }

    public Airport getAirport() {
        return airport;
    }

    public void setAirport(Airport airport) {
        this.airport = airport;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ReportAttachment> getReportAttachments() {
        return reportAttachments;
    }

    public void setReportAttachments(List<ReportAttachment> reportAttachments) {
        this.reportAttachments = reportAttachments;
    }
}
