package com.zendavel.qmanagerhd.activity.Welcome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

/**
 * Supplies the welcome gallery's four pages, each an image with intro text, to a PageGallery. The
 * page count comes from img_arr. Images come from the portrait or landscape array according to the
 * flag passed in, and the texts are read from string resources once in the constructor. Each page
 * view is built on its first request and kept in a map by position, so convertView is not reused.
 * All three arrays are indexed by the same position, so they must stay the same length and order.
 */
public class WelcomeInfoPageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Keyed by page position and holds each inflated page for the adapter's lifetime.
	 */
	private HashMap<Integer,View> viewmap;
	/**
	 * Fixed at construction, so an orientation change needs a new adapter, which both activities
	 * create in init().
	 */
	private boolean landscapeMode=false;
	
	public int[] img_arr = {R.drawable.img_welcomeinfo_page1, 
                            R.drawable.img_welcomeinfo_page2, 
                            R.drawable.img_welcomeinfo_page3,
                            R.drawable.img_welcomeinfo_page4};
	
	public int[] img_arr_land = {R.drawable.img_welcomeinfo_page1_land, 
            R.drawable.img_welcomeinfo_page2_land, 
            R.drawable.img_welcomeinfo_page3_land,
            R.drawable.img_welcomeinfo_page4_land};
	
	/**
	 * Pages in the same order as the image arrays, so position 0 pairs page-1 text with the page-1
	 * image.
	 */
	public String[] text_arr;
	
	public WelcomeInfoPageAdapter(Context c,boolean landscape){
		context = c;
		landscapeMode = landscape;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewmap = new HashMap<Integer,View>();
		text_arr = new String[]{context.getResources().getString(R.string.str_welcome_information_page1),
				                context.getResources().getString(R.string.str_welcome_information_page2),
				                context.getResources().getString(R.string.str_welcome_information_page3),
				                context.getResources().getString(R.string.str_welcome_information_page4)};
	}
	
	@Override
	public int getCount() {
		// Count comes from the portrait array. With four entries, positions 0–3 must also exist in
		// img_arr_land and text_arr, or getView will throw.
		return img_arr.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed portrait drawable id even in landscape mode.
		return img_arr[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	class ViewHolder{
		ImageView img_sw;
		TextView img_txt;
	}
	
	/**
	 * On the first call for a position, a page is inflated, filled and cached. Later calls return
	 * that same View whatever convertView is. For example, position 2 first shows
	 * img_welcomeinfo_page3 (or its _land variant) and the page-3 text, and then that view is
	 * always returned.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = convertView;
		ViewHolder holder = new ViewHolder();
		
		// Each page view is inflated once and then reused from the cache
		if(viewmap.get(position)==null)
		{
			v = inflater.inflate(R.layout.widget_welcome_pagegallery_content, null);
				holder.img_sw = (ImageView) v.findViewById(R.id.img_content);
					holder.img_sw.setImageResource(landscapeMode ? img_arr_land[position] : img_arr[position]);
				holder.img_txt = (TextView) v.findViewById(R.id.textview_introduction);
				holder.img_txt.setText(text_arr[position]);
				
				viewmap.put(position, v);
				// The holder is stored as the tag, but cache hits come from viewmap, so the tag is
				// not read in this code.
				v.setTag(holder);
		}else{
			v = viewmap.get(position);
		}
		return v;
	}
}
