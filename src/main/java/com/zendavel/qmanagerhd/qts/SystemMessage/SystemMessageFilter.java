/*
 * Keeps a single-choice group of four checked text views inside this layout, used as message
 * filters for all, error, warning and info. Child lookup and click wiring happen lazily on the
 * first setItemChecked call. After that, every click on a child goes through onClick into
 * setItemChecked, which unchecks the others, records the new index and tells the registered
 * listener.
 */
package com.zendavel.qmanagerhd.qts.SystemMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

public class SystemMessageFilter extends LinearLayout implements View.OnClickListener{
    public interface ItemSelectedListener
    {
        public void itemselected(CheckedTextView item);
    }

    /**
     * Index into item_array of the checked child; it starts at 0, so the first init checks the
     * filter_all view.
     */
    private int index_item_checked=0;
    private boolean earlyLogin=true;
    private CheckedTextView[] item_array;

    private ItemSelectedListener itemselectedlistener;

    public SystemMessageFilter(Context context)
    {
        super(context);
    }

    public SystemMessageFilter(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void init()
    {
        if(item_array==null)
        {
            // The array is sized by the child count but filled from four fixed ids, so the
            // layout's direct children and these ids must match.
            item_array = new CheckedTextView[this.getChildCount()];
            item_array[0] = (CheckedTextView)findViewById(R.id.filter_all);
            item_array[1] = (CheckedTextView)findViewById(R.id.filter_error);
            item_array[2] = (CheckedTextView)findViewById(R.id.filter_warning);
            item_array[3] = (CheckedTextView)findViewById(R.id.filter_info);
        }
        for(int i=0; i<item_array.length; i++)
        {
            item_array[i].setOnClickListener(this);
        }

        if(item_array[index_item_checked]!=null)
            item_array[index_item_checked].setChecked(true);
    }

    public void setItemChecked(int resource_id, boolean click)
    {
        if(item_array==null)
        {
            init();
        }
        View item = findViewById(resource_id);
        if(item==null) return;
        // Only a change of selection does any work. Clicking filter_warning while index 0 is
        // checked unchecks 0, 1 and 3, sets the index to 2 and notifies the listener once;
        // clicking the already checked item sends no callback.
        if(index_item_checked<0 || item!=item_array[index_item_checked])
        {
            for(int i=0; i<item_array.length; i++)
            {
                if(item!=item_array[i])
                {
                    item_array[i].setChecked(false);
                }
                else
                {
                    index_item_checked = i;
                    item_array[index_item_checked].setChecked(true);
                }
            }
            if(itemselectedlistener!=null)
                itemselectedlistener.itemselected(item_array[index_item_checked]);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener listener)
    {
        itemselectedlistener = listener;
    }

    @Override
    public void onClick(View view) {
        setItemChecked(view.getId(), true);
    }
}
