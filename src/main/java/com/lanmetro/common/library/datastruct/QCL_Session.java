/*
 * Holds the state of one login to a device in string, int and flag fields, and passes it between
 * Android components as a Parcelable. The String setters turn null into "", setSSL always stores
 * one of the two scheme constants, and setPort and setPortInt keep the port text and its number in
 * step. writeToParcel and the Parcel constructor must handle the fields in the same order.
 * extraInfo is never parcelled, so a session rebuilt from a Parcel starts with an empty map. The
 * copy constructor duplicates every field and the extraInfo map, and gives the copy its own server
 * object.
 */
package com.lanmetro.common.library.datastruct;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * A login on a device: the server it belongs to, the address and port the login reached, the
 * scheme ("http://" or "https://", so that getSSL() + getServerHost() + getPort() makes the base
 * URL; getPort() carries its ":"), the session id (or OAuth token), whether the user is an administrator, the device
 * firmware, and values other parts hang on it for the life of the login (getExtraInfo).
 */
public class QCL_Session implements Parcelable {
    public static final String SCHEME_HTTP = "http://";
    public static final String SCHEME_HTTPS = "https://";

    private String serverName = "";
    private String serverHost = "";
    private String username = "";
    private String password = "";
    private String sid = "";
    private String qsyncSid = "";
    private String ssl = "http://";
    private String firmwareVersion = "";
    private String xForwardIp = "";
    private String writable = "";
    private String vlinkId = "";
    private String oauthAccessToken = "";
    private String oauthRefreshToken = "";
    private String oauthTokenType = "";
    private String port = "";
    /**
     * The numeric form of port, or -1 when the port text is empty or not a number; only setPort
     * and setPortInt change it.
     */
    private int portInt = -1;
    private int myQNAPcloudLinkVersion = 0;
    private int myQNAPcloudLinkConnectType = 0;
    private int connectiveType = 0;
    private long verifiedPeriod = 0L;
    private boolean admin = false;
    private boolean toGoBox = false;
    /**
     * Starts as an empty server so getServer() is non-null on a new session; setServer can still
     * replace it with null.
     */
    private QCL_Server server = new QCL_Server();
    /** Objects other parts keep with this login (not parcelled). */
    private transient HashMap<String, Object> extraInfo = new HashMap<>();

    public QCL_Session() {
    }

    /** A copy of other, with its own copy of the server; a null other gives an empty session. */
    public QCL_Session(QCL_Session other) {
        // Returning here leaves every field at its initializer, so the result matches new
        // QCL_Session().
        if (other == null) {
            return;
        }
        this.serverName = other.serverName;
        this.serverHost = other.serverHost;
        this.username = other.username;
        this.password = other.password;
        this.sid = other.sid;
        this.qsyncSid = other.qsyncSid;
        this.ssl = other.ssl;
        this.firmwareVersion = other.firmwareVersion;
        this.xForwardIp = other.xForwardIp;
        this.writable = other.writable;
        this.vlinkId = other.vlinkId;
        this.oauthAccessToken = other.oauthAccessToken;
        this.oauthRefreshToken = other.oauthRefreshToken;
        this.oauthTokenType = other.oauthTokenType;
        this.port = other.port;
        this.portInt = other.portInt;
        this.myQNAPcloudLinkVersion = other.myQNAPcloudLinkVersion;
        this.myQNAPcloudLinkConnectType = other.myQNAPcloudLinkConnectType;
        this.connectiveType = other.connectiveType;
        this.verifiedPeriod = other.verifiedPeriod;
        this.admin = other.admin;
        this.toGoBox = other.toGoBox;
        // Built through QCL_Server's copy constructor, so a change to the copy's server object
        // does not reach the other session's server object.
        this.server = other.server != null ? new QCL_Server(other.server) : null;
        if (this.server == null) {
            this.server = new QCL_Server();
        }
        // The map is new but its values are the same objects, so both sessions see a change made
        // inside a shared value.
        this.extraInfo = new HashMap<>(other.extraInfo);
    }

    /** ssl is the server's "1"/"0" flag; port the port the login reached. */
    public QCL_Session(String serverName, String serverHost, String username, String password, boolean admin,
                       String sid, String port, String ssl, String firmwareVersion, String xForwardIp) {
        // Every value goes through its setter, so nulls become "", the ssl flag becomes a scheme
        // and the port string is parsed into portInt; fields not named here keep their defaults.
        setServerName(serverName);
        setServerHost(serverHost);
        setUsername(username);
        setPassword(password);
        setAdmin(admin);
        setSid(sid);
        setPort(port);
        setSSL(ssl);
        setFirmwareVersion(firmwareVersion);
        setXForwardIp(xForwardIp);
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving or adding a field on one side only
     * shifts every later value into the wrong field.
     */
    protected QCL_Session(Parcel in) {
        serverName = in.readString();
        serverHost = in.readString();
        username = in.readString();
        password = in.readString();
        sid = in.readString();
        qsyncSid = in.readString();
        ssl = in.readString();
        firmwareVersion = in.readString();
        xForwardIp = in.readString();
        writable = in.readString();
        vlinkId = in.readString();
        oauthAccessToken = in.readString();
        oauthRefreshToken = in.readString();
        oauthTokenType = in.readString();
        port = in.readString();
        portInt = in.readInt();
        myQNAPcloudLinkVersion = in.readInt();
        myQNAPcloudLinkConnectType = in.readInt();
        connectiveType = in.readInt();
        verifiedPeriod = in.readLong();
        admin = in.readInt() != 0;
        toGoBox = in.readInt() != 0;
        // A null server, as written for a session whose server was set to null, comes back as an
        // empty QCL_Server.
        server = in.readParcelable(QCL_Server.class.getClassLoader());
        if (server == null) {
            server = new QCL_Server();
        }
    }

    /**
     * The Parcelable contract needs this static CREATOR to rebuild sessions and arrays of them
     * from a Parcel.
     */
    public static final Creator<QCL_Session> CREATOR = new Creator<QCL_Session>() {
        @Override
        public QCL_Session createFromParcel(Parcel in) {
            return new QCL_Session(in);
        }

        @Override
        public QCL_Session[] newArray(int size) {
            return new QCL_Session[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the format the Parcel constructor reads; extraInfo is left out.
        dest.writeString(serverName);
        dest.writeString(serverHost);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(sid);
        dest.writeString(qsyncSid);
        dest.writeString(ssl);
        dest.writeString(firmwareVersion);
        dest.writeString(xForwardIp);
        dest.writeString(writable);
        dest.writeString(vlinkId);
        dest.writeString(oauthAccessToken);
        dest.writeString(oauthRefreshToken);
        dest.writeString(oauthTokenType);
        dest.writeString(port);
        dest.writeInt(portInt);
        dest.writeInt(myQNAPcloudLinkVersion);
        dest.writeInt(myQNAPcloudLinkConnectType);
        dest.writeInt(connectiveType);
        dest.writeLong(verifiedPeriod);
        // Booleans go as 1 or 0 and are read back as "not 0".
        dest.writeInt(admin ? 1 : 0);
        dest.writeInt(toGoBox ? 1 : 0);
        dest.writeParcelable(server, flags);
    }

    /** A login is valid once it holds a session id. */
    public boolean isValid() {
        // Only sid is checked, so a session that holds just an OAuth access token is not valid.
        return !TextUtils.isEmpty(sid);
    }

    /** Takes the server's "1"/"0" flag or a scheme; anything else than "1" or "https://" is plain HTTP. */
    public void setSSL(String ssl) {
        this.ssl = ("1".equals(ssl) || SCHEME_HTTPS.equals(ssl)) ? SCHEME_HTTPS : SCHEME_HTTP;
    }

    public void setSSL(boolean secure) {
        this.ssl = secure ? SCHEME_HTTPS : SCHEME_HTTP;
    }

    public boolean isSSL() {
        return SCHEME_HTTPS.equals(ssl);
    }

    public void setPort(String port) {
        // A null port is kept as "", which getPort turns into no port at all.
        this.port = port != null ? port : "";
        try {
            // Only the parse trims: setPort(" 443") keeps " 443" as text but sets portInt to 443;
            // setPort("abc") keeps "abc" and sets -1.
            this.portInt = Integer.parseInt(this.port.trim());
        } catch (NumberFormatException e) {
            this.portInt = -1;
        }
    }

    /** The port as it follows the host in a URL (":8080"), or "" when no port is known. */
    public String getPort() {
        return TextUtils.isEmpty(port) ? "" : ":" + port;
    }

    public void setPortInt(int port) {
        this.portInt = port;
        // A negative number clears the text as well, so setPortInt(-1) makes getPort() return ""
        // and getPortInt() return -1.
        this.port = port >= 0 ? String.valueOf(port) : "";
    }

    /** The Authorization header value of an OAuth login ("Bearer <token>" unless the device named another type). */
    public String getOauthSid() {
        // An empty token type falls back to "Bearer": type "" and token "abc" give "Bearer abc",
        // while type "MAC" gives "MAC abc".
        String type = TextUtils.isEmpty(oauthTokenType) ? "Bearer" : oauthTokenType;
        return type + " " + oauthAccessToken;
    }

    public Object getExtraInfo(String key) {
        // Returns null both for a key never set and for a key set to null.
        return extraInfo.get(key);
    }

    public void setExtraInfo(String key, Object value) {
        // A later value for the same key replaces the earlier one.
        extraInfo.put(key, value);
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        // This and the String setters after it store "" for null, so their getters do not return
        // null.
        this.serverName = serverName != null ? serverName : "";
    }

    public String getServerHost() {
        return serverHost;
    }

    public void setServerHost(String serverHost) {
        this.serverHost = serverHost != null ? serverHost : "";
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username != null ? username : "";
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password != null ? password : "";
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid != null ? sid : "";
    }

    public String getQsyncSid() {
        return qsyncSid;
    }

    public void setQsyncSid(String qsyncSid) {
        this.qsyncSid = qsyncSid != null ? qsyncSid : "";
    }

    public String getSSL() {
        return ssl;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion != null ? firmwareVersion : "";
    }

    public String getXForwardIp() {
        return xForwardIp;
    }

    public void setXForwardIp(String xForwardIp) {
        this.xForwardIp = xForwardIp != null ? xForwardIp : "";
    }

    public String getWritable() {
        return writable;
    }

    public void setWritable(String writable) {
        this.writable = writable != null ? writable : "";
    }

    public String getVlinkId() {
        return vlinkId;
    }

    public void setVlinkId(String vlinkId) {
        this.vlinkId = vlinkId != null ? vlinkId : "";
    }

    public String getOauth_accessToken() {
        return oauthAccessToken;
    }

    public void setOauth_accessToken(String oauthAccessToken) {
        this.oauthAccessToken = oauthAccessToken != null ? oauthAccessToken : "";
    }

    public String getOauth_refreshToken() {
        return oauthRefreshToken;
    }

    public void setOauth_refreshToken(String oauthRefreshToken) {
        this.oauthRefreshToken = oauthRefreshToken != null ? oauthRefreshToken : "";
    }

    public String getOauth_tokenType() {
        return oauthTokenType;
    }

    public void setOauth_tokenType(String oauthTokenType) {
        this.oauthTokenType = oauthTokenType != null ? oauthTokenType : "";
    }

    /**
     * The port text as stored, without the leading ":" that getPort adds.
     */
    public String getPortString() {
        return port;
    }

    /**
     * -1 when no port number is known.
     */
    public int getPortInt() {
        return portInt;
    }

    public int getMyQNAPcloudLinkVersion() {
        return myQNAPcloudLinkVersion;
    }

    public void setMyQNAPcloudLinkVersion(int myQNAPcloudLinkVersion) {
        this.myQNAPcloudLinkVersion = myQNAPcloudLinkVersion;
    }

    public int getMyQNAPcloudLinkConnectType() {
        return myQNAPcloudLinkConnectType;
    }

    public void setMyQNAPcloudLinkConnectType(int myQNAPcloudLinkConnectType) {
        this.myQNAPcloudLinkConnectType = myQNAPcloudLinkConnectType;
    }

    public int getConnectiveType() {
        return connectiveType;
    }

    public void setConnectiveType(int connectiveType) {
        this.connectiveType = connectiveType;
    }

    public long getVerifiedPeriod() {
        return verifiedPeriod;
    }

    public void setVerifiedPeriod(long verifiedPeriod) {
        this.verifiedPeriod = verifiedPeriod;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public boolean isToGoBox() {
        return toGoBox;
    }

    public void setIsToGoBox(boolean toGoBox) {
        this.toGoBox = toGoBox;
    }

    public QCL_Server getServer() {
        return server;
    }

    public void setServer(QCL_Server server) {
        // Stored as given, with no copy and no null check.
        this.server = server;
    }
}
