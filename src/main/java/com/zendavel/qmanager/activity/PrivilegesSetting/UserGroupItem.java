/*
 * Shows one user group as a row whose checkbox selects the group, and reports each change to a
 * SelectedListener. The group named everyone, in any letter case, and groups with admin permission
 * are locked: their checkbox is disabled and taps on the row are ignored. The checked state is
 * taken from the group data on each setData call.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;

public class UserGroupItem extends RelativeLayout {
	
	private SelectedListener selectedListener;

	private TextView textViewUserGroup = null;
	
	private CheckBox checkBoxSelected = null;
	
	private UserGroupInfo data = null;
	
	private int position;
	
	private String groupName;
	
	public UserGroupItem(Context context) {
		super(context);
	}
	
	public UserGroupItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public UserGroupItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setSelectedListener(SelectedListener listener) {
		this.selectedListener = listener;
		
	}
	
	public void setData(UserGroupInfo data, int position) {
		// The first bind looks up the views and attaches the click listeners once.
		if ( textViewUserGroup == null ) {
			init();
		}
		
		this.data = data;
		this.position = position;
		this.groupName = data.groupName;
		
		
		textViewUserGroup.setText(groupName);
		
		// The enabled state is reset on every bind, so a recycled row does not keep the previous
		// group's lock.
		if(groupName.equalsIgnoreCase("everyone") || data.adminPermission){
			checkBoxSelected.setEnabled(false);
		}else{
			checkBoxSelected.setEnabled(true);
		}
		
		if( data.groupSelected){
			checkBoxSelected.setChecked(true);
		}else{
			checkBoxSelected.setChecked(false);
		}
		
	}
	
	public UserGroupInfo getData() {
		return data;
	}
	
	public int getPosition() {
		return position;
	}
	
	public boolean checkItemSelected() {
		return checkBoxSelected.isChecked();
	}
	
	public void setItemChecked(boolean checked) {
		checkBoxSelected.setChecked(checked);
	}
	
	/**
	 * Can enable a box that setData locked, but the lock in the row click handler still applies.
	 */
	public void setItemEnabled(boolean enabled) {
		checkBoxSelected.setEnabled(enabled);
	}
	
	private void init() {
		this.checkBoxSelected = (CheckBox) this.findViewById(R.id.checkBox_selected);
		checkBoxSelected.setOnClickListener(new CheckBoxSelectedOnClicklistener());
		setOnClickListener(new ItemOnclicklistener());
		
		this.textViewUserGroup = (TextView) this.findViewById(R.id.textView_UserGroup);
		
	}
	
	class CheckBoxSelectedOnClicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// selectedListener must be set before the box is tapped, because it is called without
			// a null check.
			selectedListener.notifyItemSelected(UserGroupItem.this);
		}
	}
	
	class ItemOnclicklistener implements OnClickListener {
		@Override
		public void onClick(View v) {
			DebugLog.log("data admin permission= "+ data.adminPermission);
			// Same lock test as in setData; a locked row neither toggles nor reports.
			if(groupName.equalsIgnoreCase("everyone") || data.adminPermission){
				
			}else{
				checkBoxSelected.toggle();
				selectedListener.notifyItemSelected(UserGroupItem.this);
			}
		}
	}
	
	public interface SelectedListener {
		/**
		 * Called after the box changed; the receiver reads the new state with checkItemSelected.
		 */
		public void notifyItemSelected(UserGroupItem item);
	}
	
}
