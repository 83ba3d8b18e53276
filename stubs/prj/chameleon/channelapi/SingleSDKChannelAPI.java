// Stand-in for the host framework's prj.chameleon.channelapi.SingleSDKChannelAPI (the channel
// loader that drives M9377ChannelAPI); only the members the adapter uses.
package prj.chameleon.channelapi;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

public class SingleSDKChannelAPI {

	/**
	 * Base of a single-channel adapter. The host passes the channel id and configuration with
	 * setChannelConfig, then calls initCfg, init and login.
	 */
	public static abstract class SingleSDK {

		/** Channel settings made by initCfg. */
		public static class Config {
			public String rate;
		}

		protected Config config;
		protected String mChannelId;
		protected IAccountActionListener accountActionListener;
		protected UserInfo userInfo;
		private JSONObject configJson;

		// 宿主传入渠道号和渠道配置，需在 initCfg 之前调用
		public void setChannelConfig(String channelId, JSONObject configJson) {
			this.mChannelId = channelId;
			this.configJson = configJson;
		}

		// 未传配置时返回空对象
		protected JSONObject getConfigJson() {
			return configJson != null ? configJson : new JSONObject();
		}

		public void initCfg() {
			config = new Config();
		}

		public void login(Activity activity, IDispatcherCb cb, IAccountActionListener accountActionListener) {
			this.accountActionListener = accountActionListener;
		}

		public abstract void buy(Activity activity, String extraData, String roleId, String roleName, String zoneId, String productName, String productId,
								 String s6, int num, int amountInCents, String developerUrl, IDispatcherCb cb);

		public abstract void charge(Activity activity, String s, String s1, String s2, String s3, String s4, String s5,
									int i, int i1, boolean b, String s6, IDispatcherCb cb);

		public abstract void exit(Activity activity, IDispatcherCb cb);

		public abstract void init(Activity activity, boolean isLandscape, IDispatcherCb cb);

		public abstract void logout(Activity activity, IDispatcherCb cb);

		public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		}

		public void onCreate(Activity activity) {
		}

		public void onDestroy(Activity activity) {
		}

		public void onNewIntent(Activity activity, Intent intent) {
		}

		public void onPause(Activity activity) {
		}

		public void onRestart(Activity activity) {
		}

		public void onResume(Activity activity, IDispatcherCb cb) {
		}

		public void onStart(Activity activity) {
		}

		public void onStop(Activity activity) {
		}

		public void onWindowFocusChanged(Activity activity, boolean hasFocus, IDispatcherCb cb) {
		}

		public void uploadUserData(Activity activity, JSONObject roleParams) {
		}
	}
}
