/*
 * Shows the detail page of one app package on the server and runs install, update, start, stop,
 * uninstall, migrate and buy-license actions for it. All data comes from the static appBaseInfo,
 * which the caller sets before the activity starts. initMainFrameControl fills the views and picks
 * the main button once, and updateStatus later repeats the button and status logic. doAction asks
 * for confirmation, runs the server call through ManagerAPI on a new thread and stores a temporary
 * action status. getQpkgUpdate then polls the server every RETRY_TIME milliseconds, copies fresh
 * status into appBaseInfo and calls updateStatus until the server reports no tasks. Snapshot
 * images load through ImageLoader, and each completed load adds one page dot.
 */
package com.zendavel.qmanagerhd.activity.AppCenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zendavel.qdk.qtshttp.system.appcenter.QitemInstalledInfo;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgUpdateStatusInfo;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.VolumeInfoIncludeQpkg;
import com.zendavel.qdk.qtshttp.system.storagesnapshots.PoolRowInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.ManagerAPI;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.fragment.BaseActivity;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.common.library.util.QCL_CommonFunctions;
import com.lanmetro.common.library.util.QCL_FirmwareParserUtil;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class QpkgDetailInfoActivity extends BaseActivity {
    /**
     * Prefix put before every debug log line this activity writes, so its messages can be picked
     * out of the shared log.
     */
    public static final String TAG = "[QpkgDetailInfoActivity] ---- ";
    /**
     * Category strings as they appear in the package feed. initMainFrameControl maps each one to a
     * localized label, and any category not listed here is shown exactly as the feed gives it.
     */
    private static final String TYPE_CONTENT_MANAGEMENT = "CMS";
    private static final String TYPE_DOWNLOAD = "Download";
    private static final String TYPE_DEVELOPER_TOOLS = "Developer Tools";
    private static final String TYPE_BUSINESS = "Business";
    private static final String TYPE_BACKUP_SYNC = "Backup/Sync";
    private static final String TYPE_SURVEILLANCE = "Surveillance";
    private static final String TYPE_COMMUNICATIONS = "Communications";
    private static final String TYPE_UTILITIES = "Utilities";
    private static final String TYPE_HOME_AUTOMATION = "Home Automation";
    private static final String TYPE_ENTERTAINMENT = "Entertainment";
    private static final String TYPE_SECURITY = "Security";
    private static final String TYPE_EDUCATION = "Education";
    /**
     * The package shown on this page. The caller sets it before starting the activity, and
     * MigrateInfoActivity receives the same object. Most methods here read it without a null
     * check, and the poll thread writes fresh status and installed info into it while the page is
     * open.
     */
    public static AppBaseInfo appBaseInfo;
    /**
     * Bundle key for isShowingActionDialog, so the confirmation dialog that was open can be shown
     * again after the activity is recreated.
     */
    public final static String RESTORE_KEY_IS_SHOWING = "restore_key_is_showing";
    /**
     * Bundle key for the temporary action status. A value above zero on restore means an action
     * was still running, so status display and polling are restarted.
     */
    public final static String RESTORE_KEY_DOING = "restore_key_doing";
    /**
     * Shared loader for the package icon and the snapshots. initMainFrameControl fetches it again
     * if this field is ever null.
     */
    private ImageLoader         imageLoader          = ImageLoader.getInstance();
    /**
     * Display options for the package icon. They are built once, on the first call to
     * initMainFrameControl.
     */
    private DisplayImageOptions qpkgIconOptions;
    /**
     * Display options for snapshot images. They are built only when the feed lists at least one
     * snapshot, and the retry callbacks reuse them.
     */
    private DisplayImageOptions snapshotOptions;
    private TextView       tvAppName;
    private TextView       tvType;
    private TextView       tvVersion;
    private TextView       tvTotal;
    private TextView       tvChangeLog;
    private TextView       tvForum;
    private TextView       tvTutorial;
    private TextView       tvDescroption;
    private TextView       tvLanguage;
    private TextView       tvDeveloper;
    private TextView       tvMaintainer;
    private TextView       tvCurrentVersion;
    private TextView       tvVolumeInstalledPath;
    private TextView       tvSize;
    private TextView       tvQpkgUpdateStatus;
    private ImageView      ivQpkgIcon;
    private ImageView      ivSnapshot;
    private ImageView      ivNonQnapStore;
    private ImageView      ivVirulence;
    private LinearLayout   llChangeLog;
    private LinearLayout   llForum;
    private LinearLayout   llTutorial;
    private LinearLayout   llLanguage;
    private LinearLayout   llDevelope;
    private LinearLayout   llMaintainer;
    private LinearLayout   llAppStatus;
    private LinearLayout   llSnapshotDotList;
    private LinearLayout   llCurrentVersion;
    private LinearLayout   llVolumeInstalledPath;
    private LinearLayout   llSize;
    private Button         bControl;
    private Button         bControlMore;
    /**
     * Download count written by a worker thread and read inside runOnUiThread. A fetch that
     * matches no name leaves the previous value, which starts at 0.
     */
    private int qpkgTotalDownloads = 0;
    /**
     * Confirmation text for the current action, filled with String.format from a resource pattern
     * and appDisplayName.
     */
    private String dialogMessage = "";
    /**
     * Text handed to the waiting-dialog handler when nowLoading first creates it.
     */
    private String message = "";
    /**
     * Server API object for this session. It is created in initMainFrameControl, so any action or
     * download-count thread must start after that call.
     */
    private ManagerAPI Managerapi;
    //dialog
    private AlertDialog.Builder builder;
    /**
     * Name used in the confirmation messages. doAction sets it from the feed name, or from the
     * installed display name, before showing any dialog.
     */
    private String              appDisplayName = "";
    /**
     * Handler for the waiting dialog, created lazily by the first nowLoading call and reused
     * afterwards.
     */
    private Handler             mProgressHandler;
    /**
     * Snapshot URLs from the feed, sorted by ComparatorSnapShotByName before any image is
     * requested.
     */
    private ArrayList<String>   snapshotList;
    /**
     * One entry per non-empty snapshot URL, in sorted order. The bitmap stays null until that URL
     * finishes loading, and dot index i on screen shows entry i of this list.
     */
    private ArrayList<SnapshotInfo>           snapshotInfoArrayList;
    /**
     * Status list returned by the latest poll, replaced on every round of the poll loop.
     */
    private ArrayList<QpkgUpdateStatusInfo>   qpkgUpdateStatusInfoArrayList;
    /**
     * Installed package list returned by the latest poll, used to refresh appBaseInfo's installed
     * info.
     */
    private ArrayList<QitemInstalledInfo>     qitemInfoArrayList;
    /**
     * Index of the page dot last clicked, which is the snapshot currently shown.
     */
    private int     snapshotDotSelect       = 0;
    /**
     * Loop condition of the poll thread. Each caller sets it to true before calling getQpkgUpdate,
     * and the loop clears it when the server returns no status entries.
     */
    private boolean isGetQpkgUpdateEnable    = false;
    /**
     * The single poll thread. getQpkgUpdate replaces it only once the previous one has ended, so
     * repeated calls never run two pollers at once.
     */
    private Thread  getQpkgUpdateInfo;
    private AsyncTask<String, Void, Double> loadImageTask;
    /**
     * 5000 milliseconds. It is both the pause between poll rounds and the delay before a failed or
     * cancelled snapshot load is tried again.
     */
    private final static int RETRY_TIME = 5 * 1000;
    private Bitmap bitmapQpkgIcon;
    /**
     * Package name sent with every server action. doAction recomputes it from appBaseInfo each
     * time it runs.
     */
    private String qName = "";
    /**
     * Install location sent with install and update calls. It is copied from location after the
     * platform lookup in doAction.
     */
    private String qLocation = "";
    /**
     * Read when the activity object is constructed, so Dashboard.mSession must already hold a
     * server by then. doAction matches it against each platform ID in the feed.
     */
    private String platform = Dashboard.mSession.getServer().getPlatform();
    /**
     * Location of the feed's platform entry that matches this server. It keeps its last value when
     * a later lookup finds no match.
     */
    private String location = "";
    /**
     * Name the poll loop uses to find this package in server lists: the feed's internal name if
     * present, otherwise the installed name.
     */
    private String nameAppBase = "";
    private String nameQpkgUpdate = "";
    /**
     * Last action passed to doAction. It is saved across recreation and given to doAction again on
     * restore. Every dialog button, and every action that leaves for another screen, sets it back
     * to 999.
     */
    private int isShowingActionDialog = 999;
    /**
     * Never reassigned in the shown code, so it stays 0. The poll writes it back as the action
     * status once server data arrives, which clears the optimistic label because updateStatus only
     * shows that label for values above 0.
     */
    private int tempStatus = 0;
    //===============================================================================

    //recreate activity will return to onCreate
    //# 1 save appBase info
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores which action dialog was open, so onRestoreInstanceState can call doAction with it
        // and show the same confirmation again.
        outState.putInt(RESTORE_KEY_IS_SHOWING,isShowingActionDialog);
        // A non-zero value means an action was started and not yet confirmed by a poll. This
        // relies on the static appBaseInfo still being set when the state is saved.
        outState.putInt(RESTORE_KEY_DOING,appBaseInfo.getActionStatusTemp());
    }

    //recreate activity will return to onCreate
    //# 2 restore action dialog
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reopens the saved dialog through doAction. doAction always recomputes qName and
        // qLocation first, so a stored value that matches none of its cases only refreshes those
        // two fields.
        isShowingActionDialog = savedInstanceState.getInt(RESTORE_KEY_IS_SHOWING);
        doAction(isShowingActionDialog);
        // An action was in flight before recreation. The page shows its status label again and
        // restarts polling, so the label keeps following server progress.
        if(savedInstanceState.getInt(RESTORE_KEY_DOING)>0){
            updateStatus(appBaseInfo);
            isGetQpkgUpdateEnable = true;
            getQpkgUpdate();
        }
    }


    @Override
    public boolean initMainFrameControl(Bundle savedInstanceState) {
        // Sets the action bar title. The home button is handled in onOptionsItemSelected.
        getSupportActionBar().setTitle(R.string.application_app_center);
        // Must run before anything that calls the server, including the download-count thread
        // started further down.
        Managerapi = new ManagerAPI(this, Dashboard.mSession.getServer());

        // View lookups come first, because every block below writes into these fields.
        ivQpkgIcon = (ImageView) findViewById(R.id.iv_qpkg_icon);
        ivNonQnapStore = (ImageView) findViewById(R.id.iv_non_qnap_store);
        ivVirulence = (ImageView) findViewById(R.id.iv_virulence);
        tvAppName = (TextView) findViewById(R.id.tv_app_detail_name);
        tvType = (TextView) findViewById(R.id.tv_app_detail_type);
        tvVersion = (TextView) findViewById(R.id.tv_app_detail_version);
        tvTotal = (TextView) findViewById(R.id.tv_app_detail_total_installs);
        bControl = (Button) findViewById(R.id.ib_app_detail_control_install_update);
        bControlMore = (Button) findViewById(R.id.ib_app_detail_control_more);
        tvQpkgUpdateStatus = (TextView) findViewById(R.id.tv_app_detail_update_status);
        llChangeLog = (LinearLayout) findViewById(R.id.ll_app_detail_change_log);
        llForum = (LinearLayout) findViewById(R.id.ll_app_detail_forum);
        llTutorial = (LinearLayout) findViewById(R.id.ll_app_detail_tutorial);
        tvChangeLog = (TextView) findViewById(R.id.tv_app_detail_change_log);
        tvForum = (TextView) findViewById(R.id.tv_app_detail_forum);
        tvTutorial = (TextView) findViewById(R.id.tv_app_detail_tutorial);
        ivSnapshot = (ImageView) findViewById(R.id.iv_app_detail_snapshot);
        llSnapshotDotList = (LinearLayout) findViewById(R.id.ll_app_detail_snapshot_dot_list);
        tvDescroption = (TextView) findViewById(R.id.tv_app_info_description);
        tvLanguage = (TextView) findViewById(R.id.tv_app_status_language_content);
        tvDeveloper = (TextView) findViewById(R.id.tv_app_status_developer_content);
        tvMaintainer = (TextView) findViewById(R.id.tv_app_status_maintainer_content);
        tvCurrentVersion = (TextView) findViewById(R.id.tv_app_status_current_version_content);
        tvVolumeInstalledPath = (TextView) findViewById(R.id.tv_app_status_installed_content);
        tvSize = (TextView) findViewById(R.id.tv_app_status_size_content);
        llLanguage = (LinearLayout) findViewById(R.id.ll_app_status_language);
        llDevelope = (LinearLayout) findViewById(R.id.ll_app_status_developer);
        llMaintainer = (LinearLayout) findViewById(R.id.ll_app_status_maintainer);
        llAppStatus = (LinearLayout) findViewById(R.id.ll_app_status);
        llCurrentVersion = (LinearLayout) findViewById(R.id.ll_app_status_current_version);
        llVolumeInstalledPath = (LinearLayout) findViewById(R.id.ll_app_status_installed);
        llSize = (LinearLayout) findViewById(R.id.ll_app_status_size);

        // The icon block has its own try, so a missing feed object or a bad URL only logs and the
        // rest of the page still loads.
        try{
            String iconUrl = "";
            String iconPrevVersionUrl = "";
            // Uses the feed's icon URL when it is non-empty. Otherwise it builds one that points
            // at the server itself.
            if (appBaseInfo.getRssQpkgItemInfo().getIcon80() != null && appBaseInfo.getRssQpkgItemInfo().getIcon80().length() > 0) {
                iconUrl = appBaseInfo.getRssQpkgItemInfo().getIcon80();
            } else {
                String protocol = "";
                String portNum = "";
                if (Dashboard.mSession.getServer().isSSL()) {
                    //https
                    protocol = "https://";
                    portNum = Dashboard.mSession.getServer().getSystemSSLPort();
                } else {
                    //http
                    protocol = "http://";
                    portNum = Dashboard.mSession.getServer().getSystemPort();
                }
                iconUrl = protocol + Dashboard.mSession.getServerHost() + ":" + portNum + "/RSS/images/" + appBaseInfo.getQitemInstalledInfo().getName() + ".gif";
            }

            iconPrevVersionUrl = iconUrl + appBaseInfo.getRssQpkgItemInfo().getVersion();

            // Falls back to the singleton again in case the field was cleared.
            if(imageLoader==null){
                imageLoader = ImageLoader.getInstance();
            }

            // An empty or failed icon URI shows the disabled app drawable. Images are cached in
            // memory and on disk and decoded as RGB_565 to save memory.
            if(qpkgIconOptions==null) {
                qpkgIconOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.app_center_disable)
                        .showImageOnFail(R.drawable.app_center_disable)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
            }
            // Loads asynchronously straight into ivQpkgIcon. Any failure is handled by the
            // showImageOnFail drawable.
            imageLoader.displayImage(iconUrl, ivQpkgIcon, qpkgIconOptions);
        }catch (Exception e){
            DebugLog.log(TAG + e);
        }

        // get snapshot info
        try{
            // Created fresh on every call, so bitmaps and dot indexes never mix with an earlier
            // load.
            snapshotInfoArrayList = new ArrayList<>();
            // Snapshot loading is skipped when the feed has a null or empty list. In that case no
            // dots are ever added.
            if (appBaseInfo.getRssQpkgItemInfo().getSnapshotList() != null && appBaseInfo.getRssQpkgItemInfo().getSnapshotList().size() > 0) {
                snapshotList = appBaseInfo.getRssQpkgItemInfo().getSnapshotList();
                ComparatorSnapShotByName comparatorSnapShotByName  = new ComparatorSnapShotByName();
                // Sorting before the entries are built fixes the order of snapshotInfoArrayList,
                // and that order decides which image each dot index shows.
                Collections.sort(snapshotList, comparatorSnapShotByName);
                String snapshotUrlPrevVersionTag = "";
                snapshotUrlPrevVersionTag = appBaseInfo.getRssQpkgItemInfo().getVersion();

                if (snapshotOptions == null) {
                    // Empty or failed snapshot URIs fall back to the empty-picture drawable, with
                    // the same caching and decoding as the icon.
                    snapshotOptions = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.icon_empty_pic)
                            .showImageOnFail(R.drawable.icon_empty_pic)
                            .cacheInMemory(true)
                            .cacheOnDisc(true)
                            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                }

                if (snapshotList != null) {
                    for (int i = 0; i < snapshotList.size(); i++) {
                        // Null or empty URLs are skipped, so they get no entry and no load
                        // request.
                        if (snapshotList.get(i) != null && snapshotList.get(i).length() > 0) {
                            SnapshotInfo snapshotInfo = new SnapshotInfo();
                            snapshotInfo.urlLink = snapshotList.get(i);
                            snapshotInfoArrayList.add(snapshotInfo);
                            // Loads without a target view. The bitmap arrives in
                            // loadImageListener, which stores it in the matching entry and adds a
                            // page dot.
                            imageLoader.loadImage(snapshotInfo.urlLink, snapshotOptions,loadImageListener);
                        }
                    }
                }
                DebugLog.log(TAG+"snapshotInfoArrayList size = "+snapshotInfoArrayList.size());

            }
        }catch (Exception e){
            DebugLog.log(TAG + e);
        }

        // init control
        try {
            // Title priority: the feed name, then the installed display name, then empty text.
            if (appBaseInfo.getRssQpkgItemInfo().getName() != null
                    && appBaseInfo.getRssQpkgItemInfo().getName().length() > 0) {
                tvAppName.setText(appBaseInfo.getRssQpkgItemInfo().getName());
            } else if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getDisplayName().length() > 0){
                tvAppName.setText(appBaseInfo.getQitemInstalledInfo().getDisplayName());
            } else{
                tvAppName.setText("");
            }
            String appType = "";
            // With a null category tvType keeps its layout text. A known category gets its
            // localized label, and any other value is shown as given.
            if(appBaseInfo.getRssQpkgItemInfo().getType()!=null){
                switch (appBaseInfo.getRssQpkgItemInfo().getType()){
                    case TYPE_DOWNLOAD:
                        appType = getResources().getString(R.string.qpkg_type_download);
                        break;
                    case TYPE_DEVELOPER_TOOLS:
                        appType = getResources().getString(R.string.developer_tools);
                        break;
                    case TYPE_BUSINESS:
                        appType = getResources().getString(R.string.business);
                        break;
                    case TYPE_BACKUP_SYNC:
                        appType = getResources().getString(R.string.backup_sync);
                        break;
                    case TYPE_SURVEILLANCE:
                        appType = getResources().getString(R.string.surveillance);
                        break;
                    case TYPE_COMMUNICATIONS:
                        appType = getResources().getString(R.string.communications);
                        break;
                    case TYPE_UTILITIES:
                        appType = getResources().getString(R.string.utilities);
                        break;
                    case TYPE_ENTERTAINMENT:
                        appType = getResources().getString(R.string.entertainment);
                        break;
                    case TYPE_HOME_AUTOMATION:
                        appType = getResources().getString(R.string.home_automation);
                        break;
                    case TYPE_SECURITY:
                        appType = getResources().getString(R.string.security);
                        break;
                    case TYPE_CONTENT_MANAGEMENT:
                        appType = getResources().getString(R.string.content_management);
                        break;
                    case TYPE_EDUCATION:
                        appType = getResources().getString(R.string.education);
                        break;
                    default:
                        appType = appBaseInfo.getRssQpkgItemInfo().getType();
                        break;
                }
                tvType.setText(appType);
            }
            // Shows "V" + feed version + " (" + published date + ")" only when both are non-empty.
            // Otherwise it shows the installed version alone, and with neither it hides the line.
            if (appBaseInfo.getRssQpkgItemInfo().getVersion() != null
                    && appBaseInfo.getRssQpkgItemInfo().getVersion().length() > 0 && appBaseInfo.getRssQpkgItemInfo().getPublishedDate() != null
                    && appBaseInfo.getRssQpkgItemInfo().getPublishedDate().length() > 0) {
                tvVersion.setText("V" + appBaseInfo.getRssQpkgItemInfo().getVersion() + " (" + appBaseInfo.getRssQpkgItemInfo().getPublishedDate() + ")");
            } else if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getVersion() != null
                    && appBaseInfo.getQitemInstalledInfo().getVersion().length() > 0){
                tvVersion.setText("V" + appBaseInfo.getQitemInstalledInfo().getVersion());
            } else{
                tvVersion.setVisibility(View.GONE);
            }

            // The download count comes from the network, so it is fetched on a new thread. The
            // result reaches the views through runOnUiThread.
            if(appBaseInfo.getRssQpkgItemInfo()!=null&&appBaseInfo.getRssQpkgItemInfo().getInternalName()!=null){
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try{
                            if(appBaseInfo.getRssQpkgItemInfo()!=null&&appBaseInfo.getRssQpkgItemInfo().getInternalName()!=null
                                    &&appBaseInfo.getRssQpkgItemInfo().getInternalName().length() > 0){
                                // Looks up by the feed's internal name first and falls back to the
                                // installed name. If neither is set, the count keeps its previous
                                // value.
                                qpkgTotalDownloads = Managerapi.getQpkgDownloads(appBaseInfo.getRssQpkgItemInfo().getInternalName());
                            }else if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getName()!=null&&appBaseInfo.getQitemInstalledInfo().getName().length()>0){
                                qpkgTotalDownloads = Managerapi.getQpkgDownloads(appBaseInfo.getQitemInstalledInfo().getName());
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        // A count of zero or less keeps the "0" text but makes the
                                        // line INVISIBLE, so the layout keeps its space.
                                        if(qpkgTotalDownloads>0){
                                            tvTotal.setText(getResources().getString(R.string.total_installs_colon) + " " + String.valueOf(qpkgTotalDownloads));
                                        }else{
                                            tvTotal.setText(getResources().getString(R.string.total_installs_colon) + " 0");
                                            tvTotal.setVisibility(View.INVISIBLE);
                                        }



                                    }catch (Exception e){
                                        DebugLog.log(TAG + e);
                                        tvTotal.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                        }catch (Exception e){
                            DebugLog.log(TAG+e);
                            tvTotal.setVisibility(View.INVISIBLE);
                        }

                    }
                });
                thread.start();
            }
            // Wraps the change-log URL in an HTML anchor with the localized label.
            // LinkMovementMethod makes the link open on tap, and an empty URL hides the whole row.
            if(appBaseInfo.getRssQpkgItemInfo().getChangeLog()!=null&&appBaseInfo.getRssQpkgItemInfo().getChangeLog().length()>0){
                String str =" <a href=\""+appBaseInfo.getRssQpkgItemInfo().getChangeLog()+"\">"+getResources().getString(R.string.change_log)+"</a > ";
                tvChangeLog.setText(Html.fromHtml(str));
                tvChangeLog.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                llChangeLog.setVisibility(View.GONE);
            }

            // Same anchor pattern for the forum link. The row is hidden when the feed has no link.
            if(appBaseInfo.getRssQpkgItemInfo().getForumLink()!=null&&appBaseInfo.getRssQpkgItemInfo().getForumLink().length()>0){
                String str =" <a href=\""+appBaseInfo.getRssQpkgItemInfo().getForumLink()+"\">"+getResources().getString(R.string.forum)+"</a > ";
                tvForum.setText(Html.fromHtml(str));
                tvForum.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                llForum.setVisibility(View.GONE);
            }
            // Same anchor pattern for the tutorial link.
            if(appBaseInfo.getRssQpkgItemInfo().getTutorialLink()!=null&&appBaseInfo.getRssQpkgItemInfo().getTutorialLink().length()>0){
                String str =" <a href=\""+appBaseInfo.getRssQpkgItemInfo().getTutorialLink()+"\">"+getResources().getString(R.string.tutorial)+"</a > ";
                tvTutorial.setText(Html.fromHtml(str));
                tvTutorial.setMovementMethod(LinkMovementMethod.getInstance());
            }else{
                llTutorial.setVisibility(View.GONE);
            }

            if(appBaseInfo.getRssQpkgItemInfo().getDescription()!=null&&appBaseInfo.getRssQpkgItemInfo().getDescription().length()>0){
                // Descriptions are HTML. From Android N on, the mode flag form is used, and older
                // releases use the single-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDescroption.setText(Html.fromHtml(appBaseInfo.getRssQpkgItemInfo().getDescription(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDescroption.setText(Html.fromHtml(appBaseInfo.getRssQpkgItemInfo().getDescription()));
                }

            }else{
                // With no description, the localized placeholder is shown, also passed through
                // fromHtml.
                tvDescroption.setText(Html.fromHtml(getResources().getString(R.string.no_description_available)));
            }

            // Language, developer and maintainer rows each hide their whole row when the feed
            // value is missing or empty.
            if(appBaseInfo.getRssQpkgItemInfo().getLanguage()!=null&&appBaseInfo.getRssQpkgItemInfo().getLanguage().length()>0){
                tvLanguage.setText(appBaseInfo.getRssQpkgItemInfo().getLanguage());
            }else{
                llLanguage.setVisibility(View.GONE);
            }

            if(appBaseInfo.getRssQpkgItemInfo().getDeveloper()!=null&&appBaseInfo.getRssQpkgItemInfo().getDeveloper().length()>0){
                tvDeveloper.setText(appBaseInfo.getRssQpkgItemInfo().getDeveloper());
            }else{
                llDevelope.setVisibility(View.GONE);
            }

            // The maintainer falls back to the installed package's author before the row is
            // hidden.
            if(appBaseInfo.getRssQpkgItemInfo().getMaintainer()!=null&&appBaseInfo.getRssQpkgItemInfo().getMaintainer().length()>0){
                tvMaintainer.setText(appBaseInfo.getRssQpkgItemInfo().getMaintainer());
            }else if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getAuthor()!=null&&appBaseInfo.getQitemInstalledInfo().getAuthor().length()>0){
                tvMaintainer.setText(appBaseInfo.getQitemInstalledInfo().getAuthor());
            }else{
                llMaintainer.setVisibility(View.GONE);
            }

            // Shows the installed version with its installation date. The condition also needs a
            // non-null published date from the feed.
            if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getVersion()!=null&&appBaseInfo.getRssQpkgItemInfo().getPublishedDate() != null){
                tvCurrentVersion.setText("V"+appBaseInfo.getQitemInstalledInfo().getVersion()+" (" + getResources().getString(R.string.installation_date) + " " + appBaseInfo.getQitemInstalledInfo().getDate() + ")");

            }else{
                llCurrentVersion.setVisibility(View.GONE);
            }
            DebugLog.log(TAG+"appBaseInfo.getVolLabel() = "+appBaseInfo.getVolLabel());
            // Label of the volume the package is installed on. The row is hidden when there is
            // none.
            if(appBaseInfo.getVolLabel()!=null&&appBaseInfo.getVolLabel().length()>0){
                tvVolumeInstalledPath.setText(appBaseInfo.getVolLabel());
            }else{
                llVolumeInstalledPath.setVisibility(View.GONE);
            }

            // used_size is a string. Null, empty and the literal "null" hide the row, and a value
            // that fails to parse as a number hides it as well.
            if(appBaseInfo.getQpkgRow()!=null&&appBaseInfo.getQpkgRow().getUsed_size()!=null&&appBaseInfo.getQpkgRow().getUsed_size().length()>0
											&&!appBaseInfo.getQpkgRow().getUsed_size().equals("null")){

                try{
                    Double qpkgSize = Double.parseDouble(appBaseInfo.getQpkgRow().getUsed_size());
                    // For example, a used_size of "1536" parses to 1536.0, and convertStorageUnit
                    // shows it in KB as 1.5.
                    tvSize.setText(convertStorageUnit(qpkgSize));
                }catch (Exception e){
                    DebugLog.log(e);
                    llSize.setVisibility(View.GONE);
                }




            }else{
                llSize.setVisibility(View.GONE);
            }

            // Packages that are not installed have no status section at all.
            if(appBaseInfo.getQitemInstalledInfo()==null&&llAppStatus!=null){
                llAppStatus.setVisibility(View.GONE);
            }
            // # btn update & migrate all
            if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getRssQpkgItemInfo()!=null){
                String installAppVersion = appBaseInfo.getQitemInstalledInfo().getVersion();
                String onlineAppVersion = appBaseInfo.getRssQpkgItemInfo().getVersion();
                String fwVersionMax = appBaseInfo.getQitemInstalledInfo().getFw_ver_max();
                // # required update
                if(fwVersionMax!=null&&fwVersionMax.length()>0&&!fwVersionMax.equals("null")
                        && QCL_FirmwareParserUtil.isBiggerThanFWVersion(fwVersionMax, Dashboard.mFirmWareVersion)
                        && QCL_CommonFunctions.compareVersion(onlineAppVersion, installAppVersion)>0) {
                        bControl.setVisibility(View.VISIBLE);
                        // The required-update label needs the wider button width, so the layout
                        // params are changed before the text is set.
                        ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                        bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_update_all);
                        bControl.setLayoutParams(bControlParam);
                        bControl.setText(R.string.required_updates);
                        bControl.setBackground(getResources().getDrawable(R.drawable.app_center_required_update_all_button_bg));
                        bControl.setTextColor(getResources().getColor(R.color.white));
                        bControl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doAction(AppsBaseAdapterItem.ACTION_UPDATE);
                            }
                        });
                }
                // # update
                else if(installAppVersion!=null&&installAppVersion.length()>0&&!installAppVersion.equalsIgnoreCase("null")
                        &&onlineAppVersion!=null&&onlineAppVersion.length()>0&&!onlineAppVersion.equalsIgnoreCase("null")){
                    // Versions of different lengths go through compareVersion, and so do versions
                    // of equal length. Example: "1.9.10" against "1.10.0" has equal length and
                    // "1.10.0" is newer, so the update button appears.
                    if(installAppVersion.length()!=onlineAppVersion.length() && QCL_CommonFunctions.compareVersion(onlineAppVersion, installAppVersion)>0){
                        bControl.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                        bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                        bControl.setLayoutParams(bControlParam);
                        bControl.setText(R.string.update);
                        bControl.setBackground(getResources().getDrawable(R.drawable.app_center_update_all_button_bg));
                        bControl.setTextColor(getResources().getColor(R.color.white));
                        bControl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doAction(AppsBaseAdapterItem.ACTION_UPDATE);
                            }
                        });
                    } else if((installAppVersion.length()== onlineAppVersion.length()) && (QCL_CommonFunctions.compareVersion(onlineAppVersion, installAppVersion)>0)){

                            bControl.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                            bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                            bControl.setLayoutParams(bControlParam);
                            bControl.setText(R.string.update);
                            bControl.setBackground(getResources().getDrawable(R.drawable.app_center_update_all_button_bg));
                            bControl.setTextColor(getResources().getColor(R.color.white));
                            bControl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doAction(AppsBaseAdapterItem.ACTION_UPDATE);
                                }
                            });
                    }else{
                        // No newer version is available. An enabled package ("TRUE") needs no main
                        // button, and any other enable value gets a Start button. A null enable
                        // value throws, the outer catch logs it, and the rest of this setup block
                        // is skipped.
                        if(appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")){
                            bControl.setVisibility(View.GONE);
                        } else {
                            bControl.setVisibility(View.VISIBLE);
                            ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                            bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                            bControl.setLayoutParams(bControlParam);
                            bControl.setBackground(getResources().getDrawable(R.drawable.app_center_start_button_bg));
                            bControl.setTextColor(getResources().getColor(R.color.white));
                            bControl.setText(R.string.more_action_start);
                            bControl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    doAction(AppsBaseAdapterItem.ACTION_START);
                                }
                            });
                        }
                    }
                }else{
                    if(appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")){
                        bControl.setVisibility(View.GONE);
                    } else {
                        bControl.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                        bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                        bControl.setLayoutParams(bControlParam);
                        bControl.setBackground(getResources().getDrawable(R.drawable.app_center_start_button_bg));
                        bControl.setTextColor(getResources().getColor(R.color.white));
                        bControl.setText(R.string.more_action_start);
                        bControl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doAction(AppsBaseAdapterItem.ACTION_START);
                            }
                        });
                    }
                }


                // When sysApp is "2" and shell is the text "null", the More button stays
                // INVISIBLE, so no popup menu can be opened.
                if(appBaseInfo.getQitemInstalledInfo().getSysApp() != null &&
                   appBaseInfo.getQitemInstalledInfo().getSysApp().equals("2") &&
                   appBaseInfo.getQitemInstalledInfo().getShell().equalsIgnoreCase("null")){


                    bControlMore.setVisibility(View.INVISIBLE);
                }else{
                    // A new listener builds the popup from current state on each tap, so menu
                    // items always match the latest appBaseInfo.
                    bControlMore.setOnClickListener(new ControlMoreOnClickListener());
                    bControlMore.setVisibility(View.VISIBLE);

                    try{
                        if(!appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")){

                            // Tells the button states apart by comparing its displayed text with
                            // the resource strings, so the labels set above must stay identical to
                            // those resources.
                            if(bControl != null && bControl.getText().toString().equals(getResources().getString(R.string.update))){
                                // has update button
                            }else if(bControl != null && bControl.getText().toString().equals(getResources().getString(R.string.required_updates))){
                                // has required update button
                            }else{
                                // A disabled package whose main button is Start loses the More
                                // button when it has no QpkgRow.
                                if(appBaseInfo.getQpkgRow() == null){
                                    bControlMore.setVisibility(View.INVISIBLE);
                                }
                            }
                        }

                    }catch (Exception e){
                        DebugLog.log(TAG + e);
                    }

                }
            }else{
                //init install button
                bControl.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_update_all);
                bControl.setLayoutParams(bControlParam);
                bControl.setText(com.zendavel.qtshttp.R.string.install);
                bControl.setBackground(getResources().getDrawable(R.drawable.app_center_install_button_bg));
                bControl.setTextColor(getResources().getColor(R.color.color_text_install));
                bControl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAction(AppsBaseAdapterItem.ACTION_INSTALL);
                    }
                });
                bControlMore.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("e = " + e);
        }

        // Runs after all the button setup above, so whatever this call does to bControl is applied
        // last. Its click passes 507 to doAction, which opens the buy-license dialog.
        QpkgCommonFunction.isShowBuyLicenseButton(getResources(),
                Dashboard.mSession.getServer().getDisplayModelName(), appBaseInfo, bControl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doAction(507);
                    }
                });

        try{
            // incomplete_conf "1" shows ivVirulence. Only when that icon is hidden can the
            // non-store badge appear, and only for unofficial packages while non-official installs
            // are not allowed.
            if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getIncomplete_conf().equals("1")){
                ivVirulence.setVisibility(View.VISIBLE);
            }else{
                ivVirulence.setVisibility(View.GONE);
                if(!AppCenterBaseFragment.isAllowInstallNonOfficialApp && appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getUnofficial().equals("1")){
                    ivNonQnapStore.setVisibility(View.VISIBLE);
                }else{
                    ivNonQnapStore.setVisibility(View.GONE);
                }
            }

        }catch (Exception e){
            DebugLog.log(TAG + e);
        }





        // Returning true tells BaseActivity that the main frame was set up.
        return true;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        DebugLog.log("item.getItemId() = " + item.getItemId());
        // Only the home arrow is handled here: it behaves like the back key. Other items go to the
        // superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    public void doAction(int action) {
        // Recorded first, so an action whose dialog is open when the activity is recreated can be
        // shown again.
        isShowingActionDialog = action;
        try{
            // The server call uses the feed's internal name when present, otherwise the installed
            // name. An empty qName is logged together with appBaseInfo.
            if(appBaseInfo.getRssQpkgItemInfo()!=null&&appBaseInfo.getRssQpkgItemInfo().getInternalName()!=null
                    &&appBaseInfo.getRssQpkgItemInfo().getInternalName().length() > 0){
                qName = appBaseInfo.getRssQpkgItemInfo().getInternalName();
                appDisplayName = appBaseInfo.getRssQpkgItemInfo().getName();
            }else if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getName()!=null&&appBaseInfo.getQitemInstalledInfo().getName().length()>0){
                qName = appBaseInfo.getQitemInstalledInfo().getName();
                appDisplayName = appBaseInfo.getQitemInstalledInfo().getDisplayName();
            }else{
                qName = "";
                DebugLog.log(TAG + appBaseInfo);
            }
            // Takes the location of the first platform entry whose ID equals the server platform.
            // With no match, location keeps whatever an earlier call found.
            for (int i = 0; i < appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().size(); i++) {
                if (platform.equals(appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getPlatformID())) {
                    location = appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getLocation();
                    break;
                }
            }
            qLocation = location;
        }catch (Exception e){
            DebugLog.log(TAG + e);
        }

        switch (action) {
            case AppsBaseAdapterItem.ACTION_START: {

                try{
                    //Only allow QNAP Store Apps but all apps are installed. Do you want to authorise your NAS to install non QNAP Store Apps?
                    if(!AppCenterBaseFragment.isAllowInstallNonOfficialApp && appBaseInfo.getQitemInstalledInfo()!=null && appBaseInfo.getQitemInstalledInfo().getStore() != null && appBaseInfo.getQitemInstalledInfo().getStore().length() > 0 && !appBaseInfo.getQitemInstalledInfo().getStore().equalsIgnoreCase("null")){

                        String title;
                        String message;

                        title = getResources().getString(R.string.only_allow_installation_qnap_store_app);

                        message = getResources().getString(R.string.do_you_want_to_authorize_your_nas_install_non_qnap_store_app) + "\n"
                                + "(" + getResources().getString(R.string.install_non_qnap_app_may_expose_nas_to_security_risks) + ")";



                        AlertDialog.Builder adb = new AlertDialog.Builder(this);
                        adb.setIcon(getResources().getDrawable(R.drawable.btn_system_message_type_alert_normal));
                        adb.setTitle(title);
                        adb.setMessage(message);
                        adb.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The start is sent even if enabling the setting fails.
                                        // Polling begins only when enableQpkg reports success.
                                        if(Managerapi.enableAllowInstallationOfNonQnapStoreApp()){
                                            AppCenterBaseFragment.isAllowInstallNonOfficialApp = true;
                                        }

                                        if (Managerapi.enableQpkg(qName)) {
                                            isGetQpkgUpdateEnable = true;
                                            getQpkgUpdate();
                                        }

                                    }
                                });
                                //call Qpkg function
                                thread.start();

                                //change status and refresh
                                appBaseInfo.setActionStatusTemp(AppsBaseAdapterItem.ACTION_START);
                                updateStatus(appBaseInfo);
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        });
                        adb.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        });
                        adb.create().show();
                        break;
                    }

                }catch (Exception e){
                    DebugLog.log(TAG+e);
                }

                // The feed name replaces the name chosen above, so the message always shows the
                // feed name.
                appDisplayName = appBaseInfo.getRssQpkgItemInfo().getName();
                dialogMessage = String.format(getString(R.string.application_turn_on), appDisplayName);
                builder = new AlertDialog.Builder(this);
                // setCancelable(false) means only the two buttons can close the dialog, and each
                // of them sets isShowingActionDialog back to 999.
                builder.setMessage(dialogMessage).setCancelable(
                        false).setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Thread thread = new Thread(

                                        new Runnable() {

                                            @Override
                                            public void run() {
                                                // enableQpkg blocks until the server answers, which
                                                // is why it runs off the UI thread. A failure is
                                                // only logged, and the starting label stays until a
                                                // later poll.
                                                if (Managerapi.enableQpkg(qName)) {
                                                    isGetQpkgUpdateEnable = true;
                                                    getQpkgUpdate();
                                                } else {
                                                    DebugLog.log(TAG+"ACTION_STARTING failed");
                                                }
                                            }
                                        });

                                //call Qpkg function
                                thread.start();

                                //change status and refresh
                                appBaseInfo.setActionStatusTemp(AppsBaseAdapterItem.ACTION_START);
                                updateStatus(appBaseInfo);
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        }).setNegativeButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        }).show();
            }
            break;
            case AppsBaseAdapterItem.ACTION_STOP: {

                // Same flow as start: a feed-name message, a blocking disableQpkg call on a worker
                // thread, then polling on success.
                appDisplayName = appBaseInfo.getRssQpkgItemInfo().getName();
                dialogMessage = String.format(getString(R.string.application_turn_off), appDisplayName);
                builder = new AlertDialog.Builder(this);
                builder.setMessage(dialogMessage).setCancelable(
                        false).setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                Thread thread = new Thread(

                                        new Runnable() {

                                            @Override
                                            public void run() {
                                                if (Managerapi.disableQpkg(qName)) {
                                                    isGetQpkgUpdateEnable = true;
                                                    getQpkgUpdate();
                                                } else {
                                                    DebugLog.log(TAG+"ACTION_STOPPING failed");
                                                }
                                            }
                                        });

                                //call Qpkg function
                                thread.start();

                                //change status and refresh
                                appBaseInfo.setActionStatusTemp(AppsBaseAdapterItem.ACTION_STOP);
                                updateStatus(appBaseInfo);
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        }).setNegativeButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        }).show();

            }
            break;
            case AppsBaseAdapterItem.ACTION_UNINSTALL: {

                // Uses appDisplayName as set at the top of this method, from the feed name or the
                // installed display name.
                dialogMessage = String.format(getString(R.string.application_remove), appDisplayName);
                builder = new AlertDialog.Builder(this);
                builder.setMessage(dialogMessage).setCancelable(
                        false).setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                                Thread thread = new Thread(

                                        new Runnable() {

                                            @Override
                                            public void run() {
                                                // On success the activity closes and no poll starts.
                                                // On failure only a log line is written, and the
                                                // removing label stays shown.
                                                boolean success = Managerapi.removeQpkg(qName);
                                                if (success) {
                                                    finish();
                                                    return;
                                                } else {
                                                    DebugLog.log(TAG+"ACTION_UNINSTALL failed");
                                                }
                                                DebugLog.log(TAG + "success = " + success);
                                            }
                                        });

                                //call Qpkg function
                                thread.start();

                                //change status and refresh
                                appBaseInfo.setActionStatusTemp(AppsBaseAdapterItem.ACTION_UNINSTALL);
                                updateStatus(appBaseInfo);
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        }).setNegativeButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        }).show();

            }
            break;
            case AppsBaseAdapterItem.ACTION_INSTALL: {

                try {
                    // choose the install volume when more than one volume or pool is available
                    if (appBaseInfo.getRssQpkgItemInfo().getVolumeSelect() != null &&
                            (appBaseInfo.getRssQpkgItemInfo().getVolumeSelect().equals("1")||appBaseInfo.getRssQpkgItemInfo().getVolumeSelect().equals("3"))&&
                            ((appBaseInfo.getVolumeList() != null && appBaseInfo.getVolumeList().size() > 1)
							||(Dashboard.isQtsHeroServer&&appBaseInfo.getPoolRowInfoArrayList()!=null&&appBaseInfo.getPoolRowInfoArrayList().size()>1))) {
                        // The volume choice moves to MigrateInfoActivity, so no dialog here needs
                        // restoring. The shared appBaseInfo is handed over through its static
                        // field, and the result arrives in onActivityResult.
                        isShowingActionDialog = 999;
                        Intent intent = new Intent();
                        intent.setAction("action_install");
                        intent.setClass(this, MigrateInfoActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        MigrateInfoActivity.appBaseInfo =  appBaseInfo;
                        startActivityForResult(intent, MigrateInfoActivity.REQUEST_CODE_INSTALL);
                        break;
                    }
                }catch (Exception e){
                    DebugLog.log(TAG + e);
                }



                try{
                    //Only allow QNAP Store Apps but all apps are installed. Do you want to authorise your NAS to install non QNAP Store Apps?
                    if((appBaseInfo.getThirdPartyStore() != null && appBaseInfo.getThirdPartyStore().length() > 0 || appBaseInfo.getRssQpkgItemInfo().getItemClass().equals("HD_Station"))
                            && !AppCenterBaseFragment.isAllowInstallNonOfficialApp){
                        String title;
                        String message;

                        title = getResources().getString(R.string.only_allow_installation_qnap_store_app);

                        message = getResources().getString(R.string.do_you_want_to_authorize_your_nas_install_non_qnap_store_app) + "\n"
                                + "(" + getResources().getString(R.string.install_non_qnap_app_may_expose_nas_to_security_risks) + ")";


                        AlertDialog.Builder adb = new AlertDialog.Builder(this);
                        adb.setIcon(getResources().getDrawable(R.drawable.btn_system_message_type_alert_normal));
                        adb.setTitle(title);
                        adb.setMessage(message);
                        adb.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                allowNonQnapStoreAppsAndInstall(qName);

                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        });
                        adb.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        });
                        adb.create().show();

                        break;
                    }
                }catch (Exception e){
                    DebugLog.log(TAG + e);
                }



                // Plain install confirmation, reached only when neither the volume screen nor the
                // permission dialog above took over.
                dialogMessage = String.format(getString(R.string.install_it), appDisplayName);

                builder = new AlertDialog.Builder(this);
                builder.setMessage(dialogMessage).setCancelable(
                        false).setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Thread thread = new Thread(

                                        new Runnable() {

                                            @Override
                                            public void run() {
                                                // Third-party packages install through the call that
                                                // takes the store name, with an empty third
                                                // argument. Others go through setQPKGInstall, whose
                                                // listener starts polling only for status 1 with a
                                                // non-null result map.
                                                if (appBaseInfo.isThirdParty()) {
                                                    Managerapi.installQpkgSupportThirdParty(qName, qLocation, "", appBaseInfo.getThirdPartyStore());
                                                    isGetQpkgUpdateEnable = true;
                                                    getQpkgUpdate();

                                                } else {
                                                    ResultEventListener resultEventListener = new ResultEventListener() {
                                                        @Override
                                                        public void executeFinished(int iResultStatus, HashMap<String, Object> resultMap) {
                                                            if (iResultStatus == 1) {

                                                                if (resultMap != null) {
                                                                    isGetQpkgUpdateEnable = true;
                                                                    getQpkgUpdate();
                                                                } else {
                                                                    DebugLog.log(TAG+"ACTION_INSTALL failed");
                                                                }


                                                            } else {
                                                                DebugLog.log(TAG+"ACTION_INSTALL failed");
                                                            }
                                                        }
                                                    };
                                                    Managerapi.setQPKGInstall(Dashboard.mSession, resultEventListener, qName, qLocation);


                                                }
                                                // Polling also starts right after either call
                                                // returns. getQpkgUpdate starts a thread only when
                                                // none is alive, so the listener's second call
                                                // creates no extra poller.
                                                isGetQpkgUpdateEnable = true;
                                                getQpkgUpdate();

                                            }
                                        });

                                //call Qpkg function
                                thread.start();

                                //change status and refresh
                                appBaseInfo.setActionStatusTemp(AppsBaseAdapterItem.ACTION_INSTALL);
                                updateStatus(appBaseInfo);
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        }).setNegativeButton(R.string.str_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                                isShowingActionDialog = 999;
                            }
                        }).show();

            }//install it
            break;
            case AppsBaseAdapterItem.ACTION_UPDATE: {

                // An update has no confirmation: the worker thread starts at once with the same
                // calls as install.
                Thread thread = new Thread(

                        new Runnable() {

                            @Override
                            public void run() {
                                if (appBaseInfo.isThirdParty()) {
                                    Managerapi.installQpkgSupportThirdParty(qName, qLocation, "", appBaseInfo.getThirdPartyStore());
                                    isGetQpkgUpdateEnable = true;
                                    getQpkgUpdate();

                                } else {
                                    ResultEventListener resultEventListener = new ResultEventListener() {
                                        @Override
                                        public void executeFinished(int iResultStatus, HashMap<String, Object> resultMap) {
                                            if (iResultStatus == 1) {

                                                if (resultMap != null) {
                                                    isGetQpkgUpdateEnable = true;
                                                    getQpkgUpdate();
                                                } else {
                                                    DebugLog.log(TAG+"ACTION_UPDATE failed");
                                                }


                                            } else {
                                                DebugLog.log(TAG+"ACTION_UPDATE failed");
                                            }
                                        }
                                    };
                                    Managerapi.setQPKGInstall(Dashboard.mSession, resultEventListener, qName, qLocation);
                                }


                                isGetQpkgUpdateEnable = true;
                                getQpkgUpdate();

                            }
                        });

                //call Qpkg function
                thread.start();

                //change status and refresh
                appBaseInfo.setActionStatusTemp(AppsBaseAdapterItem.ACTION_UPDATE);
                // The updating label shows immediately. isShowingActionDialog is set back to 999
                // because no dialog was opened.
                updateStatus(appBaseInfo);
                isShowingActionDialog = 999;
            }
            break;
            case AppsBaseAdapterItem.ACTION_MIGRATE: {
                // Migration happens entirely in MigrateInfoActivity. The result code it returns
                // decides whether this page closes.
                isShowingActionDialog = 999;
                Intent intent = new Intent();
                intent.setAction("action_migrate");
                intent.setClass(this, MigrateInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                MigrateInfoActivity.appBaseInfo =  appBaseInfo;
                startActivityForResult(intent, MigrateInfoActivity.REQUEST_CODE_MIGRATE);

            }
            break;
            case 507:
                // Opened by the listener passed to isShowBuyLicenseButton. Its button only closes
                // the dialog and resets the restore marker.
                QpkgCommonFunction.showBuyLicenseDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isShowingActionDialog = 999;
                    }
                });
                break;
        }//switch
    }

    public void nowLoading(boolean isShow) {
        DebugLog.log("on call");
        // The handler is created on the first call and reused. Show and dismiss are sent as
        // messages, so the dialog work runs on the handler's thread.
        if (mProgressHandler == null) {
            mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(this, message, false, null);
        }
        if (mProgressHandler != null) {
            try {
                if (isShow) {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                } else {
                    mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
                }
            } catch (Exception e) {
                DebugLog.log(TAG+e);
            }
        }
    }

    @Override
    protected int getIdMainContentLayout() {
        // Layout that BaseActivity inflates. Every view id looked up in initMainFrameControl must
        // exist in it.
        return R.layout.layout_app_center_app_detail_info;
    }

    /**
     * Builds the More popup on each tap from the full menu resource and removes the items that do
     * not fit the package's current state before showing it.
     */
    class ControlMoreOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                PopupMenu menuMore = new PopupMenu(QpkgDetailInfoActivity.this, v);
                menuMore.inflate(R.menu.action_menu_my_app_more_action);
                Menu menu = menuMore.getMenu();
                if (appBaseInfo.getQitemInstalledInfo() != null) {
                    // sysApp "2" packages never get Uninstall. When shell is also the text "null",
                    // Start and Stop are both removed.
                    if(appBaseInfo.getQitemInstalledInfo().getSysApp().equals("2")){
                        menu.removeItem(R.id.more_action_uninstall);
                        if(appBaseInfo.getQitemInstalledInfo().getShell().equalsIgnoreCase("null")){
                            menu.removeItem(R.id.more_action_start);
                            menu.removeItem(R.id.more_action_stop);
                        }else{
                            // An enabled package keeps Stop and loses Start. A disabled one that
                            // shows an update button keeps Start and loses Stop. A disabled one
                            // showing Start on the main button loses both, because that button
                            // already offers Start.
                            if(appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")){
                                menu.removeItem(R.id.more_action_start);

                            }else if(bControl != null && bControl.getText().toString().equals(getResources().getString(R.string.update))) {
                                menu.removeItem(R.id.more_action_stop);
                            } else if (bControl != null && bControl.getText().toString().equals(getResources().getString(R.string.required_updates))) {
                                menu.removeItem(R.id.more_action_stop);
                            } else {
                                menu.removeItem(R.id.more_action_start);
                                menu.removeItem(R.id.more_action_stop);
                            }
                        }
                    }else{
                        if (appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")) {
                            menu.removeItem(R.id.more_action_start);
                        } else if (bControl != null && bControl.getText().toString().equals(getResources().getString(R.string.update))) {
                            menu.removeItem(R.id.more_action_stop);
                        } else if (bControl != null && bControl.getText().toString().equals(getResources().getString(R.string.required_updates))) {
                            menu.removeItem(R.id.more_action_stop);
                        } else {
                            menu.removeItem(R.id.more_action_start);
                            menu.removeItem(R.id.more_action_stop);
                        }
                    }
                }
                try {
                    // Migrate stays in the menu only when the package has a volume selection, a
                    // QpkgRow, storage V2, a selection of "2" or "3", and another place to move
                    // to.
                    boolean isAllowIntoMenu = false;
                    if (appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getVolume_select() != null
							&& appBaseInfo.getQitemInstalledInfo().getVolume_select().length() > 0) {
                        // # migration needs another usable volume or pool besides the current one
                        if (appBaseInfo.getQpkgRow() != null) {
							ArrayList<PoolRowInfo>             poolRowInfoArrayList             = appBaseInfo.getPoolRowInfoArrayList();
							ArrayList<VolumeInfoIncludeQpkg> volumeList = appBaseInfo.getVolumeList();
							// When pool data exists, more than one pool is enough to count as
							// another place. Volume details are not checked on this path.
							if(poolRowInfoArrayList!=null&&poolRowInfoArrayList.size()>0){
								if(poolRowInfoArrayList.size()>1){
									String volumeSelection = appBaseInfo.getQitemInstalledInfo().getVolume_select();
									if(appBaseInfo.isStorageV2()&&(volumeSelection.equals("2") || volumeSelection.equals("3"))) {
										isAllowIntoMenu  = true;
									}
								}
							} else {
								// Without pools, the volumes that can take data are counted.
								// Encrypted but inactive volumes, volumes with status "72" and
								// volumes with free size "0" are skipped.
								int verifiedAvailableVolumeCount = 0;
								boolean hasCurrentVolume = false;
								boolean hasOtherVolume = false;
                            for (int i = 0; i < volumeList.size(); i++) {
                                VolumeInfoIncludeQpkg remoteTempVolumeInfo = volumeList.get(i);
									// skip locked, unavailable or full volumes
									if(remoteTempVolumeInfo.getEncryptfs_bool().equals("1")&&remoteTempVolumeInfo.getEncryptfs_active_bool().equals("0")
											||remoteTempVolumeInfo.getVol_status().equals("72")
											||remoteTempVolumeInfo.getFreesize_bytes().equals("0")){
										continue;
									}
                                    // Example: volume A is current, B has pool_vjbod "0", and C is
                                    // encrypted and inactive. C is skipped, so the count is 2 with
                                    // both flags true, and migrate is allowed on storage V2.
                                    if (remoteTempVolumeInfo.getVol_no().equals(appBaseInfo.getVolNo())) {
										hasCurrentVolume = true;
                                    } else if(remoteTempVolumeInfo.getPool_vjbod().equals("0")||remoteTempVolumeInfo.getPool_vjbod().isEmpty()){
										hasOtherVolume = true;
									}
									verifiedAvailableVolumeCount++;
								}
								if(verifiedAvailableVolumeCount > 1){
									String volumeSelection = appBaseInfo.getQitemInstalledInfo().getVolume_select();
									DebugLog.log(TAG+"volumeSelect = "+volumeSelection);
									if(appBaseInfo.isStorageV2()&&hasCurrentVolume&&hasOtherVolume&&(volumeSelection.equals("2") || volumeSelection.equals("3"))) {
										isAllowIntoMenu = true;
									}
								}
							}
                        }
                    }
                    if(!isAllowIntoMenu){
                        menu.removeItem(R.id.more_action_migrate);
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
                // When the model needs a license for this package, Stop is removed whatever state
                // the checks above left.
                if(QpkgCommonFunction.isNeedBuyLicense(Dashboard.mSession.getServer().getDisplayModelName(), appBaseInfo)){
                    menu.removeItem(R.id.more_action_stop);
                }

                menuMore.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Each remaining item passes its action to doAction, so it goes through
                        // the same confirmation and status flow as the main button.
                        switch (item.getItemId()) {
                            case R.id.more_action_start:
                                doAction(AppsBaseAdapterItem.ACTION_START);
                                break;
                            case R.id.more_action_stop:
                                doAction(AppsBaseAdapterItem.ACTION_STOP);
                                break;
                            case R.id.more_action_uninstall:
                                doAction(AppsBaseAdapterItem.ACTION_UNINSTALL);
                                break;
                            case R.id.more_action_migrate:
                                try{
                                    // Only QNAP Store apps may be migrated while non QNAP Store apps are not allowed
                                    if(!AppCenterBaseFragment.isAllowInstallNonOfficialApp && appBaseInfo.getQitemInstalledInfo()!=null && appBaseInfo.getQitemInstalledInfo().getUnofficial().equals("1")){
                                        // Unofficial packages cannot be migrated while
                                        // non-official installs are not allowed. An information
                                        // dialog is shown instead, and the break skips the migrate
                                        // action.
                                        String messageString = getResources().getString(R.string.only_allow_migration_of_qnap_store_app);

                                        AlertDialog.Builder builder = new AlertDialog.Builder(QpkgDetailInfoActivity.this);
                                        builder.setMessage(messageString);
                                        builder.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok,  new DialogInterface.OnClickListener(){
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                isShowingActionDialog = 999;
                                            }
                                        });
                                        AlertDialog alertdialog = builder.create();
                                        alertdialog.show();
                                        break;
                                    }
                                }catch (Exception e){
                                    DebugLog.log(TAG + e);
                                }
                                doAction(AppsBaseAdapterItem.ACTION_MIGRATE);
                                break;
                            default:
                                // Returning false leaves items this listener does not know to the
                                // default menu handling.
                                return false;
                        }
                        return true;
                    }
                });
                menuMore.show();
            } catch (Exception e) {
                DebugLog.log(TAG+e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is only logged. The decision rests on resultCode, which MigrateInfoActivity
        // sets to the action it carried out.
        DebugLog.log("requestCode = " + requestCode + ", resultCode = " + resultCode +  ", data = " + data);
        //MigrateInfoActivity close by myself
        if(resultCode==AppsBaseAdapterItem.ACTION_MIGRATE||resultCode==AppsBaseAdapterItem.ACTION_INSTALL){
            setResult(resultCode);
            finish();
        }
    }


    private void allowNonQnapStoreAppsAndInstall(String qName) {
        // Enabling the setting and installing run on one worker thread, so the install is sent
        // only after the setting call returns, whether or not it succeeded.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if(Managerapi.enableAllowInstallationOfNonQnapStoreApp()){
                        AppCenterBaseFragment.isAllowInstallNonOfficialApp = true;
                    }
                    // Local location and platform hide the fields of the same names. The lookup is
                    // repeated here and does not change the activity's location or qLocation.
                    String location = "";
                    String platform = Dashboard.mSession.getServer().getPlatform();
                    for (int i = 0; i < appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().size(); i++) {
                        if (platform.equals(appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getPlatformID())) {
                            location = appBaseInfo.getRssQpkgItemInfo().getPlatformInfoArrayList().get(i).getLocation();
                            break;
                        }
                    }

                    if (appBaseInfo.isThirdParty()) {
                        Managerapi.installQpkgSupportThirdParty(qName, location, "", appBaseInfo.getThirdPartyStore());
                        isGetQpkgUpdateEnable = true;
                        getQpkgUpdate();

                    } else {
                        ResultEventListener resultEventListener = new ResultEventListener() {
                            @Override
                            public void executeFinished(int iResultStatus, HashMap<String, Object> resultMap) {
                                if (iResultStatus == 1) {

                                    if (resultMap != null) {
                                        isGetQpkgUpdateEnable = true;
                                        getQpkgUpdate();
                                    } else {
                                        DebugLog.log(TAG+"ACTION_INSTALL failed");
                                    }


                                } else {
                                    DebugLog.log(TAG+"ACTION_INSTALL failed");
                                }
                            }
                        };
                        Managerapi.setQPKGInstall(Dashboard.mSession, resultEventListener, qName, location);


                    }
                    // Polling starts after either install path. The listener's own call does
                    // nothing extra while the poll thread is alive.
                    isGetQpkgUpdateEnable = true;
                    getQpkgUpdate();
                } catch (Exception e) {
                    DebugLog.log(TAG + e);
                }
            }
        });

        //call Qpkg function
        thread.start();
    }



    public void getQpkgUpdate() {
        // A Thread can be started only once, so a thread that has ended is replaced by a new one.
        // A live one is left running, and this call then does nothing.
        if(getQpkgUpdateInfo==null||(getQpkgUpdateInfo!=null&& !getQpkgUpdateInfo.isAlive())){
            getQpkgUpdateInfo = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each round reads server status, clears finished progress logs, refreshes
                        // appBaseInfo, redraws, then sleeps. An interrupt flag or a cleared
                        // isGetQpkgUpdateEnable ends the loop.
                        while (isGetQpkgUpdateEnable && !Thread.interrupted()) {
                            // #1 get Qpkg status
                            qpkgUpdateStatusInfoArrayList = Managerapi.getQpkgStatusEX(Dashboard.mSession);
                            if (qpkgUpdateStatusInfoArrayList != null) {
                                // clear qpkg progress log of finished tasks
                                try {
                                    // Clears a package's progress log for these pairs: st_code "0"
                                    // with op_code "1" or "2"; st_code "1", "5", "6" or "10" with
                                    // op_code "2"; and st_code "8" or "11" with any op_code. A
                                    // null code throws, which ends the clearing for this round
                                    // only.
                                    for (int i = 0; i < qpkgUpdateStatusInfoArrayList.size(); i++) {
                                        String stCode = qpkgUpdateStatusInfoArrayList.get(i).getSt_code();
                                        String opCode = qpkgUpdateStatusInfoArrayList.get(i).getOp_code();
                                        switch (stCode) {
                                            case "0":
                                                if(opCode.equals("2") || opCode.equals("1")) {
                                                    Managerapi.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(i).getName());
                                                }
                                                break;

                                            case "1":
                                            case "5":
                                            case "6":
                                            case "10":
                                                if(opCode.equals("2")) {
                                                    Managerapi.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(i).getName());
                                                }
                                                break;

                                            case "8":
                                                Managerapi.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(i).getName());
                                                break;

                                            case "11":
                                                Managerapi.clearQpkgProgressLog(qpkgUpdateStatusInfoArrayList.get(i).getName());
                                                break;

                                        }
                                    }
                                } catch (Exception e) {
                                    DebugLog.log(e);
                                }
                            }
                            // #2 get installed qpkg list
                            qitemInfoArrayList = Managerapi.getQpkgInstalledList(Dashboard.mSession);
                            // If neither name is available, nameAppBase keeps the value from an
                            // earlier round, which starts empty.
                            if(appBaseInfo.getRssQpkgItemInfo() != null && appBaseInfo.getRssQpkgItemInfo().getInternalName() != null
                                    && appBaseInfo.getRssQpkgItemInfo().getInternalName().length() > 0 ){
                                nameAppBase = appBaseInfo.getRssQpkgItemInfo().getInternalName();
                            } else if (appBaseInfo.getQitemInstalledInfo() != null && appBaseInfo.getQitemInstalledInfo().getName() != null
                                    && appBaseInfo.getQitemInstalledInfo().getName().length() > 0) {
                                nameAppBase = appBaseInfo.getQitemInstalledInfo().getName();
                            }
                                // On a name match the server entry becomes the package's status,
                                // and the temporary action status is set back to tempStatus (0),
                                // so updateStatus shows server-reported progress instead of the
                                // optimistic label.
                                for (int i = 0; qpkgUpdateStatusInfoArrayList != null && i < qpkgUpdateStatusInfoArrayList.size(); i++) {
                                    nameQpkgUpdate = qpkgUpdateStatusInfoArrayList.get(i).getName();
                                    if (nameAppBase.equals(nameQpkgUpdate)) {
                                        appBaseInfo.setQpkgUpdateStatusInfo(qpkgUpdateStatusInfoArrayList.get(i));
                                        appBaseInfo.setActionStatusTemp(tempStatus);
                                        break;
                                    }
                                }
                            // Installed info is replaced only by an entry with a usable enable
                            // value. The buttons then reflect a finished install or the new
                            // version.
                            for (int i = 0; qitemInfoArrayList != null && i < qitemInfoArrayList.size(); i++) {
                                if (nameAppBase.equals(qitemInfoArrayList.get(i).getName()) && qitemInfoArrayList.get(i).getEnable() != null
                                        && !qitemInfoArrayList.get(i).getEnable().equals("null")) {
                                    appBaseInfo.setQitemInstalledInfo(qitemInfoArrayList.get(i));
                                    break;
                                }
                            }
                            // #3 check status code
                            if (qpkgUpdateStatusInfoArrayList != null && qpkgUpdateStatusInfoArrayList.size() != 0) {
                            } else {
                                isGetQpkgUpdateEnable = false;
                                appBaseInfo.setQpkgUpdateStatusInfo(null);
                                appBaseInfo.setActionStatusTemp(tempStatus);
                            }

                            // #4 refresh status
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // # refresh
                                    updateStatus(appBaseInfo);
                                }
                            });
                            // An interrupt during the sleep throws InterruptedException, which the
                            // catch below logs, and the thread ends.
                            Thread.sleep(RETRY_TIME);
                        }
                        // # END WHILE
                    } catch (Exception e) {
                        DebugLog.log(TAG+e);
                    }
                }
            });
        }

        if(getQpkgUpdateInfo!=null&& !getQpkgUpdateInfo.isAlive()){
            getQpkgUpdateInfo.start();
        }
    }

    private void updateStatus(AppBaseInfo appBaseInfo) {
        // The body always runs on the UI thread, so this method can be called from the poll thread
        // and from dialog handlers. The parameter hides the field, though every shown caller
        // passes the same object.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // init qpkgUpdateButton

                    if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getRssQpkgItemInfo()!=null){
                        // Same main-button rules as initMainFrameControl, run again so the button
                        // follows new versions and enable states reported by polling.
                        String installAppVersion = appBaseInfo.getQitemInstalledInfo().getVersion();
                        String onlineAppVersion = appBaseInfo.getRssQpkgItemInfo().getVersion();
                        String fwVersionMax = appBaseInfo.getQitemInstalledInfo().getFw_ver_max();
                        // # required update
                        if(fwVersionMax!=null&&fwVersionMax.length()>0&&!fwVersionMax.equals("null")
                                && QCL_FirmwareParserUtil.isBiggerThanFWVersion(fwVersionMax, Dashboard.mFirmWareVersion)
                                && QCL_CommonFunctions.compareVersion(onlineAppVersion, installAppVersion)>0) {

                                bControl.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                                bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_update_all);
                                bControl.setLayoutParams(bControlParam);
                                bControl.setText(R.string.required_updates);
                                bControl.setBackground(getResources().getDrawable(R.drawable.app_center_required_update_all_button_bg));
                                bControl.setTextColor(getResources().getColor(R.color.white));
                                bControl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                         doAction(AppsBaseAdapterItem.ACTION_UPDATE);
                                    }
                                });

                        }
                        // # update
                        else if(installAppVersion!=null&&installAppVersion.length()>0&&!installAppVersion.equalsIgnoreCase("null")
                                &&onlineAppVersion!=null&&onlineAppVersion.length()>0&&!onlineAppVersion.equalsIgnoreCase("null")){
                            if(installAppVersion.length()!=onlineAppVersion.length() && QCL_CommonFunctions.compareVersion(onlineAppVersion, installAppVersion)>0){
                                bControl.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                                bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                                bControl.setLayoutParams(bControlParam);
                                bControl.setText(R.string.update);
                                bControl.setBackground(getResources().getDrawable(R.drawable.app_center_update_all_button_bg));
                                bControl.setTextColor(getResources().getColor(R.color.white));
                                bControl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doAction(AppsBaseAdapterItem.ACTION_UPDATE);
                                    }
                                });
                            } else if((installAppVersion.length()== onlineAppVersion.length()) && (QCL_CommonFunctions.compareVersion(onlineAppVersion, installAppVersion)>0)){
                                    bControl.setVisibility(View.VISIBLE);
                                    ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                                    bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                                    bControl.setLayoutParams(bControlParam);
                                    bControl.setText(R.string.update);
                                    bControl.setBackground(getResources().getDrawable(R.drawable.app_center_update_all_button_bg));
                                    bControl.setTextColor(getResources().getColor(R.color.white));
                                    bControl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            doAction(AppsBaseAdapterItem.ACTION_UPDATE);
                                        }
                                    });
                            }else{
                                if(appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")){
                                    bControl.setVisibility(View.GONE);
                                } else {
                                    bControl.setVisibility(View.VISIBLE);
                                    ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                                    bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                                    bControl.setLayoutParams(bControlParam);
                                    bControl.setBackground(getResources().getDrawable(R.drawable.app_center_start_button_bg));
                                    bControl.setTextColor(getResources().getColor(R.color.white));
                                    bControl.setText(R.string.more_action_start);
                                    bControl.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            doAction(AppsBaseAdapterItem.ACTION_START);
                                        }
                                    });
                                }
                            }
                        }else{
                            if(appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")){
                                bControl.setVisibility(View.GONE);
                            } else {
                                bControl.setVisibility(View.VISIBLE);
                                ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                                bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_start);
                                bControl.setLayoutParams(bControlParam);
                                bControl.setBackground(getResources().getDrawable(R.drawable.app_center_start_button_bg));
                                bControl.setTextColor(getResources().getColor(R.color.white));
                                bControl.setText(R.string.more_action_start);
                                bControl.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doAction(AppsBaseAdapterItem.ACTION_START);
                                    }
                                });
                            }
                        }

                        // Same More-button rule as in initMainFrameControl: sysApp "2" with shell
                        // "null" keeps it hidden.
                        if(appBaseInfo.getQitemInstalledInfo().getSysApp() != null &&
                                appBaseInfo.getQitemInstalledInfo().getSysApp().equals("2") &&
                                appBaseInfo.getQitemInstalledInfo().getShell().equalsIgnoreCase("null")){
                            bControlMore.setVisibility(View.INVISIBLE);
                        }else {
                            bControlMore.setOnClickListener(new ControlMoreOnClickListener());
                            bControlMore.setVisibility(View.VISIBLE);
                            try {
                                if (!appBaseInfo.getQitemInstalledInfo().getEnable().equals("TRUE")) {

                                    if (bControl != null && bControl.getText().toString().equals(getResources().getString(R.string.update))) {
                                        // has update button
                                    } else if (bControl != null && bControl.getText().toString().equals(getResources().getString(R.string.required_updates))) {
                                        // has required update button
                                    } else {
                                        // Unlike the matching check in initMainFrameControl, this
                                        // one hides More only for sysApp "2" packages that have no
                                        // QpkgRow.
                                        if (appBaseInfo.getQitemInstalledInfo().getSysApp().equals("2") && appBaseInfo.getQpkgRow() == null) {
                                            bControlMore.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                DebugLog.log(TAG + e);
                            }
                        }

                        // The download count is fetched again on a worker thread. Here the line is
                        // always made visible, and a zero count shows "0" instead of hiding.
                        if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getInstalled()!=null){
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try{
                                        if(appBaseInfo.getRssQpkgItemInfo()!=null&&appBaseInfo.getRssQpkgItemInfo().getInternalName()!=null
                                                &&appBaseInfo.getRssQpkgItemInfo().getInternalName().length() > 0){
                                            qpkgTotalDownloads = Managerapi.getQpkgDownloads(appBaseInfo.getRssQpkgItemInfo().getInternalName());
                                        }else if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getName()!=null&&appBaseInfo.getQitemInstalledInfo().getName().length()>0){
                                            qpkgTotalDownloads = Managerapi.getQpkgDownloads(appBaseInfo.getQitemInstalledInfo().getName());
                                        }
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                try{
                                                    tvTotal.setVisibility(View.VISIBLE);
                                                    if(qpkgTotalDownloads>0){
                                                        tvTotal.setText(getResources().getString(R.string.total_installs_colon) + " " + String.valueOf(qpkgTotalDownloads));
                                                    }else {
                                                        tvTotal.setText(getResources().getString(R.string.total_installs_colon) + " 0");
                                                    }
                                                }catch (Exception e){
                                                    DebugLog.log(TAG+e);
                                                    tvTotal.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                        });

                                    }catch (Exception e){
                                        DebugLog.log(TAG+e);
                                        tvTotal.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                            thread.start();
                        }

                        if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getVersion()!=null&&appBaseInfo.getRssQpkgItemInfo().getPublishedDate() != null) {
                            tvCurrentVersion.setVisibility(View.VISIBLE);
                            tvCurrentVersion.setText("V" + appBaseInfo.getQitemInstalledInfo().getVersion() + " (" + getResources().getString(R.string.installation_date) + " " + appBaseInfo.getQitemInstalledInfo().getDate() + ")");
                        }
                        // The package is installed at this point, so the status section hidden for
                        // uninstalled packages is shown again.
                        llAppStatus.setVisibility(View.VISIBLE);
                        if(appBaseInfo.getQitemInstalledInfo()!=null&&appBaseInfo.getQitemInstalledInfo().getVersion()!=null&&appBaseInfo.getRssQpkgItemInfo().getPublishedDate() != null) {
                            tvCurrentVersion.setText("V"+appBaseInfo.getQitemInstalledInfo().getVersion()+" (" + getResources().getString(R.string.installation_date) + " " + appBaseInfo.getQitemInstalledInfo().getDate() + ")");
                            llCurrentVersion.setVisibility(View.VISIBLE);
                        }else{
                            llCurrentVersion.setVisibility(View.GONE);
                        }
                        DebugLog.log(TAG+"appBaseInfo.getVolLabel() = "+appBaseInfo.getVolLabel());
                        // Each row sets its visibility both ways, because an earlier pass may have
                        // hidden it before the data arrived.
                        if(appBaseInfo.getVolLabel()!=null&&appBaseInfo.getVolLabel().length()>0){
                            tvVolumeInstalledPath.setText(appBaseInfo.getVolLabel());
                            llVolumeInstalledPath.setVisibility(View.VISIBLE);
                        }else{
                            llVolumeInstalledPath.setVisibility(View.GONE);
                        }


                        // Same used_size parsing as initMainFrameControl. The row comes back when
                        // a value parses and is hidden again when it does not.
                        if(appBaseInfo.getQpkgRow()!=null&&appBaseInfo.getQpkgRow().getUsed_size()!=null&&appBaseInfo.getQpkgRow().getUsed_size().length()>0
                                &&!appBaseInfo.getQpkgRow().getUsed_size().equals("null")){

                            try{
                                Double qpkgSize = Double.parseDouble(appBaseInfo.getQpkgRow().getUsed_size());
                                tvSize.setText(convertStorageUnit(qpkgSize));
                                llSize.setVisibility(View.VISIBLE);
                            }catch (Exception e){
                                DebugLog.log(e);
                                llSize.setVisibility(View.GONE);
                            }
                        }else{
                            llSize.setVisibility(View.GONE);
                        }
                    }else{
                        // Not installed, or no feed data: the wide Install button returns and More
                        // is hidden, as on first setup.
                        bControl.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams bControlParam = bControl.getLayoutParams();
                        bControlParam.width =  getResources().getDimensionPixelSize(R.dimen.app_center_control_button_update_all);
                        bControl.setLayoutParams(bControlParam);
                        bControl.setText(com.zendavel.qtshttp.R.string.install);
                        bControl.setBackground(getResources().getDrawable(R.drawable.app_center_install_button_bg));
                        bControl.setTextColor(getResources().getColor(R.color.color_text_install));
                        bControl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doAction(AppsBaseAdapterItem.ACTION_INSTALL);
                            }
                        });
                        bControlMore.setVisibility(View.INVISIBLE);
                    }



                    try {
                        DebugLog.log(TAG + "qpkg "+appBaseInfo.getRssQpkgItemInfo().getName() + " statusEX is " + appBaseInfo.getQpkgUpdateStatusInfo());
                        // op_code "1" with st_code "0" leaves the buttons as set above. Any other
                        // status hides both buttons and shows a text picked from op_code and
                        // st_code.
                        if (appBaseInfo.getQpkgUpdateStatusInfo() != null) {
                            String opCode = appBaseInfo.getQpkgUpdateStatusInfo().getOp_code();
                            String stCode = appBaseInfo.getQpkgUpdateStatusInfo().getSt_code();
                            if (opCode != null && opCode.equals("1") && stCode != null && stCode.equals("0")) {
                                // do nothing
                            } else {
                                // check opCode and stCode updating
                                bControl.setVisibility(View.GONE);
                                bControlMore.setVisibility(View.GONE);
                                tvQpkgUpdateStatus.setVisibility(View.VISIBLE);
                                String downloadPercent = appBaseInfo.getQpkgUpdateStatusInfo().getDownloadPercent();
                                // whether it is an update
                                String isUpdate = appBaseInfo.getQpkgUpdateStatusInfo().getIsUpdate();
                                DebugLog.log(TAG + "opCode = " + opCode + ", st_code = " + stCode + ", downloadPercent = "
                                        + downloadPercent + ", isUpdate = " + isUpdate);

                                // op_code "0" shows processing for st_code "3" or "7" and
                                // downloading for "4". Otherwise it shows updating or installing,
                                // depending on isUpdate being "1".
                                switch (opCode) {
                                    // download
                                    case "0":
                                        if (stCode.equals("3") || stCode.equals("7")) {
                                            tvQpkgUpdateStatus.setText(R.string.bg_task_processing);
                                        } else if (stCode.equals("4")) {
                                            tvQpkgUpdateStatus.setText(R.string.bg_task_downloading);
                                        } else {
                                            if (isUpdate.equals("1")) {
                                                tvQpkgUpdateStatus.setText(R.string.bg_task_updating);
                                            } else {
                                                tvQpkgUpdateStatus.setText(R.string.bg_task_installing);
                                            }
                                        }
                                        break;
                                    case "1":
                                        if (stCode.equals("3")) {
                                            tvQpkgUpdateStatus.setText(R.string.bg_task_processing);
                                        } else {
                                            if (isUpdate.equals("1")) {
                                                tvQpkgUpdateStatus.setText(R.string.bg_task_updating);
                                            } else {
                                                tvQpkgUpdateStatus.setText(R.string.bg_task_installing);
                                            }
                                        }
                                        break;
                                    // For op_code "2", st_code "1", "4", "5", "6" and "10" show
                                    // migrating. Any other st_code brings More back, shows the
                                    // main button only for a disabled package, and hides the
                                    // status text.
                                    case "2":
                                        if (stCode.equals("1") || stCode.equals("4") || stCode.equals("5") || stCode.equals("6")
                                                || stCode.equals("10")) {
                                            tvQpkgUpdateStatus.setText(R.string.bg_task_migrating);
                                        } else {
                                            if (appBaseInfo.getQitemInstalledInfo() != null
                                                    && appBaseInfo.getQitemInstalledInfo().getEnable().equals("FALSE")) {
                                                bControl.setVisibility(View.VISIBLE);
                                            }
                                            bControlMore.setVisibility(View.VISIBLE);
                                            tvQpkgUpdateStatus.setVisibility(View.GONE);
                                        }
                                        break;
                                    case "3":
                                        tvQpkgUpdateStatus.setText(R.string.bg_task_starting);
                                        break;
                                    case "4":
                                        tvQpkgUpdateStatus.setText(R.string.bg_task_stopping);
                                        break;
                                    case "5":
                                        tvQpkgUpdateStatus.setText(R.string.bg_task_removing);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        } else {
                            tvQpkgUpdateStatus.setVisibility(View.GONE);
                        }

                        // an action is still running: show its status instead of the buttons
                        if (appBaseInfo.getActionStatusTemp() > 0) {
                            bControl.setVisibility(View.GONE);
                            bControlMore.setVisibility(View.GONE);
                            tvQpkgUpdateStatus.setVisibility(View.VISIBLE);
                            // This runs after the server-based text, so an action just started
                            // replaces it with its own label until a poll sets the temporary
                            // status back to 0.
                            switch (appBaseInfo.getActionStatusTemp()) {
                                case AppsBaseAdapterItem.ACTION_UPDATE:
                                    tvQpkgUpdateStatus.setText(R.string.bg_task_updating);
                                    break;
                                case AppsBaseAdapterItem.ACTION_INSTALL:
                                    tvQpkgUpdateStatus.setText(R.string.bg_task_installing);
                                    break;
                                case AppsBaseAdapterItem.ACTION_STOP:
                                    tvQpkgUpdateStatus.setText(R.string.bg_task_stopping);
                                    break;
                                case AppsBaseAdapterItem.ACTION_START:
                                    tvQpkgUpdateStatus.setText(R.string.bg_task_starting);
                                    break;
                                case AppsBaseAdapterItem.ACTION_UNINSTALL:
                                    tvQpkgUpdateStatus.setText(R.string.bg_task_removing);
                                    break;
                                case AppsBaseAdapterItem.ACTION_MIGRATE:
                                    tvQpkgUpdateStatus.setText(R.string.bg_task_migrating);
                                    break;
                                default:
                                    break;
                            }
                        }

                    } catch (Exception e) {
                        DebugLog.log(TAG + e);
                    }
                } catch (Exception e) {
                    DebugLog.log(TAG+e);
                }

            }
        });
    }



    /**
     * Pairs a snapshot URL with its decoded bitmap. The bitmap stays null until the load succeeds,
     * and a dot for a null entry shows no image.
     */
    public static class SnapshotInfo {
        public String urlLink;
        public Bitmap bitmap;
        public SnapshotInfo(){
            urlLink = "";
            bitmap =null;
        }
    }

    /**
     * One listener serves every snapshot load. Failed and cancelled loads retry every RETRY_TIME
     * milliseconds without limit until the activity starts finishing.
     */
    private ImageLoadingListener loadImageListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            try {
                DebugLog.log(TAG + "onLoadingStarted arg0 = " + imageUri + ", arg1 = " + view);
            }catch (Exception e){
                e.printStackTrace();
                DebugLog.log(TAG + e);
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            try {
                // Stops scheduling retries once the activity is finishing.
                if (QpkgDetailInfoActivity.this != null && !QpkgDetailInfoActivity.this.isFinishing()) {
                    // Image load failed, will try to loading again after RETRY_TIME millisecond
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Retries with the same options and listener, so a later success
                            // reaches onLoadingComplete like a first-try load.
                            imageLoader.loadImage(imageUri, snapshotOptions, loadImageListener);
                        }
                    }, RETRY_TIME);
                }
            }catch (Exception e){
                DebugLog.log(TAG + e);
            }

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
            try {
                DebugLog.log(TAG + "onLoadingComplete arg0 = " + imageUri + ", arg1 = " + view + ", arg2 = " + bitmap);
                if (QpkgDetailInfoActivity.this != null && !QpkgDetailInfoActivity.this.isFinishing()) {
                    // Every entry with this URL receives the bitmap, so duplicate URLs in the feed
                    // all fill in.
                    for(int i=0;i<snapshotInfoArrayList.size();i++){
                        if(snapshotInfoArrayList.get(i).urlLink.equals(imageUri)){
                            snapshotInfoArrayList.get(i).bitmap = bitmap;
                        }
                    }
                    DebugLog.log("snapshotInfoArrayList = "+snapshotInfoArrayList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each completed load adds one dot, in the order loads finish. Dot i
                            // still shows entry i of the sorted list, which may not be the URL
                            // whose load added it.
                            if (llSnapshotDotList != null) {
                                ImageView ivPageDotCircle = new ImageView(QpkgDetailInfoActivity.this);
                                ivPageDotCircle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                ivPageDotCircle.setPadding(40, 5, 40, 5);
                                ivPageDotCircle.setClickable(true);
                                ivPageDotCircle.setVisibility(View.VISIBLE);
                                ivPageDotCircle.setImageResource(R.drawable.bg_page_point);
                                ivPageDotCircle.setId(snapshotInfoArrayList.size());
                                ivPageDotCircle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ivSnapshot != null && v != null) {
                                            // Finds the tapped dot's index by view identity. That
                                            // dot gets the selected drawable and the others the
                                            // plain one, and the matching entry's bitmap is shown.
                                            for (int i = 0; i < llSnapshotDotList.getChildCount(); i++) {
                                                if (v == llSnapshotDotList.getChildAt(i)) {
                                                    ivSnapshot.setImageBitmap(snapshotInfoArrayList.get(i).bitmap);
                                                    ((ImageView) llSnapshotDotList.getChildAt(i)).setImageResource(R.drawable.page_point);
                                                    snapshotDotSelect = i;
                                                } else {
                                                    ((ImageView) llSnapshotDotList.getChildAt(i)).setImageResource(R.drawable.bg_page_point);
                                                }
                                            }
                                        }
                                    }
                                });
                                llSnapshotDotList.addView(ivPageDotCircle);
                                // Clicking the first dot after every added dot keeps the first
                                // sorted snapshot on screen and highlighted. With three completed
                                // loads it is clicked three times.
                                llSnapshotDotList.getChildAt(0).performClick();
                            }
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
                DebugLog.log(TAG + e);
            }
        }

        @Override
        public void onLoadingCancelled(final String imageUri, View view) {
            DebugLog.log(TAG + "onLoadingCancelled arg0 = " + imageUri + ", arg1 = " + view);
            try {
                if (QpkgDetailInfoActivity.this != null && !QpkgDetailInfoActivity.this.isFinishing()) {
                    // Image load cancelled, will try to loading again after RETRY_TIME millisecond
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same delayed retry as onLoadingFailed, keeping the URL so the result
                            // still matches its entry by URL.
                            imageLoader.loadImage(imageUri, snapshotOptions, loadImageListener);
                        }
                    }, RETRY_TIME);
                }
            }catch (Exception e){
                DebugLog.log(TAG + e);
            }
        }
    };

    /**
     * Divides by 1024 at each step until the value is below 1024 and formats it with that unit.
     * For example, 5368709120 becomes 5242880 KB, then 5120 MB, then 5 GB.
     */
    private String convertStorageUnit(double size) {
        String restring = "";

        // Values below 1024, including zero and negatives, are shown in bytes without any
        // division.
        if(size < 1024){
            restring = String.format(getResources().getString(R.string.str_disklist_storage_format), size) + getResources().getString(R.string.str_disklist_storage_unit_byte);
            return restring;
        }

        size = size/1024;
        if(size < 1024){
            restring = String.format(getResources().getString(R.string.str_disklist_storage_format), size) + getResources().getString(R.string.str_disklist_storage_unit_kb);
            return restring;
        }

        size = size/1024;
        if(size < 1024){
            restring = String.format(getResources().getString(R.string.str_disklist_storage_format), size) + getResources().getString(R.string.str_disklist_storage_unit_mb);
            return restring;
        }

        size = size/1024;
        if(size < 1024){
            restring = String.format(getResources().getString(R.string.str_disklist_storage_format), size) + getResources().getString(R.string.str_disklist_storage_unit_gb);
            return restring;
        }

        size = size/1024;
        // TB is the largest unit, so values of 1024 TB and more also stay in TB. For example, 2048
        // TB is shown as 2048.
        if(size < 1024){
            restring = String.format(getResources().getString(R.string.str_disklist_storage_format), size) + getResources().getString(R.string.str_disklist_storage_unit_tb);
            return restring;
        }else{
            restring = String.format(getResources().getString(R.string.str_disklist_storage_format), size) + getResources().getString(R.string.str_disklist_storage_unit_tb);
            return restring;
        }
    }
}
