/*
 * Exercises PowerScheduleActivity as opened from system tools. The intent the tools screen starts
 * is read from the Robolectric shadow, and the activity is built from it by hand. Its toolbar
 * confirm is then tapped and the AlertDialog it raises is answered. tapConfirm, confirm and answer
 * layer these steps, and the tests then check StandInDevice's state (power, haRebooting,
 * haShuttingDown, the schedule) rather than only the screen. Every built controller goes into
 * opened so tearDown can destroy it, and the process-wide session manager and HaStatusManager are
 * reset after each test.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.login.FirstRun;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;
import com.zendavel.qmanagerhd.qts.ha.HaStatusManager;
import com.lanmetro.common.library.definevalue.QCL_HA_Status;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Against the stand-in: system tools' restart, shutdown and sleep open the power page (the
 * "now" choice preset), its confirm asks first, and yes leaves the device restarting, off or asleep.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemToolsPowerTest {
    private StandInDevice device;
    private QBW_SessionManagerConfiguration previous;
    /**
     * Main screen and power page controllers, in the order they were built; tearDown destroys them
     * all, and the HA test pops the last one early.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /** tapConfirm takes the main screen from a first run from the launcher, not QtsMainScreen.start. */
    private boolean firstRun;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0, 0, "127.0.0.1");
        // as LoginFragment sets it up: sleep asks the session manager to verify the session first
        previous = QBW_SessionManager.getSingletonObject().getConfiguration();
        QBW_SessionManager.getSingletonObject().init(new QBW_SessionManagerConfiguration.Builder(RuntimeEnvironment.getApplication())
                .setAuthenticationAPI(new ManagerAPI(RuntimeEnvironment.getApplication(), null)).setSupportRedirect(true).build());
    }

    @After
    public void tearDown() {
        // a power page left alive would still answer the shared view-model callbacks of the next test
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        // Clears the HA role held for "nas-1", the unique ID QtsMainScreen.server gives, because
        // HaStatusManager is one instance for the process and the HA tests turn HA on.
        HaStatusManager.getInstance().setHaAsRole("nas-1", "");
        QBW_SessionManager.getSingletonObject().removeAllSession();
        QBW_SessionManager.getSingletonObject().init(previous);
        device.stop();
    }

    /** Taps the system tools button and the confirm of the power page it opens ("now" preset). */
    private PowerScheduleActivity tapConfirm(Function<SystemTools, View> button, Class<?> page) {
        // With firstRun set, the main screen comes from the intent FirstRun.login produces rather
        // than from the login QtsMainScreen.start runs itself.
        Dashboard dashboard = firstRun ? QtsMainScreen.show(FirstRun.login(device)) : QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.waitFor(() -> button.apply(tools) != null && button.apply(tools).getVisibility() == View.VISIBLE);
        button.apply(tools).performClick();
        // Robolectric only records the started intent, so the page is built from it below; the
        // "fragment" extra names the power fragment to show.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PowerScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(page, next.getSerializableExtra("fragment"));

        ActivityController<PowerScheduleActivity> controller = Robolectric.buildActivity(PowerScheduleActivity.class, next).setup();
        // The main screen is added too, so tearDown destroys it along with the page.
        opened.add(QtsMainScreen.controller);
        opened.add(controller);
        PowerScheduleActivity power = controller.get();
        Toolbar bar = power.findViewById(com.lanmetro.base.uiv2.R.id.qbu_ui_toolbar);
        // The confirm item may only appear after setup, so the menu is polled before it is
        // triggered as a tap would.
        QtsMainScreen.waitFor(() -> bar.getMenu().findItem(R.id.confirm) != null);
        bar.getMenu().performIdentifierAction(R.id.confirm, 0);
        return power;
    }

    /** As tapConfirm, then answers the confirm dialog. */
    private PowerScheduleActivity confirm(Function<SystemTools, View> button, Class<?> page, int answer) {
        // Kept so the wait below needs a new dialog; in the sleep test confirm runs twice and the
        // first dialog must not count.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        PowerScheduleActivity power = tapConfirm(button, page);
        assertTrue("confirm asked", QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        // Nothing has been sent before the answer, so the device still reports "on".
        assertEquals("on", device.getState().system.power);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();

        // Only a yes waits, until the power leaves "on" or an HA flag is set; after a no the
        // caller checks that the device is still "on".
        if (answer == DialogInterface.BUTTON_POSITIVE) QtsMainScreen.waitFor(() -> !"on".equals(device.getState().system.power)
                || device.getState().haRebooting || device.getState().haShuttingDown);
        return power;
    }

    /** Taps the latest dialog's button once the dialog shows. */
    private static void answer(int button) {
        // Waits for a showing dialog, taps the button, then waits for it to close so the next call
        // cannot match this one.
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(button).performClick();
        QtsMainScreen.waitFor(() -> !d.isShowing());
    }

    /** A delay set, then the delay picker opened again and cancelled: the shutdown is scheduled after the delay that was set. */
    @Test
    public void shutdownLaterKeepsTheSetDelayWhenThePickerIsCancelled() throws Exception {
        Dashboard dashboard = QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.waitFor(() -> tools.btn_system_shutdown != null && tools.btn_system_shutdown.getVisibility() == View.VISIBLE);
        tools.btn_system_shutdown.performClick();
        ActivityController<PowerScheduleActivity> controller = Robolectric.buildActivity(PowerScheduleActivity.class, shadowOf(dashboard).getNextStartedActivity()).setup();
        opened.add(QtsMainScreen.controller);
        opened.add(controller);
        PowerScheduleActivity power = controller.get();
        QtsMainScreen.waitFor(() -> power.findViewById(R.id.radio_button_later) != null);
        // Choosing "later" raises a dialog first; it is answered below before the delay picker
        // shows.
        power.findViewById(R.id.radio_button_later).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);                 // turn the power schedule on
        View group = power.findViewById(R.id.number_picker_group);
        assertTrue(QtsMainScreen.waitFor(() -> group.isShown()));

        group.performClick();
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.picker_hour)).setValue(2);
        answer(DialogInterface.BUTTON_POSITIVE);                 // 2 h 30 min
        group.performClick();
        // Reopening the picker and cancelling must leave the 2 h 30 min set before untouched.
        answer(DialogInterface.BUTTON_NEGATIVE);

        Toolbar bar = power.findViewById(com.lanmetro.base.uiv2.R.id.qbu_ui_toolbar);
        QtsMainScreen.waitFor(() -> bar.getMenu().findItem(R.id.confirm) != null);
        // Taken just before the confirm so the scheduled time can be measured from it.
        long asked = System.currentTimeMillis();
        bar.getMenu().performIdentifierAction(R.id.confirm, 0);
        List<PowerScheduleConfig.Entry> entries = new ArrayList<>();
        assertTrue(QtsMainScreen.waitFor(() -> {
            try {
                // Reads the device's schedule through the page's own ManagerAPI; failures are
                // swallowed so polling continues until an entry exists.
                List<PowerScheduleConfig.Entry> e = power.getManagerAPI().getHttpSystem()
                        .getPowerScheduleConfig(new QtsHttpCancelController()).func.ownContent.getScheduleboot.Entry;
                if (e != null) entries.addAll(e);
            } catch (Exception ignored) {
            }
            return !entries.isEmpty();
        }));
        PowerScheduleConfig.Entry e = entries.get(0);
        Calendar at = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, which the entry does not carry.
        at.clear();
        // Calendar months count from 0, hence Month minus 1.
        at.set(Integer.parseInt(e.Year), Integer.parseInt(e.Month) - 1, Integer.parseInt(e.Day), Integer.parseInt(e.Hour), Integer.parseInt(e.Min));
        long minutes = (at.getTimeInMillis() - asked) / 60_000L;
        // 2 h 30 min is 150 minutes. The range allows for the seconds the entry drops and the time
        // the request took, so 149 also passes.
        assertTrue("scheduled " + minutes + " min ahead", minutes >= 148 && minutes <= 151);
    }

    @Test
    public void restartAsksToConfirmThenTheDeviceRestarts() {
        PowerScheduleActivity power = confirm(t -> t.btn_system_restart, SystemToolPowerRestartFragment.class, DialogInterface.BUTTON_POSITIVE);
        assertEquals("restarting", device.getState().system.power);
        // the page closes 3 s (looper time) after the device answers
        assertTrue(QtsMainScreen.waitFor(() -> {
            // Each poll advances looper time by 200 ms beyond waitFor's own 20 ms, so the 3 s
            // close delay is reached within the wait.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return power.isFinishing();
        }));
    }

    @Test
    public void shutdownConfirmed() {
        confirm(t -> t.btn_system_shutdown, SystemToolPowerShutdownFragment.class, DialogInterface.BUTTON_POSITIVE);
        assertEquals("off", device.getState().system.power);
    }

    @Test
    public void sleepAnsweredNoLeavesTheDeviceOn_yesPutsItToSleep() {
        confirm(t -> t.mButtonSleep, SystemToolPowerSleepFragment.class, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("on", device.getState().system.power);
        confirm(t -> t.mButtonSleep, SystemToolPowerSleepFragment.class, DialogInterface.BUTTON_POSITIVE);
        assertEquals("sleeping", device.getState().system.power);
    }

    /** On a first run nothing but the login has set the session manager up: sleep still reaches the device. */
    @Test
    public void sleepOnAFirstRun() {
        // Makes tapConfirm take the main screen through FirstRun.login.
        firstRun = true;
        confirm(t -> t.mButtonSleep, SystemToolPowerSleepFragment.class, DialogInterface.BUTTON_POSITIVE);
        assertEquals("sleeping", device.getState().system.power);
    }

    @Test
    public void onAnHaClusterRestartAndShutdownGoToTheWholeCluster() {
        device.getState().enableHa();
        PowerScheduleActivity power = confirm(t -> t.btn_system_restart, SystemToolPowerRestartFragment.class, DialogInterface.BUTTON_POSITIVE);
        // On a cluster the restart goes to the whole cluster, so the node's own power stays "on".
        assertTrue(device.getState().haRebooting);
        assertEquals("on", device.getState().system.power);
        // the cluster restart leaves its page open
        for (int i = 0; i < 25; i++) shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertFalse(power.isFinishing());

        // Reset so confirm's wait for the shutdown does not end at once on the flag left by the
        // restart.
        device.getState().haRebooting = false;
        opened.remove(opened.size() - 1).pause().stop().destroy();   // the restart page would answer the shared callbacks too
        confirm(t -> t.btn_system_shutdown, SystemToolPowerShutdownFragment.class, DialogInterface.BUTTON_POSITIVE);
        assertTrue(device.getState().haShuttingDown);
        assertEquals("on", device.getState().system.power);
    }

    @Test
    public void clusterPowerRestrictedWhileANodeRestarts_noConfirmAndNothingSent() {
        device.getState().enableHa();
        // With cluster power restricted and a node restarting, the confirm below must stop before
        // any dialog opens.
        device.getState().haRestrictedActions.add(QCL_HA_Status.RestrictedActions.MANAGE_CLUSTER_POWER);
        device.getState().haRebooting = true;
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tapConfirm(t -> t.btn_system_shutdown, SystemToolPowerShutdownFragment.class);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().contains("Alpha")));
        // Passes if no new dialog appeared, or if the latest one is not a showing AlertDialog.
        assertTrue(ShadowDialog.getLatestDialog() == before || !(ShadowDialog.getLatestDialog() instanceof AlertDialog)
                || !ShadowDialog.getLatestDialog().isShowing());
        // No shutdown reached the device: neither the cluster flag nor the node's power changed.
        assertFalse(device.getState().haShuttingDown);
        assertEquals("on", device.getState().system.power);
    }
    /**
     * Before firmware 5.0.1 sleep is asked on the page itself. A sleep the device took no sign-in
     * for shows the connection failure; OK, once the device takes the sign-in again, sends the
     * sleep again.
     */
    @Test
    public void okOnAFailedSleepSendsTheSleepAgain() {
        // A firmware older than 5.0.1 makes sleep ask on the system tools screen, without the
        // power page.
        device.getState().firmwareVersion = "4.5.0";
        Dashboard dashboard = QtsMainScreen.start(device);
        // Added by hand because tapConfirm, which adds it in the other tests, is not used here.
        opened.add(QtsMainScreen.controller);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.waitFor(() -> tools.mButtonSleep != null && tools.mButtonSleep.getVisibility() == View.VISIBLE);
        // A copy of the device's sessions, put back once the failure has shown.
        Map<String, String> sessions = new LinkedHashMap<>(device.getState().sessions);
        // With no sessions and a changed password, the device refuses both the app's session and a
        // new sign-in.
        device.getState().sessions.clear();
        device.getState().accounts.get("admin").password = "changed";
        tools.mButtonSleep.performClick();
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The connection failure shows as a new dialog after the ask dialog, and the device stays
        // on.
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("on", device.getState().system.power);

        // the device takes the app's sign-in again; the address the failed sign-in tried is let go,
        // as a login from the NAS list does
        device.getState().sessions.putAll(sessions);
        device.getState().accounts.get("admin").password = DeviceState.ADMIN_PASSWORD;
        Dashboard.mSession.getServer().cleanAlreadyConnectList();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK on the failure dialog sends the sleep again, which succeeds now that sessions and
        // password are restored.
        assertTrue(QtsMainScreen.waitFor(() -> "sleeping".equals(device.getState().system.power)));
    }
}
