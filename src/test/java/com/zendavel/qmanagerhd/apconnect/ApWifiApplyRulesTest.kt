/*
 * Checks ApWifiApplySubmitter's validation order and the request it builds, plus the pure region
 * rules of RegionJudge and PhoneRegionResolver. submit hands the submitter a fake ApSubmitGateway
 * through its factory lambda, so nothing goes over a network. The fake records each request in
 * sent and answers Ok("9"). The tests write the selection straight into ApFlowState, which
 * tearDown resets.
 */
package com.zendavel.qmanagerhd.apconnect

import com.zendavel.qmanagerhd.apconnect.net.ApApplyOutcome
import com.zendavel.qmanagerhd.apconnect.net.ApApplyRejection
import com.zendavel.qmanagerhd.apconnect.net.ApConnectRequest
import com.zendavel.qmanagerhd.apconnect.net.ApNetmgrResult
import com.zendavel.qmanagerhd.apconnect.net.ApSubmitGateway
import com.zendavel.qmanagerhd.apconnect.net.ApWifiApplySubmitter
import com.zendavel.qmanagerhd.apconnect.region.PhoneRegionResolver
import com.zendavel.qmanagerhd.apconnect.region.RegionCatalog
import com.zendavel.qmanagerhd.apconnect.region.RegionDecision
import com.zendavel.qmanagerhd.apconnect.region.RegionJudge
import com.zendavel.qmanagerhd.apconnect.wifi.ApConnectAuth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the apply checks before anything is sent, what it sends, and the region rules. */
@RunWith(RobolectricTestRunner::class)
class ApWifiApplyRulesTest {

    private val sent = mutableListOf<ApConnectRequest>()
    /**
     * Whatever it returns is what the submitter wraps, so Ok("9") comes back as Accepted("9").
     */
    private val gateway = ApSubmitGateway { sent += it; ApNetmgrResult.Ok("9") }

    @After
    fun tearDown() = ApFlowState.reset()

    private fun submit() = runBlocking { ApWifiApplySubmitter.submit { gateway } }

    @Test
    fun apply_checksSessionInterfaceSelectionAndPassphrase_beforeSending() {
        // With nothing set, the session check fails first.
        assertEquals(ApApplyOutcome.Rejected(ApApplyRejection.NO_SESSION), submit())
        ApFlowState.gatewayIp = "gw"
        ApFlowState.sid = "sid"
        assertEquals(ApApplyOutcome.Rejected(ApApplyRejection.NO_INTERFACE), submit())
        ApFlowState.baseIfname = "wlan0"
        ApFlowState.selectedSsidHex = "486f6d65"
        ApFlowState.selectedAuthMode = "WEP"
        // Interface and SSID present, but WEP is refused as an unsupported selection.
        assertEquals(ApApplyOutcome.Rejected(ApApplyRejection.UNSUPPORTED_SELECTION), submit())
        ApFlowState.selectedAuthMode = "WPA2-802.1x"
        ApFlowState.selectedEapIdentity = "alice"
        ApFlowState.selectedEapPassword = "pässword"
        // An EAP password containing "ä" is rejected as INVALID_PASSPHRASE.
        assertEquals(ApApplyOutcome.Rejected(ApApplyRejection.INVALID_PASSPHRASE), submit())
        // None of the four rejections reached the gateway.
        assertEquals(emptyList<ApConnectRequest>(), sent)

        ApFlowState.selectedEapPassword = "s3cret!"
        ApFlowState.selectedEapMethod = "PEAP"
        ApFlowState.selectedEapPhase2 = "MSCHAPV2"
        assertEquals(ApApplyOutcome.Accepted("9"), submit())
        // enterprise sends the EAP password as its passphrase, and the method as both eap and auth type
        assertEquals(
            ApConnectRequest("wlan0", "486f6d65", ApConnectAuth.ENTERPRISE, "s3cret!", "alice", "PEAP", "MSCHAPV2", "PEAP"),
            sent.single(),
        )
    }

    @Test
    fun region_nasUnsetTakesThePhones_matchingLands_otherwiseLeftToTheUser() {
        // "00" on the device takes the phone's region; the same code in another case lands as the
        // device's "de"; a different code stays unset; empty with no phone region gives
        // Unset("00").
        assertEquals(RegionDecision.AutoSet("DE"), RegionJudge.judge("00", "DE"))
        assertEquals(RegionDecision.Land("de"), RegionJudge.judge("de", "DE"))
        assertEquals(RegionDecision.Unset("FR"), RegionJudge.judge("FR", "DE"))
        assertEquals(RegionDecision.Unset("00"), RegionJudge.judge("", null))
        // the phone's zone counts only when the catalog lists it; Curaçao folds into AN
        assertEquals("AN", PhoneRegionResolver.resolve("America/Curacao", RegionCatalog.CODES) { "CW" })
        // "001" is not in the catalog, so the phone's zone gives no region.
        assertEquals(null, PhoneRegionResolver.resolve("Etc/UTC", RegionCatalog.CODES) { "001" })
        // With a catalog of only DE, the phone's MD does not count.
        assertEquals(null, PhoneRegionResolver.resolve("Europe/Tiraspol", listOf("DE")) { "MD" })
    }
}
