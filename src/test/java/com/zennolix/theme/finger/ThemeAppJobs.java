/*
 * Shared tests and helpers that drive the app's launcher and lock screens. Each test starts with
 * the choreographer paused and the Mail package registered. Screens are started through start,
 * which loads the activity class named in the intent and runs it through setup. Time moves only
 * through idle, which advances the main looper. Results are read from what the framework records:
 * sent broadcasts, toasts, started activities and the ad log. The static helpers take the context
 * or view as arguments, so LockAppExample and PatternViewTest use them without a test instance.
 */
package com.zennolix.theme.finger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zennolix.theme.finger.two.pattern_view.PatternView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs that both theme apps share, run against the app whose manifest this test run was given. */
@RunWith(RobolectricTestRunner.class)
public abstract class ThemeAppJobs {

    protected static final String LOCKED_APP = "com.example.mail";
    /**
     * answer idles this long after a broadcast so the paused choreographer gives one frame.
     */
    private static final long FRAME = 16;

    protected Application app;

    /** Pauses the choreographer, so that a frame comes only as the clock moves and animations can be seen midway. */
    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // Every test's lock screen can find a label and icon for LOCKED_APP. no.such.app is never
        // registered, which is why its screen shows no icon.
        installApp(app, LOCKED_APP, "Mail");
    }

    @Test
    public void appliesThemeAfterTwoTapsAndLongPress() {
        Activity dialog = launch(app);
        View icon = dialog.findViewById(id("fingerPrintIcon"));
        View applied = dialog.findViewById(id("appliedText"));
        // A long press without the two taps before it must do nothing, even after two seconds.
        icon.performLongClick();
        idle(2000);
        assertEquals(View.INVISIBLE, applied.getVisibility());
        assertTrue(broadcasts("com.truplay.themeBroadcast").isEmpty());

        scan(icon);
        // The applied text shows at once after the scan. The broadcast, the toast and the finish
        // come only once the clock has moved a second.
        assertEquals(View.VISIBLE, applied.getVisibility());
        idle(1000);
        assertEquals(app.getPackageName(), broadcasts("com.truplay.themeBroadcast").get(0).getStringExtra("package"));
        assertEquals("Theme Applied!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void opensLockScreenWithHintOnFirstOpenOnly() {
        Activity lock = openLock(LOCKED_APP).get();
        assertEquals("Finger Print Scanner", toolbar(lock).getTitle());
        assertEquals(View.VISIBLE, lock.findViewById(id("hintText")).getVisibility());
        assertNotNull(lock.findViewById(id("shadow")).getAnimation());
        assertNotNull(((ImageView) lock.findViewById(id("appIcon"))).getDrawable());

        // The second open is for a package that was never installed: no hint and no icon.
        Activity unknown = openLock("no.such.app").get();
        assertEquals(View.GONE, unknown.findViewById(id("hintText")).getVisibility());
        assertNull(((ImageView) unknown.findViewById(id("appIcon"))).getDrawable());
    }

    @Test
    public void scanShowsPatternViewAndLockedAppTitle() {
        Activity lock = openLock(LOCKED_APP).get();
        scan(lock.findViewById(id("fingerPrint")));
        assertEquals(View.VISIBLE, lock.findViewById(id("patternView")).getVisibility());
        assertEquals(View.VISIBLE, lock.findViewById(id("appIcon")).getVisibility());
        assertEquals(View.GONE, lock.findViewById(id("hintText")).getVisibility());
        assertEquals("Unlock Mail", toolbar(lock).getTitle());
    }

    @Test
    public void patternOfFourCellsIsSentAndShorterOneShakes() {
        Activity lock = openLock(LOCKED_APP).get();
        scan(lock.findViewById(id("fingerPrint")));
        PatternView pattern = lock.findViewById(id("patternView"));

        // Three cells are too few. Nothing is sent, the pattern is cleared and the view shakes.
        draw(pattern, "123");
        assertTrue(broadcasts("com.truplay.passwordBroadcast").isEmpty());
        assertEquals("", pattern.getPatternString());
        assertShakes(pattern);

        // Four cells go out in one broadcast together with the locked package, and the pattern is
        // cleared while the verdict is awaited.
        draw(pattern, "1235");
        Intent sent = broadcasts("com.truplay.passwordBroadcast").get(0);
        assertEquals("1235", sent.getStringExtra("password"));
        assertEquals(LOCKED_APP, sent.getStringExtra("unlockedApp"));
        assertEquals("", pattern.getPatternString());
    }

    @Test
    public void validVerdictFinishesAndInvalidShakes() {
        Activity lock = openLock(LOCKED_APP).get();
        scan(lock.findViewById(id("fingerPrint")));
        // The verdicts arrive without any pattern drawn, and the lock screen acts on them all the
        // same.
        answer(false);
        assertFalse(lock.isFinishing());
        assertShakes(lock.findViewById(id("patternView")));
        answer(true);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void backStartsHomeScreen() {
        Activity lock = openLock(LOCKED_APP).get();
        lock.onBackPressed();
        Intent home = shadowOf(lock).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    /** Opens the lock screen as the lock app does, with the ad log emptied first. */
    protected ActivityController<? extends Activity> openLock(String lockedApp) {
        ShadowLog.reset();
        return lockScreen(app, lockedApp);
    }

    /** How many times the StartApp stand-in got this call (init, showAd, loadAd) since the last open. */
    protected static long startAppCalls(String call) {
        // Matching the call name plus a space keeps one name from matching a longer one that
        // starts with it.
        return ShadowLog.getLogsForTag("StartApp").stream().filter(log -> log.msg.startsWith(call + " ")).count();
    }

    protected List<Intent> broadcasts(String action) {
        // Every broadcast the app sent during the test is kept in sending order, so get(0) is the
        // first one with that action.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> action.equals(intent.getAction())).collect(Collectors.toList());
    }

    private static void assertShakes(View view) {
        // The clock moves 100 ms in two steps, so the paused choreographer gives frames while the
        // shake is still under way.
        idle(50);
        idle(50);
        assertNotEquals(0f, view.getTranslationX(), 0.01f);
        // Another second passes before the caller goes on.
        idle(1000);
    }

    private static Toolbar toolbar(Activity lock) {
        return lock.findViewById(id("toolbar"));
    }

    public static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Resources.getIdentifier returns 0 for a name it does not know.
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** Starts the app's launcher screen, as a launcher does. */
    public static Activity launch(Context app) {
        // The launch intent names the app's launcher activity, and get() returns that activity
        // once setup has run.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
    }

    /** Opens the app's lock screen in front of the locked app, as the lock app does. */
    public static ActivityController<? extends Activity> lockScreen(Context app, String lockedApp) {
        // The controller is returned rather than the activity, so tests can destroy the screen
        // later.
        return start(new Intent().setClassName(app, app.getPackageName() + ".PatternLock")
                .putExtra("UNLOCKED APP", lockedApp));
    }

    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> start(Intent intent) {
        try {
            // The class is loaded from the test classpath by the intent's component name. setup
            // takes it through create, start and resume, and a missing class fails the test with
            // an AssertionError.
            Class<?> screen = Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity((Class<? extends Activity>) screen, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void installApp(Context app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Installed packages get a plain red drawable as their icon, so the lock screen's icon is
        // never null for them.
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(Color.RED));
    }

    /** Taps the fingerprint twice, then holds it, and waits for what follows. */
    public static void scan(View fingerprint) {
        // The two clicks and the long click are all delivered with no time between them. Only the
        // idle afterwards lets delayed work run.
        fingerprint.performClick();
        fingerprint.performClick();
        fingerprint.performLongClick();
        idle(500);
    }

    /** The lock app's verdict on a password; it arrives after the next frame, as the choreographer is paused. */
    protected void answer(boolean valid) {
        app.sendBroadcast(new Intent("com.truplay.securityPattern").putExtra("isValid", valid));
        idle(FRAME);
    }

    /** Drags a finger over the cells, each given as its number 1 to 9, then lifts it. */
    public static void draw(PatternView view, String cells) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '1';
            // For "5" the index is 4, giving column 4 % 3 = 1 and row 4 / 3 = 1, so x = 1.5 *
            // width / 3 and y = 1.5 * height / 3, the middle of the view.
            float x = (cell % 3 + 0.5f) * view.getWidth() / 3, y = (cell / 3 + 0.5f) * view.getHeight() / 3;
            // Events jump from centre to centre with nothing in between, so a cell lying between
            // two listed cells is added only if it is listed itself.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
            // An empty string dispatches nothing, not even the up event.
            if (i == cells.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    public static void idle(long millis) {
        // Runs every task that falls due on the main looper while its clock moves forward by
        // millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
