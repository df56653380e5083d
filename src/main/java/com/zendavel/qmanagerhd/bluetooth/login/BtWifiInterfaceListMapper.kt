/*
 * Turns the SDK's Wi-Fi interface list reply into a BtWifiInterfaceList outcome, tells whether a
 * check_ssid_auth reply means the interface is missing, and orders and cycles candidate names.
 * fromResult yields deduplicated names, prioritize sorts them by the rank from rankOf, and
 * nextCandidate steps through that ordered list with wrap-around. The object holds no mutable
 * state, so every call depends only on its arguments.
 */
package com.zendavel.qmanagerhd.bluetooth.login

import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.CheckSsidAuthResult
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.GetWifiInterfaceListResult

/**
 * Maps the SDK's Wi-Fi interface results for BT Login's Wi-Fi select status.
 *
 * Parses the interface list into [BtWifiInterfaceList] and **prioritizes** the
 * candidates: NAS `wlan<N>` names whose N falls in `100–200` rank highest, then
 * `0–99`, then everything else (original order kept within a rank). Parsing and
 * ordering are pure functions over the SDK model so they stay unit-testable.
 */
object BtWifiInterfaceListMapper {

    private const val STATUS_CODE_OK = "200"
    private const val ERR_CODE_OK = "0"

    /** CGI error code that identifies a missing interface on check_ssid_auth. */
    const val ERR_CODE_SSID_AUTH_FAILED = "E026"

    private const val ERROR_MSG_INTERFACE_NOT_AVAILABLE = "Wireless interface not available"

    const val ERR_CODE_INTERFACE_LIST_FAILED = "E043"

    // ---------------------------------------------------------------------
    // Interface list parsing
    // ---------------------------------------------------------------------

    fun fromResult(result: GetWifiInterfaceListResult?): BtWifiInterfaceList {
        if (result == null) return BtWifiInterfaceList.Unsupported
        // The list-failed code is checked before the status test, so it yields QueryFailed even
        // when status_code is not the OK value.
        if (result.err_code == ERR_CODE_INTERFACE_LIST_FAILED) return BtWifiInterfaceList.QueryFailed

        if (result.status_code != STATUS_CODE_OK || result.err_code != ERR_CODE_OK) {
            return BtWifiInterfaceList.Unsupported
        }

        // A null data or interfaces list is Unsupported; null entries and blank names are dropped
        // and duplicates removed keeping the first occurrence, so a list of only blank names ends
        // up empty and becomes NoInterface.
        val names = result.data?.interfaces
            ?.mapNotNull { it?.ifname?.takeIf { name -> name.isNotBlank() } }
            ?.distinct()
            ?: return BtWifiInterfaceList.Unsupported

        return if (names.isEmpty()) BtWifiInterfaceList.NoInterface
        else BtWifiInterfaceList.Available(names)
    }

    /**
     * Whether a `check_ssid_auth` result indicates the preconfigured interface
     * is absent on the NAS. True only when BOTH the CGI error code AND the
     * error message indicate this; a failure that reuses
     * ERR_CODE_SSID_AUTH_FAILED with a different message does not qualify.
     */
    fun isInterfaceUnavailable(result: CheckSsidAuthResult?): Boolean {
        if (result?.err_code != ERR_CODE_SSID_AUTH_FAILED) return false
        return result?.data?.error_msg?.equals(
            ERROR_MSG_INTERFACE_NOT_AVAILABLE,
            ignoreCase = true
        ) ?: false
    }

    // ---------------------------------------------------------------------
    // Prioritization
    // ---------------------------------------------------------------------

    private fun rankOf(name: String): Int {
        // The whole name must match, case-insensitively: "WLAN150" matches, while "wlan1a" or
        // "wlan" does not and ranks last.
        val m = WLAN_NAME_REGEX.matchEntire(name) ?: return RANK_OTHER
        // Digits too long for a Long fail toLongOrNull and rank last instead of throwing.
        val n = m.groupValues[1].toLongOrNull() ?: return RANK_OTHER
        return when (n) {
            in PCIE_INDEX_RANGE -> RANK_PCIE
            in USB_INDEX_RANGE -> RANK_USB
            else -> RANK_OTHER
        }
    }

    private val PCIE_INDEX_RANGE = 100L..200L
    private val USB_INDEX_RANGE = 0L..99L
    private val WLAN_NAME_REGEX = Regex("^wlan(\\d+)$", RegexOption.IGNORE_CASE)
    private const val RANK_PCIE = 0

    private const val RANK_USB = 1

    private const val RANK_OTHER = 2

    fun prioritize(names: List<String>): List<String> {
        // sortedWith is stable, so names of equal rank keep their input order; for example [eth0,
        // wlan3, wlan120] becomes [wlan120, wlan3, eth0].
        return names.sortedWith(
            compareBy(
                { rankOf(it) }
            )
        )
    }

    fun nextCandidate(candidates: List<String>, current: String): String? {
        if (candidates.isEmpty()) return null
        // A current name not in the list restarts at the first entry; otherwise the index wraps,
        // so for [wlan100, wlan0] the name after wlan0 is wlan100, and a one-entry list returns
        // its only entry.
        val idx = candidates.indexOf(current)
        return if (idx < 0) candidates.first()
        else candidates[(idx + 1) % candidates.size]
    }
}
