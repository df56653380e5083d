package com.lanmetro.base.uiv2.login.binding

import android.view.View
import com.lanmetro.base.uiv2.login.base.SingleClickListener

/** Sets a click listener that ignores repeated taps (see SingleClickListener). */
fun View.setOnSingleClickListener(onSingleClick: (View) -> Unit) {
    setOnClickListener(SingleClickListener(onSingleClick))
}

/** Binding-adapter form: the listener runs once per tap burst. */
fun setOnSingleClickListener(view: View, listener: View.OnClickListener?) {
    view.setOnClickListener(listener?.let { l -> SingleClickListener { v -> l.onClick(v) } })
}
