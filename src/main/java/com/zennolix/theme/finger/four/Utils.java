/*
 * Keeps the lock screen's open count under OPEN_COUNT in private shared preferences named after
 * the package. When nothing has been stored yet, the count reads as 0.
 */
package com.zennolix.theme.finger.four;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

    public static void setAppOpenCount(Context ctx,int openCount) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(),Context.MODE_PRIVATE);
        // apply writes to disk asynchronously but updates the in-memory value at once, so an
        // immediate get sees the new count.
        prefs.edit().putInt("OPEN_COUNT",openCount).apply();
    }

    public static int getAppOpenCount(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(ctx.getApplicationContext().getPackageName(),Context.MODE_PRIVATE);
        return prefs.getInt("OPEN_COUNT",0);
    }
}
