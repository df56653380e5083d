package com.zendavel.deviceicon;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zendavel.deviceicon.imp.IDeviceIcon;

import cloudrelay.CloudRelayService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Device pictures by model name. The picture is worked out from the model name (number of drive
 * bays, tower or rack) unless the icon data fetched from the cloud (checkUpdate) names a key for
 * the model; the picture is an SVG drawn in the current style colour. Observers are told when new
 * icon data arrives, and are dropped when their lifecycle ends.
 */
public class QnapDeviceIcon {

    public static final int CHECK_UPDATE_NOW = 1;
    public static final int CHECK_UPDATE_IF_DUE = 2;

    static final String DEFAULT_ICON_KEY = "nas_0b_t1";
    static final long UPDATE_INTERVAL_MS = 24L * 60 * 60 * 1000;
    private static final String PREFERENCES_NAME = "com.zendavel.deviceicon";
    private static final String KEY_TABLE = "icon_table";
    private static final String KEY_VERSION = "icon_version";
    private static final String KEY_LAST_CHECK = "last_check";
    private static final String DEBUG_CONFIG_FILE = "deviceicon_debug_config.json";
    private static final String COLOR_LIGHT = "#2F2F2F";
    private static final String COLOR_DARK = "#EBEBEB";

    // "TS-h1290FX": letters, a dash, optional letters, then the model number
    private static final Pattern MODEL_NUMBER = Pattern.compile("^[A-Z]+-[A-Z]*(\\d+)");
    // A rack unit: "...U" after the model number, alone or before "-RP"
    private static final Pattern RACK = Pattern.compile("\\d[A-Z]*U(-|$)");

    private static Context sContext;
    private static boolean sChina = false;
    private static final Map<LifecycleOwner, IDeviceIcon.DataChangeCallback> sCallbacks = new WeakHashMap<>();
    private static final IDeviceIcon sIcon = new Icon();

    public static void initContext(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Icon data updates come from the China site when set. */
    public static void setChina(boolean china) {
        sChina = china;
    }

    public static IDeviceIcon getDeviceIcon() {
        return sIcon;
    }

    public static String getIconKey(String modelName) {
        return sIcon.getIconKey(modelName);
    }

    public static String getIconSvg(String modelName, String color) {
        return sIcon.getIconSvg(modelName, color);
    }

    /** The icon colour of the current style: light text on a dark theme, dark otherwise. */
    public static String getCurrentStyleColorString() {
        if (sContext != null) {
            int night = sContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (night == Configuration.UI_MODE_NIGHT_YES) {
                return COLOR_DARK;
            }
        }
        return COLOR_LIGHT;
    }

    /** The developer's icon configuration file, or null when there is none. */
    public static String getDebugConfig() {
        if (sContext == null) {
            return null;
        }
        File file = new File(sContext.getFilesDir(), DEBUG_CONFIG_FILE);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Registers the owner's callback, replacing one it registered before; it is removed when the
     * owner is destroyed.
     */
    public static void observeDataChange(LifecycleOwner owner, IDeviceIcon.DataChangeCallback callback) {
        if (owner == null || callback == null) {
            return;
        }
        synchronized (sCallbacks) {
            boolean known = sCallbacks.containsKey(owner);
            sCallbacks.put(owner, callback);
            if (known) {
                return;
            }
        }
        Runnable observe = () -> owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                synchronized (sCallbacks) {
                    sCallbacks.remove(source);
                }
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observe.run();
        } else {
            new Handler(Looper.getMainLooper()).post(observe);
        }
    }

    /**
     * Asks the cloud for newer icon data on a background thread: CHECK_UPDATE_NOW always,
     * CHECK_UPDATE_IF_DUE once a day. New data is stored and the observers are told.
     */
    public static void checkUpdate(int mode) {
        final Context context = sContext;
        if (context == null) {
            return;
        }
        SharedPreferences prefs = preferences(context);
        long now = System.currentTimeMillis();
        if (mode == CHECK_UPDATE_IF_DUE && now - prefs.getLong(KEY_LAST_CHECK, 0) < UPDATE_INTERVAL_MS) {
            return;
        }
        prefs.edit().putLong(KEY_LAST_CHECK, now).apply();
        new Thread(() -> {
            if (fetchUpdate(context)) {
                notifyDataChanged();
            }
        }, "QnapDeviceIcon").start();
    }

    static boolean fetchUpdate(Context context) {
        SharedPreferences prefs = preferences(context);
        Map<String, String> args = new HashMap<>();
        args.put("region", sChina ? "cn" : "global");
        args.put("version", String.valueOf(prefs.getInt(KEY_VERSION, 0)));
        CloudRelayService.Reply reply = CloudRelayService.call("deviceicon/update", args);
        if (!reply.isOk()) {
            return false;
        }
        int version;
        try {
            version = Integer.parseInt(reply.value("version"));
        } catch (NumberFormatException e) {
            return false;
        }
        if (version <= prefs.getInt(KEY_VERSION, 0)) {
            return false;
        }
        prefs.edit().putInt(KEY_VERSION, version).putString(KEY_TABLE, reply.value("table")).apply();
        return true;
    }

    static void notifyDataChanged() {
        List<IDeviceIcon.DataChangeCallback> callbacks;
        synchronized (sCallbacks) {
            callbacks = new ArrayList<>(sCallbacks.values());
        }
        for (IDeviceIcon.DataChangeCallback callback : callbacks) {
            callback.onDeviceIconDataChanged();
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The icon key a fetched table names for the model: lines "MODEL_PREFIX=key", the longest
     * matching prefix wins. Null when the table has none.
     */
    private static String tableKey(String model) {
        if (sContext == null) {
            return null;
        }
        String table = preferences(sContext).getString(KEY_TABLE, "");
        String best = null;
        int bestLength = 0;
        for (String line : table.split("\n")) {
            int eq = line.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String prefix = line.substring(0, eq).trim().toUpperCase(Locale.ROOT);
            if (model.startsWith(prefix) && prefix.length() > bestLength) {
                best = line.substring(eq + 1).trim();
                bestLength = prefix.length();
            }
        }
        return best;
    }

    private static final class Icon implements IDeviceIcon {

        @Override
        public String getIconKey(String modelName) {
            if (modelName == null) {
                return DEFAULT_ICON_KEY;
            }
            String model = modelName.trim().toUpperCase(Locale.ROOT);
            if (model.isEmpty()) {
                return DEFAULT_ICON_KEY;
            }
            String fromTable = tableKey(model);
            if (fromTable != null && !fromTable.isEmpty()) {
                return fromTable;
            }
            Matcher m = MODEL_NUMBER.matcher(model);
            if (!m.find()) {
                return DEFAULT_ICON_KEY;
            }
            // The bays are the model number without its last two digits (series and
            // generation): "453" is 4 bays, "1290" 12; longer numbers keep two digits.
            String digits = m.group(1);
            if (digits.length() < 3) {
                return DEFAULT_ICON_KEY;
            }
            int bays = Integer.parseInt(digits.substring(0, Math.min(2, digits.length() - 2)));
            if (bays <= 0) {
                return DEFAULT_ICON_KEY;
            }
            int type = RACK.matcher(model).find() ? 2 : 1;
            return "nas_" + bays + "b_t" + type;
        }

        @Override
        public String getIconSvg(String modelName, String color) {
            String key = getIconKey(modelName);
            Matcher m = Pattern.compile("nas_(\\d+)b_t(\\d+)").matcher(key);
            int bays = 0;
            int type = 1;
            if (m.matches()) {
                bays = Integer.parseInt(m.group(1));
                type = Integer.parseInt(m.group(2));
            }
            String stroke = color != null && !color.isEmpty() ? color : COLOR_LIGHT;
            StringBuilder svg = new StringBuilder();
            if (type == 2) {
                // A rack unit: a wide box with the bays in rows of four
                int rows = Math.max(1, (bays + 3) / 4);
                int height = 8 + rows * 10;
                svg.append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"96\" height=\"").append(height)
                        .append("\" viewBox=\"0 0 96 ").append(height).append("\">");
                svg.append(box(96, height, stroke));
                for (int i = 0; i < bays; i++) {
                    svg.append(bay(4 + (i % 4) * 22, 4 + (i / 4) * 10, 20, 8, stroke));
                }
            } else {
                // A tower: the bays side by side in up to two rows
                int columns = Math.max(1, Math.min(bays, bays > 8 ? (bays + 1) / 2 : bays));
                int rows = bays > 8 ? 2 : 1;
                int width = Math.max(48, 8 + columns * 10);
                svg.append("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"").append(width)
                        .append("\" height=\"64\" viewBox=\"0 0 ").append(width).append(" 64\">");
                svg.append(box(width, 64, stroke));
                int bayHeight = rows == 2 ? 22 : 44;
                for (int i = 0; i < bays; i++) {
                    svg.append(bay(4 + (i % columns) * 10, 16 + (i / columns) * (bayHeight + 2), 8, bayHeight, stroke));
                }
            }
            svg.append("</svg>");
            return svg.toString();
        }

        private static String box(int width, int height, String color) {
            return "<rect x=\"1\" y=\"1\" width=\"" + (width - 2) + "\" height=\"" + (height - 2)
                    + "\" rx=\"4\" fill=\"none\" stroke=\"" + color + "\" stroke-width=\"2\"/>";
        }

        private static String bay(int x, int y, int width, int height, String color) {
            return "<rect class=\"bay\" x=\"" + x + "\" y=\"" + y + "\" width=\"" + width + "\" height=\"" + height
                    + "\" fill=\"" + color + "\"/>";
        }
    }
}
