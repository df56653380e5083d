package com.zendavel.qmanagerhd.util;

import android.content.Context;
import android.util.Pair;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.common.Constants;
import com.zendavel.qmanagerhd.common_type.EnumUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the device screens: the NAS of the current login, its firmware, version and
 * number checks, and how speeds and times are shown.
 */
public class Utils {

    /**
     * Platform checks on a server.
     */
    public static class PlatFormModel {
        /**
         * True for a cloud-hosted QTS (no hardware of its own, so it cannot be turned on by a
         * schedule); false for a null server.
         */
        public static boolean isQtsCloud(QCL_Server server) {
            return server != null && QCL_QNAPCommonResource.isQtsCloud(server.getDisplayModelName());
        }
    }

    /**
     * The NAS of the current login (the session the login screen hands to the main screen), or
     * null before a login.
     */
    public static QCL_Server getServer(Context context) {
        QCL_Session session = BaseMainFrameWithSlideMenu.mSession;
        return session != null ? session.getServer() : null;
    }

    /**
     * The firmware version of the NAS of the current login, or "" when there is none.
     */
    public static String getFwVersion(Context context) {
        QCL_Server server = getServer(context);
        if (server == null || server.getFWversion() == null) {
            return "";
        }
        return server.getFWversion();
    }

    /**
     * The scheme without "://": "https" for a session scheme of "https://", else "http".
     */
    public static String getHttpPrefixNoSlash(String ssl) {
        if (ssl != null && ssl.toLowerCase(Locale.ROOT).startsWith("https")) {
            return "https";
        }
        return "http";
    }

    /**
     * Compares dotted version strings part by part as numbers ("3.10.0" is above "3.9"); missing
     * parts count as 0 and the digits leading a part are its number ("2a" is 2). Negative, zero or
     * positive as v1 is below, equal to or above v2; a null version is below any other.
     */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        String[] parts1 = v1.trim().split("\\.");
        String[] parts2 = v2.trim().split("\\.");
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            long n1 = i < parts1.length ? leadingNumber(parts1[i]) : 0;
            long n2 = i < parts2.length ? leadingNumber(parts2[i]) : 0;
            if (n1 != n2) {
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long leadingNumber(String part) {
        int end = 0;
        while (end < part.length() && Character.isDigit(part.charAt(end))) {
            end++;
        }
        return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
    }

    /**
     * True when the text is a whole or decimal number, with an optional minus sign ("45",
     * "-3.5"); false for null, "" or text such as "--".
     */
    public static boolean isNumeric(String text) {
        return text != null && text.matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * Whether a slide-menu entry is the selected one: its menu type equals the selected type, or
     * the type selected before it when lastSelected is true.
     */
    public static boolean checkMenuIsSelect(boolean lastSelected, int menuType) {
        int selected = lastSelected ? Constants.LAST_SELECTMENU_TYPE : Constants.SELECTMENU_TYPE;
        return menuType == selected;
    }

    /**
     * A port's link speed, given in Mbps, as an Ethernet class: "1000" gives "1GbE", "2500"
     * gives "2.5GbE", "100" gives "100Mbps". Text that is not a number is returned as it is.
     */
    public static String convertGbEUnitMulti(String maxSpeedMbps) {
        if (!isNumeric(maxSpeedMbps)) {
            return maxSpeedMbps;
        }
        double mbps = Double.parseDouble(maxSpeedMbps);
        if (mbps >= 1000) {
            return formatNumber(mbps / 1000) + "GbE";
        }
        return formatNumber(mbps) + "Mbps";
    }

    /**
     * A current link speed, given in Mbps, with its unit: "100" gives "100 Mbps", "10000" gives
     * "10 Gbps". Text that is not a number is returned as it is.
     */
    public static String convertNetworkSpeedUnitMulti(String speedMbps) {
        if (!isNumeric(speedMbps)) {
            return speedMbps;
        }
        double mbps = Double.parseDouble(speedMbps);
        if (mbps >= 1000) {
            return formatNumber(mbps / 1000) + " Gbps";
        }
        return formatNumber(mbps) + " Mbps";
    }

    private static String formatNumber(double value) {
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value).replaceAll("\\.0$", "");
    }

    /**
     * A time in milliseconds as the date-and-time picker label, "yyyy/MM/dd HH:mm" (the form the
     * power-schedule screen reads back from the label).
     */
    public static String transferTimeFormatUtilMinute(long timeMillis) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * A duration as hours and minutes (and seconds when the value comes in seconds), e.g. 125
     * minutes gives "2:05", or "02:05" with padZero. With showDays whole days stand first and
     * the hours stay below 24 ("1:02:05"); without it the hours run on ("26:05").
     * separators.first follows the days, separators.second follows the hours and the minutes;
     * around.first and around.second are put before and after the whole text.
     */
    public static String TimeConversion(Context context, long value, EnumUtil.TimeUnit unit, boolean showDays, boolean padZero,
                                        Pair<String, String> separators, Pair<String, String> around) {
        long totalSeconds = unit.toSeconds(value);
        long days = showDays ? totalSeconds / (24 * 60 * 60) : 0;
        long rest = totalSeconds - days * 24 * 60 * 60;
        long hours = rest / (60 * 60);
        long minutes = (rest / 60) % 60;
        long seconds = rest % 60;

        StringBuilder result = new StringBuilder();
        result.append(around != null && around.first != null ? around.first : "");
        if (showDays) {
            result.append(days).append(separators.first);
        }
        result.append(padZero ? String.format(Locale.US, "%02d", hours) : String.valueOf(hours));
        result.append(separators.second).append(String.format(Locale.US, "%02d", minutes));
        if (unit == EnumUtil.TimeUnit.SECOND) {
            result.append(separators.second).append(String.format(Locale.US, "%02d", seconds));
        }
        result.append(around != null && around.second != null ? around.second : "");
        return result.toString();
    }

    /**
     * Sets up the shared image loader that shows the NAS's app icons (see
     * CommonComponent.getImageLoaderInstance); with reinit a loader already set up is dropped and
     * set up again, so that images of an earlier NAS are not shown.
     */
    public static void initImageLoader(Context context, QCL_Server server, boolean reinit) {
        if (reinit && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        CommonComponent.getImageLoaderInstance(context);
    }
}
