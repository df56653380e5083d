/*
 * Drives push handling end to end under Robolectric. setUp clears the session manager and saves
 * one server for a StandInDevice with pair id "7". push feeds a RemoteMessage straight into a new
 * MyFcmListenerService and returns every notification the shadow NotificationManager holds. tap
 * fires a notification's PendingIntent, checks that it starts Login, builds Login from that intent
 * and waits for Login to start Dashboard. The screen field keeps that Dashboard's controller so
 * tearDown can pause and stop it before the sessions are reset and the device is stopped.
 */
package com.zendavel.qmanager.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.startupwizard.QCL_NewPrivacyUtil;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * A push message handed to MyFcmListenerService, as the push service would, shows a notification for the
 * saved device with its pair id; tapping it opens Login, which logs in to that device and opens its main screen
 * on the system logs at the message's level, or on the system tools for a firmware-update message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobTest {
    private StandInDevice device;
    private Application app;
    /**
     * Set only by tap; it stays null in tests that never tap a notification.
     */
    private org.robolectric.android.controller.ActivityController<Dashboard> screen;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the device take any free port; setSystemPort below reads back the one it
        // got.
        device = StandInDevice.start(0);
        app = RuntimeEnvironment.getApplication();
        // These preference and privacy/region flags are written before any activity is built, so
        // the startup checks that read them already see them set.
        app.getSharedPreferences(SystemConfig.preferencesName, 0).edit().putInt("second_launch", 1).commit();
        QCL_NewPrivacyUtil.setUserAccept(app, true);
        com.lanmetro.common.library.startupwizard.QCL_RegionUtil.setAlreadyCheckRegion(app);
        // Granted so the service may post; push asserts only on what reached NotificationManager.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Sessions are cleared before init, so nothing from an earlier run is reused.
        QBW_SessionManager.getSingletonObject().removeAllSession();
        QBW_SessionManager.getSingletonObject().init(new QBW_SessionManagerConfiguration.Builder(app)
                .setAuthenticationAPI(new ManagerAPI(app)).seLoginStatusListener(null).setSupportRedirect(true).build());
        QCL_Server server = QtsMainScreen.server(device);
        server.setUniqueID("push-nas");
        server.setSystemPort(String.valueOf(device.getPort()));
        // Pair id "7" is what the tests push; "99" in the first test matches no saved server.
        server.setPairID("7");
        // Saved before any test pushes, so the service can find the device by pair id.
        new QBW_ServerController(app).newServer(server);
    }

    @After
    public void tearDown() {
        // A null check, because only tests that tap set screen.
        if (screen != null) screen.pause().stop();
        QBW_SessionManager.getSingletonObject().removeAllSession();
        // Passing null resets the session manager's configuration for the next test.
        QBW_SessionManager.getSingletonObject().init(null);
        device.stop();
    }

    private List<Notification> push(String pairId, String level, String message) {
        // A fresh service for each message, called directly as the push service would call it.
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("nas@push").addData("pair_id", pairId)
                .addData("event_level", level).addData("message", message).build());
        // Returns all notifications posted so far, not just this message's, so callers compare
        // counts across pushes.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The activity the system reports on top of the app's task. */
    private void top(Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only the component matters: ActivityManager then reports this activity as the top of the
        // app's task.
        task.topActivity = new ComponentName(app, activity);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /** Taps the notification and lets Login log in; returns the main screen it starts. */
    private Dashboard tap(Notification n) throws Exception {
        // Sending the PendingIntent records the started Login intent on the application shadow,
        // read on the next line.
        n.contentIntent.send();
        Intent toLogin = shadowOf(app).getNextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        // Login is reported on top before it is built, as it would be when the system starts it.
        top(Login.class);
        Login login = Robolectric.buildActivity(Login.class, toLogin).setup().get();

        // Login logs in off the main thread; peek leaves the started intent in place so the next
        // line can take it.
        assertTrue(QtsMainScreen.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), main.getComponent().getClassName());
        // The notification's action must reach Dashboard unchanged, since it decides which page
        // opens.
        assertEquals(toLogin.getAction(), main.getAction());
        // Kept in screen so tearDown can pause and stop this Dashboard.
        screen = Robolectric.buildActivity(Dashboard.class, main).setup();
        return screen.get();
    }

    @Test
    public void aMessageForTheSavedDevice_tappedLogsInAndShowsItsLogsAtItsLevel() throws Exception {
        assertTrue(push("99", "error", "Disk 2 failed").isEmpty());   // no saved device has that pair id
        // Because the "99" push returned an empty list, a count of 1 here proves the matching pair
        // id posted exactly one notification.
        List<Notification> shown = push("7", "error", "Disk 2 failed");
        assertEquals(1, shown.size());
        // The notification's text is the message field of the push data.
        assertEquals("Disk 2 failed", shown.get(0).extras.getString(Notification.EXTRA_TEXT));

        Dashboard d = tap(shown.get(0));
        assertTrue(QtsMainScreen.waitFor(() -> d.getVisibleFragmentFromMainContainer() instanceof SystemMessage));
        // The pushed level "error" must arrive as the checked error filter on the logs page.
        assertTrue(((CheckedTextView) d.findViewById(R.id.filter_error)).isChecked());
    }

    @Test
    public void aFirmwareUpdateMessage_tappedOpensTheSystemTools() throws Exception {
        // Same device as the first test, but the message announces new firmware; the tap must land
        // on SystemTools, not the logs.
        List<Notification> shown = push("7", "info", "The latest firmware version 5.2.1 is available");
        Dashboard d = tap(shown.get(0));
        assertTrue(QtsMainScreen.waitFor(() -> d.getVisibleFragmentFromMainContainer() instanceof SystemTools));
    }

    @Test
    public void whileTheAppIsInFront_theMessageAlsoShowsInIt() {
        // With Login on top and built, the app counts as in front when the message arrives.
        top(Login.class);
        Robolectric.buildActivity(Login.class).setup();
        push("7", "warn", "Fan 1 stopped");
        // Idling runs the toast the service posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fan 1 stopped", ShadowToast.getTextOfLatestToast());
    }
}
