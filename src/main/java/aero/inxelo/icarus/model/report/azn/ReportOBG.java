/*
 * Holds the data of one OBG report as a mutable bean that extends Report. It carries the same
 * flight context, event text and attachment fields as ReportISR. It adds a reportEvent string and
 * seven boolean flags, one for each group of staff. Every accessor reads or overwrites a single
 * field with no validation or derived value. Unset object fields read back as null, and unset
 * flags read back as false.
 */
package aero.inxelo.icarus.model.report.azn;

import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

public class ReportOBG extends Report
{
    private FlightNumber flightNumber;
    private Aircraft aircraft;
    private Airport airportDeparture;
    private Airport airportDestination;
    /**
     * The local date and time arrive as a finished string. Nothing here checks their format or
     * turns them into a time value, so any text is accepted.
     */
    private String dateTimeLocalFormatted;

    private String station;
    private String eventIdentified;
    private String eventDetails;
    private String suggestions;
    private String flightPhase;

    /**
     * Free text that is separate from eventIdentified and eventDetails. No accessor fills one of
     * these fields from another.
     */
    private String reportEvent;

    /**
     * The group flags are independent and not exclusive. Any mix can be true at once, including
     * all seven or none. A new report starts with every flag false, because Java gives boolean
     * fields that default.
     */
    private boolean flightCrew;
    private boolean cabinCrew;
    private boolean maintenance;
    private boolean airportPersonnel;
    private boolean flightDispatch;
    private boolean rampStaff;
    /**
     * The other flag has no companion text field in this class, so the group it stands for is not
     * stored here.
     */
    private boolean other;

    /**
     * The attachment list is stored and returned by reference, with no copy made. Code that
     * changes the list it got from the getter changes this report's attachments.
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
     * This replaces the whole list reference. It does not merge with attachments that were set
     * before.
     */
    public void setReportAttachments(List<ReportAttachment> reportAttachments)
    {
        this.reportAttachments = reportAttachments;
    }

    public String getReportEvent()
    {
        return reportEvent;
    }
    public void setReportEvent(String reportEvent)
    {
        this.reportEvent = reportEvent;
    }

    /**
     * This returns the stored flag only. It does not look at the other group flags or at
     * reportEvent.
     */
    public boolean isFlightCrew()
    {
        return flightCrew;
    }
    public void setFlightCrew(boolean flightCrew)
    {
        this.flightCrew = flightCrew;
    }

    public boolean isCabinCrew()
    {
        return cabinCrew;
    }
    public void setCabinCrew(boolean cabinCrew)
    {
        this.cabinCrew = cabinCrew;
    }

    public boolean isMaintenance()
    {
        return maintenance;
    }
    public void setMaintenance(boolean maintenance)
    {
        this.maintenance = maintenance;
    }

    public boolean isAirportPersonnel()
    {
        return airportPersonnel;
    }
    public void setAirportPersonnel(boolean airportPersonnel)
    {
        this.airportPersonnel = airportPersonnel;
    }

    public boolean isFlightDispatch()
    {
        return flightDispatch;
    }
    public void setFlightDispatch(boolean flightDispatch)
    {
        this.flightDispatch = flightDispatch;
    }

    public boolean isRampStaff()
    {
        return rampStaff;
    }
    public void setRampStaff(boolean rampStaff)
    {
        this.rampStaff = rampStaff;
    }

    /**
     * This reports the other flag alone. A true value does not change or clear the named group
     * flags.
     */
    public boolean isOther()
    {
        return other;
    }
    public void setOther(boolean other)
    {
        this.other = other;
    }
}
