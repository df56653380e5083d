/*
 * A list row that shows one local user's name and offers that user's actions in a popup menu.
 * setData binds the user and its list position. A tap on the row is passed on to the more button.
 * Unless edit mode is on, the more button builds a menu with one item per action title and sends
 * the chosen id, with the bound position and user, to the listener if one is set.
 */
package com.zendavel.qmanagerhd.qne.privilege;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo;
import com.zendavel.qmanager.R;

/**
 * Row view for one local user. Its more button (or a tap on the row) opens a popup that sends these
 * action ids to the listener: 0 change password, 1 edit account profile, 2 user group details,
 * 3 private network share, 4 application privilege, 5 delete.
 */
public class LocalUserListItem extends LinearLayout {

	public static final int ACTION_CHANGE_PASSWORD = 0;
	public static final int ACTION_EDIT_ACCOUNT_PROFILE = 1;
	public static final int ACTION_USER_GROUP_DETAILS = 2;
	public static final int ACTION_PRIVATE_NETWORK_SHARE = 3;
	public static final int ACTION_APPLICATION_PRIVILEGE = 4;
	public static final int ACTION_DELETE = 5;

	/**
	 * Indexed by action id: entry i is the title for the ACTION_ constant with value i, so these
	 * constants and this array must keep the same order; for example, ACTION_DELETE = 5 shows the
	 * sixth title.
	 */
	private static final int[] ACTION_TITLES = {
			R.string.views_user_action_change_password,
			R.string.str_privilege_user_action_edit_account_profile,
			R.string.str_privilege_user_action_user_group_details,
			R.string.str_privilege_user_action_private_network_share,
			R.string.str_privilege_user_action_application_privilege,
			R.string.str_privilege_user_action_delete_title };

	private TextView textViewUserName = null;
	private View imageBtnMore = null;
	private ActionNotifyListener listener = null;
	private SYSPrivilegeSettingUserInfo data = null;
	private int position;
	private boolean editModeTurnOn = false;

	public LocalUserListItem(Context context) {
		super(context);
	}

	public LocalUserListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ActionNotifyListener {
		public void actionExecuted(int actionId, int position, SYSPrivilegeSettingUserInfo itemInfo);
	}

	public void setActionNotifyListener(ActionNotifyListener listener) {
		this.listener = listener;
	}

	public void setEditMode(boolean editModeTurnOn) {
		this.editModeTurnOn = editModeTurnOn;
	}

	/**
	 * The child views are looked up on the first bind. No click listeners exist before the first
	 * setData call.
	 */
	public void setData(SYSPrivilegeSettingUserInfo data, int position) {
		if (textViewUserName == null)
			init();
		textViewUserName.setText(data.getUsername());
		this.data = data;
		this.position = position;
	}

	private void init() {
		textViewUserName = (TextView) findViewById(R.id.textView_UserNameInfo);
		imageBtnMore = findViewById(R.id.imageButton_More);
		imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The row tap goes through the more button, so it also gets the edit-mode check.
				imageBtnMore.performClick();
			}
		});
	}

	class ImageBtnMoreOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// In edit mode the row is being selected, not acted on.
			if (editModeTurnOn)
				return;
			PopupMenu popupMenu = new PopupMenu(getContext(), v);
			Menu menu = popupMenu.getMenu();
			for (int actionId = 0; actionId < ACTION_TITLES.length; actionId++)
				menu.add(Menu.NONE, actionId, actionId, ACTION_TITLES[actionId]);
			// The position and data are read when an item is clicked, so a rebound row reports its
			// latest user.
			popupMenu.setOnMenuItemClickListener(item -> {
				if (listener != null)
					listener.actionExecuted(item.getItemId(), position, data);
				return true;
			});
			popupMenu.show();
		}
	}
}
