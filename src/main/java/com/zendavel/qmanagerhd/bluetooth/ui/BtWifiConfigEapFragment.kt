/*
 * When Apply is pressed, sends an EAP Wi-Fi configuration through the Bluetooth delegate. The SSID
 * comes from the fragment arguments, the credentials from the form, and the auth method, inner
 * auth and CA file from the base view model mvm.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.os.Bundle
import android.view.View
import com.zendavel.qmanagerhd.bluetooth.vm.BtWifiConfigVmDelegate
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigEAPFragment

class BtWifiConfigEapFragment: QBU_WifiConfigEAPFragment()  {
    private lateinit var vmDelegate: BtWifiConfigVmDelegate

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)

        vmDelegate = BtWifiConfigVmDelegate(this)
        vmDelegate.observeLiveEvents()

        binding.btnApply.setOnClickListener {
            // A missing argument gives an empty SSID, which is still sent.
            val ssid = arguments?.getString("wifiConfigSSID") ?: ""
            vmDelegate.connectApByEap(
                ssid,
                binding.etUsername.text.toString(),
                binding.etPassword.text.toString(),
                mvm.wifiAuthMethodIndex,
                mvm.wifiInnerAuthIndex,
                mvm.caFileName,
                mvm.caFileUri
            )
        }
    }
}
