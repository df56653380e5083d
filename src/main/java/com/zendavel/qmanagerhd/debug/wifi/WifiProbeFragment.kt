/*
 * Builds a scrolling column of fields and buttons in code and runs each button's step in a
 * coroutine of the view's lifecycle scope, so a step is cancelled when the view is destroyed.
 * Every step except Login and HTTP test goes through withSid, which only reports "log in first"
 * until netmgrSid holds a session. The login and status steps are handed this fragment, and its
 * internal members are what they can use to keep the session and show results. Scan needs
 * baseIfname, which only renderNetmgrStatus sets, so the steps must run as login, then read
 * status, then scan.
 */
package com.zendavel.qmanagerhd.debug.wifi

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.zendavel.qmanagerhd.apconnect.ApFlowState
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrClient
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult
import com.zendavel.qmanagerhd.apconnect.net.ApScanEntry
import com.zendavel.qmanagerhd.apconnect.net.ApStatus
import com.zendavel.qmanagerhd.apconnect.wifi.ApWifiAuthMapper
import com.zendavel.qmanagerhd.common.wifi.HotspotNasPort
import com.zendavel.qmanagerhd.common.wifi.WifiGatewayProbe
import kotlinx.coroutines.launch

/**
 * Debug page of the auto-test list: drives the device's netmgr API by hand over the phone's
 * current Wi-Fi (login, status with the radio capability, scan and connect, relay, recheck) and
 * HTTP-probes a URL through the Wi-Fi network. Built in code; it has no layout of its own.
 */
class WifiProbeFragment : Fragment() {

    /** The netmgr session of the last successful login, null when logged out. */
    internal var netmgrSid: String? = null

    /** The status panel every step writes its outcome to. */
    internal var netmgrStatusView: TextView? = null

    /**
     * These views exist only while the fragment's view does; client() reads hostInput again on
     * every step, so an edited host takes effect at the next press.
     */
    private var hostInput: EditText? = null
    private var userInput: EditText? = null
    private var passwordInput: EditText? = null
    private var urlInput: EditText? = null
    private var scanList: LinearLayout? = null
    /**
     * The base interface from the last rendered status; it stays empty until renderNetmgrStatus
     * runs, and scan refuses to run while it is empty.
     */
    private var baseIfname: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val column = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        // Each call creates a field and adds it to the column at once, so the order of the calls
        // below is the order on screen.
        fun field(hint: String, text: String = "", password: Boolean = false) = EditText(ctx).apply {
            this.hint = hint
            setText(text)
            if (password) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            column.addView(this)
        }
        // Each click launches its own coroutine in the view lifecycle scope, so a pending step
        // stops when the view goes away.
        fun button(label: String, action: suspend () -> Unit) = Button(ctx).apply {
            text = label
            setOnClickListener { viewLifecycleOwner.lifecycleScope.launch { action() } }
            column.addView(this)
        }
        // Prefers the gateway the AP flow recorded; when that is empty it asks the probe for the
        // current Wi-Fi gateway, and uses an empty host when there is none.
        val gateway = ApFlowState.gatewayIp.ifEmpty { WifiGatewayProbe.current(ctx.applicationContext)?.address.orEmpty() }
        hostInput = field("Host", gateway)
        userInput = field("User", "admin")
        passwordInput = field("Password", password = true)
        button("Login") { loginNetmgr(client(), userInput?.text.toString(), passwordInput?.text.toString(), this) }
        button("Read Status") { withSid { readNetmgrStatus(client(), it, this) } }
        button("Scan") { withSid { scan(it) } }
        button("Recheck") { withSid { recheckNetmgr(client(), it, this) } }
        button("Relay on") { withSid { relayNetmgr(client(), it, true, this) } }
        button("Relay off") { withSid { relayNetmgr(client(), it, false, this) } }
        urlInput = field("URL", "http://$gateway:${HotspotNasPort.port}/cgi-bin/QTS.cgi")
        button("HTTP test") {
            // The network is looked up when the button is clicked, not when the view was built, so
            // a Wi-Fi change in between is picked up.
            val network = WifiGatewayProbe.current(ctx.applicationContext)?.network
            netmgrStatusView?.text = if (network == null) "HTTP: no Wi-Fi network"
            else httpTestResult(network, urlInput?.text.toString())
        }
        // These are added after all the buttons, so the status panel and the scan list appear at
        // the bottom of the column.
        netmgrStatusView = TextView(ctx).also { column.addView(it) }
        scanList = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }.also { column.addView(it) }
        return ScrollView(ctx).apply { addView(column) }
    }

    /**
     * Drops the view references so that any later write through the ?. calls does nothing instead
     * of touching a destroyed view.
     */
    override fun onDestroyView() {
        netmgrStatusView = null
        scanList = null
        super.onDestroyView()
    }

    /**
     * Builds a new client for each step from the trimmed host text.
     */
    private fun client() = ApNetmgrClient(hostInput?.text.toString().trim())

    /**
     * Copies the sid into a local once, so the step always receives a non-null value.
     */
    private suspend fun withSid(step: suspend (String) -> Unit) {
        val sid = netmgrSid
        if (sid == null) netmgrStatusView?.text = "Netmgr: log in first" else step(sid)
    }

    /** Lists the scanned networks; tapping one submits a connect with the password field. */
    private suspend fun scan(sid: String) {
        if (baseIfname.isEmpty()) {
            netmgrStatusView?.text = "Netmgr: read the status first (no interface yet)"
            return
        }
        val client = client()
        // On success the old rows are cleared before the new ones are added, so repeated scans do
        // not pile up; each row keeps this scan's client and sid.
        when (val r = client.scan(sid, baseIfname)) {
            is ApNetmgrResult.Ok -> {
                netmgrStatusView?.text = "Netmgr: ${r.value.size} network(s); tap one to connect"
                scanList?.removeAllViews()
                r.value.forEach { entry -> scanList?.addView(scanRow(entry, client, sid)) }
            }
            else -> netmgrStatusView?.text = "Netmgr: scan ${describeNetmgrFailure(r)}"
        }
    }

    private fun scanRow(entry: ApScanEntry, client: ApNetmgrClient, sid: String) = Button(requireContext()).apply {
        // Uses the SSID, or its hex form when the SSID is null.
        text = "${entry.ssid ?: entry.ssidHex}  ${entry.authMode}  ${entry.signalLevel}"
        setOnClickListener {
            // An auth mode the mapper has no connect form for maps to null; it is reported and
            // nothing is submitted.
            val auth = ApWifiAuthMapper.toConnectAuth(entry.authMode)
            if (auth == null) {
                netmgrStatusView?.text = "Netmgr: ${entry.authMode} cannot be connected from here"
                return@setOnClickListener
            }
            viewLifecycleOwner.lifecycleScope.launch {
                // The password is read when the row is tapped, not when the scan ran.
                submitNetmgrConnect(baseIfname, entry, auth, passwordInput?.text.toString(), client, sid, this@WifiProbeFragment)
            }
        }
    }

    /** Shows [status] in the status panel and keeps its base interface for scan and connect. */
    internal fun renderNetmgrStatus(status: ApStatus) {
        // Stored before the text is built, so it is kept even when the status view is already
        // null.
        baseIfname = status.baseIfname
        netmgrStatusView?.text = buildString {
            append("Netmgr: mode=").append(status.mode).append(" target=").append(status.targetMode)
            append(" transition=").append(status.transition)
            if (status.reason.isNotEmpty()) append(" reason=").append(status.reason)
            append("\nap=").append(status.apIfname).append(" base=").append(status.baseIfname)
            append(" channel=").append(status.apChannel)
            append(" apState=").append(status.apState).append(" stations=").append(status.staCount)
            // The latest-result line is shown only when the status carries one.
            status.latestResult?.let {
                append("\nlatest: state=").append(it.state).append(" reason=").append(it.rawReason)
                append(" ip=").append(it.ipAddress).append(" reachability=").append(it.reachability)
            }
        }
    }

    /** Appends the radio capability of [ifname] to the status panel. */
    internal suspend fun readNetmgrCapability(client: ApNetmgrClient, sid: String, ifname: String) {
        val line = when (val r = client.readCapability(sid, ifname)) {
            is ApNetmgrResult.Ok -> with(r.value) {
                "capability: ap=$apSupported mode=$apCurrentMode phy=$phy sae=$sae wpa3=$wpa3Personal/$wpa3Enterprise channels=$comboChannels"
            }
            else -> "capability ${describeNetmgrFailure(r)}"
        }
        // Appends rather than replaces, so the status already shown stays above the capability
        // line.
        netmgrStatusView?.append("\n$line")
    }

    /** One line for a failed netmgr call. */
    internal fun describeNetmgrFailure(result: ApNetmgrResult<*>): String = when (result) {
        is ApNetmgrResult.EndpointError -> "error ${result.errCode} (${result.known ?: "unknown"}) ${result.desc}"
        is ApNetmgrResult.Transport -> "failed: ${result.detail}"
        // NotReady is matched as an object and the others by type; with no else branch the when
        // names every kind of result, Ok included.
        ApNetmgrResult.NotReady -> "not ready yet, try again"
        is ApNetmgrResult.Ok -> "ok"
    }
}
