/*
 * Drives the theme app from start to end and prints what happens instead of asserting. A receiver
 * registered on the same application context plays the other side: it prints each theme and
 * password broadcast and replies to a password with a verdict broadcast. Helpers from ThemeAppJobs
 * start the screens, tap and draw, and move the clock. Between the steps, printAds and show dump
 * the ad log and the visible views.
 */
package com.zennolix.theme.finger;

import static com.zennolix.theme.finger.ThemeAppJobs.draw;
import static com.zennolix.theme.finger.ThemeAppJobs.id;
import static com.zennolix.theme.finger.ThemeAppJobs.idle;
import static com.zennolix.theme.finger.ThemeAppJobs.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolix.theme.finger.two.pattern_view.PatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the lock app's part for the theme app of this run: it applies the theme, then opens the lock screen in front
 * of a locked app and answers each password with whether it equals the pattern it holds (-Dpattern, 1235 if none).
 * Run: mvn -q test -Dtest=LockAppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LockAppExample {

    @Test
    public void run() {
        Context app = RuntimeEnvironment.getApplication();
        String pattern = System.getProperty("pattern", "1235");
        System.out.println("== Theme app " + app.getPackageName() + "; the lock app holds the pattern " + pattern);
        // One filter covers both actions. Only intents carrying a password extra get a reply, so
        // the theme broadcast is just printed.
        IntentFilter filter = new IntentFilter("com.truplay.themeBroadcast");
        filter.addAction("com.truplay.passwordBroadcast");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("Lock app got " + intent.getAction() + " " + intent.getExtras());
                if (intent.hasExtra("password")) {
                    boolean valid = pattern.equals(intent.getStringExtra("password"));
                    System.out.println("Lock app answers isValid=" + valid);
                    // The verdict is sent on the same context and reaches the lock screen only
                    // when the looper runs, as the idle calls below make it do.
                    context.sendBroadcast(new Intent("com.truplay.securityPattern").putExtra("isValid", valid));
                }
            }
        }, filter);

        Activity dialog = ThemeAppJobs.launch(app);
        show("Launcher opens " + dialog.getLocalClassName(), dialog);
        scan(dialog.findViewById(id("fingerPrintIcon")));
        show("Tapped twice and held", dialog);
        // This idle gives the theme step time to show its toast and finish the screen before both
        // are printed.
        idle(1000);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast() + "; finishing: " + dialog.isFinishing());

        // The package is registered with a label and an icon so the lock screen has something to
        // show for it.
        ThemeAppJobs.installApp(app, ThemeAppJobs.LOCKED_APP, "Mail");
        Activity lock = ThemeAppJobs.lockScreen(app, ThemeAppJobs.LOCKED_APP).get();
        show("Lock app opens " + lock.getLocalClassName() + " for " + ThemeAppJobs.LOCKED_APP, lock);
        printAds();
        scan(lock.findViewById(id("fingerPrint")));
        show("Scanned", lock);
        PatternView patternView = lock.findViewById(id("patternView"));
        // "12" has fewer than four cells, and the tests in ThemeAppJobs expect such a pattern to
        // send nothing and shake. "1235" is sent, and with the default pattern the receiver
        // answers that it is valid.
        for (String drawn : new String[] {"12", "1235"}) {
            System.out.println("Draws " + drawn);
            draw(patternView, drawn);
            // Moving the clock lets the reply and any shake run before the next drag starts.
            idle(100);
        }
        printAds();
        System.out.println("Lock screen finishing: " + lock.isFinishing());
    }

    /**
     * The ad log is emptied after printing, so each call shows only the ad calls made since the
     * previous call.
     */
    private static void printAds() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StartApp")) {
            System.out.println("StartApp stand-in: " + item.msg);
        }
        ShadowLog.reset();
    }

    /** Prints the views on screen, with their texts. */
    private static void show(String step, Activity activity) {
        System.out.println(step + ":");
        show(activity.findViewById(android.R.id.content), "  ");
    }

    private static void show(View view, String indent) {
        // A hidden or fully transparent view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0) {
            return;
        }
        // Views without an id (NO_ID is -1) and the content root, which only starts the walk, are
        // not printed; their children still are.
        if (view.getId() > 0 && view.getId() != android.R.id.content) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText()
                    : view instanceof Toolbar ? ((Toolbar) view).getTitle() : null;
            System.out.println(indent + view.getResources().getResourceEntryName(view.getId())
                    + (text == null ? "" : " \"" + text + "\""));
        }
        // The indent is passed on unchanged, so the output is a flat list in tree order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                show(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
