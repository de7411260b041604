/*
 * Builds personal task rows: description, task id sign, a priority line, a due-date line and a
 * status label whose colour is repeated on a coloured strip. Row views are reused when given, and
 * every field is rewritten on each call. The status text, its colour and the strip are reset
 * before the status cases run. Items come from the base ArrayAdapter list.
 */
package aero.inxelo.icarus.adapters.listview;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.model.TaskPersonal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class AdapterTasks extends ArrayAdapter<TaskPersonal> {
    Context context;
    List<TaskPersonal> tasks;

    public AdapterTasks(Context context, int resource, List<TaskPersonal> objects) {
        super(context, resource, objects);
        this.context = context;
        tasks = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.listview_item_personal_tasks, null);
        }
        // No null check follows, so every task in the list must be non-null.
        TaskPersonal task = getItem(position);


        LinearLayout linear = view.findViewById(R.id.linearLayoutTaskItemColor);
        TextView taskName = view.findViewById(R.id.textViewTaskItemName);
        taskName.setText(task.getDescription());

        TextView taskSignId = view.findViewById(R.id.textViewTaskItemSignId);
        taskSignId.setText(task.getTaskIdSign());

        TextView priority = view.findViewById(R.id.textViewTaskItemPriority);
        // A present priority always shows a "priority: level" line; e.g. code "medium" gives the
        // priority string, ": " and the medium string. An unknown code falls back to the none
        // string, and a null priority leaves the line empty. getCode() must be non-null whenever a
        // priority is set.
        if (task.getTaskPriority() != null) {
            if (task.getTaskPriority().getCode().equals("low")) {
                priority.setText(context.getString(R.string.taks_priority) + ": " + context.getString(R.string.taks_priority_low));
            } else if (task.getTaskPriority().getCode().equals("medium")) {
                priority.setText(context.getString(R.string.taks_priority) + ": " + context.getString(R.string.taks_priority_medium));
            } else if (task.getTaskPriority().getCode().equals("high")) {
                priority.setText(context.getString(R.string.taks_priority) + ": " + context.getString(R.string.taks_priority_high));
            } else {
                priority.setText(context.getString(R.string.taks_priority) + ": " + context.getString(R.string.taks_priority_none));
            }
        } else {
            priority.setText("");
        }

        TextView dueDate = view.findViewById(R.id.textViewTaskItemDueDate);
        String duedate = "";
        if (task.getMeetingIdSign() != null){
            duedate = task.getMeetingIdSign();
        }
        // The line is the due-date label, one space, then getDueDateFormatted().
        dueDate.setText(context.getString(R.string.tasks_personal_due_date) + " " + task.getDueDateFormatted());


        TextView status = view.findViewById(R.id.textViewTaskItemStatus);
        // When the status is null, or its code matches none of the four cases, the row shows no
        // status text and no strip colour, and the text keeps the default colour.
        status.setText("");
        // Copying the description's colour list restores the layout's default text colour, and
        // resource 0 removes the strip's background, before any status case applies its own
        // colour.
        status.setTextColor(taskName.getTextColors());
        linear.setBackgroundResource(0);
        if (task.getTaskStatus() != null) {
            // getCode() is compared without a null check, so a present status needs a code; each
            // matching case sets the text, the text colour and the strip to one colour.
            if (task.getTaskStatus().getCode().equals("assigned")) {
                status.setText(R.string.tasks_personal_status_assigned);
                status.setTextColor(context.getResources().getColor(R.color.darkBlue));
                linear.setBackgroundColor(context.getResources().getColor(R.color.darkBlue));
            } else if (task.getTaskStatus().getCode().equals("in-progress")) {
                status.setText(R.string.tasks_personal_status_inprogress);
                status.setTextColor(context.getResources().getColor(R.color.colorAccent));
                linear.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));

            } else if (task.getTaskStatus().getCode().equals("incompleted")) {
                status.setText(R.string.tasks_personal_status_incompleted);
                status.setTextColor(context.getResources().getColor(R.color.red));
                linear.setBackgroundColor(context.getResources().getColor(R.color.red));

            } else if (task.getTaskStatus().getCode().equals("completed")) {
                status.setText(R.string.tasks_personal_status_completed);
                status.setTextColor(context.getResources().getColor(R.color.green));
                linear.setBackgroundColor(context.getResources().getColor(R.color.green));


            }

        }

        return view;
    }
}
