package aero.inxelo.icarus.model;

/**
 * Holds an inspection status code, which stays null until Gson fills it.
 */
public class InspectionStatus {
    private String code;

    public InspectionStatus() {
    }


    public String getCode() {
        return this.code;
    }

}
