package com.zendavel.qmanagerhd.common;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.SYSSystemInfo;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_ProgressUpdateCallback;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.cerificate.CertificateHelper;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;
import java.util.ArrayList;

/**
 * Authentication API for the manager app. Only the login-result handling is implemented here; the
 * other interface methods return fixed values (null, false or 0).
 */
public class ManagerAPI implements QBW_AuthenticationAPI
{
    private Context mContext;
    private boolean bCheckMac0TwoStep;

    protected QtsHttpServer mHttpServer;
    public ResultController mResultController;
    private IQtsHttpSystem mHttpSystem;

    /**
     * Hook for subclasses. Returning true stops admin logins from refreshing the server's MAC
     * list.
     */
    protected boolean isSkipUpdateMac0List()
    {
        return false;
    }

    /**
     * Turns a finished system login into a session. A failure returns a fresh empty QCL_Session
     * rather than null and leaves the outcome in commandResultController's error code. Only code
     * 81 builds a real session, and only that branch reads mHttpSystem.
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

        // The last connection address goes through convertTutkAddr first. That converted value is
        // what is stored as the last connect address and compared with 127.0.0.1.
        String connectIp = QCL_IPInfoItem.convertTutkAddr(commandResultController.getLastConnectionIP());
        String connectPort = commandResultController.getLastConnectionPort();

        QCL_Server nasServer = authInfo.getServer();

        VlinkController1_1 vlinkController = authInfo.getVlinkController();

        String sysProtocal = "http";

        if (nasServer.getSSL().equals("1") ) {
            sysProtocal = "https";
        }

        int loginErrorCode = commandResultController.getErrorCode();

        // Every path except this one returns an empty session.
        if(loginErrorCode == 81) {
            boolean isAdmin = mHttpSystem.isAdmin();
            String fw = mHttpSystem.getFWversion();
            String modelName = mHttpSystem.getModelName();
            String displayModelName = mHttpSystem.getDisPlayModelName();
            String serverUniqueId = mHttpSystem.getCuid();

            // skip firmware check for QWU
            if (!modelName.contains("QWU")) {
                // The minimum firmware is 4.0.0, or 3.8.0 for a generic build that is not the
                // Fujitsu one. Firmware named QBS is never checked.
                String fwLimit = "4.0.0";

                if (!SystemConfig.isFujitsuVersion && SystemConfig.isGenericVersion) {
                    fwLimit = "3.8.0";
                }

                if (!mHttpSystem.getSystemInfo().getFirmwareName().equalsIgnoreCase("QBS") &&
                        !QCL_FirmwareParserUtil.validNASFWversion(fwLimit, fw)) {
                    // The system login has already succeeded, so log out before reporting error
                    // 11.
                    mHttpSystem.logout();
                    commandResultController.setErrorCode(11);
                    DebugLog.log("[Manager]---====Login fail LOGIN_QMANAGER_FW_LIMIT===");
                    return new QCL_Session();
                }
            }
            // The session is built before the MAC check because both MAC-list helpers need it.
            localSession = ManagerHelper.generateSession(nasServer, isAdmin, connectIp, connectPort, mHttpSystem.getSid(), fw);
            if (vlinkController != null) {
                // A live vlink controller's id takes precedence over the one stored on the server.
                localSession.setVlinkId(vlinkController.getCloudDeviceConnectionInfo().getVlinkId());
            } else {
                localSession.setVlinkId(nasServer.getVlinkId());
            }

            localSession.setMyQNAPcloudLinkVersion(commandResultController.getLastMyQNAPcloudLinkVersion());
            localSession.setMyQNAPcloudLinkConnectType(commandResultController.getLastMyQNAPcloudLinkConnectType());

            updateFirmwareInfo(fw, modelName, displayModelName, serverUniqueId);

            //check mac 0
            String inputUniqueId = nasServer.getCuid();
            nasServer.getMacList();
            boolean bCheckMAC0Success = true;
            boolean bSameNASCHECKSuccess = false;
            // The check runs only when both unique IDs are non-empty. A server with no stored
            // CUID, such as on its first login, always passes. The comparison ignores case.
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
                // Only admins refresh the MAC list, and only when the ID check failed or no list
                // is stored yet. Any exception is logged and swallowed, so the refresh never
                // aborts the login.
                if (isAdmin && isSkipUpdateMac0List() == false && (bCheckMAC0Success == false || (nasServer.getMacList() == null || nasServer.getMacList().size() == 0))) {
                    ArrayList<String> macList = null;
                    // Non-QNE firmware at 5.0.0 or later uses the network API. Anything else uses
                    // the older query, whose flag is true when SSL is off.
                    if(commandResultController.isQNE() == false && ManagerHelper.compareVersion(fw, "5.0.0") >= 0)
                        macList = ManagerHelper.getAllMacAddressFromNetApi(mContext, localSession, commandResultController);
                    else
                        macList = ManagerHelper.getAllMacAddress(localSession, sysProtocal, mResultController, authInfo, !nasServer.getSSL().equals("1"), 0, commandResultController).getAllMacAddressList();
                    // An empty or null result keeps the previously stored list.
                    if (macList != null && macList.size() > 0) {
                        nasServer.setMacList(macList);
                    }
                }
            } catch (Exception e) {
                DebugLog.log("update MAC list e = " + e);
            }

            // An ID mismatch always sets error 12. If the break flag is set or a new IP exists,
            // execution falls through and localSession is returned with error 12 still set.
            if (bCheckMAC0Success == false) {
                commandResultController.setErrorCode(12);
                DebugLog.log("====Login fail:MAC0 error===");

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
                // If this returns false, the session goes back before any server fields are filled
                // in.
                if(!isSupportLogin(isAdmin, commandResultController, cancelController))
                    return localSession;

                // Record the CUID only when none is stored, so later logins run the same-NAS
                // check.
                if (TextUtils.isEmpty(nasServer.getCuid()) && !TextUtils.isEmpty(serverUniqueId)) {
                    nasServer.setCuid(serverUniqueId);
                }

                localSession.setFirmwareVersion(fw);
                nasServer.setFWversoin(fw);
                nasServer.setModelName(modelName);
                nasServer.setDisplayModelName(displayModelName);
                // The remaining fields are set on the returned server, and that server is the one
                // attached to the session.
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

                // The token is kept only when the password is remembered. An empty token from the
                // system never overwrites a stored one.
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

                // A loopback connection always counts as the same NAS.
                if (connectIp.equalsIgnoreCase("127.0.0.1")) {
                    server.setSameNasConfirmSuccess(true);
                }
                else
                {
                    server.setSameNasConfirmSuccess(bSameNASCHECKSuccess);
                }

                if(vlinkController != null && vlinkController.getCloudDeviceConnectionInfo() != null ) {
                    // Only positive ports overwrite the stored value. Zero leaves the existing one
                    // in place.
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

                // Mirrors the HTTP port rule for the SSL port. This one is set only when SSL is
                // on.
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
                    // The certificate is whitelisted by the server's unique ID, and only for SSL
                    // servers.
                    CertificateHelper.addWhiteList(server.getUniqueID());
                }

                localSession.setServer(server);

                // A cancelled login still returns the filled session, but the error code is not
                // reset to 0 and Download Station is not set up.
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
            // Clear the stored token so the next attempt goes through two-step verification.
            nasServer.setQtoken("");
            DebugLog.log("====Login fail Need 2 step verification===");
            return new QCL_Session();
        }
        else
        {
            // Any other code becomes 3, or 2 when bCheckMac0TwoStep is set.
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
     * Returns null when no system connection exists.
     */
    public SYSSystemInfo getSystemInfo() {
        if (mHttpSystem != null)
            return mHttpSystem.getSystemInfo();
        else
            return null;
    }

    /**
     * Protected so subclasses can supply their own server. By default it delegates to the shared
     * HttpSystemManager.
     */
    protected QtsHttpServer createHttpServer(Context context, QCL_Server nasServer, String serverIp, String port, VlinkController1_1 vlinkController, QBW_CommandResultController commandResultController) throws Exception
    {
        return HttpSystemManager.getSingletonObject().createHttpServer(context, nasServer, serverIp, port, vlinkController, commandResultController);
    }

    /**
     * Maps error codes to result codes. For example, -12 gives 1025, and any unlisted code, such
     * as -5, gives 2.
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

    @Override
    public QCL_Session loginWithSystemSession(QCL_Session session, QBW_CommandResultController controller) {
        return null;
    }

    @Override
    public boolean validateStationStatus(QCL_Session session, QBW_CommandResultController controller) {
        return false;
    }

    @Override
    public int getStationInstallStatus(QBW_CommandResultController controller) {
        return 0;
    }

    @Override
    public boolean isInstallStationVolumeSelectable(QBW_CommandResultController controller) {
        return false;
    }

    @Override
    public boolean installStation(Object target, String installPath, QBW_CommandResultController controller, QBW_ProgressUpdateCallback callback) {
        return false;
    }

    @Override
    public boolean enableStation(Object target, QBW_CommandResultController controller, QBW_ProgressUpdateCallback callback) {
        return false;
    }

    @Override
    public int getQsyncSid(QCL_Session session, QBW_CommandResultController controller)
    {
        return 0;
    }

    @Override
    public boolean logout(QCL_Session currentSession, QBW_CommandResultController controller) {
        return false;
    }

    @Override
    public boolean qsyncLogout(QCL_Session session, QBW_CommandResultController result) {
        return false;
    }

    @Override
    public boolean installStation(Object targetObj, String volumeName, QBW_CommandResultController result, Handler handler) {
        return false;
    }

    @Override
    public boolean enableStation(Object targetObj, QBW_CommandResultController result, Handler handler) {
        return false;
    }

    @Override
    public boolean enableWebServer(Object targetObj, QBW_CommandResultController result) {
        return false;
    }
}
