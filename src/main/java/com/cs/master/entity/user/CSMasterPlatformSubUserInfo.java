package com.cs.master.entity.user;

/**
 * 上报的角色信息
 */
public class CSMasterPlatformSubUserInfo {

	/**
	 * power through gender are stored but have no getters; the role report built by
	 * CSMasterEnterDataChannel does not send them.
	 */
	private int power;
	private int professionId;
	private String profession;
	private String guildName;
	private int guildId;
	private int guildTitleId;
	private String guildTitleName;
	private String gender;
	private String userName;
	private String roleName;
	private String roleId;
	private String gameLevel;
	private String zoneId;
	private String zoneName;
	// 角色创建时间
	private long roleCTime;
	private String vipLevel;
	private String balance;

	/**
	 * Copies the builder's values at call time; later builder changes do not reach this object.
	 */
	private CSMasterPlatformSubUserInfo(Builder builder) {
		power = builder.power;
		professionId = builder.professionId;
		profession = builder.profession;
		guildName = builder.guildName;
		guildId = builder.guildId;
		guildTitleId = builder.guildTitleId;
		guildTitleName = builder.guildTitleName;
		gender = builder.gender;
		userName = builder.userName;
		roleName = builder.roleName;
		roleId = builder.roleId;
		gameLevel = builder.gameLevel;
		zoneId = builder.zoneId;
		zoneName = builder.zoneName;
		roleCTime = builder.roleCTime;
		vipLevel = builder.vipLevel;
		balance = builder.balance;
	}

	public String getUserName() {
		return userName;
	}

	public String getRoleName() {
		return roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public String getGameLevel() {
		return gameLevel;
	}

	public String getZoneId() {
		return zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	/**
	 * Sent as role_ctime; 0 when the game never set it.
	 */
	public long getRoleCTime() {
		return roleCTime;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public String getBalance() {
		return balance;
	}

	/**
	 * build()每次生成新对象,同一个Builder可多次使用
	 */
	public static class Builder {

		private int power;
		private int professionId;
		private String profession;
		private String guildName;
		private int guildId;
		private int guildTitleId;
		private String guildTitleName;
		private String gender;
		private String userName;
		private String roleName;
		private String roleId;
		private String gameLevel;
		private String zoneId;
		private String zoneName;
		private long roleCTime;
		private String vipLevel;
		private String balance;

		/**
		 * Setters return the builder for chaining. Unset numbers stay 0 and unset strings stay
		 * null.
		 */
		public Builder setPower(int power) {
			this.power = power;
			return this;
		}

		public Builder setProfessionId(int professionId) {
			this.professionId = professionId;
			return this;
		}

		public Builder setProfession(String profession) {
			this.profession = profession;
			return this;
		}

		public Builder setGuildName(String guildName) {
			this.guildName = guildName;
			return this;
		}

		public Builder setGuildId(int guildId) {
			this.guildId = guildId;
			return this;
		}

		public Builder setGuildTitleId(int guildTitleId) {
			this.guildTitleId = guildTitleId;
			return this;
		}

		public Builder setGuildTitleName(String guildTitleName) {
			this.guildTitleName = guildTitleName;
			return this;
		}

		public Builder setGender(String gender) {
			this.gender = gender;
			return this;
		}

		public Builder setUserName(String userName) {
			this.userName = userName;
			return this;
		}

		public Builder setRoleName(String roleName) {
			this.roleName = roleName;
			return this;
		}

		public Builder setRoleId(String roleId) {
			this.roleId = roleId;
			return this;
		}

		public Builder setGameLevel(String gameLevel) {
			this.gameLevel = gameLevel;
			return this;
		}

		public Builder setZoneId(String zoneId) {
			this.zoneId = zoneId;
			return this;
		}

		public Builder setZoneName(String zoneName) {
			this.zoneName = zoneName;
			return this;
		}

		public Builder setRoleCTime(long roleCTime) {
			this.roleCTime = roleCTime;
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

		public CSMasterPlatformSubUserInfo build() {
			return new CSMasterPlatformSubUserInfo(this);
		}
	}
}
