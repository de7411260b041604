/*
 * Lists the user's safety reports in two tabs, submitted and drafts, and opens the matching report
 * editor when a row is tapped. onCreateView inflates the layout and adds the tabs. onViewCreated
 * reads the access token and company code from the default shared preferences, wires the
 * listeners, fills the list at once from the offline store, and then asks the server for all
 * reports. Tab changes and onResume reload the list from the offline store only. The shared field
 * listOfReports is what a row tap indexes, so every load replaces it together with the adapter it
 * feeds.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportSelectorActivity;
import aero.inxelo.icarus.activities.reports.ASRReportActivity;
import aero.inxelo.icarus.activities.reports.ISDRReportActivity;
import aero.inxelo.icarus.activities.reports.azn.ISRAmasActivity;
import aero.inxelo.icarus.activities.reports.azn.OBGAmasActivity;
import aero.inxelo.icarus.activities.reports.elf.ElfVolReportActivity;
import aero.inxelo.icarus.activities.reports.esf.IDPEsfActivity;
import aero.inxelo.icarus.activities.reports.esf.RIAEsfActivity;
import aero.inxelo.icarus.activities.reports.jsy.JSYTripReportActivity;
import aero.inxelo.icarus.activities.reports.jsy.JSYVorReportActivity;
import aero.inxelo.icarus.activities.reports.saw.SawMandatoryReportActivity;
import aero.inxelo.icarus.activities.reports.tao.OBGTaoReportActivity;
import aero.inxelo.icarus.activities.reports.tao.VOLTaoReportActivity;
import aero.inxelo.icarus.activities.reports.tdr.IsdrTdrReportActivity;
import aero.inxelo.icarus.activities.reports.tua.TuaVoluntaryReportActivity;
import aero.inxelo.icarus.adapters.listview.AdapterReport;
import aero.inxelo.icarus.adapters.pagers.AdapterPager;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.ClientConsts;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.offline.OfflineManagerReports;
import aero.inxelo.icarus.service.ReportService;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsFragment extends Fragment {

    private ListView listView;
    private LinearLayout parentView;
    private TabLayout tabLayout;
    private TextView txtNoContent;

    private AdapterPager mSectionsPagerAdapter;

    /**
     * Read from the "access_token" preference, with "" when absent, and sent with the getAll
     * request.
     */
    private String accessToken;
    /**
     * Read from the "company" preference; the row click listener compares it against the client
     * constants to pick which editor a report opens in.
     */
    private String company;

    private ViewPager mViewPager;
    private FloatingActionButton fab;

    private ReportService reportService;
    /**
     * The list that a row tap indexes by position, so it must always be the list behind the
     * adapter currently on the ListView, or a tap would open the wrong report.
     */
    private List<Report> listOfReports;
    /**
     * Local report store; it supplies the submitted or draft list for each tab and turns the
     * server reply into the list to show.
     */
    private OfflineManagerReports offlineManagerReports;

    /**
     * The adapter last put on the ListView by populateData or refreshReports; initData refreshes
     * it when server data arrives.
     */
    private AdapterReport adapterReport;
    boolean first = true;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.menu_reports);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        accessToken = pref.getString("access_token", "");
        company = pref.getString("company", null);

        parentView = view.findViewById(R.id.layoutReportsContent);
        txtNoContent = view.findViewById(R.id.textViewNoContent);

        // Retrofit service built from the shared API client; its getAll call is queued in
        // initData.
        reportService = ApiClient.getApiClient().create(ReportService.class);
        offlineManagerReports = new OfflineManagerReports(getContext());

        listView = view.findViewById(R.id.listViewReports);
        fab = view.findViewById(R.id.fabReportAdd);

        // Listeners come first, then the stored list fills the screen without waiting, and only
        // then is the network request queued, whose reply replaces that list.
        initComponents();
        populateData();
        initData();
    }

    public void populateData() {
        // true selects the submitted reports, matching tab 0, which is the tab selected by
        // default.
        listOfReports = offlineManagerReports.getListFromStore(true);
        adapterReport = new AdapterReport(getActivity(), R.layout.listview_item_report, listOfReports);
        listView.setAdapter(adapterReport);
        listView.refreshDrawableState();
    }

    private void initComponents() {

        // The add button opens the report type selector so a new report can be started.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                first = false;
                Intent intent = new Intent(getActivity(), ReportSelectorActivity.class);
                getActivity().startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                first = false;

                // position is the row index in the adapter, which was built from this same list.
                Report report = listOfReports.get(position);
                String dirCode = report.getDirUUID();

                // The report's sign id, when it has one, replaces the directory UUID; whichever
                // wins is sent to the editor as "reportCodeDir", together with "alreadyExist" set
                // to true.
                if (report.getReportIdSign() != null) {
                    dirCode = report.getReportIdSign();
                }

                // A report without a type opens in the ASR editor, and the return keeps the
                // company branches below, which call toUpperCase on the type, from running.
                if (report.getReportType() == null) {
                    Intent intent = new Intent(getContext(), ASRReportActivity.class);
                    intent.putExtra("reportCodeDir", dirCode);
                    intent.putExtra("alreadyExist", true);
                    startActivity(intent);
                    return;
                }

                // Only the first company branch that matches runs, and inside it the type is
                // upper-cased before comparing, so "isdr" and "ISDR" both open the ISDR editor.
                // When no branch or type matches, for example a "VR" report under TDR, the tap
                // does nothing.
                if (company.equals(ClientConsts.SCAT) ||
                        company.equals(ClientConsts.LUR) ||
                        company.equals(ClientConsts.IQ)) {


                    // The two checks are separate ifs, but a type can equal only one of them, so
                    // at most one editor starts.
                    if (report.getReportType().toUpperCase().equals("ISDR")) {
                        Intent intent = new Intent(getContext(), ISDRReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                    if (report.getReportType().toUpperCase().equals("ASR")) {
                        Intent intent = new Intent(getContext(), ASRReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                } else if (company.equals(ClientConsts.TDR)) {
                    if (report.getReportType().toUpperCase().equals("ISDR")) {
                        Intent intent = new Intent(getContext(), IsdrTdrReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                } else if (company.equals(ClientConsts.TAO) || company.equals(ClientConsts.DEMO)) {
                    // TAO and DEMO match by prefix rather than equality, so a type such as "OBG-1"
                    // opens the OBG editor and "VOLUNTARY" opens the VOL editor.
                    if (report.getReportType().toUpperCase().startsWith("OBG")) {
                        Intent intent = new Intent(getContext(), OBGTaoReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);

                    } else if (report.getReportType().toUpperCase().startsWith("VOL")) {
                        Intent intent = new Intent(getContext(), VOLTaoReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                } else if (company.equals(ClientConsts.AZN) || company.equals(ClientConsts.AZNP) || company.equals(ClientConsts.AZNU) || company.equals(ClientConsts.AZNB)) {

                    // All four AZN company codes share the same two editors, chosen by exact type
                    // "ISR" or "OBG".
                    if (report.getReportType().toUpperCase().equals("ISR")) {
                        Intent intent = new Intent(getContext(), ISRAmasActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);

                    } else if (report.getReportType().toUpperCase().equals("OBG")) {
                        Intent intent = new Intent(getContext(), OBGAmasActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                } else if (company.equals(ClientConsts.TUA)) {

                    if (report.getReportType().toUpperCase().equals("VR")) {
                        Intent intent = new Intent(getContext(), TuaVoluntaryReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                } else if (company.equals(ClientConsts.JSY)) {

                    // For JSY, "TR" opens the trip report editor and "VOR" the VOR editor.
                    if (report.getReportType().toUpperCase().equals("TR")) {
                        Intent intent = new Intent(getContext(), JSYTripReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                    if (report.getReportType().toUpperCase().equals("VOR")) {
                        Intent intent = new Intent(getContext(), JSYVorReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                } else if (company.equals(ClientConsts.ELF)) {

                    // For ELF the type code "VOR" opens the ELF voluntary report editor.
                    if (report.getReportType().toUpperCase().equals("VOR")) {
                        Intent intent = new Intent(getContext(), ElfVolReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }

                } else if (company.equals(ClientConsts.SAW)) {
                    // SAW sends "MOR" to the mandatory report editor and "ISDR" to the same ISDR
                    // editor that TDR and MUP use.
                    if (report.getReportType().toUpperCase().equals("MOR")) {
                        Intent intent = new Intent(getContext(), SawMandatoryReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                    if (report.getReportType().toUpperCase().equals("ISDR")) {
                        Intent intent = new Intent(getContext(), IsdrTdrReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }

                } else if (company.equals(ClientConsts.ESF)) {
                    if (report.getReportType().toUpperCase().equals("IDP")) {
                        Intent intent = new Intent(getContext(), IDPEsfActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                    if (report.getReportType().toUpperCase().equals("RIA")) {
                        Intent intent = new Intent(getContext(), RIAEsfActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }

                } else if (company.equals(ClientConsts.MUP)) {

                   // MUP handles only ISDR reports, through the same editor as TDR.
                   if (report.getReportType().toUpperCase().equals("ISDR")) {
                        Intent intent = new Intent(getContext(), IsdrTdrReportActivity.class);
                        intent.putExtra("reportCodeDir", dirCode);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                }

            }
        });
    }

    private void initData() {
        // Indeterminate loading dialog, closed in both the reply and the failure callback.
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // The request runs in the background; Retrofit on Android delivers these callbacks on the
        // main thread, so the views can be changed in them.
        reportService.getAll(accessToken).enqueue(new Callback<ArrayList<Report>>() {
            @Override
            public void onResponse(Call<ArrayList<Report>> call, Response<ArrayList<Report>> response) {

                progressDialog.dismiss();

                List<Report> listOfReportsFromResponse = response.body();
                // The offline store gets the raw reply and returns the list to show; the field is
                // replaced so that row taps index the new list.
                listOfReports = offlineManagerReports.examineNewData(listOfReportsFromResponse);

                // With nothing to show, the no-content text takes the ListView's place.
                if (listOfReports.size() == 0) {

                    txtNoContent.setText(R.string.report_no_content);

                    txtNoContent.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);

                    txtNoContent.setText(R.string.report_no_content);

                } else {

                    txtNoContent.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The adapter set earlier is refreshed with the new list, and then a fresh
                    // adapter over that same list is put on the ListView.
                    if (adapterReport != null) {
                        adapterReport.refreshadapter(listOfReports);
                    }

                    AdapterReport adapterReport = new AdapterReport(getActivity(), R.layout.listview_item_report, listOfReports);
                    listView.setAdapter(adapterReport);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<Report>> call, Throwable t) {
                // On failure the dialog is closed and the list keeps whatever populateData loaded
                // from the store.
                progressDialog.dismiss();
                System.out.println("Error");
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views left in the container are cleared first; inflating with attachToRoot false leaves
        // attaching the view to the fragment manager.
        if (container != null) {
            container.removeAllViews();
        }
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reports2, container, false);

        //Adding the tabs using addTab() method
        tabLayout = view.findViewById(R.id.tabs);
        // Tab 0 is submitted and tab 1 is drafts; the first tab added becomes selected, so
        // submitted shows first.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.report_tab_submitted)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.report_tab_drafts)));

        // A tab change reloads from the local store only and makes no network request.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tabLayout.getSelectedTabPosition() == 0 ) {
                    refreshReports(true);
                } else if (tabLayout.getSelectedTabPosition() == 1 ) {
                    refreshReports(false);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }
            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each return to the screen, so reports saved in an editor opened from here show
        // up; tabLayout is already set because onCreateView runs before onResume.
        if (tabLayout.getSelectedTabPosition() == 0 ) {
            refreshReports(true);
        } else if (tabLayout.getSelectedTabPosition() == 1 ) {
            refreshReports(false);
        }
    }

    /**
     * Loads the submitted list when isSubmitted is true and the drafts otherwise, and shows either
     * the list or a matching empty message.
     */
    private void refreshReports(boolean isSubmitted) {

        listOfReports = offlineManagerReports.getListFromStore(isSubmitted);

        if (listOfReports.size() == 0) {

            txtNoContent.setText(R.string.report_no_content);

            txtNoContent.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            // The empty message differs by tab, so an empty drafts tab gets its own text.
            if (isSubmitted) {
                txtNoContent.setText(R.string.report_no_content);
            } else {
                txtNoContent.setText(R.string.report_drafts_no_content);
            }
        } else {

            txtNoContent.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            // A new adapter is built over the fresh list and kept in the field, so row taps and a
            // later server reply use this one.
            adapterReport = new AdapterReport(getActivity(), R.layout.listview_item_report, listOfReports);
            listView.setAdapter(adapterReport);
            listView.refreshDrawableState();
        }
    }
}
