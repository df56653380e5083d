/*
 * Creates a user from the users list's menu against a StandInDevice and checks what reaches the
 * device and the list. setUp seeds an empty "staff" group and turns quotas on. It then opens the
 * privilege settings and waits for the users list to show alice. The test fills the create screen
 * through three sub-screens: groups, shared folders and application privileges. Each sub-screen is
 * saved through its menu handler and leads back to the create form, and shown() waits for each
 * screen in turn. After the final save, the test reads the new account's group, quota, share right
 * and app privilege from the device state. Last, it waits for carol to be listed.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingEditShareFolderPrivilege;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingList;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingUsersCreateUser;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingUsersEditApplicationPrivilege;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice;

/**
 * Against the stand-in: a user created from the users list's menu, with a group, a shared folder right, an
 * application switched off and a space limit chosen on the create screen's sub-screens, is listed and kept so.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateUserTest {
    private StandInDevice device;
    private Dashboard dashboard;
    private PrivilegesSettingUsersList users;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        // An empty "staff" group gives the group picker a non-default group to choose.
        device.getState().groups.put("staff", new ArrayList<>());
        // Quotas are turned on in the device state, which is the setting under which the 500 limit
        // below is expected in userQuotas.
        device.getState().appTopics.quotaEnabled = true;
        dashboard = QtsMainScreen.start(device);
        PrivilegesSettingList entry = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_PRIVILEGE_SETTING, PrivilegesSettingList.class);
        // Waits for the child fragment in privilege_list_frame to be the users list showing alice,
        // and assigns users along the way; the result is not asserted, so a failure surfaces later
        // as a null users.
        QtsMainScreen.waitFor(() -> {
            Fragment page = entry.getChildFragmentManager().findFragmentById(R.id.privilege_list_frame);
            users = page instanceof PrivilegesSettingUsersList ? (PrivilegesSettingUsersList) page : null;
            return users != null && listed().contains("alice");
        });
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        ListView list = users.getView().findViewById(R.id.listView_UserList);
        // The adapter null check is part of the loop condition, so a list with no adapter yet
        // yields an empty name list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((SYSPrivilegeSettingUserInfo) list.getAdapter().getItem(i)).getUsername());
        }
        return names;
    }

    private <T> T shown(Class<T> screen) {
        // The screen's simple class name is the failure message, naming the screen that did not
        // appear.
        assertTrue(screen.getSimpleName(), QtsMainScreen.waitFor(() -> screen.isInstance(dashboard.getVisibleFragmentFromMainContainer())));
        return screen.cast(dashboard.getVisibleFragmentFromMainContainer());
    }

    /** The row of a list as its adapter makes it, with the adapter's listeners. */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void userCreatedWithGroupFolderAppAndQuota_isListed() {
        // The menu handler is called directly with a RoboMenuItem instead of tapping the action
        // bar.
        users.onOptionsItemSelected(new RoboMenuItem(R.id.create_user));
        PrivilegesSettingUsersCreateUser create = shown(PrivilegesSettingUsersCreateUser.class);
        View form = create.getView();
        // The form's group label starts as "everyone" once it has loaded.
        assertTrue(QtsMainScreen.waitFor(() -> ((TextView) form.findViewById(R.id.textView_UserGroup)).getText().toString().equals("everyone")));

        form.findViewById(R.id.linearLayout_UserGroupInfo).performClick();
        PrivilegesSettingEditUserOrGroup groups = shown(PrivilegesSettingEditUserOrGroup.class);
        ListView groupList = groups.getView().findViewById(R.id.listView_UserGroup);
        for (int i = 0; i < groupList.getAdapter().getCount(); i++) {
            // Rows are built through row() so the adapter's click listeners are attached; every
            // row whose groupName is "staff" gets clicked.
            if ("staff".equals(((UserGroupInfo) groupList.getAdapter().getItem(i)).groupName)) row(groupList, i).performClick();
        }
        groups.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        shown(PrivilegesSettingUsersCreateUser.class);
        // The label is checked with contains rather than equals, since it can name more than one
        // group.
        assertTrue(QtsMainScreen.waitFor(() -> ((TextView) create.getView().findViewById(R.id.textView_UserGroup)).getText().toString().contains("staff")));

        create.getView().findViewById(R.id.linearLayout_ShareFolderInfo).performClick();
        PrivilegesSettingEditShareFolderPrivilege folders = shown(PrivilegesSettingEditShareFolderPrivilege.class);
        // The row at position 1 of the shared folder list is the one whose right is expected under
        // "homes" below.
        View homes = row(folders.getView().findViewById(R.id.listView_ShareFolderPrivilege), 1);
        homes.findViewById(R.id.imageView_more_edit_shared_folder_permission).performClick();
        // SharedFoldersTest.pick gets the row, the adapter item class and the read-write id; the
        // device is later expected to hold right "W" for homes.
        com.zendavel.qmanagerhd.activity.PrivilegesSetting.SharedFoldersTest.pick(homes,
                com.zendavel.qmanagerhd.activity.PrivilegesSetting.EditSharedFolderPermissionAdapterItem.class, R.id.permission_read_write);
        folders.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        shown(PrivilegesSettingUsersCreateUser.class);

        create.getView().findViewById(R.id.linearLayout_ApplicationPrivilgesInfo).performClick();
        PrivilegesSettingUsersEditApplicationPrivilege apps = shown(PrivilegesSettingUsersEditApplicationPrivilege.class);
        ((CompoundButton) apps.getView().findViewById(R.id.checkBox_NetworkServices_FTPService)).performClick();
        apps.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        shown(PrivilegesSettingUsersCreateUser.class);

        // The form's view is read afresh after the three sub-screens before its text fields are
        // filled.
        View again = create.getView();
        ((EditText) again.findViewById(R.id.editText_UserNameInput)).setText("carol");
        ((EditText) again.findViewById(R.id.editText_PasswordwordInput)).setText("Carol-pw7");
        ((EditText) again.findViewById(R.id.editText_VerifyPasswordInput)).setText("Carol-pw7");
        ((CompoundButton) again.findViewById(R.id.checkbox_no_limit)).setChecked(false);
        ((EditText) again.findViewById(R.id.editText_SpaceLimitationInput)).setText("500");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));

        // The account is awaited first; the group, quota, share right and app privilege are then
        // read straight from the device state without waiting.
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().accounts.containsKey("carol")));
        assertTrue(device.getState().groups.get("staff").contains("carol"));
        assertEquals("500", device.getState().appTopics.userQuotas.get("carol"));
        assertEquals("W", device.getState().appTopics.shareRights.get("carol").get("homes"));
        assertEquals("0", device.getState().appTopics.userAppPrivileges.get("carol").get("FTP"));
        PrivilegesSettingList entry = shown(PrivilegesSettingList.class);
        assertTrue(QtsMainScreen.waitFor(() -> {
            Fragment page = entry.getChildFragmentManager().findFragmentById(R.id.privilege_list_frame);
            // Takes the child fragment if it is a users list, and otherwise keeps the previous
            // reference; the wait holds until that page has a view that lists carol.
            users = page instanceof PrivilegesSettingUsersList ? (PrivilegesSettingUsersList) page : users;
            return users.getView() != null && listed().contains("carol");
        }));
    }
}
