package com.zendavel.qnapcloudlinkp2p;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendavel.tutkcontroller.VlinkController1_1;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The cloud link library's controller: which cloud site the app talks to (SetSide, read from the
 * app's cloud-site setting: "alpha" for the test site, anything else the production site) and the
 * library's own log, which is written to a file beside the app's logs while recording is on.
 */
public class CloudAPIController {

    static final String PREFERENCES_NAME = "com.zendavel.qnapcloudlinkp2p";
    static final String KEY_SITE = "cloud_site";
    static final String SITE_ALPHA = "alpha";
    static final String LOG_FOLDER = "log";
    static final String LOG_FILE = "cloudlink.log";

    private static final CloudAPIController sInstance = new CloudAPIController();

    private Writer mLogWriter = null;
    private File mLogFile = null;

    private CloudAPIController() {
    }

    public static CloudAPIController getInstance() {
        return sInstance;
    }

    /** Picks the cloud site from the app's setting; VlinkController1_1.useAlphaSite follows it. */
    public void SetSide(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        boolean alpha = SITE_ALPHA.equalsIgnoreCase(prefs.getString(KEY_SITE, ""));
        VlinkController1_1.setUseAlphaSite(alpha);
        log("site: " + (alpha ? SITE_ALPHA : "production"));
    }

    /** Starts appending the library's log lines to files/log/cloudlink.log; a second start does nothing. */
    public synchronized void startRecordLog(Context context) {
        if (mLogWriter != null || context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), LOG_FOLDER);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try {
            mLogFile = new File(dir, LOG_FILE);
            mLogWriter = new FileWriter(mLogFile, true);
        } catch (IOException e) {
            mLogWriter = null;
            return;
        }
        log("record log start");
    }

    public synchronized void stopRecordLog() {
        if (mLogWriter == null) {
            return;
        }
        log("record log stop");
        try {
            mLogWriter.close();
        } catch (IOException ignored) {
        }
        mLogWriter = null;
    }

    public synchronized boolean isRecordingLog() {
        return mLogWriter != null;
    }

    /** Appends one time-stamped line while recording; nothing otherwise. */
    public synchronized void log(String message) {
        if (mLogWriter == null) {
            return;
        }
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            mLogWriter.write(time + " " + message + "\n");
            mLogWriter.flush();
        } catch (IOException e) {
            stopRecordingAfterError();
        }
    }

    private void stopRecordingAfterError() {
        try {
            mLogWriter.close();
        } catch (IOException ignored) {
        }
        mLogWriter = null;
    }
}
