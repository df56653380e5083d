/*
 * Checks two pages reached from the users list against a StandInDevice. setUp opens the privilege
 * settings and waits until the users page lists alice, assigning users as it goes. One test opens
 * alice's profile page twice through the list's inner listener. The first time it edits the
 * description and email and saves. The second time it stops two-step verification. The other test
 * opens the home-folder page from the list's menu, switches it on and saves, then waits for the
 * device's homesEnabled flag.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingList;
import com.zendavel.qmanagerhd.qne.privilege.LocalUserListItem;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.device.StandInDevice;

/**
 * Against the stand-in: a user's profile edited and two-step verification stopped from the
 * row's "edit account profile"; user home folders switched on from the list's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class UserProfileAndHomeTest {
    private StandInDevice device;
    private Dashboard dashboard;
    private PrivilegesSettingUsersList users;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        dashboard = QtsMainScreen.start(device);
        PrivilegesSettingList entry = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_PRIVILEGE_SETTING, PrivilegesSettingList.class);
        QtsMainScreen.waitFor(() -> {
            Fragment page = entry.getChildFragmentManager().findFragmentById(R.id.privilege_list_frame);
            users = page instanceof PrivilegesSettingUsersList ? (PrivilegesSettingUsersList) page : null;
            // The wait's result is not asserted, so a page that never appears shows up later as a
            // null users.
            return users != null && row("alice") != null;
        });
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Returns the adapter item for this username, or null when the list has no adapter yet or does
     * not hold the name.
     */
    private SYSPrivilegeSettingUserInfo row(String name) {
        ListView list = users.getView().findViewById(R.id.listView_UserList);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            SYSPrivilegeSettingUserInfo info = (SYSPrivilegeSettingUserInfo) list.getAdapter().getItem(i);
            if (info.getUsername().equals(name)) return info;
        }
        return null;
    }

    private <T> T shown(Class<T> screen) {
        assertTrue(QtsMainScreen.waitFor(() -> screen.isInstance(dashboard.getVisibleFragmentFromMainContainer())));
        return screen.cast(dashboard.getVisibleFragmentFromMainContainer());
    }

    @Test
    public void profileEdited_twoStepStopped() {
        // Hands the edit-profile action to the list's listener with position 1 and alice's row, as
        // a row menu pick does.
        users.new LocalItemActionNotifyListener().actionExecuted(LocalUserListItem.ACTION_EDIT_ACCOUNT_PROFILE, 1, row("alice"));
        PrivilegesSettingUsersAction profile = shown(PrivilegesSettingUsersAction.class);
        EditText description = profile.getView().findViewById(R.id.editText_DescriptionInput);
        EditText email = profile.getView().findViewById(R.id.editText_EmailInput);
        // The email field loads alice's stored address; waiting for it makes sure the edits below
        // are not overwritten by a late load.
        assertTrue(QtsMainScreen.waitFor(() -> "alice@standin.local".equals(email.getText().toString())));
        description.setText("night shift");
        email.setText("alice@example.org");
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        // The description is expected in appTopics.userDescriptions and the email on the account
        // itself.
        assertTrue(QtsMainScreen.waitFor(() -> "night shift".equals(device.getState().appTopics.userDescriptions.get("alice"))));
        assertEquals("alice@example.org", device.getState().accounts.get("alice").email);
        // the saved page closes, and the user list shows again
        assertTrue(QtsMainScreen.waitFor(() -> users.getView() != null && row("alice") != null));
        // The profile page is opened a second time, because saving closed the first one.
        users.new LocalItemActionNotifyListener().actionExecuted(LocalUserListItem.ACTION_EDIT_ACCOUNT_PROFILE, 1, row("alice"));
        profile = shown(PrivilegesSettingUsersAction.class);
        // Stopping two-step asks for confirmation; accepting it must clear the account's twoStep
        // flag.
        profile.getView().findViewById(R.id.btn_disable_two_step_verification).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> !device.getState().accounts.get("alice").twoStep));
    }

    @Test
    public void homeFoldersSwitchedOn() {
        // Home folders start switched off on the device.
        assertFalse(device.getState().appTopics.homesEnabled);
        users.onOptionsItemSelected(new RoboMenuItem(R.id.user_home_folder));
        PrivilegesSettingUsersHomeFolder home = shown(PrivilegesSettingUsersHomeFolder.class);
        SwitchCompat on = home.getView().findViewById(R.id.switchCompat_home_folder);
        android.widget.TextView volume = home.getView().findViewById(R.id.textview_home_folder_disk_volume);
        assertTrue(QtsMainScreen.waitFor(() -> volume.getText().length() > 0));   // the chosen volume shows in its row
        // The switch is turned on and the page saved through its menu handler, after which
        // homesEnabled must become true.
        on.performClick();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().appTopics.homesEnabled));
    }
}
