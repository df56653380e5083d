/*
 * Plain mutable holder for one sign-in's three strings, each read and replaced through its own
 * getter and setter, with no checks linking them.
 */
package com.lanmetro.common.library.login;

/** A cloud account (QID) sign-in: the access token, the account id and the refresh token. */
public class QCL_CloudInfo {
    private String accessToken;
    private String qid;
    private String refreshToken;

    public QCL_CloudInfo(String accessToken, String qid, String refreshToken) {
        // Null arguments become empty strings, so every getter returns non-null right after
        // construction.
        this.accessToken = accessToken != null ? accessToken : "";
        this.qid = qid != null ? qid : "";
        this.refreshToken = refreshToken != null ? refreshToken : "";
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Unlike the constructor, the setters store null as given, so a getter can return null
     * afterwards.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
