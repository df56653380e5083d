/*
 * Binds the customspinner_item layout, whose LinearLayout root holds a main TextView and a sub
 * TextView. bind uses the root itself as ServerListMain, so only the two text views are looked up
 * by ID. The inflate overloads inflate the layout and pass its root to bind.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

public final class CustomspinnerItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the private root, because bind assigns the cast root to both, so any change
     * through either field affects one view.
     */
    @NonNull
    public final LinearLayout ServerListMain;

    @NonNull
    public final TextView TextViewMain;

    @NonNull
    public final TextView TextViewSub;

    private CustomspinnerItemBinding(@NonNull LinearLayout rootView,
                                     @NonNull LinearLayout ServerListMain, @NonNull TextView TextViewMain,
                                     @NonNull TextView TextViewSub) {
        this.rootView = rootView;
        this.ServerListMain = ServerListMain;
        this.TextViewMain = TextViewMain;
        this.TextViewSub = TextViewSub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CustomspinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomspinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the LinearLayout root rather than the
        // parent, so bind receives the tree it expects.
        View root = inflater.inflate(R.layout.customspinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomspinnerItemBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            // The root is cast before any lookup and cannot take the missing-ID path. A root that
            // is not a LinearLayout throws ClassCastException even when both text views exist.
            LinearLayout ServerListMain = (LinearLayout) rootView;

            // TextViewMain is checked before TextViewSub, so when both are missing the exception
            // names the main ID.
            id = R.id.TextViewMain;
            TextView TextViewMain = ViewBindings.findChildViewById(rootView, id);
            if (TextViewMain == null) {
                break missingId;
            }

            id = R.id.TextViewSub;
            TextView TextViewSub = ViewBindings.findChildViewById(rootView, id);
            if (TextViewSub == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as ServerListMain, both
            // referring to the same view.
            return new CustomspinnerItemBinding((LinearLayout) rootView, ServerListMain,
                    TextViewMain, TextViewSub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
