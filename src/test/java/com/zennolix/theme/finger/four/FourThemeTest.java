/*
 * Checks the ad calls over four lock-screen opens in one test. init is called on every open.
 * showAd is called at open on the first and fourth only. The valid verdict and destroy together
 * add two more showAd calls in every round.
 */
package com.zennolix.theme.finger.four;

import static org.junit.Assert.assertEquals;

import com.zennolix.theme.finger.ThemeAppJobs;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class FourThemeTest extends ThemeAppJobs {

    @Test
    public void initsOnEveryOpenAndShowsAdOnEveryThirdOpenValidPatternAndDestroy() {
        long[] ads = {1, 0, 0, 1};
        for (long expected : ads) {
            ActivityController<?> lock = openLock(LOCKED_APP);
            assertEquals(1, startAppCalls("init"));
            assertEquals(expected, startAppCalls("showAd"));
            answer(true);
            lock.destroy();
            assertEquals(expected + 2, startAppCalls("showAd"));
        }
    }
}
