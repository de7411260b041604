package aero.inxelo.icarus;

import aero.inxelo.icarus.config.ApiClient;
import aero.inxelo.icarus.model.DashboardMobile;
import aero.inxelo.icarus.model.IcarusRegistration;
import aero.inxelo.icarus.model.OAuthToken;
import aero.inxelo.icarus.model.User;
import aero.inxelo.icarus.service.DashboardMobileService;
import aero.inxelo.icarus.service.OAuthService;
import aero.inxelo.icarus.service.RegistrationService;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StubBackend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the replacement backend in-process and points the app at it: every company URL of
 * ApiClient keeps its context path and gets the stub's address instead of its host. Also drives
 * the main looper while a request is under way, as a phone's would run.
 */
public final class Backend {

    private Backend() {
    }

    public static StubBackend start() {
        StubBackend server = StubBackend.start();
        String base = server.baseUrl();
        try {
            for (Field field : ApiClient.class.getFields()) {
                if (field.getName().startsWith("URL_") && Modifier.isStatic(field.getModifiers())) {
                    String url = (String) field.get(null);
                    String path = url.replaceFirst("^https?://[^/]+", "");
                    field.set(null, base + path);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        ApiClient.retrofit = null;
        ApiClient.retrofitRegistration = null;
        ApiClient.context = RuntimeEnvironment.getApplication();
        return server;
    }

    /**
     * Registers the device and logs the user in through the app's own services, storing what
     * RegistrationActivity, LoginActivity and MainActivity store, so a test can open any screen
     * behind the login.
     */
    public static void loginAs(String registrationCode, String username, String password) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        try {
            IcarusRegistration registration = ApiClient.getApiClientRegistration().create(RegistrationService.class)
                    .register(registrationCode).execute().body();
            preferences.edit().putString("company", registration.getName()).putString("registrationCode", registrationCode)
                    .putString("languages", registration.getLanguageCodes()).commit();
            ApiClient.retrofit = null;
            ApiClient.retrofitRegistration = null;
            OAuthToken token = ApiClient.getApiClient().create(OAuthService.class)
                    .oauthToken("Basic CLIENT_CREDENTIALS_PLACEHOLDER", username, password, "password").execute().body();
            User user = token.getUser();
            preferences.edit().putString("access_token", token.getAccess_token()).putString("user_id", user.getUserId())
                    .putString("user_username", username).putString("user_name", user.getName())
                    .putString("user_surname", user.getSurname()).putString("user_title", user.getTitle()).commit();
            DashboardMobile dashboard = ApiClient.getApiClient().create(DashboardMobileService.class)
                    .fetch(token.getAccess_token()).execute().body();
            Gson gson = new Gson();
            preferences.edit().putString("listAirports", gson.toJson(dashboard.getListAirports()))
                    .putString("listFlightNumbers", gson.toJson(dashboard.getListFlightNumbers()))
                    .putString("listAircrafts", gson.toJson(dashboard.getListAircrafts())).commit();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Picks a drawer section of MainActivity once the first section's blocking progress dialog
     * has gone, as a user could.
     */
    public static void section(MainActivity main, int item) {
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        NavigationView navigationView = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(navigationView.getMenu().findItem(item));
    }

    /** Runs the main looper until the condition holds (a reply arrived and its callback ran). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for a dialog other than the given one to show, and returns it. */
    public static Dialog waitForDialog(Dialog previous) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    public static String message(Dialog dialog) {
        TextView view = dialog.findViewById(android.R.id.message);
        return view.getText().toString();
    }

    /** Starts the activity that the given one asked for, as the host would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Waits until the list has laid out the given row on screen, and returns the row's view. */
    public static View shownRow(ListView list, int position) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() > position - list.getFirstVisiblePosition();
        });
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps a control as a user can: only one that shows and has a size. */
    public static void tap(View view) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("nothing to tap: " + view.getWidth() + "x" + view.getHeight());
        }
        view.performClick();
    }
}
