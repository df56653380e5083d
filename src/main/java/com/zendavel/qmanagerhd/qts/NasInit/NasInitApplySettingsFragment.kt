/*
 * Runs the apply-settings step of NAS initialization by giving the base fragment a Behavior whose
 * suspend methods report apply status, server reachability and whether the NAS can be initialized.
 * onCreateView fills the Behavior's fields and sets up the session-manager singleton before the
 * base view is built, so they are ready when those methods run. In AP mode the page is wrapped
 * with a hidden rejoin overlay. doOnViewCreated resets the hotspot departure gate and sets
 * onRebootWaitStarted so the Behavior can reveal that overlay. onResume retries the rejoin at
 * once, and doOnViewDestroyed drops the callback and overlay reference.
 */
package com.zendavel.qmanagerhd.qts.NasInit

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.ManagerApplication
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.common.ManagerAPI
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import com.zendavel.qmanagerhd.common.wifi.HotspotDepartureGate
import com.zendavel.qmanagerhd.common.wifi.SoftApRejoinWaiter
import com.zendavel.qmanagerhd.common.wifi.WifiSettingsLauncher
import com.lanmetro.base.uiv2.fragment.nasinit.ApplySettingsFragmentBehavior
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasInitFinishFragment
import com.lanmetro.base.uiv2.fragment.nasinit.QBU_NasinitApplySettingsFragment
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.debugtools.DebugLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NasInitApplySettingsFragment : QBU_NasinitApplySettingsFragment(Behavior()) {

    private var rejoinOverlay: View? = null

    /**
     * Yields false when the host activity is not a NasInitActivity, so every AP-only branch is
     * skipped.
     */
    private fun getApMode(): Boolean {
        return (activity as? NasInitActivity)?.isApMode ?: false
    }

    /**
     * Built once in the constructor call, so it outlives the view; its fields are filled by
     * onCreateView.
     */
    class Behavior: ApplySettingsFragmentBehavior {

        var managerAPI: ManagerAPI? = null
        var managerAPIUnAuth: ManagerApiUnAuth? = null
        var apMode: Boolean = false

        // Invoked on the Main dispatcher during AP-mode polling once the phone
        // has left the hotspot (or the wait timed out); the fragment uses it to
        // show the "rejoin the hotspot" overlay.
        var onRebootWaitStarted: (() -> Unit)? = null

        override fun getNextFragment(): QBU_NasInitFinishFragment {
            return NasInitFinishFragment()
        }

        override suspend fun getApplyStatus(): QBU_NasinitApplySettingsFragment.NasInitApplyStatusData? {
            val status =
                managerAPIUnAuth?.getNasInitApplyStatus(
                    QtsHttpCancelController()
                )
            // A null API or null response becomes an all-default record rather than null: counts
            // become 0, step statuses become "no" and nasStatus becomes "no_apply".
            val data =
                QBU_NasinitApplySettingsFragment.NasInitApplyStatusData(
                    status?.diskError ?: 0,
                    status?.diskErrorCode ?: "",
                    status?.applyTimeStatus ?: "no",
                    status?.applyPasswordStatus ?: "no",
                    status?.applyNetworkStatus ?: "no",
                    status?.applyDiskStatus ?: "no",
                    status?.applyServiceStatus ?: "no",
                    status?.applyServernameStatus ?: "no",
                    status?.applyCount ?: 0,
                    status?.nasStatus ?: "no_apply"
                )

            return data
        }

        override suspend fun isServerReachable(server: QCL_Server?): Boolean {
            // In AP mode the phone must be back on the hotspot first: an unknown gateway or a
            // failed rejoin wait returns false before any session is requested.
            if (apMode) {
                val gateway = ApFlowState.gatewayIp
                if (gateway.isEmpty()) {
                    DebugLog.log("NasInitApply gatewayIp empty; give up waiting")
                    return false
                }
                if (!SoftApRejoinWaiter.awaitReachable(
                        ManagerApplication.getGlobalApplicationContext()!!,
                        gateway
                    )
                ) {
                    return false
                }
            }
            val authSession = QBW_SessionManager.getSingletonObject().acquireSession(
                server,
                QBW_CommandResultController()
            )
            DebugLog.log("NasInitApply session valid=${authSession?.isValid()}")
            // Only an explicit isValid() of true counts, so a null session is unreachable.
            val valid = authSession?.isValid() == true
            if (valid && apMode) {
                // The sid is kept for later AP-flow calls, and an empty string is stored if the
                // session has none.
                ApFlowState.sid = authSession?.sid ?: ""
            }
            return valid
        }

        override suspend fun isNasCanBeInitializedCgi(context: Context?): Boolean {
            // AP mode never calls the CGI and always returns false, so the reboot keeps being
            // polled. The gate only decides when the overlay callback fires.
            if (apMode) {
                val applicationContext = context!!.applicationContext
                // In AP mode always force polling for the reboot; once the phone
                // has left the hotspot (or the wait timed out), notify the fragment.
                HotspotDepartureGate.startIfNeeded(ApFlowState.gatewayIp)
                val departed = HotspotDepartureGate.isDepartureConfirmedOrTimedOut(applicationContext)
                if (departed) {
                    // The callback changes view visibility, so it is switched to the Main
                    // dispatcher. It may fire on every poll after departure, but showing the
                    // overlay again is harmless.
                    withContext(Dispatchers.Main) {
                        onRebootWaitStarted?.invoke()
                    }
                }
                DebugLog.log("NasInitApply AP mode: force polling for reboot (departed=$departed)")
                return false
            }
            // Outside AP mode, only a response of exactly true counts, and any thrown error is
            // logged and read as false.
            return try {
                val response = managerAPIUnAuth?.isNasCanBeInitialized(QtsHttpCancelController())
                response == true
            } catch (e: Throwable) {
                DebugLog.log(e)
                false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        (behavior as? Behavior)?.managerAPIUnAuth = (activity as? NasInitActivity)?.managerApiUnAuth
        (behavior as? Behavior)?.apMode = getApMode()
        (behavior as? Behavior)?.managerAPI = ManagerAPI(requireContext(), null)
        // acquireSession in isServerReachable relies on this singleton, and it uses the ManagerAPI
        // just assigned, so this must stay after that assignment.
        QBW_SessionManager.getSingletonObject().init(QBW_SessionManagerConfiguration.Builder(requireContext())
            .setAuthenticationAPI((behavior as? Behavior)?.managerAPI)
            .seLoginStatusListener(null)
            .setSupportRedirect(true)
            .build())

        // The Behavior fields above are set first, so they are already in place when the base view
        // is built.
        val fragmentView = super.onCreateView(inflater, container, savedInstanceState)

        // AP mode only: wrap the page in a container that also hosts a hidden
        // overlay prompting the user to rejoin their hotspot. That overlay
        // appears only once the reboot wait starts (see doOnViewCreated() below).
        if (getApMode() && fragmentView != null) {
            // The overlay is added after the page, so FrameLayout draws it on top and it covers
            // the page when visible.
            val container = FrameLayout(inflater.context)
            container.addView(
                fragmentView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            // It is inflated with attachToRoot false and then added by hand, which keeps it GONE
            // until showRejoinOverlay runs.
            val overlay = inflater.inflate(R.layout.view_ap_softap_rejoin_overlay, container, false)
            overlay.visibility = View.GONE
            rejoinOverlay = overlay
            container.addView(overlay)
            return container
        }

        return fragmentView
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        // In non-AP mode no gate reset or callback is set up, so the Behavior never reaches the
        // overlay.
        if (!getApMode()) return

        // Start the hotspot departure wait fresh for this apply; the rejoin
        // overlay is shown once the reboot wait starts.
        HotspotDepartureGate.reset()
        (behavior as? Behavior)?.onRebootWaitStarted = { showRejoinOverlay() }
        // bindOverlay does nothing if onCreateView had no view to wrap.
        bindOverlay()
    }

    override fun onResume() {
        super.onResume()
        // The user may have just returned from the system Wi-Fi settings; retry
        // right away.
        if (getApMode()) {
            // This wakes a waiting awaitReachable in isServerReachable instead of letting it sleep
            // out its interval.
            SoftApRejoinWaiter.retryNow()
        }
    }

    override fun doOnViewDestroyed() {
        (behavior as? Behavior)?.onRebootWaitStarted = null
        rejoinOverlay = null
        super.doOnViewDestroyed()
    }

    private fun bindOverlay() {
        val overlay = rejoinOverlay ?: return
        val ssid = ApFlowState.hotspotSsid

        // With an empty SSID the generic message is shown; otherwise the SSID is put into the
        // message.
        overlay.findViewById<TextView>(R.id.tv_ap_rejoin_message)?.text = if (ssid.isEmpty()) {
            getString(R.string.ap_hotspot_rejoin_message_no_ssid)
        } else {
            getString(R.string.ap_hotspot_rejoin_message, ssid)
        }

        overlay.findViewById<Button>(R.id.btn_ap_rejoin_open_settings)?.setOnClickListener {
            // Once the fragment is detached, context is null and the tap does nothing.
            context?.let { WifiSettingsLauncher.open(it) }
        }
        overlay.findViewById<Button>(R.id.btn_ap_rejoin_leave)?.setOnClickListener {
            leaveFlow()
        }
    }

    private fun showRejoinOverlay() {
        // Does nothing if the overlay was never created or was already released.
        rejoinOverlay?.visibility = View.VISIBLE
    }

    private fun leaveFlow() {
        DebugLog.log("NasInitApply user left during reboot wait")
        // Finishing the activity ends the whole init flow, not just this page.
        activity?.finish()
    }

}
