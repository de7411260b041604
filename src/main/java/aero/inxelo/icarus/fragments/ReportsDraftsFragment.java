/*
 * Lists reports kept in local offline storage and opens the matching report screen for the one
 * tapped. onViewCreated reads the user's company from default shared preferences, builds the
 * offline store, wires the click listeners and loads the list. A tap on the add button opens the
 * report selector. A tap on a row picks the activity from the report type and, for most types, the
 * company, then passes the report's id and an already-exists flag. The first flag keeps onResume
 * from reloading on first display and makes it reload the list from the store after the user has
 * left through either listener.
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

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.List;

public class ReportsDraftsFragment extends Fragment {

    private AdapterPager mSectionsPagerAdapter;
    private String accessToken, company;
    private AdapterReport adapterReport;
    private FloatingActionButton fab;
    private ReportService reportService;
    private ListView listView;
    private OfflineManagerReports offlineManagerReports;
    private List<Report> listOfReports;
    private FrameLayout parentView;
    /**
     * True until the user taps the add button or a row; while it is true, onResume skips the
     * reload because onViewCreated has just loaded the list.
     */
    boolean first = true;


    /**
     * Android recreates fragments through a public no-argument constructor, so it must stay even
     * though it is empty.
     */
    public ReportsDraftsFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.menu_reports);

        //settings
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        //token
        accessToken = sharedPref.getString("access_token", "");
        // Defaults to null when no company is stored; the row listener picks activities by
        // comparing this value with ClientConsts entries.
        company = sharedPref.getString("company", null);

        parentView = view.findViewById(R.id.frameLayoutReport);
        reportService = ApiClient.getApiClient().create(ReportService.class);
        offlineManagerReports = new OfflineManagerReports(getContext());

        listView = view.findViewById(R.id.listViewReportsDrafts);
        fab = view.findViewById(R.id.fabReportAddDrafts);
        // Listeners are wired before the data loads; the row listener reads listOfReports at click
        // time, so it sees whichever list was loaded last.
        initComponents();
        populateData();
    }

    private void initComponents() {

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before leaving so that the next onResume reloads the list from the
                // store.
                first = false;
                Intent intent = new Intent(getActivity(), ReportSelectorActivity.class);
                getActivity().startActivity(intent);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                first = false;
                // position indexes listOfReports, which holds the same list the adapter was last
                // given in populateData or onResume, so the tapped row and the report match.
                Report report = listOfReports.get(position);
                String reportId = report.getDirUUID();

                // The sign id, when present, replaces the dir UUID as the id sent to the report
                // screen; for example, a report with both sends the sign id.
                if (report.getReportIdSign() != null) {
                    reportId = report.getReportIdSign();
                }

                if (report.getReportType() == null) {
                    Intent intent = new Intent(getContext(), ASRReportActivity.class);
                    intent.putExtra("reportCodeDir", reportId);
                    intent.putExtra("alreadyExist", true);
                    startActivity(intent);
                    // the company checks below all need a report type
                    return;
                } else if (report.getReportType().toUpperCase().equals("ISDR")) {
                    if (company.equals(ClientConsts.SCAT) || company.equals(ClientConsts.LUR) || company.equals(ClientConsts.IQ)) {
                        Intent intent = new Intent(getContext(), ISDRReportActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                    if (company.equals(ClientConsts.TDR)) {
                        Intent intent = new Intent(getContext(), IsdrTdrReportActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                } else if (report.getReportType().toUpperCase().equals("VR")) {
                    Intent intent = new Intent(getContext(), TuaVoluntaryReportActivity.class);
                    intent.putExtra("reportCodeDir", reportId);
                    intent.putExtra("alreadyExist", true);
                    startActivity(intent);
                }

                // The company blocks run as separate ifs after the type chain above, so each is
                // checked for every non-null type; a row whose type and company match no branch
                // starts no activity and only clears first.
                if (company.equals(ClientConsts.TAO) || company.equals(ClientConsts.DEMO)) {
                    // startsWith accepts any type beginning with OBG, such as "obg1" upper-cased
                    // to OBG1, while VOL must match exactly.
                    if (report.getReportType().toUpperCase().startsWith("OBG")) {
                        Intent intent = new Intent(getContext(), OBGTaoReportActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    } else if (report.getReportType().toUpperCase().equals("VOL")) {
                        Intent intent = new Intent(getContext(), VOLTaoReportActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                }
                if (company.equals(ClientConsts.SAW)) {
                    if (report.getReportType().toUpperCase().equals("MOR")) {
                        Intent intent = new Intent(getContext(), SawMandatoryReportActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                    // For SAW, ISDR reports open IsdrTdrReportActivity, the same screen that TDR
                    // and MUP use.
                    if (report.getReportType().toUpperCase().equals("ISDR")) {
                        Intent intent = new Intent(getContext(), IsdrTdrReportActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                }
                if (company.equals(ClientConsts.ESF)) {
                    if (report.getReportType().toUpperCase().startsWith("IDP")) {
                        Intent intent = new Intent(getContext(), IDPEsfActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    } else if (report.getReportType().toUpperCase().equals("RIA")) {
                        Intent intent = new Intent(getContext(), RIAEsfActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                }
                if (company.equals(ClientConsts.ELF)) {
                    // For ELF, only types starting with VOR open a screen, ElfVolReportActivity.
                    if (report.getReportType().toUpperCase().startsWith("VOR")) {
                        Intent intent = new Intent(getContext(), ElfVolReportActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                }
                // All four AZN company codes share this block; a type cannot start with both ISR
                // and OBG, so at most one of the two screens starts.
                if (company.equals(ClientConsts.AZN) || company.equals(ClientConsts.AZNP) || company.equals(ClientConsts.AZNU) || company.equals(ClientConsts.AZNB)) {
                    if (report.getReportType().toUpperCase().startsWith("ISR")) {
                        Intent intent = new Intent(getContext(), ISRAmasActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                    if (report.getReportType().toUpperCase().startsWith("OBG")) {
                        Intent intent = new Intent(getContext(), OBGAmasActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                } else if (company.equals(ClientConsts.MUP)) {
                    if (report.getReportType().toUpperCase().equals("ISDR")) {
                        Intent intent = new Intent(getContext(), IsdrTdrReportActivity.class);
                        intent.putExtra("reportCodeDir", reportId);
                        intent.putExtra("alreadyExist", true);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes any views already in the container so that only this fragment's layout shows
        // once it is added; the inflate below leaves attaching to the fragment manager.
        if (container != null)
            container.removeAllViews();

        return inflater.inflate(R.layout.fragment_reports_drafts, container, false);
    }

    public void populateData() {

        // Uses the same false argument as onResume, so both loads read the same set of stored
        // reports.
        listOfReports = offlineManagerReports.getListFromStore(false);

        adapterReport = new AdapterReport(getActivity(), R.layout.listview_item_report, listOfReports);
        listView.setAdapter(adapterReport);
        listView.refreshDrawableState();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after the user has left through the add button or a row. listOfReports is
        // replaced as well, so row positions in the click listener keep matching the refreshed
        // adapter.
        if (!first) {
            List<Report> reportList = offlineManagerReports.getListFromStore(false);
            listOfReports = reportList;
            // Skips the refresh when no adapter has been created yet.
            if (adapterReport != null) {
                adapterReport.refreshadapter(reportList);
            }
        }
    }

}
