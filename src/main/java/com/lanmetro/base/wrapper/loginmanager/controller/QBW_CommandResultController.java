/*
 * Holds the outcome of one command or login attempt: the caller creates it and passes it in, the
 * request fills in the error code, the address it last connected through and any redirect,
 * two-step or cloud link details, and the caller reads them back. Cancelling can come from another
 * thread. cancel() sets a volatile flag and disconnects the connection registered through
 * setHttpUrlConnection, and a connection registered after the cancel is disconnected at once.
 * resetCancelRelatedFlag reuses the object for another try, and reset clears everything. The
 * extra-info map has its own lock.
 */
package com.lanmetro.base.wrapper.loginmanager.controller;

import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_ProbeUserInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.qm_authlogin_role_delegation;
import com.lanmetro.base.wrapper.securitylogin.datastruct.QBW_SecurityLoginPrepare;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.debugtools.DebugLog;
import com.zendavel.tutkcontroller.VlinkController1_1;

import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * Carries the outcome of one command or login attempt: the error code, where the login last
 * connected, the two-step and security login details, and a cancel flag that the request in
 * flight watches (cancel() also disconnects the connection it was handed).
 */
public class QBW_CommandResultController {

    /**
     * Volatile, so an error code or cancel written on one thread is seen by the thread running the
     * request without locking. The plain fields below have no such guarantee and need one thread
     * or outside synchronization.
     */
    private volatile int mErrorCode = 0;
    private volatile boolean mCancelled = false;
    private boolean mBreakFlag = false;
    private boolean mContinueLogin = false;
    /**
     * Starts true and reset() puts it back to true, unlike the other flags, which default to
     * false.
     */
    private boolean mGetNewIPs = true;
    private String mNewIP = "";
    private boolean mIsQNE = false;

    private String mLastConnectionIP = "";
    private String mLastConnectionPort = "";
    /**
     * -1 means no connection has been recorded yet; reset() restores -1.
     */
    private int mLastConnectIPType = -1;
    private QCL_IPInfoItem mLastConnectItem = null;
    private int mLastMyQNAPcloudLinkVersion = 0;
    private int mLastMyQNAPcloudLinkConnectType = 0;

    /**
     * A login that ends with the forced-SSL error code reads the redirect port. When it is
     * non-empty it replaces the server's port before the retry; when it is empty the server's own
     * port is kept.
     */
    private String mRedirectIpAddress = "";
    private String mRedirectPort = "";

    private int mLostPhone = 0;
    private String mEmergencyTryCount = "";
    private String mEmergencyTryLimit = "";
    private String mSecurityCode = "";
    private String mSecurityAnswer = "";
    private QBW_SecurityLoginPrepare mSecurityLoginPrepare = null;
    private QBW_ProbeUserInfo mProbeUserInfo = null;

    private VlinkController1_1 mVlinkController = null;
    private int mVlinkErrorCode = 0;
    private int mCloudWithVlinkStatus = 0;
    private qm_authlogin_role_delegation mAuthloginRoleDelegation = null;

    /**
     * Final, so the monitor that get, set and remove lock on is always the same object. HashMap
     * allows null values, so getExtraInfo gives null both for a missing key and for a stored null.
     */
    private final HashMap<String, Object> mExtraInfo = new HashMap<>();
    /**
     * The connection of the request in flight, which cancel() disconnects. Null when the request
     * has not registered one or after resetCancelRelatedFlag.
     */
    private HttpURLConnection mHttpUrlConnection = null;

    public QBW_CommandResultController() {
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(int errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Marks the command cancelled and drops the connection a request is reading from, so a
     * blocking read ends at once.
     */
    public void cancel() {
        mCancelled = true;
        // Read once into a local so the null check and disconnect act on the same connection even
        // if another thread replaces or clears the field between them.
        HttpURLConnection connection = mHttpUrlConnection;
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
    }

    /** Cancels as cancel() does; breakFlag also tells a running login loop to stop trying. */
    public void cancel(boolean breakFlag) {
        // Written before cancel() writes the volatile mCancelled, so a thread that sees
        // isCancelled() true also sees this break flag.
        mBreakFlag = breakFlag;
        cancel();
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    /** Clears the cancel state so the same controller can run another attempt. */
    public void resetCancelRelatedFlag() {
        // Leaves the error code and login details untouched. After a cancelled try, the old error
        // code stays until the next attempt sets one; reset() clears both.
        mCancelled = false;
        mBreakFlag = false;
        mHttpUrlConnection = null;
    }

    /** Back to a fresh controller: no error, nothing cancelled, no login details kept. */
    public void reset() {
        // Runs first, so a reused controller drops any connection left over from the earlier
        // attempt.
        resetCancelRelatedFlag();
        mErrorCode = 0;
        mContinueLogin = false;
        mGetNewIPs = true;
        mNewIP = "";
        mIsQNE = false;
        mLastConnectionIP = "";
        mLastConnectionPort = "";
        mLastConnectIPType = -1;
        mLastConnectItem = null;
        mLastMyQNAPcloudLinkVersion = 0;
        mRedirectIpAddress = "";
        mRedirectPort = "";
        mLostPhone = 0;
        mEmergencyTryCount = "";
        mEmergencyTryLimit = "";
        mSecurityCode = "";
        mSecurityAnswer = "";
        mSecurityLoginPrepare = null;
        mProbeUserInfo = null;
        mVlinkController = null;
        mVlinkErrorCode = 0;
        mCloudWithVlinkStatus = 0;
        mAuthloginRoleDelegation = null;
        mExtraInfo.clear();
    }

    public void setHttpUrlConnection(HttpURLConnection connection) {
        mHttpUrlConnection = connection;
        // Covers a cancel that came before the request handed over its connection. Without this,
        // the request could block on a connection that cancel() never saw.
        if (mCancelled && connection != null) {
            connection.disconnect();
        }
    }

    public HttpURLConnection getHttpUrlConnection() {
        return mHttpUrlConnection;
    }

    public boolean getBreakFlag() {
        return mBreakFlag;
    }

    public void setBreakFlag(boolean breakFlag) {
        mBreakFlag = breakFlag;
    }

    public boolean isContinueLogin() {
        return mContinueLogin;
    }

    public void setContinueLogin(boolean continueLogin) {
        mContinueLogin = continueLogin;
    }

    public boolean isGetNewIPs() {
        return mGetNewIPs;
    }

    public void setGetNewIPs(boolean getNewIPs) {
        mGetNewIPs = getNewIPs;
    }

    public String getNewIP() {
        return mNewIP;
    }

    public void setNewIP(String newIP) {
        // Null is stored as an empty string, so getNewIP never returns null; the other String
        // setters with the same check behave alike.
        mNewIP = newIP != null ? newIP : "";
    }

    public boolean isQNE() {
        return mIsQNE;
    }

    public void setQNE(boolean isQNE) {
        mIsQNE = isQNE;
    }

    public String getLastConnectionIP() {
        return mLastConnectionIP;
    }

    public void setLastConnectionIP(String ip) {
        mLastConnectionIP = ip != null ? ip : "";
    }

    public String getLastConnectionPort() {
        return mLastConnectionPort;
    }

    public void setLastConnectionPort(String port) {
        mLastConnectionPort = port != null ? port : "";
    }

    public int getLastConnectIPType() {
        return mLastConnectIPType;
    }

    public void setLastConnectIPType(int type) {
        mLastConnectIPType = type;
    }

    public QCL_IPInfoItem getLastConnectItem() {
        return mLastConnectItem;
    }

    public void setLastConnectItem(QCL_IPInfoItem item) {
        mLastConnectItem = item;
    }

    public int getLastMyQNAPcloudLinkVersion() {
        return mLastMyQNAPcloudLinkVersion;
    }

    public void setLastMyQNAPcloudLinkVersion(int version) {
        mLastMyQNAPcloudLinkVersion = version;
    }

    public int getLastMyQNAPcloudLinkConnectType() {
        return mLastMyQNAPcloudLinkConnectType;
    }

    public void setLastMyQNAPcloudLinkConnectType(int type) {
        mLastMyQNAPcloudLinkConnectType = type;
    }

    public String getRedirectIpAddress() {
        return mRedirectIpAddress;
    }

    public void setRedirectIpAddress(String address) {
        mRedirectIpAddress = address != null ? address : "";
    }

    public String getRedirectPort() {
        return mRedirectPort;
    }

    public void setRedirectPort(String port) {
        mRedirectPort = port != null ? port : "";
    }

    public void setRedirectPort(int port) {
        // Stores the decimal text, for example 443 becomes "443", which a login then hands to the
        // server's setPort as is.
        mRedirectPort = String.valueOf(port);
    }

    public int getLostPhone() {
        return mLostPhone;
    }

    public void setLostPhone(int lostPhone) {
        mLostPhone = lostPhone;
    }

    public String getEmergencyTryCount() {
        return mEmergencyTryCount;
    }

    public void setEmergencyTryCount(String count) {
        // Stored as given, null included, so getEmergencyTryCount may return null.
        mEmergencyTryCount = count;
    }

    public String getEmergencyTryLimit() {
        return mEmergencyTryLimit;
    }

    public void setEmergencyTryLimit(String limit) {
        mEmergencyTryLimit = limit;
    }

    public String getSecurityCode() {
        return mSecurityCode;
    }

    public void setSecurityCode(String code) {
        mSecurityCode = code != null ? code : "";
    }

    public String getSecurityAnswer() {
        return mSecurityAnswer;
    }

    public void setSecurityAnswer(String answer) {
        mSecurityAnswer = answer != null ? answer : "";
    }

    public QBW_SecurityLoginPrepare getSecurityLoginPrepare() {
        return mSecurityLoginPrepare;
    }

    public void setSecurityLoginPrepare(QBW_SecurityLoginPrepare prepare) {
        mSecurityLoginPrepare = prepare;
    }

    public QBW_ProbeUserInfo getProbeUserInfo() {
        return mProbeUserInfo;
    }

    public void setProbeUserInfo(QBW_ProbeUserInfo probeUserInfo) {
        mProbeUserInfo = probeUserInfo;
    }

    public VlinkController1_1 getVlinkController() {
        return mVlinkController;
    }

    public void setVlinkController(VlinkController1_1 vlinkController) {
        mVlinkController = vlinkController;
    }

    public int getVlinkErrorCode() {
        return mVlinkErrorCode;
    }

    public void setVlinkErrorCode(int code) {
        mVlinkErrorCode = code;
    }

    public int getCloudWithVlinkStatus() {
        return mCloudWithVlinkStatus;
    }

    public void setCloudWithVlinkStatus(int status) {
        mCloudWithVlinkStatus = status;
    }

    public qm_authlogin_role_delegation getAuthloginRoleDelegation() {
        return mAuthloginRoleDelegation;
    }

    public void setAuthloginRoleDelegation(qm_authlogin_role_delegation delegation) {
        mAuthloginRoleDelegation = delegation;
    }

    public Object getExtraInfo(String key) {
        // Get, set and remove all lock the map itself, so a put on one thread and a read on
        // another do not act on the HashMap at the same time.
        synchronized (mExtraInfo) {
            return mExtraInfo.get(key);
        }
    }

    public void setExtraInfo(String key, Object value) {
        synchronized (mExtraInfo) {
            mExtraInfo.put(key, value);
        }
    }

    public void removeExtraInfo(String key) {
        synchronized (mExtraInfo) {
            mExtraInfo.remove(key);
        }
    }
}
