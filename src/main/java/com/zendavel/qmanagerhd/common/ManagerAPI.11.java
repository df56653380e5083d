package com.zendavel.qmanagerhd.common;
import android.content.Context;
import android.text.TextUtils;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkTimeoutException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpStationNotEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongPasswordException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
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
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.api.qm_policy;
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
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationWrapper;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.util.HashMap;

/**
 * Wrapper methods that call the QTS HTTP system for FTP, hybrid mount, disk, virtualization,
 * container, policy, push notification, privilege, Wi-Fi and download station operations.
 */
public class ManagerAPI implements QBW_AuthenticationAPI {

    /**
     * Returned by getHttpServer when looking up or creating a server fails.
     */
    protected QtsHttpServer mHttpServer;

    private Context mContext;

    /**
     * Every wrapper calls through this. If it is null, each call fails inside its try and returns
     * null or false.
     */
    private IQtsHttpSystem mHttpSystem;

    /**
     * Pattern shared by the wrappers below: each call gets its own cancel controller and any
     * exception is logged and turned into null (or false). Callers cannot tell a server error from
     * a network failure. A null mHttpSystem is reported the same way.
     */
    public qm_configuration_enable_only updateFTPConfiguration(QCL_Session session, qm_configuration_enable_only.Data paramConfig) {
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.updateFTPConfiguration(paramConfig, cancelController);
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
     * Only this wrapper attaches resultController to the cancel controller, so the HTTP layer can
     * report into it.
     */
    public qm_disk_list getDiskList(QBW_CommandResultController resultController, QCL_Session session){
        try {
            // Throws for a null session, which is caught and returns null, before any request is
            // made.
            ManagerHelper.checkSessionExist(session.getServer());
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            cancelController.setObject(resultController);
            return mHttpSystem.getDiskList(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

    /**
     * resultController is accepted but not passed on.
     */
    public qm_app_name getNcAppNameList(QBW_CommandResultController resultController) {
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            return mHttpSystem.getNcAppNameList(cancelController);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return null;
    }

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
     * The session check result is only logged. The request is sent whether it passed or not.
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

    public qm_general_response controlVS(QCL_Session session, String type, long indexId, String action) {
        return controlVS(session, type, indexId, action, false);
    }

    /**
     * The four-argument overload sends forceFlage as false.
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
     * Returns null when the login throws, because result is assigned only on success.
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
     * No return value. Results arrive through eventListener, and exceptions thrown here are only
     * logged.
     */
    public void enableQtsHeroUserHome(QCL_Session session, ResultEventListener eventListener, String userName, String password) {
        try {
            QtsHttpCancelController cancelController = new QtsHttpCancelController();
            mHttpSystem.enableQtsHeroUserHome(eventListener, cancelController, userName, password);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * True only when the response carries authPassed equal to "1", ignoring case. A missing
     * response or an empty authPassed gives false.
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
     * False covers both a refused change and an exception.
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
     * The caller supplies the cancel controller here, unlike the session-based wrappers.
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
     * Each privilege value is passed through unchanged and in the same order. False covers both a
     * refused update and an exception.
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
     * Three-valued result. Null means no response, a non-success status or error code, or an
     * exception. Otherwise it is the card's devEnabled flag. Success requires statusCode "200" and
     * errCode "0".
     */
    public Boolean isWifiCardEnabled(String devName)
    {
        try {
            WifiCardInfo wifiCardInfo=mHttpSystem.getWifiCardInfo(devName,new QtsHttpCancelController());
            if(wifiCardInfo==null)
            {
                return null;
            }
            // A null statusCode or errCode throws here and ends up as null through the catch
            // below.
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
     * Returns the card's IP only on statusCode "200" with errCode "0". Every other outcome returns
     * null.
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
     * Null means no response or an exception, false means the server answered with a non-success
     * code, and true means it applied the change.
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
     * Returns the whole list only on success. A server error and an exception both give null.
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
     * Returns null when there is no response or an exception other than a timeout, false when the
     * server reports a non-success code, and true on success. A network timeout also returns true,
     * so callers cannot tell a timeout from a confirmed connect.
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
     * Same result mapping as connectApByWpa2Psk, including true on timeout. An empty string is
     * sent as the password for an open network.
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
     * Same result mapping as connectApByWpa2Psk, including true on timeout. The EAP arguments are
     * passed through unchanged.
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
     * Status codes: -1 for a null session or server, or when the station is not enabled; 0 on
     * login success; 4 for a wrong password; 6 for permission denied; -2 for any other exception.
     * Every path except the null check stores the status in the session under
     * "DownloadStationStatus".
     */
    public int generateDownloadStationV4(QCL_Session session, QtsHttpServer httpServer) {
        if(session==null || httpServer==null)
            return -1;
        int status = -1;
        try {
            DebugLog.log("session.getXForwardIp() = " + session.getXForwardIp());
            // The forward IP is set only when the session has a non-empty one, so an earlier value
            // on a reused httpServer is left as it was.
            if(!TextUtils.isEmpty(session.getXForwardIp())){
                httpServer.setXForwardIp(session.getXForwardIp());
            }
            // The SSL and plain ports both get the session's single port, so whichever scheme is
            // used connects to the same port.
            httpServer.setDownloadStationSSLPortNum(session.getPortInt());
            httpServer.setDownloadStationPortNum(session.getPortInt());
            DownloadStationWrapper dsWrapper = new DownloadStationWrapper(session.getServer());
            Object tempObject = dsWrapper.login(httpServer);
            // The login result is stored before status becomes 0. If login throws, no
            // "DownloadStation" entry is written here.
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
     * The data comes from the return value, so the listener is left empty. Null means the request
     * threw.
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
     * Returns true without contacting the server when skipCheck is set. Otherwise the result
     * starts as false, so an exception from the role-delegation check counts as no permission.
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
                // Runs in finally so resultController is updated whether the check returned or
                // threw. On success the role-delegation value is copied from the cancel
                // controller's own result controller. On failure error code 40 is set only when a
                // resultController was given.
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
     * Reuses the server cached under the server's unique ID and builds one only when none exists.
     * If either step throws, it falls back to the mHttpServer field.
     */
    private QtsHttpServer getHttpServer(QCL_Server server, final String user,
                                        final String password,
                                        final VlinkController1_1 vlinkSDK,
                                        final QBW_CommandResultController controller){

        try {
            HttpSystemManager systemManager = HttpSystemManager.getSingletonObject();
            QtsHttpServer httpServer = systemManager.checkQtsHttpServer(server.getUniqueID());
            if(httpServer==null)
            {
                httpServer = systemManager.createHttpServer(mContext, server, user, password, vlinkSDK, controller);
            }
            return httpServer;
        }catch (Exception e){
            DebugLog.log(e);
            e.printStackTrace();
        }
        return mHttpServer;
    }
}
