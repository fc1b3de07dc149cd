/*
 * Shows a tutorial dialog in which two taps on the fingerprint icon, followed by a long press,
 * apply the theme. Clicks raise TAP_COUNT to at most 2. A long press at that count starts a chain
 * of animations on the UI thread that ends by broadcasting this package's name, showing a toast
 * and finishing the activity. The taps must therefore precede the long press, otherwise it does
 * nothing.
 */
package com.zennolix.theme.finger.two;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class ApplyThemeDialog extends Activity {

    private ImageView fingerPrintIcon;
    private TextView hintText,appliedText;
    /**
     * Capped at 2 by the click listener and never reset, so once armed, every long press repeats
     * the apply sequence.
     */
    private int TAP_COUNT=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Comes before setContentView because window features cannot be requested once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tutorial);
        fingerPrintIcon = findViewById(R.id.fingerPrintIcon);
        hintText=findViewById(R.id.hintText);
        appliedText=findViewById(R.id.appliedText);
        setClickListner();
        setLongClickListner();
    }

    private void setClickListner() {
        fingerPrintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click at count 2 matches no branch and changes nothing.
                if(TAP_COUNT==0){
                    TAP_COUNT++;
                }else if(TAP_COUNT==1){
                    TAP_COUNT++;
                }
            }
        });
    }

    private void setLongClickListner() {
        fingerPrintIcon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Sequence: a 500 ms zoom-out of the icon and hint, then at 500 ms the applied
                // text appears with a 500 ms Tada, then at 1500 ms the broadcast, toast and
                // finish. Both delayed runnables run on the main thread's Handler.
                if(TAP_COUNT==2){
                    YoYo.with(Techniques.ZoomOut).duration(500).playOn(fingerPrintIcon);
                    YoYo.with(Techniques.ZoomOut).duration(500).playOn(hintText);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appliedText.setVisibility(View.VISIBLE);
                            YoYo.with(Techniques.Tada).duration(500).playOn(appliedText);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    sendThemeBroadCast();
                                    Toast.makeText(ApplyThemeDialog.this,"Theme Applied!",Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            },1000);
                        }
                    },500);
                }
                // Leaves the long press reported as not handled.
                return false;
            }
        });
    }
    private void sendThemeBroadCast() {
        // The "package" extra carries this app's package name, so the receiver of this action
        // knows which package sent it.
        Intent intent = new Intent("com.truplay.themeBroadcast");
        intent.putExtra("package",getPackageName());
        sendBroadcast(intent);
    }
}
