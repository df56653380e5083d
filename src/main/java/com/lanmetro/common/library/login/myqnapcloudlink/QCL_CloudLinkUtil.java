package com.lanmetro.common.library.login.myqnapcloudlink;

/**
 * How a login through the cloud link is shown to the user instead of its placeholder or loopback
 * address: the link version and the way it connected (direct, through a relay, or unknown).
 */
public class QCL_CloudLinkUtil {
    public static final int CONNECT_TYPE_UNKNOWN = 0;
    public static final int CONNECT_TYPE_P2P = 1;
    public static final int CONNECT_TYPE_RELAY = 2;

    public static String getConnectTypeDisplayString(int version, int connectType) {
        String type;
        switch (connectType) {
            case CONNECT_TYPE_P2P:
                type = "P2P";
                break;
            case CONNECT_TYPE_RELAY:
                type = "Relay";
                break;
            default:
                type = "";
                break;
        }
        String name = "CloudLink" + (version > 0 ? " v" + version : "");
        return type.isEmpty() ? name : name + " (" + type + ")";
    }
}
