/*
 * Calls CgiUnAuth against the local device without any login, through a ConnectData aimed at the
 * device's port. One test runs the admin-reset path: it checks the default password, changes it
 * only when the new password and its verify match, logs in with the new password through
 * QtsHttpServer, then creates an account and reads the admin list. The other test walks through
 * Wi-Fi setup: listing interfaces, checking the SSID's auth, setting the config, and reading a
 * completed status. Results are compared as the string codes the CGIs return.
 */
package com.zendavel.qdk.qtshttp.cgiunauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef.SetWifiConfigRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The unauthenticated CGIs against the stand-in device: admin reset and Wi-Fi set-up. */
@RunWith(RobolectricTestRunner.class)
public class CgiUnAuthTest {

	private StandInDevice device;
	private CgiUnAuth cgi;

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		cgi = new CgiUnAuth(new QtsHttpConnectionUnAuth.ConnectData(false, "127.0.0.1", device.getPort()));
	}

	@After
	public void tearDown() {
		device.stop();
	}

	@Test
	public void resetAdmin_changePasswordNeedsMatchingVerify_thenLoginPasses() throws Exception {
		// The device is put into its reset-admin state before any CGI call.
		device.getState().resetAdmin = 1;
		QtsHttpCancelController cc = new QtsHttpCancelController();
		assertEquals("0", cgi.checkAdminDefaultPassword("admin", DeviceState.ADMIN_PASSWORD, cc).result);
		assertEquals("-1", cgi.checkAdminDefaultPassword("admin", "nope", cc).result);
		// A verify that differs from the new password gives "-2" and changes nothing, which is why
		// the next call still passes the old password.
		assertEquals("-2", cgi.changePassword("admin", DeviceState.ADMIN_PASSWORD, "n3w", "other", cc).changePassword.result);
		assertEquals("0", cgi.changePassword("admin", DeviceState.ADMIN_PASSWORD, "n3w", "n3w", cc).changePassword.result);

		QtsHttpServer server = new QtsHttpServer(new QtsHttpServerInfo("127.0.0.1", "admin", "n3w", false, "", "u", false),
				RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		// The same cancel controller serves both the CGI calls and this login.
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
		assertTrue(server.openSystem().isAdmin());

		// The admin password is now "n3w". After the call, the admin list seen by "boss" holds
		// only "boss".
		assertEquals("0", cgi.createAccountDisableAdmin("boss", "b0ss", "n3w", null, cc).result);
		assertEquals(java.util.Collections.singletonList("boss"), cgi.getAdminList("boss", "b0ss", cc).usernames);
	}

	@Test
	public void wifiSetup_interfaceCheckAndConnectByKey() throws Exception {
		QtsHttpCancelController cc = new QtsHttpCancelController();
		assertEquals("wlan0", cgi.getWifiInterfaceList(cc).data.interfaces.get(0).ifname);
		String hexSsid = "486f6d654e6574"; // HomeNet
		// An unknown interface name gives E026 instead of an auth reply.
		assertEquals("E026", cgi.checkSsidAuth(hexSsid, "wlan9", cc).err_code);
		assertEquals("WPA2-PSK", cgi.checkSsidAuth(hexSsid, "wlan0", cc).data.auth);

		SetWifiConfigRequest request = new SetWifiConfigRequest();
		request.ifname = "wlan0";
		request.hexSsid = hexSsid;
		request.auth = "WPA2-PSK";
		request.psk = "wrong-key";
		// A wrong key gives a non-zero err_code, not an exception. The same request object is then
		// reused with only the key changed.
		assertFalse("0".equals(cgi.setWifiConfig(request, cc).err_code));
		request.psk = "homenet-key";
		assertEquals("0", cgi.setWifiConfig(request, cc).err_code);
		assertEquals("COMPLETED", cgi.getWifiStatus("wlan0", cc).data.wpa_state);
		assertEquals("HomeNet", cgi.getWifiStatus("wlan0", cc).data.ssid);
	}
}
