/*
 * Holds the details of one incident report as a mutable bean that extends Report, keeping each
 * value in a private field with a plain getter and setter pair. No method validates, converts or
 * cross-checks anything: each setter stores what it is given and each getter returns it unchanged.
 * Any rule about which values belong together therefore has to be enforced by the callers. Fields
 * are grouped into flight, place, phase, impact, damage, maintenance, narrative, light, weather,
 * surface and attachment sections.
 */
package aero.inxelo.icarus.model.report.esf;

import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every boolean false and every
 * reference null. A freshly created instance therefore reads as an empty report until its setters
 * are called.
 */
public class ReportRIA extends Report {

    /**
     * Kept as a FlightNumber reference rather than text, so the getter returns that same object.
     * It is null until setFlightNumber is called.
     */
    private FlightNumber flightNumber;

    /**
     * Date and time are held only as already formatted text, and this class never parses or checks
     * it. Whatever format the caller builds, including an empty string or null, is exactly what
     * getDateTimeLocalFormatted returns.
     */
    private String dateTimeLocalFormatted;

    /**
     * Stored by reference like the airports below, so it is null until set.
     */
    private Aircraft aircraft;

    /**
     * Departure and destination are independent references. Nothing here stops them from pointing
     * at the same Airport, or stops either one from being null.
     */
    private Airport airportDeparture;
    private Airport airportDestination;

    /**
     * Free text for where the event happened, stored separately from the two Airport references
     * with no link between them.
     */
    private String placeEvent;

    /**
     * Seven independent phase flags. Each setter touches only its own field, so any number of
     * them, including none or all seven, may be true at once.
     */
    private boolean flightPhaseStanding;
    private boolean flightPhaseTaxing;
    private boolean flightPhaseTakeoff;
    private boolean flightPhaseInitialClimb;
    private boolean flightPhaseEnRoute;
    private boolean flightPhaseApproach;
    private boolean flightPhaseLanding;

    /**
     * Five impact flags that are also independent of each other. Setting one never clears another,
     * so a caller offering a single choice must reset the others itself.
     */
    private boolean casillaImpactDelay;
    private boolean casillaImpactCancelled;
    private boolean casillaImpactReturnGround;
    private boolean casillaImpactCut;
    private boolean casillaImpactReturnAir;

    /**
     * Four damage flags with the same independence. These booleans sit beside the damages text
     * field, and nothing keeps the two in step.
     */
    private boolean casillaDamageAircraft;
    private boolean casillaPersonalInjury;
    private boolean casillaEquipmentDamage;
    private boolean casillaEnvironmentalImpact;

    /**
     * Four maintenance flags, each set and read on its own with no combined view.
     */
    private boolean casillaMaintenanceRework;
    private boolean casillaMaintenanceAirworthiness;
    private boolean casillaMaintenanceDetected;
    private boolean casillaMaintenanceDetectedAir;

    /**
     * The flag and its text are stored separately. Setting the text does not raise the flag, and
     * clearing the flag does not erase the text. A reader that wants the text only when the flag
     * is on must check isCasillaOther first.
     */
    private boolean casillaOther;
    private String casillaOtherText;

    /**
     * This and the next two fields are free-text narrative. A null value means the field was never
     * set, and no length limit is applied here.
     */
    private String damages;

    private String personalInvolved;

    private String description;

    /**
     * A pair of flags with no exclusivity rule, so both may be true or both false at the same
     * time.
     */
    private boolean lightGood;
    private boolean lightPoor;

    /**
     * A second, separate set of three light flags, independent of the good/poor pair above. A
     * report may mark, say, lightPoor and lightNight together, or leave all five false.
     */
    private boolean lightDay;
    private boolean lightTwilight;
    private boolean lightNight;

    /**
     * Visibility, wind and temperature are kept as strings rather than numbers. Inputs such as
     * "8000" and "8 km" both pass through unchanged. Any comparison or arithmetic requires the
     * caller to parse them first.
     */
    private String meteoVisibility;
    private String meteoWind;
    private String meteoTemp;
    /**
     * Four precipitation and fog flags that may be combined freely, for example rain and fog both
     * true.
     */
    private boolean meteoRain;
    private boolean meteoSnow;
    private boolean meteoHail;
    private boolean meteoFog;

    /**
     * Six surface flags with no exclusivity rule, so dry and wet can both be set if a caller does
     * so.
     */
    private boolean surfaceDry;
    private boolean surfaceWet;
    private boolean surfaceSnow;
    private boolean surfaceSleet;
    private boolean surfaceIce;
    private boolean surfaceContaminated;

    /**
     * The attachment list reference, which is null until setReportAttachments is called rather
     * than starting as an empty list.
     */
    private List<ReportAttachment> reportAttachments;

    /**
     * Returns the stored text as is, with no reformatting.
     */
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

    public boolean isFlightPhaseStanding() {
        return flightPhaseStanding;
    }

    public void setFlightPhaseStanding(boolean flightPhaseStanding) {
        this.flightPhaseStanding = flightPhaseStanding;
    }

    public boolean isFlightPhaseTaxing() {
        return flightPhaseTaxing;
    }

    public void setFlightPhaseTaxing(boolean flightPhaseTaxing) {
        this.flightPhaseTaxing = flightPhaseTaxing;
    }

    public boolean isFlightPhaseTakeoff() {
        return flightPhaseTakeoff;
    }

    public void setFlightPhaseTakeoff(boolean flightPhaseTakeoff) {
        this.flightPhaseTakeoff = flightPhaseTakeoff;
    }

    public boolean isFlightPhaseInitialClimb() {
        return flightPhaseInitialClimb;
    }

    public void setFlightPhaseInitialClimb(boolean flightPhaseInitialClimb) {
        this.flightPhaseInitialClimb = flightPhaseInitialClimb;
    }

    public boolean isFlightPhaseEnRoute() {
        return flightPhaseEnRoute;
    }

    public void setFlightPhaseEnRoute(boolean flightPhaseEnRoute) {
        this.flightPhaseEnRoute = flightPhaseEnRoute;
    }

    public boolean isFlightPhaseApproach() {
        return flightPhaseApproach;
    }

    public void setFlightPhaseApproach(boolean flightPhaseApproach) {
        this.flightPhaseApproach = flightPhaseApproach;
    }

    public boolean isFlightPhaseLanding() {
        return flightPhaseLanding;
    }

    public void setFlightPhaseLanding(boolean flightPhaseLanding) {
        this.flightPhaseLanding = flightPhaseLanding;
    }

    public boolean isCasillaImpactDelay() {
        return casillaImpactDelay;
    }

    public void setCasillaImpactDelay(boolean casillaImpactDelay) {
        this.casillaImpactDelay = casillaImpactDelay;
    }

    public boolean isCasillaImpactCancelled() {
        return casillaImpactCancelled;
    }

    public void setCasillaImpactCancelled(boolean casillaImpactCancelled) {
        this.casillaImpactCancelled = casillaImpactCancelled;
    }

    public boolean isCasillaImpactReturnGround() {
        return casillaImpactReturnGround;
    }

    public void setCasillaImpactReturnGround(boolean casillaImpactReturnGround) {
        this.casillaImpactReturnGround = casillaImpactReturnGround;
    }

    public boolean isCasillaImpactCut() {
        return casillaImpactCut;
    }

    public void setCasillaImpactCut(boolean casillaImpactCut) {
        this.casillaImpactCut = casillaImpactCut;
    }

    public boolean isCasillaImpactReturnAir() {
        return casillaImpactReturnAir;
    }

    public void setCasillaImpactReturnAir(boolean casillaImpactReturnAir) {
        this.casillaImpactReturnAir = casillaImpactReturnAir;
    }

    public boolean isCasillaDamageAircraft() {
        return casillaDamageAircraft;
    }

    public void setCasillaDamageAircraft(boolean casillaDamageAircraft) {
        this.casillaDamageAircraft = casillaDamageAircraft;
    }

    public boolean isCasillaPersonalInjury() {
        return casillaPersonalInjury;
    }

    public void setCasillaPersonalInjury(boolean casillaPersonalInjury) {
        this.casillaPersonalInjury = casillaPersonalInjury;
    }

    public boolean isCasillaEquipmentDamage() {
        return casillaEquipmentDamage;
    }

    public void setCasillaEquipmentDamage(boolean casillaEquipmentDamage) {
        this.casillaEquipmentDamage = casillaEquipmentDamage;
    }

    public boolean isCasillaEnvironmentalImpact() {
        return casillaEnvironmentalImpact;
    }

    public void setCasillaEnvironmentalImpact(boolean casillaEnvironmentalImpact) {
        this.casillaEnvironmentalImpact = casillaEnvironmentalImpact;
    }

    public boolean isCasillaMaintenanceRework() {
        return casillaMaintenanceRework;
    }

    public void setCasillaMaintenanceRework(boolean casillaMaintenanceRework) {
        this.casillaMaintenanceRework = casillaMaintenanceRework;
    }

    public boolean isCasillaMaintenanceAirworthiness() {
        return casillaMaintenanceAirworthiness;
    }

    public void setCasillaMaintenanceAirworthiness(
            boolean casillaMaintenanceAirworthiness) {
        this.casillaMaintenanceAirworthiness = casillaMaintenanceAirworthiness;
    }

    public boolean isCasillaMaintenanceDetected() {
        return casillaMaintenanceDetected;
    }

    public void setCasillaMaintenanceDetected(boolean casillaMaintenanceDetected) {
        this.casillaMaintenanceDetected = casillaMaintenanceDetected;
    }

    public boolean isCasillaMaintenanceDetectedAir() {
        return casillaMaintenanceDetectedAir;
    }

    public void setCasillaMaintenanceDetectedAir(
            boolean casillaMaintenanceDetectedAir) {
        this.casillaMaintenanceDetectedAir = casillaMaintenanceDetectedAir;
    }

    public boolean isCasillaOther() {
        return casillaOther;
    }

    public void setCasillaOther(boolean casillaOther) {
        this.casillaOther = casillaOther;
    }

    /**
     * Returns the text even when isCasillaOther is false, since the two fields are not tied
     * together.
     */
    public String getCasillaOtherText() {
        return casillaOtherText;
    }

    public void setCasillaOtherText(String casillaOtherText) {
        this.casillaOtherText = casillaOtherText;
    }

    public String getDamages() {
        return damages;
    }

    public void setDamages(String damages) {
        this.damages = damages;
    }

    public String getPersonalInvolved() {
        return personalInvolved;
    }

    public void setPersonalInvolved(String personalInvolved) {
        this.personalInvolved = personalInvolved;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the raw string. A null result means visibility was never set, not that it is zero.
     */
    public String getMeteoVisibility() {
        return meteoVisibility;
    }

    public void setMeteoVisibility(String meteoVisibility) {
        this.meteoVisibility = meteoVisibility;
    }

    public String getMeteoWind() {
        return meteoWind;
    }

    public void setMeteoWind(String meteoWind) {
        this.meteoWind = meteoWind;
    }

    public String getMeteoTemp() {
        return meteoTemp;
    }

    public void setMeteoTemp(String meteoTemp) {
        this.meteoTemp = meteoTemp;
    }

    public boolean isMeteoRain() {
        return meteoRain;
    }

    public void setMeteoRain(boolean meteoRain) {
        this.meteoRain = meteoRain;
    }

    public boolean isMeteoSnow() {
        return meteoSnow;
    }

    public void setMeteoSnow(boolean meteoSnow) {
        this.meteoSnow = meteoSnow;
    }

    public boolean isMeteoHail() {
        return meteoHail;
    }

    public void setMeteoHail(boolean meteoHail) {
        this.meteoHail = meteoHail;
    }

    public boolean isMeteoFog() {
        return meteoFog;
    }

    public void setMeteoFog(boolean meteoFog) {
        this.meteoFog = meteoFog;
    }

    public boolean isSurfaceDry() {
        return surfaceDry;
    }

    public void setSurfaceDry(boolean surfaceDry) {
        this.surfaceDry = surfaceDry;
    }

    public boolean isSurfaceWet() {
        return surfaceWet;
    }

    public void setSurfaceWet(boolean surfaceWet) {
        this.surfaceWet = surfaceWet;
    }

    public boolean isSurfaceSnow() {
        return surfaceSnow;
    }

    public void setSurfaceSnow(boolean surfaceSnow) {
        this.surfaceSnow = surfaceSnow;
    }

    public boolean isSurfaceSleet() {
        return surfaceSleet;
    }

    public void setSurfaceSleet(boolean surfaceSleet) {
        this.surfaceSleet = surfaceSleet;
    }

    public boolean isSurfaceIce() {
        return surfaceIce;
    }

    public void setSurfaceIce(boolean surfaceIce) {
        this.surfaceIce = surfaceIce;
    }

    /**
     * Read on its own. It is not derived from the other surface flags and does not affect them.
     */
    public boolean isSurfaceContaminated() {
        return surfaceContaminated;
    }

    public void setSurfaceContaminated(boolean surfaceContaminated) {
        this.surfaceContaminated = surfaceContaminated;
    }

    public boolean isLightGood() {
        return lightGood;
    }

    public void setLightGood(boolean lightGood) {
        this.lightGood = lightGood;
    }

    public boolean isLightPoor() {
        return lightPoor;
    }

    public void setLightPoor(boolean lightPoor) {
        this.lightPoor = lightPoor;
    }

    public boolean isLightDay() {
        return lightDay;
    }

    public void setLightDay(boolean lightDay) {
        this.lightDay = lightDay;
    }

    public boolean isLightTwilight() {
        return lightTwilight;
    }

    public void setLightTwilight(boolean lightTwilight) {
        this.lightTwilight = lightTwilight;
    }

    public boolean isLightNight() {
        return lightNight;
    }

    public void setLightNight(boolean lightNight) {
        this.lightNight = lightNight;
    }

    /**
     * Returns the stored object itself rather than a copy, so changes made to it through this
     * reference are visible to every holder of the report.
     */
    public FlightNumber getFlightNumber() {
        return flightNumber;
    }

    /**
     * Accepts null, which simply clears the flight number.
     */
    public void setFlightNumber(FlightNumber flightNumber) {
        this.flightNumber = flightNumber;
    }

    public Aircraft getAircraft() {
        return aircraft;
    }

    public void setAircraft(Aircraft aircraft) {
        this.aircraft = aircraft;
    }

    public Airport getAirportDeparture() {
        return airportDeparture;
    }

    /**
     * Stores the reference as given. No check compares it with the destination.
     */
    public void setAirportDeparture(Airport airportDeparture) {
        this.airportDeparture = airportDeparture;
    }

    public Airport getAirportDestination() {
        return airportDestination;
    }

    public void setAirportDestination(Airport airportDestination) {
        this.airportDestination = airportDestination;
    }

    /**
     * Returns the stored list itself. Adding or removing entries through it changes this report's
     * attachments, and the result may be null when the setter was never called.
     */
    public List<ReportAttachment> getReportAttachments() {
        return reportAttachments;
    }

    /**
     * Keeps the caller's list reference without copying it. Later changes the caller makes to that
     * list show up through getReportAttachments. Passing null sets the field back to its unset
     * state.
     */
    public void setReportAttachments(List<ReportAttachment> reportAttachments) {
        this.reportAttachments = reportAttachments;
    }

}
