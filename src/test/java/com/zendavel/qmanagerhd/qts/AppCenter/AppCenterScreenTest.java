/*
 * Drives the App Center opened from the QTS main screen against a StandInDevice, whose state each
 * step changes and reads back. setUp adds two store items before the screen starts, so the first
 * load already sees Notes Station to install and a newer Hybrid Backup Sync. The page readers
 * myApps, allApps and row walk the pager's pages and return empty lists or null until a page has a
 * view, which lets every check poll through QtsMainScreen.waitFor. choose and confirm answer the
 * pop-up menu and the confirmation dialog that the row buttons raise. tearDown clears the static
 * search word and the session singleton so the next test starts empty.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.AppCenter.AllAppsFragment;
import com.zendavel.qmanagerhd.activity.AppCenter.AppBaseInfo;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.dashboard.QtsMainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/** The App Center opened from the QTS main screen, against the stand-in device. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterScreenTest {
    private StandInDevice device;
    private Dashboard dashboard;
    private AppCenterBaseFragment center;

    @Before
    public void setUp() throws Exception {
        device = StandInDevice.start(0);
        device.getState().appTopics.storeItems.add(new String[] {"NotesStation", "Notes Station", "3.9.6", "Utilities", "Office",
                "", "X86_GEMINILAKE", "/store/NotesStation_3.9.6.qpkg", "0", "2025-04-01"});     // free: no licence to buy
        // installed 3.0.2: "3.0.10" is the newer version though it sorts lower as text (lengths differ: compared by parts)
        device.getState().appTopics.storeItems.add(new String[] {"HybridBackup", "Hybrid Backup Sync", "3.0.10", "Backup Sync", "Backup",
                "", "X86_GEMINILAKE", "/store/HybridBackup_3.0.10.qpkg", "0", "2025-05-01"});
        // The store items are added before the screen starts, so the App Center's first load
        // includes them.
        dashboard = QtsMainScreen.start(device);
        center = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_NEW_APP_CENTER, AppCenterBaseFragment.class);
        // Makes the activity visible so its views can be found and clicked.
        QtsMainScreen.controller.visible();
    }

    @After
    public void tearDown() {
        // filterKeyWord is static, so a search word left in it would filter the next test's All
        // apps page.
        AllAppsFragment.filterKeyWord = "";
        device.stop();
        QBW_SessionManager.getSingletonObject().removeAllSession();
    }

    static String name(AppBaseInfo app) {
        // The store name is used when it is present and not empty; otherwise the installed display
        // name names the app.
        return app.getRssQpkgItemInfo() != null && app.getRssQpkgItemInfo().getName().length() > 0
                ? app.getRssQpkgItemInfo().getName() : app.getQitemInstalledInfo().getDisplayName();
    }

    /** The rows of the installed apps page, group by group ("Update:" / "Installed:" headers, then their apps). */
    static List<String> myApps(AppCenterBaseFragment center) {
        List<String> out = new ArrayList<>();
        View page = center.getmPagerAdapter().getItem(0).getView();
        // A page without a view yet gives an empty list, so waitFor keeps polling instead of
        // failing.
        ExpandableListAdapter a = page == null ? null : ((ExpandableListView) page.findViewById(R.id.elv_my_app)).getExpandableListAdapter();
        for (int g = 0; a != null && g < a.getGroupCount(); g++) {
            out.add(String.valueOf(a.getGroup(g)));
            for (int c = 0; c < a.getChildrenCount(g); c++) out.add(name((AppBaseInfo) a.getChild(g, c)));
        }
        return out;
    }

    static List<String> allApps(AppCenterBaseFragment center) {
        List<String> out = new ArrayList<>();
        View page = center.getmPagerAdapter().getItem(1).getView();
        ListAdapter a = page == null ? null : ((ListView) page.findViewById(R.id.lv_all_app)).getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) out.add(name((AppBaseInfo) a.getItem(i)));
        return out;
    }

    @Test
    public void installedAndAllApps_byCategory_bySearch_andFromAnotherRepository() {
        // Five rows: two group headers and three apps.
        assertTrue(QtsMainScreen.waitFor(() -> myApps(center).size() == 5));
        assertEquals(List.of("Update:", "Download Station", "Hybrid Backup Sync", "Installed:", "Multimedia Console"), myApps(center));
        // The false argument switches the page without the scroll animation.
        center.getmViewPager().setCurrentItem(1, false);
        assertTrue(QtsMainScreen.waitFor(() -> allApps(center).contains("Video Pro")));

        // search: a submitted word keeps the apps whose name holds it
        MenuItem search = shadowOf(dashboard).getOptionsMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("download", true);
        assertTrue(QtsMainScreen.waitFor(() -> allApps(center).equals(List.of("Download Station"))));

        search.collapseActionView();                        // closing the search shows every app again
        assertTrue(QtsMainScreen.waitFor(() -> allApps(center).size() == 4));

        // category: the filter menu's dialog, Entertainment, OK
        shadowOf(dashboard).clickMenuItem(R.id.action_filter);
        // The newest dialog is the filter dialog the menu click just opened.
        AlertDialog filter = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((RadioButton) filter.findViewById(R.id.rb_filter_by_category_entertainment)).setChecked(true);
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(QtsMainScreen.waitFor(() -> allApps(center).equals(List.of("Video Pro"))));

        // the repositories: the device's store, then the community feed the device names
        View repos = center.getView().findViewById(R.id.app_center_base_repository);
        // TYPE_THIRD_PARTY serves both as the view id of the community entry and as the
        // selectedItemId value checked below.
        CheckedTextView community = repos.findViewById(AppCenterBaseFragment.TYPE_THIRD_PARTY);
        assertEquals("Community repository", community.getText().toString());
        View w = dashboard.getWindow().getDecorView();       // laid out on a phone screen, the entry has room to be tapped
        // Without an exact measure and layout the views keep zero size and the size check would
        // fail; 48 is the floor asserted for a tap target.
        w.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        w.layout(0, 0, 1080, 1920);
        assertTrue(community.getWidth() >= 48 && community.getHeight() >= 48);
        community.performClick();                           // chosen: the installed apps page comes up for it
        assertTrue(community.isChecked());
        assertTrue(QtsMainScreen.waitFor(() -> center.getmViewPager().getCurrentItem() == 0));
        assertEquals(AppCenterBaseFragment.TYPE_THIRD_PARTY, center.selectedItemId);
        // The tab's own view is clicked, as a user tap would do, rather than setting the pager's
        // item directly.
        center.getmTabLayout().getTabAt(1).view.performClick();    // back to All apps by its tab: the community's apps stand there
        assertTrue(QtsMainScreen.waitFor(() -> allApps(center).equals(List.of("Community Tool"))));
    }

    /** The row of the page that shows the app of this name. */
    static View row(AppCenterBaseFragment center, int page, String name) {
        // Searches every view of the page for an AppsBaseAdapterItem whose name text equals the
        // given name. It returns null when none matches, so waitFor can poll for a row to appear.
        for (View v : QtsMainScreen.all(center.getmPagerAdapter().getItem(page).getView())) {
            if (v instanceof com.zendavel.qmanagerhd.activity.AppCenter.AppsBaseAdapterItem
                    && ((TextView) v.findViewById(R.id.tv_my_app_name)).getText().toString().equals(name)) return v;
        }
        return null;
    }

    /** Taps the item of this id in the pop-up menu on top of the screen. */
    public static void choose(int itemId) {
        // The pop-up menu lives in its own window, which the activity's views do not reach. So the
        // list of root views is read from WindowManagerGlobal by reflection, and the last one
        // added is searched.
        List<View> windows = ReflectionHelpers.getField(ReflectionHelpers.callStaticMethod(
                ReflectionHelpers.loadClass(AppCenterScreenTest.class.getClassLoader(), "android.view.WindowManagerGlobal"), "getInstance"), "mViews");
        for (View v : QtsMainScreen.all(windows.get(windows.size() - 1))) {
            if (!(v instanceof ListView)) continue;
            ListView list = (ListView) v;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // The position doubles as the row id; the first match is clicked and the search
                // stops there.
                if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) { list.performItemClick(null, i, i); return; }
            }
        }
        // Reached when no list in that window holds an item with this id.
        throw new AssertionError("no such item in the pop-up menu");
    }

    static void confirm() {
        // isShowing is checked too, since the latest dialog may be an earlier one that is already
        // closed.
        QtsMainScreen.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    @Config(qualifiers = "h1000dp")                      // every row of the list on the screen at once
    public void updateStopStartAndRemoveFromTheInstalledApps_installFromTheStore() {
        DeviceState s = device.getState();
        assertTrue(QtsMainScreen.waitFor(() -> row(center, 0, "Hybrid Backup Sync") != null));
        // button_control is the row's main action; for an app in the Update group it updates the
        // app.
        row(center, 0, "Download Station").findViewById(R.id.button_control).performClick();     // Update
        // Both the device's new version and the regrouped page are awaited: once updated, Download
        // Station moves from Update to Installed.
        assertTrue(QtsMainScreen.waitFor(() -> "5.8.0".equals(s.apps.get("DownloadStation").version)
                && myApps(center).equals(List.of("Update:", "Hybrid Backup Sync", "Installed:", "Download Station", "Multimedia Console"))));

        row(center, 0, "Multimedia Console").findViewById(R.id.ib_control_more).performClick();
        // Stop sits in the row's more menu, which opens as a pop-up window.
        choose(R.id.more_action_stop);
        confirm();
        String start = dashboard.getString(R.string.more_action_start);     // a stopped app's row offers Start
        // Both the device flag and the row's Start label must hold, so the check also waits for
        // the page to reload.
        assertTrue(QtsMainScreen.waitFor(() -> !s.apps.get("MultimediaConsole").enabled
                && QtsMainScreen.texts(row(center, 0, "Multimedia Console")).contains(start)));
        // The same main button now starts the app, and asks for confirmation first.
        row(center, 0, "Multimedia Console").findViewById(R.id.button_control).performClick();
        confirm();
        assertTrue(QtsMainScreen.waitFor(() -> s.apps.get("MultimediaConsole").enabled));

        row(center, 0, "Hybrid Backup Sync").findViewById(R.id.ib_control_more).performClick();
        choose(R.id.more_action_uninstall);
        confirm();
        // With Hybrid Backup Sync gone no app needs an update, so the Update header disappears
        // too.
        assertTrue(QtsMainScreen.waitFor(() -> !s.apps.containsKey("HybridBackup")
                && myApps(center).equals(List.of("Installed:", "Download Station", "Multimedia Console"))));

        center.getmViewPager().setCurrentItem(1, false);
        assertTrue(QtsMainScreen.waitFor(() -> row(center, 1, "Notes Station") != null));
        // On the All apps page the same button installs Notes Station from the store.
        row(center, 1, "Notes Station").findViewById(R.id.button_control).performClick();            // Install
        confirm();
        assertTrue(QtsMainScreen.waitFor(() -> s.apps.containsKey("NotesStation")));
        center.getmViewPager().setCurrentItem(0, false);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = center.getmPagerAdapter().getItem(0).getView()
                .findViewById(R.id.swiperefresh_appcenterlist);
        // The swipe listener is fetched by reflection and called directly, running the same
        // refresh a pull-down gesture would.
        ReflectionHelpers.<androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener>getField(pull, "mListener").onRefresh();   // pulled down
        assertTrue(QtsMainScreen.waitFor(() -> myApps(center).contains("Notes Station")));
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void anUpdateWhoseVersionGainsADigitIsOffered() {
        // installed 2.9.10, the store's 2.10.0: the same length, newer by its parts though lower as text
        device.getState().apps.get("MultimediaConsole").version = "2.9.10";
        device.getState().appTopics.storeItems.add(new String[] {"MultimediaConsole", "Multimedia Console", "2.10.0", "Utilities", "Tools",
                "", "X86_GEMINILAKE", "/store/MultimediaConsole_2.10.0.qpkg", "0", "2025-06-01"});
        // Opening Background Task and then the App Center again makes the App Center load anew, so
        // it reads the changed version and the new store item.
        QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_BACKGROUND_TASK, com.zendavel.qmanagerhd.activity.BackgroundTask.BackgroundTask.class);
        center = QtsMainScreen.open(dashboard, Dashboard.QBU_SM_ITEM_NEW_APP_CENTER, AppCenterBaseFragment.class);
        // No Installed header appears, because all three installed apps now have updates.
        assertTrue(QtsMainScreen.waitFor(() -> myApps(center).equals(List.of("Update:", "Download Station", "Hybrid Backup Sync", "Multimedia Console"))));
        // The row's button offers Update rather than another action.
        assertTrue(QtsMainScreen.texts(row(center, 0, "Multimedia Console")).contains(dashboard.getString(R.string.update)));
    }
}
