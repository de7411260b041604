/*
 * Runs a multi-page ASR report form. It opens on ASR1Fragment, moves forward and back through
 * three fixed steps, then through optional event pages chosen from flags on the shared ReportASR,
 * and ends on a final page. Pages reach the report through getReportASR and call setNextFragment
 * and the checkStepper methods, which keep counterTotalSteps and the step text in line with the
 * selected events. submitToServer sends the report, with or without the files in its attachment
 * folder; on success it renames that folder and the stored JSON to the server's id, and on failure
 * it stores the report offline as unsynced. The close and delete dialogs are built once in
 * onCreate and shown from the menu and the back press.
 */
package aero.inxelo.icarus.activities.reports;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.fragments.asr.ASR1Fragment;
import aero.inxelo.icarus.fragments.asr.ASR2Fragment;
import aero.inxelo.icarus.fragments.asr.ASR3Fragment;
import aero.inxelo.icarus.fragments.asr.ASR4Fragment;
import aero.inxelo.icarus.fragments.asr.ASR5Fragment;
import aero.inxelo.icarus.fragments.asr.ASR6Fragment;
import aero.inxelo.icarus.fragments.asr.ASR7Fragment;
import aero.inxelo.icarus.fragments.asr.ASR8Fragment;
import aero.inxelo.icarus.fragments.asr.ASRFinalFragment;
import aero.inxelo.icarus.model.ReportASR;
import aero.inxelo.icarus.model.ReportAttachment;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.offline.OfflineManagerReports;
import aero.inxelo.icarus.service.ReportService;
import aero.inxelo.icarus.utilities.FileUtil;
import aero.inxelo.icarus.utilities.ReportUtil;
import aero.inxelo.icarus.utilities.progressbar.ProgressRequestBody;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ASRReportActivity extends AppCompatActivity  implements ProgressRequestBody.UploadCallbacks {

    /**
     * The 1-based step on screen: 1 to 3 are the fixed pages, 4 to 8 are optional pages picked by
     * findNextFragment, and anything above counterTotalSteps is the final page.
     */
    int currentStep = 1;
    /**
     * Starts at the three fixed pages and moves by one through the checkStepper methods;
     * resetStepper sets it back to 3.
     */
    int counterTotalSteps = 3;
    /**
     * Tag of the optional page last shown ("atc", "vortex", "bird", "gpws" or "security"), or
     * empty after a fixed or final page; findNextFragment reads it so the page just shown is not
     * picked again.
     */
    private String lastFragment = "";
    private String accessToken;
    private SharedPreferences preferences;
    private Gson gson = new Gson();
    /**
     * Taken from the intent; true means a JSON copy of the report already sits in the offline
     * store under reportCodeDir.
     */
    private boolean alreadyExist;
    /**
     * Name of the report's attachment folder and, with Consts.EXTENSION, of its JSON file; after a
     * successful sync it becomes the server's report id sign.
     */
    private String reportCodeDir;
    private ReportASR reportASR;
    private AlertDialog.Builder builder;
    private AlertDialog.Builder builderDelete;
    private OfflineManagerReports offlineManagerReports;
    private TextView txtViewCounter;
    private ReportService reportService;
    /**
     * Marks whether the ATC group (airprox, air miss, TCAS) is already counted in
     * counterTotalSteps, so the three flags together add a single step.
     */
    private boolean eventATCPressed;
    /**
     * Number of distinct file names reported by onUploadingFile during the current upload;
     * submitToServer resets it to 0.
     */
    private int currentFileCount = 0;
    /**
     * Name of the file last reported, so repeated progress calls for the same file do not raise
     * currentFileCount.
     */
    private String currentFileName = "";
    /**
     * Number of files in the attachment folder when the upload starts; it is the denominator in
     * the "n/total" text.
     */
    private int attachmentsTotalCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asrreport);
        getSupportActionBar().setTitle(getString(R.string.reports_choose_asr));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        offlineManagerReports = new OfflineManagerReports(this);
        reportService = ApiClient.getApiClient().create(ReportService.class);


        Intent intent = getIntent();
        // Both values are read from the intent's extras bundle, so the starting intent must carry
        // one. A false alreadyExist leads to a blank report.
        this.reportCodeDir = intent.getExtras().getString("reportCodeDir");
        this.alreadyExist = intent.getExtras().getBoolean("alreadyExist");
        // This has to run before the menu is rebuilt and before any dialog is used, because
        // onCreateOptionsMenu and the close dialog both call reportASR.isSynced().
        checkAlreadyExistReport(this.alreadyExist);
        //Ako je vec napravljen report, menu treba biti ponovno iscrtan
        invalidateOptionsMenu();


        //Kreira se tekst pitanja u alert dialogu ukoliko se pokusa izbrisati report
        createDeleteAlertDialog();


        preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        // Empty if no token is stored; the value is passed unchanged to every server call in
        // submitToServer.
        accessToken = preferences.getString("access_token", "");

        // The first page is ASR1, which matches the starting currentStep of 1.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new ASR1Fragment();
        ft.replace(R.id.content_main_asr, fragment, "HOME_FRAGMENT");
        ft.commit();


        //Kreira se tekst pitanja u alert dialogu ukoliko se pokusa zatvoriti report
        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.reports_close_dialog);
        // Yes first copies the open page's inputs into reportASR and writes the JSON, but only for
        // an unsynced report; a synced report closes without writing anything.
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                //ako report nije sinkroniziran sa serverom, spremi ga offline prije zatvaranja
                if(!reportASR.isSynced()) {
                    saveDataFromFragment();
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

        //kreiranje koliko step koraka ima za ispuniti
        txtViewCounter = findViewById(R.id.txtASRCounter);

        // The text starts as step 1 of 3; setNextFragment and the checkStepper methods rewrite it
        // later.
        txtViewCounter.setText(getResources().getString(R.string.asr_steps) + " 1/" + counterTotalSteps);


    }

    /**
     * Finds the page in content_main_asr and calls its saveData so its inputs reach reportASR. The
     * final page, any other type, or no fragment at all leaves the report untouched.
     */
    private void saveDataFromFragment() {
        //ZADNJI STEP IZNIMKA NEMA NISTA
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_main_asr);
        if(fragment != null) {
            if (fragment instanceof ASR1Fragment) {
                ((ASR1Fragment) fragment).saveData();
            }else if(fragment instanceof ASR2Fragment) {
                ((ASR2Fragment) fragment).saveData();
            }else if(fragment instanceof ASR3Fragment) {
                ((ASR3Fragment) fragment).saveData();
            }
            else if(fragment instanceof ASR4Fragment) {
                ((ASR4Fragment) fragment).saveData();
            }
            else if(fragment instanceof ASR5Fragment) {
                ((ASR5Fragment) fragment).saveData();
            }
            else if(fragment instanceof ASR6Fragment) {
                ((ASR6Fragment) fragment).saveData();
            }
            else if(fragment instanceof ASR7Fragment) {
                ((ASR7Fragment) fragment).saveData();
            }
            else if(fragment instanceof ASR8Fragment) {
                ((ASR8Fragment) fragment).saveData();
            }
        }

    }

    /**
     * A new builder is made on each call, and the dialog is shown at once; its only button just
     * dismisses it.
     */
    public void createValidationAlertDialog() {
        //Pravi se alert dijalog u slucaju neuspjesne validacije inputa

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.DialogThemeWarning);
        alertDialogBuilder.setMessage(getString(R.string.isdr_dialog_warning));
        alertDialogBuilder.setTitle(getString(R.string.common_warning));
        alertDialogBuilder.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /*MENU*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // For a synced report the up arrow is consumed and does nothing, so the activity stays
        // open; only an unsynced report gets the close dialog.
        if (id == android.R.id.home) {
            if(!this.reportASR.isSynced()) {
                builder.create().show();
            }
            return true;
        }
        // This branch does not return, so after showing the dialog control passes on to
        // super.onOptionsItemSelected.
        if (id == R.id.action_delete) {
            builderDelete.create().show();
        }
        if (id == R.id.action_attachments) {
            // The attachments screen gets the folder name and the synced flag, with false when no
            // report is loaded.
            Intent myIntent = new Intent(ASRReportActivity.this, ReportAttachmentsActivity.class);
            myIntent.putExtra("reportCodeDir", reportCodeDir);

            if(reportASR != null) {
                myIntent.putExtra("synced", reportASR.isSynced());
            }else {
                myIntent.putExtra("synced", false);
            }

            ASRReportActivity.this.startActivity(myIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_reports, menu);

        // A synced report hides the delete item. reportASR must already be set when the menu is
        // built, which onCreate ensures by loading it before invalidateOptionsMenu.
        if(reportASR.isSynced()) {
            //Ako report postoji na serveru, ne moze se brisati
            MenuItem menuItem = menu.findItem(R.id.action_delete);
            menuItem.setVisible(false);
        }

        return true;
    }
    /*END MENU*/

    //Poziv metode kada se povuce strelica nazad ili se pritisne na android dugme
    @Override
    public void onBackPressed() {
        // Back never closes the activity directly: it always shows the close dialog, and only that
        // dialog's Yes finishes it.
        builder.create().show();
    }

    //Provjera postoji li vec report sa sacuvanim podacima u internoj memoriji
    private void checkAlreadyExistReport(boolean alreadyExist) {
        if(alreadyExist) {

            // Reads the JSON that offlineStore wrote under the same name, reportCodeDir plus
            // Consts.EXTENSION.
            String jsonReport = offlineManagerReports.getFromStore(reportCodeDir + Consts.EXTENSION);

            reportASR = gson.fromJson(jsonReport, ReportASR.class);
            reportASR.isSynced();
        }
        else {

            // A new report exists only in memory until offlineStore or a server call writes it.
            reportASR = new ReportASR();
        }

    }


    /**
     * metoda sa logikom prikaza fragmenta sa asr teksta
     * ukoliko je bilo kakva opcija odabrana oznaciti da je lastfragment
     *
     * @param direction smjer u kojem se pomjera na sljedeci ili prethodni fragment
     */
    public void setNextFragment(boolean direction) {

        // The step moves first, and then the page for the new step is chosen. For example, going
        // forward from step 3 with a total of 3 gives 4, which goes to the final page.
        if (direction)
            currentStep++;
        else
            currentStep--;


        // The counter text is not rewritten on this branch, so it keeps showing the last numbered
        // step.
        if(currentStep > counterTotalSteps) {
            //Preskace se iznimka
            ASRFinalFragment fragment = new ASRFinalFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_main_asr, fragment)
                    .commit();
            lastFragment = "";
        } else {

            // Steps 1 to 3 are fixed pages. Steps 4 to 8 all go to findNextFragment, and with all
            // five event groups counted the total reaches 8. A step of 0 or below matches no case,
            // so the current page stays on screen.
            switch (currentStep) {

                case 1:
                    ASR1Fragment fragment = new ASR1Fragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main_asr, fragment)
                            .commit();

                    break;
                case 2:
                    ASR2Fragment fragment2 = new ASR2Fragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main_asr, fragment2)
                            .commit();

                    break;

                case 3:
                    ASR3Fragment fragment3 = new ASR3Fragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main_asr, fragment3)
                            .commit();
                    // Clearing the tag on step 3 means that the next step 4 excludes no optional
                    // page, and that going back to step 3 forgets the page left behind.
                    lastFragment ="";
                    break;
                case 4: findNextFragment(lastFragment, currentStep);

                    break;
                case 5: findNextFragment(lastFragment, currentStep);


                    break;
                case 6: findNextFragment(lastFragment, currentStep);

                    break;
                case 7: findNextFragment(lastFragment, currentStep);

                    break;
                case 8: findNextFragment(lastFragment, currentStep);

                    break;
            }

            //azuriranje steppera sa trenutnim stepom programa
            txtViewCounter.setText(getResources().getString(R.string.asr_steps) + " " + currentStep+ "/" + counterTotalSteps);
        }

    }

    /**
     * Picks the optional page for steps 4 to 8 in a fixed order: ATC (ASR4), vortex (ASR5), bird
     * (ASR6), GPWS (ASR7), security (ASR8), then the final page. A page's slot is 3 plus one for
     * each selected page up to and including it, so it is the same going back as going on. The
     * step bound on each branch keeps a page from coming back once the walk has passed its slot,
     * and lastFragment keeps the page just shown from being picked again. For example, with ATC
     * and bird selected, step 4 shows ASR4 ("atc") and step 5 skips vortex and shows ASR6 ("bird").
     * Step 6 is then past the total of 5, and setNextFragment goes straight to the final page.
     */
    private void findNextFragment(String lastFragment, int currentStep) {
        // The ASR5 slot is 3, plus 1 if any ATC flag is set, plus 1 if vortex is set: ATC and
        // vortex together give 5, and vortex alone gives 4. Each later slot adds its own flag on
        // top of the slot before it, so an unselected page shares the slot of the page before it.
        int vortexStep = 3 + (reportASR.isEventAirprox() || reportASR.isEventAirMiss() || reportASR.isEventTcas() ? 1 : 0) + (reportASR.isEventVortex() ? 1 : 0);
        int birdStep = vortexStep + (reportASR.isEventBird() ? 1 : 0);
        int gpwsStep = birdStep + (reportASR.isEventGpws() ? 1 : 0);
        int securityStep = gpwsStep + (reportASR.isEventSecurity() ? 1 : 0);
        // With an ATC flag set, step 4 always shows ASR4, so the other pages are only searched for
        // later steps.
        if(reportASR.isEventAirprox() || reportASR.isEventAirMiss() || reportASR.isEventTcas()){

            if(currentStep == 4) {

                ASR4Fragment fragment4 = new ASR4Fragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_main_asr, fragment4)
                        .commit();
                this.lastFragment="atc";
            } else {
                if(reportASR.isEventVortex() && currentStep <= vortexStep && !lastFragment.equals("vortex")) {
                    ASR5Fragment fragment5 = new ASR5Fragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main_asr, fragment5)
                            .commit();
                    this.lastFragment = "vortex";
                }else if(reportASR.isEventBird() && currentStep <= birdStep && !lastFragment.equals("bird")) {
                    ASR6Fragment fragment6 = new ASR6Fragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main_asr, fragment6)
                            .commit();
                    this.lastFragment = "bird";
                }else if(reportASR.isEventGpws() && currentStep <= gpwsStep && !lastFragment.equals("gpws")) {
                    ASR7Fragment fragment7 = new ASR7Fragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main_asr, fragment7)
                            .commit();
                    this.lastFragment = "gpws";
                }else if(reportASR.isEventSecurity() && currentStep <= securityStep && !lastFragment.equals("security")) {
                    ASR8Fragment fragment8 = new ASR8Fragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main_asr, fragment8)
                            .commit();
                    this.lastFragment = "security";
                }else {
                    ASRFinalFragment fragment = new ASRFinalFragment();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.content_main_asr, fragment)
                            .commit();
                    this.lastFragment="";
                }


            }
        }else {
            // With no ATC flag, every slot is one lower, so the first selected page takes step 4.
            // For example, with only bird selected, birdStep is 4 and ASR6 shows at step 4.
            if(reportASR.isEventVortex() && (currentStep <= vortexStep) && !lastFragment.equals("vortex")) {
                ASR5Fragment fragment5 = new ASR5Fragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_main_asr, fragment5)
                        .commit();
                this.lastFragment = "vortex";
            }else if(reportASR.isEventBird() && (currentStep <= birdStep) && !lastFragment.equals("bird")) {
                ASR6Fragment fragment6 = new ASR6Fragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_main_asr, fragment6)
                        .commit();
                this.lastFragment = "bird";
            }else if(reportASR.isEventGpws() && (currentStep <= gpwsStep) && !lastFragment.equals("gpws")) {
                ASR7Fragment fragment7 = new ASR7Fragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_main_asr, fragment7)
                        .commit();
                this.lastFragment = "gpws";
            }else if(reportASR.isEventSecurity() && (currentStep <= securityStep) && !lastFragment.equals("security")) {
                ASR8Fragment fragment8 = new ASR8Fragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_main_asr, fragment8)
                        .commit();
                this.lastFragment = "security";
            }else {
                ASRFinalFragment fragment = new ASRFinalFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content_main_asr, fragment)
                        .commit();
                this.lastFragment="";
            }
        }
    }



    /**
     * Returns the field itself, so pages that change it change the same object that navigation and
     * submitToServer read.
     */
    public ReportASR getReportASR() {
        return reportASR;
    }


    /**
     * The three ATC flags share one step. eventATCPressed makes repeated calls harmless: turning
     * on a second ATC flag adds nothing, and the step is removed only once all three are off. The
     * text always shows step 1 of the new total.
     */
    public void checkStepperATC() {
        //KADA SE ODABERE/ODZNAČE NEKA OD OPCIJA ONDA SE DINAMIČKI UVEĆAVA BROJ KORAKA U BROJILU
        if(reportASR.isEventAirMiss() || reportASR.isEventAirprox() || reportASR.isEventTcas()) {
            //POVECA SE STEPER
            if(!eventATCPressed) {
                counterTotalSteps++;
                eventATCPressed = true;
            }
        }else if(!reportASR.isEventAirMiss() && !reportASR.isEventAirprox() && !reportASR.isEventTcas()) {
            //SMANJI STEPPER
            if(eventATCPressed) {
                counterTotalSteps--;
                eventATCPressed =false;
            }
        }

        txtViewCounter.setText(getResources().getString(R.string.asr_steps) + " 1/" + counterTotalSteps);
    }

    /**
     * No flag records whether bird was counted, so each call moves the total by one: up when the
     * flag is set, down when it is clear. Calls must therefore match real toggles of the flag one
     * for one.
     */
    public void checkStepperBirdStrike() {
        //KADA SE ODABERE/ODZNAČE NEKA OD OPCIJA ONDA SE DINAMIČKI UVEĆAVA BROJ KORAKA U BROJILU
        if(reportASR.isEventBird()) {
            //POVECA SE STEPER
            counterTotalSteps++;
        }else {
            counterTotalSteps--;
        }

        txtViewCounter.setText(getResources().getString(R.string.asr_steps) + " 1/" + counterTotalSteps);

    }

    /**
     * Follows the same one-step-per-call rule as checkStepperBirdStrike, driven by the vortex
     * flag.
     */
    public void checkStepperWake() {
        //KADA SE ODABERE/ODZNAČE NEKA OD OPCIJA ONDA SE DINAMIČKI UVEĆAVA BROJ KORAKA U BROJILU
        if(reportASR.isEventVortex()) {
            //POVECA SE STEPER
            counterTotalSteps++;
        }else {
            counterTotalSteps--;
        }

        txtViewCounter.setText(getResources().getString(R.string.asr_steps) + " 1/" + counterTotalSteps);

    }

    /**
     * Follows the same one-step-per-call rule, driven by the GPWS flag.
     */
    public void checkStepperGPWS() {
        //KADA SE ODABERE/ODZNAČE NEKA OD OPCIJA ONDA SE DINAMIČKI UVEĆAVA BROJ KORAKA U BROJILU
        if(reportASR.isEventGpws()) {
            //POVECA SE STEPER
            counterTotalSteps++;
        }else {
            counterTotalSteps--;
        }

        txtViewCounter.setText(getResources().getString(R.string.asr_steps) + " 1/" + counterTotalSteps);

    }

    /**
     * Follows the same one-step-per-call rule, driven by the security flag.
     */
    public void checkStepperDisruptive() {
        //KADA SE ODABERE/ODZNAČE NEKA OD OPCIJA ONDA SE DINAMIČKI UVEĆAVA BROJ KORAKA U BROJILU
        if(reportASR.isEventSecurity()) {
            //POVECA SE STEPER
            counterTotalSteps++;
        }else {
            counterTotalSteps--;
        }

        txtViewCounter.setText(getResources().getString(R.string.asr_steps) + " 1/" + counterTotalSteps);

    }

    /**
     * Resets only the count, the ATC mark and the text; the event flags on reportASR and
     * currentStep are left unchanged.
     */
    public void resetStepper() {
        counterTotalSteps = 3;
        eventATCPressed = false;
        txtViewCounter.setText(getResources().getString(R.string.asr_steps) + " 1/" + counterTotalSteps);
    }


    public void submitToServer() {

        //Provjera da li u direktoriju sa attachmentima ima fajlova
        String reportDirPath = getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + reportCodeDir;
        File reportDir = new File(reportDirPath);
        File[] directoryListing = reportDir.listFiles();
        if (directoryListing != null && directoryListing.length > 0) {
            // Set before the upload starts, so the progress text can show "n/total" from 1 again
            // after a failed attempt.
            this.attachmentsTotalCount = directoryListing.length;
            this.currentFileCount = 0;
            this.currentFileName = "";
            List<ReportAttachment> reportAttachmentList = new ArrayList<>();
            List<MultipartBody.Part> files = new ArrayList<>();
            for (File file : directoryListing) {
                // Each file becomes a multipart part named "files". Passing this activity as the
                // callback routes upload progress to onProgressUpdate and onUploadingFile.
                files.add(ReportUtil.prepareFilePart("files", file, getApplicationContext(), this));

                //Setovanje reportAttachmentList sa svim fajlovima koji se zele uploadati

                ReportAttachment reportAttachment = new ReportAttachment();
                reportAttachment.setFilename(file.getName());
                reportAttachment.setDescription("");

                reportAttachmentList.add(reportAttachment);
            }

            reportASR.setReportAttachments(reportAttachmentList);


            // The report is serialized after the attachment list is set, so the JSON part names
            // the same files that are sent.
            String jsonAsr = gson.toJson(reportASR);
            RequestBody asr =
                    RequestBody.create(
                            MediaType.parse("application/json"), jsonAsr);

            final Call<ReportASR> upload = reportService.createASRWithAttachments(files, asr, accessToken);

            // The progress dialog is shown before the call is queued, so the progress views exist
            // when the first upload callbacks arrive.
            ReportUtil.showProgressDialog(ASRReportActivity.this);
            upload.enqueue(new Callback<ReportASR>() {
                @Override
                public void onResponse(Call<ReportASR> call, Response<ReportASR> response) {
                    ReportASR asrResponse = response.body();
                    // Only status 200 counts as success. Any other code, other 2xx codes included,
                    // marks the report unsynced, stores it offline and shows the failure dialog.
                    if(response.code() == 200) {
                        successfullSave(asrResponse);
                    }
                    else {
                        reportASR.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(ASRReportActivity.this);


                    }
                }

                @Override
                public void onFailure(Call<ReportASR> call, Throwable t) {
                    // A network or conversion failure is handled the same way as a non-200 answer.
                    System.out.println("Error");
                    reportASR.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(ASRReportActivity.this);

                }
            });

        }else {
            //Nema attachmenta
            final Call<ReportASR> call = reportService.createASR(reportASR, accessToken);

            call.enqueue(new Callback<ReportASR>() {
                @Override
                public void onResponse(Call<ReportASR> call, Response<ReportASR> response) {
                    ReportASR asrResponse = response.body();
                    if(response.code() == 200) {
                        successfullSave(asrResponse);
                    }
                    else {
                        reportASR.setSynced(false);
                        offlineStore();
                        ReportUtil.showDialogFailure(ASRReportActivity.this);


                    }
                }

                @Override
                public void onFailure(Call<ReportASR> call, Throwable t) {
                    System.out.println("Error");
                    reportASR.setSynced(false);
                    offlineStore();
                    ReportUtil.showDialogFailure(ASRReportActivity.this);

                }
            });
        }

    }

    private void successfullSave(ReportASR asrResponse) {
        // The old name is kept so the folder and JSON file under it can still be found after
        // reportCodeDir changes.
        String prevReportCodeDir = this.reportCodeDir;

        // A 200 answer with no body changes nothing: no flag is set, nothing is stored and no
        // dialog is shown.
        if(asrResponse != null) {
            reportASR.setReportIdSign(asrResponse.getReportIdSign());
            reportASR.setSynced(true);
            reportASR.setReportId(asrResponse.getReportId());
            //Menja se dirUUID ako je dobije od servera (nakon synca)
            reportASR.setDirUUID(asrResponse.getReportIdSign());
            reportASR.setTitle(asrResponse.getTitle());
            reportASR.setCreated(asrResponse.getCreated());
            reportASR.setReportType(asrResponse.getReportType());

            //Setovanje sinhronizovano attachmentsa
            if(reportASR.getReportAttachments() != null) {
                // Every attachment sent in this request is marked synced together with the report.
                for (int i = 0; i < reportASR.getReportAttachments().size(); i++) {
                    reportASR.getReportAttachments().get(i).setSynced(true);
                }
            }


            // This has to happen before offlineStore, which writes under reportCodeDir. For
            // example, a local folder "abc" with server id sign "X" ends with the folder moved to
            // X, abc's JSON deleted and a new JSON saved under X.
            this.reportCodeDir = reportASR.getReportIdSign();
            //Preimenuje se direktorij s attachmentima i brise se json file u kojem su vec podatci sacuvani
            FileUtil.renameDirectory(getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + prevReportCodeDir, getExternalFilesDir(null) + "/" + Consts.ATTACHMENTS + "/" + asrResponse.getReportIdSign());
            FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + prevReportCodeDir+ Consts.EXTENSION);

            //Save nakon sync sa serverom
            offlineStore();

            ReportUtil.showDialogSuccess(ASRReportActivity.this, asrResponse.getReportIdSign());

        }
    }


    private void offlineStore() {

        // Missing user values are stored as empty strings.
        String userName = preferences.getString("user_name" ,"");
        String userSurname = preferences.getString("user_surname" ,"");
        String userId = preferences.getString("user_id" ,"");

        User user = new User();
        user.setName(userName);
        user.setSurname(userSurname);
        user.setUserId(userId);


        reportASR.setReportType("ASR");
        reportASR.setUserCreated(user);
        // Ties the stored file name to the current folder name, so after a sync the JSON is keyed
        // by the server id.
        reportASR.setDirUUID(reportCodeDir);
        String jsonASR = gson.toJson(reportASR);

        offlineManagerReports.saveToStore(jsonASR, reportASR.getDirUUID(), false);
    }

    @Override
    public void onProgressUpdate(int percentage) {

        System.out.println("Postotak: "+ percentage);

        // The bar and the text are reached through ReportUtil's static getters, which hold the
        // views of the progress dialog.
        ReportUtil.getProgressBar().setProgress(percentage);
        ReportUtil.getTxtPercentage().setText(percentage+"%");

    }

    @Override
    public void onError() {


    }

    @Override
    public void onFinish() {

        // Only the bar is set to full; the percentage text keeps its last value.
        ReportUtil.getProgressBar().setProgress(100);

    }

    @Override
    public void onUploadingFile(String fileName) {

        // Repeated calls for the same file are ignored, so with files a, b and c the text reads
        // 1/3, 2/3 and 3/3.
        if(this.currentFileName.equals(fileName)) {
            return;
        }

        this.currentFileCount++;
        this.currentFileName = fileName;

        ReportUtil.getTxtFileText().setText(fileName);
        ReportUtil.getTxtFileTextTotal().setText(getString(R.string.dialog_upload_files) + " " + currentFileCount + "/" + attachmentsTotalCount);
    }




    @Override
    protected void onDestroy() {
        // Dismisses any ReportUtil dialog still held, so none stays open after the activity's
        // window is gone.
        super.onDestroy();

        if(ReportUtil.getAlertDialog() != null)
            ReportUtil.getAlertDialog().dismiss();
        if(ReportUtil.getAlertDialogSuccess() != null)
            ReportUtil.getAlertDialogSuccess().dismiss();
        if(ReportUtil.getAlertDialogFailure() != null)
            ReportUtil.getAlertDialogFailure().dismiss();
    }

    private void createDeleteAlertDialog() {
        builderDelete = new AlertDialog.Builder(this);
        builderDelete.setMessage(R.string.reports_delete_dialog);
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                //brisanje datoteke u kojoj se nalaze podatci o reportu
                FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_REPORT + "/" + reportCodeDir+ Consts.EXTENSION);
                finish();
            }
        });
        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }



}
