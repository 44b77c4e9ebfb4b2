/*
 * Background loader that sends a new password for a mobile number as the last step of a password
 * reset and returns the server's BaseError reply. The private call checks connectivity, builds a
 * Retrofit adapter with a BaseError Gson converter and posts the map from setNewPassStatus. When
 * offline, a toast is posted on the UI thread and no request goes out.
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

public class SetNewPassDataLoader extends AsyncTaskLoader<BaseError> {
    private Context context;
    /**
     * Holds the last parsed reply. It is null until a request succeeds and keeps its earlier value
     * when a later load fails.
     */
    private BaseError response;
    private String phone,newPass;

    public SetNewPassDataLoader(Context context,String phone,String newPass) {
        super(context);
        this.context = context;
        this.phone=phone;
        this.newPass=newPass;

    }

    @Override
    public BaseError loadInBackground() {
        return callToSetNewPassAPI();
    }

    private BaseError callToSetNewPassAPI() {

        // context must be a BaseActivity, because the offline branch casts it to reach the UI
        // thread.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).setNewPass(setNewPassStatus());
            } catch (Exception e) {
                System.out.print(e);
            }

        } else {
            ((BaseActivity) context).runOnUiThread(runnable);

        }
        return response;
    }

    public HashMap setNewPassStatus() {
        HashMap hm = new HashMap();
        // newpassword and verifynewpassword are filled from the same value, so the pair always
        // matches. No user id or token is sent.
        hm.put("newpassword", Encrypt.encrypt(newPass));
        hm.put("verifynewpassword", Encrypt.encrypt(newPass));
        hm.put("mobile", Encrypt.encrypt(phone));

        return hm;
    }
    private Runnable runnable = new Runnable(){
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
