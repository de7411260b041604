package aero.inxelo.icarus.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the chosen language as an ISO code under the "language" key of the default shared
 * preferences and applies it as the app's locale.
 */
public class LanguageUtil {

    private static final String PREFERENCE_LANGUAGE = "language";
    private static final String DEFAULT_LANGUAGE = "en";

    /**
     * Returns the code last stored by setLocale, or "en" before the first call. Never null.
     */
    public static String getLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(PREFERENCE_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * Stores isoCode, so getLanguage returns it from now on, and updates the default locale and the
     * resources of the context and of the application. Screens already shown keep their texts until
     * they are built again.
     */
    public static void setLocale(Context context, String isoCode) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(PREFERENCE_LANGUAGE, isoCode);
        editor.commit();

        Locale locale = new Locale(isoCode);
        Locale.setDefault(locale);

        updateResources(context.getResources(), locale);
        updateResources(context.getApplicationContext().getResources(), locale);
    }

    private static void updateResources(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
