/*
 * Lists reports in a fixed report-row layout. It keeps its own reports list and overrides getCount
 * and getItem to read it, so refreshadapter can swap in a new list and redraw without touching the
 * base list passed to super. Each row shows the id sign or a placeholder, the title, the creation
 * date or a not-synced note, the creator's full name and the report type.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.Report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AdapterReport extends ArrayAdapter<Report> {
    Context context;

    List<Report> reports;

    public AdapterReport(Context context, int resource, List<Report> objects) {
        super(context, resource, objects);
        this.context = context;
        reports = objects;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        if (view == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_item_report, null);

        }
        // getCount and getItem read reports, not the base list. A null list gives zero
        // rows and no binding.
        if (reports == null)
            return view;

        Report report = getItem(position);

        if (report != null) {
            TextView idSign = view.findViewById(R.id.textViewListViewReportId);
            // Synced reports show their id sign; unsynced ones show the fixed "none" string.
            idSign.setText("");
            if (report.isSynced()) {
                idSign.setText(report.getReportIdSign());
            }else{
                idSign.setText(context.getResources().getString(R.string.reports_reportIdSign_none));
            }

            TextView title = view.findViewById(R.id.textViewListViewReportTitle);
            // "-" stands in for a null title, so a recycled row never keeps an old title.
            title.setText("-");
            if (report.getTitle() != null) {
                title.setText(report.getTitle());
            }
            TextView date = view.findViewById(R.id.textViewListViewReportDate);

            // The created date is written first and replaced by a red not-synced note for unsynced
            // reports; synced rows reset the default colour so a recycled red row does not carry
            // over.
            date.setText(report.getCreated());
            if (report.isSynced()) {
                date.setTextColor(context.getResources().getColor(R.color.android_default));
            }else{
                date.setText(context.getResources().getString(R.string.reports_not_synced));
                date.setTextColor(context.getResources().getColor(R.color.red));
            }
            TextView creator = view.findViewById(R.id.textViewListViewReportAuthor);
            // getUserCreated() is read with no null check, so every report needs a creator.
            creator.setText(report.getUserCreated().getName() + " " + report.getUserCreated().getSurname());

            TextView type = view.findViewById(R.id.textViewListViewReportType);
            type.setText(report.getReportType());

            TextView status = view.findViewById(R.id.textViewListViewReportStatus);
            // The status line is always blank in this adapter.
            status.setText("");

        }

        return view;
    }


    /**
     * Replaces the list the adapter reads and notifies the list view; the reference is kept as
     * given, and null is accepted and gives zero rows.
     */
    public void refreshadapter(List<Report> objects) {
        reports = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (reports == null) {
            return 0;
        }
        return reports.size();
    }

    @Override
    public Report getItem(int position) {
        if (reports == null) {
            return null;
        }
        // Reads from reports, the same list getCount measures, so positions line up with the shown
        // row count.
        return reports.get(position);
    }
}
