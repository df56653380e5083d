/*
 * Gives typed access to the activity_main layout: a DrawerLayout with its content frame, a left
 * drawer holding an expandable list, and two progress bars, each with its own RelativeLayout.
 * inflate builds the tree and always finishes through bind, which resolves all eight children in a
 * fixed order before building the object. So every public field of a returned instance refers to a
 * real view, and a layout missing any one of them fails at bind time instead of later at first
 * use.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the activity_main layout.
 */
@SuppressWarnings("rawtypes")
public final class ActivityMainBinding implements ViewBinding {
    @SuppressWarnings("NullableProblems")
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final LinearLayout leftDrawer;

    @NonNull
    public final ExpandableListView leftListview;

    @NonNull
    public final ProgressBar prog;

    @NonNull
    public final ProgressBar progAll;

    @NonNull
    public final RelativeLayout progLayout;

    @NonNull
    public final RelativeLayout progLayoutAll;

    private ActivityMainBinding(@SuppressWarnings("rawtypes") @NonNull RelativeLayout rootView, @SuppressWarnings("rawtypes") @NonNull FrameLayout contentFrame, @SuppressWarnings("rawtypes") @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout leftDrawer, @NonNull ExpandableListView leftListview, @NonNull ProgressBar prog, @NonNull ProgressBar progAll, @NonNull RelativeLayout progLayout, @NonNull RelativeLayout progLayoutAll) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.drawerLayout = drawerLayout;
        this.leftDrawer = leftDrawer;
        this.leftListview = leftListview;
        this.prog = prog;
        this.progAll = progAll;
        this.progLayout = progLayout;
        this.progLayoutAll = progLayoutAll;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below and only on
        // request, and then parent must not be null.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block acts as a single exit for every failed lookup: id always holds the id
        // being searched, so the error names exactly the view that broke the chain. Lookups stop
        // at the first miss, so if both prog and progAll were absent, only prog would be reported.
        missingId: {
            id = R.id.content_frame;
            FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            // The lookup searches below the root rather than the root itself, so drawer_layout
            // must be a descendant of the RelativeLayout root, not the root.
            id = R.id.drawer_layout;
            DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }

            id = R.id.left_drawer;
            LinearLayout leftDrawer = ViewBindings.findChildViewById(rootView, id);
            if (leftDrawer == null) {
                break missingId;
            }

            // The expandable list is looked up separately from left_drawer, so it may sit anywhere
            // in the tree; only its id is checked, not its placement inside the drawer.
            id = R.id.left_listview;
            ExpandableListView leftListview = ViewBindings.findChildViewById(rootView, id);
            if (leftListview == null) {
                break missingId;
            }

            id = R.id.prog;
            ProgressBar prog = ViewBindings.findChildViewById(rootView, id);
            if (prog == null) {
                break missingId;
            }

            id = R.id.progAll;
            ProgressBar progAll = ViewBindings.findChildViewById(rootView, id);
            if (progAll == null) {
                break missingId;
            }

            id = R.id.progLayout;
            RelativeLayout progLayout = ViewBindings.findChildViewById(rootView, id);
            if (progLayout == null) {
                break missingId;
            }

            id = R.id.progLayoutAll;
            RelativeLayout progLayoutAll = ViewBindings.findChildViewById(rootView, id);
            if (progLayoutAll == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeed; the cast throws ClassCastException if
            // the root is a different layout type.
            return new ActivityMainBinding((RelativeLayout) rootView, contentFrame, drawerLayout, leftDrawer, leftListview, prog, progAll, progLayout, progLayoutAll);
        }
        // Builds the message from the resource name of the failing id rather than its raw integer,
        // so the log shows a readable package:type/entry name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
