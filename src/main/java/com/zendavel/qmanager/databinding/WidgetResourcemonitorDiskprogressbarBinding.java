/*
 * Binds the disk progress bar layout, rooted at a FrameLayout, to thirteen child views: two
 * ImageViews, a LinearLayout, a DiskProgressBar, two ProgressBars, a RelativeLayout, a
 * StateProgressBar and five TextViews. inflate builds the tree from
 * widget_resourcemonitor_diskprogressbar and passes it to bind, which resolves each id in a fixed
 * order. bind either returns a binding with every field set or throws a NullPointerException
 * naming the first id it could not find. Several ids, such as imageIndicator and progressbar_disk,
 * are also used by the pool progress bar binding.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.DiskProgressBar;
import com.melrator.widget.StateProgressBar;

public final class WidgetResourcemonitorDiskprogressbarBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final ImageView imageIndicator;

@NonNull
public final ImageView imageViewDiskLockable;

@NonNull
public final LinearLayout llPrimary;

/**
 * The disk pool progress bar binding uses this same id, but every lookup is confined to the root
 * passed to bind, so each binding finds only views inside its own layout.
 */
@NonNull
public final DiskProgressBar progressbarDisk;

@NonNull
public final ProgressBar progressbarLockUnlockProcessing;

@NonNull
public final ProgressBar progressbarLockUnlockProgress;

@NonNull
public final RelativeLayout rlProgressbar;

@NonNull
public final StateProgressBar stateprogressbarDiskusage;

@NonNull
public final TextView textviewDiskusagepercent;

@NonNull
public final TextView textviewDiskusagevalue;

@NonNull
public final TextView textviewLockUnlockProgress;

@NonNull
public final TextView titleDiskprogressbar;

@NonNull
public final TextView tvAlign;

/**
 * The constructor is private and is called only from bind, after all thirteen lookups have
 * returned non-null views.
 */
private WidgetResourcemonitorDiskprogressbarBinding(@NonNull FrameLayout rootView,
        @NonNull ImageView imageIndicator, @NonNull ImageView imageViewDiskLockable,
        @NonNull LinearLayout llPrimary, @NonNull DiskProgressBar progressbarDisk,
        @NonNull ProgressBar progressbarLockUnlockProcessing,
        @NonNull ProgressBar progressbarLockUnlockProgress, @NonNull RelativeLayout rlProgressbar,
        @NonNull StateProgressBar stateprogressbarDiskusage,
        @NonNull TextView textviewDiskusagepercent, @NonNull TextView textviewDiskusagevalue,
        @NonNull TextView textviewLockUnlockProgress, @NonNull TextView titleDiskprogressbar,
        @NonNull TextView tvAlign) {
    this.rootView = rootView;
    this.imageIndicator = imageIndicator;
    this.imageViewDiskLockable = imageViewDiskLockable;
    this.llPrimary = llPrimary;
    this.progressbarDisk = progressbarDisk;
    this.progressbarLockUnlockProcessing = progressbarLockUnlockProcessing;
    this.progressbarLockUnlockProgress = progressbarLockUnlockProgress;
    this.rlProgressbar = rlProgressbar;
    this.stateprogressbarDiskusage = stateprogressbarDiskusage;
    this.textviewDiskusagepercent = textviewDiskusagepercent;
    this.textviewDiskusagevalue = textviewDiskusagevalue;
    this.textviewLockUnlockProgress = textviewLockUnlockProgress;
    this.titleDiskprogressbar = titleDiskprogressbar;
    this.tvAlign = tvAlign;
}

@Override
@NonNull
public FrameLayout getRoot() {
    return rootView;
}

@NonNull
public static WidgetResourcemonitorDiskprogressbarBinding inflate(
        @NonNull LayoutInflater inflater) {
    // With no parent the root takes no layout parameters from a container and stays detached, so
    // the caller is responsible for placing getRoot().
    return inflate(inflater, null, false);
}

@NonNull
public static WidgetResourcemonitorDiskprogressbarBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach forced to false lets the inflater derive layout parameters
    // without adding the view, so adding is decided only by the flag below; true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_diskprogressbar, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static WidgetResourcemonitorDiskprogressbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
        // The lookup order fixes which id is reported: if both progressbar_lock_unlock_processing
        // and textview_lock_unlock_progress are missing, the exception names
        // progressbar_lock_unlock_processing, because it is checked first.
        id = R.id.imageIndicator;
        // findChildViewById searches beneath rootView, so a root that is not a ViewGroup fails on
        // this first lookup and the message names imageIndicator.
        ImageView imageIndicator = ViewBindings.findChildViewById(rootView, id);
        if (imageIndicator == null) {
            break missingId;
        }

        id = R.id.imageView_disk_lockable;
        ImageView imageViewDiskLockable = ViewBindings.findChildViewById(rootView, id);
        if (imageViewDiskLockable == null) {
            break missingId;
        }

        id = R.id.ll_primary;
        LinearLayout llPrimary = ViewBindings.findChildViewById(rootView, id);
        if (llPrimary == null) {
            break missingId;
        }

        id = R.id.progressbar_disk;
        DiskProgressBar progressbarDisk = ViewBindings.findChildViewById(rootView, id);
        if (progressbarDisk == null) {
            break missingId;
        }

        id = R.id.progressbar_lock_unlock_processing;
        ProgressBar progressbarLockUnlockProcessing = ViewBindings.findChildViewById(rootView, id);
        if (progressbarLockUnlockProcessing == null) {
            break missingId;
        }

        id = R.id.progressbar_lock_unlock_progress;
        ProgressBar progressbarLockUnlockProgress = ViewBindings.findChildViewById(rootView, id);
        if (progressbarLockUnlockProgress == null) {
            break missingId;
        }

        id = R.id.rl_progressbar;
        RelativeLayout rlProgressbar = ViewBindings.findChildViewById(rootView, id);
        if (rlProgressbar == null) {
            break missingId;
        }

        id = R.id.stateprogressbar_diskusage;
        StateProgressBar stateprogressbarDiskusage = ViewBindings.findChildViewById(rootView, id);
        if (stateprogressbarDiskusage == null) {
            break missingId;
        }

        id = R.id.textview_diskusagepercent;
        TextView textviewDiskusagepercent = ViewBindings.findChildViewById(rootView, id);
        if (textviewDiskusagepercent == null) {
            break missingId;
        }

        id = R.id.textview_diskusagevalue;
        TextView textviewDiskusagevalue = ViewBindings.findChildViewById(rootView, id);
        if (textviewDiskusagevalue == null) {
            break missingId;
        }

        id = R.id.textview_lock_unlock_progress;
        TextView textviewLockUnlockProgress = ViewBindings.findChildViewById(rootView, id);
        if (textviewLockUnlockProgress == null) {
            break missingId;
        }

        id = R.id.title_diskprogressbar;
        TextView titleDiskprogressbar = ViewBindings.findChildViewById(rootView, id);
        if (titleDiskprogressbar == null) {
            break missingId;
        }

        id = R.id.tv_align;
        TextView tvAlign = ViewBindings.findChildViewById(rootView, id);
        if (tvAlign == null) {
            break missingId;
        }

        // The cast to FrameLayout throws a ClassCastException if the layout root is another type,
        // even though every child was found.
        return new WidgetResourcemonitorDiskprogressbarBinding((FrameLayout) rootView,
                imageIndicator, imageViewDiskLockable, llPrimary, progressbarDisk,
                progressbarLockUnlockProcessing, progressbarLockUnlockProgress, rlProgressbar,
                stateprogressbarDiskusage, textviewDiskusagepercent, textviewDiskusagevalue,
                textviewLockUnlockProgress, titleDiskprogressbar, tvAlign);
    }
    // This is reached only through a break, with id holding the failed lookup; getResourceName
    // turns it into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
