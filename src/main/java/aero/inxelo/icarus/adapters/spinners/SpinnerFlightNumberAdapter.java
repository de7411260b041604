/*
 * Shows a list of FlightNumber in a spinner, one row per entry labelled with its name, using the
 * same row builder for the closed spinner and its drop-down. getPosition maps a FlightNumber back
 * to its index by name so a matching entry can be preselected.
 */
package aero.inxelo.icarus.adapters.spinners;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.FlightNumber;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerFlightNumberAdapter extends ArrayAdapter<FlightNumber> {

    public Resources res;
    /**
     * Holds the list passed to the constructor; rows are read from it by position.
     */
    private List<FlightNumber> data;
    private Context context;

    public SpinnerFlightNumberAdapter(Context context, int resourceId, List<FlightNumber> objects) {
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

    public View getCustomView(int position, View convertView, ViewGroup parent) {


        // Inflates a row only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_language_item, null);
        }

        // Get each Model object from Arraylist
        FlightNumber currentFlightNumber = data.get(position);

        // A null entry leaves the label of the inflated or recycled row unchanged.
        if (currentFlightNumber != null) {
            TextView name = convertView.findViewById(R.id.spinnerLanguageName);
            name.setText(currentFlightNumber.getName());

        }


        return convertView;
    }

    /**
     * Returns the index of the first entry after position 0 whose name equals the given one, else
     * 0; a null value gives 0 too. With names F1, F2, F3, looking up F3 gives 2, and looking up F1
     * gives 0 through the fallback.
     */
    public int getPosition(FlightNumber value) {
        if (value == null) {
            return 0;
        } else {
            for (int i = 1; i < data.size(); i++) {
                if (value.getName().equals(data.get(i).getName())) {
                    return i;
                }
            }
            return 0;
        }
    }
}
