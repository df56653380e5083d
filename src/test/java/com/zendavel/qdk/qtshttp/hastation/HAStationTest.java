/*
 * Opens the HA station through a QtsHttpServer login with the HA station type, followed by
 * openHAStation, which gives null before that login. Before enableHa, the status shows no cluster,
 * getCipNipInfo returns -1, and rebootCluster returns a non-zero error code. After enableHa, the
 * same handle, with no new login, reports a cluster, 0, alias names, a successful reboot that
 * marks the first node as rebooting, and a disk count.
 */
package com.zendavel.qdk.qtshttp.hastation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The HA station as ManagerAPI opens it (login for the HA station, then openHAStation). */
@RunWith(RobolectricTestRunner.class)
public class HAStationTest {

	private StandInDevice device;

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void statusClusterAndRebootFollowTheDevice() throws Exception {
		QtsHttpServer server = new QtsHttpServer(new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD,
				false, "", "u", false), RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		assertNull(server.openHAStation());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_HA_STATION, new QtsHttpCancelController());
		IHAInterface ha = server.openHAStation();

		assertFalse(ha.getHAStatus(new QtsHttpCancelController()).single.cluster);
		// getCipNipInfo takes the object that getClusterInfo returned, so each check makes two
		// requests.
		assertEquals(-1, ha.getCipNipInfo(ha.getClusterInfo(new QtsHttpCancelController())));
		assertEquals(9000000001L, ha.rebootCluster(new QtsHttpCancelController()).errorCode);

		device.getState().enableHa();
		assertTrue(ha.getHAStatus(new QtsHttpCancelController()).single.cluster);
		assertEquals(0, ha.getCipNipInfo(ha.getClusterInfo(new QtsHttpCancelController())));
		// Alias names are reached through a cast to HAStation.
		assertEquals("Beta", ((HAStation) ha).getAliasNames().get(1));
		assertEquals(0, ha.rebootCluster(new QtsHttpCancelController()).errorCode);
		assertTrue(ha.getHaInfo(new QtsHttpCancelController()).single.nodes.get(0).rebooting);
		// The second collection's first enclosure holds two disks.
		assertEquals(2, ha.getHaStorageDisks(new QtsHttpCancelController()).collection.get(1).enclosures.get(0).disks.size());
	}
}
