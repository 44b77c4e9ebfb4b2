/*
 * Fetches the third-party offer wall sequence on the loader's background thread and hands back the
 * parsed result, or null. loadInBackground first checks connectivity. It then builds a Retrofit
 * adapter whose Gson converter targets ThirdPartyOfferWallSequence with a
 * RegistrationDeserializer, and sends the map from setOfferWallSequenceStatus. With no network it
 * posts a toast to the UI thread instead.
 */
package com.garronia.json_model.third_party;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.garronia.base_calsses.BaseActivity;
import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json.IMobileCashAPI;
import com.garronia.json.IPoJo;
import com.garronia.rest.GsonConverterFactory;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.SharedPrefUtils;
import com.garronia.utilities.Utility;
import com.garronia.utilities.Utils;

import java.util.HashMap;

import retrofit.RestAdapter;

public class ThirdPartyOfferWallSequnceLoader  extends AsyncTaskLoader<IPoJo> {
    private Context context;

/**
 * Kept as a field so the offline branch can hand this toast action to runOnUiThread, since the
 * loader thread cannot show it directly.
 */
private Runnable runnable = new Runnable() {
    @Override
    public void run() {
        Utils.showNetworkNotAvailToast(context);
    }
};

    public ThirdPartyOfferWallSequnceLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public IPoJo loadInBackground() {

        return callToOfferWallSequenceAPI();
    }

    private IPoJo callToOfferWallSequenceAPI() {

        // The context given to the constructor must be a BaseActivity, or the cast in the offline
        // branch throws ClassCastException.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context, GsonConverterFactory.getGsonConverter(ThirdPartyOfferWallSequence.class, new RegistrationDeserializer()));
            try {
                return restAdap.create(IMobileCashAPI.class).getThirdPartyGetSeauence(setOfferWallSequenceStatus());
            } catch (Exception e) {
                // Any failure, such as a network or parse error, is printed and swallowed. The
                // method then falls through to return null, so the caller sees the same null for
                // offline and for failed calls.
                System.out.print(e);
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }

        return null;
    }

    /**
     * Builds the raw request map: both user_id and oauth get the value from
     * SharedPrefUtils.getAccessToken(context), which is read once for each key.
     */
    public HashMap setOfferWallSequenceStatus() {
        HashMap callBackMap = new HashMap();
        callBackMap.put("user_id", SharedPrefUtils.getAccessToken(context));
        callBackMap.put("oauth", SharedPrefUtils.getAccessToken(context));

        return callBackMap;

    }
}
