package com.zendavel.qmanagerhd.bluetooth.security

import android.content.Context
import com.zendavel.bluetoothlibrary.crypto.BtgattPinStore
import com.zendavel.bluetoothlibrary.util.HexUtils

/**
 * App-side [BtgattPinStore]: keeps each device's pinned identity key (hex) and the name it was
 * seen under, by MAC, in private preferences. The name given to [setLastSeenName] is saved with
 * the next pin set, so the identity dialogs can show names rather than MACs.
 */
class KeystorePinStore(context: Context) : BtgattPinStore {

    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @Volatile
    private var lastSeenName: String = ""

    /** Empty when nothing is pinned for [mac]. */
    override fun pin(mac: String): ByteArray =
        HexUtils.hexStringToBytes(prefs.getString(KEY_PIN + mac, null)) ?: ByteArray(0)

    override fun setPin(mac: String, idPubS: ByteArray) {
        val edit = prefs.edit().putString(KEY_PIN + mac, HexUtils.bytesToHexString(idPubS))
        if (lastSeenName.isNotEmpty()) edit.putString(KEY_NAME + mac, lastSeenName)
        edit.apply()
    }

    override fun removePin(mac: String) {
        prefs.edit().remove(KEY_PIN + mac).remove(KEY_NAME + mac).apply()
    }

    override fun macForPin(idPubS: ByteArray): String? {
        val hex = HexUtils.bytesToHexString(idPubS) ?: return null
        return prefs.all.entries.firstOrNull { it.key.startsWith(KEY_PIN) && it.value == hex }?.key?.removePrefix(KEY_PIN)
    }

    override fun rekey(oldMac: String, newMac: String) {
        val hex = prefs.getString(KEY_PIN + oldMac, null) ?: return
        val name = prefs.getString(KEY_NAME + oldMac, null)
        val edit = prefs.edit().remove(KEY_PIN + oldMac).remove(KEY_NAME + oldMac).putString(KEY_PIN + newMac, hex)
        if (name != null) edit.putString(KEY_NAME + newMac, name)
        edit.apply()
    }

    /** Saved device name for [mac], or null. */
    fun name(mac: String): String? = prefs.getString(KEY_NAME + mac, null)

    fun setLastSeenName(name: String) {
        lastSeenName = name
    }

    private companion object {
        const val PREFS = "bt_pin_store"
        const val KEY_PIN = "pin_"
        const val KEY_NAME = "name_"
    }
}
