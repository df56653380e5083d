/*
 * Shows the server's background tasks in a list and lets the user pause, resume or stop them. init
 * builds the views and calls getBackgroundTaskList, which fetches and merges the task list on a
 * worker thread, then fills the list on the UI thread and calls statusUpdate to start a polling
 * thread that refetches every updateTime milliseconds. The isBackgroundUpdate flag and the
 * mBackgroundUpdateThread field are shared by all these threads: onPause, onDestroy and
 * taskControl clear the flag and interrupt the thread, while onResume, a confirmed alarm and a
 * cancelled delay dialog set it again and restart polling. Row actions reach
 * ItemActionNotifyListener, which confirms with a dialog and then calls taskControl,
 * commandExtraTask or showMediaLibDelayTimeDialog.
 */
package com.zendavel.qmanagerhd.activity.BackgroundTask;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;
import com.zendavel.qdk.qtshttp.backgroundextratask.TaskNowProcessingExtraTask;
import com.zendavel.qdk.qtshttp.system.backgroundtask.BackgroundTaskListData;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fragment whose host activity must be a Dashboard, because init casts getActivity() to it and
 * every worker thread reads Dashboard.mSession.
 */
public class BackgroundTask extends QBU_BaseFragment
{
	/**
	 * Set in init and used from worker threads for nowLoading and runOnUiThread, so it must be set
	 * before any fetch starts.
	 */
	Dashboard mActivity;
	/**
	 * Replaced with a new instance on every list fetch and every poll round; taskControl creates
	 * one only when none exists yet, and the delay dialog and commandExtraTask use whichever
	 * instance is current.
	 */
	public ManagerAPI mManagerAPI = null;
	private View mRootView;
	
	private ListView mListView;
	private BackgroundTaskListAdapter mAdapter = null;
	/**
	 * The merged list the adapter shows. Each fetch assigns a new list rather than editing this
	 * one, so when a fetch returns null the previous list stays on screen.
	 */
	private ArrayList<HashMap<String,Object>> taskList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Regular tasks after filterTaskList, before extra tasks are merged in.
	 */
	private ArrayList<HashMap<String,Object>> newTaskList = new ArrayList<HashMap<String,Object>>();
	
	private LinearLayout mEmptyLayout = null;
	private ImageView emptyView = null;
	
	/**
	 * Loop condition of the polling thread. The loop also checks it right after each fetch, so a
	 * fetch that returns after polling was stopped does not change the list.
	 */
	private boolean isBackgroundUpdate = false;
	/**
	 * Holds either the polling thread or the worker started by taskControl. Every place that
	 * replaces it interrupts the old thread first.
	 */
	private Thread mBackgroundUpdateThread = null;
	/**
	 * Pause between poll rounds in milliseconds: 15000 ms is one refetch every 15 seconds.
	 */
	private int updateTime = 15000;
	/**
	 * Delay value passed as the last argument of backgroundTaskControl from the media library
	 * dialog; "0" is the "pause now" choice.
	 */
	private String mediaLibDelayTime = "0";
	
	/**
	 * False until the first list load finishes on the UI thread; the polling thread hides the
	 * loading indicator only once it is true.
	 */
	private boolean isInitial = false;


	/**
	 * Static, so it survives from one fragment instance to the next. Each fetch passes the
	 * previous list and the new extra tasks to getExtraTaskList and keeps the result.
	 */
	private static ArrayList<HashMap<String,Object>> extraTaskList = new ArrayList<HashMap<String,Object>>();
	private ArrayList<ExtraTask> extraTaskArrayList = new ArrayList<ExtraTask>();
	
	/**
	 * Replaces the shared extra task list with an empty one, so the next fetch builds it only from
	 * what the server returns.
	 */
	public static void initTaskList(){
		extraTaskList = new ArrayList<HashMap<String,Object>>();
	}
	
	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.layout_background_task;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() 
	{
		return true;
	}
	
	@Override
	public boolean processBackPressed() 
	{		
		return false;
	}
	
	@Override
	protected void doConfigurationChanged(Configuration newConfig) 
	{	
		
	}
	
	/**
	 * Reuses the backup status menu but removes the create and search items, so only refresh is
	 * handled below.
	 */
	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		menu.clear();
		menuInflater.inflate(R.menu.backup_status_menu, menu);
		menu.removeItem(R.id.create);
		menu.removeItem(R.id.action_search_ip);
	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) 
	{

	}

	/**
	 * Only refresh starts work; it shows the loading indicator and runs a one-shot fetch. Any
	 * item, refresh or not, is reported as handled by returning true.
	 */
	@Override
	protected boolean doOptionsItemSelected(MenuItem aItem) 
	{ 	
		DebugLog.log("item = "+ aItem);
		switch (aItem.getItemId()) 
		{
			case R.id.refresh:{
				mActivity.nowLoading(true);
				getBackgroundTaskList();
				return true;
			}
		}
		return true;
	}
	
	/**
	 * initUI must run before getBackgroundTaskList, because the fetch's UI callback writes to
	 * mListView and mEmptyLayout. A failure while setting the title is only logged and does not
	 * stop the setup.
	 */
	@Override
	protected boolean init(ViewGroup rootView) 
	{
		mRootView = rootView;
		mActivity = (Dashboard) getActivity();
		setHasOptionsMenu(true);
		
		mActivity.nowLoading(true);
		
		try{
			mActivity.getSupportActionBar().setTitle(R.string.str_backup_status);
		}catch (Exception e) {
			DebugLog.log(e);
		}
		
		isInitial = false;
		initUI(mRootView);
		mActivity.nowLoading(true);
		getBackgroundTaskList();
		
		return true;
	}
	
	@Override
	protected void deinit() 
	{
		
	}
	
	/**
	 * init UI
	 */
	private void initUI(View rootView)
	{
		//List view
		mListView = (ListView) rootView.findViewById(R.id.listView_BackgroundTaskList);
		
		//Empty
		mEmptyLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutBackgroundTask_EmptyView);
		// The empty-state image is kept in a field so onDestroy can pass it to recycleBackground.
		emptyView = (ImageView) rootView.findViewById(R.id.BackgroundTask_EmptyView);
		emptyView.setImageResource(R.drawable.icon_empty_bg_no_task);
	}
	
	/**
	 * Runs a regular task command. Polling is stopped first so no poll round updates the list
	 * while the command is pending. The worker is stored in mBackgroundUpdateThread so onPause can
	 * interrupt it. The last argument "0" is the same value the media dialog sends for "pause
	 * now".
	 */
	private void taskControl(final String jobID, final String type, final String status, final HashMap<String,Object> data, final String action)
	{
		mActivity.nowLoading(true);
		isBackgroundUpdate = false;
		if( mBackgroundUpdateThread != null )
		{
			mBackgroundUpdateThread.interrupt();
			mBackgroundUpdateThread = null;
		}
		
		mBackgroundUpdateThread = new Thread( new Runnable()
		{
			public void run()
			{				
				// Reuses the current API object when there is one; otherwise builds it the same
				// way a list fetch does.
				if( mManagerAPI == null )
				{
					mManagerAPI = new ManagerAPI(mActivity,Dashboard.mSession.getServer());
					mManagerAPI.checkApiSessionExist(Dashboard.mSession);
				}
                QBW_CommandResultController commandResultController = new QBW_CommandResultController();

				// When the session has a non-empty host, Dashboard's server info is updated from
				// it. A failure there is logged, and the command is still sent, even when no
				// session was returned.
				QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(),commandResultController);
				if(session != null) {
					try {
						if(session.getServerHost() != null && session.getServerHost().length() > 0)
							Dashboard.updateAPIServerInfo(session);
					} catch (Exception e) {
						DebugLog.log(e);
					}
				}
				// A result of 0 counts as success and triggers a refresh, which restarts polling.
				// Any other value shows an alert, unless the user has left the page meanwhile, and
				// polling resumes only once the user confirms it.
				if( 0 == mManagerAPI.backgroundTaskControl(commandResultController,session, jobID, type, status, data, action, "0"))
				{
					mActivity.nowLoading(true);
					getBackgroundTaskList(); //update list after success executing command
				}
				else
				{
					// isAdded guards getResources, which throws when the fragment is no longer
					// attached to an activity.
					mActivity.runOnUiThread( new Runnable() {
						@Override
						public void run() {
							mActivity.nowLoading(false);
							if( isAdded() )
								alarm(getResources().getString(R.string.bg_task_command_failed));	
						}
					});						
				}
			}
		});
		
		mBackgroundUpdateThread.start();		
	}
	
	// get background task list
	private void getBackgroundTaskList()
	{
		isBackgroundUpdate = false;
		Thread backgroundTaskList = new Thread( new Runnable() 
		{
			@Override
			public void run() {
				
				BackgroundTaskListData taskListObject = new BackgroundTaskListData();

				// A new API object is built on every call, replacing any earlier one.
				mManagerAPI = new ManagerAPI(mActivity,Dashboard.mSession.getServer());
				mManagerAPI.checkApiSessionExist(Dashboard.mSession);
                QBW_CommandResultController commandResultController = new QBW_CommandResultController();

				QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(),commandResultController);
				if(session != null) {
					try {
						if(session.getServerHost() != null && session.getServerHost().length() > 0)
							Dashboard.updateAPIServerInfo(session);
					} catch (Exception e) {
						DebugLog.log(e);
					}
				}
				
				// A null result skips the merge, so taskList keeps its previous contents and the
				// UI shows the old list again.
				taskListObject = mManagerAPI.getBackgroundTaskList(commandResultController,session);
				
				if( taskListObject != null )
				{					
					newTaskList = BackgroundTaskCommonFunction.filterTaskList(taskListObject.getTaskList());

					try {
						ArrayList<TaskNowProcessingExtraTask> tempProcessingList;
						tempProcessingList = taskListObject.getExtra_task();
						// If this extra task step throws, the error is logged and taskList keeps
						// its previous value, even though newTaskList has already been replaced.
						ArrayList<HashMap<String,Object>> extraTaskList2 = mManagerAPI.getBackgroundExtraTask(tempProcessingList);
						if(extraTaskList == null){
							extraTaskList = new ArrayList<HashMap<String,Object>>();
						}
						extraTaskList = BackgroundTaskCommonFunction.getExtraTaskList(extraTaskList, extraTaskList2);
						taskList = BackgroundTaskCommonFunction.mergeTaskandExtraTask(newTaskList, extraTaskList);
					}catch (Exception e){
						DebugLog.log(e);
					}
				}
				
				BackgroundTask.this.mActivity.runOnUiThread( new Runnable()
				{
					public void run()
					{
						// A null or empty list shows the empty layout. The adapter is created on
						// the first non-empty load and reused after that.
						if(taskList != null && taskList.size() > 0 )
						{
							if( mAdapter == null )
							{
								mAdapter = new BackgroundTaskListAdapter(BackgroundTask.this.mActivity,taskList,new ItemActionNotifyListener());
								mListView.setAdapter(mAdapter);
							}
							else
							{
								mAdapter.setBackgroundTaskList(taskList);
								mAdapter.notifyDataSetChanged();
							}
							mListView.setVisibility(View.VISIBLE);
							mEmptyLayout.setVisibility(View.GONE);
						}
						else
						{
							mListView.setVisibility(View.GONE);
							mEmptyLayout.setVisibility(View.VISIBLE);
						}
						// isInitial is set just before it is checked, so this callback hides the
						// loading indicator every time.
						isBackgroundUpdate = true;
						isInitial = true;
						statusUpdate();

						if( isInitial )
						{
							BackgroundTask.this.mActivity.nowLoading(false);
						}
					}
				});				
			}
		});		
		backgroundTaskList.start();		
	}
	
	
	/**
	 * Receives row actions. A data map holding an ExtraTask under "extra_task" takes the extra
	 * task path. Any other map supplies "type", "status" and "jobID" for taskControl.
	 */
	class ItemActionNotifyListener implements BackgroundTaskListItem.ActionNotifyListener
	{
		public void actionExecuted(String command, int position, HashMap<String, Object> data, String action, String dialogContent) 
		{
			DebugLog.log("command = "+ command +", position = "+ position + ", data = " + data + ", action = " + action + ", dialogContent = " + dialogContent);
			String dialogOptionContent = "", content = "";
			Object mExtra_task = data.get("extra_task");
			final String type,status,jobID;
			if(mExtra_task != null){
				ExtraTask mdata =(ExtraTask)data.get("extra_task");
				String taskAct = "";
				// The action picks both the confirmation text and the matching command from the
				// ExtraTask. For example, a pause action stores getAct_pause() and sends it
				// through commandExtraTask when the user taps yes. An unknown action leaves
				// taskAct empty and the message starts with a newline.
				try {
					if( action.equalsIgnoreCase(BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_RESUME) )
					{
						dialogOptionContent = BackgroundTask.this.getResources().getString(R.string.background_do_you_want_to_resume_this_task);
						taskAct = mdata.getAct_resume();
					}
					else if( action.equalsIgnoreCase(BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_PAUSE) )
					{
						dialogOptionContent = BackgroundTask.this.getResources().getString(R.string.background_do_you_want_to_pause_this_task);
						taskAct = mdata.getAct_pause();
					}
					else if( action.equalsIgnoreCase(BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_STOP) )
					{
						dialogOptionContent = BackgroundTask.this.getResources().getString(R.string.bt_are_you_sure_you_want_to_stop_this_task);
						taskAct = mdata.getAct_stop();
					}
					content = dialogOptionContent + "\n" + dialogContent;
					
					AlertDialog.Builder dialog;
					final String confirmTaskAct = taskAct;
					dialog = new AlertDialog.Builder(BackgroundTask.this.mActivity);
					dialog.setTitle(R.string.bg_task)
					.setMessage(content)
					.setCancelable(false)
					.setPositiveButton(com.zendavel.qtshttp.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							commandExtraTask(confirmTaskAct);
						}
					})
					.setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = dialog.create();
					alert.show();
				} catch (Exception e) {
					DebugLog.log(e);
				}
				// Returns here so the extra task never reaches the regular task path below.
				return;
			}else{
				type = (String)data.get("type");
				status = (String)data.get("status");
				jobID = (String)data.get("jobID");
			}
			
			try	
			{
				if( action.equalsIgnoreCase(BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_RESUME) )
				{
					// Fills the shared dialog template with the "continue" word; pause fills the
					// same template with the pause word.
					dialogOptionContent = String.format(BackgroundTask.this.getResources().getString(R.string.bg_task_dialog_content), BackgroundTask.this.getResources().getString(R.string.bg_task_dialog_continue));
				}
				else if( action.equalsIgnoreCase(BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_PAUSE) )
				{
					dialogOptionContent = String.format(BackgroundTask.this.getResources().getString(R.string.bg_task_dialog_content), BackgroundTask.this.getResources().getString(R.string.bg_task_pause));				}
				else if( action.equalsIgnoreCase(BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_STOP) )
				{
					dialogOptionContent = BackgroundTask.this.getResources().getString(R.string.bt_are_you_sure_you_want_to_stop_this_task);
				}
				
				content = dialogOptionContent + "\n" + dialogContent;
				
				// A pause on the media library or on scanning opens the delay dialog instead of
				// the yes/no dialog. These checks match the action and command exactly, unlike the
				// case-insensitive checks above.
				if( (command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIB) && action.equals(BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_PAUSE)) )
				{
					showMediaLibDelayTimeDialog(command,jobID,type,status,data,action);
				}
				else if( command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIBSCANNING) && action.equals(BackgroundTaskListItem.BACKGROUND_TASK_ACTION_TYPE_PAUSE) )
				{
					showMediaLibDelayTimeDialog(command,jobID,type,status,data,action);
				}
				else
				{					
					AlertDialog.Builder dialog;
					dialog = new AlertDialog.Builder(BackgroundTask.this.mActivity);
					dialog.setTitle(R.string.bg_task)
					.setMessage(content)
					.setCancelable(false)
					.setPositiveButton(com.zendavel.qtshttp.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) 
						{
							dialog.dismiss();
							taskControl(jobID,type,status,data,action);
						}
					})
					.setNegativeButton(com.zendavel.qtshttp.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = dialog.create();
					alert.show();
				}
			}
			catch(Exception e)
			{
				DebugLog.log(e);			
			}
		}
	}
	
	/**
	 * Shows a message that cannot be dismissed by tapping outside. Confirming it sets the flag and
	 * restarts polling, which resumes updates after a failed command stopped them.
	 */
	public void alarm(String content)
	{
		new AlertDialog.Builder(mActivity)
				.setCancelable(false)
				.setMessage(content)
				.setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						dialog.dismiss();
						isBackgroundUpdate
						 = true;
						statusUpdate();
					}
				}).create().show();
	}
	
	/**
	 * Starts a fresh polling thread after interrupting the current one. Each round rebuilds the
	 * API object, acquires a session, fetches, merges and posts a UI update, then sleeps for
	 * updateTime. An interrupt during the sleep throws, and the outer catch ends the thread. If
	 * the flag is already false when the thread starts, the loop body never runs.
	 */
	private void statusUpdate()
	{
		
		try {
			if( mBackgroundUpdateThread != null )
			{
				mBackgroundUpdateThread.interrupt();
				mBackgroundUpdateThread = null;
			}
			
			mBackgroundUpdateThread = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try {
						// Thread.interrupted() both tests and clears the interrupt status, so an
						// interrupt that arrives between rounds ends the loop before the next
						// fetch.
						while( isBackgroundUpdate && !Thread.interrupted() )
						{
							DebugLog.log("bg task isBackgroundUpdate = " + isBackgroundUpdate);

							BackgroundTaskListData taskListObject = new BackgroundTaskListData();
							mManagerAPI = new ManagerAPI(mActivity,Dashboard.mSession.getServer());
							mManagerAPI.checkApiSessionExist(Dashboard.mSession);
                            QBW_CommandResultController commandResultController = new QBW_CommandResultController();

							QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(),commandResultController);
							if(session != null) {
								try {
									if(session.getServerHost() != null && session.getServerHost().length() > 0)
										Dashboard.updateAPIServerInfo(session);
								} catch (Exception e) {
									DebugLog.log(e);
								}
							}
							
							taskListObject = mManagerAPI.getBackgroundTaskList(commandResultController,session);
							
							// Polling may have been stopped while the fetch was running; breaking
							// here keeps a late result out of taskList.
							if(!isBackgroundUpdate)
								break;
							else{
								if( taskListObject != null )
								{							
									newTaskList = BackgroundTaskCommonFunction.filterTaskList(taskListObject.getTaskList());
									try {
										ArrayList<TaskNowProcessingExtraTask> tempProcessingList2;
										tempProcessingList2 = taskListObject.getExtra_task();
										ArrayList<HashMap<String, Object>> extraTaskList2 = mManagerAPI.getBackgroundExtraTask(tempProcessingList2);
										if(extraTaskList == null)
											extraTaskList = new ArrayList<HashMap<String,Object>>();
										extraTaskList = BackgroundTaskCommonFunction.getExtraTaskList(extraTaskList, extraTaskList2);
										taskList = BackgroundTaskCommonFunction.mergeTaskandExtraTask(newTaskList, extraTaskList);
									}catch (Exception e){
										DebugLog.log(e);
									}
								}									
							}
							
							BackgroundTask.this.mActivity.runOnUiThread( new Runnable()
							{
								public void run()
								{
									try {
										if(taskList != null && taskList.size() > 0 )
										{
										
											if( mAdapter == null )
											{
												mAdapter = new BackgroundTaskListAdapter(BackgroundTask.this.mActivity,taskList,new ItemActionNotifyListener());
												mListView.setAdapter(mAdapter);
											}
											else
											{
												mAdapter.setBackgroundTaskList(taskList);
												mAdapter.notifyDataSetChanged();
											}
											
											mListView.setVisibility(View.VISIBLE);
											mEmptyLayout.setVisibility(View.GONE);								
										}
										else
										{								
											mListView.setVisibility(View.GONE);
											mEmptyLayout.setVisibility(View.VISIBLE);
										}
										
										isBackgroundUpdate = true;

										// Before the first fetch from init finishes, the indicator
										// stays visible even when a poll round finishes first.
										if( isInitial )
										{
											BackgroundTask.this.mActivity.nowLoading(false);
										}
									} catch (Exception e) {
										DebugLog.log(e);
									}									
								}
							});
							Thread.sleep(updateTime);
						}
					} catch (Exception e) {
						DebugLog.log(e);
					}					
				}
			});
			
			// The thread was created just above and never started, so this check always passes and
			// the thread always starts.
			if( mBackgroundUpdateThread != null )
			{
				if( !mBackgroundUpdateThread.isAlive() )
					mBackgroundUpdateThread.start();
			}		
		} catch (Exception e) {
			DebugLog.log(e);
		}			
	}
	
	/**
	 * Restarts polling whenever the fragment becomes visible again, replacing any thread still
	 * held.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isBackgroundUpdate = true;
		statusUpdate();
	}

	/**
	 * Stops polling while hidden. The loop sees the cleared flag or the interrupt, whichever comes
	 * first.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isBackgroundUpdate = false;
		if( mBackgroundUpdateThread != null )
		{
			mBackgroundUpdateThread.interrupt();
			mBackgroundUpdateThread = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			isBackgroundUpdate = false;
			if( mBackgroundUpdateThread != null )
			{
				mBackgroundUpdateThread.interrupt();
				mBackgroundUpdateThread = null;
			}

			// Stopping the thread first means no later UI callback from a poll round uses the
			// views after teardown.
			QCL_QNAPCommonResource.recycleBackground(emptyView);
		} catch (Exception e) {
			DebugLog.log(e);
		}
	}
	
	// Asks whether to pause the media library service now or postpone it for a chosen time
	private void showMediaLibDelayTimeDialog(final String command, final String jobID, final String type, final String status, final HashMap<String,Object> data, final String action )
	{
		// Posts to the UI thread, so it is safe to call from any thread, and hides the loading
		// indicator before the dialog appears.
		mActivity.runOnUiThread( new Runnable()
		{
			public void run()
			{				
				mActivity.nowLoading(false);
				
				final Dialog medialibDelayTimeDialog = new Dialog(mActivity, com.zendavel.qtshttp.R.style.qbu_AlertDialogStyle);
				medialibDelayTimeDialog.setTitle(R.string.bg_task);
				medialibDelayTimeDialog.setContentView(R.layout.bg_task_medialib_delaytime_dialog);
				medialibDelayTimeDialog.setCancelable(false);
				// The dialog opens on "pause now", so no earlier postpone carries over.
				mediaLibDelayTime = "0";
				
				if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIB))
					((TextView) medialibDelayTimeDialog.findViewById(R.id.medialib_delaytime_dialog_content)).setText(getResources().getString(R.string.bt_do_you_want_to_pause_or_postpone_the_transcoding_service));
				else if (command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIBSCANNING))
					((TextView) medialibDelayTimeDialog.findViewById(R.id.medialib_delaytime_dialog_content)).setText(getResources().getString(R.string.bt_do_you_want_to_pause_or_postpone_the_thumbnail_generation_service));

				// Spinner labels for 1, 2 and 5 hours; positions 0, 1 and 2 map to the values set
				// in onItemSelected.
				String[] items = new String[]
				{
					"1"+ getResources().getString(R.string.str_hour), 
					"2"+ getResources().getString(R.string.str_hour), 
					"5"+ getResources().getString(R.string.str_hour) 
				};
				ArrayAdapter<String> medialibTimeAdapter = new ArrayAdapter<String>(mActivity,android.R.layout.simple_spinner_dropdown_item,items);
				
				final Spinner medialibTimeSpinner = (Spinner) medialibDelayTimeDialog.findViewById(R.id.spinner_medialib_delaytime);
				medialibTimeSpinner.setAdapter(medialibTimeAdapter);
				medialibTimeSpinner.setEnabled(false);
				medialibTimeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
				{
					@Override
					public void onItemSelected(AdapterView<?> parent, View v, int position, long id) 
					{
						DebugLog.log("position = "+ position);
						// The spinner's first selection arrives while it is still disabled ("pause
						// now"); only a choice made while postponing sets the delay.
						if (!medialibTimeSpinner.isEnabled())
							return;
						
						// The transcoding service receives the hour count, and thumbnail scanning
						// receives the same span in seconds. For example, position 2 stores "5"
						// for the media library and "18000" (5 × 3600) for scanning. The default
						// branch gives the same values as position 0.
						switch (position)
						{
							case 0: 
								if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIB))
									mediaLibDelayTime = "1";
								else if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIBSCANNING))
									mediaLibDelayTime = "3600";
								break;
							case 1: 
								if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIB))
									mediaLibDelayTime = "2";
								else if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIBSCANNING))
									mediaLibDelayTime = "7200";
								break;
							case 2: 
								if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIB))
									mediaLibDelayTime = "5";
								else if (command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIBSCANNING)) 
									mediaLibDelayTime = "18000";
								break;
							default:
								if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIB))
									mediaLibDelayTime = "1";
								else if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIBSCANNING))
									mediaLibDelayTime = "3600";
								break;
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
				});
	
				RadioGroup mediaLibTimeRadioGroup = (RadioGroup) medialibDelayTimeDialog.findViewById(R.id.radiogroup_medialib_delaytime);
				mediaLibTimeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
				{
					public void onCheckedChanged(RadioGroup group, int checkedId) 
					{
						// Takes the index of the checked button among the group's children, so the
						// "pause now" button must be the group's first child.
						int position = group.indexOfChild(((RadioButton) medialibDelayTimeDialog.findViewById(checkedId)));
						
						DebugLog.log("position = "+ position);
						
						// Radio index 0 is "pause now" and sends a delay of 0. Any other index
						// switches to postponing and starts at the one-hour value, which the
						// spinner then shows.
						if( position == 0 )
						{
							mediaLibDelayTime = "0";
							medialibTimeSpinner.setEnabled(false);
						}
						else
						{
							if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIB))
								mediaLibDelayTime = "1";
							else if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIBSCANNING))
								mediaLibDelayTime = "3600";
							// Selecting position 0 before enabling the spinner keeps its label in
							// line with the one-hour value just stored.
							medialibTimeSpinner.setSelection(0);
							medialibTimeSpinner.setEnabled(true);
						}
					}
				});
				
				Button applyButton = (Button) medialibDelayTimeDialog.findViewById(R.id.btn_apply);
				Button cancelButton = (Button) medialibDelayTimeDialog.findViewById(com.zendavel.qtshttp.R.id.btn_cancel);
				
				// Sends the command with the delay chosen when Apply was tapped, on a new thread,
				// and then reloads the list whatever the result. A command other than the two
				// media types sends nothing and shows the failure alert instead, and the list is
				// still reloaded.
				applyButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v)
					{
						medialibDelayTimeDialog.dismiss();
						mActivity.nowLoading(true);
						new Thread(new Runnable()
						{
							public void run()
							{
								QBW_CommandResultController commandResultController = new QBW_CommandResultController();

								QCL_Session session = QBW_SessionManager.getSingletonObject().acquireSession(Dashboard.mSession.getServer(),commandResultController);
								if(session != null) {
									try {
										if(session.getServerHost() != null && session.getServerHost().length() > 0)
											Dashboard.updateAPIServerInfo(session);
									} catch (Exception e) {
										DebugLog.log(e);
									}
								}

								if(command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIB))
									mManagerAPI.backgroundTaskControl(commandResultController,session, jobID, type, status, data, action, mediaLibDelayTime);
								else if (command.equals(BackgroundTaskListItem.BACKGROUND_TASK_TYPE_MEDIALIBSCANNING)) 
									mManagerAPI.backgroundTaskControl(commandResultController,session, jobID, type, status, data, action, mediaLibDelayTime);
								else 
								{
									mActivity.runOnUiThread( new Runnable() {
										public void run() {
											mActivity.nowLoading(false);
											alarm(getResources().getString(R.string.bg_task_command_failed));	
										}
									});						
								}

								mActivity.nowLoading(true);
								getBackgroundTaskList();
							}
						}).start();
					}
				});
				
				// Sends nothing, sets the flag and starts a fresh polling thread, replacing
				// whichever one is running.
				cancelButton.setOnClickListener(new View.OnClickListener() 
				{
					public void onClick(View v)
					{
						medialibDelayTimeDialog.dismiss();
						isBackgroundUpdate = true;
						statusUpdate();
					}
				});
				
				try {
					// The dialog is 80% of the screen width: a 1080-pixel screen gives 864. A
					// failure while showing it is only logged.
					int width = QCL_ScreenUtil.getScreenWidth(mActivity) * 8 / 10;
					medialibDelayTimeDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					medialibDelayTimeDialog.show();
				} catch (Exception e) {
					DebugLog.log(e);
				}
			}
		});				
	}
	@Override
	public String getActionBarTitleString() {
		return getResources().getString(R.string.bg_task);
	}
	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

	/**
	 * Sends an extra task command on a new thread. The boolean result is only logged, and the list
	 * is reloaded either way, so the row shows the server's state after the command. Any exception
	 * is logged and skips the reload.
	 */
	public void commandExtraTask(final String taskAct){
		new Thread(

				new Runnable() {
					@Override
					public void run() {
						try {
							mActivity.nowLoading(true);
							boolean success = mManagerAPI.commandBackgroundExtraTask(taskAct, 0L);
							DebugLog.log("success= " + success);
							getBackgroundTaskList();
						} catch (Exception e) {
							DebugLog.log(e);
						}
					}

				}

		).start();
	}


}
