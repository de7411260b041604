package aero.inxelo.icarus.model;

/**
 * Holds the three texts of an inspection question; each stays null until Gson fills it.
 */
public class InspectionItem {
    private String title;
    private String question;
    private String guidance;

    public InspectionItem() {
    }


    public String getTitle() {
        return this.title;
    }

    public String getQuestion() {
        return this.question;
    }

    public String getGuidance() {
        return this.guidance;
    }

}
