/*
 * Checks the privilege screens' rules: the static name validators in CommonFunctions, the
 * password-policy message built from PasswordStrengthInfo, the type-filter row and the remove-list
 * adapter. It also checks how a member's right merges with her group's on a live access-permission
 * page run through the Dashboard against a StandInDevice. That case changes rights with the
 * private pick helper and reads alice's merged preview through entry; both helpers find a row by
 * name among the ListView adapter's items.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ListView;

import com.melrator.widget.TextToggleButton;
import com.zendavel.qdk.qtshttp.system.privilege.PasswordStrengthInfo;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.device.StandInDevice;

/** The rules the privilege screens check before sending: names, the device's password policy, and how rights merge. */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeRulesTest {

    @Test
    public void namesRefuseTheirForbiddenCharacters() {
        // A space and an @ pass in a user name, while a comma or a slash is refused.
        assertTrue(CommonFunctions.validateUserName("ann lee@home"));
        assertFalse(CommonFunctions.validateUserName("ann,lee"));
        assertFalse(CommonFunctions.validateUserName("a/b"));
        // Group names are stricter than user names: underscores and digits pass, but a space or an
        // @ is refused, though both passed for a user above.
        assertTrue(CommonFunctions.validateGroupName("staff_2"));
        assertFalse(CommonFunctions.validateGroupName("my staff"));
        assertFalse(CommonFunctions.validateGroupName("staff@home"));
        assertTrue(CommonFunctions.validateFolderName("Team Docs"));
        // _sn_snap is refused though it holds only letters and an underscore, and a colon is
        // refused by its character.
        assertFalse(CommonFunctions.validateFolderName("_sn_snap"));
        assertFalse(CommonFunctions.validateFolderName("a:b"));
    }

    @Test
    public void passwordPolicyNamesEachBrokenRule() {
        Context c = RuntimeEnvironment.getApplication();
        // All three policy switches are on. Each rule's message is read from resources, so the
        // checks follow the app's strings rather than fixed text.
        PasswordStrengthInfo all = new PasswordStrengthInfo(true, true, true);
        String kinds = c.getString(R.string.iei_nas_passstrength1), repeat = c.getString(R.string.iei_nas_passstrength2),
                name = c.getString(R.string.iei_nas_passstrength3);
        // abcD12 has lower case, upper case and digits, no run of one character, and does not hold
        // bob, so no rule is broken and the message is empty.
        assertEquals("", CommonFunctions.getPasswordStrengthErrorMsg(c, all, "bob", "abcD12"));
        // abcdef12 has only two kinds of character, lower case and digits, so only the kinds
        // message appears.
        String twoKinds = CommonFunctions.getPasswordStrengthErrorMsg(c, all, "bob", "abcdef12");
        assertTrue(twoKinds.contains(kinds) && !twoKinds.contains(repeat) && !twoKinds.contains(name));
        // Xaaa1! holds a run of three a, which brings the repeat message.
        assertTrue(CommonFunctions.getPasswordStrengthErrorMsg(c, all, "bob", "Xaaa1!").contains(repeat));
        // The user name tom inside the password brings the name message; the next line shows that
        // mot, tom read backwards, does too.
        assertTrue(CommonFunctions.getPasswordStrengthErrorMsg(c, all, "tom", "Zz-tom-1").contains(name));
        assertTrue(CommonFunctions.getPasswordStrengthErrorMsg(c, all, "tom", "Zz-mot-1").contains(name)); // reversed
        // With every switch off, even a password equal to the user name passes and the message is
        // empty.
        assertEquals("", CommonFunctions.getPasswordStrengthErrorMsg(c, new PasswordStrengthInfo(false, false, false), "bob", "bob"));
    }

    /** On a folder's access rights, a group's "deny" wins over its member's own right, and so does the member's own deny. */
    @Test
    public void denyOfAGroupOrItsMemberWinsInTheMemberPreview() throws Exception {
        StandInDevice device = StandInDevice.start(0);
        try {
            // staff holds alice. Group rights are keyed by the group name with a leading @, so
            // alice and @staff both start with read on Public and the page lists two rows.
            device.getState().groups.put("staff", new ArrayList<>(List.of("alice")));
            device.getState().appTopics.shareRights.put("alice", new LinkedHashMap<>(Map.of("Public", "R")));
            device.getState().appTopics.shareRights.put("@staff", new LinkedHashMap<>(Map.of("Public", "R")));
            // The page opens from a Bundle whose shareName names the folder.
            Dashboard dashboard = QtsMainScreen.start(device);
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("shareName", "Public");
            dashboard.onChangePrivilegesSettingSharedFolderAccessPermission(bundle, "");
            assertTrue(QtsMainScreen.waitFor(() -> dashboard.getVisibleFragmentFromMainContainer() instanceof PrivilegesSettingSharedFolderAccessPermission));
            ListView list = dashboard.getVisibleFragmentFromMainContainer().getView().findViewById(R.id.listView_SharedFolderPrivilege);
            // Both rows must be loaded before pick can find them by name.
            assertTrue(QtsMainScreen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));

            // A group deny makes alice's preview I, though her own right is still R.
            pick(list, "staff", R.id.permission_deny_access);
            assertEquals("I", entry(list, "alice").preview);
            // With the group back on read only, her own read/write decides and the preview is W.
            pick(list, "staff", R.id.permission_read_only);
            pick(list, "alice", R.id.permission_read_write);
            assertEquals("W", entry(list, "alice").preview);
            pick(list, "alice", R.id.permission_deny_access);
            assertEquals("I", entry(list, "alice").preview);
            pick(list, "alice", R.id.permission_read_only);   // read only for her and for her group
            assertEquals("R", entry(list, "alice").preview);
        } finally {
            // Stopping in finally stops the device even when an assertion above fails.
            device.stop();
        }
    }

    /** The permission-type row keeps one button checked from its first call on, and a tap reports the tapped one. */
    @Test
    public void typeFilterChecksOneButtonFromItsFirstCall() {
        Context c = RuntimeEnvironment.getApplication();
        PrivilegesSettingTypeFilter filter = new PrivilegesSettingTypeFilter(c);
        TextToggleButton users = new TextToggleButton(c), groups = new TextToggleButton(c);
        users.setId(1);
        groups.setId(2);
        filter.addView(users);
        filter.addView(groups);
        List<TextToggleButton> picked = new ArrayList<>();
        filter.setItemSelectedListener(picked::add);
        // This is the filter's first call. It checks the button with id 2, groups, and leaves
        // users unchecked.
        filter.setItemChecked(2, false);
        assertTrue(groups.isChecked() && !users.isChecked());
        // A real click goes through the filter's own handling, which moves the check to users and
        // passes that button to the listener.
        users.performClick();
        assertTrue(users.isChecked() && !groups.isChecked() && picked.contains(users));
    }

    /** Emptying the remove list tells the list view showing its rows. */
    @Test
    public void removeListEmptiedTellsItsView() {
        ArrayList<UserGroupInfo> rows = new ArrayList<>();
        rows.add(new UserGroupInfo());
        RemoveUsersAndGroupsItemAdapter adapter = new RemoveUsersAndGroupsItemAdapter(RuntimeEnvironment.getApplication(), rows);
        boolean[] told = { false };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override public void onChanged() { told[0] = true; }
        });
        // A null list is taken as empty: the count drops to zero and registered observers get
        // onChanged.
        adapter.setViewList(null);
        assertTrue(adapter.getCount() == 0 && told[0]);
    }

    /**
     * Returns the first item whose name matches. When none does, an AssertionError carrying the
     * name fails the test and says which row was missing.
     */
    private static UsersAndGroupsPermissionInfo entry(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            UsersAndGroupsPermissionInfo info = (UsersAndGroupsPermissionInfo) list.getAdapter().getItem(i);
            if (info.name.equals(name)) return info;
        }
        throw new AssertionError(name);
    }

    /**
     * Builds each matching row's view fresh from the adapter and taps its more button so the row
     * holds its popup. SharedFoldersTest.pick then picks the permission from that popup by
     * reflection; every row with the name is acted on.
     */
    private static void pick(ListView list, String name, int permission) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((UsersAndGroupsPermissionInfo) list.getAdapter().getItem(i)).name.equals(name)) {
                View row = list.getAdapter().getView(i, null, list);
                row.findViewById(R.id.imageView_more_users_and_groups).performClick();
                SharedFoldersTest.pick(row, UsersAndGroupsPermissionAdapterItem.class, permission);
            }
        }
    }
}
