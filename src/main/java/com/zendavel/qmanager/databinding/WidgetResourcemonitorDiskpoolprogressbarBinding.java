/*
 * Binds the disk pool progress bar layout, rooted at a FrameLayout, to its indicator image, a
 * secondary row, two progress bars, a container layout and four TextViews. inflate creates the
 * tree from widget_resourcemonitor_diskpoolprogressbar and hands it to bind, which resolves each
 * of the nine child ids in turn. When all nine are present, the constructor stores them as final
 * fields. When one is absent, bind throws a NullPointerException naming that id instead of
 * returning a partial binding.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.DiskProgressBar;
import com.melrator.widget.StateProgressBar;

public final class WidgetResourcemonitorDiskpoolprogressbarBinding implements ViewBinding {
@NonNull
private final FrameLayout rootView;

@NonNull
public final ImageView imageIndicator;

@NonNull
public final LinearLayout llSecondary;

/**
 * This field is typed as DiskProgressBar, so a layout that declares a different view class under
 * progressbar_disk makes the assignment in bind fail with a ClassCastException rather than a
 * missing-view error.
 */
@NonNull
public final DiskProgressBar progressbarDisk;

@NonNull
public final RelativeLayout rlProgressbar;

@NonNull
public final StateProgressBar stateprogressbarDiskusage;

@NonNull
public final TextView textviewDiskusagepercent;

@NonNull
public final TextView textviewDiskusagevalue;

@NonNull
public final TextView titleDiskprogressbar;

@NonNull
public final TextView tvAlign;

private WidgetResourcemonitorDiskpoolprogressbarBinding(@NonNull FrameLayout rootView,
        @NonNull ImageView imageIndicator, @NonNull LinearLayout llSecondary,
        @NonNull DiskProgressBar progressbarDisk, @NonNull RelativeLayout rlProgressbar,
        @NonNull StateProgressBar stateprogressbarDiskusage,
        @NonNull TextView textviewDiskusagepercent, @NonNull TextView textviewDiskusagevalue,
        @NonNull TextView titleDiskprogressbar, @NonNull TextView tvAlign) {
    this.rootView = rootView;
    this.imageIndicator = imageIndicator;
    this.llSecondary = llSecondary;
    this.progressbarDisk = progressbarDisk;
    this.rlProgressbar = rlProgressbar;
    this.stateprogressbarDiskusage = stateprogressbarDiskusage;
    this.textviewDiskusagepercent = textviewDiskusagepercent;
    this.textviewDiskusagevalue = textviewDiskusagevalue;
    this.titleDiskprogressbar = titleDiskprogressbar;
    this.tvAlign = tvAlign;
}

@Override
@NonNull
public FrameLayout getRoot() {
    return rootView;
}

@NonNull
public static WidgetResourcemonitorDiskpoolprogressbarBinding inflate(
        @NonNull LayoutInflater inflater) {
    // In this convenience overload the root is neither given a parent's layout parameters nor
    // attached, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
}

@NonNull
public static WidgetResourcemonitorDiskpoolprogressbarBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to derive layout parameters, and attaching happens in the step
    // below; attachToParent true with a null parent ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_diskpoolprogressbar, parent,
            false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static WidgetResourcemonitorDiskpoolprogressbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
        // Ids are checked in the same order as the fields, and the first one without a view is the
        // one reported: with both ll_secondary and tv_align absent, the message names
        // ll_secondary.
        id = R.id.imageIndicator;
        ImageView imageIndicator = ViewBindings.findChildViewById(rootView, id);
        if (imageIndicator == null) {
            break missingId;
        }

        id = R.id.ll_secondary;
        LinearLayout llSecondary = ViewBindings.findChildViewById(rootView, id);
        if (llSecondary == null) {
            break missingId;
        }

        id = R.id.progressbar_disk;
        DiskProgressBar progressbarDisk = ViewBindings.findChildViewById(rootView, id);
        if (progressbarDisk == null) {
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

        // Casting to FrameLayout throws a ClassCastException if the layout root is another type,
        // even after all nine lookups succeeded.
        return new WidgetResourcemonitorDiskpoolprogressbarBinding((FrameLayout) rootView,
                imageIndicator, llSecondary, progressbarDisk, rlProgressbar,
                stateprogressbarDiskusage, textviewDiskusagepercent, textviewDiskusagevalue,
                titleDiskprogressbar, tvAlign);
    }
    // At this point id still holds the id of the lookup that failed; getResourceName converts that
    // number into its package:type/name form so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
