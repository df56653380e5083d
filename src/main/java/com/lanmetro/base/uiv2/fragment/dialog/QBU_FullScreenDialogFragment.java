/*
 * Shows a content fragment inside a full-screen dialog. onCreateView supplies a frame with the
 * dialog container id, onViewCreated puts getContentFragment into that frame, and onStart
 * stretches the window to the whole screen. The dialog's back key first tries the content's own
 * page stack, then the dialog's child back stack, and only then closes the dialog.
 */
package com.lanmetro.base.uiv2.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lanmetro.base.uiv2.R;
import com.lanmetro.base.uiv2.fragment.container.QBU_ParentFragment;

/**
 * A dialog that covers the whole screen and shows getContentFragment (usually a toolbar fragment
 * with its own page stack). Back pops the content's pages before closing the dialog.
 */
public abstract class QBU_FullScreenDialogFragment extends DialogFragment {

    /** The fragment shown in the dialog. */
    protected abstract Fragment getContentFragment();

    /** The manager that shows this dialog; results for the screen under the dialog go there. */
    public FragmentManager getHostManager() {
        return getParentFragmentManager();
    }

    /** Closes this dialog and every full-screen dialog it was opened from. */
    public void popAllDialog() {
        // Walks up the parent chain and dismisses each full-screen dialog it finds, skipping other
        // fragments. The state-loss variant lets this work even after the state has been saved.
        Fragment parent = getParentFragment();
        while (parent != null) {
            if (parent instanceof QBU_FullScreenDialogFragment) {
                ((QBU_FullScreenDialogFragment) parent).dismissAllowingStateLoss();
            }
            parent = parent.getParentFragment();
        }
        dismissAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Whatever fragment currently fills the dialog's container is taken as the
                // content.
                Fragment content = getChildFragmentManager().findFragmentById(R.id.qbu_ui_dialog_container);
                if (content instanceof QBU_ParentFragment && ((QBU_ParentFragment) content).popBackStack()) {
                    return;
                }
                // Transactions on the dialog's own child manager that were added to its back stack
                // are undone next.
                if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                    getChildFragmentManager().popBackStack();
                    return;
                }
                // Default back handling, which closes the dialog when it is cancelable.
                super.onBackPressed();
            }
        };
        // Keeps the window from showing a title bar above the content.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(R.id.qbu_ui_dialog_container);
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation, the restored content is already in the container, so this check stops
        // it from being added a second time.
        if (getChildFragmentManager().findFragmentById(R.id.qbu_ui_dialog_container) == null) {
            Fragment content = getContentFragment();
            if (content != null) {
                // commitNow adds the content at once, so a later findFragmentById, such as the
                // back handler's, sees it right away.
                getChildFragmentManager().beginTransaction().add(R.id.qbu_ui_dialog_container, content).commitNow();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Set in onStart, when the dialog window exists; without it the window keeps the size
            // its theme gives.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
