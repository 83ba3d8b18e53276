package com.bridevan.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.game.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FDSDKTest {
    private StandInServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("fd_app_key_1001");
        StandIn.pointAt(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandIn.pointMetaData(activity, server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Message text only, without level, for the FDSDK tag in the Robolectric log.
     */
    private List<String> fdLog() {
        return ShadowLog.getLogsForTag("FDSDK").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void initStartsDeviceInfoReportRefusedOnThisMachine() {
        // init alone starts the device info report; no login comes first.
        FDSDK.getInstance().init(activity);
        // the post to the fixed https host goes to the stand-in (StandIn's https proxy), which refuses it
        assertTrue(StandIn.waitFor(() -> fdLog().contains("submitInfo>>>>>null")));
        // The exact null line above already implies this prefix; both come from the same FDSDK log
        // tag.
        assertTrue(fdLog().contains("submitInfo>>>>>"));
    }
}
