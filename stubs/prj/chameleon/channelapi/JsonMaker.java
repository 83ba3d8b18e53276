// Stand-in for the host framework's prj.chameleon.channelapi.JsonMaker; the real JSON layout is
// not known, so the keys follow the parameter names.
package prj.chameleon.channelapi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

	/**
	 * Login result for IDispatcherCb: uid, name, sessionID, channel, flag and extra.
	 */
	public static JSONObject makeLoginResponse(String uid, String name, String sessionID, String channel,
											   boolean flag, String extra) {
		JSONObject jo = new JSONObject();
		try {
			jo.put("uid", uid);
			jo.put("name", name);
			jo.put("sessionID", sessionID);
			jo.put("channel", channel);
			jo.put("flag", flag);
			jo.put("extra", extra);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
