// Stand-in for the host framework's prj.chameleon.channelapi.UserInfo: the logged-in channel user.
package prj.chameleon.channelapi;

public class UserInfo {
	public String uid;
	public String name;
	public String sessionID;

	@Override
	public String toString() {
		return "UserInfo{uid=" + uid + ", name=" + name + ", sessionID=" + sessionID + "}";
	}
}
