/*
 * Holds typed references to the root FrameLayout and seven child views of the
 * widget_system_tools_external_storage_device layout, so callers avoid repeated lookups. A caller
 * either inflates the layout through one of the two inflate overloads, which both end in bind, or
 * calls bind on a root that is already inflated. bind is the only path to the private constructor.
 * It resolves the children in a fixed order and throws a NullPointerException naming the first ID
 * it cannot find, so any binding it returns has every field set.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * Provides direct references to the views of the external storage device layout.
 */
public final class WidgetSystemToolsExternalStorageDeviceBinding
    implements ViewBinding {
    /**
     * The same view object that was passed to bind, kept as a FrameLayout so getRoot can return
     * the narrower type without a cast at each call site.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout linearlayoutEmptyLogs;

    @NonNull
    public final ListView lisviewSystemToolsExtList;

    @NonNull
    public final ImageView relativelayoutEmptyImg;

    @NonNull
    public final ScrollView scrollviewSystemToolsExtListEmpty;

    /**
     * This field and the next are looked up by two different IDs, so they refer to two distinct
     * SwipeRefreshLayout instances in the tree.
     */
    @NonNull
    public final SwipeRefreshLayout swiperefreshSystemToolsExtList;

    @NonNull
    public final SwipeRefreshLayout swiperefreshSystemToolsExtListEmpty;

    @NonNull
    public final TextView textviewEmptyString;

    /**
     * Private so that instances come only from bind, which calls this after every lookup has
     * succeeded; no argument is ever null here.
     */
    private WidgetSystemToolsExternalStorageDeviceBinding(
            @NonNull final FrameLayout rootView,
            @NonNull final LinearLayout linearlayoutEmptyLogs,
            @NonNull final ListView lisviewSystemToolsExtList,
            @NonNull final ImageView relativelayoutEmptyImg,
            @NonNull final ScrollView scrollviewSystemToolsExtListEmpty,
            @NonNull final SwipeRefreshLayout swiperefreshSystemToolsExtList,
            @NonNull final SwipeRefreshLayout swiperefreshSystemToolsExtListEmpty,
            @NonNull final TextView textviewEmptyString
    ) {
        this.rootView = rootView;
        this.linearlayoutEmptyLogs = linearlayoutEmptyLogs;
        this.lisviewSystemToolsExtList = lisviewSystemToolsExtList;
        this.relativelayoutEmptyImg = relativelayoutEmptyImg;
        this.scrollviewSystemToolsExtListEmpty = scrollviewSystemToolsExtListEmpty;
        this.swiperefreshSystemToolsExtList = swiperefreshSystemToolsExtList;
        this.swiperefreshSystemToolsExtListEmpty = swiperefreshSystemToolsExtListEmpty;
        this.textviewEmptyString = textviewEmptyString;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the inflated root has no container to build layout params
     * from and is left unattached.
     */
    @NonNull
    public static WidgetSystemToolsExternalStorageDeviceBinding inflate(
            @NonNull final LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageDeviceBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflates with attachToRoot false even when attaching is requested. With false,
        // LayoutInflater returns the inflated root rather than the parent, which bind needs, while
        // the parent still supplies layout params.
        final View root = inflater.inflate(R.layout.widget_system_tools_external_storage_device, parent, false);
        // When attachToParent is true, the caller must supply a non-null parent, because the
        // parent is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return WidgetSystemToolsExternalStorageDeviceBinding.bind(root);
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageDeviceBinding bind(
            @NonNull final View rootView
    ) {
        // Declared outside the labeled block so the error path after it still knows which ID was
        // being looked up when a lookup failed.
        int id;
        // Each break leaves this block early and skips the return, landing on the lines that build
        // the exception. Lookups run top to bottom, so only the first missing ID is reported.
        missingId: {
            id = R.id.linearlayout_empty_logs;
            // The lookup result is cast to the declared type. A view that has this ID but a
            // different class throws ClassCastException here instead of yielding null.
            final LinearLayout linearlayoutEmptyLogs = ViewBindings.findChildViewById(rootView, id);
            if (linearlayoutEmptyLogs == null) {
                break missingId;
            }

            id = R.id.lisview_system_tools_ext_list;
            final ListView lisviewSystemToolsExtList = ViewBindings.findChildViewById(rootView, id);
            if (lisviewSystemToolsExtList == null) {
                break missingId;
            }

            id = R.id.relativelayout_empty_img;
            final ImageView relativelayoutEmptyImg = ViewBindings.findChildViewById(rootView, id);
            if (relativelayoutEmptyImg == null) {
                break missingId;
            }

            id = R.id.scrollview_system_tools_ext_list_empty;
            final ScrollView scrollviewSystemToolsExtListEmpty = ViewBindings.findChildViewById(rootView, id);
            if (scrollviewSystemToolsExtListEmpty == null) {
                break missingId;
            }

            id = R.id.swiperefresh_system_tools_ext_list;
            final SwipeRefreshLayout swiperefreshSystemToolsExtList = ViewBindings.findChildViewById(rootView, id);
            if (swiperefreshSystemToolsExtList == null) {
                break missingId;
            }

            id = R.id.swiperefresh_system_tools_ext_list_empty;
            final SwipeRefreshLayout swiperefreshSystemToolsExtListEmpty = ViewBindings.findChildViewById(rootView, id);
            if (swiperefreshSystemToolsExtListEmpty == null) {
                break missingId;
            }

            id = R.id.textview_empty_string;
            final TextView textviewEmptyString = ViewBindings.findChildViewById(rootView, id);
            if (textviewEmptyString == null) {
                break missingId;
            }

            // The root passed to bind must be a FrameLayout; any other root class fails this cast
            // with ClassCastException.
            return new WidgetSystemToolsExternalStorageDeviceBinding((FrameLayout) rootView, linearlayoutEmptyLogs,
                    lisviewSystemToolsExtList, relativelayoutEmptyImg, scrollviewSystemToolsExtListEmpty, swiperefreshSystemToolsExtList,
                    swiperefreshSystemToolsExtListEmpty, textviewEmptyString);
        }
        // Turns the numeric ID into its resource name for the message. For example, if every view
        // except textview_empty_string is found, id still holds R.id.textview_empty_string and
        // that name is reported.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
