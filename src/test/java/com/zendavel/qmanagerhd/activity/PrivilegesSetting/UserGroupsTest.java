/*
 * Walks the user-group screens of the Dashboard against a StandInDevice in one long test, checking
 * each step both in the UI and in the device state. groupsTab selects the groups tab, and listed
 * reads names under groupname. rowAction calls the groups page's ItemActionNotifyListener directly
 * with an action code and the row's index. folderRights opens a group's folder-rights page and
 * waits until a folder reads a given right. A group's rights are read on the device under its name
 * with a leading @. setUp opens the privilege list; tearDown resets the static mListType and stops
 * the device.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.PrivilegesSettingEditUserOrGroup;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.device.StandInDevice;

/**
 * Against the stand-in: the groups tab lists the device's groups; the create page opens with the folder list
 * (no error) and a group created from its menu with a folder right (Projects read/write) is listed and has the right,
 * a member added from the row's "edit group users" reaches the device, the row's folder rights read the right back and
 * a changed one reaches the device (one the device refuses is said), and the row's delete removes the group.
 */
@RunWith(RobolectricTestRunner.class)
public class UserGroupsTest {
    private StandInDevice device;
    private Dashboard dashboard;
    /**
     * groupsTab reassigns this to the list fragment shown at that moment.
     */
    private PrivilegesSettingList entry;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        dashboard = QtsMainScreen.start(device);
        entry = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_PRIVILEGE_SETTING, PrivilegesSettingList.class);
    }

    @After
    public void tearDown() {
        // mListType is static; the reset keeps the groups tab from carrying into later tests.
        PrivilegesSettingList.mListType = PrivilegesSettingList.PAGE_USER_LIST;
        device.stop();
    }

    private PrivilegesSettingUserGroupsList groupsPage() {
        Fragment page = entry.getChildFragmentManager().findFragmentById(R.id.privilege_list_frame);
        return page instanceof PrivilegesSettingUserGroupsList ? (PrivilegesSettingUserGroupsList) page : null;
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        if (groupsPage() == null || groupsPage().getView() == null) return names;
        ListView list = groupsPage().getView().findViewById(R.id.listView_UserGroupsList);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add((String) ((HashMap<?, ?>) list.getAdapter().getItem(i)).get("groupname"));
        }
        return names;
    }

    private <T> T shown(Class<T> screen) {
        assertTrue(screen.getSimpleName(), QtsMainScreen.waitFor(() -> screen.isInstance(dashboard.getVisibleFragmentFromMainContainer())));
        return screen.cast(dashboard.getVisibleFragmentFromMainContainer());
    }

    private void groupsTab() {
        entry = shown(PrivilegesSettingList.class);
        QtsMainScreen.waitFor(() -> entry.getView() != null);
        ((TabLayout) entry.getView().findViewById(R.id.privilege_setting_sliding_tabs)).getTabAt(PrivilegesSettingList.PAGE_USER_GROUP_LIST).select();
    }

    /** The folder's right (W, R, I, "" none) on the folder-rights page. */
    private String right(ListView folders, String folder) {
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            ShareFolderPrivilegeInfo info = (ShareFolderPrivilegeInfo) folders.getAdapter().getItem(i);
            // permissionType holds the right as one of the codes named above.
            if (folder.equals(info.shareFolderName)) return info.permissionType;
        }
        // Null when no row names the folder, so a wait on it keeps polling.
        return null;
    }

    /** Picks a right from the folder row's more menu. */
    private void setRight(ListView folders, String folder, int item) {
        // Each matching row's view is built fresh and its more button tapped so the row holds its
        // popup, then the item is picked through SharedFoldersTest.pick.
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            if (folder.equals(((ShareFolderPrivilegeInfo) folders.getAdapter().getItem(i)).shareFolderName)) {
                View row = folders.getAdapter().getView(i, null, folders);
                row.findViewById(R.id.imageView_more_edit_shared_folder_permission).performClick();
                SharedFoldersTest.pick(row, EditSharedFolderPermissionAdapterItem.class, item);
            }
        }
    }

    private String deviceRight(String group, String folder) {
        // A group with no rights entry yields an empty map, so the result is null rather than an
        // exception.
        return device.getState().appTopics.shareRights.getOrDefault("@" + group, Map.of()).get(folder);
    }

    /** Whether the page's view and all its parents up to the page stand visible. */
    private static boolean visible(Fragment page, int id) {
        // The walk goes from the view up to the page's root, leaving out the root itself, so the
        // view must lie inside the page's view.
        for (View v = page.getView().findViewById(id); v != page.getView(); v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    private boolean failureShown() {
        return ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing();
    }

    private void rowAction(String group, int action) {
        // A map holding only groupname is passed as the row's data.
        HashMap<String, Object> row = new HashMap<>();
        row.put("groupname", group);
        // ItemActionNotifyListener is an inner class, so it is created on the page instance. The
        // position is the group's index among the listed names.
        groupsPage().new ItemActionNotifyListener().actionExecuted(action, listed().indexOf(group), row);
    }

    /** From the groups tab, the group row's folder rights, once the folder reads the right given. */
    private PrivilegesSettingEditShareFolderPrivilege folderRights(String group, String folder, String expected) {
        groupsTab();
        assertTrue(QtsMainScreen.waitFor(() -> listed().contains(group)));
        // Action 3 opens the group's folder rights, as the page awaited next shows.
        rowAction(group, 3);
        PrivilegesSettingEditShareFolderPrivilege page = shown(PrivilegesSettingEditShareFolderPrivilege.class);
        ListView folders = page.getView().findViewById(R.id.listView_ShareFolderPrivilege);
        // Waits until the folder reads the expected right, so the caller acts on loaded rows.
        assertTrue(QtsMainScreen.waitFor(() -> folders.getAdapter() != null && expected.equals(right(folders, folder))));
        return page;
    }

    @Test
    public void groupsListed_created_membersEdited_deleted() {
        // A Projects share is added before the list loads, to give the new group a right on.
        device.getState().appTopics.shares.add(new String[] {"Projects", "1", "team files"});
        groupsTab();
        // The device's two default groups must be listed.
        assertTrue(listed().toString(), QtsMainScreen.waitFor(() -> listed().containsAll(List.of("administrators", "everyone"))));

        groupsPage().onOptionsItemSelected(new RoboMenuItem(R.id.create_group));
        PrivilegesSettingUserGroupsCreate create = shown(PrivilegesSettingUserGroupsCreate.class);
        // The folder-permission row of the create page opens the folder-rights page for the group
        // being created.
        create.getView().findViewById(R.id.relativeLayout_share_folder_permission).performClick();
        PrivilegesSettingEditShareFolderPrivilege rights = shown(PrivilegesSettingEditShareFolderPrivilege.class);
        ListView folders = rights.getView().findViewById(R.id.listView_ShareFolderPrivilege);
        // Every share on the device gets a row.
        assertTrue(QtsMainScreen.waitFor(() -> folders.getAdapter() != null && folders.getAdapter().getCount() == device.getState().appTopics.shares.size()));
        assertFalse(failureShown());
        // While creating, the apply and cancel buttons and the sub-folder checkbox are hidden; the
        // menu's save is used instead.
        assertFalse(visible(rights, R.id.button_Apply) || visible(rights, R.id.button_Cancel) || visible(rights, R.id.checkBox_ApplyChangeToSubFolderSelected));
        setRight(folders, "Projects", R.id.permission_read_write);
        // Save here keeps the choice and returns to the create page, where the name is then
        // entered.
        rights.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        create = shown(PrivilegesSettingUserGroupsCreate.class);
        ((EditText) create.getView().findViewById(R.id.editText_GroupNameInput)).setText("staff");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().groups.containsKey("staff")));
        // The group reaches the device with read/write on Projects.
        assertTrue(QtsMainScreen.waitFor(() -> "W".equals(deviceRight("staff", "Projects"))));
        groupsTab();
        assertTrue(listed().toString(), QtsMainScreen.waitFor(() -> listed().contains("staff")));

        // Action 2 opens the group's member editor.
        rowAction("staff", 2);
        PrivilegesSettingEditUserOrGroup members = shown(PrivilegesSettingEditUserOrGroup.class);
        ListView users = members.getView().findViewById(R.id.listView_UserGroup);
        assertFalse(visible(members, R.id.button_Apply) || visible(members, R.id.button_Cancel));
        // More than one user must be listed before alice is looked for.
        assertTrue(QtsMainScreen.waitFor(() -> users.getAdapter() != null && users.getAdapter().getCount() > 1));
        for (int i = 0; i < users.getAdapter().getCount(); i++) {
            // Each row's groupName holds the user's name here; tapping alice's row view selects
            // her.
            if ("alice".equals(((UserGroupInfo) users.getAdapter().getItem(i)).groupName)) users.getAdapter().getView(i, null, users).performClick();
        }
        members.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().groups.get("staff").contains("alice")));

        // Changes the saved read/write on Projects to read only.
        PrivilegesSettingEditShareFolderPrivilege edit = folderRights("staff", "Projects", "W");
        setRight(edit.getView().findViewById(R.id.listView_ShareFolderPrivilege), "Projects", R.id.permission_read_only);
        edit.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        assertTrue(QtsMainScreen.waitFor(() -> "R".equals(deviceRight("staff", "Projects"))));
        PrivilegesSettingEditShareFolderPrivilege again = folderRights("staff", "Projects", "R");
        // Removing Projects from the device makes the next save fail.
        device.getState().appTopics.shares.remove(device.getState().appTopics.share("Projects"));
        again.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        assertTrue(QtsMainScreen.waitFor(this::failureShown));
        // After the failure the page stays open rather than going back.
        assertTrue(dashboard.getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingEditShareFolderPrivilege);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Leaves the folder-rights page to return to the list.
        dashboard.onBackPressed();

        groupsTab();
        assertTrue(QtsMainScreen.waitFor(() -> listed().contains("staff")));
        // Action 5 deletes the group after a confirmation dialog.
        rowAction("staff", 5);
        assertTrue(QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> !device.getState().groups.containsKey("staff")));
        // The group is gone both on the device and from the list.
        assertTrue(QtsMainScreen.waitFor(() -> !listed().contains("staff")));
    }
}
