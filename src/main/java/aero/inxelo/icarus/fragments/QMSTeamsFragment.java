package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.QMSDetailsActivity;
import aero.inxelo.icarus.adapters.listview.AdapterTeam1;
import aero.inxelo.icarus.adapters.listview.AdapterTeam2;
import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.model.AuditAuditees;
import aero.inxelo.icarus.model.AuditAuditors;
import aero.inxelo.icarus.model.Inspection;
import aero.inxelo.icarus.model.InspectionInspectees;
import aero.inxelo.icarus.model.InspectionInspectors;
import aero.inxelo.icarus.viewmodel.QMSAuditeesWrapper;
import aero.inxelo.icarus.viewmodel.QMSAuditorsWrapper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the auditor and auditee teams of the audit or inspection held by the host, which must be a
 * QMSDetailsActivity or the casts here throw.
 */
public class QMSTeamsFragment extends Fragment {

    private FrameLayout parentView;
    private ListView listViewTeam1, listViewTeam2;
    private AdapterTeam1 adapterTeam1;
    private AdapterTeam2 adapterTeam2;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((QMSDetailsActivity) getActivity()).getType();
        // Either may be null. If both are set, the inspection block runs second and its adapters
        // replace the audit's.
        Audit audit = ((QMSDetailsActivity) getActivity()).getAudit();
        Inspection inspection = ((QMSDetailsActivity) getActivity()).getInspection();

        List<QMSAuditeesWrapper> listTeam2;
        List<QMSAuditorsWrapper> listTeam1;

        listViewTeam1 = view.findViewById(R.id.listViewQMSTeam1);
        listViewTeam2 = view.findViewById(R.id.listViewQMSTeam2);
        parentView = view.findViewById(R.id.frameLayoutQMSTeams);

        if (audit != null) {
            // The placeholder shows only when both teams are empty. A single empty team still gets
            // its own, empty, list.
            if (audit.getAuditees().size() == 0 && audit.getAuditors().size() == 0) {
                View v = getLayoutInflater().inflate(R.layout.layout_none_content, null);
                TextView textView = v.findViewById(R.id.textViewNoContent);
                textView.setText(R.string.qms_no_teams);
                // Clearing the frame before adding the message makes it the only child shown in
                // place of the team lists.
                parentView.removeAllViews();
                parentView.addView(v);
            } else {
                listTeam1 = initializeTeam1(audit.getAuditors(), null);
                listTeam2 = initializeTeam2(audit.getAuditees(), null);
                adapterTeam1 = new AdapterTeam1(getActivity(), R.layout.listview_item_teams, listTeam1);
                listViewTeam1.setAdapter(adapterTeam1);
                adapterTeam2 = new AdapterTeam2(getActivity(), R.layout.listview_item_teams, listTeam2);
                listViewTeam2.setAdapter(adapterTeam2);
            }
        }
        if (inspection != null) {
            if (inspection.getInspectees().size() == 0 && inspection.getInspectors().size() == 0) {
                View v = getLayoutInflater().inflate(R.layout.layout_none_content, null);
                TextView textView = v.findViewById(R.id.textViewNoContent);
                textView.setText(R.string.qms_no_teams);
                parentView.removeAllViews();
                parentView.addView(v);
            } else {
                listTeam1 = initializeTeam1(null, inspection.getInspectors());
                listTeam2 = initializeTeam2(null, inspection.getInspectees());
                adapterTeam1 = new AdapterTeam1(getActivity(), R.layout.listview_item_teams, listTeam1);
                listViewTeam1.setAdapter(adapterTeam1);
                adapterTeam2 = new AdapterTeam2(getActivity(), R.layout.listview_item_teams, listTeam2);
                listViewTeam2.setAdapter(adapterTeam2);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qmsteams, container, false);
    }

    /**
     * Team 1 holds auditors or inspectors. list1 wins whenever it is non-null and list2 is read
     * only when list1 is null. With both null the result is an empty list, never null.
     */
    private List<QMSAuditorsWrapper> initializeTeam1(List<AuditAuditors> list1, List<InspectionInspectors> list2) {
        List<QMSAuditorsWrapper> list = new ArrayList<>();
        if (list1 != null) {
            for (AuditAuditors item : list1) {
                list.add(new QMSAuditorsWrapper(item));
            }
        } else if (list2 != null) {
            for (InspectionInspectors item : list2) {
                list.add(new QMSAuditorsWrapper(item));
            }
        }
        return list;
    }

    /**
     * Team 2 holds auditees or inspectees. It uses the same precedence as initializeTeam1, and
     * both null gives an empty list.
     */
    private List<QMSAuditeesWrapper> initializeTeam2(List<AuditAuditees> list1, List<InspectionInspectees> list2) {
        List<QMSAuditeesWrapper> list = new ArrayList<>();
        if (list1 != null) {
            for (AuditAuditees item : list1) {
                list.add(new QMSAuditeesWrapper(item));
            }
        } else if (list2 != null) {
            for (InspectionInspectees item : list2) {
                list.add(new QMSAuditeesWrapper(item));
            }
        }
        return list;
    }
}
