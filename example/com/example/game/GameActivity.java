package com.example.game;

import android.content.Context;
import android.os.Bundle;

import com.lib.csmaster.sdk.CSMasterSplashActivity;

/**
 * The game's first activity: shows the CSMaster splash, then the game would start.
 */
public class GameActivity extends CSMasterSplashActivity {
    /**
     * Set by onSplashFinish; the example reads it after idling the main looper.
     */
    public boolean splashFinished;

    /**
     * Nothing to prepare before the splash.
     */
    @Override
    public void onSplashBefore(Context context, Bundle savedInstanceState) {
    }

    @Override
    public void onSplashFinish() {
        splashFinished = true;
    }
}
