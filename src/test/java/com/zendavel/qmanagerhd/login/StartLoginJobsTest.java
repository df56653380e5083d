package com.zendavel.qmanagerhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Jobs 1, 5 and 6 of the start against the stand-in device: first run routing, the saved list, locate and sleep
 * (adding and logging in: FirstRun, AddByAddressJobTest, LanSearchJobsTest; two-step: QBW_NASLoginHandlerTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {
    private StandInDevice device;
    private Application app;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0, 0, "127.0.0.1");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        QBW_SessionManager.getSingletonObject().removeAllSession();
        QBW_SessionManager.getSingletonObject().init(null);
        device.stop();
    }

    private QCL_Server standIn(String user, String password) {
        QCL_Server server = new QCL_Server();
        server.setUniqueID("start-1");
        server.setName("stand-in");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(device.getPort()));
        server.setSystemPort(String.valueOf(device.getPort()));
        server.setUsername(user);
        server.setPassword(password);
        return server;
    }

    /** Job 1: a fresh install goes to the tutorial with the privacy terms on top; after the first run, Login. */
    @Test
    public void firstRunShowsTutorialAndPrivacyThenLoginOnNextLaunch() {
        FirstRun.login(device);
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(QtsMainScreen.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Job 5: deleting a NAS from the saved list removes it for good. */
    @Test
    public void deletingFromTheListRemovesTheNas() {
        QBW_ServerController controller = new QBW_ServerController(app);
        QCL_Server server = standIn("admin", DeviceState.ADMIN_PASSWORD);
        assertTrue(controller.newServer(server));
        String id = controller.getServerList().get(0).getUniqueID();
        assertTrue(controller.deleteServer(id));
        assertEquals(0, new QBW_ServerController(app).getServerList().size());
    }

    /** Job 6: locate starts and stops on the device added on a first run (the locate page's call: blink, beep, timeout); sleep is sent. */
    @Test
    public void locateStartsAndStopsAndSleepIsSent() throws Exception {
        FirstRun.login(device);
        QCL_Server server = new QBW_ServerController(app).getServerList().get(0);
        QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSession(server, new QBW_CommandResultController());
        ManagerAPI api = new ManagerAPI(app, session.getServer());
        api.initial(app, server.getUniqueID());
        com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener none = new com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener() { };
        assertEquals(0, api.locateNasStart(session.getServer(), true, true, "60", new QBW_CommandResultController(), none));
        assertTrue(device.getState().system.locating);
        assertEquals(0, api.locateNasStop(session.getServer(), new QBW_CommandResultController(), none));
        assertTrue(!device.getState().system.locating);
        assertEquals(0, api.sleepSystem(session.getServer(), new QBW_CommandResultController(), new com.zendavel.qdk.qtshttp.QtsHttpCancelController(), none));
    }
}
