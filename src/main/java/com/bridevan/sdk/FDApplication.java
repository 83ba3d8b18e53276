package com.bridevan.sdk;

import android.app.Application;

/**
 * FD SDK 的 Application，游戏的 Application 继承它
 */
public class FDApplication extends Application {
}
