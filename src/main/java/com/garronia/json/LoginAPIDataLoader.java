/*
 * Signs the user in on the loader thread. On success it saves the session to shared preferences,
 * fetches the currency and starts RegistrationIntentService. Phone and password are encrypted into
 * form fields and sent synchronously. The parsed LoginResponse is returned, or null when offline
 * or when the request throws before a response arrives. The currency request runs inline, so its
 * token and symbol are stored before loadInBackground returns.
 */
package com.garronia.json;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json_model.ForcedLogoutCheckAppVersionCurrencyResp;
import com.garronia.json_model.login.LoginResponse;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.services.gcmservice.RegistrationIntentService;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

public class LoginAPIDataLoader extends AsyncTaskLoader<LoginResponse> {
    private Context context;
    private String phone;
    private String pass;
    private LoginResponse response;

    public LoginAPIDataLoader(Context context, String phone, String pass) {
        super(context);
        this.context = context;
        this.phone = phone;
        this.pass = pass;
    }

    @Override
    public LoginResponse loadInBackground() {
        return callToLoginAPI();
    }

    private LoginResponse callToLoginAPI() {
        if (Utility.isNetworkAvailable(context)) {

            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).loginUser(setLoginStatus());
                // The status code is compared as a String. If it or the user object is null, the
                // exception is caught below and the response is still returned, with only the
                // preferences set before the failure.
                if (response != null && response.getStatusCode().equals("200")) {
                    SharedPrefUtils.setUserId(context, String.valueOf(response.getUser().getId()));
                    // The token must be stored before getCurrency, which reads it back from
                    // preferences. getCurrency may then replace it with the oauth value from the
                    // currency response.
                    SharedPrefUtils.setAccessToken(context, response.getoAuthToken());
                    // The plus sign is removed, so "+44" is stored as "44".
                    SharedPrefUtils.setCountryCode(context, response.getUser().getCountryCode().replace("+", ""));
                    getCurrency(response.getUser().getCountryCode(), SharedPrefUtils.getAccessToken(context));
                    Intent intent = new Intent(context, RegistrationIntentService.class);
                    context.startService(intent);

                }

            } catch (Exception e) {
                System.out.print(e);
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }

    public HashMap setLoginStatus() {

        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", Encrypt.encrypt(phone));
        map.put("password", Encrypt.encrypt(pass));
        return map;
    }

    /**
     * Failures here are only printed, so login still counts as successful without a currency. A
     * null response leaves the stored token and symbol unchanged.
     */
    private void getCurrency(String countryCode, String user_token) {

        ForcedLogoutCheckAppVersionCurrencyResp response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).getCurrency(Encrypt.encrypt(countryCode.replace("+", "")), user_token, SharedPrefUtils.getAccessToken(context));
            if (response != null) {
                SharedPrefUtils.setAccessToken(context, response.getoAuth());
                SharedPrefUtils.setCurrencySymbole(context, response.getCurrency());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //run this on ui thread as it is updating ui
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Uses the loader's own context from getContext rather than the field.
            Utils.showNetworkNotAvailToast(getContext());
        }
    };

}
