/*
 * String helpers for masking text and for reading string resources with a fallback.
 */
package com.zendavel.qmanagerhd.common.ext

import android.content.Context
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * Regex "." does not match line terminators, so "ab\ncd" with "*" gives "**\n**".
 */
fun String.replaceAllBy(replaceTo: String): String =
    replace(Regex("."), replaceTo)

fun Fragment.getStringOrDefault(@StringRes targetRes: Int, default: String): String =
    requireContext().getStringOrDefault(targetRes, default)

fun Context.getStringOrDefault(@StringRes targetRes: Int, default: String): String {
    // A resource id of 0 counts as absent and returns default without a lookup.
    val res: Int? = targetRes.takeIf{ it != 0 }
    if (res != null) {
        getString(res)?.let { resString ->
            return resString
        }
    }
    return default
}


// Masks every character except the first two and the last two.
fun String.encodePhone(): String {
    val phone = this
    if (phone.length > 4) {
        // E.g. "0912345678" (10 chars) masks indices 2 to 7 with six stars, giving "09******78".
        return phone.replaceRange(2 until (phone.length - 2), "*".repeat(phone.length - 4))
    }

    return phone
}
