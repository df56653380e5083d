/*
 * Gives the hotspot Wi-Fi list page typed access to its ten required views: the rescan button, the
 * region icon and text, the row containers for region, scanning and message, their text views, the
 * network RecyclerView and the SwipeRefreshLayout. Inflating goes through the three-argument
 * inflate, which hands the new root to bind. bind looks up each id in turn and throws, naming the
 * first one it cannot find. No view in this layout is optional, so a returned binding has every
 * field set.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the fragment_ap_wifi_config_stub layout. The hotspot Wi-Fi list page:
 * region row, scanning and message rows, the pull-to-refresh network list and a rescan button.
 */
public final class FragmentApWifiConfigStubBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnApConfigRescan;

    @NonNull
    public final ImageView ivApRegionIcon;

    @NonNull
    public final LinearLayout llApConfigMessage;

    @NonNull
    public final LinearLayout llApConfigScanning;

    @NonNull
    public final LinearLayout llApRegion;

    @NonNull
    public final RecyclerView rvApNetworks;

    @NonNull
    public final SwipeRefreshLayout srlApNetworks;

    @NonNull
    public final TextView tvApConfigMessage;

    @NonNull
    public final TextView tvApConfigScanning;

    @NonNull
    public final TextView tvApRegion;

    private FragmentApWifiConfigStubBinding(@NonNull LinearLayout rootView, @NonNull Button btnApConfigRescan, @NonNull ImageView ivApRegionIcon, @NonNull LinearLayout llApConfigMessage, @NonNull LinearLayout llApConfigScanning, @NonNull LinearLayout llApRegion, @NonNull RecyclerView rvApNetworks, @NonNull SwipeRefreshLayout srlApNetworks, @NonNull TextView tvApConfigMessage, @NonNull TextView tvApConfigScanning, @NonNull TextView tvApRegion) {
        this.rootView = rootView;
        this.btnApConfigRescan = btnApConfigRescan;
        this.ivApRegionIcon = ivApRegionIcon;
        this.llApConfigMessage = llApConfigMessage;
        this.llApConfigScanning = llApConfigScanning;
        this.llApRegion = llApRegion;
        this.rvApNetworks = rvApNetworks;
        this.srlApNetworks = srlApNetworks;
        this.tvApConfigMessage = tvApConfigMessage;
        this.tvApConfigScanning = tvApConfigScanning;
        this.tvApRegion = tvApRegion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentApWifiConfigStubBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form inflates without a parent, so the root gets no parent layout
        // params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentApWifiConfigStubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false for the inflater; when attachToParent is true the root is
        // added by addView instead, which throws on a null parent.
        View root = inflater.inflate(R.layout.fragment_ap_wifi_config_stub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentApWifiConfigStubBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with id naming it.
        int id;
        // Ids are checked in the order listed, so when several views are missing only the first is
        // reported, for example btn_ap_config_rescan if it is absent.
        missingId: {
            id = R.id.btn_ap_config_rescan;
            Button btnApConfigRescan = ViewBindings.findChildViewById(rootView, id);
            if (btnApConfigRescan == null) {
                break missingId;
            }

            id = R.id.iv_ap_region_icon;
            ImageView ivApRegionIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivApRegionIcon == null) {
                break missingId;
            }

            id = R.id.ll_ap_config_message;
            LinearLayout llApConfigMessage = ViewBindings.findChildViewById(rootView, id);
            if (llApConfigMessage == null) {
                break missingId;
            }

            id = R.id.ll_ap_config_scanning;
            LinearLayout llApConfigScanning = ViewBindings.findChildViewById(rootView, id);
            if (llApConfigScanning == null) {
                break missingId;
            }

            id = R.id.ll_ap_region;
            LinearLayout llApRegion = ViewBindings.findChildViewById(rootView, id);
            if (llApRegion == null) {
                break missingId;
            }

            id = R.id.rv_ap_networks;
            // findChildViewById looks only among rootView's descendants, not the root itself, and
            // the assignment casts to the declared type, so an id on a view of another class fails
            // with ClassCastException instead of reaching the missing-view path.
            RecyclerView rvApNetworks = ViewBindings.findChildViewById(rootView, id);
            if (rvApNetworks == null) {
                break missingId;
            }

            id = R.id.srl_ap_networks;
            // Both the list and its refresh layout are required; the binding does not link them to
            // each other, and it sets no adapter or refresh listener.
            SwipeRefreshLayout srlApNetworks = ViewBindings.findChildViewById(rootView, id);
            if (srlApNetworks == null) {
                break missingId;
            }

            id = R.id.tv_ap_config_message;
            TextView tvApConfigMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvApConfigMessage == null) {
                break missingId;
            }

            id = R.id.tv_ap_config_scanning;
            TextView tvApConfigScanning = ViewBindings.findChildViewById(rootView, id);
            if (tvApConfigScanning == null) {
                break missingId;
            }

            id = R.id.tv_ap_region;
            TextView tvApRegion = ViewBindings.findChildViewById(rootView, id);
            if (tvApRegion == null) {
                break missingId;
            }

            // The root cast assumes fragment_ap_wifi_config_stub has a LinearLayout root; calling
            // bind on any other view type fails here with ClassCastException after all lookups
            // succeed.
            return new FragmentApWifiConfigStubBinding((LinearLayout) rootView, btnApConfigRescan, ivApRegionIcon, llApConfigMessage, llApConfigScanning, llApRegion, rvApNetworks, srlApNetworks, tvApConfigMessage, tvApConfigScanning, tvApRegion);
        }
        // Reached only after a break, with id holding the failing view's id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
