/*
 * Puts rows of every kind into a single group that addItem creates on first use, with the view
 * mode of that first row's kind. Each row is an Entry whose id string is kept in mItemIds under
 * the entry object, so deleteItem can find it. Layout and holder for each kind and display mode
 * must be registered before rows of that kind are added. The rows are rebuilt after every add or
 * delete.
 */
package com.lanmetro.base.uiv2.widget.recyclerview.gridlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A flat list of folder / file rows in one group. Each row kind (ViewType) gets its layout and
 * holder with registerCustomViewType; rows are added with an id and removed by id.
 */
public class QBU_FolderView extends QBU_HeaderGridListViewV2 {
    public enum ViewType {
        VIEW_TYPE_FOLDER,
        VIEW_TYPE_FILE
    }

    /**
     * Row kind to view-mode id, one map per display mode; filled by registerCustomViewType and
     * read by viewModeOf.
     */
    private final SparseIntArray mListViewModes = new SparseIntArray();
    private final SparseIntArray mGridViewModes = new SparseIntArray();
    private final Map<Object, String> mItemIds = new HashMap<>();
    /**
     * Index of the group that rows are added to; -1 until addItem creates one.
     */
    private int mGroupId = -1;

    public QBU_FolderView(@NonNull Context context) {
        super(context);
    }

    public QBU_FolderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_FolderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Uses layoutResId and holderClass for rows of viewType in the display mode (1 list, 2 grid). */
    public void registerCustomViewType(int viewType, int displayMode, int layoutResId, Class<? extends QBU_BaseViewHolder> holderClass) {
        int layoutId = registerLayoutPair(holderClass, layoutResId);
        int viewModeId = registerViewModeLayoutMapping(layoutId, layoutId);
        // Any displayMode other than grid counts as list.
        if (displayMode == DISPLAY_MODE_GRID) {
            mGridViewModes.put(viewType, viewModeId);
        } else {
            mListViewModes.put(viewType, viewModeId);
        }
    }

    private int viewModeOf(int viewType) {
        // Falls back to the other display mode's registration. In grid mode, a kind registered
        // only for list gets the list mode, and the reverse holds in list mode. A kind registered
        // for neither gives -1.
        int mode = getDisplayMode() == DISPLAY_MODE_GRID ? mGridViewModes.get(viewType, -1) : mListViewModes.get(viewType, -1);
        if (mode < 0) {
            mode = mListViewModes.get(viewType, mGridViewModes.get(viewType, -1));
        }
        return mode;
    }

    /** Adds a row of viewType with its data; itemId names it for deleteItem. */
    public void addItem(int viewType, String title, boolean isFolder, Object data, boolean showCheckBox, boolean showInfoButton, int itemId) {
        // The group is made again whenever the index no longer points into mGroups, e.g. after
        // clearAll.
        if (mGroupId < 0 || mGroupId >= mGroups.size()) {
            mGroupId = addHeaderGroup("", viewModeOf(viewType), new QBU_DisplayConfig(showInfoButton, showCheckBox), null);
        }
        Group group = mGroups.get(mGroupId);
        Entry entry = new Entry(false, mGroupId, title, data, new QBU_DisplayConfig(showInfoButton, showCheckBox), viewModeOf(viewType), itemId);
        group.children.add(entry);
        // Ids are stored as strings so they compare with the String[] given to deleteItem.
        mItemIds.put(entry, String.valueOf(itemId));
        rebuildRows();
    }

    /** Removes the rows whose ids are listed. */
    public void deleteItem(String[] itemIds) {
        List<String> ids = Arrays.asList(itemIds);
        for (Group g : mGroups) {
            // Walks backwards so removing a child does not shift the ones still to be checked.
            // Every row whose id is listed is removed, so a duplicate id removes all of its rows.
            for (int i = g.children.size() - 1; i >= 0; i--) {
                if (ids.contains(mItemIds.get(g.children.get(i)))) {
                    mItemIds.remove(g.children.remove(i));
                }
            }
        }
        rebuildRows();
    }

    @Override
    public void clearAll() {
        super.clearAll();
        mItemIds.clear();
        // The next addItem then creates a new group.
        mGroupId = -1;
    }

    @Override
    public void clearAllChild() {
        super.clearAllChild();
        // mGroupId is left as is; addItem re-creates the group only if the index falls outside
        // mGroups.
        mItemIds.clear();
    }
}
