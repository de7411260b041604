package aero.inxelo.icarus.utilities;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.utilities.progressbar.ProgressRequestBody;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.Locale;

import okhttp3.MultipartBody;

/**
 * Shared by the report forms: builds the multipart file parts, shows the upload progress dialog
 * and the success and failure dialogs. The dialogs and the progress views are held in static
 * fields, one set at a time, so the form's upload callbacks can reach them; each form dismisses
 * them in onDestroy.
 */
public class ReportUtil {
    private static AlertDialog mAlertDialog;
    private static AlertDialog mAlertDialogSuccess;
    private static AlertDialog mAlertDialogFailure;

    private static ProgressBar mProgressBar;
    private static TextView mTxtPercentage;
    private static TextView mTxtFileText;
    private static TextView mTxtFileTextTotal;

    /**
     * Wraps the file in a ProgressRequestBody that reports to the listener. ProgressRequestBody
     * appends "/*" itself, so only the top-level MIME type (image, application, ...) is passed,
     * taken from the file extension; unknown extensions give "application".
     */
    public static MultipartBody.Part prepareFilePart(String partName, File file, Context context, ProgressRequestBody.UploadCallbacks listener) {
        ProgressRequestBody requestBody = new ProgressRequestBody(file, getMainMimeType(file), listener);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestBody);
    }

    private static String getMainMimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String extension = name.substring(dot + 1).toLowerCase(Locale.US);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (mimeType != null && mimeType.indexOf('/') > 0) {
                return mimeType.substring(0, mimeType.indexOf('/'));
            }
        }
        return "application";
    }

    /**
     * Shows a dialog with the upload progress bar (0-100), the percentage, the current file name
     * and the file counter. It cannot be cancelled; showDialogSuccess or showDialogFailure
     * dismisses it.
     */
    public static void showProgressDialog(Activity activity) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_upload_progress, null);
        mProgressBar = view.findViewById(R.id.progressBarUpload);
        mTxtPercentage = view.findViewById(R.id.txtUploadPercentage);
        mTxtFileText = view.findViewById(R.id.txtUploadFileText);
        mTxtFileTextTotal = view.findViewById(R.id.txtUploadFileTextTotal);
        mTxtFileTextTotal.setText(activity.getString(R.string.dialog_upload_files));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(false);
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    /**
     * Closes the progress dialog, if any, and tells the user the report was sent under the given
     * reportIdSign. OK closes the form.
     */
    public static void showDialogSuccess(final Activity activity, String reportIdSign) {
        dismissProgressDialog();
        // A form closed while the request was running has no window to show the dialog in.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogThemeSuccess);
        builder.setTitle(activity.getString(R.string.common_success));
        builder.setMessage(activity.getString(R.string.general_sync_success) + "\n" + reportIdSign);
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        });
        mAlertDialogSuccess = builder.create();
        mAlertDialogSuccess.show();
    }

    /**
     * Closes the progress dialog, if any, and tells the user the report was not sent. The form
     * stays open.
     */
    public static void showDialogFailure(Activity activity) {
        dismissProgressDialog();
        // A form closed while the request was running has no window to show the dialog in.
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogThemeError);
        builder.setTitle(activity.getString(R.string.common_error));
        builder.setMessage(activity.getString(R.string.general_sync_error));
        builder.setPositiveButton(activity.getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mAlertDialogFailure = builder.create();
        mAlertDialogFailure.show();
    }

    private static void dismissProgressDialog() {
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Appends a red asterisk to the label's current text to mark the field as required.
     */
    public static void setCompulsoryAsterisk(TextView label) {
        SpannableStringBuilder text = new SpannableStringBuilder(label.getText());
        int start = text.length();
        text.append(" *");
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(label.getContext(), R.color.red)),
                start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        label.setText(text);
    }

    /**
     * The progress dialog; null until showProgressDialog first runs.
     */
    public static AlertDialog getAlertDialog() {
        return mAlertDialog;
    }

    public static AlertDialog getAlertDialogSuccess() {
        return mAlertDialogSuccess;
    }

    public static AlertDialog getAlertDialogFailure() {
        return mAlertDialogFailure;
    }

    public static ProgressBar getProgressBar() {
        return mProgressBar;
    }

    public static TextView getTxtPercentage() {
        return mTxtPercentage;
    }

    public static TextView getTxtFileText() {
        return mTxtFileText;
    }

    public static TextView getTxtFileTextTotal() {
        return mTxtFileTextTotal;
    }
}
