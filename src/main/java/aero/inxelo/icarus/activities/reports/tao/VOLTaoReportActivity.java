/*
 * Collects, stores offline and uploads a voluntary report whose type is set to "VOL-TAO". onCreate
 * loads the dropdown lists from shared preferences, then either restores a stored report by its
 * directory key or starts a new one, and wires the buttons. The form fields are copied into the
 * shared reportVOL object by saveData. submitToServer then sends that object either as a multipart
 * upload with the files in the report's attachment folder or as a plain request. A successful
 * response moves the report to the server-assigned key and marks it synced; any other outcome
 * stores it offline as unsynced. Upload progress arrives through the callback interface and is
 * shown in the dialog that ReportUtil holds.
 */
package aero.inxelo.icarus.activities.reports.tao;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerAircraftAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerAirportAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerFlightNumberAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerStringAdapter;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.model.report.tao.ReportVOLTAO;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Implements the upload callbacks because this activity is passed as the listener to every file
 * part built in submitToServer.
 */
public class VOLTaoReportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    /**
     * Reads and writes report JSON files keyed by the report's directory name.
     */
    private OfflineManagerReports offlineManagerReports;
    private ReportService reportService;
    /**
     * Single report instance that the form, offline storage and the server requests all share; it
     * is created or loaded in checkAlreadyExistReport before any handler can run.
     */
    private ReportVOLTAO reportVOL;

    /**
     * Close-confirmation dialog; its "yes" branch saves unsynced data before finishing.
     */
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderDelete;

    private String accessToken;

    private Spinner spinnerAirportDeparture;
    private Spinner spinnerAirportArrival;
    private Spinner spinnerAircrafts;
    private Spinner spinnerFlightNumber;
    private Spinner spinnerSafetySystem;

    private RadioGroup radioGroupLikelihood;
    private RadioGroup radioGroupConsequence;

    /**
     * Each of these lists has a null (or, for system safety, an empty string) at index 0, so
     * spinner position 0 means "nothing chosen" and later positions map one-to-one to list
     * indices.
     */
    private List<Airport> listOfAirports;
    private List<FlightNumber> listOfFlightNumber;
    private List<Aircraft> listOfAircrafts;
    private List<String> listOfSystemSafety;

    private SpinnerFlightNumberAdapter flightNumberAdapter;
    private SpinnerAirportAdapter airportAdapter;
    private SpinnerAircraftAdapter aircraftAdapter;
    private SpinnerStringAdapter systemSafetyAdapter;

    private EditText editTextDate;
    private EditText editTextStation;
    private EditText editTextEvent;
    private EditText editTextSuggestions;
    private EditText editTextPlaceSpecific;
    private EditText editTextConsequences;

    private Button btnSubmit;
    private SharedPreferences preferences;

    /**
     * Key shared by the JSON file name and the attachments folder; successfullSave replaces it
     * with the server's report sign.
     */
    private String reportCodeDir;
    /**
     * True when the activity was opened for a report already in offline storage.
     */
    private boolean alreadyExist;

    private Gson gson = new Gson();

    /**
     * Upload counters reset per submission and advanced in onUploadingFile to show "current/total"
     * in the progress dialog.
     */
    private int currentFileCount = 0;
    private String currentFileName = "";
    private int attachmentsTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voltao_report);

        getSupportActionBar().setTitle(getString(R.string.reports_choose_tao_vol));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // An empty token is used when none is stored, so requests are still sent and the server
        // decides.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        accessToken = preferences.getString("access_token", "");
        offlineManagerReports = new OfflineManagerReports(this);
        reportService = ApiClient.getApiClient().create(ReportService.class);

        spinnerAirportDeparture = findViewById(R.id.spinnerAirportDeparture);
        spinnerAirportArrival = findViewById(R.id.spinnerAirportArrival);
        spinnerAircrafts = findViewById(R.id.spinnerAircraft);
        spinnerFlightNumber = findViewById(R.id.spinnerFlightNumber);
        spinnerSafetySystem = findViewById(R.id.spinnerSafetySystem);
        radioGroupLikelihood = findViewById(R.id.radioGroupLikelihood);
        radioGroupConsequence = findViewById(R.id.radioGroupConsequence);

        // The spinners must be filled here, before checkAlreadyExistReport runs, because restoring
        // a report looks up positions in their adapters.
        createDeleteAlertDialog();
        initializeSpinners();

        editTextPlaceSpecific = findViewById(R.id.inputVOLTaoPlaceSpecific);
        editTextDate = findViewById(R.id.inputVOLTaoDate);
        editTextStation = findViewById(R.id.inputVOLTaoPlace);
        editTextEvent = findViewById(R.id.inputVOLTaoDescription);
        editTextSuggestions = findViewById(R.id.inputVOLTaoSuggestions);
        editTextConsequences = findViewById(R.id.inputVOLTaoConsequences);

        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        Intent intent = getIntent();
        // Both extras are required; the report key chooses which JSON file and attachment folder
        // this screen works on.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        alreadyExist = intent.getExtras().getBoolean("alreadyExist");
        // Runs after every view and adapter is bound, since it writes stored values into them.
        checkAlreadyExistReport(alreadyExist);

        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only unsynced reports are written back, so a closed synced report's stored copy
                // is left untouched.
                if (!reportVOL.isSynced()) {
                    saveData();
                    offlineStore();
                }
                finish();
            }
        });

        builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers start at the current local date and time.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(VOLTaoReportActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                        // The time picker is opened only when the date picker view is still on
                        // screen.
                        if (view.isShown()) {
                            TimePickerDialog timePickerDialog = new TimePickerDialog(VOLTaoReportActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timeView, int hourOfDay, int minute) {

                                    // Hour and minute are zero-padded but month and day are not,
                                    // and the zero-based month is shifted by one, so monthOfYear
                                    // 0, dayOfMonth 7, 9:05 gives "<year>-1-7 09:05".
                                    String zeroBefore = hourOfDay < 10 ? "0" : "";
                                    String zeroBeforeMinutes = minute < 10 ? "0" : "";

                                    editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + zeroBefore + hourOfDay + ":" + zeroBeforeMinutes + minute);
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
                // The form is copied into reportVOL first so the submitted object carries the
                // current field values.
                saveData();
                submitToServer();
            }
        });

    }

    /**
     * Copies every form field into reportVOL. If no radio button is checked, the id is -1 and the
     * earlier likelihood or severity is kept. Spinner positions index straight into the backing
     * lists, so a position 0 selection stores null for flight number, airports and aircraft, and
     * an empty string for system safety.
     */
    private void saveData(){
        reportVOL.setDescription(editTextEvent.getText().toString());
        reportVOL.setDateTimeLocalFormatted(editTextDate.getText().toString());
        reportVOL.setPlace(editTextStation.getText().toString());
        reportVOL.setSuggestions(editTextSuggestions.getText().toString());
        reportVOL.setPlaceSpecific(editTextPlaceSpecific.getText().toString());
        reportVOL.setConsequences(editTextConsequences.getText().toString());

        int selectedIdLikelihood  = radioGroupLikelihood.getCheckedRadioButtonId();
        int selectedIdConsequence  = radioGroupConsequence.getCheckedRadioButtonId();

        if(selectedIdLikelihood > -1){
            RadioButton radioButtonLikelihood = findViewById(selectedIdLikelihood);
            reportVOL.setLikelihood(radioButtonLikelihood.getText().toString());
        }
        if(selectedIdConsequence > -1){
            RadioButton radioButtonConsequence = findViewById(selectedIdConsequence);
            reportVOL.setSeverity(radioButtonConsequence.getText().toString());
        }

        Aircraft aircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
        Airport departureAirport = listOfAirports.get(spinnerAirportDeparture.getSelectedItemPosition());
        Airport destinationAirport = listOfAirports.get(spinnerAirportArrival.getSelectedItemPosition());
        String systemSafetySelected = listOfSystemSafety.get(spinnerSafetySystem.getSelectedItemPosition());
        FlightNumber flightNumberSelected = listOfFlightNumber.get(spinnerFlightNumber.getSelectedItemPosition());

        reportVOL.setFlightNumber(flightNumberSelected);
        reportVOL.setAirportDeparture(departureAirport);
        reportVOL.setAirportDestination(destinationAirport);
        reportVOL.setAircraft(aircraft);
        reportVOL.setSystemSafety(systemSafetySelected);

    }

    /**
     * Builds the dropdowns from JSON lists cached in shared preferences and prepends a null entry
     * to each as the empty choice. Departure and arrival share one list and adapter, so they offer
     * the same airports. The system-safety choices are fixed strings, also with an empty first
     * entry.
     */
    private void initializeSpinners(){

        String jsonSpinnerAirport = preferences.getString("listAirports", null);
        String jsonSpinnerFlightNumber = preferences.getString("listFlightNumbers", null);
        String jsonSpinnerAircrafts = preferences.getString("listAircrafts", null);

        Type type = new TypeToken<List<Airport>>(){}.getType();
        listOfAirports = gson.fromJson(jsonSpinnerAirport, type);
        listOfAirports.add(0, null);

        Type typeFlightNumber = new TypeToken<List<FlightNumber>>(){}.getType();
        listOfFlightNumber = gson.fromJson(jsonSpinnerFlightNumber, typeFlightNumber);
        listOfFlightNumber.add(0, null);

        Type typeAircraft = new TypeToken<List<Aircraft>>(){}.getType();
        listOfAircrafts = gson.fromJson(jsonSpinnerAircrafts, typeAircraft);
        listOfAircrafts.add(0, null);

        airportAdapter = new SpinnerAirportAdapter(VOLTaoReportActivity.this, R.layout.spinner_language_item, listOfAirports);
        flightNumberAdapter = new SpinnerFlightNumberAdapter(VOLTaoReportActivity.this, R.layout.spinner_language_item, listOfFlightNumber);
        aircraftAdapter = new SpinnerAircraftAdapter(VOLTaoReportActivity.this, R.layout.spinner_language_item, listOfAircrafts);

        spinnerAirportDeparture.setAdapter(airportAdapter);
        // The same adapter instance backs both airport spinners; each spinner keeps its own
        // selection.
        spinnerAirportArrival.setAdapter(airportAdapter);
        spinnerAircrafts.setAdapter(aircraftAdapter);
        spinnerFlightNumber.setAdapter(flightNumberAdapter);

        listOfSystemSafety = new ArrayList<>();
        listOfSystemSafety.add("");
        listOfSystemSafety.add("SI");
        listOfSystemSafety.add("SMS");
        listOfSystemSafety.add("SeMS");

        systemSafetyAdapter = new SpinnerStringAdapter(VOLTaoReportActivity.this, R.layout.spinner_language_item, listOfSystemSafety);
        spinnerSafetySystem.setAdapter(systemSafetyAdapter);

    }

    /**
     * For a stored report, parses its JSON file and pushes each value back into the form;
     * otherwise creates a fresh report. Spinner selections are found through the same adapters
     * used for choosing, so a stored object that the adapter cannot locate does not select its
     * entry.
     */
    private void checkAlreadyExistReport(boolean alreadyExist){
        if (alreadyExist) {
            String fileJsonData = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            reportVOL = gson.fromJson(fileJsonData, ReportVOLTAO.class);

            editTextDate.setText(reportVOL.getDateTimeLocalFormatted());
            editTextEvent.setText(reportVOL.getDescription());
            editTextStation.setText(reportVOL.getPlace());
            editTextSuggestions.setText(reportVOL.getSuggestions());
            editTextPlaceSpecific.setText(reportVOL.getPlaceSpecific());
            editTextConsequences.setText(reportVOL.getConsequences());

            int positionFlightNumber = flightNumberAdapter.getPosition(reportVOL.getFlightNumber());
            spinnerFlightNumber.setSelection(positionFlightNumber);

            int positionDeparture = airportAdapter.getPosition(reportVOL.getAirportDeparture());
            spinnerAirportDeparture.setSelection(positionDeparture);

            int positionDestination = airportAdapter.getPosition(reportVOL.getAirportDestination());
            spinnerAirportArrival.setSelection(positionDestination);

            int positionAircraft = aircraftAdapter.getPosition(reportVOL.getAircraft());
            spinnerAircrafts.setSelection(positionAircraft);

            int systemSafetyPosition = systemSafetyAdapter.getPosition(reportVOL.getSystemSafety());
            spinnerSafetySystem.setSelection(systemSafetyPosition);

            // saveData stores the checked button's text, so this round trip works only while
            // buttons 1 to 4 are labelled "1" to "4"; any other non-null value selects the fifth
            // button.
            if (reportVOL.getLikelihood() != null) {
                if (reportVOL.getLikelihood().equals("1")) {
                    radioGroupLikelihood.check(R.id.likelihood1);
                } else if (reportVOL.getLikelihood().equals("2")) {
                    radioGroupLikelihood.check(R.id.likelihood2);
                } else if (reportVOL.getLikelihood().equals("3")) {
                    radioGroupLikelihood.check(R.id.likelihood3);
                } else if (reportVOL.getLikelihood().equals("4")) {
                    radioGroupLikelihood.check(R.id.likelihood4);
                } else{
                    radioGroupLikelihood.check(R.id.likelihood5);
                }
            }

            // Same scheme for severity: "A" to "D" map to the first four buttons and any other
            // non-null value to the fifth.
            if (reportVOL.getSeverity() != null) {
                if (reportVOL.getSeverity().equals("A")) {
                    radioGroupConsequence.check(R.id.consequence1);
                } else if (reportVOL.getSeverity().equals("B")) {
                    radioGroupConsequence.check(R.id.consequence2);
                } else if (reportVOL.getSeverity().equals("C")) {
                    radioGroupConsequence.check(R.id.consequence3);
                } else if (reportVOL.getSeverity().equals("D")) {
                    radioGroupConsequence.check(R.id.consequence4);
                } else {
                    radioGroupConsequence.check(R.id.consequence5);
                }
            }

            // A report already accepted by the server is shown read-only.
            if (reportVOL.isSynced()) {
                disableAllEntries();
            }

        }else{
            // New reports get their type here; successfullSave later replaces it with the type the
            // server returns.
            reportVOL = new ReportVOLTAO();
            reportVOL.setReportType("VOL-TAO");
        }
    }

    /**
     * Stamps the report with the user details from preferences and the current directory key, then
     * writes the whole object as JSON under that key. Because dirUUID is set from reportCodeDir on
     * every call, the file name follows whatever reportCodeDir holds at that moment.
     */
    private void offlineStore() {
        String userName = preferences.getString("user_name", "");
        String userSurname = preferences.getString("user_surname", "");
        String userId = preferences.getString("user_id", "");

        User user = new User();
        user.setName(userName);
        user.setSurname(userSurname);
        user.setUserId(userId);

        reportVOL.setUserCreated(user);
        reportVOL.setDirUUID(reportCodeDir);
        String jsonContent = gson.toJson(reportVOL);
        offlineManagerReports.saveToStore(jsonContent, reportVOL.getDirUUID(), false);
    }

    /**
     * Sends the report after validation. If the report's attachment folder holds files, each
     * becomes a multipart part and a matching attachment entry, and the report JSON goes along as
     * a separate metadata part. With no folder or an empty one, listFiles yields null or zero
     * items and the plain endpoint is used. Only HTTP 200 counts as success; any other code or a
     * transport failure stores the report offline as unsynced and shows the failure dialog.
     */
    private void submitToServer() {

        if (!validateData()) {
            return;
        }

        // Folder layout is external files dir / ATTACHMENTS / report key, the same path that
        // successfullSave renames.
        File dir = new File(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir);
        File[] listOfFiles = dir.listFiles();
        if (listOfFiles != null && listOfFiles.length > 0) {
            // Counters are reset before the parts are built so the progress text starts at 1 for
            // each submission.
            attachmentsTotalCount = listOfFiles.length;
            currentFileCount = 0;
            currentFileName = "";
            List<ReportAttachment> listOfAttachments = new ArrayList<>();
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < listOfFiles.length; i++) {
                // Every part uses the form field name "files" and reports its progress to this
                // activity.
                MultipartBody.Part part = ReportUtil.prepareFilePart("files", listOfFiles[i], getApplicationContext(), this);
                parts.add(part);
                ReportAttachment reportAttachment = new ReportAttachment();
                reportAttachment.setFilename(listOfFiles[i].getName());
                // Attachment entries are built in the same order as the parts and carry the file
                // name with an empty description.
                reportAttachment.setDescription("");
                listOfAttachments.add(reportAttachment);
            }
            reportVOL.setReportAttachments(listOfAttachments);
            String jsonContent = gson.toJson(reportVOL);
            // The metadata part is the full report serialized after the attachment list is set, so
            // the server receives the file names too.
            RequestBody requestBodyMetadata = RequestBody.create(MediaType.parse("application/json"), jsonContent);

            Call<ReportVOLTAO> call = reportService.createVoluntaryTaoWithAttachments(parts, requestBodyMetadata, accessToken);

            //SHOW PROGRESS
            ReportUtil.showProgressDialog(VOLTaoReportActivity.this);
            call.enqueue(new Callback<ReportVOLTAO>() {
                @Override
                public void onResponse(Call<ReportVOLTAO> call, Response<ReportVOLTAO> response) {
                    ReportVOLTAO reportVOLTaoOutput = response.body();
                    // A 200 response with an empty body reaches successfullSave with null, which
                    // leaves the report unchanged.
                    if (response.code() == 200) {
                        successfullSave(reportVOLTaoOutput);
                    } else {
                        // Keeping the report unsynced and stored lets the user reopen it and
                        // submit again.
                        reportVOL.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(VOLTaoReportActivity.this);
                    }


                }

                @Override
                public void onFailure(Call<ReportVOLTAO> call, Throwable t) {
                    System.out.println("Error");
                    reportVOL.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(VOLTaoReportActivity.this);
                }
            });
        }else{
            // Without attachments the report object itself is the request body.
            reportService.createVoluntaryTao(reportVOL, accessToken).enqueue(new Callback<ReportVOLTAO>() {
                @Override
                public void onResponse(Call<ReportVOLTAO> call, Response<ReportVOLTAO> response) {
                    ReportVOLTAO reportVOLTaoOutput = response.body();
                    if (response.code() == 200) {
                        successfullSave(reportVOLTaoOutput);
                    } else {
                        reportVOL.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(VOLTaoReportActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportVOLTAO> call, Throwable t) {
                    System.out.println("Error");
                    reportVOL.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(VOLTaoReportActivity.this);
                }
            });

        }


    }

    /**
     * Only the date and the description are required; if either is empty, a warning dialog is
     * shown and false stops the submission.
     */
    private boolean validateData() {
        if (editTextDate.getText().toString().equals("") || editTextEvent.getText().toString().equals("")) {
            AlertDialog.Builder warningDialog = new AlertDialog.Builder(this, R.style.DialogThemeWarning);
            warningDialog.setMessage(getString(R.string.isdr_dialog_warning));
            warningDialog.setTitle(getString(R.string.common_warning));
            warningDialog.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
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
     * Moves a freshly accepted report from its local key to the server-assigned report sign. The
     * old key is captured first because reportCodeDir is overwritten before offlineStore runs.
     * offlineStore takes its file name from reportCodeDir, so this order makes the synced JSON
     * land under the new key, while the old JSON file is deleted and the attachment folder renamed
     * to match.
     */
    private void successfullSave(ReportVOLTAO reportVOLTaoOutput) {

        String oldDirUUID = reportCodeDir;

        if (reportVOLTaoOutput != null) {
            reportVOL.setReportIdSign(reportVOLTaoOutput.getReportIdSign());
            reportVOL.setSynced(true);
            reportVOL.setReportId(reportVOLTaoOutput.getReportId());
            reportVOL.setDirUUID(reportVOLTaoOutput.getReportIdSign());
            reportVOL.setTitle(reportVOLTaoOutput.getTitle());
            reportVOL.setCreated(reportVOLTaoOutput.getCreated());
            reportVOL.setReportType(reportVOLTaoOutput.getReportType());

            // Attachments sent in this request are flagged synced along with the report.
            if(reportVOL.getReportAttachments() != null){
                for(int i=0;i<reportVOL.getReportAttachments().size();i++){
                    reportVOL.getReportAttachments().get(i).setSynced(true);
                }
            }

            // From here on the attachments screen and the delete action work with the new key.
            reportCodeDir = reportVOL.getReportIdSign();

            // Rename attachments folder and delete json file
            FileUtil.renameDirectory(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldDirUUID, getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportVOLTaoOutput.getReportIdSign());
            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + oldDirUUID + Consts.EXTENSION);
            offlineStore();

            //SHOW DIALOG THAT EVERYTHING IS OK
            ReportUtil.showDialogSuccess(VOLTaoReportActivity.this, reportVOLTaoOutput.getReportIdSign());
        }

    }

    private void terminateActivity() {
        finish();
    }

    /**
     * The home arrow asks for confirmation only when there is unsynced data to lose. The
     * attachments item passes the current key and sync state so the next screen opens the right
     * folder and knows whether the report was already sent.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (!reportVOL.isSynced()) {
                builder.create().show();
            }else{
                finish();
            }
            return true;
        }

        if(id == R.id.action_delete){
            builderDelete.create().show();
        }

        if(id == R.id.action_attachments){
            Intent intent = new Intent(VOLTaoReportActivity.this, ReportAttachmentsActivity.class);
            intent.putExtra("reportCodeDir", reportCodeDir);
            if (reportVOL != null) {
                intent.putExtra("synced", reportVOL.isSynced());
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
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        // A synced report cannot be deleted from this screen, so its delete item is hidden.
        if (reportVOL.isSynced()){
            menu.findItem(R.id.action_delete).setVisible(false);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A new report asks before closing, while a report loaded from storage closes directly
        // without calling saveData.
        if(!alreadyExist) {
            builder.create().show();
        }else{
            super.onBackPressed();
        }

    }

    /**
     * Moves the progress bar and percentage text of the dialog that ReportUtil holds, so it needs
     * that dialog to have been shown in submitToServer.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        System.out.println("Postotak: " + percentage);
        ReportUtil.getProgressBar().setProgress(percentage);
        ReportUtil.getTxtPercentage().setText(percentage+"%");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // Sets the bar to full once the upload body has been written.
        ReportUtil.getProgressBar().setProgress(100);
    }

    /**
     * This can fire more than once for the same file; the counter moves only when the name
     * changes, so three files show "1/3", "2/3" and "3/3".
     */
    @Override
    public void onUploadingFile(String fileName) {
        if(currentFileName.equals(fileName)){ return; }
        currentFileCount++;
        currentFileName = fileName;
        ReportUtil.getTxtFileText().setText(fileName);
        ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount + "/" + attachmentsTotalCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dialogs held by ReportUtil are dismissed here so none stay attached to this activity
        // after it is destroyed.
        if(ReportUtil.getAlertDialog() != null){
            ReportUtil.getAlertDialog().dismiss();
        }

        if(ReportUtil.getAlertDialogSuccess() != null){
            ReportUtil.getAlertDialogSuccess().dismiss();
        }

        if(ReportUtil.getAlertDialogFailure() != null){
            ReportUtil.getAlertDialogFailure().dismiss();
        }
    }

    /**
     * Deleting removes only the report's JSON file, not its attachment folder. The click handler
     * reads reportCodeDir when it runs, so it uses the current key, including one replaced after a
     * successful submission.
     */
    private void createDeleteAlertDialog() {
        builderDelete = new AlertDialog.Builder(this);
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir + Consts.EXTENSION);
                finish();
            }
        });

        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Locks every input of a synced report; the radio groups' children are disabled one by one
     * because disabling a RadioGroup leaves its buttons clickable.
     */
    private void disableAllEntries() {
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));
        editTextDate.setEnabled(false);
        editTextEvent.setEnabled(false);
        editTextSuggestions.setEnabled(false);
        editTextStation.setEnabled(false);
        editTextPlaceSpecific.setEnabled(false);
        editTextConsequences.setEnabled(false);
        spinnerFlightNumber.setEnabled(false);
        spinnerAircrafts.setEnabled(false);
        spinnerAirportArrival.setEnabled(false);
        spinnerAirportDeparture.setEnabled(false);
        spinnerSafetySystem.setEnabled(false);
        radioGroupLikelihood.setEnabled(false);
        for (int i = 0; i < radioGroupLikelihood.getChildCount(); i++) {
            radioGroupLikelihood.getChildAt(i).setEnabled(false);
        }
        radioGroupConsequence.setEnabled(false);
        for (int i = 0; i < radioGroupConsequence.getChildCount(); i++) {
            radioGroupConsequence.getChildAt(i).setEnabled(false);
        }
    }

}
