/*
 * Backs an ExpandableListView of inspection checklists, each expanding to its inspection items
 * with a title and a status icon. The constructor's online flag selects which of two maps keyed by
 * the header objects supplies the children. Both maps hold InspectionItemJoined values, so
 * getChildView renders either mode the same way: the title comes from the wrapped inspection item
 * and the status string maps to a drawable. Group and child counts, lookups and views all read
 * from the map the flag selects.
 */
package aero.inxelo.icarus.adapters.expandablelist;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.InspectionChecklist;
import aero.inxelo.icarus.model.InspectionItemJoined;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapterChecklistInspections extends BaseExpandableListAdapter {

    private Context context;

    private List<InspectionChecklist> listDataHeader;
    /**
     * Children in online mode. Every header in listDataHeader needs an entry here, because the
     * lookup result is used without a null check.
     */
    private HashMap<InspectionChecklist, List<InspectionItemJoined>> listHashMap;
    /**
     * Children in offline mode, read only when online is false, under the same
     * one-entry-per-header rule.
     */
    private final HashMap<InspectionChecklist, List<InspectionItemJoined>> listHashMapFull;

    private final boolean online;

    public ExpandableListAdapterChecklistInspections(Context context, List<InspectionChecklist> listDataHeader, HashMap<InspectionChecklist, List<InspectionItemJoined>> listHashMap, HashMap<InspectionChecklist, List<InspectionItemJoined>> listHashMapFull, boolean online) {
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
        // The child count is the size of the list stored under this position's header, so an empty
        // list shows a group that expands to nothing.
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
        // Ids are plain positions, so children of different groups share ids. hasStableIds
        // returning false keeps the list view from relying on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        View rowView = view;

        // A null convertView gets a freshly inflated row. Otherwise the recycled row is reused,
        // and its header text is replaced below.
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.expandable_row_checklist, null);
        }

        InspectionChecklist header = (InspectionChecklist) getGroup(groupPosition);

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

        // Both branches cast to InspectionItemJoined because both maps hold that type. The title
        // is read through getInspectionItem, so a joined item without an inspection item throws
        // here.
        if (online) {
            InspectionItemJoined inspectionItemJoined = (InspectionItemJoined) getChild(groupPosition, childPosition);
            title = inspectionItemJoined.getInspectionItem().getTitle();
            itemTextView.setText(title);
            status = inspectionItemJoined.getStatus();
            statusImageView.setImageResource(getStatusCode(status));
        } else {
            InspectionItemJoined item = (InspectionItemJoined) getChild(groupPosition, childPosition);
            title = item.getInspectionItem().getTitle();
            itemTextView.setText(title);
            status = item.getStatus();
            statusImageView.setImageResource(getStatusCode(status));
        }

        return rowView;
    }

    /**
     * Turns a status string into an icon resource through an intermediate digit. "check" gives 0
     * and icon_qms_conformity, while "na" gives 4 and icon_qms_na. Any other string stays at -1
     * and gets ic_block. A null status throws NullPointerException from the String switch.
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
        // All inspection items are selectable, so child clicks reach the list view's listener.
        return true;
    }
}
