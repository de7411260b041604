/*
 * Runs a form for an IDP report: it either reloads a stored draft named by the intent's
 * reportCodeDir or starts a new report, and keeps it in the single shared reportIDP object.
 * saveData copies the six form fields into that object, and offlineStore adds the user from
 * preferences and writes it as JSON to the offline store. submitToServer sends it to the report
 * service, with every file in the report's attachments folder as multipart parts when there are
 * any. On a 200 response, successfullSave takes the server's identifiers, moves the attachments
 * folder and the stored JSON to the server's report sign, and stores the report as synced; on any
 * other outcome the report is stored unsynced. Upload progress callbacks drive the progress dialog
 * held by ReportUtil.
 */
package aero.inxelo.icarus.activities.reports.esf;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.model.report.esf.ReportIDP;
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

/**
 * Implements the upload callbacks because each file part is built with this activity as its
 * progress listener, so per-file and percentage updates arrive here during a multipart submit.
 */
public class IDPEsfActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    private EditText editTextDate;
    private EditText editTextPlace;
    private EditText editTextEvent;
    private EditText editTextPossibleCauses;
    private EditText editTextSuggestions;
    private EditText editTextConsequences;
    private Button btnSubmit;

    /**
     * Name of the report's folder under the attachments directory and of its stored JSON file; it
     * comes from the intent and is replaced by the server's report sign after a successful save.
     */
    private String reportCodeDir;
    /**
     * True when the screen was opened on a stored report; it chooses between loading and creating
     * the report and decides how the back key behaves.
     */
    private boolean alreadyExist;

    private Gson gson = new Gson();
    private SharedPreferences preferences;
    /**
     * Read once in onCreate and passed with every service call made here.
     */
    private String accessToken;

    /**
     * Close-confirmation dialog, shared by the cancel button, the up button and the back key.
     */
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderDelete;

    private ReportService reportService;
    /**
     * The one report instance all methods read and write; the menu, dialogs and submit code assume
     * it is non-null once checkAlreadyExistReport has run.
     */
    private ReportIDP reportIDP;

    private OfflineManagerReports offlineManagerReports;

    /**
     * Upload progress state, reset at the start of each submit with attachments and advanced by
     * onUploadingFile.
     */
    private int currentFileCount = 0;
    private String currentFileName = "";
    private int attachmentsTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idp_esf);

        getSupportActionBar().setTitle(getString(R.string.reports_choose_esf_idp));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        accessToken = preferences.getString("access_token", "");

        offlineManagerReports = new OfflineManagerReports(this);

        reportService = ApiClient.getApiClient().create(ReportService.class);

        // Built early so builderDelete exists before the options menu can be used.
        createDeleteAlertDialog();

        editTextDate = findViewById(R.id.inputIDPDate);
        editTextPlace = findViewById(R.id.inputIDPPlace);
        editTextEvent = findViewById(R.id.inputIDPDescription);
        editTextPossibleCauses = findViewById(R.id.inputIDPPossibleCauses);
        editTextSuggestions = findViewById(R.id.inputIDPSuggestedAction);
        editTextConsequences = findViewById(R.id.inputIDPConsequences);

        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        Intent intent = getIntent();
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        alreadyExist = intent.getExtras().getBoolean("alreadyExist");

        // Must come after the findViewById calls because it fills and may disable the fields, and
        // before the menu is built because onCreateOptionsMenu reads reportIDP.isSynced().
        checkAlreadyExistReport(alreadyExist);

        builder = new AlertDialog.Builder(this);

        builder.setMessage(R.string.reports_close_dialog);
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only an unsynced report is copied from the form and stored on close; a synced
                // report's stored copy is left as it is.
                if (!reportIDP.isSynced()) {
                    saveData();
                    offlineStore();
                }
                finish();
            }
        });
        builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Picking a date opens a time picker next, and the text is written only once both are set.
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar calendar = Calendar.getInstance();

                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DATE);
                final int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                final int mMinute = calendar.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(IDPEsfActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        // The time picker opens only while the date picker's view is still shown.
                        if (view.isShown()) {
                            TimePickerDialog timePickerDialog = new TimePickerDialog(IDPEsfActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int minutes) {
                                    String hourFormat = "";
                                    String minutesFormat = "";

                                    // Only hour and minute get a leading zero; for example hour 9
                                    // and minute 5 give "09:05", while month index 2 and day 7
                                    // give "-3-7" because the month is zero-based and date parts
                                    // are not padded.
                                    if (hour < 10) hourFormat = "0";
                                    if (minutes < 10) minutesFormat = "0";

                                    editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hourFormat + hour + ":" + minutesFormat + minutes);
                                }
                            }, mHour, mMinute, true);

                            timePickerDialog.show();
                        }
                    }
                }, mYear, mMonth, mDay);

                datePickerDialog.show();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.create().show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are copied into reportIDP first so the request carries what is on screen;
                // validation itself reads the text fields.
                saveData();
                submitToServer();
            }
        });
    }

    /**
     * Copies all six inputs as plain text; the date is stored in the same string form the picker
     * wrote.
     */
    private void saveData() {
        reportIDP.setPlaceEvent(editTextPlace.getText().toString());
        reportIDP.setDescription(editTextEvent.getText().toString());
        reportIDP.setDateTimeLocalFormatted(editTextDate.getText().toString());
        reportIDP.setPossibleCauses(editTextPossibleCauses.getText().toString());
        reportIDP.setPossibleConsequences(editTextConsequences.getText().toString());
        reportIDP.setProposedActions(editTextSuggestions.getText().toString());
    }

    /**
     * An existing report is read from the store as JSON under reportCodeDir plus the extension,
     * parsed into ReportIDP and shown; a synced one is made read-only. A new report starts empty
     * with type "IDP".
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (alreadyExist) {
            String savedReport = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            reportIDP = gson.fromJson(savedReport, ReportIDP.class);

            editTextPlace.setText(reportIDP.getPlaceEvent());
            editTextDate.setText(reportIDP.getDateTimeLocalFormatted());
            editTextEvent.setText(reportIDP.getDescription());
            editTextPossibleCauses.setText(reportIDP.getPossibleCauses());
            editTextConsequences.setText(reportIDP.getPossibleConsequences());
            editTextSuggestions.setText(reportIDP.getProposedActions());

            if (reportIDP.isSynced()) {
                disableAllEntries();
            }
        } else {
            reportIDP = new ReportIDP();
            reportIDP.setReportType("IDP");
        }
    }

    /**
     * Locks the submit button and all six inputs so a synced report cannot be edited or sent
     * again.
     */
    private void disableAllEntries() {
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));
        editTextDate.setEnabled(false);
        editTextEvent.setEnabled(false);
        editTextPossibleCauses.setEnabled(false);
        editTextSuggestions.setEnabled(false);
        editTextConsequences.setEnabled(false);
        editTextPlace.setEnabled(false);
    }

    /**
     * Sets the creating user from the name, surname and id saved in preferences and sets the
     * folder UUID to the current reportCodeDir, so the JSON is saved under whatever name
     * reportCodeDir holds at that moment.
     */
    private void offlineStore() {
        String name = preferences.getString("user_name", "");
        String surname = preferences.getString("user_surname", "");
        String id = preferences.getString("user_id", "");

        User user = new User();
        user.setName(name);
        user.setSurname(surname);
        user.setUserId(id);
        reportIDP.setUserCreated(user);
        reportIDP.setDirUUID(reportCodeDir);

        String json = gson.toJson(reportIDP);
        offlineManagerReports.saveToStore(json, reportIDP.getDirUUID(), false);
    }

    private void submitToServer() {

        // Date and description are required; validateData shows its own warning, so nothing is
        // sent and nothing is stored here.
        if (!validateData()) {
            return;
        }

        String path = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
        File folder = new File(path);
        // listFiles returns null when the folder does not exist, which sends the report down the
        // branch without attachments.
        File[] listOfFiles = folder.listFiles();

        if (listOfFiles != null && listOfFiles.length > 0) {
            attachmentsTotalCount = listOfFiles.length;
            currentFileCount = 0;
            currentFileName = "";

            List<ReportAttachment> listReportAttachments = new ArrayList<>();
            List<MultipartBody.Part> multipartBodyList = new ArrayList<>();
            // Each file becomes a multipart part named "files" and a matching attachment entry
            // with its file name and an empty description, so both lists keep the same order and
            // length.
            for (int i = 0; i < listOfFiles.length; i++) {
                MultipartBody.Part filePart = ReportUtil.prepareFilePart("files", listOfFiles[i], getApplicationContext(), this);
                multipartBodyList.add(filePart);

                ReportAttachment reportAttachment = new ReportAttachment();
                reportAttachment.setFilename(listOfFiles[i].getName());
                reportAttachment.setDescription("");
                listReportAttachments.add(reportAttachment);
            }
            reportIDP.setReportAttachments(listReportAttachments);

            // The report, now listing its attachments, goes as a JSON part next to the file parts.
            String reportIDPString = gson.toJson(reportIDP);

            RequestBody reportBody = RequestBody.create(MediaType.parse("application/json"), reportIDPString);

            Call<ReportIDP> call = reportService.createEsfIdpWithAttachments(multipartBodyList, reportBody, accessToken);
            // The dialog is shown before the call is queued so the progress callbacks have a bar
            // and labels to update.
            ReportUtil.showProgressDialog(this);
            call.enqueue(new Callback<ReportIDP>() {
                @Override
                public void onResponse(Call<ReportIDP> call, Response<ReportIDP> response) {
                    ReportIDP responseData = response.body();
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, keeps the report locally as unsynced and shows the failure dialog.
                    if (response.code() == 200) {
                        successfullSave(responseData);
                    } else {
                        reportIDP.setSynced(false);
                        offlineStore();

                        ReportUtil.showDialogFailure(IDPEsfActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportIDP> call, Throwable t) {
                    System.out.println("Error");

                    // A network or conversion failure is handled like a rejected response: the
                    // report is kept unsynced so it can be sent later.
                    reportIDP.setSynced(false);
                    offlineStore();

                    ReportUtil.showDialogFailure(IDPEsfActivity.this);
                }
            });
        } else {
            // Without attachments the report object is sent directly as the request body, with the
            // same success and failure handling as the multipart path.
            reportService.createEsfIdp(reportIDP, accessToken).enqueue(new Callback<ReportIDP>() {
                @Override
                public void onResponse(Call<ReportIDP> call, Response<ReportIDP> response) {
                    ReportIDP responseData = response.body();
                    if (response.code() == 200) {
                        successfullSave(responseData);
                    } else {
                        reportIDP.setSynced(false);
                        offlineStore();

                        ReportUtil.showDialogFailure(IDPEsfActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportIDP> call, Throwable t) {
                    System.out.println("Error");

                    reportIDP.setSynced(false);
                    offlineStore();

                    ReportUtil.showDialogFailure(IDPEsfActivity.this);
                }
            });
        }
    }

    private boolean validateData() {
        String date = editTextDate.getText().toString();
        String description = editTextEvent.getText().toString();
        // Empty strings mean the field was never filled; the other four fields may be blank.
        if (date.equals("") || description.equals("")) {
            AlertDialog.Builder warningDialog = new AlertDialog.Builder(IDPEsfActivity.this, R.style.DialogThemeWarning);
            warningDialog.setMessage(getString(R.string.isdr_dialog_warning));
            warningDialog.setTitle(getString(R.string.common_warning));
            warningDialog.setPositiveButton(getString(R.string.common_ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            warningDialog.create().show();

            return false;
        }

        return true;
    }

    /**
     * When the response has no body, nothing is updated, stored or shown.
     */
    private void successfullSave(ReportIDP responseData) {
        // The old folder name is kept because reportCodeDir is overwritten below but the old
        // folder and JSON file still have to be found.
        String oldReportCodeDir = reportCodeDir;
        if (responseData != null) {
            reportIDP.setReportIdSign(responseData.getReportIdSign());
            reportIDP.setSynced(true);
            reportIDP.setReportId(responseData.getReportId());
            reportIDP.setDirUUID(responseData.getReportIdSign());
            reportIDP.setTitle(responseData.getTitle());
            reportIDP.setCreated(responseData.getCreated());
            reportIDP.setReportType(responseData.getReportType());

            // Attachments were sent in the same request, so all of them are marked synced along
            // with the report.
            if (reportIDP.getReportAttachments() != null) {
                for (int i = 0; i < reportIDP.getReportAttachments().size(); i++) {
                    reportIDP.getReportAttachments().get(i).setSynced(true);
                }
            }

            // Updated before offlineStore, which copies reportCodeDir into the folder UUID, so the
            // synced JSON is saved under the server sign and not the old name.
            reportCodeDir = reportIDP.getReportIdSign();

            // The attachments folder follows the report to its new name so the attachments screen
            // can still find the files.
            FileUtil.renameDirectory(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldReportCodeDir,
                    getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + responseData.getReportIdSign());

            // The draft's JSON under the old name is removed so that only the synced copy remains
            // in the store.
            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + oldReportCodeDir + Consts.EXTENSION);

            offlineStore();

            ReportUtil.showDialogSuccess(this, responseData.getReportIdSign());
        }
    }

    private void terminateActivity() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // An unsynced report asks before closing, giving a chance to store it; a synced one
            // closes at once.
            if (!reportIDP.isSynced()) {
                builder.create().show();
            } else {
                finish();
            }
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_delete) {
            // Confirmation comes from the delete dialog built in createDeleteAlertDialog.
            builderDelete.create().show();
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_attachments) {
            Intent reportAttachments = new Intent(this, ReportAttachmentsActivity.class);
            // The attachments screen gets the current folder name and whether the report is
            // synced; when reportIDP is null it is treated as unsynced.
            reportAttachments.putExtra("reportCodeDir", reportCodeDir);
            if (reportIDP != null) {
                reportAttachments.putExtra("synced", reportIDP.isSynced());
            } else {
                reportAttachments.putExtra("synced", false);
            }
            startActivity(reportAttachments);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reports, menu);

        // Delete is hidden for synced reports, so only local drafts can be removed from this menu.
        if (reportIDP.isSynced()) {
            MenuItem deleteItem = menu.findItem(R.id.action_delete);
            deleteItem.setVisible(false);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // A new report asks before leaving; an opened existing one closes straight away without
        // copying the form into the store.
        if (!alreadyExist) {
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProgressUpdate(int percentage) {
        System.out.println("Postotak: " + percentage);
        // Updates the bar and percentage label of the progress dialog that ReportUtil created in
        // submitToServer.
        ReportUtil.getProgressBar().setProgress(percentage);
        ReportUtil.getTxtPercentage().setText(percentage + "%");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // Fills the bar when an upload part reports completion.
        ReportUtil.getProgressBar().setProgress(100);
    }

    @Override
    public void onUploadingFile(String fileName) {
        // Repeated calls for the same file are ignored, so the counter moves once per file; for
        // example, calls for a, a, b with two attachments show 1/2 and then 2/2.
        if (currentFileName.equals(fileName)) {
            return;
        }

        currentFileCount++;
        currentFileName = fileName;

        ReportUtil.getTxtFileText().setText(fileName);
        ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount + "/" + attachmentsTotalCount);
    }

    /**
     * Dismisses any report dialogs that are still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Each dialog is held by ReportUtil and is null until it has been created, hence the
        // checks.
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
     * Creates alert dialog for deleting reports.
     */
    private void createDeleteAlertDialog() {
        builderDelete = new AlertDialog.Builder(this);

        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the stored JSON for the current reportCodeDir is deleted before the screen
                // closes.
                FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir + Consts.EXTENSION);

                finish();
            }
        });
        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
