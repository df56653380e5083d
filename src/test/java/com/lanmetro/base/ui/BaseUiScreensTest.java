/*
 * Exercises the base UI library through small test subclasses: a toolbar activity hosting Page
 * fragments, two dialog managers, a progress dialog and the slide menu of a main frame.
 * SampleToolbarActivity opens on a Page named first. Each Page takes its toolbar title from its
 * name argument and can hold back one back press, which lets the tests check title changes, the up
 * arrow and back navigation. SampleMainFrame fills the slide menu with one group of two items and
 * records the id of every clicked item. The idle and settle helpers drain the paused main looper,
 * and settle also steps the drawer animation, before assertions read the views.
 */
package com.lanmetro.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmetro.base.ui.activity.drawertoolbar.QBU_MainFrameWithSlideMenu;
import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.base.uiv2.R;
import com.lanmetro.base.uiv2.activity.QBU_BaseActivity;
import com.lanmetro.base.uiv2.activity.QBU_ToolbarActivity;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogDef;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogManagerV2;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * A toolbar activity with its pages, a dialog of the dialog manager and the slide menu of the main
 * frame, driven as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseUiScreensTest {

    public static class SampleToolbarActivity extends QBU_ToolbarActivity {
        @Override
        protected QBU_BaseActivity.Config.Builder createConfig(QBU_BaseActivity.Config.Builder builder) {
            // Keeps the base configuration and swaps in an AppCompat theme without an action bar,
            // as the toolbar's action bar is checked through getSupportActionBar.
            return super.createConfig(builder).setActivityTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        }

        @Override
        public Fragment createInitialFragment() {
            // The first page is named first, so the toolbar title starts as Title first.
            return Page.create("first");
        }
    }

    /** A page that shows its name, takes it as toolbar title and can refuse one back press. */
    public static class Page extends QBU_BaseFragment {
        /**
         * When set, the next doOnBackPress consumes the press and clears the flag, so exactly one
         * press is held per setting.
         */
        boolean holdBack;
        /**
         * Counts every back press delivered to this page, whether held or passed on.
         */
        int backPresses;

        /**
         * The name travels in the arguments bundle, which requireArguments reads later;
         * requireArguments throws when no bundle was set, so each Page must be built through
         * create.
         */
        static Page create(String name) {
            Page page = new Page();
            Bundle args = new Bundle();
            args.putString("name", name);
            page.setArguments(args);
            return page;
        }

        @Override
        protected Config.Builder createConfig(Config.Builder builder) {
            return builder.setToolbarTitle("Title " + requireArguments().getString("name"));
        }

        @Override
        protected View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView tv = new TextView(inflater.getContext());
            tv.setText(requireArguments().getString("name"));
            return tv;
        }

        @Override
        protected boolean doOnBackPress() {
            backPresses++;
            if (holdBack) {
                holdBack = false;
                return true;
            }
            return false;
        }
    }

    public static class SampleMainFrame extends QBU_MainFrameWithSlideMenu {
        /**
         * Ids of clicked slide menu items in click order, including clicks that return false.
         */
        final List<Integer> clicked = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected boolean initMainFrameControl(Bundle savedInstanceState) {
            // The first constructor argument is the id that clicks report: clicking the third row,
            // System tools, records 2.
            List<SlideMenuItem> items = new ArrayList<>();
            items.add(new SlideMenuItem(1, 0, "Resource monitor"));
            items.add(new SlideMenuItem(2, 0, "System tools", "3"));
            insertSlideMenuItem(0, new SlideMenuItem(0, "NAS"), items, true);
            // Expanded at start so the adapter lists the group row and both items before the test
            // collapses the group.
            expandSlideMenuGroupItem(0, true);
            // Shown in the list's first row as the name and the address on two lines.
            setAccountInfo(0, "admin", "127.0.0.1");
            // Item clicks replace this first page in the main container.
            replaceFragmentToMainContainer(Page.create("dashboard"));
            return true;
        }

        @Override
        protected boolean isSlideMenuGroupItemSupported(int id) {
            // Returns true for the logout id and false for any other, so logout is the one
            // standard row added after the group.
            return id == QBU_SM_ITEM_LOGOUT;
        }

        @Override
        protected boolean onSlideMenuItemClick(SlideMenuItem item) {
            clicked.add(item.mId);
            // Returning false keeps the selection where it was, which the test checks after
            // clicking logout.
            if (item.mId == QBU_SM_ITEM_LOGOUT) {
                return false;
            }
            // Other items open a page named after their id; for example, item 2 opens page2.
            replaceFragmentToMainContainer(Page.create("page" + item.mId));
            return true;
        }
    }

    private static void idle() {
        // Runs tasks already due on the paused main looper; delayed ones stay queued until the
        // clock moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the drawer's slide animation frame by frame, as drawing would. */
    private static void settle(android.app.Activity activity) {
        androidx.drawerlayout.widget.DrawerLayout drawer = activity.findViewById(R.id.qbu_ui_drawer_layout);
        // 100 steps of 16 ms advance the clock by 1.6 seconds, about one step per display frame.
        // computeScroll on each step moves the drawer as a draw pass would, since nothing draws
        // during the test.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            drawer.computeScroll();
        }
        idle();
    }

    @Test
    public void toolbarActivityShowsPagesTitlesAndGoesBack() {
        ActivityController<SampleToolbarActivity> controller = Robolectric.buildActivity(SampleToolbarActivity.class).setup();
        SampleToolbarActivity activity = controller.get();
        idle();
        // getFrontFragment gives the page on top of the host's stack; the cast fails if it is not
        // a Page.
        Page first = (Page) activity.getFrontFragment();
        assertNotNull(first);
        assertEquals("Title first", activity.getSupportActionBar().getTitle().toString());
        // The root page shows no up arrow: DISPLAY_HOME_AS_UP is clear.
        assertFalse((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // Pushes a second page through the host found from the first page; after it the title
        // follows the new page and the up arrow appears.
        first.findManageFragmentHost().replaceFragmentToHost(Page.create("second"), null, true, "second");
        idle();
        Page second = (Page) activity.getFrontFragment();
        assertEquals("second", second.requireArguments().getString("name"));
        assertEquals("Title second", activity.getSupportActionBar().getTitle().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // The page keeps the first back press; the second goes back to the first page.
        second.holdBack = true;
        activity.onBackPressed();
        idle();
        // The same object still in front shows the held press neither popped nor replaced the
        // page.
        assertSame(second, activity.getFrontFragment());
        activity.onBackPressed();
        idle();
        // Both presses reached the page: the first was held and the second passed on, which popped
        // it.
        assertEquals(2, second.backPresses);
        Page front = (Page) activity.getFrontFragment();
        assertEquals("first", front.requireArguments().getString("name"));
        assertEquals("Title first", activity.getSupportActionBar().getTitle().toString());

        // At the root back leaves the activity.
        activity.onBackPressed();
        idle();
        // With only the root page left, back finishes the activity instead of popping.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dialogManagerShowsRunsListenerAndCloses() {
        SampleToolbarActivity activity = Robolectric.buildActivity(SampleToolbarActivity.class).setup().get();
        idle();
        // Starts at a value that no button constant or list index has, so an unchanged value would
        // show the listener never ran.
        final int[] which = {-99};
        // Asked with the application context: the dialog goes to the top activity.
        DialogFragment shown = QBU_DialogManagerV2.showMessageDialog_2Btn(activity.getApplicationContext(), 7, "Title", "Message", null,
                true, android.R.string.ok, (d, w) -> which[0] = w,
                true, android.R.string.cancel, null, true, false);
        // The manager returns the fragment it showed, and the shared QBU_DialogMgr instance
        // reports that a dialog fragment is showing.
        assertNotNull(shown);
        assertTrue(QBU_DialogMgr.getInstance().isDialogFragmentShow());
        AlertDialog dialog = (AlertDialog) shown.getDialog();
        // Clicks the positive button of the AlertDialog inside the fragment; the listener receives
        // BUTTON_POSITIVE, and the manager reports no dialog afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(DialogInterface.BUTTON_POSITIVE, which[0]);
        assertFalse(QBU_DialogMgr.getInstance().isDialogFragmentShow());

        // A single choice hands the checked row to the positive listener; closeDialog removes it.
        DialogFragment choice = QBU_DialogManagerV2.showSingleChoiceDialog(activity, 8, "Pick", "", new String[]{"a", "b", "c"}, 2,
                true, android.R.string.ok, android.R.string.cancel, null, (d, w) -> which[0] = w, null, true, true);
        ((AlertDialog) choice.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The 2 passed after the item array preselects row c; the positive listener receives that
        // index 2 rather than BUTTON_POSITIVE.
        assertEquals(2, which[0]);
        // Shown with the activity itself; closeDialog then removes it by its dialog class,
        // QBU_DialogDef.MessageDialog.dialogClass.
        QBU_DialogManagerV2.showMessageDialog_1Btn(activity, 9, "Once", "Again", android.R.string.ok);
        assertTrue(QBU_DialogMgr.getInstance().isDialogFragmentShow());
        QBU_DialogManagerV2.closeDialog(activity, QBU_DialogDef.MessageDialog.dialogClass);
        idle();
        assertFalse(QBU_DialogMgr.getInstance().isDialogFragmentShow());
    }

    /** The first-generation two-button message with a check box tells the caller when the box is ticked. */
    @Test
    public void messageDialogWithCheckBoxReportsTheTick() {
        SampleToolbarActivity activity = Robolectric.buildActivity(SampleToolbarActivity.class).setup().get();
        idle();
        final boolean[] ticked = {false};
        // This QBU_DialogManagerV2 comes from the widget.dialogFrag package, not the imported one,
        // and is called with a check box label and a listener for its state.
        DialogFragment shown = com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2.showMessageDialog(activity, "Title", "Message", true,
                "Do not show again", (box, checked) -> ticked[0] = checked, android.R.string.ok, android.R.string.cancel, null, null);
        // One click toggles the unticked box, so the listener must receive true.
        checkBoxOf(shown).performClick();
        assertTrue(ticked[0]);
    }

    /** The same with the button texts given as text. */
    @Test
    public void textButtonDialogWithCheckBoxReportsTheTick() {
        SampleToolbarActivity activity = Robolectric.buildActivity(SampleToolbarActivity.class).setup().get();
        idle();
        final boolean[] ticked = {false};
        // Same call shape, but the button texts are given as strings with null listeners.
        DialogFragment shown = com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2.showMessageDialog2(activity, "Title", "Message", true,
                "Do not show again", (box, checked) -> ticked[0] = checked, "Continue", null, "Cancel", null);
        checkBoxOf(shown).performClick();
        assertTrue(ticked[0]);
    }

    /**
     * Breadth-first search of the dialog's view tree: each ViewGroup's children are appended to
     * views while the index loop walks it in order, and the first CheckBox met is returned; null
     * if there is none.
     */
    private static CheckBox checkBoxOf(DialogFragment shown) {
        List<View> views = new ArrayList<>();
        views.add(shown.getDialog().getWindow().getDecorView());
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof CheckBox) return (CheckBox) views.get(i);
            if (views.get(i) instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) views.get(i)).getChildCount(); c++) views.add(((ViewGroup) views.get(i)).getChildAt(c));
            }
        }
        return null;
    }

    @Test
    public void progressDialogDrawsAgainstTheMaxSetBeforeItShows() {
        SampleToolbarActivity activity = Robolectric.buildActivity(SampleToolbarActivity.class).setup().get();
        // Built for the activity with the text Copying.
        com.zendavel.qmanagerhd.ui.base.CustomProgressDialog progress = new com.zendavel.qmanagerhd.ui.base.CustomProgressDialog(activity, "Copying");
        // Set before show, yet the bar inside the shown dialog must report this max of 200.
        progress.setMax(200);
        progress.show();
        progress.setProgress(50);
        // Robolectric's latest shown dialog is this progress dialog.
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(200, ((android.widget.ProgressBar) dialog.findViewById(com.zendavel.qmanager.R.id.custom_progress)).getMax());
        // 50 of 200 is 25 percent, shown as 25%, and the count reads 50/200.
        assertEquals("25%", ((TextView) dialog.findViewById(com.zendavel.qmanager.R.id.custom_percent)).getText().toString());
        assertEquals("50/200", ((TextView) dialog.findViewById(com.zendavel.qmanager.R.id.custom_number)).getText().toString());
        progress.dismiss();
    }

    @Test
    public void slideMenuListsGroupsSelectsAndOpensPages() {
        SampleMainFrame frame = Robolectric.buildActivity(SampleMainFrame.class).setup().get();
        idle();
        RecyclerView list = frame.findViewById(R.id.qbu_ui_slide_menu_list);
        // Measured and laid out by hand at 600 by 2000 pixels so its rows exist as children;
        // without this, getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
        // Group, its two items, then the supported standard item (logout).
        assertEquals(4, list.getAdapter().getItemCount());
        // In row 0, the second child holds the account text as its second child: the name and the
        // address from setAccountInfo, joined by a newline.
        assertEquals("admin\n127.0.0.1", ((TextView) ((ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1)).getChildAt(1)).getText().toString());

        frame.openSlideMenu();
        // Opening animates; settle runs the animation so isSlideMenuOpened reads true.
        settle(frame);
        assertTrue(frame.isSlideMenuOpened());
        // Child 2 is System tools, id 2; the click records 2, selects it, closes the menu and
        // shows page2.
        list.getChildAt(2).performClick();
        settle(frame);
        assertEquals(2, (int) frame.clicked.get(0));
        assertEquals(2, frame.getSelectedSlideMenuItemId());
        assertFalse(frame.isSlideMenuOpened());
        Page page = (Page) frame.getVisibleFragmentFromMainContainer();
        assertEquals("page2", page.requireArguments().getString("name"));

        // An item whose click returns false (logout) does not take the selection.
        frame.performSlideMenuItemClick(frame.getSlideMenuItemFromId(QBU_MainFrameWithSlideMenu.QBU_SM_ITEM_LOGOUT));
        assertEquals(2, frame.getSelectedSlideMenuItemId());
        // Collapsing the group leaves the group row and the standard item.
        frame.expandSlideMenuGroupItem(0, false);
        assertEquals(2, list.getAdapter().getItemCount());
        // No item has id 99, so the lookup returns null.
        assertNull(frame.getSlideMenuItemFromId(99));
    }
}
