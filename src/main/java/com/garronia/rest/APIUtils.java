/*
 * Builds the addresses the app talks to: the REST base URL, which a system property can override,
 * and the redeem and help page URLs. The page URLs carry the access token stored through
 * SharedPrefUtils as query parameters.
 */
package com.garronia.rest;

import android.content.Context;

import com.garronia.utilities.SharedPrefUtils;

/**
 * Utility class for API
 */
public class APIUtils {


    /**
     * Default REST endpoint, used when the garronia.api.url property is not set.
     */
    private static String SERVER_URL_DEVELOPMENT = "https://service.example/rest/v1.2";



    public static final String getRedeemUrl(Context context) {

        // The token is read from preferences on every call, so a changed token shows up in the
        // next URL built, in both the user_id and oauth parameters.
        return "https://service.example/redeem/redeem.php?user_id="
                + SharedPrefUtils.getAccessToken(context)
                + "&oauth=" + SharedPrefUtils.getAccessToken(context);
    }

    public static final String getHelpUrl(Context context) {
        return "https://service.example/help/?user_id="
                + SharedPrefUtils.getAccessToken(context)
                + "&oauth=" + SharedPrefUtils.getAccessToken(context);
    }


    public static final String getBaseUrl() {
        // The system property "garronia.api.url" points the app at another server, such as the
        // backend stand-in on this machine.
        return System.getProperty("garronia.api.url", SERVER_URL_DEVELOPMENT);
    }

}
