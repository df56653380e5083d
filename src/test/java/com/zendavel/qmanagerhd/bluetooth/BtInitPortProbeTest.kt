package com.zendavel.qmanagerhd.bluetooth

import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth
import com.zendavel.qmanagerhd.bluetooth.init.BtInitTarget
import com.zendavel.qmanagerhd.bluetooth.init.PortProbeUiState
import com.zendavel.qmanagerhd.bluetooth.vm.BtInitPortProbeVm
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth
import java.net.ServerSocket
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import standin.device.StandInDevice

/**
 * After the device joined Wi-Fi over Bluetooth, Init probes its web ports: the port that answers
 * the set-up status wins, a device of the JOJO family goes to the app's own NAS init and any other
 * to the web set-up page, and a device that answers on no port ends in AllFailed.
 */
@RunWith(RobolectricTestRunner::class)
class BtInitPortProbeTest {

    private lateinit var device: StandInDevice
    private val closedPort = ServerSocket(0).use { it.localPort }

    @Before
    fun setUp() { device = StandInDevice.start(0) }

    @After
    fun tearDown() = device.stop()

    /** The candidate web port 5000 is where the stand-in answers; 8080 answers nothing. */
    private fun vm(btName: String, model: String?, answering: Boolean = true) = BtInitPortProbeVm(
        apiFactory = { h, p -> ManagerApiUnAuth(QtsHttpConnectionUnAuth.ConnectData(false, h, if (p == 5000 && answering) device.port else closedPort)) },
        modelNameFetcher = { _, _ -> model },
        btDeviceNameProvider = { btName },
    )

    private fun probe(vm: BtInitPortProbeVm, host: String = "127.0.0.1"): Any = runBlocking {
        vm.startProbe(host)
        withTimeout(15_000) {
            var outcome: Any? = null
            while (outcome == null) {
                ShadowLooper.idleMainLooper()
                outcome = when (vm.state.value) {
                    is PortProbeUiState.AllFailed -> PortProbeUiState.AllFailed
                    is PortProbeUiState.Idle -> vm.navigateToInit.first()
                    else -> null.also { Thread.sleep(20) }
                }
            }
            outcome
        }
    }

    @Test
    fun answeringPort_choosesNasInitForJojo_andWebInitOtherwise() {
        assertEquals(BtInitTarget.NasInit(5000), probe(vm(btName = "NAS-BT", model = "JOJO-2B")))
        // no model from the device: the Bluetooth name decides
        assertEquals(BtInitTarget.NasInit(5000), probe(vm(btName = "jojo-setup", model = null)))
        assertEquals(BtInitTarget.WebInit(5000), probe(vm(btName = "JOJO-setup", model = "TS-464")))
    }

    @Test
    fun noPortAnswers_endsInAllFailed() {
        assertEquals(PortProbeUiState.AllFailed, probe(vm(btName = "JOJO-setup", model = null, answering = false)))
    }
}
