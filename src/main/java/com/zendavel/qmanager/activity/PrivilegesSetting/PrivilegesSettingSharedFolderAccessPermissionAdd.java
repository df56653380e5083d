/*
 * Lets the user pick local users or local groups to add to a shared folder's access list and give
 * each a permission, then hands the picks back to the calling screen. The folder's current entries
 * arrive through the intent and are packed, with the share path and a guest user, into one reused
 * request context that get_acl_list sends on a worker thread. A result listener for each type
 * fills a cache list, and setAdapterInfo copies that cache into the displayed list on the UI
 * thread. Row taps go through ItemSelectedListener into a selection list that Add returns with
 * RESULT_OK; Cancel returns RESULT_CANCELED with no data.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class PrivilegesSettingSharedFolderAccessPermissionAdd extends Activity{
	//------------------------------------------Variable-----
	public static final String BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE = "bound_share_folder_privilege";
	public static final String BOUND_KEY_FILTER = "filter";
	public static final String ACTION_EDIT_SHAREFOLDERPRIVILEGE_FROMCREATE = "edit_by_create";
	
	/**
	 * Only TYPE_LOCAL_USERS and TYPE_LOCAL_GROUPS start a request in getUserOrGroupInfo; the
	 * picker dialog offers only those two.
	 */
	public static final int TYPE_LOCAL_USERS = 0;
	public static final int TYPE_DOMAIN_USERS = 1;
	public static final int TYPE_LOCAL_GROUPS = 2;
	public static final int TYPE_DOMAIN_GROUPS = 4;
	//-----------------------------------------TitleBar-----Handler
	private TitleBar mTitlebar;
	//-----------------------------------------------------------
	private ListView mListView = null;
	private String mSharedFolderName = "";
	private boolean mFromCreate = false;
	/**
	 * One context is reused for every fetch, so getUserOrGroupInfo resets all its fields before
	 * each request.
	 */
	private HTTPRequestConfigDataStructure.GetACLListCTX mGetACLListCTX = new HTTPRequestConfigDataStructure().getGetACLListCTXInstance();
	private UsersAndGroupsPermissionAdapter mUsersAndGroupsPermissionAdapter = null;
	/**
	 * Entries already on the share, as read from the intent; they fill the request's user and
	 * group lists.
	 */
	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoInitial = new ArrayList<UsersAndGroupsPermissionInfo>();
	/**
	 * Per-type caches filled by the result listeners, so switching back to a type reuses the data
	 * already loaded.
	 */
	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoLocalUser = new ArrayList<UsersAndGroupsPermissionInfo>();
	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoLocalGroup = new ArrayList<UsersAndGroupsPermissionInfo>();
	/**
	 * Backs the list adapter; ItemSelectedListener indexes it by row position, so it must hold
	 * exactly what the adapter shows.
	 */
	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfo = new ArrayList<UsersAndGroupsPermissionInfo>();
	/**
	 * Picks gathered across both types, one entry per name; switching type does not clear it.
	 */
	private ArrayList<UsersAndGroupsPermissionInfo> mUsersAndGroupsPermissionInfoSelectList = new ArrayList<UsersAndGroupsPermissionInfo>();
	/**
	 * Set after the first successful local user fetch so later picks of that type use the cache.
	 */
	private boolean initLoaclUserInfo = false;
	private boolean initDomainUserInfo = false;
	private boolean initLocalGroupInfo = false;
	private boolean initDomainGroupInfo = false;
	
	/**
	 * Type currently on screen; starts as local users and changes in the picker dialog.
	 */
	private int itemType;
	private TextView mTextViewSelectUserOrGroup;
	private LinearLayout mLinearLayoutSelectUserOrGroup;
	private RelativeLayout mRelativeLayoutSelectUserOrGroup;
	private RelativeLayout mRelativeLayoutGuestAccessRight;
	//------------------------------------------------------------------------------------------
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_privileges_setting_shared_folder_access_permissions);
        itemType = TYPE_LOCAL_USERS;
        Intent intent =  getIntent();
        // The caller must put this extra, since the next line uses the list without a null check.
        mUsersAndGroupsPermissionInfoInitial = intent.getParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE);
        // The screen starts with the existing entries until the first fetch result replaces them
        // through setAdapterInfo.
        mUsersAndGroupsPermissionInfo.addAll(mUsersAndGroupsPermissionInfoInitial);
        DebugLog.log("mUsersAndGroupsPermissionInfoInitial = "+mUsersAndGroupsPermissionInfoInitial.size());
        DebugLog.log("mUsersAndGroupsPermissionInfo = "+mUsersAndGroupsPermissionInfo.size());
        Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// Without a shareName extra the name stays empty and the request path becomes
			// "/share/".
			if(bundle.getString("shareName") != null){
				mSharedFolderName = bundle.getString("shareName");
			}
		}
		//TitleBar----------------------------------------------------------------------------------------------------------------------
        mTitlebar = (TitleBar)findViewById(R.id.include_title_bar);
        mTitlebar.setTitle(R.string.str_privilege_access_permission);
		mTitlebar.setVisibility(View.VISIBLE);
		mTitlebar.setLeftBtnVisibility(View.VISIBLE);
		mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);        
		mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
        //------------------------------------------------------------------------------------------------------------------------------
        mListView = (ListView)findViewById(R.id.listView_SharedFolderPrivilege);
        mTextViewSelectUserOrGroup = (TextView)findViewById(R.id.textview_select_user_or_group);
        mLinearLayoutSelectUserOrGroup = (LinearLayout)findViewById(R.id.linearlayour_select_user_or_group);
        mLinearLayoutSelectUserOrGroup.setVisibility(View.VISIBLE);
        /*
         * let the user pick between local users and local groups
         */
        mRelativeLayoutSelectUserOrGroup = (RelativeLayout)findViewById(R.id.relativeLayout_select_user_or_group);
        mRelativeLayoutSelectUserOrGroup.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				   // Dialog index 0 maps to local users and index 1 to local groups in the switch
				   // below.
				   final CharSequence[] items = {PrivilegesSettingSharedFolderAccessPermissionAdd.this.getResources().getString(R.string.str_privilege_local_users), 
						   PrivilegesSettingSharedFolderAccessPermissionAdd.this.getResources().getString(R.string.str_privilege_local_groups)};
			       
				   AlertDialog.Builder chioceDialog = new AlertDialog.Builder(PrivilegesSettingSharedFolderAccessPermissionAdd.this);
			       chioceDialog.setItems(items, new DialogInterface.OnClickListener() {
			            
			            @Override
			        	public void onClick(DialogInterface dialog, int item){
			            	dialog.dismiss();		            	
			                switch (item) {
                            
			                case 0:             
                                mTextViewSelectUserOrGroup.setText(items[item]);
                                itemType = TYPE_LOCAL_USERS;
                                // A type is fetched only once; later picks show its cached list.
                                if(!initLoaclUserInfo){
                                	getUserOrGroupInfo(itemType);
                                }else{
                                	setAdapterInfo(mUsersAndGroupsPermissionInfoLocalUser);
                                }       	
                                break;
			                case 1:
                                mTextViewSelectUserOrGroup.setText(items[item]);
                                itemType = TYPE_LOCAL_GROUPS;
                                if(!initLocalGroupInfo){
                                	getUserOrGroupInfo(itemType);
                                }else{
                                	setAdapterInfo(mUsersAndGroupsPermissionInfoLocalGroup);
                                }  
                                break;
                            default:
                                DebugLog.log("selected item = "+item);
                            }
			                
			            }
			        });
			        AlertDialog alertDlg = chioceDialog.create();
			        alertDlg.show();
				
			}
        });
        mRelativeLayoutGuestAccessRight = (RelativeLayout)findViewById(R.id.relativeLayout_guest_access_right);
        // The guest access row does not apply to this add screen, so it is hidden.
        mRelativeLayoutGuestAccessRight.setVisibility(View.GONE);
		((Button)findViewById(R.id.button_Apply)).setText(R.string.str_add);
        ((Button)findViewById(R.id.button_Apply)).setOnClickListener(new BtnApplyOnClickListener());
        ((Button)findViewById(R.id.button_Cancel)).setOnClickListener(new BtnCancelOnClickListener());
        // First load always uses local users, matching the itemType set above.
        getUserOrGroupInfo(itemType);
    }

	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * Rebuilds the request context from the share name and the existing entries, shows a loading
	 * dialog, and runs get_acl_list on a new thread with the listener for the given type.
	 */
	private void getUserOrGroupInfo(int type) {
		 // Clearing matters because the context is reused; without it the lists and counts from
		 // the previous request would add to this one.
		 if(mGetACLListCTX!=null){
         	mGetACLListCTX.Filter = "";
         	mGetACLListCTX.GroupLen = 0;
         	mGetACLListCTX.GroupList.clear();
         	mGetACLListCTX.GroupPrivList.clear();
         	mGetACLListCTX.Share_Name_Path = "";
         	mGetACLListCTX.type = 0;
         	mGetACLListCTX.UserLen = 0;
         	mGetACLListCTX.UserList.clear();
         }else{
         	mGetACLListCTX = new HTTPRequestConfigDataStructure().getGetACLListCTXInstance();
         }
				
        mGetACLListCTX.Filter = "";
        mGetACLListCTX.Share_Name_Path = "/share/"+mSharedFolderName;

        // "guest" always comes first in UserList and is counted in UserLen.
        mGetACLListCTX.UserList.add("guest");
        mGetACLListCTX.UserLen++;
		// groupOrUser "2" marks a user and "1" a group, the same codes the listeners assign. Only
		// groups also carry a privilege code: R becomes "1", W "2", I "3", anything else "0". A
		// group "staff" with permission "W" adds "staff" to GroupList and "2" to GroupPrivList,
		// and GroupLen goes from 0 to 1, so the two group lists stay aligned by index.
		for(int i = 0 ; i < mUsersAndGroupsPermissionInfoInitial.size() ; i ++){
			if(mUsersAndGroupsPermissionInfoInitial.get(i).groupOrUser.equals("2")){
				mGetACLListCTX.UserList.add(mUsersAndGroupsPermissionInfoInitial.get(i).name);
				mGetACLListCTX.UserLen++;
			}else if(mUsersAndGroupsPermissionInfoInitial.get(i).groupOrUser.equals("1")){
				mGetACLListCTX.GroupList.add(mUsersAndGroupsPermissionInfoInitial.get(i).name);
				mGetACLListCTX.GroupLen++;
				if(mUsersAndGroupsPermissionInfoInitial.get(i).permission.equals("R")){
					mGetACLListCTX.GroupPrivList.add("1");
				}else if(mUsersAndGroupsPermissionInfoInitial.get(i).permission.equals("W")){
					mGetACLListCTX.GroupPrivList.add("2");
				}else if(mUsersAndGroupsPermissionInfoInitial.get(i).permission.equals("I")){
					mGetACLListCTX.GroupPrivList.add("3");
				}else{
					mGetACLListCTX.GroupPrivList.add("0");
				}
			}else{
				DebugLog.log("ERROR ! mUsersAndGroupsPermissionInfoInitial.get(i).groupOrUser = "+mUsersAndGroupsPermissionInfoInitial.get(i).groupOrUser);
			}
			
		}
			DebugLog.log("mGetACLListCTX = "+mGetACLListCTX);
			DebugLog.log("mUsersAndGroupsPermissionInfoInitial size = "+mUsersAndGroupsPermissionInfoInitial.size());
			DebugLog.log("mUsersAndGroupsPermissionInfo size = "+mUsersAndGroupsPermissionInfo.size());
			// Shown on the UI thread before the worker starts; each request branch dismisses it
			// when the call returns or fails.
			final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingSharedFolderAccessPermissionAdd.this, null,getResources().getString(R.string.str_loading));
			switch (type){
			case TYPE_LOCAL_USERS:
				// The type in the context tells get_acl_list which kind of names to list.
				mGetACLListCTX.type = type;
				// The network call runs off the UI thread; the dismiss is posted back with
				// runOnUiThread once get_acl_list returns.
				new Thread(new Runnable(){
					public void run(){
						ResultController mResultController = ResultControllerSingleton.getResultController(PrivilegesSettingSharedFolderAccessPermissionAdd.this);
						try{
							mResultController.get_acl_list(new GetLocalUserAclListResultEventListener(),mGetACLListCTX);			
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									loadingDialog.dismiss();
								}
								
							});
						}
						catch (NullPointerException npe) {
							npe.printStackTrace();
							// connectFailDialog posts its own work to the UI thread, so it can be
							// called here from the worker.
							loadingDialog.dismiss();
							connectFailDialog();
						}
						catch(Exception e){
							e.printStackTrace();
							loadingDialog.dismiss();
							connectFailDialog();
						}
						
					}
				}).start();
				break;
			case TYPE_DOMAIN_USERS:
				break;
			case TYPE_LOCAL_GROUPS:
				mGetACLListCTX.type = type;
				new Thread(new Runnable(){
					public void run(){
						ResultController mResultController = ResultControllerSingleton.getResultController(PrivilegesSettingSharedFolderAccessPermissionAdd.this);
						try{
							mResultController.get_acl_list(new GetLocalGroupAclListResultEventListener(), mGetACLListCTX);			
							runOnUiThread(new Runnable(){
								@Override
								public void run() {
									loadingDialog.dismiss();
								}
								
							});
						}catch (NullPointerException npe) {
							npe.printStackTrace();
							loadingDialog.dismiss();
							connectFailDialog();
						}catch(Exception e){
							e.printStackTrace();
							loadingDialog.dismiss();
							connectFailDialog();
						}
						
					}
				}).start();
				break;
			case 3:
				break;
			}
    }
    //TitleBar---LeftBtn-handler-------------------------------------------
     class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener{
 		@Override
 		public void onClick(View v) {
 			PrivilegesSettingSharedFolderAccessPermissionAdd.this.finish();
 		}    	
     }

	
  	/**
  	 * Treats result 1 with a non-null map as success and builds the local user cache from the
  	 * "data" list; any other outcome shows the connection failure dialog.
  	 */
  	class GetLocalUserAclListResultEventListener implements ResultEventListener {
		@Override
		public void executeFinished(int result, HashMap<String, Object> resultList) {
			if (result == 1) {
				if(resultList!=null){
					if(mUsersAndGroupsPermissionInfoLocalUser!=null){
						mUsersAndGroupsPermissionInfoLocalUser.clear();
					}else{
						mUsersAndGroupsPermissionInfoLocalUser = new ArrayList<UsersAndGroupsPermissionInfo>();
						mUsersAndGroupsPermissionInfoLocalUser.clear();
					}
					// Each element of "data" is a map read for its "name" and "preview" values.
					ArrayList<HashMap<String,Object>> hashList = (ArrayList<HashMap<String,Object>>)resultList.get("data");
					String name_tmp="",action_tmp="";
					if(hashList!=null){
						for(int i=0;i<hashList.size();i++){
							DebugLog.log("hashList = "+String.valueOf(hashList.get(i)));
							UsersAndGroupsPermissionInfo ai = new UsersAndGroupsPermissionInfo();
							name_tmp = (String)hashList.get(i).get("name");
							String user_group_tmp = (String)hashList.get(i).get("user_group");
							action_tmp = (String)hashList.get(i).get("preview");
		                 	DebugLog.log("name = "+name_tmp+" action = "+action_tmp);
		                 	// A row whose name is null is still added, keeping the fields a new
		                 	// UsersAndGroupsPermissionInfo starts with.
		                 	if(ai!=null&&name_tmp!=null){
		                 		ai.name = name_tmp;
		                 		ai.preview = action_tmp;
		                 		ai.permission = "";
		                 		// New rows start with no permission and are marked as users with
		                 		// code "2".
		                 		ai.groupOrUser = "2";
		                 	}
		                 	mUsersAndGroupsPermissionInfoLocalUser.add(ai);	 							
						}

					}	
					// The flag is set after the adapter update is posted, so it marks that the
					// cache is filled, not that the list is shown.
					setAdapterInfo(mUsersAndGroupsPermissionInfoLocalUser);
					initLoaclUserInfo = true;
				}else{
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							connectFailDialog();
						}
						
					});
					
				}

			} else {
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						connectFailDialog();
					}
					
				});
			}
		}
	}
	   	/**
	   	 * Copies the tapped row's preview and permission into the displayed entry at its position,
	   	 * then merges that entry into the selection list by name. Tapping "alice" twice updates
	   	 * the one stored entry instead of adding a second; a new name adds the displayed object
	   	 * itself. Any exception, such as a position outside the list, is logged and the tap is
	   	 * dropped.
	   	 */
	   	class ItemSelectedListener implements UsersAndGroupsPermissionItem.SelectedListener{

			@Override
			public void notifyItemSelected(UsersAndGroupsPermissionItem item) {
				DebugLog.log("ItemSelectedListener item = "+item);			
				ArrayList<UsersAndGroupsPermissionInfo> list = mUsersAndGroupsPermissionInfo;
				try{
					if(list!=null&&item!=null){
						mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview = item.getPreview();
						mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission = item.getPermission();
						DebugLog.log("mUsersAndGroupsPermissionInfo permission = "+mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission.toString());
					}else{
						return;
					}
										
					if(mUsersAndGroupsPermissionInfoSelectList != null){						
						boolean addFlag = true;
						for(int i = 0 ; i < mUsersAndGroupsPermissionInfoSelectList.size() ; i++){							
							if(mUsersAndGroupsPermissionInfoSelectList.get(i).name.equals(mUsersAndGroupsPermissionInfo.get(item.getPosition()).name)){
								mUsersAndGroupsPermissionInfoSelectList.get(i).preview = mUsersAndGroupsPermissionInfo.get(item.getPosition()).preview;
								mUsersAndGroupsPermissionInfoSelectList.get(i).permission = mUsersAndGroupsPermissionInfo.get(item.getPosition()).permission;
								addFlag = false;
								break;
							}
						}
						if(addFlag == true){
							mUsersAndGroupsPermissionInfoSelectList.add(mUsersAndGroupsPermissionInfo.get(item.getPosition()));
						}
					}	
				}catch (Exception e){
					e.printStackTrace();
					DebugLog.log("mUsersAndGroupsPermissionInfo size = "+mUsersAndGroupsPermissionInfo.size());
				}

			}   		
	   	}
	   
	   	/**
	   	 * Puts the selection list on the launching intent under the same key and returns it; it
	   	 * holds every row touched under either type.
	   	 */
	   	class BtnApplyOnClickListener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				Intent intent = getIntent();					
				intent.putParcelableArrayListExtra(BOUND_KEY_EDIT_SHAREFOLDERPRIVILEGE, mUsersAndGroupsPermissionInfoSelectList);					
				setResult(RESULT_OK, intent);
				finish();

			}
	   	}
	   	/**
	   	 * Cancel finishes without data, so the caller gets only RESULT_CANCELED.
	   	 */
	   	class BtnCancelOnClickListener implements View.OnClickListener{

			@Override
			public void onClick(View v) {
				// Sent without data.
				setResult(RESULT_CANCELED);
				finish();
			}
	   		
	   	}
	   	/**
	   	 * Builds the local group cache the same way as the user listener, but marks rows with code
	   	 * "1" and does not copy "preview".
	   	 */
	   	class GetLocalGroupAclListResultEventListener implements ResultEventListener{

			@Override
			public void executeFinished(int result,
					HashMap<String, Object> resultList) {
				if (result == 1) {
					if(resultList!=null){
						if(mUsersAndGroupsPermissionInfoLocalGroup!=null){
							mUsersAndGroupsPermissionInfoLocalGroup.clear();
						}else{
							mUsersAndGroupsPermissionInfoLocalGroup = new ArrayList<UsersAndGroupsPermissionInfo>();
							mUsersAndGroupsPermissionInfoLocalGroup.clear();
						}
						// A missing "data" list leaves the cache empty, and the screen then shows
						// no rows.
						ArrayList<HashMap<String,Object>> hashList = (ArrayList<HashMap<String,Object>>)resultList.get("data");
						String name_tmp="",action_tmp="";
						if(hashList!=null){
							for(int i=0;i<hashList.size();i++){
								DebugLog.log("hashList = "+String.valueOf(hashList.get(i)));
								UsersAndGroupsPermissionInfo ai = new UsersAndGroupsPermissionInfo();
								name_tmp = (String)hashList.get(i).get("name");
								String user_group_tmp = (String)hashList.get(i).get("user_group");
								action_tmp = (String)hashList.get(i).get("preview");
			                 	DebugLog.log("name = "+name_tmp+" action = "+action_tmp);
			                 	if(ai!=null&&name_tmp!=null){
			                 		ai.name = name_tmp;
			                 		ai.permission = "";
			                 		ai.groupOrUser = "1";
			                 	}
			                 	mUsersAndGroupsPermissionInfoLocalGroup.add(ai);	 							
							}

						}	
						setAdapterInfo(mUsersAndGroupsPermissionInfoLocalGroup);
						initLocalGroupInfo = true;
					}else{
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								connectFailDialog();
							}
							
						});
						
					}

				} else {
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							connectFailDialog();
						}
						
					});
				}
			}
	   		
	   	}
	   	/**
	   	 * Runs on the UI thread and replaces the displayed list's contents with those of the given
	   	 * cache, then sets a new adapter. Clearing the displayed list does not empty the cache,
	   	 * since they are separate lists: switching from groups back to users refills it from the
	   	 * user cache with positions counted again from 0.
	   	 */
	   	private void setAdapterInfo(final ArrayList<UsersAndGroupsPermissionInfo> list){
	   		runOnUiThread(new Runnable(){

				@Override
				public void run() {
			   		//replace the items in mUsersAndGroupsPermissionInfo with the items in list
			   		if(mUsersAndGroupsPermissionInfo != null){
			   			mUsersAndGroupsPermissionInfo.clear();
			   		}else{
			   			mUsersAndGroupsPermissionInfo = new ArrayList<UsersAndGroupsPermissionInfo>();
			   			mUsersAndGroupsPermissionInfo.clear();
			   		}
			   		
			   		mUsersAndGroupsPermissionInfo.addAll(list);
					if(mUsersAndGroupsPermissionInfo != null){
			            mUsersAndGroupsPermissionAdapter = new UsersAndGroupsPermissionAdapter(PrivilegesSettingSharedFolderAccessPermissionAdd.this, mUsersAndGroupsPermissionInfo, new ItemSelectedListener());
			            mListView.setAdapter(mUsersAndGroupsPermissionAdapter);
					}else{
						DebugLog.log("set adapter failed!");
					}
				}
	   			
	   		});
	   		

	   	}
	   	/**
	   	 * Posts a failure dialog to the UI thread unless the activity is finishing. OK only closes
	   	 * it; Exit opens ServerLogin with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
	   	 */
	   	private void connectFailDialog(){
         	runOnUiThread(new Runnable(){
    			public void run(){
    				if (!isFinishing()) {
    					AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingSharedFolderAccessPermissionAdd.this);
             			builder.setMessage(R.string.str_connection_fail).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
             				public void onClick(DialogInterface dialog, int id) {
             					dialog.cancel();
             				}
             			});
             			builder.setNegativeButton(R.string.str_exit,new DialogInterface.OnClickListener(){
             				public void onClick(DialogInterface dialog, int id){
             					dialog.cancel();
             					
             					Intent intent = new Intent();
             	      			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             	      			intent.setClass(PrivilegesSettingSharedFolderAccessPermissionAdd.this, ServerLogin.class);
             	      			PrivilegesSettingSharedFolderAccessPermissionAdd.this.startActivity(intent);
             	      			finish();      					
             				}
             			});
             			builder.create().show();				
    				}

    			}
    		});
	}
}
