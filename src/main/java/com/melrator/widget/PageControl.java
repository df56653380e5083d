/*
 * Shows a row of toggle-button dots, one per page, and marks the current page by checking its dot.
 * setPageNumber must run before setCurrentPage or any tap, because all of them read the dot array
 * it builds. A tap that checks a new dot moves the current page and reports it to the listener,
 * and a tap that would uncheck the current dot is undone.
 */
package com.melrator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class PageControl extends LinearLayout implements ToggleButton.OnCheckedChangeListener {
	private ToggleButton[] page_dot_arr;
	private int currentpage = 0;
	private PageControlPageChangedListener listener;
	public interface PageControlPageChangedListener{
		public void notifypagechanged(int currentpage);
	}
	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PageControl(Context context) {
		super(context);
	}
	public void setPageNumber(Context context, int sum){
		// Each dot is a 15 by 15 pixel toggle with empty on and off text, and its id is its index.
		// Every dot except the first has a 10 pixel left margin.
		page_dot_arr = new ToggleButton[sum];
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,15);
		for(int i=0 ; i < page_dot_arr.length ; i++){
			params = new LinearLayout.LayoutParams(15,15);
			page_dot_arr[i] = new ToggleButton(context);
			page_dot_arr[i].setId(i);
			page_dot_arr[i].setBackgroundResource(R.drawable.btn_pagecontrol_page_checkstate);
			page_dot_arr[i].setTextOff("");
			page_dot_arr[i].setTextOn("");
			page_dot_arr[i].setOnCheckedChangeListener(this);
			if(i == 0){
				params.leftMargin = 0;
				addView(page_dot_arr[i], params);
			}else{
				params.leftMargin = 10;
				addView(page_dot_arr[i], params);
			}
		}
	}
	public void setCurrentPage(int pagenum){
		// An index past the last dot wraps to page 0. For example, 5 with three dots checks the
		// first dot.
		currentpage = pagenum > page_dot_arr.length - 1 ? 0:pagenum;
		for(int i=0 ; i < page_dot_arr.length ; i++){
			if(i == currentpage)
				page_dot_arr[i].setChecked(true);
			else
				page_dot_arr[i].setChecked(false);
		}
	}
	public void setPageControlPageChangedListener(PageControlPageChangedListener listener){
		this.listener = listener;
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		DebugLog.log("buttonView = "+buttonView+" isChecked = "+isChecked);
		if(isChecked){
			int pagenum = -1;
			for(int i=0 ; i < page_dot_arr.length ; i++){
				if(page_dot_arr[i] == buttonView)
					pagenum = i;
			}
			// currentpage is updated before setCurrentPage unchecks the old dot, so the unchecked
			// branch below does not re-check it. The setChecked(true) inside setCurrentPage comes
			// back here with an unchanged page, so it sends no second notification.
			if(pagenum != currentpage){
				currentpage = pagenum;
				setCurrentPage(pagenum);
				if(listener != null)
					listener.notifypagechanged(currentpage);
			}
		}else{
			// keep the current page's dot checked
			if(buttonView == page_dot_arr[currentpage]){
				buttonView.setChecked(true);
			}
		}
	}
}
