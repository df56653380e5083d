/*
 * Binds the drawer_list_group layout: a LinearLayout root, also exposed as drawerGroup, containing
 * an indicator ImageView and a title TextView. Both inflate overloads go through bind. bind casts
 * the root first, then requires the indicator ID and the title ID, in that order.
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

public final class DrawerListGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Not looked up by ID: bind sets it to the root, so this field and getRoot return the same
     * view.
     */
    @NonNull
    public final LinearLayout drawerGroup;

    /**
     * Must be an ImageView. A view of another class under this ID throws ClassCastException in
     * bind.
     */
    @NonNull
    public final ImageView groupIndicator;

    @NonNull
    public final TextView groupTitle;

    private DrawerListGroupBinding(@NonNull LinearLayout rootView,
                                   @NonNull LinearLayout drawerGroup, @NonNull ImageView groupIndicator,
                                   @NonNull TextView groupTitle) {
        this.rootView = rootView;
        this.drawerGroup = drawerGroup;
        this.groupIndicator = groupIndicator;
        this.groupTitle = groupTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerListGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for a detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerListGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drawer_list_group, parent, false);
        // Attaching happens only after inflation with attachToRoot false, so the returned view is
        // still the group root. A null parent here throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerListGroupBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            // This cast runs before the lookups and outside the missing-ID path. A wrong root type
            // therefore throws ClassCastException, not the NullPointerException below.
            LinearLayout drawerGroup = (LinearLayout) rootView;

            id = R.id.group_indicator;
            ImageView groupIndicator = ViewBindings.findChildViewById(rootView, id);
            if (groupIndicator == null) {
                break missingId;
            }

            // Reached only if the indicator exists, so with both children missing the message
            // names group_indicator.
            id = R.id.group_title;
            TextView groupTitle = ViewBindings.findChildViewById(rootView, id);
            if (groupTitle == null) {
                break missingId;
            }

            return new DrawerListGroupBinding((LinearLayout) rootView, drawerGroup, groupIndicator,
                    groupTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
