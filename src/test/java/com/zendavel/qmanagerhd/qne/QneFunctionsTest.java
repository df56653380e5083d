package com.zendavel.qmanagerhd.qne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.Manifest;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.zendavel.qmanager.push.PushConstants;
import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.containerstation.qm_container_list_response;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.zendavel.qmanagerhd.login.FirstRun;
import com.zendavel.qmanagerhd.qne.app.containerstation.QneContainerListV3;
import com.zendavel.qmanagerhd.qne.appcenter.AppAllListFragment;
import com.zendavel.qmanagerhd.qne.appcenter.QneAppInfoActivity;
import com.zendavel.qmanagerhd.qne.backgroundtask.BackgroundTaskHelper;
import com.zendavel.qmanagerhd.qne.systemservice.SystemServiceItem;
import com.zendavel.qmanagerhd.qne.systemtools.SystemUpdateActivity;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** Each QNE function opened from the main screen's slide menu, as a user would, against the stand-in QNE device. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // a tall screen: the app lists bind every row
public class QneFunctionsTest {
    /**
     * Started in setUp and stopped in tearDown for every test, so state one test changes never
     * reaches the next.
     */
    private StandInDevice device;
    private ActivityController<QneMainActivity> controller;
    /**
     * Read by every helper; it must be replaced after controller.recreate(), which builds a new
     * activity and destroys the old one.
     */
    private QneMainActivity activity;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0, 0, "127.0.0.1");
        // Set before the login below, because the comment there has the login's reply decide the
        // device kind.
        device.getState().hostType = 32L;
        Intent main = FirstRun.login(device);   // added anew: only the login's reply tells it is a QNE device
        PackageInfo services = new PackageInfo();   // the phone has Play services: push pairing is offered
        services.packageName = "com.google.android.gms";
        services.applicationInfo = new ApplicationInfo();
        services.applicationInfo.packageName = services.packageName;
        // Registers the package with Robolectric's package manager, so package lookups for Play
        // services find it installed.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();   // the app is in front
        front.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), QneMainActivity.class);
        // Gives the ActivityManager one running task whose top activity is QneMainActivity, so
        // checks on the running tasks see the app in front.
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(front));
        // setup() drives the activity through create, start and resume, so each test begins on a
        // shown main screen.
        controller = Robolectric.buildActivity(QneMainActivity.class, main).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * The single idle runs the work the click posts to the main thread, so the chosen page is in
     * place before the caller looks at it.
     */
    private void open(int slideId) {
        activity.performSlideMenuItemClick(activity.getSlideMenuItemFromId(slideId));
        ShadowLooper.idleMainLooper();
    }

    /** Lets the page's worker threads answer until one of the texts shown contains the wanted one. */
    private List<String> waitFor(String wanted) {
        // Polls up to 60 times with 100 ms sleeps, about 6 s, idling the main looper before each
        // read; on failure the message lists the texts seen last.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper();
            shown = texts(activity.getWindow().getDecorView());
            // A substring match: waiting for "QNE 1.0" also succeeds on a longer text that
            // contains it.
            for (String t : shown) if (t.contains(wanted)) return shown;
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
        throw new AssertionError(wanted + " not in " + shown);
    }

    /** Lets the page's worker threads answer until the condition holds. */
    private void waitUntil(String what, BooleanSupplier condition) {
        // The condition is checked before each round, so a condition that already holds returns at
        // once without idling.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Gathers the texts depth-first in view order; Button extends TextView, so button labels are
     * included.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // Both INVISIBLE and GONE views are skipped, and so is their whole subtree, so hidden
        // pages don't satisfy waitFor.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @Test
    public void resourceMonitorShowsTheDevicesSystemPage() {
        open(QneMainActivity.QBU_SM_ITEM_RESOURCE_MONITOR);
        waitFor(device.getState().hostName);
        waitFor("QNE " + device.getState().qneVersion);   // the firmware of the QNE system info, not the QTS one
        waitFor(device.getState().modelName);
        controller.recreate();   // the phone is turned: the page the user was on stays, with its data
        // recreate() replaced the activity; without reading it again, the checks below would query
        // the destroyed instance.
        activity = controller.get();
        assertTrue(activity.getVisibleFragmentFromMainContainer() instanceof com.zendavel.qmanagerhd.qne.resourcemonitor.ResourceMonitor);
        waitFor(device.getState().modelName);
        activity.onBackPressed();   // Back leads to the main page, as before the turn
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getVisibleFragmentFromMainContainer() instanceof com.zendavel.qmanagerhd.qne.dashboard.DashboardBaseFragment);
    }

    @Test
    public void containersListedStoppedAndStartedFromTheirRowMenu() throws Exception {
        open(QneMainActivity.QBU_SM_ITEM_CONTAINER_STATION);
        List<String> shown = waitFor("wordpress-db-1");   // the app's containers under the app; the rest below
        // Checked in the same snapshot waitFor returned, so both texts were on screen together.
        assertTrue(shown.toString(), shown.contains("mariadb:11"));
        // Stop comes first: each call waits until both the device and the row reach the state, so
        // Start begins from the exited state Stop left.
        containerAction("nginx", "Stop", "exited");
        containerAction("nginx", "Start", "running");
    }

    /** Picks the action in the container row's more menu; the device's container, then the row, reach the state. */
    private void containerAction(String name, String action, String state) throws Exception {
        QBU_HeaderGridListViewV2 list = activity.findViewById(R.id.glv_c_list);
        // Finds the row whose title reads the name and presses its own more icon, not the icon of
        // a neighbouring row.
        inRow(list, R.id.tv_c_list_item_title, name, R.id.iv_c_list_item_control_more).performClick();
        popupItem(action);
        // Asks the device directly through the activity's mManagerAPI and the static mSession, so
        // this step does not depend on what the screen draws.
        waitUntil(name + " " + state + " on the device", () -> activity.mManagerAPI.getContainerList(QneMainActivity.mSession).list
                .stream().anyMatch(c -> c.name.equals(name) && c.state.equals(state)));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);   // the list is read again 5 s after an action
        // Checks the data bound to each row rather than its text, so the row has really taken the
        // container's new state.
        waitUntil("row shows " + state, () -> list.getRows().stream().anyMatch(e -> e.data instanceof qm_container_list_response.Container
                && ((qm_container_list_response.Container) e.data).name.equals(name) && ((qm_container_list_response.Container) e.data).state.equals(state)));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);   // the rows are drawn again
    }

    @Test
    public void containerListLeftRightAfterAnActionPollsNoMore() throws Exception {
        open(QneMainActivity.QBU_SM_ITEM_CONTAINER_STATION);
        waitFor("wordpress-db-1");
        QneContainerListV3 page = (QneContainerListV3) activity.getVisibleFragmentFromMainContainer();
        inRow(activity.findViewById(R.id.glv_c_list), R.id.tv_c_list_item_title, "nginx", R.id.iv_c_list_item_control_more).performClick();
        popupItem("Stop");
        // The page's fastUpdateCount back at zero marks the Stop request as done.
        waitUntil("the stop answered", () -> page.fastUpdateCount == 0);
        open(QneMainActivity.QBU_SM_ITEM_DASHBOARD);   // left within the 5 s before the list is read again
        // Advances the main looper's clock past the 5 s delay, so any re-read scheduled after the
        // action would have run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // A null updateListThread means the page left behind started no further poll.
        assertNull(page.updateListThread);
    }

    @Test
    public void usersListedFromTheDevice() {
        open(QneMainActivity.QBU_SM_ITEM_PRIVILEGE_SETTING);
        // The user name comes from DeviceState, so it can only appear if the list was fetched from
        // the device.
        waitFor(DeviceState.TWO_STEP_USER);
    }

    @Test
    public void logsListTheDevicesEvents() {
        // Added before the page opens, so the page's first fetch already contains the event.
        device.getState().system.eventLog.add(new String[] {"2", "2026/12/16", "10:00:00", "admin", "127.0.0.1", "Storage", "Volume DataVol1 is full"});
        open(QneMainActivity.QBU_SM_ITEM_SYSTEM_LOG);
        waitFor("Volume DataVol1 is full");
    }

    @Test
    public void servicesShowAndSwitchTheDevicesSsh() {
        // Set before opening, so the first read of the services must show the switch checked.
        device.getState().system.ssh = true;
        open(QneMainActivity.QBU_SM_ITEM_SYSTEM_SERVICES);
        SystemServiceItem ssh = activity.findViewById(R.id.system_services_ssh_connection);
        waitUntil("SSH shown on", ssh::isChecked);
        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out the window at 800 by 1600 px gives the views real positions for
        // getLocationInWindow.
        decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 800, 1600);
        int[] at = new int[2];
        ssh.getLocationInWindow(at);
        // A top under 800 px puts the SSH row in the upper half of the 1600 px window.
        assertTrue("the services start at the top, not under an empty block: " + at[1], at[1] < 800);
        // SSH starts on, so the first round switches it off and the second on; each round taps the
        // toggle, accepts the confirmation and waits for the device.
        for (boolean wanted : new boolean[] {false, true}) {   // switched off, then on again
            ssh.findViewById(R.id.toggleButton_Btn).performClick();
            ShadowLooper.idleMainLooper();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The loop variable is effectively final in an enhanced for, which lets the lambda use
            // it.
            waitUntil("SSH " + wanted + " on the device", () -> device.getState().system.ssh == wanted);
        }
    }

    @Test
    public void appCenterListsTheInstalledApps() {
        open(QneMainActivity.QBU_SM_ITEM_APP_CENTER);
        // The app name only appears once the App Center has listed the device's packages.
        waitFor("Container Station");
    }

    @Test
    public void firmwareCheckOpensTheUpdateScreenWhileTheDeviceDownloads() {
        // The device reports a download in progress before the check is pressed.
        device.getState().appTopics.qneFirmwareState = "downloading";
        open(QneMainActivity.QBU_SM_ITEM_SYSTEM_TOOL);
        activity.findViewById(R.id.btn_check_fw_update).performClick();
        waitUntil("update screen opened", () -> {
            // peekNextStartedActivity leaves the intent in place, so repeated polls keep seeing
            // the same started activity.
            Intent next = Shadows.shadowOf(activity).peekNextStartedActivity();
            return next != null && SystemUpdateActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The package row {name, display, version, newest, status, parts} of the stand-in QNE device. */
    private String[] pkg(String name) {
        // Returns the device's own row array, so a write to an index, such as [4], changes the
        // package on the device itself.
        for (String[] p : device.getState().appTopics.qnePackages) if (p[0].equals(name)) return p;
        throw new AssertionError(name);
    }

    /** The App Center's All apps page. */
    private AppAllListFragment allApps() {
        // Copied into a new list because the loop appends to it: children are added at the end, so
        // fragments nested at any depth are reached breadth-first.
        List<Fragment> fragments = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i) instanceof AppAllListFragment) return (AppAllListFragment) fragments.get(i);
            fragments.addAll(fragments.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no All apps page");
    }

    /** A view (by id) in the All apps row that shows the app's name. */
    private View inRow(String displayName, int id) {
        // Waiting for the name first ensures the rows are bound before the search.
        waitFor(displayName);
        return inRow(allApps().mListView, R.id.tv_my_app_name, displayName, id);
    }

    /** A view (by id) in the row under root whose view nameId shows the name. */
    private static View inRow(View root, int nameId, String name, int id) {
        // Collects every view with nameId under root, then keeps only those whose text equals the
        // name.
        List<View> names = new ArrayList<>();
        find(root, nameId, names);
        for (View nameView : names) {
            // contentEquals compares against any CharSequence, so styled text matches too.
            if (!name.contentEquals(((TextView) nameView).getText())) continue;
            // Climbs from the name view one parent at a time and searches each ancestor's subtree;
            // the nearest ancestor holding the id wins, so a row's own button is returned before
            // the enclosing list is reached. The climb ends where the parent is no longer a View,
            // at the window's root.
            for (View row = nameView; row.getParent() instanceof View; row = (View) row.getParent()) {
                View found = row.findViewById(id);
                if (found != null) return found;
            }
        }
        throw new AssertionError(name + " has no row");
    }

    private static void find(View v, int id, List<View> out) {
        // The root itself is checked too; with View.NO_ID this collects every view that has no id.
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** Presses OK on the confirmation the app shows. */
    private void confirm() {
        // Idles first so the dialog the previous click posted is shown before it is read.
        ShadowLooper.idleMainLooper();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK press posts, so the action has started when the caller begins
        // waiting.
        ShadowLooper.idleMainLooper();
    }

    /** Picks an item of the popup menu shown last (a list in a window of its own). */
    @SuppressWarnings("unchecked")
    private void popupItem(String title) throws Exception {
        ShadowLooper.idleMainLooper();
        // Reads WindowManagerGlobal's private mViews through reflection to reach every window
        // root, since a popup lives in its own window outside the activity's view tree.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        java.lang.reflect.Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(global.getMethod("getInstance").invoke(null));
        List<View> lists = new ArrayList<>();
        // The last root is the window added most recently, here the popup; only views without an
        // id are collected, so a ListView carrying an id would not be found.
        find(roots.get(roots.size() - 1), View.NO_ID, lists);
        for (View v : lists) {
            if (!(v instanceof ListView)) continue;
            ListAdapter adapter = ((ListView) v).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Items are compared by their String.valueOf text, so the popup's adapter items
                // must render as the menu titles.
                if (String.valueOf(adapter.getItem(i)).equals(title)) {
                    ((ListView) v).performItemClick(null, i, adapter.getItemId(i));
                    ShadowLooper.idleMainLooper();
                    return;
                }
            }
        }
        throw new AssertionError(title + " not in the popup");
    }

    @Test
    public void appCenterInstallsAnApp() {
        // Starts from an empty install queue on the device.
        device.getState().appTopics.qneInstallQueue.clear();
        // Marks the package not installed on the device, so its row offers Install.
        pkg("sdwan")[4] = "not-installed";
        open(QneMainActivity.QBU_SM_ITEM_APP_CENTER);
        Button install = (Button) inRow("SD-WAN", R.id.button_control);
        assertEquals("Install", install.getText().toString());
        install.performClick();
        confirm();
        waitUntil("SD-WAN installed", () -> pkg("sdwan")[4].equals("installed"));
    }

    @Test
    public void appCenterStopsAndStartsAnApp() throws Exception {
        device.getState().appTopics.qneInstallQueue.clear();
        open(QneMainActivity.QBU_SM_ITEM_APP_CENTER);
        inRow("Container Station", R.id.ib_control_more).performClick();
        popupItem("Stop");
        confirm();
        waitUntil("stopped", () -> device.getState().appTopics.qneStopped.contains("container-station"));
        // inRow is called anew on each poll, so a row that was bound again after the stop is still
        // found.
        waitUntil("start offered", () -> ((Button) inRow("Container Station", R.id.button_control)).getText().toString()
                .equals(activity.getString(R.string.more_action_start)));
        inRow("Container Station", R.id.button_control).performClick();
        confirm();
        waitUntil("started", () -> !device.getState().appTopics.qneStopped.contains("container-station"));
    }

    @Test
    public void appCenterRemovesAnApp() throws Exception {
        device.getState().appTopics.qneInstallQueue.clear();
        open(QneMainActivity.QBU_SM_ITEM_APP_CENTER);
        inRow("QVPN", R.id.ib_control_more).performClick();
        popupItem("Uninstall");
        confirm();
        // Index 4 of the device's package row holds the status that pkg reads.
        waitUntil("QVPN removed", () -> pkg("qvpn")[4].equals("not-installed"));
    }

    @Test
    public void appCenterRowOpensTheAppsInfoPageWhichStaysWhenTurned() {
        open(QneMainActivity.QBU_SM_ITEM_APP_CENTER);
        View row = inRow("Container Station", R.id.tv_my_app_name);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // getNextStartedActivity takes the intent out of the queue; Robolectric only records it,
        // so the info page is built by hand below.
        Intent info = Shadows.shadowOf(activity).getNextStartedActivity();
        // A non-null resolveActivity means the manifest declares the target activity.
        assertTrue("the page is declared", activity.getPackageManager().resolveActivity(info, 0) != null);
        ActivityController<QneAppInfoActivity> page = Robolectric.buildActivity(QneAppInfoActivity.class, info).setup();
        assertTrue(texts(page.get().getWindow().getDecorView()).contains("Container Station"));
        page.recreate();   // the phone is turned: the app's page stays
        ShadowLooper.idleMainLooper();
        assertTrue(texts(page.get().getWindow().getDecorView()).contains("Container Station"));
    }

    @Test
    public void notificationCenterPairsThisPhone() {
        // commit() writes synchronously, so the token is stored before the page reads it.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(PushConstants.PREFS_FCM, "fcm-qne-1").commit();
        // Granted ahead, so the notification permission check passes without a prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        open(QneMainActivity.QBU_SM_ITEM_NOTIFICATION_CENTER);
        CompoundButton pairing = activity.findViewById(R.id.toggleButton_Btn);
        waitUntil("overview loaded", () -> activity.findViewById(R.id.loading_content).getVisibility() != View.VISIBLE);
        pairing.performClick();
        List<String[]> receivers = device.getState().appTopics.receivers;
        // A receiver row counts as paired when index 3 holds the token put in the preferences and
        // index 4 is "1".
        waitUntil("paired on the device", () -> receivers.stream().anyMatch(r -> r[3].equals("fcm-qne-1") && r[4].equals("1")));
        // The receiver added last is the one this pairing created; its index 0 is the id the app
        // must keep.
        String pairId = receivers.get(receivers.size() - 1)[0];
        // Reads the saved server again through QBW_ServerController, so the check sees what was
        // stored, not what is held in memory.
        waitUntil("pair id kept for the device", () -> pairId.equals(new QBW_ServerController(activity).getServer(activity.SelServer.getUniqueID()).getPairID()));
        waitUntil("switch shows the pairing", () -> pairing.isChecked()
                && activity.findViewById(R.id.loading_content).getVisibility() != View.VISIBLE);
        // deepToString turns the rows into text; arrays compare by identity, so comparing the
        // lists directly would not compare their contents.
        String paired = Arrays.deepToString(receivers.toArray());
        controller.recreate();   // the phone is turned: the page comes back with its saved state
        // There is no condition to wait for here, so the loop idles for about 3 s to let any
        // request the recreated page sends reach the device.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(100); } catch (InterruptedException ignored) { }
        }
        assertEquals("turning the phone changes no pairing", paired, Arrays.deepToString(receivers.toArray()));
    }

    @Test
    public void backgroundTaskPausedFromItsRow() {
        BackgroundTaskHelper.initInstance();   // the helper keeps the last list it fetched
        open(QneMainActivity.QBU_SM_ITEM_BACKGROUND_TASK);
        waitFor("Full scan");
        View root = activity.findViewById(R.id.lv_bt_list);
        // The pause icon is looked up inside the row named "Full scan".
        View pause = inRow(root, R.id.tv_bt_item_name, "Full scan", R.id.iv_bt_item_pause);
        assertEquals(View.VISIBLE, pause.getVisibility());
        pause.performClick();
        // Waits until the first task on the device reaches status 5.
        waitUntil("task paused", () -> device.getState().appTopics.appTasks.get(0).status == 5);
        waitUntil("row offers resume", () -> {
            // Idles inside the condition as well, so the row is bound again before each check.
            ShadowLooper.idleMainLooper();
            return inRow(root, R.id.tv_bt_item_name, "Full scan", R.id.iv_bt_item_resume).getVisibility() == View.VISIBLE;
        });
    }

    /** Sleep confirmed while the device takes no sign-in of the app: the connection failure shows, not the loading view alone. */
    @Test
    public void sleepThatCannotSignInShowsTheConnectionFailure() {
        // Opened while the login still works, so the page loads normally before the device turns
        // the app away.
        open(QneMainActivity.QBU_SM_ITEM_SYSTEM_TOOL);
        // Clearing the sessions and tokens and changing the password makes both the kept session
        // and a new sign-in fail.
        device.getState().sessions.clear();
        device.getState().qneTokens.clear();
        device.getState().accounts.get("admin").password = "changed";
        activity.findViewById(R.id.btn_sleep).performClick();
        ShadowLooper.idleMainLooper();
        // Kept so the wait below can tell a newly shown dialog from this confirmation.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("failure shown", () -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.loading_content).getVisibility());
        // The power state staying "on" shows that no sleep reached the device.
        assertEquals("on", device.getState().system.power);
    }
}
