/*
 * Binds the Bluetooth hotspot guide layout, which nests two whole page layouts and a waiting
 * block: the connect guide, the connecting page used for rejoining, and the sign-in waiting block,
 * each held as its own binding class. bind looks up the open-login button, the rejoin frame and
 * the three include roots by id, building each nested binding as it goes, and throws on the first
 * missing one. The sign-in ConstraintLayout is the one lookup not checked for null, so it is the
 * only field that may be null.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the fragment_bt_hotspot_guide layout. The Bluetooth hotspot guide: the
 * connect guide, a sign-in waiting block with its open-login button, and the rejoin block.
 */
public final class FragmentBtHotspotGuideBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnBtHotspotOpenLogin;

    /**
     * Nullable because bind stores whatever the lookup returns; callers must check it before use.
     */
    @Nullable
    public final ConstraintLayout clBtHotspotSignin;

    @NonNull
    public final FrameLayout flBtHotspotRejoin;

    @NonNull
    public final FragmentApConnectGuideBinding incBtHotspotGuide;

    @NonNull
    public final FragmentApConnectingBinding incBtHotspotRejoin;

    @NonNull
    public final ViewApWaitingBlockBinding incBtHotspotSigninWaiting;

    private FragmentBtHotspotGuideBinding(@NonNull LinearLayout rootView, @NonNull Button btnBtHotspotOpenLogin, @Nullable ConstraintLayout clBtHotspotSignin, @NonNull FrameLayout flBtHotspotRejoin, @NonNull FragmentApConnectGuideBinding incBtHotspotGuide, @NonNull FragmentApConnectingBinding incBtHotspotRejoin, @NonNull ViewApWaitingBlockBinding incBtHotspotSigninWaiting) {
        this.rootView = rootView;
        this.btnBtHotspotOpenLogin = btnBtHotspotOpenLogin;
        this.clBtHotspotSignin = clBtHotspotSignin;
        this.flBtHotspotRejoin = flBtHotspotRejoin;
        this.incBtHotspotGuide = incBtHotspotGuide;
        this.incBtHotspotRejoin = incBtHotspotRejoin;
        this.incBtHotspotSigninWaiting = incBtHotspotSigninWaiting;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBtHotspotGuideBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBtHotspotGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and attaches by hand only when asked, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_bt_hotspot_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBtHotspotGuideBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with id naming it.
        int id;
        missingId: {
            id = R.id.btn_bt_hotspot_open_login;
            Button btnBtHotspotOpenLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnBtHotspotOpenLogin == null) {
                break missingId;
            }

            // No null check here: if the id is absent the field is simply null and binding goes
            // on, and id is overwritten by the next step, so this view is never the one named in
            // the exception.
            id = R.id.cl_bt_hotspot_signin;
            ConstraintLayout clBtHotspotSignin = ViewBindings.findChildViewById(rootView, id);

            id = R.id.fl_bt_hotspot_rejoin;
            FrameLayout flBtHotspotRejoin = ViewBindings.findChildViewById(rootView, id);
            if (flBtHotspotRejoin == null) {
                break missingId;
            }

            id = R.id.inc_bt_hotspot_guide;
            View incBtHotspotGuide = ViewBindings.findChildViewById(rootView, id);
            if (incBtHotspotGuide == null) {
                break missingId;
            }
            // The nested bind runs before the later lookups here, so any exception it throws comes
            // before the rejoin and waiting views are checked.
            FragmentApConnectGuideBinding binding_incBtHotspotGuide = FragmentApConnectGuideBinding.bind(incBtHotspotGuide);

            id = R.id.inc_bt_hotspot_rejoin;
            View incBtHotspotRejoin = ViewBindings.findChildViewById(rootView, id);
            if (incBtHotspotRejoin == null) {
                break missingId;
            }
            // The rejoin include is bound with the connecting page's binding class, so its views
            // are reached through incBtHotspotRejoin.
            FragmentApConnectingBinding binding_incBtHotspotRejoin = FragmentApConnectingBinding.bind(incBtHotspotRejoin);

            id = R.id.inc_bt_hotspot_signin_waiting;
            View incBtHotspotSigninWaiting = ViewBindings.findChildViewById(rootView, id);
            if (incBtHotspotSigninWaiting == null) {
                break missingId;
            }
            ViewApWaitingBlockBinding binding_incBtHotspotSigninWaiting = ViewApWaitingBlockBinding.bind(incBtHotspotSigninWaiting);

            // clBtHotspotSignin passes through as found, possibly null; every other argument
            // passed a null check above.
            return new FragmentBtHotspotGuideBinding((LinearLayout) rootView, btnBtHotspotOpenLogin, clBtHotspotSignin, flBtHotspotRejoin, binding_incBtHotspotGuide, binding_incBtHotspotRejoin, binding_incBtHotspotSigninWaiting);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
