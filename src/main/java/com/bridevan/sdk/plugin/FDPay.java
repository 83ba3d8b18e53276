package com.bridevan.sdk.plugin;

import android.app.Activity;
import android.util.Log;

import com.bridevan.sdk.FDSDK;
import com.bridevan.sdk.PayParams;
import com.bridevan.sdk.SDKTools;
import com.bridevan.sdk.order.OrderTask;

/**
 * 支付插件入口：先到FD服务器下单，再调渠道支付
 */
public class FDPay {

	/**
	 * Read at each order, so a value changed after init still applies.
	 */
	private static final String ORDER_URL_KEY = "FD_ORDER_URL";

	private static FDPay instance;

	private HgHuaWeiPay payPlugin;

	private FDPay() {
	}

	public static FDPay getInstance() {
		if (instance == null) {
			instance = new FDPay();
		}
		return instance;
	}

	// 由FDSDK.init在用户插件之后调用
	public void init(Activity activity) {
		// Each init replaces any earlier plugin.
		payPlugin = new HgHuaWeiPay(activity);
	}

	/**
	 * 下单，成功后OrderTask调用pay
	 */
	public void orderAndPay(final PayParams payParams) {
		final Activity context = FDSDK.getInstance().getContext();
		// Before FDSDK.init there is no context; the order is dropped with only a log.
		if (context == null) {
			Log.e("FDSDK", "orderAndPay: FDSDK not inited");
			return;
		}
		// OrderTask is always created on the main thread, whatever thread called.
		FDSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Null when the meta-data is missing; it is passed on as it is.
				String url = SDKTools.getMetaData(context, ORDER_URL_KEY);
				new OrderTask(url, null).execute(payParams);
			}
		});
	}

	public void pay(PayParams payParams) {
		// Paying before init logs and drops the payment.
		if (payPlugin == null) {
			Log.e("FDSDK", "pay: pay plugin not inited");
			return;
		}
		payPlugin.pay(payParams);
	}
}
