package com.lanmetro.base.uiv2.fragment.wificonfig

/**
 * The Wi-Fi security choices of the Wi-Fi configuration pages. Screens exchange them by ordinal,
 * so the order of the constants is part of the contract.
 */
object QBU_WifiConfigUtils {
    /** Which page a network's security needs: none, a WPA/WPA2 personal password, or enterprise (EAP) sign-in. */
    enum class WIFI_AUTH_PAGE_TYPE {
        PASSWORD_LESS,
        WPA_PSK,
        WPA_EAP
    }

    /** The EAP method of an enterprise network. */
    enum class WIFI_AUTH_METHOD(val displayName: String) {
        PEAP("PEAP"),
        EPA_TTLS("TTLS")
    }

    /** The inner (phase 2) authentication of EAP-TTLS. */
    enum class WIFI_INNER_AUTH_TYPE(val displayName: String) {
        PAP("PAP"),
        CHAP("CHAP"),
        MS_CHAP("MSCHAP"),
        MS_CHAP_V2("MSCHAPV2")
    }
}
