/*
 * Single-choice tab bar made of CheckedTextViews: a click checks the tapped item, unchecks the
 * others and notifies the listener. Lookups are lazy, and reselecting the checked item or passing
 * an unknown id does nothing, so the listener fires only on a real change.
 */
package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.Arrays;

import com.zendavel.qmanager.R;

public class ApplicationAPPCenterSubmenu extends LinearLayout implements View.OnClickListener{

	private CheckedTextView[] item_array;
	/**
	 * -1 until the first selection succeeds.
	 */
	private int index_item_checked=-1;
	private ItemSelectedListener itemselectedlistener;
	private boolean earlyLogin = true;
	public ApplicationAPPCenterSubmenu(Context context) {
		super(context);
	}
	public ApplicationAPPCenterSubmenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private void init()
	{
		if(item_array==null)
		{
			// The array is sized by child count, while slots 0 and 1 are filled by id.
			item_array=new CheckedTextView[getChildCount()];
			item_array[0]=(CheckedTextView)findViewById(R.id.applicationappcenter_function_application);
            item_array[1] = (CheckedTextView) findViewById(R.id.applicationappcenter_function_appcenter);
		}
		for(int i=0;i<item_array.length;i++)
		{
			item_array[i].setOnClickListener(this);
		}
	}
	/**
	 * Returns early when the id is not found, is not one of the items, or is already checked.
	 */
	public void setItemChecked(int resid,boolean performclick)
	{
		if(item_array==null)
		{
			init();
		}
		View view = findViewById(resid);
		if(view==null)
		{
			return;
		}

		if(Arrays.asList(item_array).indexOf(view)<0)
		{
			return;
		}
		if(index_item_checked>=0&&view==item_array[index_item_checked])
		{
			return;
		}
		// Exactly one item ends up checked, and its index is remembered for the next reselect
		// check.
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
        if(itemselectedlistener!=null)
		{
			itemselectedlistener.itemselected(item_array[index_item_checked]);
		}
	}
	public void setItemSelectedListener(ItemSelectedListener listener)
	{
		this.itemselectedlistener=listener;
	}
	public interface ItemSelectedListener {
		 void itemselected(CheckedTextView ctv);
	}
	
	/**
	 * Taps go through the same path as programmatic selection.
	 */
	@Override
	public void onClick(View v) {
		setItemChecked(v.getId(), true);
	}
}
