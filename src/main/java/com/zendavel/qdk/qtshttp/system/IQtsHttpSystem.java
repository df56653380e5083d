/*
 * Declares what an implementation must offer to drive one logged-in device: first a set of session
 * accessors that declare no checked exception, then the device calls. Almost every device call
 * takes a QtsHttpCancelController and declares QtsHttpException. The calls come in two styles:
 * some return a parsed reply object or a boolean, others return void and hand the result to a
 * ResultEventListener, and a few take a listener and still return a value. Reply types come from
 * the hybridbackupsync30, quwakeup and many system subpackages, so changing one of those classes
 * changes this contract.
 */
package com.zendavel.qdk.qtshttp.system;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTaskDatas;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30ListAccounts;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30ListJobs;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qdk.qtshttp.system.SystemSetting;
import com.zendavel.qdk.qtshttp.system.appcenter.ListInstalledLicense;
import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgHasLicenseList;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgProductList;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgUpdateStatusInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.SYSAppCenterQPKGEntry;
import com.zendavel.qdk.qtshttp.system.appcenter.ThirdPartyInfo;
import com.zendavel.qdk.qtshttp.system.backgroundtask.BackgroundTaskListData;
import com.zendavel.qdk.qtshttp.system.backupstation.BackupStationTaskList;
import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.CheckFileSystemInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSCPUUsageInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSSystemUptime;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemInformation;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.privilege.CreateShareFolderResult;
import com.zendavel.qdk.qtshttp.system.privilege.PasswordStrengthInfo;
import com.zendavel.qdk.qtshttp.system.privilege.SYSXmlPrivilegeSettingUserListResult;
import com.zendavel.qdk.qtshttp.system.privilege.SharedFolderPermissionInfoWithAdvancedPermissions;
import com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderInfo;
import com.zendavel.qdk.qtshttp.system.qmediacs.MCStatusResult;
import com.zendavel.qdk.qtshttp.system.qne.QneSystemInfo;
import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskModelLimitInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageSnapshotsPoolInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageSnapshotsVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json.NetworkMonitor;
import com.zendavel.qdk.qtshttp.system.systemservice.QVPNConfigInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.SYSFirmwareUpdatingInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.SYSXmlFirmUpdateInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdate;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.FirmUpdateParams;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_login_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_control_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_translation_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1.qm_configuration_enable_only;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount.qm_cloud_list;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount.qm_cm_list_remote_mount;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount.qm_resources_remote;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_app_name;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel.qm_receiver;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager.qm_ddns;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.cloud.qm_cloud_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver.qm_notify_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.qulog.v1.online.qm_oline_user;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk.qm_disk_list;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk.qm_disk_smart_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_all_app;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.dpkg.install.qm_package;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_firmware_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_get_firm_update_status_530;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.qm_dpkg;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization.qm_general_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization.qm_response_overview_list;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.pn.qm_push_notification_response;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.privilege.user.qm_user_app_privilege;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.qm_qts_base_response;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.appstore.app.qm_info;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware.qm_qts_check_fw_update_with_type_response;
import com.zendavel.qdk.qtshttp.system.wifi.WifiApList;
import com.zendavel.qdk.qtshttp.system.wifi.WifiCardInfo;
import com.zendavel.qdk.qtshttp.system.wifi.WifiDefaultResult;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Everything the app asks of a logged-in device's system: the session and what the device told
 * about itself, and one method per device function.
 */
public interface IQtsHttpSystem {

	/** The device pictures downloadNasDeviceSvgImage fetches; value names the file on the device. */
	enum NasSvgType {
		/**
		 * Only three views are offered, and downloadNasDeviceSvgImage takes this enum rather than
		 * a free string, so asking for another picture means adding a constant here together with
		 * its value.
		 */
		MACHINE_FRONT("machine_front"),
		MACHINE_REAR("machine_rear"),
		MACHINE_SIDE_LEFT("machine_side_left");

		/**
		 * Public and set once by the constructor, so callers read it directly; changing a
		 * constant's string changes what is requested, while renaming the constant does not.
		 */
		public final String value;

		NasSvgType(String value) {
			this.value = value;
		}
	}

	/** The service a connection log entry was made through. */
	enum QULOG_SERV_TYPE {
		/**
		 * ordinal() follows declaration order, with UNKNOWN at 0; inserting or moving a constant
		 * shifts every later ordinal, which matters to any code that stores or compares ordinals
		 * of this enum.
		 */
		UNKNOWN, SAMBA, FTP, HTTP, NFS, AFP, TELNET, SSH, ISCSI, RADIUS, VPN, HTTPS, RSYNC
	}

	/** What a connection log entry reports was done. */
	enum QULOG_ACTION_TYPE {
		/**
		 * The constants run over two lines but form one ordered list, with UNKNOWN at 0 and
		 * AUTH_SUCC last; the same ordinal caution applies as for the service type.
		 */
		UNKNOWN, DEL, READ, WRITE, OPEN, MKDIR, NFS_MOUNT_SUCC, NFS_MOUNT_FAIL, RENAME, LOGIN_FAIL, LOGIN_SUCC,
		LOGOUT, NFS_UMOUNT, COPY, MOVE, ADD, AUTH_FAIL, AUTH_SUCC
	}

	// ---------------------------------------------------------------- session and identity

	String getSid();

	/**
	 * None of the session accessors from here down to logout declares QtsHttpException, so they
	 * can be called without a try block, and an implementation cannot report a checked failure
	 * from them.
	 */
	String getQtoken();

	boolean isAdmin();

	String getCuid();

	/**
	 * The interface keeps version-named variants side by side, such as the _5_1_0 and before_5_1_0
	 * power schedule calls, the Above420 and Above422 calls and getFirmUpdateStatus530. It never
	 * chooses among them itself, so the caller picks which one to use.
	 */
	String getFWversion();

	String getModelName();

	/**
	 * A second model string next to getModelName; the wake-up device check in the quwakeup package
	 * tests both model names of a saved server, so a test meant to match either should look at
	 * both.
	 */
	String getDisPlayModelName();

	/**
	 * SYSSystemInfo is not imported, so it is a type from this same system package.
	 */
	SYSSystemInfo getSystemInfo();

	String getSessionHostName();

	/**
	 * Host, scheme flag and port change in one call, so switching between plain and secure
	 * connections while also moving the port needs no in-between state.
	 */
	void updateHostNameAndPort(String hostName, boolean ssl, int port);

	boolean isIpAddressSameWithSessionIP(String ipAddress);

	/**
	 * With no declared exception, a failed logout can show only in the returned boolean.
	 */
	boolean logout();

	// ---------------------------------------------------------------- device functions

	boolean accessPermissionJobHBS30(String sid, String jobId, int access, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * One of five calls that each take their own nested ScheduleParams type: add, delete (a List
	 * of ScheduleParamsDelete), edit, enable and enableGlobal. The before_5_1_0 edit further down
	 * instead sends the whole list of PowerScheduleConfig.Entry plus the global settings at once,
	 * and getPowerScheduleConfig reads the configuration back for either route.
	 */
	boolean addPowerScheduleConfig_5_1_0(ScheduleParams.ScheduleParamsAdd pwrSchAdd, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Fourteen positional parameters, most of them Strings; noticationLevel and
	 * noticationLevelString, or email and command, can be swapped and still compile, so check each
	 * position. A pair made here is later removed by its long pairId through
	 * deletePushNotificationPair or replaced whole through updatePushNotificationPair.
	 */
	qm_notify_response addPushNotificationPair(String deviceId, String host, String email, String command, String notifyEvents, String noticationLevel, String eventType, String extra, boolean enable, String noticationLevelString, String noticationCategoryString, String pairToken, String receiverName, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Adds one address with an int timeout and answers with a boolean; reading the block list back
	 * goes through the listener-based getBlockList instead.
	 */
	boolean addToBlockList(String ip, int timeout, QtsHttpCancelController cancelController) throws QtsHttpException;

	void changeSystemConnectionLogStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The four Strings run userName, newPassword, oldPassword, checkOld, so the new password comes
	 * before the old one; passing them in old-then-new order compiles but sends them reversed.
	 */
	void changeUserPassword(ResultEventListener listener, QtsHttpCancelController cancelController, String userName, String newPassword, String oldPassword, String checkOld) throws QtsHttpException;

	ArrayList<CheckFileSystemInfo> checkFileSystemIsWork(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Returns the same CheckFileSystemInfo list type as checkFileSystemIsWork above, so one
	 * display path can serve both the state query and the progress query.
	 */
	ArrayList<CheckFileSystemInfo> checkFileSystemProgress(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The cancel controller comes first here, not last as in most calls; the listener and
	 * controller positions vary across this interface, so check them for each method.
	 */
	boolean checkFileSystemWithAll(QtsHttpCancelController cancelController, ArrayList<String> qpkgList) throws QtsHttpException;

	/**
	 * The cancel controller sits between the two plain arguments. updateFirmwareWithType takes an
	 * int updateType of the same name but no majorRelease flag.
	 */
	qm_qts_check_fw_update_with_type_response checkFirmwareUpdateWithType(int updateType, QtsHttpCancelController cancelController, boolean majorRelease) throws QtsHttpException;

	boolean checkRoleDelegation(QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean clearQpkgProgressLog(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Acts on a task by its long id, while getBackgroundExtraTask reads tasks from a taskInfo
	 * string; the cgi to use is named by the caller.
	 */
	boolean commandBackgroundExtraTask(String cgi, QtsHttpCancelController cancelController, long id) throws QtsHttpException;

	/**
	 * Like every HBS30 call, it takes the session id as its own parameter instead of reading
	 * getSid, so the caller supplies it. The command is a free String that the signature does not
	 * restrict.
	 */
	boolean commandJobHBS30(String sid, String jobId, String command, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * autoConnect and hidden are adjacent booleans, so swapping them still compiles; the EAP
	 * variant below keeps them in the same two places.
	 */
	WifiDefaultResult connectWifiAp(String security, String devName, String ssid, String wifiPassword, boolean autoConnect, boolean hidden, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Takes eapType, identity, password, phase2Method and certPath in place of the single
	 * wifiPassword, all as Strings in that order.
	 */
	WifiDefaultResult connectWifiApByEap(String security, String devName, String ssid, String eapType, String identity, String password, String phase2Method, String certPath, boolean autoConnect, boolean hidden, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_control_response controlContainer(String containerName, String cmdType, String action, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The target is picked by a type String and a long indexId; forceFlage is the only boolean.
	 */
	qm_general_response controlVirtualizationStation(String type, long indexId, String action, boolean forceFlage, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Listener form of the CPU query; getCPUUsage returns a list of SYSCPUUsageInfo directly. The
	 * two are separate methods with separate result types.
	 */
	void Cpu_Usage(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	CreateShareFolderResult createShareFolder(HTTPRequestConfigDataStructure.CreateShareFolderCTX createShareFolderCTX, QtsHttpCancelController cancelController) throws QtsHttpException;

	void createUser(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.CreateUserCTX contextInfo) throws QtsHttpException;

	void createUserGroup(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.CreateNewUserGroupCTX contextInfo) throws QtsHttpException;

	/**
	 * Takes a List, so several entries can be removed in one request.
	 */
	boolean deletePowerScheduleConfig_5_1_0(List<ScheduleParams.ScheduleParamsDelete> item, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_notify_response deletePushNotificationPair(long pairId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void deleteShareFolder(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.DeleteShareFolderCTX contextInfo) throws QtsHttpException;

	/**
	 * The home-folder choice is passed as a String, not a boolean; the signature does not fix
	 * which values are accepted.
	 */
	void deleteUser(ResultEventListener listener, QtsHttpCancelController cancelController, String userName, String deleteUserHome) throws QtsHttpException;

	void deleteUserGroup(ResultEventListener listener, QtsHttpCancelController cancelController, String groupName) throws QtsHttpException;

	void disableAndroidStation(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_qts_base_response disableLoginWithQrcode(String qrcode, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean disableQpkg(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The partition is picked by an int index, as removeExtStorageDiskDevice also picks its
	 * device.
	 */
	void disconnectExtStorageDeviceDiskPartition(ResultEventListener listener, QtsHttpCancelController cancelController, int index) throws QtsHttpException;

	/**
	 * Takes the online-user object as the caller holds it and returns an object of the same type.
	 */
	qm_oline_user disconnectOnlineUser(qm_oline_user e, QtsHttpCancelController cancelController) throws QtsHttpException;

	void Disk_Info(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Returns an untyped map, as getContainerAppList does, so the keys and value types are known
	 * only to the implementation and each read needs a cast.
	 */
	HashMap<String,Object> Disk_Usage_Detail(int disk, QtsHttpCancelController cancelController) throws QtsHttpException;

	String downloadEnclosureChassisSvgImage(String deviceId, String enclosureModel, int index, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The only device call here without throws QtsHttpException, so a failed download can reach
	 * the caller only through the returned String; the other two SVG downloads declare the
	 * exception.
	 */
	String downloadNasDeviceSvgImage(String serverID, NasSvgType svgType, QtsHttpCancelController cancelController);

	String downloadNasDeviceViewSvgImage(String deviceId, int index, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean editPowerScheduleConfig_5_1_0(ScheduleParams.ScheduleParamsEdit params, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Pairs the entry list with the same ScheduleParamsGlobal type that
	 * enableGlobalPowerScheduleConfig_5_1_0 takes.
	 */
	boolean editPowerScheduleConfig_before_5_1_0(List<PowerScheduleConfig.Entry> entries, ScheduleParams.ScheduleParamsGlobal global, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Takes no setting value and answers with a boolean; the current state is read by the matching
	 * boolean query further down, which also takes a language.
	 */
	boolean enableAllowInstallationOfNonQnapStoreApp(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Returns the same qm_policy type as getAllPolicyList and sendPushNotificationTestMessage, so
	 * one reader covers all three replies.
	 */
	qm_policy enableDisablePolicy(boolean enable, long policyId, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean enableGlobalPowerScheduleConfig_5_1_0(ScheduleParams.ScheduleParamsGlobal params, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The enableOrDisable calls that follow mostly report through the listener, but the boolean's
	 * position and the extra arguments differ: some put it before the controller, some add a
	 * parameter map, a firmware version or port strings.
	 */
	void enableOrDisableAppCenterItem(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController, String qpkgName) throws QtsHttpException;

	void enableOrDisableDLNAQNAP(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController, HashMap<String, Object> parameters) throws QtsHttpException;

	void enableOrDisableDLNATwonky(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController, HashMap<String, Object> parameters) throws QtsHttpException;

	void enableOrDisableDownloadStation(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException;

	void enableOrDisableFTP(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController) throws QtsHttpException;

	void enableOrDisableiTunes(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController, HashMap<String, Object> parameters) throws QtsHttpException;

	void enableOrDisableMediaLibrary(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Unlike the listener-based enableOrDisable calls around it, this returns an MCStatusResult,
	 * the same type getMultimediaConsoleStatus returns.
	 */
	MCStatusResult enableOrDisableMultimediaConsole(boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException;

	void enableOrDisableMultimediaStation(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController) throws QtsHttpException;

	void enableOrDisableMusicStation(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException;

	void enableOrDisableOpenVPN(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException;

	void enableOrDisablePhotoStation(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException;

	void enableOrDisablePPTP(ResultEventListener listener, boolean isEnable, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * An rsync task is named by an int taskID, while the RTRR task below is named by a String
	 * taskUUID; startOrStopRsyncTask and startOrStopRTRRTask follow the same split.
	 */
	void enableOrDisableRsyncTask(ResultEventListener listener, boolean isEnable, int taskID, QtsHttpCancelController cancelController) throws QtsHttpException;

	void enableOrDisableRTRRTask(ResultEventListener listener, boolean isEnable, String taskUUID, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Three service booleans in the order telnet, ssh, sftp, then the two ports as Strings, so
	 * swapped flags or ports still compile.
	 */
	void enableOrDisableSSH(ResultEventListener listener, boolean telnet, boolean ssh, boolean sftp, String telnetPort, String sshPort, QtsHttpCancelController cancelController) throws QtsHttpException;

	void enableOrDisableSurveillanceStation(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController, String firmwareVersion) throws QtsHttpException;

	void enableOrDisableWebFileManager(ResultEventListener listener, boolean enable, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Ports and forceSecurityConnection travel as Strings, not as ints or a boolean.
	 */
	void enableOrDisableWebServer(ResultEventListener listener, boolean enable, String httpPort, String httpsPort, String forceSecurityConnection, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean enablePowerScheduleConfig_5_1_0(ScheduleParams.ScheduleParamsEnable params, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * enableQPKG takes a SYSAppCenterQPKGEntry and enableQpkg a package name; the two differ only
	 * in letter case, so completion can easily pick the wrong one. getQPKGStatus takes and returns
	 * the entry type.
	 */
	boolean enableQPKG(SYSAppCenterQPKGEntry entry, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean enableQpkg(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * This variant names the storage by a pool String, while enableUserHomeFolder names it by an
	 * int volume.
	 */
	void enableQtsHeroUserHome(ResultEventListener listener, QtsHttpCancelController cancelController, String status, String pool) throws QtsHttpException;

	void enableUserHomeFolder(ResultEventListener listener, QtsHttpCancelController cancelController, String status, int volume) throws QtsHttpException;

	void getAclControl(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName, String sharePath) throws QtsHttpException;

	void getAclList(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.GetACLListCTX getACLListCTX) throws QtsHttpException;

	DiskUsageInfoAll getAllDiskUsage(QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<DiskInfo> getAllHDDData(QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<SecurityActionResult> getAllowAllList(QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_policy getAllPolicyList(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getAndroidStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getApplicationPrivilege(ResultEventListener listener, QtsHttpCancelController cancelController, String userName) throws QtsHttpException;

	/**
	 * Read side of setApplicationPrivilegeAbove420; the plain getApplicationPrivilege pairs with
	 * setApplicationPrivilege.
	 */
	void getApplicationPrivilegeAbove420(ResultEventListener listener, QtsHttpCancelController cancelController, String userName) throws QtsHttpException;

	ExtraTaskDatas getBackgroundExtraTask(String taskInfo, QtsHttpCancelController cancelController) throws QtsHttpException;

	BackgroundTaskListData getBackgroundTaskList(QtsHttpCancelController cancelController) throws QtsHttpException;

	BackupStationTaskList getBackupExtDriveTaskList(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * One call returns the nas-to-nas and rsync tasks together, while the listener forms below
	 * fetch each list separately.
	 */
	BackupStationTaskList getBackupNasToNasAndRsyncTaskList(QtsHttpCancelController cancelController) throws QtsHttpException;

	BackupStationTaskList getBackupRTRRTaskList(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getBackupStationExtDriveList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getBackupStationNasToNasList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getBackupStationRsyncList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getBackupStationRTRRList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<BandwidthInfo> getBandwidthUsage(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Same return type as getBandwidthUsage, so the choice of variant does not change how the
	 * result is read.
	 */
	ArrayList<BandwidthInfo> getBandwidthUsageQSM40(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getBlockList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	HashMap<String, Object> getContainerAppList(QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_container_list_response getContainerList(QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_translation_response getContainerTranslation(QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<SYSCPUUsageInfo> getCPUUsage(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getCreateShareFolderDefaultInfo(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getCreateUserInfo(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_disk_list getDiskList(QtsHttpCancelController cancelController) throws QtsHttpException;

	SYSDiskModelLimitInfo getDiskModelLimitInfo(QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_disk_smart_status getDiskSmartStatus(int diskNum, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Takes a list of volume id Strings and answers with one SYSDiskVolumeInfo list.
	 */
	ArrayList<SYSDiskVolumeInfo> getDiskVolumeInfo(List<String> volumeIDList, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getDLNAMediaStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getDownloadStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The drive is named by a String hdNo here, while getDiskSmartStatus takes an int diskNum and
	 * Disk_Usage_Detail an int disk.
	 */
	DiskInfo getDriveInfo(QtsHttpCancelController cancelController, String hdNo) throws QtsHttpException;

	void getEditGroupUserInfo(ResultEventListener listener, QtsHttpCancelController cancelController, String filter, String groupName) throws QtsHttpException;

	/**
	 * The returned list has exactly the type of getEnclosureInfoList's enclosureIDList parameter,
	 * so the two calls chain directly.
	 */
	ArrayList<String> getEnclosureIDList(QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<ExternalStorageInfo> getEnclosureInfoList(QtsHttpCancelController cancelController, ArrayList<String> enclosureIDList) throws QtsHttpException;

	void getExtStorageDeviceList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Overloads the listener version above; the two differ only in parameters, so a call that
	 * passes a listener goes to the void form.
	 */
	ArrayList<ExternalStorageInfo> getExtStorageDeviceList(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Returns the same ExternalStorageInfo list type as the plain variant.
	 */
	ArrayList<ExternalStorageInfo> getExtStorageDeviceListForSMB(QtsHttpCancelController cancelController) throws QtsHttpException;

	FirmUpdate getFirmUpdate(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * appVersion comes first here but last in getFirmUpdatingInfo; getFirmUpdateStatus530 takes no
	 * version and returns its own type.
	 */
	SYSXmlFirmUpdateInfo getFirmUpdateStatus(String appVersion, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_get_firm_update_status_530 getFirmUpdateStatus530(QtsHttpCancelController cancelController) throws QtsHttpException;

	SYSFirmwareUpdatingInfo getFirmUpdatingInfo(QtsHttpCancelController cancelController, String appVersion) throws QtsHttpException;

	void getGroupPrivateNetworkShare(ResultEventListener listener, QtsHttpCancelController cancelController, String filter, String groupName, int overAllCount) throws QtsHttpException;

	HardwareInfo getHardwareInfo(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Accounts come back in their own list, apart from the jobs; the caller attaches one to a job
	 * through HBS30JobEntry.setAccount.
	 */
	HBS30ListAccounts getHBS30ListAccounts(String sid, String filter, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Pages by offset and limit, and HBS30ListJobs reports total and has_more; with limit 50 and a
	 * total of 120, pages start at offsets 0, 50 and 100. types and filter are free Strings.
	 */
	HBS30ListJobs getHBS30ListJobs(String sid, String types, int offset, int limit, String filter, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getHomeFolderInfo(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	UserHomeFolderInfo getHomeFolderList(QtsHttpCancelController cancelController) throws QtsHttpException;

	String getInstallDefaultVolumeNo(QtsHttpCancelController cancelController) throws QtsHttpException;

	ListInstalledLicense getInstalledLicenseList(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getiTunesStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Returns one HBS30JobEntry, whose account stays null until the caller sets it.
	 */
	HBS30JobEntry getJobHBS30(String sid, String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getLocalUserGroupsInfo(ResultEventListener listener, QtsHttpCancelController cancelController, String userName) throws QtsHttpException;

	void getMediaLibraryStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	MCStatusResult getMultimediaConsoleStatus(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getMultimediaStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getMusicStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_app_name getNcAppNameList(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Takes a listener and also returns a NetworkMonitor; the same mix appears in getNotifyList,
	 * several Qne calls and the listener form of setAllowOrDenyConnection.
	 */
	NetworkMonitor getNetworkMonitorData(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getNewFirmwareVersion(ResultEventListener listener, QtsHttpCancelController cancelController, String beta) throws QtsHttpException;

	/**
	 * Pages by offset and limit and returns receiverItem values, the type
	 * updatePushNotificationPair takes.
	 */
	List<qm_receiver.receiverItem> getNotifyList(int offset, int limit, ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getOpenVPNServiceStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	PasswordStrengthInfo getPasswordStrength(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getPhotoStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<PoolRowInfo> getPoolRowInfoList(QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<PoolVolumeRowInfo> getPoolVolumeRowInfoLvList(QtsHttpCancelController cancelController) throws QtsHttpException;

	PowerScheduleConfig getPowerScheduleConfig(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getPPTPServiceStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getPrivateNetworkShare(ResultEventListener listener, QtsHttpCancelController cancelController, String userType, String userName, ArrayList<String> groupNames, int overAllCount) throws QtsHttpException;

	void getPrivilegeGroupList(boolean isIncludeAll, int userType, ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Takes the same isIncludeAll and userType as getPrivilegeGroupList but returns its result
	 * instead of using a listener.
	 */
	SYSXmlPrivilegeSettingUserListResult getPrivilegeUserList(boolean isIncludeAll, int userType, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_cloud_info getPushPairBasicInfo(String cloudName, String token, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_status getQneAllAppStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_all_app getQneAppInstalledList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_info getQneAppStoreInfo(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_ddns getQneDdnsInfo(QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_dpkg getQneDpkgAllList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_package getQneDpkgInstallQueue(QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_firmware_status getQneFirmwareStatus(QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_cloud_list getQneHybridmountCloudList(QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_resources_remote getQneHybridmountResourcesRemote(QtsHttpCancelController cancelController) throws QtsHttpException;

	QneSystemInfo getQneSystemInfo(QtsHttpCancelController cancelController) throws QtsHttpException;

	int getQpkgDownloads(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException;

	QpkgHasLicenseList getQpkgHasLicenseList(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * getQpkgInstalledList takes a language and returns a list; getQPKGInstalledList below differs
	 * only in letter case and reports through a listener.
	 */
	ArrayList<QitemInstalledInfo> getQpkgInstalledList(String language, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getQPKGInstalledList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getQPKGInstalledListIndependentNetwork(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getQpkgLocationList(int type, ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	QpkgProductList getQpkgProductList(QtsHttpCancelController cancelController) throws QtsHttpException;

	SYSAppCenterQPKGEntry getQPKGStatus(SYSAppCenterQPKGEntry entry, QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<QpkgUpdateStatusInfo> getQpkgStatusEX(QtsHttpCancelController cancelController) throws QtsHttpException;

	qm_cm_list_remote_mount getRemoteConnectionList(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getRemoteRSS(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Overload of the call above with a language String added.
	 */
	void getRemoteRSS(ResultEventListener listener, QtsHttpCancelController cancelController, String language) throws QtsHttpException;

	ArrayList<RssQpkgItemInfo> getRssQpkgList(String language, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Returns the same SecurityActionResult list type as getAllowAllList, which is the list type
	 * the four-argument setAllowOrDenyConnection takes.
	 */
	ArrayList<SecurityActionResult> getSecurityActionResultList(String command, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getSecurityLevel(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getShareAccessControl(ResultEventListener listener, QtsHttpCancelController cancelController, int lower, int upper, String filter, int type) throws QtsHttpException;

	void getShareFolderList(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getShareFolderProperty(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName) throws QtsHttpException;

	void getShareInfo(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName, boolean needQuota) throws QtsHttpException;

	ArrayList<PoolRowInfo> getSnapshotsPoolInfoInclideQpkgInfoList(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getSSHStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<StorageSnapshotsPoolInfo> getStorageSnapshotsPoolInfoList(QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<StorageSnapshotsVolumeInfo> getStorageSnapshotsVolumeInfoList(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getSurveillanceStationStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	SystemInformation getSysInfo(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getSystemConnectionLogDataCount(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * logType is a plain int, as for getSystemEventLogList below; the accepted values are not
	 * fixed here.
	 */
	void getSystemConnectionLogList(ResultEventListener listener, QtsHttpCancelController cancelController, int logType) throws QtsHttpException;

	void getSystemEventLogList(ResultEventListener listener, QtsHttpCancelController cancelController, int logType) throws QtsHttpException;

	SysHealthInfo getSystemHealth(QtsHttpCancelController cancelController) throws QtsHttpException;

	void getSystemService(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	SystemSetting getSystemSetting(QtsHttpCancelController cancelController) throws QtsHttpException;

	SYSSystemUptime getSystemUptime(QtsHttpCancelController cancelController) throws QtsHttpException;

	SystemUsage getSystemUsage(QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<ThirdPartyInfo> getThirdPartyList(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Returns the same RssQpkgItemInfo list type as getRssQpkgList, but with a caller-given
	 * rssQpkgUrl.
	 */
	ArrayList<RssQpkgItemInfo> getThirdPartyQpkgList(String rssQpkgUrl, String language, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getUpdateFirmwareWithBeta(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getUserAccountProfile(ResultEventListener listener, QtsHttpCancelController cancelController, String userName) throws QtsHttpException;

	qm_user_app_privilege getUserAppPrivilege(String userName, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getUserGroupDetails(ResultEventListener listener, QtsHttpCancelController cancelController, String groupName) throws QtsHttpException;

	qm_response_overview_list getVirtualizationStationList(QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<VolumeInfoIncludeQpkg> getVolumeInfoByIdInclideQpkgInfoList(QtsHttpCancelController cancelController) throws QtsHttpException;

	SYSXmlVolumeInfo getVolumeInfoByVolumeID(QtsHttpCancelController cancelController, String pool_id) throws QtsHttpException;

	void getVolumeNumber(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getWebFileManagerStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void getWebServerStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	WifiApList getWifiApList(String devName, boolean rescan, QtsHttpCancelController cancelController) throws QtsHttpException;

	WifiCardInfo getWifiCardInfo(String devName, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Five Strings in a row (language, qpkgName, location, volume, store), so swapped arguments
	 * still compile.
	 */
	boolean installQpkgSupportThirdParty(String language, String qpkgName, String location, String volume, String store, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean isAllowInstallationOfNonQnapStoreApp(String language, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean isFileSystemNotClean(QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean isFirmUpdateDoReboot(QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean isHyperDiskStationSupport(String language, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean isShowHdStation(QtsHttpCancelController cancelController) throws QtsHttpException;

	void isSupportSystemSleep(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean isSystemInitialize(QtsHttpCancelController cancelController) throws QtsHttpException;

	void locateNasGetStatus(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The timeout is a String here, unlike the int timeout of addToBlockList.
	 */
	void locateNasStart(ResultEventListener listener, boolean blink, boolean beep, String timeout, QtsHttpCancelController cancelController) throws QtsHttpException;

	void locateNasStop(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Locking takes the volume name and file system; openEncryptedVolume adds the password in
	 * third place.
	 */
	boolean lockEncryptedVolume(String volumeName, String fileSystem, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Only unlockSharedFolder needs a key; locking takes just the folder path.
	 */
	void lockSharedFolder(ResultEventListener listener, QtsHttpCancelController cancelController, String folderPath) throws QtsHttpException;

	qm_container_login_info loginContainerStation(String containerName, QtsHttpCancelController cancelController) throws QtsHttpException;

	void Memory_Usage(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * targetVolId comes before sourceVolId; both are Strings, so passing them in
	 * source-then-target order compiles but swaps them.
	 */
	String migrateQpkg(String qpkgName, String targetVolId, String sourceVolId, String language, QtsHttpCancelController cancelController) throws QtsHttpException;

	QVPNConfigInfo modifyConfigQVPN(int type, boolean enable, QtsHttpCancelController cancelController) throws QtsHttpException;

	void Online_User_Info(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean openEncryptedVolume(String volumeName, String fileSystem, String password, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Pausing names a job id, while the matching resume calls take none.
	 */
	void pauseBackgroundTaskMedialibScaning(String pauseJobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void pauseBackgroundTaskMedialibTranscode(String pauseJobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void Process(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupCheckCloudLogin(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * quwakeupCreatePair returns a String; this call and quwakeupUnpair each take a pairId of the
	 * same type.
	 */
	String quwakeupCheckPair(String pairId, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupClearLogs(int logType, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Seven Strings, all positional, so any two can be swapped and still compile.
	 */
	String quwakeupCreatePair(String accessToken, String manufacturer, String secretNumber, String appId, String appVersion, String phoneName, String phoneVersion, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The device-changing calls each take a whole list of QuwakeupDeviceEntry; the entry's setters
	 * (name, model, group, group entry, schedule type, date, time, days, dates) let the caller
	 * change entries before passing them.
	 */
	boolean quwakeupDeviceAddNewDevice(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupDeviceDelete(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Returns nested lists and takes an unnamed int; quwakeupGroupGetGroupList has the same shape
	 * and the same unnamed int.
	 */
	ArrayList<ArrayList<QuwakeupDeviceEntry>> quwakeupDeviceGetDeviceList(int arg0, boolean isCached, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupDeviceMoveToGroup(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException;

	String quwakeupDeviceScan(QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupDeviceUpdateInfo(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupDeviceWakeUpNow(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupDeviceWakeUpSchedule(ArrayList<QuwakeupDeviceEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * logType is the same int that QuwakeupLogs.getLogType reports and that quwakeupClearLogs
	 * takes.
	 */
	ArrayList<QuwakeupLogs> quwakeupGetLogs(int logType, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Group changes, like device changes, go as lists of QuwakeupGroupEntry, whose setName and
	 * setNetwork allow edits first.
	 */
	boolean quwakeupGroupCreateNewGroup(ArrayList<QuwakeupGroupEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupGroupDelete(ArrayList<QuwakeupGroupEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException;

	ArrayList<ArrayList<QuwakeupGroupEntry>> quwakeupGroupGetGroupList(int arg0, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupGroupRename(ArrayList<QuwakeupGroupEntry> list, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean quwakeupUnpair(String pairId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void removeExtStorageDiskDevice(ResultEventListener listener, QtsHttpCancelController cancelController, int index) throws QtsHttpException;

	boolean removeQpkg(String qpkgName, QtsHttpCancelController cancelController) throws QtsHttpException;

	void resourMonitorDiskLoadAllData(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void restartAndroidStation(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void restartSystem(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void resumeBackgroundTaskMedialibScaning(QtsHttpCancelController cancelController) throws QtsHttpException;

	void resumeBackgroundTaskMedialibTranscode(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Controller first, then an enclosure id String of the kind getEnclosureIDList returns.
	 */
	boolean safelyDetachJBOD(QtsHttpCancelController cancelController, String enclosureId) throws QtsHttpException;

	/**
	 * currentTime is a long supplied by the caller.
	 */
	qm_policy sendPushNotificationTestMessage(String language, long currentTime, QtsHttpCancelController cancelController) throws QtsHttpException;

	void sendSystemBuzzer(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean setAllowOrDenyConnection(ResultEventListener listener, QtsHttpCancelController cancelController, ArrayList<HashMap<String, Object>> settings, String mode) throws QtsHttpException;

	/**
	 * Overload without a listener that takes SecurityActionResult values and an int restart; the
	 * listener overload above takes raw maps and has no restart.
	 */
	boolean setAllowOrDenyConnection(QtsHttpCancelController cancelController, ArrayList<SecurityActionResult> list, String mode, int restart) throws QtsHttpException;

	void setApplicationPrivilege(ResultEventListener listener, QtsHttpCancelController cancelController, String modifyUserName, int afpPriv, int ftpPriv, int sambaPriv, int webdavPriv, int musicStationPriv, int multimediaStationPriv, int photoStationPriv, int videoStationPriv, int webFileManagerPriv) throws QtsHttpException;

	/**
	 * Adds qsyncPriv right after webdavPriv and downloadStationPriv at the end, so the
	 * musicStation through webFileManager values sit one place later than in
	 * setApplicationPrivilege; a call moved over from the plain form must shift those arguments.
	 */
	void setApplicationPrivilegeAbove420(ResultEventListener listener, QtsHttpCancelController cancelController, String modifyUserName, int afpPriv, int ftpPriv, int sambaPriv, int webdavPriv, int qsyncPriv, int musicStationPriv, int multimediaStationPriv, int photoStationPriv, int videoStationPriv, int webFileManagerPriv, int downloadStationPriv) throws QtsHttpException;

	boolean setEditGroupUser(HTTPRequestConfigDataStructure.SetEditGroupUserCTX ctx, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean setEditUserGroup(HTTPRequestConfigDataStructure.SetEditUserGroupCTX ctx, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean setFirmUpdate(FirmUpdateParams firmUpdateParams, QtsHttpCancelController cancelController) throws QtsHttpException;

	void setQPKGInstall(ResultEventListener listener, QtsHttpCancelController cancelController, String qpkgName, String location) throws QtsHttpException;

	void setShareAccessControl(ResultEventListener listener, QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.SetShareAccessControlCTX shareAccessControlConfig) throws QtsHttpException;

	boolean setShareAccessControlSupportAdvanced(QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.SetShareAccessControlCTX mConfigContionInfo, SharedFolderPermissionInfoWithAdvancedPermissions mPermissionInfo) throws QtsHttpException;

	void setShareFolderProperty(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName, int volume, int shareHidden, int oplocks, String manualPath, String comment, int ftpWriteOnly, int recycleBin, int recycleBinAdminOnly) throws QtsHttpException;

	/**
	 * Keeps the arguments of setShareFolderProperty in the same places and appends mediaFolder,
	 * smbEncryption, syncShare and newShareName, so a call to the plain form carries over by
	 * adding four values.
	 */
	void setShareFolderPropertyAbove422(ResultEventListener listener, QtsHttpCancelController cancelController, String shareName, int volume, int shareHidden, int oplocks, String manualPath, String comment, int ftpWriteOnly, int recycleBin, int recycleBinAdminOnly, int mediaFolder, int smbEncryption, int syncShare, String newShareName) throws QtsHttpException;

	/**
	 * Seventeen arguments: enable is an int while disableAccount is a boolean, and the expiry
	 * travels both as the accountExpiry String and as year, month and day ints.
	 */
	void setUserAccountProfile(ResultEventListener listener, QtsHttpCancelController cancelController, String userName, String description, String email, int quotaSize, int disableProject, String phone, int enable, String fwVersion, boolean disableAccount, String accountExpiry, int year, int month, int day, boolean pwChangeShown, String userPwChange) throws QtsHttpException;

	/**
	 * Nine ints in one fixed order, named as they stand; getUserAppPrivilege returns the matching
	 * qm_user_app_privilege.
	 */
	boolean setUserAppPrivilege(String userName, int qmir, int qsir, int qsanr, int qvsr, int qvkr, int qhdr, int qptr, int qiscsir, int qvr, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean setUserShareEdit(QtsHttpCancelController cancelController, HTTPRequestConfigDataStructure.SetPrivateNetworkShareCTX contextInfo, boolean isModify) throws QtsHttpException;

	/**
	 * enableFlag is a boxed Boolean, so null compiles here; the signature does not say what null
	 * means.
	 */
	WifiDefaultResult setWifiCardState(String devName, Boolean enableFlag, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Takes the same int type that modifyConfigQVPN takes.
	 */
	ArrayList<QVPNConfigInfo> showConfigQVPN(int type, QtsHttpCancelController cancelController) throws QtsHttpException;

	void shutdownSystem(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void sleepSystem(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void startOrStopExtDriveTask(ResultEventListener listener, boolean isStart, String taskUUID, QtsHttpCancelController cancelController) throws QtsHttpException;

	void startOrStopRsyncTask(ResultEventListener listener, boolean isStart, int taskID, QtsHttpCancelController cancelController) throws QtsHttpException;

	void startOrStopRTRRTask(ResultEventListener listener, boolean isStart, String taskUUID, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Named by enclosure id and drive, not by a single job id like the stop calls below.
	 */
	void stopBackgroundSecureErasing(String enclosureID, String drive, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskAMAZON3(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskAntivirus(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskAppCenter(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskBlockScanning(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskBlockScanningV2(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskExternal(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskHDSmart(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskHDSmartStorageV2(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskLUN(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Unlike its neighbours, this takes a path instead of a job id.
	 */
	void stopBackgroundTaskMediaLib(String path, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskMediaLibRTT(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskNasToNas(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskRsync(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskRTRR(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskScrubbingPOOL(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskScrubbingRAID(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	void stopBackgroundTaskVolume(String jobId, QtsHttpCancelController cancelController) throws QtsHttpException;

	boolean stopTwoStepVerification(QtsHttpCancelController cancelController, String userName) throws QtsHttpException;

	/**
	 * One boolean sets the connect state for the push id given.
	 */
	qm_push_notification_response switchPushNotificationSettingsConnect(String pushId, boolean connect, QtsHttpCancelController cancelController) throws QtsHttpException;

	void System_information(ResultEventListener listener, QtsHttpCancelController cancelController) throws QtsHttpException;

	void unlockSharedFolder(ResultEventListener listener, QtsHttpCancelController cancelController, String folderPath, String encryptKey) throws QtsHttpException;

	/**
	 * beta is a String here, as in getNewFirmwareVersion, not a boolean.
	 */
	void updateFirmwareVersion(ResultEventListener listener, QtsHttpCancelController cancelController, String beta) throws QtsHttpException;

	boolean updateFirmwareWithType(int updateType, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Sends only the Data part and gets back the whole qm_configuration_enable_only reply.
	 */
	qm_configuration_enable_only updateFTPConfiguration(qm_configuration_enable_only.Data ftpConfig, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Takes the whole receiverItem, the element type getNotifyList returns.
	 */
	qm_notify_response updatePushNotificationPair(qm_receiver.receiverItem receiver, QtsHttpCancelController cancelController) throws QtsHttpException;
}
