/*
 * A single activity that creates, edits and submits a SAW mandatory occurrence report, keeping it
 * as JSON in offline storage until a server accepts it. onCreate binds the views and fills the two
 * spinners from JSON lists in shared preferences. It then loads the report named by the intent's
 * reportCodeDir from the offline store, or starts a new one, and shared state such as
 * reportClient, reportCodeDir and the dialog builders is set up there. On submit, saveData copies
 * the form into reportClient and submitToServer posts it through Retrofit, as multipart when the
 * report's attachment directory holds files. Success renames the stored files to the server's id
 * sign and marks the report synced; any failure stores it locally as unsynced.
 */
package aero.inxelo.icarus.activities.reports.saw;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerAircraftAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerFlightNumberAdapter;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.model.report.saw.ReportMorSAW;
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

public class SawMandatoryReportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    /**
     * Report type stamped only on newly created reports in checkAlreadyExistReport; restored
     * reports keep whatever type they were saved with.
     */
    private String REPORT_TYPE = "MOR";

    private SharedPreferences preferences;
    /**
     * Read once in onCreate from preferences (empty string when absent) and passed as-is with
     * every ReportService call.
     */
    private String accessToken;

    private SpinnerFlightNumberAdapter flightNumberAdapter;
    private SpinnerAircraftAdapter aircraftAdapter;

    private List<FlightNumber> listOfFlightNumbers;
    private List<Aircraft> listOfAircrafts;

    /**
     * The report being edited. checkAlreadyExistReport either deserializes it from the offline
     * store or creates it, and the close dialog, menus and submission all dereference it, so it
     * must be set before any of them run.
     */
    private ReportMorSAW reportClient;

    /**
     * Persists reports as JSON files keyed by their directory name; shared by offlineStore and the
     * restore path.
     */
    private OfflineManagerReports offlineManagerReports;

    // Progress dialog
    private int currentFileCount = 0;
    /**
     * Upload-progress counters, reset at the start of each multipart submission. currentFileName
     * lets onUploadingFile ignore repeated callbacks for the file already being counted.
     */
    private String currentFileName = "";
    private int attachmentsTotalCount = 0;

    // retrofit
    private ReportService reportService;

    // AlertDialog
    private AlertDialog.Builder builder;
    /**
     * Confirmation dialog behind the delete menu item, built once by createDeleteAlertDialog.
     */
    private AlertDialog.Builder builderDelete;

    // Required for "Upload files"
    private String reportCodeDir;
    /**
     * Both come from the launching intent. reportCodeDir names the offline JSON file and the
     * attachment directory, and alreadyExist selects restore-versus-new and how Back behaves.
     */
    private boolean alreadyExist;

    // Button
    private Button btnSubmit;

    /**
     * One Gson instance serves the spinner lists, the offline JSON and the multipart request body.
     */
    private Gson gson = new Gson();

    // Forem data
    private Spinner spinnerFlightNumber;
    /**
     * Both spinners show lists whose position 0 is a null placeholder added in initializeSpinners.
     */
    private Spinner spinnerAircrafts;

    // Checkbox
    private CheckBox checkBox1;
    /**
     * The first ten boxes map to flight phases or conditions (pre-flight through taxiing, plus
     * other), and the five cause boxes map to wear, crack, design defect, personal and other
     * apparent cause, as saveData shows.
     */
    private CheckBox checkBox2;
    private CheckBox checkBox3;
    private CheckBox checkBox4;
    private CheckBox checkBox5;
    private CheckBox checkBox6;
    private CheckBox checkBox7;
    private CheckBox checkBox8;
    private CheckBox checkBox9;
    private CheckBox checkBox10;
    private CheckBox checkBoxCause1;
    private CheckBox checkBoxCause2;
    private CheckBox checkBoxCause3;
    private CheckBox checkBoxCause4;
    private CheckBox checkBoxCause5;

    // RadioButton
    private RadioGroup radioSAWAircraftGrounded;

    // EditText
    private EditText editTextDate;
    /**
     * The date field is read-only in practice: it is filled by the date/time pickers and is the
     * only field validateData requires.
     */
    private EditText editTextSTA;
    private EditText editTextLogbook;
    private EditText editTextItem;
    private EditText editTextEmergency;
    private EditText editTextNatureOfFailure;
    private EditText editTextIdentificationPart;
    private EditText editTextMajorComponent;
    private EditText editTextCorrectiveAction;
    private EditText editTextOtherInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saw_mandatory_report);
        // getSupportActionBar() assumes the activity theme provides an action bar.
        getSupportActionBar().setTitle(getString(R.string.reports_choose_saw_mor));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        accessToken = preferences.getString("access_token", "");

        this.offlineManagerReports = new OfflineManagerReports(SawMandatoryReportActivity.this);

        // Retrofit service for both submission endpoints; the API client is shared and configured
        // elsewhere.
        reportService = ApiClient.getApiClient().create(ReportService.class);

        spinnerFlightNumber = findViewById(R.id.spinnerFlightNumber);
        spinnerAircrafts = findViewById(R.id.spinnerAircraft);

        checkBox1 = findViewById(R.id.checkbox_item1);
        checkBox2 = findViewById(R.id.checkbox_item2);
        checkBox3 = findViewById(R.id.checkbox_item3);
        checkBox4 = findViewById(R.id.checkbox_item4);
        checkBox5 = findViewById(R.id.checkbox_item5);
        checkBox6 = findViewById(R.id.checkbox_item6);
        checkBox7 = findViewById(R.id.checkbox_item7);
        checkBox8 = findViewById(R.id.checkbox_item8);
        checkBox9 = findViewById(R.id.checkbox_item9);
        checkBox10 = findViewById(R.id.checkbox_item10);

        checkBoxCause1 = findViewById(R.id.checkbox_item_cause1);
        checkBoxCause2 = findViewById(R.id.checkbox_item_cause2);
        checkBoxCause3 = findViewById(R.id.checkbox_item_cause3);
        checkBoxCause4 = findViewById(R.id.checkbox_item_cause4);
        checkBoxCause5 = findViewById(R.id.checkbox_item_cause5);

        radioSAWAircraftGrounded = findViewById(R.id.radioSAWMorAircraftGrounded);

        // Order matters here: initializeSpinners must create the adapters before
        // checkAlreadyExistReport looks up saved spinner positions through them, and builderDelete
        // must exist before the menu can open it.
        createDeleteAlertDialog();
        initializeSpinners();

        editTextDate = findViewById(R.id.inputSAWMorDate);
        editTextSTA = findViewById(R.id.inputSAWMorSTA);
        editTextLogbook = findViewById(R.id.inputSAWMorLogbook);
        editTextItem = findViewById(R.id.inputSAWMorItem);
        editTextEmergency = findViewById(R.id.inputSAWMorEmergency);
        editTextNatureOfFailure = findViewById(R.id.inputSAWMorNatureOfFailure);
        editTextIdentificationPart = findViewById(R.id.inputSAWMorIdentificationPart);
        editTextMajorComponent = findViewById(R.id.inputSAWMorMajorComponent);
        editTextCorrectiveAction = findViewById(R.id.inputSAWMorCorrectiveAction);
        editTextOtherInfo = findViewById(R.id.inputSAWMorOtherInfo);

        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry these extras.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        alreadyExist = intent.getExtras().getBoolean("alreadyExist");
        // Runs only after every view and both adapters are assigned, because restoring fills the
        // fields and may disable them; it is what sets reportClient.
        checkAlreadyExistReport(alreadyExist);

        // Close-confirmation dialog shared by Cancel, Up and Back. Choosing Yes saves an unsynced
        // report locally before finishing, while a synced report is left as it already sits in the
        // store.
        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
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
            public void onClick(View v) {
                // Current date and time seed both pickers.
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                final int mHour = c.get(Calendar.HOUR_OF_DAY);
                final int mMinute = c.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(SawMandatoryReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The time picker opens only if the date picker's view is still
                                // shown when the date is set.
                                if (view.isShown()) {
                                    TimePickerDialog timePickerDialog = new TimePickerDialog(SawMandatoryReportActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                            String zeroHourAdder = "";
                                            String zeroMinuteAdder = "";

                                            if (hourOfDay < 10)
                                                zeroHourAdder = "0";

                                            if (minute < 10)
                                                zeroMinuteAdder = "0";

                                            // DatePicker months are zero-based, hence +1. Only
                                            // hour and minute are zero-padded: for March 5 at 7:05
                                            // the text ends "-3-5 07:05", with month and day
                                            // unpadded.
                                            editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + zeroHourAdder + hourOfDay + ":" + zeroMinuteAdder + minute);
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
                // Cancel does not discard directly; it goes through the same save-and-close
                // confirmation as Up.
                builder.create().show();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveData must run first so the request carries the current form values rather
                // than what was loaded.
                saveData();
                submitToServer();
            }
        });

    }

    private void saveData() {
        // Copies every form field into reportClient; called before submission and before an
        // offline save from the close dialog.
        reportClient.setSta(editTextSTA.getText().toString());
        reportClient.setDateTimeLocalFormatted(editTextDate.getText().toString());
        reportClient.setLogbookPage(editTextLogbook.getText().toString());
        reportClient.setItemNo(editTextItem.getText().toString());
        reportClient.setEmergencyProcedure(editTextEmergency.getText().toString());
        reportClient.setOtherInfo(editTextOtherInfo.getText().toString());
        reportClient.setCorrectiveAction(editTextCorrectiveAction.getText().toString());
        reportClient.setMajorIdentification(editTextMajorComponent.getText().toString());
        reportClient.setIdentificationOfPart(editTextIdentificationPart.getText().toString());
        reportClient.setNatureOfFailure(editTextNatureOfFailure.getText().toString());

        reportClient.setPreFlight(checkBox1.isChecked());
        reportClient.setTakeOff(checkBox2.isChecked());
        reportClient.setClimb(checkBox3.isChecked());
        reportClient.setCruise(checkBox4.isChecked());
        reportClient.setTowing(checkBox5.isChecked());
        reportClient.setApproach(checkBox6.isChecked());
        reportClient.setLanding(checkBox7.isChecked());
        reportClient.setInspection(checkBox8.isChecked());
        reportClient.setTaxing(checkBox9.isChecked());
        reportClient.setOtherConditionCheck(checkBox10.isChecked());
        reportClient.setWear(checkBoxCause1.isChecked());
        reportClient.setCrack(checkBoxCause2.isChecked());
        reportClient.setDesignDefect(checkBoxCause3.isChecked());
        reportClient.setPersonal(checkBoxCause4.isChecked());
        reportClient.setOtherApparentCause(checkBoxCause5.isChecked());

        // Spinner positions index directly into the lists with the leading null, so leaving a
        // spinner at position 0 stores a null flight number or aircraft.
        FlightNumber flightNumber = listOfFlightNumbers.get(spinnerFlightNumber.getSelectedItemPosition());
        Aircraft aircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
        reportClient.setFlightNumber(flightNumber);
        reportClient.setAircraft(aircraft);


        // getCheckedRadioButtonId returns -1 when nothing is chosen, leaving the stored value
        // untouched. Otherwise the button's visible text is stored, and restoring compares that
        // text with "YES".
        int selectedId = radioSAWAircraftGrounded.getCheckedRadioButtonId();
        if(selectedId > -1) {
            RadioButton aircraftGrounded = findViewById(selectedId);
            reportClient.setAircraftGrounded(aircraftGrounded.getText().toString());
        }

    }



    private void initializeSpinners() {
        // Both lists are JSON written to the default preferences elsewhere; this method only reads
        // them.
        String flightNumbers = preferences.getString("listFlightNumbers",null);
        String aircrafts = preferences.getString("listAircrafts",null);

        Type flightNumbersType = new TypeToken<List<FlightNumber>>() {}.getType();
        listOfFlightNumbers = gson.fromJson(flightNumbers, flightNumbersType);
        // Inserting null at index 0 shifts every real entry up by one. saveData's get(position)
        // and the adapters' getPosition rely on this same offset.
        listOfFlightNumbers.add(0, null);

        Type aircraftsType = new TypeToken<List<Aircraft>>() {}.getType();
        listOfAircrafts = gson.fromJson(aircrafts, aircraftsType);
        listOfAircrafts.add(0, null);

        // setujemo spinner adaptere ( koje koristimo na dva mesta
        flightNumberAdapter = new SpinnerFlightNumberAdapter(SawMandatoryReportActivity.this, R.layout.spinner_language_item, listOfFlightNumbers);
        // The same adapters are queried later by checkAlreadyExistReport to turn the saved flight
        // number and aircraft back into spinner positions.
        aircraftAdapter = new SpinnerAircraftAdapter(SawMandatoryReportActivity.this, R.layout.spinner_language_item, listOfAircrafts);

        spinnerFlightNumber.setAdapter(flightNumberAdapter);
        spinnerAircrafts.setAdapter(aircraftAdapter);
    }

    private void checkAlreadyExistReport(final boolean alreadyExist) {
        if (alreadyExist) {
            // The stored file name is reportCodeDir plus Consts.EXTENSION, the same name
            // offlineStore saves under.
            String reportJson = offlineManagerReports.getFromStore(this.reportCodeDir + Consts.EXTENSION);
            reportClient = gson.fromJson(reportJson, ReportMorSAW.class);

            // Populating edit text
            editTextDate.setText(reportClient.getDateTimeLocalFormatted());
            editTextSTA.setText(reportClient.getSta());
            editTextLogbook.setText(reportClient.getLogbookPage());
            editTextItem.setText(reportClient.getItemNo());
            editTextEmergency.setText(reportClient.getEmergencyProcedure());
            editTextNatureOfFailure.setText(reportClient.getNatureOfFailure());
            editTextIdentificationPart.setText(reportClient.getIdentificationOfPart());
            editTextMajorComponent.setText(reportClient.getMajorIdentification());
            editTextCorrectiveAction.setText(reportClient.getCorrectiveAction());
            editTextOtherInfo.setText(reportClient.getOtherInfo());

            // Populating checkbox
            checkBox1.setChecked(reportClient.isPreFlight());
            checkBox2.setChecked(reportClient.isTakeOff());
            checkBox3.setChecked(reportClient.isClimb());
            checkBox4.setChecked(reportClient.isCruise());
            checkBox5.setChecked(reportClient.isTowing());
            checkBox6.setChecked(reportClient.isApproach());
            checkBox7.setChecked(reportClient.isLanding());
            checkBox8.setChecked(reportClient.isInspection());
            checkBox9.setChecked(reportClient.isTaxing());
            checkBox10.setChecked(reportClient.isOtherConditionCheck());

            checkBoxCause1.setChecked(reportClient.isWear());
            checkBoxCause2.setChecked(reportClient.isCrack());
            checkBoxCause3.setChecked(reportClient.isDesignDefect());
            checkBoxCause4.setChecked(reportClient.isPersonal());
            checkBoxCause5.setChecked(reportClient.isOtherApparentCause());

            // Positions come from looking up the deserialized objects in each adapter, so the
            // restored selection depends on how that lookup matches them against the lists.
            int flightNumberPosition = flightNumberAdapter.getPosition(reportClient.getFlightNumber());
            spinnerFlightNumber.setSelection(flightNumberPosition);

            int aircraftPosition = aircraftAdapter.getPosition(reportClient.getAircraft());
            spinnerAircrafts.setSelection(aircraftPosition);

            // A null value means no choice was ever saved, so the group stays unchecked; any
            // non-null value other than "YES" selects No.
            if(reportClient.getAircraftGrounded() != null){
                if(reportClient.getAircraftGrounded().equals("YES")){
                    radioSAWAircraftGrounded.check(R.id.radioSAWMorAircraftGroundedYes);
                } else {
                    radioSAWAircraftGrounded.check(R.id.radioSAWMorAircraftGroundedNo); // ostale opcije
                }
            }
            // A report already accepted by the server is shown read-only, with Submit disabled as
            // well.
            if (reportClient.isSynced()) {
                // Onemoguci sve unose
                disableAllEntries();
            }

        } else {
            // New reports get only their type here; creator, directory and attachments are filled
            // at save or submit time.
            reportClient = new ReportMorSAW();
            // unesi ostale potrebne info
            reportClient.setReportType(REPORT_TYPE);
        }

    }

    private void disableAllEntries() {
        btnSubmit.setEnabled(false);
        // The grey background marks Submit as unavailable.
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));

        editTextDate.setEnabled(false);
        editTextEmergency.setEnabled(false);
        editTextNatureOfFailure.setEnabled(false);
        editTextIdentificationPart.setEnabled(false);
        editTextMajorComponent.setEnabled(false);
        editTextOtherInfo.setEnabled(false);
        editTextCorrectiveAction.setEnabled(false);
        editTextLogbook.setEnabled(false);
        editTextItem.setEnabled(false);
        editTextSTA.setEnabled(false);

        spinnerFlightNumber.setEnabled(false);
        spinnerAircrafts.setEnabled(false);

        checkBox1.setEnabled(false);
        checkBox2.setEnabled(false);
        checkBox3.setEnabled(false);
        checkBox4.setEnabled(false);
        checkBox5.setEnabled(false);
        checkBox6.setEnabled(false);
        checkBox7.setEnabled(false);
        checkBox8.setEnabled(false);
        checkBox9.setEnabled(false);
        checkBox10.setEnabled(false);
        checkBoxCause1.setEnabled(false);
        checkBoxCause2.setEnabled(false);
        checkBoxCause3.setEnabled(false);
        checkBoxCause4.setEnabled(false);
        checkBoxCause5.setEnabled(false);

        // Disabling a RadioGroup does not disable its child buttons, so each child is disabled in
        // turn.
        radioSAWAircraftGrounded.setEnabled(false);
        for (int i = 0; i < radioSAWAircraftGrounded.getChildCount(); i++) {
            radioSAWAircraftGrounded.getChildAt(i).setEnabled(false);
        }

    }


    private void offlineStore() {
        // The creator is rebuilt from preferences on every save, with empty strings where a value
        // is missing.
        String name = preferences.getString("user_name", "");
        String surname = preferences.getString("user_surname", "");
        String userId = preferences.getString("user_id", "");
        User userCreated = new User();
        userCreated.setName(name);
        userCreated.setSurname(surname);
        userCreated.setUserId(userId);
        reportClient.setUserCreated(userCreated);
        // dirUUID follows the current reportCodeDir, which after a successful submit is the
        // server's id sign, so the store key moves with it.
        reportClient.setDirUUID(this.reportCodeDir);
        String data = gson.toJson(reportClient);
        this.offlineManagerReports.saveToStore(data, reportClient.getDirUUID(), false);

    }

    private void submitToServer() {
        // Stops with a warning dialog when the date is empty; nothing is sent or stored.
        if (!validateData()) return;

        // Each report's attachments live in their own directory under the app's external files,
        // named by reportCodeDir.
        String path = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
        File attachmentDir = new File(path);
        // listFiles returns null when the directory does not exist, which falls through to the
        // plain JSON submission below.
        File[] fileList = attachmentDir.listFiles();


        if (fileList != null && fileList.length > 0) {
            // These counts feed the "n/total" text in onUploadingFile; for three files the text
            // runs from 1/3 to 3/3.
            attachmentsTotalCount = fileList.length;
            currentFileCount = 0;
            currentFileName = "";

            List<ReportAttachment> listAttachments = new ArrayList<>();
            List<MultipartBody.Part> filesParts = new ArrayList<>();

            String json;

            for (int i = 0; i < fileList.length; i++) {

                // Each file becomes a "files" part wired to this activity's upload callbacks,
                // which drive the progress dialog.
                filesParts.add(ReportUtil.prepareFilePart("files", fileList[i], getApplicationContext(), this));

                ReportAttachment attachment = new ReportAttachment();
                attachment.setFilename(fileList[i].getName());
                // The JSON carries one attachment entry per file, named after the file, with an
                // empty description.
                attachment.setDescription("");
                listAttachments.add(attachment);
            }

            reportClient.setReportAttachments(listAttachments);

            json = gson.toJson(reportClient);
            // The report itself travels as a separate JSON form part next to the file parts.
            RequestBody requestFormData = RequestBody.create(MediaType.parse("application/json"), json);

            Call<ReportMorSAW> call = reportService.createMorSawWithAttachments(filesParts, requestFormData, accessToken);

            // The progress dialog is shown before enqueueing; the callbacks below update and close
            // it through ReportUtil.
            ReportUtil.showProgressDialog(SawMandatoryReportActivity.this);

            call.enqueue(new Callback<ReportMorSAW>() {
                @Override
                public void onResponse(Call<ReportMorSAW> call, Response<ReportMorSAW> response) {
                    ReportMorSAW serverReport = response.body();

                    // Only HTTP 200 counts as success; any other status takes the failure path and
                    // keeps the report locally as unsynced.
                    if (response.code() == 200) {
                        successfullSave(serverReport);
                    } else {
                        // Storing the unsynced copy under the current reportCodeDir lets the
                        // report be reopened and resubmitted later.
                        reportClient.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(SawMandatoryReportActivity.this);
                    }

                }

                @Override
                public void onFailure(Call<ReportMorSAW> call, Throwable t) {
                    System.out.println("Error");
                    reportClient.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(SawMandatoryReportActivity.this);
                }
            });

        } else {

            // Without attachments the report object is sent directly as the request body, and no
            // progress dialog is shown.
            Call<ReportMorSAW> call = reportService.createMorSaw(reportClient, accessToken);

            call.enqueue(new Callback<ReportMorSAW>() {
                @Override
                public void onResponse(Call<ReportMorSAW> call, Response<ReportMorSAW> response) {
                    ReportMorSAW serverReport = response.body();

                    if (response.code() == 200) {
                        successfullSave(serverReport);
                    } else {
                        reportClient.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(SawMandatoryReportActivity.this);
                    }

                }

                @Override
                public void onFailure(Call<ReportMorSAW> call, Throwable t) {
                    System.out.println("Error");
                    reportClient.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(SawMandatoryReportActivity.this);
                }
            });
        }

    }

    private boolean validateData() {
        // The date/time field is the only required input.
        if(editTextDate.getText().toString().equals("")){
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogThemeWarning);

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

    private void successfullSave(ReportMorSAW serverReport) {
        // The old name is kept so the attachment directory and JSON file saved under it can be
        // moved or removed after reportCodeDir changes.
        String oldId = this.reportCodeDir;

        // If a 200 response has no body, nothing is updated, stored or shown.
        if(serverReport != null) {
            reportClient.setReportIdSign(serverReport.getReportIdSign());
            reportClient.setSynced(true);
            reportClient.setReportId(serverReport.getReportId());
            // The server's id sign becomes the report's directory name as well as its public
            // identifier.
            reportClient.setDirUUID(serverReport.getReportIdSign());
            reportClient.setTitle(serverReport.getTitle());
            reportClient.setCreated(serverReport.getCreated());
            reportClient.setReportType(serverReport.getReportType());

            // Every attachment sent with the report is marked synced along with it.
            if (reportClient.getReportAttachments() != null) {
                for (int i = 0; i < reportClient.getReportAttachments().size(); i++) {
                    reportClient.getReportAttachments().get(i).setSynced(true);
                }
            }

            // Updated before offlineStore and the attachments menu run, so both use the new name
            // from here on.
            this.reportCodeDir = reportClient.getReportIdSign();

            // The attachment directory is renamed to the new id sign and the old JSON file
            // deleted; offlineStore then writes the synced report under the new name.
            FileUtil.renameDirectory(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldId, getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + serverReport.getReportIdSign());
            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + oldId + Consts.EXTENSION);
            offlineStore();
            ReportUtil.showDialogSuccess(SawMandatoryReportActivity.this, serverReport.getReportIdSign());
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
            // Up asks before leaving an unsynced report, since that dialog is what saves it; a
            // synced report just closes.
            if (!reportClient.isSynced())
                builder.create().show();
            else
                finish();
            return true;
        }
        // After showing the delete dialog, handling continues to the superclass call at the end.
        if (id == R.id.action_delete) {
            builderDelete.create().show();
        }
        if (id == R.id.action_attachments) {
            Intent intent = new Intent(SawMandatoryReportActivity.this, ReportAttachmentsActivity.class);
            // The attachments screen gets the same directory name and the synced flag; a null
            // report counts as unsynced.
            intent.putExtra("reportCodeDir", reportCodeDir);
            if (reportClient != null)
                intent.putExtra("synced", reportClient.isSynced());
            else
                intent.putExtra("synced", false);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reports, menu);

        // Synced reports cannot be deleted from this screen, so the delete item is hidden.
        if (reportClient.isSynced())
            menu.findItem(R.id.action_delete).setVisible(false);

        return true;
    }

    @Override
    public void onBackPressed() {
        // A new report goes through the save-and-close confirmation; an existing report leaves at
        // once without copying the form back into it.
        if (!alreadyExist)
            builder.create().show();
        else
            super.onBackPressed();
    }

    // Upload files
    @Override
    public void onProgressUpdate(int percentage) {
        System.out.println("Postotak: " + percentage);
        // Upload percentage is pushed into the progress dialog that ReportUtil owns.
        ReportUtil.getProgressBar().setProgress(percentage);
        ReportUtil.getTxtPercentage().setText(percentage + "%");

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // Forces the bar to full when the upload reports it has finished.
        ReportUtil.getProgressBar().setProgress(100);
    }

    // Upload files
    @Override
    public void onUploadingFile(String fileName) {
        // The callback can fire repeatedly for the same file, so it counts only when the name
        // changes: calls for a, a, b give counts 1, 1, 2.
        if (this.currentFileName.equals(fileName))
            return;

        this.currentFileCount++;
        this.currentFileName = fileName;

        ReportUtil.getTxtFileText().setText(fileName);
        ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount + "/" + attachmentsTotalCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any ReportUtil dialogs still open so they do not outlive the activity.
        if (ReportUtil.getAlertDialog() != null)
            ReportUtil.getAlertDialog().dismiss();
        if (ReportUtil.getAlertDialogSuccess() != null)
            ReportUtil.getAlertDialogSuccess().dismiss();
        if (ReportUtil.getAlertDialogFailure() != null)
            ReportUtil.getAlertDialogFailure().dismiss();
    }

    /**
     * Builds the delete dialog. Yes removes this report's saved JSON under the current
     * reportCodeDir and closes the activity.
     */
    private void createDeleteAlertDialog() {
        builderDelete = new AlertDialog.Builder(this);
        builderDelete.setMessage(R.string.reports_delete_dialog);

        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir+ Consts.EXTENSION);
                terminateActivity();
            }
        });

        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }
}
