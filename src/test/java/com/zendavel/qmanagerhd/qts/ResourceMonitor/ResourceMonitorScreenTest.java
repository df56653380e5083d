/*
 * Checks each resource monitor page against the StandInDevice's system state. Each test reads the
 * first figures, changes the state, then either moves the main looper on or taps refresh, and
 * reads the new figures. open() builds the MonitorScreen and fills the screen and dashboard
 * fields, so tests that change the state before the first reading call it after the change.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ShowOnlineUserDetailFragment;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;

import standin.device.StandInDevice;
import standin.device.SystemTopicsState;

/** The resource monitor's pages, opened from the QTS main screen's slide menu, show the stand-in's state and follow it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceMonitorScreenTest {
    private StandInDevice device;
    private SystemTopicsState system;
    private MonitorScreen screen;
    private Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        system = device.getState().system;
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private View page(int tag) {
        return screen.page(tag);
    }

    private static boolean shows(View page, String... texts) {
        return MonitorScreen.shows(page, texts);
    }

    private void open() {
        screen = new MonitorScreen(device);
        dashboard = screen.dashboard;
    }

    @Test
    public void systemInfoShowsModelFirmwareUptimeTemperaturesAndFans() {
        open();
        View info = page(ResourceMonitor.PAGE_SYSTEM);
        assertTrue(shows(info, "TS-464", "5.1.0 Build 20230630", "Q000A00000", "45°C", "System fan 2", "950", "eth0 (127.0.0.1)"));
        system.cpuTemp = 61;
        system.sysFans.get(1)[0] = "1010";
        // 31 seconds of looper time lets the system page's slower refresh run; the other pages in
        // this class move on with 6.
        MonitorScreen.poll(31);
        assertTrue(shows(info, "61°C", "1010"));
        // Each temperature stands right of its label; the CPU and memory meters are labelled.
        View decor = dashboard.getWindow().getDecorView();
        // Measuring and laying out the whole window at 800 by 1600 gives the views real bounds,
        // which the position and width checks below compare.
        decor.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 800, 1600);
        ArrayList<View> found = new ArrayList<>();
        info.findViewsWithText(found, "61°C", View.FIND_VIEWS_WITH_TEXT);
        // The label is looked up in the value's own parent, so the pair compared is the one row
        // showing 61°C.
        View value = found.get(0), label = ((View) value.getParent()).findViewById(R.id.textview_title);
        assertTrue(label.getTop() == value.getTop() && label.getLeft() < value.getLeft());
        ArrayList<View> port = new ArrayList<>();   // each network port on a line of its own, none squeezed to no width
        info.findViewsWithText(port, "eth1", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(port.get(0).getWidth() > 0);
        assertTrue(shows(info.findViewById(R.id.include_meterview), dashboard.getString(R.string.str_cpu), dashboard.getString(R.string.str_memory)));
    }

    @Test
    public void systemInfoShowsThePowerSupplyFansBesideTheOthers() {
        system.regFans.add(new String[] {"2", "1500", "0"});
        open();
        assertTrue(shows(page(ResourceMonitor.PAGE_SYSTEM), "PSU Fan1", "1500", "CPU fan", "System fan 2"));
    }

    @Test
    public void cpuAndMemoryUsageFollowTheDevice() {
        open();
        View cpu = page(ResourceMonitor.PAGE_CPU);
        assertTrue(shows(cpu, "CPU 1", "20", "CPU 2"));
        system.coreUsage.set(1, 64f);
        MonitorScreen.poll(6);
        assertTrue(shows(cpu, "64"));
        View ram = page(ResourceMonitor.PAGE_RAM);
        // The figures fit a total of 8000 MB: 8000 / 1024 gives 7.81 GB, and 75% used is 6000 MB,
        // or 5.86 GB; with 6000 MB free only 2000 are used, 25%.
        assertTrue(shows(ram, "75%", "5.86 GB", "7.81 GB", "128 MB", "4 GB"));
        system.freeMemory = 6000;
        MonitorScreen.poll(6);
        assertTrue(shows(ram, "25%"));
    }

    @Test
    public void bandwidthPerInterface() {
        open();
        View bandwidth = page(ResourceMonitor.PAGE_BANDWIDTH);
        assertTrue(shows(bandwidth, "eth0", screen.speedKb(10), screen.speedKb(2), "eth1"));
        // Field 1 is the byte count over the 5 s interval: 20480 / 5 is 4096 bytes a second, shown
        // as 4 KB/s.
        system.interfaces.get(1)[1] = "20480";
        MonitorScreen.poll(6);
        assertTrue(shows(bandwidth, screen.speedKb(4)));
    }

    @Test
    public void aRateOfGigabytesPerSecondShowsInMegabytes() {
        system.interfaces.get(0)[1] = String.valueOf(10L << 30);   // 2 GB/s over the 5 s interval
        open();
        // 10 × 2^30 bytes over 5 s is 2 × 2^30 bytes a second, which is 2048 in megabytes, so the
        // chart writes it in its MB unit.
        assertTrue(shows(page(ResourceMonitor.PAGE_BANDWIDTH), "2048 " + dashboard.getString(R.string.str_bandwidth_chart_speed_unit_mb)));
    }

    @Test
    public void processesOfTheDevice() {
        open();
        View processes = page(ResourceMonitor.PAGE_PROCESS);
        assertTrue(shows(processes, "httpd", "1201", "smbd"));
        system.processes.add(new String[] {"nginx", "admin", "1400", "3.0", "4096"});
        // Refresh asks the device again at once, so the added process shows without moving the
        // looper.
        shadowOf(dashboard).clickMenuItem(R.id.refresh);
        assertTrue(shows(processes, "nginx", "1400"));
    }

    @Test
    public void onlineUsersAndTheDetailOfOne() {
        open();
        View users = page(ResourceMonitor.PAGE_USER);
        assertTrue(shows(users, "bob", "192.0.2.20", "SAMBA"));
        ListView list = users.findViewById(R.id.onlineuserslist);
        // Tapping the first row opens the detail fragment in the dashboard's main container, which
        // adds the client's operating system to the name and address.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof ShowOnlineUserDetailFragment));
        assertTrue(shows(dashboard.getVisibleFragmentFromMainContainer().getView(), "bob", "192.0.2.20", "Windows"));
    }
}
