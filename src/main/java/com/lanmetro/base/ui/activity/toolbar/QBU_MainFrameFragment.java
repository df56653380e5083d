package com.lanmetro.base.ui.activity.toolbar;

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

import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.uiv2.R;

/**
 * The page a QBU_Toolbar activity keeps in its main container to hold its own pages as children
 * (QBU_Toolbar.mMainFrameFragment): the activity shows its pages with replaceChildFragment into
 * getContainerViewId, and back goes to the visible child first, then pops the children.
 */
public class QBU_MainFrameFragment extends QBU_BaseFragment {

    /** The container of the child pages in this page's view. */
    public int getContainerViewId() {
        return R.id.qbu_ui_fragment_container;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(getContainerViewId());
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    /**
     * Shows the fragment in the container in place of the child shown there. With addToBackStack
     * back returns to that child; args (when given) become the fragment's arguments; with
     * allowStateLoss the change is made even after the activity saved its state.
     */
    public void replaceChildFragment(int containerViewId, boolean addToBackStack, Fragment fragment, String tag,
                                     boolean withAnimation, @Nullable Bundle args, boolean allowStateLoss) {
        if (args != null) {
            fragment.setArguments(args);
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (withAnimation) {
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        }
        ft.replace(containerViewId, fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        if (allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    @Nullable
    public Fragment getVisibleChildFragment() {
        return isAdded() ? getChildFragmentManager().findFragmentById(getContainerViewId()) : null;
    }

    @Override
    public boolean processBackPressed() {
        Fragment visible = getVisibleChildFragment();
        if (visible instanceof QBU_BaseFragment && ((QBU_BaseFragment) visible).processBackPressed()) {
            return true;
        }
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0 && !fm.isStateSaved()) {
            fm.popBackStack();
            return true;
        }
        return false;
    }
}
