/*
 * Wraps one inflated item_ap_region_option row. inflate creates the view tree, and bind finds the
 * three required children by id. If a child is absent, bind throws instead of returning a partly
 * filled binding. An instance only holds references: no method here changes a view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the item_ap_region_option layout. One row of the region picker: name, code
 * and a check mark on the selected row.
 */
public final class ItemApRegionOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivApRegionCheck;

    @NonNull
    public final TextView tvApRegionCode;

    @NonNull
    public final TextView tvApRegionName;

    /**
     * Private, so instances come only from bind, after all three children have been found.
     */
    private ItemApRegionOptionBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivApRegionCheck, @NonNull TextView tvApRegionCode, @NonNull TextView tvApRegionName) {
        this.rootView = rootView;
        this.ivApRegionCheck = ivApRegionCheck;
        this.tvApRegionCode = tvApRegionCode;
        this.tvApRegionName = tvApRegionName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemApRegionOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemApRegionOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated against parent but never attached by the inflater, so the root
        // takes the parent's layout parameters. Adding it is a separate step, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_ap_region_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemApRegionOptionBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with id naming it.
        int id;
        missingId: {
            // id is set before each search, so a break reports the view that was looked up last.
            // For example, if the check icon is present but the code text is missing, id is
            // tv_ap_region_code.
            id = R.id.iv_ap_region_check;
            ImageView ivApRegionCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivApRegionCheck == null) {
                break missingId;
            }

            id = R.id.tv_ap_region_code;
            TextView tvApRegionCode = ViewBindings.findChildViewById(rootView, id);
            if (tvApRegionCode == null) {
                break missingId;
            }

            id = R.id.tv_ap_region_name;
            TextView tvApRegionName = ViewBindings.findChildViewById(rootView, id);
            if (tvApRegionName == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout. All three children were
            // found, so the non-null fields hold.
            return new ItemApRegionOptionBinding((LinearLayout) rootView, ivApRegionCheck, tvApRegionCode, tvApRegionName);
        }
        // getResourceName gives the full package:type/entry name of the id, which goes into the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
