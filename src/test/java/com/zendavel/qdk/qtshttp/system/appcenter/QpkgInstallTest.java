/*
 * Exercises the app-center calls of IQtsHttpSystem against a StandInDevice that each test starts
 * fresh and logs into through DashboardTest.login. Results are read three ways: from return
 * values, from events handed to ResultEventListener callbacks, and straight from the device's
 * state object. Some tests change that state in the middle to change the device's next answer. In
 * the install test the install moves on between successive calls, so the order of the reads and
 * the clear is part of what is checked.
 */
package com.zendavel.qdk.qtshttp.system.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;
import standin.device.StorageTopicsState;

/** Installing an app and following its progress, third-party installs and moving apps, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QpkgInstallTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	/**
	 * One controller serves every request in a test; nothing here triggers it, so no call is cut
	 * short.
	 */
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		// The shared login helper binds the system object to this test's device, so every request
		// below reaches the device started just above.
		system = com.zendavel.qdk.qtshttp.system.DashboardTest.login(device);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void installRunsToTheEndAndTheAppIsThere() throws Exception {
		// A one-element array lets the anonymous listener hand the event back, because locals
		// captured by an inner class must be effectively final.
		int[] event = new int[1];
		system.setQPKGInstall(new ResultEventListener() {
			@Override
			public void executeFinished(int e, HashMap<String, Object> result) {
				event[0] = e;
			}
		}, cancel, "MusicStation", "http://127.0.0.1/MusicStation.qpkg");
		// The check comes right after the call returns, so the listener must already have run by
		// then; 1 is the event the other listeners in these tests take as a result.
		assertEquals(1, event[0]);
		ArrayList<QpkgUpdateStatusInfo> progress = system.getQpkgStatusEX(cancel);
		// The first read shows the install part way: status code "3" with the download at "50"
		// percent.
		assertEquals("3", progress.get(0).getSt_code());
		assertEquals("50", progress.get(0).getDownloadPercent());
		// The progress log cannot be cleared yet, so the clear returns false and the entry stays
		// for the next read.
		assertFalse(system.clearQpkgProgressLog("MusicStation", cancel)); // still running
		progress = system.getQpkgStatusEX(cancel);
		// The next read shows status "0" with op code "1", and from then on the device's app map
		// holds the new app.
		assertEquals("0", progress.get(0).getSt_code());
		assertEquals("1", progress.get(0).getOp_code());
		assertTrue(device.getState().apps.containsKey("MusicStation"));
		assertTrue(system.clearQpkgProgressLog("MusicStation", cancel));
		// One install of the app counts as one download.
		assertEquals(1, system.getQpkgDownloads("MusicStation", cancel));
		assertEquals(0, system.getQpkgStatusEX(cancel).size());
	}

	@Test
	public void thirdPartyNeedsPermission_migrateNeedsSpace() throws Exception {
		// The third-party install is refused until the setting is switched on, and the same
		// arguments then succeed.
		assertFalse(system.isAllowInstallationOfNonQnapStoreApp("eng", cancel));
		assertFalse(system.installQpkgSupportThirdParty("eng", "Tool", "http://127.0.0.1/Tool.qpkg", "", "store", cancel));
		assertTrue(system.enableAllowInstallationOfNonQnapStoreApp(cancel));
		assertTrue(system.installQpkgSupportThirdParty("eng", "Tool", "http://127.0.0.1/Tool.qpkg", "", "store", cancel));
		assertEquals("1", system.getInstallDefaultVolumeNo(cancel));
		assertTrue(system.isShowHdStation(cancel));
		assertFalse(system.isHyperDiskStationSupport("eng", cancel));
		assertTrue(system.isSystemInitialize(cancel));
		// Writing the flag on the device state changes the next answer without any client call.
		device.getState().initialized = false;
		assertFalse(system.isSystemInitialize(cancel));

		// Two volumes numbered "2" and "3", the first with far smaller figures than the second;
		// the move to "2" returns "-2" and the move to "3" returns "0".
		device.getState().storage.volumes.add(new StorageTopicsState.Volume("Small", "2", 1_000_000L, 1_000L));
		device.getState().storage.volumes.add(new StorageTopicsState.Volume("Big", "3", 9_000_000_000L, 8_000_000_000L));
		assertEquals("-2", system.migrateQpkg("DownloadStation", "2", "1", "eng", cancel));
		assertEquals("0", system.migrateQpkg("DownloadStation", "3", "1", "eng", cancel));
		// Only the move that succeeded updates the volume recorded for the app.
		assertEquals("3", device.getState().apps.get("DownloadStation").volume);
	}

	@SuppressWarnings("unchecked")
	@Test
	public void storeFeedAndRepositoriesList() throws Exception {
		// Java forbids generic array creation, which is why a raw HashMap array is used and the
		// unchecked warning is suppressed.
		HashMap<String, Object>[] told = new HashMap[1];
		ResultEventListener listener = new ResultEventListener() {
			@Override
			public void executeFinished(int e, HashMap<String, Object> result) {
				// Only event 1 keeps the map; any other event stores null, and the get below then
				// throws NullPointerException.
				told[0] = e == 1 ? result : null;
			}
		};
		system.getRemoteRSS(listener, cancel, "cht");
		assertEquals("cht", device.getState().appTopics.rssLanguage);
		// The listener is reused, so after this call told[0] holds the location list rather than
		// the feed result.
		system.getQpkgLocationList(0, listener, cancel);
		HashMap<String, Object>[] items = (HashMap<String, Object>[]) told[0].get("GetLocationList");
		assertEquals(3, items.length);
		assertEquals("DownloadStation", items[0].get("internalName"));
		ArrayList<ThirdPartyInfo> repos = system.getThirdPartyList(cancel);
		// The store address includes the port the device is listening on, so the test builds it
		// from getPort instead of fixing it.
		assertEquals("http://127.0.0.1:" + device.getPort() + "/repo/rss.xml", repos.get(0).getStore());
	}
}
