/*
 * Drives LoginActivity against the in-process stub backend that Backend.start points ApiClient at.
 * It covers a successful login, the validation and wrong-password dialogs, going straight to the
 * main screen with a stored token and no network, and the offline entry offered when the server
 * cannot be reached. Each test gets a fresh server in setUp and stops it in tearDown. Assertions
 * read the same default preferences the activity writes to. The logIn helper types the
 * credentials, taps the button and pumps the main looper until either a next activity is requested
 * or a new AlertDialog is showing.
 */
package aero.inxelo.icarus;

import aero.inxelo.icarus.config.ClientConsts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Started for each test and stopped in tearDown; the connection-failure test stops it early so
     * that requests fail.
     */
    private StubBackend server;
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // Must run before any activity is built, because it rewrites ApiClient's URLs and clears
        // its cached Retrofit instances, so clients built afterwards aim at the stub.
        server = Backend.start();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Types the credentials, taps log in and waits for the next screen or a dialog. */
    private Dialog logIn(LoginActivity activity, String username, String password) {
        // Remembered so the wait ignores a dialog left over from an earlier logIn call in the same
        // test; otherwise the validation dialog from the first attempt could satisfy the condition
        // at once.
        Dialog previous = ShadowDialog.getLatestDialog();
        ((EditText) activity.findViewById(R.id.input_username)).setText(username);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        Backend.click(activity, R.id.btn_login);
        // Ends on whichever comes first: a requested activity (peeked, so started() can still
        // consume it) or a new, showing androidx AlertDialog. A framework ProgressDialog is not of
        // that type, so a progress indicator alone never ends the wait.
        Backend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || (ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        // Null means the login navigated, so tests assert success with assertNull and read the
        // message of the dialog otherwise.
        return shadowOf(activity).peekNextStartedActivity() != null ? null : ShadowDialog.getLatestDialog();
    }

    private static String started(LoginActivity activity) {
        // getNextStartedActivity consumes the intent, so each started activity can be read only
        // once; if nothing was started this throws NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void logsInStoresTokenAndProfileAndOpensMain() {
        preferences.edit().putString("company", ClientConsts.SCAT).putString("registrationCode", "scat-1234").commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ImageView logo = activity.findViewById(R.id.imageViewLogo);
        // Compares the resource id the logo was created from, so this checks which client logo was
        // chosen, not its pixels.
        assertEquals(R.drawable.logo_client_scat, shadowOf(logo.getDrawable()).getCreatedFromResId());

        assertNull(logIn(activity, "scat.pilot", "pilot123"));

        assertEquals(MainActivity.class.getName(), started(activity));
        assertNotEquals("", preferences.getString("access_token", ""));
        assertEquals("scat-u1", preferences.getString("user_id", null));
        assertEquals("scat.pilot", preferences.getString("user_username", null));
        assertEquals("Captain", preferences.getString("user_title", null));
        // Backend.loginAs never writes user_authorities, so this value comes from LoginActivity's
        // own handling of the token reply; the trailing comma is part of the expected stored text.
        assertEquals("ROLE_USER,", preferences.getString("user_authorities", null));
    }

    @Test
    public void emptyFieldsAndWrongPasswordGiveTheirDialogs() {
        // No token is stored here, unlike the offline test below, and the activity is expected to
        // stay on the form.
        preferences.edit().putString("company", ClientConsts.DEMO).commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(activity.getString(R.string.login_validation), Backend.message(logIn(activity, "demo.pilot", "")));
        // The empty password gets the validation text and the wrong one gets the incorrect-login
        // text.
        assertEquals(activity.getString(R.string.login_incorrect), Backend.message(logIn(activity, "demo.pilot", "wrong")));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A refused login must leave no token behind; the empty default lets an absent key and a
        // stored one be told apart.
        assertEquals("", preferences.getString("access_token", ""));
    }

    @Test
    public void withStoredTokenAndNoNetworkGoesStraightToMain() {
        Backend.loginAs("demo-1234", "demo.pilot", "pilot123");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a valid token already stored and no active network, the activity takes its offline
        // route while it is being created.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // No logIn call is made: the activity asked for MainActivity during its own setup.
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void connectionFailureOffersOfflineEntry() {
        Backend.loginAs("demo-1234", "demo.pilot", "pilot123");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Stopped after the activity is built but before login, so the credential request fails at
        // the connection instead of being refused.
        server.stop();

        AlertDialog dialog = (AlertDialog) logIn(activity, "demo.pilot", "pilot123");

        assertEquals(activity.getString(R.string.login_error_connect), Backend.message(dialog));
        // The neutral button carries the offline entry; after the click, idling the looper lets
        // its handler start MainActivity.
        assertEquals("ENTER OFFLINE", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), started(activity));
    }
}
