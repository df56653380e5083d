package com.zendavel.bluetoothlibrary.crypto

/**
 * Pinning decision for a BLE address.
 *
 * Given the expected value (if any), the received value and an optional other MAC,
 * decide one of five outcomes:
 *  - [Result.Matched]: expected equals received.
 *  - [Result.WrongDevice]: expected differs from received and another MAC is known.
 *  - [Result.Mismatch]: expected differs from received and no other MAC is known.
 *  - [Result.Moved]: nothing expected, but another MAC is known.
 *  - [Result.FirstUse]: nothing expected and no other MAC is known.
 */
internal object PinDecision {
    sealed class Result {
        /** Nothing expected and no other MAC known. */
        object FirstUse : Result()

        /** Expected value equals the received one. */
        object Matched : Result()

        /** Nothing expected, but another MAC is known. */
        data class Moved(val fromMac: String) : Result()

        /** Expected value differs and another MAC is known. */
        data class WrongDevice(val actualMac: String) : Result()

        /** Expected value differs and no other MAC is known. */
        object Mismatch : Result()
    }

    /**
     * Compute the pin decision.
     *
     * @param expected previously-recorded value, or null on first use.
     * @param received value read from the peer.
     * @param otherMac another known MAC, or null if none.
     */
    fun decide(
        expected: ByteArray?,
        received: ByteArray,
        otherMac: String?
    ): Result {
        // The checks run in this order, so a matching expected value wins regardless of otherMac.
        // An empty expected value and an empty received value count as Matched.
        if (expected != null && BtgattSession.constantTimeEquals(expected, received)) {
            return Result.Matched
        }
        // When expected is present, a known otherMac turns a mismatch into WrongDevice instead of
        // Mismatch.
        if (expected != null && otherMac != null) {
            return Result.WrongDevice(otherMac)
        }
        if (expected != null) {
            return Result.Mismatch
        }
        // This point is reached only when expected is null.
        if (otherMac != null) {
            return Result.Moved(fromMac = otherMac)
        }
        return Result.FirstUse
    }
}
