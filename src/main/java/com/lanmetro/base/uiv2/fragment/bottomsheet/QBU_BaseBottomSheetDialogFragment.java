package com.lanmetro.base.uiv2.fragment.bottomsheet;

import android.app.Dialog;
import android.view.View;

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

    /** The behaviour of the shown sheet, or null while the sheet is not shown. */
    @androidx.annotation.Nullable
    public BottomSheetBehavior<View> getBottomSheetBehavior() {
        Dialog dialog = getDialog();
        View sheet = dialog != null ? dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet) : null;
        return sheet != null ? BottomSheetBehavior.from(sheet) : null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!expandAtMost()) {
            return;
        }
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (sheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
    }
}
