package com.cs.master.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterLoginChannel;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterGotUserTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.AppPreference;
import com.cs.master.widget.CSMasterUPdateDialog;
import com.example.game.StandIn;
import com.lib.csmaster.sdk.CSMasterSDK;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CSMasterBaseSDKTest {
    private StandInServer server;
    private Application app;
    private AppPreference pref;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("fd_app_key_1001");
        StandIn.pointAt(server);
        app = RuntimeEnvironment.getApplication();
        pref = AppPreference.getInstance(app);
        // Each test starts as a first launch that still needs activation.
        pref.setNeedActivation(true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void launch(Context context) {
        CSMasterSDK.getInstance().initApplication(context, new CSMasterConfig(true, false));
    }

    // AsyncTasks run one after another: once this one answers, the ones before it have too
    private void drain() {
        boolean[] done = {false};
        // Null params; only that a callback arrives matters, reply or cancel.
        CSMasterAsyTask.newInstance().doPost(server.url("/form/submit.php"), null, new CSMasterHttpCallBack() {
            public void onResponse(String response) { done[0] = true; }
            public void onCancel() { done[0] = true; }
        });
        assertTrue(StandIn.waitFor(() -> done[0]));
    }

    @Test
    public void firstLaunchActivatesWithGameIdOnce() {
        launch(app);
        // The flag is cleared only once activation has gone through.
        assertTrue(StandIn.waitFor(() -> !pref.isNeedActivation()));
        List<StandInServer.Request> sent = server.requests("/api/tj.php");
        assertEquals("active", sent.get(0).params.get("do"));
        assertEquals("1001", sent.get(0).params.get("gid"));
        assertEquals("huguan", sent.get(0).params.get("platform"));
        // Second launch with the flag cleared; drain lets any request it started finish before
        // counting.
        launch(app);
        drain();
        assertEquals(1, server.requests("/api/tj.php").size());
    }

    @Test
    public void uncaughtExceptionSendsCrashLogThenHandsOn() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        // Records what the SDK's handler hands on; the earlier handler is restored in finally so
        // other tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            launch(app);
            Thread game = new Thread(() -> {
                throw new IllegalStateException("boom in game");
            });
            game.start();
            // No wait follows: the crash log must already be sent by the time the handler returns.
            game.join();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        Map<String, String> log = server.requests("/form/submit.php").get(0).params;
        assertEquals("1001", log.get("gid"));
        assertTrue(log.get("content"), log.get("content").contains("IllegalStateException: boom in game"));
        // The original exception reaches the earlier handler with its message unchanged.
        assertEquals("boom in game", handedOn.get(0).getMessage());
    }

    @Test
    public void failedActivationKeepsFlagForNextLaunch() {
        // One path the server lacks and one answering with the login page's reply; neither may
        // clear the flag.
        for (String path : new String[] {"/missing", "/login.php"}) {
            CSMasterHttp.URL_ACTIVE_GAME = server.url(path + "?");
            launch(app);
            drain();
            // The request did reach the server, so the flag stays because of the reply, not for
            // want of a call.
            assertFalse(path, server.requests(path).isEmpty());
            assertTrue(path, pref.isNeedActivation());
        }
    }

    @Test
    public void missingSdkPropertiesStopsBeforeActivation() {
        // Asset reads go to the system assets, where the SDK's properties file is absent.
        launch(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        drain();
        assertTrue(server.requests("/api/tj.php").isEmpty());
        // Setup stops before activation: no tj.php request and the flag untouched.
        assertTrue(pref.isNeedActivation());
    }

    @Test
    public void loginAndOrderFailOfflineOrWhenBackendIsDown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> failed = new ArrayList<>();
        CSMasterCallBack<Object> cb = new CSMasterCallBack<Object>() {
            public void onSuccess(Object o) { failed.add(0); }
            public void onFailed(CSMasterErrorInfo e) { failed.add(e.getErrorCode()); }
        };
        // Offline, each entry point fails at once with -100000 and sends nothing, so the assert
        // needs no wait.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CSMasterSDK.getInstance().onGotUserInfo(activity, "huguan", new HashMap<>(), (CSMasterCallBack) cb);
        CSMasterSDK.getInstance().onGotOrderInfo(activity, "huguan", null, new HashMap<>(), (CSMasterCallBack) cb);
        CSMasterGotUserTask.newInstance(activity).doRequest(new CSMasterLoginChannel(activity, "huguan", new HashMap<>()), (CSMasterCallBack) cb);
        assertEquals(List.of(-100000, -100000, -100000), failed);
        // Back online but with the server stopped, the request fails later, adding a fourth
        // failure.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        server.stop();
        CSMasterSDK.getInstance().onGotUserInfo(activity, "huguan", new HashMap<>(), (CSMasterCallBack) cb);
        assertTrue(StandIn.waitFor(() -> failed.size() == 4));
    }

    @Test
    public void updateRowWithoutVersionIsNoUpdate() {
        // With ext1 and ext4 both empty the row counts as no update, even though it has a url.
        server.setRows("android_sdk_update", "[{\"ext1\":\"\",\"ext4\":\"\",\"url\":\"" + server.url("/files/x.apk") + "\"}]");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Boolean[] update = {null};
        CSMasterSDK.getInstance().onCheckUpdate(activity, has -> update[0] = has);
        assertTrue(StandIn.waitFor(() -> update[0] != null));
        assertFalse(update[0]);
    }

    @Test
    public void forcedUpdateDownloadsApkInFiveRangedParts() throws Exception {
        // 100003 does not split evenly into 5 parts (20000 each, 3 over), so the remainder must
        // land somewhere.
        byte[] apk = new byte[100003];
        // Fixed seed, so the bytes are the same on every run.
        new Random(7).nextBytes(apk);
        server.setFile("/files/game2.apk", apk);
        // This row is handled as a forced update: the update dialog shows and the download starts
        // at once.
        server.setRows("android_sdk_update", "[{\"title\":\"1001\",\"ext1\":\"2\",\"ext4\":\"\",\"url\":\""
                + server.url("/files/game2.apk") + "\"}]");
        for (int i = 0; i < 5; i++) {
            // Saved positions thread0 to thread4 are reset to 0 so every part downloads from the
            // start.
            pref.putLong("thread" + i, 0);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] update = {false};
        CSMasterSDK.getInstance().onCheckUpdate(activity, has -> update[0] = has);
        // Starting the installer is the last step, so it means the download finished.
        assertTrue(StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertTrue(update[0]);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CSMasterUPdateDialog);
        Intent install = shadowOf(activity).getNextStartedActivity();
        // updataFile holds the finished file's path; the install intent must point at that file.
        File file = new File(pref.getString("updataFile", ""));
        assertEquals(file, new File(install.getData().getPath()));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // Five ranged parts as the test name states, plus one other request to the same file.
        assertEquals(6, server.requests("/files/game2.apk").size());
    }
}
