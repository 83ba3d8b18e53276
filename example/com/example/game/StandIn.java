package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cs.master.http.CSMasterHttp;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/**
 * Settings that point the SDK's backends at the stand-in server on this machine, and a wait for
 * the answers that come back on the main looper.
 */
public class StandIn {

    /** Before the Application starts: the game backend's URLs. */
    public static void pointAt(StandInServer server) {
        CSMasterHttp.setIsDebug(false);
        CSMasterHttp.URL_TEST_LOGIN_VERIFY = server.url("/api/combine_sdk/login.php?");
        CSMasterHttp.URL_TEST_PAY = server.url("/api/combine_sdk/pay.php?");
        // Activation and role data share /api/tj.php and are told apart by their do parameter.
        CSMasterHttp.URL_ACTIVE_GAME = server.url("/api/tj.php?");
        CSMasterHttp.URL_ENTER_DATA = server.url("/api/tj.php?");
        CSMasterHttp.URL_COMMIT_LOG = server.url("/form/submit.php");
        // Update checks, the pay switch and the float URL all share /api/sdk.php.
        CSMasterHttp.URL_UPDATE_GAME = server.url("/api/sdk.php?");
        CSMasterHttp.URL_SWITCH_PAY = server.url("/api/sdk.php?");
        CSMasterHttp.FLOAT_URL = server.url("/api/sdk.php?");
        CSMasterHttp.URL_FLOAT = server.url("/h5/nav.php?");
        // URL_TEST_LOGIN is a constant: its plain http goes through the stand-in as a proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // the FD device-info report posts to a fixed https host: it goes to the stand-in, which refuses the tunnel
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
    }

    /** After the Application starts: the FD server's URLs in the manifest's meta-data. */
    public static void pointMetaData(Context context, StandInServer server) {
        // Edits the package manager's own record, so later meta-data reads see these keys.
        Bundle metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        metaData.putString("FD_AUTH_URL", server.url(StandInServer.FD_AUTH_PATH));
        // FD_ORDER_URL is the key FDPay reads at each order.
        metaData.putString("FD_ORDER_URL", server.url(StandInServer.FD_ORDER_PATH));
    }

    /** The device's task list: the game is on top, as on a phone. */
    public static void onTop(Activity activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The top component is the game activity itself.
        task.topActivity = new ComponentName(activity, activity.getClass());
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Replaces the whole task list with this single task.
        shadowOf(manager).setTasks(Collections.singletonList(task));
    }

    /** A context whose phone refuses device IDs, as Android 10 and later do for ordinary apps. */
    public static Context phoneIdsDenied(final Context base) {
        // Only the telephony service is replaced; every other service comes from base.
        return new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if (!Context.TELEPHONY_SERVICE.equals(name)) {
                    return super.getSystemService(name);
                }
                // A new manager on each call; only getDeviceId is overridden.
                return new TelephonyManager(base) {
                    @Override
                    public String getDeviceId() {
                        throw new SecurityException("no READ_PRIVILEGED_PHONE_STATE");
                    }
                };
            }
        };
    }

    /** Runs the main looper until done says so, at most ten seconds. */
    public static boolean waitFor(BooleanSupplier done) {
        // The deadline is wall-clock: 10000 ms from the first call.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Answers from background threads are posted to the main looper, so it is drained
            // before each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                // The 20 ms pause gives background threads time between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt counts as not finished.
                return false;
            }
        }
        return false;
    }
}
