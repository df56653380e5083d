/*
 * Finds and holds the views of R.layout.fragment_network_info. Its root is a NetworkInfoFragment
 * view, which contains two ImageButtons, a LinearLayout, a TextView, a RecyclerView, a
 * SwipeRefreshLayout and a ViewPager2. Both inflate overloads build the tree and hand it to bind,
 * and bind looks up each required child by id in a fixed order. bind either returns a binding with
 * every field set, or throws a NullPointerException naming the first id it could not find, so a
 * returned binding never has a null field.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.NetworkInfoFragment;

public final class FragmentNetworkInfoBinding implements ViewBinding {
    @NonNull
    private final NetworkInfoFragment rootView;

    @NonNull
    public final ImageButton btnNext;

    @NonNull
    public final ImageButton btnPrev;

    @NonNull
    public final LinearLayout dotContainer;

    @NonNull
    public final TextView nasDisplayName;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swiperefreshNetwork;

    @NonNull
    public final ViewPager2 viewPager;

    private FragmentNetworkInfoBinding(@NonNull NetworkInfoFragment rootView, @NonNull ImageButton btnNext,
            @NonNull ImageButton btnPrev, @NonNull LinearLayout dotContainer, @NonNull TextView nasDisplayName,
            @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swiperefreshNetwork,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.btnPrev = btnPrev;
        this.dotContainer = dotContainer;
        this.nasDisplayName = nasDisplayName;
        this.recyclerView = recyclerView;
        this.swiperefreshNetwork = swiperefreshNetwork;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public NetworkInfoFragment getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNetworkInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // The tree is built with no parent, so its root gets no layout parameters from a container
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNetworkInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so a parent, if given, still supplies layout parameters, and
        // then adds the view by hand. Passing attachToParent as true with a null parent fails at
        // addView with a NullPointerException.
        View root = inflater.inflate(R.layout.fragment_network_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNetworkInfoBinding bind(@NonNull View rootView) {
        // id is always set before each lookup, so after a break it still holds the id of the view
        // that was missing.
        int id;
        missingId: {
            id = R.id.btnNext;
            // findChildViewById searches the descendants of rootView. A null result stops the
            // block at once, and later ids are not looked up.
            ImageButton btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.btnPrev;
            ImageButton btnPrev = ViewBindings.findChildViewById(rootView, id);
            if (btnPrev == null) {
                break missingId;
            }

            id = R.id.dotContainer;
            LinearLayout dotContainer = ViewBindings.findChildViewById(rootView, id);
            if (dotContainer == null) {
                break missingId;
            }

            id = R.id.nas_display_name;
            TextView nasDisplayName = ViewBindings.findChildViewById(rootView, id);
            if (nasDisplayName == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.swiperefresh_network;
            SwipeRefreshLayout swiperefreshNetwork = ViewBindings.findChildViewById(rootView, id);
            if (swiperefreshNetwork == null) {
                break missingId;
            }

            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a NetworkInfoFragment. Any other root type
            // throws ClassCastException here, and only after every lookup has succeeded.
            return new FragmentNetworkInfoBinding((NetworkInfoFragment) rootView, btnNext, btnPrev, dotContainer,
                    nasDisplayName, recyclerView, swiperefreshNetwork, viewPager);
        }
        // The error names the resource in package:type/entry form, for example
        // com.zendavel.qmanager:id/btnNext. This is raised as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
