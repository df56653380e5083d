/*
 * Lists the virtual machines and containers of a fresh StandInDevice and changes them: a machine
 * is started by id, a container app is stopped and a container removed, and each change is read
 * back from a new list call.
 */
package com.zendavel.qdk.qtshttp.system.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/** Virtual machines and containers listed and controlled against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VirtualizationTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		system = com.zendavel.qdk.qtshttp.system.DashboardTest.login(device);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void virtualMachinesChangePowerState() throws Exception {
		// The machine at index 1 of the list is the one addressed by id 2 below; its power_state
		// moves from "stop" to "running".
		assertEquals("stop", system.getVirtualizationStationList(cancel).data.get(1).power_state);
		system.controlVirtualizationStation("vm", 2, "start", false, cancel);
		assertEquals("running", system.getVirtualizationStationList(cancel).data.get(1).power_state);
		try {
			system.controlVirtualizationStation("vm", 9, "start", false, cancel);
			fail("an unknown machine is refused");
		} catch (QtsHttpException expected) {
			// no such virtual machine
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void stoppingAnAppStopsItsContainers() throws Exception {
		// Apps are keyed by name, and each maps to a LinkedHashMap with a Boolean stopped flag and
		// a container list of names, blog holding two.
		HashMap<String, Object> apps = system.getContainerAppList(cancel);
		LinkedHashMap<String, Object> blog = (LinkedHashMap<String, Object>) apps.get("blog");
		assertFalse((Boolean) blog.get("stopped"));
		assertEquals(2, ((List<String>) blog.get("container")).size());

		// Stopping by app name uses the kind "app" and flips the app's stopped flag; removing by
		// container name uses the kind "container".
		system.controlContainer("blog", "app", "stop", cancel);
		assertTrue((Boolean) ((LinkedHashMap<String, Object>) system.getContainerAppList(cancel).get("blog")).get("stopped"));
		system.controlContainer("tools", "container", "remove", cancel);
		List<qm_container_list_response.Container> containers = system.getContainerList(cancel).list;
		// After the removal the plain container list holds two entries, the first in state exited.
		assertEquals(2, containers.size());
		assertEquals("exited", containers.get(0).state);
	}
}
