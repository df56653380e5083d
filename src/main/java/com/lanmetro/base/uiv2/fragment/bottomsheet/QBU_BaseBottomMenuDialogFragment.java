/*
 * Shows a menu resource as a grouped list inside a bottom sheet. onCreateView inflates the
 * binding, and onViewCreated adds an optional header from the subclass, wires clicks and calls
 * setupMenuContent. setupMenuContent inflates the menu into a MenuBuilder, sorts the chosen items
 * into groups by group id, and loads each group into QBU_ListGroupMenu. Subclasses must supply the
 * menu resource and the click handler. Optional hooks can narrow the shown items, swap their
 * icons, or mark items as disabled or as keeping their original icon color.
 */
package com.lanmetro.base.uiv2.fragment.bottomsheet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;

import com.lanmetro.base.uiv2.databinding.QbuBottomSheetOverflowBinding;
import com.lanmetro.base.uiv2.widget.recyclerview.QBU_ListGroupMenu;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

public abstract class QBU_BaseBottomMenuDialogFragment extends QBU_BaseBottomSheetDialogFragment {
    public static String KEY_SELECTED_MENU = "Selected Menu ID";
    /**
     * Created in onViewCreated, so it is null before the view exists; setupMenuContent relies on
     * it already being set.
     */
    private QBU_ListGroupMenu mMenu;
    /**
     * Assigned in onCreateView and read in onViewCreated, so onCreateView must have run first.
     */
    protected QbuBottomSheetOverflowBinding binding;

    /**
     * Receives the MenuItem built in setupMenuContent when its row is tapped.
     */
    protected abstract void onMenuClick(@NonNull MenuItem item);

    @MenuRes
    protected abstract int getMenuId();

    /**
     * 回傳此自訂客製化的選單是否需要顯示,
     * 預設值為null, 表示會顯示選單中的全部項目
     */
    @Nullable
    protected List<Integer> getDisplayMenuItemIdList() {
        return null;
    }

    /**
     * 提供一個由Integer(item.getItemId())轉成Integer(drawable)的map,
     * 這個map可以用來取代把本來menu xml中的icon欄位
     * 預設值為null(表示沿用menu xml中的icon)
     */
    @Nullable
    protected Map<Integer, Integer> getCustomMenuIconResId() {
        return null;
    }

    /**
     * 提供自行建立的選單區域
     */
    protected View createCustomHeader(@NonNull ViewGroup headerRegion) {
        return null;
    }

    /**
     * 回傳需要顯示disabled item tint color的itemId
     */
    @Nullable
    protected List<Integer> getDisabledMenuItemIdList() {
        return null;
    }

    /**
     * 回傳需要顯示原icon color的itemId
     */
    @Nullable
    protected List<Integer> getKeepIconOriginalColorMenuItemIdList() {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it to the container.
        binding = QbuBottomSheetOverflowBinding.inflate(inflater, container, false);
        // Ties data-binding observers to the view lifecycle, not the fragment's, so they stop when
        // the view is destroyed.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        View header = createCustomHeader(binding.qbuHeaderRegion);
        // The top region is shown only when the subclass returned a header; with null it stays in
        // its default state.
        if (header != null) {
            binding.qbuHeaderRegion.addView(header);
            binding.setShowTop(true);
        }
        mMenu = new QBU_ListGroupMenu(binding.qbuRvContent);
        // The callback is a Kotlin function type, so it must return Unit.INSTANCE. Results that
        // are not MenuItem are ignored.
        mMenu.setEnableMenuClickListener(result -> {
            if (result instanceof MenuItem) {
                MenuItem chooseItem = (MenuItem) result;
                onMenuClick(chooseItem);
            }
            return Unit.INSTANCE;
        });
        setupMenuContent();
    }

    void setupMenuContent() {
        // A fresh MenuBuilder is inflated on every call, so item state always comes from the XML,
        // not from earlier runs.
        MenuBuilder menu = new MenuBuilder(requireContext());
        MenuInflater mi = new MenuInflater(requireContext());
        mi.inflate(getMenuId(), menu);
        List<Integer> customMenuItemIdList = getDisplayMenuItemIdList();

        Map<Integer, List<MenuItem>> groupItems = new LinkedHashMap<>();
        // Inserted first so ungrouped items always form the first group, even when group 0 ends up
        // empty and still adds a group below.
        groupItems.put(0, new ArrayList<>()); //groupId 0 as row

        int iconCount = 0;
        // The list order decides the row order, not the XML order. Unknown ids are skipped, and a
        // repeated id adds the same item twice. For example, with [c, a], where c is in group 5
        // and a has no group, the result is {0:[a], 5:[c]}.
        if (customMenuItemIdList != null) {
            for (int i = 0; i < customMenuItemIdList.size(); i++) {
                MenuItem item = menu.findItem(customMenuItemIdList.get(i));
                if (item == null) { //找不到意味隨item menu.xml改變, 該item找不到
                    continue;
                }
                if (item.getIcon() != null) {
                    iconCount++;
                }
                int groupId = item.getGroupId();
                if (groupId != 0 && !groupItems.containsKey(groupId)) { //在群組模式有其他group出現時, 新增一個新的group
                    groupItems.put(groupId, new ArrayList<>());
                }
                Objects.requireNonNull(groupItems.get(groupId)).add(item);
            }
        } else { //沒指定顯示項目, 表示顯示全部menu項目
            // size() and getItem() cover only top-level items, so items inside submenus are not
            // listed.
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item == null) {
                    continue;
                }
                if (item.getIcon() != null) {
                    iconCount++;
                }
                int groupId = item.getGroupId();
                if (groupId != 0 && !groupItems.containsKey(groupId)) { //在群組模式有其他group出現時, 新增一個新的group
                    groupItems.put(groupId, new ArrayList<>());
                }
                Objects.requireNonNull(groupItems.get(groupId)).add(item);
            }
        }

        //提供自訂的icon resId
        Map<Integer, Integer> customMenuIconResIdMap = getCustomMenuIconResId();
        // Only iconCount > 0 matters below. Any non-empty icon map, or any single item with an
        // icon, makes that flag true for every row.
        if (customMenuIconResIdMap != null) {
            iconCount += customMenuIconResIdMap.size();
        }
        //disabled itemId
        List<Integer> disableItemIdList = getDisabledMenuItemIdList();
        List<Integer> keepOriginalIconColorItemIdList = getKeepIconOriginalColorMenuItemIdList();

        for (Map.Entry<Integer, List<MenuItem>> entry : groupItems.entrySet()) {
            List<MenuItem> group = entry.getValue();
            // Each map entry becomes one group, in insertion order. The position returned here is
            // where that group's rows are added.
            int groupAdapterPosition = mMenu.getData().addGroup();
            for (MenuItem item : group) {
                Drawable iconDrawable;
                if (customMenuIconResIdMap != null && customMenuIconResIdMap.containsKey(item.getItemId())) {
                    // An icon from the map replaces the XML icon for that item id.
                    int iconResId = customMenuIconResIdMap.get(item.getItemId());
                    iconDrawable = getContext().getDrawable(iconResId);
                } else {
                    iconDrawable = item.getIcon();
                }
                boolean disabled = disableItemIdList != null && disableItemIdList.contains(item.getItemId()); //判斷是否該item需要大色反灰
                boolean keepOriginalColor = keepOriginalIconColorItemIdList != null && keepOriginalIconColorItemIdList.contains(item.getItemId()); //判斷是否該item需要原icon color
                // The same iconCount > 0 flag is passed to every row, whether or not that row has
                // an icon itself.
                QBU_ListGroupMenu.MenuData menuData = new QBU_ListGroupMenu.MenuData(item.getTitle().toString(), iconDrawable, item, 0, iconCount > 0, disabled, keepOriginalColor);
                mMenu.getData().addMenu(groupAdapterPosition, menuData);
            }
        }
        // Rows are only queued by addGroup and addMenu above. This single call after all groups
        // pushes them to the list.
        mMenu.getData().submitChange();
    }
}
