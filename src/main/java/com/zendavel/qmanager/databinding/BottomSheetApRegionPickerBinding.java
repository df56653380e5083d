/*
 * Looks up the region picker's three views once and keeps them in final fields, so callers reach
 * the search field, the list and the empty text without repeated lookups. Both inflate forms
 * inflate the layout without attaching it, add the root to parent themselves when asked, then pass
 * the root to bind. bind checks the views in a fixed order and throws a NullPointerException
 * naming the first missing id; the root must be a LinearLayout for its cast to succeed.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the bottom_sheet_ap_region_picker layout. The region picker sheet: a
 * search field over the region list, with an empty-result text.
 */
public final class BottomSheetApRegionPickerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etApRegionSearch;

    @NonNull
    public final RecyclerView rvApRegionList;

    @NonNull
    public final TextView tvApRegionEmpty;

    private BottomSheetApRegionPickerBinding(@NonNull LinearLayout rootView, @NonNull EditText etApRegionSearch, @NonNull RecyclerView rvApRegionList, @NonNull TextView tvApRegionEmpty) {
        this.rootView = rootView;
        this.etApRegionSearch = etApRegionSearch;
        this.rvApRegionList = rvApRegionList;
        this.tvApRegionEmpty = tvApRegionEmpty;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetApRegionPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater builds no layout params for the root, so the root's
        // layout_ attributes are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetApRegionPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_ap_region_picker, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetApRegionPickerBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with id naming it.
        int id;
        // If only rv_ap_region_list were absent, the search field is still found, id becomes
        // R.id.rv_ap_region_list and the break skips the remaining lookups, so the message names
        // that id.
        missingId: {
            id = R.id.et_ap_region_search;
            EditText etApRegionSearch = ViewBindings.findChildViewById(rootView, id);
            if (etApRegionSearch == null) {
                break missingId;
            }

            id = R.id.rv_ap_region_list;
            RecyclerView rvApRegionList = ViewBindings.findChildViewById(rootView, id);
            if (rvApRegionList == null) {
                break missingId;
            }

            id = R.id.tv_ap_region_empty;
            TextView tvApRegionEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvApRegionEmpty == null) {
                break missingId;
            }

            return new BottomSheetApRegionPickerBinding((LinearLayout) rootView, etApRegionSearch, rvApRegionList, tvApRegionEmpty);
        }
        // getResourceName gives the full package:type/entry name of the id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
