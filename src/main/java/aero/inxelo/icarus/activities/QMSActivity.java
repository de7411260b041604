/*
 * Shows either audits or inspections in a single list, chosen by the "type" extra of the starting
 * intent, with an online tab and an offline tab above it. The online tab fetches rows
 * asynchronously through a Retrofit service, sending the access token saved in the default shared
 * preferences. The offline tab reads rows synchronously from an offline store manager. Every load
 * replaces the list field, the adapter and the visibility of the list and the no-content text
 * together, so the row position from a click always matches the list field. The onlineQMS flag
 * records where the rows on show came from and is passed on to QMSDetailsActivity.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.listview.AdapterQMS;
import aero.inxelo.icarus.adapters.listview.AdapterQMSInspections;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.model.Inspection;
import aero.inxelo.icarus.offline.OfflineManagerAudits;
import aero.inxelo.icarus.offline.OfflineManagerInspections;
import aero.inxelo.icarus.service.AuditService;
import aero.inxelo.icarus.service.InspectionService;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QMSActivity extends AppCompatActivity {

    // Bearer auth
    private String accessToken;
    // Rest API call
    private AuditService auditService;
    private InspectionService inspectionService;
    // Adapter
    private AdapterQMS adapterQMS; // Audits
    private AdapterQMSInspections adapterQMSInspections; // Inspections
    // List
    private List<Audit> listOfAudits; // Audits
    private List<Inspection> listOfInspections; // Inspections

    private ListView listViewQMS;
    private TextView txtNoContent;
    private TabLayout tabLayout;

    private OfflineManagerAudits offlineManagerAudits;
    private OfflineManagerInspections offlineManagerInspections;

    /**
     * Starts true to match the online tab, which is selected when the activity opens.
     */
    private boolean onlineQMS = true;

    /**
     * Set once in onCreate and checked by every load and click, so only the audit or only the
     * inspection set of service, adapter and list field is ever used in one instance.
     */
    private String type;

    private LinearLayout parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qms);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // The starting intent must carry extras with a "type" string, because type is dereferenced
        // with equals straight away and again in every later load.
        type = intent.getExtras().getString("type");

        // A type matching neither constant leaves the default title, and every later branch skips
        // it, so nothing is loaded.
        if (type.equals(Consts.AUDITS))
            this.setTitle(R.string.qms_button_audits);
        else if (type.equals(Consts.INSPECTIONS))
            this.setTitle(R.string.qms_button_inspections);

        parentView = findViewById(R.id.frameLayoutQMSActivity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The token is read only here, so a token stored later is not used until the activity is
        // created again.
        accessToken = prefs.getString("access_token", "");

        offlineManagerAudits = new OfflineManagerAudits(this);
        offlineManagerInspections = new OfflineManagerInspections(this);

        auditService = ApiClient.getApiClient().create(AuditService.class);
        inspectionService = ApiClient.getApiClient().create(InspectionService.class);

        txtNoContent = findViewById(R.id.textViewNoContent);

        // Initialize the tab layout
        tabLayout = findViewById(R.id.tabs);
        // The first tab added to an empty TabLayout becomes selected, so position 0 (online) and
        // position 1 (offline) are the only positions the listeners below check.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.general_online)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.general_offline)));


        // The listener is attached after both tabs exist, so adding them triggers no load;
        // onCreate starts the first load itself below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reselecting the current tab does nothing, so tapping the active tab does not
                // reload it.
                if (tabLayout.getSelectedTabPosition() == 0) {
                    refreshQMS(true);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    refreshQMS(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        listViewQMS = findViewById(R.id.listViewQMS);

        // The first load is always online, matching the tab selected by default.
        if (this.type.equals(Consts.AUDITS))
            fetchAudits();
        if (this.type.equals(Consts.INSPECTIONS))
            fetchInspections();

        // The position indexes the list field that also backs the current adapter, because each
        // load sets both from the same list.
        listViewQMS.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type.equals(Consts.AUDITS)) {
                    Audit audit = listOfAudits.get(position);
                    System.out.println(audit.getAuditIdSign());
                    Intent in = new Intent(QMSActivity.this, QMSDetailsActivity.class);
                    in.putExtra("id", audit.getAuditId());
                    in.putExtra("idSign", audit.getAuditIdSign());
                    in.putExtra("type", Consts.AUDITS);
                    // The flag tells the details screen whether the id refers to fetched data or
                    // to a stored offline record.
                    in.putExtra("online", onlineQMS);
                    startActivity(in);
                }
                else if (type.equals(Consts.INSPECTIONS)) {
                    Inspection inspection = listOfInspections.get(position);
                    System.out.println(inspection.getInspectionIdSign());
                    Intent in = new Intent(QMSActivity.this, QMSDetailsActivity.class);
                    in.putExtra("id", inspection.getInspectionId());
                    in.putExtra("idSign", inspection.getInspectionIdSign());
                    in.putExtra("type", Consts.INSPECTIONS);
                    in.putExtra("online", onlineQMS);
                    startActivity(in);
                }
            }
        });
    }

    /**
     * Online loads defer all view changes to the async fetch callback, while offline loads read
     * the store and swap the views before returning.
     */
    private void refreshQMS(boolean online) {
        // The flag follows the rows on show: it is set here for the offline rows, and by an online
        // fetch once its rows are in, so a click sends the source of the row it hits.
        if (!online)
            this.onlineQMS = false;

        if (this.type.equals(Consts.AUDITS)) {
            if (online) {
                fetchAudits();
            } else {
                // online is always false in this branch, so the store is queried with false.
                listOfAudits = offlineManagerAudits.getListFromStore(online);

                // An empty store hides the list view and shows the audit message instead. The list
                // field now holds the empty list, so no stale row can be clicked.
                if (listOfAudits.size() == 0) {
                    txtNoContent.setText(R.string.qms_no_content);
                    txtNoContent.setVisibility(View.VISIBLE);
                    listViewQMS.setVisibility(View.GONE);
                } else {
                    txtNoContent.setVisibility(View.GONE);
                    listViewQMS.setVisibility(View.VISIBLE);
                    // Offline rows use the offline item layout and a false trailing flag, unlike
                    // the fetched rows.
                    adapterQMS = new AdapterQMS(QMSActivity.this, R.layout.listview_item_qms_offline, listOfAudits, false);
                    listViewQMS.setAdapter(adapterQMS);
                    adapterQMS.notifyDataSetChanged();
                }
            }
        }

        // This is a separate if rather than an else, but type can equal only one constant, so at
        // most one branch runs per call.
        if (this.type.equals(Consts.INSPECTIONS)) {
            if (online) {
                fetchInspections();
            } else {
                listOfInspections = offlineManagerInspections.getListFromStore(online);

                if (listOfInspections.size() == 0) {
                    txtNoContent.setText(R.string.qms_no_content_inspections);
                    txtNoContent.setVisibility(View.VISIBLE);
                    listViewQMS.setVisibility(View.GONE);
                } else {
                    txtNoContent.setVisibility(View.GONE);
                    listViewQMS.setVisibility(View.VISIBLE);
                    adapterQMSInspections = new AdapterQMSInspections(QMSActivity.this, R.layout.listview_item_qms_offline, listOfInspections, false);
                    listViewQMS.setAdapter(adapterQMSInspections);
                    adapterQMSInspections.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Shows an indeterminate dialog, then enqueues the call. On Android, Retrofit delivers
     * callbacks on the main thread, so the views can be changed directly inside them.
     */
    private void fetchAudits() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        auditService.getAll(accessToken).enqueue(new Callback<ArrayList<Audit>>() {
            @Override
            public void onResponse(Call<ArrayList<Audit>> call, Response<ArrayList<Audit>> response) {
                // Dismissed before any branch, so the dialog closes on every response, successful
                // or not.
                progressDialog.dismiss();

                // Body is null on unsuccessful responses. The list field is then kept with the
                // views and adapter, so a click still finds the row on show.
                if (response.body() != null) {
                    listOfAudits = response.body();
                    // The flag becomes true only once fetched rows arrive. For example, switching
                    // from offline back to online and then failing keeps the offline rows on show
                    // with the flag still false, so clicks stay consistent.
                    onlineQMS = true;
                    System.out.println("Is empty: " + listOfAudits.isEmpty());
                    // when list is empty
                    if (listOfAudits.size() == 0) {
                        txtNoContent.setText(R.string.qms_no_content);
                        txtNoContent.setVisibility(View.VISIBLE);
                        listViewQMS.setVisibility(View.GONE);
                    } else // List has elements to proceed
                    {
                        txtNoContent.setVisibility(View.GONE);
                        listViewQMS.setVisibility(View.VISIBLE);
                        // A fresh adapter with the online item layout and a true trailing flag
                        // replaces whatever adapter the offline tab set.
                        adapterQMS = new AdapterQMS(QMSActivity.this, R.layout.listview_item_qms, listOfAudits, true);
                        listViewQMS.setAdapter(adapterQMS);
                        adapterQMS.notifyDataSetChanged();
                    }
                } else {
                    // Any response without a body, whatever its status, shows the same login error
                    // toast and changes nothing else.
                    Toast.makeText(QMSActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Audit>> call, Throwable t) {
                // On failure the list field and the views are left unchanged, and the user is told.
                progressDialog.dismiss();
                System.out.println("Error");
                Toast.makeText(QMSActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Mirrors fetchAudits step for step, using the inspection service, the inspection list field,
     * its adapter and its own no-content message.
     */
    private void fetchInspections() {
        final ProgressDialog progressDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        inspectionService.getAll(accessToken).enqueue(new Callback<ArrayList<Inspection>>() {
            @Override
            public void onResponse(Call<ArrayList<Inspection>> call, Response<ArrayList<Inspection>> response) {
                progressDialog.dismiss();

                // Body is null on unsuccessful responses. The list field is then kept with the
                // views and adapter, so a click still finds the row on show.
                if (response.body() != null) {
                    listOfInspections = response.body();
                    // As with audits, the flag turns online only after rows are actually replaced.
                    onlineQMS = true;
                    System.out.println("Is empty: " + listOfInspections.isEmpty());
                    // when list is empty
                    if (listOfInspections.size() == 0) {
                        // Inspections use their own empty message, which is also used by the
                        // offline branch in refreshQMS.
                        txtNoContent.setText(R.string.qms_no_content_inspections);
                        txtNoContent.setVisibility(View.VISIBLE);
                        listViewQMS.setVisibility(View.GONE);
                    } else // List has elements to proceed
                    {
                        txtNoContent.setVisibility(View.GONE);
                        listViewQMS.setVisibility(View.VISIBLE);
                        adapterQMSInspections = new AdapterQMSInspections(QMSActivity.this, R.layout.listview_item_qms, listOfInspections, true);
                        listViewQMS.setAdapter(adapterQMSInspections);
                        adapterQMSInspections.notifyDataSetChanged();
                    }
                } else {
                    // Both callbacks leave the previous rows and flag in place when no body
                    // arrives.
                    Toast.makeText(QMSActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Inspection>> call, Throwable t) {
                // On failure the list field and the views are left unchanged, and the user is told.
                progressDialog.dismiss();
                System.out.println("Error");
                Toast.makeText(QMSActivity.this, R.string.login_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here without any action.
            return true;
        } else if ((id == android.R.id.home)) {
            // Up closes this screen and returns to the one that started it.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reloads whichever tab is selected each time the activity comes to the front, so rows are
     * refreshed after returning from the details screen. It also runs right after onCreate, when
     * tab 0 is selected, and so enqueues another online fetch there.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (tabLayout.getSelectedTabPosition() == 0) {
            refreshQMS(true);
        } else if (tabLayout.getSelectedTabPosition() == 1) {
            refreshQMS(false);
        }
    }
}
