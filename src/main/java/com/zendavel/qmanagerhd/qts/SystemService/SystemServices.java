/*
 * Shows on/off rows for a server's services and keeps them in step with the server. onResume
 * starts a poll loop that, every 15 seconds, starts a worker thread for each status request not
 * already running; each worker's listener posts the answer to the UI thread, which checks,
 * unchecks or hides a row. A toggle tap stores the row's code in selectedItemNumber and opens a
 * confirm dialog that pauses polling: OK runs a change method on a new thread whose answer
 * re-reads state and resumes polling, while Cancel restores the toggle and resumes polling.
 * isStartBackgroungUpdating, statusThreadLock and the worker thread fields are the state those
 * paths share.
 */
package com.zendavel.qmanagerhd.qts.SystemService;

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

import com.zendavel.qdk.qtshttp.system.qmediacs.GlobalInfo;
import com.zendavel.qdk.qtshttp.system.qmediacs.MCStatusResult;
import com.zendavel.qdk.qtshttp.system.systemservice.QVPNConfigInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.CommonComponent;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.qts.ApplicationAPPCenter.ApplicationAPPCenterApplicationListItem;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Row visibility is decided in several places. init applies device and firmware tests once. Later
 * status answers can hide a row, and only the media library answers and isSupportDLNA ever make
 * rows visible again. So a row that one failed answer hides stays hidden until one of those sets
 * it visible.
 */
public class SystemServices extends QBU_BaseFragment {
    private static final String TAG = "[SystemServices] ---- ";

    /**
     * One row per service, each with a toggle whose listener is set in init. Status answers write
     * their checked state or visibility from the UI thread. Change answers may set them again.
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
     * Cast from getActivity in init, so the fragment must be hosted by a Dashboard. It supplies
     * mManagerAPI, the firmware version, isAdmin and runOnUiThread, which the background work in
     * this class relies on.
     */
    private Dashboard mActivity;
    /**
     * Wrap the three VPN rows. The VPN status worker shows all three layouts when it gets any
     * config back and hides all three when the list is null or empty.
     */
    private LinearLayout linearLayoutVpnServicePptp;
    private LinearLayout linearLayoutVpnServiceOpenVpn;
    private LinearLayout linearLayoutVpnServiceL2tpIpsec;
    /**
     * The most recent confirm dialog, replaced each time showChangeStatusConfirmDialog builds one.
     */
    private Dialog dialog;
    private Context mContext;
    /**
     * Worker threads, one per status request. A Thread can be started only once, so both the poll
     * loop and getServiceStatusOnce replace a finished one with a new object and leave a running
     * one alone. Together with statusThreadLock, this keeps at most one request of each kind in
     * flight.
     */
    private Thread iTuneThread;
    private Thread dlnaMediaThread;
    private Thread mediaLibraryThread;
    private Thread webThread;
    private Thread sshThread;
    private Thread vpnThread;
    /**
     * The poll loop thread. onPause interrupts it and sets it to null, and getSystemServiceStatus
     * makes a new one when the field is null or the thread has ended.
     */
    private Thread getSystemServicesStatusThread;
    // Held while a service thread is replaced and started, so the refresh and the poll loop never
    // start the same thread twice.
    private final Object statusThreadLock = new Object();
    private View systemServicesContainerView;
    private SwipeRefreshLayout systemServicesSwipeRefreshLayout;
    private ScrollView systemServicesScrollView;
    /**
     * Last values stored by getSSHStatusListener. changeSSHState sends the telnet and SFTP flags
     * and both ports back from here along with the new SSH flag. Any of them may be null after an
     * answer that lacks the key.
     */
    String sshEnabled = "";
    String sshPort = "";
    String telnetEnabled = "";
    String telnetPort = "";
    String sftpEnabled = "";
    /**
     * Web server values from the last system service answer. A missing key keeps the value from
     * the answer before, rather than resetting it, and changeWebServerState sends the port and SSL
     * fields back with each change.
     */
    String webServerEnabled = "0";
    String webServerPort = "";
    String webServerSslEnabled = "0";
    String webServerSslPort = "";
    /**
     * True from a restart answer until the 35 second check in restartAndroidStationState. While it
     * is set, station status answers hide the toggle of androidStationListItem instead of setting
     * it.
     */
    boolean asProcessing = false;
    /**
     * Raw enable value of the last station status. A non-null value other than "0" counts as on,
     * so null and "0" both mean off.
     */
    String asEnable = "";
    boolean isQboat = false;
    /**
     * Gate of the poll loop. It is cleared while a confirm dialog is open or a pass of
     * getServiceStatusOnce is starting, and set again when a change answer arrives or the dialog
     * is cancelled. The loop reads it only between rounds, so clearing it ends the loop after the
     * current sleep of up to 15 seconds, not at once. Some change callbacks also treat a cleared
     * gate as the sign to hide the loading overlay.
     */
    private boolean isStartBackgroungUpdating = true;
    /**
     * Copy of the last status answer that passed the auth test, handed whole to
     * enableOrDisableiTunes. It is cleared at the start of each answer, so after an answer that
     * fails the test it is empty.
     */
    private HashMap<String, Object> iTunesServerInfo = new HashMap<> ();
    /**
     * Copy of the last DLNA status answer that passed the auth test, handed to
     * enableOrDisableDLNAQNAP. It is cleared first on each answer, like the map above.
     */
    private HashMap<String, Object> mDLNAMediaServerInfo = new HashMap<>();

    /**
     * Codes stored in selectedItemNumber by each row's toggle listener. The dialog uses them to
     * pick its text and OK action, and changeStateListener uses them to pick which status to read
     * again.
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
     * Thread.sleep reads this in milliseconds. A round lasts this pause plus the time to start the
     * workers and the station request, because the other status requests run on their own threads.
     */
    private static final int BACKGROUND_THREAD_UPDATE_TIME = 15000;//15000 means 15 sec.
    /**
     * Used only for the delayed station status check after a restart.
     */
    private Handler asHandler = new Handler();
    /**
     * Last VPN config list. Each VPN worker overwrites it and then reads it on the UI thread to
     * set the three VPN rows.
     */
    private ArrayList<QVPNConfigInfo> qvpnConfigInfoArrayList;

    /**
     * Set by a toggle listener before the dialog opens and read again when a change answer
     * arrives. If a second row is tapped before that answer, changeStateListener reads the second
     * row's code.
     */
    private int selectedItemNumber;
    private boolean isInitialize = false;
    /**
     * Counts status callbacks through isInitializeAll. The loading overlay shown in init stays
     * until the count passes MAX_COUNT, unless a refresh or change path hides it first.
     */
    private int initialCount = 0 ;
    private static final int MAX_COUNT = 4;
    /**
     * Runs once the content layout is in viewGroup. No status is requested here; onResume starts
     * the poll loop afterwards, so every row exists before the first answer. The overlay shown
     * first stays until isInitializeAll has counted five callbacks or another path hides it.
     */
    @Override
    protected boolean init(ViewGroup viewGroup) {
        mActivity = (Dashboard) getActivity();
        systemServicesContainerView = viewGroup;
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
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
        // The refresh gesture runs a one-off status pass without the overlay. The spinner it shows
        // is turned off once that pass has started its workers, before any answer arrives.
        systemServicesSwipeRefreshLayout = (SwipeRefreshLayout) viewGroup.findViewById(R.id.swiperefresh_system_services);
        if(systemServicesSwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(systemServicesSwipeRefreshLayout);
            systemServicesSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getServiceStatusOnce(false);
                }
            });
        }
        // Pull-to-refresh is enabled only while the scroll view is at the top, so a downward drag
        // further down the list scrolls the view instead of starting a refresh. The listener runs
        // on every scroll change.
        systemServicesScrollView = (ScrollView)viewGroup.findViewById(R.id.scrollview_system_services);
        if(systemServicesScrollView != null) {
            systemServicesScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if( systemServicesScrollView.getScrollY() == 0)
                        systemServicesSwipeRefreshLayout.setEnabled(true);
                    else
                        systemServicesSwipeRefreshLayout.setEnabled(false);
                }
            });
        }
        iTuneServerListItem.setDisplayName(getResources().getString(R.string.application_itune_server));
        dlnaMediaListItem.setDisplayName(getResources().getString(R.string.application_dlna_media_server));
        // Versions are compared part by part as numbers, for example "5.0.1"
        // compares above "4.4.1". The same test chooses the dialog texts below.
        if (ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0)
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

        // The station layout stays only on devices that isTASDevice accepts, and other devices
        // never see that row.
        if (!QCL_BoxServerUtil.isTASDevice())
            ((LinearLayout) viewGroup.findViewById(R.id.linearlayout_android_station)).setVisibility(View.GONE);
        // The same 4.4.2 test is repeated in the media library answer, so on such firmware the row
        // stays hidden even when that answer shows it on other firmware. The FTP row is hidden
        // only here, and status answers still set its checked state.
        if (QCL_FirmwareParserUtil.validNASFWversion("4.4.2", mActivity.getFirmwareVersion()))
            iTuneServerListItem.setVisibility(View.GONE);
        if (QCL_FirmwareParserUtil.validNASFWversion("5.0.0", mActivity.getFirmwareVersion()))
            ftpServiceListItem.setVisibility(View.GONE);


        // Each listener stores its row's code first, because showChangeStatusConfirmDialog and
        // changeStateListener find the row through selectedItemNumber, not through a parameter.
        // isChecked is the state the user asked for.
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

        CommonComponent.setChildViewTouchable(getView(), R.id.loading_content, true);
        // Sets the visibility of the DLNA row from the model and firmware before any status
        // arrives.
        isSupportDLNA();
        return true;
    }

    /**
     * The fragment has no options menu: hasFragmentOptionsMenu returns false, these hooks do
     * nothing and no item is handled.
     */
    @Override
    protected void doCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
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

    /**
     * Nothing is released here, because onPause is where polling stops.
     */
    @Override
    protected void deinit() {
    }

    @Override
    protected int getIdFragmentContentLayout() {
        return R.layout.layout_system_services;
    }

    @Override
    protected boolean hasFragmentOptionsMenu() {
        return false;
    }

    @Override
    public String getActionBarSubtitleString() {
        return null;
    }

    /**
     * Re-arms the gate and starts polling on every return to the fragment. Because onPause drops
     * the old loop, a new one is created here after each pause.
     */
    @Override
    public void onResume(){
        super.onResume();
        isStartBackgroungUpdating = true;
        getSystemServiceStatus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag and interrupting the sleep stop the poll loop. The field is set to null so the
        // next getSystemServiceStatus creates a new thread instead of restarting the finished one.
        isStartBackgroungUpdating = false;
        if (getSystemServicesStatusThread != null){
            getSystemServicesStatusThread.interrupt();
            getSystemServicesStatusThread = null;
        }

    }

    @Override
    public String getActionBarTitleString() {
        return getResources().getString(R.string.application_system_service);
    }

    @Override
    public boolean processBackPressed() {
        return false;
    }

    /**
     * Builds and shows a confirm dialog for the row in selectedItemNumber on the UI thread, so
     * toggle callbacks can call it directly. OK runs that row's change method, which shows the
     * overlay and resumes polling when its answer arrives. Cancel puts the toggle back and resumes
     * polling. setCancelable(false) means neither a back press nor an outside tap closes the
     * dialog, so the user must pick one of the two buttons.
     */
    private void showChangeStatusConfirmDialog (final boolean isChecked) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String dialogMessage = "";
                    if (mActivity != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        // Each case sets the message and an OK listener for the requested state.
                        // The generic texts are format strings filled with the row's display name.
                        switch (selectedItemNumber) {
                            case ITEM_NUMBER_ITUNE_SERVER:
                                if (isChecked)
                                    dialogMessage = String.format(getString(R.string.application_turn_on), getString(R.string.application_itune_server));
                                else
                                    dialogMessage = String.format(getString(R.string.application_turn_off), getString(R.string.application_itune_server));
                                // isChecked is captured, so OK sends the state the user asked for
                                // even if a poll answer changed the toggle while the dialog was
                                // open.
                                builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        changeiTunesServerState(isChecked);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Sets the state from before the tap, because the toggle
                                        // already changed before this dialog opened and a poll
                                        // round may have set it again since.
                                        iTuneServerListItem.setChecked(!isChecked);
                                        // Re-arming the gate and calling getSystemServiceStatus
                                        // starts a new loop only if the old one has ended. A loop
                                        // still in its last sleep sees the gate set when it wakes
                                        // and carries on.
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case ITEM_NUMBER_DLNA_MEDIA_SERVER:
                                if (isChecked)
                                    dialogMessage = String.format(getString(R.string.application_turn_on), getString(R.string.application_dlna_media_server));
                                else
                                    dialogMessage = String.format(getString(R.string.application_turn_off), getString(R.string.application_dlna_media_server));
                                builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        changeDlnaMediaServerState(isChecked);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dlnaMediaListItem.setChecked(!isChecked);
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case ITEM_NUMBER_MEDIA_LIBRARY:
                                // Uses the same 4.4.1 comparison as the row name in init. At or
                                // above it, dedicated confirm texts replace the generic on and off
                                // format.
                                if (isChecked) {
                                    if (ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0)
                                        dialogMessage = getString(R.string.enable_mc_cfm);
                                    else
                                        dialogMessage = String.format(getString(R.string.application_turn_on), getString(R.string.application_media_library));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeMediaLibraryState(true);
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    if (ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0)
                                        dialogMessage = getString(R.string.disable_mc_cfm);
                                    else
                                        dialogMessage = getString(R.string.disabling_the_media_library);
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeMediaLibraryState(false);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mediaLibraryListItem.setChecked(!isChecked);
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case ITEM_NUMBER_WEB_SERVER:
                                if (isChecked) {
                                    dialogMessage = String.format(getString(R.string.application_turn_on), getString(R.string.application_web_server));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeWebServerState(true);
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    dialogMessage = String.format(getString(R.string.application_turn_off), getString(R.string.application_web_server));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeWebServerState(false);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        webServerListItem.setChecked(!isChecked);
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            // The numbers passed to changeVpnState are the type codes the VPN
                            // status uses for the rows: 1 for vpnServicePptpListItem, 4 for
                            // vpnServiceOpenVpnListItem and 2 for vpnServiceL2tpIpsecListItem.
                            case ITEM_NUMBER_VPN_PPTP:
                                if (isChecked) {
                                    dialogMessage = String.format(getString(R.string.application_turn_on), getString(R.string.system_service_vpn_pptp));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVpnState(1, true);
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    dialogMessage = String.format(getString(R.string.application_turn_off), getString(R.string.system_service_vpn_pptp));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVpnState(1, false);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        vpnServicePptpListItem.setChecked(!isChecked);
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case ITEM_NUMBER_VPN_OPEN_VPN:
                                if (isChecked) {
                                    dialogMessage = String.format(getString(R.string.application_turn_on), getString(R.string.system_service_vpn_open_vpn));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVpnState(4, true);
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    dialogMessage = String.format(getString(R.string.application_turn_off), getString(R.string.system_service_vpn_open_vpn));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVpnState(4, false);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        vpnServiceOpenVpnListItem.setChecked(!isChecked);
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case ITEM_NUMBER_VPN_L2TP_IPSEC:
                                if (isChecked) {
                                    dialogMessage = String.format(getString(R.string.application_turn_on), getString(R.string.system_service_vpn_l2tp_ipsec));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVpnState(2, true);
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    dialogMessage = String.format(getString(R.string.application_turn_off), getString(R.string.system_service_vpn_l2tp_ipsec));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeVpnState(2, false);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        vpnServiceL2tpIpsecListItem.setChecked(!isChecked);
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            case ITEM_NUMBER_FTP_SERVICE:
                                if (isChecked) {
                                    dialogMessage = String.format(getString(R.string.application_turn_on), getString(R.string.frp_service));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeFTPServiceState(true);
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    dialogMessage = String.format(getString(R.string.application_turn_off), getString(R.string.frp_service));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeFTPServiceState(false);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ftpServiceListItem.setChecked(!isChecked);
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            // OK sends isChecked as the SSH flag, and changeSSHState adds the
                            // other stored SSH values.
                            case ITEM_NUMBER_SSH_CONNECTION:
                                if (isChecked) {
                                    dialogMessage = getString(R.string.allow_ssh_conection);
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeSSHState(isChecked);
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    dialogMessage = getString(R.string.disallow_ssh_conection);
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            changeSSHState(isChecked);
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sshConnectionListItem.setChecked(!isChecked);
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            // Turning on is done by a restart request, which starts the 35 second
                            // restart-needed period. Turning off uses a separate disable request.
                            // Neither path shows the loading overlay.
                            case ITEM_NUMBER_ANDROID_STATION:
                                if (isChecked) {
                                    dialogMessage = String.format(getString(R.string.application_turn_on), getString(R.string.application_android_station));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            restartAndroidStationState();
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    dialogMessage = String.format(getString(R.string.application_turn_off), getString(R.string.application_android_station));
                                    builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            disableAndroidStationState();
                                            dialog.dismiss();
                                        }
                                    });
                                }
                                builder.setMessage(dialogMessage);
                                builder.setCancelable(false);
                                builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        androidStationListItem.setChecked(!isChecked);
                                        isStartBackgroungUpdating = true;
                                        getSystemServiceStatus();
                                        dialog.dismiss();
                                    }
                                });
                                break;
                            // Any other code is only logged.
                            default:
                                DebugLog.log(TAG + selectedItemNumber);
                                break;

                        }
                        // Pausing here stops new poll rounds once the current sleep ends. Answers
                        // from a round already in flight can still reach the rows while the dialog
                        // is open.
                        isStartBackgroungUpdating = false;
                        dialog = builder.create();
                        if (dialog != null && !dialog.isShowing()) {
                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        });
    }

    /**
     * Shows the overlay, and skips the pass while a pull-to-refresh is in progress.
     */
    public void getServiceStatusOnce() {
        getServiceStatusOnce(true);
    }

    /**
     * Starts one status pass off the UI thread and then hands control back to polling. With
     * displayLoading set, it shows the overlay, unless a swipe refresh is already running; then it
     * returns at once so the two passes don't overlap. The overlay and spinner are cleared as soon
     * as the workers are started, not when their answers arrive, and the answers update the rows
     * later.
     */
    public void getServiceStatusOnce(final boolean displayLoading) {
        if(displayLoading) {
            if (systemServicesSwipeRefreshLayout != null && systemServicesSwipeRefreshLayout.isRefreshing())
                return;

            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        }

        // The gate is cleared before the pass and set after it. A poll thread still sleeping in
        // between sees it set when it wakes and carries on, and getSystemServiceStatus finds that
        // thread alive and adds no second loop. Only a loop that has already ended is replaced.
        isStartBackgroungUpdating = false;
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // Same start-if-idle sequence as a poll round, under the same lock, so a
                    // worker still busy from the poll loop is neither replaced nor started again
                    // here.
                    synchronized (statusThreadLock) {
                    if (iTuneThread == null || (iTuneThread != null && !iTuneThread.isAlive())) {
                        iTuneThread = new Thread(new Runnable(){
                            @Override
                            public void run(){
                                // The worker only sends the request. Its listener posts the result
                                // to the UI thread and counts toward isInitializeAll.
                                mActivity.mManagerAPI.getiTunesStatus(Dashboard.mSession, new getITunesServerStatusListener());
                            }
                        });
                    }

                    // This test is true for a thread created just above and false for one still
                    // running, so start is never called twice on one Thread object.
                    if (iTuneThread != null && !iTuneThread.isAlive()) {
                        iTuneThread.start();
                    }

                    if (dlnaMediaThread == null || (dlnaMediaThread != null && !dlnaMediaThread.isAlive())) {
                        dlnaMediaThread = new Thread(new Runnable(){
                            @Override
                            public void run(){
                                mActivity.mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new getDLNAMediaServerStatusListener());
                            }
                        });
                    }
                    if (dlnaMediaThread != null && !dlnaMediaThread.isAlive()) {
                        dlnaMediaThread.start();
                    }

                    if (mediaLibraryThread == null || (mediaLibraryThread != null && !mediaLibraryThread.isAlive())) {
                        mediaLibraryThread = new Thread(new Runnable(){
                            @Override
                            public void run(){
                                // getMediaLibStatus chooses between the multimedia console call
                                // and the media library request by firmware version.
                                getMediaLibStatus();
                            }
                        });
                    }

                    if (mediaLibraryThread != null && !mediaLibraryThread.isAlive()) {
                        mediaLibraryThread.start();
                    }

                    if (webThread == null || (webThread != null && !webThread.isAlive())) {
                        webThread = new Thread(new Runnable(){
                            @Override
                            public void run(){
                                mActivity.mManagerAPI.getSystemService(Dashboard.mSession,new getFtpWebServerStatusListener());
                            }
                        });
                    }

                    if (webThread != null && !webThread.isAlive()) {
                        webThread.start();
                    }

                    if(sshThread == null || (sshThread != null && !sshThread.isAlive()))
                    {
                        sshThread = new Thread(new Runnable(){
                            @Override
                            public void run(){
                                // Non-admin sessions skip the SSH request, so getSSHStatusListener
                                // is neither called nor counted. The row's visibility is set from
                                // isAdmin either way.
                                if (mActivity.isAdmin())
                                    mActivity.mManagerAPI.getSSHStatus(Dashboard.mSession,new getSSHStatusListener());

                                mActivity.updateUiAfterTime(() -> sshConnectionListItem.setVisibility(mActivity.isAdmin() ? View.VISIBLE : View.GONE));
                            }
                        });
                    }

                    if(sshThread != null && !sshThread.isAlive())
                    {
                        sshThread.start();
                    }

                    if(vpnThread == null || (vpnThread != null && !vpnThread.isAlive()))
                    {
                        vpnThread = new Thread(new Runnable(){
                            @Override
                            public void run(){
                                // The list is stored in a field and read back on the UI thread.
                                // Types 1, 2 and 4 set the three VPN rows, and any other type is
                                // ignored. A null or empty list hides all three layouts, so a
                                // server that reports no VPN config shows no VPN rows. This answer
                                // is not counted by isInitializeAll.
                                qvpnConfigInfoArrayList = mActivity.mManagerAPI.showConfigQVPN(Dashboard.mSession, 255);
                                if( qvpnConfigInfoArrayList != null &&
                                        qvpnConfigInfoArrayList.size() > 0){
                                    mActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for( int i = 0 ; i < qvpnConfigInfoArrayList.size() ; i++ ){
                                                QVPNConfigInfo qvpnConfigInfo = qvpnConfigInfoArrayList.get(i);
                                                switch (qvpnConfigInfo.getType())
                                                {
                                                    case 1:
                                                        vpnServicePptpListItem.setChecked(qvpnConfigInfo.isEnable());
                                                        break;
                                                    case 2:
                                                        vpnServiceL2tpIpsecListItem.setChecked(qvpnConfigInfo.isEnable());
                                                        break;
                                                    case 4:
                                                        vpnServiceOpenVpnListItem.setChecked(qvpnConfigInfo.isEnable());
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

                    if(vpnThread != null && !vpnThread.isAlive())
                    {
                        vpnThread.start();
                    }
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
                            if(systemServicesSwipeRefreshLayout != null)
                                systemServicesSwipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    isStartBackgroungUpdating = true;
                    getSystemServiceStatus();
                } catch (Exception e) {
                    DebugLog.log(TAG +e);
                }
            }
        }).start();
    }

    /**
     * Starts the poll loop unless one is alive. Each round starts, under statusThreadLock, every
     * status worker that is not already running, then asks for the station status, then sleeps.
     * The change callbacks call this after each change, and while the loop is still alive those
     * calls start nothing.
     */
    private void getSystemServiceStatus () {
        if (getSystemServicesStatusThread == null || (getSystemServicesStatusThread != null && !getSystemServicesStatusThread.isAlive())) {
            getSystemServicesStatusThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop checks its own thread, so a poller that onPause interrupted ends
                    // even after onResume has started the next one.
                    while(isStartBackgroungUpdating && !Thread.currentThread().isInterrupted()) {
                        try {
                            DebugLog.log(TAG+ "updating = " + isStartBackgroungUpdating);
                            synchronized (statusThreadLock) {
                            if (iTuneThread == null || (iTuneThread != null && !iTuneThread.isAlive())) {
                                iTuneThread = new Thread(new Runnable(){
                                    @Override
                                    public void run(){
                                        mActivity.mManagerAPI.getiTunesStatus(Dashboard.mSession, new getITunesServerStatusListener());
                                    }
                                });
                            }

                            if (iTuneThread != null && !iTuneThread.isAlive()) {
                                iTuneThread.start();
                            }

                            if (dlnaMediaThread == null || (dlnaMediaThread != null && !dlnaMediaThread.isAlive())) {
                                dlnaMediaThread = new Thread(new Runnable(){
                                    @Override
                                    public void run(){
                                        mActivity.mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new getDLNAMediaServerStatusListener());
                                    }
                                });
                            }
                            if (dlnaMediaThread != null && !dlnaMediaThread.isAlive()) {
                                dlnaMediaThread.start();
                            }

                            if (mediaLibraryThread == null || (mediaLibraryThread != null && !mediaLibraryThread.isAlive())) {
                                mediaLibraryThread = new Thread(new Runnable(){
                                    @Override
                                    public void run(){
                                        getMediaLibStatus();
                                    }
                                });
                            }

                            if (mediaLibraryThread != null && !mediaLibraryThread.isAlive()) {
                                mediaLibraryThread.start();
                            }

                            if (webThread == null || (webThread != null && !webThread.isAlive())) {
                                webThread = new Thread(new Runnable(){
                                    @Override
                                    public void run(){
                                        mActivity.mManagerAPI.getSystemService(Dashboard.mSession,new getFtpWebServerStatusListener());
                                    }
                                });
                            }

                            if (webThread != null && !webThread.isAlive()) {
                                webThread.start();
                            }

                            if(sshThread == null || (sshThread != null && !sshThread.isAlive()))
                            {
                                sshThread = new Thread(new Runnable(){
                                    @Override
                                    public void run(){
                                        if (mActivity.isAdmin())
                                            mActivity.mManagerAPI.getSSHStatus(Dashboard.mSession,new getSSHStatusListener());
                                        mActivity.updateUiAfterTime(() -> sshConnectionListItem.setVisibility(mActivity.isAdmin() ? View.VISIBLE : View.GONE));
                                    }
                                });
                            }

                            if(sshThread != null && !sshThread.isAlive())
                            {
                                sshThread.start();
                            }

                            if(vpnThread == null || (vpnThread != null && !vpnThread.isAlive()))
                            {
                                vpnThread = new Thread(new Runnable(){
                                    @Override
                                    public void run(){
                                        qvpnConfigInfoArrayList = mActivity.mManagerAPI.showConfigQVPN(Dashboard.mSession, 255);
                                        if( qvpnConfigInfoArrayList != null &&
                                                qvpnConfigInfoArrayList.size() > 0){
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for( int i = 0 ; i < qvpnConfigInfoArrayList.size() ; i++ ){
                                                        QVPNConfigInfo qvpnConfigInfo = qvpnConfigInfoArrayList.get(i);
                                                        switch (qvpnConfigInfo.getType())
                                                        {
                                                            case 1:
                                                                vpnServicePptpListItem.setChecked(qvpnConfigInfo.isEnable());
                                                                break;
                                                            case 2:
                                                                vpnServiceL2tpIpsecListItem.setChecked(qvpnConfigInfo.isEnable());
                                                                break;
                                                            case 4:
                                                                vpnServiceOpenVpnListItem.setChecked(qvpnConfigInfo.isEnable());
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

                            if(vpnThread != null && !vpnThread.isAlive())
                            {
                                vpnThread.start();
                            }
                            }

                            // The station status is requested on the poll thread itself rather
                            // than on a worker, and only when the server is a TV remote server.
                            if (Dashboard.mSession.getServer().isTVRemoteServer()) {
                                mActivity.mManagerAPI.getAndriodStationStatus(Dashboard.mSession, new getAndoridStationStatusListener());
                            }

                            // An interrupt during the sleep is caught below, which sets the
                            // interrupted status again, so the loop ends.
                            Thread.sleep(BACKGROUND_THREAD_UPDATE_TIME);
                        } catch (Exception e) {
                            DebugLog.log(TAG + e);
                            if (e instanceof InterruptedException)
                                Thread.currentThread().interrupt();
                        }
                    }
                }
            });
        }
        if (getSystemServicesStatusThread != null && !getSystemServicesStatusThread.isAlive()) {
            getSystemServicesStatusThread.start();
        }
    }

    /**
     * An answer is event 1 with a result. The UI block clears the cached info first. It then keeps
     * a copy and sets the toggle only if authPassed is present and not "0" and ituneEnabled is
     * present. Any other answer hides the row, while other events or a null result leave the row
     * as it was. isInitializeAll is called for every callback, on the callback's own thread.
     */
    class getITunesServerStatusListener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1 && result != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            iTunesServerInfo.clear();
                            final String passed = (String) result.get("authPassed");
                            // Example: authPassed "1" with ituneEnabled "0" keeps the row visible
                            // and unchecked, and authPassed "0" hides it.
                            if (passed != null && (!passed.equals("0")) && result.get("ituneEnabled") != null) {
                                iTunesServerInfo.putAll(result);
                                String ituneEnabled = (String) result.get("ituneEnabled");
                                if (ituneEnabled != null && (!ituneEnabled.equals("0"))) {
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
            isInitializeAll();
        }
    }

    /**
     * Works like the listener above, but the enable value qdmsEnabled must also be non-empty for
     * the row to stay visible. With authPassed "1", qdmsEnabled "" hides the row and "0" shows it
     * unchecked. The copy in mDLNAMediaServerInfo is kept whenever auth passes, even if the row is
     * then hidden.
     */
    class getDLNAMediaServerStatusListener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1 && result != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDLNAMediaServerInfo.clear();
                        final String passed = (String) result.get("authPassed");
                        if (passed != null && (!passed.equals("0"))) {
                            mDLNAMediaServerInfo.putAll(result);
                            String ituneEnabled = (String) result.get("qdmsEnabled");
                            if (result.get("qdmsEnabled") != null && ((String) result.get("qdmsEnabled")).length() != 0) {
                                if (ituneEnabled != null && (!ituneEnabled.equals("0"))) {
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
            isInitializeAll();
        }
    }

    /**
     * Receives the media library request that getMediaLibStatus sends when validNASFWversion
     * rejects the firmware for 4.4.1. An answer needs authPassed other than "0" and a non-empty
     * medialibEnable, or the row is hidden. When the library is off and compareVersion puts the
     * firmware at 4.4.1 or later, both dependent rows are hidden.
     */
    class getMediaLibraryStatusListener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1 && result != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final String passed = (String) result.get("authPassed");
                            if (passed != null && (!passed.equals("0")) && result.get("medialibEnable") != null && ((String) result.get("medialibEnable")).length() != 0) {
                                String medialibEnable = (String) result.get("medialibEnable");
                                if (medialibEnable != null && (!medialibEnable.equals("0"))) {
                                    mediaLibraryListItem.setChecked(true);
                                    // On this version comparison, enabling the library also decides
                                    // the iTunes row, hidden on firmware accepted for 4.4.2, and
                                    // re-checks the DLNA row.
                                    if (ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0) {
                                        if (QCL_FirmwareParserUtil.validNASFWversion("4.4.2", mActivity.getFirmwareVersion())){
                                            iTuneServerListItem.setVisibility(View.GONE);
                                        } else {
                                            iTuneServerListItem.setVisibility(View.VISIBLE);
                                        }
                                        isSupportDLNA();
                                    }
                                } else {
                                    // With the library off on such firmware, neither dependent row
                                    // is shown. A later answer with the library on can show them
                                    // again.
                                    mediaLibraryListItem.setChecked(false);
                                    if (ManagerHelper.compareVersion(mActivity.getFirmwareVersion(), "4.4.1") >= 0) {
                                        iTuneServerListItem.setVisibility(View.GONE);
                                        dlnaMediaListItem.setVisibility(View.GONE);
                                    }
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
            isInitializeAll();
        }
    }

    /**
     * Reads FTP and web server state from one system service answer. FTP defaults to "0" when its
     * key is missing and counts as on only for exactly "1". Web server state uses the field, so a
     * missing key repeats the last known state. For example, ftpEnabled "1" and no
     * webserverEnabled key after an earlier "1" leave both rows checked. Port and SSL values are
     * stored for changeWebServerState.
     */
    class getFtpWebServerStatusListener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1 && result != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String ftpServerEnabled = "0";
                        if (result.get("ftpEnabled") != null) {
                            ftpServerEnabled = (String) result.get("ftpEnabled");
                        }

                        if (!TextUtils.isEmpty(ftpServerEnabled)) {
                            ftpServiceListItem.setChecked(ftpServerEnabled.equals("1"));
                        } else {
                            ftpServiceListItem.setChecked(false);
                        }

                        if (result.get("webserverEnabled") != null) {
                            webServerEnabled = (String) result.get("webserverEnabled");
                        }

                        if (!TextUtils.isEmpty(webServerEnabled)) {
                            webServerListItem.setChecked(webServerEnabled.equals("1"));
                        } else {
                            webServerListItem.setChecked(false);
                        }

                        if (result.get("webserverPort") != null) {
                            webServerPort = (String) result.get("webserverPort");
                        }
                        if (result.get("web_server_ssl_enabled") != null) {
                            webServerSslEnabled = (String) result.get("web_server_ssl_enabled");
                        }
                        if (result.get("web_server_ssl_port") != null) {
                            webServerSslPort = (String) result.get("web_server_ssl_port");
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
            isInitializeAll();
        }
    }

    /**
     * Stores all five SSH values, any of which may be null, and checks the row for any non-null
     * sshEnabled other than "0". It counts toward isInitializeAll for every event, including those
     * it otherwise ignores.
     */
    class getSSHStatusListener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            if (event == 1) {
                if(result != null) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            sshEnabled = (String)result.get("sshEnabled");
                            sshPort = (String)result.get("sshPort");
                            telnetEnabled = (String)result.get("telnetEnabled");
                            telnetPort = (String)result.get("telnetPort");
                            sftpEnabled = (String)result.get("sftpEnabled");
                            DebugLog.log("sshEnabled = "+sshEnabled);
                            if (sshEnabled != null && (!sshEnabled.equals("0")))
                                sshConnectionListItem.setChecked(true);
                            else
                                sshConnectionListItem.setChecked(false);
                        }
                    });
                }else
                {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
            isInitializeAll();
        }
    }

    /**
     * Shows the overlay, then sends the request on a new thread with the info map from the last
     * accepted status. That map is empty if no answer has passed the auth test yet. The answer
     * goes to changeStateListener, which reads the status again and resumes polling. It is called
     * from the dialog's OK button, on the UI thread, where the overlay is changed.
     */
    public void changeiTunesServerState (final boolean isNeedEnable) {
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.enableOrDisableiTunes (Dashboard.mSession, isNeedEnable,new changeStateListener (), iTunesServerInfo);
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Sends mDLNAMediaServerInfo from the last accepted DLNA status with the request, and the
     * answer goes to changeStateListener as above.
     */
    public void changeDlnaMediaServerState (final boolean isNeedEnable) {
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.enableOrDisableDLNAQNAP (Dashboard.mSession, isNeedEnable,new changeStateListener (), mDLNAMediaServerInfo);
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Needs no cached info, and its answer also goes to changeStateListener.
     */
    public void changeMediaLibraryState (final boolean isNeedEnable) {
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.enableOrDisableMediaLibrary (Dashboard.mSession, isNeedEnable,new changeStateListener ());
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Shared answer handler for the three change methods above. On an answer, it starts a thread
     * that reads the status again with an inline listener. That listener repeats the matching
     * status listener's row logic, without counting toward isInitializeAll, and afterwards hides
     * the overlay when polling is paused and resumes polling.
     */
    class changeStateListener implements ResultEventListener {
        @Override
        public void executeFinished(int event, final HashMap<String, Object> result) {
            // Both event 1 and event 4 count as an answer here. For any other event, or a null
            // result, nothing is re-read; the overlay is hidden and polling restarts.
            if (event == 1 || event == 4) {
                if (result != null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // selectedItemNumber is read here, when the answer arrives. Only
                                // the three codes whose change methods use this listener have a
                                // case. Any other code, or an exception from the request, leaves
                                // the overlay shown and polling paused.
                                switch (selectedItemNumber) {
                                    case ITEM_NUMBER_ITUNE_SERVER:
                                        mActivity.mManagerAPI.getiTunesStatus(Dashboard.mSession, new ResultEventListener() {
                                            @Override
                                            public void executeFinished(int event, final HashMap<String, Object> result) {
                                                if (event == 1 && result != null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            iTunesServerInfo.clear();
                                                            final String passed = (String) result.get("authPassed");
                                                            // Same tests as getITunesServerStatusListener. The
                                                            // copy in iTunesServerInfo is refreshed, so a
                                                            // further change sends the new data.
                                                            if (passed != null && (!passed.equals("0")) && result.get("ituneEnabled") != null) {
                                                                iTunesServerInfo.putAll(result);
                                                                String ituneEnabled = (String) result.get("ituneEnabled");
                                                                if (ituneEnabled != null && (!ituneEnabled.equals("0"))) {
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
                                                // The dialog cleared the gate, so on this path the
                                                // overlay is normally hidden here. The gate is then
                                                // set, and the loop is restarted only if it has
                                                // ended.
                                                if(!isStartBackgroungUpdating)
                                                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
                                                isStartBackgroungUpdating = true;
                                                getSystemServiceStatus();
                                            }
                                        });
                                        break;
                                    case ITEM_NUMBER_DLNA_MEDIA_SERVER:
                                        mActivity.mManagerAPI.getDLNAMediaStatus(Dashboard.mSession, new ResultEventListener () {
                                            @Override
                                            public void executeFinished(int event, final HashMap<String, Object> result) {
                                                if (event == 1 && result != null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mDLNAMediaServerInfo.clear();
                                                            final String passed = (String) result.get("authPassed");
                                                            // Same tests as getDLNAMediaServerStatusListener,
                                                            // including the refresh of mDLNAMediaServerInfo.
                                                            if (passed != null && (!passed.equals("0"))) {
                                                                mDLNAMediaServerInfo.putAll(result);
                                                                String ituneEnabled = (String) result.get("qdmsEnabled");
                                                                if (result.get("qdmsEnabled") != null && ((String) result.get("qdmsEnabled")).length() != 0) {
                                                                    if (ituneEnabled != null && (!ituneEnabled.equals("0"))) {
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
                                                if(!isStartBackgroungUpdating)
                                                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
                                                isStartBackgroungUpdating = true;
                                                getSystemServiceStatus();
                                            }
                                        });
                                        break;
                                    // Unlike getMediaLibraryStatusListener, this only sets the
                                    // media row and leaves the dependent rows to the next poll
                                    // round. That round goes through getMediaLibStatus and may
                                    // take the multimedia console path instead.
                                    case ITEM_NUMBER_MEDIA_LIBRARY:
                                        mActivity.mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new ResultEventListener() {
                                            @Override
                                            public void executeFinished(int event, final HashMap<String, Object> result) {
                                                if (event == 1 && result != null) {
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            final String passed = (String) result.get("authPassed");
                                                            if (passed != null && (!passed.equals("0")) && result.get("medialibEnable") != null && ((String) result.get("medialibEnable")).length() != 0) {
                                                                String medialibEnable = (String) result.get("medialibEnable");
                                                                if (medialibEnable != null && (!medialibEnable.equals("0"))) {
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
                                                if(!isStartBackgroungUpdating)
                                                    CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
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
                        }).start();


                }else
                {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
            if ((event != 1 && event != 4) || result == null) {
                CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
                isStartBackgroungUpdating = true;
                getSystemServiceStatus();
            }
        }
    }

    /**
     * Sends the web server change together with the port and SSL values stored from the last
     * status answer. The flag passed is !isNeedEnable, and its meaning is set by
     * enableOrDisableWebServer. The answer is handled in the listener below, which does not go
     * through changeStateListener.
     */
    public void changeWebServerState (final boolean isNeedEnable) {
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // On event 1 with a result, the row follows the answer's webServerEnabled key,
                    // spelled differently from the status answer's webserverEnabled: exactly "1"
                    // checks it, and any other value or a missing key unchecks it. For any event,
                    // the overlay is then hidden and polling resumes.
                    mActivity.mManagerAPI.enableOrDisableWebServer (Dashboard.mSession, !isNeedEnable, webServerPort, webServerSslEnabled, webServerSslPort, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event, final HashMap<String, Object> result) {
                            if (event == 1 && result != null) {
                                    mActivity.runOnUiThread(()->{
                                        String ftpServerEnabled = (String) result.get("webServerEnabled");
                                        if (ftpServerEnabled != null) {
                                            webServerListItem.setChecked(ftpServerEnabled.equals("1"));
                                        } else {
                                            webServerListItem.setChecked(false);
                                        }
                                    });
                            }
                            // Unlike the other change callbacks, this hides the overlay whatever
                            // the gate's value.
                            mActivity.runOnUiThread(()-> CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE));
                            isStartBackgroungUpdating = true;
                            getSystemServiceStatus();
                        }});
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Passes the same negated flag as the web server change. Whatever the change answer, a fresh
     * system service status is requested and only the FTP row is set from it. The overlay is then
     * hidden if polling is paused, and polling resumes.
     */
    public void changeFTPServiceState (final boolean isNeedEnable) {
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.enableOrDisableFTP (Dashboard.mSession, !isNeedEnable, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event, final HashMap<String, Object> result) {
                            // The change answer's event and result are not checked, because the
                            // status read that follows is what sets the row.
                            mActivity.mManagerAPI.getSystemService(Dashboard.mSession,new ResultEventListener(){

                                @Override
                                public void executeFinished(int event,final HashMap<String, Object> result) {
                                    // Exactly "1" checks the row, any other value or a missing key
                                    // unchecks it, and a failed status read leaves it unchanged.
                                    if (event == 1 && result != null) {
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    String ftpServerEnabled = (String) result.get("ftpEnabled");
                                                            if (ftpServerEnabled != null) {
                                                                ftpServiceListItem.setChecked(ftpServerEnabled.equals("1"));
                                                            } else {
                                                                ftpServiceListItem.setChecked(false);
                                                            }
                                                } catch (Exception e) {
                                                    DebugLog.log(TAG + e);
                                                }
                                            }
                                        });
                                    }
                                    if(!isStartBackgroungUpdating)
                                        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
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
        }).start();
    }

    /**
     * Sets the FTP row from the ftpServerEnabled key of an answer: checked for exactly "1",
     * unchecked for other values or a missing key. Other events change nothing.
     */
    class change_ftp_service_state_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event,final HashMap<String, Object> result) {
            if (event == 1 && result != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String ftpServerEnabled = (String) result.get("ftpServerEnabled");
                        if (ftpServerEnabled != null) {
                            ftpServiceListItem.setChecked(ftpServerEnabled.equals("1"));
                        } else {
                            ftpServiceListItem.setChecked(false);
                        }
                    }
                });
            }
        }
    }

    /**
     * isNeedEnable is sent as the SSH flag. The call sends the telnet and SFTP flags and the ports
     * last stored by getSSHStatusListener.
     */
    public void changeSSHState (final boolean isNeedEnable) {
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    // Only the exact value "1" counts as enabled. If the last SSH status lacked
                    // one of these keys, the field is null and counts as off.
                    mActivity.mManagerAPI.enableOrDisableSSH (Dashboard.mSession, "1".equals(telnetEnabled), isNeedEnable, "1".equals(sftpEnabled), telnetPort, sshPort, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event,final HashMap<String, Object> result) {
                            DebugLog.log("event = "+event+"result = "+result);
                            // The answer's authPassed is only logged, and the row itself is set by
                            // the next SSH status round.
                            if (event == 1 && result != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String sshPassed = (String) result.get("authPassed");
                                        DebugLog.log("ssh passed = "+sshPassed);
                                    }
                                });
                            }
                            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
                            isStartBackgroungUpdating = true;
                            getSystemServiceStatus();
                        }});
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Sends the restart on a new thread. Whatever the answer, the row enters the restart-needed
     * state: asProcessing is set, the toggle is hidden and its text is replaced. Polling resumes,
     * and poll answers keep the toggle hidden while asProcessing holds. After 35000 ms the flag is
     * cleared, and a one-off status request shows the toggle again with its checked state.
     */
    public void restartAndroidStationState () {
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.restartAndroidStation ( Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event, final HashMap<String, Object> result) {
                            DebugLog.log("restartAndroidStationStateListener event = "+event+"result = "+result);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    asProcessing = true;
                                    androidStationListItem.setBtnVisibility(View.INVISIBLE);
                                    androidStationListItem.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
                                }
                            });
                            isStartBackgroungUpdating = true;
                            getSystemServiceStatus();
                            // asHandler is bound to the looper of the thread that created this
                            // fragment, so the delayed block runs there rather than on this
                            // callback's thread; its status request goes on a thread of its own.
                            asHandler.postDelayed( new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared before the request so its answer takes the restore
                                    // branch. The restart-needed branch runs only if another
                                    // restart has set the flag again in the meantime.
                                    asProcessing = false;
                                    DebugLog.log("asProcessing = " +asProcessing);
                                    new Thread(() -> mActivity.mManagerAPI.getAndriodStationStatus(Dashboard.mSession,new ResultEventListener() {
                                        @Override
                                        public void executeFinished(int event,final HashMap<String, Object> result) {
                                            if (event == 1 && result != null) {
                                                // asEnable is written on the request's thread and
                                                // read on the UI thread in the block posted next.
                                                asEnable = (String) result.get("enable");
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        DebugLog.log("asEnable = " + asEnable);
                                                        if(asProcessing){
                                                            androidStationListItem.setBtnVisibility(View.INVISIBLE);
                                                            androidStationListItem.getTogglebtn_textview().setText(getResources().getString(com.zendavel.qtshttp.R.string.restart_needed));
                                                        }else {
                                                            androidStationListItem.setBtnVisibility(View.VISIBLE);
                                                            if (asEnable != null && (!asEnable.equals("0"))) {
                                                                androidStationListItem.setChecked(true);

                                                            } else {
                                                                androidStationListItem.setChecked(false);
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
                            }, 35000 );
                        }});
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Sends the disable request without showing the overlay. On any answer polling resumes first,
     * and the answer's authPassed is only logged. The row's state then comes from the poll loop's
     * station status, which is requested only when the server is a TV remote server.
     */
    public void disableAndroidStationState () {
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    mActivity.mManagerAPI.disableAndroidStation (  Dashboard.mSession, new ResultEventListener() {
                        @Override
                        public void executeFinished(int event,final HashMap<String, Object> result) {
                            isStartBackgroungUpdating = true;
                            getSystemServiceStatus();
                            if (event == 1 && result != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String passed = (String) result.get("authPassed");
                                        DebugLog.log("disableAndroidStationStateListener passed = " + passed);
                                        if (passed != null) {
                                            if (passed.equals("1"))
                                            {

                                            }
                                        }
                                    }
                                });
                            }else
                            {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                            }
                        }});
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        }).start();
    }

    /**
     * Handles the station status that each poll round requests. During the restart period it hides
     * the toggle with GONE, where the restart code uses INVISIBLE. Otherwise the toggle is shown
     * and checked for any non-null enable other than "0". Every callback counts toward
     * isInitializeAll.
     */
    class getAndoridStationStatusListener implements ResultEventListener {
        @Override
        public void executeFinished(int event,final HashMap<String, Object> result) {
            if (event == 1){
                if (result != null) {
                    asEnable = (String) result.get("enable");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.log("asEnable = " +asEnable);
                            if(asProcessing){
                                androidStationListItem.setBtnVisibility(View.GONE);
                            }else {
                                androidStationListItem.setBtnVisibility(View.VISIBLE);
                                if (asEnable != null && (!asEnable.equals("0"))) {
                                    androidStationListItem.setChecked(true);
                                } else {
                                    androidStationListItem.setChecked(false);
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
            isInitializeAll();
        }
    }

    /**
     * type is the VPN type code, 1, 2 or 4, that both the request and the returned config use.
     * modifyConfigQVPN returns the config on this thread, and the row matching the returned type
     * is set from its isEnable. So the row shows what the server reports, not what was asked.
     * Example: type 4 with isNeedEnable true, answered by a type 4 config with enable false,
     * leaves vpnServiceOpenVpnListItem unchecked.
     */
    private void changeVpnState(final int type, final boolean isNeedEnable){
        CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.VISIBLE);
        new Thread(new Runnable(){
            @Override
            public void run() {
                try {
                    final QVPNConfigInfo qvpnConfigInfo = mActivity.mManagerAPI.modifyConfigQVPN(Dashboard.mSession, type, isNeedEnable);
                    // A null config throws at getType inside the try, so no row changes and the
                    // failure is only logged.
                    final int vpnType = qvpnConfigInfo.getType();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (vpnType)
                            {
                                case 1:
                                    vpnServicePptpListItem.setChecked(qvpnConfigInfo.isEnable());
                                    break;
                                case 2:
                                    vpnServiceL2tpIpsecListItem.setChecked(qvpnConfigInfo.isEnable());
                                    break;
                                case 4:
                                    vpnServiceOpenVpnListItem.setChecked(qvpnConfigInfo.isEnable());
                                    break;
                            }
                        }
                    });
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
                // Runs after both success and failure, so the overlay is always hidden once the
                // request returns, and polling resumes.
                CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE);
                isStartBackgroungUpdating = true;
                getSystemServiceStatus();
            }
        }).start();

    }

    /**
     * Runs on a worker thread. On firmware that validNASFWversion accepts for 4.4.1, it calls
     * getMultimediaConsoleStatus directly and counts itself through isInitializeAll on this
     * thread. Otherwise it sends getMediaLibraryStatus, whose listener does the counting. An
     * exception before either point is logged and not counted.
     */
    public void getMediaLibStatus() {
        try {
            if (QCL_FirmwareParserUtil.validNASFWversion("4.4.1", mActivity.getFirmwareVersion())) {
                MCStatusResult mcStatusResult = mActivity.mManagerAPI.getMultimediaConsoleStatus();
                DebugLog.log(TAG + "mcStatusResult = " + mcStatusResult);
                if (mcStatusResult != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Visibility depends on whether
                                // isSupportMultimediaConsoleEnableDisable accepts the firmware and
                                // the console version. The checked state comes from getHf_enable,
                                // where only 1 means on. When on, isSupportDLNA decides the DLNA
                                // row; when off, that row is hidden. Example: hf_enable 0 leaves
                                // the media row unchecked and hides dlnaMediaListItem even on
                                // supported models.
                                GlobalInfo gInfo = mcStatusResult.getGlobalInfo();
                                if (gInfo != null) {
                                    if (ManagerHelper.isSupportMultimediaConsoleEnableDisable(mActivity.getFirmwareVersion(),gInfo.getVersion())) {
                                        mediaLibraryListItem.setVisibility(View.VISIBLE);
                                    }else {
                                        mediaLibraryListItem.setVisibility(View.GONE);
                                    }
                                    if (gInfo.getHf_enable() == 1) {
                                        mediaLibraryListItem.setChecked(true);
                                        isSupportDLNA();
                                    } else {
                                        mediaLibraryListItem.setChecked(false);
                                        dlnaMediaListItem.setVisibility(View.GONE);
                                    }
                                } else {
                                    mediaLibraryListItem.setVisibility(View.GONE);
                                    dlnaMediaListItem.setVisibility(View.GONE);
                                }

                            }
                        });
                } else {
                    // No console status hides both rows.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mediaLibraryListItem.setVisibility(View.GONE);
                            dlnaMediaListItem.setVisibility(View.GONE);
                        }
                    });
                }
                isInitializeAll();
            } else {
                mActivity.mManagerAPI.getMediaLibraryStatus(Dashboard.mSession, new getMediaLibraryStatusListener ());
            }
        } catch (Exception e) {
            DebugLog.log(TAG + e);
        }
    }

    /**
     * Counts status callbacks so that the overlay from init is hidden once more than MAX_COUNT
     * have arrived. Trace: calls one to four raise the count to 4 and leave the overlay. The fifth
     * makes it 5, which is above 4, so the overlay is hidden. A sixth finds 5 <= 4 false, keeps 5
     * and hides the overlay again. Nothing resets the count, so once past the limit each counted
     * callback hides the overlay.
     */
    public void isInitializeAll() {
        if(initialCount <= MAX_COUNT)
            initialCount++;

        DebugLog.log("[SystemServices] ---- initialCount = "+ initialCount );
        if(initialCount > MAX_COUNT)
            CommonComponent.setChildViewVisibility(getView(), R.id.loading_content, View.INVISIBLE );
    }

    /**
     * Decides the DLNA row from device and firmware only. It is hidden when isNoPhysicalDevice
     * accepts the server's display model name or validNASFWversion accepts the firmware for 5.1.0,
     * and shown otherwise. This overrides any hiding by an earlier status answer, and a later
     * answer can hide the row again.
     */
    private void isSupportDLNA(){
        if(dlnaMediaListItem != null){
            if(QCL_QNAPCommonResource.isNoPhysicalDevice(Dashboard.mSession.getServer().getDisplayModelName())
            || QCL_FirmwareParserUtil.validNASFWversion("5.1.0", mActivity.getFirmwareVersion()))
                dlnaMediaListItem.setVisibility(View.GONE);
            else
                dlnaMediaListItem.setVisibility(View.VISIBLE);
        }
    }
}
