package com.taldeza.ghoolehamrah.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

public class Utilities {

    /**
     * dp to pixels by the display density, rounded. 150 dp at density 3.0 gives 450.
     */
    public static int getPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean checkAppInstallation(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * A new random name on every call, without extension.
     */
    public static String generateFileName() {
        return UUID.randomUUID().toString();
    }
}
