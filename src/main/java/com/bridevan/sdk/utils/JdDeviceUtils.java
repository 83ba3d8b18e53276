/*
 * Reads device brand and model from Build and gathers device identifiers from TelephonyManager.
 * getPhoneImeiState first tries the plain getDeviceId, then getImei for slots 0 and 1, then
 * getDeviceId for types 0 to 3 through reflection, adding each non-empty value that is not already
 * listed. Each group sits in its own try, so one failing group does not stop the later ones.
 * getImei packs the first three collected ids into one string joined by underscores.
 */
package com.bridevan.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class JdDeviceUtils {

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getImei(Context mContext) {
		List<String> imeiList = getPhoneImeiState(mContext);
		// Fixed at three slots; a slot with no id stays null and prints as the text null, e.g. a
		// single id A gives A_null_null.
		String[] ids = new String[3];
		// Both bounds apply, so more than three ids are cut to the first three.
		for (int i = 0; i < imeiList.size() && i < ids.length; i++) {
			ids[i] = imeiList.get(i);
		}

		String imeis = ids[0] + "_" + ids[1] + "_" + ids[2];
		Log.d("JDAnySDK", "getImei===" + imeis);
		return imeis;
	}

	/**
	 * get all the deviceId
	 * 
	 * @param mContext
	 * @return
	 */
	@SuppressLint("InlinedApi")
	public static List<String> getPhoneImeiState(Context mContext) {
		List<String> phoneDeviceIdList = new ArrayList<String>();
		TelephonyManager mTelephonyManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Without the phone-state permission each block below throws and is caught (the reflective
		// ones also when TelephonyManager is null), so an empty list is returned.
		try {
			if (mTelephonyManager != null) {
				Log.d("getPhoneImeiState", "imei:" + mTelephonyManager.getDeviceId());
				// Only the empty string is skipped here; a null id is added as null.
				if (!"".equals(mTelephonyManager.getDeviceId())) {
					phoneDeviceIdList.add(mTelephonyManager.getDeviceId());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// getDeclaredMethod looks only at the runtime class's own methods; if it does not
			// declare getImei(int), NoSuchMethodException skips the whole block.
			Method methodByImeiType = mTelephonyManager.getClass()
					.getDeclaredMethod("getImei", int.class);
			Log.d("getPhoneImeiState",
					"imei1:"
							+ methodByImeiType.invoke(mTelephonyManager, 0)
							+ "\nimei2:"
							+ methodByImeiType.invoke(mTelephonyManager, 1));
			// String.valueOf turns a null return into the text null, which passes the empty check
			// like any other value.
			String imei1 = String.valueOf(methodByImeiType.invoke(
					mTelephonyManager, 0));
			// The contains check keeps an id that several calls return from being listed twice.
			if (!"".equals(imei1) && !phoneDeviceIdList.contains(imei1)) {
				phoneDeviceIdList.add(imei1);
			}

			String imei2 = String.valueOf(methodByImeiType.invoke(
					mTelephonyManager, 1));
			if (!"".equals(imei2) && !phoneDeviceIdList.contains(imei2)) {
				phoneDeviceIdList.add(imei2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Method methodByDeviceIdType = mTelephonyManager.getClass()
					.getDeclaredMethod("getDeviceId", int.class);
			Log.d("getPhoneImeiState", "PHONE_TYPE_NONE:"
					+ methodByDeviceIdType.invoke(mTelephonyManager, 0)
					+ "\nPHONE_TYPE_CDMA:"
					+ methodByDeviceIdType.invoke(mTelephonyManager, 2)
					+ "\nPHONE_TYPE_GSM:"
					+ methodByDeviceIdType.invoke(mTelephonyManager, 1)
					+ "\nPHONE_TYPE_SIP:"
					+ methodByDeviceIdType.invoke(mTelephonyManager, 3));

			// The calls run in argument order 0, 2, 1, 3, which sets the order in which new ids
			// join the list.
			String noneDID = String.valueOf(methodByDeviceIdType.invoke(
					mTelephonyManager, 0));
			if (!"".equals(noneDID) && !phoneDeviceIdList.contains(noneDID)) {
				phoneDeviceIdList.add(noneDID);
			}

			String cdmaDID = String.valueOf(methodByDeviceIdType.invoke(
					mTelephonyManager, 2));
			if (!"".equals(cdmaDID) && !phoneDeviceIdList.contains(cdmaDID)) {
				phoneDeviceIdList.add(cdmaDID);
			}

			String gsmDID = String.valueOf(methodByDeviceIdType.invoke(
					mTelephonyManager, 1));
			if (!"".equals(gsmDID) && !phoneDeviceIdList.contains(gsmDID)) {
				phoneDeviceIdList.add(gsmDID);
			}

			String sipDID = String.valueOf(methodByDeviceIdType.invoke(
					mTelephonyManager, 3));
			if (!"".equals(sipDID) && !phoneDeviceIdList.contains(sipDID)) {
				phoneDeviceIdList.add(sipDID);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Ordered by the blocks above; the list may be empty but is never null.
		return phoneDeviceIdList;
	}

}
