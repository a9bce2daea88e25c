package com.taldeza.ghoolehamrah.utilities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.taldeza.ghoolehamrah.BuildConfig;

/**
 * The app's event log. Events and errors go to the Android log under the application id.
 */
public class Events {
    private static final String TAG = BuildConfig.APPLICATION_ID;

    public static void log(Context context, String event, Bundle params) {
        Log.i(TAG, params == null ? event : event + " " + params);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
