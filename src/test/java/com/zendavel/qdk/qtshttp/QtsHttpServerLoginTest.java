/*
 * Drives QtsHttpServer's login paths against a local device from StandInDevice, which is started
 * before each test and stopped after. Each test checks outcomes both through the client objects
 * and by reading the device's DeviceState directly, such as its sessions, qneTokens and accounts.
 * The server helper builds a client aimed at the device's plain port. A test then calls login,
 * loginBy2Step, resumeSessionIfValid or the security-login pair, and reads the result through
 * openSystem, which stays null until a login succeeds. Failures are asserted by exception type.
 * The HTTPS test puts a relaying HttpsServer in front of the device, and that relay shows a
 * certificate from a chosen key store.
 */
package com.zendavel.qdk.qtshttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNeedTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpResetAdminException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SecurityLoginInfo;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystemQne;
import com.lanmetro.util.HttpRequestSSLUtilTest;
import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Logs in against the stand-in device the way ManagerAPI drives QtsHttpServer. */
@RunWith(RobolectricTestRunner.class)
public class QtsHttpServerLoginTest {

	private StandInDevice device;

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * Only user and password vary here. serverOverHttps passes true for the two flags this helper
	 * leaves false. The port must be set before login, and the client needs the Robolectric
	 * application as its context.
	 */
	private QtsHttpServer server(String user, String password) {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", user, password, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		return server;
	}

	@Test
	public void loginOpensSystemWithSessionAndDeviceInfo_logoutEndsIt() throws Exception {
		QtsHttpServer server = server("admin", DeviceState.ADMIN_PASSWORD);
		// Nothing is opened before a login, so openSystem gives null.
		assertNull(server.openSystem());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
		IQtsHttpSystem system = server.openSystem();
		assertNotNull(system);
		assertEquals(1, system.getSystemInfo().getStatus());
		assertTrue(system.isAdmin());
		assertEquals("TS-464", system.getModelName());
		assertEquals("5.1.0", system.getFWversion());
		String sid = system.getSid();
		// The device's session table maps the returned sid to the user who logged in, which ties
		// the client's sid to a real session.
		assertEquals("admin", device.getState().sessions.get(sid));
		// 400 * 24 * 3600 * 1000 is 34,560,000,000, which is past int range, so the 400L keeps the
		// product in long. Since 400 days exceed any year's 366, the device's year is always later
		// than the local one. This shows that getSystemSetting reads the device clock.
		device.getState().clockOffsetMillis = 400L * 24 * 3600 * 1000; // the device clock runs a year ahead
		assertTrue(system.getSystemSetting(new QtsHttpCancelController()).getYear()
				> java.util.Calendar.getInstance().get(java.util.Calendar.YEAR));

		// a second server takes the sid over while it stands, not after logout
		QtsHttpServer resumed = server("admin", "");
		// An empty password is enough here: the resume rests on the sid alone, and it succeeds
		// while the first session is still live.
		assertTrue(resumed.resumeSessionIfValid(sid, new QtsHttpCancelController()));
		// After logout the sid leaves the device's table, so a later resume with it fails.
		assertTrue(system.logout());
		assertFalse(device.getState().sessions.containsKey(sid));
		assertFalse(server("admin", "").resumeSessionIfValid(sid, new QtsHttpCancelController()));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		// A wrong password ends in QtsHttpAuthorizationFailedException, with no system opened and
		// no session made on the device.
		QtsHttpServer server = server("admin", "wrong");
		try {
			server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
			fail("wrong password accepted");
		} catch (QtsHttpAuthorizationFailedException expected) {
			assertNull(server.openSystem());
			assertTrue(device.getState().sessions.isEmpty());
		}
		// a request the caller's result controller cancelled is not sent
		QBW_CommandResultController caller = new QBW_CommandResultController();
		QtsHttpCancelController cc = new QtsHttpCancelController();
		// setObject ties the cancel controller to the caller's result controller, and cancelling
		// that caller cancels the login. The catch takes the base QtsHttpException because the
		// test does not pin a subtype, and it checks that no session was created.
		cc.setObject(caller);
		caller.cancel();
		try {
			server("admin", DeviceState.ADMIN_PASSWORD).login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cc);
			fail("cancelled login sent");
		} catch (com.zendavel.qdk.qtshttp.exception.QtsHttpException expected) {
			assertTrue(device.getState().sessions.isEmpty());
		}
	}

	@Test
	public void twoStepNeedsTheCode_rememberedLoginSkipsIt() throws Exception {
		QtsHttpServer server = server(DeviceState.TWO_STEP_USER, DeviceState.TWO_STEP_PASSWORD);
		// Remember is set before the first attempt. The qtoken read after the coded login is
		// non-empty and is later enough to skip the code.
		server.getServerInfo().setRemember(true);
		try {
			server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
			fail("two-step skipped");
		} catch (QtsHttpNeedTwoStepException e) {
			// The two-step refusal carries the lost-phone value, the emergency try limit (5 here)
			// and the need-verify flag from the device.
			assertEquals(1, e.getLostPhone());
			assertEquals(5, e.getEmergencyTryLimit());
			assertTrue(e.isNeed2svVerify());
		}
		// After one wrong code the emergency try count reads 1, and the refusal is again
		// QtsHttpNeedTwoStepException.
		server.set2StepVerifyString(QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE, "000000");
		try {
			server.loginBy2Step(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
			fail("wrong code accepted");
		} catch (QtsHttpNeedTwoStepException e) {
			assertEquals(1, e.getEmergencyTryCount());
		}
		server.set2StepVerifyString(QtsHttpVerifyType.QTS_HTTP_VERIFY_TYPE_CODE, DeviceState.TWO_STEP_CODE);
		server.loginBy2Step(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
		String qtoken = server.openSystem().getQtoken();
		assertFalse(qtoken.isEmpty());

		// A fresh client that carries only the saved qtoken logs in with plain login(), without
		// the two-step refusal. This account is not an administrator.
		QtsHttpServer again = server(DeviceState.TWO_STEP_USER, DeviceState.TWO_STEP_PASSWORD);
		again.getServerInfo().setQtoken(qtoken);
		again.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
		assertFalse(again.openSystem().isAdmin());
	}

	@Test
	public void resetAdminReplyCarriesTheMethod() throws Exception {
		// The device's reset-admin value comes back unchanged in the exception's resetMethod
		// field.
		device.getState().resetAdmin = 2;
		try {
			server("admin", DeviceState.ADMIN_PASSWORD).login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM,
					new QtsHttpCancelController());
			fail("reset admin not reported");
		} catch (QtsHttpResetAdminException e) {
			assertEquals(2, e.resetMethod);
		}
	}

	@Test
	public void securityLoginPassesOnceApproved_roleDelegationDecidesAccess() throws Exception {
		QtsHttpServer server = server(DeviceState.TWO_STEP_USER, DeviceState.TWO_STEP_PASSWORD);
		// Polling before the device approves gives authPass 0 and leaves openSystem null. After
		// approveSecurityLogin, the same poll gives authPass 1 and opens a system whose sid
		// matches the result.
		QBW_SecurityLoginInfo started = server.startSecurityLogin(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, 2,
				new QtsHttpCancelController());
		String id = started.getSessionId();
		assertEquals(0, server.getSecurityLoginResult(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, 2, id, "",
				new QtsHttpCancelController()).getAuthPass());
		assertNull(server.openSystem());
		device.getState().approveSecurityLogin(id);
		QBW_SecurityLoginInfo result = server.getSecurityLoginResult(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, 2,
				id, "", new QtsHttpCancelController());
		assertEquals(1, result.getAuthPass());
		assertEquals(result.getSid(), server.openSystem().getSid());

		// a plain user may manage the device only with delegated roles; the delegation comes back
		QBW_CommandResultController resultController = new QBW_CommandResultController();
		QtsHttpCancelController cc = new QtsHttpCancelController();
		cc.setObject(resultController);
		assertFalse(server.openSystem().checkRoleDelegation(cc));
		device.getState().accounts.get(DeviceState.TWO_STEP_USER).roles.add("system_management");
		assertTrue(server.openSystem().checkRoleDelegation(cc));
		assertEquals("system_management",
				resultController.getAuthloginRoleDelegation().role_delegation.role.get(0).name);
	}

	@Test
	public void qneLoginGetsTokensAndDeviceInfo() throws Exception {
		// Logins with QTS_HTTP_STATION_TYPE_QNE use the same failure type and leave no system
		// open.
		QtsHttpServer wrong = server("admin", "bad");
		try {
			wrong.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_QNE, new QtsHttpCancelController());
			fail("wrong password accepted");
		} catch (QtsHttpAuthorizationFailedException expected) {
			assertNull(wrong.openSystem());
		}
		QtsHttpServer server = server("admin", DeviceState.ADMIN_PASSWORD);
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_QNE, new QtsHttpCancelController());
		IQtsHttpSystem system = server.openSystem();
		// With this station type, openSystem returns a QtsHttpSystemQne. Its access token maps to
		// the user in the device's qneTokens, and logout removes it.
		assertTrue(system instanceof QtsHttpSystemQne);
		String token = system.getSystemInfo().getQneLoginResult().getAccessToken();
		assertEquals("admin", device.getState().qneTokens.get(token));
		assertEquals("QNE 1.2.0", system.getQneSystemInfo(new QtsHttpCancelController()).getDisplay_version());
		assertTrue(system.getSystemInfo().isSupport(32L));
		assertTrue(system.logout());
		assertFalse(device.getState().qneTokens.containsKey(token));
	}

	/** The stand-in reached over HTTPS, showing its own (self-signed) certificate from the key store. */
	private HttpsServer overHttps(String keyStoreResource) throws Exception {
		// Each request is relayed to the device's plain port with the same method and URI. For
		// POST, the body and Content-Type are copied. Only the status code and body come back;
		// other response headers are not copied.
		HttpsServer https = HttpRequestSSLUtilTest.httpsServer(keyStoreResource);
		https.createContext("/", exchange -> {
			HttpURLConnection plain = (HttpURLConnection) new URL("http://127.0.0.1:" + device.getPort()
					+ exchange.getRequestURI()).openConnection();
			plain.setRequestMethod(exchange.getRequestMethod());
			if ("POST".equals(exchange.getRequestMethod())) {
				plain.setDoOutput(true);
				plain.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
				try (OutputStream out = plain.getOutputStream()) {
					exchange.getRequestBody().transferTo(out);
				}
			}
			int code = plain.getResponseCode();
			// For codes of 400 and up, HttpURLConnection.getInputStream throws, so the body is
			// read from the error stream instead.
			byte[] reply = (code >= 400 ? plain.getErrorStream() : plain.getInputStream()).readAllBytes();
			// With the JDK HttpServer, a length of 0 means a chunked body of unknown size and -1
			// means no body, so an empty reply must send -1.
			exchange.sendResponseHeaders(code, reply.length == 0 ? -1 : reply.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(reply);
			}
		});
		https.start();
		return https;
	}

	/**
	 * The client gets the same admin login as the plain tests, with both flags true. Its SSL port
	 * points at the relay.
	 */
	private QtsHttpServer serverOverHttps(HttpsServer https) {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, true, "",
				"uid-ssl", true);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemSSLPortNum(https.getAddress().getPort());
		return server;
	}

	@Test
	public void acceptedCertificateOnlyIsTakenOverHttps() throws Exception {
		// Both relays forward to the same device and differ only in the key store they present.
		HttpsServer accepted = overHttps("/lmcommon/device.p12");
		HttpsServer other = overHttps("/lmcommon/other-device.p12");
		try {
			QtsHttpServer server = serverOverHttps(accepted);
			server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
			assertNotNull(server.openSystem());
			// A second fresh client also logs in through the accepted relay, which leaves two
			// sessions on the device.
			serverOverHttps(accepted).login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
			try {
				// The login through the relay with the other certificate throws
				// QtsHttpSSLCertificateException, and the session count stays at two, so no
				// session was made.
				serverOverHttps(other).login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, new QtsHttpCancelController());
				fail("a certificate other than the accepted one was taken");
			} catch (QtsHttpSSLCertificateException expected) {
				assertEquals(2, device.getState().sessions.size());
			}
		} finally {
			// The relays are stopped in finally with no delay, so a failed assertion does not
			// leave them running.
			accepted.stop(0);
			other.stop(0);
		}
	}
}
