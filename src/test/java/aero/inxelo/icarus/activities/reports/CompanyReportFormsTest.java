/*
 * Runs each company's single-page report form under Robolectric against a stub backend that is
 * started and stopped around every test. A Form record describes each screen: its class, company
 * code, the type and title the backend should keep, and alternating view-id and value pairs. fill
 * enters those pairs, check asserts them back, and submit clicks send and waits for the answering
 * dialog. The per-form tests send a report and compare the backend list from serverReports with
 * the local store from stored, then reopen it by sign. The loop tests cover required-field
 * warnings, drafts saved on cancel and deleted from the menu, and attachment upload. login
 * switches to the form's company account before each form, so reports sent under one company do
 * not show up in the next company's backend list.
 */
package aero.inxelo.icarus.activities.reports;

import aero.inxelo.icarus.Backend;
import aero.inxelo.icarus.R;
import aero.inxelo.icarus.activities.reports.azn.ISRAmasActivity;
import aero.inxelo.icarus.activities.reports.azn.OBGAmasActivity;
import aero.inxelo.icarus.activities.reports.elf.ElfVolReportActivity;
import aero.inxelo.icarus.activities.reports.esf.IDPEsfActivity;
import aero.inxelo.icarus.activities.reports.esf.RIAEsfActivity;
import aero.inxelo.icarus.activities.reports.jsy.JSYTripReportActivity;
import aero.inxelo.icarus.activities.reports.jsy.JSYVorReportActivity;
import aero.inxelo.icarus.activities.reports.saw.SawMandatoryReportActivity;
import aero.inxelo.icarus.activities.reports.tao.OBGTaoReportActivity;
import aero.inxelo.icarus.activities.reports.tao.VOLTaoReportActivity;
import aero.inxelo.icarus.activities.reports.tdr.IsdrTdrReportActivity;
import aero.inxelo.icarus.activities.reports.tua.TuaVoluntaryReportActivity;
import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.config.Consts;
import aero.inxelo.icarus.model.Report;
import aero.inxelo.icarus.offline.OfflineManagerReports;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The company report forms, each opened as ReportSelectorActivity (new) and ReportsFragment
 * (stored) open it, against the in-process backend.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyReportFormsTest {

    /**
     * Typed straight into each date field as text instead of through the pickers; check expects
     * the same string back after reopening.
     */
    private static final String DATE = "2024-3-5 09:07";

    /**
     * One form: its screen, the company that has it, the type and title the backend keeps, and
     * the values to enter as pairs of view id and value (text, spinner position, or TRUE for a
     * check box, switch or radio button to click). The first pair is always the date.
     */
    private static final class Form {
        /**
         * The activity class to launch; open puts it in the intent.
         */
        final Class<? extends Activity> screen;
        /**
         * Prefix for the account login and user name built in login().
         */
        final String company;
        /**
         * Expected reportType on the backend, also used as the assertion message in the loop
         * tests.
         */
        final String type;
        final String title;
        /**
         * Flat pairs read two at a time by fill and check; index 0 holds the date view id and
         * index 1 its value.
         */
        final Object[] values;

        Form(Class<? extends Activity> screen, String company, String type, String title, Object... values) {
            this.screen = screen;
            this.company = company;
            this.type = type;
            this.title = title;
            this.values = values;
        }

        /**
         * TuaVoluntaryReportActivity uses the plain button ids; every other screen uses the btnOcc
         * ids.
         */
        int submit() {
            return screen == TuaVoluntaryReportActivity.class ? R.id.btnSubmit : R.id.btnOccSubmit;
        }

        int cancel() {
            return screen == TuaVoluntaryReportActivity.class ? R.id.btnCancel : R.id.btnOccCancel;
        }
    }

    /**
     * The title expected on the backend matches the description typed in, so the description field
     * supplies it for this form.
     */
    private static final Form TDR_ISDR = new Form(IsdrTdrReportActivity.class, "tdr", "ISDR", "Hydraulic leak at stand 4",
            R.id.inputISDRDate, DATE, R.id.inputISDRDescription, "Hydraulic leak at stand 4");
    private static final Form AZN_ISR = new Form(ISRAmasActivity.class, "azn", "ISR", "Unstable approach",
            R.id.inputISRDate, DATE, R.id.inputISREvent, "Unstable approach", R.id.inputAmasISRStation, "VVI",
            R.id.inputISREventDetails, "Go-around at 500 ft", R.id.inputISRSuggestions, "Brief earlier",
            R.id.spinnerAirportDeparture, 1, R.id.spinnerAirportArrival, 2, R.id.spinnerAircraft, 3,
            R.id.spinnerFlightNumber, 4, R.id.spinnerFlightPhase, 4);
    private static final Form AZN_OBG = new Form(OBGAmasActivity.class, "azn", "OBG", "Laser on climb",
            R.id.inputISRDate, DATE, R.id.inputISREvent, "Laser on climb", R.id.inputAmasISRStation, "LPB",
            R.id.spinnerReportEvent, 5, R.id.spinnerFlightPhase, 11, R.id.spinnerAircraft, 2,
            R.id.checkbox_obg2, true, R.id.checkbox_obg7, true);
    /**
     * TRUE stands for one click, so the confidential switch is turned on once by fill.
     */
    private static final Form TUA_VR = new Form(TuaVoluntaryReportActivity.class, "tua", "VR", "Fatigue after night rotation",
            R.id.inputTuaVolDate, DATE, R.id.inputTUAVolDesc, "Fatigue after night rotation", R.id.switchConfidential, true,
            R.id.spinnerAirportDeparture, 2, R.id.spinnerFlightNumber, 1);
    private static final Form TAO_OBG = new Form(OBGTaoReportActivity.class, "tao", "OBG-TAO", "Fuel spill at gate",
            R.id.inputOBGTaoDate, DATE, R.id.inputOBGTaoDescription, "Fuel spill at gate", R.id.inputOBGTaoPlace, "MEX",
            R.id.inputOBGTaoPlaceSpecific, "Gate 12", R.id.inputOBGTaoSuggestions, "Drip trays",
            R.id.spinnerSafetySystem, 2, R.id.spinnerAircraft, 1);
    private static final Form TAO_VOL = new Form(VOLTaoReportActivity.class, "tao", "VOL-TAO", "Worn runway markings",
            R.id.inputVOLTaoDate, DATE, R.id.inputVOLTaoDescription, "Worn runway markings", R.id.inputVOLTaoPlace, "GDL",
            R.id.inputVOLTaoConsequences, "Runway incursion", R.id.likelihood3, true, R.id.consequence2, true,
            R.id.spinnerSafetySystem, 3);
    /**
     * This form reuses the inputOBGTaoDate id for its date field; its expected title "Fuel supply"
     * is not one of the typed texts.
     */
    private static final Form JSY_TR = new Form(JSYTripReportActivity.class, "jsy", "TR", "Fuel supply",
            R.id.inputOBGTaoDate, DATE, R.id.inputJSYTripDescription, "Fuel truck came 40 min late",
            R.id.inputJSYTripCrew, "CPT Kim, FO Lee", R.id.spinnerReportSubject, 3, R.id.spinnerAirport, 2,
            R.id.checkbox_item5, true);
    /**
     * The elsewhere switch comes before the inputJSYVorWhere pair;
     * closedFormsReopenAsDraftsAndDelete checks that this field is visible again on the reopened
     * draft.
     */
    private static final Form JSY_VOR = new Form(JSYVorReportActivity.class, "jsy", "VOR", "Drone near final",
            R.id.inputOBGTaoDate, DATE, R.id.inputJSYVolTitle, "Drone near final", R.id.inputJSYTripDescription, "Seen at 800 ft",
            R.id.switchJSYVolElsewhere, true, R.id.inputJSYVorWhere, "ATC report", R.id.radioJSYVolDetailsYes, true,
            R.id.radioJSYVolAwarenessNo, true, R.id.radioJSYVolAnalysisYes, true, R.id.checkbox_item6, true,
            R.id.spinnerAircraft, 2);
    private static final Form ELF_VOR = new Form(ElfVolReportActivity.class, "elf", "VOR", "Cabin smoke smell",
            R.id.inputELFDate, DATE, R.id.inputELFDescription, "Cabin smoke smell", R.id.inputELFFlightNumber, "GR8123",
            R.id.inputElfPax, "142", R.id.radioELFVolMandatorySchemeYes, true, R.id.radioELFVolHumanPerformanceNo, true,
            R.id.checkbox_type2_item3, true, R.id.switchElfAnonymous, true, R.id.spinnerFlightPhase, 7);
    private static final Form SAW_MOR = new Form(SawMandatoryReportActivity.class, "saw", "MOR", "Bleed valve stuck",
            R.id.inputSAWMorDate, DATE, R.id.inputSAWMorNatureOfFailure, "Bleed valve stuck", R.id.inputSAWMorLogbook, "LB-0042",
            R.id.radioSAWMorAircraftGroundedYes, true, R.id.checkbox_item3, true, R.id.checkbox_item_cause2, true,
            R.id.spinnerFlightNumber, 2);
    private static final Form ESF_IDP = new Form(IDPEsfActivity.class, "esf", "IDP", "Loose cargo net",
            R.id.inputIDPDate, DATE, R.id.inputIDPDescription, "Loose cargo net", R.id.inputIDPPlace, "Hangar 2",
            R.id.inputIDPPossibleCauses, "Worn strap", R.id.inputIDPConsequences, "Shifted load",
            R.id.inputIDPSuggestedAction, "Replace straps");
    private static final Form ESF_RIA = new Form(RIAEsfActivity.class, "esf", "RIA", "Wingtip touched the tug",
            R.id.inputRIADate, DATE, R.id.inputRIAEvent, "Wingtip damage", R.id.inputRIADescription, "Wingtip touched the tug",
            R.id.inputRIAWind, "270/12", R.id.checkbox_ria2, true, R.id.checkboxRIASurfaceWet, true,
            R.id.spinnerAirportDeparture, 1);

    /**
     * The loop tests walk this array in order, logging in again for each form; forms sharing a
     * company code sit next to each other.
     */
    private static final Form[] FORMS = {TDR_ISDR, AZN_ISR, AZN_OBG, TUA_VR, TAO_OBG, TAO_VOL, JSY_TR, JSY_VOR, ELF_VOR,
            SAW_MOR, ESF_IDP, ESF_RIA};

    private StubBackend server;

    @Before
    public void setUp() {
        // No login here; each test logs in per form through login().
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Each of these one-line tests runs a single form through sendsAndListsSynced.
     */
    @Test
    public void tdrIsdr() {
        sendsAndListsSynced(TDR_ISDR);
    }

    @Test
    public void amaszonasIsr() {
        sendsAndListsSynced(AZN_ISR);
    }

    @Test
    public void amaszonasObg() {
        sendsAndListsSynced(AZN_OBG);
    }

    @Test
    public void turkmenistanVoluntary() {
        sendsAndListsSynced(TUA_VR);
    }

    @Test
    public void aeromarObg() {
        sendsAndListsSynced(TAO_OBG);
    }

    @Test
    public void aeromarVoluntary() {
        sendsAndListsSynced(TAO_VOL);
    }

    @Test
    public void jungSkyTrip() {
        sendsAndListsSynced(JSY_TR);
    }

    @Test
    public void jungSkyVoluntary() {
        sendsAndListsSynced(JSY_VOR);
    }

    @Test
    public void flyGr8Voluntary() {
        sendsAndListsSynced(ELF_VOR);
    }

    @Test
    public void chamWingsMandatory() {
        sendsAndListsSynced(SAW_MOR);
    }

    @Test
    public void estafetaIdp() {
        sendsAndListsSynced(ESF_IDP);
    }

    @Test
    public void estafetaRia() {
        sendsAndListsSynced(ESF_RIA);
    }

    /** Every form asks for its date; all but the MOR form also ask for one text. */
    @Test
    public void missingRequiredFieldsShowTheWarning() {
        // The same isdr warning text is expected from every form.
        String warning = RuntimeEnvironment.getApplication().getString(R.string.isdr_dialog_warning);
        for (Form form : FORMS) {
            login(form);
            Activity screen = open(form, UUID.randomUUID().toString(), false);
            // Starting at index 2 skips the date pair, so every field is filled except the date.
            fill(screen, form.values, 2);
            assertEquals(form.type, warning, Backend.message(submit(screen, form)));

            // The second screen gets only the date and nothing else.
            screen = open(form, UUID.randomUUID().toString(), false);
            ((TextView) screen.findViewById((Integer) form.values[0])).setText(DATE);
            Dialog answer = submit(screen, form);
            if (form == SAW_MOR) {
                // Only the MOR form accepts a date alone: it sends, so the answer ends with the
                // sign of the one report its account holds.
                assertTrue(Backend.message(answer).endsWith(serverReports().get(0).getAsJsonObject().get("reportIdSign").getAsString()));
            } else {
                assertEquals(form.type, warning, Backend.message(answer));
                // Besides the warning, no report may have reached the backend for this account.
                assertEquals(form.type, 0, serverReports().size());
            }
        }
    }

    /** Closed with "save", each form is a draft that reopens editable with its values, and can be deleted. */
    @Test
    public void closedFormsReopenAsDraftsAndDelete() {
        // Each form is filled, cancelled and saved, then reopened as a draft, checked and deleted;
        // the store ends empty so the next form starts from nothing.
        for (Form form : FORMS) {
            login(form);
            String code = UUID.randomUUID().toString();
            Activity screen = open(form, code, false);
            fill(screen, form.values, 0);
            // Cancelling asks first; confirm() gives the positive answer, which stores the draft
            // and finishes the screen.
            Backend.click(screen, form.cancel());
            confirm();
            assertTrue(form.type, screen.isFinishing());
            // The draft lands in the unsynced store under the directory code the screen was opened
            // with.
            assertEquals(form.type, code, stored(false).get(0).getDirUUID());

            // Reopened with the same code and alreadyExist true, so the stored values are loaded.
            Activity draft = open(form, code, true);
            // A draft can still be sent, so its send button stays enabled.
            assertTrue(form.type, draft.findViewById(form.submit()).isEnabled());
            check(draft, form.values);
            if (form == JSY_VOR) {
                assertEquals(View.VISIBLE, draft.findViewById(R.id.inputJSYVorWhere).getVisibility());
            }

            // Deletion goes through the options menu item and is confirmed like the cancel.
            shadowOf(draft).clickMenuItem(R.id.action_delete);
            confirm();
            assertTrue(form.type, draft.isFinishing());
            assertTrue(form.type, stored(false).isEmpty());
        }
    }

    @Test
    public void jungSkyElsewhereSwitchShowsItsField() {
        login(JSY_VOR);
        Activity screen = open(JSY_VOR, UUID.randomUUID().toString(), false);
        View where = screen.findViewById(R.id.inputJSYVorWhere);
        // The where field starts hidden, is shown with its label when the switch is turned on, and
        // is hidden again when it is turned off.
        assertEquals(View.GONE, where.getVisibility());
        Backend.click(screen, R.id.switchJSYVolElsewhere);
        assertEquals(View.VISIBLE, where.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.inputJSYVorWhereText).getVisibility());
        Backend.click(screen, R.id.switchJSYVolElsewhere);
        assertEquals(View.GONE, where.getVisibility());
    }

    /** Each form's multipart call: the file reaches the backend and the folder follows the report. */
    @Test
    public void formsSendTheirAttachments() throws IOException {
        // A file is placed in each form's folder before the screen opens, and the test checks the
        // upload and where the folder ends up.
        for (Form form : FORMS) {
            login(form);
            String code = UUID.randomUUID().toString();
            // The folder lives under the app's external files directory, named by the directory
            // code given to the screen.
            File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), Consts.ATTACHMENTS + "/" + code);
            folder.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(folder, "photo.jpg"))) {
                // 1234 zero bytes, so the backend must list the size as "1234".
                out.write(new byte[1234]);
            }
            Activity screen = open(form, code, false);
            fill(screen, form.values, 0);
            submit(screen, form);

            JsonArray mine = serverReports();
            // The last element is the report just sent; for a company with two forms, the list
            // already holds the earlier one.
            JsonObject sent = mine.get(mine.size() - 1).getAsJsonObject();
            JsonObject attachment = sent.getAsJsonArray("reportAttachments").get(0).getAsJsonObject();
            assertEquals(form.type, "photo.jpg", attachment.get("filename").getAsString());
            assertEquals(form.type, "1234", attachment.get("size").getAsString());
            String sign = sent.get("reportIdSign").getAsString();
            // After sending, the file is found in a folder named by the backend's sign, beside the
            // folder it started in.
            assertTrue(form.type, new File(folder.getParentFile(), sign + "/photo.jpg").exists());
        }
    }

    /**
     * Sends one fully filled form, then checks the backend, the local stores and a read-only
     * reopening.
     */
    private void sendsAndListsSynced(Form form) {
        login(form);
        Activity screen = open(form, UUID.randomUUID().toString(), false);
        fill(screen, form.values, 0);
        Dialog answer = submit(screen, form);

        JsonArray mine = serverReports();
        // Exactly one report, since each test starts a new backend and sends once.
        assertEquals(1, mine.size());
        JsonObject sent = mine.get(0).getAsJsonObject();
        String sign = sent.get("reportIdSign").getAsString();
        assertEquals(form.type, sent.get("reportType").getAsString());
        assertEquals(form.title, sent.get("title").getAsString());
        assertTrue(Backend.message(answer).endsWith(sign));

        // After sending, the report sits in the synced store under its sign and title, and the
        // unsynced store is empty.
        List<Report> listed = stored(true);
        assertEquals(1, listed.size());
        assertEquals(sign, listed.get(0).getReportIdSign());
        assertEquals(form.title, listed.get(0).getTitle());
        assertTrue(stored(false).isEmpty());

        // The sign takes the place of the directory code when reopening; the sent form must come
        // back with its send button disabled and every entered value shown.
        Activity reopened = open(form, sign, true);
        assertFalse(reopened.findViewById(form.submit()).isEnabled());
        check(reopened, form.values);
    }

    private static void login(Form form) {
        // Company code "tdr", for example, logs in as "tdr-1234" with user "tdr.pilot".
        Backend.loginAs(form.company + "-1234", form.company + ".pilot", "pilot123");
    }

    private static Activity open(Form form, String code, boolean exists) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), form.screen)
                .putExtra("reportCodeDir", code).putExtra("alreadyExist", exists).putExtra("synced", false);
        return Robolectric.buildActivity(form.screen, intent).setup().get();
    }

    /**
     * Walks the pairs from index from in steps of two: a String is typed, an Integer selects that
     * spinner position, and any other value clicks the view once.
     */
    private static void fill(Activity screen, Object[] values, int from) {
        for (int i = from; i < values.length; i += 2) {
            View view = screen.findViewById((Integer) values[i]);
            Object value = values[i + 1];
            if (value instanceof String) {
                ((TextView) view).setText((String) value);
            } else if (value instanceof Integer) {
                ((Spinner) view).setSelection((Integer) value);
            } else {
                view.performClick();
            }
        }
    }

    /**
     * Mirrors fill, using each view's resource entry name as the assertion message so a failure
     * names the field; non-text, non-spinner pairs must be checked.
     */
    private static void check(Activity screen, Object[] values) {
        for (int i = 0; i < values.length; i += 2) {
            View view = screen.findViewById((Integer) values[i]);
            String name = screen.getResources().getResourceEntryName(view.getId());
            Object value = values[i + 1];
            if (value instanceof String) {
                assertEquals(name, value, ((TextView) view).getText().toString());
            } else if (value instanceof Integer) {
                assertEquals(name, value, ((Spinner) view).getSelectedItemPosition());
            } else {
                assertTrue(name, ((CompoundButton) view).isChecked());
            }
        }
    }

    /** Taps the form's send button and returns the dialog that answers it (warning, success or failure). */
    private static Dialog submit(Activity screen, Form form) {
        // Captured so that a dialog from an earlier step cannot count as the answer.
        Dialog before = ShadowDialog.getLatestDialog();
        Backend.click(screen, form.submit());
        Backend.waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            // Waits for a new, showing dialog whose message view already has text, so a dialog
            // still without its message is not taken as the answer.
            if (shown == null || shown == before || !shown.isShowing()) {
                return false;
            }
            TextView message = shown.findViewById(android.R.id.message);
            return message != null && message.getText().length() > 0;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Answers yes to the dialog on screen. */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the caller checks the screen or the store.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Report> stored(boolean synced) {
        // Reads the local report store: the synced list when synced is true, the unsynced list
        // otherwise.
        return new OfflineManagerReports(RuntimeEnvironment.getApplication()).getListFromStore(synced);
    }

    /** The logged-in user's reports as the backend holds them. */
    private static JsonArray serverReports() {
        // Uses the token saved under "access_token", empty if none is saved.
        String token = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("access_token", "");
        Request request = new Request.Builder().url(ApiClient.getApiClient().baseUrl() + "report/getAll?access_token=" + token).build();
        try {
            // Sends the request through the OkHttpClient that ApiClient's call factory holds.
            String body = ((OkHttpClient) ApiClient.getApiClient().callFactory()).newCall(request).execute().body().string();
            return new Gson().fromJson(body, JsonArray.class);
        } catch (IOException e) {
            // Rethrown unchecked so that callers need not declare IOException.
            throw new IllegalStateException(e);
        }
    }
}
