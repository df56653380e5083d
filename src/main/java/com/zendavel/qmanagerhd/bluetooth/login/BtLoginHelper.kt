/*
 * Asks a NAS, through the Bluetooth proxy connector, how a login should proceed: whether the
 * device is initialized, which passwordless options an account has, and what firmware, CUID,
 * hostname, HA role and login support it reports. Each public method builds a ProxyCmd, sends it
 * with ProxyCmdConnector.instance.sendCmd, and reads the reply body or header into a result
 * object. The XML reply is parsed with QCL_CommonFunctions and the JSON replies with a lenient
 * Jackson ObjectMapper. showSecurityUI calls probeUserInfo, while checkUrlIsExist and
 * isNasInitialized stand alone, so there is no required call order. The object holds no mutable
 * fields.
 */
package com.zendavel.qmanagerhd.bluetooth.login

import android.net.Uri
import android.text.TextUtils
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.zendavel.bluetoothlibrary.data.ProxyCmd
import com.zendavel.bluetoothlibrary.util.ProxyCmdConnector
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_ProbeUserInfo
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_QNESystemInfo
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_QuickLoginInfo
import com.lanmetro.base.wrapper.utility.QBW_LoginHelper
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem
import com.lanmetro.common.library.datastruct.QCL_Server
import com.lanmetro.common.library.definevalue.QCL_HA_Status
import com.lanmetro.common.library.util.QCL_CommonFunctions
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.w3c.dom.Document
import org.w3c.dom.Element
import org.w3c.dom.NodeList

object BtLoginHelper {

    /**
     * Each tag is used twice: as a plain substring test on the raw reply text, and as the tag name
     * passed to getTagValue.
     */
    private const val RESPONSE_TAG_FUNCTION_SUPPORT = "function_support"
    private const val RESPONSE_TAG_PASSWORDLESS_LOGIN = "passwordless_login"
    private const val RESPONSE_TAG_HOSTNAME = "hostname"
    private const val RESPONSE_TAG_CUID = "cuid"
    private const val RESPONSE_TAG_VERSION = "version"
    private const val RESPONSE_TAG_FIRMWARE = "firmware"

    /**
     * Returns null whenever no security screen result is needed: direct login, a stored qtoken, a
     * failed probe, or a server whose password UI was already shown without passwordless being
     * enabled.
     */
    suspend fun showSecurityUI(server: QCL_Server, connectItem: QCL_IPInfoItem, commandResultController: QBW_CommandResultController): QBW_ProbeUserInfo? {
        // 1. 如果是 "直接登錄" 模式，無需檢查，跳過
        if (connectItem.isLoginDirect) return null
        if (!server.qtoken.isNullOrEmpty()) return null
        // Servers without new-login support get a default QBW_ProbeUserInfo with no network call;
        // otherwise the probe uses a 30 second timeout.
        val result = if (!connectItem.isSupportNewLogin) QBW_ProbeUserInfo() else probeUserInfo(server, 30, commandResultController)
        if (result == null) return null
        // Passwordless takes priority: an enabled passwordless result is returned even if
        // isPWUIShown is true, and isPWUIShown alone yields null.
        if (result.isPasswordlessEnable || server.isPWUIShown) {
            if(result.isPasswordlessEnable) return result
            return null
        }

        return result
    }

    /**
     * Tri-state result: true or false when a non-empty header came back, null when the command
     * failed or the header was empty.
     */
    suspend fun isNasInitialized(): Boolean? {
        val cmd = ProxyCmd(
            urlPath = "cgi-bin/QTS.cgi",
            method = "GET",
            null,
            null,
            1
        )
        // No timeout argument is passed here, so the connector's default applies.
        val result = ProxyCmdConnector.instance.sendCmd(cmd)
        val header = (result as? ProxyCmdConnector.Result.CmdSuccess)?.data?.header
        // A header that mentions /cgi-bin/quick/ is read as not initialized (false); any other
        // non-empty header gives true.
        if (header != null && header.isNotEmpty()) {
            return header.contains("/cgi-bin/quick/").not()
        }
        return null
    }


    /**
     * Runs on Dispatchers.IO. It returns null only when the command does not succeed. A body that
     * cannot be parsed, an XML body or a thrown exception all return a default QBW_ProbeUserInfo
     * instead, so callers can tell a transport failure from an empty probe.
     */
    suspend fun probeUserInfo(server: QCL_Server, timeoutSeconds: Int , ctx: QBW_CommandResultController): QBW_ProbeUserInfo? = withContext(Dispatchers.IO) {
        var result = QBW_ProbeUserInfo()
        var url = ""
        try {
            // The username is URI-encoded so characters such as spaces or ampersands cannot break
            // the query string.
            url = "cgi-bin/authLogin.cgi?func=passwordless&op=8&user=${Uri.encode(server.username)}"
            val cmd = ProxyCmd(
                urlPath = url,
            )
            val result_cmd = ProxyCmdConnector.instance.sendCmd(cmd, timeoutSeconds.toLong())
            // return@withContext leaves the whole coroutine block, skipping the field logging
            // below.
            val cmdData = (result_cmd as? ProxyCmdConnector.Result.CmdSuccess)?.data ?: run {
                DebugLog.log("1011 probeUserInfo => " + url + " , result is null")
                return@withContext null
            }
            val jsonString = cmdData.body
            DebugLog.log("1011 probeUserInfo => " + url + " , jsonString: " + jsonString)
            // A body containing "QDocRoot version" is taken as an XML reply rather than JSON and
            // is not parsed; an empty body takes the same branch.
            if (jsonString.isNotEmpty() && jsonString.contains("QDocRoot version") == false) {
                try {
                    val mapper = ObjectMapper()
                    // Unknown JSON fields are ignored and property names match regardless of case,
                    // so extra or differently cased server fields do not make readValue throw.
                    mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    mapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true)
                    result = mapper.readValue<QBW_ProbeUserInfo>(jsonString)
                } catch (ex: Exception) {
                    // On a parse error, result keeps the default object created at the top.
                    DebugLog.log(ex)
                }
            } else {
                // 65: invalid certificate, 102: URL failure, 128: SSL redirect error
                if (ctx.getErrorCode() == 65) {
                    // Only the controller's existing error state is examined here; the body's
                    // content has no effect on which branch runs.
                    ctx.setErrorCode(102)
                    DebugLog.log("1011 putValidAddressToQueue. ping fail ctx.getErrorCode() == ErrorCode.URL_STATUS_FAIL_INVALID_CERTIFICATE=> " + url)
                } else if (ctx.getErrorCode() == 128) {
                    DebugLog.log("1011 putValidAddressToQueue. ping fail ctx.getErrorCode() == ErrorCode.URL_STATUS_FAIL_SSL_REDIRECT_ERROR=> " + url)
                    // On error 128 the controller's redirectIpAddress becomes its last connection
                    // IP.
                    ctx.setLastConnectionIP(ctx.redirectIpAddress)
                }
            }
        } catch (e: IllegalArgumentException) {
            DebugLog.log("1011 probeUserInfo => " + e.message)
            // Caught separately from other exceptions only to print this timeout message; both
            // paths then fall through and return result.
            println("Problem, timeout was invalid:")
        } catch (ex: Exception) {
            DebugLog.log("1011 probeUserInfo =>" + ex.message)
        }
        // Reached on every path except the null return, so these values may come from the default
        // object.
        DebugLog.log("1011 probeUserInfo  approve_login_en=> " + result.data.approve_login_en)
        DebugLog.log("1011 probeUserInfo  last_passwordless_type=> " + result.data.last_passwordless_type)
        DebugLog.log("1011 probeUserInfo  qrcode_en=> " + result.data.qrcode_en)
        DebugLog.log("1011 probeUserInfo  passwordless_en=> " + result.data.passwordless_en)
        DebugLog.log("1011 probeUserInfo  password_en=> " + result.data.password_en)
        DebugLog.log("1011 probeUserInfo  status=> " + result.status)
        DebugLog.log("1011 probeUserInfo  error_code=> " + result.error_code)
        return@withContext result
    }

    /**
     * Always returns a QBW_QuickLoginInfo and never throws, because exceptions are caught and
     * logged. checkCuidStatus is 1 or 3 only when skipCheckCuid is false, oldCuid is non-empty and
     * the reply carried a CUID.
     */
    suspend fun checkUrlIsExist(oldCuid:String? = null ,skipCheckCuid:Boolean = true , isQNELogin:Boolean = false ): QBW_QuickLoginInfo {
        val result = QBW_QuickLoginInfo()
        // cuid check status: 0 = error, 1 = match, 3 = no match
        result.checkCuidStatus = 0
        var url = ""
        var firmware = ""
        try {
            val cmd = ProxyCmd(
                urlPath = "cgi-bin/authLogin.cgi",
                method = "GET",
            )

            val result_cmd = ProxyCmdConnector.instance.sendCmd(cmd)
            // This early return leaves nasFirmware unset, because the assignment at the end is
            // never reached.
            if (result_cmd !is ProxyCmdConnector.Result.CmdSuccess) {
                return result
            }
            val xmlstring = result_cmd.data.body
            url = "cgi-bin/authLogin.cgi"
            DebugLog.log("1011 checkUrlIsExist => " + url + " , xmlstring: " + xmlstring)

            if (xmlstring.isNotEmpty()) {
                // Fallback firmware string used whenever the reply names no version.
                val default_firmware_return = QBW_LoginHelper.NO_FIRMWARE_RETURN
                if (isQNELogin){
                    try {
                        val mapper = ObjectMapper()
                        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                        mapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true)
                        // QNE devices answer in JSON, parsed into QBW_QNESystemInfo.
                        val infoRes = mapper.readValue(xmlstring, QBW_QNESystemInfo::class.java)
                        // Only a code of 200 fills in the result; any other code leaves firmware
                        // empty and the CUID status at 0.
                        if (infoRes.code == 200) {
                            firmware = infoRes.firmware.version
                            firmware = if (TextUtils.isEmpty(firmware)) default_firmware_return else firmware
                            result.serverHostName = infoRes.model.server_name
                            val cuid = infoRes.model.cuid
                            if (!cuid.isNullOrEmpty()) {
                                result.cuid = cuid
                                // The CUID comparison ignores case, so "ABC1" and "abc1" give
                                // status 1.
                                if ((!skipCheckCuid) && !TextUtils.isEmpty(oldCuid)) {
                                    if (cuid.equals(oldCuid, ignoreCase = true)) {
                                        result.checkCuidStatus = 1
                                    } else {
                                        result.checkCuidStatus = 3
                                        // A CUID mismatch clears firmware, so nasFirmware ends up
                                        // empty for that device.
                                        firmware = ""
                                    }
                                }
                            }
                        }
                    } catch (ex: Exception) {
                        DebugLog.log(ex)
                    }
                }else {
                    // Non-QNE devices reply in XML, which is wrapped once and queried for each tag
                    // below.
                    val getInfo = QCL_CommonFunctions(xmlstring)
                    // 優化點：如果 XML 本身就不包含 firmware，可以省去 parseFirmwareVersion 的遍歷
                    firmware = if (!xmlstring.contains(RESPONSE_TAG_FIRMWARE)) {
                        default_firmware_return
                    } else {
                        // If the word "firmware" appears but no version text is found, the
                        // fallback string is used instead of an empty one.
                        parseFirmwareVersion(getInfo.getDoc()).ifEmpty { default_firmware_return }.also {
                            DebugLog.log("0824 putValidAddressToQueue. ping success => $url , firmware: $it")
                        }
                    }
                    if (xmlstring.contains(RESPONSE_TAG_CUID)) {
                        val cuidValue = getInfo.getTagValue(RESPONSE_TAG_CUID)
                        result.serverHostName = getInfo.getTagValue(RESPONSE_TAG_HOSTNAME)

                        if (!cuidValue.isNullOrEmpty()) {
                            result.cuid = cuidValue
                            if ((!skipCheckCuid) && !TextUtils.isEmpty(oldCuid)) {
                                if (cuidValue.equals(oldCuid, ignoreCase = true)) {
                                    result.checkCuidStatus = 1
                                } else {
                                    // CUID 不匹配，代表這是錯誤的設備，直接廢棄
                                    result.checkCuidStatus = 3
                                    firmware = ""
                                }
                            }
                        }
                    }
                    // The HA role is checked only when the CUID did not mismatch.
                    if (result.checkCuidStatus != 3 &&
                            xmlstring.contains(QCL_HA_Status.RESPONSE_TAG_HA_AS_ROLE)) {
                        result.setHAasRole(getInfo.getTagValue(QCL_HA_Status.RESPONSE_TAG_HA_AS_ROLE))
                        // A passive HA node returns at once, so function_support is not read and
                        // nasFirmware is left unset.
                        if (result.isHAPassive) {
                            DebugLog.log("0824 putValidAddressToQueue. HA Role is passive ,treat as ping fail => $url")
                            return result
                        }
                    }
                    if (xmlstring.contains(RESPONSE_TAG_FUNCTION_SUPPORT)) {
                        val inFunctionSupportValue = getInfo.getTagValue(RESPONSE_TAG_FUNCTION_SUPPORT)
                        DebugLog.log("1011 function_support :$inFunctionSupportValue")
                        // For example, a function_support value of "passwordless_login,qrcode"
                        // gives true, while an empty or missing value leaves the existing flag
                        // unchanged.
                        result.isSupportNewLogin = (!TextUtils.isEmpty(inFunctionSupportValue)
                                && inFunctionSupportValue?.contains(RESPONSE_TAG_PASSWORDLESS_LOGIN) == true)
                    }
                    DebugLog.log("1011 SupportNewLogin :" + result.isSupportNewLogin)
                }
            }
        } catch (ex: Exception) {
            DebugLog.log("putValidAddressToQueue. Exception" + ex.message)
        }
        // Every path that reaches this line stores firmware, which may be a version, the fallback
        // string, or empty after a CUID mismatch.
        result.nasFirmware = firmware
        return result
    }

    /**
     * Walks the DOM to the first firmware element, then its first version element, and returns
     * that element's first child text trimmed of whitespace and control characters. It returns an
     * empty string if the document, either element or the text is missing.
     */
    private fun parseFirmwareVersion(doc: Document?): String {
        if (doc == null) {
            DebugLog.log("doc is null! wth!?")
            return ""
        }
        var firmwareVersion = ""
        // Get the root element
        doc.documentElement.normalize()
        // Get all firmware elements
        val firmwareNodeList = doc.getElementsByTagName("firmware")
        // If no firmware element exists, item(0) below gives null, so that case also ends with an
        // empty string.
        if (firmwareNodeList == null) {
            return firmwareVersion
        }

        // Assuming there's only one firmware element, get the first one
        val firmwareNode = firmwareNodeList.item(0) as Element?
        if (firmwareNode != null && firmwareNode.hasChildNodes()) {
            // Get version element within firmware
            val versionNodeList = firmwareNode.getElementsByTagName("version")
            if (versionNodeList == null) {
                DebugLog.log("versionNodeList is null! wth!?")
                return ""
            }

            // Only the first version element inside the first firmware element is used; any later
            // ones are ignored.
            val versionNode = versionNodeList.item(0) as Element?
            if (versionNode == null) {
                DebugLog.log("versionNode is null! wth!?")
                return ""
            }

            // Get text content of version node
            val childNodesList = versionNode.childNodes
            // Only the first child node is read, so text split across several child nodes would be
            // cut short.
            if (childNodesList != null && childNodesList.item(0) != null) {
                val nodeValue: String? = childNodesList.item(0).nodeValue
                DebugLog.log("Firmware Version: $nodeValue")
                // For example, a node value of "\n  1.2.3 \t" trims to "1.2.3".
                firmwareVersion = nodeValue?.trim { it <= ' ' } ?: ""
                return firmwareVersion
            } else {
                DebugLog.log("versionNodeList or versionNodeList.item(0) is null! wth!?")
            }
        }

        // Reached when the firmware element is missing or has no children, or when the version
        // element has no text child.
        return firmwareVersion
    }

}
