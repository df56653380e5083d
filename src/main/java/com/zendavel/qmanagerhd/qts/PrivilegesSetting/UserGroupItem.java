package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;

/**
 * Row view for one user or group with a switch that selects it (the edit-groups and edit-members
 * lists). Child views are looked up on the first setData. "everyone" and groups with admin
 * permission are locked: their switch can't be changed.
 */
public class UserGroupItem extends RelativeLayout {

	private SelectedListener selectedListener;
	private ImageView imageViewType = null;
	private SwitchCompat switchSelected = null;
	private TextView textViewName = null;
	private UserGroupInfo data = null;
	private int position;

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

	/** data and its groupName must be non-null. */
	public void setData(Context context, UserGroupInfo data, int position) {
		if (switchSelected == null) {
			init();
		}
		this.data = data;
		this.position = position;
		textViewName.setText(data.groupName);
		// type 1: user, type 11: user group
		if (data.type == UserGroupInfo.TYPE_USER) {
			imageViewType.setImageResource(R.drawable.ic_privilege_users);
		} else if (data.type == UserGroupInfo.TYPE_GROUP) {
			imageViewType.setImageResource(R.drawable.ic_privilege_user_groups);
		}
		switchSelected.setEnabled(!isLocked());
		// The checked state always comes from the data, so a recycled row never keeps the old one.
		switchSelected.setChecked(data.groupSelected);
	}

	public UserGroupInfo getData() {
		return data;
	}

	public int getPosition() {
		return position;
	}

	public boolean checkItemSelected() {
		return switchSelected.isChecked();
	}

	public void setItemChecked(boolean checked) {
		switchSelected.setChecked(checked);
	}

	public void setItemEnabled(boolean enabled) {
		switchSelected.setEnabled(enabled);
	}

	private boolean isLocked() {
		return data.groupName.equalsIgnoreCase("everyone") || data.adminPermission;
	}

	private void init() {
		imageViewType = (ImageView) findViewById(R.id.imageview_user_or_group_item);
		switchSelected = (SwitchCompat) findViewById(R.id.switchCompat_edit_user_group);
		textViewName = (TextView) findViewById(R.id.textView_edit_user_group_name);
		// The switch has already toggled itself when its click arrives.
		switchSelected.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedListener != null) {
					selectedListener.notifyItemSelected(UserGroupItem.this);
				}
			}
		});
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.log("data admin permission= " + data.adminPermission);
				// A tap on a locked row does nothing; any other row toggles and reports.
				if (!isLocked()) {
					switchSelected.toggle();
					if (selectedListener != null) {
						selectedListener.notifyItemSelected(UserGroupItem.this);
					}
				}
			}
		});
	}

	public interface SelectedListener {
		void notifyItemSelected(UserGroupItem item);
	}
}
