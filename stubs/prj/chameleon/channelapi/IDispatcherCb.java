// Stand-in for the host framework's prj.chameleon.channelapi.IDispatcherCb: the result callback
// the host hands to the channel adapter.
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {

	// retCode 为结果码，data 可为 null
	void onFinished(int retCode, JSONObject data);
}
