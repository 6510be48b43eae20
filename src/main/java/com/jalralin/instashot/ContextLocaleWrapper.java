package com.jalralin.instashot;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives a context whose resources follow the chosen in-app language instead of the system one.
 */
public final class ContextLocaleWrapper {
    private ContextLocaleWrapper() {
    }

    public static Context wrap(Context context, Locale locale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
