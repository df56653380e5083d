package com.lanmetro.base.wrapper.loginmanager;

import android.os.Handler;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginInfo;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;

/**
 * The device side of a login, supplied by the app: the session manager and the login handler
 * call these to log in, verify a session, go through two-step or security login, and log out.
 * Each reports its outcome through the controller's error code.
 */
public interface QBW_AuthenticationAPI {

    QCL_Session login(QBW_AuthInfo authInfo, QBW_CommandResultController controller);

    boolean verify(QCL_Session session, QBW_CommandResultController controller);

    QCL_Session loginWithSystemSession(QCL_Session session, QBW_CommandResultController controller);

    /**
     * loginType 1 answers with the security code, 0 with the security question's answer, any
     * other value logs in again plainly.
     */
    QCL_Session loginTwoStepVerification(QBW_AuthInfo authInfo, QBW_CommandResultController controller, int loginType);

    int sendSecurityCodeByMail(QCL_Server server, QBW_CommandResultController controller);

    String getSecurityQuestion(QCL_Server server, QBW_CommandResultController controller);

    void updateQDKServerInfo(QCL_Session session);

    QBW_SecurityLoginInfo startSecurityLogin(int verifyType, QCL_Server server, QBW_CommandResultController controller);

    QBW_SecurityLoginInfo cancelSecurityLogin(int verifyType, String mem_logSID, QCL_Server server, QBW_CommandResultController controller);

    QCL_Session loginWithSecurityLogin(QBW_AuthInfo authInfo, QBW_SecurityLoginInfo securityLoginInfo, QBW_CommandResultController controller);

    boolean logout(QCL_Session currentSession, QBW_CommandResultController controller);

    boolean validateStationStatus(QCL_Session session, QBW_CommandResultController controller);

    int getStationInstallStatus(QBW_CommandResultController controller);

    boolean isInstallStationVolumeSelectable(QBW_CommandResultController controller);

    boolean installStation(Object target, String installPath, QBW_CommandResultController controller, QBW_ProgressUpdateCallback callback);

    boolean installStation(Object targetObj, String volumeName, QBW_CommandResultController result, Handler handler);

    boolean enableStation(Object target, QBW_CommandResultController controller, QBW_ProgressUpdateCallback callback);

    boolean enableStation(Object targetObj, QBW_CommandResultController result, Handler handler);

    boolean enableWebServer(Object targetObj, QBW_CommandResultController result);

    int getQsyncSid(QCL_Session session, QBW_CommandResultController controller);

    boolean qsyncLogout(QCL_Session session, QBW_CommandResultController result);
}
