/*
 * Shows the two team lists of the audit or inspection held by the hosting QMSDetailsActivity,
 * which the fragment casts its activity to. onCreateView inflates the layout. onViewCreated then
 * reads the record, turns its members into wrapper lists through initializeAuditors and
 * initializeAuditees, and binds them to two list views, each with its own adapter. When the record
 * has no members on either side, a placeholder message fills the frame instead. Auditor-side and
 * auditee-side wrappers are built from either audit or inspection entities, so one pair of
 * adapters serves both kinds of record.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.QMSDetailsActivity;
import aero.inxelo.icarus.adapters.listview.AdapterAuditees;
import aero.inxelo.icarus.adapters.listview.AdapterAuditors;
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

public class QMSTeamsFragment extends Fragment {

    /**
     * Frame that the no-teams placeholder is put into when the shown record has no members at all.
     */
    private FrameLayout parentView;
    /**
     * The first list view shows the auditor or inspector side, the second the auditee or inspectee
     * side.
     */
    private ListView listViewAuditors, listViewAuditees;
    private AdapterAuditors adapterAuditors;
    private AdapterAuditees adapterAuditees;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((QMSDetailsActivity) getActivity()).getType();
        // Both getters are read and either may be null; each non-null one is handled by its own
        // block below.
        Audit audit = ((QMSDetailsActivity) getActivity()).getAudit();
        Inspection inspection = ((QMSDetailsActivity) getActivity()).getInspection();

        List<QMSAuditeesWrapper> auditees;
        List<QMSAuditorsWrapper> auditors;

        listViewAuditors = view.findViewById(R.id.listViewQMSTeam1);
        listViewAuditees = view.findViewById(R.id.listViewQMSTeam2);
        parentView = view.findViewById(R.id.frameLayoutQMSTeams);

        if (audit != null) {
            // The placeholder appears only when both sides are empty; with one side empty the
            // lists are still bound and that side just shows no rows. Both getters must return
            // non-null lists here, as size() is called on them directly.
            if (audit.getAuditees().size() == 0 && audit.getAuditors().size() == 0) {
                // Inflated with a null parent, so the layout params on the placeholder's root are
                // not applied and addView gives it the frame's defaults.
                View v = getLayoutInflater().inflate(R.layout.layout_none_content, null);
                TextView textView = v.findViewById(R.id.textViewNoContent);
                textView.setText(R.string.qms_no_teams);
                // Clears the frame first so the placeholder is its only child.
                parentView.removeAllViews();
                parentView.addView(v);
            } else {
                // Passing null for the inspection side makes both helpers read the audit lists.
                auditors = initializeAuditors(audit.getAuditors(), null);
                auditees = initializeAuditees(audit.getAuditees(), null);
                adapterAuditors = new AdapterAuditors(getActivity(), R.layout.listview_item_teams, auditors);
                listViewAuditors.setAdapter(adapterAuditors);
                adapterAuditees = new AdapterAuditees(getActivity(), R.layout.listview_item_teams, auditees);
                listViewAuditees.setAdapter(adapterAuditees);
            }
        }
        // This is a separate if, not an else: when the activity returns both an audit and an
        // inspection, this block runs second, and its adapters or placeholder replace what the
        // audit block set.
        if (inspection != null) {
            if (inspection.getInspectees().size() == 0 && inspection.getInspectors().size() == 0) {
                View v = getLayoutInflater().inflate(R.layout.layout_none_content, null);
                TextView textView = v.findViewById(R.id.textViewNoContent);
                textView.setText(R.string.qms_no_teams);
                parentView.removeAllViews();
                parentView.addView(v);
            } else {
                // Null for the audit side makes the helpers fall through to the inspection lists;
                // for example, two inspectors and zero inspectees give a two-row first list and an
                // empty second list.
                auditors = initializeAuditors(null, inspection.getInspectors());
                auditees = initializeAuditees(null, inspection.getInspectees());
                adapterAuditors = new AdapterAuditors(getActivity(), R.layout.listview_item_teams, auditors);
                listViewAuditors.setAdapter(adapterAuditors);
                adapterAuditees = new AdapterAuditees(getActivity(), R.layout.listview_item_teams, auditees);
                listViewAuditees.setAdapter(adapterAuditees);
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
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_qmsteams, container, false);
    }

    /**
     * The auditor team holds auditors or inspectors. auditors wins whenever it is non-null and
     * inspectors is read only when auditors is null. With both null the result is an empty list,
     * never null.
     */
    private List<QMSAuditorsWrapper> initializeAuditors(List<AuditAuditors> auditors, List<InspectionInspectors> inspectors) {
        List<QMSAuditorsWrapper> list = new ArrayList<>();
        if (auditors != null) {
            for (AuditAuditors item : auditors) {
                list.add(new QMSAuditorsWrapper(item));
            }
        } else if (inspectors != null) {
            for (InspectionInspectors item : inspectors) {
                list.add(new QMSAuditorsWrapper(item));
            }
        }
        return list;
    }

    /**
     * The auditee team holds auditees or inspectees. It uses the same precedence as
     * initializeAuditors, and both null gives an empty list.
     */
    private List<QMSAuditeesWrapper> initializeAuditees(List<AuditAuditees> auditees, List<InspectionInspectees> inspectees) {
        List<QMSAuditeesWrapper> list = new ArrayList<>();
        if (auditees != null) {
            for (AuditAuditees item : auditees) {
                list.add(new QMSAuditeesWrapper(item));
            }
        } else if (inspectees != null) {
            for (InspectionInspectees item : inspectees) {
                list.add(new QMSAuditeesWrapper(item));
            }
        }
        return list;
    }
}
