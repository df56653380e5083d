/*
 * Runs QuWakeUpSlideMenu and the screens it starts against a device from StandInDevice.start(0)
 * whose model is QWU-100. setUp signs in twice. A QtsHttpServer client, kept as deviceSide,
 * prepares and reads the device state directly. The session manager, configured with ManagerAPI,
 * gives the app its session, which goes into BaseMainFrameWithSlideMenu.mSession before the
 * activity is built. Tests act through the app's views and dialogs and then poll deviceSide with
 * waitFor until the device shows the effect. tearDown restores the session manager configuration
 * and clears the static screen state, because those are shared across tests.
 */
package com.zendavel.qmanagerhd.qwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.quwakeup.QuWakeUpCommonFunction;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupDeviceEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupGroupEntry;
import com.zendavel.qdk.qtshttp.quwakeup.QuwakeupLogs;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qwu.devices.AddToDeviceListActivity;
import com.zendavel.qmanagerhd.qwu.devices.DeviceListBaseFragment;
import com.zendavel.qmanagerhd.qwu.devices.GroupDepartmentActivity;
import com.zendavel.qmanagerhd.qwu.devices.JoinGroupActivity;
import com.zendavel.qmanagerhd.qwu.devices.QWUCommon;
import com.zendavel.qmanagerhd.qwu.devices.QWU_ContentListHelper;
import com.zendavel.qmanagerhd.qwu.logs.LogsFragment;
import com.zendavel.qmanagerhd.qwu.pushnotification.QuWakeUpPushNotificationHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * Against the stand-in QuWakeUp device: the main screen lists the device's PCs; a tap wakes one
 * (the device logs it); a wake schedule is added and removed; the system log is listed and cleared;
 * groups are listed and a group shows its PCs; a search lists what matches and keeps the keyword; a PC
 * the device's scan found is added to its list; the phone is paired for push when the user agrees.
 */
@RunWith(RobolectricTestRunner.class)
public class QuWakeUpSlideMenuTest {
    private StandInDevice device;
    private QCL_Server server;
    /** A client of its own that reads the device's state. */
    private IQtsHttpSystem deviceSide;
    /**
     * One cancel controller shared by every deviceSide call; nothing here ever cancels it.
     */
    private final QtsHttpCancelController cancel = new QtsHttpCancelController();
    private QuWakeUpSlideMenu activity;
    /**
     * The session manager's configuration from before setUp replaces it; tearDown puts it back.
     */
    private QBW_SessionManagerConfiguration previousConfiguration;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        device.getState().modelName = "QWU-100";
        QtsHttpServer http = new QtsHttpServer(new QtsHttpServerInfo("127.0.0.1", "admin", DeviceState.ADMIN_PASSWORD,
                false, "", "check-1", false), RuntimeEnvironment.getApplication());
        http.setSystemPortNum(device.getPort());
        // The deviceSide client signs in here, on its own and apart from the app's session built
        // below.
        http.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
        deviceSide = http.openSystem();
        // Lists the PCs the device's scan found and adds only the first. The device list therefore
        // starts with exactly one PC, and one scanned PC stays available for the add-screen tests.
        ArrayList<QuwakeupDeviceEntry> pcs = deviceSide.quwakeupDeviceGetDeviceList(2, true, cancel).get(0);
        deviceSide.quwakeupDeviceAddNewDevice(new ArrayList<>(pcs.subList(0, 1)), cancel);

        server = new QCL_Server();
        // The ID is keyed by this test's device port.
        server.setUniqueID("qwu-" + device.getPort());
        server.setName("wake");
        server.setHost("127.0.0.1");
        server.setPort(String.valueOf(device.getPort()));
        server.setUsername("admin");
        server.setPassword(DeviceState.ADMIN_PASSWORD);
        // Push pairing declined before: the start check asks nothing.
        server.setPairID("");
        server.setPairStatus(QuWakeUpPushNotificationHelper.PAIR_STATUS_DISABLE);
        server.setUnpairStatus(QuWakeUpPushNotificationHelper.UNPAIR_STATUS_SKIP);
        // Saved before init below replaces it.
        previousConfiguration = QBW_SessionManager.getSingletonObject().getConfiguration();
        // As the login screen does: the session manager signs in through the app's device API.
        QBW_SessionManager.getSingletonObject().init(new QBW_SessionManagerConfiguration.Builder(RuntimeEnvironment.getApplication())
                .setAuthenticationAPI(new ManagerAPI(RuntimeEnvironment.getApplication(), null))
                .seLoginStatusListener(null).setSupportRedirect(true).build());
        // Resets the list helper's shared instance before the activity is built and reads it.
        QWU_ContentListHelper.initInstance();
        // acquireSession signs in through the configured ManagerAPI. The activity reads this
        // static session, so it has to be set before buildActivity.
        BaseMainFrameWithSlideMenu.mSession =
                QBW_SessionManager.getSingletonObject().acquireSession(server, new QBW_CommandResultController());
        activity = Robolectric.buildActivity(QuWakeUpSlideMenu.class, new Intent().putExtra("server", server)).setup().get();
    }

    @After
    public void tearDown() {
        device.stop();
        // The session manager and the screens' shared state are singletons other tests meet too.
        QBW_SessionManager.getSingletonObject().removeAllSession();
        QBW_SessionManager.getSingletonObject().init(previousConfiguration);
        // The static session and search keyword are set by the screens; clearing them keeps one
        // test's sign-in and query out of the next.
        BaseMainFrameWithSlideMenu.mSession = null;
        QWU_ContentListHelper.initInstance();
        QWUCommon.searchKeyword = "";
    }

    /** Runs the main looper (delayed posts too) while worker threads answer, until the condition holds. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds, each advancing the looper clock by 200 ms and sleeping 20 ms of real
        // time: about 2 seconds of real waiting and 20 seconds of looper time. The final assert
        // fails if the condition never held.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private QBU_HeaderGridListViewV2 deviceList() {
        // The main container holds DeviceListBaseFragment; its pager adapter's deviceListFragment
        // holds the PC grid.
        Fragment base = activity.getVisibleFragmentFromMainContainer();
        Fragment page = ((DeviceListBaseFragment) base).getmPagerAdapter().deviceListFragment;
        return page.getView().findViewById(R.id.lisview_device_list);
    }

    /**
     * Taps the positive button of the most recent androidx AlertDialog. The cast fails if the
     * latest dialog is a platform android.app.AlertDialog, so the pairing test clicks its button
     * directly.
     */
    private static void confirmLatestDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private QuwakeupDeviceEntry listedOnDevice() throws Exception {
        // Asks the device again on every call, so waitFor conditions built on it see changes as
        // soon as the device has them; it needs the device to list at least one PC.
        return deviceSide.quwakeupDeviceGetDeviceList(2, false, cancel).get(0).get(0);
    }

    @Test
    public void deviceListShowsThePcsOfTheDevice() throws Exception {
        // The login took the device's model, which is what sends a login to this screen.
        assertTrue(QuWakeUpCommonFunction.isQuWakeUpDevice(BaseMainFrameWithSlideMenu.mSession.getServer()));
        assertTrue(activity.getVisibleFragmentFromMainContainer() instanceof DeviceListBaseFragment);
        waitFor(() -> deviceList().getItemCount() == 1);
        assertEquals(listedOnDevice().getName(), ((QuwakeupDeviceEntry) deviceList().getItemAtPosition(0)).getName());
        // The list has its row: no empty-state block beside it, no bar nothing answers, no AI button over it.
        View page = ((DeviceListBaseFragment) activity.getVisibleFragmentFromMainContainer()).getmPagerAdapter().deviceListFragment.getView();
        assertEquals(View.GONE, page.findViewById(R.id.swiperefresh_system_message_empty).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.device_function_bottom_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_ai_chat).getVisibility());
    }

    @Test
    public void tapWakesThePcAndTheDeviceLogsIt() throws Exception {
        waitFor(() -> deviceList().getItemCount() == 1);
        // measure(0, 0) and a fixed layout create the row views, so getChildAt(0) is the PC's row.
        deviceList().measure(0, 0);
        deviceList().layout(0, 0, 480, 1600);
        deviceList().getChildAt(0).performClick();
        // The tap asks for confirmation before the wake is sent.
        confirmLatestDialog();
        String name = listedOnDevice().getName();
        // Scans every device log for a line naming the PC, repeating until one appears.
        waitFor(() -> {
            for (QuwakeupLogs log : deviceSide.quwakeupGetLogs(101, cancel)) {
                if (log.getLog().contains(name)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void wakeScheduleIsAddedThenRemoved() throws Exception {
        ArrayList<QuwakeupDeviceEntry> pc = new ArrayList<>();
        pc.add(listedOnDevice());
        // The dialog's controls are kept in static fields of QWUCommon, which the test sets and
        // clicks directly.
        QuWakeUpHelper.showWakeUpScheduleDialog(activity, pc, false);
        QWUCommon.rbDaily.setChecked(true);
        QWUCommon.bPositive.performClick();
        // Done once the device reports the PC's type as daily.
        waitFor(() -> "daily".equals(listedOnDevice().getType()));

        // Reloads the entry from the device, so the second dialog opens on the stored schedule.
        pc.set(0, listedOnDevice());
        QuWakeUpHelper.showWakeUpScheduleDialog(activity, pc, true);
        QWUCommon.rbNotApplicable.setChecked(true);
        QWUCommon.bPositive.performClick();
        // Choosing "not applicable" leaves the device with an empty schedule for the PC.
        waitFor(() -> listedOnDevice().getSchedule().isEmpty());
    }

    @Test
    public void pcIsMovedIntoAGroupFromItsMenu() throws Exception {
        waitFor(() -> deviceList().getItemCount() == 1);
        deviceList().measure(0, 0);
        deviceList().layout(0, 0, 480, 1600);
        deviceList().getChildAt(0).performLongClick();
        // Idles so the long-press menu dialog is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);   // "move to"
        // The menu starts JoinGroupActivity for a result; the test builds that screen from the
        // recorded intent.
        Intent moveTo = shadowOf(activity).getNextStartedActivityForResult().intent;
        JoinGroupActivity join = Robolectric.buildActivity(JoinGroupActivity.class, moveTo).setup().get();
        ListView groups = join.findViewById(R.id.lv_join_group);
        // The group list loads asynchronously, so the test waits for an adapter with at least one
        // row.
        waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() > 0);
        groups.measure(0, 0);
        groups.layout(0, 0, 480, 1600);
        // Keeps the first group's title, to match against the group name the device reports.
        String group = ((TextView) groups.getChildAt(0).findViewById(com.zendavel.qtshttp.R.id.qbu_base_item_tittle)).getText().toString();
        groups.getChildAt(0).performClick();
        confirmLatestDialog();
        // getGroupEntry stays null until the move reaches the device, so it is checked before its
        // name.
        waitFor(() -> listedOnDevice().getGroupEntry() != null && group.equals(listedOnDevice().getGroupEntry().getName()));
    }

    @Test
    public void systemLogIsListedThenCleared() throws Exception {
        ArrayList<QuwakeupDeviceEntry> pc = new ArrayList<>();
        pc.add(listedOnDevice());
        // Wakes the PC directly on the device, so the system log has one entry for the page to
        // list.
        deviceSide.quwakeupDeviceWakeUpNow(pc, cancel);
        activity.onChangeLogs(QuWakeUpSlideMenu.LOG_TYPE_SYSTEM, QuWakeUpSlideMenu.QBU_SM_ITEM_SYSTEM_LOGS);
        shadowOf(Looper.getMainLooper()).idle();
        LogsFragment logs = (LogsFragment) activity.getVisibleFragmentFromMainContainer();
        QBU_HeaderGridListViewV2 list = logs.getView().findViewById(R.id.lv_logs_list);
        waitFor(() -> list.getItemCount() == 1);

        // Clearing asks for confirmation, which the next line gives.
        logs.onOptionsItemSelected(new RoboMenuItem(R.id.qwu_action_logs_clear));
        confirmLatestDialog();
        waitFor(() -> list.getItemCount() == 0);
        // The device itself has no logs left, not only the page.
        assertTrue(deviceSide.quwakeupGetLogs(101, cancel).isEmpty());
    }

    @Test
    public void groupsAreListedAndAGroupShowsItsPcs() throws Exception {
        QuwakeupDeviceEntry pc = listedOnDevice();
        // Moves the PC into the device's first group directly, before the pages are opened.
        pc.setGroupEntry(deviceSide.quwakeupGroupGetGroupList(1, cancel).get(0).get(0));
        ArrayList<QuwakeupDeviceEntry> move = new ArrayList<>();
        move.add(pc);
        deviceSide.quwakeupDeviceMoveToGroup(move, cancel);

        DeviceListBaseFragment base = (DeviceListBaseFragment) activity.getVisibleFragmentFromMainContainer();
        // Pager page 1 holds the group list fragment.
        base.getmViewPager().setCurrentItem(1);
        Fragment groups = base.getmPagerAdapter().groupListFragment;
        waitFor(() -> groups.getView() != null
                && ((QBU_HeaderGridListViewV2) groups.getView().findViewById(R.id.lisview_device_list)).getItemCount() == 1);

        GroupDepartmentActivity department = Robolectric.buildActivity(GroupDepartmentActivity.class, new Intent()
                .putExtra(GroupDepartmentActivity.BUNDLE_GROUP_ENTRY, pc.getGroupEntry())).setup().get();
        QBU_HeaderGridListViewV2 pcs = department.findViewById(R.id.lisview_device_list);
        waitFor(() -> pcs.getItemCount() == 1);
        assertEquals(pc.getName(), ((QuwakeupDeviceEntry) pcs.getItemAtPosition(0)).getName());
    }

    @Test
    public void searchListsMatchesAndKeepsTheKeyword() throws Exception {
        DeviceListBaseFragment base = (DeviceListBaseFragment) activity.getVisibleFragmentFromMainContainer();
        // Pager page 2 holds the search fragment; idling lets it create its view.
        base.getmViewPager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = base.getmPagerAdapter().searchListFragment;
        SearchView searchView = search.getView().findViewById(R.id.searchview_search_list);
        QBU_HeaderGridListViewV2 results = search.getView().findViewById(R.id.lisview_device_list);
        String name = listedOnDevice().getName();

        // Submits the first three letters of the PC's name as the query.
        searchView.setQuery(name.substring(0, 3), true);
        // The device head, the one matching PC and the (empty) group head.
        waitFor(() -> results.getItemCount() == 3);
        // The PC is at position 1, after the device head.
        assertEquals(name, ((QuwakeupDeviceEntry) results.getItemAtPosition(1)).getName());

        // Clearing the query without submitting it brings the history list up; the keyword just
        // used is at position 1 there.
        searchView.setQuery("", false);
        ListView history = search.getView().findViewById(R.id.lv_quwakeup_device_history);
        assertEquals(name.substring(0, 3), history.getItemAtPosition(1));
    }

    @Test
    public void deletingAPcTheDeviceNoLongerHasReportsFailure() throws Exception {
        ArrayList<QuwakeupDeviceEntry> pc = new ArrayList<>();
        pc.add(listedOnDevice());
        // Already removed on the device (as from another phone): the device refuses the app's delete.
        deviceSide.quwakeupDeviceDelete(pc, cancel);
        // The app's delete for a PC the device no longer has returns false.
        assertFalse(activity.mManagerAPI.quwakeupDeviceDelete(pc));
    }

    @Test
    public void pcFoundByTheScanIsAddedToTheList() throws Exception {
        AddToDeviceListActivity add = Robolectric.buildActivity(AddToDeviceListActivity.class).setup().get();
        QBU_HeaderGridListViewV2 found = add.findViewById(R.id.lisview_device_list);
        // The second scanned PC (the first was added in setUp), offered for selection.
        waitFor(() -> found.getItemCount() == 1);
        found.measure(0, 0);
        found.layout(0, 0, 480, 1600);
        // Selects the scanned PC's row before the add button is tapped.
        found.getChildAt(0).performClick();
        add.findViewById(R.id.iv_device_list_add).performClick();
        // The confirmation comes up only after the tap is handled, so the test waits for it to
        // show before confirming.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        confirmLatestDialog();
        // Two PCs on the device after the add: the one from setUp and this one.
        waitFor(() -> deviceSide.quwakeupDeviceGetDeviceList(2, false, cancel).get(0).size() == 2);
    }

    @Test
    public void longPressWhileSelectingKeepsTheAddScreenOpen() throws Exception {
        AddToDeviceListActivity add = Robolectric.buildActivity(AddToDeviceListActivity.class).setup().get();
        QBU_HeaderGridListViewV2 found = add.findViewById(R.id.lisview_device_list);
        // Listed, the screen is already selecting; a long press on a PC is one more way to select.
        waitFor(() -> found.getItemCount() == 1);
        found.measure(0, 0);
        found.layout(0, 0, 480, 1600);
        found.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The long press must not close the add screen.
        assertFalse(add.isFinishing());
    }

    @Test
    public void wakeFromTheGroupPageThatTheDeviceRefusesIsReported() throws Exception {
        QuwakeupDeviceEntry pc = listedOnDevice();
        pc.setGroupEntry(deviceSide.quwakeupGroupGetGroupList(1, cancel).get(0).get(0));
        ArrayList<QuwakeupDeviceEntry> move = new ArrayList<>();
        move.add(pc);
        deviceSide.quwakeupDeviceMoveToGroup(move, cancel);
        GroupDepartmentActivity department = Robolectric.buildActivity(GroupDepartmentActivity.class, new Intent()
                .putExtra(GroupDepartmentActivity.BUNDLE_GROUP_ENTRY, pc.getGroupEntry())).setup().get();
        QBU_HeaderGridListViewV2 pcs = department.findViewById(R.id.lisview_device_list);
        waitFor(() -> pcs.getItemCount() == 1);
        // Removed on the device while the page is open (as from another phone): the device refuses the wake.
        deviceSide.quwakeupDeviceDelete(move, cancel);
        pcs.measure(0, 0);
        pcs.layout(0, 0, 480, 1600);
        pcs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);   // "wake up now"
        confirmLatestDialog();
        // The busy text is the refusal message the page should show; waitFor matches it against
        // the latest dialog's message view.
        String busy = department.getString(R.string.qu_system_busy);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && busy.equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
    }

    @Test
    public void phoneIsPairedForPushWhenTheUserAgrees() throws Exception {
        QCL_Server signedIn = BaseMainFrameWithSlideMenu.mSession.getServer();
        // Puts the signed-in server back to the initial pairing state, so the start check of the
        // activity built next offers pairing.
        signedIn.setPairStatus(QuWakeUpPushNotificationHelper.PAIR_STATUS_INITIAL);
        signedIn.setUnpairStatus(QuWakeUpPushNotificationHelper.UNPAIR_STATUS_INITIAL);
        // A second QuWakeUpSlideMenu runs its start check with this state.
        Robolectric.buildActivity(QuWakeUpSlideMenu.class, new Intent().putExtra("server", server)).setup();
        // Never asked before: the start check offers pairing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The pair ID is filled in once pairing completes; the device then reports the same ID
        // back through quwakeupCheckPair.
        waitFor(() -> !signedIn.getPairID().isEmpty());
        assertEquals(signedIn.getPairID(), deviceSide.quwakeupCheckPair(signedIn.getPairID(), cancel));
    }

    @Test
    public void scheduleReachesTheDeviceInPlainDigitsUnderAnArabicLocale() throws Exception {
        Locale before = Locale.getDefault();
        // The default locale is switched before the dialog opens, so any default-locale formatting
        // in it uses Arabic.
        Locale.setDefault(new Locale("ar"));
        try {
            ArrayList<QuwakeupDeviceEntry> pc = new ArrayList<>();
            pc.add(listedOnDevice());
            QuWakeUpHelper.showWakeUpScheduleDialog(activity, pc, false);
            QWUCommon.rbDaily.setChecked(true);
            QWUCommon.bPositive.performClick();
            waitFor(() -> "daily".equals(listedOnDevice().getType()));
            // The stored time must be six ASCII digits; on failure the message shows the stored
            // value.
            assertTrue(listedOnDevice().getTime(), listedOnDevice().getTime().matches("[0-9]{6}"));
        } finally {
            // Restores the JVM-wide default locale even if an assertion fails.
            Locale.setDefault(before);
        }
    }

    /**
     * True while any ProgressDialogFragment is added to the activity.
     */
    private boolean waitingDialogShown() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof QBU_DialogManagerV2.ProgressDialogFragment && f.isAdded()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void comingBackFromAGroupUnchangedLeavesNoWaitingDialog() throws Exception {
        DeviceListBaseFragment base = (DeviceListBaseFragment) activity.getVisibleFragmentFromMainContainer();
        base.getmViewPager().setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment search = base.getmPagerAdapter().searchListFragment;
        SearchView searchView = search.getView().findViewById(R.id.searchview_search_list);
        QBU_HeaderGridListViewV2 results = search.getView().findViewById(R.id.lisview_device_list);
        searchView.setQuery("Office", true);
        // The (empty) device head, the group head and the matching group.
        waitFor(() -> results.getItemCount() == 3);
        results.measure(0, 0);
        results.layout(0, 0, 480, 1600);
        // Idling after the click lets the group results page replace the search page in the main
        // container.
        results.getChildAt(1).performClick();   // the group head: every matching group
        shadowOf(Looper.getMainLooper()).idle();
        Fragment groups = activity.getVisibleFragmentFromMainContainer();
        QBU_HeaderGridListViewV2 list = groups.getView().findViewById(R.id.lisview_device_list);
        // Done once the last row is a group entry, i.e. the groups have loaded.
        waitFor(() -> list.getItemCount() > 0
                && list.getItemAtPosition(list.getItemCount() - 1) instanceof QuwakeupGroupEntry);
        // Loading the groups leaves no waiting dialog behind.
        assertFalse(waitingDialogShown());
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.getChildAt(list.getItemCount() - 1).performClick();
        Intent group = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Back from the group with nothing changed there.
        shadowOf(activity).receiveResult(group, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A RESULT_CANCELED return must not leave a waiting dialog shown.
        assertFalse(waitingDialogShown());
    }
}
