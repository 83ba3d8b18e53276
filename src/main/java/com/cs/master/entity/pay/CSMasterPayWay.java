package com.cs.master.entity.pay;

import android.content.Context;

import java.util.Map;

/**
 * 切换充值判断时的下单参数,与CSMasterPayChannel相同
 */
public class CSMasterPayWay extends CSMasterPayChannel {

	/**
	 * channelName fills the "platform" parameter, the same as platformId in the parent.
	 */
	public CSMasterPayWay(Context context, String channelName, CSMasterCpPayInfo cpPayInfo,
			Map<String, Object> ext) {
		super(context, channelName, cpPayInfo, ext);
	}
}
