package com.zendavel.tutkcontroller;

import android.content.Context;

import com.lanmetro.common.library.login.QCL_CloudInfo;
import com.zendavel.cloud.QnapCloud;
import com.zendavel.common.connectivity.TutkTunnelWrapper;
import com.zendavel.qnapcloudlinkp2p.CloudAPIController;

import cloudrelay.CloudRelayService;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The cloud link (vlink) client: finds a device registered to the cloud by its cloud name, fetches
 * how the cloud reaches it (tunnel id, public address, ports) and maps a local port onto it through
 * the peer-to-peer tunnel. With no cloud every lookup leaves the device id empty and the connection
 * info null, which callers take as "no cloud link".
 */
public class VlinkController1_1 {

    private static volatile boolean sUseAlphaSite = false;

    protected final Context mContext;
    private String mSearchDeviceId = "";
    private CloudDeviceConnectionInfo mCloudDeviceConnectionInfo = null;

    public VlinkController1_1(Context context) {
        mContext = context != null && context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /** True when the app talks to the cloud's test site (set by CloudAPIController.SetSide). */
    public static boolean useAlphaSite() {
        return sUseAlphaSite;
    }

    public static void setUseAlphaSite(boolean useAlphaSite) {
        sUseAlphaSite = useAlphaSite;
    }

    public String getSearchDeviceId() {
        return mSearchDeviceId;
    }

    public CloudDeviceConnectionInfo getCloudDeviceConnectionInfo() {
        return mCloudDeviceConnectionInfo;
    }

    /**
     * Looks up the device id of a cloud name or cloud host ("name.myqnapcloud.com" gives "name").
     * Returns the id, or "" when the cloud does not know it or cannot be reached.
     */
    public String lookupDeviceId(String cloudNameOrHost) {
        mSearchDeviceId = "";
        String name = cloudName(cloudNameOrHost);
        if (name.isEmpty()) {
            return mSearchDeviceId;
        }
        Map<String, String> args = siteArgs();
        args.put("device_name", name);
        CloudRelayService.Reply reply = CloudRelayService.call("device/lookup", args);
        CloudAPIController.getInstance().log("device/lookup " + name + ": " + reply.code);
        if (reply.isOk()) {
            mSearchDeviceId = reply.value("device_id");
        }
        return mSearchDeviceId;
    }

    /**
     * Fetches how the cloud reaches the device. Returns the info, or null (also kept) when there
     * is none.
     */
    public CloudDeviceConnectionInfo fetchCloudDeviceConnectionInfo(String deviceId) {
        mCloudDeviceConnectionInfo = null;
        if (deviceId == null || deviceId.isEmpty()) {
            return null;
        }
        Map<String, String> args = siteArgs();
        args.put("device_id", deviceId);
        CloudRelayService.Reply reply = CloudRelayService.call("device/connection", args);
        CloudAPIController.getInstance().log("device/connection " + deviceId + ": " + reply.code);
        if (reply.isOk()) {
            mCloudDeviceConnectionInfo = new CloudDeviceConnectionInfo(
                    reply.value("vlink_id"), reply.value("client_public_ip"),
                    port(reply.value("internal_port")), port(reply.value("internal_ssl_port")),
                    port(reply.value("external_port")), port(reply.value("external_ssl_port")));
        }
        return mCloudDeviceConnectionInfo;
    }

    /**
     * Maps a local port onto remotePort of the device through the tunnel. Returns the local port
     * on 127.0.0.1, or -1 with no connection info or no tunnel.
     */
    public int mapTunnelPort(int remotePort) {
        if (mCloudDeviceConnectionInfo == null || mCloudDeviceConnectionInfo.getVlinkId().isEmpty()) {
            return -1;
        }
        int localPort = TutkTunnelWrapper.acquireSingletonObject().add(mCloudDeviceConnectionInfo.getVlinkId(), remotePort);
        TutkTunnelWrapper.releaseSingletonObject();
        return localPort;
    }

    /**
     * Signs the QID's session of this app out of the cloud, with the access token given or else
     * the stored one; with forgetThisDevice the cloud also drops this phone from the QID's signed-in
     * devices. Returns true when the cloud confirmed it. The stored tokens are the caller's to clear.
     */
    public boolean signOutQid(QCL_CloudInfo cloudInfo, boolean forgetThisDevice) {
        if (cloudInfo == null || cloudInfo.getQid() == null || cloudInfo.getQid().isEmpty()) {
            return false;
        }
        String qid = cloudInfo.getQid();
        String token = cloudInfo.getAccessToken();
        if ((token == null || token.isEmpty()) && mContext != null) {
            token = QnapCloud.Companion.getCredentialModel(mContext).getCredential(qid).getAccessToken();
        }
        Map<String, String> args = siteArgs();
        args.put("qid", qid);
        args.put("access_token", token != null ? token : "");
        args.put("forget_device", String.valueOf(forgetThisDevice));
        CloudRelayService.Reply reply = CloudRelayService.call("qid/signout", args);
        CloudAPIController.getInstance().log("qid/signout: " + reply.code);
        return reply.isOk();
    }

    static String cloudName(String cloudNameOrHost) {
        if (cloudNameOrHost == null) {
            return "";
        }
        String name = cloudNameOrHost.trim().toLowerCase(Locale.ROOT);
        int scheme = name.indexOf("://");
        if (scheme >= 0) {
            name = name.substring(scheme + 3);
        }
        int end = name.indexOf('.');
        if (end < 0) {
            end = name.indexOf(':');
        }
        return end >= 0 ? name.substring(0, end) : name;
    }

    private static Map<String, String> siteArgs() {
        Map<String, String> args = new HashMap<>();
        args.put("site", sUseAlphaSite ? "alpha" : "production");
        return args;
    }

    private static int port(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
