package com.bridevan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bridevan.sdk.verify.UToken;
import com.example.game.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FDSDKTest {
    private static final String LOGIN = "appId=1&ts=2&playerId=p9&gameAuthSign=s&playerLevel=3";
    private final List<Object> got = new ArrayList<>();
    private UToken auth;
    private boolean authOnMain;
    private StandInServer server;
    private Activity activity;

    private final IFDSDKListener listener = new IFDSDKListener() {
        public void onResult(int code, String msg) { got.add(code + msg); }
        public void onInitResult(InitResult result) { }
        public void onLoginResult(String result) { got.add(result); }
        public void onAuthResult(UToken token) {
            authOnMain = Looper.myLooper() == Looper.getMainLooper();
            auth = token;
        }
        public void onSwitchAccount() { }
        public void onSwitchAccount(String result) { }
        public void onLogout() { got.add("logout"); }
        public void onPayResult(PayResult result) { got.add(result); }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("fd_app_key_1001");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandIn.pointMetaData(activity, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UToken login(String key, String value) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString(key, value);
        FDSDK.getInstance().init(activity);
        FDSDK.getInstance().setSDKListener(listener);
        auth = null;
        FDSDK.getInstance().onLoginResult(LOGIN);
        assertTrue(StandIn.waitFor(() -> auth != null));
        assertTrue(authOnMain);
        return auth;
    }

    @Test
    public void loginCheckGivesTokenUntilLogout() {
        UToken token = login("FD_APPKEY", "fd_app_key_1001");
        assertEquals(LOGIN, got.get(0));
        assertTrue(token.isSuc());
        assertEquals("p9", token.getSdkUserID());
        assertSame(token, FDSDK.getInstance().getUToken());
        FDSDK.getInstance().onLogout();
        assertEquals(Arrays.asList(LOGIN, "logout"), got);
        assertNull(FDSDK.getInstance().getUToken());
    }

    @Test
    public void failedCheckGivesFalseAndDropsToken() {
        assertTrue(login("FD_APPKEY", "fd_app_key_1001").isSuc());
        assertFalse(login("FD_APPKEY", "wrong").isSuc());
        assertNull(FDSDK.getInstance().getUToken());
        assertFalse(login("FD_AUTH_URL", "http://127.0.0.1:1/").isSuc());
    }

    @Test
    public void relaysReachListenerAndActivityCallback() {
        FDSDK sdk = FDSDK.getInstance();
        sdk.setSDKListener(listener);
        sdk.setActivityCallback(new ActivityCallbackAdapter() {
            public void onActivityResult(int req, int res, Intent data) { got.add("result" + req); }
            public void onCreate() { got.add("create"); }
            public void onStart() { got.add("start"); }
            public void onRestart() { got.add("restart"); }
            public void onResume() { got.add("resume"); }
            public void onPause() { got.add("pause"); }
            public void onStop() { got.add("stop"); }
            public void onDestroy() { got.add("destroy"); }
            public void onNewIntent(Intent intent) { got.add("intent"); }
        });
        PayResult pay = new PayResult();
        sdk.onResult(10, "ok");
        sdk.onPayResult(pay);
        sdk.onActivityResult(7, 0, null);
        sdk.onCreate();
        sdk.onStart();
        sdk.onRestart();
        sdk.onResume();
        sdk.onPause();
        sdk.onStop();
        sdk.onDestroy();
        sdk.onNewIntent(new Intent());
        assertEquals(Arrays.asList("10ok", pay, "result7", "create", "start", "restart", "resume",
                "pause", "stop", "destroy", "intent"), got);
    }
}
