/*
 * Checks a username against rules in a fixed order (empty, bad first character, any forbidden
 * character, then reserved name ignoring case) and returns the string resource id of the first
 * rule broken, or null when every rule passes.
 */
package com.zendavel.qmanagerhd.aichat.util

import com.zendavel.qmanager.R
import java.util.Locale

/**
 * QTS 使用者名稱格式驗證工具
 *
 *   - [ILLEGAL_START_CHARS]      第一個字元不可為 - # @
 *   - [RESERVED_NAMES]           整字串不可為保留名稱（不分大小寫）
 *   - [ILLEGAL_CHARS]            任一字元不可為下列特殊字元
 */
object UsernameValidator {

    /**
     * Includes the space and full-width brackets as well as ASCII punctuation; one occurrence
     * anywhere rejects the name.
     */
    private val ILLEGAL_CHARS: Set<Char> = setOf(
        '`', '*', '=', '+', '[', ']', '\\', '|',
        ';', ':', '\'', '"', ',', '<', '>', '/', '?', '%',
        '{', '}',
        '$', ' ',
        '［', '］'
    )

    /**
     * Tested only on the first character, so "a-b" passes this rule.
     */
    private val ILLEGAL_START_CHARS: Set<Char> = setOf('-', '#', '@')

    /**
     * Kept lowercase because validate lowercases the input before lookup, so "Admin" matches
     * "admin".
     */
    private val RESERVED_NAMES: Set<String> = setOf(
        "anonymous", "root", "guest", "httpdusr", "timemachine",
        "admin", "xmail", "ssods", "dovecot"
    )

    /** 使用者名稱為保留字時的錯誤訊息 */
    private val MSG_RESERVED_USERNAME = R.string.reset_admin_resversed_username_alert
    /** 使用者名稱含非法字元時的錯誤訊息 */
    private val MSG_ILLEGAL_USERNAME  = R.string.reset_admin_illegal_name

    /**
     * 驗證使用者名稱，通過時回傳 null，失敗時回傳對應字串資源 ID。
     *
     * @param username 待驗證的使用者名稱
     * @return null 表示通過；其他值為 `R.string.*` 字串資源 ID
     */
    fun validate(username: String): Int? {
        // Must run first so that first() below never throws on an empty string.
        if (username.isEmpty()) {
            return R.string.aichat_create_user_error_username_required
        }
        // 第一字元特殊字元
        if (username.first() in ILLEGAL_START_CHARS) {
            return R.string.reset_admin_username_cannot_begin_with
        }
        // 任一特殊字元（統一錯誤，不回報哪個字元）
        if (username.any { it in ILLEGAL_CHARS }) {
            return MSG_ILLEGAL_USERNAME
        }
        // 保留名稱（不分大小寫，Locale.ROOT 避免土耳其語 'I' 問題）
        if (username.lowercase(Locale.ROOT) in RESERVED_NAMES) {
            return MSG_RESERVED_USERNAME
        }
        return null
    }
}
