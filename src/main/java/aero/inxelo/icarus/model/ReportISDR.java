/*
 * Mutable form model for one ISDR report, filled through its setters and passed as the body of
 * ReportService.createISDR. The same type is what that call and createISDRWithAttachments return.
 */
package aero.inxelo.icarus.model;

import java.util.List;

/**
 * Report subtype holding this form's answers on top of Report. Every accessor only stores or
 * returns its field; nothing is validated or derived.
 */
public class ReportISDR extends Report {
    private String description;
    /**
     * Text exactly as the form shows it; nothing parses it into a date, so its format is whatever
     * the caller set.
     */
    private String dateTimeLocalFormatted;
    /**
     * Flight, aircraft and airports are held as whole objects, not ids. A setter stores the
     * reference passed, so later changes to that object show here too.
     */
    private FlightNumber flightNumber;
    private Aircraft aircraft;
    private Airport airportDeparture;
    private Airport airportDestination;
    /**
     * Kept as the chosen label (e.g. "1"); nothing here parses it. The same holds for
     * consequence.
     */
    private String likelihood;
    private String consequence;
    /**
     * Kept by reference and null until set, so a caller must check for null before iterating.
     */
    private List<ReportAttachment> reportAttachments;

    /**
     * The only constructor takes no arguments, so a new report starts with every reference null
     * until the setters run.
     */
    public ReportISDR() {
    }


    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDateTimeLocalFormatted() {
        return this.dateTimeLocalFormatted;
    }

    public void setDateTimeLocalFormatted(String dateTimeLocalFormatted) {
        this.dateTimeLocalFormatted = dateTimeLocalFormatted;
    }

    public FlightNumber getFlightNumber() {
        return this.flightNumber;
    }

    public void setFlightNumber(FlightNumber flightNumber) {
        this.flightNumber = flightNumber;
    }

    public Aircraft getAircraft() {
        return this.aircraft;
    }

    public void setAircraft(Aircraft aircraft) {
        this.aircraft = aircraft;
    }

    public Airport getAirportDeparture() {
        return this.airportDeparture;
    }

    public void setAirportDeparture(Airport airportDeparture) {
        this.airportDeparture = airportDeparture;
    }

    public Airport getAirportDestination() {
        return this.airportDestination;
    }

    public void setAirportDestination(Airport airportDestination) {
        this.airportDestination = airportDestination;
    }

    public String getLikelihood() {
        return this.likelihood;
    }

    public void setLikelihood(String likelihood) {
        this.likelihood = likelihood;
    }

    public String getConsequence() {
        return this.consequence;
    }

    public void setConsequence(String consequence) {
        this.consequence = consequence;
    }

    public List<ReportAttachment> getReportAttachments() {
        return this.reportAttachments;
    }

    /**
     * Stores the caller's list itself, so adding to that list later also changes this report.
     */
    public void setReportAttachments(List<ReportAttachment> reportAttachments) {
        this.reportAttachments = reportAttachments;
    }

}
