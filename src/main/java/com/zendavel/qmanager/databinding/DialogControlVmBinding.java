/*
 * Binds the dialog_control_vm layout: a RelativeLayout root with a LinearLayout, a SwitchCompat, a
 * titleLine view and three TextViews. bind checks the children in a fixed order and builds the
 * holder only when all six lookups succeed. The root is exposed twice, as the private root and as
 * rlControlVm. The inflate overloads inflate the layout and forward its root to bind, attaching it
 * to a parent first when asked.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class DialogControlVmBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout llControlVmSynchronizeTime;

    /**
     * Not found by ID: bind sets it to the cast root, so it is the same view getRoot returns.
     */
    @NonNull
    public final RelativeLayout rlControlVm;

    /**
     * Must be a SwitchCompat or a subclass of it, otherwise bind throws ClassCastException at this
     * lookup.
     */
    @NonNull
    public final SwitchCompat scControlVmSynchronizeTime;

    /**
     * Typed as plain View, so a view of any class carrying the titleLine ID satisfies bind.
     */
    @NonNull
    public final View titleLine;

    @NonNull
    public final TextView tvControlVm;

    @NonNull
    public final TextView tvControlVmNote;

    @NonNull
    public final TextView tvControlVmTitle;

    /**
     * Private, so the only way to get an instance is bind, which has already checked every
     * argument.
     */
    private DialogControlVmBinding(@NonNull RelativeLayout rootView,
                                   @NonNull LinearLayout llControlVmSynchronizeTime,
                                   @NonNull RelativeLayout rlControlVm,
                                   @NonNull SwitchCompat scControlVmSynchronizeTime,
                                   @NonNull View titleLine, @NonNull TextView tvControlVm,
                                   @NonNull TextView tvControlVmNote, @NonNull TextView tvControlVmTitle) {
        this.rootView = rootView;
        this.llControlVmSynchronizeTime = llControlVmSynchronizeTime;
        this.rlControlVm = rlControlVm;
        this.scControlVmSynchronizeTime = scControlVmSynchronizeTime;
        this.titleLine = titleLine;
        this.tvControlVm = tvControlVm;
        this.tvControlVmNote = tvControlVmNote;
        this.tvControlVmTitle = tvControlVmTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogControlVmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogControlVmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the RelativeLayout root rather than the
        // parent, while the parent still shapes its layout parameters.
        View root = inflater.inflate(R.layout.dialog_control_vm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogControlVmBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            // First required child, so its absence ends the block before the root is even cast.
            id = R.id.ll_control_vm_synchronize_time;
            LinearLayout llControlVmSynchronizeTime = ViewBindings.findChildViewById(rootView, id);
            if (llControlVmSynchronizeTime == null) {
                break missingId;
            }

            // This cast sits between lookups and has no null check. A root that is not a
            // RelativeLayout throws ClassCastException here, but only after the first lookup has
            // succeeded.
            RelativeLayout rlControlVm = (RelativeLayout) rootView;

            id = R.id.sc_control_vm_synchronize_time;
            SwitchCompat scControlVmSynchronizeTime = ViewBindings.findChildViewById(rootView, id);
            if (scControlVmSynchronizeTime == null) {
                break missingId;
            }

            id = R.id.titleLine;
            View titleLine = ViewBindings.findChildViewById(rootView, id);
            if (titleLine == null) {
                break missingId;
            }

            id = R.id.tv_control_vm;
            TextView tvControlVm = ViewBindings.findChildViewById(rootView, id);
            if (tvControlVm == null) {
                break missingId;
            }

            id = R.id.tv_control_vm_note;
            TextView tvControlVmNote = ViewBindings.findChildViewById(rootView, id);
            if (tvControlVmNote == null) {
                break missingId;
            }

            // Last check. If only this view is missing, id equals the tv_control_vm_title ID when
            // the block exits, and that name goes into the message.
            id = R.id.tv_control_vm_title;
            TextView tvControlVmTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvControlVmTitle == null) {
                break missingId;
            }

            return new DialogControlVmBinding((RelativeLayout) rootView,
                    llControlVmSynchronizeTime, rlControlVm, scControlVmSynchronizeTime, titleLine,
                    tvControlVm, tvControlVmNote, tvControlVmTitle);
        }
        // The resulting message is "Missing required view with ID: " followed by package:id/entry
        // for the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
