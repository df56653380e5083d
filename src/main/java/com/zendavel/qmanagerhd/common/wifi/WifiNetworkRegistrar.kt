/*
 * Saves an SSID, optionally with a passphrase, as a Wi-Fi network, choosing the mechanism by API
 * level. On API 30+ register only returns an intent, so the caller must start it and later pass
 * the activity's resultCode and data to parseAddNetworksResult. Older levels register at once and
 * return a Completed result. Failures from system calls, including thrown exceptions, end up as
 * Result.Failed rather than propagating.
 */
package com.zendavel.qmanagerhd.common.wifi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.lanmetro.debugtools.DebugLog

/** 把指定 SSID（含已知密碼）註冊為裝置可記住的 Wi-Fi network：
 *  API 30+ → 系統對話框（addNetworks），
 *  API 29 → addNetworkSuggestions，
 *  更早版本 → WifiManager.addNetwork + enableNetwork。
 *  addNetworkSuggestions 回 DUPLICATE 時視為已存在的成功註冊。 */
object WifiNetworkRegistrar {
    private const val TAG = "WifiNetworkRegistrar"

    sealed interface Request {
        /** API 30+：呼叫端發射 intent，結果交給 [parseAddNetworksResult]。 */
        data class LaunchSystemDialog(val intent: Intent) : Request
        /** 同步結果（API 29 以下，或 SSID 無效），已可直接顯示。 */
        data class Completed(val result: Result) : Request
    }

    sealed interface Result {
        data class Registered(val alreadyExists: Boolean, val detail: String) : Result
        data object UserRejected : Result
        data class Failed(val detail: String) : Result
    }

    /** @param passphrase null 或空字串視為 open network。 */
    fun register(appContext: Context, ssid: String, passphrase: String?): Request {
        // Checked before any API-level branch, so an empty SSID fails the same way on every
        // version without touching system services.
        if (ssid.isEmpty()) return Request.Completed(Result.Failed("empty ssid"))
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ->
                Request.LaunchSystemDialog(buildAddNetworksIntent(ssid, passphrase))
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ->
                Request.Completed(addSuggestion(appContext, ssid, passphrase))
            else ->
                Request.Completed(addLegacyNetwork(appContext, ssid, passphrase))
        }
    }

    /** 解析 Settings.ACTION_WIFI_ADD_NETWORKS 結果。resultCode 為 Activity 不是網路狀態。 */
    @RequiresApi(Build.VERSION_CODES.R)
    fun parseAddNetworksResult(resultCode: Int, data: Intent?): Result {
        // Any non-OK code, including a cancelled dialog, becomes UserRejected without reading
        // data.
        if (resultCode != Activity.RESULT_OK) return Result.UserRejected
        // Only the first entry is read because buildAddNetworksIntent always sends exactly one
        // suggestion. A missing extra or an empty list is reported as Failed.
        val outcome = data?.getIntegerArrayListExtra(Settings.EXTRA_WIFI_NETWORK_RESULT_LIST)?.firstOrNull()
            ?: return Result.Failed("RESULT_OK but empty result list")
        DebugLog.log("$TAG addNetworks outcome=$outcome")
        // Settings.ADD_WIFI_RESULT_*: 0=SUCCESS, 1=ADD_OR_UPDATE_FAILED, 2=ALREADY_EXISTS
        return when (outcome) {
            0 -> Result.Registered(alreadyExists = false, detail = "SUCCESS")
            2 -> Result.Registered(alreadyExists = true, detail = "ALREADY_EXISTS")
            1 -> Result.Failed("ADD_OR_UPDATE_FAILED")
            else -> Result.Failed("unknown outcome=$outcome")
        }
    }

    @RequiresApi(Build.VERSION_CODES.R)
    private fun buildAddNetworksIntent(ssid: String, passphrase: String?): Intent {
        val suggestion = buildSuggestion(ssid, passphrase)
        return Intent(Settings.ACTION_WIFI_ADD_NETWORKS)
            .putParcelableArrayListExtra(Settings.EXTRA_WIFI_NETWORK_LIST, arrayListOf(suggestion))
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun buildSuggestion(ssid: String, passphrase: String?): WifiNetworkSuggestion {
        val builder = WifiNetworkSuggestion.Builder().setSsid(ssid)
        // A null or empty passphrase leaves the suggestion without security, making it an open
        // network; otherwise the network is set up as WPA2.
        if (!passphrase.isNullOrEmpty()) builder.setWpa2Passphrase(passphrase)
        return builder.build()
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    @Suppress("MissingPermission")
    private fun addSuggestion(appContext: Context, ssid: String, passphrase: String?): Result {
        val manager = appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            ?: return Result.Failed("WifiManager unavailable")
        return try {
            val status = manager.addNetworkSuggestions(listOf(buildSuggestion(ssid, passphrase)))
            DebugLog.log("$TAG addNetworkSuggestions status=$status")
            when (status) {
                WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS -> Result.Registered(false, "SUGGESTION_SUCCESS")
                WifiManager.STATUS_NETWORK_SUGGESTIONS_ERROR_ADD_DUPLICATE -> Result.Registered(true, "SUGGESTION_DUPLICATE")
                else -> Result.Failed("suggestion status=$status")
            }
        } catch (e: Throwable) {
            // Any Throwable, such as a SecurityException from the system service, becomes Failed,
            // with the class name and message as detail.
            Result.Failed("${e.javaClass.simpleName}: ${e.message}")
        }
    }

    @Suppress("DEPRECATION", "MissingPermission")
    private fun addLegacyNetwork(appContext: Context, ssid: String, passphrase: String?): Result {
        val manager = appContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            ?: return Result.Failed("WifiManager unavailable")
        return try {
            val config = WifiConfiguration().apply {
                // WifiConfiguration expects quoted strings, so an SSID of Office is stored as
                // "Office" with the quotes included; the pre-shared key is quoted the same way.
                SSID = "\"$ssid\""
                if (!passphrase.isNullOrEmpty()) {
                    preSharedKey = "\"$passphrase\""
                } else {
                    // With no passphrase, key management NONE marks the configuration as open.
                    allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                }
            }
            val netId = manager.addNetwork(config)
            DebugLog.log("$TAG legacy addNetwork netId=$netId")
            // addNetwork signals failure with -1; any other value is a network id.
            if (netId == -1) Result.Failed("legacy addNetwork returned -1")
            else {
                // disableOthers false keeps other saved networks enabled. The enable result only
                // goes into the detail, so Registered is returned even when enabling fails, and
                // alreadyExists is always false on this path.
                val enabled = manager.enableNetwork(netId, /* disableOthers = */ false)
                Result.Registered(false, "LEGACY netId=$netId enabled=$enabled")
            }
        } catch (e: Throwable) {
            Result.Failed("${e.javaClass.simpleName}: ${e.message}")
        }
    }
}
