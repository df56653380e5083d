/*
 * Shows the privilege settings start menu as labelled image buttons for users, user groups, shared
 * folders and quota, with the quota entry and the title bar hidden. The host activity is cached as
 * a Dashboard in onCreate. Each visible button forwards to its onChangeUserList, onChangeGroupList
 * or onChangeSharedFolderList with an empty Bundle. The title bar's back button starts MainMenu
 * with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.MainMenu.MainMenu;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.debugtools.DebugLog;

public class PrivilegesSettingMenu extends Fragment {
	
	private View mRootView;
	private RelativeLayout mUserManagement, mUserGroups, mSharedFolders, mQuota;
	/**
	 * Set in onCreate, before onViewCreated reads it, and set again on configuration changes; the
	 * host must be a Dashboard or the cast throws.
	 */
	private Dashboard mActivity;
	private TitleBar      titlebar;
	
	/**
	 * Declares the three navigation entry points; the click handlers here call the methods of the
	 * same names on the Dashboard host directly, not through this interface.
	 */
	public interface Callbacks {
		public void onChangeUserList(Bundle args);
		public void onChangeGroupList(Bundle args);
		public void onChangeSharedFolderList(Bundle args);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
		init();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)  {
        // Inflated without attaching, as the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.layout_privileges_setting, container, false);
		return mRootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
		
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {

		titlebar  = (TitleBar) view.findViewById(R.id.include_title_bar);
		titlebar.setTitle(R.string.str_privilege_settings);
		// The bar is set up fully but hidden; its back button only takes effect if the bar is made
		// visible.
		titlebar.setVisibility(View.GONE);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		
		titlebar.setLeftBtnImg(mActivity.getApplicationContext(),R.drawable.btn_titlebar_back);
		titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
		
		// Each included layout reuses the same child ids, so each lookup is scoped to its own
		// RelativeLayout rather than to the whole view.
		mUserManagement = (RelativeLayout)view.findViewById(R.id.include_user_management);
		((ImageButton)mUserManagement.findViewById(R.id.imageButton_privileges_button)).setBackgroundResource(R.drawable.btn_privileges_setting_menu_user);
		((ImageButton)mUserManagement.findViewById(R.id.imageButton_privileges_button)).setOnClickListener(new Btn_UserManagement_OnClickListener()); 
		((TextView)mUserManagement.findViewById(R.id.textView_privileges_button)).setText(R.string.str_users);
		
		mUserGroups = (RelativeLayout)view.findViewById(R.id.include_user_groups);
		((ImageButton)mUserGroups.findViewById(R.id.imageButton_privileges_button)).setBackgroundResource(R.drawable.btn_privileges_setting_menu_group);
		((ImageButton)mUserGroups.findViewById(R.id.imageButton_privileges_button)).setOnClickListener(new Btn_UserGroups_OnClickListener());
		((TextView)mUserGroups.findViewById(R.id.textView_privileges_button)).setText(R.string.str_user_groups);
		
		mSharedFolders = (RelativeLayout)view.findViewById(R.id.include_shared_folders);
		((ImageButton)mSharedFolders.findViewById(R.id.imageButton_privileges_button)).setBackgroundResource(R.drawable.btn_privileges_setting_menu_sharefolder);
		((ImageButton)mSharedFolders.findViewById(R.id.imageButton_privileges_button)).setOnClickListener(new Btn_SharedFolders_OnClickListener());
		((TextView)mSharedFolders.findViewById(R.id.textView_privileges_button)).setText(R.string.str_shared_folders);
		mSharedFolders.setVisibility(View.VISIBLE);
		
		mQuota = (RelativeLayout)view.findViewById(R.id.include_quota);
		((ImageButton)mQuota.findViewById(R.id.imageButton_privileges_button)).setBackgroundResource(R.drawable.btn_privileges_setting_menu_quota);
		((ImageButton)mQuota.findViewById(R.id.imageButton_privileges_button)).setOnClickListener(new Btn_Quota_OnClickListener());
		((TextView)mQuota.findViewById(R.id.textView_privileges_button)).setText(R.string.str_quota);
		// The quota entry is built like the others but kept out of view, and its click handler
		// does nothing.
		mQuota.setVisibility(View.GONE);
	}
	
	private void init(){
		mActivity = (Dashboard) this.getActivity();
		DebugLog.log("mActivity = " + mActivity);
	}
	
	class home_titlebar_leftbtn_onclicklistener implements
    		View.OnClickListener {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainMenu in the
                // task, so that one comes back to the top instead of another being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(mActivity.getApplicationContext(),
                        MainMenu.class);
                startActivity(intent);            
            }

        }
	
	/**
	 * Each button listener hands a new, empty Bundle to the Dashboard method for its list.
	 */
	class Btn_UserManagement_OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			DebugLog.log("mActivity = " + mActivity);
			mActivity.onChangeUserList(new Bundle());
		}
	}
	
	class Btn_UserGroups_OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			mActivity.onChangeGroupList(new Bundle());
		}
	}
	
	class Btn_SharedFolders_OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			mActivity.onChangeSharedFolderList(new Bundle());
		}	
	}
	
	class Btn_Quota_OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
		}
		
	}
	
	/**
	 * Reads the host activity again, since otherwise the cached reference is only taken in
	 * onCreate.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);
		init();
	}
}
