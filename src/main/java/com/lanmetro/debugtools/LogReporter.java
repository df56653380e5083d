package com.lanmetro.debugtools;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Records the DebugLog lines into a log file while log reporting is enabled (a stored setting), so
 * that a user can send them. Lines are kept in memory and written in batches, or each at once when
 * setWriteToFileDirectly is on. A StateChangeListener hears when the setting changes and when the
 * log was cleaned.
 */
public class LogReporter {
    static final String KEY_LOG_REPORTER = "log_reporter_enabled";
    static final String LOG_DIR = "logreporter";
    static final String LOG_FILE = "debug_log.txt";
    private static final int BUFFER_LINES = 50;

    public interface StateChangeListener {
        void onSettingChange(boolean isEnabled);

        void onAfterCleanLog();
    }

    private static final LogReporter sInstance = new LogReporter();
    private static StateChangeListener sListener;

    private final List<String> mBuffer = new ArrayList<>();
    private volatile boolean mEnabled = false;
    private boolean mWriteDirectly = false;
    private File mLogFile;

    public static LogReporter sharedInstance() {
        return sInstance;
    }

    public static void setStateChangeListener(StateChangeListener listener) {
        sListener = listener;
    }

    /** Reads the stored setting and starts or stops recording to match it. */
    public static boolean isLogReporterEnabled(Context context) {
        if (context == null) {
            return sInstance.mEnabled;
        }
        boolean enabled = DebugLog.preferences(context).getBoolean(KEY_LOG_REPORTER, false);
        sInstance.open(context, enabled);
        return enabled;
    }

    public static boolean isLogReorterEnabled(Context context) {
        return isLogReporterEnabled(context);
    }

    public static boolean getLogReorterEnabled(Context context) {
        return isLogReporterEnabled(context);
    }

    /** Stores the setting, starts or stops recording, and tells the listener when it changed. */
    public static void setLogReorter(Context context, boolean enable) {
        if (context == null) {
            return;
        }
        boolean old = DebugLog.preferences(context).getBoolean(KEY_LOG_REPORTER, false);
        DebugLog.preferences(context).edit().putBoolean(KEY_LOG_REPORTER, enable).commit();
        sInstance.open(context, enable);
        StateChangeListener listener = sListener;
        if (old != enable && listener != null) {
            listener.onSettingChange(enable);
        }
    }

    /** The developer section is shown while debug mode or log reporting is on. */
    public static boolean isShowLogReportUI(Context context) {
        return DebugLog.getEnable() || isLogReporterEnabled(context);
    }

    /** Deletes the recorded log (and what was still waiting in memory), then tells the listener. */
    public static void cleanLoggerFile(Context context) {
        if (context != null) {
            synchronized (sInstance) {
                sInstance.mBuffer.clear();
                File file = logFile(context);
                if (file.exists() && !file.delete()) {
                    DebugLog.log("LogReporter: cannot delete " + file);
                }
            }
        }
        StateChangeListener listener = sListener;
        if (listener != null) {
            listener.onAfterCleanLog();
        }
    }

    public synchronized void setWriteToFileDirectly(Context context, boolean directly) {
        mWriteDirectly = directly;
        if (directly) {
            flush();
        }
    }

    /** The file the log is recorded in. */
    public static File logFile(Context context) {
        return new File(new File(context.getApplicationContext().getFilesDir(), LOG_DIR), LOG_FILE);
    }

    /** Called by DebugLog for every line. */
    static void append(String message) {
        if (!sInstance.mEnabled) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (sInstance) {
            sInstance.mBuffer.add(time + " " + message);
            if (sInstance.mWriteDirectly || sInstance.mBuffer.size() >= BUFFER_LINES) {
                sInstance.flush();
            }
        }
    }

    private synchronized void open(Context context, boolean enable) {
        if (!enable) {
            flush();
        }
        mLogFile = logFile(context);
        mEnabled = enable;
    }

    private synchronized void flush() {
        if (mBuffer.isEmpty() || mLogFile == null) {
            return;
        }
        File dir = mLogFile.getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return;
        }
        try (Writer writer = new FileWriter(mLogFile, true)) {
            for (String line : mBuffer) {
                writer.write(line);
                writer.write('\n');
            }
            mBuffer.clear();
        } catch (IOException e) {
            android.util.Log.w(DebugLog.TAG, "LogReporter cannot write " + mLogFile, e);
        }
    }
}
