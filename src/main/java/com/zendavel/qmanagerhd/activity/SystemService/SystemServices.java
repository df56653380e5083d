/*
 * Shows a toggle row for each NAS service and keeps the rows in step with the server. onResume
 * starts a poll loop that, every 15 s, starts one worker thread per status query. Each reply
 * reaches a listener class that updates its row on the UI thread and counts toward clearing the
 * loading indicator. Flipping a toggle records the row in selectedItemNumber and opens a confirm
 * dialog, which pauses polling. OK sends the change, then the reply path re-reads or sets the
 * state and resumes polling; Cancel restores the toggle and resumes polling. The
 * isStartBackgroungUpdating flag, shared across all these threads, is what pauses and resumes the
 * loop.
 */
package com.zendavel.qmanagerhd.activity.SystemService;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zendavel.qdk.qtshttp.system.systemservice.QVPNConfigInfo;
import com.zendavel.qdk.qtshttp.system.qmediacs.GlobalInfo;
import com.zendavel.qdk.qtshttp.system.qmediacs.MCStatusResult;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ApplicationAPPCenter.ApplicationAPPCenterApplicationListItem;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemServices extends QBU_BaseFragment {
	/**
	 * Prefix for most DebugLog lines in this fragment, so their messages name this screen.
	 */
	private static final String TAG = "[SystemServices] ---- ";
	
	/**
	 * Host activity, cast from getActivity() in init. It supplies the firmware version, the
	 * loading indicator and runOnUiThread, and the background paths post their UI work through it.
	 */
	private Dashboard mActivity;
	private Context mContext;
	/**
	 * Created in init, and again by the status paths if it is null when they run, always from
	 * Dashboard.mSession's server.
	 */
	private ManagerAPI managerAPI;
	
	/**
	 * These wrap the three VPN rows. The VPN status worker shows all three when the server returns
	 * at least one config, and hides all three when it returns none or null.
	 */
	private LinearLayout linearLayoutVpnServicePptp;
	private LinearLayout linearLayoutVpnServiceOpenVpn;
	private LinearLayout linearLayoutVpnServiceL2tpIpsec;
	private ScrollView systemServicesScrollView;
	private View systemServicesContainerView;
	private SwipeRefreshLayout systemServicesSwipeRefreshLayout;
	
	/**
	 * Each item is one service row with a toggle. Its listener, set in init, stores the row's
	 * ITEM_NUMBER_* in selectedItemNumber and opens the confirm dialog.
	 */
	private ApplicationAPPCenterApplicationListItem iTuneServerListItem;
	private ApplicationAPPCenterApplicationListItem dlnaMediaListItem;
	private ApplicationAPPCenterApplicationListItem mediaLibraryListItem;
	private ApplicationAPPCenterApplicationListItem webServerListItem;
	private ApplicationAPPCenterApplicationListItem vpnServicePptpListItem;
	private ApplicationAPPCenterApplicationListItem vpnServiceOpenVpnListItem;
	private ApplicationAPPCenterApplicationListItem vpnServiceL2tpIpsecListItem;
	private ApplicationAPPCenterApplicationListItem ftpServiceListItem;
	private ApplicationAPPCenterApplicationListItem sshConnectionListItem;
	private ApplicationAPPCenterApplicationListItem androidStationListItem;
	
	/**
	 * The background poll loop. It is replaced only once it has ended, and onPause interrupts and
	 * clears it.
	 */
	private Thread getSystemServicesStatusThread;
	// Held while a service thread is replaced and started, so the refresh and the poll loop never
	// start the same thread twice.
	private final Object statusThreadLock = new Object();
	/**
	 * One worker per status query. A Thread can run only once, so a finished worker is swapped for
	 * a new one before start. A live one is left alone, and that round sends no second query for
	 * its service.
	 */
	private Thread iTuneThread;
	private Thread dlnaMediaThread;
	private Thread mediaLibraryThread;
	private Thread webThread;
	private Thread sshThread;
	private Thread vpnThread;
	
	/**
	 * The last confirm dialog built by showChangeStatusConfirmDialog.
	 */
	private Dialog dialog;
	
	/**
	 * Run flag for the poll loop, written from the UI thread, the workers and the reply listeners.
	 * False pauses polling; the dialog and getServiceStatusOnce set it false. Each change path
	 * sets it back to true before calling getSystemServiceStatus. The FTP path and
	 * changeStateListener also read it: while it is still false, no other path has resumed
	 * polling, so they clear the loading indicator themselves.
	 */
	private boolean isStartBackgroungUpdating = true;
	/**
	 * Copy of the last iTunes reply whose authPassed was not "0" and that carried ituneEnabled. It
	 * is emptied on any other successful reply and is handed to enableOrDisableiTunes with a
	 * change.
	 */
	private HashMap<String, Object> iTunesServerInfo = new HashMap<String, Object>();
	/**
	 * Copy of the last DLNA reply whose authPassed was not "0". It is handed to
	 * enableOrDisableDLNAQNAP with a change.
	 */
	private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<String, Object>();
	
	private boolean isInitialize = false;
	/**
	 * Number of status replies seen so far, capped at MAX_COUNT + 1; see isInitializeAll.
	 */
	private int initialCount = 0;
	
	/**
	 * Raw values from the last SSH status reply, or null when a key was missing. changeSSHState
	 * sends the telnet and SFTP flags and both ports back as stored, together with the new SSH
	 * state.
	 */
	String sshEnabled = "";
	String sshPort = "";
	String telnetEnabled = "";
	String telnetPort = "";
	String sftpEnabled = "";
	
	/**
	 * True from a restart request's reply until the check 35 s later. While it is set, status
	 * replies keep the Android station toggle hidden instead of updating it.
	 */
	boolean asProcessing = false;
	/**
	 * Raw "enable" value from the last Android station status. Any non-null value other than "0"
	 * counts as on.
	 */
	String asEnable = "";
	/**
	 * Created together with the fragment, so the no-argument Handler binds to that thread's
	 * looper, and postDelayed runs its task there.
	 */
	private Handler asHandler = new Handler();
	
	/**
	 * The row whose toggle was flipped last. The dialog reads it, and so does changeStateListener
	 * when the reply arrives, so a second flip in between replaces it.
	 */
	private int selectedItemNumber;

	/**
	 * The last VPN config list from showConfigQVPN. The VPN worker writes it, and the UI runnable
	 * that worker posts reads it.
	 */
	private ArrayList<QVPNConfigInfo> qvpnConfigInfoArrayList;

	boolean isQboat = false;
	
	/**
	 * Row identifiers for the switches in the dialog and in changeStateListener. Only their being
	 * distinct matters.
	 */
	private static final int ITEM_NUMBER_ITUNE_SERVER = 101;
	private static final int ITEM_NUMBER_DLNA_MEDIA_SERVER = 102;
	private static final int ITEM_NUMBER_MEDIA_LIBRARY = 103;
	private static final int ITEM_NUMBER_WEB_SERVER = 104;
	private static final int ITEM_NUMBER_VPN_PPTP = 105;
	private static final int ITEM_NUMBER_VPN_OPEN_VPN = 106;
	private static final int ITEM_NUMBER_VPN_L2TP_IPSEC = 107;
	private static final int ITEM_NUMBER_FTP_SERVICE = 108;
	private static final int ITEM_NUMBER_SSH_CONNECTION = 109;
	private static final int ITEM_NUMBER_ANDROID_STATION = 110;
	
    /**
     * isInitializeAll clears loading once its count is above this, that is on the fifth status
     * reply.
     */
    private static final int MAX_COUNT = 4;
	
    /**
     * Sleep between poll rounds, in milliseconds: 15000 ms = 15 s.
     */
    private static final int BACKGROUND_THREAD_UPDATE_TIME = 15000;

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string.application_system_service);
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_system_services;
    }

    /**
     * Finds the rows, sets their names and visibility, wires the toggles and creates managerAPI.
     * It turns the loading indicator on, and isInitializeAll turns it off after enough status
     * replies. Polling itself starts in onResume, not here.
     */
    @Override
    protected boolean init(ViewGroup viewGroup) {
    	mActivity = (Dashboard) getActivity();
    	
    	systemServicesContainerView = viewGroup;
    	mActivity.nowLoading(true);

    	iTuneServerListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_itune_server);
    	dlnaMediaListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_dlna_media_server);
    	mediaLibraryListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_media_library);
    	webServerListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_web_server);
    	vpnServicePptpListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_vpn_service_pptp);
    	vpnServiceOpenVpnListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_vpn_service_open_vpn);
    	vpnServiceL2tpIpsecListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_vpn_service_l2tp_ipsec);
    	ftpServiceListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_ftp_service);
    	sshConnectionListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_ssh_connection);
    	androidStationListItem = (ApplicationAPPCenterApplicationListItem) viewGroup.findViewById(R.id.system_services_android_station);

    	linearLayoutVpnServicePptp = (LinearLayout) viewGroup.findViewById(R.id.linearlayout_vpn_service_pptp);
    	linearLayoutVpnServiceOpenVpn = (LinearLayout) viewGroup.findViewById(R.id.linearlayout_vpn_service_open_vpn);
    	linearLayoutVpnServiceL2tpIpsec = (LinearLayout) viewGroup.findViewById(R.id.linearlayout_vpn_service_l2tp_ipsec);
    	
    	systemServicesSwipeRefreshLayout = (SwipeRefreshLayout) viewGroup.findViewById(R.id.swiperefresh_system_services);
    	// Only when the swipe layout exists in the inflated layout is the refresh gesture wired.
    	if(systemServicesSwipeRefreshLayout != null){
	    	ResourceMonitor.setSwipeRefreshLayoutColor(systemServicesSwipeRefreshLayout);
            systemServicesSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                	// The swipe spinner is already showing, so false skips the loading overlay.
                	// The once-path stops the spinner after starting its workers.
                	getServiceStatusOnce(false);
                }
            });
    	}
    	systemServicesScrollView = (ScrollView) viewGroup.findViewById(R.id.scrollview_system_services);
		if(systemServicesScrollView != null){
			// The listener uses the swipe layout without a null check, so the layout must exist
			// wherever the scroll view does.
			systemServicesScrollView.getViewTreeObserver().addOnScrollChangedListener(
					new ViewTreeObserver.OnScrollChangedListener() {
						
						@Override
						public void onScrollChanged() {
							// pull-to-refresh only when scrolled to the top
							if(systemServicesScrollView.getScrollY() == 0) {
								systemServicesSwipeRefreshLayout.setEnabled(true);
							}
							else {
								systemServicesSwipeRefreshLayout.setEnabled(false);
							}
						}
					});
		}

    	iTuneServerListItem.setDisplayName(getResources().getString(R.string.application_itune_server));
    	dlnaMediaListItem.setDisplayName(getResources().getString(R.string.application_dlna_media_server));
    	// Versions are compared part by part as numbers. Firmware "4.4.1" or "4.5.0" gets
    	// the multimedia console label, and "4.3.9" gets the media library label. The dialog and
    	// getMediaLibraryStatusListener use the same test, so keep them matching.
    	if(ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0)
    		mediaLibraryListItem.setDisplayName(getResources().getString(R.string.multimedia_console));
    	else
    		mediaLibraryListItem.setDisplayName(getResources().getString(R.string.application_media_library));
    	webServerListItem.setDisplayName(getResources().getString(R.string.application_web_server));
    	vpnServicePptpListItem.setDisplayName(getResources().getString(R.string.system_service_vpn_pptp));
    	vpnServiceOpenVpnListItem.setDisplayName(getResources().getString(R.string.system_service_vpn_open_vpn));
    	vpnServiceL2tpIpsecListItem.setDisplayName(getResources().getString(R.string.system_service_vpn_l2tp_ipsec));
    	ftpServiceListItem.setDisplayName(getResources().getString(R.string.frp_service));
    	sshConnectionListItem.setDisplayName(getResources().getString(R.string.ssh_connection));
    	androidStationListItem.setDisplayName(getResources().getString(R.string.application_android_station));

		// The Android station row is kept only where QCL_BoxServerUtil.isTASDevice() is true.
		if (!QCL_BoxServerUtil.isTASDevice()){
			LinearLayout layout = (LinearLayout) viewGroup.findViewById(R.id.linearlayout_android_station);
			layout.setVisibility(View.GONE);
		}

        // The row is hidden when validNASFWversion accepts the firmware against "4.4.2".
        // getMediaLibraryStatusListener makes the same test before showing the row again, so both
        // places must change together.
        if (QCL_FirmwareParserUtil.validNASFWversion("4.4.2", mActivity.getFirmwareVersion())){
            iTuneServerListItem.setVisibility(View.GONE);
        }
        
        // Every toggle listener does the same two steps: store its item number, then ask for
        // confirmation. The switch has already flipped by now, so Cancel has to set it back.
        iTuneServerListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_ITUNE_SERVER;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
    	dlnaMediaListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_DLNA_MEDIA_SERVER;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
    	mediaLibraryListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_MEDIA_LIBRARY;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
    	webServerListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_WEB_SERVER;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
    	vpnServicePptpListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_VPN_PPTP;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
    	vpnServiceOpenVpnListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_VPN_OPEN_VPN;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
    	vpnServiceL2tpIpsecListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_VPN_L2TP_IPSEC;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
    	ftpServiceListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_FTP_SERVICE;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
    	sshConnectionListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_SSH_CONNECTION;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
    	androidStationListItem.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener() {
			@Override
			public void notifyChanged(boolean isChecked) {
				selectedItemNumber = ITEM_NUMBER_ANDROID_STATION;
				showChangeStatusConfirmDialog(isChecked);
			}
		});
    	
		// managerAPI must exist before onResume starts polling. The status paths also rebuild it
		// if it is null.
		managerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());

		 // Sets the DLNA row from the model name before any reply arrives; later DLNA or media
		 // library replies may still hide it.
		 isSupportDLNA();
		 return true;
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
    protected void doConfigurationChanged(Configuration newConfig) {

    }

    @Override
    protected void deinit() {

    }
    
    @Override
    public void onResume() {
    	// The flag is set before the loop starts, because the loop exits at once when it is false.
    	// If the old loop is still alive, no second loop is made.
    	super.onResume();
    	isStartBackgroungUpdating = true;
    	getSystemServiceStatus();
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// The loop reads this flag once per round, and the interrupt below also cuts its current
    	// 15 s sleep short, so the loop ends at its next check.
    	isStartBackgroungUpdating = false;
    	
    	if(getSystemServicesStatusThread != null) {
    		getSystemServicesStatusThread.interrupt();
    		getSystemServicesStatusThread = null;
    	}
    }
    
    @Override
	public boolean processBackPressed() {
		return false;
	}
    
    /**
     * Builds the confirm dialog for the row in selectedItemNumber, worded for on or off. OK runs
     * the change for the new state; Cancel puts the toggle back and resumes polling.
     * setCancelable(false) keeps back and outside touches from closing it, so the user leaves
     * through one of the buttons. Polling is paused just before show. The loop stops at its next
     * check, and a round already running can still deliver replies while the dialog is open.
     */
    private void showChangeStatusConfirmDialog(final boolean isChecked) {
    	mActivity.runOnUiThread(new Runnable() {
    		public void run() {
    			try {
    				
    				if(mActivity == null) {
    					return;
    				}

					AlertDialog.Builder alertDialogBuilder =  new AlertDialog.Builder(mActivity);
    				String dialogTitle =  "";
    				
    				switch(selectedItemNumber) {
    					// Both branches call changeiTunesServerState with isChecked; only the
    					// wording differs.
    					case ITEM_NUMBER_ITUNE_SERVER:
    						if(isChecked){
    							dialogTitle = String.format(getString(R.string.application_turn_on), getString(R.string.application_itune_server));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
        		    				@Override
        		    				public void onClick(DialogInterface dialog,int id) 
        		    				{
        		    					changeiTunesServerState(isChecked);
        								dialog.dismiss();
        		    				}
        		    			});
    						}
    						else{
    							dialogTitle = String.format(getString(R.string.application_turn_off), getString(R.string.application_itune_server));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
        		    				@Override
        		    				public void onClick(DialogInterface dialog,int id) 
        		    				{
        		    					changeiTunesServerState(isChecked);
        								dialog.dismiss();
        		    				}
        		    			});
    						}
    						alertDialogBuilder.setMessage(dialogTitle);
    						alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									// Sets the state from before the user's flip (a poll reply may
									// have set the toggle since), then resumes the polling that was
									// paused at the end of this method.
									iTuneServerListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    		    			break;
    					case ITEM_NUMBER_DLNA_MEDIA_SERVER:
    						if(isChecked){
    							dialogTitle = String.format(getString(R.string.application_turn_on), getString(R.string.application_dlna_media_server));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
        		    				@Override
        		    				public void onClick(DialogInterface dialog,int id) 
        		    				{
        		    					changeDlnaMediaServerState(isChecked);
        								dialog.dismiss();
        		    				}
        		    			});
    						}
    						else {
    							dialogTitle = String.format(getString(R.string.application_turn_off), getString(R.string.application_dlna_media_server));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
        		    				@Override
        		    				public void onClick(DialogInterface dialog,int id) 
        		    				{
        		    					changeDlnaMediaServerState(isChecked);
        								dialog.dismiss();
        		    				}
        		    			});
    						}

    						alertDialogBuilder.setMessage(dialogTitle);
    						alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									dlnaMediaListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    						break;
    					// Unlike the iTunes and DLNA cases, OK passes a literal true or false,
    					// which matches isChecked in each branch.
    					case ITEM_NUMBER_MEDIA_LIBRARY:
							if(isChecked){
								// Same version comparison as in init: from "4.4.1" on, the
								// multimedia console wording is used.
								if(ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0){
									dialogTitle = getString(R.string.enable_mc_cfm);
								}else {
									dialogTitle = String.format(getString(R.string.application_turn_on), getString(R.string.application_media_library));
								}
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
        		    				@Override
        		    				public void onClick(DialogInterface dialog,int id) 
        		    				{
        		    					changeMediaLibraryState(true);
        								dialog.dismiss();
        		    				}
        		    			});
    						}else {
    							if(ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0){
									dialogTitle = getString(R.string.disable_mc_cfm);
								}else {
									dialogTitle = getString(R.string.disabling_the_media_library);
								}
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
        		    				@Override
        		    				public void onClick(DialogInterface dialog,int id) 
        		    				{
        		    					changeMediaLibraryState(false);
        								dialog.dismiss();
        		    				}
        		    			});
    						}
    						alertDialogBuilder.setMessage(dialogTitle);
    						alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									mediaLibraryListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    						break;
						// The web server change reports its result through its own reply, not
						// through changeStateListener.
						case ITEM_NUMBER_WEB_SERVER:
    						if(isChecked){
    							dialogTitle = String.format(getString(R.string.application_turn_on), getString(R.string.application_web_server));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
	    				    		@Override
	    				    		public void onClick(DialogInterface dialog,int id) 
	    				    		{
	    				    			changeWebServerState(true);
										dialog.dismiss();
	    				    		}
	    						});
    						}else{
    							dialogTitle = String.format(getString(R.string.application_turn_off), getString(R.string.application_web_server));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
	    				    		@Override
	    				    		public void onClick(DialogInterface dialog,int id) 
	    				    		{
	    				    			changeWebServerState(false);
										dialog.dismiss();
	    				    		}
	    						});
    						}

    						alertDialogBuilder.setMessage(dialogTitle);
    						alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									webServerListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    						break;
					// VPN types are sent as numbers: 1 for PPTP, 4 for OpenVPN, 2 for L2TP/IPsec.
					// The status switches use the same mapping.
					case ITEM_NUMBER_VPN_PPTP:
    						if(isChecked){
    							dialogTitle = String.format(getString(R.string.application_turn_on), getString(R.string.system_service_vpn_pptp));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
		    						@Override
		    						public void onClick(DialogInterface dialog,int id) 
		    						{
		    							changeVpnState(1, true);
										dialog.dismiss();
		    						}
    							});
    						}else{
    							dialogTitle = String.format(getString(R.string.application_turn_off), getString(R.string.system_service_vpn_pptp));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
		    						@Override
		    						public void onClick(DialogInterface dialog,int id) 
		    						{
		    							changeVpnState(1, false);
										dialog.dismiss();
		    						}
    							});
    						}

    						alertDialogBuilder.setMessage(dialogTitle);
    						alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									vpnServicePptpListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    						break;
					case ITEM_NUMBER_VPN_OPEN_VPN:
    						if(isChecked){
    							dialogTitle = String.format(getString(R.string.application_turn_on), getString(R.string.system_service_vpn_open_vpn));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
		    						@Override
		    						public void onClick(DialogInterface dialog,int id) 
		    						{
		    							changeVpnState(4, true);
										dialog.dismiss();
		    						}
    							});
    						}else{
    							dialogTitle = String.format(getString(R.string.application_turn_off), getString(R.string.system_service_vpn_open_vpn));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
		    						@Override
		    						public void onClick(DialogInterface dialog,int id) 
		    						{
		    							changeVpnState(4, false);
										dialog.dismiss();
		    						}
    							});
    						}

    						alertDialogBuilder.setMessage(dialogTitle);
    						alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									vpnServiceOpenVpnListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    						break;
					case ITEM_NUMBER_VPN_L2TP_IPSEC:
    						if(isChecked){
    							dialogTitle = String.format(getString(R.string.application_turn_on), getString(R.string.system_service_vpn_l2tp_ipsec));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
		    						@Override
		    						public void onClick(DialogInterface dialog,int id) 
		    						{
		    							changeVpnState(2, true);
										dialog.dismiss();
		    						}
    							});
    						}else{
    							dialogTitle = String.format(getString(R.string.application_turn_off), getString(R.string.system_service_vpn_l2tp_ipsec));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
		    						@Override
		    						public void onClick(DialogInterface dialog,int id) 
		    						{
		    							changeVpnState(2, false);
										dialog.dismiss();
		    						}
    							});
    						}

    						alertDialogBuilder.setMessage(dialogTitle);
    		    			alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									vpnServiceL2tpIpsecListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    						break;
					// OK goes to changeFTPServiceState, which re-reads the service state itself.
					case ITEM_NUMBER_FTP_SERVICE:
    						if(isChecked){
    							dialogTitle = String.format(getString(R.string.application_turn_on), getString(R.string.frp_service));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
	    				    		@Override
	    				    		public void onClick(DialogInterface dialog,int id) 
	    				    		{
	    				    			changeFTPServiceState(true);
										dialog.dismiss();
	    				    		}
	    						});
    						}else{
    							dialogTitle = String.format(getString(R.string.application_turn_off), getString(R.string.frp_service));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
	    				    		@Override
	    				    		public void onClick(DialogInterface dialog,int id) 
	    				    		{
	    				    			changeFTPServiceState(false);
										dialog.dismiss();
	    				    		}
	    						});
    						}

    						alertDialogBuilder.setMessage(dialogTitle);
    		    			alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									ftpServiceListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    						break;
					// SSH uses its own allow and disallow messages instead of the turn on/off
					// format strings.
					case ITEM_NUMBER_SSH_CONNECTION:
    						if(isChecked){
    							dialogTitle = getString(R.string.allow_ssh_conection);
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
	    				    		@Override
	    				    		public void onClick(DialogInterface dialog,int id) 
	    				    		{
	    				    			changeSSHState(isChecked);
										dialog.dismiss();
	    				    		}
	    						});
    						}else{
    							dialogTitle = getString(R.string.disallow_ssh_conection);
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
	    				    		@Override
	    				    		public void onClick(DialogInterface dialog,int id) 
	    				    		{
	    				    			changeSSHState(isChecked);
										dialog.dismiss();
	    				    		}
	    						});
    						}

    						alertDialogBuilder.setMessage(dialogTitle);
    		    			alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									sshConnectionListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    						break;
					// Turning on sends a restart, not an enable; turning off sends a disable.
					// Neither path turns the loading indicator on.
					case ITEM_NUMBER_ANDROID_STATION:
    						if(isChecked){
    							dialogTitle = String.format(getString(R.string.application_turn_on), getString(R.string.application_android_station));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
	    				    		@Override
	    				    		public void onClick(DialogInterface dialog,int id) 
	    				    		{
	    				    			restartAndroidStationState();
										dialog.dismiss();
	    				    		}
	    						});
    						}else {
    							dialogTitle = String.format(getString(R.string.application_turn_off), getString(R.string.application_android_station));
    							alertDialogBuilder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
	    				    		@Override
	    				    		public void onClick(DialogInterface dialog,int id) 
	    				    		{
	    				    			disableAndroidStationState();
										dialog.dismiss();
	    				    		}
	    						});
    						}

    						alertDialogBuilder.setMessage(dialogTitle);
    		    			alertDialogBuilder.setCancelable(false);
    		    			alertDialogBuilder.setNegativeButton(R.string.str_cancel,new DialogInterface.OnClickListener() 
    		    			{
    		    				public void onClick(DialogInterface dialog,int id) 
    		    				{
									androidStationListItem.setChecked(!isChecked);
    		    					isStartBackgroungUpdating = true;
    		    					getSystemServiceStatus();
    		    					dialog.dismiss();
    		    				}
    		    			});
    						  break;
    					default:
    						  // An unknown item number is only logged.
    						  DebugLog.log(TAG + selectedItemNumber);
						      break;
    				}
    				
        			// Pauses polling while the dialog is open. Each path that OK or Cancel leads
        			// to sets the flag back to true.
        			isStartBackgroungUpdating = false;
    				dialog = alertDialogBuilder.create();
    				if(dialog != null && !dialog.isShowing()){
    					dialog.show();
    				}
    			} catch (Exception e) { 
    				DebugLog.log(TAG + e);
    			}
    		}
    	});
    }
    
    /**
     * Refresh with the loading indicator shown.
     */
    public void getServiceStatusOnce()
    {
    	getServiceStatusOnce(true);
    }
    
    /**
     * Runs one round of status queries right away. With isShowProgress true it returns early while
     * a pull-to-refresh is spinning, so the two cannot overlap. It pauses the loop first. Then, on
     * a new thread, it starts any worker not already running, clears loading and the spinner, and
     * resumes polling. If the old loop is still asleep when the flag returns to true, that loop
     * simply carries on; otherwise getSystemServiceStatus starts a new one.
     */
    public void getServiceStatusOnce(final boolean isShowProgress)
    {
    	if(isShowProgress) {
    		if(systemServicesSwipeRefreshLayout != null && systemServicesSwipeRefreshLayout.isRefreshing())
    			return;
    		mActivity.nowLoading(true);
    	}
    	isStartBackgroungUpdating = false;
    	Thread thread = new Thread(new Runnable(){
    		@Override
    		public void run() {
    			try {
					if(managerAPI == null)
						managerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());

					// Same start logic as the poll loop, under the same lock. A worker still busy
					// from a poll round is not started again, so that service gets no new query
					// from this refresh.
					synchronized (statusThreadLock) {
					if(iTuneThread == null || ( iTuneThread != null && !iTuneThread.isAlive())) {
    					iTuneThread = new Thread(new Runnable() {
							@Override
							public void run() {
								managerAPI.getiTunesStatus(Dashboard.mSession, new getITunesServerStatusListener());
							}
    					});
					}
					if(iTuneThread != null && !iTuneThread.isAlive()) {
						iTuneThread.start();
					}

					if(dlnaMediaThread == null || (dlnaMediaThread != null && !dlnaMediaThread.isAlive())) {
    					dlnaMediaThread = new Thread(new Runnable() {
							@Override
							public void run() {
								managerAPI.getDLNAMediaStatus(Dashboard.mSession, new getDLNAMediaServerStatusListener());
							}
    					});
					}
					if(dlnaMediaThread != null && !dlnaMediaThread.isAlive()) {
						dlnaMediaThread.start();
					}

					if(mediaLibraryThread == null || (mediaLibraryThread != null && !mediaLibraryThread.isAlive())) {
    					mediaLibraryThread = new Thread(new Runnable() {
							@Override
							public void run() {
								getMediaLibStatus();
							}
    					});
					}
					if(mediaLibraryThread != null && !mediaLibraryThread.isAlive()) {
						mediaLibraryThread.start();
					}

					if(webThread == null || (webThread != null && !webThread.isAlive())) {
	    				webThread = new Thread(new Runnable() {
							@Override
							public void run() {
								managerAPI.getSystemService(Dashboard.mSession, new getFtpWebServerStatusListener());
							}
	    				});
					}
					if(webThread != null && !webThread.isAlive()) {
						webThread.start();
					}

					if(sshThread == null || (sshThread != null && !sshThread.isAlive()))
					{
	    				sshThread = new Thread(new Runnable() {
							@Override
							public void run() {
								managerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
							}
	    				});
					}
					if(sshThread != null && !sshThread.isAlive()) {
						sshThread.start();
					}

					if(vpnThread == null || (vpnThread != null && !vpnThread.isAlive())) {
						vpnThread = new Thread(new Runnable() {
							@Override
							public void run() {
								// Runs on this worker; 255 is passed as given. A list with at
								// least one entry is applied on the UI thread. A null or empty
								// list hides all three VPN rows.
								qvpnConfigInfoArrayList = managerAPI.showConfigQVPN(Dashboard.mSession, 255);

								if(qvpnConfigInfoArrayList != null && qvpnConfigInfoArrayList.size() > 0) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											for(int i = 0; i < qvpnConfigInfoArrayList.size(); i++) {
												QVPNConfigInfo qvpnConfigInfo = qvpnConfigInfoArrayList.get(i);
												// Each config's type picks its row. A type other
												// than 1, 4 or 2 is skipped, and a type missing from
												// the list leaves its toggle as it was.
												switch(qvpnConfigInfo.getType()){
													case 1: // PPTP
														vpnServicePptpListItem.setChecked(qvpnConfigInfo.isEnable());
														break;
													case 4: // OpenVPN
														vpnServiceOpenVpnListItem.setChecked(qvpnConfigInfo.isEnable());
														break;
													case 2: // L2TP/IPsec
														vpnServiceL2tpIpsecListItem.setChecked(qvpnConfigInfo.isEnable());
														break;
												}
											}

											// All three rows are shown once any config arrives,
											// including a row whose type was not in the list.
											linearLayoutVpnServicePptp.setVisibility(View.VISIBLE);
											linearLayoutVpnServiceOpenVpn.setVisibility(View.VISIBLE);
											linearLayoutVpnServiceL2tpIpsec.setVisibility(View.VISIBLE);
										}
									});
								}else {
									mActivity.runOnUiThread(new Runnable(){
										@Override
										public void run() {
											linearLayoutVpnServicePptp.setVisibility(View.GONE);
											linearLayoutVpnServiceOpenVpn.setVisibility(View.GONE);
											linearLayoutVpnServiceL2tpIpsec.setVisibility(View.GONE);
										}
									});
								}
							}
						}); 
					}
					if(vpnThread != null && !vpnThread.isAlive()) {
						vpnThread.start();
					}
					}

					// Loading and the spinner clear as soon as the workers are started, not when
					// their replies arrive; the replies update the rows later.
					mActivity.runOnUiThread(new Runnable(){
						public void run(){
							mActivity.nowLoading(false); 

							if(systemServicesSwipeRefreshLayout != null)
								systemServicesSwipeRefreshLayout.setRefreshing(false);
						}
					});
    				// Resumes polling. If the old loop already ended after the flag went false, a
    				// new one starts here.
    				isStartBackgroungUpdating = true;
					getSystemServiceStatus();
           	 	} catch (Exception e) { 
           	 		DebugLog.log(TAG + e);
           	 	}
    		}
    	});
    	thread.start();
    }

    
    /**
     * Starts the poll loop unless one is still alive. Many paths call this after setting the flag
     * true, and a live loop just continues. Each round starts the six status workers under
     * statusThreadLock, queries the Android station only on TV remote servers, then sleeps 15 s.
     * The loop ends when the flag is false at the top of a round or the thread is interrupted.
     */
    private void getSystemServiceStatus()
    {
    	// Thread objects cannot be restarted, so a finished loop is replaced by a new one before
    	// start.
    	if(getSystemServicesStatusThread == null || (getSystemServicesStatusThread != null && !getSystemServicesStatusThread.isAlive()))
    	{
    		getSystemServicesStatusThread = new Thread(new Runnable(){
    			@Override
    			public void run() {
    				while (isStartBackgroungUpdating && !Thread.currentThread().isInterrupted()) {
    					try {
							DebugLog.log(TAG + "updating = " + isStartBackgroungUpdating);
							if(managerAPI == null)
								managerAPI = new ManagerAPI(mActivity, Dashboard.mSession.getServer());

							// Held across both the replace and the start of every worker, so
							// getServiceStatusOnce cannot start a worker this round has just
							// started.
							synchronized (statusThreadLock) {
							if(iTuneThread == null || (iTuneThread != null && !iTuneThread.isAlive())) {
	        					iTuneThread = new Thread(new Runnable() {
									@Override
									public void run() {
										managerAPI.getiTunesStatus(Dashboard.mSession, new getITunesServerStatusListener());
									}
	        					});
							}
							if(iTuneThread != null && !iTuneThread.isAlive()) {
								iTuneThread.start();
							}

							if(dlnaMediaThread == null || (dlnaMediaThread != null && !dlnaMediaThread.isAlive())) {
								dlnaMediaThread = new Thread(new Runnable() {
									@Override
									public void run() {
										managerAPI.getDLNAMediaStatus(Dashboard.mSession, new getDLNAMediaServerStatusListener());
									}
	        					});
							}
							if(dlnaMediaThread != null && !dlnaMediaThread.isAlive()) {
								dlnaMediaThread.start();
							}

							if(mediaLibraryThread == null || (mediaLibraryThread != null && !mediaLibraryThread.isAlive())) {
	        					mediaLibraryThread = new Thread(new Runnable() {
									@Override
									public void run() {
										getMediaLibStatus();
									}
	        					});
							}
							if(mediaLibraryThread != null && !mediaLibraryThread.isAlive()) {
								mediaLibraryThread.start();
							}
							
							if(webThread == null || (webThread != null && !webThread.isAlive())) {
			    				webThread = new Thread(new Runnable() {
									@Override
									public void run() {
										managerAPI.getSystemService(Dashboard.mSession, new getFtpWebServerStatusListener());
									}
			    				});
							}
							if(webThread != null && !webThread.isAlive()) {
								webThread.start();
							}

							if(sshThread == null || (sshThread != null && !sshThread.isAlive()))
							{
			    				sshThread = new Thread(new Runnable() {
									@Override
									public void run() {
										managerAPI.getSSHStatus(Dashboard.mSession, new getSSHStatusListener());
									}
			    				});
							}
							if(sshThread != null && !sshThread.isAlive()) {
								sshThread.start();
							}

							if(vpnThread == null || (vpnThread != null && !vpnThread.isAlive())) {
								vpnThread = new Thread(new Runnable() {
									@Override
									public void run() {
										qvpnConfigInfoArrayList = managerAPI.showConfigQVPN(Dashboard.mSession, 255);

										if(qvpnConfigInfoArrayList != null && qvpnConfigInfoArrayList.size() > 0) {
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													for(int i = 0; i < qvpnConfigInfoArrayList.size(); i++) {
														QVPNConfigInfo qvpnConfigInfo = qvpnConfigInfoArrayList.get(i);
														switch(qvpnConfigInfo.getType()){
															case 1: // PPTP
																vpnServicePptpListItem.setChecked(qvpnConfigInfo.isEnable());
																break;
															case 4: // OpenVPN
																vpnServiceOpenVpnListItem.setChecked(qvpnConfigInfo.isEnable());
																break;
															case 2: // L2TP/IPsec
																vpnServiceL2tpIpsecListItem.setChecked(qvpnConfigInfo.isEnable());
																break;
														}
													}

													linearLayoutVpnServicePptp.setVisibility(View.VISIBLE);
													linearLayoutVpnServiceOpenVpn.setVisibility(View.VISIBLE);
													linearLayoutVpnServiceL2tpIpsec.setVisibility(View.VISIBLE);
												}
											});
										}else {
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													linearLayoutVpnServicePptp.setVisibility(View.GONE);
													linearLayoutVpnServiceOpenVpn.setVisibility(View.GONE);
													linearLayoutVpnServiceL2tpIpsec.setVisibility(View.GONE);
												}
											});
										}
									}
	        					});
							}
							if(vpnThread != null && !vpnThread.isAlive()) {
								vpnThread.start();
							}
							}
							// This query is sent from the poll thread itself, outside the lock,
							// and its reply goes to getAndoridStationStatusListener.
							if(Dashboard.mSession.getServer().isTVRemoteServer())
								managerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());

							// An interrupt during this sleep throws into the catch below, which
							// sets the thread's interrupted status again, so the loop ends.
							Thread.sleep(BACKGROUND_THREAD_UPDATE_TIME);
				   	 	} catch (Exception e) { 
				   	 		DebugLog.log(TAG + e);
				   	 		if(e instanceof InterruptedException)
				   	 			Thread.currentThread().interrupt();
				   	 	}
    				}
    			}
    		});
    	}
    	if(getSystemServicesStatusThread != null && !getSystemServicesStatusThread.isAlive()) {
    		getSystemServicesStatusThread.start();
    	}
    }
    
    /**
     * Shows loading and sends the change on a new thread, with the last stored iTunes reply.
     * changeStateListener then re-reads the iTunes status, choosing it through selectedItemNumber.
     * An exception from the call is only logged.
     */
    public void changeiTunesServerState(final boolean isChecked){
		mActivity.nowLoading(true);
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					managerAPI.enableOrDisableiTunes(Dashboard.mSession, isChecked, new changeStateListener(), iTunesServerInfo);
				} catch (Exception e) { 
					DebugLog.log(TAG + e);
				}
			}
		});
		thread.start();
    }  

    /**
     * Same flow as the iTunes change, sending the last stored DLNA reply; changeStateListener
     * re-reads the DLNA status.
     */
    public void changeDlnaMediaServerState(final boolean isChecked){
		mActivity.nowLoading(true);
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					managerAPI.enableOrDisableDLNAQNAP(Dashboard.mSession, isChecked, new changeStateListener(), mDLNAMediaServerInfo);
				} catch (Exception e) { 
					DebugLog.log(TAG + e);
				}
			}
		});
		thread.start();
    }
    
    /**
     * No stored reply is sent. changeStateListener then re-reads the state through
     * getMediaLibraryStatus.
     */
    public void changeMediaLibraryState(final boolean isChecked)
    {
		mActivity.nowLoading(true);
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					managerAPI.enableOrDisableMediaLibrary(Dashboard.mSession, isChecked, new changeStateListener());
				} catch (Exception e) { 
					DebugLog.log(TAG + e);
				}
			}
		});
		thread.start();
    }

    /**
     * Chains three steps. First the change request. Its reply, whatever the event, triggers a
     * fresh getSystemService read. That read sets only the FTP toggle (on only for "ftpEnabled"
     * equal to "1", off when missing) and then resumes polling. Loading is cleared here only while
     * polling is still paused. If another path has resumed it, the next status reply clears
     * loading through isInitializeAll.
     */
    public void changeFTPServiceState(final boolean isChecked)
    {
		mActivity.nowLoading(true);
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					managerAPI.enableOrDisableFTP(Dashboard.mSession, !isChecked, new ResultEventListener() {
						@Override
						public void executeFinished(int event, HashMap<String, Object> map) {
							// re-read the service state after the change
							managerAPI.getSystemService(Dashboard.mSession, new ResultEventListener() {
								@Override
								public void executeFinished(int innerEvent, final HashMap<String, Object> result) {
									// A failed re-read leaves the toggle as the user flipped it
									// until the next poll reply.
									if(innerEvent == 1 && result != null)
									{
										mActivity.runOnUiThread(new Runnable(){
											public void run(){
												try {
													String ftpEnable = (String) result.get("ftpEnabled");
													if( ftpEnable != null ) {
														ftpServiceListItem.setChecked(ftpEnable.equals("1"));
													}else {
														ftpServiceListItem.setChecked(false);
													}
												} catch (Exception e) {
													DebugLog.log(TAG + e);
												}
											}});
									}
									if(!isStartBackgroungUpdating)
										mActivity.nowLoading(false);
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
								}
							});
						}
					});
				} catch (Exception e) { 
					DebugLog.log(TAG + e);
				}
			}
		});
		thread.start();
    }
    
    /**
     * The change's own reply is read directly. On event 1, its "webServerEnabled" value sets the
     * toggle: "1" is on, and a missing key is off. For any event, loading clears and polling
     * resumes.
     */
    public void changeWebServerState(final boolean isChecked)
    {
		mActivity.nowLoading(true);
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					managerAPI.enableOrDisableWebServer(Dashboard.mSession, !isChecked, new ResultEventListener() {
						@Override
						public void executeFinished(int event, final HashMap<String, Object> result) {
							if(event == 1 && result != null)
							{
								mActivity.runOnUiThread(new Runnable(){
									public void run(){
										String webEnable = (String) result.get("webServerEnabled");
										if( webEnable != null ) {
											webServerListItem.setChecked(webEnable.equals("1"));
										}else {
											webServerListItem.setChecked(false);
										}
									}});
							}
							mActivity.nowLoading(false);
							isStartBackgroungUpdating = true;
							getSystemServiceStatus();
						}
					});
				} catch (Exception e) { 
					DebugLog.log(TAG + e);
				}
			}
		});
		thread.start();
    }
    
    /**
     * The request carries the chosen SSH state and the telnet and SFTP flags and ports from the
     * last getSSHStatusListener reply; a flag missing from it counts as off. The reply is only logged; the
     * toggle is set again by the next poll.
     */
    public void changeSSHState(final boolean isChecked)
    {
		mActivity.nowLoading(true);
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					// A null telnetEnabled or sftpEnabled, from a missing key or from no status
					// reply yet, gives false here. The ports go out as stored, which may be null
					// or the initial empty string.
					managerAPI.enableOrDisableSSH(Dashboard.mSession, "1".equals(telnetEnabled), isChecked,
												  "1".equals(sftpEnabled), telnetPort, sshPort, new ResultEventListener() {
						@Override
						public void executeFinished(int event, final HashMap<String, Object> result) {
							// The reply only reaches the log; the SSH toggle keeps the user's flip
							// until the next getSSHStatusListener reply.
							DebugLog.log("event = " + event + "result = " + result);
							if(event == 1 && result != null)
							{
								mActivity.runOnUiThread(new Runnable(){
									public void run(){
										DebugLog.log("ssh passed = " + (String) result.get("authPassed"));
									}});
							}
							mActivity.nowLoading(false);
							isStartBackgroungUpdating = true;
							getSystemServiceStatus();
						}
					});
				} catch (Exception e) { 
					DebugLog.log(TAG + e);
				}
			}
		});
		thread.start();
    }  
    
    /**
     * Sends the restart without showing loading. Its reply, whatever the event, puts the
     * restart-needed text in place of the toggle, resumes polling and schedules a check 35 s
     * later. During that time asProcessing keeps poll replies from showing the toggle.
     */
    public void restartAndroidStationState() {
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					managerAPI.restartAndroidStation(Dashboard.mSession, new ResultEventListener() {
						@Override
						public void executeFinished(int event, HashMap<String, Object> result) {
							DebugLog.log("restartAndroidStationStateListener event = " + event + "result = " + result);
							mActivity.runOnUiThread(new Runnable(){
								public void run(){
									asProcessing = true;
									androidStationListItem.setBtnVisibility(View.INVISIBLE);
									androidStationListItem.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
								}});
							isStartBackgroungUpdating = true;
							getSystemServiceStatus();
							// query the state again once the restart has had time to finish
							asHandler.postDelayed(new Runnable(){
								@Override
								public void run() {
									asProcessing = false;
									DebugLog.log("asProcessing = " + asProcessing);
									// The read goes on a thread of its own, off the handler's looper.
									new Thread(() -> managerAPI.getAndriodStationStatus(Dashboard.mSession, new ResultEventListener() {
										@Override
										public void executeFinished(int innerEvent, final HashMap<String, Object> innerResult) {
											if(innerEvent == 1 && innerResult != null) {
												asEnable = (String) innerResult.get("enable");
												
												mActivity.runOnUiThread(new Runnable(){
													public void run(){
														DebugLog.log("asEnable = " + asEnable);
														
														if(asProcessing) {
															androidStationListItem.setBtnVisibility(View.INVISIBLE);
															androidStationListItem.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
														}
														else {
															androidStationListItem.setBtnVisibility(View.VISIBLE);
															// A missing value or "0" is off; any other value,
															// for example "1", is on.
															if(asEnable != null && !asEnable.equals("0"))
															{
																androidStationListItem.setChecked(true);
															}
															else
															{
																androidStationListItem.setChecked(false);
															}
														}
													}
												});
											}
											else {
												mActivity.runOnUiThread(new Runnable(){
													public void run(){
														
													}
												});
											}
										}
									})).start();
								}
							}, 35000);
						}
					});
				} catch (Exception e) { 
					DebugLog.log(TAG + e);
				}
			}
		});
		thread.start();
    }
    
    /**
     * Resumes polling as soon as the reply arrives, before looking at it. authPassed is only
     * logged, and later poll replies set the toggle.
     */
    public void disableAndroidStationState() {
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					managerAPI.disableAndroidStation(Dashboard.mSession, new ResultEventListener() {
						@Override
						public void executeFinished(int event, final HashMap<String, Object> result) {
							isStartBackgroungUpdating = true;
							getSystemServiceStatus();
							if(event == 1 && result != null)
							{
								mActivity.runOnUiThread(new Runnable(){
									public void run(){
										String passed = (String) result.get("authPassed");
										DebugLog.log("disableAndroidStationStateListener passed = " + passed);
										if(passed != null && passed.equals("1")) {
											
										}
									}});
							}
							else
							{
								mActivity.runOnUiThread(new Runnable(){
									public void run(){
										
									}});
							}
						}
					});
				} catch (Exception e) { 
					DebugLog.log(TAG + e);
				}
			}
		});
		thread.start();
    }

    /**
     * Calls modifyConfigQVPN on this worker and sets the row chosen by the type in the returned
     * config; an unknown type changes no row. Any exception, including one from a null result, is
     * logged. The lines after the try still clear loading and resume polling.
     */
    private void changeVpnState(final int type, final boolean isEnable){
		mActivity.nowLoading(true);
		Thread thread = new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					QVPNConfigInfo qvpnConfigInfo = managerAPI.modifyConfigQVPN(Dashboard.mSession, type, isEnable);
					final int vpnType = qvpnConfigInfo.getType();
					final boolean vpnEnable = qvpnConfigInfo.isEnable();

					mActivity.runOnUiThread(new Runnable(){
						public void run(){
							switch(vpnType) {
								case 1: // PPTP
									vpnServicePptpListItem.setChecked(vpnEnable);
									break;
								case 4: // OpenVPN
									vpnServiceOpenVpnListItem.setChecked(vpnEnable);
									break;
								case 2: // L2TP/IPsec
									vpnServiceL2tpIpsecListItem.setChecked(vpnEnable);
									break;
							}
						}});
				} catch (Exception e) { 
					DebugLog.log(TAG + e);
				}

				mActivity.nowLoading(false);
				isStartBackgroungUpdating = true;
				getSystemServiceStatus();
			}
		});
		thread.start();
    }

    /**
     * Runs on mediaLibraryThread. When validNASFWversion accepts the firmware against "4.4.1", it
     * reads the multimedia console status synchronously and sets the rows on the UI thread. That
     * branch calls isInitializeAll itself. The other branch hands off to
     * getMediaLibraryStatusListener, which makes the call instead. Exceptions are only logged.
     */
    public void getMediaLibStatus()
    {
		try {
			if(QCL_FirmwareParserUtil.validNASFWversion("4.4.1", mActivity.getFirmwareVersion())) {
				final MCStatusResult mcStatusResult = managerAPI.getMultimediaConsoleStatus();
				DebugLog.log(TAG + "mcStatusResult = " + mcStatusResult);
				if( mcStatusResult != null )
					mActivity.runOnUiThread(new Runnable(){
						public void run(){
							GlobalInfo globalInfo = mcStatusResult.getGlobalInfo();
							if( globalInfo != null ){
								// hf_enable 1 is the only on value, and it lets isSupportDLNA
								// decide the DLNA row. Any other number unchecks the row and hides
								// DLNA.
								if(globalInfo.getHf_enable() == 1) {
									mediaLibraryListItem.setChecked(true);
									isSupportDLNA();
								}else{
									mediaLibraryListItem.setChecked(false);
									dlnaMediaListItem.setVisibility(View.GONE);
								}
							}else{
								// A reply with no global info, like a null result below, hides
								// both the library and DLNA rows.
								mediaLibraryListItem.setVisibility(View.GONE);
								dlnaMediaListItem.setVisibility(View.GONE);
							}
						}});
				else
					mActivity.runOnUiThread(new Runnable(){
						public void run(){
							mediaLibraryListItem.setVisibility(View.GONE);
							dlnaMediaListItem.setVisibility(View.GONE);
						}});
				isInitializeAll();
			} else {
				managerAPI.getMediaLibraryStatus(Dashboard.mSession, new getMediaLibraryStatusListener());
			}
		}catch (Exception e){
			DebugLog.log(TAG + e);
		}
    }
    
    /**
     * Each status listener calls this once per reply, on the poll and refresh paths alike. The
     * count stops at MAX_COUNT + 1 = 5. Calls one to four only count; from the fifth on, every
     * call clears loading. Example: after the iTunes, DLNA, media library and SSH replies the
     * count is 4 and loading stays on. The web/FTP reply makes it 5 and clears loading.
     */
    public void isInitializeAll()
    {
    	if(initialCount <= MAX_COUNT)
    		initialCount ++;
    	DebugLog.log(TAG + "initialCount = " + initialCount);
    	if(initialCount > MAX_COUNT)
    	{
    		mActivity.nowLoading(false);
    	}
    }

	/**
	 * Hides the DLNA row when isNoPhysicalDevice is true for the server's display model name, and
	 * shows it otherwise. Media library replies that report enabled call this to undo a hide made
	 * while the library was off.
	 */
	private void isSupportDLNA() {
		if(dlnaMediaListItem != null){
			if(QCL_QNAPCommonResource.isNoPhysicalDevice(Dashboard.mSession.getServer().getDisplayModelName()))
				dlnaMediaListItem.setVisibility(View.GONE);
			else
				dlnaMediaListItem.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Status reply for iTunes. On event 1, an authPassed other than "0" together with an
	 * ituneEnabled value stores the reply and sets the toggle; otherwise the row is hidden. Other
	 * events leave the row as it was. Every reply, success or not, counts in isInitializeAll.
	 */
	class getITunesServerStatusListener implements ResultEventListener
    {
        public void executeFinished(int event, final HashMap<String, Object> result){
        	if(event == 1 && result != null)
        	{
	        	mActivity.runOnUiThread(new Runnable(){
					public void run(){
						// Cleared first, so keys from an older reply do not carry into the next
						// change request.
						iTunesServerInfo.clear();
						String passed = (String) result.get("authPassed");
						if( passed != null && !passed.equals("0") && result.get("ituneEnabled") != null) {
							iTunesServerInfo.putAll(result);
							String ituneEnabled = (String) result.get("ituneEnabled");
							if( ituneEnabled != null && !ituneEnabled.equals("0") ) {
                                iTuneServerListItem.setChecked(true);
							}else {
                                iTuneServerListItem.setChecked(false);
							}
						}else {
                            iTuneServerListItem.setVisibility(View.GONE);
						}
					}});
        	}
        	else
        	{
        		mActivity.runOnUiThread(new Runnable(){
					public void run(){
						
					}});
        	}
        	isInitializeAll();
        }
    }
	
	/**
	 * Status reply for DLNA. The row needs an authPassed other than "0" and a non-empty
	 * qdmsEnabled; then any value but "0" is on. A failed auth, or a missing or empty qdmsEnabled,
	 * hides the row. The reply is stored whenever auth passes, even if qdmsEnabled is empty.
	 */
	class getDLNAMediaServerStatusListener implements ResultEventListener
    {
        public void executeFinished(int event, final HashMap<String, Object> result){
        	if(event == 1 && result != null)
        	{
        		mActivity.runOnUiThread(new Runnable(){
					public void run(){
						mDLNAMediaServerInfo.clear();
				    	String passed = (String) result.get("authPassed");
				    	if( passed != null && !passed.equals("0") ) {
							mDLNAMediaServerInfo.putAll(result);

							String mediaEnable = (String) result.get("qdmsEnabled");
							if( result.get("qdmsEnabled") != null && ((String)result.get("qdmsEnabled")).length() != 0 )
							{
								if( mediaEnable != null && !mediaEnable.equals("0") )
                                {
                                    dlnaMediaListItem.setChecked(true);
                                }
								else
                                {
                                    dlnaMediaListItem.setChecked(false);
                                }
							}
							else {
                                dlnaMediaListItem.setVisibility(View.GONE);
                            }
				    	}else {
                            dlnaMediaListItem.setVisibility(View.GONE);
                        }
					}});
        	}
        	else
        	{
        		mActivity.runOnUiThread(new Runnable(){
					public void run(){
						
					}});
        	}
        	isInitializeAll();
        }
    }
	
	/**
	 * Status reply used when getMediaLibStatus skips the multimedia console branch. It needs an
	 * authPassed other than "0" and a non-empty medialibEnable, or the row is hidden. When
	 * compareVersion puts the firmware at or above "4.4.1", the library state also drives the
	 * iTunes and DLNA rows. Below that, only the toggle changes.
	 */
	class getMediaLibraryStatusListener implements ResultEventListener
    {
        public void executeFinished(int event, final HashMap<String, Object> result){
        	if(event == 1 && result != null)
        	{
	        	mActivity.runOnUiThread(new Runnable(){
					public void run(){
						String passed = (String) result.get("authPassed");
						if( passed != null && !passed.equals("0") && result.get("medialibEnable") != null && ((String)result.get("medialibEnable")).length() != 0) {
							String mediaEnable = (String) result.get("medialibEnable");
							if( mediaEnable != null && !mediaEnable.equals("0"))
                            {
                                mediaLibraryListItem.setChecked(true);

                                // From firmware "4.4.1" on, the iTunes and
                                // DLNA rows depend on the media library. Enabled shows them again
                                // under their own rules; disabled hides both.
                                if(ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0) {
									if(QCL_FirmwareParserUtil.validNASFWversion("4.4.2", mActivity.getFirmwareVersion())){
										iTuneServerListItem.setVisibility(View.GONE);
									}else{
										iTuneServerListItem.setVisibility(View.VISIBLE);
									}
                                    isSupportDLNA();
								}
                            }
							else
							{
                                mediaLibraryListItem.setChecked(false);

								if(ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0) {
                                    iTuneServerListItem.setVisibility(View.GONE);
                                    dlnaMediaListItem.setVisibility(View.GONE);
								}
							}
						} else {
                            mediaLibraryListItem.setVisibility(View.GONE);
						}
					}});
        	}
        	else
        	{
        		mActivity.runOnUiThread(new Runnable(){
					public void run(){
						
					}});
        	}
        	isInitializeAll();
        }
    }
	
	/**
	 * Follow-up for the iTunes, DLNA and media library changes only; other item numbers fall
	 * through the switch. On event 1 or 4 with a result, it re-reads the status of the item in
	 * selectedItemNumber, updates its row and resumes polling. Any other event re-reads nothing,
	 * but clears loading and resumes polling too.
	 */
	class changeStateListener implements ResultEventListener
    {
        @SuppressWarnings("unchecked")
		public void executeFinished(int event, final HashMap<String, Object> result){
        	if(( event == 1 || event == 4) && result != null)
        	{
        		Thread thread = new Thread(new Runnable(){
        			@Override
        			public void run() {
        				try {
        					// selectedItemNumber is read when this thread runs. It reflects the
        					// latest flip, which may not be the flip that sent this change.
        					switch(selectedItemNumber) {
    							case ITEM_NUMBER_ITUNE_SERVER:
    								managerAPI.getiTunesStatus(Dashboard.mSession, new ResultEventListener() {
    									public void executeFinished(int event, final HashMap<String, Object> result) {
    										if( event == 1 && result != null)
		        							{
		        			                	mActivity.runOnUiThread(new Runnable(){
		        									public void run(){
		        										iTunesServerInfo.clear();
		        										String passed = (String) result.get("authPassed");
		        										if( passed != null && !passed.equals("0") && result.get("ituneEnabled") != null) {
		        											iTunesServerInfo.putAll(result);
		        											String ituneEnabled = (String) result.get("ituneEnabled");
		        											if( ituneEnabled != null && !ituneEnabled.equals("0") ) {
                                                                iTuneServerListItem.setChecked(true);
		        											}else {
                                                                iTuneServerListItem.setChecked(false);
		        											}
		        										}else {
                                                            iTuneServerListItem.setVisibility(View.GONE);
		        										}
		        									}});
		        							}else {
		        			            		mActivity.runOnUiThread(new Runnable(){
		        									public void run(){
		        										
		        									}});
		        							}

		        							// Loading is cleared here only while polling is still
		        							// paused; either way, polling resumes.
		        							if(!isStartBackgroungUpdating)
		        								mActivity.nowLoading(false);
		        							isStartBackgroungUpdating = true;
		        							getSystemServiceStatus();
    									}
    								});

    							break;
    							case ITEM_NUMBER_DLNA_MEDIA_SERVER:
    								managerAPI.getDLNAMediaStatus(Dashboard.mSession, new ResultEventListener() {
    									public void executeFinished(int event, final HashMap<String, Object> result) {
    										if( event == 1 && result != null)
		        							{
		        					        	mActivity.runOnUiThread(new Runnable(){
		        									public void run(){
		        										mDLNAMediaServerInfo.clear();
		        								    	String passed = (String) result.get("authPassed");
		        								    	if( passed != null && !passed.equals("0") ) {
		        											mDLNAMediaServerInfo.putAll(result);

		        											String mediaEnable = (String) result.get("qdmsEnabled");
		        											if( result.get("qdmsEnabled") != null && ((String)result.get("qdmsEnabled")).length() != 0 )
		        											{
		        												if( mediaEnable != null && !mediaEnable.equals("0") )
                                                                {
                                                                    dlnaMediaListItem.setChecked(true);
                                                                }
		        												else
                                                                {
                                                                    dlnaMediaListItem.setChecked(false);
                                                                }
		        											}
		        											else {
                                                                dlnaMediaListItem.setVisibility(View.GONE);
                                                            }
		        								    	}else {
                                                            dlnaMediaListItem.setVisibility(View.GONE);
                                                        }
		        									}});
		        							}else {
		        			            		mActivity.runOnUiThread(new Runnable(){
		        									public void run(){
		        										
		        									}});
		        							}
		        							if(!isStartBackgroungUpdating)
		        								mActivity.nowLoading(false);
		        							isStartBackgroungUpdating = true;
		        							getSystemServiceStatus();
    									}
    								});
    								
    							break;
    							// This re-read updates only the media library toggle. The iTunes
    							// and DLNA rows keep their visibility until the next poll reply.
    							case ITEM_NUMBER_MEDIA_LIBRARY:
    								managerAPI.getMediaLibraryStatus(Dashboard.mSession, new ResultEventListener() {
		        						public void executeFinished(int event, final HashMap<String, Object> result) {
		        							if( event == 1 && result != null)
		        							{
		        								mActivity.runOnUiThread(new Runnable()
		        								{
		        									public void run()
		        									{
		        										String passed = (String) result.get("authPassed");
		        										if( passed != null && !passed.equals("0") && result.get("medialibEnable") != null && ((String)result.get("medialibEnable")).length() != 0) 
		        										{
		        											String mediaEnable = (String) result.get("medialibEnable");
		        											if( mediaEnable != null && !mediaEnable.equals("0"))
                                                            {
                                                                mediaLibraryListItem.setChecked(true);
                                                            }
		        											else
                                                            {
                                                                mediaLibraryListItem.setChecked(false);
                                                            }
		        										} 
		        										else 
		        										{
                                                            mediaLibraryListItem.setVisibility(View.GONE);
		        										}
		        									}
		        								});	 
		        							}
		        							else 
		        							{
		        			            		mActivity.runOnUiThread(new Runnable()
		        			            		{
		        									public void run(){}
		        								});
		        							}
		        							

			        						if(!isStartBackgroungUpdating)
			        							mActivity.nowLoading(false);
			        						isStartBackgroungUpdating = true;
			        						getSystemServiceStatus();
		        						}
			        				});
    							break;
	        				}
        				} catch (Exception e) { 
        					DebugLog.log(TAG + e);
        				}
        			}
        		});
        		thread.start();
        	}
        	else
        	{
        		mActivity.runOnUiThread(new Runnable(){
					public void run(){
						
					}});
        		// Without a re-read, loading still clears and polling still resumes.
        		mActivity.nowLoading(false);
        		isStartBackgroungUpdating = true;
        		getSystemServiceStatus();
        	}
        }
    }
	
	/**
	 * On event 1, sets the FTP toggle from "ftpServerEnabled": "1" is on, and a missing key is
	 * off. It neither counts in isInitializeAll nor resumes polling.
	 */
	class change_ftp_service_state_listener implements ResultEventListener
    {
        @SuppressWarnings("unchecked")
		public void executeFinished(int event, final HashMap<String, Object> result){
        	if(event == 1 && result != null)
        	{
	        	mActivity.runOnUiThread(new Runnable(){
					public void run(){
						String ftpServerEnabled = (String) result.get("ftpServerEnabled");
						if( ftpServerEnabled != null ) {
                            ftpServiceListItem.setChecked(ftpServerEnabled.equals("1"));
						}else {
                            ftpServiceListItem.setChecked(false);
						}
					}});
        	}
        }
    }
	
	/**
	 * Stores every SSH and telnet field from the reply for changeSSHState, then sets the toggle:
	 * any sshEnabled other than "0" is on, and null is off. The fields are written on the UI
	 * thread, so a change sent before this runnable runs uses the earlier values.
	 */
	class getSSHStatusListener implements ResultEventListener
    {
        public void executeFinished(int event, final HashMap<String, Object> result){
        	if(event == 1 && result != null)
        	{
	        	mActivity.runOnUiThread(new Runnable(){
					public void run(){
						sshEnabled = (String) result.get("sshEnabled");
						sshPort = (String) result.get("sshPort");
						telnetEnabled = (String) result.get("telnetEnabled");
						telnetPort = (String) result.get("telnetPort");
						sftpEnabled = (String) result.get("sftpEnabled");
						DebugLog.log("sshEnabled = " + sshEnabled);
						if( sshEnabled != null && !sshEnabled.equals("0") ) {
                            sshConnectionListItem.setChecked(true);
						}else {
                            sshConnectionListItem.setChecked(false);
						}
						
					}});
        	}
        	else
        	{
        		mActivity.runOnUiThread(new Runnable(){
					public void run(){
						
					}});
        	}
        	isInitializeAll();
        }
    }
	
	/**
	 * One getSystemService reply drives two rows. FTP is on only when "ftpEnabled" is "1", and web
	 * only when "webserverEnabled" is "1"; a missing key turns that row off.
	 */
	class getFtpWebServerStatusListener implements ResultEventListener
    {
        public void executeFinished(int event, final HashMap<String, Object> result){
        	if(event == 1 && result != null)
        	{
	        	mActivity.runOnUiThread(new Runnable(){
					public void run(){
						String ftpEnable = (String) result.get("ftpEnabled");
						if( ftpEnable != null ) {
                            ftpServiceListItem.setChecked(ftpEnable.equals("1"));
						}else {
                            ftpServiceListItem.setChecked(false);
						}
    					
    					String webEnable = (String) result.get("webserverEnabled");
    					if( webEnable != null ) {
                            webServerListItem.setChecked(webEnable.equals("1"));
    					}else {
                            webServerListItem.setChecked(false);
    					}
					}});
        	}
        	else
        	{
        		mActivity.runOnUiThread(new Runnable(){
					public void run(){
						
					}});
        	}
        	isInitializeAll();
        }
    }
	
	/**
	 * Status reply for the Android station. asEnable is written on the reply's thread before the
	 * UI runnable reads it. While a restart is pending, the toggle is hidden with GONE. Otherwise
	 * it is shown, and any value other than null or "0" is on.
	 */
	class getAndoridStationStatusListener implements ResultEventListener
    {
        public void executeFinished(int event, final HashMap<String, Object> result){
        	if(event == 1 && result != null)
        	{
        		asEnable = (String) result.get("enable");
        		
	        	mActivity.runOnUiThread(new Runnable(){
					public void run(){
						DebugLog.log("asEnable = " + asEnable);
						
						if(asProcessing) {
                            androidStationListItem.setBtnVisibility(View.GONE);
						}
						else {
                            androidStationListItem.setBtnVisibility(View.VISIBLE);
							if(asEnable != null && !asEnable.equals("0"))
                            {
                                androidStationListItem.setChecked(true);
                            }
							else
                            {
                                androidStationListItem.setChecked(false);
                            }
						}
					}});
        	}
        	else
        	{
        		mActivity.runOnUiThread(new Runnable(){
					public void run(){
						
					}});
        	}
        	isInitializeAll();
        }
    }
}
