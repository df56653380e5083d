/*
 * Runs a single-container page stack under a toolbar. On first creation it adds
 * createInitialFragment. The host methods add, replace or pop pages on the activity's
 * FragmentManager. A back-stack listener keeps the up arrow matched to the stack depth. Up goes to
 * back handling, which pops a page or leaves at the root. When the config asks for full screen,
 * the content's padding follows the system bar and keyboard insets.
 */
package com.lanmetro.base.uiv2.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmetro.base.uiv2.R;
import com.lanmetro.base.uiv2.fragment.manager.QBUI_ManageFragmentHost;
import com.lanmetro.base.uiv2.widget.toolbar.QBUI_FragmentToolbarOwner;

/**
 * An activity with a toolbar over one container of pages: it starts with createInitialFragment,
 * pages move with the host methods, the up arrow and back pop a page, and at the root back leaves
 * the activity.
 */
public abstract class QBU_ToolbarActivity extends QBU_BaseActivity implements QBUI_ManageFragmentHost, QBUI_FragmentToolbarOwner {
    private Toolbar mToolbar;
    /**
     * Held in a field so onDestroy can remove this same listener instance.
     */
    private final FragmentManager.OnBackStackChangedListener mBackStackListener = this::updateHomeAsUp;

    /** The first page. */
    public abstract Fragment createInitialFragment();

    /** Whether the up arrow shows on the first page (null: no). */
    protected Boolean showHomeAtRoot() {
        // A Boolean, so null is allowed; updateHomeAsUp treats anything but TRUE as no.
        return false;
    }

    @Override
    protected Config.Builder createConfig(Config.Builder builder) {
        return builder.setLayoutResource(R.layout.qbu_ui_toolbar_activity);
    }

    @Override
    protected void doOnViewCreated(View contentView, Bundle savedInstanceState) {
        mToolbar = findViewById(R.id.qbu_ui_toolbar);
        if (getWindow().hasFeature(android.view.Window.FEATURE_ACTION_BAR)) {
            // The theme brings its own action bar: titles go there.
            mToolbar.setVisibility(View.GONE);
        } else {
            // From here on getSupportActionBar wraps this toolbar, so titles and the up arrow go
            // to it.
            setSupportActionBar(mToolbar);
        }
        if (config.fullScreen) {
            applyFullScreenMargins(contentView);
        }
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the pages by itself. The check also stops
        // a second initial page from going into a container that already holds one.
        if (savedInstanceState == null && fm.findFragmentById(R.id.qbu_ui_fragment_container) == null) {
            Fragment start = createInitialFragment();
            if (start != null) {
                // commitNow puts the page in the container before updateHomeAsUp and any
                // getFrontFragment call below.
                fm.beginTransaction().add(R.id.qbu_ui_fragment_container, start).commitNow();
            }
        }
        fm.addOnBackStackChangedListener(mBackStackListener);
        // Sets the arrow for the present state; the listener only reports later changes.
        updateHomeAsUp();
    }

    /** Keeps the content clear of the system bars (and the keyboard) the config asks for. */
    private void applyFullScreenMargins(View contentView) {
        // The original padding is captured once, so each insets pass adds to it instead of piling
        // onto insets applied before.
        final int left = contentView.getPaddingLeft(), top = contentView.getPaddingTop();
        final int right = contentView.getPaddingRight(), bottom = contentView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (v, insets) -> {
            Insets status = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            Insets nav = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
            // Bottom padding is the navigation bar when that margin is on, or the keyboard when it
            // is taller and its margin is on. Example: nav 48 and ime 300 give 300.
            int bottomInset = 0;
            if (config.fullScreenMarginNavigation) {
                bottomInset = nav.bottom;
            }
            if (config.fullScreenMarginIme) {
                bottomInset = Math.max(bottomInset, ime.bottom);
            }
            v.setPadding(left + (config.fullScreenMarginNavigation ? nav.left : 0),
                    top + (config.fullScreenMarginStatus ? status.top : 0),
                    right + (config.fullScreenMarginNavigation ? nav.right : 0),
                    bottom + bottomInset);
            // The insets are passed on unconsumed, so child views still receive them.
            return insets;
        });
        // Requests a fresh insets pass, so the listener runs even if insets were already
        // dispatched.
        ViewCompat.requestApplyInsets(contentView);
    }

    @Override
    protected void onDestroy() {
        getSupportFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        super.onDestroy();
    }

    private void updateHomeAsUp() {
        Boolean atRoot = showHomeAtRoot();
        // The arrow shows whenever any page sits on the back stack, or at the root when
        // showHomeAtRoot returns TRUE.
        setDisplayHomeAsUp(getSupportFragmentManager().getBackStackEntryCount() > 0 || Boolean.TRUE.equals(atRoot));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like back: it pops a page if there is one and otherwise leaves the activity.
        onBackPressed();
        return true;
    }

    /** Applies a theme overlay (e.g. the app's action bar theme) to the toolbar. */
    public void changeToolbarTheme(int themeResId) {
        if (mToolbar == null) {
            return;
        }
        ContextThemeWrapper themed = new ContextThemeWrapper(this, themeResId);
        // Reads colorPrimary and textColorPrimary through the overlay; an attribute the overlay
        // does not resolve leaves that part of the toolbar unchanged.
        android.content.res.TypedArray a = themed.obtainStyledAttributes(new int[]{
                androidx.appcompat.R.attr.colorPrimary, android.R.attr.textColorPrimary});
        try {
            if (a.hasValue(0)) {
                mToolbar.setBackgroundColor(a.getColor(0, 0));
            }
            if (a.hasValue(1)) {
                mToolbar.setTitleTextColor(a.getColor(1, 0));
            }
        } finally {
            // A TypedArray must be recycled even if reading a colour throws.
            a.recycle();
        }
    }

    // ---------------------------------------------------------------------------------------------
    //  QBUI_FragmentToolbarOwner
    // ---------------------------------------------------------------------------------------------

    @Nullable
    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Sets the window title and the support action bar's title as well.
        super.setTitle(title);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleResId) {
        setTitle(getText(titleResId));
    }

    @Override
    public void invalidateOptionMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public void setDisplayHomeAsUp(boolean show) {
        // Does nothing when there is no support action bar.
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(show);
        }
    }

    // ---------------------------------------------------------------------------------------------
    //  QBUI_ManageFragmentHost
    // ---------------------------------------------------------------------------------------------

    @Override
    public FragmentManager getHostFragmentManager() {
        return getSupportFragmentManager();
    }

    @Nullable
    @Override
    public Fragment getFrontFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.qbu_ui_fragment_container);
    }

    @Override
    public int getBackStackEntry() {
        return getSupportFragmentManager().getBackStackEntryCount();
    }

    @Override
    public void addFragmentToHost(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment front = getFrontFragment();
        if (front != null) {
            // The page underneath is hidden, not removed, so its view and state survive. Popping
            // this entry removes the new page and shows the hidden one again.
            ft.hide(front);
        }
        ft.add(R.id.qbu_ui_fragment_container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void replaceFragmentToHost(Fragment fragment) {
        // Replaces the front page with no arguments and no tag, adding the change to the back
        // stack.
        replaceFragmentToHost(fragment, null, true, null);
    }

    @Override
    public void replaceFragmentToHost(Fragment fragment, @Nullable Bundle args, boolean addToBackStack, @Nullable String tag) {
        if (args != null) {
            // Arguments are set before the transaction commits, so the page sees them when it is
            // created.
            fragment.setArguments(args);
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                .replace(R.id.qbu_ui_fragment_container, fragment, tag);
        if (addToBackStack) {
            // The tag also names the back-stack entry.
            ft.addToBackStack(tag);
        }
        // commit runs later on the main thread, so the new page is not yet in the container when
        // this returns.
        ft.commit();
    }

    @Override
    public boolean popBackStack() {
        // At the root nothing is popped and false is returned, so the caller can handle leaving
        // itself. The pop itself runs later, not at once.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
