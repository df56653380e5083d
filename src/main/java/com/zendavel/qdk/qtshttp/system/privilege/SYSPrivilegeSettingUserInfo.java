package com.zendavel.qdk.qtshttp.system.privilege;

/**
 * One account of the device's user list (system.privilege user_list).
 */
public class SYSPrivilegeSettingUserInfo {

	private String username = "";

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username != null ? username : "";
	}
}
