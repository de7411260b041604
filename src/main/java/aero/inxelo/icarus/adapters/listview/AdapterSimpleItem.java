/*
 * Shows report types as single-line rows holding only the type's name, inflating the simple item
 * layout when no row can be reused.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.ReportType;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class AdapterSimpleItem extends ArrayAdapter<ReportType> {
    Context context;
    List<ReportType> reportTypes;

    public AdapterSimpleItem(Context context, int resource, List<ReportType> objects) {
        super(context, resource, objects);
        this.context = context;
        reportTypes = objects;


    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null){
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_item_simple, null);
        }


        // There is no null check here, so every element of the list must be non-null.
        ReportType reportType = getItem(position);

        TextView type = view.findViewById(R.id.txtViewItemSimpleName);
        // The name is set on every call, so a recycled row always shows the current type.
        type.setText(reportType.getName());

        return view;
    }
}
