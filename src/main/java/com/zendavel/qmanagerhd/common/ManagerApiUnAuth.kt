/*
 * Runs the unauthenticated setup calls to a NAS on Dispatchers.IO as suspend functions:
 * initialization checks, admin accounts and passwords, server name, time, DHCP, firmware update,
 * quick install and Wi-Fi. Every method hands its arguments to the single cgiUnAuth built from
 * initData. Most catch any Exception, log it and return null or false, but the terms, step, disk,
 * language, apply-status and SSID-auth calls let exceptions reach the caller. The two time setters
 * turn a JsonProcessingException into a made-up success, and the Wi-Fi connect methods count a
 * network timeout as success. The EAP connect uploads a CA certificate before it sends the Wi-Fi
 * config.
 */
package com.zendavel.qmanagerhd.common

import com.fasterxml.jackson.core.JsonProcessingException
import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.zendavel.qdk.qtshttp.cgiunauth.CgiUnAuth
import com.zendavel.qdk.qtshttp.cgiunauth.CgiUnAuthInterface
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.CheckSsidAuthResult
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.GetWifStatusResult
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.SetWifiConfigRequest
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.ChangePasswordResult
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.DefaultResult
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.GetAdminListResult
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.GetNasInitAll
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.NasInitApplyStatus
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.NasInitDiskInfo
import com.zendavel.qdk.qtshttp.cgiunauth.xmlTypeRef.NasInitDiskList
import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkTimeoutException
import com.lanmetro.debugtools.DebugLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Open so subclasses can override cgiUnAuth. The class holds no mutable state of its own, so its
 * calls do not depend on each other's order.
 */
open class ManagerApiUnAuth(protected val initData: QtsHttpConnectionUnAuth.ConnectData) {
    /**
     * Built once per instance from initData, and every method below goes through it.
     */
    protected open val cgiUnAuth: CgiUnAuthInterface = CgiUnAuth(initData)

    /**
     * Read from cgiUnAuth on each access rather than from initData. It needs cgiUnAuth to be a
     * CgiUnAuth, or the cast throws ClassCastException.
     */
    val connectData: QtsHttpConnectionUnAuth.ConnectData
        get() = (cgiUnAuth as CgiUnAuth).getConnectData()

    /**
     * Any failure becomes false, so a false here can mean either that the NAS cannot be
     * initialized or that the request threw.
     */
    suspend fun isNasCanBeInitialized(cancelListener: QtsHttpCancelController?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.isNasCanBeInitialized(cancelListener)
            } catch (e: Exception) {
                DebugLog.log(e)
                false
            }
        }
    }

    /**
     * Returns null only when the call threw; the exception is logged first.
     */
    suspend fun getNasInitDataAll(cancelListener: QtsHttpCancelController?): GetNasInitAll? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.getNasInitDataAll(cancelListener)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * Username and password go through unchanged. A null result means the request or parsing
     * failed, not an answer about the password.
     */
    suspend fun checkAdminDefaultPassword(
        username: String?,
        password: String?,
        cancelController: QtsHttpCancelController?
    ): DefaultResult? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.checkAdminDefaultPassword(username, password, cancelController)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * The four strings are passed in the same order to cgiUnAuth; nothing is checked here, and a
     * failure yields null.
     */
    suspend fun createAccountDisableAdmin(
        createUsername: String?,
        createPassword: String?,
        adminPassword: String?,
        email: String?,
        cancelController: QtsHttpCancelController?
    ): DefaultResult? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.createAccountDisableAdmin(
                    createUsername,
                    createPassword,
                    adminPassword,
                    email,
                    cancelController
                )
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * Uses the given credentials for this one request only; nothing is stored on the instance.
     */
    suspend fun getAdminList(
        username: String?,
        password: String?,
        cancelController: QtsHttpCancelController?
    ): GetAdminListResult? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.getAdminList(username, password, cancelController)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * verifyPassword is forwarded as given and is not compared with newPassword here, so any
     * mismatch check is left to cgiUnAuth or the NAS.
     */
    suspend fun changePassword(
        username: String?,
        oldPassword: String?,
        newPassword: String?,
        verifyPassword: String?,
        cancelController: QtsHttpCancelController?
    ): ChangePasswordResult? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.changePassword(
                    username,
                    oldPassword,
                    newPassword,
                    verifyPassword,
                    cancelController
                )
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * Carries both the account being edited and the admin credentials in one request; an exception
     * gives null.
     */
    suspend fun resetPasswordDisableAdmin(
        editUsername: String?,
        editPassword: String?,
        adminUser: String?,
        adminPwd: String?,
        cancelController: QtsHttpCancelController?
    ): DefaultResult? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.resetPasswordDisableAdmin(
                    editUsername,
                    editPassword,
                    adminUser,
                    adminPwd,
                    cancelController
                )
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * Has no try/catch, so network or parsing exceptions reach the caller, and the result is a
     * non-null String.
     */
    suspend fun getTermsOfUse(language: String?, controller: QtsHttpCancelController?): String {
        return withContext(Dispatchers.IO) {
            cgiUnAuth.getTermsOfUse(language, controller)
        }
    }

    /**
     * Like getTermsOfUse, exceptions propagate; only the switch to the IO dispatcher is added.
     */
    suspend fun getStepStatus(controller: QtsHttpCancelController?): String {
        return withContext(Dispatchers.IO) {
            cgiUnAuth.getStepStatus(controller)
        }
    }

    /**
     * Returns the parsed NasInitDiskInfo as is, or throws.
     */
    suspend fun getDiskInfo(controller: QtsHttpCancelController?): NasInitDiskInfo {
        return withContext(Dispatchers.IO) {
            cgiUnAuth.getDiskInfo(controller)
        }
    }

    /**
     * Returns the parsed NasInitDiskList as is, or throws.
     */
    suspend fun getDiskList(controller: QtsHttpCancelController?): NasInitDiskList {
        return withContext(Dispatchers.IO) {
            cgiUnAuth.getDiskList(controller)
        }
    }

    /**
     * lang is forwarded unchanged, null included, and errors propagate.
     */
    suspend fun getNasInitMultipleLanguage(
        lang: String?,
        controller: QtsHttpCancelController?
    ): String {
        return withContext(Dispatchers.IO) {
            cgiUnAuth.getNasInitMultipleLanguage(lang, controller)
        }
    }

    /**
     * Delegates to getApplyStatus under a different name; errors propagate.
     */
    suspend fun getNasInitApplyStatus(cancelController: QtsHttpCancelController?): NasInitApplyStatus {
        return withContext(Dispatchers.IO) {
            cgiUnAuth.getApplyStatus(cancelController)
        }
    }

    /**
     * A null result means the call threw; a returned CgiResponse still needs its own result
     * checked by the caller.
     */
    suspend fun setNasInitServerName(
        serverName: String?,
        cancelController: QtsHttpCancelController?
    ): CgiUnAuth.CgiResponse? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.setNasInitServerName(serverName, cancelController)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * Sends the account and password pair; an exception is logged and becomes null.
     */
    suspend fun setNasInitAccount(
        account: String?,
        password: String?,
        cancelController: QtsHttpCancelController?
    ): CgiUnAuth.CgiResponse? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.setNasInitAccount(account, password, cancelController)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * timeZoneIndex is passed as an Int without a range check.
     */
    suspend fun setNasInitTimeInfo(
        timeZoneIndex: Int,
        specificServer: String?,
        cancelController: QtsHttpCancelController?
    ): CgiUnAuth.CgiResponse? {
        return withContext(Dispatchers.IO) {
            try {
                // Catch order matters: JsonProcessingException is also an Exception, and the first
                // matching catch wins, so this specific case must come before the generic one.
                cgiUnAuth.setNasInitTimeInfo(timeZoneIndex, specificServer, cancelController)
            } catch (e: JsonProcessingException) {
                // The response body could not be parsed; this is a known case and is treated as success.
                DebugLog.log("NasInit setNasInitTimeInfo: HTTP 200 OK, XML parse failed (known issue) — treating as success")
                DebugLog.log(e)
                // Only result is set on the made-up response; any other fields keep whatever
                // defaults CgiResponse gives them.
                val fallback = CgiUnAuth.CgiResponse()
                fallback.result = "success"
                fallback
            } catch (e: Exception) {
                // Any other failure, network errors included, gives null rather than the made-up
                // success.
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * The date and time parts are strings passed without checks or range validation.
     */
    suspend fun setNasInitTimeInfoManually(
        timeZoneIndex: Int,
        year: String?,
        month: String?,
        day: String?,
        hour: String?,
        minute: String?,
        second: String?,
        cancelController: QtsHttpCancelController?
    ): CgiUnAuth.CgiResponse? {
        return withContext(Dispatchers.IO) {
            try {
                // Uses the same catch order as setNasInitTimeInfo, so a parse failure gives
                // success and any other exception gives null.
                cgiUnAuth.setNasInitTimeInfoManually(
                    timeZoneIndex,
                    year,
                    month,
                    day,
                    hour,
                    minute,
                    second,
                    cancelController
                )
            } catch (e: JsonProcessingException) {
                // Same known issue as setNasInitTimeInfo — treat as success.
                DebugLog.log("NasInit setNasInitTimeInfoManually: HTTP 200 OK, XML parse failed (known issue) — treating as success")
                DebugLog.log(e)
                // Built exactly as in setNasInitTimeInfo, so callers cannot tell a real success
                // from a parse failure.
                val fallback = CgiUnAuth.CgiResponse()
                fallback.result = "success"
                fallback
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * Takes no network settings; the call only switches the NAS to DHCP, and failure gives null.
     */
    suspend fun enableNasInitDHCP(cancelController: QtsHttpCancelController?): CgiUnAuth.CgiResponse? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.enableNasInitDHCP(cancelController)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * firmwareUpdateOption is forwarded even when null.
     */
    suspend fun setFirmwareUpdate(
        firmwareUpdateOption: CgiUnAuthInterface.FirmwareUpdateData?,
        cancelController: QtsHttpCancelController?
    ): CgiUnAuth.CgiResponse? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.setFirmwareUpdate(firmwareUpdateOption, cancelController)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * Starts the install and returns the immediate response; it does not wait for completion or
     * poll status.
     */
    suspend fun startNasInitQuickInstall(cancelController: QtsHttpCancelController?): CgiUnAuth.CgiResponse? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.startNasInitQuickInstall(cancelController)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    // =========================================================================
    // Wi-Fi setup
    // =========================================================================
    /**
     * Determines the auth method for the given SSID.
     *
     * [hexSsid] is the SSID encoded as a hex string.
     * [ifname] is the wireless interface.
     */
    suspend fun checkSsidAuth(hexSsid: String?, ifname: String?, cancelController: QtsHttpCancelController?): CheckSsidAuthResult {
        // Has no try/catch, unlike getWifiStatus, so failures throw and the result is never null.
        return withContext(Dispatchers.IO) { cgiUnAuth.checkSsidAuth(hexSsid, ifname, cancelController) }
    }

    /**
     * Returns the Wi-Fi status of [ifname], or null on error.
     */
    suspend fun getWifiStatus(ifname: String?, cancelController: QtsHttpCancelController?): GetWifStatusResult? {
        return withContext(Dispatchers.IO) {
            try {
                cgiUnAuth.getWifiStatus(ifname, cancelController)
            } catch (e: Exception) {
                DebugLog.log(e)
                null
            }
        }
    }

    /**
     * Sends the Wi-Fi config with WPA2-PSK auth.
     *
     * [interfaceName] – wireless interface
     * [hexSsid]       – target SSID encoded as hex string
     * [password]      – pre-shared key
     *
     * Returns true on success (status 200, err_code 0) or timeout, false otherwise.
     */
    suspend fun connectApByWpa2Psk(interfaceName: String?, hexSsid: String?, password: String?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // hidden_ssid "0" and autoconnect "1" are fixed for every connect method in this
                // class.
                val request = SetWifiConfigRequest()
                request.auth = "WPA2-PSK"
                request.ifname = interfaceName
                request.hexSsid = hexSsid
                request.hidden_ssid = "0"
                request.autoconnect = "1"
                request.psk = password
                // A fresh QtsHttpCancelController is made for each call, and none is taken as a
                // parameter, so a caller cannot cancel this request.
                val result = cgiUnAuth.setWifiConfig(request, QtsHttpCancelController())
                // The String?.equals used here is null-safe, so a null status_code or err_code
                // gives false. For example, status "200" with err_code "3" also gives false.
                result != null && result.status_code.equals("200") && result.err_code.equals("0")
            } catch (e: QtsHttpNetworkTimeoutException) {
                // A timeout is treated as success.
                true
            } catch (e: Exception) {
                // Reached only for exceptions that are not timeouts, because the timeout catch
                // above matches first.
                DebugLog.log(e)
                false
            }
        }
    }

    /**
     * Sends the Wi-Fi config with OPEN (no password) auth.
     *
     * Returns true on success (status 200, err_code 0) or timeout, false otherwise.
     */
    suspend fun connectApByOpen(interfaceName: String?, hexSsid: String?): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val request = SetWifiConfigRequest()
                // No psk is set on this request, unlike the WPA2-PSK variant.
                request.auth = "OPEN"
                request.ifname = interfaceName
                request.hexSsid = hexSsid
                request.hidden_ssid = "0"
                request.autoconnect = "1"
                val result = cgiUnAuth.setWifiConfig(request, QtsHttpCancelController())
                // Uses the same success rule as connectApByWpa2Psk: a non-null result, status
                // "200" and err_code "0".
                result != null && result.status_code.equals("200") && result.err_code.equals("0")
            } catch (e: QtsHttpNetworkTimeoutException) {
                true // a timeout is treated as success
            } catch (e: Exception) {
                DebugLog.log(e)
                false
            }
        }
    }

    /**
     * Uploads the CA certificate (if provided), then sends the Wi-Fi config with WPA2-802.1x auth.
     *
     * [interfaceName] – wireless interface
     * [hexSsid]       – target SSID encoded as hex string
     * [identity]      – EAP identity (username)
     * [password]      – EAP password
     * [eapType]       – EAP method string
     * [phase2Type]    – Phase-2 auth string
     * [caFileName]    – filename to use for CA cert upload (null = skip cert upload)
     * [ca]            – CA certificate content (null = skip cert upload)
     *
     * Returns true on success (status 200, err_code 0) or timeout, false otherwise.
     */
    suspend fun connectApByEap(
        interfaceName: String?,
        hexSsid: String?,
        identity: String?,
        password: String?,
        eapType: String?,
        phase2Type: String?,
        caFileName: String?,
        ca: String?
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // Step 1: Upload CA cert if provided
            var caCertFileName: String? = null
            // Both ca and caFileName must be non-null to upload. If either is null, caCertFileName
            // stays null and the config is sent with no certificate. Empty strings still trigger
            // an upload.
            if (ca != null && caFileName != null) {
                try {
                    val uploadResult = cgiUnAuth.uploadWifiCert(
                        interfaceName, "ca_cert", caFileName, ca, QtsHttpCancelController()
                    )
                    // The filename to use comes from the upload response, not from caFileName.
                    val fileName = uploadResult?.data?.filename
                    // After uploadResult?.status_code == "200" holds, uploadResult is smart-cast
                    // to non-null, so err_code is read without a safe call. A missing or empty
                    // filename counts as failure even when the status is "200".
                    if (uploadResult?.status_code == "200" && uploadResult.err_code == "0" && !fileName.isNullOrEmpty()) {
                        caCertFileName = fileName
                    } else {
                        DebugLog.log("Upload cert file failed. data:" + uploadResult?.data)
                        // Exits the whole withContext block, so a failed upload means no Wi-Fi
                        // config is sent.
                        return@withContext false
                    }
                } catch (e: Exception) {
                    DebugLog.log(e)
                    // Any exception during the upload, a timeout included, returns false; only the
                    // config step below counts a timeout as success.
                    return@withContext false
                }
            }

            // Step 2: Set WiFi config
            try {
                val request = SetWifiConfigRequest()
                request.auth = "WPA2-802.1x"
                request.ifname = interfaceName
                request.hexSsid = hexSsid
                request.hidden_ssid = "0"
                request.autoconnect = "1"
                // Null when no certificate was uploaded, and set otherwise to the name the NAS
                // returned.
                request.caCertFileName = caCertFileName
                request.identity = identity
                request.password = password
                request.eap = eapType
                request.phase2 = phase2Type
                // Another new QtsHttpCancelController, separate from the one used for the upload.
                val result = cgiUnAuth.setWifiConfig(request, QtsHttpCancelController())
                // Success needs status "200" and err_code "0", as in the other connect methods.
                result != null && result.status_code.equals("200") && result.err_code.equals("0")
            } catch (e: QtsHttpNetworkTimeoutException) {
                true // a timeout is treated as success
            } catch (e: Exception) {
                DebugLog.log(e)
                // Any non-timeout failure in the config step gives false.
                false
            }
        }
    }
}
