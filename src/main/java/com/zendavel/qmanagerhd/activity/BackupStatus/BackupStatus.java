/*
 * Shows backup jobs of one of four kinds in a list on a Dashboard screen, lets the user start,
 * stop, enable or disable them, and keeps the list current by polling. A tap on the type filter or
 * on the refresh action detaches the list adapter and sends a one-shot fetch on a new thread. The
 * matching ResultEventListener inner class receives the answer, builds that type's adapter once,
 * and changes the views through runOnUiThread. A polling thread started by statusUpdate repeats
 * the same fetch for the selected type while backUpStatusPageOn stays true. Job actions store
 * their target in the fields ending in _executed and confirm through showDialog, which stops
 * polling. The action's listener then turns polling back on after success, or offers a retry
 * dialog after failure.
 */
package com.zendavel.qmanagerhd.activity.BackupStatus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.qts.BackupStatus.*;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.model.ResultControllerSingleton;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.debugtools.DebugLog;
import android.widget.CheckedTextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BackupStatus extends QBU_BaseFragment {

    /**
     * Dialog ids passed to showDialog. Ids 0 to 10 and 19 name failure or unsupported messages,
     * and 11 to 18, 20 and 21 ask the user to confirm an action. Each id needs its own case in
     * showDialog's switch, because the id is the only thing that picks a dialog's message and
     * buttons.
     */
    private static final int DIALOG_RSYNCTASKLIST_CONNECTION_FAIL = 0;
    private static final int DIALOG_RRSTARTJOB_CONNECTION_FAIL = 1;
    private static final int DIALOG_RRSTOPJOB_CONNECTION_FAIL = 2;
    private static final int DIALOG_RRENABLEDISABLEJOB_CONNECTION_FAIL = 3;
    private static final int DIALOG_RTRRLIST_CONNECTION_FAIL = 4;
    private static final int DIALOG_RTRRSTARTJOB_CONNECTION_FAIL = 5;
    private static final int DIALOG_RTRRSTOPJOB_CONNECTION_FAIL = 6;
    private static final int DIALOG_RTRRENABLEDISABLEJOB_CONNECTION_FAIL = 7;
    private static final int DIALOG_EXTERNALDEVICELIST_CONNECTION_FAIL = 8;
    private static final int DIALOG_EXTERNALDEVICESTARTJOB_CONNECTION_FAIL = 9;
    private static final int DIALOG_EXTERNALDEVICESTOPJOB_CONNECTION_FAIL = 10;
    private static final int DIALOG_RRSTARTJOB_CONFIRM = 11;
    private static final int DIALOG_RRSTOPJOB_CONFIRM = 12;
    private static final int DIALOG_RRENABLEJOB_CONFIRM = 13;
    private static final int DIALOG_RTRRSTARTJOB_CONFIRM = 14;
    private static final int DIALOG_RTRRSTOPJOB_CONFIRM = 15;
    private static final int DIALOG_RTRRENABLEJOB_CONFIRM = 16;
    private static final int DIALOG_EXTERNALDEVICESTARTJOB_CONFIRM = 17;
    private static final int DIALOG_EXTERNALDEVICESTOPJOB_CONFIRM = 18;
    private static final int DIALOG_RSYNCTASKLIST_UNSUPPORT = 19;
    private static final int DIALOG_RRDISABLEJOB_CONFIRM = 20;
    private static final int DIALOG_RTRRDISABLEJOB_CONFIRM = 21;
    
    /**
     * Milliseconds the polling loop sleeps after issuing each poll. With a request that returns
     * quickly this gives about one poll every three seconds, and a slow request stretches the gap
     * by its own duration.
     */
    private static final int DEFAULT_SLEEP_TIME = 3000;
    
    /**
     * Values for backupstatustype. The refresh listener, the polling loop and every list listener
     * read that field. A list response whose type no longer matches the field is dropped.
     */
    private static final int BACKUPSTATUS_TYPE_NAS2NAS = 0;
    private static final int BACKUPSTATUS_TYPE_RSYNC = 1;
    private static final int BACKUPSTATUS_TYPE_RTRR = 2;
    private static final int BACKUPSTATUS_TYPE_EXTERNALDEVICE = 3;

    /**
     * Host activity, cast from getActivity in init and null until init runs. Spinner control,
     * runOnUiThread and back navigation all go through it.
     */
    private Dashboard mActivity;
    private View mRootView;

    private RelativeLayout backupstatus_root;
    /**
     * Kept hidden by initUI. Its right button's click listener is still the shared refresh path:
     * the menu's refresh item, the list-failure retry buttons and the RTRR and external-device
     * action listeners all reach it through performClick.
     */
    private TitleBar titlebar;
    /**
     * Type picker. Its listener sets backupstatustype and fetches the chosen list.
     */
    private BackupStatusFunctionSubmenu typefilter;
    /**
     * One list view shared by all four types. Every fetch method sets its adapter to null, and the
     * next matching response attaches that type's kept adapter.
     */
    private ListView listview_backupstatus;
    /**
     * The rsync row whose enable toggle the user last flipped, with the requested state and job
     * id. They are stored so the confirm dialog can send the request, a failure dialog can resend
     * it, and Cancel can flip the row's toggle back.
     */
    private BackupStatusRsyncItem rsyncitem_executed;
    private boolean enable_executed;
    private int bk_pid_executed;
    
    /**
     * RTRR counterparts. The host row and requested state serve the host enable switch, and the
     * job id serves start and stop. The confirm and retry dialogs read these back instead of
     * receiving them as arguments.
     */
    private BackupStatusRTRRHostItem rtrritem_executed;
    private boolean rtrr_enable_executed;
    private String rtrr_host_id_executed;
    private String rtrr_job_id_executed;
    
    /**
     * Job id of the last external-device start or stop request. The confirm dialog and the retry
     * dialog both reuse it.
     */
    private String externaldevice_job_id_executed;
    
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment. The action listeners use it to delay their follow-up refresh by
     * 1500 ms.
     */
    private Handler handler = new Handler();

    private int     backupstatustype = BACKUPSTATUS_TYPE_NAS2NAS;
    
    private boolean isOnCreateExecutedBeforeonResume = false;
    /**
     * Per-instance flag that keeps the polling loop alive. onPause and showDialog clear it.
     * onResume, the refresh listener and successful action listeners set it again.
     */
    private boolean backUpStatusPageOn               = true;
    /**
     * Static, so every instance of this fragment shares it, and other code can switch it through
     * setBackgroundUpdateOn. It gates only the RTRR and external-device polls and the RTRR list
     * listener. NAS-to-NAS and rsync polls ignore it.
     */
    private static boolean backgroundUpdateOn        = true;
    
    /**
     * Current polling thread. It is null before the first start and again after onPause or
     * stopBackgroundUpdate clear it.
     */
    private Thread mStatusUpdateThread = null;
    
    /**
     * One adapter per type, built by the first successful response of that type and reused for the
     * fragment's life. NAS-to-NAS and rsync share the adapter class and the rsync action and
     * toggle listeners, so their rows send the same rsync requests keyed by bk_pid.
     */
    private BackupStatusRsyncListAdapter mNastoNasListAdapter = null;
    private BackupStatusRsyncListAdapter mRsyncListAdapter = null;
    private BackupStatusRTRRHostListAdapter mRTRRHostListAdapter = null;
    private BackupStatusExternalDeviceHostListAdapter mExternalDeviceHostListAdapter = null;
    /**
     * Last dialog built by showDialog. A shown one is dismissed before the next replaces it, so
     * dialogs do not stack.
     */
    Dialog dialog;
    
    /**
     * Placeholder shown in place of the list when a type has no jobs. Each list handler writes its
     * own type-specific message into its text view.
     */
    private LinearLayout linearLayoutEmptyView = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
	protected int getIdFragmentContentLayout() {
        return R.layout.layout_backupstatus;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return true;
	}

	/**
	 * Runs once the content view exists. It keeps the root view and the Dashboard host, turns on
	 * the options menu and the loading spinner, and then wires the views. The spinner stays on
	 * until a list or action listener calls nowLoading(false).
	 */
	@Override
	protected boolean init(ViewGroup containerView) {

        mRootView = containerView;

		// The cast throws if the host is not a Dashboard. That makes this fragment usable only
		// inside that activity.
		mActivity = (Dashboard) getActivity();
		setHasOptionsMenu(true);
		
		mActivity.nowLoading(true);

		// getSupportActionBar can return null. A failure here is only logged, and setup carries on
		// with initUI.
		try{
		mActivity.getSupportActionBar().setTitle(R.string.str_backup_status);
		}catch(Exception e){
			DebugLog.log(e);
		}
		initUI(containerView);
		
		return true;
	}

	@Override
	protected void deinit() {
		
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
	protected void doConfigurationChanged(Configuration newConfig) {
		
	}

	@Override
	protected void doCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		
	}

	@Override
	protected void doPrepareOptionsMenu(Menu menu) {
		
	}

	@Override
	protected boolean doOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public boolean processBackPressed() {
		return false;
	}
    
    public interface Callbacks {
        void onChangeJobSourceDestination(Bundle data);
    }

    /**
     * Looks up and wires the views. The title bar gets back and sync buttons and is then hidden.
     * The NAS-to-NAS entry is checked and backupstatustype is set to match it, so the first poll
     * started from onResume loads NAS-to-NAS jobs.
     */
    private void initUI(View view) {
        backupstatus_root = (RelativeLayout)view.findViewById(R.id.backupstatus_root);
        titlebar = (TitleBar) view.findViewById(R.id.include_title_bar);
        titlebar.setTitle(R.string.str_title_backupstatus);
        titlebar.setLeftBtnVisibility(View.VISIBLE);
        titlebar.setLeftBtnImg(getActivity(),R.drawable.btn_titlebar_back);
        titlebar.setLeftBtnOnClickListener(new home_titlebar_leftbtn_onclicklistener());
        titlebar.setRightBtnVisibility(View.VISIBLE);
        titlebar.setRightBtnImg(getActivity(), R.drawable.btn_titlebar_sync);
        titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());
        // Hidden from view, yet the refresh path still works, because a click performed in code
        // runs the listener regardless of visibility. Later setRightBtnVisibility calls only
        // toggle the button inside this hidden bar.
        titlebar.setVisibility(View.GONE);
        typefilter = (BackupStatusFunctionSubmenu)view.findViewById(R.id.backup_status_typefilter);
        listview_backupstatus = (ListView)view.findViewById(R.id.backupstatus_list);
        
        // The listener is attached before the NAS-to-NAS item is checked. The type field is still
        // assigned directly below, so the starting type does not depend on whether checking the
        // item fires the listener.
        typefilter.setItemSelectedListener(new typefilter_itemselectedlistener());
        typefilter.setItemChecked(R.id.backupstatus_type_nastonas, true);
        linearLayoutEmptyView = (LinearLayout) view.findViewById(R.id.linearlayout_empty_backup);
        
        backupstatustype = BACKUPSTATUS_TYPE_NAS2NAS;
        isOnCreateExecutedBeforeonResume = true;
    }

	/**
	 * The menu is cleared before inflating, so repeated calls do not add duplicate items.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		DebugLog.log("menu = " + menu + ", inflater = " + inflater);
		menu.clear();

		inflater.inflate(R.menu.backup_status_menu, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}
	
	/**
	 * The refresh item reuses the title bar's right-button listener. A menu refresh and a button
	 * refresh therefore run the same fetch and polling restart. Any other item goes to the base
	 * class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DebugLog.log("item = " + item);

		boolean handled = false;

		switch (item.getItemId()) {
		case R.id.refresh:
			titlebar.getRightBtn().performClick();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

    
    /**
     * Marks the page as on and starts polling for the current type. statusUpdate checks isResumed
     * itself. backgroundUpdateOn is not touched here, so RTRR and external-device polls stay
     * skipped if a dialog left it off.
     */
    @Override
    public void onResume() {
        super.onResume();
        
        DebugLog.log("onResume()");

        backUpStatusPageOn = true;

        statusUpdate();

        // Only clears the flag set in initUI. Resuming behaves the same on the first and later
        // calls.
        if(isOnCreateExecutedBeforeonResume) {
            isOnCreateExecutedBeforeonResume = false;
        }
    }
    
    /**
     * Stops polling. Clearing the flag ends the loop at its next check, and the interrupt cuts the
     * three-second sleep short so the thread ends without waiting it out.
     */
    @Override
    public void onPause() {
        super.onPause();
        
        DebugLog.log("onPause()");
        
        backUpStatusPageOn = false;

        if(mStatusUpdateThread != null) {
            mStatusUpdateThread.interrupt();
            mStatusUpdateThread = null;
        }
    }

    /**
     * Builds and shows a dialog chosen by id. All dialogs are non-cancelable, so the user has to
     * press a button. Failure dialogs offer a retry of the same request, built from the saved
     * _executed fields, or an exit to Login. Confirm dialogs run the request or just close.
     */
    private void showDialog(int id) {
        try {
            // A detached fragment has no context to build a dialog with, so nothing is shown and
            // the flags below stay unchanged.
            if(getActivity() == null)
                return;

            // A visible dialog is dismissed before being replaced, so a new failure never opens on
            // top of an older one.
            if(dialog != null) {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // Opening any dialog pauses polling. The loop ends at its next check, and RTRR and
            // external-device list responses are ignored. The refresh listener or a successful
            // action listener sets both flags again, while onResume sets only backUpStatusPageOn.
            // Cancel in a confirm dialog sets neither.
            backUpStatusPageOn = false;
            backgroundUpdateOn = false;

            AlertDialog.Builder builder;
        	switch(id) {
        	// List-fetch failure for NAS-to-NAS or rsync. Retry clicks the refresh button, which
        	// turns the flags on, refetches the current type and starts a new polling thread.
        	case DIALOG_RSYNCTASKLIST_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rsynctasklist_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rsynctasklist_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               titlebar.getRightBtn().performClick();
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           // Exit opens Login. FLAG_ACTIVITY_CLEAR_TOP removes any activities
                           // above an existing Login instance in the task. The other failure
                           // dialogs use the same exit.
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// Retry resends the start for the job in bk_pid_executed, which
        	// rsynctaskactionnotifylistener stored before the confirm dialog.
        	case DIALOG_RRSTARTJOB_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rrstartjob_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrstartjob_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               RsyncTaskStart(bk_pid_executed);
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// Retry resends the stop for the same saved bk_pid_executed.
        	case DIALOG_RRSTOPJOB_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rrstopjob_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrstopjob_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               RsyncTaskStop(bk_pid_executed);
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// Retry resends the switch with the saved requested state and id. The row's toggle was
        	// not reverted on failure, so it still shows the state being retried.
        	case DIALOG_RRENABLEDISABLEJOB_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rrenabledisablejob_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrenabledisablejob_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   RsyncTaskSwitch(enable_executed, bk_pid_executed);
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// RTRR list failure. As in the rsync case, retry goes through the refresh button and
        	// restarts polling.
        	case DIALOG_RTRRLIST_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrlist_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrlist_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   titlebar.getRightBtn().performClick();
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// Retry resends the RTRR start for rtrr_job_id_executed.
        	case DIALOG_RTRRSTARTJOB_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrstartjob_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstartjob_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               RTRRTaskStart(rtrr_job_id_executed);
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// Retry resends the RTRR stop for the saved job id.
        	case DIALOG_RTRRSTOPJOB_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrstopjob_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstopjob_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               RTRRTaskStop(rtrr_job_id_executed);
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// Retry resends the host switch for rtrr_host_id_executed with the saved requested
        	// state.
        	case DIALOG_RTRRENABLEDISABLEJOB_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrenabledisablejob_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrenabledisablejob_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   RTRRTaskSwitch(rtrr_enable_executed, rtrr_host_id_executed);
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// External-device list failure. Retry refetches through the refresh button.
        	case DIALOG_EXTERNALDEVICELIST_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_externaldevicelist_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicelist_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   titlebar.getRightBtn().performClick();
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// Retry resends the external-device start for externaldevice_job_id_executed.
        	case DIALOG_EXTERNALDEVICESTARTJOB_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestartjob_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestartjob_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   ExternalDeviceTaskStart(externaldevice_job_id_executed);
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// Retry resends the external-device stop for the same saved id.
        	case DIALOG_EXTERNALDEVICESTOPJOB_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestopjob_connectionfail)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestopjob_connectionfail, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   ExternalDeviceTaskStop(externaldevice_job_id_executed);
                           }
                       })
                       .setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               dialog.cancel();
                               Intent intent = new Intent();
                               intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                               intent.setClass(getActivity(),Login.class);
                               startActivity(intent);
                           }
                       });
                dialog = builder.create();
        		break;
        	// Start and stop confirm dialogs. OK sends the request for the saved id. Cancel only
        	// closes the dialog, which leaves polling off until the next refresh or resume.
        	case DIALOG_RRSTARTJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rrstartjob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrstartjob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               RsyncTaskStart(bk_pid_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	case DIALOG_RRSTOPJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rrstopjob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrstopjob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               RsyncTaskStop(bk_pid_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	// Shown after the user flips an rsync row's toggle to on, for example enable true
        	// picks this id (13) over id 20. OK sends the switch, and Cancel puts the toggle back.
        	case DIALOG_RRENABLEJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rrenablejob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   RsyncTaskSwitch(enable_executed, bk_pid_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                               // revert the toggle the user just flipped
                        	   rsyncitem_executed.setJobEnable(!rsyncitem_executed.isJobEnable());
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	// RTRR start confirm. OK sends the start for rtrr_job_id_executed.
        	case DIALOG_RTRRSTARTJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrstartjob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstartjob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               RTRRTaskStart(rtrr_job_id_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	// RTRR stop confirm. It mirrors the start confirm above.
        	case DIALOG_RTRRSTOPJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrstopjob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrstopjob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   RTRRTaskStop(rtrr_job_id_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	// RTRR host enable confirm. Cancel flips the host row's toggle back, so the row again
        	// shows the state it had before the tap.
        	case DIALOG_RTRRENABLEJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrenablejob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   RTRRTaskSwitch(rtrr_enable_executed, rtrr_host_id_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                        	   rtrritem_executed.setHostEnable(!rtrritem_executed.isHostEnable());
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	// External-device start confirm. OK sends the start for the saved job id.
        	case DIALOG_EXTERNALDEVICESTARTJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestartjob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestartjob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               ExternalDeviceTaskStart(externaldevice_job_id_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	// External-device stop confirm. It mirrors the start confirm above.
        	case DIALOG_EXTERNALDEVICESTOPJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_externaldevicestopjob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_externaldevicestopjob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               ExternalDeviceTaskStop(externaldevice_job_id_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	// Shown when a NAS-to-NAS or rsync response's qsync_support is not the string "1".
        	// Both buttons just close the dialog, which leaves polling off until a refresh.
        	case DIALOG_RSYNCTASKLIST_UNSUPPORT:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rsynctasklist_unsupport)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rsynctasklist_unsupport, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {

                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	// Disable counterpart of the rsync enable confirm, picked when enable is false. It
        	// shares the OK label and the toggle revert on Cancel.
        	case DIALOG_RRDISABLEJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rrdisablejob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   RsyncTaskSwitch(enable_executed, bk_pid_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                        	   rsyncitem_executed.setJobEnable(!rsyncitem_executed.isJobEnable());
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
        	// Disable counterpart of the RTRR host enable confirm, with the same revert of the
        	// host row on Cancel.
        	case DIALOG_RTRRDISABLEJOB_CONFIRM:
                builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.str_backupstatus_dialog_rtrrdisablejob_confirm)
                       .setCancelable(false)
                       .setPositiveButton(R.string.str_backupstatus_positivebtn_dialog_rtrrenabledisablejob_confirm, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                        	   RTRRTaskSwitch(rtrr_enable_executed, rtrr_host_id_executed);
                           }
                       })
                       .setNegativeButton(com.qmanager.api.R.string.cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {  
                        	   rtrritem_executed.setHostEnable(!rtrritem_executed.isHostEnable());
                               dialog.cancel();
                           }
                       });
                dialog = builder.create();
        		break;
            default:
            	dialog = null;
            	break;
        	}

            dialog.show();
        } catch(Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Only shows the Dashboard's spinner. Each fetch and action method calls it before starting
     * its worker thread.
     */
    private void generateLoadingView() {
        mActivity.nowLoading(true);
    }

    /**
     * Back button of the hidden title bar. It forwards to the activity's back handling.
     */
    class home_titlebar_leftbtn_onclicklistener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			mActivity.onBackPressed();
		}
    }
    
    /**
     * Refresh path for every type. It turns both polling flags on, refetches the selected list
     * from scratch, and then starts a new polling thread. Adding a type means adding a case here
     * with its fetch method, and a matching case in statusUpdate's loop.
     */
    class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
        	backUpStatusPageOn = true;
        	backgroundUpdateOn = true;
            switch(backupstatustype) {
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
     * Switches the shown type. It fetches the new list but leaves the polling thread as it is. The
     * loop reads backupstatustype on every pass, so its next poll already targets the new type,
     * and late responses for the old type fail their listeners' type checks.
     */
    class typefilter_itemselectedlistener implements BackupStatusFunctionSubmenu.ItemSelectedListener {

		@Override
		public void itemselected(CheckedTextView item) {
			mActivity.nowLoading(true);

			switch(item.getId()) {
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

    
    /**
     * Serves both NAS-to-NAS and rsync rows. The job id is saved before the confirm dialog opens,
     * because the dialog's OK button and any later retry read bk_pid_executed instead of receiving
     * it. A command other than 0 or 1 shows no dialog.
     */
    class rsynctaskactionnotifylistener implements BackupStatusRsyncItem.RsyncTaskActionNotifyListener {
        @Override
        public void actionnotify(int command, int bk_pid) {
            bk_pid_executed = bk_pid;
            // command 0 starts the job, 1 stops it
            if(command == 0) {
                showDialog(DIALOG_RRSTARTJOB_CONFIRM);
            } else if(command == 1) {
                showDialog(DIALOG_RRSTOPJOB_CONFIRM);
            }
        }
    }
    
    /**
     * Fired when a row's enable toggle changes. It keeps the row itself so Cancel can flip the
     * toggle back, along with the requested state and id for the request. The state picks the
     * wording: true leads to id 13, false to id 20.
     */
    class rsynctasktogglebtnoncheckedchangelistener implements BackupStatusRsyncItem.RsyncTaskEnableNotifyListener {
        @Override
        public void enablenotify(BackupStatusRsyncItem item, boolean enable, int bk_pid) {
            rsyncitem_executed = item;
            enable_executed = enable;
            bk_pid_executed = bk_pid;
            if(enable_executed)
                showDialog(DIALOG_RRENABLEJOB_CONFIRM);
            else
                showDialog(DIALOG_RRDISABLEJOB_CONFIRM);
        }
    }
    
    /**
     * RTRR start and stop act on a single job keyed by a string id. A command other than 0 or 1
     * shows no dialog.
     */
    class rtrrtaskactionnotifylistener implements BackupStatusRTRRJobItem.RTRRTaskActionNotifyListener {
        @Override
        public void actionnotify(int command, String job_id) {
            rtrr_job_id_executed = job_id;
            if(command == 0) {
                showDialog(DIALOG_RTRRSTARTJOB_CONFIRM);
            } else if(command == 1) {
                showDialog(DIALOG_RTRRSTOPJOB_CONFIRM);
            }
        }
    }
    
    /**
     * RTRR enable and disable act on a whole host rather than a job. The host id is saved for the
     * request, and the host row is kept for Cancel's revert.
     */
    class rtrrtasktogglebtnoncheckedchangelistener implements BackupStatusRTRRHostItem.RTRRHostEnableNotifyListener {
        @Override
        public void enablenotify(BackupStatusRTRRHostItem item, boolean enable, String host_id) {
            rtrritem_executed = item;
            rtrr_enable_executed = enable;
            rtrr_host_id_executed = host_id;
            if(rtrr_enable_executed)
                showDialog(DIALOG_RTRRENABLEJOB_CONFIRM);
            else
                showDialog(DIALOG_RTRRDISABLEJOB_CONFIRM);
        }
    }
    
    /**
     * External-device rows only offer start and stop. This type has no enable toggle listener.
     */
    class externaldevicetaskactionnotifylistener implements BackupStatusExternalDeviceJobItem.ExternalDeviceTaskActionNotifyListener {
        @Override
        public void actionnotify(int command, String job_id) {
            externaldevice_job_id_executed = job_id;
            if(command == 0) {
                showDialog(DIALOG_EXTERNALDEVICESTARTJOB_CONFIRM);
            } else if(command == 1) {
                showDialog(DIALOG_EXTERNALDEVICESTOPJOB_CONFIRM);
            }
        }
    }
    
    /**
     * Starts one polling thread for the selected backup type. Any earlier thread is interrupted
     * first, so two loops never run side by side. Nothing happens while backUpStatusPageOn is
     * false or the page is not resumed, so callers must set that flag before calling, and a
     * result that comes after onPause leaves polling to the next onResume.
     */
    private void statusUpdate() {
        if(backUpStatusPageOn && isResumed()) {
            if(mStatusUpdateThread != null) {
                mStatusUpdateThread.interrupt();
                DebugLog.log("mStatusUpdateThread = " + mStatusUpdateThread);
            }
            mStatusUpdateThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The controller is looked up once per polling thread, from the activity
                    // present when the thread starts.
                    ResultController mController = ResultControllerSingleton.getResultController(getActivity());

                    try {
                        // poll the list of the selected type until the page is left
                        while(backUpStatusPageOn) {
                            // Read on every pass, so a type change takes effect on the next poll
                            // without restarting the thread.
                            switch(backupstatustype) {
                        	case BACKUPSTATUS_TYPE_NAS2NAS:
                                mController.RR_NasToNas_Job_Log(new rr_nastonas_job_log_listener());
                        		break;
                			case BACKUPSTATUS_TYPE_RSYNC:
                                mController.RR_Rsync_Job_Log(new rr_job_log_listener());
                        		break;
                			case BACKUPSTATUS_TYPE_RTRR:
                                // While the static backgroundUpdateOn is off, RTRR and
                                // external-device polls are skipped but the loop keeps sleeping
                                // and checking. NAS-to-NAS and rsync polls run either way.
                                if(backgroundUpdateOn)
                                    mController.Loading_JobList_ServerList(new loading_joblist_serverlist_listener());
                        		break;
                			case BACKUPSTATUS_TYPE_EXTERNALDEVICE:
                                if(backgroundUpdateOn)
                                    mController.Get_Job_List(new get_job_list_listener());
                        		break;
                            }
                            // An interrupt during this sleep throws InterruptedException. The
                            // catch below turns that into the thread's end, which is how onPause,
                            // stopBackgroundUpdate and a newer statusUpdate end it promptly.
                            Thread.sleep(DEFAULT_SLEEP_TIME);
                        }
                    } catch(Exception e) {
                        // Any exception ends this polling thread with only a stack trace, and
                        // nothing here starts a replacement.
                        e.printStackTrace();
                    }
                }
            });
            mStatusUpdateThread.start();
        }
    }

    // NAS to NAS Job's Handler
    class rr_nastonas_job_log_listener implements ResultEventListener {
        /**
         * Handles both the one-shot fetch and every poll for NAS-to-NAS, and drops responses once
         * another type is selected. Event 1 with a result shows the list or explains why not.
         * Event 1 with a null result, or any event other than 1 and 4, shows the
         * connection-failure dialog. Event 4 only stops the spinner and shows the refresh button.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if(backupstatustype == BACKUPSTATUS_TYPE_NAS2NAS) {
                if(event == 1) {
                    if(result != null) {
                        // The list is shown only when qsync_support is exactly the string "1". Any
                        // other value leads to the unsupported dialog.
                        if(((String)result.get("qsync_support")).equals("1")) {
                            // backupJobList is cast unchecked to a list of row maps, and this list
                            // is handed to the adapter as is.
                            final ArrayList<HashMap<String, Object>> hashmap_result = (ArrayList<HashMap<String, Object>>) result.get("backupJobList");

                            // The adapter is built once, from the first successful response, and
                            // kept for the fragment's life. Every later response reaches it through
                            // setBackupstatusrsynclist.
                            if(mNastoNasListAdapter == null) {
                                // Built on whatever thread delivers the response, with the rsync
                                // action and toggle listeners. NAS-to-NAS rows therefore use the
                                // same start, stop and switch requests as rsync rows.
                                mNastoNasListAdapter = new BackupStatusRsyncListAdapter(getActivity(), hashmap_result, new rsynctaskactionnotifylistener(), new rsynctasktogglebtnoncheckedchangelistener());
                            }

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run()  {
                                    // getNasToNasList detaches the adapter before every fetch. The
                                    // first response after a fetch therefore reattaches the kept
                                    // adapter with its data, and later poll responses update it.
                                    if(listview_backupstatus.getAdapter() == null) {
                                        DebugLog.log("listview_backupstatus.getAdapter() = " + listview_backupstatus.getAdapter());
                                        mNastoNasListAdapter.setBackupstatusrsynclist(hashmap_result);
                                        listview_backupstatus.setAdapter(mNastoNasListAdapter);
                                    } else {
                                        mNastoNasListAdapter.setBackupstatusrsynclist(hashmap_result);
                                    }
                                    // Visibility follows the adapter's count after the update. A
                                    // poll that returns zero jobs switches to the empty view, and
                                    // a later non-empty poll switches back. NAS-to-NAS hides the
                                    // list with GONE, while the other types use INVISIBLE.
                                    if(mNastoNasListAdapter.getCount() > 0) {
                                        listview_backupstatus.setVisibility(View.VISIBLE);
                                        linearLayoutEmptyView.setVisibility(View.GONE);
                                        DebugLog.log("listview_backupstatus.setAdapter(adapter)");
                                    } else {
                                        listview_backupstatus.setVisibility(View.GONE);
                                        ((TextView)linearLayoutEmptyView.findViewById(R.id.textview_empty_string)).setText(R.string.str_not_create_any_backup_nas_to_nas_job);
                                        linearLayoutEmptyView.setVisibility(View.VISIBLE);
                                    }
                                    // The refresh button hidden by the fetch comes back and the
                                    // spinner stops, whatever the count.
                                    titlebar.setRightBtnVisibility(View.VISIBLE);
                                    mActivity.nowLoading(false);
                                }
                            });
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run()  {
                                    titlebar.setRightBtnVisibility(View.VISIBLE);
                                    mActivity.nowLoading(false);
                                    // Rows are detached only when some are showing. Right after a
                                    // fetch the adapter is already null, so there is nothing to
                                    // detach.
                                    if(listview_backupstatus.getChildCount() > 0) {
                                        listview_backupstatus.setAdapter(null);
                                        DebugLog.log("listview_backupstatus.setAdapter(null)");
                                    }
                                    // showDialog also turns polling off, so an unsupported answer
                                    // stops further polls until the next refresh.
                                    showDialog(DIALOG_RSYNCTASKLIST_UNSUPPORT);
                                }
                            });
                        }
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                mActivity.nowLoading(false);
                                showDialog(DIALOG_RSYNCTASKLIST_CONNECTION_FAIL);
                            }
                        });
                    }
                } else if(event == 4) {
                    // Event 4 ends loading quietly. The shown list stays as it is and polling
                    // keeps running.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            mActivity.nowLoading(false);
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            mActivity.nowLoading(false);
                            showDialog(DIALOG_RSYNCTASKLIST_CONNECTION_FAIL);
                        }
                    });
                }
            }
        }
    }
    
    // Rsync Job's Handler
    class rr_job_log_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            // Rsync twin of the NAS-to-NAS handler, with its own adapter and empty-view text. It
            // checks only the selected type, not the polling flags.
            if(backupstatustype == BACKUPSTATUS_TYPE_RSYNC) {
            	if(event == 1) {
            		if(result != null) {
                        if(((String)result.get("qsync_support")).equals("1")) {
                        	final ArrayList<HashMap<String, Object>> hashmap_result = (ArrayList<HashMap<String, Object>>) result.get("backupJobList");
                        
                        	// Built the first time rsync data arrives. Later responses only swap
                        	// the list through setBackupstatusrsynclist.
                        	if(mRsyncListAdapter == null) {
                        		mRsyncListAdapter = new BackupStatusRsyncListAdapter(getActivity(), hashmap_result, new rsynctaskactionnotifylistener(), new rsynctasktogglebtnoncheckedchangelistener());
                        	}

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A null adapter means getRsyncList just detached it. The kept
                                    // adapter gets the new data first and is then reattached, so
                                    // it shows this response from its first draw.
                                    if(listview_backupstatus.getAdapter() == null) {
                                        DebugLog.log("listview_backupstatus.getAdapter() = " + listview_backupstatus.getAdapter());
                                        mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
                                        listview_backupstatus.setAdapter(mRsyncListAdapter);
                                    } else {
                                        mRsyncListAdapter.setBackupstatusrsynclist(hashmap_result);
                                    }
                                    if(mRsyncListAdapter.getCount() > 0) {
                                        listview_backupstatus.setVisibility(View.VISIBLE);
                                        linearLayoutEmptyView.setVisibility(View.GONE);
                                        DebugLog.log("listview_backupstatus.setAdapter(adapter)");
                                    } else {
                                        listview_backupstatus.setVisibility(View.INVISIBLE);
                                        ((TextView)linearLayoutEmptyView.findViewById(R.id.textview_empty_string)).setText(R.string.str_not_create_any_backup_rsync_job);
                                        linearLayoutEmptyView.setVisibility(View.VISIBLE);
                                    }
                                    titlebar.setRightBtnVisibility(View.VISIBLE);
                                    mActivity.nowLoading(false);
                                }
                            });
                        } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run()  {
                                    titlebar.setRightBtnVisibility(View.VISIBLE);
                                    mActivity.nowLoading(false);
                                    if(listview_backupstatus.getChildCount() > 0) {
                                        listview_backupstatus.setAdapter(null);
                                        DebugLog.log("listview_backupstatus.setAdapter(null)");
                                    }
                                    showDialog(DIALOG_RSYNCTASKLIST_UNSUPPORT);
                                }
                            });
                        }
                	} else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_RSYNCTASKLIST_CONNECTION_FAIL);
                            }
                        });
                    }
                } else if(event == 4) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_RSYNCTASKLIST_CONNECTION_FAIL);
                        }
                    });
                }
            }
        }
    }

    // Rsync Start Handler
    class rr_start_job_listener implements ResultEventListener {
        /**
         * Result of a NAS-to-NAS or rsync start. A null result under event 1 counts as a failure,
         * like any event other than 1. Either way the user is offered a retry for the same
         * bk_pid_executed.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            // Success turns polling back on, since showDialog turned it off when the confirm
            // dialog opened. Polling restarts 1500 ms later rather than at once, if the page is
            // still resumed then.
            if(event == 1) {
                // Set before the null check. When the result is null, the failure dialog's
                // showDialog call turns both flags off again.
                backUpStatusPageOn = true;
                backgroundUpdateOn = true;
                if(result != null) {
                	// The delayed work runs on the handler's looper and then through
                	// runOnUiThread. It restarts polling with statusUpdate rather than the refresh
                	// button, so the list stays attached and the next poll updates it in place. If
                	// the page was paused during the 1500 ms, isResumed fails and polling is not
                	// restarted.
                	handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
		                    		mActivity.nowLoading(false);
		                    		statusUpdate();
		                    		titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
            		}, 1500);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_RRSTARTJOB_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        titlebar.setRightBtnVisibility(View.VISIBLE);
                        showDialog(DIALOG_RRSTARTJOB_CONNECTION_FAIL);
                    }
                });
            }
        }
    }
    
    // Rsync Stop Handler
    class rr_stop_job_listener implements ResultEventListener {
        /**
         * Stop twin of the start handler. It has the same flag reset and the same delayed
         * statusUpdate, and shows the stop retry dialog on failure.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if(event == 1) {
                backUpStatusPageOn = true;
                backgroundUpdateOn = true;
                if(result != null) {
                	handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
		                    		mActivity.nowLoading(false);
		                    		statusUpdate();
		                    		titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
            		}, 1500);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_RRSTOPJOB_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        titlebar.setRightBtnVisibility(View.VISIBLE);
                        showDialog(DIALOG_RRSTOPJOB_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    // Rsync Enable Schedule Handler
    class rr_enable_disable_schedule_listener implements ResultEventListener {
        /**
         * Result of an rsync or NAS-to-NAS enable or disable. On failure the row's toggle keeps
         * the requested state while the retry dialog offers to resend the switch.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if(event == 1) {
                backUpStatusPageOn = true;
                backgroundUpdateOn = true;
                if(result != null) {
                	handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
		                    		mActivity.nowLoading(false);
		                    		statusUpdate();
		                    		titlebar.setRightBtnVisibility(View.VISIBLE);
								}
							});
						}
            		}, 1500);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_RRENABLEDISABLEJOB_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        titlebar.setRightBtnVisibility(View.VISIBLE);
                        showDialog(DIALOG_RRENABLEDISABLEJOB_CONNECTION_FAIL);
                    }
                });
            }
        }
    }
    
    // RTRR Job's Handler
    class loading_joblist_serverlist_listener implements ResultEventListener {
        /**
         * Handles RTRR fetches and polls. Unlike the rsync handlers it also requires both polling
         * flags. A response that arrives while a dialog is open or after onPause therefore goes to
         * the off branch below instead of the list.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            DebugLog.log("loading_joblist backUpStatusPageOn = " + backUpStatusPageOn + "\n backgroundUpdateOn" + backgroundUpdateOn);
            
            if(backUpStatusPageOn && backgroundUpdateOn) {
            	if(backupstatustype == BACKUPSTATUS_TYPE_RTRR) {
                	if(event == 1) {
                		if(result != null) {
                            // host_list and job_list are cast unchecked to arrays of maps. Both
                            // arrays are handed to the adapter together.
                            HashMap<String, Object>[] host = (HashMap<String, Object>[]) result.get("host_list");
                            HashMap<String, Object>[] job = (HashMap<String, Object>[]) result.get("job_list");
                        
                            // Built once from the first response's host and job arrays. Later
                            // responses replace both arrays.
                            if(mRTRRHostListAdapter == null) {
                            	mRTRRHostListAdapter = new BackupStatusRTRRHostListAdapter(getActivity(), host, job, new rtrrtasktogglebtnoncheckedchangelistener(), new rtrrtaskactionnotifylistener());
                            }
                            
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Host and job arrays are swapped in before attaching, so the
                                    // reattached adapter shows this response's data from its first
                                    // draw.
                                    if(listview_backupstatus.getAdapter() == null) {
                                        DebugLog.log("listview_backupstatus.setAdapter(adapter)");
                                        mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host);
                                        mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job);
                                        listview_backupstatus.setAdapter(mRTRRHostListAdapter);
                                    } else {
                                        mRTRRHostListAdapter.setBackupstatusrtrrhostlist(host);
                                        mRTRRHostListAdapter.setBackupstatusrtrrjoblist(job);
                                    }
                                    // As in the other handlers, the count after the update picks
                                    // the list or the empty view with the RTRR message.
                                    if(mRTRRHostListAdapter.getCount() > 0) {
                                        DebugLog.log("listview_backupstatus.getAdapter() = " + listview_backupstatus.getAdapter());
                                        listview_backupstatus.setVisibility(View.VISIBLE);
                                        linearLayoutEmptyView.setVisibility(View.GONE);
                                    } else {
                                        listview_backupstatus.setVisibility(View.INVISIBLE);
                                        ((TextView)linearLayoutEmptyView.findViewById(R.id.textview_empty_string)).setText(R.string.str_not_create_any_backup_rtrr_job);
                                        linearLayoutEmptyView.setVisibility(View.VISIBLE);
                                    }
                                    titlebar.setRightBtnVisibility(View.VISIBLE);
                                    mActivity.nowLoading(false);
                                }
                            });
                            // The static flag is left on after a successful RTRR update, so later
                            // RTRR polls keep running.
                            backgroundUpdateOn = true;
                	    } else {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.nowLoading(false);
                                    titlebar.setRightBtnVisibility(View.VISIBLE);
                                    showDialog(DIALOG_RTRRLIST_CONNECTION_FAIL);
                                }
                            });
                	    }
                	} else if(event == 4) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                            }
                        });
                	} else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_RTRRLIST_CONNECTION_FAIL);
                            }
                        });
                	}
                }
            } else {
                // Response arriving while polling is off, whatever type is selected. If the RTRR
                // adapter already has rows, only the spinner is stopped. If it has no rows or does
                // not exist yet, both flags are turned back on, so a later RTRR response is
                // applied instead of dropped.
                if(backupstatus_root != null) {
                    if(mRTRRHostListAdapter != null && mRTRRHostListAdapter.getCount() > 0) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                            }
                        });
                    } else {
                        backUpStatusPageOn = true;
                        backgroundUpdateOn = true;
                    }
                    DebugLog.log("workaround.. ");
                }
            }
        }
    }
    
    // RTRR Start Handler
    class rtrr_start_job_listener implements ResultEventListener {
        /**
         * Result of an RTRR start. After success it waits 1500 ms and then clicks the refresh
         * button instead of calling statusUpdate. The RTRR list is refetched from scratch, the
         * adapter is detached and reattached, and polling restarts with both flags on.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if(event == 1) {
                backUpStatusPageOn = true;
                backgroundUpdateOn = true;
                if(result != null) {
                	handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
		                    		mActivity.nowLoading(false);
		                    		titlebar.getRightBtn().performClick();
								}
							});
						}
            		}, 1500);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_RTRRSTARTJOB_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        titlebar.setRightBtnVisibility(View.VISIBLE);
                        showDialog(DIALOG_RTRRSTARTJOB_CONNECTION_FAIL);
                    }
                });
            }
        }
    }
    
    // RTRR Stop Handler
    class rtrr_stop_job_listener implements ResultEventListener {
        /**
         * Result of an RTRR stop. It is handled the same way as the RTRR start result, with the
         * stop retry dialog on failure.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if(event == 1) {
                backUpStatusPageOn = true;
                backgroundUpdateOn = true;
                if(result != null) {
                	handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
		                    		mActivity.nowLoading(false);
		                    		titlebar.getRightBtn().performClick();
								}
							});
						}
            		}, 1500);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_RTRRSTOPJOB_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        titlebar.setRightBtnVisibility(View.VISIBLE);
                        showDialog(DIALOG_RTRRSTOPJOB_CONNECTION_FAIL);
                    }
                });
            }
        }
    }
    
    // RTRR Enable Schedule Handler
    class rtrr_enable_disable_schedule_listener implements ResultEventListener {
        /**
         * Result of an RTRR host switch. Success refreshes like the other RTRR handlers. Failure
         * offers to resend the switch for rtrr_host_id_executed with the saved state.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if(event == 1) {
                backUpStatusPageOn = true;
                backgroundUpdateOn = true;
                if(result != null) {
                	handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
		                    		mActivity.nowLoading(false);
		                    		titlebar.getRightBtn().performClick();
								}
							});
						}
            		}, 1500);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_RTRRENABLEDISABLEJOB_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        titlebar.setRightBtnVisibility(View.VISIBLE);
                        showDialog(DIALOG_RTRRENABLEDISABLEJOB_CONNECTION_FAIL);
                    }
                });
            }
        }
    }
    
    // External Device Job's Handler
    class get_job_list_listener implements ResultEventListener {
        /**
         * External-device fetch and poll handler. It requires backUpStatusPageOn and the external
         * type but not backgroundUpdateOn. Polls for this type are already skipped while that flag
         * is off, but a one-shot fetch still gets through.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if(backUpStatusPageOn && backupstatustype == BACKUPSTATUS_TYPE_EXTERNALDEVICE) {
                if(event == 1) {
                    if(result != null) {
                        HashMap<String, Object>[] host = (HashMap<String, Object>[]) result.get("host_list");
                        HashMap<String, Object>[] job = (HashMap<String, Object>[]) result.get("job_list");

                        // Built once with only a start and stop listener, because external-device
                        // rows have no enable toggle.
                        if(mExternalDeviceHostListAdapter == null) {
                            mExternalDeviceHostListAdapter = new BackupStatusExternalDeviceHostListAdapter(getActivity(), host, job, new externaldevicetaskactionnotifylistener());
                        }
                        
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null adapter means getExternalDeviceList just detached it.
                                // Both arrays are swapped in, and then the kept adapter is
                                // reattached.
                                if(listview_backupstatus.getAdapter() == null) {
                                    DebugLog.log("listview_backupstatus.getAdapter() = " + listview_backupstatus.getAdapter());
                                    mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job);
                                    mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host);
                                    listview_backupstatus.setAdapter(mExternalDeviceHostListAdapter);
                                } else {
                                    mExternalDeviceHostListAdapter.setBackupstatusexternaldevicejoblist(job);
                                    mExternalDeviceHostListAdapter.setBackupstatusexternaldevicehostlist(host);
                                }
                                if(mExternalDeviceHostListAdapter.getCount() > 0) {
                                    listview_backupstatus.setVisibility(View.VISIBLE);
                                    linearLayoutEmptyView.setVisibility(View.GONE);
                                    DebugLog.log("listview_backupstatus.setAdapter(adapter)");
                                } else {
                                    listview_backupstatus.setVisibility(View.INVISIBLE);
                                    ((TextView)linearLayoutEmptyView.findViewById(R.id.textview_empty_string)).setText(R.string.str_not_create_any_backup_external_job);
                                    linearLayoutEmptyView.setVisibility(View.VISIBLE);
                                }
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                mActivity.nowLoading(false);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mActivity.nowLoading(false);
                                titlebar.setRightBtnVisibility(View.VISIBLE);
                                showDialog(DIALOG_EXTERNALDEVICELIST_CONNECTION_FAIL);
                            }
                        });
                    }
                } else if(event == 4) {
                    // Event 4 stops the spinner and shows the refresh button, with no dialog and
                    // no change to the list.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_EXTERNALDEVICELIST_CONNECTION_FAIL);
                        }
                    });
                }
            }
        }
    }
    
    // External Device Start Handler
    class start_job_listener implements ResultEventListener {
        /**
         * Result of an external-device start. Success refreshes through the title bar button after
         * 1500 ms, and failure offers to resend the start for the saved job id.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if(event == 1) {
                backUpStatusPageOn = true;
                backgroundUpdateOn = true;
                if(result != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.nowLoading(false);
                                    titlebar.getRightBtn().performClick();
                                }
                            });
                        }
                    }, 1500);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_EXTERNALDEVICESTARTJOB_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        titlebar.setRightBtnVisibility(View.VISIBLE);
                        showDialog(DIALOG_EXTERNALDEVICESTARTJOB_CONNECTION_FAIL);
                    }
                });
            }
        }
    }

    // External Device Stop Handler
    class stop_job_listener implements ResultEventListener {
        /**
         * Result of an external-device stop. It follows the start handler, with the stop retry
         * dialog on failure.
         */
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {
            if(event == 1) {
                backUpStatusPageOn = true;
                backgroundUpdateOn = true;
                if(result != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.nowLoading(false);
                                    titlebar.getRightBtn().performClick();
                                }
                            });
                        }
                    }, 1500);
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.nowLoading(false);
                            titlebar.setRightBtnVisibility(View.VISIBLE);
                            showDialog(DIALOG_EXTERNALDEVICESTOPJOB_CONNECTION_FAIL);
                        }
                    });
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mActivity.nowLoading(false);
                        titlebar.setRightBtnVisibility(View.VISIBLE);
                        showDialog(DIALOG_EXTERNALDEVICESTOPJOB_CONNECTION_FAIL);
                    }
                });
            }
        }
    }
    
    /**
     * Starts a fresh NAS-to-NAS load. It hides and detaches the list, hides the refresh button and
     * shows the spinner, and then sends one request on a new thread. Polling is left to the
     * callers. The response's handler shows the list, the empty view or a dialog.
     */
    public void getNasToNasList() {
        listview_backupstatus.setVisibility(View.INVISIBLE);
        // Detaching makes the handler take its attach branch. Without it, an adapter of the
        // previously shown type would stay attached, while the handler updated the NAS-to-NAS
        // adapter out of view.
        listview_backupstatus.setAdapter(null);
        DebugLog.log("listview_backupstatus.setAdapter(null)");
        titlebar.setRightBtnVisibility(View.INVISIBLE);

    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The controller is looked up on the worker thread. Exceptions thrown by the
                // request are logged and dropped here.
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.RR_NasToNas_Job_Log(new rr_nastonas_job_log_listener());
                }
                catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);
                }
            }
        }).start();
    }
    
    /**
     * Rsync version of getNasToNasList, with the same detach, spinner and single request, answered
     * by rr_job_log_listener.
     */
    public void getRsyncList() {
        listview_backupstatus.setVisibility(View.INVISIBLE);
        listview_backupstatus.setAdapter(null);
        DebugLog.log("listview_backupstatus.setAdapter(null)");
        titlebar.setRightBtnVisibility(View.INVISIBLE);

    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.RR_Rsync_Job_Log(new rr_job_log_listener());
                }
                catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);
                }
            }
        }).start();
    }
    
    /**
     * Sends a start for one NAS-to-NAS or rsync job on a new thread. RR_Start_Stop_Job takes false
     * for start and true for stop. The refresh button stays hidden until the listener's result
     * arrives.
     */
    public void RsyncTaskStart(final int bkpid) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.RR_Start_Stop_Job(new rr_start_job_listener(), false, bkpid);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);
                }
            }
        }).start();
    }

    /**
     * Stop counterpart, passing true to the same controller call.
     */
    public void RsyncTaskStop(final int bkpid) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.RR_Start_Stop_Job(new rr_stop_job_listener(), true, bkpid);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    DebugLog.log("e = " + e);
                }
            }
        }).start();
    }
    
    /**
     * Sends the schedule switch with the negation of enable. Turning a job on passes false, and
     * turning it off passes true. The list is not detached, so it stays visible until the delayed
     * statusUpdate after success.
     */
    public void RsyncTaskSwitch(final boolean enable, final int bkpid) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.RR_Enable_Disable_Schedule(new rr_enable_disable_schedule_listener(), !enable, bkpid);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * RTRR fetch with the same detach, spinner and single request as the other fetches. Its
     * handler applies the answer only while both polling flags are on. The refresh listener sets
     * them before calling this, but the type filter does not.
     */
    public void getRTRRList() {
        listview_backupstatus.setVisibility(View.INVISIBLE);
        listview_backupstatus.setAdapter(null);
        DebugLog.log("listview_backupstatus.setAdapter(null)");
        titlebar.setRightBtnVisibility(View.INVISIBLE);

    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.Loading_JobList_ServerList(new loading_joblist_serverlist_listener());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * Starts one RTRR job by string id. false selects start in RTRR_Start_Stop_Job, and true
     * selects stop.
     */
    public void RTRRTaskStart(final String job_id) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.RTRR_Start_Stop_Job(new rtrr_start_job_listener(), false, job_id);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * Stops one RTRR job by passing true to the same call.
     */
    public void RTRRTaskStop(final String job_id) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.RTRR_Start_Stop_Job(new rtrr_stop_job_listener(), true, job_id);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * Enables or disables a whole RTRR host. Like RsyncTaskSwitch it passes the negation of
     * enable, so enabling sends false.
     */
    public void RTRRTaskSwitch(final boolean enable, final String host_id) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.Host_Enable_Disable_Job(new rtrr_enable_disable_schedule_listener(), !enable, host_id);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * External-device fetch with the same detach, spinner and single request, answered by
     * get_job_list_listener.
     */
    public void getExternalDeviceList() {
        listview_backupstatus.setVisibility(View.INVISIBLE);
        listview_backupstatus.setAdapter(null);
        DebugLog.log("listview_backupstatus.setAdapter(null)");
        titlebar.setRightBtnVisibility(View.INVISIBLE);

    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.Get_Job_List(new get_job_list_listener());
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * Starts one external-device job. Start_Stop_Job takes false for start and true for stop, like
     * the other start and stop calls.
     */
    public void ExternalDeviceTaskStart(final String job_id) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.Start_Stop_Job(new start_job_listener(), false, job_id);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * Stops one external-device job by passing true to the same call.
     */
    public void ExternalDeviceTaskStop(final String job_id) {
    	titlebar.setRightBtnVisibility(View.INVISIBLE);
    	generateLoadingView();
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(getActivity());
                try {
                    mController.Start_Stop_Job(new stop_job_listener(), true, job_id);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sets the static flag shared by all instances. Turning it off skips RTRR and external-device
     * polls and makes the RTRR handler ignore responses, without stopping the polling thread.
     */
    public static void setBackgroundUpdateOn(boolean isOn) {
        backgroundUpdateOn = isOn;
    }

    /**
     * Goes through statusUpdate, so it does nothing unless backUpStatusPageOn is set and the
     * fragment is resumed.
     */
    public void startBackgroundUpdate() {
        statusUpdate();
    }
    
    /**
     * Interrupts and forgets the polling thread but leaves both flags as they are. A later refresh
     * or onResume starts polling again.
     */
    public void stopBackgroundUpdate() {
        if(mStatusUpdateThread != null) {
            mStatusUpdateThread.interrupt();
            DebugLog.log("mStatusUpdateThread = " + mStatusUpdateThread);
            mStatusUpdateThread = null;
        }
    }
    
}
