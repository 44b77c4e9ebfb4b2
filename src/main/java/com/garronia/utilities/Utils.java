/*
 * Static helpers for an Android app: hiding the keyboard, turning a server response into JSON or
 * plain text, checking email format, device identifiers, a stored boolean sync flag and a network
 * toast. The country lookups share one pattern: each call rereads the country list through
 * FileOperations.readFromFile, scans its entries in order and returns a field of the first match.
 * When the list is missing or nothing matches, they return an empty string. getCountryCode and
 * getCountryName match on the SIM's country ISO code, and the rest match on a phone code or a
 * country name passed in.
 */
package com.garronia.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.garronia.R;
import com.garronia.json_model.CountryCode.CountryCodeResp;
import com.garronia.json_model.CountryCode.Data;

import org.json.JSONException;
import org.json.JSONTokener;

public class Utils {
    /**
     * Key for the sync flag in the default SharedPreferences; checkForSyncState reads it and
     * setSyncState writes it.
     */
    private final static String SYNC_STATE_TAG = "checkstate";

    /**
     * hides the currently open soft keyboard
     *
     * @param activity -> a valid activity instance
     */
    public static void hideSoftKeyboard(Activity activity)
            throws NullPointerException {
        InputMethodManager inputMethodManager = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Precondition: some view in the activity must have focus, because getCurrentFocus is
        // dereferenced with no null check.
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                .getWindowToken(), 0);
    }

    /**
     * parses the response
     *
     * @param strResponse response as String
     * @return response as JSON Object/JSON Array, or the trimmed string if it is not JSON
     * @throws JSONException on error
     */
    public static Object parseResponse(String strResponse) throws JSONException {
        Object o = null;
        if (strResponse != null) {
            strResponse = strResponse.trim();
            // Only trimmed text that opens with a brace or bracket is parsed: "  {\"a\":1} "
            // yields a JSONObject, while "OK" is returned as the string "OK".
            if (strResponse.startsWith("{") || strResponse.startsWith("[")) {
                // nextValue reads only the first JSON value; malformed JSON throws JSONException.
                o = new JSONTokener(strResponse).nextValue();
            }
        }
        // A null input returns null, and non-JSON text returns in trimmed form.
        return o == null ? strResponse : o;
    }

    /**
     * validates an email address
     */
    public final static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            // The whole sequence must match Android's EMAIL_ADDRESS pattern, not just a part of
            // it.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static String getCountryCode(Context context) {
        String CountryID = "";
        String CountryZipCode;
        CountryCodeResp countryCodeResp = null;
        //read the country list from the local file
        countryCodeResp = FileOperations.readFromFile(context);

        if (countryCodeResp != null) {

            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM ISO code is upper-cased, so "in" becomes "IN" and can be compared with each
            // entry's trimmed, upper-cased country code.
            CountryID = manager.getSimCountryIso().toUpperCase();

            // Linear scan; the first entry with a matching country code wins, and its ISD code is
            // returned.
            for (int i = 0; i < countryCodeResp.getData().size(); i++) {
                Data data = countryCodeResp.getData().get(i);
                if (data.getCountryCode().trim().toUpperCase().equals(CountryID.trim())) {
                    CountryZipCode = data.getIsdCode();
                    return CountryZipCode;
                }
            }

            return "";
        } else {
            return "";
        }
    }

    public static String getCountryName(Context context) {
        String CountryID = "";
        String CountryName = "";
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Unlike getCountryCode, the SIM is queried before the list is read, so the telephony
        // lookup runs even when the list is missing.
        CountryID = manager.getSimCountryIso().toUpperCase();
        CountryCodeResp countryCodeResp = FileOperations.readFromFile(context);
        if (countryCodeResp != null) {
            for (int i = 0; i < countryCodeResp.getData().size(); i++) {
                Data data = countryCodeResp.getData().get(i);
                if (data.getCountryCode().trim().toUpperCase().equals(CountryID.trim())) {
                    CountryName = data.getCountryName();
                    return CountryName;
                }
            }
        }
        return CountryName;
    }

    public static String getCountryNameByPhoneCode(Context context, String phoneCode) {

        if (phoneCode == null) {
            // A null phone code defaults to "+91", so the lookup never fails on null input.
            phoneCode = "+91";
        }
        String CountryName = "";
        if (phoneCode.contains("+")) {
            // Drops the first character, which removes a leading plus: "+44" becomes "44" before
            // comparison.
            phoneCode = phoneCode.substring(1, phoneCode.length());
        }
        CountryCodeResp countryCodeResp = FileOperations.readFromFile(context);
        if (countryCodeResp != null) {
            for (int i = 0; i < countryCodeResp.getData().size(); i++) {
                Data data = countryCodeResp.getData().get(i);
                // The stored ISD code is trimmed, but the argument is not, so the match must
                // otherwise be exact.
                if (data.getIsdCode().trim().equals(phoneCode)) {
                    CountryName = data.getCountryName();
                    return CountryName;
                }
            }
        }
        return CountryName;
    }


    //get country code by phone code
    public static String getCountryCodeByIsdCode(Context context, String phoneCode) {

        if (phoneCode == null) {
            phoneCode = "+91";
        }
        // Despite its name, this holds the matched entry's country code.
        String CountryName = "";

        if (phoneCode.contains("+")) {
            phoneCode = phoneCode.substring(1, phoneCode.length());
        }
        CountryCodeResp countryCodeResp = FileOperations.readFromFile(context);

        if (countryCodeResp != null) {
            for (int i = 0; i < countryCodeResp.getData().size(); i++) {
                Data data = countryCodeResp.getData().get(i);
                if (data.getIsdCode().trim().equals(phoneCode)) {
                    CountryName = data.getCountryCode();
                    return CountryName;
                }
            }
        }

        return CountryName;
    }


    public static String getCountryIsdCodeFromName(Context context, String CountryName) {
        String CountryZipCode = "";
        CountryCodeResp countryCodeResp = FileOperations.readFromFile(context);
        if (countryCodeResp != null) {
            for (int i = 0; i < countryCodeResp.getData().size(); i++) {
                Data data = countryCodeResp.getData().get(i);
                // Case-insensitive comparison; only the stored name is trimmed, so an argument
                // with surrounding spaces finds no entry.
                if (data.getCountryName().trim().toUpperCase().equals(CountryName.toUpperCase())) {
                    CountryZipCode = data.getIsdCode();
                    return CountryZipCode;
                }
            }
        }
        return CountryZipCode;
    }

    /**
     * Returns Device id
     */
    public static String getDeviceId(Context context) {
        // Returns the ANDROID_ID value from the system's secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns Imei number
     */
    public static String getIMEINumber(Context context) {
        TelephonyManager tm;
        String imeiNumber = null;
        tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // getDeviceId needs phone-state permission; the result stays null when no
            // TelephonyManager is returned.
            imeiNumber = tm.getDeviceId();
        }
        return imeiNumber;
    }

    /**
     * reading the prefs for knowing if the data is saved or not.
     */
    public static boolean checkForSyncState(Context ctx) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Returns false when the flag has never been written.
        return sf.getBoolean(SYNC_STATE_TAG, false);
    }


    /**
     * setting the status as saved
     */
    public static void setSyncState(Context ctx, boolean value) {
        SharedPreferences sf = PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor keyApiEdit = sf.edit();
        keyApiEdit.putBoolean(SYNC_STATE_TAG, value);
        // commit writes to disk synchronously and returns a success flag, which is not checked
        // here.
        keyApiEdit.commit();
    }

    public static final void showNetworkNotAvailToast(Context context) {
        // A null context skips the toast silently instead of throwing.
        if (context != null) {
            Toast.makeText(context, context.getResources().getString(R.string.network_nt_avail),
                    Toast.LENGTH_LONG).show();
        }
    }
}
