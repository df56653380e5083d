package com.lanmetro.base.uiv2.common

import androidx.lifecycle.Observer

/**
 * An observer that skips the first value it gets (the current value handed over on observe) and
 * reports only later changes.
 */
class QBU_IgnoreFirstChangeObserver<T>(private val onChange: (T) -> Unit) : Observer<T> {
    private var first = true

    /** Skips the next value again (call before observing anew: the current value comes first). */
    fun resetFirst() {
        first = true
    }

    override fun onChanged(value: T) {
        if (first) {
            first = false
            return
        }
        onChange(value)
    }
}
