package com.zendavel.qmanagerhd.common.wifi

/** Wi-Fi 安全性分類。 */
enum class WifiSecurityType { OPEN, WEP, WPA, WPA2, WPA3, EAP }
