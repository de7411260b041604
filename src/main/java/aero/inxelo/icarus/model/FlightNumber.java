/*
 * Pairs a flight number's identifier with its name. Both are plain strings that start null and are
 * stored exactly as the setters receive them.
 */
package aero.inxelo.icarus.model;

public class FlightNumber {
    private String flightNumberId;
    private String name;

    public FlightNumber() {
    }


    public String getFlightNumberId() {
        return this.flightNumberId;
    }

    public void setFlightNumberId(String flightNumberId) {
        this.flightNumberId = flightNumberId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
