/*
 * Holds the fields shared by every report: identifiers, type, title, creator, creation time, a
 * directory value, a sync flag and a source. ReportSimple extends this class, so both types share
 * these accessors. No field is derived from another or validated.
 */
package aero.inxelo.icarus.model;

public class Report {
    private User userCreated;
    /**
     * The creation time is a plain string with no enforced format.
     */
    private String created;
    private String dirUUID;
    private String reportId;
    private String reportIdSign;
    private String reportType;
    private String title;
    /**
     * False for a new instance, and only setSynced changes it.
     */
    private boolean synced;
    /**
     * Every new report, including each ReportSimple, starts with "Mobile Android" until setSource
     * replaces it.
     */
    private String source = "Mobile Android";

    public Report() {
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportIdSign() {
        return reportIdSign;
    }

    public void setReportIdSign(String reportIdSign) {
        this.reportIdSign = reportIdSign;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public User getUserCreated() {
        return this.userCreated;
    }

    public void setUserCreated(User userCreated) {
        this.userCreated = userCreated;
    }

    public String getDirUUID() {
        return this.dirUUID;
    }

    public void setDirUUID(String dirUUID) {
        this.dirUUID = dirUUID;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
