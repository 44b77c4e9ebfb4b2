/*
 * Runs on the loader's background thread. It checks connectivity, builds a RestAdapter whose
 * converter parses replies as BaseError, and posts the map from setAddNumMultiStatus to
 * addPhoneMulti. The number's details come from the AddNewNumParam given at construction. Offline,
 * it posts a toast through the BaseActivity context and skips the call. A failed call is printed
 * and leaves response unchanged, so the caller gets null if no call has succeeded.
 */
package com.garronia.json;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json_model.BaseError;
import com.garronia.models.AddNewNumParam;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

/**
 * Adds an extra mobile number to the account. The loader is typed as IPoJo, but the call yields
 * a BaseError.
 */
public class AddNumMultiDataLoader extends AsyncTaskLoader<IPoJo> {
    private Context context;
    private BaseError response;
    private AddNewNumParam addNewNumParam;

    public AddNumMultiDataLoader(Context context, AddNewNumParam addNewNumParam) {
        super(context);
        this.context = context;
        this.addNewNumParam = addNewNumParam;
    }

    @Override
    public IPoJo loadInBackground() {
        return callToAddNumAPI();
    }

    /**
     * The offline branch casts the context to BaseActivity, so the loader must be built with one;
     * runOnUiThread is needed because this runs off the main thread.
     */
    private BaseError callToAddNumAPI() {
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
            try {
                // Any exception, whether from the network or from parsing, is caught and printed
                // here, so it never reaches the loader's caller.
                response = restAdap.create(IMobileCashAPI.class).addPhoneMulti(setAddNumMultiStatus());
            } catch (Exception e) {
                System.out.print(e);
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }

    public HashMap setAddNumMultiStatus() {
        HashMap hm = new HashMap();
        // user_id is the access token the dialog put in the param.
        hm.put("user_id", addNewNumParam.getUser_id());
        // oauth is read from the stored preferences, not from the param, so it reflects the token
        // current when the request is built.
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        // Each of the five number fields is encrypted on its own; user_id is the only param value
        // sent unencrypted.
        hm.put("mobile", Encrypt.encrypt(addNewNumParam.getMobile()));
        hm.put("country", Encrypt.encrypt(addNewNumParam.getCountry()));
        hm.put("countrycode", Encrypt.encrypt(addNewNumParam.getCountrycode()));
        hm.put("circle", Encrypt.encrypt(addNewNumParam.getCircle()));
        hm.put("operator", Encrypt.encrypt(addNewNumParam.getOperator()));
        return hm;
    }

    private Runnable runnable = new Runnable() {
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
