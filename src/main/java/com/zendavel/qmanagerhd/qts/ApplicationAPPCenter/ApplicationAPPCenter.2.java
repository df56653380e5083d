package com.zendavel.qmanagerhd.qts.ApplicationAPPCenter;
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
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.qts.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

// Application / App Center screen: binds the service list items and their toggle listeners,
// the tabs, and the refresh and scroll handling for the application and app center lists.
public class ApplicationAPPCenter extends QBU_BaseFragment
{
    private ListView appCenterList;
    private View appCenterListContainerView;
    private SwipeRefreshLayout appCenterListEmptySwipeRefreshLayout;
    private SwipeRefreshLayout appCenterListSwipeRefreshLayout;
    private Dashboard mActivity;
    private ApplicationAPPCenterApplicationListItem servicestatusitemNetworkServiceSSH = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitemAndroidStation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitemVideoStation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_ftpservice = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webserver = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_openvpn = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_pptp = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_photostation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_musicstation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_downloadstation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_surveillancestation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_qnap = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_dlna_twonky = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_itunes_server = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_media_library = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_multimediastation = null;
    private ApplicationAPPCenterApplicationListItem servicestatusitem_webfilemanager = null;
    private ArrayList<HashMap<String, Object>> mLocationInfoList = null;
    boolean isQboat = false;
    private ScrollView applicationList;
    private View applicationListContainerView;
    private SwipeRefreshLayout applicationListSwipeRefreshLayout;
    private ViewFlipper viewflipper_content;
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
    private boolean isOnCreateExecutedBeforeonResume = false;
    private TabLayout mTabLayout = null;
    /**
     * Turning FTP on opens dialog 26 and turning it off opens dialog 27. The toggle only asks
     * through a dialog and does not change the service itself.
     */
    class ftpservice_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {

        public void notifyChanged(boolean toggleState)
        {
            if(toggleState)
            {
                showDialog(26);
            }
            else
            {
                showDialog(27);
            }
        }
    }
    /**
     * The toggle is acted on only when mMultimediaStationWorkable is "1". Any other value shows a
     * notice dialog instead, whichever way the toggle moved.
     */
    class multimediastation_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {

        public void notifyChanged(boolean toggleState)
        {
            if(mMultimediaStationWorkable.equals("1"))
            {
                if(toggleState)
                {
                    showDialog(28);
                }
                else
                {
                    showDialog(29);
                }
            }
            else
            {
                // On the independent-segment path, 84 is stored in mApplication before dialog 92
                // opens. The other path opens dialog 84 directly and leaves mApplication
                // unchanged.
                if(mIndependentNetworkSegment.equals("1"))
                {
                    mApplication = 84;
                    showDialog(92);
                }
                else
                {
                    showDialog(84);
                }
            }
        }
    }

    /**
     * Web File Manager toggle: on opens dialog 32, off opens dialog 33. It is attached only when
     * the firmware check in initUI fails or the firmware string is empty.
     */
    class webfilemanager_checkedstatechanged_listener implements ApplicationAPPCenterApplicationListItem.ToggleButtonCheckedStateChangedListener
    {

        public void notifyChanged(boolean toggleState)
        {
            if(toggleState)
            {
                showDialog(32);
            }
            else
            {
                showDialog(33);
            }

        }
    }

    /**
     * Binds every service row, sets its label and toggle listener, and adjusts visibility by
     * server model, firmware and build flavor. It then builds the two tabs and the refresh
     * handling, and finally requests service status. Call it with the fragment's inflated view,
     * because every lookup and cast here expects the IDs and types of that layout.
     */
    private void initUI(View view) {

        servicestatusitem_ftpservice = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_ftpservice);
        servicestatusitem_ftpservice.setDisplayName(getString(R.string.application_ftp_server));
        servicestatusitem_ftpservice.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenter.ftpservice_checkedstatechanged_listener());

        servicestatusitem_multimediastation = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_multimediastation);
        servicestatusitem_multimediastation .setDisplayName(getString(R.string.str_multimedia_station));
        servicestatusitem_multimediastation.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenter.multimediastation_checkedstatechanged_listener());

        servicestatusitem_webfilemanager = (ApplicationAPPCenterApplicationListItem)view.findViewById(R.id.systemtools_webfilemanager);
        servicestatusitem_webfilemanager.setDisplayName(getString(R.string.str_web_file_manager));
        // When the firmware passes the 4.3.0 check, this row loses its listener and its click
        // handling. Toggling it then does nothing. TextUtils.isEmpty treats null and "" alike, so
        // an unknown firmware keeps the interactive row.
        if ((!TextUtils.isEmpty(Dashboard.mFirmWareVersion)) && (true == QCL_FirmwareParserUtil.validNASFWversion("4.3.0", Dashboard.mFirmWareVersion ))) {
            servicestatusitem_webfilemanager.setToggleButtonCheckedStateChangedListener(null);
            servicestatusitem_webfilemanager.setClickable(false);
        }
        else {
            servicestatusitem_webfilemanager.setToggleButtonCheckedStateChangedListener(new webfilemanager_checkedstatechanged_listener());
        }
        servicestatusitem_webserver = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_webserver);
        servicestatusitem_webserver.setDisplayName(getString(R.string.application_web_server));
        servicestatusitem_webserver.setToggleButtonCheckedStateChangedListener(new webserver_checkedstatechanged_listener());

        servicestatusitem_openvpn = (ApplicationAPPCenterApplicationListItem) view.findViewById(R.id.systemtools_openvpn);
        servicestatusitem_openvpn.setDisplayName(getString(R.string.str_openvpn));
        servicestatusitem_openvpn.setToggleButtonCheckedStateChangedListener(new ApplicationAPPCenter.openvpn_checkedstatechanged_listener());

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

        linearLayoutApplicationItemPhotoStation = (LinearLayout) view.findViewById(R.id.linearLayoutApplicationItemPhotoStation);
        linearLayoutApplicationItemMusicStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemMusicStation);
        linearLayoutApplicationItemVideoStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemVideoStation);
        linearLayoutApplicationItemDownloadstation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemDownloadStation);
        linearLayoutApplicationItemItunesServer = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemItunsServer);
        linearLayoutApplicationItemDlnaMediaServer = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemDlnaMediaServer);
        linearLayoutApplicationItemDlnaTwonky = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemDlnaTwonky);
        linearLayoutApplicationItemMediaLibrary = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemMediaLibrary);
        linearLayoutApplicationItemSurveillanceStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemSurveillanceStation);
        linearLayoutApplicationItemPPTP = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemPPTP);
        linearLayoutApplicationItemOpenVpn = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemOpenVpn);
        linearLayoutApplicationItemMultimediaStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemMultimediaStation);
        linearLayoutApplicationItemAndroidStation = (LinearLayout)view.findViewById(R.id.linearLayoutApplicationItemAndroidStation);

        // Model-based visibility is applied only when a session with a server exists. Otherwise
        // each row keeps its layout default and isQboat stays false.
        if((Dashboard.mSession != null) && (Dashboard.mSession.getServer() != null)) {
            DebugLog.log("isTVRemoteServer = " + Dashboard.mSession.getServer().isTVRemoteServer());
            isQboat = QCL_QNAPCommonResource.isQboat(Dashboard.mSession.getServer().getModelName());
            // The TV-remote test comes before the Qboat test, so a server matching both gets the
            // TV-remote layout.
            if(Dashboard.mSession.getServer().isTVRemoteServer()) {
                linearLayoutApplicationItemDlnaTwonky.setVisibility(View.GONE);
                linearLayoutApplicationItemPPTP.setVisibility(View.GONE);
                linearLayoutApplicationItemOpenVpn.setVisibility(View.GONE);
                linearLayoutApplicationItemSurveillanceStation.setVisibility(View.GONE);
                linearLayoutApplicationItemAndroidStation.setVisibility(View.VISIBLE);
            } else if (isQboat) {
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
            }else {
                linearLayoutApplicationItemDlnaTwonky.setVisibility(View.VISIBLE);
                linearLayoutApplicationItemSurveillanceStation.setVisibility(View.VISIBLE);
                linearLayoutApplicationItemOpenVpn.setVisibility(View.VISIBLE);
                linearLayoutApplicationItemPPTP.setVisibility(View.VISIBLE);
                linearLayoutApplicationItemAndroidStation.setVisibility(View.GONE);
            }
        }

        // These firmware checks are separate ifs that run after the model branch. Each one that
        // passes is applied, and a later GONE overrides a VISIBLE set above. For example, a Qboat
        // on firmware passing the 4.1.0 check still ends with Twonky hidden. An empty firmware
        // string skips all of them.
        if ( (!TextUtils.isEmpty(Dashboard.mFirmWareVersion))
                && (true == QCL_FirmwareParserUtil.validNASFWversion("4.0.0", Dashboard.mFirmWareVersion ))) {
            servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.application_dlna_media_server));
            servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.twonkymedia_dlna_server));
            linearLayoutApplicationItemMultimediaStation.setVisibility(View.GONE);
        }

        // Hides Twonky even when the model branch made it visible.
        if ((!TextUtils.isEmpty(Dashboard.mFirmWareVersion)) && (true == QCL_FirmwareParserUtil.validNASFWversion("4.1.0", Dashboard.mFirmWareVersion ))) {
            linearLayoutApplicationItemDlnaTwonky.setVisibility(View.GONE);
        }

        // Overrides the ordinary-server branch, which had made PPTP and OpenVPN visible.
        if ((!TextUtils.isEmpty(Dashboard.mFirmWareVersion)) && (true == QCL_FirmwareParserUtil.validNASFWversion("4.3.0", Dashboard.mFirmWareVersion ))) {
            linearLayoutApplicationItemPPTP.setVisibility(View.GONE);
            linearLayoutApplicationItemOpenVpn.setVisibility(View.GONE);
        }

        // Applies the same DLNA labels as the 4.0.0 check, but for these build flavors regardless
        // of firmware.
        if (SystemConfig.isFujitsuVersion || SystemConfig.isGenericVersion) {
                servicestatusitem_dlna_qnap.setDisplayName(getString(R.string.application_dlna_media_server));
                servicestatusitem_dlna_twonky.setDisplayName(getString(R.string.twonkymedia_dlna_server));
        }

        // For the generic build this hides the service item itself rather than its surrounding
        // LinearLayout.
        if (SystemConfig.isGenericVersion) {
            servicestatusitem_surveillancestation.setVisibility(View.GONE);
        }

        mTabLayout = (TabLayout) view.findViewById(R.id.app_center_sliding_tabs);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab indexes 0 and 1 match the ViewFlipper child indexes used in the selection switch.
        // Keep them aligned if tabs are added or reordered.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_application), 0);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.str_appcenter), 1);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                switch (position) {
                    case 0:
                        // On returning to the application tab, the app center layouts go back to
                        // list-visible and empty-hidden, so the empty layout is not left showing.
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
                // The loading indicator is switched on for every selection, including any position
                // outside the two cases.
                mActivity.nowLoading(true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        tab.select();


        viewflipper_content = (ViewFlipper) view.findViewById(R.id.include_applicationappcenter_content);

        applicationListContainerView = view.findViewById(R.id.include_application);
        applicationListSwipeRefreshLayout = (SwipeRefreshLayout) applicationListContainerView.findViewById(R.id.swiperefresh_application);
        // Each refresh layout is looked up in its included container and wired only if present, so
        // a layout without it still works without pull-to-refresh.
        if(applicationListSwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(applicationListSwipeRefreshLayout);
            applicationListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh calls the overload with false, while tab selection and the
                    // initial load call the no-argument form.
                    getServiceStatus(false);
                }
            });
        }
        applicationList = (ScrollView) applicationListContainerView.findViewById(R.id.scrollview_application);
        if(applicationList != null) {
            // Pull-to-refresh only while the list is scrolled to the top
            applicationList.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    // Only scrollY of exactly 0 enables the gesture. Any scroll offset disables
                    // it, so a downward drag scrolls the list instead of starting a refresh.
                    int scrollY = applicationList.getScrollY();
                    if(scrollY == 0) {
                        applicationListSwipeRefreshLayout.setEnabled(true);
                    } else {
                        applicationListSwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        appCenterListContainerView = view.findViewById(R.id.include_appcenter);
        // Both app center refresh layouts, the list one and the empty one, trigger the same
        // getAPPCenterListStatus(false) reload. The user can therefore refresh from either state.
        appCenterListSwipeRefreshLayout = (SwipeRefreshLayout) appCenterListContainerView.findViewById(R.id.swiperefresh_appcenterlist);
        if(appCenterListSwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListSwipeRefreshLayout);
            appCenterListSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    getAPPCenterListStatus(false);
                }
            });
        }

        appCenterListEmptySwipeRefreshLayout = (SwipeRefreshLayout) appCenterListContainerView.findViewById(R.id.swiperefresh_appcenterlist_empty);
        if(appCenterListEmptySwipeRefreshLayout != null) {
            ResourceMonitor.setSwipeRefreshLayoutColor(appCenterListEmptySwipeRefreshLayout);
            appCenterListEmptySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    getAPPCenterListStatus(false);
                }
            });
        }

        // Declared final so the scroll listener below can read it.
        final ScrollView appCenterListEmptyScrollView = (ScrollView) appCenterListContainerView.findViewById(R.id.scrollview_appcenterlist_empty);
        if(appCenterListEmptyScrollView != null) {
            appCenterListEmptyScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

                @Override
                public void onScrollChanged() {
                    // Same rule as the application list: the empty-state refresh gesture is
                    // enabled only at the top.
                    int srcollY = appCenterListEmptyScrollView.getScrollY();
                    if(srcollY == 0) {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(true);
                    } else {
                        appCenterListEmptySwipeRefreshLayout.setEnabled(false);
                    }
                }
            });
        }

        appCenterList = (ListView) appCenterListContainerView.findViewById(R.id.listview_appcenterlist);

        // The initial status request runs after every view and listener above has been bound.
        getServiceStatus();
        // Becomes true only after the first status request has been issued from this method.
        isOnCreateExecutedBeforeonResume = true;

        // The location list starts empty here, after the UI is built.
        mLocationInfoList = new ArrayList<HashMap<String,Object>>();
    }
}
