/*
 * Android screen for filling in one report: its date, description, flight number, aircraft,
 * departure and arrival airports, and likelihood and consequence ratings. onCreate reads
 * reportCodeDir and alreadyExist from the intent extras, fills the spinners from JSON lists kept
 * in shared preferences, then either loads the stored draft into the form or starts a new
 * ReportISDR. Closing with Yes copies the form into the report and stores it as JSON through
 * OfflineManagerReports. Submit validates, copies the form, and posts the report through
 * ReportService, adding any files in the report's attachment folder as multipart parts. A 200
 * response moves the attachment folder and draft file to the server's sign, and any other outcome
 * stores the draft as unsynced. The upload callbacks feed the progress dialog that ReportUtil
 * holds.
 */
package aero.inxelo.icarus.activities.reports;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.adapters.spinners.SpinnerAircraftAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerAirportAdapter;
import aero.inxelo.icarus.adapters.spinners.SpinnerFlightNumberAdapter;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Aircraft;
import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.model.FlightNumber;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.model.ReportISDR;
import aero.inxelo.icarus.model.User;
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
 * Implements the upload callbacks because submitToServer passes this activity to
 * ReportUtil.prepareFilePart for every attachment part, and onProgressUpdate, onFinish and
 * onUploadingFile then update the progress dialog.
 */
public class ISDRReportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

    /**
     * The report being edited, built from scratch or loaded in checkAlreadyExistReport during
     * onCreate. saveData copies the form into it, so the dialogs and menu that call isSynced on it
     * rely on it being set first.
     */
    private ReportISDR reportISDR;

    private Spinner spinnerAirportDeparture;
    private Spinner spinnerAirportArrival;
    private Spinner spinnerAircrafts;
    private Spinner spinnerFlightNumber;

    /**
     * Each list holds null at index 0 as the empty choice, so a spinner position is also the list
     * index; saveData reads the chosen object with get(position), which gives null when nothing is
     * chosen.
     */
    private List<Airport> listOfAirports;
    private List<FlightNumber> listOfFlightNumber;
    private List<Aircraft> listOfAircrafts;

    private RadioGroup radioGroupLikelihood;
    private RadioGroup radioGroupConsequence;

    private EditText editTextDate;
    private EditText editTextDescription;
    private Button btnSubmit;

    private SharedPreferences preferences;
    private Gson gson = new Gson();

    // Current Directory
    private String reportCodeDir;

    /**
     * Sent with every ReportService call; it is an empty string when preferences hold no token.
     */
    private String accessToken;

    /**
     * Taken from the intent; chooses between loading a stored draft and starting a new report, and
     * changes what the back button does.
     */
    private boolean alreadyExist;

    /**
     * Close dialog whose Yes button stores an unsynced report before finishing; it is used by
     * Cancel, by Up and by Back on a new report.
     */
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderDelete;

    private ReportService reportService;

    private SpinnerAirportAdapter airportAdapter;
    private SpinnerFlightNumberAdapter flightNumberAdapter;
    private SpinnerAircraftAdapter aircraftAdapter;

    private OfflineManagerReports offlineManagerReports;

    // Progress Bar Purpose
    private int currentFileCount = 0;
    /**
     * Starts empty so the first file name reported by onUploadingFile counts as a new file.
     */
    private String currentFileName = "";
    /**
     * Number of files in the attachment folder at submit time, shown as the divisor in the
     * "n/total" label.
     */
    private int attachmentsTotalCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_isdrreport);

        getSupportActionBar().setTitle(getString(R.string.reports_choose_isdr));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Empty string when preferences hold no token.
        accessToken = preferences.getString("access_token", "");

        offlineManagerReports = new OfflineManagerReports(this);
        reportService = ApiClient.getApiClient().create(ReportService.class);

        spinnerAirportDeparture = findViewById(R.id.spinnerAirportDeparture);
        spinnerAirportArrival = findViewById(R.id.spinnerAirportArrival);
        spinnerAircrafts = findViewById(R.id.spinnerAircraft);
        spinnerFlightNumber = findViewById(R.id.spinnerFlightNumber);

        radioGroupLikelihood = findViewById(R.id.radioGroupLikelihood);
        radioGroupConsequence = findViewById(R.id.radioGroupConsequence);

        createDeleteAlertDialog();

        // Must run before checkAlreadyExistReport, which looks up stored objects through these
        // adapters to pick spinner positions.
        initializeSpinners();

        TextView txtDate = findViewById(R.id.txtISDRdate);
        TextView txtDescription = findViewById(R.id.txtISDRDescription);
        TextView txtLikelihoodForesight = findViewById(R.id.txtISDRLikelihood);
        TextView txtConsequenceForesight = findViewById(R.id.txtISDRConsequence);

        ReportUtil.setCompulsoryAsterisk(txtDate);
        ReportUtil.setCompulsoryAsterisk(txtDescription);
        ReportUtil.setCompulsoryAsterisk(txtLikelihoodForesight);
        ReportUtil.setCompulsoryAsterisk(txtConsequenceForesight);

        editTextDate = findViewById(R.id.inputISDRDate);
        editTextDescription = findViewById(R.id.inputISDRDescription);

        Button btnOccCancel = findViewById(R.id.btnOccCancel);
        btnSubmit = findViewById(R.id.btnOccSubmit);

        Bundle bundle = getIntent().getExtras();
        // The starting intent must carry these extras; reportCodeDir names both the draft file and
        // the attachment folder.
        reportCodeDir = bundle.getString("reportCodeDir");
        alreadyExist = bundle.getBoolean("alreadyExist");

        // Placed after the date, description and submit views are found, because loading a draft
        // writes into them and a synced draft disables them.
        checkAlreadyExistReport(alreadyExist);

        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
        // Only unsynced reports are written back; saveData runs here without validationData, so an
        // incomplete form is still kept as a draft. A synced report closes without being
        // rewritten.
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (!reportISDR.isSynced()) {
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

                final Calendar c = Calendar.getInstance();
                int mYear = c.get(Calendar.YEAR);
                int mMonth = c.get(Calendar.MONTH);
                int mDay = c.get(Calendar.DAY_OF_MONTH);

                int mHour = c.get(Calendar.HOUR_OF_DAY);
                int mMinute = c.get(Calendar.MINUTE);

                // The date picker opens at today's date, and picking a date chains to a 24-hour
                // time picker set to the current time.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ISDRReportActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // The time picker opens only if the date picker's view is still
                                // shown when the date is set.
                                if (view.isShown()) {
                                    TimePickerDialog timePickerDialog = new TimePickerDialog(ISDRReportActivity.this, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                            // Hour and minute get a leading zero below 10, while
                                            // month and day do not. For example, month index 2,
                                            // day 7 and 9:05 give the year followed by "-3-7
                                            // 09:05".
                                            String zeroHour = "";
                                            String zeroMinute = "";
                                            if (hourOfDay < 10) {
                                                zeroHour = "0";
                                            }
                                            if (minute >= 10) {
                                                zeroMinute = "";
                                            } else {
                                                zeroMinute = "0";
                                            }
                                            // monthOfYear counts from zero, so 1 is added before
                                            // it goes into the text.
                                            editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + zeroHour + hourOfDay + ":" + zeroMinute + minute);
                                        }
                                    }, mHour, mMinute, true);
                                    timePickerDialog.show();
                                }
                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
            }
        });

        btnOccCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.create().show();
            }
        });

        // validationData runs here and again inside submitToServer; saveData sits between the two,
        // so the model holds the form before it is sent.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(validationData()){
                    saveData();
                    submitToServer();
                }
            }
        });
    }

    /**
     * Copies every form field into reportISDR. Spinner positions index straight into the lists, so
     * position 0 stores null for flight, aircraft or airport.
     */
    private void saveData() {
        String description = editTextDescription.getText().toString();
        FlightNumber flightNumber = listOfFlightNumber.get(spinnerFlightNumber.getSelectedItemPosition());
        String dateTimeLocal = editTextDate.getText().toString();
        int selectedIdLikelihood = radioGroupLikelihood.getCheckedRadioButtonId();
        int selectedIdConsequence = radioGroupConsequence.getCheckedRadioButtonId();

        reportISDR.setDescription(description);
        reportISDR.setFlightNumber(flightNumber);
        reportISDR.setDateTimeLocalFormatted(dateTimeLocal);

        /* Setting likelihood and Consequence */
        RadioButton radioBtnLikelihood = findViewById(selectedIdLikelihood);
        // getCheckedRadioButtonId gives -1 when nothing is checked, and findViewById then returns
        // null, so the rating kept from before stays in place.
        if (radioBtnLikelihood != null) {
            reportISDR.setLikelihood(radioBtnLikelihood.getText().toString());
        }
        RadioButton radioBtnConsequence = findViewById(selectedIdConsequence);
        if (radioBtnConsequence != null) {
            reportISDR.setConsequence(radioBtnConsequence.getText().toString());
        }
        // Departure and arrival read the same airport list, because both spinners share one
        // adapter.
        Aircraft aircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
        Airport airportDeparture = listOfAirports.get(spinnerAirportDeparture.getSelectedItemPosition());
        Airport airportDestination = listOfAirports.get(spinnerAirportArrival.getSelectedItemPosition());

        reportISDR.setAirportDeparture(airportDeparture);
        reportISDR.setAirportDestination(airportDestination);
        reportISDR.setAircraft(aircraft);
    }

    /**
     * Requires a date, a description and a checked button in each rating group, where -1 means
     * none is checked. The spinners are not checked, so they may stay on the empty choice. When a
     * field fails it shows a warning dialog and returns false.
     */
    private boolean validationData() {
        String description = editTextDescription.getText().toString();
        String dateTimeLocal = editTextDate.getText().toString();
        int selectedIdLikelihood = radioGroupLikelihood.getCheckedRadioButtonId();
        int selectedIdConsequence = radioGroupConsequence.getCheckedRadioButtonId();

        if(dateTimeLocal.equals("") || description.equals("")
                || selectedIdLikelihood == -1 || selectedIdConsequence == -1){
            AlertDialog.Builder alertDialogWarning = new AlertDialog.Builder(this, R.style.DialogThemeWarning);
            alertDialogWarning.setMessage(getString(R.string.isdr_dialog_warning));
            alertDialogWarning.setTitle(getString(R.string.common_warning));
            alertDialogWarning.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialogWarning.create().show();
            return false;
        }
        return true;
    }

    /**
     * Reads the three JSON lists that must already be stored in preferences, parses them with Gson
     * through TypeToken list types, and puts null at the front of each as the empty choice. Both
     * airport spinners get the same adapter.
     */
    private void initializeSpinners() {
        String stringListAirports = preferences.getString("listAirports", null);
        String stringListFlights = preferences.getString("listFlightNumbers", null);
        String stringListAircrafts = preferences.getString("listAircrafts", null);

        Type airportListType = new TypeToken<List<Airport>>() {
        }.getType();
        listOfAirports = gson.fromJson(stringListAirports, airportListType);
        listOfAirports.add(0, null);

        Type flightListType = new TypeToken<List<FlightNumber>>() {
        }.getType();
        listOfFlightNumber = gson.fromJson(stringListFlights, flightListType);
        listOfFlightNumber.add(0, null);

        Type aircraftListType = new TypeToken<List<Aircraft>>() {
        }.getType();
        listOfAircrafts = gson.fromJson(stringListAircrafts, aircraftListType);
        listOfAircrafts.add(0, null);

        airportAdapter = new SpinnerAirportAdapter(this, R.layout.spinner_language_item, listOfAirports);
        flightNumberAdapter = new SpinnerFlightNumberAdapter(this, R.layout.spinner_language_item, listOfFlightNumber);
        aircraftAdapter = new SpinnerAircraftAdapter(this, R.layout.spinner_language_item, listOfAircrafts);

        spinnerAirportDeparture.setAdapter(airportAdapter);
        spinnerAirportArrival.setAdapter(airportAdapter);
        spinnerAircrafts.setAdapter(aircraftAdapter);
        spinnerFlightNumber.setAdapter(flightNumberAdapter);
    }

    /**
     * For an existing report, parses the draft stored under reportCodeDir plus Consts.EXTENSION
     * and puts each value back into the form. Each spinner gets the position that its adapter's
     * getPosition returns for the stored object.
     */
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if (alreadyExist) {
            String stringReport = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
            reportISDR = gson.fromJson(stringReport, ReportISDR.class);

            editTextDate.setText(reportISDR.getDateTimeLocalFormatted());
            editTextDescription.setText(reportISDR.getDescription());

            int indexFlightNumber = flightNumberAdapter.getPosition(reportISDR.getFlightNumber());
            spinnerFlightNumber.setSelection(indexFlightNumber);

            int indexAirportDeparture = airportAdapter.getPosition(reportISDR.getAirportDeparture());
            spinnerAirportDeparture.setSelection(indexAirportDeparture);

            int indexAirportDestination = airportAdapter.getPosition(reportISDR.getAirportDestination());
            spinnerAirportArrival.setSelection(indexAirportDestination);

            int indexAircraft = aircraftAdapter.getPosition(reportISDR.getAircraft());
            spinnerAircrafts.setSelection(indexAircraft);

            // "1" to "4" check the matching button, and any other non-null value checks the fifth.
            // A null rating leaves the group unchecked, so validation will then ask for it.
            if (reportISDR.getLikelihood() != null) {
                if (reportISDR.getLikelihood().equals("1")) {
                    radioGroupLikelihood.check(R.id.likelihood1);
                } else if (reportISDR.getLikelihood().equals("2")) {
                    radioGroupLikelihood.check(R.id.likelihood2);
                } else if (reportISDR.getLikelihood().equals("3")) {
                    radioGroupLikelihood.check(R.id.likelihood3);
                } else if (reportISDR.getLikelihood().equals("4")) {
                    radioGroupLikelihood.check(R.id.likelihood4);
                } else {
                    radioGroupLikelihood.check(R.id.likelihood5);
                }
            }

            if (reportISDR.getConsequence() != null) {
                if (reportISDR.getConsequence().equals("1")) {
                    radioGroupConsequence.check(R.id.consequence1);
                } else if (reportISDR.getConsequence().equals("2")) {
                    radioGroupConsequence.check(R.id.consequence2);
                } else if (reportISDR.getConsequence().equals("3")) {
                    radioGroupConsequence.check(R.id.consequence3);
                } else if (reportISDR.getConsequence().equals("4")) {
                    radioGroupConsequence.check(R.id.consequence4);
                } else {
                    radioGroupConsequence.check(R.id.consequence5);
                }
            }

            // A report already sent to the server opens read-only.
            if (reportISDR.isSynced()) {
                disableAllEntries();
            }
        } else {
            // A new report starts with type "ISDR" and no other values; the form fills it on save.
            reportISDR = new ReportISDR();
            reportISDR.setReportType("ISDR");
        }
    }

    /**
     * Greys out the submit button and disables every input. The radio buttons are disabled one by
     * one, because disabling a RadioGroup does not pass down to its children.
     */
    private void disableAllEntries() {
        btnSubmit.setEnabled(false);
        btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));

        editTextDate.setEnabled(false);
        editTextDescription.setEnabled(false);
        spinnerFlightNumber.setEnabled(false);
        spinnerAircrafts.setEnabled(false);
        spinnerAirportArrival.setEnabled(false);
        spinnerAirportDeparture.setEnabled(false);

        for (int i = 0; i < radioGroupConsequence.getChildCount(); i++) {
            radioGroupConsequence.getChildAt(i).setEnabled(false);
        }

        for (int i = 0; i < radioGroupLikelihood.getChildCount(); i++) {
            radioGroupLikelihood.getChildAt(i).setEnabled(false);
        }
    }

    /**
     * Sets the creator from the name, surname and id kept in preferences, and sets dirUUID to the
     * current reportCodeDir. It then writes the whole report as JSON through OfflineManagerReports
     * under that name, so calling it again overwrites the same draft.
     */
    private void offlineStore() {
        String userName = preferences.getString("user_name", "");
        String userSurname = preferences.getString("user_surname", "");
        String userId = preferences.getString("user_id", "");

        User user = new User();
        user.setName(userName);
        user.setSurname(userSurname);
        user.setUserId(userId);

        reportISDR.setUserCreated(user);
        reportISDR.setDirUUID(reportCodeDir);

        String reportJson = gson.toJson(reportISDR);
        offlineManagerReports.saveToStore(reportJson, reportISDR.getDirUUID(), false);
    }

    /**
     * Lists the files in the attachment folder. With files, the report JSON and one multipart part
     * per file go to createISDRWithAttachments behind a progress dialog; without files, the report
     * object alone goes to createISDR. Both paths handle the reply in the same way.
     */
    private void submitToServer() {
        // First Validate if the field are not empty
        if (validationData()) {
            // The folder is named after reportCodeDir under the app's external files dir, the same
            // place ReportAttachmentsActivity receives through its extra.
            String dirPathFile = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
            // Check if the report has attachments to upload
            File folder = new File(dirPathFile);
            File[] listOfFiles = folder.listFiles();
            // File.listFiles returns null when the folder does not exist or is not a directory, so
            // that case is sent without attachments.
            if (listOfFiles != null && listOfFiles.length > 0) {
                // The counters are reset on each submit so a retry after a failure starts again at
                // 1 of the total.
                attachmentsTotalCount = listOfFiles.length;
                currentFileCount = 0;
                currentFileName = "";
                List<ReportAttachment> reportAttachments = new ArrayList<>();
                List<MultipartBody.Part> uplodAttachments = new ArrayList<>();
                for (int i = 0; i < listOfFiles.length; i++) {
                    // Prepare a multipart part for each file
                    MultipartBody.Part body = ReportUtil.prepareFilePart("files", listOfFiles[i], getApplicationContext(), this);
                    uplodAttachments.add(body);

                    ReportAttachment attachment = new ReportAttachment();
                    attachment.setFilename(listOfFiles[i].getName());
                    attachment.setDescription("");
                    // Attachment metadata lists only the file name and an empty description, one
                    // entry for each uploaded part.
                    reportAttachments.add(attachment);
                }
                this.reportISDR.setReportAttachments(reportAttachments);

                // Serialized after setReportAttachments, so the JSON part carries the attachment
                // entries.
                String json = gson.toJson(this.reportISDR);

                // The report travels as its own JSON part next to the file parts.
                RequestBody reportRequestBody = RequestBody.create(MediaType.parse("application/json"), json);
                Call<ReportISDR> call = reportService.createISDRWithAttachments(uplodAttachments, reportRequestBody, accessToken);
                // Progress bar dialog
                ReportUtil.showProgressDialog(this);
                call.enqueue(new Callback<ReportISDR>() {
                    @Override
                    public void onResponse(Call<ReportISDR> call, Response<ReportISDR> response) {
                        ReportISDR savedReport = response.body();
                        // Only status 200 counts as saved. Any other code, or a network failure in
                        // onFailure, marks the report unsynced, stores it locally and shows the
                        // failure dialog.
                        if (response.code() == 200) {
                            successfullSave(savedReport);
                        } else {
                            reportISDR.setSynced(false);
                            offlineStore();
                            ReportUtil.showDialogFailure(ISDRReportActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportISDR> call, Throwable t) {
                        System.out.println("Error");
                        reportISDR.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(ISDRReportActivity.this);
                    }
                });
            } else {
                // With no files, Retrofit serializes the report object itself, and no progress
                // dialog is shown.
                Call<ReportISDR> call = reportService.createISDR(reportISDR, accessToken);

                call.enqueue(new Callback<ReportISDR>() {
                    @Override
                    public void onResponse(Call<ReportISDR> call, Response<ReportISDR> response) {
                        ReportISDR savedReport = response.body();
                        if (response.code() == 200) {
                            successfullSave(savedReport);
                        } else {
                            reportISDR.setSynced(false);
                            offlineStore();
                            ReportUtil.showDialogFailure(ISDRReportActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<ReportISDR> call, Throwable t) {
                        System.out.println("Error");
                        reportISDR.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(ISDRReportActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Merges the server's id, sign, title, created value and type into the local report and marks
     * it and each attachment synced. It then renames the attachment folder from the old name to
     * the sign, deletes the old draft JSON, and stores the report again under the sign. For
     * example, draft "abc" answered with sign "S1" moves attachments/abc to attachments/S1 and
     * drops abc's JSON file. A null body does nothing and shows no dialog.
     */
    private void successfullSave(ReportISDR savedReport) {
        String oldDirUUID = reportCodeDir;
        if (savedReport != null) {
            reportISDR.setReportIdSign(savedReport.getReportIdSign());
            reportISDR.setSynced(true);
            reportISDR.setReportId(savedReport.getReportId());
            // dirUUID becomes the report sign, the same value used for the folder and the file
            // name from now on.
            reportISDR.setDirUUID(savedReport.getReportIdSign());
            reportISDR.setTitle(savedReport.getTitle());
            reportISDR.setCreated(savedReport.getCreated());
            reportISDR.setReportType(savedReport.getReportType());

            if (reportISDR.getReportAttachments() != null) {
                for (int i = 0; i < reportISDR.getReportAttachments().size(); i++) {
                    reportISDR.getReportAttachments().get(i).setSynced(true);
                }
            }

            // Must change before offlineStore, which copies reportCodeDir into dirUUID and saves
            // under it; left unchanged, the report would be written back under the old name.
            reportCodeDir = reportISDR.getReportIdSign();
            FileUtil.renameDirectory(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldDirUUID
                    , getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + savedReport.getReportIdSign());
            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT
                    + "/" + oldDirUUID + Consts.EXTENSION);

            offlineStore();

            ReportUtil.showDialogSuccess(this, savedReport.getReportIdSign());
        }
    }

    private void terminateActivity() {
        finish();
    }

    /**
     * Up on an unsynced report asks through the close dialog, and Up on a synced one just
     * finishes. Delete opens the delete dialog. Attachments opens ReportAttachmentsActivity with
     * the current folder name and the synced flag.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (!reportISDR.isSynced()) {
                builder.create().show();
            } else {
                finish();
            }
            return true;
        }
        if (id == R.id.action_delete) {
            builderDelete.create().show();
        }
        if (id == R.id.action_attachments) {
            Intent mainIntent = new Intent(this, ReportAttachmentsActivity.class);
            mainIntent.putExtra("reportCodeDir", reportCodeDir);
            if (reportISDR != null) {
                // The synced flag is passed along with the folder name to the attachments screen.
                mainIntent.putExtra("synced", reportISDR.isSynced());
            } else {
                // For first time you are going to attach files
                mainIntent.putExtra("synced", false);
            }
            startActivity(mainIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_reports, menu);
        return true;
    }

    /**
     * Only a new report asks before leaving. An existing draft leaves straight away, so edits made
     * since it was opened are not stored by this path.
     */
    @Override
    public void onBackPressed() {
        if (!alreadyExist) {
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Relies on ReportUtil.showProgressDialog having built the bar and percentage label before the
     * upload starts.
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

    /**
     * Sets the bar to 100 once the upload is finished.
     */
    @Override
    public void onFinish() {
        ReportUtil.getProgressBar().setProgress(100);
    }

    /**
     * Counts distinct files from the names the upload reports. Repeated calls for the same name
     * return early. With 3 attachments, the first call for "a.jpg" shows 1/3, and further calls
     * for "a.jpg" change nothing until the next name arrives.
     */
    @Override
    public void onUploadingFile(String currentFileName) {
        // Updating file that is uploading (text value)
        if (this.currentFileName.equals(currentFileName)) {
            return;
        }
        currentFileCount++;
        this.currentFileName = currentFileName;
        ReportUtil.getTxtFileText().setText(currentFileName);
        ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount + "/" + attachmentsTotalCount);
    }

    /**
     * Dismisses the dialogs ReportUtil keeps, so none of them stays attached to a window that is
     * going away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Close Alert Dialogs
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
     * Yes deletes the draft JSON file named after reportCodeDir and closes the screen; the
     * attachment folder is not touched here.
     */
    private void createDeleteAlertDialog() {
        builderDelete = new AlertDialog.Builder(this);
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                FileUtil.deleteFile(getExternalFilesDir(null)
                        + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir + Consts.EXTENSION);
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
