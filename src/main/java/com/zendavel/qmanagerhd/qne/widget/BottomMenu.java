/*
 * A horizontal RecyclerView menu bar whose items are held in a MenuItemList and drawn by
 * MenuAdapter as checked text views. The list snaps so an item's start edge lines up with the list
 * start. Callers add items with addMenu, may mark one with setSelected, then call
 * notifyDataSetChange to rebind. selectPosition is the shared state: binding reads it to check the
 * selected row, and clicks update it. A click on a different item moves the selection, rebinds the
 * old and new rows and reports that item's menuId to the registered MenuClickListener.
 */
package com.zendavel.qmanagerhd.qne.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import com.zendavel.qmanager.R;
import com.lanmetro.base.ui.widget.recycleview.LayoutManager.EqualDivideILinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BottomMenu extends RecyclerView {
    private int viewItemNumber = 1;
    private int layoutRes = R.layout.qne_widget_app_center_menu;
    private SnapHelper mSnapHelper;
    private EqualDivideILinearLayoutManager mLayoutManager;
    private MenuAdapter mAdapter;
    private MenuItemList mItemList;
    private MenuClickListener mListener;
    /**
     * Adapter position of the checked item; -1 means nothing is selected, so no row matches it
     * during binding.
     */
    private int selectPosition = -1;

    public BottomMenu(Context context) {
        super(context);
        init();
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Stable ids are switched on before the adapter is attached. Change animations are disabled so
     * that rebinding a row to flip its checked state does not cross-fade.
     */
    private void init(){
        mLayoutManager = new EqualDivideILinearLayoutManager(getContext(),HORIZONTAL,false);
        mAdapter = new MenuAdapter();
        mItemList = new MenuItemList();
        mSnapHelper = new CustomSnapHelper();
        mSnapHelper.attachToRecyclerView(this);
        mAdapter.setHasStableIds(true);
        setAdapter(mAdapter);
        setHasFixedSize(true);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        setLayoutManager(mLayoutManager);
        mLayoutManager.updateItemNumber(viewItemNumber);

    }

    public void addMenu(int menuId,String modeText,int iconRes){
        mItemList.addMenu(menuId,modeText,iconRes);
    }

    /**
     * Only records the position; nothing is redrawn until notifyDataSetChange or a later bind. An
     * unknown menuId leaves the current selection in place and returns false.
     */
    public boolean setSelected(int menuId){
        Integer position = mItemList.getMenuPosition(menuId);
        if(position != null){
            selectPosition = position;
            return true;
        }else {
            return false;
        }
    }

    public void notifyDataSetChange(){
        if(mAdapter != null){
            mAdapter.notifyDataSetChanged();
        }
    }

    public class MenuItemList{
        private List<MenuData> dataList;
        private final Object lock = new Object();
        /**
         * Maps each menuId to its index in dataList; addMenu and clear change both together under
         * lock, so every stored index points at its item.
         */
        private HashMap<Integer,Integer> map;

        public MenuItemList(){
            dataList = new ArrayList<>();
            map = new HashMap<>();
        }

        /**
         * Returns null rather than throwing for an index outside 0 to size-1, including on an
         * empty list.
         */
        public MenuData get(int index){
            if(dataList.size()>0 && index >= 0 && index<dataList.size()){
                return dataList.get(index);
            }
            return null;
        }


        public Integer getMenuPosition(int menuId){
            return map.get(menuId);
        }

        public boolean addMenu(int menuId,String modeText,int drawable){
            synchronized (lock){
                // A duplicate menuId is refused and returns false, so the first item added with
                // that id keeps its place.
                if(map.get(menuId) == null){
                    MenuData menuData = new MenuData(menuId, modeText, drawable);
                    dataList.add(menuData);
                    // The new item is the last element, so with two items already present it gets
                    // index 2.
                    map.put(menuId,dataList.size()-1);
                    return true;
                }else {
                    return false;
                }
            }
        }

        public int size(){
            return dataList.size();
        }

        public void clear(){
            synchronized (lock){
                dataList.clear();
                map.clear();
            }
        }
    }

    private class MenuData{
        public final int menuId;
        public final String modeText;
        public final int menuIcon;

        public MenuData(int menuId, String modeText,int menuIcon){
            this.menuId = menuId;
            this.modeText = modeText;
            this.menuIcon = menuIcon;
        }
    }

    public class MenuAdapter extends Adapter<MenuHolder> implements View.OnClickListener{

        @Override
        public MenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View  view;
            try {
                view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
                return new MenuHolder(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onBindViewHolder(MenuHolder holder, int position) {
            // Null only for a position outside the list.
            final MenuData data = mItemList.get(position);
            MenuData oldData=null;

            if(data != null){
                if(holder.itemView.getTag() != null){
                    oldData = (MenuData) holder.itemView.getTag();
                }

                // The tag holds the MenuData last bound to this view. Comparing references skips
                // resetting text and icon when the same item is rebound, for example when only its
                // checked state changes.
                if(oldData == null || oldData != data){
                    holder.itemView.setTag(data);
                    holder.menuTextView.setText(data.modeText);
                    holder.menuTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, data.menuIcon, 0, 0);
                }
                holder.itemView.setOnClickListener(this);
            }else {
                // Rows without data are hidden and stop responding to clicks.
                holder.itemView.setVisibility(INVISIBLE);
                holder.itemView.setOnClickListener(null);
            }

            // Runs on every bind so a recycled view does not keep a stale checked state.
            holder.setSelectEffect(position == selectPosition);
        }

        @Override
        public void onClick(View v) {
            // The position comes from the layout manager because this one listener instance serves
            // every row.
            int newPosition = mLayoutManager.getPosition(v);
            int oldPosition = selectPosition;

            // Clicking the item that is already selected does nothing and does not call the
            // listener.
            if(newPosition != selectPosition){
                selectPosition = newPosition;
                // Both rows are rebound so the old one unchecks and the new one checks.
                notifyItemChanged(oldPosition);
                notifyItemChanged(newPosition);
                if(mListener != null && v.getTag() != null && v.getTag() instanceof MenuData){
                    mListener.onMenuClick(((MenuData)v.getTag()).menuId);
                }

            }
        }

        @Override
        public long getItemId(int position) {
            // The menuId doubles as the stable item id, which relies on addMenu refusing
            // duplicates.
            return mItemList.get(position).menuId;
        }

        @Override
        public int getItemCount() {
            return mItemList.size();
        }
    }

    private class MenuHolder extends RecyclerView.ViewHolder{
        public CheckedTextView menuTextView;
        public MenuData data;

        public MenuHolder(View view){
            super(view);
            this.menuTextView = (CheckedTextView) view;
        }

        public void setSelectEffect(boolean selected){
            this.menuTextView.setChecked(selected);
        }

    }



    public interface MenuClickListener{
        void onMenuClick(int menuId);
    }

    public void addOnMenuClickLister(MenuClickListener listener){
        mListener = listener;
    }

    // Snaps the child whose start edge is closest to the container's start.
    public class CustomSnapHelper extends LinearSnapHelper {
        /**
         * Cached per layout manager and rebuilt when a different manager is passed in.
         */
        private OrientationHelper mVerticalHelper, mHorizontalHelper;


        /**
         * Scans the attached children and returns the one whose decorated start is nearest the
         * start after padding. With start 16 and children starting at -40 and 80, the distances
         * are 56 and 64, so the first child wins. On a tie the earlier child is kept, because the
         * comparison is strict.
         */
        @Override
        public View findSnapView(LayoutManager layoutManager) {
            if (layoutManager == null) {
                return null;
            }

            int childCount = layoutManager.getChildCount();
            if (childCount == 0) {
                return null;
            }

            View closestChild = null;
            OrientationHelper helper = getHelper(layoutManager);
            if (helper == null) {
                return null;
            }

            int start = helper.getStartAfterPadding();
            int absClosest = Integer.MAX_VALUE;

            for (int i = 0; i < childCount; i++) {
                final View child = layoutManager.getChildAt(i);

                int childStart = helper.getDecoratedStart(child);

                int absDistance = Math.abs(childStart - start);

                if (absDistance < absClosest) {
                    absClosest = absDistance;
                    closestChild = child;
                }
            }

            return closestChild;
        }

        /**
         * Horizontal is checked first, so a manager that scrolls both ways gets the horizontal
         * helper. One that scrolls neither way gets null, which makes findSnapView return null.
         */
        private OrientationHelper getHelper(LayoutManager manager) {
            if (manager != null) {
                if (manager.canScrollHorizontally()) {
                    return getHorizontalHelper(manager);
                } else if (manager.canScrollVertically()) {
                    return getVerticalHelper(manager);
                }
            }
            return null;
        }

        private OrientationHelper getVerticalHelper(LayoutManager manager) {
            if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != manager) {
                mVerticalHelper = OrientationHelper.createVerticalHelper(manager);
            }
            return mVerticalHelper;
        }

        private OrientationHelper getHorizontalHelper(LayoutManager manager) {
            if (mHorizontalHelper == null || mHorizontalHelper.getLayoutManager() != manager) {
                mHorizontalHelper = OrientationHelper.createHorizontalHelper(manager);
            }
            return mHorizontalHelper;
        }

        /**
         * Returns the x and y scroll needed to bring the target's start to the list start, with 0
         * for any axis the manager cannot scroll.
         */
        @Override
        public int[] calculateDistanceToFinalSnap(LayoutManager layoutManager, View targetView) {
            int[] out = new int[2];
            if (layoutManager.canScrollHorizontally()) {
                out[0] = distanceToLeft(layoutManager, targetView, getHorizontalHelper(layoutManager));
            } else {
                out[0] = 0;
            }
            if (layoutManager.canScrollVertically()) {
                out[1] = distanceToLeft(layoutManager, targetView, getVerticalHelper(layoutManager));
            } else {
                out[1] = 0;
            }
            return out;
        }


        /**
         * Subtracts the padded start only when children are clipped to padding; otherwise the
         * container edge counts as 0. Under clipping, a child starting at 120 with 16 padding
         * needs a scroll of 104.
         */
        int distanceToLeft(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
            final int childLeft = helper.getDecoratedStart(targetView);
            final int containerLeft = layoutManager.getClipToPadding() ? helper.getStartAfterPadding()
                    : 0;
            return childLeft - containerLeft;
        }
    }
}
