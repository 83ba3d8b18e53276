package com.bridevan.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FDHttpUtilsTest {
    /**
     * Space, &, =, /, + and a CJK character all need URL encoding and must arrive unchanged.
     */
    private static final String TEXT = "a b&c=中/+";
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start("fd_app_key_1001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void getAndPostSendEncodedParams() throws Exception {
        String url = server.url(StandInServer.FD_AUTH_PATH);
        String got = FDHttpUtils.httpGet(url, Map.of("extension", TEXT));
        assertEquals(1, new JSONObject(got).getInt("errorCode"));
        got = FDHttpUtils.httpPost(url, Map.of("extension", TEXT, "appID", "7"));
        assertEquals(1, new JSONObject(got).getInt("errorCode"));
        StandInServer.Request get = server.requests().get(0), post = server.requests().get(1);
        // A one-entry map, so its string form is the same on both sides.
        assertEquals("GET " + Map.of("extension", TEXT), get.method + " " + get.params);
        assertEquals("POST", post.method);
        assertEquals(Map.of("extension", TEXT, "appID", "7"), post.params);
    }

    @Test
    public void failureOrNon200GivesNull() {
        // A path the server lacks: a non-200 status gives null.
        assertNull(FDHttpUtils.httpGet(server.url("/nope"), Map.of("a", "1")));
        assertNull(FDHttpUtils.httpPost(server.url("/nope"), Map.of("a", "1")));
        // Nothing listens on port 1, so the connection is refused; that also gives null, not an
        // exception.
        assertNull(FDHttpUtils.httpPost("http://127.0.0.1:1/", Map.of("a", "1")));
    }
}
