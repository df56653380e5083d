/*
 * Returns a BtModelVerdict that bundles the JOJO classification, which input was used and the
 * trimmed value that was checked.
 */
package com.zendavel.qmanagerhd.bluetooth.init

import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtDefineValue

/**
 * Decides the JOJO model check.
 *
 * The trimmed `GET_ALL` model name is used when it is not empty; otherwise the
 * trimmed Bluetooth device name is used as a fallback.
 */
internal object BtInitModelResolver {

    fun resolve(displayModelName: String?, btDeviceName: String?): BtModelVerdict {
        val primary = displayModelName?.trim().orEmpty()
        if (primary.isNotEmpty()) {
            return BtModelVerdict(QBU_BtDefineValue.isJojoDevice(primary), BtModelSource.GET_ALL, primary)
        }
        // The fallback is used even when blank, so a missing or whitespace-only device name is
        // still classified as an empty string.
        val fallback = btDeviceName?.trim().orEmpty()
        return BtModelVerdict(QBU_BtDefineValue.isJojoDevice(fallback), BtModelSource.BT_NAME, fallback)
    }
}
