/*
 * Supplies SecurityActionResult entries to a list, building one
 * SystemToolsBlockListWithSecurityTpyeItem row per entry. getView inflates or reuses a row, then
 * hands it the remove flag, the entry with its index, and the shared listener, in that order,
 * because the row reads the flag while binding. A security-type string chosen from three constants
 * is stored alongside the list, defaulting to AllowAllWithSec. The shown code only stores that
 * string; the rows do not receive it.
 */
package com.zendavel.qmanagerhd.qne.systemtools.blocklist;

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
    private LayoutInflater inflater;
    private Context context;

    private ArrayList<SecurityActionResult> securityActionListResultArrayList = new ArrayList<SecurityActionResult>();
    private SystemToolsBlockListWithSecurityTpyeItem.ActionNotifyListener mListener;
    /**
     * The three accepted security-type values; the adapter keeps the value passed in without
     * checking it against these.
     */
    public static final String SECURITY_TYPE_ALLOWALLWITHSEC = "AllowAllWithSec";
    public static final String SECURITY_TYPE_DENYSOME = "DenySome";
    public static final String SECURITY_TYPE_ALLOWWOME = "AllowSome";
    private  String securityType = SECURITY_TYPE_ALLOWALLWITHSEC;
    private boolean itemRemoveEnable = true;
    private String filterKeyword = "";

    public SystemToolsBlockListWithSecurityTypeAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list leaves the list empty.
     */
    public SystemToolsBlockListWithSecurityTypeAdapter(Context context, ArrayList<SecurityActionResult> securityActionListResultArrayList) {
        this(context);
        if (securityActionListResultArrayList != null) {
            // Keeps the caller's list object rather than copying it, so later changes to that list
            // appear on the next getCount and getView.
            this.securityActionListResultArrayList = securityActionListResultArrayList;
        }
    }

    public SystemToolsBlockListWithSecurityTypeAdapter(Context context, ArrayList<SecurityActionResult> securityActionListResultArrayList, SystemToolsBlockListWithSecurityTpyeItem.ActionNotifyListener l) {
        this(context, securityActionListResultArrayList);
        mListener = l;
    }

    /**
     * Like the three-argument form, but it also replaces the default security type with the value
     * given, which may be anything the caller passes.
     */
    public SystemToolsBlockListWithSecurityTypeAdapter(Context context, ArrayList<SecurityActionResult> securityActionListResultArrayList, SystemToolsBlockListWithSecurityTpyeItem.ActionNotifyListener l, String securityType) {
        this(context, securityActionListResultArrayList);
        mListener = l;
        this.securityType = securityType;
    }


    public ArrayList<SecurityActionResult> getSecurityActionListResultArrayList() {
        return securityActionListResultArrayList;
    }

    /**
     * Replaces the list reference outright; the old list is no longer read.
     */
    public void setSecurityActionListResultArrayList(ArrayList<SecurityActionResult> securityActionListResultArrayList) {
        this.securityActionListResultArrayList = securityActionListResultArrayList;
    }

    public int getCount() {
        return securityActionListResultArrayList.size();
    }

    public Object getItem(int position) {
        return securityActionListResultArrayList.get(position);
    }

    /**
     * Position doubles as the id, so ids shift whenever entries are added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SystemToolsBlockListWithSecurityTpyeItem item = null;
        if (convertView == null) {
            item = (SystemToolsBlockListWithSecurityTpyeItem) inflater.inflate(R.layout.qne_widget_system_tools_block_list_with_security_type_item, null, false);
        } else {
            item = (SystemToolsBlockListWithSecurityTpyeItem) convertView;
        }
        // Must precede setData, since the row decides its remove button's visibility inside that
        // call.
        item.setItemRemoveEnable(itemRemoveEnable);
        item.setData(securityActionListResultArrayList.get(position), position);
        item.setActionNotifyListener(mListener);
        return item;
    }

    /**
     * Affects only rows bound after the change; visible rows update when they are next rebound.
     */
    public void setItemRemoveEnable(boolean itemRemoveEnable) {
        this.itemRemoveEnable = itemRemoveEnable;
        DebugLog.log("itemRemoveEnable = " + this.itemRemoveEnable);
    }
}
