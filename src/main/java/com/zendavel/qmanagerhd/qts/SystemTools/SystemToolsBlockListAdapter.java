/*
 * Backs a list view of block-list entries, each a HashMap, drawn through
 * SystemToolsBlockingListItem rows. Entries come in through the constructors, setMessageList or
 * setList. getView then hands each row its entry, its position, the remove-enable flag and the
 * action listener.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemToolsBlockListAdapter extends BaseAdapter
{
    private Context context                  = null;
    private LayoutInflater inflater = null;
    private ArrayList<HashMap<String, Object>> blocklist =new ArrayList<HashMap<String, Object>>();
    private SystemToolsBlockingListItem.ActionNotifyListener mListener = null;
    private boolean itemRemoveEnable = true;
    private String filterKeyword = "";

    public SystemToolsBlockListAdapter(Context context)
    {
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies the array's entries into a new list; with a null array the list stays empty.
     */
    public SystemToolsBlockListAdapter(Context context, HashMap<String, Object>[] blocklist) {
        this(context);
        if(blocklist != null) {
            this.blocklist = new ArrayList<HashMap<String, Object>>();
            for(HashMap<String, Object> l:blocklist)
                this.blocklist.add(l);
        }
    }

    public SystemToolsBlockListAdapter(Context context, HashMap<String, Object>[] blocklist,
                                       SystemToolsBlockingListItem.ActionNotifyListener mListener) {
        this(context, blocklist);
        this.mListener = mListener;
    }

    /**
     * Appends to the current list rather than replacing it, so two calls with arrays of 3 entries
     * each give 6 rows.
     */
    public void setMessageList(HashMap<String, Object>[] blocklist) {
        for(HashMap<String, Object> m: blocklist){
            this.blocklist.add(m);
        }
    }

    public ArrayList<HashMap<String, Object>> getList(){
        return this.blocklist;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list change what the adapter
     * shows once notifyDataSetChanged runs.
     */
    public void setList(ArrayList<HashMap<String, Object>> blocklist)
    {
        this.blocklist = blocklist;
    }

    @Override
    public int getCount() {
        return blocklist.size();
    }

    @Override
    public Object getItem(int i) {
        return blocklist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SystemToolsBlockingListItem item = null;
        if (view == null) {
            // Inflated and recycled views are both cast to SystemToolsBlockingListItem, so the
            // layout root must be that class.
            item = (SystemToolsBlockingListItem) inflater.inflate(R.layout.widget_system_tools_blocklist_item, null, false);
        } else {
            item = (SystemToolsBlockingListItem) view;
        }

        // All three values are set on every call because a recycled row still holds the state of
        // the entry it showed before.
        item.setItemRemoveEnable(itemRemoveEnable);
        item.setData(blocklist.get(i),i);
        item.setActionNotifyListener(mListener);
        return item;
    }

    /**
     * Read only in getView, so rows already on screen keep their old setting until they are bound
     * again.
     */
    public void setItemRemoveEnable(boolean enable){
        this.itemRemoveEnable = enable;
        DebugLog.log("itemRemoveEnable = " + this.itemRemoveEnable);
    }
}
