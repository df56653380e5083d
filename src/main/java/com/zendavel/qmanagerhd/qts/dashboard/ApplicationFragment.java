/*
 * Shows a dashboard panel with backup task counts for four kinds of backup job and Download
 * Station task counts for six task states, refreshed every five seconds by a background polling
 * thread. init builds the item rows, hides the download panel when the server model is reported as
 * a Qboat, and starts polling. Each poll pass runs the network requests on the polling thread and
 * posts view updates with runOnUiThread. onPause and onStop clear isBackgroundUpdate and interrupt
 * the thread, and onResume starts a fresh one. While Download Station is unreachable, a tap on its
 * panel offers to install or enable it; those flows pause polling and their callbacks call
 * onResume to restart it.
 */
package com.zendavel.qmanagerhd.qts.dashboard;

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
import com.zendavel.qdk.qtshttp.downloadstation.DSTotalTaskStatus;
import com.zendavel.qdk.qtshttp.system.backupstation.BackupStationTaskList;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.qts.AppCenter.AppCenterBaseFragment;
import com.zendavel.qmanagerhd.qts.DownloadStation.DownloadStationWrapperData;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Relies on the host activity being a Dashboard, whose API object, session and Download Station
 * wrapper are used by every request here.
 */
public class ApplicationFragment extends QBU_BaseFragment{
	/**
	 * Loop bounds for the row builders: row i gets the constant 100 + i or 200 + i, so the item
	 * constants below must stay consecutive and in this order.
	 */
	private final static int BACKUP_STATION_ITEM_COUNT = 4;
	private final static int DOWNLOAD_STATION_ITEM_COUNT = 6;

	/**
	 * These values are both the switch keys in initBackupStation and the view ids given to the
	 * inflated backup rows, which setBackupStationItemValue later finds by id.
	 */
	private final static int BACKUP_STATION_NAS_TO_NAS = 100;
	private final static int BACKUP_STATION_RSYNC = 101;
	private final static int BACKUP_STATION_RTRR = 102;
	private final static int BACKUP_STATION_EXT_DRIVE = 103;

	/**
	 * Given as view ids to the value TextView inside each download row, not to the row itself;
	 * setDownloadStationItemValue looks up a TextView by these ids.
	 */
	private final static int DOWNLOAD_STATION_ALL = 200;
	private final static int DOWNLOAD_STATION_DOWNLOADING = 201;
	private final static int DOWNLOAD_STATION_SEEDING = 202;
	private final static int DOWNLOAD_STATION_PAUSED = 203;
	private final static int DOWNLOAD_STATION_STOPPED = 204;
	private final static int DOWNLOAD_STATION_COMPLETED = 205;


	/**
	 * Loop condition for the polling thread; clearing it ends the loop at the next check, after
	 * the current pass and sleep. Set again by init, onResume and the install or enable callbacks.
	 */
	boolean isBackgroundUpdate = false;
	/**
	 * Stays false when the model lookup throws, so the download panel is then built and polled.
	 */
	boolean isQboat = false;
	/**
	 * Milliseconds the polling thread sleeps between passes.
	 */
	private int updateTime = 5 * 1000;
	/**
	 * Only read by the version gate in getDownloadStationStatus; nothing in this class assigns it,
	 * so that gate passes on every pass.
	 */
	private String dsVersion = "3.0";

	private ViewGroup rootView = null;
	private Thread mBackgroundUpdateThread = null;
	private Dashboard mActivity = null;

	/**
	 * Holds the most recent backup list; each request in getBackupStationStatus replaces it.
	 */
	private BackupStationTaskList backupStationInfo = null;

	/**
	 * dsStatus codes; values of zero or below mean the panel needs the install or enable dialog,
	 * and the starting value -1 counts as not installed.
	 */
	private int DOWNLOAD_STATION_STATUS_NOT_INSTALL = -1;	// not installed
	private int DOWNLOAD_STATION_STATUS_DISABLE = 0;		// disabled
	private int DOWNLOAD_STATION_STATUS_ENABLE = 1;			// enabled
	private int dsStatus = -1;

	/**
	 * Replaced on each poll pass that reaches the totals request; the posted UI runnable and the
	 * seeding check read this field when they run.
	 */
	private DownloadStationWrapperData dsData = null;	

	/**
	 * Fragments need a public no-argument constructor so the platform can recreate them.
	 */
	public ApplicationFragment() {

	}

	@Override
	protected int getIdFragmentContentLayout() {
		// Layout whose containers ll_backup_left/right, ll_backup, ll_download_left/right and
		// ll_download receive the rows built below.
		return R.layout.widget_nas_info_application;
	}

	@Override
	protected boolean init(ViewGroup rootView) {
		// onResume starts polling only when rootView is set, so polling cannot begin before init
		// has run.
		this.rootView = rootView;
		mActivity = (Dashboard) getActivity();

		try {
			// Static session from Dashboard; any failure here is logged and the fragment carries
			// on as a non-Qboat model.
			isQboat = QCL_QNAPCommonResource.isQboat(Dashboard.mSession.getServer().getModelName());
		} catch (Exception err) {
			DebugLog.log(err);
		}
		initBackupStation(rootView);

		// On Qboat models the download panel is hidden and never filled, and the polling loop
		// skips every Download Station request.
		if(!isQboat)
			initDownloadStation(rootView);
		else{			
			RelativeLayout ll_download = (RelativeLayout)rootView.findViewById(R.id.ll_download);
			ll_download.setVisibility(View.GONE);
		}

		isBackgroundUpdate = true;
		// Interrupts a thread left from an earlier init so two polling loops do not run against
		// the same views.
		if(mBackgroundUpdateThread != null){
			mBackgroundUpdateThread.interrupt();
			mBackgroundUpdateThread = null;
		}	

		startBackgroundUpdate();
		return true;
	}

	/**
	 * Creates a new thread on each call. It first asks for the Download Station version once and
	 * discards the answer, then repeats backup and download polling until the flag is cleared or
	 * the thread is interrupted. An interrupt during sleep throws InterruptedException, which is
	 * logged and ends the thread; so does an exception from the first version call.
	 */
	private void startBackgroundUpdate() {
		mBackgroundUpdateThread = new Thread(new Runnable() {
			public void run() {
				try {
					ResultController resultController = ResultControllerSingleton.getResultController(mActivity);
					if (!isQboat) {
						resultController.getDownloadStationVersion(new StringBuilder(),new StringBuilder());
					}
					// Thread.interrupted() also clears the interrupt status, so it is checked once
					// per pass here.
					while (isBackgroundUpdate && !Thread.interrupted()) {
						DebugLog.log("isBackgroundUpdate = " + isBackgroundUpdate);
						getBackupStationStatus();
						if (!isQboat) {
							getDownloadStationStatus();
						}
						Thread.sleep(updateTime);
					}
				} catch (Exception err) {
					DebugLog.log(err);
				}
			}
		});
		mBackgroundUpdateThread.start();
	}

	@Override
	public void onResume() {
		// Raises the flag and, while the fragment is resumed, starts a new polling thread when the
		// last one has ended (onPause ends it; the setup callbacks call this to lift their pause).
		super.onResume();
		isBackgroundUpdate = true;
		if ((mBackgroundUpdateThread == null || !mBackgroundUpdateThread.isAlive()) && rootView != null && isResumed())
			startBackgroundUpdate();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The interrupt wakes the thread out of sleep at once; the cleared flag stops the loop if
		// the interrupt lands between the check and the sleep.
		isBackgroundUpdate = false;
		if(mBackgroundUpdateThread != null){
			mBackgroundUpdateThread.interrupt();
			mBackgroundUpdateThread = null;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Repeats the onPause shutdown; with the thread already cleared by onPause, only the flag
		// is set again.
		isBackgroundUpdate = false;

		if(mBackgroundUpdateThread != null){
			mBackgroundUpdateThread.interrupt();
			mBackgroundUpdateThread = null;
		}
	}

	/**
	 * Builds four backup rows, each with an icon and title picked by 100 + i, and gives each row
	 * that id. With both column containers present, Math.ceil(4 / 2.0) = 2 puts rows 0 and 1 on
	 * the left and rows 2 and 3 on the right; otherwise all go into ll_backup. Returns false on a
	 * null root, on no containers, or if an inflate returns null, leaving any rows already added.
	 */
	private boolean initBackupStation(ViewGroup rootView){
		if(rootView == null) return false;

		LinearLayout leftLayout = (LinearLayout)rootView.findViewById(R.id.ll_backup_left);
		LinearLayout rightLayout = (LinearLayout)rootView.findViewById(R.id.ll_backup_right);
		LinearLayout middleLayout = (LinearLayout)rootView.findViewById(R.id.ll_backup);

		if(leftLayout == null && rightLayout == null && middleLayout == null) return false;

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View backupStationItem;

		for (int i = 0; i < BACKUP_STATION_ITEM_COUNT; i++) {
			// attachToRoot is false so the row only takes layout parameters from rootView; it is
			// added to a column below.
			backupStationItem = inflater.inflate(R.layout.widget_nas_appinfo_backup_item, rootView, false);
			if(backupStationItem == null) return false;

			int iconInt = 0;
			int titleInt = 0;

			switch (i+100) {
				case BACKUP_STATION_NAS_TO_NAS:
					iconInt = R.drawable.ic_backup_nas_to_nas;
					titleInt = R.string.str_nas_appinfo_backup_nas_to_nas;
					break;
				case BACKUP_STATION_RSYNC:
					iconInt = R.drawable.ic_backup_rsync;
					titleInt = R.string.str_nas_appinfo_backup_rsync;
					break;
				case BACKUP_STATION_RTRR:
					iconInt = R.drawable.ic_backup_rtrr;
					titleInt = R.string.str_nas_appinfo_backup_rtrr;
					break;
				case BACKUP_STATION_EXT_DRIVE:
					iconInt = R.drawable.ic_backup_ext_drive;
					titleInt = R.string.str_nas_appinfo_backup_ext_drive;
					break;
			}

			ImageView iconImg = (ImageView)backupStationItem.findViewById(R.id.iv_item_icon);
			if(iconImg != null)
				iconImg.setImageResource(iconInt);

			TextView titleText = (TextView)backupStationItem.findViewById(R.id.tv_item);
			if(titleText != null)
				titleText.setText(titleInt);

			// This id is how setBackupStationItemValue finds the row on each poll.
			backupStationItem.setId(BACKUP_STATION_NAS_TO_NAS+i);

			if(leftLayout != null && rightLayout != null){
				if (i < Math.ceil(BACKUP_STATION_ITEM_COUNT/(double)2))
					leftLayout.addView(backupStationItem);
				else
					rightLayout.addView(backupStationItem);
			}else{
				if (middleLayout != null)
					middleLayout.addView(backupStationItem);
			}
		}

		return true;
	}

	/**
	 * Fills one backup row: the big value is the sum of failed, finished, replicating and
	 * terminated counts, and four lines show each count with its label. For example 2 failed, 5
	 * finished, 1 replicating and 0 terminated give a total of 8. A null list or one with no jobs
	 * shows 0 everywhere. An itemId outside 100 to 103 shows a total of 0 and leaves the four
	 * status lines unchanged.
	 */
	private boolean setBackupStationItemValue(ViewGroup rootView, int itemId, BackupStationTaskList backupStationTaskList){
		if(rootView == null) return false;

		View item = rootView.findViewById(itemId);
		if(item == null) return false;

		TextView valueTextView = (TextView)item.findViewById(R.id.tv_item_value);		
		if(valueTextView != null){
			int taskCount = 0;			
			// The same null and empty-job test is repeated before each field, so every field falls
			// back to 0 on its own.
			if(backupStationTaskList != null && backupStationTaskList.getJobList() != null && backupStationTaskList.getJobList().size() > 0){
				if(itemId == BACKUP_STATION_NAS_TO_NAS){
					taskCount += backupStationTaskList.getCountNASToNASFailed();
					taskCount += backupStationTaskList.getCountNASToNASFinish();
					taskCount += backupStationTaskList.getCountNASToNASReplicating();
					taskCount += backupStationTaskList.getCountNASToNASTerminated();
				}else if(itemId == BACKUP_STATION_RSYNC){
					taskCount += backupStationTaskList.getCountRsyncFailed();
					taskCount += backupStationTaskList.getCountRsyncFinish();
					taskCount += backupStationTaskList.getCountRsyncReplicating();
					taskCount += backupStationTaskList.getCountRsyncTerminated();
				}else if(itemId == BACKUP_STATION_RTRR){
					taskCount += backupStationTaskList.getCountRTRRFailed();
					taskCount += backupStationTaskList.getCountRTRRFinish();
					taskCount += backupStationTaskList.getCountRTRRReplicating();
					taskCount += backupStationTaskList.getCountRTRRTerminated();
				}else if(itemId == BACKUP_STATION_EXT_DRIVE){
					taskCount += backupStationTaskList.getCountExtDriveFailed();
					taskCount += backupStationTaskList.getCountExtDriveFinish();
					taskCount += backupStationTaskList.getCountExtDriveReplicating();
					taskCount += backupStationTaskList.getCountExtDriveTerminated();
				}
				valueTextView.setText(String.valueOf(taskCount));
			}else{
				valueTextView.setText(String.valueOf(0));
			}
		}

		// Each status line is the localized label, a colon and the count, such as label + ": 5".
		TextView finishedTextView = (TextView)item.findViewById(R.id.tv_backup_finished);
		if(finishedTextView != null){			
			if(backupStationTaskList != null && backupStationTaskList.getJobList() != null && backupStationTaskList.getJobList().size() > 0){
				if(itemId == BACKUP_STATION_NAS_TO_NAS){
					finishedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " + String.valueOf(backupStationTaskList.getCountNASToNASFinish()));
				}else if(itemId == BACKUP_STATION_RSYNC){
					finishedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " + String.valueOf(backupStationTaskList.getCountRsyncFinish()));
				}else if(itemId == BACKUP_STATION_RTRR){
					finishedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " + String.valueOf(backupStationTaskList.getCountRTRRFinish()));
				}else if(itemId == BACKUP_STATION_EXT_DRIVE){
					finishedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " + String.valueOf(backupStationTaskList.getCountExtDriveFinish()));
				}
			}else{
				finishedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_finished) + ": " + String.valueOf(0));
			}
		}

		TextView failedTextView = (TextView)item.findViewById(R.id.tv_backup_failed);
		if(failedTextView != null){			
			if(backupStationTaskList != null && backupStationTaskList.getJobList() != null && backupStationTaskList.getJobList().size() > 0){
				if(itemId == BACKUP_STATION_NAS_TO_NAS){
					failedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": " + String.valueOf(backupStationTaskList.getCountNASToNASFailed()));
				}else if(itemId == BACKUP_STATION_RSYNC){
					failedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": " + String.valueOf(backupStationTaskList.getCountRsyncFailed()));
				}else if(itemId == BACKUP_STATION_RTRR){
					failedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": " + String.valueOf(backupStationTaskList.getCountRTRRFailed()));
				}else if(itemId == BACKUP_STATION_EXT_DRIVE){
					failedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": " + String.valueOf(backupStationTaskList.getCountExtDriveFailed()));
				}
			}else{
				failedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_failed) + ": " + String.valueOf(0));
			}
		}

		TextView replicatingTextView = (TextView)item.findViewById(R.id.tv_backup_replicating);
		if(replicatingTextView != null){			
			if(backupStationTaskList != null && backupStationTaskList.getJobList() != null && backupStationTaskList.getJobList().size() > 0){
				if(itemId == BACKUP_STATION_NAS_TO_NAS){
					replicatingTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": " + String.valueOf(backupStationTaskList.getCountNASToNASReplicating()));
				}else if(itemId == BACKUP_STATION_RSYNC){
					replicatingTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": " + String.valueOf(backupStationTaskList.getCountRsyncReplicating()));
				}else if(itemId == BACKUP_STATION_RTRR){
					replicatingTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": " + String.valueOf(backupStationTaskList.getCountRTRRReplicating()));
				}else if(itemId == BACKUP_STATION_EXT_DRIVE){
					replicatingTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": " + String.valueOf(backupStationTaskList.getCountExtDriveReplicating()));
				}
			}else{
				replicatingTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_replicating) + ": " + String.valueOf(0));
			}
		}

		// The stopped line shows the Terminated counts for each job kind.
		TextView stopedTextView = (TextView)item.findViewById(R.id.tv_backup_stopped);
		if(stopedTextView != null){			
			if(backupStationTaskList != null && backupStationTaskList.getJobList() != null && backupStationTaskList.getJobList().size() > 0){
				if(itemId == BACKUP_STATION_NAS_TO_NAS){
					stopedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": " + String.valueOf(backupStationTaskList.getCountNASToNASTerminated()));
				}else if(itemId == BACKUP_STATION_RSYNC){
					stopedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": " + String.valueOf(backupStationTaskList.getCountRsyncTerminated()));
				}else if(itemId == BACKUP_STATION_RTRR){
					stopedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": " + String.valueOf(backupStationTaskList.getCountRTRRTerminated()));
				}else if(itemId == BACKUP_STATION_EXT_DRIVE){
					stopedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": " + String.valueOf(backupStationTaskList.getCountExtDriveTerminated()));
				}
			}else{
				stopedTextView.setText(getResources().getString(R.string.str_nas_appinfo_backup_stopped) + ": " + String.valueOf(0));
			}
		}

		return true;
	}

	/**
	 * Builds six download rows, with icon and title picked by 200 + i. With both columns present,
	 * Math.ceil(6 / 2.0) = 3 puts rows 0 to 2 on the left and 3 to 5 on the right; otherwise all
	 * go into the ll_download RelativeLayout without layout rules. Returns false on the same null
	 * cases as initBackupStation.
	 */
	private boolean initDownloadStation(ViewGroup rootView){
		if(rootView == null) return false;

		LinearLayout leftLayout = (LinearLayout)rootView.findViewById(R.id.ll_download_left);
		LinearLayout rightLayout = (LinearLayout)rootView.findViewById(R.id.ll_download_right);
		RelativeLayout middleLayout = (RelativeLayout)rootView.findViewById(R.id.ll_download);

		if(leftLayout == null && rightLayout == null && middleLayout == null) return false;

		LayoutInflater inflater = LayoutInflater.from(getContext());
		View downloadStationItem;

		for (int i = 0; i < DOWNLOAD_STATION_ITEM_COUNT; i++) {
			downloadStationItem = inflater.inflate(R.layout.widget_nas_appinfo_download_item, rootView, false);
			if(downloadStationItem == null) return false;

			int iconInt = 0;
			int titleInt = 0;

			switch (i+200) {
				case DOWNLOAD_STATION_ALL:
					iconInt = R.drawable.ic_download_all;
					titleInt = R.string.ds_tasks_all;
					break;
				case DOWNLOAD_STATION_DOWNLOADING:
					iconInt = R.drawable.ic_download_downloading;
					titleInt = R.string.ds_tasks_downloading;
					break;
				case DOWNLOAD_STATION_SEEDING:
					try {
						// Only the seeding row gets an id on the row itself, so
						// setDownloadStationItemValue can hide the whole row later.
						downloadStationItem.setId(R.id.linearlayout_task_seeding);
					} catch (Exception ex) {
						DebugLog.log(ex);
					}
					iconInt = R.drawable.ic_download_sharing;
					titleInt = R.string.ds_tasks_seeding;
					break;
				case DOWNLOAD_STATION_PAUSED:
					iconInt = R.drawable.ic_download_paused;
					titleInt = R.string.ds_tasks_paused;
					break;
				case DOWNLOAD_STATION_STOPPED:
					iconInt = R.drawable.ic_download_stoped;
					titleInt = R.string.ds_tasks_stopped;
					break;
				case DOWNLOAD_STATION_COMPLETED:
					iconInt = R.drawable.ic_download_completed;
					titleInt = R.string.ds_tasks_completed;
					break;
			}

			ImageView iconImg = (ImageView)downloadStationItem.findViewById(R.id.iv_item_icon);
			if(iconImg != null)
				iconImg.setImageResource(iconInt);

			TextView titleText = (TextView)downloadStationItem.findViewById(R.id.tv_item);
			if(titleText != null)
				titleText.setText(titleInt);

			TextView valueText = (TextView)downloadStationItem.findViewById(R.id.tv_item_value);
			// The id goes on the value text, so later updates find the number directly and not the
			// row.
			if(valueText != null)
				valueText.setId(DOWNLOAD_STATION_ALL+i);

			if(leftLayout != null && rightLayout != null){
				if (i < Math.ceil(DOWNLOAD_STATION_ITEM_COUNT/(double)2))
					leftLayout.addView(downloadStationItem);
				else
					rightLayout.addView(downloadStationItem);
			}else{
				if (middleLayout != null)
					middleLayout.addView(downloadStationItem);
			}
		}

		return true;
	}

	/**
	 * Writes one count into the value text found by id, showing "-" for -1, which the callers pass
	 * when no totals are available. When itemId is the seeding constant and the current totals
	 * report no seeding, the whole seeding row is hidden; nothing in this class makes it visible
	 * again. Returns false when the root or the text view is missing.
	 */
	private boolean setDownloadStationItemValue(ViewGroup rootView, int itemId, final int value){
		if(rootView == null) return false;

		TextView valueTextView = (TextView)rootView.findViewById(itemId);
		if(valueTextView == null) return false;

		if(value == -1){
			valueTextView.setText("-");
		}else{
			valueTextView.setText(String.valueOf(value));
		}

		if(itemId == DOWNLOAD_STATION_SEEDING){
			try{
				if(dsData!= null && dsData.getTotalTaskStatus()!= null){
					if (!dsData.getTotalTaskStatus().isHasSeeding()) {
						View itemView = rootView.findViewById(R.id.linearlayout_task_seeding);
						// A missing row would throw here; the surrounding catch logs it and the
						// value already set stays.
						itemView.setVisibility(View.GONE);
					}
				}
			}
			catch(Exception e){
				DebugLog.log(e);
			}

		}
		return true;
	}

	/**
	 * Runs on the polling thread and makes three requests: one list serves both NAS-to-NAS and
	 * rsync, then one for RTRR, then one for the external drive. Each list has its count method
	 * called before the matching row update is posted. If any request or count throws, for example
	 * on a null list, the rest of the pass is skipped and the error is logged.
	 */
	private void getBackupStationStatus(){
		try{
			// One command result controller is passed to all three requests of this pass.
			QBW_CommandResultController commandResultController = new QBW_CommandResultController();

			backupStationInfo = mActivity.mManagerAPI.getBackupStationNasToNasAndRsyncInfo(commandResultController, Dashboard.mSession);
			final BackupStationTaskList nasToNasAndRsyncInfo = backupStationInfo;
			backupStationInfo.countNASToNASJob();
			// Each posted runnable reads the list its counts were made on, not the shared field,
			// which the next request replaces.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try{						
						setBackupStationItemValue(rootView, BACKUP_STATION_NAS_TO_NAS, nasToNasAndRsyncInfo);
					}catch(Exception err){
						DebugLog.log(err);
					}
				}
			});

			backupStationInfo.countRsyncJob();
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try{						
						setBackupStationItemValue(rootView, BACKUP_STATION_RSYNC, nasToNasAndRsyncInfo);
					}catch(Exception err){
						DebugLog.log(err);
					}
				}
			});

			// Each later request replaces backupStationInfo, which is why the runnables capture
			// their own final copy.
			backupStationInfo = mActivity.mManagerAPI.getBackupStationRTRRInfo(commandResultController, Dashboard.mSession);
			backupStationInfo.countRTRRJob();
			final BackupStationTaskList rtrrInfo = backupStationInfo;
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try{						
						setBackupStationItemValue(rootView, BACKUP_STATION_RTRR, rtrrInfo);
					}catch(Exception err){
						DebugLog.log(err);
					}
				}
			});

			backupStationInfo = mActivity.mManagerAPI.getBackupStationExtDriveInfo(commandResultController, Dashboard.mSession);
			backupStationInfo.countExtDriveJob();
			final BackupStationTaskList extDriveInfo = backupStationInfo;
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try{						
						setBackupStationItemValue(rootView, BACKUP_STATION_EXT_DRIVE, extDriveInfo);
					}catch(Exception err){
						DebugLog.log(err);
					}
				}
			});
		}catch(Exception e){
			DebugLog.log(e);
		}
	}

	/**
	 * Runs on the polling thread. A version result other than -1 leads to the task-total request;
	 * a result of -1 leads to an asynchronous query of the service state and dashes in all six
	 * rows.
	 */
	private void getDownloadStationStatus(){
		try{

			// Versions are compared part by part as numbers, so "10.0" ranks above "3.0". With
			// the initial value "3.0" the check passes.
			if(ManagerHelper.compareVersion(dsVersion, "3.0")>=0){
				ResultController resultController = ResultControllerSingleton.getResultController(mActivity);
				try {
					int result = resultController.getDownloadStationVersion(new StringBuilder(),new StringBuilder());
					if(result != -1){

						// The Download Station wrapper is created once on the activity and reused
						// by later passes.
						if(mActivity.dsWrapper == null){
							mActivity.generateDownloadStationV4(mActivity.mManagerAPI);
						}

						dsData = new DownloadStationWrapperData();
						// Fills dsData in place; a fresh QtsHttpCancelController is made for each
						// request.
						mActivity.dsWrapper.getTotalTaskStatus(dsData, new QtsHttpCancelController());
						// An all-count of zero or more is taken as valid totals; a missing status
						// or a negative count sends the panel into its unavailable state.
						if(dsData != null && dsData.getTotalTaskStatus()!= null && dsData.getTotalTaskStatus().getAllCount() >= 0){	

							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									try {
										DSTotalTaskStatus dsStatus = dsData.getTotalTaskStatus();
										
										setDownloadStationItemValue(rootView, DOWNLOAD_STATION_ALL, dsStatus.getAllCount());
										setDownloadStationItemValue(rootView, DOWNLOAD_STATION_DOWNLOADING, dsStatus.getDownloadingCount());
										setDownloadStationItemValue(rootView, DOWNLOAD_STATION_SEEDING, dsStatus.getSeedingCount());
										setDownloadStationItemValue(rootView, DOWNLOAD_STATION_PAUSED, dsStatus.getPausedCount());
										setDownloadStationItemValue(rootView, DOWNLOAD_STATION_STOPPED, dsStatus.getStoppedCount());
										setDownloadStationItemValue(rootView, DOWNLOAD_STATION_COMPLETED, dsStatus.getCompletedCount());
									} catch (Exception err) {
										DebugLog.log(err);
									}
								}
							});
						}else{				
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									View linearlayoutDownload = rootView.findViewById(R.id.ll_download);
									// Marks the panel as unavailable: every row shows "-",
									// dsStatus becomes the disabled code, and setDSDialog installs
									// the tap handler.
									linearlayoutDownload.setEnabled(false);
									setDownloadStationItemValue(rootView, DOWNLOAD_STATION_ALL, -1);
									setDownloadStationItemValue(rootView, DOWNLOAD_STATION_DOWNLOADING, -1);
									setDownloadStationItemValue(rootView, DOWNLOAD_STATION_SEEDING, -1);
									setDownloadStationItemValue(rootView, DOWNLOAD_STATION_PAUSED, -1);
									setDownloadStationItemValue(rootView, DOWNLOAD_STATION_STOPPED, -1);
									setDownloadStationItemValue(rootView, DOWNLOAD_STATION_COMPLETED, -1);

									dsStatus = DOWNLOAD_STATION_STATUS_DISABLE;
									if(dsStatus <= 0){
										setDSDialog();
									}	
								}
							});
						}
					}
					else{					
						// The callback sets dsStatus from two string flags: DSWorkable "0" means
						// not installed, otherwise a missing or "0" qdownloadEnabled means
						// disabled, and anything else means enabled. For example DSWorkable "1"
						// with qdownloadEnabled "0" gives disabled, so the dialog will offer to
						// turn it on. Only event 1 with a non-null result is handled.
						resultController.get_Download_Station_Service_State(new ResultEventListener() {
							// call back listener, result may contain workable(DownloadStation installed flag), enabled(DownloadStation enabled flag)
							@Override
							public void executeFinished(int event, HashMap<String, Object> result) {
								if(event == 1 && result != null) {						
									String workable = (String)result.get("DSWorkable");
									String enabled = (String)result.get("qdownloadEnabled");

									if(workable.equals("0")){
										dsStatus = DOWNLOAD_STATION_STATUS_NOT_INSTALL;
									}else if(enabled == null || enabled.equals("0")){
										dsStatus = DOWNLOAD_STATION_STATUS_DISABLE;
									}else{
										dsStatus = DOWNLOAD_STATION_STATUS_ENABLE;		
									}
									// The tap handler is installed on the UI thread only for the
									// not-installed and disabled states.
									mActivity.runOnUiThread(new Runnable() {
										public void run() {
											if(dsStatus <= 0){
												setDSDialog();
											}	
										}
									});
								}
							}
						});		

						// Posted on every such pass, apart from the state query callback, so the
						// rows show "-" while the state is unknown.
						mActivity.runOnUiThread(new Runnable() {
							public void run() {										
								setDownloadStationItemValue(rootView, DOWNLOAD_STATION_ALL, -1);
								setDownloadStationItemValue(rootView, DOWNLOAD_STATION_DOWNLOADING, -1);
								setDownloadStationItemValue(rootView, DOWNLOAD_STATION_SEEDING, -1);
								setDownloadStationItemValue(rootView, DOWNLOAD_STATION_PAUSED, -1);
								setDownloadStationItemValue(rootView, DOWNLOAD_STATION_STOPPED, -1);
								setDownloadStationItemValue(rootView, DOWNLOAD_STATION_COMPLETED, -1);
							}
						});
					}					
				} catch (Exception err) {
					DebugLog.log(err);
				}

			}
		}catch(Exception e){
			DebugLog.log(e);
		}
	}



	/**
	 * Divides by 1024 once for each unit step and prints two decimals. For example 500 gives
	 * "500.00 B/s", 1536 gives 1.5 and "1.50 KB/s", and 3,145,728 gives 3 and "3.00 MB/s". The
	 * starting " B/s" value is replaced in every branch.
	 */
	private String convertSpeedUnit(double sp){
		String speedTransUnit = " B/s";
		double s = sp;

		if(s >= 1024){		//KB
			s = s / 1024;

			if(s >= 1024){		//MB
				s = s / 1024;

				if(s >= 1024){		//GB
					s = s / 1024;

					if(s >= 1024){		//TB
						s = s / 1024;
						// values beyond this are still shown in TB/s
						if(s >= 1024){
							s = s / 1024;
						}
						speedTransUnit =  String.format("%.2f", s) + " TB/s";
					}else{
						speedTransUnit =  String.format("%.2f", s) + " GB/s";
					}
				}else{
					speedTransUnit =  String.format("%.2f", s) + " MB/s";
				}

			}else{
				speedTransUnit =  String.format("%.2f", s) + " KB/s";
			}
		}else{
			speedTransUnit =  String.format("%.2f", s) + " B/s";
		}
		return  speedTransUnit;
	}

	/**
	 * Sets, or on later passes replaces, the tap handler on the download panel. dsStatus is read
	 * when the tap happens: the disabled code gets the turn-on message, and any other value keeps
	 * the install-and-turn-on message, with the application name filled in twice.
	 */
	private void setDSDialog(){
		View view = rootView.findViewById(R.id.ll_download);
		view.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				DebugLog.log("ll_download click");
				String msg = String.format(getString(R.string.you_did_not_installed_install_and_turn_on), getString(R.string.application_download_station),getString(R.string.application_download_station));			
				if(dsStatus == DOWNLOAD_STATION_STATUS_DISABLE){
					msg = String.format(getString(R.string.application_turn_on), getString(R.string.application_download_station));
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
				builder.setMessage(msg).setCancelable(false).setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The not-installed state goes through the location list and install flow;
						// every other state asks the server to change the service state on a new
						// thread.
						if(dsStatus == DOWNLOAD_STATION_STATUS_NOT_INSTALL){
							// Once fetched with entries, the location list is kept in a static
							// field. Later clicks go straight to setupDS.
							if(mLocationInfoList == null){
								getQpkqLocationListStatus();
							}else{
								setupDS();
							}
						}else{
							Thread downloadStationStatus = new Thread(new Runnable() {
								public void run() {
									ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
									try {
										resultController.change_Download_Station_Service_State(new ResultEventListener() {
											@Override
											public void executeFinished(
													int event,
													HashMap<String, Object> result) {

												// On completion, successful or not, the loading
												// state is cleared and polling restarted; success
												// also marks the service enabled and removes the tap
												// handler so the dialog no longer appears.
												mActivity.nowLoading(false);
												isBackgroundUpdate = true;
												if(event == 1){
													dsStatus = DOWNLOAD_STATION_STATUS_ENABLE;
													View view = rootView.findViewById(R.id.ll_download);
													view.setOnClickListener(null);
												}else{
													DebugLog.log("change_Download_Station_Service_State event = " + event + "\nresult = " + result);
												}
												onResume();
											}

										}, false);
									} catch (Exception err) {
										// A request that throws also clears the loading state and
										// calls onResume, so polling does not stay stopped.
										DebugLog.log(err);
										mActivity.nowLoading(false);
										onResume();
									}
								}
							});
							downloadStationStatus.start();
						}
						// Polling is stopped and a loading state shown while the install or enable
						// runs. The completion callbacks raise the flag again and, on success,
						// remove this click handler.
						mActivity.nowLoading(true);
						isBackgroundUpdate = false;
						dialog.dismiss();
					}
				}).setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}
	// step 1 check Qpkg location list
	private void getQpkqLocationListStatus(){
		// The list is set only when the request returns entries, so a failed request is made
		// again on a later click.

		Thread getQPKLocationListThread = new Thread(new Runnable() {
			// Runs the location list request on its own thread. The numeric first argument is
			// passed as given.
			public void run() {
				ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
				try {
					resultController.getQpkgLocationList(82,new ResultEventListener(){
						@Override
						public void executeFinished(int event,
								HashMap<String, Object> result) {
							DebugLog.log("app_location_info_listener event = " + event + "\nresult = " + result);
							@SuppressWarnings("unchecked")
							HashMap<String,Object>[] DOWNLOAD_STATIONLocationBeans = result != null ? (HashMap<String,Object>[]) result.get("GetLocationList") : null;
							if(DOWNLOAD_STATIONLocationBeans != null && DOWNLOAD_STATIONLocationBeans.length > 0){
								ArrayList<HashMap<String, Object>> locationInfoList = new ArrayList<HashMap<String, Object>>();
								for (int i=0; i<DOWNLOAD_STATIONLocationBeans.length; i++){
									locationInfoList.add(DOWNLOAD_STATIONLocationBeans[i]);
								}
								// The list is stored before setupDS runs because setupDS reads the
								// static field, not a parameter.
								mLocationInfoList = locationInfoList;
								setupDS();
							}else{
								DebugLog.log("app_location_info_listener result = " + result);
								// On an empty or failed answer the loading state is cleared and
								// polling restarts; the list stays null so the next tap asks
								// again.
								mActivity.nowLoading(false);
								onResume();
							}
						}
					});
				} catch (Exception err) {
					DebugLog.log(err);
					mActivity.nowLoading(false);
					onResume();
				}
			}
		});
		getQPKLocationListThread.start();
	}
	// step 2 get the DownloadStation URL and install
	private void setupDS(){
		Thread setupDownloadStationThread = new Thread(new Runnable() {
			// Scans the stored location list for the entry whose internalName is "DownloadStation"
			// and takes the location stored under the key of the resolved NAS platform name. When
			// no entry matches or the platform name is empty, the location stays empty and the
			// install is still requested with it.
			public void run() {
				try {
					String dsLocationURL = "";
					String mPlatform = AppCenterBaseFragment.resolveNasPlatform(mActivity);
					for (int i=0; i<mLocationInfoList.size(); i++){
						DebugLog.log("mLocationInfoList = " + mLocationInfoList.get(i).get("internalName"));
						if ( mLocationInfoList.get(i).get("internalName").equals("DownloadStation") ) {
							if (mPlatform.length()>0){
								dsLocationURL = (String)mLocationInfoList.get(i).get(mPlatform);
								DebugLog.log("location = " + dsLocationURL);
								break;
							} else {
								DebugLog.log("mPlatform ERROR, platform is empty");
							}
						}
					}
					setupApplication("DownloadStation",dsLocationURL);			
				}catch (Exception err) {
					DebugLog.log(err);
				}
			}
		});
		setupDownloadStationThread.start();		
	}

	/**
	 * Installs the named package from the given location on a new thread. On completion it
	 * restores polling and, on success, marks the service as enabled.
	 */
	public void setupApplication(final String qpkgName,final String qpkLocation) {	
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					ResultController resultController = ResultControllerSingleton.getResultController(getActivity());
					// The callback marks Download Station as enabled and clears the click handler
					// when the event reports success; after a failure the click offers the install
					// again.
					resultController.setQPKGInstall(new ResultEventListener(){
						@Override
						public void executeFinished(int event,HashMap<String, Object> result) {													
								mActivity.nowLoading(false);
								isBackgroundUpdate = true;

								if(event == 1){
									dsStatus = DOWNLOAD_STATION_STATUS_ENABLE;
									View view = rootView.findViewById(R.id.ll_download);
									view.setOnClickListener(null);
								}else{
									DebugLog.log("setQPKGInstall event = " + event + "\nresult = " + result);
								}
								onResume();
						}

					},qpkgName,qpkLocation);
				} catch (Exception e) {
					// A failed install request clears the loading state and restarts polling, like
					// the callback does.
					e.printStackTrace();
					mActivity.nowLoading(false);
					onResume();
				}
			}
		});
		thread.start();
	}
	
	/**
	 * The base fragment hooks below add no menu, handle no back press, supply no action bar titles
	 * and do nothing in deinit, so stopping the polling thread rests on onPause and onStop alone.
	 */
	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {
	}

	@Override
	public boolean processBackPressed() {
		return false;
	}

	@Override
	protected void doConfigurationChanged(Configuration newConfig) {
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
	protected void deinit() {

	}

	/**
	 * Static, so it outlives this fragment and is shared by every instance in the process; only
	 * the location list callback sets it, and only to a non-empty list.
	 */
	private static ArrayList<HashMap<String, Object>> mLocationInfoList;	

}
