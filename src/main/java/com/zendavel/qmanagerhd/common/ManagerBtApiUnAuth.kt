package com.zendavel.qmanagerhd.common

import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.zendavel.qdk.qtshttp.cgiunauth.CgiUnAuthInterface
import com.zendavel.qmanagerhd.bluetooth.qdk.BtCgiUnAuth

class ManagerBtApiUnAuth: ManagerApiUnAuth(QtsHttpConnectionUnAuth.ConnectData()) {

    /**
     * Created once from initData, and the same instance is returned on every getCgiUnAuth call.
     */
    override val cgiUnAuth: CgiUnAuthInterface = BtCgiUnAuth(this.initData)
}
