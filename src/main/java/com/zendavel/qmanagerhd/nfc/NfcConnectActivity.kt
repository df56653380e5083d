/*
 * Routes a scanned NFC launch url to the right connection flow and never shows a screen of its own
 * apart from dialogs. onCreate and onNewIntent validate the intent and store the url in pendingUrl
 * together with a replay flag. onResume consumes the url once the passcode gate allows it.
 * handleUrl then resolves a route from the saved profiles and the active session, and either
 * brings the app to front, asks to switch or log in, or runs a timed LAN broadcast search whose
 * result leads to the add, setup or not-found dialog. Only one dialog and one search are tracked
 * at a time, and every final action finishes the activity.
 */
package com.zendavel.qmanagerhd.nfc

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.SystemClock
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.apconnect.ApProvisionedServer
import com.zendavel.qmanagerhd.common.discovery.NasBroadcastLocator
import com.zendavel.qmanagerhd.common.discovery.NasDiscoveryState
import com.zendavel.qmanagerhd.common.discovery.NasTargetIdentity
import com.zendavel.qmanagerhd.login.Login
import com.zendavel.qmanagerhd.qts.NasInit.NasInitActivity
import com.zendavel.qmanagerhd.qts.NotificationCenter.NotificationOverview
import com.zendavel.qmanagerhd.qne.pushnotification.NotificationOverview as QnePushNotificationOverview
import com.zendavel.qmanagerhd.qts.passcode.PasscodeVerifyActivity
import com.zendavel.qmanagerhd.servermanager.AddServerActivity
import com.zendavel.qmanagerhd.servermanager.EditServer
import com.lanmetro.base.ui.activity.passcode.QBU_ForegroundCallbacks
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeUtil
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.startupwizard.QCL_NewPrivacyUtil
import com.lanmetro.common.library.util.QCL_NetworkCheck
import com.lanmetro.debugtools.DebugLog
import com.lanmetro.qdk.qtsudp.QtsUdpRemoteNAS
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first

/**
 * Invisible router that turns a scanned NFC launch url into one of the
 * connection flows: bring the already active NAS to front, switch to or
 * log in to a saved profile, or search the LAN for an unregistered NAS
 * and offer to add it or to set it up (in app or via its web setup page).
 */
class NfcConnectActivity : AppCompatActivity() {

    /**
     * resolve(mac, profiles, activeServer) yields the NfcRoute that handleUrl and routeTo act on;
     * discoveryResolver does the same for a finished LAN search.
     */
    private val resolver = NfcRouteResolver()
    private val discoveryResolver = NfcDiscoveryResolver()
    /**
     * Given the tag's MAC, the current elapsed time and whether a dialog is showing, decides
     * whether a repeated tap is handled; passcodeGate decides whether onResume may handle the url
     * at all.
     */
    private val debouncer = NfcDebouncer()
    private val passcodeGate = NfcPasscodeGate()

    /**
     * Every show* method overwrites this single slot, and dismissActiveDialog clears it; handleUrl
     * also reads it to tell the debouncer whether a dialog is still on screen.
     */
    private var activeDialog: AlertDialog? = null
    /**
     * Non-null only while a LAN search coroutine is running; stopSearch and the coroutine itself
     * reset it.
     */
    private var searchJob: Job? = null

    /**
     * Set by onCreate and onNewIntent and cleared in onResume just before handling. While it is
     * non-null, onStop keeps the activity alive and isPasscodeRequiredOnThisResume may gate the
     * resume.
     */
    private var pendingUrl: String? = null
    /**
     * True when the pending url matches the one stored by createReplayIntent; replays bypass the
     * debouncer in handleUrl.
     */
    private var pendingIsReplay = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DebugLog.log("NfcConnectActivity: onCreate action=${intent?.action} hasSavedState=${savedInstanceState != null}")
        if (savedInstanceState != null) {
            // State restore (e.g. after config change) — don't reroute.
            finish()
            return
        }
        if (!isNfcIntent(intent)) {
            DebugLog.log("NfcConnectActivity: onCreate not an NFC intent, finish")
            finish()
            return
        }
        // Marked for every accepted NFC intent; it is cleared in onDestroy and before handing off
        // to login, NAS setup or the browser.
        NfcReturnMarker.mark()
        val url = intent.dataString ?: ""
        pendingUrl = url
        // The one-shot replay url is read here, once per delivered intent, rather than in
        // onResume, so repeated resumes cannot read it again.
        pendingIsReplay = consumeReplay(url)
        DebugLog.log("NfcConnectActivity: onCreate replay=$pendingIsReplay")
    }

    override fun onResume() {
        // Only gate on the passcode when there's a pending url to route.
        var passcodeRequired: Boolean? = null
        // The lambda may start the passcode screen. When canHandle is false the url stays pending
        // and is handled on a later resume, for example after returning from that screen.
        val canHandle = passcodeGate.onResume {
            val required = isPasscodeRequiredOnThisResume()
            passcodeRequired = required
            required
        }
        super.onResume()
        DebugLog.log("NfcConnectActivity: onResume canHandle=$canHandle passcodeRequired=${passcodeRequired ?: "skipped"} hasPendingUrl=${pendingUrl != null}")
        if (!canHandle) {
            DebugLog.log("NfcConnectActivity: waiting for passcode before handling url")
            return
        }
        // Clearing before handling means a later resume, such as one after a dialog-launched
        // activity returns, never routes the same url twice.
        val url = pendingUrl ?: return
        pendingUrl = null
        handleUrl(url, pendingIsReplay)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        DebugLog.log("NfcConnectActivity: onNewIntent action=${intent.action}")
        // Non-NFC intents still replace getIntent but leave the pending url and replay flag
        // untouched.
        if (!isNfcIntent(intent)) return
        NfcReturnMarker.mark()
        val url = intent.dataString ?: ""
        pendingUrl = url
        pendingIsReplay = consumeReplay(url)
        DebugLog.log("NfcConnectActivity: onNewIntent replay=$pendingIsReplay")
    }

    /**
     * Once the url has been handled, leaving this activity (HOME / Recents)
     * drops the current dialog and finishes, so it doesn't linger behind.
     */
    override fun onStop() {
        super.onStop()
        passcodeGate.onStop()
        // A pending url means the activity is expected to stop while waiting, for example for the
        // passcode screen, so it is kept. The isFinishing check skips a second finish when a flow
        // already ended it.
        val dismissAndFinish = pendingUrl == null && !isFinishing
        DebugLog.log("NfcConnectActivity: onStop hasPendingUrl=${pendingUrl != null} isFinishing=$isFinishing hasDialog=${activeDialog != null} dismissAndFinish=$dismissAndFinish")
        if (dismissAndFinish) {
            dismissActiveDialog()
            finish()
        }
    }

    /**
     * Whether the passcode has to be verified before the pending url is
     * handled; starts the passcode screen where it is needed.
     */
    private fun isPasscodeRequiredOnThisResume(): Boolean {
        // Without a pending url there is nothing to protect, so resumes after handling never start
        // the passcode screen.
        if (pendingUrl == null) return false

        // Any value other than 1 counts as passcode disabled and skips the gate.
        if (QBW_PasscodeUtil.getPasscodeEnabled(this) != 1) {
            return false
        }

        // If the foreground-callbacks singleton isn't ready we can't tell
        // foreground from background, so ask for the passcode directly.
        val foregroundCallbacks = try {
            QBU_ForegroundCallbacks.get()
        } catch (e: IllegalStateException) {
            DebugLog.log("NfcConnectActivity: foreground callbacks not initialised, show passcode directly")
            null
        }
        if (foregroundCallbacks == null) {
            startPasscodeVerify()
            return true
        }
        // When the app is already in the foreground the passcode has been dealt with, so the url
        // is handled now. Otherwise the result is true, waiting for the passcode, but the passcode
        // screen is started here only when isShowSplash is true.
        if (foregroundCallbacks.isForeground()) return false
        if (ManagerApplication.isShowSplash()) {
            startPasscodeVerify()
        }
        return true
    }

    private fun startPasscodeVerify() {
        // SINGLE_TOP makes a repeated start reuse an existing passcode screen on top instead of
        // stacking a second one.
        startActivity(
            Intent(this, PasscodeVerifyActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("input_mode", 2)
        )
    }

    override fun onDestroy() {
        // The search is stopped before the dialog goes, so the coroutine cannot show a result
        // dialog on a destroyed activity.
        stopSearch()
        dismissActiveDialog()
        NfcReturnMarker.clear()
        super.onDestroy()
    }

    private fun isNfcIntent(intent: Intent?): Boolean {
        // Only VIEW and NDEF_DISCOVERED are accepted, and then only when NfcMac.isLaunchUrl
        // accepts the data string for the expected host.
        val isSupportedAction = intent?.action == Intent.ACTION_VIEW || intent?.action == NfcAdapter.ACTION_NDEF_DISCOVERED
        if (!isSupportedAction) return false

        // Validate the launch url shape so unrelated web navigations to the
        // same host cannot present the NFC connection dialogs.
        if (!NfcMac.isLaunchUrl(intent?.dataString, NFC_EXPECTED_HOST)) {
            DebugLog.log("NfcConnectActivity: not an NFC launch url, ignore")
            return false
        }

        return true
    }

    private fun handleUrl(url: String, isReplay: Boolean) {
        val mac = NfcMac.fromUrl(url)
        // Captured before the dismiss below, so the debouncer sees whether the previous tap's
        // dialog is still up. Example: the same tag tapped again inside the window while its
        // dialog is showing returns here and leaves that dialog as it is.
        val hadDialog = activeDialog != null
        // A null MAC skips the debouncer and goes straight to the invalid-tag dialog; replays are
        // never debounced.
        if (mac != null && !isReplay && !debouncer.shouldHandle(mac, SystemClock.elapsedRealtime(), hadDialog)) {
            DebugLog.log("NfcConnectActivity: same tag within debounce window, keep current dialog")
            return
        }

        // The old search and dialog are torn down before any new outcome, so at most one flow is
        // ever active.
        stopSearch()
        dismissActiveDialog()

        if (mac == null) {
            DebugLog.log("NfcConnectActivity: handleUrl invalid tag (no MAC)")
            showInvalidDialog()
            return
        }

        // While busy, the url is handed to NfcBusyTracker and only the app is brought to front, so
        // no dialog is shown.
        if (NfcBusyTracker.isBusy()) {
            NfcBusyTracker.defer(url)
            bringQmanagerToFront("busy, deferred")
            return
        }

        if (!QCL_NewPrivacyUtil.isUserAccept(this)) {
            DebugLog.log("NfcConnectActivity: privacy not accepted, hand over to normal launch")
            bringQmanagerToFront("privacy not accepted")
            return
        }

        // A null server list is treated as no saved profiles.
        val profiles = QBW_ServerController(this).serverList ?: emptyList()
        val activeServer = BaseMainFrameWithSlideMenu.getActiveSession()?.getServer()
        val route = resolver.resolve(mac, profiles, activeServer)
        DebugLog.log("NfcConnectActivity: handleUrl replay=$isReplay route=${describeRoute(route)} profiles=${profiles.size} hasActiveServer=${activeServer != null}")

        // AlreadyActive only brings the app to front and needs no network; every other route needs
        // one, otherwise the no-network dialog is shown.
        if (route == NfcRoute.AlreadyActive || QCL_NetworkCheck.networkIsAvailable(applicationContext)) {
            routeTo(route = route, mac = mac, profiles = profiles, activeServer = activeServer)
        } else {
            DebugLog.log("NfcConnectActivity: handleUrl no network")
            showNoNetworkDialog()
        }
    }

    /**
     * Also called by onNewDeviceSearchFinished for a Remembered outcome. SwitchTo runs
     * requireNotNull on activeServer, so that route must only arise while a session is active, or
     * it throws.
     */
    private fun routeTo(
        route: NfcRoute,
        mac: NfcMac,
        profiles: List<QCL_Server>,
        activeServer: QCL_Server?
    ) {
        when (route) {
            NfcRoute.AlreadyActive -> {
                bringQmanagerToFront("already active")
            }
            NfcRoute.Unknown -> startNewDeviceSearch(mac, profiles, activeServer)
            is NfcRoute.SwitchTo -> pickProfile(
                candidates = route.candidates,
                mac = mac
            ) { picked -> showSwitchDialog(picked, requireNotNull(activeServer), mac) }
            is NfcRoute.LoginTo -> pickProfile(
                candidates = route.candidates,
                mac = mac
            ) { picked -> showLoginDialog(picked, mac) }
        }
    }

    private fun describeRoute(route: NfcRoute): String =
        when (route) {
            NfcRoute.AlreadyActive -> "AlreadyActive"
            NfcRoute.Unknown -> "Unknown"
            is NfcRoute.SwitchTo -> "SwitchTo(candidates=${route.candidates.size})"
            is NfcRoute.LoginTo -> "LoginTo(candidates=${route.candidates.size})"
        }

    /**
     * Only Wi-Fi or Ethernet allows a search; on any other network the not-found dialog is shown
     * at once.
     */
    private fun startNewDeviceSearch(
        mac: NfcMac,
        profiles: List<QCL_Server>,
        activeServer: QCL_Server?
    ) {
        if (!isOnLocalNetwork()) {
            DebugLog.log("NfcConnectActivity: new device search skipped, not on local network")
            showNotFoundDialog(activeServer)
            return
        }
        showSearchingDialog()
        val locator = NasBroadcastLocator.getInstance(applicationContext)
        locator.start(NasTargetIdentity(mac.toDisplayString()))
        // Runs in lifecycleScope and waits for the first Located state for at most
        // NFC_SEARCH_TIMEOUT_MS. A timeout yields null, which is handled as not found.
        searchJob = lifecycleScope.launch {
            val located = withTimeoutOrNull(NFC_SEARCH_TIMEOUT_MS) {
                locator.state.filterIsInstance<NasDiscoveryState.Located>().first()
            }
            // Cleared before the locator stops and the dialog is dismissed, so a stopSearch call
            // during the result handling has nothing to cancel. dismissActiveDialog removes the
            // cancel listener first, so the searching dialog does not trigger cancelSearch.
            searchJob = null
            locator.stop()
            dismissActiveDialog()
            onNewDeviceSearchFinished(located?.remote, mac, profiles, activeServer)
        }
    }

    private fun stopSearch() {
        // Does nothing when no search is running, so handleUrl, onDestroy and the cancel handlers
        // can all call it.
        val job = searchJob ?: return
        searchJob = null
        job.cancel()
        NasBroadcastLocator.getInstance(applicationContext).stop()
    }

    private fun isOnLocalNetwork(): Boolean {
        // A missing ConnectivityManager, no active network or missing capabilities all count as
        // not local.
        val cm = getSystemService(ConnectivityManager::class.java) ?: return false
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
    }

    private fun onNewDeviceSearchFinished(
        remote: QtsUdpRemoteNAS?,
        mac: NfcMac,
        profiles: List<QCL_Server>,
        activeServer: QCL_Server?
    ) {
        // A null remote means the search timed out, so both located and discovered are null and
        // discoveryResolver decides with no NAS. A NAS that ApProvisionedServer.from cannot
        // convert is shown as not found.
        val located = remote?.let { ApProvisionedServer.from(it, "") }
        if (remote != null && located == null) {
            DebugLog.log("NfcConnectActivity: located NAS cannot be converted, treat as not found")
            showNotFoundDialog(activeServer)
            return
        }

        // A null CUID or model name is passed on as an empty string.
        val discovered = remote?.let {
            NfcDiscoveredNas(
                it.nasCuid.orEmpty(),
                it.isConfigured,
                it.modelName.orEmpty()
            )
        }
        val outcome = discoveryResolver.resolve(discovered, profiles, activeServer)
        DebugLog.log("NfcConnectActivity: new device search located=${remote != null} outcome=${describeOutcome(outcome)}")
        when (outcome) {
            is NfcDiscoveryOutcome.Remembered -> routeTo(outcome.route, mac, profiles, activeServer)
            // Add and Uninit require the converted server; past the guard above, located is
            // non-null whenever remote was.
            NfcDiscoveryOutcome.Add -> showAddDialog(requireNotNull(located), mac, activeServer)
            is NfcDiscoveryOutcome.Uninit ->
                showUninitDialog(requireNotNull(located), mac, outcome.inApp, activeServer)
            NfcDiscoveryOutcome.NotFound -> showNotFoundDialog(activeServer)
        }
    }

    private fun describeOutcome(outcome: NfcDiscoveryOutcome): String =
        when (outcome) {
            is NfcDiscoveryOutcome.Remembered -> "Remembered(${describeRoute(outcome.route)})"
            NfcDiscoveryOutcome.Add -> "Add"
            is NfcDiscoveryOutcome.Uninit -> "Uninit(inApp=${outcome.inApp})"
            NfcDiscoveryOutcome.NotFound -> "NotFound"
        }

    private fun pickProfile(
        candidates: List<QCL_Server>,
        mac: NfcMac,
        onPicked: (QCL_Server) -> Unit
    ) {
        // Exactly one candidate is used without asking; any other count, zero included, goes to
        // the selection dialog.
        if (candidates.size == 1) {
            onPicked(candidates.first())
            return
        }
        showSelectDialog(candidates, mac, onPicked)
    }

    /**
     * Resume / launch the QManager main screen without touching any
     * NAS connection state, then finish.
     */
    private fun bringQmanagerToFront(reason: String) {
        DebugLog.log("NfcConnectActivity: bringQmanagerToFront reason=$reason")
        // When the package has no launch intent, the activity only finishes.
        val launch = packageManager.getLaunchIntentForPackage(packageName)
        if (launch == null) {
            DebugLog.log("NfcConnectActivity: launch intent not found")
        } else {
            // Brings the existing app task to front if there is one.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            startActivity(launch)
        }
        finish()
    }

    /**
     * Start Login for [server], or EditServer when the profile still
     * needs an account to be entered.
     */
    private fun navigateToLogin(server: QCL_Server, clearMainTask: Boolean) {
        NfcReturnMarker.clear()
        // clearMainTask is true when switching away from a logged-out session, so the old task is
        // wiped, and false for a plain login, so the existing task stays.
        val baseFlags = if (clearMainTask) {
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        } else {
            Intent.FLAG_ACTIVITY_NEW_TASK
        }

        // Example: empty username, loginMethod 1 and a device name set gives EditServer, so an
        // account can be entered first.
        val needsAccount = server.username.isNullOrEmpty() && server.loginMethod == 1 &&
            !server.deviceName.isNullOrEmpty()

        DebugLog.log("NfcConnectActivity: navigateToLogin clearMainTask=$clearMainTask needsAccount=$needsAccount")

        if (needsAccount) {
            startActivity(EditServer.createIntent(this, server, true, 0).addFlags(baseFlags))
        } else {
            // Auto login is turned on when a username exists or loginMethod is not 1. An empty
            // username with loginMethod 1 and no device name opens Login without turning it on.
            if (!server.username.isNullOrEmpty() || server.loginMethod != 1) {
                Login.useAutoLogin = true
            }
            startActivity(
                Login.createIntent(this)
                    .putExtra("server", server)
                    .putExtra("auto_login_intent_server", true)
                    .addFlags(baseFlags)
            )
        }
        finish()
    }

    /**
     * Opens [target] on top of a fresh Login (NAS list) task, logging out
     * [logoutFirst] beforehand when it is set.
     */
    private fun openOnTopOfNasList(target: Intent, logoutFirst: QCL_Server?) {
        NfcReturnMarker.clear()
        DebugLog.log("NfcConnectActivity: openOnTopOfNasList target=${target.component?.shortClassName} logoutFirst=${logoutFirst != null}")
        if (logoutFirst != null) {
            logoutCurrentNas(logoutFirst)
        }
        Login.useAutoLogin = false
        // Login becomes the root of a cleared new task and target sits on top, so Back from target
        // returns to the NAS list. useAutoLogin is false so Login does not connect underneath.
        val loginIntent = Login.createIntent(this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivities(arrayOf(loginIntent, target))
        finish()
    }

    private fun addServerIntent(preFilled: QCL_Server?): Intent {
        val intent = Intent(this, AddServerActivity::class.java)
        // Without a server the add form opens blank, as the not-found dialog uses it.
        if (preFilled != null) intent.putExtra("server", preFilled)
        return intent
    }

    private fun nasInitIntent(server: QCL_Server): Intent? {
        // A missing or non-numeric port returns null, and the uninit dialog then falls back to web
        // setup.
        val port = server.port?.toIntOrNull() ?: return null
        return Intent(this, NasInitActivity::class.java)
            .putExtra("extra_is_ssl", server.isSSL)
            .putExtra("extra_host_name", server.host)
            .putExtra("extra_port", port)
            .putExtra("extra_nas_name", server.name)
            .putExtra("extra_enter_terms_of_use_directly", false)
            .putExtra("extra_display_model_name", server.getDisplayModelName())
    }

    private fun openWebSetup(server: QCL_Server) {
        // Built from host and systemPort over plain http, not from the profile's login port.
        val uri = Uri.parse("http://${server.host}:${server.systemPort}")
        try {
            DebugLog.log("NfcConnectActivity: openWebSetup")
            startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // The marker is cleared and the activity finished only after the browser started; with
            // no browser, the app is brought to front instead.
            NfcReturnMarker.clear()
            finish()
        } catch (e: ActivityNotFoundException) {
            DebugLog.log("NfcConnectActivity: no browser for web setup, ${e.javaClass.simpleName}")
            bringQmanagerToFront("no browser for web setup")
        }
    }

    /**
     * Log the currently active NAS out before switching to another one.
     */
    private fun logoutCurrentNas(currentServer: QCL_Server) {
        // Releases the current session, then drops both cached app-name lists so the next NAS
        // reloads its own.
        BaseMainFrameWithSlideMenu.releaseCurrentSession(currentServer)
        // Both appNameList caches hold the old NAS's app list.
        NotificationOverview.appNameList = null
        QnePushNotificationOverview.appNameList = null
    }

    private fun showSwitchDialog(target: QCL_Server, current: QCL_Server, mac: NfcMac) {
        // Only the target's label receives the scanned MAC; the current NAS is labelled without
        // one.
        val targetLabel = NfcNasLabel.of(target, mac)
        val currentLabel = NfcNasLabel.of(current, null)
        val message = getString(R.string.nfc_switch_message, targetLabel, currentLabel)
        logShowDialog("D-SWITCH")
        activeDialog = AlertDialog.Builder(this)
            .setTitle(R.string.nfc_switch_title)
            .setMessage(message)
            .setPositiveButton(R.string.nfc_switch_button) { _, _ ->
                logoutCurrentNas(current)
                navigateToLogin(target, clearMainTask = true)
            }
            .setNegativeButton(R.string.nc_cancel) { _, _ -> bringQmanagerToFront("D-SWITCH cancel button") }
            // Back / tap outside behaves like the cancel button.
            .setOnCancelListener { bringQmanagerToFront("D-SWITCH canceled") }
            .show()
    }

    /**
     * No positive button: tapping a row is the confirmation.
     */
    private fun showSelectDialog(candidates: List<QCL_Server>, mac: NfcMac, onPicked: (QCL_Server) -> Unit) {
        // Each row is the NAS label plus a second line of host and username, skipping blank parts;
        // with a blank username the second line is just the host, and with neither the row is the
        // title alone.
        val labels = candidates.map { server ->
            val detail = listOf(server.host, server.username).filter { !it.isNullOrBlank() }.joinToString(" · ")
            val rowTitle = NfcNasLabel.of(server, mac)
            if (detail.isEmpty()) rowTitle else "$rowTitle\n$detail"
        }.toTypedArray<CharSequence>()
        logShowDialog("D-SELECT")
        activeDialog = AlertDialog.Builder(this)
            .setCustomTitle(layoutInflater.inflate(R.layout.dialog_nfc_select_title, null))
            .setItems(labels) { _, which ->
                DebugLog.log("NfcConnectActivity: D-SELECT picked index=$which of ${candidates.size}")
                // which indexes candidates directly, because labels were built from the same list
                // in the same order.
                onPicked(candidates[which])
            }
            .setNegativeButton(R.string.nc_cancel) { _, _ -> bringQmanagerToFront("D-SELECT cancel button") }
            .setOnCancelListener { bringQmanagerToFront("D-SELECT canceled") }
            .show()
    }

    private fun showLoginDialog(target: QCL_Server, mac: NfcMac) {
        logShowDialog("D-LOGIN")
        activeDialog = AlertDialog.Builder(this)
            .setTitle(R.string.nfc_login_title)
            .setMessage(getString(R.string.nfc_login_message, NfcNasLabel.of(target, mac)))
            .setPositiveButton(R.string.nfc_login_button) { _, _ -> navigateToLogin(target, clearMainTask = false) }
            .setNegativeButton(R.string.nc_cancel) { _, _ -> bringQmanagerToFront("D-LOGIN cancel button") }
            // Same as D-SWITCH's cancel listener above.
            .setOnCancelListener { bringQmanagerToFront("D-LOGIN canceled") }
            .show()
    }

    private fun showInvalidDialog() {
        logShowDialog("D-INVALID")
        activeDialog = AlertDialog.Builder(this)
            .setTitle(R.string.nfc_invalid_title)
            .setMessage(R.string.nfc_invalid_message)
            .setPositiveButton(com.zendavel.qtshttp.R.string.btnOK) { _, _ -> bringQmanagerToFront("D-INVALID ok") }
            .setOnCancelListener { bringQmanagerToFront("D-INVALID canceled") }
            .show()
    }

    /**
     * Cancelling stops the running search as well.
     */
    private fun showSearchingDialog() {
        logShowDialog("D-SEARCHING")
        activeDialog = AlertDialog.Builder(this)
            .setTitle(R.string.nfc_searching_title)
            .setView(layoutInflater.inflate(R.layout.dialog_nfc_searching, null))
            .setNegativeButton(R.string.nc_cancel) { _, _ -> cancelSearch("D-SEARCHING cancel button") }
            .setOnCancelListener { cancelSearch("D-SEARCHING canceled") }
            .show()
    }

    private fun cancelSearch(reason: String) {
        stopSearch()
        bringQmanagerToFront(reason)
    }

    private fun showAddDialog(server: QCL_Server, mac: NfcMac, activeServer: QCL_Server?) {
        // Uses the first non-blank of the display model name and the model name, or an empty
        // string when both are blank.
        val model = listOf(server.getDisplayModelName(), server.modelName)
            .firstOrNull { !it.isNullOrBlank() }
            .orEmpty()
        logShowDialog("D-ADD")
        activeDialog = AlertDialog.Builder(this)
            .setTitle(R.string.nfc_add_title)
            .setMessage(getString(R.string.nfc_add_message, model, mac.toDisplayString()))
            .setPositiveButton(R.string.nfc_add_button) { _, _ -> openOnTopOfNasList(addServerIntent(server), activeServer) }
            .setNegativeButton(R.string.nc_cancel) { _, _ -> bringQmanagerToFront("D-ADD cancel button") }
            .setOnCancelListener { bringQmanagerToFront("D-ADD canceled") }
            .show()
    }

    private fun showUninitDialog(server: QCL_Server, mac: NfcMac, inApp: Boolean, activeServer: QCL_Server?) {
        logShowDialog("D-UNINIT")
        activeDialog = AlertDialog.Builder(this)
            .setTitle(R.string.nfc_uninit_title)
            .setMessage(getString(R.string.nfc_uninit_message, mac.toDisplayString()))
            .setPositiveButton(R.string.nfc_uninit_button) {
                _,
                _ ->
                val launch = if (inApp) nasInitIntent(server) else null
                if (launch != null) {
                    openOnTopOfNasList(launch, activeServer)
                } else {
                    openWebSetup(server)
                }
            }
            .setNegativeButton(R.string.nc_cancel) { _, _ -> bringQmanagerToFront("D-UNINIT cancel button") }
            .setOnCancelListener { bringQmanagerToFront("D-UNINIT canceled") }
            .show()
    }

    private fun showNotFoundDialog(activeServer: QCL_Server?) {
        logShowDialog("D-NOTFOUND")
        activeDialog = AlertDialog.Builder(this)
            .setTitle(R.string.nfc_notfound_title)
            .setMessage(R.string.nfc_notfound_message)
            .setPositiveButton(R.string.nfc_notfound_button) { _, _ -> openOnTopOfNasList(addServerIntent(null), activeServer) }
            .setNegativeButton(R.string.nc_cancel) { _, _ -> bringQmanagerToFront("D-NOTFOUND cancel button") }
            .setOnCancelListener { bringQmanagerToFront("D-NOTFOUND canceled") }
            .show()
    }

    private fun showNoNetworkDialog() {
        logShowDialog("D-NONET")
        activeDialog = AlertDialog.Builder(this)
            .setTitle(R.string.nfc_nonet_title)
            .setMessage(R.string.nfc_nonet_message)
            .setPositiveButton(com.zendavel.qtshttp.R.string.btnOK) { _, _ -> bringQmanagerToFront("D-NONET ok") }
            .setOnCancelListener { bringQmanagerToFront("D-NONET canceled") }
            .show()
    }

    private fun logShowDialog(name: String) {
        DebugLog.log("NfcConnectActivity: show $name")
    }

    private fun dismissActiveDialog() {
        // Remove the cancel listener first so a programmatic dismiss
        // doesn't run the dialog's cancel handling.
        activeDialog?.setOnCancelListener(null)
        activeDialog?.dismiss()
        activeDialog = null
    }

    companion object {
        /**
         * Upper bound for one LAN search; when it expires the not-found dialog is shown.
         */
        private const val NFC_SEARCH_TIMEOUT_MS = 10_000L

        // Url handed over by createReplayIntent; read once by consumeReplay.
        private var replayUrl: String? = null

        private const val NFC_EXPECTED_HOST = com.zendavel.qmanager.BuildConfig.NFC_HOST

        /**
         * Stores url for the next NfcConnectActivity intent to claim through consumeReplay, which
         * marks it as a replay so the debouncer is skipped. NEW_TASK lets callers without an
         * activity context start it.
         */
        fun createReplayIntent(context: Context, url: String): Intent {
            replayUrl = url
            return Intent(context, NfcConnectActivity::class.java)
                .setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse(url))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        /**
         * Always clears the stored url, even on a mismatch, so only the very next NFC intent can
         * claim it. Example: after createReplayIntent("A"), an intent with "B" gets false and a
         * later "A" also gets false.
         */
        private fun consumeReplay(url: String): Boolean {
            val match = replayUrl != null && replayUrl == url
            replayUrl = null
            return match
        }
    }
}
