/*
 * Checks showAd over four opens in one test. It is called at open on the first and fourth only.
 * The total doubles after the valid verdict and destroy, so those steps add one call only in the
 * rounds that showed one at open.
 */
package com.zennolix.theme.finger.two;

import static org.junit.Assert.assertEquals;

import com.zennolix.theme.finger.ThemeAppJobs;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class TwoThemeTest extends ThemeAppJobs {

    @Test
    public void showsAdOnlyOnEveryThirdOpenAndOnValidPatternThen() {
        long[] ads = {1, 0, 0, 1};
        for (long expected : ads) {
            ActivityController<?> lock = openLock(LOCKED_APP);
            assertEquals(expected, startAppCalls("showAd"));
            answer(true);
            lock.destroy();
            assertEquals(expected * 2, startAppCalls("showAd"));
        }
    }
}
