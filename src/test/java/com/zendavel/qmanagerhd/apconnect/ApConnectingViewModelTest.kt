/*
 * Unit-tests ApConnectingViewModel on the Robolectric main looper with each dependency replaced by
 * a lambda. The apply outcome is fixed per view model, and verdicts are taken from verdicts in
 * order. Every probed address is logged in probed and answered with wifiAddressAnswers, and
 * polling never waits. ApFlowState is reset around each test and its gatewayIp set to the fake
 * hotspot, the address sightings are compared against. Tests call startApply and idle before
 * sending signals or sightings, because sightings before the apply settles are refused.
 */
package com.zendavel.qmanagerhd.apconnect

import android.os.Looper
import com.zendavel.qmanagerhd.apconnect.net.ApApplyOutcome
import com.zendavel.qmanagerhd.apconnect.net.ApApplyRejection
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptState
import com.zendavel.qmanagerhd.apconnect.net.ApAttemptVerdict
import com.zendavel.qmanagerhd.apconnect.net.ApDiagnosis
import com.zendavel.qmanagerhd.apconnect.net.ApReachabilityOutcome
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectingUiState
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectingUiState.AwaitingHandover
import com.zendavel.qmanagerhd.apconnect.vm.ApConnectingViewModel
import com.zendavel.qmanagerhd.apconnect.vm.HandoverSignal
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rules of the connecting step: apply, the handover guide, which sightings count, the verdicts. */
@RunWith(RobolectricTestRunner::class)
class ApConnectingViewModelTest {

    /**
     * Not an IP address; it only has to match a sighting exactly to count as the hotspot.
     */
    private val hotspot = "gateway.hotspot"
    /**
     * Each resolve removes the head, and an empty deque throws NoSuchElementException, so a test
     * queues one verdict for every resolve it triggers.
     */
    private val verdicts = ArrayDeque<ApAttemptVerdict>()
    private val probed = mutableListOf<String>()
    /**
     * Stays false in these tests, so every probe of a device-reported Wi-Fi address fails.
     */
    private var wifiAddressAnswers = false

    @Before
    fun setUp() {
        ApFlowState.reset()
        ApFlowState.gatewayIp = hotspot
    }

    @After
    fun tearDown() = ApFlowState.reset()

    /**
     * Defaults: an accepted apply with id "7", no hotspot grace, and IMMEDIATE delays.
     */
    private fun vm(
        apply: ApApplyOutcome = ApApplyOutcome.Accepted("7"),
        graceMs: Long = 0L,
    ) = ApConnectingViewModel(
        delays = ApFlowDelays.IMMEDIATE.copy(hotspotGraceMs = graceMs),
        submitApply = { apply },
        resolveAttempt = { verdicts.removeFirst() },
        probeAddress = { probed += it; wifiAddressAnswers },
        pollDelay = {},
    )

    /**
     * Runs the tasks already due on the main looper without moving its clock; the grace test moves
     * the clock with idleFor instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun applyRejected_isReported_andNothingIsAppliedTwice() {
        val vm = vm(apply = ApApplyOutcome.Rejected(ApApplyRejection.NO_SESSION))
        vm.startApply()
        idle()
        assertEquals(ApConnectingUiState.ApplyFailed(ApApplyRejection.NO_SESSION), vm.uiState.value)
        // A repeated apply and a resume after a rejection must leave the ApplyFailed state as it
        // is.
        vm.startApply()
        vm.resumeDiscovery()
        idle()
        assertEquals(ApConnectingUiState.ApplyFailed(ApApplyRejection.NO_SESSION), vm.uiState.value)
    }

    @Test
    fun guide_asksToSwitchUntilThePhoneIsOnTheTarget_andADismissHoldsForThatPhase() {
        val vm = vm()
        vm.startApply()
        idle()
        assertEquals(AwaitingHandover(AwaitingHandover.Phase.NEEDS_SWITCH, askToSwitch = true), vm.uiState.value)
        // The dismiss clears askToSwitch only within NEEDS_SWITCH; the move to WRONG_NETWORK
        // raises it again.
        vm.onSwitchPromptShown()
        vm.onSwitchPromptDismissed()
        assertEquals(AwaitingHandover(AwaitingHandover.Phase.NEEDS_SWITCH, askToSwitch = false), vm.uiState.value)
        vm.onHandoverSignal(HandoverSignal.ON_OTHER)
        assertEquals(AwaitingHandover(AwaitingHandover.Phase.WRONG_NETWORK, askToSwitch = true), vm.uiState.value)
        vm.onHandoverSignal(HandoverSignal.ON_TARGET)
        assertEquals(AwaitingHandover(AwaitingHandover.Phase.WAITING_FOR_NAS, askToSwitch = false), vm.uiState.value)
    }

    @Test
    fun sightings_hotspotWithinGraceIgnored_afterGraceMeansNoHandover() {
        val vm = vm(graceMs = 10_000L)
        assertFalse("before the apply settles", vm.onNasLocated("10.1.1.5"))
        vm.startApply()
        idle()
        assertFalse(vm.onNasLocated(hotspot))
        // 11 s passes the 10 s grace, so a hotspot sighting now ends the handover as
        // NasBackOnHotspot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertFalse(vm.onNasLocated(hotspot))
        assertEquals(ApConnectingUiState.NasBackOnHotspot, vm.uiState.value)
    }

    @Test
    fun verdicts_pollWhileInProgress_thenPortalCompletedOrFailed() {
        // The first resolve returns InProgress, so the view model polls again; pollDelay is empty,
        // so the second, CAPTIVE verdict follows at once.
        verdicts += listOf(
            ApAttemptVerdict.InProgress,
            ApAttemptVerdict.Succeeded(ApAttemptState.CAPTIVE, "", ApReachabilityOutcome.CAPTIVE),
        )
        val portal = vm().apply { startApply(); idle() }
        // true means the sighting was accepted and an attempt started.
        assertTrue(portal.onNasLocated("10.1.1.5"))
        idle()
        assertEquals(ApConnectingUiState.PortalDetected("10.1.1.5", null), portal.uiState.value)
        assertEquals(ApReachabilityOutcome.CAPTIVE, ApFlowState.reachability)
        // Once an attempt is running, a further sighting is refused.
        assertFalse("one sighting an attempt", portal.onNasLocated("10.1.1.6"))

        // the device reports another (Wi-Fi) address that never answers: keep the located one
        verdicts += ApAttemptVerdict.Succeeded(ApAttemptState.SUCCESS, "10.2.2.9", ApReachabilityOutcome.ONLINE)
        val other = vm().apply { startApply(); idle() }
        other.onNasLocated("10.1.1.5")
        idle()
        assertEquals(ApConnectingUiState.HandoverCompleted("10.1.1.5", null, true), other.uiState.value)
        assertEquals(List(3) { "10.2.2.9" }, probed)

        verdicts += ApAttemptVerdict.Failed(ApDiagnosis.WRONG_PASSWORD)
        val failed = vm().apply { startApply(); idle() }
        failed.onNasLocated("10.1.1.5")
        idle()
        assertEquals(ApConnectingUiState.AttemptFailed(ApDiagnosis.WRONG_PASSWORD, "10.1.1.5"), failed.uiState.value)
    }
}
