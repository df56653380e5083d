package com.zendavel.cloud

/**
 * The outcome of one call to the cloud account service. InvalidToken carries the service's error
 * body (JSON with a "code") when it sent one; Error covers an unreachable service.
 */
sealed class CloudResult<out T> {
    data class Success<out T>(val data: T) : CloudResult<T>()
    data class InvalidToken(val errorMsg: String?) : CloudResult<Nothing>()
    object TokenExpired : CloudResult<Nothing>()
    object NoNetwork : CloudResult<Nothing>()
    data class Error(val errorMsg: String?) : CloudResult<Nothing>()
}
