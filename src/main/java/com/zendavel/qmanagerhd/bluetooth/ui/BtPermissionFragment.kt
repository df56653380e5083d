/*
 * Gives the base permission fragment its Bluetooth scan fragment, created by reflection and given
 * an empty arguments bundle.
 */
package com.zendavel.qmanagerhd.bluetooth.ui

import androidx.core.os.bundleOf
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtPermissionFragment
import com.lanmetro.base.uiv2.fragment.bluetooth.QBU_BtScanFragment
import kotlin.reflect.full.createInstance

class BtPermissionFragment : QBU_BtPermissionFragment() {
    /**
     * Kotlin's createInstance needs a constructor whose parameters are all optional, and throws at
     * runtime if BtScanFragment has none.
     */
    override fun getBtScanFragment(): QBU_BtScanFragment = BtScanFragment::class.createInstance().apply {
        arguments = bundleOf()
    }
}
