package com.cs.master.entity.pay;

import android.content.Context;

import com.cs.master.entity.user.CSMasterCpUserInfo;
import com.cs.master.utils.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成订单的参数
 */
public class CSMasterPayChannel {

	private Context context;
	private String platformId;
	private CSMasterCpPayInfo cpPayInfo;
	// 额外参数,可为null
	private Map<String, Object> ext;

	public CSMasterPayChannel(Context context, String platformId, CSMasterCpPayInfo cpPayInfo,
			Map<String, Object> ext) {
		this.context = context;
		this.platformId = platformId;
		this.cpPayInfo = cpPayInfo;
		this.ext = ext;
	}

	/**
	 * Order request body. The user fields are added only when cpUserInfo is set. ext goes in last,
	 * so a key such as "amount" in ext replaces the value taken from cpPayInfo.
	 */
	public Map<String, Object> build() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("platform", platformId);
		params.put("gid", ConfigUtil.getAppgameAppId(context));
		params.put("amount", cpPayInfo.getAmount());
		params.put("ratio", cpPayInfo.getRatio());
		params.put("product_id", cpPayInfo.getProductId());
		params.put("product_name", cpPayInfo.getProductName());
		params.put("zone_id", cpPayInfo.getZoneId());
		params.put("zone_name", cpPayInfo.getZoneName());
		// extra_data is passed through as given, null included.
		params.put("extra_data", cpPayInfo.getExtraData());
		CSMasterCpUserInfo cpUserInfo = cpPayInfo.getCpUserInfo();
		if (cpUserInfo != null) {
			params.put("username", cpUserInfo.getUserName());
			params.put("role_id", cpUserInfo.getRoleId());
			params.put("role_name", cpUserInfo.getRoleName());
		}
		if (ext != null) {
			params.putAll(ext);
		}
		return params;
	}
}
