/*
 * Logs in to a StandInDevice as a QNE station, reads storage usage through a listener, and then
 * uses Container Station. Containers and apps are listed, controlled by actions, and re-read by
 * name after each action to see their new state. The second test marks the Container Station
 * package not installed and expects the Container Station login to be refused with a matching
 * message. A fresh device is started and stopped around each test.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotInstallOrEnabledException;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.resource.storage.qm_usage;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** A QNE device's storage usage and its Container Station: containers, apps, actions, the app not installed. */
@RunWith(RobolectricTestRunner.class)
public class QneContainerStationTest {

	private StandInDevice device;
	/**
	 * One controller is shared by every call in a test.
	 */
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * Same steps as DashboardTest.login, but logs in with the QNE station type.
	 */
	private IQtsHttpSystem login() throws Exception {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_QNE, cancel);
		return server.openSystem();
	}

	/**
	 * Fetches a fresh container list on every call, so the result reflects the latest action.
	 * Returns null when no container has that name.
	 */
	private static String state(IQtsHttpSystem qne, String name, QtsHttpCancelController cancel) throws Exception {
		for (qm_container_list_response.Container c : qne.getContainerList(cancel).list) {
			if (c.name.equals(name)) return c.state;
		}
		return null;
	}

	@Test
	public void usageListsTheAppVolume_containersAndAppsFollowTheirActions() throws Exception {
		IQtsHttpSystem qne = login();
		HashMap<String, Object> disk = new HashMap<>();
		// The listener copies the result map, which holds the usage under the key diskinfo. The
		// app volume is expected last in the default volume's list.
		qne.Disk_Info(new ResultEventListener() {
			@Override
			public void executeFinished(int event, HashMap<String, Object> result) {
				disk.putAll(result);
			}
		}, cancel);
		List<qm_usage.Volumes> volumes = ((qm_usage) disk.get("diskinfo")).default_volume.volumes;
		assertEquals("appvol", volumes.get(volumes.size() - 1).name);

		// Logs in to Container Station with a client version string before any container or app
		// call.
		assertNotNull(qne.loginContainerStation("3.0.1", cancel));
		assertEquals("exited", state(qne, "postgres", cancel));
		// Apps come back keyed by name. wordpress holds two containers and is not stopped.
		LinkedHashMap<?, ?> app = (LinkedHashMap<?, ?>) qne.getContainerAppList(cancel).get("wordpress");
		assertEquals(2, ((List<?>) app.get("container")).size());
		assertEquals(false, app.get("stopped"));

		// Pause needs a running container, resume a paused one.
		qne.controlContainer("pause", "docker", "c3", cancel);
		assertEquals("paused", state(qne, "nginx", cancel));
		qne.controlContainer("resume", "docker", "c3", cancel);
		assertEquals("running", state(qne, "nginx", cancel));
		try {
			// c4 is the postgres container and is still exited, so the pause is refused and its
			// state stays exited.
			qne.controlContainer("pause", "docker", "c4", cancel);
			fail("an exited container paused");
		} catch (QtsHttpException expected) {
			assertEquals("exited", state(qne, "postgres", cancel));
		}
		// Restart is accepted from the exited state and leaves postgres running.
		qne.controlContainer("restart", "docker", "c4", cancel);
		assertEquals("running", state(qne, "postgres", cancel));
		// An app's action reaches all its containers.
		qne.controlContainer("down", "app", "wordpress", cancel);
		// Bringing the wordpress app down leaves its web container exited and marks the app as
		// stopped.
		assertEquals("exited", state(qne, "wordpress-web-1", cancel));
		assertEquals(true, ((LinkedHashMap<?, ?>) qne.getContainerAppList(cancel).get("wordpress")).get("stopped"));
	}

	@Test
	public void loginRefusedWhileTheAppIsNotInstalled() throws Exception {
		IQtsHttpSystem qne = login();
		// Field 4 of each package row is its install state. Marking container-station not
		// installed should make the Container Station login throw
		// QtsHttpNotInstallOrEnabledException with a message saying so.
		for (String[] p : device.getState().appTopics.qnePackages) {
			if (p[0].equals("container-station")) p[4] = "not-installed";
		}
		try {
			qne.loginContainerStation("3.0.1", cancel);
			fail("logged in to an app that is not installed");
		} catch (QtsHttpNotInstallOrEnabledException expected) {
			assertTrue(expected.getMessage().contains("not installed"));
		}
	}
}
