/*
 * Shows a screen of NAS service toggles and keeps them in step with the server. A background
 * poller, started in onResume, queries the SSH and the FTP/web status every 15 seconds, and
 * listeners apply each reply to the toggles on the UI thread. Tapping a toggle records the item in
 * selectedItemNumber and opens a confirm dialog: OK calls the matching change method, which sends
 * the request on a new thread, and Cancel puts the toggle back. The shared flag
 * isStartBackgroungUpdating keeps the poll loop running; it is cleared while a dialog is open or a
 * one-shot refresh runs, and set again, with the poller restarted, once a change finishes.
 */
package com.zendavel.qmanagerhd.qne.systemservice;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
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
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1.qm_configuration_enable_only;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lifecycle order: init finds and labels the rows and wires their listeners, onResume starts the
 * poller, and onPause stops it.
 */
public class SystemServices extends QBU_BaseFragment
{
	private QneMainActivity mActivity;
	private Thread iTuneThread;
	private Thread dlnaMediaThread;
	private Thread mediaLibraryThread;
	private Thread webThread;
	private Thread vpnThread;
	/**
	 * Query threads for the FTP/web status and the SSH status. A Thread can be started only once,
	 * so a new one is built only when the field is null or the old thread has finished. While a
	 * query is still running, a new poll round skips it instead of stacking a second request.
	 */
	private Thread ftpThread;
	private Thread sshThread;
	/**
	 * The poll loop. onPause interrupts it and drops the reference so the next
	 * getSystemServiceStatus call builds a new one.
	 */
	private Thread getSystemServicesStatusThread;
	// Held while a query thread is replaced and started, so the refresh and the poller never start
	// the same thread twice.
	private final Object statusThreadLock = new Object();

	private SwipeRefreshLayout systemServicesSwipeRefreshLayout;
	private ScrollView systemServicesScrollView;
	private View systemServicesContainerView;
	private SystemServiceItem iTuneServerListItem;
	private SystemServiceItem dlnaMediaListItem;
	private SystemServiceItem mediaLibraryListItem;
	private SystemServiceItem webServerListItem;
	private SystemServiceItem vpnServicePptpListItem;
	private SystemServiceItem vpnServiceOpenVpnListItem;
	private SystemServiceItem vpnServiceL2tpIpsecListItem;
	private SystemServiceItem ftpServiceListItem;
	private SystemServiceItem sshConnectionListItem;
	private SystemServiceItem androidStationListItem;

	private LinearLayout linearLayoutVpnServicePptp;
	private LinearLayout linearLayoutVpnServiceOpenVpn;
	private LinearLayout linearLayoutVpnServiceL2tpIpsec;
	
	private static final String TAG = "[SystemServices] ---- ";
	/**
	 * Sleep between poll rounds, in milliseconds. The first round runs at once, so replies come at
	 * 0 s, 15 s, 30 s and so on, plus request time.
	 */
	private static final int BACKGROUND_THREAD_UPDATE_TIME = 15000;
	/**
	 * Item codes held in selectedItemNumber. The confirm dialog's switch and changeStateListener
	 * both branch on them, so each toggle listener must store its code before anything reads it.
	 */
	private static final int 	ITEM_NUMBER_ITUNE_SERVER 				= 101;
	private static final int 	ITEM_NUMBER_DLNA_MEDIA_SERVER 			= 102;
	private static final int 	ITEM_NUMBER_MEDIA_LIBRARY 				= 103;
	private static final int 	ITEM_NUMBER_WEB_SERVER 					= 104;
	private static final int 	ITEM_NUMBER_VPN_PPTP 					= 105;
	private static final int 	ITEM_NUMBER_VPN_OPEN_VPN 				= 106;
	private static final int 	ITEM_NUMBER_VPN_L2TP_IPSEC 				= 107;
	private static final int 	ITEM_NUMBER_FTP_SERVICE 				= 108;
	private static final int 	ITEM_NUMBER_SSH_CONNECTION 				= 109;
	private static final int 	ITEM_NUMBER_ANDROID_STATION 			= 110;
	/**
	 * Raw values from the last SSH status reply, empty until the first one arrives. changeSSHState
	 * sends all but sshEnabled back.
	 */
	String sshEnabled = "";
	String sshPort = "";
	String telnetEnabled = "";
	String telnetPort = "";
	String sftpEnabled = "";

	/**
	 * True from a restart reply until the delayed status read 35 seconds later. While it is set,
	 * the Android station row shows a restart-needed label in place of its toggle.
	 */
	boolean asProcessing = false;
	/**
	 * Raw "enable" value from the last Android station read. Null or "0" shows the toggle off, and
	 * any other value shows it on.
	 */
	String asEnable = "";
	boolean isQboat = false;

	private Dialog dialog;

	/**
	 * One slot for all rows, so the last toggle touched wins. A second toggle tapped before a
	 * change reply arrives changes which status changeStateListener re-reads.
	 */
	private int selectedItemNumber;
	private Context mContext;
	
	/**
	 * Run flag of the poll loop. The status listeners also read it: they hide the loading overlay
	 * themselves only while it is false, because the poll round hides the overlay on its own.
	 */
	private boolean isStartBackgroungUpdating = true;
	
	/**
	 * Last accepted iTunes status reply. It goes back to the server in enableOrDisableiTunes, and
	 * it is empty until a reply with passed auth and an ituneEnabled value arrives.
	 */
	private HashMap<String,Object> iTunesServerInfo = new HashMap<String,Object>();
	/**
	 * Last accepted DLNA status reply, sent back in enableOrDisableDLNAQNAP. It is cleared on each
	 * reply and refilled only when auth passed.
	 */
	private HashMap<String,Object> mDLNAMediaServerInfo = new HashMap<String,Object>();
	/**
	 * A no-argument Handler is bound to the looper of the thread that builds the fragment. The
	 * delayed Android station read is posted here.
	 */
	private Handler asHandler = new Handler();

	private ArrayList<QVPNConfigInfo> qvpnConfigInfoArrayList;

	@Override
	protected boolean init(ViewGroup systemServicesContainerView)
	{
		// The cast fails with ClassCastException if the hosting activity is not a QneMainActivity.
		// Every request below goes through this activity's mManagerAPI and session.
		mActivity = (QneMainActivity) getActivity();
		this.systemServicesContainerView = systemServicesContainerView;
		
		// The overlay stays up until the first poll round or a status listener hides it.
		CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
		
		// Each id must be declared as a SystemServiceItem in the layout, or the cast throws.
		iTuneServerListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_itune_server);
		dlnaMediaListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_dlna_media_server);
		mediaLibraryListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_media_library);
		webServerListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_web_server);
		vpnServicePptpListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_vpn_service_pptp);
		vpnServiceOpenVpnListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_vpn_service_open_vpn);
		vpnServiceL2tpIpsecListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_vpn_service_l2tp_ipsec);
		ftpServiceListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_ftp_service);
		sshConnectionListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_ssh_connection);
		androidStationListItem = (SystemServiceItem) systemServicesContainerView.findViewById(R.id.system_services_android_station);
		
		linearLayoutVpnServicePptp = (LinearLayout) systemServicesContainerView.findViewById(R.id.linearlayout_vpn_service_pptp);
		linearLayoutVpnServiceOpenVpn = (LinearLayout) systemServicesContainerView.findViewById(R.id.linearlayout_vpn_service_open_vpn);
		linearLayoutVpnServiceL2tpIpsec = (LinearLayout) systemServicesContainerView.findViewById(R.id.linearlayout_vpn_service_l2tp_ipsec);


        systemServicesSwipeRefreshLayout = (SwipeRefreshLayout) systemServicesContainerView.findViewById(R.id.swiperefresh_system_services);
        // The swipe layout may be absent from the layout, so its setup is skipped when null.
        if(null != systemServicesSwipeRefreshLayout) {
            CommonComponent.setSwipeRefreshLayoutColor(systemServicesSwipeRefreshLayout);
            systemServicesSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Passing false skips the overlay, because the swipe spinner already shows
                    // progress. With true, getServiceStatusOnce would also return at once whenever
                    // the spinner is refreshing.
                    getServiceStatusOnce(false);
                }
            });
        }

		systemServicesScrollView = (ScrollView) systemServicesContainerView.findViewById(R.id.scrollview_system_services);
		if(null != systemServicesScrollView) {
			// Pull-to-refresh is only allowed while scrolled to the top
			systemServicesScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
				@Override
				public void onScrollChanged() {
					// getScrollY() is 0 only at the very top. Any scrolled offset, such as 1,
					// disables the swipe gesture, so pulling down in the middle of the list
					// scrolls instead.
					if (systemServicesScrollView.getScrollY() == 0) {
						systemServicesSwipeRefreshLayout.setEnabled(true);
					} else {
						systemServicesSwipeRefreshLayout.setEnabled(false);
					}

				}
			});
		}

		iTuneServerListItem.setDisplayName(getResources().getString(R.string.application_itune_server));
		dlnaMediaListItem.setDisplayName(getResources().getString(R.string.application_dlna_media_server));
		mediaLibraryListItem.setDisplayName(getResources().getString(R.string.application_media_library));
		webServerListItem.setDisplayName(getResources().getString(R.string.application_web_server));
		vpnServicePptpListItem.setDisplayName(getResources().getString(R.string.system_service_vpn_pptp));
		vpnServiceOpenVpnListItem.setDisplayName(getResources().getString(R.string.system_service_vpn_open_vpn));
		vpnServiceL2tpIpsecListItem.setDisplayName(getResources().getString(R.string.system_service_vpn_l2tp_ipsec));
		ftpServiceListItem.setDisplayName(getResources().getString(R.string.frp_service));
		sshConnectionListItem.setDisplayName(getResources().getString(R.string.ssh_connection));
		androidStationListItem.setDisplayName(getResources().getString(R.string.application_android_station));
		// The Android station row is hidden on devices that are not TAS devices. The toggle itself
		// is also hidden further down for every device.
		if(!QCL_BoxServerUtil.isTASDevice()){
			LinearLayout linearLayoutAndriodStation = (LinearLayout) systemServicesContainerView.findViewById(R.id.linearlayout_android_station);
			linearLayoutAndriodStation.setVisibility(View.GONE);
		}

		iTuneServerListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {
					@Override
					public void notifyChanged(boolean isChecked)
					{
						// The dialog reads the item from the field and not from a parameter, so
						// this line must run before showChangeStatusConfirmDialog. isChecked is
						// the toggle's new state, already shown on screen.
						selectedItemNumber = ITEM_NUMBER_ITUNE_SERVER;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		dlnaMediaListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {

					@Override
					public void notifyChanged(boolean isChecked)
					{
						selectedItemNumber = ITEM_NUMBER_DLNA_MEDIA_SERVER;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		mediaLibraryListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {

					@Override
					public void notifyChanged(boolean isChecked)
					{
						selectedItemNumber = ITEM_NUMBER_MEDIA_LIBRARY;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		webServerListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {

					@Override
					public void notifyChanged(boolean isChecked)
					{
						selectedItemNumber = ITEM_NUMBER_WEB_SERVER;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		vpnServicePptpListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {

					@Override
					public void notifyChanged(boolean isChecked)
					{
						selectedItemNumber = ITEM_NUMBER_VPN_PPTP;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		vpnServiceOpenVpnListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {

					@Override
					public void notifyChanged(boolean isChecked)
					{
						selectedItemNumber = ITEM_NUMBER_VPN_OPEN_VPN;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		vpnServiceL2tpIpsecListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {

					@Override
					public void notifyChanged(boolean isChecked)
					{
						selectedItemNumber = ITEM_NUMBER_VPN_L2TP_IPSEC;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		ftpServiceListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {

					@Override
					public void notifyChanged(boolean isChecked)
					{
						selectedItemNumber = ITEM_NUMBER_FTP_SERVICE;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		sshConnectionListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {

					@Override
					public void notifyChanged(boolean isChecked)
					{
						selectedItemNumber = ITEM_NUMBER_SSH_CONNECTION;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		androidStationListItem
				.setToggleButtonCheckedStateChangedListener(new SystemServiceItem.ToggleButtonCheckedStateChangedListener() {

					@Override
					public void notifyChanged(boolean isChecked)
					{
						selectedItemNumber = ITEM_NUMBER_ANDROID_STATION;
						showChangeStatusConfirmDialog(isChecked);
					}
				});

		// All rows start hidden except FTP and SSH. No code shown here makes these rows visible
		// again, apart from the media library re-read after a change.
		iTuneServerListItem.setVisibility(View.GONE);
		dlnaMediaListItem.setVisibility(View.GONE);
		mediaLibraryListItem.setVisibility(View.GONE);
		webServerListItem.setVisibility(View.GONE);
		vpnServicePptpListItem.setVisibility(View.GONE);
		vpnServiceOpenVpnListItem.setVisibility(View.GONE);
		vpnServiceL2tpIpsecListItem.setVisibility(View.GONE);
		androidStationListItem.setVisibility(View.GONE);
		// The same host type test that stops the FTP query thread from starting also hides the FTP
		// row here.
		if(mActivity.SelServer.isThisHostType(64L))
		{
			ftpServiceListItem.setVisibility(View.GONE);
		}
		// Returns true on every path. A missing row id would throw earlier, at its first use.
		return true;
	}

	@Override
	public String getActionBarTitleString() {
		return getResources().getString(R.string.application_system_service);
	}

	@Override
	public String getActionBarSubtitleString() {
		return null;
	}

	@Override
	protected int getIdFragmentContentLayout() {
		return R.layout.qne_layout_system_services;
	}

	@Override
	protected boolean hasFragmentOptionsMenu() {
		return false;
	}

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
	protected void deinit() {

	}

	@Override
	public boolean processBackPressed() {
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag must be true before the poller starts, or its loop condition would fail at once
		// and the thread would end without a round.
		isStartBackgroungUpdating = true;
		getSystemServiceStatus();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// With the flag false and the poller interrupted, the poll loop ends without waiting out
		// its sleep. Dropping the reference lets onResume build a new poller.
		isStartBackgroungUpdating = false;
		if (getSystemServicesStatusThread != null
				&& isStartBackgroungUpdating == false) {
			getSystemServicesStatusThread.interrupt();
			getSystemServicesStatusThread = null;
		}
	}
	@Override
	protected void doConfigurationChanged(Configuration newConfig) {

	}

	/**
	 * Runs on the UI thread because listeners may call it from elsewhere. It builds a dialog for
	 * the item in selectedItemNumber whose message depends on the direction of the switch. The
	 * dialog is not cancellable, so only OK or Cancel closes it. OK calls the change method for
	 * that item, and Cancel restores the toggle and restarts polling.
	 */
	private void showChangeStatusConfirmDialog(final boolean isChecked)
	{

		mActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					if ( mActivity != null )
					{
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
						String warningStr = null;
						// Most cases fill a shared on/off format string with the service name.
						// Media library off and both SSH directions use fixed warning strings
						// instead.
						switch (selectedItemNumber)
						{
						case ITEM_NUMBER_ITUNE_SERVER:
							if (isChecked)
							{
								warningStr =  String.format(getString(R.string.application_turn_on),getString(R.string.application_itune_server));
							}
							else
							{
								warningStr =  String.format(getString(R.string.application_turn_off),getString(R.string.application_itune_server));
							}
							
							alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
							{

								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// The iTunes change sends back the stored iTunesServerInfo.
									// Its reply is handled by changeStateListener, which re-reads
									// whichever item selectedItemNumber names when the reply
									// arrives.
									changeiTunesServerState(isChecked);
									dialog.dismiss();
								}
							});
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// The toggle moved before the dialog opened; setting the
									// state from before the tap undoes it, even if a poll reply
									// set the toggle since.
									iTuneServerListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});
							break;
						case ITEM_NUMBER_DLNA_MEDIA_SERVER:
							if (isChecked)
							{
								warningStr =  String.format(getString(R.string.application_turn_on),getString(R.string.application_dlna_media_server));
							}
							else
							{
								warningStr =  String.format(getString(R.string.application_turn_off),getString(R.string.application_dlna_media_server));
							}
							alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									changeDlnaMediaServerState(isChecked);
									dialog.dismiss();
								}
							});
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									dlnaMediaListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});
							break;
						case ITEM_NUMBER_MEDIA_LIBRARY:
							if (isChecked)
							{
								warningStr =   String.format(getString(R.string.application_turn_on),getString(R.string.application_media_library));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeMediaLibraryState(true);
										dialog.dismiss();
									}
								});
							}
							else
							{
								// Turning the media library off shows a dedicated warning in place
								// of the generic turn-off text.
								warningStr = getString(R.string.disabling_the_media_library);
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeMediaLibraryState(false);
										dialog.dismiss();
									}
								});
							}
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									mediaLibraryListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});
							break;
						case ITEM_NUMBER_WEB_SERVER:
							if (isChecked)
							{
								warningStr =   String.format(getString(R.string.application_turn_on),getString(R.string.application_web_server));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeWebServerState(true);
										dialog.dismiss();
									}
								});
							}
							else
							{
								warningStr =   String.format(getString(R.string.application_turn_off),getString(R.string.application_web_server));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeWebServerState(false);
										dialog.dismiss();
									}
								});
							}
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									webServerListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});
							break;
						case ITEM_NUMBER_VPN_PPTP:
							if (isChecked)
							{
								warningStr =   String.format(getString(R.string.application_turn_on),getString(R.string.system_service_vpn_pptp));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeVpnState(1,true);
										dialog.dismiss();
									}
								});
							}
							else
							{
								warningStr =   String.format(getString(R.string.application_turn_off),getString(R.string.system_service_vpn_pptp));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeVpnState(1,false);
										dialog.dismiss();
									}
								});
							}
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									vpnServicePptpListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});

							break;
						case ITEM_NUMBER_VPN_OPEN_VPN:
							if (isChecked)
							{
								warningStr =   String.format(getString(R.string.application_turn_on),getString(R.string.system_service_vpn_open_vpn));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeVpnState(4,true);
										dialog.dismiss();
									}
								});
							}
							else
							{
								warningStr =   String.format(getString(R.string.application_turn_off),getString(R.string.system_service_vpn_open_vpn));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeVpnState(4,false);
										dialog.dismiss();
									}
								});
							}
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									vpnServiceOpenVpnListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});
							break;
						case ITEM_NUMBER_VPN_L2TP_IPSEC:
							if (isChecked)
							{
								warningStr =   String.format(getString(R.string.application_turn_on),getString(R.string.system_service_vpn_l2tp_ipsec));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeVpnState(2,true);
										dialog.dismiss();
									}
								});
							}
							else
							{
								warningStr =   String.format(getString(R.string.application_turn_off),getString(R.string.system_service_vpn_l2tp_ipsec));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeVpnState(2,false);
										dialog.dismiss();
									}
								});
							}
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									vpnServiceL2tpIpsecListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});
							break;
						case ITEM_NUMBER_FTP_SERVICE:
							if (isChecked)
							{
								warningStr =   String.format(getString(R.string.application_turn_on),getString(R.string.frp_service));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeFTPServiceState(true);
										dialog.dismiss();
									}
								});
							}
							else
							{
								warningStr =   String.format(getString(R.string.application_turn_off),getString(R.string.frp_service));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeFTPServiceState(false);
										dialog.dismiss();
									}
								});
							}
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									ftpServiceListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});
							break;
						case ITEM_NUMBER_SSH_CONNECTION:
							if (isChecked)
							{
								// Both SSH branches call changeSSHState with the captured
								// isChecked. Only the message differs between them.
								warningStr = getString(R.string.allow_ssh_conection);
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										changeSSHState(isChecked);
										dialog.dismiss();
									}
								});
							}
							else
							{
								warningStr = getString(R.string.disallow_ssh_conection);
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										 changeSSHState(isChecked);
										 dialog.dismiss();
									}
								});
							}
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									sshConnectionListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});
							break;
						case ITEM_NUMBER_ANDROID_STATION:
							if (isChecked)
							{
								warningStr =   String.format(getString(R.string.application_turn_on),getString(R.string.application_android_station));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// On for the Android station means a restart call and off
										// means a disable call. Neither call shows the loading
										// overlay.
										restartAndroidStationState();
										dialog.dismiss();
									}
								});
							}
							else
							{
								warningStr =   String.format(getString(R.string.application_turn_off),getString(R.string.application_android_station));
								alertDialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										disableAndroidStationState();
										dialog.dismiss();
									}
								});
							}
							alertDialog.setMessage(warningStr);
							alertDialog.setCancelable(false);
							alertDialog.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									androidStationListItem.setChecked(!isChecked);
									
									isStartBackgroungUpdating = true;
									getSystemServiceStatus();
									dialog.dismiss();
								}
							});
							break;
						default:
							// An unknown item number is only logged. The flag is still cleared and
							// a dialog is still created below.
							DebugLog.log(TAG + selectedItemNumber);
							break;
						}
						
						// Background polling pauses while the confirm dialog is open
						isStartBackgroungUpdating = false;
						
						// create() makes a new Dialog on each call, so the field keeps only the
						// most recent confirm dialog.
						dialog = alertDialog.create();
						if (dialog != null && !dialog.isShowing())
						{
							dialog.show();
						}
					}
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		});

	}

	public void getServiceStatusOnce()
	{
		// Shows the loading overlay, unlike the pull-to-refresh path, which passes false.
		getServiceStatusOnce(true);
	}

	/**
	 * Starts one SSH query and one FTP/web query at once, instead of waiting out the poll sleep,
	 * and then makes sure the poller runs. The flag is false from here until the worker sets it
	 * again, and while it is false, replies that arrive hide the overlay themselves.
	 */
	public void getServiceStatusOnce(boolean showProgressbar){
		if(showProgressbar){
			// Example: a button-driven refresh during a swipe refresh returns here, so the two
			// paths never run together.
			if(null != systemServicesSwipeRefreshLayout && systemServicesSwipeRefreshLayout.isRefreshing()){
				return;
			}
			CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
		}

		isStartBackgroungUpdating = false;

		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// The same lock as the poll loop. Without it, both threads could see a
					// finished query thread, and one of them could call start() on a thread that
					// the other has already started, which throws IllegalThreadStateException.
					synchronized (statusThreadLock) {
					// A finished query thread is replaced, because a Thread object cannot be
					// started a second time.
					if(sshThread == null || (sshThread!=null && !sshThread.isAlive()))
					{
						sshThread = new Thread(new Runnable()
						{
							
							@Override
							public void run()
							{
								mActivity.mManagerAPI.getSSHStatus(QneMainActivity.mSession, new getSSHStatusListener());
							}
						});
					}
					if(sshThread != null)
					{
						if(!sshThread.isAlive())
						{
							sshThread.start();
						}
					}
					
					if(ftpThread == null || (ftpThread!=null && !ftpThread.isAlive()))
					{
						ftpThread = new Thread(new Runnable()
						{
							
							@Override
							public void run()
							{
								mActivity.mManagerAPI.getSystemService(QneMainActivity.mSession, new getFtpWebServerStatusListener());
							}
						});
					}
					if(ftpThread != null)
					{
						// For host type 64L the FTP/web query thread is built but never started,
						// which matches the hidden FTP row.
						if(!ftpThread.isAlive() && !mActivity.SelServer.isThisHostType(64L))
						{
							ftpThread.start();
						}
					}
					}
					// The overlay and spinner are cleared as soon as the queries have been
					// started, not when their replies arrive. The toggles update later, when the
					// listeners run.
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
							if(null != systemServicesSwipeRefreshLayout ){
								systemServicesSwipeRefreshLayout.setRefreshing(false);
							}
						}
					});

					// Polling resumes here. If a poller is still alive, getSystemServiceStatus
					// leaves it running, and the cleared flag did not stop it as long as its loop
					// did not test the flag during that short gap.
					isStartBackgroungUpdating = true;
					getSystemServiceStatus();
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}).start();
	}
	
	/**
	 * Builds a new poller only when none exists or the old one has finished, and starts it only if
	 * it is not alive. Example: onResume while a poller sleeps changes nothing, while a call after
	 * onPause dropped the reference builds a fresh poller.
	 */
	private void getSystemServiceStatus()
	{
		if(getSystemServicesStatusThread == null || (getSystemServicesStatusThread!=null && !getSystemServicesStatusThread.isAlive()))
		{
			getSystemServicesStatusThread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					// The loop tests the flag only between rounds. A poller that is sleeping when
					// the flag is cleared wakes up to 15 seconds later and then exits, unless the
					// flag was set again in the meantime.
					while (isStartBackgroungUpdating && !Thread.currentThread().isInterrupted())
					{
						try
						{
							DebugLog.log(TAG+"updating = "+isStartBackgroungUpdating);
							synchronized (statusThreadLock) {
							if(sshThread == null || (sshThread!=null && !sshThread.isAlive()))
							{
								sshThread = new Thread(new Runnable()
								{
									
									@Override
									public void run()
									{
										mActivity.mManagerAPI.getSSHStatus(QneMainActivity.mSession, new getSSHStatusListener());
									}
								});
							}
							if(sshThread != null)
							{
								if(!sshThread.isAlive())
								{
									sshThread.start();
								}
							}
							
							if(ftpThread == null || (ftpThread!=null && !ftpThread.isAlive()))
							{
								ftpThread = new Thread(new Runnable()
								{
									
									@Override
									public void run()
									{
										mActivity.mManagerAPI.getSystemService(QneMainActivity.mSession, new getFtpWebServerStatusListener());
									}
								});
							}
							if(ftpThread != null)
							{
								if(!ftpThread.isAlive() && !mActivity.SelServer.isThisHostType(64L))
								{
									ftpThread.start();
								}
							}
							}

							// Hidden after each round's queries have started, not after they have
							// answered.
							CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
							Thread.sleep(BACKGROUND_THREAD_UPDATE_TIME);
						}
						catch (Exception e)
						{
							DebugLog.log(TAG+e);
							// Interrupting the sleep ends the loop. Any other exception is logged,
							// and the loop goes round again at once, without the sleep.
							if (e instanceof InterruptedException)
							{
								break;
							}
						}
					}					
				}
			});
		}
		
		// A poller that is already alive is left alone, so overlapping callers never start a
		// second loop.
		if ( getSystemServicesStatusThread != null && !getSystemServicesStatusThread.isAlive() )
		{
			getSystemServicesStatusThread.start();
		}		
	}
	
	public void changeiTunesServerState(final boolean isChecked)
	{
		// The overlay is hidden later, by changeStateListener's re-read or by its failure branch.
		CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// The map holds the last accepted iTunes status reply, or nothing if no reply
					// has been accepted yet.
					mActivity.mManagerAPI.enableOrDisableiTunes(QneMainActivity.mSession, isChecked, new changeStateListener(),iTunesServerInfo);
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}).start();
	}
	
	public void changeDlnaMediaServerState(final boolean isChecked)
	{
		// The DLNA change follows the same pattern as iTunes. The stored DLNA reply goes with the
		// request, and changeStateListener re-reads the status if selectedItemNumber still names
		// the DLNA item.
		CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					mActivity.mManagerAPI.enableOrDisableDLNAQNAP(QneMainActivity.mSession, isChecked, new changeStateListener(),mDLNAMediaServerInfo);
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}).start();
	}
	
	public void changeMediaLibraryState(final boolean isChecked)
	{
		// The media library change sends only the flag. Its re-read, in changeStateListener, is
		// the only code shown here that makes the media library row visible again.
		CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					mActivity.mManagerAPI.enableOrDisableMediaLibrary(QneMainActivity.mSession, isChecked, new changeStateListener());
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}).start();
	}

	/**
	 * Unlike the other change methods, the FTP update is a blocking call that returns its result.
	 * The reply is therefore handled inline and not through a listener.
	 */
	public void changeFTPServiceState(final boolean isChecked)
	{
		CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// The request body carries only the enable flag.
					qm_configuration_enable_only.Data enable = new qm_configuration_enable_only.Data();
					enable.enable = isChecked;
					final qm_configuration_enable_only qmFTPConfiguration = mActivity.mManagerAPI.updateFTPConfiguration(QneMainActivity.mSession,enable);
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								// Only an error_message equal to "Success", in any letter case,
								// counts as done. Example: "SUCCESS" keeps the toggle as tapped,
								// while null or "Failed" sets it back to !isChecked.
								if ( null != qmFTPConfiguration && qmFTPConfiguration.error_message != null && qmFTPConfiguration.error_message.equalsIgnoreCase("Success") ) {
									ftpServiceListItem.setChecked(isChecked);
								} else {
									ftpServiceListItem.setChecked(!isChecked);
								}

								// The dialog cleared the flag, so here the overlay is usually
								// hidden directly. If something restarted polling meanwhile, the
								// next poll round hides it.
								if (!isStartBackgroungUpdating) {
									CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
								}

								isStartBackgroungUpdating = true;
								getSystemServiceStatus();
							} catch (Exception e) {
								DebugLog.log("[SystemServices] ---- " + e);
							}
						}
					});
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}).start();
	}
	
	public void changeWebServerState(final boolean isChecked)
	{
		CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					mActivity.mManagerAPI.enableOrDisableWebServer(QneMainActivity.mSession, !isChecked, new ResultEventListener() {
						@Override
						public void executeFinished(int event_id, final HashMap<String, Object> result) {
							// Only event 1 with a result updates the toggle. A webServerEnabled
							// value of "1" shows on, while any other value or a missing key shows
							// off. For other events the toggle is left until the next poll.
							if (event_id == 1 && result != null) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										String enabled = (String) result.get("webServerEnabled");
										if (null != enabled) {
											webServerListItem.setChecked(enabled.equals("1") ? true : false);
										} else {
											webServerListItem.setChecked(false);
										}
									}
								});
							}
							// Runs whatever the event, so the overlay clears and polling resumes
							// even on failure.
							CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
							isStartBackgroungUpdating = true;
							getSystemServiceStatus();
						}
					});
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}).start();
	}

	/**
	 * Sends isChecked as the SSH flag, with the telnet and SFTP flags and ports last stored by
	 * getSSHStatusListener. An empty or missing value goes out as false or as an empty port, and
	 * before the first status read all four are empty. The reply is only logged. The toggle follows
	 * the next poll, which this method restarts whatever the event.
	 */
	public void changeSSHState(final boolean isChecked)
	{
		CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					// Only the exact string "1" counts as enabled. Example: "0", "2" or "true" all
					// send false for telnet or SFTP.
					mActivity.mManagerAPI.enableOrDisableSSH(QneMainActivity.mSession, TextUtils.isEmpty(telnetEnabled)?false : telnetEnabled.equals("1") ? true : false,
							isChecked,
							TextUtils.isEmpty(sftpEnabled) ? false : sftpEnabled.equals("1") ? true : false,
							TextUtils.isEmpty(telnetPort) ?"":telnetPort,
							TextUtils.isEmpty(sshPort) ?"":sshPort,
							new ResultEventListener() {
						@Override
						public void executeFinished(int event_id, final HashMap<String, Object> result) {
							DebugLog.log("event = " + event_id + "result = " + result);
							if (event_id == 1 && result != null) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										String passed = (String) result.get("authPassed");
										DebugLog.log("ssh passed = " + passed);
									}
								});
							}
							// Runs for every event, not just success, so polling always resumes
							// after an SSH change.
							CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
							isStartBackgroungUpdating = true;
							getSystemServiceStatus();
						}
					});

				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}).start();
	}
	
	public void restartAndroidStationState()
	{
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					mActivity.mManagerAPI.restartAndroidStation(QneMainActivity.mSession, new ResultEventListener() {
						@Override
						public void executeFinished(int event_id, final HashMap<String, Object> result) {
							DebugLog.log("restartAndroidStationStateListener event = " + event_id + "result = " + result);

							mActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// The row is locked into its restart-needed state until the
									// delayed read clears asProcessing.
									asProcessing = true;
									androidStationListItem.setBtnVisibility(View.INVISIBLE);
									androidStationListItem.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
								}
							});
							// Polling restarts at once. The poll rounds query only SSH and
							// FTP/web, so the Android station row is updated only by the delayed
							// read below.
							isStartBackgroungUpdating = true;
							getSystemServiceStatus();

							// Query the status again once the restart has had time to finish
							asHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// Cleared before the read is sent, so by the time the UI
									// update runs the row normally shows its toggle again.
									asProcessing = false;
									DebugLog.log("asProcessing = " + asProcessing);

									// The read goes on a thread of its own, off the handler's looper.
									new Thread(() -> mActivity.mManagerAPI.getAndriodStationStatus( QneMainActivity.mSession, new ResultEventListener() {
										@Override
										public void executeFinished(int event_id, final HashMap<String, Object> result) {
											if (event_id == 1 && result != null) {
												// Stored from the listener's thread and then read on
												// the UI thread. A missing "enable" key leaves null,
												// which displays as off.
												asEnable = (String) result.get("enable");
												mActivity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														DebugLog.log("asEnable = " + asEnable);

														// The first branch applies only if another restart
														// reply set asProcessing again after it was cleared
														// above.
														if (asProcessing) {
															androidStationListItem.setBtnVisibility(View.INVISIBLE);
															androidStationListItem.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
														} else {
															androidStationListItem.setBtnVisibility(View.VISIBLE);
															// Example: "0" or null shows off, and "1" shows on.
															if (asEnable == null || asEnable.equals("0")) {
																androidStationListItem.setChecked(false);
															} else {
																androidStationListItem.setChecked(true);
															}
														}
													}
												});
											} else {
												mActivity.runOnUiThread(new Runnable() {
													@Override
													public void run() {
													}
												});
											}
										}
									})).start();
								}
							}, 35000);
						}
					});
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}).start();
	}
	
	public void disableAndroidStationState()
	{
		// No overlay is shown and the toggle is not set from the reply. The row keeps the state
		// the user gave it.
		new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				try
				{
					mActivity.mManagerAPI.disableAndroidStation(QneMainActivity.mSession, new ResultEventListener() {
						@Override
						public void executeFinished(int event_id, final HashMap<String, Object> result) {
							// Polling restarts before the reply is checked, whatever the event.
							isStartBackgroungUpdating = true;
							getSystemServiceStatus();
							if (event_id == 1 && result != null) {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										String passed = (String) result.get("authPassed");
										DebugLog.log("disableAndroidStationStateListener passed = " + passed);
										if ( passed != null )
										{
											passed.equals("1");
										}
									}
								});
							} else {
								mActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
									}
								});
							}
						}
					});
				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}
			}
		}).start();
	}
	
	/**
	 * Status listener for iTunes. It accepts a reply only with event 1 and a result. A reply
	 * counts only if authPassed is present and not "0" and ituneEnabled is present; otherwise the
	 * row is hidden.
	 */
	class getITunesServerStatusListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event_id, final HashMap<String, Object> result)
		{
			if((event_id == 1) && (result != null))
			{
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// Cleared first, so a reply that fails auth leaves the map empty, and the
						// next enableOrDisableiTunes call then sends an empty map.
						iTunesServerInfo.clear();
						String passed = (String) result.get("authPassed");
						if(passed != null && !passed.equals("0") && result.get("ituneEnabled") != null)
						{
							iTunesServerInfo.putAll(result);
							String enabled = (String) result.get("ituneEnabled");
							// Any value other than "0" counts as on. Example: "1" checks the
							// toggle, and "0" unchecks it.
							if(enabled != null && !enabled.equals("0"))
							{
								iTuneServerListItem.setChecked(true);
							}
							else
							{
								iTuneServerListItem.setChecked(false);
							}
						}
						else
						{
							iTuneServerListItem.setVisibility(View.GONE);
						}
					}
				});
			}
			else
			{
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{

					}
				});
			}
			// While polling runs, the poll round hides the overlay. The listener hides it only
			// when the flag is false, for example during a one-shot refresh or after a dialog.
			if(!isStartBackgroungUpdating)
			{
				CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Status listener for the DLNA media server. A row with failed auth or an empty qdmsEnabled
	 * value is hidden. Otherwise the toggle is on for any value other than "0".
	 */
	class getDLNAMediaServerStatusListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event_id, final HashMap<String, Object> result)
		{
			if((event_id == 1) && (result != null))
			{
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						mDLNAMediaServerInfo.clear();
						
						String passed = (String) result.get("authPassed");
						if(passed != null && !passed.equals("0"))
						{
							mDLNAMediaServerInfo.putAll(result);
							String enabled = (String) result.get("qdmsEnabled");
							// Example: authPassed "1" with qdmsEnabled "" hides the row, while
							// qdmsEnabled "1" checks the toggle.
							if(result.get("qdmsEnabled")!=null && ((String) result.get("qdmsEnabled")).length() != 0)
							{
								if(enabled != null && !enabled.equals("0"))
								{
									dlnaMediaListItem.setChecked(true);
								}
								else
								{
									dlnaMediaListItem.setChecked(false);
								}
							}
							else
							{
								dlnaMediaListItem.setVisibility(View.GONE);
							}
						}
						else
						{
							dlnaMediaListItem.setVisibility(View.GONE);
						}

					}
				});
			}
			else
			{
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						
					}
				});
			}
			if(!isStartBackgroungUpdating)
			{
				CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Status listener for the media library. A reply needs authPassed not "0" and a non-empty
	 * medialibEnable value, and the row is hidden otherwise. Unlike the re-read in
	 * changeStateListener, a success here does not make the row visible.
	 */
	class getMediaLibraryStatusListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event_id, final HashMap<String, Object> result)
		{
			if((event_id == 1) && (result != null))
			{
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						String passed = (String) result.get("authPassed");
						if(passed != null && !passed.equals("0") && ((String) result.get("medialibEnable")).length() != 0)
						{
							String enabled = (String) result.get("medialibEnable");
							if(enabled != null && !enabled.equals("0"))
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
					@Override
					public void run()
					{
						
					}
				});
			}
			
			if(!isStartBackgroungUpdating)
			{
				CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
			}
		}
	}

	/**
	 * One reply drives two rows. ftpEnabled sets the FTP toggle and webserverEnabled sets the web
	 * toggle. Only "1" counts as on, and a missing key shows off.
	 */
	class getFtpWebServerStatusListener implements ResultEventListener
	{

		@Override
		public void executeFinished(int event_id, final HashMap<String, Object> result)
		{
			if(event_id == 1)
			{
				if(result != null)
				{
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							String ftpEnabled = (String) result.get("ftpEnabled");
							if(ftpEnabled != null)
							{
								// Example: "1" checks the toggle, while "0" or "2" leaves it
								// unchecked.
								ftpServiceListItem.setChecked((ftpEnabled.equals("1"))? true:false);
							}
							else
							{
								ftpServiceListItem.setChecked(false);
							}
							
							String webEnabled = (String) result.get("webserverEnabled");
							if(webEnabled != null)
							{
								webServerListItem.setChecked((webEnabled.equals("1"))? true:false);
							}
							else
							{
								webServerListItem.setChecked(false);
							}
						}
					});
				}
				else
				{
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{

						}
					});
				}
			}
			
			// Checked for every event, including failures, so a failed query during a one-shot
			// refresh still hides the overlay.
			if(!isStartBackgroungUpdating)
			{
				CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
			}
			
		}
	}
	
	/**
	 * Sets the FTP toggle from ftpServerEnabled, where only "1" means on. It handles only event 1
	 * with a result and never touches the overlay or the polling flag.
	 */
	class change_ftp_service_state_listener implements ResultEventListener
	{

		@Override
		public void executeFinished(int event_id, final HashMap<String, Object> result)
		{
			if((event_id == 1) && (result != null))
			{
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						String enabled = (String) result.get("ftpServerEnabled");
						if(null!=enabled)
						{
							ftpServiceListItem.setChecked((enabled.equals("1")) ? true:false);
						}
						else
						{
							ftpServiceListItem.setChecked(false);
						}
					}
				});
			}
		}
	}

	/**
	 * Result listener shared by the iTunes, DLNA and media library change calls. Event 1 or 4 with
	 * a result counts as done. It then re-reads the status of whichever item selectedItemNumber
	 * names at that moment, so that field must still hold the changed item when the reply arrives.
	 * Other items fall to the default case and are not re-read here. Any other event or a null
	 * result re-reads nothing, but hides the overlay and restarts polling.
	 */
	class changeStateListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event_id, HashMap<String, Object> result)
		{
			// Event 4 is accepted alongside 1 as done. Either way, the re-read runs on a new
			// thread.
			if((event_id == 1 || event_id == 4) && result != null)
			{
				// Re-read the status of the service that was just changed
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// Read when the thread runs, not when the change was sent, so the item
							// re-read is whatever was tapped last.
							switch(selectedItemNumber)
							{
							case ITEM_NUMBER_ITUNE_SERVER:
								mActivity.mManagerAPI.getiTunesStatus(QneMainActivity.mSession, new ResultEventListener() {
									@Override
									public void executeFinished(int event_id, final HashMap<String, Object> result) {
										if ((event_id == 1) && (result != null)) {
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													iTunesServerInfo.clear();
													String passed = (String) result.get("authPassed");
													// The same acceptance rules as
													// getITunesServerStatusListener. The map is refilled
													// only on passed auth with an ituneEnabled value.
													if (passed != null && !passed.equals("0") && result.get("ituneEnabled") != null) {
														iTunesServerInfo.putAll(result);
														String enabled = (String) result.get("ituneEnabled");
														if (enabled != null && !enabled.equals("0")) {
															iTuneServerListItem.setChecked(true);
														} else {
															iTuneServerListItem.setChecked(false);
														}
													} else {
														iTuneServerListItem.setVisibility(View.GONE);
													}
												}
											});
										} else {
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {

												}
											});
										}
										// The overlay is hidden only if polling is off. The flag
										// is then set and the poller restarted whatever the
										// re-read returned.
										if (!isStartBackgroungUpdating) {
											CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
										}

										isStartBackgroungUpdating = true;
										getSystemServiceStatus();
									}
								});
								break;
							case ITEM_NUMBER_DLNA_MEDIA_SERVER:
								mActivity.mManagerAPI.getDLNAMediaStatus(QneMainActivity.mSession, new ResultEventListener() {
									@Override
									public void executeFinished(int event_id, final HashMap<String, Object> result) {
										if ((event_id == 1) && (result != null)) {
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													mDLNAMediaServerInfo.clear();

													String passed = (String) result.get("authPassed");
													if (passed != null && !passed.equals("0")) {
														mDLNAMediaServerInfo.putAll(result);
														String enabled = (String) result.get("qdmsEnabled");
														// Example: qdmsEnabled "" hides the row even when
														// auth passed, while "0" keeps it visible and
														// unchecked.
														if (result.get("qdmsEnabled") != null && ((String) result.get("qdmsEnabled")).length() != 0) {
															if (enabled != null && !enabled.equals("0")) {
																dlnaMediaListItem.setChecked(true);
															} else {
																dlnaMediaListItem.setChecked(false);
															}
														} else {
															dlnaMediaListItem.setVisibility(View.GONE);
														}
													} else {
														dlnaMediaListItem.setVisibility(View.GONE);
													}

												}
											});
										} else {
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {

												}
											});
										}
										if (!isStartBackgroungUpdating) {
											CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
										}

										isStartBackgroungUpdating = true;
										getSystemServiceStatus();
									}
								});

								break;
							case ITEM_NUMBER_MEDIA_LIBRARY:
								mActivity.mManagerAPI.getMediaLibraryStatus(QneMainActivity.mSession, new ResultEventListener() {
									@Override
									public void executeFinished(int event_id, final HashMap<String, Object> result) {
										if ((event_id == 1) && (result != null)) {
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													String passed = (String) result.get("authPassed");
													if (passed != null && !passed.equals("0") && ((String) result.get("medialibEnable")).length() != 0) {
														// A successful re-read shows the row, which init had
														// hidden.
														mediaLibraryListItem.setVisibility(View.VISIBLE);
														String enabled = (String) result.get("medialibEnable");
														if (enabled != null && !enabled.equals("0")) {
															mediaLibraryListItem.setChecked(true);
														} else {
															mediaLibraryListItem.setChecked(false);
														}

													} else {
														mediaLibraryListItem.setVisibility(View.GONE);
													}
												}
											});
										} else {
											mActivity.runOnUiThread(new Runnable() {
												@Override
												public void run() {

												}
											});
										}

										if (!isStartBackgroungUpdating) {
											CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
										}

										isStartBackgroungUpdating = true;
										getSystemServiceStatus();
									}
								});
								break;
							default:
								break;
							}
						}
						catch (Exception e)
						{
							DebugLog.log(TAG + e);
						}
					}
				}).start();
			}
			else
			{
				mActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
					}
				});
				// On failure nothing is re-read, but the overlay is cleared and polling resumes,
				// so the UI is not left waiting.
				CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
				isStartBackgroungUpdating = true;
				getSystemServiceStatus();
			}
		}
	}
	
	/**
	 * Status listener for SSH. It stores the raw SSH, telnet and SFTP values for changeSSHState
	 * and sets the SSH toggle. It acts only on event 1 with a result.
	 */
	class getSSHStatusListener implements ResultEventListener
	{
		@Override
		public void executeFinished(int event_id, final HashMap<String, Object> result)
		{
			if(event_id == 1)
			{
				if(result != null)
				{
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// A missing key stores null. TextUtils.isEmpty treats null like "", so
							// changeSSHState sends false or an empty port for it.
							sshEnabled = (String) result.get("sshEnabled");
							sshPort = (String) result.get("sshPort");
							telnetEnabled = (String) result.get("telnetEnabled");
							telnetPort = (String) result.get("telnetPort");
							sftpEnabled = (String) result.get("sftpEnabled");

							DebugLog.log("sshEnabled = "+sshEnabled);
							// Example: "1" checks the toggle, while "0" or a missing value
							// unchecks it.
							if(sshEnabled != null && !sshEnabled.equals("0"))
							{
								sshConnectionListItem.setChecked(true);
							}
							else
							{
								sshConnectionListItem.setChecked(false);
							}
						}
					});
				}
				else
				{
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{

						}
					});
				}
			}
			if(!isStartBackgroungUpdating)
			{
				CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
			}
		}
	}

	// VPN types: 1 = PPTP, 2 = L2TP/IPsec, 4 = OpenVPN
	private void changeVpnState(final int type,final boolean enable)
	{

		// The overlay covers the blocking modifyConfigQVPN call. The lines after the try hide it
		// and resume polling.
		CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// A blocking call that returns the VPN config as the server reports it after
					// the change.
					final QVPNConfigInfo configInfo =  mActivity.mManagerAPI.modifyConfigQVPN(QneMainActivity.mSession,type,enable);
					final int vpnType = configInfo.getType();

					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The switch uses the type in the reply, not the type requested, so a
							// reply for another type updates that type's row. Any type other than
							// 1, 2 or 4 updates no row.
							switch (vpnType)
							{
								case 1:
									// The toggle takes the enable state the server reports, so a
									// refused change leaves it showing the real state.
									vpnServicePptpListItem.setChecked(configInfo.isEnable());
									break;

								case 4:
									vpnServiceOpenVpnListItem.setChecked(configInfo.isEnable());
									break;

								case 2:
									vpnServiceL2tpIpsecListItem.setChecked(configInfo.isEnable());
									break;
							}
						}
					});


				}
				catch (Exception e)
				{
					DebugLog.log(TAG + e);
				}

				// Reached after a success and after a caught exception alike, so the overlay is
				// hidden and polling resumes either way.
				CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
				isStartBackgroungUpdating = true;
				getSystemServiceStatus();
			}
		}).start();
	}
}
