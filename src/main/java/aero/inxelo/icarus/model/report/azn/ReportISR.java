/*
 * Holds the data of one ISR report as a mutable bean that extends Report. The flight context is
 * kept as model objects (flight number, aircraft, departure and destination airports), the event
 * itself as free-text strings, and files as a list of attachments. Each getter returns its field
 * exactly as stored, and each setter overwrites it with no check. A field that was never set reads
 * back as null.
 */
package aero.inxelo.icarus.model.report.azn;

import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

public class ReportISR extends Report
{
    private FlightNumber flightNumber;
    private Aircraft aircraft;
    private Airport airportDeparture;
    private Airport airportDestination;
    /**
     * The date and time are stored as text that is already formatted. This class never parses or
     * formats it, so the string reads back exactly as the caller built it.
     */
    private String dateTimeLocalFormatted;

    /**
     * Station is a plain string with no link to the two Airport objects, so it may name a place
     * other than either end of the flight.
     */
    private String station;
    private String eventIdentified;
    private String eventDetails;
    private String suggestions;
    private String flightPhase;

    /**
     * The attachment list is held by reference. The getter returns the same list object the setter
     * received, so changes made to it by any holder show up in this report.
     */
    private List<ReportAttachment> reportAttachments;

    public String getDateTimeLocalFormatted()
    {
        return dateTimeLocalFormatted;
    }
    public void setDateTimeLocalFormatted(String dateTimeLocalFormatted)
    {
        this.dateTimeLocalFormatted = dateTimeLocalFormatted;
    }

    public String getStation()
    {
        return station;
    }
    public void setStation(String station)
    {
        this.station = station;
    }

    public String getEventIdentified()
    {
        return eventIdentified;
    }
    public void setEventIdentified(String eventIdentified)
    {
        this.eventIdentified = eventIdentified;
    }

    public String getEventDetails()
    {
        return eventDetails;
    }
    public void setEventDetails(String eventDetails)
    {
        this.eventDetails = eventDetails;
    }

    public String getSuggestions()
    {
        return suggestions;
    }
    public void setSuggestions(String suggestions)
    {
        this.suggestions = suggestions;
    }

    public String getFlightPhase()
    {
        return flightPhase;
    }
    public void setFlightPhase(String flightPhase)
    {
        this.flightPhase = flightPhase;
    }

    public FlightNumber getFlightNumber()
    {
        return flightNumber;
    }
    public void setFlightNumber(FlightNumber flightNumber)
    {
        this.flightNumber = flightNumber;
    }

    public Aircraft getAircraft()
    {
        return aircraft;
    }
    public void setAircraft(Aircraft aircraft)
    {
        this.aircraft = aircraft;
    }

    public Airport getAirportDeparture()
    {
        return airportDeparture;
    }
    public void setAirportDeparture(Airport airportDeparture)
    {
        this.airportDeparture = airportDeparture;
    }

    public Airport getAirportDestination()
    {
        return airportDestination;
    }
    public void setAirportDestination(Airport airportDestination)
    {
        this.airportDestination = airportDestination;
    }

    public List<ReportAttachment> getReportAttachments()
    {
        return reportAttachments;
    }
    /**
     * This stores the given list as is, including null. Passing an empty list and passing null
     * leave different values behind.
     */
    public void setReportAttachments(List<ReportAttachment> reportAttachments)
    {
        this.reportAttachments = reportAttachments;
    }
}
