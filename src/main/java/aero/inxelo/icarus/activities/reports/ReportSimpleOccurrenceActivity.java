/*
 * Shows a form for a simple occurrence report (title, date, location, description) and submits it
 * to the server. When opened with alreadyExist set, it reads the saved JSON from the offline
 * store, fills the fields, and disables submit for reports already synced. Submitting sends the
 * report through an asynchronous Retrofit call. If the response has a body, the server's
 * identifiers are copied in, the attachments directory is renamed to the server's sign and the old
 * JSON file is deleted. Every outcome ends in offlineStore, which saves the report as JSON and
 * closes the screen; reportCodeDir is the key shared by the JSON store, the attachments directory
 * and the attachments screen.
 */
package aero.inxelo.icarus.activities.reports;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.ReportSimple;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.offline.OfflineManagerReports;
import aero.inxelo.icarus.service.ReportService;
import aero.inxelo.icarus.utilities.CameraUtil;
import aero.inxelo.icarus.utilities.FileUtil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportSimpleOccurrenceActivity extends AppCompatActivity {

    private EditText editTextTitle;
    private EditText editTextDate;
    private EditText editTextLocation;
    private EditText editTextDescription;
    private Button btnSubmit;

    private Gson gson = new Gson();

    private CameraUtil cameraUtil;
    /**
     * Holds the loaded report, or the one built on submit; the network callbacks later add server
     * data and the sync flag to this same object.
     */
    private ReportSimple reportSimple;

    /**
     * Starts as the key passed in by the caller and is replaced by the server's sign after a
     * response with a body, so later saves use the new name.
     */
    private String reportCodeDir;
    /**
     * Decides whether fields are loaded from storage and whether cancel, back and up ask for
     * confirmation before closing.
     */
    private boolean alreadyExist;
    private String accessToken;
    private OfflineManagerReports offlineManagerReports;
    private ReportService reportService;

    /**
     * Built once in onCreate and reused by the cancel button, back and up, so each of them shows
     * the same yes/no close prompt.
     */
    AlertDialog.Builder builder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_simple_occurrence);

        getSupportActionBar().setTitle(getString(R.string.reports_choose_simple));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // An empty string is used when no token is stored, and it is sent unchanged with the
        // create call.
        accessToken = preferences.getString("access_token", "");
        offlineManagerReports = new OfflineManagerReports(this);
        reportService = ApiClient.getApiClient().create(ReportService.class);

        editTextTitle = findViewById(R.id.inputReportOccurrenceTitle);
        editTextDate = findViewById(R.id.inputReportOccurrenceDate);
        editTextLocation = findViewById(R.id.inputReportOccurrenceLocation);
        editTextDescription = findViewById(R.id.inputReportOccurrenceDescription);

        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        Intent intent = getIntent();
        // The launching intent must carry extras; getExtras() returns null without them and these
        // reads would then throw.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        alreadyExist = intent.getExtras().getBoolean("alreadyExist");

        // Runs only after the EditTexts and btnSubmit are found, since it writes into the fields
        // and may disable the button.
        checkAlreadyExistReport(alreadyExist);

        builder = new AlertDialog.Builder(ReportSimpleOccurrenceActivity.this);
        builder.setMessage(R.string.reports_close_dialog);
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReportSimpleOccurrenceActivity.this.finish();
            }
        });

        builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.create().show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches build a fresh ReportSimple from the current field text only, so
                // values loaded by checkAlreadyExistReport beyond these four fields are not
                // carried into the submission.
                if (!alreadyExist) {
                    reportSimple = new ReportSimple();
                    reportSimple.setInTitle(editTextTitle.getText().toString());
                    reportSimple.setDescription(editTextDescription.getText().toString());
                    reportSimple.setLocation(editTextLocation.getText().toString());
                    reportSimple.setDate(editTextDate.getText().toString());
                } else {
                    reportSimple = new ReportSimple();
                    reportSimple.setInTitle(editTextTitle.getText().toString());
                    reportSimple.setDescription(editTextDescription.getText().toString());
                    reportSimple.setLocation(editTextLocation.getText().toString());
                    reportSimple.setDate(editTextDate.getText().toString());
                }

                submitToServer();
            }
        });
    }

    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (alreadyExist) {
            // The stored file name is reportCodeDir followed by Consts.EXTENSION, the same key
            // that offlineStore saves under.
            String result = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);

            reportSimple = gson.fromJson(result, ReportSimple.class);

            editTextTitle.setText(reportSimple.getInTitle());
            editTextDate.setText(reportSimple.getDate());
            editTextLocation.setText(reportSimple.getLocation());
            editTextDescription.setText(reportSimple.getDescription());

            // A synced report cannot be resent from this screen: the button is disabled and given
            // the default color.
            if (reportSimple.isSynced()) {
                btnSubmit.setEnabled(false);
                btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));
            }
        }
    }

    private void submitToServer() {
        Call<ReportSimple> call = reportService.create(reportSimple, accessToken);
        call.enqueue(new Callback<ReportSimple>() {
            @Override
            public void onResponse(Call<ReportSimple> call, Response<ReportSimple> response) {
                // oldDir keeps the pre-sync key because reportCodeDir is overwritten below, and
                // the rename and delete still need the old names.
                String oldDir = reportCodeDir;
                ReportSimple data = response.body();

                // A response without a body (for example an error status) falls back to the
                // offline store, as onFailure does.
                if (data != null) {
                    reportSimple.setReportIdSign(data.getReportIdSign());
                    reportSimple.setSynced(true);
                    reportSimple.setReportId(data.getReportId());
                    // dirUUID is set to the sign here, and offlineStore sets it again from
                    // reportCodeDir, which by then holds the same sign.
                    reportSimple.setDirUUID(data.getReportIdSign());
                    reportSimple.setTitle(data.getTitle());
                    reportSimple.setCreated(data.getCreated());
                    reportSimple.setReportType(data.getReportType());
                    reportCodeDir = reportSimple.getReportIdSign();

                    // Moves the attachments, for example from attachments/<oldDir> to
                    // attachments/<sign>, so they stay under the key the report is now saved with.
                    FileUtil.renameDirectory(
                            getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldDir,
                            getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + data.getReportIdSign());
                    // The old JSON file is removed because offlineStore writes under the new sign;
                    // without this both copies would remain.
                    FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + oldDir + Consts.EXTENSION);

                    offlineStore();
                } else {
                    reportSimple.setSynced(false);
                    offlineStore();
                }
            }

            @Override
            public void onFailure(Call<ReportSimple> call, Throwable t) {
                // A network failure keeps the report unsynced and still saves it locally, so the
                // input is kept.
                System.out.println("Error");
                reportSimple.setSynced(false);
                offlineStore();
            }
        });

    }

    private void offlineStore() {
        // Copies the field text again so the saved JSON matches what is on screen when it is
        // stored.
        reportSimple.setInTitle(editTextTitle.getText().toString());
        reportSimple.setDescription(editTextDescription.getText().toString());
        reportSimple.setLocation(editTextLocation.getText().toString());
        reportSimple.setDate(editTextDate.getText().toString());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The creator is rebuilt from saved preferences; a missing key gives an empty string
        // rather than null.
        User user = new User();
        user.setName(preferences.getString("user_name", ""));
        user.setSurname(preferences.getString("user_surname", ""));
        user.setUserId(preferences.getString("user_id", ""));
        reportSimple.setUserCreated(user);
        reportSimple.setDirUUID(reportCodeDir);

        String json = gson.toJson(reportSimple);
        // The JSON is keyed by dirUUID. finish() follows on every submit path, so the screen
        // closes whether or not the server accepted the report.
        offlineManagerReports.saveToStore(json, reportSimple.getDirUUID(), false);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // New reports ask for confirmation before closing with up, while existing ones close at
        // once; onBackPressed applies the same rule.
        if (id == android.R.id.home) {
            if (!alreadyExist) {
                builder.create().show();
            } else {
                finish();
            }

            return true;
        }

        if (id == R.id.action_attachments) {
            Intent attachments = new Intent(this, ReportAttachmentsActivity.class);
            // Passes the current key so the attachments screen works on the same directory this
            // report uses.
            attachments.putExtra("reportCodeDir", reportCodeDir);
            startActivity(attachments);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down outside the focused EditText, focus is cleared and the soft keyboard is
        // hidden. The event is always passed on afterward so normal touch handling still runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if ( v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                if (!outRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        return super.dispatchTouchEvent( ev );
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation only for unsaved new reports; existing reports close
        // directly.
        if (!alreadyExist)
            builder.create().show();
        else
            super.onBackPressed();
    }
}
