/*
 * Checks tokens and makes biometric sign-in calls to the cloud relay as one QID, reading and
 * writing that QID's tokens through CloudCredentialModel. verifyToken runs checkToken on an IO
 * scope the wrapper owns, sets state to Verifying before the check and to the end state after it,
 * and returns that end state as a Deferred. checkToken tries the stored access token first and
 * uses the refresh token only when the service reports it expired or a refresh is forced; a
 * successful refresh stores the new tokens. CredentialApi's calls turn the relay's reply codes
 * into CloudResult through toResult.
 */
package com.zendavel.cloud

import android.content.Context
import android.net.ConnectivityManager
import cloudrelay.CloudRelayService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * Calls to the cloud account service made as one QID, with that QID's stored tokens. verifyToken
 * checks the access token (refreshing it with the refresh token when it has expired or when asked
 * to) and publishes each step on state.
 */
class QnapCloudApiWrapper internal constructor(
    private val context: Context,
    val qid: String,
    private val credentials: CloudCredentialModel
) {
    private val _state = MutableStateFlow<CloudState>(CloudState.NotVerified)
    val state: StateFlow<CloudState> = _state.asStateFlow()

    /**
     * With a SupervisorJob, a failed verifyToken does not cancel the scope, so later calls still
     * run.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val credentialApi = CredentialApi()

    fun verifyToken(forceRefresh: Boolean): Deferred<CloudState> = scope.async {
        // If CloudRelayService.call throws, the exception reaches await() on the Deferred and
        // state stays Verifying.
        _state.value = CloudState.Verifying
        val result = checkToken(forceRefresh)
        _state.value = result
        result
    }

    fun getCredential(): CredentialApi = credentialApi

    private fun checkToken(forceRefresh: Boolean): CloudState {
        val credential = credentials.getCredential(qid)
        // With no tokens stored at all, the answer is InvalidToken without touching the network.
        if (credential.accessToken.isEmpty() && credential.refreshToken.isEmpty()) {
            return CloudState.InvalidToken(qid)
        }
        if (!isNetworkAvailable()) {
            return CloudState.NoNetwork(qid)
        }
        // A forced refresh or an empty access token skips this check; TOKEN_EXPIRED falls through
        // to the refresh, and every other code ends the check here.
        if (!forceRefresh && credential.accessToken.isNotEmpty()) {
            val reply = CloudRelayService.call("qid/token/verify",
                mapOf("qid" to qid, "access_token" to credential.accessToken))
            when (reply.code) {
                CloudRelayService.CODE_OK -> return CloudState.Valid(qid)
                CloudRelayService.CODE_INVALID_TOKEN -> return CloudState.InvalidToken(qid)
                CloudRelayService.CODE_TOKEN_EXPIRED -> {}
                else -> return CloudState.Error(qid)
            }
        }
        // Reached when the access token expired or was skipped; without a refresh token the result
        // is TokenExpired.
        if (credential.refreshToken.isEmpty()) {
            return CloudState.TokenExpired(qid)
        }
        val reply = CloudRelayService.call("qid/token/refresh",
            mapOf("qid" to qid, "refresh_token" to credential.refreshToken))
        return when (reply.code) {
            CloudRelayService.CODE_OK -> {
                // An empty refresh token in the reply keeps the old one, and refreshBehavior is
                // carried over, so a biometric sign-in stays marked biometric.
                credentials.setCloudCredential(qid, reply.value("access_token"),
                    reply.value("refresh_token").ifEmpty { credential.refreshToken },
                    credential.refreshBehavior)
                CloudState.Valid(qid)
            }
            CloudRelayService.CODE_INVALID_TOKEN -> CloudState.InvalidToken(qid)
            CloudRelayService.CODE_TOKEN_EXPIRED -> CloudState.TokenExpired(qid)
            else -> CloudState.Error(qid)
        }
    }

    private fun isNetworkAvailable(): Boolean {
        // Counts as offline when there is no connectivity service or no connected active network.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    /**
     * The data lambda runs only on CODE_OK, so reply fields are read only from a successful reply.
     */
    private fun <T> toResult(reply: CloudRelayService.Reply, data: () -> T): CloudResult<T> =
        when (reply.code) {
            CloudRelayService.CODE_OK -> CloudResult.Success(data())
            CloudRelayService.CODE_INVALID_TOKEN -> CloudResult.InvalidToken(reply.message)
            CloudRelayService.CODE_TOKEN_EXPIRED -> CloudResult.TokenExpired
            else -> CloudResult.Error(reply.message)
        }

    /** Biometric sign-in calls of the account service, made with a bearer (access) token. */
    inner class CredentialApi {
        suspend fun getDeviceBiometricsRegistrationId(bearerToken: String, uuid: String): CloudResult<String> =
            withContext(Dispatchers.IO) {
                // Offline returns NoNetwork before any relay call is made.
                if (!isNetworkAvailable()) return@withContext CloudResult.NoNetwork
                val reply = CloudRelayService.call("qid/biometrics/registration",
                    mapOf("qid" to qid, "bearer_token" to bearerToken, "uuid" to uuid))
                toResult(reply) { reply.value("registration_id") }
            }

        suspend fun exchangeBiometricToken(bearerToken: String, uuid: String, registrationId: String): CloudResult<Pair<String, String>> =
            withContext(Dispatchers.IO) {
                if (!isNetworkAvailable()) return@withContext CloudResult.NoNetwork
                val reply = CloudRelayService.call("qid/biometrics/token",
                    mapOf("qid" to qid, "bearer_token" to bearerToken, "uuid" to uuid,
                        "registration_id" to registrationId))
                toResult(reply) { Pair(reply.value("access_token"), reply.value("refresh_token")) }
            }
    }
}
