/*
 * Starts the JPush SDK and keeps its registration id in PushTokenStore. init runs only after
 * privacy consent and in the app's main process. It initializes JPush once, retrying on a later
 * call if initialization threw, then fetches the id. On every call that passes both checks, init
 * also ensures the notification channels exist. fetchToken calls init first when needed, so either
 * entry point brings the SDK up.
 */
package com.zendavel.qmanager.push;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lanmetro.common.library.startupwizard.QCL_NewPrivacyUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.List;

/**
 * Push provider for China variants using JPush; initializes JPush and stores the registration ID locally.
 */
public class ChinaPushProvider implements PushProvider {
    private static final String TAG = "[QNAP][JPush Provider] -- ";
    /**
     * Set only after JPushInterface.init returns without throwing. It is volatile so fetchToken's
     * unsynchronized check sees a value written inside the synchronized init.
     */
    private volatile boolean mInitialized = false;

    @Override
    public synchronized void init(Context context) {
        if (!QCL_NewPrivacyUtil.isUserAccept(context)) {
            DebugLog.log(TAG + "privacy not accepted yet, skip JPush init");
            return;
        }
        if (!isMainProcess(context)) {
            DebugLog.log(TAG + "skip JPush init outside main process");
            return;
        }
        if (!mInitialized) {
            try {
                JPushInterface.setDebugMode(false);
                JPushInterface.init(context);
                // Set before fetchToken so its ensureInitialized check passes without calling init
                // again.
                mInitialized = true;
                DebugLog.log(TAG + "JPush init");
                fetchToken(context);
            } catch (Exception e) {
                DebugLog.log(e);
            }
        }
        try {
            VendorNotificationChannelInitializer.ensureNotificationChannels(context);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    @Override
    public void fetchToken(Context context) {
        if (!ensureInitialized(context)) {
            return;
        }
        try {
            String id = JPushInterface.getRegistrationID(context);
            DebugLog.log(TAG + "getRegistrationID available = " + !TextUtils.isEmpty(id));
            if (!TextUtils.isEmpty(id)) {
                PushTokenStore.saveToken(context, id);
            }
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Returns false when init declined or failed, for example before privacy consent, so
     * fetchToken exits without touching JPush.
     */
    private boolean ensureInitialized(Context context) {
        if (!mInitialized) {
            init(context);
        }
        return mInitialized;
    }

    private boolean isMainProcess(Context context) {
        String processName = null;
        // From API 28 the process name comes straight from Application; older versions search the
        // running processes for this pid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            processName = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                int myPid = android.os.Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == myPid) {
                        processName = process.processName;
                        break;
                    }
                }
            }
        }
        // An unresolved name counts as the main process, so init proceeds rather than never
        // starting JPush.
        if (TextUtils.isEmpty(processName)) {
            DebugLog.log(TAG + "unable to resolve process name, allow JPush init for compatibility");
            return true;
        }
        // The main process carries the application's declared process name, which by default is
        // the package name.
        return TextUtils.equals(context.getApplicationInfo().processName, processName);
    }
}
