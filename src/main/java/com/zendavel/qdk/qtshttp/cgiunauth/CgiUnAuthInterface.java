/*
 * Declares the calls a device answers before anyone logs in, in three groups: first-time set-up,
 * where the get methods read the device's current state and the set methods carry the chosen
 * settings, with startNasInitQuickInstall and getApplyStatus starting and following the work of
 * applying them; the admin account reset, where each call carries account names and passwords; and
 * Wi-Fi set-up, which picks an interface, learns what an access point asks for, and then sends the
 * settings. Every call takes a cancel controller and reports failure by throwing QtsHttpException.
 */
package com.zendavel.qdk.qtshttp.cgiunauth;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.CheckSsidAuthResult;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.GetWifStatusResult;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.GetWifiInterfaceListResult;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.SetWifiConfigRequest;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.SetWifiConfigResult;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.UploadWifiCertResult;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.ChangePasswordResult;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.DefaultResult;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.GetAdminListResult;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.GetNasInitAll;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.NasInitApplyStatus;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.NasInitDiskInfo;
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.NasInitDiskList;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;

/**
 * What a device answers without login: first-time set-up (NAS init), the admin account reset, and
 * Wi-Fi set-up.
 */
public interface CgiUnAuthInterface {

	/** The firmware update schedule chosen during first-time set-up. */
	class FirmwareUpdateData {
		/** 0 daily, 1 weekly, 2 monthly. */
		public int recurrence;
		public int hour;
		public int minute;
		/** 0 Sunday .. 6 Saturday. */
		public int weekDay;
		/** Day of the month, 1..31. */
		public int day;
		/** What the device does with an update found (notify only, install quality, install all...). */
		public int actionMode;
	}

	// ---- first-time set-up
	boolean isNasCanBeInitialized(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The timezoneList options in the reply are in index order, so a zone's position in that list
	 * is the timeZoneIndex the time setters take.
	 */
	GetNasInitAll getNasInitDataAll(QtsHttpCancelController cancelController) throws QtsHttpException;

	String getTermsOfUse(String language, QtsHttpCancelController cancelController) throws QtsHttpException;

	String getStepStatus(QtsHttpCancelController cancelController) throws QtsHttpException;

	NasInitDiskInfo getDiskInfo(QtsHttpCancelController cancelController) throws QtsHttpException;

	NasInitDiskList getDiskList(QtsHttpCancelController cancelController) throws QtsHttpException;

	String getNasInitMultipleLanguage(String language, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Read repeatedly while the settings apply. Each step reads no, doing, done or fail,
	 * applyCount counts finished steps, and nasStatus moves from no_apply through applying to
	 * done.
	 */
	NasInitApplyStatus getApplyStatus(QtsHttpCancelController cancelController) throws QtsHttpException;

	CgiUnAuth.CgiResponse setNasInitServerName(String serverName, QtsHttpCancelController cancelController)
			throws QtsHttpException;

	CgiUnAuth.CgiResponse setNasInitAccount(String account, String password, QtsHttpCancelController cancelController)
			throws QtsHttpException;

	CgiUnAuth.CgiResponse setNasInitTimeInfo(int timeZoneIndex, String specificServer,
			QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The date and time go as separate strings rather than numbers. timeZoneIndex counts as in
	 * getNasInitDataAll.
	 */
	CgiUnAuth.CgiResponse setNasInitTimeInfoManually(int timeZoneIndex, String year, String month, String day,
			String hour, String minute, String second, QtsHttpCancelController cancelController) throws QtsHttpException;

	CgiUnAuth.CgiResponse enableNasInitDHCP(QtsHttpCancelController cancelController) throws QtsHttpException;

	CgiUnAuth.CgiResponse setFirmwareUpdate(FirmwareUpdateData firmwareUpdateData,
			QtsHttpCancelController cancelController) throws QtsHttpException;

	CgiUnAuth.CgiResponse startNasInitQuickInstall(QtsHttpCancelController cancelController) throws QtsHttpException;

	// ---- admin reset
	DefaultResult checkAdminDefaultPassword(String username, String password, QtsHttpCancelController cancelController)
			throws QtsHttpException;

	/**
	 * The reply is a DefaultResult: result "0" when the account was made, a negative number
	 * otherwise.
	 */
	DefaultResult createAccountDisableAdmin(String createUsername, String createPassword, String adminPassword,
			String email, QtsHttpCancelController cancelController) throws QtsHttpException;

	GetAdminListResult getAdminList(String username, String password, QtsHttpCancelController cancelController)
			throws QtsHttpException;

	/**
	 * Success shows as changePassword.result "0" in the reply, which is a ChangePasswordResult
	 * rather than a DefaultResult.
	 */
	ChangePasswordResult changePassword(String username, String oldPassword, String newPassword, String verifyPassword,
			QtsHttpCancelController cancelController) throws QtsHttpException;

	DefaultResult resetPasswordDisableAdmin(String editUsername, String editPassword, String adminUser, String adminPwd,
			QtsHttpCancelController cancelController) throws QtsHttpException;

	// ---- Wi-Fi set-up
	GetWifiInterfaceListResult getWifiInterfaceList(QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The SSID goes hex-encoded. The auth in the reply (OPEN, WPA2-PSK or WPA2-802.1x) decides
	 * which credentials a SetWifiConfigRequest needs, and err_code E026 means the interface is not
	 * available.
	 */
	CheckSsidAuthResult checkSsidAuth(String hexSsid, String ifname, QtsHttpCancelController cancelController)
			throws QtsHttpException;

	GetWifStatusResult getWifiStatus(String ifname, QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * Used for 802.1x. The filename in the reply is what SetWifiConfigRequest.caCertFileName names
	 * afterwards.
	 */
	UploadWifiCertResult uploadWifiCert(String ifname, String certType, String fileName, String content,
			QtsHttpCancelController cancelController) throws QtsHttpException;

	/**
	 * The device took the settings when status_code is "200" and err_code is "0".
	 */
	SetWifiConfigResult setWifiConfig(SetWifiConfigRequest request, QtsHttpCancelController cancelController)
			throws QtsHttpException;
}
