package com.zendavel.qmanagerhd.aichat.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.lanmetro.base.wrapper2.aichat.QBW_AiChatAvailability
import kotlinx.coroutines.launch

/**
 * Gemini Nano 可用性檢查工具
 *
 * 使用 QBW_AiChatAvailability 進行查詢。
 *
 * 呼叫範例：
 * ```
 * GeminiNanoChecker.checkAvailability(this) { available ->
 *     binding.btnLogin.isEnabled = available
 * }
 * ```
 */
object GeminiNanoChecker {

    interface Callback {
        /** @param available true = Gemini Nano 可用 */
        fun onResult(available: Boolean)
    }

    /**
     * 在 lifecycleScope 啟動協程，呼叫 QBW_AiChatAvailability.check()，
     * 再將結果交給 callback。
     *
     * @param lifecycleOwner 用來管理協程生命週期（傳入 this）
     * @param callback 結果回呼（在 Main 執行緒）
     */
    @JvmStatic
    fun checkAvailability(lifecycleOwner: LifecycleOwner, callback: Callback) {
        // The coroutine is cancelled when the owner is destroyed, so the callback may never run if
        // that happens before check() returns.
        lifecycleOwner.lifecycleScope.launch {
            val status = QBW_AiChatAvailability.check()
            // Every status other than AVAILABLE is reported as false.
            callback.onResult(status == QBW_AiChatAvailability.Status.AVAILABLE)
        }
    }
}
