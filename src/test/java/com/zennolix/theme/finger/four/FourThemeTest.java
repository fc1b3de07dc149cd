package com.zennolix.theme.finger.four;

import static org.junit.Assert.assertEquals;

import com.zennolix.theme.finger.ThemeAppJobs;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class FourThemeTest extends ThemeAppJobs {

    @Test
    public void initsOnEveryOpenAndShowsAdOnEveryThirdOpenValidPatternAndDestroy() {
        long[] ads = {1, 0, 0, 1};
        for (long expected : ads) {
            ActivityController<?> lock = openLock(LOCKED_APP);
            assertEquals(1, ShadowLog.getLogsForTag("StartApp").stream().filter(log -> log.msg.startsWith("init")).count());
            assertEquals(expected, adsShown());
            answer(true);
            close(lock);
            assertEquals(expected + 2, adsShown());
        }
    }
}
