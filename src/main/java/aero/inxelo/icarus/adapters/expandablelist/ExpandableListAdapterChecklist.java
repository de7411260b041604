/*
 * Feeds an Android ExpandableListView with audit checklists as groups and their items as children.
 * Each group row shows a checklist title, and each child row shows an item title and a status
 * icon. The online flag is fixed at construction and picks which map supplies the children: simple
 * view models when true, full joined items when false. getChildrenCount, getChild and getChildView
 * all branch on that same flag, so the cast in getChildView always matches the map being read.
 * Both maps are looked up with the AuditChecklist objects held in the header list.
 */
package aero.inxelo.icarus.adapters.expandablelist;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.AuditChecklist;
import aero.inxelo.icarus.model.AuditItemJoined;
import aero.inxelo.icarus.viewmodel.AuditItemJoinedSimpleViewModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterChecklist extends BaseExpandableListAdapter {

    private Context context;
    private List<AuditChecklist> listDataHeader;
    /**
     * Children in online mode. It must hold a list for every header, because getChildrenCount and
     * getChild call size or get on the lookup result directly, and a missing key yields null.
     */
    private HashMap<AuditChecklist, List<AuditItemJoinedSimpleViewModel>> listHashMap;
    /**
     * Children in offline mode, under the same rule: every header needs a key here.
     */
    HashMap<AuditChecklist, List<AuditItemJoined>> listHashMapFull;

    /**
     * Chosen once in the constructor and never changed, so the adapter reads from only one of the
     * two maps for its whole life.
     */
    private final boolean online;

    public ExpandableListAdapterChecklist(Context context, List<AuditChecklist> listDataHeader, HashMap<AuditChecklist, List<AuditItemJoinedSimpleViewModel>> listHashMap, HashMap<AuditChecklist, List<AuditItemJoined>> listHashMapFull, boolean online) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listHashMap = listHashMap;
        this.listHashMapFull = listHashMapFull;
        this.online = online;
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count is the size of the list stored under the header at groupPosition. A header
        // mapped to an empty list expands to no child rows.
        if (online)
            return this.listHashMap.get(this.listDataHeader.get(groupPosition)).size();
        else
            return this.listHashMapFull.get(this.listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (online)
            return this.listHashMap.get(this.listDataHeader.get(groupPosition)).get(childPosition);
        else
            return this.listHashMapFull.get(this.listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups, since the first child of every group is 0. hasStableIds
        // returns false, so the list view does not treat these ids as identities.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        View rowView = view;

        // A recycled row is reused as it is and only a missing one is inflated. The header text is
        // overwritten on every call, so no stale title survives.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.expandable_row_checklist, null);
        }

        AuditChecklist header = (AuditChecklist) getGroup(groupPosition);

        TextView textViewHeader = rowView.findViewById(R.id.textViewExpandableChecklistHeader);
        textViewHeader.setText(header.getTitle());

        return rowView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        String status = null;
        String title = null;
        View rowView = view;

        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.expandable_row_item, null);
        }

        TextView itemTextView = rowView.findViewById(R.id.textViewExpandableItem);
        ImageView statusImageView = rowView.findViewById(R.id.imgViewExpandableItemStatus);

        // Online children are view models that carry their own title. Offline children wrap an
        // audit item that holds the title. Both supply a status string, which getStatusCode turns
        // into an icon.
        if (online) {
            AuditItemJoinedSimpleViewModel auditItemJoinedSimpleViewModel = (AuditItemJoinedSimpleViewModel) getChild(groupPosition, childPosition);
            title = auditItemJoinedSimpleViewModel.getTitle();
            itemTextView.setText(title);
            status = auditItemJoinedSimpleViewModel.getStatus();
            statusImageView.setImageResource(getStatusCode(status));
        } else {
            AuditItemJoined item = (AuditItemJoined) getChild(groupPosition, childPosition);
            title = item.getAuditItem().getTitle();
            itemTextView.setText(title);
            status = item.getStatus();
            statusImageView.setImageResource(getStatusCode(status));
        }

        return rowView;
    }

    /**
     * Maps a status string to a drawable in two steps: first the string to a digit from 0 to 4,
     * then the digit to an icon. An unknown string keeps -1 and falls to ic_block. For example,
     * "finding" gives 2 and then icon_qms_finding, while "done" gives ic_block. A null status
     * throws NullPointerException, because a switch on a String calls hashCode on it.
     */
    private int getStatusCode(String status) {
        int statusDigit = -1;

        switch (status){
            case "check":
                statusDigit = 0;
                break;
            case "question":
                statusDigit = 1;
                break;
            case "finding":
                statusDigit = 2;
                break;
            case "observation":
                statusDigit = 3;
                break;
            case "na":
                statusDigit = 4;
                break;
        }

        switch (statusDigit) {
            case 0:
                return R.drawable.icon_qms_conformity;
            case 1:
                return R.drawable.icon_qms_question;
            case 2:
                return R.drawable.icon_qms_finding;
            case 3:
                return R.drawable.icon_qms_observation;
            case 4:
                return R.drawable.icon_qms_na;
            default:
                return R.drawable.ic_block;
        }
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so the list view delivers click events for all item rows.
        return true;
    }
}
