package com.zendavel.bluetoothlibrary.crypto

/**
 * Wire-protocol version.
 */
enum class ProtocolVersion {
    /** Plaintext protocol. */
    PLAINTEXT,

    /** v3 encrypted session protocol. */
    V3
}
