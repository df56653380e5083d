/*
 * Finds and holds the views of R.layout.fragment_network_info_item_parent, whose root is a
 * ConstraintLayout. The root holds a Barrier, an ImageView, a type TextView and four groups of
 * TextViews: title, IP, speed mode and status, each with a label, a colon and a value view.
 * inflate always builds the tree unattached and passes it to bind. bind checks each child id in a
 * fixed order and either returns a fully set binding or throws a NullPointerException naming the
 * first id it could not find. container is not a separate child: bind reuses the root for it, so
 * container and getRoot return the same object.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class FragmentNetworkInfoItemParentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier2;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView iconArrow;

    @NonNull
    public final TextView textIp;

    @NonNull
    public final TextView textIpColon;

    @NonNull
    public final TextView textIpLabel;

    @NonNull
    public final TextView textSpeedMode;

    @NonNull
    public final TextView textSpeedModeColon;

    @NonNull
    public final TextView textSpeedModeLabel;

    @NonNull
    public final TextView textStatus;

    @NonNull
    public final TextView textStatusColon;

    @NonNull
    public final TextView textStatusLabel;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textTitleColon;

    @NonNull
    public final TextView textTitleLabel;

    @NonNull
    public final TextView textType;

    private FragmentNetworkInfoItemParentBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier2,
            @NonNull ConstraintLayout container, @NonNull ImageView iconArrow, @NonNull TextView textIp,
            @NonNull TextView textIpColon, @NonNull TextView textIpLabel, @NonNull TextView textSpeedMode,
            @NonNull TextView textSpeedModeColon, @NonNull TextView textSpeedModeLabel,
            @NonNull TextView textStatus, @NonNull TextView textStatusColon, @NonNull TextView textStatusLabel,
            @NonNull TextView textTitle, @NonNull TextView textTitleColon, @NonNull TextView textTitleLabel,
            @NonNull TextView textType) {
        this.rootView = rootView;
        this.barrier2 = barrier2;
        this.container = container;
        this.iconArrow = iconArrow;
        this.textIp = textIp;
        this.textIpColon = textIpColon;
        this.textIpLabel = textIpLabel;
        this.textSpeedMode = textSpeedMode;
        this.textSpeedModeColon = textSpeedModeColon;
        this.textSpeedModeLabel = textSpeedModeLabel;
        this.textStatus = textStatus;
        this.textStatusColon = textStatusColon;
        this.textStatusLabel = textStatusLabel;
        this.textTitle = textTitle;
        this.textTitleColon = textTitleColon;
        this.textTitleLabel = textTitleLabel;
        this.textType = textType;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNetworkInfoItemParentBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with no parent, so the root is neither attached nor given container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNetworkInfoItemParentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached, so the parent only lends layout parameters. When
        // attachToParent is true, addView attaches the view, and a null parent then throws a
        // NullPointerException there.
        View root = inflater.inflate(R.layout.fragment_network_info_item_parent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNetworkInfoItemParentBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still names the view that was missing.
        int id;
        missingId: {
            id = R.id.barrier2;
            // Only the barrier is checked before the root cast below. A missing R.id.barrier2
            // therefore raises the missing-id error even when the root has the wrong type.
            Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
            if (barrier2 == null) {
                break missingId;
            }

            // Runs before the remaining lookups. If the root is not a ConstraintLayout,
            // ClassCastException is thrown here, and no later id is checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.icon_arrow;
            // findChildViewById searches below rootView, so each remaining id must belong to a
            // descendant, never to the root itself.
            ImageView iconArrow = ViewBindings.findChildViewById(rootView, id);
            if (iconArrow == null) {
                break missingId;
            }

            id = R.id.text_ip;
            TextView textIp = ViewBindings.findChildViewById(rootView, id);
            if (textIp == null) {
                break missingId;
            }

            id = R.id.text_ip_colon;
            TextView textIpColon = ViewBindings.findChildViewById(rootView, id);
            if (textIpColon == null) {
                break missingId;
            }

            id = R.id.text_ip_label;
            TextView textIpLabel = ViewBindings.findChildViewById(rootView, id);
            if (textIpLabel == null) {
                break missingId;
            }

            id = R.id.text_speed_mode;
            // For example, if every view up to text_ip_label exists but text_speed_mode does not,
            // this check breaks with id set to R.id.text_speed_mode, and the last eight ids are
            // skipped.
            TextView textSpeedMode = ViewBindings.findChildViewById(rootView, id);
            if (textSpeedMode == null) {
                break missingId;
            }

            id = R.id.text_speed_mode_colon;
            TextView textSpeedModeColon = ViewBindings.findChildViewById(rootView, id);
            if (textSpeedModeColon == null) {
                break missingId;
            }

            id = R.id.text_speed_mode_label;
            TextView textSpeedModeLabel = ViewBindings.findChildViewById(rootView, id);
            if (textSpeedModeLabel == null) {
                break missingId;
            }

            id = R.id.text_status;
            TextView textStatus = ViewBindings.findChildViewById(rootView, id);
            if (textStatus == null) {
                break missingId;
            }

            id = R.id.text_status_colon;
            TextView textStatusColon = ViewBindings.findChildViewById(rootView, id);
            if (textStatusColon == null) {
                break missingId;
            }

            id = R.id.text_status_label;
            TextView textStatusLabel = ViewBindings.findChildViewById(rootView, id);
            if (textStatusLabel == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.text_title_colon;
            TextView textTitleColon = ViewBindings.findChildViewById(rootView, id);
            if (textTitleColon == null) {
                break missingId;
            }

            id = R.id.text_title_label;
            TextView textTitleLabel = ViewBindings.findChildViewById(rootView, id);
            if (textTitleLabel == null) {
                break missingId;
            }

            id = R.id.text_type;
            TextView textType = ViewBindings.findChildViewById(rootView, id);
            if (textType == null) {
                break missingId;
            }

            // The second cast of rootView cannot fail, because the same cast has already succeeded
            // at the container step. The binding receives the same object twice.
            return new FragmentNetworkInfoItemParentBinding((ConstraintLayout) rootView, barrier2, container, iconArrow,
                    textIp, textIpColon, textIpLabel, textSpeedMode, textSpeedModeColon, textSpeedModeLabel, textStatus,
                    textStatusColon, textStatusLabel, textTitle, textTitleColon, textTitleLabel, textType);
        }
        // Builds the message from the full resource name of the first missing id, for example
        // com.zendavel.qmanager:id/text_type. It is raised as a NullPointerException, and bind never
        // returns null.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix joined directly to the full resource name. It is thrown
        // only after a break, never once every view has been found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
