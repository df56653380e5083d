/*
 * Feeds an ExpandableListView from two parallel arrays: serverName holds one label per group and
 * childitem[g] holds the child labels of group g. Without arrays it shows one group with five
 * fixed children, and the single-string constructor replaces only the group name. Each row is
 * built new as a horizontal LinearLayout around one white text view from getTextView, ignoring
 * convertView, and every build logs its position.
 */
package com.zendavel.qmanagerhd.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendavel.qmanagerhd.uicomponent.SlidemenuItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
  private String[] serverName =  {"NAS"};
  /**
   * Needs a row for every group index, since getChildrenCount(g) reads childitem[g].length.
   */
  private String[][] childitem = {{"Privilege Setting", "App Center", "Backup Station", "System Tools", "System Logs"}};
  private Context mContext;
  private List<SlidemenuItem> mListDataHeader;
  public ExpandableListViewAdapter(Context context) {
    mContext = context; 
  }

  public ExpandableListViewAdapter(Context context, String serverN)
  {
	mContext = context; 
	serverName = new String[1];
	serverName[0]=serverN;
  }
  /**
   * The arrays are stored as given; Item_List needs at least as many rows as ServerName_List has
   * entries, or child lookups for the later groups throw ArrayIndexOutOfBoundsException.
   */
  public ExpandableListViewAdapter(Context context, String[] ServerName_List, String[][] Item_List) {
    mContext = context;
    serverName = ServerName_List;
    childitem = Item_List;
    
  }

  /**
   * Each row fills the parent's width at a fixed 64 pixels high, with text inset 36 pixels from
   * the left, centred vertically, at 20sp.
   */
  TextView getTextView() {
	  AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
		        ViewGroup.LayoutParams.FILL_PARENT, 64);
	  TextView textView = new TextView(mContext);
	  textView.setLayoutParams(lp);
    // Center the text vertically
    textView.setGravity(Gravity.CENTER_VERTICAL);
    textView.setPadding(36, 0, 0, 0);
    textView.setTextSize(20);
    textView.setTextColor(Color.WHITE);
    return textView;
  } 

 public int getGroupCount() {
    
    return serverName.length;
    
  }

  public Object getGroup(int groupPosition) {
    return serverName[groupPosition];
    
  }

  public long getGroupId(int groupPosition) {
    return groupPosition;
    
  }

  public int getChildrenCount(int groupPosition) {
    return childitem[groupPosition].length;
    
  }

  public Object getChild(int groupPosition, int childPosition) {
    return childitem[groupPosition][childPosition];
    
  }

  /**
   * Child ids are the child position alone, so they are unique within a group but repeat across
   * groups.
   */
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
    
  }

  public boolean hasStableIds() { return  true; }

  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    LinearLayout ll = new LinearLayout(mContext);
    ll.setOrientation(LinearLayout.HORIZONTAL);
    
    TextView textView = getTextView();
    textView.setTextColor(Color.WHITE);
    textView.setText(getGroup(groupPosition).toString());
    ll.addView(textView);
    DebugLog.log("groupPosition = "+groupPosition);
    return ll; 
  }

  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    LinearLayout ll = new LinearLayout(mContext);
    ll.setOrientation(LinearLayout.HORIZONTAL);

    TextView textView = getTextView();
    textView.setText(getChild(groupPosition, childPosition).toString());
    ll.addView(textView);
    DebugLog.log("childPosition  = "+childPosition);
    return ll;
  }


  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }
    
}
