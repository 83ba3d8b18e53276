package com.cs.master.entity.collect;

import com.cs.master.callback.CSMasterHttpCallBack;
import com.cs.master.http.CSMasterAsyTask;
import com.cs.master.http.CSMasterHttp;
import com.cs.master.utils.LogUtil;

/**
 * 上报角色数据,不关心结果
 */
public class CSMasterEnterDataTask {

	public static CSMasterEnterDataTask newInstance() {
		return new CSMasterEnterDataTask();
	}

	/**
	 * Fire-and-forget: both the response and the cancel are only logged, so callers get no success
	 * or failure signal.
	 */
	public void doRequest(CSMasterEnterDataChannel channel) {
		CSMasterAsyTask.newInstance().doPost(CSMasterHttp.URL_ENTER_DATA, channel.build(),
				new CSMasterHttpCallBack() {

					@Override
					public void onResponse(String response) {
						LogUtil.i("角色数据上报:" + response);
					}

					@Override
					public void onCancel() {
						LogUtil.i("角色数据上报失败");
					}
				});
	}
}
