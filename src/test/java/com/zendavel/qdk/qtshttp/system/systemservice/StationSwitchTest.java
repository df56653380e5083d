/*
 * Switches Download Station, Music Station and PPTP on a fresh StandInDevice and reads each state
 * back through status calls, with every result landing in one Told listener so each assertion
 * reads the latest response.
 */
package com.zendavel.qdk.qtshttp.system.systemservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/** The app stations and VPN services switched and read back against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StationSwitchTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	/**
	 * Keeps the map of an event 1 result only; any other event sets map to null, so a following
	 * assertion fails with NullPointerException instead of reading an earlier response.
	 */
	private static class Told implements ResultEventListener {
		HashMap<String, Object> map;

		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			map = event == 1 ? result : null;
		}
	}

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
	public void switchedStationReadsBack_uninstalledOneCannotStart() throws Exception {
		Told told = new Told();
		// Passing false leaves the station enabled, so status reads "1"; passing true leaves it
		// disabled.
		system.enableOrDisableDownloadStation(told, false, cancel);   // the state the switch leaves, as callers pass it
		system.getDownloadStationStatus(told, cancel);
		assertEquals("1", told.map.get("DSWorkable"));
		assertEquals("1", told.map.get("qdownloadEnabled"));
		system.enableOrDisableDownloadStation(told, true, cancel);
		// This reads the switch call's own response, not a fresh status call.
		assertEquals("0", told.map.get("qdownloadEnabled"));

		system.getMusicStationStatus(told, cancel);
		assertEquals("0", told.map.get("MusicsWorkable"));
		try {
			system.enableOrDisableMusicStation(told, false, cancel);
			fail("an app that is not installed cannot be switched on");
		} catch (QtsHttpException expected) {
			// refused
		}

		// After PPTP is passed false it reads enabled, while OpenVPN still reads "0".
		system.enableOrDisablePPTP(told, false, cancel);
		system.getOpenVPNServiceStatus(told, cancel);
		assertEquals("0", told.map.get("enable"));
		system.getPPTPServiceStatus(told, cancel);
		assertEquals("1", told.map.get("enable"));
	}
}
