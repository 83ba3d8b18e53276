/*
 * Static helpers that read device identifiers and build properties from TelephonyManager,
 * Settings.Secure, Build and a system property command. Each method is independent and reads fresh
 * values on every call.
 */
package com.cs.master.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

public class DeviceUtil {

    //获取IMEI
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Calls getDeviceId twice; an empty or null result becomes the empty string.
        return !TextUtils.isEmpty(tm.getDeviceId()) ? tm.getDeviceId() : "";
    }

    //获取运营商
    public static String getCarrier(Context context) {
        // Stays null when the IMSI is unavailable or matches none of the listed prefixes.
        String carriers = null;
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = telManager.getSubscriberId();
        if (IMSI != null) {
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46004")
                    || IMSI.startsWith("46007") || IMSI.startsWith("46008")) {
                carriers = "中国移动";
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
                carriers = "中国联通";
            } else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
                carriers = "中国电信";
            }
        }
        return carriers;
    }

    //获取UUID
    public static String getDeviceUUID(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Prefixing with an empty string turns a null id into the text null, so the hashes below
        // never see null.
        final String imei = "" + tm.getDeviceId();
        final String sim = "" + tm.getSimSerialNumber();
        final String androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The high 64 bits come from the Android ID hash. The low 64 bits pack the IMEI hash into
        // the upper 32 and the SIM hash into the lower 32, masked so sign extension cannot
        // overwrite the IMEI half. The same inputs always give the same UUID.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) imei.hashCode() << 32) | (sim.hashCode() & 0xffffffffL));
        return deviceUuid.toString();
    }

    //获取系统版本
    public static String getSystemVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    //获取机型
    public static final String getMobileModel() {
        return Build.MODEL;
    }

    //获取系统字段
    public static String getSystemName() {
        return Build.PRODUCT;
    }

    //获取手机厂商
    public static final String getMobileManufacturer() {
        Process process = null;
        String manufacturer = "";
        String command = "getprop apps.customerservice.device";
        try {
            process = Runtime.getRuntime().exec(command);
            InputStream in = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            // Only the first output line is used. With no output, readLine gives null, toUpperCase
            // throws, the catch absorbs it, and the empty check below falls back.
            manufacturer = reader.readLine();
            manufacturer = manufacturer.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the child process is always destroyed.
            if (process != null) { process.destroy(); }
        }
        // An empty or null property value falls back to Build.MANUFACTURER, upper-cased on return.
        if (TextUtils.isEmpty(manufacturer)) { manufacturer = Build.MANUFACTURER; }
        return manufacturer.toUpperCase();
    }


}
