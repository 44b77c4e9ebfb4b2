/*
 * Background loader that asks the server to send a code to an additional mobile number and returns
 * the parsed reply. loadInBackground hands off to a private call, which checks connectivity,
 * builds a Retrofit adapter with a BaseError Gson converter and posts the map from
 * setMultiPhSendCodeStatus. When offline, no request is made and a toast is shown on the UI thread
 * instead.
 */
package com.garronia.json;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json_model.BaseError;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

public class MultiPhSendCodeDataLoader extends AsyncTaskLoader<IPoJo> {
    private Context context;
    /**
     * Holds the last reply. It stays null when the device is offline or the call throws, and it is
     * not cleared between loads.
     */
    private BaseError response;
    private String mobile;

    public MultiPhSendCodeDataLoader(Context context, String mobile) {
        super(context);
        this.context = context;
        this.mobile = mobile;
    }

    @Override
    public IPoJo loadInBackground() {
        return callToMultiPhSendCodeAPI();
    }

    /**
     * Returns a BaseError, which the loader hands back as an IPoJo. A caught exception is only
     * printed, so the caller sees a failure only through whatever the response field holds.
     */
    private BaseError callToMultiPhSendCodeAPI() {
        // When offline, context is cast to BaseActivity to reach runOnUiThread, so the loader must
        // be built with a BaseActivity or that branch throws ClassCastException.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).multiPhSendCode(setMultiPhSendCodeStatus());
            } catch (Exception e) {
                System.out.print(e);
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }

        return response;
    }

    public HashMap setMultiPhSendCodeStatus() {
        HashMap hm = new HashMap();
        // user_id and oauth both carry the stored access token. Only the mobile number goes
        // through Encrypt.
        hm.put("user_id", SharedPrefUtils.getAccessToken(context));
        hm.put("mobile", Encrypt.encrypt(mobile));
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        return hm;
    }
    private Runnable runnable = new Runnable(){
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
