package com.garronia.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class HelperClass {

    private static final String MARKET = "market://";
    private static final String PLAY_STORE_WEB = "https://play.google.com/store/apps/";

    /**
     * An alert with the message (as HTML, like CustomAlertDialog) and an OK button, which calls
     * callback.onActionOk(0) when a callback is given.
     */
    public static void showSimpleAlertDialog(Context context, String message,
                                             final IActionOKCancel callback) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // A null message leaves the dialog with only its OK button.
        if (message != null)
            alert.setMessage(Html.fromHtml(message));
        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Request code 0 is passed, and with a null callback OK just closes the dialog.
                if (callback != null)
                    callback.onActionOk(0);
            }
        });
        alert.show();
    }

    /**
     * A price rounded to two decimals: whole amounts without decimals ("12.0" gives "12"), others
     * with two ("32.5" gives "32.50"). Text that is not a number comes back as it is.
     */
    public static String roundPriceValue(String price) {
        try {
            // Rounds HALF_UP at two decimals, so "12.345" becomes 12.35 and "12.999" becomes
            // 13.00. Spaces at either end are trimmed first, and null falls into the catch and
            // comes back as null.
            BigDecimal value = new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP);
            // A value equals its whole part only when both decimals are zero. So 13.00 prints as
            // "13", while "-1.5" stays "-1.50".
            if (value.compareTo(value.setScale(0, RoundingMode.DOWN)) == 0)
                return value.setScale(0, RoundingMode.DOWN).toPlainString();
            return value.toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            return price;
        }
    }

    public static Typeface getTypefaceRobotoRegular(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    public static Typeface getTypefaceRobotoMedium(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static void hideKeayboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view supplies the window token, so the keyboard is still
        // hidden.
        if (view == null)
            view = activity.getWindow().getDecorView();
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Opens a store link (market:// or a web URL). Without a store app a market:// link opens as
     * the store's web page.
     */
    public static void showAppInPlayStore(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            if (!url.startsWith(MARKET))
                throw e;
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(PLAY_STORE_WEB + url.substring(MARKET.length()))));
        }
    }

    /**
     * The verification code of an SMS, its first run of digits: "Your code is 4821 thanks" and
     * "Your code is 4821" both give "4821".
     */
    public static String getCodeFromSms(String smsBody) {
        // (?s) lets . match line breaks, so any text after the first digits is dropped, even on
        // later lines. A body without digits gives an empty result.
        return smsBody.replaceAll("(?s)^\\D*(\\d*).*$", "$1");
    }

    /** The installed app's label, or the package name when it isn't installed. */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 asks for no extra package details, since only the label is needed.
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
