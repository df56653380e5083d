package com.zendavel.qmanagerhd.common.wifi

/**
 * NAS metadata used to build the device label shown on the onboarding card.
 */
data class NasQuickInfo(
    /** The display model name of the NAS. */
    val displayModelName: String,
    /** The MAC address of the NAS. */
    val macAddress: String,
) {
    /**
     * Device label: the trimmed model name, [LABEL_SEPARATOR] and the last six hex digits of
     * the MAC address in upper case. `null` if the name is blank or fewer than six hex digits
     * are available.
     */
    val deviceLabel: String?
        get() {
            val name = displayModelName.trim().takeIf { it.isNotEmpty() } ?: return null
            // Keep only the hex digits of the MAC address
            val cleaned = buildString {
                for (c in macAddress) {
                    if (c.isDigit() || c in 'a'..'f' || c in 'A'..'F') append(c)
                }
            }
            // Example: MAC "00:11:32:ab:cd:ef" gives "ABCDEF", so the name "TS-464" yields
            // "TS-464_NASABCDEF".
            val suffix = cleaned.takeLast(MAC_SUFFIX_HEX_CHARS).uppercase()
            // takeLast returns the whole string when it is shorter, so fewer than six hex digits
            // leave a short suffix.
            if (suffix.length < MAC_SUFFIX_HEX_CHARS) return null
            return "$name$LABEL_SEPARATOR$suffix"
        }

    private companion object {
        const val LABEL_SEPARATOR = "_NAS"

        const val MAC_SUFFIX_HEX_CHARS = 6
    }
}
