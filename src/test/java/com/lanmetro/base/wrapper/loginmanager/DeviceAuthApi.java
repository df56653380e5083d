package com.lanmetro.base.wrapper.loginmanager;

import android.content.Context;
import android.os.Handler;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginInfo;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.QtsHttpVerifyType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNeedTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpResetAdminException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;

/**
 * Test authentication API: logs in through the real device client (QtsHttpServer) and reports
 * the outcome with the error codes the app's ManagerAPI sets (0 success, 3 refused, 49 two-step,
 * 75/76 reset admin, 2 not reached), so the wrapper's branching runs against the stand-in device.
 */
class DeviceAuthApi implements QBW_AuthenticationAPI {

    private final Context mContext;
    int loginCalls = 0;

    DeviceAuthApi(Context context) {
        mContext = context;
    }

    private QtsHttpServer server(QCL_Server server, String host, String port) {
        QtsHttpServerInfo info = new QtsHttpServerInfo(host, server.getUsername(), server.getPassword(), false, "",
                server.getUniqueID(), false);
        QtsHttpServer httpServer = new QtsHttpServer(info, mContext);
        httpServer.setSystemPortNum(Integer.parseInt(port));
        return httpServer;
    }

    private QCL_Session session(QCL_Server server, String host, String port, IQtsHttpSystem system) {
        QCL_Session session = new QCL_Session();
        session.setServer(server);
        session.setServerHost(host);
        session.setPortInt(Integer.parseInt(port));
        session.setSid(system.getSid());
        session.setAdmin(system.isAdmin());
        return session;
    }

    @Override
    public QCL_Session login(QBW_AuthInfo authInfo, QBW_CommandResultController controller) {
        loginCalls++;
        QCL_Server server = authInfo.getServer();
        controller.setErrorCode(2);
        for (QCL_IPInfoItem item : authInfo.getIPInfoList()) {
            String port = item.getPort().isEmpty() ? server.getPort() : item.getPort();
            QtsHttpServer httpServer = server(server, item.getAddress(), port);
            try {
                httpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
                controller.setErrorCode(0);
                return session(server, item.getAddress(), port, httpServer.openSystem());
            } catch (QtsHttpAuthorizationFailedException e) {
                controller.setErrorCode(3);
                return new QCL_Session();
            } catch (QtsHttpNeedTwoStepException e) {
                controller.setErrorCode(49);
                controller.setLostPhone(e.getLostPhone());
                controller.setLastConnectionIP(item.getAddress());
                controller.setLastConnectionPort(port);
                return new QCL_Session();
            } catch (QtsHttpResetAdminException e) {
                controller.setErrorCode(e.resetMethod == 1 ? 76 : 75);
                controller.setLastConnectionIP(item.getAddress());
                controller.setLastConnectionPort(port);
                return new QCL_Session();
            } catch (QtsHttpException e) {
                controller.setErrorCode(2);
            }
        }
        return new QCL_Session();
    }

    @Override
    public QCL_Session loginTwoStepVerification(QBW_AuthInfo authInfo, QBW_CommandResultController controller, int loginType) {
        QCL_Server server = authInfo.getServer();
        QtsHttpServer httpServer = server(server, controller.getLastConnectionIP(), controller.getLastConnectionPort());
        try {
            httpServer.set2StepVerifyString(loginType == 1 ? QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE
                    : QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_ANSWER, loginType == 1 ? controller.getSecurityCode()
                    : controller.getSecurityAnswer());
            httpServer.loginBy2Step(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
            controller.setErrorCode(0);
            return session(server, controller.getLastConnectionIP(), controller.getLastConnectionPort(), httpServer.openSystem());
        } catch (QtsHttpNeedTwoStepException e) {
            controller.setErrorCode(49);
        } catch (QtsHttpException e) {
            controller.setErrorCode(2);
        }
        return new QCL_Session();
    }

    @Override
    public boolean verify(QCL_Session session, QBW_CommandResultController controller) {
        return server(session.getServer(), session.getServerHost(), String.valueOf(session.getPortInt()))
                .resumeSessionIfValid(session.getSid(), new QtsHttpCancelController());
    }

    @Override
    public boolean logout(QCL_Session session, QBW_CommandResultController controller) {
        QtsHttpServer httpServer = server(session.getServer(), session.getServerHost(), String.valueOf(session.getPortInt()));
        return httpServer.resumeSessionIfValid(session.getSid(), new QtsHttpCancelController())
                && httpServer.openSystem().logout();
    }

    @Override public QCL_Session loginWithSystemSession(QCL_Session s, QBW_CommandResultController c) { return null; }
    @Override public int sendSecurityCodeByMail(QCL_Server s, QBW_CommandResultController c) { return 0; }
    @Override public String getSecurityQuestion(QCL_Server s, QBW_CommandResultController c) { return ""; }
    @Override public void updateQDKServerInfo(QCL_Session s) { }
    @Override public QBW_SecurityLoginInfo startSecurityLogin(int t, QCL_Server s, QBW_CommandResultController c) { return null; }
    @Override public QBW_SecurityLoginInfo cancelSecurityLogin(int t, String id, QCL_Server s, QBW_CommandResultController c) { return null; }
    @Override public QCL_Session loginWithSecurityLogin(QBW_AuthInfo a, QBW_SecurityLoginInfo i, QBW_CommandResultController c) { return new QCL_Session(); }
    @Override public boolean validateStationStatus(QCL_Session s, QBW_CommandResultController c) { return false; }
    @Override public int getStationInstallStatus(QBW_CommandResultController c) { return 0; }
    @Override public boolean isInstallStationVolumeSelectable(QBW_CommandResultController c) { return false; }
    @Override public boolean installStation(Object t, String p, QBW_CommandResultController c, QBW_ProgressUpdateCallback cb) { return false; }
    @Override public boolean installStation(Object t, String v, QBW_CommandResultController c, Handler h) { return false; }
    @Override public boolean enableStation(Object t, QBW_CommandResultController c, QBW_ProgressUpdateCallback cb) { return false; }
    @Override public boolean enableStation(Object t, QBW_CommandResultController c, Handler h) { return false; }
    @Override public boolean enableWebServer(Object t, QBW_CommandResultController c) { return false; }
    @Override public int getQsyncSid(QCL_Session s, QBW_CommandResultController c) { return 0; }
    @Override public boolean qsyncLogout(QCL_Session s, QBW_CommandResultController c) { return false; }
}
