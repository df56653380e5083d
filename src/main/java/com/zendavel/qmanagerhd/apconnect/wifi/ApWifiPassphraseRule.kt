/*
 * Checks a passphrase against a fixed whitelist of ASCII digits, letters and the listed symbols.
 * Both isValid and firstUnsupportedChar go through firstUnsupported.
 */
package com.zendavel.qmanagerhd.apconnect.wifi

object ApWifiPassphraseRule {

    private const val MAX_ASCII = 0x7F

    private const val ALLOWED_SYMBOLS = "#!@%_-+=:,./() ?&"

    fun firstUnsupportedChar(passphrase: String): Char? = firstUnsupported(passphrase)?.char

    fun firstUnsupported(passphrase: String): Unsupported? {
        // Stops at the first rejected character, so an empty passphrase returns null and counts as
        // valid.
        val offending = passphrase.firstOrNull { !isSupported(it) } ?: return null
        // The nonAscii flag separates a character such as 'é' (0xE9) from a rejected ASCII symbol
        // such as '$'.
        return Unsupported(offending, nonAscii = offending.code > MAX_ASCII)
    }

    fun isValid(passphrase: String): Boolean = firstUnsupported(passphrase) == null

    private fun isSupported(c: Char): Boolean {
        if (c.code > MAX_ASCII) return false
        return c in '0'..'9' ||
            c in 'a'..'z' ||
            c in 'A'..'Z' ||
            c in ALLOWED_SYMBOLS
    }

    data class Unsupported(val char: Char, val nonAscii: Boolean)
}
