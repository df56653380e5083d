/*
 * Binds the station list layout: inflate loads the layout and hands its root to bind, which looks
 * up six ids beneath it. One of them, loading_content, is not stored as a view but passed to
 * ComponentLoadingBinding.bind, so that field holds a nested binding. Lookups run in a fixed order
 * and the first absent id ends bind with a NullPointerException naming it. On success the returned
 * object has all six public fields set, plus the LinearLayout root returned by getRoot.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.recycleview.gridlsitview.QBU_HeaderGridListViewV2;

public final class LayoutContainerStationListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final QBU_HeaderGridListViewV2 glvCList;

    @NonNull
    public final ImageView ivCListEmpty;

    /**
     * Holds the nested binding built by ComponentLoadingBinding.bind, not the view found at
     * loading_content.
     */
    @NonNull
    public final ComponentLoadingBinding loadingContent;

    @NonNull
    public final SwipeRefreshLayout srlCList;

    @NonNull
    public final ScrollView svCListEmpty;

    @NonNull
    public final TextView tvCListEmpty;

    private LayoutContainerStationListBinding(@NonNull LinearLayout rootView,
            @NonNull QBU_HeaderGridListViewV2 glvCList, @NonNull ImageView ivCListEmpty,
            @NonNull ComponentLoadingBinding loadingContent,
            @NonNull SwipeRefreshLayout srlCList, @NonNull ScrollView svCListEmpty,
            @NonNull TextView tvCListEmpty) {
        this.rootView = rootView;
        this.glvCList = glvCList;
        this.ivCListEmpty = ivCListEmpty;
        this.loadingContent = loadingContent;
        this.srlCList = srlCList;
        this.svCListEmpty = svCListEmpty;
        this.tvCListEmpty = tvCListEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutContainerStationListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against parent without attaching so the root gets LayoutParams from it, attaches
     * only when asked, then binds; attachToParent true with a null parent fails at addView.
     */
    @NonNull
    public static LayoutContainerStationListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_container_station_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutContainerStationListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.glv_c_list;
            // The generic result is cast to the declared type at this assignment, so a view with
            // this id but of another type throws ClassCastException here instead of taking the
            // missingId break.
            QBU_HeaderGridListViewV2 glvCList = ViewBindings.findChildViewById(rootView, id);
            if (glvCList == null) {
                break missingId;
            }

            id = R.id.iv_c_list_empty;
            ImageView ivCListEmpty = ViewBindings.findChildViewById(rootView, id);
            if (ivCListEmpty == null) {
                break missingId;
            }

            id = R.id.loading_content;
            View loadingContent = ViewBindings.findChildViewById(rootView, id);
            if (loadingContent == null) {
                break missingId;
            }
            // Runs before the last three lookups, so if srl_c_list, sv_c_list_empty or
            // tv_c_list_empty is absent, the nested bind has already run; an exception thrown by
            // that call propagates as is rather than through the message below.
            ComponentLoadingBinding binding_loadingContent = ComponentLoadingBinding.bind(loadingContent);

            id = R.id.srl_c_list;
            SwipeRefreshLayout srlCList = ViewBindings.findChildViewById(rootView, id);
            if (srlCList == null) {
                break missingId;
            }

            id = R.id.sv_c_list_empty;
            ScrollView svCListEmpty = ViewBindings.findChildViewById(rootView, id);
            if (svCListEmpty == null) {
                break missingId;
            }

            id = R.id.tv_c_list_empty;
            TextView tvCListEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvCListEmpty == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only here, after all six lookups, so a wrong root
            // type surfaces as ClassCastException only once every child was found.
            return new LayoutContainerStationListBinding((LinearLayout) rootView, glvCList,
                    ivCListEmpty, binding_loadingContent, srlCList, svCListEmpty, tvCListEmpty);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
