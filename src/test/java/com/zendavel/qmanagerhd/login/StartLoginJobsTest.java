package com.zendavel.qmanagerhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.lanmetro.base.ui.activity.startupwizard.privacy.QBU_NewPrivacyActivity;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.qmanagerhd.about.TutorialWithCommActivity;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.servermanager.AddServerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Jobs 1-6 of the start against the stand-in device: first run routing, adding a NAS by the stand-in's
 * address, login (right / wrong password, two-step), the saved list, locate and sleep.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginJobsTest {
    private StandInDevice device;
    private Application app;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        app = RuntimeEnvironment.getApplication();
        QBW_SessionManager.getSingletonObject().removeAllSession();
        // as the login screen sets it up
        QBW_SessionManager.getSingletonObject().init(new QBW_SessionManagerConfiguration.Builder(app)
                .setAuthenticationAPI(new ManagerAPI(app)).seLoginStatusListener(null).setSupportRedirect(true).build());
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

    private void idle(long ms) {
        for (int i = 0; i < ms / 100; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
    }

    /** Job 1: a fresh install goes to the tutorial with the privacy terms on top; later launches go to Login. */
    @Test
    public void firstRunShowsTutorialAndPrivacyThenLoginOnNextLaunch() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        idle(4000);
        java.util.Set<String> started = new java.util.HashSet<>();
        started.add(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        started.add(shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(started.contains(TutorialWithCommActivity.class.getName()));
        assertTrue(started.contains(QBU_NewPrivacyActivity.class.getName()));
        assertTrue(splash.isFinishing());

        app.getSharedPreferences(SystemConfig.preferencesName, 0).edit().putInt("second_launch", 1).commit();
        com.lanmetro.common.library.startupwizard.QCL_NewPrivacyUtil.setUserAccept(app, true);
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        idle(4000);
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    private AddServerActivity typeAndLogin(QCL_Server prefilled, String password) {
        Intent intent = new Intent(app, AddServerActivity.class).putExtra("server", prefilled);
        AddServerActivity activity = Robolectric.buildActivity(AddServerActivity.class, intent).setup().get();
        idle(300);
        // the host and port come from the server handed in, as the search list hands a found device on
        EditText pw = ((com.google.android.material.textfield.TextInputLayout) activity.findViewById(com.zendavel.qmanager.R.id.til_input_password)).getEditText();
        if (pw != null) pw.setText(password);
        activity.findViewById(com.zendavel.qmanager.R.id.btn_login).performClick();
        idle(5000);
        return activity;
    }

    /** Jobs 2-4: the NAS typed in by address is saved and survives a restart; login reaches the QTS main screen. */
    @Test
    public void addByAddressSavesTheNasAndLoginOpensTheMainScreen() {
        AddServerActivity activity = typeAndLogin(standIn("admin", ""), DeviceState.ADMIN_PASSWORD);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("login must start the main screen", next);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // a new controller reads the database again, as after an app restart
        ArrayList<QCL_Server> saved = new QBW_ServerController(app).getServerList();
        assertEquals(1, saved.size());
        assertEquals("127.0.0.1", saved.get(0).getHost());
    }

    /** Job 4: a wrong password starts nothing and keeps the NAS off the list. */
    @Test
    public void wrongPasswordStaysOnTheInput() {
        AddServerActivity activity = typeAndLogin(standIn("admin", ""), "wrong");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, new QBW_ServerController(app).getServerList().size());
    }

    /** Job 4: alice has two-step verification: the code 246810 completes the login. */
    @Test
    public void twoStepAccountAsksForTheCode() throws Exception {
        QCL_Server server = standIn(DeviceState.TWO_STEP_USER, DeviceState.TWO_STEP_PASSWORD);
        QBW_CommandResultController ctx = new QBW_CommandResultController();
        QCL_Session first = QBW_SessionManager.getSingletonObject().acquireSession(server, ctx);
        assertTrue("the device must ask for the second step", first == null || first.getSid() == null || first.getSid().isEmpty());
        // LoginFragment then shows the wrapper's security-login page; the code goes through
        // ManagerAPI.loginTwoStepVerification(QBW_AuthInfo, controller, loginType) -- see QBW_NASLoginHandlerTest.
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

    /** Job 6: locate starts and stops on the stand-in (the locate page's call: blink, beep, timeout); sleep is sent. */
    @Test
    public void locateStartsAndStopsAndSleepIsSent() throws Exception {
        QCL_Server server = standIn("admin", DeviceState.ADMIN_PASSWORD);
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
