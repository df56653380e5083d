package com.lanmetro.base.uiv2.fragment.wificonfig

import android.net.Uri
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The choices of the enterprise (EAP) Wi-Fi page that outlive its view: the EAP method and the
 * TTLS inner authentication (as ordinals of [QBU_WifiConfigUtils] enums, with their display names
 * as flows the page shows) and the CA certificate the user browsed to.
 */
class QBU_WifiConfigViewModel : ViewModel() {
    var wifiAuthMethodIndex: Int = QBU_WifiConfigUtils.WIFI_AUTH_METHOD.PEAP.ordinal
    val wifiAuthMethodFlow = MutableStateFlow(QBU_WifiConfigUtils.WIFI_AUTH_METHOD.PEAP.displayName)

    var wifiInnerAuthIndex: Int = QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.MS_CHAP_V2.ordinal
    val wifiInnerAuthFlow = MutableStateFlow(QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.MS_CHAP_V2.displayName)

    /** Display name and location of the CA certificate; both null when none was chosen. */
    var caFileName: String? = null
    var caFileUri: Uri? = null

    fun selectAuthMethod(index: Int) {
        val method = QBU_WifiConfigUtils.WIFI_AUTH_METHOD.entries[index]
        wifiAuthMethodIndex = method.ordinal
        wifiAuthMethodFlow.value = method.displayName
    }

    fun selectInnerAuth(index: Int) {
        val type = QBU_WifiConfigUtils.WIFI_INNER_AUTH_TYPE.entries[index]
        wifiInnerAuthIndex = type.ordinal
        wifiInnerAuthFlow.value = type.displayName
    }

    /** True when the chosen EAP method is TTLS, the only one with an inner authentication. */
    val isTtls: Boolean get() = wifiAuthMethodIndex == QBU_WifiConfigUtils.WIFI_AUTH_METHOD.EPA_TTLS.ordinal
}
