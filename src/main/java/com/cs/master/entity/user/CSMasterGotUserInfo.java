package com.cs.master.entity.user;

/**
 * 登录验证后得到的用户信息
 */
public class CSMasterGotUserInfo {

	/**
	 * Filled by JsonParseUtil from the login data; missing strings become "" and missing numbers
	 * 0.
	 */
	private String userName;
	private String token;
	private String timestamp;
	private String session_id;
	// 注册时间(秒)
	private String register_time;
	// 累计充值
	private int monney;
	// 连续充值次数
	private int pay_times;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getSession_id() {
		return session_id;
	}

	public void setSession_id(String session_id) {
		this.session_id = session_id;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	/**
	 * Filled from the JSON key "money", which is spelled differently from the field.
	 */
	public int getMonney() {
		return monney;
	}

	public void setMonney(int monney) {
		this.monney = monney;
	}

	public int getPay_times() {
		return pay_times;
	}

	public void setPay_times(int pay_times) {
		this.pay_times = pay_times;
	}
}
