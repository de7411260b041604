package aero.inxelo.icarus.model.report.tua;

import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

/**
 * Holds one report's form values on top of Report, with airports and flight number but no
 * aircraft. No field is validated here, and none is derived from another.
 */
public class ReportVoluntary extends Report
{
    private FlightNumber flightNumber;
    private Airport airportDeparture;
    private Airport airportDestination;
    /**
     * Stored exactly as typed. No parsing or time zone handling happens here.
     */
    private String dateTimeLocalFormatted;
    private String description;
    /**
     * This flag is only stored. Setting it to true clears or hides no other field here.
     */
    private boolean anonymous;
    /**
     * Returned as stored, not copied; null until set.
     */
    private List<ReportAttachment> reportAttachments;

    public FlightNumber getFlightNumber()
    {
        return flightNumber;
    }
    public void setFlightNumber(FlightNumber flightNumber)
    {
        this.flightNumber = flightNumber;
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

    public String getDateTimeLocalFormatted()
    {
        return dateTimeLocalFormatted;
    }
    public void setDateTimeLocalFormatted(String dateTimeLocalFormatted)
    {
        this.dateTimeLocalFormatted = dateTimeLocalFormatted;
    }

    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean isAnonymous()
    {
        return anonymous;
    }
    public void setAnonymous(boolean anonymous)
    {
        this.anonymous = anonymous;
    }

    public List<ReportAttachment> getReportAttachments()
    {
        return reportAttachments;
    }
    public void setReportAttachments(List<ReportAttachment> reportAttachments)
    {
        this.reportAttachments = reportAttachments;
    }
}
