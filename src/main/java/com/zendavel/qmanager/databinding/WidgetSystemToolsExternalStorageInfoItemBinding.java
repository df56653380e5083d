/*
 * Gives typed access to the widget_system_tools_external_storage_info_item layout, whose root is
 * an ExternalStorageInfoAdapterItem, and to its five children. The children are a more icon, a
 * LinearLayout for volumes, and three text views for title, subtitle and content. Instances come
 * only from bind, reached directly or through either inflate overload. bind checks the five IDs in
 * a fixed order and throws a NullPointerException with the first missing ID's resource name, so a
 * binding is never partially filled.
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
import com.zendavel.qmanagerhd.qts.SystemTools.ExternalStorageInfoAdapterItem;

/**
 * Provides direct references to the views of the external storage info item layout.
 */
public final class WidgetSystemToolsExternalStorageInfoItemBinding
    implements ViewBinding {
    /**
     * Kept with its concrete adapter item type so getRoot returns it without a cast.
     */
    @NonNull
    private final ExternalStorageInfoAdapterItem rootView;

    @NonNull
    public final ImageView ivStorageInfoMore;

    /**
     * A LinearLayout container, as opposed to a single text view; the volume row views from the
     * separate volume item binding are a natural fit to be added to it, but nothing here adds
     * children.
     */
    @NonNull
    public final LinearLayout llStorageInfoVolumes;

    @NonNull
    public final TextView tvStorageInfoContent;

    @NonNull
    public final TextView tvStorageInfoSubtitle;

    @NonNull
    public final TextView tvStorageInfoTitle;

    /**
     * Private; bind is the only caller, and it passes non-null views only.
     */
    private WidgetSystemToolsExternalStorageInfoItemBinding(
            @NonNull final ExternalStorageInfoAdapterItem rootView,
            @NonNull final ImageView ivStorageInfoMore,
            @NonNull final LinearLayout llStorageInfoVolumes,
            @NonNull final TextView tvStorageInfoContent,
            @NonNull final TextView tvStorageInfoSubtitle,
            @NonNull final TextView tvStorageInfoTitle
    ) {
        this.rootView = rootView;
        this.ivStorageInfoMore = ivStorageInfoMore;
        this.llStorageInfoVolumes = llStorageInfoVolumes;
        this.tvStorageInfoContent = tvStorageInfoContent;
        this.tvStorageInfoSubtitle = tvStorageInfoSubtitle;
        this.tvStorageInfoTitle = tvStorageInfoTitle;
    }

    @Override
    @NonNull
    public ExternalStorageInfoAdapterItem getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageInfoItemBinding inflate(
            @NonNull final LayoutInflater inflater
    ) {
        // Equivalent to inflate(inflater, null, false): the view is built without parent layout
        // params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageInfoItemBinding inflate(
            @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // attachToRoot is false so the returned view is the item root, which bind needs. Attaching
        // to the parent happens separately and needs a non-null parent.
        final View root = inflater.inflate(R.layout.widget_system_tools_external_storage_info_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return WidgetSystemToolsExternalStorageInfoItemBinding.bind(root);
    }

    @NonNull
    public static WidgetSystemToolsExternalStorageInfoItemBinding bind(
            @NonNull final View rootView
    ) {
        // Tracks the ID currently being resolved; after a break it still holds the failing ID for
        // the message below.
        int id;
        // Lookup order here decides which ID is reported when several are missing. For example, if
        // both ll_storage_info_volumes and tv_storage_info_title are absent, only
        // ll_storage_info_volumes is named.
        missingId: {
            id = R.id.iv_storage_info_more;
            final ImageView ivStorageInfoMore = ViewBindings.findChildViewById(rootView, id);
            if (ivStorageInfoMore == null) {
                break missingId;
            }

            id = R.id.ll_storage_info_volumes;
            final LinearLayout llStorageInfoVolumes = ViewBindings.findChildViewById(rootView, id);
            if (llStorageInfoVolumes == null) {
                break missingId;
            }

            id = R.id.tv_storage_info_content;
            final TextView tvStorageInfoContent = ViewBindings.findChildViewById(rootView, id);
            if (tvStorageInfoContent == null) {
                break missingId;
            }

            id = R.id.tv_storage_info_subtitle;
            final TextView tvStorageInfoSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvStorageInfoSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_storage_info_title;
            final TextView tvStorageInfoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvStorageInfoTitle == null) {
                break missingId;
            }

            // The root must be an ExternalStorageInfoAdapterItem, or this cast throws
            // ClassCastException before a binding is built.
            return new WidgetSystemToolsExternalStorageInfoItemBinding((ExternalStorageInfoAdapterItem) rootView,
                    ivStorageInfoMore, llStorageInfoVolumes, tvStorageInfoContent,
                    tvStorageInfoSubtitle, tvStorageInfoTitle);
        }
        // Resolves the failing ID to its full resource name so the thrown message identifies the
        // view without a numeric lookup.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
