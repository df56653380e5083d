/*
 * Adapts a list of SecurityActionResult entries to rows. Each entry, its position, a
 * remove-enabled flag and an action listener are bound into a reused
 * SystemToolsBlockingListWithSecurityTpyeItem view. The security type given to the four-argument
 * constructor is stored alongside the list, with AllowAllWithSec as the default.
 */
package com.zendavel.qmanagerhd.activity.SystemTools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zendavel.qdk.qtshttp.system.security.SecurityActionResult;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.SystemTools.SystemToolsBlockingListWithSecurityTpyeItem;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;

public class SystemToolsBlockListWithSecurityTypeAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Security type names. The value given to the four-argument constructor is held in
	 * securityType.
	 */
	public static final String SECURITY_TYPE_ALLOWALLWITHSEC = "AllowAllWithSec";
	public static final String SECURITY_TYPE_ALLOWWOME = "AllowSome";
	public static final String SECURITY_TYPE_DENYSOME = "DenySome";
	private ArrayList<SecurityActionResult> securityActionListResultArrayList = new ArrayList<SecurityActionResult>();

	private String filterKeyword;
	/**
	 * Stays AllowAllWithSec when a constructor without a type argument is used.
	 */
	private String securityType = SECURITY_TYPE_ALLOWALLWITHSEC;

	private boolean itemRemoveEnable;

	private SystemToolsBlockingListWithSecurityTpyeItem.ActionNotifyListener mListener;

	public SystemToolsBlockListWithSecurityTypeAdapter(Context context, ArrayList<SecurityActionResult> securityActionListResultArrayList,
													   SystemToolsBlockingListWithSecurityTpyeItem.ActionNotifyListener listener){
		this(context, securityActionListResultArrayList);
		this.mListener = listener;
	}

	/**
	 * The list starts empty here.
	 */
	public SystemToolsBlockListWithSecurityTypeAdapter(Context context){
		itemRemoveEnable = true;
		filterKeyword = "";
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * A null list is ignored and the list stays empty.
	 */
	public SystemToolsBlockListWithSecurityTypeAdapter(Context context, ArrayList<SecurityActionResult> securityActionListResultArrayList){
		this(context);
		if(securityActionListResultArrayList!=null){
			// The caller's list is stored itself, not copied, so later edits to it show up in
			// getCount and getView.
			this.securityActionListResultArrayList = securityActionListResultArrayList;
		}
	}

	public SystemToolsBlockListWithSecurityTypeAdapter(Context context, ArrayList<SecurityActionResult> securityActionListResultArrayList,
													   SystemToolsBlockingListWithSecurityTpyeItem.ActionNotifyListener listener, String securityType){
		this(context, securityActionListResultArrayList);
		this.mListener = listener;
		// Set after delegation, so it overrides the default. A null type is stored as is.
		this.securityType = securityType;
	}

	/**
	 * Replaces the backing list. The list must not be null, since getCount and getView call
	 * methods on it.
	 */
	public void setSecurityActionListResultArrayList(ArrayList<SecurityActionResult> securityActionListResultArrayList){
		this.securityActionListResultArrayList = securityActionListResultArrayList;
	}

	public ArrayList<SecurityActionResult> getSecurityActionListResultArrayList(){
		return securityActionListResultArrayList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SystemToolsBlockingListWithSecurityTpyeItem item = null;
		// convertView is reused when given. The flag, entry and listener are rebound on every
		// call, so a recycled row shows only the current position.
		if(convertView==null)
			item = (SystemToolsBlockingListWithSecurityTpyeItem) inflater.inflate(R.layout.widget_system_tools_block_list_with_security_type_item, null,false);
		else
			item = (SystemToolsBlockingListWithSecurityTpyeItem) convertView;

		item.setItemRemoveEnable(itemRemoveEnable);
		item.setData(securityActionListResultArrayList.get(position), position);
		item.setActionNotifyListener(mListener);
		return item;
	}

	/**
	 * Affects rows bound by later getView calls. Rows already on screen keep their old flag until
	 * they are rebound.
	 */
	public void setItemRemoveEnable(boolean itemRemoveEnable){
		this.itemRemoveEnable = itemRemoveEnable;
		DebugLog.log("itemRemoveEnable = "+this.itemRemoveEnable);
	}
}
