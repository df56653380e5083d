/*
 * Carries the outcome of a proxied command. Every field has a default, so an empty instance means
 * response code 0, empty body and header, and no retry-after. The negative constants are
 * library-side error codes reported in place of a device status.
 */
package com.zendavel.bluetoothlibrary.data

/**
 * Response of a proxied command: status code, body, raw header block and an
 * optional retry-after value.
 */
data class ProxyCmdResult(
    val responseCode: Int = 0,
    val body: String = "",
    val header: String = "",
    val retryAfter: Int? = null
) {
    companion object {
        // Library-side error codes reported in place of a device response code.
        const val ERR_BASE64_DECODE = -1001
        const val ERR_JSON_MARSHAL = -1002
        const val ERR_JSON_UNMARSHAL = -1003
        const val ERR_CHECK_URL = -1004
        const val ERR_GEN_VERIFY_ID = -1005
        const val ERR_CHECK_VERIFY_ID = -1006
        const val ERR_GET_HTTP_REQ = -1007
        const val ERR_POST_HTTP_REQ = -1008
        const val ERR_PARSE_BOUNDARY = -1009
        const val ERR_BOUNDARY_FORMAT = -1010
        const val ERR_POST_EMPTY = -1011
        const val ERR_CHECK_HEADER = -1012
        const val ERR_HTTP_TIMEOUT = -1013
        const val ERR_GET_RES_BODY = -1014
        /**
         * The numbering is not contiguous: this code and the two below sit outside the -1001 to
         * -1014 run, so compare against the named constants rather than a numeric range.
         */
        const val ERR_RATE_LIMITED = -1025
        const val ERR_DECRYPT_FAILED = -1026
        const val ERR_AUTH_REQUIRED = -1020

        // Default back-off (seconds) for rate-limited responses.
        const val DEFAULT_RATE_LIMIT_SECONDS = 600
    }
}
