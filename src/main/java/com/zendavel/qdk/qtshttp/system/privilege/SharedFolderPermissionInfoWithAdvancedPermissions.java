package com.zendavel.qdk.qtshttp.system.privilege;

/**
 * Reply data of the device's system.privilege requests (SharedFolderPermissionInfoWithAdvancedPermissions):
 * a shared folder's advanced permissions as its access list reports them: only the administrator
 * may create files and folders ("admin_only"), the sticky bit ("sticky") and the folder's owner.
 */
public class SharedFolderPermissionInfoWithAdvancedPermissions {

	private String admin_only = "";
	private String stickybit = "";
	private String owner = "";

	public String getAdmin_only() {
		return admin_only;
	}

	public void setAdmin_only(String admin_only) {
		this.admin_only = admin_only != null ? admin_only : "";
	}

	public String getStickybit() {
		return stickybit;
	}

	public void setStickybit(String stickybit) {
		this.stickybit = stickybit != null ? stickybit : "";
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner != null ? owner : "";
	}
}
