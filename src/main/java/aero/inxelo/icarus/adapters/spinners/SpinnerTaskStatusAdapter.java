/*
 * Shows TaskStatus entries in a spinner, turning each status code into a localized label taken
 * from string resources. The closed spinner and its drop-down share getCustomView. getPosition
 * maps a TaskStatus back to its index by comparing codes, so a status loaded elsewhere can be
 * preselected.
 */
package aero.inxelo.icarus.adapters.spinners;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.TaskStatus;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class SpinnerTaskStatusAdapter extends ArrayAdapter<TaskStatus> {

    public Resources res;
    /**
     * Holds the list passed to the constructor; rows are read from it by position.
     */
    private List<TaskStatus> data;
    private Context context;

    public SpinnerTaskStatusAdapter(Context context, int resourceId, List<TaskStatus> objects) {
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


        // Inflates a row only when no recycled view is available.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.spinner_language_item, null);
        }

        // Get each Model object from Arraylist
        TaskStatus currentTaskStatus = data.get(position);

        // A null entry keeps the label of the inflated or recycled row.
        if (currentTaskStatus != null) {
            TextView name = convertView.findViewById(R.id.spinnerLanguageName);

            // Only the codes "assigned", "in-progress", "incompleted" and "completed" set a label,
            // and each match is exact and case-sensitive. Any other code leaves the text the view
            // already holds, which for a recycled row is the previous entry's label.
            if (currentTaskStatus.getCode().equals("assigned"))
                name.setText(context.getString(R.string.tasks_personal_status_assigned));
            else if (currentTaskStatus.getCode().equals("in-progress"))
                name.setText(context.getString(R.string.tasks_personal_status_inprogress));
            else if (currentTaskStatus.getCode().equals("incompleted"))
                name.setText(context.getString(R.string.tasks_personal_status_incompleted));
            else if (currentTaskStatus.getCode().equals("completed"))
                name.setText(context.getString(R.string.tasks_personal_status_completed));


        }


        return convertView;
    }

    /**
     * Returns the index of the first entry after position 0 whose code equals the given one, else
     * 0; a null value also gives 0. With codes assigned, in-progress, completed, looking up
     * completed gives 2, and looking up assigned gives 0 through the fallback.
     */
    public int getPosition(TaskStatus value) {
        if (value == null) {
            return 0;
        } else {
            for (int i = 1; i < data.size(); i++) {
                if (value.getCode().equals(data.get(i).getCode())) {
                    return i;
                }
            }
            return 0;
        }
    }
}
