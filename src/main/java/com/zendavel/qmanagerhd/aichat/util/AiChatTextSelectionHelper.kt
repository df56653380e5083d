package com.zendavel.qmanagerhd.aichat.util

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.zendavel.qmanager.R

/**
 * AI Chat 文字選取輔助工具
 *
 * 將 Activity 中所有既有 TextView 一鍵改為可選取。
 *   - 對 RecyclerView item rootView / 對話框 root 呼叫 [applyTo]
 *   - 由 attach listener 在 View attach 到 window 時呼叫 setTextIsSelectable 切換，
 *     確保新加入的 TextView 也能支援選取
 *
 * 過濾邏輯：
 *   1. 遍歷整棵 view tree 收集所有 TextView
 *   2. 排除以下情況：
 *      - tag = [EXCLUDE_TAG]：特別標記為不想要選取（例如部分 label）
 *      - 是 [Button] 或繼承類別：選取手柄會與點擊事件衝突
 *      - 是 [EditText] 或繼承類別：本身可編輯
 *      - resource id 名稱以 `btn_` 開頭：常見按鈕命名慣例
 *
 * 呼叫方式：
 * ```
 * AiChatTextSelectionHelper.applyTo(binding.aiChatItem.root)
 * ```
 */
object AiChatTextSelectionHelper {

    /** 對該 TextView 設此 tag，代表「不要套用文字選取」（仍能被點擊/其他事件） */
    const val EXCLUDE_TAG = "aichat-no-select"

    /** Layout 命名慣例：以此前綴開頭的 view id 一律視為按鈕 */
    private const val BTN_ID_PREFIX = "btn_"

    /**
     * 注意事項：
     * - 若呼叫時 root 已經 attach 到 window，會立刻對現存 TextView 切換 setTextIsSelectable
     * - 每次 attach 都會重新遍歷一次（保護動態加入的 TextView）
     * - 同一個 root 重複呼叫會先嘗試 remove 舊 listener，避免 listener 累積
     */
    fun applyTo(root: View) {
        // 防重複：先解除舊 listener
        (root.getTag(R.id.aichat_selection_listener_tag) as? android.view.View.OnAttachStateChangeListener)
            ?.let { root.removeOnAttachStateChangeListener(it) }

        val rebuild = {
            collectSelectableTextViews(root).forEach { tv ->
                // 先 false 再 true，強制 framework 重新評估選取功能
                tv.setTextIsSelectable(false)
                tv.setTextIsSelectable(true)
            }
        }

        val listener = object : android.view.View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: android.view.View) {
                // This runs on every attach, so TextViews added while the root was detached are
                // picked up the next time it attaches.
                rebuild()
            }

            // The listener is not removed on detach; it stays until a later applyTo replaces it.
            override fun onViewDetachedFromWindow(v: android.view.View) {
                // 不需要動作
            }
        }
        root.addOnAttachStateChangeListener(listener)
        // The listener is kept in a tag so the next applyTo on this root can find and remove it;
        // without it, listeners would pile up.
        root.setTag(R.id.aichat_selection_listener_tag, listener)

        // 已 attach 的話立刻執行一次
        if (root.isAttachedToWindow) rebuild()
    }

    /**
     * 遍歷整棵 view tree，收集需要套用選取的 TextView。
     */
    private fun collectSelectableTextViews(view: android.view.View): List<TextView> {
        val out = mutableListOf<TextView>()
        // A view tagged EXCLUDE_TAG returns before its children are visited, so the tag excludes
        // its whole subtree, not only that view.
        fun walk(v: android.view.View) {
            // 排除標記
            if (v.tag == EXCLUDE_TAG) return
            // 排除按鈕類與可編輯輸入框
            if (v is TextView && v !is android.widget.Button && v !is android.widget.EditText && !isButtonId(v)) {
                out.add(v)
            }
            if (v is android.view.ViewGroup) {
                for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
        }
        walk(view)
        return out
    }

    /**
     * 透過 view id 名稱判定是否為按鈕命名慣例（btn_*）
     */
    private fun isButtonId(v: android.view.View): Boolean {
        // Views without an id have no resource entry name, so the lookup is skipped.
        if (v.id == android.view.View.NO_ID) return false
        // Ids with no resource entry make getResourceEntryName throw; runCatching treats them as
        // non-button views.
        return runCatching {
            val name = v.resources.getResourceEntryName(v.id)
            name.startsWith(BTN_ID_PREFIX)
        }.getOrDefault(false)
    }
}
