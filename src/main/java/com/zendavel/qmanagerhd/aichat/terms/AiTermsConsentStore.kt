/*
 * Keeps the user's agreement to the AI terms in the app's shared preferences under a single key,
 * and reports whether the stored agreement matches the current terms version. commitAgreement
 * writes synchronously with commit(). If that write fails, it tries to put back the value that was
 * there before. The clock parameter supplies the agreement timestamp and defaults to
 * System.currentTimeMillis().
 */
package com.zendavel.qmanagerhd.aichat.terms

import android.content.Context
import android.content.SharedPreferences
import com.zendavel.qmanagerhd.common.SystemConfig
import kotlin.jvm.JvmStatic

class AiTermsConsentStore @JvmOverloads constructor(
    private val prefs: SharedPreferences,
    private val clock: () -> Long = { System.currentTimeMillis() },
) {

    fun isConsented(): Boolean {
        // A missing or malformed value decodes to no version, so it counts as not consented.
        return AiTermsAcknowledgement.isCurrent(prefs.getString(ACKNOWLEDGEMENT_KEY, null))
    }

    fun commitAgreement(): Boolean {
        val previousValue = prefs.getString(ACKNOWLEDGEMENT_KEY, null)
        val committed = prefs.edit()
            .putString(
                ACKNOWLEDGEMENT_KEY,
                AiTermsAcknowledgement.encode(AiTermsAcknowledgement.CURRENT_VERSION, clock()),
            )
            .commit()
        if (!committed) {
            // Restore the previous value when the write could not be committed.
            val rollback = prefs.edit()
            if (previousValue == null) {
                rollback.remove(ACKNOWLEDGEMENT_KEY)
            } else {
                rollback.putString(ACKNOWLEDGEMENT_KEY, previousValue)
            }
            // The result of the rollback is ignored, and the method still reports false.
            rollback.commit()
        }
        return committed
    }

    companion object {
        private const val ACKNOWLEDGEMENT_KEY = "ai_terms_acknowledgement"

        @JvmStatic
        fun from(context: Context): AiTermsConsentStore {
            return AiTermsConsentStore(
                context.applicationContext
                    .getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE)
            )
        }
    }
}
