// Stand-in for the Persona.ly offer-wall SDK: it keeps the app hash and user id given to init;
// showOffers has no offers to show and only logs.
package ly.persona.sdk;

import android.content.Context;
import android.util.Log;

public class PersonaSdk {
    private static String appHash;
    private static String userId;

    public static void init(Context context, String hash, String user) {
        appHash = hash;
        userId = user;
    }

    public static void showOffers() {
        Log.i("PersonaSdk", appHash == null ? "showOffers before init"
                : "no offers for app " + appHash + ", user " + userId);
    }
}
