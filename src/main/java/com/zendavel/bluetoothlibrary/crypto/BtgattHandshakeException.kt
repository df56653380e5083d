package com.zendavel.bluetoothlibrary.crypto

/**
 * Thrown when the handshake fails.
 *
 * [reason] is the typed failure bucket; [statusCode] carries the status byte.
 */
class BtgattHandshakeException(
    val reason: HandshakeReason,
    val statusCode: Byte = 0,
    message: String
) : Exception(message)
