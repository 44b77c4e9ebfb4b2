/*
 * Background loader that submits the code a user typed during password reset, together with their
 * mobile number, and returns the server's BaseError reply. The private call checks connectivity,
 * builds a Retrofit adapter with a BaseError Gson converter and posts the map from
 * setPassVerifyOptStatus. When offline, a toast is posted on the UI thread and no request is made.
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

public class PassVerifyOptDataLoader extends AsyncTaskLoader<BaseError> {
    private Context context;
    /**
     * Keeps the last parsed reply. A failed load leaves it unchanged, so it is null if no request
     * has yet succeeded.
     */
    private BaseError response;
    private String phone,userotp;

    public PassVerifyOptDataLoader(Context context,String phone,String userotp) {
        super(context);
        this.context = context;
        this.phone=phone;
        this.userotp=userotp;

    }

    @Override
    public BaseError loadInBackground() {
        return callToPassVerifyOptAPI();
    }

    private BaseError callToPassVerifyOptAPI() {

        // When offline, context is cast to BaseActivity to reach runOnUiThread. Any other Context
        // type makes this branch throw.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).verifyOptPass(setPassVerifyOptStatus());
            } catch (Exception e) {
                // The error is only printed, so callers see a network or parse failure only as the
                // stored response.
                System.out.print(e);
            }

        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }

    public HashMap setPassVerifyOptStatus() {
        HashMap hm = new HashMap();
        // Both the phone number and the code go through Encrypt before they are sent.
        hm.put("mobile", Encrypt.encrypt(phone));
        hm.put("userotp", Encrypt.encrypt(userotp));

        return hm;
    }
    private Runnable runnable = new Runnable(){
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
