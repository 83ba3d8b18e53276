package com.example.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInServer;
import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.m9377.M9377ChannelAPI;

/**
 * The example: under Robolectric (the Android host) it does the host framework's part, calling
 * the channel adapter as the host would and printing every code and JSON it gets back.
 * Run: mvn -q test -Dtest=ExampleRun
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = GameApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ExampleRun {
    /**
     * Every code the host callback got, in order; the waits below count these to tell when a job
     * has answered.
     */
    private final List<Integer> codes = new ArrayList<>();
    private int logouts;

    /**
     * Stands in for the host's dispatcher callback: prints each answer and records its code.
     */
    private final IDispatcherCb cb = new IDispatcherCb() {
        @Override
        public void onFinished(int code, JSONObject json) {
            System.out.println("host <- code " + code + " " + json);
            codes.add(code);
        }
    };

    /** Waits for a job's answer; a job that never finishes fails the run. */
    private static void await(String job, BooleanSupplier done) {
        if (!StandIn.waitFor(done)) {
            throw new AssertionError("job did not finish: " + job);
        }
    }

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start("fd_app_key_1001");
        // The application loads lazily, so these URLs are in place before GameApplication.onCreate
        // runs; getApplication on the next line is what starts it.
        StandIn.pointAt(server);
        // Meta-data can only be patched once the Application exists, so this comes after pointAt.
        StandIn.pointMetaData(RuntimeEnvironment.getApplication(), server);
        await("activation", () -> !server.requests("/api/tj.php").isEmpty());
        System.out.println("game started, activation sent: " + server.requests("/api/tj.php"));

        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        StandIn.onTop(activity);
        // Two seconds of main-looper time let the splash finish; splashFinished shows whether it
        // did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("splash finished: " + activity.splashFinished);

        M9377ChannelAPI api = new M9377ChannelAPI();
        api.setChannelConfig("9377", new JSONObject("{\"RATE\":\"10\"}"));
        api.initCfg();
        api.onCreate(activity);
        // Same order as the host: channel config, initCfg, onCreate, then init.
        api.init(activity, false, cb);

        System.out.println("host -> login");
        api.login(activity, cb, new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                System.out.println("host <- account logout");
                logouts++;
            }
        });
        // Done once two codes have arrived in total, counting any code init already reported.
        await("login", () -> codes.size() > 1);

        System.out.println("host -> uploadUserData (login and enter server)");
        api.uploadUserData(activity, new JSONObject("{\"action\":1,\"partyName\":\"guild\",\"roleName\":\"hero\",\"roleID\":\"r1\","
                + "\"roleLevel\":12,\"serverID\":\"3\",\"serverName\":\"s3\",\"role_create_time\":1700000000,\"vipLevel\":2,\"balance\":50}"));
        await("role data", () -> enters(server) >= 2);
        System.out.println("role data sent: " + enters(server) + " posts");

        System.out.println("host -> buy 6 yuan");
        // Baseline, so the wait only accepts a code that arrives after buy.
        int before = codes.size();
        api.buy(activity, "ext", "r1", "hero", "3", "gems", "p6", "", 60, 600, "", cb);
        await("buy", () -> codes.size() > before);
        System.out.println("orders: game backend " + server.requests("/api/combine_sdk/pay.php").size()
                + ", channel " + server.requests(StandInServer.FD_ORDER_PATH).size() + " (billing answers unpaid)");

        System.out.println("host -> lifecycle");
        api.onStart(activity);
        api.onResume(activity, cb);
        api.onWindowFocusChanged(activity, true, cb);
        api.onNewIntent(activity, new Intent());
        // A cancelled result (resultCode 0) with no data intent.
        api.onActivityResult(activity, 10001, 0, null);
        api.onPause(activity);
        api.onStop(activity);
        api.onRestart(activity);

        System.out.println("host -> logout");
        api.logout(activity, cb);
        // Logout counts as done when the account listener fires, not when cb gets a code.
        await("logout", () -> logouts > 0);

        System.out.println("host -> exit");
        api.exit(activity, cb);
        // Exit shows the channel's quit dialog; the wait ends as soon as any AlertDialog exists.
        await("exit", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("channel quit dialog: " + shadowOf(quit).getMessage() + " -> cancel");
        // The neutral button is taken as cancel here; the idle after it lets the click's work run.
        quit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("activity finishing: " + activity.isFinishing());

        api.onDestroy(activity);
        System.out.println("codes the host got: " + codes + ", account logout notices: " + logouts);
        server.stop();
    }

    /** Role-data posts (do=enter) the stand-in got. */
    private static int enters(StandInServer server) {
        // Activation also posts to /api/tj.php, so only posts with do=enter are counted.
        return (int) server.requests("/api/tj.php").stream().filter(r -> "enter".equals(r.params.get("do"))).count();
    }
}
