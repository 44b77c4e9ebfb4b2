/*
 * Loader that sends a phone number, and optionally a verification code, for checking in the
 * background. loadInBackground builds a Retrofit adapter that decodes the reply into BaseError
 * with RegistrationDeserializer, then posts the map from setVerifyMultiPhStatus. With no network
 * it only posts a toast on the UI thread.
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

public class VerifyMultiPhDataLoader extends AsyncTaskLoader<IPoJo> {
    private Context context;
    private String mobile;
    /**
     * Returned as the load result; when offline or when the call throws it stays unassigned, so a
     * first load yields null.
     */
    private BaseError response;
    private String code;

    public VerifyMultiPhDataLoader(Context context, String phone, String verifyCode) {
        super(context);
        this.context = context;
        this.mobile = phone;
        this.code = verifyCode;
    }

    @Override
    public IPoJo loadInBackground() {
        return callToVerifyMultiPhAPI();
    }

    private BaseError callToVerifyMultiPhAPI() {
        // The else branch casts the context to BaseActivity, so a plain Context here fails with a
        // ClassCastException when offline.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).verifyMultiPhSendCode(setVerifyMultiPhStatus());
            } catch (Exception ex) {
                System.out.print(ex);
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }

    // Request parameters; the verification code is only sent when one was given
    public HashMap setVerifyMultiPhStatus() {
        HashMap userDetails = new HashMap();
        userDetails.put("user_id", SharedPrefUtils.getAccessToken(context));
        userDetails.put("mobile", Encrypt.encrypt(mobile));
        // Example: a null verifyCode sends three keys (user_id, mobile, oauth), while a code such
        // as "1234" adds an encrypted verify_code as a fourth.
        if (code != null) {
            userDetails.put("verify_code", Encrypt.encrypt(code));
        }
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
