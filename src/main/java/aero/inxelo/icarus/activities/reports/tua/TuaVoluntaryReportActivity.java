/*
 * Lets the user fill in a voluntary report, keep it as a local JSON draft, and send it to the
 * server with or without attached files. onCreate loads airport and flight-number lists from
 * shared preferences into spinners, then either restores a stored draft into the form or starts a
 * new report, and wires up the date/time picker, cancel and submit buttons. Submitting copies the
 * form into the single reportVol object, validates it, and posts it as multipart when the report's
 * attachment directory holds files, otherwise as a plain body. A 200 response with a body moves
 * the attachments and the stored JSON under the server's sign and marks everything synced, while
 * any other outcome stores the draft as unsynced. The upload callbacks update the progress dialog
 * held by ReportUtil while files are sent.
 */
package aero.inxelo.icarus.activities.reports.tua;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerAirportAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerFlightNumberAdapter;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.model.report.tua.ReportVoluntary;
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
import android.widget.Spinner;
import android.widget.Switch;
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
 * Besides being the form screen, this activity receives upload progress events from the multipart
 * request bodies built in submitToServer.
 */
public class TuaVoluntaryReportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    private EditText editTextDate;
    private EditText editTextDesc;
    private Button btnSubmit;

    private Spinner spinnerAirportDeparture;
    private Spinner spinnerAirportArrival;
    private Spinner spinnerFlightNumber;
    private Switch switcherConfidential;

    /**
     * The single report object that holds the form data; saveData, offlineStore and
     * successfullSave all read and write it, so its state survives failed submits.
     */
    private ReportVoluntary reportVol;

    /**
     * Index 0 of this list is a null placeholder added in initializeSpinners, so spinner positions
     * map one to one onto list indexes.
     */
    private List<FlightNumber> listOfFlightNumber;
    private SpinnerFlightNumberAdapter flightNumberAdapter;

    /**
     * Backs both the departure and the arrival spinner through the same adapter; index 0 is a null
     * placeholder.
     */
    private List<Airport> listOfAirports;
    private SpinnerAirportAdapter airportAdapter;

    private SharedPreferences preferences;
    private Gson gson;

    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderDelete;

    private OfflineManagerReports offlineManagerReports;
    private ReportService reportService;

    /**
     * Name of both the attachment directory and the JSON file of this report; after a successful
     * submit it is replaced by the server's report sign.
     */
    private String reportCodeDir;
    private String accessToken;

    //flag ako report vec postoji
    private boolean alreadyExist;

    /**
     * These three fields feed the "n/total" file text in the upload dialog and are reset at the
     * start of each multipart submit.
     */
    private int currentFileCount = 0;
    private String currentFileName = "";
    private int attachmentsTotalCount = 0;

    /**
     * Gson is created here so it is ready before onCreate deserializes the stored lists and
     * report.
     */
    public TuaVoluntaryReportActivity() {
        gson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tua_voluntary_report);

        getSupportActionBar().setTitle(getString(R.string.tua_vol_report));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read once per screen; an empty string is sent if no token is stored.
        accessToken = preferences.getString("access_token","");
        offlineManagerReports = new OfflineManagerReports(this);
        reportService = ApiClient.getApiClient().create(ReportService.class);

        spinnerAirportDeparture = findViewById(R.id.spinnerAirportDeparture);
        spinnerAirportArrival = findViewById(R.id.spinnerAirportArrival);
        spinnerFlightNumber = findViewById(R.id.spinnerFlightNumber);

        createDeleteAlertDialog();

        // Must run before checkAlreadyExistReport, which looks up positions in these adapters to
        // restore the spinner selections.
        initializeSpinners();

        // These views and btnSubmit must be found before checkAlreadyExistReport, which fills them
        // and may disable them for a synced report.
        switcherConfidential = findViewById(R.id.switchConfidential);
        editTextDate = findViewById(R.id.inputTuaVolDate);
        editTextDesc = findViewById(R.id.inputTUAVolDesc);

        Button btnCancel = findViewById(R.id.btnCancel);
        btnSubmit = findViewById(R.id.btnSubmit);

        Intent intent = getIntent();
        // Both extras are required; getExtras() is used without a null check, so the caller must
        // always supply them.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        alreadyExist = intent.getExtras().getBoolean("alreadyExist");

        checkAlreadyExistReport(alreadyExist);

        //za potvrdu zatvaranja forme
        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Only unsynced reports are saved on close, so a report already accepted by the
                // server is never overwritten with local edits.
                if (!reportVol.isSynced()) {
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

        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                final int mHour = c.get(Calendar.HOUR_OF_DAY);
                final int mMinute = c.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(TuaVoluntaryReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The time picker is only opened while the date picker's view is shown, so
                        // the time step follows a date chosen in a visible dialog.
                        if (view.isShown()) {
                            TimePickerDialog timePickerDialog = new TimePickerDialog(TuaVoluntaryReportActivity.this, new TimePickerDialog.OnTimeSetListener() {

                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // Hour and minute are zero-padded but month and day are not:
                                    // month index 2, day 5 and 9:07 give "<year>-3-5 09:07", with
                                    // +1 because DatePicker months start at 0.
                                    String zeroHour = hourOfDay < 10 ? "0" : "";
                                    String zeroMinute = minute < 10 ? "0" : "";
                                    editTextDate.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth + " " + zeroHour + hourOfDay + ":" + zeroMinute +  minute);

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
                // The form is copied into reportVol before submitting, so a failed submit can
                // store the latest values as a draft.
                saveData();
                submitToServer();
            }
        });
    }

    /**
     * Copies every form field into reportVol. Spinner positions index straight into the lists, so
     * position 0 stores a null flight number or airport.
     */
    private void saveData() {
        reportVol.setDescription(editTextDesc.getText().toString());
        FlightNumber flightNumber = listOfFlightNumber.get(spinnerFlightNumber.getSelectedItemPosition());
        reportVol.setFlightNumber(flightNumber);
        reportVol.setDateTimeLocalFormatted(editTextDate.getText().toString());
        reportVol.setAnonymous(switcherConfidential.isChecked());

        Airport departureAirport = listOfAirports.get(spinnerAirportDeparture.getSelectedItemPosition());
        Airport arrivalAirport = listOfAirports.get(spinnerAirportArrival.getSelectedItemPosition());
        reportVol.setAirportDeparture(departureAirport);
        reportVol.setAirportDestination(arrivalAirport);
    }

    private void initializeSpinners() {
        // Both preferences must already hold serialized lists; the code has no fallback when they
        // are missing.
        String serializedAirports = preferences.getString("listAirports", null);
        String serializedFlightNumbers = preferences.getString("listFlightNumbers", null);

        Type airportType = new TypeToken<List<Airport>>(){}.getType();
        listOfAirports = gson.fromJson(serializedAirports, airportType);
        // A null entry is inserted at index 0 of each list to act as the "nothing chosen" spinner
        // row, and every stored index later counts it.
        listOfAirports.add(0, null);

        Type flightNumberType = new TypeToken<List<FlightNumber>>(){}.getType();
        listOfFlightNumber = gson.fromJson(serializedFlightNumbers, flightNumberType);
        listOfFlightNumber.add(0, null);

        airportAdapter = new SpinnerAirportAdapter(this, R.layout.spinner_language_item, listOfAirports);
        flightNumberAdapter = new SpinnerFlightNumberAdapter(this, R.layout.spinner_language_item, listOfFlightNumber);

        spinnerAirportDeparture.setAdapter(airportAdapter);
        // Both airport spinners share one adapter and one list, so their positions use the same
        // numbering.
        spinnerAirportArrival.setAdapter(airportAdapter);
        spinnerFlightNumber.setAdapter(flightNumberAdapter);
    }

    /**
     * For an existing report the JSON draft named after reportCodeDir is loaded and shown in the
     * form; otherwise a new report of type "VR" is started.
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (alreadyExist) {
            String reportJson = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            reportVol = gson.fromJson(reportJson, ReportVoluntary.class);

            editTextDate.setText(reportVol.getDateTimeLocalFormatted());
            editTextDesc.setText(reportVol.getDescription());
            switcherConfidential.setChecked(reportVol.isAnonymous());

            // getPosition relies on the adapter finding an item equal to the stored object; the
            // result becomes the spinner selection.
            int indexFlight = flightNumberAdapter.getPosition(reportVol.getFlightNumber());
            spinnerFlightNumber.setSelection(indexFlight);

            int indexDeparture = airportAdapter.getPosition(reportVol.getAirportDeparture());
            spinnerAirportDeparture.setSelection(indexDeparture);

            int indexArrival = airportAdapter.getPosition(reportVol.getAirportDestination());
            spinnerAirportArrival.setSelection(indexArrival);

            // A report the server has already accepted is shown read-only.
            if (reportVol.isSynced()) {
                disableAllEntries();
            }
        }
        else {
            reportVol = new ReportVoluntary();
            reportVol.setReportType("VR");

        }
    }

    /**
     * Turns off editing of every field and greys out submit, used only for synced reports.
     */
    private void disableAllEntries() {
        //button - submit
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));

        //entries
        editTextDate.setEnabled(false);
        editTextDesc.setEnabled(false);

        //ostalo
        switcherConfidential.setEnabled(false);
        spinnerFlightNumber.setEnabled(false);
        spinnerAirportArrival.setEnabled(false);
        spinnerAirportDeparture.setEnabled(false);
    }

    /**
     * Stamps the report with the user from shared preferences (empty strings when missing), sets
     * its directory id to the current reportCodeDir, and writes the whole report as JSON through
     * the offline manager.
     */
    private void offlineStore(){
        String name = preferences.getString("user_name", "");
        String surname = preferences.getString("user_surname", "");
        String userId = preferences.getString("user_id", "");

        User user = new User();
        user.setName(name);
        user.setSurname(surname);
        user.setUserId(userId);

        reportVol.setUserCreated(user);

        reportVol.setDirUUID(reportCodeDir);

        String stringJSON = gson.toJson(reportVol);
        offlineManagerReports.saveToStore(stringJSON, reportVol.getDirUUID(), false);
    }

    /**
     * Attachments are the files in <external files>/ATTACHMENTS/<reportCodeDir>. If that directory
     * is missing, listFiles returns null and the plain request without files is used.
     */
    private void submitToServer() {
        if (!validateData())
            return;

        String attDir = this.getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
        File fileDir = new File(attDir);
        File[] filesInDir = fileDir.listFiles();

        if (filesInDir != null && filesInDir.length > 0) {
            // The counters are reset so onUploadingFile counts from 1 for this upload; with 3
            // files the dialog text runs 1/3, 2/3, 3/3.
            attachmentsTotalCount = filesInDir.length;
            currentFileCount = 0;
            currentFileName = "";
            List<ReportAttachment> listOfAttachments = new ArrayList<>();
            List<MultipartBody.Part> listOfAttachmentParts = new ArrayList<>();

            for (int i = 0; i < filesInDir.length; i++) {
                // Each file becomes a multipart part named "files", with this activity passed in
                // as the receiver of progress events, plus a metadata entry holding its filename
                // and an empty description.
                listOfAttachmentParts.add(ReportUtil.prepareFilePart("files", filesInDir[i], getApplicationContext(), this));

                ReportAttachment attachment = new ReportAttachment();
                attachment.setFilename(filesInDir[i].getName());
                attachment.setDescription("");
                listOfAttachments.add(attachment);
            }

            reportVol.setReportAttachments(listOfAttachments);

            // The report, now listing its attachment names, is sent as a JSON part next to the
            // file parts.
            String reportJson = gson.toJson(reportVol);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), reportJson);

            Call<ReportVoluntary> call = reportService.createVoluntaryWithAttachments(listOfAttachmentParts, requestBody, accessToken);
            // The progress dialog is shown only on this path; the request without files shows
            // none.
            ReportUtil.showProgressDialog(this);
            call.enqueue(new Callback<ReportVoluntary>() {
                @Override
                public void onResponse(Call<ReportVoluntary> call, Response<ReportVoluntary> response) {
                    ReportVoluntary serverReport = response.body();

                    // Only HTTP 200 counts as success; any other code or a transport failure
                    // stores the report as an unsynced draft and shows the failure dialog.
                    if (response.code() == 200) {
                        successfullSave(serverReport);
                    }
                    else {
                        reportVol.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(TuaVoluntaryReportActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportVoluntary> call, Throwable t) {
                    System.out.println("Error");
                    reportVol.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(TuaVoluntaryReportActivity.this);
                }
            });
        }
        else {
            // Without attachments the report object itself is passed as the request body.
            Call<ReportVoluntary> call =  reportService.createVoluntary(reportVol, accessToken);
            call.enqueue(new Callback<ReportVoluntary>() {
                @Override
                public void onResponse(Call<ReportVoluntary> call, Response<ReportVoluntary> response) {
                    ReportVoluntary serverReport = response.body();
                    if (response.code() == 200) {
                        successfullSave(serverReport);

                    }
                    else {
                        reportVol.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(TuaVoluntaryReportActivity.this);
                    }
                }
                @Override
                public void onFailure(Call<ReportVoluntary> call, Throwable t) {
                    System.out.println("Error");
                    reportVol.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(TuaVoluntaryReportActivity.this);
                }
            });
        }
    }

    /**
     * Only the date text and the description are required; empty airports or flight number (the
     * null placeholders) still pass.
     */
    private boolean validateData() {
        boolean valid = true;

        String eventDate = editTextDate.getText().toString();
        String description = editTextDesc.getText().toString();

        if (eventDate.equals("") || description.equals("")) {
            valid = false;
        }

        if (!valid) {
            AlertDialog.Builder builder = new AlertDialog.Builder( this, R.style.DialogThemeWarning);
            builder.setMessage(getString(R.string.isdr_dialog_warning));
            builder.setTitle(getString(R.string.common_warning));

            builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }

        return valid;
    }

    /**
     * Copies the server's id, sign, title, creation time and type into reportVol and marks it and
     * each attachment synced. Nothing is changed or stored when the 200 response has no body.
     */
    private void successfullSave(ReportVoluntary serverReport) {
        // The old name is kept because reportCodeDir is replaced below, and the old directory and
        // JSON file still have to be found under it.
        String oldReportCodeDir = reportCodeDir;
        if (serverReport != null) {
            reportVol.setReportIdSign(serverReport.getReportIdSign());

            reportVol.setSynced(true);
            reportVol.setReportId(serverReport.getReportId());
            reportVol.setDirUUID(serverReport.getReportIdSign());
            reportVol.setTitle(serverReport.getTitle());
            reportVol.setCreated(serverReport.getCreated());
            reportVol.setReportType(serverReport.getReportType());

            //uradi postavljanje da su svi attachmenti u reportu sync
            if (reportVol.getReportAttachments() != null) {
                for (int i = 0; i < reportVol.getReportAttachments().size(); i++) {
                    reportVol.getReportAttachments().get(i).setSynced(true);
                }
            }

            // From here on the report lives under the server sign, so later attachment screens and
            // offlineStore use the new name.
            reportCodeDir = reportVol.getReportIdSign();

            //rename directory
            FileUtil.renameDirectory(this.getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldReportCodeDir, this.getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + serverReport.getReportIdSign());

            //delete json file
            FileUtil.deleteFile(this.getExternalFilesDir(null) +"/" + Consts.JSON_DATA_REPORT + "/" + oldReportCodeDir + Consts.EXTENSION);

            //store to file
            offlineStore();

            //dialog success
            ReportUtil.showDialogSuccess(this, serverReport.getReportIdSign());
        }
    }

    private void terminateActivity() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up button asks for confirmation, and saves through that dialog, only while the
        // report is unsynced; a synced report closes at once.
        if (id == android.R.id.home) {
            if (!reportVol.isSynced()) {
                builder.create().show();
            }
            else {
                terminateActivity();
            }

            return true;
        }

        if (id == R.id.action_delete) {
            builderDelete.create().show();
        }

        // The attachments screen gets the current directory name and the sync state.
        if (id == R.id.action_attachments) {
            Intent intent = new Intent(this, ReportAttachmentsActivity.class);
            intent.putExtra("reportCodeDir", reportCodeDir);
            if (reportVol != null) {
                intent.putExtra("synced", reportVol.isSynced());
            }
            else {
                intent.putExtra("synced", false);
            }

            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reports, menu);

        // A synced report cannot be deleted from this screen, so the delete action is hidden.
        if (reportVol.isSynced()) {
            MenuItem item = menu.findItem(R.id.action_delete);
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        // A new report asks before closing so it can be saved as a draft. An existing report
        // closes without saving the form, unlike the up button.
        if (!alreadyExist) {
            builder.create().show();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Called during a multipart upload; moves the shared progress bar and its percentage text.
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
        ReportUtil.getProgressBar().setProgress(100);
    }

    /**
     * Events for the same file repeat, so the counter only advances when the file name changes:
     * names a, a, b give count 2 and the text "2/total".
     */
    @Override
    public void onUploadingFile(String fileName) {
        if (this.currentFileName.equals(fileName)) {
            return;
        }

        currentFileCount++;
        this.currentFileName = fileName;

        ReportUtil.getTxtFileText().setText(fileName);
        ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount + "/" + attachmentsTotalCount);
    }

    /**
     * Dialogs held by ReportUtil are dismissed so none stays open after this activity is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ReportUtil.getAlertDialog() != null)
            ReportUtil.getAlertDialog().dismiss();

        if (ReportUtil.getAlertDialogSuccess() != null)
            ReportUtil.getAlertDialogSuccess().dismiss();

        if (ReportUtil.getAlertDialogFailure() != null)
            ReportUtil.getAlertDialogFailure().dismiss();
    }

    /**
     * Confirming removes only the JSON file of this report under its current name and then closes
     * the screen; the attachment directory is left in place.
     */
    private void createDeleteAlertDialog() {
        builderDelete = new AlertDialog.Builder(this);
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FileUtil.deleteFile(TuaVoluntaryReportActivity.this.getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir + Consts.EXTENSION);
                terminateActivity();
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
