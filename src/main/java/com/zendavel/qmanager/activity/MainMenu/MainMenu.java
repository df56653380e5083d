/*
 * Runs the main menu for the logged-in server: it polls the server's system information, shows CPU
 * and RAM usage on a meter with the server name, and offers buttons that open other screens.
 * Polling starts when the title bar's right button is clicked. That click sets init and calls
 * getSystemInfo, which waits 1500 ms and then asks the shared ResultController on a new thread.
 * get_system_info_listener updates the views and reposts getsysteminfolist on handler after 2000
 * ms, so the loop runs until removeAllRunnableFromHandler or a lost window focus stops it. Flings
 * switch between two pages of buttons. The static version fields decide which download station
 * screen opens and whether privileges settings are offered.
 */
package com.zendavel.qmanager.activity.MainMenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.common.util.HelperUtil;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.ApplicationAPPCenter.ApplicationAPPCenter;
import com.zendavel.qmanager.activity.BackupStatus.BackupStatus;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStation;
import com.zendavel.qmanager.activity.DownloadStation.DownloadStationV30;
import com.zendavel.qmanager.activity.PrivilegesSetting.PrivilegesSettingMenu;
import com.zendavel.qmanager.activity.ResourceMonitor.ResourceMonitor;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.activity.ServerSetting.SQLite_ServerList;
import com.zendavel.qmanager.activity.SystemMessage.SystemMessage;
import com.zendavel.qmanager.activity.SystemTools.SystemTools;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanagerhd.model.LoginServer;
import com.zendavel.qmanager.uicomponent.TitleBar;
import com.zendavel.qmanager.util.CommonResource;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.melrator.widget.MeterView;
import com.melrator.widget.PageControl;

import java.util.ArrayList;
import java.util.HashMap;

public class MainMenu extends Activity implements GestureDetector.OnGestureListener, PageControl.PageControlPageChangedListener {
    private LinearLayout 			systemstatus;
    private MeterView 				meterview;
    private TextView				servername;
    private RelativeLayout 			appCenter;
    private RelativeLayout 			downloadstation;
    private RelativeLayout 			systemmessage;
    private RelativeLayout 			backupstatus;
    private RelativeLayout 			systemtools;
    private RelativeLayout 			privilegesSetting;
    private RelativeLayout 			mainmenu_root;
    private RelativeLayout			component_loading;
    /**
     * Replaced in onCreate by a Handler that also handles the window focus message; every repeat
     * of getsysteminfolist is posted on this field, so removeCallbacks on it stops the polling
     * loop.
     */
    private Handler 				handler = new Handler();
    /**
     * Built in onCreate to call getSystemInfo; removeCallbacks matches by this exact instance, so
     * it must not be recreated while posts are pending.
     */
    private Runnable 				getsysteminfolist;
    private TitleBar 				titlebar;
    /**
     * Set true at the end of onCreate so the first onResume skips restarting the poll, because
     * onCreate has already clicked refresh; onResume clears it, so every later resume restarts
     * polling.
     */
    private boolean 				isOnCreateExecutedBeforeonResume = false;
    /**
     * True from a refresh click until the first successful result. While true, a failed fetch
     * cancels the pending poll and shows the connection-fail dialog; once false, a failure only
     * schedules another try 2000 ms later.
     */
    private boolean 				init = true;
    /**
     * Message code for the focus wait loop in handler; it shares the value 0 with
     * DIALOG_CONNECTION_FAIL, but the two are used by different mechanisms and never meet.
     */
    private static final int 		MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS   = 0;
    /**
     * Length in milliseconds of each page slide built by the four animation factories below.
     */
    private static final long 		ANIMATION_DURATION                      = 150l;
    /**
     * Ids passed to showDialog and resolved in onCreateDialog.
     */
    private static final int 		DIALOG_CONNECTION_FAIL                  = 0;
    private static final int 		DIALOG_CONFIRM_LOGOUT                   = 1;
    /**
     * Filled on the first successful result only; once it is non-empty, later results skip writing
     * MAC addresses to the server list database.
     */
    private ArrayList<String> 		macList                                 = new ArrayList<String>();
    /**
     * Fling limits in pixels and pixels per second used by onFling: minimum horizontal travel,
     * maximum vertical drift, and minimum horizontal speed.
     */
    private static final int 		SWIPE_MIN_DISTANCE = 120;
    private static final int 		SWIPE_MAX_OFF_PATH = 150;
    private static final int 		SWIPE_THRESHOLD_VELOCITY = 50;
    private GestureDetector 		mDetector;
    /**
     * Index of the highlighted PageControl dot; onFling keeps it at 0 or 1 to match the two pages
     * set in onCreate.
     */
    private int 					mCurrentpage = 0;
    private ViewFlipper 			mButtonGroup;
    private PageControl 			mPageControl;
    /**
     * Being static, this keeps its value across instances: onCreate overwrites it only when the
     * intent carries a "version" extra, so it otherwise stays at an earlier value or empty.
     */
    public static String 			mFirmWareVersion    = "";
    /**
     * Empty until checkDownloadStationVersion finishes, then "2.0" or "3.0"; the download station
     * button reads it to pick a screen.
     */
    public static String 			mDownloadStationVersion = "";
    /**
     * Read from the window manager in onCreate and again after a configuration change; onFling
     * uses mScreenHeight to ignore flings that start in the upper part of the screen.
     */
    private int 					mScreenWidth = 0;
    private int 					mScreenHeight = 0;
    /**
     * Its height and scroll offset decide whether a landscape fling may switch pages.
     */
    private ScrollView 				mScrollView = null;

    /**
     * Receives the result of System_information. View changes go through runOnUiThread, while
     * parsing and the database write run on whatever thread calls this. Event 1 with a non-null
     * map counts as success; a null map or any other event goes to the failure handling.
     */
    class get_system_info_listener implements ResultEventListener {
        @Override
        public void executeFinished(int event, HashMap<String, Object> result) {

            // Results that arrive while the root view has no window focus, for instance while
            // another window is in front, are dropped. Nothing reposts getsysteminfolist in that
            // case, so polling stays stopped until onResume's focus message clicks refresh again.
            if (mainmenu_root.hasWindowFocus()) {
                if (event == 1) {
                    if (result != null) {

                        // Kept final because the UI runnable below captures it.
                        final String str_servername = (String)result.get("server_name");
                        String modelName = (String)result.get("displayModelName");
                        String firmwareVersion = (String)result.get("version");
                        String str_cpuusage = (String)result.get("cpu_usage");
                        // CPU usage may carry a percent sign: "12.5%" is cut to "12.5" and gives
                        // 12.5, "7" gives 7, and a missing or unparseable value gives 0.
                        float temp_cpuusage = 0;
                        if (str_cpuusage != null) {
                            int index_persent = str_cpuusage.indexOf("%");
                            try {
                                if (index_persent == -1) {
                                    temp_cpuusage = Float.parseFloat(str_cpuusage);
                                } else {
                                    temp_cpuusage = Float.parseFloat(str_cpuusage.substring(0, str_cpuusage.indexOf("%")));
                                }
                            } catch (NumberFormatException e) {
                                temp_cpuusage = 0;
                            }
                        }
                        // Final copy so the anonymous runnable can capture it.
                        final float cpuusage = temp_cpuusage;

                        String str_total_memory = (String)result.get("total_memory");
                        String str_free_memory = (String)result.get("free_memory");

                        // A missing memory value becomes "0", and a parse failure leaves the float
                        // at 0, so either case behaves like an empty reading.
                        if (str_total_memory == null) {
                            str_total_memory = "0";
                        }
                        float temp_total_memory = 0;
                        try {
                            temp_total_memory = Float.parseFloat(str_total_memory);
                        } catch (NumberFormatException e) {}
                        final float total_memory = temp_total_memory;

                        if (str_free_memory == null) {
                            str_free_memory = "0";
                        }
                        float temp_free_memory = 0;
                        try {
                            temp_free_memory = Float.parseFloat(str_free_memory);
                        } catch (NumberFormatException e) {}
                        final float free_memory = temp_free_memory;
                        float temp_ramusage;
                        // Used memory as a percentage of total: total 2048 and free 512 give (2048
                        // - 512) / 2048 * 100 = 75. A total of 0 or less gives 0 instead of
                        // dividing by zero.
                        if (total_memory > 0) {
                            temp_ramusage = (total_memory-free_memory)/total_memory*100;
                        } else {
                            temp_ramusage = 0;
                        }
                        final float ramusage = temp_ramusage;

                        // Runs on the UI thread: clearing init means that later failures only
                        // retry, and the 2000 ms repost keeps the loop going.
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                init = false;
                                meterview.setValue(cpuusage, ramusage);
                                // The server name is placed into a formatted string resource; a
                                // missing name is passed to the format as null.
                                servername.setText(getResources().getString(R.string.str_mainmenu_servername_format, str_servername));
                                mainmenu_root.findViewById(R.id.relativelayout_loading);

                                if(handler != null) {
                                    handler.postDelayed(getsysteminfolist, 2000);
                                }
                            }
                        });

                        // MAC addresses are stored once per instance. eth_info is an array of
                        // maps; each "eth_mac" loses its colons and is put under mac_address1,
                        // mac_address2 and so on, e.g. "00:11:22:33:44:55" becomes "001122334455"
                        // under mac_address1.
                        if(macList.size() == 0){
                            HashMap<String, String>[]array_ethernet = (HashMap<String, String>[])(result.get("eth_info"));
                            ContentValues values = new ContentValues();
                            for(int i = 0; i < array_ethernet.length; i++){
                                String eth_mac = array_ethernet[i].get("eth_mac");
                                eth_mac = eth_mac.replace(":", "");
                                DebugLog.log("eth_mac: " + eth_mac);
                                values.put(String.format("mac_address%d", (i + 1)), eth_mac);
                                macList.add(eth_mac);
                            }
                            // The row is updated only when a current server is known, matched by
                            // its ID, and the database helper is closed straight after.
                            if(CommonResource.getServer() != null){
                                SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(MainMenu.this);
                                sqlite_serverlist.update(values, CommonResource.getServer().getID());
                                sqlite_serverlist.close();
                            }
                        }
                    } else {
                        // After a refresh click, the first failure ends the loop and shows the
                        // retry dialog with the refresh button visible; a failure after a success
                        // just tries again in 2000 ms.
                        runOnUiThread(new Runnable(){
                            @Override
                            public void run() {
                                if(init == true){
                                    handler.removeCallbacks(getsysteminfolist);
                                    mainmenu_root.findViewById(R.id.relativelayout_loading);
                                    titlebar.setRightBtnVisibility(RelativeLayout.VISIBLE);
                                    showDialog(DIALOG_CONNECTION_FAIL);
                                } else {
                                    mainmenu_root.findViewById(R.id.relativelayout_loading);
                                    if(handler != null) {
                                        handler.postDelayed(getsysteminfolist, 2000);
                                    }
                                }

                            }
                        });
                    }
                } else {
                    // Same handling as a null result, for any event other than 1.
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            if(init == true){
                                handler.removeCallbacks(getsysteminfolist);
                                mainmenu_root.findViewById(R.id.relativelayout_loading);
                                titlebar.setRightBtnVisibility(RelativeLayout.VISIBLE);
                                showDialog(DIALOG_CONNECTION_FAIL);
                            } else {
                                mainmenu_root.findViewById(R.id.relativelayout_loading);
                                if(handler != null) {
                                    handler.postDelayed(getsysteminfolist, 2000);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Inflates the loading overlay without attaching it; its touch listener returns true so that
     * touches on the overlay are consumed there. onResume and onKeyUp both check
     * component_loading, which stays null until this runs.
     */
    private void generateLoadingView()
    {
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        component_loading = (RelativeLayout)inflater.inflate(R.layout.component_loading, null,false);
        component_loading.setOnTouchListener((new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return true;
            }
        }));
    }

    /**
     * Builds the screen, starts the download station version check, wires the title bar and the
     * menu buttons, creates the focus handler and the poll runnable, and finally clicks refresh to
     * start the first fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mainmenu);
        mainmenu_root = (RelativeLayout)findViewById(R.id.mainmenu_root);

        // Only a non-null "version" extra replaces the static firmware version.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.getString("version") != null)
            mFirmWareVersion = bundle.getString("version");
        DebugLog.log ("mFirmWareVersion = " + mFirmWareVersion);
        // Started without a callback so the version is usually known before the download station
        // button is tapped.
        checkDownloadStationVersion(null);

        // layout_mainmenu has no title bar of its own: the bar is put at the top of its content
        titlebar = (TitleBar) getLayoutInflater().inflate(R.layout.component_title_bar, (LinearLayout) mainmenu_root.getChildAt(0), false);
        ((LinearLayout) mainmenu_root.getChildAt(0)).addView(titlebar, 0);
        // The left button logs out to the login screen and the right button refreshes; the right
        // button's listener also starts the first poll at the end of onCreate.
        titlebar.setTitleIMG(R.drawable.img_title_bar_logo);
        titlebar.setLeftBtnVisibility(RelativeLayout.VISIBLE);
        titlebar.setLeftBtnImg(MainMenu.this, R.drawable.btn_titlebar_mainmenu);
        titlebar.setLeftBtnOnClickListener(new exit_titlebar_leftbtn_onclicklistener());
        titlebar.setRightBtnVisibility(RelativeLayout.VISIBLE);
        titlebar.setRightBtnImg(MainMenu.this, R.drawable.btn_titlebar_sync);
        titlebar.setRightBtnOnClickListener(new update_titlebar_rightbtn_onclicklistener());

        // Tapping the status panel with the meter opens the resource monitor.
        systemstatus = (LinearLayout)findViewById(R.id.include_systemstatus);
        systemstatus.setOnClickListener(new systemstatus_onclicklistener());

        servername = (TextView)findViewById(R.id.textview_servername);
        meterview = (MeterView)findViewById(R.id.include_meterview);
        mButtonGroup = (ViewFlipper) findViewById(R.id.mainmenu_viewflipper);
        // This activity is the gesture listener; dispatchTouchEvent feeds the detector every
        // touch.
        mDetector = new GestureDetector(this);
        mPageControl = (PageControl) findViewById(R.id.mainmenu_pagecontrol);
        // Two pages, matching the 0 and 1 wrap of mCurrentpage in onFling.
        mPageControl.setPageNumber(this.getBaseContext(), 2);
        mPageControl.setCurrentPage(mCurrentpage);

        //app center
        appCenter = (RelativeLayout)findViewById(R.id.include_app_center);
        ((ImageButton)appCenter.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_appcenter);
        ((ImageButton)appCenter.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new Btn_AppCenter_OnClickListener());
        ((TextView)appCenter.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_application_app_center);
        //download station
        downloadstation = (RelativeLayout)findViewById(R.id.include_download_station);
        ((ImageButton)downloadstation.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_downloadstation);
        ((ImageButton)downloadstation.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_downloadstation_onclicklistener());
        ((TextView)downloadstation.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_download_station);
        //system message
        systemmessage = (RelativeLayout)findViewById(R.id.include_system_message);
        // the portrait button groups have no system message button; it takes their first free one
        if (systemmessage == null)
            systemmessage = (RelativeLayout)findViewById(R.id.include_3);
        ((ImageButton)systemmessage.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_systemmessage);
        ((ImageButton)systemmessage.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_systemmessage_onclicklistener());
        ((TextView)systemmessage.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_system_message);
        //backup status
        backupstatus = (RelativeLayout)findViewById(R.id.include_backup_status);
        ((ImageButton)backupstatus.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_backupstatus);
        ((ImageButton)backupstatus.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_backupstatus_onclicklistener());
        ((TextView)backupstatus.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_backup_status);
        //system tools
        systemtools = (RelativeLayout)findViewById(R.id.include_system_tools);
        ((ImageButton)systemtools.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_systemtools);
        ((ImageButton)systemtools.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new btn_systemtools_onclicklistener());
        ((TextView)systemtools.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_system_tools);
        //privileges setting
        privilegesSetting = (RelativeLayout)findViewById(R.id.include_privileges_setting);
        ((ImageButton)privilegesSetting.findViewById(R.id.imagebtn_mainmenu_button)).setImageResource(R.drawable.btn_mainmenu_privileges_setting);
        ((ImageButton)privilegesSetting.findViewById(R.id.imagebtn_mainmenu_button)).setOnClickListener(new Btn_PrivilegesSetting_OnClickListener());
        ((TextView)privilegesSetting.findViewById(R.id.textview_mainmenu_button)).setText(R.string.str_mainmenu_btn_privileges_setting);

        // Replaces the field's first Handler before any poll has been posted, so every later
        // postDelayed and removeCallbacks targets this one.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    // Waits for window focus by re-sending the same message every 100 ms; once the
                    // root has focus it clicks refresh once, which resets init and starts a fetch.
                    case MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS:
                        if(mainmenu_root != null)
                        {
                            if(mainmenu_root.hasWindowFocus())
                            {
                                runOnUiThread(new Runnable(){
                                    @Override
                                    public void run() {
                                        if(titlebar != null)
                                            titlebar.getRightBtn().performClick();
                                    }
                                });
                            }else
                            {
                                // wait until the root view has window focus
                                Message msg_next = new Message();
                                msg_next.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
                                handler.sendMessageDelayed(msg_next, 100);
                            }
                        }else
                        {
                            // Without a root view there is nothing to wait for, so only the
                            // refresh button is shown for a manual retry.
                            titlebar.setRightBtnVisibility(RelativeLayout.VISIBLE);
                        }
                        break;
                }

                super.handleMessage(msg);
            }
        };
        // Each run fetches once; repeating comes from the listener reposting this same instance.
        getsysteminfolist = new Runnable() {
            @Override
            public void run() {
                getSystemInfo();
            }
        };
        // Starts the first fetch with init set, so a failure here shows the connection-fail
        // dialog.
        titlebar.getRightBtn().performClick();
        isOnCreateExecutedBeforeonResume = true;

        // Element 0 is the width and element 1 the height.
        int[] screenInfo = HelperUtil.getScreenSize(getWindowManager());
        mScreenWidth = screenInfo[0];
        mScreenHeight = screenInfo[1];
        mScrollView = (ScrollView)findViewById(R.id.scrollView_Mainmenu);
    }

    /**
     * On a return to this screen, polling restarts by way of the focus message, because a result
     * that arrived without focus ended the loop. The first resume after onCreate only clears the
     * flag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(isOnCreateExecutedBeforeonResume == false){
            if(component_loading != null){
                titlebar.setRightBtnVisibility(RelativeLayout.VISIBLE);
            }
            if(mainmenu_root != null)
            {
                if(handler != null)
                {
                    Message msg_next = new Message();
                    msg_next.what = MSG_WHATVALUE_ROOTVIEWHAVEWINDOWFOCUS;
                    handler.sendMessage(msg_next);
                }
            }else
            {
                titlebar.setRightBtnVisibility(RelativeLayout.VISIBLE);
            }
        }
        else
        {
            isOnCreateExecutedBeforeonResume = false;
        }

    }

    /**
     * Builds the managed dialogs that showDialog asks for; Android keeps the built dialog per id
     * and reuses it on later showDialog calls.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        final AlertDialog.Builder builder;
        switch(id) {
            case DIALOG_CONNECTION_FAIL:
                builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.str_mainmenu_dialog_connectionfail)
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_mainmenu_positivebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Retrying clicks refresh, which sets init again, so a second
                                // failure shows this dialog again.
                                titlebar.getRightBtn().performClick();
                            }
                        })
                        .setNegativeButton(R.string.str_mainmenu_negativebtn_dialog_connectionfail, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Going back to login here keeps the stored login information,
                                // unlike the logout paths, which reset it.
                                dialog.cancel();
                                removeAllRunnableFromHandler();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(MainMenu.this, ServerLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                dialog = builder.create();
                break;
            case DIALOG_CONFIRM_LOGOUT:
                builder = new AlertDialog.Builder(this);
                // The message names the stored login server, read when the dialog is built.
                builder.setMessage(getResources().getString(R.string.str_dialog_confirm_logout_message,
                        (String)LoginServer.readLoginServerInfo(MainMenu.this).get("name"))
                )
                        .setCancelable(false)
                        .setPositiveButton(R.string.str_mainmenu_positivebtn_dialog_logout, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Confirming logout stops polling and clears the stored login
                                // before going back to the login screen.
                                removeAllRunnableFromHandler();
                                LoginServer.resetLoginServerInfo(MainMenu.this);
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(MainMenu.this, ServerLogin.class);
                                startActivity(intent);
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.str_mainmenu_negativebtn_dialog_logout, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                dialog = builder.create();
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    /**
     * Removes every pending post of getsysteminfolist from handler; a null token matches any
     * token. The 1500 ms delay inside getSystemInfo sits on a separate Handler and a request
     * already sent is not cancelled, so one more result can still arrive.
     */
    public void removeAllRunnableFromHandler(){
        handler.removeCallbacks(getsysteminfolist, null);
    }

    /**
     * Hides the refresh button while a fetch is pending; only the failure path with init set,
     * onResume's null-root branch and the handler's null-root branch show it again.
     */
    public void getSystemInfo(){
        titlebar.setRightBtnVisibility(RelativeLayout.INVISIBLE);
        // request the system information on a worker thread after a short delay
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The request runs on a new thread. If getting the controller or starting the call
                // throws, the connection-failed dialog is shown on the UI thread instead of the
                // retry dialog.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ResultController mController;
                            mController = ResultControllerSingleton.getResultController(MainMenu.this);
                            // Each request gets a new listener, which decides whether polling
                            // continues.
                            mController.System_information(new get_system_info_listener());
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    connectionFailedDialog();
                                }
                            });
                        }
                    }
                }).start();
            }
        }, 1500);
    }

    /**
     * Logs out straight away with no confirmation: stops polling, resets the stored login, opens
     * the login screen and finishes. The back key also goes through here via onKeyUp.
     */
    class exit_titlebar_leftbtn_onclicklistener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            removeAllRunnableFromHandler();
            LoginServer.resetLoginServerInfo(MainMenu.this);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(MainMenu.this, ServerLogin.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * Marks this fetch as the first after a refresh, so its failure shows the connection-fail
     * dialog rather than retrying quietly.
     */
    class update_titlebar_rightbtn_onclicklistener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            init = true;
            getSystemInfo();
        }
    }

    /**
     * Opening another screen always stops polling first and finishes this activity, so the menu is
     * rebuilt when it is opened again.
     */
    class systemstatus_onclicklistener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            removeAllRunnableFromHandler();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(MainMenu.this, ResourceMonitor.class);
            MainMenu.this.startActivity(intent);
            finish();
        }
    }
    /**
     * Picks DownloadStationV30 or DownloadStation from mDownloadStationVersion, waiting for the
     * background check when the version is still empty.
     */
    class btn_downloadstation_onclicklistener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            DebugLog.log ("mDownloadStationVersion = " + mDownloadStationVersion);
            // An empty version means the background check from onCreate has not finished. The
            // check is then started again below, and the screen opens once it has set the version.
            if (mDownloadStationVersion.length() > 0 ) {
                // The click already runs on the UI thread, so runOnUiThread runs this at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Versions are compared part by part as numbers;
                        // checkDownloadStationVersion only ever stores "2.0" or "3.0", and only
                        // "3.0" opens DownloadStationV30, which also receives the version.
                        if (ManagerHelper.compareVersion(mDownloadStationVersion, "3.0") >= 0) {
                            removeAllRunnableFromHandler();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(MainMenu.this, DownloadStationV30.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("version", mDownloadStationVersion);
                            intent.putExtras(bundle);
                            MainMenu.this.startActivity(intent);
                            finish();
                        } else {
                            removeAllRunnableFromHandler();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(MainMenu.this, DownloadStation.class);
                            MainMenu.this.startActivity(intent);
                            finish();
                        }
                    }
                });
            } else {
                checkDownloadStationVersion(new Runnable() {
                    @Override
                    public void run() {
                        if (ManagerHelper.compareVersion(mDownloadStationVersion, "3.0") >= 0) {
                            removeAllRunnableFromHandler();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(MainMenu.this, DownloadStationV30.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("version", mDownloadStationVersion);
                            intent.putExtras(bundle);
                            MainMenu.this.startActivity(intent);
                            finish();
                        } else {
                            removeAllRunnableFromHandler();
                            Intent intent = new Intent();
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(MainMenu.this, DownloadStation.class);
                            MainMenu.this.startActivity(intent);
                            finish();
                        }
                    }
                });
            }

        }
    }
    /**
     * Unlike the other buttons, this intent is started without FLAG_ACTIVITY_CLEAR_TOP.
     */
    class btn_systemmessage_onclicklistener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            removeAllRunnableFromHandler();
            Intent intent = new Intent();
            intent.setClass(MainMenu.this, SystemMessage.class);
            MainMenu.this.startActivity(intent);
            finish();
        }
    }
    class btn_backupstatus_onclicklistener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            removeAllRunnableFromHandler();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(MainMenu.this, BackupStatus.class);
            MainMenu.this.startActivity(intent);
            finish();
        }
    }
    class btn_systemtools_onclicklistener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            removeAllRunnableFromHandler();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(MainMenu.this, SystemTools.class);
            MainMenu.this.startActivity(intent);
            finish();
        }
    }

    class Btn_AppCenter_OnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            removeAllRunnableFromHandler();
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(MainMenu.this, ApplicationAPPCenter.class);
            MainMenu.this.startActivity(intent);
            finish();
        }
    }

    /**
     * Firmware at or above 4.0.0, for example 4.1.2, opens the privileges menu; an empty or lower
     * version, such as 3.8.0, shows a notice instead and leaves polling untouched.
     */
    class Btn_PrivilegesSetting_OnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            DebugLog.log ("mFirmWareVersion = " + mFirmWareVersion);
            if (mFirmWareVersion != null && mFirmWareVersion.length() > 0 &&
                    ManagerHelper.compareVersion(mFirmWareVersion, "4.0.0") >= 0)
            {
                removeAllRunnableFromHandler();
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(MainMenu.this, PrivilegesSettingMenu.class);
                MainMenu.this.startActivity(intent);
                finish();
            }
            else
            {
                AlertDialog.Builder notSupportDialog = new AlertDialog.Builder(MainMenu.this);
                notSupportDialog.setTitle(MainMenu.this.getResources().getString(R.string.str_qmanager)).setIcon(R.drawable.btn_system_message_type_alert).setMessage(R.string.str_privilege_settings_about).setCancelable(false).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Closing the notice starts another fetch without resetting init.
                        getSystemInfo();
                    }
                });
                notSupportDialog.create().show();
            }
        }

    }

    /**
     * Slides a view in from its own width to the right over 150 ms with acceleration; onFling
     * pairs it with LeftOutAnimation when showing the next page.
     */
    private static Animation RightInAnimation(){

        TranslateAnimation RightIn = new TranslateAnimation  //從螢幕右方進入
                (Animation.RELATIVE_TO_SELF, 1.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f);
        RightIn.setDuration(ANIMATION_DURATION);
        RightIn.setInterpolator(new AccelerateInterpolator());
        return RightIn;
    }

    /**
     * Moves the current view from its place to one width to the left.
     */
    private static Animation LeftOutAnimation(){
        TranslateAnimation LeftOut = new TranslateAnimation //由螢幕中往左方移出
                (Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f);
        LeftOut.setDuration(ANIMATION_DURATION);
        LeftOut.setInterpolator(new AccelerateInterpolator());
        return LeftOut;
    }

    /**
     * Slides a view in from one width to the left; onFling pairs it with RightOutAnimation when
     * showing the previous page.
     */
    private static Animation LeftInAnimation(){
        TranslateAnimation LeftIn = new TranslateAnimation//由左方進入
                (Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF,0.0f);
        LeftIn.setDuration(ANIMATION_DURATION);
        LeftIn.setInterpolator(new AccelerateInterpolator());
        return LeftIn;
    }

    /**
     * Moves the current view from its place to one width to the right.
     */
    private static Animation RightOutAnimation(){
        TranslateAnimation RightOut = new TranslateAnimation //由螢幕中往右方移出
                (Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,0.0f);
        RightOut.setDuration(ANIMATION_DURATION);
        RightOut.setInterpolator(new AccelerateInterpolator());
        return RightOut;
    }

    /**
     * While the loading overlay is attached under the root, every key is swallowed. Otherwise back
     * clicks the title bar's left button and logs out, and other keys get the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ans;
        if (component_loading != null && mainmenu_root.findViewById(R.id.relativelayout_loading) != null)
            return true;
        ans = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                titlebar.getLeftBtn().performClick();
                break;
            default:
                ans = super.onKeyUp(keyCode, event);
                break;
        }
        return ans;
    }

    /**
     * Feeds every touch to the detector before the child views get it, so a fling over a button
     * still switches pages; the detector's answer is ignored, so the children still receive the
     * touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mDetector != null)
            mDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Gets only touches that no child handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }


    /**
     * The remaining gesture callbacks do nothing; onDown, onScroll and onSingleTapUp return false.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Switches pages only for a mostly horizontal fling. It is rejected if the vertical drift is
     * over 150 px. In portrait it must start in the lower half, so with a 1280 px screen a start
     * at y = 500 is ignored. In landscape, while the scroll view is scrolled less than a third of
     * its height, it must start below height / 1.7, which is about 423 px on a 720 px screen.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        boolean ans = true;
        int screenViewH = mScrollView.getHeight();
        int screenViewY = mScrollView.getScrollY();
        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
            ans = false;
        else
        if (!HelperUtil.isLandscapeMode(this) && e1.getY() < (mScreenHeight/2))
            ans = false;
        else
        if (HelperUtil.isLandscapeMode(this) && (screenViewH > 0 && screenViewY < (screenViewH/3))  &&
                e1.getY() < (mScreenHeight/1.7))
            ans = false;
        else
        if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
            // A leftward fling of over 120 px faster than 50 px/s shows the next page, sliding in
            // from the right.
            mButtonGroup.setInAnimation(RightInAnimation());
            mButtonGroup.setOutAnimation(LeftOutAnimation());
            mButtonGroup.showNext();
            // With two pages, decrementing from 0 wraps to 1 and from 1 to 0, so each fling in
            // either direction simply toggles the dot.
            mCurrentpage--;
            if(mCurrentpage<0)
                mCurrentpage = 1;
            mPageControl.setCurrentPage(mCurrentpage);
        }else
        if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY){
            // A rightward fling shows the previous page, sliding in from the left.
            mButtonGroup.setInAnimation(LeftInAnimation());
            mButtonGroup.setOutAnimation(RightOutAnimation());
            mButtonGroup.showPrevious();
            mCurrentpage++;
            if(mCurrentpage>1)
                mCurrentpage = 0;
            mPageControl.setCurrentPage(mCurrentpage);
        }
        else
            ans = false;
        return ans;
    }


    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Required by PageControlPageChangedListener; page changes are driven from onFling instead.
     */
    @Override
    public void notifypagechanged(int page) {

    }

    /**
     * Sets mDownloadStationVersion from a background thread: "2.0" when the check returns 1,
     * otherwise "3.0", also when the check throws; then runs onChecked, when given, on the UI thread.
     */
    public void checkDownloadStationVersion(final Runnable onChecked) {
        new Thread(new Runnable(){
            @Override
            public void run() {
                ResultController mController = ResultControllerSingleton.getResultController(MainMenu.this);
                StringBuilder ver = new StringBuilder();
                StringBuilder err = new StringBuilder();

                try {
                    // Runs off the UI thread because the check talks to the server; a result of 1
                    // selects the older station.
                    if (mController.checkDownloadStationVersionAfterLogin() == 1) {
                        //it is 2.0
                        mDownloadStationVersion = "2.0";
                    } else {
                        //otherwise it is 3.0
                        mController.getDownloadStationVersion(ver, err);
                        mDownloadStationVersion = "3.0";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mDownloadStationVersion = "3.0";
                }

                DebugLog.log("mDownloadStationVersion = " + mDownloadStationVersion);
                // The callback goes to the UI thread because it starts activities and calls
                // finish.
                if (onChecked != null)
                    runOnUiThread(onChecked);
            }

        }).start();
    }

    /**
     * Refreshes the stored screen size when the configuration changes while the activity stays
     * alive, so onFling's portrait and landscape limits use the current height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int[] screenInfo = HelperUtil.getScreenSize(getWindowManager());
        mScreenWidth = screenInfo[0];
        mScreenHeight = screenInfo[1];
    }

    /**
     * Shows an exit-only dialog unless the activity is already finishing; exiting returns to the
     * login screen without resetting the stored login. It is called from the fetch thread's
     * failure path.
     */
    private void connectionFailedDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (MainMenu.this.isFinishing() == false) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainMenu.this);
                    builder.setMessage(R.string.str_connection_fail);
                    builder.setNegativeButton(R.string.str_exit,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    Intent intent = new Intent();
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setClass(MainMenu.this, ServerLogin.class);
                                    MainMenu.this.startActivity(intent);
                                    finish();
                                }
                            });
                    builder.create().show();
                }
            }
        });
    }
}
