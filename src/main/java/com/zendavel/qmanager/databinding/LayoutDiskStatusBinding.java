/*
 * Binds the disk status layout: inflate loads it and hands the root to bind, which resolves
 * sixteen ids beneath a FrameLayout root and returns one object holding them. They cover image
 * buttons, a button, linear layouts, text views, a RecyclerView, a ViewPager2, a NestedScrollView,
 * a SwipeRefreshLayout and a nested ComponentLoadingBinding. bind checks the ids in a fixed order
 * and stops at the first absent one with a NullPointerException, so a caller either gets every
 * field set or no binding at all. An instance keeps no state beyond these final references and the
 * root.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zendavel.qmanager.R;

public final class LayoutDiskStatusBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageButton btnDiskStatusCarouselNext;

    @NonNull
    public final ImageButton btnDiskStatusCarouselPrev;

    @NonNull
    public final Button btnDiskStatusRetry;

    @NonNull
    public final LinearLayout llDiskStatusBody;

    @NonNull
    public final LinearLayout llDiskStatusCarouselDots;

    @NonNull
    public final LinearLayout llDiskStatusDeviceSelector;

    @NonNull
    public final LinearLayout llDiskStatusError;

    @NonNull
    public final LinearLayout llDiskStatusNodeSelector;

    /**
     * Nested binding produced by ComponentLoadingBinding.bind from the view found at
     * loading_disk_status, rather than that view itself.
     */
    @NonNull
    public final ComponentLoadingBinding loadingDiskStatus;

    @NonNull
    public final NestedScrollView nsvDiskStatusContent;

    @NonNull
    public final RecyclerView rvDiskStatusList;

    @NonNull
    public final SwipeRefreshLayout srlDiskStatus;

    @NonNull
    public final TextView tvDiskStatusNodePlaceholder;

    @NonNull
    public final TextView tvDiskStatusSelectedDevice;

    @NonNull
    public final TextView tvDiskStatusSelectedNode;

    @NonNull
    public final ViewPager2 viewpagerDiskStatusDevice;

    /**
     * Private; the parameter order must match the argument order of the single call in bind, so
     * adding or removing a view means changing the field, this list and that call together.
     */
    private LayoutDiskStatusBinding(@NonNull FrameLayout rootView,
            @NonNull ImageButton btnDiskStatusCarouselNext,
            @NonNull ImageButton btnDiskStatusCarouselPrev, @NonNull Button btnDiskStatusRetry,
            @NonNull LinearLayout llDiskStatusBody,
            @NonNull LinearLayout llDiskStatusCarouselDots,
            @NonNull LinearLayout llDiskStatusDeviceSelector,
            @NonNull LinearLayout llDiskStatusError,
            @NonNull LinearLayout llDiskStatusNodeSelector,
            @NonNull ComponentLoadingBinding loadingDiskStatus,
            @NonNull NestedScrollView nsvDiskStatusContent,
            @NonNull RecyclerView rvDiskStatusList,
            @NonNull SwipeRefreshLayout srlDiskStatus,
            @NonNull TextView tvDiskStatusNodePlaceholder,
            @NonNull TextView tvDiskStatusSelectedDevice,
            @NonNull TextView tvDiskStatusSelectedNode,
            @NonNull ViewPager2 viewpagerDiskStatusDevice) {
        this.rootView = rootView;
        this.btnDiskStatusCarouselNext = btnDiskStatusCarouselNext;
        this.btnDiskStatusCarouselPrev = btnDiskStatusCarouselPrev;
        this.btnDiskStatusRetry = btnDiskStatusRetry;
        this.llDiskStatusBody = llDiskStatusBody;
        this.llDiskStatusCarouselDots = llDiskStatusCarouselDots;
        this.llDiskStatusDeviceSelector = llDiskStatusDeviceSelector;
        this.llDiskStatusError = llDiskStatusError;
        this.llDiskStatusNodeSelector = llDiskStatusNodeSelector;
        this.loadingDiskStatus = loadingDiskStatus;
        this.nsvDiskStatusContent = nsvDiskStatusContent;
        this.rvDiskStatusList = rvDiskStatusList;
        this.srlDiskStatus = srlDiskStatus;
        this.tvDiskStatusNodePlaceholder = tvDiskStatusNodePlaceholder;
        this.tvDiskStatusSelectedDevice = tvDiskStatusSelectedDevice;
        this.tvDiskStatusSelectedNode = tvDiskStatusSelectedNode;
        this.viewpagerDiskStatusDevice = viewpagerDiskStatusDevice;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach; the root's layout attributes then have no parent
     * to build LayoutParams from.
     */
    @NonNull
    public static LayoutDiskStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDiskStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; attaching is done separately below, and only when
        // attachToParent is true, which also needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_disk_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * None of the sixteen fields is the root itself, so every one comes from findChildViewById,
     * one of them passed through the nested bind; the root appears only as the constructor's first
     * argument.
     */
    @NonNull
    public static LayoutDiskStatusBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            // The order of these checks decides which id is reported when several are missing:
            // with both carousel buttons absent, only btn_disk_status_carousel_next is named.
            id = R.id.btn_disk_status_carousel_next;
            ImageButton btnDiskStatusCarouselNext = ViewBindings.findChildViewById(rootView, id);
            if (btnDiskStatusCarouselNext == null) {
                break missingId;
            }

            id = R.id.btn_disk_status_carousel_prev;
            ImageButton btnDiskStatusCarouselPrev = ViewBindings.findChildViewById(rootView, id);
            if (btnDiskStatusCarouselPrev == null) {
                break missingId;
            }

            id = R.id.btn_disk_status_retry;
            Button btnDiskStatusRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnDiskStatusRetry == null) {
                break missingId;
            }

            id = R.id.ll_disk_status_body;
            LinearLayout llDiskStatusBody = ViewBindings.findChildViewById(rootView, id);
            if (llDiskStatusBody == null) {
                break missingId;
            }

            id = R.id.ll_disk_status_carousel_dots;
            LinearLayout llDiskStatusCarouselDots = ViewBindings.findChildViewById(rootView, id);
            if (llDiskStatusCarouselDots == null) {
                break missingId;
            }

            id = R.id.ll_disk_status_device_selector;
            LinearLayout llDiskStatusDeviceSelector = ViewBindings.findChildViewById(rootView, id);
            if (llDiskStatusDeviceSelector == null) {
                break missingId;
            }

            id = R.id.ll_disk_status_error;
            LinearLayout llDiskStatusError = ViewBindings.findChildViewById(rootView, id);
            if (llDiskStatusError == null) {
                break missingId;
            }

            id = R.id.ll_disk_status_node_selector;
            LinearLayout llDiskStatusNodeSelector = ViewBindings.findChildViewById(rootView, id);
            if (llDiskStatusNodeSelector == null) {
                break missingId;
            }

            id = R.id.loading_disk_status;
            View loadingDiskStatus = ViewBindings.findChildViewById(rootView, id);
            if (loadingDiskStatus == null) {
                break missingId;
            }
            // The nested bind runs as soon as loading_disk_status is found, before the remaining
            // seven lookups; an exception from it propagates as is, not through the missing-view
            // message.
            ComponentLoadingBinding binding_loadingDiskStatus = ComponentLoadingBinding.bind(loadingDiskStatus);

            id = R.id.nsv_disk_status_content;
            NestedScrollView nsvDiskStatusContent = ViewBindings.findChildViewById(rootView, id);
            if (nsvDiskStatusContent == null) {
                break missingId;
            }

            id = R.id.rv_disk_status_list;
            // The generic result is cast to RecyclerView at this assignment, so a view with this
            // id but another type throws ClassCastException here instead of breaking out.
            RecyclerView rvDiskStatusList = ViewBindings.findChildViewById(rootView, id);
            if (rvDiskStatusList == null) {
                break missingId;
            }

            id = R.id.srl_disk_status;
            SwipeRefreshLayout srlDiskStatus = ViewBindings.findChildViewById(rootView, id);
            if (srlDiskStatus == null) {
                break missingId;
            }

            id = R.id.tv_disk_status_node_placeholder;
            TextView tvDiskStatusNodePlaceholder = ViewBindings.findChildViewById(rootView, id);
            if (tvDiskStatusNodePlaceholder == null) {
                break missingId;
            }

            id = R.id.tv_disk_status_selected_device;
            TextView tvDiskStatusSelectedDevice = ViewBindings.findChildViewById(rootView, id);
            if (tvDiskStatusSelectedDevice == null) {
                break missingId;
            }

            id = R.id.tv_disk_status_selected_node;
            TextView tvDiskStatusSelectedNode = ViewBindings.findChildViewById(rootView, id);
            if (tvDiskStatusSelectedNode == null) {
                break missingId;
            }

            id = R.id.viewpager_disk_status_device;
            ViewPager2 viewpagerDiskStatusDevice = ViewBindings.findChildViewById(rootView, id);
            if (viewpagerDiskStatusDevice == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only here, after all sixteen lookups succeeded, so a
            // root of another type throws ClassCastException only once every child was present.
            return new LayoutDiskStatusBinding((FrameLayout) rootView, btnDiskStatusCarouselNext,
                    btnDiskStatusCarouselPrev, btnDiskStatusRetry, llDiskStatusBody,
                    llDiskStatusCarouselDots, llDiskStatusDeviceSelector, llDiskStatusError,
                    llDiskStatusNodeSelector, binding_loadingDiskStatus, nsvDiskStatusContent,
                    rvDiskStatusList, srlDiskStatus, tvDiskStatusNodePlaceholder,
                    tvDiskStatusSelectedDevice, tvDiskStatusSelectedNode, viewpagerDiskStatusDevice);
        }
        // getResourceName yields package:type/name, so a missing carousel button reports e.g.
        // "com.zendavel.qmanager:id/btn_disk_status_carousel_next" instead of a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Every break from the labeled block ends here, so bind never returns a binding with a
        // missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
