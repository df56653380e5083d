package com.zendavel.qmanagerhd.common

import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.zendavel.qdk.qtshttp.cgiunauth.CgiUnAuthInterface
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.GetWifiInterfaceListResult
import com.zendavel.qmanagerhd.bluetooth.qdk.BtCgiUnAuth
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ManagerBtApiUnAuth: ManagerApiUnAuth(QtsHttpConnectionUnAuth.ConnectData()) {

    /**
     * Created once from initData, and the same instance is returned on every getCgiUnAuth call.
     */
    override val cgiUnAuth: CgiUnAuthInterface = BtCgiUnAuth(this.initData)

    /**
     * The device's Wi-Fi interfaces (asked over the Bluetooth proxy), or null on error; a device
     * without the request answers with an error the caller reads from the result.
     */
    suspend fun getWifiInterfaceList(cancelController: QtsHttpCancelController?): GetWifiInterfaceListResult? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.getWifiInterfaceList(cancelController)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }
}
