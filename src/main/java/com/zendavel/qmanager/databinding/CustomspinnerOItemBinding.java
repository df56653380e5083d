/*
 * Holds references into the customspinner_o_item layout: a LinearLayout root, also exposed as
 * ServerListMain, plus TextViewMain and TextViewSub. The field names and lookup steps match
 * CustomspinnerItemBinding, but this class inflates its own layout. That layout must therefore
 * carry both text IDs itself for bind to succeed.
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

public final class CustomspinnerOItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Set from the root cast in bind, not from an ID lookup, so it always refers to the same view
     * that getRoot returns.
     */
    @NonNull
    public final LinearLayout ServerListMain;

    @NonNull
    public final TextView TextViewMain;

    @NonNull
    public final TextView TextViewSub;

    private CustomspinnerOItemBinding(@NonNull LinearLayout rootView,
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
    public static CustomspinnerOItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without a parent, so the caller must add the root to a container
        // later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CustomspinnerOItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.customspinner_o_item, parent, false);
        // The view is added only after inflation completes. A null parent with attachToParent true
        // throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CustomspinnerOItemBinding bind(@NonNull View rootView) {
        // Breaks out with the ID of the first missing view.
        int id;
        missingId: {
            // The root is cast first, so a wrong root type fails with ClassCastException before
            // any ID is checked.
            LinearLayout ServerListMain = (LinearLayout) rootView;

            id = R.id.TextViewMain;
            TextView TextViewMain = ViewBindings.findChildViewById(rootView, id);
            if (TextViewMain == null) {
                break missingId;
            }

            // Checked only if TextViewMain was found, so with both text views absent the message
            // names TextViewMain.
            id = R.id.TextViewSub;
            TextView TextViewSub = ViewBindings.findChildViewById(rootView, id);
            if (TextViewSub == null) {
                break missingId;
            }

            // Both lookups have succeeded at this point, so every field of the result is non-null.
            return new CustomspinnerOItemBinding((LinearLayout) rootView, ServerListMain,
                    TextViewMain, TextViewSub);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
