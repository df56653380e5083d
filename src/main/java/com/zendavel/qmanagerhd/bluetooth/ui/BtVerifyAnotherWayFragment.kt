/*
 * Shows the wrapped verify-another-way screen with a toolbar and its built-in header hidden. Both
 * settings are made before the base init runs.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import android.view.View
import android.view.ViewGroup
import com.zendavel.qtshttp.R
import com.lanmetro.base.wrapper.securitylogin.QBW_VerifyAnotherWayFragment

class BtVerifyAnotherWayFragment: QBW_VerifyAnotherWayFragment()  {
    override fun init(containerView: ViewGroup?): Boolean {
        mHasToolBar = true
        containerView?.findViewById<View>(R.id.layout_verify_another_way_header)?.apply {
            visibility = View.GONE
        }
        return super.init(containerView)
    }
}
