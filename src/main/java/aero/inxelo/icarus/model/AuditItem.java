package aero.inxelo.icarus.model;

/**
 * Holds the three texts of an audit question; each stays null until Gson fills it.
 */
public class AuditItem {
    private String title;
    private String question;
    private String guidance;

    public AuditItem() {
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
