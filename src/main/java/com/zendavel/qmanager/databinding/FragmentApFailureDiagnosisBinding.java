/*
 * Binds the failure-diagnosis page's three included layouts, keeping each as its own binding
 * object so callers reach a sub-layout's views through it. Both inflate forms inflate without
 * attaching, add the root to parent when asked, and pass the root to bind. bind finds each include
 * by id, in the order done, querying, waiting, and binds it with that layout's own bind before
 * moving on. A missing include throws a NullPointerException naming its id, and the root must be a
 * FrameLayout for the final cast.
 */
package com.zendavel.qmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zendavel.qmanager.R;

/**
 * ViewBinding class for the fragment_ap_failure_diagnosis layout. The failure-diagnosis page: the
 * rejoin overlay while waiting, a waiting block while querying, the result page when done.
 */
public final class FragmentApFailureDiagnosisBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FragmentApConnectResultBinding incApDiagnoseDone;

    @NonNull
    public final ViewApWaitingBlockBinding incApDiagnoseQuerying;

    @NonNull
    public final ViewApSoftapRejoinOverlayBinding incApDiagnoseWaiting;

    private FragmentApFailureDiagnosisBinding(@NonNull FrameLayout rootView, @NonNull FragmentApConnectResultBinding incApDiagnoseDone, @NonNull ViewApWaitingBlockBinding incApDiagnoseQuerying, @NonNull ViewApSoftapRejoinOverlayBinding incApDiagnoseWaiting) {
        this.rootView = rootView;
        this.incApDiagnoseDone = incApDiagnoseDone;
        this.incApDiagnoseQuerying = incApDiagnoseQuerying;
        this.incApDiagnoseWaiting = incApDiagnoseWaiting;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentApFailureDiagnosisBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root is left unattached, and its layout_ attributes are dropped
        // because no layout params are built for it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentApFailureDiagnosisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_ap_failure_diagnosis, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentApFailureDiagnosisBinding bind(@NonNull View rootView) {
        // A missing required view breaks out with id naming it.
        int id;
        missingId: {
            id = R.id.inc_ap_diagnose_done;
            View incApDiagnoseDone = ViewBindings.findChildViewById(rootView, id);
            if (incApDiagnoseDone == null) {
                break missingId;
            }
            // The nested bind runs before the next include is looked up. A view missing inside
            // this include therefore throws from FragmentApConnectResultBinding, even if a later
            // include is also absent.
            FragmentApConnectResultBinding binding_incApDiagnoseDone = FragmentApConnectResultBinding.bind(incApDiagnoseDone);

            id = R.id.inc_ap_diagnose_querying;
            View incApDiagnoseQuerying = ViewBindings.findChildViewById(rootView, id);
            if (incApDiagnoseQuerying == null) {
                break missingId;
            }
            ViewApWaitingBlockBinding binding_incApDiagnoseQuerying = ViewApWaitingBlockBinding.bind(incApDiagnoseQuerying);

            id = R.id.inc_ap_diagnose_waiting;
            View incApDiagnoseWaiting = ViewBindings.findChildViewById(rootView, id);
            if (incApDiagnoseWaiting == null) {
                break missingId;
            }
            ViewApSoftapRejoinOverlayBinding binding_incApDiagnoseWaiting = ViewApSoftapRejoinOverlayBinding.bind(incApDiagnoseWaiting);

            return new FragmentApFailureDiagnosisBinding((FrameLayout) rootView, binding_incApDiagnoseDone, binding_incApDiagnoseQuerying, binding_incApDiagnoseWaiting);
        }
        // id still holds the include that was not found, for example R.id.inc_ap_diagnose_waiting
        // when only the overlay is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
