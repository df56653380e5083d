package com.zendavel.qmanagerhd.login.dialogfragment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How checking a QID cloud sign-in ended, as CloudConnectProgressDialog reports it to its host
 * (a fragment result under this class's name): the sign-in is valid, the cloud could not be
 * reached or had no network, the token ran out (optionally because the device can no longer do
 * strong biometrics), or a biometric session has to be confirmed or has run out.
 */
sealed class CloudVerifyResult : Parcelable {
    abstract val qid: String

    @Parcelize
    data class Success(override val qid: String) : CloudVerifyResult()

    @Parcelize
    data class Error(override val qid: String) : CloudVerifyResult()

    @Parcelize
    data class NoNetwork(override val qid: String) : CloudVerifyResult()

    @Parcelize
    data class BiometricAuthRequired(override val qid: String) : CloudVerifyResult()

    @Parcelize
    data class TokenExpired(
        override val qid: String,
        val account: String,
        val lossBiometricCapability: Boolean = false
    ) : CloudVerifyResult()

    /** showBiometricExpiredDialog: tell the user first (a retry after a biometric prompt failed too). */
    @Parcelize
    data class BiometricTokenExpired(
        override val qid: String,
        val showBiometricExpiredDialog: Boolean
    ) : CloudVerifyResult()
}
