/*
 * Drives a management client's connection to a NAS and wraps the requests it then sends. The login
 * paths (login, loginTwoStepVerification and loginWithSecurityLogin) each log in on a
 * QtsHttpServer, open its system object into mHttpSystem and store the server in the
 * HttpSystemManager singleton under the server's unique ID. Later instances can rebind to that
 * stored server through initial, checkApiSessionExist, ensureHttpSystem or the second constructor.
 * Almost every remaining public method forwards one request to mHttpSystem, or to the HA interface
 * in mHAStation, logs any exception and turns it into a fixed fallback value. The instance fields
 * are shared by all calls and are not guarded, so one instance should serve one call at a time.
 */
package com.zendavel.qmanagerhd.common;
import android.content.Context;
import android.text.TextUtils;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpForceSSLRedirectException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpForceTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNeedTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPasswordExpiryException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpQnapIdAuthorizationException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpResetAdminException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.zendavel.qdk.qtshttp.hastation.IHAInterface;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.ha_status;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.base.wrapper.securitylogin.datastruct.QBW_SecurityLoginPrepare;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.util.HttpRequestSSLUtil;

import javax.net.ssl.HttpsURLConnection;
import android.content.ContentValues;
import com.zendavel.cloud.QnapCloud;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_ha_storage_disks;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_qts_ha_cluster;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_ProbeUserInfo;
import com.lanmetro.base.wrapper.utility.QBW_LoginHelper;
import com.lanmetro.cerificate.CertificateHelper;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.login.QCL_CloudUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HADefaultResponse;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAInfo;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAQpkg;
import com.zendavel.qdk.qtshttp.quwakeup.QuWakeUpCommonFunction;
import com.zendavel.qdk.qtshttp.system.backupstation.BackupStationTaskList;
import com.zendavel.qdk.qtshttp.system.dashboard.BandwidthInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.HardwareInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSCPUUsageInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SYSSystemUptime;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemInformation;
import com.zendavel.qdk.qtshttp.system.dashboard.SystemUsage;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.DiskUsageInfoAll;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskModelLimitInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersNetworkUtilization;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersPushNotification;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.zendavel.qmanager.GCMServiceData;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;
import com.lanmetro.common.library.definevalue.QCL_HA_Status;
import com.lanmetro.common.library.login.myqnapcloudlink.QCL_CloudLinkUtil;
import java.util.List;
import java.util.Map;
import com.zendavel.qdk.qtshttp.QtsHttpVerifyType;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTaskDatas;
import com.zendavel.qdk.qtshttp.backgroundextratask.TaskNowProcessingExtraTask;
import com.zendavel.qdk.qtshttp.exception.QtsHttp2StepMailFailedServiceDisabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttp2StepMailFailedToSendException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongFirewareVersionException;
import com.zendavel.qdk.qtshttp.system.backgroundtask.BackgroundTaskListData;
import com.zendavel.qmanagerhd.qts.BackgroundTask.BackgroundTaskUtils;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginInfo;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import com.zendavel.qdk.qtshttp.system.privilege.SYSXmlPrivilegeSettingUserListResult;
import com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderInfo;
import com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderPoolItem;
import com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderVolumeItem;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersBackgroundTaskControl;
import com.zendavel.qdk.qtshttp.system.appcenter.SYSAppCenterQPKGEntry;
import com.zendavel.qdk.qtshttp.system.privilege.CreateShareFolderResult;
import com.zendavel.qdk.qtshttp.system.privilege.SharedFolderPermissionInfoWithAdvancedPermissions;
import com.zendavel.qdk.qtshttp.system.qmediacs.MCStatusResult;
import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.SYSFirmwareUpdatingInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.SYSXmlFirmUpdateInfo;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_get_firm_update_status_530;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_get_firm_update_status_HA;
import com.zendavel.qdk.qtshttp.exception.QtsFirmwareNotSupportException;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgHasLicenseList;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgProductList;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgUpdateStatusInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.ThirdPartyInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.CheckFileSystemInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageSnapshotsPoolInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.StorageSnapshotsVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.systemservice.QVPNConfigInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30ListJobs;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30AccountEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30ListJobs;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qdk.qtshttp.system.appcenter.ListInstalledLicense;
import com.zendavel.qdk.qtshttp.system.qne.QneSystemInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager.qm_ddns;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.receiver.qm_notify_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.qulog.v1.online.qm_oline_user;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSync30JobItemResource;
import com.zendavel.qmanagerhd.qts.HybridBackupSync30.HybridBackupSyncCommon;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystemQne;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel.qm_receiver;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.notificationcenter.channel.cloud.qm_cloud_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_all_app;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.dpkg.install.qm_package;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_firmware_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.qm_dpkg;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.appstore.app.qm_info;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.system.firmware.qm_qts_check_fw_update_with_type_response;
import com.zendavel.qmanagerhd.qne.appcenter.AppInfo;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import java.text.SimpleDateFormat;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkTimeoutException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpStationNotEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongPasswordException;
import com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json.NetworkMonitor;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_login_info;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_control_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_translation_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1.qm_configuration_enable_only;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount.qm_cloud_list;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount.qm_cm_list_remote_mount;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.hybridmount.qm_resources_remote;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_app_name;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk.qm_disk_list;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.storage.disk.qm_disk_smart_status;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization.qm_general_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization.qm_response_overview_list;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.pn.qm_push_notification_response;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.privilege.user.qm_user_app_privilege;
import com.zendavel.qdk.qtshttp.system.v2.xmlTypeRef.qm_qts_base_response;
import com.zendavel.qdk.qtshttp.system.wifi.WifiApList;
import com.zendavel.qdk.qtshttp.system.wifi.WifiCardInfo;
import com.zendavel.qdk.qtshttp.system.wifi.WifiDefaultResult;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationWrapper;
import android.os.Handler;
import com.zendavel.qdk.qtshttp.system.SYSSystemInfo;
import com.lanmetro.base.wrapper.loginmanager.QBW_ProgressUpdateCallback;

/**
 * Implements the authentication API used by the session manager, plus a large set of request
 * wrappers. Instances are stateful: mHttpServer, mHttpSystem, mHAStation and mHaStatus change as a
 * side effect of the login, HA and lazy-open paths, and the wrappers read whatever those fields
 * hold when they run.
 */
public class ManagerAPI implements QBW_AuthenticationAPI {

	/**
	 * Log prefix. Among the shown log calls, only initial's session-manager failure message uses
	 * it; ensureHttpSystem and getPushPairBasicInfo write the same text as a literal.
	 */
	private final static String TAG = "[ManagerAPI]----";
	public static final String SSLON = "https://";
	public static final String SSLOFF = "http://";
	/** The station a security login verifies for; the Download Station screen sets it before its own login. */
	public static QtsHttpStationType verifyType = QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM;
	/**
	 * The two station types the static verifyType field is switched between; verifyType starts as
	 * the system type.
	 */
	public static final QtsHttpStationType verifyTypeSystem = QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM;
	public static final QtsHttpStationType verifyTypeDownloadStation = QtsHttpStationType.QTS_HTTP_STATION_TYPE_DOWNLOAD_STATION;
	public static final String CGI_BASE = "://%s:%s/cgi-bin/";
	public static final String SYSTEM_COMMAND_NETWORK_SETTING_NAS_INFO = CGI_BASE + "sys/sysRequest.cgi?subfunc=net_setting&count=%s&sid=%s";
	/**
	 * Keys under which a system request result carries MAC addresses: the full list and the single
	 * address.
	 */
	public static final String SYSTEM_REQUEST_RETURNKEY_ALL_MAC_ADDRESS = "AllMacAddress";
	public static final String SYSTEM_REQUEST_RETURNKEY_MAC_ADDRESS = "macAddress";
	
	/**
	 * Thirty seconds in milliseconds (30 * 1000 = 30000).
	 */
	private final int TIMEOUT_DEFAULT = 30*1000;  // default 30 seconds
	/**
	 * Written by getSecurityQuestion and returned by it. If a later fetch throws, the answer from
	 * an earlier successful call is returned again, or "" if no fetch has ever succeeded.
	 */
	public String securityQuestion = "";
	/**
	 * Built in both constructors around mContext. The push-notification pairing methods,
	 * getBandwidthInformation and backgroundTaskControl send their requests through it and receive
	 * results in listener callbacks. Each of them checks it for null and skips the request when it
	 * is null.
	 */
	public ResultController mResultController = null;
	/**
	 * The server record this instance works for. It is set by the second constructor and by
	 * initial, and read by ensureHttpSystem, getPushPairBasicInfo, the HA helpers that take no
	 * server argument and the pairing methods when they must acquire a session. It stays null
	 * after the one-argument constructor until initial runs.
	 */
	private QCL_Server mServer = null;
	/**
	 * Status of the most recent call, shared by every method of this instance. Two calls running
	 * at once on one instance overwrite each other's value, so read it only for one call at a
	 * time.
	 *
	 * Outcome of the most recent int method; every one of them writes it before returning.
	 *
	 * Holds only the status of the most recent call, because every int method writes it. Each int
	 * method resets it to -1 first, so a value left by an earlier call never leaks into the
	 * return.
	 */
	private int mRet = 0;	
	/**
	 * Text status of the last login attempt: "1", "0", "-1", or the NAS system status once a
	 * system is open. It is only written in this class; login stores loginWithSystem's result here
	 * and loginTwoStepVerification sets it in its catch branches and after a successful open.
	 */
	private String statusRequest = "0";
	/**
	 * Application context. It is used to build the ResultController and servers, to read string
	 * resources for backup job text and to size strings for app sizes.
	 */
	private Context mContext;
	/**
	 * Set as a side effect of ensureHttpSystem whenever mHttpSystem had to be opened.
	 *
	 * Returned by getHttpServer when looking up or creating a server fails.
	 */
	protected QtsHttpServer mHttpServer = null;
	/**
	 * Only the system-status, sleep and locate methods open this lazily when it is null. Every
	 * other method uses it as it stands, so if it was never opened the NullPointerException lands
	 * in the catch and the call returns -1.
	 *
	 * Every wrapper calls through this. If it is null, each call fails inside its try and returns
	 * null or false.
	 */
	private IQtsHttpSystem mHttpSystem = null;
	/**
	 * HA interface opened by initHAStation after an HA-station login. It is dropped by
	 * checkHASession when no session sid is available. Its presence also triggers the session
	 * reset in the locate-NAS methods.
	 */
	private IHAInterface mHAStation = null;
	/**
	 * Starts true and is read only in onSystemLoginFinished. For a login outcome other than 81 or
	 * 49, true gives error code 2 and false gives code 3.
	 */
	private boolean bCheckMac0TwoStep = true;
	/**
	 * Last HA status fetched by getHAStatus. isCurrentNodeUsingCIP reuses it and fetches a new one
	 * only when it is null, so it can be older than the cluster's current state.
	 */
	private ha_status mHaStatus = null;
	
	/**
	 * Leaves mServer null, so getServerUniqueId returns "" and ensureHttpSystem cannot open a
	 * system until initial runs or the two-argument constructor is used.
	 */
	public ManagerAPI(Context context) {
		mContext = context;
		mResultController = new ResultController(mContext);
	}

	/**
	 * Chains to the one-argument constructor first so mContext and mResultController exist before
	 * the server is set. ensureHttpSystem's result is ignored here; if nothing is stored for the
	 * server, mHttpSystem stays null and later wrappers fall back to their failure values.
	 */
	public ManagerAPI(Context context, QCL_Server server) {
		this(context);
		mServer = server;
		// A screen's own ManagerAPI works over the server's logged-in system (the privilege screens build theirs so).
		ensureHttpSystem("ManagerAPI");
	}

	/**
	 * Replaces every "+" with "%20", so "a+b+c" becomes "a%20b%20c". Text without "+" is returned
	 * unchanged. A null argument throws a NullPointerException, since no null check comes before
	 * contains.
	 */
	public static String replaceBlank(String str) {
		if (str.contains("+")) {
			str = str.replace("+", "%20");
		}
		return str;
	}
	
	/**
	 * Builds an HttpRequestSSLUtil for the given ID and auto-register flag and lets it configure
	 * the connection. Any exception is printed and logged and then swallowed, so the connection is
	 * simply left as it was.
	 */
	@Deprecated
	public static void setConnectionInfo(HttpsURLConnection httpsURLConnection, String qnapId, boolean autoRegister, Context mContext) {
		HttpRequestSSLUtil httpRequestSSLUtil = null;
		try {
			DebugLog.log(" 0205 setConnectionHostnameVerifier called");
			httpRequestSSLUtil = new HttpRequestSSLUtil(mContext, qnapId, autoRegister);
			httpRequestSSLUtil.setConnectionInfo(httpsURLConnection);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(e);	
		}
	}
	
	/**
	 * Same as setConnectionInfo but with an empty ID, auto-register on and verifier state 0 set
	 * before the connection is configured. Failures are swallowed the same way.
	 */
	@Deprecated
	public static void setConnectionPass(HttpsURLConnection httpsURLConnection, Context mContext) {
		HttpRequestSSLUtil httpRequestSSLUtil = null;
		try {
			httpRequestSSLUtil = new HttpRequestSSLUtil(mContext, "", true);
			httpRequestSSLUtil.setVerifierState(0);
			httpRequestSSLUtil.setConnectionInfo(httpsURLConnection);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(e);	
		}
	}    
	
	/**
	 * Loads the server record for the unique ID, then tries to open a system on the server stored
	 * in HttpSystemManager for that ID. It returns true whenever mHttpSystem is non-null
	 * afterwards, which includes a system left from an earlier call if this lookup throws. On
	 * false it registers this instance as the authentication API of the session manager singleton,
	 * with redirects supported and no login status listener.
	 */
	public boolean initial(Context context, String serverUniqueID) {

		mContext = context;
		QBW_ServerController serverController = new QBW_ServerController(mContext);
		mServer = serverController.getServer(serverUniqueID);
		HttpSystemManager httpSystemManager = HttpSystemManager.getSingletonObject();
		try {
			this.mHttpServer = httpSystemManager.checkQtsHttpServer(serverUniqueID);
			if (this.mHttpServer != null) {
				// openSystem's result is cast to QtsHttpSystem; a failing cast or lookup lands in
				// the catch below and leaves mHttpSystem as it was.
				mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
		} 

		if (mHttpSystem != null) {
			return true;
		}
		else {
			if(mHttpSystem == null){
				try {
					// The session manager builder takes this object as its authentication API; a
					// failure while building or initialising is only logged, and false is still
					// returned.
					QBW_SessionManager.getSingletonObject().init(new QBW_SessionManagerConfiguration.Builder(mContext)
							.setAuthenticationAPI(this)
							.seLoginStatusListener(null)
							.setSupportRedirect(true)
							.build());
				}
				catch (Exception e) {
					DebugLog.log(TAG + e);
				}

			}
			return false;
		}
	}
	
	/**
	 * Uses this instance's server if it has one, otherwise the one stored in HttpSystemManager. It
	 * logs that server in as the HA station with a fresh cancel controller and then opens the HA
	 * interface. Any failure, including a null server, is logged. The result reports whether
	 * mHAStation is non-null, so a station opened by an earlier call still gives true.
	 */
	public boolean initHAStation(Context context, String serverUniqueID) {
		try {
			HttpSystemManager httpSystemManager = HttpSystemManager.getSingletonObject();
			if (this.mHttpServer == null) {
				this.mHttpServer = httpSystemManager.checkQtsHttpServer(serverUniqueID);
			}
			this.mHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_HA_STATION, new QtsHttpCancelController());		
			mHAStation = this.mHttpServer.openHAStation();
		}
		catch (Exception e) {
			DebugLog.log(e);
		} 
		
		if (mHAStation != null) {
			return true;
		}
		else {
			return false;
		}	
	}
	
	/**
	 * Rebinds mHttpServer and mHttpSystem to the server stored for the session's server. A null
	 * session or a session without a server returns false without touching the fields. Several
	 * wrappers call this only to rebind, logging its result. A lookup that throws keeps the
	 * previous system, and the result then reflects that system.
	 */
	public boolean checkApiSessionExist(QCL_Session mSession) {
		if (mSession == null || mSession.getServer() == null) {
			return false;
		}
		try {
			DebugLog.log("newSession = " + ManagerHelper.checkSessionExist(mSession.getServer()));
			HttpSystemManager httpSystemManager = HttpSystemManager.getSingletonObject();
			this.mHttpServer = httpSystemManager.checkQtsHttpServer(mSession.getServer().getUniqueID());
			mHttpSystem = (QtsHttpSystem) this.mHttpServer.openSystem();
		}
		catch (Exception e) {
			DebugLog.log(e);
		}

		if (mHttpSystem != null) {
			return true;
		}
		else {
			return false;
		}
	}	
	
	/**
	 * Returns "" rather than null when no server record is set, so callers can pass the result
	 * straight to string comparisons.
	 */
	public String getServerUniqueId() {
		if (mServer != null) {
			return mServer.getUniqueID();
		} else {
			return "";
		}
	}	
	
	/**
	 * Exposes the shared system object; it is null until a login or one of the rebinding paths has
	 * opened it.
	 */
	public IQtsHttpSystem getHttpSystem(){
		return mHttpSystem;
	}
	
	/**
	 * Asks QCL_HelperUtil whether the given identity values need a fresh system info request. If
	 * so, it refreshes system info on mHttpServer, which must then be non-null, and takes each of
	 * cuid, firmware, model and display model from mHttpSystem when that value is not empty. The
	 * values are reassigned only in this method's parameters and logged.
	 */
	public void updateFirmwareInfo(String cuid, String modelName, String firmwareVersion, String DisPlayModelName) {
		DebugLog.log("before refreshSystemInfo modelName = " + modelName);
		if (QCL_HelperUtil.needCallSysinfoReq(cuid, modelName, firmwareVersion, DisPlayModelName)) {
			mHttpServer.refreshSystemInfo("", new QtsHttpCancelController());
			if (mHttpSystem != null) {
				if (!TextUtils.isEmpty(mHttpSystem.getCuid())) {
					cuid = mHttpSystem.getCuid();
				}
				if (!TextUtils.isEmpty(mHttpSystem.getFWversion())) {
					firmwareVersion = mHttpSystem.getFWversion();
				}
				if (!TextUtils.isEmpty(mHttpSystem.getModelName())) {
					modelName = mHttpSystem.getModelName();
				}
				if (!TextUtils.isEmpty(mHttpSystem.getDisPlayModelName())) {
					DisPlayModelName = mHttpSystem.getDisPlayModelName();
				}
				DebugLog.log("after refreshSystemInfo modelName = " + modelName);
			}
			
		}	
	}	
	
	/**
	 * Logs in on mHttpServer and returns a text status. Login method 2 goes through
	 * loginSystemWithQnapId; otherwise the QNE or system station is chosen by isQne. After a clean
	 * login the result is "1", and once the system is open it becomes the NAS system status:
	 * status 1 gives "1" with error code 81, status 0 gives "0" with code 3. Each recognised
	 * exception sets its own error code on the controller and usually "0". Callers continue only
	 * on code 81.
	 */
	private String loginWithSystem(QCL_IPInfoItem connectItem, QCL_Server server, String serverName, String serverPort, int connectionType, boolean checkMac0TwoStep, boolean isQne, QtsHttpCancelController cancelController, HttpSystemManager httpSystemManager, QBW_CommandResultController commandResultController) {
		// Stays "-1" only for the generic QtsHttpException and Exception branches and for a
		// reset-admin exception with an unknown method.
		String isLoginRet = "-1";
		
		try {
			// Login method 2 uses a stored access token; every other method logs in with the
			// station type chosen by isQne.
			if (server.getLoginMethod() == 2) {
				loginSystemWithQnapId(server, cancelController);
			}
			else {
				if (isQne) {
					mHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_QNE, cancelController);
				}
				else {
					mHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancelController);
				}
			}

			// The server is stored in HttpSystemManager only after openSystem succeeds, so a
			// failed attempt leaves any earlier stored entry for this unique ID in place.
			mHttpSystem = mHttpServer.openSystem();
			httpSystemManager.putHttpServer(server.getUniqueID(), mHttpServer);
			isLoginRet = "1";		
		} 
		catch (QtsHttpSSLCertificateException s) {
			DebugLog.log("[Manager]---==== setRequest Get SSLCertificateException");
			// A certificate problem records the address that was tried so the caller can resume
			// there once the certificate is handled.
			commandResultController.setErrorCode(41);
			commandResultController.setLastConnectionIP(serverName);
			isLoginRet = "0";			
			DebugLog.log("[Manager]---" + s);
		}
		catch (QtsHttpForceSSLRedirectException b) {
			// A forced HTTPS redirect hands the new address, the port and the QNE flag to the
			// controller, so the caller can retry at the redirected endpoint.
			isLoginRet = "0";
			commandResultController.setErrorCode(129);
			commandResultController.setRedirectIpAddress(b.getRedirectIPAddress());
			commandResultController.setRedirectPort(b.getRedirectPort());
			commandResultController.setLastConnectionIP(serverName);	
			commandResultController.setQNE(isQne);
			DebugLog.log("[Manager]---" + b);
		}
		catch (QtsHttpServerNotExistException se) {
			isLoginRet = "0";
			DebugLog.log("[Manager]---" + se);
		}
		catch(QtsHttpPasswordExpiryException p) {
			isLoginRet = "0";
			commandResultController.setErrorCode(260);
			commandResultController.setLastConnectionIP(serverName);
			commandResultController.setLastConnectionPort(serverPort);
			commandResultController.setLastConnectIPType(connectionType);
		}		
		catch(QtsHttpForceTwoStepException te) {
			// For forced two-step and need-two-step outcomes the server's stored qtoken is
			// cleared, so the next attempt starts without a saved token.
			isLoginRet = "0";
			commandResultController.setErrorCode(134);
			commandResultController.setLastConnectIPType(connectionType);
			server.setQtoken("");
		}
		catch(QtsHttpAuthorizationFailedException e) {
			isLoginRet = "0";
			// The only call in this file passes false, so an authorization failure from login
			// yields error code 256; code 3 is used only when checkMac0TwoStep is true.
			if(checkMac0TwoStep){
				commandResultController.setErrorCode(3);
			}else{
				commandResultController.setErrorCode(256);
			}
			DebugLog.log("[Manager]---" + e);
		}
		catch(QtsHttpNeedTwoStepException te) {
			isLoginRet = "0";
			commandResultController.setErrorCode(49);
			server.setQtoken("");
			commandResultController.setLastConnectionIP(serverName);
			commandResultController.setLastConnectionPort(serverPort);
			commandResultController.setLastConnectIPType(connectionType);
			commandResultController.setLostPhone(te.getLostPhone());
			commandResultController.setEmergencyTryCount(String.valueOf(te.getEmergencyTryCount()));
			commandResultController.setEmergencyTryLimit(String.valueOf(te.getEmergencyTryLimit()));
			commandResultController.setLastConnectItem(connectItem);
			// When the exception asks for a second-factor check, the allowed methods are copied
			// into a prepare object. lostPhone 1 enables the e-mail option and lostPhone 2 enables
			// the question-and-answer option; any other value enables neither.
			if(te.isNeed2svVerify()) {
				QBW_SecurityLoginPrepare prepare = new QBW_SecurityLoginPrepare();
				prepare.need2sv = te.isNeed2svVerify();
				prepare.qrCodeEnabled = te.isQrCodeEnabled();
				prepare.approveLoginEnabled = te.isApproveEnabled();
				prepare.verifyCodeEnabled = te.isVerifyCodeEnabled();
				prepare.securityCodeEnabled = te.isSecurityCodeEnabled();
				prepare.sendEmailEnabled = te.getLostPhone() == 1;
				prepare.questionAnswerEnabled = te.getLostPhone() == 2;
				prepare.last_auth_type = te.getLast2sv();
				commandResultController.setSecurityLoginPrepare(prepare);
			}
		}
		catch (QtsHttpResetAdminException re) {
			// resetMethod 1 gives code 76 and 2 gives code 75, both with status "0". Any other
			// value logs and sets code 2 but leaves the status at "-1". In every case the last
			// address, port, type and item are stored for a follow-up request.
			switch (re.resetMethod) {
				case 1:
					commandResultController.setErrorCode(76);
					isLoginRet = "0";
					break;
				case 2:
					commandResultController.setErrorCode(75);
					isLoginRet = "0";
					break;
				default:
					DebugLog.log("QtsHttpResetAdminException with unknown resetMethod: " + re.resetMethod);
					commandResultController.setErrorCode(2);
			}
			
			commandResultController.setLastConnectionIP(serverName);
			commandResultController.setLastConnectionPort(serverPort);
			commandResultController.setLastConnectIPType(connectionType);
			commandResultController.setLastConnectItem(connectItem);
		}
		catch (QtsHttpQnapIdAuthorizationException e) {
			// A non-numeric token result leaves 0, which getQnapIdErrorCode maps to the default
			// code 2. For example, "-12" parses to -12 and maps to 1025.
			int accessTokeRetInt = 0;
			try {
				accessTokeRetInt = Integer.parseInt(e.getAccessTokenRet());
			} catch (NumberFormatException Nfe) {}
			DebugLog.log("accessTokeRetInt: " + accessTokeRetInt);
			mHttpSystem = null;
			commandResultController.setErrorCode(getQnapIdErrorCode(accessTokeRetInt));
			commandResultController.setGetNewIPs(false);
			// This branch returns "1" while clearing mHttpSystem, so the status check below is
			// skipped and the mapped error code stays on the controller. New addresses are not
			// fetched afterwards.
			isLoginRet = "1";
			DebugLog.log(e);
		}		
		catch (QtsHttpException e) {
			// A cancelled request reports code 6 and keeps the stored qtoken; otherwise the token
			// is cleared and code 2 is set.
			if (!commandResultController.isCancelled()) {
				if(!TextUtils.isEmpty(server.getQtoken())) {
					server.setQtoken("");
				}
				commandResultController.setErrorCode(2);
			}
			else {
				commandResultController.setErrorCode(6);
			}
			DebugLog.log("[Manager]---" + e);
		}
		catch (Exception e) {
			commandResultController.setErrorCode(2);
			DebugLog.log("[Manager]---" + e);
		}
		// Any outcome other than "1" drops the system, so the status lookup below runs only after
		// a clean login.
		if(!isLoginRet.equals("1"))
			mHttpSystem = null;

		if(mHttpSystem!= null){
			// Replaces the login result with the NAS's own status. Values other than 1 and 0 are
			// returned as their text, with no error code set here.
			int isQTSNormal = mHttpSystem.getSystemInfo().getStatus();
			isLoginRet = String.valueOf(isQTSNormal);
			if(isLoginRet.equals("1")){
				commandResultController.setErrorCode(81);				
			}else if(isLoginRet.equals("0")){
				commandResultController.setErrorCode(3);	
			}

		}
		return isLoginRet;
	}



    /**
     * Tries the server's candidate addresses in list order and returns a filled session after the
     * first address that logs in and passes every check, with error code 0. A login that fails on
     * an address returns at once, with the reason left as the controller's error code. A login
     * that succeeds but does not reach code 81, or (when no break flag or new IP is set) a NAS
     * whose cuid differs from the stored one, moves on to the next address. Cancellation is
     * checked between steps and returns whatever session is current. Any exception outside the
     * per-step handling sets code 2 unless cancelled.
     */
    @Override
    public QCL_Session login(QBW_AuthInfo authInfo, QBW_CommandResultController controller) {
        QCL_Session session = new QCL_Session();
        ArrayList<String> retryList;
        HashMap<String, String> connectedPortMap = new HashMap<String, String>();
        retryList = new ArrayList<String>();
        String sslOn = null;
        String sslOff = null;

        VlinkController1_1 vlinkController = authInfo.getVlinkController();
        QCL_Server server = authInfo.getServer();
        QBW_LoginStatusListener loginStatusListener = authInfo.getLoginStatusListener();

        int connectType;
        String connectAddr;
        String host = "";
        String protocol = "";
        sslOff = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF;
        sslOn = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON;

        // SSL is on only when the server's SSL setting is exactly "1"; any other value means plain
        // HTTP for the MAC-address lookup below.
        protocol = server.getSSL().equals("1") ? "https" : "http";
        boolean isSslOff = !server.getSSL().equals("1");//SSL Off
        try{
            server.getPort();
            DebugLog.log("[Manager]---login() IPInfoList size:" + authInfo.getIPInfoList().size());
            for (QCL_IPInfoItem IPItem : authInfo.getIPInfoList()) {
                // Cleared for every address, so a true value after the loop comes only from the
                // already-tried skip or the cuid mismatch branch.
                controller.setContinueLogin(false);
                connectedPortMap.clear();
                if (controller != null && controller.isCancelled()) {
                    return session;
                }

                // Lower-cased with Locale.ROOT so the cloud-link pseudo-address comparisons below
                // behave the same in every device locale.
                host = IPItem.getAddress().toLowerCase(Locale.ROOT);

                if (host.isEmpty()) {
                    continue;
                }

                connectType = IPItem.getConnectIPType();
                int iConnectType = IPItem.getMyQNAPcloudLinkConnectType();
                connectAddr = host;
                DebugLog.log("[Manager]---login() connectAddr:" + connectAddr);
                DebugLog.log("[Manager]---login() connectType:" + connectType);

                String port = IPItem.getPort();
                // A port below 1 falls back to the server's port; for example, item port "0" with
                // server port "8080" tries 8080. Non-numeric text throws NumberFormatException,
                // which ends the loop in the outer catch with code 2.
                if (Integer.valueOf(port) < 1) {
                    port = server.getPort();
                }

                // Items that allow more than one try skip addresses this server already tried.
                // Connect type 5 is tried again regardless, and one-try items are always tried. A
                // skip sets continueLogin so the caller knows untried work was passed over.
                if (IPItem.getOneTry() == false) {
                    if (server.isAlreadyTry(connectAddr, port) && connectType != 5) {
                        controller.setContinueLogin(true);
                        continue;
                    }
                }

                if (controller != null && controller.isCancelled()) {
                    return session;
                }
                // connection mode handed to getAllMacAddress(); non-zero when going through myQNAPcloud Link
                int linkMode = 0;
                // Both cloud-link pseudo-addresses are dialled as 127.0.0.1. Connect type 5 gives
                // link mode 6 and every other type gives 5; the mode is only passed on to
                // getAllMacAddress.
                if (connectAddr.equals("my_qnap_cloud_link") || connectAddr.equals("my_qnap_cloud_link_retry")) {
                    connectAddr = "127.0.0.1";
                    if (connectType == 5) {
                        linkMode = 6;
                    } else {
                        linkMode = 5;
                    }
                }

                int iVersion = IPItem.getMyQNAPcloudLinkVersion();

                // The port is passed in the service-name position, so an empty port suppresses the
                // UI update.
                updateLoginStatusToUI(loginStatusListener, connectAddr, port, iVersion, iConnectType);
                String cuid = "";

                if (controller != null && controller.isCancelled()) {
                    return session;
                }

                QBW_ProbeUserInfo userInfo;
                if(connectAddr.equalsIgnoreCase("127.0.0.1") && vlinkController != null
                        && vlinkController.getCloudDeviceConnectionInfo() != null){
                    vlinkController.getCloudDeviceConnectionInfo().getClientPublicIp();
                    controller.setVlinkController(vlinkController);

                }
                QCL_Server scanServer = server;
                cuid = server.getCuid();
                DebugLog.log("[Manager]---" + "==== setRequest start ==");
                HttpSystemManager hsm = HttpSystemManager.getSingletonObject();
                // createHttpServer is protected, so a subclass can change how the server object
                // for each address is built.
                mHttpServer = createHttpServer(mContext, server, connectAddr, port, vlinkController, controller);
                if (controller != null && controller.isCancelled()) {
                    return session;
                }
                controller.setLastMyQNAPcloudLinkVersion(IPItem.getMyQNAPcloudLinkVersion());
                controller.setLastMyQNAPcloudLinkConnectType(IPItem.getMyQNAPcloudLinkConnectType());
                session.setMyQNAPcloudLinkVersion(IPItem.getMyQNAPcloudLinkVersion());
                session.setMyQNAPcloudLinkConnectType(IPItem.getMyQNAPcloudLinkConnectType());
                // Wrapping the result controller lets the HTTP library see a cancel issued on the
                // controller during this address's requests.
                QtsHttpCancelController cancelController = new QtsHttpCancelController();
                cancelController.setObject(controller);

                // Login method 1 shows the security UI first. Any returned user info ends the loop
                // with code 261, keeping the item and the info on the controller so the login can
                // be resumed from it.
                if (scanServer.getLoginMethod() == 1) {
                    userInfo = showSecurityUI(mContext, scanServer, IPItem, controller);
                    if (userInfo != null) {
                        controller.setErrorCode(261);
                        controller.setLastConnectItem(IPItem);
                        controller.setProbeUserInfo(userInfo);
                        return session;
                    }
                }
                statusRequest = loginWithSystem(IPItem, server, connectAddr, port, connectType, false, IPItem.isQNELogin(), cancelController, hsm, controller);
                server.addAlreadyTryAddress(IPItem.getAddress(), port);
                connectedPortMap.put(port, port);

                if (mHttpSystem != null) {
                    // the address that answered is asked what it answers as (its HA role goes onto the item)
                    QBW_LoginHelper.checkUrlIsExist(mContext, IPItem, scanServer, 10, new QBW_CommandResultController(), true);
                    // Replaces the session: either the same object with code 769 for a passive
                    // node or a split-brain cluster, or a new empty session in every other case.
                    // Only 769 with a non-null session stops the loop here.
                    session = checkHAStatus(IPItem, controller, scanServer, session);
                    if (session != null && controller.getErrorCode() == 769) {
                         return session;
                    }
                    DebugLog.log("==== setRequest end ==");
                    // any other result moves on to the next address
                    if (controller.getErrorCode() != 81) {
                        continue;
                    }
                    // For login method 2 the bound display name is written to the stored ID
                    // record, and the NAS-reported login name replaces the server's username when
                    // it is not empty.
                    if (scanServer.getLoginMethod() == 2) {
                        String bindingQid = mHttpSystem.getSystemInfo().getBindingQid();
                        String bindingQidName =  mHttpSystem.getSystemInfo().getBindingQidName();
                        DebugLog.log("Login with Qnap Id, bindingQid: " + bindingQid +", bindingQidName: " + bindingQidName);

                        ContentValues updatedContentValues = new ContentValues();
                        updatedContentValues.put("qid_display_name", bindingQidName);
                        QCL_CloudUtil.updateQidInfoIntoDB(mContext, scanServer.getQidLoginUserId(), updatedContentValues, false);
                        String loginUser = mHttpSystem.getSystemInfo().getLoginUsername();
                        if(!TextUtils.isEmpty(loginUser)){
                            scanServer.setUsername(loginUser);
                        }
                    }

                    boolean bCheckMAC0Success = true;
                    boolean bSameNas = false;
                    // A QNE login counts as admin without asking the NAS.
                    boolean bIsAdmin = IPItem.isQNELogin() ? true : mHttpSystem.isAdmin();
                    String firmwareVersion = mHttpSystem.getFWversion();
                    String modelName = mHttpSystem.getModelName();
                    String disPlyModelName = mHttpSystem.getDisPlayModelName();
                    String nasCuid = mHttpSystem.getCuid();
                    server.setPort(port);

                    // Models whose name contains "QWU" skip the firmware floor. Otherwise the
                    // floor is 4.0.0, or 3.8.0 when SystemConfig marks a generic build without the
                    // other build flag. For example, firmware 3.9.1 is rejected under the 4.0.0
                    // floor but accepted under 3.8.0. QNE logins also skip the check.
                    if (!modelName.contains("QWU")) {
                        String validFWStartVer = "4.0.0";
                        if (!SystemConfig.isFujitsuVersion && SystemConfig.isGenericVersion) {
                            validFWStartVer = "3.8.0";
                        }

                        // A firmware below the floor logs the NAS out and returns the empty
                        // session with code 11, so no address after this one is tried.
                        if (!IPItem.isQNELogin() && ManagerHelper.compareVersion(firmwareVersion, validFWStartVer) < 0) {
                            mHttpSystem.logout();
                            if(controller != null)
                                controller.setErrorCode(11);
                            DebugLog.log("[Manager]---" + "====Login fail LOGIN_QMANAGER_FW_LIMIT===");
                            return session;
                        }
                    }

                    session = ManagerHelper.generateSession(scanServer, bIsAdmin, connectAddr, port, mHttpSystem.getSid(), firmwareVersion, mHttpSystem.getSystemInfo().getQneLoginResult());

                    // With a vlink controller its cloud connection info supplies the vlink ID, and
                    // that info must be present here; without one the server's stored ID is used.
                    if (vlinkController != null) {
                        session.setVlinkId(vlinkController.getCloudDeviceConnectionInfo().getVlinkId());
                    } else {
                        session.setVlinkId(scanServer.getVlinkId());
                    }
                    session.setMyQNAPcloudLinkVersion(IPItem.getMyQNAPcloudLinkVersion());
                    session.setMyQNAPcloudLinkConnectType(IPItem.getMyQNAPcloudLinkConnectType());

                    // An empty NAS-reported cuid falls back to the cuid on the IP item, so the
                    // same-NAS check below can still run.
                    if (TextUtils.isEmpty(nasCuid)) {
                        nasCuid = IPItem.getCuid();
                    }

                    if (!IPItem.isQNELogin())
                        updateFirmwareInfo(nasCuid, modelName, firmwareVersion, disPlyModelName);
                    DebugLog.log("isAdmin = " + Boolean.toString(bIsAdmin));

                    scanServer.getMacList();
                    // a known cuid must match the one reported by the NAS
                    if (cuid != null && !cuid.isEmpty() && !nasCuid.isEmpty()) {
                        // The check runs only when both the stored and the reported cuid are
                        // non-empty, and it ignores case: stored "ABC" and reported "abc" match.
                        // An empty stored cuid leaves bCheckMAC0Success true, so a first login is
                        // accepted.
                        if (nasCuid.equalsIgnoreCase(cuid)) {
                            scanServer.setSameNasConfirmSuccess(true);
                            bCheckMAC0Success = true;
                            bSameNas = true;
                        } else {
                            bCheckMAC0Success = false;
                        }
                    }
                    try {
                        // Admins refresh the MAC list when the cuid did not match or no list is
                        // stored. Firmware 5.0.0 or later (not QNE) reads it from the network API;
                        // older or QNE systems use getAllMacAddress with the protocol and link
                        // mode worked out above. An empty or failed result keeps the old list.
                        if (bIsAdmin && !isSkipUpdateMac0List()) {
                            if (!bCheckMAC0Success || scanServer.getMacList() == null || scanServer.getMacList().size() == 0) {
                                ArrayList<String> allMacAddress = null;
                                if (IPItem.isQNELogin() == false && ManagerHelper.compareVersion(firmwareVersion, "5.0.0") >= 0) {
                                    allMacAddress = ManagerHelper.getAllMacAddressFromNetApi(mContext, session, controller);
                                } else {
                                    allMacAddress = ManagerHelper.getAllMacAddress(session, protocol, mResultController, authInfo, isSslOff, linkMode, controller)
                                            .getAllMacAddressList();
                                }

                                if (allMacAddress != null && allMacAddress.size() > 0) {
                                    scanServer.setMacList(allMacAddress);
                                }
                            }
                        }
                    } catch (Exception ex1) {
                        DebugLog.log("update MAC list e = " + ex1);
                    }

                    // Reached with a matching cuid or no cuid check at all. A mismatch goes to the
                    // else branch.
                    if (bCheckMAC0Success) {



                        // Admins pass straight through. For other users a failed role-delegation
                        // check returns the session already generated above, with error code 40.
                        if (!isSupportLogin(bIsAdmin, controller, cancelController)){
                            return session;
                        }

                        // An empty stored cuid is filled from the NAS, so the next login runs the
                        // same-NAS check.
                        if (scanServer.getCuid() == null || scanServer.getCuid().isEmpty()) {
                            if (nasCuid != null && !nasCuid.isEmpty()) {
                                scanServer.setCuid(nasCuid);
                            }
                        }
                        session.setFirmwareVersion(firmwareVersion);
                        scanServer.setFWversoin(firmwareVersion);
                        scanServer.setModelName(modelName);
                        scanServer.setDisplayModelName(disPlyModelName);

                        // Returns the updated server object, which replaces scanServer for the
                        // remaining steps and becomes the session's server.
                        scanServer = ManagerHelper.updateSystemInfoToServer(scanServer, mHttpSystem.getSystemInfo());

                        DebugLog.log("====Login success  (bCheckMAC0Success == true)====");
                        scanServer.setLastConnectAddr(connectAddr);
                        scanServer.setLastConnectType(IPItem.getConnectIPType());
                        scanServer.setLastConnectPort(port);

                        // Clearing the tried and connect lists lets the next login start from a
                        // full list of addresses.
                        scanServer.cleanAlreadyConnectList();
                        scanServer.cleanConnectList();

                        // A display model name starting with the TAS prefix marks the server as a
                        // TV remote server. An automatically detected server on a TAS device then
                        // takes the display model name when it has no name or still has the
                        // default module name.
                        if (scanServer.getDisplayModelName().startsWith(QCL_BoxServerUtil.TAS_DEVICE)) {
                            scanServer.setTVRemoteServer(true);
                        }

                        if (scanServer.isTVRemoteByAuto() && QCL_BoxServerUtil.isTASDevice()) {
                            if (scanServer.getName().isEmpty()) {
                                scanServer.setName(scanServer.getDisplayModelName());
                            } else if (scanServer.getName().equals(QCL_BoxServerUtil.TAS_DEFAULT_MODULENAME)) {
                                scanServer.setName(scanServer.getDisplayModelName());
                            }
                        }

                        // With remember-password "1" the new qtoken is saved only when the NAS
                        // returned one, so an empty reply keeps the old token; any other value
                        // clears it.
                        if (scanServer.getDoRememberPassword().equals("1")) {
                            if (!TextUtils.isEmpty(mHttpSystem.getQtoken())) {
                                scanServer.setQtoken(mHttpSystem.getQtoken());
                            }
                        } else {
                            scanServer.setQtoken("");
                        }

                        if (session.getSSL().equals("https://")) {
                            scanServer.setHasSSLLoginPass(true);
                        }

                        // Local cloud-link logins always count as confirmed; other addresses count
                        // only if the cuid check matched above.
                        if (connectAddr.equalsIgnoreCase("127.0.0.1")) {
                            scanServer.setSameNasConfirmSuccess(true);
                        } else {
                            scanServer.setSameNasConfirmSuccess(bSameNas);
                        }

                        // Only positive ports from the cloud connection info overwrite the stored
                        // internal and external HTTP and HTTPS ports.
                        if(vlinkController != null && vlinkController.getCloudDeviceConnectionInfo() != null) {
                            if (vlinkController.getCloudDeviceConnectionInfo().getInternalPort() > 0) {
                                int internalport = vlinkController.getCloudDeviceConnectionInfo().getInternalPort();
                                scanServer.setInternalHttpPort(internalport);
                            }

                            if (vlinkController.getCloudDeviceConnectionInfo().getInternalSslPort() > 0 ) {
                                int internalsslport = vlinkController.getCloudDeviceConnectionInfo().getInternalSslPort();
                                scanServer.setInternalHttpsPort(internalsslport);
                            }
                        }

                        if(vlinkController != null && vlinkController.getCloudDeviceConnectionInfo() != null) {
                            if (vlinkController.getCloudDeviceConnectionInfo().getExternalPort() > 0) {
                                int internalport = vlinkController.getCloudDeviceConnectionInfo().getExternalPort();
                                scanServer.setExternalHttpPort(internalport);
                            }

                            if (vlinkController.getCloudDeviceConnectionInfo().getExternalSslPort() > 0 ) {
                                int internalsslport = vlinkController.getCloudDeviceConnectionInfo().getExternalSslPort();
                                scanServer.setExternalHttpsPort(internalsslport);
                            }
                        }

                        if(scanServer.getInternalHttpPort() > 0){
                            scanServer.setSystemPort(Integer.toString(scanServer.getInternalHttpPort()));
                        } else if (scanServer.getSSL().equals("0")) {
                            if ((IPItem.getConnectIPType() != 4 && IPItem.getConnectIPType() != 5 ) && !connectAddr.equalsIgnoreCase("127.0.0.1") ){
                                scanServer.setSystemPort(port);
                            } else {
                                scanServer.setSystemPort(sslOff);
                            }
                        }

                        // Same rule for the HTTPS port, applied only when SSL is "1": the internal
                        // SSL port first, else the dialled port for direct addresses, else the
                        // default HTTPS port constant.
                        if(scanServer.getInternalHttpsPort() > 0){
                            scanServer.setSystemSSLPort(Integer.toString(scanServer.getInternalHttpsPort()));
                        } else if (scanServer.getSSL().equals("1")) {
                            if ((IPItem.getConnectIPType() != 4 && IPItem.getConnectIPType() != 5) && !connectAddr.equalsIgnoreCase("127.0.0.1") ){
                                scanServer.setSystemSSLPort(port);
                            } else {
                                scanServer.setSystemSSLPort(sslOn);
                            }
                        }

                        // SSL servers are added to the certificate white list once the login is
                        // accepted.
                        if(scanServer.getSSL().equals("1")){
                            CertificateHelper.addWhiteList(scanServer.getUniqueID());
                        }

                        session.setServer(scanServer);

                        // Cancellation is checked once more before the success code, so a cancel
                        // near the end returns the filled session without code 0.
                        if (controller != null && controller.isCancelled()) {
                            return session;
                        }
                        controller.setErrorCode(0);
                        DebugLog.log("====Login SUCCESS===");
                        // Runs after code 0 is set; it stores the station login object and its
                        // status on the session, and its own failures only change that stored
                        // status.
                        generateDownloadStationV4(session,mHttpServer);
                        return session;
                    } else {
                        // A cuid mismatch sets code 12. The login stops when the controller has a
                        // break flag or a new IP; otherwise continueLogin is set and the next
                        // address is tried.
                        controller.setErrorCode(12);
                        DebugLog.log("====Login fail:MAC0 error===");
                        if (controller.getBreakFlag() == true || !controller.getNewIP().isEmpty()) {
                            return session;
                        }
                        controller.setContinueLogin(true);
                    }
                } else {
                    // Reached when loginWithSystem left no open system; the error code it set is
                    // what the caller sees.
                    return session;
                }
            }
        }catch (Exception ex){
            // A cancelled controller keeps its own code, and continueLogin is left as it was.
            if(controller != null  && !controller.isCancelled()) {
                controller.setErrorCode(2);
                controller.setContinueLogin(false);
            }
            DebugLog.log(ex);

        }
        DebugLog.log("last session : " + session);
        return session;
    }

    /**
     * Protected so a subclass can supply its own security-UI step; a non-null result makes login
     * stop with code 261.
     */
    protected QBW_ProbeUserInfo showSecurityUI(Context context, QCL_Server server, QCL_IPInfoItem ipItem ,QBW_CommandResultController controller){
        return QBW_LoginHelper.showSecurityUI(context, server, ipItem, controller);
    }

    /**
     * Needs the server's ID-login user ID and a stored access token for it. A missing user ID
     * throws QtsHttpException(""), and a missing token throws QtsHttpException("-3"). Both are the
     * base exception type, so loginWithSystem handles them in its generic branch with code 2
     * rather than in the ID-authorization branch.
     */
    private void loginSystemWithQnapId(QCL_Server server, QtsHttpCancelController controller) throws Exception{
        String qidUserId = server.getQidLoginUserId();

        if(qidUserId == null || qidUserId.isEmpty()){
            DebugLog.log("Qid Login Fail, Qid UserId null or empty");
            throw new QtsHttpException("");
        }

        String accessToken = null;
        try {
            accessToken = QnapCloud.Companion.getCredentialModel(mContext).getCredential(qidUserId)
                    .getAccessToken();
        }catch (Exception ex){
            DebugLog.log(ex);
        }

        if(accessToken == null || accessToken.isEmpty()){
            DebugLog.log("Qid Login Fail, accessToken empty");
            throw new QtsHttpException("-3");
        }

        mHttpServer.loginWithQnapId(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, accessToken, qidUserId,  controller);
    }


    /**
     * Needs mHAStation to be open already; no session check is made here. A null cluster reply
     * gives -1, otherwise the HA interface's result for that cluster is returned.
     */
    public int getCipNipAliasNameInfo(QtsHttpCancelController controller) {
        qm_qts_ha_cluster cipnip_aliasname = mHAStation.getClusterInfo(controller);
        if( null == cipnip_aliasname ){
            return -1;
        }

        return mHAStation.getCipNipInfo(cipnip_aliasname);
    }

    /**
     * Returns null when no session sid can be acquired or the HA station cannot be opened.
     * Otherwise the controller is wrapped so the cluster request can be cancelled through it.
     */
    public qm_qts_ha_cluster getHaCluster(QCL_Server server, QBW_CommandResultController controller) {
        if( ! checkHASession(server, controller) ){
            DebugLog.log("initHAStation failed");
            return null;
        }
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        cancelController.setObject(controller);
        return this.mHAStation.getClusterInfo(cancelController);
    }

    /**
     * Same session check and cancel wiring as getHaCluster, for the HA storage disk list.
     */
    public qm_ha_storage_disks getHaStorageDisks(QCL_Server server, QBW_CommandResultController controller)  {
        if( ! checkHASession(server, controller) ){
            DebugLog.log("initHAStation failed");
            return null;
        }
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        cancelController.setObject(controller);
        return this.mHAStation.getHaStorageDisks(cancelController);
    }



    /**
     * Maps each node's alias name to its server name from the single cluster's node list, e.g.
     * alias "A" on server "nas1" gives {"A": "nas1"}. A repeated alias keeps the later node. It
     * needs mHAStation open, and a null cluster reply returns null.
     */
    public HashMap<String, String> getAliasNameMapServerName(QtsHttpCancelController cancelController) {

        qm_qts_ha_cluster clusterResult = mHAStation.getClusterInfo(cancelController);
        if (clusterResult == null)
            return null;

        List<qm_qts_ha_cluster.Node> nodeList = clusterResult.single.nodes;
        HashMap<String, String> hashMap = new HashMap<>();
        for (qm_qts_ha_cluster.Node node : nodeList) {
            hashMap.put(node.aliasName , node.serverName);
        }
        return hashMap;
    }

    /**
     * Records the item's HA role and host name for the server, then decides whether login may go
     * on. An active node opens the HA station and reads its status: a node outside a cluster loses
     * its role and gets an empty session, a split-brain state sets code 769 and returns the given
     * session, and any other state gets an empty session. A passive node gets 769 at once. A null
     * item returns the given session unchanged.
     */
    private QCL_Session checkHAStatus(QCL_IPInfoItem ipInfoItem, QBW_CommandResultController container, QCL_Server bindingServer, QCL_Session session) {

        if (ipInfoItem != null) {
            HaStatusManager.getInstance().setHaAsRole(bindingServer.getUniqueID(), ipInfoItem.getHAasRole());
            HaStatusManager.getInstance().setHaHostName(bindingServer.getUniqueID(), ipInfoItem.getHostName());

            if (QCL_HA_Status.HA_AS_ROLE.ACTIVE.getValue().equals(ipInfoItem.getHAasRole())) {
                // A failed HA station open ends the check with an empty session and no error code.
                boolean initHAStationResult = initHAStation(mContext, bindingServer.getUniqueID());
                if (initHAStationResult) {                //QTS HA Code integration
                    // check each node's status (only if node was in Cluster)
                    ha_status managementInfo = getHAStatus(bindingServer, new QtsHttpCancelController());
                    if (managementInfo == null) {
                        DebugLog.log("getHAStatus returned null");
                        return new QCL_Session();
                    }
                    // The normalised status is written back into the reply object, which
                    // getHAStatus also keeps in mHaStatus.
                    managementInfo.single.status = managementInfo.single.status == null ? "" : managementInfo.single.status;

                    // A node outside a cluster loses its HA role; a node in a split-brain cluster is rejected.
                    if (managementInfo.single.cluster == false) {
                        HaStatusManager.getInstance().setHaAsRole(bindingServer.getUniqueID(), "");
                        return new QCL_Session();
                    } else {
                        // Any of the three split-brain states blocks the login with code 769;
                        // every other cluster state lets the caller continue.
                        if(QCL_HA_Status.HA_STATUS.SPLIT_BRAIN.getValue().equals(managementInfo.single.status)
                                || QCL_HA_Status.HA_STATUS.SPLIT_BRAIN_FAILED.getValue().equals(managementInfo.single.status)
                                || QCL_HA_Status.HA_STATUS.SPLITTING_BRAIN.getValue().equals(managementInfo.single.status)) {
                            container.setErrorCode(769);
                            return session;
                        } else {
                            return new QCL_Session();
                        }
                    }
                } else {
                    DebugLog.log("initHAStationResult = " + initHAStationResult);
                    return new QCL_Session();
                }
            } else if (QCL_HA_Status.HA_AS_ROLE.PASSIVE.getValue().equals(ipInfoItem.getHAasRole())) {
                // A passive node blocks the login with 769 without opening the HA station.
                container.setErrorCode(769);
                return session;
            }
            // Any other role, including an empty one, returns an empty session with no error code.
            return new QCL_Session();
        } else {
            return session;
        }
    }

    /**
     * Opens the HA station when none is open and returns null if that fails. Every reply, null
     * included, replaces mHaStatus.
     */
    public ha_status getHAStatus(QCL_Server server, QtsHttpCancelController httpCancelController) {
        if (mHAStation == null)
            initHAStation(mContext, server.getUniqueID());

        if (mHAStation == null)
            return null;

        mHaStatus = mHAStation.getHAStatus(httpCancelController);
        return mHaStatus;
    }

    //===============   HA_Function Start   =====================
    public HAInfo getHaInfo(QCL_Server server, QBW_CommandResultController cancelController) {
        // Returns null when no session sid or HA station is available; otherwise asks for HA info
        // with a cancel controller tied to the caller's controller.
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return null;
        }

        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        HAInfo result = mHAStation.getHaInfo(qtsHttpCancelController);

        return result;
    }

    /**
     * Asks the session manager for a session, which may run a login through this instance. An
     * empty sid drops any open HA station and returns false. Otherwise the station is opened if
     * needed, and the result tells whether one is open.
     */
    private boolean checkHASession(QCL_Server server, QBW_CommandResultController cancelController) {
        QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSession(server, cancelController);
        if(TextUtils.isEmpty(session.getSid())) {
            mHAStation = null; //Clear the station when no session was acquired.
            return false;
        }

        if(mHAStation == null) {
            initHAStation(mContext, server.getUniqueID());
        }

        return (mHAStation != null);
    }

    /**
     * Requires mHttpSystem to be open and to be a QtsHttpSystem; otherwise the cast or call throws
     * to the caller, since nothing is caught here.
     */
    public String getSessionHostName() {
        QtsHttpSystem sys = (QtsHttpSystem) mHttpSystem;
        return sys.getSessionHostName();
    }

    /**
     * True only when a session and HA station exist, the status reply is non-null and the single
     * node reports cluster true. The status fetched here also updates mHaStatus.
     */
    public boolean isHAEnabled(QCL_Server server, QBW_CommandResultController cancelController) {
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return false;
        }

        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        ha_status haStatus = getHAStatus(server, qtsHttpCancelController);
        return haStatus != null && haStatus.single.cluster;
    }


    /**
     * Returns -1 when no session, no HA station or no reply is available; otherwise the reply's
     * errorCode is returned on every path. The branches differ only in logging: 0 is silent,
     * values from 9000000000 up are logged as errors, and anything else is logged as unknown. For
     * example, 9000000012 is logged as an error and returned.
     */
    public long rebootHACluster(QCL_Server server, QBW_CommandResultController cancelController) {
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return -1;
        }

        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        HADefaultResponse response = mHAStation.rebootCluster(qtsHttpCancelController);

        if (response == null) return -1;

        if (response.errorCode == 0) {
            return response.errorCode;
        } else if (response.errorCode >= 9000000000L) {
            DebugLog.log("rebootHACluster error code : "+response.errorCode+", message : "+response.errorMessage);
            return response.errorCode;
        }
        DebugLog.log("rebootHACluster unknown error code : "+response.errorCode+", message : "+response.errorMessage);
        return response.errorCode;
    }


    /**
     * Same session checks, return values and log split as rebootHACluster, for a cluster shutdown.
     */
    public long shutdownHACluster(QCL_Server server, QBW_CommandResultController cancelController) {
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return -1;
        }
        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        HADefaultResponse response = mHAStation.shutdownCluster(qtsHttpCancelController);

        if (response == null) return -1;

        if (response.errorCode == 0) {
            return response.errorCode;
        } else if (response.errorCode >= 9000000000L) {
            DebugLog.log("shutdownHACluster error code : "+response.errorCode+", message : "+response.errorMessage);
            return response.errorCode;
        }
        DebugLog.log("shutdownHACluster unknown error code : "+response.errorCode+", message : "+response.errorMessage);
        return response.errorCode;
    }

    /**
     * Indexes the HA package list by package name; a repeated name keeps the later entry. Returns
     * null when no session or station exists or the list reply is null.
     */
    public Map<String, HAQpkg> getHAQpkgMap(QCL_Server server, QBW_CommandResultController cancelController) {
        if (!checkHASession(server, cancelController)) {
            DebugLog.log("initHAStation failed");
            return null;
        }

        QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
        qtsHttpCancelController.setObject(cancelController);

        List<HAQpkg> list = mHAStation.getHaQpkgList(qtsHttpCancelController);

        if(list == null) return null;

        Map<String, HAQpkg> map = new HashMap<String, HAQpkg>();

        for(HAQpkg item : list) {
            map.put(item.name, item);
        }

        return map;
    }

    /**
     * update login status to UI
     * @param listener listener
     * @param addr login address
     * @param serviceName service name, must not be empty
     * @param connectVersion cloud link connect version
     * @param connectType cloud link connect type
     */
	private void updateLoginStatusToUI(QBW_LoginStatusListener listener, String addr, String serviceName, int connectVersion, int connectType) {

		if (listener == null || TextUtils.isEmpty(addr) || TextUtils.isEmpty(serviceName)) {
			return;
		}
		try {
			if (listener != null) {

				if (addr.equalsIgnoreCase("my_qnap_cloud_link") || addr.equalsIgnoreCase("my_qnap_cloud_link_retry") || addr.equalsIgnoreCase("127.0.0.1")) {
					addr = QCL_CloudLinkUtil.getConnectTypeDisplayString(connectVersion, connectType);
				}

				DebugLog.log("0916 ------------------------------");
				DebugLog.log("0916 addr : " + addr);
				DebugLog.log("0916 connectVersion : " + connectVersion);
				DebugLog.log("0916 connectType : " + connectType);

				serviceName = QCL_BoxServerUtil.transferHostNameToIP(addr);
				DebugLog.log("0916 display : " + serviceName);

				listener.notifyConnectionTypeChange(serviceName);
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}

    /**
     * Returns the text form of one Math.random() value, for example "0.4217...", always in the
     * range [0, 1).
     */
    private String getMathRandom() {
        Double rep = Double.valueOf(Math.random());
        return Double.toString(rep);
    }

    /**
     * Chooses the check by server kind: host type 32 checks the OAuth access token, a wake-up
     * device or host type 16 counts as verified when the group list request returns non-null, and
     * everything else verifies the sid. A null session returns false; a session without a server
     * throws.
     */
    @Override
    public boolean verify(QCL_Session session, QBW_CommandResultController cancelController) {
        DebugLog.log("[ManagerAPI]----verify()");

        if(session == null) return false;

        if (session.getServer().isThisHostType(32L)) {    //SERVER_BRIDGE
            return QBW_LoginHelper.isOauthAccessTokenVailid(mContext, session, cancelController);
        } else if (QuWakeUpCommonFunction.isQuWakeUpDevice(session.getServer()) || session.getServer().isThisHostType(16L)) {  //QuWakeUp
            return (quwakeupGroupGetGroupList() != null);
        } else {
            return ManagerHelper.checkQtsSidIsVerify(mContext, session, cancelController);
        }
    }

    /**
     * Returns the NAS system information, or null if the request throws or no system is open. The
     * session argument is not used; the controller only feeds cancellation.
     */
    public SystemInformation getSysInfo(QBW_CommandResultController container, QCL_Session session) {
        SystemInformation systemInformation = null;
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            systemInformation = mHttpSystem.getSysInfo(qtsHttpCancelController);

            DebugLog.log("systemInformation = " + systemInformation);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return systemInformation;
    }

    /**
     * Same pattern as getSysInfo for current system usage: null on any failure, cancellation
     * through the container.
     */
    public SystemUsage getSystemUsage(QBW_CommandResultController container, QCL_Session session) {
        SystemUsage sysUsage = null;

        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            sysUsage = mHttpSystem.getSystemUsage(qtsHttpCancelController);
            DebugLog.log("sysUsage = " + sysUsage);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return sysUsage;
    }

    /**
     * Same pattern for system uptime; null on failure.
     */
    public SYSSystemUptime getSysInfoUptime(QBW_CommandResultController container, QCL_Session session) {
        SYSSystemUptime uptime = null;
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            uptime = mHttpSystem.getSystemUptime(qtsHttpCancelController);
            DebugLog.log("uptime = " + uptime);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return uptime;
    }


    /**
     * Same pattern for the health summary; null on failure.
     */
    public SysHealthInfo getSystemHealth(QBW_CommandResultController container, QCL_Session session) {
        SysHealthInfo systemHealth = null;
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            systemHealth = mHttpSystem.getSystemHealth(qtsHttpCancelController);
            DebugLog.log("systemHealth = " + systemHealth);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return systemHealth;
    }

    /**
     * Returns the disk model limit info, or null when the request throws.
     */
    public SYSDiskModelLimitInfo getDiskModelLimitInfo(QBW_CommandResultController container){
        SYSDiskModelLimitInfo sysDisk = null;
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            sysDisk = mHttpSystem.getDiskModelLimitInfo(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return sysDisk;
    }

    /**
     * Starts from an empty list, so a thrown request returns an empty list rather than null. A
     * null from the library is passed through unchanged.
     */
    public ArrayList<DiskInfo> getDiskHealth(QBW_CommandResultController container, QCL_Session session) {

        ArrayList<DiskInfo> diskInfos = new ArrayList<DiskInfo>();

        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            diskInfos = mHttpSystem.getAllHDDData(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return diskInfos;
    }


    /**
     * The returned list holds whatever the listener has added by the time
     * ResultController.getBandwidthInformation returns. Each callback with a non-null result
     * appends every entry of its interface list.
     */
    public ArrayList<BandwidthInfo> getBandwidthInformation(QBW_CommandResultController container, QCL_Session session) {

        // Bandwidth usage
        final ArrayList<BandwidthInfo> bandwidthInfoArrayList = new ArrayList<BandwidthInfo>();

        if (mResultController != null) {
            ResultEventObjectListener listener = new ResultEventObjectListener() {

                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersNetworkUtilization entry = (XMLGettersSettersNetworkUtilization) object;
                        int total = entry.getEthList().size();
                        for (int i = 0; i < total; i++) {
                            bandwidthInfoArrayList.add(entry.getEthList().get(i));
                        }
                    }
                }
            };
            mResultController.getBandwidthInformation(session, listener, container);
        }

        return bandwidthInfoArrayList;
    }
    /**
     * Bandwidth through the QSM 4.0 request; an empty list when it throws, otherwise the library's
     * list as returned.
     */
    public ArrayList<BandwidthInfo> getQSM40BandwidthInformation(QBW_CommandResultController container, QCL_Session session) {

        // Bandwidth usage
        ArrayList<BandwidthInfo> bandwidthInfoArrayList = new ArrayList<BandwidthInfo>();

        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            bandwidthInfoArrayList = mHttpSystem.getBandwidthUsageQSM40(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return bandwidthInfoArrayList;
    }

    /**
     * Bandwidth through the request that getBandwidthUsage sends; an empty list when it throws.
     */
    public ArrayList<BandwidthInfo> getBandwidthUsageFW433(QBW_CommandResultController container, QCL_Session session) {
        // Bandwidth usage
        ArrayList<BandwidthInfo> bandwidthInfoArrayList = new ArrayList<BandwidthInfo>();
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            bandwidthInfoArrayList = mHttpSystem.getBandwidthUsage(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return bandwidthInfoArrayList;
    }

    /**
     * A failed request returns a new, default DiskUsageInfoAll rather than null.
     */
    public DiskUsageInfoAll getDiskUsageAll(QBW_CommandResultController container, QCL_Session session) {
        DiskUsageInfoAll diskUsageInfoAll = new DiskUsageInfoAll();

        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            diskUsageInfoAll = mHttpSystem.getAllDiskUsage(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return diskUsageInfoAll;
    }


    /**
     * A failed request returns a new, default HardwareInfo rather than null.
     */
    public HardwareInfo getHardwareInfo(QBW_CommandResultController container, QCL_Session session){

        HardwareInfo hardwareInfo = new HardwareInfo();
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            qtsHttpCancelController.setObject(container);
            hardwareInfo = mHttpSystem.getHardwareInfo(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return hardwareInfo;
    }

    /**
     * checkSessionExist is called only for its side effect. The container is not attached to the
     * cancel controller, so cancelling it does not stop this request; a failure returns an empty
     * task list.
     */
    public BackupStationTaskList getBackupStationNasToNasAndRsyncInfo(QBW_CommandResultController container, QCL_Session session) {
        BackupStationTaskList backupTaskList = new BackupStationTaskList();
        try {
            ManagerHelper.checkSessionExist(session.getServer());
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            backupTaskList = mHttpSystem.getBackupNasToNasAndRsyncTaskList(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return backupTaskList;
    }

    /**
     * RTRR backup tasks; an empty list object on failure, and the container is not wired for
     * cancellation.
     */
    public BackupStationTaskList getBackupStationRTRRInfo(QBW_CommandResultController container, QCL_Session session) {
        BackupStationTaskList backupTaskList = new BackupStationTaskList();
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            backupTaskList = mHttpSystem.getBackupRTRRTaskList(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return backupTaskList;
    }

    /**
     * External-drive backup tasks; same fallback and cancellation behaviour as the RTRR variant.
     */
    public BackupStationTaskList getBackupStationExtDriveInfo(QBW_CommandResultController container, QCL_Session session) {
        BackupStationTaskList backupTaskList = new BackupStationTaskList();
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            backupTaskList = mHttpSystem.getBackupExtDriveTaskList(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return backupTaskList;
    }

    /**
     * Returns null on failure, unlike the backup task methods, which return empty objects.
     */
    public ArrayList<SYSCPUUsageInfo> getCPUUsageList(QCL_Session session){
        try {
            QtsHttpCancelController qtsHttpCancelController = new QtsHttpCancelController();
            return mHttpSystem.getCPUUsage(qtsHttpCancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    //----------------- start push notification pairing --------------------
    public GCMServiceData getServerCreatePairStatus(QBW_CommandResultController container, QCL_Session session) {
        // A missing or empty sid makes it acquire a session for mServer first. The one-element
        // array lets the listener write into the result. Status 0 means the NAS reports push
        // support and -1 means it does not; if the listener never runs, a default GCMServiceData
        // is returned.
        if( session == null || session.getSid() == null || session.getSid().length() == 0 ){
            session = QBW_SessionManager.getSingletonObject().acquireSession(mServer, container);
        }
        final GCMServiceData[] serData = new GCMServiceData[1];
        serData[0] = new GCMServiceData();
        if (mResultController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {
                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersPushNotification entry = (XMLGettersSettersPushNotification) object;
                        if(entry.isPushNotificationSupport()){
                            serData[0].setStatus(0);
                        }else{
                            serData[0].setStatus(-1);
                        }
                        serData[0].setPairIDList(entry.getPairIDList());
                        serData[0].setValueReturn(entry.getValueReturn());
                    }
                }
            };
            mResultController.getServerCreatePairStatus(session, resultEventObjectListener, container);
        }
        return serData[0];
    }

    /**
     * Uses the given session when it has a sid, otherwise one acquired for mServer. Only the pair
     * ID from the reply is copied into the returned object, which stays default if no reply
     * arrives.
     */
    public GCMServiceData createPNPair(QBW_CommandResultController container, QCL_Session session, String serverUniqueID ,String deviceTokenID, String serviceType, String appVersion,
                                String platform, String userName, String deviceID, String qid, String appName, String enable) {
        QCL_Session mSession = null;
        if( session == null || session.getSid() == null || session.getSid().length() == 0 ){
            mSession = QBW_SessionManager.getSingletonObject().acquireSession(mServer, container);
        }else{
            mSession = session;
        }
        final GCMServiceData[] serData = new GCMServiceData[1];
        serData[0] = new GCMServiceData();
        if (mResultController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {
                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersPushNotification entry = (XMLGettersSettersPushNotification) object;
                        serData[0].setPairID(entry.getPairID());
                    }
                }
            };
            mResultController.createPNPair(mSession, resultEventObjectListener, container, serverUniqueID, deviceTokenID, serviceType, appVersion,
                    platform,  userName,  deviceID,  qid,  appName,  enable);
        }
        return serData[0];
    }

    /**
     * Same session choice as createPNPair. The reply's support flag becomes status 0 or -1, and
     * the return value and error code are copied as well.
     */
    public GCMServiceData updatePNPair(QBW_CommandResultController container, QCL_Session session, String serverUniqueID, String pairID, String deviceTokenID, String serviceType, String appVersion,
                                       String platform, String userName, String deviceID, String qid, String appName, String enable) {
        QCL_Session mSession = null;
        if( session == null || session.getSid() == null || session.getSid().length() == 0 ){
            mSession = QBW_SessionManager.getSingletonObject().acquireSession(mServer, container);
        }else{
            mSession = session;
        }
        final GCMServiceData[] serData = new GCMServiceData[1];
        serData[0] = new GCMServiceData();
        if (mResultController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {
                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersPushNotification entry = (XMLGettersSettersPushNotification) object;
                        if(entry.isPushNotificationSupport()){
                            serData[0].setStatus(0);
                        }else{
                            serData[0].setStatus(-1);
                        }
                        serData[0].setValueReturn(entry.getValueReturn());
                        serData[0].setErrorCode(entry.getError_code());
                    }
                }
            };
            mResultController.updatePNPair(mSession, resultEventObjectListener, container, serverUniqueID, pairID ,deviceTokenID, serviceType, appVersion,
                    platform,  userName,  deviceID,  qid,  appName,  enable);
        }
        return serData[0];
    }
    /**
     * Fills status, the pair ID list, the return value and the error code from the reply, in the
     * same way as getServerCreatePairStatus.
     */
    public GCMServiceData queryPNPair(QBW_CommandResultController container, QCL_Session session, String pairID){
        if( session == null || session.getSid() == null || session.getSid().length() == 0 ){
            session = QBW_SessionManager.getSingletonObject().acquireSession(mServer, container);
        }
        final GCMServiceData[] serData = new GCMServiceData[1];
        serData[0] = new GCMServiceData();
        if (mResultController != null) {
            ResultEventObjectListener resultEventObjectListener = new ResultEventObjectListener() {
                @Override
                public void executeFinished(int statusCode, Object object) {
                    if (object != null) {
                        XMLGettersSettersPushNotification entry = (XMLGettersSettersPushNotification) object;
                        if(entry.isPushNotificationSupport()){
                            serData[0].setStatus(0);
                        }else{
                            serData[0].setStatus(-1);
                        }
                        serData[0].setPairIDList(entry.getPairIDList());
                        serData[0].setValueReturn(entry.getValueReturn());
                        serData[0].setErrorCode(entry.getError_code());
                    }
                }
            };
            mResultController.queryPNPair(session, resultEventObjectListener, container, pairID);
        }
        return serData[0];
    }



    /**
     * A session is acquired for the server being deleted, not for mServer, when the given one has
     * no sid. The listener reads nothing from the reply, and 0 is returned whenever the method
     * returns normally.
     */
    public int deleteServerPair(QBW_CommandResultController controller, QCL_Session qcl_session, final QCL_Server deleteServer, String deleteHAName){
        if(qcl_session == null || qcl_session.getSid() == null || qcl_session.getSid().length() == 0){
            qcl_session = QBW_SessionManager.getSingletonObject().acquireSession(deleteServer, controller);
        }
        if (mResultController != null) {
            ResultEventObjectListener event = new ResultEventObjectListener() {
                @Override
                public void executeFinished(int i, Object o) {
                    if(o != null){
                        XMLGettersSettersPushNotification pushNotification = (XMLGettersSettersPushNotification)o;
                    }
                }
            };
            mResultController.deletePNPair(qcl_session, event, controller, deleteHAName);
        }
        return 0;
    }

    /**
     * Builds a fresh server at the last address and port held by the controller. An extra-info
     * flag set to false sends the password-less mail; a missing or true flag sends the two-step
     * emergency mail. Returns 1 when sent (the flag is then removed), -1 when the mail service is
     * disabled and 0 for any other failure.
     */
    @Override
    public int sendSecurityCodeByMail(QCL_Server server, QBW_CommandResultController controller) {
        String lastConnectionIP = controller.getLastConnectionIP();
        String lastConnectionPort = controller.getLastConnectionPort();
        int retVal = 0;
            try {
                HttpSystemManager.getSingletonObject();
                mHttpServer = createHttpServer(mContext, server, lastConnectionIP, lastConnectionPort, controller.getVlinkController(), controller);

                Object obj = controller.getExtraInfo("send security code email with password");
                QtsHttpCancelController cc = new QtsHttpCancelController();
                cc.setObject(controller);
                if(obj != null && ((boolean)(Boolean) obj) == false)
                    mHttpServer.sendPasswordLessMail(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                else
                    mHttpServer.send2StepEmergencyMail(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                controller.removeExtraInfo("send security code email with password");
                retVal = 1;
            } catch (QtsHttp2StepMailFailedToSendException e) {
                DebugLog.log(e);
            } catch (QtsHttp2StepMailFailedServiceDisabledException e){
                retVal = -1;
                DebugLog.log(e);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        DebugLog.log("sendSecurityCodeByMail result = " + retVal);
        return retVal;
    }

    /**
     * Reuses the stored server when its account matches and asks for the question in the app's
     * mapped language. The controller is not passed on, so this request cannot be cancelled
     * through it.
     */
    @Override
    public String getSecurityQuestion(QCL_Server server, QBW_CommandResultController controller) {
        String lastConnectionIP = controller.getLastConnectionIP();
        String lastConnectionPort = controller.getLastConnectionPort();
            try {
                mHttpServer = getHttpServer(server, lastConnectionIP, lastConnectionPort, controller.getVlinkController(), null);
                QtsHttpCancelController cc = new QtsHttpCancelController();
                securityQuestion = mHttpServer.get2StepSecurityQuestion(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc, ManagerHelper.securityQuestionLanguageMapping());
                DebugLog.log("getSecurityQuestion = " + securityQuestion);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        return securityQuestion;
    }

    /**
     * For host type 32 the stored system is reused when its QNE access token equals the session's;
     * only host and port are updated. Otherwise a new server is built from the session's host and
     * port, initialised from the session, opened and stored. For other servers only the host and
     * port of an open system are updated. Every failure is logged and swallowed.
     */
    @Override
    public void updateQDKServerInfo(QCL_Session session) {
        if (session != null && session.getServer()!=null && session.getServer().isThisHostType(32L)){
            try{
                String accessToken="";
                if (mHttpSystem != null &&
                        (mHttpSystem.getSystemInfo() != null
                        && mHttpSystem.getSystemInfo().getQneLoginResult() != null
                        && mHttpSystem.getSystemInfo().getQneLoginResult().getAccessToken() != null)) {
                    accessToken = mHttpSystem.getSystemInfo().getQneLoginResult().getAccessToken();
                }
                // An empty stored token equals an empty session token, so two missing tokens also
                // take the reuse path.
                if (this.mHttpServer != null && accessToken.equals(session.getOauth_accessToken())) {
                    mHttpSystem.updateHostNameAndPort(session.getServerHost(),session.getServer().isSSL(),session.getPortInt());
                    return;
                }

                mHttpServer = getHttpServer(session.getServer(), session.getServer().getHost(), session.getServer().getPort(), null, null);
                mHttpServer.initSystemQne(session);
                mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
                HttpSystemManager.getSingletonObject().putHttpServer(session.getServer().getUniqueID(), mHttpServer);
            } catch (Exception e) {
                DebugLog.log("verify: " + e);
            }
        }else{
            try {
                DebugLog.log("mHttpSystem = " + mHttpSystem);
                if (mHttpSystem != null && session != null) {
                    DebugLog.log("new session port = " + session.getPortInt());
                    mHttpSystem.updateHostNameAndPort(session.getServerHost(),session.getServer().isSSL(),session.getPortInt());
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    /**
     * Logs in again at the controller's last address with the second factor chosen by loginType,
     * then hands over to onSystemLoginFinished, which builds the session from the error code left
     * on the controller. An empty last address skips the login and goes straight to that
     * hand-over. HA blocking (769), a forced redirect and a wrong firmware version return earlier.
     */
    @Override
    public QCL_Session loginTwoStepVerification(QBW_AuthInfo authInfo, QBW_CommandResultController controller, int loginType) {
        QCL_Session retSession = new QCL_Session();
        String lastConnectionIP = controller.getLastConnectionIP();
        String lastConnectionPort = controller.getLastConnectionPort();
        QCL_IPInfoItem lastConnectItem = controller.getLastConnectItem();
        VlinkController1_1 vlinkController = controller.getVlinkController();
        QCL_Server server = authInfo.getServer();
        try {
            QtsHttpCancelController cc = new QtsHttpCancelController();
            cc.setObject(controller);
            mHttpServer = getHttpServer(server, lastConnectionIP, lastConnectionPort, vlinkController, controller);
            // With no last address nothing is sent, and onSystemLoginFinished decides from the
            // controller's current error code alone.
            if (!lastConnectionIP.isEmpty()) {
                try {
                    // 1: verify by security code, 0: verify by security answer, otherwise plain login
                    if (loginType == 1) {
                        // Code and answer logins first store the verification string on the
                        // server, then log in by two-step; any other type is a plain system login.
                        mHttpServer.set2StepVerifyString(QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE, controller.getSecurityCode());
                        mHttpServer.loginBy2Step(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                    } else if (loginType == 0){
                        mHttpServer.set2StepVerifyString(QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_ANSWER, controller.getSecurityAnswer());
                        mHttpServer.loginBy2Step(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                    } else
                        mHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);

                    // The server is stored only after the system opens, as in loginWithSystem.
                    mHttpSystem = (QtsHttpSystem)mHttpServer.openSystem();
                    HttpSystemManager httpSystemManager = HttpSystemManager.getSingletonObject();
                    httpSystemManager.putHttpServer(server.getUniqueID(), mHttpServer);

                    // A passive or split-brain HA node stops here with 769 and the given empty
                    // session.
                    retSession = checkHAStatus(lastConnectItem, controller, server, retSession);
                    if(retSession != null && controller.getErrorCode() == 769)
                    {
                        return retSession;
                    }
                } catch (QtsHttpSSLCertificateException e) {
                    mHttpSystem = null;
                    DebugLog.log("[Manager]---==== setRequest Get SSLCertificateException");
                    statusRequest = "0";
                    controller.setErrorCode(102);
                    DebugLog.log("[Manager]---" + e);
                } catch (QtsHttpForceSSLRedirectException e) {
                    controller.setErrorCode(129);
                    controller.setRedirectIpAddress(e.getRedirectIPAddress());
                    controller.setRedirectPort(e.getRedirectPort());
                    controller.setLastConnectionIP(lastConnectionIP);
                    DebugLog.log("[Manager]---" + e);
                    return retSession;
                } catch (QtsHttpServerNotExistException e) {
                    mHttpSystem = null;
                    statusRequest = "0";
                    DebugLog.log("[Manager]---" + e);
                } catch (QtsHttpAuthorizationFailedException e) {
                    mHttpSystem = null;
                    statusRequest = "0";
                    DebugLog.log("[Manager]---" + e);
                } catch (QtsHttpNeedTwoStepException e) {
                    mHttpSystem = null;
                    statusRequest = "0";
                    controller.setErrorCode(49);
                    controller.setLostPhone(e.getLostPhone());
                    controller.setEmergencyTryCount(String.valueOf(e.getEmergencyTryCount()));
                    controller.setEmergencyTryLimit(String.valueOf(e.getEmergencyTryLimit()));
                } catch (QtsHttpException e) {
                    DebugLog.log("[Manager]---QtsHttpException :" + e);
                    // A wrong firmware version returns at once with code 11 and leaves mHttpSystem
                    // as it was.
                    if(e instanceof QtsHttpWrongFirewareVersionException){
                        controller.setErrorCode(11);
                        return retSession;
                    }
                    mHttpSystem = null;
                    statusRequest = "-1";
                    controller.setErrorCode(2);
                    DebugLog.log("[Manager]---" + e);
                } catch (Exception e) {
                    mHttpSystem = null;
                    statusRequest = "-1";
                    controller.setErrorCode(2);
                    DebugLog.log("[Manager]---" + e);
                }

                // A system that is still open means login passed; status 81 is what
                // onSystemLoginFinished needs to build a session.
                if (mHttpSystem != null) {
                    controller.setErrorCode(81);
                    statusRequest = String.valueOf(mHttpSystem.getSystemInfo().getStatus());
                }
            }

            return onSystemLoginFinished(authInfo, controller);
        } catch (Exception e) {
            DebugLog.log("e = " + e);
            e.printStackTrace();
        }
        return retSession;
    }

    /**
     * Starts the security login process for the provided verification type.
     *
     * @param verifyType verification type of the security login.
     * @param server to verify.
     * @param controller
     * @return QBW_SecurityLoginInfo which contains the session information.
     */
    @Override
    public QBW_SecurityLoginInfo startSecurityLogin(int verifyType, QCL_Server server, QBW_CommandResultController controller) {
        // Null arguments give null. Otherwise a fresh server is built at the controller's last
        // address and a security login of the given type is started; any failure is logged and
        // returns null.
        if(server == null || controller == null) {
            return null;
        }
        QBW_SecurityLoginInfo loginInfo = null;
        try {
            String lastConnectionIP = controller.getLastConnectionIP();
            String lastConnectionPort = controller.getLastConnectionPort();
            VlinkController1_1 vlinkController = controller.getVlinkController();
            QtsHttpServer server1 = createHttpServer(mContext, server, lastConnectionIP, lastConnectionPort, vlinkController, controller);
            loginInfo = server1.startSecurityLogin(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, verifyType, new QtsHttpCancelController());
        } catch (Exception e) {
            DebugLog.log(e);
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * Cancels the security login process for a specific verify type.
     *
     * @param verifyType for which the operation should be canceled.
     * @param mem_logSID current security login session id.
     * @param server to verify.
     * @param controller
     * @return QBW_SecurityLoginInfo which contains the session information.
     */
    @Override
    public QBW_SecurityLoginInfo cancelSecurityLogin(int verifyType, String mem_logSID, QCL_Server server, QBW_CommandResultController controller) {
        // Same argument checks and fresh server as startSecurityLogin; it cancels the pending
        // security login identified by the session ID and returns the library's reply, or null on
        // failure.
        if(server == null || controller == null) {
            return null;
        }
        QBW_SecurityLoginInfo loginInfo = null;
        try {
            String lastConnectionIP = controller.getLastConnectionIP();
            String lastConnectionPort = controller.getLastConnectionPort();
            VlinkController1_1 vlinkController = controller.getVlinkController();
            QtsHttpServer server1 = createHttpServer(mContext, server, lastConnectionIP, lastConnectionPort, vlinkController, controller);
            loginInfo = server1.cancelSecurityLogin(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, verifyType, mem_logSID, new QtsHttpCancelController());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginInfo;
    }

    /**
     * Checks if the security login was successful.
     *
     * @param authInfo to check.
     * @param securityLoginInfo which was returned from startSecurityLogin() containing the session information.
     * @param controller
     * @return QCL_Session will contain the information of the server.
     *
     */
    @Override
    public QCL_Session loginWithSecurityLogin(QBW_AuthInfo authInfo, QBW_SecurityLoginInfo securityLoginInfo, QBW_CommandResultController controller) {
        // A null server, login info or controller returns an empty session at once. The returned
        // session carries the login info under "SECURITY_LOGIN_INFO" in both outcomes, so callers
        // can read why it failed.
        QCL_Server server = authInfo.getServer();
        QCL_Session retSession = new QCL_Session();
        if(server == null || securityLoginInfo == null || controller == null) {
            return retSession;
        }
        QtsHttpCancelController cc = new QtsHttpCancelController();
        cc.setObject(controller);
        QCL_IPInfoItem lastConnectItem = null;
        QBW_SecurityLoginInfo loginResult = null;
        try {
            String lastConnectionIP = controller.getLastConnectionIP();
            String lastConnectionPort = controller.getLastConnectionPort();
            lastConnectItem = controller.getLastConnectItem();
            VlinkController1_1 vlinkController = controller.getVlinkController();
            HttpSystemManager manager = HttpSystemManager.getSingletonObject();
            mHttpServer = createHttpServer(mContext, server, lastConnectionIP, lastConnectionPort, vlinkController, controller);
            // Types 64, 1 and 128 log in directly with the verification code; every other type
            // asks the NAS for the result of the pending security login.
            int reqType = securityLoginInfo.getVerifyType();
            // 64, 1 and 128 log in with a verification code; 128 is the password-less e-mail login
            if(reqType == 64 || reqType == 1 || reqType == 128){
                mHttpServer.set2StepVerifyString(QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE, securityLoginInfo.getVerifyCode());
                // Type 128 uses the password-less e-mail login and types 64 and 1 the two-step
                // login; all three then open the system and build a passing result from its sid
                // and qtoken.
                if(reqType == 128)
                    mHttpServer.loginByPasswordLessEmail(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                else
                    mHttpServer.loginBy2Step(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                mHttpSystem = mHttpServer.openSystem();
                if(mHttpSystem!=null) {
                    retSession = checkHAStatus(lastConnectItem, controller, server, retSession);
                    if (retSession != null && controller.getErrorCode() == 769) {
                        return retSession;
                    }
                    loginResult = new QBW_SecurityLoginInfo();
                    loginResult.setAuthPass(1);
                    loginResult.setSid(mHttpSystem.getSid());
                    loginResult.setQtoken(mHttpSystem.getQtoken());
                }

            }
            else{
                // A polled result with authPass 1 opens the system; any other value leaves no new
                // system.
                loginResult = mHttpServer.getSecurityLoginResult(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, securityLoginInfo.getVerifyType(), securityLoginInfo.getSessionId(), securityLoginInfo.getVerifyCode(), cc);
                if( loginResult.getAuthPass() == 1 ) {
                    mHttpSystem = mHttpServer.openSystem();
                }
            }
            if(mHttpSystem!=null && mHttpSystem.getSystemInfo()!=null) {
                DebugLog.log("login status:" + mHttpSystem.getSystemInfo().getStatus());
            }
            // Code 81 is set only for a passing result, matching what onSystemLoginFinished
            // expects; the server is stored either way once this line is reached.
            if(loginResult.getAuthPass()==1)
                controller.setErrorCode(81);
            manager.putHttpServer(server.getUniqueID(), mHttpServer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // A session is built only when the result passed and a system is open; otherwise an empty
        // session is returned.
        if(loginResult != null && loginResult.getAuthPass() == 1 && mHttpSystem != null) {
            try {
                retSession = onSystemLoginFinished(authInfo, controller);
                retSession.setExtraInfo("SECURITY_LOGIN_INFO", loginResult);
            } catch (Exception e) {
                DebugLog.log(e);
                e.printStackTrace();
            }
        } else {
            DebugLog.log("loginWithSecurityLogin failed");
            retSession.setExtraInfo("SECURITY_LOGIN_INFO", loginResult);
        }
        return retSession;
    }
    //region Get Background Task
    public BackgroundTaskListData getBackgroundTaskList(QBW_CommandResultController mCommandResultController, QCL_Session session){
        // The session and controller are not used; a failure returns an empty task list object.
        BackgroundTaskListData backgroundTaskListData = new BackgroundTaskListData();
        try {
            QtsHttpCancelController cc = new QtsHttpCancelController();
            backgroundTaskListData = mHttpSystem.getBackgroundTaskList(cc);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return backgroundTaskListData;

    }
    //endregion
    //region Get Background Extra Task
    public ArrayList<HashMap<String,Object>> getBackgroundExtraTask(ArrayList<TaskNowProcessingExtraTask> taskNowProcessingExtraTaskArrayList){
        // Fetches the extra-task lists of all given CGI endpoints in parallel on a pool of five
        // threads and waits for all of them. It keeps tasks whose status ordinal lies above
        // NOT_STARTED and at most MANUALLY_INTERRUPTED, each wrapped in a one-key map under
        // "extra_task". Null or empty input returns null, as does a failure outside the worker
        // bodies. The order of the kept tasks follows the order in which the workers finished.
        try {
            ArrayList<HashMap<String,Object>> extraTaskList = new ArrayList<>();
            // filled from several worker threads at once
            List<ExtraTask> tasks = Collections.synchronizedList(new ArrayList<>());
            long startTime = System.currentTimeMillis();
            if(taskNowProcessingExtraTaskArrayList!=null && taskNowProcessingExtraTaskArrayList.size()>0){

                // The pool is created per call and shut down in finally once join returns, so no
                // thread from it is left holding work after the call.
                ExecutorService executorService = Executors.newFixedThreadPool(5);
                List<CompletableFuture<Void>> futureList = new ArrayList<>();
                for(TaskNowProcessingExtraTask task:taskNowProcessingExtraTaskArrayList){
                    CompletableFuture<Void> future = CompletableFuture.runAsync(()->{
                        QtsHttpCancelController controller = new QtsHttpCancelController();
                        try {
                            ExtraTaskDatas extraTasksData = mHttpSystem.getBackgroundExtraTask(task.getCgi(),controller);
                            // Only replies with result 1 contribute; a reply with any other
                            // result, or a request that throws, adds nothing and does not stop the
                            // other workers.
                            if( extraTasksData != null && extraTasksData.getResult() == 1 ){
                                for( int i = 0 ; i < extraTasksData.getTasks().size(); i++ ){
                                    tasks.add(extraTasksData.getTasks().get(i));
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log("getBackgroundExtraTask "+e);
                        }

                    },executorService);
                    futureList.add(future);
                }
                try {
                    CompletableFuture.allOf(futureList.toArray(new CompletableFuture[0])).join();
                } finally {
                    executorService.shutdown();
                }
                for( int i = 0 ; i < tasks.size() ; i++ ){
                    HashMap<String,Object> map = new HashMap<>();
                    // For example, a task whose status equals NOT_STARTED's ordinal is dropped,
                    // and one equal to MANUALLY_INTERRUPTED's ordinal is kept.
                    if(tasks.get(i).getStatus() > BackgroundTaskUtils.TaskStatus.NOT_STARTED.ordinal() && tasks.get(i).getStatus() <= BackgroundTaskUtils.TaskStatus.MANUALLY_INTERRUPTED.ordinal()){
                        map.put("extra_task",tasks.get(i));
                        extraTaskList.add(map);
                    }
                }
                long timeCost = System.currentTimeMillis()-startTime;
                DebugLog.log("240705 - getBackgroundExtraTask, cost: " + timeCost);
                return extraTaskList;
            }else{
                return null;
            }

        } catch (Exception e) {
            DebugLog.log("getBackgroundExtraTask "+e);
            return null;
        }


    }
    //endregion
    //region Post Background Extra Task
    public boolean commandBackgroundExtraTask(String cgi, long id){
        // Returns the library's answer for the command on the given task ID, or false when it
        // throws.
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            return mHttpSystem.commandBackgroundExtraTask(cgi,controller,id);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }
    //endregion


	//#region Stop Background Task
    public int backgroundTaskControl(QBW_CommandResultController commandResultController, QCL_Session session, String jobId, String type, String facility, HashMap<String, Object> extraData, String action, String pauseJobId) {
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			int typeValue = 0;
			// Reset before any request, so a -1 left by an earlier call cannot come back from this
			// one.
			mRet = 0;
			if (session == null || session.getSid() == null || session.getSid().length() == 0) {
				session = QBW_SessionManager.getSingletonObject().acquireSession(mServer, commandResultController);
			}

			if (mResultController != null) {
				ResultEventObjectListener resultEventListener = new ResultEventObjectListener() {
					@Override
					public void executeFinished(int cmdId, Object resultSet) {
						if (resultSet != null) {
							DebugLog.log("result = " + resultSet);
							XMLGettersSettersBackgroundTaskControl rs = (XMLGettersSettersBackgroundTaskControl)resultSet;
							if (rs == null || rs.isAuthpassed() != true) {
								mRet = -1;
							}else {
								mRet = 0;
							}
						} else {
							mRet = -1;
						}
					}
				};
				DebugLog.log("type = " + type);
				// A matching name sets 1 to 20. "uploadFile" keeps 0, which sends nothing, and any
				// other name gives -1, which reaches the logging default below.
				switch (type) {
					case "blockscanning": {
						typeValue = 1;
						break;
					}
					case "secureearsing": {
						typeValue = 2;
						break;
					}
					case "hdsmart": {
						typeValue = 3;
						break;
					}
					case "volume": {
						typeValue = 4;
						break;
					}
					case "raid": {
						typeValue = 5;
						break;
					}
					case "antiVirus": {
						typeValue = 6;
						break;
					}
					case "backupExternal": {
						typeValue = 7;
						break;
					}
					// RTRR
					case "backupRTRR": {
						typeValue = 8;
						break;
					}
					case "backupRTRR_IL": {
						typeValue = 9;
						break;
					}
					case "backupRsync": {
						typeValue = 10;
						break;
					}
					case "backupNAStoNAS": {
						typeValue = 11;
						break;
					}
					case "backupLUN": {
						typeValue = 12;
						break;
					}
					// Amazons3
					case "backupAmazons3": {
						typeValue = 13;
						break;
					}
					// MediaLibrary Scanning
					case "mediaLibScanning": {
						typeValue = 14;
						break;
					}
					// MediaLibrary
					case "mediaLib": {
						typeValue = 15;
						break;
					}
					// SnapRelica
					case "snap replica" : {
						typeValue = 16;
						break;
					}
					case "backupSnapsync" : {
						typeValue = 17;
						break;
					}

					case "appCenter": {
						typeValue = 18;
						break;
					}

					case "otb_copy" : {
						typeValue = 19;
						break;
					}

					case "pool": {
						typeValue = 20;
						break;
					}

					case "uploadFile": {
						break;
					}


					default:
						typeValue = -1;
				}
				switch (typeValue) {
					case 0: {
						break;
					}
					case 1: { //blockscanning
						// Block scanning and SMART tests choose the storage-v2 request when
						// extraData's "storage_v2" is "1". A missing key counts as not v2, but a
						// null extraData throws into the outer catch.
						String encrypt = (extraData.get("storage_v2") != null)? (String)extraData.get("storage_v2") : "";
						if(encrypt.equals("1")){
							mHttpSystem.stopBackgroundTaskBlockScanningV2(jobId, cancelCtrl);
						}else{
							mHttpSystem.stopBackgroundTaskBlockScanning(jobId, cancelCtrl);
						}
						break;
					}
					case 2: { //secureearsing
						String enclosureID = (String)extraData.get("enclosureID");
						String drive = (String)extraData.get("drive");
						mHttpSystem.stopBackgroundSecureErasing(enclosureID, drive, cancelCtrl);
						break;
					}
					case 3: { //hdsmart
						String encrypt = (extraData.get("storage_v2") != null)? (String)extraData.get("storage_v2") : "";
						if(encrypt.equals("1")){
							mHttpSystem.stopBackgroundTaskHDSmartStorageV2(jobId, cancelCtrl);
						}else{
							mHttpSystem.stopBackgroundTaskHDSmart(jobId, cancelCtrl);
						}
						break;
					}
					case 4: { //volume
						mHttpSystem.stopBackgroundTaskVolume(jobId, cancelCtrl);
						break;
					}
					case 5: { //raid
						// A RAID task is stopped only when its facility is "56"; other facilities
						// send nothing.
						if(("56").equals(facility)){
							mHttpSystem.stopBackgroundTaskScrubbingRAID(jobId, cancelCtrl);
						}
						break;
					}
					case 6: { //antiVirus
						mHttpSystem.stopBackgroundTaskAntivirus(jobId, cancelCtrl);
						break;
					}
					case 7: { //backupExternal
						mHttpSystem.stopBackgroundTaskExternal(jobId, cancelCtrl);
						break;
					}
					case 8: { //RTRR
						mHttpSystem.stopBackgroundTaskRTRR(jobId, cancelCtrl);
						break;
					}
					case 9: { //RTRR_LI

						break;
					}
					case 10: { //backupRsync
						mHttpSystem.stopBackgroundTaskRsync(jobId, cancelCtrl);
						break;
					}
					case 11: { //backupNAStoNAS
						mHttpSystem.stopBackgroundTaskNasToNas(jobId, cancelCtrl);
						break;
					}
					case 12: { //backupLUN
						mHttpSystem.stopBackgroundTaskLUN(jobId, cancelCtrl);
						break;
					}
					case 13: { //Amazons3
						mHttpSystem.stopBackgroundTaskAMAZON3(jobId, cancelCtrl);
						break;
					}
					case 14: { // MediaLibrary Scanning
						// Pause sends the request both through ResultController, whose listener
						// sets mRet, and through the system; resume sends only the system request,
						// and any other action only logs.
						if(action.equals("pause")){
							mResultController.backgroundTaskPauseMedialibScaning(session, resultEventListener, commandResultController, pauseJobId);
							mHttpSystem.pauseBackgroundTaskMedialibScaning(pauseJobId, cancelCtrl);
						}else if(action.equals("resume")){
							mHttpSystem.resumeBackgroundTaskMedialibScaning(cancelCtrl);
						}else{
							DebugLog.log("action = " + action);
						}
						break;
					}
					case 15: { //MediaLibrary and Transcode
						// Facility "16" in extraData stops the transcode job. Otherwise
						// ts_svr_status decides: a missing value returns at once, "0" pauses or
						// stops by path according to the action, "2" resumes, and other values
						// only log.
						String f = (extraData.get("facility") != null)? (String)extraData.get("facility") : "";
						if(f.equals("16")){
							mHttpSystem.stopBackgroundTaskMediaLibRTT(jobId, cancelCtrl);
						}else{
							String ts_svr_status = (String)extraData.get("ts_svr_status");
							if(ts_svr_status == null){
								return mRet;
							}else if(ts_svr_status.equals("0")){
								if(action.equals("pause")){
									mHttpSystem.pauseBackgroundTaskMedialibTranscode(pauseJobId, cancelCtrl);
								}else if(action.equals("stop")){
									String path = (String)extraData.get("path");
									mHttpSystem.stopBackgroundTaskMediaLib(path, cancelCtrl);
								}else{
									DebugLog.log("action = " + action);
								}
							} else if(ts_svr_status.equals("2")){
								mHttpSystem.resumeBackgroundTaskMedialibTranscode(cancelCtrl);
							}else{
								DebugLog.log("jobStatus = " + ts_svr_status);
							}
						}
						break;
					}
					case 16: { //SnapRelica
						break;
					}
					case 17: { //BackupSnapsync
						break;
					}
					case 18: { //App Center
						mHttpSystem.stopBackgroundTaskAppCenter(jobId, cancelCtrl);
						break;
                    }
					case 19:{
						//DO NOTHING
						break;
                    }
					case 20:{ //Pool scrubbing
						mHttpSystem.stopBackgroundTaskScrubbingPOOL(jobId, cancelCtrl);
						break;
					}

					default: {
						DebugLog.log("[UNEXPECTED] - Not found, type:" + type);
					}
				}
			}
		} catch (Exception e) {
			DebugLog.log(e);
		}
		// Exceptions from any request are logged, and mRet is still returned (0 unless the
		// listener changed it).
		return mRet;
	}
	//#endregion

	//#region Local User
	public SYSXmlPrivilegeSettingUserListResult getLocalUserList(QCL_Session session) {
		// The local user list is user type 0 without the include-all option.
		int userType = 0;
		return getPrivilegeUserList(session, userType);
	}

	/**
	 * Defaults the include-all flag to false.
	 */
	public SYSXmlPrivilegeSettingUserListResult getPrivilegeUserList(QCL_Session session, int userType) {
		boolean includeAllList = false;
		return getPrivilegeUserList(session, includeAllList, userType);
	}

	/**
	 * Returns the library's user list result, or null when no system is open or the request
	 * throws.
	 */
	public SYSXmlPrivilegeSettingUserListResult getPrivilegeUserList(QCL_Session session, boolean isIncludeAll, int userType) {
		SYSXmlPrivilegeSettingUserListResult rs = null;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			rs = mHttpSystem.getPrivilegeUserList(isIncludeAll, userType, cancelCtrl);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return rs;
	}

	// For change user password, check password strength
	public Object getPasswordStrength(QCL_Session session) {
		// Returns the password-strength rules exactly as the library returns them, typed as
		// Object; null on failure.
		Object rs = null;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			rs = mHttpSystem.getPasswordStrength(cancelCtrl);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return rs;
	}

	/**
	 * Like the int wrappers that follow, it returns 0 when the request call returned without
	 * throwing and -1 otherwise; the NAS reply is left to the listener passed on. The session
	 * argument is not used.
	 */
	public int changeUserPassword(QCL_Session session, ResultEventListener resultEventListener, String userName, String newPassword, String oldPassword, String checkOld){
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.changeUserPassword(resultEventListener, cancelCtrl, userName, newPassword, oldPassword, checkOld);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Same 0 and -1 convention; asks for one user's account profile.
	 */
	public int getUserAccountProfile(QCL_Session session, ResultEventListener resultEventListener, String userName) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getUserAccountProfile(resultEventListener, cancelCtrl, userName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Passes every profile field on in the order received; the return only tells whether the call
	 * threw.
	 */
	public int setUserAccountProfile(QCL_Session session, ResultEventListener resultEventListener, String userName, String description,
									  String email, int quotaSize, int disableProject, String phone,
									  int enable, String fwVersion,  boolean disableAccount, String accountExpiry, int year, int month, int day, boolean pwChangeShown, String userPwChange){
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.setUserAccountProfile(resultEventListener, cancelCtrl, userName, description, email, quotaSize, disableProject, phone, enable, fwVersion, disableAccount, accountExpiry, year, month, day, pwChangeShown, userPwChange);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Returns the library's boolean for turning off a user's two-step verification, or false on
	 * failure.
	 */
	public boolean stopTwoStepVerification(QCL_Session session, String userName) {
		boolean rs = false;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			rs = mHttpSystem.stopTwoStepVerification(cancelCtrl, userName);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return rs;
	}

	/**
	 * Same 0 and -1 convention; the user-home choice is passed through as given.
	 */
	public int deleteUser(QCL_Session session, ResultEventListener resultEventListener, String userName, String deleteUserHome) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.deleteUser(resultEventListener, cancelCtrl, userName, deleteUserHome);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Same 0 and -1 convention for a user's group membership.
	 */
	public int getLocalUserGroupsInfo(QCL_Session session, ResultEventListener resultEventListener, String userName) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getLocalUserGroupsInfo(resultEventListener, cancelCtrl, userName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Same 0 and -1 convention. The group names and the overall count go on unchanged.
	 */
	public int getPrivateNetworkShare(QCL_Session session, ResultEventListener resultEventListener, String userType,String userName, ArrayList<String> groupNames, int overAllCount) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getPrivateNetworkShare(resultEventListener, cancelCtrl, userType, userName, groupNames, overAllCount);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Returns the library's boolean for the share edit, where isModify is passed through
	 * unchanged; failures are logged and give false.
	 */
	public boolean setPrivateNetworkShare(QCL_Session session, HTTPRequestConfigDataStructure.SetPrivateNetworkShareCTX contextInfo,boolean isModify) throws Exception {
		boolean result = false;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			result = mHttpSystem.setUserShareEdit(cancelCtrl,contextInfo,isModify);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return result;
	}

	/**
	 * Same 0 and -1 convention for the application privilege request.
	 */
	public int getApplicationPrivilege(QCL_Session session, ResultEventListener resultEventListener, String userName) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getApplicationPrivilege(resultEventListener, cancelCtrl, userName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * The variant whose name marks firmware above 4.2.0; same 0 and -1 convention.
	 */
	public int getApplicationPrivilegeAbove420(QCL_Session session, ResultEventListener resultEventListener, String userName) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getApplicationPrivilegeAbove420(resultEventListener, cancelCtrl, userName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Passes the eleven privilege values on in the order received; same 0 and -1 convention.
	 */
	public int setApplicationPrivilegeAbove420(QCL_Session session, ResultEventListener resultEventListener, String modifyUserName, int afpPriv, int ftpPriv,
											   int sambaPriv, int webdavPriv, int qsyncPriv, int musicStationPriv, int multimediaStationPriv, int photoStationPriv, int videoStationPriv,
											   int webFileManagerPriv, int downloadStationPriv){
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.setApplicationPrivilegeAbove420(resultEventListener, cancelCtrl, modifyUserName, afpPriv, ftpPriv, sambaPriv,
					webdavPriv, qsyncPriv, musicStationPriv, multimediaStationPriv, photoStationPriv, videoStationPriv, webFileManagerPriv, downloadStationPriv);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * The older variant with nine privilege values; same 0 and -1 convention.
	 */
	public int setApplicationPrivilege(QCL_Session session, ResultEventListener resultEventListener, String modifyUserName, int afpPriv, int ftpPriv, int sambaPriv, int webdavPriv, int musicStationPriv, int multimediaStationPriv, int photoStationPriv,
			int videoStationPriv, int webFileManagerPriv){
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.setApplicationPrivilege(resultEventListener, cancelCtrl, modifyUserName, afpPriv, ftpPriv, sambaPriv, webdavPriv, musicStationPriv, multimediaStationPriv, photoStationPriv, videoStationPriv, webFileManagerPriv);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Unlike most wrappers, this one calls the listener itself. It converts the synchronous reply
	 * into a map holding "volumeList" (one map per volume) and "pool_list" (pool ID, capacity and
	 * free size) and reports code 1, or code 6 with null when the reply or its volume list is
	 * missing. A missing pool list throws, is logged, and gives -1 with no listener call.
	 */
	public int getHomeFolderList(QCL_Session session, ResultEventListener resultEventListener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			UserHomeFolderInfo resultInfo =  mHttpSystem.getHomeFolderList(cancelCtrl);
			// Both outcomes reported to the listener return 0; only an exception gives -1.
			if (resultInfo != null && resultInfo.itemList != null) {
				HashMap<String, Object> objResult = new HashMap();
				ArrayList<HashMap<String, Object>> volList = new ArrayList<HashMap<String, Object>>();
				for (UserHomeFolderVolumeItem fi: resultInfo.itemList) {
					HashMap<String, Object> volItem = new HashMap<String, Object>();
					volItem.put("volumeStat", fi.volumeStat);
					volItem.put("volumeDisks", fi.volumeDisks);
					volItem.put("volumeStatus", fi.volumeStatus);
					volItem.put("volumeMngStatus", fi.volumeMngStatus);
					volItem.put("volumeValue", fi.volumeValue);
					volItem.put("freeSize", fi.freeSize);
					volItem.put("fstype", fi.fstype);
					volItem.put("volumeLabel", fi.volumLable);
					volItem.put("FSRVP_support", fi.FSRVP_support);
					volItem.put("encryptfs_bool", fi.encryptfs_bool);
					volItem.put("encryptfs_active_bool", fi.encryptfs_active_bool);
					volItem.put("encryptfs_key_flag", fi.encryptfs_key_flag);
					volList.add(volItem);
				}
				objResult.put("volumeList", volList);

				ArrayList<HashMap<String, Object>> poolList = new ArrayList<HashMap<String, Object>>();
				for (UserHomeFolderPoolItem pl:resultInfo.poolItemList) {
					HashMap<String, Object> poolItem = new HashMap<String, Object>();
					poolItem.put("poolID", pl.poolID);
					poolItem.put("capacity_bytes", pl.capacity_bytes);
					poolItem.put("freesize_bytes", pl.freesize_bytes);
					poolList.add(poolItem);
				}
				objResult.put("pool_list", poolList);
				
				resultEventListener.executeFinished(1, objResult);
			}else { 
				resultEventListener.executeFinished(6, null);
			}
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Same 0 and -1 convention for home folder info.
	 */
	public int getHomeFolderInfo(QCL_Session session, ResultEventListener resultEventListener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getHomeFolderInfo(resultEventListener, cancelCtrl);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet; 
	}
	
	/**
	 * Same 0 and -1 convention; the status text and volume number go on unchanged.
	 */
	public int enableUserHomeFolder(QCL_Session session, ResultEventListener resultEventListener, String status, int volume) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.enableUserHomeFolder(resultEventListener, cancelCtrl, status, volume);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet; 
	}

	/**
	 * Same 0 and -1 convention for the defaults of the create-user form.
	 */
	public int getCreateUserInfo(QCL_Session session, ResultEventListener resultEventListener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getCreateUserInfo(resultEventListener, cancelCtrl);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet; 
	}
	
	/**
	 * Same 0 and -1 convention for the volume count.
	 */
	public int getVolumeNumber(QCL_Session session, ResultEventListener resultEventListener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getVolumeNumber(resultEventListener, cancelCtrl);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet; 
	}
	
	/**
	 * Same 0 and -1 convention; all new-user fields travel in the CreateUserCTX.
	 */
	public int createUser(QCL_Session session, ResultEventListener resultEventListener, HTTPRequestConfigDataStructure.CreateUserCTX contextInfo) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.createUser(resultEventListener, cancelCtrl, contextInfo);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Returns nothing, and failures are only logged, so a caller learns of an error only through
	 * the listener, if the library called it.
	 */
	public void getPrivilegeGroupsList(QCL_Session session, boolean isIncludeAll, int userType, ResultEventListener resultEventListener) {
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getPrivilegeGroupList(isIncludeAll, userType, resultEventListener, cancelCtrl);
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	/**
	 * The local groups of the device (user type 0, not the full list), as getPrivilegeGroupsList
	 * tells them. The device's group list takes no filter, so keyword only keeps the callers' form.
	 */
	public void getLocalUserGroupsList(QCL_Session session, ResultEventListener resultEventListener, String keyword) {
		getPrivilegeGroupsList(session, false, 0, resultEventListener);
	}

	/**
	 * Same 0 and -1 convention for one group's details.
	 */
	public int getUserGroupDetails(QCL_Session session, ResultEventListener resultEventListener, String groupName) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getUserGroupDetails(resultEventListener, cancelCtrl, groupName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Same 0 and -1 convention; the filter and group name go on unchanged.
	 */
	public int getEditGroupUserInfo(QCL_Session session, ResultEventListener resultEventListener, String filter, String groupName) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getEditGroupUserInfo(resultEventListener, cancelCtrl, filter, groupName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Same 0 and -1 convention for a group's share permissions.
	 */
	public int getGroupPrivateNetworkShare(QCL_Session session, ResultEventListener resultEventListener, String filter, String groupName, int overAllCount) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getGroupPrivateNetworkShare(resultEventListener, cancelCtrl, filter, groupName, overAllCount);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Same 0 and -1 convention for deleting a group.
	 */
	public int deleteUserGroup(QCL_Session session, ResultEventListener resultEventListener, String groupName) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.deleteUserGroup(resultEventListener, cancelCtrl, groupName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Same 0 and -1 convention; the new group's fields travel in CreateNewUserGroupCTX.
	 */
	public int createUserGroup(QCL_Session session, ResultEventListener resultEventListener, 
			HTTPRequestConfigDataStructure.CreateNewUserGroupCTX contextInfo) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.createUserGroup(resultEventListener, cancelCtrl, contextInfo);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	//#endregion
	
	//#region Share Folder
	
	public int getShareFolderList(QCL_Session session, ResultEventListener resultEventListener) {
		// Same 0 and -1 convention for the shared folder list.
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getShareFolderList(resultEventListener, cancelCtrl);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Same 0 and -1 convention; needQuota is passed through.
	 */
	public int getShareInfo(QCL_Session session, ResultEventListener resultEventListener, String shareName, boolean needQuota) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getShareInfo(resultEventListener, cancelCtrl, shareName, needQuota);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Same 0 and -1 convention for one folder's properties.
	 */
	public int getShareFolderProperty(QCL_Session session, ResultEventListener resultEventListener, String shareName) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getShareFolderProperty(resultEventListener, cancelCtrl, shareName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Same 0 and -1 convention for locking an encrypted shared folder by path.
	 */
	public int lockSharedFolder(QCL_Session session, ResultEventListener resultEventListener, String folderPath) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.lockSharedFolder(resultEventListener, cancelCtrl, folderPath);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Same 0 and -1 convention; the key is passed on exactly as received.
	 */
	public int unlockSharedFolder(QCL_Session session, ResultEventListener resultEventListener, String folderPath, String encryptKey) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.unlockSharedFolder(resultEventListener, cancelCtrl, folderPath, encryptKey);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Same 0 and -1 convention; the delete options travel in DeleteShareFolderCTX.
	 */
	public int deleteShareFolder(QCL_Session session, ResultEventListener resultEventListener, 
			HTTPRequestConfigDataStructure.DeleteShareFolderCTX contextInfo) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.deleteShareFolder(resultEventListener, cancelCtrl, contextInfo);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	//#endregion
		


	/**
	 * Takes the arguments of setShareFolderProperty, then the media folder, SMB encryption and sync
	 * share flags and the new share name.
	 */
	public int setShareFolderPropertyAbove422(QCL_Session session, ResultEventListener listener, String shareName, int volume, int shareHidden,
			int oplocks, String manualPath, String comment, int ftpWriteOnly, int recycleBin, int recycleBinAdminOnly, int mediaFolder, int smbEncryption, int syncShare, String newShareName) {
		// Same 0 and -1 convention as the other setters; all arguments go on in their declared
		// order.
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.setShareFolderPropertyAbove422(listener, cancelController, shareName, volume, shareHidden,
	    			oplocks, manualPath, comment, ftpWriteOnly, recycleBin, recycleBinAdminOnly, mediaFolder, smbEncryption,
	    			syncShare, newShareName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	/**
	 * Same 0 and -1 convention, for the shorter property set without the four newer fields.
	 */
	public int setShareFolderProperty(QCL_Session session, ResultEventListener listener, String shareName, int volume, int shareHidden,
			int oplocks, String manualPath, String comment, int ftpWriteOnly, int recycleBin, int recycleBinAdminOnly) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.setShareFolderProperty(listener, cancelController, shareName, volume, shareHidden,
					oplocks, manualPath, comment, ftpWriteOnly, recycleBin, recycleBinAdminOnly);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Same 0 and -1 convention for a share's ACL control state.
	 */
	public int getAclControl(QCL_Session session, ResultEventListener listener, String shareName, String sharePath){
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getAclControl(listener, cancelController, shareName, sharePath);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
    /**
     * Same 0 and -1 convention; the whole configuration travels in SetShareAccessControlCTX.
     */
    public int setShareAccessControl(QCL_Session session, final ResultEventListener listener, final HTTPRequestConfigDataStructure.SetShareAccessControlCTX shareAccessControlConfig) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.setShareAccessControl(listener, cancelController, shareAccessControlConfig);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Returns the library's boolean, or false on failure; it reports no listener result.
	 */
	public boolean setShareAccessControlSupportAdvanced(QCL_Session session,
			HTTPRequestConfigDataStructure.SetShareAccessControlCTX mConfigContionInfo, SharedFolderPermissionInfoWithAdvancedPermissions mPermissionInfo) {
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.setShareAccessControlSupportAdvanced(cancelController, mConfigContionInfo, mPermissionInfo);
		} catch (Exception e) {
			DebugLog.log(e);
		}
	    return false;
    }
    
    /**
     * Same 0 and -1 convention for the ACL list.
     */
    public int getAclList(QCL_Session session, ResultEventListener listener, final HTTPRequestConfigDataStructure.GetACLListCTX getACLListCTX) {
    	mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getAclList(listener, cancelController, getACLListCTX);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
    }

	/**
	 * Same 0 and -1 convention for the create-folder defaults.
	 */
	public int getCreateShareFolderDefaultInfo(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getCreateShareFolderDefaultInfo(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	/**
	 * Same 0 and -1 convention; the lower and upper bounds, filter and type go on unchanged.
	 */
	public int getShareAccessControl(QCL_Session session, ResultEventListener listener, 
			int lower,int upper, String filter, int type) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getShareAccessControl(listener, cancelController, lower,upper, filter, type);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Converts the synchronous result into a map for the listener. It always holds "authPassed".
	 * With "1" it adds the "ShareNum" counts, the "volume" details and "supportImageShare"; with
	 * any other value it adds "errorValue". Both outcomes reach the listener with code 1 and
	 * return 0. A thrown request or a missing authPassed reports code 6 with null and returns -1.
	 */
	public int createShareFolder(QCL_Session session, ResultEventListener listener, HTTPRequestConfigDataStructure.CreateShareFolderCTX createShareFolderCTX) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			CreateShareFolderResult createShareFolderResult = mHttpSystem.createShareFolder(createShareFolderCTX, cancelController);

            HashMap<String, Object> result = new HashMap<>();
			result.put("authPassed", createShareFolderResult.authPassed);

			if (createShareFolderResult.authPassed.equals("1")) {
				HashMap<String, Object> shareNum = new HashMap<>();
                shareNum.put("count", createShareFolderResult.count);
                shareNum.put("max_count", createShareFolderResult.max_count);
                shareNum.put("iso_count", createShareFolderResult.iso_count);
                shareNum.put("iso_max_count", createShareFolderResult.iso_max_count);
				result.put("ShareNum", shareNum);

				HashMap<String, Object> volume = new HashMap<>();
				volume.put("volumeStat", createShareFolderResult.volumeStat);
				volume.put("volumeDisks", createShareFolderResult.volumeDisks);
				volume.put("volumeValue", createShareFolderResult.volumeValue);
				volume.put("freeSize", createShareFolderResult.freeSize);
                volume.put("fstype", createShareFolderResult.fstype);
				result.put("volume", volume);
                result.put("supportImageShare", createShareFolderResult.supportImageShare);
			} else {
				result.put("errorValue", createShareFolderResult.errorValue);
			}

			// 1: success, 6: failure
			listener.executeFinished(1, result);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			listener.executeFinished(6, null);
		}
		return mRet;
	}

	/**
	 * Same 0 and -1 convention; the log type goes on unchanged.
	 */
	public int getSystemEventLogList(QCL_Session session, ResultEventListener listener, int logType) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getSystemEventLogList(listener, cancelController, logType);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	/**
	 * Same 0 and -1 convention for connection logs.
	 */
	public int getSystemConnectionLogList(QCL_Session session, ResultEventListener listener, int logType) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getSystemConnectionLogList(listener, cancelController, logType);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	/**
	 * Same 0 and -1 convention for switching connection logging.
	 */
	public int changeSystemConnectionLogStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.changeSystemConnectionLogStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

    /**
     * Same 0 and -1 convention for the connection log count.
     */
    public int getSystemConnectionLogDataCount(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            mHttpSystem.getSystemConnectionLogDataCount(listener, cancelController);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * This family returns -1 from the catch and a literal 0 otherwise, which matches the 0 and -1
     * convention of the wrappers above.
     */
    public int getBackupStationNAS2NASTaskList(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getBackupStationNasToNasList(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	/**
	 * Same result convention for the rsync task list.
	 */
	public int getBackupStationRsyncTaskList(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getBackupStationRsyncList(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	/**
	 * Same result convention for the RTRR task list.
	 */
	public int getBackupStationRTRRTaskList(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getBackupStationRTRRList(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	/**
	 * Same result convention for the external-drive task list.
	 */
	public int getBackupStationExtDriveTaskList(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getBackupStationExtDriveList(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	/**
	 * Starts the task when isStart is true and stops it otherwise; same result convention.
	 */
	public int startOrStopRsyncTask(QCL_Session session, ResultEventListener listener, boolean isStart, int taskID) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.startOrStopRsyncTask(listener, isStart, taskID, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	
	/**
	 * Enables when isEnable is true and disables otherwise; same result convention.
	 */
	public int enableOrDisableRsyncTask(QCL_Session session, ResultEventListener listener, boolean isEnable, int taskID) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.enableOrDisableRsyncTask(listener, isEnable, taskID, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	/**
	 * Same start and stop switch, keyed by task UUID.
	 */
	public int startOrStopRTRRTask(QCL_Session session, ResultEventListener listener, boolean isStart, String taskUUID) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.startOrStopRTRRTask(listener, isStart, taskUUID, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	
	/**
	 * Same enable and disable switch, keyed by task UUID.
	 */
	public int enableOrDisableRTRRTask(QCL_Session session, ResultEventListener listener, boolean isEnable, String taskUUID) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.enableOrDisableRTRRTask(listener, isEnable, taskUUID, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	/**
	 * Same start and stop switch for external-drive tasks.
	 */
	public int startOrStopExtDriveTask(QCL_Session session, ResultEventListener listener, boolean isStart, String taskUUID) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.startOrStopExtDriveTask(listener, isStart, taskUUID, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	
	/**
	 * Same result convention for the system service list.
	 */
	public int getSystemService(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getSystemService(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	/**
	 * Same result convention for the package list request named IndependentNetwork.
	 */
	public int getQPKGInstalledListIndependentNetwork(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getQPKGInstalledListIndependentNetwork(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	/**
	 * Same result convention for the installed package list.
	 */
	public int getQPKGInstalledList(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getQPKGInstalledList(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	
	/**
	 * Enables the package type 3 entry when a system is open. A missing system or a thrown request
	 * sets error code 258 on the controller (if one is given) and returns false; otherwise the
	 * library's boolean is returned.
	 */
	public boolean enableDownloadStation(QBW_CommandResultController resultController){
		DebugLog.log("[Manager]---enableDownloadStation()");
		long startTime = System.currentTimeMillis();
		boolean bRet = false;
		QtsHttpCancelController cancelController = new QtsHttpCancelController();
		if(mHttpSystem != null){
			try {
				SYSAppCenterQPKGEntry entry = new SYSAppCenterQPKGEntry();
				// package type 3: Download Station
				entry.setQpkgType(3);
				bRet = mHttpSystem.enableQPKG(entry, cancelController);
			} catch (Exception e) {
				e.printStackTrace();
				bRet = false;
				if(resultController != null){
					resultController.setErrorCode(258);
				}
			}
		}else{
			if(resultController != null){
				resultController.setErrorCode(258);
			}
		}
		DebugLog.log("[Manager]---enableDownloadStation() time: "+(System.currentTimeMillis()-startTime)+"ms ,result: "+bRet);
		return bRet;
	}
	
	/**
	 * Asks for the status of the package type given; null on failure, logged as an error.
	 */
	public SYSAppCenterQPKGEntry getQpkgStatus(QtsHttpCancelController cancelController, int qpkgType){
		SYSAppCenterQPKGEntry status = null;
		try{
			SYSAppCenterQPKGEntry entry = new SYSAppCenterQPKGEntry();
			entry.setQpkgType(qpkgType);
			status = mHttpSystem.getQPKGStatus(entry, cancelController);
		}catch(Exception ex){
			DebugLog.logE(ex.toString());
		}
		return status;
	}

	/**
	 * Same result convention; the type goes on unchanged.
	 */
	public int getQpkgLocationList(QCL_Session session, int type, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getQpkgLocationList(type, listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	/**
	 * The station and service status methods below all share the same result convention: 0 when
	 * the call returned, -1 when it threw, with the status left to the listener.
	 */
	public int getPhotoStationStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getPhotoStationStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	public int getMusicStationStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getMusicStationStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	public int getDownloadStationStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getDownloadStationStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	/**
	 * Same result convention for the surveillance station status.
	 */
	public int getSurveillanceStationStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getSurveillanceStationStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	public int getDLNAMediaStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getDLNAMediaStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	public int getiTunesStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getiTunesStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	
	
	/**
	 * Same result convention for the media library status.
	 */
	public int getMediaLibraryStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getMediaLibraryStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	/**
	 * Same result convention for the SSH status.
	 */
	public int getSSHStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getSSHStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	
	/**
	 * Same result convention; the library method it calls is named getAndroidStationStatus.
	 */
	public int getAndriodStationStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getAndroidStationStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	
	/**
	 * Same result convention for the remote RSS feed.
	 */
	public int getRemoteRSS(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getRemoteRSS(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	
	/**
	 * Same RSS request, but with the language ManagerHelper maps for package names.
	 */
	public int getRemoteRssByLanguage(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getRemoteRSS(listener, cancelController, ManagerHelper.getQpkgLanguage());
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	public int getMultimediaStationStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getMultimediaStationStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	public int getWebFileManagerStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getWebFileManagerStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	public int getWebServerStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getWebServerStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	/**
	 * Same result convention for the OpenVPN service status.
	 */
	public int getOpenVPNServiceStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getOpenVPNServiceStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}

	public int getPPTPServiceStatus(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getPPTPServiceStatus(listener, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	
	/**
	 * The enable and disable methods below pass the flag on unchanged and share the 0 and -1
	 * result convention.
	 */
	public int enableOrDisableFTP(QCL_Session session, boolean enable, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.enableOrDisableFTP(listener, enable, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	public int enableOrDisableMultimediaStation(QCL_Session session, boolean enable, ResultEventListener listener) {

		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.enableOrDisableMultimediaStation(listener, enable, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	/**
	 * Also passes the session's firmware version on, so the session must be non-null and have a
	 * firmware version.
	 */
	public int enableOrDisableSurveillanceStation(QCL_Session session, boolean enable, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.enableOrDisableSurveillanceStation(listener, enable, cancelController, session.getFirmwareVersion());
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	public int enableOrDisableWebFileManager(QCL_Session session, boolean enable, ResultEventListener listener) {

		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.enableOrDisableWebFileManager(listener, enable, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
	/**
	 * Forwards to the full variant with empty HTTP port, HTTPS port and forced-security values.
	 */
	public int enableOrDisableWebServer(QCL_Session session, boolean enable, ResultEventListener listener) {
		return enableOrDisableWebServer(session, enable, "", "", "", listener);
	}
	
	/**
	 * Same 0 and -1 convention; the port and security texts go on unchanged.
	 */
	public int enableOrDisableWebServer(QCL_Session session, boolean enable, final String httpPort, final String httpsPort, final String forceSecurityConnection, final ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.enableOrDisableWebServer(listener, enable, httpPort, httpsPort, forceSecurityConnection, cancelController);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
			return mRet;
		}
		return 0;
	}
		


    /**
     * Same 0 and -1 convention for OpenVPN.
     */
    public int enableOrDisableOpenVPN(QCL_Session session, boolean isEnable, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisableOpenVPN(listener, isEnable, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    public int enableOrDisablePPTP(QCL_Session session, boolean isEnable, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisablePPTP(listener, isEnable, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    public int enableOrDisablePhotoStation(QCL_Session session, boolean isEnable, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisablePhotoStation(listener, isEnable, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    public int enableOrDisableMusicStation(QCL_Session session, boolean isEnable, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisableMusicStation(listener, isEnable, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    public int enableOrDisableDownloadStation(QCL_Session session, boolean isEnable, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisableDownloadStation(listener, isEnable, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * Same 0 and -1 convention; the parameter map goes on unchanged.
     */
    public int enableOrDisableDLNAQNAP(QCL_Session session, boolean isEnable, ResultEventListener resultEventListener, HashMap<String, Object> parameters) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisableDLNAQNAP(resultEventListener, isEnable, controller, parameters);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    public int enableOrDisableDLNATwonky(QCL_Session session, boolean isEnable, ResultEventListener resultEventListener, HashMap<String, Object> parameters) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisableDLNATwonky(resultEventListener, isEnable, controller, parameters);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    public int enableOrDisableiTunes(QCL_Session session, boolean isEnable, ResultEventListener resultEventListener, HashMap<String, Object> parameters) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisableiTunes(resultEventListener, isEnable, controller, parameters);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * The firmware comparison needs the session's server and its firmware version; a null there
     * throws into the catch and returns -1. A null reply from the newer request sends nothing to
     * the listener but still returns 0.
     */
    public int enableOrDisableMediaLibrary(QCL_Session session, boolean isEnable, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            // Firmware 4.4.1 and later use the Multimedia Console instead of the media library API
            if (ManagerHelper.compareVersion(session.getServer().getFWversion(), "4.4.1") >= 0) {
                // This call is synchronous and returns its result instead of calling the listener.
                // That is why this branch builds the listener's parameters itself and reports
                // completion with code 1. A reply with an error code throws instead of returning,
                // so a returned result has passed.
                MCStatusResult mcResult = mHttpSystem.enableOrDisableMultimediaConsole(isEnable, new QtsHttpCancelController());
                if (mcResult != null) {
                    HashMap<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("authPassed", "1");
                    parameters.put("version", mcResult.getGlobalInfo().getVersion());
                    parameters.put("build", mcResult.getGlobalInfo().getBuild());
                    parameters.put("twonkymediaEnabled", mcResult.getGlobalInfo().getHf_enable());
                    listener.executeFinished(1, parameters);
                }
            } else {
                mHttpSystem.enableOrDisableMediaLibrary(listener, isEnable, controller);
            }
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    //============================================= SSH Server ===================================================//
    public int enableOrDisableSSH(QCL_Session session, boolean telnet, boolean ssh, boolean sftp, String telnetPort, String sshPort, ResultEventListener listener) {
        // Same 0 and -1 convention; the telnet, SSH and SFTP flags and both ports go on unchanged.
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisableSSH(listener, telnet, ssh, sftp, telnetPort, sshPort, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    //============================================= AndroidStation ===================================================//
    public int restartAndroidStation(QCL_Session session, ResultEventListener listener) {
        // Same 0 and -1 convention for restarting the Android station.
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.restartAndroidStation(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * Same 0 and -1 convention for disabling it.
     */
    public int disableAndroidStation(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.disableAndroidStation(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    //============================================= App Center Item ===================================================//
    public int enableOrDisableAppCenterItem(QCL_Session session, boolean enable, ResultEventListener listener, String qpkgName) {
        // Same 0 and -1 convention, targeting the named package.
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisableAppCenterItem(listener, enable, controller, qpkgName);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * Same 0 and -1 convention; the package name and install location go on unchanged.
     */
    public int setQPKGInstall(QCL_Session session, ResultEventListener listener, String qpkgName, String location) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.setQPKGInstall(listener, controller, qpkgName, location);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * On a thrown request it also reports code 3 with null to the listener before returning -1.
     */
    public int getExtStorageDeviceList(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.getExtStorageDeviceList(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(3, null);
        }
        return mRet;
    }

    /**
     * Same 0 and -1 convention; the partition index goes on unchanged.
     */
    public int disconnectExtStorageDeviceDiskPartition(QCL_Session session, ResultEventListener listener, int index) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.disconnectExtStorageDeviceDiskPartition(listener, controller, index);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * Same 0 and -1 convention for removing the device at the index.
     */
    public int removeExtStorageDiskDevice(QCL_Session session, ResultEventListener listener, int index) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.removeExtStorageDiskDevice(listener, controller, index);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * Like getExtStorageDeviceList, a failure also reports code 3 with null to the listener.
     */
    public int getSecurityLevel(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.getSecurityLevel(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(3, null);
        }
        return mRet;
    }

    /**
     * Same 0 and -1 convention for the block list.
     */
    public int getBlockList(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.getBlockList(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * Sets mRet to 0 without ever setting -1, and returns the list itself: null on failure.
     */
    public ArrayList<SecurityActionResult> getAllowAllList(QCL_Session session) {
        ArrayList<SecurityActionResult> result = null;

        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mRet = 0;
            result = mHttpSystem.getAllowAllList(controller);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return result;
    }

    /**
     * Unlike most wrappers, the exception is logged and then rethrown, so callers must handle
     * failures.
     */
    public boolean setAllowOrDenyConnection(QCL_Session qcl_session, ResultEventListener listener, ArrayList<HashMap<String, Object>> settings, String mode) throws Exception {
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            return mHttpSystem.setAllowOrDenyConnection(listener, controller, settings, mode);
        } catch (Exception e) {
            DebugLog.log(e);
            throw e;
        }
    }

    /**
     * Same rethrowing as the listener variant; the restart flag goes on unchanged.
     */
    public boolean setAllowOrDenyConnection(QCL_Session qcl_session, ArrayList<SecurityActionResult> list, String mode, int restart) throws Exception {
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            return mHttpSystem.setAllowOrDenyConnection(controller, list, mode, restart);
        } catch (Exception e) {
            DebugLog.log(e);
            throw e;
        }
    }

    /**
     * Opens a system from the server stored for the session's server when none is open, so it
     * works on a fresh instance; same 0 and -1 convention.
     */
    public int isSupportSystemSleep(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            if(mHttpSystem == null) {
                mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(session.getServer().getUniqueID());
                mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
            }
            mHttpSystem.isSupportSystemSleep(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }
    //============================================= Change System Status ===================================================//
    public int sleepSystem(QCL_Server server, QBW_CommandResultController forceStatusController, QtsHttpCancelController controller, ResultEventListener listener) {
        // Needs a session verified on the spot. After the sleep request all sessions of the server
        // are removed, since the NAS stops answering. Once a valid session exists, even a thrown
        // request counts as sent and returns 0; no valid session gives -1.
        mRet = -1;
        QCL_Session session = new QCL_Session();
        try {
            session = QBW_SessionManager.getSingletonObject().acquireSessionForceVerify(server, forceStatusController);
            if(session != null && session.isValid()) {
                if(mHttpSystem == null) {
                    mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(session.getServer().getUniqueID());
                    mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
                }
                mHttpSystem.sleepSystem(listener, controller);
                mRet = 0;
                QBW_SessionManager.getSingletonObject().removeAllSession(server);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            if(session != null && session.isValid())
                mRet = 0;
        }
        return mRet;
    }

    /**
     * Opens a system lazily like isSupportSystemSleep. A failure reports code 3 with null to the
     * listener and returns -1.
     */
    public int restartSystem(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            if(mHttpSystem == null) {
                mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(session.getServer().getUniqueID());
                mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
            }
            mHttpSystem.restartSystem(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(3, null);
        }
        return mRet;
    }

    /**
     * Same lazy open and failure reporting as restartSystem, for shutdown.
     */
    public int shutdownSystem(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            if(mHttpSystem == null) {
                mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(session.getServer().getUniqueID());
                mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
            }
            mHttpSystem.shutdownSystem(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(3, null);
        }
        return mRet;
    }

    /**
     * Same lazy open and failure reporting for the buzzer.
     */
    public int sendSystemBuzzer(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            if(mHttpSystem == null) {
                mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(session.getServer().getUniqueID());
                mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
            }
            mHttpSystem.sendSystemBuzzer(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
            listener.executeFinished(3, null);
        }
        return mRet;
    }

    // Find the NAS feature
    public int locateNasStart(QCL_Server server, boolean blink, boolean beep, String timeout, QBW_CommandResultController controller, ResultEventListener listener) {
        // When an HA station is open and HA is on for the server, every session is removed and the
        // system dropped first. A verified session is then acquired and the system reopened from
        // the stored server before blink and beep are requested. No valid session gives -1.
        mRet = -1;
        try {
            if (mHAStation != null && HaStatusManager.getInstance().isHaEnabled(server.getUniqueID())) {
                QBW_SessionManager.getSingletonObject().removeAllSession(server);
                mHttpSystem = null;
            }

            QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSessionForceVerify(server, controller);
            if(session != null && session.isValid()) {
                if(mHttpSystem == null) {
                    mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(server.getUniqueID());
                    mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
                }

                QtsHttpCancelController cancelController = new QtsHttpCancelController();
                mHttpSystem.locateNasStart(listener, blink, beep, timeout, cancelController);
                mRet = 0;
            }

        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * Same HA reset, verified session and lazy open as locateNasStart, for stopping.
     */
    public int locateNasStop(QCL_Server server, QBW_CommandResultController controller, ResultEventListener listener) {
        mRet = -1;
        try {
            if (mHAStation != null && HaStatusManager.getInstance().isHaEnabled(server.getUniqueID())) {
                QBW_SessionManager.getSingletonObject().removeAllSession(server);
                mHttpSystem = null;
            }
            QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSessionForceVerify(server, controller);
            if(session != null && session.isValid()) {
                if(mHttpSystem == null) {
                    mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(server.getUniqueID());
                    mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
                }

                QtsHttpCancelController cancelController = new QtsHttpCancelController();
                mHttpSystem.locateNasStop(listener, cancelController);
                mRet = 0;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * Same sequence, asking for the locate status.
     */
    public int locateNasGetStatus(QCL_Server server, QBW_CommandResultController controller, ResultEventListener listener) {
        mRet = -1;
        try {
            if (mHAStation != null && HaStatusManager.getInstance().isHaEnabled(server.getUniqueID())) {
                QBW_SessionManager.getSingletonObject().removeAllSession(server);
                mHttpSystem = null;
            }
            QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSessionForceVerify(server, controller);
            if(session != null && session.isValid()) {
                if(mHttpSystem == null) {
                    mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(server.getUniqueID());
                    mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
                }

                QtsHttpCancelController cancelController = new QtsHttpCancelController();
                mHttpSystem.locateNasGetStatus(listener, cancelController);
                mRet = 0;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * This is for get firmware available need to update or not
     *
     * @param qcl_session
     * @param listener
     * @param version
     * @return 0 when the request was sent, -1 otherwise
     */
    public int getNewFirmwareVersion(QCL_Session qcl_session, ResultEventListener listener, String beta) {
        // The beta text is passed on unchanged; same 0 and -1 convention, and the reply goes to
        // the listener.
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.getNewFirmwareVersion(listener, controller, beta);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return mRet;
    }

    /**
     * Same 0 and -1 convention for the update check that includes beta firmware.
     */
    public int getUpdateFirmwareWithBeta(QCL_Session qcl_session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.getUpdateFirmwareWithBeta(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * This is for Update Firmware
     *
     * @param qcl_session
     * @param listener
     * @param AutoFlag
     * @return 0 when the request was sent, -1 otherwise
     */
    public int updateFirmwareVersion(QCL_Session qcl_session, ResultEventListener listener, String beta) {
        // Same 0 and -1 convention; the beta text goes on unchanged.
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.updateFirmwareVersion(listener, controller, beta);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * This is for get the firmware update status
     *
     * @param qcl_session
     * @param appVersion
     * @return the update status, or null on failure
     */
    public SYSXmlFirmUpdateInfo getFirmUpdateStatus(QCL_Session qcl_session, String appVersion) {
        // Returns the library's update status, or null when it is null or the request throws.
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            SYSXmlFirmUpdateInfo updateInfo = mHttpSystem.getFirmUpdateStatus(appVersion, controller);
            DebugLog.log("updateInfo = " + updateInfo);
            if(updateInfo != null) {
                return updateInfo;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }


    /**
     * Same null handling, for the reply format of the request named 530.
     */
    public qm_get_firm_update_status_530 getFirmUpdateStatus530(QCL_Session qcl_session) {
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            qm_get_firm_update_status_530 updateInfo = mHttpSystem.getFirmUpdateStatus530(controller);
            DebugLog.log("updateInfo = " + updateInfo);
            if(updateInfo != null) {
                return updateInfo;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Needs a session and HA station for mServer, so mServer must be set; otherwise null. Then
     * same null handling through the HA interface.
     */
    public qm_get_firm_update_status_HA getFirmUpdateStatusHA(QCL_Session qcl_session) {
        if (!checkHASession(mServer, new QBW_CommandResultController())) {
            DebugLog.log("initHAStation failed");
            return null;
        }

        try {

            QtsHttpCancelController controller = new QtsHttpCancelController();
            qm_get_firm_update_status_HA updateInfo = mHAStation.getFirmUpdateStatusHA(controller);
            DebugLog.log("updateInfo = " + updateInfo);
            if (updateInfo != null) {
                return updateInfo;
            }

        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the library's answer, or false when the request throws.
     */
    public boolean isFirmUpdateDoReboot(QCL_Session qcl_session) {
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            return mHttpSystem.isFirmUpdateDoReboot(controller);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * This is for get the firmware updating info
     *
     * @param qcl_session
     * @param appVersion
     * @return the updating info, or null on failure
     */
    public SYSFirmwareUpdatingInfo getFirmwareUpdatingInfo(QCL_Session qcl_session, String appVersion) {
        // Returns the updating info for the app version, or null on failure.
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            return mHttpSystem.getFirmUpdatingInfo(controller, appVersion);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * A failure returns a new, default SYSXmlVolumeInfo rather than null; cancellation goes
     * through the caller's controller.
     */
    public SYSXmlVolumeInfo getVolumeInfoByVolumeID(QBW_CommandResultController controller, String pool_id) {
        SYSXmlVolumeInfo volumeInfo = new SYSXmlVolumeInfo();
        try {
            QtsHttpCancelController http_controller = new QtsHttpCancelController();
            http_controller.setObject(controller);
            volumeInfo = mHttpSystem.getVolumeInfoByVolumeID(http_controller, pool_id);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return volumeInfo;
    }

    /**
     * Returns the info list for the given volume IDs, or null on failure.
     */
    public ArrayList<SYSDiskVolumeInfo> getDiskVolumeInfo(List<String> volumeIDList) {
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            return mHttpSystem.getDiskVolumeInfo(volumeIDList, controller);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }


    /**
     * Starts from an empty list, so a thrown request returns an empty list rather than null.
     */
    public ArrayList<StorageSnapshotsPoolInfo> getStorageSnapshotsPoolInfoList()
    {
        ArrayList<StorageSnapshotsPoolInfo> StorageSnapshotsPoolInfoList = new ArrayList<>();
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            StorageSnapshotsPoolInfoList = mHttpSystem.getStorageSnapshotsPoolInfoList(cancel);
        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return StorageSnapshotsPoolInfoList;
    }

    /**
     * Same empty-list fallback for the volume list.
     */
    public ArrayList<StorageSnapshotsVolumeInfo> getStorageSnapshotsVolumeInfoList()
    {
        ArrayList<StorageSnapshotsVolumeInfo> StorageSnapshotsVolumeInfoList = new ArrayList<>();
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            StorageSnapshotsVolumeInfoList = mHttpSystem.getStorageSnapshotsVolumeInfoList(cancel);
        }
        catch (Exception e){
            DebugLog.log(e);
        }
        return StorageSnapshotsVolumeInfoList;
    }

    /**
     * Returns the library's boolean, or false when the request throws.
     */
    public boolean lockEncryptedVolume(String volumeName, String fileSystem) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.lockEncryptedVolume(volumeName, fileSystem, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    /**
     * The password is passed on unchanged; false on failure.
     */
    public boolean openEncryptedVolume(String volumeName, String fileSystem, String password) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.openEncryptedVolume(volumeName, fileSystem, password, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        }
    }

    /**
     * Neither argument is used; the request always passes 0xFF as its type. Null on failure.
     */
    public ArrayList<QVPNConfigInfo> showConfigQVPN(QCL_Session session, int type) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.showConfigQVPN(0xFF, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the changed config for the type, or null on failure.
     */
    public QVPNConfigInfo modifyConfigQVPN(QCL_Session session, int type, boolean enable) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.modifyConfigQVPN(type, enable, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Rebinds to the stored system first; checkApiSessionExist's answer is only logged. Returns
     * the list in the mapped package language, or null.
     */
    public ArrayList<QitemInstalledInfo> getQpkgInstalledList(QCL_Session session) {
        try {
            DebugLog.log("checkSessionExist is " + checkApiSessionExist(session));
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getQpkgInstalledList(ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public ArrayList<RssQpkgItemInfo> getRssQpkgList(QCL_Session session) {
        ArrayList<RssQpkgItemInfo> rssQpkgListFinal = new ArrayList<>();
        try
        {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            ArrayList<RssQpkgItemInfo> rssQpkgList = mHttpSystem.getRssQpkgList(ManagerHelper.getQpkgLanguage(), cancel);
            // Keep the first item with a firmware requirement, and later ones only when their
            // requirement differs from it in the first three version parts.
            String firstFirmwareReq = "";
            for(RssQpkgItemInfo item : rssQpkgList){
                if(!TextUtils.isEmpty(item.getFirmwareReq())){
                    if(TextUtils.isEmpty(firstFirmwareReq)){
                        firstFirmwareReq = item.getFirmwareReq();
                        rssQpkgListFinal.add(item);
                        continue;
                    }
                    if(!areVersionsEqualByFirst3Parts(item.getFirmwareReq(),firstFirmwareReq)){
                        rssQpkgListFinal.add(item);
                    }
                }else{
                    rssQpkgListFinal.add(item);
                }
            }
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return rssQpkgListFinal;
    }

    private boolean areVersionsEqualByFirst3Parts(String... versions) {
        if (versions.length < 2) return true;

        String first = normalizeVersion(versions[0]);

        for (int i = 1; i < versions.length; i++) {
            if (!first.equals(normalizeVersion(versions[i]))) {
                return false;
            }
        }
        return true;
    }

    // Strips any leading non-digit prefix and keeps at most the first three dot-separated parts.
    private String normalizeVersion(String version) {
        version = version.replaceFirst("^[^\\d]+", "");
        String[] parts = version.split("\\.");
        return String.join(".", Arrays.copyOf(parts, Math.min(3, parts.length)));
    }

    /**
     * Builds a map from app internal name to product URL for products that must be bought before
     * install, then removes the apps the NAS already holds a licence for. Attributes are read in
     * order, so purchase_before_installed must come before app_internal_name in a product to
     * count. An unavailable product list, e.g. unsupported firmware, gives an empty map; a failure
     * after that gives null.
     */
    public LinkedHashMap<String, String> getNoQpkgLicenseMap(QCL_Session session) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            QpkgProductList qpkgProductList = null;
            try {
                qpkgProductList = mHttpSystem.getQpkgProductList(cancel);
            } catch (QtsFirmwareNotSupportException e) {
                DebugLog.log("getNoQpkgLicenseMap firmware not support");

            } catch (Exception e) {
                DebugLog.log(e);
            }

            // Any failure of the product-list request leaves it null, so callers get an empty map
            // rather than null in that case.
            if (qpkgProductList == null) {
                return new LinkedHashMap<String, String>();
            }

            LinkedHashMap<String, String> noQpkgLicenseMap = new LinkedHashMap<>();
            for (QpkgProductList.Data data : qpkgProductList.data) {
                boolean isPurchaseBeforeInstalled = false;
                Iterator<QpkgProductList.Attributes> iterator = data.attributes.iterator();
                while (iterator.hasNext()) {
                    QpkgProductList.Attributes attributes = iterator.next();
                    if (attributes.code.equals("purchase_before_installed")) {
                        if (attributes.value != null && !attributes.value.isEmpty()) {
                            isPurchaseBeforeInstalled = "true".equals(attributes.value.get(0));
                        }
                    } else if (attributes.code.equals("app_internal_name") && isPurchaseBeforeInstalled) {
                        // Only the first value of the attribute is used as the key; a repeated
                        // internal name keeps the later product URL.
                        noQpkgLicenseMap.put(attributes.value.get(0), data.product_url);
                    }
                }
            }

            QpkgHasLicenseList qpkgHasLicenseList = mHttpSystem.getQpkgHasLicenseList(cancel);
            for (QpkgHasLicenseList.Result result : qpkgHasLicenseList.result) {
                for (QpkgHasLicenseList.LicenseInfo licenseInfo : result.licenseInfo) {
                    // After the first removal inside a result, the rest of that result's licence
                    // entries are not checked.
                    if (noQpkgLicenseMap.containsKey(licenseInfo.appInternalName)) {
                        noQpkgLicenseMap.remove(licenseInfo.appInternalName);
                        break;
                    }
                }
            }

            return noQpkgLicenseMap;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the library's boolean for the named package, or false on failure.
     */
    public boolean enableQpkg(String qpkgName) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.enableQpkg(qpkgName, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean disableQpkg(String qpkgName) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.disableQpkg(qpkgName, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Returns the third-party source list, or null on failure.
     */
    public ArrayList<ThirdPartyInfo> get3rdPartyList() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getThirdPartyList(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Reads the package list from the given source URL in the mapped package language; null on
     * failure.
     */
    public ArrayList<RssQpkgItemInfo> getThirdPartyQpkgList(QCL_Session session, String rssQpkgUrl) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getThirdPartyQpkgList(rssQpkgUrl, ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the status list, or null on failure.
     */
    public ArrayList<QpkgUpdateStatusInfo> getQpkgStatusEX(QCL_Session session) {
        try{
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getQpkgStatusEX(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the library's boolean for the removal, or false on failure.
     */
    public boolean removeQpkg(String qpkgName) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.removeQpkg(qpkgName, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Returns the volume list with package info, or null on failure.
     */
    public ArrayList<VolumeInfoIncludeQpkg> getVolumeInfoByIdInclideQpkgInfoList() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getVolumeInfoByIdInclideQpkgInfoList(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the library's text reply for the migration, or "" on failure.
     */
    public String migrateQpkg(String qpkgName, String targetVolId, String sourceVolId) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.migrateQpkg(qpkgName, targetVolId, sourceVolId, ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return "";
    }

    /**
     * Returns the package's download count from the library, or 0 on failure.
     */
    public int getQpkgDownloads(String qpkgName) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getQpkgDownloads(qpkgName, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return 0;
    }

    /**
     * False when the request throws.
     */
    public boolean isHyperDiskStationSupport() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.isHyperDiskStationSupport(ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * All four values go on unchanged together with the mapped package language; false on failure.
     */
    public boolean installQpkgSupportThirdParty(String qpkgName, String location, String volume, String store) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.installQpkgSupportThirdParty(ManagerHelper.getQpkgLanguage(), qpkgName, location, volume, store, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * False when the request throws.
     */
    public boolean isAllowInstallationOfNonQnapStoreApp() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.isAllowInstallationOfNonQnapStoreApp(ManagerHelper.getQpkgLanguage(), cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * False when the request throws.
     */
    public boolean enableAllowInstallationOfNonQnapStoreApp() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.enableAllowInstallationOfNonQnapStoreApp(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * "" when the request throws.
     */
    public String getInstallDefaultVolumeNo() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getInstallDefaultVolumeNo(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
            return "";
        }
    }

    /**
     * False when the request throws.
     */
    public boolean clearQpkgProgressLog(String qpkgName) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.clearQpkgProgressLog(qpkgName, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * False when the request throws, which reads the same as a clean file system.
     */
    public boolean isFileSystemNotClean() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.isFileSystemNotClean(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Returns the check list from the request, or null on failure.
     */
    public ArrayList<CheckFileSystemInfo> getFileSystemCheck() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.checkFileSystemIsWork(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * The package list goes on unchanged; false on failure.
     */
    public boolean checkFileSystemWithAll(ArrayList<String> qpkgList){
        try{
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.checkFileSystemWithAll(cancel, qpkgList);
        }catch(Exception e){
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Opens a system from the server stored under the given server's ID when none is open, so it
     * can be polled from a fresh instance; null on failure.
     */
    public ArrayList<CheckFileSystemInfo> checkFileSystemProgress(QCL_Server server){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            if(mHttpSystem == null) {
                mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(server.getUniqueID());
                mHttpSystem = ((QtsHttpSystem) mHttpServer.openSystem());
            }
            return mHttpSystem.checkFileSystemProgress(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the external storage list synchronously, or null on failure.
     */
    public ArrayList<ExternalStorageInfo> getExtStorageDeviceList(){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getExtStorageDeviceList(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the external storage list for SMB, or null on failure.
     */
    public ArrayList<ExternalStorageInfo> getExtStorageDeviceListForSMB(QCL_Session session){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getExtStorageDeviceListForSMB(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the enclosure IDs, or null on failure.
     */
    public ArrayList<String> getEnclosureIDList(QCL_Session session){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getEnclosureIDList(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the enclosure info for the given IDs, or null on failure.
     */
    public ArrayList<ExternalStorageInfo> getEnclosureInfoList(QCL_Session session, ArrayList<String> enclosureIDList){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.getEnclosureInfoList(cancel, enclosureIDList);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * False when the request throws.
     */
    public boolean safelyDetachJBOD(QCL_Session session, String enclosureId){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.safelyDetachJBOD(cancel, enclosureId);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Falls back to true, not false, when the request throws.
     */
    public boolean isSystemInitialize(){
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.isSystemInitialize(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return true;
    }

    /**
     * Passes 2 and the cache flag to the library; null when no system can be opened or the request
     * throws.
     */
    public ArrayList<ArrayList<QuwakeupDeviceEntry>> quwakeupDeviceGetDeviceList(boolean isCached) {
        try {
            // A missing system is opened from the server's login (a screen's own ManagerAPI);
            // without one this returns null, the same value returned on an exception.
            if(!ensureHttpSystem("quwakeupDeviceGetDeviceList")){
                return null;
            }
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceGetDeviceList(2, isCached, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Passes 1 to the library. verify uses a non-null result from here as its check for wake-up
     * devices.
     */
    public ArrayList<ArrayList<QuwakeupGroupEntry>> quwakeupGroupGetGroupList() {
        try {
            if(!ensureHttpSystem("quwakeupGroupGetGroupList")){
                return null;
            }
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupGroupGetGroupList(1, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the library's scan reply, or "" on failure; it does not try to open a missing
     * system.
     */
    public String quwakeupDeviceScan() {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceScan(cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return "";
    }

    /**
     * The wake-up device and group changes below return the library's boolean, or false on
     * failure; none of them opens a missing system.
     */
    public boolean quwakeupDeviceAddNewDevice(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceAddNewDevice(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupGroupCreateNewGroup(ArrayList<QuwakeupGroupEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupGroupCreateNewGroup(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupGroupRename(ArrayList<QuwakeupGroupEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupGroupRename(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupGroupDelete(ArrayList<QuwakeupGroupEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupGroupDelete(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupDeviceWakeUpNow(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceWakeUpNow(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupDeviceWakeUpSchedule(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceWakeUpSchedule(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupDeviceUpdateInfo(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceUpdateInfo(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupDeviceMoveToGroup(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceMoveToGroup(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    public boolean quwakeupDeviceDelete(ArrayList<QuwakeupDeviceEntry> list) {
        try {
            QtsHttpCancelController cancel = new QtsHttpCancelController();
            return mHttpSystem.quwakeupDeviceDelete(list, cancel);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }


    /**
     * Passes the second argument as the job types, with offset 0, limit 0 and an empty filter.
     */
    public HybridBackupSync30ListJobs getHybridBackupSync30ListJobs(String sid, String fileName) {
        return getHybridBackupSync30ListJobs(sid, fileName, 0, 0, "");
    }


	

	/**
	 * Reads all accounts and one page of jobs, then builds one display item per job. Each job is
	 * linked to the first account with a matching ID, and its source and destination lines are
	 * built as "<label>: <address> - <path>". Has-more and total are copied from the reply. On
	 * failure the result keeps what was set before the exception, and the item list is attached
	 * only after every job was built.
	 */
	public HybridBackupSync30ListJobs getHybridBackupSync30ListJobs(String sid, String types, int offset, int limit, String filter)
	{
		HybridBackupSync30ListJobs listResource = new HybridBackupSync30ListJobs();
		ArrayList<HybridBackupSync30JobItemResource> list = new ArrayList<HybridBackupSync30JobItemResource>();
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			ArrayList<HBS30AccountEntry> accountEntryArrayList = new ArrayList();
			// The account list is read with an empty second argument, and all jobs are matched
			// against the list it returns.
			accountEntryArrayList = mHttpSystem.getHBS30ListAccounts(sid, "", cancelController).getAccountEntryArrayList();
			HBS30ListJobs requestHBS30ListJobs = mHttpSystem.getHBS30ListJobs(sid, types, offset, limit, filter, cancelController);
			listResource.setHas_more(requestHBS30ListJobs.isHas_more());
			listResource.setTotal(requestHBS30ListJobs.getTotal());
			for (int i = 0; i < requestHBS30ListJobs.getJobs().size(); i++)
			{
				HybridBackupSync30JobItemResource jobItemResource = new HybridBackupSync30JobItemResource();
				HBS30JobEntry jobEntry = requestHBS30ListJobs.getJobs().get(i);
				// Jobs without a matching account keep no account entry, and their address and
				// path text comes from HybridBackupSyncCommon alone.
				if (accountEntryArrayList != null && accountEntryArrayList.size() > 0)
				{
					for (int j = 0; j < accountEntryArrayList.size(); j++)
					{
						
						if(jobEntry.getAccount_id().equals(accountEntryArrayList.get(j).get_id()))
						{
							jobEntry.setAccount(accountEntryArrayList.get(j));
							jobItemResource.setAccountEntry(accountEntryArrayList.get(j));
							break;
						}
					}
				}
				// The paths are built against a new, empty account entry rather than the matched
				// one.
				String sourceIP = HybridBackupSyncCommon.getSourceIP(mContext, mServer , jobEntry);
				String destinationIP = HybridBackupSyncCommon.getRemoteIP(mContext, mServer , jobEntry);
				String sourcePath = HybridBackupSyncCommon.getSourcePath(jobEntry,new HBS30AccountEntry());
				String remotePath = HybridBackupSyncCommon.getRemotePath(jobEntry,new HBS30AccountEntry());
				jobItemResource.setEnable(HybridBackupSyncCommon.isJobEnable(jobEntry));

				// "inbound_job" marks an incoming job; "nas" and "cloud" both mark a backup job;
				// other types set neither flag.
				if(jobEntry.get_type().equals("inbound_job"))
				{
					jobItemResource.setIncomingJob(true);
				}else if(jobEntry.get_type().equals("nas"))
				{
					jobItemResource.setBackupJob(true);
				}else if (jobEntry.get_type().equals("cloud"))
				{
					jobItemResource.setBackupJob(true);
				}
				jobItemResource.setSource(mContext.getResources().getString(R.string.hbs_source) +": "+ sourceIP + " - "+sourcePath );
				jobItemResource.setDestination(mContext.getResources().getString(R.string.hbs_destination) +": "+ destinationIP + " - "+remotePath );
				jobItemResource.setId(jobEntry.get_id());
				jobItemResource.setName(jobEntry.getName());
				jobItemResource.setType(jobEntry.get_type());
				jobItemResource.setJobType(jobEntry.getJob_type());
				jobItemResource.setSchedule(HybridBackupSyncCommon.getJobSchedule(mContext, jobEntry));
				jobItemResource.setStatus(jobEntry.getStatistics().getStatus());
				jobItemResource.setDisplayStatus(HybridBackupSyncCommon.getJobStatus(mContext, jobEntry));
				jobItemResource.setStatusTextColor(HybridBackupSyncCommon.getStatusTextColor(mContext, jobEntry));
				jobItemResource.setAllowedCommands(jobEntry.getAllowed_commands());
				jobItemResource.setIncoming(jobEntry.getIncoming());
				jobItemResource.setCreateTime(jobEntry.getCreate_time());
				jobItemResource.setEncrypt_enable(jobEntry.isEncrypt_enable());
				// job add to the Joblist
				list.add(jobItemResource);
			}
			// Attached only after the loop, so a job that throws leaves the result without any
			// items.
			listResource.setJobItemResourceArrayList(list);
		}catch (Exception e) {
			DebugLog.log(e);
		}
		return listResource;
	}

	/**
	 * Same per-job building as the list method for one job. Any failure returns null rather than a
	 * partial item.
	 */
	public HybridBackupSync30JobItemResource getJobHBS30(String sid, String jobId)
	{
		HybridBackupSync30JobItemResource jobItemResource = null;
		try
		{
			// request data
			jobItemResource = new HybridBackupSync30JobItemResource();
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			ArrayList<HBS30AccountEntry> accountEntryArrayList = mHttpSystem.getHBS30ListAccounts(sid, "", cancelController).getAccountEntryArrayList();
			HBS30JobEntry jobEntry = mHttpSystem.getJobHBS30(sid, jobId, cancelController);
			if (accountEntryArrayList != null && accountEntryArrayList.size() > 0)
			{
				for (int j = 0; j < accountEntryArrayList.size(); j++)
				{
					if(jobEntry.getAccount_id().equals(accountEntryArrayList.get(j).get_id()))
					{
						jobEntry.setAccount(accountEntryArrayList.get(j));
						jobItemResource.setAccountEntry(accountEntryArrayList.get(j));
						break;
					}
				}
			}
			String sourceIP = HybridBackupSyncCommon.getSourceIP(mContext, mServer , jobEntry);
			String destinationIP = HybridBackupSyncCommon.getRemoteIP(mContext, mServer , jobEntry);
			String sourcePath = HybridBackupSyncCommon.getSourcePath(jobEntry,new HBS30AccountEntry());
			String remotePath = HybridBackupSyncCommon.getRemotePath(jobEntry,new HBS30AccountEntry());
			jobItemResource.setEnable(HybridBackupSyncCommon.isJobEnable(jobEntry));
			if(jobEntry.get_type().equals("inbound_job"))
			{
				jobItemResource.setIncomingJob(true);
			}else if(jobEntry.get_type().equals("nas"))
			{
				jobItemResource.setBackupJob(true);
			}else if (jobEntry.get_type().equals("cloud"))
			{
				jobItemResource.setBackupJob(true);
			}
			jobItemResource.setSource(mContext.getResources().getString(R.string.hbs_source) +": "+ sourceIP + " - "+sourcePath );
			jobItemResource.setDestination(mContext.getResources().getString(R.string.hbs_destination) +": "+ destinationIP + " - "+remotePath );
			jobItemResource.setId(jobEntry.get_id());
			jobItemResource.setName(jobEntry.getName());
			jobItemResource.setType(jobEntry.get_type());
			jobItemResource.setJobType(jobEntry.getJob_type());
			jobItemResource.setSchedule(HybridBackupSyncCommon.getJobSchedule(mContext, jobEntry));
			jobItemResource.setStatus(jobEntry.getStatistics().getStatus());
			jobItemResource.setDisplayStatus(HybridBackupSyncCommon.getJobStatus(mContext, jobEntry));
			jobItemResource.setStatusTextColor(HybridBackupSyncCommon.getStatusTextColor(mContext, jobEntry));
			jobItemResource.setAllowedCommands(jobEntry.getAllowed_commands());
			jobItemResource.setIncoming(jobEntry.getIncoming());
			jobItemResource.setCreateTime(jobEntry.getCreate_time());
			jobItemResource.setEncrypt_enable(jobEntry.isEncrypt_enable());
		}catch (Exception e) {
			DebugLog.log(e);
			return null;
		}
		return jobItemResource;
	}

	/**
	 * Returns the library's boolean for the job command, or false on failure.
	 */
	public boolean commandJobHBS30(String sid, String jobId, String command)
	{
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.commandJobHBS30(sid, jobId, command, cancelController);
		}catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}

	/**
	 * The access value is passed on unchanged; false on failure.
	 */
	public boolean accessPermissionJobHBS30(String sid, String jobId, int access)
	{
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.accessPermissionJobHBS30(sid, jobId, access, cancelController);
		}catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}
	/**
	 * Opens mHttpSystem from the server stored under mServer's unique ID when it is missing. It
	 * returns whether a system is open afterwards, logging the caller's method name when none is.
	 * A null mServer or a failing lookup leaves it closed.
	 */
	private boolean ensureHttpSystem(String method) {
		if (mHttpSystem == null) {
			try {
				if(mServer != null){
					mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(mServer.getUniqueID());
					if(mHttpServer != null){
						mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
					}
				}			
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}
		if (mHttpSystem == null) {
			DebugLog.log("[ManagerAPI]----" + method + ": mHttpSystem is null, abort");
			return false;
		}
		return true;
	}

	/**
	 * Returns the library's pair reply, or "" when no system can be opened or the request throws.
	 */
	public String quwakeupCreatePair(String accessToken, String manufacturer, String secretNumber, String appId, String appVersion, String phoneName, String phoneVersion)
	{
		try
		{
			if(!ensureHttpSystem("quwakeupCreatePair"))
				return "";
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupCreatePair(accessToken, manufacturer, secretNumber, appId, appVersion, phoneName, phoneVersion, cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return "";
	}
	
	/**
	 * Same "" fallback as quwakeupCreatePair.
	 */
	public String quwakeupCheckPair(String pairId)
	{
		try
		{
			if(!ensureHttpSystem("quwakeupCheckPair"))
				return "";
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupCheckPair(pairId, cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return "";
	}

	/**
	 * False when no system can be opened or the request throws.
	 */
	public boolean quwakeupUnpair(String pairId)
	{
		try
		{
			if(!ensureHttpSystem("quwakeupUnpair"))
				return false;
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupUnpair(pairId,cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}
	
	/**
	 * Same false fallback for the cloud login check.
	 */
	public boolean quwakeupCheckCloudLogin()
	{
		try
		{
			if(!ensureHttpSystem("quwakeupCheckCloudLogin"))
				return false;
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupCheckCloudLogin(cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}

	/**
	 * Unlike the pairing methods, it does not open a missing system; null on failure.
	 */
	public ArrayList<QuwakeupLogs> quwakeupGetLogs(int logType)
	{
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupGetLogs(logType,cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return null;
	}
	
	/**
	 * No lazy open; false on failure.
	 */
	public boolean quwakeupClearLogs(int logType)
	{
		try
		{
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			return mHttpSystem.quwakeupClearLogs(logType,cancelController);
		}  catch (Exception e) {
			DebugLog.log(e);
		}
		return false;
	}
	
    /**
     * An empty list on failure; cancellation goes through the caller's controller.
     */
    public ArrayList<PoolVolumeRowInfo> getPoolFolderListByHero(QBW_CommandResultController controller){
        try {
            QtsHttpCancelController controller2 = new QtsHttpCancelController();
            controller2.setObject(controller);
            return mHttpSystem.getPoolVolumeRowInfoLvList(controller2);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return new ArrayList<>();
    }

    /**
     * Same empty-list fallback for the pool rows.
     */
    public ArrayList<PoolRowInfo> getPoolListByHero(QBW_CommandResultController controller){
        try {
            QtsHttpCancelController controller2 = new QtsHttpCancelController();
            controller2.setObject(controller);
            return mHttpSystem.getPoolRowInfoList(controller2);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return new ArrayList<>();
    }

    /**
     * Same empty-list fallback; no controller is wired in.
     */
    public ArrayList<PoolRowInfo> getSnapshotsPoolInfoInclideQpkgInfoList(){
		try {
			QtsHttpCancelController controller = new QtsHttpCancelController();
			return mHttpSystem.getSnapshotsPoolInfoInclideQpkgInfoList(controller);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return new ArrayList<>();
	}
    
    /**
     * A failure returns a new, default QneSystemInfo rather than null.
     */
    public QneSystemInfo getQneSystemInfo(QBW_CommandResultController controller){
        try {
            QtsHttpCancelController controller2 = new QtsHttpCancelController();
            controller2.setObject(controller);
            return mHttpSystem.getQneSystemInfo(controller2);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return new QneSystemInfo();
    }

    /**
     * Passes the listener to the library's Process request; failures are only logged.
     */
    public void Process(ResultEventListener l){
    	try{
    		QtsHttpCancelController controller = new QtsHttpCancelController();
    		mHttpSystem.Process(l, controller);
    	}catch(Exception e){
    		DebugLog.log(e);
    	}
    }
    
    /**
     * Falls back to true when the request throws.
     */
    public boolean isShowHdStation() {
		try {
			QtsHttpCancelController controller = new QtsHttpCancelController();
			return mHttpSystem.isShowHdStation(controller);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return true;
	}
    
    /**
     * A failure returns a new, empty ListInstalledLicense.
     */
    public ListInstalledLicense getInstalledLicenseList(){
    	try {
			QtsHttpCancelController controller = new QtsHttpCancelController();
			return mHttpSystem.getInstalledLicenseList(controller);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return new ListInstalledLicense();
    }
    
    /**
     * Returns the console status, or null on failure.
     */
    public MCStatusResult getMultimediaConsoleStatus()
	{
    	try{
	    	QtsHttpCancelController cancelController = new QtsHttpCancelController();
	    	return mHttpSystem.getMultimediaConsoleStatus(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    	return null;
	}
    
    /**
     * Returns the library's reply for the user entry, or null on failure.
     */
    public qm_oline_user disconnectOnlineUser(qm_oline_user e)
	{
    	try
    	{
	    	QtsHttpCancelController cancelController = new QtsHttpCancelController();
	    	return mHttpSystem.disconnectOnlineUser(e, cancelController);
        } catch (Exception e1) {
            DebugLog.log(e1);
        }
    	return null;
    }
    
    /**
     * Returns the reply for removing the pair ID, or null on failure.
     */
    public qm_notify_response deletePushNotificationPair(long pairId)
	{
    	try
    	{
	    	QtsHttpCancelController cancelController = new QtsHttpCancelController();
	    	return mHttpSystem.deletePushNotificationPair(pairId, cancelController);
        } catch (Exception e1) {
            DebugLog.log(e1);
        }
    	return null;
    }
    
    /**
     * Applies only to host type 32. The hostnames of enabled DDNS entries are joined with ";" in
     * the fixed order checked below and written into domain[2] when any exist. For example, DHS
     * enabled with "a.example" and NOIP enabled with "b.example" give "a.example;b.example". The
     * array is returned as passed, so domain needs at least three slots for the write to succeed.
     */
    public String[] getQneDdnsInfo(QCL_Session session, String[] domain)
    {
    	try
    	{
    		if (session.getServer().isThisHostType(32L))
    		{
    			String ddnsString = "";
    			qm_ddns ddns = null;
        		QtsHttpCancelController cancelController = new QtsHttpCancelController();
				ddns = mHttpSystem.getQneDdnsInfo(cancelController);
				
				// A null reply, a null or empty domain array skips all entries, leaving the array
				// untouched.
				if (ddns != null && ddns.data != null && domain != null && domain.length > 0)
				{
			    	// Each entry counts only when its config exists, enable is exactly "1" and the
			    	// hostname is not empty; the separator goes in only when text is already
			    	// there.
			    	if (ddns.data.DHS != null && ddns.data.DHS.config != null && ddns.data.DHS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.DHS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.DHS.config.hostname;
			    	}
			    	
			    	if (ddns.data.DyNS != null && ddns.data.DyNS.config != null && ddns.data.DyNS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.DyNS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.DyNS.config.hostname;
			    	}
			    	
			    	if (ddns.data.DynDNS != null && ddns.data.DynDNS.config != null && ddns.data.DynDNS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.DynDNS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.DynDNS.config.hostname;
			    	}
			    	
			    	if (ddns.data.FreeDNS != null && ddns.data.FreeDNS.config != null && ddns.data.FreeDNS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.FreeDNS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.FreeDNS.config.hostname;
			    	}
			    	
			    	if (ddns.data.GoogleDomains != null && ddns.data.GoogleDomains.config != null && ddns.data.GoogleDomains.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.GoogleDomains.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.GoogleDomains.config.hostname;
			    	}
			    	
			    	if (ddns.data.NOIP != null && ddns.data.NOIP.config != null && ddns.data.NOIP.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.NOIP.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.NOIP.config.hostname;
			    	}
			    	
			    	if (ddns.data.OVH != null && ddns.data.OVH.config != null && ddns.data.OVH.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.OVH.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.OVH.config.hostname;
			    	}
			    	
			    	if (ddns.data.PeanutHull != null && ddns.data.PeanutHull.config != null && ddns.data.PeanutHull.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.PeanutHull.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.PeanutHull.config.hostname;
			    	}
			    	
			    	if (ddns.data.PubYun != null && ddns.data.PubYun.config != null && ddns.data.PubYun.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.PubYun.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.PubYun.config.hostname;
			    	}
			    	
			    	if (ddns.data.STRATO != null && ddns.data.STRATO.config != null && ddns.data.STRATO.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.STRATO.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.STRATO.config.hostname;
			    	}
			    	
			    	if (ddns.data.TwoDNS != null && ddns.data.TwoDNS.config != null && ddns.data.TwoDNS.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.TwoDNS.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.TwoDNS.config.hostname;
			    	}
			    	
			    	if (ddns.data.ipcam != null && ddns.data.ipcam.config != null && ddns.data.ipcam.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.ipcam.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.ipcam.config.hostname;
			    	}
			    	
			    	if (ddns.data.myQNAPcloud != null && ddns.data.myQNAPcloud.config != null && ddns.data.myQNAPcloud.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.myQNAPcloud.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.myQNAPcloud.config.hostname;
			    	}
			    	
			    	if (ddns.data.selfHOSTde != null && ddns.data.selfHOSTde.config != null && ddns.data.selfHOSTde.config.enable.equals("1") && !TextUtils.isEmpty(ddns.data.selfHOSTde.config.hostname))
			    	{
			    		if (ddnsString.length() > 0) ddnsString += ";";
			    		ddnsString += ddns.data.selfHOSTde.config.hostname;
			    	}
				}
				
				DebugLog.log("getQneDdnsInfo ddnsString = "+ddnsString);
				
				// With fewer than three slots the write throws, is logged, and the array is
				// returned unchanged.
				if(ddnsString.length() > 0) domain[2] = ddnsString;
			}
        } catch (Exception e) {
        	DebugLog.log("getQneDdnsInfo e = "+e);
        }
    	
    	DebugLog.log("getQneDdnsInfo domains = "+domain);
    	return domain;
    }


    /**
     * acquireSession is called only for its side effect on the session manager; its result is not
     * used. Null on failure.
     */
    public qm_firmware_status getQneFirmwareStatus(QCL_Server server, QBW_CommandResultController controller){
        qm_firmware_status qmFirmwareStatus = null;
        try{
            QBW_SessionManager.getSingletonObject().acquireSession(server, controller);
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qmFirmwareStatus = mHttpSystem.getQneFirmwareStatus(cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return qmFirmwareStatus;
    }

    /**
     * Returns the policy list, or null on failure.
     */
    public qm_policy getAllPolicyList(QCL_Session session){
        qm_policy mQM_policy = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            mQM_policy = mHttpSystem.getAllPolicyList(cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return mQM_policy;
    }

    /**
     * Acquires a session first as getQneFirmwareStatus does, then sends the test with the mapped
     * language and the given time; null on failure.
     */
    public qm_policy sendPushNotificationTestMessage(QCL_Server server, long currentTime, QBW_CommandResultController controller){
        qm_policy mQM_policy = null;
        try{
            QBW_SessionManager.getSingletonObject().acquireSession(server, controller);
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            mQM_policy = mHttpSystem.sendPushNotificationTestMessage(ManagerHelper.securityQuestionLanguageMapping(), currentTime, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return mQM_policy;
    }

    /**
     * Returns the action results for the command, or null on failure.
     */
    public ArrayList<SecurityActionResult> getSecurityActionResultList(String command){
        ArrayList<SecurityActionResult> securityActionResultList = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            securityActionResultList = mHttpSystem.getSecurityActionResultList(command, cancelController);
        }catch(Exception e){
            DebugLog.log(e);
        }
        return securityActionResultList;
    }

    /**
     * The address and timeout go on unchanged; false on failure.
     */
    public boolean addToBlockList(String ip, int timeout) {
        boolean ret = false;
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            ret = mHttpSystem.addToBlockList(ip, timeout, cancelController);
        }
        catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }


    /**
     * Checks with type 2 and the last flag false; checkFirmwareUpdateWithTypeMajor sends true.
     * Null on failure.
     */
    public qm_qts_check_fw_update_with_type_response checkFirmwareUpdateWithType(){
        qm_qts_check_fw_update_with_type_response qm_r = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qm_r = this.mHttpSystem.checkFirmwareUpdateWithType(2, cancelController, false);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return qm_r;
    }

    /**
     * Same request with the last flag true.
     */
    public qm_qts_check_fw_update_with_type_response checkFirmwareUpdateWithTypeMajor(){
        qm_qts_check_fw_update_with_type_response qm_r = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qm_r = this.mHttpSystem.checkFirmwareUpdateWithType(2, cancelController, true);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return qm_r;
    }

    /**
     * Returns 1 when the cluster's primary CIP equals the session's IP, 0 when it does not, and -1
     * when no HA session exists, HA is off for mServer or anything throws. The status is fetched
     * only when none is cached, so an older mHaStatus is reused as it stands.
     */
    public int isCurrentNodeUsingCIP() {
        try {
            boolean check = checkHASession(mServer, new QBW_CommandResultController());
            if(!check) {
                DebugLog.log("initHAStation failed");
                return -1;
            }

            if(HaStatusManager.getInstance().isHaEnabled(mServer.getUniqueID())) {
                if(mHaStatus==null) {
                    getHAStatus(mServer, new QtsHttpCancelController());
                }
                String uploadIP = mHaStatus.single.clusterInfo.primaryCip;
                return mHttpSystem.isIpAddressSameWithSessionIP(uploadIP)?1:0;
            } else {
                return -1;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return -1;
    }

    /**
     * HA-enabled servers send the update through the HA interface and others through the system;
     * isHAEnabled also refreshes mHaStatus. False on failure.
     */
    public boolean updateSystemWithType(int updateType){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            if(isHAEnabled(mServer, new QBW_CommandResultController())) {
                return mHAStation.updateFirmwareWithTypeHA(updateType, cancelController);
            }
            else {
                return mHttpSystem.updateFirmwareWithType(updateType,cancelController);
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
        return false;
    }
    /**
     * The listener wrappers below pass the listener on and only log failures, so callers hear
     * about an error only if the library reports it.
     */
    public void System_information(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.System_information(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    public void Cpu_Usage(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.Cpu_Usage(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }
    public void Memory_Usage(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.Memory_Usage(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * Like the others, but cancellation goes through the caller's controller.
     */
    public void getDiskInfo(QBW_CommandResultController controller, ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            cancelController.setObject(controller);
            this.mHttpSystem.Disk_Info(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    public void Online_User_Info(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.Online_User_Info(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    public void resourMonitorDiskLoadAllData(ResultEventListener resultEventListener){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            this.mHttpSystem.resourMonitorDiskLoadAllData(resultEventListener,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    /**
     * An empty map, not null, when the request throws.
     */
    public HashMap<String,Object> Disk_Usage_Detail(int disk){
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return this.mHttpSystem.Disk_Usage_Detail(disk,cancelController);
        }catch (Exception e){
            DebugLog.log(e);
            return new HashMap<String,Object>();
        }
    }

    /**
     * All fields go on in the order received; null on failure.
     */
    public qm_notify_response addPushNotificationPair(String deviceId, String host, String email, String command, String notifyEvents, String noticationLevel, String eventType, String extra,
                                                      boolean enable, String noticationLevelString, String noticationCategoryString, String pairToken, String receiverName) {
        qm_notify_response notify_response = null;
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            notify_response = mHttpSystem.addPushNotificationPair(deviceId, host, email, command,
                    notifyEvents, noticationLevel, eventType, extra, enable, noticationLevelString,
                    noticationCategoryString, pairToken, receiverName, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return notify_response;
    }
    /**
     * Rebinds first, then, for every installed system app with a non-empty task_info, reads its
     * extra tasks. Tasks whose status is not 0 are kept. A failing app is logged and skipped, so
     * the others still contribute; an empty list is returned when nothing is found.
     */
    public List<ExtraTask> getBackgroundTaskExtraList(QCL_Session session) {
        DebugLog.log("checkSessionExist is "+checkApiSessionExist(session));
        List<ExtraTask> extraTaskList = new ArrayList<>();
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qm_all_app qm_all_app = mHttpSystem.getQneAppInstalledList(null, cancelController);
            if ((qm_all_app != null) && (qm_all_app.data != null) && (qm_all_app.data.sys_app != null) && (qm_all_app.data.sys_app.size() > 0)) {
                for (int i = 0; i < qm_all_app.data.sys_app.size(); ++i) {
                    String taskInfo = qm_all_app.data.sys_app.get(i).task_info;
                    if (!TextUtils.isEmpty(taskInfo)) {
                        try {
                            ExtraTaskDatas extraTaskDatas = mHttpSystem.getBackgroundExtraTask(taskInfo, cancelController);
                            if ((extraTaskDatas != null) && (extraTaskDatas.getResult() > 0) && (extraTaskDatas.getTasks() != null) && (extraTaskDatas.getTasks().size() > 0)) {
                                for (ExtraTask extraTask : extraTaskDatas.getTasks()) {
                                    if (extraTask.getStatus() != 0) {
                                        extraTaskList.add(extraTask);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log(e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return extraTaskList;
    }

    /**
     * Passes offset, limit and listener on; null on failure.
     */
    public List<qm_receiver.receiverItem> getNotifyList(int offset, int limit, ResultEventListener event) {
        List<qm_receiver.receiverItem> receiverItemList = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            receiverItemList = mHttpSystem.getNotifyList(offset, limit, event, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return receiverItemList;
    }

    /**
     * Defaults the group category to 1.
     */
    public LinkedHashMap<String, AppInfo> getQneAppList() {
        return getQneAppList(1);
    }
    /**
     * Rebinds to the stored system first, and only logs the result, before using category 1.
     */
    public LinkedHashMap<String, AppInfo> getQneAppList(QCL_Session session) {
        DebugLog.log("checkSessionExist is "+checkApiSessionExist(session));
        return getQneAppList(1);
    }
    /**
     * Merges four replies into one map keyed by package name. Packages with a display name come
     * first, in package-list order. Installed apps missing from the package list are appended as
     * remove-only entries. Store info then adds names, icons and texts; custom-app options and
     * active flags are applied last. A missing package list or installed-app reply stops the merge
     * there and returns the map built so far.
     */
    public LinkedHashMap<String, AppInfo> getQneAppList(int groupCategory) {
        LinkedHashMap<String, AppInfo> appInfoMap = new LinkedHashMap<String, AppInfo>();
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qm_dpkg qmDpkg;
            qm_all_app qmAllApp;
            qm_status qmAppStatus;
            qm_info qmAppStore = null;
            // The four requests are independent; each failure leaves its reply null rather than
            // ending the method.
            try {
                qmDpkg = mHttpSystem.getQneDpkgAllList(null, cancelController);
            } catch (Exception e) {
                e.printStackTrace();
                qmDpkg = null;
            }
            try {
                qmAllApp = mHttpSystem.getQneAppInstalledList(null, cancelController);
            } catch (Exception e) {
                e.printStackTrace();
                qmAllApp = null;
            }
            try {
                qmAppStatus = mHttpSystem.getQneAllAppStatus(null, cancelController);
            } catch (Exception e) {
                e.printStackTrace();
                qmAppStatus = null;
            }
            try {
                qmAppStore = mHttpSystem.getQneAppStoreInfo(null, cancelController);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Indexed first so an app's related packages can be looked up while the app entries
            // are built.
            HashMap<String, qm_dpkg.Dpkg> dpkgMap = new HashMap<String, qm_dpkg.Dpkg>(qmDpkg.dpkg.size());
            for (qm_dpkg.Dpkg dpkg : qmDpkg.dpkg) {
                dpkgMap.put(dpkg.name, dpkg);
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
            // Packages without a display name are not shown as apps, but they stay in the index
            // for the related-package check.
            for (qm_dpkg.Dpkg dpkg : qmDpkg.dpkg) {
                if (dpkg.qne_app_display == null || dpkg.qne_app_display.isEmpty())
                    continue;
                AppInfo info = new AppInfo();
                info.name = dpkg.name;
                info.displayName = dpkg.qne_app_display;
                info.statusString = dpkg.status;
                info.status = AppInfo.getStatusCodeByString(dpkg.status);
                info.relatedPackages = AppInfo.splitStringToArray(dpkg.qne_packages);
                try {
                    info.maintainer = dpkg.maintainer;
                }
                catch (Exception e) {
                    DebugLog.log(e);
                }
                info.releaseDate = dpkg.qne_build_date;
                info.buildDate = dpkg.qne_build_date;
                info.newestbuildDate = dpkg.qne_newest_build_date;
                info.latestVersion = dpkg.newest_version;

                info.size = dpkg.size;
                info.sizeString = AppInfo.longToFileSize(mContext, info.size);
                info.qne_app_class = dpkg.qne_app_class == null ? "" : dpkg.qne_app_class;
                info.version = dpkg.version;
                // An empty build date sorts last through Long.MAX_VALUE; a date that does not
                // parse in the "yyyy/MM/dd" format keeps the field's default.
                if (dpkg.qne_build_date == null || dpkg.qne_build_date.isEmpty()) {
                    info.releaseTimeMs = Long.MAX_VALUE;
                } else {
                    try {
                        info.releaseTimeMs = dateFormat.parse(dpkg.qne_build_date).getTime();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                info.groupCategory = groupCategory;

                // an installed app with any upgradable related package gets status 4

                if ( (info.statusString.equals("installed")) && (info.relatedPackages != null)){
                    // An installed app gets status 4 as soon as one related package is
                    // "upgradable"; missing related names are ignored.
                    for(String subName :info.relatedPackages) {
                        qm_dpkg.Dpkg subDpkg = dpkgMap.get(subName);
                        if ((subDpkg != null) && (subDpkg.status.equals("upgradable"))) {
                            info.status = 4;
                            break;
                        }
                    }
                }
                appInfoMap.put(info.name, info);
            }
            // Installed apps set the options, the version and the icon URL, and mark whether the
            // app needs a newer firmware than the reply's firmware version.
            if (qmAllApp.data.sys_app != null) {
                for (qm_all_app.SysApp app : qmAllApp.data.sys_app) {
                    try {
                        AppInfo info = appInfoMap.get(app.packageName);
                        // An installed package absent from the package list becomes a remove-only
                        // entry with empty dates, size 0 and the fixed "NO_DISABLE" option.
                        if (info == null) {
                            DebugLog.log("special case happened, app.packageName = " + app.packageName);
                            info = new AppInfo();
                            info.name = app.packageName;
                            info.buildDate = "";
                            info.statusString = "installed";
                            info.options = new String[]{"NO_DISABLE"};
                            info.releaseDate = "";
                            info.newestbuildDate = "";
                            info.latestVersion = "";
                            info.size = 0L;
                            info.sizeString = "0";
                            info.qne_app_class = "";
                            info.releaseTimeMs = Long.MAX_VALUE;
                            info.maintainer = app.maintainer;
                            info.isRemoveOnly = true;
                        }

                        // Remove-only entries keep their fixed option instead of the app's own
                        // options.
                        if (!info.isRemoveOnly) {
                            info.options = AppInfo.splitStringToArray(app.option);
                        }
                        AppInfo.setUpControlStateByOptions(info);
                        info.version = app.app_version;
                        if (app.qne_version_max != null && !app.qne_version_max.isEmpty()) {
                            if (QCL_FirmwareParserUtil.compareNASFWversion(app.qne_version_max, qmAllApp.firmwareVersion) > 0) {
                                info.setRequireUpdate(true);
                            }

                        }
                        // The cast requires the open system to be a QtsHttpSystemQne; otherwise
                        // this app is logged and skipped.
                        info.appIconInstalledUrl = ((QtsHttpSystemQne) mHttpSystem).getAppInstalledAppIconUrl(info.name);

                        if(info.isRemoveOnly) {
                            appInfoMap.put(info.name, info);
                        }
                    }
                    catch (Exception e) {
                        DebugLog.log(e);
                    }
                }
            }
            // Store entries without a matching app are ignored. A null store reply throws here, so
            // the custom-app and active-state steps are skipped for that call.
            for (qm_info.App app : qmAppStore.app) {
                try {
                    AppInfo info = appInfoMap.get(app.unique_name);
                    if(info == null) {
                        continue;
                    }
                    info.displayName = app.display_name;
                    info.keyword = app.keyword;
                    info.appIconUrl = app.icon.replace("https://qne-archive.zendavel.com/","http://qne-archive.zendavel.com.tw/");

                    // Remove-only entries take only the group category from the store type and get
                    // an empty description.
                    if(info.isRemoveOnly) {
                        info.groupCategory = AppInfo.getAppCategoryByString(app.type);
                        info.description = "";
                        continue;
                    }

                    info.categoryString = app.category;
                    info.appSubCategory = AppInfo.getAppSubCategoryByString(app.category);
                    info.changeLogUrl = app.change_log;
                    info.tutorialUrl = app.tutorial;
                    info.description = app.description;

                }
                catch (Exception e) {
                    DebugLog.log(e);
                }
            }

            // Custom apps that are already in the map replace their options and control state;
            // unknown ones are skipped.
            if (qmAllApp.data.c_app != null) {
                for (qm_all_app.SysApp cApp : qmAllApp.data.c_app) {
                    AppInfo info = appInfoMap.get(cApp.packageName);
                    if (info == null) {
                        continue;
                    }
                    info.options = AppInfo.splitStringToArray(cApp.option);
                    AppInfo.setUpControlStateByOptions(info);
                }
            }
            // An app counts as activated only when its active_state is exactly "active".
            for (qm_status.Package p : qmAppStatus.packages) {
                AppInfo info = appInfoMap.get(p.name);
                if (info == null) {
                    continue;
                }
                info.isActivated = p.active_state.equals("active");
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return appInfoMap;
    }

    /**
     * Returns the install queue's package list, or null on failure.
     */
    public List<qm_package.Package> getQneDpkgInstallStatus() {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        List<qm_package.Package> pkgs = null;
        try {
            pkgs = mHttpSystem.getQneDpkgInstallQueue(cancelController).packageInfo;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return pkgs;
    }

    /**
     * Returns true when no exception was thrown. For a system that is not a QtsHttpSystemQne, no
     * request is sent.
     */
    public boolean installQneApp(String appName) {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).qneInstallApp(appName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    /**
     * Same true-when-no-exception rule for removing.
     */
    public boolean removeQneApp(String appName){
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).qneRemoveApp(appName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    /**
     * Same rule, sending the QNE system's enable request.
     */
    public boolean enableQneApp(String appName) {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).enableQpkg(appName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    /**
     * Same rule for disabling.
     */
    public boolean disableQneApp(String appName) {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).disableQpkg(appName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    /**
     * Updates by sending the install request for the package name; same true-when-no-exception
     * rule.
     */
    public boolean updateQneDpkg(String pkgName) {
        QtsHttpCancelController cancelController = new QtsHttpCancelController();
        boolean ret = false;
        try {
            if (mHttpSystem instanceof QtsHttpSystemQne) {
                ((QtsHttpSystemQne) mHttpSystem).qneInstallApp(pkgName, cancelController);
            }
            ret = true;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return ret;
    }

    /**
     * Reads the first 500 receivers with no listener; null on failure.
     */
    public List<qm_receiver.receiverItem> getNotifyList(){
        List<qm_receiver.receiverItem> receiverItems = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            receiverItems = mHttpSystem.getNotifyList(0,500, null, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return receiverItems;
    }

    /**
     * Returns the reply for the changed receiver, or null on failure.
     */
    public qm_notify_response updateNotify(qm_receiver.receiverItem receiver){
        qm_notify_response notify_response = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            notify_response = mHttpSystem.updatePushNotificationPair(receiver, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return notify_response;
    }

    /**
     * Opens a system from mServer's stored server when none is open, as ensureHttpSystem does, and
     * returns null when it still has none.
     */
    public qm_cloud_info getPushPairBasicInfo(String cloudName, String token){
        qm_cloud_info cloud_info = null;
        try{
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            if(mHttpSystem == null && mServer != null) {
                mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(mServer.getUniqueID());

                if(mHttpServer != null) {
                    mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
                }
            }

            if(mHttpSystem == null) {
                DebugLog.log("[ManagerAPI]----getPushPairBasicInfo: mHttpSystem is null, abort");
                return null;
            }

            cloud_info = mHttpSystem.getPushPairBasicInfo(cloudName, token, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return cloud_info;
    }

	/*
	 * Wrapper methods that call the QTS HTTP system for FTP, hybrid mount, disk, virtualization,
	 * container, policy, push notification, privilege, Wi-Fi and download station operations.
	 */

    public qm_configuration_enable_only updateFTPConfiguration(QCL_Session session, qm_configuration_enable_only.Data ftpConfig) {
        // The wrappers below return the library's reply, or null when it throws; the session is
        // used only where checkSessionExist or checkApiSessionExist is called.
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.updateFTPConfiguration(ftpConfig, cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public qm_resources_remote getQneHybridmountResourcesRemote(QCL_Session session) {
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getQneHybridmountResourcesRemote(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return null;
    }

    public qm_cloud_list getQneHybridmountCloudList(QCL_Session session) {
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getQneHybridmountCloudList(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * checkSessionExist runs for its side effect first, and cancellation goes through the caller's
     * controller.
     */
    public qm_disk_list getDiskList(QBW_CommandResultController resultController, QCL_Session session){
        try {
            ManagerHelper.checkSessionExist(session.getServer());
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            cancelController.setObject(resultController);
            return mHttpSystem.getDiskList(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public qm_app_name getNcAppNameList(QBW_CommandResultController resultController) {
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getNcAppNameList(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * The enable flag and policy ID go on unchanged; null on failure.
     */
    public qm_policy enableDisablePolicy(QCL_Session session, boolean enable, long policyId) {
        try {
            ManagerHelper.checkSessionExist(session.getServer());
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.enableDisablePolicy(enable, policyId, cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * The push ID and connect flag go on unchanged; null on failure.
     */
    public qm_push_notification_response switchPushNotificationSettingsConnect(QCL_Session session, String pushId, boolean connect) {
        try {
            ManagerHelper.checkSessionExist(session.getServer());
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.switchPushNotificationSettingsConnect(pushId, connect, cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public qm_cm_list_remote_mount getRemoteConnectionList(QCL_Session session) {
        try {
            ManagerHelper.checkSessionExist(session.getServer());
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getRemoteConnectionList(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * The disk number goes on unchanged; null on failure.
     */
    public qm_disk_smart_status getDiskSmartStatus(QCL_Session session, int diskNum) {
        try {
            ManagerHelper.checkSessionExist(session.getServer());
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getDiskSmartStatus(diskNum, cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Rebinds first, logging checkApiSessionExist's result; null on failure.
     */
    public qm_response_overview_list getVSList(QCL_Session session) {
        try {
            DebugLog.log("checkSessionExist is " + checkApiSessionExist(session));
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getVirtualizationStationList(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Defaults the force flag to false.
     */
    public qm_general_response controlVS(QCL_Session session, String type, long indexId, String action) {
        return controlVS(session, type, indexId, action, false);
    }

    /**
     * Type, index, action and force flag go on unchanged; null on failure.
     */
    public qm_general_response controlVS(QCL_Session session, String type, long indexId, String action, boolean forceFlage) {
        try {
            DebugLog.log("checkSessionExist is " + checkApiSessionExist(session));
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.controlVirtualizationStation(type, indexId, action, forceFlage, cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Rebinds first; null on failure.
     */
    public qm_container_login_info loginContainerStation(QCL_Session session, String containerName) {
        qm_container_login_info result = null;
        try {
            DebugLog.log("checkSessionExist is " + checkApiSessionExist(session));
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            result = mHttpSystem.loginContainerStation(containerName, cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return result;
    }

    public qm_translation_response getContainerTranslation(QCL_Session session) {
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getContainerTranslation(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public qm_container_list_response getContainerList(QCL_Session session) {
        try {
            DebugLog.log("checkSessionExist is " + checkApiSessionExist(session));
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getContainerList(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public qm_control_response controlContainer(QCL_Session session, String containerName, String cmdType, String action) {
        try {
            DebugLog.log("checkSessionExist is " + checkApiSessionExist(session));
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.controlContainer(containerName, cmdType, action, cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the library's map, or null on failure.
     */
    public HashMap<String, Object> getContainerAppList(QCL_Session session) {
        try {
            DebugLog.log("checkSessionExist is " + checkApiSessionExist(session));
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getContainerAppList(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Failures are only logged; the reply, if any, goes to the listener.
     */
    public void enableQtsHeroUserHome(QCL_Session session, ResultEventListener eventListener, String status, String pool) {
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            mHttpSystem.enableQtsHeroUserHome(eventListener, cancelController, status, pool);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * True only when the reply's authPassed is "1", ignoring case; an empty or other value, or an
     * exception, gives false.
     */
    @Deprecated
    public boolean disableLoginWithQrcode(QCL_Session session, String qrcode) {
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            qm_qts_base_response baseResponse = mHttpSystem.disableLoginWithQrcode(qrcode, cancelController);
            if (baseResponse != null && !TextUtils.isEmpty(baseResponse.authPassed) && baseResponse.authPassed.equalsIgnoreCase("1")) {
                return true;
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Returns the library's boolean, or false on failure.
     */
    public boolean setEditUserGroup(HTTPRequestConfigDataStructure.SetEditUserGroupCTX ctx){
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.setEditUserGroup(ctx, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return false;
    }

    public boolean setEditGroupUser(HTTPRequestConfigDataStructure.SetEditGroupUserCTX ctx){
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.setEditGroupUser(ctx, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * The caller supplies the cancel controller; null on failure.
     */
    public qm_user_app_privilege getUserAppPrivilege(String userName, QtsHttpCancelController cancelController){
        try {
            return mHttpSystem.getUserAppPrivilege(userName, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Passes the nine privilege values on in the order received; false on failure.
     */
    public boolean setUserAppPrivilege(String userName,
                                       int qmir,
                                       int qsir,
                                       int qsanr,
                                       int qvsr,
                                       int qvkr,
                                       int qhdr,
                                       int qptr,
                                       int qiscsir,
                                       int qvr,
                                       QtsHttpCancelController cancelController){
        try {
            return mHttpSystem.setUserAppPrivilege(userName, qmir, qsir, qsanr, qvsr, qvkr, qhdr, qptr, qiscsir, qvr, cancelController);
        }catch (Exception e){
            DebugLog.log(e);
        }
        return false;
    }

    /**
     * Three outcomes: the card's enabled flag when statusCode is "200" and errCode is "0", and
     * null for no reply, any other code pair or an exception.
     */
    public Boolean isWifiCardEnabled(String devName)
    {
        try {
            WifiCardInfo wifiCardInfo=mHttpSystem.getWifiCardInfo(devName,new QtsHttpCancelController());
            if(wifiCardInfo==null)
            {
                return null;
            }
            if(wifiCardInfo.statusCode.equals("200") && wifiCardInfo.errCode.equals("0"))
            {
                return wifiCardInfo.data.devEnabled;
            }
            DebugLog.log("statusCode:"+wifiCardInfo.statusCode+",errorCOde: "+wifiCardInfo.errCode);
            return null;
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Same three outcomes, returning the card's IP text on success.
     */
    public String getWifiCardIp(String devName)
    {
        try {
            WifiCardInfo wifiCardInfo=mHttpSystem.getWifiCardInfo(devName,new QtsHttpCancelController());
            if(wifiCardInfo==null)
            {
                return null;
            }
            if(wifiCardInfo.statusCode.equals("200") && wifiCardInfo.errCode.equals("0"))
            {
                return wifiCardInfo.data.ip;
            }
            DebugLog.log("statusCode:"+wifiCardInfo.statusCode+",errorCOde: "+wifiCardInfo.errCode);
            return null;
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * True for statusCode "200" with errCode "0", false for any other codes, and null for no reply
     * or an exception.
     */
    public Boolean setWifiCardState(String devName,Boolean enableFlag){
        try {
            WifiDefaultResult wifiDefaultResult=mHttpSystem.setWifiCardState(devName,enableFlag,new QtsHttpCancelController());
            if(wifiDefaultResult==null)
            {
                return null;
            }
            if(wifiDefaultResult.statusCode.equals("200") && wifiDefaultResult.errCode.equals("0"))
            {
                return true;
            }
            DebugLog.log("statusCode:"+wifiDefaultResult.statusCode+",errorCOde: "+wifiDefaultResult.errCode);
            return false;
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Returns the list only for statusCode "200" with errCode "0"; null otherwise.
     */
    public WifiApList getWifiApList(String devName)
    {
        try {
            WifiApList wifiApList=mHttpSystem.getWifiApList(devName,true,new QtsHttpCancelController());
            if(wifiApList==null)
            {
                return null;
            }
            if(wifiApList.statusCode.equals("200") && wifiApList.errCode.equals("0"))
            {
                return wifiApList;
            }
            DebugLog.log("statusCode:"+wifiApList.statusCode+",errorCOde: "+wifiApList.errCode);
            return null;
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Same true, false and null outcomes as setWifiCardState, except that a network timeout also
     * counts as true.
     */
    public Boolean connectApByWpa2Psk(String devName,String SSID,String wifiPassword)
    {
        try {
            WifiDefaultResult wifiDefaultResult=mHttpSystem.connectWifiAp("WPA2-PSK",devName,SSID,wifiPassword,true,false,new QtsHttpCancelController());
            if(wifiDefaultResult==null)
            {
                return null;
            }
            if(wifiDefaultResult.statusCode.equals("200") && wifiDefaultResult.errCode.equals("0"))
            {
                return true;
            }
            DebugLog.log("statusCode:"+wifiDefaultResult.statusCode+",errorCOde: "+wifiDefaultResult.errCode);
            return false;
        }
        catch (QtsHttpNetworkTimeoutException e)
        {
            return true;
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Same outcomes for an open network, with an empty password.
     */
    public Boolean connectApByOpen(String devName,String SSID)
    {
        try {
            WifiDefaultResult wifiDefaultResult=mHttpSystem.connectWifiAp("OPEN",devName,SSID,"",true,false,new QtsHttpCancelController());
            if(wifiDefaultResult==null)
            {
                return null;
            }
            if(wifiDefaultResult.statusCode.equals("200") && wifiDefaultResult.errCode.equals("0"))
            {
                return true;
            }
            DebugLog.log("statusCode:"+wifiDefaultResult.statusCode+",errorCOde: "+wifiDefaultResult.errCode);
            return false;
        }
        catch (QtsHttpNetworkTimeoutException e)
        {
            return true;
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Same outcomes for an EAP network; all EAP fields go on unchanged.
     */
    public Boolean connectApByEap(String devName,String SSID,String EAPtype, String identity, String password, String phase2Method, String certPath)
    {
        try {
            WifiDefaultResult wifiDefaultResult=mHttpSystem.connectWifiApByEap("WPA2-802.1x",devName,SSID,EAPtype,identity,password,phase2Method, certPath,true,false,new QtsHttpCancelController());
            if(wifiDefaultResult==null)
            {
                return null;
            }
            if(wifiDefaultResult.statusCode.equals("200") && wifiDefaultResult.errCode.equals("0"))
            {
                return true;
            }
            DebugLog.log("statusCode:"+wifiDefaultResult.statusCode+",errorCOde: "+wifiDefaultResult.errCode);
            return false;
        }
        catch (QtsHttpNetworkTimeoutException e)
        {
            return true;
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * Uses the session's port for both the SSL and plain station ports, logs in through
     * DownloadStationWrapper and stores the login object under "DownloadStation". The status
     * stored under "DownloadStationStatus" and returned is 0 on success, 4 for a wrong password, 6
     * for denied permission, -2 for other failures, and stays -1 when the station is not enabled.
     * Null arguments return -1 without storing anything.
     */
    public int generateDownloadStationV4(QCL_Session session, QtsHttpServer httpServer) {
        if(session==null || httpServer==null)
            return -1;
        int status = -1;
        try {
            DebugLog.log("session.getXForwardIp() = " + session.getXForwardIp());
            if(!TextUtils.isEmpty(session.getXForwardIp())){
                httpServer.setXForwardIp(session.getXForwardIp());
            }
            httpServer.setDownloadStationSSLPortNum(session.getPortInt());
            httpServer.setDownloadStationPortNum(session.getPortInt());
            DownloadStationWrapper dsWrapper = new DownloadStationWrapper(session.getServer());
            Object tempObject = dsWrapper.login(httpServer);
            session.setExtraInfo("DownloadStation", tempObject);
            status = 0;
        } catch (QtsHttpStationNotEnabledException e) {
            DebugLog.log(e);
        } catch (QtsHttpWrongPasswordException e) {
            status = 4;
            DebugLog.log(e);
        } catch (QtsHttpPermissionDeniedException e) {
            status = 6;
            DebugLog.log(e);
        } catch (Exception e) {
            status = -2;
            DebugLog.log(e);
        }
        session.setExtraInfo("DownloadStationStatus", status);
        return status;
    }

    /**
     * Returns the monitor data from the return value; null on failure.
     */
    public NetworkMonitor getNetworkMonitorData()
    {
        try {
            return mHttpSystem.getNetworkMonitorData(new ResultEventListener() {
                @Override
                public <T> void executeFinished(int protocolCommand, T resultData) {
                    // The data is taken from the return value; the callback has nothing to do.
                }
            }, new QtsHttpCancelController());
        }
        catch (Exception e)
        {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * A true skipCheck (the admin flag at both call sites) passes without a request. Otherwise the
     * role-delegation check must succeed: on success the delegation is copied from the cancel
     * controller's result controller, and a false or thrown check sets code 40.
     */
    private boolean isSupportLogin(boolean skipCheck, QBW_CommandResultController resultController, QtsHttpCancelController cancelController) {
        boolean checkResult = true;
        if (!skipCheck) {
            checkResult = false;
            try {
                checkResult = mHttpSystem.checkRoleDelegation(cancelController);
            } catch (Exception e) {
                DebugLog.log(e);
            } finally {
                if (checkResult) {
                    resultController.setAuthloginRoleDelegation(cancelController.getCommandResultController().getAuthloginRoleDelegation());
                } else {
                    if (resultController != null) {
                        resultController.setErrorCode(40);
                    }
                    DebugLog.log("==== no permission ===");
                }
            }
        }
        return checkResult;
    }

    /**
     * Reuses the server cached under the server's unique ID and builds one only when none exists
     * or the cached one logs in with another account than the server's.
     * If either step throws, it falls back to the mHttpServer field.
     */
    private QtsHttpServer getHttpServer(QCL_Server server, final String user,
                                        final String password,
                                        final VlinkController1_1 vlinkSDK,
                                        final QBW_CommandResultController controller){

        // The second and third arguments are passed to createHttpServer as its address and port. A
        // stored server is reused only when its username equals the server's.
        try {
            HttpSystemManager systemManager = HttpSystemManager.getSingletonObject();
            QtsHttpServer httpServer = systemManager.checkQtsHttpServer(server.getUniqueID());
            if(httpServer==null || !server.getUsername().equals(httpServer.getServerInfo().getUsername()))
            {
                httpServer = createHttpServer(mContext, server, user, password, vlinkSDK, controller);
            }
            return httpServer;
        }catch (Exception e){
            DebugLog.log(e);
            e.printStackTrace();
        }
        return mHttpServer;
    }


    /**
     * Protected hook: returning true skips the admin MAC-list refresh in both login paths.
     */
    protected boolean isSkipUpdateMac0List()
    {
        return false;
    }

    /**
     * Builds the session after a two-step or security login from the error code on the controller.
     * 81 runs the same checks and server updates as login's success path. 49 clears the stored
     * qtoken and returns an empty session. Any other code becomes 2 or 3, chosen by
     * bCheckMac0TwoStep, with an empty session.
     */
    private QCL_Session onSystemLoginFinished(QBW_AuthInfo authInfo , QBW_CommandResultController commandResultController)
    {
        DebugLog.log("====loginTwoStepVerification setRequest end ==");

        QCL_Session localSession = null;

        if(commandResultController == null) {
            DebugLog.log("commandResultController must not be null");
            return new QCL_Session();
        }

        if(authInfo == null) {
            DebugLog.log("authInfo must not be null");
            return new QCL_Session();
        }

        // Converts the last address from its connection form before it goes into the session and
        // the server record.
        String connectIp = QCL_IPInfoItem.convertTutkAddr(commandResultController.getLastConnectionIP());
        String connectPort = commandResultController.getLastConnectionPort();

        QCL_Server nasServer = authInfo.getServer();

        VlinkController1_1 vlinkController = authInfo.getVlinkController();

        String sysProtocal = "http";

        if (nasServer.getSSL().equals("1") ) {
            sysProtocal = "https";
        }

        int loginErrorCode = commandResultController.getErrorCode();

        if(loginErrorCode == 81) {
            boolean isAdmin = mHttpSystem.isAdmin();
            String fw = mHttpSystem.getFWversion();
            String modelName = mHttpSystem.getModelName();
            String displayModelName = mHttpSystem.getDisPlayModelName();
            String serverUniqueId = mHttpSystem.getCuid();

            // skip firmware check for QWU
            if (!modelName.contains("QWU")) {
                String fwLimit = "4.0.0";

                if (!SystemConfig.isFujitsuVersion && SystemConfig.isGenericVersion) {
                    fwLimit = "3.8.0";
                }

                // Firmware named "QBS" skips the floor; others must pass validNASFWversion against
                // 4.0.0, or 3.8.0 for a generic build. A failure logs out with code 11.
                if (!mHttpSystem.getSystemInfo().getFirmwareName().equalsIgnoreCase("QBS") &&
                        !QCL_FirmwareParserUtil.validNASFWversion(fwLimit, fw)) {
                    mHttpSystem.logout();
                    commandResultController.setErrorCode(11);
                    DebugLog.log("[Manager]---====Login fail LOGIN_QMANAGER_FW_LIMIT===");
                    return new QCL_Session();
                }
            }
            // Unlike login, this overload passes no QNE login result.
            localSession = ManagerHelper.generateSession(nasServer, isAdmin, connectIp, connectPort, mHttpSystem.getSid(), fw);
            if (vlinkController != null) {
                localSession.setVlinkId(vlinkController.getCloudDeviceConnectionInfo().getVlinkId());
            } else {
                localSession.setVlinkId(nasServer.getVlinkId());
            }

            localSession.setMyQNAPcloudLinkVersion(commandResultController.getLastMyQNAPcloudLinkVersion());
            localSession.setMyQNAPcloudLinkConnectType(commandResultController.getLastMyQNAPcloudLinkConnectType());

            updateFirmwareInfo(serverUniqueId, modelName, fw, displayModelName);

            //check mac 0
            String inputUniqueId = nasServer.getCuid();
            nasServer.getMacList();
            boolean bCheckMAC0Success = true;
            boolean bSameNASCHECKSuccess = false;
            // A mismatch is found only when both cuids are non-empty; an empty stored cuid lets
            // the login through.
            if(inputUniqueId != null && !inputUniqueId.isEmpty() && !serverUniqueId.isEmpty())
            {
                if(!serverUniqueId.equalsIgnoreCase(inputUniqueId))
                {
                    //  this NAS is NOT the same as the input starting NAS
                    bCheckMAC0Success = false;
                    bSameNASCHECKSuccess = false;
                }
                else
                {
                    //  the starting NAS and the logging in NAS are the same NAS
                    nasServer.setSameNasConfirmSuccess(true);
                    bSameNASCHECKSuccess = true;
                }
            }

            try {
                // Same refresh rule as login, except that the QNE decision comes from the
                // controller and link mode 0 is passed.
                if (isAdmin && isSkipUpdateMac0List() == false && (bCheckMAC0Success == false || (nasServer.getMacList() == null || nasServer.getMacList().size() == 0))) {
                    ArrayList<String> macList = null;
                    if(commandResultController.isQNE() == false && ManagerHelper.compareVersion(fw, "5.0.0") >= 0)
                        macList = ManagerHelper.getAllMacAddressFromNetApi(mContext, localSession, commandResultController);
                    else
                        macList = ManagerHelper.getAllMacAddress(localSession, sysProtocal, mResultController, authInfo, !nasServer.getSSL().equals("1"), 0, commandResultController).getAllMacAddressList();
                    if (macList != null && macList.size() > 0) {
                        nasServer.setMacList(macList);
                    }
                }
            } catch (Exception e) {
                DebugLog.log("update MAC list e = " + e);
            }

            if (bCheckMAC0Success == false) {
                commandResultController.setErrorCode(12);
                DebugLog.log("====Login fail:MAC0 error===");

                // A mismatch returns an empty session with continueLogin set only when there is no
                // break flag and no new IP. Otherwise it falls through and returns the generated
                // session while code 12 stays set.
                if (!commandResultController.getBreakFlag()) {
                    if (commandResultController.getNewIP().isEmpty()) {
                        commandResultController.setContinueLogin(true);
                        return new QCL_Session();
                    }
                }
            }
            else
            {
                QtsHttpCancelController cancelController = new QtsHttpCancelController();
                cancelController.setObject(commandResultController);
                // Non-admins failing the role check get the generated session back with code 40.
                if(!isSupportLogin(isAdmin, commandResultController, cancelController))
                    return localSession;

                if (TextUtils.isEmpty(nasServer.getCuid()) && !TextUtils.isEmpty(serverUniqueId)) {
                    nasServer.setCuid(serverUniqueId);
                }

                localSession.setFirmwareVersion(fw);
                nasServer.setFWversoin(fw);
                nasServer.setModelName(modelName);
                nasServer.setDisplayModelName(displayModelName);
                QCL_Server server = ManagerHelper.updateSystemInfoToServer(nasServer, mHttpSystem.getSystemInfo());

                DebugLog.log("====Login success  (bCheckMAC0Success == true)====");
                server.setLastConnectAddr(connectIp);
                server.setLastConnectType(commandResultController.getLastConnectIPType());
                server.setLastConnectPort(connectPort);
                server.cleanAlreadyConnectList();
                server.cleanConnectList();

                if(server.getDisplayModelName().startsWith(QCL_BoxServerUtil.TAS_DEVICE)) {
                    server.setTVRemoteServer(true);
                }

                if (server.isTVRemoteByAuto() && QCL_BoxServerUtil.isTASDevice()) {
                    if(server.getName().isEmpty() || server.getName().equals(QCL_BoxServerUtil.TAS_DEFAULT_MODULENAME))
                        server.setName(server.getDisplayModelName());
                }

                if (server.getDoRememberPassword().equals("1")) {
                    if (!TextUtils.isEmpty(mHttpSystem.getQtoken())) {
                        server.setQtoken(mHttpSystem.getQtoken());
                    }
                } else {
                    server.setQtoken("");
                }

                if (localSession.getSSL().equals("https://")) {
                    server.setHasSSLLoginPass(true);
                }

                if (connectIp.equalsIgnoreCase("127.0.0.1")) {
                    server.setSameNasConfirmSuccess(true);
                }
                else
                {
                    server.setSameNasConfirmSuccess(bSameNASCHECKSuccess);
                }

                if(vlinkController != null && vlinkController.getCloudDeviceConnectionInfo() != null ) {
                    if (vlinkController.getCloudDeviceConnectionInfo().getInternalPort() > 0 ) {
                        server.setInternalHttpPort(vlinkController.getCloudDeviceConnectionInfo().getInternalPort());
                    }

                    if (vlinkController.getCloudDeviceConnectionInfo().getInternalSslPort() > 0) {
                        server.setInternalHttpsPort(vlinkController.getCloudDeviceConnectionInfo().getInternalSslPort());
                    }
                }

                if(vlinkController != null && vlinkController.getCloudDeviceConnectionInfo()!= null) {
                    if (vlinkController.getCloudDeviceConnectionInfo().getExternalPort() > 0)
                        server.setExternalHttpPort(vlinkController.getCloudDeviceConnectionInfo().getExternalPort());

                    if (vlinkController.getCloudDeviceConnectionInfo().getExternalSslPort() > 0)
                        server.setExternalHttpsPort(vlinkController.getCloudDeviceConnectionInfo().getExternalSslPort());
                }

                // connect types 4 and 5 and the local address use the NAS default port
                if (server.getInternalHttpPort() > 0) {
                    server.setSystemPort(Integer.toString(server.getInternalHttpPort()));
                } else if (!nasServer.getSSL().equals("1")) {
                    if (    commandResultController.getLastConnectIPType() == 4 ||
                            commandResultController.getLastConnectIPType() == 5 ||
                            connectIp.equalsIgnoreCase("127.0.0.1") )
                        server.setSystemPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF);
                    else
                        server.setSystemPort(connectPort);
                }

                if(server.getInternalHttpsPort() > 0)
                    server.setSystemSSLPort(Integer.toString(server.getInternalHttpsPort()));
                else if (nasServer.getSSL().equals("1"))
                {
                    if (commandResultController.getLastConnectIPType() == 4 ||
                            commandResultController.getLastConnectIPType() == 5 ||
                            connectIp.equalsIgnoreCase("127.0.0.1") )
                        server.setSystemSSLPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON);
                    else
                        server.setSystemSSLPort(connectPort);
                }

                if(nasServer.getSSL().equals("1"))
                {
                    CertificateHelper.addWhiteList(server.getUniqueID());
                }

                localSession.setServer(server);

                // A cancelled controller skips code 0 and the station login, but the filled
                // session is still returned.
                if(!commandResultController.isCancelled())
                {
                    commandResultController.setErrorCode(0);
                    DebugLog.log("====Login SUCCESS===");
                    generateDownloadStationV4(localSession, mHttpServer);
                }

            }
        }
        else if (loginErrorCode == 49)
        {
            // The qtoken is cleared so no saved token is sent with the next two-step attempt.
            nasServer.setQtoken("");
            DebugLog.log("====Login fail Need 2 step verification===");
            return new QCL_Session();
        }
        else
        {
            if (!bCheckMac0TwoStep)
            {
                commandResultController.setErrorCode(3);
                DebugLog.log("====Login fail WRONG_USERNAME_OR_PASSWORD===");
            }
            else
            {
                commandResultController.setErrorCode(2);
                DebugLog.log("====Login fail LOGIN_CONNECT_TO_SERVER_FAILED===");
            }
            return new QCL_Session();
        }
        return localSession;
    }

    /**
     * Null when no system is open.
     */
    public SYSSystemInfo getSystemInfo() {
        if (mHttpSystem != null)
            return mHttpSystem.getSystemInfo();
        else
            return null;
    }

    /**
     * Protected hook so a subclass can supply its own server objects; the default builds one
     * through HttpSystemManager.
     */
    protected QtsHttpServer createHttpServer(Context context, QCL_Server nasServer, String serverIp, String port, VlinkController1_1 vlinkController, QBW_CommandResultController commandResultController) throws Exception
    {
        return HttpSystemManager.getSingletonObject().createHttpServer(context, nasServer, serverIp, port, vlinkController, commandResultController);
    }

    /**
     * Maps the access-token result to a login error code: -1 to 1024, -12 to 1025, -13 to 1026,
     * -14 to 1027, -3 to 1028 and -4 to 1029. Anything else, such as 0, gives 2.
     */
    private int getQnapIdErrorCode(int errorCode)
    {
        int resultCode = 2;

        switch(errorCode)
        {
            case -1:
                resultCode = 1024;
                break;
            case -12:
                resultCode = 1025;
                break;
            case -13:
                resultCode = 1026;
                break;
            case -14:
                resultCode = 1027;
                break;
            case -3:
                resultCode = 1028;
                break;
            case -4:
                resultCode = 1029;
                break;
            default:
                break;
        }
        return resultCode;
    }

    /**
     * The interface methods from here to the end return fixed values without any request: null,
     * false or 0.
     */
    @Override
    public QCL_Session loginWithSystemSession(QCL_Session session, QBW_CommandResultController controller) {
        return null;
    }

    /**
     * Always false.
     */
    @Override
    public boolean validateStationStatus(QCL_Session session, QBW_CommandResultController controller) {
        return false;
    }

    /**
     * Always 0.
     */
    @Override
    public int getStationInstallStatus(QBW_CommandResultController controller) {
        return 0;
    }

    /**
     * Always false.
     */
    @Override
    public boolean isInstallStationVolumeSelectable(QBW_CommandResultController controller) {
        return false;
    }

    /**
     * Always false; the callback is never called.
     */
    @Override
    public boolean installStation(Object target, String installPath, QBW_CommandResultController controller, QBW_ProgressUpdateCallback callback) {
        return false;
    }

    /**
     * Always false.
     */
    @Override
    public boolean enableStation(Object target, QBW_CommandResultController controller, QBW_ProgressUpdateCallback callback) {
        return false;
    }

    /**
     * Always 0.
     */
    @Override
    public int getQsyncSid(QCL_Session session, QBW_CommandResultController controller)
    {
        return 0;
    }

    /**
     * Always false; the session is not touched.
     */
    @Override
    public boolean logout(QCL_Session currentSession, QBW_CommandResultController controller) {
        return false;
    }

    /**
     * Always false.
     */
    @Override
    public boolean qsyncLogout(QCL_Session session, QBW_CommandResultController result) {
        return false;
    }

    /**
     * Always false; the handler is not used.
     */
    @Override
    public boolean installStation(Object targetObj, String volumeName, QBW_CommandResultController result, Handler handler) {
        return false;
    }

    /**
     * Always false.
     */
    @Override
    public boolean enableStation(Object targetObj, QBW_CommandResultController result, Handler handler) {
        return false;
    }

    /**
     * Always false.
     */
    @Override
    public boolean enableWebServer(Object targetObj, QBW_CommandResultController result) {
        return false;
    }
}
