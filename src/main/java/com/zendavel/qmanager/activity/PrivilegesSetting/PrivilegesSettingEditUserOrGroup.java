/*
 * Shows a checkable list of UserGroupInfo entries and applies membership changes: either the
 * groups one user belongs to or the users in one group, chosen by the launching intent's action.
 * The two plain edit actions talk to the server through ResultController on worker threads and
 * reopen the matching list screen on success. The two FROMCREATE actions only change the passed-in
 * list and hand it back with setResult. mUserGroupInfo holds every checkbox state: item clicks,
 * select-all and server results all write to it, Apply reads it, and chechAllCheckBoxStatus keeps
 * the select-all box in step with it. A touch-swallowing overlay on editUserGroupRoot covers each
 * server call until a result posted through runOnUiThread removes it.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.UserGroupInfo;

public class PrivilegesSettingEditUserOrGroup extends Activity{
	/**
	 * Entry index equals adapter position, so ItemSelectedListener can write back by position;
	 * groupSelected on each entry is the only record of what is checked.
	 */
	private ArrayList<UserGroupInfo> mUserGroupInfo = null;
	private ListView mListViewUserGroup = null;
	private CheckBox mSelectAll;
	private TextView mTextViewSelectAll = null;
	
	private HTTPRequestConfigDataStructure.SetEditUserGroupCTX mEditUserGroup = null;
	/**
	 * For the user actions this holds the user name, but for ACTION_EDIT_GROUPUSERS it holds the
	 * group name, read from the same "username" extra and sent as GroupName.
	 */
	private String mUserName = "";
	private TitleBar mTitlebar;
	/**
	 * Non-null only while the overlay is attached; dismissLoadingDialog relies on this to know
	 * whether there is anything to remove.
	 */
	private RelativeLayout component_loading;
	private RelativeLayout editUserGroupRoot;
	
	private UserGroupItemAdapter mAdapter = null; 
	
	
	/**
	 * The action string picks one of four modes in onCreate, BtnApplyOnClickListener and
	 * ItemActionResultEventListener; the BOUND_KEY extras carry the list in and, for FROMCREATE
	 * modes, back out in the result.
	 */
	public static final String ACTION_EDIT_USERGROUP = "edit_user_group";
	public static final String BOUND_KEY_EDIT_USERGROUP = "bound_user_group";
	
	public static final String ACTION_EDIT_USERGROUP_FROMCREATE = "edit_by_create";
	public static final String ACTION_EDIT_GROUPUSERS_FROMCREATE = "edit_group_users_by_create";

	public static final String ACTION_EDIT_GROUPUSERS = "edit_group_users";
	public static final String BOUND_KEY_EDIT_GROUPUSERS = "bound_group_users";
	
	/**
	 * Created only in ACTION_EDIT_USERGROUP_FROMCREATE, the only mode that shows the right title
	 * button whose dialog fills it.
	 */
	private HTTPRequestConfigDataStructure.CreateNewUserGroupCTX mCreateNewUserGroupCTX = null;
	
	/**
	 * Replaced by a fresh instance on every editGroupUsers call, so counts and lists never carry
	 * over between Apply presses.
	 */
	HTTPRequestConfigDataStructure.SetEditGroupUserCTX setEditGroupUserCTX = new HTTPRequestConfigDataStructure().getSetEditGroupUserCTXInstance();
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
	   super.onCreate(savedInstanceState);
	   
	   setContentView(R.layout.layout_privileges_setting_user_group_edit);
	   editUserGroupRoot = (RelativeLayout)findViewById(R.id.relativelayout_user_group_edit);
	   mTextViewSelectAll = (TextView)findViewById(R.id.textView_UserGroupText);
	   mListViewUserGroup = (ListView)findViewById(R.id.listView_UserGroup);
       mSelectAll = (CheckBox) findViewById(R.id.checkBox_UserGroupSelected);
       mSelectAll.setOnClickListener(new SelectAllGroupsOnClickListener());
       
       mTitlebar = (TitleBar)findViewById(R.id.include_title_bar);
       mTitlebar.setVisibility(View.VISIBLE);
       mTitlebar.setLeftBtnImg(this,R.drawable.btn_titlebar_back);
       mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
       mTitlebar.setLeftBtnVisibility(View.VISIBLE);
	   
       // Precondition: the launching intent must carry an action, since equals is called on
       // getAction() directly.
       if(getIntent().getAction().equals(ACTION_EDIT_USERGROUP))
	   {
		   mTitlebar.setTitle(R.string.str_privilege_user_action_user_group_details);
		   mUserGroupInfo = getIntent().<UserGroupInfo>getParcelableArrayListExtra(BOUND_KEY_EDIT_USERGROUP);
		   mUserName = (String)getIntent().getExtras().get("username");
		   // No adapter is attached in this mode yet; GetUserGroupResultEventListener builds it
		   // once the server reports the user's groups, so select-all clicks before then are
		   // ignored.
		   getUserGroup();
	   }
      else if(getIntent().getAction().equals(ACTION_EDIT_USERGROUP_FROMCREATE))
       {
    	   mTitlebar.setTitle(R.string.str_privilege_user_action_user_group_details);
    	   mTitlebar.setRightBtnImg(this,R.drawable.btn_titlebar_add);
	       mTitlebar.setRightBtnOnClickListener(new Titlebar_RightBtn_OnClickListener());
	       mTitlebar.setRightBtnVisibility(View.VISIBLE);
    	   mUserGroupInfo = getIntent().<UserGroupInfo>getParcelableArrayListExtra(BOUND_KEY_EDIT_USERGROUP);
    	   mAdapter = new UserGroupItemAdapter(this, mUserGroupInfo,new ItemSelectedListener());
    	   mListViewUserGroup.setLongClickable(false);
		   mListViewUserGroup.setAdapter(mAdapter);
		   mListViewUserGroup.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
		   mCreateNewUserGroupCTX = new HTTPRequestConfigDataStructure().getCreateNewUserGroupCTXInstance();
		   // Sets the select-all box from the passed-in flags, e.g. all three entries already
		   // selected gives a checked box.
		   chechAllCheckBoxStatus();
       }
       else if(getIntent().getAction().equals(ACTION_EDIT_GROUPUSERS))
       {
           mTitlebar.setTitle(R.string.str_privilege_edit_users_for_the_group);
    	   mTextViewSelectAll.setText(R.string.str_privilege_group_users_name);
    	   mUserName = (String)getIntent().getExtras().get("username");
		   mUserGroupInfo = getIntent().<UserGroupInfo>getParcelableArrayListExtra(BOUND_KEY_EDIT_GROUPUSERS);
		   
		   // When the group being edited is "administrators", only the first entry named "admin"
		   // gets adminPermission set before the adapter is built.
		   if(mUserName.equals("administrators") ){
			   for(int i =0; i<mUserGroupInfo.size();i++){
				   if(mUserGroupInfo.get(i).groupName.equals("admin")){
					   mUserGroupInfo.get(i).adminPermission = true;
					   break;
				   }
			   }			   
		   }
		   mAdapter = new UserGroupItemAdapter(this, mUserGroupInfo,new ItemSelectedListener());
    	   mListViewUserGroup.setLongClickable(false);
    	   mListViewUserGroup.setAdapter(mAdapter);
    	   mListViewUserGroup.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    	   chechAllCheckBoxStatus();
       }
       else if(getIntent().getAction().equals(ACTION_EDIT_GROUPUSERS_FROMCREATE))
       {
           mTitlebar.setTitle(R.string.str_privilege_edit_users_for_the_group);
    	   mTextViewSelectAll.setText(R.string.str_privilege_group_users_name);
		   mUserGroupInfo = getIntent().<UserGroupInfo>getParcelableArrayListExtra(BOUND_KEY_EDIT_GROUPUSERS);
		   mAdapter = new UserGroupItemAdapter(this, mUserGroupInfo,new ItemSelectedListener());
    	   mListViewUserGroup.setLongClickable(false);
    	   mListViewUserGroup.setAdapter(mAdapter);
    	   mListViewUserGroup.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    	   chechAllCheckBoxStatus();
       }
       
       // Apply and Cancel are wired the same way in every mode; the work they do depends on the
       // action.
       Button button_Apply = (Button)findViewById(R.id.button_Apply);
       button_Apply.setOnClickListener(new BtnApplyOnClickListener());
       
       Button button_Cancel = (Button)findViewById(R.id.button_Cancel);
       button_Cancel.setOnClickListener(new BtnCancelOnClickListener());
	   
	   
	 
	}
	@Override
	protected void onResume(){
		super.onResume();
		
	}
	class Titlebar_LeftBtn_OnClickListener implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			finish();	
		}
	}
	class Titlebar_RightBtn_OnClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			// The dialog to name and create a new group; the right title button is only shown in
			// the user-group-from-create mode.
			LayoutInflater factory = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
			View contentview = factory.inflate(R.layout.component_serversetting_dialog_contentview,null);
			EditText editTextGroupName = (EditText)contentview.findViewById(R.id.edittext_datainput);
			editTextGroupName.setInputType(InputType.TYPE_CLASS_TEXT);
			// Caps the typed name at 128 characters via LengthFilter, before any validation runs.
			int maxLength = 128;
	        InputFilter[] filterArray = new InputFilter[1];
	        filterArray[0] = new InputFilter.LengthFilter(maxLength);
	        editTextGroupName.setFilters(filterArray);
	        final AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingEditUserOrGroup.this);
			
			
			// Not cancelable, so the back key does not close it; only the two buttons do.
			builder.setCancelable(false)
			.setPositiveButton(R.string.str_create, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					
					// Reads the field through the dialog rather than the captured
					// editTextGroupName; a null lookup falls through to the generic failure toast.
					EditText edittext_groupname = (EditText)((AlertDialog) dialog).findViewById(R.id.edittext_datainput);
						if(edittext_groupname != null && edittext_groupname.getText() != null && edittext_groupname.getText().length() > 0)
						{
							mCreateNewUserGroupCTX.NewGroupName = String.valueOf(edittext_groupname.getText());
							String errorMessage="";
							// Each failed check appends one line to errorMessage, so several
							// problems can show in one toast.
							if(!CommonFunctions.validateGroupName(mCreateNewUserGroupCTX.NewGroupName))
							{
								errorMessage += getString(R.string.str_illegal_group_name)+"\n";
							}
							// indexOf != 0 means the name does not start with '-' or '#'; "#staff"
							// skips the duplicate check and gets the cannot-begin-with message.
							if(mCreateNewUserGroupCTX.NewGroupName.indexOf("-") !=0 && mCreateNewUserGroupCTX.NewGroupName.indexOf("#")!=0)
							{
								if(mCreateNewUserGroupCTX.NewGroupName !=null && mUserGroupInfo!=null && mUserGroupInfo.size()>0)
								{
									for(int i=0;i<mUserGroupInfo.size();i++)
									{
										// Duplicates are found case-insensitively: typing "Staff"
										// when "staff" is listed is rejected.
										if(mCreateNewUserGroupCTX.NewGroupName.equalsIgnoreCase(mUserGroupInfo.get(i).groupName))
										{
											errorMessage += getString(R.string.str_group_name_already_exist,mCreateNewUserGroupCTX.NewGroupName)+"\n";
											break;
										}
									}
								}
							}else{
								errorMessage += getString(R.string.str_groupname_cannot_begin_with)+"\n";
							}
							DebugLog.log("errorMessage.length() = "+errorMessage.length());
							// Any collected message only shows a toast; createNewUserGroup runs
							// only when every check passed.
							if(errorMessage.length() >0)
							{
								final String toastMessage = errorMessage;
								runOnUiThread(new Runnable() {
									  public void run() {
										  Toast.makeText(PrivilegesSettingEditUserOrGroup.this,toastMessage, Toast.LENGTH_LONG).show();
									  }
									});
								
							}
							else
							{
								createNewUserGroup();
								dialog.cancel();
							}
								
					  }
					  else if(edittext_groupname != null && edittext_groupname.getText() != null && edittext_groupname.getText().length() == 0)
					  {
						  runOnUiThread(new Runnable() {
							  public void run() {
								  Toast.makeText(PrivilegesSettingEditUserOrGroup.this,R.string.str_input_group_name, Toast.LENGTH_LONG).show();
							  }
							});
						  
					  }
					  else
					  {
						  runOnUiThread(new Runnable() {
							  public void run() {
								  Toast.makeText(PrivilegesSettingEditUserOrGroup.this,R.string.str_failed, Toast.LENGTH_LONG).show();
							  }
							});
						  
					  }
				}
			})
			.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
		    		dialog.cancel();
		    	}
			})
			.setView(contentview);
			final Dialog dialog = builder.create();
			dialog.setTitle(R.string.str_privilege_create_user_group);
		    // Opens the soft keyboard together with the dialog so the name can be typed at once.
		    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		    dialog.show();	
		    
		}
		
	}
	class BtnApplyOnClickListener implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			
			// Server modes hand off to editUserGroup or editGroupUsers, which finish only on
			// success; FROMCREATE modes return the edited list immediately.
			if(getIntent().getAction().equals(ACTION_EDIT_USERGROUP))
			{
				editUserGroup();
			}else if(getIntent().getAction().equals(ACTION_EDIT_USERGROUP_FROMCREATE)){
				// Reuses the launching intent as the result, so its original extras come back with
				// the updated list under the same key.
				Intent oldIntent = getIntent();
				oldIntent.putParcelableArrayListExtra(PrivilegesSettingEditUserOrGroup.BOUND_KEY_EDIT_USERGROUP,mUserGroupInfo);
				setResult(RESULT_OK,oldIntent);
	       		finish();
			}
			else if(getIntent().getAction().equals(ACTION_EDIT_GROUPUSERS))
			{
				editGroupUsers();
			}else if(getIntent().getAction().equals(ACTION_EDIT_GROUPUSERS_FROMCREATE)){
				Intent oldIntent = getIntent();
				oldIntent.putParcelableArrayListExtra(PrivilegesSettingEditUserOrGroup.BOUND_KEY_EDIT_GROUPUSERS,mUserGroupInfo);
				setResult(RESULT_OK,oldIntent);
	       		finish();
			}
			else
			{
				// An unrecognized action is just logged and the screen closed without a result.
				DebugLog.log("getIntent().getAction() = "+getIntent().getAction().toString());
				finish();
			}
				
		}
	}
	
	class BtnCancelOnClickListener implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			// The caller receives RESULT_CANCELED with no data, so its list stays as it was.
			setResult(RESULT_CANCELED);
        	finish();		
		}
	}
	
	/**
	 * Shows the overlay, resets UserAddCount to 0, then calls create_new_user_group on a worker
	 * thread; every outcome, including a missing controller or a thrown exception, removes the
	 * overlay.
	 */
	private void createNewUserGroup() {
		showLoadingDialog();
		mCreateNewUserGroupCTX.UserAddCount = 0;
    	Thread createNewUserGroupThread = new Thread(new Runnable() {
			
			@Override
    		public void run() {
    			try{
    				ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingEditUserOrGroup.this);
    				if (resultController != null){
    					try {
							resultController.create_new_user_group(new ResultEventListener() {
								
								@Override
								public void executeFinished(int eventId, HashMap<String, Object> parameters) {
									 // eventId 1 is treated as success by every listener here;
									 // anything else counts as failure.
									 if (eventId == 1){    					     
							    		 if(parameters != null){
							    			 runOnUiThread(new Runnable() {
												  public void run() {
													  // The new group is appended already selected, so its
													  // position is size()-1 and Apply returns it as
													  // chosen.
													  UserGroupInfo userGroupInfo = new UserGroupInfo();
													  userGroupInfo.groupName = mCreateNewUserGroupCTX.NewGroupName;
													  userGroupInfo.groupSelected = true;
													  mUserGroupInfo.add(userGroupInfo);
													  mAdapter.setViewList(mUserGroupInfo);
													  dismissLoadingDialog();
												  }
												});
							    			
										 }else {
											 runOnUiThread(new Runnable() {
												  public void run() {
													  dismissLoadingDialog();
										        }
											});										 
										}
							    		 
									 } else {
										 runOnUiThread(new Runnable() {
											  public void run() {
												  dismissLoadingDialog();
									        }
										});
									} 
								}
							}, mCreateNewUserGroupCTX);
						} catch (Exception e) {
							e.printStackTrace();
							dismissLoadingOnUiThread();
						}
    	            } else {
    	            	dismissLoadingOnUiThread();
    	            }
    			}	
    			catch(Exception e)
    			{
    				e.printStackTrace();
    				dismissLoadingOnUiThread();
    			}
    			
    		}
    	});
		createNewUserGroupThread.start();    	
    }
	
	/**
	 * Fetches which groups mUserName belongs to on a worker thread; results arrive in
	 * GetUserGroupResultEventListener, exceptions only remove the overlay.
	 */
	private void getUserGroup() {
		showLoadingDialog();
    	Thread getUserGroupThread = new Thread(new Runnable() {
			
			@Override
    		public void run() {
    			try{
    				ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingEditUserOrGroup.this);
    				resultController.get_edit_user_group(new GetUserGroupResultEventListener(),"", mUserName);
    			}	
    			catch(Exception e)
    			{
    				e.printStackTrace();
    				dismissLoadingOnUiThread();
    			}
    			
    		}
    	});
		getUserGroupThread.start();    	
    }
	class GetUserGroupResultEventListener implements ResultEventListener{
		@Override
		public void executeFinished(int eventId, HashMap<String, Object> parameters) {
			if(eventId == 1)
	        {
	        	if (mUserGroupInfo != null && parameters != null)
				{
					// "ownGroup" is a ", "-separated list: "administrators, everyone" yields two
					// names, and each exactly matching entry is marked selected; unmatched entries
					// keep the flag they arrived with.
					String[] splitResultListArray =  ((String) parameters.get("ownGroup")).split(", ");
					
					for (int i = 0; i < mUserGroupInfo.size(); i++)
					{						
						for (int j = 0; j < splitResultListArray.length; j++)
						{
							if (mUserGroupInfo.get(i).groupName.equals(splitResultListArray[j]))
							{
								mUserGroupInfo.get(i).groupSelected = true;
								break;
							}
					    }
					}
					for (int i = 0; i < mUserGroupInfo.size(); i++) {
						// Only when the user is "admin" does the first "administrators" entry get
						// adminPermission.
						if (mUserName.equals("admin") && mUserGroupInfo.get(i).groupName.equals("administrators")) {
							mUserGroupInfo.get(i).adminPermission = true;
							break;
						}
					}
					
					// List flags are set inside the callback, but the adapter swap, select-all
					// update and overlay removal are posted to the UI thread.
					runOnUiThread(new Runnable() {
						  public void run() {
							  mAdapter = new UserGroupItemAdapter(PrivilegesSettingEditUserOrGroup.this, mUserGroupInfo,new ItemSelectedListener());
							  mListViewUserGroup.setAdapter(mAdapter);
							  chechAllCheckBoxStatus();
							  dismissLoadingDialog();
				        }
					});
				}
			}
			else
			{
				DebugLog.log("event = " + eventId);
				runOnUiThread(new Runnable() {
					  public void run() {
						  // Any non-success event shows this toast and removes the overlay,
						  // leaving the list unattached.
						  Toast.makeText(PrivilegesSettingEditUserOrGroup.this, "Connection Failed", Toast.LENGTH_LONG).show();
						  dismissLoadingDialog();
			        }
				});
			}
			
	}
	}
	//========Edit Users's group=========
	private void editUserGroup() {
		// A fresh context each call, then every entry goes to exactly one of the selected or
		// unselected lists: three entries with two checked give SelectGroupLen 2 and
		// UnSelectGroupLen 1.
		mEditUserGroup = new HTTPRequestConfigDataStructure().getSetEditUserGroupCTXInstance();
		for (int i = 0; i < mUserGroupInfo.size(); i++)
		{
			if (mUserGroupInfo.get(i).groupSelected)
			{
				mEditUserGroup.SelectGroupLen++;
				mEditUserGroup.SelectGroupList.add(mUserGroupInfo.get(i).groupName.toString());
			}
			else
			{
				mEditUserGroup.UnSelectGroupLen++;
				mEditUserGroup.UnSelectGroupList.add(mUserGroupInfo.get(i).groupName.toString());
			}
		}
		
		// The server call needs the user name alongside both lists; ItemActionResultEventListener
		// handles the result.
		mEditUserGroup.UserName = mUserName;
		DebugLog.log("mEditUserGroup.UserName = "+mEditUserGroup.UserName);
		
		try {
			// The try surrounds only creating and starting the thread; the request itself runs on
			// the worker.
			Thread workThread = new Thread(new Runnable() {
	            public void run() {	              
	            		ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingEditUserOrGroup.this);
	            		resultController.set_edit_user_group(new ItemActionResultEventListener(), mEditUserGroup);
	            }
			});
			workThread.start();
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//========Edit Group's Users=========
	private void editGroupUsers() {
		// Fresh context so lengths start at zero; the loop splits entry names into selected and
		// unselected user lists the same way editUserGroup does.
		setEditGroupUserCTX = new HTTPRequestConfigDataStructure().getSetEditGroupUserCTXInstance();
		// Apply calls this on the UI thread, where runOnUiThread runs the Runnable at once, so the
		// overlay is attached before the worker starts.
		runOnUiThread(new Runnable() {
			  public void run() {
				  showLoadingDialog();
	        }
		});
		for (int i = 0; i < mUserGroupInfo.size(); i++)
		{
			if (mUserGroupInfo.get(i).groupSelected)
			{
				setEditGroupUserCTX.SelectUserLen++;
				setEditGroupUserCTX.SelectUserList.add(mUserGroupInfo.get(i).groupName.toString());
			}
			else
			{
				setEditGroupUserCTX.UnSelectUserLen++;
				setEditGroupUserCTX.UnSelectUserList.add(mUserGroupInfo.get(i).groupName.toString());
			}
		}
		
		// The group name comes from mUserName, which this mode filled from the "username" extra.
		setEditGroupUserCTX.GroupName = mUserName;
		DebugLog.log("setEditGroupUserCTX.GroupName = "+setEditGroupUserCTX.GroupName);
		
		try {
			Thread workThread = new Thread(new Runnable() {
	            public void run() {
	            		ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingEditUserOrGroup.this);
	            		resultController.set_edit_group_user(new ItemActionResultEventListener(), setEditGroupUserCTX);	              
	            }
			});
			workThread.start();
            
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
    /**
     * Shared by both server edit paths: always removes the overlay, and on success opens the list
     * screen for the current action, then closes this one.
     */
    class ItemActionResultEventListener implements ResultEventListener{
		@Override
		public void executeFinished(int eventId,HashMap<String, Object> parameters) {
			
			runOnUiThread(new Runnable() {
				  public void run() {
					  dismissLoadingDialog();
		        }
			});
			if(eventId == 1)
			{
				if(getIntent().getAction().equals(ACTION_EDIT_USERGROUP))
				{
					Intent intent = new Intent();
					// CLEAR_TOP brings an existing list screen instance forward and removes
					// activities above it rather than stacking a new copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
			        intent.setClass(PrivilegesSettingEditUserOrGroup.this, PrivilegesSettingUsersList.class);
			   	 	startActivity(intent);
						
				}
				else if(getIntent().getAction().equals(ACTION_EDIT_GROUPUSERS))
				{
					Intent intent = new Intent();
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				    intent.setClass(PrivilegesSettingEditUserOrGroup.this, PrivilegesSettingUserGroupsList.class);
			   	 	startActivity(intent);
				}
				
	       		finish();
			}
			else
			{
				// On failure the screen stays open with its selections intact, so Apply can be
				// pressed again.
				DebugLog.log("event = " + eventId);
				runOnUiThread(new Runnable() {
					  public void run() {
						  Toast.makeText(PrivilegesSettingEditUserOrGroup.this, "action failed", Toast.LENGTH_LONG).show();
			        }
				});
			}
			
	}
	}
    
    /**
     * Pushes the select-all box's new state to the adapter; without an adapter the click only
     * changes the box.
     */
    class SelectAllGroupsOnClickListener implements OnClickListener{
		@Override
		public void onClick(View arg0) {
			DebugLog.log("Click!");
			if(mAdapter!=null)
				mAdapter.setSelectAll(mSelectAll.isChecked());
		}
	}
    
    /**
     * Null-checked because chechAllCheckBoxStatus can run before or without the box being found.
     */
    public void setSelectAllCheckBox(boolean check){
    	if(mSelectAll!= null)
    		mSelectAll.setChecked(check);
    	
    }
    
    /**
     * Copies the clicked item's checked state into the entry at its position, then rechecks
     * whether all entries are now selected.
     */
    class ItemSelectedListener implements UserGroupItem.SelectedListener {
		@Override
		public void notifyItemSelected(UserGroupItem userGroupItem) {
			if(mUserGroupInfo!=null && userGroupItem!=null){
				mUserGroupInfo.get(userGroupItem.getPosition()).groupSelected = userGroupItem.checkItemSelected();
				chechAllCheckBoxStatus();
			}else{
				DebugLog.log("mUserGroupInfo = "+mUserGroupInfo);
				DebugLog.log("item = "+userGroupItem);
			}	
		}
   }
    
    /**
     * Counts selected entries and checks the select-all box only when every entry is selected; an
     * empty list gives 0 == 0 and a checked box, and a null list lands in the catch.
     */
    public void chechAllCheckBoxStatus(){
    	try{
    		int checkCount =0;
    		for (int i = 0; i < mUserGroupInfo.size(); i++) {
    			DebugLog.log(" mUserGroupInfo i = "+mUserGroupInfo.get(i).groupSelected);
    			if(mUserGroupInfo.get(i).groupSelected)
    			{
    				checkCount++;
    			}	    			
	        }
        	if(checkCount == mUserGroupInfo.size())
        	{
        		setSelectAllCheckBox(true);	        		
        	}else{
        		setSelectAllCheckBox(false);
        	}		        	
    		
    	}catch (Exception e) {
            //List not set yet
            e.printStackTrace();
        }
	}
    
    /**
     * Inflates a new overlay each time; returning true from onTouch stops touches reaching the
     * list and buttons underneath.
     */
    private void generateLoadingView(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout) inflater.inflate(R.layout.component_loading, null, false);	
		
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Swallow touches while loading
				return true;
			}			
		});
		
	}
	/**
	 * Removes any current overlay first, so repeated calls leave exactly one attached.
	 */
	private void showLoadingDialog(){
		dismissLoadingDialog();
		generateLoadingView();
		if(editUserGroupRoot!=null&&component_loading != null){
			editUserGroupRoot.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		}
	}
	/**
	 * Clearing the field makes a second dismiss a no-op, so several paths may dismiss safely in
	 * any order.
	 */
	private void dismissLoadingDialog(){
		if(editUserGroupRoot!=null&&component_loading != null){
			editUserGroupRoot.removeView(component_loading);
			component_loading = null;
		}
	}
	/**
	 * For worker threads, which must not touch views directly; it posts the removal to the UI
	 * thread.
	 */
	private void dismissLoadingOnUiThread(){
		runOnUiThread(new Runnable() {
			  public void run() {
				  dismissLoadingDialog();
	        }
		});
	}
}
