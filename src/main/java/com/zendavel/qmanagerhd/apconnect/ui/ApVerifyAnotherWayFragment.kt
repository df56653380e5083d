/*
 * Opens the AP alternate-verification page with a toolbar and its header layout hidden; both
 * settings are applied before the base init runs.
 */
package com.zendavel.qmanagerhd.apconnect.ui

import android.view.View
import android.view.ViewGroup
import com.zendavel.qtshttp.R
import com.lanmetro.base.wrapper.securitylogin.QBW_VerifyAnotherWayFragment

class ApVerifyAnotherWayFragment : QBW_VerifyAnotherWayFragment() {

    override fun init(containerView: ViewGroup?): Boolean {
        mHasToolBar = true
        containerView?.findViewById<View>(R.id.layout_verify_another_way_header)?.visibility = View.GONE
        return super.init(containerView)
    }
}
