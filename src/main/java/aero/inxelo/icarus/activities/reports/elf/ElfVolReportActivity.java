/*
 * Runs an Android form for creating, editing, saving offline and submitting a voluntary occurrence
 * report of type "VOR". The single `reportClient` model is the shared state. It is loaded from the
 * offline store or created fresh when the screen opens, then filled from the views by `saveData`.
 * It is written back to storage by `offlineStore` and sent by `submitToServer`. A send goes either
 * as plain JSON or as multipart with every file in the report's attachment directory. On an HTTP
 * 200 reply, `successfullSave` copies the server identifiers back, renames the attachment
 * directory and re-stores the report. Any other outcome stores the report as unsynced. The upload
 * callbacks drive the shared progress dialog.
 */
package aero.inxelo.icarus.activities.reports.elf;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerAircraftAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerStringAdapter;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.model.report.elf.ReportVolELF;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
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

public class ElfVolReportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    private ReportService reportService;
    private SharedPreferences preferences;
    private String accessToken;
    /**
     * Applied only to newly created reports; after a successful submit the report type is
     * overwritten with the value the server returns.
     */
    private String REPORT_TYPE = "VOR";
    private Switch switchElfAnonymous;

    private EditText editTextDate;
    private EditText editTextELFOccurrenceLocation;
    private EditText editTextDescription;
    private EditText editTextThirdParties;
    private EditText editTextActionTaken;
    private EditText editTextMsn;
    private EditText editTextFlightNumber;
    private EditText editTextFrom;
    private EditText editTextTo;
    private EditText editTextEquipPN1;
    private EditText editTextEquipPN2;
    private EditText editTextEquipSN1;
    private EditText editTextEquipSN2;
    private EditText editTextEquipNomen1;
    private EditText editTextEquipNomen2;
    private EditText editTextFcNo;
    private EditText editTextCcNo;
    private EditText editTextPaxNo;
    private EditText editTextDelay;
    private EditText editTextProcedure;

    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;

    private CheckBox checkBoxType21;
    private CheckBox checkBoxType22;
    private CheckBox checkBoxType23;
    private CheckBox checkBoxType24;
    private CheckBox checkBoxType25;

    /**
     * The report being edited, shared by every handler; it is assigned in
     * `checkAlreadyExistReport` during `onCreate`, before any button, menu or dialog callback can
     * read it.
     */
    private ReportVolELF reportClient;

    /**
     * Close confirmation shared by the cancel button, the up arrow of an unsynced report and the
     * back key of a new report.
     */
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderDelete;
    private Button btnSubmit;
    private TextView txtWhereText;
    /**
     * Names both the attachments subdirectory and the offline JSON file of this report; after a
     * successful submit it is replaced by the server's report sign so later saves and attachment
     * views use the new name.
     */
    private String reportCodeDir;
    private OfflineManagerReports offlineManagerReports;
    private Gson gson = new Gson();
    /**
     * True when the report was opened from offline storage; it selects loading over creation and
     * changes what the back key does.
     */
    private boolean alreadyExist;

    private RadioGroup radioELFVolHumanPerformance;
    private RadioGroup radioELFVolMandatoryScheme;

    private Spinner spinnerAircrafts;
    private Spinner spinnerFlightPhase;
    private SpinnerAircraftAdapter aircraftAdapter;
    private SpinnerStringAdapter flightPhasesAdapter;
    private SpinnerStringAdapter reportSubjectAdapter;

    /**
     * Indexed by spinner position, since each adapter is built from the same list; index 0 is the
     * empty entry, so position 0 stores a null aircraft.
     */
    private List<Aircraft> listOfAircrafts;
    /**
     * Index 0 is the empty string, so an untouched spinner stores "" as the flight phase.
     */
    private List<String> listOfFlightPhases;

    /**
     * Upload progress state for the file counter text. It is reset when each upload starts.
     */
    private int currentFileCount = 0;
    private String currentFileName = "";
    /**
     * Number of files in the current upload, shown as the denominator of the "n/total" counter.
     */
    private int attachmentsTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elf_vol_report);
        getSupportActionBar().setTitle(getString(R.string.reports_choose_elf_vol));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Read once and sent with every API call; an empty string is used when no token is stored.
        accessToken = preferences.getString("access_token", "");
        offlineManagerReports = new OfflineManagerReports(this);
        reportService = ApiClient.getApiClient().create(ReportService.class);

        spinnerAircrafts = findViewById(R.id.spinnerAircraft);
        spinnerFlightPhase = findViewById(R.id.spinnerFlightPhase);

        checkBox1 = findViewById(R.id.checkbox_item1);
        checkBox2 = findViewById(R.id.checkbox_item2);
        checkBox3 = findViewById(R.id.checkbox_item3);
        checkBox4 = findViewById(R.id.checkbox_item4);
        checkBox5 = findViewById(R.id.checkbox_item5);

        checkBoxType21 = findViewById(R.id.checkbox_type2_item1);
        checkBoxType22 = findViewById(R.id.checkbox_type2_item2);
        checkBoxType23 = findViewById(R.id.checkbox_type2_item3);
        checkBoxType24 = findViewById(R.id.checkbox_type2_item4);
        checkBoxType25 = findViewById(R.id.checkbox_type2_item5);

        switchElfAnonymous = findViewById(R.id.switchElfAnonymous);
        radioELFVolHumanPerformance = findViewById(R.id.radioELFVolHumanPerformance);
        radioELFVolMandatoryScheme = findViewById(R.id.radioELFVolMandatoryScheme);
        // The delete dialog and both spinner adapters must exist before `checkAlreadyExistReport`
        // runs, because it selects spinner positions through `aircraftAdapter` and
        // `flightPhasesAdapter`.
        createDeleteAlertDialog();
        initializeSpinners();

        editTextELFOccurrenceLocation = findViewById(R.id.inputELFOccurrenceLocation);
        editTextDate = findViewById(R.id.inputELFDate);
        editTextDescription = findViewById(R.id.inputELFDescription);
        editTextThirdParties = findViewById(R.id.inputELFThirdParties);
        editTextActionTaken = findViewById(R.id.inputELFActionTaken);
        editTextProcedure = findViewById(R.id.inputELFProcedure);
        editTextFlightNumber = findViewById(R.id.inputELFFlightNumber);
        editTextMsn = findViewById(R.id.inputELFMsn);
        editTextFrom = findViewById(R.id.inputElfAirportFrom);
        editTextTo = findViewById(R.id.inputElfAirportTo);
        editTextFcNo = findViewById(R.id.inputElfFcNo);
        editTextCcNo = findViewById(R.id.inputElfCcNo);
        editTextPaxNo = findViewById(R.id.inputElfPax);
        editTextDelay = findViewById(R.id.inputElfDelay);
        editTextEquipNomen1 = findViewById(R.id.inputElfEquipmentNomenclature1);
        editTextEquipNomen2 = findViewById(R.id.inputElfEquipmentNomenclature2);
        editTextEquipPN1 = findViewById(R.id.inputElfEquipmentPN1);
        editTextEquipPN2 = findViewById(R.id.inputElfEquipmentPN2);
        editTextEquipSN1 = findViewById(R.id.inputElfEquipmentSN1);
        editTextEquipSN2 = findViewById(R.id.inputElfEquipmentSN2);

        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        Intent intent = getIntent();
        // The launching intent must carry extras with `reportCodeDir` and `alreadyExist`.
        this.reportCodeDir = intent.getExtras().getString("reportCodeDir");
        this.alreadyExist = intent.getExtras().getBoolean("alreadyExist");
        // Placed after every `findViewById`, because loading fills all the views and a synced
        // report disables them, including `btnSubmit`.
        checkAlreadyExistReport(alreadyExist);

        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
        // Confirming the close writes an unsynced report to the offline store as a draft before
        // leaving; a synced report is read-only, so it is left as stored.
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!reportClient.isSynced()) {
                    saveData();
                    offlineStore();
                }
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
            public void onClick(final View view) {
                // Both pickers open at the current local date and time.
                final Calendar c = Calendar.getInstance();
                final int mYear = c.get(Calendar.YEAR);
                final int mMonth = c.get(Calendar.MONTH);
                final int mDay = c.get(Calendar.DAY_OF_MONTH);
                final int mHour = c.get(Calendar.HOUR_OF_DAY);
                final int mMinute = c.get(Calendar.MINUTE);
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(ElfVolReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, final int year,
                                                  final int monthOfYear, final int dayOfMonth) {
                                // The time picker is opened only while the date picker's view is
                                // on screen, so choosing the time always follows a visible date
                                // selection.
                                if (view.isShown()) {
                                    TimePickerDialog timePickerDialog = new TimePickerDialog(ElfVolReportActivity.this,
                                            new TimePickerDialog.OnTimeSetListener() {
                                                @Override
                                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                                    // Only the hour and minute get a leading zero. The
                                                    // month is shifted from zero-based and left
                                                    // unpadded, as is the day, so month index 2, day 5,
                                                    // 9:05 gives "<year>-3-5 09:05".
                                                    String hourFormatter = (hourOfDay < 10) ? "0" : "";
                                                    String minuteFormatter = (minute < 10) ? "0" : "";
                                                    editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hourFormatter + hourOfDay + ":" + minuteFormatter + minute);

                                                }
                                            }, mHour, mMinute, true);
                                    // The `true` passed above selects the 24-hour picker, matching
                                    // the hourOfDay value written into the text.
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
                // The form is copied into the model before sending, so `reportClient` holds the
                // latest input even when validation then stops the submit.
                saveData();
                submitToServer();
            }
        });
    }

    /**
     * Copies every input into `reportClient` without checks, keeping counts and codes as raw
     * strings. A radio group with nothing checked reports -1 and leaves the model's previous value
     * untouched. For a checked button, its label text is stored; `checkAlreadyExistReport`
     * restores the Yes button only when that text equals "YES".
     */
    private void saveData() {
        reportClient.setDescription(editTextDescription.getText().toString());
        reportClient.setDateTimeLocalFormatted(editTextDate.getText().toString());

        reportClient.setAnonymous(switchElfAnonymous.isChecked());
        reportClient.setFlightNumberText(editTextFlightNumber.getText().toString());
        reportClient.setActionsTaken(editTextActionTaken.getText().toString());
        reportClient.setProcedures(editTextProcedure.getText().toString());
        reportClient.setThirdParties(editTextThirdParties.getText().toString());

        reportClient.setMsn(editTextMsn.getText().toString());
        reportClient.setAirportDepartureText(editTextFrom.getText().toString());
        reportClient.setAirportDestinationText(editTextTo.getText().toString());

        reportClient.setNumberOfFlightCrew(editTextFcNo.getText().toString());
        reportClient.setNumberOfCabinCrew(editTextCcNo.getText().toString());
        reportClient.setNumberOfPax(editTextPaxNo.getText().toString());
        reportClient.setDelayCode(editTextDelay.getText().toString());

        reportClient.setEquipmentNomenclature1(editTextEquipNomen1.getText().toString());
        reportClient.setEquipmentNomenclature2(editTextEquipNomen2.getText().toString());

        reportClient.setEquipmentPn1(editTextEquipPN1.getText().toString());
        reportClient.setEquipmentPn2(editTextEquipPN2.getText().toString());

        reportClient.setEquipmentSn1(editTextEquipSN1.getText().toString());
        reportClient.setEquipmentSn2(editTextEquipSN2.getText().toString());

        reportClient.setLocation(editTextELFOccurrenceLocation.getText().toString());

        reportClient.setTypeIrregularity(checkBox1.isChecked());
        reportClient.setTypeProcedureDev(checkBox2.isChecked());
        reportClient.setTypeHazard(checkBox3.isChecked());
        reportClient.setTypeSafety(checkBox4.isChecked());
        reportClient.setTypeOther(checkBox5.isChecked());

        reportClient.setOccurrenceFlightOps(checkBoxType21.isChecked());
        reportClient.setOccurrenceMaintenance(checkBoxType22.isChecked());
        reportClient.setOccurrenceGround(checkBoxType23.isChecked());
        reportClient.setOccurrenceAerodrome(checkBoxType24.isChecked());
        reportClient.setOccurrenceOther(checkBoxType25.isChecked());

        // Spinner positions index straight into the backing lists; position 0 yields the
        // placeholder entries, a null aircraft or an empty phase.
        Aircraft aircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
        reportClient.setAircraft(aircraft);

        String flightPhase = listOfFlightPhases.get(spinnerFlightPhase.getSelectedItemPosition());
        reportClient.setFlightPhase(flightPhase);

        int selectedIdHumanPerformance = radioELFVolHumanPerformance.getCheckedRadioButtonId();
        int selectedIdMandatoryScheme = radioELFVolMandatoryScheme.getCheckedRadioButtonId();

        if (selectedIdHumanPerformance > -1) {
            // The checked id is resolved back to its button so that the visible label, not the id,
            // becomes the stored value.
            RadioButton radioButtonHumanPerformance = findViewById(selectedIdHumanPerformance);
            reportClient.setHumanPerformance(radioButtonHumanPerformance.getText().toString());
        }
        if (selectedIdMandatoryScheme > -1) {
            RadioButton radioButtonMandatoryScheme = findViewById(selectedIdMandatoryScheme);
            reportClient.setReportedOccurance(radioButtonMandatoryScheme.getText().toString());
        }
    }

    /**
     * Builds both spinner sources. The aircraft list is parsed from the JSON stored under the
     * "listAircrafts" preference and must already be there. The flight phases are a fixed list
     * whose order is both the display order and the index used by `saveData`.
     */
    private void initializeSpinners() {
        String jsonAircrafts = preferences.getString("listAircrafts", null);
        Type type = new TypeToken<List<Aircraft>>() {
        }.getType();
        listOfAircrafts = gson.fromJson(jsonAircrafts, type);
        // Inserting at index 0 shifts every stored aircraft one position down, so spinner position
        // n maps to stored aircraft n-1.
        listOfAircrafts.add(0, null);// potrebno dodati prazan item na prvo mjesto

        aircraftAdapter = new SpinnerAircraftAdapter(this, R.layout.spinner_language_item, listOfAircrafts);
        spinnerAircrafts.setAdapter(aircraftAdapter);

        listOfFlightPhases = new ArrayList<>();
        listOfFlightPhases.add("");
        listOfFlightPhases.add("APPROACH");
        listOfFlightPhases.add("CLIMB");
        listOfFlightPhases.add("DESCENT");
        listOfFlightPhases.add("EN-ROUTE");
        listOfFlightPhases.add("HOLDING");
        listOfFlightPhases.add("INITIAL CLIMB");
        listOfFlightPhases.add("LANDING");
        listOfFlightPhases.add("NOISE VIOLATION");
        listOfFlightPhases.add("NOT APPLICABLE");
        listOfFlightPhases.add("STANDING");
        listOfFlightPhases.add("TAKE-OFF");
        listOfFlightPhases.add("TAXI");
        listOfFlightPhases.add("TOWING");
        listOfFlightPhases.add("TRACK DEVIATION");
        // The same list instance goes to the adapter, keeping spinner positions and
        // `listOfFlightPhases` indices aligned.
        flightPhasesAdapter = new SpinnerStringAdapter(this, R.layout.spinner_language_item, listOfFlightPhases);
        spinnerFlightPhase.setAdapter(flightPhasesAdapter);
    }

    /**
     * For a stored report, parses the JSON saved under `reportCodeDir` plus the extension and
     * copies every field into its view. Spinner entries are located through the adapters'
     * `getPosition` lookup. For radio groups, a null value leaves nothing checked and any value
     * other than "YES" checks No. A synced report is then locked. Otherwise a blank report of type
     * "VOR" is created.
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (alreadyExist) {
            String json = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            reportClient = gson.fromJson(json, ReportVolELF.class);
            editTextDate.setText(reportClient.getDateTimeLocalFormatted());
            editTextDescription.setText(reportClient.getDescription());
            editTextProcedure.setText(reportClient.getProcedures());
            editTextThirdParties.setText(reportClient.getThirdParties());
            editTextActionTaken.setText(reportClient.getActionsTaken());
            editTextELFOccurrenceLocation.setText(reportClient.getLocation());
            editTextFrom.setText(reportClient.getAirportDepartureText());
            editTextTo.setText(reportClient.getAirportDestinationText());
            editTextFlightNumber.setText(reportClient.getFlightNumberText());
            editTextMsn.setText(reportClient.getMsn());
            editTextFcNo.setText(reportClient.getNumberOfFlightCrew());
            editTextCcNo.setText(reportClient.getNumberOfCabinCrew());
            editTextPaxNo.setText(reportClient.getNumberOfPax());
            editTextDelay.setText(reportClient.getDelayCode());
            editTextEquipNomen1.setText(reportClient.getEquipmentNomenclature1());
            editTextEquipNomen2.setText(reportClient.getEquipmentNomenclature2());
            editTextEquipPN1.setText(reportClient.getEquipmentPn1());
            editTextEquipPN2.setText(reportClient.getEquipmentPn2());
            editTextEquipSN1.setText(reportClient.getEquipmentSn1());
            editTextEquipSN2.setText(reportClient.getEquipmentSn2());
            switchElfAnonymous.setChecked(reportClient.isAnonymous());

            checkBox1.setChecked(reportClient.isTypeIrregularity());
            checkBox2.setChecked(reportClient.isTypeProcedureDev());
            checkBox3.setChecked(reportClient.isTypeHazard());
            checkBox4.setChecked(reportClient.isTypeSafety());
            checkBox5.setChecked(reportClient.isTypeOther());

            checkBoxType21.setChecked(reportClient.isOccurrenceFlightOps());
            checkBoxType22.setChecked(reportClient.isOccurrenceMaintenance());
            checkBoxType23.setChecked(reportClient.isOccurrenceGround());
            checkBoxType24.setChecked(reportClient.isOccurrenceAerodrome());
            checkBoxType25.setChecked(reportClient.isOccurrenceOther());

            // The saved aircraft is looked up through the adapter, so the selection is restored
            // only if the adapter finds that object in its list.
            int spinnerPosition = aircraftAdapter.getPosition(reportClient.getAircraft());
            spinnerAircrafts.setSelection(spinnerPosition);

            spinnerPosition = flightPhasesAdapter.getPosition(reportClient.getFlightPhase());
            spinnerFlightPhase.setSelection(spinnerPosition);

            if (reportClient.getReportedOccurance() != null) {
                if (reportClient.getReportedOccurance().equals("YES")) {
                    radioELFVolMandatoryScheme.check(R.id.radioELFVolMandatorySchemeYes);
                } else {
                    radioELFVolMandatoryScheme.check(R.id.radioELFVolMandatorySchemeNo);
                }
            }
            if (reportClient.getHumanPerformance() != null) {
                if (reportClient.getHumanPerformance().equals("YES")) {
                    radioELFVolHumanPerformance.check(R.id.radioELFVolHumanPerformanceYes);
                } else {
                    radioELFVolHumanPerformance.check(R.id.radioELFVolHumanPerformanceNo);
                }
            }

            // Locking happens after all values are set, so the read-only form still shows the
            // stored contents.
            if (reportClient.isSynced()) {
                disableAllEntries();
            }
        } else {
            reportClient = new ReportVolELF();
            reportClient.setReportType(REPORT_TYPE);
        }
    }

    /**
     * Makes the form read-only for a synced report. RadioGroup is a plain view group, and
     * disabling it does not disable its child buttons, so each button in the two groups is
     * disabled in a loop.
     */
    private void disableAllEntries() {
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));
        editTextDate.setEnabled(false);
        editTextFlightNumber.setEnabled(false);
        editTextMsn.setEnabled(false);
        editTextDescription.setEnabled(false);
        editTextThirdParties.setEnabled(false);
        editTextProcedure.setEnabled(false);
        editTextActionTaken.setEnabled(false);
        editTextFrom.setEnabled(false);
        editTextTo.setEnabled(false);

        editTextEquipPN1.setEnabled(false);
        editTextEquipPN2.setEnabled(false);
        editTextEquipSN1.setEnabled(false);
        editTextEquipSN2.setEnabled(false);
        editTextEquipNomen1.setEnabled(false);
        editTextEquipNomen2.setEnabled(false);
        editTextFcNo.setEnabled(false);
        editTextCcNo.setEnabled(false);
        editTextPaxNo.setEnabled(false);
        editTextDelay.setEnabled(false);
        editTextELFOccurrenceLocation.setEnabled(false);

        spinnerFlightPhase.setEnabled(false);
        spinnerAircrafts.setEnabled(false);
        checkBox1.setEnabled(false);
        checkBox2.setEnabled(false);
        checkBox3.setEnabled(false);
        checkBox4.setEnabled(false);
        checkBox5.setEnabled(false);
        checkBoxType21.setEnabled(false);
        checkBoxType22.setEnabled(false);
        checkBoxType23.setEnabled(false);
        checkBoxType24.setEnabled(false);
        checkBoxType25.setEnabled(false);
        radioELFVolHumanPerformance.setEnabled(false);
        for (int i = 0; i < radioELFVolHumanPerformance.getChildCount(); i++) {
            radioELFVolHumanPerformance.getChildAt(i).setEnabled(false);
        }
        radioELFVolMandatoryScheme.setEnabled(false);
        for (int i = 0; i < radioELFVolMandatoryScheme.getChildCount(); i++) {
            radioELFVolMandatoryScheme.getChildAt(i).setEnabled(false);
        }
        switchElfAnonymous.setEnabled(false);
    }

    /**
     * Stamps the report with the user's name, surname and id from preferences and with the current
     * `reportCodeDir`, then saves the serialised JSON under that directory name. After a
     * successful submit, that name is the server's report sign.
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
        reportClient.setDirUUID(reportCodeDir);
        // The whole model is serialised, including the synced flag and any attachment metadata set
        // by an earlier submit.
        String json = gson.toJson(reportClient);
        offlineManagerReports.saveToStore(json, reportClient.getDirUUID(), false);
    }

    /**
     * Stops at validation; otherwise each file in the report's attachment directory becomes a
     * multipart part named "files" plus a metadata entry. With files, the JSON travels as an
     * "application/json" part alongside them with a progress dialog; without files the model is
     * posted directly. In both paths only HTTP 200 counts as success; any other code or a network
     * failure marks the report unsynced, stores it offline and shows the failure dialog.
     */
    private void submitToServer() {
        if (!validateData()) {
            return;
        }
        String attachmentsDirPath = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
        File directory = new File(attachmentsDirPath);
        // `listFiles` returns null when the directory does not exist, which routes to the plain
        // JSON request.
        File[] files = directory.listFiles();

        if (files != null && files.length > 0) {
            // The counters are reset before each upload so the file text restarts at 1; with three
            // files it reads 1/3, 2/3, then 3/3.
            this.attachmentsTotalCount = files.length;
            this.currentFileCount = 0;
            this.currentFileName = "";
            List<ReportAttachment> reportAttachments = new ArrayList<>();
            List<MultipartBody.Part> attachments = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                // Passing this activity as the callback target links the file's upload progress to
                // `onProgressUpdate` and `onUploadingFile`.
                MultipartBody.Part attachment = ReportUtil.prepareFilePart("files", files[i], getApplicationContext(), this);
                attachments.add(attachment);
                ReportAttachment attachmentObj = new ReportAttachment();
                attachmentObj.setFilename(files[i].getName());
                attachmentObj.setDescription("");
                reportAttachments.add(attachmentObj);
            }
            // The attachment list is set on the model before sending, so it is kept even if the
            // request fails and the report is stored offline.
            reportClient.setReportAttachments(reportAttachments);
            String json = gson.toJson(reportClient);
            RequestBody reportBody = RequestBody.create(MediaType.parse("application/json"), json);
            Call<ReportVolELF> call = reportService.createVorElfWithAttachments(attachments, reportBody, accessToken);
            ReportUtil.showProgressDialog(this);
            call.enqueue(new Callback<ReportVolELF>() {
                @Override
                public void onResponse(Call<ReportVolELF> call, Response<ReportVolELF> response) {
                    ReportVolELF serverReport = response.body();
                    // A 200 reply whose body is null reaches `successfullSave`, which then changes
                    // nothing and shows no dialog.
                    if (response.code() == 200) {
                        successfullSave(serverReport);
                    } else {
                        reportClient.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(ElfVolReportActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportVolELF> call, Throwable t) {
                    System.out.println("Error");
                    reportClient.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(ElfVolReportActivity.this);
                }
            });
        } else {
            Call<ReportVolELF> call = reportService.createVorElf(reportClient, accessToken);
            call.enqueue(new Callback<ReportVolELF>() {
                @Override
                public void onResponse(Call<ReportVolELF> call, Response<ReportVolELF> response) {
                    ReportVolELF serverReport = response.body();
                    if (response.code() == 200) {
                        successfullSave(serverReport);
                    } else {
                        reportClient.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(ElfVolReportActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportVolELF> call, Throwable t) {
                    System.out.println("Error");
                    reportClient.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(ElfVolReportActivity.this);
                }
            });
        }
    }

    /**
     * Only the date and the description are required; any non-empty text passes, spaces included.
     * On failure, a warning dialog explains the problem and the submit is abandoned.
     */
    private boolean validateData() {
        String date = editTextDate.getText().toString();
        String description = editTextDescription.getText().toString();
        if (!date.equals("") && !description.equals("")) {
            return true;
        } else {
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
    }

    /**
     * Copies the server's id, sign, title, creation time and type into the local model and marks
     * it and its attachments synced. The old directory name is saved first because `reportCodeDir`
     * is replaced by the sign. The attachment folder is then renamed and the JSON under the old
     * name deleted. Finally `offlineStore` rewrites the report under the new sign. Nothing happens
     * when the body is null.
     */
    private void successfullSave(ReportVolELF serverReport) {
        String reportCodeDirTemp = this.reportCodeDir;
        if (serverReport != null) {
            reportClient.setReportIdSign(serverReport.getReportIdSign());
            reportClient.setSynced(true);
            reportClient.setReportId(serverReport.getReportId());
            // The directory UUID becomes the server sign here and is set again from
            // `reportCodeDir` in `offlineStore`, so both agree.
            reportClient.setDirUUID(serverReport.getReportIdSign());
            reportClient.setTitle(serverReport.getTitle());
            reportClient.setCreated(serverReport.getCreated());
            reportClient.setReportType(serverReport.getReportType());
            if (reportClient.getReportAttachments() != null) {
                for (int i = 0; i < reportClient.getReportAttachments().size(); i++) {
                    reportClient.getReportAttachments().get(i).setSynced(true);
                }
            }
            this.reportCodeDir = reportClient.getReportIdSign();
            FileUtil.renameDirectory(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDirTemp, getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + serverReport.getReportIdSign());
            // Deleting the old JSON before `offlineStore` keeps a single stored copy under the new
            // name.
            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDirTemp + Consts.EXTENSION);
            offlineStore();
            ReportUtil.showDialogSuccess(this, serverReport.getReportIdSign());
        }
    }

    private void terminateActivity() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation on an unsynced report asks before closing; a synced report closes
        // directly, as there is nothing to save.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (!reportClient.isSynced()) {
                builder.create().show();
            } else {
                finish();
            }
            return true;
        }
        // Delete shows its confirmation, then still falls through to the superclass handler
        // because it does not return.
        if (id == R.id.action_delete) {
            builderDelete.create().show();
        }
        if (id == R.id.action_attachments) {
            Intent intent = new Intent(ElfVolReportActivity.this, ReportAttachmentsActivity.class);
            // The attachments screen gets the current directory name and the synced flag, which
            // after a successful submit are the server sign and true.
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        // A synced report hides the delete action, so only local drafts can be removed from this
        // menu.
        if (reportClient.isSynced()) {
            MenuItem item = menu.findItem(R.id.action_delete);
            item.setVisible(false);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // A new report always asks before leaving. A report opened from storage leaves at once,
        // without running `saveData` or `offlineStore`.
        if (!alreadyExist) {
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onProgressUpdate(int percentage) {
        // Receives upload percentages from the request body and mirrors them on the progress bar
        // and label held by `ReportUtil`. Those views come from `showProgressDialog`, which the
        // upload branch calls before any percentage can arrive.
        System.out.println("Postotak: " + percentage);
        ReportUtil.getProgressBar().setProgress(percentage);
        ReportUtil.getTxtPercentage().setText("" + percentage + "%");
    }

    @Override
    public void onError() {
    }

    @Override
    public void onFinish() {
        // The bar is forced to 100 when the upload reports completion, whatever the last
        // percentage was.
        ReportUtil.getProgressBar().setProgress(100);
    }

    @Override
    public void onUploadingFile(String fileName) {
        // Several callbacks can carry the same file name; only a change of name advances the
        // counter. The names a, a, b over two files show 1/2 and then 2/2.
        if (this.currentFileName.equals(fileName)) {
            return;
        }
        this.currentFileCount++;
        this.currentFileName = fileName;
        ReportUtil.getTxtFileText().setText(fileName);
        ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + this.currentFileCount + "/" + this.attachmentsTotalCount);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared progress, success and failure dialogs are dismissed when this activity is
        // destroyed, so none stays attached to a window that no longer exists.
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
     * Confirming the delete removes only the report's offline JSON file and closes the screen; the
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
