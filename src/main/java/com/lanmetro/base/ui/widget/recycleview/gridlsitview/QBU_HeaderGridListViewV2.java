/*
 * Keeps groups as the source of truth and mRows as the flattened, visible sequence. rebuildRows
 * walks the groups in order: it adds each header unless that header is a built-in one with an
 * empty title, then adds the children unless the group is collapsed. The inner Adapter, click
 * handling and grid span lookup all index into mRows. Selection lives in mSelected as Entry
 * objects, so a selected row stays selected across collapses and rebuilds. View types are layout
 * indexes from registerLayoutPair, chosen per row through the row's view mode and the current
 * display mode. Holders are built by reflection.
 */
package com.lanmetro.base.ui.widget.recycleview.gridlsitview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmetro.base.ui.widget.recycleview.QBU_DisplayConfig;
import com.lanmetro.base.ui.widget.recycleview.QBU_RecycleView;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_BaseViewHolder;
import com.lanmetro.base.ui.widget.recycleview.viewholder.QBU_GraphViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list (or grid) of rows in groups, each group under a header row that can collapse it. Row
 * kinds are registered first: registerLayoutPair ties a holder class to a layout, and
 * registerViewModeLayoutMapping picks the layout for list mode and for grid mode. Groups are then
 * added with addHeaderGroup and rows with addItem.
 */
public class QBU_HeaderGridListViewV2 extends QBU_RecycleView {
    /**
     * The value read by setDisPlayMode; any value other than DISPLAY_MODE_GRID gives the linear
     * list.
     */
    public static final int DISPLAY_MODE_LIST = 1;
    public static final int DISPLAY_MODE_GRID = 2;
    /** View mode of the built-in header row (a plain title). */
    public static final int DEFAULT_HEADER_VIEW_MODE = -1;

    public interface OnHeaderClickListener {
        void onHeaderClick(int position, Object item);
    }

    /** One row: a group header or an item. */
    public static class Entry {
        /**
         * Header entries are shared with their Group and are never put in mSelected, so they can
         * never be selected.
         */
        public final boolean isHeader;
        /**
         * The index of the owning group in mGroups, which is also the id returned by
         * addHeaderGroup.
         */
        public final int groupId;
        public String title;
        public Object data;
        public QBU_DisplayConfig config;
        public int viewModeId;
        public boolean selected;
        /**
         * Taken from mNextId, which starts at 1 and is never reset, so ids stay distinct even
         * after clearAll.
         */
        final long stableId;

        public Entry(boolean isHeader, int groupId, String title, Object data, QBU_DisplayConfig config, int viewModeId, long stableId) {
            this.isHeader = isHeader;
            this.groupId = groupId;
            this.title = title;
            this.data = data;
            this.config = config;
            this.viewModeId = viewModeId;
            this.stableId = stableId;
        }
    }

    public static class Group {
        public Entry header;
        public int childViewModeId;
        /**
         * A collapsed group keeps its children, but rebuildRows leaves them out of mRows.
         */
        public boolean collapsed;
        public final List<Entry> children = new ArrayList<>();
    }

    /**
     * mHolderClasses and mLayouts are parallel lists: index i in both describes one registered
     * layout pair.
     */
    private final List<Class<? extends QBU_BaseViewHolder>> mHolderClasses = new ArrayList<>();
    private final List<Integer> mLayouts = new ArrayList<>();
    /**
     * Each element is {listLayoutId, gridLayoutId}, indexed by view mode id.
     */
    private final List<int[]> mViewModes = new ArrayList<>();
    protected final List<Group> mGroups = new ArrayList<>();
    protected final List<Entry> mRows = new ArrayList<>();
    /**
     * Entry does not override equals or hashCode, so membership is by object identity; two rows
     * with equal data can be selected independently.
     */
    private final Set<Entry> mSelected = new HashSet<>();
    private OnHeaderClickListener mOnHeaderClickListener;
    private int mDisplayMode = DISPLAY_MODE_LIST;
    /**
     * The span count used in grid mode; it is applied when the grid layout manager is built and by
     * setNumColumns.
     */
    private int mNumColumns = 3;
    private long mNextId = 1;

    public QBU_HeaderGridListViewV2(@NonNull Context context) {
        super(context);
    }

    public QBU_HeaderGridListViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_HeaderGridListViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void prepare() {
        Adapter adapter = new Adapter();
        // Stable ids must be chosen before prepare, because the adapter reads mHasStableId only
        // here.
        adapter.setHasStableIds(mHasStableId);
        applyLayoutManager();
        setAdapter(adapter);
    }

    private void applyLayoutManager() {
        if (mDisplayMode == DISPLAY_MODE_GRID) {
            GridLayoutManager grid = new GridLayoutManager(getContext(), mNumColumns);
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header spans every column and every item takes one cell; with 3 columns, a
                    // header fills a whole line and items fill lines of three. The size check
                    // guards against positions asked for while mRows is out of step with the
                    // adapter.
                    return position < mRows.size() && mRows.get(position).isHeader ? mNumColumns : 1;
                }
            });
            setLayoutManager(grid);
        } else if (!(getLayoutManager() instanceof androidx.recyclerview.widget.LinearLayoutManager)
                || getLayoutManager() instanceof GridLayoutManager) {
            setLayoutManager(linearLayoutManager());
        }
    }

    /** Ties a holder class to a row layout; returns the layout's id for registerViewModeLayoutMapping. */
    public int registerLayoutPair(Class<? extends QBU_BaseViewHolder> holderClass, int layoutResId) {
        mHolderClasses.add(holderClass);
        mLayouts.add(layoutResId);
        // The returned index serves as both the view type and the argument to
        // registerViewModeLayoutMapping. For example, a first pair returns 0 and a second returns
        // 1, so registerViewModeLayoutMapping(0, 1) makes view mode 0 use the first layout in list
        // mode and the second in grid mode.
        return mLayouts.size() - 1;
    }

    /** A row kind: the layout (registerLayoutPair id) used in list mode and in grid mode. */
    public int registerViewModeLayoutMapping(int listLayoutId, int gridLayoutId) {
        mViewModes.add(new int[]{listLayoutId, gridLayoutId});
        return mViewModes.size() - 1;
    }

    /** Adds a group whose header shows as headerViewModeId and whose rows as childViewModeId; returns the group id. */
    public int addHeaderGroup(String title, int headerViewModeId, int childViewModeId, QBU_DisplayConfig config, Object headerData) {
        Group group = new Group();
        // mGroups.size() is read before the add, so it equals the index the group gets and the
        // value returned below.
        group.header = new Entry(true, mGroups.size(), title, headerData, config, headerViewModeId, mNextId++);
        group.childViewModeId = childViewModeId;
        mGroups.add(group);
        // rebuildRows only rebuilds mRows; the adapter is not notified here, so callers must call
        // notifyDataSetChanged once the groups and rows are added.
        rebuildRows();
        return mGroups.size() - 1;
    }

    /** Adds a group with the built-in header (its title; hidden when empty) and rows of childViewModeId. */
    public int addHeaderGroup(String title, int childViewModeId, QBU_DisplayConfig config, Object headerData) {
        return addHeaderGroup(title, DEFAULT_HEADER_VIEW_MODE, childViewModeId, config, headerData);
    }

    /** Adds a row to the group; returns its position in the group. */
    public int addItem(String title, Object data, QBU_DisplayConfig config, int groupId) {
        // groupId must be a valid index in mGroups, or get throws IndexOutOfBoundsException.
        Group group = mGroups.get(groupId);
        // The row takes its group's childViewModeId, so every row in a group uses the same row
        // kind.
        group.children.add(new Entry(false, groupId, title, data, config, group.childViewModeId, mNextId++));
        rebuildRows();
        return group.children.size() - 1;
    }

    public void collapseGroup(int groupId, boolean collapse) {
        if (groupId >= 0 && groupId < mGroups.size()) {
            mGroups.get(groupId).collapsed = collapse;
            rebuildRows();
            notifyDataSetChanged();
        }
    }

    /** Removes every row, keeping the groups. */
    public void clearAllChild() {
        for (Group g : mGroups) {
            g.children.clear();
        }
        // Selection is dropped together with the rows it referred to; like addItem, this does not
        // notify the adapter.
        mSelected.clear();
        rebuildRows();
    }

    /** Removes every group and row. */
    public void clearAll() {
        // Group ids are list indexes, so after this call the next addHeaderGroup returns 0 again.
        mGroups.clear();
        mSelected.clear();
        rebuildRows();
    }

    /** 1: list, 2: grid. */
    public void setDisPlayMode(int displayMode) {
        mDisplayMode = displayMode;
        // Before prepare only the mode is stored, and prepare applies it; afterwards the layout
        // manager is swapped and the rows rebound, which also switches each row's layout.
        if (getAdapter() != null) {
            applyLayoutManager();
            notifyDataSetChanged();
        }
    }

    public int getDisplayMode() {
        return mDisplayMode;
    }

    public void setNumColumns(int numColumns) {
        // A count of 0 or less becomes 1. The span lookup reads mNumColumns on every call, so
        // headers keep spanning the full width.
        mNumColumns = Math.max(1, numColumns);
        if (getLayoutManager() instanceof GridLayoutManager) {
            ((GridLayoutManager) getLayoutManager()).setSpanCount(mNumColumns);
        }
    }

    public void setOnHeaderClickListener(OnHeaderClickListener l) {
        mOnHeaderClickListener = l;
    }

    /** The rows shown (headers included), in order. */
    public List<Entry> getRows() {
        return mRows;
    }

    public Object getItemAtPosition(int position) {
        // Returns null both for out-of-range positions and for headers or rows that carry no data.
        return position >= 0 && position < mRows.size() ? mRows.get(position).data : null;
    }

    public int getItemCount() {
        // Counts visible rows including headers, so it can differ from getTotalDataItemCount.
        return mRows.size();
    }

    /** The data items of every group, collapsed ones included (headers not counted). */
    protected int getTotalDataItemCount() {
        int count = 0;
        for (Group g : mGroups) {
            count += g.children.size();
        }
        return count;
    }

    /** The data of the selected rows. */
    public List<Object> getSelectedItems() {
        // Walking groups and their children, not mSelected, gives the selection in display order,
        // including rows inside collapsed groups.
        List<Object> list = new ArrayList<>();
        for (Group g : mGroups) {
            for (Entry e : g.children) {
                if (mSelected.contains(e)) {
                    list.add(e.data);
                }
            }
        }
        return list;
    }

    @Override
    public void selectAll(boolean select) {
        mSelected.clear();
        if (select) {
            for (Group g : mGroups) {
                // Every child of every group is selected, including rows hidden in collapsed
                // groups; headers never are.
                mSelected.addAll(g.children);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void resetSelectState() {
        // Does not rebind; setActionMode(false) calls this and then notifies the adapter itself.
        mSelected.clear();
    }

    /** Removes the rows holding the given data. */
    public void deleteItemData(Object data) {
        for (Group g : mGroups) {
            // Walks backwards so that removing index i does not shift the next entry to be
            // checked.
            for (int i = g.children.size() - 1; i >= 0; i--) {
                Object d = g.children.get(i).data;
                // Matches by identity or by equals, so a null argument removes rows whose data is
                // null; every matching row in every group is removed.
                if (d == data || (d != null && d.equals(data))) {
                    // List.remove(int) returns the removed Entry, which is then dropped from the
                    // selection as well.
                    mSelected.remove(g.children.remove(i));
                }
            }
        }
        rebuildRows();
        notifyDataSetChanged();
    }

    protected void rebuildRows() {
        mRows.clear();
        for (Group g : mGroups) {
            // Only built-in headers are hidden when their title is null or empty; a header with a
            // registered view mode always shows.
            boolean hiddenHeader = g.header.viewModeId == DEFAULT_HEADER_VIEW_MODE && (g.header.title == null || g.header.title.isEmpty());
            if (!hiddenHeader) {
                mRows.add(g.header);
            }
            if (!g.collapsed) {
                mRows.addAll(g.children);
            }
        }
    }

    private int layoutIndexOf(Entry e) {
        // A view mode outside the registered range, like the built-in header's -1, maps to -1, and
        // such a row is then shown as a plain title.
        if (e.viewModeId < 0 || e.viewModeId >= mViewModes.size()) {
            return -1;
        }
        int[] pair = mViewModes.get(e.viewModeId);
        return mDisplayMode == DISPLAY_MODE_GRID ? pair[1] : pair[0];
    }

    private void onRowClick(int position, boolean longClick) {
        // getAdapterPosition returns NO_POSITION (-1) while an update is pending, so such clicks
        // are ignored here.
        if (position < 0 || position >= mRows.size()) {
            return;
        }
        Entry e = mRows.get(position);
        // Header rows only report plain clicks to the header listener; a long press on a header
        // does nothing.
        if (e.isHeader) {
            if (!longClick && mOnHeaderClickListener != null) {
                mOnHeaderClickListener.onHeaderClick(position, e.data);
            }
            return;
        }
        if (longClick) {
            if (mOnItemLongClickListener != null) {
                mOnItemLongClickListener.onItemLongClick(position, e.data);
            }
        } else if (mActionMode) {
            // In action mode a plain click toggles the row and redraws only that position; the
            // click listener is not called.
            boolean selected = !mSelected.contains(e);
            if (selected) {
                mSelected.add(e);
            } else {
                mSelected.remove(e);
            }
            notifyItemChanged(position);
            if (mOnItemSelectListener != null) {
                mOnItemSelectListener.onItemSelect(position, selected, e.data);
            }
        } else if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, e.data);
        }
    }

    /** The built-in header row: the group title. */
    static class DefaultHeaderHolder extends QBU_BaseViewHolder {
        /**
         * The holder constructor is package-private; newHolder's setAccessible call does not rely
         * on visibility.
         */
        DefaultHeaderHolder(View itemView) {
            super(itemView);
            // Filling mTittle lets onBindViewHolder write the group title into this TextView.
            mTittle = (TextView) itemView;
        }
    }

    private class Adapter extends RecyclerView.Adapter<QBU_BaseViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Returns the layout index, not the view mode, so view modes that share a layout also
            // share recycled holders.
            return layoutIndexOf(mRows.get(position));
        }

        @Override
        public long getItemId(int position) {
            // Only used when stable ids were enabled in prepare.
            return mRows.get(position).stableId;
        }

        @NonNull
        @Override
        public QBU_BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            QBU_BaseViewHolder holder;
            // A negative type means there is no registered layout, so a padded, full-width title
            // TextView is built in code.
            if (viewType < 0) {
                TextView header = new TextView(parent.getContext());
                int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
                header.setPadding(pad, pad / 2, pad, pad / 2);
                header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new DefaultHeaderHolder(header);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(mLayouts.get(viewType), parent, false);
                // The holder class is the one registered with the same index as the layout.
                holder = newHolder(mHolderClasses.get(viewType), view);
            }
            final QBU_BaseViewHolder h = holder;
            // The position is read when the click happens, not at creation, so a reused holder
            // reports the row it currently shows.
            holder.itemView.setOnClickListener(v -> onRowClick(h.getAdapterPosition(), false));
            holder.itemView.setOnLongClickListener(v -> {
                onRowClick(h.getAdapterPosition(), true);
                // The press counts as handled only when a long-click listener is set.
                return mOnItemLongClickListener != null;
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull QBU_BaseViewHolder holder, int position) {
            final Entry e = mRows.get(position);
            // Set on every bind because holders are reused across rows.
            holder.setOnItemEventListener(mOnItemEventListener);
            if (holder.mTittle != null && e.title != null) {
                holder.mTittle.setText(e.title);
            }
            QBU_DisplayConfig config = e.config;
            if (holder.mInfoIcon != null) {
                boolean showInfo = config != null && config.showInfoButton;
                holder.mInfoIcon.setVisibility(showInfo ? View.VISIBLE : View.GONE);
                // The listener is cleared when the icon is hidden, so a reused holder cannot
                // report a click for a row without an info button.
                holder.mInfoIcon.setOnClickListener(showInfo ? v -> {
                    if (mOnItemInfoClickListener != null) {
                        mOnItemInfoClickListener.OnItemInfoClick(holder.getAdapterPosition(), v, e.data);
                    }
                } : null);
            }
            if (holder.mSelectCheck != null) {
                // The check box shows only in action mode and only when the row's config asks for
                // it, but its checked state always mirrors mSelected.
                boolean showCheck = mActionMode && config != null && config.showCheckBox;
                holder.mSelectCheck.setVisibility(showCheck ? View.VISIBLE : View.GONE);
                holder.mSelectCheck.setChecked(mSelected.contains(e));
            }
            // Marks selected rows as activated even when no check box is shown, so a selector
            // drawable can highlight them.
            holder.itemView.setActivated(mSelected.contains(e));
            holder.extraDataBind(e.data);
            // Image loading is requested only from graph holders that have an image view, and only
            // when a listener is set.
            if (holder instanceof QBU_GraphViewHolder && ((QBU_GraphViewHolder) holder).mItemGraph != null && mOnImageLoadingListener != null) {
                mOnImageLoadingListener.onImageLoadingRequest(position, ((QBU_GraphViewHolder) holder).mItemGraph, e.data);
            }
        }

        @Override
        public int getItemCount() {
            return mRows.size();
        }
    }

    protected static QBU_BaseViewHolder newHolder(Class<? extends QBU_BaseViewHolder> cls, View view) {
        try {
            // The holder class needs a constructor taking exactly one View; setAccessible lets
            // private and package-private constructors work too.
            Constructor<? extends QBU_BaseViewHolder> c = cls.getDeclaredConstructor(View.class);
            c.setAccessible(true);
            return c.newInstance(view);
        } catch (ReflectiveOperationException e) {
            // A missing or failing constructor stops view creation with an unchecked exception
            // that wraps the reflection error.
            throw new IllegalStateException("Cannot create " + cls.getName() + " (needs a constructor taking the row View)", e);
        }
    }
}
