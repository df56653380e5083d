/*
 * Exercises the QBW_SessionManager singleton against a StandInDevice, with ManagerAPI subclassed
 * to count logins. The count shows when a session is reused and when a new login happens. Repeated
 * acquires and a forced verify reuse the session, a forced verify after the device drops its
 * sessions logs in again, and a different password is refused. Releasing the session, or removing
 * all sessions for the server, makes the next acquire log in again.
 */
package com.lanmetro.base.wrapper.loginmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.qmanagerhd.common.ManagerAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Sessions per server against the stand-in device: kept, verified, dropped, released. */
@RunWith(RobolectricTestRunner.class)
public class QBW_SessionManagerTest {

    private StandInDevice device;
    /**
     * Incremented on each login the manager makes; the tests assert exact totals.
     */
    private int loginCalls;
    private QBW_SessionManager manager;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        ManagerAPI api = new ManagerAPI(RuntimeEnvironment.getApplication()) {
            @Override
            public QCL_Session login(QBW_AuthInfo authInfo, QBW_CommandResultController controller) {
                // Counts, then delegates, so real logins still reach the device.
                loginCalls++;
                return super.login(authInfo, controller);
            }
        };
        manager = QBW_SessionManager.getSingletonObject();
        manager.removeAllSession();
        // Configured with the counting API, a null status listener and redirect support.
        manager.init(new QBW_SessionManagerConfiguration.Builder(RuntimeEnvironment.getApplication())
                .setAuthenticationAPI(api).seLoginStatusListener(null).setSupportRedirect(true).build());
    }

    @After
    public void tearDown() {
        manager.removeAllSession();
        manager.init(null);
        device.stop();
    }

    private QCL_Server server(String user, String password) {
        QCL_Server server = new QCL_Server();
        // All servers built here share the ID nas-1, so the second account is looked up under the
        // same ID as the first.
        server.setUniqueID("nas-1");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(device.getPort()));
        server.setUsername(user);
        server.setPassword(password);
        return server;
    }

    @Test
    public void sessionIsKeptPerServer_forcedVerifyLogsInAgainWhenTheDeviceDroppedIt() {
        QCL_Server server = server("admin", DeviceState.ADMIN_PASSWORD);
        QBW_CommandResultController ctrl = new QBW_CommandResultController();
        QCL_Session first = manager.acquireSession(server, ctrl);
        assertEquals(0, ctrl.getErrorCode());
        assertFalse(first.getSid().isEmpty());
        assertSame(first, manager.acquireSession(server, new QBW_CommandResultController()));
        // A forced verify returns the same session while the device still knows it, so loginCalls
        // stays 1.
        assertSame(first, manager.acquireSessionForceVerify(server, new QBW_CommandResultController()));
        assertEquals(1, loginCalls);

        // Emptying the device's session table makes the kept sid stale; a forced verify then logs
        // in again and gives a new sid.
        device.getState().sessions.clear();
        QCL_Session second = manager.acquireSessionForceVerify(server, new QBW_CommandResultController());
        assertEquals(2, loginCalls);
        assertNotEquals(first.getSid(), second.getSid());

        // another account on the same server does not reuse the kept session
        QCL_Server other = server("admin", "changed");
        QBW_CommandResultController refused = new QBW_CommandResultController();
        QCL_Session none = manager.acquireSession(other, refused);
        // The changed password is refused with code 256 and a null or empty sid, not the kept
        // session.
        assertEquals(256, refused.getErrorCode());
        assertTrue(none.getSid() == null || none.getSid().isEmpty());
    }

    @Test
    public void releaseLogsOutOnTheDeviceWhenTheAppDoesNot_removeAllDropsIt() {
        // the app's ManagerAPI.logout answers false: the release logs out through the device client
        QCL_Server server = server("admin", DeviceState.ADMIN_PASSWORD);
        QCL_Session session = manager.acquireSession(server, new QBW_CommandResultController());
        // releaseSession returns 0 and the device's session table ends empty, so the next acquire
        // logs in again and loginCalls reaches 2.
        assertEquals(0, manager.releaseSession(server, session, new QBW_CommandResultController()));
        assertTrue(device.getState().sessions.isEmpty());
        manager.acquireSession(server, new QBW_CommandResultController());
        assertEquals(2, loginCalls);

        // Removing all sessions for this server also forces a new login, making three in total.
        manager.removeAllSession(server);
        manager.acquireSession(server, new QBW_CommandResultController());
        assertEquals(3, loginCalls);
    }
}
