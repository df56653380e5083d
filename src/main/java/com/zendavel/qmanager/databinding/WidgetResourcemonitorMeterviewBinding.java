/*
 * Binds the meter layout, whose root is a MeterView, to two progress arc views and four TextViews.
 * The inflate overloads build the tree from widget_resourcemonitor_meterview and pass it to bind.
 * bind looks up each of the six ids beneath the root and either returns a binding with all
 * references set or throws a NullPointerException naming the first id it could not find.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;
import com.melrator.widget.MeterView;

public final class WidgetResourcemonitorMeterviewBinding implements ViewBinding {
@NonNull
private final MeterView rootView;

/**
 * cpuPointerview and ramPointerview share the QBU_ProgressArcView type, so only their ids decide
 * which field receives which view; swapping the ids in the layout would swap the fields without
 * any error.
 */
@NonNull
public final QBU_ProgressArcView cpuPointerview;

@NonNull
public final QBU_ProgressArcView ramPointerview;

@NonNull
public final TextView textviewCpu;

@NonNull
public final TextView textviewCpuusage;

@NonNull
public final TextView textviewMem;

@NonNull
public final TextView textviewMemusage;

private WidgetResourcemonitorMeterviewBinding(@NonNull MeterView rootView,
        @NonNull QBU_ProgressArcView cpuPointerview, @NonNull QBU_ProgressArcView ramPointerview,
        @NonNull TextView textviewCpu, @NonNull TextView textviewCpuusage,
        @NonNull TextView textviewMem, @NonNull TextView textviewMemusage) {
    this.rootView = rootView;
    this.cpuPointerview = cpuPointerview;
    this.ramPointerview = ramPointerview;
    this.textviewCpu = textviewCpu;
    this.textviewCpuusage = textviewCpuusage;
    this.textviewMem = textviewMem;
    this.textviewMemusage = textviewMemusage;
}

@Override
@NonNull
public MeterView getRoot() {
    return rootView;
}

@NonNull
public static WidgetResourcemonitorMeterviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static WidgetResourcemonitorMeterviewBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation, and attaching is left to the
    // flag check, so attachToParent true with a null parent fails at addView with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_meterview, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static WidgetResourcemonitorMeterviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
        // Lookups run in field order, so with both textview_cpu and textview_mem missing, only
        // textview_cpu appears in the exception, because the break happens at the first failure.
        id = R.id.cpu_pointerview;
        QBU_ProgressArcView cpuPointerview = ViewBindings.findChildViewById(rootView, id);
        if (cpuPointerview == null) {
            break missingId;
        }

        id = R.id.ram_pointerview;
        QBU_ProgressArcView ramPointerview = ViewBindings.findChildViewById(rootView, id);
        if (ramPointerview == null) {
            break missingId;
        }

        id = R.id.textview_cpu;
        TextView textviewCpu = ViewBindings.findChildViewById(rootView, id);
        if (textviewCpu == null) {
            break missingId;
        }

        id = R.id.textview_cpuusage;
        TextView textviewCpuusage = ViewBindings.findChildViewById(rootView, id);
        if (textviewCpuusage == null) {
            break missingId;
        }

        id = R.id.textview_mem;
        TextView textviewMem = ViewBindings.findChildViewById(rootView, id);
        if (textviewMem == null) {
            break missingId;
        }

        id = R.id.textview_memusage;
        TextView textviewMemusage = ViewBindings.findChildViewById(rootView, id);
        if (textviewMemusage == null) {
            break missingId;
        }

        // The cast throws a ClassCastException if the layout root is not a MeterView, even when
        // all six children were found.
        return new WidgetResourcemonitorMeterviewBinding((MeterView) rootView, cpuPointerview,
                ramPointerview, textviewCpu, textviewCpuusage, textviewMem, textviewMemusage);
    }
    // id still holds the id of the failed lookup here, and getResourceName gives its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
