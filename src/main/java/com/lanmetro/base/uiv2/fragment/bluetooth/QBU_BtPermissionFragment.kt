package com.lanmetro.base.uiv2.fragment.bluetooth

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment
import com.lanmetro.base.uiv2.permission.QBU_DynamicPermission
import com.zendavel.qmanager.R

/**
 * First page of the Bluetooth setup: tells why the app needs the Bluetooth (and, before Android
 * 12, location) permission, asks for it on Next and, once granted, opens the scan page that the
 * subclass provides.
 */
abstract class QBU_BtPermissionFragment : QBU_BaseFragment() {

    /** The scan page opened once the permissions are granted. */
    abstract fun getBtScanFragment(): QBU_BtScanFragment

    override fun createConfig(builder: Config.Builder): Config.Builder =
        builder.setToolbarTitleRes(R.string.btap_bt_setup_title)

    override fun doCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        val (root, column) = QBU_BtPageViews.page(ctx)
        QBU_BtPageViews.text(ctx, column, getString(R.string.btap_bt_permission_msg))
        QBU_BtPageViews.button(ctx, column, R.string.btap_next).setOnClickListener { requestBtPermission() }
        return root
    }

    private fun requestBtPermission() {
        val types = arrayListOf(QBU_DynamicPermission.TYPE_BLUETOOTH)
        // Before Android 12 a BLE scan returns nothing without the location permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) types.add(QBU_DynamicPermission.TYPE_LOCATION)
        checkPermission(REQUEST_BT_PERMISSION, types, getString(R.string.btap_bt_permission_msg),
            getString(R.string.btap_bt_setup_title), getString(R.string.btap_bt_permission_denied))
    }

    override fun doOnDynamicPermissionGranted(requestCode: Int, grantedTypes: MutableList<Int>?) {
        if (requestCode == REQUEST_BT_PERMISSION) {
            findManageFragmentHost().replaceFragmentToHost(getBtScanFragment(), null, true, null)
        }
    }

    companion object {
        private const val REQUEST_BT_PERMISSION = 0x4254
    }
}
