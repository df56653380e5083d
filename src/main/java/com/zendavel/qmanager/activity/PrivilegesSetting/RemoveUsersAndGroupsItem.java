/*
 * A list row for one user group with a checkbox. It binds its child views lazily, shows a
 * UserGroupInfo's name and selection state, and reports every checkbox or row click to a single
 * SelectedListener.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;

public class RemoveUsersAndGroupsItem extends RelativeLayout{
	
	private TextView textViewUserGroup;
	private CheckBox checkBoxSelected;
	private String groupName;
	private SelectedListener selectedListener;
	private UserGroupInfo data;
	private int position;

	public RemoveUsersAndGroupsItem(Context context) {
		super(context);
	}

	public RemoveUsersAndGroupsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoveUsersAndGroupsItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * The CheckBox has already flipped itself when this runs, so this handler only reports the
	 * click.
	 */
	class CheckBoxSelectedOnClicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			selectedListener.notifyItemSelected(RemoveUsersAndGroupsItem.this);
		}
		
	}
	
	/**
	 * A click on the row outside the checkbox flips the box by hand. Both click paths therefore
	 * leave the box toggled before the listener is notified.
	 */
	class ItemOnclicklistener implements OnClickListener{

		@Override
		public void onClick(View v) {
			checkBoxSelected.toggle();
			selectedListener.notifyItemSelected(RemoveUsersAndGroupsItem.this);
		}
		
	}
	
	/**
	 * Must be set before the row can be clicked, because both click handlers call it without a
	 * null check.
	 */
	public void setSelectedListener(SelectedListener selectedListener){
		this.selectedListener = selectedListener;
	}
	
	/**
	 * Child views are looked up only on the first call, so checkItemSelected and setItemChecked
	 * need setData to have run. The checkbox mirrors data.groupSelected, and clicks never write
	 * back to data.
	 */
	public void setData(UserGroupInfo data, int position){
		
		if(textViewUserGroup == null)
			init();
		
		this.data = data;
		this.position = position;
		
		groupName = data.groupName;
		textViewUserGroup.setText(groupName);
		
		if(data.groupSelected)
			checkBoxSelected.setChecked(true);
		else
			checkBoxSelected.setChecked(false);
		
	}
	
	public UserGroupInfo getData(){
		return data;
	}
	
	public int getPosition(){
		return position;
	}
	
	public boolean checkItemSelected(){
		return checkBoxSelected.isChecked();
	}
	
	public void setItemChecked(boolean enabled){
		this.checkBoxSelected.setChecked(enabled);
	}
	
	/**
	 * Finds children by id, so the row's layout must already be inflated.
	 */
	private void init(){
		checkBoxSelected = (CheckBox)findViewById(R.id.checkBox_selected);
		checkBoxSelected.setOnClickListener(new CheckBoxSelectedOnClicklistener());
		setOnClickListener(new ItemOnclicklistener());
		textViewUserGroup = (TextView)findViewById(R.id.textView_UserGroup);
	}
	
	public interface SelectedListener{
		public void notifyItemSelected(RemoveUsersAndGroupsItem selectedItem);
	}


}
