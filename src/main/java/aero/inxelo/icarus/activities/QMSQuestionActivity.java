/*
 * Shows and edits one checklist item of either an audit or an inspection, with the "type" extra
 * choosing the branch in each method. onCreate reads the extras, builds the REST services, the
 * toolbar and a pager holding the details fragment, then loads the item from the server when
 * online or from JSON passed in the intent otherwise. The loaded item sits in one of two fields,
 * and public getters expose it along with the online flag. Saving is confirmed through a dialog
 * built once in onCreate. It first copies narrative and note from the details fragment into the
 * item, then either sends the item to the server and replaces it with the reply, or patches the
 * matching item inside the stored audit or inspection JSON and writes that back. saveChanges
 * therefore needs the item loaded first.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.pagers.AdapterPager;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.fragments.QMSDetailsQuestionFragment;
import aero.inxelo.icarus.fragments.QMSFindingsFragment;
import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.model.AuditChecklist;
import aero.inxelo.icarus.model.AuditItemJoined;
import aero.inxelo.icarus.model.Inspection;
import aero.inxelo.icarus.model.InspectionChecklist;
import aero.inxelo.icarus.model.InspectionItemJoined;
import aero.inxelo.icarus.offline.OfflineManagerAudits;
import aero.inxelo.icarus.offline.OfflineManagerInspections;
import aero.inxelo.icarus.service.AuditItemJoinedService;
import aero.inxelo.icarus.service.InspectionItemJoinedService;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QMSQuestionActivity extends AppCompatActivity {

    /**
     * Pager adapter; each time the item field is replaced, notifyDataSetChanged is called on it so
     * the pages refresh.
     */
    private AdapterPager mSectionsPagerAdapter;

    /**
     * Holds the audit item being edited; only assigned when type equals Consts.AUDITS.
     */
    private AuditItemJoined auditItemJoined, auditItemJoinedViewModel;
    /**
     * Holds the inspection item being edited; only assigned when type equals Consts.INSPECTIONS.
     */
    private InspectionItemJoined inspectionItemJoined;
    /**
     * The details page, also read by saveChanges for the narrative and note text it writes into
     * the item.
     */
    private QMSDetailsQuestionFragment fragmentDetails;
    private QMSFindingsFragment fragmentFindings;

    private OfflineManagerAudits offlineManagerAudits;
    private OfflineManagerInspections offlineManagerInspections;
    private AuditItemJoinedService auditItemJoinedService;
    private InspectionItemJoinedService inspectionItemJoinedService;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    /**
     * Lenient Gson used both to parse item JSON from the intent and to read and rewrite the audit
     * or inspection JSON in the offline store.
     */
    Gson gson = new GsonBuilder().setLenient().create();
    /**
     * Token from default shared preferences under "access_token", empty when absent, sent with
     * every request.
     */
    private String accessToken;
    /**
     * Built once in createAlertDialog; every save action creates and shows a fresh dialog from it.
     */
    private AlertDialog.Builder builder;
    /**
     * Chooses between server and offline store for both loading and saving; Bundle.getBoolean
     * gives false when the extra is missing, so a missing flag means the offline path.
     */
    private boolean online;
    private Intent intent;
    /**
     * type is compared to Consts.AUDITS and Consts.INSPECTIONS, itemJoinedId is the server id to
     * fetch, and idSign is both the toolbar title and the offline store key.
     */
    private String type, itemJoinedId, idSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qmsdetails);

        intent = getIntent();
        // The launching intent must carry extras, and "type" must be present, because later equals
        // calls are made on it.
        type = intent.getExtras().getString("type");
        itemJoinedId = intent.getExtras().getString("itemJoinedId");
        online = intent.getExtras().getBoolean("online");
        idSign = intent.getExtras().getString("idSign");

        offlineManagerAudits = new OfflineManagerAudits(this);
        offlineManagerInspections = new OfflineManagerInspections(this);
        accessToken = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("access_token", "");
        auditItemJoinedService = ApiClient.getApiClient().create(AuditItemJoinedService.class);
        inspectionItemJoinedService = ApiClient.getApiClient().create(InspectionItemJoinedService.class);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(idSign);

        // The fragments are created before setupViewPager because it adds fragmentDetails to this
        // adapter.
        mSectionsPagerAdapter = new AdapterPager(getSupportFragmentManager());
        mViewPager = findViewById(R.id.viewPagerContainer);

        fragmentDetails = new QMSDetailsQuestionFragment();
        fragmentFindings = new QMSFindingsFragment();

        setupViewPager(mViewPager);

        tabLayout = findViewById(R.id.tabs);
        // Posting defers the tab binding to a later pass of the main loop, after the view pager
        // set up above has its adapter.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(mViewPager);
            }
        });

        // The dialog is built before loading starts, so the save action works as soon as the menu
        // appears.
        createAlertDialog();

        if (online)
            initData();
        else
            localData();

    }

    /**
     * Only the details fragment is added, so the pager has a single tab titled with the
     * qms_question_item string.
     */
    private void setupViewPager(ViewPager viewPager) {
        mSectionsPagerAdapter.addFragment(fragmentDetails, getString(R.string.qms_question_item));
        viewPager.setAdapter(mSectionsPagerAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_qmsquestion, menu);
        return true;
    }

    /**
     * Save opens the confirmation dialog instead of saving at once; the home arrow just closes the
     * screen and does not save.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            builder.create().show();

            return true;
        }

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows an indeterminate progress dialog, then fetches the item by itemJoinedId with the
     * token; each callback dismisses the dialog first.
     */
    private void initData() {
        final ProgressDialog progressDialog = new ProgressDialog(QMSQuestionActivity.this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // Retrofit on Android runs these callbacks on the main thread, so they can update the UI
        // and call finish directly.
        if (type.equals(Consts.AUDITS))
            auditItemJoinedService.getAuditItemJoinedById(itemJoinedId, accessToken)
                    .enqueue(new Callback<AuditItemJoined>() {
                        @Override
                        public void onResponse(Call<AuditItemJoined> call, Response<AuditItemJoined> response) {
                            progressDialog.dismiss();

                            // A non-2xx status has no body. Without the item there is nothing to
                            // show or save, so the failure is told and the screen closes.
                            if (response.code() != 200) {
                                Toast.makeText(getApplicationContext(), getString(R.string.login_error),
                                        Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            // The server's item becomes the current item, and the adapter is
                            // notified so the details page reloads it.
                            auditItemJoined = response.body();
                            setAuditItemJoined(auditItemJoined);

                            mSectionsPagerAdapter.notifyDataSetChanged();
                        }

                        // A network or parse failure is handled like a bad status: tell the user
                        // and close, since there is no item to edit.
                        @Override
                        public void onFailure(Call<AuditItemJoined> call, Throwable t) {
                            progressDialog.dismiss();
                            System.out.println("Error");
                            Toast.makeText(getApplicationContext(), getString(R.string.login_error),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
        else if (type.equals(Consts.INSPECTIONS))
            inspectionItemJoinedService.getInspectionItemJoinedById(itemJoinedId, accessToken)
                    .enqueue(new Callback<InspectionItemJoined>() {
                        @Override
                        public void onResponse(Call<InspectionItemJoined> call, Response<InspectionItemJoined> response) {
                            progressDialog.dismiss();

                            // Same rule as the audit branch: anything but 200 closes the screen.
                            if (response.code() != 200) {
                                Toast.makeText(getApplicationContext(), getString(R.string.login_error),
                                        Toast.LENGTH_SHORT).show();
                                finish();
                                return;
                            }
                            inspectionItemJoined = response.body();
                            setInspectionItemJoined(inspectionItemJoined);

                            mSectionsPagerAdapter.notifyDataSetChanged();
                        }

                        // As for audits, a failed call closes the screen.
                        @Override
                        public void onFailure(Call<InspectionItemJoined> call, Throwable t) {
                            progressDialog.dismiss();
                            System.out.println("Error");
                            Toast.makeText(getApplicationContext(), getString(R.string.login_error),
                                    Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
    }

    /**
     * Offline path: the caller passes the item as JSON under a key chosen by type, so no request
     * is made and no progress dialog is shown.
     */
    private void localData() {
        String json;

        if (type.equals(Consts.AUDITS)) {
            json = intent.getExtras().getString("jsonAuditItemJoined");
            auditItemJoined = gson.fromJson(json, AuditItemJoined.class);
            setAuditItemJoined(auditItemJoined);

            mSectionsPagerAdapter.notifyDataSetChanged();
        }
        if (type.equals(Consts.INSPECTIONS)) {
            json = intent.getExtras().getString("jsonInspectionItemJoined");
            inspectionItemJoined = gson.fromJson(json, InspectionItemJoined.class);
            setInspectionItemJoined(inspectionItemJoined);

            mSectionsPagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only assigns the field; callers must notify the pager adapter themselves for the pages to
     * show the new item.
     */
    public void setAuditItemJoined(AuditItemJoined auditItemJoined) {
        this.auditItemJoined = auditItemJoined;
    }

    public AuditItemJoined getAuditItemJoined() {
        return auditItemJoined;
    }

    public InspectionItemJoined getInspectionItemJoined() {
        return inspectionItemJoined;
    }

    public void setInspectionItemJoined(InspectionItemJoined inspectionItemJoined) {
        this.inspectionItemJoined = inspectionItemJoined;
    }

    /**
     * Reports which source the item came from and which save path saveChanges will take.
     */
    public boolean isOnline() {
        return online;
    }

    /**
     * Yes runs saveChanges; No only dismisses, leaving the fragment text uncopied and the item
     * unchanged.
     */
    private void createAlertDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.qms_save_dialog);
        builder.setPositiveButton(getString(R.string.reports_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                saveChanges();
            }
        });
        builder.setNegativeButton(R.string.reports_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Every path first copies the fragment's narrative and note into the current item, so these
     * edits stay on the local item even if the later save fails.
     */
    private void saveChanges() {
        if (online) {
            final ProgressDialog progressDialog = new ProgressDialog(QMSQuestionActivity.this, R.style.AppTheme_Dark_Dialog);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getResources().getString(R.string.qms_saving));
            progressDialog.show();

            // Only narrative and auditor note come from the fragment; the finding is sent as the
            // item already holds it.
            if (type.equals(Consts.AUDITS)) {
                auditItemJoined.setNarrative(fragmentDetails.getNarrativeText());
                auditItemJoined.setAuditorNote(fragmentDetails.getNoteText());

                auditItemJoinedService.update(auditItemJoined, accessToken)
                        .enqueue(new Callback<AuditItemJoined>() {
                            @Override
                            public void onResponse(Call<AuditItemJoined> call, Response<AuditItemJoined> response) {
                                progressDialog.dismiss();

                                // The object the server returns replaces the edited local copy.
                                // For a non-2xx status Retrofit gives a null body: the edits are
                                // then kept and the failure is told.
                                if (response.code() != 200) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.qms_save_failure),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Replacing the item with the reply keeps the screen in step with
                                // what the server stored.
                                auditItemJoined = response.body();
                                setAuditItemJoined(auditItemJoined);

                                mSectionsPagerAdapter.notifyDataSetChanged();

                                Toast.makeText(getApplicationContext(), getString(R.string.qms_save_success),
                                        Toast.LENGTH_SHORT).show();
                            }

                            // The edits remain in auditItemJoined, so a retry from the save action
                            // sends them again.
                            @Override
                            public void onFailure(Call<AuditItemJoined> call, Throwable t) {
                                progressDialog.dismiss();

                                Toast.makeText(getApplicationContext(), getString(R.string.qms_save_failure),
                                        Toast.LENGTH_SHORT).show();
                                System.out.println("Error");
                            }
                        });
            } else if (type.equals(Consts.INSPECTIONS)) {
                // Inspections store the note as inspector note instead of auditor note.
                inspectionItemJoined.setNarrative(fragmentDetails.getNarrativeText());
                inspectionItemJoined.setInspectorNote(fragmentDetails.getNoteText());

                inspectionItemJoinedService.update(inspectionItemJoined, accessToken)
                        .enqueue(new Callback<InspectionItemJoined>() {
                            @Override
                            public void onResponse(Call<InspectionItemJoined> call, Response<InspectionItemJoined> response) {
                                progressDialog.dismiss();

                                if (response.code() != 200) {
                                    Toast.makeText(getApplicationContext(), getString(R.string.qms_save_failure),
                                            Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                inspectionItemJoined = response.body();
                                setInspectionItemJoined(inspectionItemJoined);

                                mSectionsPagerAdapter.notifyDataSetChanged();

                                Toast.makeText(getApplicationContext(), getString(R.string.qms_save_success),
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onFailure(Call<InspectionItemJoined> call, Throwable t) {
                                progressDialog.dismiss();

                                Toast.makeText(getApplicationContext(), getString(R.string.qms_save_failure),
                                        Toast.LENGTH_SHORT).show();
                                System.out.println("Error");
                            }
                        });
            }
        } else {
            // Offline audit save: the whole audit is read from the store under idSign plus
            // Consts.EXTENSION, the matching item is patched, and the whole audit is written back.
            if (type.equals(Consts.AUDITS)) {
                auditItemJoined.setNarrative(fragmentDetails.getNarrativeText());
                auditItemJoined.setAuditorNote(fragmentDetails.getNoteText());

                String json = offlineManagerAudits.getFromStore(idSign + Consts.EXTENSION);
                Audit audit = gson.fromJson(json, Audit.class);
                boolean changed = false;

                // Finds the first non-folder item whose id equals the edited item's id; folders
                // and items with a null id are skipped. Example: with two checklists and a match
                // at checklist 0, item 3, the inner break stops at j = 3, the changed flag stops
                // the outer loop at i = 0, and checklist 1 is never scanned. If nothing matches,
                // the audit is written back as read and the success toast still shows.
                for (int i = 0; i < audit.getChecklists().size(); i++) {
                    for (int j = 0; j < audit.getChecklists().get(i).getItemsJoinedFull().size(); j++) {
                        if (!audit.getChecklists().get(i).getItemsJoinedFull().get(j).isFolder()
                                && audit.getChecklists().get(i).getItemsJoinedFull().get(j).getAuditItemJoinedId() != null
                                && audit.getChecklists().get(i).getItemsJoinedFull().get(j).getAuditItemJoinedId()
                                .equals(auditItemJoined.getAuditItemJoinedId())) {
                            // Narrative, note and finding are copied from the edited item; the
                            // finding is copied even when null.
                            audit.getChecklists().get(i).getItemsJoinedFull().get(j).setNarrative(auditItemJoined.getNarrative());
                            audit.getChecklists().get(i).getItemsJoinedFull().get(j).setAuditorNote(auditItemJoined.getAuditorNote());
                            audit.getChecklists().get(i).getItemsJoinedFull().get(j).setAuditItemFinding(auditItemJoined.getAuditItemFinding());
                            // The stored item's status is copied from the finding's code; an item
                            // with no finding chosen keeps its stored status.
                            if (auditItemJoined.getAuditItemFinding() != null)
                                audit.getChecklists().get(i).getItemsJoinedFull().get(j).setStatus(auditItemJoined.getAuditItemFinding().getCode());

                            changed = true;

                            break;
                        }
                    }

                    if (changed)
                        break;
                }

                // The patched audit is serialized whole, since the store keeps one JSON document
                // per audit.
                String jsonAudit = gson.toJson(audit);

                // The read above used idSign plus Consts.EXTENSION, while this save passes idSign
                // alone with a false flag handled inside OfflineManagerAudits.
                offlineManagerAudits.saveToStore(jsonAudit, idSign, false);

                // The item object is unchanged here, but setting it and notifying the adapter
                // makes the details page show the saved text.
                setAuditItemJoined(auditItemJoined);

                mSectionsPagerAdapter.notifyDataSetChanged();

                Toast.makeText(getApplicationContext(), getString(R.string.qms_save_success),
                        Toast.LENGTH_SHORT).show();
            }
            // Offline inspection save, the same read, patch and write-back steps as the audit
            // branch, using inspection types and the inspector note.
            if (type.equals(Consts.INSPECTIONS)) {
                inspectionItemJoined.setNarrative(fragmentDetails.getNarrativeText());
                inspectionItemJoined.setInspectorNote(fragmentDetails.getNoteText());

                String json = offlineManagerInspections.getFromStore(idSign + Consts.EXTENSION);
                Inspection inspection = gson.fromJson(json, Inspection.class);
                boolean changed = false;

                // Same search as for audits: the first non-folder item with an equal, non-null id
                // is patched and both loops stop.
                for (int i = 0; i < inspection.getChecklists().size(); i++) {
                    for (int j = 0; j < inspection.getChecklists().get(i).getItemsJoinedFull().size(); j++) {
                        if (!inspection.getChecklists().get(i).getItemsJoinedFull().get(j).isFolder()
                                && inspection.getChecklists().get(i).getItemsJoinedFull().get(j).getInspectionItemJoinedId() != null
                                && inspection.getChecklists().get(i).getItemsJoinedFull().get(j).getInspectionItemJoinedId()
                                .equals(inspectionItemJoined.getInspectionItemJoinedId())) {
                            inspection.getChecklists().get(i).getItemsJoinedFull().get(j).setNarrative(inspectionItemJoined.getNarrative());
                            inspection.getChecklists().get(i).getItemsJoinedFull().get(j).setInspectorNote(inspectionItemJoined.getInspectorNote());
                            inspection.getChecklists().get(i).getItemsJoinedFull().get(j).setInspectionItemFinding(inspectionItemJoined.getInspectionItemFinding());
                            // As with audits, an item with no finding keeps its stored status.
                            if (inspectionItemJoined.getInspectionItemFinding() != null)
                                inspection.getChecklists().get(i).getItemsJoinedFull().get(j).setStatus(inspectionItemJoined.getInspectionItemFinding().getCode());

                            changed = true;

                            break;
                        }
                    }

                    if (changed)
                        break;
                }

                // The patched inspection is serialized whole and written back under idSign through
                // the inspection store.
                String jsonInspection = gson.toJson(inspection);

                offlineManagerInspections.saveToStore(jsonInspection, idSign, false);

                // Setting the same item and notifying the adapter refreshes the page; the success
                // toast follows even when no item matched.
                setInspectionItemJoined(inspectionItemJoined);

                mSectionsPagerAdapter.notifyDataSetChanged();

                Toast.makeText(getApplicationContext(), getString(R.string.qms_save_success),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
