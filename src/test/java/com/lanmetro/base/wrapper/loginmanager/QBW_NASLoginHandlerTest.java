/*
 * Logs in through QBW_NASLoginHandler against a StandInDevice and waits for the status listener to
 * report an event. Each login builds a fresh handler with ManagerAPI, a launch behavior and
 * redirect support, then polls while idling the main looper, because the result and any dialogs
 * arrive asynchronously. The outcomes covered are success with a stored session, a wrong password,
 * an unreachable port, an admin reset, a save-anyway dialog and two-step verification through code
 * dialogs. The session manager singleton is emptied before and after each test.
 */
package com.lanmetro.base.wrapper.loginmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;

import com.zendavel.qmanagerhd.common.ManagerAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The login handler's events for each outcome the callers branch on, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class QBW_NASLoginHandlerTest {

    /**
     * A fresh device per test, stopped in tearDown; its port is read with getPort.
     */
    private StandInDevice device;

    /** What the listener heard: the event, the session and the controller of loginFinished. */
    private static class Outcome implements QBW_LoginStatusListener {
        /**
         * Written by the handler's callback and polled by the test thread, hence the atomic and
         * volatile fields; event is set last, so a non-null event means session and result are
         * already stored.
         */
        final AtomicReference<Integer> event = new AtomicReference<>();
        volatile QCL_Session session;
        volatile QBW_CommandResultController result;
        volatile boolean twoStepAsked = false;

        /**
         * Only a true notification is recorded, so a later false does not clear it.
         */
        @Override public void notifyTwoStepVerification(boolean need) { if (need) twoStepAsked = true; }
        @Override public void loginFinished(int e, QCL_Session s, QBW_CommandResultController r) {
            session = s;
            result = r;
            event.set(e);
        }
        @Override public void updateServerAsForceSSL(QCL_Server server) { }
        @Override public void notifyBatteryInfo(String a, String b) { }
        @Override public void sendInformation(String info) { }
        @Override public void notifyOnNasLoginStart(QCL_Server server, QCL_IPInfoItem item) { }
        @Override public void notifyOnNasLoginEnd(QCL_Server server, QCL_IPInfoItem item) { }
        @Override public void notifyConnectionTypeChange(String type) { }
    }

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        // Clears sessions that an earlier test may have left in the singleton.
        QBW_SessionManager.getSingletonObject().removeAllSession();
    }

    @After
    public void tearDown() {
        QBW_SessionManager.getSingletonObject().removeAllSession();
        // The singleton outlives each test, so both its sessions and its configuration are reset
        // here.
        QBW_SessionManager.getSingletonObject().init(null);
        device.stop();
    }

    private QCL_Server server(String user, String password, int port) {
        QCL_Server server = new QCL_Server();
        // The unique ID is built from the user name, so each account in these tests gets its own
        // ID.
        server.setUniqueID("nas-" + user);
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(port));
        server.setUsername(user);
        server.setPassword(password);
        return server;
    }

    /**
     * Tests pass the application context when only the event is checked, and an Activity when a
     * dialog must be clicked.
     */
    private Outcome login(Context context, QCL_Server server, int launchBehavior) {
        Outcome outcome = new Outcome();
        new QBW_NASLoginHandler.Builder(context)
                .setQBW_AuthenticationAPI(new ManagerAPI(RuntimeEnvironment.getApplication()))
                .setLaunchBehavior(launchBehavior)
                .setSupportRedirect(true)
                .create()
                .NASLoginWithUDP(outcome, server, new QCL_IPInfoItem());
        return outcome;
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits at most 15 seconds, idling the looper every 20 ms so main-thread callbacks and
        // dialogs run; the last idle and check fail with "timed out" if the condition never holds.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void eachOutcomeGivesItsEvent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();

        Outcome ok = login(app, server("admin", DeviceState.ADMIN_PASSWORD, device.getPort()), 1);
        await(() -> ok.event.get() != null);
        assertEquals(QBW_NASLoginHandler.LOGIN_SUCCESS, (int) ok.event.get());
        assertFalse(ok.session.getSid().isEmpty());
        // the session is kept for the screens that follow
        assertSame(ok.session, QBW_SessionManager.getSingletonObject()
                .acquireSession(ok.session.getServer(), new QBW_CommandResultController()));

        Outcome wrong = login(app, server("admin", "wrong", device.getPort()), 1);
        await(() -> wrong.event.get() != null);
        assertEquals(QBW_NASLoginHandler.LOGIN_FAIL_ACCOUNT, (int) wrong.event.get());

        // Port 1 is not the device's port, so a connection failure is expected.
        Outcome unreachable = login(app, server("admin", DeviceState.ADMIN_PASSWORD, 1), 1);
        await(() -> unreachable.event.get() != null);
        assertEquals(QBW_NASLoginHandler.LOGIN_FAIL_CONNECTION, (int) unreachable.event.get());

        // The device state is changed before this login; the expected result is LOGIN_RESET_ADMIN
        // with error code 75 on the controller.
        device.getState().resetAdmin = 2;
        Outcome reset = login(app, server("admin", DeviceState.ADMIN_PASSWORD, device.getPort()), 1);
        await(() -> reset.event.get() != null);
        assertEquals(QBW_NASLoginHandler.LOGIN_RESET_ADMIN, (int) reset.event.get());
        assertEquals(75, reset.result.getErrorCode());
    }

    @Test
    public void unreachableFromTheEditScreenOffersToSaveAnyway() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With launch behavior 2 and an unreachable port, an AlertDialog is expected; its positive
        // button leads to LOGIN_SAVE_ANYWAY.
        Outcome outcome = login(activity, server("admin", DeviceState.ADMIN_PASSWORD, 1), 2);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> outcome.event.get() != null);
        assertEquals(QBW_NASLoginHandler.LOGIN_SAVE_ANYWAY, (int) outcome.event.get());
    }

    @Test
    public void twoStepAsksForTheCode_wrongCodeAsksAgain_rightCodeLogsIn() throws Exception {
        // the app lets an account that is not an administrator in only with a delegated role
        device.getState().accounts.get(DeviceState.TWO_STEP_USER).roles.add("SystemManager");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Outcome outcome = login(activity, server(DeviceState.TWO_STEP_USER, DeviceState.TWO_STEP_PASSWORD, device.getPort()), 1);

        // The first code is wrong and must bring up a new dialog; the second is
        // DeviceState.TWO_STEP_CODE and should finish the login.
        for (String code : new String[]{"000000", DeviceState.TWO_STEP_CODE}) {
            // The dialog from the previous round is kept so the wait accepts only a newly shown
            // one.
            AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
            await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText input = findEditText(dialog);
            assertNotNull(input);
            input.setText(code);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        await(() -> outcome.event.get() != null);
        assertTrue(outcome.twoStepAsked);
        assertEquals(QBW_NASLoginHandler.LOGIN_SUCCESS, (int) outcome.event.get());
        assertFalse(outcome.session.getSid().isEmpty());
    }

    /**
     * Breadth-first search of the dialog's view tree that returns the first EditText, or null if
     * there is none.
     */
    private static EditText findEditText(AlertDialog dialog) {
        android.view.View root = dialog.getWindow().getDecorView();
        java.util.ArrayDeque<android.view.View> queue = new java.util.ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            android.view.View v = queue.poll();
            if (v instanceof EditText) {
                return (EditText) v;
            }
            if (v instanceof android.view.ViewGroup) {
                android.view.ViewGroup g = (android.view.ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    queue.add(g.getChildAt(i));
                }
            }
        }
        return null;
    }
}
