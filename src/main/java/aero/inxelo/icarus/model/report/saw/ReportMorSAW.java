/*
 * Holds the fields of a third report form as a mutable bean extending Report. It has text
 * describing a failure and the action taken, FlightNumber and Aircraft references, an attachment
 * list and two groups of boolean checkboxes. There is no logic: each setter stores its argument
 * and the matching accessor returns it, so fields can be filled in any order and none is required.
 * Booleans start false and all object fields start null.
 */
package aero.inxelo.icarus.model.report.saw;

import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

public class ReportMorSAW extends Report {

    /**
     * The date-time, sta, logbook page and item number are all strings. No format, range or
     * numeric check is applied, and an item number such as 007 keeps its leading zeros.
     */
    private String dateTimeLocalFormatted;
    private String sta;
    private String logbookPage;
    private String itemNo;
    /**
     * In the first checkbox group, ending with otherConditionCheck, each flag is independent.
     * Several may be ticked together or none at all, and the class never checks that at least one
     * is set.
     */
    private boolean preFlight;
    private boolean takeOff;
    private boolean climb;
    private boolean cruise;
    private boolean towing;
    private boolean approach;
    private boolean landing;
    private boolean inspection;
    private boolean taxing;
    private boolean otherConditionCheck;

    /**
     * These free-text fields may be null, empty or of any length, because nothing validates them.
     */
    private String emergencyProcedure;
    private String natureOfFailure;
    private String identificationOfPart;
    private String majorIdentification;
    /**
     * The second checkbox group, ending with otherApparentCause, behaves like the first:
     * independent flags, all false by default, with no rule linking them to the surrounding text
     * fields.
     */
    private boolean wear;
    private boolean crack;
    private boolean designDefect;
    private boolean personal;
    private boolean otherApparentCause;
    private String correctiveAction;
    /**
     * aircraftGrounded is a String, not a boolean, so its accessor is getAircraftGrounded and it
     * can hold null or any text.
     */
    private String aircraftGrounded;
    private String otherInfo;

    /**
     * The flight number is held as a FlightNumber object rather than text. Like the aircraft and
     * the attachment list, the reference is stored as given, so a change made to the same object
     * elsewhere is visible through this report.
     */
    private FlightNumber flightNumber;
    private List<ReportAttachment> reportAttachments;
    private Aircraft aircraft;

    public String getDateTimeLocalFormatted() {
        return dateTimeLocalFormatted;
    }

    public void setDateTimeLocalFormatted(String dateTimeLocalFormatted) {
        this.dateTimeLocalFormatted = dateTimeLocalFormatted;
    }

    public String getSta() {
        return sta;
    }

    public void setSta(String sta) {
        this.sta = sta;
    }

    public String getLogbookPage() {
        return logbookPage;
    }

    public void setLogbookPage(String logbookPage) {
        this.logbookPage = logbookPage;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public boolean isPreFlight() {
        return preFlight;
    }

    public void setPreFlight(boolean preFlight) {
        this.preFlight = preFlight;
    }

    public boolean isTakeOff() {
        return takeOff;
    }

    public void setTakeOff(boolean takeOff) {
        this.takeOff = takeOff;
    }

    public boolean isClimb() {
        return climb;
    }

    public void setClimb(boolean climb) {
        this.climb = climb;
    }

    public boolean isCruise() {
        return cruise;
    }

    public void setCruise(boolean cruise) {
        this.cruise = cruise;
    }

    public boolean isTowing() {
        return towing;
    }

    public void setTowing(boolean towing) {
        this.towing = towing;
    }

    public boolean isApproach() {
        return approach;
    }

    public void setApproach(boolean approach) {
        this.approach = approach;
    }

    public boolean isLanding() {
        return landing;
    }

    public void setLanding(boolean landing) {
        this.landing = landing;
    }

    public boolean isInspection() {
        return inspection;
    }

    public void setInspection(boolean inspection) {
        this.inspection = inspection;
    }

    /**
     * Introspection takes the property name taxing from this accessor pair. Renaming the accessors
     * changes the property name it sees, while renaming only the field does not.
     */
    public boolean isTaxing() {
        return taxing;
    }

    public void setTaxing(boolean taxing) {
        this.taxing = taxing;
    }

    public boolean isOtherConditionCheck() {
        return otherConditionCheck;
    }

    public void setOtherConditionCheck(boolean otherConditionCheck) {
        this.otherConditionCheck = otherConditionCheck;
    }

    public String getEmergencyProcedure() {
        return emergencyProcedure;
    }

    public void setEmergencyProcedure(String emergencyProcedure) {
        this.emergencyProcedure = emergencyProcedure;
    }

    public String getNatureOfFailure() {
        return natureOfFailure;
    }

    public void setNatureOfFailure(String natureOfFailure) {
        this.natureOfFailure = natureOfFailure;
    }

    public String getIdentificationOfPart() {
        return identificationOfPart;
    }

    public void setIdentificationOfPart(String identificationOfPart) {
        this.identificationOfPart = identificationOfPart;
    }

    public String getMajorIdentification() {
        return majorIdentification;
    }

    public void setMajorIdentification(String majorIdentification) {
        this.majorIdentification = majorIdentification;
    }

    public boolean isWear() {
        return wear;
    }

    public void setWear(boolean wear) {
        this.wear = wear;
    }

    public boolean isCrack() {
        return crack;
    }

    public void setCrack(boolean crack) {
        this.crack = crack;
    }

    public boolean isDesignDefect() {
        return designDefect;
    }

    public void setDesignDefect(boolean designDefect) {
        this.designDefect = designDefect;
    }

    public boolean isPersonal() {
        return personal;
    }

    public void setPersonal(boolean personal) {
        this.personal = personal;
    }

    public boolean isOtherApparentCause() {
        return otherApparentCause;
    }

    public void setOtherApparentCause(boolean otherApparentCause) {
        this.otherApparentCause = otherApparentCause;
    }

    public String getCorrectiveAction() {
        return correctiveAction;
    }

    public void setCorrectiveAction(String correctiveAction) {
        this.correctiveAction = correctiveAction;
    }

    public String getAircraftGrounded() {
        return aircraftGrounded;
    }

    public void setAircraftGrounded(String aircraftGrounded) {
        this.aircraftGrounded = aircraftGrounded;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }

    public Aircraft getAircraft() {
        return aircraft;
    }

    public void setAircraft(Aircraft aircraft) {
        this.aircraft = aircraft;
    }

    public FlightNumber getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(FlightNumber flightNumber) {
        this.flightNumber = flightNumber;
    }

    public List<ReportAttachment> getReportAttachments() {
        return reportAttachments;
    }

    /**
     * Replaces the whole list reference with no merge into attachments already held. Passing null
     * leaves getReportAttachments returning null.
     */
    public void setReportAttachments(List<ReportAttachment> reportAttachments) {
        this.reportAttachments = reportAttachments;
    }
}
