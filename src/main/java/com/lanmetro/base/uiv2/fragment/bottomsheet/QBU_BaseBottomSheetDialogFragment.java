package com.lanmetro.base.uiv2.fragment.bottomsheet;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets. A sheet that returns true from expandAtMost opens at its full
 * height (no half-open step).
 */
public class QBU_BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /** Whether the sheet opens fully expanded. */
    protected boolean expandAtMost() {
        return false;
    }

    /** The behaviour of the shown sheet (its state, skipping the collapsed step); null before it shows. */
    @Nullable
    public BottomSheetBehavior<View> getBottomSheetBehavior() {
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                return BottomSheetBehavior.from(sheet);
            }
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!expandAtMost()) {
            return;
        }
        BottomSheetBehavior<View> behavior = getBottomSheetBehavior();
        if (behavior != null) {
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
