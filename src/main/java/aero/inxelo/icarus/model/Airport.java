package aero.inxelo.icarus.model;

/**
 * Holds an airport's IATA code, which stays null until Gson fills it.
 */
public class Airport {
    private String iata;

    public Airport() {
    }


    public String getIata() {
        return this.iata;
    }

}
