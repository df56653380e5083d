package com.zendavel.bluetoothlibrary.crypto

import kotlin.text.Charsets

/**
 * Byte-level constants for the BTGATT v2 / v3 handshake.
 */
object BtgattConst {

    // -- Protocol versions ----------------------------------------------------------
    /** Protocol version 2. */
    const val VERSION_V2: Byte = 0x02

    /** Protocol version 3. */
    const val VERSION_V3: Byte = 0x03

    // -- Auth characteristic identity -----------------------------------------------
    /** 128-bit UUID of the auth characteristic. */
    const val UUID_AUTH_CHARACTERISTIC = "11FAC9E1-C111-11E3-9246-0002A5D5C52A"

    // -- Cryptographic field sizes (independent of the algorithm) -------------------
    const val NONCE_LEN          = 16   // handshake nonces
    /**
     * Also used in BtgattCrypto as the required length of X25519 private keys and of the shared
     * secret.
     */
    const val PUBKEY_LEN         = 32   // X25519 public key
    /**
     * Matches the 32-byte output of hmacSha256.
     */
    const val TAG32_LEN          = 32   // HMAC-SHA256 tag value
    /**
     * Every gcmSeal/gcmOpen key is checked against this, so changing it changes the only AES key
     * size accepted.
     */
    const val SESSION_KEY_LEN    = 32   // AES-256 key
    const val GCM_TAG_LEN        = 16   // AES-GCM auth tag
    /**
     * Must stay GCM_TAG_LEN × 8 (16 × 8 = 128), or gcmOpen's short-input check and the cipher
     * disagree.
     */
    const val GCM_TAG_BITS       = 128  // GCMParameterSpec bit length

    /**
     * GCM IV length.  The IV is composed as the direction (4-byte big-endian int)
     * followed by the 64-bit big-endian counter.
     */
    const val GCM_NONCE_LEN      = 12

    /** Smallest MTU at which the handshake can run. */
    const val MIN_HANDSHAKE_MTU: Int = 160

    // -- HKDF info strings ----------------------------------------------------------
    /** HKDF info for the identity derivation. */
    val INFO_IDENTITY: ByteArray = "btgatt-v3-identity".toByteArray(Charsets.US_ASCII)

    /** HKDF info for the session key derivation. */
    val INFO_SESSION: ByteArray  = "btgatt-v3-session".toByteArray(Charsets.US_ASCII)

    /** HKDF info for the confirm derivation. */
    val INFO_CONFIRM: ByteArray  = "btgatt-v3-confirm".toByteArray(Charsets.US_ASCII)

    /** HKDF info for the bind key derivation. */
    val INFO_BIND_KEY: ByteArray = "btgatt-v3-bind".toByteArray(Charsets.US_ASCII)

    /** HKDF info for the bind tag derivation. */
    val INFO_BIND_TAG: ByteArray = "btgatt-v3-bind-tag".toByteArray(Charsets.US_ASCII)

    /** HKDF info for the verify derivation. */
    val INFO_VERIFY: ByteArray   = "btgatt-v3-verify".toByteArray(Charsets.US_ASCII)

    /** Single-byte AAD for v3 GCM seals / opens. */
    val AAD_V3: ByteArray        = byteArrayOf(VERSION_V3)

    // -- Direction values (GCM-IV domain separation) --------------------------------
    /** GCM IV direction for client → server. */
    const val DIR_CLIENT_TO_SERVER: Int = 0x01

    /** GCM IV direction for server → client. */
    const val DIR_SERVER_TO_CLIENT: Int = 0x02

    // -- ClientHello wire size ------------------------------------------------------
    /** Total ClientHello PDU size. */
    const val CLIENT_HELLO_LEN: Int = 49

    // -- ServerHello wire sizes -----------------------------------------------------
    const val SERVER_HELLO_LEN_V2: Int = 82
    /**
     * 64 bytes longer than the v2 ServerHello (146 − 82).
     */
    const val SERVER_HELLO_LEN_V3: Int = 146

    // -- Status codes ---------------------------------------------------------------
    const val STATUS_OK: Byte                    = 0x00
    /**
     * Nonzero values are failures. BtgattHandshakeException.statusCode defaults to 0, the same
     * byte as STATUS_OK.
     */
    const val STATUS_BAD_VERSION_OR_LENGTH: Byte = 0x01
    const val STATUS_BAD_PUBKEY: Byte            = 0x02
    const val STATUS_MTU_TOO_SMALL: Byte         = 0x03
    const val STATUS_INTERNAL_ERROR: Byte        = 0x04

    // -- Application-level error codes ----------------------------------------------
    const val ERR_AUTH_REQUIRED: Int    = -1020
    /**
     * Negative Int codes, kept apart from the single-byte status values above.
     */
    const val ERR_RATE_LIMITED: Int     = -1025
    const val ERR_DECRYPT_FAILED: Int   = -1026
}
