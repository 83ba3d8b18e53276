// 替身：代替华为 HMS 登录与支付 agent（供 HgHuaWeiSDK 调用），不是真的 HMS 代码，只实现被调用的成员。
// Stand-in for the vendor (Huawei HMS) sign-in and billing agent; not the real one.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

/**
 * SHA256withRSA 签名与验签，签名串为按键名排序的 "key=value&..."（空值和sign不参与）
 */
public class PaySignUtil {

	private static final String ALGORITHM = "SHA256withRSA";

	public static String getStringForSign(PayReq req) {
		Map<String, Object> map = new TreeMap<>();
		map.put("productName", req.productName);
		map.put("productDesc", req.productDesc);
		map.put("merchantId", req.merchantId);
		map.put("applicationID", req.applicationID);
		map.put("amount", req.amount);
		map.put("requestId", req.requestId);
		map.put("country", req.country);
		map.put("currency", req.currency);
		map.put("sdkChannel", req.sdkChannel);
		map.put("urlVer", req.urlVer);
		map.put("merchantName", req.merchantName);
		map.put("serviceCatalog", req.serviceCatalog);
		map.put("extReserved", req.extReserved);
		return join(map);
	}

	public static String getStringForSign(PayResultInfo info) {
		Map<String, Object> map = new TreeMap<>();
		map.put("returnCode", info.returnCode);
		map.put("orderID", info.orderID);
		map.put("amount", info.amount);
		map.put("currency", info.currency);
		map.put("country", info.country);
		map.put("requestId", info.requestId);
		map.put("time", info.time);
		return join(map);
	}

	private static String join(Map<String, Object> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			if (e.getValue() == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	/**
	 * 用 PKCS8 base64 私钥签名，返回 base64；失败返回null
	 */
	public static String rsaSign(String content, String privateKey) {
		try {
			byte[] keyBytes = Base64.getMimeDecoder().decode(privateKey);
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.getEncoder().encodeToString(signature.sign());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 用 X509 base64 公钥验签；任何异常返回false
	 */
	public static boolean checkSign(PayResultInfo info, String publicKey) {
		try {
			if (info == null || info.sign == null || publicKey == null) {
				return false;
			}
			byte[] keyBytes = Base64.getMimeDecoder().decode(publicKey);
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
			Signature signature = Signature.getInstance(ALGORITHM);
			signature.initVerify(key);
			signature.update(getStringForSign(info).getBytes("UTF-8"));
			return signature.verify(Base64.getMimeDecoder().decode(info.sign));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
