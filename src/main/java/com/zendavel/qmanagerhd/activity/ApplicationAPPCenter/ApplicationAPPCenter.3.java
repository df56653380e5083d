package com.zendavel.qmanagerhd.activity.ApplicationAPPCenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ApplicationAPPCenter extends QBU_BaseFragment {

    private View applicationListContainerView;
    private View appCenterListContainerView;

    private ScrollView applicationList;
    private ListView appCenterList;
    private SwipeRefreshLayout applicationListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;

    private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice;

    private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library;
    private ApplicationAPPCenterApplicationListItem servicestatusitemNetworkServiceSSH;
    private ApplicationAPPCenterApplicationListItem servicestatusitemAndroidStation;
    private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation;

    private LinearLayout linearLayoutApplicationItemPhotoStation = null;
    private LinearLayout linearLayoutApplicationItemMusicStation = null;
    private LinearLayout linearLayoutApplicationItemVideoStation = null;
    private LinearLayout linearLayoutApplicationItemDownloadstation = null;
    private LinearLayout linearLayoutApplicationItemItunesServer = null;
    private LinearLayout linearLayoutApplicationItemDlnaMediaServer = null;
    private LinearLayout linearLayoutApplicationItemDlnaTwonky = null;
    private LinearLayout linearLayoutApplicationItemMediaLibrary = null;
    private LinearLayout linearLayoutApplicationItemSurveillanceStation = null;
    private LinearLayout linearLayoutApplicationItemPPTP = null;
    private LinearLayout linearLayoutApplicationItemOpenVpn = null;
    private LinearLayout linearLayoutApplicationItemMultimediaStation = null;
    private LinearLayout linearLayoutApplicationItemAndroidStation = null;

    private Dashboard mActivity;
    private ViewFlipper viewflipper_content;

    /**
     * This list is static, so it is shared by every instance of this fragment. initUI replaces it
     * with a new empty list each time a view is set up.
     */
    private static ArrayList<HashMap<String, Object>> mLocationInfoList;
    /**
     * This stays false until initUI has finished and issued its first status request.
     */
    private boolean isOnCreateExecutedBeforeonResume = false;
    private TabLayout mTabLayout = null;
    boolean isQboat = false;

    /**
     * Each toggle listener maps on and off to two distinct dialog ids: 50/51 here, 52/53, 54/55
     * and 56/57 below. Each pair must stay in step with whatever handles showDialog for those ids.
     */
    class dlnaQNAP_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean isOn) {
            if (isOn) {
                showDialog(50);
            } else {
                showDialog(51);
            }
        }
    }

    class dlnaTwonky_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean isOn) {
            if (isOn) {
                showDialog(52);
            } else {
                showDialog(53);
            }
        }
    }

    class iTunesServer_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean isOn) {
            if (isOn) {
                showDialog(54);
            } else {
                showDialog(55);
            }
        }
    }

    class mediaLibrary_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener {
        @Override
        public void notifyChanged(boolean isOn) {
            if (isOn) {
                showDialog(56);
            } else {
                showDialog(57);
            }
        }
    }

    /**
     * The layout must contain every id looked up here. The casts are used without null checks, so
     * a missing row or tab layout fails with an exception during setup. Visibility also reads
     * static Dashboard state (session, firmware version) at the time this runs.
     */
    private void initUI(View view) {

        servicestatusitem_ftpservice = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_ftpservice);
        servicestatusitem_ftpservice.setDisplayName(getString(R.string.application_ftp_server));
        servicestatusitem_ftpservice.setToggleButtonCheckedStateChangedListener(new ftpservice_checkedstatechanged_listener());

        servicestatusitem_multimediastation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_multimediastation);
        servicestatusitem_multimediastation.setDisplayName(getString(R.string.str_multimedia_station));
        servicestatusitem_multimediastation.setToggleButtonCheckedStateChangedListener(new multimediastation_checkedstatechanged_listener());

        servicestatusitem_webfilemanager = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_webfilemanager);
        servicestatusitem_webfilemanager.setDisplayName(getString(R.string.str_web_file_manager));

        // When the firmware passes the 4.3.0 check, the web file manager row gets no toggle
        // listener and is not clickable, so it only shows status. On older or unknown firmware it
        // keeps a working toggle.
        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion) && QCL_FirmwareParserUtil.validNASFWversion("4.3.0", Dashboard.mFirmWareVersion)) {
            servicestatusitem_webfilemanager.setToggleButtonCheckedStateChangedListener(null);
            servicestatusitem_webfilemanager.setClickable(false);
        } else {
            servicestatusitem_webfilemanager.setToggleButtonCheckedStateChangedListener(new webfilemanager_checkedstatechanged_listener());
        }

        servicestatusitem_webserver = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_webserver);
        servicestatusitem_webserver.setDisplayName(getString(R.string.application_web_server));
        servicestatusitem_webserver.setToggleButtonCheckedStateChangedListener(new webserver_checkedstatechanged_listener());

        servicestatusitem_openvpn = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_openvpn);
        servicestatusitem_openvpn.setDisplayName(getString(R.string.str_openvpn));
        servicestatusitem_openvpn.setToggleButtonCheckedStateChangedListener(new openvpn_checkedstatechanged_listener());

        servicestatusitem_pptp = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_pptp);
        servicestatusitem_pptp.setDisplayName(getString(R.string.str_pptp));
        servicestatusitem_pptp.setToggleButtonCheckedStateChangedListener(new pptp_checkedstatechanged_listener());

        servicestatusitem_photostation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_photostation);
        servicestatusitem_photostation.setDisplayName(getString(R.string.application_photo_station));
        servicestatusitem_photostation.setToggleButtonCheckedStateChangedListener(new photostation_checkedstatechanged_listener());

        servicestatusitem_musicstation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_musicstation);
        servicestatusitem_musicstation.setDisplayName(getString(R.string.application_music_station));
        servicestatusitem_musicstation.setToggleButtonCheckedStateChangedListener(new musicstation_checkedstatechanged_listener());

        servicestatusitem_downloadstation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_downloadstation);
        servicestatusitem_downloadstation.setDisplayName(getString(R.string.application_download_station));
        servicestatusitem_downloadstation.setToggleButtonCheckedStateChangedListener(new downloadstation_checkedstatechanged_listener());

        servicestatusitem_surveillancestation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_surveillancestation);
        servicestatusitem_surveillancestation.setDisplayName(getString(R.string.application_surveillance_station));
        servicestatusitem_surveillancestation.setToggleButtonCheckedStateChangedListener(new surveillancestation_checkedstatechanged_listener());

        servicestatusitem_dlna_qnap = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_DLNAQNAP);
        servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.str_dlna_qnap));
        servicestatusitem_dlna_qnap.setToggleButtonCheckedStateChangedListener(new dlnaQNAP_checkedstatechanged_listener());

        servicestatusitem_dlna_twonky = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_DLNATwonky);
        servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.str_dlna_twonky));
        servicestatusitem_dlna_twonky.setToggleButtonCheckedStateChangedListener(new dlnaTwonky_checkedstatechanged_listener());

        servicestatusitem_itunes_server = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_iTunesServer);
        servicestatusitem_itunes_server.setDisplayName(getString(R.string.application_itune_server));
        servicestatusitem_itunes_server.setToggleButtonCheckedStateChangedListener(new iTunesServer_checkedstatechanged_listener());

        servicestatusitem_media_library = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_MediaLibrary);
        servicestatusitem_media_library.setDisplayName(getString(R.string.application_media_library));
        servicestatusitem_media_library.setToggleButtonCheckedStateChangedListener(new mediaLibrary_checkedstatechanged_listener());

        servicestatusitemNetworkServiceSSH = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.NetworkService_SSH);
        servicestatusitemNetworkServiceSSH.setDisplayName(getString(R.string.ssh_connection));
        servicestatusitemNetworkServiceSSH.setToggleButtonCheckedStateChangedListener(new ssh_checkedstatechanged_listener());

        servicestatusitemAndroidStation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.application_android_station);
        servicestatusitemAndroidStation.setDisplayName(getString(R.string.application_android_station));
        servicestatusitemAndroidStation.setToggleButtonCheckedStateChangedListener(new android_station_checkedstatechanged_listener());

        servicestatusitemVideoStation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.application_video_station);
        servicestatusitemVideoStation.setDisplayName(getString(R.string.application_video_station));
        servicestatusitemVideoStation.setToggleButtonCheckedStateChangedListener(new video_station_checkedstatechanged_listener());

        linearLayoutApplicationItemPhotoStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemPhotoStation);
        linearLayoutApplicationItemMusicStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemMusicStation);
        linearLayoutApplicationItemVideoStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemVideoStation);
        linearLayoutApplicationItemDownloadstation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemDownloadStation);
        linearLayoutApplicationItemItunesServer = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemItunsServer);
        linearLayoutApplicationItemDlnaMediaServer = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemDlnaMediaServer);
        linearLayoutApplicationItemDlnaTwonky = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemDlnaTwonky);
        linearLayoutApplicationItemMediaLibrary = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemMediaLibrary);
        linearLayoutApplicationItemSurveillanceStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemSurveillanceStation);
        linearLayoutApplicationItemPPTP = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemPPTP);
        linearLayoutApplicationItemOpenVpn = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemOpenVpn);
        linearLayoutApplicationItemMultimediaStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemMultimediaStation);
        linearLayoutApplicationItemAndroidStation = (LinearLayout) view
                .findViewById(R.id.linearLayoutApplicationItemAndroidStation);

        // Row visibility depends on the connected server. If the session or server is null, every
        // row keeps its layout default. TV remote servers hide Twonky, PPTP, OpenVPN and
        // Surveillance Station and show Android Station. Qboat models hide the media and station
        // rows but keep Twonky. All other models show the network and surveillance rows and hide
        // Android Station.
        if (Dashboard.mSession != null && Dashboard.mSession.getServer() != null) {
            DebugLog.log("isTVRemoteServer = " + Dashboard.mSession.getServer().isTVRemoteServer());
            isQboat = QCL_QNAPCommonResource.isQboat(Dashboard.mSession.getServer().getModelName());
            // The TV remote check comes first, so a TV remote server that is also a Qboat gets
            // only the TV remote layout.
            if (Dashboard.mSession.getServer().isTVRemoteServer()) {
                linearLayoutApplicationItemDlnaTwonky.setVisibility(View.GONE);
                linearLayoutApplicationItemPPTP.setVisibility(View.GONE);
                linearLayoutApplicationItemOpenVpn.setVisibility(View.GONE);
                linearLayoutApplicationItemSurveillanceStation.setVisibility(View.GONE);
                linearLayoutApplicationItemAndroidStation.setVisibility(View.VISIBLE);
            } else {
                if (isQboat) {
                    linearLayoutApplicationItemPhotoStation.setVisibility(View.GONE);
                    linearLayoutApplicationItemMusicStation.setVisibility(View.GONE);
                    linearLayoutApplicationItemVideoStation.setVisibility(View.GONE);
                    linearLayoutApplicationItemDownloadstation.setVisibility(View.GONE);
                    linearLayoutApplicationItemItunesServer.setVisibility(View.GONE);
                    linearLayoutApplicationItemDlnaMediaServer.setVisibility(View.GONE);
                    linearLayoutApplicationItemMediaLibrary.setVisibility(View.GONE);
                    linearLayoutApplicationItemSurveillanceStation.setVisibility(View.GONE);
                    linearLayoutApplicationItemAndroidStation.setVisibility(View.GONE);
                    linearLayoutApplicationItemDlnaTwonky.setVisibility(View.VISIBLE);
                } else {
                    linearLayoutApplicationItemDlnaTwonky.setVisibility(View.VISIBLE);
                    linearLayoutApplicationItemSurveillanceStation.setVisibility(View.VISIBLE);
                    linearLayoutApplicationItemOpenVpn.setVisibility(View.VISIBLE);
                    linearLayoutApplicationItemPPTP.setVisibility(View.VISIBLE);
                    linearLayoutApplicationItemAndroidStation.setVisibility(View.GONE);
                }
            }
        }

        // The firmware checks run after the model-based visibility block, so they override it. For
        // example, the Twonky row shown by the Qboat branch is hidden again on firmware passing
        // the 4.1.0 check. When the firmware string is empty, all three checks are skipped and the
        // model-based visibility stands.
        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion)
                && QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion)) {
            servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.application_dlna_media_server));
            servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.twonkymedia_dlna_server));
            linearLayoutApplicationItemMultimediaStation.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion)
                && QCL_FirmwareParserUtil.validNASFWversion("4.1.0", Dashboard.mFirmWareVersion)) {
            linearLayoutApplicationItemDlnaTwonky.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(Dashboard.mFirmWareVersion)
                && QCL_FirmwareParserUtil.validNASFWversion("4.3.0", Dashboard.mFirmWareVersion)) {
            linearLayoutApplicationItemPPTP.setVisibility(View.GONE);
            linearLayoutApplicationItemOpenVpn.setVisibility(View.GONE);
        }

        // These builds use the same DLNA display names as firmware passing the 4.0.0 check,
        // whatever the firmware version.
        if(SystemConfig.isFujitsuVersion || SystemConfig.isGenericVersion){
            servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.application_dlna_media_server));
            servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.twonkymedia_dlna_server));
        }

        if(SystemConfig.isGenericVersion){
            // This hides the list item view itself, not its wrapping LinearLayout as the other
            // visibility rules do. The wrapper's own visibility is left unchanged.
            servicestatusitem_surveillancestation.setVisibility(View.GONE);
        }

        mTabLayout = (TabLayout) view.findViewById(R.id.app_center_sliding_tabs);
        // Fill gravity with fixed mode splits the width evenly between the two tabs.
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The tab positions must match both the switch in onTabSelected and the child order in the
        // ViewFlipper: 0 is the application list and 1 is the App Center list.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_application),0);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_appcenter),1);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting the application tab also resets the App Center swipe layouts. The list
                // layout is shown and the empty-state layout is hidden, so returning to App Center
                // starts from the list view.
                switch(tab.getPosition()){
                    case 0:
                        viewflipper_content.setDisplayedChild(0);
                        getServiceStatus();
                        if (appCenterListSwipeRefreshLayout != null) {
                            appCenterListSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        }
                        if (appCenterListEmptySwipeRefreshLayout != null) {
                            appCenterListEmptySwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        viewflipper_content.setDisplayedChild(1);
                        getAPPCenterListStatus();
                        break;
                }
                // The loading state is turned on for every selected tab, including positions not
                // handled by the switch.
                mActivity.nowLoading(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Tab 0 is already selected here: addTab selects the first tab added to an empty
        // TabLayout, and that happened before the listener was attached. So this select() reaches
        // onTabReselected, which is empty, and not onTabSelected. That is why viewflipper_content
        // can still be unassigned at this point. Attaching the listener before the addTab calls
        // would run onTabSelected against a null flipper.
        mTabLayout.getTabAt(0).select();

        viewflipper_content = (ViewFlipper) view
                .findViewById(R.id.include_applicationappcenter_content);

        applicationListContainerView = view.findViewById(R.id.include_application);
        applicationListSwipeRefreshLayout = (SwipeRefreshLayout)
                applicationListContainerView.findViewById(R.id.swiperefresh_application);
        // The swipe layouts are optional in the layout. Color and refresh listener are set only
        // when one is found.
        if (applicationListSwipeRefreshLayout != null) {
                 /* For Setting the swipe refresh color */
            ResourceMonitor.setSwipeRefreshLayoutColor(applicationListSwipeRefreshLayout);
            applicationListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getServiceStatus(false);
                }
            });
        }
        applicationList = (ScrollView) applicationListContainerView
                .findViewById(R.id.scrollview_application);
        if (applicationList != null) {
            // Pull-to-refresh is enabled only while the scroll view sits at its top (scrollY 0).
            // Otherwise, scrolling back up inside the list would start a refresh instead.
            applicationList.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if(applicationList.getScrollY() == 0) {
                        applicationListSwipeRefreshLayout.setEnabled(true);
                    }
                    else {
                        applicationListSwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        appCenterListContainerView = view.findViewById(R.id.include_appcenter);
        appCenterListSwipeRefreshLayout = (SwipeRefreshLayout)
                appCenterListContainerView.findViewById(R.id.swiperefresh_appcenterlist);
        // Both the App Center list and its empty-state view refresh through the same call, so the
        // data reloads whichever of the two is showing.
        if (appCenterListSwipeRefreshLayout != null) {
                 /* For Setting the swipe refresh color */
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListSwipeRefreshLayout);
            appCenterListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getAPPCenterListStatus(false);
                }
            });
        }

        appCenterListEmptySwipeRefreshLayout = (SwipeRefreshLayout)
                appCenterListContainerView.findViewById(R.id.swiperefresh_appcenterlist_empty);
        if (appCenterListEmptySwipeRefreshLayout != null) {
                 /* For Setting the swipe refresh color */
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListEmptySwipeRefreshLayout);
            appCenterListEmptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getAPPCenterListStatus(false);
                }
            });
        }

        // This is declared final because the scroll listener below captures it.
        final ScrollView appCenterListEmptyScrollView = (ScrollView) appCenterListContainerView
                .findViewById(R.id.scrollview_appcenterlist_empty);
        if (appCenterListEmptyScrollView != null) {
            // This follows the same rule as the application list: the empty-state refresh is
            // enabled only at scroll position 0.
            appCenterListEmptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if(appCenterListEmptyScrollView.getScrollY() == 0) {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(true);
                    }
                    else {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        appCenterList = (ListView) appCenterListContainerView
                .findViewById(R.id.listview_appcenterlist);

        // The first load of service status happens here, because the tab selection above does not
        // trigger getServiceStatus().
        getServiceStatus();
        isOnCreateExecutedBeforeonResume = true;
        mLocationInfoList = new ArrayList<HashMap<String, Object>>();
    }

}
