package com.zendavel.qmanagerhd.common;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.appcenter.SYSAppCenterQPKGEntry;
import com.zendavel.qdk.qtshttp.system.privilege.CreateShareFolderResult;
import com.zendavel.qdk.qtshttp.system.privilege.SharedFolderPermissionInfoWithAdvancedPermissions;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * Thin wrapper over IQtsHttpSystem. Each int method passes the listener on to mHttpSystem and
 * returns 0 if that call returned without throwing, or -1 if it threw. Any exception is logged and
 * not rethrown, including the NullPointerException when mHttpSystem is null. Each call builds a
 * fresh QtsHttpCancelController that is neither kept nor returned, so no request can be cancelled
 * through this class.
 */
public class ManagerAPI implements QBW_AuthenticationAPI {
	/**
	 * Outcome of the most recent int method; every one of them writes it before returning.
	 */
	private int mRet;
	private IQtsHttpSystem mHttpSystem;

	/**
	 * Takes folder size, WebDAV lock, encryption flag and password where setShareFolderProperty
	 * takes the symbolic link flag; the remaining arguments are shared.
	 */
	public int setShareFolderPropertyAbove422(QCL_Session session, ResultEventListener listener, String ShowBrokNameToGuest, int AccessLimitation, int isRecycleBinEnabled,
			int FoldSize, String CacheMode, String FunctionSupport, int audioShare, int FileCompression, int ReadOnlyMatchWritable, int allowCIFSOp_locks, int isWebDAV_Lock, int encryptEnable, String password) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.setShareFolderPropertyAbove422(listener, cancelController, ShowBrokNameToGuest, AccessLimitation, isRecycleBinEnabled,
	    			FoldSize, CacheMode, FunctionSupport, audioShare, FileCompression, ReadOnlyMatchWritable, allowCIFSOp_locks, isWebDAV_Lock,
	    			encryptEnable, password);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	public int setShareFolderProperty(QCL_Session session, ResultEventListener listener, String ShowBrokNameToGuest, int AccessLimitation, int isRecycleBinEnabled,
			int isSupportsSymbolicLink, String CacheMode, String FunctionSupport, int audioShare, int FileCompression, int ReadOnlyMatchWritable) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.setShareFolderProperty(listener, cancelController, ShowBrokNameToGuest, AccessLimitation, isRecycleBinEnabled,
					isSupportsSymbolicLink, CacheMode, FunctionSupport, audioShare, FileCompression, ReadOnlyMatchWritable);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
	public int getAclControl(QCL_Session session, ResultEventListener listener, String user, String folder){
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getAclControl(listener, cancelController, user, folder);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}
	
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
	 * Returns the boolean from mHttpSystem directly with no listener involved; any exception
	 * yields false.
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
	
	public int getShareAccessControl(QCL_Session session, ResultEventListener listener, 
			int limit,int start, String sortField, int status) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			mHttpSystem.getShareAccessControl(listener, cancelController, limit,start, sortField, status);
			mRet = 0;
		} catch (Exception e) {
			DebugLog.log(e);
		}
		return mRet;
	}

	public int createShareFolder(QCL_Session session, ResultEventListener listener, HTTPRequestConfigDataStructure.CreateShareFolderCTX createShareFolderCTX) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			CreateShareFolderResult createShareFolderResult = mHttpSystem.createShareFolder(createShareFolderCTX, cancelController);

            // Unlike the other int methods, this one waits for the result and reports to the
            // listener itself. The listener reads the entries by these key names, so renaming a
            // key breaks that reader.
            HashMap<String, Object> result = new HashMap<>();
			result.put("authPassed", createShareFolderResult.authPassed);

			// Only an authPassed value of "1" adds the ShareNum, volume and supportImageShare
			// entries; any other value sends just errorValue. A null authPassed throws here, and
			// the listener gets 6 instead.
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
			// On failure the listener gets code 6 and a null map. This also happens when
			// mHttpSystem is null or returns a null result, because the field reads above then
			// throw.
			listener.executeFinished(6, null);
		}
		return mRet;
	}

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
     * Same 0 / -1 contract as the methods above, written as a return of -1 from the catch and a
     * literal 0 on success.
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
	 * Unlike the listener-based methods, this one checks mHttpSystem for null before calling it.
	 * Failure is reported through resultController with error code 258, which is set only on an
	 * exception or a null mHttpSystem. A false return from enableQPKG leaves the error code unset.
	 */
	public boolean enableDownloadStation(QBW_CommandResultController resultController){
		DebugLog.log("[Manager]---enableDownloadStation()");
		// Used only for the elapsed time in the final log line.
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
	 * The caller supplies the cancel controller here, so this request can be cancelled from
	 * outside. Returns null on any exception, including a null mHttpSystem, so the result must be
	 * null-checked.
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
	
	public int getRemoteRssByLanguage(QCL_Session session, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			// Same request as getRemoteRSS plus the language from ManagerHelper, read fresh on
			// each call.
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
	public int enableOrDisableSurveillanceStation(QCL_Session session, boolean enable, ResultEventListener listener) {
		mRet = -1;
		try {
			QtsHttpCancelController cancelController = new QtsHttpCancelController();
			// The session is read here, unlike in the sibling methods. A null session therefore
			// throws, and the method returns -1.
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
	public int enableOrDisableWebServer(QCL_Session session, boolean enable, ResultEventListener listener) {
		// Shares the return contract of the full overload below.
		return enableOrDisableWebServer(session, enable, "", "", "", listener);
	}
	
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
		
}
