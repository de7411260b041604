package aero.inxelo.icarus.utilities;

import aero.inxelo.icarus.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Dialogs of an attachment download. One progress dialog at a time is kept here, so the download
 * task can move its bar and close it.
 */
public class DownloadUtil {

    private static ProgressDialog progressDialog;

    /**
     * Shows a horizontal bar from 0 to 100 percent.
     */
    public static void showProgressDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity, R.style.AppTheme_Dark_Dialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setMessage(activity.getString(R.string.dialog_downloading));
        progressDialog.show();
    }

    /**
     * Closes the progress dialog, if any, and shows the download error.
     */
    public static void showDialogFailure(Activity activity) {
        dismissProgressDialog();
        showAlertDialog(activity, activity.getString(R.string.qms_download_offline_error),
                activity.getString(R.string.common_error), R.style.DialogThemeError);
    }

    /**
     * Closes the progress dialog, if any, and tells where the file was saved.
     */
    static void showDialogSuccess(Activity activity, String filePath) {
        dismissProgressDialog();
        showAlertDialog(activity, filePath, activity.getString(R.string.common_success), R.style.DialogThemeSuccess);
    }

    /**
     * Must run on the main thread.
     */
    static void setProgress(int percentage) {
        if (progressDialog != null) {
            progressDialog.setProgress(percentage);
        }
    }

    private static void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    private static void showAlertDialog(Activity activity, String message, String title, int styleResource) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, styleResource);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton(activity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
