/*
 * Checks the system-rules page of the notification center against a StandInDevice. setUp opens the
 * notification center from the slide menu and clicks its system-notification row. It then waits
 * for NotificationRulesBaseFrag. row() lays out the rule list and finds a rule's row by its name
 * text. status() climbs from that row to the rule's on/off switch. The test clicks these switches
 * and then reads the device's policy rows to see the change.
 */
package com.zendavel.qmanagerhd.qts.NotificationCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.StandInDevice;

/**
 * Against the stand-in: slide menu notification center, its system-rules row, the rules list with
 * each rule's state; a rule switched off there is disabled on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationRulesScreenTest {
    private StandInDevice device;
    private Dashboard dashboard;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        dashboard = QtsMainScreen.start(device);
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_NOTIFICATION_CENTER, NotificationOverview.class);
        QtsMainScreen.controller.visible();
        dashboard.findViewById(R.id.item_nc_overview_system_notification).performClick();
        // This wait's result is not asserted; the test's first check waits again, until the rule
        // row exists.
        QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof NotificationRulesBaseFrag);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /** The shown row of the rule with this name (the event page is the first tab), or null. */
    private View row(String name) {
        ViewGroup list = dashboard.findViewById(R.id.nrglv_rule_list);
        if (list == null) return null;
        // The list is measured and laid out at a fixed 1080 by 1920 so that its adapter builds
        // child rows; a list that has not been laid out may have no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (View v : QtsMainScreen.all(list)) {
            // A match needs both the name view's id and its exact text, and the row returned is
            // that view's direct parent.
            if (v.getId() == R.id.tv_rules_item_name && name.contentEquals(((TextView) v).getText())) return (View) v.getParent();
        }
        return null;
    }

    private SwitchCompat status(String name) {
        View row = row(name);
        while (row != null && row.findViewById(R.id.sc_rules_item_status) == null) row = (View) row.getParent();
        return row == null ? null : row.findViewById(R.id.sc_rules_item_status);
    }

    @Test
    public void eventRulesShowTheirState_aRuleSwitchedOffOrOnIsDisabledOrEnabledOnTheDevice() {
        assertTrue(QtsMainScreen.waitFor(() -> status("Backup events") != null));
        // The seeded state has Backup events enabled and Login events disabled.
        assertTrue(status("Backup events").isChecked());
        assertFalse(status("Login events").isChecked());

        status("Backup events").performClick();
        // Switching Backup off must set index 3 of policy 1 to "0"; the test reads policy 1 as the
        // backup rule and policy 2 as the login rule.
        assertTrue(QtsMainScreen.waitFor(() -> "0".equals(device.getState().appTopics.policies.get(1)[3])));
        assertTrue(QtsMainScreen.waitFor(() -> !status("Backup events").isChecked()));
        // Login's flag is still "0", so only the clicked rule changed.
        assertEquals("0", device.getState().appTopics.policies.get(2)[3]);

        status("Login events").performClick();
        // Switching Login on sets its flag to "1", and its switch then shows checked.
        assertTrue(QtsMainScreen.waitFor(() -> "1".equals(device.getState().appTopics.policies.get(2)[3])));
        assertTrue(QtsMainScreen.waitFor(() -> status("Login events").isChecked()));
    }
}
