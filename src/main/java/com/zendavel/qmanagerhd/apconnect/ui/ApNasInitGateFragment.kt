/*
 * Bridges the AP connection flow to the NasInitActivity wizard: the first time the view is created
 * it reads the gateway address from shared ApFlowState and launches the wizard for a result. On
 * return it reads ApFlowState again, so the wizard has to set initResult before it finishes. Both
 * outcomes and the back press leave this screen through the manage-fragment host instead of this
 * fragment's own manager.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentManager
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.qts.NasInit.NasInitActivity
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.debugtools.DebugLog

/**
 * AP-mode gate that hands the device off to the `NasInitActivity` wizard.
 *
 * Behaviour, decided inside the ActivityResult callback and the back-press override:
 *  - wizard `RESULT_OK` with `ApFlowState.initResult.completed` = true -> `initCompletedGoWifi`:
 *    present `ApWifiConfigStubFragment`.
 *  - everything else -> `abortAndGoBackToIntro`: back-pop to the `ap_connect_guide` entry,
 *    no confirmation dialog.
 */
class ApNasInitGateFragment : QBU_BaseFragment() {

    /**
     * Set before the first launch so that a repeated doOnViewCreated on the same instance does not
     * start a second wizard; it is also kept in the saved instance state, so a recreated fragment
     * instance does not start a second wizard either.
     */
    private var launched = false

    /**
     * Registered in a property initializer so that registration happens while the fragment is
     * being constructed, which the Activity Result API needs before the fragment is created.
     */
    private val initLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Only an explicit wizard completion advances.
        val completed = result.resultCode == Activity.RESULT_OK &&
            ApFlowState.initResult.completed
        DebugLog.log("ApNasInitGate finished completed=$completed")
        // Either branch navigates away, so this gate is never left showing its empty placeholder
        // after the wizard returns.
        if (completed) initCompletedGoWifi() else abortAndGoBackToIntro()
    }

    override fun createConfig(
        builder: QBU_BaseFragment.Config.Builder
    ): QBU_BaseFragment.Config.Builder {
        return builder.setToolbarTitleRes(R.string.ap_hotspot_start_initialization)
    }

    override fun doCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Invisible placeholder: the real surface is NasInitActivity.
        return FrameLayout(inflater.context)
    }

    override fun doOnViewDestroyed() {
        // No resources to release.
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("ap_nas_init_launched", launched)
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // Guard against re-launching if the view is recreated while the wizard is already
        // running.
        if (savedInstanceState?.getBoolean("ap_nas_init_launched", false) == true) launched = true
        if (launched) return
        launched = true
        startQmanagerNasInit()
    }

    private fun startQmanagerNasInit() {
        val host = ApFlowState.gatewayIp
        // With no gateway address there is no host to hand the wizard, so the flow unwinds at once
        // instead of launching with a blank host name.
        if (host.isEmpty()) {
            DebugLog.log("ApNasInitGate aborted: gatewayIp is empty")
            abortAndGoBackToIntro()
            return
        }
        // These extras open the wizard over plain HTTP (extra_is_ssl false) on port 8080 and start
        // it straight at the terms-of-use step.
        val intent = Intent(requireContext(), NasInitActivity::class.java).apply {
            putExtra("extra_is_ssl", false)
            putExtra("extra_host_name", host)
            putExtra("extra_port", com.zendavel.qmanagerhd.common.wifi.HotspotNasPort.port)
            putExtra("extra_enter_terms_of_use_directly", true)
            // Puts the wizard in AP mode.
            putExtra("ap_mode", true)
        }
        initLauncher.launch(intent)
    }

    private fun initCompletedGoWifi() {
        val main = findManageFragmentHost()
        // The Wi-Fi stub is placed through the host, which puts it in place of this gate under the
        // name "ap_wifi_config".
        main.replaceFragmentToHost(
            ApWifiConfigStubFragment(),
            null,
            true,
            "ap_wifi_config"
        )
    }

    private fun abortAndGoBackToIntro() {
        // If the host has no fragment manager, the abort does nothing. POP_BACK_STACK_INCLUSIVE
        // removes the "ap_connect_guide" entry and everything above it, including this gate; a
        // name missing from the stack pops nothing.
        val fm = findManageFragmentHost().getHostFragmentManager() ?: return
        fm.popBackStack("ap_connect_guide", FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun doOnBackPress(): Boolean {
        // The base class decides first. Returning true afterwards keeps the activity from handling
        // the back press a second time.
        if (super.doOnBackPress()) return true
        // Back out of the AP flow to the clean entry.
        abortAndGoBackToIntro()
        return true
    }
}
