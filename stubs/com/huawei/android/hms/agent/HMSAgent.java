// 替身：代替华为 HMS 登录与支付 agent（供 HgHuaWeiSDK 调用），不是真的 HMS 代码，只实现被调用的成员。
// Stand-in for the vendor (Huawei HMS) sign-in and billing agent; not the real one.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * 所有回调都异步投递到主线程
 */
public class HMSAgent {

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	// 连接成功，回0
	public static void connect(Activity activity, final ConnectHandler handler) {
		post(new Runnable() {
			@Override
			public void run() {
				handler.onConnect(0);
			}
		});
	}

	// 无更新，回0
	public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
		post(new Runnable() {
			@Override
			public void run() {
				handler.onResult(0);
			}
		});
	}

	public static class Game {

		// 替身玩家ID
		private static final String PLAYER_ID = "900086000000000001";

		public static void showFloatWindow(Activity activity) {
		}

		public static void hideFloatWindow(Activity activity) {
		}

		// 回一个已登录玩家
		public static void login(final LoginHandler handler, int forceLogin) {
			post(new Runnable() {
				@Override
				public void run() {
					String ts = String.valueOf(System.currentTimeMillis());
					String sign = "stub_sign_" + PLAYER_ID + "_" + ts;
					handler.onResult(0, new GameUserData(1, PLAYER_ID, ts, sign, 1));
				}
			});
		}

		public static void savePlayerInfo(GamePlayerInfo info, final SaveInfoHandler handler) {
			post(new Runnable() {
				@Override
				public void run() {
					handler.onResult(0);
				}
			});
		}
	}

	public static class Pay {

		// 用户取消
		public static final int PAY_CANCELED = 30000;

		// 仅供测试：下一次pay回已支付，结果用该私钥（PKCS8 base64）签名；用一次即清空
		private static String paidSignKey;

		public static void setPaidSignKey(String privateKey) {
			paidSignKey = privateKey;
		}

		// 默认回未支付（30000 取消）
		public static void pay(final PayReq req, final PayHandler handler) {
			// The real HMS agent opens its payment screen. This stub shows none and answers
			// canceled unless a key was set.
			final String key = paidSignKey;
			paidSignKey = null;
			post(new Runnable() {
				@Override
				public void run() {
					if (key == null) {
						handler.onResult(PAY_CANCELED, null);
						return;
					}
					PayResultInfo info = new PayResultInfo();
					info.returnCode = 0;
					info.orderID = "HW" + req.requestId;
					info.amount = req.amount;
					info.currency = req.currency;
					info.country = req.country;
					info.requestId = req.requestId;
					info.time = String.valueOf(System.currentTimeMillis());
					info.sign = PaySignUtil.rsaSign(PaySignUtil.getStringForSign(info), key);
					handler.onResult(0, info);
				}
			});
		}
	}
}
