package com.zendavel.qmanagerhd.common;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.privilege.SYSXmlPrivilegeSettingUserListResult;
import com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderInfo;
import com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderPoolItem;
import com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderVolumeItem;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersBackgroundTaskControl;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Thin wrapper over IQtsHttpSystem for background tasks, users, groups and shared folders.
 * Exceptions are caught and logged in every method, so callers learn of failure only through the
 * return value or the listener.
 */
public class ManagerAPI implements QBW_AuthenticationAPI{
	public ResultController mResultController;
	private QCL_Server mServer   		= null;
	/**
	 * Status of the most recent call, shared by every method of this instance. Two calls running
	 * at once on one instance overwrite each other's value, so read it only for one call at a
	 * time.
	 */
	private int mRet = 0;
	private IQtsHttpSystem mHttpSystem 	= null;

	//#region Stop Background Task
    public int backgroundTaskControl(QBW_CommandResultController commandResultController, QCL_Session session, String jobId, String type, String facility, HashMap<String, Object> extraData, String action, String pauseJobId) {
		// Any exception here is only logged. The method still returns mRet, which stays 0 unless
		// the listener below has set it.
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			int typeValue = 0;
			mRet = 0;
			// A missing session or an empty sid is replaced with one acquired for mServer. Only
			// the media library pause path reads the session afterwards.
			if (session == null || session.getSid() == null || session.getSid().length() == 0) {
				session = QBW_SessionManager.getSingletonObject().acquireSession(mServer, commandResultController);
			}

			// With no mResultController, nothing is dispatched and the method returns 0.
			if (mResultController != null) {
				// This listener is handed out only on the media library scanning pause path. It
				// turns a null result, or one that did not pass authentication, into -1 in mRet.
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
				// The first switch maps type to a private number, and the second switch dispatches
				// on that number. The two must be edited together. A null type throws on the
				// string switch and ends up in the catch.
				DebugLog.log("type = " + type);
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

					// uploadFile keeps typeValue 0 on purpose, which selects the empty case 0
					// below.
					case "uploadFile": {
						break;
					}


					// Unknown types become -1, which reaches the default branch and is only
					// logged.
					default:
						typeValue = -1;
				}
				switch (typeValue) {
					case 0: {
						break;
					}
					case 1: { //blockscanning
						// extraData must be non-null for types 1, 2, 3 and 15. A missing
						// storage_v2 key counts as "", so only the exact value "1" picks the V2
						// request. A non-String value throws ClassCastException, which is caught.
						String encrypt = (extraData.get("storage_v2") != null)? (String)extraData.get("storage_v2") : "";
						if(encrypt.equals("1")){
							mHttpSystem.stopBackgroundTaskBlockScanningV2(jobId, cancelCtrl);
						}else{
							mHttpSystem.stopBackgroundTaskBlockScanning(jobId, cancelCtrl);
						}
						break;
					}
					case 2: { //secureearsing
						// Both values are passed on unchecked, so null here reaches the request as
						// null.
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
						// Only facility "56" sends a scrubbing stop. Any other facility value
						// sends nothing and returns 0.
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
						// action must be non-null for types 14 and 15, or equals() throws and the
						// call is only logged. Pause goes through both mResultController and
						// mHttpSystem with pauseJobId. Resume needs no job id. Any other action is
						// only logged.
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
						// This facility comes from extraData, not from the facility parameter.
						// When the key is missing it counts as "".
						String f = (extraData.get("facility") != null)? (String)extraData.get("facility") : "";
						if(f.equals("16")){
							mHttpSystem.stopBackgroundTaskMediaLibRTT(jobId, cancelCtrl);
						}else{
							String ts_svr_status = (String)extraData.get("ts_svr_status");
							// A missing ts_svr_status returns before any request is sent. At that
							// point mRet is still 0.
							if(ts_svr_status == null){
								return mRet;
							}else if(ts_svr_status.equals("0")){
								// With status "0", pause uses pauseJobId and stop uses the path
								// from extraData rather than jobId.
								if(action.equals("pause")){
									mHttpSystem.pauseBackgroundTaskMedialibTranscode(pauseJobId, cancelCtrl);
								}else if(action.equals("stop")){
									String path = (String)extraData.get("path");
									mHttpSystem.stopBackgroundTaskMediaLib(path, cancelCtrl);
								}else{
									DebugLog.log("action = " + action);
								}
							} else if(ts_svr_status.equals("2")){
								// Status "2" resumes no matter what action is. Other statuses are
								// only logged.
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
		return mRet;
	}
	//#endregion

	//#region Local User
	public SYSXmlPrivilegeSettingUserListResult getLocalUserList(QCL_Session session) {
		// Local users are requested as user type 0.
		int userType = 0;
		return getPrivilegeUserList(session, userType);
	}

	public SYSXmlPrivilegeSettingUserListResult getPrivilegeUserList(QCL_Session session, int userType) {
		// Defaults to not including the full list.
		boolean includeAllList = false;
		return getPrivilegeUserList(session, includeAllList, userType);
	}

	public SYSXmlPrivilegeSettingUserListResult getPrivilegeUserList(QCL_Session session, boolean isIncludeAll, int userType) {
		// Returns null when the request throws, so callers must check for null.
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
		// Returns null when the request throws.
		Object rs = null;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			rs = mHttpSystem.getPasswordStrength(cancelCtrl);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return rs;
	}

	public int changeUserPassword(QCL_Session session, ResultEventListener resultEventListener, String userName, String oldPassword, String newPassword, String confirmNewPassword){
		// Starts at -1 and becomes 0 only if the request call returns without throwing. 0 does not
		// mean the server accepted the change; the outcome is left to resultEventListener. The
		// same pattern holds for every int-returning wrapper below.
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.changeUserPassword(resultEventListener, cancelCtrl, userName, oldPassword, newPassword, confirmNewPassword);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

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

	public int setUserAccountProfile(QCL_Session session, ResultEventListener resultEventListener, String userName, String modifyPasssword,
									  String modifyDescription, int modifyEmailNotify, int modifyEmailSelection, String modifyEmail,
									  int modifySMSNotify, String modifyPhone,  boolean isSendForgotPasswordEmail, String retypeNewPassword, int enableFTP, int enableWebDAV, int enableTransiton, boolean isSetting, String newPassword){
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.setUserAccountProfile(resultEventListener, cancelCtrl, userName, modifyPasssword, modifyDescription, modifyEmailNotify, modifyEmailSelection, modifyEmail, modifySMSNotify, modifyPhone, isSendForgotPasswordEmail, retypeNewPassword, enableFTP, enableWebDAV, enableTransiton, isSetting, newPassword);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	public boolean stopTwoStepVerification(QCL_Session session, String userName) {
		// Returns false both when the server reports false and when the request throws.
		boolean rs = false;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			rs = mHttpSystem.stopTwoStepVerification(cancelCtrl, userName);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return rs;
	}

	public int deleteUser(QCL_Session session, ResultEventListener resultEventListener, String userName, String isAD) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.deleteUser(resultEventListener, cancelCtrl, userName, isAD);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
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
	 * Exceptions inside are caught and turned into false. Callers still have to handle the checked
	 * Exception the signature declares.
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

	public int setApplicationPrivilegeAbove420(QCL_Session session, ResultEventListener resultEventListener, String modifyUserName, int musicStationPriv, int downloadStationPriv,
											   int photoStationPriv, int surveillanceStationPriv, int streamingPriv, int multimediaPriv, int virtualizationStationPriv, int qsyncPriv, int vpnPriv,
											   int antivirusPriv, int hbs3Priv){
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.setApplicationPrivilegeAbove420(resultEventListener, cancelCtrl, modifyUserName, musicStationPriv, downloadStationPriv, photoStationPriv,
					surveillanceStationPriv, streamingPriv, multimediaPriv, virtualizationStationPriv, qsyncPriv, vpnPriv, antivirusPriv, hbs3Priv);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	public int setApplicationPrivilege(QCL_Session session, ResultEventListener resultEventListener, String modifyUserName, int priv1, int priv2, int priv3, int priv4, int priv5, int priv6, int priv7,
			int priv8, int priv9){
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.setApplicationPrivilege(resultEventListener, cancelCtrl, modifyUserName, priv1, priv2, priv3, priv4, priv5, priv6, priv7, priv8, priv9);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	public int getHomeFolderList(QCL_Session session, ResultEventListener resultEventListener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			UserHomeFolderInfo resultInfo =  mHttpSystem.getHomeFolderList(cancelCtrl);
			// Volumes and pools are flattened into plain maps, delivered as {"volumeList": [...],
			// "pool_list": [...]}. For example, two volumes and one pool give a volumeList of size
			// 2 and a pool_list of size 1.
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
					// The map key is spelled volumeLabel even though the source field is
					// volumLable. Readers of the map must use the key as written here.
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
				
				// Code 1 carries the map. Code 6 with null is sent when there is no info or no
				// volume list.
				resultEventListener.executeFinished(1, objResult);
			}else { 
				resultEventListener.executeFinished(6, null);
			}
			// Both branches return 0. Which code the listener received tells the two apart.
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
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
	
	public int enableUserHomeFolder(QCL_Session session, ResultEventListener resultEventListener, String modifyUserName, int enable) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.enableUserHomeFolder(resultEventListener, cancelCtrl, modifyUserName, enable);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet; 
	}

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
	 * Returns nothing. A failure is only logged, and the listener may then never be called.
	 */
	public void getPrivilegeGroupsList(QCL_Session session, boolean isIncludeAll, int userType, ResultEventListener resultEventListener) {
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getPrivilegeGroupList(isIncludeAll, userType, resultEventListener, cancelCtrl);
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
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

	public int getEditGroupUserInfo(QCL_Session session, ResultEventListener resultEventListener, String groupName, String userName) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getEditGroupUserInfo(resultEventListener, cancelCtrl, groupName, userName);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	public int getGroupPrivateNetworkShare(QCL_Session session, ResultEventListener resultEventListener, String groupName, String shareName, int overAllCount) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelCtrl = new QtsHttpCancelController();
			mHttpSystem.getGroupPrivateNetworkShare(resultEventListener, cancelCtrl, groupName, shareName, overAllCount);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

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
		
}
