/*
 * Gives typed access to the activity_tutorial_welcome layout: two TextViews, button_Goto and
 * textview_webside, under a LinearLayout root. inflate creates the tree and delegates to bind,
 * which looks up both children in order and builds the object only if both are found.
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

/**
 * ViewBinding class for the activity_tutorial_welcome layout.
 */
public final class ActivityTutorialWelcomeBinding implements ViewBinding {
    @SuppressWarnings("NullableProblems")
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView buttonGoto;

    @NonNull
    public final TextView textviewWebside;

    private ActivityTutorialWelcomeBinding(@NonNull LinearLayout rootView, @NonNull TextView buttonGoto, @NonNull TextView textviewWebside) {
        this.rootView = rootView;
        this.buttonGoto = buttonGoto;
        this.textviewWebside = textviewWebside;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTutorialWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTutorialWelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the parent only for layout params; the view joins the parent only through the
        // addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_tutorial_welcome, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTutorialWelcomeBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it naming the view that failed; if
        // button_Goto is missing, textview_webside is never searched and button_Goto is reported.
        missingId: {
            id = R.id.button_Goto;
            TextView buttonGoto = ViewBindings.findChildViewById(rootView, id);
            if (buttonGoto == null) {
                break missingId;
            }

            id = R.id.textview_webside;
            TextView textviewWebside = ViewBindings.findChildViewById(rootView, id);
            if (textviewWebside == null) {
                break missingId;
            }

            // button_Goto is declared as a TextView, so it is held as one even though its id
            // suggests a button; the root cast throws ClassCastException if the root is not a
            // LinearLayout.
            return new ActivityTutorialWelcomeBinding((LinearLayout) rootView, buttonGoto, textviewWebside);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
