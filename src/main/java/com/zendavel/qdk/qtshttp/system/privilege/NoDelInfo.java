package com.zendavel.qdk.qtshttp.system.privilege;

/**
 * A shared folder the device won't let be deleted (an entry of a share list's no_del_list).
 */
public class NoDelInfo {

	private String share_name = "";

	public String getShare_name() {
		return share_name;
	}

	public void setShare_name(String share_name) {
		this.share_name = share_name != null ? share_name : "";
	}
}
