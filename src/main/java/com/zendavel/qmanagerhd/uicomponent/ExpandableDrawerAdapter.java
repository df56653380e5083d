/*
 * Builds the rows of an expandable navigation drawer from a list of header items and a map from
 * each header to its child items. A group row is highlighted when its position equals the shared
 * static GROUP_MENU_SELECT. A child row is highlighted when Utils.checkMenuIsSelect reports its
 * menu type selected while Constants.SELECTMENU_TYPE is 0 to 7. setWhiteUI switches both row kinds
 * to a plain look with black text, and for children it also hides the icon and skips the
 * highlight. Group rows keep their views in a ViewHolder stored as the view tag, while child rows
 * look theirs up on each call.
 */
package com.zendavel.qmanagerhd.uicomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.Constants;
import com.zendavel.qmanagerhd.util.Utils;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Deprecated
public class ExpandableDrawerAdapter extends BaseExpandableListAdapter {
	
	public static final int MENU_RESOURCE_MONITOR = 0;
	public static final int MENU_PRIVILEGE_SETTING = 1;
	public static final int MENU_APP_CENTER = 2;
	public static final int MENU_SYSTEM_MESSAGE =3;
	
	/**
	 * Static and writable, so every instance shares the one selected group position that
	 * checkGroupMenuIsSelect compares against.
	 */
	public static int GROUP_MENU_SELECT = 0;
	public static final int GROUP_MENU_HOME = 0;
	public static final int GROUP_MENU_SETTING = 1;
	
	public static final int GROUP_MENU_CHILD_SELECT =99;
	
	
	public static final int MENU_BACKUP_STATION = 4;
	public static final int MENU_DOWNLOAD_STATION = 5;
	public static final int MENU_SYSTEM_TOOL = 6;
	public static final int MENU_LOGOUT = 8;
	
	
		
	/**
	 * Same value as the default selectValue in getChildView.
	 */
	public static final int MENU_DEFAULT = 99;
	
	
	private Context mContext;
	private List<SlidemenuItem> mListDataHeader;
	/**
	 * Children are found by using the header object as a map key. A header with no entry counts as
	 * having zero children.
	 */
	private HashMap<SlidemenuItem, ArrayList<SlidemenuItem>> mListDataChild;
	private boolean mIsWhite= false;

	public ExpandableDrawerAdapter(Context context, List<SlidemenuItem> listDataHeader,
			HashMap<SlidemenuItem, ArrayList<SlidemenuItem>> listDataChild) {
		this.mContext = context;
		this.mListDataHeader = listDataHeader;
		this.mListDataChild = listDataChild;
	}
	
	/**
	 * Read whenever a row is bound, so rows already drawn change only when they are bound again.
	 */
	public void setWhiteUI(boolean isWhiteUI){
		mIsWhite = isWhiteUI;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Reached only for positions below getChildrenCount, which returns 0 for a header missing
		// from the map.
		return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosititon);
	}
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// Title, icon and menu type are all read from the same child item.
		final String childText = ((SlidemenuItem) getChild(groupPosition, childPosition)).getTitle();
		int iconId = mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition).getIcon();
		// Stays 99 in white mode, where the menu type is not read.
		int selectValue=99;

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so the layout_ attributes on the XML root are not
			// applied.
			convertView = infalInflater.inflate(R.layout.drawer_list_item_new,
					null);
		}
		   
		LinearLayout drawerChild= (LinearLayout) convertView.findViewById(R.id.drawerChild);		
		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
			
		RelativeLayout imgIconLayout = (RelativeLayout) convertView.findViewById(R.id.imgIconLayout);

		txtListChild.setText(childText);
		
		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.img_icon);
		DebugLog.log("mIsWhite = "+ mIsWhite);
		// White mode hides the icon and its container but keeps their space, and leaves the row
		// background as it was.
		if(mIsWhite){
			imgIcon.setVisibility(View.INVISIBLE);
			imgIconLayout.setVisibility(View.INVISIBLE);
			
			txtListChild.setTextColor(Color.BLACK);			
		}else{
			imgIconLayout.setVisibility(View.VISIBLE);
			imgIcon.setBackgroundResource(iconId);
			imgIcon.setVisibility(View.VISIBLE);
			selectValue= mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition).getMenuType();

			DebugLog.log("menuType = " + selectValue);
			// Selection is checked only while SELECTMENU_TYPE is 0 to 7. At any other value, for
			// example 99, every child gets the plain drawer_child color.
			if(Constants.SELECTMENU_TYPE >=0 && Constants.SELECTMENU_TYPE <8){		
			
				DebugLog.log("menu selected is " + Utils.checkMenuIsSelect(false, selectValue));					
				boolean b= Utils.checkMenuIsSelect(false, selectValue);
				if (b){
					// Both branches set a color because a recycled row may still carry the
					// highlight from another item.
					drawerChild.setBackgroundColor(mContext.getResources().getColor(R.color.menu_select_bk));
				}else{
					drawerChild.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_child));
				}
			}else{
				drawerChild.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_child));
			}
		}
		
		return convertView;
	}
	@Override
	public int getChildrenCount(int groupPosition) {

		
		// A header absent from the map yields null here and counts as 0 children.
		if (this.mListDataChild.get(this.mListDataHeader.get(groupPosition)) == null)
			return 0;
		else
			return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
	}
	@Override
	public Object getGroup(int groupPosition) {
		return this.mListDataHeader.get(groupPosition);
	}
	@Override
	public int getGroupCount() {
		return this.mListDataHeader.size();
	}
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	/**
	 * Caches the group row's views so a recycled row skips findViewById. Only getGroupView uses
	 * it.
	 */
	static class	ViewHolder {
		LinearLayout linearLayout;
		ImageView groupIndicator;
		TextView groupText;
	}
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder;
		String headerTitle = ((SlidemenuItem) getGroup(groupPosition)).getTitle();

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.drawer_list_group,	null);
			holder = new ViewHolder();
			// The inflated root is cast to LinearLayout, so drawer_list_group's root must be one.
			holder.linearLayout = (LinearLayout)convertView;
			holder.groupIndicator = (ImageView) convertView.findViewById(R.id.group_indicator);
			holder.groupText = (TextView) convertView.findViewById(R.id.group_title);
			convertView.setTag(holder);
			
			
			LinearLayout drawerGroup= (LinearLayout) convertView.findViewById(R.id.drawerGroup);
			// These style colors are set here and again when the row is reused.
			if(mIsWhite){
				drawerGroup.setBackgroundColor(mContext.getResources().getColor(R.color.menu_groupbg));			
				holder.groupText.setTextColor(Color.BLACK);			
			}else{
				
				// With GROUP_MENU_SELECT at 0, only group 0 gets menu_select_bk.
				boolean b =checkGroupMenuIsSelect(groupPosition);
				
				if (b){
					drawerGroup.setBackgroundColor(mContext.getResources().getColor(R.color.menu_select_bk));
					
				}else{
					drawerGroup.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_group));
				}
			}
		}else{
			holder = (ViewHolder) convertView.getTag();
			
			LinearLayout drawerGroup= (LinearLayout) convertView.findViewById(R.id.drawerGroup);
			if(mIsWhite){
				drawerGroup.setBackgroundColor(mContext.getResources().getColor(R.color.menu_groupbg));			
				holder.groupText.setTextColor(Color.BLACK);			
			}else{
				boolean b =checkGroupMenuIsSelect(groupPosition);
				
				if (b){
					drawerGroup.setBackgroundColor(mContext.getResources().getColor(R.color.menu_select_bk));
					
				}else{
					drawerGroup.setBackgroundColor(mContext.getResources().getColor(R.color.drawer_group));
				}
			}
			
		}
		 // The indicator is shown only for groups with children, and is hidden otherwise so
		 // recycled rows don't keep a stale icon.
		 if (getChildrenCount(groupPosition) > 0){
			 holder.groupIndicator.setVisibility(View.VISIBLE);
			 holder.groupIndicator.setImageResource(R.drawable.ic_tree_nas);
		 }else{
			 holder.groupIndicator.setVisibility(View.INVISIBLE);	 
		 }
		 // Group 1 always shows the setting icon, even with no children, overriding the choice
		 // above.
		 if(groupPosition ==GROUP_MENU_SETTING){
			 holder.groupIndicator.setVisibility(View.VISIBLE);
			 holder.groupIndicator.setImageResource(R.drawable.ic_tree_setting);
		 }
		 
		 
		 holder.groupText.setTypeface(null, Typeface.BOLD);
		 holder.groupText.setText(headerTitle);
		 return convertView;
	}
	
	/**
	 * Returns whether pos equals GROUP_MENU_SELECT; the log line is its only other effect.
	 */
	private boolean checkGroupMenuIsSelect(int pos){
		
		
		DebugLog.log("Constants.SELECTMENU_TYPE = "+ Constants.SELECTMENU_TYPE +" ,pos = "+ pos);
		if (pos ==GROUP_MENU_SELECT ){
			return true;
		}else{
			return false;
		}
		
	}
	
	@Override
	public boolean hasStableIds() {
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
