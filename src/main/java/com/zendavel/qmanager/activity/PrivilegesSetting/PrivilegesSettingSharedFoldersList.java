/*
 * Shows the NAS's shared folders as a list, fills in each row's size, counts and volume as
 * background lookups return, and lets the user delete, refresh or open a folder.
 * getSharedFoldersList fetches the folder list on a worker thread, builds mSharedFoldersList and
 * its adapter on the UI thread, then getSharedFolderInfo queues one LoadShareInfoTask per row on
 * mAsyncLoadSharedFolderInfoManager. Each task issues two requests whose listeners write into the
 * row map at the task's index and redraw the adapter, or wait and queue a fresh task on failure. A
 * delete puts the manager in its deinit state, sends one folder in mDeleteShareFolderCTX, and
 * ItemActionResultEventListener re-inits the manager and reloads the list. The loading overlay and
 * the title bar's right button are switched together by showLoadingDialog and
 * dismissLoadingDialog.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for the shared-folder list; the row maps in mSharedFoldersList are shared by the
 * adapter, the per-row listeners and the refresh path, and every change to them is followed by
 * notifyDataSetChanged on the UI thread.
 */
public class PrivilegesSettingSharedFoldersList extends Activity {
	private static final int TYPE_LOCAL = 0;
	private RelativeLayout mPrivilegesSettingSharedFolders_root = null;
	private TitleBar mTitlebar = null;
	private static final int MORE_ITEM_REFRESH = 0;
	private static final int MORE_ITEM_CREATE_A_SHARED_FOLDER = 1;
	private ListView mListViewSharedFoldersList = null;
	/**
	 * Checked by ItemSelectedListener to choose between toggling an item's check and just
	 * redrawing the list.
	 */
	private Boolean mEditModeTurnOn = false;
	private RelativeLayout component_loading;
	/**
	 * Name of the row whose action was last chosen; the delete dialog's title, its apply button
	 * and the started screens read it after actionExecuted returns.
	 */
	private String actionSharedFolderName = "";
	private CheckBox checkBoxDeleteSharedFolderSubItem;
	private static final int REQUESTCODE_EDIT_GROUPUSERS 	 = 0;
	private static final int ACTION_DELETE_SHARED_FOLDER = 5;
	private static final int ACTION_PROPERTY = 7;
	private static final int ACTION_ACCESS_PERMISSONS = 8;

	private static final int ACTION_REFRESH = 9;
	
	/**
	 * One map per folder, keyed by fields such as shareName, uSize, dCnt, fCnt, unit and
	 * selectedVol; replaced on every reload and mutated in place by the info listeners, which
	 * address rows by index.
	 */
	private ArrayList<HashMap<String, Object>> mSharedFoldersList;
	/**
	 * Folder names only, in the same order as mSharedFoldersList, handed to the create screen as
	 * shared_folder_check_list.
	 */
	private ArrayList<String> mSharedFoldersNameList;
	
	private SharedFoldersListItemAdapter mSharedFoldersListItemAdapter = null;
	
	/**
	 * Runs the per-row LoadShareInfoTask jobs; init in onCreate, deinit in onDestroy, and deinit
	 * then init around each delete.
	 */
	private AsyncLoadSharedFolderInfoManager mAsyncLoadSharedFolderInfoManager=new AsyncLoadSharedFolderInfoManager(this);
	/**
	 * One request context reused for every delete; its count, name list and symbolic-link flag are
	 * rewritten before each delete_share_folder call.
	 */
	private HTTPRequestConfigDataStructure.DeleteShareFolderCTX mDeleteShareFolderCTX= new HTTPRequestConfigDataStructure().getDeleteShareFolderCTXInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_shared_folder_list);
		
		// Parent view the loading overlay is added to and removed from.
		mPrivilegesSettingSharedFolders_root=(RelativeLayout)findViewById(R.id.privileges_setting_user_groups_root); 
		mTitlebar = (TitleBar)findViewById(R.id.include_title_bar);
		mTitlebar.setTitle(R.string.str_shared_folders);
		mTitlebar.setLeftBtnVisibility(View.VISIBLE);
    	mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
    	mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
 	   	// The right button starts hidden and only appears once dismissLoadingDialog runs, so the
 	   	// more-menu is unavailable while a load is in progress.
 	   	mTitlebar.setRightBtnVisibility(View.INVISIBLE);
 	   	mTitlebar.setRightBtnImg(this, R.drawable.btn_privileges_action_more);
 	   	mTitlebar.setRightBtnOnClickListener(new moreIemOnClickListener());

 	   	mListViewSharedFoldersList=(ListView)findViewById(R.id.listView_SharedFoldersList);
 	   	
 	   	// The manager must be initialised before getSharedFoldersList, whose success path queues
 	   	// per-row tasks on it.
 	   	mAsyncLoadSharedFolderInfoManager.init();
		getSharedFoldersList(TYPE_LOCAL);
		
		// Starts each visit with an empty count and the symbolic-link flag off, so no earlier
		// value reaches the first delete request.
		if (mDeleteShareFolderCTX!=null)
		{
			mDeleteShareFolderCTX.DeleteShareFolderCount =0;
			mDeleteShareFolderCTX.DeleteShareFolderSymbolicLink  =0;
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		if(mAsyncLoadSharedFolderInfoManager!=null)
			mAsyncLoadSharedFolderInfoManager.deinit();
	}
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back closes any overlay and then takes the same path as the title bar's back button,
		// which opens the privileges menu with CLEAR_TOP and finishes this screen.
		case KeyEvent.KEYCODE_BACK:
			dismissLoadingDialog();
			mTitlebar.getLeftBtn().performClick();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	/**
	 * Hides the right button and inflates a new overlay on every call; the overlay fills the root
	 * view until dismissLoadingDialog removes it.
	 */
	private void showLoadingDialog() {
		mTitlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
	
   		if (mPrivilegesSettingSharedFolders_root != null && component_loading != null) { 
   			mPrivilegesSettingSharedFolders_root.addView(component_loading, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
   		}
   	}  
   	private void dismissLoadingDialog() {
   		if (mPrivilegesSettingSharedFolders_root != null && component_loading != null) {
   			mPrivilegesSettingSharedFolders_root.removeView(component_loading);
   			// Clearing the reference makes a second dismiss skip the removal while still showing
   			// the right button.
   			component_loading = null;
   		}
   		mTitlebar.setRightBtnVisibility(View.VISIBLE);
   	}
   	private void generateLoadingView() {
	   	LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	   	component_loading = (RelativeLayout)vi.inflate(R.layout.component_loading, null, false);
	   	// The overlay consumes every touch, so the list underneath cannot be tapped while a
	   	// request runs.
	   	component_loading.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
	   	});
   	}
   	private void getSharedFoldersList(final int typeMode) {
		// runOnUiThread runs at once on the UI thread and posts otherwise, so this method may be
		// called from callback threads as well, as ItemActionResultEventListener does.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showLoadingDialog();
			}
		});
		switch (typeMode) {
			case TYPE_LOCAL:
				// The list request is started from a worker thread; its result arrives in
				// executeFinished, which hands all view work back to the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							ResultController resultController = ResultControllerSingleton
									.getResultController(PrivilegesSettingSharedFoldersList.this);
							resultController
									.get_share_list(new ResultEventListener() {
										public void executeFinished(
												int result,
												HashMap<String, Object> hash) {
											if (result == 1) {
												if (hash != null) {
													HashMap<String, Object>[] sharedFoldersListArray = (HashMap<String, Object>[]) hash.get("share");
													// shareCount comes as an object and is parsed from
													// its text; a negative count is clamped to 0, giving
													// an empty list. The loop below takes the count as
													// given, so the share array must hold at least that
													// many entries.
													int shareCount  = Integer.parseInt(hash.get("shareCount").toString());
													
													if (shareCount<0)
														shareCount =0 ;
													
													// Fresh lists replace the old ones, so rows from an
													// earlier load are dropped before the new adapter is
													// built.
													mSharedFoldersList = new ArrayList<HashMap<String, Object>>();
													
													mSharedFoldersNameList = new ArrayList<String>() ;
													
													if (sharedFoldersListArray !=null){
														for (int i = 0; i < shareCount; i++) {
															mSharedFoldersList.add(sharedFoldersListArray[i]);
															mSharedFoldersNameList.add((String) sharedFoldersListArray[i].get("shareName"));
														}
													}
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															mSharedFoldersListItemAdapter = new SharedFoldersListItemAdapter(PrivilegesSettingSharedFoldersList.this, mSharedFoldersList, new ItemActionNotifyListener(), new ItemSelectedListener());
													    	mListViewSharedFoldersList.setLongClickable(false);
													    	mListViewSharedFoldersList.setAdapter(mSharedFoldersListItemAdapter);
													    	mListViewSharedFoldersList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
													    	// Info tasks are queued only after the adapter is
													    	// set, because their listeners call
													    	// notifyDataSetChanged on it and write into rows by
													    	// index.
													    	getSharedFolderInfo();
													    	dismissLoadingDialog();
														}
													});
												} else {
													runOnUiThread(new Runnable() {
														@Override
														public void run() {
															dismissLoadingDialog();
															connectFailDialog();
														}
													});
												}
											} else {
												runOnUiThread(new Runnable() {
													@Override
													public void run() {
														dismissLoadingDialog();
														connectFailDialog();
													}
												});
											}
										}
									});
						}catch (Exception e) {
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dismissLoadingDialog();
								}
							});
						}
					}
				}).start();
			break;
		}
   	}
   	/**
   	 * Called from a worker thread for ACTION_REFRESH; issues the same two lookups as
   	 * LoadShareInfoTask but finds the row by name instead of by index, and shows the
   	 * connection-failure dialog on a failed result instead of retrying.
   	 */
   	private void refreshSharedFolderInfo(final String foldername){
   		ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingSharedFoldersList.this);	
			try {
					resultController.get_share_info(new ResultEventListener() {
					public void executeFinished(int result,	HashMap<String, Object> hash){
						if (result == 1)
						{
							if (hash !=null)
							{
								HashMap<String, Object> hashTemp = (HashMap<String, Object>)hash.get("share");
								
								final String share_name = hashTemp.get("shareName").toString();
								final String usize = hashTemp.get("uSize").toString() +" "+hashTemp.get("unit").toString();
					    		final String dcnt = hashTemp.get("dCnt").toString();
					    		final String fcnt = hashTemp.get("fCnt").toString();
					    		final String unit =  hashTemp.get("unit").toString();
					    												
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// If no row's shareName matches, the values are put into
										// this throwaway map and the visible list is unchanged.
										HashMap<String, Object> sharedFoldersListItemMap = new HashMap<String, Object>();
									
										for(int i=0;i<mSharedFoldersList.size();i++){
											// Matches on the name the server returned, not on the
											// foldername argument.
											if(share_name.equals(mSharedFoldersList.get(i).get("shareName").toString())){
												sharedFoldersListItemMap = mSharedFoldersList.get(i);
											    break;
											}
										}
										if (sharedFoldersListItemMap != null && mSharedFoldersListItemAdapter != null) {
											sharedFoldersListItemMap.put("uSize", usize);
											sharedFoldersListItemMap.put("dCnt", dcnt);
											sharedFoldersListItemMap.put("fCnt", fcnt);
											sharedFoldersListItemMap.put("unit", unit);
											mSharedFoldersListItemAdapter.notifyDataSetChanged();
										}
								   }
						    	});
							}
						}else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									connectFailDialog();
								}
							});
						}
					}
				},foldername);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
				resultController.get_share_folder_property(new ResultEventListener() {
				public void executeFinished(int result,	HashMap<String, Object> hash) {
					if (result == 1)
					{
							if (hash != null) {
								final HashMap<String, Object> map = (HashMap<String, Object>) hash.get("volumeList");
								final HashMap<String, Object> resultList = (HashMap<String, Object>) hash.get("shareProperty");
								DebugLog.log("resultList = ");		
								final String selectedVol =  (String) resultList.get("selectedVol");
																
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The volume list is read from the shareProperty map; the
										// matching entry, if any, supplies status, disks and label
										// for the one-character case below.
										HashMap<String, Object>[] volumeList = (HashMap<String, Object>[]) resultList.get("volumeList");
										
										String volumeStat = "";
										String volumeDisks = "";
										String volumeLabel = "";

										for (int i = 0; volumeList != null && i < volumeList.length; i++) {
											String volumeValue = (String) volumeList[i].get("volumeValue");
											DebugLog.log("volumeValue = " + volumeValue);
										if (volumeValue.equals(selectedVol)) {
											volumeStat = (String) volumeList[i].get("volumeStat");
											volumeDisks = (String) volumeList[i].get("volumeDisks");
											volumeLabel = (String) volumeList[i].get("volumeLabel");
										}
										}
										HashMap<String, Object> sharedFoldersListItemMap = new HashMap<String, Object>();
										for(int i=0;i<mSharedFoldersList.size();i++){
											// Unlike the info callback above, this one matches on
											// the foldername that was requested.
											if(foldername.equals(mSharedFoldersList.get(i).get("shareName").toString())){
												sharedFoldersListItemMap = mSharedFoldersList.get(i);
											    break;
											}
										}
										if (sharedFoldersListItemMap != null && mSharedFoldersListItemAdapter != null) {
											// Values longer than one character are compared as
											// strings, not numbers. For "201": compareTo("300") is
											// below 0 and compareTo("200") is at least 0, so
											// replace("20", "USBDisk") stores "USBDisk1". A
											// one-character value such as "1" skips this and uses
											// the matched volume's label, or status plus disks
											// when the label is empty.
											if(selectedVol.length()> 1){
												if(selectedVol.compareTo("300")>=0){
													String selectedVolume = selectedVol.replace("30", "eSATADisk");
													sharedFoldersListItemMap.put("selectedVol", selectedVolume);
													mSharedFoldersListItemAdapter.notifyDataSetChanged();
												}else if(selectedVol.compareTo("200")>=0){
													String selectedVolume = selectedVol.replace("20", "USBDisk");
													sharedFoldersListItemMap.put("selectedVol", selectedVolume);
													mSharedFoldersListItemAdapter.notifyDataSetChanged();
												}else if(selectedVol.compareTo("100")>=0){
													String selectedVolume = selectedVol.replace("10", "sdw");
													sharedFoldersListItemMap.put("selectedVol", selectedVolume);
													mSharedFoldersListItemAdapter.notifyDataSetChanged();
												}else{
													String selectedVolume = (String) resultList.get("shareName");
													sharedFoldersListItemMap.put("selectedVol", selectedVolume);
													mSharedFoldersListItemAdapter.notifyDataSetChanged();
												}
											}else{ 
											if (volumeLabel != null && volumeLabel.length() > 0) { //label
												sharedFoldersListItemMap.put("selectedVol", volumeLabel);
												mSharedFoldersListItemAdapter.notifyDataSetChanged();
											} else { //status + disk
												String showstr = volumeStat +volumeDisks;
												sharedFoldersListItemMap.put("selectedVol",showstr);
												mSharedFoldersListItemAdapter.notifyDataSetChanged();
											}
										}
									}
								}
							});
							runOnUiThread(new Runnable(){
								public void run(){
								}
							});
						}
					}else{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								connectFailDialog();
							}
						});
					}
				}
			},foldername);
		} catch (Exception e) {
			e.printStackTrace();
		}
   		
   	}
   	
   	/**
   	 * Puts the manager in its deinit state first so no row tasks run while the list is being
   	 * changed; ItemActionResultEventListener or the catch below re-inits it.
   	 */
   	private void deleteSharedFolder(final String foldername){
   		
   		if(mAsyncLoadSharedFolderInfoManager!=null)
   		mAsyncLoadSharedFolderInfoManager.deinit();

		// Count reset, list cleared, one name added and count raised to 1, so each request carries
		// exactly one folder; the symbolic-link flag keeps whatever the delete dialog set.
		mDeleteShareFolderCTX.DeleteShareFolderCount =0;
		mDeleteShareFolderCTX.DeleteShareFolderList.clear();
		mDeleteShareFolderCTX.DeleteShareFolderList.add(foldername);
		mDeleteShareFolderCTX.DeleteShareFolderCount++;
		DebugLog.log("mDeleteShareFolderCTX = "+mDeleteShareFolderCTX);
		
		new Thread(new Runnable(){
			public void run()
			{
				try {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showLoadingDialog();
						}
					});
					ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingSharedFoldersList.this);
					resultController.delete_share_folder(new ItemActionResultEventListener(),mDeleteShareFolderCTX);
				} catch (Exception e) {
					// On an exception the manager is re-inited and the overlay hidden, but the
					// list is not reloaded, so the rows still shown are the ones from before the
					// delete.
					e.printStackTrace();
					mAsyncLoadSharedFolderInfoManager.deinit();
					mAsyncLoadSharedFolderInfoManager.init();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dismissLoadingDialog();
						}
					});
				}
			}
		}).start();
   	}
 	
   	/**
   	 * Queues one task per row, passing the row index that the task's listeners later use to write
   	 * into mSharedFoldersList; the lock is held on the list object while the tasks are queued.
   	 */
   	public void getSharedFolderInfo(){
		synchronized(mSharedFoldersList){
				for(int i = 0;i<mSharedFoldersList.size();i++){
				String foldername = mSharedFoldersList.get(i).get("shareName").toString();
			mAsyncLoadSharedFolderInfoManager.execute(new LoadShareInfoTask(foldername
							,i
							));
			}
		}
   	}
   	/**
   	 * One row's lookup: both requests share this task, whose cancel flag lets either listener drop
   	 * late results and stop the other from also queueing a retry.
   	 */
   	class LoadShareInfoTask implements Runnable{
		private String mFoldername;
		private int mPosition;
		private boolean mCancel = false;
		public LoadShareInfoTask(String foldername, int position) {
			super();
			this.mFoldername = foldername;
			this.mPosition = position;
		}
		public void cancel(){
			mCancel = true;
		}
		public boolean isCancelled(){
			return mCancel;
		}
		@Override
		public void run() {
			try{
	    		ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingSharedFoldersList.this);
		    			// Both requests are issued back to back without waiting; each listener
		    			// updates different keys of the same row, so they may complete in any
		    			// order.
		    			resultController.get_share_info(new getSharedInfoResultEventListener(
		    								mPosition,
		        							LoadShareInfoTask.this
		        					),mFoldername);
		    			
		    			resultController.get_share_folder_property(new getSharedVolumeResultEventListener(
		    								mPosition,
		        							LoadShareInfoTask.this
		        					),mFoldername);
	    	}catch(Exception e){
    			e.printStackTrace();
    		}
		}
   	}
   	/**
   	 * Returns to PrivilegesSettingMenu with CLEAR_TOP and finishes; the back key also lands here
   	 * through performClick.
   	 */
   	class Titlebar_LeftBtn_OnClickListener implements OnClickListener {
		@Override
	    public void onClick(View v) {
	    	Intent intent = new Intent();
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.setClass(PrivilegesSettingSharedFoldersList.this, PrivilegesSettingMenu.class);
	    	startActivity(intent);
	    	finish();
	    }
	}
   	private void connectFailDialog() {
    	// Posts to the UI thread itself, so callers on any thread can use it.
    	runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Skips the dialog once the activity is finishing, since an AlertDialog cannot be
				// shown on a window that is going away.
				if(!PrivilegesSettingSharedFoldersList.this.isFinishing()){
			    	AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingSharedFoldersList.this);
			    	builder.setMessage(R.string.str_connection_fail);
			 	   	builder.setPositiveButton(R.string.str_retry, new DialogInterface.OnClickListener() {
		   	           	public void onClick(DialogInterface dialog, int which) {
		   	           	     dialog.cancel();
		   	           	  	 // Retry reloads the whole list, which shows the overlay again and
		   	           	  	 // re-queues every row's info task on success.
		   	           	  	 getSharedFoldersList(TYPE_LOCAL);
		   	           	}
		   	       	});
		   	       	builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
		   	        	public void onClick(DialogInterface dialog, int which) {
		   	        	     dialog.cancel();	
		   	        	     Intent intent = new Intent();	
		   	        	     intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
		   	        	     intent.setClass(PrivilegesSettingSharedFoldersList.this, ServerLogin.class);	
		   	        	     startActivity(intent);	
		   	        	     finish();   	        			
		   	        	}
		   	       	});
		   	       	AlertDialog dialog = builder.create();	   	
		   	       	dialog.show();
				}
		   	}
		});
   	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_downloadstation, menu);
		return true;
	}
	/**
	 * Each known menu item opens its screen with CLEAR_TOP and finishes this one; any other id
	 * falls through to the superclass, whose return value is passed on.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		Intent intent = new Intent();
		
		switch (item.getItemId()) {
		case R.id.menuitem_home:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(PrivilegesSettingSharedFoldersList.this, MainMenu.class);
			startActivity(intent);
			finish();
			break;

		case R.id.menuitem_resourcemonitor:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.setClass(PrivilegesSettingSharedFoldersList.this, ResourceMonitor.class);
	    	startActivity(intent);
	    	finish();
	    	break;
		
		case R.id.menuitem_downloadstation:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.setClass(PrivilegesSettingSharedFoldersList.this, DownloadStation.class);
	    	startActivity(intent);
	    	finish();
	    	break;
	    
		case R.id.menuitem_systemmessage:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.setClass(PrivilegesSettingSharedFoldersList.this, SystemMessage.class);
	    	startActivity(intent);
	    	finish();
	    	break;	    	
	
		case R.id.menuitem_backupstatus:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.setClass(PrivilegesSettingSharedFoldersList.this, BackupStatus.class);
	    	startActivity(intent);
	    	finish();
	    	break;
		case R.id.menuitem_systemtools:
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.setClass(PrivilegesSettingSharedFoldersList.this, SystemTools.class);
	    	startActivity(intent);
	    	finish();
	    	break;
		
		default:
			ret = super.onOptionsItemSelected(item);
		}
		
		return ret;
	}
	
	
	
   	class ItemActionNotifyListener implements SharedFoldersListItem.ActionNotifyListener {
		@Override
		public void actionExecuted(int actiontype, int viewFlag,
				HashMap<String, Object> sharedFolderListItemMap) {
			
			// Stored in a field because the dialog's apply button and the started threads read the
			// name after this method has returned.
			actionSharedFolderName = sharedFolderListItemMap.get("shareName").toString();  
			Intent intent = new Intent();
			switch (actiontype) {
			case ACTION_DELETE_SHARED_FOLDER:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						final Dialog deleteuserdialog = new Dialog(PrivilegesSettingSharedFoldersList.this);
						deleteuserdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						deleteuserdialog.setContentView(R.layout.widget_privileges_setting_delete_shared_folder_dialog);
						deleteuserdialog.setCancelable(false);
						TextView dialogTitle = (TextView) deleteuserdialog.findViewById(R.id.textview_delete_shared_folder_title);
						CharSequence title = PrivilegesSettingSharedFoldersList.this.getResources().getString(R.string.str_privilege_user_action_delete_title)+" "+actionSharedFolderName+" ?";
						dialogTitle.setText(title);
						Button bt_apply =(Button)deleteuserdialog.findViewById(R.id.btn_apply);
				        Button bt_cancel =(Button)deleteuserdialog.findViewById(R.id.btn_cancel);
				        
				        checkBoxDeleteSharedFolderSubItem =(CheckBox) deleteuserdialog.findViewById(R.id.checkbox_also_delete_homefolder_and_data);
				        // Sets the flag from the box's initial state, so the request value matches
				        // what the user sees before any click.
				        mDeleteShareFolderCTX.DeleteShareFolderSymbolicLink = checkBoxDeleteSharedFolderSubItem.isChecked() ? 1 : 0;
				        
				        bt_apply.setOnClickListener(new View.OnClickListener(){
							@Override
						public void onClick(View v) {
								deleteuserdialog.cancel();
								// Cancel only closes the dialog; apply closes it and runs the
								// delete for the stored name.
								deleteSharedFolder(actionSharedFolderName);
							}
						});
				        bt_cancel.setOnClickListener(new View.OnClickListener(){
							@Override
						public void onClick(View v) {
								deleteuserdialog.cancel();
							}
						});
				        
				        // The checkbox sets the flag sent with the delete request: 1 when checked,
				        // 0 when not. Each new dialog first sets the flag from the box's state.
				        checkBoxDeleteSharedFolderSubItem.setOnClickListener(new View.OnClickListener(){
							@Override
							public void onClick(View v) {
								if(checkBoxDeleteSharedFolderSubItem.isChecked()){
									mDeleteShareFolderCTX.DeleteShareFolderSymbolicLink  =1;
								}else{
									mDeleteShareFolderCTX.DeleteShareFolderSymbolicLink  =0;
								}
							}
				        	
				        });
				        
						deleteuserdialog.show();
					}
				});
				break;
			case ACTION_PROPERTY:
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(PrivilegesSettingSharedFoldersList.this, PrivilegesSettingSharedFolderProperty.class);
				Bundle bundle = new Bundle();
				// The property screen gets both the folder name and the action type in its extras.
				bundle.putString("shareName", actionSharedFolderName);
				bundle.putInt("actiontype", actiontype);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case ACTION_ACCESS_PERMISSONS:
				// The access-permission screen is started from a new thread and gets only the
				// folder name.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(PrivilegesSettingSharedFoldersList.this, PrivilegesSettingSharedFolderAccessPermission.class);
						Bundle bundle = new Bundle();
						bundle.putString("shareName", actionSharedFolderName);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}).start();
				break;
			case ACTION_REFRESH:
				// refreshSharedFolderInfo does not start its own thread, so it is run on a new one
				// here; its view updates are posted back through runOnUiThread.
				new Thread(new Runnable() {
					@Override
						public void run() {
							refreshSharedFolderInfo(actionSharedFolderName);
						}
					}).start();
				break;
			}
		}
   	}
   	
   	class ItemSelectedListener implements SharedFoldersListItem.SelectedListener {
		@Override
		public void notifyItemSelected(
				SharedFoldersListItem sharedFolderListItem) {
			// In edit mode the tapped item toggles its own check; otherwise the list is only
			// redrawn.
			if (mEditModeTurnOn == true) {
				sharedFolderListItem.checkItemSelected();
			} else {
				mSharedFoldersListItemAdapter.notifyDataSetChanged();
			}
		}
	}
   	/**
   	 * Receives the delete result: success re-inits the manager and reloads the list, failure
   	 * re-inits it and offers retry or exit.
   	 */
   	class ItemActionResultEventListener implements ResultEventListener {
		@Override
		public void executeFinished(int result, HashMap<String, Object> hash) {
			if (result == 1) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dismissLoadingDialog();
				}
			});
			// deinit then init must come before getSharedFoldersList, which queues row tasks on
			// the manager once the new list arrives.
			mAsyncLoadSharedFolderInfoManager.deinit();
		    mAsyncLoadSharedFolderInfoManager.init();
			getSharedFoldersList(TYPE_LOCAL); 
			
			} else {
				mAsyncLoadSharedFolderInfoManager.deinit();
				mAsyncLoadSharedFolderInfoManager.init();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						connectFailDialog();
					}
				});
			}
		}
   	}
   	class moreIemOnClickListener implements OnClickListener {
		@Override
	    public void onClick(View v) {
			// Item order gives the indexes matched below: 0 refresh, 1 create, 2 cancel. Cancel
			// has no case, so choosing it only closes the dialog.
			CharSequence [] items = {PrivilegesSettingSharedFoldersList.this.getResources().getString(R.string.str_privilege_refresh),
										PrivilegesSettingSharedFoldersList.this.getResources().getString(R.string.str_privilege_create_shared_folder),
										PrivilegesSettingSharedFoldersList.this.getResources().getString(R.string.str_cancel)			
									 } ;
			AlertDialog.Builder moreItemBuilder = new AlertDialog.Builder(PrivilegesSettingSharedFoldersList.this);
			moreItemBuilder.setTitle(PrivilegesSettingSharedFoldersList.this.getResources().getString(R.string.str_privilege_more));
			moreItemBuilder.setItems(items, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int item) {
			    	Intent intent = new Intent();
			        switch(item){
			        case MORE_ITEM_REFRESH:
			        	getSharedFoldersList(TYPE_LOCAL);
			        	break;
			        case MORE_ITEM_CREATE_A_SHARED_FOLDER:
			        	Bundle bundle = new Bundle();
				    	// The name list is attached only when it holds at least one name; with no
				    	// folders the create screen gets no shared_folder_check_list extra.
				    	if (mSharedFoldersNameList!=null && mSharedFoldersNameList.size()>0)
				    		bundle.putStringArrayList("shared_folder_check_list", mSharedFoldersNameList);
				    	
						intent.putExtras(bundle);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.setClass(PrivilegesSettingSharedFoldersList.this, PrivilegesSettingSharedFolderCreate.class);
						startActivity(intent);
			        	break;
			        }
			    }
			});
			moreItemBuilder.show();
	    }
	}
   	
   	/**
   	 * Handles the volume lookup for one row; it writes selectedVol into the row at mPosition, an
   	 * index fixed when the task was queued.
   	 */
   	class getSharedVolumeResultEventListener implements ResultEventListener{
   		private int mPosition;
   		private LoadShareInfoTask mTask;
   	
		public getSharedVolumeResultEventListener(int position,LoadShareInfoTask task) {
			super();
			this.mPosition = position;
			this.mTask = task;
		}
		@Override
		public void executeFinished(int result, final HashMap<String, Object> hash) {
			// Results for a cancelled task are dropped; a listener with no task always goes
			// through.
			if(mTask==null || !mTask.isCancelled()){
			if(result==1){
				HashMap<String, Object> map = (HashMap<String, Object>) hash.get("volumeList");
				final HashMap<String, Object> resultList = (HashMap<String, Object>) hash.get("shareProperty");
				DebugLog.log("resultList = ");		
				final String selectedVol =  (String) resultList.get("selectedVol");
					runOnUiThread(new Runnable(){
					public void run(){
						HashMap<String, Object>[] volumeList = (HashMap<String, Object>[]) resultList.get("volumeList");
						String volumeStat = "";
						String volumeDisks = "";
						String volumeLabel = "";
							if ( volumeList != null) {
								for (int i = 0; i < volumeList.length; i++) {
									String volumeValue =(String) volumeList[i].get("volumeValue");
									DebugLog.log("volumeValue = " + volumeValue);
										if (volumeValue.equals(selectedVol)) {
											volumeStat = (String) volumeList[i].get("volumeStat");
											volumeDisks = (String) volumeList[i].get("volumeDisks");
								        	volumeLabel = (String) volumeList[i].get("volumeLabel");
								        }
								   }

						    	// The row is taken by index, so if the list has been replaced by a
						    	// reload since the task was queued, the value lands in the new
						    	// list's row at that index.
						    	HashMap<String, Object> sharedFoldersListItemMap = mSharedFoldersList.get(mPosition);
						    	if(sharedFoldersListItemMap!=null){
						    		if(selectedVol.length() > 1){
						    			// Same string comparison as in refreshSharedFolderInfo:
						    			// for "305", compareTo("300") is at least 0 and
						    			// replace("30", "eSATADisk") stores "eSATADisk5".
						    			if(selectedVol.compareTo("300")>=0){
										String selectedVolume = selectedVol.replace("30", "eSATADisk");
						    			sharedFoldersListItemMap.put("selectedVol", selectedVolume);
						    			mSharedFoldersListItemAdapter.notifyDataSetChanged();
										}else if(selectedVol.compareTo("200")>=0){
						    			String selectedVolume = selectedVol.replace("20", "USBDisk");
						    			sharedFoldersListItemMap.put("selectedVol", selectedVolume);
						    			mSharedFoldersListItemAdapter.notifyDataSetChanged();
										}else if(selectedVol.compareTo("100")>=0){
										String selectedVolume = selectedVol.replace("10", "sdw");
										sharedFoldersListItemMap.put("selectedVol", selectedVolume);
										mSharedFoldersListItemAdapter.notifyDataSetChanged();
										}else{
											String selectedVolume = (String) resultList.get("shareName");
											sharedFoldersListItemMap.put("selectedVol", selectedVolume);
											mSharedFoldersListItemAdapter.notifyDataSetChanged();
						    		}
									}else{
									  if (volumeLabel != null && volumeLabel.length() > 0) { //label
									    sharedFoldersListItemMap.put("selectedVol", volumeLabel);
											mSharedFoldersListItemAdapter.notifyDataSetChanged();
									  }else{ //status + disk
										 String showstr = volumeStat +volumeDisks;
										 sharedFoldersListItemMap.put("selectedVol",showstr);
						    			 mSharedFoldersListItemAdapter.notifyDataSetChanged();
									    }
								    }
						     }
						  }
					   }
					});
				}else{
					// On failure this waits 30*1000 = 30,000 ms on the callback's thread, then
					// queues a new task for the same position. The new task has its own cancel
					// flag.
					// Only the first failing listener of a task queues the retry.
					if (mTask != null) {
						synchronized (mTask) {
							if (mTask.isCancelled()) return;
							mTask.cancel();
						}
					}
					try {
						    Thread.sleep(30*1000);
						    // The folder name is read from the list at this index only after the
						    // wait, so the new task uses whatever row sits there then.
						    String foldername = mSharedFoldersList.get(mPosition).get("shareName").toString();
						    mAsyncLoadSharedFolderInfoManager.execute(new LoadShareInfoTask(
										foldername,
										mPosition
										));
						} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
   	}
   	/**
   	 * Handles the size and count lookup for one row, writing into the row at mPosition and
   	 * redrawing the adapter.
   	 */
   	class getSharedInfoResultEventListener implements ResultEventListener{
   		private int mPosition;
   		private LoadShareInfoTask mTask;
		public getSharedInfoResultEventListener(
				int position,
				LoadShareInfoTask task) {
			super();
			this.mPosition = position;
			this.mTask = task;
		}
		@Override
		public void executeFinished(int result, final HashMap<String, Object> hash) {
			if(mTask==null || !mTask.isCancelled()){
				if(result == 1){						
					HashMap<String, Object> hashTemp = (HashMap<String, Object>)hash.get("share");
					
					final String share_name = hashTemp.get("shareName").toString();
					// The size is stored as value, space and unit; for uSize "12" and unit "GB"
					// the row gets "12 GB", and the unit is also kept on its own.
					final String usize = hashTemp.get("uSize").toString()+" "+hashTemp.get("unit").toString();
					final String dcnt = hashTemp.get("dCnt").toString();
					final String fcnt = hashTemp.get("fCnt").toString();
					final String unit =  hashTemp.get("unit").toString();
					
					
					runOnUiThread(new Runnable(){
						public void run(){
							HashMap<String, Object> sharedFoldersListItemMap = mSharedFoldersList.get(mPosition);
							if(sharedFoldersListItemMap!=null){
								sharedFoldersListItemMap.put("uSize", usize);
								sharedFoldersListItemMap.put("dCnt", dcnt);
								sharedFoldersListItemMap.put("fCnt", fcnt);
								sharedFoldersListItemMap.put("unit", unit);
								mSharedFoldersListItemAdapter.notifyDataSetChanged();
							}
						}
					});
					DebugLog.log("hash = "+hash);
				}else{
					// Both listeners of a task share its cancel flag, so once this one fails and
					// cancels the task, a later success from the volume lookup is also dropped;
					// the new task repeats both requests after the 30,000 ms wait on this
					// callback's thread.
					if (mTask != null) {
						synchronized (mTask) {
							if (mTask.isCancelled()) return;
							mTask.cancel();
						}
					}
					try {
						Thread.sleep(30*1000);
						String foldername = mSharedFoldersList.get(mPosition).get("shareName").toString();
						mAsyncLoadSharedFolderInfoManager.execute(new LoadShareInfoTask(
								foldername,
								mPosition
								));
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
   	}
}
