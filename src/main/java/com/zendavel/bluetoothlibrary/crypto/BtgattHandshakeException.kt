package com.zendavel.bluetoothlibrary.crypto

/**
 * Thrown when the handshake fails.
 *
 * [reason] is the typed failure bucket; [statusCode] carries the status byte.
 */
internal class BtgattHandshakeException(
    val reason: HandshakeReason,
    peerStatus: Byte = 0,
    details: String
) : Exception(details) {
    val statusCode: Byte = peerStatus
}
