/*
 * Lets the user fill in, save locally and upload an OBG safety report built from text fields,
 * seven checkboxes and six spinners. onCreate wires the views, fills the spinners from lists kept
 * in shared preferences, then either loads a stored report by its reportCodeDir key or starts a
 * new one. saveData copies the form into the shared reportOBG object, offlineStore writes it as
 * JSON, and submitToServer posts it with or without the files in the report's attachments
 * directory. A 200 reply marks the report synced and moves its files and JSON to the server-given
 * reportIdSign; any other outcome keeps it stored unsynced.
 */
package aero.inxelo.icarus.activities.reports.azn;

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
import aero.inxelo.icarus.model.report.azn.ReportOBG;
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
 * Also acts as the upload progress listener for the multipart request, so the callbacks at the end
 * of the class drive the progress dialog owned by ReportUtil.
 */
public class OBGAmasActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {
    private Spinner spinnerAirportDeparture;
    private Spinner spinnerAirportArrival;
    private Spinner spinnerAircrafts;
    private Spinner spinnerFlightNumber;
    private Spinner spinnerFlightPhases;
    private Spinner spinnerReportEvents;
    /**
     * The airport, flight number and aircraft lists carry a null at index 0, so spinner position 0
     * means no choice and every other position maps directly to a list entry.
     */
    private List<Airport> listOfAirports;
    private List<FlightNumber> listOfFlightNumber;
    private List<Aircraft> listOfAircrafts;
    private List<String> listOfFlightPhases;
    private SpinnerAircraftAdapter aircraftAdapter;
    private SpinnerAirportAdapter airportAdapter;
    private SpinnerFlightNumberAdapter flightNumberAdapter;
    private SpinnerStringAdapter flightPhasesAdapter;
    private ReportService reportService;
    /**
     * Single report object shared by saving, storing, submitting and the menu; it is set in
     * checkAlreadyExistReport during onCreate and never null after that.
     */
    private ReportOBG reportOBG;
    private Gson gson = new Gson();
    private OfflineManagerReports offlineManagerReports;
    private String accessToken;
    private SharedPreferences preferences;
    /**
     * Key used both as the attachments subdirectory name and as the JSON file name; after a
     * successful upload it is replaced by the server's reportIdSign.
     */
    private String reportCodeDir; // UUID nastalog reporta
    /**
     * True when the report was opened from local storage; onBackPressed uses it to decide whether
     * to show the close dialog.
     */
    private boolean alreadyExist;
    /**
     * Close dialog shared by the Cancel button, the up arrow and the back key; its Yes button
     * saves an unsynced report before finishing.
     */
    private AlertDialog.Builder builder;
    /**
     * Delete confirmation dialog, built once in createDeleteAlertDialog and shown from the delete
     * menu item.
     */
    private AlertDialog.Builder builderDelete;
    private List<String> listOfReportEvents;
    private SpinnerStringAdapter reportEventsAdapter;
    private EditText editTextDate;
    private EditText editTextStation;
    private EditText editTextEvent;
    private EditText editTextEventDetails;
    private EditText editTextSuggestions;
    private Button btnSubmit;
    private CheckBox checkBoxOBG1;
    private CheckBox checkBoxOBG2;
    private CheckBox checkBoxOBG3;
    private CheckBox checkBoxOBG4;
    private CheckBox checkBoxOBG5;
    private CheckBox checkBoxOBG6;
    private CheckBox checkBoxOBG7;

    /* UPLOAD FILES */
    private int currentFileCount = 0;
    /**
     * Name of the file being uploaded; onUploadingFile compares against it so repeated callbacks
     * for the same file do not raise the counter.
     */
    private String currentFileName = "";
    /**
     * Number of files in the current upload, used as the denominator of the "n/total" text.
     */
    private int attachmentsTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obgamas);
        // Navigation in Activity
        getSupportActionBar().setTitle(getString(R.string.reports_choose_amas_obg));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The access token and the user fields read later in offlineStore both come from these
        // default preferences; an empty token is sent unchanged if none is stored.
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        accessToken = preferences.getString("access_token", "");
        offlineManagerReports = new OfflineManagerReports(this);
        // Get Services
        reportService = ApiClient.getApiClient().create(ReportService.class);

        // All views must be found before initializeSpinners and checkAlreadyExistReport run,
        // because both use them.
        spinnerAirportDeparture = findViewById(R.id.spinnerAirportDeparture);
        spinnerAirportArrival = findViewById(R.id.spinnerAirportArrival);
        spinnerAircrafts = findViewById(R.id.spinnerAircraft);
        spinnerFlightNumber = findViewById(R.id.spinnerFlightNumber);
        spinnerFlightPhases = findViewById(R.id.spinnerFlightPhase);
        spinnerReportEvents = findViewById(R.id.spinnerReportEvent);

        checkBoxOBG1 = findViewById(R.id.checkbox_obg1);
        checkBoxOBG2 = findViewById(R.id.checkbox_obg2);
        checkBoxOBG3 = findViewById(R.id.checkbox_obg3);
        checkBoxOBG4 = findViewById(R.id.checkbox_obg4);
        checkBoxOBG5 = findViewById(R.id.checkbox_obg5);
        checkBoxOBG6 = findViewById(R.id.checkbox_obg6);
        checkBoxOBG7 = findViewById(R.id.checkbox_obg7);

        // Built early so the delete menu item always has a dialog to show.
        createDeleteAlertDialog();

        // Init spinners with stored lists
        initializeSpinners();
        // Controls on page
        editTextDate = findViewById(R.id.inputISRDate);
        editTextStation = findViewById(R.id.inputAmasISRStation);
        editTextEvent = findViewById(R.id.inputISREvent);
        editTextEventDetails = findViewById(R.id.inputISREventDetails);
        editTextSuggestions = findViewById(R.id.inputISRSuggestions);
        // The EditTexts are assigned before checkAlreadyExistReport is called, since that method
        // writes a stored report's values into them.
        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);
        // Get info regarding the new/already existing report
        Intent intent = getIntent();
        // The caller must pass both extras; getExtras() is used without a null check.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        alreadyExist = intent.getExtras().getBoolean("alreadyExist");
        // Must run after initializeSpinners because it looks up stored values through the spinner
        // adapters, and before the menu is created because onCreateOptionsMenu reads reportOBG.
        checkAlreadyExistReport(alreadyExist);
        // Diallog message when user clicks at back arrow
        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Save unsynced report locally before closing
                if (!reportOBG.isSynced()) {
                    // saveData has to run first so the stored JSON holds what is on screen, not
                    // the last saved state.
                    saveData();
                    offlineStore();
                }
                finish();
            }
        });

        // User cancelled the dialog, stay on activity
        builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        // Date picker
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                // The current date and time only seed the pickers; the field text is set when the
                // time is chosen.
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int hour = c.get(Calendar.HOUR_OF_DAY);
                int minute = c.get(Calendar.MINUTE);
                DatePickerDialog datePickerDialog = new DatePickerDialog(OBGAmasActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker dp, int year, int monthOfYear, int dayOfMonth) {
                                // The time picker opens only while the date picker view is on
                                // screen, so the date step is always followed by a separate time
                                // choice.
                                if (dp.isShown()) {
                                    // Time picker
                                    TimePickerDialog mTimePicker = new TimePickerDialog(OBGAmasActivity.this,
                                            new TimePickerDialog.OnTimeSetListener() {
                                                @Override
                                                public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                                    String selectedHourFormatted = "";
                                                    String selectedMinuteFormatted = "";

                                                    // Hours and minutes below 10 get a leading zero but
                                                    // month and day do not, since monthOfYear is
                                                    // zero-based plus one. For the third month, ninth
                                                    // day, 7:05 the text ends "-3-9 07:05".
                                                    if (selectedHour < 10) {
                                                        selectedHourFormatted = "0";
                                                    }
                                                    if (selectedMinute >= 10) {
                                                        selectedMinuteFormatted = "";
                                                    } else {
                                                        selectedMinuteFormatted = "0";
                                                    }
                                                    // The date is stored as text only, in the form
                                                    // year-month-day hours:minutes, and is sent as the
                                                    // report's local date time.
                                                    editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + selectedHourFormatted + selectedHour + ":" + selectedMinuteFormatted + selectedMinute);
                                                }
                                            }, hour, minute, true);
                                    mTimePicker.show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });
        // Buttons functionality
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel shows the same close dialog as the up arrow, so an unsynced report is
                // saved locally before finishing.
                builder.create().show();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is copied into reportOBG first so both the request and any offline
                // fallback use current values.
                saveData();
                submitToServer();
            }
        });
    }

    /*
     * Get data from input fields
     */
    private void saveData() {
        // Reads every input into reportOBG without validation; the checkboxes map in order to
        // flight crew, cabin crew, maintenance, airport personnel, flight dispatch, ramp staff and
        // other.
        this.reportOBG.setEventIdentified(editTextEvent.getText().toString());
        this.reportOBG.setDateTimeLocalFormatted(editTextDate.getText().toString());
        this.reportOBG.setStation(editTextStation.getText().toString());
        this.reportOBG.setEventDetails(editTextEventDetails.getText().toString());
        this.reportOBG.setSuggestions(editTextSuggestions.getText().toString());
        this.reportOBG.setFlightCrew(checkBoxOBG1.isChecked());
        this.reportOBG.setCabinCrew(checkBoxOBG2.isChecked());
        this.reportOBG.setMaintenance(checkBoxOBG3.isChecked());
        this.reportOBG.setAirportPersonnel(checkBoxOBG4.isChecked());
        this.reportOBG.setFlightDispatch(checkBoxOBG5.isChecked());
        this.reportOBG.setRampStaff(checkBoxOBG6.isChecked());
        this.reportOBG.setOther(checkBoxOBG7.isChecked());
        // Spinners
        Aircraft selectedAircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
        // Spinner positions index straight into the backing lists, so position 0 on an airport,
        // aircraft or flight number spinner stores null in the report.
        Airport selectedAirportDeparture = listOfAirports.get(spinnerAirportDeparture.getSelectedItemPosition());
        Airport selectedAirportArrival = listOfAirports.get(spinnerAirportArrival.getSelectedItemPosition());
        String selectedFlightPhaseItem = listOfFlightPhases.get(spinnerFlightPhases.getSelectedItemPosition());
        String selectedEventReportItem = listOfReportEvents.get(spinnerReportEvents.getSelectedItemPosition());

        // Departure and arrival both index listOfAirports because their spinners share one
        // adapter.
        FlightNumber selectedFlightNumber = listOfFlightNumber.get(spinnerFlightNumber.getSelectedItemPosition());
        reportOBG.setFlightNumber(selectedFlightNumber);
        reportOBG.setAirportDeparture(selectedAirportDeparture);
        reportOBG.setAirportDestination(selectedAirportArrival);

        reportOBG.setAircraft(selectedAircraft);
        reportOBG.setFlightPhase(selectedFlightPhaseItem);
        reportOBG.setReportEvent(selectedEventReportItem);
    }

    /**
     * Builds the six spinner lists; airports, flight numbers and aircraft come from JSON arrays
     * under the keys listAirports, listFlightNumbers and listAircrafts, which must already be in
     * preferences.
     */
    private void initializeSpinners() {
        // Init and define spinner adapters
        String listAirports = preferences.getString("listAirports", null);
        String listFlightNumbers = preferences.getString("listFlightNumbers", null);
        String listAircrafts = preferences.getString("listAircrafts", null);
        // List of airports
        Type airportsType = new TypeToken<List<Airport>>() {
        }.getType();
        // Gson turns the stored JSON array into a list of Airport objects using the captured
        // generic type.
        listOfAirports = gson.fromJson(listAirports, airportsType);
        // The null entry at the front is the empty choice; all saved positions depend on this
        // offset.
        listOfAirports.add(0, null);
        // List of FlightNumbers
        Type flightNumbersType = new TypeToken<List<FlightNumber>>() {
        }.getType();
        listOfFlightNumber = gson.fromJson(listFlightNumbers, flightNumbersType);
        listOfFlightNumber.add(0, null);
        // List of Aircrafts
        Type aircraftsType = new TypeToken<List<Aircraft>>() {
        }.getType();
        listOfAircrafts = gson.fromJson(listAircrafts, aircraftsType);
        listOfAircrafts.add(0, null);

        // Airports
        airportAdapter = new SpinnerAirportAdapter(this, R.layout.spinner_language_item, listOfAirports);
        flightNumberAdapter = new SpinnerFlightNumberAdapter(this, R.layout.spinner_language_item, listOfFlightNumber);
        aircraftAdapter = new SpinnerAircraftAdapter(this, R.layout.spinner_language_item, listOfAircrafts);
        // One airport adapter backs both the departure and arrival spinners, so their item
        // positions always match.
        spinnerAirportDeparture.setAdapter(airportAdapter);
        spinnerAirportArrival.setAdapter(airportAdapter);
        spinnerAircrafts.setAdapter(aircraftAdapter);
        spinnerFlightNumber.setAdapter(flightNumberAdapter);
        // Flight phases
        listOfFlightPhases = new ArrayList<>();
        // Flight phases and report events are fixed strings stored verbatim in the report, and the
        // selected string is what is matched again when a stored report is reopened.
        listOfFlightPhases.add("APROXIMACIÓN");
        listOfFlightPhases.add("DESCENSO DE EMERGENCIA");
        listOfFlightPhases.add("RUTA");
        listOfFlightPhases.add("ASCENSO INICIAL");
        listOfFlightPhases.add("ATERRIZAJE");
        listOfFlightPhases.add("MANIOBRAS");
        listOfFlightPhases.add("MANTENIMIENTO");
        listOfFlightPhases.add("RETROCESO/REMOLCADO");
        listOfFlightPhases.add("APROXIMACIÓN");
        listOfFlightPhases.add("POST-IMPACTO");
        listOfFlightPhases.add("EN ESTACIONAMIENTO");
        listOfFlightPhases.add("DESPEGUE");
        listOfFlightPhases.add("RODAJE");
        listOfFlightPhases.add("DESCENSO NO CONTROLADO");
        listOfFlightPhases.add("DESCONOCIDA");
        // Unlike the three model lists, the phase and event lists have no null entry, so some
        // value is always selected.
        flightPhasesAdapter = new SpinnerStringAdapter(this, R.layout.spinner_language_item, listOfFlightPhases);
        spinnerFlightPhases.setAdapter(flightPhasesAdapter);
        // List of report event types
        listOfReportEvents = new ArrayList<>();
        listOfReportEvents.add("SEC");
        listOfReportEvents.add("ICE");
        listOfReportEvents.add("MIC");
        listOfReportEvents.add("LOLI");
        listOfReportEvents.add("USOS");
        listOfReportEvents.add("CTOL");
        listOfReportEvents.add("RI-A");
        listOfReportEvents.add("GCOL");
        listOfReportEvents.add("LALT");
        listOfReportEvents.add("CFIT");
        listOfReportEvents.add("ARC");
        listOfReportEvents.add("EVAC");
        listOfReportEvents.add("RI-VAP");
        listOfReportEvents.add("OTHR");
        listOfReportEvents.add("CABIN");
        listOfReportEvents.add("TURB");
        listOfReportEvents.add("MED");
        listOfReportEvents.add("MNT");
        listOfReportEvents.add("PUB");
        listOfReportEvents.add("SCF-NP");
        listOfReportEvents.add("SCF-PP");
        listOfReportEvents.add("F-NI");
        listOfReportEvents.add("F-POST");
        listOfReportEvents.add("BIRD");
        // The event adapter is needed by checkAlreadyExistReport to find a stored event's
        // position.
        reportEventsAdapter = new SpinnerStringAdapter(this, R.layout.spinner_language_item, listOfReportEvents);
        spinnerReportEvents.setAdapter(reportEventsAdapter);
    }

    /*
     * Check if report is already exist locally and handle it
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        // Existing reports are read from the JSON file named reportCodeDir plus Consts.EXTENSION;
        // new ones start empty with type "OBG".
        if (alreadyExist) {
            // Get json object from local storage
            String content = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            // Every field of the form is then set from this parsed object.
            reportOBG = gson.fromJson(content, ReportOBG.class);
            // Modify input fields according to data json object
            editTextDate.setText(reportOBG.getDateTimeLocalFormatted());
            editTextEvent.setText(reportOBG.getEventIdentified());
            editTextEventDetails.setText(reportOBG.getEventDetails());
            editTextStation.setText(reportOBG.getStation());
            editTextSuggestions.setText(reportOBG.getSuggestions());
            checkBoxOBG1.setChecked(reportOBG.isFlightCrew());
            checkBoxOBG2.setChecked(reportOBG.isCabinCrew());
            checkBoxOBG3.setChecked(reportOBG.isMaintenance());
            checkBoxOBG4.setChecked(reportOBG.isAirportPersonnel());
            checkBoxOBG5.setChecked(reportOBG.isFlightDispatch());
            checkBoxOBG6.setChecked(reportOBG.isRampStaff());
            checkBoxOBG7.setChecked(reportOBG.isOther());
            // getPosition finds the stored object in the adapter by equality; the positions found
            // are passed straight to setSelection.
            int flightNumberPosition = flightNumberAdapter.getPosition(reportOBG.getFlightNumber());
            spinnerFlightNumber.setSelection(flightNumberPosition);
            int airportDeparturePosition = airportAdapter.getPosition(reportOBG.getAirportDeparture());
            spinnerAirportDeparture.setSelection(airportDeparturePosition);
            int airportDestinationPosition = airportAdapter.getPosition(reportOBG.getAirportDestination());
            spinnerAirportArrival.setSelection(airportDestinationPosition);
            int aircraftPosition = aircraftAdapter.getPosition(reportOBG.getAircraft());
            spinnerAircrafts.setSelection(aircraftPosition);
            int flightPhasePosition = flightPhasesAdapter.getPosition(reportOBG.getFlightPhase());
            spinnerFlightPhases.setSelection(flightPhasePosition);
            int reportEventPosition = reportEventsAdapter.getPosition(reportOBG.getReportEvent());
            spinnerReportEvents.setSelection(reportEventPosition);

            /**
             * If report is synced, don't allow editing
             */
            if (reportOBG.isSynced()) {
                // A synced report is shown read-only.
                disableAllEntries();
            }
        } else {
            // Initialize values
            reportOBG = new ReportOBG();
            // The report type is the only value set on a new report before the user edits it.
            reportOBG.setReportType("OBG");
        }
    }

    /**
     * Disable everything on activity since the report is already synced
     */
    private void disableAllEntries() {
        // Greys the submit button and disables every text field, spinner and checkbox so a synced
        // report cannot be edited or sent again.
        btnSubmit.setEnabled(false);
        // The default colour is the visual cue that submit is off.
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));

        editTextDate.setEnabled(false);
        editTextEvent.setEnabled(false);
        editTextEventDetails.setEnabled(false);
        editTextSuggestions.setEnabled(false);
        editTextStation.setEnabled(false);
        spinnerFlightNumber.setEnabled(false);
        spinnerAircrafts.setEnabled(false);
        spinnerAirportArrival.setEnabled(false);
        spinnerAirportDeparture.setEnabled(false);
        spinnerFlightPhases.setEnabled(false);
        spinnerReportEvents.setEnabled(false);
        checkBoxOBG1.setEnabled(false);
        checkBoxOBG2.setEnabled(false);
        checkBoxOBG3.setEnabled(false);
        checkBoxOBG4.setEnabled(false);
        checkBoxOBG5.setEnabled(false);
        checkBoxOBG6.setEnabled(false);
        checkBoxOBG7.setEnabled(false);
    }

    /*
     * Save report in local storage
     */
    private void offlineStore() {
        // The creating user is rebuilt from preferences on every save, so it reflects whoever is
        // logged in at save time.
        String username = preferences.getString("user_name", "");
        String usersurname = preferences.getString("user_surname", "");
        String userID = preferences.getString("user_id", "");

        User reportUser = new User();
        reportUser.setName(username);
        reportUser.setSurname(usersurname);
        reportUser.setUserId(userID);

        // The user and directory key are set just before serialising so the stored JSON always
        // matches the current reportCodeDir.
        reportOBG.setUserCreated(reportUser);
        reportOBG.setDirUUID(reportCodeDir);
        // Save json object in local memory
        String jsonReport = gson.toJson(reportOBG);
        // The file is keyed by dirUUID, which was just set from reportCodeDir.
        offlineManagerReports.saveToStore(jsonReport, reportOBG.getDirUUID(), false);
    }

    /*
     * POST to the server
     */
    private void submitToServer() {
        // Nothing is sent and nothing is saved when the date or event text is empty; the warning
        // dialog is shown instead.
        if (!validateData()) return;
        // First search for attachments and initialize those which exists
        String path = this.getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
        // Attachments live under the app's external files directory in
        // Consts.ATTACHMENTS/reportCodeDir; if the directory does not exist listFiles returns
        // null, which takes the path without attachments.
        File directory = new File(path);
        File[] files = directory.listFiles();
        // Check if there are any files in that dir
        if (files != null && files.length > 0) {
            // The progress counters are reset for each upload; with three files the text goes from
            // 1/3 to 3/3 as each file starts.
            attachmentsTotalCount = files.length;
            currentFileCount = 0;
            currentFileName = "";
            // There is attachments, regular post
            List<ReportAttachment> reportAttachments = new ArrayList<>();
            // Initialize files
            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                // Each file becomes a multipart part named "files", with this activity given as
                // the progress listener.
                parts.add(ReportUtil.prepareFilePart("files", files[i], getApplicationContext(), this));
                // Initialize attachments
                ReportAttachment attachment = new ReportAttachment();
                attachment.setFilename(files[i].getName());
                // Attachment records list every file in the directory by name with a blank
                // description, replacing any list the report held before.
                attachment.setDescription("");

                reportAttachments.add(attachment);
            }
            // The list is set before serialising so the JSON part names the uploaded files.
            reportOBG.setReportAttachments(reportAttachments);
            String jsonReport = gson.toJson(reportOBG);
            // The report goes as a separate JSON request body next to the file parts.
            RequestBody strRequest = RequestBody.create(MediaType.parse("application/json"), jsonReport);
            // Call report service
            Call<ReportOBG> callOBG = reportService.createOBGWithAttachments(parts, strRequest, accessToken);
            // The progress dialog is only shown for uploads with files, since the progress
            // callbacks only come from the file parts.
            ReportUtil.showProgressDialog(OBGAmasActivity.this);
            callOBG.enqueue(new Callback<ReportOBG>() {
                @Override
                public void onResponse(Call<ReportOBG> call, Response<ReportOBG> response) {
                    ReportOBG reportOBGRespMess = response.body();
                    // Only HTTP 200 counts as success; any other code or a network failure keeps
                    // the report unsynced, stores it locally and shows the failure dialog.
                    if (response.code() == 200) {
                        // Server successfully saved data
                        successfullSave(reportOBGRespMess);
                    } else {
                        // The report is written to local storage so the user can retry later from
                        // the stored copy.
                        reportOBG.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(OBGAmasActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportOBG> call, Throwable t) {
                    // Server didn't send proper response
                    System.out.println("Error");
                    reportOBG.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(OBGAmasActivity.this);
                }
            });
        } else {
            // There is no attachments, call without them
            Call<ReportOBG> callReportOBG = reportService.reportOBG(reportOBG, accessToken);
            // Without files the report object is posted as the request body, and its attachments
            // list is left as it was.
            callReportOBG.enqueue(new Callback<ReportOBG>() {
                @Override
                public void onResponse(Call<ReportOBG> call, Response<ReportOBG> response) {
                    ReportOBG reportOBGRespMess = response.body();
                    if (response.code() == 200) {
                        successfullSave(reportOBGRespMess);
                    } else {
                        reportOBG.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(OBGAmasActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportOBG> call, Throwable t) {
                    // Server didn't send proper response
                    System.out.println("Error");
                    reportOBG.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(OBGAmasActivity.this);
                }
            });
        }
    }

    /*
     * Validate data in the input fields
     */
    private boolean validateData() {
        // Only the date and event fields are required; text of spaces counts as filled.
        String date = editTextDate.getText().toString();
        String event = editTextEvent.getText().toString();

        // The warning uses its own local builder, so the shared close dialog builder is untouched.
        if (date.equals("") || event.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(OBGAmasActivity.this, R.style.DialogThemeWarning);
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

    /*
     * Controls after successfull save(delete, info pop-up)
     */
    private void successfullSave(ReportOBG reportOBGRespMess) {
        // The old key is kept because the directory and JSON file must be moved away from it after
        // the server assigns a new one.
        String oldFileUUID = reportCodeDir;
        // With a null body nothing is updated, stored or shown even though the call returned 200.
        if (reportOBGRespMess != null) {
            // The server's sign, id, title, creation time and type overwrite the local values, and
            // the report is marked synced.
            reportOBG.setReportIdSign(reportOBGRespMess.getReportIdSign());
            reportOBG.setSynced(true);
            // Assign new reportId created from server
            reportOBG.setReportId(reportOBGRespMess.getReportId());
            // The server's reportIdSign becomes the new directory key for the report.
            reportOBG.setDirUUID(reportOBGRespMess.getReportIdSign());
            reportOBG.setTitle(reportOBGRespMess.getTitle());
            reportOBG.setCreated(reportOBGRespMess.getCreated());
            reportOBG.setReportType(reportOBGRespMess.getReportType());
            // Mark attachments as synced
            if (reportOBG.getReportAttachments() != null) {
                for (int i = 0; i < reportOBG.getReportAttachments().size(); i++) {
                    reportOBG.getReportAttachments().get(i).setSynced(true);
                }
            }
            /**
             * Change name of directory to new UUID (get from server - reportIdSign)
             */
            reportCodeDir = reportOBG.getReportIdSign();
            // reportCodeDir is updated first because offlineStore copies it into dirUUID;
            // otherwise the stored JSON would be saved under the old key again. The attachments
            // directory is then renamed from the old key to the new one.
            FileUtil.renameDirectory(this.getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldFileUUID, this.getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportOBGRespMess.getReportIdSign());
            // Delete from old dir
            String filename = oldFileUUID + Consts.EXTENSION;
            // The JSON stored under the old key is deleted, so only the copy written by
            // offlineStore under the new key remains.
            String path = this.getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + filename;
            FileUtil.deleteFile(path);
            // Update data
            offlineStore();
            // Show popup message
            ReportUtil.showDialogSuccess(this, reportOBGRespMess.getReportIdSign());
        }
    }

    /**
     * Closes the activity.
     */
    private void terminateActivity() {
        this.finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow asks before closing only when the report is unsynced; a synced report
        // closes directly.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (!reportOBG.isSynced()) {
                builder.create().show();
            } else {
                finish();
            }
            return true;
        }
        // The delete item only shows the confirmation; the deletion happens in the dialog's Yes
        // handler.
        if (id == R.id.action_delete) {
            builderDelete.create().show();
        }
        if (id == R.id.action_attachments) {
            // The attachments screen gets the current key and synced flag, so after a successful
            // upload it opens the renamed directory.
            Intent intent = new Intent(this, ReportAttachmentsActivity.class);
            intent.putExtra("reportCodeDir", reportCodeDir);
            if (reportOBG != null) {
                intent.putExtra("synced", reportOBG.isSynced());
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
        // Synced reports cannot be deleted from this screen, so the delete item is hidden for
        // them.
        if (reportOBG.isSynced()) {
            MenuItem item = menu.findItem(R.id.action_delete);
            item.setVisible(false);
        }
        return true;
    }

    /*
     * Navigate back and save data if there is no saved data!
     */
    @Override
    public void onBackPressed() {
        // A new report goes through the close dialog, which can save it; an opened stored report
        // closes without asking.
        if (!alreadyExist) {
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // Called with the upload percentage of the current request body; the bar and its label
        // show the same value.
        System.out.println("Postotak: " + percentage);
        ReportUtil.getProgressBar().setProgress(percentage);
        ReportUtil.getTxtPercentage().setText(percentage + "%");
    }

    @Override
    public void onFinish() {
        // Sets the bar to full when the upload signals it has finished.
        ReportUtil.getProgressBar().setProgress(100);
    }

    @Override
    public void onUploadingFile(String currentFileName) {
        // Callbacks repeat for the same file, so only a change of name counts as a new file; this
        // gives the "current/total" count, for example "2/3" once the second of three files
        // starts.
        if (this.currentFileName.equals(currentFileName)) return;
        currentFileCount++;
        this.currentFileName = currentFileName;
        ReportUtil.getTxtFileText().setText(currentFileName);
        ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount + "/" + attachmentsTotalCount);
    }

    /**
     * Upload errors get no handling here; failures are handled in the Retrofit onFailure
     * callbacks.
     */
    @Override
    public void onError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismiss dialogs if exists!
        if (ReportUtil.getAlertDialog() != null) {
            // Dialogs held by ReportUtil are dismissed so none stays attached to this activity's
            // window after it is destroyed.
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
     * DELETE Dialog
     */
    private void createDeleteAlertDialog() {
        // Built with this activity as context so it is shown over this screen.
        builderDelete = new AlertDialog.Builder(OBGAmasActivity.this);
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Close activity and delete report
                FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir + Consts.EXTENSION);
                // Only the stored JSON for the current reportCodeDir is deleted before the
                // activity closes.
                finish();
            }
        });
        // User cancelled the dialog, stay on activity
        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }
}
