/*
 * When Apply is pressed, sends an open or WPA-PSK Wi-Fi configuration through the Bluetooth
 * delegate, choosing between them by the page type held in the fragment arguments.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.os.Bundle
import android.view.View
import com.zendavel.qmanagerhd.bluetooth.vm.BtWifiConfigVmDelegate
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigMixFragment
import com.lanmetro.base.uiv2.fragment.wificonfig.QBU_WifiConfigUtils

class BtWifiConfigMixFragment: QBU_WifiConfigMixFragment()  {
    private lateinit var vmDelegate: BtWifiConfigVmDelegate

    override fun doOnViewCreated(view: View, savedInstanceState: Bundle?) {
        super.doOnViewCreated(view, savedInstanceState)

        vmDelegate = BtWifiConfigVmDelegate(this)
        vmDelegate.observeLiveEvents()

        binding.btnApply.setOnClickListener {
            // A missing page type becomes -1, which matches no enum ordinal. In that case, and for
            // any page type other than these two, the click does nothing.
            val pageType = arguments?.getInt("wifiConfigPageType", -1) ?: -1
            val ssid = arguments?.getString("wifiConfigSSID") ?: ""
            if (pageType == QBU_WifiConfigUtils.WIFI_AUTH_PAGE_TYPE.PASSWORD_LESS.ordinal) {
                vmDelegate.connectApByOpen(ssid)
            } else if (pageType == QBU_WifiConfigUtils.WIFI_AUTH_PAGE_TYPE.WPA_PSK.ordinal) {
                // The password field is read only in the PSK case; an open network sends just the
                // SSID.
                val password = binding.etPassword.text.toString()
                vmDelegate.connectApByWpa2Psk(ssid, password)
            }
        }
    }
}
