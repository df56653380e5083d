/*
 * Adapts ManagerAPI so the device is reached over Bluetooth. createHttpServer returns a
 * QtsBtServer with a 60-second timeout, and the security prompt is handed to BtLoginHelper. Other
 * hooks are overridden with fixed results: generateDownloadStationV4 returns -1 and the MAC list
 * update is skipped. getWifiApListBySsid narrows the inherited Wi-Fi list to one SSID.
 */
package com.zendavel.qmanagerhd.common

import android.content.Context
import com.zendavel.qdk.qtshttp.QtsHttpServer
import com.zendavel.qdk.qtshttp.system.wifi.WifiApList
import com.zendavel.qmanagerhd.ManagerHelper
import com.zendavel.qmanagerhd.bluetooth.login.BtLoginHelper
import com.zendavel.qmanagerhd.bluetooth.qdk.QtsBtServer
import com.zendavel.tutkcontroller.VlinkController1_1
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_ProbeUserInfo
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.datastruct.QCL_Session
import kotlinx.coroutines.runBlocking

class ManagerBtApi(context: Context) : ManagerAPI(context) {
    override fun createHttpServer(
        context: Context,
        server: QCL_Server,
        connectAddr: String,
        port: String?,
        vlinkController: VlinkController1_1?,
        commandResultController: QBW_CommandResultController?
    ): QtsHttpServer {
        // The !! throws NullPointerException when ManagerHelper cannot build server info for this
        // address. Port, vlinkController and commandResultController are not used here.
        val qtsServerInfo = ManagerHelper.generateQtsHttpServerInfo(connectAddr, server)!!
        return QtsBtServer(qtsServerInfo, context).also {
            // 逾時改成 60,000
            it.timeout = 60000
        }
    }

    override fun showSecurityUI(
        context: Context,
        server: QCL_Server,
        connectItem: QCL_IPInfoItem,
        commandResultController: QBW_CommandResultController
    ): QBW_ProbeUserInfo? {
        // runBlocking holds the calling thread until the suspending BtLoginHelper.showSecurityUI
        // returns, so a call from the main thread would freeze the UI for that time.
        return runBlocking {
            BtLoginHelper.showSecurityUI(server, connectItem, commandResultController)
        }
    }

    override fun generateDownloadStationV4(qclSession: QCL_Session?, qtsServer: QtsHttpServer?): Int {
        return -1
    }

    /**
     * The access points [devName] sees, narrowed to the network [hexSsid] (its hex-encoded SSID);
     * null when the list cannot be read.
     */
    fun getWifiApListBySsid(devName: String, hexSsid: String): WifiApList? =
        getWifiApList(devName)?.also { list -> list.data = list.data?.filter { it.ssid.equals(hexSsid, ignoreCase = true) } }

    override fun isSkipUpdateMac0List(): Boolean {
        return true
    }
}
