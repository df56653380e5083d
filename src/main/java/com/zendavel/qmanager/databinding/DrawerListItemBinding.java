/*
 * Binds the drawer_list_item layout, whose root is a single TextView with no looked-up children,
 * so that one view serves as both the root and text1.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

public final class DrawerListItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private DrawerListItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DrawerListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DrawerListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the TextView itself rather than the parent,
        // which bind then casts.
        View root = inflater.inflate(R.layout.drawer_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DrawerListItemBinding bind(@NonNull View rootView) {
        // With no child lookup that could fail first, this explicit check is the only guard, and
        // its message is just the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No ID lookup here. A root that is not a TextView throws ClassCastException at this cast.
        TextView text1 = (TextView) rootView;

        return new DrawerListItemBinding((TextView) rootView, text1);
    }
}
