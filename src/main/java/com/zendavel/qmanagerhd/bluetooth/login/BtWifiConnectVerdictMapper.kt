package com.zendavel.qmanagerhd.bluetooth.login

import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.GetWifStatusResult
import com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json.NetworkMonitor

/**
 * Maps parsed Wi-Fi status and network-monitor results to a [BtWifiConnectVerdict].
 */
object BtWifiConnectVerdictMapper {

    const val ERR_CODE_CAPTIVE_PORTAL = "E027"
    private const val AUTH_STATUS_SUCCESS = "SUCCESS"
    private const val AUTH_STATUS_FAILURE = "FAILURE"
    private const val WPA_STATE_COMPLETED = "COMPLETED"
    private const val WPA_STATE_DISCONNECTED = "DISCONNECTED"
    private const val UNSPECIFIED_IP = "0.0.0.0"
    private const val LINK_LOCAL_PREFIX = "169.254."

    const val NCSI_ONLINE = 0
    const val NCSI_PROBING = -2

    const val AP_STATUS_UNDETERMINED = "0"
    const val AP_STATUS_CAPTIVE_PORTAL = "2"

    const val APSTA_STATE_FAILED = 3
    const val APSTA_STATE_PORTAL = 4

    const val ERR_CODE_OK = "0"

    const val APSTA_MODE_RELAYING = 3

    fun fromWifiStatus(result: GetWifStatusResult?): BtWifiConnectVerdict {
        result ?: return BtWifiConnectVerdict.NotYet

        if (result.err_code == ERR_CODE_CAPTIVE_PORTAL) {
            // The captive-portal code is checked before data, so a null data block still reaches
            // fromApsta as null and yields CaptivePortal.
            return fromApsta(result.data?.apsta)
        }

        val data = result.data ?: return BtWifiConnectVerdict.NotYet
        if (data.auth_status != AUTH_STATUS_SUCCESS || data.wpa_state != WPA_STATE_COMPLETED) {
            // Only the exact pair FAILURE plus DISCONNECTED is final. Any other incomplete mix,
            // such as SUCCESS with a non-COMPLETED state, keeps polling as NotYet.
            if (data.auth_status == AUTH_STATUS_FAILURE &&
                data.wpa_state == WPA_STATE_DISCONNECTED) {
                return BtWifiConnectVerdict.Failed
            }
            return BtWifiConnectVerdict.NotYet
        }
        val ip = data.ip_address?.takeIf { isUsableIp(it) } ?: return BtWifiConnectVerdict.NotYet
        // Any ncsi value other than the probing one counts as Connected, not only the online
        // value.
        return when (data.ncsi) {
            NCSI_ONLINE -> BtWifiConnectVerdict.Connected(ip)
            NCSI_PROBING -> BtWifiConnectVerdict.Pending(ip)
            else -> BtWifiConnectVerdict.Connected(ip)
        }
    }

    /**
     * Verdict for the apsta block of a captive-portal status:
     *  - `apsta == null`                           → `CaptivePortal`
     *  - `ap_supported == false && mode == null`   → `CaptivePortal`
     *  - `state == APSTA_STATE_FAILED`             → `CaptivePortal`
     *  - `mode == APSTA_MODE_RELAYING && state == APSTA_STATE_PORTAL` → `RelayReady`
     *  - everything else                           → `RelayPending`
     */
    fun fromApsta(apsta: GetWifStatusResult.Apsta?): BtWifiConnectVerdict {
        val state = apsta?.latest_result?.state
        // Branch order matters: relaying mode with a FAILED state still gives CaptivePortal. A
        // null latest_result leaves state null, so it can only end in CaptivePortal or
        // RelayPending.
        return when {
            apsta == null -> BtWifiConnectVerdict.CaptivePortal
            apsta.ap_supported == false && apsta.mode == null -> BtWifiConnectVerdict.CaptivePortal
            state == APSTA_STATE_FAILED -> BtWifiConnectVerdict.CaptivePortal
            apsta.mode == APSTA_MODE_RELAYING && state == APSTA_STATE_PORTAL -> BtWifiConnectVerdict.RelayReady
            else -> BtWifiConnectVerdict.RelayPending
        }
    }

    fun signedInIpOf(result: GetWifStatusResult?): String? {
        val data = result?.data ?: return null
        // Unlike fromWifiStatus, this skips auth_status but requires err_code to be OK and ncsi to
        // be exactly online, so a probing ncsi gives null.
        if (result.err_code != ERR_CODE_OK) return null
        if (data.wpa_state != WPA_STATE_COMPLETED) return null
        if (data.ncsi != NCSI_ONLINE) return null
        return data.ip_address?.takeIf { isUsableIp(it) }
    }

    /**
     * Finds the entry for [interfaceName] with a usable IP in the network-monitor payload.
     * Returns [BtWifiConnectVerdict.NotYet] when there is none.
     */
    fun fromNetworkMonitor(data: NetworkMonitor?, interfaceName: String): BtWifiConnectVerdict {
        val entry = data?.interfaceList.orEmpty().find {
            it.interfaceName == interfaceName && isUsableIp(it.ip)
        } ?: return BtWifiConnectVerdict.NotYet

        return when {
            entry.apStatus == AP_STATUS_CAPTIVE_PORTAL -> BtWifiConnectVerdict.CaptivePortal
            // Undetermined AP status counts as Pending only when ncsi is true. Any other ncsi, or
            // any status other than captive portal, gives Connected.
            entry.apStatus == AP_STATUS_UNDETERMINED && entry.ncsi == true ->
                BtWifiConnectVerdict.Pending(entry.ip)
            else -> BtWifiConnectVerdict.Connected(entry.ip)
        }
    }

    private fun isUsableIp(ip: String?): Boolean =
        !ip.isNullOrEmpty() &&
        ip != UNSPECIFIED_IP &&
        !ip.startsWith(LINK_LOCAL_PREFIX)
}
