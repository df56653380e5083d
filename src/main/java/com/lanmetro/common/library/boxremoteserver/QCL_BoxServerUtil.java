package com.lanmetro.common.library.boxremoteserver;

import android.os.Build;
import android.text.TextUtils;

import com.lanmetro.debugtools.DebugLog;

import java.net.InetAddress;
import java.util.Locale;

/**
 * The TV box (TAS) case: when the app runs on the box, the box's own system is a server reached
 * on the box itself. Also resolves host names for the download station, which wants an address.
 */
public class QCL_BoxServerUtil {
    /** Where the box's own system is reached from the app on the box. */
    public static final String TAS_HOST = "127.0.0.1";
    /** How a TV box's display model name begins. */
    public static final String TAS_DEVICE = "TAS";
    /** The name a TV box server has until the user names it. */
    public static final String TAS_DEFAULT_MODULENAME = "TAS";

    /** True when the app runs on a TV box (its model name says so). */
    public static boolean isTASDevice() {
        String model = Build.MODEL;
        return model != null && model.toUpperCase(Locale.ROOT).startsWith(TAS_DEVICE);
    }

    /** The account of the box's own server (empty until the user gives one), or null off a box. */
    public static QCL_BoxServerInfo getTASServer() {
        if (!isTASDevice()) {
            return null;
        }
        return new QCL_BoxServerInfo("", "");
    }

    /** True when the info names the box's own server account. */
    public static boolean isSameBoxServer(QCL_BoxServerInfo info) {
        QCL_BoxServerInfo tas = getTASServer();
        return tas != null && info != null
                && tas.getUsername().equals(info.getUsername())
                && tas.getPassword().equals(info.getPassword());
    }

    /** The address of a host name, or the name itself when it cannot be resolved. */
    public static String transferHostNameToIP(String host) {
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            DebugLog.log(e);
            return host;
        }
    }
}
