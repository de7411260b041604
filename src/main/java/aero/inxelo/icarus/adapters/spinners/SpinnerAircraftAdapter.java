/*
 * Shows a list of Aircraft in a spinner, one row per entry labelled with its registration. The
 * closed spinner and its drop-down share one row builder, getCustomView, so both look the same.
 * getPosition turns an Aircraft back into a list index by comparing registrations, so a caller can
 * preselect an entry even when it holds a different object from the one in the list.
 */
package aero.inxelo.icarus.adapters.spinners;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.Aircraft;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerAircraftAdapter extends ArrayAdapter<Aircraft> {

    public Resources res;
    /**
     * Holds the list passed to the constructor; each row is read from it by position.
     */
    private List<Aircraft> data;
    private Context context;

    public SpinnerAircraftAdapter(Context context, int resourceId, List<Aircraft> objects) {
        super(context, resourceId, objects);
        this.context = context;
        this.data = objects;
    }

    /**
     * Drop-down rows and the selected view both come from getCustomView.
     */
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Builds the view for a single row
    public View getCustomView(int position, View convertView, ViewGroup parent) {


        // Reuses a recycled row when the spinner offers one and inflates a new one only when it
        // does not.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_language_item, null);
        }

        // Get each Model object from Arraylist
        Aircraft currentAircraft = data.get(position);

        // A null entry leaves the label as the inflated or recycled row already shows it.
        if (currentAircraft != null) {
            TextView name = convertView.findViewById(R.id.spinnerLanguageName);
            name.setText(currentAircraft.getRegistration());

        }


        return convertView;
    }

    /**
     * Returns the index of the first later entry whose registration equals the given one, or 0 for
     * null or no match. Index 0 is never compared because 0 is the fallback anyway: with
     * registrations A, B, C, looking up C gives 2, and looking up A or Z gives 0.
     */
    public int getPosition(Aircraft value) {
        if (value == null) {
            return 0;
        } else {
            for (int i = 1; i < data.size(); i++) {
                if (value.getRegistration().equals(data.get(i).getRegistration())) {
                    return i;
                }
            }
            return 0;
        }
    }
}
