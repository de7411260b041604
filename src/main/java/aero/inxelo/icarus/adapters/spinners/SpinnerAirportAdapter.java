/*
 * Shows a list of Airport in a spinner, one row per entry labelled with its IATA code, and uses
 * the same row builder for the closed spinner and its drop-down. getPosition maps an Airport back
 * to its index by IATA code, so a caller can preselect the matching entry with an equal but
 * separate object.
 */
package aero.inxelo.icarus.adapters.spinners;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.Airport;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerAirportAdapter extends ArrayAdapter<Airport> {

    public Resources res;
    /**
     * Holds the list passed to the constructor; rows are read from it by position.
     */
    private List<Airport> data;
    private Context context;

    public SpinnerAirportAdapter(Context context, int resourceId, List<Airport> objects) {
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


        // Inflates a row only when no recycled view is handed in.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_language_item, null);
        }

        // Get each Model object from Arraylist
        Airport currentAirport = data.get(position);

        // A null entry keeps whatever label the row already has.
        if (currentAirport != null) {
            TextView name = convertView.findViewById(R.id.spinnerLanguageName);
            name.setText(currentAirport.getIata());

        }


        return convertView;
    }

    /**
     * Returns the index of the first entry after position 0 whose IATA code matches, else 0; a
     * null value also gives 0. With codes X, Y, Z, looking up Y gives 1, and looking up X or an
     * absent code gives 0.
     */
    public int getPosition(Airport value) {
        if (value == null) {
            return 0;
        } else {
            for (int i = 1; i < data.size(); i++) {
                if (value.getIata().equals(data.get(i).getIata())) {
                    return i;
                }
            }
            return 0;
        }
    }
}
