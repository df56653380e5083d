/*
 * Adapts the shared AI terms dialog for this app. Static helpers show it in consent or read-only
 * mode. When the user agrees, it saves the agreement through AiTermsConsentStore and returns
 * whether that write succeeded to the base class. Callers listen on the request key they passed,
 * then use isAgreed on the posted result Bundle. A fixed tag keeps it to one instance at a time.
 */
package com.zendavel.qmanagerhd.aichat.terms

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.zendavel.qmanager.R
import com.lanmetro.base.uiv2.aiterms.QBU_AiTermsDialogFragment
import com.lanmetro.debugtools.DebugLog
import kotlin.jvm.JvmStatic

class QmanagerAiTermsDialogFragment : QBU_AiTermsDialogFragment() {

    override fun onWriteDecision(decision: Decision): Boolean {
        if (decision != Decision.AGREED) {
            // Decisions other than AGREED need nothing stored, so they report success.
            return true
        }
        return try {
            val saved = AiTermsConsentStore.from(requireContext()).commitAgreement()
            DebugLog.log("$LOG_TAG agreement saved=$saved")
            saved
        } catch (e: Exception) {
            DebugLog.log("$LOG_TAG agreement write failed: $e")
            false
        }
    }

    companion object {
        private const val TAG = "qmanager_ai_terms_dialog"
        private const val LOG_TAG = "[ANDQM000-3496][QmanagerAiTermsDialogFragment]"

        const val REQUEST_KEY_FAB = "qmanager_ai_terms_fab"
        const val REQUEST_KEY_ABOUT = "qmanager_ai_terms_about"

        @JvmStatic
        fun showConsent(fragmentManager: FragmentManager, requestKey: String): Boolean {
            return show(fragmentManager, Mode.CONSENT, requestKey)
        }

        @JvmStatic
        fun showReadOnly(fragmentManager: FragmentManager): Boolean {
            return show(fragmentManager, Mode.READ_ONLY, REQUEST_KEY_ABOUT)
        }

        @JvmStatic
        fun isAgreed(result: Bundle): Boolean {
            return QBU_AiTermsDialogFragment.parseResult(result) == Result.AGREED
        }

        private fun show(
            fragmentManager: FragmentManager,
            mode: Mode,
            requestKey: String,
        ): Boolean {
            // Showing a dialog after state is saved would throw, and a fragment found under the
            // tag means one is already shown. In either case nothing is shown and false is
            // returned.
            if (fragmentManager.isStateSaved || fragmentManager.findFragmentByTag(TAG) != null) {
                DebugLog.log("$LOG_TAG skip show mode=$mode stateSaved=${fragmentManager.isStateSaved}")
                return false
            }

            // Clears any result still held under this key, so the listener receives only this
            // dialog's decision.
            fragmentManager.clearFragmentResult(requestKey)
            val args = Args(
                mode,
                requestKey,
                R.string.ai_terms_intro,
                false,
            )
            val fragment = QmanagerAiTermsDialogFragment()
            fragment.arguments = QBU_AiTermsDialogFragment.argsBundle(args)
            fragment.show(fragmentManager, TAG)
            return true
        }
    }
}
