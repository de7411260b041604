package aero.inxelo.icarus.model;

/**
 * Names one file attached to a newsletter; both fields stay null until Gson fills them.
 */
public class NewsletterAttachment {
    private String filename;
    private String description;

    public NewsletterAttachment() {
    }


    public String getFilename() {
        return this.filename;
    }

    public String getDescription() {
        return this.description;
    }

}
