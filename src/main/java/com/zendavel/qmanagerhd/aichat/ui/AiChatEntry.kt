package com.zendavel.qmanagerhd.aichat.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.zendavel.qmanager.R
import com.zendavel.qmanagerhd.aichat.terms.AiTermsConsentStore
import com.zendavel.qmanagerhd.aichat.terms.QmanagerAiTermsDialogFragment
import com.zendavel.qmanagerhd.aichat.util.GeminiNanoChecker
import com.zendavel.qmanagerhd.common.SystemConfig
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard

/**
 * The QTS main screen's way into the AI chat, its fab_ai_chat button. The button shows while the
 * AI assistant is on in Settings ("ai_chat_enabled", on unless turned off) and the on-device model
 * is available, checked again each time the main screen resumes. A tap asks for the AI terms until
 * they are agreed, then opens GeminiChatFragment over the main page (back closes it) and hides the
 * button; the chat shows it again when its view goes.
 */
object AiChatEntry {

    private const val PREF_AI_CHAT_ENABLED = "ai_chat_enabled"

    @JvmStatic
    fun attach(dashboard: Dashboard, nasIp: String) {
        val fab = dashboard.findViewById<View>(R.id.fab_ai_chat) ?: return
        fab.visibility = View.GONE
        dashboard.supportFragmentManager.setFragmentResultListener(
            QmanagerAiTermsDialogFragment.REQUEST_KEY_FAB, dashboard
        ) { _, result ->
            if (QmanagerAiTermsDialogFragment.isAgreed(result)) openChat(dashboard, fab, nasIp)
        }
        fab.setOnClickListener {
            if (AiTermsConsentStore.from(dashboard).isConsented()) {
                openChat(dashboard, fab, nasIp)
            } else {
                QmanagerAiTermsDialogFragment.showConsent(
                    dashboard.supportFragmentManager, QmanagerAiTermsDialogFragment.REQUEST_KEY_FAB
                )
            }
        }
        dashboard.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) refresh(dashboard, fab)
        })
    }

    private fun refresh(dashboard: Dashboard, fab: View) {
        val enabled = dashboard.getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE)
            .getBoolean(PREF_AI_CHAT_ENABLED, true)
        if (!enabled) {
            fab.visibility = View.GONE
            return
        }
        GeminiNanoChecker.checkAvailability(dashboard, object : GeminiNanoChecker.Callback {
            override fun onResult(available: Boolean) {
                // While the chat is open the button stays hidden.
                val chatOpen = dashboard.getVisibleFragmentFromMainContainer() is GeminiChatFragment
                fab.visibility = if (available && !chatOpen) View.VISIBLE else View.GONE
            }
        })
    }

    private fun openChat(dashboard: Dashboard, fab: View, nasIp: String) {
        fab.visibility = View.GONE
        dashboard.replaceFragmentToMainContainer(GeminiChatFragment.newInstance(nasIp), true)
    }
}
