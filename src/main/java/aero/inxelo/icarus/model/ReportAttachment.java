package aero.inxelo.icarus.model;

/**
 * Describes one attachment file of a report. All fields stay null, and synced false,
 * until set; nothing here touches the file itself.
 */
public class ReportAttachment {
    private String filename;
    private String description;
    /**
     * Absolute path of the file on this device; it means nothing to the server.
     */
    private String path;
    private String created;
    /**
     * Already formatted for display, so it is kept as text.
     */
    private String size;
    private boolean synced;

    public ReportAttachment() {
    }


    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCreated() {
        return this.created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public boolean isSynced() {
        return this.synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

}
