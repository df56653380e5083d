/*
 * Opens the resource monitor through MonitorScreen and checks three things: the network page's
 * adapters, pictures and link speeds; that leaving the page while its request hangs leaves no
 * polling behind; and that the dashboard's disk entry brings up a new monitor on its disk page.
 * Each test gets its own StandInDevice, started in setUp and stopped in tearDown.
 */
package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.viewpager2.widget.ViewPager2;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.device.StandInDevice;

/** The network page shows the device's adapters and their links; the main screen's disk entry opens the monitor on its disk page. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndDiskEntryTest {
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
    public void networkPageShowsAdaptersAndFollowsTheirLinks() {
        MonitorScreen screen = new MonitorScreen(device);
        View network = screen.page(ResourceMonitor.PAGE_NETWORK);
        assertTrue(MonitorScreen.shows(network, "TS-464", "127.0.0.1", "1 Gbps (MTU: 1500)", "Adapter 1 (1GbE)"));
        // the device's rear picture, its linked port lit (the front has no port to light, so it is left out)
        ViewPager2 pictures = network.findViewById(R.id.viewPager);
        assertTrue(QtsMainScreen.waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 1));
        // Field 5 of the first interface is the link speed the page reads: "10000" turns into 10
        // Gbps and the 10GbE adapter label after the refresh.
        device.getState().system.interfaces.get(0)[5] = "10000";
        shadowOf(screen.dashboard).clickMenuItem(R.id.refresh);
        assertTrue(MonitorScreen.shows(network, "10 Gbps (MTU: 1500)", "Adapter 1 (10GbE)"));
    }

    @Test
    public void leavingTheNetworkPageWhileItLoadsLeavesNoPollingBehind() {
        CountDownLatch answer = new CountDownLatch(1);   // a slow device: the network answer waits until the page is left
        AtomicInteger asked = new AtomicInteger();
        // Answers the network request with this handler: each call is counted, then held on the
        // latch for at most 10 seconds before an empty interface list comes back.
        device.route("/cgi-bin/management/manaRequest.cgi?subfunc=network_monitor", r -> {
            asked.incrementAndGet();
            try { answer.await(10, TimeUnit.SECONDS); } catch (InterruptedException e) { /* answer now */ }
            return StandInDevice.Response.json("{\"error_code\":0,\"interfaceList\":[]}");
        });
        MonitorScreen screen = new MonitorScreen(device);
        screen.page(ResourceMonitor.PAGE_NETWORK);
        // The page is left only once the first request is in flight, so its answer arrives after
        // the switch to the process page.
        assertTrue(QtsMainScreen.waitFor(() -> asked.get() == 1));
        screen.page(ResourceMonitor.PAGE_PROCESS);
        answer.countDown();
        // Not asserted: this wait only gives any leftover poll time to reach the device, and the
        // count must still be 1 after it.
        QtsMainScreen.waitFor(() -> asked.get() > 1);
        assertEquals(1, asked.get());
    }

    @Test
    public void diskEntryOpensTheMonitorOnItsDiskPage() {
        MonitorScreen screen = new MonitorScreen(device);
        screen.dashboard.onChangeResourceMonitorDisk();
        assertTrue(QtsMainScreen.waitFor(() -> screen.dashboard.getVisibleFragmentFromMainContainer() instanceof ResourceMonitor
                && screen.dashboard.getVisibleFragmentFromMainContainer() != screen.monitor));
        View page = ((ViewFlipper) screen.dashboard.getVisibleFragmentFromMainContainer().getView().findViewById(R.id.include_content)).getCurrentView();
        assertTrue(page instanceof Disk);
        assertTrue(MonitorScreen.shows(page, "DataVol1"));
    }
}
