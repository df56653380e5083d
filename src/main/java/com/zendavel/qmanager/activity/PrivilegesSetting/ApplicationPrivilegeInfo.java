/*
 * Holds one application's name and a selection flag, and passes them between Android components as
 * a Parcelable. The Parcel constructor reads the fields in the same order writeToParcel writes
 * them, and CREATOR sends all unparcelling through that constructor. The string constants name
 * applications and network services, but no field here holds them.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationPrivilegeInfo implements Parcelable {
	public static final String APPLICATION_FILESTATION = "WFM";
	public static final String APPLICATION_MULTIMEDIASTATION = "MULTIMEDIA_STATION";
	public static final String APPLICATION_MUSICSTATION = "MUSIC_STATION";
	public static final String APPLICATION_PHOTOSTATION = "PHOTO_STATION";
	public static final String APPLICATION_VIDEOSTATION = "VIDEO_STATION";
	
	public static final String NETWORKSERVICE_AFP = "AFP";
	public static final String NETWORKSERVICE_FTP = "FTP";
	public static final String NETWORKSERVICE_SAMBA = "SAMBA";
	public static final String NETWORKSERVICE_WEBDAV = "WEBDAV";

	String applicationName = "";
	/**
	 * Starts at 1 for objects built with the no-argument constructor.
	 */
	int applicationSelected = 1;

	public ApplicationPrivilegeInfo()
	{
	}

	/**
	 * Reads the string first and then the int. Changing the order here or in writeToParcel alone
	 * would misread every parcel.
	 */
	public ApplicationPrivilegeInfo(Parcel source)
	{
		applicationName = source.readString();
		applicationSelected = source.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(applicationName);
		dest.writeInt(applicationSelected);
	}

	public static final Parcelable.Creator<ApplicationPrivilegeInfo> CREATOR = new Parcelable.Creator<ApplicationPrivilegeInfo>() {
		public ApplicationPrivilegeInfo createFromParcel(Parcel source) {
			return new ApplicationPrivilegeInfo(source);
		}

		public ApplicationPrivilegeInfo[] newArray(int size) {
			return new ApplicationPrivilegeInfo[size];
		}
	};
}
