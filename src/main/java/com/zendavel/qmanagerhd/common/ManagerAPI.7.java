package com.zendavel.qmanagerhd.common;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.hastation.IHAInterface;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.qmediacs.MCStatusResult;
import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSDiskVolumeInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.SYSXmlVolumeInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.SYSFirmwareUpdatingInfo;
import com.zendavel.qdk.qtshttp.system.systemtool.SYSXmlFirmUpdateInfo;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_get_firm_update_status_530;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_get_firm_update_status_HA;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Thin wrapper over IQtsHttpSystem and IHAInterface calls. Most int methods return 0 once the
 * request has been handed to mHttpSystem and -1 if anything threw; the actual outcome reaches the
 * caller only through the ResultEventListener.
 */
public class ManagerAPI implements QBW_AuthenticationAPI {


    private QCL_Server mServer;
    /**
     * Holds only the status of the most recent call, because every int method writes it. Each int
     * method resets it to -1 first, so a value left by an earlier call never leaks into the
     * return.
     */
    private int mRet;
    protected QtsHttpServer mHttpServer = null;
    /**
     * Only the system-status, sleep and locate methods open this lazily when it is null. Every
     * other method uses it as it stands, so if it was never opened the NullPointerException lands
     * in the catch and the call returns -1.
     */
    private IQtsHttpSystem mHttpSystem = null;
    private IHAInterface mHAStation = null;

    /**
     * The cancel controller is local and never handed back, so a request started here cannot be
     * cancelled by the caller.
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
     * parameters is passed through unchanged; this class reads no key from it.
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

    public int enableOrDisableMediaLibrary(QCL_Session session, boolean isEnable, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            // Firmware 4.4.1 and later use the Multimedia Console instead of the media library API
            if (session.getServer().getFWversion().compareTo("4.4.1") >= 0) {
                // This call is synchronous and returns its result instead of calling the listener.
                // That is why this branch builds the listener's parameters itself and reports
                // completion with code 1.
                MCStatusResult mcResult = mHttpSystem.enableOrDisableMultimediaConsole(isEnable, new QtsHttpCancelController());
                if (mcResult != null) {
                    HashMap<String, Object> parameters = new HashMap<String, Object>();
                    parameters.put("authPassed", mcResult.equals("0") ? "1" : "0");
                    parameters.put("version", mcResult.getGlobalInfo().getVersion());
                    parameters.put("build", mcResult.getGlobalInfo().getBuild());
                    parameters.put("twonkymediaEnabled", mcResult.getGlobalInfo().getHf_enable());
                    // The listener is only called when mcResult is non-null. If it is null, no
                    // callback is made, yet the method still returns 0.
                    listener.executeFinished(1, parameters);
                }
            } else {
                // Older firmware takes the listener-based path, and the library delivers the
                // result asynchronously.
                mHttpSystem.enableOrDisableMediaLibrary(listener, isEnable, controller);
            }
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    //============================================= SSH Server ===================================================//
    public int enableOrDisableSSH(QCL_Session session, boolean enable, boolean allowSSH, boolean forbidLogin, String port, String encrypt, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.enableOrDisableSSH(listener, enable, allowSSH, forbidLogin, port, encrypt, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    //============================================= AndroidStation ===================================================//
    public int restartAndroidStation(QCL_Session session, ResultEventListener listener) {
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

    public int setQPKGInstall(QCL_Session session, ResultEventListener listener, String filePath, String saveDirectory) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.setQPKGInstall(listener, controller, filePath, saveDirectory);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    /**
     * Unlike most methods here, a failure also calls the listener, so code waiting on the callback
     * is released. listener must be non-null, or that call throws out of the catch.
     */
    public int getExtStorageDeviceList(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.getExtStorageDeviceList(listener, controller);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
            // Code 3 with null parameters is the failure callback used throughout this class; the
            // return value is -1 at the same time.
            listener.executeFinished(3, null);
        }
        return mRet;
    }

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
     * Returns null when the request throws, so callers must handle null as well as an empty list.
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
     * Unlike the int methods, both setAllowOrDenyConnection overloads log the exception and
     * rethrow it instead of swallowing it.
     */
    public boolean setAllowOrDenyConnection(QCL_Session qcl_session, ResultEventListener listener, ArrayList<HashMap<String, Object>> settings, String ip) throws Exception {
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            return mHttpSystem.setAllowOrDenyConnection(listener, controller, settings, ip);
        } catch (Exception e) {
            DebugLog.log(e);
            throw e;
        }
    }

    public boolean setAllowOrDenyConnection(QCL_Session qcl_session, ArrayList<SecurityActionResult> list, String ip, int type) throws Exception {
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            return mHttpSystem.setAllowOrDenyConnection(controller, list, ip, type);
        } catch (Exception e) {
            DebugLog.log(e);
            throw e;
        }
    }

    public int isSupportSystemSleep(QCL_Session session, ResultEventListener listener) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            // This opens the connection on first use. It looks up the server by its unique ID,
            // opens the system interface, and keeps it in the field for later calls, including
            // methods that never open it themselves.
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
        mRet = -1;
        // If acquireSessionForceVerify throws, session still holds this placeholder when the catch
        // checks it. If acquireSessionForceVerify returns null, the null check in the catch covers
        // it.
        QCL_Session session = new QCL_Session();
        try {
            // A forced verify is used, so the sleep command is sent only on a session the server
            // has just accepted.
            session = QBW_SessionManager.getSingletonObject().acquireSessionForceVerify(server, forceStatusController);
            if(session != null && session.isValid()) {
                if(mHttpSystem == null) {
                    mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(session.getServer().getUniqueID());
                    mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
                }
                mHttpSystem.sleepSystem(listener, controller);
                mRet = 0;
                // This runs only after the sleep request was issued. All sessions for this server
                // are dropped, so any later call has to acquire a new session.
                QBW_SessionManager.getSingletonObject().removeAllSession(server);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            // Once a valid session was obtained, an exception still yields 0. Only a failure to
            // get a valid session returns -1.
            if(session != null && session.isValid())
                mRet = 0;
        }
        return mRet;
    }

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
            // Failure is also reported to the listener with code 3; listener must be non-null.
            listener.executeFinished(3, null);
        }
        return mRet;
    }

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
    public int locateNasStart(QCL_Server server, boolean isHaMode, boolean isHAPassive, String method, QBW_CommandResultController controller, ResultEventListener listener) {
        mRet = -1;
        try {
            // When HA is enabled and mHAStation is set, cached sessions are dropped and the system
            // handle is cleared. The steps below then verify a fresh session and reopen the handle
            // for every locate call.
            if (mHAStation != null && HaStatusManager.getInstance().isHaEnabled(server.getUniqueID())) {
                QBW_SessionManager.getSingletonObject().removeAllSession(server);
                mHttpSystem = null;
            }

            // Without a valid session nothing is sent, the listener is never called, and the
            // result is -1.
            QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSessionForceVerify(server, controller);
            if(session != null && session.isValid()) {
                if(mHttpSystem == null) {
                    // server.getUniqueID() is used here rather than session.getServer(), so the
                    // handle is looked up for the server the caller passed in.
                    mHttpServer = HttpSystemManager.getSingletonObject().checkQtsHttpServer(server.getUniqueID());
                    mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
                }

                QtsHttpCancelController cancelController = new QtsHttpCancelController();
                mHttpSystem.locateNasStart(listener, isHaMode, isHAPassive, method, cancelController);
                mRet = 0;
            }

        } catch (Exception e) {
            DebugLog.log(e);
        }
        return mRet;
    }

    public int locateNasStop(QCL_Server server, QBW_CommandResultController controller, ResultEventListener listener) {
        mRet = -1;
        try {
            // Same HA reset as locateNasStart, so start, stop and status each run on a freshly
            // verified session.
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

    public int locateNasGetStatus(QCL_Server server, QBW_CommandResultController controller, ResultEventListener listener) {
        mRet = -1;
        try {
            // Same HA reset as locateNasStart.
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
    public int getNewFirmwareVersion(QCL_Session qcl_session, ResultEventListener listener, String version) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.getNewFirmwareVersion(listener, controller, version);
            mRet = 0;
        } catch (Exception e) {
            DebugLog.log(e);
        }

        return mRet;
    }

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
    public int updateFirmwareVersion(QCL_Session qcl_session, ResultEventListener listener, String AutoFlag) {
        mRet = -1;
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            mHttpSystem.updateFirmwareVersion(listener, controller, AutoFlag);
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
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            // A null result and an exception both lead to the null return, so callers cannot tell
            // them apart.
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

    public qm_get_firm_update_status_HA getFirmUpdateStatusHA(QCL_Session qcl_session) {
        // Returns null without sending any request when checkHASession returns false. The check is
        // made against the field mServer, and qcl_session is not read.
        if (!checkHASession(mServer, new QBW_CommandResultController())) {
            DebugLog.log("initHAStation failed");
            return null;
        }

        try {

            QtsHttpCancelController controller = new QtsHttpCancelController();
            // This goes through the HA interface, not mHttpSystem.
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
     * false is returned both when the server reports no reboot and when the request throws.
     */
    public boolean isFirmUpdateDoReboot(QCL_Session qcl_session) {
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            boolean rebootFlag = mHttpSystem.isFirmUpdateDoReboot(controller);
            return rebootFlag;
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
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            // Returns null on any exception.
            return mHttpSystem.getFirmUpdatingInfo(controller, appVersion);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    public SYSXmlVolumeInfo getVolumeInfoByVolumeID(QBW_CommandResultController controller, String pool_id) {
        // Starts with an empty object, so an exception still returns a non-null, empty
        // SYSXmlVolumeInfo. Null comes back only if the library itself returns null.
        SYSXmlVolumeInfo volumeInfo = new SYSXmlVolumeInfo();
        try {
            QtsHttpCancelController http_controller = new QtsHttpCancelController();
            // The caller's command-result controller rides along on the HTTP controller, so the
            // library can reach it during the request.
            http_controller.setObject(controller);
            volumeInfo = mHttpSystem.getVolumeInfoByVolumeID(http_controller, pool_id);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return volumeInfo;
    }

    /**
     * Returns null on any exception. volumeIDList is passed through as given.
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
}
