package com.bridevan.sdk.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.utils.JdDeviceUtils;
import com.example.game.StandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FDOrderUtilsTest {
    private StandInServer server;
    private Activity activity;
    private String url;
    private final PayParams pay = new PayParams();

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("fd_app_key_1001");
        url = server.url(StandInServer.FD_ORDER_PATH);
        StandIn.pointAt(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandIn.pointMetaData(activity, server);
        FDSDK sdk = FDSDK.getInstance();
        // No listener, so callbacks from init and login go nowhere during setup.
        sdk.setSDKListener(null);
        sdk.init(activity);
        // FDSDK is a singleton; logging out first drops a token left from an earlier test.
        sdk.onLogout();
        // The token arrives in the background, hence the wait before the test uses it.
        sdk.onLoginResult("appId=1&ts=2&playerId=p7&gameAuthSign=s&playerLevel=1");
        assertTrue(StandIn.waitFor(() -> sdk.getUToken() != null));
        pay.setProductId("p6");
        // The name holds non-ASCII text and an &, so the order form must be encoded properly.
        pay.setProductName("60 钻石&");
        pay.setProductDesc("gems");
        // Price 600 is expected back unchanged as the money field.
        pay.setPrice(600);
        pay.setBuyNum(1);
        pay.setRoleId("r1");
        pay.setRoleName("hero");
        pay.setServerId("3");
        pay.setServerName("s3");
        pay.setExtension("b1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedFormGetsOrder() throws Exception {
        FDOrder order = FDOrderUtils.getOrder(url, pay, null);
        assertNotNull(order);
        assertFalse(order.getOrder().isEmpty());
        assertEquals(1, order.getPayWay());
        // The order's extension is a JSON string carrying the game's own extension b1.
        assertEquals("b1", new JSONObject(order.getExtension()).getString("extension"));
        Map<String, String> form = server.requests(StandInServer.FD_ORDER_PATH).get(0).params;
        assertEquals(FDSDK.getInstance().getUToken().getUserID() + "", form.get("userID"));
        assertEquals("600", form.get("money"));
        // A null order extension leaves orderExt out of the form; the second call sends it.
        assertFalse(form.containsKey("orderExt"));
        assertNotNull(FDOrderUtils.getOrder(url, pay, "oe"));
        assertEquals("oe", server.requests(StandInServer.FD_ORDER_PATH).get(1).params.get("orderExt"));
    }

    @Test
    public void deviceIdsWithoutPhonePermissionAreEmpty() {
        // phoneIdsDenied gives a context without the phone permission; the result is empty, not
        // null.
        assertTrue(JdDeviceUtils.getPhoneImeiState(StandIn.phoneIdsDenied(activity)).isEmpty());
    }

    @Test
    public void failuresGiveNull() {
        // A path that returns no order reply gives null.
        assertNull(FDOrderUtils.getOrder(server.url("/h5/nav.php"), pay, null));
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("FD_APPKEY", "wrong");
        FDSDK.getInstance().init(activity);
        // With the wrong key the request is still sent, making the count 1, and the reply becomes
        // null.
        assertNull(FDOrderUtils.getOrder(url, pay, null));
        assertEquals(1, server.requests(StandInServer.FD_ORDER_PATH).size());
        FDSDK.getInstance().onLogout();
        // After logout there is no token, so getOrder returns null without sending a request.
        assertNull(FDOrderUtils.getOrder(url, pay, null));
        assertEquals(1, server.requests(StandInServer.FD_ORDER_PATH).size());
    }
}
