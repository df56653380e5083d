/*
 * Each test logs into a fresh StandInDevice with FirstRun.login and keeps the QCL_Server the login
 * put in the "server" extra. It then builds QneMainActivity, or a subclass of it, from an intent
 * carrying only that server. start waits for the device's host name to appear before returning,
 * because the system info loads on a worker thread. The tests cover the dashboard layout and slide
 * menu, the failed login of a second device, the QneAdraActivity menu, the firmware push entry,
 * and the firmware choice dialog.
 */
package com.zendavel.qmanagerhd.qne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qmanagerhd.login.FirstRun;
import com.zendavel.qmanagerhd.qne.adra.QneAdraActivity;
import com.zendavel.qmanagerhd.qne.dashboard.DashboardBaseFragment;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qne.systemservice.SystemServices;
import com.zendavel.qmanagerhd.qne.systemtools.SystemToolComponent;
import com.zendavel.qmanagerhd.qne.systemtools.SystemTools;
import com.zendavel.qmanagerhd.qne.systemtools.SystemUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice;

/** After a QNE login (host type 32) its main screen shows the device's system info and opens the function pages. */
@RunWith(RobolectricTestRunner.class)
public class QneMainActivityTest {
    private StandInDevice device;
    private QCL_Server server;
    private Intent main;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0, 0, "127.0.0.1");
        device.getState().hostType = 32L;
        main = FirstRun.login(device);   // added anew: only the login's reply tells it is a QNE device
        // The login put the saved server in its intent; every activity in these tests is started
        // from this object.
        server = main.getParcelableExtra("server");
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Generic so subclasses such as QneAdraActivity can be started; after up to 50 rounds of 100
     * ms it returns even if the host name never showed, and the caller's assertions decide.
     */
    private <T extends QneMainActivity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type, new Intent().putExtra("server", server)).setup().get();
        for (int i = 0; i < 50 && !texts(activity.getWindow().getDecorView()).contains(device.getState().hostName); i++) {
            ShadowLooper.idleMainLooper();   // the system info loads on a worker thread
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
        return activity;
    }

    /**
     * Unlike the visible-only walk used for the function pages, this one also collects hidden
     * views' texts.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void mainScreenShowsTheDevicesSystemInfoAndOpensItsPages() {
        // The login's intent already targets QneMainActivity, from the host type in its reply.
        assertEquals(QneMainActivity.class.getName(), main.getComponent().getClassName());
        QneMainActivity activity = start(QneMainActivity.class);
        assertTrue(activity.getVisibleFragmentFromMainContainer() instanceof DashboardBaseFragment);
        List<String> shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(device.getState().hostName));
        assertTrue(shown.toString(), shown.contains("QNE " + device.getState().qneVersion));
        // No AI chat on this screen: its button stays hidden. Each system-info value stands right of its label.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_ai_chat).getVisibility());
        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the window at 800 by 1600 px, so getTop and getLeft below hold
        // real positions.
        decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 800, 1600);
        ArrayList<View> found = new ArrayList<>();
        decor.findViewsWithText(found, device.getState().hostName, View.FIND_VIEWS_WITH_TEXT);
        // Only the value view with id tv_hardware_desc is kept; the host name may also appear in
        // other views.
        found.removeIf(v -> v.getId() != R.id.tv_hardware_desc);
        View value = found.get(0), label = ((View) value.getParent()).findViewById(R.id.tv_hardware_title);
        // Equal tops with the label further left mean the label and value sit side by side on one
        // line.
        assertTrue(label.getTop() == value.getTop() && label.getLeft() < value.getLeft());
        assertNotNull(activity.getSlideMenuItemFromId(QneMainActivity.QBU_SM_ITEM_APP_CENTER));
        activity.performSlideMenuItemClick(activity.getSlideMenuItemFromId(QneMainActivity.QBU_SM_ITEM_SYSTEM_SERVICES));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getVisibleFragmentFromMainContainer() instanceof SystemServices);
    }

    @Test
    public void anotherDevicesSessionIsNotUsedWhenTheSelectedOneFails() {
        start(QneMainActivity.class);   // this device's session is now the kept one
        // Copies the logged-in server, then changes its id and password, so only this second
        // device's login can fail.
        QCL_Server other = new QCL_Server(server);
        other.setUniqueID("another-device");
        other.setPassword("wrong");   // its login fails
        QneMainActivity activity = Robolectric.buildActivity(QneMainActivity.class, new Intent().putExtra("server", other)).setup().get();
        ShadowLooper.idleMainLooper();
        // No page is opened in the main container when the selected device fails, even though the
        // first device's session is kept.
        assertNull(activity.getVisibleFragmentFromMainContainer());
        assertEquals(activity.getString(R.string.str_connection_fail), Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void adraVariantHasNoAppCenter() {
        QneAdraActivity activity = start(QneAdraActivity.class);
        assertNotNull(activity.getSlideMenuItemFromId(QneMainActivity.QBU_SM_ITEM_RESOURCE_MONITOR));
        assertNull(activity.getSlideMenuItemFromId(QneMainActivity.QBU_SM_ITEM_APP_CENTER));
    }

    @Test
    public void firmwareNotificationChecksTheUpdateAndOffersTheRestart() {
        device.getState().appTopics.qneFirmwareState = "updated";   // the device has installed the new firmware
        // The push notification's action makes the activity open the system tools page and check
        // the update at once.
        QneMainActivity activity = Robolectric.buildActivity(QneMainActivity.class,
                new Intent("login_by_push_notification_fw_update").putExtra("server", server)).setup().get();
        assertTrue(activity.getVisibleFragmentFromMainContainer() instanceof SystemTools);
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            // getNextStartedActivity takes the recorded intent; the update screen is built from it
            // by hand below.
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
        assertEquals(SystemUpdateActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(SystemUpdateActivity.class, next).setup();
        AlertDialog restart = null;
        for (int i = 0; i < 50 && restart == null; i++) {
            ShadowLooper.idleMainLooper();
            // Keeps the first dialog found showing, so a dismissed dialog from earlier does not
            // count.
            if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) restart = ShadowAlertDialog.getLatestAlertDialog();
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
        assertEquals(activity.getString(R.string.update_finished), Shadows.shadowOf(restart).getMessage().toString());
    }

    @Test
    public void firmwareChoiceOpenedAgainKeepsTheOfficialVersionPicked() {
        QneMainActivity activity = start(QneMainActivity.class);
        RadioGroup choice = null;
        for (int i = 0; i < 2; i++) {   // opened a second time, the options get new view ids
            // After two openings, choice belongs to the second dialog, whose options got new view
            // ids.
            SystemToolComponent.showFirmwaresUpdateConfirmDialog(activity, "1", 0, 1, "5.2.0", "5.3.0", "beta", null);
            ShadowLooper.idleMainLooper();
            choice = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.radiogroup_firmware_version);
        }
        choice.getChildAt(0).performClick();   // the official version, not the beta
        // agreeBeta is a static field of SystemToolComponent, read here right after the click.
        assertEquals("0", SystemToolComponent.agreeBeta);
    }
}
