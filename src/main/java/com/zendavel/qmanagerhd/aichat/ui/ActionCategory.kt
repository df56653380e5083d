/*
 * Maps each raw action_type string to an enum entry carrying a display label and an example
 * prompt. The companion builds one lookup keyed by action_type, so fromActionType resolves a
 * string without scanning the entries.
 */
package com.zendavel.qmanagerhd.aichat.ui

/**
 * Action registry: each action_type with its category label and example prompt.
 */
enum class ActionCategory(
    val actionType: String,
    val label: String,
    val examplePrompt: String
) {
    SYSTEM_INFO("display_system_info", "系統資訊", "顯示系統資訊"),
    SYSTEM_LOGS("display_system_logs", "系統日誌", "查看系統日誌"),
    POWER_SCHEDULE("display_power_schedule", "查看排程", "查看電源排程"),
    ONLINE_USERS("display_online_users", "線上使用者", "查看線上使用者"),
    LOGIN_FAILURES("check_login_failures", "登入失敗", "檢查登入失敗"),
    LOGIN_HISTORY("check_login_history", "連線歷史", "查看連線歷史"),
    LOCATE_NAS("locate_nas", "定位 NAS", "定位 NAS"),
    SHUTDOWN("shutdown", "關機", "關機"),
    RESTART("restart", "重啟", "重啟"),
    SLEEP("sleep_nas", "休眠", "休眠"),
    STORAGE("display_storage", "儲存空間", "查看儲存空間"),
    CREATE_SCHEDULE("power_on_schedule", "開機排程", "建立開機排程"),
    TOGGLE_SCHEDULE("toggle_power_schedule", "啟停排程", "啟用排程"),
    DELETE_SCHEDULE("delete_power_schedule", "刪除排程", "刪除排程"),
    CREATE_USER("create_user", "建立帳號", "建立使用者帳號");

    companion object {
        /**
         * associateBy keeps the last entry when keys repeat, but every action_type here is
         * distinct.
         */
        private val map = entries.associateBy { it.actionType }

        /**
         * Resolve an [ActionCategory] by raw action_type. Returns null
         * for action_types not in the enum.
         */
        fun fromActionType(actionType: String): ActionCategory? {
            // Keys are action types, not enum names: "sleep_nas" gives SLEEP, while "sleep" gives
            // null.
            return map[actionType]
        }
    }
}
