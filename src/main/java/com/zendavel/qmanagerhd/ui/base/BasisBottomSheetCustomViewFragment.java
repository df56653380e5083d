/*
 * Shows a bottom sheet dialog whose body is a layout resource chosen by the caller. newInstance
 * creates the given subclass by reflection and stores the layout id in the arguments. onCreate
 * reads the id back and onCreateView inflates it. When the dialog is shown, the sheet is fully
 * expanded and given a white background with rounded top corners.
 */
package com.zendavel.qmanagerhd.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.uiv2.fragment.bottomsheet.QBU_BaseBottomSheetDialogFragment;

/**
 * ☑ Fit by Qnap Style
 * ☑ Based on QBU_BaseBottomSheetDialogFragment
 */
public class BasisBottomSheetCustomViewFragment extends QBU_BaseBottomSheetDialogFragment {
    /**
     * Read from the "layoutId" argument in onCreate, which runs before onCreateView uses it; it
     * stays 0 if no arguments were set.
     */
    private int mLayoutId;

    /**
     * Builds the given subclass through its no-argument constructor and passes the layout id
     * through arguments, so the fragment manager can rebuild it with the same layout after
     * recreation.
     */
    public static <T extends BasisBottomSheetCustomViewFragment> T newInstance(Class<T> childFragmentClass, int layoutId) {
        Bundle args = new Bundle();
        args.putInt("layoutId", layoutId);
        T fragment = null;
        try {
            fragment = childFragmentClass.newInstance();
        } catch (IllegalAccessException | Fragment.InstantiationException | java.lang.InstantiationException e) {
            e.printStackTrace();
        }
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The show listener is needed because the design_bottom_sheet container can only be found
        // and restyled once the dialog is actually shown.
        BottomSheetDialog bsdialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // 透過 `BottomSheetDialog` 對象開啟 bottom sheet ，使其 BottomSheetBehavior 參數可修改
        bsdialog.setOnShowListener((DialogInterface dialogInterface) -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

            View bottomSheetInternal = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetInternal != null) {
                BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal);
                // STATE_EXPANDED opens the sheet at full height rather than the default peek
                // height.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                // This is the radius for both top left and top right corners.
                float radius = getResources().getDimension(com.zendavel.qmanager.R.dimen.qbu_roundCornerRadius);

                ShapeAppearanceModel shapeAppearanceModel =
                        ShapeAppearanceModel.builder()
                                .setTopLeftCorner(CornerFamily.ROUNDED, radius)
                                .setTopRightCorner(CornerFamily.ROUNDED, radius)
                                .build();

                MaterialShapeDrawable shapeDrawable = new MaterialShapeDrawable(shapeAppearanceModel);
                shapeDrawable.setFillColor(ContextCompat.getColorStateList(requireContext(), android.R.color.white));
                // The sheet's current elevation is copied into the new drawable so its shadow is
                // kept after the background is replaced.
                shapeDrawable.setElevation(bottomSheetInternal.getElevation());
                bottomSheetInternal.setBackground(shapeDrawable);
            }
        });
        return bsdialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(mLayoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The sheet goes into the parent fragment's child manager, with no tag.
     */
    public void show(Fragment parentFragment) {
        show(parentFragment.getChildFragmentManager(), null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mLayoutId = args.getInt("layoutId");
        }
    }
}
