/*
 * Turns Inspection objects into list rows using a caller-chosen layout, with the row's lower part
 * set by the online flag passed at construction. Online rows show the scheduled date and a status
 * label whose text and colour come from the inspection status code. Offline rows show a sync icon
 * and a synced or not-synced label. A row is inflated only when no recycled view is given; id
 * sign, title and status are rebound on every call.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.Inspection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class AdapterQMSInspections extends ArrayAdapter<Inspection> {

    Context context;

    List<Inspection> inspections;

    /**
     * Final, so the row layout and the online or offline mode cannot change after construction.
     */
    private final int resource;
    /**
     * Online mode needs a date view in the layout; offline mode needs the sync image view.
     */
    private final boolean online;

    public AdapterQMSInspections(Context context, int resource, List<Inspection> objects, boolean online) {
        super(context, resource, objects);
        this.context = context;
        inspections = objects;
        this.resource = resource;
        this.online = online;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent drops the root's XML layout parameters; recycled views
            // skip inflation.
            view = inflater.inflate(resource, null);
        }
        Inspection inspection = getItem(position);
        if (inspection != null) {

            TextView idSign = view.findViewById(R.id.textViewListViewQMSId);
            idSign.setText(inspection.getInspectionIdSign());

            TextView name = view.findViewById(R.id.textViewListViewQMSTitle);
            name.setText(inspection.getTitle());

            TextView statusText = view.findViewById(R.id.textViewListViewQMSStatus);
            if (online) {
                TextView date = view.findViewById(R.id.textViewListViewQMSDate);
                date.setText(inspection.getScheduledDate());

                // getInspectionStatus() must be non-null for every inspection shown online. The
                // text is cleared first, so a recycled row shows no earlier status when the code
                // is null or unknown.
                statusText.setText("");
                String code = inspection.getInspectionStatus().getCode();
                // Each known code sets colour and text together, e.g. "completed-findings" gives
                // red and the completed-open label. Matching is exact and case-sensitive, and an
                // unknown code only sets black over the cleared text.
                if (code != null) {
                    if (code.equals("scheduled")) {
                        statusText.setTextColor(context.getResources().getColor(R.color.black));
                        statusText.setText(R.string.qms_status_scheduled);
                    } else if (code.equals("in-progress")) {
                        statusText.setTextColor(context.getResources().getColor(R.color.colorAccent));
                        statusText.setText(R.string.qms_status_inprogress);
                    } else if (code.equals("completed-findings")) {
                        statusText.setTextColor(context.getResources().getColor(R.color.red));
                        statusText.setText(R.string.qms_status_completed_open);
                    } else if (code.equals("completed-finished")) {
                        statusText.setTextColor(context.getResources().getColor(R.color.green));
                        statusText.setText(R.string.qms_status_completed_findings);
                    } else {
                        statusText.setTextColor(context.getResources().getColor(R.color.black));
                    }
                }

            } else {
                ImageView imageViewSync = view
                        .findViewById(R.id.imageViewSyncLogo);
                // Icon, text colour and label all follow isSynced(), so a recycled row always has
                // all three rewritten.
                if (inspection.isSynced()) {
                    imageViewSync.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_synchronize_success));
                    statusText.setTextColor(getContext().getResources().getColor(R.color.green));
                    statusText.setText(R.string.qms_status_offline_synced);
                } else {
                    imageViewSync.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icon_synchronize));
                    statusText.setTextColor(getContext().getResources().getColor(R.color.darkBlue));
                    statusText.setText(R.string.qms_status_offline_notSynced);
                }

            }

        }
        return view;
    }

}
