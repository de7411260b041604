/*
 * Holds the data of one kind of report as a mutable bean extending Report: free-text fields,
 * Aircraft and Airport references, an attachment list and six impact flags. Nothing is computed or
 * checked. Each setter stores its argument and the matching accessor returns it, so fields can be
 * filled in any order. Booleans start false and references start null until set.
 */
package aero.inxelo.icarus.model.report.jsy;

import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

public class ReportTripJSY extends Report {
    /**
     * Subject, crew and the date-time are plain strings with no parsing or format check, so the
     * date-time text is returned exactly as it was set.
     */
    private String reportSubject;
    private String dateTimeLocalFormatted;
    private String crew;
    private Aircraft aircraft;
    private Airport airport;
    private String description;
    /**
     * The list reference itself is stored and returned, not copied, so adding to the list obtained
     * from the getter changes this report's attachments.
     */
    private List<ReportAttachment> reportAttachments;

    /**
     * The impact flags are independent, so any number of them, from none to all six, may be true
     * at once.
     */
    private boolean impactSafety;
    private boolean impactAdditionalCost;
    private boolean impactPaxInconvenience;
    private boolean impactCrewFatigue;
    private boolean impactFlightDelay;
    private boolean impactCrewInconvenience;

    /**
     * Because this accessor uses the is prefix, JavaBeans introspection names the property
     * impactSafety.
     */
    public boolean isImpactSafety() {
        return impactSafety;
    }

    public void setImpactSafety(boolean impactSafety) {
        this.impactSafety = impactSafety;
    }

    public boolean isImpactAdditionalCost() {
        return impactAdditionalCost;
    }

    public void setImpactAdditionalCost(boolean impactAdditionalCost) {
        this.impactAdditionalCost = impactAdditionalCost;
    }

    public boolean isImpactPaxInconvenience() {
        return impactPaxInconvenience;
    }

    public void setImpactPaxInconvenience(boolean impactPaxInconvenience) {
        this.impactPaxInconvenience = impactPaxInconvenience;
    }

    public boolean isImpactCrewFatigue() {
        return impactCrewFatigue;
    }

    public void setImpactCrewFatigue(boolean impactCrewFatigue) {
        this.impactCrewFatigue = impactCrewFatigue;
    }

    public boolean isImpactFlightDelay() {
        return impactFlightDelay;
    }

    public void setImpactFlightDelay(boolean impactFlightDelay) {
        this.impactFlightDelay = impactFlightDelay;
    }

    public boolean isImpactCrewInconvenience() {
        return impactCrewInconvenience;
    }

    public void setImpactCrewInconvenience(boolean impactCrewInconvenience) {
        this.impactCrewInconvenience = impactCrewInconvenience;
    }

    public String getReportSubject() {
        return reportSubject;
    }

    public void setReportSubject(String reportSubject) {
        this.reportSubject = reportSubject;
    }

    public String getDateTimeLocalFormatted() {
        return dateTimeLocalFormatted;
    }

    public void setDateTimeLocalFormatted(String dateTimeLocalFormatted) {
        this.dateTimeLocalFormatted = dateTimeLocalFormatted;
    }

    public String getCrew() {
        return crew;
    }

    public void setCrew(String crew) {
        this.crew = crew;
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

    /**
     * Passing null is accepted without a guard, so readers of getReportAttachments must allow for
     * null.
     */
    public void setReportAttachments(List<ReportAttachment> reportAttachments) {
        this.reportAttachments = reportAttachments;
    }
}
