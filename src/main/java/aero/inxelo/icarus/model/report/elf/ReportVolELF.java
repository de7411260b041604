/*
 * Holds the data of one ELF report filed as a ReportVolELF, kept as a mutable bean that extends
 * Report. Unlike the two azn reports, only the aircraft is a model object. Airports, flight
 * number, crew and passenger counts, delay code and equipment data are all plain strings. It also
 * holds an anonymous flag, two sets of independent boolean categories that each have an other-text
 * field, two fixed equipment slots, narrative text fields and an attachment list. Each accessor
 * reads or overwrites one field with no checks and no cross-field rules.
 */
package aero.inxelo.icarus.model.report.elf;

import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportAttachment;

import java.util.List;

public class ReportVolELF extends Report
{
    /**
     * Only the flag is stored. Setting it true does not clear or hide any other field of this
     * object.
     */
    private boolean anonymous;
    private String location;
    private String dateTimeLocalFormatted;
    /**
     * The name is used as spelled, and getReportedOccurance and setReportedOccurance match it.
     * Renaming the field means renaming both accessors and any code that calls them by name.
     */
    private String reportedOccurance;
    private String humanPerformance;
    /**
     * The five type flags are separate booleans, not one choice. Several can be true together, or
     * none, and all start false.
     */
    private boolean typeIrregularity;
    private boolean typeProcedureDev;
    private boolean typeHazard;
    private boolean typeSafety;
    private boolean typeOther;
    /**
     * Nothing ties this text to typeOther. The text may be set while the flag is false, and the
     * flag may be true while the text stays null.
     */
    private String typeOtherText;

    /**
     * The occurrence flags follow the same pattern as the type flags. They are independent,
     * default to false, and are paired with occurrenceOtherText, which has no enforced link to
     * occurrenceOther.
     */
    private boolean occurrenceFlightOps;
    private boolean occurrenceMaintenance;
    private boolean occurrenceGround;
    private boolean occurrenceAerodrome;
    private boolean occurrenceOther;
    private String occurrenceOtherText;

    /**
     * The airports are kept as entered text, not as Airport objects, so no lookup or code check
     * happens when they are set.
     */
    private String airportDepartureText;
    private String airportDestinationText;

    /**
     * The flight number is raw text. Unlike the azn reports, no FlightNumber object is built or
     * validated.
     */
    private String flightNumberText;

    /**
     * The aircraft object and the msn string are set separately. Changing one never updates the
     * other, so they can disagree.
     */
    private Aircraft aircraft;
    private String msn;

    /**
     * The counts are strings, so no numeric parsing or range check takes place. For example, "3",
     * "03" and "three" are all stored as given, and code that needs a number has to convert the
     * value and handle failure.
     */
    private String numberOfFlightCrew;
    private String numberOfCabinCrew;
    private String numberOfPax;

    /**
     * The delay code is stored as raw text with no lookup against any list of codes.
     */
    private String delayCode;

    /**
     * Equipment has exactly two slots, each made of a nomenclature, Pn and Sn string. A third item
     * has no field, and slot 2 can be filled while slot 1 stays empty.
     */
    private String equipmentNomenclature1;
    private String equipmentPn1;
    private String equipmentSn1;

    private String equipmentNomenclature2;
    private String equipmentPn2;
    private String equipmentSn2;

    /**
     * These narrative fields are unbounded strings. No length limit or trimming is applied here.
     */
    private String description;
    private String procedures;
    private String thirdParties;
    private String actionsTaken;
    private String flightPhase;

    /**
     * The attachment list is held by reference. The getter returns the same object that was passed
     * to the setter.
     */
    private List<ReportAttachment> reportAttachments;

    public boolean isAnonymous()
    {
        return anonymous;
    }
    /**
     * This stores the flag as given. Turning it back to false restores nothing, because setting it
     * true never changed anything else.
     */
    public void setAnonymous(boolean anonymous)
    {
        this.anonymous = anonymous;
    }

    public String getLocation()
    {
        return location;
    }
    public void setLocation(String location)
    {
        this.location = location;
    }

    public String getDateTimeLocalFormatted()
    {
        return dateTimeLocalFormatted;
    }
    public void setDateTimeLocalFormatted(String dateTimeLocalFormatted)
    {
        this.dateTimeLocalFormatted = dateTimeLocalFormatted;
    }

    public String getReportedOccurance()
    {
        return reportedOccurance;
    }
    public void setReportedOccurance(String reportedOccurance)
    {
        this.reportedOccurance = reportedOccurance;
    }

    public String getHumanPerformance()
    {
        return humanPerformance;
    }
    public void setHumanPerformance(String humanPerformance)
    {
        this.humanPerformance = humanPerformance;
    }

    public boolean isTypeIrregularity()
    {
        return typeIrregularity;
    }
    public void setTypeIrregularity(boolean typeIrregularity)
    {
        this.typeIrregularity = typeIrregularity;
    }

    public boolean isTypeProcedureDev()
    {
        return typeProcedureDev;
    }
    public void setTypeProcedureDev(boolean typeProcedureDev)
    {
        this.typeProcedureDev = typeProcedureDev;
    }

    public boolean isTypeHazard()
    {
        return typeHazard;
    }
    public void setTypeHazard(boolean typeHazard)
    {
        this.typeHazard = typeHazard;
    }

    public boolean isTypeSafety()
    {
        return typeSafety;
    }
    public void setTypeSafety(boolean typeSafety)
    {
        this.typeSafety = typeSafety;
    }

    public boolean isTypeOther()
    {
        return typeOther;
    }
    public void setTypeOther(boolean typeOther)
    {
        this.typeOther = typeOther;
    }

    public String getTypeOtherText()
    {
        return typeOtherText;
    }
    /**
     * Setting this text does not switch typeOther on.
     */
    public void setTypeOtherText(String typeOtherText)
    {
        this.typeOtherText = typeOtherText;
    }

    public boolean isOccurrenceFlightOps()
    {
        return occurrenceFlightOps;
    }
    public void setOccurrenceFlightOps(boolean occurrenceFlightOps)
    {
        this.occurrenceFlightOps = occurrenceFlightOps;
    }

    public boolean isOccurrenceMaintenance()
    {
        return occurrenceMaintenance;
    }
    public void setOccurrenceMaintenance(boolean occurrenceMaintenance)
    {
        this.occurrenceMaintenance = occurrenceMaintenance;
    }

    public boolean isOccurrenceGround()
    {
        return occurrenceGround;
    }
    public void setOccurrenceGround(boolean occurrenceGround)
    {
        this.occurrenceGround = occurrenceGround;
    }

    public boolean isOccurrenceAerodrome()
    {
        return occurrenceAerodrome;
    }
    public void setOccurrenceAerodrome(boolean occurrenceAerodrome)
    {
        this.occurrenceAerodrome = occurrenceAerodrome;
    }

    public boolean isOccurrenceOther()
    {
        return occurrenceOther;
    }
    public void setOccurrenceOther(boolean occurrenceOther)
    {
        this.occurrenceOther = occurrenceOther;
    }

    public String getOccurrenceOtherText()
    {
        return occurrenceOtherText;
    }
    /**
     * Setting this text does not switch occurrenceOther on.
     */
    public void setOccurrenceOtherText(String occurrenceOtherText)
    {
        this.occurrenceOtherText = occurrenceOtherText;
    }

    public String getAirportDepartureText()
    {
        return airportDepartureText;
    }
    public void setAirportDepartureText(String airportDepartureText)
    {
        this.airportDepartureText = airportDepartureText;
    }

    public String getAirportDestinationText()
    {
        return airportDestinationText;
    }
    public void setAirportDestinationText(String airportDestinationText)
    {
        this.airportDestinationText = airportDestinationText;
    }

    public String getFlightNumberText()
    {
        return flightNumberText;
    }
    public void setFlightNumberText(String flightNumberText)
    {
        this.flightNumberText = flightNumberText;
    }

    public String getMsn()
    {
        return msn;
    }
    public void setMsn(String msn)
    {
        this.msn = msn;
    }

    public String getNumberOfFlightCrew()
    {
        return numberOfFlightCrew;
    }
    /**
     * Any string is accepted, including null or an empty one. It is not compared against
     * numberOfCabinCrew or numberOfPax.
     */
    public void setNumberOfFlightCrew(String numberOfFlightCrew)
    {
        this.numberOfFlightCrew = numberOfFlightCrew;
    }

    public String getNumberOfCabinCrew()
    {
        return numberOfCabinCrew;
    }
    public void setNumberOfCabinCrew(String numberOfCabinCrew)
    {
        this.numberOfCabinCrew = numberOfCabinCrew;
    }

    public String getNumberOfPax()
    {
        return numberOfPax;
    }
    public void setNumberOfPax(String numberOfPax)
    {
        this.numberOfPax = numberOfPax;
    }

    public String getDelayCode()
    {
        return delayCode;
    }
    public void setDelayCode(String delayCode)
    {
        this.delayCode = delayCode;
    }

    /**
     * The equipment accessors are grouped by kind rather than by slot. The suffixes 1 and 2 pick
     * the slot and must match across nomenclature, Pn and Sn.
     */
    public String getEquipmentNomenclature1()
    {
        return equipmentNomenclature1;
    }
    public void setEquipmentNomenclature1(String equipmentNomenclature1)
    {
        this.equipmentNomenclature1 = equipmentNomenclature1;
    }

    public String getEquipmentNomenclature2()
    {
        return equipmentNomenclature2;
    }
    public void setEquipmentNomenclature2(String equipmentNomenclature2)
    {
        this.equipmentNomenclature2 = equipmentNomenclature2;
    }

    public String getEquipmentPn1()
    {
        return equipmentPn1;
    }
    public void setEquipmentPn1(String equipmentPn1)
    {
        this.equipmentPn1 = equipmentPn1;
    }

    public String getEquipmentPn2()
    {
        return equipmentPn2;
    }
    public void setEquipmentPn2(String equipmentPn2)
    {
        this.equipmentPn2 = equipmentPn2;
    }

    public String getEquipmentSn1()
    {
        return equipmentSn1;
    }
    public void setEquipmentSn1(String equipmentSn1)
    {
        this.equipmentSn1 = equipmentSn1;
    }

    public String getEquipmentSn2()
    {
        return equipmentSn2;
    }
    public void setEquipmentSn2(String equipmentSn2)
    {
        this.equipmentSn2 = equipmentSn2;
    }

    public String getDescription()
    {
        return description;
    }
    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getProcedures()
    {
        return procedures;
    }
    public void setProcedures(String procedures)
    {
        this.procedures = procedures;
    }

    public String getThirdParties()
    {
        return thirdParties;
    }
    public void setThirdParties(String thirdParties)
    {
        this.thirdParties = thirdParties;
    }

    public String getActionsTaken()
    {
        return actionsTaken;
    }
    public void setActionsTaken(String actionsTaken)
    {
        this.actionsTaken = actionsTaken;
    }

    public Aircraft getAircraft()
    {
        return aircraft;
    }
    /**
     * This replaces the Aircraft reference only. The msn text stays as it was.
     */
    public void setAircraft(Aircraft aircraft)
    {
        this.aircraft = aircraft;
    }

    /**
     * The flight phase is free text here, as in the azn reports. No fixed set of phases is
     * enforced.
     */
    public String getFlightPhase()
    {
        return flightPhase;
    }
    public void setFlightPhase(String flightPhase)
    {
        this.flightPhase = flightPhase;
    }

    public List<ReportAttachment> getReportAttachments()
    {
        return reportAttachments;
    }
    /**
     * This stores the given list or null as is. Later changes to that list by the caller are
     * visible through getReportAttachments.
     */
    public void setReportAttachments(List<ReportAttachment> reportAttachments)
    {
        this.reportAttachments = reportAttachments;
    }
}
