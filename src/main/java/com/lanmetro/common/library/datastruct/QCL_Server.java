/*
 * Holds one saved device as a bundle of mostly text fields. Every String setter turns null into
 * "", and every collection setter copies its input into a fresh container, so values set through
 * them are never null or shared with the caller. A server crosses screen boundaries through
 * writeToParcel and the Parcel constructor, which must handle the same fields in the same order;
 * metaData is left out of both. The copy constructor duplicates every field and the collections,
 * and Builder relies on it to hand out an independent server. During a login, addAlreadyTryAddress
 * and isAlreadyTry share an "address:port" key format, and cleanLoginRelatedList or
 * clearAllConnectionAdressInfo wipe that state.
 */
package com.lanmetro.common.library.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A saved device (NAS): its name, host and the addresses learned for it, ports, SSL, the account
 * and the remembered password, the tokens of the last login, and the device facts read at login.
 * It travels between screens as a Parcelable and is stored by QCL_ServerListDatabaseManager.
 * Flags stored as text ("ssl", "remember password") hold "1" or "0".
 */
public class QCL_Server implements Parcelable {
    /** Host type bits (isThisHostType). */
    public static final long HOST_TYPE_QTS = 0x1L;
    /**
     * Each host type is a separate bit, so 0x1 and 0x20 can both be set in hostType at once;
     * isThisHostType tests them with a bitwise AND.
     */
    public static final long HOST_TYPE_QNE = 0x20L;
    /** Login capability bits (hasLoginCapability). */
    public static final int LOGIN_CAPABILITY_ACCOUNT = 1;
    /**
     * Capabilities are bits too: a loginCapability of 3 holds both ACCOUNT (1) and QID (2).
     */
    public static final int LOGIN_CAPABILITY_QID = 2;
    /** Key of the single local address given by the short setServerInfo. */
    public static final String LOCAL_IP_KEY = "local";

    private String name = "";
    private String host = "";
    private String username = "";
    private String password = "";
    /**
     * Text flag read by isRememberPassword. Only "1" means true, so the default "0" and any other
     * text read as false.
     */
    private String rememberPassword = "0";
    private String port = "";
    /**
     * Follows the same "1"-only rule as rememberPassword and is read by isSSL and isSecureLogin.
     */
    private String ssl = "0";
    /**
     * Kept as text and parsed on demand by getSystemHttpPort, and likewise systemSSLPort by
     * getSystemHttpsPort. Both fall back to their defaults when the text is empty or not a number.
     */
    private String systemPort = "";
    private String systemSSLPort = "";
    private String uniqueID = "";
    private String id = "";
    private String fwVersion = "";
    private String modelName = "";
    private String displayModelName = "";
    private String internalModelName = "";
    private String deviceName = "";
    private String platform = "";
    private String firmwareNumber = "";
    private String firmwareBuild = "";
    /** Public as well: Kotlin callers read server.MAC0. */
    public String MAC0 = "";
    private String cuid = "";
    private String deviceId = "";
    private String vlinkId = "";
    private String qtoken = "";
    private String pairID = "";
    private String oauthAccessToken = "";
    private String oauthRefreshToken = "";
    private String oauthTokenType = "";
    private String qid = "";
    private String qidLoginUserId = "";
    private String lastConnectAddr = "";
    private String lastConnectPort = "";
    private String userInputInternalPort = "";
    private String userInputExternalPort = "";
    private String internetIP = "";
    private String myCloudNAS = "";
    private String ddns = "";
    private String externalIP = "";
    private String loginRefresh = "";
    private String nasUid = "";
    private String photoAutoUploadPath = "";
    private String loginFirstPriorityAddress = "";
    /**
     * Written by updateModifiedTime as a zero-padded "yyyy/MM/dd HH:mm:ss" stamp, or set directly
     * as any text.
     */
    private String modifiedTime = "";
    private String organizationId = "";
    /**
     * Port numbers learned from the device. -1 stands for not known, which is also the value
     * clearAllConnectionAdressInfo restores.
     */
    private int internalHttpPort = -1;
    private int internalHttpsPort = -1;
    private int externalHttpPort = -1;
    private int externalHttpsPort = -1;
    private int pairStatus = 0;
    private int unpairStatus = 0;
    /**
     * -1 means no last connection; resetLastConnectionInfo puts it back to this value.
     */
    private int lastConnectType = -1;
    /**
     * resetQIDInfo returns this to its default of 0.
     */
    private int loginMethod = 0;
    private int loginFirstPriority = 0;
    private int hostUseInputPortMode = 0;
    private int mappedLocalPort = 0;
    private int webDavPort = 0;
    private int cloudDeviceBelongType = -1;
    /**
     * Bit mask of LOGIN_CAPABILITY_* values, tested by hasLoginCapability.
     */
    private int loginCapability = 0;
    /**
     * Bit mask of HOST_TYPE_* values. setThisHostType edits it one bit at a time, and setHostType
     * replaces it whole.
     */
    private long hostType = 0L;
    private boolean pwUIShown = false;
    private boolean tvRemoteServer = false;
    private boolean tvRemoteByAuto = false;
    private boolean sslCertificatePass = false;
    private boolean hasSSLLoginPass = false;
    private boolean sameNasConfirmSuccess = false;
    private boolean needToUpdatePairAtNextLogin = false;
    private boolean supportSleepMode = false;
    private boolean guestLogin = false;
    private boolean qGenie = false;
    private boolean checkFileSystemRemind = false;
    /**
     * Starts true, unlike most flags here; newServer also starts true.
     */
    private boolean useAutoPort = true;
    private boolean unknownDomainIP = false;
    private boolean tryDefaultPort = false;
    private boolean rememberLoginFirstPriority = false;
    private boolean enableAutoUpload = false;
    private boolean newServer = true;
    private boolean cloudAccessPermission = false;
    /**
     * Maps a key to a local address; the short setServerInfo stores its single address under
     * LOCAL_IP_KEY.
     */
    private HashMap<String, String> localIP = new HashMap<>();
    private ArrayList<String> ddnsList = new ArrayList<>();
    private ArrayList<String> macList = new ArrayList<>();
    /**
     * Keys are "address:port" strings built by addAlreadyTryAddress; each value is the port alone.
     */
    private HashMap<String, String> alreadytryList = new HashMap<>();
    /**
     * Addresses recorded by addAlreadyTryAddress, each listed once whatever its port.
     */
    private ArrayList<String> connectList = new ArrayList<>();
    /** Values a caller attaches for the current run only (not stored, not parcelled). */
    private transient HashMap<String, Object> metaData = new HashMap<>();

    public QCL_Server() {
    }

    /** A copy of other; a null other gives an empty server. */
    public QCL_Server(QCL_Server other) {
        // A null source leaves every field at its declared default instead of throwing.
        if (other == null) {
            return;
        }
        this.name = other.name;
        this.host = other.host;
        this.username = other.username;
        this.password = other.password;
        this.rememberPassword = other.rememberPassword;
        this.port = other.port;
        this.ssl = other.ssl;
        this.systemPort = other.systemPort;
        this.systemSSLPort = other.systemSSLPort;
        this.uniqueID = other.uniqueID;
        this.id = other.id;
        this.fwVersion = other.fwVersion;
        this.modelName = other.modelName;
        this.displayModelName = other.displayModelName;
        this.internalModelName = other.internalModelName;
        this.deviceName = other.deviceName;
        this.platform = other.platform;
        this.firmwareNumber = other.firmwareNumber;
        this.firmwareBuild = other.firmwareBuild;
        this.MAC0 = other.MAC0;
        this.cuid = other.cuid;
        this.deviceId = other.deviceId;
        this.vlinkId = other.vlinkId;
        this.qtoken = other.qtoken;
        this.pairID = other.pairID;
        this.oauthAccessToken = other.oauthAccessToken;
        this.oauthRefreshToken = other.oauthRefreshToken;
        this.oauthTokenType = other.oauthTokenType;
        this.qid = other.qid;
        this.qidLoginUserId = other.qidLoginUserId;
        this.lastConnectAddr = other.lastConnectAddr;
        this.lastConnectPort = other.lastConnectPort;
        this.userInputInternalPort = other.userInputInternalPort;
        this.userInputExternalPort = other.userInputExternalPort;
        this.internetIP = other.internetIP;
        this.myCloudNAS = other.myCloudNAS;
        this.ddns = other.ddns;
        this.externalIP = other.externalIP;
        this.loginRefresh = other.loginRefresh;
        this.nasUid = other.nasUid;
        this.photoAutoUploadPath = other.photoAutoUploadPath;
        this.loginFirstPriorityAddress = other.loginFirstPriorityAddress;
        this.modifiedTime = other.modifiedTime;
        this.organizationId = other.organizationId;
        this.internalHttpPort = other.internalHttpPort;
        this.internalHttpsPort = other.internalHttpsPort;
        this.externalHttpPort = other.externalHttpPort;
        this.externalHttpsPort = other.externalHttpsPort;
        this.pairStatus = other.pairStatus;
        this.unpairStatus = other.unpairStatus;
        this.lastConnectType = other.lastConnectType;
        this.loginMethod = other.loginMethod;
        this.loginFirstPriority = other.loginFirstPriority;
        this.hostUseInputPortMode = other.hostUseInputPortMode;
        this.mappedLocalPort = other.mappedLocalPort;
        this.webDavPort = other.webDavPort;
        this.cloudDeviceBelongType = other.cloudDeviceBelongType;
        this.loginCapability = other.loginCapability;
        this.hostType = other.hostType;
        this.pwUIShown = other.pwUIShown;
        this.tvRemoteServer = other.tvRemoteServer;
        this.tvRemoteByAuto = other.tvRemoteByAuto;
        this.sslCertificatePass = other.sslCertificatePass;
        this.hasSSLLoginPass = other.hasSSLLoginPass;
        this.sameNasConfirmSuccess = other.sameNasConfirmSuccess;
        this.needToUpdatePairAtNextLogin = other.needToUpdatePairAtNextLogin;
        this.supportSleepMode = other.supportSleepMode;
        this.guestLogin = other.guestLogin;
        this.qGenie = other.qGenie;
        this.checkFileSystemRemind = other.checkFileSystemRemind;
        this.useAutoPort = other.useAutoPort;
        this.unknownDomainIP = other.unknownDomainIP;
        this.tryDefaultPort = other.tryDefaultPort;
        this.rememberLoginFirstPriority = other.rememberLoginFirstPriority;
        this.enableAutoUpload = other.enableAutoUpload;
        this.newServer = other.newServer;
        this.cloudAccessPermission = other.cloudAccessPermission;
        // Each collection gets a new container, so changes to the copy never reach other. The
        // strings are immutable and can be shared.
        this.localIP = new HashMap<>(other.localIP);
        this.ddnsList = new ArrayList<>(other.ddnsList);
        this.macList = new ArrayList<>(other.macList);
        this.alreadytryList = new HashMap<>(other.alreadytryList);
        this.connectList = new ArrayList<>(other.connectList);
        // Only the map is new: the objects stored in metaData are shared between the two servers.
        this.metaData = new HashMap<>(other.metaData);
    }

    /**
     * Goes through the setters, so any null argument is stored as "".
     */
    public QCL_Server(String id, String name, String host, String username, String password) {
        setID(id);
        setName(name);
        setHost(host);
        setUsername(username);
        setPassword(password);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side without the other shifts every later read onto the wrong field.
     */
    protected QCL_Server(Parcel in) {
        name = in.readString();
        host = in.readString();
        username = in.readString();
        password = in.readString();
        rememberPassword = in.readString();
        port = in.readString();
        ssl = in.readString();
        systemPort = in.readString();
        systemSSLPort = in.readString();
        uniqueID = in.readString();
        id = in.readString();
        fwVersion = in.readString();
        modelName = in.readString();
        displayModelName = in.readString();
        internalModelName = in.readString();
        deviceName = in.readString();
        platform = in.readString();
        firmwareNumber = in.readString();
        firmwareBuild = in.readString();
        MAC0 = in.readString();
        cuid = in.readString();
        deviceId = in.readString();
        vlinkId = in.readString();
        qtoken = in.readString();
        pairID = in.readString();
        oauthAccessToken = in.readString();
        oauthRefreshToken = in.readString();
        oauthTokenType = in.readString();
        qid = in.readString();
        qidLoginUserId = in.readString();
        lastConnectAddr = in.readString();
        lastConnectPort = in.readString();
        userInputInternalPort = in.readString();
        userInputExternalPort = in.readString();
        internetIP = in.readString();
        myCloudNAS = in.readString();
        ddns = in.readString();
        externalIP = in.readString();
        loginRefresh = in.readString();
        nasUid = in.readString();
        photoAutoUploadPath = in.readString();
        loginFirstPriorityAddress = in.readString();
        modifiedTime = in.readString();
        organizationId = in.readString();
        // The numbers follow all the strings, and hostType is the only long among them.
        internalHttpPort = in.readInt();
        internalHttpsPort = in.readInt();
        externalHttpPort = in.readInt();
        externalHttpsPort = in.readInt();
        pairStatus = in.readInt();
        unpairStatus = in.readInt();
        lastConnectType = in.readInt();
        loginMethod = in.readInt();
        loginFirstPriority = in.readInt();
        hostUseInputPortMode = in.readInt();
        mappedLocalPort = in.readInt();
        webDavPort = in.readInt();
        cloudDeviceBelongType = in.readInt();
        loginCapability = in.readInt();
        hostType = in.readLong();
        // Booleans travel as ints; any non-zero value reads as true, matching the 1 or 0 that
        // writeToParcel sends.
        pwUIShown = in.readInt() != 0;
        tvRemoteServer = in.readInt() != 0;
        tvRemoteByAuto = in.readInt() != 0;
        sslCertificatePass = in.readInt() != 0;
        hasSSLLoginPass = in.readInt() != 0;
        sameNasConfirmSuccess = in.readInt() != 0;
        needToUpdatePairAtNextLogin = in.readInt() != 0;
        supportSleepMode = in.readInt() != 0;
        guestLogin = in.readInt() != 0;
        qGenie = in.readInt() != 0;
        checkFileSystemRemind = in.readInt() != 0;
        useAutoPort = in.readInt() != 0;
        unknownDomainIP = in.readInt() != 0;
        tryDefaultPort = in.readInt() != 0;
        rememberLoginFirstPriority = in.readInt() != 0;
        enableAutoUpload = in.readInt() != 0;
        newServer = in.readInt() != 0;
        cloudAccessPermission = in.readInt() != 0;
        // readMap and readStringList fill fresh containers in place. metaData is not read, so it
        // keeps the empty map from its field initializer.
        localIP = new HashMap<>();
        in.readMap(localIP, String.class.getClassLoader());
        ddnsList = new ArrayList<>();
        in.readStringList(ddnsList);
        macList = new ArrayList<>();
        in.readStringList(macList);
        alreadytryList = new HashMap<>();
        in.readMap(alreadytryList, String.class.getClassLoader());
        connectList = new ArrayList<>();
        in.readStringList(connectList);
    }

    /**
     * Parcelable requires this static CREATOR; the platform calls it to rebuild one server from a
     * parcel or to make a sized array.
     */
    public static final Creator<QCL_Server> CREATOR = new Creator<QCL_Server>() {
        @Override
        public QCL_Server createFromParcel(Parcel in) {
            return new QCL_Server(in);
        }

        @Override
        public QCL_Server[] newArray(int size) {
            return new QCL_Server[size];
        }
    };

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads: strings first, then the ints, the
     * long, the booleans and the collections.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(host);
        dest.writeString(username);
        dest.writeString(password);
        dest.writeString(rememberPassword);
        dest.writeString(port);
        dest.writeString(ssl);
        dest.writeString(systemPort);
        dest.writeString(systemSSLPort);
        dest.writeString(uniqueID);
        dest.writeString(id);
        dest.writeString(fwVersion);
        dest.writeString(modelName);
        dest.writeString(displayModelName);
        dest.writeString(internalModelName);
        dest.writeString(deviceName);
        dest.writeString(platform);
        dest.writeString(firmwareNumber);
        dest.writeString(firmwareBuild);
        dest.writeString(MAC0);
        dest.writeString(cuid);
        dest.writeString(deviceId);
        dest.writeString(vlinkId);
        dest.writeString(qtoken);
        dest.writeString(pairID);
        dest.writeString(oauthAccessToken);
        dest.writeString(oauthRefreshToken);
        dest.writeString(oauthTokenType);
        dest.writeString(qid);
        dest.writeString(qidLoginUserId);
        dest.writeString(lastConnectAddr);
        dest.writeString(lastConnectPort);
        dest.writeString(userInputInternalPort);
        dest.writeString(userInputExternalPort);
        dest.writeString(internetIP);
        dest.writeString(myCloudNAS);
        dest.writeString(ddns);
        dest.writeString(externalIP);
        dest.writeString(loginRefresh);
        dest.writeString(nasUid);
        dest.writeString(photoAutoUploadPath);
        dest.writeString(loginFirstPriorityAddress);
        dest.writeString(modifiedTime);
        dest.writeString(organizationId);
        dest.writeInt(internalHttpPort);
        dest.writeInt(internalHttpsPort);
        dest.writeInt(externalHttpPort);
        dest.writeInt(externalHttpsPort);
        dest.writeInt(pairStatus);
        dest.writeInt(unpairStatus);
        dest.writeInt(lastConnectType);
        dest.writeInt(loginMethod);
        dest.writeInt(loginFirstPriority);
        dest.writeInt(hostUseInputPortMode);
        dest.writeInt(mappedLocalPort);
        dest.writeInt(webDavPort);
        dest.writeInt(cloudDeviceBelongType);
        dest.writeInt(loginCapability);
        dest.writeLong(hostType);
        // Each boolean is written as 1 or 0 because the Parcel constructor reads it back with
        // readInt.
        dest.writeInt(pwUIShown ? 1 : 0);
        dest.writeInt(tvRemoteServer ? 1 : 0);
        dest.writeInt(tvRemoteByAuto ? 1 : 0);
        dest.writeInt(sslCertificatePass ? 1 : 0);
        dest.writeInt(hasSSLLoginPass ? 1 : 0);
        dest.writeInt(sameNasConfirmSuccess ? 1 : 0);
        dest.writeInt(needToUpdatePairAtNextLogin ? 1 : 0);
        dest.writeInt(supportSleepMode ? 1 : 0);
        dest.writeInt(guestLogin ? 1 : 0);
        dest.writeInt(qGenie ? 1 : 0);
        dest.writeInt(checkFileSystemRemind ? 1 : 0);
        dest.writeInt(useAutoPort ? 1 : 0);
        dest.writeInt(unknownDomainIP ? 1 : 0);
        dest.writeInt(tryDefaultPort ? 1 : 0);
        dest.writeInt(rememberLoginFirstPriority ? 1 : 0);
        dest.writeInt(enableAutoUpload ? 1 : 0);
        dest.writeInt(newServer ? 1 : 0);
        dest.writeInt(cloudAccessPermission ? 1 : 0);
        // metaData is never written, so it comes back empty after parcelling.
        dest.writeMap(localIP);
        dest.writeStringList(ddnsList);
        dest.writeStringList(macList);
        dest.writeMap(alreadytryList);
        dest.writeStringList(connectList);
    }

    /**
     * The full form used by the add/edit and login screens: rememberPassword and ssl are "1" or
     * "0"; the device fields (auto upload, UID, firmware, MAC, ports, last address, tried and
     * connected lists, connect type) are carried over or blanked by the caller.
     */
    public void setServerInfo(String name, String host, String username, String password, String rememberPassword,
                              String port, String ssl, HashMap<String, String> localIP, String myCloudNAS,
                              ArrayList<String> ddnsList, String externalIP, String loginRefresh,
                              boolean enableAutoUpload, String photoAutoUploadPath, String nasUid, String fwVersion,
                              String mac0, int internalHttpPort, int internalHttpsPort, int externalHttpPort,
                              int externalHttpsPort, String lastConnectAddr, String lastConnectPort,
                              HashMap<String, String> alreadytryList, ArrayList<String> connectList, int lastConnectType) {
        // Each value goes through its setter, so nulls become "" and the map and lists are copied.
        // Fields this form does not take, such as id, cuid, the tokens and the model names, keep
        // what they held.
        setName(name);
        setHost(host);
        setUsername(username);
        setPassword(password);
        setRememberPassword(rememberPassword);
        setPort(port);
        setSSL(ssl);
        setLocalIP(localIP);
        setMyCloudNAS(myCloudNAS);
        setAllDdnsToList(ddnsList);
        setExternalIP(externalIP);
        setLoginRefresh(loginRefresh);
        setEnableAutoUpload(enableAutoUpload);
        setPhotoAutoUploadPath(photoAutoUploadPath);
        setNASUid(nasUid);
        // setFWversoin is the setter behind getFWversion.
        setFWversoin(fwVersion);
        setMAC0(mac0);
        setInternalHttpPort(internalHttpPort);
        setInternalHttpsPort(internalHttpsPort);
        setExternalHttpPort(externalHttpPort);
        setExternalHttpsPort(externalHttpsPort);
        setLastConnectAddr(lastConnectAddr);
        setLastConnectPort(lastConnectPort);
        setAlreadytryList(alreadytryList);
        setConnectList(connectList);
        setLastConnectType(lastConnectType);
    }

    /** The short form of the old server list (one local address, one DDNS name). */
    public void setServerInfo(String name, String host, String internetIP, String localIP, String myCloudNAS,
                              String ddns, String username, String password, String ssl, String autoLogin,
                              String port) {
        // Unlike the full form, this one leaves the ports, the upload settings and the tried and
        // connected lists untouched.
        setName(name);
        setHost(host);
        setInternetIP(internetIP);
        this.localIP = new HashMap<>();
        if (localIP != null && !localIP.isEmpty()) {
            this.localIP.put(LOCAL_IP_KEY, localIP);
        }
        setMyCloudNAS(myCloudNAS);
        // The single DDNS name goes to ddns, not to ddnsList.
        setDDNS(ddns);
        setUsername(username);
        setPassword(password);
        setSSL(ssl);
        // autoLogin is stored as the remember-password flag, so it follows the same "1"-only text
        // rule.
        setRememberPassword(autoLogin);
        setPort(port);
    }

    public boolean isSSL() {
        // Exact match on "1": "0", "", "true" and " 1" all give false.
        return "1".equals(ssl);
    }

    /** The same flag as getSSL(), as a boolean (Kotlin callers read and write server.isSecureLogin). */
    public boolean isSecureLogin() {
        return "1".equals(ssl);
    }

    public void setSecureLogin(boolean secure) {
        // Writes only "1" or "0", so isSSL and getSSL see the same flag.
        ssl = secure ? "1" : "0";
    }

    /** The "remember password" flag ("1") as a boolean. */
    public boolean isRememberPassword() {
        return "1".equals(rememberPassword);
    }

    public void setRememberPassword(boolean remember) {
        // Writes "1" or "0"; the String overload below stores any text as given.
        rememberPassword = remember ? "1" : "0";
    }

    /** The port as a number, or -1 when none is set. */
    public int getPortInt() {
        // A port of " 5000 " is trimmed and gives 5000, while "" or "abc" give -1.
        return parsePort(port, -1);
    }

    public boolean isThisHostType(long type) {
        // True when any bit of type is set. With hostType 0x21, both HOST_TYPE_QTS (0x1) and
        // HOST_TYPE_QNE (0x20) test true, and a mask of several bits tests true if just one of
        // them is present.
        return (hostType & type) != 0;
    }

    /** Sets or clears the given host type bit. */
    public void setThisHostType(boolean isType, long type) {
        // OR sets the bits and AND with the complement clears them, leaving other bits alone:
        // hostType 0x21 cleared of 0x1 becomes 0x20.
        if (isType) {
            hostType |= type;
        } else {
            hostType &= ~type;
        }
    }

    public boolean hasLoginCapability(int capability) {
        // Any shared bit counts: a loginCapability of 2 passes for LOGIN_CAPABILITY_QID but not
        // for LOGIN_CAPABILITY_ACCOUNT.
        return (loginCapability & capability) != 0;
    }

    /** The stored HTTP system port, or 8080 when none is stored. */
    public int getSystemHttpPort() {
        // A systemPort of "8081" gives 8081, and "" or "x" give 8080.
        return parsePort(systemPort, 8080);
    }

    /** The stored HTTPS system port, or 443 when none is stored. */
    public int getSystemHttpsPort() {
        return parsePort(systemSSLPort, 443);
    }

    /**
     * Trims before parsing. A null port makes trim throw, and a non-number makes parseInt throw;
     * both land in the catch and return defaultPort. Any int that parses is returned as it is.
     */
    private static int parsePort(String port, int defaultPort) {
        try {
            return Integer.parseInt(port.trim());
        } catch (Exception e) {
            return defaultPort;
        }
    }

    /** Stamps the server as used now; the server list sorts by this. */
    public void updateModifiedTime() {
        // Locale.US keeps the digits ASCII on every device, and the zero-padded fixed-width fields
        // make a text comparison of two stamps follow time order. The formatter uses the device's
        // default time zone.
        modifiedTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
    }

    public void addAlreadyTryAddress(String address, String port) {
        alreadytryList.put(address + ":" + port, port);
        if (!connectList.contains(address)) {
            connectList.add(address);
        }
    }

    public boolean isAlreadyTry(String address, String port) {
        // Builds the key the same way as addAlreadyTryAddress; the two formats must stay identical
        // or lookups never match.
        return alreadytryList.containsKey(address + ":" + port);
    }

    public void cleanAlreadyConnectList() {
        // Clears only the tried map; connectList keeps its addresses until cleanConnectList runs.
        alreadytryList.clear();
    }

    public void cleanConnectList() {
        connectList.clear();
    }

    /** Forgets the addresses tried and connected during the last login. */
    public void cleanLoginRelatedList() {
        cleanAlreadyConnectList();
        cleanConnectList();
    }

    /** Forgets every address learned from the device; the host typed by the user stays. */
    public void clearAllConnectionAdressInfo() {
        // Name, host, port, account, password, tokens and device facts are kept; only the learned
        // addresses, the ports and the last connection are cleared.
        localIP.clear();
        ddnsList.clear();
        macList.clear();
        internetIP = "";
        externalIP = "";
        myCloudNAS = "";
        ddns = "";
        // Ports return to -1, their not-known value.
        internalHttpPort = -1;
        internalHttpsPort = -1;
        externalHttpPort = -1;
        externalHttpsPort = -1;
        // Also blanks the last address and port and sets the type back to -1.
        resetLastConnectionInfo();
    }

    /**
     * Leaves the tried and connected lists alone; cleanLoginRelatedList clears those.
     */
    public void resetLastConnectionInfo() {
        lastConnectAddr = "";
        lastConnectPort = "";
        lastConnectType = -1;
    }

    /**
     * Blanks all three OAuth fields together; qtoken and pairID are not touched.
     */
    public void resetOauthInfo() {
        oauthAccessToken = "";
        oauthRefreshToken = "";
        oauthTokenType = "";
    }

    /**
     * Clears the QID account fields and puts loginMethod back to its default of 0.
     */
    public void resetQIDInfo() {
        qid = "";
        qidLoginUserId = "";
        loginMethod = 0;
    }

    /**
     * The values live only in this object: parcelling drops them, and the copy constructor shares
     * the stored objects. HashMap accepts a null key or value here.
     */
    public void setMetaData(String key, Object value) {
        metaData.put(key, value);
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value.
     */
    public Object getMetaData(String key) {
        return metaData.get(key);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name != null ? name : "";
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host != null ? host : "";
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

    /**
     * Reads the same field as getPassword.
     */
    public String getUserPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password != null ? password : "";
    }

    /**
     * Writes the same field as setPassword, with the same null rule.
     */
    public void setUserPassword(String password) {
        this.password = password != null ? password : "";
    }

    /**
     * Returns the raw text, such as "1", "0", or "" after a null was set; isRememberPassword gives
     * the boolean.
     */
    public String getDoRememberPassword() {
        return rememberPassword;
    }

    /**
     * Stores any text as given, so only "1" reads as true later; a null is stored as "", not "0".
     */
    public void setRememberPassword(String rememberPassword) {
        this.rememberPassword = rememberPassword != null ? rememberPassword : "";
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port != null ? port : "";
    }

    public String getSSL() {
        return ssl;
    }

    public void setSSL(String ssl) {
        // A null is stored as "", which isSSL treats as off, just like "0".
        this.ssl = ssl != null ? ssl : "";
    }

    public String getSystemPort() {
        return systemPort;
    }

    public void setSystemPort(String systemPort) {
        this.systemPort = systemPort != null ? systemPort : "";
    }

    public String getSystemSSLPort() {
        return systemSSLPort;
    }

    public void setSystemSSLPort(String systemSSLPort) {
        this.systemSSLPort = systemSSLPort != null ? systemSSLPort : "";
    }

    public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(String uniqueID) {
        this.uniqueID = uniqueID != null ? uniqueID : "";
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id != null ? id : "";
    }

    public String getFWversion() {
        return fwVersion;
    }

    public void setFWversoin(String fwVersion) {
        this.fwVersion = fwVersion != null ? fwVersion : "";
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName != null ? modelName : "";
    }

    public String getDisplayModelName() {
        return displayModelName;
    }

    public void setDisplayModelName(String displayModelName) {
        this.displayModelName = displayModelName != null ? displayModelName : "";
    }

    public String getInternalModelName() {
        return internalModelName;
    }

    public void setInternalModelName(String internalModelName) {
        this.internalModelName = internalModelName != null ? internalModelName : "";
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName != null ? deviceName : "";
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform != null ? platform : "";
    }

    public String getFirmwareNumber() {
        return firmwareNumber;
    }

    public void setFirmwareNumber(String firmwareNumber) {
        this.firmwareNumber = firmwareNumber != null ? firmwareNumber : "";
    }

    public String getFirmwareBuild() {
        return firmwareBuild;
    }

    public void setFirmwareBuild(String firmwareBuild) {
        this.firmwareBuild = firmwareBuild != null ? firmwareBuild : "";
    }

    public String getMAC0() {
        return MAC0;
    }

    public void setMAC0(String MAC0) {
        this.MAC0 = MAC0 != null ? MAC0 : "";
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid != null ? cuid : "";
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId != null ? deviceId : "";
    }

    public String getVlinkId() {
        return vlinkId;
    }

    public void setVlinkId(String vlinkId) {
        this.vlinkId = vlinkId != null ? vlinkId : "";
    }

    public String getQtoken() {
        return qtoken;
    }

    public void setQtoken(String qtoken) {
        this.qtoken = qtoken != null ? qtoken : "";
    }

    public String getPairID() {
        return pairID;
    }

    public void setPairID(String pairID) {
        this.pairID = pairID != null ? pairID : "";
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

    public String getQid() {
        return qid;
    }

    public void setQid(String qid) {
        this.qid = qid != null ? qid : "";
    }

    public String getQidLoginUserId() {
        return qidLoginUserId;
    }

    public void setQidLoginUserId(String qidLoginUserId) {
        this.qidLoginUserId = qidLoginUserId != null ? qidLoginUserId : "";
    }

    public String getLastConnectAddr() {
        return lastConnectAddr;
    }

    public void setLastConnectAddr(String lastConnectAddr) {
        this.lastConnectAddr = lastConnectAddr != null ? lastConnectAddr : "";
    }

    public String getLastConnectPort() {
        return lastConnectPort;
    }

    public void setLastConnectPort(String lastConnectPort) {
        this.lastConnectPort = lastConnectPort != null ? lastConnectPort : "";
    }

    public String getUserInputInternalPort() {
        return userInputInternalPort;
    }

    public void setUserInputInternalPort(String userInputInternalPort) {
        this.userInputInternalPort = userInputInternalPort != null ? userInputInternalPort : "";
    }

    public String getUserInputExternalPort() {
        return userInputExternalPort;
    }

    public void setUserInputExternalPort(String userInputExternalPort) {
        this.userInputExternalPort = userInputExternalPort != null ? userInputExternalPort : "";
    }

    public String getInternetIP() {
        return internetIP;
    }

    public void setInternetIP(String internetIP) {
        this.internetIP = internetIP != null ? internetIP : "";
    }

    public String getMyCloudNAS() {
        return myCloudNAS;
    }

    public void setMyCloudNAS(String myCloudNAS) {
        this.myCloudNAS = myCloudNAS != null ? myCloudNAS : "";
    }

    public String getDDNS() {
        return ddns;
    }

    public void setDDNS(String ddns) {
        this.ddns = ddns != null ? ddns : "";
    }

    public String getExternalIP() {
        return externalIP;
    }

    public void setExternalIP(String externalIP) {
        this.externalIP = externalIP != null ? externalIP : "";
    }

    public String getLoginRefresh() {
        return loginRefresh;
    }

    public void setLoginRefresh(String loginRefresh) {
        this.loginRefresh = loginRefresh != null ? loginRefresh : "";
    }

    public String getNASUid() {
        return nasUid;
    }

    public void setNASUid(String nasUid) {
        this.nasUid = nasUid != null ? nasUid : "";
    }

    public String getPhotoAutoUploadPath() {
        return photoAutoUploadPath;
    }

    public void setPhotoAutoUploadPath(String photoAutoUploadPath) {
        this.photoAutoUploadPath = photoAutoUploadPath != null ? photoAutoUploadPath : "";
    }

    public String getLoginFirstPriorityAddress() {
        return loginFirstPriorityAddress;
    }

    public void setLoginFirstPriorityAddress(String loginFirstPriorityAddress) {
        this.loginFirstPriorityAddress = loginFirstPriorityAddress != null ? loginFirstPriorityAddress : "";
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(String modifiedTime) {
        this.modifiedTime = modifiedTime != null ? modifiedTime : "";
    }

    public String getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId != null ? organizationId : "";
    }

    public int getInternalHttpPort() {
        return internalHttpPort;
    }

    public void setInternalHttpPort(int internalHttpPort) {
        // Any int is kept as given; -1 is the not-known value used by the default and by
        // clearAllConnectionAdressInfo.
        this.internalHttpPort = internalHttpPort;
    }

    public int getInternalHttpsPort() {
        return internalHttpsPort;
    }

    public void setInternalHttpsPort(int internalHttpsPort) {
        this.internalHttpsPort = internalHttpsPort;
    }

    public int getExternalHttpPort() {
        return externalHttpPort;
    }

    public void setExternalHttpPort(int externalHttpPort) {
        this.externalHttpPort = externalHttpPort;
    }

    public int getExternalHttpsPort() {
        return externalHttpsPort;
    }

    public void setExternalHttpsPort(int externalHttpsPort) {
        this.externalHttpsPort = externalHttpsPort;
    }

    public int getPairStatus() {
        return pairStatus;
    }

    public void setPairStatus(int pairStatus) {
        this.pairStatus = pairStatus;
    }

    public int getUnpairStatus() {
        return unpairStatus;
    }

    public void setUnpairStatus(int unpairStatus) {
        this.unpairStatus = unpairStatus;
    }

    public int getLastConnectType() {
        return lastConnectType;
    }

    public void setLastConnectType(int lastConnectType) {
        // Pass -1 for no last connection, the value resetLastConnectionInfo uses.
        this.lastConnectType = lastConnectType;
    }

    public int getLoginMethod() {
        return loginMethod;
    }

    public void setLoginMethod(int loginMethod) {
        this.loginMethod = loginMethod;
    }

    public int getLoginFirstPriority() {
        return loginFirstPriority;
    }

    public void setLoginFirstPriority(int loginFirstPriority) {
        this.loginFirstPriority = loginFirstPriority;
    }

    public int getHostUseInputPortMode() {
        return hostUseInputPortMode;
    }

    public void setHostUseInputPortMode(int hostUseInputPortMode) {
        this.hostUseInputPortMode = hostUseInputPortMode;
    }

    public int getMappedLocalPort() {
        return mappedLocalPort;
    }

    public void setMappedLocalPort(int mappedLocalPort) {
        this.mappedLocalPort = mappedLocalPort;
    }

    public int getWebDavPort() {
        return webDavPort;
    }

    public void setWebDavPort(int webDavPort) {
        this.webDavPort = webDavPort;
    }

    public int getCloudDeviceBelongType() {
        return cloudDeviceBelongType;
    }

    public void setCloudDeviceBelongType(int cloudDeviceBelongType) {
        this.cloudDeviceBelongType = cloudDeviceBelongType;
    }

    public int getLoginCapability() {
        return loginCapability;
    }

    public void setLoginCapability(int loginCapability) {
        // Replaces the whole mask; combine LOGIN_CAPABILITY_* values with bitwise OR to grant
        // several.
        this.loginCapability = loginCapability;
    }

    public long getHostType() {
        return hostType;
    }

    public void setHostType(long hostType) {
        // Replaces every bit at once, unlike setThisHostType, which changes only the bits given.
        this.hostType = hostType;
    }

    public boolean isPWUIShown() {
        return pwUIShown;
    }

    /**
     * Reads the same field as isPWUIShown.
     */
    public boolean getPWUIShown() {
        return pwUIShown;
    }

    public void setPWUIShown(boolean pwUIShown) {
        this.pwUIShown = pwUIShown;
    }

    public boolean isTVRemoteServer() {
        return tvRemoteServer;
    }

    public void setTVRemoteServer(boolean tvRemoteServer) {
        this.tvRemoteServer = tvRemoteServer;
    }

    public boolean isTVRemoteByAuto() {
        return tvRemoteByAuto;
    }

    public void setTVRemoteByAuto(boolean tvRemoteByAuto) {
        this.tvRemoteByAuto = tvRemoteByAuto;
    }

    public boolean isSslCertificatePass() {
        return sslCertificatePass;
    }

    public void setSslCertificatePass(boolean sslCertificatePass) {
        this.sslCertificatePass = sslCertificatePass;
    }

    public boolean isHasSSLLoginPass() {
        return hasSSLLoginPass;
    }

    public void setHasSSLLoginPass(boolean hasSSLLoginPass) {
        this.hasSSLLoginPass = hasSSLLoginPass;
    }

    public boolean isSameNasConfirmSuccess() {
        return sameNasConfirmSuccess;
    }

    public void setSameNasConfirmSuccess(boolean sameNasConfirmSuccess) {
        this.sameNasConfirmSuccess = sameNasConfirmSuccess;
    }

    public boolean isNeedToUpdatePairAtNextLogin() {
        return needToUpdatePairAtNextLogin;
    }

    public void setNeedToUpdatePairAtNextLogin(boolean needToUpdatePairAtNextLogin) {
        this.needToUpdatePairAtNextLogin = needToUpdatePairAtNextLogin;
    }

    public boolean isSupportSleepMode() {
        return supportSleepMode;
    }

    public void setIsSupportSleepMode(boolean supportSleepMode) {
        this.supportSleepMode = supportSleepMode;
    }

    public boolean isGuestLogin() {
        return guestLogin;
    }

    public void setIsGuestLogin(boolean guestLogin) {
        this.guestLogin = guestLogin;
    }

    public boolean isQGenie() {
        return qGenie;
    }

    public void setIsQGenie(boolean qGenie) {
        this.qGenie = qGenie;
    }

    public boolean isCheckFileSystemRemind() {
        return checkFileSystemRemind;
    }

    public void setCheckFileSystemRemind(boolean checkFileSystemRemind) {
        this.checkFileSystemRemind = checkFileSystemRemind;
    }

    public boolean isUseAutoPort() {
        return useAutoPort;
    }

    /**
     * Reads the same field as isUseAutoPort.
     */
    public boolean getUseAutoPort() {
        return useAutoPort;
    }

    public void setUseAutoPort(boolean useAutoPort) {
        this.useAutoPort = useAutoPort;
    }

    public boolean isUnknownDomainIP() {
        return unknownDomainIP;
    }

    public void setUnknownDomainIP(boolean unknownDomainIP) {
        this.unknownDomainIP = unknownDomainIP;
    }

    public boolean isTryDefaultPort() {
        return tryDefaultPort;
    }

    public void setTryDefaultPort(boolean tryDefaultPort) {
        this.tryDefaultPort = tryDefaultPort;
    }

    public boolean isRememberLoginFirstPriority() {
        return rememberLoginFirstPriority;
    }

    public void setRememberLoginFirstPriority(boolean rememberLoginFirstPriority) {
        this.rememberLoginFirstPriority = rememberLoginFirstPriority;
    }

    public boolean isEnableAutoUpload() {
        return enableAutoUpload;
    }

    public void setEnableAutoUpload(boolean enableAutoUpload) {
        this.enableAutoUpload = enableAutoUpload;
    }

    public boolean isNewServer() {
        return newServer;
    }

    public void setNewServer(boolean newServer) {
        this.newServer = newServer;
    }

    public boolean isCloudAccessPermission() {
        return cloudAccessPermission;
    }

    public void setCloudAccessPermission(boolean cloudAccessPermission) {
        this.cloudAccessPermission = cloudAccessPermission;
    }

    public HashMap<String, String> getLocalIP() {
        // Returns the live map, so edits through it change this server, while setLocalIP copies
        // its input in.
        return localIP;
    }

    public void setLocalIP(HashMap<String, String> localIP) {
        // Copies the caller's map, so later changes to that map do not reach this server.
        this.localIP = localIP != null ? new HashMap<>(localIP) : new HashMap<>();
    }

    public ArrayList<String> getDdnsList() {
        // Returns the live list; only setAllDdnsToList copies.
        return ddnsList;
    }

    public void setAllDdnsToList(ArrayList<String> ddnsList) {
        this.ddnsList = ddnsList != null ? new ArrayList<>(ddnsList) : new ArrayList<>();
    }

    public ArrayList<String> getMacList() {
        return macList;
    }

    public void setMacList(ArrayList<String> macList) {
        this.macList = macList != null ? new ArrayList<>(macList) : new ArrayList<>();
    }

    public HashMap<String, String> getAlreadytryList() {
        // Returns the live map keyed by "address:port", the same instance addAlreadyTryAddress and
        // isAlreadyTry use.
        return alreadytryList;
    }

    public void setAlreadytryList(HashMap<String, String> alreadytryList) {
        this.alreadytryList = alreadytryList != null ? new HashMap<>(alreadytryList) : new HashMap<>();
    }

    public ArrayList<String> getConnectList() {
        // Returns the live list that addAlreadyTryAddress appends to.
        return connectList;
    }

    public void setConnectList(ArrayList<String> connectList) {
        // Copies the caller's list, so the server never shares it.
        this.connectList = connectList != null ? new ArrayList<>(connectList) : new ArrayList<>();
    }
    /** Builds a server from the few fields known before it is saved. */
    public static class Builder {
        /**
         * Values go through the server's own setters, so nulls become "" as usual.
         */
        private final QCL_Server server = new QCL_Server();

        public Builder setName(String name) {
            server.setName(name);
            return this;
        }

        public Builder setHost(String host) {
            server.setHost(host);
            return this;
        }

        public Builder setUsername(String username) {
            server.setUsername(username);
            return this;
        }

        public Builder setPassword(String password) {
            server.setPassword(password);
            return this;
        }

        public Builder setSSL(String ssl) {
            // Takes the text flag, where "1" turns SSL on and anything else leaves it off.
            server.setSSL(ssl);
            return this;
        }

        public QCL_Server build() {
            // Each build returns a fresh copy, so later builder calls do not change a server
            // already built, and building twice gives two independent servers.
            return new QCL_Server(server);
        }
    }
}
