package com.lanmetro.base.uiv2.common.viewbinding

import android.view.View

/** Shows the view when visible is true, else removes it from the layout. */
fun setVisibility(view: View, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

/** Shows the view only while the text is not empty. */
fun setVisibility(view: View, text: String?) {
    view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
