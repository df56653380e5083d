/*
 * Drives the shared-folders screens of the Dashboard against a StandInDevice, whose state each
 * test seeds and then reads back after saving. setUp starts the device, opens the privilege list
 * and makes the activity visible. tearDown resets the static PrivilegesSettingList.mListType,
 * since a static keeps the last tab into later tests, then stops the controller and the device.
 * The helpers chain: foldersTab selects the folders tab and waits for Public; row lays out the
 * window and finds a loaded row; more taps its more button and keeps the popup's ListView in menu;
 * pick(int) clicks an item of that kept menu. The static pick(View, Class, int) is also used by
 * the other privilege tests.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.PrivilegesSettingSharedFolderProperty;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.SharedFoldersListItem;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.device.StandInDevice;

/**
 * Against the stand-in: the shared folders tab lists the device's folders; two folders created from its menu
 * are listed and each row's more button opens its menu; a folder's properties (comment) and an access right, opened
 * from that menu, show the device's values and the changes are kept by the device; the access page's guest row names
 * itself and shows the device's guest right, and it shows no row of the add page's user/group chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedFoldersTest {
    private StandInDevice device;
    private Dashboard dashboard;
    /**
     * foldersTab reassigns this to the fragment shown at that moment, so later lookups use that
     * instance.
     */
    private PrivilegesSettingList entry;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        dashboard = QtsMainScreen.start(device);
        entry = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_PRIVILEGE_SETTING, PrivilegesSettingList.class);
        // Makes the activity's window visible, which the isShown checks and popup lookups below
        // depend on.
        QtsMainScreen.controller.visible();
    }

    @After
    public void tearDown() {
        // mListType is static, so without this reset the tab chosen here would carry into the next
        // test.
        PrivilegesSettingList.mListType = PrivilegesSettingList.PAGE_USER_LIST;
        // Pause comes before stop, following the activity lifecycle order.
        QtsMainScreen.controller.pause().stop();
        device.stop();
    }

    private PrivilegesSettingSharedFoldersList foldersPage() {
        // The tab's page sits in the privilege_list_frame of the list fragment's child manager.
        // The result is null while another tab's page is there.
        Fragment page = entry.getChildFragmentManager().findFragmentById(R.id.privilege_list_frame);
        return page instanceof PrivilegesSettingSharedFoldersList ? (PrivilegesSettingSharedFoldersList) page : null;
    }

    private List<String> listed() {
        List<String> names = new ArrayList<>();
        // With no page or view yet, the result is an empty list, so waitFor keeps polling instead
        // of failing on null.
        if (foldersPage() == null || foldersPage().getView() == null) return names;
        ListView list = foldersPage().getView().findViewById(R.id.listView_SharedFoldersList);
        // The adapter check is part of the loop condition, so an adapter not yet set yields no
        // names.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each item is a HashMap that holds the folder name under shareName.
            names.add((String) ((HashMap<?, ?>) list.getAdapter().getItem(i)).get("shareName"));
        }
        return names;
    }

    private <T> T shown(Class<T> screen) {
        // Polls until the main container shows an instance of the class; the simple name is the
        // failure message.
        assertTrue(screen.getSimpleName(), QtsMainScreen.waitFor(() -> screen.isInstance(dashboard.getVisibleFragmentFromMainContainer())));
        return screen.cast(dashboard.getVisibleFragmentFromMainContainer());
    }

    private void foldersTab() {
        entry = shown(PrivilegesSettingList.class);
        // The view can be null right after coming back to the list, so the wait comes before the
        // tab lookup.
        QtsMainScreen.waitFor(() -> entry.getView() != null);
        ((TabLayout) entry.getView().findViewById(R.id.privilege_setting_sliding_tabs)).getTabAt(PrivilegesSettingList.PAGE_SHARED_FOLDER_LIST).select();
        // Public must be listed before any test acts on the tab; the current names are the failure
        // message.
        assertTrue(listed().toString(), QtsMainScreen.waitFor(() -> listed().contains("Public")));
    }

    /** The shown row of the folder once its details have loaded (its more button is wired then). */
    private View row(String folder) {
        View window = dashboard.getWindow().getDecorView();
        // Measuring and laying out the window at 1080 by 1920 makes the list build its row views
        // so QtsMainScreen.all can walk them.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        for (View v : QtsMainScreen.all(window)) {
            if (v instanceof SharedFoldersListItem && folder.equals(((SharedFoldersListItem) v).getData().get("shareName"))
                    && v.findViewById(R.id.shared_folder_info_progressbar).getVisibility() == View.GONE) return v;
        }
        // Null lets the caller's waitFor keep polling until the row has loaded.
        return null;
    }

    /** Taps the folder's more button; the ids of the menu it opens. */
    private List<Integer> more(String folder) {
        assertTrue(folder, QtsMainScreen.waitFor(() -> row(folder) != null));
        row(folder).findViewById(R.id.imageButton_More).performClick();
        // The popup opens as the application's latest popup window; the first ListView in its
        // content holds the menu items, and it is kept for pick(int).
        menu = (ListView) QtsMainScreen.all(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .stream().filter(v -> v instanceof ListView).findFirst().get();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) ids.add(((MenuItem) menu.getAdapter().getItem(i)).getItemId());
        return ids;
    }

    /**
     * more sets this and pick(int) reads it, so more must run first.
     */
    private ListView menu;

    private void pick(int id) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // performItemClick with a null view runs the popup's item listener as a tap would;
            // every item with the id is clicked.
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == id) menu.performItemClick(null, i, i);
        }
    }

    private void create(String name) {
        // The page's create option moves the main container to the create page.
        foldersPage().onOptionsItemSelected(new RoboMenuItem(R.id.create_sharedfolder));
        PrivilegesSettingSharedFolderCreate create = shown(PrivilegesSettingSharedFolderCreate.class);
        ((EditText) create.getView().findViewById(R.id.create_shared_folder_name_input)).setText(name);
        ((EditText) create.getView().findViewById(R.id.create_shared_folder_description_input)).setText("team files");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        assertTrue(QtsMainScreen.waitFor(() -> device.getState().appTopics.share(name) != null));
        // Index 2 of the device's share record holds the description typed above, which shows the
        // save reached the device.
        assertEquals("team files", device.getState().appTopics.share(name)[2]);
        // Goes back to the folders tab so the next create or check starts from the list.
        foldersTab();
    }

    @Test
    public void twoFoldersCreated_eachRowsMoreOpensItsMenu() {
        foldersTab();
        create("Projects");
        create("Archive");
        assertTrue(listed().toString(), QtsMainScreen.waitFor(() -> listed().containsAll(List.of("Projects", "Archive"))));
        for (String folder : List.of("Projects", "Archive")) {
            // Each created folder's menu offers delete, properties and access permissions.
            assertTrue(more(folder).containsAll(List.of(R.id.imageButton_Delete, R.id.imageButton_Property, R.id.imageButton_Access_Permissons)));
        }
        // Public, present on the device from the start, offers no delete.
        assertFalse(more("Public").contains(R.id.imageButton_Delete));
    }

    @Test
    public void propertiesAndAccessRightEdited() {
        // with the recycle bin off, admin-only is not saved on
        device.getState().appTopics.shareProps("Public").put("recycle_bin", "0");
        device.getState().appTopics.shareProps("Public").put("recycle_admin", "1");
        foldersTab();
        more("Public");
        pick(R.id.imageButton_Property);
        PrivilegesSettingSharedFolderProperty property = shown(PrivilegesSettingSharedFolderProperty.class);
        EditText comment = property.getView().findViewById(R.id.edittext_shared_folder_comment);
        // The comment is edited only after it shows the device's value, so the edit lands on
        // loaded data.
        assertTrue(QtsMainScreen.waitFor(() -> "System default share".equals(comment.getText().toString())));
        comment.setText("everyone's files");
        property.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        assertTrue(QtsMainScreen.waitFor(() -> "everyone's files".equals(device.getState().appTopics.share("Public")[2])));
        // Seeded as 1, recycle_admin reads 0 after the save.
        assertEquals("0", device.getState().appTopics.shareProps("Public").get("recycle_admin"));

        // The test keeps this map after handing it to the device, so the final wait reads the
        // saved right straight from it.
        Map<String, String> rights = new LinkedHashMap<>(Map.of("Public", "R"));
        device.getState().appTopics.shareRights.put("alice", rights);
        // A guest read right, which the access page's guest row must name.
        device.getState().appTopics.shareProps("Public").put("guest", "R");
        foldersTab();
        more("Public");
        pick(R.id.imageButton_Access_Permissons);
        PrivilegesSettingSharedFolderAccessPermission access = shown(PrivilegesSettingSharedFolderAccessPermission.class);
        ListView list = access.getView().findViewById(R.id.listView_SharedFolderPrivilege);
        assertTrue(QtsMainScreen.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View guest = access.getView().findViewById(R.id.linearlayout_guest_access_right);
        assertTrue(QtsMainScreen.texts(guest).toString(), guest.isShown() && QtsMainScreen.texts(guest).containsAll(List.of(
                access.getString(R.string.str_privilege_guest_access_right), access.getString(R.string.str_privilege_guest_access_read_only))));
        // The add page's user/group chooser is not shown on this page.
        assertFalse(access.getView().findViewById(R.id.relativeLayout_select_user_or_group).isShown());
        // The first row must name alice and show read only, her seeded right.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(QtsMainScreen.texts(row).toString(), QtsMainScreen.texts(row).containsAll(List.of("alice",
                access.getString(R.string.str_privilege_guest_access_read_only))));
        row.findViewById(R.id.imageView_more_users_and_groups).performClick();
        pick(row, UsersAndGroupsPermissionAdapterItem.class, R.id.permission_read_write);
        assertEquals("W", ((UsersAndGroupsPermissionInfo) list.getAdapter().getItem(0)).preview); // none of her groups listed
        // Save opens a confirmation dialog; its positive button sends the change.
        access.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> "W".equals(rights.get("Public"))));
    }

    /** Back on a folder's access rights from a page opened over them, each user is listed once. */
    @Test
    public void accessRightsShownAgain_eachUserListedOnce() {
        device.getState().appTopics.shareRights.put("alice", new LinkedHashMap<>(Map.of("Public", "R")));
        Bundle bundle = new Bundle();
        bundle.putString("shareName", "Public");
        dashboard.onChangePrivilegesSettingSharedFolderAccessPermission(bundle, "");
        PrivilegesSettingSharedFolderAccessPermission access = shown(PrivilegesSettingSharedFolderAccessPermission.class);
        // The first load lists exactly alice.
        assertTrue(QtsMainScreen.waitFor(() -> loadedRows(access) == 1));
        // Opens the property page over the access page.
        dashboard.onChangeSharedFolderProperty(bundle);
        shown(PrivilegesSettingSharedFolderProperty.class);
        dashboard.onBackPressed();
        // Back returns to the same access fragment instance, not a new one.
        assertSame(access, shown(PrivilegesSettingSharedFolderAccessPermission.class));
        // loadedRows is -1 until the returned view has its adapter, so this waits for the reload.
        assertTrue(QtsMainScreen.waitFor(() -> loadedRows(access) >= 0));
        // The reload must not add to the rows of the first load: still one.
        assertEquals(1, loadedRows(access));
    }

    /** Rows of the access page's list once loaded into its current view; -1 before. */
    private static int loadedRows(PrivilegesSettingSharedFolderAccessPermission access) {
        // Null view, null list or no adapter all give -1, so callers can tell "not loaded" from an
        // empty list.
        ListView list = access.getView() == null ? null : access.getView().findViewById(R.id.listView_SharedFolderPrivilege);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void builtInCommentLocked_refusedSaveSaidOnce() {
        foldersTab();
        more("Public");
        pick(R.id.imageButton_Property);
        PrivilegesSettingSharedFolderProperty property = shown(PrivilegesSettingSharedFolderProperty.class);
        EditText comment = property.getView().findViewById(R.id.edittext_shared_folder_comment);
        assertTrue(QtsMainScreen.waitFor(() -> "System default share".equals(comment.getText().toString())));
        // The comment of the built-in Public folder cannot be edited.
        assertFalse(comment.isEnabled());
        // Removing Public's record from the device makes the save that follows fail.
        device.getState().appTopics.shares.remove(device.getState().appTopics.share("Public"));
        property.onOptionsItemSelected(new RoboMenuItem(R.id.action_menu_item_save));
        String failed = property.getString(R.string.str_connection_fail);
        // The shown dialog's message must be exactly the connection-failure string.
        assertTrue(QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && failed.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
    }

    /** Picks an item of the popup the row's more button opened (the row keeps it in its popupMenu field). */
    public static void pick(View row, Class<?> rowClass, int item) {
        // Callers tap the row's more button first, which is when the row fills the popupMenu field
        // read here.
        try {
            java.lang.reflect.Field field = rowClass.getDeclaredField("popupMenu");
            // The field is private, so access must be opened before reading it.
            field.setAccessible(true);
            ((PopupMenu) field.get(row)).getMenu().performIdentifierAction(item, 0);
        } catch (ReflectiveOperationException e) {
            // A missing field or failed access becomes an AssertionError, so callers fail the test
            // without declaring checked exceptions.
            throw new AssertionError(e);
        }
    }
}
