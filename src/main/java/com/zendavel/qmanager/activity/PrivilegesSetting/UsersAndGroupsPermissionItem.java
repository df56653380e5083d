/*
 * Binds one user or group permission entry to a list row and lets the user change it with three
 * radio buttons. setData finds the child views on its first call. It then fills the type label,
 * the name and a colored permission label, and checks a radio button from the stored permission.
 * Each button's click listener writes a new code into the same UsersAndGroupsPermissionInfo object
 * the row was given, redraws the label, unchecks the other two buttons and then notifies the
 * SelectedListener, so the listener reads the updated value. setData must run before any click,
 * since the listeners are attached during that first call.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;

public class UsersAndGroupsPermissionItem extends RelativeLayout{
	private RadioButton radioBtnReadOnly;
	private RadioButton radioBtnReadWrite;
	private RadioButton radioBtnDenyAccess;
	private TextView textViewItemName;
	private TextView textViewItemTypeName;
	private TextView textViewPermission;
	/**
	 * Codes matched against the entry's groupOrUser string to pick the type label; any other value
	 * shows the fixed text "Item Name".
	 */
	private final static String ITEM_TYPE_GROUP = "1";
	private final static String ITEM_TYPE_USER = "2";
	/**
	 * Row index passed to setData and returned by getPosition, so a listener can tell which row
	 * changed.
	 */
	private int position;
	/**
	 * Held by reference from setData; clicks change its permission field in place.
	 */
	private UsersAndGroupsPermissionInfo data;
	private SelectedListener selectedListener;
	private String	mItemName="";
	
	/**
	 * Called after a click has already stored the new permission, with this row as the argument.
	 */
	public interface SelectedListener {
		void notifyItemSelected(UsersAndGroupsPermissionItem item);
	}

	public UsersAndGroupsPermissionItem(Context context) {
		super(context);
	}

	public UsersAndGroupsPermissionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UsersAndGroupsPermissionItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public void setSelectedListener(SelectedListener listener) {
		selectedListener = listener;
	}
	
	public void setData(Context context, UsersAndGroupsPermissionInfo data, int position) {
		// The child views come from the row's layout, so lookup waits until the first bind; later
		// binds of a reused row skip it.
		if (textViewItemName == null) {
			init();
		}

		this.data = data;
		this.position = position;
		this.mItemName = data.name;
		if (data.groupOrUser.equals(ITEM_TYPE_GROUP)) {
			this.textViewItemTypeName.setText(getResources().getString(R.string.str_privilege_group_name));
		}
		else if (data.groupOrUser.equals(ITEM_TYPE_USER)) {
			this.textViewItemTypeName.setText(getResources().getString(R.string.str_privilege_user_name));
		}
		else {
			this.textViewItemTypeName.setText("Item Name");
		}
		this.textViewItemName.setText(mItemName);
		String preview = data.preview;
		String permission = data.permission;
		// When both codes are non-empty, deny wins over read-write, which wins over read-only,
		// whichever string holds it. For example, preview "W" with permission "R" shows
		// read-write, and "R" with "I" shows deny. Codes other than these three fall to deny.
		if(preview != null && preview.length() > 0 &&  permission != null && permission.length() > 0) {
			if(preview.equals("I") || permission.equals("I")) {
				this.textViewPermission.setText(context.getString( R.string.str_deny_access));
				this.textViewPermission.setTextColor(Color.RED);
			}else if(preview.equals("W") ||permission.equals("W") ) {
				this.textViewPermission.setText(context.getString( R.string.str_read_write));
				this.textViewPermission.setTextColor(Color.rgb(34, 139, 34));
			}else if(preview.equals("R") || permission.equals("R") ) {
				this.textViewPermission.setText(context.getString( R.string.str_read_only));
				this.textViewPermission.setTextColor(Color.rgb(255, 165, 0));
			}else {
				this.textViewPermission.setText(context.getString( R.string.str_deny_access));
				this.textViewPermission.setTextColor(Color.RED);
			}
		}else if ( preview != null && preview.length() > 0 && permission != null && permission.length() == 0) {
			if ( preview.equals("R") ) {
				this.textViewPermission.setText(context.getString( R.string.str_read_only));
				this.textViewPermission.setTextColor(Color.rgb(255, 165, 0));
			} else if (preview.equals("W")) {
				this.textViewPermission.setText(context.getString( R.string.str_read_write));
				this.textViewPermission.setTextColor(Color.rgb(34, 139, 34));
			} else if ( preview.equals("I") ) {
				this.textViewPermission.setText(context.getString( R.string.str_deny_access));
				this.textViewPermission.setTextColor(Color.RED);
			} else if ( preview.equals("N") ) {
				this.textViewPermission.setText(context.getString( R.string.str_deny_access));
				this.textViewPermission.setTextColor(Color.RED);
			} else {
				this.textViewPermission.setText(context.getString( R.string.str_deny_access));
				this.textViewPermission.setTextColor(Color.RED);
			}
		} else if ( preview != null && ( preview.length() == 0) && permission != null && permission.length() > 0) {
			if ( permission.equals("R") ) {
				this.textViewPermission.setText(context.getString( R.string.str_read_only));
				this.textViewPermission.setTextColor(Color.rgb(255, 165, 0));
			} else if (permission.equals("W")) {
				this.textViewPermission.setText(context.getString( R.string.str_read_write));
				this.textViewPermission.setTextColor(Color.rgb(34, 139, 34));
			} else if ( permission.equals("I") ) {
				this.textViewPermission.setText(context.getString( R.string.str_deny_access));
				this.textViewPermission.setTextColor(Color.RED);
			} else if ( permission.equals("N") ) {
				this.textViewPermission.setText(context.getString( R.string.str_deny_access));
				this.textViewPermission.setTextColor(Color.RED);
			} else {
				this.textViewPermission.setText(context.getString( R.string.str_deny_access));
				this.textViewPermission.setTextColor(Color.RED);
			}
		} else if (permission.equals("R") ) {
			this.textViewPermission.setText(context.getString( R.string.str_read_only));
			this.textViewPermission.setTextColor(Color.rgb(255, 165, 0));
		} else if (permission.equals("W")) {
			this.textViewPermission.setText(context.getString( R.string.str_read_write));
			this.textViewPermission.setTextColor(Color.rgb(34, 139, 34));
		} else if ( permission.equals("I") ) {
			this.textViewPermission.setText(context.getString( R.string.str_deny_access));
			this.textViewPermission.setTextColor(Color.RED);
		} else if ( permission.equals("N") ) {
			this.textViewPermission.setText(context.getString( R.string.str_deny_access));
			this.textViewPermission.setTextColor(Color.RED);
		} else {
			this.textViewPermission.setText(context.getString( R.string.str_deny_access));
			this.textViewPermission.setTextColor(Color.RED);
		}
		
		// Radio state follows permission only, not preview. So preview "W" with an empty
		// permission shows read-write in the label while no button is checked. "I" and "N" both
		// check deny, and any other value clears all three.
		if (data.permission.equals("R")) {
			radioBtnReadOnly.setChecked(true);
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(false);
		} else if (data.permission.equals("W")) {
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(true);
			radioBtnDenyAccess.setChecked(false);
		} else if (data.permission.equals("I")) {
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(true);
		} else if (data.permission.equals("N")) {
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(true);
		} else {
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(false);
		}
	}

	public UsersAndGroupsPermissionInfo getData(){
		return data;
	}
	
	public int getPosition(){
		return position;
	}
	
	public String getPreview() {
	    return data.preview;
	}
	
	public String getPermission() {
	    return data.permission;
	}
	
	/**
	 * Looks up the three buttons and three labels in this row's layout and attaches the click
	 * listeners; it runs once, on the first setData.
	 */
	private void init() {
		radioBtnReadOnly = (RadioButton) findViewById(R.id.radio_ReadOnly);
		radioBtnReadWrite = (RadioButton) findViewById(R.id.radio_ReadWrite);
		radioBtnDenyAccess = (RadioButton) findViewById(R.id.radio_DenyAccess);
		
		radioBtnReadOnly.setOnClickListener(new radioBtnReadOnlyOnClicklistener());
		radioBtnReadWrite.setOnClickListener(new radioBtnReadWriteOnClicklistener());
		radioBtnDenyAccess.setOnClickListener(new radioBtnDenyAccessOnClicklistener());
		this.textViewItemName = (TextView) findViewById(R.id.textView_ItemName);
		this.textViewItemTypeName = (TextView)  findViewById(R.id.textView_ItemNameTag);
		this.textViewPermission = (TextView) findViewById(R.id.textView_Permission);
	}

	/**
	 * Stores "R" in the shared data and shows the read only label.
	 */
	class radioBtnReadOnlyOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// A null data skips only the store; the label and buttons still change.
			if (data != null) {
				data.permission = "R";
				
			}
			textViewPermission.setText(getResources().getString(R.string.str_read_only));
			textViewPermission.setTextColor(Color.rgb(255, 165, 0));

			// The click has already checked this button, so only the other two are cleared,
			// keeping one checked at a time.
			radioBtnReadWrite.setChecked(false);
			radioBtnDenyAccess.setChecked(false);
			// Notified last, after the store and redraw, so the listener sees the new code.
			if (selectedListener != null)
				selectedListener.notifyItemSelected(UsersAndGroupsPermissionItem.this);
		}

	}
	/**
	 * Stores "W" in the shared data and shows the read-write label in the same color setData uses
	 * for "W". It then clears the other two buttons and notifies the listener.
	 */
	class radioBtnReadWriteOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			
			if (data != null) {
				data.permission = "W";
			}
			textViewPermission.setText(getResources().getString(R.string.str_read_write));
			textViewPermission.setTextColor(Color.rgb(34, 139, 34));

			radioBtnReadOnly.setChecked(false);
			radioBtnDenyAccess.setChecked(false);
			if (selectedListener != null)
				selectedListener.notifyItemSelected(UsersAndGroupsPermissionItem.this);
		}

	}

	/**
	 * Stores "I", which setData displays as deny access just like "N". It then clears the
	 * read-only and read-write buttons before notifying the listener.
	 */
	class radioBtnDenyAccessOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if (data != null) {
				data.permission = "I";
			}
			textViewPermission.setText(getResources().getString(R.string.str_deny_access));
			textViewPermission.setTextColor(Color.RED);
			
			radioBtnReadOnly.setChecked(false);
			radioBtnReadWrite.setChecked(false);
			if (selectedListener != null)
				selectedListener.notifyItemSelected(UsersAndGroupsPermissionItem.this);
		}

	}

}
