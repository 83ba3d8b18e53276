package prj.chameleon.m9377;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.HgHuaWeiSDK;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.AppPreference;
import com.cs.master.widget.CSMasterUPdateDialog;
import com.example.game.GameActivity;
import com.example.game.GameApplication;
import com.example.game.StandIn;
import com.huawei.android.hms.agent.HMSAgent;
import com.lib.csmaster.sdk.CSMasterSDK;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import backend.StandInServer;
import prj.chameleon.channelapi.IDispatcherCb;

/**
 * Runs M9377ChannelAPI against a local StandInServer. Every callback code is added to codes in
 * arrival order, so tests can check the exact order of results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class M9377ChannelAPITest {
    private static final String PAY = "/api/combine_sdk/pay.php";
    private final List<Integer> codes = new ArrayList<>();
    private JSONObject loginJson;
    private int logouts;
    private final IDispatcherCb cb = (code, json) -> {
        codes.add(code);
        // Keeps the last non-null JSON, so a later callback without data does not erase the login
        // result.
        loginJson = json != null ? json : loginJson;
    };
    private StandInServer server;
    private GameActivity activity;
    private M9377ChannelAPI api;

    @Before
    public void setUp() throws Exception {
        // The server checks FD signs with this key. A server started with another key refuses the
        // FD login check (see loginFailedFdCheckGives4).
        server = StandInServer.start("fd_app_key_1001");
        StandIn.pointAt(server);
        StandIn.pointMetaData(RuntimeEnvironment.getApplication(), server);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        StandIn.onTop(activity);
        api = new M9377ChannelAPI();
        // RATE is sent as "ratio" with each pay order. Without RATE the ratio is 10 (see
        // initCfgMissingRateGivesRatio10).
        api.setChannelConfig("9377", new JSONObject("{\"RATE\":\"20\"}"));
        api.initCfg();
        api.onCreate(activity);
        api.init(activity, false, cb);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login() {
        // Waits only until one more code arrives, not for a particular code.
        int n = codes.size();
        api.login(activity, cb, () -> logouts++);
        assertTrue(StandIn.waitFor(() -> codes.size() > n));
    }

    private JSONObject role(int action, int level) throws JSONException {
        return new JSONObject("{\"partyName\":\"g\",\"roleName\":\"hero\",\"roleID\":\"r1\",\"serverID\":\"3\",\"serverName\":\"s3\","
                + "\"role_create_time\":1700000000,\"vipLevel\":2,\"balance\":50}").put("action", action).put("roleLevel", level);
    }

    /**
     * Logs in and uploads a role only while codes holds fewer than 2 codes (init plus login). It
     * returns the first code that arrives after the buy call.
     */
    private int buy(int cents) throws JSONException {
        if (codes.size() < 2) {
            login();
            api.uploadUserData(activity, role(1, 12));
        }
        // doPayBySDK drops a pay less than 1 s after the previous one
        CSMasterSDK.getInstance().startTime = 0;
        int n = codes.size();
        api.buy(activity, "ext", "r1", "hero", "3", "gems", "p6", "", 60, cents, "", cb);
        assertTrue(StandIn.waitFor(() -> codes.size() > n));
        return codes.get(n);
    }

    @Test
    public void initCfgMissingRateGivesRatio10() throws Exception {
        api.setChannelConfig("9377", new JSONObject());
        api.initCfg();
        buy(600);
        assertEquals("10", server.requests(PAY).get(0).params.get("ratio"));
    }

    @Test
    public void initStartsCsMasterAndFdSdk() {
        assertEquals(List.of(0), codes);
        assertSame(activity, CSMasterSDK.getInstance().mActivity);
        assertSame(activity, FDSDK.getInstance().getContext());
        assertEquals(1001, FDSDK.getInstance().getAppID());
        assertEquals("100100100", FDSDK.getInstance().getSDKParams().getString("AppId"));
    }

    @Test
    public void loginChecksUpdateThenFdThenBackend() {
        login();
        List<String> paths = server.requests().stream().map(r -> r.path)
                .filter(p -> !p.equals("/api/tj.php")).collect(Collectors.toList());
        // tj.php posts are left out because they do not run in a fixed order with the login steps.
        // The order checked is the update check, then the FD check, then the backend login.
        assertEquals(List.of("/api/sdk.php", StandInServer.FD_AUTH_PATH, "/api/combine_sdk/login.php"), paths);
        assertEquals("900086000000000001", server.requests("/api/combine_sdk/login.php").get(0).params.get("sdkUserID"));
        assertEquals(List.of(0, 0), codes);
        assertEquals("fd_100001", loginJson.optString("uid"));
        assertEquals("9377", loginJson.optString("channel"));
        // sessionID is URL-safe Base64 of 32 hex characters, then '#', then digits.
        String session = new String(Base64.decode(loginJson.optString("sessionID"), Base64.URL_SAFE));
        assertTrue(session, session.matches("[0-9a-f]{32}#\\d+"));
    }

    @Test
    public void loginFailedFdCheckGives4() throws Exception {
        StandInServer other = StandInServer.start("another_app_key");
        StandIn.pointMetaData(activity, other);
        // Runs init again so the SDK picks up the metadata that now points at the other server.
        api.init(activity, false, cb);
        login();
        other.stop();
        assertEquals(List.of(0, 0, 4), codes);
        assertEquals(1, other.requests(StandInServer.FD_AUTH_PATH).size());
        assertTrue(server.requests("/api/combine_sdk/login.php").isEmpty());
    }

    @Test
    public void loginRefusedByBackendGives4() throws Exception {
        StandInServer other = StandInServer.start("fd_app_key_1001");
        // Only the backend login URL moves to a server that issued no token, so that login is
        // refused. The SDK adds the query after the trailing "?".
        CSMasterHttp.URL_TEST_LOGIN_VERIFY = other.url("/api/combine_sdk/login.php?");
        login();
        other.stop();
        assertEquals(List.of(0, 4), codes);
        assertEquals(1, other.requests("/api/combine_sdk/login.php").size());
    }

    @Test
    public void forcedUpdateGoesOnlyToImeisInListAndDoesNotLogIn() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Clears the stored download, so the wait below passes only after a new download.
        AppPreference.getInstance(activity).putString("updataFile", "");
        server.setFile("/files/update.apk", new byte[100]);
        String row = "[{\"ext1\":\"999\",\"ext4\":\"%s\",\"url\":\"" + server.url("/files/update.apk") + "\"}]";
        // ext4 lists device IDs. The first two logins use no ID and then an ID that is not listed,
        // so both log in normally.
        server.setRows("android_sdk_update", String.format(row, "111"));
        // no device ID yet (a phone without one), then one that is not in the list
        login();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
        login();
        assertEquals(List.of(0, 0, 0), codes);
        // The test device ID is now in the list, which uses a full-width comma as separator.
        server.setRows("android_sdk_update", String.format(row, "111，861234567890123"));
        api.login(activity, cb, () -> logouts++);
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CSMasterUPdateDialog));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // the dialog downloads the apk; let it finish so nothing runs on after the test
        assertTrue(StandIn.waitFor(() -> !AppPreference.getInstance(activity).getString("updataFile", "").isEmpty()));
        assertEquals(List.of(0, 0, 0), codes);
        // Only the first two logins reached the FD check. The forced update stops the third before
        // it.
        assertEquals(2, server.requests(StandInServer.FD_AUTH_PATH).size());
    }

    @Test
    public void uploadUserDataSendsActions123Only() throws Exception {
        login();
        // A role without partyName, and action 4, add no "enter" request.
        JSONObject missing = role(2, 50);
        missing.remove("partyName");
        api.uploadUserData(activity, missing);
        for (int action = 1; action <= 4; action++) {
            api.uploadUserData(activity, role(action, action * 10).put("serverName", "s" + action));
        }
        // The characters &, =, + and non-ASCII must come back unchanged through form encoding.
        api.uploadUserData(activity, role(3, 40).put("roleName", "A&B=C+D 勇者"));
        buy(600);
        List<String> levels = enters().stream().map(r -> r.params.get("role_level")).collect(Collectors.toList());
        assertEquals(List.of("10", "10", "20", "30", "40"), levels);
        assertEquals("A&B=C+D 勇者", enters().get(4).params.get("role_name"));
        assertEquals("fd_100001", enters().get(0).params.get("username"));
        // action 4 leaves the stored role: the order still names server s3
        assertEquals("s3", server.requests(PAY).get(0).params.get("zone_name"));
    }

    private List<StandInServer.Request> enters() {
        List<StandInServer.Request> out = server.requests("/api/tj.php");
        out.removeIf(r -> !"enter".equals(r.params.get("do")));
        return out;
    }

    @Test
    public void buyOrdersBackendThenFdThenBillingUnpaidGives11() throws Exception {
        // 650 cents gives amount "6" to the backend and money "600" to FD, so the part below a
        // whole unit is dropped. The extension 20000001 is the first order id the server issues,
        // which is the backend order.
        assertEquals(11, buy(650));
        StandInServer.Request order = server.requests(PAY).get(0);
        assertEquals("6", order.params.get("amount"));
        assertEquals("20", order.params.get("ratio"));
        assertEquals("fd_100001", order.params.get("username"));
        StandInServer.Request fd = server.requests(StandInServer.FD_ORDER_PATH).get(0);
        assertEquals("600", fd.params.get("money"));
        assertEquals("20000001", fd.params.get("extension"));
    }

    @Test
    public void buyPaidGives0AndForeignSignGives11() throws Exception {
        // The stub pays once, signed with this key. With the FD PayPrivateKey the result is
        // accepted (0). With a key from another RSA pair the sign check fails (11).
        HMSAgent.Pay.setPaidSignKey(FDSDK.getInstance().getSDKParams().getString("PayPrivateKey"));
        assertEquals(0, buy(600));
        KeyPairGenerator other = KeyPairGenerator.getInstance("RSA");
        other.initialize(1024);
        HMSAgent.Pay.setPaidSignKey(java.util.Base64.getEncoder().encodeToString(other.generateKeyPair().getPrivate().getEncoded()));
        assertEquals(11, buy(600));
    }

    @Test
    public void buyRefusedOrUnansweredByBackendGives11WithoutFdOrder() throws Exception {
        // 50 cents becomes amount "0", which the backend refuses.
        assertEquals(11, buy(50));
        assertEquals("0", server.requests(PAY).get(0).params.get("amount"));
        // Started and stopped only to get a port that nothing listens on.
        StandInServer down = StandInServer.start("fd_app_key_1001");
        down.stop();
        CSMasterHttp.URL_TEST_PAY = down.url(PAY + "?");
        assertEquals(11, buy(600));
        assertTrue(server.requests(StandInServer.FD_ORDER_PATH).isEmpty());
    }

    @Test
    public void logoutTellsHostAccountLogout() {
        login();
        api.logout(activity, cb);
        assertEquals(1, logouts);
        // Logout reports 22 and calls the host's logout callback once.
        assertEquals(List.of(0, 0, 22), codes);
    }

    @Test
    public void exitShowsChannelQuitDialogAndCancelKeepsGame() {
        api.exit(activity, cb);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出游戏", shadowOf(quit).getMessage().toString());
        // The neutral button cancels, so the game keeps running.
        quit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(quit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void resumeFreesPendingSignInAndDestroyClearsUser() {
        login();
        HgHuaWeiSDK.getInstance().login();
        api.onResume(activity, cb);
        HgHuaWeiSDK.getInstance().login();
        api.onPause(activity);
        // Each of the two extra sign-ins must report one code.
        assertTrue(StandIn.waitFor(() -> codes.size() == 4));
        AppPreference pref = AppPreference.getInstance(activity);
        // Sets values here so that their clearing by onDestroy can be seen.
        pref.setPlatformId("huguan");
        pref.setUserName("fd_100001");
        api.onDestroy(activity);
        assertEquals("", pref.getPlatformId());
        assertEquals("", pref.getString("userName", null));
    }
}
