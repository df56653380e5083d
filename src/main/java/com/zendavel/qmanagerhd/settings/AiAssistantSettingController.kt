package com.zendavel.qmanagerhd.settings

import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.aichat.dialog.QBU_AiToggleBlockDialog
import com.lanmetro.base.uiv2.aichat.dialog.showAiBlockDialog
import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability
import com.lanmetro.base.wrapper2.aichat.QBW_AiModelStateMonitor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

/**
 * Manages AI Assistant feature state for the settings screen.
 *
 * Responsibilities:
 * - Check device/OS/locale availability via [QBW_AiChatAvailability]
 * - Monitor download progress via [QBW_AiModelStateMonitor] and update inline status
 * - Handle toggle clicks: show blocking dialog or toggle preference
 * - Persist enable/disable state via [SharedPreferences] ("ai_chat_enabled")
 * - Delegate Switch visual update and InlineStatus UI to callbacks
 */
class AiAssistantSettingController(
    appContext: Context,
    private val prefs: SharedPreferences,
    switchStateCallback: OnSwitchStateChanged,
    private val onInlineStatusChanged: OnInlineStatusChanged
) {

    companion object {
        private const val TOGGLE_ANIMATION_DURATION_MS = 250L

        private const val BRAND_NAME = "Qmanager"
        private const val FAQ_URL = "https://faq.vendor.example/go/how-to/faq/con_show.php?cid=3636"
    }

    /** Notify the Fragment to update its Switch visual state. */
    interface OnSwitchStateChanged {
        fun onChange(isChecked: Boolean)
    }

    /** Notify the Fragment to render the given InlineStatus. */
    interface OnInlineStatusChanged {
        fun onChange(status: QBW_AiModelStateMonitor.InlineStatus)
    }

    /**
     * Only the application context is kept, so the monitor and the toasts never hold on to the
     * Activity. Nothing here references the fragment past a call.
     */
    private val appContext = appContext.applicationContext
    private val monitor = QBW_AiModelStateMonitor(this.appContext)

    /** The state last shown on the Switch (off until the first update); a tap animates to its opposite. */
    private var switchShownOn = false
    private val onSwitchStateChanged = object : OnSwitchStateChanged {
        override fun onChange(isChecked: Boolean) {
            switchShownOn = isChecked
            switchStateCallback.onChange(isChecked)
        }
    }
    private var collectJob: Job? = null
    private var statusCollectJob: Job? = null

    // ── Public API called from the Fragment lifecycle ───────────────────────────

    /**
     * Called when the settings screen resumes.
     * Checks device availability and triggers monitoring if a download is in progress.
     */
    fun onResume(fragment: Fragment) {
        // Work started here runs in the view lifecycle scope, so it is cancelled when the
        // Fragment's view is destroyed.
        val scope = fragment.viewLifecycleOwner.lifecycleScope
        scope.launch {
            val availability = QBW_AiChatAvailability.check()
            val isLocaleSupported = QBW_AiChatAvailability.isDeviceLocaleSupported()
            // The default is true: a user who never touched the Switch counts as enabled. Only an
            // explicit false keeps it off.
            val storedEnabled = prefs.getBoolean(
                "ai_chat_enabled",
                true
            )

            // Switch ON only when the user has NOT explicitly disabled the feature,
            // the device is available, AND the locale is supported.
            val shouldBeOn = storedEnabled
                && availability == QBW_AiChatAvailability.Status.AVAILABLE
                && isLocaleSupported
            // Only the visual state changes here. The stored preference is left untouched, so an
            // unsupported device or locale does not overwrite the user's choice.
            onSwitchStateChanged.onChange(shouldBeOn)

            // Start the monitor and collectors while a download is in progress
            if (availability == QBW_AiChatAvailability.Status.DOWNLOADING && fragment.isResumed) {
                monitor.start(
                    scope,
                    status = availability
                )
                startCollecting(scope)
            }
        }
    }

    /** Called when the settings screen pauses. */
    fun onPause() {
        // Monitoring and collectors stop while paused. onResume restarts them only if the status
        // is still DOWNLOADING.
        monitor.stop()
        collectJob?.cancel()
        // Clearing the reference makes the next cancel in startCollecting a no-op.
        collectJob = null
        statusCollectJob?.cancel()
        statusCollectJob = null
    }

    // ── Monitor collection ──────────────────────────────────────────────────────

    private fun startCollecting(scope: CoroutineScope) {
        // Cancel any earlier collector before launching a new one. Both onResume and the download
        // dialog action call this, and stacked collectors would deliver each status twice.
        collectJob?.cancel()
        collectJob = scope.launch {
            monitor.inlineStatusFlow.collect { status ->
                onInlineStatusChanged.onChange(status)
            }
        }

        statusCollectJob?.cancel()
        statusCollectJob = scope.launch {
            // Skip the first emitted status — only react to later state changes
            monitor.statusFlow.drop(1).collect { status ->
                if (status == QBW_AiChatAvailability.Status.AVAILABLE && QBW_AiChatAvailability.isDeviceLocaleSupported()) {
                    // When a later status reports AVAILABLE with a supported locale, the
                    // preference is forced to true. This happens even if it was stored false.
                    prefs.edit { putBoolean("ai_chat_enabled", true) }
                    onSwitchStateChanged.onChange(true)
                }
            }
        }
    }

    // ── Toggle action ──────────────────────────────────────────────────────────

    /**
     * Called when the user taps the Switch.
     *
     * Optimistically updates the Switch visual state via [onSwitchStateChanged] so that
     * the toggle animation plays immediately. After [TOGGLE_ANIMATION_DURATION_MS] the
     * availability result is checked, and the Switch is reverted if the action is blocked.
     *
     * - Unavailable (device OS/hardware)   → revert switch, device-not-supported dialog
     * - Locale not supported               → revert switch, language-not-supported dialog
     * - DOWNLOADABLE + WiFi                → revert switch, dialog whose action starts the download
     * - DOWNLOADABLE + Mobile/other        → revert switch, downloadable-on-mobile dialog
     * - DOWNLOADING + WiFi                 → revert switch, toast
     * - DOWNLOADING + Mobile/other         → revert switch, downloading-on-mobile dialog
     * - Otherwise                          → toggle preference and update Switch
     */
    fun onToggleClick(fragment: Fragment) {
        // Optimistically show the toggle animation immediately
        onSwitchStateChanged.onChange(!switchShownOn)

        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // The check runs concurrently with the delay below, so the wait is the longer of the
            // two. For example, a 100 ms check still resolves at 250 ms, and a 400 ms check
            // resolves at 400 ms.
            val deferredAvailability = async { QBW_AiChatAvailability.check() }
            val isLocaleSupported = QBW_AiChatAvailability.isDeviceLocaleSupported()
            val networkType = QBW_AiModelStateMonitor.currentNetworkType(appContext)

            // Wait for the toggle animation to finish
            delay(TOGGLE_ANIMATION_DURATION_MS)

            val availabilityStatus = deferredAvailability.await()

            // Branch order matters. UNAVAILABLE wins over everything, then an unsupported locale
            // wins over any download state. An unsupported locale on a DOWNLOADABLE device gets
            // the language dialog, not a download offer.
            when {
                // Device OS/hardware does not support AI regardless of language or network state
                availabilityStatus == QBW_AiChatAvailability.Status.UNAVAILABLE -> {
                    // Each blocking branch sets false to undo the optimistic state set before
                    // launch.
                    onSwitchStateChanged.onChange(false)
                    fragment.showAiBlockDialog(
                        QBU_AiToggleBlockDialog.Scenario.DEVICE_NOT_SUPPORTED,
                        BRAND_NAME, FAQ_URL
                    )
                }

                // Locale not supported → Switch must be OFF regardless of network type or availability status
                !isLocaleSupported -> {
                    onSwitchStateChanged.onChange(false)
                    fragment.showAiBlockDialog(
                        QBU_AiToggleBlockDialog.Scenario.LANGUAGE_NOT_SUPPORTED,
                        BRAND_NAME, FAQ_URL
                    )
                }

                // Model not yet downloaded and network is WiFi → offer download
                availabilityStatus == QBW_AiChatAvailability.Status.DOWNLOADABLE
                        && networkType == QBW_AiModelStateMonitor.NetworkType.WIFI -> {
                    onSwitchStateChanged.onChange(false)
                    fragment.showAiBlockDialog(
                        QBU_AiToggleBlockDialog.Scenario.DOWNLOADABLE_WIFI,
                        BRAND_NAME, FAQ_URL
                    ) {
                        // The dialog action can fire after the Fragment has been removed. Without
                        // this check the download and monitoring would start against a detached
                        // Fragment.
                        if (fragment.isAdded) {
                            val scope = fragment.viewLifecycleOwner.lifecycleScope
                            // The download runs in its own coroutine, so the monitor and
                            // collectors start without waiting for it.
                            scope.launch { QBW_AiChatAvailability.triggerDownload() }
                            monitor.start(scope, shouldCheckNetworkState = true)
                            startCollecting(scope)
                        }
                    }
                }

                // Model not yet downloaded and network is Mobile/other → block download
                availabilityStatus == QBW_AiChatAvailability.Status.DOWNLOADABLE -> {
                    onSwitchStateChanged.onChange(false)
                    fragment.showAiBlockDialog(
                        QBU_AiToggleBlockDialog.Scenario.DOWNLOADABLE_MOBILE,
                        BRAND_NAME, FAQ_URL
                    )
                }

                // Download already in progress on WiFi → toast, keep switch OFF
                availabilityStatus == QBW_AiChatAvailability.Status.DOWNLOADING
                        && networkType == QBW_AiModelStateMonitor.NetworkType.WIFI -> {
                    onSwitchStateChanged.onChange(false)
                    Toast.makeText(
                        appContext,
                        appContext.getString(R.string.qbu_ai_block_toast_downloading_msg),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                // Download already in progress on Mobile/other → block re-start
                availabilityStatus == QBW_AiChatAvailability.Status.DOWNLOADING -> {
                    onSwitchStateChanged.onChange(false)
                    fragment.showAiBlockDialog(
                        QBU_AiToggleBlockDialog.Scenario.DOWNLOADING_MOBILE,
                        BRAND_NAME, FAQ_URL
                    )
                }

                // Model available → toggle user preference
                else -> {
                    // The flip is based on the stored value, not the Switch, because the Switch
                    // was already updated optimistically when the tap was handled. A stored true
                    // becomes false.
                    val newEnabled = !prefs.getBoolean("ai_chat_enabled", true)
                    prefs.edit { putBoolean("ai_chat_enabled", newEnabled) }
                    onSwitchStateChanged.onChange(newEnabled)
                }
            }
        }
    }

}
