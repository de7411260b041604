/*
 * Exercises MainActivity's report list, ReportSelectorActivity, the report forms and
 * ReportAttachmentsActivity under Robolectric against a stub backend started for each test.
 * Results are checked in three places: the views, the local store read through
 * OfflineManagerReports, and the backend's own copy, which stored fetches as raw JSON through
 * Retrofit. Each test logs in with Backend.loginAs using a registration code, user and password,
 * then builds activities from intents made by form. Helpers such as reports, send and
 * saveIsdrDraft wait for the work that follows a click through Backend.waitFor and waitForDialog
 * before anything is asserted. The stopped flag links the one test that stops the server itself to
 * tearDown.
 */
package aero.inxelo.icarus;

import aero.inxelo.icarus.activities.ReportAttachmentsActivity;
import aero.inxelo.icarus.activities.ReportSelectorActivity;
import aero.inxelo.icarus.activities.reports.ASRReportActivity;
import aero.inxelo.icarus.activities.reports.ISDRReportActivity;
import aero.inxelo.icarus.activities.reports.ReportSimpleOccurrenceActivity;
import aero.inxelo.icarus.activities.reports.azn.ISRAmasActivity;
import aero.inxelo.icarus.activities.reports.azn.OBGAmasActivity;
import aero.inxelo.icarus.activities.reports.esf.IDPEsfActivity;
import aero.inxelo.icarus.activities.reports.esf.RIAEsfActivity;
import aero.inxelo.icarus.activities.reports.tao.OBGTaoReportActivity;
import aero.inxelo.icarus.activities.reports.tao.VOLTaoReportActivity;
import aero.inxelo.icarus.activities.reports.tua.TuaVoluntaryReportActivity;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.fragments.ReportsDraftsFragment;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportISDR;
import aero.inxelo.icarus.model.ReportSimple;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.offline.OfflineManagerReports;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The report list, the form picker, drafts, attachments and sending, through the ISDR
 * form (company SCAT) and the simple occurrence form (DEMO), against the in-process backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private StubBackend server;
    /**
     * Set only by the failed-send test after it stops the server, so that tearDown does not stop
     * it again.
     */
    private boolean stopped;
    /**
     * The Robolectric application, used for the external files folder, the default preferences and
     * the string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    @Before
    public void setUp() {
        server = Backend.start();
    }

    @After
    public void tearDown() {
        if (!stopped) {
            server.stop();
        }
    }

    /**
     * reportCodeDir becomes the report's dir UUID in the store; the failed-send test finds its
     * draft under "failing". alreadyExist is false for a blank form and true to reopen a saved
     * draft, as deleteDraftFromMenu does. synced is always false here.
     */
    private static Intent form(Class<? extends Activity> type, String dir, boolean alreadyExist) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("reportCodeDir", dir)
                .putExtra("alreadyExist", alreadyExist).putExtra("synced", false);
    }

    /** MainActivity on its default Reports section, once the server's list has been merged. */
    private MainActivity reports(int serverReports) {
        // The list is filled after setup returns, so the wait checks both the synced entries in
        // the store and the adapter's row count.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Using at least rather than exactly lets reports(3) pass after one send on top of the two
        // server reports.
        Backend.waitFor(() -> new OfflineManagerReports(app).getListFromStore(true).size() >= serverReports
                && list(main).getAdapter() != null && list(main).getAdapter().getCount() >= serverReports);
        return main;
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listViewReports);
    }

    private static View row(ListView listView, int position) {
        // Asks the adapter for a fresh view with no recycled view, so the row shows the adapter's
        // data for that position.
        return listView.getAdapter().getView(position, null, listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void clickRow(ListView listView, int position) {
        // The built row is passed as the clicked view, and the position also serves as the item
        // id.
        listView.performItemClick(row(listView, position), position, position);
    }

    private static void yes(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirmation handlers can post work to the main looper, so it is idled before callers
        // assert on finishing or stored state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills every ISDR field that the send tests read back. The spinner positions 1 to 4 reach the
     * backend as the departure ALA, the destination NQZ, the aircraft UP-BABC and the flight
     * DV104, likelihood3 arrives as "3" and consequence2 as "2".
     */
    private static ISDRReportActivity fillIsdr(ISDRReportActivity form) {
        ((EditText) form.findViewById(R.id.inputISDRDate)).setText("2024-5-7 09:05");
        ((EditText) form.findViewById(R.id.inputISDRDescription)).setText("Tug touched the nose gear");
        ((RadioGroup) form.findViewById(R.id.radioGroupLikelihood)).check(R.id.likelihood3);
        ((RadioGroup) form.findViewById(R.id.radioGroupConsequence)).check(R.id.consequence2);
        ((Spinner) form.findViewById(R.id.spinnerAirportDeparture)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinnerAirportArrival)).setSelection(2);
        ((Spinner) form.findViewById(R.id.spinnerAircraft)).setSelection(3);
        ((Spinner) form.findViewById(R.id.spinnerFlightNumber)).setSelection(4);
        return form;
    }

    /** The user's reports as the backend holds them, every field kept. */
    interface RawReports {
        /**
         * Returns the list as a plain JsonArray, so every field the backend sends stays readable,
         * whatever the app's models map.
         */
        @GET("report/getAll") Call<JsonArray> getAll(@Query("access_token") String accessToken);
    }

    private <T> T stored(String sign, Class<T> type) throws IOException {
        // The token that loginAs left in the default preferences; an empty string is sent if none
        // is saved.
        String token = PreferenceManager.getDefaultSharedPreferences(app).getString("access_token", "");
        // The call runs synchronously with execute, so the test thread blocks until the backend
        // answers.
        for (JsonElement report : ApiClient.getApiClient().create(RawReports.class).getAll(token).execute().body()) {
            // Reports are matched by their reportIdSign, and only the first match is converted
            // into the requested model type.
            if (sign.equals(report.getAsJsonObject().get("reportIdSign").getAsString())) {
                return gson.fromJson(report, type);
            }
        }
        // A sign missing from the backend fails the test with that sign in the message.
        throw new AssertionError("no report " + sign);
    }

    /** Submits the form, answers OK on the success dialog and gives the sign it showed. */
    private String send(ISDRReportActivity form) {
        Backend.click(form, R.id.btnOccSubmit);
        Dialog success = Backend.waitForDialog(ShadowDialog.getLatestDialog());
        // The success message starts with the general_sync_success text. Cutting that prefix and
        // trimming the whitespace leaves the sign alone, which sendIsdrReport expects to begin
        // with "ISDR-".
        String sign = Backend.message(success).substring(app.getString(R.string.general_sync_success).length()).trim();
        yes(success);
        // Pressing OK on the success dialog must close the form.
        assertTrue(form.isFinishing());
        return sign;
    }

    /** Closes a new ISDR form with Back and answers Yes, as a user saving a draft does. */
    private String saveIsdrDraft() {
        // A new form (alreadyExist false) under the fixed dir "draft-1", which becomes the draft's
        // id in the store.
        ISDRReportActivity form = Robolectric.buildActivity(ISDRReportActivity.class, form(ISDRReportActivity.class, "draft-1", false)).setup().get();
        ((EditText) form.findViewById(R.id.inputISDRDescription)).setText("Draft about a bird strike");
        ((RadioGroup) form.findViewById(R.id.radioGroupLikelihood)).check(R.id.likelihood4);
        form.onBackPressed();
        // No dialog has appeared in this flow before the save question, so null is passed as the
        // earlier dialog.
        yes(Backend.waitForDialog(null));
        assertTrue(form.isFinishing());
        // Returns the dir so that a caller can reopen the same draft with alreadyExist true.
        return "draft-1";
    }

    // Job 1: submitted reports come from the backend into the store; the drafts tab reads the store.
    @Test
    public void browseSubmittedAndDrafts() {
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        // This login's backend holds two reports; the wait returns once both are in the store and
        // the list.
        MainActivity main = reports(2);
        ListView listView = list(main);
        assertEquals(View.VISIBLE, listView.getVisibility());
        assertEquals(2, listView.getAdapter().getCount());
        View first = row(listView, 0);
        // Row 0 shows the 0002 report, although the store also holds 0001.
        assertEquals("ASR-SCAT-0002", text(first, R.id.textViewListViewReportId));
        assertEquals("Hard landing", text(first, R.id.textViewListViewReportTitle));
        assertEquals("Ana Horvat", text(first, R.id.textViewListViewReportAuthor));
        // Each report merged from the server is written to its own file, named sign plus
        // extension, under JSON_DATA_REPORT in the external files folder.
        assertTrue(new File(app.getExternalFilesDir(null), Consts.JSON_DATA_REPORT + "/ISDR-SCAT-0001" + Consts.EXTENSION).exists());

        TabLayout tabs = main.findViewById(R.id.tabs);
        // Tab 1 is drafts. With no drafts stored, the list is hidden and the no-content text is
        // shown in its place.
        tabs.getTabAt(1).select();
        assertEquals(View.GONE, listView.getVisibility());
        assertEquals(app.getString(R.string.report_drafts_no_content),
                ((TextView) main.findViewById(R.id.textViewNoContent)).getText().toString());
    }

    // Job 1: an empty report file in the store is passed over; the list and the server's reports still show.
    @Test
    public void emptyStoredReportFileIsSkipped() throws IOException {
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        // A zero-length file with the report extension is put in the store folder before
        // MainActivity reads it.
        File folder = new File(app.getExternalFilesDir(null), Consts.JSON_DATA_REPORT);
        folder.mkdirs();
        assertTrue(new File(folder, "broken" + Consts.EXTENSION).createNewFile());
        // The list still ends with exactly the two server rows, so the empty file neither adds a
        // row nor stops the merge.
        assertEquals(2, list(reports(2)).getAdapter().getCount());
    }

    // Job 2: the add button opens the picker with the company's forms; a tap opens a blank form.
    @Test
    public void addButtonOpensPickerAndForm() {
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        MainActivity main = reports(2);
        main.findViewById(R.id.fabReportAdd).performClick();
        ReportSelectorActivity selector = Backend.next(main);
        ListView types = selector.findViewById(R.id.listViewReportTypes);
        // This login's picker lists two forms, and row 1 is labelled ISDR.
        assertEquals(2, types.getAdapter().getCount());
        assertEquals("ISDR", text(row(types, 1), R.id.txtViewItemSimpleName));
        clickRow(types, 1);
        ISDRReportActivity form = Backend.next(selector);
        // The picker closes itself once it has started the form.
        assertTrue(selector.isFinishing());
        assertNotNull(form.getIntent().getStringExtra("reportCodeDir"));
        // The default passed to getBooleanExtra is true, so this passes only if the picker put
        // false in the intent.
        assertFalse(form.getIntent().getBooleanExtra("alreadyExist", true));
    }

    // Job 2 for DEMO: every listed entry, the simple occurrence form among them, opens its form.
    @Test
    public void demoPickerOpensEveryListedForm() {
        Backend.loginAs("demo-1234", "demo.pilot", "pilot123");
        // The picker is built on its own, without MainActivity; its entries depend only on the
        // logged-in company.
        ReportSelectorActivity selector = Robolectric.buildActivity(ReportSelectorActivity.class).setup().get();
        ListView types = selector.findViewById(R.id.listViewReportTypes);
        // The form each row must start, in row order, index 0 to 7.
        Class<?>[] expected = {ISRAmasActivity.class, OBGAmasActivity.class, ISDRReportActivity.class, ASRReportActivity.class,
                TuaVoluntaryReportActivity.class, OBGTaoReportActivity.class, VOLTaoReportActivity.class,
                ReportSimpleOccurrenceActivity.class};
        assertEquals(expected.length, types.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            clickRow(types, i);
            // getNextStartedActivity takes each intent from the queue, so each pass of the loop
            // sees only the intent its own click started.
            Intent started = shadowOf(selector).getNextStartedActivity();
            // The row's label is the failure message, so a row that starts nothing is named.
            assertNotNull(text(row(types, i), R.id.txtViewItemSimpleName), started);
            assertEquals(expected[i].getName(), started.getComponent().getClassName());
        }
        // The last row, index 7, carries the reports_choose_simple label.
        assertEquals(app.getString(R.string.reports_choose_simple), text(row(types, 7), R.id.txtViewItemSimpleName));
    }

    // Job 3: a filled ISDR report is sent, the server's sign is shown and the report lists as synced.
    @Test
    public void sendIsdrReport() throws IOException {
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        String sign = send(fillIsdr(Robolectric.buildActivity(ISDRReportActivity.class, form(ISDRReportActivity.class, "new-isdr", false)).setup().get()));
        assertTrue(sign, sign.startsWith("ISDR-"));

        // The local copy is read back by sign plus extension and must be marked synced.
        ReportISDR sent = gson.fromJson(new OfflineManagerReports(app).getFromStore(sign + Consts.EXTENSION), ReportISDR.class);
        assertTrue(sent.isSynced());
        // The backend's copy is checked field by field, which shows how the form values were
        // mapped, as listed at fillIsdr.
        ReportISDR stored = stored(sign, ReportISDR.class);
        assertEquals("Tug touched the nose gear", stored.getTitle());
        // The date keeps the exact text typed into the form, including the single-digit month and
        // day.
        assertEquals("2024-5-7 09:05", stored.getDateTimeLocalFormatted());
        assertEquals("3", stored.getLikelihood());
        assertEquals("2", stored.getConsequence());
        assertEquals("ALA", stored.getAirportDeparture().getIata());
        assertEquals("NQZ", stored.getAirportDestination().getIata());
        assertEquals("UP-BABC", stored.getAircraft().getRegistration());
        assertEquals("DV104", stored.getFlightNumber().getName());

        // Two server reports plus the one just sent.
        ListView listView = list(reports(3));
        assertEquals(3, listView.getAdapter().getCount());
        View top = row(listView, 0);
        assertEquals(sign, text(top, R.id.textViewListViewReportId));
        // The top row's date column shows the created value from the local copy.
        assertEquals(sent.getCreated(), text(top, R.id.textViewListViewReportDate));
    }

    // Job 3, validation and failure: missing required fields warn; a failed send keeps an unsynced draft.
    @Test
    public void isdrMissingFieldsWarnAndFailedSendKeepsDraft() {
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        ISDRReportActivity form = Robolectric.buildActivity(ISDRReportActivity.class, form(ISDRReportActivity.class, "failing", false)).setup().get();
        ((EditText) form.findViewById(R.id.inputISDRDescription)).setText("No date given");
        // Only the description is set, so submitting shows the ISDR warning dialog and nothing
        // reaches the store.
        Backend.click(form, R.id.btnOccSubmit);
        Dialog warning = Backend.waitForDialog(null);
        assertEquals(app.getString(R.string.isdr_dialog_warning), Backend.message(warning));
        assertEquals(0, new OfflineManagerReports(app).getListFromStore(false).size());
        // The dismissed warning is later passed to waitForDialog as the earlier dialog, so the
        // failure dialog can be told apart from it.
        warning.dismiss();

        fillIsdr(form);
        // With the server stopped the send cannot reach it; stopped keeps tearDown from stopping
        // it a second time.
        server.stop();
        stopped = true;
        Backend.click(form, R.id.btnOccSubmit);
        Dialog failure = Backend.waitForDialog(warning);
        assertEquals(app.getString(R.string.general_sync_error), Backend.message(failure));
        // The failed send leaves exactly one unsynced report, stored under the form's dir
        // "failing", and the form stays open.
        List<Report> drafts = new OfflineManagerReports(app).getListFromStore(false);
        assertEquals(1, drafts.size());
        assertEquals("failing", drafts.get(0).getDirUUID());
        assertFalse(form.isFinishing());
    }

    // Job 4: the simple occurrence form is sent and kept as synced, stamped with the logged-in user.
    @Test
    public void sendSimpleOccurrenceReport() throws IOException {
        Backend.loginAs("demo-1234", "demo.pilot", "pilot123");
        ReportSimpleOccurrenceActivity form = Robolectric.buildActivity(ReportSimpleOccurrenceActivity.class,
                form(ReportSimpleOccurrenceActivity.class, "simple-1", false)).setup().get();
        ((EditText) form.findViewById(R.id.inputReportOccurrenceTitle)).setText("Laser from the ground");
        ((EditText) form.findViewById(R.id.inputReportOccurrenceDate)).setText("2024-6-1 21:40");
        ((EditText) form.findViewById(R.id.inputReportOccurrenceLocation)).setText("Final approach ZAG");
        ((EditText) form.findViewById(R.id.inputReportOccurrenceDescription)).setText("Green laser, no injury");
        Backend.click(form, R.id.btnOccSubmit);
        // No success dialog is awaited here; the test waits until the form finishes itself.
        Backend.waitFor(form::isFinishing);

        // Exactly one synced report is expected in the store, and its sign is used to read the
        // full local copy.
        List<Report> synced = new OfflineManagerReports(app).getListFromStore(true);
        assertEquals(1, synced.size());
        ReportSimple kept = gson.fromJson(new OfflineManagerReports(app).getFromStore(synced.get(0).getReportIdSign() + Consts.EXTENSION), ReportSimple.class);
        assertEquals("Final approach ZAG", kept.getLocation());
        // The creator fields must match the user that loginAs signed in: id, first name and
        // surname.
        assertEquals("demo-u1", kept.getUserCreated().getUserId());
        assertEquals("Ana", kept.getUserCreated().getName());
        assertEquals("Horvat", kept.getUserCreated().getSurname());
        // The description is checked on the backend's copy, not only the local one.
        assertEquals("Green laser, no injury", stored(kept.getReportIdSign(), ReportSimple.class).getDescription());
    }

    // Job 4, refused: an error status keeps the entered report as an unsynced draft, as a failed send does.
    @Test
    public void refusedSimpleOccurrenceReportKeepsDraft() {
        Backend.loginAs("demo-1234", "demo.pilot", "pilot123");
        // After login the saved token is replaced with "expired", so the send uses a token the
        // backend does not accept.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("access_token", "expired").commit();
        ReportSimpleOccurrenceActivity form = Robolectric.buildActivity(ReportSimpleOccurrenceActivity.class,
                form(ReportSimpleOccurrenceActivity.class, "simple-2", false)).setup().get();
        ((EditText) form.findViewById(R.id.inputReportOccurrenceDescription)).setText("Green laser, no injury");
        Backend.click(form, R.id.btnOccSubmit);
        // The refused send still closes the form, but it leaves one unsynced draft under the
        // form's dir "simple-2".
        Backend.waitFor(form::isFinishing);
        List<Report> drafts = new OfflineManagerReports(app).getListFromStore(false);
        assertEquals(1, drafts.size());
        assertEquals("simple-2", drafts.get(0).getDirUUID());
    }

    // Job 5: Back and Yes stores a draft; it lists under drafts and reopens with its values.
    @Test
    public void saveDraftAndReopenIt() {
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        saveIsdrDraft();
        // The list still waits for the two server reports before the drafts tab is opened.
        MainActivity main = reports(2);
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        ListView listView = list(main);
        assertEquals(1, listView.getAdapter().getCount());
        // A draft's date column shows the reports_not_synced text in place of a date.
        assertEquals(app.getString(R.string.reports_not_synced), text(row(listView, 0), R.id.textViewListViewReportDate));
        clickRow(listView, 0);
        ISDRReportActivity form = Backend.next(main);
        assertEquals("Draft about a bird strike", ((EditText) form.findViewById(R.id.inputISDRDescription)).getText().toString());
        // Reopening restores the radio choice saved with the draft, as well as the description.
        assertEquals(R.id.likelihood4, ((RadioGroup) form.findViewById(R.id.radioGroupLikelihood)).getCheckedRadioButtonId());
        // A reopened draft can still be sent.
        assertTrue(form.findViewById(R.id.btnOccSubmit).isEnabled());
    }

    // Job 5 for ESF: an IDP draft and a RIA draft each reopen in their own form.
    @Test
    public void esfDraftsReopenInTheirOwnForms() {
        Backend.loginAs("esf-1234", "esf.pilot", "pilot123");
        for (String type : new String[] {"IDP", "RIA"}) {
            // Drafts are written straight into the store: the dir and the report type are both
            // "IDP" or "RIA", with an empty User, and false marks them unsynced.
            Report draft = new Report();
            draft.setDirUUID(type);
            draft.setReportType(type);
            draft.setUserCreated(new User());
            new OfflineManagerReports(app).saveToStore(gson.toJson(draft), type, false);
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The drafts fragment is hosted in a plain AppCompatActivity. commitNow attaches it at
        // once, so its list can be looked up on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ReportsDraftsFragment()).commitNow();
        ListView listView = host.findViewById(R.id.listViewReportsDrafts);
        for (int i = 0; i < 2; i++) {
            clickRow(listView, i);
            // The expected form comes from each row's own report type, so the test does not rely
            // on the order of the two drafts.
            Class<?> expected = ((Report) listView.getAdapter().getItem(i)).getReportType().equals("IDP") ? IDPEsfActivity.class : RIAEsfActivity.class;
            assertEquals(expected.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // Job 6: a sent report reopens from the submitted list with its values, read-only.
    @Test
    public void sentReportOpensReadOnly() {
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        String sign = send(fillIsdr(Robolectric.buildActivity(ISDRReportActivity.class, form(ISDRReportActivity.class, "sent", false)).setup().get()));
        // The sent report joins the two server reports and is expected as row 0.
        MainActivity main = reports(3);
        ListView listView = list(main);
        assertEquals(sign, text(row(listView, 0), R.id.textViewListViewReportId));
        clickRow(listView, 0);
        ISDRReportActivity form = Backend.next(main);
        EditText description = form.findViewById(R.id.inputISDRDescription);
        assertEquals("Tug touched the nose gear", description.getText().toString());
        // Arrival position 2, set by fillIsdr, comes back selected when the sent report is
        // reopened.
        assertEquals(2, ((Spinner) form.findViewById(R.id.spinnerAirportArrival)).getSelectedItemPosition());
        assertEquals(R.id.consequence2, ((RadioGroup) form.findViewById(R.id.radioGroupConsequence)).getCheckedRadioButtonId());
        // The description, the submit button and a likelihood radio button must all be disabled on
        // a sent report.
        assertFalse(description.isEnabled());
        assertFalse(form.findViewById(R.id.btnOccSubmit).isEnabled());
        assertFalse(form.findViewById(R.id.likelihood1).isEnabled());
    }

    // Job 7: Delete in a draft's menu removes it from the store.
    @Test
    public void deleteDraftFromMenu() {
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        String dir = saveIsdrDraft();
        // Reopens the saved draft: same dir, alreadyExist true.
        ISDRReportActivity form = Robolectric.buildActivity(ISDRReportActivity.class, form(ISDRReportActivity.class, dir, true)).setup().get();
        shadowOf(form).clickMenuItem(R.id.action_delete);
        yes(Backend.waitForDialog(null));
        assertTrue(form.isFinishing());
        // After the confirmed delete, the store holds no unsynced reports.
        assertEquals(0, new OfflineManagerReports(app).getListFromStore(false).size());
    }

    private ReportAttachmentsActivity attachments(ISDRReportActivity form) {
        // The attachments menu item of a form starts the attachments screen, which Backend.next
        // returns.
        shadowOf(form).clickMenuItem(R.id.action_attachments);
        return Backend.next(form);
    }

    /** Plays the document app's part: it names a picked document; its bytes are given to the resolver. */
    public static class Documents extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        /**
         * The remaining provider calls do nothing: getType and insert return null, and delete and
         * update report no rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private Uri pickable(String name, int size) {
        // The content is size zero bytes; the tests check only the name and the size.
        return pickable(name, new byte[size]);
    }

    private Uri pickable(String name, byte[] content) {
        // Registers the provider under the documents.test authority, which the Uri below uses.
        Robolectric.setupContentProvider(Documents.class, "documents.test");
        Uri uri = Uri.parse("content://documents.test/document/" + name);
        // The shadow resolver hands these bytes to whoever opens an input stream on the Uri.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        return uri;
    }

    private static void pick(ReportAttachmentsActivity screen, Uri uri) {
        shadowOf(screen).clickMenuItem(R.id.action_file);
        // The file menu item must start a chooser for a result.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The pick is returned as a RESULT_OK intent whose data is the chosen Uri.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
    }

    // Job 8: a photo and a picked file list with name, date and size and are uploaded with the report.
    @Test
    public void attachPhotoAndFileAndSend() throws Exception {
        // FileProvider keeps the roots it read in a static cache, which would still hold an earlier test's folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        ISDRReportActivity form = fillIsdr(Robolectric.buildActivity(ISDRReportActivity.class, form(ISDRReportActivity.class, "with-files", false)).setup().get());
        ReportAttachmentsActivity screen = attachments(form);

        shadowOf(screen).clickMenuItem(R.id.action_camera);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries the output Uri; its authority must be the app's camera
        // FileProvider.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(Consts.CAMERA_AUTHORITY, output.getAuthority());
        // The camera app writes the photo into the file behind the FileProvider Uri ("attachments" is Attachments/).
        File photo = new File(app.getExternalFilesDir(null), Consts.ATTACHMENTS + output.getPath().substring("/attachments".length()));
        try (OutputStream out = new FileOutputStream(photo)) {
            // Stands in for the camera writing a 3000-byte photo before it returns.
            out.write(new byte[3000]);
        }
        // The result intent is null because the photo is already in the output file.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        // A file chooser the user cancels leaves the saved photo in place.
        shadowOf(screen).clickMenuItem(R.id.action_file);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A 5000-byte document named manual.pdf.
        pick(screen, pickable("manual.pdf", 5000));

        ListView listView = screen.findViewById(R.id.listViewReportAttachments);
        assertEquals(2, listView.getAdapter().getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = row(listView, i);
            // Every row must show a non-empty path.
            assertFalse(text(row, R.id.txtViewListViewAttachmentPath).isEmpty());
            rows.add(text(row, R.id.txtViewListViewAttachmentName) + " " + text(row, R.id.txtViewListViewAttachmentSize));
        }
        // Sizes are shown in KB to one decimal place: 5000 / 1024 = 4.88, shown as 4.9 KB.
        assertTrue(rows.toString(), rows.contains("manual.pdf 4.9 KB"));
        // The photo gets an IMG_ name ending in .jpg, and 3000 / 1024 = 2.93 is shown as 2.9 KB.
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.startsWith("IMG_") && r.endsWith(".jpg 2.9 KB")));
        // The attachments screen is closed before the form is sent.
        screen.finish();

        ReportISDR stored = stored(send(form), ReportISDR.class);
        assertEquals(2, stored.getReportAttachments().size());
        List<String> sizes = new ArrayList<>();
        stored.getReportAttachments().forEach(a -> sizes.add(a.getFilename().endsWith(".pdf") ? "pdf " + a.getSize() : "jpg " + a.getSize()));
        // The backend stores exact byte counts, not the rounded KB values shown in the list.
        assertTrue(sizes.toString(), sizes.contains("pdf 5000") && sizes.contains("jpg 3000"));
        // After sending, both files sit in an attachments folder named after the report's sign.
        assertEquals(2, new File(app.getExternalFilesDir(null), Consts.ATTACHMENTS + "/" + stored.getReportIdSign()).list().length);
    }

    private ReportAttachmentsActivity attachments(String dir, boolean synced) {
        // Opens the attachments screen directly for a dir, without a form; synced decides whether
        // the report counts as sent.
        return Robolectric.buildActivity(ReportAttachmentsActivity.class,
                new Intent(app, ReportAttachmentsActivity.class).putExtra("reportCodeDir", dir).putExtra("synced", synced)).setup().get();
    }

    // Job 8: a file handed over by a file Uri, which no provider answers for, is copied and listed under its name.
    @Test
    public void pickFileByFileUri() throws IOException {
        File picked = new File(app.getCacheDir(), "notes.txt");
        try (OutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[10]);
        }
        ReportAttachmentsActivity screen = attachments("by-file", false);
        pick(screen, Uri.fromFile(picked));
        assertEquals("notes.txt", text(Backend.shownRow(screen.findViewById(R.id.listViewReportAttachments), 0), R.id.txtViewListViewAttachmentName));
    }

    // Job 8: each attachment of an unsent report shows its thumbnail and is removed with its trash
    // button; a sent report's attachments have none.
    @Test
    public void removeAttachmentFromUnsentReport() throws IOException {
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
        ISDRReportActivity form = Robolectric.buildActivity(ISDRReportActivity.class, form(ISDRReportActivity.class, "remove-one", false)).setup().get();
        ReportAttachmentsActivity screen = attachments(form);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40×30 PNG, so that a thumbnail can be decoded and shown.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        pick(screen, pickable("photo.png", png.toByteArray()));
        pick(screen, pickable("manual.pdf", 100));
        ListView listView = screen.findViewById(R.id.listViewReportAttachments);
        assertEquals(2, listView.getAdapter().getCount());
        // The position of photo.png is found from the row names, since the list order is not
        // assumed.
        int position = text(Backend.shownRow(listView, 0), R.id.txtViewListViewAttachmentName).equals("photo.png") ? 0 : 1;
        ImageView thumbnail = Backend.shownRow(listView, position).findViewById(R.id.imgViewItemAttachment);
        // Picasso hands its finished batch to the main thread a little later, on the looper's clock.
        Backend.waitFor(() -> {
            // Each check advances the main looper's clock by 250 ms until the thumbnail holds a
            // bitmap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            return thumbnail.getDrawable() instanceof BitmapDrawable;
        });

        // The trash button asks for confirmation; after Yes the list has one row left.
        Backend.tap(Backend.shownRow(listView, position).findViewById(R.id.imgViewListViewAttachmentTrash));
        yes(Backend.waitForDialog(null));
        assertEquals(1, listView.getAdapter().getCount());
        // Unsent attachments are kept under the report's dir, here Attachments/remove-one, and the
        // removed photo's file is deleted.
        assertFalse(new File(app.getExternalFilesDir(null), Consts.ATTACHMENTS + "/remove-one/photo.png").exists());

        // The same dir is reopened as synced to check how a sent report's attachments are shown.
        ReportAttachmentsActivity sent = Robolectric.buildActivity(ReportAttachmentsActivity.class,
                new Intent(app, ReportAttachmentsActivity.class).putExtra("reportCodeDir", "remove-one").putExtra("synced", true)).setup().get();
        View row = Backend.shownRow(sent.findViewById(R.id.listViewReportAttachments), 0);
        assertEquals("manual.pdf", text(row, R.id.txtViewListViewAttachmentName));
        // Only manual.pdf remains, and its row has no trash button showing.
        assertFalse(row.findViewById(R.id.imgViewListViewAttachmentTrash).isShown());
    }
}
