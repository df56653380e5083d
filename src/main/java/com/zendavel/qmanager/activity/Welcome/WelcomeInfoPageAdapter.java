/*
 * Supplies the four introduction pages of the welcome gallery, each an image with a caption,
 * choosing portrait or landscape images from the flag given at construction. Each position is
 * inflated once and cached in viewmap, so later requests return that same view and convertView is
 * not used.
 */
package com.zendavel.qmanager.activity.Welcome;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendavel.qmanager.R;

import java.util.HashMap;

public class WelcomeInfoPageAdapter extends BaseAdapter
{

	/**
	 * getCount uses this array's length, so img_arr_land and text_arr need at least as many
	 * entries, matched by index.
	 */
	public int[] img_arr = { R.drawable.img_welcomeinfo_page1, R.drawable.img_welcomeinfo_page2,
			R.drawable.img_welcomeinfo_page3, R.drawable.img_welcomeinfo_page4 };

	
	public int[] img_arr_land = { R.drawable.img_welcomeinfo_page1_land, R.drawable.img_welcomeinfo_page2_land,
			R.drawable.img_welcomeinfo_page3_land, R.drawable.img_welcomeinfo_page4_land };
	
	public String[] text_arr;

	private Context context;

	private LayoutInflater inflater;
	
	private HashMap<Integer, View> viewmap;
	
	private boolean landscapeMode = false;

	public WelcomeInfoPageAdapter(Context context, boolean isLandscapeMode)
	{
		this.context = context;
		landscapeMode = isLandscapeMode;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewmap = new HashMap<Integer, View>();

		// Captions are resolved once here, so they follow the locale in effect when the adapter is
		// built.
		text_arr = new String[] {
				context.getResources().getString(R.string.str_welcome_information_page1),
				context.getResources().getString(R.string.str_welcome_information_page2),
				context.getResources().getString(R.string.str_welcome_information_page3),
				context.getResources().getString(R.string.str_welcome_information_page4) };
	}

	@Override
	public int getCount()
	{
		return img_arr.length;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the portrait drawable id even in landscape mode.
		return img_arr[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		View view;
		// A cached view is never rebuilt, so a change of orientation or caption takes a new
		// adapter, as Welcome.init creates.
		if (viewmap.get(position) == null)
		{
			view = inflater.inflate(R.layout.widget_welcome_pagegallery_content, null);
			holder = new ViewHolder();
			holder.img_sw = (ImageView) view.findViewById(R.id.img_content);
			
			holder.img_sw.setImageResource(landscapeMode ? img_arr_land[position] : img_arr[position]);
			
			holder.img_txt = (TextView) view.findViewById(R.id.textview_introduction);
			
			holder.img_txt.setText(text_arr[position]);
			
			viewmap.put(position, view);
			
			view.setTag(holder);
		}
		else
		{
			view = viewmap.get(position);
		}
		return view;
	}

	class ViewHolder
	{
		ImageView img_sw;
		
		TextView img_txt;
	}
	
	
	
}
