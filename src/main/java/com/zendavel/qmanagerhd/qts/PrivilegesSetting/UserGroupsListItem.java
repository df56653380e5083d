/*
 * Renders one user-group row from a map holding at least "groupname" and turns taps into numbered
 * actions for an ActionNotifyListener. Child views are looked up lazily on the first setData.
 * Tapping anywhere on the row triggers the "more" button, which builds a popup menu. The menu's
 * entries depend on the static PrivilegesSettingList.groupType, the group name, the server type,
 * the "owner_removable" value and delegated-administration support. Each chosen entry calls the
 * listener with its action id, this row's position and a copy of the row's map.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.BaseMainFrameWithSlideMenu;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class UserGroupsListItem extends LinearLayout {
	private Context mContext = null;
	
	private LinearLayout rootView = null;
	
	private TextView textViewGroupName = null;
	
	private ImageView imageBtnMore = null;
	private ActionNotifyListener listener = null;
	/**
	 * Set by setData. The popup and click handlers read it, so setData must run before any click
	 * reaches this row.
	 */
	private HashMap<String, Object> data = null;
	/**
	 * The adapter position passed to setData, sent back with every action so the receiver knows
	 * which row acted.
	 */
	private int position;
	
	private Boolean editModeTurnOn = false;
	
	public static final String USER_GROUPS_TYPE_EVERYONE = "everyone";
	public static final String USER_GROUPS_TYPE_ADMINISTRATORS = "administrators";
	public static final String USER_GROUPS_TYPE_AID_INET = "aid_inet";
	
	public UserGroupsListItem(Context context) {
		super(context);
		mContext = context;
	}

	public UserGroupsListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public UserGroupsListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}
	
	public void setActionNotifyListener(ActionNotifyListener length){
		listener = length;
	}
	
	public void setData(HashMap<String, Object> data, int position){
		// Child views exist only after inflation, so lookup waits for the first setData. Recycled
		// rows skip it because the name view is already set.
		if (textViewGroupName == null){
			init();
		}
		DebugLog.log("data = " + data);
		String groupname = (String)data.get("groupname");
		
		textViewGroupName.setText(groupname);
		this.data = data;
		this.position = position;
	}
	
	public HashMap<String, Object> getData(){
		return data;
	}
	
	public int getPosition(){
		return position;
	}
	
	public void setEditMode(boolean editModeTurnOn){
		this.editModeTurnOn = editModeTurnOn;
	}

	private void init() {
		
		rootView = (LinearLayout) findViewById(R.id.linearlayout_user_group_list_item);
		
		textViewGroupName = (TextView) findViewById(R.id.textView_GroupNameInfo);
		
		imageBtnMore = (ImageView) findViewById(R.id.imageButton_More);
		imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
		
		// Tapping the row body behaves the same as tapping the "more" button, opening the same
		// popup anchored at that button.
		rootView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (imageBtnMore != null)
				{
					imageBtnMore.performClick();
				}
			}
		});
	}
	
	/**
	 * Called with an action id, the row position and a map of the row's data.
	 */
	public interface ActionNotifyListener{
		public void actionExecuted(int actionId, int position, HashMap<String, Object> data);
	}
	
	class ImageBtnMoreOnClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {

			PopupMenu popupMenu = new PopupMenu(mContext,v);
			popupMenu.inflate(R.menu.action_menu_privilege_setting_grouplist_listitem);
				
			Menu popupMenuItems = popupMenu.getMenu();
			
			
			// With groupType 0 the full menu is offered, minus Delete for protected groups. Any
			// other value hides the details and Delete entries instead.
			if (PrivilegesSettingList.groupType == 0) {
				String groupname = (String) data.get("groupname");
				
				if (groupname != null)
				{
					// Delete is removed for "administrators" and "everyone" so neither group can
					// be deleted.
					if (groupname.equals(USER_GROUPS_TYPE_ADMINISTRATORS) || 
							groupname.equals(USER_GROUPS_TYPE_EVERYONE)) {
						popupMenuItems.removeItem(R.id.imageButton_Delete);
					}
				}
				
				// The session and server are checked before use because Dashboard.mSession is
				// static and may not be set.
				if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null)
				{
					if (Dashboard.mSession.getServer().isTVRemoteServer())
					{
						if (groupname.equals(USER_GROUPS_TYPE_AID_INET)) {
							popupMenuItems.removeItem(R.id.imageButton_Delete);
						}	
					}
				}
				
				//hide delete button when owner_removable is set to 0.
				try{
					String owner_removable=(String)data.get("owner_removable");
					// Only the exact string "0" removes Delete; a missing or empty value keeps it.
					// A non-string value fails the cast, is logged, and Delete stays.
					if(!TextUtils.isEmpty(owner_removable))
					{
						if(owner_removable.equals("0"))
						{
							popupMenuItems.removeItem(R.id.imageButton_Delete);
						}
					}
				}catch(Exception e){
					DebugLog.log(e);		
				}
				
			}else{
				//hide user details and delete button
				if (popupMenuItems.findItem(R.id.imageButton_UserGroupDetails) != null) {
					popupMenuItems.findItem(R.id.imageButton_UserGroupDetails).setVisible(false);
				}
				
				if (popupMenuItems.findItem(R.id.imageButton_Delete) != null) {
					popupMenuItems.findItem(R.id.imageButton_Delete).setVisible(false);
				}

			}
			// hide private folder action for a delegated admin without shared folder permission support
			if (mContext != null && mContext instanceof BaseMainFrameWithSlideMenu) {
				BaseMainFrameWithSlideMenu baseFrame = (BaseMainFrameWithSlideMenu) mContext;
				if (baseFrame.isDelegatedAdminstration()) {
					if (!baseFrame.authLoginInfo.isSupportSharedFolderPermission) {
						popupMenuItems.removeItem(R.id.imageButton_PrivateNetworkShare);
					}
				}
			}

			popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

					// Menu entries map to ids as follows: details 2, private network share 3,
					// delete 5, detail 6. Returning true marks the click as handled; any other
					// entry returns false.
					switch (item.getItemId()) {
					case R.id.imageButton_UserGroupDetails:
						if (listener != null) {
							// The listener receives a new HashMap built from the row's map, so
							// adding or removing keys there does not change this row's data.
							listener.actionExecuted(2, position, new HashMap<String, Object>(data));
						}
						break;

					case R.id.imageButton_PrivateNetworkShare:
						if (listener != null) {
							listener.actionExecuted(3, position, new HashMap<String, Object>(data));
						}
						break;
						
					case R.id.imageButton_Delete:
						if (listener != null) {
							listener.actionExecuted(5, position, new HashMap<String, Object>(data));
						}
						break;
						
					case R.id.imageButton_Detail:
						if (listener != null) {
							listener.actionExecuted(6, position, new HashMap<String, Object>(data));
						}
						break;

					default:
						return false;
					}
					return true;
				}
				
			});
			
			popupMenu.show();
		}
	}
	
	/**
	 * Sends the delete id 5 directly, without the popup, with the same arguments the menu's Delete
	 * entry would send.
	 */
	class ImageBtnSlaveMenuDeleteOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if (listener != null){
				listener.actionExecuted(5, position, new HashMap<String, Object>(data));
			}
		}
	}
	
	/**
	 * Sends id 3 directly, matching the popup's private network share entry.
	 */
	class ImageBtnSlaveMenuPrivateNetworkShareOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if (listener != null){
				listener.actionExecuted(3, position, new HashMap<String, Object>(data));
			}
		}
	}
	
	/**
	 * Sends id 2 directly, matching the popup's details entry.
	 */
	class ImageBtnSlaveMenuUserGroupDetailsOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if (listener != null){
				listener.actionExecuted(2, position, new HashMap<String, Object>(data));
			}
		}
	}
	
	/**
	 * Sends id 6 directly, matching the popup's detail entry.
	 */
	class ImageBtnSlaveMenuDetailsClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			if (listener != null){
				listener.actionExecuted(6, position, new HashMap<String, Object>(data));
			}
		}
	}
}
