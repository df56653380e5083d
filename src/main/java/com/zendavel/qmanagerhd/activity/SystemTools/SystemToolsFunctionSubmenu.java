/*
 * Runs a side menu of toggle buttons as a single-choice group that keeps the current choice
 * checked and unchecks the rest, telling the ItemSelectedListener when the choice moves.
 * setItemChecked selects a button by view id from code, and notifyChanged reacts when a button
 * changes state. Both methods build the button array lazily through init, which also registers
 * this menu as every button's state listener.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;
import com.melrator.widget.CompoundToggleButton;

public class SystemToolsFunctionSubmenu extends LinearLayout implements CompoundToggleButton.ItemCheckedStateChangedListener
{
    private CompoundToggleButton[] item_array = null;
    /**
     * Position of the current choice in item_array. It starts at the first button.
     */
    private int index_item_checked = 0;
    private ItemSelectedListener itemselectedlistener = null;
    /**
     * Lets the first check of the already-current button reach the listener once. After that,
     * re-checks of the same button stay silent.
     */
    private boolean earlyLogin = true;
    public SystemToolsFunctionSubmenu(Context context) {
        super(context);
    }

    public SystemToolsFunctionSubmenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void init()
    {
        if(item_array==null)
        {
            // The array length follows the child count, while slots 0 to 2 are filled by id in
            // menu order.
            item_array = new CompoundToggleButton[this.getChildCount()];
            item_array[0] = (CompoundToggleButton)findViewById(R.id.systemtools_function_externalstoragedevice);
            item_array[1] = (CompoundToggleButton)findViewById(R.id.systemtools_function_blocklist);
            item_array[2] = (CompoundToggleButton)findViewById(R.id.systemtools_function_system);
        }
        for(int i=0;i<item_array.length;i++)
        {
            item_array[i].setItemCheckedStateChangedListener(this);
        }
        if(item_array[index_item_checked]!=null)
            item_array[index_item_checked].setChecked(true);
    }

    public void setItemChecked(int id,boolean isDrawerOpen)
    {
        boolean isNeedInit = false;
        if(item_array==null) {
            init();
            isNeedInit = true;
        }

        for(int i=0;i<item_array.length;i++)
        {
             if(item_array[i].getId()==id) {
                // The listener is called directly, instead of the button being checked again, only
                // when the array already existed, the drawer is open and the button is already
                // checked.
                if(isNeedInit || !isDrawerOpen || !item_array[i].isChecked()) {
                    item_array[i].setChecked(true);
                }else{
                    if(itemselectedlistener!=null)
                        itemselectedlistener.itemselected(item_array[i]);
                }

                 index_item_checked = i;
            }
            else
                item_array[i].setChecked(false);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener itemselectedlistener)
    {
        this.itemselectedlistener = itemselectedlistener;
    }

    public static interface ItemSelectedListener
    {
        public void itemselected(CompoundToggleButton item);
    }

    @Override
    public void notifyChanged(CompoundToggleButton item, boolean checked) {
        if(item_array==null || item_array[index_item_checked]==null)
            init();

        boolean isItemSelect = false;
        // A state change on any button other than the current one counts as a new selection.
        if(item!=item_array[index_item_checked])
        {
            isItemSelect = true;
        }
        if(checked)
        {
            for(int i=0;i<item_array.length;i++)
            {
                 if(item==item_array[i])
                {
                    index_item_checked = i;
                }
            }
            item_array[index_item_checked].setChecked(true);
            if(itemselectedlistener!=null && isItemSelect)
            {
                itemselectedlistener.itemselected(item);
            }else if(itemselectedlistener!=null && !isItemSelect && earlyLogin) {
                earlyLogin = false;
                itemselectedlistener.itemselected(item);
            }

        }else if(!isItemSelect) {
            // Unchecking the current choice is undone, so it cannot be cleared from the button
            // itself.
            item_array[index_item_checked].setChecked(true);
        }

        // For example, with the current choice at 0, checking button 2 moves the index to 2 and
        // passes button 2 to the listener, and buttons 0 and 1 are unchecked here.
        for(int i=0;i<item_array.length;i++)
        {
             if(i!=index_item_checked) {
                item_array[i].setChecked(false);
            }
        }
    }
}
