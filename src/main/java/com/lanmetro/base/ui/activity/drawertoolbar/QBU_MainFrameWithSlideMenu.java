/*
 * Keeps three lists: the subclass's groups (each with its own item list), the standard items built
 * once in onCreate, and the flat row list the RecyclerView shows. Every change to groups,
 * expansion, selection or account text ends in redrawSlideMenuItems, which rebuilds the flat list
 * and notifies the adapter. The drawer views are found in setContentView, the toggle is set up in
 * onPostCreate, and the fixed-landscape lock is reapplied on each configuration change. A row tap
 * goes through performSlideMenuItemClick, which expands groups, asks the subclass, records the
 * selection and closes the drawer unless it is fixed.
 */
package com.lanmetro.base.ui.activity.drawertoolbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmetro.base.ui.activity.fragment.slidemenudata.SlideMenuItem;
import com.lanmetro.base.ui.activity.toolbar.QBU_Toolbar;
import com.lanmetro.base.uiv2.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A QBU_Toolbar main screen with a slide menu (drawer) at its start edge. The subclass fills the
 * menu with groups of items (insertSlideMenuItem), reacts to clicks (onSlideMenuItemClick) and
 * shows pages in the main container. Under the groups come the standard items the subclass
 * supports (isSlideMenuGroupItemSupported): settings, about, help request, customer support,
 * logout.
 */
public abstract class QBU_MainFrameWithSlideMenu extends QBU_Toolbar {
    /**
     * These ids are searched in the same lookups as subclass ids. Groups are searched before
     * standard items, so a subclass group or item using one of these values would be found first
     * by getSlideMenuItemFromId, and selection would highlight both.
     */
    public static final int QBU_SM_ITEM_SETTINGS = -1003;
    public static final int QBU_SM_ITEM_ABOUT = -1004;
    public static final int QBU_SM_ITEM_SUPPORT = -1005;
    public static final int QBU_SM_ITEM_LOGOUT = -1006;
    public static final int QBU_SM_ITEM_HELP_REQUEST = -1102;
    /**
     * Passed to onDrawerOpened. drawerSide reports any drawer other than the menu panel as
     * DRAWER_RIGHT.
     */
    public static final int DRAWER_LEFT = 0;
    public static final int DRAWER_RIGHT = 1;

    /**
     * Groups in display order; each group's mSubItems holds a copy made in insertSlideMenuItem.
     */
    private final List<SlideMenuItem> mMenuItems = new ArrayList<>();
    /**
     * Filled once in onCreate, before super.onCreate. Later changes to the supported ids are not
     * picked up.
     */
    private final List<SlideMenuItem> mStandardItems = new ArrayList<>();
    /**
     * Adapter positions index straight into this list, so only redrawSlideMenuItems may rebuild
     * it, and it must notify the adapter afterwards.
     */
    private final List<SlideMenuItem> mRows = new ArrayList<>();
    private DrawerLayout mDrawerLayout;
    private View mMenuPanel;
    private RecyclerView mMenuList;
    private ActionBarDrawerToggle mDrawerToggle;
    private boolean mFixOnLandscape;
    /**
     * MIN_VALUE marks "nothing selected", as long as no item uses that id.
     */
    private int mSelectedId = Integer.MIN_VALUE;

    /** A menu row was clicked; true makes it the selected row. */
    protected abstract boolean onSlideMenuItemClick(SlideMenuItem slideMenuItem);

    protected boolean isSupportQrCodeLogin() {
        return false;
    }

    /**
     * Read only in buildStandardItems during onCreate, so the help item's presence is fixed for
     * the activity's lifetime.
     */
    protected boolean isSupportHelpRequest() {
        return false;
    }

    /** Whether the end-edge drawer starts locked (this frame has no end drawer content). */
    protected boolean defaultOnRightDrawerLocked() {
        // Read once in setContentView and applied to the END drawer: true locks it closed.
        return true;
    }

    protected String getCurrentServerUniqueID() {
        return null;
    }

    /** Row background (a drawable or colour resource); 0 for none. */
    protected int getItemBackgroundResId() {
        return 0;
    }

    /** Background of the selected row; 0 for none. */
    protected int getItemSelectedBackgroundResId() {
        return 0;
    }

    /** Text colour of the selected row; 0 keeps the normal colour. */
    protected int getItemSelectedForegroundResId() {
        // Resolved with ContextCompat.getColor, so this must be a colour resource, not a drawable.
        return 0;
    }

    /** Whether the toolbar shows the menu button that opens and closes the slide menu. */
    protected boolean enableSlideMenuManualControl() {
        // Read once in onPostCreate; false means no ActionBarDrawerToggle is created, so the
        // toolbar has no menu button.
        return true;
    }

    /** A drawer (DRAWER_LEFT / DRAWER_RIGHT) was opened or closed. */
    protected void onDrawerOpened(int drawer, boolean open) {
    }

    /** Whether the standard item with this id (QBU_SM_ITEM_*) is listed under the groups. */
    protected boolean isSlideMenuGroupItemSupported(int id) {
        // Called from onCreate before super.onCreate, so an override cannot rely on views or on
        // state the subclass sets up later.
        return false;
    }

    @Override
    protected int getFrameLayoutResource() {
        // The layout must hold the drawer, panel and list ids looked up in setContentView; without
        // them the screen works but has no menu.
        return R.layout.qbu_ui_slide_menu_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Built before super.onCreate so the standard items already exist if setContentView runs
        // inside it and redraws.
        buildStandardItems();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are looked up again on every setContentView call, and each call also adds a new
        // adapter and drawer listener.
        mDrawerLayout = findViewById(R.id.qbu_ui_drawer_layout);
        mMenuPanel = findViewById(R.id.qbu_ui_slide_menu_panel);
        mMenuList = findViewById(R.id.qbu_ui_slide_menu_list);
        // Without a drawer or list, nothing is wired; the other methods null-check these fields
        // and then do nothing.
        if (mDrawerLayout == null || mMenuList == null) {
            return;
        }
        mMenuList.setLayoutManager(new LinearLayoutManager(this));
        mMenuList.setAdapter(new MenuAdapter());
        mDrawerLayout.setDrawerLockMode(defaultOnRightDrawerLocked() ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Both drawers report through the one subclass callback, told apart by drawerSide.
                QBU_MainFrameWithSlideMenu.this.onDrawerOpened(drawerSide(drawerView), true);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                QBU_MainFrameWithSlideMenu.this.onDrawerOpened(drawerSide(drawerView), false);
            }
        });
        // The first fill shows any groups inserted before the content view existed.
        redrawSlideMenuItems();
    }

    private int drawerSide(View drawerView) {
        return drawerView == mMenuPanel ? DRAWER_LEFT : DRAWER_RIGHT;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle needs the drawer, a toolbar and an action bar; if any is missing, the drawer
        // can still be swiped but there is no button.
        if (mDrawerLayout != null && enableSlideMenuManualControl() && getToolbar() != null && getSupportActionBar() != null) {
            // The menu button stands as the action bar's up indicator, which callers swap for a badge drawable.
            setActionBarDisplayHomeAsUpEnabled(true);
            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, getToolbar(),
                    R.string.qbu_ui_drawer_open, R.string.qbu_ui_drawer_close);
            mDrawerLayout.addDrawerListener(mDrawerToggle);
            // syncState runs after super.onPostCreate, so the indicator matches the drawer state
            // restored by then.
            mDrawerToggle.syncState();
        }
        // Runs after the toggle exists so that fixed mode can hide its indicator.
        applyFixedMode();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mDrawerToggle != null) {
            mDrawerToggle.onConfigurationChanged(newConfig);
        }
        // Fixed mode depends on orientation. With fixing on, rotating to portrait unlocks the
        // drawer and restores the scrim, and rotating back locks it open again.
        applyFixedMode();
    }

    private void buildStandardItems() {
        // Clearing makes a second call rebuild the list instead of appending duplicates.
        mStandardItems.clear();
        // The order is fixed: settings, about, help (only when isSupportHelpRequest), support,
        // logout. Each is added only if isSlideMenuGroupItemSupported accepts its id.
        addStandard(QBU_SM_ITEM_SETTINGS, R.string.qbu_ui_slide_menu_settings);
        addStandard(QBU_SM_ITEM_ABOUT, R.string.qbu_ui_slide_menu_about);
        if (isSupportHelpRequest()) {
            addStandard(QBU_SM_ITEM_HELP_REQUEST, R.string.qbu_ui_slide_menu_help);
        }
        addStandard(QBU_SM_ITEM_SUPPORT, R.string.qbu_ui_slide_menu_support);
        addStandard(QBU_SM_ITEM_LOGOUT, R.string.qbu_ui_slide_menu_logout);
    }

    private void addStandard(int id, int title) {
        if (isSlideMenuGroupItemSupported(id)) {
            // Icon 0 means bind leaves an invisible icon slot for these non-group rows, keeping
            // their text aligned.
            mStandardItems.add(new SlideMenuItem(id, 0, getString(title)));
        }
    }

    // ---------------------------------------------------------------------------------------------
    //  Menu content
    // ---------------------------------------------------------------------------------------------

    /**
     * Puts a group (its header) with its items at the given position of the menu; with
     * replaceExisting a group of the same id already in the menu is taken out first.
     */
    public void insertSlideMenuItem(int position, SlideMenuItem group, List<SlideMenuItem> subItems, boolean replaceExisting) {
        // Iterates backwards so removing by index skips nothing; every group with the id is
        // removed, not just the first.
        if (replaceExisting) {
            for (int i = mMenuItems.size() - 1; i >= 0; i--) {
                if (mMenuItems.get(i).mId == group.mId) {
                    mMenuItems.remove(i);
                }
            }
        }
        // Copies the caller's list, so later changes to it do not reach the menu; a null list
        // gives an empty group.
        group.mSubItems = subItems != null ? new ArrayList<>(subItems) : new ArrayList<>();
        // Clamps the position after any removal. For example, with 2 groups, position 5 appends at
        // index 2 and -1 inserts at 0.
        mMenuItems.add(Math.max(0, Math.min(position, mMenuItems.size())), group);
        redrawSlideMenuItems();
    }

    /** Every group of the menu, in order. */
    public List<SlideMenuItem> getSlideMenuItems() {
        // Returns the live list; edits made through it appear only after redrawSlideMenuItems.
        return mMenuItems;
    }

    /** The group, item or standard item with this id, or null. */
    @Nullable
    public SlideMenuItem getSlideMenuItemFromId(int id) {
        // Search order is each group then its items, and standard items last; the first match
        // wins.
        for (SlideMenuItem group : mMenuItems) {
            if (group.mId == id) {
                return group;
            }
            for (SlideMenuItem item : group.mSubItems) {
                if (item.mId == id) {
                    return item;
                }
            }
        }
        for (SlideMenuItem item : mStandardItems) {
            if (item.mId == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sets the flag on every group with the id and redraws even when none matches.
     */
    public void expandSlideMenuGroupItem(int groupId, boolean expand) {
        for (SlideMenuItem group : mMenuItems) {
            if (group.mId == groupId) {
                group.isExpanded = expand;
            }
        }
        redrawSlideMenuItems();
    }

    /** Marks the row with this id as the selected one (without running its click). */
    public void setSlideMenuItemSelected(int id) {
        // The id does not have to exist yet; bind highlights any row whose id matches.
        mSelectedId = id;
        redrawSlideMenuItems();
    }

    public int getSelectedSlideMenuItemId() {
        return mSelectedId;
    }

    /** Shows the signed-in account and where it is connected under the group's title. */
    public void setAccountInfo(int groupId, String accountName, String connectInfo) {
        // bind shows account text only on group rows, so fields set on a sub-item or a standard
        // item are stored but never shown.
        SlideMenuItem group = getSlideMenuItemFromId(groupId);
        if (group != null) {
            group.mAccountName = accountName;
            group.mConnectInfo = connectInfo;
        }
        redrawSlideMenuItems();
    }

    /** Shows the menu again after its items changed. */
    public void redrawSlideMenuItems() {
        // An expanded group is followed directly by its items; a collapsed group contributes only
        // its header. Standard items always come last.
        mRows.clear();
        for (SlideMenuItem group : mMenuItems) {
            mRows.add(group);
            if (group.isExpanded) {
                mRows.addAll(group.mSubItems);
            }
        }
        mRows.addAll(mStandardItems);
        // Rebinds every row, which is also how the selection highlight moves.
        if (mMenuList != null && mMenuList.getAdapter() != null) {
            mMenuList.getAdapter().notifyDataSetChanged();
        }
    }

    /** The rows now shown, groups followed by their items when expanded, then the standard items. */
    public List<SlideMenuItem> getVisibleSlideMenuRows() {
        // A copy, so callers cannot change the rows the adapter indexes.
        return new ArrayList<>(mRows);
    }

    /** Runs a row's click as if the user had tapped it. */
    public void performSlideMenuItemClick(SlideMenuItem item) {
        // A group is recognised by membership in mMenuItems. Tapping an already expanded group
        // leaves it expanded; nothing here collapses it.
        boolean isGroup = mMenuItems.contains(item);
        if (isGroup && !item.isExpanded) {
            item.isExpanded = true;
        }
        // The selection moves only when the subclass returns true; the redraw that follows shows
        // the new highlight.
        if (onSlideMenuItemClick(item)) {
            mSelectedId = item.mId;
        }
        redrawSlideMenuItems();
        if (!isSlideMenuFixed()) {
            closeSlideMenu();
        }
    }

    // ---------------------------------------------------------------------------------------------
    //  Drawer
    // ---------------------------------------------------------------------------------------------

    public void openSlideMenu() {
        if (mDrawerLayout != null && mMenuPanel != null) {
            mDrawerLayout.openDrawer(mMenuPanel);
        }
    }

    public void closeSlideMenu() {
        // In fixed mode the close request is ignored, so the drawer stays locked open.
        if (mDrawerLayout != null && mMenuPanel != null && !isSlideMenuFixed()) {
            mDrawerLayout.closeDrawer(mMenuPanel);
        }
    }

    public boolean isSlideMenuOpened() {
        return mDrawerLayout != null && mMenuPanel != null && mDrawerLayout.isDrawerOpen(mMenuPanel);
    }

    /** Keeps the slide menu open beside the content while the screen is in landscape. */
    public void displayFixSlideMenuOnLandscapeMode(boolean fix) {
        mFixOnLandscape = fix;
        applyFixedMode();
    }

    public boolean isSlideMenuFixed() {
        // Needs both the flag and current landscape orientation; in portrait the flag alone fixes
        // nothing.
        return mFixOnLandscape && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void applyFixedMode() {
        if (mDrawerLayout == null || mMenuPanel == null) {
            return;
        }
        if (isSlideMenuFixed()) {
            // Locks the panel open and removes the scrim, so the content beside the menu is not
            // dimmed.
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, mMenuPanel);
            mDrawerLayout.setScrimColor(0);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mMenuPanel);
            mDrawerLayout.setScrimColor(0x99000000);
        }
        if (mDrawerToggle != null) {
            // The menu button is hidden while fixed, because the drawer cannot be closed then.
            mDrawerToggle.setDrawerIndicatorEnabled(!isSlideMenuFixed());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a movable open menu. When the menu is fixed or closed, back goes to
        // the base activity.
        if (isSlideMenuOpened() && !isSlideMenuFixed()) {
            closeSlideMenu();
            return;
        }
        super.onBackPressed();
    }

    // ---------------------------------------------------------------------------------------------
    //  Rows
    // ---------------------------------------------------------------------------------------------

    private class MenuAdapter extends RecyclerView.Adapter<RowHolder> {
        @NonNull
        @Override
        public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RowHolder(parent.getContext());
        }

        @Override
        public void onBindViewHolder(@NonNull RowHolder holder, int position) {
            holder.bind(mRows.get(position));
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }

    private class RowHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView account;
        final TextView tail;
        final int normalColor;

        RowHolder(Context context) {
            // Rows are built in code; the RecyclerView layout params give each row full width.
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int pad = dp(context, 16);
            row.setPadding(pad, dp(context, 12), pad, dp(context, 12));
            icon = new ImageView(context);
            row.addView(icon, new LinearLayout.LayoutParams(dp(context, 24), dp(context, 24)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            title = new TextView(context);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            texts.addView(title);
            account = new TextView(context);
            texts.addView(account);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            tail = new TextView(context);
            row.addView(tail);
            // Captured before any colour change so reused holders can restore unselected rows to
            // the theme colour.
            normalColor = title.getCurrentTextColor();
            row.setOnClickListener(v -> {
                // NO_POSITION occurs while an adapter update is pending; such taps are dropped.
                int pos = getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    performSlideMenuItemClick(mRows.get(pos));
                }
            });
        }

        void bind(SlideMenuItem item) {
            boolean isGroup = mMenuItems.contains(item);
            boolean selected = item.mId == mSelectedId;
            if (item.mIconResId != 0) {
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(item.mIconResId);
            } else {
                // Groups without an icon drop the slot, so their title starts at the edge. Items
                // keep an invisible 24dp slot so their text lines up with items that have icons.
                icon.setVisibility(isGroup ? View.GONE : View.INVISIBLE);
                icon.setImageDrawable(null);
            }
            title.setText(item.mTitle);
            title.setTypeface(null, isGroup ? Typeface.BOLD : Typeface.NORMAL);
            String accountText = null;
            if (isGroup && !TextUtils.isEmpty(item.mAccountName)) {
                // With both texts set, the account name goes on one line and the connect info on
                // the next; with only a name, one line; with no name, the line is hidden.
                accountText = TextUtils.isEmpty(item.mConnectInfo) ? item.mAccountName : item.mAccountName + "\n" + item.mConnectInfo;
            }
            account.setText(accountText);
            account.setVisibility(accountText == null ? View.GONE : View.VISIBLE);
            tail.setText(item.mTailed);
            tail.setVisibility(TextUtils.isEmpty(item.mTailed) ? View.GONE : View.VISIBLE);
            tail.setTypeface(null, item.isShowNotification ? Typeface.BOLD : Typeface.NORMAL);
            // Writes the highlight back into the item, so the model matches what the row shows.
            item.isSelected = selected;
            int bg = selected ? getItemSelectedBackgroundResId() : getItemBackgroundResId();
            // Holders are reused, so the background is cleared explicitly when there is no
            // resource.
            if (bg != 0) {
                itemView.setBackgroundResource(bg);
            } else {
                itemView.setBackground(null);
            }
            int fg = getItemSelectedForegroundResId();
            title.setTextColor(selected && fg != 0 ? ContextCompat.getColor(itemView.getContext(), fg) : normalColor);
            itemView.setSelected(selected);
        }
    }

    private static int dp(Context context, int dp) {
        // Rounds to the nearest pixel: for example, 12dp at density 2.625 is 31.5, plus 0.5 gives
        // 32.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
