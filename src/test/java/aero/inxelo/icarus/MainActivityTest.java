/*
 * Tests MainActivity after a real registration and login against the stub backend. It covers the
 * lookup lists the activity fetches on start, a connectivity receiver that reacts only while the
 * activity is alive, and the profile section's user details, its save-username switch and its
 * language picker. setUp logs in before any activity is built, so a token and stored lists are
 * already in preferences. tearDown stops the server and puts back the default Locale saved in
 * setUp, so a language picked in one test does not leak into the next.
 */
package aero.inxelo.icarus;

import aero.inxelo.icarus.model.Airport;
import aero.inxelo.icarus.utilities.LanguageUtil;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.StubBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private StubBackend server;
    private SharedPreferences preferences;
    /**
     * The default Locale captured before each test and restored in tearDown.
     */
    private Locale locale;

    @Before
    public void setUp() {
        locale = Locale.getDefault();
        server = Backend.start();
        // Logs in before any activity exists, so MainActivity finds the token, the profile and the
        // lookup lists that a real login would leave.
        Backend.loginAs("demo-1234", "demo.pilot", "pilot123");
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    private static MainActivity open(MainActivity activity, int item) {
        // section first waits until the first section's progress dialog is gone. The extra idle
        // lets the chosen section's views be created, so findViewById can reach them.
        Backend.section(activity, item);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void fetchesTheLookupListsAndWatchesConnectivityWhileRunning() {
        // Removes the lists that loginAs stored, so the wait below can only succeed after
        // MainActivity has fetched them again.
        preferences.edit().remove("listAirports").remove("listFlightNumbers").remove("listAircrafts").commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

        // An absent key reads as "[]", the same as an empty list, so the loop ends only once a
        // non-empty airport list has been stored.
        Backend.waitFor(() -> !"[]".equals(preferences.getString("listAirports", "[]")));
        Airport[] airports = new Gson().fromJson(preferences.getString("listAirports", null), Airport[].class);
        // Checks the stored content, not just that something was written.
        assertEquals("ZAG", airports[0].getIata());
        assertTrue(!"[]".equals(preferences.getString("listFlightNumbers", "[]")));
        assertTrue(!"[]".equals(preferences.getString("listAircrafts", "[]")));

        // A connectivity broadcast while the activity is running must produce a toast, which shows
        // its receiver is registered.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        // Clearing the toast record lets the null check below see only what the second broadcast
        // caused.
        ShadowToast.reset();
        // After destroy, the same broadcast must produce no toast, so the receiver has to be
        // unregistered along the lifecycle.
        controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileShowsTheUserAndTheSwitchPrefillsTheNextLogin() {
        MainActivity activity = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.nav_profile);

        assertEquals("Ana Horvat", ((TextView) activity.findViewById(R.id.txtProfileFullName)).getText().toString());
        assertEquals("Captain", ((TextView) activity.findViewById(R.id.txtProfileTitle)).getText().toString());
        assertEquals("DEMO", ((TextView) activity.findViewById(R.id.txtProfileCompany)).getText().toString());
        assertEquals(5, ((Spinner) activity.findViewById(R.id.spinnerProfileLanguage)).getCount());

        // A login screen built before the switch is flipped has an empty username. After the
        // click, the next LoginActivity must prefill the logged-in user's name.
        LoginActivity before = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((EditText) before.findViewById(R.id.input_username)).getText().toString());
        ((Switch) activity.findViewById(R.id.switchProfileSaveUsername)).performClick();
        LoginActivity after = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("demo.pilot", ((EditText) after.findViewById(R.id.input_username)).getText().toString());
    }

    @Test
    public void pickingALanguageRelabelsTheDrawer() {
        MainActivity activity = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.nav_profile);
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // The English label is read first, so the Russian title later proves that the drawer was
        // relabelled in place.
        assertEquals("Message board", navigationView.getMenu().findItem(R.id.nav_messages).getTitle().toString());

        Spinner spinner = activity.findViewById(R.id.spinnerProfileLanguage);
        // Position 1 is expected to select Russian; idling lets the spinner's selection listener
        // run before the checks.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ru", LanguageUtil.getLanguage(activity));
        assertEquals("Доска объявлений", navigationView.getMenu().findItem(R.id.nav_messages).getTitle().toString());
        // After relabelling, the drawer must still mark the profile section as the current one.
        assertTrue(navigationView.getMenu().findItem(R.id.nav_profile).isChecked());
    }
}
