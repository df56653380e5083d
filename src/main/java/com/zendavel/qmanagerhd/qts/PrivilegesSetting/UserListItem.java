package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.zendavel.qmanager.R;

import java.util.HashMap;

/**
 * Row view for one user of a user map list ("username", "description", "QuotaSize", "fullname").
 * Its more button (or a tap on the row) opens a popup that sends the action ids of
 * qne.privilege.LocalUserListItem: 0 change password, 1 edit account profile, 2 user group
 * details, 3 private network share, 4 application privilege, 5 delete. An administrator has no
 * application privilege or delete entry, and the logged-in user can't delete himself.
 */
public class UserListItem extends LinearLayout {

	private static final String USER_TYPE_ADMINISTRATOR = "administrator";
	private static final int ACTION_APPLICATION_PRIVILEGE = 4;
	private static final int ACTION_DELETE = 5;
	private static final int[] ACTION_TITLES = {
			R.string.views_user_action_change_password,
			R.string.str_privilege_user_action_edit_account_profile,
			R.string.str_privilege_user_action_user_group_details,
			R.string.str_privilege_user_action_private_network_share,
			R.string.str_privilege_user_action_application_privilege,
			R.string.str_privilege_user_action_delete_title };

	private TextView textViewUserName = null;
	private TextView textViewDescription = null;
	private TextView textViewQuota = null;
	private View imageBtnMore = null;
	private ActionNotifyListener listener = null;
	private HashMap<String, Object> data = null;
	private int position;
	private boolean editModeTurnOn = false;

	public UserListItem(Context context) {
		super(context);
	}

	public UserListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface ActionNotifyListener {
		public void actionExecuted(int action, int position, HashMap<String, Object> data);
	}

	public void setActionNotifyListener(ActionNotifyListener listener) {
		this.listener = listener;
	}

	public void setEditMode(boolean turnOnEditMode) {
		this.editModeTurnOn = turnOnEditMode;
	}

	/** "QuotaSize" "--" is shown as-is; any other value gets " MB" appended. */
	public void setData(HashMap<String, Object> data, int position) {
		if (textViewUserName == null)
			init();
		textViewUserName.setText((String) data.get("username"));
		textViewDescription.setText((String) data.get("description"));
		String quota = (String) data.get("QuotaSize");
		textViewQuota.setText("--".equals(quota) ? quota : quota + " MB");
		this.data = data;
		this.position = position;
	}

	public HashMap<String, Object> getData() {
		return data;
	}

	public int getPosition() {
		return position;
	}

	private boolean hasAction(int actionId) {
		String userName = (String) data.get("username");
		if (USER_TYPE_ADMINISTRATOR.equals(data.get("fullname"))
				&& (actionId == ACTION_APPLICATION_PRIVILEGE || actionId == ACTION_DELETE))
			return false;
		// user can't delete himself
		return !(actionId == ACTION_DELETE && PrivilegesSettingUsersList.loginUserName != null
				&& PrivilegesSettingUsersList.loginUserName.equals(userName));
	}

	private void init() {
		textViewUserName = (TextView) findViewById(R.id.textView_UserNameInfo);
		textViewDescription = (TextView) findViewById(R.id.textView_DescriptionInfo);
		textViewQuota = (TextView) findViewById(R.id.textView_QuotaInfo);
		imageBtnMore = findViewById(R.id.imageButton_More);
		imageBtnMore.setOnClickListener(new ImageBtnMoreOnClickListener());
		// Tapping anywhere on the row opens the same popup as the more button.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imageBtnMore.performClick();
			}
		});
	}

	class ImageBtnMoreOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// In edit mode the row is being selected, not acted on.
			if (editModeTurnOn || data == null)
				return;
			PopupMenu popupMenu = new PopupMenu(getContext(), v);
			Menu menu = popupMenu.getMenu();
			for (int actionId = 0; actionId < ACTION_TITLES.length; actionId++)
				if (hasAction(actionId))
					menu.add(Menu.NONE, actionId, actionId, ACTION_TITLES[actionId]);
			popupMenu.setOnMenuItemClickListener(item -> {
				if (listener != null)
					listener.actionExecuted(item.getItemId(), position, data);
				return true;
			});
			popupMenu.show();
		}
	}
}
