package com.cs.master.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.example.game.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DevicesUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void lteIsReportedAs3g4g() {
        // An LTE active mobile network gets the combined "3G/4G" label, not a separate 4G one.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                        TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals("3G/4G", DevicesUtil.buildNetworkState(context));
    }

    @Test
    public void refusedDeviceIdIsNoImei() {
        // When the phone ID is denied, the result is an empty string and no exception is thrown.
        assertEquals("", DevicesUtil.getIMEI(StandIn.phoneIdsDenied(context)));
    }

    @Test
    public void newerNetworkCodesNameTheirCarrier() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the leading country code 460 plus the network code (07, 06, 11) choose the carrier.
        // The remaining digits are arbitrary.
        String[][] cases = {{"460071234567890", "中国移动"}, {"460061234567890", "中国联通"}, {"460111234567890", "中国电信"}};
        for (String[] c : cases) {
            shadowOf(tm).setSubscriberId(c[0]);
            assertEquals(c[0], c[1], DeviceUtil.getCarrier(context));
        }
    }
}
