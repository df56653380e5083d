package com.lanmetro.base.uiv2.common.databinding

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanmetro.base.uiv2.common.Event

/**
 * A click handler for view models: each click becomes one Event on `event`, which the screen
 * observes (with EventObserver) to act once per click.
 */
class QBU_EventClickHandler : QBU_ClickHandler() {
    private val _event = MutableLiveData<Event<Unit>>()
    val event: LiveData<Event<Unit>> get() = _event

    override fun onClick(view: View?) {
        _event.value = Event(Unit)
    }
}
