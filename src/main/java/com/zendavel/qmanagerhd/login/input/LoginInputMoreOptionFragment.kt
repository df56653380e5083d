/*
 * Shows the "more options" screen of the login input flow, where the user sets the LAN and
 * internet ports and sees the current connection method. It reads and writes the view model owned
 * by the parent login fragment, so values changed here are seen there. Port rows open an input
 * dialog tagged with a request key. Each request key is registered with one shared result
 * listener, which checks the reply and writes it back to that view model.
 */
package com.zendavel.qmanagerhd.login.input

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.zendavel.qmanager.R
import com.zendavel.qmanager.databinding.LoginInputOtherSettingBinding
import com.zendavel.qmanagerhd.ui.base.dialogfragment.InputPortDialog
import com.zendavel.qmanagerhd.ui.base.dialogfragment.MessageDialog
import com.zendavel.qtshttp.R as QtshttpR
import com.lanmetro.base.uiv2.common.ext.combineAndCompute
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.login.ConnectMethod

class LoginInputMoreOptionFragment : QBU_BaseFragment() {
    lateinit var binding: LoginInputOtherSettingBinding

    /**
     * Scoped to the parent fragment rather than to this one, so both fragments share one view
     * model instance.
     */
    val vm : LoginInputFragment.LoginInputVm by viewModels(
            ownerProducer = {requireParentFragment()}
    )

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LoginInputOtherSettingBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.vm = vm
        binding.autoDetectConnectionSwitchHandler = vm.autoDetectBestConnectionMethodsSwitchHandler
        return binding.root
    }

    override fun createConfig(builder: Config.Builder): Config.Builder {
        return builder.setToolbarTitleRes(R.string.more_options)
    }

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        // The select-connection row shows only when auto detect is exactly true and the
        // first-priority region flag is not true; a null first-priority flag counts as not true.
        vm.autoDetectBestConnectionMethods.combineAndCompute(vm.showFirstPriorityRegion) { autoDetectConnectionMethods, showFirst ->
            binding.showSelectConnection = autoDetectConnectionMethods == true && showFirst != true
        }
        vm.userPreferConnectMethodDisplay.observe(viewLifecycleOwner) { connectMethod ->
            // Type 0 means auto detect; types 4 and 5 are shown as CloudLink
            val text = when {
                // An empty address also falls back to the auto label, so types 4 and 5 reach the
                // CloudLink branch only when an address is present.
                connectMethod.first == 0 || connectMethod.second!!.isEmpty() -> {
                    getString(QtshttpR.string.str_auto)
                }
                connectMethod.first == 4 || connectMethod.first == 5 -> {
                    getString(QtshttpR.string.str_connect_via_cloudlink)
                }
                else -> {
                    connectMethod.second
                }
            }
            // The chosen text is passed as the format argument of the default_name string rather
            // than shown on its own.
            binding.currentConnectionMethod = getString(R.string.default_name, text)
        }
        binding.tvLanPort.setOnClickListener {
            // No dialog opens while the stored port is null; the stored string is converted to an
            // int to prefill the dialog.
            vm.userInputInternalPort.value?.let {
                InputPortDialog.newInstance(
                        INTERNAL_PORT,
                        getString(QtshttpR.string.lan_port),
                        getString(QtshttpR.string.internal_port_description_refined),
                        it.toInt()
                ).showNow(parentFragmentManager, null)
            }
        }
        // Registered on the parent fragment manager, the same manager the dialog is shown on, so
        // the dialog's result for this key comes back here.
        setFragmentResultListener(INTERNAL_PORT, resultListener)
        binding.tvWanPort.setOnClickListener {
            vm.userInputExternalPort.value?.let {
                InputPortDialog.newInstance(
                        EXTERNAL_PORT,
                        getString(QtshttpR.string.internet_port),
                        getString(QtshttpR.string.external_port_description_refined),
                        it.toInt()
                ).showNow(parentFragmentManager, null)
            }
        }
        setFragmentResultListener(EXTERNAL_PORT, resultListener)
        setFragmentResultListener(SELECT_CONNECTION_TYPE, resultListener)
    }

    /**
     * Ports arrive under the "input port" bundle key. For example, "8080" parses to a value in
     * 1..65535 and the original string is stored. "0", "70000" or "abc" leave the view model
     * unchanged and show the error dialog instead.
     */
    private val resultListener : (String, Bundle)-> Unit = { requestKey, bundle ->
        when (requestKey) {
            INTERNAL_PORT -> {
                val inputPort = bundle.getString("input port")?.toIntOrNull()
                if (inputPort != null && inputPort in 1..65535) {
                    vm.userInputInternalPort.value = bundle.getString("input port")
                } else {
                    showPortErrorDialog()
                }
            }
            EXTERNAL_PORT -> {
                val inputPort = bundle.getString("input port")?.toIntOrNull()
                if (inputPort != null && inputPort in 1..65535) {
                    vm.userInputExternalPort.value = bundle.getString("input port")
                } else {
                    showPortErrorDialog()
                }
            }
            SELECT_CONNECTION_TYPE->{
                // Throws if the bundle has no ConnectMethod under this key.
                val connectMethod = bundle.getParcelable<ConnectMethod>("Select Connection methods")!!
                vm.updateUserSelectConnectionMethod(connectMethod.connectType,connectMethod.address,)

            }
        }
    }

    private fun showPortErrorDialog() {
        MessageDialog.newInstance(
                requestKey = "PortError",
                dialogTitle = getString(QtshttpR.string.error),
                message = getString(R.string.port_number_hint),
                cancelable = true).showNow(parentFragmentManager, null)
    }

    override fun doOnBackPress(): Boolean {
        return false
    }

    override fun doOnViewDestroyed() {

    }

    /**
     * These strings act as fragment result request keys, so each must match the key its dialog
     * replies with.
     */
    companion object {
        const val INTERNAL_PORT = "Input Internal Port"
        const val EXTERNAL_PORT = "Input External Port"
        const val SELECT_CONNECTION_TYPE = "Select prefer connection"
    }
}
