/*
 * Binds one user's row to its child views and turns taps on the row, its checkbox and its buttons
 * into calls on three listener interfaces. Child views are looked up lazily by init the first time
 * setData or setSlaveMenuVisibility runs, so the layout must already be inflated into this view by
 * then. setData fills the name, description and quota texts, hides the privilege and delete
 * buttons on the administrator row, and hides delete on the logged-in user's own row. In edit mode
 * a tap selects the row; otherwise it asks the slave-menu listener to open or close the action
 * menu, whose buttons report numbered actions.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

import java.util.HashMap;

public class UserListItem extends RelativeLayout
{
	/**
	 * Value of the "fullname" entry that marks the administrator row.
	 */
	private static final String USER_TYPE_ADMINISTRATOR = "administrator";
	
	public UserListItem(Context context)
	{
		super(context);
	}
	
	public UserListItem(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public UserListItem(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	/**
	 * Receives action codes 0 to 5 from the slave-menu buttons; with none set, those taps do
	 * nothing.
	 */
	public void setActionNotifyListener(ActionNotifyListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * When null, a row tap outside edit mode does nothing and the more button toggles the menu
	 * here instead.
	 */
	public void setSlaveMenuVisibleListener(SlaveMenuVisibleListener listener)
	{
		this.slaveMenuVisibleListener = listener;
	}
	
	public void setSelectedListener(SelectedListener listener)
	{
		// Called on each selection change while edit mode is on.
		this.selectedListener = listener;
	}
	
	/**
	 * Expects String values under "username", "description", "QuotaSize" and "fullname"; the quota
	 * and fullname values are dereferenced, so both must be present.
	 */
	public void setData(HashMap<String, Object> data, int position)
	{
		// A null name view means init has not run yet, so views are found on the first bind.
		if(textViewUserName == null)
			init();
		
		String userName = (String)data.get("username");
		textViewUserName.setText(userName);
		String description = (String)data.get("description");
		textViewDescription.setText(description);
		String quota = (String)data.get("QuotaSize");
		textViewQuota.setText(quota);
		// The placeholder "--" is shown as is; any other value gets a unit, so "500" becomes "500
		// MB".
		if(!quota.equals("--"))
		{
			textViewQuota.setText(quota + " MB");
		}

		String fullName = (String)data.get("fullname");
		// Buttons are set visible again on other rows because a recycled view may still carry the
		// hidden state.
		if(fullName.equals(USER_TYPE_ADMINISTRATOR))
		{
			DebugLog.log("data = " + data);
			imageBtnApplactionPrivilege.setVisibility(View.GONE);
			imageBtnDelete.setVisibility(View.GONE);
		}
		else
		{
			imageBtnApplactionPrivilege.setVisibility(View.VISIBLE);
			imageBtnDelete.setVisibility(View.VISIBLE);
		}
		
		// user can't delete himself
		if(PrivilegesSettingUsersList.loginUserName != null && PrivilegesSettingUsersList.loginUserName.equals(userName))
			imageBtnDelete.setVisibility(View.GONE);
		// Stored for getData and getPosition and for the action callbacks, which send this
		// position and a copy of this map.
		this.data = data;
		this.position = position;
	}
	
	public HashMap<String, Object> getData()
	{
		return this.data;
	}
	
	public int getPosition()
	{
		return this.position;
	}
	
	/**
	 * Returns View.VISIBLE or View.GONE; the adapter reads it to decide between opening and
	 * closing. Needs init to have run.
	 */
	public int getSlaveMenuVisibleStatus()
	{
		return slaveMenu.getVisibility();
	}
	
	public void setSlaveMenuVisibility(boolean visibility)
	{
		if(slaveMenu == null)
			init();
		
		if(visibility)
		{
			slaveMenu.setVisibility(View.VISIBLE);
			// The arrow icon points down while the menu is open.
			imageBtnMore.setImageResource(R.drawable.img_arrow_more_down);
		}
		else
		{
			slaveMenu.setVisibility(View.GONE);
			imageBtnMore.setImageResource(R.drawable.img_arrow_more);
		}
	}
	
	/**
	 * Only changes how later clicks are handled; the checkbox state is left as it is.
	 */
	public void setEditMode(boolean turnOnEditMode)
	{
		editModeTurnOn = turnOnEditMode;
	}
	
	public boolean checkItemSelected()
	{
		return checkBoxSelected.isChecked();
	}
	
	public void setItemChecked(boolean isChecked)
	{
		// Needs init to have run, since the checkbox is found there.
		checkBoxSelected.setChecked(isChecked);
	}
	 
	/* PRIVATE METHOD*/
	private void init() 
	{
		// Every id must exist in the inflated layout for these casts and setOnClickListener calls
		// to succeed; the row itself also gets a click handler.
		checkBoxSelected = (CheckBox) findViewById(R.id.checkBox_selected);
		checkBoxSelected.setOnClickListener(new CheckBoxSelectedOnClicklistener());
		setOnClickListener(new ItemOnclicklistener());
		
		slaveMenu = (RelativeLayout)findViewById(R.id.relativeLayout_UserItem_SlaveMenu);
		textViewUserName = (TextView)findViewById(R.id.textView_UserNameInfo);
		textViewDescription = (TextView)findViewById(R.id.textView_DescriptionInfo);
		textViewQuota = (TextView)findViewById(R.id.textView_QuotaInfo);
		imageBtnChangePassword = (ImageButton)findViewById(R.id.imageButton_ChangePassword);
		imageBtnChangePassword.setOnClickListener(new ImageBtnSlaveMenuChangePasswordClicklistener());
		imageBtnEditAccountProfile = (ImageButton)findViewById(R.id.imageButton_EditAccountProfile);
		imageBtnEditAccountProfile.setOnClickListener(new ImageBtnSlaveMenuEditAccountProfileOnClicklistener());
		imageBtnUserGroupDetails = (ImageButton)findViewById(R.id.imageButton_UserGroupDetails);
		imageBtnUserGroupDetails.setOnClickListener(new ImageBtnSlaveMenuUserGroupDetailsOnClicklistener());
		imageBtnPrivateNetworkShare = (ImageButton)findViewById(R.id.imageButton_PrivateNetworkShare);
		imageBtnPrivateNetworkShare.setOnClickListener(new ImageBtnSlaveMenuPrivateNetworkShareOnClicklistener());
		imageBtnApplactionPrivilege = (ImageButton)findViewById(R.id.imageButton_ApplictionPrivilege);
		imageBtnApplactionPrivilege.setOnClickListener(new ImageBtnSlaveMenuApplictionPrivilegeOnClicklistener());
		imageBtnDelete = (ImageButton)findViewById(R.id.imageButton_Delete);
		imageBtnDelete.setOnClickListener(new ImageBtnSlaveMenuDeleteOnClicklistener());
		imageBtnMore = (ImageButton)findViewById(R.id.imageButton_More);
		imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
	}
	
	class ItemOnclicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(editModeTurnOn)
			{
				// Toggled before notifying, so the listener reads the new state through
				// checkItemSelected.
				checkBoxSelected.toggle();
				selectedListener.notifyItemSelected(UserListItem.this);
			}
			else
			{
				if(slaveMenuVisibleListener != null)
					slaveMenuVisibleListener.notifySlaveMenuVisible(UserListItem.this);
			}
		}
	}
	
	class CheckBoxSelectedOnClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			
			 // The checkbox has already toggled itself when this runs, so only the notification is
			 // sent.
			 if(editModeTurnOn)
			{
				selectedListener.notifyItemSelected(UserListItem.this);
			}
		}
	}
	
	class ImageBtnMoreOnClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v)
		{
			// With a listener, opening and closing is left to it; without one the menu is toggled
			// here and the arrow icon is not changed.
			if(slaveMenuVisibleListener != null)
			{
				slaveMenuVisibleListener.notifySlaveMenuVisible(UserListItem.this);
			}
			else
			{
				if(slaveMenu.getVisibility() == View.VISIBLE)
				{
					slaveMenu.setVisibility(View.GONE);
				}
				else
				{
					slaveMenu.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	class ImageBtnSlaveMenuChangePasswordClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			// Codes are 0 change password, 1 edit profile, 2 group details, 3 network share, 4
			// application privilege, 5 delete; the map is a shallow copy, so the receiver can add
			// or remove entries without changing this row's data.
			if(listener != null)
				listener.actionExecuted(0, UserListItem.this.position, new HashMap<String, Object>(UserListItem.this.data));
		}
	}
	
	class ImageBtnSlaveMenuEditAccountProfileOnClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(listener != null)
				listener.actionExecuted(1, UserListItem.this.position, new HashMap<String, Object>(UserListItem.this.data));
		}
	}
	
	class ImageBtnSlaveMenuUserGroupDetailsOnClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			if(listener != null)
				listener.actionExecuted(2, UserListItem.this.position, new HashMap<String, Object>(UserListItem.this.data));
		}
	}
	
	class ImageBtnSlaveMenuPrivateNetworkShareOnClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(listener != null)
				listener.actionExecuted(3, UserListItem.this.position, new HashMap<String, Object>(UserListItem.this.data));
		}
	}
	
	class ImageBtnSlaveMenuApplictionPrivilegeOnClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(listener != null)
				listener.actionExecuted(4, UserListItem.this.position, new HashMap<String, Object>(UserListItem.this.data));
		}
	}
	
	class ImageBtnSlaveMenuDeleteOnClicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{
			if(listener != null)
				listener.actionExecuted(5, UserListItem.this.position, new HashMap<String, Object>(UserListItem.this.data));
		}
	}
	
	/**
	 * action is one of the codes 0 to 5 sent by the slave-menu buttons.
	 */
	public interface ActionNotifyListener
	{
		public void actionExecuted(int action, int position, HashMap<String, Object> data);
	}
	
	public interface SlaveMenuVisibleListener
	{
		public void notifySlaveMenuVisible(UserListItem item);
	}
	
	public interface SelectedListener
	{
		public void notifyItemSelected(UserListItem item);
	}
	
	private CheckBox checkBoxSelected;
	private RelativeLayout slaveMenu;
	private TextView textViewUserName;
	private TextView textViewDescription;
	private TextView textViewQuota;
	private ImageButton imageBtnChangePassword;
	private ImageButton imageBtnEditAccountProfile;
	private ImageButton imageBtnUserGroupDetails;
	private ImageButton imageBtnPrivateNetworkShare;
	private ImageButton imageBtnApplactionPrivilege;
	private ImageButton imageBtnDelete;
	private ImageButton imageBtnMore;
	private HashMap<String, Object> data;
	private ActionNotifyListener listener;
	private SlaveMenuVisibleListener slaveMenuVisibleListener;
	private SelectedListener selectedListener;
	private int position;
	/**
	 * Starts false, so row taps open the menu until setEditMode(true) is called.
	 */
	private Boolean editModeTurnOn = false;
}
