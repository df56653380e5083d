package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ShowOnlineUserDetailFragment;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import standin.device.StandInDevice;
import standin.device.SystemTopicsState;

/** Job 13: the resource monitor's pages, opened from the QTS main screen's slide menu, show the stand-in's state and follow it. */
@RunWith(RobolectricTestRunner.class)
public class ResourceMonitorScreenTest {
    private StandInDevice device;
    private SystemTopicsState system;
    Dashboard dashboard;
    ResourceMonitor monitor;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        system = device.getState().system;
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** Logs in, opens the resource monitor from the slide menu; the app's task is the front one (its results are dropped otherwise). */
    ResourceMonitor open() {
        dashboard = QtsMainScreen.start(device);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = dashboard.getComponentName();
        shadowOf((ActivityManager) dashboard.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        monitor = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_RESOURCE_MONITOR, ResourceMonitor.class);
        QtsMainScreen.controller.visible();
        return monitor;
    }

    /** Taps the tab of a ResourceMonitor.PAGE_* and gives back the page it flips to. */
    View page(int tag) {
        TabLayout tabs = monitor.getView().findViewById(R.id.resource_monitor_sliding_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (Integer.valueOf(tag).equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).select();
        }
        return ((ViewFlipper) monitor.getView().findViewById(R.id.include_content)).getCurrentView();
    }

    static boolean shows(View page, String... texts) {
        return QtsMainScreen.waitFor(() -> {
            String all = String.join("|", QtsMainScreen.texts(page));
            for (String t : texts) if (!all.contains(t)) return false;
            return true;
        });
    }

    /** Lets the page's next poll run (the monitor re-asks the device on a timer). */
    static void poll(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A rate as the bandwidth chart writes it, in whole KB/s. */
    String speedKb(long kb) {
        return String.format(dashboard.getString(R.string.str_bandwidth_chart_speed_format), kb) + " " + dashboard.getString(R.string.str_bandwidth_chart_speed_unit_kb);
    }

    @Test
    public void systemInfoShowsModelFirmwareUptimeTemperaturesAndFans() {
        open();
        View info = page(ResourceMonitor.PAGE_SYSTEM);
        assertTrue(shows(info, "TS-464", "5.1.0 Build 20230630", "Q000A00000", "45°C", "System fan2", "950", "eth0 (127.0.0.1)"));
        system.cpuTemp = 61;
        system.sysFans.get(1)[0] = "1010";
        poll(31);
        assertTrue(shows(info, "61°C", "1010"));
    }

    @Test
    public void cpuAndMemoryUsageFollowTheDevice() {
        open();
        View cpu = page(ResourceMonitor.PAGE_CPU);
        assertTrue(shows(cpu, "CPU 1", "20", "CPU 2"));
        system.coreUsage.set(1, 64f);
        poll(6);
        assertTrue(shows(cpu, "64"));
        View ram = page(ResourceMonitor.PAGE_RAM);
        assertTrue(shows(ram, "75%", "128 KB", "4 MB"));
        system.freeMemory = 6000;
        poll(6);
        assertTrue(shows(ram, "25%"));
    }

    @Test
    public void bandwidthPerInterface() {
        open();
        View bandwidth = page(ResourceMonitor.PAGE_BANDWIDTH);
        assertTrue(shows(bandwidth, "eth0", speedKb(10), speedKb(2), "eth1"));
        system.interfaces.get(1)[1] = "20480";
        poll(6);
        assertTrue(shows(bandwidth, speedKb(4)));
    }

    @Test
    public void processesOfTheDevice() {
        open();
        View processes = page(ResourceMonitor.PAGE_PROCESS);
        assertTrue(shows(processes, "httpd", "1201", "smbd"));
        system.processes.add(new String[] {"nginx", "admin", "1400", "3.0", "4096"});
        shadowOf(dashboard).clickMenuItem(R.id.refresh);
        assertTrue(shows(processes, "nginx", "1400"));
    }

    @Test
    public void onlineUsersAndTheDetailOfOne() {
        open();
        View users = page(ResourceMonitor.PAGE_USER);
        assertTrue(shows(users, "bob", "192.0.2.20", "SAMBA"));
        ListView list = users.findViewById(R.id.onlineuserslist);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof ShowOnlineUserDetailFragment));
        assertTrue(shows(dashboard.getVisibleFragmentFromMainContainer().getView(), "bob", "192.0.2.20", "Windows"));
    }
}
