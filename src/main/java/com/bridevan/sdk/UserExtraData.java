package com.bridevan.sdk;

/**
 * 角色数据
 * dataType: 1 进入服务器，2 创建角色，3 登录，4 升级，5 退出角色
 */
public class UserExtraData {

	/**
	 * One of the values 1 to 5 listed above.
	 */
	private int dataType;
	private String roleID;
	private String roleName;
	/**
	 * Role level is text, while serverID, moneyNum and vipLv are ints.
	 */
	private String roleLevel;
	private int serverID;
	private String serverName;
	private int moneyNum;
	/**
	 * An int: a 10-digit value such as 1700000000 fits, but a 13-digit millisecond value would
	 * not.
	 */
	private int createTime;
	private String unionName;
	private int vipLv;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setMoneyNum(int moneyNum) {
		this.moneyNum = moneyNum;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public String getUnionName() {
		return unionName;
	}

	public void setUnionName(String unionName) {
		this.unionName = unionName;
	}

	public void setVipLv(int vipLv) {
		this.vipLv = vipLv;
	}
}
