/*
 * Every lookup here that can fail returns a neutral value, false or 0, instead of throwing. So
 * callers such as the loaders can use the results directly.
 */
package com.garronia.utilities;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Device and format helpers shared by the loaders and the screens.
 */
public class Utility {

    /** Format of the dates the server sends, such as an activity's adddate. */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The versionCode of the installed app, 0 when it can't be read. */
    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getUniqueDeviceId(Context context) {
        // The value comes from the system settings, so it stays the same across launches of the
        // app on that device.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Milliseconds of a server date ("yyyy-MM-dd HH:mm:ss"), 0 when it can't be parsed. */
    public static long getTimeInMSFromDOBFromat(String date) {
        try {
            // A new formatter is made each call, since SimpleDateFormat keeps parse state and
            // can't be shared between threads. Locale.US makes parsing independent of the device
            // language, and the device's default time zone applies. A null date throws inside
            // parse and ends as 0.
            return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
