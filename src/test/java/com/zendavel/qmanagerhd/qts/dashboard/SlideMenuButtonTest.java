package com.zendavel.qmanagerhd.qts.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.dashboard.BadgeDrawerArrowDrawable;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/** The QTS main screen's toolbar button opens the slide menu; its resource monitor shows its tabs over a page as wide as the screen. */
@RunWith(RobolectricTestRunner.class)
public class SlideMenuButtonTest {
    private StandInDevice device;

    @After
    public void tearDown() {
        device.stop();
    }

    @Test
    public void toolbarButtonOpensTheSlideMenu_monitorTabsAndPageFillTheScreen() throws Exception {
        device = StandInDevice.start(0);
        Dashboard dashboard = QtsMainScreen.start(device);
        QtsMainScreen.controller.visible();
        Toolbar toolbar = dashboard.getToolbar();
        // The screen swaps the button's drawable for its badge once the app update count is in; the button stays.
        assertTrue(QtsMainScreen.waitFor(() -> toolbar.getNavigationIcon() instanceof BadgeDrawerArrowDrawable));
        View button = QtsMainScreen.all(toolbar).stream().filter(v -> v instanceof ImageButton).findFirst().get();
        button.performClick();
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // The drawer slides open as frames are drawn.
        assertTrue(QtsMainScreen.waitFor(() -> {
            dashboard.getWindow().getDecorView().draw(canvas);
            return dashboard.isSlideMenuOpened();
        }));

        dashboard.performSlideMenuItemClick(dashboard.getSlideMenuItemFromId(Dashboard.QBU_SM_ITEM_RESOURCE_MONITOR));
        assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof ResourceMonitor));
        View monitor = dashboard.getVisibleFragmentFromMainContainer().getView();
        assertTrue(QtsMainScreen.waitFor(() -> monitor.findViewById(R.id.resource_monitor_sliding_tabs).getHeight() > 0));
        int width = dashboard.getWindow().getDecorView().getWidth();
        assertEquals(width, monitor.findViewById(R.id.include_resourcemonitor_systeminfo).getWidth());
    }
}
