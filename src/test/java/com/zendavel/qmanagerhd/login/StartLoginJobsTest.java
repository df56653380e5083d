package com.zendavel.qmanagerhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.robolectric.RuntimeEnvironment;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;
import com.lanmetro.common.library.search.udpsearch.QCL_UDPControllPoint;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.servermanager.AddServerActivity;
import com.zendavel.qmanagerhd.servermanager.EditServer;
import com.zendavel.qmanagerhd.servermanager.SearchServerCommon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Collections;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * The start against the stand-in device: first run routing, adding from the saved list, the saved list, locate and sleep,
 * Remember password off, a remembered password refused, an entry's account changed to the two-step user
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

    /** A fresh install goes to the tutorial with the privacy terms on top; after the first run, Login. */
    @Test
    public void firstRunShowsTutorialAndPrivacyThenLoginOnNextLaunch() {
        FirstRun.login(device);
        Splash again = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(QtsMainScreen.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
        assertEquals(Login.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** From the saved list: its Add and Settings controls show their words at 48dp; Settings opens the settings, Add the search page, where a second device is added. */
    @Test
    public void theListsAddControlAddsASecondDevice() throws Exception {
        FirstRun.login(device);
        StandInDevice second = StandInDevice.start(0, 0, "127.0.0.2");
        second.getState().hostName = "SecondNAS";
        second.getState().cuid = "FEDCBA9876543210FEDCBA9876543210";
        second.getState().macAddresses.replaceAll(mac -> mac.replace("24:5E:BE:00", "24:5E:BE:02"));
        try {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            float dp = login.getResources().getDisplayMetrics().density;
            TextView add = login.findViewById(R.id.addServer);
            TextView settings = login.findViewById(R.id.setting);
            assertTrue("both can be tapped", QtsMainScreen.waitFor(() -> add.getHeight() >= 48 * dp && settings.getHeight() >= 48 * dp));
            assertTrue(add.isShown() && settings.isShown());
            assertEquals(login.getString(R.string.str_add_nas), add.getText().toString());
            assertEquals(login.getString(R.string.settings), settings.getText().toString());
            settings.performClick();
            assertTrue(started(login, SettingsActivity.class));
            add.performClick();
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(SearchServerCommon.class.getName(), next.getComponent().getClassName());

            QCL_UDPControllPoint.setTarget("127.0.0.1", second.getSearchPort());
            Activity search = Robolectric.buildActivity(SearchServerCommon.class, next).setup().get();
            assertEquals(Dashboard.class.getName(), FirstRun.login(search, FirstRun.found(search, 1), 0).getComponent().getClassName());
            ListView list = Robolectric.buildActivity(Login.class).setup().get().findViewById(R.id.realServerListView);
            assertTrue("the list holds both", QtsMainScreen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
            assertTrue(second.getState().sessions.containsValue("admin"));
        } finally {
            QCL_UDPControllPoint.setTarget(null, -1);
            second.stop();
        }
    }

    /** From the saved list: the search page holds the Wi-Fi multicast lock only while it is on screen. */
    @Test
    public void theSearchPageLetsGoOfTheMulticastLockWhenLeft() {
        FirstRun.login(device);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.addServer).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));
        int before = wifi.getActiveLockCount();
        ActivityController<SearchServerCommon> search = Robolectric.buildActivity(SearchServerCommon.class, next).setup();
        assertEquals(before + 1, wifi.getActiveLockCount());
        search.pause().stop();
        assertEquals("left, the page holds no lock", before, wifi.getActiveLockCount());
        search.restart().resume();
        assertEquals("back on screen, it takes it again", before + 1, wifi.getActiveLockCount());
        search.pause().stop();
        assertEquals(before, wifi.getActiveLockCount());
    }

    /** Deleting a NAS from the saved list removes it for good. */
    @Test
    public void deletingFromTheListRemovesTheNas() {
        QBW_ServerController controller = new QBW_ServerController(app);
        QCL_Server server = standIn("admin", DeviceState.ADMIN_PASSWORD);
        assertTrue(controller.newServer(server));
        String id = controller.getServerList().get(0).getUniqueID();
        assertTrue(controller.deleteServer(id));
        assertEquals(0, new QBW_ServerController(app).getServerList().size());
    }

    /** Locate starts and stops on the device added on a first run (the locate page's call: blink, beep, timeout); sleep is sent. */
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

    /** The saved list's row tapped (the list on a new Login page). */
    private Login tapSaved() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ListView list = login.findViewById(R.id.realServerListView);
        assertTrue(QtsMainScreen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return login;
    }

    private boolean mainStarted;

    /** Whether the main screen has been started (the pages started so far are taken). */
    private boolean startedMain(Activity page) {
        for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
            mainStarted |= next.getComponent().getClassName().equals(Dashboard.class.getName());
        }
        return mainStarted;
    }

    private Intent started;

    /** Whether a page of that class has been started (the pages started so far are taken); its intent is kept in started. */
    private boolean started(Activity page, Class<?> of) {
        for (Intent next; (next = shadowOf(page).getNextStartedActivity()) != null; ) {
            started = next.getComponent().getClassName().equals(of.getName()) ? next : started;
        }
        return started != null;
    }

    /** From the launcher: the LAN search finds the device, it is added and the password prompt answered, Remember password as given. */
    private void addFoundDevice(boolean rememberPassword) {
        QCL_UDPControllPoint.setTarget("127.0.0.1", device.getSearchPort());
        Activity search = FirstRun.searchPage();
        QCL_UDPControllPoint.setTarget(null, -1);
        Dialog before = ShadowDialog.getLatestDialog();
        AddServerActivity add = FirstRun.add(search, FirstRun.found(search, 1), 0);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_RememberPassword) != null));
        ((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkBox_RememberPassword)).setChecked(rememberPassword);
        FirstRun.answer(before, DeviceState.ADMIN_PASSWORD);
        assertTrue(QtsMainScreen.waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
    }

    /** With Remember password off in the password prompt, no password is stored and the list's login asks for it. */
    @Test
    public void rememberOffStoresNoPasswordAndTheListLoginAsksForIt() {
        addFoundDevice(false);
        assertEquals("", new QBW_ServerController(app).getServerList().get(0).getPassword());

        Dialog last = ShadowDialog.getLatestDialog();
        tapSaved();
        assertTrue("the list's login asks for the password", QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != last
                && ShadowDialog.getLatestDialog().findViewById(R.id.editText_userpassword) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
    }

    /** The saved entry whose remembered password the device now refuses opens on the edit page; the new password there logs in. */
    @Test
    public void aRefusedListLoginOpensTheEntryOnTheEditPageWhereTheNewPasswordLogsIn() {
        addFoundDevice(true);

        device.getState().accounts.get("admin").password = "changed-123";   // changed since it was saved
        Login login = tapSaved();
        assertTrue("the edit page opens", QtsMainScreen.waitFor(() -> started(login, EditServer.class)));
        EditServer edit = Robolectric.buildActivity(EditServer.class, started).setup().get();
        assertTrue(QtsMainScreen.waitFor(() -> edit.findViewById(R.id.user_name_edit) != null));
        assertEquals("the tried entry fills the page", "127.0.0.1", ((EditText) edit.findViewById(R.id.server_host_edit)).getText().toString());
        assertEquals("admin", ((EditText) edit.findViewById(R.id.user_name_edit)).getText().toString());
        assertEquals(device.getState().hostName, ((EditText) edit.findViewById(R.id.server_name_edit)).getText().toString());
        ((EditText) edit.findViewById(R.id.user_password_edit)).setText("changed-123");
        shadowOf(edit).clickMenuItem(R.id.done);
        assertTrue("the new password opens the main screen", QtsMainScreen.waitFor(() -> startedMain(edit)));
        assertTrue(device.getState().sessions.containsValue("admin"));
        login.finish();
    }

    /** The saved admin entry edited to the two-step user (password remembered): a wrong code is refused, the right one logs in as her. */
    @Test
    public void afterTheAccountChangeTheCodeIsCheckedForTheNewAccount() {
        DeviceState.Account alice = device.getState().accounts.get(DeviceState.TWO_STEP_USER);
        alice.roles.add("SystemManager");   // the app lets a user that is not an administrator in with a delegated role
        FirstRun.login(device);
        Login list = Robolectric.buildActivity(Login.class).setup().get();
        ListView rows = list.findViewById(R.id.realServerListView);
        assertTrue(QtsMainScreen.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getAdapter().getView(0, null, rows), 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_item_long_press_edit).performClick();
        EditServer edit = Robolectric.buildActivity(EditServer.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(QtsMainScreen.waitFor(() -> edit.findViewById(R.id.user_name_edit) != null));
        ((EditText) edit.findViewById(R.id.user_name_edit)).setText(DeviceState.TWO_STEP_USER);
        ((EditText) edit.findViewById(R.id.user_password_edit)).setText(DeviceState.TWO_STEP_PASSWORD);
        ((SwitchCompat) edit.findViewById(R.id.remember_password_checkbox)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.done);
        assertTrue(QtsMainScreen.waitFor(edit::isFinishing));

        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();   // the list page is in front
        front.topActivity = new ComponentName(app, Login.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(front));
        Dialog last = ShadowDialog.getLatestDialog();
        Login login = tapSaved();
        for (String code : new String[] {"111111", DeviceState.TWO_STEP_CODE}) {
            Dialog before = last;
            assertTrue("the code is asked", QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before
                    && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            last = prompt;
            ((EditText) QtsMainScreen.all(prompt.getWindow().getDecorView()).stream().filter(v -> v instanceof EditText).findFirst().get()).setText(code);
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            if (code.equals("111111")) {
                assertTrue("the wrong code is checked for alice", QtsMainScreen.waitFor(() -> alice.emergencyTryCount == 1));
                assertFalse("the wrong code opens nothing", startedMain(login));
            }
        }
        assertTrue("the right code opens the main screen", QtsMainScreen.waitFor(() -> startedMain(login)));
        assertTrue(device.getState().sessions.containsValue(DeviceState.TWO_STEP_USER));
        login.finish();   // the list page is left: its login's late work (3 s on) ends with it
    }

    /** After an update: a device list saved by an old version, whose table had no time_used yet, comes over. */
    @Test
    public void anOldListWithoutTimeUsedComesOverOnTheFirstStart() {
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("qmanager_db"), null);
        old.execSQL("CREATE TABLE serverlist (_id INTEGER primary key autoincrement, name text not null, hostip text not null, "
                + "login_id text, login_password text, auto_login BOOLEAN not null, ssl_login BOOLEAN not null, port INTEGER not null)");
        old.execSQL("INSERT INTO serverlist (name, hostip, login_id, login_password, auto_login, ssl_login, port) "
                + "VALUES ('old NAS', '127.0.0.1', 'admin', '', 0, 0, " + device.getPort() + ")");
        old.setVersion(2);
        old.close();

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        QtsMainScreen.waitFor(splash::isFinishing);
        assertTrue("the old device is listed", new QBW_ServerController(app).getServerList().stream()
                .anyMatch(s -> "old NAS".equals(s.getName()) && String.valueOf(device.getPort()).equals(s.getPort())));
    }
}
