/*
 * Packs an acknowledgement of the AI terms into one stored string that holds a version and an
 * agreement time. It reads the version back so that a stored value can be checked against the
 * expected terms version.
 */
package com.zendavel.qmanagerhd.aichat.terms

import com.lanmetro.base.uiv2.aiterms.QBU_AiTermsVersion
import kotlin.jvm.JvmStatic
import kotlin.text.toLongOrNull

object AiTermsAcknowledgement {

    private const val VALUE_SEPARATOR = '|'

    const val CURRENT_VERSION = "2026-10-01"

    // Stored form is "<version>|<agreedAtMillis>".
    fun encode(version: String, agreedAtMillis: Long): String {
        return version + VALUE_SEPARATOR + agreedAtMillis
    }

    fun decodeVersion(value: String?): String? {
        if (value == null) {
            return null
        }
        val separatorIndex = value.lastIndexOf(VALUE_SEPARATOR)
        // The split is at the last separator, so a version that contains '|' still decodes. For
        // example "v1|1700" gives "v1", while "|1700" (empty version) and "v1|abc" (non-numeric
        // time) give null.
        if (separatorIndex <= 0 || value.substring(separatorIndex + 1).toLongOrNull() == null) {
            return null
        }
        return value.substring(0, separatorIndex)
    }

    @JvmStatic
    @JvmOverloads
    fun isCurrent(value: String?, currentVersion: String = CURRENT_VERSION): Boolean {
        val version = decodeVersion(value) ?: return false
        return QBU_AiTermsVersion.isCurrent(version, currentVersion)
    }
}
