package com.zendavel.qmanagerhd.qts.ResourceMonitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ViewFlipper;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import java.time.Duration;
import java.util.Collections;

import standin.device.StandInDevice;

/** Test helper: the resource monitor opened from the QTS main screen's slide menu, logged in to the stand-in, and its pages. */
final class MonitorScreen {
    final Dashboard dashboard;
    final ResourceMonitor monitor;

    /** Logs in, opens the resource monitor from the slide menu; the app's task is the front one (its results are dropped otherwise). */
    MonitorScreen(StandInDevice device) {
        dashboard = QtsMainScreen.start(device);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = dashboard.getComponentName();
        shadowOf((ActivityManager) dashboard.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        monitor = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_RESOURCE_MONITOR, ResourceMonitor.class);
        QtsMainScreen.controller.visible();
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

    /** A rate as the bandwidth chart writes it, in whole KB/s. */
    String speedKb(long kb) {
        return String.format(dashboard.getString(R.string.str_bandwidth_chart_speed_format), kb) + " " + dashboard.getString(R.string.str_bandwidth_chart_speed_unit_kb);
    }

    /** Lets the page's next poll run (the monitor re-asks the device on a timer). */
    static void poll(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
