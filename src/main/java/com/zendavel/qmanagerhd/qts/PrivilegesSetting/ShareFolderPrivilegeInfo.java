package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable privilege of a user or group on one shared folder: the folder name, the permission
 * the device previews ("R", "W", "I" deny access, "N" none) and the type actually granted.
 * owner_merged_permission is what the folder's owner finally holds; "R" hides read/write.
 */
public class ShareFolderPrivilegeInfo implements Parcelable {

	public String shareFolderName = "";
	public String permission = "";
	public String permissionType = "";
	public String owner_merged_permission = "";

	public static final Parcelable.Creator<ShareFolderPrivilegeInfo> CREATOR = new Parcelable.Creator<ShareFolderPrivilegeInfo>() {
		public ShareFolderPrivilegeInfo createFromParcel(Parcel in) {
			return new ShareFolderPrivilegeInfo(in);
		}

		public ShareFolderPrivilegeInfo[] newArray(int size) {
			return new ShareFolderPrivilegeInfo[size];
		}
	};

	public ShareFolderPrivilegeInfo() {
	}

	/** Reads in the order writeToParcel writes. */
	public ShareFolderPrivilegeInfo(Parcel in) {
		shareFolderName = in.readString();
		permission = in.readString();
		permissionType = in.readString();
		owner_merged_permission = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(shareFolderName);
		dest.writeString(permission);
		dest.writeString(permissionType);
		dest.writeString(owner_merged_permission);
	}
}
