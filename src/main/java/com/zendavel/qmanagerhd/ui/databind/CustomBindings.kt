package com.zendavel.qmanagerhd.ui.databind

import android.view.View
import com.lanmetro.base.uiv2.common.databinding.QBU_ClickHandler
import com.lanmetro.base.uiv2.login.base.SingleClickListener

/** Binding-adapter: a tap on the view runs the handler, repeated taps of one burst only once. */
fun setOnSingleClickEvent(view: View, handler: QBU_ClickHandler?) {
    view.setOnClickListener(handler?.let { h -> SingleClickListener { v -> h.onClick(v) } })
}
