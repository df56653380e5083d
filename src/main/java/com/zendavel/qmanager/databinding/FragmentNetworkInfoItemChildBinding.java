/*
 * Finds and holds the views of R.layout.fragment_network_info_item_child, whose root is a
 * ConstraintLayout. The root holds a Barrier, an ImageView and three groups of TextViews: title,
 * IP and description, each with a label, a colon and a value view. inflate always builds the tree
 * unattached and then passes it to bind. bind looks up all eleven child ids in a fixed order and
 * builds the binding only when every one is found. Otherwise it throws a NullPointerException for
 * the first gap, so a returned binding never has a null field.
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

public final class FragmentNetworkInfoItemChildBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Barrier barrier4;

    @NonNull
    public final ImageView imageIconType;

    @NonNull
    public final TextView textDescription;

    @NonNull
    public final TextView textDescriptionColon;

    @NonNull
    public final TextView textDescriptionLabel;

    @NonNull
    public final TextView textIp;

    @NonNull
    public final TextView textIpColon;

    @NonNull
    public final TextView textIpLabel;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textTitleColon;

    @NonNull
    public final TextView textTitleLabel;

    private FragmentNetworkInfoItemChildBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier4,
            @NonNull ImageView imageIconType, @NonNull TextView textDescription,
            @NonNull TextView textDescriptionColon, @NonNull TextView textDescriptionLabel,
            @NonNull TextView textIp, @NonNull TextView textIpColon, @NonNull TextView textIpLabel,
            @NonNull TextView textTitle, @NonNull TextView textTitleColon, @NonNull TextView textTitleLabel) {
        this.rootView = rootView;
        this.barrier4 = barrier4;
        this.imageIconType = imageIconType;
        this.textDescription = textDescription;
        this.textDescriptionColon = textDescriptionColon;
        this.textDescriptionLabel = textDescriptionLabel;
        this.textIp = textIp;
        this.textIpColon = textIpColon;
        this.textIpLabel = textIpLabel;
        this.textTitle = textTitle;
        this.textTitleColon = textTitleColon;
        this.textTitleLabel = textTitleLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNetworkInfoItemChildBinding inflate(@NonNull LayoutInflater inflater) {
        // Forwards with no parent, so nothing is attached and the root gets no container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentNetworkInfoItemChildBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. When attachToParent is true, the view is added by
        // hand below, and a null parent then throws a NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_network_info_item_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNetworkInfoItemChildBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so the throw after the block names exactly the
        // view that stopped the lookups.
        int id;
        missingId: {
            id = R.id.barrier4;
            // findChildViewById searches below rootView. The root's own id is never matched, which
            // is why the root comes from the cast at the end, not from a lookup.
            Barrier barrier4 = ViewBindings.findChildViewById(rootView, id);
            if (barrier4 == null) {
                break missingId;
            }

            id = R.id.image_icon_type;
            ImageView imageIconType = ViewBindings.findChildViewById(rootView, id);
            if (imageIconType == null) {
                break missingId;
            }

            id = R.id.text_description;
            // For example, if barrier4 and image_icon_type are found but text_description is not,
            // this check breaks with id set to R.id.text_description, and the remaining eight ids
            // are never looked up.
            TextView textDescription = ViewBindings.findChildViewById(rootView, id);
            if (textDescription == null) {
                break missingId;
            }

            id = R.id.text_description_colon;
            TextView textDescriptionColon = ViewBindings.findChildViewById(rootView, id);
            if (textDescriptionColon == null) {
                break missingId;
            }

            id = R.id.text_description_label;
            TextView textDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (textDescriptionLabel == null) {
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

            // The ConstraintLayout cast runs only after all eleven lookups succeed. A layout with
            // a different root type passes every lookup and then throws ClassCastException here.
            return new FragmentNetworkInfoItemChildBinding((ConstraintLayout) rootView, barrier4, imageIconType,
                    textDescription, textDescriptionColon, textDescriptionLabel, textIp, textIpColon, textIpLabel,
                    textTitle, textTitleColon, textTitleLabel);
        }
        // getResourceName yields the full package:type/entry name for the message, such as
        // com.zendavel.qmanager:id/text_ip. The caller sees a NullPointerException, not a null
        // binding.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed directly by the resource name, with no
        // separator added by concat.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
