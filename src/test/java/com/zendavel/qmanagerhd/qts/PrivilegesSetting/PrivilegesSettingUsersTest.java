/*
 * Checks the privileges users list against a StandInDevice. setUp opens the privilege settings and
 * waits until the child fragment in privilege_list_frame is the users list showing alice, and then
 * keeps that page. shown() reads usernames from the list's adapter. pick() hands a row action
 * straight to the page's inner LocalItemActionNotifyListener and waits for the dialog it opens.
 * The tests add a user on the device side and change or delete one from the app, then read both
 * the device state and the list.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.device.StandInDevice;

/**
 * Against the stand-in: the privileges item opens the users list with the device's accounts; a user
 * added on the device shows after a refresh; a password changed from a row's menu and a user deleted there
 * reach the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegesSettingUsersTest {
    private StandInDevice device;
    private PrivilegesSettingUsersList users;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        Dashboard dashboard = QtsMainScreen.start(device);
        PrivilegesSettingList entry = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_PRIVILEGE_SETTING, PrivilegesSettingList.class);
        // users is still null during this wait, so list() looks the list up in the whole activity;
        // the wait's result is not asserted.
        QtsMainScreen.waitFor(() -> usersPage(entry) != null && shown().contains("alice"));
        users = usersPage(entry);
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private static PrivilegesSettingUsersList usersPage(PrivilegesSettingList entry) {
        Fragment page = entry.getChildFragmentManager().findFragmentById(R.id.privilege_list_frame);
        return page instanceof PrivilegesSettingUsersList ? (PrivilegesSettingUsersList) page : null;
    }

    private ListView list() {
        // Before setUp assigns users, the list comes from the activity; after that it comes from
        // the users page's view.
        return users == null ? QtsMainScreen.controller.get().findViewById(R.id.listView_UserList) : users.getView().findViewById(R.id.listView_UserList);
    }

    private List<String> shown() {
        List<String> names = new ArrayList<>();
        ListView list = list();
        // A missing list or adapter gives an empty list rather than an error, so waits can poll
        // while loading.
        if (list == null || list.getAdapter() == null) return names;
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((SYSPrivilegeSettingUserInfo) list.getAdapter().getItem(i)).getUsername());
        return names;
    }

    /** A pick from a user row's menu, handed to the list's listener as the row's popup does. */
    private void pick(String user, int action) {
        // The position comes from the shown names, so the user must be listed; otherwise indexOf
        // gives -1 and getItem is called with -1.
        int position = shown().indexOf(user);
        // An inner-class listener is created on the users instance and given the action, the
        // position and that row's user info.
        users.new LocalItemActionNotifyListener().actionExecuted(action, position, (SYSPrivilegeSettingUserInfo) list().getAdapter().getItem(position));
        // Waits until a dialog is showing; the result is not asserted, and callers then take the
        // latest dialog.
        QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
    }

    @Test
    public void usersListed_aNewUserShowsAfterRefresh() {
        assertTrue(shown().toString(), shown().containsAll(List.of("admin", "alice")));
        // bob is added only on the device, so the list can show him only after the refresh item is
        // handled.
        device.getState().addAccount("bob", "bob-pass1", false);
        users.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.refresh));
        assertTrue(shown().toString(), QtsMainScreen.waitFor(() -> shown().contains("bob")));
    }

    @Test
    public void passwordChangedFromTheRowMenu_userDeletedIsGone() {
        pick("alice", LocalUserListItem.ACTION_CHANGE_PASSWORD);
        // The change-password dialog has both password fields; the same text goes into each before
        // the positive button is clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_PasswordwordInput)).setText("alice-new9");
        ((EditText) dialog.findViewById(R.id.editText_VerifyPasswordInput)).setText("alice-new9");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> "alice-new9".equals(device.getState().accounts.get("alice").password)));

        // Deleting asks for confirmation; accepting it must remove alice first from the device
        // accounts and then from the shown list.
        pick("alice", LocalUserListItem.ACTION_DELETE);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> !device.getState().accounts.containsKey("alice")));
        assertTrue(QtsMainScreen.waitFor(() -> !shown().contains("alice")));
    }
}
