/*
 * Drives QRCodeLoginActivity under Robolectric against a StandInDevice listening on a local port,
 * along two paths: approving a scanned desk session, and signing the app in with a code the device
 * mails. setUp empties the QBW_SessionManager singleton and initialises it with a
 * ManagerAPI-backed configuration. tearDown empties it again, so no session from one test is there
 * when the next one starts. Each test opens the activity with a record built by server() and
 * triggers one step. It then joins the worker thread the activity exposes for that step, or polls
 * with await(), and checks the device's state.
 */
package com.lanmetro.base.wrapper.qrcodelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.lanmetro.base.uiv2.R;

import com.lanmetro.base.ui.widget.qrcodescanner.QBU_QRCodeResultFrag;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qmanagerhd.QRCodeLoginActivity;
import com.zendavel.qmanagerhd.common.ManagerAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** QR-code sign-in against the stand-in device: approving a scanned sign-in, and the app's own sign-in by mailed code. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeLoginTest {

    private StandInDevice device;
    private QBW_SessionManager manager;

    @Before
    public void setUp() throws Exception {
        // Every record built below reads device.getPort(), so the port actually in use always
        // comes from the device, whatever is passed here.
        device = StandInDevice.start(0);
        manager = QBW_SessionManager.getSingletonObject();
        // The singleton lives on between tests in the same process, so its sessions are removed
        // before init as well as in tearDown.
        manager.removeAllSession();
        manager.init(new QBW_SessionManagerConfiguration.Builder(RuntimeEnvironment.getApplication())
                .setAuthenticationAPI(new ManagerAPI(RuntimeEnvironment.getApplication())).seLoginStatusListener(null)
                .setSupportRedirect(true).build());
    }

    @After
    public void tearDown() {
        manager.removeAllSession();
        manager.init(null);
        device.stop();
    }

    /**
     * Builds a plain-HTTP record (SSL "0") aimed at the device on loopback, with the device port
     * in both port fields. The id decides which saved record getServer finds later, as the last
     * test does with "qr-nas-3".
     */
    private QCL_Server server(String id, String user, String password) {
        QCL_Server server = new QCL_Server();
        server.setUniqueID(id);
        server.setName("Stand-in");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(device.getPort()));
        server.setSystemPort(String.valueOf(device.getPort()));
        server.setSSL("0");
        server.setUsername(user);
        server.setPassword(password);
        return server;
    }

    /**
     * Polls at most 500 times, 10 ms apart, which is about 5 s in all. Each round idles the main
     * looper so that work posted to the UI thread runs. The last assertTrue fails the test if the
     * condition never became true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * setClass sets the target component on the given intent, so callers pass only extras. setup()
     * takes the activity through its creation lifecycle before it is returned.
     */
    private static QRCodeLoginActivity open(Intent intent) {
        return Robolectric.buildActivity(QRCodeLoginActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), QRCodeLoginActivity.class)).setup().get();
    }

    @Test
    public void approvedCodeLogsTheScannedSessionIn_nonAdminRefused() throws Exception {
        QRCodeLoginActivity screen = open(new Intent().putExtra("server", server("qr-nas-1", "admin", DeviceState.ADMIN_PASSWORD)));
        // Passes the decoder the JSON a scanned code would carry: a MAC and the session id that
        // the device later binds to the approving account.
        screen.getQRCodeCallback().decode("{\"MAC\":\"24:5E:BE:00:00:01\",\"SESSION\":\"desk-session-1\"}");
        // Idling lets the confirmation dialog posted by decode appear, so that the next line finds
        // it as the latest dialog and clicks its positive button.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result fragment showing is the sign of success. After that, the device must list
        // admin as the account for that session.
        await(() -> screen.getVisibleFragmentFromMainContainer() instanceof QBU_QRCodeResultFrag);
        assertEquals("admin", device.getState().sessionAccount("desk-session-1").name);

        // A user without the right to approve gets the refusal, and the waiting session stays out.
        device.getState().addAccount("guest", "guest123", false);
        // A second screen for the guest account added just above, which was created with false as
        // its last argument.
        QRCodeLoginActivity other = open(new Intent().putExtra("server", server("qr-nas-2", "guest", "guest123")));
        // Calls the verification directly with a result that holds only a session id, so the scan
        // and the dialog are skipped.
        other.verifyLoginUserFromApp(server("qr-nas-2", "guest", "guest123"), 
                QBW_QRCodeLoginHelper.getJsonObjectMapper().readValue("{\"SESSION\":\"desk-session-2\"}",
                QBW_QRCodeLoginHelper.QRCodeScannerResult.class));
        // The verification runs on verifyLoginUserThread. Joining it (for up to 10 s) and then
        // idling the looper makes sure its outcome has reached the UI before the checks run.
        other.verifyLoginUserThread.join(10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(device.getState().sessionAccount("desk-session-2"));
        assertFalse(other.getVisibleFragmentFromMainContainer() instanceof QBU_QRCodeResultFrag);
    }

    @Test
    public void appSignsInWithTheMailedCode_serverSavedWithItsToken() throws Exception {
        // Giving admin an email address is what lets a code be mailed, and the outbox is keyed by
        // that address.
        device.getState().accounts.get("admin").email = "admin@example.com";
        QRCodeLoginActivity screen = open(new Intent().putExtra("need_login_app", true)
                .putExtra("server", server("qr-nas-3", "admin", DeviceState.ADMIN_PASSWORD)));
        // The verification page asks the device to mail a code as it opens; a resend tap meanwhile is ignored.
        screen.findViewById(R.id.qbu_qrcode_resend).performClick();
        // The code is sent while the page opens. The test waits for it in the outbox, then joins
        // needLoginThread so that request has ended before any code is typed.
        await(() -> device.getState().outbox.containsKey("admin@example.com"));
        screen.needLoginThread.join(10000);
        String mailed = device.getState().outbox.get("admin@example.com");

        // A wrong code keeps the screen open; the mailed one signs in and saves the server.
        ((EditText) screen.findViewById(R.id.qbu_qrcode_verify_code)).setText("000000".equals(mailed) ? "111111" : "000000");
        // The entry set just above is whichever of 000000 and 111111 differs from the mailed code,
        // so it is wrong whatever code the device chose.
        screen.findViewById(R.id.qbu_qrcode_verify).performClick();
        screen.needLoginVerifyVCodeThread.join(10000);
        // After the verify thread ends and the looper idles, a wrong code must leave the activity
        // still open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.qbu_qrcode_verify_code)).setText(mailed);
        screen.findViewById(R.id.qbu_qrcode_verify).performClick();
        // The correct code ends with the activity finishing and setting result code 2001.
        await(screen::isFinishing);
        assertEquals(2001, shadowOf(screen).getResultCode());
        // The saved record for "qr-nas-3" carries the qtoken the device issued, and the device
        // maps that token back to admin.
        String token = new QBW_ServerController(screen).getServer("qr-nas-3").getQtoken();
        assertEquals("admin", device.getState().qtokens.get(token));
    }
}
