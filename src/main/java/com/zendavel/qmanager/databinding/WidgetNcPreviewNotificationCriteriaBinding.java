/*
 * Wraps the root of widget_nc_preview_notification_criteria without looking up any children.
 * inflate creates the tree and hands it to bind, which checks the root and casts it. Callers reach
 * the layout only through getRoot.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the widget_nc_preview_notification_criteria layout. The empty criteria
 * block of the alert preview; rows are added in code.
 */
public final class WidgetNcPreviewNotificationCriteriaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private WidgetNcPreviewNotificationCriteriaBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetNcPreviewNotificationCriteriaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetNcPreviewNotificationCriteriaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach the root. It is added to parent afterwards, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.widget_nc_preview_notification_criteria, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WidgetNcPreviewNotificationCriteriaBinding bind(@NonNull View rootView) {
        // A run-time check, since @NonNull is not enforced. A null root fails here with the
        // parameter name instead of at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast requires the layout root to be a LinearLayout.
        return new WidgetNcPreviewNotificationCriteriaBinding((LinearLayout) rootView);
    }
}
