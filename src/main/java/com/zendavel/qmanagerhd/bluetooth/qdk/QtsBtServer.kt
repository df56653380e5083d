package com.zendavel.qmanagerhd.bluetooth.qdk

import android.content.Context
import com.zendavel.qdk.qtshttp.QtsHttpServer
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo

/**
 * Bluetooth variant of [QtsHttpServer] that uses [QtsBtSystem]
 * as its HTTP system.
 */
class QtsBtServer(serverInfo: QtsHttpServerInfo, context: Context) : QtsHttpServer(serverInfo, context) {

    /**
     * Replaces the HTTP system a QtsHttpServer builds with a QtsBtSystem, passing along the
     * server's info, ports, agent name, timeout and context.
     */
    override fun createHttpSystem() {
        mSystem = QtsBtSystem(
            mServerInfo,
            mSystemPortNum,
            mSystemSSLPortNum,
            mAgentName,
            mTimeOutMilliseconds,
            mContext,
        )
        // The forwarded IP is not a constructor argument, so it is copied onto the new system
        // right after creation.
        mSystem?.setXForwardIp(mXForwardIp)
    }
}
