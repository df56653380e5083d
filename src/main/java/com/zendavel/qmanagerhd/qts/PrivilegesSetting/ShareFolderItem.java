/*
 * A list row view for one shared folder's privilege, with a colored permission label and three
 * radio buttons for read only, read/write and deny. setData binds a ShareFolderPrivilegeInfo and
 * sets the label, the radio state and the tag caption. Letter codes "R", "W" and "I" are compared
 * in both permission and permissionType. A radio click writes its code into data.permissionType,
 * clears the other two buttons, notifies the SelectedListener and recomputes the label. Child
 * views are looked up on the first setData call, so the row must be inflated from a layout that
 * holds those ids before it is bound. The bound info object is the caller's own instance, so click
 * changes reach whoever holds it.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.lanmetro.debugtools.DebugLog;

public class ShareFolderItem extends RelativeLayout{
	/**
	 * These values match the filter cases in setData: 0 labels the tag as a user name and 2 as a
	 * group name.
	 */
	public static final int REQUESTCODE_EDIT_USERS = 0;
	public static final int REQUESTCODE_EDIT_GROUPS = 2;
	/**
	 * Radio clicks change this object's permissionType directly.
	 */
	private ShareFolderPrivilegeInfo data;
	/**
	 * Adapter index of the bound entry, read back by the selection listener to find the list
	 * element.
	 */
	private int position;
	private SelectedListener selectedListener;
	
	private RadioButton radioBtnReadOnly;
	private RadioButton radioBtnReadWrite;
	private RadioButton radioBtnDenyAccess;
	
	private TextView textViewFolderName;
	private TextView textViewPermission;
	private TextView textViewTag;
	
	private String mFolderName = "";
	
	/**
	 * Called after each radio click, once permissionType already holds the new code.
	 */
	public interface SelectedListener {
		public void notifyItemSelected(ShareFolderItem item);
	}
	public void setSelectedListener(SelectedListener listener) {
		this.selectedListener = listener;
	}
	
	
	
	public ShareFolderItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ShareFolderItem (Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareFolderItem (Context context) {
		super(context);
	}
	
	public void setData(Context context, ShareFolderPrivilegeInfo data, int position, int filter) {
		// Child views can only be found after inflation, so the lookup runs on the first bind; a
		// recycled row skips it.
		if (this.textViewFolderName == null) {
			init();
		}
		
		this.data = data;
		this.position = position;
		
		this.mFolderName = data.shareFolderName;
		textViewFolderName.setText(mFolderName);
		DebugLog.log("mFolderName = " + mFolderName + ",\n  data permission = " + data.permission+ ",\n  data permission type = " + data.permissionType);
		
		// Deny is tested first, then read/write, then read only, and each test matches either
		// field. For example, permission "R" with permissionType "W" shows the read/write label in
		// green. Any other value, including "N" or an empty string, shows deny in red.
		if (data.permission.equals("I") || data.permissionType.equals("I")) {
			textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_deny_access));
			textViewPermission.setTextColor(Color.RED);
		} else if (data.permission.equals("W") || data.permissionType.equals("W")) {
			textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_write));
			textViewPermission.setTextColor(Color.rgb(34, 139, 34));
		} else if (data.permission.equals("R") || data.permissionType.equals("R")) {
			textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_only));
			textViewPermission.setTextColor(Color.rgb(255,165,0));
		} else {
			textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_deny_access));
			textViewPermission.setTextColor(Color.RED);
		}
		
		// permissionType decides the radios when it is R, W or I, and permission decides them only
		// when permissionType is empty; otherwise all three are unchecked. For example,
		// permissionType "N" with permission "R" shows the read only label with no radio checked.
		if (data.permissionType.equals("R")) {
			radioBtnReadOnly.setChecked(true);
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(false);
		} else if (data.permissionType.equals("W")) {
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(true);
			radioBtnDenyAccess.setChecked(false);
		} else if (data.permissionType.equals("I")) {
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(true);
		}  else if ((data.permissionType.length()==0) && data.permission.equals("I")) {
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(true);
		}  else if ((data.permissionType.length()==0) && data.permission.equals("W")) {
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(true);
			radioBtnDenyAccess.setChecked(false);
		}  else if ((data.permissionType.length()==0) && data.permission.equals("R")) {
			radioBtnReadOnly.setChecked(true);
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(false);
		} else {
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(false);
		}
		
		// filter 0 captions the row as a user and 2 as a group; any other value, such as the
		// adapter's default of 9999, uses the folder-name caption.
		switch (filter) {
			case 0:
				textViewTag.setText(getResources().getString(R.string.str_privilege_user_name));
				// For users, an "admin" entry with both codes "N" is shown as read/write with that
				// radio checked, overriding the results above. The data itself is left unchanged.
				if(data.shareFolderName.equals("admin") && data.permission.equals("N") && data.permissionType.equals("N")){
					textViewPermission.setText(context.getString(R.string.str_privilege_guest_access_read_write));
					textViewPermission.setTextColor(Color.rgb(34, 139, 34));
					radioBtnReadOnly.setChecked(false);
					radioBtnReadWrite.setChecked(true);
					radioBtnDenyAccess.setChecked(false);
				}
				break;
			case 2:
				textViewTag.setText(getResources().getString(R.string.str_privilege_group_name));
				break;
			default:
				DebugLog.log("filter = "+filter);
				textViewTag.setText(getResources().getString(com.zendavel.qtshttp.R.string.str_folder_name));
				break;
		}
		
		
	}
	
	public ShareFolderPrivilegeInfo getData() {
		return data;
	}
	
	public int getPosition() {
		return position;
	}
	
	/**
	 * These getters read through data, so setData must have run first.
	 */
	public String getPermission(){
		return data.permission;
	}
	
	public String getPermissionType(){
		return data.permissionType;
	}
	
	private void init() {
		radioBtnReadOnly = (RadioButton)findViewById(R.id.radio_ReadOnly);
		radioBtnReadWrite = (RadioButton)findViewById(R.id.radio_ReadWrite);
		radioBtnDenyAccess = (RadioButton)findViewById(R.id.radio_DenyAccess);
		
		// The listeners are attached once, and they read data and selectedListener when clicked,
		// so they follow each rebinding of a recycled row.
		radioBtnReadOnly.setOnClickListener(new radioBtnReadOnlyOnClicklistener());
		radioBtnReadWrite.setOnClickListener(new radioBtnReadWriteOnClicklistener());
		radioBtnDenyAccess.setOnClickListener(new radioBtnDenyAccessOnClicklistener());
		
		textViewFolderName = (TextView)findViewById(R.id.textView_FolderName);
		textViewPermission = (TextView)findViewById(R.id.textView_Permission);
		textViewTag = (TextView)findViewById(R.id.textView_ItemTag);
	}
	
	class radioBtnReadOnlyOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Only permissionType is set; permission keeps its value and can still win in the
			// label check below. The clicked button stays checked and the other two are cleared by
			// hand.
			if(data!=null) data.permissionType="R";
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(false);
			if(selectedListener!=null) selectedListener.notifyItemSelected(ShareFolderItem.this);
			
			// Example: permission "W" and a click on read only gives permissionType "R", but the
			// second test matches permission, so the label stays read/write in green.
			if (data.permission.equals("I") || data.permissionType.equals("I")) {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
				textViewPermission.setTextColor(Color.RED);
			} else if (data.permission.equals("W") || data.permissionType.equals("W")) {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
				textViewPermission.setTextColor(Color.rgb(34, 139, 34));
			} else if (data.permission.equals("R") || data.permissionType.equals("R")) {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
				textViewPermission.setTextColor(Color.rgb(255,165,0));
			} else {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
				textViewPermission.setTextColor(Color.rgb(255,165,0));
			}
		}
		
	}
	
	class radioBtnReadWriteOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(data!=null) data.permissionType="W";
			radioBtnReadOnly.setChecked(false);
			radioBtnDenyAccess.setChecked(false);
			if(selectedListener!=null) selectedListener.notifyItemSelected(ShareFolderItem.this);
			
			// Example: permission "I" and a click on read/write still shows deny in red, because
			// deny is tested first against either field.
			if (data.permission.equals("I") || data.permissionType.equals("I")) {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
				textViewPermission.setTextColor(Color.RED);
			} else if (data.permission.equals("W") || data.permissionType.equals("W")) {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
				textViewPermission.setTextColor(Color.rgb(34, 139, 34));
			} else if (data.permission.equals("R") || data.permissionType.equals("R")) {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
				textViewPermission.setTextColor(Color.rgb(255,165,0));
			} else {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
				textViewPermission.setTextColor(Color.rgb(34, 139, 34));
			}
		}
		
	}
	
	class radioBtnDenyAccessOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if(data!=null) data.permissionType="I";
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(false);
			if(selectedListener!=null) selectedListener.notifyItemSelected(ShareFolderItem.this);
			
			// permissionType was just set to "I", so the first test always matches here and the
			// label shows deny.
			if (data.permission.equals("I") || data.permissionType.equals("I")) {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
				textViewPermission.setTextColor(Color.RED);
			} else if (data.permission.equals("W") || data.permissionType.equals("W")) {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_write));
				textViewPermission.setTextColor(Color.rgb(34, 139, 34));
			} else if (data.permission.equals("R") || data.permissionType.equals("R")) {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_read_only));
				textViewPermission.setTextColor(Color.rgb(255,165,0));
			} else {
				textViewPermission.setText(getResources().getString(R.string.str_privilege_guest_access_deny_access));
				textViewPermission.setTextColor(Color.RED);
			}
		}
		
	}
}
