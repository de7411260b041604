/*
 * Shows plain strings in a spinner, one row per string, with the string itself as the label. The
 * closed spinner and its drop-down share getCustomView, so both use the same row layout.
 */
package aero.inxelo.icarus.adapters.spinners;

import aero.inxelo.icarus.R;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerStringAdapter extends ArrayAdapter<String> {

    public Resources res;
    /**
     * Holds the list passed to the constructor; rows are read from it by position.
     */
    private List<String> data;
    private Context context;

    public SpinnerStringAdapter(Context context, int resourceId, List<String> objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.data = objects;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Builds the view for a single row
    public View getCustomView(int position, View convertView, ViewGroup parent) {


        // Inflates a row only when the spinner hands in no recycled view.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_language_item, null);
        }

        // Get each item from the list
        String currentItem = data.get(position);

        TextView name = convertView.findViewById(R.id.spinnerLanguageName);
        // Each string is shown as is, with no lookup or formatting.
        name.setText(currentItem);

        return convertView;
    }
}
