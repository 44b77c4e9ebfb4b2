/*
 * Builds the Retrofit RestAdapter and the IMobileCashAPI service proxy. The one-argument method
 * makes a converter that sends BaseError through RegistrationDeserializer and passes it to the
 * two-argument builder. That builder takes its endpoint from APIUtils.getBaseUrl and turns on full
 * HTTP logging only when the app is debuggable.
 */
package com.garronia.rest;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.garronia.deserialiser.RegistrationDeserializer;
import com.garronia.json.IMobileCashAPI;
import com.garronia.json_model.BaseError;

import retrofit.RestAdapter;
import retrofit.converter.GsonConverter;

public class RestAdaptorFactory {

    /*
        * Gets the Retrofit ready and builds the endpoint.
    */
    public static IMobileCashAPI getRestAdapter(Context context) {

        return getRestAdapter(context, GsonConverterFactory.getGsonConverter(BaseError.class,
                new RegistrationDeserializer())).create(IMobileCashAPI.class);
    }

    public static RestAdapter getRestAdapter(final Context context, GsonConverter converter) {

        // The endpoint is read when the adapter is built, so a change to the base URL property
        // affects only adapters built after it.
        return new RestAdapter.Builder()
                .setEndpoint(APIUtils.getBaseUrl())
                .setConverter(converter)
                .setLogLevel(isDebuggable(context)
                        ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
                .build();
    }

    private static boolean isDebuggable(Context context) {
        // A null context gives false, so logging stays off instead of throwing.
        return context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
