package com.cs.master.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.widget.CSMasterWebviewActivity;
import com.example.game.StandIn;
import com.lib.csmaster.utils.LoginUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CSMasterUtilTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("fd_app_key_1001");
        StandIn.pointAt(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void triggerOrdersThenOpensWebPayPage() throws Exception {
        server.addAccount("u1", "p1");
        boolean[] in = {false};
        new LoginUtil(activity).login2AppGame("u1", "p1", new CSMasterCallBack<CSMasterGotUserInfo>() {
            public void onSuccess(CSMasterGotUserInfo user) { in[0] = true; }
            public void onFailed(CSMasterErrorInfo error) { }
        });
        // The account must be logged in before the pay flow starts. Login is asynchronous, so the
        // test waits for its callback.
        assertTrue(StandIn.waitFor(() -> in[0]));
        // In this row, ext3 "1" is what comes back as union=1 in the pay page URL.
        server.setRows("union_config", "[{\"title\":\"1001\",\"url\":\"click\",\"thumb\":\"6\",\"timestamp\":\"0\","
                + "\"ext1\":\"\",\"ext2\":\"\",\"ext3\":\"1\"}]");
        CSMasterCpPayInfo pay = new CSMasterCpPayInfo();
        pay.setAmount("6");
        pay.setZoneId("3");
        pay.setExtraData("ext");
        pay.setCpUserInfo(new CSMasterCpUserInfo.Builder().setUserName("u1").build());
        int[] code = {0};
        // The result code arrives asynchronously and is never 0. Waiting for any nonzero code,
        // then checking for 1, tells a refusal apart from a timeout.
        CSMasterUtil.trigger(activity, "huguan", "u1", 0L, 6, pay, c -> code[0] = c);
        assertTrue(StandIn.waitFor(() -> code[0] != 0));
        assertEquals(1, code[0]);
        // The amount set on the pay info is posted unchanged as the order's "amount" parameter.
        assertEquals("6", server.requests("/api/combine_sdk/pay.php").get(0).params.get("amount"));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CSMasterWebviewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        // This is an exact substring match, so it fixes the parameter order and the absence of
        // encoding.
        assertTrue(url, url.contains("?username=u1&amount=6&gid=1001&_server=3&union=1&extra_info=ext&cp=huguan"));
        // Starting the web view activity from the same intent must load the URL unchanged into the
        // first child of its content view.
        ViewGroup content = Robolectric.buildActivity(CSMasterWebviewActivity.class, page).setup().get()
                .findViewById(android.R.id.content);
        assertEquals(url, shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }

    // the row passes at each bound; one field changed past its bound refuses
    private int switchCode(String key, String value) throws Exception {
        // At these values every rule sits exactly on its bound. thumb 100 equals monney 100, and
        // ext3 2 equals pay_times 2.
        JSONObject row = new JSONObject("{\"title\":\"1001\",\"url\":\"click\",\"thumb\":\"100\","
                + "\"timestamp\":\"1700000000\",\"ext1\":\"86400\",\"ext2\":\"1\",\"ext3\":\"2\"}");
        // JSONObject.put with a null value removes the key, so the null case tests a missing
        // field.
        row.put(key, value);
        server.setRows("union_config", "[" + row + "]");
        CSMasterGotUserInfo user = new CSMasterGotUserInfo();
        user.setMonney(100);
        user.setPay_times(2);
        // The registration time is 86401 s before the row timestamp, one second more than ext1
        // 86400.
        user.setRegister_time(String.valueOf(1700000000 - 86401));
        int[] code = {0};
        CSMasterUtil.getInfo(activity, "huguan", user, c -> code[0] = c);
        assertTrue(StandIn.waitFor(() -> code[0] != 0));
        return code[0];
    }

    @Test
    public void getInfoSwitchesOnlyWhenEveryRuleHolds() throws Exception {
        // 1 means the switch happens and 2 means it is refused.
        assertEquals(1, switchCode("url", "click"));
        String[][] refusals = {{"url", "close"}, {"thumb", "101"}, {"ext1", "86401"}, {"ext2", "0"},
                {"ext3", "3"}, {"title", "1002"}, {"ext3", null}};
        for (String[] r : refusals) {
            // The message names the field and value, so a failing case is identifiable.
            assertEquals(r[0] + "=" + r[1], 2, switchCode(r[0], r[1]));
        }
    }
}
