package com.lanmetro.common.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerInfo;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/** Small helpers of the login and server-list code. */
public class QCL_HelperUtil {
    private static final int TIMEOUT_MS = 15000;

    /** The package the app runs as (its variant is told by it). */
    public static String getVlinkAppPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }

    public static String getApplicationName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        return label != null ? label.toString() : context.getPackageName();
    }

    /** A new unique id for a saved server. */
    public static String generateServerUUID() {
        return UUID.randomUUID().toString();
    }

    /** The date in the given pattern, or in the device's medium date and short time when the pattern is null. */
    public static String translateDateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        DateFormat format = TextUtils.isEmpty(pattern)
                ? DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault())
                : new SimpleDateFormat(pattern, Locale.getDefault());
        return format.format(date);
    }

    /** The system info request is needed while any of these device facts is still unknown. */
    public static boolean needCallSysinfoReq(String cuid, String modelName, String firmwareVersion, String displayModelName) {
        return TextUtils.isEmpty(cuid) || TextUtils.isEmpty(modelName)
                || TextUtils.isEmpty(firmwareVersion) || TextUtils.isEmpty(displayModelName);
    }

    /**
     * Downloads the URL into the file (replacing it; a failed download leaves no partial file).
     * With overwrite false an existing file is kept. Returns whether the file now holds the download.
     */
    public static boolean getFileFromServer(Context context, File file, String url, boolean overwrite) {
        if (file == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (file.exists() && !overwrite) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        File part = new File(file.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                DebugLog.log("getFileFromServer: HTTP " + connection.getResponseCode());
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (Exception e) {
            DebugLog.log(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (part.exists()) {
                part.delete();
            }
        }
    }

    /** A server for a device found on the network: its address, name, ports, SSL and device facts. */
    public static QCL_Server convertServerInfo(QtsUdpRemoteNAS remote) {
        if (remote == null || TextUtils.isEmpty(remote.getIpAddress())) {
            return null;
        }
        QCL_Server server = new QCL_Server();
        server.setUniqueID(generateServerUUID());
        server.setName(TextUtils.isEmpty(remote.getServerName()) ? remote.getIpAddress() : remote.getServerName());
        server.setHost(remote.getIpAddress());
        boolean ssl = remote.isForceSSL();
        server.setSSL(ssl ? "1" : "0");
        server.setSystemPort(TextUtils.isEmpty(remote.getSystemPort()) ? QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF : remote.getSystemPort());
        server.setSystemSSLPort(TextUtils.isEmpty(remote.getSecureSystemPort()) ? QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON : remote.getSecureSystemPort());
        server.setPort(ssl ? server.getSystemSSLPort() : server.getSystemPort());
        server.setCuid(remote.getNasCuid());
        server.setModelName(remote.getModelName());
        server.setInternalModelName(remote.getInternalModelName());
        server.setDisplayModelName(remote.getDisplayModelName());
        server.setFWversoin(remote.getFirmwareVersion());
        if (!TextUtils.isEmpty(remote.getMacAddress())) {
            server.setMAC0(remote.getMacAddress());
        }
        return server;
    }

    /** The server of the TV box the app runs on (reached on the box itself), or null when there is none. */
    public static QCL_Server convertTASInfoToServer(QCL_BoxServerInfo info) {
        if (info == null) {
            return null;
        }
        QCL_Server server = new QCL_Server();
        server.setName(android.os.Build.MODEL);
        server.setHost(QCL_BoxServerUtil.TAS_HOST);
        server.setUsername(info.getUsername());
        server.setPassword(info.getPassword());
        server.setSSL("0");
        server.setSystemPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF);
        server.setSystemSSLPort(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON);
        server.setTVRemoteServer(true);
        server.setTVRemoteByAuto(true);
        return server;
    }
}
