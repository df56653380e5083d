/*
 * A bottom sheet menu that shows a menu resource with chosen items hidden or disabled. It
 * optionally has a header, either a plain text title or a view supplied by a dialog callback. A
 * tapped item is returned to the parent fragment as a fragment result holding a MenuItemData. Menu
 * settings travel in the fragment arguments. The attached object, header data, title and icon map
 * are kept in a ViewModel scoped to the parent fragment. onAttach writes values set on this
 * instance into that ViewModel, or reads them back when a recreated instance has none. onDetach
 * clears them only when no instance state was saved since the last resume.
 */
package com.zendavel.qmanagerhd.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.zendavel.qtshttp.R;
import com.lanmetro.base.uiv2.fragment.bottomsheet.QBU_BaseBottomMenuDialogFragment;
import com.lanmetro.base.uiv2.widget.dialog.manager.QBU_DialogCallback;
import com.lanmetro.common.library.util.QCL_ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ☑ Fit by Qnap Style
 * ☑ Based on QBU_BaseBottomMenuDialogFragment
 * ☑ Setting callback id, return fragment result by <REQUEST_KEY_BOTTOM_SHEET , FRAGMENT_RESULT_BUNDLE_BOTTOM_SHEET>
 * <p>
 * Fragment can be use BasisBottomSheetFragmentVM obtain parentFragment data (for example, used by custom view)
 * For example:
 * XxxViewModel xxxModel = new ViewModelProvider(bottomSheetFragment.getParentFragment()).get(XxxViewModel.class);
 * xxxModel.bottomSheetFragmentVM.getAttached();
 * xxxModel.bottomSheetFragmentVM.setAttached(xxxParams);
 */
public class BasisBottomSheetFragment extends QBU_BaseBottomMenuDialogFragment {
    /**
     * Request key under which onMenuClick posts its result to the parent fragment manager.
     */
    static final String REQUEST_KEY_BOTTOM_SHEET = "request_key_bottom_sheet";
    /**
     * Bundle key of the MenuItemData inside that result.
     */
    static final String FRAGMENT_RESULT_BUNDLE_BOTTOM_SHEET = "fragment_result_bundle_bottom_sheet";

    /**
     * Scoped to the parent fragment, so it survives recreation of this sheet; it is null before
     * onAttach and after a final onDetach.
     */
    private BasisBottomSheetFragmentVM basisBottomSheetFragmentVM;

    /**
     * Ids of items to list, filled in onViewCreated in menu order.
     */
    private final List<Integer> displayList = new ArrayList<>();

    private int mMenuId;
    private ArrayList<Integer> mDisableMenuIds;
    private Integer[] mHideMenuIds;

    /**
     * Any extra object for the sheet; it must be set before the fragment attaches so onAttach can
     * copy it into the ViewModel.
     */
    private Object attached;
    /**
     * This is false from onSaveInstanceState until the next onResume. onDetach uses it to decide
     * whether to clear the ViewModel data.
     */
    private boolean isDestroyOnly = true;

    private QBU_DialogCallback dialogCallback = null;
    /**
     * -1 means no custom header. 0 marks the simple text title. Only values above 0 make onAttach
     * look up a dialog callback.
     */
    private int dialogId = -1;
    private Class<?> callerClassName = null;
    private String simpleTitle;
    private Map<Integer, Integer> customMenuIconResIdMap = null;

    /**
     * The hidden ids are turned into an array for the varargs overload, and a null list stays
     * null.
     */
    public static BasisBottomSheetFragment newInstance(int menuId, ArrayList<Integer> disableMenuIds, List<Integer> hideMenuIdList) {
        return newInstance(menuId, disableMenuIds, hideMenuIdList != null ? hideMenuIdList.toArray(new Integer[0]) : null);
    }

    public static BasisBottomSheetFragment newInstance(int menuId, ArrayList<Integer> disableMenuIds, Integer... hideMenuIds) {
        return newInstance(BasisBottomSheetFragment.class, menuId, disableMenuIds, hideMenuIds);
    }

    public static <T extends BasisBottomSheetFragment> T newInstance(Class<T> childFragmentClass, int menuId, ArrayList<Integer> disableMenuIds, List<Integer> hideMenuIdList) {
        return newInstance(childFragmentClass, menuId, disableMenuIds, hideMenuIdList != null ? hideMenuIdList.toArray(new Integer[0]) : null);
    }

    /**
     * Stores the menu id, the hidden ids (as a serializable Integer[]) and the disabled ids in the
     * arguments, then creates the subclass through its no-argument constructor.
     */
    public static <T extends BasisBottomSheetFragment> T newInstance(Class<T> childFragmentClass, int menuId, ArrayList<Integer> disableMenuIds, Integer... hideMenuIds) {
        final Bundle args = new Bundle();
        args.putInt("menuId", menuId);
        args.putSerializable("hideMenuIdList", hideMenuIds);
        args.putIntegerArrayList("disableMenuIdList", disableMenuIds);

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
        BottomSheetDialog bsdialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // 透過 `BottomSheetDialog` 對象開啟 bottom sheet
        bsdialog.setOnShowListener((DialogInterface dialogInterface) -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;

            View bottomSheetInternal = d.findViewById(R.id.design_bottom_sheet);
            if (bottomSheetInternal != null) {
                // 使狀態置為 `STATE_EXPANDED`
                BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetInternal);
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
                shapeDrawable.setElevation(bottomSheetInternal.getElevation());
                bottomSheetInternal.setBackground(shapeDrawable);
            }
        });
        return bsdialog;
    }

    /**
     * Call before showing; a value set after onAttach is not copied to the ViewModel.
     */
    public void setAttached(Object attached) {
        this.attached = attached;
    }

    /**
     * dialogId must be above 0 for onAttach to fetch a callback using the name of callerClassName.
     */
    public void setCustomHeader(int dialogId, Class<?> callerClassName) {
        this.dialogId = dialogId;
        this.callerClassName = callerClassName;
    }

    /**
     * Header id 0 with this class as caller selects the TextView branch in createCustomHeader and
     * skips the callback lookup, since 0 is not above 0.
     */
    public void setSimpleTextTitle(String simpleTitle) {
        this.simpleTitle = simpleTitle;
        setCustomHeader(0, BasisBottomSheetFragment.class);
    }

    public void show(Fragment parentFragment) {
        show(parentFragment.getChildFragmentManager(), null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMenuId = args.getInt("menuId");
            // The cast matches the Integer[] stored by newInstance; a missing entry yields null,
            // which isInHideMenuList treats as nothing hidden.
            mHideMenuIds = (Integer[]) args.getSerializable("hideMenuIdList");
            mDisableMenuIds = args.getIntegerArrayList("disableMenuIdList");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 本地有值時存入 ViewModel，否則從 ViewModel 還原
        basisBottomSheetFragmentVM = new ViewModelProvider(getParentFragment()).get(BasisBottomSheetFragmentVM.class);

        // Each of the four values follows one rule: a value set on this instance wins and is
        // saved, otherwise it is restored. After a rotation, the rebuilt instance has attached ==
        // null and so picks up the object the previous instance stored.
        if (attached != null) {
            basisBottomSheetFragmentVM.setAttached(attached);
        } else {
            attached = basisBottomSheetFragmentVM.getAttached();
        }

        if (callerClassName != null) {
            basisBottomSheetFragmentVM.setCustomHeaderData(dialogId, callerClassName);
        } else {
            // If nothing was ever stored, these come back as 0 and null, so no callback is fetched
            // below.
            dialogId = basisBottomSheetFragmentVM.dialogId;
            callerClassName = basisBottomSheetFragmentVM.callerClass;
        }

        if (customMenuIconResIdMap != null) {
            basisBottomSheetFragmentVM.setCustomMenuIconResIdMap(customMenuIconResIdMap);
        } else {
            customMenuIconResIdMap = basisBottomSheetFragmentVM.customMenuIconResIdMap;
        }

        if (simpleTitle != null) {
            basisBottomSheetFragmentVM.setSimpleTitle(simpleTitle);
        } else {
            simpleTitle = basisBottomSheetFragmentVM.simpleTitle;
        }

        if (dialogId > 0) {
            dialogCallback = SimplifyUtils.General.getFragmentCallback(getActivity(), callerClassName.getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing is allowed again once the fragment is back in the foreground.
        isDestroyOnly = true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // 狀態已保存，onDetach 時保留 ViewModel 內的 attached
        isDestroyOnly = false;
    }

    /**
     * 僅在未保存狀態（非重建）時清除 ViewModel 內的 attached
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Attached, header data, title and icons are cleared only when no state was saved, that
        // is, when the sheet is really going away.
        if (isDestroyOnly) {
            if (basisBottomSheetFragmentVM != null) {
                basisBottomSheetFragmentVM.setAttached(null);
                basisBottomSheetFragmentVM.setCustomHeaderData(-1, null);
                basisBottomSheetFragmentVM.setSimpleTitle(null);
                basisBottomSheetFragmentVM.setCustomMenuIconResIdMap(null);
                basisBottomSheetFragmentVM = null;
            }
        }
    }

    /**
     * Builds the menu here only to work out which items are enabled and which are listed. For
     * example, items A, B and C with B set invisible in the XML and C in the hide list give
     * displayList [A]. A disabled item that is not hidden is still listed, only greyed out.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Menu menu = new MenuBuilder(requireContext());
        new MenuInflater(requireContext()).inflate(getMenuId(), menu);

        setCustomMenuIcon(menu);

        MenuItem currentMenuItem;
        for (int i = 0; i < menu.size(); i++) {
            currentMenuItem = menu.getItem(i);
            currentMenuItem.setEnabled(!isInDisableMenuList(currentMenuItem.getItemId()));
            if (currentMenuItem.isVisible() && !isInHideMenuList(currentMenuItem.getItemId())) {
                displayList.add(currentMenuItem.getItemId());
            }
        }
        // Called last, so the filtered list is in place by the time super.onViewCreated runs.
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Null entries are skipped, so the unboxing comparison never meets a null id.
     */
    private boolean isInHideMenuList(int menuItemId) {
        if (mHideMenuIds != null) {
            for (Integer id : mHideMenuIds) {
                if (id != null && menuItemId == id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same matching as isInHideMenuList, run over the disabled id list.
     */
    private boolean isInDisableMenuList(int menuItemId) {
        if (mDisableMenuIds != null) {
            for (Integer id : mDisableMenuIds) {
                if (id != null && menuItemId == id) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected int getMenuId() {
        return mMenuId;
    }

    /**
     * This `onMenuClick` send a signal that user chose which menu item
     * BTW, You can/should unregister the FragmentResultListener in the Fragment's onDestroyView() method.
     * <p>
     * optional provide information could using MenuItemData to accept
     * <p>
     * Start example code:
     * <p>
     * String ok = BasisBottomSheetFragment.REQUEST_KEY_BOTTOM_SHEET;
     * getParentFragmentManager().setFragmentResultListener(ok, this, (requestKey, data) -> {
     * BasisBottomSheetFragment.MenuItemData menuItemData = (BasisBottomSheetFragment.MenuItemData) data.getSerializable(BasisBottomSheetFragment.FRAGMENT_RESULT_BUNDLE_BOTTOM_SHEET);
     * if(MENU_ITEM_ID_PLAY_IN_RANDOM == menuItemData.ItemId) {
     * ...
     * }
     * }
     * <p>
     * <p>
     * getParentFragmentManager().clearFragmentResultListener(REQUEST_KEY_BOTTOM_SHEET);
     * <p>
     * End example code.
     *
     * @param item ease the `QBU_BaseBottomMenuDialogFragment.MenuAdapter` link with the menu action.
     */
    @Override
    protected void onMenuClick(MenuItem item) {
        // Copies the clicked item's properties into a plain object that can be put into a Bundle.
        MenuItemData menuItemData = new MenuItemData();
        menuItemData.GroupId = item.getGroupId();
        menuItemData.Icon = item.getIcon();
        menuItemData.ItemId = item.getItemId();
        menuItemData.Order = item.getOrder();
        menuItemData.Title = item.getTitle();
        menuItemData.hasSubMenu = item.hasSubMenu();
        menuItemData.isClickable = item.isCheckable();
        menuItemData.isCheckable = item.isCheckable();
        menuItemData.isEnable = item.isEnabled();
        menuItemData.isVisible = item.isVisible();

        Bundle result = new Bundle();
        result.putSerializable(FRAGMENT_RESULT_BUNDLE_BOTTOM_SHEET, menuItemData);
        // The parent fragment receives this through a FragmentResultListener registered for
        // REQUEST_KEY_BOTTOM_SHEET on the same fragment manager.
        getParentFragmentManager().setFragmentResult(REQUEST_KEY_BOTTOM_SHEET, result);

        // The sheet closes after every selection.
        dismiss();
    }

    /**
     * An empty list is passed on as null; displayList itself is never null, so only the size check
     * matters.
     */
    @Override
    protected final List<Integer> getDisplayMenuItemIdList() {
        if (displayList != null && displayList.size() > 0) {
            return displayList;
        }
        return null;
    }

    @Override
    protected Map<Integer, Integer> getCustomMenuIconResId() {
        return customMenuIconResIdMap;
    }

    /**
     * Like setAttached, this must be called before attach for the map to reach the ViewModel and
     * survive recreation.
     */
    public void setCustomMenuIconResId(Map<Integer, Integer> customMenuIconResIdMap) {
        this.customMenuIconResIdMap = customMenuIconResIdMap;
    }

    @Override
    protected List<Integer> getDisabledMenuItemIdList() {
        return mDisableMenuIds;
    }

    @Override
    protected View createCustomHeader(ViewGroup parent) {
        // A caller set to this class means setSimpleTextTitle was used. In that case the header is
        // a vertically centred TextView with the title and start padding from
        // qbu_commonItemPadding.
        if (callerClassName == BasisBottomSheetFragment.class) {
            TextView textView = new TextView(getContext(), null, 0, com.zendavel.qmanager.R.style.QBU_TextAppearancePrimary);
            textView.setText(simpleTitle);
            textView.setPaddingRelative(QCL_ScreenUtil.convertDipToPixels(getContext(), getResources().getDimension(com.zendavel.qmanager.R.dimen.qbu_commonItemPadding)), 0, 0, 0);

            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.addView(textView);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);

            return linearLayout;
        } else if (dialogCallback != null) {
            // Reads dialogId from the ViewModel, which onAttach has synced with this instance's
            // value.
            return dialogCallback.getDialogCustomView(basisBottomSheetFragmentVM.dialogId);
        }
        // With no simple title and no callback, null is returned.
        return null;
    }

    /**
     * For change BottomMenu icon show
     *
     * @param menu which menu will be reset the menu icon display.
     */
    protected void setCustomMenuIcon(Menu menu) {

    }

    /**
     * Use for exporting bottom sheet fragment own result data.
     * Fragment result listener FRAGMENT_RESULT_BUNDLE_BOTTOM_SHEET
     */
    public static final class MenuItemData implements Serializable {
        public int ItemId;
        public int GroupId;
        public int Order;
        public CharSequence Title;

        /**
         * Transient, so it is dropped from the serialized form; a MenuItemData that went through
         * serialization has a null Icon.
         */
        public transient Drawable Icon;

        public boolean isEnable;
        /**
         * Holds the same value as isCheckable, as set in onMenuClick.
         */
        public boolean isClickable;
        public boolean isVisible;
        public boolean isCheckable;
        public boolean hasSubMenu;

        public MenuItemData() {
        }
    }

    /**
     * Using for fragment inside at the different level communication with each other.
     */
    public static class BasisBottomSheetFragmentVM extends ViewModel {

        /**
         * Shared by every instance of the sheet under the same parent fragment until onDetach
         * clears it.
         */
        private Object attached;

        /**
         * Starts at 0, so restoring before any header was set gives no callback lookup.
         */
        private int dialogId;
        private Class<?> callerClass;

        private String simpleTitle;

        private Map<Integer, Integer> customMenuIconResIdMap;

        public BasisBottomSheetFragmentVM() {
        }

        public Object getAttached() {
            return attached;
        }

        /**
         * Private, yet still callable from the enclosing fragment, which is the only place these
         * values are written besides the public setSimpleTitle.
         */
        private void setAttached(Object attached) {
            this.attached = attached;
        }

        private void setCustomHeaderData(int dialogId, Class<?> callerClassName) {
            this.dialogId = dialogId;
            this.callerClass = callerClassName;
        }

        private void setCustomMenuIconResIdMap(Map<Integer, Integer> customMenuIconResIdMap) {
            this.customMenuIconResIdMap = customMenuIconResIdMap;
        }

        public void setSimpleTitle(String simpleTitle) {
            this.simpleTitle = simpleTitle;
        }
    }
}
