/*
 * Signs in with QtsMainScreen.start against the device from StandInDevice.start(0) and drives
 * ManagerAPI calls on that session. Each result is rendered through the app's own list code.
 * vmRows sorts the machines by name, fills a BaseGridListView, lays it out at 480 by 800 and
 * collects the non-empty texts, so each assertion is a run of name and state words. The container
 * test feeds the app and container lists into ContainerListViewHelper and reads the total row.
 * Power actions go through controlVS and controlContainer, and each is checked by listing again,
 * so the change is read back from the device.
 */
package com.zendavel.qmanagerhd.qts.qpkg.virtualizationstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.virtualization.qm_response_overview_list;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;
import com.zendavel.qmanagerhd.qts.qpkg.containerstation.ContainerListViewHelper;
import com.zendavel.qmanagerhd.viewdata.ViewDataContainerTotal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice;

/** The virtual machine and container lists filled from the stand-in; a start/stop reaches it and the next list shows it. */
@RunWith(RobolectricTestRunner.class)
public class VmAndContainerListsTest {
    private StandInDevice device;
    private ManagerAPI api;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        Dashboard d = QtsMainScreen.start(device);
        // Built on the session the sign-in left in Dashboard.mSession, which every call below also
        // passes.
        api = new ManagerAPI(d, Dashboard.mSession.getServer());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        device.stop();
        // Clears the singleton session manager so the next test signs in from scratch.
        QBW_SessionManager.getSingletonObject().removeAllSession();
    }

    /** The machine list as the grid shows it: rows by name, each with its power state's word. */
    private List<String> vmRows() {
        List<qm_response_overview_list.Data> vms = new ArrayList<>(api.getVSList(Dashboard.mSession).data);
        // Sorting by name gives a fixed row order whatever order the device returns.
        vms.sort(new ComparatorVmName());
        BaseGridListView grid = new BaseGridListView(activity);
        grid.prepare();
        for (qm_response_overview_list.Data vm : vms) grid.addJob(new DisplayItemVM(vm));
        activity.setContentView(grid);
        // Measured and laid out at a fixed size, so the rows exist as views when their texts are
        // collected.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        List<String> out = QtsMainScreen.texts(grid);
        // Drops views with no text, leaving only the name and state words.
        out.removeIf(String::isEmpty);
        return out;
    }

    @Test
    public void machinesListedWithTheirStates_startingOneShowsItRunning() {
        assertEquals(List.of("Ubuntu VM", "Running", "Windows VM", "Powered off"), vmRows());
        // The machine with id 2 is the one that turns to Running below, Windows VM; a non-null
        // reply only means the call answered.
        assertTrue(api.controlVS(Dashboard.mSession, "vm", 2, "start") != null);
        assertEquals(List.of("Ubuntu VM", "Running", "Windows VM", "Running"), vmRows());
    }

    /** A power state the page has no word for is shown as the device reports it. */
    @Test
    public void machineInAnUnknownStateShowsTheStateAsReported() {
        // Changes the second machine entry in the device state directly, before the list is read.
        device.getState().appTopics.vms.get(1)[2] = "paused";
        assertEquals(List.of("Ubuntu VM", "Running", "Windows VM", "paused"), vmRows());
    }

    @Test
    public void containersCountedByState_stoppingOneCountsItStopped() {
        QBU_HeaderGridListViewV2 list = new QBU_HeaderGridListViewV2(activity);
        ContainerListViewHelper helper = new ContainerListViewHelper(activity, list);
        helper.setQpkgVersion("3.0.1");
        helper.addContainerList(api.getContainerAppList(Dashboard.mSession), api.getContainerList(Dashboard.mSession).list);
        helper.setupList();
        ViewDataContainerTotal total = (ViewDataContainerTotal) list.getItemAtPosition(0);
        assertEquals(2, total.runningCount);                  // web and db of the blog app; tools has exited
        assertEquals(1, total.stoppedCount);

        // Stopping db moves one container from running to stopped, so 2 running and 1 stopped
        // become 1 and 2.
        assertTrue(api.controlContainer(Dashboard.mSession, "db", "container", "stop") != null);
        // The same helper is fed again and rebuilt, and the total row at position 0 is read
        // afresh.
        helper.addContainerList(api.getContainerAppList(Dashboard.mSession), api.getContainerList(Dashboard.mSession).list);
        helper.setupList();
        total = (ViewDataContainerTotal) list.getItemAtPosition(0);
        assertEquals(1, total.runningCount);
        assertEquals(2, total.stoppedCount);
    }
}
