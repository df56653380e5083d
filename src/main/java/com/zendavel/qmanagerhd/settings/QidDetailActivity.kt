/*
 * Shows QidDetailFragment in the main container with the up arrow on. The whole launching Intent
 * is handed to the fragment as a parcelable argument under the key "Intent".
 */
package com.zendavel.qmanagerhd.settings

import android.os.Bundle
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar

class QidDetailActivity : QBU_Toolbar() {
    override fun initMainFrameControl(savedInstanceState: Bundle?): Boolean {
        val agla_me_reg_details = QidDetailFragment()
        val bundle = Bundle()
        bundle.putParcelable("Intent", intent)
        agla_me_reg_details.arguments = bundle
        replaceFragmentToMainContainer(agla_me_reg_details)
        setActionBarDisplayHomeAsUpEnabled(true)
        return true
    }

    override fun processBackPressed(): Boolean {
        return false
    }
}
