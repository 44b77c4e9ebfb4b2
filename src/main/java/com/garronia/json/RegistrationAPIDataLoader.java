/*
 * Background loader that registers a new user and, on success, sets up the session that later
 * requests use. The private call posts the encrypted registration fields. When the reply's status
 * code is "200", it stores the returned user id and access token, clears any stored referrer id,
 * fetches the currency for the user's country and starts RegistrationIntentService. getCurrency
 * runs on the same background thread and may replace the stored access token with the one it gets
 * back. When offline, no request is made and a toast is posted to the UI thread.
 */
package com.garronia.json;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.helper_classes.Registration;
import com.garronia.json_model.ForcedLogoutCheckAppVersionCurrencyResp;
import com.garronia.json_model.login.LoginResponse;
import com.garronia.json_model.register_response.RegiterationResponse;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.services.gcmservice.RegistrationIntentService;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;
import com.parse.ParseInstallation;

import java.util.HashMap;

import retrofit.RestAdapter;

public class RegistrationAPIDataLoader extends AsyncTaskLoader<RegiterationResponse> {

    private Context context;
    /**
     * Holds the last registration reply. It stays null when offline or when registerUser throws.
     */
    private RegiterationResponse response;
    /**
     * Supplies the form fields sent by setRegistrationStatus and the country code used for the
     * currency lookup.
     */
    private Registration information;

    public RegistrationAPIDataLoader(Context context, Registration information) {
        super(context);
        this.context = context;
        this.information = information;
    }

    @Override
    public RegiterationResponse loadInBackground() {
        return callToRegistrationAPI();
    }

    private RegiterationResponse callToRegistrationAPI() {
        // The offline branch casts context to BaseActivity, so the loader must be created from a
        // BaseActivity.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(RegiterationResponse.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).registerUser(setRegistrationStatus());
                // The status is compared as the string "200". Any other value skips all the
                // session setup below, and the reply is still returned for the caller to inspect.
                if (response != null && response.getStatusCode().equals("200")) {
                    SharedPrefUtils.setUserId(context, String.valueOf(response.getId()));
                    SharedPrefUtils.setAccessToken(context, response.getoAuth());

                    // setRegistrationStatus has already read the referrer id for parent_id.
                    // Clearing it only after a 200 reply leaves it in place if registration fails.
                    if(!SharedPrefUtils.getReferrerId(context).equals(""))
                    {
                        SharedPrefUtils.setReferrerId(context, "");
                    }
                    // Uses the access token just stored, which getCurrency may then overwrite with
                    // the token from its own reply.
                    getCurrency(information.getCountrycode(), SharedPrefUtils.getAccessToken(context));

                    Intent i = new Intent(context, RegistrationIntentService.class);
                    context.startService(i);

                }
            } catch (Exception e) {
                // response is assigned before the session setup, so an exception thrown during
                // that setup is only printed and the reply is still returned.
                System.out.print(e);
            }

        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }

    /**
     * Every value is passed through Encrypt. parent_id is the referrer id held in shared
     * preferences, read when the map is built.
     */
    public HashMap setRegistrationStatus() {
        HashMap hm = new HashMap();
        hm.put("mobile", Encrypt.encrypt(information.getMobile()));
        hm.put("password", Encrypt.encrypt(information.getPassword()));
        hm.put("countrycode", Encrypt.encrypt(information.getCountrycode()));
        hm.put("country", Encrypt.encrypt(information.getCountry()));
        hm.put("lang_code", Encrypt.encrypt(information.getLang_code()));
        hm.put("lang_name", Encrypt.encrypt(information.getLang_name()));
        hm.put("device_id", Encrypt.encrypt(information.getDevice_id()));
        hm.put("parent_id", Encrypt.encrypt(SharedPrefUtils.getReferrerId(context)));

        return hm;
    }

    public HashMap setParseIdStatus() {
        HashMap hm = new HashMap();
        hm.put("user_id", SharedPrefUtils.getAccessToken(context));
        hm.put("registration_id", Encrypt.encrypt(ParseInstallation.getCurrentInstallation().getInstallationId()));
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        return hm;
    }


    public HashMap setReferrerData() {
        HashMap hm = new HashMap();
        hm.put("child_id",SharedPrefUtils.getAccessToken(context));
        hm.put("transactionId", SharedPrefUtils.getReferrerId(context));
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        return hm;
    }
    /**
     * countryCode loses its plus sign before encryption, so "+91" is sent as the encryption of
     * "91". userId is sent as given, and the access token is read again from preferences. Only a
     * non-null reply updates the stored access token and currency symbol. An exception leaves both
     * unchanged and does not affect the registration result.
     */
    private void getCurrency(String countryCode, String userId) {

        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                GsonConverterFactory.getGsonConverter(LoginResponse.class, new RegistrationDeserializer()));
        try {
            ForcedLogoutCheckAppVersionCurrencyResp statusResponse = restAdap.create(IMobileCashAPI.class).getCurrency
                    (Encrypt.encrypt(
                            countryCode.replace("+", "")),
                            userId,
                            SharedPrefUtils.getAccessToken(context)
                    );
            if (statusResponse != null) {
                SharedPrefUtils.setAccessToken(context, statusResponse.getoAuth());
                SharedPrefUtils.setCurrencySymbole(context, statusResponse.getCurrency());
            }
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    private Runnable runnable = new Runnable(){
        public void run() {
            // Uses the stored context rather than getContext(); it is the same activity whose UI
            // thread runs this.
            Utils.showNetworkNotAvailToast(context);
        }
    };
}
