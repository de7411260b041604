/*
 * Builds list rows for audit-team auditees: getView reuses a recycled row or inflates the team
 * layout, then fills a name line from the wrapped user and a role line from the wrapper. Rows come
 * from the base ArrayAdapter list given to the constructor, so getItem and getCount follow that
 * list.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.viewmodel.QMSAuditeesWrapper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Auditee rows use the same layout as AdapterAuditors, with name and role right-aligned. The
 * constructor's resource is not used for inflation.
 */
public class AdapterAuditees extends ArrayAdapter<QMSAuditeesWrapper> {

    Context context;
    List<QMSAuditeesWrapper> auditees;

    public AdapterAuditees(Context context, int resource, List<QMSAuditeesWrapper> objects) {
        super(context, resource, objects);
        this.context = context;
        auditees = objects;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The layout is inflated with a null parent, so its root layout parameters are not
        // applied; recycled rows skip this step.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_item_teams, null);

        }

        QMSAuditeesWrapper auditee = getItem(position);
        if (auditee != null) {
            TextView team = view.findViewById(R.id.textViewListViewTeamName);
            // getUser() is read with no null check, so every auditee needs a user; a null name
            // part shows as the text "null".
            team.setText(auditee.getUser().getName() + " " + auditee.getUser().getSurname());
            team.setGravity(Gravity.RIGHT);

            TextView role = view.findViewById(R.id.textViewListViewTeamRole);
            role.setGravity(Gravity.RIGHT);
            // A null role clears the text, so a recycled row never keeps another auditee's role.
            if (auditee.getRoleName() != null) {
                role.setText(auditee.getRoleName());
            } else {
                role.setText("");
            }
        }
        return view;
    }
}
