// Stand-in for the StartApp ad SDK, which no registry serves: it shows no ads and only logs each call (tag "StartApp").
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    private final Context context;

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void showAd() {
        Log.i("StartApp", "showAd in " + context.getPackageName());
    }

    public void loadAd() {
        Log.i("StartApp", "loadAd in " + context.getPackageName());
    }
}
