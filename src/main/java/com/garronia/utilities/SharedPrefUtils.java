/*
 * Persists app settings and user profile values in one private SharedPreferences file, under the
 * key constants and literal strings below. Every public accessor hands off to one of the private
 * typed helpers. Each helper opens the same file on every call, reads with a fixed default (empty
 * string, 0, 0L or false) and writes through an editor that commits synchronously. A few accessors
 * add logic on top: the password setter stores only a Base64 SHA-256 digest, latitude and
 * longitude are parsed from strings, and the currency symbol is decoded from hex code points. The
 * push registration id is checked against the app version it was saved under. All keys share one
 * namespace, so two accessors using the same key string read and overwrite the same entry.
 */
package com.garronia.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * This class is used to store specific values to a shared preference
 * and can be retrieved once store to the shared preference is completed.
 */

public class SharedPrefUtils {


    /**
     * The string values, not the constant names, are what is written to disk. Changing one leaves
     * values saved under the old string unreachable, and the matching getter then returns its
     * default.
     */
    private static final String SHARED_PREF_MAIN_URL = "MainURL";

    private static final String SHARED_PREF_ACCESS_TOKEN = "accessToken";

    private static final String SHARED_PREF_IS_FB_LOGIN = "fb_login";

    private static final String SHARED_PREF_IS_TW_LOG_IN = "tw_login";

    private static final String SHARED_PREF_NAME = "name";

    private static final String SHARED_PREF_USER_ID = "userid";

    private static final String SHARED_PREF_USER_UNAME = "uname";

    private static final String SHARED_PREF_PASSWORD = "pwd";

    private static final String SHARED_PREF_HARDWARE_ID = "hwid";

    private static final String SHARED_PREF_DOB_DAY = "dobday";

    private static final String SHARED_PREF_DOB_MONTH = "dobmont";

    private static final String SHARED_PREF_DOB_YEAR = "dobyear";

    private static final String SHARED_PREF_FB_LOGIN_U_ID = "fb_u_id";

    private static final String SHARED_PREF_TW_U_ID = "tw_u_id";

    private static final String SHARED_PREF_TW_IMAGE_URL = "tw_img_url";

    /**
     * Key for the comma-separated hex code point list that getCurrencySymbole decodes and
     * setCurrencySymbole writes. The key string shown here is the one actually stored.
     */
    private static final String SHARED_PREF_CURRENCY_SYMBOLE = "fb_img_url";

    private static final String SHARED_PREF_INVITE_MESSAGE = "invite_message";

    private static final String SHARED_PREF_INVITE_URL = "invite_url";

    private static final String SHARED_PREF_SESSION_ID = "sessionid";

    private static final String SHARED_PREF_APP_RATED = "app_rated_status";

    private static final String SHARED_PREF_FB_ON = "fb_on";

    private static final String SHARED_PREF_TW_ON = "tw_on";

    private static final String SHARED_PREF_FB_ON_OPINION = "fb_on_opinion";

    private static final String SHARED_PREF_TW_ON_OPINION = "tw_on_opinion";

    /**
     * Holds an int read by getNavivationStatus, 0 until something is stored.
     */
    private static final String NAVIGATION_STATUS = "navigationDrawer";

    /**
     * Public, and stored as an int despite holding no text. It keeps the app version that was
     * current when the push registration id was last saved.
     */
    public static final String SHARED_PREF_APP_VERSION_STRING = "ver_string_id";

    private static final String SHARED_PREF_PUSH_REG_ID = "push_reg_id";

    private static final String LOTTERY_COUNT = "lottery_count";

    private static final String SHARED_PREF_DAILY_CHECKIN = "daily_checkin";

    /**
     * The three onboarding keys use their own constant names as the stored key strings. Each flag
     * reads false until set.
     */
    private static final String SHARED_PREF_FIRST_ONBOARDING_SHOWN = "SHARED_PREF_FIRST_ONBOARDING_SHOWN";

    private static final String SHARED_PREF_SECOND_ONBOARDING_SHOWN = "SHARED_PREF_SECOND_ONBOARDING_SHOWN";

    private static final String SHARED_PREF_THIRD_ONBOARDING_SHOWN = "SHARED_PREF_THIRD_ONBOARDING_SHOWN";

    private static final String SHARED_PREF_APP_USAGE_ACCESS = "app_usage_access";
    /**
     * Stored separately from the usage access flag, so both can be true or false independently.
     */
    private static final String SHARED_PREF_APP_USAGE_ACCESS_ACTIVITY_NOT_FOUND = "app_usage_access_activity_not_found";
    private static final String SHARED_PREF_COUNTRY_CODE = "country_code";

    private static final String SHARED_PREF_APP_FETCHED_FIRST_TIME = "app_fetched_first_time";

    private static final String SHARED_PREF_HEIGHT = "height";
    private static final String SHARED_PREF_WEIGHT = "weight";
    private static final String SHARED_PREF_GENDER = "gender";
    private static final String SHARED_PREF_EDUCATION = "education";
    private static final String SHARED_PREF_MARITAL_STATUS = "marital_status";
    private static final String SHARED_PREF_NATIONALITY = "nationality";
    private static final String SHARED_PREF_PLAYER_STATUS = "player_status";
    private static final String SHARED_PREF_POSITION = "position";
    private static final String SHARED_PREF_lOCATION = "location";

    /**
     * Returns 0L when the key is absent, so a stored 0 and a missing value look the same. Reading
     * a key that was saved with another type makes SharedPreferences throw ClassCastException.
     */
    private static long getSharedPrefLongData(Context context, String key) {
        SharedPreferences userAcountPreference = context.getSharedPreferences("com.startxlabs.inweon.smartserve.pref",
                Context.MODE_PRIVATE);
        return userAcountPreference.getLong(key, 0L);
    }

    private static void setSharedPrefLongData(Context context, String key, long value) {
        SharedPreferences appInstallInfoSharedPref = context.getSharedPreferences(
                "com.startxlabs.inweon.smartserve.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor appInstallInfoEditor = appInstallInfoSharedPref.edit();
        appInstallInfoEditor.putLong(key, value);
        // commit() writes to disk synchronously on the calling thread and returns a success flag
        // that is ignored here. Every setter commits on its own, so calling several setters in a
        // row means several separate disk writes.
        appInstallInfoEditor.commit();
    }

    /**
     * Absent keys read as false, so "never set" and "set to false" cannot be told apart.
     */
    private static boolean getSharedPrefBooleanData(Context context, String key) {
        SharedPreferences userAcountPreference = context.getSharedPreferences("com.startxlabs.inweon.smartserve.pref",
                Context.MODE_PRIVATE);
        return userAcountPreference.getBoolean(key, false);
    }

    private static void setSharedPrefBooleanData(Context context, String key, boolean value) {
        SharedPreferences appInstallInfoSharedPref = context.getSharedPreferences(
                "com.startxlabs.inweon.smartserve.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor appInstallInfoEditor = appInstallInfoSharedPref.edit();
        appInstallInfoEditor.putBoolean(key, value);
        appInstallInfoEditor.commit();
    }

    /**
     * Absent keys read as 0; a stored 0 looks the same as a missing value.
     */
    private static int getSharedPrefIntData(Context context, String key) {
        SharedPreferences userAcountPreference = context.getSharedPreferences("com.startxlabs.inweon.smartserve.pref",
                Context.MODE_PRIVATE);
        return userAcountPreference.getInt(key, 0);
    }

    private static void setSharedPrefIntData(Context context, String key, int value) {
        SharedPreferences appInstallInfoSharedPref = context.getSharedPreferences(
                "com.startxlabs.inweon.smartserve.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor appInstallInfoEditor = appInstallInfoSharedPref.edit();
        appInstallInfoEditor.putInt(key, value);
        appInstallInfoEditor.commit();
    }

    private static String getSharedPrefStringData(Context context, String key) {
        SharedPreferences torrentPreference = context.getSharedPreferences(
                "com.startxlabs.inweon.smartserve.pref", Context.MODE_PRIVATE);
        // Returns "" for absent keys, so callers can test with isEmpty() rather than for null.
        return torrentPreference.getString(key, "");

    }

    private static void setSharedPreStringData(Context context, String key, String value) {
        SharedPreferences appInstallInfoSharedPref = context.getSharedPreferences(
                "com.startxlabs.inweon.smartserve.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor appInstallInfoEditor = appInstallInfoSharedPref.edit();
        // Passing null as the value removes the key, as SharedPreferences defines, so the getter
        // afterwards returns "" rather than null.
        appInstallInfoEditor.putString(key, value);
        appInstallInfoEditor.commit();
    }

    /**
     * Clears the value stored under this key.
     *
     * @param context
     * @param key
     */
    public static void clearSharedPreStringData(Context context, String key){
        // Removes the entry whatever its stored type, despite the String in the name; afterwards
        // the typed getters return their defaults.
        SharedPreferences appInstallInfoSharedPref = context.getSharedPreferences(
                "com.startxlabs.inweon.smartserve.pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor appInstallInfoEditor = appInstallInfoSharedPref.edit();
        appInstallInfoEditor.remove(key);
        appInstallInfoEditor.commit();
    }

    public static int getNavivationStatus(Context context) {
        // Returns 0 until setNavivationStatus has stored a value.
        return getSharedPrefIntData(context, NAVIGATION_STATUS);
    }

    public static void setNavivationStatus(Context context, int value) {
        setSharedPrefIntData(context, NAVIGATION_STATUS, value);
    }

    public static int getLotteryCount(Context context) {
        // Returns 0 until set. The setter overwrites the count rather than adding to it, so
        // callers must read, change and write back themselves.
        return getSharedPrefIntData(context, LOTTERY_COUNT);
    }

    public static void setLotteryCount(Context context, int value) {
        setSharedPrefIntData(context, LOTTERY_COUNT, value);
    }

    /**
     * To get the User Id
     *
     * @param context
     * @return
     */
    public static String getUserId(Context context) {
        // Returns "" when no user id has been stored or after clearUserId.
        return getSharedPrefStringData(context, SHARED_PREF_USER_ID);
    }

    /**
     * To set the User Id
     *
     * @param context
     * @param uId
     */
    public static void setUserId(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_USER_ID, uId);
    }

    /**
     * Country code is kept as the caller's text, with no format check.
     */
    public static void setCountryCode(Context context, String countrycode) {
        setSharedPreStringData(context, SHARED_PREF_COUNTRY_CODE, countrycode);
    }

    public static String getCountryCode(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_COUNTRY_CODE);
    }

    /**
     * To clear the stored User Id.
     *
     * @param context
     * @param uId
     */
    public static void clearUserId(Context context, String uId) {
        // Removes the stored user id entirely, so getUserId then returns "" instead of an old
        // value.
        clearSharedPreStringData(context, SHARED_PREF_USER_ID);
    }

    /**
     * To get the DailyCheckIn
     *
     * @param context
     * @return
     */
    public static String getDailyCheckIn(Context context) {
        // The check-in value is an opaque string; any format or comparison is left to the caller.
        return getSharedPrefStringData(context, SHARED_PREF_DAILY_CHECKIN);
    }

    /**
     * To set the DailyCheckIn
     *
     * @param context
     * @param uId
     */
    public static void setDailyCheckIn(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_DAILY_CHECKIN, uId);
    }

    /**
     * To get if app has permission to usage access
     *
     * @param context
     * @return
     */
    public static boolean isAppUsageAccessAllowed(Context context) {
        // Reflects only the stored flag, not a live system check, and reads false until
        // setAppUsageAccessAllowed stores true.
        return getSharedPrefBooleanData(context, SHARED_PREF_APP_USAGE_ACCESS);
    }

    /**
     * To set if app has permission to usage access
     *
     * @param context
     * @param isAllow
     */
    public static void setAppUsageAccessAllowed(Context context, boolean isAllow) {
        setSharedPrefBooleanData(context, SHARED_PREF_APP_USAGE_ACCESS, isAllow);
    }

    /**
     * To get if usage access activity not found
     *
     * @param context
     * @return
     */
    public static boolean isAppUsageAccessAllowedActivityNotFound(Context context) {
        // Reads false until the matching setter stores true.
        return getSharedPrefBooleanData(context, SHARED_PREF_APP_USAGE_ACCESS_ACTIVITY_NOT_FOUND);
    }

    /**
     * To set if usage access activity not found
     *
     * @param context
     * @param isAllow
     */
    public static void setAppUsageAccessAllowedActivityNotFound(Context context, boolean isAllow) {
        setSharedPrefBooleanData(context, SHARED_PREF_APP_USAGE_ACCESS_ACTIVITY_NOT_FOUND, isAllow);
    }

    public static String getposition(Context context) {
        // Position, location, player status and the other profile getters below return the raw
        // stored string, "" if never set.
        return getSharedPrefStringData(context, SHARED_PREF_POSITION);
    }

    /**
     * To set the position
     *
     * @param context
     * @param uId
     */
    public static void setposition(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_POSITION, uId);
    }

    public static String getlocation(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_lOCATION);
    }

    /**
     * To set the location
     *
     * @param context
     * @param uId
     */
    public static void setlocationy(Context context, String uId) {
        // Writes the same key that getlocation reads, despite the different spelling of the method
        // name.
        setSharedPreStringData(context, SHARED_PREF_lOCATION, uId);
    }

    public static String getplayer_status(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_PLAYER_STATUS);
    }

    /**
     * To set the player status
     *
     * @param context
     * @param uId
     */
    public static void setplayer_status(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_PLAYER_STATUS, uId);
    }

    public static boolean getAppFetchedFirstTime(Context context) {
        // Reads false on a fresh install, so true means the setter has run at least once.
        return getSharedPrefBooleanData(context, SHARED_PREF_APP_FETCHED_FIRST_TIME);
    }

    /**
     * To set if the app was fetched the first time
     *
     * @param context
     * @param uId
     */
    public static void setAppFetchedFirstTime(Context context, boolean uId) {
        setSharedPrefBooleanData(context, SHARED_PREF_APP_FETCHED_FIRST_TIME, uId);
    }

    public static String getnationality(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_NATIONALITY);
    }

    /**
     * To set the nationality
     *
     * @param context
     * @param uId
     */
    public static void setnationality(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_NATIONALITY, uId);
    }

    /**
     * Height and weight are kept as text with no unit or numeric check; any parsing is up to the
     * caller.
     */
    public static String getheight(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_HEIGHT);
    }

    /**
     * To set the height
     *
     * @param context
     * @param uId
     */
    public static void setheight(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_HEIGHT, uId);
    }

    public static String getweight(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_WEIGHT);
    }

    /**
     * To set the weight
     *
     * @param context
     * @param uId
     */
    public static void setweight(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_WEIGHT, uId);
    }

    public static String getgender(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_GENDER);
    }

    /**
     * To set the gender
     *
     * @param context
     * @param uId
     */
    public static void setgender(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_GENDER, uId);
    }

    public static String geteducation(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_EDUCATION);
    }

    /**
     * To set the education
     *
     * @param context
     * @param uId
     */
    public static void seteducation(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_EDUCATION, uId);
    }

    public static String getmarital_status(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_MARITAL_STATUS);
    }

    /**
     * To set the marital status
     *
     * @param context
     * @param uId
     */
    public static void setmarital_status(Context context, String uId) {
        setSharedPreStringData(context, SHARED_PREF_MARITAL_STATUS, uId);
    }


    /*
    To get Auth Token
     */
    public static String getXAuthToken(Context context) {
        // Stored under the literal key auth_token, a separate entry from the one used by
        // getAccessToken and setAccessToken.
        return getSharedPrefStringData(context, "auth_token");

    }

    /*
    To Set X Auth Token
     */
    public static void setXAuthToken(Context context, String aToken) {
        setSharedPreStringData(context, "auth_token", aToken);

    }

    public static String getCurrentLocale(Context context) {
        // Returns "" until a locale string has been stored.
        return getSharedPrefStringData(context, "locale");
    }

    /**
     * To set the Locale
     *
     * @param context
     * @param locale
     */
    public static void setCurrentLocale(Context context, String locale) {
        setSharedPreStringData(context, "locale", locale);
    }

    /**
     * To set the custom data
     *
     * @param context
     * @param prefKey
     * @param response
     */
    public static void setCustomData(Context context, String prefKey, String response) {
        // Writes under any key the caller supplies. A key equal to one used elsewhere in this
        // class, such as locale or auth_token, overwrites that value.
        setSharedPreStringData(context, prefKey, response);
    }

    /**
     * To read the custom data
     *
     * @param context
     * @param prefKey
     */
    public static String getCustomData(Context context, String prefKey) {
        // Returns "" when nothing is stored under prefKey.
        return getSharedPrefStringData(context, prefKey);
    }

    /*
    To set the Referrer Id
     */
    public static void setReferrerId(Context context, String response) {
        // The referrer id uses a literal key that matches no constant above, so only these two
        // methods reach it.
        setSharedPreStringData(context, "SHARED_PREF_REFERRER_ID", response);
    }

    /*
    To get the Referrer Id
     */
    public static String getReferrerId(Context context) {
        return getSharedPrefStringData(context, "SHARED_PREF_REFERRER_ID");
    }

    /*
    To get Login Status
     */
    public static boolean getLoginStatus(Context context) {
        // Reads false until setLoginStatus stores true.
        return getSharedPrefBooleanData(context, "login_status");

    }

    /**
     * To set the login Status
     *
     * @param context
     * @param isLogin
     */
    public static void setLoginStatus(Context context, boolean isLogin) {
        setSharedPrefBooleanData(context, "login_status", isLogin);
    }

    /**
     * To get the User Email
     *
     * @param context
     * @return
     */
    public static String getUserEmail(Context context) {
        return getSharedPrefStringData(context, "user_email");
    }

    public static String getUserStatus(Context context) {
        // User status is opaque text; "" when never set.
        return getSharedPrefStringData(context, "user_status");
    }

    /**
     * To set the User Email
     *
     * @param context
     * @param email
     */
    public static void setUserEmail(Context context, String email) {
        setSharedPreStringData(context, "user_email", email);
    }

    public static void setUserStatus(Context context, String user_status) {
        setSharedPreStringData(context, "user_status", user_status);
    }

    /**
     * To get the User fb id
     *
     * @param context
     * @return
     */
    public static String getUserFbId(Context context) {
        // Uses the key fb_user_id, a separate entry from the fb_u_id key behind getFBUserId and
        // setFBUserId.
        return getSharedPrefStringData(context, "fb_user_id");
    }

    /**
     * To set the User Fb Id
     *
     * @param context
     * @param fbId
     */
    public static void setUserFbId(Context context, String fbId) {
        setSharedPreStringData(context, "fb_user_id", fbId);
    }

    public static void setUserFName(Context context, String fname){
        // First and last name are kept under their own keys, separate from the name and uname
        // entries further down.
        setSharedPreStringData(context,"f_name",fname);
    }

    public static String getUserFName(Context context){
        return getSharedPrefStringData(context,"f_name");
    }

    public static void setUserLName(Context context, String lName){
        setSharedPreStringData(context,"l_name",lName);
    }

    public static String getUserLName(Context context){
        return getSharedPrefStringData(context,"l_name");
    }

    public static void setUserComment(Context context, String lName){
        setSharedPreStringData(context,"comment",lName);
    }

    public static String getUserComment(Context context){
        return getSharedPrefStringData(context,"comment");
    }

    public static void setTelephone(Context context, String lName){
        // Telephone and the address-like fields below are stored as text with no validation.
        setSharedPreStringData(context,"telephone",lName);
    }

    public static String getTelephone(Context context){
        return getSharedPrefStringData(context,"telephone");
    }

    public static void setcologne(Context context, String lName){
        setSharedPreStringData(context,"cologne",lName);
    }

    public static String getcologne(Context context){
        return getSharedPrefStringData(context,"cologne");
    }

    public static void setStreets(Context context, String lName){
        setSharedPreStringData(context,"streets",lName);
    }

    public static String getStreets(Context context){
        return getSharedPrefStringData(context,"streets");
    }

    public static void setInside(Context context, String lName){
        setSharedPreStringData(context,"inside",lName);
    }

    public static String getInside(Context context){
        return getSharedPrefStringData(context,"inside");
    }

    public static void setEnrollmentNumber(Context context, String lName){
        // Kept under the key street, a separate entry from the streets key used by setStreets and
        // getStreets.
        setSharedPreStringData(context,"street",lName);
    }

    public static String getEnrollmentNumber(Context context){
        return getSharedPrefStringData(context,"street");
    }

    /**
     * To set the User Lattitude
     * @param context
     * @param lat
     */
    public static void setUserLat(Context context, String lat){
        // Stores the text as given; it is only parsed when getUserLat is called, so an unparsable
        // value is accepted here.
        setSharedPreStringData(context,"lattitude",lat);
    }

    /**
     * To get the User Lattitude
     * @param context
     * @return
     */
    public static double getUserLat(Context context){
        // Starts at 0.0, which is what the caller gets whenever parsing fails, so a missing value
        // looks like a real 0.0 coordinate.
        double d =0.00;
        try {
            // An absent key gives "", and parseDouble("") throws NumberFormatException, caught
            // below. For example, a stored "12.5" returns 12.5 and a stored "abc" returns 0.0. A
            // ClassCastException from reading the key as a string is also caught.
            d = Double.parseDouble(getSharedPrefStringData(context,"lattitude"));
        }
        catch (NumberFormatException e) {}
        catch(ClassCastException e) {}
        return d;
    }

    /**
     * To set the User Long
     * @param context
     * @param lng
     */
    public static void setUserLng(Context context, String lng){
        setSharedPreStringData(context,"longitude",lng);
    }

    /**
     * To get the User Long
     * @param context
     * @return
     */
    public static double getUserLng(Context context){
        // Works the same way as getUserLat: an absent or unparsable longitude returns 0.0, and a
        // stored "-3.25" returns -3.25.
        double d =0.00;
        try {
             d = Double.parseDouble(getSharedPrefStringData(context,"longitude"));
        }
        catch (NumberFormatException e) {}
        catch(ClassCastException e) {}
        return d;
    }




    public static String getHardwareId(Context context) {
        // Returns "" until setHardwareId stores a value.
        return getSharedPrefStringData(context, SHARED_PREF_HARDWARE_ID);
    }


    public static void setHardwareId(Context context, String hwId) {
        setSharedPreStringData(context, SHARED_PREF_HARDWARE_ID, hwId);
    }


    public static String getUName(Context context) {
        // Returns "" until setUname stores a value.
        return getSharedPrefStringData(context, SHARED_PREF_USER_UNAME);
    }


    public static void setUname(Context context, String uname) {
        setSharedPreStringData(context, SHARED_PREF_USER_UNAME, uname);
    }

    public static String getName(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_NAME);
    }


    public static void setName(Context context, String name) {
        setSharedPreStringData(context, SHARED_PREF_NAME, name);
    }


    /** The stored SHA-256 hash of the password, in Base64; the password itself is not kept. */
    public static String getPassword(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_PASSWORD);
    }


    /**
     * To check a password against the stored value, hash the candidate the same way (SHA-256 over
     * its UTF-8 bytes, Base64 with NO_WRAP) and compare the strings.
     */
    public static void setPassword(Context context, String pwd) {
        try {
            // The 32-byte digest always has the same length whatever the password length, and
            // Base64 turns it into a 44-character string.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(pwd.getBytes("UTF-8"));
            // NO_WRAP keeps the encoded value on one line, so string equality with a freshly
            // computed hash works.
            setSharedPreStringData(context, SHARED_PREF_PASSWORD, Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (Exception e) {
            // Any failure, including a NullPointerException from a null pwd, is only logged, so
            // the previously stored hash stays in place.
            e.printStackTrace();
        }
    }


    public static String getMainURL(Context context) {
        // Returns "" until a main URL has been stored.
        return getSharedPrefStringData(context, SHARED_PREF_MAIN_URL);
    }

    public static void setMainURL(Context context, String url) {
        setSharedPreStringData(context, SHARED_PREF_MAIN_URL, url);
    }


    public static String getAccessToken(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_ACCESS_TOKEN);
    }


    public static void setAccessToken(Context context, String accessToken) {
        // A null token is ignored and the previous token kept. Use clearAccessToken to remove it.
        if(accessToken!=null)
        setSharedPreStringData(context, SHARED_PREF_ACCESS_TOKEN, accessToken);
    }

    public static void clearAccessToken(Context context, String accessToken) {
        // Removes the access token key so getAccessToken returns "" afterwards.
        clearSharedPreStringData(context, SHARED_PREF_ACCESS_TOKEN);
    }

    public static String getDOBDay(Context context) {
        // Day, month and year are three independent strings; nothing checks that they form a valid
        // date.
        return getSharedPrefStringData(context, SHARED_PREF_DOB_DAY);
    }


    public static void setDOBDay(Context context, String day) {
        setSharedPreStringData(context, SHARED_PREF_DOB_DAY, day);
    }

    public static String getDOBMon(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_DOB_MONTH);
    }


    public static void setDOBMOn(Context context, String mon) {
        setSharedPreStringData(context, SHARED_PREF_DOB_MONTH, mon);
    }


    public static String getDOBYear(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_DOB_YEAR);
    }

    public static void setDOBYear(Context context, String year) {
        setSharedPreStringData(context, SHARED_PREF_DOB_YEAR, year);
    }


    public static String getSessionId(Context context) {
        // Returns "" until setSessionId stores a value.
        return getSharedPrefStringData(context, SHARED_PREF_SESSION_ID);
    }

    public static void setSessionId(Context context, String session) {
        setSharedPreStringData(context, SHARED_PREF_SESSION_ID, session);
    }


    public static boolean getAppRatedStatus(Context context) {
        // Reads false until setAppRatedStatus stores true.
        return getSharedPrefBooleanData(context, SHARED_PREF_APP_RATED);
    }


    public static void setAppRatedStatus(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_APP_RATED, login);
    }

    public static boolean getFBShareOn(Context context) {
        // The four share flags below are independent booleans under separate keys, each false
        // until set.
        return getSharedPrefBooleanData(context, SHARED_PREF_FB_ON);
    }


    public static void setFBShareOn(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_FB_ON, login);
    }

    public static boolean getTWShareOn(Context context) {
        return getSharedPrefBooleanData(context, SHARED_PREF_TW_ON);
    }


    public static void setTWShareOn(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_TW_ON, login);
    }

    public static boolean getFBShareOnOpinion(Context context) {
        return getSharedPrefBooleanData(context, SHARED_PREF_FB_ON_OPINION);
    }


    public static void setFBShareOnOpinion(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_FB_ON_OPINION, login);
    }

    public static boolean getTWShareOnOpinion(Context context) {
        return getSharedPrefBooleanData(context, SHARED_PREF_TW_ON_OPINION);
    }

    public static void setTWShareOnOpinion(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_TW_ON_OPINION, login);
    }


    public static boolean getIsFBLoggedIn(Context context) {
        // The fb and tw login flags are stored separately from the general login_status flag.
        return getSharedPrefBooleanData(context, SHARED_PREF_IS_FB_LOGIN);
    }


    public static void setIsFBLoggedIn(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_IS_FB_LOGIN, login);
    }

    public static boolean getIsTWLoggedIn(Context context) {
        return getSharedPrefBooleanData(context, SHARED_PREF_IS_TW_LOG_IN);
    }

    public static void setIsTWLoggedIn(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_IS_TW_LOG_IN, login);
    }

    public static String getFBUserId(Context context) {
        // Reads the fb_u_id key, not the fb_user_id key behind getUserFbId.
        return getSharedPrefStringData(context, SHARED_PREF_FB_LOGIN_U_ID);
    }

    public static void setFBUserId(Context context, String fbUId) {
        setSharedPreStringData(context, SHARED_PREF_FB_LOGIN_U_ID, fbUId);
    }

    public static String getTwUserId(Context context) {
        return getSharedPrefStringData(context, SHARED_PREF_TW_U_ID);
    }

    public static void setTwUserId(Context context, String UId) {
        setSharedPreStringData(context, SHARED_PREF_TW_U_ID, UId);
    }

    public static String getTwImgUrl(Context context) {
        // Returns "" until setTwImgUrl stores a value.
        return getSharedPrefStringData(context, SHARED_PREF_TW_IMAGE_URL);
    }

    public static void setTwImgUrl(Context context, String url) {
        setSharedPreStringData(context, SHARED_PREF_TW_IMAGE_URL, url);
    }

    /**
     * Decodes the stored comma-separated hex code points (optionally prefixed
     * with "U+") into the currency symbol characters.
     *
     * @param context
     * @return
     */
    public static String getCurrencySymbole(Context context) {
        String symbole = getSharedPrefStringData(context, SHARED_PREF_CURRENCY_SYMBOLE);
        // Removes every "U+" prefix, so "U+0024,U+0041" becomes "0024,0041".
        symbole = symbole.replace("U+", "");
        // Replaced by the split result below; its contents matter only if split throws.
        String[] symbols = new String[20];
        try {
            // An empty stored value splits into one empty element, which fails to parse below and
            // yields "".
            symbols = symbole.split(",");
        } catch (Exception e) {
            e.printStackTrace();
            symbols[0]= symbole;
        }
        StringBuilder builder = new StringBuilder();
        try {
            for (int i = 0; i < symbols.length; i++){
                // Each part is read as base 16. For example "0024" gives 36, and the char cast
                // turns that into "$".
                int hexVal = Integer.parseInt(symbols[i], 16);
                // The cast keeps only the low 16 bits of the parsed value, so each part becomes
                // one UTF-16 unit.
                symbole = String.valueOf((char) hexVal);
                builder.append(symbole);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return builder.toString();
    }

    public static void setCurrencySymbole(Context context, String url) {
        // Expects comma-separated hex values with optional U+ prefixes; the text is stored
        // unchanged and only decoded when read.
        setSharedPreStringData(context, SHARED_PREF_CURRENCY_SYMBOLE, url);
    }

    public static String getInviteMessage(Context context) {
        // Returns "" until an invite message has been stored.
        return getSharedPrefStringData(context, SHARED_PREF_INVITE_MESSAGE);
    }

    public static void setInviteMessage(Context context, String message) {
        setSharedPreStringData(context, SHARED_PREF_INVITE_MESSAGE, message);
    }

    public static String getInviteURL(Context context) {
        // Returns "" until an invite URL has been stored.
        return getSharedPrefStringData(context, SHARED_PREF_INVITE_URL);
    }

    public static void setInviteURL(Context context, String message) {
        setSharedPreStringData(context, SHARED_PREF_INVITE_URL, message);
    }

    /**
     * To store the registration id in shared preferences
     *
     * @param context  app Context
     * @param regId    push registration id
     */
    public static final void setPushRegistrationId(Context context, String regId) {
        // A null context stores nothing and throws nothing.
        if (context != null) {
            // The version is stored next to the id so that getPushRegistrationId can reject an id
            // saved under a different app version.
            int appVersion = Utility.getAppVersion(context);
            setSharedPreStringData(context, SHARED_PREF_PUSH_REG_ID, regId);
            // The id and the version are written in two separate commits, so the version entry
            // always reflects the most recent save.
            setSharedPrefIntData(context, SHARED_PREF_APP_VERSION_STRING, appVersion);
        }
    }

    /**
     * To get the registration id in shared preferences
     *
     * @param context  app Context
     */
    public static final String getPushRegistrationId(Context context) {
        // Never null. An empty result means there is no usable id, whether because of a null
        // context, a missing id or a version change.
        String strRegId = "";
        if (context != null) {
            strRegId = getSharedPrefStringData(context, SHARED_PREF_PUSH_REG_ID);
            // Empty means no id was ever saved, or it was saved as null or "".
            if (strRegId.isEmpty()) {
                strRegId = "";
            } else {
                // Check if APP version changed
                int registeredVersion = getSharedPrefIntData(context, SHARED_PREF_APP_VERSION_STRING);
                int currentVersion = Utility.getAppVersion(context);
                // For example, an id saved under version 3 and read under version 4 returns "",
                // although the stale id stays stored until it is overwritten.
                if (registeredVersion != currentVersion) {
                    strRegId = "";
                }
            }
        }

        return strRegId;
    }

    public static boolean isFirstOnboardingShown(Context context) {
        // Reads false until setFirstOnboardingShown stores true.
        return getSharedPrefBooleanData(context, SHARED_PREF_FIRST_ONBOARDING_SHOWN);
    }

    /**
     * To set if first OnboardingShown is shown or not
     *
     * @param context
     * @param login
     */
    public static void setFirstOnboardingShown(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_FIRST_ONBOARDING_SHOWN, login);
    }

    public static boolean isSecondOnboardingShown(Context context) {
        // Reads false until setSecondOnboardingShown stores true.
        return getSharedPrefBooleanData(context, SHARED_PREF_SECOND_ONBOARDING_SHOWN);
    }

    /**
     * To set if second OnboardingShown is shown or not
     *
     * @param context
     * @param login
     */
    public static void setSecondOnboardingShown(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_SECOND_ONBOARDING_SHOWN, login);
    }

    public static boolean isThirdOnboardingShown(Context context) {
        // Reads false until setThirdOnboardingShown stores true.
        return getSharedPrefBooleanData(context, SHARED_PREF_THIRD_ONBOARDING_SHOWN);
    }

    /**
     * To set if third OnboardingShown is shown or not
     *
     * @param context
     * @param login
     */
    public static void setThirdOnboardingShown(Context context, boolean login) {
        setSharedPrefBooleanData(context, SHARED_PREF_THIRD_ONBOARDING_SHOWN, login);
    }
}
