/*
 * Routes the QTS HTTP system calls through the Bluetooth proxy. Each request method turns its URL
 * into a path relative to the host, wraps it with the method and payload in a ProxyCmd, and hands
 * it to sendBtRequest. That helper checks for cancellation, blocks on the shared ProxyCmdConnector
 * and logs the outcome with secrets masked. It then turns every result or exception into a
 * QtsHttpResponse.
 */
package com.zendavel.qmanagerhd.bluetooth.qdk

import android.content.Context
import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.QtsHttpResponse
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo
import com.zendavel.qdk.qtshttp.QtsHttpSession
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem
import com.lanmetro.debugtools.DebugLog
import java.net.MalformedURLException
import java.net.URL
import java.util.HashMap
import kotlinx.coroutines.runBlocking

/**
 * QtsHttpSystem that sends its requests through the Bluetooth proxy instead of the network.
 * Results come back as QtsHttpResponse: 84 on timeout, 88 when the proxy cannot be reached
 * and 94 when the request was cancelled.
 */
class QtsBtSystem(
    serverInfo: QtsHttpServerInfo,
    portNum: Int,
    sslPortNum: Int,
    agentName: String,
    timeOutMilliseconds: Int,
    context: Context
) : QtsHttpSystem(serverInfo, portNum, sslPortNum, agentName, timeOutMilliseconds, context) {

    companion object {
        private val SECRET_JSON_FIELD = Regex(
            "\"(sid|authSid|qtoken|psk|password)\"\\s*:\\s*\"[^\"]*\"",
            RegexOption.IGNORE_CASE
        )
        // DOT_MATCHES_ALL so CDATA content may span newlines.
        private val SECRET_XML_TAG = Regex(
            "<(sid|authSid|qtoken)>(?:<!\\[CDATA\\[.*?]]>|[^<]*)</\\1>",
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
        )

        /**
         * Runs the JSON pass first, then the XML pass over its output. Key and tag names keep
         * their matched case, so {"Sid" : "abc"} becomes {"Sid":"***"} and
         * <qtoken><![CDATA[x]]></qtoken> becomes <qtoken>***</qtoken>.
         */
        internal fun maskSecrets(body: String): String {
            val afterJson = SECRET_JSON_FIELD.replace(body) { "\"${it.groupValues[1]}\":\"***\"" }
            return SECRET_XML_TAG.replace(afterJson) { "<${it.groupValues[1]}>***</${it.groupValues[1]}>" }
        }
    }

    @Throws(MalformedURLException::class)
    override fun setRequest(
        mSession: QtsHttpSession?,
        destUrl: String?,
        requestPropertyMap: HashMap<String, String>?,
        cancelController: QtsHttpCancelController?
    ): QtsHttpResponse {
        val path = URL(destUrl).file.removePrefix("/")
        return sendBtRequest(ProxyCmd(path, "GET", property = requestPropertyMap), cancelController)
    }

    @Throws(MalformedURLException::class)
    override fun setPostRequest(
        session: QtsHttpSession?,
        destUrl: String?,
        postData: String?,
        cancelController: QtsHttpCancelController?
    ): QtsHttpResponse {
        val path = URL(destUrl).file.removePrefix("/")
        // Only the path, method and post data go into the command; no headers are attached here.
        return sendBtRequest(ProxyCmd(path, "POST", postData), cancelController)
    }

    @Throws(MalformedURLException::class)
    override fun setPostRequestWithMultiPart(
        session: QtsHttpSession?,
        destUrl: String?,
        body: String?,
        cancelController: QtsHttpCancelController?
    ): QtsHttpResponse {
        val path = URL(destUrl).file.removePrefix("/")
        // The body goes into multiPartData rather than the plain data slot used by setPostRequest.
        return sendBtRequest(
            ProxyCmd(
                path,
                "POST",
                boundaryBody = body
            ),
            cancelController
        )
    }

    private fun sendBtRequest(cmd: ProxyCmd, cancelController: QtsHttpCancelController?): QtsHttpResponse {
        return try {
            // Cancellation is checked once, before sending; once runBlocking starts, the wait for
            // the proxy does not consult the controller.
            if (cancelController?.isCancelled == true) {
                QtsHttpResponse(94, "", "")
            } else {
                // runBlocking holds the calling thread until sendCmd returns.
                val result = runBlocking { ProxyCmdConnector.instance.sendCmd(cmd) }
                // Only the path before '?' is logged, so query parameters stay out of the log. A
                // success body passes through maskSecrets first, and other results are logged via
                // toString.
                DebugLog.log("BT ${cmd.method} ${cmd.urlPath.substringBefore('?')} -> ${
                    if (result is ProxyCmdConnector.Result.CmdSuccess)
                        "CmdSuccess(code=${result.data.responseCode}, body=${maskSecrets(result.data.body)})"
                    else result.toString()
                }")
                when (result) {
                    is ProxyCmdConnector.Result.CmdSuccess -> {
                        // -1013 is the proxy's command timeout.
                        if (result.data.responseCode == -1013) {
                            // Gives the same code as a Timeout result, so callers see one timeout
                            // outcome either way.
                            QtsHttpResponse(84, "", "")
                        } else {
                            QtsHttpResponse(
                                result.data.responseCode,
                                result.data.body,
                                ""
                            )
                        }
                    }
                    is ProxyCmdConnector.Result.Timeout ->
                        QtsHttpResponse(84, "", "")
                    else ->
                        QtsHttpResponse(88, "", "")
                }
            }
        } catch (e: Exception) {
            // Any exception, including one from sendCmd, is reported with the same code as an
            // unreachable proxy.
            DebugLog.log(e)
            QtsHttpResponse(88, "", "")
        }
    }
}
