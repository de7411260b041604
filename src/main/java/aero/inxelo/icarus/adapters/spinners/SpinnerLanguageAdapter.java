/*
 * Shows a list of Language in a spinner, one row per entry labelled with its name. The closed
 * spinner and its drop-down share getCustomView, so they render alike.
 */
package aero.inxelo.icarus.adapters.spinners;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.Language;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerLanguageAdapter extends ArrayAdapter<Language> {

    public Resources res;
    /**
     * Holds the list passed to the constructor; rows are read from it by position.
     */
    private List<Language> data;
    private Context context;

    public SpinnerLanguageAdapter(Context context, int resourceId, List<Language> objects) {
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


        // Inflates a row only when no recycled view is supplied.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_language_item, null);
        }

        // Get each Model object from Arraylist
        Language currentLanguage = data.get(position);

        TextView name = convertView.findViewById(R.id.spinnerLanguageName);
        name.setText(currentLanguage.getName());

        return convertView;
    }
}
