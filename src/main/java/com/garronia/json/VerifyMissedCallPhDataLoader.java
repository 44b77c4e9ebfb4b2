/*
 * Loader that runs a missed-call phone verification request off the main thread. loadInBackground
 * calls the API helper, which checks connectivity and builds a Retrofit adapter whose Gson
 * converter reads the reply into BaseError through RegistrationDeserializer. It then sends the map
 * built by setVerifyMissedCallPhStatus. When offline, it posts a toast to the UI thread and sends
 * nothing.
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

public class VerifyMissedCallPhDataLoader extends AsyncTaskLoader<IPoJo> {
    private Context context;
    private String mobile;
    /**
     * Holds the reply and is returned as the load result. If the network is down or the call
     * throws, it is not assigned, so on a first load the result is null and callers must handle
     * that.
     */
    private BaseError response;

    public VerifyMissedCallPhDataLoader(Context context, String phone) {
        super(context);
        this.context = context;
        this.mobile = phone;
    }

    @Override
    public IPoJo loadInBackground() {
        return callToVerifyMissedCallPhAPI();
    }

    private BaseError callToVerifyMissedCallPhAPI() {
        // The offline branch casts the context to BaseActivity to reach runOnUiThread, so this
        // loader must be constructed with a BaseActivity context.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).missedCallVerifyNumber(setVerifyMissedCallPhStatus());
            } catch (Exception ex) {
                System.out.print(ex);
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }

    // Request parameters for the missed-call verification
    public HashMap setVerifyMissedCallPhStatus() {
        HashMap userDetails = new HashMap();
        // user_id and oauth both take the same stored access token. Only the mobile number passes
        // through Encrypt.encrypt.
        userDetails.put("user_id", SharedPrefUtils.getAccessToken(context));
        userDetails.put("mobile", Encrypt.encrypt(mobile));
        userDetails.put("oauth", SharedPrefUtils.getAccessToken(context));
        return userDetails;
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };

}
