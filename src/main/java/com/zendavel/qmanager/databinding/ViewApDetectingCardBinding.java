/*
 * Wraps view_ap_detecting_card and its single text view. inflate creates the tree and hands it to
 * bind, which looks up tv_ap_detecting among the root's children. If that child is absent, bind
 * throws with the id's resource name instead of returning a binding.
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
 * ViewBinding class for the view_ap_detecting_card layout. The "detecting" card: a small spinner
 * beside one line of text.
 */
public final class ViewApDetectingCardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvApDetecting;

    /**
     * Private, so an instance exists only after bind has found the text view.
     */
    private ViewApDetectingCardBinding(@NonNull LinearLayout rootView, @NonNull TextView tvApDetecting) {
        this.rootView = rootView;
        this.tvApDetecting = tvApDetecting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewApDetectingCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewApDetectingCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root takes the parent's layout parameters but is added separately, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.view_ap_detecting_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewApDetectingCardBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with id naming it.
        int id;
        missingId: {
            // id is set before the search, so the failure path after the block can name it in the
            // message.
            id = R.id.tv_ap_detecting;
            TextView tvApDetecting = ViewBindings.findChildViewById(rootView, id);
            if (tvApDetecting == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout.
            return new ViewApDetectingCardBinding((LinearLayout) rootView, tvApDetecting);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
