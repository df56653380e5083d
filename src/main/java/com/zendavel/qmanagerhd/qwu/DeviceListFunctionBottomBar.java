/*
 * Bottom bar of three checkable items (device, group, search) where only one item is checked at a
 * time and the listener hears about each change. The items are looked up by id on first use, and a
 * click on an item goes through setItemChecked like a call from code would.
 */
package com.zendavel.qmanagerhd.qwu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

@Deprecated
public class DeviceListFunctionBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * Filled lazily by init, so it stays null until setItemChecked first runs.
     */
    private CheckedTextView[] item_array;
    private ItemSelectedListener itemselectedlistener;
    /**
     * Starts at 0, so the device item is the one checked first.
     */
    private int index_item_checked = 0;
    private boolean earlyLogin = true;

    public interface ItemSelectedListener {
        public void itemSelected(CheckedTextView iv);
    }

    public DeviceListFunctionBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceListFunctionBottomBar(Context context) {
        super(context);
    }

    /**
     * Needs the children function_device, function_group and function_search to exist, or the loop
     * below throws NullPointerException.
     */
    private void init() {
        if (item_array == null) {
            // The array holds the three items found by id, so the layout needs these three
            // children.
            item_array = new CheckedTextView[3];
            item_array[0] = findViewById(R.id.function_device);
            item_array[1] = findViewById(R.id.function_group);
            item_array[2] = findViewById(R.id.function_search);

        }

        for (int index = 0; index < item_array.length; index++) {
            item_array[index].setOnClickListener(this);
        }
        if (item_array[index_item_checked] != null) {
            item_array[index_item_checked].setChecked(true);
        }

    }

    /**
     * If the view is the item already checked, this returns without calling the listener.
     * Otherwise, for example a click on search while device is checked: items 0 and 1 are
     * unchecked, item 2 is checked, index_item_checked becomes 2, and the listener gets item 2. A
     * view found by id but not in the array unchecks all three, and the listener then gets the
     * item that was checked before.
     */
    public void setItemChecked(int viewID, boolean isClicked) {
        if (item_array == null) {
            init();
        }

        // Ids not found under this bar are ignored.
        View view = findViewById(viewID);
        if (view == null) {
            return;
        }
        if (index_item_checked >= 0 && view == item_array[index_item_checked])
            return;

        int index;
        for (index = 0; index < item_array.length; index++) {
            if (view != item_array[index]) {
                item_array[index].setChecked(false);
            } else {
                index_item_checked = index;
                item_array[index].setChecked(true);
            }
        }

        if (itemselectedlistener != null) {
            itemselectedlistener.itemSelected(item_array[index_item_checked]);
        }
    }

    public void setItemSelectedListener(ItemSelectedListener listener) {
        itemselectedlistener = listener;
    }

    @Override
    public void onClick(View v) {
        setItemChecked(v.getId(), true);
    }

}
