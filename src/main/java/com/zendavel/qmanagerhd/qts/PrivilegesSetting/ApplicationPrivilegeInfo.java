/*
 * Describes one application's privilege entry and can be passed between Android components as a
 * Parcelable. The constants hold application identifiers, their display names and network-service
 * identifiers.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplicationPrivilegeInfo implements Parcelable{
	public String applicationName="";
	public int applicationSelected = 1;
	/**
	 * Not written to the parcel, so any object rebuilt from a parcel keeps the default of 1.
	 */
	public int owner_privilege = 1;

	public static final String APPLICATION_FILESTATION = "WFM";
	public static final String APPLICATION_DOWNLOADSTATION = "DOWNLOAD_STATION";
	public static final String APPLICATION_MUSICSTATION = "MUSIC_STATION";
	public static final String APPLICATION_PHOTOSTATION = "PHOTO_STATION";
	public static final String APPLICATION_VIDEOSTATION = "VIDEO_STATION";
	public static final String APPLICATION_MULTIMEDIASTATION = "MULTIMEDIA_STATION";

	public static final String STRING_FILESTATION = "FILE_STATION";
	public static final String STRING_FILE_STATION = "File Station";
	public static final String STRING_DOWNLOAD_STATION = "Download Station";
	public static final String STRING_MUSICS_TATION = "Music Station";
	public static final String STRING_QSYNC_SERVER = "QsyncServer";
	public static final String STRING_PHOTO_STATION = "Photo Station";
	public static final String STRING_VIDEO_STATION = "Video Station";
	public static final String STRING_MULTIMEDIA_STATION = "Multimedia Station";

	public static final String NETWORKSERVICE_AFP = "AFP";
	public static final String NETWORKSERVICE_FTP = "FTP";
	public static final String NETWORKSERVICE_QSYNC = "QBOX";
	public static final String NETWORKSERVICE_SAMBA = "SAMBA";
	public static final String NETWORKSERVICE_WEBDAV = "WEBDAV";

	/**
	 * Android uses this creator to rebuild objects and arrays from a parcel; it delegates to the
	 * Parcel constructor.
	 */
	public static final Parcelable.Creator<ApplicationPrivilegeInfo> CREATOR = new Parcelable.Creator<ApplicationPrivilegeInfo>() {
		public ApplicationPrivilegeInfo createFromParcel(Parcel in) {
			return new ApplicationPrivilegeInfo(in);
		}

		public ApplicationPrivilegeInfo[] newArray(int size) {
			return new ApplicationPrivilegeInfo[size];
		}
	};

    public ApplicationPrivilegeInfo(){

	}
	/**
	 * Reads the fields in the same order writeToParcel writes them, name first and then the
	 * selected flag; changing either side alone would misread the data.
	 */
	public ApplicationPrivilegeInfo(Parcel parcel){
		applicationName=parcel.readString();
		applicationSelected = parcel.readInt();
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
}
