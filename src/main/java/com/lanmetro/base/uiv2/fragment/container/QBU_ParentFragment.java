/*
 * Keeps its child pages in the child FragmentManager under a single container id. onViewCreated
 * adds the start page only when that container is empty, so a child restored after recreation is
 * kept. A back-stack listener added in onViewCreated and removed in onDestroyView keeps the
 * toolbar's up arrow in step with the depth of the stack. The host methods for adding, replacing,
 * popping and finding the front page all act on that same child manager and container.
 */
package com.lanmetro.base.uiv2.fragment.container;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmetro.base.uiv2.R;
import com.lanmetro.base.uiv2.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.fragment.manager.QBUI_ManageFragmentHost;
import com.lanmetro.base.uiv2.widget.toolbar.QBUI_FragmentToolbarOwner;

/**
 * A page that holds its own stack of pages in one container: it starts with createStartFragment,
 * its children move with the host methods, and back pops its stack before leaving it.
 */
public abstract class QBU_ParentFragment extends QBU_BaseFragment implements QBUI_ManageFragmentHost {
    private final FragmentManager.OnBackStackChangedListener mBackStackListener = this::onChildBackStackChanged;

    /** The first page shown in the container. */
    protected abstract Fragment createStartFragment();

    /** Whether the up arrow shows while the first page is on top. */
    public boolean showUpAtRoot() {
        return false;
    }

    protected int getContainerId() {
        return R.id.qbu_ui_fragment_container;
    }

    @Override
    protected View doCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view from the base class takes precedence; it must contain a view with
        // getContainerId(), or the child transactions have nowhere to place their pages. Only when
        // the base class returns null is a bare FrameLayout made.
        View view = super.doCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            return view;
        }
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(getContainerId());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentManager fm = getChildFragmentManager();
        // After a configuration change the child manager restores its pages, and this check stops
        // a second start page being stacked on top of them.
        if (fm.findFragmentById(getContainerId()) == null) {
            Fragment start = createStartFragment();
            if (start != null) {
                // commitNow puts the start page in place before the toolbar is updated. It is not
                // added to the back stack, so the count stays 0 while the start page is showing.
                fm.beginTransaction().add(getContainerId(), start).commitNow();
            }
        }
        // Added on each view creation and removed in onDestroyView, so recreating the view does
        // not register the listener twice.
        fm.addOnBackStackChangedListener(mBackStackListener);
        updateToolbarUpState();
    }

    @Override
    public void onDestroyView() {
        getChildFragmentManager().removeOnBackStackChangedListener(mBackStackListener);
        super.onDestroyView();
    }

    protected void onChildBackStackChanged() {
        updateToolbarUpState();
    }

    /** Shows the up arrow when a page can be popped, or at the root when showUpAtRoot says so. */
    public void updateToolbarUpState() {
        // getChildFragmentManager throws when the fragment is not attached, so the update is
        // skipped in that case.
        if (!isAdded()) {
            return;
        }
        QBUI_FragmentToolbarOwner owner = findToolbarOwner();
        if (owner != null) {
            // For example, with the start page alone and showUpAtRoot false the count is 0 and no
            // arrow shows; after one page is added the count is 1 and the arrow appears.
            owner.setDisplayHomeAsUp(getChildFragmentManager().getBackStackEntryCount() > 0 || showUpAtRoot());
        }
    }

    @Override
    protected boolean doOnBackPress() {
        // Returning true consumes the back press while a child page can be popped; false lets the
        // caller treat the press as leaving this page.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    //  QBUI_ManageFragmentHost
    // ---------------------------------------------------------------------------------------------

    @Override
    public FragmentManager getHostFragmentManager() {
        return getChildFragmentManager();
    }

    @Nullable
    @Override
    public Fragment getFrontFragment() {
        return getChildFragmentManager().findFragmentById(getContainerId());
    }

    @Override
    public int getBackStackEntry() {
        return getChildFragmentManager().getBackStackEntryCount();
    }

    @Override
    public void addFragmentToHost(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The front page is hidden rather than removed so that it keeps its view and state.
        // Popping the entry reverses the transaction, removing the new page and showing the hidden
        // one again.
        Fragment front = getFrontFragment();
        if (front != null) {
            ft.hide(front);
        }
        // Each add is its own back-stack entry, so one pop undoes exactly one add.
        ft.add(getContainerId(), fragment).addToBackStack(null).commit();
    }

    @Override
    public void replaceFragmentToHost(Fragment fragment) {
        replaceFragmentToHost(fragment, null, true, null);
    }

    @Override
    public void replaceFragmentToHost(Fragment fragment, @Nullable Bundle args, boolean addToBackStack, @Nullable String tag) {
        if (args != null) {
            // Given args replace any arguments the fragment already had; with null, its own
            // arguments stay.
            fragment.setArguments(args);
        }
        // Replace removes every page in the container before adding the new one. The tag serves
        // both as the fragment's tag and as the back-stack entry's name, and it may be null.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction().replace(getContainerId(), fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        // commit runs later, so getFrontFragment called right after this may still return the old
        // page.
        ft.commit();
    }

    @Override
    public boolean popBackStack() {
        // Same rule as back press; the pop also runs later, and the listener then refreshes the up
        // arrow.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            return true;
        }
        return false;
    }
}
