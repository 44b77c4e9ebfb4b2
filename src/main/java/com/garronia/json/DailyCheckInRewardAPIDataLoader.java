/*
 * Runs one of several server calls on a loader background thread, chosen by the api name given at
 * construction, and returns the parsed response as an IPoJo. loadInBackground first checks
 * connectivity. If the device is offline, it posts a toast to the UI thread and returns null.
 * Every call builds its own RestAdapter and IMobileCashAPI proxy, then sends one of three things:
 * a form map built from shared preferences, an encrypted query value, or nothing. Exceptions from
 * a call are caught and printed, so a failed request also yields null rather than an error.
 */
package com.garronia.json;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.DisplayMetrics;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json_model.BannerResp;
import com.garronia.json_model.BaseError;
import com.garronia.json_model.CountryCode.CountryCodeResp;
import com.garronia.json_model.ForcedLogoutCheckAppVersionCurrencyResp;
import com.garronia.json_model.RewardResp;
import com.garronia.json_model.login.LoginResponse;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

/**
 * The String constants are the only values loadInBackground dispatches on, so apiName should be
 * one of them.
 */
public class DailyCheckInRewardAPIDataLoader extends AsyncTaskLoader<IPoJo> {
    public static final String DAILY_CHECK_IN_API = "DAILY_CHECK_IN_API";
    public static final String REWARD_API = "REWARD_API";
    public static final String LOTTERY_API = "LOTTERY_API";
    public static final String USER_BALANCE_API = "USER_BALANCE_API";
    public static final String BANNER_API = "BANNER_API";
    public static final String FORCE_LOGOUT = "FORCE_LOGOUT";
    public static final String CHECK_APP_VERSION = "CHECK_APP_VERSION";
    public static final String GET_COUNTRY_CODES = "GET_COUNTRY_CODES";
    public static final String GET_CURRENCY = "GET_CURRENCY";
    public static final String SIGN_OUT = "SIGN_OUT";
    public static final String DAILY_CHECKIN_STATUS = "DAILY_CHECKIN_STATUS";

    /**
     * Used for connectivity checks, shared preferences and display metrics. When offline it is
     * cast to BaseActivity to reach the UI thread, so it must be an activity of that type.
     */
    private Context context;
    private String apiName;
    private String countryCode;

    public DailyCheckInRewardAPIDataLoader(Context context, String apiName) {
        super(context);
        this.context = context;
        this.apiName = apiName;

    }

    public DailyCheckInRewardAPIDataLoader(Context context, String apiName, String countryCode) {
        this(context, apiName);
        this.countryCode = countryCode;

    }


    /**
     * Runs on the loader's worker thread. apiName must not be null, because a switch on a null
     * String throws NullPointerException. A name matching none of the cases reaches the final
     * return null, as does the offline branch. The offline toast goes through runOnUiThread
     * because this method runs off the main thread.
     */
    @Override
    public IPoJo loadInBackground() {
        if (Utility.isNetworkAvailable(context)) {
            switch (apiName) {
                case DAILY_CHECK_IN_API:
                    return callToDailyCheckInAPI();
                case REWARD_API:
                    return callToRewardAPI();
                case LOTTERY_API:
                    return callToLotteryAPI();
                case USER_BALANCE_API:
                    return callToUserBalanceAPI();
                case BANNER_API:
                    return callToBannerAPI();
                case FORCE_LOGOUT:
                    return forceLogout();
                case CHECK_APP_VERSION:
                    return checkAppVersion();
                case GET_COUNTRY_CODES:
                    return getCountryCodes();
                case GET_CURRENCY:
                    return getCurrency();
                case SIGN_OUT:
                    return logout();
                case DAILY_CHECKIN_STATUS:
                    return dailyCheckInStatus();

            }
        } else {
            ((BaseActivity)context).runOnUiThread(runnable);
        }
        return null;
    }

    private IPoJo callToDailyCheckInAPI() {
        ForcedLogoutCheckAppVersionCurrencyResp response = null;
        // Each method builds its own adapter with the same converter setup, so nothing is cached
        // between calls.
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            // The Retrofit call is synchronous and blocks this thread until the server answers. A
            // failure throws, is printed below and leaves response null.
            response = restAdap.create(IMobileCashAPI.class).dailycheckin(user_IdAuthTokenMap());
        } catch (Exception e) {
            System.out.print(e);
        }
        return response;
    }

    private IPoJo callToRewardAPI() {
        RewardResp response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).reward(user_IdAuthTokenMap());
        } catch (Exception e) {
            System.out.print(e);
        }
        return response;
    }

    private IPoJo callToLotteryAPI() {
        BaseError response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).lottery(user_IdAuthTokenMap());
        } catch (Exception e) {
            System.out.print(e);
        }
        return response;
    }

    private IPoJo callToUserBalanceAPI() {
        BaseError response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).userBalance(user_IdAuthTokenMap());
        } catch (Exception e) {
            System.out.print(e);
        }
        return response;
    }

    private IPoJo callToBannerAPI() {
        BannerResp response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).banner(user_IdAuthTokenMap());
        } catch (Exception e) {
            System.out.print(e);
        }
        return response;
    }

    private IPoJo forceLogout() {
        ForcedLogoutCheckAppVersionCurrencyResp response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).forcedLogout(user_IdAuthTokenMap());
        } catch (Exception e) {
            // From here on, failures print a full stack trace instead of only the exception's
            // text. The returned value is null either way.
            e.printStackTrace();
        }
        return response;

    }

    private IPoJo checkAppVersion() {
        ForcedLogoutCheckAppVersionCurrencyResp response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            // The app version is turned into a String and encrypted before it goes into the
            // app_version query parameter. This call sends no user map.
            response = restAdap.create(IMobileCashAPI.class).checkAppVersion(Encrypt.encrypt(String.valueOf(Utility.getAppVersion(context))));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private IPoJo getCountryCodes() {
        CountryCodeResp response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            // Sends no parameters, so it needs nothing from shared preferences.
            response = restAdap.create(IMobileCashAPI.class).getCountryCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;

    }

    private IPoJo getCurrency() {
        ForcedLogoutCheckAppVersionCurrencyResp response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            // The stored country code is encrypted for the country_code query. The user_id and
            // oauth query values are read from preferences without encryption.
            response = restAdap.create(IMobileCashAPI.class).getCurrency(Encrypt.encrypt(SharedPrefUtils.getCountryCode(context)), SharedPrefUtils.getAccessToken(context), SharedPrefUtils.getAccessToken(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;

    }

    private IPoJo logout() {
        BaseError response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            // Logout uses the two-entry map from userIdAuthTokenMap. Unlike the other user calls,
            // its id key is spelled UserId and it carries no banner_size.
            response = restAdap.create(IMobileCashAPI.class).logout(userIdAuthTokenMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;

    }
    private IPoJo dailyCheckInStatus() {
        ForcedLogoutCheckAppVersionCurrencyResp response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).dailyCheckInStatus(user_IdAuthTokenMap());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }


    /**
     * Builds the form fields shared by the check-in, reward, lottery, balance, banner,
     * forced-logout and check-in-status calls. Preferences are read afresh on each call, so a
     * token changed between loads is picked up. A raw HashMap matches the untyped Map that the API
     * methods accept.
     */
    private HashMap user_IdAuthTokenMap() {

        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SharedPrefUtils.getAccessToken(context));
        map.put("oauth", SharedPrefUtils.getAccessToken(context));
        // Only banner_size is encrypted. Its value is the bucket from getDensity, for example
        // "xhdpi" on a 320 dpi screen.
        map.put("banner_size", Encrypt.encrypt(getDensity()));
        return map;
    }

    // Maps the screen density to the banner size bucket requested from the server
    private String getDensity() {
        String resolution = "hdpi";
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int dpi = metrics.densityDpi;
        // Each intermediate density is paired with a named bucket: 213 (TV) gives hdpi, 280 gives
        // xhdpi, and 400, 480, 560 and 640 all give xxhdpi. Any density not listed, such as 360,
        // falls to the default hdpi.
        switch (dpi) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                resolution = "mdpi";//120 or 160 dpi
                break;
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_HIGH:
                resolution = "hdpi";//213 or 240 dpi

                break;
            case DisplayMetrics.DENSITY_280:
            case DisplayMetrics.DENSITY_XHIGH:
                resolution = "xhdpi";//280 or 320 dpi

                break;
            case DisplayMetrics.DENSITY_400:
            case DisplayMetrics.DENSITY_XXHIGH:
            case DisplayMetrics.DENSITY_560:
            case DisplayMetrics.DENSITY_XXXHIGH:
                resolution = "xxhdpi";//400 to 640 dpi
                break;
            default:
                resolution = "hdpi";
        }
        return resolution;
    }


    /**
     * Two-entry form map, used only by logout.
     */
    private HashMap userIdAuthTokenMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("UserId", SharedPrefUtils.getAccessToken(context));
        map.put("oauth", SharedPrefUtils.getAccessToken(context));
        return map;
    }

    //run this on ui thread as it is updating ui
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Shows the offline toast. The runnable is a field initialised at construction, so it
            // exists before loadInBackground can post it.
            Utils.showNetworkNotAvailToast(context);
        }
    };
}
