package com.lanmetro.base.uiv2.fragment.manager;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * A screen that holds a stack of page fragments in one container (a toolbar activity, a parent or
 * toolbar fragment) and moves between them.
 */
public interface QBUI_ManageFragmentHost {
    /** The manager whose back stack holds the pages. */
    FragmentManager getHostFragmentManager();

    /** The page now on top (null before the first page is added). */
    @Nullable
    Fragment getFrontFragment();

    /** How many pages are on the back stack above the first one. */
    int getBackStackEntry();

    /** Puts the fragment on top of the current page, which stays underneath; back returns to it. */
    void addFragmentToHost(Fragment fragment);

    /** Replaces the current page by the fragment; back returns to the current page. */
    void replaceFragmentToHost(Fragment fragment);

    /**
     * Replaces the current page by the fragment. args, when given, become its arguments; with
     * addToBackStack the change goes on the back stack under the name tag, which popBackStack(tag,
     * ...) on the host manager returns to.
     */
    void replaceFragmentToHost(Fragment fragment, @Nullable Bundle args, boolean addToBackStack, @Nullable String tag);

    /** Goes back one page; false when there was no page to go back from. */
    boolean popBackStack();
}
