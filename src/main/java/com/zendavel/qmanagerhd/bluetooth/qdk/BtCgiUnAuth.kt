/*
 * Sends the unauthenticated CGI calls of CgiUnAuth over the Bluetooth proxy command channel
 * instead of HTTP. Each of the three request overrides reduces the destination URL to its path and
 * query. It wraps that in a ProxyCmd with the method and body, then hands it to sendBtRequest.
 * That helper blocks until the singleton connector answers and turns the answer into a
 * QtsHttpResponse carrying a status code. The timeout for each command comes from timeoutSecFor.
 */
package com.zendavel.qmanagerhd.bluetooth.qdk

import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.zendavel.qdk.qtshttp.QtsHttpResponse
import com.zendavel.qdk.qtshttp.cgiunauth.CgiUnAuth
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.runBlocking
import java.net.MalformedURLException
import java.net.URL

/**
 * Bluetooth implementation of [CgiUnAuth].
 *
 * Instead of sending requests over HTTP, forwards them to the connected NAS
 * via the BLE proxy command channel ([ProxyCmdConnector]).
 */
class BtCgiUnAuth(connectData: QtsHttpConnectionUnAuth.ConnectData) : CgiUnAuth(connectData) {

    @Throws(MalformedURLException::class)
    override fun setRequest(
        connectData: QtsHttpConnectionUnAuth.ConnectData?,
        destUrl: String?,
        cancelController: QtsHttpCancelController?,
    ): QtsHttpResponse {
        val cgiPath: String = URL(destUrl).file.removePrefix("/")
        return sendBtRequest(
            cmd = ProxyCmd(
                urlPath = cgiPath,
                method = "GET",
            ),
            cancelController = cancelController,
        )
    }

    @Throws(MalformedURLException::class)
    override fun setPostRequest(
        connectData: QtsHttpConnectionUnAuth.ConnectData?,
        destUrl: String?,
        postData: String?,
        cancelController: QtsHttpCancelController?,
    ): QtsHttpResponse {
        val cgiPath: String = URL(destUrl).file.removePrefix("/")
        return sendBtRequest(
            cmd = ProxyCmd(
                urlPath = cgiPath,
                method = "POST",
                postData = postData,
            ),
            cancelController = cancelController,
        )
    }

    /** Routes the multipart body through the ProxyCmd multipart field. */
    @Throws(MalformedURLException::class)
    override fun setPostRequestWithMultiPart(
        connectData: QtsHttpConnectionUnAuth.ConnectData?,
        destUrl: String?,
        body: String?,
        cancelController: QtsHttpCancelController?,
    ): QtsHttpResponse {
        // The body goes in multipartData rather than postData, so the connector can tell the two
        // POST kinds apart.
        val cgiPath: String = URL(destUrl).file.removePrefix("/")
        return sendBtRequest(
            cmd = ProxyCmd(
                urlPath = cgiPath,
                method = "POST",
                boundaryBody = body,
            ),
            cancelController = cancelController,
        )
    }

    private fun sendBtRequest(
        cmd: ProxyCmd,
        cancelController: QtsHttpCancelController?,
    ): QtsHttpResponse {
        return try {
            // Cancellation is checked only before sending: a cancelled request returns code 94
            // without touching the connector.
            if (cancelController?.isCancelled() == true) {
                return QtsHttpResponse(94, "", "")
            }
            // runBlocking suspends the calling thread until sendCmd finishes, because these
            // overrides must return a response synchronously.
            runBlocking {
                val connector = ProxyCmdConnector.getInstance()
                val timeoutSec = timeoutSecFor(cmd.urlPath)
                val result: ProxyCmdConnector.Result = connector.sendCmd(cmd, timeoutSec)
                DebugLog.log("result: ${result.javaClass.simpleName}")

                if (result is ProxyCmdConnector.Result.CmdSuccess) {
                    // A response code of -1013 from the NAS is reported as 84, the same code a
                    // connector timeout produces below.
                    if(result.data.responseCode == -1013){
                        QtsHttpResponse(84, "", "")
                    }else
                        QtsHttpResponse(
                            result.data.responseCode,
                            result.data.body,
                            "",
                        )
                } else if (result is ProxyCmdConnector.Result.Timeout) {
                    QtsHttpResponse(84, "", "")
                } else {
                    // Any connector result that is neither success nor timeout becomes 88, the
                    // same code a thrown exception produces.
                    QtsHttpResponse(88, "", "")
                }
            }
        } catch (e: Exception) {
            // Exceptions raised while sending are logged and turned into a response, so callers
            // never see them. URL parsing sits outside this try and still throws.
            DebugLog.log(e)
            QtsHttpResponse(88, "", "")
        }
    }

    companion object {
        /** Wi-Fi status queries get a longer timeout than other proxy commands. */
        fun timeoutSecFor(urlPath: String): Long {
            val isWifiStatus = urlPath.substringAfter('?', "")
                .split('&')
                .any { it == "todo=$TODO_GET_WIFI_STATUS" }
            return if (isWifiStatus) RELAY_STATUS_TIMEOUT_SEC else DEFAULT_TIMEOUT_SEC
        }

        const val DEFAULT_TIMEOUT_SEC = 30L
        const val RELAY_STATUS_TIMEOUT_SEC = 40L

        private const val TODO_GET_WIFI_STATUS = "get_wifi_status"
    }
}
