/*
 * Turns the HTTP status and raw body of an AP country request into one ApCountryResponse case. The
 * status code is tested first. For HTTP 200, the JSON err_code picks the case, and configured and
 * effective are copied from the data object when present.
 */
package com.zendavel.qmanagerhd.apconnect.net

import org.json.JSONObject

internal object ApCountryProtocol {

    private const val HTTP_OK = 200
    private const val HTTP_BAD_REQUEST = 400
    private const val HTTP_NOT_FOUND = 404

    private const val ERR_OK = "0"
    private const val ERR_INVALID = "-3"
    private const val ERR_FAILED = "-0x2100"
    private const val ERR_ENGINE_UNAVAILABLE = "-0x2101"

    // The status_code a 400 body carries when the session is not authorized.
    private const val STATUS_UNAUTHORIZED = "401"

    /**
     * Branch order decides the result: a null code, a 400 without status_code 401, or a 200 with
     * an empty body all fall through to Error.
     */
    fun parse(httpCode: Int?, body: String?): ApCountryResponse = when {
        httpCode == HTTP_NOT_FOUND -> ApCountryResponse.EngineUnavailable
        httpCode == HTTP_BAD_REQUEST && isUnauthorized(body) -> ApCountryResponse.Unauthorized
        // A 200 body that is not valid JSON gives EngineUnavailable through the trailing elvis,
        // because every err_code branch returns a value.
        httpCode == HTTP_OK && !body.isNullOrEmpty() -> runCatching { JSONObject(body) }
            .getOrNull()
            ?.let { json ->
                val data = json.optJSONObject("data")
                when (json.optString("err_code")) {
                    // An err_code of 0 with no data object still yields Error.
                    ERR_OK -> data?.let {
                        ApCountryResponse.Ok(
                            configured = it.nullableString("configured"),
                            effective = it.nullableString("effective"),
                        )
                    } ?: ApCountryResponse.Error
                    ERR_FAILED -> ApCountryResponse.Failed(
                        configured = data?.nullableString("configured"),
                        effective = data?.nullableString("effective"),
                    )
                    ERR_ENGINE_UNAVAILABLE -> ApCountryResponse.EngineUnavailable
                    ERR_INVALID -> ApCountryResponse.Invalid
                    else -> ApCountryResponse.Error
                }
            } ?: ApCountryResponse.EngineUnavailable
        else -> ApCountryResponse.Error
    }

    /** True when the body's status_code is 401. */
    private fun isUnauthorized(body: String?): Boolean = runCatching {
        // A null or non-JSON body makes this parse throw, so the check returns false.
        JSONObject(body ?: "").optString("status_code")
    }.getOrNull() == STATUS_UNAUTHORIZED

    /** A JSON `null` member reads as an absent field. */
    private fun JSONObject.nullableString(key: String): String? =
        if (isNull(key)) null else optString(key)
}
