/*
 * Stand-in for the QNAP ID cloud sign-in service (com.zendavel.cloud), which is a cloud service
 * this build cannot reach. It keeps the QNAP ID credentials the app stores, locally, and answers
 * every call that would go to the cloud with "no cloud": a token check ends in NoNetwork (or
 * InvalidToken when no credential is stored), a cloud request in CloudResult.NoNetwork.
 */
package com.zendavel.cloud

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** A stored QNAP ID credential; empty strings when none is stored. */
data class CloudCredential(
    val qid: String,
    val accessToken: String,
    val refreshToken: String,
    val refreshBehavior: String,
)

/** The QNAP ID credentials kept on the phone (private preferences). */
class CloudCredentialModel internal constructor(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("qnap_cloud_credentials", Context.MODE_PRIVATE)

    fun getCredential(qid: String?): CloudCredential {
        val id = qid.orEmpty()
        return CloudCredential(
            qid = id,
            accessToken = prefs.getString("$id.access", "") ?: "",
            refreshToken = prefs.getString("$id.refresh", "") ?: "",
            refreshBehavior = prefs.getString("$id.behavior", "default") ?: "default",
        )
    }

    fun setCloudCredential(qid: String?, accessToken: String?, refreshToken: String?, refreshBehavior: String?) {
        val id = qid.orEmpty()
        prefs.edit()
            .putString("$id.access", accessToken.orEmpty())
            .putString("$id.refresh", refreshToken.orEmpty())
            .putString("$id.behavior", refreshBehavior ?: "default")
            .apply()
    }

    /** Keeps the account but drops its tokens. */
    fun invalidateCloudCredential(qid: String?) {
        val id = qid.orEmpty()
        prefs.edit().putString("$id.access", "").putString("$id.refresh", "").apply()
    }

    fun removeCredential(qid: String?) {
        val id = qid.orEmpty()
        prefs.edit().remove("$id.access").remove("$id.refresh").remove("$id.behavior").apply()
    }
}

class QnapCloud(private val context: Context) {

    fun getApi(qid: String?): QnapCloudApiWrapper = QnapCloudApiWrapper(qid.orEmpty(), getCredentialModel(context))

    companion object {
        fun getCredentialModel(context: Context): CloudCredentialModel = CloudCredentialModel(context)
    }
}

/** The cloud API of one QNAP ID account. */
class QnapCloudApiWrapper internal constructor(
    private val qid: String,
    private val credentialModel: CloudCredentialModel,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val _state = MutableStateFlow<CloudState>(CloudState.NotVerified)
    val state: StateFlow<CloudState> = _state.asStateFlow()

    /**
     * Checks the account's token: without a stored access token it is invalid; with one, the
     * cloud would have to confirm it, and it cannot be reached.
     */
    fun verifyToken(forceRefresh: Boolean): Job = scope.launch {
        _state.value = CloudState.Verifying
        val credential = credentialModel.getCredential(qid)
        _state.value = if (credential.accessToken.isEmpty()) {
            CloudState.InvalidToken(qid)
        } else {
            CloudState.NoNetwork(qid)
        }
    }

    fun getCredential(): CredentialApi = CredentialApi()

    /** Credential requests of the cloud: none can be answered here. */
    class CredentialApi internal constructor() {
        fun getDeviceBiometricsRegistrationId(bearerToken: String?, deviceUuid: String): CloudResult<String> =
            CloudResult.NoNetwork

        fun exchangeBiometricToken(bearerToken: String?, deviceUuid: String, registrationId: String): CloudResult<Pair<String, String>> =
            CloudResult.NoNetwork
    }
}

sealed class CloudResult<out T> {
    data class Success<T>(val data: T) : CloudResult<T>()
    data class InvalidToken(val errorMsg: String) : CloudResult<Nothing>()
    object TokenExpired : CloudResult<Nothing>()
    object NoNetwork : CloudResult<Nothing>()
}

sealed class CloudState {
    object NotVerified : CloudState()
    object Verifying : CloudState()
    data class Valid(val qid: String) : CloudState()
    data class InvalidToken(val qid: String) : CloudState()
    data class TokenExpired(val qid: String) : CloudState()
    data class NoNetwork(val qid: String) : CloudState()
    data class Error(val qid: String) : CloudState()
}
