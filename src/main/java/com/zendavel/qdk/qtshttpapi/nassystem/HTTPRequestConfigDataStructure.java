package com.zendavel.qdk.qtshttpapi.nassystem;

import com.zendavel.qmanager.api.config.HTTPRequestConfig;

import java.util.ArrayList;

/**
 * The settings a privilege request carries (users, groups, shared folders), one class a request;
 * the request URLs and reply keys are those of HTTPRequestConfig.
 */
public class HTTPRequestConfigDataStructure implements HTTPRequestConfig {

	/** A new user group and the users put in it. */
	public static class CreateNewUserGroupCTX {
		public String NewGroupName = "";
		public int UserAddCount = 0;
		public ArrayList<String> UserAddList = new ArrayList<>();
	}

	public CreateNewUserGroupCTX getCreateNewUserGroupCTXInstance() {
		return new CreateNewUserGroupCTX();
	}

	/** A new shared folder: name, volume, options, and the users and groups given read/write, read-only or no access. */
	public static class CreateShareFolderCTX {
		public String ShareName = "";
		public String Comment = "";
		public int ShareFolderDiskVolumeNum = 0;
		public String PathType = "auto";
		public String ImgFilePath = "";
		public String AccessRight = "";
		public String Guest = "";
		public int hidden = 0;
		public int Oplock = 0;
		public int recycle_bin = 0;
		public int recycle_bin_administrator = 0;
		public int addToMediaFolder = 0;
		public int encryptData = 0;
		public int qsync = 0;
		public int ReadWriteAccessUserCount = 0;
		public ArrayList<String> ReadWriteAccessUserName = new ArrayList<>();
		public int ReadOnlyAccessUserCount = 0;
		public ArrayList<String> ReadOnlyAccessUserName = new ArrayList<>();
		public int DenyAccessUserCount = 0;
		public ArrayList<String> DenyAccessUserName = new ArrayList<>();
		public int ReadWriteAccessGroupCount = 0;
		public ArrayList<String> ReadWriteAccessGroupName = new ArrayList<>();
		public int ReadOnlyAccessGroupCount = 0;
		public ArrayList<String> ReadOnlyAccessGroupName = new ArrayList<>();
		public int DenyAccessGroupCount = 0;
		public ArrayList<String> DenyAccessGroupName = new ArrayList<>();
	}

	public CreateShareFolderCTX getCreateShareFolderCTXInstance() {
		return new CreateShareFolderCTX();
	}

	/** A new user: account, quota, mail notice, groups, shared folder access and application privileges (-1: not set). */
	public static class CreateUserCTX {
		public String UserName = "";
		public String PWD = "";
		public String UserDescription = "";
		public String UserEMail = "";
		public int SendMail = 0;
		public int QuotaSupport = 0;
		public String QuotaType = "nolimit";
		public int QuotaSize = 0;
		public int ShareFolderDiskVolumeNum = 0;
		public String FirmwareVersion = "";
		public int GroupCount = 0;
		public ArrayList<String> GroupName = new ArrayList<>();
		public int ReadWriteShareFolderCount = 0;
		public ArrayList<String> ReadWriteShareFolderName = new ArrayList<>();
		public int ReadOnlyShareFolderCount = 0;
		public ArrayList<String> ReadOnlyShareFolderName = new ArrayList<>();
		public int NoShareCount = 0;
		public ArrayList<String> NoShareName = new ArrayList<>();
		public int AFP = -1;
		public int FTP = -1;
		public int SAMBA = -1;
		public int WEBDAV = -1;
		public int WFM = -1;
		public int MUSIC_STATION = -1;
		public int MULTIMEDIA_STATION = -1;
		public int PHOTO_STATION = -1;
		public int VIDEO_STATION = -1;
		public int DOWNLOAD_STATION = -1;
		public int Qsync = -1;
	}

	public CreateUserCTX getCreateUserCTXInstance() {
		return new CreateUserCTX();
	}

	/** Shared folders to delete, and whether only their links go (1) or their data too. */
	public static class DeleteShareFolderCTX {
		public int DeleteShareFolderCount = 0;
		public ArrayList<String> DeleteShareFolderList = new ArrayList<>();
		public int DeleteShareFolderSymbolicLink = 0;
	}

	public DeleteShareFolderCTX getDeleteShareFolderCTXInstance() {
		return new DeleteShareFolderCTX();
	}

	/** Which users and groups to read the access rights of a folder for. */
	public static class GetACLListCTX {
		public String Share_Name_Path = "";
		public String Filter = "";
		public int type = 0;
		public int UserLen = 0;
		public ArrayList<String> UserList = new ArrayList<>();
		public int GroupLen = 0;
		public ArrayList<String> GroupList = new ArrayList<>();
		public ArrayList<String> GroupPrivList = new ArrayList<>();
	}

	public GetACLListCTX getGetACLListCTXInstance() {
		return new GetACLListCTX();
	}

	/** The users added to (selected) and removed from (unselected) a group. */
	public static class SetEditGroupUserCTX {
		public String GroupName = "";
		public int SelectUserLen = 0;
		public ArrayList<String> SelectUserList = new ArrayList<>();
		public int UnSelectUserLen = 0;
		public ArrayList<String> UnSelectUserList = new ArrayList<>();
	}

	public SetEditGroupUserCTX getSetEditGroupUserCTXInstance() {
		return new SetEditGroupUserCTX();
	}

	/** The groups a user is added to (selected) and removed from (unselected). */
	public static class SetEditUserGroupCTX {
		public String UserName = "";
		public int SelectGroupLen = 0;
		public ArrayList<String> SelectGroupList = new ArrayList<>();
		public int UnSelectGroupLen = 0;
		public ArrayList<String> UnSelectGroupList = new ArrayList<>();
	}

	public SetEditUserGroupCTX getSetEditUserGroupCTXInstance() {
		return new SetEditUserGroupCTX();
	}

	/** A group's access to shared folders: read-only, read/write, none. */
	public static class SetGroupPrivateNetworkShareCTX {
		public String GroupName = "";
		public int RDShareLen = 0;
		public ArrayList<String> RDShareList = new ArrayList<>();
		public int RWShareLen = 0;
		public ArrayList<String> RWShareList = new ArrayList<>();
		public int NoShareLen = 0;
		public ArrayList<String> NoShareList = new ArrayList<>();
	}

	public SetGroupPrivateNetworkShareCTX getSetGroupPrivateNetworkShareCTXInstance() {
		return new SetGroupPrivateNetworkShareCTX();
	}

	/** A user's access to shared folders: read-only, read/write, none. */
	public static class SetPrivateNetworkShareCTX {
		public String UserName = "";
		public int RDShareLen = 0;
		public ArrayList<String> RDShareList = new ArrayList<>();
		public int RWShareLen = 0;
		public ArrayList<String> RWShareList = new ArrayList<>();
		public int NoShareLen = 0;
		public ArrayList<String> NoShareList = new ArrayList<>();
	}

	public SetPrivateNetworkShareCTX getSetPrivateNetworkShareCTXInstance() {
		return new SetPrivateNetworkShareCTX();
	}

	/** Access rights on a shared folder per user and group: read-only, read/write, none, admin read/write, domain, emptied and deleted entries, and the guest right. */
	public static class SetShareAccessControlCTX {
		public String sharename = "";
		public String guestSelect = "";
		public int rd_userLen = 0;
		public ArrayList<String> rd_userList = new ArrayList<>();
		public int rd_groupLen = 0;
		public ArrayList<String> rd_groupList = new ArrayList<>();
		public int rw_userLen = 0;
		public ArrayList<String> rw_userList = new ArrayList<>();
		public int rw_groupLen = 0;
		public ArrayList<String> rw_groupList = new ArrayList<>();
		public int no_userLen = 0;
		public ArrayList<String> no_userList = new ArrayList<>();
		public int no_groupLen = 0;
		public ArrayList<String> no_groupList = new ArrayList<>();
		public int admin_rw_userLen = 0;
		public ArrayList<String> admin_rw_userList = new ArrayList<>();
		public int admin_rw_groupLen = 0;
		public ArrayList<String> admin_rw_groupList = new ArrayList<>();
		public int ad_userLen = 0;
		public ArrayList<String> ad_userList = new ArrayList<>();
		public int ad_groupLen = 0;
		public ArrayList<String> ad_groupList = new ArrayList<>();
		public int empty_userLen = 0;
		public ArrayList<String> empty_userList = new ArrayList<>();
		public int empty_groupLen = 0;
		public ArrayList<String> empty_groupList = new ArrayList<>();
		public int del_userLen = 0;
		public ArrayList<String> del_userList = new ArrayList<>();
		public int del_groupLen = 0;
		public ArrayList<String> del_groupList = new ArrayList<>();
	}

	public SetShareAccessControlCTX getSetShareAccessControlCTXInstance() {
		return new SetShareAccessControlCTX();
	}
}
