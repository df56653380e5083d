/*
 * Wraps the hotspot-setup intro layout so callers get its LinearLayout root and start button
 * without repeated lookups. Both inflate overloads funnel into bind, which finds the button by id
 * and throws if it is absent, so a returned binding always holds a non-null button.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the fragment_ap_intro layout. The hotspot-setup introduction page with its
 * start button.
 */
public final class FragmentApIntroBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnApIntroStart;

    private FragmentApIntroBinding(@NonNull LinearLayout rootView, @NonNull Button btnApIntroStart) {
        this.rootView = rootView;
        this.btnApIntroStart = btnApIntroStart;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentApIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentApIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout params; the
        // view is added by hand below, which needs a non-null parent whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.fragment_ap_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentApIntroBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with id naming it.
        int id;
        // Success returns from inside the block, so the code after it runs only on a failed
        // lookup; the cast to LinearLayout assumes the layout's root is one.
        missingId: {
            id = R.id.btn_ap_intro_start;
            Button btnApIntroStart = ViewBindings.findChildViewById(rootView, id);
            if (btnApIntroStart == null) {
                break missingId;
            }

            return new FragmentApIntroBinding((LinearLayout) rootView, btnApIntroStart);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
