package aero.inxelo.icarus.model;

/**
 * Holds a company name, which stays null until Gson fills it.
 */
public class Company {
    private String name;

    public Company() {
    }


    public String getName() {
        return this.name;
    }

}
