package com.zendavel.qdk.qtshttp.system.privilege;

import java.util.ArrayList;

/**
 * The device's user list of one user type (local, domain...), in the device's order.
 */
public class SYSXmlPrivilegeSettingUserListResult {

	private ArrayList<SYSPrivilegeSettingUserInfo> userList = new ArrayList<>();

	public ArrayList<SYSPrivilegeSettingUserInfo> getUserList() {
		return userList;
	}

	public void setUserList(ArrayList<SYSPrivilegeSettingUserInfo> userList) {
		this.userList = userList;
	}
}
