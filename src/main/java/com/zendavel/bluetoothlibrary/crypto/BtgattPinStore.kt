package com.zendavel.bluetoothlibrary.crypto

/**
 * Storage backend that pins a server's `idPubS` key to a MAC address.
 */
interface BtgattPinStore {

    /** Returns the key bytes pinned for [mac]. */
    fun pin(mac: String): ByteArray

    /** Pins [idPubS] for [mac]. */
    fun setPin(mac: String, idPubS: ByteArray)

    /** Removes the pin record for [mac]. */
    fun removePin(mac: String)

    /** Resolves the mac pinned to [idPubS], or null. */
    fun macForPin(idPubS: ByteArray): String?

    /** Moves the pin record from [oldMac] to [newMac]. */
    fun rekey(oldMac: String, newMac: String)
}
