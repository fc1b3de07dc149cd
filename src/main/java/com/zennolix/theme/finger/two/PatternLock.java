/*
 * Shows a lock screen for another app, whose pattern grid stays hidden until the fingerprint
 * graphic has been tapped twice and then long-pressed. A pattern of four or more cells is
 * broadcast with the target package, and the registered receiver's reply either finishes the
 * activity or shakes the grid. A stored open counter controls the first-run hint and whether the
 * ad SDK is started at all on a given creation.
 */
package com.zennolix.theme.finger.two;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolix.theme.finger.two.pattern_view.PatternView;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class PatternLock extends AppCompatActivity {

    private PatternView ptView;
    private ImageView fingerPrint, fingerShadow, appIcon;
    private String unLockedApp;
    private Toolbar toolbar;
    private String applicationName;
    private TextView hintText;
    /**
     * CELL_COUNT tracks cells in the pattern being drawn and resets after each detected pattern.
     * TOUCH_COUNT tracks fingerprint taps, capped at 2.
     */
    private int CELL_COUNT = 0, TOUCH_COUNT = 0;
    private StartAppAd startAppAd;
    private BroadcastReceiver receiver;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pattern_setup);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Finger Print Scanner");
        setSupportActionBar(toolbar);
        // Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
        // long as the activity.
        setReceiver();
        ptView = findViewById(R.id.patternView);
        hintText = findViewById(R.id.hintText);
        ptView.setVisibility(View.INVISIBLE);
        appIcon = findViewById(R.id.appIcon);
        appIcon.setVisibility(View.INVISIBLE);
        fingerShadow = findViewById(R.id.shadow);
        // Package of the app to unlock. A null or empty value skips loading its label and icon.
        unLockedApp = getIntent().getStringExtra("UNLOCKED APP");
        if (unLockedApp != null && !unLockedApp.equals("")) {
            try {
                PackageManager pm = getApplicationContext().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(unLockedApp, 0);
                // An unknown package makes getApplicationInfo throw NameNotFoundException, which
                // is caught below, so applicationName stays null.
                applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
                Drawable icon = pm.getApplicationIcon(unLockedApp);
                appIcon.setImageDrawable(icon);
                setSupportActionBar(toolbar);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                System.out.println(e + " ERROR");
            }
        }
        ptView.setOnPatternDetectedListener(new PatternView.OnPatternDetectedListener() {
            @Override
            public void onPatternDetected() {
                // Requires at least four cells. For example, 3 cells clear the grid and shake it,
                // while 4 send the pattern string for checking. CELL_COUNT returns to 0 after
                // either outcome.
                if (CELL_COUNT > 3) {
                    checkPatternAndStartActivity(ptView.getPatternString());
                    ptView.clearPattern();
                } else {
                    ptView.clearPattern();
                    YoYo.with(Techniques.Shake).duration(500).playOn(ptView);
                }
                CELL_COUNT = 0;
            }
        });
        ptView.setOnPatternCellAddedListener(new PatternView.OnPatternCellAddedListener() {
            @Override
            public void onPatternCellAdded() {
                CELL_COUNT++;
            }
        });
        // On Lollipop and later, the translucent status bar lets the window extend under it.
        // Padding the toolbar by the bar's height keeps its content visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbar.setPadding(0, getStatusBarHeight(), 0, -20);
        }
        animateFingerShadow();
        // True only on the first creation, because the count is incremented at the end of every
        // onCreate.
        if (Utils.getAppOpenCount(this) <= 0) {
            hintText.setVisibility(View.VISIBLE);
        }
        // The SDK is initialised and the ad object created only when the count is a multiple of 3,
        // for example counts 0, 3 and 6. On other creations startAppAd stays null, so the receiver
        // finishes without an ad.
        if(Utils.getAppOpenCount(this)%3==0){
            startAppAddSdk();
        }
        Utils.setAppOpenCount(this, (Utils.getAppOpenCount(this) + 1));
    }

    private void animateFingerShadow() {

        fingerPrint = findViewById(R.id.fingerPrint);
        fingerPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extra taps past the second change nothing.
                if (TOUCH_COUNT == 0) {
                    TOUCH_COUNT++;
                } else if (TOUCH_COUNT == 1) {
                    TOUCH_COUNT++;
                }
            }
        });
        fingerPrint.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // After two taps, the graphics zoom out for 500 ms. Then the hint hides, the icon
                // and grid appear with Tada, and the toolbar title names the target app.
                if (TOUCH_COUNT == 2) {
                    YoYo.with(Techniques.ZoomOut).duration(500).playOn(fingerPrint);
                    YoYo.with(Techniques.ZoomOut).duration(500).playOn(fingerShadow);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintText.setVisibility(View.GONE);
                            appIcon.setVisibility(View.VISIBLE);
                            ptView.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Tada).duration(500).playOn(ptView);
                            YoYo.with(Techniques.Tada).duration(500).playOn(appIcon);
                            toolbar.setTitle("Unlock " + applicationName);
                            setSupportActionBar(toolbar);
                        }
                    }, 500);
                }
                return false;
            }
        });
        // The shadow animation starts immediately, regardless of taps.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide);
        fingerShadow.startAnimation(animation);
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Returns 0 when the system has no status_bar_height dimension.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void setReceiver() {
        IntentFilter filter = new IntentFilter("com.truplay.securityPattern");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing isValid extra is read as false, so the grid shakes.
                boolean isValid = intent.getBooleanExtra("isValid", false);
                if (isValid) {
                    // startAppAd is null unless the SDK was started on this creation, so an ad is
                    // shown only then.
                    if(startAppAd!=null){
                        startAppAd.showAd();
                    }
                    finish();

                } else {
                    YoYo.with(Techniques.Shake).duration(500).playOn(ptView);
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    private void checkPatternAndStartActivity(String password) {
        // Sends the pattern as "password" and the target package as "unlockedApp". Any verdict
        // arrives through the receiver from setReceiver.
        Intent intent = new Intent("com.truplay.passwordBroadcast");
        intent.putExtra("password", password);
        intent.putExtra("unlockedApp", unLockedApp);
        sendBroadcast(intent);
    }

    @Override
    public void onBackPressed() {
        // Sends the user to the home screen in a new task, then lets the default handling finish
        // this activity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unlike the ad on a valid reply, destroying the activity shows no ad and only unregisters
        // the receiver.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
    private void startAppAddSdk(){
        // Reached only on creations whose count is a multiple of 3. The ad is shown right away and
        // then loadAd is called.
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        startAppAd = new StartAppAd(this);
        startAppAd.showAd();
        startAppAd.loadAd();
    }

}
