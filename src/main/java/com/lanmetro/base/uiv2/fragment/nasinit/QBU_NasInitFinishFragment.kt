package com.lanmetro.base.uiv2.fragment.nasinit

import android.content.Intent
import android.widget.LinearLayout
import com.lanmetro.base.uiv2.R

/** What the app supplies to the finish page. */
interface FinishFragmentBehavior {
    /** The screen that adds the set-up device to the saved list (given the device as extra "server"), or null for none. */
    fun getEditServerActivityClass(): Class<*>?
}

/**
 * Last page: the device is set up. Log in opens the app's add-server screen with the device and
 * its new account filled in (when the app names one) and closes the set-up; Back to home, or the
 * back key, just closes it.
 */
open class QBU_NasInitFinishFragment(behavior: FinishFragmentBehavior) :
    QBU_NasInitPageFragment<FinishFragmentBehavior>(behavior) {

    override fun titleRes() = R.string.qbu_nasinit_finish_title

    override fun buildContent(column: LinearLayout) {
        // The page title doubles as the heading the app may reword.
        (column.getChildAt(0) as? android.widget.TextView)?.id = R.id.tvTitle
        column.text(R.id.tvSubtitle, getString(R.string.qbu_nasinit_finish_message, sharedForm.nasName ?: sharedForm.hostName))
        column.button(R.id.btnLoginNas, R.string.qbu_nasinit_login) { onLogin() }
        column.button(R.id.btnBackHome, R.string.qbu_nasinit_back_home) { requireActivity().finish() }
    }

    private fun onLogin() {
        val activity = requireActivity()
        behavior.getEditServerActivityClass()?.let { cls ->
            activity.startActivity(Intent(activity, cls).putExtra("server", sharedForm.toServer()))
        }
        activity.finish()
    }

    override fun doOnBackPress(): Boolean {
        requireActivity().finish()
        return true
    }
}
