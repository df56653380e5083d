/*
 * Keeps NFC launch URLs from interrupting the ApConnect, BtConnect and NasInit wizards, using one
 * process-wide NfcDeferral as shared state. register must run before any wizard activity is
 * created, or the busy count misses it. Callers check isBusy and pass a URL to defer. Creating or
 * destroying a wizard activity moves the count up or down, and the final destroy starts
 * NfcConnectActivity with the stored URL.
 */
package com.zendavel.qmanagerhd.nfc

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zendavel.qmanagerhd.apconnect.ui.ApConnectActivity
import com.zendavel.qmanagerhd.bluetooth.ui.BtConnectActivity
import com.zendavel.qmanagerhd.qts.NasInit.NasInitActivity
import com.lanmetro.base.ui.activity.passcode.QBU_ForegroundCallbacks
import com.lanmetro.debugtools.DebugLog

// Defers NFC tag dispatches that arrive while a NAS setup wizard is in progress, and
// replays them once the last wizard activity is destroyed. Wizard activities are tracked by
// class; a teardown caused by a configuration change never triggers the replay.
object NfcBusyTracker : Application.ActivityLifecycleCallbacks {

    private const val TAG = "NfcBusyTracker"

    private val WIZARD_ACTIVITIES: Set<Class<out Activity>> = setOf(
        ApConnectActivity::class.java,
        BtConnectActivity::class.java,
        NasInitActivity::class.java
    )

    private val deferral = NfcDeferral()

    fun isBusy(): Boolean = deferral.isBusy

    fun register(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun defer(url: String) {
        DebugLog.log("NfcBusyTracker: wizard in progress, defer NFC")
        deferral.defer(url)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity.javaClass in WIZARD_ACTIVITIES) {
            // Each wizard instance adds one, so two stacked wizards (count 2) stay busy until both
            // are destroyed.
            deferral.onBusyStarted()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activity.javaClass !in WIZARD_ACTIVITIES) return
        // A rotation still decrements here, and the recreated instance's onActivityCreated
        // increments again, so the count stays balanced.
        val isConfigChange = activity.isChangingConfigurations
        // Returns null while other wizards remain or nothing is pending. NfcDeferral clears the
        // URL when it returns it, so the background branch below discards it for good.
        val replayUrl = deferral.onBusyEnded(isConfigChange) ?: return
        if (!isAppInForeground()) {
            DebugLog.log("NfcBusyTracker: wizards finished in background, drop deferred NFC")
            return
        }
        DebugLog.log("NfcBusyTracker: wizards finished, replay deferred NFC")
        val replayIntent = NfcConnectActivity.createReplayIntent(activity.applicationContext, replayUrl)
        activity.applicationContext.startActivity(replayIntent)
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    // Treats uninitialised foreground callbacks as "in background".
    private fun isAppInForeground(): Boolean = try {
        // Any other exception type escapes this catch.
        QBU_ForegroundCallbacks.get().isForeground
    } catch (e: IllegalStateException) {
        DebugLog.log("NfcBusyTracker: foreground callbacks not initialised, ${e.javaClass.simpleName}")
        false
    }
}
