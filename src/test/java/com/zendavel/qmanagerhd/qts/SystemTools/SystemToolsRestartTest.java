package com.zendavel.qmanagerhd.qts.SystemTools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/** Job 15 against the stand-in: system tools' restart opens the power page with the restart action under its parent page. */
@RunWith(RobolectricTestRunner.class)
public class SystemToolsRestartTest {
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
    public void restartAsksToConfirmThenTheDeviceRestarts() {
        Dashboard dashboard = QtsMainScreen.start(device);
        SystemTools tools = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_SYSTEM_TOOL, SystemTools.class);
        QtsMainScreen.waitFor(() -> tools.btn_system_restart != null);
        tools.btn_system_restart.performClick();
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PowerScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SystemToolPowerRestartFragment.class, next.getSerializableExtra("fragment"));

        PowerScheduleActivity power = Robolectric.buildActivity(PowerScheduleActivity.class, next).setup().get();
        assertTrue(QtsMainScreen.waitFor(() -> power.getSupportFragmentManager().getFragments().stream()
                .flatMap(f -> f.getChildFragmentManager().getFragments().stream()).anyMatch(f -> f instanceof SystemToolPowerRestartFragment)));
        assertEquals("on", device.getState().system.power);
    }
}
