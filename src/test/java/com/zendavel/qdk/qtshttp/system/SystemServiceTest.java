package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import standin.device.StandInDevice;

/** Service switches (SSH/Telnet/SFTP, FTP, web server) against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class SystemServiceTest {

	private StandInDevice device;
	private IQtsHttpSystem system;
	private HashMap<String, Object> result;
	private final ResultEventListener listener = new ResultEventListener() {
		@Override
		public void executeFinished(int e, HashMap<String, Object> r) {
			result = e == 1 ? r : null;
		}
	};

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		system = DashboardTest.login(device);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void switchesShowOnTheNextStatus() throws Exception {
		// as the screens pass them: telnet on, ssh off, sftp on, telnet port, ssh port
		system.enableOrDisableSSH(listener, true, false, true, "2323", "2222", new QtsHttpCancelController());
		system.getSSHStatus(listener, new QtsHttpCancelController());
		assertEquals("0", result.get("sshEnabled"));
		assertEquals("1", result.get("telnetEnabled"));
		assertEquals("2323", result.get("telnetPort"));
		assertEquals("1", result.get("sftpEnabled"));

		// FTP and web server take the state the switch leaves, as the screens pass it
		system.enableOrDisableFTP(listener, false, new QtsHttpCancelController());
		assertEquals("1", result.get("ftpServerEnabled"));
		system.enableOrDisableWebServer(listener, false, "8081", "8443", "0", new QtsHttpCancelController());
		system.enableOrDisableFTP(listener, true, new QtsHttpCancelController());
		assertEquals("0", result.get("ftpServerEnabled"));
		system.getWebServerStatus(listener, new QtsHttpCancelController());
		assertEquals("1", result.get("webServerEnabled"));
		assertEquals("8081", result.get("webServerPort"));
	}
}
