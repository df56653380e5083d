package com.zendavel.cloud

/**
 * The state of one QID's cloud session as QnapCloudApiWrapper.verifyToken moves it: NotVerified,
 * then Verifying, then one of the end states, each naming the QID it is about.
 */
sealed class CloudState {
    object NotVerified : CloudState()
    object Verifying : CloudState()
    data class Valid(val qid: String) : CloudState()
    data class InvalidToken(val qid: String) : CloudState()
    data class TokenExpired(val qid: String) : CloudState()
    data class NoNetwork(val qid: String) : CloudState()
    data class Error(val qid: String) : CloudState()
}
