/*
 * Shows a form for an OBG-TAO report, fills it from a stored JSON draft or starts a new report,
 * and sends it to the server through Retrofit. Every spinner is backed by a list whose entry at
 * index 0 means "nothing selected", and saveData copies the form into the shared reportOBG object
 * before any submit or offline save. Submission sends a multipart request when the report's
 * attachment directory holds files, and a plain JSON request otherwise. On success the attachment
 * directory is renamed to the server's sign and the draft is saved again; on failure the report
 * stays unsynced in offline storage. Upload progress arrives through the UploadCallbacks methods,
 * which update widgets held by ReportUtil.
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
import aero.inxelo.icarus.model.report.tao.ReportOBGTAO;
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

public class OBGTaoReportActivity extends AppCompatActivity implements ProgressRequestBody.UploadCallbacks {

  private SpinnerAirportAdapter airportAdapter;
  private SpinnerFlightNumberAdapter flightNumberAdapter;
  private SpinnerAircraftAdapter aircraftAdapter;

  private EditText editTextPlaceSpecific;
  private EditText editTextDate;
  private EditText editTextStation;
  private EditText editTextEvent;
  private EditText editTextSuggestions;

  private Spinner spinnerAircrafts;
  private Spinner spinnerAirportDeparture;
  private Spinner spinnerAirportArrival;
  private Spinner spinnerSafetySystem;
  private Spinner spinnerFlightNumber;

  /**
   * Each list holds a null (or, for safety systems, an empty string) at index 0, so a spinner
   * position is also the index of its item in these lists.
   */
  private List<Airport> listOfAirports;
  private List<FlightNumber> listOfFlightNumber;
  private List<Aircraft> listOfAircrafts;
  private List<String> listOfSystemSafety;

  private SpinnerStringAdapter systemSafetyAdapter;

  private Gson gson = new Gson();
  /**
   * The single report instance that every method reads and writes. checkAlreadyExistReport loads
   * or creates it, and it must run before any handler or menu method uses it.
   */
  private ReportOBGTAO reportOBG;

  /**
   * Names both the report's attachment directory and its stored JSON file. After a successful save
   * it is replaced by the sign the server returns.
   */
  private String reportCodeDir;
  private boolean alreadyExist;

  private String accessToken;

  private Button btnSubmit;

  private ReportService reportService;
  private OfflineManagerReports offlineManagerReports;
  private SharedPreferences preferences;
  private AlertDialog.Builder builder;
  private AlertDialog.Builder builderDelete;

  /**
   * The progress text for the multipart upload is built from these counters; submitToServer resets
   * them before each upload.
   */
  private int currentFileCount = 0;
  private String currentFileName = "";

  private int attachmentsTotalCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_obgtao_report);
    getSupportActionBar().setTitle(getString(R.string.reports_choose_tao_obg));
    getSupportActionBar().setDisplayHomeAsUpEnabled( true );

    preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    // Falls back to an empty string when no token is stored, and this value is sent unchanged with
    // every request.
    accessToken = preferences.getString("access_token", "");

    offlineManagerReports = new OfflineManagerReports(OBGTaoReportActivity.this);
    //init the retrofit and endpoits
    reportService = ApiClient.getApiClient().create(ReportService.class);

    spinnerAirportDeparture = findViewById(R.id.spinnerAirportDeparture);
    spinnerAirportArrival = findViewById(R.id.spinnerAirportArrival);
    spinnerAircrafts = findViewById(R.id.spinnerAircraft);
    spinnerFlightNumber = findViewById(R.id.spinnerFlightNumber);
    spinnerSafetySystem = findViewById(R.id.spinnerSafetySystem);

    createDeleteAlertDialog();
    // Must run before checkAlreadyExistReport, which selects spinner items through these adapters.
    initializeSpinners();

    editTextPlaceSpecific = findViewById(R.id.inputOBGTaoPlaceSpecific);

    editTextDate = findViewById(R.id.inputOBGTaoDate);
    editTextStation = findViewById(R.id.inputOBGTaoPlace);
    editTextEvent = findViewById(R.id.inputOBGTaoDescription);
    editTextSuggestions = findViewById(R.id.inputOBGTaoSuggestions);

    Button btnCancel = findViewById(R.id.btnOccCancel);
    btnSubmit = findViewById(R.id.btnOccSubmit);

    Intent intent = getIntent();
    // getExtras() is dereferenced directly, so whoever starts this activity must supply the
    // reportCodeDir and alreadyExist extras.
    reportCodeDir = intent.getExtras().getString("reportCodeDir");
    alreadyExist = intent.getExtras().getBoolean("alreadyExist");

    // Runs after btnSubmit and the text fields are looked up, because it fills them and may
    // disable them for a synced report.
    checkAlreadyExistReport(alreadyExist);

    builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string.reports_close_dialog);

    builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // An unsynced report is copied from the form and written to offline storage before
        // closing, so the draft survives. A synced report is closed without being rewritten.
        if (!reportOBG.isSynced()) {
          saveData();
          offlineStore();
        }
        terminateActivity();
      }
    });
    //does nothing, you can close that
    builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    editTextDate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        final Calendar c = Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int day = c.get(Calendar.DAY_OF_MONTH);
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);

        new DatePickerDialog(OBGTaoReportActivity.this, new DatePickerDialog.OnDateSetListener() {
          @Override
          public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            // Opens the time picker only while the date picker's view is still shown, so the time
            // step is chained to an actual date choice.
            if (view.isShown()) {
              new TimePickerDialog(OBGTaoReportActivity.this, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                  // Hour and minute are padded to two digits, but month and day are not. For
                  // example, month index 2, day 5 and time 9:07 produce "<year>-3-5 09:07".
                  String hour24Text = hourOfDay < 10 ? "0" : "";
                  String minuteText = minuteOfHour < 10 ? "0" : "";
                  editTextDate.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth + " " + hour24Text + hourOfDay + ":" + minuteText + minuteOfHour);
                }
              }, hour, minute, true).show();
            }
          }
        },year, month, day).show();
      }
    });

    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        builder.create().show();
      }
    });

    btnSubmit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The form is copied into the report before validation, which happens inside
        // submitToServer. A submit that fails validation still updates reportOBG.
        saveData();
        submitToServer();
      }
    });
  }

  /**
   * Spinner positions are used directly as list indexes. Leaving a spinner at position 0 stores
   * null (or "" for the safety system) in the report.
   */
  private void saveData() {
    reportOBG.setDescription(editTextEvent.getText().toString());
    reportOBG.setDateTimeLocalFormatted(editTextDate.getText().toString());
    reportOBG.setPlace(editTextStation.getText().toString());
    reportOBG.setSuggestions(editTextSuggestions.getText().toString());
    reportOBG.setPlaceSpecific(editTextPlaceSpecific.getText().toString());

    Aircraft aircraft = listOfAircrafts.get(spinnerAircrafts.getSelectedItemPosition());
    Airport airportDeparture = listOfAirports.get(spinnerAirportDeparture.getSelectedItemPosition());
    Airport airportArrival = listOfAirports.get(spinnerAirportArrival.getSelectedItemPosition());
    String sysSafety = listOfSystemSafety.get(spinnerSafetySystem.getSelectedItemPosition());

    FlightNumber flightNumber = listOfFlightNumber.get(spinnerFlightNumber.getSelectedItemPosition());

    reportOBG.setFlightNumber(flightNumber);
    reportOBG.setAirportDeparture(airportDeparture);
    reportOBG.setAirportDestination(airportArrival);
    reportOBG.setAircraft(aircraft);
    reportOBG.setSystemSafety(sysSafety);
  }

  /**
   * Expects the three preference keys to hold JSON arrays. Gson returns null for a null string,
   * and the add(0, null) calls then have no list to work on.
   */
  private void initializeSpinners() {
    String stringAirports = preferences.getString("listAirports", null);
    String stringFlightNumbers = preferences.getString("listFlightNumbers", null);
    String stringAircrafts = preferences.getString("listAircrafts", null);

    Type airportsType = new TypeToken<List<Airport>>(){}.getType();
    listOfAirports = gson.fromJson(stringAirports, airportsType);
    // Inserting at index 0 shifts every stored airport down by one, keeping the empty choice first
    // in the spinner.
    listOfAirports.add(0, null);
    Type flightNumbersType = new TypeToken<List<FlightNumber>>(){}.getType();
    listOfFlightNumber = gson.fromJson(stringFlightNumbers, flightNumbersType);
    listOfFlightNumber.add(0, null);
    Type aircraftType = new TypeToken<List<Aircraft>>(){}.getType();
    listOfAircrafts = gson.fromJson(stringAircrafts, aircraftType);
    listOfAircrafts.add(0, null);

    airportAdapter = new SpinnerAirportAdapter(OBGTaoReportActivity.this,
            R.layout.spinner_language_item, listOfAirports);

    flightNumberAdapter = new SpinnerFlightNumberAdapter(OBGTaoReportActivity.this,
            R.layout.spinner_language_item, listOfFlightNumber);

    aircraftAdapter = new SpinnerAircraftAdapter(OBGTaoReportActivity.this,
            R.layout.spinner_language_item, listOfAircrafts);

    spinnerAirportDeparture.setAdapter(airportAdapter);
    // Both airport spinners share one adapter and one list, so departure and arrival offer the
    // same choices.
    spinnerAirportArrival.setAdapter(airportAdapter);
    spinnerAircrafts.setAdapter(aircraftAdapter);
    spinnerFlightNumber.setAdapter(flightNumberAdapter);

    listOfSystemSafety = new ArrayList<>();
    // The empty first entry plays the same "nothing selected" role as the null placeholders above.
    listOfSystemSafety.add("");
    listOfSystemSafety.add("SI");
    listOfSystemSafety.add("SMS");
    listOfSystemSafety.add("SeMS");

    systemSafetyAdapter = new SpinnerStringAdapter(OBGTaoReportActivity.this, R.layout.spinner_language_item, listOfSystemSafety);

    spinnerSafetySystem.setAdapter(systemSafetyAdapter);
  }

  /**
   * For an existing report, the JSON stored under reportCodeDir plus the extension is parsed and
   * copied into the form. Spinners are set to the positions their adapters report for the stored
   * objects. A synced report is then locked read-only.
   */
  private void checkAlreadyExistReport(boolean alreadyExist) {
    if(alreadyExist) {
      String reportJson = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);
      reportOBG = gson.fromJson(reportJson, ReportOBGTAO.class);
      editTextDate.setText(reportOBG.getDateTimeLocalFormatted());
      editTextEvent.setText(reportOBG.getDescription());
      editTextStation.setText(reportOBG.getPlace());
      editTextSuggestions.setText(reportOBG.getSuggestions());
      editTextPlaceSpecific.setText(reportOBG.getPlaceSpecific());

      int flightNumberPosition = flightNumberAdapter.getPosition(reportOBG.getFlightNumber());
      spinnerFlightNumber.setSelection(flightNumberPosition);

      int positionDepAirp = airportAdapter.getPosition(reportOBG.getAirportDeparture());
      spinnerAirportDeparture.setSelection(positionDepAirp);

      int positionArrAirp = airportAdapter.getPosition(reportOBG.getAirportDestination());
      spinnerAirportArrival.setSelection(positionArrAirp);

      int positionAircraft = aircraftAdapter.getPosition(reportOBG.getAircraft());
      spinnerAircrafts.setSelection(positionAircraft);

      int systemSafetyPosition = systemSafetyAdapter.getPosition(reportOBG.getSystemSafety());
      spinnerSafetySystem.setSelection(systemSafetyPosition);

      if(reportOBG.isSynced()) {
        disableAllEntries();
      }
    } else {
      reportOBG = new ReportOBGTAO();
      // A new report starts with only its type set; successfullSave later overwrites the type with
      // the value returned by the server.
      reportOBG.setReportType("OBG-TAO");
    }
  }

  private void disableAllEntries() {
    btnSubmit.setEnabled(false);
    // Greys out the submit button as well as disabling it, so a synced report visibly cannot be
    // sent again.
    btnSubmit.setBackgroundColor(getResources().getColor(R.color.android_default));
    editTextDate.setEnabled(false);
    editTextEvent.setEnabled(false);
    editTextSuggestions.setEnabled(false);
    editTextStation.setEnabled(false);
    editTextPlaceSpecific.setEnabled(false);
    spinnerFlightNumber.setEnabled(false);
    spinnerAircrafts.setEnabled(false);
    spinnerAirportArrival.setEnabled(false);
    spinnerAirportDeparture.setEnabled(false);
    spinnerSafetySystem.setEnabled(false);
  }

  /**
   * Stamps the report with the user name, surname and id from preferences, and sets dirUUID to the
   * current reportCodeDir, then stores the full JSON. After a successful save, reportCodeDir
   * already holds the server sign, so the report is stored under that name.
   */
  private void offlineStore() {
    String firstName = preferences.getString("user_name", "");
    String lastName = preferences.getString("user_surname", "");
    String userId = preferences.getString("user_id", "");

    User user = new User();
    user.setName(firstName);
    user.setSurname(lastName);
    user.setUserId(userId);
    reportOBG.setUserCreated(user);
    reportOBG.setDirUUID(reportCodeDir);
    String reportJSON = gson.toJson(reportOBG);
    offlineManagerReports.saveToStore(reportJSON, reportOBG.getDirUUID(), false);
  }

  private void submitToServer() {
    if(!validateData()) {
      return;
    }

    String attachmentsDirPath = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
    File directory = new File(attachmentsDirPath);
    // listFiles returns null when the directory does not exist. Both a missing and an empty
    // directory therefore take the plain JSON branch.
    File[] files = directory.listFiles();
    if(files != null && files.length > 0) {
      // Resets the counters so the progress text starts from 1/N for this upload instead of
      // continuing a previous one.
      attachmentsTotalCount = files.length;
      currentFileCount = 0;
      currentFileName = "";
      List<ReportAttachment> attachmentList = new ArrayList<>();
      List<MultipartBody.Part> attachmentsDocument = new ArrayList<>();
      for(int i=0; i<files.length; i++) {
        // Each file becomes a "files" multipart part wired to this activity's progress callbacks.
        // It is also listed in the report as an attachment with its file name and an empty
        // description.
        attachmentsDocument.add(ReportUtil.prepareFilePart("files", files[i], getApplicationContext(), this));

        ReportAttachment attachment = new ReportAttachment();
        attachment.setFilename(files[i].getName());
        attachment.setDescription("");
        attachmentList.add(attachment);
      }
      reportOBG.setReportAttachments(attachmentList);
      // The report JSON, now including the attachment list, travels as an application/json part
      // next to the file parts.
      String reportJson = gson.toJson(reportOBG);
      RequestBody reportBody = RequestBody.create(
              MediaType.parse("application/json"), reportJson);

      Call<ReportOBGTAO> call = reportService.createOBGTaoWithAttachments(attachmentsDocument, reportBody, accessToken);
      // The progress dialog is shown only on the multipart path; the plain request below has no
      // progress UI.
      ReportUtil.showProgressDialog(OBGTaoReportActivity.this);
      call.enqueue(new Callback<ReportOBGTAO>() {
        @Override
        public void onResponse(Call<ReportOBGTAO> call, Response<ReportOBGTAO> response) {
          ReportOBGTAO report = response.body();
          // Only HTTP 200 counts as success. Any other status, including other 2xx codes, keeps
          // the report unsynced and saves it offline.
          if(response.code() == 200) {
            successfullSave(report);
          } else {
            reportOBG.setSynced(false);
            offlineStore();
            ReportUtil.showDialogFailure(OBGTaoReportActivity.this);
          }
        }
        @Override
        public void onFailure(Call<ReportOBGTAO> call, Throwable t) {
          System.out.println("Error");
          reportOBG.setSynced(false);
          offlineStore();
          ReportUtil.showDialogFailure(OBGTaoReportActivity.this);
        }
      });
    } else {
      // Without attachments, the report object is handed to Retrofit directly, so its converter
      // serializes it instead of the Gson call above.
      Call<ReportOBGTAO> call = reportService.reportOBGTao(reportOBG, accessToken);
      call.enqueue(new Callback<ReportOBGTAO>() {
        @Override
        public void onResponse(Call<ReportOBGTAO> call, Response<ReportOBGTAO> response) {
          ReportOBGTAO report = response.body();
          if(response.code() == 200) {
            successfullSave(report);
          } else {
            reportOBG.setSynced(false);
            offlineStore();
            ReportUtil.showDialogFailure(OBGTaoReportActivity.this);
          }
        }
        @Override
        public void onFailure(Call<ReportOBGTAO> call, Throwable t) {
          System.out.println("Error");
          reportOBG.setSynced(false);
          offlineStore();
          ReportUtil.showDialogFailure(OBGTaoReportActivity.this);
        }
      });
    }
  }

  private boolean validateData() {
    String date = editTextDate.getText().toString();
    String event = editTextEvent.getText().toString();
    // Only the date and the event description are required. Both are checked as exact empty
    // strings, so a value made only of spaces passes.
    if (date.equals("") || event.equals("")) {
      AlertDialog.Builder builder = new AlertDialog.Builder(OBGTaoReportActivity.this, R.style.DialogThemeWarning);
      builder.setMessage(getString(R.string.isdr_dialog_warning));
      builder.setTitle(getString(R.string.common_warning));
      builder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
        @Override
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
   * Copies the ids, sign, title, creation time and type from the server response, and marks the
   * report and each attachment as synced. It then moves the files to the sign-named directory and
   * saves the report again. A null response body leaves everything unchanged and shows no dialog.
   */
  private void successfullSave(ReportOBGTAO report) {

    // Captured before reportCodeDir is reassigned, because the rename and delete below need the
    // old directory and file name.
    final String oldDirName = reportCodeDir;

    if(report != null) {
      reportOBG.setReportIdSign(report.getReportIdSign());
      reportOBG.setSynced(true);
      reportOBG.setReportId(report.getReportId());
      reportOBG.setDirUUID(report.getReportIdSign());
      reportOBG.setTitle(report.getTitle());
      reportOBG.setCreated(report.getCreated());
      reportOBG.setReportType(report.getReportType());
      if(reportOBG.getReportAttachments() != null) {
        for (int i = 0; i < reportOBG.getReportAttachments().size(); i++) {
          reportOBG.getReportAttachments().get(i).setSynced(true);
        }
      }

      // Later uses of reportCodeDir, such as the attachments screen, the delete dialog and
      // offlineStore, now refer to the directory named after the server sign.
      reportCodeDir = reportOBG.getReportIdSign();

      final String path = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + oldDirName;
      final String newPath = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + report.getReportIdSign();

      FileUtil.renameDirectory(path, newPath);

      final String jsonDataPath = getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + oldDirName + Consts.EXTENSION;
      // Removes the draft file stored under the old name, since offlineStore below writes the
      // report again under the new sign.
      FileUtil.deleteFile(jsonDataPath);

      offlineStore();
      ReportUtil.showDialogSuccess(OBGTaoReportActivity.this, report.getReportIdSign());
    }
  }

  private void terminateActivity() {
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    if(id == android.R.id.home){
      // Going up on an unsynced report asks whether to keep a draft; a synced report closes
      // immediately.
      if(!reportOBG.isSynced()) {
        //show a dialog to save to offline if not saved
        builder.create().show();
      }
      else {
        finish();
      }
      return true;
    }
    if (id == R.id.action_delete) {
      // Shows the delete confirmation; no value is returned here, so control goes on to the checks
      // below and ends at the superclass call.
      builderDelete.create().show();
    }
    if (id == R.id.action_attachments) {
      Intent intent = new Intent(OBGTaoReportActivity.this, ReportAttachmentsActivity.class);
      // The attachments screen receives the same directory name and the synced flag, so it shows
      // the files that submitToServer would upload.
      intent.putExtra("reportCodeDir", reportCodeDir);
      if(reportOBG != null) {
        intent.putExtra("synced", reportOBG.isSynced());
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
    // Synced reports hide the delete action, so only local drafts can be deleted from this menu.
    if(reportOBG.isSynced()) {
      MenuItem deleteItem = menu.findItem(R.id.action_delete);
      deleteItem.setVisible(false);
    }
    return true;
  }

  @Override
  public void onBackPressed(){
    // A new report asks whether to save before closing. An existing report closes through the
    // default back handling without saving the form again.
    if(!alreadyExist) {
      //if that is true show save dialog
      builder.create().show();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public void onProgressUpdate(int percentage) {
    System.out.println("Postotak: " + percentage);
    // Relies on ReportUtil's progress widgets existing, which the multipart path ensures by
    // calling showProgressDialog before the upload is queued.
    ReportUtil.getProgressBar().setProgress(percentage);
    ReportUtil.getTxtPercentage().setText(percentage + "%");
  }

  @Override
  public void onError() {
  }

  @Override
  public void onFinish() {
    // Forces the bar to full when a part finishes, whatever the last reported percentage was.
    ReportUtil.getProgressBar().setProgress(100);
  }

  @Override
  public void onUploadingFile(String fileName) {
    // Repeated callbacks for the same file are ignored, so the counter rises once per file. With
    // three files, reports of A, A, B show 1/3 and then 2/3.
    if(currentFileName.equals(fileName)) {
      return;
    }

    currentFileCount++;
    currentFileName = fileName;
    ReportUtil.getTxtFileText().setText(fileName);
    ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount + "/" + attachmentsTotalCount);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismisses any dialogs ReportUtil still holds so they are not left attached to this destroyed
    // activity.
    if(ReportUtil.getAlertDialog() != null) {
      ReportUtil.getAlertDialog().dismiss();
    }
    if(ReportUtil.getAlertDialogSuccess() != null) {
      ReportUtil.getAlertDialogSuccess().dismiss();
    }
    if(ReportUtil.getAlertDialogFailure() != null) {
      ReportUtil.getAlertDialogFailure().dismiss();
    }
  }

  /**
   * Confirming deletes the JSON draft stored under the current reportCodeDir and closes the
   * screen. The attachment directory is left in place.
   */
  private void createDeleteAlertDialog() {
    builderDelete = new AlertDialog.Builder(this);
    builderDelete.setMessage(R.string.reports_delete_dialog);
    builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        final String jsonDataPath = getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir + Consts.EXTENSION;
        FileUtil.deleteFile(jsonDataPath);
        finish();
      }
    });
    //does nothing, you can close that
    builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
  }

}
