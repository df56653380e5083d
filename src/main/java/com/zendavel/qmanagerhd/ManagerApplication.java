/*
 * Process-wide setup that runs once at app start. It stores the application context for static
 * access, applies the saved night-mode theme and log settings, configures session and device-icon
 * helpers, and does a one-time push-pairing cleanup for the China edition. Push registration and
 * the log-recording listener are set up only when the privacy-acceptance callback reports true.
 * The static showSplash flag is shared between setShowSplash callers and the foreground listener:
 * while it is set, the next return to foreground clears it instead of prompting for the passcode.
 * Each step has its own try/catch, so one failing initialiser only logs and the rest still run.
 */
package com.zendavel.qmanagerhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.system.Os;
import android.system.OsConstants;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;
import androidx.preference.PreferenceManager;

import com.zendavel.deviceicon.QnapDeviceIcon;
import com.zendavel.qmanager.push.PushProviderFactory;
import com.zendavel.qmanagerhd.nfc.NfcBusyTracker;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;
import com.zendavel.qmanagerhd.qts.passcode.PasscodeVerifyActivity;
import com.zendavel.qmanagerhd.settings.ThemePreference;
import com.zendavel.qnapcloudlinkp2p.CloudAPIController;
import com.lanmetro.base.ui.activity.passcode.QBU_ForegroundCallbacks;
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeUtil;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.startupwizard.QCL_NewPrivacyUtil;
import com.lanmetro.common.library.startupwizard.QCL_RegionUtil;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.LogReporter;

import java.security.Security;
import java.util.ArrayList;

import org.conscrypt.Conscrypt;

public class ManagerApplication extends MultiDexApplication {
    private final String DEBUG_TAG = "[ManagerApplication]--";
    /**
     * Read by the foreground listener: true suppresses exactly one passcode prompt and HA
     * delegation update, then resets to false. Going to background also resets it.
     */
    private static boolean showSplash = false;
    /**
     * Assigned at the start of onCreate and null before then, so getGlobalApplicationContext
     * returns null if it is called before Application.onCreate.
     */
    private static Context applicationContext = null;

    public static boolean isShowSplash() {
        return showSplash;
    }

    public static void setShowSplash(boolean isShowSplash) {
        showSplash = isShowSplash;
    }

    public static Context getGlobalApplicationContext() {
        return applicationContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because the privacy and log listeners registered below read this static
        // field rather than capturing this.
        applicationContext = getApplicationContext();
        // The log mode is applied here and again in the state listener below whenever log
        // reporting is switched back on.
        ManagerHelper.applyLogGenerateModeByEdition(applicationContext);
        LogReporter.isLogReporterEnabled(applicationContext);
        try {
            // If the theme cannot be read, this only logs, and the framework's default night mode
            // stays in effect.
            AppCompatDelegate.setDefaultNightMode(ThemePreference.read(this));
        } catch (Exception e) {
            DebugLog.log(e);
        }
        try {
            QBW_SessionManager.setSupportQuickChangeIp(true);
            QBW_SessionManager.setSupportQNELogin(true);
            QnapDeviceIcon.initContext(this);
            QnapDeviceIcon.setChina(QCL_RegionUtil.isInChina(this));
        } catch (Exception e) {
            DebugLog.log(DEBUG_TAG + e);
        }
        try {
            DebugLog.log(DEBUG_TAG + "App version = " + ManagerHelper.getEditionDisplayVersionName(this) + ", edition = " + "global");
        } catch (Exception e) {
            DebugLog.log(DEBUG_TAG + e);
        }
        try {
            // Returns at once unless this is the China distribution edition and the cleared flag
            // is unset. The server part runs on its own thread while onCreate carries on.
            migrateFcmPairOnce();
        } catch (Exception e) {
            DebugLog.log(DEBUG_TAG + e);
        }

        // Nothing is set up when the callback gets false, so in that case neither push nor the log
        // state listener exists.
        QCL_NewPrivacyUtil.setUserAcceptListener(applicationContext, (result) -> {
            if (result) {
                try {
                    // Push is initialised only after the user has accepted the privacy terms.
                    PushProviderFactory.create(applicationContext).init(applicationContext);
                } catch (Exception e) {
                    DebugLog.log(DEBUG_TAG + e);
                }
                // Keeps CloudAPIController log recording in step with the log-reporter setting:
                // enabling reapplies the log mode and starts recording, and disabling stops it.
                LogReporter.setStateChangeListener(new LogReporter.StateChangeListener() {
                    @Override
                    public void onSettingChange(boolean isEnabled) {
                        if (isEnabled) {
                            ManagerHelper.applyLogGenerateModeByEdition(applicationContext);
                            CloudAPIController.getInstance().startRecordLog(applicationContext);
                        } else {
                            CloudAPIController.getInstance().stopRecordLog();
                        }
                    }

                    @Override
                    public void onAfterCleanLog() {
                        // After the logs are cleaned, recording restarts only if reporting is
                        // still enabled.
                        if (LogReporter.getLogReorterEnabled(applicationContext)) {
                            CloudAPIController.getInstance().startRecordLog(applicationContext);
                        }
                    }
                });
            }
        });
        try {
            CommonComponent.getImageLoaderInstance(ManagerApplication.this);
        } catch (Exception e) {
            DebugLog.log("[ManagerApplication]--" + e);
        }

        NfcBusyTracker.INSTANCE.register(this);

        try {
            QBU_ForegroundCallbacks.init(this);
            QBU_ForegroundCallbacks.get().addListener(new QBU_ForegroundCallbacks.Listener() {

                @Override
                public void onBecameForeground(Activity activity) {
                    // Example: setShowSplash(true) followed by a return to foreground clears the
                    // flag, with no passcode screen and no HA update. The following return to
                    // foreground prompts again.
                    if (showSplash) {
                        showSplash = false;
                    } else {
                        // The passcode screen is launched only when getPasscodeEnabled returns
                        // exactly 1. SINGLE_TOP avoids a second copy when that screen is already
                        // on top.
                        if (QBW_PasscodeUtil.getPasscodeEnabled(ManagerApplication.this) == 1) {
                            Intent i = new Intent(activity, PasscodeVerifyActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            i.putExtra("input_mode", 2);
                            activity.startActivity(i);
                        }
                        HaStatusManager.getInstance().updateDelegation(true);
                    }
                }

                @Override
                public void onBecameBackground() {
                    // Clearing here means a flag set before going to background cannot skip the
                    // prompt on the next return.
                    showSplash = false;
                    HaStatusManager.getInstance().updateDelegation(false);
                }

                @Override
                public void onForegroundActivitySwitch(Activity from) {

                }
            });
            try {
                // The kernel page size, together with the SDK level, decides whether Conscrypt is
                // installed.
                long pageSize = Os.sysconf(OsConstants._SC_PAGESIZE);
                DebugLog.log("pageSize = " + (pageSize));
                // Example: Android 10 with 4096-byte pages inserts Conscrypt at position 1, ahead
                // of the system providers, so it is preferred. Android 11 or later, or 16384-byte
                // pages, take the skip branch.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q && pageSize <= 4096) {
                    // Android 10 or lower with 4kb page size
                    Security.insertProviderAt(Conscrypt.newProvider(), 1);
                    DebugLog.log("Conscrypt provider loaded (v2.5.3)");
                } else {
                    DebugLog.log("Skip Conscrypt: system provider already TLS 1.3 / or 16KB page-size");
                }
            } catch (Exception e) {
                DebugLog.log("[ManagerApplication]--" + e);
            }
        } catch (Exception e) {
            DebugLog.log("[ManagerApplication]--" + e);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * One-shot routine for the China distribution edition: drops a stored FCM registration
     * token and clears the pair ids of all saved servers.
     * <p>
     * The done-flag is only set when every server update succeeded; otherwise the next launch
     * retries. The server work runs on a background thread.
     */
    private void migrateFcmPairOnce() {
        // Editions other than China distribution never touch preferences or servers.
        if (!ManagerHelper.isChinaDistributionEdition(this)) {
            return;
        }
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Once this flag is written, the routine does nothing on every later launch.
        if (sp.getBoolean("china_fcm_pair_cleared", false)) {
            return;
        }

        // Step 1: remove a locally persisted FCM registration token.
        final String oldFcmToken = sp.getString("fcm_registration_id", "");
        // The token key is removed only when the stored value passes isFcmTokenFormat. An empty
        // value, or a short one with no colon, is left in place.
        if (isFcmTokenFormat(oldFcmToken)) {
            sp.edit().remove("fcm_registration_id").apply();
        }

        // Step 2: clear the pair info of the stored servers on a background thread.
        new Thread(() -> {
            // allSucceeded stays true when the list is null or empty, or when every server already
            // had no pair id, so the done-flag is written in those cases too.
            boolean allSucceeded = true;
            int cleared = 0;
            try {
                final QBW_ServerController controller = new QBW_ServerController(this);
                final ArrayList<QCL_Server> servers = controller.getServerList();
                if (servers != null) {
                    for (QCL_Server server : servers) {
                        try {
                            // Servers with no pair id are skipped and count as neither cleared nor
                            // failed.
                            if (TextUtils.isEmpty(server.getPairID())) {
                                continue;
                            }
                            // The pair id and both status fields are reset in memory, then saved
                            // through updateServerPairInfo keyed by the server's unique id.
                            server.setPairID("");
                            server.setPairStatus(0);
                            server.setUnpairStatus(0);
                            if (controller.updateServerPairInfo(server.getUniqueID(), server)) {
                                cleared++;
                            } else {
                                // A failed update leaves the flag unset so the next launch retries.
                                allSucceeded = false;
                                DebugLog.log(DEBUG_TAG + "migrateFcmPairOnce updateServerPairInfo returned false for server "
                                        + server.getUniqueID() + ", will retry next launch");
                            }
                        } catch (Exception e) {
                            allSucceeded = false;
                            DebugLog.log(DEBUG_TAG + "migrateFcmPairOnce failed for server "
                                    + server.getUniqueID() + ", will retry next launch: " + e);
                        }
                    }
                }
                if (allSucceeded) {
                    // Written with apply() from this worker thread, which SharedPreferences allows
                    // from any thread.
                    sp.edit().putBoolean("china_fcm_pair_cleared", true).apply();
                }
                DebugLog.log(DEBUG_TAG + "migrateFcmPairOnce done, cleared pair count = " + cleared + ", allSucceeded = " + allSucceeded);
            } catch (Exception e) {
                DebugLog.log(DEBUG_TAG + e);
            }
        }, "migrateFcmPairOnce").start();
    }

    /**
     * Heuristic check whether a stored value looks like an FCM registration token:
     * it contains a colon or is longer than 50 characters.
     */
    private static boolean isFcmTokenFormat(String token) {
        // Example: "abc:def" gives true because of the colon, and any 51-character string gives
        // true. A 50-character string with no colon gives false, and so do null and empty values.
        return !TextUtils.isEmpty(token) && (token.contains(":") || token.length() > 50);
    }
}
