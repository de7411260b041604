/*
 * Runs a form screen for a report whose type is set to "RIA": the user fills it in or reviews it,
 * a draft is kept as JSON in the offline report store, and the report is sent to the server along
 * with any attached files. onCreate binds the views, fills the three object spinners from JSON
 * cached in default shared preferences, and then either loads the saved draft named by the
 * "reportCodeDir" extra into the form or starts a new model. saveData copies the form into the
 * shared reportRIA model, and both offlineStore and submitToServer work from that model, so
 * saveData must run before them. A successful upload moves the attachment folder and the stored
 * JSON from the local directory name to the sign the server returns, and a synced report is then
 * shown read-only. The upload callbacks drive the progress dialog that ReportUtil holds.
 */
package aero.inxelo.icarus.activities.reports.esf;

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
import aero.inxelo.icarus.model.report.esf.ReportRIA;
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
 * Implements the upload callbacks so each multipart file part built in submitToServer can report
 * its file name and percent back to this activity.
 */
public class RIAEsfActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks{

    private OfflineManagerReports offlineManagerReports;
    private SharedPreferences preferences;
    private String accessToken;
    /**
     * Model shared by every step. checkAlreadyExistReport loads it or creates it new, saveData
     * writes the form into it, offlineStore and submitToServer serialize it, and successfullSave
     * updates it from the server reply. Its synced flag decides read-only mode, the delete menu
     * item and the close behaviour.
     */
    private ReportRIA reportRIA;
    /**
     * Decoded from cached JSON with a null inserted at index 0, so spinner position n maps
     * straight to list index n and position 0 means no choice. Both airport spinners share this
     * list.
     */
    private List<Airport> listOfAirports;
    private List<Aircraft> listOfAircrafts;
    private List<FlightNumber> listOfFlightNumber;
    private List<String> listOfReportEvents;
    private List<String> listOfFlightPhases;
    private SpinnerAirportAdapter airportAdapter;
    private SpinnerFlightNumberAdapter flightNumberAdapter;
    private SpinnerAircraftAdapter aircraftAdapter;
    private SpinnerStringAdapter flightPhasesAdapter;
    private Spinner spinnerFlightNumber, spinnerAircrafts, spinnerAirportDeparture, spinnerAirportArrival, spinnerFlightPhases, spinnerReportEvents;
    private CheckBox checkBoxFlightPhaseStanding, checkBoxFlightPhaseTaxi, checkBoxFlightPhaseInitialClimb, checkBoxFlightPhaseEnRoute, checkBoxFlightPhaseApproach;
    private CheckBox checkBoxFlightPhaseTakeoff, checkBoxFlightPhaseLanding, checkBoxImpact1, checkBoxImpact2, checkBoxImpact3, checkBoxImpact4, checkBoxImpact5;
    private CheckBox checkBoxDamage, checkBoxEnvironment, checkBoxInjury, checkBoxEquipment, checkBoxMaintenance1, checkBoxMaintenance2, checkBoxMaintenance3, checkBoxMaintenance4, checkBoxOther;
    private CheckBox checkBoxWeatherRain, checkBoxWeatherSnow, checkBoxWeatherHail, checkBoxWeatherFog;
    private CheckBox checkboxRIASurfaceDry, checkboxRIASurfaceWet, checkboxRIASurfaceSnow, checkboxRIASurfaceAguaSnow, checkboxRIASurfaceIce, checkboxRIASurfaceContaminated;
    private CheckBox checkboxRIALightningGood, checkboxRIALightningPoor, checkboxRIALightningDay, checkboxRIALightningTwilight, checkboxRIALightningNight;
    private Button btnSubmit;
    /**
     * builder asks before closing and stores an unsynced draft on yes; builderDelete removes the
     * stored draft JSON.
     */
    private AlertDialog.Builder builder, builderDelete;
    private Gson gson = new Gson();
    /**
     * Name shared by the draft JSON file in the offline store and by the folder of attachments. It
     * starts as the value passed in by the caller and becomes the server's report sign after a
     * successful upload.
     */
    private String reportCodeDir;
    /**
     * True when the caller opens a stored draft rather than a new report. It chooses between
     * loading and creating the model and changes what the back key does.
     */
    private boolean alreadyExist;

    // Report properties
    private EditText editTextDate, editTextPlace, editTextEvent, editTextEventInvolved, editTextDescription;
    private EditText editTextOtherText;
    private EditText editTextMeteoVisibility, editTextMeteoWind, editTextMeteoTemp;
    private ReportService reportService;
    /**
     * Upload counters for the progress text: currentFileCount counts distinct files reported by
     * onUploadingFile out of attachmentsTotalCount. currentFileName holds the last reported name,
     * so repeated reports for one file are not counted twice.
     */
    private int currentFileCount=0;
    private int attachmentsTotalCount;
    private String currentFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ria_esf);
        getSupportActionBar().setTitle(getString(R.string.reports_choose_esf_ria));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Token sent with every server call; it is an empty string when no token has been saved.
        accessToken = preferences.getString("access_token", "");

        // Reads and writes draft JSON files by name, both when loading a stored report and when
        // storing the current one.
        this.offlineManagerReports = new OfflineManagerReports(this);

        // RETROFIT SERVICE CALL
        reportService = ApiClient.getApiClient().create(ReportService.class);

        // The spinners are bound here, before initializeSpinners attaches adapters to them.
        spinnerAirportDeparture = findViewById(R.id.spinnerAirportDeparture);
        spinnerAirportArrival = findViewById(R.id.spinnerAirportArrival);
        spinnerAircrafts = findViewById(R.id.spinnerAircraft);
        spinnerFlightNumber = findViewById(R.id.spinnerFlightNumber);


        // The numbered layout ids map in order to standing, taxi, takeoff, initial climb, en
        // route, approach and landing, as saveData and checkAlreadyExistReport pair them.
        checkBoxFlightPhaseStanding= findViewById(R.id.checkbox_ria1);
        checkBoxFlightPhaseTaxi= findViewById(R.id.checkbox_ria2);
        checkBoxFlightPhaseTakeoff= findViewById(R.id.checkbox_ria3);
        checkBoxFlightPhaseInitialClimb= findViewById(R.id.checkbox_ria4);
        checkBoxFlightPhaseEnRoute= findViewById(R.id.checkbox_ria5);
        checkBoxFlightPhaseApproach= findViewById(R.id.checkbox_ria6);
        checkBoxFlightPhaseLanding= findViewById(R.id.checkbox_ria7);

        // Impact boxes 1 to 5 map to delay, cancelled, return on ground, cut and return in air in
        // the model.
        checkBoxImpact1= findViewById(R.id.checkbox_ria_casillaImpacto_1);
        checkBoxImpact2= findViewById(R.id.checkbox_ria_casillaImpacto_2);
        checkBoxImpact3= findViewById(R.id.checkbox_ria_casillaImpacto_3);
        checkBoxImpact4= findViewById(R.id.checkbox_ria_casillaImpacto_4);
        checkBoxImpact5= findViewById(R.id.checkbox_ria_casillaImpacto_5);

        checkBoxDamage= findViewById(R.id.checkbox_ria_casillaDamage);
        checkBoxInjury= findViewById(R.id.checkbox_ria_casillaInjury);
        checkBoxEquipment= findViewById(R.id.checkbox_ria_casillaEquipment);
        checkBoxEnvironment= findViewById(R.id.checkbox_ria_casillaEnivornmental);

        // Maintenance boxes 1 to 4 map to rework, airworthiness, detected and detected in air in
        // the model.
        checkBoxMaintenance1= findViewById(R.id.checkbox_ria_casillaMaintenance_1);
        checkBoxMaintenance2= findViewById(R.id.checkbox_ria_casillaMaintenance_2);
        checkBoxMaintenance3= findViewById(R.id.checkbox_ria_casillaMaintenance_3);
        checkBoxMaintenance4= findViewById(R.id.checkbox_ria_casillaMaintenance_4);

        checkBoxOther= findViewById(R.id.checkbox_ria_casillaOtro);

        checkBoxWeatherRain= findViewById(R.id.checkbox_ria_weatherRain);
        checkBoxWeatherSnow= findViewById(R.id.checkbox_ria_weatherSnow);
        checkBoxWeatherHail= findViewById(R.id.checkbox_ria_weatherHail);
        checkBoxWeatherFog= findViewById(R.id.checkbox_ria_weatherFog);

        // The AguaSnow box is stored as the model's sleet value.
        checkboxRIASurfaceDry= findViewById(R.id.checkboxRIASurfaceDry);
        checkboxRIASurfaceWet= findViewById(R.id.checkboxRIASurfaceWet);
        checkboxRIASurfaceSnow= findViewById(R.id.checkboxRIASurfaceSnow);
        checkboxRIASurfaceAguaSnow= findViewById(R.id.checkboxRIASurfaceAguaSnow);
        checkboxRIASurfaceIce= findViewById(R.id.checkboxRIASurfaceIce);
        checkboxRIASurfaceContaminated= findViewById(R.id.checkboxRIASurfaceContaminated);

        checkboxRIALightningGood= findViewById(R.id.checkboxRIALightningGood);
        checkboxRIALightningPoor= findViewById(R.id.checkboxRIALightningPoor);
        checkboxRIALightningDay= findViewById(R.id.checkboxRIALightningDay);
        checkboxRIALightningTwilight= findViewById(R.id.checkboxRIALightningTwilight);
        checkboxRIALightningNight= findViewById(R.id.checkboxRIALightningNight);

        // Delete alert dialog
        createDeleteAlertDialog();

        // Initialisation of spinners
        initializeSpinners();

        // EditText Fields
        editTextDate = findViewById(R.id.inputRIADate);
        editTextPlace= findViewById(R.id.inputRIAPlace);
        editTextEvent= findViewById(R.id.inputRIAEvent);
        editTextEventInvolved= findViewById(R.id.inputRIAInvolvedPersonel);
        editTextDescription= findViewById(R.id.inputRIADescription);
        editTextOtherText= findViewById(R.id.inputRIAOtherText);
        editTextMeteoVisibility= findViewById(R.id.inputRIAVisibility);
        editTextMeteoWind= findViewById(R.id.inputRIAWind);
        editTextMeteoTemp= findViewById(R.id.inputRIATemp);

        // Set Buttons
        Button btnCancel = findViewById(R.id.btnOccCancel);
        // btnSubmit must be bound before checkAlreadyExistReport runs, since disableAllEntries
        // greys it out for a synced report.
        btnSubmit = findViewById(R.id.btnOccSubmit);

        // Get data from previous Activity
        Intent intent = getIntent();
        // Both extras are read without a null check on getExtras, so any caller must pass them.
        // reportCodeDir names both the draft file and the attachment folder.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        this.alreadyExist = intent.getExtras().getBoolean("alreadyExist");


        // Runs only after all views are bound and initializeSpinners has set the adapters, because
        // loading a draft writes into the fields and asks those adapters for spinner positions.
        checkAlreadyExistReport(alreadyExist);

        // The close dialog's yes handler reads reportRIA, which is non-null from the previous line
        // on.
        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Synced reports are only viewed, so closing them stores nothing. An unsynced one
                // is copied from the form and written to the offline store before the activity
                // ends.
                if(!reportRIA.isSynced()){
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

        // Show DatePicker and TimePicker dialogs
        editTextDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current local time is only the starting value shown in the two pickers.
                final Calendar c = Calendar.getInstance();
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);
                final int hour = c.get(Calendar.HOUR_OF_DAY);
                final int minute = c.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(RIAEsfActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, final int year, final int month, final int day) {
                        // The time dialog opens only while the date picker is still on screen, so
                        // the chosen date and time are written to the field together.
                        if (datePicker.isShown()) {
                            TimePickerDialog timePickerDialog = new TimePickerDialog(RIAEsfActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                                    String minutePrefix = "", hourPrefix = "";

                                    // Hour and minute get a leading zero below 10, but month and
                                    // day do not. Month index 2, day 5, hour 9 and minute 7 give
                                    // the year followed by -3-5 09:07.
                                    if (hour < 10) hourPrefix = "0";
                                    if(minute < 10){
                                        minutePrefix = "0";
                                    }
                                    // DatePicker months count from 0, hence month + 1. saveData
                                    // later stores this text unchanged as the formatted local date
                                    // and time.
                                    editTextDate.setText(year + "-" + (month + 1) + "-" + day + " " + hourPrefix + hour + ":" + minutePrefix + minute );
                                }
                            }, hour, minute, true);
                            timePickerDialog.show();
                        }
                    }
                }, year, month, day);
                datePickerDialog.show();
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel always goes through the close dialog, whatever the synced state.
                builder.create().show();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // saveData runs first because submitToServer serializes reportRIA rather than
                // reading the views. The form is copied into the model even when validation then
                // stops the upload.
                saveData();
                submitToServer();
            }
        });


    }

    /**
     * Copies every form field into reportRIA, overwriting what was there. The event text box is
     * stored as the damages value, and checkAlreadyExistReport reads it back from there.
     */
    private void saveData(){
        reportRIA.setPlaceEvent(editTextPlace.getText().toString());
        reportRIA.setDateTimeLocalFormatted(editTextDate.getText().toString());
        reportRIA.setDamages(editTextEvent.getText().toString());
        reportRIA.setPersonalInvolved(editTextEventInvolved.getText().toString());
        reportRIA.setDescription(editTextDescription.getText().toString());

        // Casillas
        reportRIA.setFlightPhaseStanding(checkBoxFlightPhaseStanding.isChecked());
        reportRIA.setFlightPhaseTaxing(checkBoxFlightPhaseTaxi.isChecked());
        reportRIA.setFlightPhaseTakeoff(checkBoxFlightPhaseTakeoff.isChecked());
        reportRIA.setFlightPhaseInitialClimb(checkBoxFlightPhaseInitialClimb.isChecked());
        reportRIA.setFlightPhaseEnRoute(checkBoxFlightPhaseEnRoute.isChecked());
        reportRIA.setFlightPhaseApproach(checkBoxFlightPhaseApproach.isChecked());
        reportRIA.setFlightPhaseLanding(checkBoxFlightPhaseLanding.isChecked());

        reportRIA.setCasillaImpactDelay(checkBoxImpact1.isChecked());
        reportRIA.setCasillaImpactCancelled(checkBoxImpact2.isChecked());
        reportRIA.setCasillaImpactReturnGround(checkBoxImpact3.isChecked());
        reportRIA.setCasillaImpactCut(checkBoxImpact4.isChecked());
        reportRIA.setCasillaImpactReturnAir(checkBoxImpact5.isChecked());

        reportRIA.setCasillaDamageAircraft(checkBoxDamage.isChecked());
        reportRIA.setCasillaPersonalInjury(checkBoxInjury.isChecked());
        reportRIA.setCasillaEquipmentDamage(checkBoxEquipment.isChecked());
        reportRIA.setCasillaEnvironmentalImpact(checkBoxEnvironment.isChecked());

        reportRIA.setCasillaMaintenanceRework(checkBoxMaintenance1.isChecked());
        reportRIA.setCasillaMaintenanceAirworthiness(checkBoxMaintenance2.isChecked());
        reportRIA.setCasillaMaintenanceDetected(checkBoxMaintenance3.isChecked());
        reportRIA.setCasillaMaintenanceDetectedAir(checkBoxMaintenance4.isChecked());

        reportRIA.setCasillaOther(checkBoxOther.isChecked());
        reportRIA.setCasillaOtherText(editTextOtherText.getText().toString());

        reportRIA.setMeteoVisibility(editTextMeteoVisibility.getText().toString());
        reportRIA.setMeteoWind(editTextMeteoWind.getText().toString());
        reportRIA.setMeteoTemp(editTextMeteoTemp.getText().toString());

        reportRIA.setMeteoSnow(checkBoxWeatherSnow.isChecked());
        reportRIA.setMeteoRain(checkBoxWeatherRain.isChecked());
        reportRIA.setMeteoHail(checkBoxWeatherHail.isChecked());
        reportRIA.setMeteoFog(checkBoxWeatherFog.isChecked());

        reportRIA.setSurfaceDry(checkboxRIASurfaceDry.isChecked());
        reportRIA.setSurfaceWet(checkboxRIASurfaceWet.isChecked());
        reportRIA.setSurfaceSnow(checkboxRIASurfaceSnow.isChecked());
        reportRIA.setSurfaceSleet(checkboxRIASurfaceAguaSnow.isChecked());
        reportRIA.setSurfaceIce(checkboxRIASurfaceIce.isChecked());
        reportRIA.setSurfaceContaminated(checkboxRIASurfaceContaminated.isChecked());

        reportRIA.setLightGood(checkboxRIALightningGood.isChecked());
        reportRIA.setLightPoor(checkboxRIALightningPoor.isChecked());
        reportRIA.setLightDay(checkboxRIALightningDay.isChecked());
        reportRIA.setLightTwilight(checkboxRIALightningTwilight.isChecked());
        reportRIA.setLightNight(checkboxRIALightningNight.isChecked());

        // Set Objects
        Aircraft aircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
        // Spinner positions index the lists directly because each adapter is built on the same
        // list with null at index 0. An untouched spinner therefore stores null for that object.
        Airport airportDeparture = listOfAirports.get(spinnerAirportDeparture.getSelectedItemPosition());
        Airport airportArrival = listOfAirports.get(spinnerAirportArrival.getSelectedItemPosition());
        FlightNumber flightNumber = listOfFlightNumber.get(spinnerFlightNumber.getSelectedItemPosition());
        reportRIA.setFlightNumber(flightNumber);
        reportRIA.setAirportDeparture(airportDeparture);
        reportRIA.setAirportDestination(airportArrival);

        reportRIA.setAircraft(aircraft);
    }

    /**
     * Method initialize spinners of the report form
     */
    private void initializeSpinners() {
        // Set Adapters for the spinners that use list of objects
        String jsonAirport = preferences.getString("listAirports", null);
        String jsonFlightNumber = preferences.getString("listFlightNumbers", null);
        String jsonAircrafts = preferences.getString("listAircrafts", null);

        // CONVERT JSON to java Object
        Type airportsType = new TypeToken<List<Airport>>(){}.getType();
        // Each list comes from JSON cached in preferences under its own key. Gson rebuilds the
        // objects, and then null goes to index 0 as the empty first entry.
        listOfAirports = gson.fromJson(jsonAirport, airportsType);
        listOfAirports.add(0, null);
        Type flightNumbersType = new TypeToken<List<FlightNumber>>(){}.getType();
        listOfFlightNumber= gson.fromJson(jsonFlightNumber, flightNumbersType);
        listOfFlightNumber.add(0, null);
        Type aircraftsType = new TypeToken<List<Aircraft>>(){}.getType();
        listOfAircrafts= gson.fromJson(jsonAircrafts, aircraftsType);
        listOfAircrafts.add(0, null);

        // Adapters
        airportAdapter = new SpinnerAirportAdapter(this, R.layout.spinner_language_item, listOfAirports);
        flightNumberAdapter = new SpinnerFlightNumberAdapter(this, R.layout.spinner_language_item, listOfFlightNumber);
        aircraftAdapter = new SpinnerAircraftAdapter(this, R.layout.spinner_language_item, listOfAircrafts);


        // Set Adapters for the spinners
        spinnerAirportDeparture.setAdapter(airportAdapter);
        // Departure and arrival share one adapter and one list, so positions for both are looked
        // up in the same list.
        spinnerAirportArrival.setAdapter(airportAdapter);
        spinnerAircrafts.setAdapter(aircraftAdapter);
        spinnerFlightNumber.setAdapter(flightNumberAdapter);
    }

    /**
     * Fills the form from the stored draft when alreadyExist is true; otherwise starts an empty
     * model whose report type is "RIA". The stored file is the draft named reportCodeDir plus
     * Consts.EXTENSION in the offline store.
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (alreadyExist) {
            // The JSON read here is what offlineStore wrote under the same name, so every field
            // saveData sets comes back in this branch.
            String jsonReportFromFile = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            reportRIA = gson.fromJson(jsonReportFromFile, ReportRIA.class);

            editTextDate.setText(reportRIA.getDateTimeLocalFormatted());
            editTextEvent.setText(reportRIA.getDamages());
            editTextEventInvolved.setText(reportRIA.getPersonalInvolved());
            editTextPlace.setText(reportRIA.getPlaceEvent());
            editTextDescription.setText(reportRIA.getDescription());

            // Casillas
            checkBoxFlightPhaseStanding.setChecked(reportRIA.isFlightPhaseStanding());
            checkBoxFlightPhaseTaxi.setChecked(reportRIA.isFlightPhaseTaxing());
            checkBoxFlightPhaseTakeoff.setChecked(reportRIA.isFlightPhaseTakeoff());
            checkBoxFlightPhaseInitialClimb.setChecked(reportRIA.isFlightPhaseInitialClimb());
            checkBoxFlightPhaseEnRoute.setChecked(reportRIA.isFlightPhaseEnRoute());
            checkBoxFlightPhaseApproach.setChecked(reportRIA.isFlightPhaseApproach());
            checkBoxFlightPhaseLanding.setChecked(reportRIA.isFlightPhaseLanding());

            checkBoxImpact1.setChecked(reportRIA.isCasillaImpactDelay());
            checkBoxImpact2.setChecked(reportRIA.isCasillaImpactCancelled());
            checkBoxImpact3.setChecked(reportRIA.isCasillaImpactReturnGround());
            checkBoxImpact4.setChecked(reportRIA.isCasillaImpactCut());
            checkBoxImpact5.setChecked(reportRIA.isCasillaImpactReturnAir());

            checkBoxDamage.setChecked(reportRIA.isCasillaDamageAircraft());
            checkBoxInjury.setChecked(reportRIA.isCasillaPersonalInjury());
            checkBoxEquipment.setChecked(reportRIA.isCasillaEquipmentDamage());
            checkBoxEnvironment.setChecked(reportRIA.isCasillaEnvironmentalImpact());

            checkBoxMaintenance1.setChecked(reportRIA.isCasillaMaintenanceRework());
            checkBoxMaintenance2.setChecked(reportRIA.isCasillaMaintenanceAirworthiness());
            checkBoxMaintenance3.setChecked(reportRIA.isCasillaMaintenanceDetected());
            checkBoxMaintenance4.setChecked(reportRIA.isCasillaMaintenanceDetectedAir());

            checkBoxOther.setChecked(reportRIA.isCasillaOther());
            editTextOtherText.setText(reportRIA.getCasillaOtherText());

            editTextMeteoVisibility.setText(reportRIA.getMeteoVisibility());
            editTextMeteoWind.setText(reportRIA.getMeteoWind());
            editTextMeteoTemp.setText(reportRIA.getMeteoTemp());

            checkBoxWeatherSnow.setChecked(reportRIA.isMeteoSnow());
            checkBoxWeatherRain.setChecked(reportRIA.isMeteoRain());
            checkBoxWeatherHail.setChecked(reportRIA.isMeteoHail());
            checkBoxWeatherFog.setChecked(reportRIA.isMeteoFog());

            checkboxRIASurfaceDry.setChecked(reportRIA.isSurfaceDry());
            checkboxRIASurfaceWet.setChecked(reportRIA.isSurfaceWet());
            checkboxRIASurfaceSnow.setChecked(reportRIA.isSurfaceSnow());
            checkboxRIASurfaceAguaSnow.setChecked(reportRIA.isSurfaceSleet());
            checkboxRIASurfaceIce.setChecked(reportRIA.isSurfaceIce());
            checkboxRIASurfaceContaminated.setChecked(reportRIA.isSurfaceContaminated());

            checkboxRIALightningGood.setChecked(reportRIA.isLightGood());
            checkboxRIALightningPoor.setChecked(reportRIA.isLightPoor());
            checkboxRIALightningDay.setChecked(reportRIA.isLightDay());
            checkboxRIALightningTwilight.setChecked(reportRIA.isLightTwilight());
            checkboxRIALightningNight.setChecked(reportRIA.isLightNight());

            // Set Spinners
            int positionFlightNumber = flightNumberAdapter.getPosition(reportRIA.getFlightNumber());
            // Each spinner is set to the position the adapter reports for the stored object, which
            // relies on initializeSpinners having run first.
            spinnerFlightNumber.setSelection(positionFlightNumber);
            int positionAirportDeparture = airportAdapter.getPosition(reportRIA.getAirportDeparture());
            spinnerAirportDeparture.setSelection(positionAirportDeparture);
            int positionAirportArrival = airportAdapter.getPosition(reportRIA.getAirportDestination());
            spinnerAirportArrival.setSelection(positionAirportArrival);
            int positionAircraft = aircraftAdapter.getPosition(reportRIA.getAircraft());
            spinnerAircrafts.setSelection(positionAircraft);

            // A report already sent is shown read-only; the cancel button and the menu are left
            // enabled.
            if(reportRIA.isSynced()){
                disableAllEntries();
            }

        } else {
            this.reportRIA = new ReportRIA();
            reportRIA.setReportType("RIA");
        }
    }

    /**
     * Disables every input shown in the form plus the submit button, so a synced report can only
     * be viewed.
     */
    private void disableAllEntries() {
        btnSubmit.setEnabled(false);
        // Greys the submit button so its disabled state is visible.
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));
        editTextDate.setEnabled(false);
        editTextEvent.setEnabled(false);
        editTextEventInvolved.setEnabled(false);
        editTextDescription.setEnabled(false);
        editTextPlace.setEnabled(false);
        spinnerFlightNumber.setEnabled(false);
        spinnerAircrafts.setEnabled(false);
        spinnerAirportArrival.setEnabled(false);
        spinnerAirportDeparture.setEnabled(false);
        // These spinners are not part of this layout and may be unset
        if (spinnerFlightPhases != null) spinnerFlightPhases.setEnabled(false);
        if (spinnerReportEvents != null) spinnerReportEvents.setEnabled(false);
        checkBoxFlightPhaseStanding.setEnabled(false);
        checkBoxFlightPhaseTaxi.setEnabled(false);
        checkBoxFlightPhaseTakeoff.setEnabled(false);
        checkBoxFlightPhaseInitialClimb.setEnabled(false);
        checkBoxFlightPhaseEnRoute.setEnabled(false);
        checkBoxFlightPhaseApproach.setEnabled(false);
        checkBoxFlightPhaseLanding.setEnabled(false);
        checkBoxImpact1.setEnabled(false);
        checkBoxImpact2.setEnabled(false);
        checkBoxImpact3.setEnabled(false);
        checkBoxImpact4.setEnabled(false);
        checkBoxImpact5.setEnabled(false);
        checkBoxDamage.setEnabled(false);
        checkBoxEnvironment.setEnabled(false);
        checkBoxEquipment.setEnabled(false);
        checkBoxInjury.setEnabled(false);
        checkBoxMaintenance1.setEnabled(false);
        checkBoxMaintenance2.setEnabled(false);
        checkBoxMaintenance3.setEnabled(false);
        checkBoxMaintenance4.setEnabled(false);
        checkBoxOther.setEnabled(false);
        editTextOtherText.setEnabled(false);
        editTextMeteoVisibility.setEnabled(false);
        editTextMeteoWind.setEnabled(false);
        editTextMeteoTemp.setEnabled(false);
        checkBoxWeatherRain.setEnabled(false);
        checkBoxWeatherSnow.setEnabled(false);
        checkBoxWeatherHail.setEnabled(false);
        checkBoxWeatherFog.setEnabled(false);
        checkboxRIASurfaceDry.setEnabled(false);
        checkboxRIASurfaceWet.setEnabled(false);
        checkboxRIASurfaceSnow.setEnabled(false);
        checkboxRIASurfaceAguaSnow.setEnabled(false);
        checkboxRIASurfaceIce.setEnabled(false);
        checkboxRIASurfaceContaminated.setEnabled(false);
        checkboxRIALightningGood.setEnabled(false);
        checkboxRIALightningPoor.setEnabled(false);
        checkboxRIALightningDay.setEnabled(false);
        checkboxRIALightningTwilight.setEnabled(false);
        checkboxRIALightningNight.setEnabled(false);
    }

    /**
     * Writes the current model to the offline store as JSON, named by reportCodeDir. Callers run
     * saveData first when the form may have changed. successfullSave instead calls it after
     * reportCodeDir has already moved to the server's sign.
     */
    private void offlineStore(){
        // Retrieve the current user name and surname for auto-populate "userCreated" field in the form

        String name = preferences.getString("user_name", "");
        // The creating user is rebuilt from the name, surname and id saved in preferences on each
        // store; missing values become empty strings.
        String surname = preferences.getString("user_surname", "");
        String userId = preferences.getString("user_id", "");
        User user = new User();
        user.setName(name);
        user.setSurname(surname);
        user.setUserId(userId);

        // Set user in object reportRIA (it is userCreated)
        reportRIA.setUserCreated(user);

        // Set dir name of report that has a form to identify name of the folder
        reportRIA.setDirUUID(reportCodeDir);

        String jsonObject = gson.toJson(reportRIA);
        // Saving under getDirUUID, which was just set to reportCodeDir, keeps the draft file name
        // equal to the attachment folder name.
        offlineManagerReports.saveToStore(jsonObject, reportRIA.getDirUUID(), false);
    }


    /**
     * Validates, then posts the report in one of two ways: as a multipart request carrying every
     * file in this report's attachment folder, or as a plain report when that folder is empty or
     * missing. Both paths treat only HTTP 200 as success. Any other code, or a transport failure,
     * keeps the report unsynced, stores it offline and shows the failure dialog.
     */
    private void submitToServer() {
        // A validation failure shows its own warning and sends nothing.
        if(!validateData()) return;

        // Attachments live in getExternalFilesDir/ATTACHMENTS/reportCodeDir. listFiles gives null
        // when that folder does not exist, which also takes the plain path.
        String attachmentDirPath = getExternalFilesDir(null)+"/"+Consts.ATTACHMENTS+"/"+reportCodeDir;
        File directory = new File(attachmentDirPath);
        File[] fList = directory.listFiles();

        if (fList != null && fList.length > 0) {



            List<ReportAttachment> reportAttachments = new ArrayList<>();
            List<MultipartBody.Part> multipartBodies = new ArrayList<>();

            // Insert all files
            attachmentsTotalCount = fList.length;
            // The counters reset before any part is built, so the progress text starts from 1 of
            // N. With three files it reads 1/3, then 2/3, then 3/3.
            currentFileCount = 0;
            currentFileName = "";

            for (int i=0; i<fList.length; i++) {
                //prepare the file Part
                multipartBodies.add(ReportUtil.prepareFilePart("files", fList[i], getApplicationContext(), this));
                // Each file also gets a ReportAttachment with its name and an empty description,
                // so the JSON lists the same files, in the same order, as the multipart parts
                // named "files".
                ReportAttachment reportAttachment = new ReportAttachment();
                reportAttachment.setFilename(fList[i].getName());
                reportAttachment.setDescription("");
                reportAttachments.add(reportAttachment);
            }

            // The attachment list replaces any list already on the model before serialization.
            // This JSON travels as its own application/json part beside the files.
            reportRIA.setReportAttachments(reportAttachments);
            String jsonObject = gson.toJson(reportRIA);
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject);

            // RETROFIT AND SAVE
            // Create reportCall object for creating a new report
            Call<ReportRIA> reportCall = reportService.createEsfRiaWithAttachments(multipartBodies, body, accessToken);
            // The progress dialog is shown only on this path; the upload callbacks write into it
            // while the parts are sent.
            ReportUtil.showProgressDialog(this);
            reportCall.enqueue(new Callback<ReportRIA>() {
                @Override
                public void onResponse(Call<ReportRIA> call, Response<ReportRIA> response) {
                    ReportRIA respReportRIA = response.body();
                    // A 200 reply with a body updates the model and moves the local files. A 200
                    // with no body leaves everything unchanged and shows no dialog.
                    if(response.code() == 200){
                        successfullSave(respReportRIA);
                    }else{
                        // Marking the report unsynced and storing it keeps the draft, including
                        // the attachment list just set, in the offline store.
                        reportRIA.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(RIAEsfActivity.this);
                    }
                }
                @Override
                public void onFailure(Call<ReportRIA> call, Throwable t) {
                    System.out.println("Error");
                    reportRIA.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(RIAEsfActivity.this);
                }
            });
        }else {

            // Create call object for retrofit for creating a new report
            Call<ReportRIA> reportCall = reportService.createEsfRia(reportRIA, accessToken);
            // Without attachments the model is sent directly as the request body, and no progress
            // dialog is shown.
            reportCall.enqueue(new Callback<ReportRIA>() {
                @Override
                public void onResponse(Call<ReportRIA> call, Response<ReportRIA> response) {
                    ReportRIA respReportRIA = response.body();
                    if(response.code() == 200){
                        successfullSave(respReportRIA);
                    }else{
                        reportRIA.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(RIAEsfActivity.this);
                    }
                }
                @Override
                public void onFailure(Call<ReportRIA> call, Throwable t) {
                    System.out.println("Error");
                    reportRIA.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(RIAEsfActivity.this);
                }
            });
        }
    }


    /**
     * Requires both the date text and the event text; if either is empty, a warning dialog is
     * shown and false is returned. Only exact emptiness is checked, so a field holding spaces
     * passes.
     */
    private boolean validateData() {
        String date = editTextDate.getText().toString();
        String event = editTextEvent.getText().toString();

        if(date.equals("") || event.equals("")){
            AlertDialog.Builder confirmation = new AlertDialog.Builder(this, R.style.DialogThemeWarning);
            confirmation.setMessage(getString(R.string.isdr_dialog_warning));
            confirmation.setTitle(getString(R.string.common_warning));
            confirmation.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            confirmation.create().show();
            return false;
        }
        return true;
    }


    /**
     * Merges the server reply into the model and moves local storage to the server's sign.
     * reportCodeDir changes to the sign before offlineStore runs, so the new draft is written
     * under the sign after the file under the old name is deleted. Nothing happens when the reply
     * body is null.
     */
    private void successfullSave(ReportRIA respReportRIA){
        String oldDir = reportCodeDir;

        if(respReportRIA != null) {
            // The id, sign, title, creation time and type come from the reply; all values filled
            // in the form stay as they were.
            reportRIA.setReportIdSign(respReportRIA.getReportIdSign());
            reportRIA.setSynced(true);
            reportRIA.setReportId(respReportRIA.getReportId());
            // The sign becomes the directory name for both the attachments and the draft JSON.
            reportRIA.setDirUUID(respReportRIA.getReportIdSign());
            reportRIA.setTitle(respReportRIA.getTitle());
            reportRIA.setCreated(respReportRIA.getCreated());
            reportRIA.setReportType(respReportRIA.getReportType());

            // Set report attachments to synced = true
            if(reportRIA.getReportAttachments() != null){
                // Every attachment on the model is marked synced along with the report.
                for(int i=0; i<reportRIA.getReportAttachments().size(); i++){
                    reportRIA.getReportAttachments().get(i).setSynced(true);
                }
            }

            // Rename folder
            reportCodeDir = reportRIA.getReportIdSign();
            // change folder name to proper and delete old one
            FileUtil.renameDirectory(getExternalFilesDir(null)+ "/" + Consts.ATTACHMENTS + "/" + oldDir, getExternalFilesDir(null)+ "/" + Consts.ATTACHMENTS + "/" + respReportRIA.getReportIdSign());

            // Delete old one
            FileUtil.deleteFile(getExternalFilesDir(null)+ "/" + Consts.JSON_DATA_REPORT + "/" + oldDir + Consts.EXTENSION);
            // Stores the synced model under the new name. The old JSON was removed just above, and
            // the folder was renamed from oldDir to the sign.
            offlineStore();
            // The success dialog shows the sign the server assigned.
            ReportUtil.showDialogSuccess(RIAEsfActivity.this, respReportRIA.getReportIdSign());

        }
    }

    /**
     * Single exit point used by the close and delete dialogs.
     */
    private void terminateActivity(){
        finish();
    }


    /**
     * Handles the menu. Home asks before closing only when the report is unsynced, delete opens
     * the delete dialog, and attachments opens the attachment screen for this report's folder.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            if(!reportRIA.isSynced()){
                builder.create().show();
            }else{
                finish();
            }
            return true;
        }

        // Delete current flight Data
        if (id == R.id.action_delete) {
            // There is no return after the delete dialog, so this item still reaches
            // super.onOptionsItemSelected at the end.
            builderDelete.create().show();
        }

        if(id == R.id.action_attachments)
        {
            // The attachment screen gets the folder name and the synced flag; the flag falls back
            // to false when no model exists.
            Intent intent = new Intent(this, ReportAttachmentsActivity.class);
            intent.putExtra("reportCodeDir", reportCodeDir);
            if(reportRIA != null){
                intent.putExtra("synced", reportRIA.isSynced());
            }else{
                intent.putExtra("synced", false);
            }
            startActivity(intent);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }
    /**
     * Hides delete for synced reports, which relies on reportRIA having been set in onCreate
     * before the menu is built.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        //Hide delete button
        if(reportRIA.isSynced()) {
            MenuItem itemDelete = menu.findItem(R.id.action_delete);
            itemDelete.setVisible(false);
        }
        return true;
    }
    @Override
    public void onBackPressed() {
        // A new report always goes through the close dialog. A report opened from storage goes
        // back directly, without saveData or offlineStore.
        if(!alreadyExist){
            builder.create().show();
        }else {
            super.onBackPressed();
        }
    }


    @Override
    public void onError() {

    }

    /**
     * Moves the shared progress bar and percentage text. Both belong to the dialog opened by
     * ReportUtil.showProgressDialog, so this is expected only during the multipart upload.
     */
    @Override
    public void onProgressUpdate(int percent) {
        System.out.println("Postotak: " + percent);
        ReportUtil.getProgressBar().setProgress(percent);
        ReportUtil.getTxtPercentage().setText(percent+"%");
    }

    /**
     * Sets the bar to full once the upload reports it is finished.
     */
    @Override
    public void onFinish() {
        ReportUtil.getProgressBar().setProgress(100);
    }

    /**
     * Counts each file once even when the body reports its name several times. With two files, the
     * reports a.jpg, a.jpg, b.jpg give 1/2, no change, then 2/2. Only the last name is compared.
     */
    @Override
    public void onUploadingFile(String fileName) {
        // Check is it already same to not increase count twice
        if(this.currentFileName.equals(fileName)){
            return;
        }
        currentFileCount++;
        this.currentFileName = fileName;
        ReportUtil.getTxtFileText().setText(fileName);
        // The text joins the localised upload label with the count of files started and the total,
        // separated by a slash.
        ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files)+" "+currentFileCount+"/"+attachmentsTotalCount);

    }


    /**
     * Builds the delete dialog once, early in onCreate. Yes removes the draft JSON file named by
     * reportCodeDir and ends the activity, leaving the attachment folder in place.
     */
    private void createDeleteAlertDialog() {
        // Delete dialog
        builderDelete = new AlertDialog.Builder(this);
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                FileUtil.deleteFile(getExternalFilesDir(null)+ "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir + Consts.EXTENSION);
                terminateActivity();
            }
        });
        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Dismisses any of the three ReportUtil dialogs still open, so none stays attached to this
     * activity after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(ReportUtil.getAlertDialog() != null) ReportUtil.getAlertDialog().dismiss();
        if(ReportUtil.getAlertDialogSuccess() != null) ReportUtil.getAlertDialogSuccess().dismiss();
        if(ReportUtil.getAlertDialogFailure() != null) ReportUtil.getAlertDialogFailure().dismiss();
    }
}
