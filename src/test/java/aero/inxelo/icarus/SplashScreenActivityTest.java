/*
 * Checks where the splash screen leads once its delay has passed. With no saved registration code
 * it opens registration, and with a saved code it opens login.
 */
package aero.inxelo.icarus;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Builds and resumes the splash screen and checks that it starts nothing at once. It then
     * advances the main looper six seconds so the delayed start runs; getNextStartedActivity pops
     * that intent.
     */
    private Intent afterSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutRegistrationCodeGoesToRegistration() {
        assertEquals(RegistrationActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void withRegistrationCodeGoesToLogin() {
        // Written with commit, which is synchronous, before afterSplash builds the activity, so
        // the code is already stored when the splash screen decides.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("registrationCode", "demo-1234").commit();
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}
