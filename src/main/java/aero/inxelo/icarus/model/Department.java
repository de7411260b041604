package aero.inxelo.icarus.model;

/**
 * Holds a department name, which stays null until Gson fills it.
 */
public class Department {
    private String name;

    public Department() {
    }


    public String getName() {
        return this.name;
    }

}
