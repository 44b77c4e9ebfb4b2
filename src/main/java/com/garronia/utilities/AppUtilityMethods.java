/*
 * Shows a message as a Toast, with LENGTH_LONG or LENGTH_SHORT, in one call. Toast.makeText needs
 * a thread with a Looper, normally the UI thread.
 */
package com.garronia.utilities;

import android.content.Context;
import android.widget.Toast;

public class AppUtilityMethods {

    public static void showMsgToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showMsgToastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
