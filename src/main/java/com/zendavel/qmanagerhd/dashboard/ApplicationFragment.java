/*
 * Shows a dashboard panel of backup and Download Station task counts for the signed-in NAS and
 * keeps it current by polling. init builds one row per backup job type and, unless the model is a
 * Qboat, one row per download task state. Each row or value view gets an integer id equal to its
 * constant, so the setters can find it later. A background thread then runs the backup and
 * download queries every updateTime milliseconds and posts the results to the UI thread; onPause
 * and onStop stop it and onResume starts it again. When Download Station cannot be used,
 * setDSDialog makes its row a button that offers to install or enable the service, pausing polling
 * until the request's listener calls onResume.
 */
package com.zendavel.qmanagerhd.dashboard;

import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.downloadstation.DSTotalTaskStatus;
import com.zendavel.qdk.qtshttp.downloadstation.DownloadStation;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotInstallOrEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpWrongPasswordException;
import com.zendavel.qdk.qtshttp.system.backupstation.BackupStationTaskList;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.DownloadStation.DownloadStationWrapper;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationWrapperData;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationFragment extends QBU_BaseFragment
{
	/**
	 * Loop condition of the polling thread, written from the UI thread and from request listeners
	 * on worker threads. Clearing it alone ends the loop only at its next check; the lifecycle
	 * methods also interrupt the thread so a pending sleep ends at once.
	 */
	boolean  				isBackgroundUpdate = false;
	/**
	 * Pause in milliseconds between polling cycles, so each value refreshes about every five
	 * seconds plus the time the requests take.
	 */
	private int             updateTime = 5000;
	/**
	 * Never reassigned here, so the version check in getDownloadStationStatus always passes.
	 */
	private String          dsVersion = "3.0";
	/**
	 * Set in init and read by every posted UI update to find rows by id; onResume starts no
	 * polling while it is still null.
	 */
	private ViewGroup       rootView = null;
	/**
	 * Current polling thread, or null after onPause or onStop; onResume starts a new one only when
	 * this is null or no longer alive.
	 */
	private Thread			mBackgroundUpdateThread = null;
	private ManagerAPI 		mManagerAPI = null;
	/**
	 * Host activity, cast in init; used to post UI updates, show the loading state and build
	 * dialogs.
	 */
	private Dashboard 		mActivity = null;
	
	/**
	 * Result of the latest backup query; the polling thread reassigns it three times per cycle,
	 * once per query.
	 */
	private BackupStationTaskList backupStationInfo = null;
	
	/**
	 * Values kept in dsStatus: -1 not installed, 0 disabled, 1 enabled. Tests of dsStatus <= 0
	 * mean the service still needs setup.
	 */
	private int DOWNLOAD_STATION_STATUS_NOT_INSTALL = -1;	
	private int DOWNLOAD_STATION_STATUS_DISABLE 	= 0;
	private int DOWNLOAD_STATION_STATUS_ENABLE 		= 1;
	/**
	 * Written by the service-state listener, the disable path and the setup listeners, and read by
	 * the click handler to choose the dialog text and the action of its OK button.
	 */
	private int dsStatus = DOWNLOAD_STATION_STATUS_NOT_INSTALL;	
	/**
	 * Package name matched against internalName in the location list, passed to the installer, and
	 * used as the session extra-info key for the logged-in DownloadStation.
	 */
	private static final String QGET_QDK = "DownloadStation";
	
	/**
	 * Replaced by a new object on every download poll; the posted UI runnable reads this field
	 * rather than a local copy, so it sees whichever object is current when it runs.
	 */
	private DownloadStationWrapperData dsData = null;
	/**
	 * Set only after a loginDS that reaches its end; while it is null each download poll tries to
	 * log in again.
	 */
	private DownloadStationWrapper dsWrapper = null;

	/**
	 * Login outcome code written by loginDS; in this code it is only logged.
	 */
	private int qdkLoginStatus = -1;
	
	/**
	 * Static, so one fetched location list is kept for the process and reused by later clicks and
	 * later instances of this fragment.
	 */
	private static ArrayList<HashMap<String, Object>> mLocationInfoList;

	// for backup station with basic information
	private static final int BACKUP_STATION_NAS_TO_NAS = 100;
	private static final int BACKUP_STATION_RSYNC = 101;
	private static final int BACKUP_STATION_RTRR = 102;
	private static final int BACKUP_STATION_EXT_DRIVE = 103;
	/**
	 * Number of backup rows. initBackupStation adds 0 to 3 to BACKUP_STATION_NAS_TO_NAS, so the
	 * ids 100 to 103 must stay consecutive and match this count.
	 */
	private static final int BACKUP_STATION_ITEM_COUNT = 4;
	
	//for download station total downloading/seeding/paused status
	private static final int DOWNLOAD_STATION_ALL = 200;
	private static final int DOWNLOAD_STATION_DOWNLOADING = 201;	
	private static final int DOWNLOAD_STATION_SEEDING = 202;
	private static final int DOWNLOAD_STATION_PAUSED = 203;
	private static final int DOWNLOAD_STATION_STOPPED = 204;
	private static final int DOWNLOAD_STATION_COMPLETED = 205;
	/**
	 * Number of download rows. initDownloadStation adds 0 to 5 to DOWNLOAD_STATION_ALL, so the ids
	 * 200 to 205 must stay consecutive and match this count.
	 */
	private static final int DOWNLOAD_STATION_ITEM_COUNT = 6;
	
	/**
	 * When true the Download Station section is hidden and both the version call and the download
	 * poll are skipped.
	 */
	boolean              isQboat = false;	
	
	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.widget_nas_info_application;
	}

	@Override
	protected boolean init(ViewGroup rootView) {	
		this.rootView = rootView;
		// The cast requires the host to be Dashboard; any other host throws ClassCastException
		// here.
		mActivity = (Dashboard) getActivity();

		try {
			// Any failure reading the model name is logged and leaves isQboat false, so the
			// Download Station section is built and polled.
			isQboat = QCL_QNAPCommonResource.isQboat(Dashboard.mSession.getServer().getModelName());
		} catch (Exception e) {
			DebugLog.log(e);
		}
		
		initBackupStation(this.rootView);
		if(!isQboat)
			initDownloadStation(this.rootView);
		else { // Qboat
			RelativeLayout layout_DS = (RelativeLayout)this.rootView.findViewById(R.id.ll_download);
			layout_DS.setVisibility(View.GONE);
		}
		
		isBackgroundUpdate = true;
		
		// A thread left from an earlier init is interrupted before the new one starts, so only one
		// loop polls at a time.
		if(mBackgroundUpdateThread != null)
		{
			mBackgroundUpdateThread.interrupt();
			mBackgroundUpdateThread = null;
		}
		
		startBackgroundUpdate();
		return true;
	}

	private void startBackgroundUpdate()
	{
		mBackgroundUpdateThread = new Thread(new Runnable(){

			@Override
			public void run() {
				try {
					// The version request runs once before the loop and its result is not kept
					// here. Both status methods catch their own exceptions, so in practice the
					// thread ends on an interrupt or on a cleared flag.
					ResultController resultControllerInstance = ResultControllerSingleton.getResultController(mActivity);
					if (!isQboat)
						resultControllerInstance.getDownloadStationVersion(new StringBuilder(), new StringBuilder());
					// Thread.interrupted clears the interrupt flag as it tests it; an interrupt
					// that arrives during sleep throws InterruptedException instead, and the catch
					// below turns it into a return.
					while(isBackgroundUpdate && !Thread.interrupted())
					{
						DebugLog.log("isBackgroundUpdate = "+ isBackgroundUpdate);
						getBackupStationStatus();
						if(!isQboat)
							getDownloadStationStatus();
						Thread.sleep(updateTime);
					}
				} catch (Exception e) {
					DebugLog.log(e);
					return;
				}
				
			}
			
		});
		mBackgroundUpdateThread.start();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Sets the flag and, while the fragment is resumed, starts a new polling thread when the
		// last one has ended. The setup listeners call this method to lift the pause set in setDSDialog.
		isBackgroundUpdate = true;
		// The rootView check stops a resume that comes before init from starting a poll that has
		// no views to fill.
		if ((mBackgroundUpdateThread == null || !mBackgroundUpdateThread.isAlive()) && rootView != null && isResumed())
			startBackgroundUpdate();

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Clearing the flag and interrupting ends the loop at once if it is sleeping, or at its
		// next check; dropping the reference lets onResume start a fresh thread.
		isBackgroundUpdate = false;
		
		if(mBackgroundUpdateThread != null)
		{
			mBackgroundUpdateThread.interrupt();
			mBackgroundUpdateThread = null;
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Repeats the onPause stop; when onPause has already run the thread field is null and only
		// the flag is written again.
		isBackgroundUpdate = false;
		
		if(mBackgroundUpdateThread != null)
		{
			mBackgroundUpdateThread.interrupt();
			mBackgroundUpdateThread = null;
		}
	}

	@Override
	protected void deinit() {

	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {

	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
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
	public boolean processBackPressed() {
		return false;
	}

	@Override
	protected void doConfigurationChanged(Configuration newConfig) {

	}
	
	// add backup station 
	private boolean initBackupStation(ViewGroup rootView)
	{
		if (rootView == null)
			return false;		

		// Two-column layouts provide left and right containers; single-column layouts provide
		// ll_backup. Columns are used when both are found. If only one column exists and ll_backup
		// is absent, the rows are inflated but never attached.
		LinearLayout backup_1 = (LinearLayout) rootView.findViewById(R.id.ll_backup_left);
		LinearLayout backup_2 = (LinearLayout) rootView.findViewById(R.id.ll_backup_right);

		LinearLayout backup = (LinearLayout) rootView.findViewById(R.id.ll_backup);

		// if not found, return
		if ((backup_1 == null) && (backup_2 == null) && (backup == null))
			return false;

		// inflate layout
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i=0; i<BACKUP_STATION_ITEM_COUNT; i++)
		{
			// Inflating with attachToRoot false returns the row detached, so it can be added to
			// whichever container is chosen below.
			View v = inflater.inflate(R.layout.widget_nas_appinfo_backup_item, rootView, false);
			if (v == null)
				return false;
			
			// switch data
			int item = i + BACKUP_STATION_NAS_TO_NAS;
			int resId = 0;
			int resTextId = 0;
			switch (item)
			{
				case BACKUP_STATION_NAS_TO_NAS:
					resId = R.drawable.ic_backup_nas_to_nas;
					resTextId = R.string.str_nas_appinfo_backup_nas_to_nas;
					break;
				case BACKUP_STATION_RSYNC:
					resId = R.drawable.ic_backup_rsync;
					resTextId = R.string.str_nas_appinfo_backup_rsync;
					break;
				case BACKUP_STATION_RTRR:
					resId = R.drawable.ic_backup_rtrr;
					resTextId = R.string.str_nas_appinfo_backup_rtrr;
					break;
				case BACKUP_STATION_EXT_DRIVE:
					resId = R.drawable.ic_backup_ext_drive;
					resTextId = R.string.str_nas_appinfo_backup_ext_drive;
					break;
			}
			
			// icon
			ImageView icon = (ImageView) v.findViewById(R.id.iv_item_icon);
			if (icon != null)
				icon.setImageResource(resId);
			
			// item
			TextView item_text = (TextView) v.findViewById(R.id.tv_item);
			if (item_text != null)
				item_text.setText(resTextId);
			
			// set id for managing
			v.setId(item);
			
			if ((backup_1 != null) && (backup_2 != null))
			{
	            // With four items ceil(4 / 2.0) = 2, so rows 0 and 1 go to the left column and
	            // rows 2 and 3 to the right.
	            int split = (int) Math.ceil((double)BACKUP_STATION_ITEM_COUNT/2.0);
	            if (i < split)
	            	backup_1.addView(v);
	            else
	            	backup_2.addView(v);
			}
			else if (backup != null)
			{
				backup.addView(v);
			}
		}
		return true;
	}
	
	/**
	 * Fills the row whose id is the given backup constant with a total and with finished, failed,
	 * replicating and stopped lines taken from that job type's counters. Returns false when the
	 * root or the row is missing, and true otherwise.
	 */
	private boolean setBackupStationItemValue(ViewGroup rootView, int id, BackupStationTaskList taskList)
	{
		if (rootView == null)
			return false;
		
		View item = rootView.findViewById(id);
		if (item == null)
			return false;
		
		TextView text_value = (TextView) item.findViewById(R.id.tv_item_value);
		// update data
		if(text_value != null)
		{
			int total = 0;
			int failed = 0;
			int finish = 0;
			int replicating = 0;
			int terminated = 0;
			// Counts are used only when the list has at least one job; a null list, a null job
			// list or an empty one shows 0 on every line.
			if(taskList!=null && taskList.getJobList()!=null && taskList.getJobList().size()>0)
			{
				// An id other than the four constants leaves every count at 0, so the value shows
				// 0.
				if (id == BACKUP_STATION_NAS_TO_NAS)
				{
					failed = taskList.getCountNASToNASFailed();
					finish = taskList.getCountNASToNASFinish();
					replicating = taskList.getCountNASToNASReplicating();
					terminated = taskList.getCountNASToNASTerminated();
					// The total is the sum of the four counters: 1 failed, 3 finished, 0
					// replicating and 2 terminated display 6.
					total = failed + finish + replicating + terminated;
				}
				else if (id == BACKUP_STATION_RSYNC)
				{
					failed = taskList.getCountRsyncFailed();
					finish = taskList.getCountRsyncFinish();
					replicating = taskList.getCountRsyncReplicating();
					terminated = taskList.getCountRsyncTerminated();
					total = failed + finish + replicating + terminated;
				}
				else if (id == BACKUP_STATION_RTRR)
				{
					failed = taskList.getCountRTRRFailed();
					finish = taskList.getCountRTRRFinish();
					replicating = taskList.getCountRTRRReplicating();
					terminated = taskList.getCountRTRRTerminated();
					total = failed + finish + replicating + terminated;
				}
				else if (id == BACKUP_STATION_EXT_DRIVE)
				{
					failed = taskList.getCountExtDriveFailed();
					finish = taskList.getCountExtDriveFinish();
					replicating = taskList.getCountExtDriveReplicating();
					terminated = taskList.getCountExtDriveTerminated();
					total = failed + finish + replicating + terminated;
				}
				text_value.setText(String.valueOf(total));
			}
			else
			{
				text_value.setText(String.valueOf(0));
			}
		}
		
		// update data
		TextView text_finish = (TextView) item.findViewById(R.id.tv_backup_finished);
		// Each line is the localized caption, a colon and the count, for example the finished
		// caption followed by ": 3"; the same pattern repeats for failed, replicating and stopped.
		if(text_finish != null)
		{
			if(taskList!=null && taskList.getJobList()!=null && taskList.getJobList().size()>0)
			{
				if (id == BACKUP_STATION_NAS_TO_NAS)
				{
					text_finish.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " 
								+ String.valueOf(taskList.getCountNASToNASFinish()));
				}
				else if (id == BACKUP_STATION_RSYNC)
				{
					text_finish.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " 
								+String.valueOf(taskList.getCountRsyncFinish()));
				}
				else if (id == BACKUP_STATION_RTRR)
				{
					text_finish.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " 
								+ String.valueOf(taskList.getCountRTRRFinish()));
				}
				else if (id == BACKUP_STATION_EXT_DRIVE)
				{
					text_finish.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " 
								+ String.valueOf(taskList.getCountExtDriveFinish()));
				}
			}
			else
			{
				text_finish.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " 
							+ String.valueOf(0));
			}
		}
		
		// update data
		TextView text_failed = (TextView) item.findViewById(R.id.tv_backup_failed);
		if(text_failed != null)
		{
			if(taskList!=null && taskList.getJobList()!=null && taskList.getJobList().size()>0)
			{
				if (id == BACKUP_STATION_NAS_TO_NAS)
				{
					text_failed.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": "
								+ String.valueOf(taskList.getCountNASToNASFailed()));
				}
				else if(id == BACKUP_STATION_RSYNC)
				{		
					text_failed.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": "
								+ String.valueOf(taskList.getCountRsyncFailed()));
				}
				else if (id == BACKUP_STATION_RTRR)
				{
					text_failed.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": "
								+ String.valueOf(taskList.getCountRTRRFailed()));
				}
				else if (id == BACKUP_STATION_EXT_DRIVE)
				{
					text_failed.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": " 
								+ String.valueOf(taskList.getCountExtDriveFailed()));
				}
			}
			else
			{
				text_failed.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": "
							+ String.valueOf(0));
			}
		}
		
		// update data
		TextView text_re = (TextView) item.findViewById(R.id.tv_backup_replicating);
		if(text_re != null)
		{
			if(taskList!=null && taskList.getJobList()!=null && taskList.getJobList().size()>0)
			{
				if (id == BACKUP_STATION_NAS_TO_NAS)
				{
					text_re.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": " 
								+ String.valueOf(taskList.getCountNASToNASReplicating()));
				}
				else if (id == BACKUP_STATION_RSYNC)
				{
					text_re.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": " 
								+ String.valueOf(taskList.getCountRsyncReplicating()));
				}
				else if (id == BACKUP_STATION_RTRR)
				{
					text_re.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": " 
								+ String.valueOf(taskList.getCountRTRRReplicating()));
				}
				else if (id == BACKUP_STATION_EXT_DRIVE)
				{
					text_re.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": " 
								+ String.valueOf(taskList.getCountExtDriveReplicating()));
				}
			}
			else
			{
				text_re.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": "
							+ String.valueOf(0));
			}
		}
		
		// update data
		TextView text_s = (TextView) item.findViewById(R.id.tv_backup_stopped);
		// The stopped line shows the terminated counter of the matching job type.
		if(text_s != null)
		{
			if(taskList!=null && taskList.getJobList()!=null && taskList.getJobList().size()>0)
			{
				if (id == BACKUP_STATION_NAS_TO_NAS)
				{
					text_s.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": " 
								+ String.valueOf(taskList.getCountNASToNASTerminated()));
				}
				else if (id == BACKUP_STATION_RSYNC)
				{
					text_s.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": "
								+ String.valueOf(taskList.getCountRsyncTerminated()));
				}
				else if (id == BACKUP_STATION_RTRR)
				{
					text_s.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": " 
								+ String.valueOf(taskList.getCountRTRRTerminated()));
				}
				else if (id == BACKUP_STATION_EXT_DRIVE)
				{
					text_s.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": " 
								+ String.valueOf(taskList.getCountExtDriveTerminated()));
				}
			}
			else
			{
				text_s.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": "
							+ String.valueOf(0));
			}
		}
		
		return true;
	}
	
	// add download station
	private boolean initDownloadStation(ViewGroup rootView)
	{
		if (rootView == null)
			return false;	
		
		// Same layout choice as the backup rows: both columns if found, otherwise the single
		// ll_download container.
		LinearLayout download_1 = (LinearLayout) rootView.findViewById(R.id.ll_download_left);
		LinearLayout download_2 = (LinearLayout) rootView.findViewById(R.id.ll_download_right);
		RelativeLayout download = (RelativeLayout) rootView.findViewById(R.id.ll_download);

		// if not found, return
		if ((download_1 == null) && (download_2 == null) && download == null)
			return false;

		// inflate layout
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i=0; i<DOWNLOAD_STATION_ITEM_COUNT; i++)
		{
			View v = inflater.inflate(R.layout.widget_nas_appinfo_download_item, rootView, false);
			if (v == null)
				return false;
			
			// switch data
			int item = i + DOWNLOAD_STATION_ALL;
			int resId = 0;
			int resTextId = 0;
			switch (item)
			{
				case DOWNLOAD_STATION_ALL:
					resId = R.drawable.ic_download_all;
					resTextId = R.string.ds_tasks_all;
					break;
				case DOWNLOAD_STATION_DOWNLOADING:
					resId = R.drawable.ic_download_downloading;
					resTextId = R.string.ds_tasks_downloading;
					break;
				case DOWNLOAD_STATION_SEEDING:
					resId = R.drawable.ic_download_sharing;
					resTextId = R.string.ds_tasks_seeding;
					try{
						// Only the seeding row gets this resource id on the whole row, so
						// setDownloadStationItemValue can hide the row as one unit.
						v.setId(R.id.linearlayout_task_seeding);
					}catch(Exception e)
					{
						DebugLog.log(e);
					}
					break;					
				case DOWNLOAD_STATION_PAUSED:
					resId = R.drawable.ic_download_paused;
					resTextId = R.string.ds_tasks_paused;
					break;
				case DOWNLOAD_STATION_STOPPED:
					resId = R.drawable.ic_download_stoped;
					resTextId = R.string.ds_tasks_stopped;
					break;					
				case DOWNLOAD_STATION_COMPLETED:
					resId = R.drawable.ic_download_completed;
					resTextId = R.string.ds_tasks_completed;
					break;						
			}
			
			// icon
			ImageView icon = (ImageView) v.findViewById(R.id.iv_item_icon);
			if (icon != null)
				icon.setImageResource(resId);
			
			// item
			TextView item_text = (TextView) v.findViewById(R.id.tv_item);
			if (item_text != null)
				item_text.setText(resTextId);
			
			// set id of the value text for managing
			TextView item_value = (TextView) v.findViewById(R.id.tv_item_value);
			// Unlike the backup rows, here the value TextView itself gets the constant id, so the
			// setter finds the text directly.
			if (item_value != null)
				item_value.setId(item);
			
			if ((download_1 != null) && (download_2 != null))
			{
	            // ceil(6 / 2.0) = 3, so all, downloading and seeding go to the left column and
	            // paused, stopped and completed to the right.
	            int split = (int) Math.ceil((double)DOWNLOAD_STATION_ITEM_COUNT/2.0);
	            if (i < split )
	            	download_1.addView(v);
	            else
	            	download_2.addView(v);
			}
			else if (download != null)
			{
				download.addView(v);
			}
		}
		return true;
	}
	
	/**
	 * Writes one count into the value view with the given id. A status of -1 is shown as "-",
	 * which the callers pass when counts cannot be read.
	 */
	private boolean setDownloadStationItemValue(ViewGroup rootView, int id, int status)
	{
		if (rootView == null)
			return false;
		
		TextView textView = (TextView) rootView.findViewById(id);
		if (textView == null)
			return false;
		
		if(status == -1)
			textView.setText("-");
		else
			textView.setText(String.valueOf(status));
		
		try{
			// Once a status reports no seeding tasks, the seeding row is hidden, and nothing here
			// shows it again. Exceptions, such as a missing row, are logged and the method still
			// returns true.
			if(id == DOWNLOAD_STATION_SEEDING && dsData!=null && dsData.getTotalTaskStatus()!=null 
					&& !dsData.getTotalTaskStatus().isHasSeeding())
			{
				rootView.findViewById(R.id.linearlayout_task_seeding).setVisibility(View.GONE);
			}

		}catch(Exception e)
		{
			DebugLog.log(e);
		}
		return true;
	}
	
	/**
	 * Runs on the polling thread and makes three backup queries in turn, posting one UI update per
	 * job type.
	 */
	private void getBackupStationStatus()
	{
		try {
			// A new ManagerAPI for the session's current server is built on every cycle.
			mManagerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());
			
			QBW_CommandResultController commandResultController = new QBW_CommandResultController();			
    		backupStationInfo = mManagerAPI.getBackupStationNasToNasAndRsyncInfo(commandResultController, Dashboard.mSession);	        
	        // Each runnable captures its own final reference because the next query reassigns
	        // backupStationInfo before the posted update may run.
	        final BackupStationTaskList nasToNasAndRsyncInfo = backupStationInfo;
	        backupStationInfo.countNASToNASJob();
	        mActivity.runOnUiThread(new Runnable() {

	            public void run() {
	                    try {
																					
							setBackupStationItemValue(rootView, BACKUP_STATION_NAS_TO_NAS,nasToNasAndRsyncInfo);
											        
	                    } catch (Exception e) {
	                            DebugLog.log(e);
	                    }
					}
	        });
	        // The NAS-to-NAS and rsync rows share one result object; countRsyncJob runs on it
	        // after the first update is posted, possibly before that update runs.
	        backupStationInfo.countRsyncJob();
	        mActivity.runOnUiThread(new Runnable() {

	            public void run() {
	                    try {						
	                		setBackupStationItemValue(rootView, BACKUP_STATION_RSYNC, nasToNasAndRsyncInfo);
						        
	                    } catch (Exception e) {
	                            DebugLog.log(e);
	                    }
	            }

	    	});				
			// Get RTRR information
			backupStationInfo = mManagerAPI.getBackupStationRTRRInfo(commandResultController, Dashboard.mSession);
	        // A null query result makes this count call throw, and the outer catch skips the
	        // remaining queries for this cycle; the loop tries again on the next cycle.
	        backupStationInfo.countRTRRJob();
	        final BackupStationTaskList rtrrInfo = backupStationInfo;
	        mActivity.runOnUiThread(new Runnable() {

	            public void run() {
	                    try {						
	                		setBackupStationItemValue(rootView, BACKUP_STATION_RTRR, rtrrInfo);
						        
	                    } catch (Exception e) {
	                            DebugLog.log(e);
	                    }
	            }

	    	});	
	        
			// get ExtDrive information
			backupStationInfo = mManagerAPI.getBackupStationExtDriveInfo(commandResultController, Dashboard.mSession);
	        backupStationInfo.countExtDriveJob();
	        final BackupStationTaskList extDriveInfo = backupStationInfo;
	        mActivity.runOnUiThread(new Runnable() {

	            public void run() {
	                    try {						
	                		setBackupStationItemValue(rootView, BACKUP_STATION_EXT_DRIVE, extDriveInfo);
							        
	                    } catch (Exception e) {
	                            DebugLog.log(e);
	                    }
	            }

	    	});
		} catch (Exception e) {
			DebugLog.log(e);
			return;
		}
	}

	/**
	 * Runs on the polling thread. It either fetches task counts through the logged-in wrapper, or,
	 * when the service is unusable, asks for its install and enable state. In both cases it posts
	 * the outcome to the six download rows.
	 */
	private void getDownloadStationStatus()
	{
		try {
			if (ManagerHelper.compareVersion(dsVersion, "3.0") >= 0){
            	ResultController resultControllerInstance = ResultControllerSingleton.getResultController(mActivity);
            	try {
	            	// A result of -1 means the service cannot be used; any other value takes the
	            	// task-count path.
	            	int enableDS = resultControllerInstance.getDownloadStationVersion(new StringBuilder(), new StringBuilder());
	            	final int DOWNLOAD_STATION_UNAVAILABLE = -1;
	            	
					if(enableDS != DOWNLOAD_STATION_UNAVAILABLE)
						{
						if (dsWrapper == null) {
							//DS and QDK login
							loginDS();
						}
					
						// If login failed, dsWrapper is still null and the next call throws; the
						// inner catch logs it, and the next cycle tries the login again.
						dsData = new DownloadStationWrapperData();
						dsWrapper.getTotalTaskStatus(dsData, new QtsHttpCancelController());
						
						// A status with allCount >= 0 fills the six rows; a null status or a
						// negative count is handled as Download Station disabled.
						if(dsData != null && dsData.getTotalTaskStatus() != null &&
								dsData.getTotalTaskStatus().getAllCount() >= 0)	
						{
							mActivity.runOnUiThread(new Runnable() {
	
				            public void run() {
				                    try {
				                            	DSTotalTaskStatus totalTaskStatus = dsData.getTotalTaskStatus();								
												setDownloadStationItemValue(rootView,DOWNLOAD_STATION_ALL,totalTaskStatus.getAllCount());	
												setDownloadStationItemValue(rootView,DOWNLOAD_STATION_DOWNLOADING,totalTaskStatus.getDownloadingCount());	
												setDownloadStationItemValue(rootView,DOWNLOAD_STATION_SEEDING,totalTaskStatus.getSeedingCount());	
												setDownloadStationItemValue(rootView,DOWNLOAD_STATION_PAUSED,totalTaskStatus.getPausedCount());	
												setDownloadStationItemValue(rootView,DOWNLOAD_STATION_STOPPED,totalTaskStatus.getStoppedCount());	
												setDownloadStationItemValue(rootView,DOWNLOAD_STATION_COMPLETED,totalTaskStatus.getCompletedCount());							
				                    	} catch (Exception e) 
				                    	{
				                        	DebugLog.log(e);
				                    	}							                    
				            		}
							});
						}
						else //Set download station to disable.
						{
							mActivity.runOnUiThread(new Runnable() {
	
					            public void run() {
					            	// Disables the container, shows dashes, records the disabled
					            	// state and then installs the click handler that offers to
					            	// turn the service on.
					            	rootView.findViewById(R.id.ll_download).setEnabled(false);	
					            	setDownloadStationItemValue(rootView,DOWNLOAD_STATION_ALL,-1);	
									setDownloadStationItemValue(rootView,DOWNLOAD_STATION_DOWNLOADING,-1);	
									setDownloadStationItemValue(rootView,DOWNLOAD_STATION_SEEDING,-1);	
									setDownloadStationItemValue(rootView,DOWNLOAD_STATION_PAUSED,-1);	
									setDownloadStationItemValue(rootView,DOWNLOAD_STATION_STOPPED,-1);			
									setDownloadStationItemValue(rootView,DOWNLOAD_STATION_COMPLETED,-1);
				                    
				                    dsStatus = DOWNLOAD_STATION_STATUS_DISABLE;
				            		if (dsStatus <= 0) {
				            		    setDSDialog();
				            		}

					            }
							});
						}
					}
					else
					{
						
	            		// The state is requested asynchronously; the listener sorts it into the
	            		// three dsStatus values and, for not installed or disabled, installs the
	            		// setup handler on the UI thread.
	            		ResultEventListener ass_Download_Station_Service_State_listener = new ResultEventListener() {
	            			public void executeFinished(int event, HashMap<String, Object> result) {
	            				if( event == 1 && result != null ) {
	            					String str_DSWorkable = (String)result.get("DSWorkable");//1: install, 0:no install
	            					String str_qdownloadEnabled = (String)result.get("qdownloadEnabled");//1: enable, 0:disable
	            					
	            					// Example: DSWorkable "1" with qdownloadEnabled "0" or absent
	            					// gives disabled (0), and the handler is added; "1" with "1"
	            					// gives enabled, and no handler is added.
	            					if(str_DSWorkable.equals("0"))
	            						dsStatus	= DOWNLOAD_STATION_STATUS_NOT_INSTALL;
	            					else
	            					{
		            					if(str_qdownloadEnabled == null || str_qdownloadEnabled.equals("0")){
		            						dsStatus	= DOWNLOAD_STATION_STATUS_DISABLE;
			            				}
			            				else{
			            					dsStatus	= DOWNLOAD_STATION_STATUS_ENABLE; 
						            	}
	            					}
			            				            				
		            				mActivity.runOnUiThread(new Runnable() {
		        	            		public void run() {
		        	            			
		        	            			if(dsStatus <= 0) {
		    	            	        		setDSDialog();
		    	        	            	}       	            			
									}
								  });
		            				
								}
							}
	            		};
	            		resultControllerInstance.get_Download_Station_Service_State(ass_Download_Station_Service_State_listener);
	            		
	            		// Dashes are posted straight away, without waiting for the state listener.
	            		mActivity.runOnUiThread(new Runnable() {
	
	    		            public void run() {
	    		            	
	    		                setDownloadStationItemValue(rootView,DOWNLOAD_STATION_ALL,-1);	
	    						setDownloadStationItemValue(rootView,DOWNLOAD_STATION_DOWNLOADING,-1);	
	    						setDownloadStationItemValue(rootView,DOWNLOAD_STATION_SEEDING,-1);	
	    						setDownloadStationItemValue(rootView,DOWNLOAD_STATION_PAUSED,-1);	
	    						setDownloadStationItemValue(rootView,DOWNLOAD_STATION_STOPPED,-1);
	    						setDownloadStationItemValue(rootView,DOWNLOAD_STATION_COMPLETED,-1);			
	    		                
	    		            }
	    				});
             		}  		
				} catch (Exception e) 
                {
                    DebugLog.log(e);
            	}
			}
		} catch (Exception e) {
			DebugLog.log(e);
			return;
		}
	}
	
	private String convertSpeedUnit(double speed)
	{
		if (speed < 1024.0)
			return String.format("%.2f", speed) + " B/s";

		speed = speed/1024.0;
		if (speed < 1024.0)
			return String.format("%.2f", speed) + " KB/s";

		speed = speed/1024.0;
		if (speed < 1024.0)
			return String.format("%.2f", speed) + " MB/s";

		speed = speed/1024.0;
		if (speed < 1024.0)
			return String.format("%.2f", speed) + " GB/s";

		speed = speed/1024.0;
		if (speed < 1024.0)
			return String.format("%.2f", speed) + " TB/s";

		speed = speed/1024.0;
		return String.format("%.2f", speed) + " TB/s";
	}
	
	/**
	 * Makes the Download Station row clickable. Each click builds a dialog whose text and action
	 * follow dsStatus at click time; calling this again replaces the earlier listener.
	 */
	private void setDSDialog () {
		rootView.findViewById(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DebugLog.log("ll_download click");
				String appName = getString(R.string.application_download_station);
				// The default message takes the application name twice; the disabled state
				// switches to the shorter turn-on message.
				String message = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), appName, appName);
				if (dsStatus == DOWNLOAD_STATION_STATUS_DISABLE) {
					message = String.format(getString(R.string.application_turn_on), appName);
				}
				AlertDialog.Builder alertDS = new AlertDialog.Builder(mActivity);
				// With setCancelable(false) only the two buttons close the dialog.
				alertDS.setMessage(message).setCancelable(false)
				.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok,
	                new DialogInterface.OnClickListener(){
	                	
	                	public void onClick(DialogInterface dialog, int id) {
	        				
							// Not installed leads to an install, using the cached location list or
							// fetching it first; any other state turns the service on through
							// change_Download_Station_Service_State on a worker thread.
							if (dsStatus == DOWNLOAD_STATION_STATUS_NOT_INSTALL) {
								if(mLocationInfoList == null)
									getQpkqLocationListStatus();
								else
									setupDS();
	        				}
	        				else {
	        					Thread setupDownloadStation = new Thread(new Runnable() {
	            		    		public void run() {
	            	            		ResultController resultControllerInstance = ResultControllerSingleton.getResultController(getActivity());
	            	            		try {
	            		            		ResultEventListener event_listener = new ResultEventListener() {
		
	            									public void executeFinished(
	            											int result,
	            											HashMap<String, Object> userData) {
	            		    							mActivity.nowLoading(false);
	            		    							isBackgroundUpdate = true;
	            		    							// Removing the click handler stops the dialog from
	            		    							// showing again once the service is enabled; after
	            		    							// a failure the click offers it again.
	            		    							if(result == 1) {
	            		    								dsStatus = DOWNLOAD_STATION_STATUS_ENABLE;
	            		    								rootView.findViewById(R.id.ll_download).setOnClickListener(null);
	            		    							}
	            		    							// Calling onResume rather than starting a thread
	            		    							// directly keeps its checks for a live thread, a
	            		    							// view root and a resumed fragment.
	            		    							onResume();
	            									}
	            		    					};
	            		    					resultControllerInstance.change_Download_Station_Service_State(event_listener, false);
	            	            		} catch (Exception e) {
	            	            			// A thrown request ends loading and resumes polling in
	            	            			// the same way as a completed one.
	            	            			mActivity.nowLoading(false);
	            	            			onResume();
	            		    				DebugLog.log(e);          		    				
	            		            	}
	            		    		}
	            				});
	            				setupDownloadStation.start();
	        				}
	        				// Shows loading and pauses polling. No interrupt is sent, so the
	        				// running loop ends at its next check after its sleep, and each
	        				// completion path sets the flag again and calls onResume.
	        				mActivity.nowLoading(true);	
	        				isBackgroundUpdate = false;
	                	
	        				dialog.dismiss();                	
	                	}
	                })
	                
	                .setNegativeButton(com.zendavel.qtshttp.R.string.cancel,
	                new DialogInterface.OnClickListener() {
	                	public void onClick(DialogInterface dialog, int id) {
	        				dialog.dismiss();
	                	}
	                });
				AlertDialog download_alert = alertDS.create();
				download_alert.show();
			}
	
		});
	}
	
	/**
	 * Fetches the package location list on a worker thread, then copies and caches it and
	 * continues with setupDS.
	 */
	private void getQpkqLocationListStatus() {
		// The list is set only when the fetch returns entries, so a failed fetch is requested again
		// on a later click.
		Thread keepDownloadStationSettings = new Thread(new Runnable() {
			public void run() {
				ResultController resultControllerInstance = ResultControllerSingleton.getResultController(getActivity());
				try {
					ResultEventListener app_location_info_listener = new ResultEventListener() {
	
						public void executeFinished(int event, HashMap<String, Object> result) {									
							DebugLog.log("app_location_info_listener event = " + event + "\nresult = " + result);
							// A null result or a missing key gives a null array and takes the
							// failure branch, which ends loading and resumes polling.
							HashMap<String, Object>[] user = result != null ? (HashMap<String, Object>[]) result.get("GetLocationList") : null;
									
							if(user!=null && user.length > 0){
								// The array is copied into a new list, and the static field is
								// assigned only after the copy is complete.
								ArrayList<HashMap<String, Object>> locationInfoList = new ArrayList<HashMap<String, Object>>();
								for ( int i = 0; i < user.length; i++ ) {
									locationInfoList.add(user[i]);
								}
								mLocationInfoList = locationInfoList;
								setupDS();						
							}
							else{
								DebugLog.log("app_location_info_listener result = " + result);
								mActivity.nowLoading(false);
								onResume();
							}
										
						}
	
					};
					resultControllerInstance.getQpkgLocationList(82, app_location_info_listener);
				} catch (Exception e) {
					mActivity.nowLoading(false);
					onResume();
					DebugLog.log(e);
				}
			}
		});
		keepDownloadStationSettings.start();
	}
	
	/**
	 * Looks in the cached list for the entry whose internalName is the Download Station package,
	 * reads the location stored under the server platform name, then starts the install.
	 */
	private void setupDS() {
		try {
			int i = 0;
			String location = "";
			while (i < mLocationInfoList.size()) {
				DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
				// When the platform is null the match is logged and the search goes on, so
				// location stays empty if no usable entry is found; it is passed on unchanged.
				if (mLocationInfoList.get(i).get("internalName").equals(QGET_QDK)) {
					if (Dashboard.mSession.getServer().getPlatform() != null) {
						location = (String)mLocationInfoList.get(i).get(Dashboard.mSession.getServer().getPlatform());
						DebugLog.log("location = " + location);
						break;
					}
					else {
						DebugLog.log("mPlatform ERROR, mPlatform = " + Dashboard.mSession.getServer().getPlatform());
					}
				}
				i++;
			}
			setupApplication(QGET_QDK, location);
		} catch (Exception e) {
			// Any exception here, such as an entry without internalName, is logged and no install
			// is requested.
			DebugLog.log(e);
		}
	}
	
	/**
	 * Requests the package install on a new thread. Its listener ends loading, resumes polling
	 * and, when the install succeeded, marks Download Station enabled and removes the click
	 * handler.
	 */
	public void setupApplication(final String qpkgName, final String qpkLocation){
		Thread setupDownloadStation = new Thread(new Runnable() {
    		public void run() {
    			try {
    				// Loading and polling are restored on both outcomes, through the listener
    				// after the request or through the catch if it throws.
    				ResultController resultControllerInstance = ResultControllerSingleton.getResultController(getActivity());
    				ResultEventListener event_listener = new ResultEventListener() {

    					public void executeFinished(int result, HashMap<String, Object> userData) {
    						mActivity.nowLoading(false);
    						isBackgroundUpdate = true;
							if(result == 1) {
								dsStatus = DOWNLOAD_STATION_STATUS_ENABLE;
								rootView.findViewById(R.id.ll_download).setOnClickListener(null);
							}
							onResume();
						}
					};
					resultControllerInstance.setQPKGInstall(event_listener, qpkgName, qpkLocation);
				} catch (Exception e) {
					e.printStackTrace();
					mActivity.nowLoading(false);
					onResume();
				}
            }
		});
		setupDownloadStation.start();
	}
	
	/**
	 * Logs in to Download Station with the session's host, credentials and SSL settings, storing
	 * the result in the session and in dsWrapper, and records the outcome in qdkLoginStatus.
	 */
	private void loginDS() {
		QBW_CommandResultController commandResultController = new QBW_CommandResultController();
    	QCL_Session session = Dashboard.mSession;
		// The host name is converted to an IP before the server info is built.
		QtsHttpServerInfo httpserverinfo = new QtsHttpServerInfo(QCL_BoxServerUtil.transferHostNameToIP(session.getServerHost()),session.getUsername() ,session.getPassword()
															, session.getServer().isSSL() ,"",session.getServer().getUniqueID(),session.getServer().isSslCertificatePass());
		QtsHttpServer qtsserver =new QtsHttpServer(httpserverinfo,mActivity);
		
		try
		{
			int port_ssl_off = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT;
			int port = session.getPortInt();
			if(session.getSSL().equals("https://"))
			{
				qtsserver.setDownloadStationSSLPortNum(port);
			} 
			else
			{
				qtsserver.setDownloadStationPortNum(port);
			}
			
			DownloadStationWrapper wrapper = new DownloadStationWrapper(mActivity, session.getServer());
			DownloadStation downloadStation = wrapper.login(qtsserver);
			// The DownloadStation goes into the session under QGET_QDK and its sid into
			// ResultController. dsWrapper is assigned last, so only a login that reaches this
			// point stops the retries in getDownloadStationStatus.
			Dashboard.mSession.setExtraInfo(QGET_QDK, downloadStation);
			ResultController.setDSSid(downloadStation.getSid());
			dsWrapper = wrapper;
			qdkLoginStatus = 0;
		}
		catch(QtsHttpNotInstallOrEnabledException e)
		{
			// Codes: 0 success, -1 not installed or not enabled, 4 wrong password, 6 permission
			// denied, -2 any other failure. The specific catches come before the general one, so
			// each of these exceptions keeps its own code.
			qdkLoginStatus = -1;
			DebugLog.log(e);			
		}
		catch(QtsHttpWrongPasswordException e)
		{
			qdkLoginStatus = 4;
			DebugLog.log(e);			
		}
		catch(QtsHttpPermissionDeniedException e)
		{
			qdkLoginStatus = 6;
			DebugLog.log(e);			
		}	
		catch(Exception e)
		{
			qdkLoginStatus = -2;
			DebugLog.log(e);
		}
		DebugLog.log("qdkLoginStatus = " + qdkLoginStatus);
	}
}
