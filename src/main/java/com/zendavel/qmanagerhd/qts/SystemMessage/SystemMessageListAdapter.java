/*
 * Feeds a list view with log records kept as maps, rendering each one through a reused
 * SystemMessageItem row. All rows share one log kind and one detail listener, both set through the
 * constructor chain. The record list only grows, through the array constructors or setViewList.
 */
package com.zendavel.qmanagerhd.qts.SystemMessage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.login.Login;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMessageListAdapter extends BaseAdapter{
	/**
	 * Records in display order; a record's position in this list is also its item id.
	 */
	private ArrayList<HashMap<String,Object>> systemmessagelist=new ArrayList<HashMap<String,Object>>();
	private SystemMessageItem.ShowDetailNotifyListener listener;
	
	private int logtype=SystemMessageItem.EVENTLOG;

	private Context context;
	
    LayoutInflater inflater;
    
    public SystemMessageListAdapter(Context context){
    	this.context=context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public SystemMessageListAdapter(Context context,HashMap<String,Object>[] hashmaparray){
    	this(context);
    	if(hashmaparray!=null)
    	{
    		for(int i=0;i<hashmaparray.length;i++)
    		{
    			systemmessagelist.add(hashmaparray[i]);
    		}
    	}
    }

    public SystemMessageListAdapter(Context context,HashMap<String,Object>[] hashmaparray,int logtype){
        this(context,hashmaparray);
        this.logtype = logtype;
    }

    public SystemMessageListAdapter(Context context,HashMap<String,Object>[] hashmaparray,int logtype,
                                    SystemMessageItem.ShowDetailNotifyListener listener){
        this(context,hashmaparray,logtype);
        this.listener = listener;
    }

    /**
     * Appends to the existing records rather than replacing them, and unlike the constructor it
     * takes no null array. The list view redraws only after notifyDataSetChanged.
     */
    public void setViewList(HashMap<String,Object>[] hashmaparray){
    	for(int i=0;i<hashmaparray.length;i++)
    	{
    		systemmessagelist.add(hashmaparray[i]);
    	}
    }

    /**
     * Returns the live backing list, so changes made through it change what the adapter reports.
     */
    public ArrayList<HashMap<String,Object>> getList(){
    	return systemmessagelist;
    }

    @Override
    public int getCount() {
        return systemmessagelist.size();
    }

    @Override
    public Object getItem(int position) {
        return systemmessagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SystemMessageItem itemlayout = null;
        // A fresh row is inflated only when no recycled view is offered. A recycled view is cast
        // back to SystemMessageItem, so every row view must come from this layout.
        if(convertView==null)
    	{
    		itemlayout = (SystemMessageItem)inflater.inflate(R.layout.widget_systemmessageitem,null,false);
    	}
    	else
    	{
    		itemlayout = (SystemMessageItem)convertView;
    	}
    	HashMap<String,Object> more = systemmessagelist.get(position);
        try {
        	itemlayout.setData(more,logtype);
            itemlayout.setShowDetailNotifyListener(listener);

        } catch (Exception ex) {
            // Any failure while binding a row opens the Login screen and finishes the current one,
            // which requires the context to be an Activity.
            Intent it = new Intent();
            it.setClass(context,Login.class);
            context.startActivity(it);
            ((Activity)context).finish();
        }

        return itemlayout;
    }
}
