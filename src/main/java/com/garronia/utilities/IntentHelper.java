/*
 * A singleton that opens this app's store listing or any URL in whatever app handles it. The store
 * call goes through HelperClass, so it gets the web fallback. openBrowser has no fallback and
 * throws ActivityNotFoundException when nothing handles the URL.
 */
package com.garronia.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {

    private static final IntentHelper INSTANCE = new IntentHelper();

    public static IntentHelper getInstance() {
        return INSTANCE;
    }

    /** Opens this app's own store listing, to rate it or to update it. */
    public void showAppInPlayStore(Context context) {
        HelperClass.showAppInPlayStore(context, "market://details?id=" + context.getPackageName());
    }

    public void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
