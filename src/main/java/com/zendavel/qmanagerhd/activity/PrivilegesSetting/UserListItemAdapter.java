/*
 * Feeds rows of string-keyed maps to a list, binding each one into an inflated UserListItem row,
 * and keeps a selection flag for each row, keyed by row index. Rows are appended through enqueue,
 * from the constructors or setViewList, and each new row starts unselected. setEditModeTurnOn
 * resets every stored flag to false, and setSelectAll changes flags only while edit mode is on.
 * Row actions go from each row to an inner wrapper listener, then on to the listener given at
 * construction, if one was given.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.Context;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserListItem;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserListItemAdapter extends BaseAdapter
{
    /**
     * Backing list in display order; a row's index here is the position getView binds and the key
     * used in the selection map.
     */
    private ArrayList<HashMap<String, Object>> mItemList    = new ArrayList<HashMap<String, Object>>();
    /**
     * Selection flag per row index, written by enqueue, clearData and setSelectAll, and read by
     * checkItemIsSelected.
     */
    private Map<Integer, Boolean>     mIsSelectedItem   = new HashMap<Integer, Boolean>();
    private Context                   mContext;
    private LayoutInflater            mInflater;
    private UserListItem.ActionNotifyListener mListener;
    private Boolean     mEditModeTurnOn = false;

    public UserListItemAdapter(Context context)
    {
        super();
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UserListItemAdapter(Context context, ArrayList<HashMap<String, Object>> items)
    {
        this(context);
        enqueue(items);
    }
    
    public UserListItemAdapter(Context context, ArrayList<HashMap<String, Object>> items,
    		UserListItem.ActionNotifyListener listener)
    {
        // Chains to the two-argument constructor, so the items are added before mListener is set.
        this(context, items);
        mListener = listener;
    }

    @Override
    public int getCount()
    {
        return mItemList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mItemList.get(position);
    }


	@Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View itemView = null;
        HashMap<String, Object> item = mItemList.get(position);
        // A recycled row is reused as it is and rebound below with the current edit mode, data,
        // position and a new forwarding listener, so none of these is left over from the row it
        // showed before.
        if (convertView == null)
        {
            // Inflated without a parent and unattached; the layout's root must be a UserListItem
            // for the casts below to succeed.
            itemView = mInflater.inflate(R.layout.widget_privileges_setting_userlist_item, null, false);
        }
        else
            itemView = convertView;
        
        ((UserListItem) itemView).setEditMode(mEditModeTurnOn);
        ((UserListItem) itemView).setData(item, position);              
        ((UserListItem) itemView).setActionNotifyListener(new ItemActionNotifyListener());
        return itemView;
    }

    public void setViewList(ArrayList<HashMap<String, Object>> listItems)
    {
        enqueue(listItems);
    }

    public ArrayList<HashMap<String, Object>> getViewList()
    {
        // Returns the backing list itself, not a copy.
        return mItemList;
    }

    public void setEditModeTurnOn(boolean editModeTurnOn) {
    	mEditModeTurnOn = editModeTurnOn;
    	// Switching edit mode either way resets each stored row to unselected; for example, three
    	// rows leave keys 0, 1 and 2 all false.
    	clearData();
    }
    
    public void setSelectAll(boolean isSeleted)
    {
    	// Outside edit mode the call changes nothing, so a select-all has to come after edit mode
    	// is turned on.
    	if(mEditModeTurnOn){
	        for (int i = 0; i < mItemList.size(); i++)
	        {
	            mIsSelectedItem.put(i, isSeleted);
	        }
    	}
    }

    public boolean checkItemIsSelected(int index)
    {
        return mIsSelectedItem.get(index).booleanValue();
    }

    private void clearData()
    {
        for (int i = 0; i < mItemList.size(); i++)
        {
            mIsSelectedItem.put(i, false);
        }
    }

    /**
     * Appends the non-null maps and skips a null list. Selection keys continue from the current row
     * count and count only the maps actually added, so [a, null, b] on an empty adapter gives keys 0 and 1.
     */
    private void enqueue(ArrayList<HashMap<String, Object>> listItems)
    {
        int index = mItemList.size();
        if (listItems != null)
        {
            for (HashMap<String, Object> data : listItems)
            {
                if (data != null)
                {
                    mItemList.add(data);
                    mIsSelectedItem.put(index, false);
                    index++;
                }
            }
        }
    }

    class ItemActionNotifyListener implements UserListItem.ActionNotifyListener{

		@Override
		public void actionExecuted(int position, int tag, HashMap<String, Object> data) {
			// With no listener given at construction, the row action is dropped.
			if(mListener != null)
				mListener.actionExecuted(position, tag, data);
		}
    	
    }
}
