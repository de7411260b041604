/*
 * Shows one audit or inspection record, chosen by the intent extras "type", "id", "idSign" and
 * "online", across four tabs held by a pager adapter. In online mode the record is fetched from
 * the server through Retrofit services. In offline mode it is parsed with Gson from JSON kept by
 * the offline managers. After each load the record sits in fields with public getters, and the
 * adapter is notified so the tabs refresh. Menu actions depend on the mode: export and
 * download-for-offline online, delete and sync offline. Each action first asks for confirmation in
 * a dialog built once in onCreate, and results are reported through a shared builder that
 * createAlertDialog rebuilds before every show.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.pagers.AdapterPager;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.fragments.QMSFindingsFragment;
import aero.inxelo.icarus.fragments.QMSInfoFragment;
import aero.inxelo.icarus.fragments.QMSItemsFragment;
import aero.inxelo.icarus.fragments.QMSTeamsFragment;
import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.model.AuditChecklist;
import aero.inxelo.icarus.model.AuditItemJoined;
import aero.inxelo.icarus.model.Inspection;
import aero.inxelo.icarus.model.InspectionChecklist;
import aero.inxelo.icarus.model.InspectionItemJoined;
import aero.inxelo.icarus.offline.OfflineManagerAudits;
import aero.inxelo.icarus.offline.OfflineManagerInspections;
import aero.inxelo.icarus.service.AuditService;
import aero.inxelo.icarus.service.InspectionService;
import aero.inxelo.icarus.utilities.FileUtil;
import aero.inxelo.icarus.viewmodel.AuditItemJoinedSimpleViewModel;
import aero.inxelo.icarus.viewmodel.QMSUploadMobile;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QMSDetailsActivity extends AppCompatActivity {

    /**
     * Server-side record id sent to getAuditById, getMobileAuditById, getInspectionById and
     * getMobileInspectionById.
     */
    private String id;
    /**
     * Compared with Consts.AUDITS and Consts.INSPECTIONS to pick the service, the local store and
     * the dialog texts. In initData and createDeleteDialog any value other than AUDITS takes the
     * inspection path, while localData, synchronizeQMS and downloadMobileAuditInspection act only
     * on an exact match.
     */
    private String type;
    /**
     * Used as the toolbar title and as the local storage key: the stored file is named idSign +
     * Consts.EXTENSION in both localData and the delete path.
     */
    private String idSign;
    private ViewPager viewPager;

    /**
     * Holds the four tab fragments in the order setupViewPager adds them; notifyDataSetChanged is
     * called on it after every load.
     */
    private AdapterPager mSectionsPagerAdapter;

    private ViewPager mViewPager;

    private TabLayout tabLayout;

    /**
     * Set by audit loads only. For an inspection screen it stays null unless set from outside.
     */
    private Audit audit;

    /**
     * Counterpart of audit for inspection screens, filled by initData, localData or setInspection.
     */
    private Inspection inspection;

    private AuditItemJoined selectedAuditItem;

    private AuditService auditService;
    private InspectionService inspectionService;

    /**
     * Checklists of the online audit in server order, and each checklist mapped to its item list;
     * both are rebuilt on every initData call for audits.
     */
    private List<AuditChecklist> listDataHeader;
    private HashMap<AuditChecklist, List<AuditItemJoinedSimpleViewModel>> listHash;


    /**
     * Same pairing for inspections, with items taken from getItemsJoinedFull.
     */
    private List<InspectionChecklist> listDataHeaderInspections;
    private HashMap<InspectionChecklist, List<InspectionItemJoined>> listHashInspections;
    /**
     * Starts false, so the onResume that follows onCreate does not start a second load while the
     * first is still pending.
     */
    private boolean alreadyCreated = false;

    /**
     * Read from default shared preferences under "access_token", or empty when absent; passed to
     * every service call.
     */
    private String accessToken;

    /**
     * Confirmation builders made once in onCreate. builderDialogDownload is the exception:
     * createAlertDialog replaces it before each result message.
     */
    private AlertDialog.Builder builderExport;
    private AlertDialog.Builder builderDialogDownload;
    private AlertDialog.Builder builderSync;
    private AlertDialog.Builder builderDownload;
    private AlertDialog.Builder builderDelete;

    /**
     * Bundle.getBoolean gives false when the extra is missing, so such a launch opens in offline
     * mode.
     */
    private boolean online;

    private OfflineManagerAudits offlineManagerAudits;
    private OfflineManagerInspections offlineManagerInspections;

    /**
     * One Gson instance converts records to and from the JSON text kept in local storage.
     */
    private Gson gson = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qmsdetails);

        Intent intent = getIntent();
        // getExtras() must not be null here, and "type" must be present, because later code calls
        // type.equals(...) without a null check.
        this.id = intent.getExtras().getString("id");
        this.type = intent.getExtras().getString("type");
        this.online = intent.getExtras().getBoolean("online");
        this.idSign = intent.getExtras().getString("idSign");

        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        this.accessToken = settings.getString("access_token", "");

        // Both services are created whatever the type, so later branches can use either without
        // checking.
        this.auditService = ApiClient.getApiClient().create(AuditService.class);
        this.inspectionService = ApiClient.getApiClient().create(InspectionService.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null only because setSupportActionBar ran on the line
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(this.idSign);

        this.offlineManagerAudits = new OfflineManagerAudits(this);
        this.offlineManagerInspections = new OfflineManagerInspections(this);


        // The adapter must exist before setupViewPager, which adds the fragments to it.
        mSectionsPagerAdapter = new AdapterPager(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.viewPagerContainer);
        // Hands the pager its adapter with all four tabs before the tab layout is linked to it.
        setupViewPager(mViewPager);

        tabLayout = findViewById(R.id.tabs);
        // The link between tabs and pager is posted to the main thread queue, so it runs after
        // onCreate returns rather than during layout inflation.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(mViewPager);
            }
        });


        // The dialogs read type, so they are built only after the extras are read; they exist
        // before any menu tap can need them.
        createExportDialog();
        createAlertDialogDownloadOffline();
        createDeleteDialog();
        createSyncDialog();

        // initData returns at once and fills the record later in a callback, while localData reads
        // storage and fills the record before onCreate ends.
        if (this.online) {
            initData();
        } else {
            localData();
        }


    }

    /**
     * Order of addFragment calls is the tab order: Info, Teams, Items, Findings. Index-based code
     * elsewhere depends on it.
     */
    private void setupViewPager(ViewPager viewPager) {
        mSectionsPagerAdapter.addFragment(new QMSInfoFragment(), getString(R.string.qms_tabInfo));
        mSectionsPagerAdapter.addFragment(new QMSTeamsFragment(), getString(R.string.qms_tabTeams));
        mSectionsPagerAdapter.addFragment(new QMSItemsFragment(), getString(R.string.qms_tabItems));
        mSectionsPagerAdapter.addFragment(new QMSFindingsFragment(), getString(R.string.qms_tabFindings));
        viewPager.setAdapter(mSectionsPagerAdapter);
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem itemExport = menu.findItem(R.id.action_export);
        MenuItem itemDownload = menu.findItem(R.id.action_download);
        MenuItem itemDelete = menu.findItem(R.id.action_delete);
        MenuItem itemSync = menu.findItem(R.id.action_sync);

        // The two modes show opposite pairs: offline gives delete and sync, which act on the
        // stored copy, and online gives export and download.
        if (!this.online) {
            itemExport.setVisible(false);
            itemDownload.setVisible(false);
            itemDelete.setVisible(true);
            itemSync.setVisible(true);
        } else {
            itemExport.setVisible(true);
            itemDownload.setVisible(true);
            itemDelete.setVisible(false);
            itemSync.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_qmsdetails, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_export) {
            // builderExport is the export dialog set up in createExportDialog().
            builderExport.create().show();
            return true;
        }

        // Shows the confirmation builder; the actual download starts from its yes button.
        if (id == R.id.action_download) {
            builderDownload.create().show();
            return true;
        }

        // Only visible offline, per onPrepareOptionsMenu; its yes button removes the stored file
        // and closes the screen.
        if (id == R.id.action_delete) {
            builderDelete.create().show();
            return true;
        }

        if (id == R.id.action_sync) {
            builderSync.create().show();
            return true;
        }


        // The Up arrow closes this screen and returns to whatever started it.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initData() {

        // Every callback path below dismisses this dialog before anything else, so it never
        // outlives the request.
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // Any type that is not AUDITS, including an unknown one, is fetched as an inspection.
        if (this.type.equals(Consts.AUDITS)) {
            Call<Audit> callGet = this.auditService.getAuditById(id, this.accessToken);
            // Fresh containers on every call, so a reload from onResume replaces earlier
            // checklists instead of appending duplicates.
            this.listDataHeader = new ArrayList<>();
            this.listHash = new HashMap<>();

            // Retrofit runs the request off the main thread and calls back on it, so the UI
            // updates in these callbacks are allowed.
            callGet.enqueue(new Callback<Audit>() {
                @Override
                public void onResponse(Call<Audit> call, Response<Audit> response) {

                    progressDialog.dismiss();
                    // An error status has no body: the failure is told and the record on show
                    // is kept.
                    if (response.code() != 200) {
                        // createAlertDialog replaces builderDialogDownload, so it must run just
                        // before the show on the next line.
                        createAlertDialog(getString(R.string.login_error), getString(R.string.common_error), R.style.DialogThemeError);
                        builderDialogDownload.create().show();
                        return;
                    }
                    audit = response.body();

                    // Set only once a record arrives. If the screen resumes before that, it does
                    // not start a second load.
                    alreadyCreated = true;

                    setAudit(audit);


                    // A record with no checklists leaves both containers empty rather than
                    // failing.
                    if (audit.getChecklists() != null) {
                        for (AuditChecklist auditChecklist : audit.getChecklists()) {
                            listDataHeader.add(auditChecklist);
                            listHash.put(auditChecklist, auditChecklist.getItemsAudit());
                        }
                    }

                    // Tells the pager its data changed so the tabs can pick up the new record.
                    mSectionsPagerAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(Call<Audit> call, Throwable t) {
                    progressDialog.dismiss();
                    System.out.println("Error");
                    // A network or parsing failure shows the same generic error as a non-200
                    // reply.
                    createAlertDialog(getString(R.string.login_error), getString(R.string.common_error), R.style.DialogThemeError);
                    builderDialogDownload.create().show();
                }
            });
        } else {
            // Inspection load, same sequence as the audit branch: reset containers, fetch, check
            // status, store, fill, notify.
            Call<Inspection> callGet = this.inspectionService.getInspectionById(id, this.accessToken);
            this.listDataHeaderInspections = new ArrayList<>();
            this.listHashInspections = new HashMap<>();

            callGet.enqueue(new Callback<Inspection>() {
                @Override
                public void onResponse(Call<Inspection> call, Response<Inspection> response) {

                    progressDialog.dismiss();
                    if (response.code() != 200) {
                        createAlertDialog(getString(R.string.login_error), getString(R.string.common_error), R.style.DialogThemeError);
                        builderDialogDownload.create().show();
                        return;
                    }
                    inspection = response.body();

                    // Marked only after a 200 reply. A failed fetch leaves it false, so onResume
                    // will not retry it.
                    alreadyCreated = true;

                    setInspection(inspection);

                    if (inspection.getChecklists() != null) {
                        for (InspectionChecklist inspectionChecklist : inspection.getChecklists()) {
                            listDataHeaderInspections.add(inspectionChecklist);
                            // Each inspection checklist maps to its joined item list, one entry
                            // per checklist object.
                            listHashInspections.put(inspectionChecklist, inspectionChecklist.getItemsJoinedFull());
                        }
                    }

                    // Refresh point for the tabs once the inspection and its checklists are in
                    // place.
                    mSectionsPagerAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(Call<Inspection> call, Throwable t) {
                    progressDialog.dismiss();
                    System.out.println("Error");
                    createAlertDialog(getString(R.string.login_error), getString(R.string.common_error), R.style.DialogThemeError);
                    builderDialogDownload.create().show();
                }
            });
        }
    }

    /**
     * Reads the stored JSON synchronously on the calling thread; the key is idSign +
     * Consts.EXTENSION, e.g. "X" becomes "X" + EXTENSION.
     */
    private void localData() {
        if (this.type.equals(Consts.AUDITS)) {
            String auditJson = this.offlineManagerAudits.getFromStore(idSign + Consts.EXTENSION);
            // The parsed record replaces any earlier one, so a call from onResume shows the
            // current stored contents.
            audit = gson.fromJson(auditJson, Audit.class);
            setAudit(audit);
            alreadyCreated = true;

            mSectionsPagerAdapter.notifyDataSetChanged();
        }

        // Separate checks rather than else: a type equal to neither constant loads nothing and
        // leaves alreadyCreated false.
        if (this.type.equals(Consts.INSPECTIONS)) {
            String inspectionJson = this.offlineManagerInspections.getFromStore(idSign + Consts.EXTENSION);
            inspection = gson.fromJson(inspectionJson, Inspection.class);
            setInspection(inspection);

            alreadyCreated = true;
            mSectionsPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Server id from the launching intent, for code outside this activity.
     */
    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Null until an audit load completes, and on inspection screens.
     */
    public Audit getAudit() {
        return audit;
    }

    public void setAudit(Audit audit) {
        this.audit = audit;
    }

    /**
     * Null until an inspection load completes, and on audit screens.
     */
    public Inspection getInspection() {
        return inspection;
    }

    public void setInspection(Inspection inspection) {
        this.inspection = inspection;
    }

    /**
     * Mode fixed at launch; this activity never changes it.
     */
    public boolean isOnline() {
        return online;
    }

    public AuditItemJoined getSelectedAuditItem() {
        return selectedAuditItem;
    }

    /**
     * Stored for callers; nothing in this activity reads it back.
     */
    public void setSelectedAuditItem(AuditItemJoined selectedAuditItem) {
        this.selectedAuditItem = selectedAuditItem;
    }

    /**
     * A builder can make a new dialog on each create(), so one builder serves every tap on the
     * export item.
     */
    private void createExportDialog() {
        builderExport = new AlertDialog.Builder(this);
        builderExport.setMessage(R.string.qms_export);
        builderExport.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builderExport.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Message chosen by type; a type matching neither constant leaves the dialog with buttons
     * only.
     */
    private void createAlertDialogDownloadOffline() {
        builderDownload = new AlertDialog.Builder(this);
        if (this.type.equals(Consts.AUDITS)) {
            builderDownload.setMessage(R.string.qms_download_offline);
        }
        if (this.type.equals(Consts.INSPECTIONS)) {
            builderDownload.setMessage(R.string.qms_download_offline_inspection);
        }
        builderDownload.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Download
                dialog.dismiss();
                // The confirmation closes first so only the progress dialog opened by the download
                // stays on screen.
                downloadMobileAuditInspection();
            }
        });
        builderDownload.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Unlike the sync and download dialogs, the else branch gives any non-audit type the
     * inspection message.
     */
    private void createDeleteDialog() {
        builderDelete = new AlertDialog.Builder(this);
        if (this.type.equals(Consts.AUDITS)) {
            builderDelete.setMessage(R.string.qms_delete_audit_dialog);
        } else {
            builderDelete.setMessage(R.string.qms_delete_inspection_dialog);
        }
        builderDelete.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (type.equals(Consts.AUDITS)) {
                    // Builds the stored file path from the app's external files directory, the
                    // audits data folder and idSign + Consts.EXTENSION.
                    FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_AUDITS + "/" + idSign + Consts.EXTENSION);
                }
                if (type.equals(Consts.INSPECTIONS)) {
                    FileUtil.deleteFile(getExternalFilesDir(null) + "/" + Consts.JSON_DATA_INSPECTIONS + "/" + idSign + Consts.EXTENSION);
                }

                // The screen closes after the delete call, whatever it returned, since offline
                // mode has nothing left to show.
                finish();

            }
        });
        builderDelete.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Offline-only action. The yes button closes this dialog, then uploads the record in memory.
     */
    private void createSyncDialog() {
        builderSync = new AlertDialog.Builder(this);
        if (this.type.equals(Consts.AUDITS)) {
            builderSync.setMessage(R.string.qms_download_sync_audit);
        }
        if (this.type.equals(Consts.INSPECTIONS)) {
            builderSync.setMessage(R.string.qms_download_sync_inspection);
        }
        builderSync.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                synchronizeQMS();

            }
        });
        builderSync.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the record loaded by localData to the server and, on success, marks the stored copy as
     * synced.
     */
    private void synchronizeQMS() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.dialog_downloading));
        progressDialog.show();

        if (this.type.equals(Consts.AUDITS)) {

            // Uploads the in-memory audit, which reflects the stored file as of the last localData
            // call.
            Call<QMSUploadMobile> callUploadAudit = this.auditService.uploadMobileAudit(audit, accessToken);
            callUploadAudit.enqueue(new Callback<QMSUploadMobile>() {
                @Override
                public void onResponse(Call<QMSUploadMobile> call, Response<QMSUploadMobile> response) {
                    progressDialog.dismiss();
                    // A reply with any code other than 200 is told as a failed synchronisation.
                    if (response.code() == 200) {
                        // A 200 reply is assumed to carry a body; success false in that body
                        // counts as a failed sync.
                        if (response.body().isSuccess()) {
                            //Mark the local copy as synced
                            //Use local data and save as new with true
                            String auditJson = offlineManagerAudits.getFromStore(idSign + Consts.EXTENSION);
                            // This local hides the audit field, so the record in memory keeps its
                            // old synced flag until localData runs again.
                            Audit audit = gson.fromJson(auditJson, Audit.class);
                            audit.setSynced(true);
                            String auditJsonUpdate = gson.toJson(audit);
                            offlineManagerAudits.saveToStore(auditJsonUpdate, idSign, false);

                            createAlertDialog(getString(R.string.general_sync_success), getString(R.string.common_success), R.style.DialogThemeSuccess);
                            builderDialogDownload.create().show();
                        } else {
                            // The server answered but refused the upload; the stored copy is left
                            // unchanged.
                            createAlertDialog(getString(R.string.general_sync_error), getString(R.string.common_warning), R.style.DialogThemeError);
                            builderDialogDownload.create().show();
                        }
                    } else {
                        createAlertDialog(getString(R.string.general_sync_error), getString(R.string.common_warning), R.style.DialogThemeError);
                        builderDialogDownload.create().show();
                    }
                }

                @Override
                public void onFailure(Call<QMSUploadMobile> call, Throwable t) {
                    progressDialog.dismiss();
                    System.out.println("Error");
                    // A network failure leaves the stored copy unmarked, so the sync can be
                    // retried from the menu.
                    createAlertDialog(getString(R.string.general_sync_error), getString(R.string.common_warning), R.style.DialogThemeError);
                    builderDialogDownload.create().show();
                }
            });
        }


        // Inspection upload, same flow as the audit branch: upload, check status and success, then
        // rewrite the stored file with synced set.
        if (this.type.equals(Consts.INSPECTIONS)) {

            Call<QMSUploadMobile> callUploadInspection = this.inspectionService.uploadMobileInspection(inspection, accessToken);
            callUploadInspection.enqueue(new Callback<QMSUploadMobile>() {
                @Override
                public void onResponse(Call<QMSUploadMobile> call, Response<QMSUploadMobile> response) {
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        if (response.body().isSuccess()) {
                            //Mark the local copy as synced
                            //Use local data and save as new with true
                            String inspectionJson = offlineManagerInspections.getFromStore(idSign + Consts.EXTENSION);
                            // Hides the inspection field in the same way, so only the file on disk
                            // gets the new flag.
                            Inspection inspection = gson.fromJson(inspectionJson, Inspection.class);
                            inspection.setSynced(true);
                            String inspectionJsonUpdate = gson.toJson(inspection);
                            // Written back under the screen's idSign, the same key localData
                            // reads.
                            offlineManagerInspections.saveToStore(inspectionJsonUpdate, idSign, false);

                            createAlertDialog(getString(R.string.general_sync_success), getString(R.string.common_success), R.style.DialogThemeSuccess);
                            builderDialogDownload.create().show();
                        } else {
                            createAlertDialog(getString(R.string.general_sync_error), getString(R.string.common_warning), R.style.DialogThemeError);
                            builderDialogDownload.create().show();
                        }
                    } else {
                        createAlertDialog(getString(R.string.general_sync_error), getString(R.string.common_warning), R.style.DialogThemeError);
                        builderDialogDownload.create().show();
                    }
                }

                @Override
                public void onFailure(Call<QMSUploadMobile> call, Throwable t) {
                    progressDialog.dismiss();
                    System.out.println("Error");
                    createAlertDialog(getString(R.string.general_sync_error), getString(R.string.common_warning), R.style.DialogThemeError);
                    builderDialogDownload.create().show();
                }
            });
        }
    }


    /**
     * Fetches the mobile form of the record from a separate endpoint and saves it as JSON for
     * later offline use.
     */
    private void downloadMobileAuditInspection() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.dialog_downloading));
        progressDialog.show();

        if (this.type.equals(Consts.AUDITS)) {
            // Uses getMobileAuditById, not the getAuditById call that initData uses for display.
            Call<Audit> callGetAuditCloudData = this.auditService.getMobileAuditById(this.id, this.accessToken);
            callGetAuditCloudData.enqueue(new Callback<Audit>() {
                @Override
                public void onResponse(Call<Audit> call, Response<Audit> response) {
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        //Get result
                        Audit audit = response.body();
                        // The storage key comes from the downloaded record's own id sign, not from
                        // this screen's idSign extra.
                        String auditIdSign = audit.getAuditIdSign();

                        //Save to local storage
                        String auditJson = gson.toJson(audit);

                        // An existing stored copy is never overwritten; the user gets a warning
                        // instead, in the warning style.
                        if (!offlineManagerAudits.checkIfExists(auditIdSign)) {
                            // saveToStore reports success as a boolean, which picks between the
                            // success and error messages.
                            boolean result = offlineManagerAudits.saveToStore(auditJson, auditIdSign, false);
                            if (result) {
                                createAlertDialog(getString(R.string.qms_download_offline_success_audit), getString(R.string.common_success), R.style.DialogThemeSuccess);
                                builderDialogDownload.create().show();
                            } else {
                                createAlertDialog(getString(R.string.qms_download_offline_error), getString(R.string.common_warning), R.style.DialogThemeError);
                                builderDialogDownload.create().show();
                            }
                        } else {
                            createAlertDialog(getString(R.string.qms_download_offline_error_exist), getString(R.string.common_warning), R.style.DialogThemeWarning);
                            builderDialogDownload.create().show();
                        }
                    } else {
                        // Any status other than 200 shows the generic download error, and nothing
                        // is saved.
                        createAlertDialog(getString(R.string.qms_download_offline_error), getString(R.string.common_warning), R.style.DialogThemeError);
                        builderDialogDownload.create().show();
                    }
                }

                @Override
                public void onFailure(Call<Audit> call, Throwable t) {
                    progressDialog.dismiss();
                    System.out.println("Error");
                    createAlertDialog(getString(R.string.qms_download_offline_error), getString(R.string.common_warning), R.style.DialogThemeError);
                    builderDialogDownload.create().show();
                }
            });
        }


        // Inspection download, same flow: fetch, key by the record's own id sign, refuse
        // duplicates, save and report.
        if (this.type.equals(Consts.INSPECTIONS)) {
            Call<Inspection> callGetInspection = this.inspectionService.getMobileInspectionById(id, accessToken);
            callGetInspection.enqueue(new Callback<Inspection>() {
                @Override
                public void onResponse(Call<Inspection> call, Response<Inspection> response) {
                    progressDialog.dismiss();
                    if (response.code() == 200) {
                        //Get result
                        Inspection inspection = response.body();
                        // Key taken from the downloaded inspection, matching how the audit branch
                        // names its file.
                        String inspectionIdSign = inspection.getInspectionIdSign();

                        //Save to local storage
                        String inspectionJson = gson.toJson(inspection);

                        // Duplicate check by id sign before saving, so a second download of the
                        // same inspection only warns.
                        if (!offlineManagerInspections.checkIfExists(inspectionIdSign)) {
                            boolean result = offlineManagerInspections.saveToStore(inspectionJson, inspectionIdSign, false);
                            if (result) {
                                createAlertDialog(getString(R.string.qms_download_offline_success_inspection), getString(R.string.common_success), R.style.DialogThemeSuccess);
                                builderDialogDownload.create().show();
                            } else {
                                createAlertDialog(getString(R.string.qms_download_offline_error), getString(R.string.common_warning), R.style.DialogThemeError);
                                builderDialogDownload.create().show();
                            }
                        } else {
                            createAlertDialog(getString(R.string.qms_download_offline_error_exist), getString(R.string.common_warning), R.style.DialogThemeWarning);
                            builderDialogDownload.create().show();
                        }
                    } else {
                        createAlertDialog(getString(R.string.qms_download_offline_error), getString(R.string.common_warning), R.style.DialogThemeError);
                        builderDialogDownload.create().show();
                    }
                }

                @Override
                public void onFailure(Call<Inspection> call, Throwable t) {
                    progressDialog.dismiss();
                    System.out.println("Error");
                    createAlertDialog(getString(R.string.qms_download_offline_error), getString(R.string.common_warning), R.style.DialogThemeError);
                    builderDialogDownload.create().show();
                }
            });
        }
    }

    /**
     * Replaces the shared builderDialogDownload on each call, so callers build and show in that
     * order. For example, a successful sync gives message general_sync_success, title
     * common_success and theme DialogThemeSuccess.
     */
    private void createAlertDialog(String message, String title, int styleResource) {
        builderDialogDownload = new AlertDialog.Builder(this, styleResource);
        builderDialogDownload.setMessage(message);
        builderDialogDownload.setTitle(title);
        // The single OK button only closes the dialog; result messages never trigger further work.
        builderDialogDownload.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * onResume also runs right after onCreate. alreadyCreated is still false then, so only later
     * returns to this screen reload.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.alreadyCreated && this.online) { //Was already created and coming from another view
            // Online mode fetches again from the server and rebuilds the checklist containers,
            // showing a progress dialog each time.
            initData();
        }

        if (this.alreadyCreated && !this.online) { //Was already created and coming from another view
            // Offline mode re-reads the stored file, so the screen matches what is on disk,
            // including a synced flag written by synchronizeQMS.
            localData();
        }
    }


}
