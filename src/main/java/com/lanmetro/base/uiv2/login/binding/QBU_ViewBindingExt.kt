package com.lanmetro.base.uiv2.login.binding

import android.view.View
import com.lanmetro.base.uiv2.login.base.SingleClickListener

/** Sets a click listener that ignores repeated taps (see SingleClickListener). */
fun View.setOnSingleClickListener(onSingleClick: (View) -> Unit) {
    setOnClickListener(SingleClickListener(onSingleClick))
}
