package com.zendavel.qmanagerhd.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.databinding.LayoutLoginChangePasswordBinding;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Login result 71 (password must be changed): the new password is set on the NAS and saved. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void expiredPasswordIsChangedOnTheNasAndSaved() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeviceState.Account admin = device.getState().accounts.get("admin");
        // The account object is the device's own state, so later reads of admin.password see what
        // the device changed.
        admin.passwordExpired = true;
        QCL_Server server = new QCL_Server();
        server.setName("Office NAS");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(device.getPort()));
        server.setUsername("admin");
        server.setPassword(DeviceState.ADMIN_PASSWORD);
        server.setRememberPassword(true);   // kept with the server, as the add page saves it by default
        QBW_ServerController servers = new QBW_ServerController(app);
        servers.newServer(server);
        // The entry is reread from the list so that it carries the unique ID the controller
        // assigned; the final ID checks compare against it.
        server = servers.getServerList().get(0);
        QCL_Session session = new QCL_Session();
        session.setServerHost("127.0.0.1");
        session.setPortInt(device.getPort());

        Intent intent = new Intent(app, ChangePasswordActivity.class)
                .putExtra("selected_server", server).putExtra("current_session", session);
        // setup() runs create, start and resume, so the layout exists before it is bound.
        Activity activity = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        LayoutLoginChangePasswordBinding view = LayoutLoginChangePasswordBinding.bind(
                activity.findViewById(R.id.scrollView1));

        // the two new passwords differ: nothing is sent
        view.etCpPassword.setText("fresh-pass-1");
        view.etCpVerifyPassword.setText("fresh-pass-2");
        view.llCpEdit.performClick();
        assertEquals(activity.getString(R.string.nas_init_confirm_password_error), view.textViewNotes.getText().toString());
        // The device still holds the old password, so the mismatch was caught before any request
        // was sent.
        assertEquals(DeviceState.ADMIN_PASSWORD, admin.password);

        view.etCpVerifyPassword.setText("fresh-pass-1");
        view.llCpEdit.performClick();
        // The change completes off the test thread: the loop idles the main looper every 20 ms,
        // for at most 10000 ms, until the activity finishes, so a hang fails the assertion below
        // instead of blocking the run.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.isFinishing());
        assertEquals("fresh-pass-1", admin.password);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        QCL_Server returned = shadowOf(activity).getResultIntent().getParcelableExtra("Result_data_match_server");
        assertEquals(server.getUniqueID(), returned.getUniqueID());
        // A fresh read from the controller shows that the stored entry now holds the new password,
        // because remember-password was set on it.
        assertEquals("fresh-pass-1", servers.getServer(server.getUniqueID()).getPassword());
    }
}
