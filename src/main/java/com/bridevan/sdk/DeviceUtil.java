package com.bridevan.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.bridevan.sdk.utils.Base64;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class DeviceUtil {
    
    private final static String MAC_DEFAULT = "02:00:00:00:00:00";
    
    private static final String URL = "https://sdk-api.example/gin.php";

    public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

    @SuppressLint("NewApi")
    public static String getBluetoothMac(Activity activity) {
        String mac = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { // 18 系统4.3
            BluetoothManager bluetoothManager = ((BluetoothManager) activity
                    .getSystemService(Context.BLUETOOTH_SERVICE));

            if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
                mac = bluetoothManager.getAdapter().getAddress();
            }
        } else if (BluetoothAdapter.getDefaultAdapter() != null) { // 4.3 一下版本
            mac = BluetoothAdapter.getDefaultAdapter().getAddress();
        }
        if (mac == null || MAC_DEFAULT.equals(mac)) {
            mac = getBtAddressByReflection();
            if (mac == null) {
                mac = MAC_DEFAULT;
            }
        }
        return mac;
    }

    public static String getBtAddressByReflection() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Field field;
        try {
            field = BluetoothAdapter.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object bluetoothManagerService = field.get(bluetoothAdapter);
            if (bluetoothManagerService == null) {
                return null;
            }
            Method method = bluetoothManagerService.getClass().getMethod("getAddress");
            if (method != null) {
                Object address = method.invoke(bluetoothManagerService);
                if (address != null) {
                    return address.toString();
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String getIMSI(Context context){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
    
	public static void getInfoAndSubmit(Activity activity) {
		try {
			//imei
			String imeiNo = SDKTools.getIMEI(activity);
			// 手机品牌 [小米]
			String brand = Build.BRAND;
			// 型号 [小米3]
			String model = Build.MODEL;
			// 序列号
			String sn = Build.SERIAL;
			// 系统构建号
			String system = Build.DISPLAY;
			// IMSI
			String imsi = getIMSI(activity);
			//wifi mac地址
			String mac = getMacAddress(activity);
			//蓝牙地址
			String bluetooth = getBluetoothMac(activity);
			//android 系统号 [4.3]
			String android = Build.VERSION.RELEASE;
			int appID = FDSDK.getInstance().getAppID();
			int channelId = FDSDK.getInstance().getCurrChannel();
			int subId = FDSDK.getInstance().getSubId();
			int logicChannelID = FDSDK.getInstance().getLogicChannel();
			String sdk_channelid = HGChannelUtils.getChaanelId(activity);
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("imei", imeiNo);
			map.put("brand", brand);
			map.put("model", model);
			map.put("sn", sn);
			map.put("system", system);
			map.put("imsi", imsi);
			map.put("mac", mac);
			map.put("bluetooth", bluetooth);
			map.put("android", android);
			map.put("appId", "" + appID);
			map.put("channelId", "" + channelId);
			map.put("subId", "" + subId);
			map.put("logicChannelID", "" + logicChannelID);
			map.put("sdk_channelid", "" + sdk_channelid);
			JSONObject jsonObject = new JSONObject(map);
			String info = jsonObject.toString();
			String encode = Base64.encode(info.getBytes());
			String submitInfo = httpsPost(URL, encode);
			Log.d("FDSDK", "submitInfo>>>>>" + submitInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    @SuppressLint("NewApi")
    public static String getMac() {
        String macAddress = MAC_DEFAULT;
        try {
            StringBuffer buf = new StringBuffer();
            byte mac[] = null;
            NetworkInterface ni = NetworkInterface.getByName("eth1");
            if (ni == null) {
                ni = NetworkInterface.getByName("wlan0");
            }
            if (ni != null) {
                mac = ni.getHardwareAddress();
                for (byte b : mac) {
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                macAddress = buf.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return macAddress;
    }

	public static String getMacAddress(Context context) { 
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
		WifiInfo info = wifi.getConnectionInfo(); 
	    String macAddress = info.getMacAddress();
	    if (macAddress.equals(MAC_DEFAULT)) {
	        macAddress = getMac();
        }
		return macAddress;
	}
	
    public static String httpsPost(String serverUrl, String body) {
        HttpsURLConnection con = null;
        String data = null;
        InputStreamReader in = null;
        java.net.URL url;
        try {
            url = new URL(serverUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
        try {
            con = (HttpsURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");

            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Charset", "utf-8");

            // Send request
            DataOutputStream wr;
            wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(body);
            wr.flush();
            wr.close();
            in = new InputStreamReader(con.getInputStream());
            BufferedReader bufferedreader = new BufferedReader(in);
            StringBuffer stringBuffer = new StringBuffer();
            String line = "";
            while ((line = bufferedreader.readLine()) != null) {
                stringBuffer.append(line);
            }
            data = stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null)
            {
                con.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

	public static void submitInfo(final Activity activity) {
		Log.d("FDSDK", "submitInfo>>>>>");
		new Thread(new Runnable() {
			@Override
			public void run() {
				getInfoAndSubmit(activity);
			}
		}).start();
	}
}
