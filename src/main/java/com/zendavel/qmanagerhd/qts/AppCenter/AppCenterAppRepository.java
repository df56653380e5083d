/*
 * Turns a LinearLayout whose children are CheckedTextViews into a single-choice selector. init
 * gathers the children, makes this view their click listener and checks the child at
 * index_item_checked. A click goes through setItemChecked, which checks the clicked child,
 * unchecks the rest and reports the choice to the ItemSelectedListener. setItemChecked runs init
 * itself when no list exists yet.
 */
package com.zendavel.qmanagerhd.qts.AppCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class AppCenterAppRepository extends LinearLayout implements View.OnClickListener{
    /**
     * While true, the next setItemChecked call goes through and notifies even if its view is
     * already checked. After that call it is false, and reselecting the checked view does nothing.
     */
    public boolean isNeedUpdate = true;
    private ItemSelectedListener itemselectedlistener;
    private int index_item_checked = 0;
    private ArrayList<CheckedTextView> checkedTextViewArrayList;

    public AppCenterAppRepository(Context context) {
        super(context);
    }

    public AppCenterAppRepository(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The list passed here is used as is, so setItemChecked skips init and no click listeners get
     * attached.
     */
    public AppCenterAppRepository(Context context, ArrayList<CheckedTextView> checkedTextViewArrayList) {
        super(context);
        this.checkedTextViewArrayList = checkedTextViewArrayList;
    }

    public void init() {
        checkedTextViewArrayList = new ArrayList<>();
        // Each child is cast, so a child that is not a CheckedTextView throws ClassCastException.
        for (int i = 0; i < this.getChildCount(); i++) {
            checkedTextViewArrayList.add((CheckedTextView) this.getChildAt(i));
        }
        for (int i = 0; i < checkedTextViewArrayList.size(); i++) {
            checkedTextViewArrayList.get(i).setOnClickListener(this);
        }

        // The index is 0 by default, so the first child starts checked; with no children, get
        // throws before the null check is reached.
        if (checkedTextViewArrayList.get(index_item_checked) != null) {
            checkedTextViewArrayList.get(index_item_checked).setChecked(true);
        }
        DebugLog.log("AppCenterAppRepository checkedTextViewArrayList = " + checkedTextViewArrayList.size());
    }

    public void setItemChecked(int id, boolean checked) {
        if (checkedTextViewArrayList == null) {
            init();
        }
        View view = this.findViewById(id);
        if (view != null) {
            DebugLog.log("isNeedUpdate = "+ isNeedUpdate);
            if (isNeedUpdate) {
                isNeedUpdate = false;
            } else {
                if (index_item_checked >= 0) {
                    if (view == checkedTextViewArrayList.get(index_item_checked)) {
                        return;
                    }
                }
            }
            // Example with children A, B, C and A checked: clicking B sets index_item_checked to
            // 1, checks B, unchecks A and C, then calls itemSelected(B, 1). Clicking B again
            // returns early.
            for (int i = 0; i < checkedTextViewArrayList.size(); i++) {
                if (view == checkedTextViewArrayList.get(i)) {
                    index_item_checked = i;
                    checkedTextViewArrayList.get(i).setChecked(true);
                } else {
                    checkedTextViewArrayList.get(i).setChecked(false);
                }
            }

            if (itemselectedlistener != null ) {
                itemselectedlistener.itemSelected(checkedTextViewArrayList.get(index_item_checked),index_item_checked);
            }
        }
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        this.itemselectedlistener = listener;

    }

    @Override
    public void onClick(View v) {
        setItemChecked(v.getId() , true);
    }

    public interface ItemSelectedListener {
        void itemSelected(CheckedTextView checkedTextView,int index);
    }

    /**
     * Searches the gathered children by id, one by one; it returns null when the list is unset,
     * empty or has no match.
     */
    CheckedTextView getItemById(int id) {
        if ( checkedTextViewArrayList != null && checkedTextViewArrayList.size() > 0) {
            for(int  i = 0 ; i < checkedTextViewArrayList.size() ; i++) {
                if ( checkedTextViewArrayList.get(i).getId() == id ) {
                    return checkedTextViewArrayList.get(i);
                }
            }
        }
        return null;
    }
}
