/*
 * Holds an aircraft's identifier and registration as two mutable strings. Both are null until set,
 * and nothing is validated or derived from them.
 */
package aero.inxelo.icarus.model;

public class Aircraft {
    private String aircraftId;
    private String registration;

    public Aircraft() {
    }


    public String getAircraftId() {
        return this.aircraftId;
    }

    public void setAircraftId(String aircraftId) {
        this.aircraftId = aircraftId;
    }

    public String getRegistration() {
        return this.registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

}
