package com.cs.master.entity.user;

/**
 * 支付时游戏传入的角色信息
 */
public class CSMasterCpUserInfo {

	private String roleName;
	private String roleId;
	private String userName;
	private String gameLevel;
	private String vipLevel;
	private String balance;

	/**
	 * Only the Builder creates instances, and the fields do not change afterwards.
	 */
	private CSMasterCpUserInfo(Builder builder) {
		roleName = builder.roleName;
		roleId = builder.roleId;
		userName = builder.userName;
		gameLevel = builder.gameLevel;
		vipLevel = builder.vipLevel;
		balance = builder.balance;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getUserName() {
		return userName;
	}

	public String getGameLevel() {
		return gameLevel;
	}

	/**
	 * balance has no getter. The order request sends only the user name, role id and role name.
	 */
	public String getVipLevel() {
		return vipLevel;
	}

	/**
	 * Unset fields stay null. build() copies the current values, so later setter calls do not
	 * affect objects already built.
	 */
	public static class Builder {

		private String roleName;
		private String roleId;
		private String userName;
		private String gameLevel;
		private String vipLevel;
		private String balance;

		public Builder setRoleName(String roleName) {
			this.roleName = roleName;
			return this;
		}

		public Builder setRoleId(String roleId) {
			this.roleId = roleId;
			return this;
		}

		public Builder setUserName(String userName) {
			this.userName = userName;
			return this;
		}

		public Builder setGameLevel(String gameLevel) {
			this.gameLevel = gameLevel;
			return this;
		}

		public Builder setVipLevel(String vipLevel) {
			this.vipLevel = vipLevel;
			return this;
		}

		public Builder setBalance(String balance) {
			this.balance = balance;
			return this;
		}

		public CSMasterCpUserInfo build() {
			return new CSMasterCpUserInfo(this);
		}
	}
}
