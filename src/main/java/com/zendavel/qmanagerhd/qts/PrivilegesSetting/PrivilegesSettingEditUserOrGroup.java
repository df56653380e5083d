/*
 * Edits one membership relation, either the groups a user belongs to or the users a group
 * contains, chosen by the static mAction that must be set before the fragment initialises. initUI
 * loads the list passed in the arguments bundle into mUserGroupInfo and binds it to a
 * UserGroupItemAdapter, keeping an unchanged copy in mUserGroupInfoOri in every mode except
 * ACTION_EDIT_USERGROUP. Item clicks and the select-all switch change that list. The save menu
 * item either sends an edit request on a background thread or, in the "from create" modes, hands
 * the list back through a static field of the creating screen. Every background call posts its UI
 * work back to the Dashboard activity, which also shows and hides the loading indicator.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.app.Activity;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.CommonFunctions;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingUsersCreateUser;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingUserGroupsCreate;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class PrivilegesSettingEditUserOrGroup extends QBU_BaseFragment {

	public static final String BOUND_KEY_EDIT_USERGROUP			= "bound_user_group"; 
	public static final String ACTION_EDIT_USERGROUP			= "edit_user_group"; 
	public static final String ACTION_EDIT_USERGROUP_FROMCREATE	= "edit_by_create"; 
	public static final String BOUND_KEY_EDIT_GROUPUSERS 		= "bound_group_users";
	public static final String ACTION_EDIT_GROUPUSERS 			= "edit_group_users";
	public static final String ACTION_EDIT_GROUPUSERS_FROMCREATE= "edit_group_users_by_create";
	/**
	 * Static, so every instance shares one mode; init and initUI branch on it, and any unknown
	 * value, including the empty default, falls into the final else branches.
	 */
	public static String mAction 			= "";
	
	/**
	 * Request body for a group's member list; editGroupUsers replaces it with a fresh instance
	 * before each save.
	 */
	HTTPRequestConfigDataStructure.SetEditGroupUserCTX setEditGroupUserCTX = new HTTPRequestConfigDataStructure().getSetEditGroupUserCTXInstance();

	private View mRootView;

	/**
	 * Selection state as it arrived in the bundle; the diff in editGroupUsers compares it index by
	 * index with mUserGroupInfo, which holds the user's current choices.
	 */
	private ArrayList<UserGroupInfo> mUserGroupInfoOri 					= null;
	private ArrayList<UserGroupInfo> mUserGroupInfo 					= null;
	private ListView 				mListViewUserGroup 					= null;
	private TextView 				mTextViewSelectAll 					= null;
	private SwitchCompat 			mSelectAll;
	private HTTPRequestConfigDataStructure.SetEditUserGroupCTX 		 mEditUserGroup 		= null;
	private String 					mUserName 							= "";
	private Bundle 					mBundle;
	private UserGroupItemAdapter 	mAdapter 							= null;
	/**
	 * Created only in the ACTION_EDIT_USERGROUP_FROMCREATE branch of initUI; the create-group
	 * dialog and createNewUserGroup write into it.
	 */
	private HTTPRequestConfigDataStructure.CreateNewUserGroupCTX	 mCreateNewUserGroupCTX = null;
	private Dashboard 				mActivity = null;
	private RelativeLayout editUserGroupRoot;
	private RelativeLayout component_loading;
	
    /**
     * Passed to nowLoading so that a back key press during a save still leaves the screen.
     */
    private final OnKeyListener				keyListener		= new OnKeyListener();
	
	public interface Callbacks {
		public void onChangeFolderCreate(Bundle args, int group);
		public void onChangeUserCreate(Bundle args, int group);
		public void onChangeGroupCreate(Bundle args, int group);
	}
	
	/**
	 * item.getPosition() is used directly as an index into mUserGroupInfo, so adapter positions
	 * must match the list order; after each toggle the select-all switch is recomputed.
	 */
	class ItemSelectedListener implements UserGroupItem.SelectedListener {
		@Override
		public void notifyItemSelected(UserGroupItem item) {
			if ((mUserGroupInfo != null) && (item != null)) {
				mUserGroupInfo.get(item.getPosition()).groupSelected = item.checkItemSelected();
				
				chechAllCheckBoxStatus();
			} else {
				DebugLog.log("mUserGroupInfo = " + mUserGroupInfo);
				DebugLog.log("item = " + item);
			}
		}
	}

	
    @Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_privileges_setting_user_group_edit;
	}

	@Override
	protected boolean init(ViewGroup rootView) {
		this.mRootView = rootView;
		
		// The cast assumes the host is always Dashboard; later code uses its loading, back stack
		// and API members.
		mActivity = (Dashboard)getActivity();
		
		mBundle = getArguments();
		
		// Action bar failures are only logged, so a missing support action bar does not stop
		// initUI from running.
		try {
	        if(mAction.equals(ACTION_EDIT_USERGROUP))
	        	mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_user_group_details);
	        else if(mAction.equals(ACTION_EDIT_USERGROUP_FROMCREATE))
	        	mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_user_group_details);
	        else if(mAction.equals(ACTION_EDIT_GROUPUSERS))
	        	mActivity.getSupportActionBar().setTitle(R.string.group_management_str03);
	        else if(mAction.equals(ACTION_EDIT_GROUPUSERS_FROMCREATE))
	        	mActivity.getSupportActionBar().setTitle(R.string.group_management_str03);
	        else
	        	mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_user_group_details);
		} catch (Exception e) {
			DebugLog.log(e);
		}
		
        initUI(rootView);
        DebugLog.log("count = " + mActivity.getBackStackEntryCountFromMainContainer());
        return true;
	}

	@Override
	protected void deinit() {
		
	}
	
	public void initUI(View v){

		editUserGroupRoot			= (RelativeLayout)v.findViewById(R.id.relativelayout_user_group_edit);
		mTextViewSelectAll 			= (TextView)v.findViewById(R.id.textView_UserGroupText);
		mListViewUserGroup 			= (ListView)v.findViewById(R.id.listView_UserGroup);
        mSelectAll =  v.findViewById(R.id.checkBox_UserGroupSelected);
        mSelectAll.setOnClickListener(new SelectAllGroupsOnClickListener());
        
		DebugLog.log("mAction = " + mAction + ", mBundle = " + mBundle);
		
		if(mAction.equals(ACTION_EDIT_USERGROUP)){

			// In this mode the bundle list is used as the working list without the per-item copy
			// the other modes make, and the adapter is built only once getUserGroup's result marks
			// the groups the user already owns.
			mUserGroupInfo = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_USERGROUP);
			mUserName = (String)mBundle.get("username");
			
			getUserGroup();
			
		} else if (mAction.equals(ACTION_EDIT_USERGROUP_FROMCREATE)) {
			
			// Copies each entry's name and selection into new UserGroupInfo objects, so changing
			// mUserGroupInfo leaves mUserGroupInfoOri as it was received.
			mUserGroupInfoOri = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_USERGROUP);
			mUserGroupInfo = new ArrayList<>();
			for (int i = 0; i < mUserGroupInfoOri.size(); i++) {
				
				UserGroupInfo userGroup = new UserGroupInfo();
				
				userGroup.groupName = mUserGroupInfoOri.get(i).groupName;
				userGroup.groupSelected = mUserGroupInfoOri.get(i).groupSelected;
				
				mUserGroupInfo.add(userGroup);
			}
			
			mAdapter = new UserGroupItemAdapter(getActivity(), mUserGroupInfo, new ItemSelectedListener());
			mListViewUserGroup.setLongClickable(false);
			mListViewUserGroup.setAdapter(mAdapter);
			// Selection is tracked per item through ItemSelectedListener, not through the
			// ListView's own choice state.
			mListViewUserGroup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			
			mCreateNewUserGroupCTX = new HTTPRequestConfigDataStructure().getCreateNewUserGroupCTXInstance();
			
			// Sets the select-all switch from the selections that arrived in the bundle.
			chechAllCheckBoxStatus();
			
		} else if(mAction.equals(ACTION_EDIT_GROUPUSERS)){

            // In the group-users modes the header reads as a list of users rather than groups.
            mTextViewSelectAll.setText(R.string.str_privilege_group_users_name);

			// Here mUserName carries the group's name; editGroupUsers sends it as the GroupName.
			mUserName = (String)mBundle.get("username");
            mUserGroupInfoOri = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_GROUPUSERS);
            mUserGroupInfo = new ArrayList<>();
			for (int i = 0; i < mUserGroupInfoOri.size(); i++) {

				UserGroupInfo userGroup = new UserGroupInfo();

				userGroup.groupName = mUserGroupInfoOri.get(i).groupName;
				userGroup.groupSelected = mUserGroupInfoOri.get(i).groupSelected;

				mUserGroupInfo.add(userGroup);
			}
			
            // Only when the edited group is "administrators" is the "admin" entry flagged with
            // adminPermission for the adapter; the loop stops at the first match.
            for(int i=0; i < mUserGroupInfo.size(); i++){
            	if(mUserName.equals("administrators")){
            		if(mUserGroupInfo.get(i).groupName.equals("admin")){
            			mUserGroupInfo.get(i).adminPermission = true;
            			break;
            		}
            	}
            }
			
            mAdapter = new UserGroupItemAdapter(getActivity(), mUserGroupInfo, new ItemSelectedListener());
            mListViewUserGroup.setLongClickable(false);
            mListViewUserGroup.setAdapter(mAdapter);
            mListViewUserGroup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            
            chechAllCheckBoxStatus();
		} else if (mAction.equals(ACTION_EDIT_GROUPUSERS_FROMCREATE)) {
			
			mTextViewSelectAll.setText(R.string.str_privilege_group_users_name);
			
			mUserGroupInfoOri = mBundle.getParcelableArrayList(BOUND_KEY_EDIT_GROUPUSERS);
			mUserGroupInfo = new ArrayList<>();
			
			for (int i = 0; i < mUserGroupInfoOri.size(); i++) {
				
				UserGroupInfo userGroup = new UserGroupInfo();

				userGroup.groupName = mUserGroupInfoOri.get(i).groupName;
				userGroup.groupSelected = mUserGroupInfoOri.get(i).groupSelected;

				mUserGroupInfo.add(userGroup);
			}
			
			mAdapter = new UserGroupItemAdapter(getActivity(), mUserGroupInfo, new ItemSelectedListener());
            mListViewUserGroup.setLongClickable(false);
            mListViewUserGroup.setAdapter(mAdapter);
            mListViewUserGroup.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            
            chechAllCheckBoxStatus();
		} else
			DebugLog.log("mAction = " + mAction);
	}

	/**
	 * Asks the server to create the group named in mCreateNewUserGroupCTX; on success it appends
	 * the new group, already selected, to the end of mUserGroupInfo and refreshes the adapter.
	 */
	private void createNewUserGroup() {
		mActivity.nowLoading(true);
		
		// The request carries no users, so only the group itself is created.
		mCreateNewUserGroupCTX.UserAddCount = 0;
		
		// The network call runs off the UI thread; the result listener posts its list change back
		// through runOnUiThread because the adapter must be updated on the UI thread.
		new Thread(
				new Runnable(){
					public void run(){
						try{
							ResultController 	resultController = ResultControllerSingleton.getResultController(getActivity());
							if(resultController != null){
								try {
									resultController.create_new_user_group(new ResultEventListener(){
										@Override
										public void executeFinished(int event, HashMap<String, Object> result){
											// Event 1 is the success code; any other event, or a
											// null result, only hides the loading indicator
											// without a message.
											if( event == 1){
												if( result != null ){
													mActivity.runOnUiThread(new Runnable(){
														@Override
														public void run(){
															UserGroupInfo userGroupInfo = new UserGroupInfo();
															userGroupInfo.groupName = mCreateNewUserGroupCTX.NewGroupName;
															userGroupInfo.groupSelected = true;
															
															mUserGroupInfo.add(userGroupInfo);
															mAdapter.setViewList(mUserGroupInfo);
															mActivity.nowLoading(false);
														}
													});
												}else{
													mActivity.nowLoading(false);
												}
											} else {
												mActivity.nowLoading(false);
											}
										}
									}, mCreateNewUserGroupCTX );
								} catch (Exception e) {
									e.printStackTrace();
									stopLoadingWithError();
								}
							} else {
								stopLoadingWithError();
							}
						}catch(Exception e){
							e.printStackTrace();
							stopLoadingWithError();
						}
					}
				}
		).start();
	}
	
	/**
	 * Shows a dialog that asks for a new group name, validates it locally and, if no check fails,
	 * starts createNewUserGroup.
	 */
	class Titlebar_RightBtn_OnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			
			LayoutInflater 	inflater 		= (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View 			contentView 	= inflater.inflate(R.layout.component_serversetting_dialog_contentview, null);
			EditText 		editText 		= (EditText)contentView.findViewById(R.id.edittext_datainput);
			
			editText.setInputType(InputType.TYPE_CLASS_TEXT);

			InputFilter[] FilterArray = new InputFilter[1];
			// Input is capped at 128 characters by the filter rather than by validation.
			FilterArray[0] = new InputFilter.LengthFilter(128);
			
			editText.setFilters(FilterArray);
			
			if( getActivity() == null){
				return;
			}
			

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setCancelable(false)
				   .setPositiveButton(R.string.str_create, new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int id) {
						   EditText et = (EditText)((AlertDialog)dialog).findViewById(R.id.edittext_datainput);
						   
						   // A non-empty name goes through the checks; an empty field or missing
						   // view gets its own toast in the else branch.
						   if( et != null && et.getText()!= null && et.getText().length() > 0 ){
							   
							   mCreateNewUserGroupCTX.NewGroupName = et.getText()+ "";
							   
							   // Messages from the failing checks are joined with newlines so that
							   // one toast can report several problems.
							   String errorMsg = "";
							   
							   if( CommonFunctions.validateGroupName(mCreateNewUserGroupCTX.NewGroupName) == false)
							   {
								   errorMsg += getString(R.string.str_illegal_group_name) + "\n";
							   }
							   
							   // A name starting with "-" or "#" is rejected; the duplicate check
							   // runs only when this prefix check passes.
							   if( mCreateNewUserGroupCTX.NewGroupName.indexOf("-") == 0 || 
								   mCreateNewUserGroupCTX.NewGroupName.indexOf("#") == 0){
								   errorMsg += getString(R.string.str_groupname_cannot_begin_with) + "\n";
							   }else if( mCreateNewUserGroupCTX.NewGroupName != null && mUserGroupInfo != null && mUserGroupInfo.size() > 0){
								   for( int i=0; i < mUserGroupInfo.size(); i++){
									   // Duplicates are found ignoring case, so "Sales" is
									   // rejected when "sales" is listed; the loop stops at the
									   // first match so the message appears once.
									   if( mCreateNewUserGroupCTX.NewGroupName.equalsIgnoreCase( mUserGroupInfo.get(i).groupName)){
										   errorMsg += getString(R.string.str_group_name_already_exist, mCreateNewUserGroupCTX.NewGroupName)+ "\n";
										   break;
									   }
								   }
							   }
							   
							   DebugLog.log("errorMessage.length() = " + errorMsg.length());
							   
							   // Any collected message blocks creation; only a name that passes
							   // every check reaches createNewUserGroup.
							   if(errorMsg.length() > 0){
							 		final String toastMessage = errorMsg;
							 		mActivity.runOnUiThread(new Runnable(){
					    			@Override
					    			public void run(){
					    				Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
					    			}
							 		});
						 		}
						 		else{
						 			createNewUserGroup();
						 			dialog.cancel();
						 		}
							   
						   }else{
							   // An empty field gets the "input group name" toast; a missing view
							   // or null text gets the generic failure toast.
							   if(et != null && et.getText()!=null && et.getText().length()==0){
								   mActivity.runOnUiThread(new Runnable(){
						    			@Override
						    			public void run(){
						    				Toast.makeText(getActivity(), R.string.str_input_group_name, Toast.LENGTH_LONG).show();
						    			}
								 });
							   }else
							   {
								   mActivity.runOnUiThread(new Runnable(){
										@Override
										public void run(){
											Toast.makeText(getActivity(), com.zendavel.qtshttp.R.string.str_failed, Toast.LENGTH_LONG).show();
										}
										});
							   }
						   }
					   }
				   }
			   )
			   .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
					  public void onClick(DialogInterface dialog, int id) {
					        dialog.cancel();
					  }
			   })
			   .setView(contentView);
			
			AlertDialog dialog = builder.create();
			dialog.setTitle(R.string.str_privilege_create_user_group);
			// Opens the soft keyboard together with the dialog so the name can be typed at once.
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);	
	        
			dialog.show();
		}
	}

	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) {
			
			mActivity.onBackPressed();
		}
	}
	
	/**
	 * Applies the switch's new checked state to every item through the adapter.
	 */
	class SelectAllGroupsOnClickListener implements View.OnClickListener 
	{
		@Override
		public void onClick(View v) {
			DebugLog.log("Click!");
			
			if(mAdapter != null)
				mAdapter.setSelectAll(mSelectAll.isChecked());
		}
	}
	
	/**
	 * Handles the reply to get_edit_user_group by marking the groups the user already belongs to
	 * and then building the adapter on the UI thread.
	 */
	class GetUserGroupResultEventListener implements ResultEventListener{
		@Override
		public void executeFinished(int event, HashMap<String, Object> result){
			DebugLog.log("event = " + event + ", result = " + result);
			
			if(event == 1){
				
				if( mUserGroupInfo != null ){
					
					// A success event with no result is treated as a connection failure.
					if(result == null) {
						stopLoadingWithError();
						return;
					}

					DebugLog.log("result USER_GROUP_OWNGROUP = " + result.get("ownGroup").toString());
					// "ownGroup" is one string of names separated by ", "; for example
					// "administrators, everyone" splits into two names, each matched against
					// groupName exactly, case included.
					String str = (String)(result.get("ownGroup"));
					String [] groupName = str.split(", ");
					
					// Matches only set groupSelected to true; entries not named in the reply keep
					// the value they came in with.
					for(int i=0; i < mUserGroupInfo.size(); i++){
						for(int j=0; j<groupName.length; j++){
							if(mUserGroupInfo.get(i).groupName.equals(groupName[j])){
								mUserGroupInfo.get(i).groupSelected = true;
								break;
							}
						}
					}
					
					// Mirror of the check in initUI: for the user "admin", the "administrators"
					// entry is flagged with adminPermission.
					for(int i=0; i < mUserGroupInfo.size(); i++){
						if(mUserName.equals("admin")){
							if(mUserGroupInfo.get(i).groupName.equals("administrators")){
								mUserGroupInfo.get(i).adminPermission = true;
								break;
							}
						}
					}

					final Activity activity = getActivity();
					
					// The reply may arrive after the user has left the screen, so the adapter is
					// touched only while the fragment is still added to a live Dashboard.
					if(activity instanceof Dashboard && !activity.isDestroyed() && isAdded() && !isRemoving()) {
					    final Dashboard dashboard = (Dashboard) activity;

                        activity.runOnUiThread(() -> {
                            mAdapter = new UserGroupItemAdapter(dashboard, mUserGroupInfo, new ItemSelectedListener());
                            mListViewUserGroup.setAdapter(mAdapter);

                            chechAllCheckBoxStatus();

                            dashboard.nowLoading(false);
                        });
                    }
				}				
			}else{
				// Any event other than 1 ends loading and shows the connection-failed notice.
				DebugLog.log("event = " + event);
				mActivity.nowLoading(false);
				mActivity.showConnectionFailed();
			}
		}
	}
	
	/**
	 * Requests the user's current groups for mUserName on a background thread;
	 * GetUserGroupResultEventListener handles the reply.
	 */
	private void getUserGroup(){
		mActivity.nowLoading(true);
		new Thread(
				new Runnable(){
					public void run(){
						try{
							ResultController resultController = ResultControllerSingleton.getResultController(getActivity());

							// An exception here, including a null ResultController, is caught
							// below and reported through stopLoadingWithError.
							resultController.get_edit_user_group(new GetUserGroupResultEventListener(), "", mUserName);   
						}catch(Exception e){
							e.printStackTrace();
							stopLoadingWithError();
						}
					}
				}
				
		).start();
	}

	/**
	 * Builds the member changes for the group named by mUserName and saves them on a background
	 * thread, going back on success.
	 */
	private void editGroupUsers() {
	    mActivity.nowLoading(true, keyListener);
	    
	    // start from an empty request so a repeated save does not add the same entries twice
	    setEditGroupUserCTX = new HTTPRequestConfigDataStructure().getSetEditGroupUserCTXInstance();
	    
	    // Delegated administrators send only the changes. For example, with original a:on, b:off,
	    // c:on and current a:on, b:on, c:off, the request carries Select [b] and UnSelect [c].
	    // This relies on both lists having the same order and length, as the copies made in initUI
	    // do.
	    if(mActivity.isDelegatedAdminstration()) {
	        for(int i = 0; i < mUserGroupInfoOri.size(); i++) {
	            boolean oriSelected = mUserGroupInfoOri.get(i).groupSelected;
	            boolean nowSelected = mUserGroupInfo.get(i).groupSelected;
	            
	            if(oriSelected != nowSelected) {
	                if(nowSelected) {
	                    ++setEditGroupUserCTX.SelectUserLen;
	                    setEditGroupUserCTX.SelectUserList.add(mUserGroupInfo.get(i).groupName);
	                } else {
	                    ++setEditGroupUserCTX.UnSelectUserLen;
	                    setEditGroupUserCTX.UnSelectUserList.add(mUserGroupInfo.get(i).groupName);
	                }
	            }
	        }
	    } else {
	        // Otherwise every selected member is sent; with the same example the request carries
	        // Select [a, b] and UnSelect [c].
	        for(int i = 0; i < mUserGroupInfo.size(); i++){
	            if (mUserGroupInfo.get(i).groupSelected) {
	                ++setEditGroupUserCTX.SelectUserLen;	
	                setEditGroupUserCTX.SelectUserList.add(mUserGroupInfo.get(i).groupName.toString());
	            } else {
	                // A member is marked for removal only if it was selected originally; without
	                // an original list of matching size, deselected members are left out.
	                if((mUserGroupInfoOri == null) || (mUserGroupInfoOri.size() != mUserGroupInfo.size()))
	                    continue;
	                else if(mUserGroupInfoOri.get(i).groupSelected) {
	                    ++setEditGroupUserCTX.UnSelectUserLen;	
	                    setEditGroupUserCTX.UnSelectUserList.add(mUserGroupInfo.get(i).groupName);
	                }
	            }
	        }
	    }
	    
		setEditGroupUserCTX.GroupName = mUserName;
		
		DebugLog.log("setEditGroupUserCTX.GroupName = " + setEditGroupUserCTX.GroupName);
		
		try {
			new Thread(new Runnable() {
	            public void run() {
	            	// The save call blocks, so it runs off the UI thread; its result is then
	            	// handed to updateUiAfterTime for the UI work.
	            	final boolean editGroup = mActivity.mManagerAPI.setEditGroupUser(setEditGroupUserCTX);
	            	
	            	mActivity.updateUiAfterTime(() -> {
	            		try {
	            			mActivity.nowLoading(false);
							if (editGroup) {
								// On success backPreviousFrag leaves the screen; on failure a
								// toast is shown and the edits stay on screen.
								backPreviousFrag();
							} else {
								Toast.makeText(getActivity(), "action failed", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							DebugLog.log(e);
						}
	            	});
	            }
	    	}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves a user's groups: every listed group goes into exactly one of the two lists, so for
	 * four groups with one selected the request has SelectGroupLen 1 and UnSelectGroupLen 3.
	 */
	private void editUserGroup(){
		mActivity.nowLoading(true, keyListener);
		
		// A fresh request object each time keeps a repeated save from adding the same groups
		// twice.
		mEditUserGroup = new HTTPRequestConfigDataStructure().getSetEditUserGroupCTXInstance();
		for(int i=0; i < mUserGroupInfo.size(); i++){
			if( mUserGroupInfo.get(i).groupSelected){
				mEditUserGroup.SelectGroupLen++;
				
				mEditUserGroup.SelectGroupList.add(mUserGroupInfo.get(i).groupName.toString());
			} else {
				mEditUserGroup.UnSelectGroupLen++;
				
				mEditUserGroup.UnSelectGroupList.add(mUserGroupInfo.get(i).groupName.toString());
			}
		}
		mEditUserGroup.UserName = mUserName;

		DebugLog.log("mEditUserGroup.UserName = " + mEditUserGroup.UserName);
		
		try {
			new Thread(new Runnable() {
	            public void run() {
	            	// Like editGroupUsers, the blocking call runs on a worker thread and the
	            	// result is handled through updateUiAfterTime.
	            	final boolean editUserGroup = mActivity.mManagerAPI.setEditUserGroup(mEditUserGroup);
	            	
	            	mActivity.updateUiAfterTime(new Runnable() {
	            		public void run() {
	            			try {
	            				mActivity.nowLoading(false);
								if (editUserGroup) {
									backPreviousFrag();
								} else {
									Toast.makeText(getActivity(), "action failed", Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								DebugLog.log(e);
							}
	            		}
	            	});
	            }
	    	}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		DebugLog.log("onCreateOptionsMenu call");
		// Clearing first keeps items left by other fragments out of this screen's menu.
		menu.clear();
		
		// The save item appears only when ManagerHelper allows the logged-in user to edit
		// mUserName in delegate mode; without it nothing on this screen can be saved.
		if (ManagerHelper.checkLoginUserPrivilegeInDelegateMode(mActivity, mUserName)) {
			inflater.inflate(R.menu.action_menu_save, menu);
		}
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int idItem = item.getItemId();

		switch (idItem) {
		// The save action depends on mAction: existing users or groups are saved to the server,
		// while the "from create" modes return the list to the creating screen.
		case R.id.action_menu_item_save:
			DebugLog.log("mAction = " + mAction);
			if(mAction.equals(ACTION_EDIT_USERGROUP))
				editUserGroup();
			else if(mAction.equals(ACTION_EDIT_USERGROUP_FROMCREATE)) {
				// The creating screen reads the chosen groups from this static field after the
				// back navigation.
				PrivilegesSettingUsersCreateUser.mUserGroupName = mUserGroupInfo;
				mActivity.runOnUiThread(new Runnable() {
			         @Override
			         public void run() {    
			        	 mActivity.onBackPressed();				
					}
			    });
			} else if(mAction.equals(ACTION_EDIT_GROUPUSERS))
				editGroupUsers();
			else if(mAction.equals(ACTION_EDIT_GROUPUSERS_FROMCREATE)) {
				// Same hand-back for a group being created: the chosen users go into
				// PrivilegesSettingUserGroupsCreate's static field.
				PrivilegesSettingUserGroupsCreate.mGroupUsersName = mUserGroupInfo;
				mActivity.onBackPressed();	
			} else {
				// With an unknown mode the save item only navigates back.
				DebugLog.log("mAction = " + mAction.toString());
				mActivity.runOnUiThread(new Runnable() {
			         @Override
			         public void run() {    
			        	 mActivity.onBackPressed();				
					}
			    });
			}
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	public void setSelectAllCheckBox(boolean selected){
		if(mSelectAll != null){
			mSelectAll.setChecked(selected);
		}
	}
	
	/**
	 * The switch is checked only when every item is selected; an empty list counts as all selected
	 * (0 of 0), and a null list throws an exception that is caught, leaving the switch unchanged.
	 */
	public void chechAllCheckBoxStatus(){
		int cnt = 0;

		try{
			for(int i=0; i < mUserGroupInfo.size(); i++){

				DebugLog.log(" mUserGroupInfo i = " + mUserGroupInfo.get(i).groupSelected);

				if(mUserGroupInfo.get(i).groupSelected)
					cnt++;
			}

			if(cnt == mUserGroupInfo.size())
				setSelectAllCheckBox(true);
			else
				setSelectAllCheckBox(false);

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public String getActionBarTitleString() {
		return null;
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

	@Override
	protected void doConfigurationChanged(Configuration configuration) {

	}
	
	/**
	 * @deprecated
	 */
	private void generateLoadingView() {
		// Builds a full-screen overlay whose touch listener consumes every touch, so views beneath
		// it cannot be used while it is shown.
		LayoutInflater layoutInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout)layoutInflater.inflate(R.layout.component_loading, null, false);
		component_loading.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}

		});
	}
	
	/**
	 * @deprecated
	 */
	private void showLoadingDialog() {
		// Removing any previous overlay first keeps only one on the layout at a time.
		dismissLoadingDialog();
		generateLoadingView();
		if (editUserGroupRoot != null && component_loading != null) {
			editUserGroupRoot.addView(component_loading, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
	
	/**
	 * @deprecated
	 */
	private void dismissLoadingDialog() {
		if(editUserGroupRoot != null && component_loading != null) {
			editUserGroupRoot.removeView(component_loading);
			// Clearing the field lets the null check in showLoadingDialog and this method tell
			// whether an overlay is present.
			component_loading = null;
		}
	}
	
    /**
     * Called from worker threads, so both UI calls are posted to the UI thread.
     */
    private void stopLoadingWithError() {
        mActivity.runOnUiThread(() -> {
            mActivity.nowLoading(false);
            mActivity.showConnectionFailed();
        });
    }

    /**
     * Pops the screen only when the main container's back stack has an entry, so a save never
     * closes the activity itself.
     */
    private void backPreviousFrag() {
        if(mActivity.getBackStackEntryCountFromMainContainer() > 0) {
        	mActivity.nowLoading(false);
            mActivity.onBackPressed();
        }
    }

    /**
     * Back key handler used while the loading indicator is shown.
     */
    private class OnKeyListener implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
            if(i == KeyEvent.KEYCODE_BACK) {
                backPreviousFrag();
            }

            // Returning false leaves the key event unconsumed, so other handlers still receive it.
            return false;
        }
    }

    /**
     * Returning false leaves back handling to the base fragment and activity.
     */
    @Override
    public boolean processBackPressed() {
        return false;
    }

}
