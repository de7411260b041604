/*
 * Holds the answers of one report of this subtype as a mutable bean built on Report. Each private
 * field has a plain getter and setter that only reads or assigns that one field, with no
 * validation, conversion or cross-field logic. Callers fill an instance by calling setters in any
 * order and read it back through the getters, and no getter derives its value from another field.
 * Most values, counts and measurements included, are stored as text. The flags are primitive
 * booleans, a few coordinates are Double wrappers, one timestamp is a Date and attachments are a
 * List.
 */
package aero.inxelo.icarus.model;

import java.util.Date;
import java.util.List;

/**
 * Declares no constructor, so instances are made through the implicit no-argument one: every
 * reference and Double field starts null and every boolean starts false until a setter runs. State
 * and methods from Report are inherited unchanged.
 */
public class ReportASR extends Report {
	/**
	 * Separate from description below. Each setter assigns only its own field, so filling one of
	 * the two never fills the other.
	 */
	private String titleDescription;
	private String description;
	/**
	 * These four model references are stored exactly as passed, with no null check and no copy. A
	 * null argument clears the link, and later changes to the passed object show through this
	 * report.
	 */
	private FlightNumber flightNumber;
	private Aircraft aircraft;
	private Airport airportDeparture;
	private Airport airportDestination;
	/**
	 * Null until setReportAttachments runs. The setter keeps the caller's list reference, so
	 * additions or removals through either reference are seen by both.
	 */
	private List<ReportAttachment> reportAttachments;
	/**
	 * The event flags are primitive booleans, so a flag never set reads false, the same as one set
	 * to false. Nothing here makes them exclusive, and any number of them may be true at once.
	 */
	private boolean eventAsr;
	private boolean eventAirMiss;
	private boolean eventAirprox;
	private boolean eventTcas;
	private boolean eventGpws;
	private boolean eventBird;
	private boolean eventVortex;
	private boolean eventSecurity;
	private String cmPilot;
	private String cmCopilot;
	private String cmOtherCrew;
	/**
	 * Both formatted values are plain Strings stored as given. This class does no date formatting,
	 * so their layout depends entirely on the caller of the setter, and neither is kept in step
	 * with fuelDumpedDateTime or any other Date.
	 */
	private String dateTimeLocalFormatted;
	private String dateTimeLocalUTCFormatted;
	private String divertedTo;
	/**
	 * Distinct from the field callsign declared further down, which differs only in letter case.
	 * Each has its own accessor pair, and bean tools see two properties named "callSign" and
	 * "callsign"; writing one leaves the other unchanged.
	 */
	private String callSign;
	private String dayNight;
	/**
	 * Counts are kept as String with no parsing. "12", an empty string and non-digit text are all
	 * stored as is, so any arithmetic needs the caller to parse the value and handle a failed
	 * parse.
	 */
	private String noOfPax;
	private String noOfCrew;
	private String techLogRef;
	private String flightPhase;
	/**
	 * Values in different units are independent fields with no conversion between them. For
	 * example, setting speedKnot to "250" leaves speedKMH and speedMach null, and setting
	 * altitudeFL does not fill altitudeFT.
	 */
	private String altitudeFL;
	private String altitudeFT;
	private String speedKnot;
	private String speedKMH;
	private String speedMach;
	private String acWeight;
	private String jettisonedFuel;
	private String metConditions;
	/**
	 * The name starts with two capitals, so JavaBeans decapitalisation of getVMCkm yields the
	 * property name "VMCkm", not "vMCkm". That matters to any mapper or expression language that
	 * resolves properties by name.
	 */
	private String VMCkm;
	/**
	 * The quantity and location are text, while the time is a Date. Only the time can therefore be
	 * compared or ordered without parsing.
	 */
	private String fuelDumpedQuantity;
	/**
	 * A mutable Date held by reference. The setter stores the caller's object and the getter hands
	 * that same object out, so mutating it through either side changes this report's value.
	 */
	private Date fuelDumpedDateTime;
	private String fuelDumpedLocation;
	/**
	 * The weather values are stored verbatim as text. Nothing in this class parses, trims or
	 * normalises them.
	 */
	private String wxActualWind;
	private String wxActualVisibility;
	private String wxActualCloud;
	private String wxActualTemp;
	private String wxActualQNH;
	private String significantWxModerate;
	private String significantWx;
	private String runwayIncident;
	private String runwayIncidentVmcKm;
	private String runwayStateRvr;
	private String runway;
	private String runwayState;
	private String aircraftConfiguration;
	private String systemAPilot;
	private String systemAThrust;
	private String systemGear;
	private String systemFlap;
	private String systemSlat;
	private String systemSpoilers;
	private String severityOfRisk;
	private String actionTaken;
	private String otherInfo;
	/**
	 * The coordinates are Double wrappers, so null means not set and is distinct from 0.0.
	 * Unboxing a null into a primitive double throws NullPointerException, so readers must test
	 * for null first.
	 */
	private Double aboveX;
	private Double aboveY;
	/**
	 * These text values are independent of aboveX and aboveY. Setting a coordinate does not fill a
	 * distance string, and the reverse is also true.
	 */
	private String aboveKM;
	private String aboveNM;
	private Double asternX;
	private Double asternY;
	private String asternFeet;
	/**
	 * A primitive boolean defaulting to false, while the neighbouring reportedToATC and
	 * atcInstructionIssued are Strings defaulting to null. An unset value therefore reads as false
	 * here but as null there.
	 */
	private boolean avoidingActionTaken;
	private String reportedToATC;
	private String atcInstructionIssued;
	/**
	 * Separate from callSign near the top of the field list. The two share nothing but a similar
	 * name.
	 */
	private String callsign;
	private String frequencyInUse;
	private String heading;
	private String clearedAltitude;
	private String minVerticalSeparationFT;
	private String minHorizontalSeparationMNM;
	private String squawk;
	/**
	 * tcasAlert and wasTcasAlert are two separate String fields. Neither is derived from the other
	 * or from the eventTcas flag, so each has to be set on its own.
	 */
	private String tcasAlert;
	/**
	 * Its accessor is isRafollowed, so bean tools expose the property as "rafollowed".
	 */
	private boolean rafollowed;
	private String raType;
	private String verticalDeviationRA;
	private String otherAircraftType;
	private String wasTcasAlert;
	private String describeOverleaf;
	private String otherAircraftMarkingsColour;
	private String otherAircraftCallSignRegistration;
	private String otherAircraftLighting;
	private String wakeTurbulenceGlideslope;
	private String wakeTurbulenceCenterline;
	private String changeInAltitudeFt;
	private String changeInAttitudePitch;
	private String changeInAttitudeRoll;
	private String changeInAttitudeYaw;
	private String changeInAttitudeDeg;
	/**
	 * Like the other primitive flags, the wake-turbulence booleans read false until set. The text
	 * fields around them read null.
	 */
	private boolean wakeTurbulenceBuffet;
	private boolean wakeTurbulenceStickShake;
	private String wakeTurbulenceSespect;
	private String wakeTurbulenceVerticalAcc;
	private String wakeTurbulencePreAircraft;
	private boolean wakeTurbulenceOtherAC;
	private String birdStrikeBirdType;
	private String birdStrikeLocation;
	/**
	 * These are independent text values. Nothing here relates the number in one to the number in
	 * the other.
	 */
	private String numberSeen;
	private String numberStruck;
	private String birdStrikeTime;
	private String birdStrikeDescribe;
	private String warningConsidered;
	private String warningCycles;
	private String rageCause;
	/**
	 * Both flags default to false on a new instance. A report therefore counts as not mandatory
	 * until setMandatoryReport(true) is called.
	 */
	private boolean relatedFormCompleted;
	private boolean mandatoryReport;
	private String wakeTurbulenceHeading;
	private boolean wakeTurbulenceTurning;

	public String getDateTimeLocalFormatted() {
		return dateTimeLocalFormatted;
	}

	public void setDateTimeLocalFormatted(String dateTimeLocalFormatted) {
		this.dateTimeLocalFormatted = dateTimeLocalFormatted;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public FlightNumber getFlightNumber() {
		return flightNumber;
	}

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
	 * Returns the stored list itself, or null if the setter was never called. Callers iterating it
	 * must handle null, and any change they make alters this report's attachments.
	 */
	public List<ReportAttachment> getReportAttachments() {
		return reportAttachments;
	}

	/**
	 * Stores the argument reference, so passing null clears the attachments and passing a shared
	 * list links the two.
	 */
	public void setReportAttachments(List<ReportAttachment> reportAttachments) {
		this.reportAttachments = reportAttachments;
	}

	/**
	 * The boolean getters use the is prefix, which bean introspection accepts only for primitive
	 * boolean. The String, Double, Date and List accessors keep the get prefix.
	 */
	public boolean isEventAsr() {
		return eventAsr;
	}

	public void setEventAsr(boolean eventAsr) {
		this.eventAsr = eventAsr;
	}

	public boolean isEventAirMiss() {
		return eventAirMiss;
	}

	public void setEventAirMiss(boolean eventAirMiss) {
		this.eventAirMiss = eventAirMiss;
	}

	public boolean isEventAirprox() {
		return eventAirprox;
	}

	public void setEventAirprox(boolean eventAirprox) {
		this.eventAirprox = eventAirprox;
	}

	public boolean isEventTcas() {
		return eventTcas;
	}

	public void setEventTcas(boolean eventTcas) {
		this.eventTcas = eventTcas;
	}

	public boolean isEventGpws() {
		return eventGpws;
	}

	public void setEventGpws(boolean eventGpws) {
		this.eventGpws = eventGpws;
	}

	public boolean isEventBird() {
		return eventBird;
	}

	public void setEventBird(boolean eventBird) {
		this.eventBird = eventBird;
	}

	public boolean isEventVortex() {
		return eventVortex;
	}

	public void setEventVortex(boolean eventVortex) {
		this.eventVortex = eventVortex;
	}

	public boolean isEventSecurity() {
		return eventSecurity;
	}

	public void setEventSecurity(boolean eventSecurity) {
		this.eventSecurity = eventSecurity;
	}

	public String getCmPilot() {
		return cmPilot;
	}

	public void setCmPilot(String cmPilot) {
		this.cmPilot = cmPilot;
	}

	public String getCmCopilot() {
		return cmCopilot;
	}

	public void setCmCopilot(String cmCopilot) {
		this.cmCopilot = cmCopilot;
	}

	public String getCmOtherCrew() {
		return cmOtherCrew;
	}

	public void setCmOtherCrew(String cmOtherCrew) {
		this.cmOtherCrew = cmOtherCrew;
	}

	public String getDateTimeLocalUTCFormatted() {
		return dateTimeLocalUTCFormatted;
	}

	public void setDateTimeLocalUTCFormatted(String dateTimeLocalUTCFormatted) {
		this.dateTimeLocalUTCFormatted = dateTimeLocalUTCFormatted;
	}

	public String getDivertedTo() {
		return divertedTo;
	}

	public void setDivertedTo(String divertedTo) {
		this.divertedTo = divertedTo;
	}

	/**
	 * Reads callSign only. getCallsign further down returns a different field.
	 */
	public String getCallSign() {
		return callSign;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}

	public String getDayNight() {
		return dayNight;
	}

	public void setDayNight(String dayNight) {
		this.dayNight = dayNight;
	}

	public String getNoOfPax() {
		return noOfPax;
	}

	public void setNoOfPax(String noOfPax) {
		this.noOfPax = noOfPax;
	}

	public String getNoOfCrew() {
		return noOfCrew;
	}

	public void setNoOfCrew(String noOfCrew) {
		this.noOfCrew = noOfCrew;
	}

	public String getTechLogRef() {
		return techLogRef;
	}

	public void setTechLogRef(String techLogRef) {
		this.techLogRef = techLogRef;
	}

	public String getFlightPhase() {
		return flightPhase;
	}

	public void setFlightPhase(String flightPhase) {
		this.flightPhase = flightPhase;
	}

	public String getAltitudeFL() {
		return altitudeFL;
	}

	public void setAltitudeFL(String altitudeFL) {
		this.altitudeFL = altitudeFL;
	}

	public String getAltitudeFT() {
		return altitudeFT;
	}

	public void setAltitudeFT(String altitudeFT) {
		this.altitudeFT = altitudeFT;
	}

	public String getSpeedKnot() {
		return speedKnot;
	}

	public void setSpeedKnot(String speedKnot) {
		this.speedKnot = speedKnot;
	}

	public String getSpeedKMH() {
		return speedKMH;
	}

	public void setSpeedKMH(String speedKMH) {
		this.speedKMH = speedKMH;
	}

	public String getSpeedMach() {
		return speedMach;
	}

	public void setSpeedMach(String speedMach) {
		this.speedMach = speedMach;
	}

	public String getAcWeight() {
		return acWeight;
	}

	public void setAcWeight(String acWeight) {
		this.acWeight = acWeight;
	}

	public String getJettisonedFuel() {
		return jettisonedFuel;
	}

	public void setJettisonedFuel(String jettisonedFuel) {
		this.jettisonedFuel = jettisonedFuel;
	}

	public String getMetConditions() {
		return metConditions;
	}

	public void setMetConditions(String metConditions) {
		this.metConditions = metConditions;
	}

	/**
	 * Returns the field named VMCkm. Keep the method name and the capitalisation together, or
	 * name-based property lookup of "VMCkm" stops matching.
	 */
	public String getVMCkm() {
		return VMCkm;
	}

	public void setVMCkm(String VMCkm) {
		this.VMCkm = VMCkm;
	}

	public String getFuelDumpedQuantity() {
		return fuelDumpedQuantity;
	}

	public void setFuelDumpedQuantity(String fuelDumpedQuantity) {
		this.fuelDumpedQuantity = fuelDumpedQuantity;
	}

	/**
	 * Returns the stored Date object itself, or null when unset.
	 */
	public Date getFuelDumpedDateTime() {
		return fuelDumpedDateTime;
	}

	/**
	 * Keeps the passed Date reference as is, so a later mutation of that object by the caller
	 * changes this report's value.
	 */
	public void setFuelDumpedDateTime(Date fuelDumpedDateTime) {
		this.fuelDumpedDateTime = fuelDumpedDateTime;
	}

	public String getFuelDumpedLocation() {
		return fuelDumpedLocation;
	}

	public void setFuelDumpedLocation(String fuelDumpedLocation) {
		this.fuelDumpedLocation = fuelDumpedLocation;
	}

	public String getWxActualWind() {
		return wxActualWind;
	}

	public void setWxActualWind(String wxActualWind) {
		this.wxActualWind = wxActualWind;
	}

	public String getWxActualVisibility() {
		return wxActualVisibility;
	}

	public void setWxActualVisibility(String wxActualVisibility) {
		this.wxActualVisibility = wxActualVisibility;
	}

	public String getWxActualCloud() {
		return wxActualCloud;
	}

	public void setWxActualCloud(String wxActualCloud) {
		this.wxActualCloud = wxActualCloud;
	}

	public String getWxActualTemp() {
		return wxActualTemp;
	}

	public void setWxActualTemp(String wxActualTemp) {
		this.wxActualTemp = wxActualTemp;
	}

	public String getWxActualQNH() {
		return wxActualQNH;
	}

	public void setWxActualQNH(String wxActualQNH) {
		this.wxActualQNH = wxActualQNH;
	}

	public String getSignificantWxModerate() {
		return significantWxModerate;
	}

	public void setSignificantWxModerate(String significantWxModerate) {
		this.significantWxModerate = significantWxModerate;
	}

	public String getSignificantWx() {
		return significantWx;
	}

	public void setSignificantWx(String significantWx) {
		this.significantWx = significantWx;
	}

	public String getRunwayIncident() {
		return runwayIncident;
	}

	public void setRunwayIncident(String runwayIncident) {
		this.runwayIncident = runwayIncident;
	}

	public String getRunwayIncidentVmcKm() {
		return runwayIncidentVmcKm;
	}

	public void setRunwayIncidentVmcKm(String runwayIncidentVmcKm) {
		this.runwayIncidentVmcKm = runwayIncidentVmcKm;
	}

	public String getRunwayStateRvr() {
		return runwayStateRvr;
	}

	public void setRunwayStateRvr(String runwayStateRvr) {
		this.runwayStateRvr = runwayStateRvr;
	}

	public String getRunway() {
		return runway;
	}

	public void setRunway(String runway) {
		this.runway = runway;
	}

	public String getRunwayState() {
		return runwayState;
	}

	public void setRunwayState(String runwayState) {
		this.runwayState = runwayState;
	}

	public String getAircraftConfiguration() {
		return aircraftConfiguration;
	}

	public void setAircraftConfiguration(String aircraftConfiguration) {
		this.aircraftConfiguration = aircraftConfiguration;
	}

	public String getSystemAPilot() {
		return systemAPilot;
	}

	public void setSystemAPilot(String systemAPilot) {
		this.systemAPilot = systemAPilot;
	}

	public String getSystemAThrust() {
		return systemAThrust;
	}

	public void setSystemAThrust(String systemAThrust) {
		this.systemAThrust = systemAThrust;
	}

	public String getSystemGear() {
		return systemGear;
	}

	public void setSystemGear(String systemGear) {
		this.systemGear = systemGear;
	}

	public String getSystemFlap() {
		return systemFlap;
	}

	public void setSystemFlap(String systemFlap) {
		this.systemFlap = systemFlap;
	}

	public String getSystemSlat() {
		return systemSlat;
	}

	public void setSystemSlat(String systemSlat) {
		this.systemSlat = systemSlat;
	}

	public String getSystemSpoilers() {
		return systemSpoilers;
	}

	public void setSystemSpoilers(String systemSpoilers) {
		this.systemSpoilers = systemSpoilers;
	}

	public String getTitleDescription() {
		return titleDescription;
	}

	public void setTitleDescription(String titleDescription) {
		this.titleDescription = titleDescription;
	}

	public String getActionTaken() {
		return actionTaken;
	}

	public void setActionTaken(String actionTaken) {
		this.actionTaken = actionTaken;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	/**
	 * May return null when no coordinate was set. Assigning the result to a primitive double
	 * without a null check throws NullPointerException.
	 */
	public Double getAboveX() {
		return aboveX;
	}

	public void setAboveX(Double aboveX) {
		this.aboveX = aboveX;
	}

	public Double getAboveY() {
		return aboveY;
	}

	public void setAboveY(Double aboveY) {
		this.aboveY = aboveY;
	}

	public String getAboveKM() {
		return aboveKM;
	}

	public void setAboveKM(String aboveKM) {
		this.aboveKM = aboveKM;
	}

	public String getAboveNM() {
		return aboveNM;
	}

	public void setAboveNM(String aboveNM) {
		this.aboveNM = aboveNM;
	}

	public Double getAsternX() {
		return asternX;
	}

	public void setAsternX(Double asternX) {
		this.asternX = asternX;
	}

	public Double getAsternY() {
		return asternY;
	}

	public void setAsternY(Double asternY) {
		this.asternY = asternY;
	}

	public String getAsternFeet() {
		return asternFeet;
	}

	public void setAsternFeet(String asternFeet) {
		this.asternFeet = asternFeet;
	}

	public String getSeverityOfRisk() {
		return severityOfRisk;
	}

	public void setSeverityOfRisk(String severityOfRisk) {
		this.severityOfRisk = severityOfRisk;
	}

	/**
	 * Returns false both when set to false and when never set.
	 */
	public boolean isAvoidingActionTaken() {
		return avoidingActionTaken;
	}

	public void setAvoidingActionTaken(boolean avoidingActionTaken) {
		this.avoidingActionTaken = avoidingActionTaken;
	}

	public String getReportedToATC() {
		return reportedToATC;
	}

	public void setReportedToATC(String reportedToATC) {
		this.reportedToATC = reportedToATC;
	}

	public String getAtcInstructionIssued() {
		return atcInstructionIssued;
	}

	public void setAtcInstructionIssued(String atcInstructionIssued) {
		this.atcInstructionIssued = atcInstructionIssued;
	}

	/**
	 * Reads the lower-case callsign field only. It is not backed by callSign and does not fall
	 * back to it.
	 */
	public String getCallsign() {
		return callsign;
	}

	public void setCallsign(String callsign) {
		this.callsign = callsign;
	}

	public String getFrequencyInUse() {
		return frequencyInUse;
	}

	public void setFrequencyInUse(String frequencyInUse) {
		this.frequencyInUse = frequencyInUse;
	}

	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}

	public String getClearedAltitude() {
		return clearedAltitude;
	}

	public void setClearedAltitude(String clearedAltitude) {
		this.clearedAltitude = clearedAltitude;
	}

	public String getMinVerticalSeparationFT() {
		return minVerticalSeparationFT;
	}

	public void setMinVerticalSeparationFT(String minVerticalSeparationFT) {
		this.minVerticalSeparationFT = minVerticalSeparationFT;
	}

	public String getMinHorizontalSeparationMNM() {
		return minHorizontalSeparationMNM;
	}

	public void setMinHorizontalSeparationMNM(String minHorizontalSeparationMNM) {
		this.minHorizontalSeparationMNM = minHorizontalSeparationMNM;
	}

	public String getSquawk() {
		return squawk;
	}

	public void setSquawk(String squawk) {
		this.squawk = squawk;
	}

	public String getTcasAlert() {
		return tcasAlert;
	}

	public void setTcasAlert(String tcasAlert) {
		this.tcasAlert = tcasAlert;
	}

	/**
	 * Returns false until setRafollowed(true) is called. It is independent of raType and
	 * verticalDeviationRA.
	 */
	public boolean isRafollowed() {
		return rafollowed;
	}

	public void setRafollowed(boolean rafollowed) {
		this.rafollowed = rafollowed;
	}

	public String getRaType() {
		return raType;
	}

	public void setRaType(String raType) {
		this.raType = raType;
	}

	public String getVerticalDeviationRA() {
		return verticalDeviationRA;
	}

	public void setVerticalDeviationRA(String verticalDeviationRA) {
		this.verticalDeviationRA = verticalDeviationRA;
	}

	public String getOtherAircraftType() {
		return otherAircraftType;
	}

	public void setOtherAircraftType(String otherAircraftType) {
		this.otherAircraftType = otherAircraftType;
	}

	/**
	 * Returns the stored text or null. It is not computed from tcasAlert or eventTcas.
	 */
	public String getWasTcasAlert() {
		return wasTcasAlert;
	}

	public void setWasTcasAlert(String wasTcasAlert) {
		this.wasTcasAlert = wasTcasAlert;
	}

	public String getDescribeOverleaf() {
		return describeOverleaf;
	}

	public void setDescribeOverleaf(String describeOverleaf) {
		this.describeOverleaf = describeOverleaf;
	}

	public String getOtherAircraftMarkingsColour() {
		return otherAircraftMarkingsColour;
	}

	public void setOtherAircraftMarkingsColour(String otherAircraftMarkingsColour) {
		this.otherAircraftMarkingsColour = otherAircraftMarkingsColour;
	}

	public String getOtherAircraftCallSignRegistration() {
		return otherAircraftCallSignRegistration;
	}

	public void setOtherAircraftCallSignRegistration(String otherAircraftCallSignRegistration) {
		this.otherAircraftCallSignRegistration = otherAircraftCallSignRegistration;
	}

	public String getOtherAircraftLighting() {
		return otherAircraftLighting;
	}

	public void setOtherAircraftLighting(String otherAircraftLighting) {
		this.otherAircraftLighting = otherAircraftLighting;
	}

	public String getWakeTurbulenceGlideslope() {
		return wakeTurbulenceGlideslope;
	}

	public void setWakeTurbulenceGlideslope(String wakeTurbulenceGlideslope) {
		this.wakeTurbulenceGlideslope = wakeTurbulenceGlideslope;
	}

	public String getWakeTurbulenceCenterline() {
		return wakeTurbulenceCenterline;
	}

	public void setWakeTurbulenceCenterline(String wakeTurbulenceCenterline) {
		this.wakeTurbulenceCenterline = wakeTurbulenceCenterline;
	}

	public String getChangeInAltitudeFt() {
		return changeInAltitudeFt;
	}

	public void setChangeInAltitudeFt(String changeInAltitudeFt) {
		this.changeInAltitudeFt = changeInAltitudeFt;
	}

	public String getChangeInAttitudePitch() {
		return changeInAttitudePitch;
	}

	public void setChangeInAttitudePitch(String changeInAttitudePitch) {
		this.changeInAttitudePitch = changeInAttitudePitch;
	}

	public String getChangeInAttitudeRoll() {
		return changeInAttitudeRoll;
	}

	public void setChangeInAttitudeRoll(String changeInAttitudeRoll) {
		this.changeInAttitudeRoll = changeInAttitudeRoll;
	}

	public String getChangeInAttitudeYaw() {
		return changeInAttitudeYaw;
	}

	public void setChangeInAttitudeYaw(String changeInAttitudeYaw) {
		this.changeInAttitudeYaw = changeInAttitudeYaw;
	}

	public String getChangeInAttitudeDeg() {
		return changeInAttitudeDeg;
	}

	public void setChangeInAttitudeDeg(String changeInAttitudeDeg) {
		this.changeInAttitudeDeg = changeInAttitudeDeg;
	}

	public boolean isWakeTurbulenceBuffet() {
		return wakeTurbulenceBuffet;
	}

	public void setWakeTurbulenceBuffet(boolean wakeTurbulenceBuffet) {
		this.wakeTurbulenceBuffet = wakeTurbulenceBuffet;
	}

	public boolean isWakeTurbulenceStickShake() {
		return wakeTurbulenceStickShake;
	}

	public void setWakeTurbulenceStickShake(boolean wakeTurbulenceStickShake) {
		this.wakeTurbulenceStickShake = wakeTurbulenceStickShake;
	}

	public String getWakeTurbulenceSespect() {
		return wakeTurbulenceSespect;
	}

	public void setWakeTurbulenceSespect(String wakeTurbulenceSespect) {
		this.wakeTurbulenceSespect = wakeTurbulenceSespect;
	}

	public String getWakeTurbulenceVerticalAcc() {
		return wakeTurbulenceVerticalAcc;
	}

	public void setWakeTurbulenceVerticalAcc(String wakeTurbulenceVerticalAcc) {
		this.wakeTurbulenceVerticalAcc = wakeTurbulenceVerticalAcc;
	}

	public String getWakeTurbulencePreAircraft() {
		return wakeTurbulencePreAircraft;
	}

	public void setWakeTurbulencePreAircraft(String wakeTurbulencePreAircraft) {
		this.wakeTurbulencePreAircraft = wakeTurbulencePreAircraft;
	}

	public boolean isWakeTurbulenceOtherAC() {
		return wakeTurbulenceOtherAC;
	}

	public void setWakeTurbulenceOtherAC(boolean wakeTurbulenceOtherAC) {
		this.wakeTurbulenceOtherAC = wakeTurbulenceOtherAC;
	}

	public String getBirdStrikeBirdType() {
		return birdStrikeBirdType;
	}

	public void setBirdStrikeBirdType(String birdStrikeBirdType) {
		this.birdStrikeBirdType = birdStrikeBirdType;
	}

	public String getBirdStrikeLocation() {
		return birdStrikeLocation;
	}

	public void setBirdStrikeLocation(String birdStrikeLocation) {
		this.birdStrikeLocation = birdStrikeLocation;
	}

	public String getNumberSeen() {
		return numberSeen;
	}

	public void setNumberSeen(String numberSeen) {
		this.numberSeen = numberSeen;
	}

	public String getNumberStruck() {
		return numberStruck;
	}

	public void setNumberStruck(String numberStruck) {
		this.numberStruck = numberStruck;
	}

	public String getBirdStrikeTime() {
		return birdStrikeTime;
	}

	public void setBirdStrikeTime(String birdStrikeTime) {
		this.birdStrikeTime = birdStrikeTime;
	}

	public String getBirdStrikeDescribe() {
		return birdStrikeDescribe;
	}

	public void setBirdStrikeDescribe(String birdStrikeDescribe) {
		this.birdStrikeDescribe = birdStrikeDescribe;
	}

	public String getWarningConsidered() {
		return warningConsidered;
	}

	public void setWarningConsidered(String warningConsidered) {
		this.warningConsidered = warningConsidered;
	}

	public String getWarningCycles() {
		return warningCycles;
	}

	public void setWarningCycles(String warningCycles) {
		this.warningCycles = warningCycles;
	}

	public String getRageCause() {
		return rageCause;
	}

	public void setRageCause(String rageCause) {
		this.rageCause = rageCause;
	}

	public boolean isRelatedFormCompleted() {
		return relatedFormCompleted;
	}

	public void setRelatedFormCompleted(boolean relatedFormCompleted) {
		this.relatedFormCompleted = relatedFormCompleted;
	}

	/**
	 * Defaults to false on a fresh instance, since the field is a primitive boolean that no
	 * constructor sets.
	 */
	public boolean isMandatoryReport() {
		return mandatoryReport;
	}

	public void setMandatoryReport(boolean mandatoryReport) {
		this.mandatoryReport = mandatoryReport;
	}

	/**
	 * Stored as text like heading, but the two are separate fields. Setting one leaves the other
	 * as it was.
	 */
	public String getWakeTurbulenceHeading() {
		return wakeTurbulenceHeading;
	}

	public void setWakeTurbulenceHeading(String wakeTurbulenceHeading) {
		this.wakeTurbulenceHeading = wakeTurbulenceHeading;
	}

	/**
	 * The last accessor pair follows the same rule as the other flags: it reads false until the
	 * setter stores true.
	 */
	public boolean isWakeTurbulenceTurning() {
		return wakeTurbulenceTurning;
	}

	public void setWakeTurbulenceTurning(boolean wakeTurbulenceTurning) {
		this.wakeTurbulenceTurning = wakeTurbulenceTurning;
	}

}
