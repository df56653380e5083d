/*
 * A parcelable holder for one user or group entry, carrying its type code, admin flag, name and
 * selection flag.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.os.Parcel;
import android.os.Parcelable;

public class UserGroupInfo implements Parcelable {


    /**
     * Type codes stored in type; the default 0 matches neither.
     */
    public static final int TYPE_USER = 1;
    public static final int TYPE_GROUP = 11;


    public int type = 0;

    public boolean adminPermission = false;
    public String groupName = "";
    public boolean groupSelected = false;


    public static final Creator<UserGroupInfo> CREATOR = new Creator<UserGroupInfo>() {
        @Override
        public UserGroupInfo createFromParcel(Parcel in) {
            return new UserGroupInfo(in);
        }

        @Override
        public UserGroupInfo[] newArray(int size) {
            return new UserGroupInfo[size];
        }
    };

    public UserGroupInfo(){

    }

    /**
     * Fields are read in the same order writeToParcel writes them: admin byte, name, selected
     * byte, type. The two methods must change together.
     */
    public UserGroupInfo(Parcel in) {
        adminPermission = in.readByte() == 1;
        groupName = in.readString();
        groupSelected = in.readByte() == 1;
        type = in.readInt();
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (adminPermission ? 1 : 0));
        dest.writeString(groupName);
        dest.writeByte((byte) (groupSelected ? 1 : 0));
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
