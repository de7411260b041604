/*
 * Collects a volunteer occurrence report of type "VOR" through a form and keeps it in a
 * ReportVolJSY, which it either sends to the server or saves as offline JSON. onCreate wires the
 * views and loads the airport and aircraft lists from shared preferences. It then either starts a
 * new report or refills the form from the offline store through checkAlreadyExistReport. saveData
 * copies the form into reportClient before any save or submit. submitToServer then posts it,
 * adding any files in the report's attachment directory as multipart parts; on a 200 reply,
 * successfullSave moves the files and stored JSON to the identifier the server assigned.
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
import aero.inxelo.icarus.model.report.jsy.ReportVolJSY;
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
import android.widget.CompoundButton;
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

/**
 * Implements the upload callbacks so that the multipart parts built in submitToServer can report
 * their progress back to this screen.
 */
public class JSYVorReportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    private EditText editTextDate;
    private EditText editTextBriefTitle;
    private EditText editTextDescription;
    private EditText editTextWhere;
    private TextView txtWhereText;

    private Button btnSubmit;

    private CheckBox checkBox1, checkBox2, checkBox3, checkBox4, checkBox5, checkBox6;
    private RadioGroup radioJSYVolDetails, radioJSYVolAwareness, radioJSYVolAnalysis;
    private Switch switchElsewhere;

    /**
     * Set on new reports only; successfullSave replaces it with whatever report type the server
     * returns.
     */
    private String REPORT_TYPE = "VOR";
    /**
     * Names both the offline JSON file (plus Consts.EXTENSION) and the attachments subdirectory
     * for this report. After a successful submit it becomes the server's reportIdSign, so later
     * saves, deletes and the attachments screen use the new name.
     */
    private String reportCodeDir;

    /**
     * Index 0 holds a null placeholder added by initializeSpinners, so spinner positions match
     * list indices and position 0 means no selection.
     */
    private List<Airport> listOfAirports;
    private SpinnerAirportAdapter airportAdapter;

    private List<Aircraft> listOfAircrafts;
    private SpinnerAircraftAdapter aircraftAdapter;

    private List<String> listOfReportSubject;
    private SpinnerStringAdapter reportSubjectAdapter;

    /**
     * The report being edited, which every save path writes out as JSON. It must exist before any
     * dialog or menu handler runs, and checkAlreadyExistReport creates it during onCreate.
     */
    private ReportVolJSY reportClient;

    private Spinner spinnerAirport, spinnerAircrafts;

    /**
     * Passed in by the caller; decides whether the form is refilled from the store and whether
     * back asks for confirmation.
     */
    private boolean alreadyExist;
    private AlertDialog.Builder builder, builderDelete;

    private OfflineManagerReports offlineManagerReports;
    private SharedPreferences preferences;
    private Gson gson = new Gson();
    /**
     * Read once in onCreate, and empty when no token is stored; it is sent with both create calls.
     */
    private String accessToken;

    /**
     * Upload counters used only by onUploadingFile; submitToServer resets them before each
     * multipart upload.
     */
    private int currentFileCount = 0;
    private String currentFileName = "";
    private int attachmentsTotalCount = 0;


    private ReportService reportService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_jsyvor_report);

        this.getSupportActionBar().setTitle(getString(R.string.reports_choose_jsy_vol));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        accessToken = preferences.getString("access_token", "");
        offlineManagerReports = new OfflineManagerReports(this);
        reportService = ApiClient.getApiClient().create(ReportService.class);


        spinnerAirport = findViewById(R.id.spinnerAirport);
        spinnerAircrafts = findViewById(R.id.spinnerAircraft);
        checkBox1 = findViewById(R.id.checkbox_item1);
        checkBox2 = findViewById(R.id.checkbox_item2);
        checkBox3 = findViewById(R.id.checkbox_item3);
        checkBox4 = findViewById(R.id.checkbox_item4);
        checkBox5 = findViewById(R.id.checkbox_item5);
        checkBox6 = findViewById(R.id.checkbox_item6);
        switchElsewhere = findViewById(R.id.switchJSYVolElsewhere);
        radioJSYVolDetails = findViewById(R.id.radioJSYVolDetails);
        radioJSYVolAwareness = findViewById(R.id.radioJSYVolAwareness);
        radioJSYVolAnalysis = findViewById(R.id.radioJSYVolAnalysis);

        // Built early so the delete menu item always has a dialog to show.
        createDeleteAlertDialog();

        // The spinners need their adapters before checkAlreadyExistReport, which looks up the
        // stored airport and aircraft positions through them.
        initializeSpinners();

        editTextDate = findViewById(R.id.inputOBGTaoDate);
        editTextBriefTitle = findViewById(R.id.inputJSYVolTitle);
        editTextDescription = findViewById(R.id.inputJSYTripDescription);
        editTextWhere = findViewById(R.id.inputJSYVorWhere);
        txtWhereText = findViewById(R.id.inputJSYVorWhereText);

        Button btnCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        Intent intent = getIntent();
        // Both extras are read without a null check, so the caller must always pass them.
        reportCodeDir = intent.getExtras().getString("reportCodeDir");
        alreadyExist = intent.getExtras().getBoolean("alreadyExist");
        // Runs after every view it fills has been looked up; for a synced report it also makes the
        // form read-only.
        checkAlreadyExistReport(alreadyExist);

        builder = new AlertDialog.Builder(JSYVorReportActivity.this);
        builder.setMessage(R.string.reports_close_dialog);
        // Confirming a close on an unsynced report keeps it as an offline draft: the form is
        // copied into reportClient and written to the store before the screen finishes. A synced
        // report closes without being rewritten.
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                if (!reportClient.isSynced()) {
                    saveData();
                    offlineStore();
                }
                finish();
            }
        });
        builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        // Set Up a Date Picker
        editTextDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);
                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                DatePickerDialog datePickerDialog = new DatePickerDialog(JSYVorReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, final int year,
                                                  final int monthOfYear, final int dayOfMonth) {

                                // The time picker opens only when the date picker's view is still
                                // on screen at the moment the date is set.
                                if (view.isShown()) {

                                    // Get Current Time
                                    TimePickerDialog timePickerDialog = new TimePickerDialog(JSYVorReportActivity.this,
                                            new TimePickerDialog.OnTimeSetListener() {

                                                @Override
                                                public void onTimeSet(TimePicker view, int hourOfDay,
                                                                      int minute) {
                                                    // Hour and minute are zero-padded but month and day
                                                    // are not, and monthOfYear is zero-based so it gets
                                                    // +1; for example, month index 2, day 7 at 9:05
                                                    // gives "<year>-3-7 09:05".
                                                    String prefixHour = "";
                                                    String prefixMinute = "";
                                                    if (hourOfDay < 10) {
                                                        prefixHour = "0";
                                                    }

                                                    if (minute < 10) {
                                                        prefixMinute = "0";
                                                    }
                                                    editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + prefixHour + hourOfDay + ":" + prefixMinute + minute);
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
                // The form is copied into reportClient before submitting, and submitToServer
                // validates the view text itself, so the model is updated even when validation
                // then stops the submit.
                saveData();
                submitToServer();
            }
        });

        // Toggling only changes visibility; saveData stores the where text whatever the switch
        // state.
        switchElsewhere.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    txtWhereText.setVisibility(View.VISIBLE);
                    editTextWhere.setVisibility(View.VISIBLE);

                } else {
                    txtWhereText.setVisibility(View.GONE);
                    editTextWhere.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Copies every form field into reportClient, overwriting earlier values. The three yes/no
     * answers are the exception: they change only when a button in their group is checked.
     */
    private void saveData() {
        //Common
        reportClient.setDescription(editTextDescription.getText().toString());
        reportClient.setDateTimeLocalFormatted(editTextDate.getText().toString());
        reportClient.setBriefTitle(editTextBriefTitle.getText().toString());
        reportClient.setReportedElsewhereName(editTextWhere.getText().toString());
        reportClient.setReportedElsewhere(switchElsewhere.isChecked());
        reportClient.setEventAoc(checkBox1.isChecked());
        reportClient.setEventMo(checkBox2.isChecked());
        reportClient.setEventAtm(checkBox3.isChecked());
        reportClient.setEventGso(checkBox4.isChecked());
        reportClient.setEventOther(checkBox5.isChecked());
        reportClient.setEventLaser(checkBox6.isChecked());

        //Custom
        Aircraft selectedAircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
        Airport selectedAirport = listOfAirports.get(spinnerAirport.getSelectedItemPosition());
        reportClient.setAirport(selectedAirport);
        reportClient.setAircraft(selectedAircraft);

        // get selected radio button from radioGroup
        int selectedIdContact = radioJSYVolDetails.getCheckedRadioButtonId();
        int selectedIdPromotion = radioJSYVolAwareness.getCheckedRadioButtonId();
        int selectedIdFeedback = radioJSYVolAnalysis.getCheckedRadioButtonId();

        // getCheckedRadioButtonId returns -1 when nothing is checked, and then the previously
        // loaded answer stays. What gets stored is the button's label text, not its id, and
        // checkAlreadyExistReport later reads that text back.
        if (selectedIdContact > -1){
            RadioButton radioButton = findViewById(selectedIdContact);
            reportClient.setContactYesNo(radioButton.getText().toString());
        }

        if (selectedIdPromotion > -1){
            RadioButton radioButton = findViewById(selectedIdPromotion);
            reportClient.setPromotionYesNo(radioButton.getText().toString());
        }

        if (selectedIdFeedback > -1){
            RadioButton radioButton = findViewById(selectedIdFeedback);
            reportClient.setFeedbackYesNo(radioButton.getText().toString());

        }
    }

    /**
     * Rebuilds both lists from the JSON strings cached in shared preferences under "listAirports"
     * and "listAircrafts". A null is inserted at index 0 of each list before it is wrapped in an
     * adapter.
     */
    private void initializeSpinners() {
        String jsonAirport = preferences.getString("listAirports", null);
        String jsonAircraft = preferences.getString("listAircrafts", null);

        Type type = new TypeToken<List<Airport>>() {
        }.getType();
        listOfAirports = gson.fromJson(jsonAirport, type);
        // The null entry shifts every real airport down one position; for example, the first
        // cached airport sits at spinner position 1.
        listOfAirports.add(0, null);


        type = new TypeToken<List<Aircraft>>() {
        }.getType();
        listOfAircrafts = gson.fromJson(jsonAircraft, type);
        listOfAircrafts.add(0, null);

        airportAdapter = new SpinnerAirportAdapter(this, R.layout.spinner_language_item, listOfAirports);

        aircraftAdapter = new SpinnerAircraftAdapter(this, R.layout.spinner_language_item, listOfAircrafts);


        spinnerAirport.setAdapter(airportAdapter);
        spinnerAircrafts.setAdapter(aircraftAdapter);

    }

    /**
     * Either starts a blank report tagged with REPORT_TYPE, or parses the stored JSON named
     * reportCodeDir + Consts.EXTENSION and pushes each field back into its view.
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (!alreadyExist) {
            reportClient = new ReportVolJSY();
            reportClient.setReportType(REPORT_TYPE);

        } else {
            String jsonParse = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            reportClient = gson.fromJson(jsonParse, ReportVolJSY.class);

            editTextDate.setText(reportClient.getDateTimeLocalFormatted());
            editTextDescription.setText(reportClient.getDescription());
            editTextBriefTitle.setText(reportClient.getBriefTitle());
            editTextWhere.setText(reportClient.getReportedElsewhereName());
            switchElsewhere.setChecked(reportClient.isReportedElsewhere());
            // The switch's listener is set only later in onCreate, so its field is shown here.
            txtWhereText.setVisibility(reportClient.isReportedElsewhere() ? View.VISIBLE : View.GONE);
            editTextWhere.setVisibility(reportClient.isReportedElsewhere() ? View.VISIBLE : View.GONE);

            checkBox1.setChecked(reportClient.isEventAoc());
            checkBox2.setChecked(reportClient.isEventMo());
            checkBox3.setChecked(reportClient.isEventAtm());
            checkBox4.setChecked(reportClient.isEventGso());
            checkBox5.setChecked(reportClient.isEventOther());
            checkBox6.setChecked(reportClient.isEventLaser());

            // The adapter lookup finds the stored airport's spinner position; the aircraft is
            // found the same way below.
            int pos = airportAdapter.getPosition(reportClient.getAirport());
            spinnerAirport.setSelection(pos);

            pos = aircraftAdapter.getPosition(reportClient.getAircraft());
            spinnerAircrafts.setSelection(pos);

            if (reportClient.getContactYesNo() != null) {
                // The stored text is the checked button's label, written by saveData(). Only "YES"
                // selects the Yes button, here and in the two groups below. Any other stored text
                // selects No.
                if (reportClient.getContactYesNo().equals("YES")) {
                    radioJSYVolDetails.check(R.id.radioJSYVolDetailsYes);
                } else {
                    radioJSYVolDetails.check(R.id.radioJSYVolDetailsNo);
                }
            }

            if (reportClient.getPromotionYesNo() != null) {
                if (reportClient.getPromotionYesNo().equals("YES")) {
                    radioJSYVolAwareness.check(R.id.radioJSYVolAwarenessYes);
                } else {
                    radioJSYVolAwareness.check(R.id.radioJSYVolAwarenessNo);
                }
            }

            if (reportClient.getFeedbackYesNo() != null) {
                if (reportClient.getFeedbackYesNo().equals("YES")) {
                    radioJSYVolAnalysis.check(R.id.radioJSYVolAnalysisYes);
                } else {
                    radioJSYVolAnalysis.check(R.id.radioJSYVolAnalysisNo);
                }
            }

            // Synced reports open read-only.
            if (reportClient.isSynced()) {
                disableAllEntries();
            }
        }
    }

    /**
     * Makes the whole form read-only and greys out the submit button.
     */
    private void disableAllEntries() {
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));
        editTextDate.setEnabled(false);
        editTextBriefTitle.setEnabled(false);
        editTextWhere.setEnabled(false);
        editTextDescription.setEnabled(false);
        spinnerAirport.setEnabled(false);
        spinnerAircrafts.setEnabled(false);
        checkBox1.setEnabled(false);
        checkBox2.setEnabled(false);
        checkBox3.setEnabled(false);
        checkBox4.setEnabled(false);
        checkBox5.setEnabled(false);
        checkBox6.setEnabled(false);

        // Disabling a RadioGroup does not disable its buttons, so each child is disabled in turn.
        radioJSYVolAnalysis.setEnabled(false);
        for (int i = 0; i < radioJSYVolAnalysis.getChildCount(); i++) {
            radioJSYVolAnalysis.getChildAt(i).setEnabled(false);
        }
        radioJSYVolAwareness.setEnabled(false);
        for (int i = 0; i < radioJSYVolAwareness.getChildCount(); i++) {
            radioJSYVolAwareness.getChildAt(i).setEnabled(false);
        }
        radioJSYVolDetails.setEnabled(false);
        for (int i = 0; i < radioJSYVolDetails.getChildCount(); i++) {
            radioJSYVolDetails.getChildAt(i).setEnabled(false);
        }
        switchElsewhere.setEnabled(false);
    }

    private void offlineStore() {
        // Stamps the report with the user's name, surname and id from shared preferences and with
        // reportCodeDir as its directory id, then writes the whole report to the offline store as
        // JSON. The values are read on each call, and a missing preference becomes an empty
        // string.
        String name = preferences.getString("user_name", "");
        String surname = preferences.getString("user_surname", "");
        String id = preferences.getString("user_id", "");

        User user = new User();
        user.setName(name);
        user.setSurname(surname);
        user.setUserId(id);

        reportClient.setUserCreated(user);
        // Because dirUUID is taken from reportCodeDir here, successfullSave must update
        // reportCodeDir before calling this method.
        reportClient.setDirUUID(reportCodeDir);

        String jsonParseForSave = gson.toJson(reportClient);
        offlineManagerReports.saveToStore(jsonParseForSave, reportClient.getDirUUID(), false);
    }

    /**
     * Sends the report one of two ways, depending on whether its attachment directory holds files.
     * Both ways end in successfullSave on HTTP 200; otherwise they mark the report unsynced, save
     * it offline and show the failure dialog.
     */
    private void submitToServer() {
        if (!validateData()) {
            return;
        }


        String path = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
        File attachmentsDir = new File(path);
        // listFiles returns null when the directory does not exist, which falls through to the
        // JSON-only call.
        File[] files = attachmentsDir.listFiles();
        if (files != null && files.length > 0) {
            // The total feeds the "n/total" text in onUploadingFile.
            this.attachmentsTotalCount = files.length;
            this.currentFileCount = 0;
            this.currentFileName = "";
            List<ReportAttachment> attachments = new ArrayList<>();

            List<MultipartBody.Part> parts = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                // Each part is built under the form field name "files" with this activity as its
                // progress callback. A matching ReportAttachment, with an empty description, lists
                // the file by name in the JSON.
                MultipartBody.Part part = ReportUtil.prepareFilePart("files", files[i], this.getApplicationContext(), this);
                parts.add(part);

                ReportAttachment attachment = new ReportAttachment();
                attachment.setFilename(files[i].getName());
                attachment.setDescription("");
                attachments.add(attachment);
            }

            reportClient.setReportAttachments(attachments);
            String jsonParse = gson.toJson(reportClient);
            // The report, now carrying the attachment list, travels as a JSON part beside the file
            // parts.
            RequestBody jsonData = RequestBody.create(MediaType.parse("application/json"), jsonParse);


            Call<ReportVolJSY> call = reportService.createVorJsyWithAttachments(parts, jsonData, accessToken);

            // The progress dialog is shown only on this path, and its views are what the upload
            // callbacks update.
            ReportUtil.showProgressDialog(JSYVorReportActivity.this);
            call.enqueue(new Callback<ReportVolJSY>() {
                @Override
                public void onResponse(Call<ReportVolJSY> call, Response<ReportVolJSY> response) {

                    ReportVolJSY result = response.body();
                    // Only exactly 200 counts as success; any other code, such as 201 or 500,
                    // takes the offline path.
                    if (response.code() == 200) {
                        successfullSave(result);
                    } else {
                        reportClient.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(JSYVorReportActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ReportVolJSY> call, Throwable t) {
                    System.out.println("Error");
                    // A failed transport also keeps the report as an unsynced offline draft.
                    reportClient.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(JSYVorReportActivity.this);
                }
            });

        } else {
            // With no files, the report is posted as a plain body and no progress dialog is shown.
            Call<ReportVolJSY> call = reportService.createVorJsy(reportClient, accessToken);

            call.enqueue(new Callback<ReportVolJSY>() {
                @Override
                public void onResponse(Call<ReportVolJSY> call, Response<ReportVolJSY> response) {

                    ReportVolJSY result = response.body();

                    if (response.code() == 200) {
                        successfullSave(result);
                    } else {
                        reportClient.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(JSYVorReportActivity.this);
                    }

                }

                @Override
                public void onFailure(Call<ReportVolJSY> call, Throwable t) {
                    System.out.println("Error");
                    reportClient.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(JSYVorReportActivity.this);
                }
            });
        }
    }

    /**
     * Only the date and description must be non-empty; if either is empty, a warning dialog is
     * shown and false is returned.
     */
    private boolean validateData() {
        String date = editTextDate.getText().toString();
        String description = editTextDescription.getText().toString();

        if (date.equals("") || description.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(JSYVorReportActivity.this, R.style.DialogThemeWarning);
            builder.setMessage(getString(R.string.isdr_dialog_warning));
            builder.setTitle(getString(R.string.common_warning));
            builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Adopts the server's identifiers and marks the report and its attachments as synced, then
     * moves local storage to the new name. The attachment directory is renamed from the old
     * offline name to reportIdSign, the old JSON file is deleted, and offlineStore writes the
     * report again under the new name. A null body leaves everything unchanged and shows no
     * dialog.
     */
    private void successfullSave(ReportVolJSY result) {

        // The old name is kept here because reportCodeDir is overwritten before the rename and
        // delete below.
        String reportOfflineDir = reportCodeDir;

        if (result != null) {
            reportClient.setReportIdSign(result.getReportIdSign());
            reportClient.setSynced(true);
            reportClient.setReportId(result.getReportId());
            reportClient.setDirUUID(result.getReportIdSign());
            reportClient.setTitle(result.getTitle());
            reportClient.setCreated(result.getCreated());
            reportClient.setReportType(result.getReportType());

            if (reportClient.getReportAttachments() != null) {
                for (int i = 0; i < reportClient.getReportAttachments().size(); i++) {
                    reportClient.getReportAttachments().get(i).setSynced(true);
                }
            }
            // Must come before offlineStore, which copies reportCodeDir into dirUUID.
            reportCodeDir = reportClient.getReportIdSign();
            FileUtil.renameDirectory(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportOfflineDir,
                    getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + result.getReportIdSign());

            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportOfflineDir
                    + Consts.EXTENSION);
            offlineStore();

            ReportUtil.showDialogSuccess(this, result.getReportIdSign());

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
            // Home on an unsynced report asks before closing, and the confirm button saves a
            // draft; a synced report just closes.
            if (!reportClient.isSynced()) {
                builder.create().show();
            } else {
                this.finish();
            }
            return true;
        }

        if (id == R.id.action_delete) {
            // The delete dialog removes the stored JSON named after the current reportCodeDir.
            builderDelete.create().show();
        }

        if (id == R.id.action_attachments) {
            Intent intent = new Intent(this, ReportAttachmentsActivity.class);
            // The attachments screen gets the current directory name and the sync state; synced is
            // passed as false when reportClient is null.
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
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reports, menu);

        // The delete item is hidden for synced reports.
        if (reportClient.isSynced()) {
            MenuItem itemDelete = menu.findItem(R.id.action_delete);
            itemDelete.setVisible(false);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Depends on alreadyExist, not on the sync state: a new report asks first, while an
        // existing one closes without saving changes made on this screen.
        if (!alreadyExist) {
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    // Updating progressBar, percentage
    @Override
    public void onProgressUpdate(int percentage) {
        System.out.println("Postotak: " + percentage);
        // These progress views belong to the dialog shown by ReportUtil.showProgressDialog, which
        // only the multipart path opens.
        ReportUtil.getProgressBar().setProgress(percentage);
        ReportUtil.getTxtPercentage().setText(percentage + "%");
    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {
        // Sets the bar to full once the upload reports that it has finished.
        ReportUtil.getProgressBar().setProgress(100);
    }

    @Override
    public void onUploadingFile(String fileName) {
        // The same name may be reported several times while one file uploads, so the count
        // advances only when the name changes. For three files reported as a, a, b, the text reads
        // 1/3 and then 2/3.
        if (this.currentFileName.equals(fileName)) {
            return;
        } else {
            this.currentFileCount += 1;
            this.currentFileName = fileName;
            ReportUtil.getTxtFileText().setText(fileName);

            ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + this.currentFileCount + "/" + this.attachmentsTotalCount);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismiss any open report dialogs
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

    private void createDeleteAlertDialog() {
        builderDelete = new AlertDialog.Builder(JSYVorReportActivity.this);
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Deletes the offline JSON file named after the current reportCodeDir, then closes
                // the screen.
                FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir
                        + Consts.EXTENSION);
                finish();
            }
        });
        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }
}
