/*
 * Collects a trip report through a form of spinners, checkboxes and text fields, keeps it as a
 * JSON draft in offline storage, and sends it to the server with or without attached files.
 * onCreate binds the views and builds the spinner lists, then either loads the stored draft named
 * by the reportCodeDir extra or starts a new report. saveData copies the form into reportClient,
 * and every save or submit runs it first. submitToServer validates, then posts either a multipart
 * request or plain JSON; on success successfullSave adopts the server's identifier, renames the
 * attachment folder and rewrites the draft under that name. The upload callbacks update the shared
 * progress dialog held by ReportUtil.
 */
package aero.inxelo.icarus.activities.reports.jsy;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerAircraftAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerAirportAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerStringAdapter;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.model.report.jsy.ReportTripJSY;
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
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
 * Implements the upload callbacks so that ReportUtil.prepareFilePart can report per-file progress
 * back to this screen while attachments are sent.
 */
public class JSYTripReportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    private Spinner spinnerAirport;
    private Spinner spinnerReportSubject;
    private Spinner spinnerAircrafts;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;

    /**
     * Close-confirmation dialog, shared by the cancel button, the home button of an unsynced
     * report and the back button of a new report.
     */
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderDelete;
    private EditText editTextDate;
    private EditText editTextCrew;
    private EditText editTextDescription;
    private Button btnSubmit;
    /**
     * Name of the draft's folder and JSON file. It starts as the intent extra and is replaced by
     * the server's report sign after a successful submit.
     */
    private String reportCodeDir;
    private boolean alreadyExist;
    /**
     * Model the form is mirrored into. It is assigned only in checkAlreadyExistReport, so every
     * later use depends on onCreate having run that method.
     */
    private ReportTripJSY reportClient;
    private OfflineManagerReports offlineManagerReports;
    /**
     * Falls back to an empty string when no token is stored, and is sent unchanged with each
     * request.
     */
    private String accessToken;
    private SharedPreferences preferences;
    private ReportService reportService;
    private Gson gson = new Gson();
    private SpinnerAirportAdapter airportAdapter;
    private SpinnerAircraftAdapter aircraftAdapter;
    private SpinnerStringAdapter reportSubjectAdapter;

    /**
     * The three lists below hold a placeholder at index 0 (null, or "" for subjects), so a spinner
     * position is also the list index that saveData reads.
     */
    private List<Aircraft> listOfAircrafts;
    private List<Airport> listOfAirports;
    private List<String> listOfReportSubject;

    /**
     * Progress state for the current multipart upload. submitToServer resets it and
     * onUploadingFile advances it.
     */
    private int currentFileCount = 0;
    private String currentFileName = "";
    private int attachmentsTotalCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsytrip_report);
        getSupportActionBar().setTitle(getString(R.string.reports_choose_jsy_tr));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        accessToken = preferences.getString("access_token", "");
        offlineManagerReports = new OfflineManagerReports(this);
        reportService = ApiClient.getApiClient().create(ReportService.class);
        spinnerAirport = findViewById(R.id.spinnerAirport);
        spinnerReportSubject = findViewById(R.id.spinnerReportSubject);
        spinnerAircrafts = findViewById(R.id.spinnerAircraft);
        checkBox1 = findViewById(R.id.checkbox_item1);
        checkBox2 = findViewById(R.id.checkbox_item2);
        checkBox3 = findViewById(R.id.checkbox_item3);
        checkBox4 = findViewById(R.id.checkbox_item4);
        checkBox5 = findViewById(R.id.checkbox_item5);
        checkBox6 = findViewById(R.id.checkbox_item6);

        // initializeSpinners must run before checkAlreadyExistReport, because restoring a stored
        // report looks up positions through the adapters it creates.
        createDeleteAlertDialog();
        initializeSpinners();

        // These fields must be bound before checkAlreadyExistReport below, which writes stored
        // values into them.
        editTextDate = findViewById(R.id.inputOBGTaoDate);
        editTextCrew = findViewById(R.id.inputJSYTripCrew);
        editTextDescription = findViewById(R.id.inputJSYTripDescription);
        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        Intent intent = getIntent();
        // Assumes the launching intent carries an extras bundle. A missing boolean extra reads as
        // false and is treated as a new report.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        alreadyExist = intent.getExtras().getBoolean("alreadyExist");

        checkAlreadyExistReport(alreadyExist);

        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
        // Confirming close stores the form as a draft, but only while the report is unsynced; a
        // synced report is read-only and is left as stored.
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                if (!reportClient.isSynced()) {
                    // saveData must come first so the JSON written by offlineStore reflects the
                    // current form contents.
                    saveData();
                    offlineStore();
                }
                terminateActivity();
            }
        });

        builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Set onClickListeners
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                final int mHour = c.get(Calendar.HOUR_OF_DAY);
                final int mMinute = c.get(Calendar.MINUTE);


                // Picking a date opens a time picker. Both pickers start at the current date and
                // time.
                DatePickerDialog datePickerDialog = new DatePickerDialog(JSYTripReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        // The time picker opens only while the date picker's view is still shown
                        // when the date is set.
                        if (view.isShown()) {
                            TimePickerDialog timePickerDialog = new TimePickerDialog(JSYTripReportActivity.this,
                                    new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                            // Only hour and minute get a leading zero. The month
                                            // is shifted from its zero-based index and, like the
                                            // day, is not padded: month index 2, day 5 and 9:07
                                            // give text ending "-3-5 09:07".
                                            String hourFormatted = "";
                                            String minuteFormatted = "";
                                            if (hourOfDay < 10 ) hourFormatted = "0";
                                            if (minute < 10) minuteFormatted = "0";
                                            editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hourFormatted + hourOfDay + ":" + minuteFormatted + minute);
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

        // The form is copied into reportClient before submitting, so the model holds the entries
        // even when validation then stops the submit.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
                submitToServer();
            }
        });

    }


    /**
     * Reads each spinner position as an index into its backing list. Position 0 yields a null
     * airport or aircraft, or an empty subject.
     */
    private void saveData() {
        reportClient.setDescription(editTextDescription.getText().toString());
        reportClient.setDateTimeLocalFormatted(editTextDate.getText().toString());
        reportClient.setCrew(editTextCrew.getText().toString());
        reportClient.setImpactSafety(checkBox1.isChecked());
        reportClient.setImpactAdditionalCost(checkBox2.isChecked());
        reportClient.setImpactPaxInconvenience(checkBox3.isChecked());
        reportClient.setImpactCrewFatigue(checkBox4.isChecked());
        reportClient.setImpactFlightDelay(checkBox5.isChecked());
        reportClient.setImpactCrewInconvenience(checkBox6.isChecked());
        // The lists and adapters share one order, so the selected position maps straight to the
        // list element.
        Aircraft selectedAircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
        Airport selectedAirport = listOfAirports.get(spinnerAirport.getSelectedItemPosition());
        String selectedReportSubject = listOfReportSubject.get(spinnerReportSubject.getSelectedItemPosition());
        reportClient.setAirport(selectedAirport);
        reportClient.setAircraft(selectedAircraft);
        reportClient.setReportSubject(selectedReportSubject);
    }


    /**
     * Expects both preference keys to hold JSON arrays. Inserting the placeholder at index 0 needs
     * a parsed list to add to.
     */
    private void initializeSpinners() {

        String airportString = preferences.getString("listAirports", null);
        String aircraftString = preferences.getString("listAircrafts", null);

        Type typeAirport = new TypeToken<List<Airport>>(){}.getType();
        listOfAirports = gson.fromJson(airportString, typeAirport);
        // A null first entry leaves the spinner with no airport chosen by default and shifts every
        // stored airport one place down.
        listOfAirports.add(0, null);

        Type type = new TypeToken<List<Aircraft>>(){}.getType();
        listOfAircrafts = gson.fromJson(aircraftString, type);
        listOfAircrafts.add(0, null);

        airportAdapter = new SpinnerAirportAdapter(this, R.layout.spinner_language_item, listOfAirports);
        aircraftAdapter = new SpinnerAircraftAdapter(this, R.layout.spinner_language_item, listOfAircrafts);
        spinnerAirport.setAdapter(airportAdapter);
        spinnerAircrafts.setAdapter(aircraftAdapter);

        listOfReportSubject = new ArrayList<>();
        // The empty first subject marks "no subject". The labels themselves are what saveData
        // stores, so a saved subject restores only if it equals one of these exact strings.
        listOfReportSubject.add("");
        listOfReportSubject.add("Hotel accomodation");
        listOfReportSubject.add("Handling service");
        listOfReportSubject.add("Fuel supply");
        listOfReportSubject.add("Catering service");
        listOfReportSubject.add("Crew transfer");
        listOfReportSubject.add("Pax transfer");
        listOfReportSubject.add("De/anti icing");
        listOfReportSubject.add("Briefing package");
        listOfReportSubject.add("Other");

        reportSubjectAdapter = new SpinnerStringAdapter(this, R.layout.spinner_language_item, listOfReportSubject);
        spinnerReportSubject.setAdapter(reportSubjectAdapter);
    }

    /**
     * An existing report is parsed from its stored JSON and pushed into every field; a new one
     * starts as an empty model with type "TR".
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (alreadyExist) {
            // load stored data into reportClient; disable all entries if already synced
            String reportJson = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            reportClient = gson.fromJson(reportJson, ReportTripJSY.class);
            editTextDate.setText(reportClient.getDateTimeLocalFormatted());
            editTextDescription.setText(reportClient.getDescription());
            editTextCrew.setText(reportClient.getCrew());
            checkBox1.setChecked(reportClient.isImpactSafety());
            checkBox2.setChecked(reportClient.isImpactAdditionalCost());
            checkBox3.setChecked(reportClient.isImpactPaxInconvenience());
            checkBox4.setChecked(reportClient.isImpactCrewFatigue());
            checkBox5.setChecked(reportClient.isImpactFlightDelay());
            checkBox6.setChecked(reportClient.isImpactCrewInconvenience());

            // Each spinner is set to the position the adapter returns for the stored value, so a
            // stored null airport or aircraft goes back to the placeholder row only if the adapter
            // finds it there.
            int airportPosition = airportAdapter.getPosition(reportClient.getAirport());
            spinnerAirport.setSelection(airportPosition);
            int aircraftPosition = aircraftAdapter.getPosition(reportClient.getAircraft());
            spinnerAircrafts.setSelection(aircraftPosition);
            int reportSubjectPosition = reportSubjectAdapter.getPosition(reportClient.getReportSubject());
            spinnerReportSubject.setSelection(reportSubjectPosition);

            // A report already accepted by the server becomes read-only, and the close handlers
            // then skip re-saving it.
            if (reportClient.isSynced()) {
                disableAllEntries();
            }
        } else {
            // The remaining fields stay empty until saveData fills them on close or submit.
            reportClient = new ReportTripJSY();
            reportClient.setReportType("TR");
        }
    }

    /**
     * Locks every input and greys out the submit button. The options menu stays usable, so
     * attachments can still be opened, with the synced flag passed along.
     */
    private void disableAllEntries() {
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));
        editTextDate.setEnabled(false);
        editTextCrew.setEnabled(false);
        editTextDescription.setEnabled(false);
        spinnerAirport.setEnabled(false);
        spinnerReportSubject.setEnabled(false);
        spinnerAircrafts.setEnabled(false);
        checkBox1.setEnabled(false);
        checkBox2.setEnabled(false);
        checkBox3.setEnabled(false);
        checkBox4.setEnabled(false);
        checkBox5.setEnabled(false);
        checkBox6.setEnabled(false);
    }

    /**
     * Stamps the report with the user read from preferences (missing keys give empty strings) and
     * with the current folder name, then writes the JSON under that name.
     */
    private void offlineStore() {

        String userName = preferences.getString("user_name", "");
        String userSurname = preferences.getString("user_surname", "");
        String userId = preferences.getString("user_id", "");

        User user = new User();
        user.setName(userName);
        user.setSurname(userSurname);
        user.setUserId(userId);
        reportClient.setUserCreated(user);
        // After a successful submit reportCodeDir already holds the server sign, so this call
        // stores the draft under the new name.
        reportClient.setDirUUID(reportCodeDir);

        String jsonString = gson.toJson(reportClient);
        offlineManagerReports.saveToStore(jsonString, reportClient.getDirUUID(), false);
    }

    /**
     * Submits only after validation. Files found in the report's attachment folder choose the
     * multipart path; otherwise the model is posted alone.
     */
    private void submitToServer() {
        if (!validateData()) return;
        // listFiles returns null when the folder does not exist, and that case falls to the plain
        // request below like an empty folder.
        File[] fileArray = new File(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir).listFiles();
        if (fileArray != null && fileArray.length > 0) {
            // Counters are reset before any part is built, so the "n/total" text starts from 1 of
            // the file count for this upload.
            attachmentsTotalCount = fileArray.length;
            currentFileCount = 0;
            currentFileName = "";
            List<ReportAttachment> reportAttachments = new ArrayList<ReportAttachment>();
            List<MultipartBody.Part> parts = new ArrayList<MultipartBody.Part>();
            for (int i = 0; i < fileArray.length; i++) {
                // Each file becomes a part named "files", with this activity as its progress
                // listener.
                MultipartBody.Part part = ReportUtil.prepareFilePart("files", fileArray[i], this.getApplicationContext(), this);
                parts.add(part);
                ReportAttachment attachment = new ReportAttachment();
                attachment.setFilename(fileArray[i].getName());
                attachment.setDescription("");
                // The JSON lists one attachment entry per file name, in the same order as the
                // parts, each with an empty description.
                reportAttachments.add(attachment);
            }
            reportClient.setReportAttachments(reportAttachments);
            String json = gson.toJson(reportClient);
            // The report itself travels as an application/json part beside the file parts.
            RequestBody reportMultipart = RequestBody.create(MediaType.parse("application/json"), json);
            Call<ReportTripJSY> call = reportService.createTripJsyWithAttachments(parts, reportMultipart, this.accessToken);
            // The progress dialog is shown before the call is queued, so the upload callbacks find
            // its views in ReportUtil.
            ReportUtil.showProgressDialog(this);
            call.enqueue(new Callback<ReportTripJSY>() {
                @Override
                public void onResponse(Call<ReportTripJSY> call, Response<ReportTripJSY> response) {
                    ReportTripJSY serverReport = response.body();
                    // Only status 200 counts as success. Any other code marks the report unsynced,
                    // keeps it as a draft and shows the failure dialog.
                    if (response.code() == 200) {
                        successfullSave(serverReport);
                    } else {
                        reportClient.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(JSYTripReportActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportTripJSY> call, Throwable t) {
                    System.out.println("Error");
                    reportClient.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(JSYTripReportActivity.this);
                }
            });
        } else {
            // Without attachments no progress dialog is shown, and the model is passed as the
            // request body directly.
            Call<ReportTripJSY> call = reportService.createTripJsy(reportClient, this.accessToken);
            call.enqueue(new Callback<ReportTripJSY>() {
                @Override
                public void onResponse(Call<ReportTripJSY> call, Response<ReportTripJSY> response) {
                    ReportTripJSY serverReport = response.body();
                    if (response.code() == 200) {
                        successfullSave(serverReport);
                    } else {
                        reportClient.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(JSYTripReportActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportTripJSY> call, Throwable t) {
                    System.out.println("Error");
                    reportClient.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(JSYTripReportActivity.this);
                }
            });
        }
    }

    /**
     * Date and description are the only required fields; crew, spinners and checkboxes may stay
     * empty. The check compares with "" only, so whitespace-only text passes.
     */
    private boolean validateData() {
        String date = editTextDate.getText().toString();
        String description = editTextDescription.getText().toString();
        if (date.equals("") || description.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogThemeWarning);
            builder.setMessage(getString(R.string.isdr_dialog_warning));
            builder.setTitle(getString(R.string.common_warning));
            builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return false;
        }
        return true;
    }

    /**
     * Adopts the server's identifiers and moves local files to the server sign. A 200 response
     * with no body changes nothing and shows no dialog.
     */
    private void successfullSave(ReportTripJSY serverReport) {
        // The old name is kept so its attachment folder and JSON draft can still be found after
        // reportCodeDir is overwritten.
        String oldReportCodeDir = this.reportCodeDir;
        if (serverReport != null) {
            // kad se vrati server, moramo preimenovati direktorije sa UUID-em
            reportClient.setReportIdSign(serverReport.getReportIdSign());
            reportClient.setSynced(true);
            reportClient.setReportId(serverReport.getReportId());
            reportClient.setDirUUID(serverReport.getReportIdSign());
            reportClient.setTitle(serverReport.getTitle());
            reportClient.setCreated(serverReport.getCreated());
            reportClient.setReportType(serverReport.getReportType());
            // Each attachment is marked synced along with the report.
            if (reportClient.getReportAttachments() != null) {
                for (int i = 0; i < reportClient.getReportAttachments().size(); i++) {
                    reportClient.getReportAttachments().get(i).setSynced(true);
                }
            }
            // Must change before offlineStore runs, since offlineStore takes dirUUID from
            // reportCodeDir; later attachment screens also use this new name.
            this.reportCodeDir = reportClient.getReportIdSign();
            FileUtil.renameDirectory(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldReportCodeDir, getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + serverReport.getReportIdSign());
            // The old draft is deleted and then rewritten under the server sign, so only one JSON
            // file remains for the report.
            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + oldReportCodeDir + Consts.EXTENSION);
            offlineStore();
            ReportUtil.showDialogSuccess(this, serverReport.getReportIdSign());
        }
    }

    private void terminateActivity() {
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Home asks for confirmation on an unsynced report and closes a synced one directly.
        switch (id) {
            case android.R.id.home:
                if (!reportClient.isSynced()) {
                    builder.create().show();
                } else {
                    this.finish();
                }
                return true;
            // This case has no return, so after the dialog is shown control leaves the switch,
            // fails the attachments check and ends with the superclass result.
            case R.id.action_delete:
                builderDelete.create().show();
        }
        // Opens the attachment screen for the current folder name with the synced flag, defaulting
        // to false when no model exists.
        if (id == R.id.action_attachments) {
            Intent intent = new Intent(this, ReportAttachmentsActivity.class);
            intent.putExtra("reportCodeDir", reportCodeDir);
            if (reportClient != null) {
                intent.putExtra("synced", reportClient.isSynced());
            } else {
                intent.putExtra("synced", false);
            }
            startActivity(intent);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Relies on onCreate having already set reportClient. The delete action is hidden for synced
     * reports.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_reports, menu);
        if (reportClient.isSynced()) {
            MenuItem item = menu.findItem(R.id.action_delete);
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only a new report asks before closing; an opened existing report closes without saving
        // the form.
        if (!alreadyExist) {
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Mirrors the upload percentage into the shared progress bar and its label.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        System.out.println("Postotak: " + percentage);
        ReportUtil.getProgressBar().setProgress(percentage);
        ReportUtil.getTxtPercentage().setText(percentage + "%");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // Forces the bar to full once the upload body reports completion.
        ReportUtil.getProgressBar().setProgress(100);
    }

    /**
     * The callback can repeat for the same file, so the counter advances only when the name
     * changes: with three files the text reads 1/3, 2/3, then 3/3.
     */
    @Override
    public void onUploadingFile(String fileName) {

        if (this.currentFileName.equals(fileName)) {
            return;
        } else {
            currentFileCount++;
            this.currentFileName = fileName;
            ReportUtil.getTxtFileText().setText(fileName);
            ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount +"/"	+ attachmentsTotalCount);
        }
    }

    /**
     * Dismisses any ReportUtil dialog still showing, so none stays attached to the destroyed
     * window.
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
     * Confirming deletes only the JSON draft for the current folder name and closes the screen;
     * the attachment folder is not touched here.
     */
    private void createDeleteAlertDialog() {
        builderDelete = new AlertDialog.Builder(this);
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir + Consts.EXTENSION);
                finish();
            }
        });

        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }
}
