/*
 * Decides whether a network is connected from ConnectivityManager's active network, and finds the
 * phone's own address by walking its network interfaces. The cached availability and type start as
 * false and -1, so checkNetwork and getConnectiveType report those until updateNetworkInfo has run
 * once.
 */
package com.lanmetro.common.library.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lanmetro.debugtools.DebugLog;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the phone: whether a network is connected, of which kind (the
 * ConnectivityManager type, -1 for none), and the phone's own address. updateNetworkInfo keeps
 * the last state for checkNetwork and getConnectiveType.
 */
public class QCL_NetworkCheck {
    public static final int CONNECTIVE_TYPE_NONE = -1;

    /**
     * Both fields are volatile so that readers on other threads see each write. They are written
     * separately, though, so a reader may briefly pair a new availability with the old type.
     */
    private static volatile boolean sAvailable = false;
    private static volatile int sConnectiveType = CONNECTIVE_TYPE_NONE;

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * This is an alias that gives the same answer as isNetworkAvailable.
     */
    public static boolean networkIsAvailable(Context context) {
        return isNetworkAvailable(context);
    }

    /** Reads the current state and keeps it. */
    @SuppressWarnings("deprecation")
    public static void updateNetworkInfo(Context context) {
        // isNetworkAvailable returns false for a null context, so the context is only dereferenced
        // below when it is non-null.
        sAvailable = isNetworkAvailable(context);
        int type = CONNECTIVE_TYPE_NONE;
        if (sAvailable) {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network is read a second time. If it dropped since the check above, info
            // is null and the type stays -1 even though availability was stored as true.
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info != null) {
                type = info.getType();
            }
        }
        sConnectiveType = type;
    }

    /** The state last read by updateNetworkInfo. */
    public static boolean checkNetwork() {
        return sAvailable;
    }

    public static int getConnectiveType() {
        return sConnectiveType;
    }

    /** The phone's first address that is not loopback (IPv4 or IPv6 as asked), or "". */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // If the platform finds no interfaces, the enumeration can be null; Collections.list
            // then throws, and the result becomes "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    // The first matching address wins, so interface order decides the result.
                    // Link-local addresses are not filtered out.
                    if (useIPv4 && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                    if (!useIPv4 && address instanceof Inet6Address) {
                        String text = address.getHostAddress();
                        int zone = text.indexOf('%');
                        // The zone suffix is cut and hex digits are upper-cased, so
                        // "fe80::1%wlan0" becomes "FE80::1".
                        return zone < 0 ? text.toUpperCase() : text.substring(0, zone).toUpperCase();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
        return "";
    }
}
