package com.zendavel.qmanagerhd.ui.databind

import android.view.View
import com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler
import com.lanmetro.base.uiv2.login.base.SingleClickListener

/**
 * Binding-adapter form used by the login input layouts: a tap on view reaches handler once per
 * tap burst (see SingleClickListener); a null handler clears the listener.
 */
fun setOnSingleClickEvent(view: View, handler: QBU_ClickHandler?) {
    view.setOnClickListener(handler?.let { h -> SingleClickListener { v -> h.onClick(v) } })
}
