package com.zendavel.qmanagerhd.common;
import android.content.Context;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.QtsHttpVerifyType;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTaskDatas;
import com.zendavel.qdk.qtshttp.backgroundextratask.TaskNowProcessingExtraTask;
import com.zendavel.qdk.qtshttp.exception.QtsHttp2StepMailFailedServiceDisabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttp2StepMailFailedToSendException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpForceSSLRedirectException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNeedTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongFirewareVersionException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.backgroundtask.BackgroundTaskListData;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersPushNotification;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qts.BackgroundTask.BackgroundTaskUtils;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginInfo;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Wraps QTS HTTP login and system calls for the login manager. mHttpServer and mHttpSystem are
 * replaced by each login call, and the background-task methods run on whichever system the last
 * successful login opened.
 */
public class ManagerAPI implements QBW_AuthenticationAPI {

    private IQtsHttpSystem mHttpSystem = null;
    protected QtsHttpServer mHttpServer = null;
    private Context mContext = null;

    public ResultController mResultController = null;

    public String securityQuestion;

    private String statusRequest;

    /**
     * A session is acquired for the server when none is given or its sid is empty. The request is
     * sent only when mResultController is set, and 0 is returned in every case.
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
                // The password-less mail is sent only when the flag is present and false. A
                // missing or true flag sends the two-step emergency mail.
                if(obj != null && ((boolean)(Boolean) obj) == false)
                    mHttpServer.sendPasswordLessMail(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                else
                    mHttpServer.send2StepEmergencyMail(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                // The flag is removed only after a successful send. After a failure it stays set
                // for a retry.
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
                // When a server object exists and the QNE access token still matches the session's
                // token, only the host and port are updated. Any mismatch rebuilds the server and
                // the system below.
                if (this.mHttpServer != null && accessToken.equals(session.getOauth_accessToken())) {
                    mHttpSystem.updateHostNameAndPort(session.getServerHost(),session.getServer().isSSL(),session.getPortInt());
                    return;
                }

                // Rebuilds the server from the session's own host and port. It then opens a new
                // system and registers the server under the host's unique ID.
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
                // For other host types this only moves an already open system to the session's new
                // host and port. Without an earlier login it does nothing.
                if (mHttpSystem != null && session != null) {
                    DebugLog.log("new session port = " + session.getPortInt());
                    mHttpSystem.updateHostNameAndPort(session.getServerHost(),session.getServer().isSSL(),session.getPortInt());
                }
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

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
            // Login is only attempted when a last connection IP is known. With an empty IP the
            // method goes straight to onSystemLoginFinished with whatever mHttpSystem already
            // holds.
            if (!lastConnectionIP.isEmpty()) {
                try {
                    // 1: verify by security code, 0: verify by security answer, otherwise plain login
                    if (loginType == 1) {
                        mHttpServer.set2StepVerifyString(QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE, controller.getSecurityCode());
                        mHttpServer.loginBy2Step(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                    } else if (loginType == 0){
                        mHttpServer.set2StepVerifyString(QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_ANSWER, controller.getSecurityAnswer());
                        mHttpServer.loginBy2Step(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
                    } else
                        mHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);

                    mHttpSystem = (QtsHttpSystem)mHttpServer.openSystem();
                    HttpSystemManager httpSystemManager = HttpSystemManager.getSingletonObject();
                    httpSystemManager.putHttpServer(server.getUniqueID(), mHttpServer);

                    retSession = checkHAStatus(lastConnectItem, controller, server, retSession);
                    // checkHAStatus reports the HA case with error code 769. In that case its
                    // session is returned at once, without running onSystemLoginFinished.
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
                    // A forced SSL redirect stores the target address and port on the controller
                    // and returns the empty session. onSystemLoginFinished is skipped, so the
                    // caller can retry against the redirect target.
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
                    // A wrong firmware version leaves the method with error 11 and skips
                    // onSystemLoginFinished. Every other QtsHttpException is reported as error 2.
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

                // Every failure path above sets mHttpSystem to null, so a non-null value here
                // means the login just succeeded. Error code 81 then marks success, and
                // statusRequest takes the system status.
                if (mHttpSystem != null) {
                    controller.setErrorCode(81);
                    statusRequest = String.valueOf(mHttpSystem.getSystemInfo().getStatus());
                }
            }

            // This also runs after a failed login. The failure reason is carried only by the
            // controller's error code.
            return onSystemLoginFinished(authInfo, controller);
        } catch (Exception e) {
            DebugLog.log("e = " + e);
            e.printStackTrace();
        }
        // Reached only when an exception escapes the inner handling. The caller then gets the
        // empty session created at the start.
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
        if(server == null || controller == null) {
            return null;
        }
        QBW_SecurityLoginInfo loginInfo = null;
        try {
            String lastConnectionIP = controller.getLastConnectionIP();
            String lastConnectionPort = controller.getLastConnectionPort();
            VlinkController1_1 vlinkController = controller.getVlinkController();
            // Uses a freshly built local server, so mHttpServer and mHttpSystem are left
            // unchanged. Returns null for a null server or controller, or on any failure.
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
        if(server == null || controller == null) {
            return null;
        }
        QBW_SecurityLoginInfo loginInfo = null;
        try {
            String lastConnectionIP = controller.getLastConnectionIP();
            String lastConnectionPort = controller.getLastConnectionPort();
            VlinkController1_1 vlinkController = controller.getVlinkController();
            // Like startSecurityLogin, this uses a local server and returns null on null arguments
            // or failure.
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
        QCL_Server server = authInfo.getServer();
        QCL_Session retSession = new QCL_Session();
        // Null arguments return an empty session without contacting the server.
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
            int reqType = securityLoginInfo.getVerifyType();
            // 64, 1 and 128 log in with a verification code; 128 is the password-less e-mail login
            if(reqType == 64 || reqType == 1 || reqType == 128){
                mHttpServer.set2StepVerifyString(QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE, securityLoginInfo.getVerifyCode());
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
                    // For code-based logins no result comes from the server, so a passing result
                    // is built from the new system's sid and qtoken.
                    loginResult = new QBW_SecurityLoginInfo();
                    loginResult.setAuthPass(1);
                    loginResult.setSid(mHttpSystem.getSid());
                    loginResult.setQtoken(mHttpSystem.getQtoken());
                }

            }
            else{
                // For the remaining verify types, the server checks the code against the
                // security-login session id. A system is opened only when authPass is 1.
                loginResult = mHttpServer.getSecurityLoginResult(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, securityLoginInfo.getVerifyType(), securityLoginInfo.getSessionId(), securityLoginInfo.getVerifyCode(), cc);
                if( loginResult.getAuthPass() == 1 ) {
                    mHttpSystem = mHttpServer.openSystem();
                }
            }
            if(mHttpSystem!=null && mHttpSystem.getSystemInfo()!=null) {
                DebugLog.log("login status:" + mHttpSystem.getSystemInfo().getStatus());
            }
            if(loginResult.getAuthPass()==1)
                controller.setErrorCode(81);
            // The server is registered even when authPass is not 1.
            manager.putHttpServer(server.getUniqueID(), mHttpServer);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // onSystemLoginFinished runs only when authentication passed and a system is open. Either
        // way the login result is attached under SECURITY_LOGIN_INFO, and on failure that result
        // may be null.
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
        try {
            ArrayList<HashMap<String,Object>> extraTaskList = new ArrayList<>();
            // filled from several worker threads at once
            List<ExtraTask> tasks = Collections.synchronizedList(new ArrayList<>());
            long startTime = System.currentTimeMillis();
            if(taskNowProcessingExtraTaskArrayList!=null && taskNowProcessingExtraTaskArrayList.size()>0){

                // One request per listed task runs on a pool of five threads. A failing task is
                // logged and skipped without stopping the others.
                ExecutorService executorService = Executors.newFixedThreadPool(5);
                List<CompletableFuture<Void>> futureList = new ArrayList<>();
                for(TaskNowProcessingExtraTask task:taskNowProcessingExtraTaskArrayList){
                    CompletableFuture<Void> future = CompletableFuture.runAsync(()->{
                        QtsHttpCancelController controller = new QtsHttpCancelController();
                        try {
                            ExtraTaskDatas extraTasksData = mHttpSystem.getBackgroundExtraTask(task.getCgi(),controller);
                            if( extraTasksData != null && extraTasksData.getResult() == 1 ){
                                for( int i = 0 ; i < extraTasksData.getTasks().size(); i++ ){
                                    tasks.add(((ExtraTask)extraTasksData.getTasks().get(i)));
                                }
                            }
                        } catch (Exception e) {
                            DebugLog.log("getBackgroundExtraTask "+e);
                        }

                    },executorService);
                    futureList.add(future);
                }
                try {
                    // Waits until every request has finished before the shared list is read.
                    CompletableFuture.allOf(futureList.toArray(new CompletableFuture[0])).join();
                } finally {
                    // The pool is shut down in finally, so its threads end even if join throws.
                    executorService.shutdown();
                }
                // Tasks appear in the order their requests completed, not in input order.
                for( int i = 0 ; i < tasks.size() ; i++ ){
                    HashMap<String,Object> map = new HashMap<>();
                    // Keeps a task only when its status is above NOT_STARTED and at most
                    // MANUALLY_INTERRUPTED, both compared by enum ordinal. Each kept task is
                    // wrapped in a map under "extra_task".
                    if(tasks.get(i).getStatus() > BackgroundTaskUtils.TaskStatus.NOT_STARTED.ordinal() && tasks.get(i).getStatus() <= BackgroundTaskUtils.TaskStatus.MANUALLY_INTERRUPTED.ordinal()){
                        map.put("extra_task",tasks.get(i));
                        extraTaskList.add(map);
                    }
                }
                long timeCost = System.currentTimeMillis()-startTime;
                DebugLog.log("240705 - getBackgroundExtraTask, cost: " + timeCost);
                return extraTaskList;
            }else{
                // A null or empty input gives null, not an empty list. Any unexpected exception
                // also gives null.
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
        try {
            QtsHttpCancelController controller = new QtsHttpCancelController();
            return mHttpSystem.commandBackgroundExtraTask(cgi,controller,id);
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return false;
    }
    //endregion
}
