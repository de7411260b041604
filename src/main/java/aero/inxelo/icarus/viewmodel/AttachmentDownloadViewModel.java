package aero.inxelo.icarus.viewmodel;

/**
 * Names one newsletter attachment to download: the newsletter id and the file name. Both stay
 * null until their setters run.
 */
public class AttachmentDownloadViewModel {

    private String id;
    private String filename;

    public void setId(String id) {
        this.id = id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
