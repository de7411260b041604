/*
 * Holds the outcome of a mobile upload sync: a success flag, plus the sync time as a Date and as a
 * preformatted string.
 */
package aero.inxelo.icarus.viewmodel;

import java.util.Date;

public class QMSUploadMobile {

    private Date dateSynced;
    /**
     * The two date fields are set separately, so nothing here keeps the formatted text in step
     * with dateSynced.
     */
    private String dateSyncedFormatted;

    private boolean success;

    public Date getDateSynced() {
        return dateSynced;
    }

    public void setDateSynced(Date dateSynced) {
        this.dateSynced = dateSynced;
    }

    public String getDateSyncedFormatted() {
        return dateSyncedFormatted;
    }

    public void setDateSyncedFormatted(String dateSyncedFormatted) {
        this.dateSyncedFormatted = dateSyncedFormatted;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
