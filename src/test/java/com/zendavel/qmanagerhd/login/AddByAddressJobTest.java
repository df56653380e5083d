/*
 * Walks the manual add path through real activities, starting from the search page that
 * FirstRun.searchPage returns. next turns each started intent into the following activity, and
 * view lookups wait through QtsMainScreen.waitFor. The port entered in the dialog points the login
 * at the device. The login is answered wrong, cancelled, then answered right, and ends on the
 * Dashboard. A Login activity built afterwards must list exactly one saved server with that host
 * and port.
 */
package com.zendavel.qmanagerhd.login;

import static com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen.texts;
import static com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;
import com.zendavel.qmanagerhd.servermanager.AddServerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * From the launcher: privacy, tutorial, search page, "Add manually", the address and the stand-in's port on
 * the more-options page (opened by its text; the port shows once auto port is off), then the password the login asks for (a wrong one is refused with a message; after
 * Cancel, Login asks again).
 */
@RunWith(RobolectricTestRunner.class)
public class AddByAddressJobTest {
    private StandInDevice device;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Takes the last intent that from started and checks that it targets page. It then builds that
     * activity from the same intent so the extras arrive with it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> page) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /** The text view that shows text on the page. */
    private static View shown(Activity page, String text) {
        // Waits until a shown TextView carries exactly this text, then searches again and returns
        // the first match. isShown leaves out views that are hidden anywhere up the tree.
        assertTrue(text + " shows", waitFor(() -> QtsMainScreen.all(page.getWindow().getDecorView()).stream()
                .anyMatch(v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text))));
        return QtsMainScreen.all(page.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)).findFirst().get();
    }

    @Test
    public void addManuallyWithPortAsksThePasswordAndOpensTheMainScreen() throws Exception {
        Activity search = FirstRun.searchPage();
        search.findViewById(com.zendavel.qtshttp.R.id.IDTV_MANUAL).performClick();
        AddServerActivity add = next(search, AddServerActivity.class);
        // The host field may not exist right after the activity is built, so the test waits for it
        // before typing.
        waitFor(() -> add.findViewById(R.id.ti_host) != null);

        ((EditText) add.findViewById(R.id.ti_host)).setText("127.0.0.1");
        ((EditText) add.findViewById(R.id.ti_user_name)).setText("admin");
        View more = shown(add, add.getString(R.string.more_options));
        // The parent row must be at least 48 dp tall before it is tapped. Density converts dp to
        // pixels: at density 2.0 the row needs 48 × 2.0 = 96 px.
        assertTrue("More options can be tapped", waitFor(() -> ((View) more.getParent()).getHeight() >= 48 * add.getResources().getDisplayMetrics().density));
        ((View) more.getParent()).performClick();
        assertTrue("the more-options page opens", waitFor(() -> add.findViewById(R.id.tv_lan_port) != null));
        View lanPort = add.findViewById(R.id.tv_lan_port);
        // The port row is already in the tree but stays hidden until the automatic-port option is
        // turned off.
        assertFalse("no port shows while auto port is on", lanPort.isShown());
        ((View) shown(add, "Detect the port automatically").getParent()).performClick();   // auto port off
        assertTrue(waitFor(lanPort::isShown));
        lanPort.performClick();
        // The latest dialog is the port dialog the tap just opened, and its first EditText takes
        // the device's port.
        AlertDialog portDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        QtsMainScreen.all(portDialog.getWindow().getDecorView()).stream().filter(v -> v instanceof EditText)
                .map(v -> (EditText) v).findFirst().get().setText(String.valueOf(device.getPort()));
        portDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Back leaves the more-options page for the form that holds the Login button.
        add.onBackPressed();
        assertTrue(waitFor(() -> add.findViewById(R.id.btn_login) != null));

        add.findViewById(R.id.btn_login).performClick();
        String wrong = add.getString(R.string.your_login_credentials_are_incorrect_or_your_account_is_no_longer_valid);
        // The first answer is a wrong password. The dialog it returns must not show the error
        // text, and a newer dialog must appear that does.
        Dialog first = FirstRun.answer(portDialog, "wrong");
        assertFalse(texts(first.getWindow().getDecorView()).contains(wrong));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != first));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue("a wrong password is refused with a message", texts(second.getWindow().getDecorView()).contains(wrong));
        second.findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // Login takes one tap a half second
        add.findViewById(R.id.btn_login).performClick();   // cancelled, then Login again: the password is asked again
        // The second answer is the admin password, after which AddServerActivity starts the
        // Dashboard.
        FirstRun.answer(second, DeviceState.ADMIN_PASSWORD);

        assertTrue(waitFor(() -> shadowOf(add).peekNextStartedActivity() != null));
        Dashboard main = next(add, Dashboard.class);
        // The Dashboard must show a fragment in its main container.
        assertTrue(main.getVisibleFragmentFromMainContainer() != null);

        // A new Login activity lists the saved servers, and exactly one must be there. Its port is
        // stored as a string.
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        ListView list = login.findViewById(R.id.realServerListView);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        QCL_Server saved = (QCL_Server) list.getAdapter().getItem(0);
        assertEquals("127.0.0.1", saved.getHost());
        assertEquals(String.valueOf(device.getPort()), saved.getPort());
    }
}
