package com.lanmetro.base.ui.activity.toolbar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.widget.permission.QBU_DynamicPermission;
import com.lanmetro.base.ui.widget.permission.QBU_DynamicPermissionCallback;
import com.lanmetro.base.ui.widget.permission.QBU_DynamicRequestAllPermissionResult;
import com.lanmetro.base.uiv2.R;
import com.lanmetro.base.uiv2.fragment.manager.QBUI_ManageFragmentHost;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogMgr;

import java.util.ArrayList;

/**
 * An activity with a toolbar (the support action bar) over a main container of pages. The
 * subclass may name its own content layout (getIdMainContentLayout, placed under the toolbar) and
 * the container in it (getIdMainContainerView), then shows its first page in
 * initMainFrameControl. Back asks the visible page (QBU_BaseFragment.processBackPressed), then the
 * activity (processBackPressed), then pops the container's pages, then leaves.
 */
public abstract class QBU_Toolbar extends AppCompatActivity implements QBUI_ManageFragmentHost {
    private static final String SECURITY_LOGIN_FRAGMENT = "com.lanmetro.base.wrapper.securitylogin.QBW_SecurityLoginFragment";

    private Toolbar mToolbar;
    /** The support action bar, set before initMainFrameControl runs (null when there is none). */
    protected ActionBar mActionBar;
    private QBU_DynamicPermission mQbuDynamicPermission;
    private static final String MAIN_FRAME_FRAGMENT_TAG = "qbu_main_frame_fragment";
    /**
     * The page in the main container that holds the activity's own pages as children; set before
     * initMainFrameControl runs when the pages fill the space under the toolbar (no content layout).
     */
    protected QBU_MainFrameFragment mMainFrameFragment;
    /** Whether the up arrow shows while no page is stacked (null: the pages decide). */
    private Boolean mHomeAsUpAtZeroStack;

    /** Sets up the screen (usually shows the first page); false when nothing could be shown. */
    protected abstract boolean initMainFrameControl(Bundle savedInstanceState);

    /** The activity's own layout under the toolbar; -1 or 0 for none (pages fill the space). */
    protected int getIdMainContentLayout() {
        return -1;
    }

    /** The container of the pages in the content layout; 0 for the space under the toolbar. */
    protected int getIdMainContainerView() {
        return 0;
    }

    /** A back press the visible page did not handle; true when the activity handled it. */
    protected boolean processBackPressed() {
        return false;
    }

    /** The layout holding the toolbar (R.id.qbu_ui_toolbar) and the main content (R.id.qbu_ui_main_content). */
    protected int getFrameLayoutResource() {
        return R.layout.qbu_ui_toolbar_main;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QBU_DialogMgr.getInstance().attach(this);
        setContentView(getFrameLayoutResource());
        mToolbar = findViewById(R.id.qbu_ui_toolbar);
        if (mToolbar != null) {
            if (getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) {
                // The theme brings its own action bar: titles go there.
                mToolbar.setVisibility(View.GONE);
            } else {
                setSupportActionBar(mToolbar);
            }
        }
        mActionBar = getSupportActionBar();
        int content = getIdMainContentLayout();
        if (content > 0) {
            ViewGroup main = findViewById(R.id.qbu_ui_main_content);
            LayoutInflater.from(this).inflate(content, main, true);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            mMainFrameFragment = (QBU_MainFrameFragment) fm.findFragmentByTag(MAIN_FRAME_FRAGMENT_TAG);
            if (mMainFrameFragment == null) {
                mMainFrameFragment = new QBU_MainFrameFragment();
                fm.beginTransaction().add(getMainContainerId(), mMainFrameFragment, MAIN_FRAME_FRAGMENT_TAG).commitNow();
            }
            mMainFrameFragment.getChildFragmentManager().addOnBackStackChangedListener(this::applyHomeAsUpAtZeroStack);
        }
        getSupportFragmentManager().addOnBackStackChangedListener(this::applyHomeAsUpAtZeroStack);
        initMainFrameControl(savedInstanceState);
    }

    @Nullable
    public Toolbar getToolbar() {
        return mToolbar;
    }

    protected int getMainContainerId() {
        int id = getIdMainContainerView();
        return id > 0 ? id : R.id.qbu_ui_main_content;
    }

    /** Called by a page when its activity is created (the page's view exists by then). */
    public void onFragmentActivityCreated(Fragment fragment, Bundle savedInstanceState) {
    }

    // ---------------------------------------------------------------------------------------------
    //  Main container
    // ---------------------------------------------------------------------------------------------

    /** Shows the fragment as the main page, dropping the pages stacked so far. */
    public void replaceFragmentToMainContainer(Fragment fragment) {
        replaceFragmentToMainContainer(fragment, false);
    }

    /**
     * Shows the fragment in the main container in place of the visible page. With addToBackStack
     * back returns to that page; without it the pages stacked so far are dropped. While the
     * activity's pages are children of the main frame page, the fragment goes there too, so it
     * shares the frame as parent (and the view models scoped to it) with the page that opened it.
     */
    public void replaceFragmentToMainContainer(Fragment fragment, boolean addToBackStack) {
        boolean inFrame = mMainFrameFragment != null && mMainFrameFragment.getVisibleChildFragment() != null;
        FragmentManager fm = inFrame ? mMainFrameFragment.getChildFragmentManager() : getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        if (!addToBackStack && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction ft = fm.beginTransaction().replace(inFrame ? mMainFrameFragment.getContainerViewId() : getMainContainerId(), fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    /** Puts the fragment over the visible page, which stays underneath (back returns to it). */
    public void addFragmentToMainContainer(Fragment fragment, boolean addToBackStack) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.isStateSaved()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        Fragment visible = getVisibleFragmentFromMainContainer();
        if (visible != null) {
            ft.hide(visible);
        }
        ft.add(getMainContainerId(), fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }

    @Nullable
    public Fragment getVisibleFragmentFromMainContainer() {
        return getSupportFragmentManager().findFragmentById(getMainContainerId());
    }

    public int getBackStackEntryCountFromMainContainer() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        return mMainFrameFragment != null && mMainFrameFragment.isAdded() ? count + mMainFrameFragment.getChildFragmentManager().getBackStackEntryCount() : count;
    }

    /** True while a security-login (two-step verification) page is the visible page. */
    public boolean isSecurityLoginShown() {
        Fragment visible = getVisibleFragmentFromMainContainer();
        if (mMainFrameFragment != null && visible == mMainFrameFragment) {
            visible = mMainFrameFragment.getVisibleChildFragment();
        }
        if (visible == null) {
            return false;
        }
        try {
            return Class.forName(SECURITY_LOGIN_FRAGMENT).isInstance(visible);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------------------------------------
    //  Action bar
    // ---------------------------------------------------------------------------------------------

    public void setActionBarDisplayHomeAsUpEnabled(boolean enabled) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(enabled);
            bar.setHomeButtonEnabled(enabled);
        }
    }

    /** Shows the up arrow (or not) whenever no page is stacked in the main container. */
    public void setHomeAsUpAtZeroStack(boolean show) {
        mHomeAsUpAtZeroStack = show;
        applyHomeAsUpAtZeroStack();
    }

    private void applyHomeAsUpAtZeroStack() {
        if (mHomeAsUpAtZeroStack != null && getBackStackEntryCountFromMainContainer() == 0) {
            setActionBarDisplayHomeAsUpEnabled(mHomeAsUpAtZeroStack);
        }
    }

    /** Shows the title in the action bar; false when there is no action bar. */
    public boolean setActionBarTitle(String title) {
        ActionBar bar = getSupportActionBar();
        if (bar == null) {
            return false;
        }
        bar.setTitle(title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Fragment visible = getVisibleFragmentFromMainContainer();
        if (visible instanceof QBU_BaseFragment && ((QBU_BaseFragment) visible).processBackPressed()) {
            return;
        }
        if (processBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    // ---------------------------------------------------------------------------------------------
    //  Permissions
    // ---------------------------------------------------------------------------------------------

    public void setQbuDynamicPermission(QBU_DynamicPermission permission) {
        mQbuDynamicPermission = permission;
    }

    public QBU_DynamicPermission getQbuDynamicPermission() {
        return mQbuDynamicPermission;
    }

    /**
     * Asks at once for every permission type of the list that is not granted yet and reports
     * whether all ended up granted (at once when nothing had to be asked).
     */
    public void firstCheckAllPermission(ArrayList<Integer> permissionTypes, final QBU_DynamicRequestAllPermissionResult result) {
        QBU_DynamicPermission permission = new QBU_DynamicPermission(this, new QBU_DynamicPermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                if (result != null) {
                    result.onRequestFinished(true);
                }
            }

            @Override
            public void onPermissionsDenied(ArrayList<Integer> deniedPermissions) {
                if (result != null) {
                    result.onRequestFinished(false);
                }
            }
        });
        setQbuDynamicPermission(permission);
        permission.checkPermission(permissionTypes != null ? permissionTypes : new ArrayList<>(), null, null, null,
                null, null, null, null, null, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mQbuDynamicPermission != null) {
            mQbuDynamicPermission.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // ---------------------------------------------------------------------------------------------
    //  QBUI_ManageFragmentHost (pages of the uiv2 kind and helpers reach the main container here)
    // ---------------------------------------------------------------------------------------------

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Nullable
    @Override
    public Fragment getFrontFragment() {
        return getVisibleFragmentFromMainContainer();
    }

    @Override
    public int getBackStackEntry() {
        return getBackStackEntryCountFromMainContainer();
    }

    @Override
    public void addFragmentToHost(Fragment fragment) {
        addFragmentToMainContainer(fragment, true);
    }

    @Override
    public void replaceFragmentToHost(Fragment fragment) {
        replaceFragmentToMainContainer(fragment, true);
    }

    @Override
    public void replaceFragmentToHost(Fragment fragment, @Nullable Bundle args, boolean addToBackStack, @Nullable String tag) {
        if (args != null) {
            fragment.setArguments(args);
        }
        boolean inFrame = mMainFrameFragment != null && mMainFrameFragment.getVisibleChildFragment() != null;
        FragmentManager fm = inFrame ? mMainFrameFragment.getChildFragmentManager() : getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().replace(inFrame ? mMainFrameFragment.getContainerViewId() : getMainContainerId(), fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    @Override
    public boolean popBackStack() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        if (mMainFrameFragment != null && mMainFrameFragment.isAdded() && mMainFrameFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            mMainFrameFragment.getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
