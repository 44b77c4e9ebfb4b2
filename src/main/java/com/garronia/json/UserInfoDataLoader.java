/*
 * Background loader that assembles the user's profile from three requests: the user info itself,
 * then the lists of phone numbers and emails, which are attached to it. Connectivity is checked
 * once in loadInBackground before all three. When offline, a toast is posted on the UI thread and
 * null is returned. The two list requests run only when the info request returns a reply, and each
 * request builds its own Retrofit adapter and swallows its own exceptions.
 */
package com.garronia.json;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json_model.BaseError;
import com.garronia.json_model.user_info.Emails;
import com.garronia.json_model.user_info.PhoneNumbers;
import com.garronia.json_model.user_info.UserInfoResponse;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

public class UserInfoDataLoader extends AsyncTaskLoader<UserInfoResponse> {
    private Context context;
    /**
     * Holds the info reply from the last callToUserInfoAPI. loadInBackground uses that method's
     * return value rather than reading this field.
     */
    private UserInfoResponse response;

    public UserInfoDataLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public UserInfoResponse loadInBackground() {

        // The local result starts as null, so an offline load returns null.
        UserInfoResponse responses = null;
        // The offline branch casts context to BaseActivity, so the loader must be created from
        // one.
        if (Utility.isNetworkAvailable(context)) {
            responses = callToUserInfoAPI();
            // Without an info reply there is nothing to attach the lists to, so the other two
            // requests are skipped.
            if (responses != null) {
                // A failed list request yields null, which is set on the reply as is. Callers must
                // allow null phone numbers or emails.
                responses.setPhoneNumbers(callToPhoneNumbersAPI());
                responses.setEmails(callToEmailsAPI());
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }

        return responses;
    }

    /**
     * Has no connectivity check of its own and relies on loadInBackground having made one.
     * Exceptions are printed and the field value is returned.
     */
    private UserInfoResponse callToUserInfoAPI() {

        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                GsonConverterFactory.getGsonConverter(UserInfoResponse.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).getUserInfo(getUserId());
        } catch (Exception e) {
            System.out.print(e);
        }


        return response;
    }

    /**
     * Uses the key userId, while getUser_Id builds the same values under user_id for the list
     * requests. Both keys carry the access token.
     */
    public HashMap getUserId() {
        HashMap hm = new HashMap();
        hm.put("userId", SharedPrefUtils.getAccessToken(context));
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        return hm;
    }

    public HashMap getUser_Id() {
        HashMap hm = new HashMap();
        hm.put("user_id", SharedPrefUtils.getAccessToken(context));
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        return hm;
    }

    /**
     * Returns null if the request throws, after printing the stack trace.
     */
    private PhoneNumbers callToPhoneNumbersAPI() {
        PhoneNumbers response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).getMobileNumbers(getUser_Id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Follows the same pattern as callToPhoneNumbersAPI, for the email list. A thrown exception
     * gives null.
     */
    private Emails callToEmailsAPI() {
        Emails response = null;
        RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
        try {
            response = restAdap.create(IMobileCashAPI.class).getEmails(getUser_Id());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
    private Runnable runnable = new Runnable(){
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
