/*
 * Lets a user create, edit, submit or discard an ISDR report, backing it up as JSON through
 * OfflineManagerReports under a directory code passed in by the launching intent. onCreate either
 * loads an existing report from that store or starts a new one, then wires the date picker, the
 * close and delete dialogs and the submit button. Submitting copies the inputs into reportISDR,
 * validates them and sends the report with Retrofit, as multipart with files when the attachments
 * folder has any. A 200 reply moves attachments and JSON to the code the server returns; any other
 * outcome stores the report offline as unsynced. ProgressRequestBody callbacks drive the upload
 * progress dialog that ReportUtil holds.
 */
package aero.inxelo.icarus.activities.reports.tdr;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerAircraftAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerAirportAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerFlightNumberAdapter;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.model.ReportISDR;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.offline.OfflineManagerReports;
import aero.inxelo.icarus.service.ReportService;
import aero.inxelo.icarus.utilities.FileUtil;
import aero.inxelo.icarus.utilities.ReportUtil;
import aero.inxelo.icarus.utilities.progressbar.ProgressRequestBody;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IsdrTdrReportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    /**
     * One Gson instance serves both reading the stored report JSON and writing it back or sending
     * it, so both use the same field mapping.
     */
    private Gson gson = new Gson();

    /**
     * Declared for spinner data but never filled or read in the methods here.
     */
    private List<Airport> listOfAirports;
    private List<Aircraft> listOfAircrafts;
    private List<FlightNumber> listOfFlightNumber;

    private SpinnerAirportAdapter airportAdapter;
    private SpinnerAircraftAdapter aircraftAdapter;
    private SpinnerFlightNumberAdapter flightNumberAdapter;

    /**
     * Taken from the intent extra; it decides whether onCreate loads a stored report and whether
     * back asks before closing.
     */
    private boolean alreadyExist;
    /**
     * When true, validationData rejects empty inputs; the close dialog sets it false so an
     * incomplete draft can still be stored offline.
     */
    private boolean submitting;

    //Report
    private ReportISDR reportISDR;

    //Report names
    private String reportCodeDir;

    //Management of offline data
    private OfflineManagerReports offlineManagerReports;

    /**
     * Default shared preferences, the source of the access token and of the user name, surname and
     * id stamped on stored reports.
     */
    private SharedPreferences preferences;

    private ReportService reportService;
    /**
     * Sent with every create call; it is an empty string if nothing was saved under
     * "access_token".
     */
    private String accessToken;

    //Inputs
    private EditText editTextDate;
    /**
     * Value becomes the report description in saveData and must be non-empty to submit.
     */
    private EditText editTextDescription;
    /**
     * Kept as a field so disableAllEntries can turn it off for a report that is already synced.
     */
    private Button btnSubmit;

    //Alert dialog
    private AlertDialog.Builder builder;
    /**
     * Confirms deleting the stored report JSON; built once in createDeleteAlertDialog and shown
     * from the delete menu item.
     */
    private AlertDialog.Builder builderDelete;

    //Current data
    private int currentFileCount;

    /**
     * Name of the file last reported by onUploadingFile; a change of name is what advances
     * currentFileCount.
     */
    private String currentFileName;

    //Number of attachments
    private int attachmentsTotalCount;

    /**
     * Counters start at zero and submitting at true; submitToServer resets the counters again
     * before each upload.
     */
    public IsdrTdrReportActivity() {
        this.currentFileCount = 0;
        this.currentFileName = "";
        this.attachmentsTotalCount = 0;
        // Stays true until the close dialog turns it off, so validation is active by default.
        this.submitting = true;
    }

    /**
     * The views must be looked up before checkAlreadyExistReport runs, since that method fills the
     * inputs and may disable the submit button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isdr_tdr_report);

        // getSupportActionBar is used directly, so the activity theme must supply an action bar.
        getSupportActionBar().setTitle(getString(R.string.reports_choose_isdr));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Shared preferences
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to an empty string when no token has been saved.
        accessToken = preferences.getString("access_token", "");

        offlineManagerReports = new OfflineManagerReports(this);

        // The service is created once here and reused for every submit.
        reportService = ApiClient.getApiClient().create(ReportService.class);

        // The delete dialog is built before the report is loaded; its handler reads reportCodeDir
        // only when clicked, so it picks up the current value then.
        createDeleteAlertDialog();

        TextView txtDate = findViewById(R.id.txtISDRdate);
        TextView txtDescription = findViewById(R.id.txtISDRDescription);

        ReportUtil.setCompulsoryAsterisk(txtDate);
        ReportUtil.setCompulsoryAsterisk(txtDescription);

        //Inputs
        editTextDate = findViewById(R.id.inputISDRDate);
        editTextDescription = findViewById(R.id.inputISDRDescription);

        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        //Get extras
        Intent intent = getIntent();
        // The launching intent must carry extras, with reportCodeDir naming both the stored JSON
        // file and the attachments folder of this report.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");

        alreadyExist = intent.getExtras().getBoolean("alreadyExist");

        // Sets reportISDR, which the close dialog, menu handling and submit all dereference
        // afterwards.
        checkAlreadyExistReport(alreadyExist);

        builder = new AlertDialog.Builder(this);
        //Set message for AlertDialog
        builder.setMessage(R.string.reports_close_dialog);
        // Confirming close saves the inputs to the offline store only while the report is
        // unsynced, turning validation off first so blank fields are allowed.
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!reportISDR.isSynced()) {
                    submitting = false;
                    saveData();
                    offlineStore();
                }
                terminateActivity();
            }
        });
        builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Picking a date opens a time picker straight after, and the field is set only once both
        // are chosen.
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers open on the current local date and time.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(IsdrTdrReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        // Checks that the date picker view is still shown before opening the time
                        // picker.
                        if (view.isShown()) {

                            // time picker dialog
                            TimePickerDialog timePickerDialog = new TimePickerDialog(IsdrTdrReportActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                                    // Hours and minutes below ten get a leading zero, so hour 9
                                    // and minute 5 give "09:05" and 14:30 stays "14:30".
                                    String newHour = "";
                                    String newMinute = "0";

                                    if (hourOfDay < 10) {
                                        newHour = "0";
                                    }

                                    if (minute >= 10) {
                                        newMinute = "";
                                    }

                                    // The picker month is zero-based, hence the +1; month and day
                                    // are not zero-padded in the stored text.
                                    editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + newHour + hourOfDay + ":" + newMinute + minute);
                                }
                            }, mHour, mMinute, true);

                            timePickerDialog.show();
                        }
                    }
                }, mYear, mMonth, mDay);

                datePickerDialog.show();
            }
        });

        // Cancel asks the same close question as back and home, so unsynced work can be stored
        // before leaving.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.create().show();
            }
        });

        // Submit turns validation back on, since a cancelled close may have turned it off, then
        // copies inputs before sending.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitting = true;
                saveData();
                submitToServer();
            }
        });
    }

    /**
     * Copies the raw text of both inputs into reportISDR without checking; empty strings are
     * stored as they are.
     */
    private void saveData() {
        //Get data
        String date = editTextDate.getText().toString();
        String description = editTextDescription.getText().toString();

        //Save data
        reportISDR.setDescription(description);
        reportISDR.setDateTimeLocalFormatted(date);
    }

    /**
     * Returns false and shows a warning only while submitting and either input is empty; with
     * submitting false it always returns true.
     */
    private boolean validationData() {
        //Get data
        String date = editTextDate.getText().toString();
        String description = editTextDescription.getText().toString();

        if (submitting) {
            if (date.equals("") || description.equals("")) {
                AlertDialog.Builder builderWarning = new AlertDialog.Builder(this, R.style.DialogThemeWarning);
                builderWarning.setMessage(getString(R.string.isdr_dialog_warning));
                builderWarning.setTitle(getString(R.string.common_warning));
                builderWarning.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builderWarning.create().show();

                return false;
            }
        }

        return true;
    }


    /**
     * Existing reports are read from the offline store under reportCodeDir plus Consts.EXTENSION
     * and shown in the inputs; new ones start empty with type "ISDR".
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (alreadyExist) {
            //CASE WHERE USER IS OPENING ALREADY EXISTING REPORT OR SUBMITTED REPORT
            String retrieveReport = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            // If nothing is stored under that name, Gson yields null and the following getters
            // throw.
            reportISDR = gson.fromJson(retrieveReport, ReportISDR.class);

            //Set values
            editTextDate.setText(reportISDR.getDateTimeLocalFormatted());
            editTextDescription.setText(reportISDR.getDescription());

            // Synced reports are read-only here: inputs and submit are disabled so they cannot be
            // sent again.
            if (reportISDR.isSynced()) {
                disableAllEntries();
            }

        } else {
            //CASE WHERE USER IS CREATING NEW REPORT
            reportISDR = new ReportISDR();
            reportISDR.setReportType("ISDR");
        }
    }

    /**
     * Greys out the submit button by hand, since disabling alone leaves its custom background as
     * it was.
     */
    private void disableAllEntries() {
        //Disable send button
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));

        //Disable all inputs
        editTextDate.setEnabled(false);
        editTextDescription.setEnabled(false);
    }

    /**
     * Stamps the stored user details and reportCodeDir onto the report, then saves its JSON under
     * that code; it is called on close, on every failed submit and after a successful one.
     */
    private void offlineStore() {
        //Set user
        String name = preferences.getString("user_name", "");
        String surname = preferences.getString("user_surname", "");
        String id = preferences.getString("user_id", "");

        User userCreated = new User();
        userCreated.setName(name);
        userCreated.setSurname(surname);
        userCreated.setUserId(id);

        //ISDR
        this.reportISDR.setUserCreated(userCreated);

        //Set dirUUID
        reportISDR.setDirUUID(reportCodeDir);
        String jsonInString = gson.toJson(reportISDR);

        // The file name comes from getDirUUID, which was just set to reportCodeDir, so the store
        // name always follows the current code.
        offlineManagerReports.saveToStore(jsonInString, reportISDR.getDirUUID(), false);
    }

    /**
     * Sends the report only when validation passes; the attachments folder for reportCodeDir picks
     * the request type.
     */
    private void submitToServer() {
        /** Send data to server */
        if (validationData()) {
            String path = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
            File directory = new File(path);

            //Get number of files
            File[] files = directory.listFiles();

            if (files != null) {
                if (files.length > 0) {
                    // The total and counters feed the "n/total" text that onUploadingFile shows
                    // while files upload.
                    this.attachmentsTotalCount = files.length;
                    this.currentFileCount = 0;
                    this.currentFileName = "";
                    Call<ReportISDR> call;
                    List<ReportAttachment> reportAttachments = new ArrayList<>();
                    List<MultipartBody.Part> filesList = new ArrayList<>();
                    for (int i = 0; i < files.length; i++) {
                        // Each file becomes a multipart part named "files"; passing this as the
                        // callback lets its upload progress reach the methods at the end of the
                        // class.
                        filesList.add(ReportUtil.prepareFilePart("files", files[i], this.getApplicationContext(), this));

                        // A matching attachment entry with the file name and an empty description
                        // is added for each file, so the JSON lists the same files as the parts.
                        ReportAttachment attachment = new ReportAttachment();
                        attachment.setFilename(files[i].getName());
                        attachment.setDescription("");
                        reportAttachments.add(attachment);
                    }
                    reportISDR.setReportAttachments(reportAttachments);

                    String reportString = gson.toJson(reportISDR);
                    // The report goes as a JSON part beside the files, built after the attachment
                    // list is set so that list is included.
                    RequestBody reportBody = RequestBody.create(MediaType.parse("application/json"), reportString);

                    call = reportService.createISDRWithAttachments(filesList, reportBody, accessToken);

                    // The progress dialog is shown only on the attachment path; the JSON-only
                    // paths have no upload to track.
                    ReportUtil.showProgressDialog(this);

                    call.enqueue(new Callback<ReportISDR>() {
                        @Override
                        public void onResponse(Call<ReportISDR> call, Response<ReportISDR> response) {
                            ReportISDR isdr = response.body();
                            // Only status 200 counts as success; any other code, 201 included,
                            // takes the failure path.
                            if (response.code() == 200) {
                                successfullSave(isdr);
                            } else {
                                //Error
                                reportISDR.setSynced(false);
                                offlineStore();
                                ReportUtil.showDialogFailure(IsdrTdrReportActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<ReportISDR> call, Throwable t) {
                            // Network or conversion failures are handled like error replies: store
                            // as unsynced and show the failure dialog.
                            System.out.println("Error");
                            //Error
                            reportISDR.setSynced(false);
                            offlineStore();
                            ReportUtil.showDialogFailure(IsdrTdrReportActivity.this);
                        }
                    });
                } else {
                    //Send only report
                    Call<ReportISDR> call = reportService.createISDR(this.reportISDR, accessToken);

                    call.enqueue(new Callback<ReportISDR>() {
                        @Override
                        public void onResponse(Call<ReportISDR> call, Response<ReportISDR> response) {
                            ReportISDR isdr = response.body();
                            if (response.code() == 200) {
                                successfullSave(isdr);
                            } else {
                                //Error
                                reportISDR.setSynced(false);
                                offlineStore();
                                ReportUtil.showDialogFailure(IsdrTdrReportActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<ReportISDR> call, Throwable t) {
                            System.out.println("Error");
                            //Error
                            reportISDR.setSynced(false);
                            offlineStore();
                            ReportUtil.showDialogFailure(IsdrTdrReportActivity.this);
                        }
                    });
                }
            } else {
                //Send only report
                Call<ReportISDR> call = reportService.createISDR(this.reportISDR, accessToken);

                call.enqueue(new Callback<ReportISDR>() {
                    @Override
                    public void onResponse(Call<ReportISDR> call, Response<ReportISDR> response) {
                        ReportISDR isdr = response.body();
                        if (response.code() == 200) {
                            successfullSave(isdr);
                        } else {
                            //Error
                            reportISDR.setSynced(false);
                            offlineStore();
                            ReportUtil.showDialogFailure(IsdrTdrReportActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportISDR> call, Throwable t) {
                        System.out.println("Error");
                        //Error
                        reportISDR.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(IsdrTdrReportActivity.this);
                    }
                });
            }

        }
    }

    /**
     * Does nothing when the 200 reply has no body; otherwise it adopts the server's identifiers
     * and moves local storage from the temporary code to the server's report code.
     */
    private void successfullSave(ReportISDR isdr) {
        // Old report code
        String reportCodeDirOld = this.reportCodeDir;
        // Old code is kept because both the folder rename and the JSON delete below need it after
        // reportCodeDir is replaced.
        if (isdr != null) {
            reportISDR.setReportIdSign(isdr.getReportIdSign());
            reportISDR.setSynced(true);
            reportISDR.setReportId(isdr.getReportId());
            // The directory id becomes the server's report sign, which is also the name the files
            // move to.
            reportISDR.setDirUUID(isdr.getReportIdSign());
            reportISDR.setTitle(isdr.getTitle());
            reportISDR.setCreated(isdr.getCreated());
            reportISDR.setReportType(isdr.getReportType());
            // Every attachment sent is marked synced, as the whole upload succeeded.
            if (reportISDR.getReportAttachments() != null) {
                for (int i = 0; i < reportISDR.getReportAttachments().size(); i++) {
                    reportISDR.getReportAttachments().get(i).setSynced(true);
                }
            }

            // Must change before offlineStore, which stores the JSON under reportCodeDir; with the
            // old value the new file would take the old name.
            this.reportCodeDir = reportISDR.getReportIdSign();

            // changed report code
            String directoryNameOld = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDirOld;
            String directoryNameNew = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + isdr.getReportIdSign();

            // Moves the attachments folder to the new code, so the attachments screen finds the
            // files under the same code as the stored report.
            FileUtil.renameDirectory(directoryNameOld, directoryNameNew);

            // delete report with old code
            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDirOld + Consts.EXTENSION);

            // store report
            offlineStore();

            // Success dialog shows the server's report sign to the user.
            ReportUtil.showDialogSuccess(IsdrTdrReportActivity.this, isdr.getReportIdSign());
        }
    }

    private void terminateActivity() {
        /** Terminate activity */
        finish();
    }

    /**
     * Home closes at once for synced reports and asks first for unsynced ones, so unsaved edits
     * are not lost without a prompt.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            if (!reportISDR.isSynced()) {
                builder.create().show();
            } else {
                terminateActivity();
            }

            return true;
        } else if (id == R.id.action_delete) {
            // After the delete dialog is shown, control falls through to the attachments check and
            // then to the superclass handler.
            builderDelete.create().show();
        }

        if (id == R.id.action_attachments) {
            // The attachments screen gets the current code, which after a successful submit is the
            // server's report sign.
            Intent intent = new Intent(this, ReportAttachmentsActivity.class);
            intent.putExtra("reportCodeDir", reportCodeDir);

            // Check if synced
            if (reportISDR != null) {
                // The synced flag is passed on, defaulting to false if no report is loaded.
                intent.putExtra("synced", reportISDR.isSynced());
            } else {
                intent.putExtra("synced", false);
            }
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        return true;
    }

    /**
     * Back asks first only for a new report; an existing one, synced or not, closes with no prompt
     * and nothing is stored.
     */
    @Override
    public void onBackPressed() {
        if (!alreadyExist) {
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**************************************************
     *   PROGRESS BAR UPDATE METHODS
     **************************************************/

    @Override
    public void onProgressUpdate(int percentage) {
        // Logs each upload percentage to standard output before updating the dialog.
        System.out.println("Postotak: " + percentage);
        // The progress bar and text belong to the dialog opened by ReportUtil.showProgressDialog
        // and are reached through its static getters.
        ReportUtil.getProgressBar().setProgress(percentage);
        ReportUtil.getTxtPercentage().setText(percentage + "%");
    }

    /**
     * Upload errors are handled by the Retrofit callbacks in submitToServer, not here.
     */
    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // Sets the bar to 100 when the upload reports it is done.
        ReportUtil.getProgressBar().setProgress(100);
    }

    /**
     * Several progress callbacks can name the same file, so the count moves only when the name
     * changes; names a, a, b count 2 of the total.
     */
    @Override
    public void onUploadingFile(String filename) {
        if (!this.currentFileName.equals(filename)) {
            this.currentFileCount += 1;
            this.currentFileName = filename;

            ReportUtil.getTxtFileText().setText(filename);
            // Shows the upload progress as the string resource, the files reached so far and the
            // total found in submitToServer.
            ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + this.currentFileCount + "/" + this.attachmentsTotalCount);
        }
    }

    /**
     * The dialogs ReportUtil holds are tied to this activity, so they are dismissed when it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ReportUtil.getAlertDialog() != null) {
            ReportUtil.getAlertDialog().dismiss();
        }

        if (ReportUtil.getAlertDialogSuccess() != null) {
            ReportUtil.getAlertDialogSuccess().dismiss();
        }

        if (ReportUtil.getAlertDialogFailure() != null) {
            ReportUtil.getAlertDialogFailure().dismiss();
        }
    }

    /**
     * Confirming deletes the stored report JSON under the current code and closes the screen; the
     * attachments folder is left as it is.
     */
    private void createDeleteAlertDialog() {
        // Delete confirm dialog
        builderDelete = new AlertDialog.Builder(this);
        //Set message for AlertDialog
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir + Consts.EXTENSION);
                terminateActivity();
            }
        });
        // Declining just closes the dialog and keeps the report.
        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
