package aero.inxelo.icarus.model;

/**
 * Holds only a display name, which stays null until setName runs.
 */
public class ReportType {
    private String name;

    public ReportType() {
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
