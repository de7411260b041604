/*
 * Exercises the tasks section of the main screen against a stub backend that setUp starts and
 * tearDown stops around every test. openTasks logs a user in, builds MainActivity through its full
 * start and switches the drawer to tasks. It fills the controller and main fields that the other
 * helpers and assertions read, so it must run first in each test. Reloads are forced by pausing
 * and resuming the controller, and details screens are taken from the main screen with
 * Backend.next.
 */
package aero.inxelo.icarus;

import aero.inxelo.icarus.activities.TaskItemDetailsActivity;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.fragments.TasksFragment;
import aero.inxelo.icarus.model.TaskPersonal;
import aero.inxelo.icarus.model.TaskStatus;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    private StubBackend server;
    /**
     * Kept so tests can pause and resume the main screen, which makes the tasks screen ask the
     * backend again.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void openTasks(String username, String password) {
        Backend.loginAs("demo-1234", username, password);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        Backend.section(main, R.id.nav_tasks);
    }

    /**
     * The null check comes first because the list view exists before the reply sets its adapter,
     * and calling getAdapter on a missing view would throw inside the condition.
     */
    private ListView waitForList() {
        Backend.waitFor(() -> main.findViewById(R.id.listViewTasks) != null
                && ((ListView) main.findViewById(R.id.listViewTasks)).getAdapter() != null);
        return main.findViewById(R.id.listViewTasks);
    }

    /**
     * Reads a row's label; it fails with a cast error if the id is not a TextView, and with a null
     * error if the row lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsMyTasksWithTheirStatusColour() {
        openTasks("demo.pilot", "pilot123");
        ListView list = waitForList();
        assertEquals(4, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Update the de-icing procedure in the operations manual", text(row, R.id.textViewTaskItemName));
        assertEquals("TSK-DEMO-0001", text(row, R.id.textViewTaskItemSignId));
        assertEquals("Priority: High", text(row, R.id.textViewTaskItemPriority));
        assertEquals("Due 2024-06-15", text(row, R.id.textViewTaskItemDueDate));
        assertEquals("Assigned", text(row, R.id.textViewTaskItemStatus));
        // Compared as resolved colour ints, so the row must use exactly the dark blue resource for
        // an assigned task.
        assertEquals(main.getResources().getColor(R.color.darkBlue),
                ((TextView) row.findViewById(R.id.textViewTaskItemStatus)).getCurrentTextColor());

        // A task without a status, shown in the recycled row, keeps nothing of the assigned one.
        ((TaskPersonal) list.getAdapter().getItem(1)).setTaskStatus(null);
        // Passing the first row back in as convertView takes the recycling path. The status text
        // must be emptied and the colour strip's background removed, not left over from row 0.
        View recycled = list.getAdapter().getView(1, row, list);
        assertEquals("", text(recycled, R.id.textViewTaskItemStatus));
        assertNull(recycled.findViewById(R.id.linearLayoutTaskItemColor).getBackground());
    }

    @Test
    public void withoutTasksTheEmptyTextShows() {
        openTasks("demo.auditor", "auditor123");
        Backend.waitFor(() -> main.findViewById(R.id.textViewNoContent) != null);
        assertEquals("No tasks.", ((TextView) main.findViewById(R.id.textViewNoContent)).getText().toString());
        // The frame holds only the empty-text view, so no list is added beside it.
        assertEquals(1, ((FrameLayout) main.findViewById(R.id.frameLayoutTasks)).getChildCount());
    }

    @Test
    public void tasksGivenAfterAnEmptyFetchShowOnReturn() throws Exception {
        openTasks("demo.auditor", "auditor123");
        Backend.waitFor(() -> main.findViewById(R.id.textViewNoContent) != null);
        // Meanwhile the pilot's tasks are given to this user: the screen now asks for them.
        Field userId = TasksFragment.class.getDeclaredField("userId");
        // The field is private, so reflection opens it; the fragment in content_frame is the tasks
        // fragment that openTasks showed.
        userId.setAccessible(true);
        userId.set(main.getSupportFragmentManager().findFragmentById(R.id.content_frame), "demo-u1");

        controller.pause().resume();
        // The empty text leaving the frame marks the arrival of the reply with the four tasks.
        Backend.waitFor(() -> main.findViewById(R.id.textViewNoContent) == null);
        assertEquals(4, waitForList().getAdapter().getCount());
    }

    @Test
    public void leavingWhileTheTasksLoadDoesNotCrash() {
        openTasks("demo.pilot", "pilot123");
        // Runs the drawer's fragment transaction now, so the tasks request and its loading dialog
        // exist before they are cancelled.
        main.getSupportFragmentManager().executePendingTransactions();
        // Back closes the loading dialog and another section is picked before the reply comes.
        ShadowDialog.getLatestDialog().cancel();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_profile));
        main.getSupportFragmentManager().executePendingTransactions();

        // Waits until OkHttp has no calls in flight, so the tasks reply has come back to the
        // screen that was left. The idle then runs anything the reply posted; a crash there fails
        // the test.
        Backend.waitFor(() -> ((OkHttpClient) ApiClient.getApiClient().callFactory()).dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(main.findViewById(R.id.listViewTasks));
    }

    @Test
    public void aRefusedUpdateKeepsTheTaskOpenAndSaysSo() {
        openTasks("demo.pilot", "pilot123");
        waitForList().performItemClick(null, 0, 0);
        // Written after the list has loaded with a good token and before the details screen is
        // taken, so only the update carries the bad token.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putString("access_token", "expired").commit();
        TaskItemDetailsActivity details = Backend.next(main);
        Backend.click(details, R.id.btnTaskItemSubmit);

        // Ends on either outcome, so a wrong finish fails the assertions below instead of stalling
        // the wait.
        Backend.waitFor(() -> details.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Saving failed.", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
    }

    @Test
    public void updateSendsStatusAndActionsAndTheListShowsIt() {
        openTasks("demo.pilot", "pilot123");
        ListView list = waitForList();
        list.performItemClick(null, 0, 0);
        TaskItemDetailsActivity details = Backend.next(main);
        ((Spinner) details.findViewById(R.id.spinnerTaskStatus)).setSelection(3);
        ((EditText) details.findViewById(R.id.input_taskItem_actionTaken)).setText("Manual revised.");
        // Spinner position 3 is the completed status, as the code "completed" read from the
        // reopened screen below confirms.
        Backend.click(details, R.id.btnTaskItemSubmit);
        Backend.waitFor(details::isFinishing);

        controller.pause().resume();
        // The row is rebuilt from the adapter on each check so the wait sees reloaded data; both
        // the count of 4 and the status text must match before going on.
        Backend.waitFor(() -> list.getAdapter().getCount() == 4
                && text(list.getAdapter().getView(0, null, list), R.id.textViewTaskItemStatus).equals("Completed"));

        list.performItemClick(null, 0, 0);
        TaskItemDetailsActivity again = Backend.next(main);
        assertEquals("completed", ((TaskStatus) ((Spinner) again.findViewById(R.id.spinnerTaskStatus)).getSelectedItem()).getCode());
        // The reopened screen reads back both the chosen status and the action text, so the
        // backend stored both.
        assertEquals("Manual revised.", ((EditText) again.findViewById(R.id.input_taskItem_actionTaken)).getText().toString());
    }
}
