/*
 * Builds auditor rows in the shared team layout, showing the user's full name and role name; items
 * are read through the base ArrayAdapter list given to the constructor.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.viewmodel.QMSAuditorsWrapper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AdapterAuditors extends ArrayAdapter<QMSAuditorsWrapper> {

    Context context;
    List<QMSAuditorsWrapper> auditors;

    public AdapterAuditors(Context context, int resource, List<QMSAuditorsWrapper> objects) {
        super(context, resource, objects);
        this.context = context;
        auditors = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_item_teams, null);
        }

        QMSAuditorsWrapper auditor = getItem(position);
        if (auditor != null) {

            TextView teamName = view.findViewById(R.id.textViewListViewTeamName);
            // Name and surname are joined with one space; getUser() must be non-null, and a null
            // part appears as the text "null".
            teamName.setText(auditor.getUser().getName() + " " + auditor.getUser().getSurname());

            TextView teamRole = view.findViewById(R.id.textViewListViewTeamRole);
            // An empty role on null stops a recycled row from showing a previous auditor's role.
            if (auditor.getRoleName() != null) {
                teamRole.setText(auditor.getRoleName());
            } else {
                teamRole.setText("");
            }
        }

        return view;
    }
}
