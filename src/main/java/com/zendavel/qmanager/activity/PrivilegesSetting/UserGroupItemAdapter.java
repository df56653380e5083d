/*
 * Backs a list of user-group rows that can be ticked, keeping each group's tick state in a map
 * keyed by its index in the adapter's own list. enqueue rebuilds both the list and that map from a
 * caller's list, and getView pushes each row's data and tick state into a recycled UserGroupItem
 * view. A row's tick change flows through ListItemSelectedListener, which records it, redraws the
 * list and forwards it to the listener given at construction. setSelectAll changes every row
 * except "everyone" groups and groups with admin permission.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;

public class UserGroupItemAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Context mContext;
    private UserGroupItem.SelectedListener mSelectedListener;
    private ArrayList<UserGroupInfo> mItemList = new ArrayList<UserGroupInfo>();
    /**
     * Index in mItemList to tick state; enqueue writes one entry for every stored item, so lookups
     * below never miss for a valid position.
     */
    private Map<Integer, Boolean> mIsSelectedItem = new HashMap<Integer, Boolean>();

    public UserGroupItemAdapter(Context context)
    {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public UserGroupItemAdapter(Context context, ArrayList<UserGroupInfo> itemList)
    {
        this(context);
        enqueue(itemList);
    }

    public UserGroupItemAdapter(Context context,ArrayList<UserGroupInfo> itemList,
            UserGroupItem.SelectedListener selectedListener)
    {
        this(context, itemList);
        mSelectedListener = selectedListener;
    }

    public int getCount()
    {
        return mItemList.size();
    }

    public Object getItem(int position)
    {
        return mItemList.get(position);
    }

    public long getItemId(int position)
    {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UserGroupItem     listItem;
        UserGroupInfo     data = mItemList.get(position);

        if (convertView == null)
        {
            listItem = (UserGroupItem) mInflater.inflate(R.layout.widget_privileges_setting_edit_user_group_item, null, false);
        }
        else
        {
            listItem = (UserGroupItem) convertView;
        }
        
        // The row is rebound on every call because a recycled convertView still carries the
        // previous position's data and tick.
        listItem.setData(data,position);
        listItem.setSelectedListener(new ListItemSelectedListener());
        // Unboxes the stored Boolean into the row's checkbox, so the visible tick always follows
        // this map rather than whatever the recycled view showed.
        listItem.setItemChecked(mIsSelectedItem.get(position));
        
        return listItem;
    }

    public void setViewList(ArrayList<UserGroupInfo> itemList)
    {
        enqueue(itemList);
    }
    
    public ArrayList<UserGroupInfo> getViewList()
    {
        // Returns the adapter's own list, so changes made by the caller show up here directly.
        return mItemList;
    }
    
    /**
     * Sets both the item's groupSelected field and the tick map, then redraws; "everyone" and
     * admin-permission groups are skipped and keep the true that enqueue gave them.
     */
    public void setSelectAll(boolean flag)
    {

        for(int i=0; i < mItemList.size(); i++)
        {
        	DebugLog.log(" groupName = " + mItemList.get(i).groupName);
        	DebugLog.log(" permission = " + mItemList.get(i).adminPermission);
        	
        	if(mItemList.get(i).groupName.equals("everyone")|| mItemList.get(i).adminPermission)
        		;
        	else
        	{
        		mItemList.get(i).groupSelected = flag;
                mIsSelectedItem.put(i, flag);
        	}
        }
            
        
        notifyDataSetChanged();
    }
    
    public boolean checkItemIsSelected(int position)
    {
        return mIsSelectedItem.get(position);
    }
    
    private void enqueue(ArrayList<UserGroupInfo> itemList)
    {
        // When handed its own list, it copies it first; otherwise the clear below would empty the
        // source before it is read.
        if (itemList == mItemList)
            itemList = new ArrayList<UserGroupInfo>(itemList);
        mItemList.clear();
        mIsSelectedItem.clear();
        if (itemList!=null)
        {
            int i = 0;
            Iterator<UserGroupInfo> it = itemList.iterator();
            while(it.hasNext())
            {
            	UserGroupInfo item = it.next();
				
                // Null items are dropped without advancing i, so keys stay contiguous: [A, null,
                // B] becomes list [A, B] with keys 0 and 1.
                if (item != null)
                {
                    mItemList.add(item);
                    
                    // "everyone", already-selected and admin-permission groups all start ticked;
                    // every other group starts unticked.
                    if(item.groupName.equals("everyone")|| item.groupSelected|| item.adminPermission)
                    	mIsSelectedItem.put(i, true);
                    else
                    	mIsSelectedItem.put(i, false);
                    	
                    i++;
                }
            }
        }
        notifyDataSetChanged();
    }

    class ListItemSelectedListener implements UserGroupItem.SelectedListener
    {
        @Override
        public void notifyItemSelected(UserGroupItem item)
        {
            // Stores the row's current checkbox state under its bound position before redrawing,
            // so getView re-applies the new tick.
            mIsSelectedItem.put(item.getPosition(), item.checkItemSelected());
            notifyDataSetChanged();
            if (mSelectedListener!=null)
            {
                mSelectedListener.notifyItemSelected(item);
            }
            
        }
    }
}
