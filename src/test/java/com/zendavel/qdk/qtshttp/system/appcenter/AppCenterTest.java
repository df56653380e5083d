/*
 * Checks enabling, disabling and removing an app, for the admin and for a plain user, against a
 * fresh device per test. login signs in any account, and enableOf searches the installed list for
 * one name. Each change is therefore confirmed by a new read, not only by the call's return value.
 * Name-based calls and calls based on SYSAppCenterQPKGEntry are used on the same app, showing that
 * they act on one record.
 */
package com.zendavel.qdk.qtshttp.system.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** App Center against the stand-in device: enable, disable and remove show on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

	private StandInDevice device;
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
	 * Builds a client for any account; the port is set before login so the sign-in reaches this
	 * device.
	 */
	private IQtsHttpSystem login(String user, String password) throws Exception {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", user, password, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		return server.openSystem();
	}

	/**
	 * Returns the enable flag as the device reports it, "TRUE" or "FALSE" here, or null when no
	 * installed app has that name.
	 */
	private String enableOf(IQtsHttpSystem system, String name) throws Exception {
		for (QitemInstalledInfo info : system.getQpkgInstalledList("eng", cancel)) {
			if (info.getName().equals(name)) {
				return info.getEnable();
			}
		}
		return null;
	}

	@Test
	public void disabledAppShowsDisabled_removedAppIsNotInstalled() throws Exception {
		IQtsHttpSystem system = login("admin", DeviceState.ADMIN_PASSWORD);
		assertEquals("TRUE", enableOf(system, "DownloadStation"));
		assertTrue(system.disableQpkg("DownloadStation", cancel));
		assertEquals("FALSE", enableOf(system, "DownloadStation"));

		SYSAppCenterQPKGEntry entry = new SYSAppCenterQPKGEntry();
		// The entry is chosen by type constant, not by name, and getQPKGStatus fills its installed
		// and enabled flags in place and also returns it.
		entry.setQpkgType(SYSAppCenterQPKGEntry.QPKG_TYPE_DOWNLOAD_STATION);
		system.getQPKGStatus(entry, cancel);
		assertTrue(entry.isInstalled());
		assertFalse(entry.isEnabled());
		assertTrue(system.enableQPKG(entry, cancel));
		assertTrue(system.getQPKGStatus(entry, cancel).isEnabled());

		int[] event = {0};
		Object[] list = new Object[1];
		// The listener copies out the event and the array through one-element arrays, because an
		// anonymous class may only capture effectively final locals.
		system.getQPKGInstalledList(new ResultEventListener() {
			@Override
			public void executeFinished(int id, HashMap<String, Object> map) {
				event[0] = id;
				list[0] = (HashMap<?, ?>[]) map.get("qpkgListInfo");
			}
		}, cancel);
		assertEquals(1, event[0]);
		assertEquals("Download Station", ((HashMap<?, ?>[]) list[0])[0].get("displayName"));

		// The first remove succeeds and a second returns false; afterwards the status reads not
		// installed and enabling by name returns false.
		assertTrue(system.removeQpkg("DownloadStation", cancel));
		assertFalse(system.removeQpkg("DownloadStation", cancel));
		assertFalse(system.getQPKGStatus(entry, cancel).isInstalled());
		assertFalse(system.enableQpkg("DownloadStation", cancel));
	}

	@Test
	public void plainUserMayListButNotChange() throws Exception {
		// Two-step sign-in is switched off so that this account can log in with its password
		// alone.
		device.getState().accounts.get(DeviceState.TWO_STEP_USER).twoStep = false;
		IQtsHttpSystem alice = login(DeviceState.TWO_STEP_USER, DeviceState.TWO_STEP_PASSWORD);
		// A plain user may read the list, but a change throws QtsHttpPermissionDeniedException and
		// the app stays enabled.
		assertEquals("TRUE", enableOf(alice, "HybridBackup"));
		try {
			alice.disableQpkg("HybridBackup", cancel);
			fail();
		} catch (QtsHttpPermissionDeniedException expected) {
			// only a manager changes apps
		}
		assertEquals("TRUE", enableOf(alice, "HybridBackup"));
	}
}
