package com.lanmetro.base.wrapper.loginmanager;

import android.content.Context;
import android.text.TextUtils;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DownloadStation;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.tutkcontroller.VlinkController1_1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Keeps one logged-in session per server (by unique ID). acquireSession hands back the kept session
 * while it still belongs to the same host and account, and logs in through the configured
 * authentication API otherwise; acquireSessionForceVerify asks the device first whether the kept
 * session is still valid. Sessions are dropped by removeSession / removeAllSession and logged out
 * by releaseSession.
 */
public class QBW_SessionManager {

    /** Login succeeded. */
    public static final int ERROR_CODE_SUCCESS = 0;
    /** Generic login failure (also used when no authentication API is configured). */
    public static final int ERROR_CODE_FAILED = 2;
    /** The device asked for HTTPS on another port. */
    public static final int ERROR_CODE_FORCE_SSL_REDIRECT = 129;

    private static QBW_SessionManager sSingleton = null;
    private static int sBuildOemType = 1;
    private static boolean sSupportQuickChangeIp = false;
    private static boolean sSupportQNELogin = false;

    private QBW_SessionManagerConfiguration mConfiguration = null;
    private final HashMap<String, QCL_Session> mSessionMap = new HashMap<>();

    private QBW_SessionManager() {
    }

    public static synchronized QBW_SessionManager getSingletonObject() {
        if (sSingleton == null) {
            sSingleton = new QBW_SessionManager();
        }
        return sSingleton;
    }

    /** 1 the maker's own build, 2 the Fujitsu build, 3 the generic build. */
    public static void setBuildOemType(int oemType) {
        sBuildOemType = oemType;
    }

    public static int getBuildOemType() {
        return sBuildOemType;
    }

    /** When set, a login tries the address the server last answered on before its host. */
    public static void setSupportQuickChangeIp(boolean support) {
        sSupportQuickChangeIp = support;
    }

    public static boolean isSupportQuickChangeIp() {
        return sSupportQuickChangeIp;
    }

    /** When set, a QNE device (host type 32) is logged in the QNE way. */
    public static void setSupportQNELogin(boolean support) {
        sSupportQNELogin = support;
    }

    public static boolean isSupportQNELogin() {
        return sSupportQNELogin;
    }

    public synchronized void init(QBW_SessionManagerConfiguration configuration) {
        mConfiguration = configuration;
    }

    public synchronized QBW_SessionManagerConfiguration getConfiguration() {
        return mConfiguration;
    }

    public QCL_Session acquireSession(QCL_Server server, QBW_CommandResultController controller) {
        return acquireSession(server, false, controller);
    }

    /**
     * forceLogin drops the kept session and logs in anew (used for a cloud link address, whose
     * tunnel does not outlive the earlier login).
     */
    public QCL_Session acquireSession(QCL_Server server, boolean forceLogin, QBW_CommandResultController controller) {
        if (controller == null) {
            controller = new QBW_CommandResultController();
        }
        if (server == null) {
            controller.setErrorCode(ERROR_CODE_FAILED);
            return null;
        }
        if (!forceLogin) {
            QCL_Session kept = getValidSession(server);
            if (kept != null) {
                controller.setErrorCode(ERROR_CODE_SUCCESS);
                QBW_AuthenticationAPI api = getAuthenticationAPI();
                if (api != null) {
                    api.updateQDKServerInfo(kept);
                }
                return kept;
            }
        } else {
            removeAllSession(server);
        }
        return login(server, controller, null, getAuthenticationAPI());
    }

    /**
     * Like acquireSession, but a kept session is used only after the device confirms it; a session
     * the device refuses is dropped and the server logged in again.
     */
    public QCL_Session acquireSessionForceVerify(QCL_Server server, QBW_CommandResultController controller) {
        if (controller == null) {
            controller = new QBW_CommandResultController();
        }
        if (server == null) {
            controller.setErrorCode(ERROR_CODE_FAILED);
            return null;
        }
        QBW_AuthenticationAPI api = getAuthenticationAPI();
        QCL_Session kept = getValidSession(server);
        if (kept != null && api != null) {
            boolean valid = false;
            try {
                valid = api.verify(kept, controller);
            } catch (Exception e) {
                DebugLog.log(e);
            }
            if (valid) {
                controller.setErrorCode(ERROR_CODE_SUCCESS);
                return kept;
            }
            removeSession(kept);
        }
        return login(server, controller, null, api);
    }

    /**
     * Logs the server in through api and keeps the session when the login succeeded. A forced-SSL
     * redirect is followed once when the configuration allows it; the listener is told through
     * updateServerAsForceSSL.
     */
    public QCL_Session login(QCL_Server server, QBW_CommandResultController controller,
                             QBW_LoginStatusListener listener, QBW_AuthenticationAPI api) {
        return login(server, controller, listener, api, null, null);
    }

    /**
     * As login, trying only the given addresses (all of the server's when null), through the
     * cloud link controller when one is given.
     */
    public QCL_Session login(QCL_Server server, QBW_CommandResultController controller,
                             QBW_LoginStatusListener listener, QBW_AuthenticationAPI api,
                             ArrayList<QCL_IPInfoItem> ipInfoList, VlinkController1_1 vlinkController) {
        if (api == null) {
            DebugLog.log("[QBW_SessionManager] no authentication API, init() not called");
            controller.setErrorCode(ERROR_CODE_FAILED);
            return new QCL_Session();
        }
        if (getConfiguration() == null) {
            // Nothing set the manager up (a first run logs in from the add page, without the login
            // list): the API of this first login serves the later ones.
            init(new QBW_SessionManagerConfiguration.Builder(null).setAuthenticationAPI(api).setSupportRedirect(true).build());
        }
        QBW_SessionManagerConfiguration config = getConfiguration();
        if (listener == null && config != null) {
            listener = config.getLoginStatusListener();
        }
        Context context = config != null ? config.getContext() : null;
        boolean knownQne = server.isThisHostType(32L);
        QCL_Session session = doLogin(context, server, controller, listener, api, ipInfoList, vlinkController);
        if (!isLoginSuccess(session, controller)
                && controller.getErrorCode() == ERROR_CODE_FORCE_SSL_REDIRECT
                && config != null && config.isSupportRedirect()
                && !controller.isCancelled()) {
            server.setSSL("1");
            if (!TextUtils.isEmpty(controller.getRedirectPort())) {
                server.setPort(controller.getRedirectPort());
            }
            if (listener != null) {
                listener.updateServerAsForceSSL(server);
            }
            controller.setErrorCode(ERROR_CODE_SUCCESS);
            session = doLogin(context, server, controller, listener, api, ipInfoList, vlinkController);
        }
        if (sSupportQNELogin && !knownQne && server.isThisHostType(32L) && isLoginSuccess(session, controller)) {
            // The reply showed a QNE device the server was not known as (one added anew): it is
            // logged in the QNE way for the tokens its pages use, and the first login let go.
            logoutOnDevice(context, session);
            if (ipInfoList != null) {
                for (QCL_IPInfoItem item : ipInfoList) {
                    item.setQNELogin(true);
                }
            }
            session = doLogin(context, server, controller, listener, api, ipInfoList, vlinkController);
        }
        if (isLoginSuccess(session, controller)) {
            putSession(session);
        }
        return session;
    }

    /**
     * Logs the session out through the device client (for an authentication API that does not log
     * out itself): the login's sid, a QNE login's by its tokens, and the sid of the Download
     * Station login the session carries. True when the device took the login's own.
     */
    private static boolean logoutOnDevice(Context context, QCL_Session session) {
        if (session.getServer() == null) {
            return false;
        }
        Object station = session.getExtraInfo("DownloadStation");
        IQtsHttpSystem stationSystem = station instanceof DownloadStation
                ? deviceSystem(context, session, ((DownloadStation) station).getSid(), false) : null;
        if (stationSystem != null) {
            stationSystem.logout();
        }
        IQtsHttpSystem system = deviceSystem(context, session, session.getSid(), !TextUtils.isEmpty(session.getOauth_accessToken()));
        return system != null && system.logout();
    }

    /** The device client's system holding sid on the session's address, or null when the device refuses it. */
    private static IQtsHttpSystem deviceSystem(Context context, QCL_Session session, String sid, boolean qne) {
        QCL_Server server = session.getServer();
        QtsHttpServer httpServer = new QtsHttpServer(new QtsHttpServerInfo(session.getServerHost(), server.getUsername(),
                server.getPassword(), session.isSSL(), server.getQid(), server.getUniqueID(), server.isSslCertificatePass()), context);
        httpServer.setSystemPortNum(session.getPortInt());
        httpServer.setSystemSSLPortNum(session.getPortInt());
        if (qne) {
            httpServer.initSystemQne(session);
        } else {
            httpServer.resumeSessionIfValid(sid, new QtsHttpCancelController());
        }
        return httpServer.openSystem();
    }

    private QCL_Session doLogin(Context context, QCL_Server server, QBW_CommandResultController controller,
                                QBW_LoginStatusListener listener, QBW_AuthenticationAPI api,
                                ArrayList<QCL_IPInfoItem> ipInfoList, VlinkController1_1 vlinkController) {
        QBW_AuthInfo authInfo = new QBW_AuthInfo.Builder(context)
                .setServer(server)
                .setIPInfoList(ipInfoList != null ? ipInfoList : buildIPInfoList(server))
                .setLoginStatusListener(listener)
                .setVlinkController(vlinkController)
                .build();
        QCL_Session session = null;
        try {
            session = api.login(authInfo, controller);
        } catch (Exception e) {
            DebugLog.log(e);
            controller.setErrorCode(ERROR_CODE_FAILED);
        }
        return session != null ? session : new QCL_Session();
    }

    public static boolean isLoginSuccess(QCL_Session session, QBW_CommandResultController controller) {
        return session != null && !TextUtils.isEmpty(session.getSid())
                && controller.getErrorCode() == ERROR_CODE_SUCCESS && !controller.isCancelled();
    }

    /**
     * The addresses a login tries, in order and without repeats: the one the server last answered
     * on (first only with quick IP change), the host, its LAN addresses, its external address.
     */
    public static ArrayList<QCL_IPInfoItem> buildIPInfoList(QCL_Server server) {
        LinkedHashSet<String> addresses = new LinkedHashSet<>();
        String lastAddr = server.getLastConnectAddr();
        if (sSupportQuickChangeIp && !TextUtils.isEmpty(lastAddr)) {
            addresses.add(lastAddr);
        }
        if (!TextUtils.isEmpty(server.getHost())) {
            addresses.add(server.getHost());
        }
        if (!TextUtils.isEmpty(lastAddr)) {
            addresses.add(lastAddr);
        }
        Map<String, String> localIPs = server.getLocalIP();
        if (localIPs != null) {
            for (String ip : localIPs.values()) {
                if (!TextUtils.isEmpty(ip)) {
                    addresses.add(ip);
                }
            }
        }
        if (!TextUtils.isEmpty(server.getExternalIP())) {
            addresses.add(server.getExternalIP());
        }
        boolean qne = sSupportQNELogin && server.isThisHostType(32L);
        ArrayList<QCL_IPInfoItem> list = new ArrayList<>();
        for (String address : addresses) {
            QCL_IPInfoItem item = new QCL_IPInfoItem();
            item.setAddress(address);
            item.setPort(server.getPort());
            item.setQNELogin(qne);
            list.add(item);
        }
        return list;
    }

    private QBW_AuthenticationAPI getAuthenticationAPI() {
        QBW_SessionManagerConfiguration config = getConfiguration();
        return config != null ? config.getAuthenticationAPI() : null;
    }

    /** The kept session of this server, when it was made for the same host and account. */
    private synchronized QCL_Session getValidSession(QCL_Server server) {
        QCL_Session kept = mSessionMap.get(server.getUniqueID());
        if (kept == null || TextUtils.isEmpty(kept.getSid()) || kept.getServer() == null) {
            return null;
        }
        QCL_Server keptServer = kept.getServer();
        if (!TextUtils.equals(keptServer.getHost(), server.getHost())
                || !TextUtils.equals(keptServer.getUsername(), server.getUsername())
                || !TextUtils.equals(keptServer.getPassword(), server.getPassword())) {
            mSessionMap.remove(server.getUniqueID());
            return null;
        }
        return kept;
    }

    public synchronized void putSession(QCL_Session session) {
        if (session != null && session.getServer() != null && !TextUtils.isEmpty(session.getSid())) {
            mSessionMap.put(session.getServer().getUniqueID(), session);
        }
    }

    /** Drops the kept session when it is this one (same server, same sid). */
    public synchronized void removeSession(QCL_Session session) {
        if (session == null || session.getServer() == null) {
            return;
        }
        String key = session.getServer().getUniqueID();
        QCL_Session kept = mSessionMap.get(key);
        if (kept != null && (kept == session || TextUtils.equals(kept.getSid(), session.getSid()))) {
            mSessionMap.remove(key);
        }
    }

    public synchronized void removeAllSession(QCL_Server server) {
        if (server != null) {
            mSessionMap.remove(server.getUniqueID());
        }
    }

    public synchronized void removeAllSession() {
        mSessionMap.clear();
    }

    /**
     * Logs the session out on the device and drops it. 0 when the device took the logout, -1
     * otherwise (the session is then still kept and the caller decides).
     */
    public int releaseSession(QCL_Server server, QCL_Session session, QBW_CommandResultController controller) {
        QBW_AuthenticationAPI api = getAuthenticationAPI();
        if (session == null || api == null) {
            return -1;
        }
        boolean loggedOut = api.logout(session, controller != null ? controller : new QBW_CommandResultController())
                || logoutOnDevice(getConfiguration().getContext(), session);
        if (!loggedOut) {
            return -1;
        }
        if (session.getServer() == null && server != null) {
            removeAllSession(server);
        } else {
            removeSession(session);
        }
        return 0;
    }
}
