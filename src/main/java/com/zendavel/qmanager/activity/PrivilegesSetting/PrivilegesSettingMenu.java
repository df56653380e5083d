/*
 * Shows the privilege-settings menu: a title bar with a back button and four tiles built from one
 * shared item layout. Users, User Groups and Shared Folders are shown and Quota is hidden. init()
 * inflates the layout and wires the back button and each tile to a listener that starts another
 * screen with FLAG_ACTIVITY_CLEAR_TOP and then finishes this activity, so the menu does not stay
 * underneath the screen it opened. The hardware back key and the options menu follow the same
 * pattern, and a configuration change rebuilds the whole view by calling init() again.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanager.uicomponent.TitleBar;

public class PrivilegesSettingMenu extends Activity {
    
    /**
     * Root views of the included tiles. Every tile has a child ImageButton and TextView with the
     * same IDs as the other tiles, so each lookup must be made on its tile rather than on the
     * activity.
     */
    private RelativeLayout mUserManagement;
    private RelativeLayout mUserGroups;
    private RelativeLayout mSharedFolders;
    private RelativeLayout mQuota;
    /**
     * Assigned in init() and read again by onKeyUp, so the back key only works after init() has
     * run.
     */
    private TitleBar titlebar;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

	/**
	 * The back key is routed through the title bar's left button, so it takes the same path to
	 * MainMenu as a tap on that button. Returning true consumes the event, and every other key
	 * goes to the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			titlebar.getLeftBtn().performClick();
			break;
		}
		default: {
			return super.onKeyUp(keyCode, event);
		}
		}
		return true;
	}

    /**
     * Each tile listener builds an explicit Intent to its target screen, starts it, and finishes
     * this menu. Pressing back on the target therefore cannot return here.
     */
    class Btn_UserManagement_OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(PrivilegesSettingMenu.this, PrivilegesSettingUsersList.class);
            startActivity(intent);
            finish();
        }
    }

    class Btn_UserGroups_OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(PrivilegesSettingMenu.this, PrivilegesSettingUserGroupsList.class);
            startActivity(intent);
            finish();
        }
    }

    class Btn_SharedFolders_OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(PrivilegesSettingMenu.this, PrivilegesSettingSharedFoldersList.class);
            startActivity(intent);
            finish();
        }
    }

    class Btn_Quota_OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(PrivilegesSettingMenu.this, PrivilegesSettingMenu.class);
            startActivity(intent);
            finish();
        }
    }
    
    /**
     * Back button target: goes to MainMenu with CLEAR_TOP, so activities stacked above an existing
     * MainMenu are cleared, and then closes this menu.
     */
    class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener {
        
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(PrivilegesSettingMenu.this, MainMenu.class);
            startActivity(intent);
            finish();            
        }
    }
    
    /**
     * Replaces the whole content view and binds new listeners each time it runs. It is safe to
     * call again from onConfigurationChanged, but views found before the call are no longer on
     * screen afterwards.
     */
    private void init() {
		setContentView(R.layout.layout_privileges_setting);
		titlebar = (TitleBar) findViewById(R.id.include_title_bar);
		titlebar.setTitle(R.string.str_privilege_settings);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(PrivilegesSettingMenu.this,
				R.drawable.btn_titlebar_back);
		titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
        
        // The ImageButton is found twice per tile, once to set its icon and once to attach its
        // listener. Both lookups are scoped to the tile's RelativeLayout.
        mUserManagement = (RelativeLayout)findViewById(R.id.include_user_management);
        ((ImageButton)mUserManagement.findViewById(R.id.imageButton_privileges_button))
        .setBackgroundResource(R.drawable.btn_privileges_setting_menu_user);
        (
                (ImageButton)mUserManagement.findViewById(R.id.imageButton_privileges_button)
        ).setOnClickListener(new Btn_UserManagement_OnClickListener());
        ((TextView)mUserManagement.findViewById(R.id.textView_privileges_button)).setText(R.string.str_users);

        mUserGroups = (RelativeLayout)findViewById(R.id.include_user_groups);
        ((ImageButton)mUserGroups.findViewById(R.id.imageButton_privileges_button))
        .setBackgroundResource(R.drawable.btn_privileges_setting_menu_group);
        (
                (ImageButton)mUserGroups.findViewById(R.id.imageButton_privileges_button)
        ).setOnClickListener(new Btn_UserGroups_OnClickListener());
        ((TextView)mUserGroups.findViewById(R.id.textView_privileges_button)).setText(R.string.str_user_groups);

        mSharedFolders = (RelativeLayout)findViewById(R.id.include_shared_folders);
        ((ImageButton)mSharedFolders.findViewById(R.id.imageButton_privileges_button))
        .setBackgroundResource(R.drawable.btn_privileges_setting_menu_sharefolder);
        (
                (ImageButton)mSharedFolders.findViewById(R.id.imageButton_privileges_button)
        ).setOnClickListener(new Btn_SharedFolders_OnClickListener());
        ((TextView)mSharedFolders.findViewById(R.id.textView_privileges_button)).setText(R.string.str_shared_folders);
        // Shared Folders is made visible explicitly, whatever visibility the layout gives it.
        mSharedFolders.setVisibility(View.VISIBLE);

        mQuota = (RelativeLayout)findViewById(R.id.include_quota);
        ((ImageButton)mQuota.findViewById(R.id.imageButton_privileges_button))
        .setBackgroundResource(R.drawable.btn_privileges_setting_menu_quota);
        (
                (ImageButton)mQuota.findViewById(R.id.imageButton_privileges_button)
        ).setOnClickListener(new Btn_Quota_OnClickListener());
        ((TextView)mQuota.findViewById(R.id.textView_privileges_button)).setText(R.string.str_quota);
        // Quota is wired like the other tiles but hidden, so its listener cannot be reached from
        // the screen.
        mQuota.setVisibility(View.GONE);
    }

    /**
     * Uses the same options menu resource as the download station screen. The item IDs handled
     * below must exist in that menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_downloadstation, menu);
        return true;
    }

    /**
     * Each known item starts its top-level screen with CLEAR_TOP and finishes this one. Unknown
     * IDs go to the superclass result. The result variable starts as true, so every handled case
     * returns true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        Intent intent = new Intent();
        switch (item.getItemId()) {
        case R.id.menuitem_home:
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(PrivilegesSettingMenu.this, MainMenu.class);
            startActivity(intent);
            finish();
            result = true;
            break;
            
        case R.id.menuitem_resourcemonitor:
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(PrivilegesSettingMenu.this, ResourceMonitor.class);
            startActivity(intent);
            finish();
            result = true;
            break;
			
        case R.id.menuitem_downloadstation:
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.setClass(PrivilegesSettingMenu.this, DownloadStation.class);
        	startActivity(intent);
        	finish();
        	result = true;
        	break;
        	
        case R.id.menuitem_systemmessage:
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.setClass(PrivilegesSettingMenu.this, SystemMessage.class);
        	startActivity(intent);
        	finish();
        	result = true;
        	break;
        	
        case R.id.menuitem_backupstatus:
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.setClass(PrivilegesSettingMenu.this, BackupStatus.class);
        	startActivity(intent);
        	finish();
        	result = true;
        	break;
        	
        case R.id.menuitem_systemtools:
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	intent.setClass(PrivilegesSettingMenu.this, SystemTools.class);
        	startActivity(intent);
        	finish();
        	result = true;
        	break;
        	
        default:
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }
    
    
    /**
     * Android calls this, instead of recreating the activity, only for changes the activity
     * declares it handles. init() then inflates the layout again so it matches the new
     * configuration.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        init();
    }

}
