package com.zendavel.qmanagerhd.apconnect.region

/** 結構化查詢結果。 */
sealed interface RegionQuery {
    /** configured：NAS 目前設定的國碼，00 = 世界、"" = 未設定。 */
    data class Ok(val configured: String) : RegionQuery
    /** 未授權。 */
    data object Unauthorized : RegionQuery
    /** 不支援。 */
    data object Unsupported : RegionQuery
    /** 查詢失敗。 */
    data object Failed : RegionQuery
}
