/*
 * A missing or world NAS code adopts the phone code if there is one. A case-insensitive match
 * keeps the NAS spelling, and anything else stays Unset.
 */
package com.zendavel.qmanagerhd.apconnect.region

/**
 * 由 NAS 國碼與手機國碼推導判定。
 * 正規化：nasCode 為 null/空/WORLD_CODE → 視同未設定。
 */
object RegionJudge {
    fun judge(nasCode: String?, phoneCode: String?): RegionDecision = when {
        nasCode.isNullOrEmpty() || nasCode == WORLD_CODE ->
            if (phoneCode != null) RegionDecision.AutoSet(phoneCode)
            else RegionDecision.Unset(WORLD_CODE)
        nasCode.equals(phoneCode, ignoreCase = true) -> RegionDecision.Land(nasCode)
        else -> RegionDecision.Unset(nasCode)
    }
}
