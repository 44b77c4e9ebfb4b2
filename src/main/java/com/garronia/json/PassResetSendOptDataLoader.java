/*
 * Background loader that starts a password reset by sending the encrypted mobile number and
 * returning the parsed BaseError reply. loadInBackground runs the private call, which checks
 * connectivity, builds a Retrofit adapter with a BaseError Gson converter and posts the map from
 * setPassResetSendOptStatus. When offline, nothing is sent and a toast is posted to the UI thread.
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
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

public class PassResetSendOptDataLoader extends AsyncTaskLoader<BaseError> {
    private Context context;
    /**
     * Holds the last reply. It is null until a request succeeds, and a failed or offline load
     * returns whatever an earlier load left here.
     */
    private BaseError response;
    private String pass;

    public PassResetSendOptDataLoader(Context context,String phone) {
        super(context);
        this.context = context;
        this.phone=phone;

    }

    @Override
    public BaseError loadInBackground() {
        return callToPassResetSendOptAPI();
    }

    private BaseError callToPassResetSendOptAPI() {

        // The offline branch casts context to BaseActivity, so the constructor must receive a
        // BaseActivity.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).requestPassChange(setPassResetSendOptStatus());
            } catch (Exception e) {
                System.out.print(e);
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);

        }
        return response;
    }

    /**
     * The map carries no user id or access token, only the encrypted mobile number.
     */
    public HashMap setPassResetSendOptStatus() {
        HashMap hm = new HashMap();

        hm.put("mobile", Encrypt.encrypt(phone));
        return hm;
    }
    /**
     * The constructor sets this field even though it is declared after the methods.
     */
    private String phone;
    private Runnable runnable = new Runnable(){
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
