/*
 * Wraps an inflated disk resource-monitor layout whose root is a Disk view and keeps direct
 * references to its two lists and its two SwipeRefreshLayout views. Callers either inflate the
 * layout through one of the inflate overloads, which end in bind, or call bind on a view they
 * already hold. bind finds each child by id and either builds the binding or throws an exception
 * naming the first id it could not find. All references are final and set once, so the binding
 * reflects the view tree as it was when bind ran.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.Disk;

public final class WidgetResourcemonitorDiskBinding implements ViewBinding {
@NonNull
private final Disk rootView;

@NonNull
public final ExpandableListView diskexpandablelist;

@NonNull
public final ListView disklist;

@NonNull
public final SwipeRefreshLayout swiperefreshDiskexpandablelist;

@NonNull
public final SwipeRefreshLayout swiperefreshDisklist;

private WidgetResourcemonitorDiskBinding(@NonNull Disk rootView,
        @NonNull ExpandableListView diskexpandablelist, @NonNull ListView disklist,
        @NonNull SwipeRefreshLayout swiperefreshDiskexpandablelist,
        @NonNull SwipeRefreshLayout swiperefreshDisklist) {
    this.rootView = rootView;
    this.diskexpandablelist = diskexpandablelist;
    this.disklist = disklist;
    this.swiperefreshDiskexpandablelist = swiperefreshDiskexpandablelist;
    this.swiperefreshDisklist = swiperefreshDisklist;
}

@Override
@NonNull
public Disk getRoot() {
    return rootView;
}

@NonNull
public static WidgetResourcemonitorDiskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
}

@NonNull
public static WidgetResourcemonitorDiskBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent forced to false still lets the parent supply layout
    // parameters, while the view is added by hand only when asked; a true flag with a null parent
    // fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_disk, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static WidgetResourcemonitorDiskBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
        id = R.id.diskexpandablelist;
        ExpandableListView diskexpandablelist = ViewBindings.findChildViewById(rootView, id);
        if (diskexpandablelist == null) {
            break missingId;
        }

        id = R.id.disklist;
        ListView disklist = ViewBindings.findChildViewById(rootView, id);
        if (disklist == null) {
            break missingId;
        }

        id = R.id.swiperefresh_diskexpandablelist;
        SwipeRefreshLayout swiperefreshDiskexpandablelist = ViewBindings.findChildViewById(rootView, id);
        if (swiperefreshDiskexpandablelist == null) {
            break missingId;
        }

        id = R.id.swiperefresh_disklist;
        SwipeRefreshLayout swiperefreshDisklist = ViewBindings.findChildViewById(rootView, id);
        if (swiperefreshDisklist == null) {
            break missingId;
        }

        // The cast throws a ClassCastException if the layout root is not a Disk, even after every
        // child lookup succeeded.
        return new WidgetResourcemonitorDiskBinding((Disk) rootView, diskexpandablelist, disklist,
                swiperefreshDiskexpandablelist, swiperefreshDisklist);
    }
    // This line is reached only through a break, so id holds the first id in lookup order that had
    // no view: if both lists were missing, the message names only diskexpandablelist.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
