/*
 * Shows a full-screen splash layout, then calls onSplashFinish after two seconds. The landscape
 * setting in the SDK's masterConfig decides whether the screen is forced to landscape and the
 * splash image replaced with the landscape drawable. onSplashBefore runs after the window flags
 * are set but before the layout is inflated. Layout, view and drawable are looked up by resource
 * name at run time.
 */
package com.lib.csmaster.sdk;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cs.master.api.CSMasterActivity;

public abstract class CSMasterSplashActivity extends CSMasterActivity {
    private ImageView imageView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; calling this
        // later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onSplashBefore(this, savedInstanceState);
        // Resolved by name at run time; getIdentifier returns 0 when the resource does not exist.
        setContentView(getResources().getIdentifier("csmaster_splash_9377", "layout", getPackageName()));
        imageView = (ImageView) findViewById(getResources().getIdentifier("iv_splash", "id", getPackageName()));
        if (CSMasterSDK.getInstance().masterConfig.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), getResources()
                    .getIdentifier("bg_master_splash_land", "drawable", getPackageName())));
        }
        // The no-argument Handler binds to the current thread's looper, here the main thread, and
        // 2 * 1000 ms gives a two-second delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                onSplashFinish();
            }
        }, 2 * 1000);
    }
}
