/*
 * Shows the server's shared folders in a list and lets the user delete, refresh, lock or unlock
 * each one, or open its property or permission screen. A worker thread fetches the list through
 * ManagerAPI. On the UI thread a new adapter is then bound, and getSharedFolderInfo queues one
 * LoadShareInfoTask per row on the async loader. Each task's two listeners write size, counts, ACL
 * flags and volume into that row's map and refresh the adapter. mSharedFoldersList is shared by
 * the adapter, the tasks and the listeners, and its identity marks which load a task belongs to,
 * so isStale can drop results from earlier loads. Row actions arrive through
 * ItemActionNotifyListener, and the server calls that delete, lock or unlock a folder reload the
 * whole list when they succeed.
 */
package com.zendavel.qmanagerhd.activity.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.SharedFoldersListItem;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.SharedFoldersListItemAdapter;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.zendavel.qmanagerhd.qts.PrivilegesSetting.AsyncLoadSharedFolderInfoManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolVolumeRowInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment that must be hosted by Dashboard; server results come back as untyped maps and are cast
 * to typed HashMaps and arrays throughout, which is what the unchecked-warning suppression covers.
 */
@SuppressWarnings("unchecked")
public class PrivilegesSettingSharedFoldersList extends Fragment {

	private RelativeLayout mPrivilegesSettingSharedFolders_root = null;
	private View mRootView;
	
	private ListView mListViewSharedFoldersList = null;
	private Boolean mEditModeTurnOn = false;
	private static final int REQUESTCODE_EDIT_GROUPUSERS = 0;

	private Bundle mBundle;

	/**
	 * Name and encrypted flag of the row whose action fired last; dialogs and worker threads
	 * started from that action read these fields when they run rather than capturing the item.
	 */
	private String actionSharedFolderName = "";
	private String actionSharedFolderEncrypted = "";
	/**
	 * One map per folder row, keyed by server field names such as shareName; the adapter is built
	 * on this same list, so values put into a row map appear after notifyDataSetChanged. Replaced
	 * by a new instance on each load, and that identity is what LoadShareInfoTask records.
	 */
	private ArrayList<HashMap<String, Object>> mSharedFoldersList;
	/**
	 * Folder names in the same order as mSharedFoldersList, handed to the create and property
	 * screens.
	 */
	private ArrayList<String> mSharedFoldersNameList;
	private SharedFoldersListItemAdapter mSharedFoldersListItemAdapter = null;
	/**
	 * Queue that runs LoadShareInfoTask instances; init is called in onViewCreated and after each
	 * delete result, deinit in onDestroy and before a delete starts.
	 */
	private AsyncLoadSharedFolderInfoManager mAsyncLoadSharedFolderInfoManager = new AsyncLoadSharedFolderInfoManager(
			getActivity());
	/**
	 * A single delete request context reused for every delete: deleteSharedFolder rewrites its
	 * name list and count, and the delete dialog's checkbox sets its symbolic-link flag.
	 */
	private HTTPRequestConfigDataStructure.DeleteShareFolderCTX mDeleteShareFolderCTX = new HTTPRequestConfigDataStructure().getDeleteShareFolderCTXInstance();

	
	/**
	 * Kept as a field so the checkbox click listener reads the box of the dialog currently shown.
	 */
	private CheckBox checkBoxDeleteSharedFolderSubItem;
	
	//hamberger menu 
	private static final int MORE_ITEM_REFRESH = 0;
	private static final int MORE_ITEM_CREATE_A_SHARED_FOLDER = 1;

	//action menu
	private static final int ACTION_DELETE_SHARED_FOLDER 	= 5;
	private static final int ACTION_PROPERTY				= 7;
	private static final int ACTION_ACCESS_PERMISSONS		= 8;
	private static final int ACTION_REFRESH					= 9;
	private static final int ACTION_LOCK_UNLOCK				= 10;
	private static final int ACTION_LOCK					= 11;
	private static final int ACTION_UNLOCK					= 11;
	
	/**
	 * The only list type getSharedFoldersList acts on; any other type returns without loading.
	 */
	private static final int TYPE_LOCAL = 0;
	
	
	
	/**
	 * Values of a row's "encrypted" field: "1" leads to the unlock password prompt, "2" to the
	 * lock confirmation, and either marks the folder lockable for the property screen.
	 */
	private static final String SHARED_FOLDER_ENCRYPTED_STATUS_LOCK	  = "1";
	private static final String SHARED_FOLDER_ENCRYPTED_STATUS_UNLOCK	  = "2";
	
	
	/**
	 * Set by a cast in onCreate, so a host activity that is not a Dashboard fails there with a
	 * ClassCastException.
	 */
	private Dashboard mActivity = null;
	/**
	 * Holds the most recently started list-loading thread; each load replaces it.
	 */
	private Thread mWorkThread = null;
    private SwipeRefreshLayout mSwipeRefresh = null;

	private ManagerAPI mManagerAPI = null;
	
	/**
	 * Filled on the list-loading thread before each list request when Dashboard.isQtsHeroServer is
	 * set, and read by generateLocationCheck when volume results arrive.
	 */
	private ArrayList<PoolVolumeRowInfo> poolVolumeRowInfoArrayList = null;//pool/volume info, QuTS hero only

	/**
	 * Turns the loading indicator on before the view exists; the first list load turns it off
	 * again through dismissLoadingDialog on every outcome.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (Dashboard) getActivity();
		setHasOptionsMenu(true);
		mActivity.nowLoading(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.layout_privileges_setting_shared_folder_list, container, false);
		return mRootView;
	}
		
	/**
	 * Binds the views, then starts the loader and builds ManagerAPI before the first load, since
	 * the load's worker thread calls mManagerAPI and its UI step queues tasks into the loader.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		mPrivilegesSettingSharedFolders_root = (RelativeLayout) view.findViewById(R.id.privileges_setting_user_groups_root);
		mListViewSharedFoldersList = (ListView) view.findViewById(R.id.listView_SharedFoldersList);
		mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh_sharedfolderlist);
		ResourceMonitor.setSwipeRefreshLayoutColor(mSwipeRefresh);
		

		// Pull-to-refresh passes false: the swipe spinner is already showing, so the load must
		// neither be skipped for it nor add the loading dialog.
		mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getSharedFoldersList(false, TYPE_LOCAL);
			}
		});
		

		mAsyncLoadSharedFolderInfoManager.init();
		
		mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());

		getSharedFoldersList(TYPE_LOCAL);
		
		// Defaults for the delete context: no folders queued, and symbolic-link flag 1, the value
		// an unchecked delete-dialog checkbox maps to.
		if (mDeleteShareFolderCTX != null){
			mDeleteShareFolderCTX.DeleteShareFolderCount = 0;
			mDeleteShareFolderCTX.DeleteShareFolderSymbolicLink = 1;
		}
	}
	
	@Override
	public void onResume() {
		DebugLog.log("onResume()");
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		DebugLog.log("onDestroy()");
		super.onDestroy();
		if(mAsyncLoadSharedFolderInfoManager!=null)
			mAsyncLoadSharedFolderInfoManager.deinit();
		
	}
	
	/**
	 * Both helpers only toggle Dashboard's loading indicator; dismissLoadingDialog also stops the
	 * swipe spinner so it ends either kind of progress display.
	 */
	private void showLoadingDialog(){
		mActivity.nowLoading(true);
	}
	
	private void dismissLoadingDialog(){
		mActivity.nowLoading(false);
		if(mSwipeRefresh!=null)
		mSwipeRefresh.setRefreshing(false);
	}
	
	/**
	 * Non-swipe entry point used by the menu, retry, lock, unlock and delete paths.
	 */
	private void getSharedFoldersList(int type) {
		getSharedFoldersList(true, type);
	}
	
	/**
	 * swipeMode is true for every call except pull-to-refresh. A true call is dropped while the
	 * swipe spinner is running, so a menu refresh does not start a second load on top of a swipe
	 * load.
	 */
	private void getSharedFoldersList(boolean swipeMode,final int type) {
        if((swipeMode == true) && (mSwipeRefresh != null)){
            if (mSwipeRefresh.isRefreshing() == true){
                return;
            }
        }
		// Loads only while PrivilegesSettingList.mListType equals 2; any other value leaves the
		// current list untouched and the indicators as they are.
		if(PrivilegesSettingList.mListType!=2){
			return;
		}
		
		// Posted to the UI thread because callers include listener callbacks that arrive on other
		// threads.
		if(swipeMode==true){
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoadingDialog();
                }
            });
        }

		if(type==TYPE_LOCAL){
			mWorkThread = new Thread(new Runnable(){
				public void run(){
					try {

						// The pool list is fetched synchronously on this worker before the folder
						// list request, so generateLocationCheck can match pool volumes once
						// per-row results come in.
						if(Dashboard.isQtsHeroServer){
							poolVolumeRowInfoArrayList = mManagerAPI.getPoolFolderListByHero(new QBW_CommandResultController());
						}

						mManagerAPI.getShareFolderList(Dashboard.mSession, new ResultEventListener() {

							@Override
							public void executeFinished(int result, HashMap<String, Object> returnValue) {

									// Only result 1 with a non-null map counts as success; every
									// other outcome stops the indicators and offers retry or exit
									// through connectFailDialog.
									if (result == 1){
										if (returnValue != null){
	
											HashMap<String,Object>[] sharedFolders = (HashMap<String,Object>[])returnValue.get("share");
											
											// shareCount, not the array length, bounds the copy
											// loop below; a negative count is clamped to 0, giving
											// an empty list. For example a count of "3" copies
											// share[0] to share[2] and their shareName values.
											int itemCount = Integer.parseInt(returnValue.get("shareCount").toString());

											if(itemCount<0){
												itemCount = 0;
											}
											// Both lists are replaced with new instances on every
											// load. Tasks queued for an earlier instance drop their
											// results once it has been replaced.
											mSharedFoldersList = new ArrayList<HashMap<String, Object>>();
											mSharedFoldersNameList = new ArrayList<String>();
											
											// With no "share" array both new lists stay empty, and
											// the adapter below is still bound to the empty list.
											if(sharedFolders!=null){
											
												for (int i = 0; i < itemCount;i++) {
													mSharedFoldersList.add(sharedFolders[i]);
													mSharedFoldersNameList.add((String) sharedFolders[i].get("shareName"));
												}
											}										
											// Views may only be touched on the UI thread, so the
											// new adapter is bound there, on the list instance
											// just built.
											mActivity.runOnUiThread(new Runnable(){
												public void run(){
													if(mActivity!=null){
														mSharedFoldersListItemAdapter = new SharedFoldersListItemAdapter(mActivity,
																mSharedFoldersList,
																new ItemActionNotifyListener());
														mListViewSharedFoldersList.setLongClickable(false);
														mListViewSharedFoldersList.setAdapter(mSharedFoldersListItemAdapter);
														mListViewSharedFoldersList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
														// Per-row loading starts only after the adapter is
														// set, so the listeners' notifyDataSetChanged calls
														// reach the adapter of this list.
														getSharedFolderInfo();
													}
													dismissLoadingDialog();
												}
											});										
										}						
										else{
											mActivity.runOnUiThread(new Runnable(){
												public void run(){
													dismissLoadingDialog();
													if(mSwipeRefresh!=null)
														mSwipeRefresh.setRefreshing(false);
													connectFailDialog();
												}
											});
										}
									}else{
										mActivity.runOnUiThread(new Runnable(){
											public void run(){
												dismissLoadingDialog();
												if(mSwipeRefresh!=null)
													mSwipeRefresh.setRefreshing(false);
												connectFailDialog();
											}
										});
								}
							}
	
						});
					} catch (Exception e) {
						DebugLog.log(e);
						mActivity.runOnUiThread(new Runnable(){
							public void run(){
								dismissLoadingDialog();
								if(mSwipeRefresh!=null)
									mSwipeRefresh.setRefreshing(false);
							}
						});
					}
				}});
			try {
				mWorkThread.start();
			} catch (Exception e) {
				DebugLog.log(e);
			}
		}

	}
	/**
	 * Re-reads one folder's info and volume on the calling thread, which is a worker started from
	 * ACTION_REFRESH. Both requests go out back to back and each callback updates the matching row
	 * on its own.
	 */
	private void refreshSharedFolderInfo(final String foldername)
	{

		//get shared folder info
		ResultControllerSingleton.getResultController(getActivity());
		try{			
			mManagerAPI.getShareInfo(Dashboard.mSession, new ResultEventListener() {
				
				@Override
				public void executeFinished(int result, HashMap<String, Object> returnValue) {
					
						if (result == 1){
							if (returnValue != null){							
							
								// Callback values are taken out before posting to the UI thread.
								// With uSize "12.5" and unit "GB", usize becomes "12.5 GB".
								final HashMap<String,Object> resultList = (HashMap<String,Object>)returnValue.get("share");																				
								final String share_name = resultList.get("shareName").toString();
								final String usize = resultList.get("uSize").toString() + " " + resultList.get("unit").toString();
								final String dcnt = resultList.get("dCnt").toString();
								final String fcnt = resultList.get("fCnt").toString();
								final String unit = resultList.get("unit").toString();
									mActivity.runOnUiThread(new Runnable(){
										public void run(){
											// The row is found by the share name in the response;
											// if none matches, the values go into a new map that
											// is not in the list, so no visible row changes.
											int idx = 0;
											HashMap<String,Object> mSharedFolderInfo = new HashMap<String,Object>();
											for (int i=0; i < mSharedFoldersList.size(); i++) {
												if (share_name.equals( mSharedFoldersList.get(i).get("shareName").toString()))
												{
													idx = i;
													mSharedFolderInfo = mSharedFoldersList.get(idx);
													break;
												}															
											}

								
											if ((mSharedFolderInfo != null) && (mSharedFoldersListItemAdapter!=null)){												
												
												mSharedFolderInfo.put("uSize", usize);
												mSharedFolderInfo.put("dCnt", dcnt);
												mSharedFolderInfo.put("fCnt", fcnt);
												mSharedFolderInfo.put("unit", unit);
												try {
													// no_del_list is cast inside its own try so a value
													// of another type is only logged and the other
													// fields are still kept.
													mSharedFolderInfo.put("no_del_list",(ArrayList<HashMap<String, Object>>)resultList.get("no_del_list"));
												}catch (Exception e) {
													DebugLog.log(e);
												}
												mSharedFoldersListItemAdapter.notifyDataSetChanged();
											}					
										}
									});							
							}						
					}
					else
					{
						mActivity.runOnUiThread(new Runnable(){
							public void run(){
					
								connectFailDialog();
							}
						});					
					}					
				
					
				}
			}, foldername, false);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			try{			
				//refresh volumes
				mManagerAPI.getShareFolderProperty(Dashboard.mSession, new ResultEventListener() {
					
					@Override
					public void executeFinished(int result, HashMap<String, Object> returnValue) {						
						if (result == 1){
							if (returnValue != null){
								HashMap<String,Object> volumeList = (HashMap<String,Object>)returnValue.get("volumeList");
								final HashMap<String,Object> resultList = (HashMap<String,Object>)returnValue.get("shareProperty");								
								DebugLog.log("resultList = ");
								mActivity.runOnUiThread(new Runnable(){
									public void run(){                                        
                                        String selectedVolString = "";
										// A missing selectedVol is treated like an empty one and
										// clears the row's volume.
										if(resultList!=null&&resultList.get("selectedVol")!=null){
                                           selectedVolString = (String) resultList.get("selectedVol");
                                        }
                                            
										if (TextUtils.isEmpty(selectedVolString)){		
											int idx = 0;
											HashMap<String,Object> mSharedFolderInfo = new HashMap<String,Object>();
											for (int i=0; i < mSharedFoldersList.size(); i++) {
												if (foldername.equals( mSharedFoldersList.get(i).get("shareName").toString()))
												{
													idx = i;
													mSharedFolderInfo = mSharedFoldersList.get(idx);
													break;
												}															
											}																					
											handleSelectVolEmpty(mSharedFolderInfo);
											return;											
										}
										// The volumes come from inside shareProperty; without them
										// the row keeps its previous volume text.
										HashMap<String,Object>[] volTmp = (HashMap<String,Object>[])resultList.get("volumeList");												
										if(volTmp == null)
										{
											return;
										}
										String volumeValue = "";
										String volumeStat = "";
										String volumeDisks = "";
										String volumeLabel = "";
										// Scans all entries and keeps the last one whose
										// volumeValue equals the selected code; with no match the
										// three strings stay empty.
										for (int i = 0; i < volTmp.length; i++) {
											volumeValue = (String) volTmp[i].get("volumeValue");
											DebugLog.log("volumeValue = "+volumeValue);
											if (volumeValue.equals(selectedVolString)){
												volumeStat = (String) volTmp[i].get("volumeStat");
												volumeDisks = (String) volTmp[i].get("volumeDisks");
												volumeLabel = (String) volTmp[i].get("volumeLabel");
											}											
										}
										int idx = 0;
										HashMap<String,Object> mSharedFolderInfo = new HashMap<String,Object>();
										for (int i=0; i < mSharedFoldersList.size(); i++) {
											if (foldername.equals( mSharedFoldersList.get(i).get("shareName").toString()))
											{
												idx = i;
												mSharedFolderInfo = mSharedFoldersList.get(idx);
												break;
											}															
										}
										
										
										if ((mSharedFolderInfo != null) && (mSharedFoldersListItemAdapter != null)){
                                            
                                            // When generateLocationCheck writes a pool ID into the
                                            // row, that replaces the code-based text and nothing
                                            // else is written.
                                            if(generateLocationCheck(volumeLabel, mSharedFolderInfo)){
                                                return;
                                            }

                                            // Codes of two or more characters are compared as
                                            // strings, not numbers, and every "30", "20" or "10"
                                            // in them is replaced. For example "301" is at least
                                            // "300" and becomes "eSATADisk1", "201" becomes
                                            // "USBDisk1", "105" becomes "sdw5"; any code that
                                            // sorts below "100" shows the property's shareName
                                            // instead.
                                            if(selectedVolString.length()>1){
                                                if(selectedVolString.compareTo("300")>=0){
                                                    mSharedFolderInfo.put("selectedVol", selectedVolString.replace("30","eSATADisk"));
                                                    mSharedFoldersListItemAdapter.notifyDataSetChanged();
                                                }else if(selectedVolString.compareTo("200")>=0){
                                                    mSharedFolderInfo.put("selectedVol", selectedVolString.replace("20","USBDisk"));
                                                    mSharedFoldersListItemAdapter.notifyDataSetChanged();
                                                }else if(selectedVolString.compareTo("100")>=0){
                                                    mSharedFolderInfo.put("selectedVol", selectedVolString.replace("10","sdw"));
                                                    mSharedFoldersListItemAdapter.notifyDataSetChanged();
                                                }else{
                                                    mSharedFolderInfo.put("selectedVol", (String) resultList.get("shareName"));
                                                    mSharedFoldersListItemAdapter.notifyDataSetChanged();
                                                }
                                            }else{
                                                if (volumeLabel!=null&&volumeLabel.length()>0){
                                                    mSharedFolderInfo.put("selectedVol", volumeLabel);
                                                    mSharedFoldersListItemAdapter.notifyDataSetChanged();
                                                }else{
                                                    mSharedFolderInfo.put("selectedVol", volumeStat + volumeDisks);
                                                    mSharedFoldersListItemAdapter.notifyDataSetChanged();
                                                }
                                            }
										}										
									}
								});
								mActivity.runOnUiThread(new Runnable(){
									public void run(){									
																		
									}
								});

							}										
						}else{
							// On a failed property request the row's volume is cleared. This runs
							// on the callback thread, and handleSelectVolEmpty posts the adapter
							// refresh to the UI thread.
							try {	
								HashMap<String,Object> mSharedFolderInfo = new HashMap<String,Object>();
								for (int i=0; i < mSharedFoldersList.size(); i++) 
								{
									if (foldername.equals( mSharedFoldersList.get(i).get("shareName").toString()))									
									{
										mSharedFolderInfo = mSharedFoldersList.get(i);
										handleSelectVolEmpty(mSharedFolderInfo);									
										return;
									}															
								}																					
							}catch(Exception e){
								DebugLog.log(e);
							}
						}						
					}
				}, foldername);
				}catch (Exception e) {
					e.printStackTrace();
				}
				
	}
	
	/**
	 * Stops the folder-info loader before deleting; it is started again by deinit and init either
	 * in ItemActionResultEventListener once the server answers or in the catch below.
	 */
	private void deleteSharedFolder(String folderName){				
		if(mAsyncLoadSharedFolderInfoManager!=null){
			mAsyncLoadSharedFolderInfoManager.deinit();
			}
		// The shared context is reset to exactly one entry: count 0, list cleared, the name added,
		// count raised to 1. The symbolic-link flag keeps whatever the dialog checkbox set.
		mDeleteShareFolderCTX.DeleteShareFolderCount=0;
		mDeleteShareFolderCTX.DeleteShareFolderList.clear();
		mDeleteShareFolderCTX.DeleteShareFolderList.add(folderName);
		mDeleteShareFolderCTX.DeleteShareFolderCount++;
		DebugLog.log("mDeleteShareFolderCTX = "+mDeleteShareFolderCTX);	
		Thread addUserThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					// The request runs on this new thread while the loading indicator is posted to
					// the UI thread.
					mActivity.runOnUiThread(new Runnable(){
						public void run() {	
							showLoadingDialog();
						}
					});
					mManagerAPI.deleteShareFolder(Dashboard.mSession, new ItemActionResultEventListener(),mDeleteShareFolderCTX);
				}catch(Exception e){
					// A failure before the server answers restarts the loader here, since no
					// result listener will do it.
					e.printStackTrace();
					mAsyncLoadSharedFolderInfoManager.deinit();
					mAsyncLoadSharedFolderInfoManager.init();
					mActivity.runOnUiThread(new Runnable(){
						public void run(){
							dismissLoadingDialog();
						}
					});
				}
			}
		});
		addUserThread.start(); 

	}
	
	/**
	 * Queues one task per row, passing the row index so each listener writes back into the same
	 * row; the tasks capture the current list instance for later staleness checks.
	 */
	public void getSharedFolderInfo(){
		synchronized(mSharedFoldersList){
			for (int i=0; i < mSharedFoldersList.size(); i++) {
				String foldername = mSharedFoldersList.get(i).get("shareName").toString();
				mAsyncLoadSharedFolderInfoManager.execute(new LoadShareInfoTask(foldername, i));
			}
		}	
	}
	
	

	
	
	//Connection failure dialog offering retry or exit to the login screen.
	private void connectFailDialog(){
		// Posted to the UI thread so it can be called from any callback thread, and skipped when
		// the fragment is detached or the activity is finishing.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(getActivity() == null){
					return;
				}
				
				if(!mActivity.isFinishing())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.str_connection_fail);
					
					
					builder.setPositiveButton(R.string.str_retry,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
													// Retry runs a full reload with the loading dialog.
													getSharedFoldersList(TYPE_LOCAL);
													
								}
					});	
					
					builder.setNegativeButton(R.string.str_exit,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
													dialog.cancel();
													Intent intent = new Intent(); 
													// CLEAR_TOP plus finish drops this activity and
													// returns the user to the login screen.
													intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.setClass(getActivity(),Login.class);
													startActivity(intent);
													mActivity.finish();
								}
					});						

					AlertDialog alertDialog = builder.create();
					alertDialog.show();
				}
			}					  		
	  	});
	}


	/**
	 * The menu is cleared before inflating so repeated calls do not stack duplicate items; when
	 * Dashboard.isQtsHeroServer is set the create item is removed.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		try{
			menu.clear();
			inflater.inflate(R.menu.action_menu_privilege_setting_share_folder_list, menu);
            if(Dashboard.isQtsHeroServer){
                menu.removeItem(R.id.create_sharedfolder);
            }
		}catch(Exception e){
			DebugLog.log(e);
		}
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int menuId = item.getItemId();
		switch (menuId) {
			case R.id.cancel:
				break;
				
			case R.id.create_sharedfolder:
				Bundle calBundle = new Bundle();
				
				// The existing names are passed only when there is at least one; otherwise the
				// bundle goes out empty.
				if (mSharedFoldersNameList != null && mSharedFoldersNameList.size() > 0){
					calBundle.putStringArrayList("shared_folder_check_list", mSharedFoldersNameList);
				}					
				mActivity.onChangeFolderCreate(calBundle,0);
				break;			
			case R.id.refresh:
				// 0 is TYPE_LOCAL, so this is the normal non-swipe reload.
				getSharedFoldersList(0);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	

	
	
	/**
	 * Handles the delete result. Either outcome restarts the loader stopped in deleteSharedFolder;
	 * success reloads the list, and the new list instance turns any task queued for the old one
	 * stale.
	 */
	class ItemActionResultEventListener implements ResultEventListener{

		@Override
		public void executeFinished(int result,HashMap<String,Object>returnValue) {
			if (result == 1){
					mActivity.runOnUiThread(new Runnable(){
						public void run(){
							dismissLoadingDialog();
						}
					});
					mAsyncLoadSharedFolderInfoManager.deinit();
					mAsyncLoadSharedFolderInfoManager.init();
					getSharedFoldersList(TYPE_LOCAL);
			}
			else{					
					mAsyncLoadSharedFolderInfoManager.deinit();
					mAsyncLoadSharedFolderInfoManager.init();
					mActivity.runOnUiThread(new Runnable(){
						public void run(){
							dismissLoadingDialog();
							connectFailDialog();
						}
					});								
			}			
		}
	}

	
	
	/**
	 * Handles the property response of one LoadShareInfoTask and writes the resolved volume text
	 * into the row at mPosition.
	 */
	class getSharedVolumeResultEventListener implements ResultEventListener{
		
		
		private int mPosition;
		private LoadShareInfoTask mTask;
		
		public getSharedVolumeResultEventListener(int position , LoadShareInfoTask task){
			mPosition = position;
			mTask = task;
		}
		private Runnable sharedVolumeRunnable = new Runnable(){
			@Override
			public void run() {
				String sharedName = mSharedFoldersList.get(mPosition).get("shareName").toString();
				mAsyncLoadSharedFolderInfoManager.execute(new LoadShareInfoTask(sharedName, mPosition));
			}
		};

		@Override
		public void executeFinished(int result, HashMap<String,Object> returnValue) {
			// Checked on arrival and again on the UI thread, because a reload can replace the list
			// between the two; mPosition is only valid for the list the task was created on.
			if(isStale(mTask)){
				return;
			}
			if (result == 1){
								HashMap<String,Object> volumeList = (HashMap<String,Object>)returnValue.get("volumeList");
								final HashMap<String,Object> resultList = (HashMap<String,Object>)returnValue.get("shareProperty");								
								DebugLog.log("resultList = ");
								mActivity.runOnUiThread(new Runnable(){
									public void run(){
										if(isStale(mTask)){
											return;
										}
										String volumeLabel = "";
										String selectedVol = "";
										try {
											// A null result list or a bad index here is only
											// logged; the code below then continues.
											if(resultList!=null&&resultList.get("selectedVol")!=null){
												selectedVol = (String) resultList.get("selectedVol");
											}


											if (TextUtils.isEmpty(selectedVol)){
												// No lookup by name is needed: the staleness check
												// above guarantees mPosition still indexes the list
												// the task was queued for.
												HashMap<String,Object> mSharedFolderInfo = mSharedFoldersList.get(mPosition);
												handleSelectVolEmpty(mSharedFolderInfo);
												return;
											}
										}catch (Exception e){
											DebugLog.log(e);
										}

										HashMap<String,Object>[] volTmp = (HashMap<String,Object>[])resultList.get("volumeList");
										if(volTmp == null)
										{
											return;
										}
										String volumeValue = "";
										String volumeStat = "";
										String volumeDisks = "";
										// Same last-match scan as in refreshSharedFolderInfo; with
										// no match the strings stay empty.
										for (int i = 0; i < volTmp.length; i++) {
											volumeValue = (String) volTmp[i].get("volumeValue");
											DebugLog.log("volumeValue = "+volumeValue);
											if (volumeValue.equals(selectedVol)){
												volumeStat = (String) volTmp[i].get("volumeStat");
												volumeDisks = (String) volTmp[i].get("volumeDisks");
												volumeLabel = (String) volTmp[i].get("volumeLabel");
											}
										}

											HashMap<String,Object> mSharedFolderInfo = mSharedFoldersList.get(mPosition);
											if(mSharedFolderInfo!=null){
                                                // Same volume-text rules as refreshSharedFolderInfo:
                                                // a matching pool ID first, then the code or label
                                                // mapping.
                                                if(generateLocationCheck(volumeLabel, mSharedFolderInfo)){
                                                    return;
                                                }

                                                if(selectedVol.length()>1){
													if(selectedVol.compareTo("300")>=0){
														mSharedFolderInfo.put("selectedVol", selectedVol.replace("30","eSATADisk"));
														mSharedFoldersListItemAdapter.notifyDataSetChanged();
													}else if(selectedVol.compareTo("200")>=0){
														mSharedFolderInfo.put("selectedVol", selectedVol.replace("20","USBDisk"));
														mSharedFoldersListItemAdapter.notifyDataSetChanged();
													}else if(selectedVol.compareTo("100")>=0){
														mSharedFolderInfo.put("selectedVol", selectedVol.replace("10","sdw"));
														mSharedFoldersListItemAdapter.notifyDataSetChanged();
													}else{
														mSharedFolderInfo.put("selectedVol", (String) resultList.get("shareName"));
														mSharedFoldersListItemAdapter.notifyDataSetChanged();
													}
												}else{
													if (volumeLabel!=null&&volumeLabel.length()>0){
														mSharedFolderInfo.put("selectedVol", volumeLabel);
														mSharedFoldersListItemAdapter.notifyDataSetChanged();
													}else{
														mSharedFolderInfo.put("selectedVol", volumeStat + volumeDisks);
														mSharedFoldersListItemAdapter.notifyDataSetChanged();
													}
												}
											}										
									}
								});

							}
			else{				
				try {
					// On failure this waits 30000 ms (30 s) on whichever thread delivered the
					// callback, then queues a fresh task for the same position. Each failure
					// schedules another attempt, with no limit, until the task is cancelled or the
					// list is replaced. Only the first failing listener of a task queues it.
					Thread.sleep(30000);
					// Locking on the task turns the staleness check and the cancel into one step,
					// so the info and volume listeners of the same task cannot both pass the
					// check; the cancel also makes this task's later callbacks stale.
					synchronized (mTask) {
						if(isStale(mTask)){
							return;
						}
						mTask.cancel();
					}
					// The new task is built from the current list at the same index and requests
					// both the info and the properties again, even if only one of them failed.
					String sharedName = mSharedFoldersList.get(mPosition).get("shareName").toString();
					mAsyncLoadSharedFolderInfoManager.execute(new LoadShareInfoTask(sharedName, mPosition));
					
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			
		}
		
	}
	
	/**
	 * Handles the info response of one LoadShareInfoTask: size, counts, encryption and ACL flags
	 * for the row at mPosition, with the same staleness checks as the volume listener.
	 */
	class getSharedInfoResultEventListener implements ResultEventListener{

		private int mPosition;
		private LoadShareInfoTask mTask;
		
		public getSharedInfoResultEventListener(int position , LoadShareInfoTask task){
			mPosition = position;
			mTask = task;
		}
		private Runnable sharedInfoRunnable = new Runnable() {
			@Override
			public void run() {
				String foldername = mSharedFoldersList.get(mPosition).get("shareName").toString();
				mAsyncLoadSharedFolderInfoManager.execute(new LoadShareInfoTask(foldername, mPosition));
			}
		};
		@Override
		public void executeFinished(int result,HashMap<String,Object>returnValue) {
			if(isStale(mTask)){
				return;
			}
				if(result == 1){

				
						// shareName, uSize, unit, dCnt, fCnt and encrypted are read with toString
						// and must be present; the four ACL keys are optional and default to "".
						final HashMap<String, Object> resultList = (HashMap<String, Object>) returnValue.get("share");
						final String share_name = resultList.get("shareName").toString();
						final String usize = resultList.get("uSize").toString() + " " + resultList.get("unit").toString();
						final String dcnt = resultList.get("dCnt").toString();
						final String fcnt = resultList.get("fCnt").toString();
						final String unit = resultList.get("unit").toString();
						// Stored so the lock/unlock and property actions can read the row's
						// "encrypted" value later.
						final String encrypted = resultList.get("encrypted").toString();

						final String supportACL = (resultList.get("supportACL")!=null)?resultList.get("supportACL").toString():"";
						final String ACLEnabled = (resultList.get("ACLEnabled")!=null) ?resultList.get("ACLEnabled").toString():"";
						final String WinACLSupport = (resultList.get("WinACLSupport")!=null) ? resultList.get("WinACLSupport").toString():"";
						final String WinACLEnabled = (resultList.get("WinACLEnabled")!=null) ? resultList.get("WinACLEnabled").toString():"";
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								if(isStale(mTask)){
									return;
								}
								// The staleness check just above is what keeps mPosition a valid
								// index here.
								HashMap<String, Object> mSharedFolderInfo = mSharedFoldersList.get(mPosition);
								if (mSharedFolderInfo != null) {
									mSharedFolderInfo.put("uSize", usize);
									mSharedFolderInfo.put("dCnt", dcnt);
									mSharedFolderInfo.put("fCnt", fcnt);
									mSharedFolderInfo.put("unit", unit);
									mSharedFolderInfo.put("encrypted", encrypted);
									mSharedFolderInfo.put("supportACL",supportACL);
									mSharedFolderInfo.put("ACLEnabled",ACLEnabled);
									mSharedFolderInfo.put("WinACLSupport",WinACLSupport);
									mSharedFolderInfo.put("WinACLEnabled",WinACLEnabled);
									try {
										mSharedFolderInfo.put("no_del_list", (ArrayList<HashMap<String, Object>>) resultList.get("no_del_list"));
									} catch (Exception e) {
										DebugLog.log(e);
									}
									mSharedFoldersListItemAdapter.notifyDataSetChanged();
								}
							}
						});
						DebugLog.log("hash = " + resultList);
				} else {
					
						try {
							// Same 30 s wait-and-requeue as the volume listener. Each failed
							// attempt adds another, but only the first failing listener of a
							// task queues it.
							Thread.sleep(30000);
							// Same atomic check-and-cancel as in the volume listener, shared
							// through the same task object.
							synchronized (mTask) {
								if(isStale(mTask)){
									return;
								}
								mTask.cancel();
							}
							String foldername = mSharedFoldersList.get(mPosition).get("shareName").toString();
							mAsyncLoadSharedFolderInfoManager.execute(new LoadShareInfoTask(foldername, mPosition));

						} catch (InterruptedException e) {
							e.printStackTrace();
						}

				}

			}
		

	}
	
	/**
	 * Called on the worker thread started from the lock confirmation; the loading indicator is
	 * already on. Success needs result 1 and a non-null map, and then reloads the list so the
	 * row's encrypted state is read again.
	 */
	private void lockFolder(final String folderName){	
		ResultControllerSingleton.getResultController(getActivity());
		try{			
				mManagerAPI.lockSharedFolder(Dashboard.mSession, new ResultEventListener() {	
				@Override
				public void executeFinished(int result,HashMap<String,Object>returnValue) {
					if (result == 1){
						if (returnValue != null){
							mActivity.runOnUiThread(new Runnable(){
								public void run(){									
									dismissLoadingDialog();
										getSharedFoldersList(TYPE_LOCAL);
								}
							});
						}
						else{					
							mActivity.runOnUiThread(new Runnable(){
								public void run(){
									dismissLoadingDialog();
									connectFailDialog();
								}
							});								
						}
					}	
					else{					
						mActivity.runOnUiThread(new Runnable(){
							public void run(){		
								dismissLoadingDialog();
								connectFailDialog();
							}
						});								
					}
				}	
			}, folderName);
		}catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	/**
	 * Called on the worker thread started from the password dialog. A null password returns before
	 * any request is sent.
	 */
	private void unlockFolder(final String folderName,String password){	
		if (password == null){
			return;
		}

		ResultControllerSingleton.getResultController(getActivity());
		try{			
			mManagerAPI.unlockSharedFolder(Dashboard.mSession,  new ResultEventListener() {
			@Override				
			public void executeFinished(int result,HashMap<String,Object>returnValue) {
				if (result == 1){
					if (returnValue != null){
						// A transport success is not enough: the server's "result" value must be
						// "0", and any other value shows the unlock-failed message instead of
						// reloading.
						String result_info = (String)returnValue.get("result");
						
							if(result_info.equals("0")==true){
								
								mActivity.runOnUiThread(new Runnable(){
									public void run(){									
										dismissLoadingDialog();
										getSharedFoldersList(TYPE_LOCAL);
									}
								});
							}else{
								mActivity.runOnUiThread(new Runnable(){
									public void run(){
										dismissLoadingDialog();
										AlertDialog.Builder errorMessage = new AlertDialog.Builder(getActivity());
										errorMessage.setMessage(R.string.unlock_failed);
										errorMessage.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
							                   public void onClick(DialogInterface dialog, int whichButton) {
									               dialog.dismiss();
							                   }
							            });
										errorMessage.create().show();
									}
								});
							}
						}
					else{					
						mActivity.runOnUiThread(new Runnable(){
							public void run(){		
								dismissLoadingDialog();
								connectFailDialog();
							}
						});								
					}
				}
				else{					
					mActivity.runOnUiThread(new Runnable(){
						public void run(){		
							dismissLoadingDialog();
							connectFailDialog();
						}
					});								
				}
				}				
				}, folderName, password);
			}catch (Exception e) {
				DebugLog.log(e);
			}
	}
	
	
    /**
     * A null task is never stale. A task is stale once cancelled or once mSharedFoldersList has
     * been replaced by a later load; the list is compared by reference, so a new list with the
     * same content still counts as a replacement.
     */
    private boolean isStale(LoadShareInfoTask task){
        return task != null && (task.isCancelled() || task.mList != mSharedFoldersList);
    }

    /**
     * Writes an empty volume into the given row map, which may be a map outside the list; the
     * adapter refresh is posted to the UI thread so callers on any thread can use it, and a
     * failure is only logged.
     */
    private void handleSelectVolEmpty(HashMap<String, Object> mSharedFolderInfo)
    {
		try {
			mSharedFolderInfo.put("selectedVol", "");
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mSharedFoldersListItemAdapter.notifyDataSetChanged();
				}
			});
		}catch (Exception e) {
			DebugLog.log(e );
		}
    }

    // On QuTS hero, shows the pool ID whose volume label matches the folder's volume label (or share name).
    private boolean generateLocationCheck(String volumeLabel , HashMap<String, Object> mSharedFolderInfo){
        try {
            // Does nothing and returns false unless Dashboard.isQtsHeroServer is set.
            if(!Dashboard.isQtsHeroServer){
                return false;
            }

            String tmpLabel = "";
            // Falls back to the row's shareName when the volume label is empty.
            if(TextUtils.isEmpty(volumeLabel)||volumeLabel.length()<=0){
                if(mSharedFolderInfo.get("shareName")!=null){
                    tmpLabel = (String) mSharedFolderInfo.get("shareName");
                }
            }else{
                tmpLabel = volumeLabel;
            }

            if(TextUtils.isEmpty(tmpLabel)){
                return false;
            }

            // Compares case-insensitively, so label "Data" matches pool volume label "DATA"; the
            // first match writes its pool ID and returns true, which makes the caller skip its own
            // mapping. With no pool list or no match it returns false.
            if(poolVolumeRowInfoArrayList!=null&&poolVolumeRowInfoArrayList.size()>0){
                for (int i = 0; i < poolVolumeRowInfoArrayList.size() ; i++) {
                    if(tmpLabel.equalsIgnoreCase(poolVolumeRowInfoArrayList.get(i).getVol_label())){
                        mSharedFolderInfo.put("selectedVol", poolVolumeRowInfoArrayList.get(i).getPoolID());
                        mSharedFoldersListItemAdapter.notifyDataSetChanged();
                        return true;
                    }
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }

        return false;
    }

      
    /**
     * One unit of per-row loading run on the async loader; it carries the folder name, the row
     * index and a cancel flag shared by its two listeners.
     */
    public class LoadShareInfoTask implements Runnable {

        private String mFoldername;
        private int mPosition;
        private boolean mCancel = false;
        /**
         * Set when the task is constructed, so it records the list instance current at that
         * moment; isStale compares it with the field to detect a reload.
         */
        private final ArrayList<HashMap<String, Object>> mList = mSharedFoldersList;

        public LoadShareInfoTask(String foldername, int postion) {
            this.mFoldername = foldername;
            this.mPosition = postion;
        }
        /**
         * Cancelling does not stop requests already sent; it only makes isStale report this task
         * as stale so its listeners drop their results.
         */
        public void cancel(){
        	 this.mCancel = true;
        }
       public boolean isCancelled(){
    	   return this.mCancel;
       }
        @Override
        public void run() {
            try {
            	// Two requests per row: the info listener fills sizes, counts and flags, the
            	// property listener fills the volume, and each updates the row on its own.
            	mManagerAPI.getShareInfo(Dashboard.mSession, new getSharedInfoResultEventListener(mPosition,this), mFoldername, false);
           		
            	mManagerAPI.getShareFolderProperty(Dashboard.mSession, new getSharedVolumeResultEventListener(mPosition,this), mFoldername);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
	/**
	 * Receives row actions from the list items and turns them into dialogs, worker threads or
	 * screen changes on the Dashboard.
	 */
	class ItemActionNotifyListener implements SharedFoldersListItem.ActionNotifyListener {
		
		
		

		@Override
		public void actionExecuted(int action, final int position, final HashMap<String,Object> item) {
			// Copied into fields first, because the dialogs and threads started below read the
			// folder name and encrypted flag from the fields when they run.
			actionSharedFolderName = (String) item.get("shareName");
			actionSharedFolderEncrypted = (String) item.get("encrypted");
			Bundle bundle = new Bundle();

			switch (action) {

			case ACTION_DELETE_SHARED_FOLDER:
				
					// Builds the delete confirmation with a checkbox; confirming calls
					// deleteSharedFolder, cancelling just closes it.
					mActivity.runOnUiThread(new Runnable(){
						
						public void run() {
							try{
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mActivity,com.zendavel.qtshttp.R.style.Theme_AppCompat_Light));
								View dialogView = View.inflate(mActivity, R.layout.widget_privileges_setting_delete_shared_folder_dialog, null);
								builder.setView(dialogView);
								builder.setCancelable(true);							
								TextView textViewTitle = (TextView) dialogView.findViewById(R.id.textview_delete_shared_folder_title);
								textViewTitle.setText(getResources().getString(R.string.str_privilege_setting_delete_title_shared_folder)+" " +actionSharedFolderName+" ?");      		  

								checkBoxDeleteSharedFolderSubItem = (CheckBox) dialogView.findViewById(R.id.checkbox_also_delete_homefolder_and_data);
								// The flag is synced to the checkbox's initial state and again on
								// each click: checked maps to 0, unchecked to 1.
								mDeleteShareFolderCTX.DeleteShareFolderSymbolicLink = checkBoxDeleteSharedFolderSubItem.isChecked() ? 0 : 1;
								checkBoxDeleteSharedFolderSubItem.setOnClickListener(new View.OnClickListener(){
									public void onClick(View v){
										if(checkBoxDeleteSharedFolderSubItem.isChecked()) {
											mDeleteShareFolderCTX.DeleteShareFolderSymbolicLink = 0;
										} else{
											mDeleteShareFolderCTX.DeleteShareFolderSymbolicLink = 1;
										}
									}

								});
					 
								builder.setPositiveButton(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.qbu_ok),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										deleteSharedFolder(actionSharedFolderName);	        					           			      		           			
										dialog.dismiss();
									}
								});

								builder.setNegativeButton(mActivity.getResources().getString(R.string.str_cancel),new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});

								AlertDialog alertdialog = builder.create();
								alertdialog.show(); 
							}catch (Exception e) {
								DebugLog.log(e);
							}
						}
					}); 
					
					
					break;
				
				case ACTION_PROPERTY:
					// The property screen gets the folder name, the action code and all names;
					// folder_lockable is added only for encrypted values "1" or "2", otherwise the
					// key is left out.
					bundle.putString("shareName", actionSharedFolderName);
					bundle.putInt("actiontype", action);
					bundle.putStringArrayList("foldersNameList", mSharedFoldersNameList);
					try {
						if (item!=null&&item.get("encrypted") != null) {
							String encrypted = (String) item.get("encrypted");
							DebugLog.log("encrypted = "+encrypted);
							if (encrypted.equals(SHARED_FOLDER_ENCRYPTED_STATUS_LOCK)) {
								bundle.putBoolean("folder_lockable", true);
							}else if (encrypted.equals(SHARED_FOLDER_ENCRYPTED_STATUS_UNLOCK)) {
								bundle.putBoolean("folder_lockable", true);
							}
						}
					}catch (Exception e) {
						DebugLog.log(e);
					}
					mActivity.onChangeSharedFolderProperty(bundle);
					break;
				
				case ACTION_ACCESS_PERMISSONS:
					// Only ACL values that are present and non-empty are passed on, so a row whose
					// info has not loaded yet sends just the folder name.
					bundle.putString("shareName", actionSharedFolderName);
					try{
						if (item.get("ACLEnabled") != null && item.get("ACLEnabled").toString().length() > 0){
							bundle.putString("ACLEnabled", item.get("ACLEnabled").toString());
						}
						if (item.get("supportACL") != null && item.get("supportACL").toString().length() > 0){
							bundle.putString("supportACL", item.get("supportACL").toString());
						}
						if (item.get("WinACLEnabled") != null && item.get("WinACLEnabled").toString().length() > 0){
							bundle.putString("WinACLEnabled", item.get("WinACLEnabled").toString());
						}
						if (item.get("WinACLSupport") != null && item.get("WinACLSupport").toString().length() > 0){
							bundle.putString("WinACLSupport", item.get("WinACLSupport").toString());
						}
					}catch (Exception e) {
						DebugLog.log(e);
					}
					mActivity.onChangePrivilegesSettingSharedFolderAccessPermission(bundle,"");
					break;

				case ACTION_REFRESH:
					// refreshSharedFolderInfo sends its requests from the calling thread, so it is
					// run on a new thread here.
					Thread RefreshThread = new Thread(new Runnable(){
						@Override
						public void run() {
							refreshSharedFolderInfo(actionSharedFolderName);
						}
					});
					RefreshThread.start();
					break;
				case ACTION_LOCK_UNLOCK:
					// Encrypted "1" asks for a password and unlocks, "2" asks for confirmation and
					// locks; any other value, including a row not loaded yet, shows nothing.
					mActivity.runOnUiThread(new Runnable(){
						public void run() {		
							if (actionSharedFolderEncrypted.equals(SHARED_FOLDER_ENCRYPTED_STATUS_LOCK)){
								final Dialog inputPasswordDialog = new Dialog(mActivity);
								inputPasswordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								inputPasswordDialog.setContentView(R.layout.unlock_folder_input_password_dialog);
								inputPasswordDialog.setCancelable(false);
								final EditText unlockPassword = (EditText) inputPasswordDialog.findViewById(R.id.edittext_unlock_folder_password);
								Button cancel = (Button) inputPasswordDialog.findViewById(R.id.btn_input_password_cancel);
								Button apply = (Button) inputPasswordDialog.findViewById(R.id.btn_input_password_apply);
								cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										inputPasswordDialog.dismiss();
									}
								});								
								apply.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {								
										// The password is read before the dialog closes, and the
										// unlock runs on a new thread because it sends a request.
										final String password = unlockPassword.getText().toString();
										inputPasswordDialog.dismiss();
										Thread UnlockFolderThread = new Thread(new Runnable(){
											@Override
											public void run() {
												showLoadingDialog();
												unlockFolder(actionSharedFolderName,password);
											}
										});
										UnlockFolderThread.start();
										
									}
								});

								inputPasswordDialog.show();	
							} else if (actionSharedFolderEncrypted.equals(SHARED_FOLDER_ENCRYPTED_STATUS_UNLOCK)){
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setMessage(R.string.folder_lock_message);
								builder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {				
									public void onClick(DialogInterface dialog, int id) {						
										dialog.cancel();
										Thread LockFolderThread = new Thread(new Runnable(){
											@Override
											public void run() {
												showLoadingDialog();
												lockFolder(actionSharedFolderName);
											}
										});
										LockFolderThread.start();										
									}
								});		
								builder.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();								
									}
								});	
								AlertDialog alertDialog = builder.create();
								alertDialog.show();
							}
						}	
					});
					break;
				default:
					break;
			}
		}

	}
	
	
	
	/**
	 * Declares the same two signatures that actionExecuted calls on the Dashboard for the property
	 * and access-permission screens.
	 */
	public interface Callbacks {
		public void onChangeSharedFolderProperty(Bundle bundle);
		public void onChangePrivilegesSettingSharedFolderAccessPermission(Bundle bundle, String foldername);
	}
    
}
