/*
 * Callers branch on three cases: Ok carries nothing, Rejected carries the AP's description, and
 * Transport carries a failure detail string.
 */
package com.zendavel.qmanagerhd.apconnect.net

/** Result of uploading a certificate or private key to the AP. */
sealed interface ApCertUploadResult {
    data object Ok : ApCertUploadResult
    /** AP reject with reason */
    data class Rejected(val desc: String) : ApCertUploadResult
    /** Transport/network fail*/
    data class Transport(val detail: String) : ApCertUploadResult
}
