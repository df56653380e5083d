/*
 * Collects a new user group's name and an optional set of member users, checks the name, and sends
 * a create request through the shared ResultController. On start it takes an optional list of
 * existing group names from the intent for duplicate checks, builds the form, and loads the
 * available users on a worker thread into mGroupUsersName. The users row opens
 * PrivilegesSettingEditUserOrGroup with that list; the list returned there replaces it, and the
 * selected names are shown. Pressing Create checks the name, copies the selected users into
 * mCreateNewUserGroupCTX, and runs the create request on a worker thread. On success it opens the
 * groups list with the new name, and on failure it shows a connection-failure dialog.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;

public class PrivilegesSettingUserGroupsCreate extends Activity {
    private LinearLayout                      mLinearLayoutRoot                     = null;
    private TitleBar                       mTitlebar                     = null;
    private EditText                          mEditTextGroupName           = null;
    private RelativeLayout                    componentLoading             = null;
    private ToggleButton                      mBtnAssignUsers              = null;
    private RelativeLayout                 mRelativeLayoutGroupUsersInfo = null;
    private TextView                          mTextViewAssignUserName      = null;
    
	/**
	 * Request context reused across Create presses: NewGroupName is set by getEditText, and
	 * UserAddList with UserAddCount is rebuilt by getGroupUsersInfo.
	 */
	private HTTPRequestConfigDataStructure.CreateNewUserGroupCTX mCreateNewUserGroupCTX = null;
	private ResultController mController = null;
	
    private String mGroupName = "";
    /**
     * One entry per user: groupName holds the username and groupSelected marks whether that user
     * is assigned to the new group. The same list object is passed to and refilled from the
     * editing screen.
     */
    private ArrayList<UserGroupInfo> mGroupUsersName = new ArrayList<UserGroupInfo>();
    private String mTextAssignUserName = "";
    /**
     * Existing group names for the duplicate check; stays empty unless the intent supplies
     * USERGROUPNAME_CHECK_LIST.
     */
    private ArrayList<String> usergroupCheckList = new ArrayList<String>();
    
    public static final String USERGROUPNAME_CHECK_LIST = "usergroupname_check_list";
    
    /**
     * Request code used to match the result of the user-editing screen in onActivityResult.
     */
    private static final int REQUESTCODE_EDIT_GROUPUSERS = 0;
    /**
     * Return codes of getEditText: RET_FAILED (-1) when any name check fails, RET_SUCCESS (0)
     * otherwise.
     */
    private static final int RET_FAILED = -1;
    private static final int RET_SUCCESS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privileges_setting_create_user_group);
        mLinearLayoutRoot = (LinearLayout)this.findViewById(R.id.include_create_user_group);
        
        mController = ResultControllerSingleton.getResultController(this);
        HTTPRequestConfigDataStructure structure = new HTTPRequestConfigDataStructure();
        // An empty context is prepared up front so the later null checks in getEditText and
        // getGroupUsersInfo normally find one already present.
        mCreateNewUserGroupCTX = structure.getCreateNewUserGroupCTXInstance();

        Bundle bundle = this.getIntent().getExtras();
        // Only replaces the default empty list when extras exist and carry the key.
        if(bundle!=null&&bundle.getStringArrayList(USERGROUPNAME_CHECK_LIST)!=null){
        	usergroupCheckList = bundle.getStringArrayList(USERGROUPNAME_CHECK_LIST);
        	DebugLog.log("usergroupCheckList = "+usergroupCheckList);
        }           
        
        initUI(); 
        
        initGroupUsersInfo();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);  
        
        switch (requestCode){
    		case REQUESTCODE_EDIT_GROUPUSERS:
    			// The intent data is read only for RESULT_OK, when the editing screen returns the
    			// list under the same "bound_group_users" key that BtnUserGroupsEdit sent.
    			if (resultCode == RESULT_OK){
    				ArrayList<UserGroupInfo> userPermission = data.getParcelableArrayListExtra("bound_group_users");
    				
    				// Clears and refills in place rather than reassigning, keeping the same list
    				// object that later edits and the create request read.
    				mGroupUsersName.clear();
    				mGroupUsersName.addAll(userPermission);
    			} else {
    				DebugLog.log("resultCode = " + resultCode);
    			}
    			break;
        } 
        // Runs for every result, including a cancelled one, so the assigned-users label always
        // reflects mGroupUsersName.
        updateUI();
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// On Back release, detaches the loading overlay if one is attached, then passes the
			// key to the default handling.
			if (componentLoading != null) {
				mLinearLayoutRoot.removeView(componentLoading);
				componentLoading = null;
			}
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
    
	private void initUI(){
		mTitlebar = (TitleBar)this.findViewById(R.id.include_title_bar);
        mTitlebar.setTitle(R.string.str_privilege_create_user_group);
        mTitlebar.setVisibility(View.VISIBLE);
        mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
        mTitlebar.setLeftBtnOnClickListener(new BtnCancelOnClickListener());
        mTitlebar.setLeftBtnVisibility(View.VISIBLE);
        
        mEditTextGroupName           = (EditText)this.findViewById(R.id.editText_GroupNameInput);

        mBtnAssignUsers = (ToggleButton)this.findViewById(R.id.togglebtn_assign_users);
        // The listener reads mRelativeLayoutGroupUsersInfo, which is assigned a few lines later;
        // this works because the click can only happen after initUI has finished.
        mBtnAssignUsers.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if (mBtnAssignUsers.isChecked())
                {
                    mRelativeLayoutGroupUsersInfo.setVisibility(View.VISIBLE);
                }
                else {
                    mRelativeLayoutGroupUsersInfo.setVisibility(View.GONE);
                }
            }
        });
        
        mRelativeLayoutGroupUsersInfo = (RelativeLayout)this.findViewById(R.id.relativeLayout_GroupUsersInfo);
        mRelativeLayoutGroupUsersInfo.setOnClickListener(new BtnUserGroupsEdit());

        mTextViewAssignUserName      = (TextView)this.findViewById(R.id.textview_assign_user_name);

        Button mButtonCreate            = (Button)this.findViewById(R.id.button_Create);
        mButtonCreate.setOnClickListener(new BtnCreateUserGroupOnClickListener());
        
        Button mButtonCancel            = (Button)this.findViewById(R.id.button_Cancel);
        mButtonCancel.setOnClickListener(new BtnCancelOnClickListener());
	}
	
	/**
	 * The ProgressDialog is shown on the calling UI thread before the worker starts, and each
	 * callback path dismisses it.
	 */
	private void initGroupUsersInfo() {
		final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingUserGroupsCreate.this, null, getResources().getString(R.string.str_loading));
			new Thread(new Runnable() {
				@Override
	            public void run() {
	                try{
	                	// Passes an empty string and mGroupName as the request's remaining
	                	// arguments.
	                	mController.get_edit_group_user(new ResultEventListener() {
							
							@SuppressWarnings("unchecked")
							@Override
							public void executeFinished(int event, HashMap<String, Object> result) {
								if (event == 1){
									if (result != null){
										// The "user" entry is an array of maps keyed by
										// "username"; each one is wrapped in a new UserGroupInfo
										// whose groupName holds the username.
										HashMap<String, String>[] userGroup = (HashMap[])result.get("user");
										// An empty array adds nothing, leaving mGroupUsersName as
										// it was.
										if (userGroup.length > 0){
											String usersName;
											for (int i = 0; i < userGroup.length; i++){
												UserGroupInfo groupInfo = new UserGroupInfo();
												usersName = userGroup[i].get("username");
												groupInfo.groupName = usersName;
	                                			mGroupUsersName.add(groupInfo);
											}
										}
									}
								}
								loadingDialog.dismiss();
								return;
							}
						}, "", mGroupName);
					}catch(Exception e){
						e.printStackTrace();
						loadingDialog.dismiss();
						connectFailDialog();
					}
			}
		}).start();
	}
	
	/**
	 * Rebuilds the selection from scratch so UserAddCount always equals the size of UserAddList.
	 * For example, three users with the first and third selected give a list of those two names
	 * and a count of 2.
	 */
	private void getGroupUsersInfo() {
		if(mCreateNewUserGroupCTX == null){
    		HTTPRequestConfigDataStructure httpRequestConfigDataStructure = new HTTPRequestConfigDataStructure();
    		mCreateNewUserGroupCTX = httpRequestConfigDataStructure.getCreateNewUserGroupCTXInstance();
    	}else{
    		mCreateNewUserGroupCTX.UserAddCount = 0; 
    		mCreateNewUserGroupCTX.UserAddList.clear();
    	}
    	for(int i = 0; i < mGroupUsersName.size(); i++){
    		if(mGroupUsersName.get(i).groupSelected){
    			mCreateNewUserGroupCTX.UserAddList.add(mGroupUsersName.get(i).groupName);
    			mCreateNewUserGroupCTX.UserAddCount++;
    		}
    	}
    	DebugLog.log("mCreateNewUserGroupCTX = " + mCreateNewUserGroupCTX);
	}
	
    /**
     * Runs every check instead of stopping at the first failure, appending one newline-terminated
     * message per failed check, and shows them together in a single alert. For example, a name
     * "#ops" adds at least the leading-character message.
     */
    private int getEditText() {
    	int retVal = RET_SUCCESS;
    	String errMsg="";
    	boolean checkResult = true;
    	if(mCreateNewUserGroupCTX == null){
    		HTTPRequestConfigDataStructure httpRequestConfigDataStructure = new HTTPRequestConfigDataStructure();
    		mCreateNewUserGroupCTX = httpRequestConfigDataStructure.getCreateNewUserGroupCTXInstance();
    	}
    	if(mEditTextGroupName != null && String.valueOf(mEditTextGroupName.getText()).length() > 0){
    		mCreateNewUserGroupCTX.NewGroupName = String.valueOf(mEditTextGroupName.getText());
    	} else {
    		errMsg+=getString(R.string.str_group_name_is_empty)+"\n";
    		DebugLog.log("No group name");
    		checkResult=false;
    	}
    	// The allowed character set is decided by CommonFunctions.validateGroupName; its message
    	// is added independently of the other checks.
    	if( ! CommonFunctions.validateGroupName(mCreateNewUserGroupCTX.NewGroupName) ){
    		errMsg+=getString(R.string.str_illegal_group_name)+"\n";
    		DebugLog.log("mCreateNewUserGroupCTX.NewGroupName = " + mCreateNewUserGroupCTX.NewGroupName);
    		checkResult=false;
    	}
    	// indexOf equal to 0 means the name begins with "-" or "#".
    	if(mCreateNewUserGroupCTX.NewGroupName.indexOf("-") == 0 || mCreateNewUserGroupCTX.NewGroupName.indexOf("#") == 0){
    		errMsg+=getString(R.string.str_groupname_cannot_begin_with)+"\n";
    		DebugLog.log("mCreateNewUserGroupCTX.NewGroupName = " + mCreateNewUserGroupCTX.NewGroupName);
    		checkResult=false;
    	}
 		if(mCreateNewUserGroupCTX.NewGroupName!=null && usergroupCheckList!=null && usergroupCheckList.size()>0){    				
    			for(int i=0; i<usergroupCheckList.size(); i++){
		    		// The comparison ignores case, so "Sales" clashes with an existing "sales";
		    		// the loop stops at the first match so the message appears only once.
		    		if (mCreateNewUserGroupCTX.NewGroupName.equalsIgnoreCase(usergroupCheckList.get(i))){
		    			errMsg+=getString(R.string.str_group_name_already_exist,mCreateNewUserGroupCTX.NewGroupName)+"\n";
		    			checkResult=false;
				    	break;
		    		}
    			}
    	}
		if(!checkResult){
			this.alarm(errMsg, this.getCurrentFocus());
			retVal = RET_FAILED;
    	}
    	return retVal;
    }

    private void alarm(String msg, View focus) {
		// The dialog is not cancelable, so it closes only through the confirm button.
		new AlertDialog.Builder(PrivilegesSettingUserGroupsCreate.this)
				.setCancelable(false)
				.setTitle(R.string.str_privilege_create_user_group)
				.setMessage(msg)
				.setPositiveButton(getResources().getString(R.string.str_confirm),
						new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							dialog.dismiss();
						}
				}).create().show();
    }
    
    /**
     * Joins the selected usernames with ", " (for example "admin, guest") and shows "---" when
     * none are selected. The text is set on the UI thread because this may be reached from
     * onActivityResult or elsewhere.
     */
    private void updateUI(){
    	mTextAssignUserName = "";
    	for(int i = 0; i < mGroupUsersName.size(); i++){
    		if(mGroupUsersName.get(i).groupSelected){
    			if(mTextAssignUserName.length() == 0){
    				mTextAssignUserName = mGroupUsersName.get(i).groupName;
    			}else{
    				mTextAssignUserName = mTextAssignUserName + ", " + mGroupUsersName.get(i).groupName;
    			}
    		}
    	}
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
		    	if(mTextAssignUserName.length() > 0 && mTextViewAssignUserName != null){
			    	mTextViewAssignUserName.setText(mTextAssignUserName);
		    	}else{
		    		mTextViewAssignUserName.setText("---");
		    	}
			}
		});
    }
	
    private void connectFailDialog() {
    	// Posts itself to the UI thread and skips the dialog when the activity is already
    	// finishing.
    	PrivilegesSettingUserGroupsCreate.this.runOnUiThread(new Runnable() {
            public void run() {
                if(!PrivilegesSettingUserGroupsCreate.this.isFinishing()){
                    AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingUserGroupsCreate.this);
                    builder.setMessage(R.string.str_connection_fail);
                    builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    // The Exit choice returns to ServerLogin with CLEAR_TOP and finishes this
                    // screen.
                    builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            Intent Intent = new Intent();
                            Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Intent.setClass(PrivilegesSettingUserGroupsCreate.this,ServerLogin.class);
                            startActivity(Intent);
                            finish();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            }
        });
    }

    class BtnCreateUserGroupOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
        	
        	// Hides the soft keyboard first so it does not cover the progress dialog or the
        	// validation alert.
        	InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        	mInputMethodManager.hideSoftInputFromWindow(mEditTextGroupName.getWindowToken(), 0);

            final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingUserGroupsCreate.this,null, getResources().getString(R.string.str_loading));
            // Validation runs synchronously on the UI thread; on failure the progress dialog is
            // dismissed and the alert from getEditText stays open.
            int value = getEditText();
            if(value == RET_FAILED){
            	loadingDialog.dismiss();
            }else{
            	// The selected users must be copied into the context before the worker thread
            	// sends it.
            	getGroupUsersInfo();
            	
                new Thread(new Runnable() {                	
                  public void run() {
                    if(mController != null){
                      try {
                    	mController.create_new_user_group(new ResultEventListener(){
                          public void executeFinished(int event, HashMap<String, Object> result) {
                            // Success needs both event 1 and a non-null result; the new group name
                            // travels to the list screen as the NEW_USER_GROUP extra.
                            if(1 == event){
                              if(result != null){
                                loadingDialog.dismiss();
                                Intent Intent = new Intent();
                    		    Intent.putExtra("NEW_USER_GROUP", mCreateNewUserGroupCTX.NewGroupName);
                                Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                Intent.setClass(PrivilegesSettingUserGroupsCreate.this, PrivilegesSettingUserGroupsList.class);
                                startActivity(Intent);
                                PrivilegesSettingUserGroupsCreate.this.finish();
                              }
                              else{
                                loadingDialog.dismiss();
                                connectFailDialog();
                              }
                            }
                            else{
                              loadingDialog.dismiss();
                              connectFailDialog();
                            }
                          }
                    	}, mCreateNewUserGroupCTX);
                      } catch (Exception e) {
                        e.printStackTrace();
                        connectFailDialog();
                      }
                      // Also dismisses the progress dialog once the create call returns or throws.
                      loadingDialog.dismiss();
                    }
                  }
                }).start();
            }
        }
    }

    class BtnCancelOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v){
            PrivilegesSettingUserGroupsCreate.this.finish();
        }
    }
    
    class BtnUserGroupsEdit implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
        	// CLEAR_TOP is set on the intent, and the current user list is sent under
        	// "bound_group_users" with the action "edit_group_users_by_create". The result returns
        	// through onActivityResult under REQUESTCODE_EDIT_GROUPUSERS.
        	Intent Intent = new Intent();
            Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	Intent.setClass(PrivilegesSettingUserGroupsCreate.this,PrivilegesSettingEditUserOrGroup.class);
        	Intent.putParcelableArrayListExtra("bound_group_users", mGroupUsersName);
        	Intent.setAction("edit_group_users_by_create");
        	PrivilegesSettingUserGroupsCreate.this.startActivityForResult(Intent, REQUESTCODE_EDIT_GROUPUSERS);
        }
    }
}
