/*
 * Hosts the privilege settings screen: a fixed three-tab bar for users, user groups and shared
 * folders above a frame whose child fragment is swapped to match the chosen tab.
 * initPrivilegesSettingList builds the tabs on the root view, and the tab listener maps each tab
 * position to one of the onChange methods. Each onChange method records its page in mListType and
 * replaces the frame content. Because mListType is static, a new instance of this fragment reopens
 * on the page shown last.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.PrivilegesSettingUsersList;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

public class PrivilegesSettingList extends QBU_BaseFragment implements View.OnClickListener {
	
	public static String DEBUG_TAG = "[Privilege]----"; 
	public static final int PAGE_USER_LIST = 0;
	public static final int PAGE_USER_GROUP_LIST = 1;
	public static final int PAGE_SHARED_FOLDER_LIST = 2;
	private View mRootView = null;
	private TabLayout mTabLayout = null;
	/**
	 * Static, so it is shared by every instance and outlives the fragment; it also indexes the tab
	 * to select, so it must stay within 0 to 2.
	 */
	public static int mListType = PAGE_USER_LIST;
	/** The kind of accounts the user and group lists show: 0 local, 1 domain. */
	public static int userType = 0;
	public static int groupType = 0;
	/**
	 * Per instance, so the explicit first load in initPrivilegesSettingList runs once for each
	 * fragment object.
	 */
	private boolean isInitial = false;

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_privileges_setting_list;
	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {}
	
	@Override 
	public void onClick(View v) {}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return false;
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {		
		return false;
	}

	@Override
	protected boolean init(ViewGroup v) {
		initPrivilegesSettingList(v);
		return true;
	}

	@Override
	protected void deinit() {		
	}

	@Override
	public String getActionBarTitleString() {
		return getResources().getString(R.string.str_privilege_settings);
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
		
	}
	
	public void initPrivilegesSettingList(View v) {
	
		mRootView = v;
		
        mTabLayout = (TabLayout)mRootView.findViewById(R.id.privilege_setting_sliding_tabs);
		mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);	
        // Tabs are added at positions equal to the PAGE_ constants, which lets onTabSelected
        // switch on getPosition directly.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_users),PAGE_USER_LIST);	
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_user_groups),PAGE_USER_GROUP_LIST);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_shared_folders),PAGE_SHARED_FOLDER_LIST);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
		    @Override
		    public void onTabSelected(TabLayout.Tab tab) {
		        switch (tab.getPosition()) {
		        case PAGE_USER_LIST:
		        	onChangeUserList();
		        	break;
		        case PAGE_USER_GROUP_LIST:
		        	onChangeGroupList();
		        	break;
		        case PAGE_SHARED_FOLDER_LIST:
		        	onChangeFolderList();
		        	break;
		        default:
		        	onChangeUserList();
		        	break;
		        }
		    }
		
		    @Override
		    public void onTabUnselected(TabLayout.Tab tab) {
		    }
		
		    @Override
		    public void onTabReselected(TabLayout.Tab tab) {
		    }
		});
        
        // TabLayout selects the first tab itself when it is added, and selecting a tab that is
        // already selected does not fire onTabSelected, so with the user page stored no list would
        // load here; the block below loads it explicitly.
        mTabLayout.getTabAt(mListType).select();
        
        DebugLog.log(DEBUG_TAG + "isInitial = " + isInitial);
        if(isInitial == false){			
			if(mListType == PAGE_USER_LIST){
				onChangeUserList();
				isInitial = true;
			}
			else if(mListType == PAGE_USER_GROUP_LIST){
				onChangeGroupList();
				isInitial = true;
			}
			else if(mListType == PAGE_SHARED_FOLDER_LIST){
				onChangeFolderList();
				isInitial = true;
			}
		}

		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The host is cast to Dashboard; a host of another type throws ClassCastException, which
		// is caught and logged so the resume still completes.
		try {
			if (this.getActivity() != null)	{
				((Dashboard) this.getActivity()).onSlidmenuBadgeNotifyChange();
			}	
		}
		catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	/**
	 * Each call builds a fresh list fragment, so switching tabs reloads the list rather than
	 * reusing the earlier one.
	 */
	public void onChangeUserList() {
		mListType = PAGE_USER_LIST;
		PrivilegesSettingUsersList psul = new PrivilegesSettingUsersList();
		FragmentManager privileges_fm = getChildFragmentManager();
		FragmentTransaction privileges_ft = privileges_fm.beginTransaction();        
		privileges_ft.replace(R.id.privilege_list_frame, psul);
		// commitAllowingStateLoss lets the swap go ahead after the host state is saved instead of
		// throwing; such a change may be lost if that state is later restored.
		privileges_ft.commitAllowingStateLoss();
	}
	
	public void onChangeGroupList() {
		mListType = PAGE_USER_GROUP_LIST;
		PrivilegesSettingUserGroupsList psugl = new PrivilegesSettingUserGroupsList();
	    FragmentManager privileges_fm = getChildFragmentManager();
	    FragmentTransaction privileges_ft = privileges_fm.beginTransaction();        
	    privileges_ft.replace(R.id.privilege_list_frame, psugl);
	    privileges_ft.commitAllowingStateLoss();
	}
	
	public void onChangeFolderList() {
		mListType = PAGE_SHARED_FOLDER_LIST;
		PrivilegesSettingSharedFoldersList pssfl = new PrivilegesSettingSharedFoldersList();
	    FragmentManager privileges_fm = getChildFragmentManager();
	    FragmentTransaction privileges_ft = privileges_fm.beginTransaction();        
	    privileges_ft.replace(R.id.privilege_list_frame, pssfl);
	    privileges_ft.commitAllowingStateLoss();
	}

	@Override
	public boolean processBackPressed() {
		return false;
	}
}
