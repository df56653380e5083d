/*
 * Lists the external drives of a fresh StandInDevice through the listener form of
 * getExtStorageDeviceList, ejects the single USB drive by its selection number, and checks that it
 * is gone and that a second eject is refused.
 */
package com.zendavel.qdk.qtshttp.system.systemtool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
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

/** External devices against the stand-in device: the USB drive is listed, ejected, and gone. */
@RunWith(RobolectricTestRunner.class)
public class ExtStorageTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		system = server.openSystem();
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * Collects only event 1 values, checks that the device answered with storage_v2 "0", and
	 * returns Disk_List; after an eject that array is empty, not null, since its length is read.
	 */
	private HashMap<String, Object>[] disks() throws Exception {
		HashMap<String, Object> result = new HashMap<>();
		system.getExtStorageDeviceList(new ResultEventListener() {
			@Override
			public void executeFinished(int event, HashMap<String, Object> values) {
				if (event == 1) result.putAll(values);
			}
		}, cancel);
		assertEquals("0", result.get("storage_v2"));
		return (HashMap<String, Object>[]) result.get("Disk_List");
	}

	@Test
	public void usbDriveListedThenEjected() throws Exception {
		HashMap<String, Object>[] list = disks();
		assertEquals(1, list.length);
		assertEquals("USB", list[0].get("Disk_Type"));
		// Disk_Selected arrives as a string and is parsed to the int the eject call takes; the
		// same number is reused for the second attempt.
		int number = Integer.parseInt((String) list[0].get("Disk_Selected"));
		// No listener is passed; returning without an exception counts as success.
		system.removeExtStorageDiskDevice(null, cancel, number);
		assertEquals(0, disks().length);
		try {
			system.removeExtStorageDiskDevice(null, cancel, number);
			fail();
		} catch (QtsHttpException expected) {
			// already ejected
		}
	}
}
