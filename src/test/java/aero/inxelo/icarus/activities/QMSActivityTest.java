/*
 * Drives the audit and inspection screens end to end, logged in as an auditor against a stub
 * backend that is restarted for every test. The helpers chain together. openList gives the list
 * screen, clickRow the intent a row asks for, details builds the details screen from that intent,
 * page and clickItem reach the checklist, and question builds the question screen. answer, save,
 * yes and confirm press menu actions and answer the dialogs they raise. Tab 0 of the list shows
 * what the backend returns and tab 1 shows the copies on the device, so downloads, offline
 * answers, syncs and deletes are all checked through tab 1. Several tests stop the server partway
 * to show which steps need it.
 */
package aero.inxelo.icarus.activities;

import aero.inxelo.icarus.Backend;
import aero.inxelo.icarus.MainActivity;
import aero.inxelo.icarus.R;
import aero.inxelo.icarus.adapters.pagers.AdapterPager;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.AuditItemJoined;
import aero.inxelo.icarus.model.InspectionItemJoined;
import aero.inxelo.icarus.offline.OfflineManagerAudits;
import aero.inxelo.icarus.service.AuditItemJoinedService;
import aero.inxelo.icarus.service.InspectionItemJoinedService;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Audits and inspections through the QMS screens, online against the in-process backend and
 * offline from the copies on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class QMSActivityTest {

    /**
     * Some tests stop it partway to cut the backend off from the following steps.
     */
    private StubBackend server;

    @Before
    public void setUp() {
        server = Backend.start();
        Backend.loginAs("demo-1234", "demo.auditor", "auditor123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Picks QMS in the drawer and presses the audits or inspections button. */
    private QMSActivity openList(int button) {
        // Each call builds a fresh main screen, so one test can open both lists, as
        // detailsTellAFailedLoad does.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Backend.section(main, R.id.nav_qms);
        shadowOf(Looper.getMainLooper()).idle();
        // The button pressed picks audits or inspections; the list screen it starts is the one
        // Backend.next returns.
        Backend.click(main, button);
        QMSActivity list = Backend.next(main);
        // Opening asks for the list twice (onCreate, onResume); both replies are in once the last
        // blocking loading dialog is gone, as a user would wait.
        Backend.waitFor(() -> rows(list).getAdapter() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
        return list;
    }

    private ListView rows(QMSActivity list) {
        return list.findViewById(R.id.listViewQMS);
    }

    private void tab(QMSActivity list, int position) {
        ((TabLayout) list.findViewById(R.id.tabs)).getTabAt(position).select();
        // Runs the tab listener's posted work so the list shows the picked tab's rows before
        // anything reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that a click on the row asks for. */
    private Intent clickRow(QMSActivity list, int row) {
        // getNextStartedActivity pops the intent, so each click's intent can be read only once; it
        // is null if the click started nothing.
        shadowOf(rows(list)).performItemClick(row);
        return shadowOf(list).getNextStartedActivity();
    }

    private QMSDetailsActivity details(Intent intent) {
        // Built straight from the intent, so one intent can open the same record again, as the
        // offline tests do.
        QMSDetailsActivity details = Robolectric.buildActivity(QMSDetailsActivity.class, intent).setup().get();
        // Either field being set marks the loaded record, audit or inspection.
        Backend.waitFor(() -> details.getAudit() != null || details.getInspection() != null);
        return details;
    }

    private View page(QMSDetailsActivity details, int position) {
        ViewPager pager = details.findViewById(R.id.viewPagerContainer);
        // The page's fragment has a view only once the pager has made it current and the looper
        // has run; before that, getView can return null.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((AdapterPager) pager.getAdapter()).getItem(position).getView();
    }

    /** The intent that a click on a checklist item asks for. */
    private Intent clickItem(QMSDetailsActivity details, int group, int child) {
        // Page 2 holds the checklist.
        ExpandableListView items = page(details, 2).findViewById(R.id.expandListViewQMSItems);
        items.expandGroup(group);
        // Flat positions count group headers too: with group 0 expanded, its header sits at 0 and
        // child 2 at 3.
        items.performItemClick(null, items.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
        return shadowOf(details).getNextStartedActivity();
    }

    private QMSQuestionActivity question(Intent intent) {
        QMSQuestionActivity question = Robolectric.buildActivity(QMSQuestionActivity.class, intent).setup().get();
        Backend.waitFor(() -> question.getAuditItemJoined() != null || question.getInspectionItemJoined() != null);
        // Gives work the screen posted a second to run before its fields are filled or read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return question;
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Fills the answer in, picks the finding at the given spinner position and saves. */
    private void answer(QMSQuestionActivity question, String narrative, String note, int finding) {
        ((EditText) question.findViewById(R.id.editTextQMSQuestionNarrative)).setText(narrative);
        ((EditText) question.findViewById(R.id.editTextQMSQuestionNote)).setText(note);
        ((Spinner) question.findViewById(R.id.spinnerQMSQuestion)).setSelection(finding);
        // Lets the spinner's selection callback run so the chosen finding is in place before
        // saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clears earlier toasts, so the wait below ends only on this save's result.
        ShadowToast.reset();
        yes(question, R.id.action_save);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failed save would toast something else and stop the test here.
        assertEquals("Saved.", ShadowToast.getTextOfLatestToast());
    }

    /** Writes the narrative, saves and returns the toast that tells the result. */
    private String save(QMSQuestionActivity question, String narrative) {
        ((EditText) question.findViewById(R.id.editTextQMSQuestionNarrative)).setText(narrative);
        ShadowToast.reset();
        yes(question, R.id.action_save);
        // Unlike answer, this leaves the check to the caller, so failure toasts can be asserted
        // too.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the menu action and answers its question with yes; returns that question. */
    private Dialog yes(Activity activity, int action) {
        // Remembered so Backend.waitForDialog can tell the question this action raises from any
        // earlier dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(activity).clickMenuItem(action);
        Dialog ask = Backend.waitForDialog(before);
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return ask;
    }

    /** Picks the menu action, says yes, and returns the message of the dialog that tells the result. */
    private String confirm(Activity activity, int action) {
        // The question is passed as the dialog to look past, so the next dialog found is the one
        // that tells the result.
        return Backend.message(Backend.waitForDialog(yes(activity, action)));
    }

    private String token() {
        // Reads the token stored at login, or an empty string if none, for calls made straight to
        // the backend.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("access_token", "");
    }

    /** Downloads the first audit, then answers its second question offline; returns the offline list. */
    private QMSActivity downloadAndAnswerOffline() {
        QMSActivity list = openList(R.id.btnQMSAudits);
        // The audit is downloaded from the online list first; the offline tab has nothing to open
        // before that.
        assertEquals("The audit is available offline.", confirm(details(clickRow(list, 0)), R.id.action_download));
        tab(list, 1);
        // Opens row 0 of the offline tab, then checklist group 0, child 2, and answers it with
        // finding position 2.
        answer(question(clickItem(details(clickRow(list, 0)), 0, 2)), "Briefings filed", "Two unsigned", 2);
        return list;
    }

    @Test
    public void browsesAuditsOnlineAndOffline() {
        QMSActivity list = openList(R.id.btnQMSAudits);
        // Two audits come back from the backend.
        assertEquals(2, rows(list).getCount());
        View row = rows(list).getAdapter().getView(0, null, rows(list));
        assertEquals("AUD-DEMO-0001", ((TextView) row.findViewById(R.id.textViewListViewQMSId)).getText().toString());
        assertEquals("In progress", ((TextView) row.findViewById(R.id.textViewListViewQMSStatus)).getText().toString());

        tab(list, 1);
        // Before any download, the offline tab hides the list and shows the empty text.
        assertEquals(View.GONE, rows(list).getVisibility());
        assertEquals("No audits.", text(list, R.id.textViewNoContent));
    }

    @Test
    public void showsAnAuditsInfoTeamsChecklistAndFindings() {
        QMSDetailsActivity details = details(clickRow(openList(R.id.btnQMSAudits), 0));
        View info = page(details, 0);
        assertEquals("Flight operations audit", ((TextView) info.findViewById(R.id.txtViewQMSInfoTitle)).getText().toString());
        assertEquals("Flight Operations", ((TextView) info.findViewById(R.id.txtViewQMSInfoDepartment)).getText().toString());
        assertEquals("In progress", ((TextView) info.findViewById(R.id.txtViewQMSInfoStatus)).getText().toString());
        View teams = page(details, 1);
        // The two team lists hold one and two members.
        assertEquals(1, ((ListView) teams.findViewById(R.id.listViewQMSTeam1)).getCount());
        assertEquals(2, ((ListView) teams.findViewById(R.id.listViewQMSTeam2)).getCount());
        ExpandableListView items = page(details, 2).findViewById(R.id.expandListViewQMSItems);
        assertEquals(2, items.getExpandableListAdapter().getGroupCount());
        // Group 0 holds four items, so child 2, used throughout, is its third.
        assertEquals(4, items.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("No findings.", ((TextView) page(details, 3).findViewById(R.id.textViewNoContent)).getText().toString());
    }

    @Test
    public void downloadsAnAuditOnceAndListsItOffline() {
        QMSActivity list = openList(R.id.btnQMSAudits);
        QMSDetailsActivity details = details(clickRow(list, 0));
        assertEquals("The audit is available offline.", confirm(details, R.id.action_download));
        // A second download is refused with a message rather than stored twice, as the single
        // offline row below shows.
        assertEquals("An offline copy already exists.", confirm(details, R.id.action_download));

        tab(list, 1);
        assertEquals(1, rows(list).getCount());
        View row = rows(list).getAdapter().getView(0, null, rows(list));
        // A fresh copy is marked as not yet synchronised.
        assertEquals("Not synchronised", ((TextView) row.findViewById(R.id.textViewListViewQMSStatus)).getText().toString());
    }

    @Test
    public void answersAnAuditItemOnline() {
        Intent item = clickItem(details(clickRow(openList(R.id.btnQMSAudits), 0)), 0, 2);
        QMSQuestionActivity question = question(item);
        assertEquals("Are crew briefings recorded?", text(question, R.id.txtViewQMSQuestionTitle));
        answer(question, "Briefings filed", "Two unsigned", 2);

        // The same intent opens a new question screen that fetches the item again, so the answer
        // must have reached the backend.
        QMSQuestionActivity again = question(item);
        assertEquals("Briefings filed", text(again, R.id.editTextQMSQuestionNarrative));
        assertEquals("Two unsigned", text(again, R.id.editTextQMSQuestionNote));
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerQMSQuestion)).getSelectedItemPosition());
    }

    @Test
    public void answersAnAuditItemOfflineWithoutTheServer() {
        QMSActivity list = openList(R.id.btnQMSAudits);
        assertEquals("The audit is available offline.", confirm(details(clickRow(list, 0)), R.id.action_download));
        // Stopped after the download and before the offline tab opens, so every later read and the
        // save come from the device.
        server.stop();
        tab(list, 1);
        Intent offline = clickRow(list, 0);
        answer(question(clickItem(details(offline), 0, 2)), "Briefings filed", "Two unsigned", 2);

        // Reopening the same offline intent shows the answer was kept in the device copy.
        QMSQuestionActivity again = question(clickItem(details(offline), 0, 2));
        assertEquals("Briefings filed", text(again, R.id.editTextQMSQuestionNarrative));
        assertEquals("Two unsigned", text(again, R.id.editTextQMSQuestionNote));
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerQMSQuestion)).getSelectedItemPosition());
    }

    @Test
    public void syncsAnOfflineAuditToTheServer() throws IOException {
        QMSActivity list = downloadAndAnswerOffline();
        // Sync pushes the answer given offline to the backend.
        assertEquals("Synchronised.", confirm(details(clickRow(list, 0)), R.id.action_sync));

        // Fetched straight from the backend with the stored token; execute runs the call
        // synchronously.
        AuditItemJoined stored = ApiClient.getApiClient().create(AuditItemJoinedService.class)
                .getAuditItemJoinedById("demo-a1-c1-i3", token()).execute().body();
        assertEquals("Briefings filed", stored.getNarrative());
        assertEquals("Two unsigned", stored.getAuditorNote());
        // Finding position 2 is stored as "finding"; in the inspection test, position 3 is stored
        // as "observation".
        assertEquals("finding", stored.getStatus());
        // Switching to the online tab and back refreshes the offline rows, which are now marked
        // synchronised.
        tab(list, 0);
        tab(list, 1);
        View row = rows(list).getAdapter().getView(0, null, rows(list));
        assertEquals("Synchronised", ((TextView) row.findViewById(R.id.textViewListViewQMSStatus)).getText().toString());
    }

    @Test
    public void failedSyncLeavesTheCopyUnsynced() {
        QMSActivity list = downloadAndAnswerOffline();
        QMSDetailsActivity details = details(clickRow(list, 0));
        // Stopped after the details have loaded, so only the sync itself fails.
        server.stop();
        assertEquals("Synchronisation failed.", confirm(details, R.id.action_sync));
        // The copy keeps its unsynchronised mark after the failure.
        tab(list, 0);
        tab(list, 1);
        View row = rows(list).getAdapter().getView(0, null, rows(list));
        assertEquals("Not synchronised", ((TextView) row.findViewById(R.id.textViewListViewQMSStatus)).getText().toString());
    }

    @Test
    public void deletesAnOfflineAudit() {
        QMSActivity list = openList(R.id.btnQMSAudits);
        assertEquals("The audit is available offline.", confirm(details(clickRow(list, 0)), R.id.action_download));
        tab(list, 1);
        QMSDetailsActivity details = details(clickRow(list, 0));
        // Confirming the delete removes the copy and closes the details screen.
        yes(details, R.id.action_delete);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.isFinishing());
        tab(list, 0);
        tab(list, 1);
        // Once the only copy is gone, the offline tab is empty again.
        assertEquals("No audits.", text(list, R.id.textViewNoContent));
    }

    @Test
    public void inspectionsGoOfflineAndBack() throws IOException {
        QMSActivity list = openList(R.id.btnQMSInspections);
        assertEquals(2, rows(list).getCount());
        QMSDetailsActivity online = details(clickRow(list, 0));
        assertEquals("Ramp inspection", ((TextView) page(online, 0).findViewById(R.id.txtViewQMSInfoTitle)).getText().toString());
        assertEquals("The inspection is available offline.", confirm(online, R.id.action_download));

        tab(list, 1);
        QMSDetailsActivity offline = details(clickRow(list, 0));
        // The offline copy keeps the team lists as well as the checklist.
        assertEquals(2, ((ListView) page(offline, 1).findViewById(R.id.listViewQMSTeam2)).getCount());
        answer(question(clickItem(offline, 0, 2)), "Ramp clear", "Cones missing", 3);
        // The details screen is built anew from the offline row for the sync.
        assertEquals("Synchronised.", confirm(details(clickRow(list, 0)), R.id.action_sync));

        InspectionItemJoined stored = ApiClient.getApiClient().create(InspectionItemJoinedService.class)
                .getInspectionItemJoinedById("demo-in1-c1-i3", token()).execute().body();
        assertEquals("Ramp clear", stored.getNarrative());
        assertEquals("Cones missing", stored.getInspectorNote());
        assertEquals("observation", stored.getStatus());
    }

    @Test
    public void detailsTellAFailedLoad() {
        // Both intents are taken while the token is still good; the expired token then makes both
        // detail loads fail.
        Intent audit = clickRow(openList(R.id.btnQMSAudits), 0);
        Intent inspection = clickRow(openList(R.id.btnQMSInspections), 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("access_token", "expired").commit();
        for (Intent intent : new Intent[] {audit, inspection}) {
            // Taken afresh for each kind so the wait sees this screen's error dialog, not the one
            // from the previous round.
            Dialog before = ShadowDialog.getLatestDialog();
            Robolectric.buildActivity(QMSDetailsActivity.class, intent).setup();
            assertEquals("The server could not be reached. Please try again.", Backend.message(Backend.waitForDialog(before)));
        }
    }

    @Test
    public void offlineRowsStayClickableDespiteAnEmptyFileAndAFailedRefetch() throws IOException {
        // Each pair holds the list button and the name of the folder where its offline copies are
        // stored.
        Object[][] kinds = {{R.id.btnQMSAudits, Consts.JSON_DATA_AUDITS}, {R.id.btnQMSInspections, Consts.JSON_DATA_INSPECTIONS}};
        for (Object[] kind : kinds) {
            QMSActivity list = openList((Integer) kind[0]);
            confirm(details(clickRow(list, 0)), R.id.action_download);
            // An empty file, as a write cut short leaves, reads as no record.
            new File(list.getExternalFilesDir(null), kind[1] + "/cut" + Consts.EXTENSION).createNewFile();
            tab(list, 1);
            // The empty file adds no row; only the downloaded copy is listed.
            assertEquals(1, rows(list).getCount());
            // The token runs out while the offline rows show, so the online tab's fetch fails.
            ReflectionHelpers.setField(list, "accessToken", "expired");
            ShadowToast.reset();
            tab(list, 0);
            Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("The server could not be reached. Please try again.", ShadowToast.getTextOfLatestToast());
            // Even after the failed fetch, a click on row 0 still starts a screen.
            assertNotNull(clickRow(list, 0));
        }
    }

    @Test
    public void anItemThatFailsToLoadOrSaveIsToldAndKept() {
        Intent item = clickItem(details(clickRow(openList(R.id.btnQMSAudits), 0)), 0, 2);
        QMSQuestionActivity question = question(item);
        // The token runs out while the item is open.
        ReflectionHelpers.setField(question, "accessToken", "expired");
        // The save is refused and the screen says so.
        assertEquals("Saving failed.", save(question, "Briefings filed"));
        // The narrative stays in the loaded item, so nothing typed is lost.
        assertEquals("Briefings filed", question.getAuditItemJoined().getNarrative());

        server.stop();
        ShadowToast.reset();
        // Built again from the same intent with the server gone; the load fails, says so and
        // closes the screen.
        QMSQuestionActivity unreachable = Robolectric.buildActivity(QMSQuestionActivity.class, item).setup().get();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The server could not be reached. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(unreachable.isFinishing());
    }

    @Test
    public void savesOfflineAnItemWithNoFindingChosen() {
        QMSActivity list = openList(R.id.btnQMSAudits);
        confirm(details(clickRow(list, 0)), R.id.action_download);
        tab(list, 1);
        Intent offline = clickItem(details(clickRow(list, 0)), 0, 2);
        // An item with no finding chosen and none to choose from.
        JsonObject item = new Gson().fromJson(offline.getStringExtra("jsonAuditItemJoined"), JsonObject.class);
        item.remove("auditItemFinding");
        item.add("allFindings", new JsonArray());
        // putExtra replaces the extra in the same intent that question then opens.
        assertEquals("Saved.", save(question(offline.putExtra("jsonAuditItemJoined", item.toString())), "Briefings filed"));
        // The saved copy is read back from the device store by its audit id plus the file
        // extension.
        assertTrue(new OfflineManagerAudits(list).getFromStore("AUD-DEMO-0001" + Consts.EXTENSION).contains("Briefings filed"));
    }
}
