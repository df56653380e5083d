package com.zendavel.qdk.qtshttp.system.privilege;

import static org.junit.Assert.assertEquals;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The user list carries each account's e-mail and description, which the account editor opens with. */
@RunWith(RobolectricTestRunner.class)
public class UserListDetailsTest {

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

	@Test
	public void listedUsersCarryEmailAndDescription() throws Exception {
		device.getState().appTopics.userDescriptions.put("alice", "accounts team");
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		IQtsHttpSystem system = server.openSystem();
		SYSPrivilegeSettingUserInfo alice = null;
		for (SYSPrivilegeSettingUserInfo user : system.getPrivilegeUserList(false, 0, cancel).getUserList()) {
			if ("alice".equals(user.getUsername())) {
				alice = user;
			}
		}
		assertEquals("alice@standin.local", alice.getEmail());
		assertEquals("accounts team", alice.getDescription());
		assertEquals("", alice.getIs_force_2sv_en());
	}
}
