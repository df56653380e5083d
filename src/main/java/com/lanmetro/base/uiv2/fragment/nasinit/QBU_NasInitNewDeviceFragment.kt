package com.lanmetro.base.uiv2.fragment.nasinit

import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.lanmetro.base.uiv2.R
import kotlinx.coroutines.launch

/** What the app supplies to the new-device page. */
interface NewDeviceFragmentBehavior {
    /** True when the device answers that it can be set up (it is not set up yet). */
    suspend fun isNasCanBeInitializedCgi(): Boolean

    fun getNextFragment(): QBU_NasInitTeamsOfUseFragment
}

/**
 * First page when the device was found elsewhere (NFC, search): shows the device (the intent's
 * extra_nas_name and extra_display_model_name) and, on Set up, asks it whether it can be set up
 * before going on to the terms of use.
 */
open class QBU_NasInitNewDeviceFragment(behavior: NewDeviceFragmentBehavior) :
    QBU_NasInitPageFragment<NewDeviceFragmentBehavior>(behavior) {

    override fun titleRes() = R.string.qbu_nasinit_new_device_title

    override fun buildContent(column: LinearLayout) {
        val intent = requireActivity().intent
        val device = listOfNotNull(
            intent.getStringExtra("extra_nas_name"),
            intent.getStringExtra("extra_display_model_name"),
            intent.getStringExtra("extra_host_name")
        ).filter { it.isNotEmpty() }.joinToString(" · ")
        column.text(R.id.qbu_nasinit_device, device)
        column.text(text = getString(R.string.qbu_nasinit_new_device_message))
        column.button(R.id.qbu_nasinit_btn_next, R.string.qbu_nasinit_start) { onStartClicked() }
    }

    private fun onStartClicked() {
        val button = view?.findViewById<android.view.View>(R.id.qbu_nasinit_btn_next) ?: return
        button.isEnabled = false
        showMessage(null)
        viewLifecycleOwner.lifecycleScope.launch {
            if (behavior.isNasCanBeInitializedCgi()) {
                goNext(behavior.getNextFragment())
            } else {
                showMessage(getString(R.string.qbu_nasinit_cannot_init))
            }
            button.isEnabled = true
        }
    }
}
