package com.zendavel.qmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.zendavel.qmanager.activity.DownloadStation.DownloadStationV30;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.Welcome.Welcome;
import com.zendavel.qmanagerhd.activity.ServerSetting.SQLite_ServerList;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.zendavel.qmanagerhd.model.NASSettingForm;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The old phone Splash: no saved NAS opens Welcome; once a NAS is saved with auto-login, ServerLogin signs in to it. */
@RunWith(RobolectricTestRunner.class)
public class OldSplashLoginTest {
    private StandInDevice device;
    private Context app;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private Intent splashNext() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Saves the stand-in device with auto login, starts again and returns what the old login screen opens. */
    private Intent savedServerSignsIn() throws Exception {
        ContentValues row = new ContentValues();
        row.put("name", "Office NAS");
        row.put("hostip", "127.0.0.1");
        row.put("port", device.getPort());
        row.put("login_id", "admin");
        row.put("login_password", DeviceState.ADMIN_PASSWORD);
        row.put("auto_login", true);
        row.put("ssl_login", false);
        row.put("system_port", device.getPort());
        row.put("system_ssl_port", 443);
        row.put("use_auto_port", false);
        row.put("user_input_port_mode", 0);
        SQLite_ServerList servers = new SQLite_ServerList(app);
        servers.insert(row);
        servers.close();
        NASSettingForm.writeAutoLoginInfo(app, true);

        Intent next = splashNext();
        assertEquals(ServerLogin.class.getName(), next.getComponent().getClassName());
        assertEquals(ServerLogin.ACTION_NAVIGATELOGIN, next.getAction());

        // created and resumed, not laid out: the shared widget_server_item layout declares the newer
        // generation's list row, which the old list adapter cannot cast (a resources question)
        Activity login = Robolectric.buildActivity(ServerLogin.class, next).create().start().resume().get();
        Intent started = nextStartedActivity(login);
        assertEquals(MainMenu.class.getName(), started.getComponent().getClassName());
        assertTrue(login.isFinishing());
        return started;
    }

    /** Waits up to 10 s, running the main looper, for the activity that from starts next. */
    private static Intent nextStartedActivity(Activity from) throws InterruptedException {
        Intent started = null;
        long end = System.currentTimeMillis() + 10000;
        while (started == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(from).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull(started);
        return started;
    }

    @Test
    public void firstStartOpensWelcomeThenSavedServerSignsInAndOpensMainMenu() throws Exception {
        // first start: the database is set up and, with no saved NAS, Welcome opens
        assertEquals(Welcome.class.getName(), splashNext().getComponent().getClassName());
        assertEquals(device.getState().firmwareVersion, savedServerSignsIn().getStringExtra("version"));
    }

    @Test
    public void savedServerWithTwoDigitFirmwarePartSignsInAndOpensMainMenu() throws Exception {
        // a newer firmware whose major version has two digits is above the 3.6.1 minimum
        device.getState().firmwareVersion = "10.0.0";
        assertEquals(Welcome.class.getName(), splashNext().getComponent().getClassName());
        assertEquals("10.0.0", savedServerSignsIn().getStringExtra("version"));
    }

    @Test
    public void theSignedInServersPasswordIsNotKeptInPlainText() throws Exception {
        assertEquals(Welcome.class.getName(), splashNext().getComponent().getClassName());
        savedServerSignsIn();
        String stored = app.getSharedPreferences("loginserver_info", Context.MODE_PRIVATE).getString(LoginServer.KEY_LOGINPASSWORD, "");
        assertFalse(stored.isEmpty() || stored.contains(DeviceState.ADMIN_PASSWORD));
        assertEquals(DeviceState.ADMIN_PASSWORD, LoginServer.readLoginServerInfo(app).get(LoginServer.KEY_LOGINPASSWORD));
        // one stored as plain text before still reads as it is
        app.getSharedPreferences("loginserver_info", Context.MODE_PRIVATE).edit().remove(LoginServer.KEY_ENCODE).putString(LoginServer.KEY_LOGINPASSWORD, "admin123").commit();
        assertEquals("admin123", LoginServer.readLoginServerInfo(app).get(LoginServer.KEY_LOGINPASSWORD));
    }

    @Test
    public void theMainMenuOpensAndDownloadStationTappedBeforeItsVersionIsKnownOpensTheDevicesOne() throws Exception {
        assertEquals(Welcome.class.getName(), splashNext().getComponent().getClassName());
        Activity menu = Robolectric.buildActivity(MainMenu.class, savedServerSignsIn()).setup().get();
        MainMenu.mDownloadStationVersion = "";   // the version check has not answered yet
        menu.findViewById(R.id.include_download_station).findViewById(R.id.imagebtn_mainmenu_button).performClick();
        Intent started = nextStartedActivity(menu);
        // the stand-in runs Download Station 3.0 or later
        assertEquals(DownloadStationV30.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aServerListHeldOpenStaysReadableWhenAnotherServerIsSaved() {
        SQLite_ServerList servers = new SQLite_ServerList(app);
        Cursor list = servers.query();   // a list screen holds its cursor while another part saves a NAS
        ContentValues row = new ContentValues();
        row.put("name", "Office NAS");
        row.put("hostip", "127.0.0.1");
        row.put("port", 8080);
        row.put("auto_login", false);
        row.put("ssl_login", false);
        row.put("system_port", 8080);
        row.put("system_ssl_port", 443);
        row.put("use_auto_port", false);
        row.put("user_input_port_mode", 0);
        servers.insert(row);
        assertEquals(1, list.getCount());
        list.close();
        servers.close();
    }
}
