/*
 * Provides a form for writing an ISR report, storing it on the device and submitting it to the
 * server. onCreate finds the views and fills the spinners from JSON lists kept in shared
 * preferences. It then either reopens the stored report named by the "reportCodeDir" extra or
 * starts a new one. saveData copies the form into the shared reportISR object. offlineStore writes
 * that object to local storage, and submitToServer sends it, as a multipart request when the
 * report's attachments directory holds any files. A 200 reply leads to successfullSave, which
 * marks the report synced and moves its local files to the server's signed id; any other outcome
 * keeps it stored as unsynced. Upload progress comes back through the UploadCallbacks methods.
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
import aero.inxelo.icarus.model.report.azn.ReportISR;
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

public class ISRAmasActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    /**
     * Text inputs; checkAlreadyExistReport fills them from a stored report and saveData reads them
     * back into reportISR.
     */
    private EditText editTextDate, editTextEvent, editTextEventDetails, editTextSuggestions, editTextStation;
    private Spinner spinnerAirportDeparture;
    private Spinner spinnerAirportArrival;
    private Spinner spinnerAircrafts;
    private Spinner spinnerFlightNumber;
    private Spinner spinnerFlightPhases;
    private SharedPreferences preferences;
    private AlertDialog.Builder builder;
    /**
     * Lists behind the spinners; each gets a null at index 0, so a spinner position maps directly
     * to a list index and position 0 means nothing was chosen.
     */
    private List<Airport> listOfAirports;
    private List<FlightNumber> listOfFlightNumber;
    private List<Aircraft> listOfAircrafts;
    private SpinnerAirportAdapter airportAdapter;
    private SpinnerFlightNumberAdapter flightNumberAdapter;
    private SpinnerAircraftAdapter aircraftAdapter;
    private SpinnerStringAdapter flightPhasesAdapter;
    private List<String> listOfFlightPhases;
    private Gson gson = new Gson();
    /**
     * The one report object that the form, the offline store and the upload all share;
     * checkAlreadyExistReport sets it during onCreate, before any click or menu handler can read
     * it.
     */
    private ReportISR reportISR;
    /**
     * True when the intent reopens a stored report; it also decides whether a back press asks
     * about saving.
     */
    private boolean alreadyExist;
    private OfflineManagerReports offlineManagerReports;
    /**
     * Names both the stored JSON file and the attachments directory of this report; it is replaced
     * by the server's signed id after a successful submit.
     */
    private String reportCodeDir;
    private ReportService reportService;
    /**
     * Sent with every request; it is an empty string when no token is stored.
     */
    private String accessToken;
    private AlertDialog.Builder builderDelete;
    private Button btnSubmit;
    /**
     * Upload progress state, reset by submitToServer before a multipart upload and advanced by
     * onUploadingFile.
     */
    private int currentFileCount = 0;
    private String currentFileName = "";
    private int attachmentsTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isramas);

        getSupportActionBar().setTitle(getString(R.string.reports_choose_amas_isr));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        accessToken = preferences.getString("access_token", "");
        offlineManagerReports = new OfflineManagerReports(this);
        reportService = ApiClient.getApiClient().create(ReportService.class);
        spinnerAirportDeparture = findViewById(R.id.spinnerAirportDeparture);
        spinnerAirportArrival = findViewById(R.id.spinnerAirportArrival);
        spinnerAircrafts = findViewById(R.id.spinnerAircraft);
        spinnerFlightNumber = findViewById(R.id.spinnerFlightNumber);
        spinnerFlightPhases = findViewById(R.id.spinnerFlightPhase);
        // The delete confirmation is built up front but only shown from the menu.
        createDeleteAlertDialog();
        // Must run before checkAlreadyExistReport, which looks up stored values through the
        // adapters created here.
        initializeSpinners();

        editTextDate = findViewById(R.id.inputISRDate);
        editTextStation = findViewById(R.id.inputAmasISRStation);
        editTextEvent = findViewById(R.id.inputISREvent);
        editTextEventDetails = findViewById(R.id.inputISREventDetails);
        editTextSuggestions = findViewById(R.id.inputISRSuggestions);

        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        Intent intent = getIntent();
        // The intent must carry extras; without them getExtras returns null and this line throws.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        alreadyExist = intent.getExtras().getBoolean("alreadyExist");

        // Runs after the inputs and btnSubmit are found, because loading a synced report fills
        // them and then disables them.
        checkAlreadyExistReport(alreadyExist);

        // This confirmation is shown on cancel, on back for a new report, and on home for an
        // unsynced one.
        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Save data if report was not saved
                if (!reportISR.isSynced()) {
                    saveData();
                    offlineStore();
                }

                // Closes whether or not anything was stored; a synced report is left as it was.
                finish();
            }
        });

        builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers open at the current local date and time.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);


                DatePickerDialog datePickerDialog = new DatePickerDialog(ISRAmasActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                int monthOfYear, int dayOfMonth) {
                                // Goes on to the time picker only while the date picker view is
                                // still displayed.
                                if(view.isShown()){
                                    TimePickerDialog timePickerDialog = new TimePickerDialog(ISRAmasActivity.this,
                                            new TimePickerDialog.OnTimeSetListener() {

                                                @Override
                                                public void onTimeSet(TimePicker view, int hour,
                                                                      int minute) {
                                                    String hourTemp =  "";
                                                    String minuteTemp =  "";
                                                    // Hour and minute get a leading zero below 10, so
                                                    // hour 7 and minute 5 become "07:05".
                                                    if(hour < 10){
                                                        hourTemp = "0";
                                                    }

                                                    if(minute >= 10){
                                                        minuteTemp = "";
                                                    }
                                                    else{
                                                        minuteTemp = "0";
                                                    }
                                                    // DatePicker months are zero-based, so monthOfYear 2
                                                    // is written as 3; month and day get no padding, so
                                                    // day 9 stays "9". saveData stores the text as it
                                                    // is, and validateData only checks that it is not
                                                    // empty.
                                                    editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hourTemp + hour + ":" + minuteTemp + minute);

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

        // Submit always copies the form into reportISR first, even when validateData then rejects
        // it, so the object always holds the current input.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save data first
                saveData();

                // Submit data to server
                submitToServer();
            }
        });
    }

    /**
     * Copies every form field into reportISR without checks. Spinners left unchosen yield the null
     * at index 0, so the report may carry a null flight number, aircraft or airport. The phase
     * list has no placeholder, so a phase is always set.
     */
    private void saveData() {
        reportISR.setEventIdentified(editTextEvent.getText().toString());

        FlightNumber flightNumber = listOfFlightNumber.get(spinnerFlightNumber.getSelectedItemPosition());
        reportISR.setFlightNumber(flightNumber);
        reportISR.setDateTimeLocalFormatted(editTextDate.getText().toString());
        reportISR.setStation(editTextStation.getText().toString());
        reportISR.setEventDetails(editTextEventDetails.getText().toString());
        reportISR.setSuggestions(editTextSuggestions.getText().toString());

        Aircraft aircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());

        Airport departureAirport = listOfAirports.get(spinnerAirportDeparture.getSelectedItemPosition());
        Airport arrivalAirport = listOfAirports.get(spinnerAirportArrival.getSelectedItemPosition());
        String flightPhase = listOfFlightPhases.get(spinnerFlightPhases.getSelectedItemPosition());


        reportISR.setAirportDeparture(departureAirport);
        reportISR.setAirportDestination(arrivalAirport);
        reportISR.setAircraft(aircraft);
        reportISR.setFlightPhase(flightPhase);

    }

    private void initializeSpinners() {
        // The lists are cached as JSON strings and each key must be present; Gson returns null for
        // a null string, and the add calls below would then throw.
        String json = preferences.getString("listAirports",  null);
        String jsonFlightNumber = preferences.getString("listFlightNumbers",  null);
        String jsonAircraft = preferences.getString("listAircrafts",  null);

        Type type = new TypeToken<List<Airport>>(){}.getType();
        listOfAirports = gson.fromJson(json, type);
        // Puts a null placeholder at position 0 to mean "no selection"; see saveData.
        listOfAirports.add(0, null);

        Type typeFlightNumber = new TypeToken<List<FlightNumber>>(){}.getType();
        listOfFlightNumber = gson.fromJson(jsonFlightNumber, typeFlightNumber);
        listOfFlightNumber.add(0, null);

        Type typeAircraft = new TypeToken<List<Aircraft>>(){}.getType();
        listOfAircrafts = gson.fromJson(jsonAircraft, typeAircraft);
        listOfAircrafts.add(0, null);

        // Create custom adapters
        airportAdapter = new SpinnerAirportAdapter(ISRAmasActivity.this, R.layout.spinner_language_item, listOfAirports);
        flightNumberAdapter = new SpinnerFlightNumberAdapter(ISRAmasActivity.this, R.layout.spinner_language_item, listOfFlightNumber);
        aircraftAdapter = new SpinnerAircraftAdapter(ISRAmasActivity.this, R.layout.spinner_language_item, listOfAircrafts);

        // Apply adapters to spinners
        spinnerAirportDeparture.setAdapter(airportAdapter);
        // Both airport spinners share one adapter and list, so departure and arrival are chosen
        // from the same airports.
        spinnerAirportArrival.setAdapter(airportAdapter);
        spinnerAircrafts.setAdapter(aircraftAdapter);
        spinnerFlightNumber.setAdapter(flightNumberAdapter);

        // Flight phases are fixed strings and are saved in the report as text. With no
        // placeholder, a new report defaults to the first entry.
        listOfFlightPhases = new ArrayList<>();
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

        flightPhasesAdapter = new SpinnerStringAdapter(ISRAmasActivity.this, R.layout.spinner_language_item, listOfFlightPhases);
        spinnerFlightPhases.setAdapter(flightPhasesAdapter);
    }

    /**
     * For a stored report, it parses the report's JSON from the offline store and restores each
     * text field. It then selects each spinner at the position its adapter reports for the stored
     * value, and makes a synced report read-only. For a new report, it creates an empty object of
     * type "ISR".
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (alreadyExist) {
            // Load report from memory
            String reportJsonString = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            reportISR = gson.fromJson(reportJsonString, ReportISR.class);
            editTextDate.setText(reportISR.getDateTimeLocalFormatted());
            editTextEvent.setText(reportISR.getEventIdentified());
            editTextEventDetails.setText(reportISR.getEventDetails());
            editTextStation.setText(reportISR.getStation());
            editTextSuggestions.setText(reportISR.getSuggestions());

            int flightNumberPosition = flightNumberAdapter.getPosition(reportISR.getFlightNumber());
            spinnerFlightNumber.setSelection(flightNumberPosition);

            int airportDeparturePosition = airportAdapter.getPosition(reportISR.getAirportDeparture());
            spinnerAirportDeparture.setSelection(airportDeparturePosition);

            int airportDestinationPosition = airportAdapter.getPosition(reportISR.getAirportDestination());
            spinnerAirportArrival.setSelection(airportDestinationPosition);

            int aircraftPosition= aircraftAdapter.getPosition(reportISR.getAircraft());
            spinnerAircrafts.setSelection(aircraftPosition);

            int phasePosition= flightPhasesAdapter.getPosition(reportISR.getFlightPhase());
            spinnerFlightPhases.setSelection(phasePosition);

            // A synced report has already been accepted by the server, so editing and resubmitting
            // are blocked.
            if (reportISR.isSynced()) {
                // Disable all entries
                disableAllEntries();
            }
        } else {
            reportISR = new ReportISR();
            reportISR.setReportType("ISR");
        }
    }

    /**
     * Greys out submit and disables every input; the cancel button and the menu stay usable.
     */
    private void disableAllEntries() {
        btnSubmit.setEnabled(false);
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
    }

    /**
     * Stamps the report with the user details from preferences and with the current reportCodeDir,
     * then saves its JSON through the offline manager under that id. It is called on close for an
     * unsynced report and after every submit, whether or not the submit succeeded.
     */
    private void offlineStore() {
        // Add user info
        String name = preferences.getString("user_name", "");
        String surname = preferences.getString("user_surname", "");
        String userId = preferences.getString("user_id", "");
        User user = new User();
        user.setName(name);
        user.setSurname(surname);
        user.setUserId(userId);
        reportISR.setUserCreated(user);
        // Overwrites dirUUID from reportCodeDir, so any caller that changes the id must update
        // reportCodeDir first.
        reportISR.setDirUUID(reportCodeDir);

        String reportISRString = gson.toJson(reportISR);
        offlineManagerReports.saveToStore(reportISRString, reportISR.getDirUUID(), false);
    }

    /**
     * Validates the form, then picks one of two endpoints. With at least one file in the
     * attachments directory, it sends a multipart request and shows a progress dialog; otherwise
     * it posts the report object alone. Both replies are handled the same way.
     */
    private void submitToServer() {
        // Check if everything is filled out
        if (!validateData()) { return; }
        // Check does directory exist and has it files
        String attachmentsDir = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
        File dir = new File(attachmentsDir);
        File[] files = dir.listFiles();
        // listFiles returns null when the directory does not exist, so a missing directory and an
        // empty one both take the plain path.
        if (files != null && files.length > 0) {
            // The counters reset so that progress text counts from the start, for example "1/3"
            // for three files.
            attachmentsTotalCount = files.length;
            currentFileCount = 0;
            currentFileName = "";
            List<ReportAttachment> reportAttachments = new ArrayList<>();

            List<MultipartBody.Part> parts = new ArrayList<>();

            for (int i = 0; i < files.length; i++) {
                // Each file becomes a part named "files"; passing this activity makes it receive
                // the progress callbacks.
                parts.add(ReportUtil.prepareFilePart("files", files[i], getApplicationContext(), this));
                ReportAttachment reportAttachment = new ReportAttachment();
                reportAttachment.setFilename(files[i].getName());
                reportAttachment.setDescription("");
                reportAttachments.add(reportAttachment);
            }

            // Attachment metadata, with empty descriptions, travels inside the JSON and ties each
            // entry to a file by its name.
            reportISR.setReportAttachments(reportAttachments);
            String jsonReportISR = gson.toJson(reportISR);

            RequestBody reportBody = RequestBody.create(MediaType.parse("application/json"), jsonReportISR);

            final Call<ReportISR> call = reportService.createISRWithAttachments(parts, reportBody, accessToken);

            ReportUtil.showProgressDialog(ISRAmasActivity.this);

            call.enqueue(new Callback<ReportISR>() {
                @Override
                public void onResponse(Call<ReportISR> call, Response<ReportISR> response) {
                    // This local variable shadows the field: the server reply is read here, while
                    // the form's report is reached through ISRAmasActivity.this.
                    ReportISR reportISR = response.body();
                    // Save data offline
                    int responseCode = response.code();

                    // Only HTTP 200 counts as success; any other code keeps the report unsynced
                    // and stored locally and shows the failure dialog.
                    if(responseCode == 200) {
                        successfullSave(reportISR);
                    } else {
                        ISRAmasActivity.this.reportISR.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(ISRAmasActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportISR> call, Throwable t) {
                    System.out.println("Error");
                    ISRAmasActivity.this.reportISR.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(ISRAmasActivity.this);
                }
            });
        } else {
            // With no attachments, the report object is posted directly and no progress dialog is
            // shown.
            reportService.createISR(reportISR, accessToken).enqueue(new Callback<ReportISR>() {
                @Override
                public void onResponse(Call<ReportISR> call, Response<ReportISR> response) {
                    ReportISR reportISR = response.body();
                    // Save data offline
                    int responseCode = response.code();

                    if(responseCode == 200) {
                        successfullSave(reportISR);
                    } else {
                        ISRAmasActivity.this.reportISR.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(ISRAmasActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportISR> call, Throwable t) {
                    System.out.println("Error");
                    ISRAmasActivity.this.reportISR.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(ISRAmasActivity.this);
                }
            });
        }
    }


    /**
     * Requires only the date/time and event text; every other field may be empty or unchosen. On
     * failure it shows a warning dialog and returns false.
     */
    private boolean validateData() {
        String dateTime = editTextDate.getText().toString();
        String event = editTextEvent.getText().toString();

        if (dateTime.equals("") || event.equals("")) {
            AlertDialog.Builder builder= new AlertDialog.Builder(ISRAmasActivity.this, R.style.DialogThemeWarning);
            builder.setMessage(getString(R.string.isdr_dialog_warning));
            builder.setTitle(getString(R.string.common_warning));
            builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();

            return false;
        }

        return true;
    }


    /**
     * Copies the server's ids, title, creation time and type onto the local report, and marks the
     * report and its attachments synced. It then moves local files from the old directory name to
     * the signed id, deletes the JSON saved under the old name, and stores the report again under
     * the new one. A null reply body leaves everything unchanged.
     */
    private void successfullSave(ReportISR reportISR) {
        String oldDirReportId = reportCodeDir;

        if (reportISR != null) {
            this.reportISR.setReportIdSign(reportISR.getReportIdSign());
            this.reportISR.setSynced(true);
            this.reportISR.setReportId(reportISR.getReportId());
            this.reportISR.setDirUUID(reportISR.getReportIdSign());
            this.reportISR.setTitle(reportISR.getTitle());
            this.reportISR.setCreated(reportISR.getCreated());
            this.reportISR.setReportType(reportISR.getReportType());

            if (this.reportISR.getReportAttachments() != null) {
                for (int i = 0; i < this.reportISR.getReportAttachments().size(); i++) {
                    this.reportISR.getReportAttachments().get(i).setSynced(true);
                }
            }


            // Rename folder name
            reportCodeDir = this.reportISR.getReportIdSign();
            // reportCodeDir is updated before offlineStore, which copies it into dirUUID; the
            // attachments directory also moves to the report's new id.
            FileUtil.renameDirectory(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldDirReportId, getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportISR.getReportIdSign());
            // Check if saved offline but not uploaded to server, if yes, delete it
            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + oldDirReportId + Consts.EXTENSION);

            // Writes the synced report under its new id, so reopening it later loads it as
            // read-only.
            offlineStore();

            // Shows the user the server's signed id for the report.
            ReportUtil.showDialogSuccess(ISRAmasActivity.this, reportISR.getReportIdSign());
        }
    }


    private void terminateActivity() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home asks before leaving only while the report is unsynced; for a synced report there is
        // nothing to save.
        if (id == android.R.id.home){
            if (!reportISR.isSynced()) {
                builder.create().show();
            } else {
                finish();
            }

            return true;
        }

        // Deleting always asks for confirmation first.
        if (id == R.id.action_delete) {
            builderDelete.create().show();
        }

        // The attachments screen gets the same directory id and whether the report is synced.
        if (id == R.id.action_attachments) {
            Intent intentAttachments = new Intent(ISRAmasActivity.this, ReportAttachmentsActivity.class);
            intentAttachments.putExtra("reportCodeDir", reportCodeDir);

            if (reportISR != null) {
                intentAttachments.putExtra("synced", reportISR.isSynced());
            } else {
                intentAttachments.putExtra("synced", false);
            }

            startActivity(intentAttachments);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        // Hides delete for synced reports; this relies on reportISR having been set during
        // onCreate.
        if (reportISR.isSynced()) {
            MenuItem menuItem = menu.findItem(R.id.action_delete);
            menuItem.setVisible(false);
        }
        return true;
    }

    /**
     * Only a new report asks before leaving; a reopened report exits without storing its current
     * input.
     */
    @Override
    public void onBackPressed() {
        // If report was not saved or downloaded from server but created, show dialog
        if (!alreadyExist) {
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Updates the bar and percentage text of the progress dialog held by ReportUtil.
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
        // Forces the progress bar to 100 when the upload body finishes.
        ReportUtil.getProgressBar().setProgress(100);
    }

    @Override
    public void onUploadingFile(String currentFile) {
        // The callback repeats for the same file, so the count rises only when the name changes;
        // three files show 1/3, 2/3 and then 3/3.
        if (currentFileName.equals(currentFile)) {
            return;
        } else {
            currentFileCount++;
            currentFileName = currentFile;
            ReportUtil.getTxtFileText().setText(currentFile);
            ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount + "/" + attachmentsTotalCount);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any ReportUtil dialog still showing so that none stays attached to the
        // destroyed activity.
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
     * Confirming deletes only the stored report JSON for the current id and then closes; the
     * attachments directory is not touched here.
     */
    private void createDeleteAlertDialog() {
        builderDelete = new AlertDialog.Builder(this);
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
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
