/*
 * Gives typed access to the activity_download_center layout: the LinearLayout1 container, the
 * textView_Total text and the included transfer list. Either inflate builds the view tree and
 * passes it to bind, or bind is called on a tree that already exists. bind finds every required
 * child before it builds the object, so an instance never holds a missing view.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the activity_download_center layout.
 */
@SuppressWarnings("rawtypes")
public final class ActivityDownloadCenterBinding implements ViewBinding {
    @SuppressWarnings("NullableProblems")
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout LinearLayout1;

    /**
     * Holds a binding for the included subtree rather than a plain view, so the included layout's
     * own children are reached through it.
     */
    public final WidgetTransferListviewBinding includeTransferListView;

    @NonNull
    public final TextView textViewTotal;

    private ActivityDownloadCenterBinding(@SuppressWarnings("rawtypes") @NonNull RelativeLayout rootView, @SuppressWarnings("rawtypes") @NonNull LinearLayout LinearLayout1, @NonNull WidgetTransferListviewBinding includeTransferListView, @NonNull TextView textViewTotal) {
        this.rootView = rootView;
        this.LinearLayout1 = LinearLayout1;
        this.includeTransferListView = includeTransferListView;
        this.textViewTotal = textViewTotal;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityDownloadCenterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityDownloadCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater build matching layout params, while false keeps the
        // tree detached until the explicit addView below; parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_download_center, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressWarnings("rawtypes")
    @NonNull
    public static ActivityDownloadCenterBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so a break leaves id naming the first view not
        // found; for example, with LinearLayout1 and the include present but textView_Total
        // absent, the message names textView_Total.
        missingId: {
            id = R.id.LinearLayout1;
            LinearLayout LinearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (LinearLayout1 == null) {
                break missingId;
            }

            id = R.id.include_TransferListView;
            View includeTransferListView = ViewBindings.findChildViewById(rootView, id);
            if (includeTransferListView == null) {
                break missingId;
            }
            // The include is located as a plain View first and only then handed to the nested
            // binding's bind.
            WidgetTransferListviewBinding binding_includeTransferListView = WidgetTransferListviewBinding.bind(includeTransferListView);

            id = R.id.textView_Total;
            TextView textViewTotal = ViewBindings.findChildViewById(rootView, id);
            if (textViewTotal == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout's root is not a RelativeLayout.
            return new ActivityDownloadCenterBinding((RelativeLayout) rootView, LinearLayout1, binding_includeTransferListView, textViewTotal);
        }
        // getResourceName yields the full package:type/entry name, which the error message
        // carries.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
