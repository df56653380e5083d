/*
 * ListView adapter that shows security action results, one per row. Each row is a
 * SystemToolsBlockingListWithSecurityTpyeItem, and getView gives it its result and position, the
 * adapter's remove-enabled flag and the shared action listener. The constructors chain from
 * context only up to list, listener and security type, and each one fills in one more field. Row
 * ids are plain positions.
 */
package com.zendavel.qmanagerhd.qts.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class SystemToolsBlockListWithSecurityTypeAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 until data is given; the constructors keep the caller's list
     * object itself rather than a copy.
     */
    private ArrayList<SecurityActionResult> securityActionListResultArrayList = new ArrayList<SecurityActionResult>();
    public static final String SECURITY_TYPE_ALLOWALLWITHSEC ="AllowAllWithSec";
    public static final String SECURITY_TYPE_DENYSOME ="DenySome";
    public static final String SECURITY_TYPE_ALLOWWOME ="AllowSome";
    /**
     * The security type defaults to AllowAllWithSec unless the four-argument constructor supplies
     * one.
     */
    private String securityType=SECURITY_TYPE_ALLOWALLWITHSEC;

    /**
     * Defaults to true and is copied onto every row each time that row is bound.
     */
    private boolean itemRemoveEnable=true;
    private SystemToolsBlockingListWithSecurityTpyeItem.ActionNotifyListener mListener;
    private String  filterKeyword ="";

    public SystemToolsBlockListWithSecurityTypeAdapter(Context context)
    {
        this.context = context;
        // The inflater is fetched once here and reused for every new row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public SystemToolsBlockListWithSecurityTypeAdapter(Context context,ArrayList<SecurityActionResult>resultArrayList) {

        this(context);

        // A null list keeps the empty default, so getCount still works.
        if (resultArrayList!=null)
            securityActionListResultArrayList = resultArrayList;
    }

    public SystemToolsBlockListWithSecurityTypeAdapter(Context context,ArrayList<SecurityActionResult>resultArrayList,SystemToolsBlockingListWithSecurityTpyeItem.ActionNotifyListener listener){
        this(context,resultArrayList);
        mListener= listener;
    }

    public SystemToolsBlockListWithSecurityTypeAdapter(Context context,ArrayList<SecurityActionResult>resultArrayList,SystemToolsBlockingListWithSecurityTpyeItem.ActionNotifyListener listener, String type){
        this(context,resultArrayList,listener);
        securityType = type;
    }

    /**
     * Returns the live list; changes made to it show in the list after notifyDataSetChanged.
     */
    public ArrayList<SecurityActionResult> getSecurityActionListResultArrayList() {
        return securityActionListResultArrayList;
    }

    public void setSecurityActionListResultArrayList(ArrayList<SecurityActionResult> securityActionListResultArrayList) {
        this.securityActionListResultArrayList = securityActionListResultArrayList;
    }

    @Override
    public int getCount() {
        return securityActionListResultArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return securityActionListResultArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, so an id refers to a different result once the list is reordered
        // or shortened.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SystemToolsBlockingListWithSecurityTpyeItem item = null;
        // A recycled row is reused as it is; the cast holds because this adapter only creates rows
        // from this layout.
        if (view == null) {
            item = (SystemToolsBlockingListWithSecurityTpyeItem) inflater.inflate(R.layout.widget_system_tools_block_list_with_security_type_item, null, false);
        } else {
            item = (SystemToolsBlockingListWithSecurityTpyeItem) view;
        }

        // The flag, the data and the listener are set again on every call because a recycled row
        // still holds whatever it showed before.
        item.setItemRemoveEnable(itemRemoveEnable);
        item.setData(securityActionListResultArrayList.get(i),i);

        item.setActionNotifyListener(mListener);
        return item;
    }

    /**
     * Affects only rows bound after this call, for example once notifyDataSetChanged makes getView
     * run again; the new value is logged.
     */
    public void setItemRemoveEnable(boolean state) {
        this.itemRemoveEnable = state;
        DebugLog.log("itemRemoveEnable = "+ itemRemoveEnable);

    }
}
