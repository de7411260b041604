/*
 * Drives RegistrationActivity under Robolectric against a stub backend that is started before each
 * test and stopped after it. The verify helper types a code into the input, clicks the verify
 * button and returns the dialog that follows. The success test checks the dialog text and the
 * three preferences written, then checks that the OK button starts LoginActivity and finishes the
 * screen. The refusal test checks the message for each rejected code and that nothing is saved or
 * started.
 */
package aero.inxelo.icarus;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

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

@RunWith(RobolectricTestRunner.class)
public class RegistrationActivityTest {

    private StubBackend server;
    private RegistrationActivity activity;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        server = Backend.start();
        activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The dialog shown before the click is handed to waitForDialog as the one already seen. The
     * refusal test makes five calls in a row, and each call passes the dialog that the call before
     * it left.
     */
    private Dialog verify(String code) {
        Dialog previous = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.input_regCode)).setText(code);
        Backend.click(activity, R.id.btn_verify);
        return Backend.waitForDialog(previous);
    }

    @Test
    public void validCodeNamesTheCompanyAndOkOpensLogin() {
        Dialog dialog = verify("scat-1234");

        // The expected message is the success text, a newline, then the company name tied to this
        // registration code.
        assertEquals(activity.getString(R.string.registration_success) + "\nSCAT Airlines", Backend.message(dialog));
        assertEquals("scat-1234", preferences.getString("registrationCode", null));
        assertEquals("SCAT Airlines", preferences.getString("company", null));
        // The languages preference holds one comma-separated string, here five codes.
        assertEquals("en,ru,hr,he,es", preferences.getString("languages", null));

        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void expiredWrongBadPrefixAndEmptyCodesAreRefused() {
        // Each refused code gets a dialog: the expired text for one code, and the incorrect text
        // for a wrong number, an unknown prefix, an empty input and separators only.
        assertEquals(activity.getString(R.string.registration_expired), Backend.message(verify("demo-0000")));
        assertEquals(activity.getString(R.string.registration_incorrect), Backend.message(verify("demo-9999")));
        assertEquals(activity.getString(R.string.registration_incorrect), Backend.message(verify("xyz-1234")));
        assertEquals(activity.getString(R.string.registration_incorrect), Backend.message(verify("")));
        assertEquals(activity.getString(R.string.registration_incorrect), Backend.message(verify("--")));

        // No refused code may write the registration preference or start another screen.
        assertFalse(preferences.contains("registrationCode"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
