package aero.inxelo.icarus.model.report.tao;

import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

/**
 * Holds the same form values as ReportOBGTAO plus likelihood, severity and consequences. The two
 * classes share no code, and nothing here validates or derives a field.
 */
public class ReportVOLTAO extends Report
{
    private FlightNumber flightNumber;
    private Aircraft aircraft;
    private Airport airportDeparture;
    private Airport airportDestination;
    /**
     * Stored exactly as typed. No parsing or time zone handling happens here.
     */
    private String dateTimeLocalFormatted;
    private String description;
    private String place;
    private String placeSpecific;
    private String suggestions;
    /**
     * Kept as the text chosen in the form; it is not checked against any list here.
     */
    private String systemSafety;
    /**
     * Likelihood and severity are kept as the chosen labels (e.g. "1", "A"); nothing parses them.
     */
    private String likelihood;
    private String severity;
    private String consequences;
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

    public String getPlace()
    {
        return place;
    }
    public void setPlace(String place)
    {
        this.place = place;
    }

    public String getPlaceSpecific()
    {
        return placeSpecific;
    }
    public void setPlaceSpecific(String placeSpecific)
    {
        this.placeSpecific = placeSpecific;
    }

    public String getSuggestions()
    {
        return suggestions;
    }
    public void setSuggestions(String suggestions)
    {
        this.suggestions = suggestions;
    }

    public String getSystemSafety()
    {
        return systemSafety;
    }
    public void setSystemSafety(String systemSafety)
    {
        this.systemSafety = systemSafety;
    }

    public String getLikelihood()
    {
        return likelihood;
    }
    public void setLikelihood(String likelihood)
    {
        this.likelihood = likelihood;
    }

    public String getSeverity()
    {
        return severity;
    }
    public void setSeverity(String severity)
    {
        this.severity = severity;
    }

    public String getConsequences()
    {
        return consequences;
    }
    public void setConsequences(String consequences)
    {
        this.consequences = consequences;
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
