/*
 * Pairs a Gallery with a PageControl, both found by id among this layout's children, so the two
 * stay in step. Selecting a gallery item moves the checked dot. A dot tap calls notifypagechanged,
 * which selects that item, and the resulting onItemSelected re-checks the same dot without
 * notifying again. Most public methods run init lazily, so the child views must already be
 * inflated by the first call.
 */
package com.melrator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SpinnerAdapter;

import com.zendavel.qmanager.R;

public class PageGallery extends RelativeLayout implements PageControl.PageControlPageChangedListener, AdapterView.OnItemSelectedListener {
	private Gallery mGallery;
	private PageControl mPageControl;
	private SpinnerAdapter adapter_data;
	private int currentpage = 0;
	public PageGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public PageGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public PageGallery(Context context) {
		super(context);
	}
	private void init(){
		mGallery = (Gallery)findViewById(R.id.item_gallery);
		mGallery.setOnItemSelectedListener(this);
		mPageControl = (PageControl)findViewById(R.id.pagecontrol);
		mPageControl.setPageControlPageChangedListener(this);
	}
	/**
	 * If the gallery already has items, the old adapter and dots are cleared first, because
	 * setPageNumber adds dots without removing existing ones. It then builds one dot per adapter
	 * item and selects the page held in currentpage.
	 */
	public void setAdapter(Context context, SpinnerAdapter data){
		if(mGallery == null || mPageControl == null)
			init();
		adapter_data = data;
		if(mGallery.getCount() > 0)
			reset();
		mGallery.setAdapter(adapter_data);
		mPageControl.setPageNumber(context, adapter_data.getCount());
		setCurrentPage(currentpage);
	}
	public int getCount(){
		if(mGallery == null)
			init();
		return mGallery.getCount();
	}
	public void setCurrentPage(int location){
		Log.d("currentpage", location+" "+(mGallery.getChildCount() - 1));
		// An out-of-range position falls back to the first item. For example, 4 with four items
		// becomes 0.
		if(location > mGallery.getCount() - 1)
			location = 0;
		mGallery.setSelection(location, true);
		mPageControl.setCurrentPage(location);
	}
	public void reset(){
		if(mGallery == null || mPageControl == null)
			init();
		mGallery.setAdapter(null);
		mPageControl.removeAllViews();
	}
	public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener){
		if(mGallery == null)
			init();
			mGallery.setOnItemClickListener(listener);
	}
	public void setOnItemLongClickListener(android.widget.AdapterView.OnItemLongClickListener listener){
		if(mGallery == null)
			init();
		mGallery.setOnItemLongClickListener(listener);
	}
	/**
	 * This calls the long-click listener directly with the selected view, as if that view had been
	 * long-pressed. Nothing happens when no listener is set.
	 */
	public void performItemLongClick(){
		if(mGallery == null)
			init();
		AdapterView.OnItemLongClickListener listener = mGallery.getOnItemLongClickListener();
		if(listener != null)
			listener.onItemLongClick(mGallery, mGallery.getSelectedView(), mGallery.getPositionForView(mGallery.getSelectedView()), mGallery.getSelectedItemId());
	}
	/**
	 * This returns the selected child View, not the adapter's data object.
	 */
	public Object getSelectedItem(){
		if(mGallery == null)
			init();
		return mGallery.getSelectedView();
	}
	
	@Override
	public void notifypagechanged(int currentpage) {
		if(mGallery == null)
			init();
		mGallery.setSelection(currentpage);
	}
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		mPageControl.setCurrentPage(position);
	}
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

}
