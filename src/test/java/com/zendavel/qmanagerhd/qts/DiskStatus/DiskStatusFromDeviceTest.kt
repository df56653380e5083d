/*
 * Builds the disk status state from live calls to a StandInDevice and checks the bay names,
 * presence, serial and temperature-based level. state() logs in, reads the enclosure ids, then
 * their info and the disk reports, and maps all of it with fixed labels. Each call queries the
 * device anew, so changes to device.state show up on the next call.
 */
package com.zendavel.qmanagerhd.qts.DiskStatus

import com.zendavel.qdk.qtshttp.QtsHttpCancelController
import com.zendavel.qdk.qtshttp.QtsHttpServer
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo
import com.zendavel.qdk.qtshttp.QtsHttpStationType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.device.DeviceState
import standin.device.StandInDevice

/** The disk status state built from the stand-in's enclosures and disk reports: bays, health from temperature. */
@RunWith(RobolectricTestRunner::class)
class DiskStatusFromDeviceTest {

    private lateinit var device: StandInDevice

    @Before
    fun setUp() {
        device = StandInDevice.start(0)
    }

    @After
    fun tearDown() {
        device.stop()
    }

    /**
     * Fixed labels keep expected names predictable. Slot form 2 becomes 3.5", and the device type
     * becomes HDD, as in the names below.
     */
    private val strings = DiskStatusStrings(
        nasHostName = "NAS", statusCodeLabels = mapOf(0 to "Ready"), raidCodeNormal = "Normal",
        sedLocked = "", sedUnlocked = "", sedUninitialized = "", sedTypeOpal = "", sedTypeEnterprise = "",
        deviceSsd = "SSD", deviceHdd = "HDD", temperatureFormat = "%s C", slotFormLabels = mapOf(2 to "3.5\""),
        slotPrefixQda = "QDA", slotPrefixQm2 = "QM2", slotNameSedSuffix = "%s SED", slotNameSubFormat = "%s-%s"
    )

    private fun state(): DiskStatusUiState {
        val info = QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false)
        val server = QtsHttpServer(info, RuntimeEnvironment.getApplication())
        // The port must be set before login, since login goes to the device's port.
        server.setSystemPortNum(device.port)
        server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, QtsHttpCancelController())
        val system = server.openSystem()
        val c = QtsHttpCancelController()
        // Enclosure info is requested for the ids returned by the first call.
        val enclosures = system.getEnclosureInfoList(c, system.getEnclosureIDList(c))
        return DiskStatusUiStateMapper.map(enclosures, strings, 0, diskHealthList = system.getAllHDDData(c))!!
    }

    @Test
    fun baysShowTheirDisksAndAHotDiskWarns() {
        val disks = state().selectedDevice.diskGroups.flatMap { it.disks }
        assertEquals("NAS", state().selectedDevice.name)
        // The second bay's name lacks the device type, matching hasDisk being false below.
        assertEquals(listOf("3.5\" SATA HDD 1", "3.5\" SATA 2"), disks.map { it.name })
        assertEquals(DiskStatusLevel.OK, disks[0].statusLevel)
        assertEquals("SN0001", disks[0].detail.serialNumber)
        assertFalse(disks[1].hasDisk)

        // Raised after the first reads, so the warning can come only from a fresh state() call.
        device.state.storage.enclosures[0].bays[0].temp = 55
        assertEquals(DiskStatusLevel.WARNING, state().selectedDevice.diskGroups[0].disks[0].statusLevel)
    }
}
