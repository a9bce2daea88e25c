package com.taldeza.ghoolehamrah.utilities;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a base context so that its resources resolve in a fixed locale, whatever the device's.
 */
public class ContextWrapper extends android.content.ContextWrapper {

    private ContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale newLocale) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(newLocale);
        return new ContextWrapper(context.createConfigurationContext(configuration));
    }
}
