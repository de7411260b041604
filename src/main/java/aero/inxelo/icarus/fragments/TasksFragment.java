/*
 * Fetches the first page of tasks assigned to the stored user and shows them in a list, where
 * tapping a row opens the task details screen with the task's fields passed as extras.
 * onViewCreated reads the access token and user id from the default preferences, builds the
 * service and queues the request through initData. The reply either swaps a no-content view into
 * the frame or puts the ListView back with a new adapter. alreadyCreated is set by the first
 * reply, so onResume fetches again only after that, and the newest loading dialog is kept in a
 * field so onDestroyView can close it.
 */
package aero.inxelo.icarus.fragments;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.TaskItemDetailsActivity;
import aero.inxelo.icarus.adapters.listview.AdapterTasks;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.TaskPersonal;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.service.TaskItemService;
import aero.inxelo.icarus.viewmodel.RequestPaginationViewModel;
import aero.inxelo.icarus.viewmodel.TaskFilterViewModel;
import aero.inxelo.icarus.viewmodel.TaskPaginationFilterViewModel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TasksFragment extends Fragment {

    private TaskItemService taskItemService;

    private String accessToken;
    /**
     * Read from preferences and sent as the only user in the task filter, so only that user's
     * tasks are asked for.
     */
    private String userId;

    private FrameLayout parentView;
    private ListView listView;

    /**
     * Null until a reply arrives; row taps index it by position.
     */
    private ArrayList<TaskPersonal> listOfTasks;

    /** The loading dialog shown last, closed with the view when no reply came before. */
    private ProgressDialog progressDialog;

    /**
     * Set on the first reply; until then onResume does not start a second request alongside the
     * one from onViewCreated.
     */
    private boolean alreadyCreated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (container != null) {
            container.removeAllViews();
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_tasks, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.menu_tasks);

        parentView = view.findViewById(R.id.frameLayoutTasks);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        accessToken = pref.getString(Consts.preferencesAccessToken, "");
        userId = pref.getString(Consts.preferencesUserId, "");

        // Retrofit service from the shared API client, used by initData.
        taskItemService = ApiClient.getApiClient().create(TaskItemService.class);

        listView = view.findViewById(R.id.listViewTasks);

        initData();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {

                // Row position indexes the list the adapter was built from.
                TaskPersonal task = listOfTasks.get(position);
                Intent intent = new Intent(getActivity(), TaskItemDetailsActivity.class);
                intent.putExtra("taskItemId", task.getTaskItemId());
                intent.putExtra("taskIdSign", task.getTaskIdSign());
                // Priority and status may be missing; an empty string is sent then instead of
                // their code.
                intent.putExtra("priority", task.getTaskPriority()!=null ? task.getTaskPriority().getCode() : "");
                intent.putExtra("taskStatusCode", task.getTaskStatus()!=null ? task.getTaskStatus().getCode() : "");
                intent.putExtra("dueDate", task.getDueDateFormatted());
                intent.putExtra("closedOn", task.getClosedOnDateFormatted());
                intent.putExtra("description", task.getDescription());
                intent.putExtra("actionsTaken", task.getActionsTaken());

                getActivity().startActivity(intent);
            }
        });
    }

    private void initData() {

        // The dialog is also stored in the field so onDestroyView can close the latest one.
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();
        this.progressDialog = progressDialog;

        User user = new User();
        user.setUserId(userId);

        // The filter holds a single user, the one whose id came from preferences.
        TaskFilterViewModel filters = new TaskFilterViewModel();
        filters.getUsers().add(user);

        TaskPaginationFilterViewModel pagingFilters = new TaskPaginationFilterViewModel();
        pagingFilters.setFilters(filters);
        // Only this one pagination request is made; no later page is fetched from this class.
        pagingFilters.setPagination(new RequestPaginationViewModel(0, 25));

        taskItemService.getAll(pagingFilters, accessToken).enqueue(new Callback<ArrayList<TaskPersonal>>() {

            @Override
            public void onResponse(Call<ArrayList<TaskPersonal>> call, Response<ArrayList<TaskPersonal>> response) {
                // The dialog is closed before the isAdded check, so it closes even when the
                // fragment has left the screen.
                progressDialog.dismiss();
                // The user may have left the screen while the request was under way.
                if (!isAdded()) {
                    return;
                }

                // From here on each onResume reloads the tasks.
                alreadyCreated = true;
                listOfTasks = response.body();

                // A null body, such as from an error response, is shown the same way as an empty
                // list.
                if (listOfTasks == null || listOfTasks.size() == 0) {
                    // Inflated with no parent because it is added to parentView by hand below.
                    View view = getLayoutInflater().inflate(R.layout.layout_none_content, null);
                    TextView title = view.findViewById(R.id.textViewNoContent);
                    title.setText(R.string.tasks_no_content);

                    parentView.removeAllViews();
                    parentView.addView(view);
                } else {
                    // An earlier empty reply may have replaced the ListView, so it is put back.
                    parentView.removeAllViews();
                    parentView.addView(listView);
                    AdapterTasks adapterTasks = new AdapterTasks(getActivity(), R.layout.listview_item_personal_tasks, listOfTasks);
                    listView.setAdapter(adapterTasks);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<TaskPersonal>> call, Throwable t) {
                // On failure the dialog is closed and a short error toast is shown.
                progressDialog.dismiss();
                System.out.println("Error");
                // The toast needs a context, which exists only while the fragment is attached.
                if (isAdded()) {
                    Toast.makeText(getContext(), getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped on the first resume, since onViewCreated has just queued the same request.
        if (alreadyCreated) {
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes a dialog still open when the view goes away; dismissing an already closed dialog
        // does nothing.
        progressDialog.dismiss();
    }
}
