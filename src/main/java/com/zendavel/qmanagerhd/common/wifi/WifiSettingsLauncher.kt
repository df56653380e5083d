/*
 * Opens Wi-Fi settings, using the Settings panel on API 29+ and the full Wi-Fi settings screen on
 * older versions. It returns whether startActivity threw nothing and logs any exception instead of
 * propagating it.
 */
package com.zendavel.qmanagerhd.common.wifi

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import com.lanmetro.debugtools.DebugLog

/** 開 Wi-Fi 設定（panel，API 29+；舊版 fallback 為 WIFI_SETTINGS）。回傳是否成功啟動。 */
object WifiSettingsLauncher {

    fun open(context: Context): Boolean {
        val action = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Settings.Panel.ACTION_WIFI
        } else {
            Settings.ACTION_WIFI_SETTINGS
        }
        return runCatching { context.startActivity(Intent(action)) }
            .onFailure { DebugLog.log("open wifi settings failed: ${it.message}") }
            .isSuccess
    }
}
