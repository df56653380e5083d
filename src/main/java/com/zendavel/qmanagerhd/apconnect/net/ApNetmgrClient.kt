/*
 * Talks to an access point's netmgr HTTP API on a given host and port. login obtains a session id,
 * and each later call carries that sid either as a query parameter or as a form field. Status,
 * capability, scan, relay and recheck go through callAndAwait, which hands dispatch and asd-fetch
 * lambdas to ApAsdProtocol.await so that an issue_no reply is polled until a private JSON parser
 * can read the payload. Connect, cert upload and country calls skip that loop and read their own
 * replies. All calls share one lazily built OkHttpClient and run their blocking I/O on
 * Dispatchers.IO.
 */
package com.zendavel.qmanagerhd.apconnect.net

import android.net.Network
import android.util.Base64
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiHex
import com.lanmetro.debugtools.DebugLog
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * netmgr REST client. Requests are authenticated with the session `sid`; read/write calls
 * that return an issue_no poll `asd` (same sid, within the call's own budget) and then
 * parse the payload.
 *
 * Plain OkHttp over plain HTTP, optionally bound to a specific [Network].
 */
class ApNetmgrClient(
    private val host: String,
    private val port: Int = com.zendavel.qmanagerhd.common.wifi.HotspotNasPort.port,
    private val network: Network? = null,
    private val logger: (String) -> Unit = { DebugLog.log("$TAG: $it") }
) {
    // Built on first use, so the optional Network's socket factory is applied once and every
    // connection from this client is opened through that network. Retry on connection failure is
    // off, so a dropped link fails the call instead of the request being sent again.
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false)
            .apply { network?.let { socketFactory(it.socketFactory) } }
            .build()
    }

    // ---- login ----

    /** `cgi-bin/authLogin.cgi`, `<authSid>`; password Base64 `NO_WRAP`. */
    suspend fun login(user: String, password: String): ApNetmgrResult<String> =
        withContext(Dispatchers.IO) {
            // NO_WRAP keeps the encoded password on one line, with no line breaks inside the query
            // value.
            val pwd = Base64.encodeToString(
                password.toByteArray(Charsets.UTF_8),
                Base64.NO_WRAP
            )
            // The user name and the encoded password travel as query parameters, and
            // HttpUrl.Builder percent-encodes them as query components.
            val url = HttpUrl.Builder()
                .scheme("http")
                .host(host)
                .port(port)
                .addPathSegments(LOGIN_PATH)
                .addQueryParameter("user", user)
                .addQueryParameter("pwd", pwd)
                .build()
            logger("login user=$user")
            // A non-2xx reply or a thrown exception comes back from executeForBody as null. It is
            // reported as a Transport result rather than thrown.
            val body = executeForBody(Request.Builder().url(url).get().build())
                ?: return@withContext ApNetmgrResult.Transport("login request failed")
            // The regex takes the text after <authSid>, skipping an optional CDATA opener, up to
            // the first '<' or ']'. For example, "<authSid><![CDATA[ab12]]></authSid>" and
            // "<authSid>ab12</authSid>" both yield "ab12". A missing tag, or a value that is blank
            // after trim, goes to the failure branch.
            val sid = AUTH_SID_REGEX.find(body)?.groupValues?.getOrNull(1)?.trim()
            if (!sid.isNullOrEmpty()) {
                // Only the sid's length is written to the log, not its value.
                logger("login ok sid.length=${sid.length}")
                ApNetmgrResult.Ok(sid)
            } else {
                logger("login failed: no authSid in response")
                // A wrong account cannot be told apart from any other body that lacks a sid, so
                // both return the same Transport result.
                ApNetmgrResult.Transport("no authSid (wrong account or password?)")
            }
        }

    // ---- read/write endpoints ----

    suspend fun readStatus(sid: String): ApNetmgrResult<ApStatus> =
        callAndAwait("status", get(PATH_AP, sid), sid, logData = true) { parseStatus(it) }

    // The interface name is added to the query string ahead of sid. The default 25 s poll budget
    // applies.
    suspend fun readCapability(sid: String, interfaceName: String): ApNetmgrResult<ApRadioCapability> =
        callAndAwait(
            "capability",
            get(PATH_INTERFACE, sid, "interface" to interfaceName),
            sid
        ) { parseCapability(it) }

    // Scan gets a 40 s poll budget instead of the 25 s default, so the asd polling may wait longer
    // before it gives up.
    suspend fun scan(sid: String, interfaceName: String): ApNetmgrResult<List<ApScanEntry>> =
        callAndAwait(
            "scan",
            get(PATH_SCAN, sid, "interface" to interfaceName),
            sid,
            pollBudgetMs = SCAN_POLL_BUDGET_MS
        ) { parseScan(it) }

    /**
     * `POST wireless/apsta/connect` with a form body (`sid` included as a form field).
     * Returns the issue_no taken from the response; the credential param name comes from
     * [ApConnectRequest.auth].
     *
     * `identity`/`eap`/`phase2`/`auth_type` are sent only when non-empty, the cert flags only
     * when set; `private_key_passwd` is never sent and a non-empty value is rejected.
     *
     * [ApConnectRequest.passphrase], [ApConnectRequest.ssidHex] and
     * [ApConnectRequest.interfaceName] are written unchanged into the form body.
     */
    suspend fun submitConnect(sid: String, request: ApConnectRequest): ApNetmgrResult<String> =
        withContext(Dispatchers.IO) {
            // Unlike the get/post helpers, this request does not put sid in the query string; sid
            // goes in the form body instead.
            val url = HttpUrl.Builder()
                .scheme("http")
                .host(host)
                .port(port)
                .addPathSegments(API_PREFIX)
                .addPathSegments(PATH_CONNECT)
                .build()
            // The ssid is written as the hex string it arrives in. The auth value is the token
            // from request.auth.
            val form = okhttp3.FormBody.Builder()
                .add("sid", sid)
                .add("interface", request.interfaceName)
                .add("ssid", request.ssidHex)
                .add("auth", request.auth.authToken)
            // No credential field is added when the auth mode has no passphrase parameter, or when
            // the passphrase is empty.
            request.auth.passphraseParam?.let { param ->
                if (request.passphrase.isNotEmpty()) form.add(param, request.passphrase)
            }
            // 802.1X credential fields, non-empty only; private_key_passwd is never added.
            if (request.identity.isNotEmpty()) form.add("identity", request.identity)
            if (request.eap.isNotEmpty()) form.add("eap", request.eap)
            if (request.phase2.isNotEmpty()) form.add("phase2", request.phase2)
            if (request.authType.isNotEmpty()) form.add("auth_type", request.authType)
            // The cert flags are sent as "1" only when true. A false flag is left out rather than
            // sent as "0".
            if (request.caCertProvided) form.add("ca_cert_provided", "1")
            if (request.userCertProvided) form.add("user_cert_provided", "1")
            if (request.priKeyProvided) form.add("pri_key_provided", "1")
            // This check runs after the form is filled but before any request is made. A non-empty
            // value therefore throws IllegalArgumentException out of submitConnect instead of
            // returning an ApNetmgrResult, and callers must expect that.
            if (request.privateKeyPasswd.isNotEmpty()) {
                // Never send the private key passphrase over the plain-HTTP provisioning channel.
                throw IllegalArgumentException("private_key_passwd must not be sent over the plain-HTTP provisioning channel")
            }
            val submit = form.build()
            // Only the name of the parameter that carries the passphrase is logged, not the
            // passphrase itself.
            logger(
                "connect submit ssid=${request.ssidHex} auth=${request.auth.authToken} " +
                    "param=${request.auth.passphraseParam ?: "none"} ifname=${request.interfaceName}"
            )
            val body = executeForBody(Request.Builder().url(url).post(submit).build())
                ?: return@withContext ApNetmgrResult.Transport("connect request failed")
            // A reply without an issue_no counts as not accepted. Its first 200 trimmed characters
            // go both to the log and into the Transport message.
            val issue = ApAsdProtocol.issueNoOf(body)
                ?: run {
                    val snippet = body.trim().take(200)
                    logger("connect not accepted, body=$snippet (sid 失效？見 design Open Question 9)")
                    return@withContext ApNetmgrResult.Transport("unexpected body: $snippet")
                }
            // Only the issue_no is returned. The outcome is not polled here, unlike the calls that
            // go through callAndAwait.
            logger("connect accepted issue_no=$issue (AP 將於 1~2 秒內關閉，之後請重連熱點讀結果)")
            ApNetmgrResult.Ok(issue)
        }

    /**
     * `POST cert_upload` — `sid` as a URL query parameter, `interface` / `auth_type` /
     * `file_name` as multipart text fields, `cert` as the file part. Not routed through the
     * `asd` issue_no envelope; the response is a plain `{"result":"0|1",...}` JSON.
     */
    suspend fun uploadCert(
        sid: String,
        interfaceName: String,
        authType: String,
        fileName: String,
        certFileName: String,
        certBytes: ByteArray,
    ): ApCertUploadResult = withContext(Dispatchers.IO) {
        // For this endpoint sid goes in the query string, while the other fields travel in the
        // multipart body.
        val url = HttpUrl.Builder()
            .scheme("http")
            .host(host)
            .port(port)
            .addPathSegments(API_PREFIX)
            .addPathSegments(PATH_CERT_UPLOAD)
            .addQueryParameter("sid", sid)
            .build()
        // The cert bytes are sent as application/octet-stream under the part name "cert", with
        // certFileName as that part's filename. This is separate from the file_name text field.
        val multipart = okhttp3.MultipartBody.Builder()
            .setType(okhttp3.MultipartBody.FORM)
            .addFormDataPart("interface", interfaceName)
            .addFormDataPart("auth_type", authType)
            .addFormDataPart("file_name", fileName)
            .addFormDataPart(
                "cert",
                certFileName,
                certBytes.toRequestBody(OCTET_STREAM_MEDIA_TYPE),
            )
            .build()
        logger("cert upload interface=$interfaceName authType=$authType fileName=$fileName size=${certBytes.size}")
        val body = executeForBody(Request.Builder().url(url).post(multipart).build())
            ?: return@withContext ApCertUploadResult.Transport("cert upload request failed")
        logger("cert upload response=${body.trim().take(200)}")
        // A body that is not a JSON object, including an empty one, yields Transport rather than
        // Rejected.
        val json = runCatching { JSONObject(body) }.getOrNull()
            ?: return@withContext ApCertUploadResult.Transport("cert upload: unparseable response")
        // Only the exact string "0" counts as success. A missing result key reads as an empty
        // string and so gives Rejected, with desc empty if that key is absent too.
        if (json.optString("result") == "0") {
            logger("cert upload ok")
            ApCertUploadResult.Ok
        } else {
            val desc = json.optString("desc")
            logger("cert upload rejected err_code=${json.optString("err_code")} desc=$desc")
            ApCertUploadResult.Rejected(desc)
        }
    }

    // enable is encoded as "1" or "0" in the query string of an empty POST. The reply is parsed as
    // a full status.
    suspend fun relay(sid: String, enable: Boolean): ApNetmgrResult<ApStatus> =
        callAndAwait("relay(enable=$enable)", post(PATH_RELAY, sid, "enable" to if (enable) "1" else "0"), sid) { parseStatus(it) }

    // recheck and readStatus are the two await-based calls that pass logData = true.
    suspend fun recheck(sid: String): ApNetmgrResult<ApStatus> =
        callAndAwait("recheck", post(PATH_RECHECK, sid), sid, logData = true) { parseStatus(it) }

    // ---- country (regulatory region) ----

    /** `GET country`: the configured and effective region codes; plain JSON, no issue_no. */
    internal suspend fun readCountry(sid: String): ApCountryResponse = withContext(Dispatchers.IO) {
        // The status code and body, either of which may be null, are handed to
        // ApCountryProtocol.parse as they are. Non-2xx replies are therefore interpreted there
        // instead of being dropped.
        val (code, body) = executeForStatus(get(PATH_COUNTRY, sid))
        logger("country read http=$code body=${body?.trim()?.take(200)}")
        ApCountryProtocol.parse(code, body)
    }

    /** `POST country` with the region [country] as a form field. */
    internal suspend fun applyCountry(sid: String, country: String): ApCountryResponse = withContext(Dispatchers.IO) {
        // For the POST, sid goes in the form body next to country, not in the query string as it
        // does for the GET.
        val url = HttpUrl.Builder()
            .scheme("http")
            .host(host)
            .port(port)
            .addPathSegments(API_PREFIX)
            .addPathSegments(PATH_COUNTRY)
            .build()
        val form = okhttp3.FormBody.Builder().add("sid", sid).add("country", country).build()
        val (code, body) = executeForStatus(Request.Builder().url(url).post(form).build())
        logger("country apply $country http=$code body=${body?.trim()?.take(200)}")
        ApCountryProtocol.parse(code, body)
    }

    /** Execute and return the HTTP status with the body, or (null, null) on a transport failure. */
    private fun executeForStatus(request: Request): Pair<Int?, String?> = try {
        // Unlike executeForBody, this keeps the status code and body for any HTTP status. use
        // closes the response after the body is read.
        client.newCall(request).execute().use { it.code to it.body?.string() }
    } catch (t: Throwable) {
        // Any Throwable is caught here, not only IOException, and logged by its class name and
        // message.
        logger("IO ${t.javaClass.simpleName}: ${t.message}")
        null to null
    }

    // ---- asd envelope loop ----

    /**
     * Issue [request]; if it returns an issue_no, poll `/api/asd` (with [sid], over this
     * call's own [pollBudgetMs]) and then parse the payload.
     */
    private suspend fun <T> callAndAwait(
        label: String,
        request: Request,
        sid: String,
        pollBudgetMs: Long = DEFAULT_POLL_BUDGET_MS,
        logData: Boolean = false,
        parse: (String) -> T?
    ): ApNetmgrResult<T> = withContext(Dispatchers.IO) {
        // Both dispatch and fetchAsd go through executeForBody, so an HTTP or I/O failure reaches
        // ApAsdProtocol.await as null rather than as an exception.
        ApAsdProtocol.await(
            tag = label,
            pollBudgetMs = pollBudgetMs,
            logger = logger,
            logData = logData,
            dispatch = { executeForBody(request) },
            fetchAsd = { issueNo -> executeForBody(asd(issueNo, sid)) },
            parse = parse
        )
    }

    // ---- request builders (sid in the query string) ----

    private fun get(path: String, sid: String, vararg params: Pair<String, String>): Request =
        Request.Builder().url(buildUrl(path, sid, params)).get().build()

    // An empty body with no media type is attached because OkHttp's post requires a body. All
    // parameters ride in the query string.
    private fun post(path: String, sid: String, vararg params: Pair<String, String>): Request =
        Request.Builder()
            .url(buildUrl(path, sid, params))
            .post(ByteArray(0).toRequestBody(null))
            .build()

    // The asd poll reuses the sid of the call that produced the issue_no, so polling happens under
    // the same session.
    private fun asd(issueNo: String, sid: String): Request =
        get(PATH_ASD, sid, "issue_no" to issueNo)

    private fun buildUrl(path: String, sid: String, params: Array<out Pair<String, String>>): HttpUrl {
        val builder = HttpUrl.Builder()
            .scheme("http")
            .host(host)
            .port(port)
            .addPathSegments(API_PREFIX)
            .addPathSegments(path)
        params.forEach { (k, v) -> builder.addQueryParameter(k, v) }
        builder.addQueryParameter("sid", sid)
        return builder.build()
    }

    /** Execute and return the body on 2xx, null on any HTTP/transport failure. */
    private fun executeForBody(request: Request): String? {
        // The body is read before the status check so it can be logged on failure. The return null
        // inside use is a non-local return from executeForBody, and use still closes the response.
        return try {
            client.newCall(request).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (!response.isSuccessful) {
                    logger("HTTP ${response.code} ${request.url.encodedPath} body=${body.take(200)}")
                    return null
                }
                body
            }
        } catch (t: Throwable) {
            // Any Throwable raised while executing the call or reading the body becomes null.
            logger("IO ${t.javaClass.simpleName}: ${t.message}")
            null
        }
    }

    // ---- payload parsers ----

    private fun parseStatus(data: String): ApStatus? = try {
        // Any parse error, including a body that is not a JSON object, makes the whole parser
        // return null through the catch.
        val o = JSONObject(data)
        // Only the first element of ap_interfaces is read. When the array or that element is
        // missing, apState and staCount fall back to 0.
        val iface = o.optJSONArray("ap_interfaces")?.optJSONObject(0)
        // latestResult is null when there is no latest_result object. Inside it, a missing state
        // becomes 0 before ApAttemptState.of maps it.
        val latest = o.optJSONObject("latest_result")?.let {
            ApAttemptResult(
                state = ApAttemptState.of(it.optInt("state", 0)),
                rawReason = it.optString("reason"),
                ssidHex = it.optString("ssid"),
                ipAddress = it.optString("ip_address"),
                reachability = ApReachability.of(it.optString("reachability")),
                startedAt = it.optLong("started_at"),
                finishedAt = it.optLong("finished_at")
            )
        }
        // A missing mode or target_mode reaches ApMode.of as -1. A missing transition becomes 0,
        // and missing strings become empty.
        ApStatus(
            mode = ApMode.of(o.optInt("mode", -1)),
            targetMode = ApMode.of(o.optInt("target_mode", -1)),
            transition = o.optInt("transition"),
            reason = o.optString("reason"),
            apIfname = o.optString("ap_ifname"),
            baseIfname = o.optString("base_ifname"),
            apChannel = o.optString("ap_channel"),
            apState = iface?.optInt("ap_state") ?: 0,
            staCount = iface?.optInt("sta_count") ?: 0,
            latestResult = latest
        )
    } catch (_: Throwable) {
        null
    }

    private fun parseCapability(data: String): ApRadioCapability? = try {
        val o = JSONObject(data)
        // Missing boolean keys read as false and missing ints as 0, so an empty JSON object still
        // yields a capability record.
        ApRadioCapability(
            apSupported = o.optBoolean("ap_supported"),
            apProbed = o.optBoolean("ap_probed"),
            apModeListed = o.optBoolean("ap_mode_listed"),
            apCurrentMode = o.optString("ap_current_mode"),
            phy = o.optString("phy"),
            sae = o.optBoolean("sae"),
            wpa3Personal = o.optBoolean("wpa3_personal"),
            wpa3Enterprise = o.optBoolean("wpa3_enterprise"),
            comboTotal = o.optInt("combo_total"),
            comboChannels = o.optInt("combo_channels")
        )
    } catch (_: Throwable) {
        null
    }

    private fun parseScan(data: String): List<ApScanEntry>? = try {
        // The payload must be a JSON array. An object body throws and the parser returns null,
        // while an empty array gives an empty list. Elements that are not objects are skipped.
        val arr = JSONArray(data)
        (0 until arr.length()).mapNotNull { i ->
            val o = arr.optJSONObject(i) ?: return@mapNotNull null
            // Both the raw hex ssid and the result of ApWifiHex.decodeToUtf8OrNull on it are kept,
            // so the entry stays usable when that result is null.
            val hex = o.optString("ssid")
            ApScanEntry(
                ssidHex = hex,
                ssid = ApWifiHex.decodeToUtf8OrNull(hex),
                bssid = o.optString("bssid"),
                channel = o.optString("channel"),
                frequency = o.optString("frequency"),
                authMode = o.optString("auth_mode"),
                encryption = o.optString("encryption"),
                pmf = o.optString("pmf"),
                quality = o.optString("quality"),
                signalLevel = o.optString("signal_level"),
                protocol = o.optString("protocol"),
                wpsSupport = o.optBoolean("wps_support"),
                apCapableChannel = o.optBoolean("ap_capable_channel")
            )
        }
    } catch (_: Throwable) {
        null
    }

    private companion object {
        const val TAG = "ApNetmgrClient"
        const val LOGIN_PATH = "cgi-bin/authLogin.cgi"
        /**
         * buildUrl and the connect, cert upload and country POST builders put this prefix in front
         * of the path. login uses LOGIN_PATH without it.
         */
        const val API_PREFIX = "netmgr/api.fcgi/api"
        const val PATH_AP = "wireless/apsta/ap"
        const val PATH_INTERFACE = "wireless/apsta/interface"
        const val PATH_SCAN = "wireless/apsta/scan"
        const val PATH_CONNECT = "wireless/apsta/connect"
        const val PATH_RELAY = "wireless/apsta/relay"
        const val PATH_RECHECK = "wireless/apsta/recheck"
        const val PATH_CERT_UPLOAD = "cert_upload"
        const val PATH_COUNTRY = "wireless/apsta/country"
        const val PATH_ASD = "asd"
        /**
         * The poll budgets, in milliseconds, are passed to ApAsdProtocol.await. Each single HTTP
         * exchange is limited separately by the connect and read timeouts.
         */
        const val DEFAULT_POLL_BUDGET_MS = 25_000L
        const val SCAN_POLL_BUDGET_MS = 40_000L
        /**
         * These timeouts apply to every request made through the shared client, including login
         * and cert upload.
         */
        const val CONNECT_TIMEOUT_MS = 8_000L
        const val READ_TIMEOUT_MS = 15_000L
        val AUTH_SID_REGEX = Regex("<authSid>(?:<!\\[CDATA\\[)?([^<\\]]*)")
        val OCTET_STREAM_MEDIA_TYPE = "application/octet-stream".toMediaType()
    }
}
