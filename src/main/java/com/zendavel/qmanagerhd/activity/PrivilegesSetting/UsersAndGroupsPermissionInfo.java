/*
 * Holds one user's or group's name, a type code and two permission codes, and carries them between
 * Android components through Parcelable. writeToParcel and the Parcel constructor handle the same
 * four strings in the same order, which lets CREATOR rebuild an equal object on the other side.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class UsersAndGroupsPermissionInfo implements Parcelable{
    
    public String name = "";
    /**
     * Meant to hold TYPE_GROUP or TYPE_USER, but nothing here checks the value.
     */
    public String groupOrUser = "";
    public String preview = "";
    public String permission = "";
    
    public static final String TYPE_GROUP = "1";
    public static final String TYPE_USER = "2";
    
    public static final String USERS_AND_GROUPS_PERMISSION_EMPTY = "N";
    public static final String USERS_AND_GROUPS_PERMISSION_DENYACCESS = "I";//Deny Access
    public static final String USERS_AND_GROUPS_PERMISSION_READONLY = "R";
    public static final String USERS_AND_GROUPS_PERMISSION_READWRITE = "W";
    
    /**
     * Not written by writeToParcel, so an instance rebuilt from a Parcel starts with an empty
     * list.
     */
    public ArrayList<String> groupList = new ArrayList<String>();
    

    public UsersAndGroupsPermissionInfo(){
        // A new entry starts at deny access for both codes rather than at the empty "N" code.
        preview = USERS_AND_GROUPS_PERMISSION_DENYACCESS;
        permission = USERS_AND_GROUPS_PERMISSION_DENYACCESS;
    }
    
    public UsersAndGroupsPermissionInfo(Parcel in){
        // The reads must follow the write order in writeToParcel exactly, because swapping two
        // lines would silently swap those fields.
        name = in.readString();
        groupOrUser = in.readString();
        preview = in.readString();
        permission = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(groupOrUser);
        dest.writeString(preview);
        dest.writeString(permission);
    }
    
    public static final Parcelable.Creator<UsersAndGroupsPermissionInfo> CREATOR = new Parcelable.Creator<UsersAndGroupsPermissionInfo>() {
        public UsersAndGroupsPermissionInfo createFromParcel(Parcel in) {
            return new UsersAndGroupsPermissionInfo(in);
        }

        public UsersAndGroupsPermissionInfo[] newArray(int size) {
            return new UsersAndGroupsPermissionInfo[size];
        }
    };

}
