package com.zendavel.qmanagerhd.apconnect.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.FragmentApDeviceInfoBinding
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.common.wifi.NasQuickInfoProbe
import com.zendavel.qmanagerhd.common.wifi.WifiGatewayProbe
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Guide screen showing a read-only list of the device model and host,
 * with a button that starts the NAS initialization.
 */
class ApDeviceInfoFragment : QBU_BaseFragment() {

    /**
     * Nulled in doOnViewDestroyed, so every later access checks for null instead of touching a
     * destroyed view.
     */
    private var binding: FragmentApDeviceInfoBinding? = null

    override fun createConfig(builder: QBU_BaseFragment.Config.Builder): QBU_BaseFragment.Config.Builder =
        builder.setToolbarTitleRes(R.string.ap_hotspot_device_info_title)

    override fun doCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentApDeviceInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // Renders the stored values first so the rows show at once, with "Unknown" for blanks,
        // before any probe runs.
        renderDeviceInfo()
        binding?.btnApDeviceInfoStart?.setOnClickListener { goInitialization() }
        resolveDeviceInfo()
    }

    override fun doOnViewDestroyed() {
        binding = null
    }

    private fun renderDeviceInfo() {
        val binding = binding ?: return
        val unknown = getString(R.string.str_unknown)
        binding.tvApDeviceInfoModelValue.text = ApFlowState.deviceModelName.ifEmpty { unknown }
        binding.tvApDeviceInfoHostValue.text = ApFlowState.deviceLabel.ifEmpty { unknown }
    }

    /**
     * Fetches the NAS quick info over the current Wi-Fi gateway's network,
     * using the stored gateway IP or, if none, the probed gateway address.
     * Skipped when the model name is already known. A null result leaves
     * the rows on their "Unknown" fallback.
     */
    private fun resolveDeviceInfo() {
        // A known model name means the quick info was already fetched, so no network probe is
        // made.
        if (ApFlowState.deviceModelName.isNotEmpty()) {
            return
        }
        // Returns when detached. The application context is taken so the IO work holds no fragment
        // context.
        val appContext = context?.applicationContext ?: return
        // Tied to the view lifecycle, so the coroutine is cancelled when the view goes away.
        viewLifecycleOwner.lifecycleScope.launch {
            val quickInfo = withContext(Dispatchers.IO) {
                val reserved = WifiGatewayProbe.current(appContext)
                // A stored gateway IP wins over the probed one. If both are missing, an empty IP
                // is passed on.
                val gatewayIp = ApFlowState.gatewayIp.ifEmpty { reserved?.address.orEmpty() }
                NasQuickInfoProbe.fetch(
                    network = reserved?.network,
                    gatewayIp = gatewayIp
                )
            } ?: return@launch
            ApFlowState.deviceModelName = quickInfo.displayModelName.trim()
            ApFlowState.deviceMacAddress = quickInfo.macAddress
            // Keep the existing label when the probe returned none.
            quickInfo.deviceLabel?.let { ApFlowState.deviceLabel = it }
            renderDeviceInfo()
        }
    }

    private fun goInitialization() {
        findManageFragmentHost().replaceFragmentToHost(ApNasInitGateFragment())
    }

    override fun doOnBackPress(): Boolean {
        if (super.doOnBackPress()) {
            return true
        }
        // Close the whole guide rather than step back to earlier guide pages.
        findManageFragmentHost().hostFragmentManager
            ?.popBackStack("ap_connect_guide", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        // Always consumes the back press, even when no host fragment manager is found.
        return true
    }
}
