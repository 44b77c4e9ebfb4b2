package com.garronia.services.gcmservice;

import android.app.IntentService;
import android.content.Intent;

import com.garronia.json.RegistrationAPIDataLoader;
import com.garronia.json_model.BaseError;
import com.garronia.rest.RestAdaptorFactory;
import com.garronia.utilities.SharedPrefUtils;
import com.parse.ParseInstallation;

/**
 * Started after log-in and sign-up: sends this device's push id (the Parse installation id) to
 * the server and keeps it once the server has it.
 */
public class RegistrationIntentService extends IntentService {

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
            BaseError reply = RestAdaptorFactory.getRestAdapter(this)
                    .sendParseIdToServer(new RegistrationAPIDataLoader(this, null).setParseIdStatus());
            if (reply != null) {
                SharedPrefUtils.setAccessToken(this, reply.getoAuth());
                if ("200".equals(reply.getStatusCode())) {
                    SharedPrefUtils.setPushRegistrationId(this, installationId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
