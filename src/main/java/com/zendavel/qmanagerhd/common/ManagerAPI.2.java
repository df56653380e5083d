package com.zendavel.qmanagerhd.common;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.zendavel.cloud.QnapCloud;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.hastation.IHAInterface;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_ha_storage_disks;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_qts_ha_cluster;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_LoginStatusListener;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_ProbeUserInfo;
import com.lanmetro.base.wrapper.utility.QBW_LoginHelper;
import com.lanmetro.cerificate.CertificateHelper;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.login.QCL_CloudUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Authentication through QTS HTTP. The server, system and HA station objects are held in fields
 * and reused by the HA queries after login.
 */
public class ManagerAPI implements QBW_AuthenticationAPI {
    protected QtsHttpServer mHttpServer = null;
    private Context mContext = null;


    private String statusRequest = null;
    private IQtsHttpSystem mHttpSystem = null;
    private IHAInterface mHAStation = null;

    public ResultController mResultController;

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

        protocol = server.getSSL().equals("1") ? "https" : "http";
        boolean isSslOff = !server.getSSL().equals("1");//SSL Off
        try{
            server.getPort();
            DebugLog.log("[Manager]---login() IPInfoList size:" + authInfo.getIPInfoList().size());
            for (QCL_IPInfoItem IPItem : authInfo.getIPInfoList()) {
                controller.setContinueLogin(false);
                connectedPortMap.clear();
                if (controller != null && controller.isCancelled()) {
                    return session;
                }

                // Lowercasing with Locale.ROOT keeps the marker and already-tried comparisons
                // independent of the device locale.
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
                // A port below 1 falls back to the server's port. A non-numeric port makes
                // Integer.valueOf throw, which ends the whole loop in the outer catch with error
                // code 2.
                if (Integer.valueOf(port) < 1) {
                    port = server.getPort();
                }

                // Unless the item is marked one-try, an address and port pair already tried is
                // skipped, except for connect type 5. Skipping sets the continue-login flag for
                // the caller.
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
                if (connectAddr.equals("my_qnap_cloud_link") || connectAddr.equals("my_qnap_cloud_link_retry")) {
                    connectAddr = "127.0.0.1";
                    if (connectType == 5) {
                        linkMode = 6;
                    } else {
                        linkMode = 5;
                    }
                }

                int iVersion = IPItem.getMyQNAPcloudLinkVersion();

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
                // mHttpServer is replaced for every address attempted. loginSystemWithQnapId acts
                // on the one created by the most recent iteration.
                mHttpServer = createHttpServer(mContext, server, connectAddr, port, vlinkController, controller);
                if (controller != null && controller.isCancelled()) {
                    return session;
                }
                controller.setLastMyQNAPcloudLinkVersion(IPItem.getMyQNAPcloudLinkVersion());
                controller.setLastMyQNAPcloudLinkConnectType(IPItem.getMyQNAPcloudLinkConnectType());
                session.setMyQNAPcloudLinkVersion(IPItem.getMyQNAPcloudLinkVersion());
                session.setMyQNAPcloudLinkConnectType(IPItem.getMyQNAPcloudLinkConnectType());
                QtsHttpCancelController cancelController = new QtsHttpCancelController();
                cancelController.setObject(controller);

                // With login method 1, if the security UI returns user info the loop stops with
                // code 261. The item and probe info are kept on the controller.
                if (scanServer.getLoginMethod() == 1) {
                    userInfo = showSecurityUI(mContext, scanServer, IPItem, controller);
                    if (userInfo != null) {
                        controller.setErrorCode(261);
                        controller.setLastConnectItem(IPItem);
                        controller.setProbeUserInfo(userInfo);
                        return session;
                    }
                }
                // Whatever the outcome, the address and port are recorded as tried right after the
                // attempt, so a later pass skips this pair.
                statusRequest = loginWithSystem(IPItem, server, connectAddr, port, connectType, false, IPItem.isQNELogin(), cancelController, hsm, controller);
                server.addAlreadyTryAddress(IPItem.getAddress(), port);
                connectedPortMap.put(port, port);

                // A null mHttpSystem ends the whole loop at this address instead of trying the
                // next one.
                if (mHttpSystem != null) {

                    session = checkHAStatus(IPItem, controller, scanServer, session);
                    // Code 769 from the HA check ends the login immediately.
                    if (session != null && controller.getErrorCode() == 769) {
                         return session;
                    }
                    DebugLog.log("==== setRequest end ==");
                    // any other result moves on to the next address
                    if (controller.getErrorCode() != 81) {
                        continue;
                    }
                    // With login method 2, the display name reported by the NAS is written to the
                    // stored QID record. The username is replaced only when the NAS reports a
                    // non-empty one.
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
                    // QNE logins count as admin without asking the NAS.
                    boolean bIsAdmin = IPItem.isQNELogin() ? true : mHttpSystem.isAdmin();
                    String firmwareVersion = mHttpSystem.getFWversion();
                    String modelName = mHttpSystem.getModelName();
                    String disPlyModelName = mHttpSystem.getDisPlayModelName();
                    String nasCuid = mHttpSystem.getCuid();
                    server.setPort(port);

                    // The firmware floor is skipped for "QWU" models and for QNE logins. The
                    // minimum is 4.0.0, or 3.8.0 on a generic non-Fujitsu build: 3.9.1 passes on a
                    // generic build and is refused otherwise. A refusal logs out and returns with
                    // code 11.
                    if (!modelName.contains("QWU")) {
                        String validFWStartVer = "4.0.0";
                        if (!SystemConfig.isFujitsuVersion && SystemConfig.isGenericVersion) {
                            validFWStartVer = "3.8.0";
                        }

                        if (!IPItem.isQNELogin() && ManagerHelper.compareVersion(firmwareVersion, validFWStartVer) < 0) {
                            mHttpSystem.logout();
                            if(controller != null)
                                controller.setErrorCode(11);
                            DebugLog.log("[Manager]---" + "====Login fail LOGIN_QMANAGER_FW_LIMIT===");
                            return session;
                        }
                    }

                    session = ManagerHelper.generateSession(scanServer, bIsAdmin, connectAddr, port, mHttpSystem.getSid(), firmwareVersion, mHttpSystem.getSystemInfo().getQneLoginResult());

                    if (vlinkController != null) {
                        session.setVlinkId(vlinkController.getCloudDeviceConnectionInfo().getVlinkId());
                    } else {
                        session.setVlinkId(scanServer.getVlinkId());
                    }
                    session.setMyQNAPcloudLinkVersion(IPItem.getMyQNAPcloudLinkVersion());
                    session.setMyQNAPcloudLinkConnectType(IPItem.getMyQNAPcloudLinkConnectType());

                    // An empty cuid from the NAS falls back to the one on the IP item.
                    if (TextUtils.isEmpty(nasCuid)) {
                        nasCuid = IPItem.getCuid();
                    }

                    if (!IPItem.isQNELogin())
                        updateFirmwareInfo(firmwareVersion, modelName, disPlyModelName, nasCuid);
                    DebugLog.log("isAdmin = " + Boolean.toString(bIsAdmin));

                    scanServer.getMacList();
                    // a known cuid must match the one reported by the NAS
                    if (cuid != null && !cuid.isEmpty() && !nasCuid.isEmpty()) {
                        if (nasCuid.equalsIgnoreCase(cuid)) {
                            scanServer.setSameNasConfirmSuccess(true);
                            bCheckMAC0Success = true;
                            bSameNas = true;
                        } else {
                            bCheckMAC0Success = false;
                        }
                    }
                    // The MAC list is refreshed only for admins, and only on a cuid mismatch or an
                    // empty stored list. Non-QNE firmware 5.0.0 and later uses the network API.
                    // Any failure is logged and swallowed so login goes on, and an empty result
                    // keeps the old list.
                    try {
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

                    if (bCheckMAC0Success) {



                        // If isSupportLogin refuses, the session is returned without the success
                        // code being set.
                        if (!isSupportLogin(bIsAdmin, controller, cancelController)){
                            return session;
                        }

                        if (scanServer.getCuid() == null || scanServer.getCuid().isEmpty()) {
                            if (nasCuid != null && !nasCuid.isEmpty()) {
                                scanServer.setCuid(nasCuid);
                            }
                        }
                        session.setFirmwareVersion(firmwareVersion);
                        scanServer.setFWversoin(firmwareVersion);
                        scanServer.setModelName(modelName);
                        scanServer.setDisplayModelName(disPlyModelName);

                        scanServer = ManagerHelper.updateSystemInfoToServer(scanServer, mHttpSystem.getSystemInfo());

                        DebugLog.log("====Login success  (bCheckMAC0Success == true)====");
                        scanServer.setLastConnectAddr(connectAddr);
                        scanServer.setLastConnectType(IPItem.getConnectIPType());
                        scanServer.setLastConnectPort(port);

                        // The tried-address lists are cleared after a success so the next login
                        // starts from scratch.
                        scanServer.cleanAlreadyConnectList();
                        scanServer.cleanConnectList();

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

                        // The qtoken is kept only when the password is remembered, and an empty
                        // qtoken from the NAS leaves the stored one unchanged. Otherwise the
                        // stored token is cleared.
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

                        // A loopback connection is always treated as the same NAS. Otherwise the
                        // cuid comparison decides.
                        if (connectAddr.equalsIgnoreCase("127.0.0.1")) {
                            scanServer.setSameNasConfirmSuccess(true);
                        } else {
                            scanServer.setSameNasConfirmSuccess(bSameNas);
                        }

                        // Link ports are copied only when positive, so zero leaves the stored
                        // values untouched.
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

                        // The HTTP system port prefers the internal port reported over the Link.
                        // Otherwise a direct connection stores the port actually used, and a type
                        // 4 or 5 or loopback connection stores the SSL-off default. For example,
                        // LAN at 8080 gives "8080", while through the Link it gives
                        // SYSTEM_PORT_SSL_OFF.
                        if(scanServer.getInternalHttpPort() > 0){
                            scanServer.setSystemPort(Integer.toString(scanServer.getInternalHttpPort()));
                        } else if (scanServer.getSSL().equals("0")) {
                            if ((IPItem.getConnectIPType() != 4 && IPItem.getConnectIPType() != 5 ) && !connectAddr.equalsIgnoreCase("127.0.0.1") ){
                                scanServer.setSystemPort(port);
                            } else {
                                scanServer.setSystemPort(sslOff);
                            }
                        }

                        // Same choice as for the HTTP port, applied when SSL is on.
                        if(scanServer.getInternalHttpsPort() > 0){
                            scanServer.setSystemSSLPort(Integer.toString(scanServer.getInternalHttpsPort()));
                        } else if (scanServer.getSSL().equals("1")) {
                            if ((IPItem.getConnectIPType() != 4 && IPItem.getConnectIPType() != 5) && !connectAddr.equalsIgnoreCase("127.0.0.1") ){
                                scanServer.setSystemSSLPort(port);
                            } else {
                                scanServer.setSystemSSLPort(sslOn);
                            }
                        }

                        if(scanServer.getSSL().equals("1")){
                            CertificateHelper.addWhiteList(scanServer.getUniqueID());
                        }

                        session.setServer(scanServer);

                        // Cancellation is checked once more before the success code, so a
                        // cancelled login never reports 0.
                        if (controller != null && controller.isCancelled()) {
                            return session;
                        }
                        controller.setErrorCode(0);
                        DebugLog.log("====Login SUCCESS===");
                        generateDownloadStationV4(session,mHttpServer);
                        return session;
                    } else {
                        controller.setErrorCode(12);
                        DebugLog.log("====Login fail:MAC0 error===");
                        if (controller.getBreakFlag() == true || !controller.getNewIP().isEmpty()) {
                            return session;
                        }
                        controller.setContinueLogin(true);
                    }
                } else {
                    return session;
                }
            }
        }catch (Exception ex){
            if(controller != null  && !controller.isCancelled()) {
                controller.setErrorCode(2);
                controller.setContinueLogin(false);
            }
            DebugLog.log(ex);

        }
        DebugLog.log("last session : " + session);
        return session;
    }

    protected QBW_ProbeUserInfo showSecurityUI(Context context, QCL_Server server, QCL_IPInfoItem ipItem ,QBW_CommandResultController controller){
        return QBW_LoginHelper.showSecurityUI(context, server, ipItem, controller);
    }

    /**
     * Needs a QID user id and an access token. A missing id throws with an empty message, and a
     * missing token throws "-3". A failed credential lookup is logged and treated as a missing
     * token.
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
     * Returns -1 when no cluster info is available. mHAStation must already be set.
     */
    public int getCipNipAliasNameInfo(QtsHttpCancelController controller) {
        qm_qts_ha_cluster cipnip_aliasname = mHAStation.getClusterInfo(controller);
        if( null == cipnip_aliasname ){
            return -1;
        }

        return mHAStation.getCipNipInfo(cipnip_aliasname);
    }

    /**
     * Returns null when the HA session cannot be set up. The controller is wrapped so that
     * cancelling it reaches the HTTP call.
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
     * Same preconditions and null result as getHaCluster.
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

}
