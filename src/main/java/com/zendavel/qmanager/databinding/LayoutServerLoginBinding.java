/*
 * Turns the layout_server_login resource into one object that holds typed references to its views,
 * so a screen can reach the server list, flipper, sort bar and buttons without repeated id
 * lookups. Either inflate overload builds the view tree and hands its root to bind. bind resolves
 * each required view in a fixed order and stops at the first one that is absent, reporting it by
 * resource name. All fields are final and set once by the private constructor, so inflate and bind
 * are the only ways to get an instance.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class LayoutServerLoginBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout ServerFrame;

    @NonNull
    public final LinearLayout ServerList;

    @NonNull
    public final TextView TitlteConnecttoServer;

    @NonNull
    public final TextView addServer;

    @NonNull
    public final LinearLayout linearLayoutFunctionBtn;

    @NonNull
    public final ListView realServerListView;

    @NonNull
    public final SwipeRefreshLayout refreshSwipeRefreshLayout;

    /**
     * Kept private and exposed only through getRoot; it is the same object as rootviewServerLogin.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Not found by id: bind assigns the cast root itself here, so this is an alias of rootView.
     */
    @NonNull
    public final RelativeLayout rootviewServerLogin;

    @NonNull
    public final ViewFlipper serverFlipper;

    @NonNull
    public final FrameLayout serverPoint;

    @NonNull
    public final TextView setting;

    @NonNull
    public final ConstraintLayout sortingStatusBar;

    @NonNull
    public final ImageView sortingStatusBarDirection;

    @NonNull
    public final TextView sortingStatusBarText;

    private LayoutServerLoginBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout ServerFrame,
            @NonNull LinearLayout ServerList, @NonNull TextView TitlteConnecttoServer, @NonNull TextView addServer,
            @NonNull LinearLayout linearLayoutFunctionBtn, @NonNull ListView realServerListView,
            @NonNull SwipeRefreshLayout refreshSwipeRefreshLayout, @NonNull RelativeLayout rootviewServerLogin,
            @NonNull ViewFlipper serverFlipper, @NonNull FrameLayout serverPoint, @NonNull TextView setting,
            @NonNull ConstraintLayout sortingStatusBar, @NonNull ImageView sortingStatusBarDirection,
            @NonNull TextView sortingStatusBarText) {
        this.rootView = rootView;
        this.ServerFrame = ServerFrame;
        this.ServerList = ServerList;
        this.TitlteConnecttoServer = TitlteConnecttoServer;
        this.addServer = addServer;
        this.linearLayoutFunctionBtn = linearLayoutFunctionBtn;
        this.realServerListView = realServerListView;
        this.refreshSwipeRefreshLayout = refreshSwipeRefreshLayout;
        this.rootviewServerLogin = rootviewServerLogin;
        this.serverFlipper = serverFlipper;
        this.serverPoint = serverPoint;
        this.setting = setting;
        this.sortingStatusBar = sortingStatusBar;
        this.sortingStatusBarDirection = sortingStatusBarDirection;
        this.sortingStatusBarText = sortingStatusBarText;
    }

    /**
     * Narrows the View return of the ViewBinding contract to RelativeLayout, so callers need no
     * cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static LayoutServerLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent is dereferenced, so a non-null parent is required in
     * that case.
     */
    @NonNull
    public static LayoutServerLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent but false still lets the inflater build layout params for the root. With
        // true, inflate would return parent rather than the layout root, and bind needs the layout
        // root.
        View root = inflater.inflate(R.layout.layout_server_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects the root of this layout: rootView is cast to RelativeLayout, so a root of any other
     * type raises ClassCastException.
     */
    @NonNull
    public static LayoutServerLoginBinding bind(@NonNull View rootView) {
        // Written before each lookup, so after a break it holds the id of the view that was not
        // found.
        int id;
        // Labeled block: every failed lookup breaks to the shared error path below instead of
        // repeating the throw. Success leaves only through the return at its end.
        missingId: {
            id = R.id.ServerFrame;
            // findChildViewById yields null when no child carries the id. A child with the id but
            // of another class fails the cast with ClassCastException instead.
            RelativeLayout ServerFrame = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (ServerFrame == null) {
                break missingId;
            }
            id = R.id.ServerList;
            LinearLayout ServerList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (ServerList == null) {
                break missingId;
            }
            id = R.id.TitlteConnecttoServer;
            TextView TitlteConnecttoServer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (TitlteConnecttoServer == null) {
                break missingId;
            }
            id = R.id.addServer;
            TextView addServer = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (addServer == null) {
                break missingId;
            }
            id = R.id.linearLayout_FunctionBtn;
            LinearLayout linearLayoutFunctionBtn = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayoutFunctionBtn == null) {
                break missingId;
            }
            id = R.id.realServerListView;
            ListView realServerListView = (ListView) ViewBindings.findChildViewById(rootView, id);
            if (realServerListView == null) {
                break missingId;
            }
            id = R.id.refresh_swipe_refresh_layout;
            SwipeRefreshLayout refreshSwipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshSwipeRefreshLayout == null) {
                break missingId;
            }
            // The root serves as rootviewServerLogin directly, so there is no lookup, no null
            // check and id is not changed.
            RelativeLayout rootviewServerLogin = (RelativeLayout) rootView;
            id = R.id.serverFlipper;
            ViewFlipper serverFlipper = (ViewFlipper) ViewBindings.findChildViewById(rootView, id);
            if (serverFlipper == null) {
                break missingId;
            }
            id = R.id.serverPoint;
            FrameLayout serverPoint = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (serverPoint == null) {
                break missingId;
            }
            id = R.id.setting;
            TextView setting = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }
            id = R.id.sorting_status_bar;
            ConstraintLayout sortingStatusBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (sortingStatusBar == null) {
                break missingId;
            }
            id = R.id.sorting_status_bar_direction;
            ImageView sortingStatusBarDirection = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (sortingStatusBarDirection == null) {
                break missingId;
            }
            id = R.id.sorting_status_bar_text;
            TextView sortingStatusBarText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (sortingStatusBarText == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; rootView is passed twice, as the private
            // root and as rootviewServerLogin.
            return new LayoutServerLoginBinding((RelativeLayout) rootView, ServerFrame, ServerList, TitlteConnecttoServer,
                    addServer, linearLayoutFunctionBtn, realServerListView, refreshSwipeRefreshLayout, rootviewServerLogin,
                    serverFlipper, serverPoint, setting, sortingStatusBar, sortingStatusBarDirection, sortingStatusBarText);
        }
        // Turns the numeric id into its full resource name for a readable message. For example, if
        // serverPoint is absent, id is R.id.serverPoint here and the message ends with that id's
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing view is reported, because the views after it are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
