package com.lanmetro.common.library.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.lanmetro.common.library.datastruct.QCL_DomainIPList;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.debugtools.DebugLog;
import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Values and checks shared by the device screens: the default system ports, device kinds told by
 * model name or host type, the device name a server is known by, the same-device check after a
 * login, and freeing view backgrounds.
 */
public class QCL_QNAPCommonResource {
    public static final String SYSTEM_PORT_SSL_OFF = "8080";
    public static final String SYSTEM_PORT_SSL_ON = "443";
    public static final int SYSTEM_PORT_SSL_OFF_INT = 8080;
    public static final int SYSTEM_PORT_SSL_ON_INT = 443;

    /** Host type bit of a wake-up (QuWakeUp) device. */
    public static final long HOST_TYPE_QUWAKEUP = 16L;

    /** The label a cloud DDNS name carries after the device name ("name.<cloud domain>"). */
    private static String sCloudDdnsDomain = "";

    public static int getDefaultPort(Context context, boolean ssl) {
        return ssl ? SYSTEM_PORT_SSL_ON_INT : SYSTEM_PORT_SSL_OFF_INT;
    }

    /** The hint of a port field: the default port of the chosen scheme. */
    public static String getHintPortText(Context context, boolean ssl) {
        String port = ssl ? SYSTEM_PORT_SSL_ON : SYSTEM_PORT_SSL_OFF;
        if (context == null) {
            return port;
        }
        return context.getString(R.string.lmcommon_hint_default_port, port);
    }

    /** Reads the cloud DDNS domain the device names are taken from. */
    public static void updateMyqnapcloudDefString(Context context) {
        if (context != null) {
            sCloudDdnsDomain = context.getString(R.string.lmcommon_cloud_ddns_domain);
        }
    }

    /**
     * The device name of a cloud DDNS host name: the first label of "name.<cloud domain>", or ""
     * when the name is not under the cloud domain.
     */
    public static String getDeviceNameFromMyqnapcloudDDNS(String ddns) {
        if (TextUtils.isEmpty(ddns)) {
            return "";
        }
        String host = ddns.trim().toLowerCase(Locale.ROOT);
        int dot = host.indexOf('.');
        if (dot <= 0) {
            return "";
        }
        String domain = host.substring(dot + 1);
        if (!TextUtils.isEmpty(sCloudDdnsDomain) && !domain.equals(sCloudDdnsDomain.toLowerCase(Locale.ROOT))) {
            return "";
        }
        return ddns.trim().substring(0, dot);
    }

    /** The cloud device name of a server: from its cloud DDNS name, else from its host. */
    public static String getDeviceNameFromServer(QCL_Server server) {
        if (server == null) {
            return "";
        }
        String name = getDeviceNameFromMyqnapcloudDDNS(server.getMyCloudNAS());
        if (name.isEmpty()) {
            name = getDeviceNameFromMyqnapcloudDDNS(server.getHost());
        }
        return name;
    }

    public static String getDeviceNameFromServer(QCL_Session session) {
        return session == null ? "" : getDeviceNameFromServer(session.getServer());
    }

    /** A cloud-hosted (virtual) system, told by its model name. */
    public static boolean isQtsCloud(String modelName) {
        return modelName != null && modelName.toLowerCase(Locale.ROOT).contains("cloud");
    }

    /** A system without hardware of its own (no fans, temperatures, disks to show). */
    public static boolean isNoPhysicalDevice(String modelName) {
        return isQtsCloud(modelName);
    }

    public static boolean isQboat(String modelName) {
        return modelName != null && modelName.toLowerCase(Locale.ROOT).startsWith("qboat");
    }

    public static boolean isQboat103(String modelName) {
        return isQboat(modelName) && modelName.contains("103");
    }

    public static boolean isQuWakeUpDevice(QCL_Server server) {
        return server != null && server.isThisHostType(HOST_TYPE_QUWAKEUP);
    }

    /**
     * Forgets what a server learned from the device it reached (addresses, ports, tokens, model,
     * firmware, cloud binding) so nothing of one device is used for another; the name, host and
     * account the user typed stay. Returns the same server.
     */
    public static QCL_Server cleanSever(QCL_Server server, Context context) {
        if (server == null) {
            return null;
        }
        server.cleanLoginRelatedList();
        server.clearAllConnectionAdressInfo();
        server.setSystemPort(SYSTEM_PORT_SSL_OFF);
        server.setSystemSSLPort(SYSTEM_PORT_SSL_ON);
        server.setQtoken("");
        server.resetOauthInfo();
        server.resetQIDInfo();
        server.setMAC0("");
        server.setMacList(new ArrayList<>());
        server.setCuid("");
        server.setModelName("");
        server.setDisplayModelName("");
        server.setInternalModelName("");
        server.setFWversoin("");
        server.setVlinkId("");
        server.setDeviceId("");
        server.setHostType(0L);
        server.setSameNasConfirmSuccess(false);
        return server;
    }

    /**
     * After a login: a message asking the user to confirm when the device reached does not report
     * any address the saved server already knew (so it may be another device), or "" when it
     * does, or when the server knew no address yet.
     */
    public static String checkIsSameNAS(Context context, QCL_Server server, QCL_DomainIPList list) {
        if (server == null || list == null) {
            return "";
        }
        Set<String> known = new HashSet<>();
        addAll(known, server.getLocalIP().values());
        addAll(known, server.getDdnsList());
        add(known, server.getMyCloudNAS());
        add(known, server.getInternetIP());
        add(known, server.getExternalIP());
        if (known.isEmpty()) {
            return "";
        }
        Set<String> reported = new HashSet<>();
        addAll(reported, list.getLanIPs());
        addAll(reported, list.getDdnsList());
        add(reported, list.getMyCloudNas());
        add(reported, list.getExtIP());
        if (reported.isEmpty()) {
            return "";
        }
        for (String address : reported) {
            if (known.contains(address)) {
                return "";
            }
        }
        DebugLog.log("checkIsSameNAS: none of " + reported + " is in " + known);
        return context != null ? context.getString(R.string.lmcommon_confirm_same_nas, server.getName()) : "different device";
    }

    public static String checkIsSameNAS(Context context, QCL_Session session, QCL_DomainIPList list) {
        return session == null ? "" : checkIsSameNAS(context, session.getServer(), list);
    }

    private static void add(Set<String> set, String value) {
        if (!TextUtils.isEmpty(value)) {
            set.add(value.trim().toLowerCase(Locale.ROOT));
        }
    }

    private static void addAll(Set<String> set, Iterable<String> values) {
        if (values != null) {
            for (String value : values) {
                add(set, value);
            }
        }
    }

    /** Drops a view's background so its drawable can be freed (screens call it when they are torn down). */
    public static void recycleBackground(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        view.setBackground(null);
        if (background != null) {
            // The drawable may share its bitmap with other views of the same resource, so it is
            // only let go, not recycled.
            background.setCallback(null);
        }
    }

    /** Frees the old background of the view, then gives it the resource as its new one. */
    public static void setAndRecycleBackground(View view, int resId) {
        if (view == null) {
            return;
        }
        recycleBackground(view);
        view.setBackgroundResource(resId);
    }
}
