package com.zendavel.qmanagerhd.bluetooth.ui

import android.content.res.ColorStateList

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputLayout
import com.zendavel.qmanager.R

/**
 * Show or clear a "retry in <n> sec" error under this [TextInputLayout].
 *
 * - [remainingSec] — null hides the error; non-null shows it.
 * - [textRes] must be a string resource with one `%d` placeholder.
 *
 * The error icon is hidden via `setErrorIconDrawable(null)` on every call, and the error text
 * uses the `@color/bt_v3_lockout_text` color instead of the default error color.
 */
fun TextInputLayout.showRateLimitCountdown(remainingSec: Int?, @StringRes textRes: Int) {
    setErrorIconDrawable(null)
    setErrorTextColor(
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.bt_v3_lockout_text))
    )
    // Null clears the error text. Otherwise the seconds fill the single %d, so 30 shows the
    // resource text with 30 in its place.
    error = remainingSec?.let { context.getString(textRes, it) }
}
