// Stand-in for the host framework's prj.chameleon.channelapi.IAccountActionListener: tells the
// host about account changes made on the channel side.
package prj.chameleon.channelapi;

public interface IAccountActionListener {

	// 渠道侧账号已登出
	void onAccountLogout();
}
