package com.zendavel.cloud

import android.content.Context

/**
 * Entry to the cloud account service: an API wrapper per QID and the stored credentials of every
 * QID signed in on this device.
 */
class QnapCloud(context: Context) {
    private val appContext: Context = context.applicationContext ?: context

    /** A wrapper for calls made as the given QID (an empty QID when null). */
    fun getApi(qid: String?): QnapCloudApiWrapper =
        QnapCloudApiWrapper(appContext, qid ?: "", getCredentialModel(appContext))

    companion object {
        fun getCredentialModel(context: Context): CloudCredentialModel =
            CloudCredentialModel(context.applicationContext ?: context)
    }
}

/**
 * The tokens of one QID. refreshBehavior tells how the refresh token was obtained: "biometric" for
 * a biometric sign-in, "default" otherwise. Every field is empty when nothing is stored.
 */
data class CloudCredential(
    val qid: String,
    val accessToken: String,
    val refreshToken: String,
    val refreshBehavior: String
)

/**
 * Stores each QID's tokens in the app's private preferences. invalidateCloudCredential blanks the
 * tokens and keeps the refresh behaviour; removeCredential forgets the QID.
 */
class CloudCredentialModel internal constructor(context: Context) {
    private val prefs = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    fun getCredential(qid: String?): CloudCredential {
        val id = qid ?: ""
        return CloudCredential(
            id,
            prefs.getString(key(id, ACCESS), "") ?: "",
            prefs.getString(key(id, REFRESH), "") ?: "",
            prefs.getString(key(id, BEHAVIOR), "") ?: ""
        )
    }

    fun setCloudCredential(qid: String?, accessToken: String?, refreshToken: String?, refreshBehavior: String?) {
        val id = qid ?: ""
        prefs.edit()
            .putString(key(id, ACCESS), accessToken ?: "")
            .putString(key(id, REFRESH), refreshToken ?: "")
            .putString(key(id, BEHAVIOR), refreshBehavior ?: "")
            .apply()
    }

    fun invalidateCloudCredential(qid: String?) {
        val id = qid ?: ""
        prefs.edit()
            .putString(key(id, ACCESS), "")
            .putString(key(id, REFRESH), "")
            .apply()
    }

    fun removeCredential(qid: String?) {
        val id = qid ?: ""
        prefs.edit()
            .remove(key(id, ACCESS))
            .remove(key(id, REFRESH))
            .remove(key(id, BEHAVIOR))
            .apply()
    }

    private fun key(qid: String, field: String) = "$qid|$field"

    private companion object {
        const val PREFERENCES_NAME = "com.zendavel.cloud.credential"
        const val ACCESS = "access_token"
        const val REFRESH = "refresh_token"
        const val BEHAVIOR = "refresh_behavior"
    }
}
