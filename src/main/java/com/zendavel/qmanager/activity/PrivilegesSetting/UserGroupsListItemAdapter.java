/*
 * Feeds the user-group list with rows built from maps, tracking per-position tick state, edit mode
 * and the single position whose sub-menu is open. getView reapplies all of this to each recycled
 * UserGroupsListItem and attaches wrapper listeners. Those wrappers update the adapter's state
 * first and then pass the event on to the listeners given at construction. Several methods change
 * state without redrawing, so their effects show only when the list is next refreshed.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserGroupsListItemAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    private Context mContext;
    private UserGroupsListItem.ActionNotifyListener mListener;
    private UserGroupsListItem.SlaveMenuVisibleListener mSlaveMenuVisibleListener;
    private UserGroupsListItem.SelectedListener mSelectedListener;
    private ArrayList<HashMap<String, Object>> mItemList = new ArrayList<HashMap<String, Object>>();
    /**
     * Index to tick state; enqueue sets every entry to false.
     */
    private Map<Integer, Boolean> mIsSelectedItem = new HashMap<Integer, Boolean>();
    /**
     * Position of the only row whose sub-menu is open, or -1 when all are closed.
     */
    private int mCurrentSlaveMenuVisiablePosition = -1;
    private Boolean mEditModeTurnOn = false;
    
    public UserGroupsListItemAdapter(Context context)
    {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public UserGroupsListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList)
    {
        this(context);
        enqueue(itemList);
    }
    
    public UserGroupsListItemAdapter(Context context, ArrayList<HashMap<String, Object>> itemList,
            UserGroupsListItem.ActionNotifyListener listener,UserGroupsListItem.SelectedListener selectedListener)
    {
       // Builds an adapter with no sub-menu listener; rows still expand through the internal
       // wrapper.
       this(context, itemList,listener, null,selectedListener);
    }
    
    public UserGroupsListItemAdapter(Context context,ArrayList<HashMap<String, Object>> itemList,
            UserGroupsListItem.ActionNotifyListener listener,
            UserGroupsListItem.SlaveMenuVisibleListener slaveMenuVisibleListener,
            UserGroupsListItem.SelectedListener selectedListener)
    {
        this(context, itemList);
        mListener = listener;
        mSlaveMenuVisibleListener = slaveMenuVisibleListener;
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
        UserGroupsListItem     listItem;
        HashMap<String, Object>     data = mItemList.get(position);

        if (convertView == null)
        {
            listItem = (UserGroupsListItem) mInflater.inflate(R.layout.widget_privileges_setting_user_groups_list_item, null, false);
        }
        else
        {
            listItem = (UserGroupsListItem) convertView;
        }
        
        listItem.setEditMode(mEditModeTurnOn);
        listItem.setData(data,position);
        listItem.setSelectedListener(new ListItemSelectedListener());
        listItem.setActionNotifyListener(new ItemActionNotifyListener());
        listItem.setSlaveMenuVisibleListener(new ListItemSlaveMenuVisibleListener());
        // Relies on enqueue or clearData having stored an entry for this position; the Boolean is
        // unboxed into the checkbox.
        listItem.setItemChecked(mIsSelectedItem.get(position));
        // Every bound row is set open or closed explicitly, so a recycled view never keeps another
        // position's open menu.
        if (mCurrentSlaveMenuVisiablePosition==position)
        {
            listItem.setSlaveMenuVisibility(true);
        }
        else
        {
            listItem.setSlaveMenuVisibility(false);
        }
        return listItem;
    }

    public void setViewList(ArrayList<HashMap<String, Object>> itemList)
    {
        enqueue(itemList);
    }
    
    public ArrayList<HashMap<String, Object>> getViewList()
    {
        return mItemList;
    }
    
    /**
     * Switching mode in either direction clears every tick; no redraw is requested here.
     */
    public void setEditModeTurnOn(boolean turnOn)
    {
        this.mEditModeTurnOn = turnOn;
        clearData();
    }

    /**
     * Does nothing outside edit mode; it only updates the map and does not redraw.
     */
    public void setSelectAll(boolean flag)
    {
        if (mEditModeTurnOn)
        {
            for(int i=0; i < mItemList.size(); i++)
            {
                mIsSelectedItem.put(i, flag);
            }
            
        }
    }
    
    public boolean checkItemIsSelected(int position)
    {
        return mIsSelectedItem.get(position);
    }
    
    /**
     * Only indices below the current list size are reset.
     */
    private void clearData()
    {
        for(int i=0; i < mItemList.size(); i++)
        {
            mIsSelectedItem.put(i, false);
        }
    }
    
    private void enqueue(ArrayList<HashMap<String, Object>> itemList)
    {
        if (itemList == mItemList)
            itemList = new ArrayList<HashMap<String, Object>>(itemList);
        mItemList.clear();
        mIsSelectedItem.clear();
        if (itemList!=null)
        {
            int i = 0;
            Iterator<HashMap<String, Object>> it = itemList.iterator();
            while(it.hasNext())
            {
                HashMap<String, Object> item = it.next();
                // Nulls are skipped without advancing i, so tick keys match the compacted list's
                // indices.
                if (item != null)
                {
                    mItemList.add(item);
                    mIsSelectedItem.put(i, false);
                    i++;
                }
            }
        }
    }

    class ItemActionNotifyListener implements UserGroupsListItem.ActionNotifyListener
    {
        @Override
        public void actionExecuted(int command, int position,
                HashMap<String, Object> fileData)
        {
            // Any button action closes the open sub-menu on the next redraw; no redraw is
            // triggered here.
            mCurrentSlaveMenuVisiablePosition = -1;
            if (mListener!=null)
            {
                mListener.actionExecuted(command, position, fileData);
            }
        }
    }

    class ListItemSelectedListener implements UserGroupsListItem.SelectedListener
    {
        @Override
        public void notifyItemSelected(UserGroupsListItem item)
        {
            // Records the row's checkbox state without redrawing, since the row already shows the
            // new tick.
            mIsSelectedItem.put(item.getPosition(), item.checkItemSelected());
            if (mSelectedListener!=null)
            {
                mSelectedListener.notifyItemSelected(item);
            }
        }
    }

    class ListItemSlaveMenuVisibleListener implements UserGroupsListItem.SlaveMenuVisibleListener
    {
        @Override
        public void notifySlaveMenuVisible(UserGroupsListItem item)
        {
            int listItemPosition = item.getPosition();
            // A closed menu becomes the open one; an open menu closes. Example: row 3 open, tap
            // row 5 (GONE) makes it 5 and row 3 closes on redraw; tapping row 5 again gives -1.
            if (item.getSlaveMenuVisibleStatus() == View.GONE)
            {
                mCurrentSlaveMenuVisiablePosition = listItemPosition;
            }
            else
            {
                mCurrentSlaveMenuVisiablePosition = -1;
            }

            notifyDataSetChanged();
            if (mSlaveMenuVisibleListener!=null)
            {
                mSlaveMenuVisibleListener.notifySlaveMenuVisible(item);
            }
        }
    }
}
