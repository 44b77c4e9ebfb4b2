/*
 * Background loader that verifies a phone number by SMS in two steps, chosen by the apiName passed
 * to the constructor. SEND_VERIFICATION_CODE asks the server to text a code, and VERIFY_NUMBER
 * submits the code the user entered. Both steps post to the same smsVerify endpoint through a
 * Retrofit adapter with a SmsVerifyRequestResponse Gson converter, and they differ only in the
 * request map. When offline, no request is made and a toast is posted to the UI thread.
 */
package com.garronia.json;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json_model.SmsVerificationRequestResponse.SmsVerifyRequestResponse;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

public class SmsVerifyDataLoader extends AsyncTaskLoader<SmsVerifyRequestResponse> {

    /**
     * These are the two values apiName is compared against with equals. Any other string makes
     * loadInBackground return null.
     */
    public static final String SEND_VERIFICATION_CODE = "SEND_VERIFICATION_CODE";
    public static final String VERIFY_NUMBER = "VERIFY_NUMBER";
    private Context context;
    /**
     * Holds the last reply and is shared by both steps. It is null when offline or when the call
     * throws.
     */
    private SmsVerifyRequestResponse response;
    private String apiName;
    private String phone;
    private String verificationCode;
    /**
     * Sent to the server as given, without Encrypt, unlike phone and the code.
     */
    private String user_id;

    /**
     * verificationCode is read only by the VERIFY_NUMBER step. apiName must not be null, since
     * loadInBackground calls equals on it.
     */
    public SmsVerifyDataLoader(Context context, String apiName, String phone, String user_id, String verificationCode) {
        super(context);
        this.context = context;
        this.phone = phone;
        this.user_id = user_id;
        this.verificationCode = verificationCode;
        this.apiName = apiName;
    }

    @Override
    public SmsVerifyRequestResponse loadInBackground() {
        // An apiName other than the two constants falls through to null without a network call;
        // for example, "VERIFY" returns null.
        if (apiName.equals(SEND_VERIFICATION_CODE)) {
            return callToSendOtpAPI();
        } else if (apiName.equals(VERIFY_NUMBER)) {
            return callToVerifyOtpAPI();
        }
       return null;
    }

    private SmsVerifyRequestResponse callToSendOtpAPI() {

        // The offline branch casts context to BaseActivity to reach runOnUiThread, so any other
        // Context type throws here.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(SmsVerifyRequestResponse.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).smsVerify(setOtpSendStatus());
            } catch (Exception e) {
                // The exception is only printed, and the stored response, possibly from an earlier
                // load, is returned.
                System.out.print(e);
            }

        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }


    /**
     * Follows the same flow as callToSendOtpAPI. The only difference is the map from
     * setSmsVerifyStatus, which adds the encrypted otp.
     */
    private SmsVerifyRequestResponse callToVerifyOtpAPI() {

        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(SmsVerifyRequestResponse.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).smsVerify(setSmsVerifyStatus());
            } catch (Exception e) {
                System.out.print(e);
            }

        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }

    /**
     * The mobile number is encrypted, while oauth is the stored access token read at call time.
     */
    public HashMap setOtpSendStatus() {
        HashMap hm = new HashMap();
        hm.put("user_id", user_id);
        hm.put("mobile", Encrypt.encrypt(phone));
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        return hm;
    }

    public HashMap setSmsVerifyStatus() {
        HashMap hm = new HashMap();
        hm.put("user_id", user_id);
        hm.put("mobile",  Encrypt.encrypt(phone));
        hm.put("otp",  Encrypt.encrypt(verificationCode));
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        return hm;
    }
    private Runnable runnable = new Runnable(){
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
