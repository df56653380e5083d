package com.lanmetro.base.uiv2.common.databinding

import androidx.lifecycle.MutableLiveData

/**
 * A switch bound to `checked`: a flip by the user is offered to onCheckedChange, and `checked`
 * takes the new state only when it returns true.
 */
class QBU_SwitchHandler(
    val checked: MutableLiveData<Boolean>,
    private val onCheckedChange: (Boolean) -> Boolean
) {
    fun onCheckedChanged(isChecked: Boolean) {
        if (checked.value != isChecked && onCheckedChange(isChecked)) {
            checked.value = isChecked
        }
    }
}
