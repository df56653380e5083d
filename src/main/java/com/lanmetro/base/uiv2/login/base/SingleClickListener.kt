package com.lanmetro.base.uiv2.login.base

import android.os.SystemClock
import android.view.View

/**
 * A click listener that drops a click coming within intervalMs of the last one it passed on, so a
 * double tap runs the action once.
 */
class SingleClickListener(
    private val intervalMs: Long = DEFAULT_INTERVAL_MS,
    private val onSingleClick: (View) -> Unit
) : View.OnClickListener {

    constructor(onSingleClick: (View) -> Unit) : this(DEFAULT_INTERVAL_MS, onSingleClick)

    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) return
        lastClickTime = now
        onSingleClick(v)
    }

    companion object {
        const val DEFAULT_INTERVAL_MS = 500L
    }
}
