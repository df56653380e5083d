/*
 * Lists the NAS user accounts and runs per-user actions on them. On creation it reads the
 * logged-in user ID and an optional "NEW_USERNAME" extra, then fetches the local user list on a
 * worker thread through the shared ResultController. The callback fills mUserList and
 * mUsernameList, and the UI thread rebuilds the adapter and scrolls to the new user. Row actions
 * arrive through ItemActionNotifyListener: changing a password, editing details, groups, share
 * folders or application privileges, and deleting. Each action keeps its state in shared fields
 * such as actionUserName and resultEvent, then opens another screen or reloads the list. The
 * loading overlay added by showLoadingDialog is removed by dismissLoadingDialog, and failures end
 * in connectFailDialog.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.ShareFolderPrivilegeInfo;
import com.zendavel.qmanagerhd.ManagerHelper;

/**
 * State held here is shared between the UI thread, the worker threads started below and the server
 * callbacks, which write fields such as mUserList and resultEvent that the UI thread later reads.
 */
public class PrivilegesSettingUsersList extends Activity 
{
	/**
	 * Row positions in the category list: userCategoryOnItemClick loads local users for position 0
	 * and domain users for any other position.
	 */
	private static final int USER_CATEGORY_LOCAL_USERS = 0;
	private static final int USER_CATEGORY_DOMAIN_USERS = 1;
	/**
	 * Child indexes of mViewFlipperContent; init and userCategoryOnItemClick always switch to
	 * index 1, the user list.
	 */
	private static final int VIEWFLIPPERCONTENT_USERCATEGORTY = 0;
	private static final int VIEWFLIPPERCONTENT_USERLIST = 1;
	/**
	 * Indexes of the entries in the "more" dialog built by moreIemOnClickListener; they must match
	 * the order of its items array. The fourth entry, cancel at index 3, has no case and only
	 * closes the dialog.
	 */
	private static final int MORE_ITEM_REFRESH = 0;
	private static final int MORE_ITEM_CREATE_USER = 1;
	private static final int MORE_ITEM_HOME_FOLDER = 2;
	/**
	 * Passed to getUserList to choose which controller request feeds the shared result listener.
	 */
	private static final int LIST_MODE_LOCAL_USER = 0;
	private static final int LIST_MODE_DOMAIN_USER = 1;
	/**
	 * Request codes given to startActivityForResult when opening the group, share-folder and
	 * application-privilege editors.
	 */
	private static final int REQUESTCODE_EDIT_USERGROUP = 0;
	private static final int REQUESTCODE_EDIT_SHAREFOLDER = 1;
	private static final int REQUESTCODE_EDIT_APPLICATIONPRIVILEGE = 2;
	/**
	 * Compared with actionUserName. For this account or for the logged-in user, the password
	 * dialog asks for the old password, and a successful change sends the user back to
	 * ServerLogin.
	 */
	private static final String ADMINISTER_ID = "admin";
	/**
	 * Sent as the delete-home argument of controller.deleteUser; deleteUserHome starts out as the
	 * "false" value.
	 */
	private static final String DELETE_USER_HOME_ENABLE = "true";
	private static final String DELETE_USER_HOME_DISABLE = "false";
	
	
	private ViewFlipper mViewFlipperContent;
	private ListView mListViewUserCategory;
	private ListView mListViewUserList;
    private RelativeLayout mPrivilegesSettingUsers_root;
    private RelativeLayout component_loading;
    private TitleBar mTitlebar;
	private ArrayList<String> mUserCategoryList = new ArrayList<String>();
    private boolean mTrustedDomainEnable = false;
    private UserListItemAdapter mUserListItemAdapter;
    /**
     * Read by ItemSelectedListener: when true, a tapped row toggles its own selection; otherwise
     * the adapter is only refreshed.
     */
    private Boolean mEditModeTurnOn = false;
    /**
     * Usernames in the same order as mUserList from the last successful fetch. Used to scroll to
     * newUsername and sent to the create-user screen as "username_check_list".
     */
    private ArrayList<String> mUsernameList = new ArrayList<String>();
	/**
	 * Raw user rows from the server's "user" array, replaced on each fetch that runs while the
	 * list view is showing. Stays null until the first such fetch.
	 */
	private ArrayList<HashMap<String, Object>> mUserList;
	/**
	 * Checkbox of the delete dialog shown most recently; deleteUser reads it, so deleteUser may
	 * only run after case 5 has built that dialog.
	 */
	private CheckBox checkBoxDeleteUserSubItem;
	/**
	 * Static, so every instance shares it; onCreate resets it to "" and then fills it from
	 * controller.getUserID() when a controller exists.
	 */
	public static String loginUserName = "";
	/**
	 * Last event code stored by the group, share-folder or application-privilege callback: -1
	 * means no result yet and 1 means success.
	 */
	private int resultEvent = -1;

	/**
	 * Filled by the three fetch callbacks, then passed as parcelable extras to the matching editor
	 * screen.
	 */
	private ArrayList<UserGroupInfo> mUserGroupName = new ArrayList<UserGroupInfo>();
	private  ArrayList<ShareFolderPrivilegeInfo> mShareFolderPrivilege = new  ArrayList<ShareFolderPrivilegeInfo>();
	private  ArrayList<ApplicationPrivilegeInfo> mApplicationPrivilege = new  ArrayList<ApplicationPrivilegeInfo>();

	/**
	 * Username of the row acted on most recently. It is set in actionExecuted and read later by
	 * dialogs, worker threads and ChangePasswordResultEventListener, so they use whichever row was
	 * chosen last.
	 */
	private String actionUserName = "";
	private String deleteUserHome = DELETE_USER_HOME_DISABLE;
	
	/**
	 * Filled from the "NEW_USERNAME" extra. When extras exist but lack that key, getString returns
	 * null and the scroll-to-user step is skipped.
	 */
	private String newUsername = ""; 
	
	/**
	 * Views must be looked up before init runs, because init reads mViewFlipperContent and
	 * mTitlebar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_user);
		
		DebugLog.log("getIntent().getExtras() = "+getIntent().getExtras());
		// When the activity starts without extras, newUsername keeps "", which matches no real
		// username, so no row is selected.
		if(getIntent().getExtras() != null)
		{
			DebugLog.log("getString = "+getIntent().getExtras().getString("NEW_USERNAME"));
			newUsername = getIntent().getExtras().getString("NEW_USERNAME");
		}
		mPrivilegesSettingUsers_root = (RelativeLayout) findViewById(R.id.privileges_setting_users_root);
		
		// If there is no controller, loginUserName stays "". Then only the admin account gets the
		// old-password field in the password dialog.
		ResultController controller = ResultControllerSingleton.getResultController(this);
		loginUserName = "";
		if(controller != null){
			loginUserName = controller.getUserID();
		}
		
		mTitlebar = (TitleBar) findViewById(R.id.include_title_bar);
		mTitlebar.setTitle(R.string.str_users);
		mTitlebar.setLeftBtnVisibility(View.VISIBLE);
		mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());

		
		// The "more" button starts hidden; dismissLoadingDialog makes it visible once a list load
		// finishes.
		mTitlebar.setRightBtnVisibility(View.INVISIBLE);
		mTitlebar.setRightBtnImg(this, R.drawable.btn_privileges_action_more);
		mTitlebar.setRightBtnOnClickListener(new moreIemOnClickListener());
		
		mViewFlipperContent = (ViewFlipper)findViewById(R.id.include_privileges_setting_users);
		mListViewUserCategory = (ListView)findViewById(R.id.listView_UserCategory);
		mListViewUserList = (ListView)findViewById(R.id.listView_UserList);

		init();
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
	}

	/**
	 * @category Initialization Function
	 * @brief The function is application initialization. It shows the user list and loads the local users.
	 */
	private void init()
	{
		// The current child is checked before the switch below, so the button is hidden only if
		// the category view is showing at this moment. getLocalUserList then hides it anyway while
		// loading.
		if(mViewFlipperContent.getCurrentView().getId() == R.id.include_usermanagement_usercategory)
			mTitlebar.setRightBtnVisibility(View.INVISIBLE);
		else
			mTitlebar.setRightBtnVisibility(View.VISIBLE);
		// The user list must be showing before the fetch, because the getUserList callback parses
		// data only while that child is displayed.
		mViewFlipperContent.setDisplayedChild(VIEWFLIPPERCONTENT_USERLIST);
		
		getLocalUserList();
	}
	
	/**
	 * @category Operation Function
	 * @brief The function can get the local user list.
	 */
	private void getLocalUserList()
	{
		// The overlay is added on the UI thread first. The request then runs on a new thread, and
		// the getUserList callbacks remove the overlay on success or failure.
		showLoadingDialog();
        new Thread(new Runnable() {
        	public void run() {
        		getUserList(LIST_MODE_LOCAL_USER);
        	}
        }).start();
	}
	
	/**
	 * @category Operation Function
	 * @brief The function can get the domain user list.
	 */
	private void getDomainUserList()
	{
		// Same order as getLocalUserList: overlay first, then the domain request on a worker
		// thread.
		showLoadingDialog();
		new Thread(new Runnable() {
        	public void run() {
        		getUserList(LIST_MODE_DOMAIN_USER);
        	}
        }).start();
	}
	
	/**
	 * @category Operation Function
	 * @brief The function can get the user list from Local user or domain user.
	 * @param listMode: 0 is local list, 1 is domain list
	 */
	private void getUserList(final int listMode)
	{
		// Runs on a worker thread. Every path ends by posting work to the UI thread that dismisses
		// the overlay, either after rebuilding the list or with the failure dialog.
		final ResultController controller = ResultControllerSingleton.getResultController(this);
		
		if (controller != null) 
		{
			ResultEventListener resultEventListener = new ResultEventListener(){
				@Override
				public void executeFinished(int event,  HashMap<String, Object> result) 
				{
					/**
					 * Get user list
					 */
					if(result != null)
					{
						// Data is parsed only while the user-list child is showing. Otherwise the
						// adapter below is rebuilt from the previous mUserList.
						if(mViewFlipperContent.getCurrentView().getId() == R.id.include_usermanagement_userlist)
						{
							// Event 1 means success. Any other event with a non-null result still
							// rebuilds the adapter from the previous list.
							if (event == 1)
							{
								HashMap<String, Object>[] userListArray =(HashMap<String, Object>[])result.get("user");
								// A new list is created even when the "user" array is missing, so
								// the adapter then shows no rows, while mUsernameList keeps its
								// previous names.
								mUserList = new ArrayList<HashMap<String, Object>>();
								if(userListArray != null){
									if(mUsernameList!=null)
										mUsernameList.clear();
									else
										mUsernameList = new ArrayList<String>();
									
									// Both lists are filled in step, so row i of mUserList has
									// username mUsernameList.get(i); setSelection below depends on
									// this.
									for(int i = 0; i<userListArray.length; i++){
										mUserList.add(userListArray[i]);
										mUsernameList.add((String)userListArray[i].get("username"));
									}
								}
							}
						}
						
						// The adapter and ListView may be touched only on the UI thread, so this
						// part is posted there from the callback thread.
						runOnUiThread(new Runnable() {
							public void run() {
								mUserListItemAdapter = new UserListItemAdapter(PrivilegesSettingUsersList.this, mUserList, new ItemActionNotifyListener(), new ItemSelectedListener());
								mListViewUserList.setLongClickable(false);
								mListViewUserList.setAdapter(mUserListItemAdapter);
								mListViewUserList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
								
								if(newUsername!=null){
									// The search runs from the end, so the last match wins. For
									// example, with names [a, b, c] and newUsername "b", the loop
									// stops at i = 1 and selects row 1. With no match, the list
									// keeps its default position.
									for(int i=mUsernameList.size()-1;i>=0;i--){
										if(newUsername.equals(mUsernameList.get(i))){
											mListViewUserList.setSelection(i);
											break;
										}
									}	
								}
								
								// Dismissing here also makes the "more" button visible again.
								dismissLoadingDialog();/*Void return data*/
							}
						});
					}
					/**
					 * No data
					 */
					else
					{
						// A null result is treated as a failed connection: the overlay is removed
						// and the retry or exit dialog is shown.
						runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();/*No data*/
								connectFailDialog();
							}
						});
					}
				}
			};

			// Both requests report to the same listener, so parsing and display do not depend on
			// which list was asked for.
			switch(listMode)
			{
				case LIST_MODE_LOCAL_USER:
					controller.get_user_localuser_list(resultEventListener, "");
					break;
				case LIST_MODE_DOMAIN_USER:
					controller.get_user_domainuser_list(resultEventListener, "", "", "");
					break;
			}
		}
		/**
		 * Connection Fail
		 */
		else
		{
			// With no controller, no request is made, so the overlay is removed here instead of in
			// a callback.
			runOnUiThread(new Runnable() {
				public void run() {
					dismissLoadingDialog();/*Connection fail */
					connectFailDialog();
				}
			});
		}
	}


	/**
	 * @brief The function can show the data processing loading.
	 */
	private void showLoadingDialog() 
	{
		// The "more" button stays hidden while loading, so its menu cannot start a second request
		// on top of this one.
		mTitlebar.setRightBtnVisibility(View.INVISIBLE);
		// A new overlay is inflated on every call. component_loading then refers to the newest
		// one, which is the one dismissLoadingDialog removes.
		generateLoadingView();
		if(mPrivilegesSettingUsers_root != null && component_loading!=null)
			mPrivilegesSettingUsers_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	/**
	 * @brief The function can dismiss the data processing loading.
	 */
	private void dismissLoadingDialog() 
	{
		// After removal the field is set to null, so a second call only makes the button visible
		// again.
		if(mPrivilegesSettingUsers_root != null && component_loading!=null)
		{
			mPrivilegesSettingUsers_root.removeView(component_loading);
			component_loading = null;
		}
		mTitlebar.setRightBtnVisibility(View.VISIBLE);
	}
	
	/**
	 * @brief The function is LoadingView.
	 */
	private void generateLoadingView()
	{
		component_loading = (RelativeLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.component_loading, null, false);
		// Returning true consumes every touch, so taps cannot reach the list beneath while
		// loading.
		component_loading.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        return true;
			}
		});
	}
    
	/**
	 * @category Overriding Function
	 * @brief The function is handling back key. It dismisses the loading view and goes back.
	 */
    @Override    
    public boolean onKeyUp(int keyCode, KeyEvent event)    
    {   
        switch(keyCode)    
        {    
	        case KeyEvent.KEYCODE_BACK:
	        	// The overlay is removed first, then the title-bar back action runs, which opens
	        	// PrivilegesSettingMenu and finishes. Returning true stops the default back
	        	// handling.
	        	dismissLoadingDialog();
	            mTitlebar.getLeftBtn().performClick();        	
	            
	             return true;        	
	        default:    
	            return super.onKeyUp(keyCode, event);        	
        }
    }
    
    /**
	 * @category View Event
	 * @brief The function is the event of clicking user category item
	 * @param v the clicked item view
	 */
	public void userCategoryOnItemClick(View v)
	{
		// Position of the tapped row within the category ListView, matched against the
		// USER_CATEGORY constants.
		int position = mListViewUserCategory.getPositionForView(v);

		switch(position)
		{
			case USER_CATEGORY_LOCAL_USERS:
				getLocalUserList();
				break;
			default:
				getDomainUserList();
				
				break;
		}
		// The flip happens after the fetch thread starts; the callback's parsing depends on the
		// list view being displayed when it runs.
		mViewFlipperContent.setDisplayedChild(VIEWFLIPPERCONTENT_USERLIST);
	}
    
    
    /**
     * Opens the create-user screen without the existing usernames, unlike the "more" menu entry,
     * which passes them.
     */
    class BtnCreateUserOnClickListener implements OnClickListener
    {
		@Override
		public void onClick(View v) 
		{
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUsersList.this, PrivilegesSettingUsersCreateUser.class);
			startActivity(intent);
		}
    }
    
    class moreIemOnClickListener implements OnClickListener
    {
		@Override
		public void onClick(View v) 
		{
			// The order of these four labels must match MORE_ITEM_REFRESH, MORE_ITEM_CREATE_USER
			// and MORE_ITEM_HOME_FOLDER; the last label, cancel, has no case.
			final CharSequence[] items = {getResources().getString(R.string.str_privilege_refresh), getResources().getString(R.string.str_create_user), getResources().getString(R.string.str_home_folder),getResources().getString(R.string.str_cancel)};
	        
	        AlertDialog.Builder moreItemBuilder = new AlertDialog.Builder(PrivilegesSettingUsersList.this);
	        moreItemBuilder.setTitle(getResources().getString(R.string.str_privilege_more));
	        moreItemBuilder.setItems(items, new DialogInterface.OnClickListener() 
	        {
	            public void onClick(DialogInterface dialog, int item) 
	            {
	            	Intent intent = new Intent();
	                switch(item)
	                {
						case MORE_ITEM_REFRESH:
							// Refresh always reloads the local users, even if domain users were
							// shown last.
							getLocalUserList();
							
							break;
						case MORE_ITEM_CREATE_USER:
							Bundle bundle = new Bundle();
			            	// The name list is added only when it is non-empty, so the create
			            	// screen gets no "username_check_list" extra before any user has
			            	// loaded.
			            	if(mUsernameList != null && mUsernameList.size() > 0){
			            		bundle.putStringArrayList("username_check_list", mUsernameList);
			            	}
			        		
			        		intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(PrivilegesSettingUsersList.this, PrivilegesSettingUsersCreateUser.class);						
							startActivity(intent);
							break;
						case MORE_ITEM_HOME_FOLDER:
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.setClass(PrivilegesSettingUsersList.this, PrivilegesSettingUsersHomeFolder.class);						
							startActivity(intent);
							break;
	                }
	            }
	        }); 
	        AlertDialog alert = moreItemBuilder.create();
	        alert.show();
		}
    }
    
    /**
     * Back navigation: FLAG_ACTIVITY_CLEAR_TOP returns to PrivilegesSettingMenu, and finish()
     * removes this screen.
     */
    class Titlebar_LeftBtn_OnClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v) 
        {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingUsersList.this, PrivilegesSettingMenu.class);
			startActivity(intent);
			finish();
        	
        }
    }    


    /**
     * @category Listener Class
     * @brief The class is override the action listener of the UerListItemAdapter
     */
    class ItemActionNotifyListener implements UserListItem.ActionNotifyListener
    {
        /**
         * Command values: 0 changes the password, 1 opens the details editor, 2 to 4 load and open
         * the group, share-folder and application-privilege editors, and 5 asks to delete; any
         * other value does nothing. fileData must contain "username", because actionUserName is
         * set before the switch.
         */
        public void actionExecuted(int command, final int position, final HashMap<String, Object> fileData)
        {
        	int actiontype = command;
        	actionUserName = (String)fileData.get("username");
        	
        	DebugLog.log("actiontype = "+actiontype);
        	switch(actiontype)
        	{
        	case 0:
        		// The dialog is built inside runOnUiThread, because dialogs may only be created
        		// and shown on the UI thread.
        		runOnUiThread(new Runnable() {
    				public void run() 
    				{
        				EditText useroldpassword;
        				EditText userpassword;
        				EditText userpasswordverify;
        				LinearLayout linearlayout;
        				
        				final Dialog changePasswordDialog = new Dialog(PrivilegesSettingUsersList.this);
    					changePasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    					changePasswordDialog.setContentView(R.layout.widget_privileges_setting_user_change_password_dialog);
    					// Not cancelable, so only the apply and cancel buttons close it.
    					changePasswordDialog.setCancelable(false);
    					
    					linearlayout = (LinearLayout)changePasswordDialog.findViewById(R.id.linearlayout_old_password);
    					useroldpassword = (EditText)changePasswordDialog.findViewById(R.id.editText_OldPasswordwordInput);
    					userpassword = (EditText)changePasswordDialog.findViewById(R.id.editText_PasswordwordInput);
    					userpasswordverify = (EditText)changePasswordDialog.findViewById(R.id.editText_VerifyPasswordInput);
    					
    					// When the firmware version is unknown, the layout's default notes and
    					// field lengths are kept.
    					if(MainMenu.mFirmWareVersion != null)
    					{
    						DebugLog.log("mFirmWareVersion = "+MainMenu.mFirmWareVersion);
    						// Versions are compared part by part as numbers. For
    						// example, "4.2.0" compares at or above "4.1.1". Newer firmware gets different notes and a 64-character
    						// limit on all three password fields.
    						if(ManagerHelper.compareVersion(MainMenu.mFirmWareVersion, "4.1.1") >= 0)
    						{
    							TextView tv = (TextView) changePasswordDialog.findViewById(R.id.textView_notes);
    							tv.setText(getResources().getString(R.string.str_privilege_password_notes_for_fw411));
    							int maxLength = 64;
        						InputFilter[] FilterArray = new InputFilter[1];  
        						FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        						useroldpassword.setFilters(FilterArray);
        						userpassword.setFilters(FilterArray);
        						userpasswordverify.setFilters(FilterArray);
    						}
    					}
    					
    					// The old-password field is shown only for the admin account or the
    					// logged-in user; the apply handler and ChangePasswordResultEventListener
    					// use the same test.
    					if(actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName))
    					{
    						linearlayout.setVisibility(View.VISIBLE);
    					}
    					else
    					{
    						linearlayout.setVisibility(View.GONE);
    					}
    					
    					Button leftButton = (Button) changePasswordDialog.findViewById(R.id.btn_apply);
    					Button rightButton = (Button) changePasswordDialog.findViewById(R.id.btn_cancel);
    					
    					leftButton.setOnClickListener(new View.OnClickListener() {      
    						@Override    
    						public void onClick(View v){    
    							// The dialog closes before validation, so after a mismatch alert
    							// the user must open the dialog again.
    							changePasswordDialog.dismiss();
    							// New password and confirmation must match exactly. For example,
    							// "abc" and "abd" show the wrong-password alert and send no
    							// request.
    							if(userpassword.getText().toString().equals(userpasswordverify.getText().toString())){
    								try {
    									
    									if(actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName))
    									{
        									final String password = userpassword.getText().toString();
        									final String oldpassword = useroldpassword.getText().toString();
        									// For the admin account or self, a new password equal
        									// to the old one only shows the unchanged alert and
        									// makes no request.
        									if(password.equals(oldpassword)){        			        			
        										AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingUsersList.this);
        										builder.setMessage(R.string.str_password_unchanged);
        										builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener(){
        											public void onClick(DialogInterface dialog,int which){
        												dialog.cancel();
        											}
        										});   	    	
        										builder.create().show();    	
        									}else {
        										
        										// The change request runs on a worker thread. Its
        										// outcome arrives in
        										// ChangePasswordResultEventListener, and no loading
        										// overlay is shown for it.
        										new Thread(new Runnable() {
        											public void run() {
        												try{
        													ChangePasswordResultEventListener userCreateUserResultEventListener = new ChangePasswordResultEventListener();
        													ResultController controller = ResultControllerSingleton.getResultController(PrivilegesSettingUsersList.this);
        													// This path sends the old password with "yes" as the
        													// last argument; the other path sends an empty old
        													// password with "no".
        													controller.chaneg_user_password(userCreateUserResultEventListener, actionUserName, password, oldpassword, "yes");
        												}
        												catch (final Exception e) {
        													e.printStackTrace();
        													// connectFailDialog posts itself to the UI thread,
        													// so it can be called from this worker thread.
        													connectFailDialog();
        												}
        											}
        										}).start();
        									}
    									}
    									else
    									{
        									// For other users, only the new password is read; the
        									// old-password field is hidden and ignored.
        									final String password = userpassword.getText().toString();

        									new Thread(new Runnable() {

        				    					public void run() {
        											try{      									
        												ChangePasswordResultEventListener userCreateUserResultEventListener = new ChangePasswordResultEventListener();					
        												ResultController controller = ResultControllerSingleton.getResultController(PrivilegesSettingUsersList.this);	
        												controller.chaneg_user_password(userCreateUserResultEventListener, actionUserName, password, "", "no");
        													
        											}
        											catch (final Exception e) {
        												e.printStackTrace();
        												connectFailDialog();
        											}
    											}
    										}).start();	
    										
    									}
    									
    								} catch (Exception e) {
    									e.printStackTrace();
    								}
    							}
    							else{
    								AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingUsersList.this);
    								builder.setMessage(R.string.str_wrong_password);
    								builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener(){
    									public void onClick(DialogInterface dialog,int which){
    										dialog.cancel();
    									}
    								}); 	    	
    								builder.create().show(); 
    							}
    						}    
    					}); 
    					
    					rightButton.setOnClickListener(new View.OnClickListener() {      
    						@Override    
    						public void onClick(View v){    
    							changePasswordDialog.dismiss();
    						}    
    					}); 
    					
    					changePasswordDialog.show();    					
        			}
    			});
        		break;
        	case 1:
        		// Email and description come from the row map and may be null if the server row
        		// lacks them; they are passed on unchanged to PrivilegesSettingUsersAction with
        		// actiontype 1.
        		String actionEmail = (String)fileData.get("email");
        		String actionDescription = (String)fileData.get("description");
        		Intent intent = new Intent();
        		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		intent.setClass(PrivilegesSettingUsersList.this, PrivilegesSettingUsersAction.class);
        		Bundle bundle = new Bundle();
        		
				bundle.putInt("actiontype", actiontype);
        		bundle.putString("username", actionUserName);        		
        		bundle.putString("email", actionEmail);
        		bundle.putString("description", actionDescription);

        		
        		
        		intent.putExtras(bundle);
        		
        		
        		startActivity(intent);
        		break;
        	case 2:
        		// The overlay is added on the calling thread before the worker starts; the
        		// getUserGroup callback removes it on success or failure.
        		showLoadingDialog();
        		new Thread(new Runnable() {
    				public void run() {
    					
    					// getUserGroup runs on this worker thread, and resultEvent is read as soon
    					// as it returns. The screen opens only if the request callback has already
    					// stored 1 by then. resultEvent is shared by the group, share-folder and
    					// application-privilege requests, so it is reset to -1 before each one.
    					resultEvent = -1;
    					getUserGroup();
    					if(resultEvent == 1)
    					{
    						Intent intent = new Intent();
    						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    						intent.setClass(PrivilegesSettingUsersList.this, PrivilegesSettingEditUserOrGroup.class);
    						// mUserGroupName holds the groups parsed by the callback, and the
    						// editor is started from this worker thread.
    						intent.putParcelableArrayListExtra("bound_user_group", mUserGroupName);
    						intent.setAction("edit_user_group");
    						
    						Bundle bundle = new Bundle();
    						
    						bundle.putString("username", actionUserName);
    						
    						intent.putExtras(bundle);
    						
    						startActivityForResult(intent, REQUESTCODE_EDIT_USERGROUP);
    					}
    					
    				}}).start();

        		break;
        	case 3:
        		// Same pattern as case 2: reset resultEvent, fetch, then open the share-folder
        		// editor only on event 1.
        		showLoadingDialog();
        		new Thread(new Runnable() {
    				public void run() {
    					
    					resultEvent = -1;
    					getShareFolderPrivilege();
    					if(resultEvent == 1)
    					{
    						Intent intent = new Intent();
    						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    						intent.setClass(PrivilegesSettingUsersList.this, PrivilegesSettingEditShareFolderPrivilege.class);
    						intent.putParcelableArrayListExtra("bound_share_folder_privilege", mShareFolderPrivilege);
    						intent.setAction("edit_share_folder_privilege");
    						
    						Bundle bundle = new Bundle();
    						
    						bundle.putString("username", actionUserName);
    						
    						intent.putExtras(bundle);
    						
    						startActivityForResult(intent, REQUESTCODE_EDIT_SHAREFOLDER);
    					}
    					
    				}}).start();

        		break;
        	case 4:
        		// Same pattern for application privileges; the editor receives
        		// mApplicationPrivilege.
        		showLoadingDialog();
        		new Thread(new Runnable() {
    				public void run() {
    					
    					resultEvent = -1;
    					getApplicationPrivilege();
    					if(resultEvent == 1)
    					{
    						Intent intent = new Intent();
    						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    						intent.setClass(PrivilegesSettingUsersList.this, PrivilegesSettingUsersEditApplicationPrivilege.class);
    						intent.putParcelableArrayListExtra("bound_application_privilege", mApplicationPrivilege);
    						intent.setAction("edit_application_privilege");
    						
    						Bundle bundle = new Bundle();
    						
    						bundle.putString("username", actionUserName);
    						
    						intent.putExtras(bundle);
    						
    						startActivityForResult(intent, REQUESTCODE_EDIT_APPLICATIONPRIVILEGE);
    					}
    					
    				}}).start();

        		break;
        	case 5:
        		runOnUiThread(new Runnable() {
    				public void run() 
    				{
    					// Each delete request builds a new dialog, and checkBoxDeleteUserSubItem
    					// is rebound to that dialog's checkbox.
    					final Dialog deleteuserdialog = new Dialog(PrivilegesSettingUsersList.this);
    					deleteuserdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    					deleteuserdialog.setContentView(R.layout.widget_privileges_setting_user_delete_user_dialog);
    					deleteuserdialog.setCancelable(false);
    					TextView view = (TextView)deleteuserdialog.findViewById(R.id.textview_delete_user_title);

    					Button applyButton = (Button)deleteuserdialog.findViewById(R.id.btn_apply);
    					Button cancelButton = (Button)deleteuserdialog.findViewById(R.id.btn_cancel);
    					checkBoxDeleteUserSubItem = (CheckBox)deleteuserdialog.findViewById(R.id.checkbox_also_delete_homefolder_and_data);
    					
    					applyButton.setOnClickListener(new View.OnClickListener() {      
    						@Override    
    						public void onClick(View v){    
    							// The dialog closes first; deleteUser then shows the overlay and
    							// starts the request for the name stored in actionUserName.
    							deleteuserdialog.cancel();
    							deleteUser(actionUserName);
    						}    
    					});
    					
    					cancelButton.setOnClickListener(new View.OnClickListener() {      
    						@Override    
    						public void onClick(View v){    
    							deleteuserdialog.cancel();
    						}    
    					});
    					
    					// deleteUserHome follows each tap, but deleteUser reads the checkbox
    					// again, so the value it sends is the final checked state.
    					checkBoxDeleteUserSubItem.setOnClickListener(new View.OnClickListener() {      
    						@Override    
    						public void onClick(View v){
    							if(checkBoxDeleteUserSubItem.isChecked())
    							{
    								deleteUserHome = DELETE_USER_HOME_ENABLE;
    							}
    							else
    							{
    								deleteUserHome = DELETE_USER_HOME_DISABLE;
    							}
    						}
    					});
    					
    					deleteuserdialog.show();
    					
    				}
    			});
        		break;
        	}
        }
    }
    
    class ItemSelectedListener implements UserListItem.SelectedListener
    {
        public void notifyItemSelected(UserListItem item)
        {
        	// mEditModeTurnOn chooses between toggling the tapped item's own check state and
        	// simply redrawing the list.
        	if(mEditModeTurnOn)
                item.checkItemSelected();
            else
            	mUserListItemAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Shows the overlay, fixes the delete-home flag from the checkbox, then sends the delete
     * request on a worker thread; ItemActionResultEventListener handles the reply.
     */
    private void deleteUser(final String username)
    {
    	showLoadingDialog();
    	
    	// Requires a delete dialog to have been built, since checkBoxDeleteUserSubItem is set only
    	// in case 5.
    	if(checkBoxDeleteUserSubItem.isChecked()){
    		deleteUserHome = DELETE_USER_HOME_ENABLE;
    	}else{
    		deleteUserHome = DELETE_USER_HOME_DISABLE;
    	}
    	
    	new Thread(new Runnable() {
			public void run() 
			{
				try 
				{
					ItemActionResultEventListener itemActionResultEventListener = new ItemActionResultEventListener();
					ResultController controller = ResultControllerSingleton.getResultController(PrivilegesSettingUsersList.this);	
					controller.deleteUser(itemActionResultEventListener, username, deleteUserHome, 120000);
					
				} 
				catch (Exception e){ e.printStackTrace(); requestFailed(); }
			}
		}).start();
    	
    }
    
    /**
     * Handles the delete reply. On event 1 it reloads the local users on the callback thread, and
     * that load's callback removes the overlay shown by deleteUser.
     */
    class ItemActionResultEventListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event,  HashMap<String, Object> result) 
		{
			/**
			 * Get user list
			 */
			if(event == 1)
			{
				// Reloading through getUserList keeps the overlay until the new list is shown.
				getUserList(LIST_MODE_LOCAL_USER);
			}
			else
			{
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();/*Connection fail */
						connectFailDialog();
					}
				});
			}
		}
	}
    
    /**
     * @category service request
     * @brief The function can be get the local user groups.
     */
    private void getUserGroup()
    {
	
        try 
        {
            // Called on the worker thread of case 2. The callback writes resultEvent and
            // mUserGroupName, which that thread reads after this method returns.
            ResultController controller = ResultControllerSingleton.getResultController(this);
            controller.get_group_localgroup_info(new ResultEventListener() 
            {
                @Override
                public void executeFinished(int event,  HashMap<String, Object> result) 
                {
					// The event is stored before anything else, so a failure also replaces the -1
					// set by the caller.
					resultEvent = event;
					if (event == 1) 
					{
	            		if(result != null)
	            		{
	            			// The previous groups are cleared only on success with a result;
	            			// otherwise mUserGroupName keeps its old contents.
	            			mUserGroupName.clear();
	            			// The result must hold a "group" array whose entries each have
	            			// "groupname".
	            			HashMap<String, String>[] userGroup = (HashMap<String, String>[]) result.get("group");
	            			if(userGroup.length > 0){
	            				for(int i = 0; i < userGroup.length ; i++){
	            					UserGroupInfo userGroupInfo = new UserGroupInfo();
	            					String groupName = userGroup[i].get("groupname");
	            					
	            					// The match ignores case, so "Everyone" and "EVERYONE" also
	            					// start selected; every other group starts unselected.
	            					if(groupName.equalsIgnoreCase("everyone")){
	            						userGroupInfo.groupSelected = true;
	            					}else{
	            						userGroupInfo.groupSelected = false;
	            					}
	            					userGroupInfo.groupName = groupName;
	            					mUserGroupName.add(userGroupInfo);
	            				}
	            			}
	            			
	            		}
	            		
	            		// On success the overlay is removed even when the result was null and no
	            		// groups were read.
	            		runOnUiThread(new Runnable() {
	    					public void run() {
	    						dismissLoadingDialog();/*Void return data*/
	    					}
	    				});
        			}
					else
					{
						runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();/*Connection fail */
	        					connectFailDialog();
							}
						});
					}
                }
            }, "");
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            requestFailed();
        }
    }
    
    /**
     * @category service request
     * @brief The function can be get the share folders privilege
     * @return void.
     */
    private void getShareFolderPrivilege()
    {
    	
    	try 
        {
            ResultController controller = ResultControllerSingleton.getResultController(this);
            // Asks for the share-folder privileges of actionUserName; the callback writes
            // resultEvent and mShareFolderPrivilege, which the worker thread of case 3 reads.
            controller.get_private_network_share(new ResultEventListener() 
            {
                @Override
                public void executeFinished(int event,  HashMap<String, Object> result) 
                {
                	resultEvent = event;
                	if (event == 1) 
					{
	            		if(result != null)
	            		{
	            			mShareFolderPrivilege.clear();
	            			// Each "share" entry must have "sharename", "preview" and "type";
	            			// "preview" is stored as the permission.
	            			HashMap<String, String>[] groupPNSInfo = (HashMap<String, String>[]) result.get("share");
	            			if(groupPNSInfo.length > 0){
	            				for(int i = 0; i < groupPNSInfo.length ; i++){
	            					ShareFolderPrivilegeInfo sfpInfo = new ShareFolderPrivilegeInfo();	            					
	            					String shareFolderName = groupPNSInfo[i].get("sharename");
	                				String preview = groupPNSInfo[i].get("preview");
	                				String type = groupPNSInfo[i].get("type");
	                				
	                				sfpInfo.shareFolderName = shareFolderName;
	                				sfpInfo.permission = preview;
	                				// An empty type becomes "N"; any non-empty type is copied as
	                				// it is. "type" must not be null.
	                				if(type.length()==0)
	                					sfpInfo.permissionType = "N";
	                				else
	            						sfpInfo.permissionType = type;
	            					DebugLog.log("Name = "+sfpInfo.shareFolderName+",\n  permission = "+sfpInfo.permission+",\n  permission type = "+sfpInfo.permissionType);
	            					mShareFolderPrivilege.add(sfpInfo);
	            				}
	            			}
	            			
	            		}
	            		
	            		runOnUiThread(new Runnable() {
	    					public void run() {
	    						dismissLoadingDialog();/*Void return data*/
	    					}
	    				});
        			}
					else
					{
						runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();/*Connection fail */
	        					connectFailDialog();
							}
						});
					}
                }
            }, "", actionUserName, null, 0);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            requestFailed();
        }
    }
    
    /**
     * @category service request
     * @brief The function can be get the application services privilege
     * @return void.
     */
    private void getApplicationPrivilege()
    {
    	
    	try 
        {
            ResultController controller = ResultControllerSingleton.getResultController(this);
            // Asks for the application privileges of actionUserName; the callback fills
            // mApplicationPrivilege for the worker thread of case 4.
            controller.get_application_privilege(new ResultEventListener() 
            {
                @Override
                public void executeFinished(int event,  HashMap<String, Object> result) 
                {
                	resultEvent = event;
                	if (event == 1) 
					{
	            		if(result != null)
	            		{
	            			mApplicationPrivilege.clear();
	            			// Only "Group" entries 0 and 1 are read: entry 0 holds the four
	            			// network services and entry 1 the station apps; later entries are
	            			// ignored. A list with two or more entries gives between 4 and 9
	            			// items.
	            			ArrayList<HashMap<String, Object>> applicationPrivilegeGroup = (ArrayList<HashMap<String, Object>>) result.get("Group");
	            			if(applicationPrivilegeGroup.size() > 0){
	            				for(int i = 0; i < applicationPrivilegeGroup.size(); i++){
	            					if(i==0){
	            						DebugLog.log("applicationPrivilegeGroup 0 = "+String.valueOf(applicationPrivilegeGroup.get(i)));
		            					String networkServiceAFP = "AFP";
		                				if(networkServiceAFP != null && !networkServiceAFP.equals(""))
		                				{
		            						ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
		                					apInfo.applicationName = networkServiceAFP;
		                					// Entry 0 must contain AFP, FTP, SAMBA and WEBDAV,
		                					// because all four are always added. Each value is
		                					// read with toString and parseInt, so "1" becomes 1.
		                					apInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("AFP").toString());
		    	            				mApplicationPrivilege.add(apInfo);
		                				}
		                				String networkServiceFTP = "FTP";
		                				if(networkServiceFTP != null && !networkServiceFTP.equals(""))
		                				{
		            						ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
		                					apInfo.applicationName = networkServiceFTP;		    						
		                					apInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("FTP").toString());
		    	            				mApplicationPrivilege.add(apInfo);
		                				}
		                				String networkServiceSAMBA = "SAMBA";
		                				if(networkServiceSAMBA != null && !networkServiceSAMBA.equals(""))
		                				{
		            						ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
		                					apInfo.applicationName = networkServiceSAMBA;		    						
		                					apInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("SAMBA").toString());
		    	            				mApplicationPrivilege.add(apInfo);
		                				}
		                				String networkServiceWEBDAV = "WEBDAV";
		                				if(networkServiceWEBDAV != null && !networkServiceWEBDAV.equals(""))
		                				{
		            						ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
		                					apInfo.applicationName = networkServiceWEBDAV;		    						
		                					apInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("WEBDAV").toString());
		    	            				mApplicationPrivilege.add(apInfo);
		                				}	            						
	            					}
	            					if(i==1){
	            						DebugLog.log("applicationPrivilegeGroup 1 = "+String.valueOf(applicationPrivilegeGroup.get(i)));
		            					// Station apps are added only when their key is present,
		            					// so missing keys leave those apps out of the editor.
		            					String musicStation = applicationPrivilegeGroup.get(i).get("MUSIC_STATION")!=null?"MUSIC_STATION":"";
		                				if(musicStation != null && !musicStation.equals(""))
		                				{
		            						ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
		                					apInfo.applicationName = musicStation;		    						
		                					apInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("MUSIC_STATION").toString());
		    	            				mApplicationPrivilege.add(apInfo);
		                				}
		                				String multimediaStation = applicationPrivilegeGroup.get(i).get("MULTIMEDIA_STATION")!=null?"MULTIMEDIA_STATION":"";
		                				if(multimediaStation != null && !multimediaStation.equals(""))
		                				{
		            						ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
		                					apInfo.applicationName = multimediaStation;		    						
		                					apInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("MULTIMEDIA_STATION").toString());
		    	            				mApplicationPrivilege.add(apInfo);
		                				}
		                				String photoStation = applicationPrivilegeGroup.get(i).get("PHOTO_STATION")!=null?"PHOTO_STATION":"";
		                				if(photoStation != null && !photoStation.equals(""))
		                				{
		            						ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
		                					apInfo.applicationName = photoStation;		    						
		                					apInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("PHOTO_STATION").toString());
		    	            				mApplicationPrivilege.add(apInfo);
		                				}
		                				String videoStation = applicationPrivilegeGroup.get(i).get("VIDEO_STATION")!=null?"VIDEO_STATION":"";
		                				if(videoStation != null && !videoStation.equals(""))
		                				{
		            						ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
		                					apInfo.applicationName = videoStation;		    						
		                					apInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("VIDEO_STATION").toString());
		    	            				mApplicationPrivilege.add(apInfo);
		                				}
		                				String wfm = applicationPrivilegeGroup.get(i).get("WFM")!=null?"WFM":"";
		                				if(wfm != null && !wfm.equals(""))
		                				{
		            						ApplicationPrivilegeInfo apInfo = new ApplicationPrivilegeInfo();
		                					apInfo.applicationName = wfm;		    						
		                					apInfo.applicationSelected = Integer.parseInt(applicationPrivilegeGroup.get(i).get("WFM").toString());
		    	            				mApplicationPrivilege.add(apInfo);
		                				}
	            					}
	            				}
	            			}
	            			
	            		}
	            		
	            		runOnUiThread(new Runnable() {
	    					public void run() {
	    						dismissLoadingDialog();/*Void return data*/
	    					}
	    				});
        			}
					else
					{
						runOnUiThread(new Runnable() {
							public void run() {
								dismissLoadingDialog();/*Connection fail */
	        					connectFailDialog();
							}
						});
					}
                }
            }, actionUserName);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            requestFailed();
        }
    }
    
    /**
     * @category Listener Class
     * @brief The class handles the result of changing a user password.
     */
	class ChangePasswordResultEventListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event, final HashMap<String, Object> result) 
		{
			
			// On event 1 the result must contain a "userPasswordEdit" map with a "passwordCheck"
			// string.
			if(event == 1)
			{
				HashMap<String,Object> hashmap = new HashMap<String,Object>();
				hashmap = (HashMap<String,Object>)result.get("userPasswordEdit");
				String Check = (String)hashmap.get("passwordCheck");
				// "0" is the success path here; any other value shows the invalid username or
				// password alert.
				if (Check.equals("0")) {
					// For the admin account or self, confirming the success dialog opens
					// ServerLogin and finishes this screen.
					if(actionUserName.equals(ADMINISTER_ID) || actionUserName.equals(loginUserName))
					{
						runOnUiThread(new Runnable() {
							public void run() 
							{
								AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingUsersList.this);
		        				builder.setMessage(R.string.str_password_success);
		        				builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener(){
		        					public void onClick(DialogInterface dialog,int which){
		        						Intent intent = new Intent();
		        	        			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	        			intent.setClass(PrivilegesSettingUsersList.this, ServerLogin.class);
		        	        			startActivity(intent);
		        	        			finish();

		        					}
		        				});   	    	
		        				builder.create().show();
							}
						});
					}
					else
					{
						// For other users, the list is reloaded on the callback thread; its
						// callback also calls dismissLoadingDialog, which only shows the "more"
						// button again.
						getUserList(LIST_MODE_LOCAL_USER);
					}
				}
				else{
					runOnUiThread(new Runnable() {
						public void run()
						{
							AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingUsersList.this);
							builder.setMessage(R.string.str_invalid_username_or_password);
							builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog,int which){
									dialog.cancel();
								}
							}); 	    	
							builder.create().show();	    					
						}
					});
				}
			}
			/**
			 * Connection Fail
			 */
			else
			{
				runOnUiThread(new Runnable() {
					public void run() {
						dismissLoadingDialog();/*Connection fail */
						connectFailDialog();
					}
				});
			}
		}
	}
	
	/**
	 * Called from worker-thread catch blocks: posts the overlay removal and the failure dialog to
	 * the UI thread.
	 */
	private void requestFailed()
	{
		runOnUiThread(new Runnable() {
			public void run() {
				dismissLoadingDialog();/*Connection fail */
				connectFailDialog();
			}
		});
	}
	
	private void connectFailDialog()
	{
		runOnUiThread(new Runnable() {
			public void run() {

                // Skipped when the activity is finishing, so no dialog is attached to a closing
                // window.
                if (isFinishing()) return;

				int mStrLogin=R.string.str_connection_fail;
				AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingUsersList.this);
				builder.setMessage(mStrLogin);
				builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						dialog.cancel();
					}
				});
				// Exit returns to ServerLogin with FLAG_ACTIVITY_CLEAR_TOP and finishes this
				// screen; OK only closes the dialog.
				builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog,int which){
						dialog.cancel();
	        			Intent intent = new Intent();
	        			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        			intent.setClass(PrivilegesSettingUsersList.this, ServerLogin.class);
	        			startActivity(intent);
	        			finish();
					}
				});   	    	
				builder.create().show();	    				
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The options menu uses the download station menu resource, so its items match the cases
		// in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_downloadstation, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean return_value = true;
		Intent intent = new Intent();
		// Each known item opens its screen with FLAG_ACTIVITY_CLEAR_TOP and finishes this one.
		// Unknown items go to the superclass, whose result is returned.
		switch (item.getItemId()) {
			case R.id.menuitem_home:
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, MainMenu.class);
				startActivity(intent);
				finish();
				break;
			case R.id.menuitem_resourcemonitor:
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, ResourceMonitor.class);
				startActivity(intent);
				finish();
				break;
			case R.id.menuitem_downloadstation:
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, DownloadStation.class);
				startActivity(intent);
				finish();
				break;
			case R.id.menuitem_systemmessage:
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, SystemMessage.class);
				startActivity(intent);
				finish();
				break;
			case R.id.menuitem_backupstatus:
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, BackupStatus.class);
				startActivity(intent);
				finish();
				break;
			case R.id.menuitem_systemtools:
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, SystemTools.class);
				startActivity(intent);
				finish();
				break;
			default:
				return_value = super.onOptionsItemSelected(item);
		}
		return return_value;
	}
}
