/*
 * Shows QMSItemFindingWrapper entries in a spinner, each row carrying the entry's name and an icon
 * picked from its code. Both the closed spinner and its drop-down are built by getCustomView, so
 * they match. The icon is chosen by exact string comparison on the code, and any code outside the
 * known set gets a fallback icon.
 */
package aero.inxelo.icarus.adapters.spinners;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.viewmodel.QMSItemFindingWrapper;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class SpinnerFindingAdapter extends ArrayAdapter<QMSItemFindingWrapper> {

    public Resources res;
    /**
     * Holds the list passed to the constructor; rows are read from it by position.
     */
    private List<QMSItemFindingWrapper> data;
    private Context context;

    public SpinnerFindingAdapter(Context context, int resourceId, List<QMSItemFindingWrapper> objects) {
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


        // Inflates a new row only when the spinner does not hand in a recycled one.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_finding_item, null);
        }

        // Get each Model object from Arraylist
        QMSItemFindingWrapper currentFinding = data.get(position);

        TextView name = convertView.findViewById(R.id.spinnerFindingName);
        name.setText(currentFinding.getName());

        ImageView icon = convertView.findViewById(R.id.spinnerFindingIcon);

        // The match is exact and case-sensitive: "question", "finding", "na", "check" and
        // "observation" each get their own icon. Every branch sets an image, so a recycled row
        // never keeps the icon of the entry it showed before. Any other code, for example "Check",
        // falls to the default icon.
        switch (currentFinding.getCode()) {
            case "question":
                icon.setImageResource(R.drawable.icon_qms_question);
                break;
            case "finding":
                icon.setImageResource(R.drawable.icon_qms_finding);
                break;
            case "na":
                icon.setImageResource(R.drawable.icon_qms_na);
                break;
            case "check":
                icon.setImageResource(R.drawable.icon_qms_conformity);
                break;
            case "observation":
                icon.setImageResource(R.drawable.icon_qms_observation);
                break;
            default:
                icon.setImageResource(R.drawable.ic_block);
                break;
        }


        return convertView;
    }
}
