package com.zendavel.bluetoothlibrary.crypto

/**
 * Why a v3 handshake failed.
 */
internal enum class HandshakeReason {
    /** Local ATT MTU below the v3 minimum. */
    MTU_TOO_SMALL,

    /** The peer's hello had an unexpected version or length, or arrived twice. */
    UNSUPPORTED_PEER_VERSION,

    /** ServerHello carried a non-zero `Status`. */
    PEER_STATUS,

    /** Confirm tag did not verify under `S`. */
    CONFIRM_MISMATCH,

    /** Bind tag did not verify. */
    BIND_MISMATCH
}
