/*
 * Feeds a list view with external storage device rows. Each row is a map of device fields, and
 * getView inflates a device item, hands it that row's map and attaches the unlink and delete
 * listeners given at construction. The rows live in one list. The constructor and setMessageList
 * append to it, and getList returns the list itself, so changes made through that reference show
 * in the adapter.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsExternalStorageDeviceAdapter extends BaseAdapter{
    /**
     * Backing rows, created in every constructor, so the count and lookups need no null check.
     */
    private ArrayList<HashMap<String, Object>> externalstoragedevicelist = null;
    private Context context = null;
    private SystemToolsExternalStorageDeviceItem.device_unlink_listener deviceunlinklistener = null;
    private SystemToolsExternalStorageDeviceItem.device_delete_listener devicedeletelistener = null;
    public SystemToolsExternalStorageDeviceAdapter(Context context) {
        externalstoragedevicelist = new ArrayList<HashMap<String, Object>>();
        this.context = context;
    }

    public SystemToolsExternalStorageDeviceAdapter(Context context, HashMap<String, Object>[] messages,
                                                   SystemToolsExternalStorageDeviceItem.device_unlink_listener deviceunlinklistener,
            SystemToolsExternalStorageDeviceItem.device_delete_listener devicedeletelistener) {
        this(context);
        // A null array leaves the list empty, and entries keep their array order.
        if(messages!=null)
            for(int i=0;i<messages.length;i++)
                externalstoragedevicelist.add(messages[i]);
        this.deviceunlinklistener = deviceunlinklistener;
        this.devicedeletelistener = devicedeletelistener;
    }

    /**
     * Appends to the rows already held rather than replacing them. A null array throws
     * NullPointerException.
     */
    public void setMessageList(HashMap<String, Object>[] messages)
    {
        for(int i = 0; i < messages.length; i++)
            externalstoragedevicelist.add(messages[i]);
    }

    public ArrayList<HashMap<String, Object>> getList() {
        return externalstoragedevicelist;
    }

    @Override
    public int getCount() {
        return externalstoragedevicelist.size();
    }

    @Override
    public Object getItem(int position) {
        return externalstoragedevicelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id shifts when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item is inflated on every call and convertView is not used, so each row gets its
        // own data and listeners.
        SystemToolsExternalStorageDeviceItem item = (SystemToolsExternalStorageDeviceItem)((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.widget_system_tools_external_storage_device_item, null, false);
        item.setData(externalstoragedevicelist.get(position));
        if(deviceunlinklistener!=null)
            item.setDeviceUnlinkListener(deviceunlinklistener);
        if(devicedeletelistener!=null)
            item.setDeviceDeleteListener(devicedeletelistener);
        return item;
    }
}
