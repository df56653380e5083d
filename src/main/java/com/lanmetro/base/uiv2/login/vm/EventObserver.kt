package com.lanmetro.base.uiv2.login.vm

import androidx.lifecycle.Observer
import com.lanmetro.base.uiv2.common.Event

/** Observes Events and runs onEventUnhandledContent once per event. */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(value: Event<T>) {
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
