/*
 * Resolves the UI language from the stored preference, saves it back and applies it to a Context.
 * On API 24 and later it builds a new configuration context; on older releases it updates the
 * shared resources in place. Callers should use the returned Context, which on newer releases is a
 * different object from the one passed in.
 */
package com.zenneria.internetdatausage.task;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Utility class for handling language switching of the app.
 */

public class LocaleHelper {
    /**
     * The device default language is only a fallback: a language already stored under the
     * preference key wins, so this re-applies the user's saved choice if there is one.
     */
    public static Context applySystemLanguage(Context context) {
        String language = loadSavedLanguage(context, Locale.getDefault().getLanguage());
        return persistAndApplyLanguage(context, language);
    }

    /**
     * The argument is likewise only a fallback for when nothing has been saved; with "fr" stored,
     * passing "de" still applies "fr".
     */
    public static Context applyLanguage(Context context, String language) {
        language = loadSavedLanguage(context, language);
        return persistAndApplyLanguage(context, language);
    }

    /**
     * Saves first, so both API branches and later loads see the same value; calling this directly
     * switches to a language without the stored-value lookup.
     */
    public static Context persistAndApplyLanguage(Context context, String language) {
        saveLanguage(context, language);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return createLocaleContext(context, language);
        } else {
            return updateLegacyLocale(context, language);
        }
    }

    private static String loadSavedLanguage(Context context, String defaultLanguage) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("pref_select_language", defaultLanguage);
    }

    private static void saveLanguage(Context context, String language) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString("pref_select_language", language).apply();
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createLocaleContext(Context context, String language) {

        Locale newLocale = new Locale(language);
        // This also changes the process-wide default locale, which affects locale-sensitive
        // formatting elsewhere in the app.
        Locale.setDefault(newLocale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(newLocale);
        configuration.setLayoutDirection(newLocale);

        // Only resources obtained from the returned context are guaranteed to carry the new
        // locale, so callers must use it.
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private static Context updateLegacyLocale(Context context, String language) {

        Locale newLocale = new Locale(language);
        Locale.setDefault(newLocale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = newLocale;
        configuration.setLayoutDirection(newLocale);

        // Older releases have no per-context configuration, so the shared Resources are updated in
        // place and the same context is returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
