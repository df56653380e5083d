/*
 * Feeds an array of server data maps to a list, creating or reusing a ServerListItem row for each
 * position. The array's elements are copied into an internal list at construction, so later
 * changes to the array's slots are not seen, though the maps themselves are shared. Each getView
 * gives the row its position, data map, display strings and the three notification handlers.
 * Handlers set on the adapter therefore reach a row only when that row is next bound.
 */
package com.zendavel.qmanagerhd.qts.ServerSearch;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class ServerListAdapter extends BaseAdapter
{
    private Context context;
    private Handler mClickItemNotifyHandler;
    private Handler mLongClickItemNotifyHandler;
    private Handler mServerMoreEditNotifyHandler;


    private LayoutInflater mInflater;

    private ArrayList<HashMap<String,Object>> arraylist_serverdata = new ArrayList<HashMap<String,Object>>();

    public static final int MODE_NORMAL =0;
    public static final int MODE_EDIT =1;

    private int mMode =MODE_NORMAL;

    /**
     * data must be non-null. Its elements are added in order, so array index i becomes list
     * position i.
     */
    public ServerListAdapter(Context context, HashMap<String,Object>[] data)
    {
        this.context = context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for(int i=0;i<data.length;i++)
        {
            arraylist_serverdata.add(data[i]);
        }
    }

    public void setMode(int select)
    {
        mMode =select;
    }

    public void setClickServerMoreEditNotifyHandler(Handler handler)
    {
        mServerMoreEditNotifyHandler=handler;
    }

    public void setClickItemNotifyHandler(Handler notify){
        mClickItemNotifyHandler=notify;
    }

    public void setLongClickItemNotifyHandler(Handler notify){
        mLongClickItemNotifyHandler=notify;
    }

    @Override
    public int getCount()
    {
        return arraylist_serverdata.size();
    }

    @Override
    public Object getItem(int position)
    {
        return arraylist_serverdata.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ServerListItem listItem=null;
        HashMap<String, Object> data=arraylist_serverdata.get(position);

        // A recycled convertView is cast directly to ServerListItem, so every row this list reuses
        // must come from this adapter's layout.
        if(convertView==null)
        {
            listItem =(ServerListItem)mInflater.inflate(R.layout.widget_serversearch_server, null, false);
        }
        else
        {
            listItem=(ServerListItem)convertView;
        }


        // Every value is set again on each bind because a reused row still holds the previous
        // position's data.
        listItem.position=position;
        listItem.setServerData(data);
        listItem.setServerName((String) data.get("name"));
        listItem.setServerHostIP((String) data.get("hostip"));
        listItem.setConfigTag((String)data.get("nas_initialized"));

        // MAC List
        ArrayList<byte[]> macList = new ArrayList<byte[]>();
        macList.add((byte[])data.get("mac_address1"));
        macList.add((byte[])data.get("mac_address2"));
        macList.add((byte[])data.get("mac_address3"));
        macList.add((byte[])data.get("mac_address4"));
        listItem.setMacList(macList);

        listItem.setClickItemNotifyHandler(mClickItemNotifyHandler);
        listItem.setLongClickItemNotifyHandler(mLongClickItemNotifyHandler);


        listItem.setServerMoreEditNotifyHandler(mServerMoreEditNotifyHandler);

        return listItem;
    }
}
