/*
 * Converts between text and hex for SSIDs and passphrases. Decoding runs through a strict byte
 * parser before the UTF-8 check, and encoding emits two lowercase digits per UTF-8 byte.
 */
package com.zendavel.qmanagerhd.apconnect.wifi

/**
 * UTF-8/hex conversions for SSIDs and passphrases.
 */
object ApWifiHex {

    private const val BYTE_MASK = 0xFF
    private const val NIBBLE_BITS = 4
    private const val HEX_RADIX = 16
    private const val REPLACEMENT_CHAR = '\uFFFD'

    /**
     * `ssid_hex` → user-visible UTF-8 SSID, or null when the bytes are not
     * valid UTF-8 (or decode to nothing).
     * Strict detection: Java's decoder silently maps invalid sequences to U+FFFD,
     * which would mask a non-UTF-8 SSID — so any U+FFFD in the decode counts as invalid.
     */
    fun decodeToUtf8OrNull(hex: String): String? {
        val bytes = decodeToBytesOrNull(hex) ?: return null
        if (bytes.isEmpty()) return null
        val decoded = String(bytes, Charsets.UTF_8)
        return decoded.takeIf { REPLACEMENT_CHAR !in it }
    }

    /** UTF-8 text → lowercase hex. */
    fun encode(text: String): String =
        text.toByteArray(Charsets.UTF_8).joinToString(separator = "") { "%02x".format(it.toInt() and BYTE_MASK) }

    private fun decodeToBytesOrNull(hex: String): ByteArray? {
        val clean = hex.trim()
        // Empty or odd-length input cannot form whole bytes, so it yields null. A non-hex
        // character in the loop also yields null.
        if (clean.isEmpty() || clean.length % 2 != 0) return null
        val bytes = ByteArray(clean.length / 2)
        for (i in bytes.indices) {
            val hi = Character.digit(clean[i * 2], HEX_RADIX)
            val lo = Character.digit(clean[i * 2 + 1], HEX_RADIX)
            if (hi < 0 || lo < 0) return null
            // Example: for "e4", hi is 14 and lo is 4, so (14 shl 4) or 4 = 228, stored as the
            // signed byte -28.
            bytes[i] = ((hi shl NIBBLE_BITS) or lo).toByte()
        }
        return bytes
    }
}
