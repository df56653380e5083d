package com.lanmetro.base.ui.widget.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView of data rows with the listeners the list screens use: click, long click, info
 * button, selection (in action mode), image loading, events from inside a row, and reaching the
 * end of the data. Subclasses supply the rows; selection state lives here.
 */
public abstract class QBU_RecycleView extends RecyclerView {

    public interface OnItemClickListener {
        void onItemClick(int position, Object item);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position, Object item);
    }

    public interface OnItemInfoClickListener {
        void OnItemInfoClick(int position, View view, Object item);
    }

    public interface OnItemSelectListener {
        void onItemSelect(int position, boolean isSelected, Object item);
    }

    public interface OnImageLoadingListener {
        void onImageLoadingRequest(int position, ImageView sourceView, Object item);
    }

    public interface OnItemEventListener {
        void OnItemEvent(int position, int eventId, View view, Object item);
    }

    public interface OnDataEndReachedListener {
        void onDataEndReached();
    }

    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected OnItemInfoClickListener mOnItemInfoClickListener;
    protected OnItemSelectListener mOnItemSelectListener;
    protected OnImageLoadingListener mOnImageLoadingListener;
    protected OnItemEventListener mOnItemEventListener;
    protected OnDataEndReachedListener mOnDataEndReachedListener;
    protected boolean mActionMode;
    protected boolean mHasStableId;

    public QBU_RecycleView(@NonNull Context context) {
        super(context);
    }

    public QBU_RecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QBU_RecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the list up (layout manager, adapter); call once before adding rows. */
    public abstract void prepare();

    /** Whether row ids are stable (set before prepare). */
    public void setHasStableId(boolean hasStableId) {
        mHasStableId = hasStableId;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener l) {
        mOnItemLongClickListener = l;
    }

    public void setOnItemInfoClickListener(OnItemInfoClickListener l) {
        mOnItemInfoClickListener = l;
    }

    public void setOnItemSelectListener(OnItemSelectListener l) {
        mOnItemSelectListener = l;
    }

    public void setOnImageLoadingListener(OnImageLoadingListener l) {
        mOnImageLoadingListener = l;
    }

    public void setOnItemEventListener(OnItemEventListener l) {
        mOnItemEventListener = l;
    }

    public void setOnDataEndReachedListener(OnDataEndReachedListener l) {
        mOnDataEndReachedListener = l;
        clearOnScrollListeners();
        if (l != null) {
            addOnScrollListener(new OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && mOnDataEndReachedListener != null) {
                        mOnDataEndReachedListener.onDataEndReached();
                    }
                }
            });
        }
    }

    /** In action (selection) mode a click selects a row instead of opening it; leaving it clears the selection. */
    public void setActionMode(boolean actionMode) {
        mActionMode = actionMode;
        if (!actionMode) {
            resetSelectState();
        }
        notifyDataSetChanged();
    }

    public boolean isActionMode() {
        return mActionMode;
    }

    /** Selects (or clears) every selectable row. */
    public abstract void selectAll(boolean select);

    /** Clears the selection. */
    public abstract void resetSelectState();

    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int position) {
        if (getAdapter() != null) {
            getAdapter().notifyItemChanged(position);
        }
    }

    protected LinearLayoutManager linearLayoutManager() {
        return new LinearLayoutManager(getContext());
    }
}
