/*
 * Shows the state of a server's backup jobs in one list, switching among four job types (NAS to
 * NAS, rsync, RTRR and external device) through a type filter, and lets the user start, stop,
 * enable or disable jobs. Each list load or job action hides the title bar's refresh button, lays
 * a touch-swallowing loading overlay over the root layout and runs one call on the shared
 * ResultController in a new thread; a listener object made for that call receives the reply and
 * posts the view changes with runOnUiThread. A polling thread repeats the list request for the
 * selected type every 3 seconds while backUpStatusPageOn is true, and the list listeners drop
 * replies whose type no longer matches backupstatustype. Row actions first store their job id,
 * host id or item in the *_executed fields and then show a confirm dialog whose positive button
 * makes the call. Connection-failure dialogs read the same fields to retry, or return to
 * ServerLogin.
 */
package com.zendavel.qmanager.activity.BackupStatus;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;
import com.melrator.widget.TextToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusRTRRHostItem;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusRTRRHostListAdapter;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusExternalDeviceHostListAdapter;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusRTRRJobItem;
import com.zendavel.qmanagerhd.qts.BackupStatus.BackupStatusExternalDeviceJobItem;

/**
 * One activity instance owns all views, cached adapters and pending-action fields. Every inner
 * listener class writes to or reads from these fields directly, so the classes work together
 * through shared state rather than through parameters.
 */
public class BackupStatus extends Activity {

	/**
	 * Values held in backupstatustype. The type filter, the refresh button and the polling loop
	 * switch on them, and each list listener compares its own type against the current one before
	 * it touches the list.
	 */
	private static final int BACKUPSTATUS_TYPE_NAS2NAS 				= 0;
	private static final int BACKUPSTATUS_TYPE_RSYNC 				= 1;
	private static final int BACKUPSTATUS_TYPE_RTRR 				= 2;
	private static final int BACKUPSTATUS_TYPE_EXTERNALDEVICE 		= 3;
	
	/**
	 * Ids passed to showDialog and built in onCreateDialog. Because the activity caches a managed
	 * dialog per id, its button handlers read the *_executed fields each time they are clicked,
	 * not when the dialog is built, so a reused dialog always acts on the latest stored job.
	 */
	private static final int DIALOG_RSYNCTASKLIST_CONNECTION_FAIL			= 0;
	private static final int DIALOG_RRSTARTJOB_CONNECTION_FAIL				= 1;
	private static final int DIALOG_RRSTOPJOB_CONNECTION_FAIL				= 2;
	private static final int DIALOG_RRENABLEDISABLEJOB_CONNECTION_FAIL		= 3;
	private static final int DIALOG_RTRRLIST_CONNECTION_FAIL				= 4;
	private static final int DIALOG_RTRRSTARTJOB_CONNECTION_FAIL			= 5;
	private static final int DIALOG_RTRRSTOPJOB_CONNECTION_FAIL				= 6;
	private static final int DIALOG_RTRRENABLEDISABLEJOB_CONNECTION_FAIL	= 7;
	private static final int DIALOG_EXTERNALDEVICELIST_CONNECTION_FAIL		= 8;
	private static final int DIALOG_EXTERNALDEVICESTARTJOB_CONNECTION_FAIL	= 9;
	private static final int DIALOG_EXTERNALDEVICESTOPJOB_CONNECTION_FAIL	= 10;
	private static final int DIALOG_RRSTARTJOB_CONFIRM						= 11;
	private static final int DIALOG_RRSTOPJOB_CONFIRM						= 12;
	private static final int DIALOG_RRENABLEJOB_CONFIRM						= 13;
	private static final int DIALOG_RTRRSTARTJOB_CONFIRM					= 14;
	private static final int DIALOG_RTRRSTOPJOB_CONFIRM						= 15;
	private static final int DIALOG_RTRRENABLEJOB_CONFIRM					= 16;
	private static final int DIALOG_EXTERNALDEVICESTARTJOB_CONFIRM			= 17;
	private static final int DIALOG_EXTERNALDEVICESTOPJOB_CONFIRM			= 18;
	private static final int DIALOG_RSYNCTASKLIST_UNSUPPORT					= 19;
	private static final int DIALOG_RRDISABLEJOB_CONFIRM					= 20;
	private static final int DIALOG_RTRRDISABLEJOB_CONFIRM					= 21;
	
	/**
	 * Created while the activity object is constructed, so it posts to the main looper; the
	 * delayed runnables in the job-action listeners run on the UI thread through it.
	 */
	private Handler handler = new Handler();
	
	private TitleBar titlebar = null;
	
	/**
	 * Segmented selector for the four job types; its selection callback sets backupstatustype and
	 * starts a fresh list load.
	 */
	private BackupStatusTypeFilter typefilter = null;
	private ListView listview_backupstatus = null;
	/**
	 * Shown in place of the list when the current type has no jobs; its text view is reset per
	 * type by each list listener.
	 */
	private LinearLayout linearLayoutEmptyView = null;
	
	/**
	 * Written on the UI thread by the type filter and read by the polling thread on every cycle
	 * and by list listeners on whatever thread delivers the reply. It defaults to NAS to NAS,
	 * matching the filter button checked in onCreate.
	 */
	private int backupstatustype = BACKUPSTATUS_TYPE_NAS2NAS;
	
	/**
	 * Holds the most recently inflated loading overlay, or null before the first load. Every
	 * remove site removes whatever overlay this field holds at that moment, and onKeyUp also uses
	 * it to decide whether key presses are swallowed.
	 */
	private RelativeLayout component_loading = null;
	
	private RelativeLayout backupstatus_root = null;
	
	/**
	 * True only between onCreate and the first onResume. Later resumes use the false state to
	 * remove any overlay left over from before the pause and bring the refresh button back.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;
	
	/**
	 * Rsync and NAS-to-NAS action state: the pid, the requested enable flag and the toggled row
	 * item are set by the row listeners before a dialog opens, and read by that dialog's buttons
	 * for the call or a retry.
	 */
	private int bk_pid_executed;
	private boolean enable_executed;
	private BackupStatusRsyncItem rsyncitem_executed;
	
	/**
	 * RTRR action state: the host id and enable flag are used by enable and disable, the job id by
	 * start and stop, and the host item is inverted when a toggle is declined.
	 */
	private String rtrr_host_id_executed;
	private String rtrr_job_id_executed;
	private boolean rtrr_enable_executed;
	private BackupStatusRTRRHostItem rtrritem_executed;
	
	/**
	 * Job id for the most recent external-device start or stop request; the confirm and the
	 * connection-failure dialogs both read it.
	 */
	private String externaldevice_job_id_executed;
	
	/**
	 * True while the activity is resumed. It is the polling loop's condition, and the RTRR and
	 * external-device list listeners drop their replies while it is false. onPause and the back
	 * key clear it.
	 */
	private boolean backUpStatusPageOn = true;
	/**
	 * The current polling thread. statusUpdate replaces it, and onPause and stopBackgroundUpdate
	 * interrupt it and set it to null.
	 */
	private Thread mStatusUpdateThread = null;
	/**
	 * Gates the RTRR and external-device requests inside the polling loop; the RTRR list listener
	 * also checks it before applying a reply. The refresh button and each accepted RTRR reply set
	 * it true.
	 */
	private boolean backgroundUpdateOn = true;
	/**
	 * One adapter per job type is made on the first successful reply for that type and kept
	 * afterwards. Switching types detaches the list's adapter, and a later reply reattaches the
	 * cached one with fresh data instead of building a new one.
	 */
	private BackupStatusRsyncListAdapter mNastoNasListAdapter = null;
	private BackupStatusRsyncListAdapter mRsyncListAdapter = null;
	private BackupStatusRTRRHostListAdapter mRTRRHostListAdapter = null;
	private BackupStatusExternalDeviceHostListAdapter mExternalDeviceHostListAdapter = null;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	        setContentView(R.layout.layout_backupstatus);
	        
	        // The root is where loading overlays are added and removed, so it must be found before
	        // any load starts.
	        backupstatus_root = (RelativeLayout)findViewById(R.id.backupstatus_root);
	        
			titlebar = (TitleBar)findViewById(R.id.include_title_bar); 
			titlebar.setTitle(R.string.str_title_backupstatus);
			titlebar.setLeftBtnVisibility(View.VISIBLE);
			titlebar.setLeftBtnImg(this,R.drawable.btn_titlebar_back);
			// The left button leaves for the main menu; onKeyUp reuses it for the back key through
			// performClick.
			titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
			titlebar.setRightBtnVisibility(View.VISIBLE);
			titlebar.setRightBtnImg(this,R.drawable.btn_titlebar_sync);
			// The right button is the refresh button. Every request hides it and every reply path
			// shows it again, so at most one manual reload is offered at a time.
			titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
			
			typefilter = (BackupStatusTypeFilter)findViewById(R.id.include_backupstatustypefilter);
			listview_backupstatus = (ListView)findViewById(R.id.backupstatus_list);
			// The listener is registered before setItemChecked so that a selection callback raised
			// by the filter during setup reaches the activity.
			typefilter.setItemSelectedListener(new typefilter_itemselectedlistener());
			typefilter.setItemChecked(R.id.backupstatus_type_nastonas, true);
			linearLayoutEmptyView = (LinearLayout)findViewById(R.id.linearlayout_empty_backup);
			// Set explicitly so the state agrees with the checked NAS-to-NAS button whatever the
			// filter's callback did.
			backupstatustype = BACKUPSTATUS_TYPE_NAS2NAS;
			
			isOnCreateExecutedBeforeonResume = true;
	        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		backUpStatusPageOn = true;
		// Starts or restarts polling for the current type. The loop sends a request at once, so
		// the list refreshes as soon as the page returns.
		statusUpdate();
		
		// On a resume after a pause, an overlay added before the pause may still be attached
		// because its reply was dropped or never came; removing it here keeps the page usable.
		// removeView does nothing if the overlay is no longer a child of the root.
		if(isOnCreateExecutedBeforeonResume == false)
		{
			if(component_loading!=null)
			{
				backupstatus_root.removeView(component_loading);
				titlebar.setRightBtnVisibility(View.VISIBLE);
			}
		}
		else
		{
			// The first resume after onCreate skips the removal, since the load started during
			// setup still owns the overlay.
			isOnCreateExecutedBeforeonResume = false;
		}

		
	}
	
	@Override 
	protected void onPause()
	{
		super.onPause();		
		// Clearing the flag makes the loop stop at its next condition check. The interrupt below
		// also ends it at once if it is in Thread.sleep, because the InterruptedException is
		// caught outside the loop.
		backUpStatusPageOn = false;
		if(mStatusUpdateThread != null)
		{
			mStatusUpdateThread.interrupt();
			// Setting the field to null lets stopBackgroundUpdate and statusUpdate see that no
			// thread is running.
			mStatusUpdateThread = null;
		}
	}
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_backupstatus, menu);
		return true;
	}

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each navigation entry starts its activity and finishes this one, so the screens replace
		// one another instead of stacking. The backup status entry matches this screen and only
		// returns true; unknown ids go to the superclass.
		Intent intent = new Intent();
		boolean retval = true;
		switch(item.getItemId())
		{
			case R.id.menuitem_home:
				intent.setClass(BackupStatus.this, MainMenu.class);
				startActivity(intent);
				finish();					
				break;
			case R.id.menuitem_resourcemonitor:
				intent.setClass(BackupStatus.this, ResourceMonitor.class);
				startActivity(intent);
				finish();
				break;
			case R.id.menuitem_downloadstation:
				intent.setClass(BackupStatus.this, DownloadStation.class);
				startActivity(intent);
				finish();					
				break;	
			case R.id.menuitem_systemmessage:
				intent.setClass(BackupStatus.this, SystemMessage.class);
				startActivity(intent);
				finish();	
				break;
			case R.id.menuitem_backupstatus:							
				break;	
			case R.id.menuitem_systemtools:
				intent.setClass(BackupStatus.this, SystemTools.class);
				startActivity(intent);
				finish();	
				break;						
			default:
				retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}
	
    
	
    /**
     * Opens the main menu and finishes this activity. The back key reaches it through onKeyUp
     * after clearing backUpStatusPageOn.
     */
    class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener{
	 	public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(BackupStatus.this, MainMenu.class);
			startActivity(intent);
			finish();
		}
    }
    
    
    /**
     * Manual refresh for the selected type. It first re-enables the RTRR and external-device
     * polling gate, then reloads the list with an overlay and restarts the polling thread. The new
     * loop sends its first request right away, so two requests for the same list usually go out
     * close together; the first reply reattaches the adapter and the second only updates it.
     */
    class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener{
	 	public void onClick(View v) {
	 		setBackgroundUpdateOn(true);
			switch(backupstatustype)
			{
			case BACKUPSTATUS_TYPE_NAS2NAS:    
				getNasToNasList();
				startBackgroundUpdate();
				break;
			case BACKUPSTATUS_TYPE_RSYNC:
				getRsyncList();
				startBackgroundUpdate();
				break;
			case BACKUPSTATUS_TYPE_RTRR:
				getRTRRList();
				startBackgroundUpdate();
				break;
			case BACKUPSTATUS_TYPE_EXTERNALDEVICE:
				getExternalDeviceList();
				startBackgroundUpdate();
				break;
			}
		}
    }
    
    /**
     * The type is stored before the load starts, so the reply passes its listener's type check and
     * a polling loop already running requests the new type on its next cycle without needing a
     * restart.
     */
    class typefilter_itemselectedlistener implements BackupStatusTypeFilter.ItemSelectedListener{

		public void itemselected(TextToggleButton item) {
			switch(item.getId())
			{
			case R.id.backupstatus_type_nastonas:
				backupstatustype = BACKUPSTATUS_TYPE_NAS2NAS;
				getNasToNasList();
				break;
			case R.id.backupstatus_type_rsync:
				backupstatustype = BACKUPSTATUS_TYPE_RSYNC;
				getRsyncList();
				break;
			case R.id.backupstatus_type_rtrr:
				backupstatustype = BACKUPSTATUS_TYPE_RTRR;
				getRTRRList();
				break;
			case R.id.backupstatus_type_externaldevice:
				backupstatustype = BACKUPSTATUS_TYPE_EXTERNALDEVICE;
				getExternalDeviceList();
				break;
			}

		}    	
    }
    
	@Override
	protected Dialog onCreateDialog(int id) {
		// Built once per id on the first showDialog for that id. Connection-failure dialogs retry
		// on the positive button and on the negative button go to ServerLogin with
		// FLAG_ACTIVITY_CLEAR_TOP and finish this activity; confirm dialogs run the action on
		// positive and cancel on negative.
		Dialog dialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch(id){ 
			// Used by both the NAS-to-NAS and the rsync list listeners when the list request
			// fails.
			case DIALOG_RSYNCTASKLIST_CONNECTION_FAIL:
                // setCancelable(false) keeps the back key from closing these dialogs, so the user
                // must pick one of the two buttons.
                builder.setMessage(R.string.str_backupstatus_dialog_rsynctasklist_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rsynctasklist_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				// Clicking the refresh button reruns the load for whatever
			           				// type is selected now and restarts polling.
			           				titlebar.getRightBtn().performClick();
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rsynctasklist_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				// With CLEAR_TOP, if ServerLogin is already in the task,
				           				// the activities above it are cleared instead of a new
				           				// copy being stacked on top.
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Shown when a list reply reports qsync_support other than "1".
			case DIALOG_RSYNCTASKLIST_UNSUPPORT:
				builder.setMessage(R.string.str_backupstatus_dialog_rsynctasklist_unsupport)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rsynctasklist_unsupport, new DialogInterface.OnClickListener() {
			           			// Empty on purpose: clicking an AlertDialog button already
			           			// dismisses it, so both buttons simply close this dialog.
			           			public void onClick(DialogInterface dialog, int id) {
			           				
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rsynctasklist_unsupport, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Retries the rsync start with bk_pid_executed, which still holds the pid of the
			// attempt that failed.
			case DIALOG_RRSTARTJOB_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_rrstartjob_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrstartjob_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RsyncTaskStart(bk_pid_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rrstartjob_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Retries the rsync stop with the stored pid; the negative button leaves for
			// ServerLogin like the other connection-failure dialogs.
			case DIALOG_RRSTOPJOB_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_rrstopjob_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrstopjob_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RsyncTaskStop(bk_pid_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rrstopjob_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Retries an enable or a disable alike, since enable_executed still holds the
			// direction that was requested.
			case DIALOG_RRENABLEDISABLEJOB_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_rrenabledisablejob_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrenabledisablejob_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RsyncTaskSwitch(enable_executed,bk_pid_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rrenabledisablejob_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Disable and enable confirms share the same button strings and the same positive
			// action; only the message differs. Example: a toggle reporting enable=false opens
			// this dialog, and the positive button calls RsyncTaskSwitch(false, pid), which sends
			// true to RR_Enable_Disable_Schedule.
			case DIALOG_RRDISABLEJOB_CONFIRM:
                builder.setMessage(R.string.str_backupstatus_dialog_rrdisablejob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RsyncTaskSwitch(enable_executed,bk_pid_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				// Declining inverts the stored row item's enable flag,
				           				// undoing the state change the toggle reported, so the row
				           				// no longer shows a setting the server never received.
				           				rsyncitem_executed.setJobEnable(!rsyncitem_executed.isJobEnable());
				           				dialog.cancel();				           					
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Opened for a toggle that reported enable=true; the negative button inverts the
			// stored item's flag exactly as in the disable case.
			case DIALOG_RRENABLEJOB_CONFIRM:
                builder.setMessage(R.string.str_backupstatus_dialog_rrenablejob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RsyncTaskSwitch(enable_executed,bk_pid_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				rsyncitem_executed.setJobEnable(!rsyncitem_executed.isJobEnable());
				           				dialog.cancel();				           					
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Start confirm for an rsync or NAS-to-NAS job; declining only closes the dialog,
			// since nothing has changed yet.
			case DIALOG_RRSTARTJOB_CONFIRM:
                builder.setMessage(R.string.str_backupstatus_dialog_rrstartjob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrstartjob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RsyncTaskStart(bk_pid_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rrstartjob_confirm, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           			}
                       });
                		dialog = builder.create();
                		break;
			case DIALOG_RRSTOPJOB_CONFIRM:
                builder.setMessage(R.string.str_backupstatus_dialog_rrstopjob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrstopjob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RsyncTaskStop(bk_pid_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rrstopjob_confirm, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// The RTRR list failure retries through the refresh button, just as the rsync list
			// failure does.
			case DIALOG_RTRRLIST_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrlist_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrlist_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {		           				
			           				titlebar.getRightBtn().performClick();				           				
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rtrrlist_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// The RTRR start and stop retries use the job id, while the RTRR enable and disable
			// dialogs use the host id.
			case DIALOG_RTRRSTARTJOB_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrstartjob_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstartjob_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {			           			
			           				RTRRTaskStart(rtrr_job_id_executed); 				           				
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rtrrstartjob_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			case DIALOG_RTRRSTOPJOB_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrstopjob_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstopjob_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RTRRTaskStop(rtrr_job_id_executed);; 				           				
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rtrrstopjob_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Enable and disable act on an RTRR host as a whole, so the call carries
			// rtrr_host_id_executed; declining inverts the host item's enable flag.
			case DIALOG_RTRRDISABLEJOB_CONFIRM:
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrdisablejob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RTRRTaskSwitch(rtrr_enable_executed,rtrr_host_id_executed);			           				
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rtrrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				rtrritem_executed.setHostEnable(!rtrritem_executed.isHostEnable());
				           				dialog.cancel();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Retries the host switch with the stored direction and host id.
			case DIALOG_RTRRENABLEDISABLEJOB_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrenabledisablejob_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrenabledisablejob_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RTRRTaskSwitch(rtrr_enable_executed,rtrr_host_id_executed);			           				
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rtrrenabledisablejob_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			case DIALOG_RTRRENABLEJOB_CONFIRM:
				builder.setMessage(R.string.str_backupstatus_dialog_rtrrenablejob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RTRRTaskSwitch(rtrr_enable_executed,rtrr_host_id_executed);			           				
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rtrrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				rtrritem_executed.setHostEnable(!rtrritem_executed.isHostEnable());
				           				dialog.cancel();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Positive runs the RTRR start with the job id taken from the row that asked for it.
			case DIALOG_RTRRSTARTJOB_CONFIRM:
				builder.setMessage(R.string.str_backupstatus_dialog_rtrrstartjob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstartjob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {			           			
			           				RTRRTaskStart(rtrr_job_id_executed); 				           				
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rtrrstartjob_confirm, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           			}
                       });
                		dialog = builder.create();
                		break;
			case DIALOG_RTRRSTOPJOB_CONFIRM:
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrstopjob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstopjob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				RTRRTaskStop(rtrr_job_id_executed);; 				           				
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_rtrrstopjob_confirm, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// External-device list failure: the positive button reloads through the refresh
			// button, the negative button returns to login.
			case DIALOG_EXTERNALDEVICELIST_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_externaldevicelist_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicelist_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				titlebar.getRightBtn().performClick();
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_externaldevicelist_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Retries the external-device start with externaldevice_job_id_executed, which still
			// holds the id of the failed attempt.
			case DIALOG_EXTERNALDEVICESTARTJOB_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestartjob_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestartjob_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				ExternalDeviceTaskStart(externaldevice_job_id_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_externaldevicestartjob_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Same job-id field as the retry dialog, so the confirm and a later retry always act
			// on the same job.
			case DIALOG_EXTERNALDEVICESTARTJOB_CONFIRM:
                builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestartjob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestartjob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				ExternalDeviceTaskStart(externaldevice_job_id_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_externaldevicestartjob_confirm, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {	
				           				dialog.cancel();
				           			}
                       });
                		dialog = builder.create();
                		break;
			// Retries the external-device stop with the stored job id.
			case DIALOG_EXTERNALDEVICESTOPJOB_CONNECTION_FAIL:
                builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestopjob_connectionfail)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestopjob_connectionfail, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				ExternalDeviceTaskStop(externaldevice_job_id_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_externaldevicestopjob_connectionfail, new DialogInterface.OnClickListener() {
				           			public void onClick(DialogInterface dialog, int id) {
				           				dialog.cancel();
				           				Intent intent = new Intent();
				           				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				           				intent.setClass(BackupStatus.this, ServerLogin.class);
				           				startActivity(intent);
				           				finish();
				           			}
                       });
                		dialog = builder.create();
                		break;
			case DIALOG_EXTERNALDEVICESTOPJOB_CONFIRM:
				builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestopjob_confirm)
		               .setCancelable(false)
		               .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestopjob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				ExternalDeviceTaskStop(externaldevice_job_id_executed);
			           			}
                       })
                       .setNegativeButton(R.string.str_backupstatus_negativebtn_dialog_externaldevicestopjob_confirm, new DialogInterface.OnClickListener() {
			           			public void onClick(DialogInterface dialog, int id) {
			           				dialog.cancel();
			           			}
		           		});
		       		dialog = builder.create();
		       		break;
		}
		// An id not listed above yields null.
		return dialog;
	}
	
	
	/**
	 * Inflates a new overlay on every call and replaces the field, so callers must add the
	 * returned view to the root right afterwards. It is inflated with a null parent, so its own
	 * layout parameters are dropped and the MATCH_PARENT values given to addView decide its size.
	 */
	private void generateLoadingView() {
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		component_loading = (RelativeLayout)inflater.inflate(R.layout.component_loading, null, false);
		// swallow touches while the loading overlay is shown
		component_loading.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	/**
	 * The adapter is detached first so the reply listener takes its attach branch, and the list is
	 * hidden so old rows are not shown during the load. The refresh button stays hidden until a
	 * reply path shows it again. The request runs on a new thread; if it throws, the error is only
	 * logged.
	 */
	public void getNasToNasList() {
		
		listview_backupstatus.setVisibility(View.INVISIBLE);
		listview_backupstatus.setAdapter(null);
		DebugLog.log("listview_backupstatus.setAdapter(null)");
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.RR_NasToNas_Job_Log(new rr_nastonas_job_log_listener());
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.log("e = "+e);
				}
			}
		}).start();				

	}
	
	/**
	 * Same sequence as the NAS-to-NAS load, but it requests the rsync job log and its reply goes
	 * to rr_job_log_listener.
	 */
	public void getRsyncList() {
		
		listview_backupstatus.setVisibility(View.INVISIBLE);
		listview_backupstatus.setAdapter(null);
		DebugLog.log("listview_backupstatus.setAdapter(null)");
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.RR_Rsync_Job_Log(new rr_job_log_listener());
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.log("e = "+e);
				}
			}
		}).start();				

	}	
	
	/**
	 * Job actions keep the current list and adapter; they only block input with an overlay until
	 * the reply arrives. Start passes false as the second argument of RR_Start_Stop_Job and stop
	 * passes true.
	 */
	public void RsyncTaskStart(final int bkpid) {
		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.RR_Start_Stop_Job(new rr_start_job_listener(), false, bkpid);
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.log("e = "+e);
				}
			}
		}).start();	

	}

	/**
	 * Stop is the same call as start with true in place of false; its reply goes to
	 * rr_stop_job_listener.
	 */
	public void RsyncTaskStop(final int bkpid) {
		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.RR_Start_Stop_Job(new rr_stop_job_listener(), true, bkpid);
				} catch (Exception e) {
					e.printStackTrace();
					DebugLog.log("e = "+e);
				}
			}
		}).start();	
		
	}

	/**
	 * The controller receives the negation of the requested state: enable=true sends false and
	 * enable=false sends true. Exceptions here are printed but not logged through DebugLog.
	 */
	public void RsyncTaskSwitch(final boolean enable, final int bkpid) {
		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.RR_Enable_Disable_Schedule(new rr_enable_disable_schedule_listener(), !enable, bkpid);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();	
		
	}
	
	/**
	 * Handles the reply to an rsync start. Only event 1 with a non-null result counts as success;
	 * a null result or any other event removes the overlay at once and shows the start
	 * connection-failure dialog.
	 */
	class rr_start_job_listener implements ResultEventListener
	{
		public void executeFinished(int event, HashMap<String, Object> result) {
			
			if (event == 1)
			{
				if(result != null){
					// On success the overlay stays for 1500 ms before it goes. statusUpdate then
					// restarts polling so a fresh list request is sent at once. The handler
					// already posts to the main looper, so the inner runOnUiThread runs its body
					// immediately.
					handler.postDelayed(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable(){
								public void run() {
									if(component_loading!=null){
										backupstatus_root.removeView(component_loading);
									}
									statusUpdate();
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
					}, 1500);
				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_RRSTARTJOB_CONNECTION_FAIL);
						}
					});

				}
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_RRSTARTJOB_CONNECTION_FAIL);
					}
				});
			}
		}
		
	}
	
	/**
	 * Mirrors the start listener for stop: success waits 1500 ms, then removes the overlay and
	 * restarts polling; any failure shows the stop connection-failure dialog.
	 */
	class rr_stop_job_listener implements ResultEventListener
	{
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1)
			{
				if(result != null){
					handler.postDelayed(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable(){
								public void run() {
									if(component_loading!=null){
										backupstatus_root.removeView(component_loading);
									}
									statusUpdate();
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
					}, 1500);
				}
				else
				{	
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_RRSTOPJOB_CONNECTION_FAIL);
						}
					});

				}
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_RRSTOPJOB_CONNECTION_FAIL);
					}
				});
			}
		}
		
	}
	
	/**
	 * Enable or disable success only removes the overlay after 1500 ms and brings back the refresh
	 * button; it does not restart polling, so the list picks up the change at the next poll.
	 */
	class rr_enable_disable_schedule_listener implements ResultEventListener
	{
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1)
			{
				if(result != null){
					
					handler.postDelayed(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable(){
								public void run() {
									if(component_loading!=null){
										backupstatus_root.removeView(component_loading);
									}
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
					}, 1500);
					
				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_RRENABLEDISABLEJOB_CONNECTION_FAIL);
						}
					});

				}
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_RRENABLEDISABLEJOB_CONNECTION_FAIL);
					}
				});	
			}
		}	
	
	}
	
	/**
	 * Applies a NAS-to-NAS job-log reply, whether it answers a manual load or a poll. A reply that
	 * arrives after the user switched to another type is dropped here.
	 */
	class rr_nastonas_job_log_listener implements ResultEventListener
	{
		
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(backupstatustype != BACKUPSTATUS_TYPE_NAS2NAS)
				return;
			if (event == 1)
			{
				// Event 1 with a result is split by qsync_support: "1" shows the jobs, any other
				// value shows the unsupported dialog. A null result, or an event other than 1 and
				// 4, shows the connection-failure dialog.
				if(result != null){
					String qsync_support = (String)result.get("qsync_support");
					if(qsync_support.equals("1"))
					{

						@SuppressWarnings("unchecked")
						final ArrayList<HashMap<String, Object>> hashmap_result = (ArrayList<HashMap<String, Object>>)result.get("backupJobList");
						
						// The adapter is built on the listener's thread only once, with the first
						// reply's list and the two rsync row listeners; later replies reuse it.
						if( mNastoNasListAdapter==null )
						{
							mNastoNasListAdapter = 	
								new BackupStatusRsyncListAdapter(BackupStatus.this, hashmap_result,
												    new rsynctaskactionnotifylistener(), new rsynctasktogglebtnoncheckedchangelistener());
						}
						runOnUiThread(new Runnable() {					
							public void run() {
								// getNasToNasList detaches the adapter, so the first reply after a
								// load hands the new list to the cached adapter and attaches it.
								// Replies that arrive while it is attached hand their list to it.
								if(listview_backupstatus.getAdapter()==null)
								{
									DebugLog.log("listview_backupstatus.getAdapter() = "+ listview_backupstatus.getAdapter());
									mNastoNasListAdapter.setBackupstatusrsynclist(hashmap_result);
									listview_backupstatus.setAdapter(mNastoNasListAdapter);
								}
								else
									mNastoNasListAdapter.setBackupstatusrsynclist(hashmap_result);
								// With no jobs the list is set GONE and the empty view shows the
								// NAS-to-NAS message; the rsync, RTRR and external-device
								// listeners set the list INVISIBLE instead.
								if(mNastoNasListAdapter.getCount()>0)
								{
									listview_backupstatus.setVisibility(View.VISIBLE);
									linearLayoutEmptyView.setVisibility(View.GONE);
									DebugLog.log("listview_backupstatus.setAdapter(adapter)");
								}
								else
								{
									listview_backupstatus.setVisibility(View.GONE);
									TextView textview_empty_string = (TextView)linearLayoutEmptyView.findViewById(R.id.textview_empty_string);
									textview_empty_string.setText(R.string.str_not_create_any_backup_nas_to_nas_job);
									linearLayoutEmptyView.setVisibility(View.VISIBLE);
								}
								if(component_loading!=null){
									backupstatus_root.removeView(component_loading);
								}
								titlebar.setRightBtnVisibility(View.VISIBLE);
							}
						});
					}
					else
					{
						runOnUiThread(new Runnable(){
							public void run() {
								if(component_loading!=null){
									backupstatus_root.removeView(component_loading);
								}
								titlebar.setRightBtnVisibility(View.VISIBLE);
								// The adapter is detached only when rows are on screen, so a list
								// that is already empty is left alone before the dialog opens.
								if(listview_backupstatus.getChildCount()>0)
								{
									listview_backupstatus.setAdapter(null);
									DebugLog.log("listview_backupstatus.setAdapter(null)");
								}
								showDialog(DIALOG_RSYNCTASKLIST_UNSUPPORT);
							}
						});
						
					}

				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_RSYNCTASKLIST_CONNECTION_FAIL);
						}
					});

				}
			}
			else if(event == 4)
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_RSYNCTASKLIST_CONNECTION_FAIL);
					}
				});	
			}
		}	
	
	}
	
	/**
	 * Applies an rsync job-log reply with the same branches as the NAS-to-NAS listener, but it
	 * fills mRsyncListAdapter and uses the rsync empty message. A reply that arrives after the
	 * type changed is dropped.
	 */
	class rr_job_log_listener implements ResultEventListener
	{
		
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(backupstatustype != BACKUPSTATUS_TYPE_RSYNC)
				return;
			if (event == 1)
			{
				if(result != null){
					String qsync_support = (String)result.get("qsync_support");
					if(qsync_support.equals("1"))
					{

						@SuppressWarnings("unchecked")
						final ArrayList<HashMap<String, Object>> hashmap_result = (ArrayList<HashMap<String, Object>>)result.get("backupJobList");
						
						// Built once from the first accepted reply; both rsync-style adapters
						// share the same two row listener classes, so rows of either type write to
						// the same bk_pid and item fields.
						if( mRsyncListAdapter==null )
						{
							mRsyncListAdapter = 	
								new BackupStatusRsyncListAdapter(BackupStatus.this, hashmap_result,
												    new rsynctaskactionnotifylistener(), new rsynctasktogglebtnoncheckedchangelistener());
						}
						runOnUiThread(new Runnable() {					
							public void run() {
								if(listview_backupstatus.getAdapter()==null)
								{
									DebugLog.log("listview_backupstatus.getAdapter() = "+ listview_backupstatus.getAdapter());
									mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
									listview_backupstatus.setAdapter(mRsyncListAdapter);
								}
								else
									mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
								if(mRsyncListAdapter.getCount()>0)
								{
									listview_backupstatus.setVisibility(View.VISIBLE);
									linearLayoutEmptyView.setVisibility(View.GONE);
									DebugLog.log("listview_backupstatus.setAdapter(adapter)");
								}
								else
								{
									// Unlike the NAS-to-NAS case, the empty list stays INVISIBLE
									// and keeps its space in the layout.
									listview_backupstatus.setVisibility(View.INVISIBLE);
									TextView textview_empty_string = (TextView)linearLayoutEmptyView.findViewById(R.id.textview_empty_string);
									textview_empty_string.setText(R.string.str_not_create_any_backup_rsync_job);
									linearLayoutEmptyView.setVisibility(View.VISIBLE);
								}
								if(component_loading != null){
									backupstatus_root.removeView(component_loading);
								}
								titlebar.setRightBtnVisibility(View.VISIBLE);
							}	
						});				
					}
					else
					{
						runOnUiThread(new Runnable(){
							public void run() {
								if(component_loading != null){
									backupstatus_root.removeView(component_loading);
								}
								titlebar.setRightBtnVisibility(View.VISIBLE);
								// As with NAS to NAS, the list is cleared only if it currently
								// shows rows.
								if(listview_backupstatus.getChildCount()>0)
								{
									listview_backupstatus.setAdapter(null);
									DebugLog.log("listview_backupstatus.setAdapter(null)");
								}
								showDialog(DIALOG_RSYNCTASKLIST_UNSUPPORT);
							}
						});
						
					}

				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading != null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_RSYNCTASKLIST_CONNECTION_FAIL);
						}
					});

				}
			}
			else if(event == 4)
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading != null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading != null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_RSYNCTASKLIST_CONNECTION_FAIL);
					}
				});	
			}
		}	
	
	}
	
	/**
	 * Receives start and stop taps from rsync and NAS-to-NAS rows. The pid is stored before the
	 * dialog opens so the confirm and any retry use it; a command that is neither START nor STOP
	 * opens no dialog.
	 */
	class rsynctaskactionnotifylistener implements BackupStatusRsyncItem.RsyncTaskActionNotifyListener
	{

		public void actionnotify(int command,int bk_pid) {
			bk_pid_executed = bk_pid;
			if(command == BackupStatusRsyncItem.COMMAND_START)
			{	
				showDialog(DIALOG_RRSTARTJOB_CONFIRM);
			}
			else if(command == BackupStatusRsyncItem.COMMAND_STOP)
			{
				showDialog(DIALOG_RRSTOPJOB_CONFIRM);
			}
		}
		
	}
	
	class rsynctasktogglebtnoncheckedchangelistener implements BackupStatusRsyncItem.RsyncTaskEnableNotifyListener
	{

		/**
		 * Stores the row item, the requested state and the pid, then picks the enable or disable
		 * confirm dialog. Both dialogs call RsyncTaskSwitch with the stored values, or invert the
		 * item's flag if the user declines.
		 */
		public void enablenotify(BackupStatusRsyncItem item,boolean enable,int bk_pid) {
			rsyncitem_executed = item;
			enable_executed = enable;
			bk_pid_executed = bk_pid;
			
			if(enable)
		 	{		 		
		 		showDialog(DIALOG_RRENABLEJOB_CONFIRM);
		 	}
		 	else
		 	{
		 		showDialog(DIALOG_RRDISABLEJOB_CONFIRM);
		 	}
				
		}
		
	}
	
	// Polls the list of the selected backup type every 3 seconds while the page is shown
	private void statusUpdate()
	{
		if(backUpStatusPageOn)
		{
			// Interrupting the old thread makes it leave its loop once it is in, or reaches,
			// Thread.sleep while the interrupt flag is still set, so normally only the newest loop
			// keeps polling. If the page flag is false, nothing is started.
			if(mStatusUpdateThread!=null)
			{
				mStatusUpdateThread.interrupt();
				DebugLog.log("mStatusUpdateThread = "+mStatusUpdateThread);
			}
			mStatusUpdateThread = new Thread(new Runnable() {
				
				public void run() {
					ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
					try {
						// Each cycle sends its request first and then sleeps, so the first poll
						// goes out at once. Example: resumed at t=0, requests start at about 0 s,
						// 3 s and 6 s, each later than that by the time its controller call takes.
						// The NAS-to-NAS and rsync requests ignore backgroundUpdateOn; the RTRR
						// and external-device ones skip while it is false.
						while(backUpStatusPageOn)
						{
							switch(backupstatustype)
							{
							case BACKUPSTATUS_TYPE_NAS2NAS:
				    			mController.RR_NasToNas_Job_Log(new rr_nastonas_job_log_listener());
								break;
							case BACKUPSTATUS_TYPE_RSYNC:
								mController.RR_Rsync_Job_Log(new rr_job_log_listener());
								break;
							case BACKUPSTATUS_TYPE_RTRR:
								if(backgroundUpdateOn == true)
									mController.Loading_JobList_ServerList(new loading_joblist_serverlist_listener());
								break;
							case BACKUPSTATUS_TYPE_EXTERNALDEVICE:
								if(backgroundUpdateOn == true)
									mController.Get_Job_List(new get_job_list_listener());
								break;
							}
			    			// Any exception, including the InterruptedException from an interrupt
			    			// during the sleep, is caught outside the loop and ends this thread.
			    			Thread.sleep(3000);				    			
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
			    }
			});		
			mStatusUpdateThread.start();
		}
		
	}
	
	/**
	 * Same load sequence as the other types, but the reply goes to
	 * loading_joblist_serverlist_listener. That listener applies it only while both
	 * backUpStatusPageOn and backgroundUpdateOn are true.
	 */
	public void getRTRRList() {
		
		listview_backupstatus.setVisibility(View.INVISIBLE);
		listview_backupstatus.setAdapter(null);
		DebugLog.log("listview_backupstatus.setAdapter(null)");
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {									
					mController.Loading_JobList_ServerList(new loading_joblist_serverlist_listener());
				} catch (Exception e) {
					e.printStackTrace();

				} 
			}
		}).start();	

	}
	
	/**
	 * RTRR start passes false to RTRR_Start_Stop_Job and stop passes true, the same convention as
	 * the rsync calls. It takes a job id, not a pid.
	 */
	public void RTRRTaskStart(final String job_id) {
		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.RTRR_Start_Stop_Job(new rtrr_start_job_listener(), false, job_id);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();	
		
	}
	
	/**
	 * Success removes the overlay after 1500 ms without restarting polling; the running loop shows
	 * the new state on its next cycle. A null result or any other event shows the start
	 * connection-failure dialog.
	 */
	class rtrr_start_job_listener implements ResultEventListener
	{
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1)
			{
				if(result != null){
					
					handler.postDelayed(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable(){
								public void run() {
									if(component_loading!=null){
										backupstatus_root.removeView(component_loading);
									}
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
					}, 1500);
					
				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_RTRRSTARTJOB_CONNECTION_FAIL);
						}
					});

				}
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_RTRRSTARTJOB_CONNECTION_FAIL);
					}
				});	
			}
		}	
	
	}
	
	/**
	 * Same call as RTRRTaskStart with true as the second argument; its reply goes to
	 * rtrr_stop_job_listener.
	 */
	public void RTRRTaskStop(final String job_id) {
		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.RTRR_Start_Stop_Job(new rtrr_stop_job_listener(), true, job_id);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();	
		
	}
	
	/**
	 * Same branches as the RTRR start listener, showing the stop connection-failure dialog on
	 * failure.
	 */
	class rtrr_stop_job_listener implements ResultEventListener
	{
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1)
			{
				if(result != null){
					
					handler.postDelayed(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable(){
								public void run() {
									if(component_loading!=null){
										backupstatus_root.removeView(component_loading);
									}
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
					}, 1500);
					
				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_RTRRSTOPJOB_CONNECTION_FAIL);
						}
					});

				}
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_RTRRSTOPJOB_CONNECTION_FAIL);
					}
				});	
			}
		}	
	
	}
	
	/**
	 * Switches a whole RTRR host by host id, sending the negation of the requested state, as
	 * RsyncTaskSwitch does.
	 */
	public void RTRRTaskSwitch(final boolean enable, final String host_id) {
		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.Host_Enable_Disable_Job(new rtrr_enable_disable_schedule_listener(), !enable, host_id);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();	
		
	}
	
	/**
	 * On success, after 10 ms it removes this overlay and calls getRTRRList, which detaches the
	 * adapter, adds a new overlay and reloads. So the refresh button comes back only when that
	 * reload's reply arrives. Failures show the enable/disable connection-failure dialog.
	 */
	class rtrr_enable_disable_schedule_listener implements ResultEventListener
	{
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1)
			{
				if(result != null){
					
					handler.postDelayed(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable(){
								public void run() {
									if(component_loading!=null){
										backupstatus_root.removeView(component_loading);
									}
									getRTRRList();
								}
							});
						}
					}, 10);
					
				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_RTRRENABLEDISABLEJOB_CONNECTION_FAIL);
						}
					});

				}
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_RTRRENABLEDISABLEJOB_CONNECTION_FAIL);
					}
				});	
			}
		}	
	
	}
	
	class loading_joblist_serverlist_listener implements ResultEventListener
	{
		
		/**
		 * Applies an RTRR host and job list reply, from a manual load or a poll. While the page or
		 * the background gate is off, the reply is dropped, with the handling below for an overlay
		 * that is still shown.
		 */
		public void executeFinished(int event, HashMap<String, Object> result) {
			DebugLog.log("loading_joblist backUpStatusPageOn = "+ backUpStatusPageOn+"\n backgroundUpdateOn"+ backgroundUpdateOn);
			if(backUpStatusPageOn==false || backgroundUpdateOn==false)
			{
				/* workaround */
				if(backupstatus_root!=null && component_loading!=null)
				{
					// When both flags block the reply and an overlay exists: if the cached adapter
					// already has rows, the overlay is removed on the UI thread. Otherwise both
					// flags are forced true and the overlay stays, so the next RTRR reply passes
					// this check and clears it through the normal path.
					if(mRTRRHostListAdapter!=null && mRTRRHostListAdapter.getCount()>0)
					{
						runOnUiThread(new Runnable() {
							public void run() {
								backupstatus_root.removeView(component_loading);
							}
						});						
					}
					else{
						backUpStatusPageOn = true;
						backgroundUpdateOn = true;
					}
					DebugLog.log("workaround.. ");
				}
				
				return;
			}
			// Checked after the flag block, so a reply for the wrong type can still have its
			// overlay handled above before it is dropped.
			if(backupstatustype != BACKUPSTATUS_TYPE_RTRR)
				return;
			if (event == 1)
			{
				if(result != null){
					// host_list and job_list come as arrays of maps and are given to the adapter
					// together, both when it is built and when it is refreshed.
					@SuppressWarnings("unchecked")
					final HashMap<String, Object>[] host_list = (HashMap<String, Object>[])result.get("host_list");
					@SuppressWarnings("unchecked")
					final HashMap<String, Object>[] job_list = (HashMap<String, Object>[])result.get("job_list");
					if( mRTRRHostListAdapter==null )
					{
						mRTRRHostListAdapter = 	
							new BackupStatusRTRRHostListAdapter(BackupStatus.this, host_list, job_list,
											    new rtrrtasktogglebtnoncheckedchangelistener(), new rtrrtaskactionnotifylistener());
					}
					runOnUiThread(new Runnable() {					
						public void run() {
							if(listview_backupstatus.getAdapter()==null)
							{
								DebugLog.log("listview_backupstatus.setAdapter(adapter)");
								mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
								mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
								listview_backupstatus.setAdapter(mRTRRHostListAdapter);
							}
							else
							{
								mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host_list);
								mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job_list);
							}
							// getCount is the adapter's row count, so zero rows shows the RTRR
							// empty message in place of the list.
							if(mRTRRHostListAdapter.getCount()>0)
							{
								DebugLog.log("listview_backupstatus.getAdapter() = "+listview_backupstatus.getAdapter());
								listview_backupstatus.setVisibility(View.VISIBLE);
								linearLayoutEmptyView.setVisibility(View.GONE);
							}
							else
							{
								listview_backupstatus.setVisibility(View.INVISIBLE);
								TextView textview_empty_string = (TextView)linearLayoutEmptyView.findViewById(R.id.textview_empty_string);
								textview_empty_string.setText(R.string.str_not_create_any_backup_rtrr_job);
								linearLayoutEmptyView.setVisibility(View.VISIBLE);
							}
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
						}	
					});
					// Set on the listener's thread right after the UI update is posted, so
					// background RTRR polling stays enabled after each accepted reply.
					backgroundUpdateOn = true;
					
				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_RTRRLIST_CONNECTION_FAIL);
						}
					});

				}
			}
			else if(event == 4)
			{
				runOnUiThread(new Runnable() {
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
					}
				});	
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_RTRRLIST_CONNECTION_FAIL);
					}
				});	
			}
		}	
	
	}
	
	/**
	 * Stores the RTRR job id from a row's start or stop tap before the confirm opens; other
	 * commands open no dialog.
	 */
	class rtrrtaskactionnotifylistener implements BackupStatusRTRRJobItem.RTRRTaskActionNotifyListener
	{

		public void actionnotify(int command,String job_id) {
			rtrr_job_id_executed = job_id;
			if(command == BackupStatusRTRRJobItem.COMMAND_START)
			{			
				showDialog(DIALOG_RTRRSTARTJOB_CONFIRM);
			}
			else if(command == BackupStatusRTRRJobItem.COMMAND_STOP)
			{
				showDialog(DIALOG_RTRRSTOPJOB_CONFIRM);
			}
		}
		
	}
	
	class rtrrtasktogglebtnoncheckedchangelistener implements BackupStatusRTRRHostItem.RTRRHostEnableNotifyListener
	{
	
		/**
		 * Stores the host item, the requested state and the host id, then opens the enable or
		 * disable confirm. The dialogs pass these values to RTRRTaskSwitch, or invert the host
		 * item's flag if the user declines.
		 */
		public void enablenotify(BackupStatusRTRRHostItem item,boolean enable,String host_id) {
			rtrritem_executed = item;
			rtrr_enable_executed = enable;
			rtrr_host_id_executed = host_id;
						
			if(rtrr_enable_executed)
		 	{		 		
		 		showDialog(DIALOG_RTRRENABLEJOB_CONFIRM);
		 	}
		 	else
		 	{
		 		showDialog(DIALOG_RTRRDISABLEJOB_CONFIRM);
		 	}		
				
		}
		
	}
	
	/**
	 * Same load sequence as the other types; the reply goes to get_job_list_listener.
	 */
	public void getExternalDeviceList() {
		
		listview_backupstatus.setVisibility(View.INVISIBLE);
		listview_backupstatus.setAdapter(null);
		DebugLog.log("listview_backupstatus.setAdapter(null)");
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.Get_Job_List(new get_job_list_listener());
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();
		
	}
	
	class get_job_list_listener implements ResultEventListener
	{

		/**
		 * Drops the reply if the page is not resumed or another type is selected. Unlike the RTRR
		 * listener, it does not check backgroundUpdateOn, and a dropped reply leaves any overlay
		 * in place.
		 */
		public void executeFinished(int event, HashMap<String, Object> result) {
			if(backUpStatusPageOn==false || backupstatustype != BACKUPSTATUS_TYPE_EXTERNALDEVICE)
				return;
			if (event == 1)
			{
				if(result != null){
					
					@SuppressWarnings("unchecked")
					final HashMap<String, Object>[] host_list = (HashMap<String, Object>[])result.get("host_list");
					@SuppressWarnings("unchecked")
					final HashMap<String, Object>[] job_list = (HashMap<String, Object>[])result.get("job_list");
					
					// Built once with only a start/stop row listener, since external-device rows
					// have no enable toggle here. Each refresh sets the job list before the host
					// list.
					if( mExternalDeviceHostListAdapter==null )
					{
						mExternalDeviceHostListAdapter = 	
							new BackupStatusExternalDeviceHostListAdapter(BackupStatus.this, host_list, job_list,
											    new externaldevicetaskactionnotifylistener());
					}
					runOnUiThread(new Runnable() {					
						public void run() {
							if(listview_backupstatus.getAdapter()==null)
							{
								DebugLog.log("listview_backupstatus.getAdapter() = "+ listview_backupstatus.getAdapter());
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
								listview_backupstatus.setAdapter(mExternalDeviceHostListAdapter);
							}
							else{
								
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job_list);
								mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host_list);
								
							}
							if(mExternalDeviceHostListAdapter.getCount()>0)
							{
								listview_backupstatus.setVisibility(View.VISIBLE);
								linearLayoutEmptyView.setVisibility(View.GONE);
								DebugLog.log("listview_backupstatus.setAdapter(adapter)");
							}
							else
							{
								// With no jobs, the list stays INVISIBLE and the empty view shows
								// the external-device message.
								listview_backupstatus.setVisibility(View.INVISIBLE);
								TextView textview_empty_string = (TextView)linearLayoutEmptyView.findViewById(R.id.textview_empty_string);
								textview_empty_string.setText(R.string.str_not_create_any_backup_external_job);
								linearLayoutEmptyView.setVisibility(View.VISIBLE);
							}
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
						}	
					});
				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_EXTERNALDEVICELIST_CONNECTION_FAIL);
						}
					});

				}
			}
			else if(event == 4)
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
					}
				});
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_EXTERNALDEVICELIST_CONNECTION_FAIL);
					}
				});	
			}
		}	
	}
	
	/**
	 * External-device start passes false to Start_Stop_Job and stop passes true, keyed by job id.
	 */
	public void ExternalDeviceTaskStart(final String job_id) {
		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.Start_Stop_Job(new start_job_listener(), false, job_id);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();	
		
	}
	
	/**
	 * Success removes the overlay after 1500 ms with no list reload; polling shows the change
	 * later. Failures show the start connection-failure dialog.
	 */
	class start_job_listener implements ResultEventListener
	{
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1)
			{
				if(result != null){
					
					handler.postDelayed(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable(){
								public void run() {
									if(component_loading!=null){
										backupstatus_root.removeView(component_loading);
									}
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
					}, 1500);
					
				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_EXTERNALDEVICESTARTJOB_CONNECTION_FAIL);
						}
					});

				}
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_EXTERNALDEVICESTARTJOB_CONNECTION_FAIL);
					}
				});	
			}
		}	
	
	}
	
	/**
	 * Same call with true as the second argument; its reply goes to stop_job_listener.
	 */
	public void ExternalDeviceTaskStop(final String job_id) {
		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		generateLoadingView();
		backupstatus_root.addView(component_loading, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		new Thread(new Runnable() {
			public void run() {
				ResultController mController = ResultControllerSingleton.getResultController(BackupStatus.this);
				try {
					mController.Start_Stop_Job(new stop_job_listener(), true, job_id);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}).start();	
		
	}
	
	/**
	 * Same branches as start_job_listener, showing the stop connection-failure dialog on failure.
	 */
	class stop_job_listener implements ResultEventListener
	{
		public void executeFinished(int event, HashMap<String, Object> result) {
			if (event == 1)
			{
				if(result != null){
					
					handler.postDelayed(new Runnable() {
						public void run() {
							runOnUiThread(new Runnable(){
								public void run() {
									if(component_loading!=null){
										backupstatus_root.removeView(component_loading);
									}
									titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
					}, 1500);
					
				}
				else
				{			
					runOnUiThread(new Runnable(){
						public void run() {
							if(component_loading!=null){
								backupstatus_root.removeView(component_loading);
							}
							titlebar.setRightBtnVisibility(View.VISIBLE);
							showDialog(DIALOG_EXTERNALDEVICESTOPJOB_CONNECTION_FAIL);
						}
					});				

				}
			}
			else
			{
				runOnUiThread(new Runnable(){
					public void run() {
						if(component_loading!=null){
							backupstatus_root.removeView(component_loading);
						}
						titlebar.setRightBtnVisibility(View.VISIBLE);
						showDialog(DIALOG_EXTERNALDEVICESTOPJOB_CONNECTION_FAIL);
					}
				});	
			}
		}	
	
	}

	class externaldevicetaskactionnotifylistener implements BackupStatusExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener
	{

		/**
		 * Stores the job id before the confirm dialog so the confirm and any retry act on the same
		 * job; other commands open no dialog.
		 */
		public void actionnotify(int command,String job_id) {
			externaldevice_job_id_executed = job_id;
			if(command == BackupStatusExternalDeviceJobItem.COMMAND_START)
			{			
				showDialog(DIALOG_EXTERNALDEVICESTARTJOB_CONFIRM);
			}
			else if(command == BackupStatusExternalDeviceJobItem.COMMAND_STOP)
			{
				showDialog(DIALOG_EXTERNALDEVICESTOPJOB_CONFIRM);
			}
		}
		
	}
	
	/**
	 * Sets the gate that the polling loop checks for RTRR and external-device requests and that
	 * the RTRR listener checks before applying a reply.
	 */
	public void setBackgroundUpdateOn(boolean isOn)
	{
		backgroundUpdateOn = isOn;
	}
	
	/**
	 * Same as statusUpdate: it starts nothing while backUpStatusPageOn is false, and otherwise
	 * replaces any running poller.
	 */
	public void startBackgroundUpdate()
	{
		statusUpdate();
	}
	
	/**
	 * Unlike onPause it leaves backUpStatusPageOn set, so polling ends only through the interrupt
	 * reaching the thread's sleep.
	 */
	public void stopBackgroundUpdate()
	{
		if(mStatusUpdateThread!=null)
		{
			mStatusUpdateThread.interrupt();
			DebugLog.log("mStatusUpdateThread = "+mStatusUpdateThread);
			mStatusUpdateThread = null;
		}		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Starts true so every key-up is reported as handled unless the default branch asks the
		// superclass.
		boolean retval = true;
	
		// While a view with id relativelayout_loading is under the root, every key-up is consumed
		// and ignored, so back cannot leave during a request. Otherwise a back key-up first clears
		// backUpStatusPageOn, which ends the polling loop at its next check.
		if(component_loading==null || backupstatus_root.findViewById(R.id.relativelayout_loading)==null)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					backUpStatusPageOn = false;
					// Back then behaves like the title bar's left button, opening the main menu
					// and finishing this activity, instead of the platform's default back
					// handling.
					titlebar.getLeftBtn().performClick();
						break;
			
				default:
					// Keys other than back go to the superclass, whose result is returned.
					retval = super.onKeyUp(keyCode, event);
					break;
			}
		}
		
		return retval;
	}
	
	
	
}
