package com.zendavel.qmanagerhd.apconnect.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.vm.ApLoginViewModel
import com.zendavel.qmanagerhd.common.wifi.NasQuickInfoProbe
import com.zendavel.qmanagerhd.common.wifi.WifiGatewayProbe
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtDefineValue
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtInputCloudKeyFragment
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Cloud-key input screen for the AP connect flow. Subclass of
 * [QBU_BtInputCloudKeyFragment] that titles the toolbar with the device
 * label, swaps the demo image for non-Jojo devices, and performs the login
 * through the activity-scoped [ApLoginViewModel], observing its result here.
 */
class ApInputCloudKeyFragment : QBU_BtInputCloudKeyFragment() {

    companion object {
        private const val DIALOG_ID_AUTH_FAILED = 20302
    }

    private val loginViewModel: ApLoginViewModel by activityViewModels()

    override fun createConfig(builder: QBU_BaseFragment.Config.Builder): QBU_BaseFragment.Config.Builder {
        // Use the device label as title when known, otherwise the generic title.
        val label = ApFlowState.deviceLabel
        return if (label.isNotEmpty()) builder.setToolbarTitle(label)!!
        else builder.setToolbarTitleRes(com.zendavel.qmanager.R.string.qbu_input_cloudkey_title)!!
    }

    /**
     * An empty label becomes null so the elvis falls back to the parent title.
     */
    override fun getFragmentTitle(): String =
        ApFlowState.deviceLabel.ifEmpty { null } ?: super.getFragmentTitle()

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)
        // The cached model name is applied first. resolveDeviceTitle only fetches when it is empty
        // and reapplies the illustration afterwards.
        applyHeroIllustration()
        resolveDeviceTitle()
        filterToUpperCaseAlphanumeric()
        bindApLoginOutcome(
            viewModel = loginViewModel,
            dialogId = DIALOG_ID_AUTH_FAILED,
            setVerifying = ::setVerifying,
            onAuthFailed = ::showAuthFailedDialog
        )
    }

    /**
     * Swap the hero illustration by device model. Leaves the default demo
     * image untouched while the model name in [ApFlowState] is unknown.
     */
    private fun applyHeroIllustration() {
        val name = ApFlowState.deviceModelName
        if (name.isEmpty()) return
        binding.ivBtInputCloudkeyDemo.setImageResource(
            if (QBU_BtDefineValue.isJojoDevice(name)) {
                com.zendavel.qmanager.R.drawable.qbu_ic_input_cloudkey_demo
            } else {
                com.zendavel.qmanager.R.drawable.qbu_ic_input_cloudkey_demo_generic
            }
        )
    }

    /**
     * Resolve the device's display name asynchronously with
     * [NasQuickInfoProbe] and use it for the hero illustration and the
     * toolbar title.
     *
     * Skips the fetch when the model name is already cached.
     */
    private fun resolveDeviceTitle() {
        if (ApFlowState.deviceModelName.isNotEmpty()) return
        // A detached fragment has no context, so nothing is fetched.
        val ctx = context?.applicationContext ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            // Gateway lookup and probe run off the main thread.
            val info = withContext(Dispatchers.IO) {
                val gateway = WifiGatewayProbe.current(ctx)
                // A gateway IP already held in ApFlowState wins over the current gateway's
                // address. With neither known, an empty IP is passed.
                val ip = ApFlowState.gatewayIp.ifEmpty { gateway?.address.orEmpty() }
                NasQuickInfoProbe.fetch(gateway?.network, ip)
            }
            // A failed probe leaves the default illustration and current title in place.
            if (info == null) return@launch
            // The name is cached so a later view creation skips this fetch.
            ApFlowState.deviceModelName = info.displayModelName.trim()
            applyHeroIllustration()
            // A null label keeps the current title.
            val label = info.deviceLabel ?: return@launch
            ApFlowState.deviceLabel = label
            findToolbarOwner().setTitle(label)
        }
    }

    override fun doOnBackPress(): Boolean {
        // The back press is always consumed here, even when no host fragment manager is found.
        if (super.doOnBackPress()) return true
        // Return to the connect guide screen.
        findManageFragmentHost().hostFragmentManager
            ?.popBackStack("ap_connect_guide", FragmentManager.POP_BACK_STACK_INCLUSIVE)
        return true
    }

    /**
     * Override of parent's `doAuthLogin` — logs in with the entered cloud key
     * against the gateway. Shows the auth-failed dialog when no gateway IP is
     * known.
     */
    override fun doAuthLogin() {
        val ctx = context?.applicationContext ?: return
        // ifEmpty returns from doAuthLogin itself. With no gateway IP, only the dialog is shown
        // and no login starts.
        val host = ApFlowState.gatewayIp.ifEmpty {
            showAuthFailedDialog()
            return
        }
        loginViewModel.loginWithCloudKey(ctx, host, binding.tietInputCloudkey.text.toString())
    }

    private fun filterToUpperCaseAlphanumeric() {
        val editText = binding.tietInputCloudkey
        editText.addTextChangedListener(object : TextWatcher {
            private var editing = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // setText below fires afterTextChanged again, so the flag stops that nested call
                // from filtering a second time.
                if (editing || s == null) return
                val filtered = sanitizeCloudKey(s.toString())
                // Only text that actually changed is replaced. Rewriting already clean text would
                // start this listener over and over. For example, "ab-1" becomes "AB1".
                if (filtered != s.toString()) {
                    editing = true
                    editText.setText(filtered)
                    // setText resets the cursor, so it is moved to the end of the filtered key.
                    editText.setSelection(filtered.length)
                    editing = false
                }
            }
        })
    }

    private fun setVerifying(verifying: Boolean) {
        // The button is disabled while verifying so a second login cannot start.
        binding.btnApply.isEnabled = !verifying
        binding.btnApply.setText(
            if (verifying) com.zendavel.qmanager.R.string.ap_hotspot_verifying
            else com.zendavel.qtshttp.R.string.str_apply
        )
    }

    private fun showAuthFailedDialog() {
        // Dialog text reuses the BT auth-failed strings.
        QBU_DialogManagerV2.showMessageDialog_1Btn(
            context,
            DIALOG_ID_AUTH_FAILED,
            getString(com.zendavel.qmanager.R.string.bt_auth_failed_title),
            getString(com.zendavel.qmanager.R.string.bt_auth_failed_msg),
            com.zendavel.qtshttp.R.string.ok,
            null
        )
    }
}
