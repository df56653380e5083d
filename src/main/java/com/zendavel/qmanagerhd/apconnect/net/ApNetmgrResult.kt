package com.zendavel.qmanagerhd.apconnect.net

/**
 * Outcome of an [ApNetmgrClient] call. Keeps the failure kinds apart: [Ok] with the payload, an
 * application [EndpointError], a [Transport] failure, and [NotReady] for a client that is not set up yet.
 */
sealed interface ApNetmgrResult<out T> {
    /** Successful call carrying its [value]. */
    data class Ok<T>(val value: T) : ApNetmgrResult<T>

    /** Application endpoint error with the raw [errCode] and [desc]. */
    data class EndpointError(val errCode: String, val desc: String) : ApNetmgrResult<Nothing> {
        /**
         * Derived from errCode on every access. As a body property it stays out of equals,
         * hashCode and toString.
         */
        val known: ApNetmgrError? get() = ApNetmgrError.of(errCode)
    }

    /** Transport failure; [detail] is a diagnostic text. */
    data class Transport(val detail: String) : ApNetmgrResult<Nothing>

    /** Client not set up yet. */
    data object NotReady : ApNetmgrResult<Nothing>
}
