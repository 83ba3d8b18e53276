package com.cs.master.entity.collect;

import android.content.Context;

import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 角色数据上报的参数
 */
public class CSMasterEnterDataChannel {

	private Context context;
	private CSMasterPlatformSubUserInfo userInfo;

	public CSMasterEnterDataChannel(Context context, CSMasterPlatformSubUserInfo userInfo) {
		this.context = context;
		this.userInfo = userInfo;
	}

	/**
	 * Builds the "enter" report. Only the fields listed here are sent; power, guild, profession
	 * and gender set on the builder are not part of this request. role_ctime is 0 when it was
	 * never set.
	 */
	public Map<String, Object> build() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("do", "enter");
		params.put("gid", ConfigUtil.getAppgameAppId(context));
		params.put("username", userInfo.getUserName());
		params.put("role_id", userInfo.getRoleId());
		params.put("role_name", userInfo.getRoleName());
		params.put("role_level", userInfo.getGameLevel());
		params.put("zone_id", userInfo.getZoneId());
		params.put("zone_name", userInfo.getZoneName());
		params.put("vip_level", userInfo.getVipLevel());
		params.put("balance", userInfo.getBalance());
		params.put("role_ctime", userInfo.getRoleCTime());
		return params;
	}
}
