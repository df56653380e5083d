/*
 * A menu of checkable items where at most one item is checked at a time and a listener is told
 * about each change. init builds the item array lazily on the first setItemChecked call, and only
 * that call wires the click listeners. A click on an item goes through setItemChecked using the
 * item's view id.
 */
package com.zendavel.qmanagerhd.qts.SystemMessage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.zendavel.qmanager.R;

public class SystemMessageFunctionSubmenu extends LinearLayout implements View.OnClickListener {
	private int index_item_checked=0;
	private ItemSelectedListener itemselectedlistener;
	private CheckedTextView[] item_array;
	private boolean earlyLogin = true;
	public interface ItemSelectedListener
	{
		void itemselected(CheckedTextView item);
	}
	public SystemMessageFunctionSubmenu(Context context) {
		super(context);
	}
	public SystemMessageFunctionSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private void init()
	{
		// The array length comes from the child count, while only the first two slots are filled
		// from fixed ids.
		if(item_array==null){
			item_array=new CheckedTextView[this.getChildCount()];

			item_array[0] =(CheckedTextView)findViewById(R.id.systemmessage_event_log);
			item_array[1] =(CheckedTextView)findViewById(R.id.systemmessage_connect_log);
		}

		for(int i=0;i<item_array.length;i++)
		{
			item_array[i].setOnClickListener(this);
		}
		if(item_array[index_item_checked]!=null)
			item_array[index_item_checked].setChecked(true);

	}

	public void setItemChecked(int id,boolean bypass_same_item)
	{
		if(item_array==null)
		{
			init();
		}

		// An id that is not found in this layout is ignored.
		View view=findViewById(id);
		if(view ==null)
		{
			return;
		}
		// Selecting the item that is already checked does nothing
		if(index_item_checked>=0 && view==item_array[index_item_checked])
		{
			return;
		}



		for(int i=0;i<item_array.length;i++)
		{
			if(view!=item_array[i])
			{
				item_array[i].setChecked(false);

			}
			else
			{
				index_item_checked=i;
				item_array[i].setChecked(true);
			}

		}

		// The listener fires only after the checked item changed, never when the same item is
		// selected again.
		if(itemselectedlistener!=null)
		{
			itemselectedlistener.itemselected(item_array[index_item_checked]);
		}
	}

	public void setItemSelectedListener(ItemSelectedListener listener)
	{
		itemselectedlistener=listener;
	}



	@Override
	public void onClick(View v)
	{
		setItemChecked(v.getId(),true);
	}


}
