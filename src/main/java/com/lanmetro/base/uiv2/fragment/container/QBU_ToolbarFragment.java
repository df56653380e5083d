/*
 * Builds the page screen in code: a vertical layout with a toolbar on top and a frame below, whose
 * id is the page container. It routes toolbar clicks to the front page and keeps the toolbar title
 * and menu in step with that page. The title is cached in mTitle, so a title set before the view
 * exists is applied in onViewCreated. The menu is rebuilt when the view is created and after every
 * child back stack change. mToolbar exists only while the view does, so each toolbar method checks
 * it for null first.
 */
package com.lanmetro.base.uiv2.fragment.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.lanmetro.base.uiv2.R;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.fragment.dialog.QBU_FullScreenDialogFragment;
import com.lanmetro.base.uiv2.widget.toolbar.QBUI_FragmentToolbarOwner;

/**
 * A parent fragment with its own toolbar above the page container (used where there is no activity
 * toolbar, e.g. in a full-screen dialog). Its pages write their title and option menu to this
 * toolbar; the up arrow pops a page, and at the root asks onToolbarHomeClick whether to close.
 */
public abstract class QBU_ToolbarFragment extends QBU_ParentFragment implements QBUI_FragmentToolbarOwner {
    private Toolbar mToolbar;
    private CharSequence mTitle;

    @Override
    protected View doCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mToolbar = new Toolbar(inflater.getContext());
        mToolbar.setId(R.id.qbu_ui_toolbar);
        root.addView(mToolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(getContainerId());
        // A height of 0 with weight 1 lets the frame take all the height left below the toolbar.
        root.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Navigation clicks go through onNavigationClick, which pops a page first and asks
        // onToolbarHomeClick only on the root page.
        mToolbar.setNavigationOnClickListener(v -> onNavigationClick());
        // Menu items are handled by the front page's onOptionsItemSelected; with no front page the
        // click counts as not handled.
        mToolbar.setOnMenuItemClickListener(item -> {
            Fragment front = getFrontFragment();
            return front != null && front.onOptionsItemSelected(item);
        });
        // A title passed to setTitle before the view existed was only stored, so it is applied
        // here.
        if (mTitle != null) {
            mToolbar.setTitle(mTitle);
        }
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so the menu matches whichever page is in front at that
        // point.
        invalidateOptionMenu();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, setTitle and the other methods would keep writing to the toolbar of a
        // destroyed view; they all skip a null toolbar.
        mToolbar = null;
    }

    private void onNavigationClick() {
        if (popBackStack()) {
            return;
        }
        if (onToolbarHomeClick()) {
            // When findDialogHost returns a dialog, closing means dismissing it; otherwise the
            // activity's back handling runs instead.
            QBU_FullScreenDialogFragment dialogHost = findDialogHost();
            if (dialogHost != null) {
                dialogHost.dismiss();
            } else if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        }
    }

    /** The up arrow was clicked on the first page; true closes this screen (its dialog or activity). */
    protected boolean onToolbarHomeClick() {
        return false;
    }

    @Override
    protected void onChildBackStackChanged() {
        super.onChildBackStackChanged();
        // Whenever a page is pushed or popped, the toolbar swaps in the new front page's items.
        invalidateOptionMenu();
    }

    // ---------------------------------------------------------------------------------------------
    //  QBUI_FragmentToolbarOwner
    // ---------------------------------------------------------------------------------------------

    @Override
    public void setTitle(CharSequence title) {
        // Stored even with no toolbar, so the next onViewCreated can restore it.
        mTitle = title;
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleResId) {
        setTitle(getString(titleResId));
    }

    /** Rebuilds the toolbar menu from the front page's option menu. */
    @Override
    public void invalidateOptionMenu() {
        // With no view there is nothing to rebuild; onViewCreated calls this again once the
        // toolbar exists.
        if (mToolbar == null) {
            return;
        }
        Menu menu = mToolbar.getMenu();
        // Cleared first so the items of the previous page do not stay beside the new ones.
        menu.clear();
        Fragment front = getFrontFragment();
        if (front instanceof QBU_BaseFragment && front.isAdded()) {
            QBU_BaseFragment page = (QBU_BaseFragment) front;
            MenuInflater inflater = new MenuInflater(requireContext());
            // Only a page whose config names an option menu fills it; any other page leaves the
            // menu empty.
            if (page.getConfig() != null && page.getConfig().optionMenuId != 0) {
                page.onCreateOptionsMenu(menu, inflater);
                page.onPrepareOptionsMenu(menu);
            }
        }
    }

    @Override
    public void setDisplayHomeAsUp(boolean show) {
        if (mToolbar != null) {
            if (show) {
                // Uses the AppCompat back arrow drawable as the navigation icon.
                mToolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material);
            } else {
                mToolbar.setNavigationIcon(null);
            }
        }
    }

    @Nullable
    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }
}
