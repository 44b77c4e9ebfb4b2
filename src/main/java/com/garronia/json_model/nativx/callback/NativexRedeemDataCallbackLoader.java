/*
 * Posts a reward earned through the Nativex SDK to the app's backend on a loader thread and
 * returns the parsed reply as an IPoJo. loadInBackground calls callThirdPartycallbackAPI, which
 * checks connectivity, builds a Retrofit adapter whose Gson converter uses
 * RegistrationDeserializer, and sends the encrypted map from setRewardStatus. Being offline and a
 * failed call both yield null.
 */
package com.garronia.json_model.nativx.callback;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.garronia.R;
import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json.IMobileCashAPI;
import com.garronia.json.IPoJo;
import com.garronia.json_model.BaseError;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.Encrypt;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;
import com.nativex.monetization.business.reward.Reward;

import java.util.HashMap;

import retrofit.RestAdapter;

public class NativexRedeemDataCallbackLoader extends AsyncTaskLoader<IPoJo> {

    private Reward reward;
    private Context context;
    /**
     * The context must be a BaseActivity, because the offline branch casts it to one to reach
     * runOnUiThread.
     */
    public NativexRedeemDataCallbackLoader(Context context, Reward reward) {
        super(context);
        this.context= context;
        this.reward=reward;
    }

    @Override
    public IPoJo loadInBackground() {
        return callThirdPartycallbackAPI();
    }


    private IPoJo callThirdPartycallbackAPI() {

        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));

            try {
                Log.i("check", restAdap.toString());
                // The Retrofit call runs synchronously on this background thread; any exception is
                // printed and control falls through to return null.
                return restAdap.create(IMobileCashAPI.class).sendThirdpartyRewardData(setRewardStatus(reward));

            } catch (Exception ex) {
                System.out.print(ex);
            }
        } else {
            // The toast has to be shown on the UI thread of the hosting activity
            ((BaseActivity) context).runOnUiThread(runnable);

        }

        return null;
    }
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Utils.showNetworkNotAvailToast(context);
        }
    };

    /**
     * Both user_id and oauth carry the stored access token, and the other values are encrypted. If
     * encryption throws, the exception is printed and the map is returned holding only the keys
     * put before the failure.
     */
    public HashMap setRewardStatus(Reward reward) {
        HashMap hashmap = new HashMap<String, String>();
        try {

            hashmap.put("user_id", SharedPrefUtils.getAccessToken(context));
            hashmap.put("oauth", SharedPrefUtils.getAccessToken(context));
            hashmap.put("appname", Encrypt.encrypt(context.getString(R.string.nativex)));
            // A null reward sends offerid "0" and price "0.0", the latter from
            // String.valueOf(0.0).
            hashmap.put("offerid", Encrypt.encrypt(reward != null ? reward.getRewardId() : "0"));
            hashmap.put("price", Encrypt.encrypt(String.valueOf(reward != null ? reward.getAmount() : 0.0)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashmap;
    }
}
