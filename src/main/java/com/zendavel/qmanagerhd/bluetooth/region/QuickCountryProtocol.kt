/*
 * Turns a QuickCGI reply into ApCountryResponse by checking, in order, the HTTP code, the body,
 * JSON validity and then the err_code string. The data object supplies the configured and
 * effective values.
 */
package com.zendavel.qmanagerhd.bluetooth.region

import com.zendavel.qmanagerhd.apconnect.net.ApCountryResponse
import org.json.JSONObject

/**
 * WHAT: 藍牙版 `quick/quick.cgi`（`set_wifi_country` / `get_wifi_country`）回包解析。
 */
object QuickCountryProtocol {
    private const val ERR_FAILED = "E041"
    private const val ERR_INVALID = "E040"
    private const val ERR_OK = "0"
    private const val HTTP_NOT_FOUND = 404
    private const val HTTP_OK = 200

    /**
     * WHAT: 把 transport 回的 HTTP [code] 與 [body] 解析成 [ApCountryResponse]。
     *      404 → EngineUnavailable；非 200 或空 body → Error；body 非 JSON → EngineUnavailable；
     *      其餘依 err_code 判定。
     */
    fun parse(code: Int?, body: String?): ApCountryResponse {
        if (code == HTTP_NOT_FOUND) return ApCountryResponse.EngineUnavailable
        // A null code also fails the 200 check and ends here as Error.
        if (code != HTTP_OK || body.isNullOrEmpty()) return ApCountryResponse.Error
        val json = runCatching { JSONObject(body) }.getOrNull()
            ?: return ApCountryResponse.EngineUnavailable
        val data = json.optJSONObject("data")
        // optString returns an empty string when err_code is missing, and that falls to Error; a
        // numeric 0 is read as "0" and still matches.
        return when (json.optString("err_code")) {
            ERR_OK ->
                if (data != null) {
                    // For example, {"err_code":"0","data":{"configured":"US","effective":null}}
                    // gives Ok("US", null).
                    ApCountryResponse.Ok(data.nullableString("configured"), data.nullableString("effective"))
                } else {
                    ApCountryResponse.Error
                }
            ERR_INVALID -> ApCountryResponse.Invalid
            ERR_FAILED ->
                ApCountryResponse.Failed(data?.nullableString("configured"), data?.nullableString("effective"))
            else -> ApCountryResponse.Error
        }
    }

    /** 欄位不存在或為 JSON null 時回 null。 */
    private fun JSONObject.nullableString(key: String): String? =
        if (has(key) && !isNull(key)) optString(key) else null
}
