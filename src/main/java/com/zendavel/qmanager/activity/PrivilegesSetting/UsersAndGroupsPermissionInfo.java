/*
 * Holds one user's or group's name, type and permission codes, and can be sent through an Android
 * Parcel. writeToParcel and the Parcel constructor handle the same four strings in the same order
 * (name, type, preview, permission), so a change to one must be matched in the other. CREATOR is
 * what Android uses to rebuild instances and arrays of them.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UsersAndGroupsPermissionInfo implements Parcelable
{
	public static final String USERS_AND_GROUPS_PERMISSION_DENYACCESS = "I";
	public static final String USERS_AND_GROUPS_PERMISSION_READONLY = "R";
	public static final String USERS_AND_GROUPS_PERMISSION_READWRITE = "W";
	public static final String USERS_AND_GROUPS_PERMISSION_EMPTY = "N";
	public static final String TYPE_GROUP = "1";
	public static final String TYPE_USER = "2";
	
	String name= "";
	String groupOrUser= "";//group = 1 user = 2
	/**
	 * preview and permission hold one of the one-letter codes above and start as deny access.
	 */
	String preview= USERS_AND_GROUPS_PERMISSION_DENYACCESS;
	String permission= USERS_AND_GROUPS_PERMISSION_DENYACCESS;
	ArrayList<String> groupList = new ArrayList<String>();

	public UsersAndGroupsPermissionInfo()
	{
	}

	public	static final Parcelable.Creator<UsersAndGroupsPermissionInfo> CREATOR
			= new Parcelable.Creator<UsersAndGroupsPermissionInfo>()
	{
		public UsersAndGroupsPermissionInfo createFromParcel(Parcel source)
		{
			return new UsersAndGroupsPermissionInfo(source);
		}

		public UsersAndGroupsPermissionInfo[] newArray(int size)
		{
			return new UsersAndGroupsPermissionInfo[size];
		}
	};

	public UsersAndGroupsPermissionInfo(Parcel source) 
	{
		this.name = source.readString();
		this.groupOrUser = source.readString();
		this.preview = source.readString();
		this.permission = source.readString();
	}
	
	@Override
	public int describeContents() 
	{
		// Nothing here is a file descriptor, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(name);
		dest.writeString(groupOrUser);
		dest.writeString(preview);
		dest.writeString(permission);
	}
}
