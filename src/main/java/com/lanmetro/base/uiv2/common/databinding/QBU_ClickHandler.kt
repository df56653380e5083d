package com.lanmetro.base.uiv2.common.databinding

import android.view.View

/** What a layout's clickable view does; bound in data-binding layouts. */
open class QBU_ClickHandler(private val action: ((View?) -> Unit)? = null) {
    open fun onClick(view: View?) {
        action?.invoke(view)
    }
}
