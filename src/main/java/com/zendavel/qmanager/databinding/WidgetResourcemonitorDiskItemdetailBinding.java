/*
 * Binds the disk item detail layout, rooted at a ScrollView, to a progress arc view, five
 * LinearLayout rows and six TextViews, so callers can reach them without repeated lookups. inflate
 * builds the view tree from widget_resourcemonitor_disk_itemdetail and passes it to bind, and bind
 * can also be called directly on an existing root. bind looks up all twelve children in a fixed
 * order and stops at the first gap, throwing a NullPointerException that names the missing id.
 * Otherwise it hands every reference to the private constructor in one step, so no binding ever
 * exists with only some fields set.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.view.QBU_ProgressArcView;

public final class WidgetResourcemonitorDiskItemdetailBinding implements ViewBinding {
@NonNull
private final ScrollView rootView;

@NonNull
public final QBU_ProgressArcView diskLinear;

@NonNull
public final LinearLayout relativelayoutFolderFirst;

@NonNull
public final LinearLayout relativelayoutFolderFourth;

@NonNull
public final LinearLayout relativelayoutFolderOther;

@NonNull
public final LinearLayout relativelayoutFolderSecond;

@NonNull
public final LinearLayout relativelayoutFolderThird;

@NonNull
public final TextView textviewFolderFirst;

@NonNull
public final TextView textviewFolderFourth;

@NonNull
public final TextView textviewFolderFreespace;

@NonNull
public final TextView textviewFolderOther;

@NonNull
public final TextView textviewFolderSecond;

@NonNull
public final TextView textviewFolderThird;

/**
 * The constructor is private so that a binding is produced only by bind, after every reference has
 * been checked for null.
 */
private WidgetResourcemonitorDiskItemdetailBinding(@NonNull ScrollView rootView,
        @NonNull QBU_ProgressArcView diskLinear, @NonNull LinearLayout relativelayoutFolderFirst,
        @NonNull LinearLayout relativelayoutFolderFourth,
        @NonNull LinearLayout relativelayoutFolderOther,
        @NonNull LinearLayout relativelayoutFolderSecond,
        @NonNull LinearLayout relativelayoutFolderThird, @NonNull TextView textviewFolderFirst,
        @NonNull TextView textviewFolderFourth, @NonNull TextView textviewFolderFreespace,
        @NonNull TextView textviewFolderOther, @NonNull TextView textviewFolderSecond,
        @NonNull TextView textviewFolderThird) {
    this.rootView = rootView;
    this.diskLinear = diskLinear;
    this.relativelayoutFolderFirst = relativelayoutFolderFirst;
    this.relativelayoutFolderFourth = relativelayoutFolderFourth;
    this.relativelayoutFolderOther = relativelayoutFolderOther;
    this.relativelayoutFolderSecond = relativelayoutFolderSecond;
    this.relativelayoutFolderThird = relativelayoutFolderThird;
    this.textviewFolderFirst = textviewFolderFirst;
    this.textviewFolderFourth = textviewFolderFourth;
    this.textviewFolderFreespace = textviewFolderFreespace;
    this.textviewFolderOther = textviewFolderOther;
    this.textviewFolderSecond = textviewFolderSecond;
    this.textviewFolderThird = textviewFolderThird;
}

@Override
@NonNull
public ScrollView getRoot() {
    return rootView;
}

@NonNull
public static WidgetResourcemonitorDiskItemdetailBinding inflate(
        @NonNull LayoutInflater inflater) {
    // With no parent, the inflated root takes no layout parameters from a container and is not
    // attached, so the caller must add getRoot() wherever it is needed.
    return inflate(inflater, null, false);
}

@NonNull
public static WidgetResourcemonitorDiskItemdetailBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build layout parameters from
    // the parent without adding the view, which leaves the adding to the check below; a true flag
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.widget_resourcemonitor_disk_itemdetail, parent, false);
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

@NonNull
public static WidgetResourcemonitorDiskItemdetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
        // Lookups run in the same order as the constructor arguments, and that order decides which
        // id is reported: a layout missing both textview_folder_first and textview_folder_third
        // reports only textview_folder_first.
        id = R.id.disk_linear;
        // findChildViewById searches the views beneath rootView, so a root that is not a ViewGroup
        // makes this first lookup fail and the exception names disk_linear.
        QBU_ProgressArcView diskLinear = ViewBindings.findChildViewById(rootView, id);
        if (diskLinear == null) {
            break missingId;
        }

        id = R.id.relativelayout_folder_first;
        LinearLayout relativelayoutFolderFirst = ViewBindings.findChildViewById(rootView, id);
        if (relativelayoutFolderFirst == null) {
            break missingId;
        }

        id = R.id.relativelayout_folder_fourth;
        LinearLayout relativelayoutFolderFourth = ViewBindings.findChildViewById(rootView, id);
        if (relativelayoutFolderFourth == null) {
            break missingId;
        }

        id = R.id.relativelayout_folder_other;
        LinearLayout relativelayoutFolderOther = ViewBindings.findChildViewById(rootView, id);
        if (relativelayoutFolderOther == null) {
            break missingId;
        }

        id = R.id.relativelayout_folder_second;
        LinearLayout relativelayoutFolderSecond = ViewBindings.findChildViewById(rootView, id);
        if (relativelayoutFolderSecond == null) {
            break missingId;
        }

        id = R.id.relativelayout_folder_third;
        LinearLayout relativelayoutFolderThird = ViewBindings.findChildViewById(rootView, id);
        if (relativelayoutFolderThird == null) {
            break missingId;
        }

        id = R.id.textview_folder_first;
        TextView textviewFolderFirst = ViewBindings.findChildViewById(rootView, id);
        if (textviewFolderFirst == null) {
            break missingId;
        }

        id = R.id.textview_folder_fourth;
        TextView textviewFolderFourth = ViewBindings.findChildViewById(rootView, id);
        if (textviewFolderFourth == null) {
            break missingId;
        }

        id = R.id.textview_folder_freespace;
        TextView textviewFolderFreespace = ViewBindings.findChildViewById(rootView, id);
        if (textviewFolderFreespace == null) {
            break missingId;
        }

        id = R.id.textview_folder_other;
        TextView textviewFolderOther = ViewBindings.findChildViewById(rootView, id);
        if (textviewFolderOther == null) {
            break missingId;
        }

        id = R.id.textview_folder_second;
        TextView textviewFolderSecond = ViewBindings.findChildViewById(rootView, id);
        if (textviewFolderSecond == null) {
            break missingId;
        }

        id = R.id.textview_folder_third;
        TextView textviewFolderThird = ViewBindings.findChildViewById(rootView, id);
        if (textviewFolderThird == null) {
            break missingId;
        }

        // The cast to ScrollView throws a ClassCastException if the layout root has a different
        // type, even though every child was found.
        return new WidgetResourcemonitorDiskItemdetailBinding((ScrollView) rootView, diskLinear,
                relativelayoutFolderFirst, relativelayoutFolderFourth, relativelayoutFolderOther,
                relativelayoutFolderSecond, relativelayoutFolderThird, textviewFolderFirst,
                textviewFolderFourth, textviewFolderFreespace, textviewFolderOther,
                textviewFolderSecond, textviewFolderThird);
    }
    // This is reached only through a break, so id holds the resource id that had no view;
    // getResourceName turns it into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
