/*
 * A plain mutable holder that implements Serializable, so it can be passed wherever Java
 * serialization is needed. Every int field starts at 0 and every String field at the empty string.
 * Each String setter turns null into an empty string, so values written through setters are never
 * null.
 */
package com.lanmetro.base.wrapper.loginmanager.datastruct;

import java.io.Serializable;

/**
 * State of one security login (verify by code, approve, QR code, e-mail): the security login
 * session id the device hands out, the verify type and code, and once verified the pass flag with
 * the new sid and qtoken.
 */
public class QBW_SecurityLoginInfo implements Serializable {

    private int authPass = 0;
    private int verifyType = 0;
    private String sessionId = "";
    private String verifyCode = "";
    private String sid = "";
    private String qtoken = "";
    private int errorCode = 0;
    private int expireTime = 0;
    private String qrCodeContent = "";

    public QBW_SecurityLoginInfo() {
    }

    /**
     * Unlike the setters, this constructor stores sessionId and verifyCode exactly as given, so
     * passing null here leaves getSessionId or getVerifyCode returning null. The other fields keep
     * their defaults: authPass 0, and sid and qtoken empty.
     */
    public QBW_SecurityLoginInfo(int verifyType, String sessionId, String verifyCode) {
        this.verifyType = verifyType;
        this.sessionId = sessionId;
        this.verifyCode = verifyCode;
    }

    /**
     * authPass stays 0 until setAuthPass is called. Nothing in this class changes it on its own,
     * including setSid or setQtoken.
     */
    public int getAuthPass() {
        return authPass;
    }

    public void setAuthPass(int authPass) {
        this.authPass = authPass;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId != null ? sessionId : "";
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode != null ? verifyCode : "";
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid != null ? sid : "";
    }

    public String getQtoken() {
        return qtoken;
    }

    public void setQtoken(String qtoken) {
        this.qtoken = qtoken != null ? qtoken : "";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent != null ? qrCodeContent : "";
    }
}
