/*
 * Hosts the AP connection flow, starting at ApIntroFragment, and owns the lifetime of the shared
 * ApFlowState, which it resets only when the activity finishes. It configures edge-to-edge on
 * newer platforms and a transparent status bar before the base onCreate runs. Its companion holds
 * the transaction tags that fragments pass when replacing screens in the host.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.lanmetro.base.uiv2.activity.QBU_BaseActivity
import com.lanmetro.base.uiv2.activity.QBU_ToolbarActivity
import com.lanmetro.base.uiv2.common.ext.changeStatusByConfiguration

class ApConnectActivity : QBU_ToolbarActivity() {

    override fun createConfig(builder: QBU_BaseActivity.Config.Builder): QBU_BaseActivity.Config.Builder {
        // Edge-to-edge on API 35 and above.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
            super.createConfig(builder).setFullScreen(true)
                .setFullScreenMarginStatus(true)
                .setFullScreenMarginNavigation(true)
                .setFullScreenMarginIme(true)
        else super.createConfig(builder)
    }

    override fun createInitialFragment(): Fragment = ApIntroFragment()

    /**
     * Shows the home button even on the root fragment of the flow.
     */
    override fun showHomeAtRoot(): Boolean? = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Status-bar appearance is set before super.onCreate runs.
        this.changeStatusByConfiguration()

        window.statusBarColor = resources.getColor(android.R.color.transparent, null)

        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // Only wipe transient flow state when the screen finishes for good, not on recreation.
        if (isFinishing) {
            ApFlowState.reset()
        }
        super.onDestroy()
    }

    companion object {
        /**
         * Transaction tags for fragment replacements; the Wi-Fi config tag is used by
         * bindApLoginOutcome after a valid login.
         */
        const val TRANSACTION_AP_GUIDE = "ap_connect_guide"
        const val TRANSACTION_AP_WIFI_CONFIG = "ap_wifi_config"
    }
}
