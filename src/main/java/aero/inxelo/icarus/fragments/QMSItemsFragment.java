/*
 * Lists the checklists of one audit or inspection as an expandable list and opens
 * QMSQuestionActivity for a tapped item. onViewCreated reads the record id and online flag from
 * the host QMSDetailsActivity, then loadData reads the type and builds the group headers. It also
 * builds a map from each checklist to its items, with the online flag choosing which map is
 * filled. The click handler uses the same type, flag and maps to find the tapped item. It passes
 * the item id, the record's id sign and the flag as extras, and adds the whole item as JSON when
 * offline.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.QMSDetailsActivity;
import aero.inxelo.icarus.activities.QMSQuestionActivity;
import aero.inxelo.icarus.adapters.expandablelist.ExpandableListAdapterChecklist;
import aero.inxelo.icarus.adapters.expandablelist.ExpandableListAdapterChecklistInspections;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Audit;
import aero.inxelo.icarus.model.AuditChecklist;
import aero.inxelo.icarus.model.AuditItemJoined;
import aero.inxelo.icarus.model.Inspection;
import aero.inxelo.icarus.model.InspectionChecklist;
import aero.inxelo.icarus.model.InspectionItemJoined;
import aero.inxelo.icarus.service.AuditService;
import aero.inxelo.icarus.service.InspectionService;
import aero.inxelo.icarus.viewmodel.AuditItemJoinedSimpleViewModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QMSItemsFragment extends Fragment {
    private String type;

    private AuditService auditService;
    private InspectionService inspectionService;

    private String id;

    private ExpandableListView listView;
    private ExpandableListAdapter listAdapter;
    private List<AuditChecklist> listDataHeader;
    /**
     * Online audit children are lightweight view models keyed by checklist; this map is filled
     * only when online is true.
     */
    private HashMap<AuditChecklist, List<AuditItemJoinedSimpleViewModel>> listHash;
    /**
     * Offline audit children are full joined items keyed by checklist and filled only when online
     * is false, so after loadData at most one of the two maps has entries.
     */
    private HashMap<AuditChecklist, List<AuditItemJoined>> listHashFull;


    private Audit audit;

    private Gson gson = new Gson();

    // inspections
    private List<InspectionChecklist> listDataHeaderInspections;
    /**
     * Both inspection maps hold full joined items from getItemsJoinedFull; online decides which
     * one is filled and which one the click handler reads.
     */
    private HashMap<InspectionChecklist, List<InspectionItemJoined>> listHashInspections;
    private HashMap<InspectionChecklist, List<InspectionItemJoined>> listHashInspectionsFull;
    private boolean online;
    private FrameLayout parentView;


    public QMSItemsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        parentView = rootView.findViewById(R.id.frameLayoutQMSItems);
        auditService = ApiClient.getApiClient().create(AuditService.class);
        inspectionService = ApiClient.getApiClient().create(InspectionService.class);
        id = ((QMSDetailsActivity) getActivity()).getId();
        // online must be set before loadData, which uses it to choose the map to fill, and
        // loadData must run before any click because it sets type and the maps.
        online = ((QMSDetailsActivity) getActivity()).isOnline();
        listView = rootView.findViewById(R.id.expandListViewQMSItems);
        loadData();

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view,
                                        int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), QMSQuestionActivity.class);
                intent.putExtra("type", type);
                if (type.equals(Consts.AUDITS)) {
                    if (online) {
                        // The group position picks the header and the child position indexes that
                        // header's list; group 1, child 2 is the third item of the second
                        // checklist.
                        AuditItemJoinedSimpleViewModel ajsvm = listHash.get(listDataHeader.get(groupPosition)).get(childPosition);
                        intent.putExtra("itemJoinedId", ajsvm.getAuditItemJoinedId());
                        intent.putExtra("idSign", ((QMSDetailsActivity) getActivity()).getAudit().getAuditIdSign());
                        intent.putExtra("online", ((QMSDetailsActivity) getActivity()).isOnline());
                    } else {
                        AuditItemJoined aij = listHashFull.get(listDataHeader.get(groupPosition)).get(childPosition);
                        intent.putExtra("itemJoinedId", aij.getAuditItemJoinedId());
                        intent.putExtra("idSign", ((QMSDetailsActivity) getActivity()).getAudit().getAuditIdSign());
                        intent.putExtra("online", ((QMSDetailsActivity) getActivity()).isOnline());
                        // Offline, the full item is also serialized with Gson into the intent,
                        // alongside the same id, id sign and flag extras used online.
                        intent.putExtra("jsonAuditItemJoined", gson.toJson(aij));
                    }
                } else if (type.equals(Consts.INSPECTIONS)) {
                    if (online) {
                        InspectionItemJoined iij = listHashInspections.get(listDataHeaderInspections.get(groupPosition)).get(childPosition);
                        intent.putExtra("itemJoinedId", iij.getInspectionItemJoinedId());
                        intent.putExtra("idSign", ((QMSDetailsActivity) getActivity()).getInspection().getInspectionIdSign());
                        intent.putExtra("online", ((QMSDetailsActivity) getActivity()).isOnline());
                    } else {
                        InspectionItemJoined iij = listHashInspectionsFull.get(listDataHeaderInspections.get(groupPosition)).get(childPosition);
                        intent.putExtra("itemJoinedId", iij.getInspectionItemJoinedId());
                        intent.putExtra("idSign", ((QMSDetailsActivity) getActivity()).getInspection().getInspectionIdSign());
                        intent.putExtra("online", ((QMSDetailsActivity) getActivity()).isOnline());
                        intent.putExtra("jsonInspectionItemJoined", gson.toJson(iij));
                    }
                }
                getActivity().startActivity(intent);
                // Returning true reports the click as handled.
                return true;
            }
        });


    }

    /**
     * Each call recreates the headers and maps, discarding earlier contents, and sets a new
     * adapter. A null audit or inspection returns before any adapter is set. A type matching
     * neither constant changes only the type field.
     */
    public void loadData() {
        this.type = ((QMSDetailsActivity) getActivity()).getType();

        if (type.equals(Consts.AUDITS)) {
            listDataHeader = new ArrayList<>();
            listHash = new HashMap<>();
            listHashFull = new HashMap<>();
            Audit audit = ((QMSDetailsActivity) getActivity()).getAudit();

            if (audit == null) {
                return;
            }

            // Checklists keep their order in the header list, and map lookups use the checklist
            // objects as HashMap keys, so they depend on those classes' equals and hashCode.
            if (audit.getChecklists().size() > 0) {
                for (AuditChecklist ac : audit.getChecklists()) {
                    listDataHeader.add(ac);
                    if (online) {
                        listHash.put(ac, ac.getItemsAudit());
                    } else {
                        listHashFull.put(ac, ac.getItemsJoinedFull());
                    }
                }
            } else {
                // With no checklists, the frame's children are replaced by a "no checklist"
                // placeholder; the adapter below is still set, with empty data.
                View none_content = getLayoutInflater().inflate(R.layout.layout_none_content, null);
                TextView tv = none_content.findViewById(R.id.textViewNoContent);
                tv.setText(R.string.qms_no_checklist);
                parentView.removeAllViews();
                parentView.addView(none_content);
            }

            // Both audit maps and the flag go to the adapter, matching the choice of map made in
            // the loop above.
            listAdapter = new ExpandableListAdapterChecklist(getContext(), listDataHeader, listHash, listHashFull, online);
            listView.setAdapter(listAdapter);
        } else if (type.equals(Consts.INSPECTIONS)) {
            listDataHeaderInspections = new ArrayList<>();
            listHashInspections = new HashMap<>();
            listHashInspectionsFull = new HashMap<>();
            Inspection inspection = ((QMSDetailsActivity) getActivity()).getInspection();
            if (inspection == null) {
                return;
            }
            if (inspection.getChecklists().size() > 0) {
                for (InspectionChecklist ic : inspection.getChecklists()) {
                    listDataHeaderInspections.add(ic);
                    if (online) {
                        // Online and offline inspection items come from the same getter; only the
                        // target map differs.
                        listHashInspections.put(ic, ic.getItemsJoinedFull());
                    } else {
                        listHashInspectionsFull.put(ic, ic.getItemsJoinedFull());
                    }
                }
            } else {
                View none_content = getLayoutInflater().inflate(R.layout.layout_none_content, null);
                TextView tv = none_content.findViewById(R.id.textViewNoContent);
                tv.setText(R.string.qms_no_checklist);
                parentView.removeAllViews();
                parentView.addView(none_content);
            }

            listAdapter = new ExpandableListAdapterChecklistInspections(getContext(), listDataHeaderInspections, listHashInspections, listHashInspectionsFull, online);
            listView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_qmsitems, container, false);
    }
}
