/*
 * Shows one task item passed in through intent extras, lets the user pick a new status and edit
 * the actions taken, and sends the change to the server. onCreate copies the extras into the views
 * and builds a TaskPersonal holding only the item id and description. It also preselects the
 * spinner entry whose code equals the incoming status code. Pressing submit runs updateTaskItem,
 * which adds the chosen status and the edited text to that object and sends it through the
 * Retrofit TaskItemService with the stored access token. The screen closes only after a successful
 * reply.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.spinners.SpinnerTaskStatusAdapter;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.model.TaskPersonal;
import aero.inxelo.icarus.model.TaskStatus;
import aero.inxelo.icarus.service.TaskItemService;
import aero.inxelo.icarus.utilities.TaskStatusUtil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskItemDetailsActivity extends AppCompatActivity {

    private String  accessToken;
    private String  taskItemId;
    /**
     * Request body built in onCreate and reused on every submit; id and description stay as set,
     * while status and actions taken are overwritten each time.
     */
    private TaskPersonal task;

    private TaskStatusUtil taskStatusUtil;


    private String msgUserJoinedId;

    private Spinner spinner;

    private LinearLayout layoutMsgAccepted;
    private TextView                    textViewMsgAccepted;
    private Button                      btnSubmit;
    private CheckBox                    checkboxAccept;

    private EditText editTextActionTaken;

    private TaskItemService taskItemService;
    private String taskIdSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_item_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Empty string when no token was saved; it is sent unchanged with the update call.
        accessToken                         = sharedPreferences.getString("access_token", "");

        taskItemService = ApiClient.getApiClient().create(TaskItemService.class);

        Intent intent = getIntent();

        // getExtras is dereferenced directly, so this screen must be started with an extras
        // bundle.
        taskItemId = intent.getExtras().getString("taskItemId");
        taskIdSign = intent.getExtras().getString("taskIdSign");

        String description  = intent.getExtras().getString("description");
        String priority     = intent.getExtras().getString("priority");
        String createdBy    = intent.getExtras().getString("createdBy");
        String closedOn     = intent.getExtras().getString("closedOn");
        String dueDate      = intent.getExtras().getString("dueDate");
        String taskStatus   = intent.getExtras().getString("taskStatusCode");
        String actionTaken  = intent.getExtras().getString("actionsTaken");

        task = new TaskPersonal();
        task.setTaskItemId(taskItemId);
        task.setDescription(description);

        // The action bar title shows the taskIdSign extra rather than the description.
        setTitle(taskIdSign);

        ((TextView) findViewById(R.id.txtViewTaskItemDetailsDescription)).setText(description);
        ((TextView) findViewById(R.id.txtViewTaskItemDetailsDueDate)).setText(dueDate);
        ((TextView) findViewById(R.id.txtViewTaskItemDetailsClosedOn)).setText(closedOn);
        ((TextView) findViewById(R.id.txtViewTaskItemDetailsCreatedBy)).setText(createdBy);
        ((TextView) findViewById(R.id.txtViewTaskItemDetailsPriority)).setText(priority);

        spinner         = findViewById(R.id.spinnerTaskStatus);
        editTextActionTaken = findViewById(R.id.input_taskItem_actionTaken);
        btnSubmit      = findViewById(R.id.btnTaskItemSubmit);
        editTextActionTaken.setText(actionTaken);

        taskStatusUtil = new TaskStatusUtil();

        SpinnerTaskStatusAdapter spinnerTaskStatusAdapter = new SpinnerTaskStatusAdapter(this, R.layout.spinner_language_item, taskStatusUtil.getTaskStatusList());
        spinner.setAdapter(spinnerTaskStatusAdapter);

        // Stays 0, the first status, when no code matches, for example when the status extra is
        // missing (a null never equals a code) or holds an unknown code.
        int spinnerPosition = 0;

        for (int i = 0; i < taskStatusUtil.getTaskStatusList().size(); i++){
            if(taskStatusUtil.getTaskStatusList().get(i).getCode().equals(taskStatus)){
                spinnerPosition = i;
                break;
            }
        }
        spinner.setSelection(spinnerPosition);

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateTaskItem();
            }
        });
    }

    private void updateTaskItem() {

        final ProgressDialog progressDialog = new ProgressDialog(this,
                R.style.AppTheme_Dark_Dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.show();

        // Indexes the list the adapter was built from, which relies on getTaskStatusList returning
        // its entries in the same order each time.
        TaskStatus taskStatus     = taskStatusUtil.getTaskStatusList().get(spinner.getSelectedItemPosition());

        task.setTaskStatus(taskStatus);
        task.setActionsTaken(editTextActionTaken.getText().toString());

        Call<TaskPersonal> call = taskItemService.update(task, accessToken);

        // Runs asynchronously; the progress dialog stays up until one of the two callbacks
        // dismisses it.
        call.enqueue(new Callback<TaskPersonal>() {
            @Override
            public void onResponse(Call<TaskPersonal> call, Response<TaskPersonal> response) {
                // Retrofit calls onResponse for every HTTP reply, error statuses included, so the
                // screen closes only when the server accepted the update.
                progressDialog.dismiss();
                if (!response.isSuccessful()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.qms_save_failure),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                finish();
            }

            @Override
            public void onFailure(Call<TaskPersonal> call, Throwable t) {
                System.out.println("Error");
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.qms_save_failure),
                        Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // The up arrow closes the screen without sending any pending edits.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
