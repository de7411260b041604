/*
 * Drives the multi-step ASR report screen under Robolectric against a stub backend that is started
 * before each test and stopped after it. Each test fills the first page through shared helpers and
 * ticks event check boxes, which decide which optional pages follow. It moves on by clicking
 * whichever next button the current page shows, then checks the step counter and the fragment held
 * in the content container. Two tests start from the main activity so that a sent report and a
 * draft closed midway can be found in the reports list and reopened: read-only when synced,
 * editable when not. Most helpers idle the main looper after acting, so fragment transactions and
 * dialogs settle before anything is asserted.
 */
package aero.inxelo.icarus.activities.reports;

import aero.inxelo.icarus.Backend;
import aero.inxelo.icarus.MainActivity;
import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.ReportSelectorActivity;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.fragments.asr.ASR1Fragment;
import aero.inxelo.icarus.fragments.asr.ASR2Fragment;
import aero.inxelo.icarus.fragments.asr.ASR3Fragment;
import aero.inxelo.icarus.fragments.asr.ASR4Fragment;
import aero.inxelo.icarus.fragments.asr.ASR5Fragment;
import aero.inxelo.icarus.fragments.asr.ASR6Fragment;
import aero.inxelo.icarus.fragments.asr.ASR7Fragment;
import aero.inxelo.icarus.fragments.asr.ASR8Fragment;
import aero.inxelo.icarus.fragments.asr.ASRFinalFragment;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.model.ReportASR;
import aero.inxelo.icarus.model.ReportType;
import aero.inxelo.icarus.utilities.ReportUtil;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ASRReportActivityTest {

    /**
     * The backend returned by Backend.start; tearDown stops it so no state carries from one test
     * into the next.
     */
    private StubBackend server;

    @Before
    public void setUp() {
        server = Backend.start();
        // Each test starts logged in as the same pilot account on the freshly started backend.
        Backend.loginAs("scat-1234", "scat.pilot", "pilot123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stepOneTakesCrewDatesLookupsAndEventsAndGoesOn() {
        ASRReportActivity asr = openNew();
        fillStepOne(asr);
        // The two date fields differ only in the hour, because fillStepOne picks hour 7 for the
        // local field and hour 5 for the UTC field, each with minute 5.
        assertEquals("2024-05-09 07:05", text(asr, R.id.inputASRDateLocal));
        assertEquals("2024-05-09 05:05", text(asr, R.id.inputASRDateUTC));
        // With only this first event ticked the counter below reads 2/3, so the flow has just the
        // three fixed pages; this box is also what makes isEventAsr() true.
        check(asr, R.id.checkbox_asr1);

        // On page one this clicks btnASR1Next, the first id that next() finds on screen.
        next(asr);

        assertTrue(step(asr) instanceof ASR2Fragment);
        assertEquals("Step 2/3", text(asr, R.id.txtASRCounter));
        // The model read here already holds page one's values, which are copied into it when the
        // user moves on.
        ReportASR report = asr.getReportASR();
        assertEquals("Ana Horvat", report.getCmPilot());
        assertEquals("Ivo Kos", report.getCmCopilot());
        assertEquals("2024-05-09 07:05", report.getDateTimeLocalFormatted());
        assertEquals("2024-05-09 05:05", report.getDateTimeLocalUTCFormatted());
        assertEquals("ALA", report.getAirportDeparture().getIata());
        assertEquals("NQZ", report.getAirportDestination().getIata());
        assertEquals("UP-BABB", report.getAircraft().getRegistration());
        assertEquals("DV102", report.getFlightNumber().getName());
        assertTrue(report.isEventAsr());
    }

    /**
     * Blanks one required field per pass, expects a new warning dialog that leaves the screen on
     * page one, then restores the value.
     */
    @Test
    public void stepOneWithoutCaptainCopilotOrDatesWarns() {
        ASRReportActivity asr = openNew();
        fillStepOne(asr);
        for (int field : new int[] {R.id.input_asr_captain, R.id.input_asr_copilot, R.id.inputASRDateLocal, R.id.inputASRDateUTC}) {
            String value = text(asr, field);
            type(asr, field, "");
            // The latest dialog is captured first so that an older dialog still held by
            // ShadowDialog cannot satisfy the check below.
            Dialog before = ShadowDialog.getLatestDialog();
            next(asr);
            Dialog warning = ShadowDialog.getLatestDialog();
            assertTrue(warning != before && warning.isShowing());
            // The ASR screen reuses the generic isdr warning text for its required-field message.
            assertEquals(asr.getString(R.string.isdr_dialog_warning), Backend.message(warning));
            ((AlertDialog) warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(step(asr) instanceof ASR1Fragment);
            assertEquals("Step 1/3", text(asr, R.id.txtASRCounter));
            // Restoring the value means each pass tests exactly one blank field.
            type(asr, field, value);
        }
    }

    /**
     * Position 0 of these spinners counts as no choice; position 2, which fillStepOne picked, is
     * restored after each pass.
     */
    @Test
    public void stepOneWithTheBlankAircraftOrFlightNumberWarns() {
        ASRReportActivity asr = openNew();
        fillStepOne(asr);
        for (int field : new int[] {R.id.spinnerAircraft, R.id.spinnerFlightNumber}) {
            ((Spinner) asr.findViewById(field)).setSelection(0);
            Dialog before = ShadowDialog.getLatestDialog();
            next(asr);
            Dialog warning = ShadowDialog.getLatestDialog();
            // A new, showing dialog is the warning; its button is confirmed and page one must
            // remain.
            assertTrue(warning != before && warning.isShowing());
            ((AlertDialog) warning).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(step(asr) instanceof ASR1Fragment);
            ((Spinner) asr.findViewById(field)).setSelection(2);
        }
    }

    /**
     * Going back must land on the optional page that was shown before, at its own step number,
     * with the text typed there still present.
     */
    @Test
    public void goingBackShowsEachOptionalPageAtItsStepWithItsValues() {
        // Wake vortex, bird strike and GPWS without ATC: back from GPWS (step 6) is the bird page.
        ASRReportActivity asr = openNew();
        fillStepOne(asr);
        check(asr, R.id.checkbox_asr5);
        check(asr, R.id.checkbox_asr4);
        check(asr, R.id.checkbox_asr7);
        // Four clicks go page 1, 2, 3, then the wake page, then the bird page, since wake, bird
        // and GPWS are the only optional pages ticked.
        for (int i = 0; i < 4; i++) {
            next(asr);
        }
        assertTrue(step(asr) instanceof ASR6Fragment);
        type(asr, R.id.input_asr_bird_location, "Runway 23 threshold");
        next(asr);
        assertTrue(step(asr) instanceof ASR7Fragment);
        // Pages after the second share btnASRPrevious.
        click(asr, R.id.btnASRPrevious);
        assertTrue(step(asr) instanceof ASR6Fragment);
        // The bird page is step 5 of 6: three fixed pages, wake at 4, bird at 5 and GPWS at 6.
        assertEquals("Step 5/6", text(asr, R.id.txtASRCounter));
        assertEquals("Runway 23 threshold", text(asr, R.id.input_asr_bird_location));
        click(asr, R.id.btnASRPrevious);
        assertTrue(step(asr) instanceof ASR5Fragment);
    }

    /**
     * The counter and page order are checked for two sets of ticked events, including a box ticked
     * twice.
     */
    @Test
    public void stepsFollowTheTickedEvents() {
        // Airprox, bird strike and security: ATC, bird and security pages, six steps in all.
        ASRReportActivity asr = openNew();
        fillStepOne(asr);
        check(asr, R.id.checkbox_asr3);
        check(asr, R.id.checkbox_asr4);
        check(asr, R.id.checkbox_asr8);
        // The total updates as soon as the boxes are ticked, before moving on: three fixed pages
        // plus three optional ones gives 6.
        assertEquals("Step 1/6", text(asr, R.id.txtASRCounter));
        next(asr);
        assertEquals("Step 2/6", text(asr, R.id.txtASRCounter));
        // Back on step 1 the restored ticks count again.
        click(asr, R.id.btnASR2Previous);
        assertTrue(step(asr) instanceof ASR1Fragment);
        // The ticks restored on page one still count, so the total stays 6 instead of returning to
        // 3.
        assertEquals("Step 1/6", text(asr, R.id.txtASRCounter));
        // Two clicks go from page 1 through page 2 to page 3.
        next(asr);
        next(asr);
        assertTrue(step(asr) instanceof ASR3Fragment);
        assertEquals("Step 3/6", text(asr, R.id.txtASRCounter));
        next(asr);
        assertTrue(step(asr) instanceof ASR4Fragment);
        assertEquals("Step 4/6", text(asr, R.id.txtASRCounter));
        ViewGroup above = asr.findViewById(R.id.layoutASR_ATCAbove);
        ViewGroup astern = asr.findViewById(R.id.layoutASR_ATCAstern);
        // Only the last tap on each diagram is kept as a coordinate; the earlier tap at (20, 20)
        // is overwritten by the one at (72, 50).
        tap(above, 20, 20);
        tap(above, 72, 50);
        tap(astern, 30, 100);
        // Two taps on one diagram and one tap on the other both leave two children, so a later tap
        // does not add another child.
        assertEquals(2, above.getChildCount());
        assertEquals(2, astern.getChildCount());
        // Stored coordinates are percentages of the diagram's size, so x 72 on a 360-pixel-wide
        // layout would be stored as 20.0.
        assertEquals(100.0 * 72 / above.getWidth(), asr.getReportASR().getAboveX(), 0.001);
        assertEquals(100.0 * 50 / above.getHeight(), asr.getReportASR().getAboveY(), 0.001);
        // Only the vertical coordinate is checked for the astern diagram.
        assertEquals(100.0 * 100 / astern.getHeight(), asr.getReportASR().getAsternY(), 0.001);
        next(asr);
        assertTrue(step(asr) instanceof ASR6Fragment);
        assertEquals("Step 5/6", text(asr, R.id.txtASRCounter));
        next(asr);
        // The security page follows the bird page directly because neither wake nor GPWS was
        // ticked.
        assertTrue(step(asr) instanceof ASR8Fragment);
        assertEquals("Step 6/6", text(asr, R.id.txtASRCounter));
        next(asr);
        assertTrue(step(asr) instanceof ASRFinalFragment);

        // Wake vortex and GPWS without ATC; bird strike ticked and cleared again adds nothing.
        asr = openNew();
        fillStepOne(asr);
        check(asr, R.id.checkbox_asr5);
        // Clicking the bird box twice leaves it cleared, so the total is three fixed pages plus
        // wake and GPWS, which gives 5.
        check(asr, R.id.checkbox_asr4);
        check(asr, R.id.checkbox_asr4);
        check(asr, R.id.checkbox_asr7);
        assertEquals("Step 1/5", text(asr, R.id.txtASRCounter));
        next(asr);
        next(asr);
        next(asr);
        // Three clicks skip the ATC page, which was not ticked, and land on the wake page as step
        // 4.
        assertTrue(step(asr) instanceof ASR5Fragment);
        assertEquals("Step 4/5", text(asr, R.id.txtASRCounter));
        next(asr);
        assertTrue(step(asr) instanceof ASR7Fragment);
        assertEquals("Step 5/5", text(asr, R.id.txtASRCounter));
        next(asr);
        assertTrue(step(asr) instanceof ASRFinalFragment);
    }

    /**
     * Sends a report with every event ticked and one attachment, checks what the backend stored,
     * then reopens the synced report from the list.
     */
    @Test
    public void sentReportReachesBackendListsAsSyncedAndReopensReadOnly() throws IOException {
        // The main activity is built and resumed so the report can be opened through its add
        // button and later found in its list.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ASRReportActivity asr = openFromPicker(main.get());
        // The directory code from the picker's intent names the attachment folder, so a file
        // placed there before sending is uploaded with the report.
        String code = asr.getIntent().getStringExtra("reportCodeDir");
        File attachments = new File(asr.getExternalFilesDir(null), Consts.ATTACHMENTS + "/" + code);
        attachments.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(attachments, "photo.jpg"))) {
            // Five thousand zero bytes, so the backend must report the size as "5000".
            out.write(new byte[5000]);
        }

        fillStepOne(asr);
        // Ticking all eight boxes adds all five optional pages to the three fixed ones, hence 8
        // steps.
        for (int box : new int[] {R.id.checkbox_asr1, R.id.checkbox_asr2, R.id.checkbox_asr3, R.id.checkbox_asr4,
                R.id.checkbox_asr5, R.id.checkbox_asr6, R.id.checkbox_asr7, R.id.checkbox_asr8}) {
            check(asr, box);
        }
        assertEquals("Step 1/8", text(asr, R.id.txtASRCounter));
        next(asr);
        type(asr, R.id.input_asr_temp, "-3");
        click(asr, R.id.radioASRSignSevere);
        ((Spinner) asr.findViewById(R.id.spinnerFlightPhase)).setSelection(8);
        next(asr);
        type(asr, R.id.input_asr_title, "Near miss over Almaty");
        next(asr);
        type(asr, R.id.input_asr_atc_callsign, "DV102");
        ((Spinner) asr.findViewById(R.id.spinnerASRSeverityRiskATC)).setSelection(2);
        // A single tap on the ATC diagram; on reopening, that layout must again hold two children.
        tap(asr.findViewById(R.id.layoutASR_ATCAbove), 72, 50);
        next(asr);
        type(asr, R.id.input_asr_wake_heading, "270");
        click(asr, R.id.switchASR_WakeBuffet);
        next(asr);
        type(asr, R.id.input_asr_bird_type, "Gull");
        click(asr, R.id.radioASRBirdSeen11);
        click(asr, R.id.radioASRBirdDusk);
        next(asr);
        type(asr, R.id.input_asr_gpws_warningCycles, "2");
        click(asr, R.id.radioASRGPWSCycles);
        next(asr);
        click(asr, R.id.switchASR_DisruptiveCompleted);
        click(asr, R.id.radioASRDisruptiveSmoking);
        next(asr);
        assertTrue(step(asr) instanceof ASRFinalFragment);

        // ReportUtil keeps the success dialog it last showed, so the previous one is remembered to
        // tell it apart from the dialog this submit produces.
        AlertDialog before = ReportUtil.getAlertDialogSuccess();
        click(asr, R.id.btnASRSubmit);
        // waitFor polls until a different success dialog is showing.
        Backend.waitFor(() -> ReportUtil.getAlertDialogSuccess() != before && ReportUtil.getAlertDialogSuccess().isShowing());
        AlertDialog success = ReportUtil.getAlertDialogSuccess();

        // The backend assigns reportIdSign; the success message is the sync text, a newline, and
        // that sign.
        JsonObject stored = lastReportOnBackend();
        String sign = stored.get("reportIdSign").getAsString();
        assertEquals(asr.getString(R.string.general_sync_success) + "\n" + sign, Backend.message(success));
        assertEquals("ASR", stored.get("reportType").getAsString());
        assertEquals("Ana Horvat", stored.get("cmPilot").getAsString());
        assertEquals("Near miss over Almaty", stored.get("titleDescription").getAsString());
        // The radio button clicked for birds seen is stored as the text "11-100".
        assertEquals("11-100", stored.get("numberSeen").getAsString());
        JsonObject attachment = stored.getAsJsonArray("reportAttachments").get(0).getAsJsonObject();
        assertEquals("photo.jpg", attachment.get("filename").getAsString());
        assertEquals("5000", attachment.get("size").getAsString());

        // Confirming the success dialog finishes the report screen.
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(asr.isFinishing());
        // The main activity is paused and resumed before row() looks the report up by its sign in
        // the list.
        main.pause().resume();
        idle();
        ListView list = main.get().findViewById(R.id.listViewReports);
        // row() throws an AssertionError if no listed report carries this sign.
        int row = row(list, sign);
        assertTrue(((Report) list.getAdapter().getItem(row)).isSynced());
        // Clicking the row opens the stored report; Backend.next returns the activity this click
        // started.
        list.performItemClick(list.getChildAt(row), row, row);

        ASRReportActivity reopened = Backend.next(main.get());
        // The stored ticks rebuild the same eight-step flow on reopening.
        assertEquals("Step 1/8", text(reopened, R.id.txtASRCounter));
        assertReadOnly(reopened, R.id.input_asr_captain, "Ana Horvat");
        assertTrue(((CompoundButton) reopened.findViewById(R.id.checkbox_asr8)).isChecked());
        next(reopened);
        assertReadOnly(reopened, R.id.input_asr_temp, "-3");
        assertChecked(reopened, R.id.radioASRSignSevere);
        assertEquals("Cruise", ((Spinner) reopened.findViewById(R.id.spinnerFlightPhase)).getSelectedItem());
        next(reopened);
        assertReadOnly(reopened, R.id.input_asr_title, "Near miss over Almaty");
        next(reopened);
        assertReadOnly(reopened, R.id.input_asr_atc_callsign, "DV102");
        assertEquals("MEDIUM", ((Spinner) reopened.findViewById(R.id.spinnerASRSeverityRiskATC)).getSelectedItem());
        assertEquals(2, ((ViewGroup) reopened.findViewById(R.id.layoutASR_ATCAbove)).getChildCount());
        next(reopened);
        assertReadOnly(reopened, R.id.input_asr_wake_heading, "270");
        assertChecked(reopened, R.id.switchASR_WakeBuffet);
        next(reopened);
        assertReadOnly(reopened, R.id.input_asr_bird_type, "Gull");
        assertChecked(reopened, R.id.radioASRBirdSeen11);
        assertChecked(reopened, R.id.radioASRBirdDusk);
        next(reopened);
        assertReadOnly(reopened, R.id.input_asr_gpws_warningCycles, "2");
        assertChecked(reopened, R.id.radioASRGPWSCycles);
        next(reopened);
        assertChecked(reopened, R.id.switchASR_DisruptiveCompleted);
        assertChecked(reopened, R.id.radioASRDisruptiveSmoking);
        next(reopened);
        assertTrue(step(reopened) instanceof ASRFinalFragment);
        // The send button is hidden for a report that has already been synced.
        assertEquals(View.INVISIBLE, reopened.findViewById(R.id.btnASRSubmit).getVisibility());
    }

    /**
     * Leaves a half-filled report with the back button, then finds it as an unsynced draft and
     * checks that it reopens editable with its values.
     */
    @Test
    public void closedMidwayIsStoredAsDraftAndReopensWithItsValues() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ASRReportActivity asr = openFromPicker(main.get());
        fillStepOne(asr);
        next(asr);
        type(asr, R.id.input_asr_temp, "-5");
        click(asr, R.id.radioASRMetCondIMC);
        ((Spinner) asr.findViewById(R.id.spinnerRunwayState)).setSelection(3);

        // Going back asks through the close dialog; its positive answer finishes the screen and
        // keeps the draft.
        asr.onBackPressed();
        AlertDialog close = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(asr.getString(R.string.reports_close_dialog), Backend.message(close));
        close.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(asr.isFinishing());

        main.pause().resume();
        TabLayout tabs = main.get().findViewById(R.id.tabs);
        // The draft is looked up after selecting the second tab of the reports list.
        tabs.getTabAt(1).select();
        idle();
        ListView list = main.get().findViewById(R.id.listViewReports);
        String code = asr.getIntent().getStringExtra("reportCodeDir");
        // Drafts are matched on the directory code from the intent; if several rows match, the
        // last one wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (code.equals(((Report) list.getAdapter().getItem(i)).getDirUUID())) {
                row = i;
            }
        }
        assertFalse(((Report) list.getAdapter().getItem(row)).isSynced());
        list.performItemClick(list.getChildAt(row), row, row);

        ASRReportActivity reopened = Backend.next(main.get());
        assertEquals("Ana Horvat", text(reopened, R.id.input_asr_captain));
        // Unlike the synced report, the draft's fields stay enabled.
        assertTrue(reopened.findViewById(R.id.input_asr_captain).isEnabled());
        next(reopened);
        assertTrue(step(reopened) instanceof ASR2Fragment);
        assertEquals("-5", text(reopened, R.id.input_asr_temp));
        assertChecked(reopened, R.id.radioASRMetCondIMC);
        // Spinner position 3 on the runway-state list reads back as "Ice".
        assertEquals("Ice", ((Spinner) reopened.findViewById(R.id.spinnerRunwayState)).getSelectedItem());
    }

    /**
     * A nanoTime-based code gives every new screen its own attachment folder; alreadyExist false
     * opens it blank.
     */
    private ASRReportActivity openNew() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ASRReportActivity.class)
                .putExtra("reportCodeDir", "asr-" + System.nanoTime()).putExtra("alreadyExist", false);
        return Robolectric.buildActivity(ASRReportActivity.class, intent).setup().get();
    }

    /** The reports list's add button, then the ASR entry of SCAT's picker. */
    private ASRReportActivity openFromPicker(MainActivity main) {
        // Lets the freshly built main activity settle before its add button is clicked.
        idle();
        Backend.click(main, R.id.fabReportAdd);
        ReportSelectorActivity selector = Backend.next(main);
        ListView types = selector.findViewById(R.id.listViewReportTypes);
        // The ASR entry is found by its display name; position stays -1 if no entry matches.
        int position = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (selector.getString(R.string.reports_choose_asr).equals(((ReportType) types.getAdapter().getItem(i)).getName())) {
                position = i;
            }
        }
        types.performItemClick(types.getChildAt(position), position, position);
        return Backend.next(selector);
    }

    /**
     * Position 0 is left alone on every spinner because it counts as no choice, as
     * stepOneWithTheBlankAircraftOrFlightNumberWarns shows.
     */
    private void fillStepOne(ASRReportActivity asr) {
        type(asr, R.id.input_asr_captain, "Ana Horvat");
        type(asr, R.id.input_asr_copilot, "Ivo Kos");
        // Local hour 7 and UTC hour 5, so the two fields differ by two hours.
        pickDate(asr, R.id.inputASRDateLocal, 7);
        pickDate(asr, R.id.inputASRDateUTC, 5);
        ((Spinner) asr.findViewById(R.id.spinnerAirportDeparture)).setSelection(1);
        ((Spinner) asr.findViewById(R.id.spinnerAirportArrival)).setSelection(2);
        ((Spinner) asr.findViewById(R.id.spinnerAircraft)).setSelection(2);
        ((Spinner) asr.findViewById(R.id.spinnerFlightNumber)).setSelection(2);
    }

    /** Taps the date field, sets 9 May 2024 in the date picker and hour:05 in the time picker. */
    private void pickDate(ASRReportActivity asr, int field, int hour) {
        click(asr, field);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 selects the fifth month.
        date.updateDate(2024, 4, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the date opens a time picker, which is found as the latest dialog once the
        // looper has idled.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Calls report/getAll directly with the token saved under "access_token" (empty if missing)
     * and returns the last ASR element, or null if there is none.
     */
    private JsonObject lastReportOnBackend() throws IOException {
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("access_token", "");
        String url = ApiClient.getApiClient().baseUrl() + "report/getAll?access_token=" + token;
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        JsonArray reports = new Gson().fromJson(body, JsonArray.class);
        JsonObject last = null;
        for (JsonElement report : reports) {
            if ("ASR".equals(report.getAsJsonObject().get("reportType").getAsString())) {
                last = report.getAsJsonObject();
            }
        }
        return last;
    }

    /**
     * Returns the list position of the report with this sign, scanning the adapter rather than the
     * visible child views.
     */
    private int row(ListView list, String sign) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (sign.equals(((Report) list.getAdapter().getItem(i)).getReportIdSign())) {
                return i;
            }
        }
        throw new AssertionError(sign + " not listed");
    }

    /**
     * Only an ACTION_DOWN event is dispatched; the diagram layouts place their marker from the
     * down event alone.
     */
    private static void tap(ViewGroup layout, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        layout.dispatchTouchEvent(down);
        // Returns the obtained event to the platform's pool once it has been dispatched.
        down.recycle();
    }

    /**
     * Tries the page-one, page-two and shared next ids in that order; the final page has none, so
     * calling this there fails.
     */
    private static void next(ASRReportActivity asr) {
        for (int id : new int[] {R.id.btnASR1Next, R.id.btnASR2Next, R.id.btnASRNext}) {
            if (asr.findViewById(id) != null) {
                click(asr, id);
                return;
            }
        }
        throw new AssertionError("no next button on " + step(asr));
    }

    /**
     * Idles first so that any pending fragment transaction has been applied before the container
     * is read.
     */
    private static Fragment step(ASRReportActivity asr) {
        idle();
        return asr.getSupportFragmentManager().findFragmentById(R.id.content_main_asr);
    }

    /**
     * Same as click; the separate name marks check boxes, where a second call clears the tick
     * again.
     */
    private static void check(ASRReportActivity asr, int id) {
        click(asr, id);
    }

    private static void click(ASRReportActivity asr, int id) {
        asr.findViewById(id).performClick();
        idle();
    }

    /**
     * Sets text without idling.
     */
    private static void type(ASRReportActivity asr, int id, String value) {
        ((EditText) asr.findViewById(id)).setText(value);
    }

    private static String text(ASRReportActivity asr, int id) {
        return ((TextView) asr.findViewById(id)).getText().toString();
    }

    /**
     * A read-only field must still show its stored value but be disabled.
     */
    private static void assertReadOnly(ASRReportActivity asr, int id, String value) {
        assertEquals(value, text(asr, id));
        assertFalse(asr.findViewById(id).isEnabled());
    }

    private static void assertChecked(ASRReportActivity asr, int id) {
        assertTrue(((CompoundButton) asr.findViewById(id)).isChecked());
    }

    /**
     * Advances the paused main looper by 100 ms, running posted work and short delays due in that
     * window.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
