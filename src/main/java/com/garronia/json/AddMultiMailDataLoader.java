/*
 * Runs on the loader's background thread. It checks connectivity, builds a RestAdapter whose
 * converter parses replies as BaseError, and posts the map from setAddMultiMailStatus to
 * addMultiMail. Offline, it posts a toast to the UI thread instead. A failed call is printed and
 * leaves response as it was, so the caller gets null if no call has succeeded.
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

/**
 * Adds an extra email address to the account. The loader is typed as IPoJo, but the call yields
 * a BaseError.
 */
public class AddMultiMailDataLoader extends AsyncTaskLoader<IPoJo> {
    private Context context;
    private BaseError response;
    private String mail;

    public AddMultiMailDataLoader(Context context, String mail) {
        super(context);
        this.context = context;
        this.mail = mail;
    }

    @Override
    public IPoJo loadInBackground() {
        return callToAddMailAPI();
    }

    private BaseError callToAddMailAPI() {
        // The offline branch casts the context to BaseActivity, so the loader must be created with
        // one; the toast goes through runOnUiThread because this method runs on a worker thread.
        if (Utility.isNetworkAvailable(context)) {
            RestAdapter restAdap = RestAdaptorFactory.getRestAdapter(context,
                    GsonConverterFactory.getGsonConverter(BaseError.class, new RegistrationDeserializer()));
            try {
                response = restAdap.create(IMobileCashAPI.class).addMultiMail(setAddMultiMailStatus());
            } catch (Exception e) {
                System.out.print(e);
            }
        } else {
            ((BaseActivity) context).runOnUiThread(runnable);
        }
        return response;
    }

    public HashMap setAddMultiMailStatus() {
        HashMap hm = new HashMap();
        hm.put("user_id", SharedPrefUtils.getAccessToken(context));
        // Only the email passes through Encrypt; user_id and oauth both carry the stored access
        // token unchanged.
        hm.put("email", Encrypt.encrypt(mail));
        hm.put("oauth", SharedPrefUtils.getAccessToken(context));
        return hm;
    }

    /**
     * getContext() gives the loader's own context, which is enough to show a toast.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            Utils.showNetworkNotAvailToast(getContext());
        }
    };
}
