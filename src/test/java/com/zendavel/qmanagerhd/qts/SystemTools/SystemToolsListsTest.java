/*
 * Runs the system tools page against a device from StandInDevice. The tests cover the allow/deny
 * tab, where an address is added and removed and then applied, and the external devices tab, where
 * a USB drive is ejected and an enclosure is safely detached. They also cover the page reached
 * from a firmware notification. listed checks what is visible on screen. apply answers the apply
 * confirm. popupRow finds popup menu rows through the window list, because those rows sit outside
 * the activity's view tree. The device state is changed before the main screen starts, or between
 * steps, to shape what the page loads.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.device.StandInDevice;
import standin.device.StorageTopicsState;

/** Against the stand-in: the allow/deny tab's add page and remove button, the external devices tab's eject and enclosure detach. */
@RunWith(RobolectricTestRunner.class)
public class SystemToolsListsTest {
    private StandInDevice device;
    /**
     * Set only by the tests that open the add page. tearDown destroys it when it is present.
     */
    private ActivityController<SecurityActionListAdd> add;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
    }

    @After
    public void tearDown() {
        if (add != null) add.pause().stop().destroy();
        QtsMainScreen.controller.pause().stop().destroy();
        device.stop();
    }

    private List<String[]> denyList() {
        // computeIfAbsent puts an empty list under the key when none exists, so the size checks
        // never see null and read the same list the device later fills.
        return device.getState().system.securityLists.computeIfAbsent(2, m -> new java.util.ArrayList<>());
    }

    /** The text shows in the list, and the list and all its parents are visible. */
    private boolean listed(View list, String text) {
        // Walks up the parents until one is not a View. Any parent that is not VISIBLE makes the
        // result false, so a match inside a hidden tab or flipper child does not count.
        for (Object v = list; v instanceof View; v = ((View) v).getParent()) if (((View) v).getVisibility() != View.VISIBLE) return false;
        return QtsMainScreen.texts(list).stream().anyMatch(t -> t.contains(text));
    }

    /** Taps apply and answers its confirm with yes. */
    private void apply(SystemTools tools) {
        assertTrue(QtsMainScreen.waitFor(() -> tools.bApplyThisList.isEnabled()));
        // Records the dialog that was latest before the click, so the wait below stops only when
        // the apply confirm appears.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        tools.bApplyThisList.performClick();
        QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != before);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void anAddressAddedToTheDenyListIsListedAndRemoved() {
        Dashboard dashboard = QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        // The controller's visible() attaches the activity's window, which the tab changes, menus
        // and popups below need.
        QtsMainScreen.controller.visible();
        // the external devices tab, shown first, has found out whether a firewall app runs the lists
        QtsMainScreen.waitFor(() -> tools.isCheckQufirewallDone && tools.mTabLayout.getTabCount() == 3);
        // Tab 1 is the allow/deny tab.
        tools.mTabLayout.getTabAt(1).select();
        // adding is offered in the deny-some mode the device reports
        assertTrue(QtsMainScreen.waitFor(() -> tools.menuItemAddIpToList != null && tools.menuItemAddIpToList.isEnabled()));
        // The create item starts the add page for a result, and its intent is kept so the result
        // can be returned below.
        shadowOf(dashboard).clickMenuItem(R.id.create);
        Intent page = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(SecurityActionListAdd.class.getName(), page.getComponent().getClassName());

        add = Robolectric.buildActivity(SecurityActionListAdd.class, page).setup();
        SecurityActionListAdd addPage = add.get();
        QtsMainScreen.waitFor(() -> addPage.findViewById(R.id.editText_single_first) != null);
        String[] octets = {"192", "0", "2", "7"};
        int[] ids = {R.id.editText_single_first, R.id.editText_single_second, R.id.editText_single_third, R.id.editText_single_fourth};
        for (int i = 0; i < 4; i++) ((EditText) addPage.findViewById(ids[i])).setText(octets[i]);
        shadowOf(addPage).clickMenuItem(R.id.done);
        // isFinishing means the add page accepted the address and closed itself.
        assertTrue(addPage.isFinishing());
        // Robolectric does not send the result back on its own, so the add page's result code and
        // intent are passed to the dashboard by hand.
        shadowOf(dashboard).receiveResult(page, shadowOf(addPage).getResultCode(), shadowOf(addPage).getResultIntent());

        ListView list = tools.listview_blocklist;
        // The address shows in the list at once, but it reaches the device only after apply.
        assertTrue(QtsMainScreen.waitFor(() -> listed(list, "192.0.2.7")));
        apply(tools);
        assertTrue(QtsMainScreen.waitFor(() -> denyList().size() == 1));
        assertEquals("192.0.2.7", denyList().get(0)[0]);

        // The remove button is looked for only after the row is bound again, because apply reloads
        // the list.
        QtsMainScreen.waitFor(() -> listed(list, "192.0.2.7") && list.findViewById(R.id.btn_remove_ip_address) != null);
        list.findViewById(R.id.btn_remove_ip_address).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> !listed(list, "192.0.2.7")));
        apply(tools);
        assertTrue(QtsMainScreen.waitFor(() -> denyList().isEmpty()));
        assertFalse(listed(list, "192.0.2.7"));
    }

    /** A network (address and netmask) that holds this phone's own address is refused like a range that holds it. */
    @Test
    public void aNetworkHoldingThisPhonesAddressIsRefused() {
        Dashboard dashboard = QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.controller.visible();
        QtsMainScreen.waitFor(() -> tools.isCheckQufirewallDone && tools.mTabLayout.getTabCount() == 3);
        tools.mTabLayout.getTabAt(1).select();
        assertTrue(QtsMainScreen.waitFor(() -> tools.menuItemAddIpToList != null && tools.menuItemAddIpToList.isEnabled()));
        shadowOf(dashboard).clickMenuItem(R.id.create);
        Intent page = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        add = Robolectric.buildActivity(SecurityActionListAdd.class, page).setup();
        SecurityActionListAdd addPage = add.get();
        ((android.widget.Spinner) addPage.findViewById(R.id.spinner_ip_address_type)).setSelection(1);
        assertTrue(QtsMainScreen.waitFor(() -> addPage.findViewById(R.id.editText_ip_first) != null));

        // the phone's own address (loopback when it has none), another host of its /16 network
        String own = com.lanmetro.common.library.util.QCL_NetworkCheck.getIPAddress(true);
        String[] octets = (own.isEmpty() ? "127.0.0.1" : own).split("\\.");
        octets[2] = String.valueOf((Integer.parseInt(octets[2]) + 1) % 256);
        int[] ids = {R.id.editText_ip_first, R.id.editText_ip_second, R.id.editText_ip_third, R.id.editText_ip_fourth};
        for (int i = 0; i < 4; i++) ((EditText) addPage.findViewById(ids[i])).setText(octets[i]);
        shadowOf(addPage).clickMenuItem(R.id.done);   // the netmask stays at its 255.255.0.0

        // The page stays open, and the warning dialog is the latest one, which shows the entry was
        // refused before any result.
        assertFalse(addPage.isFinishing());
        assertTrue(QtsMainScreen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(addPage.getString(R.string.add_ip_warning_msg)));
    }

    /** The rows of the open popup menus (windows other than the activity's): the row showing the text. */
    @SuppressWarnings("unchecked")
    private static View popupRow(String text) throws Exception {
        // WindowManagerGlobal's mViews holds the root view of every window, including popup
        // windows, so it is read through reflection.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        // The list is copied before the loop, so windows that open or close during the search do
        // not change what is being iterated.
        for (View root : new java.util.ArrayList<>((List<View>) views.get(global)))
            for (View v : QtsMainScreen.all(root))
                if (v.getParent() instanceof ListView && QtsMainScreen.texts(v).contains(text)) return v;
        return null;
    }

    @Test
    public void anExternalUsbDeviceIsListedAndEjected() throws Exception {
        Dashboard dashboard = QtsMainScreen.start(device);
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.controller.visible();
        ListView list = dashboard.findViewById(R.id.lisview_system_tools_ext_list);
        // The device lists the USB drive "Flash Drive 32G" without any setup.
        assertTrue(QtsMainScreen.waitFor(() -> listed(list, "Flash Drive 32G")));

        list.findViewById(R.id.imageButton_More).performClick();
        // popupRow throws checked reflection exceptions, so the lambda turns them into false and
        // keeps polling.
        QtsMainScreen.waitFor(() -> { try { return popupRow("Delete") != null; } catch (Exception e) { return false; } });
        View eject = popupRow("Delete");
        ((ListView) eject.getParent()).performItemClick(eject, ((ListView) eject.getParent()).indexOfChild(eject), 0);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        // One disk remains while the confirm is open, which shows nothing is ejected before it is
        // confirmed.
        assertEquals(1, device.getState().system.extDisks.size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(QtsMainScreen.waitFor(() -> device.getState().system.extDisks.isEmpty()));
        // the page reloads 2 s after the device answers: the empty page replaces the list
        assertTrue(QtsMainScreen.waitFor(() -> !listed(list, "Flash Drive 32G")
                && dashboard.findViewById(R.id.swiperefresh_system_tools_ext_list_empty).getVisibility() == View.VISIBLE));
    }

    /** Opens the UX-800P row's menu, picks "Safely detach" and waits for its confirm dialog. */
    private static void openDetachConfirm(ListView list) throws Exception {
        View row = null;
        // Each matching child overwrites row, so the last child whose texts contain "UX-800P" is
        // used.
        for (int i = 0; i < list.getChildCount(); i++) if (QtsMainScreen.texts(list.getChildAt(i)).contains("UX-800P")) row = list.getChildAt(i);
        row.findViewById(R.id.iv_storage_info_more).performClick();
        QtsMainScreen.waitFor(() -> { try { return popupRow("Safely detach") != null; } catch (Exception e) { return false; } });
        View detach = popupRow("Safely detach");
        ((ListView) detach.getParent()).performItemClick(detach, ((ListView) detach.getParent()).indexOfChild(detach), 0);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void anExpansionEnclosureIsListedAndSafelyDetached() throws Exception {
        // The enclosure is added before the main screen starts, so the first load of the tab lists
        // it.
        device.getState().storage.enclosures.add(new StorageTopicsState.Enclosure("1", "Shelf", "UX-800P"));
        Dashboard dashboard = QtsMainScreen.start(device);
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.controller.visible();
        ListView list = dashboard.findViewById(R.id.lisview_system_tools_ext_list);
        assertTrue(QtsMainScreen.waitFor(() -> listed(list, "UX-800P")));

        openDetachConfirm(list);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The detach is done once the device's enclosure list is down to one entry.
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().storage.enclosures.size() == 1));
        // the page reloads 5 s after the device answers: the USB drive alone is left
        assertTrue(QtsMainScreen.waitFor(() -> {
            // Each poll moves the main looper's clock forward by 100 ms, so the delayed reload is
            // reached without real waiting.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return listed(list, "Flash Drive 32G") && !listed(list, "UX-800P");
        }));
    }

    @Test
    public void fromAFirmwareNotificationTheAllowDenyTabOpensItsPage() {
        // the login a firmware notification starts: the system page opens and shows the firmware page
        Intent push = new Intent(QtsMainScreen.start(device).getIntent()).setAction("login_by_push_notification_fw_update");
        // The first screen is only a source for its login intent and is destroyed before the push
        // intent is shown.
        QtsMainScreen.controller.pause().stop().destroy();
        Dashboard dashboard = QtsMainScreen.show(push);
        QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof SystemTools);
        SystemTools tools = (SystemTools) dashboard.getVisibleFragmentFromMainContainer();
        QtsMainScreen.controller.visible();
        // Displayed child 2 of the flipper is the firmware page that the notification opens.
        assertTrue(QtsMainScreen.waitFor(() -> tools.mTabLayout.getTabCount() == 3 && tools.viewflipper_content.getDisplayedChild() == 2));

        // back from it, the user picks the allow/deny tab before the firewall app was ever looked for
        tools.mTabLayout.getTabAt(1).select();
        // Selecting the tab starts the firewall app check, which this test expects to finish on
        // its own.
        assertTrue(QtsMainScreen.waitFor(() -> tools.isCheckQufirewallDone));
        // Child 1 is the allow/deny content, shown only after the check completes.
        assertTrue(QtsMainScreen.waitFor(() -> tools.viewflipper_content.getDisplayedChild() == 1));
        assertEquals(1, tools.mTabLayout.getSelectedTabPosition());
    }

    @Test
    public void aRefusedDetachLeavesTheDevicePageUsableAfterItsFailureDialog() throws Exception {
        device.getState().storage.enclosures.add(new StorageTopicsState.Enclosure("1", "Shelf", "UX-800P"));
        Dashboard dashboard = QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.controller.visible();
        ListView list = dashboard.findViewById(R.id.lisview_system_tools_ext_list);
        assertTrue(QtsMainScreen.waitFor(() -> listed(list, "UX-800P")));

        openDetachConfirm(list);
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        // meanwhile the enclosure was detached at the device itself: the device refuses
        device.getState().storage.enclosures.clear();
        ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A dialog other than the confirm must appear and be showing, which shows the device's
        // refusal reached the page.
        assertTrue(QtsMainScreen.waitFor(() -> ShadowDialog.getLatestDialog() != confirm && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog failed = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.str_connection_fail),
                ((android.widget.TextView) failed.findViewById(android.R.id.message)).getText().toString());
        // OK on the failure dialog starts the reload checked below.
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // OK loads the device page again and uncovers it
        View overlay = tools.getView().findViewById(R.id.loading_content);
        // The list reloads and shows only the USB drive, because the enclosure list was emptied.
        assertTrue(QtsMainScreen.waitFor(() -> listed(list, "Flash Drive 32G") && !listed(list, "UX-800P")));
        // The loading overlay ends GONE, so the page is usable again after the failure.
        assertTrue(QtsMainScreen.waitFor(() -> overlay.getVisibility() == View.GONE));
    }
}
