package com.zendavel.qmanagerhd.apconnect.region

/**
 * RegionJudge 的判定結果，由 NAS 國碼與手機國碼推導。
 */
sealed interface RegionDecision {
    /** NAS 未設定，自動帶入手機國碼 */
    data class AutoSet(val code: String) : RegionDecision
    /** NAS 國碼與手機國碼不符，或無法判定 */
    data class Unset(val nasCode: String) : RegionDecision
    /** NAS 國碼符合手機國碼 */
    data class Land(val code: String) : RegionDecision
}
