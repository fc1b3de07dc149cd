// Stand-in for the StartApp ad SDK, which no registry serves: it shows no ads and only logs each call (tag "StartApp").
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppSDK {

    public static void init(Context context, String appId, boolean returnAds) {
        Log.i("StartApp", "init " + appId + " for " + context.getPackageName());
    }
}
