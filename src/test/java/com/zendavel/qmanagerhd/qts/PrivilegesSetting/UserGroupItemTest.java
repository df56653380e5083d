/*
 * Tests UserGroupItem on its own, inflated from its layout inside a bare Robolectric activity.
 * row() builds an item with a name, an admin flag, a selected flag and the position 3. It also
 * registers a listener that records the item reporting a selection into picked. Locked groups must
 * ignore a tap and never report. Other groups must toggle and report their position.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qmanager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

/** The group row of the edit-groups lists: "everyone" and admin groups are locked, others toggle and report. */
@RunWith(RobolectricTestRunner.class)
public class UserGroupItemTest {

    /**
     * A one-slot array lets the listener lambda record the last item it received; it stays null
     * while no item reports.
     */
    private UserGroupItem[] picked = new UserGroupItem[1];

    private UserGroupItem row(String name, boolean admin, boolean selected) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The AppCompat-themed wrapper lets the layout's SwitchCompat inflate.
        ContextThemeWrapper themed = new ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat);
        UserGroupItem item = (UserGroupItem) LayoutInflater.from(themed).inflate(R.layout.widget_privileges_setting_edit_user_group_item, null, false);
        UserGroupInfo info = new UserGroupInfo();
        info.groupName = name;
        info.adminPermission = admin;
        info.groupSelected = selected;
        // 3 is the position the item is expected to give back through getPosition.
        item.setData(themed, info, 3);
        item.setSelectedListener(it -> picked[0] = it);
        return item;
    }

    @Test
    public void lockedGroupsIgnoreTaps() {
        // A group named "Everyone" and an admin group, both already selected, are the two locked
        // cases.
        for (UserGroupItem item : new UserGroupItem[] { row("Everyone", false, true), row("staff", true, true) }) {
            item.performClick();
            // After a tap each stays selected, and its switch stays disabled.
            assertTrue(item.checkItemSelected());
            assertFalse(((SwitchCompat) item.findViewById(R.id.switchCompat_edit_user_group)).isEnabled());
        }
        // Neither locked item called the listener.
        assertNull(picked[0]);
    }

    @Test
    public void otherGroupsToggleAndReportTheirPosition() {
        UserGroupItem item = row("staff", false, false);
        assertFalse(item.checkItemSelected());
        // An unlocked, unselected group turns selected on one tap and reports itself, with the
        // position 3 given to setData.
        item.performClick();
        assertTrue(item.checkItemSelected());
        assertSame(item, picked[0]);
        assertEquals(3, picked[0].getPosition());
    }
}
