package com.zendavel.qmanagerhd.apconnect.net

/** The AP's reply to a country request. Transport-free. */
sealed interface ApCountryResponse {
    /** HTTP 200 with err_code "0". */
    data class Ok(val configured: String?, val effective: String?) : ApCountryResponse

    /** HTTP 400 with status_code "401". */
    data object Unauthorized : ApCountryResponse

    /** HTTP 404, an unreadable body, or err_code "-0x2101". */
    data object EngineUnavailable : ApCountryResponse

    /** HTTP 200 with err_code "-3". */
    data object Invalid : ApCountryResponse

    /** HTTP 200 with err_code "-0x2100": the AP could not apply the country. */
    data class Failed(val configured: String?, val effective: String?) : ApCountryResponse

    /** Any other or unexpected response. */
    data object Error : ApCountryResponse
}
