/*
 * Extends the base report with an occurrence identifier, a date, a description, a location and a
 * second title field. One object therefore carries both the shared report fields and these
 * details. Inherited defaults still apply, so source starts as "Mobile Android".
 */
package aero.inxelo.icarus.model;

public class ReportSimple extends Report {
    private String date;
    private String reportSimpleOccurrenceId;
    /**
     * Separate from the inherited title, and setting one never changes the other.
     */
    private String inTitle;
    private String description;
    private String location;

    public ReportSimple() {
    }

    public String getReportSimpleOccurrenceId() {
        return this.reportSimpleOccurrenceId;
    }

    public void setReportSimpleOccurrenceId(String reportSimpleOccurrenceId) {
        this.reportSimpleOccurrenceId = reportSimpleOccurrenceId;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInTitle() {
        return this.inTitle;
    }

    public void setInTitle(String inTitle) {
        this.inTitle = inTitle;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

}
