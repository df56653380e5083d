package com.zendavel.qmanagerhd.nfc

import com.lanmetro.common.library.datastruct.QCL_Server
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * After the LAN search for a tapped tag: what the screen does with the device that answered.
 * (Saved profiles carry no MAC NfcMac can read while its patterns are empty, so a profile is matched
 * by the device's CUID.) A known device opens (log in, or switch from another active one), an
 * unknown one is offered to add, an uninitialised one goes to NAS init (in the app for a JOJO model,
 * on the web set-up page otherwise), and no answer is "not found".
 */
@RunWith(RobolectricTestRunner::class)
class NfcDiscoveryResolverTest {

    private val resolver = NfcDiscoveryResolver()
    private fun server(id: String, cuid: String) = QCL_Server().apply { uniqueID = id; this.cuid = cuid; MAC0 = "24:5E:BE:00:00:01" }
    private val saved = server("p1", "CUID-1")
    private val other = server("p2", "CUID-2")

    @Test
    fun knownUnknownUninitialisedAndNotFound() {
        val known = NfcDiscoveredNas(" cuid-1 ", isConfigured = true, modelName = "TS-464")
        assertEquals(NfcDiscoveryOutcome.Remembered(NfcRoute.LoginTo(listOf(saved))), resolver.resolve(known, listOf(saved, other), null))
        assertEquals(NfcDiscoveryOutcome.Remembered(NfcRoute.SwitchTo(listOf(saved))), resolver.resolve(known, listOf(saved, other), other))
        assertEquals(NfcDiscoveryOutcome.Remembered(NfcRoute.AlreadyActive), resolver.resolve(known, listOf(saved), saved))

        assertEquals(NfcDiscoveryOutcome.Add, resolver.resolve(NfcDiscoveredNas("CUID-9", true, "TS-464"), listOf(saved), null))
        assertEquals(NfcDiscoveryOutcome.Add, resolver.resolve(NfcDiscoveredNas("", true, "TS-464"), listOf(saved), null))

        assertEquals(NfcDiscoveryOutcome.Uninit(inApp = true), resolver.resolve(NfcDiscoveredNas("", false, "jojo-2B"), emptyList(), null))
        assertEquals(NfcDiscoveryOutcome.Uninit(inApp = false), resolver.resolve(NfcDiscoveredNas("CUID-1", false, "TS-464"), listOf(saved), null))
        assertEquals(NfcDiscoveryOutcome.NotFound, resolver.resolve(null, listOf(saved), saved))
    }
}
