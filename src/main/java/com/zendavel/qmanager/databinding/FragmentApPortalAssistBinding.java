/*
 * Holds typed references to every required view of the captive-portal assist layout: two buttons,
 * the guide group, three text views and two nested bindings for included blocks. Callers create it
 * through inflate, which inflates the layout and hands the root to bind. bind looks each view up
 * by id in a fixed order and stops at the first one that is missing. The included detecting card
 * and waiting block are bound by their own classes' bind, so their inner views are checked at that
 * point too, and a returned instance has no null field.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the fragment_ap_portal_assist layout. The captive-portal assist page:
 * guide texts, a waiting block, a detecting card and two action buttons.
 */
public final class FragmentApPortalAssistBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnApPortalPrimary;

    @NonNull
    public final Button btnApPortalSecondary;

    @NonNull
    public final LinearLayout groupApPortalGuide;

    @NonNull
    public final ViewApDetectingCardBinding incApPortalDetecting;

    @NonNull
    public final ViewApWaitingBlockBinding incApPortalWaiting;

    @NonNull
    public final TextView tvApPortalKeepHint;

    @NonNull
    public final TextView tvApPortalMessage;

    @NonNull
    public final TextView tvApPortalTitle;

    private FragmentApPortalAssistBinding(@NonNull LinearLayout rootView, @NonNull Button btnApPortalPrimary, @NonNull Button btnApPortalSecondary, @NonNull LinearLayout groupApPortalGuide, @NonNull ViewApDetectingCardBinding incApPortalDetecting, @NonNull ViewApWaitingBlockBinding incApPortalWaiting, @NonNull TextView tvApPortalKeepHint, @NonNull TextView tvApPortalMessage, @NonNull TextView tvApPortalTitle) {
        this.rootView = rootView;
        this.btnApPortalPrimary = btnApPortalPrimary;
        this.btnApPortalSecondary = btnApPortalSecondary;
        this.groupApPortalGuide = groupApPortalGuide;
        this.incApPortalDetecting = incApPortalDetecting;
        this.incApPortalWaiting = incApPortalWaiting;
        this.tvApPortalKeepHint = tvApPortalKeepHint;
        this.tvApPortalMessage = tvApPortalMessage;
        this.tvApPortalTitle = tvApPortalTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentApPortalAssistBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentApPortalAssistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed but never attached here, so the root takes its layout params; attaching
        // is done by addView just below when asked, and a non-null parent is then needed.
        View root = inflater.inflate(R.layout.fragment_ap_portal_assist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentApPortalAssistBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with id naming it.
        int id;
        // Each step sets id before its lookup, so when a lookup yields null and breaks out, id
        // names exactly that view; for example a missing tv_ap_portal_message leaves id at
        // R.id.tv_ap_portal_message and the exception text names that resource.
        missingId: {
            id = R.id.btn_ap_portal_primary;
            Button btnApPortalPrimary = ViewBindings.findChildViewById(rootView, id);
            if (btnApPortalPrimary == null) {
                break missingId;
            }

            id = R.id.btn_ap_portal_secondary;
            Button btnApPortalSecondary = ViewBindings.findChildViewById(rootView, id);
            if (btnApPortalSecondary == null) {
                break missingId;
            }

            id = R.id.group_ap_portal_guide;
            LinearLayout groupApPortalGuide = ViewBindings.findChildViewById(rootView, id);
            if (groupApPortalGuide == null) {
                break missingId;
            }

            id = R.id.inc_ap_portal_detecting;
            // Included layouts are fetched as a plain View, since only the nested binding knows
            // the inner type; the wrapper is built after the null check so the nested bind never
            // gets null.
            View incApPortalDetecting = ViewBindings.findChildViewById(rootView, id);
            if (incApPortalDetecting == null) {
                break missingId;
            }
            // This nested bind runs before the later lookups here, so any exception it throws
            // comes before the remaining views are checked.
            ViewApDetectingCardBinding binding_incApPortalDetecting = ViewApDetectingCardBinding.bind(incApPortalDetecting);

            id = R.id.inc_ap_portal_waiting;
            View incApPortalWaiting = ViewBindings.findChildViewById(rootView, id);
            if (incApPortalWaiting == null) {
                break missingId;
            }
            // The waiting block is bound the same way; ViewApWaitingBlockBinding is also used for
            // the sign-in waiting block of the Bluetooth guide layout.
            ViewApWaitingBlockBinding binding_incApPortalWaiting = ViewApWaitingBlockBinding.bind(incApPortalWaiting);

            id = R.id.tv_ap_portal_keep_hint;
            TextView tvApPortalKeepHint = ViewBindings.findChildViewById(rootView, id);
            if (tvApPortalKeepHint == null) {
                break missingId;
            }

            id = R.id.tv_ap_portal_message;
            TextView tvApPortalMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvApPortalMessage == null) {
                break missingId;
            }

            id = R.id.tv_ap_portal_title;
            TextView tvApPortalTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvApPortalTitle == null) {
                break missingId;
            }

            return new FragmentApPortalAssistBinding((LinearLayout) rootView, btnApPortalPrimary, btnApPortalSecondary, groupApPortalGuide, binding_incApPortalDetecting, binding_incApPortalWaiting, tvApPortalKeepHint, tvApPortalMessage, tvApPortalTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
