package com.lanmetro.base.uiv2.aichat.dialog

import android.net.Uri
import java.util.Locale

/**
 * Adds the device language (lang=xx-YY) to a help page address that does not name one yet, so the
 * page opens in the user's language. An empty address stays empty.
 */
fun String.appendLangParamIfNeeded(): String {
    if (isEmpty()) return this
    val uri = Uri.parse(this)
    if (uri.isOpaque || uri.getQueryParameter("lang") != null) return this
    return uri.buildUpon().appendQueryParameter("lang", Locale.getDefault().toLanguageTag()).build().toString()
}
