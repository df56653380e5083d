package com.lanmetro.common.library.datastruct;

import java.util.Locale;

/**
 * One address a login tries: host and port, the kind of address it is (connect IP type: LAN,
 * DDNS, cloud link, tunnel...), the cloud-link version and connect type it came with, whether it
 * is tried only once, whether the device is a QNE device, whether it supports the new login
 * (probe first) or is logged in directly, and the HA role, host name and CUID the device reported
 * at it.
 */
public class QCL_IPInfoItem {
    /** The loopback address a tunnel (TUTK) connection is reached at. */
    public static final String TUTK_TUNNEL_ADDRESS = "127.0.0.1";
    /** How a tunnel connection names its address before it is opened. */
    public static final String TUTK_ADDRESS_PREFIX = "tutk";

    private String address = "";
    private String port = "";
    private int connectIPType = -1;
    private int myQNAPcloudLinkVersion = 0;
    private int myQNAPcloudLinkConnectType = 0;
    private boolean oneTry = false;
    private boolean qneLogin = false;
    private boolean supportNewLogin = false;
    private boolean loginDirect = false;
    private String haAsRole = "";
    private String hostName = "";
    private String cuid = "";

    public QCL_IPInfoItem() {
    }

    public QCL_IPInfoItem(String address, String port, int connectIPType, int myQNAPcloudLinkVersion,
                          int myQNAPcloudLinkConnectType, boolean oneTry, boolean qneLogin) {
        setAddress(address);
        setPort(port);
        this.connectIPType = connectIPType;
        this.myQNAPcloudLinkVersion = myQNAPcloudLinkVersion;
        this.myQNAPcloudLinkConnectType = myQNAPcloudLinkConnectType;
        this.oneTry = oneTry;
        this.qneLogin = qneLogin;
    }

    /** A tunnel address ("tutk..." ) is reached at the loopback address; any other stays as it is. */
    public static String convertTutkAddr(String address) {
        if (address != null && address.toLowerCase(Locale.ROOT).startsWith(TUTK_ADDRESS_PREFIX)) {
            return TUTK_TUNNEL_ADDRESS;
        }
        return address != null ? address : "";
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address != null ? address : "";
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port != null ? port : "";
    }

    public int getConnectIPType() {
        return connectIPType;
    }

    public void setConnectIPType(int connectIPType) {
        this.connectIPType = connectIPType;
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

    public boolean getOneTry() {
        return oneTry;
    }

    public void setOneTry(boolean oneTry) {
        this.oneTry = oneTry;
    }

    public boolean isQNELogin() {
        return qneLogin;
    }

    public void setQNELogin(boolean qneLogin) {
        this.qneLogin = qneLogin;
    }

    public boolean isSupportNewLogin() {
        return supportNewLogin;
    }

    /** The same as isSupportNewLogin (Kotlin callers write item.supportNewLogin). */
    public boolean getSupportNewLogin() {
        return supportNewLogin;
    }

    public void setSupportNewLogin(boolean supportNewLogin) {
        this.supportNewLogin = supportNewLogin;
    }

    public boolean isLoginDirect() {
        return loginDirect;
    }

    /** The same as isLoginDirect (Kotlin callers write item.loginDirect). */
    public boolean getLoginDirect() {
        return loginDirect;
    }

    public void setLoginDirect(boolean loginDirect) {
        this.loginDirect = loginDirect;
    }

    public String getHAasRole() {
        return haAsRole;
    }

    public void setHAasRole(String haAsRole) {
        this.haAsRole = haAsRole != null ? haAsRole : "";
    }

    /** The device's host name as its reply at this address gave it. */
    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName != null ? hostName : "";
    }

    /** The device's CUID as its reply at this address gave it. */
    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid != null ? cuid : "";
    }

    @Override
    public String toString() {
        return "QCL_IPInfoItem{" + address + ":" + port + ", type=" + connectIPType + "}";
    }
}
