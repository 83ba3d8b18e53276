package com.example.game;

import com.cs.master.entity.CSMasterConfig;
import com.lib.csmaster.sdk.CSMasterApplication;
import com.lib.csmaster.sdk.CSMasterSDK;

/**
 * The game's Application: starts CSMaster with its config (live environment, portrait).
 */
public class GameApplication extends CSMasterApplication {
    @Override
    public void onCreate() {
        // The parent's onCreate runs first, then CSMaster is started with its config.
        super.onCreate();
        CSMasterSDK.getInstance().initApplication(this, new CSMasterConfig(true, false));
    }
}
