package com.zendavel.qmanagerhd.qts.resetadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zendavel.qdk.qtshttp.QtsHttpConnectionUnAuth;
import com.zendavel.qmanagerhd.common.ManagerApiUnAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Securing the admin account as the reset-admin screens drive it: a login refused with reset
 * method 1 changes the admin password (a wrong current password is refused), method 2 creates a new
 * administrator and turns "admin" off; either way the device lets logins in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetAdminViewModelTest {
    private StandInDevice device;
    private ResetAdminViewModel vm;
    /**
     * Every posted result in order; nextResult returns the latest one.
     */
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        // Every test starts from reset method 1; the account test changes it to 2 before its call.
        device.getState().resetAdmin = 1;
        vm = new ResetAdminViewModel(new ManagerApiUnAuth(
                new QtsHttpConnectionUnAuth.ConnectData(false, "127.0.0.1", device.getPort())));
        // observeForever needs no lifecycle owner, so values are recorded without any screen
        // running.
        vm.getCgiResultEvent().observeForever(results::add);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Idles the main looper so posted LiveData values are delivered, sleeping 20 ms between rounds
     * for up to 10 seconds. It fails with "no result" if no new value arrives in that time.
     */
    private boolean nextResult() throws InterruptedException {
        int before = results.size();
        long end = System.currentTimeMillis() + 10000;
        while (results.size() == before && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no result", results.size() > before);
        return results.get(results.size() - 1);
    }

    @Test
    public void changeAdminPasswordNeedsTheCurrentOne() throws Exception {
        vm.changeAdminPassword("admin", "not-it", "secure2024", "secure2024");
        assertFalse(nextResult());
        // The refused change leaves resetAdmin at 1.
        assertEquals(1, device.getState().resetAdmin);

        vm.changeAdminPassword("admin", DeviceState.ADMIN_PASSWORD, "secure2024", "secure2024");
        assertTrue(nextResult());
        assertEquals("secure2024", device.getState().accounts.get("admin").password);
        // The accepted change stores the new password and sets resetAdmin to 0.
        assertEquals(0, device.getState().resetAdmin);
    }

    /** Choosing the account while the administrator list still loads opens the choice with the loaded list. */
    @Test
    public void accountChoiceOpenedWhileTheListLoadsShowsTheLoadedList() throws Exception {
        List<List<String>> shown = new ArrayList<>();
        vm.getShowSelectAccountDialogEvent().observeForever(shown::add);
        // The load is started and checkAdminListUpdated is called at once, before the load can
        // finish, so the choice has to wait for the list.
        vm.updateAdminList("admin", DeviceState.ADMIN_PASSWORD);
        vm.checkAdminListUpdated();
        long end = System.currentTimeMillis() + 10000;
        while (shown.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one dialog: it opens once, when the load finishes, and not a second time.
        assertEquals(1, shown.size());
        assertEquals(List.of("admin"), shown.get(0));
    }

    @Test
    public void newAdministratorReplacesAdmin() throws Exception {
        device.getState().resetAdmin = 2;
        vm.createAccountDisableAdmin("keeper", "keeper2024", "admin", DeviceState.ADMIN_PASSWORD);
        assertTrue(nextResult());
        DeviceState.Account created = device.getState().accounts.get("keeper");
        assertNotNull(created);
        assertTrue(created.admin);
        // The old "admin" account still exists but is no longer enabled.
        assertFalse(device.getState().accounts.get("admin").enabled);
        assertEquals(0, device.getState().resetAdmin);
    }
}
