/*
 * Runs the settings screen inside either SettingsActivity or Dashboard. It wires rows and switches
 * for auto login, pinning the left panel, the passcode, region, theme, an AI assistant toggle and
 * a developer entry. init binds every view once and loads stored values, and onResume refreshes
 * the labels that other screens can change. QID accounts come from the qid table in
 * qmanager_universal_db: a worker thread fetches missing avatars and then posts to
 * updateQIDUIHandler, which rebuilds the account rows on the main thread. Sign-in and sign-out
 * screens are started through the host activity with two request codes that onActivityResult
 * handles, and the sign-out work itself runs on its own thread before the list is rebuilt.
 */
package com.zendavel.qmanagerhd.settings;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.zendavel.cloud.QnapCloud;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerApplication;
import com.zendavel.qmanagerhd.common.SystemConfig;
import com.zendavel.qmanagerhd.login.SettingsActivity;
import com.zendavel.qmanagerhd.model.NASSettingForm;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.tutkcontroller.VlinkController1_1;
import com.lanmetro.base.ui.activity.fragment.QBU_BaseFragment;
import com.lanmetro.base.ui.activity.startupwizard.region.QBU_RegionSettingActivity;
import com.lanmetro.base.ui.widget.dialogFrag.QBU_DialogManagerV2;
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeInputActivity;
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeSettingActivity;
import com.lanmetro.base.wrapper.fingerprint.QBW_PasscodeUtil;
import com.lanmetro.base.wrapper.loginmanager.cloud.QBW_CloudLinkInfoManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.qid.QBW_QidLogin;
import com.lanmetro.base.wrapper2.aichat.QBW_AiModelStateMonitor;
import com.lanmetro.common.library.database.QCL_CloudDeviceListDatabaseManager;
import com.lanmetro.common.library.database.QCL_QidInfoDatabaseManager;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.login.QCL_CloudInfo;
import com.lanmetro.common.library.login.QCL_CloudUtil;
import com.lanmetro.common.library.sdcard.QCL_File;
import com.lanmetro.common.library.startupwizard.QCL_RegionUtil;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.debugtools.DebugToast;
import com.lanmetro.debugtools.LogReporter;

import java.io.File;
import java.util.ArrayList;

/**
 * Expects SettingsActivity or Dashboard as host. The getters below ask whichever of the two is
 * attached, and give an empty string or null for any other host or when detached.
 */
public class SettingsFragment extends QBU_BaseFragment {
    /**
     * Holds one row per stored QID followed by the sign-in row. While it is null,
     * updateQidAccountUI returns without doing anything.
     */
    LinearLayout manageQIDUI = null;
    /**
     * Inflated once and reused. Each rebuild removes it and appends it again last, so it always
     * follows the account rows.
     */
    View signinQID = null;
    /**
     * Pairs each QID with the row inflated for it, so the next rebuild can remove exactly the rows
     * it added before inflating new ones.
     */
    private ArrayList<QID_AccountViewInfo> mQIDAccountListMap = new ArrayList<>();
    /**
     * Set by createQidSignoutDialog. closeQidSignoutDialog clears it only after dismissing a
     * dialog that is showing.
     */
    private android.app.AlertDialog mQidSignoutDialog = null;
    private android.app.Activity mActivity;
    /**
     * These two request codes are passed to the host activity's startActivityForResult and are
     * matched in onActivityResult, so they must stay distinct.
     */
    public final static int REQUEST_CODE_QID_LOGIN = 1;
    public final static int REQUEST_CODE_QID_LOGOUT = 2;
    private Thread mSignoutQidThread = null;
    /**
     * Created lazily on the sign-out thread and then reused by later sign-outs.
     */
    private VlinkController1_1 mVlinkController = null;
    /**
     * Waiting-dialog handler. signoutQidAccount sends it message 1 before its work and message 2
     * after the list is rebuilt, and skips the whole sign-out when it is null.
     */
    private Handler mProgressHandler = null;
    /**
     * Exists only when a server is selected and both AI views are in the layout. It is null
     * otherwise and after onDestroyView, so every lifecycle call checks it first.
     */
    private AiAssistantSettingController mAiController;

    /**
     * Opened in init and again in onActivityCreated. It stores pin_the_left_panel and is handed to
     * the AI controller.
     */
    private SharedPreferences 		mPreferences;
    private SwitchCompat mDisplayLeftPanel;
    private SwitchCompat mAutoLogin;

    private View mAiChatSetting;
    private TextView tvAiChatStatus;

    private SwitchCompat mAiChat;
    private View mRootView;

    @Override
    public String getActionBarTitleString()
    {
        return getResources().getString( com.zendavel.qtshttp.R.string.settings );
    }

    @Override
    public String getActionBarSubtitleString()
    {
        return null;
    }

    /**
     * Binds every control under rootView, loads saved values into the switches, builds the AI
     * controller when possible, and starts the QID avatar fetch. It always returns true; lookups
     * that may be absent are null-checked.
     */
    @Override
    protected boolean init(ViewGroup rootView)
    {
        Activity activity = getActivity();
        mActivity = activity;
        mRootView = rootView;
        // The up arrow is always enabled in SettingsActivity, but in Dashboard only outside
        // landscape: portrait shows it, landscape does not.
        if ( activity != null )
        {
            if ( mActivity instanceof SettingsActivity )
            {
                ActionBar ab = ( (SettingsActivity) mActivity ).getSupportActionBar();
                if (ab != null)
                    ab.setDisplayHomeAsUpEnabled( true );
            }
            else if ( mActivity instanceof Dashboard )
            {
                if ( getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE )
                {
                    ActionBar ab = ( (Dashboard) mActivity ).getSupportActionBar();
                    if (ab != null)
                        ab.setDisplayHomeAsUpEnabled( true );
                }
            }
        }

        // Shows the developer section only when LogReporter allows the log-report UI. onResume
        // repeats this check so that a change made elsewhere appears on return.
        LinearLayout developLayout = (LinearLayout) rootView.findViewById( com.zendavel.qtshttp.R.id.DevelopLayout );
        developLayout.setVisibility(LogReporter.isShowLogReportUI(getContext())?View.VISIBLE:View.GONE);

        TextView textViewDeveloperSection = (TextView) rootView.findViewById( com.zendavel.qtshttp.R.id.tv_DEVELOPER_SECTION );
        textViewDeveloperSection.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Activity activity = getActivity();

                // Prefers the host's selected server. With none, it takes the first stored server;
                // with an empty or null list, it opens the develop screen without any server.
                QCL_Server server = getSelectServer();
                if(server==null){
                    QBW_ServerController controller = new QBW_ServerController(SettingsFragment.this.getActivity());
                    ArrayList<QCL_Server> serverList = controller.getServerList();
                    if(serverList != null && serverList.size() > 0){
                        server = serverList.get(0);
                    }
                }

                if(server==null){
                    DebugLog.log("1209 server = null");
                    Intent intent = new Intent();
                    intent.setClass(activity, QmanagerDevelopActivity.class);
                    startActivity(intent);
                }
                else {
                    DebugLog.log("1209 server = "+server.getHost());
                    startActivity(QmanagerDevelopActivity.createIntent(activity, server));
                }
            }
        } );

        LinearLayout passcodeSetting = rootView.findViewById(R.id.passcode_setting);
        if (passcodeSetting != null) {
            passcodeSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoPasscodeSetting();
                }
            });
        }

        // The switch is found without a cast and checked for null, so a layout without it simply
        // skips this setting. Its initial state comes from NASSettingForm.
        mAutoLogin = rootView.findViewById(R.id.checkBoxAutoLogin);
        if( mAutoLogin != null )
        {
            mAutoLogin.setOnClickListener( new autoLoginOnClickListener() );
            boolean defaultAutoLogin = NASSettingForm.readAutoLoginInfo( mActivity );
            mAutoLogin.setChecked( defaultAutoLogin );
        }

        mDisplayLeftPanel = rootView.findViewById( R.id.checkBoxDisplayLeftPanel );
        if ( mDisplayLeftPanel != null )
        {
            mDisplayLeftPanel.setOnClickListener( new displayLeftPanelOnClickListener() );
        }

        LinearLayout regionSetting = rootView.findViewById(R.id.region_setting);
        if (regionSetting != null) {
            regionSetting.setOnClickListener(regionByEvent);
        }
        LinearLayout themeSetting = rootView.findViewById(R.id.theme_setting);
        if (themeSetting != null) {
            themeSetting.setOnClickListener(themeByEvent);
        }

        TextView regionSectionTitle = rootView.findViewById(com.zendavel.qtshttp.R.id.tv_REGION_SECTION);
        if (regionSectionTitle != null) {
            regionSectionTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.text_headline));
        }
        TextView themeSectionTitle = rootView.findViewById(R.id.tv_THEME_SECTION);
        if (themeSectionTitle != null) {
            themeSectionTitle.setTextColor(ContextCompat.getColor(mActivity, R.color.text_headline));
        }

        // The preferences must be open before the pin flag is read. The default depends on screen
        // size: true on large screens, false otherwise, so a phone with no stored value starts
        // unpinned.
        mPreferences = mActivity.getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE);
        try {
            // If the qbu_large_screen lookup throws, the shared SystemConfig value keeps whatever
            // it held before, and the switch below mirrors that.
            boolean largeScreen = getResources().getBoolean( com.zendavel.qtshttp.R.bool.qbu_large_screen );
            if ( largeScreen )
                SystemConfig.PIN_THE_LEFT_PANEL = mPreferences.getBoolean( "pin_the_left_panel", true );
            else
                SystemConfig.PIN_THE_LEFT_PANEL = mPreferences.getBoolean( "pin_the_left_panel", false );
        }
        catch ( Exception ex)
        {
            DebugLog.log(ex);
        }

        if ( mDisplayLeftPanel != null )
        mDisplayLeftPanel.setChecked( SystemConfig.PIN_THE_LEFT_PANEL );

        mAiChatSetting = rootView.findViewById(R.id.ai_chat_setting);
        mAiChat = rootView.findViewById(R.id.switchAiChat);

        tvAiChatStatus = (TextView) mRootView.findViewById(R.id.tvAiChatStatus);

        // With no selected server the AI row is hidden. With a server, the controller gets two
        // callbacks: one sets the switch state, the other updates the status line.
        QCL_Server server = getSelectServer();
        if(server == null) {
            if (mAiChatSetting != null) {
                mAiChatSetting.setVisibility(View.GONE);
            }
        }
        else if (mAiChatSetting != null && mAiChat != null) {
            mAiController = new AiAssistantSettingController(
                    requireContext(),
                    mPreferences,
                    enabled -> mAiChat.setChecked(enabled),
                    status -> {
                        // NONE hides the status line, DOWNLOADING shows the downloading text, and
                        // any other status shows the paused text.
                        if (tvAiChatStatus == null) {
                            return;
                        }
                        if (status == QBW_AiModelStateMonitor.InlineStatus.NONE) {
                            tvAiChatStatus.setVisibility(View.GONE);
                            return;
                        }

                        tvAiChatStatus.setVisibility(View.VISIBLE);
                        tvAiChatStatus.setText(
                                status == QBW_AiModelStateMonitor.InlineStatus.DOWNLOADING
                                        ? getString(R.string.qbu_ai_toggle_status_downloading)
                                        : getString(R.string.qbu_ai_toggle_status_download_paused)
                        );
                    }
            );
            // The whole row takes the tap rather than the switch, and the fragment is passed so
            // the controller can act from it.
            mAiChatSetting.setOnClickListener(v -> mAiController.onToggleClick(this));
        }

        manageQIDUI = (LinearLayout) mRootView.findViewById( com.zendavel.helpdesk.R.id.manage_qid );
        // Must exist before any sign-out runs, because signoutQidAccount does nothing when this
        // handler is null.
        mProgressHandler = QBU_DialogManagerV2.getWaitingDialogHandler(mActivity, "", false, null);
        // The avatar thread starts first and the list is built right away from icons already on
        // disk. When the thread finishes, it triggers a second rebuild so newly fetched avatars
        // appear.
        getQidIconThread();
        updateQidAccountUI();

        return true;
    }

    /**
     * Asks the host for its firmware version. Returns an empty string when the host is neither
     * SettingsActivity nor Dashboard, or when the fragment is detached.
     */
    public String getFirmwareVersion()
    {
        String firmwareVersion = "";
        Activity activity = getActivity();
        if ( activity instanceof SettingsActivity )
        {
            firmwareVersion = ( (SettingsActivity) activity ).getFirmwareVersion();
        }
        else if ( activity instanceof Dashboard )
        {
            firmwareVersion = ( (Dashboard) activity ).getFirmwareVersion();
        }

        return firmwareVersion;
    }

    /**
     * Same dispatch as getFirmwareVersion, returning the host's NAS model or an empty string.
     */
    public String getNASModel()
    {
        String nasModel = "";
        Activity activity = getActivity();
        if ( activity instanceof SettingsActivity )
        {
            nasModel = ( (SettingsActivity) activity ).getNASModel();
        }
        else if ( activity instanceof Dashboard )
        {
            nasModel = ( (Dashboard) activity ).getNASModel();
        }

        return nasModel;
    }

    /**
     * Returns null whenever the host is neither SettingsActivity nor Dashboard. init and the
     * developer entry rely on that null to choose their fallback.
     */
    public QCL_Server getSelectServer()
    {
        QCL_Server server = null;
        Activity activity = getActivity();
        if ( activity instanceof SettingsActivity )
        {
            server = ( (SettingsActivity) activity ).getSelServer();
        }
        else if ( activity instanceof Dashboard )
        {
            server = ( (Dashboard) activity ).getSelServer();
        }

        return server;
    }

    /**
     * Same dispatch again, returning the host's display name or an empty string.
     */
    public String getNASDisplay()
    {
        String nasDisplay = "";
        Activity activity = getActivity();
        if ( activity instanceof SettingsActivity )
        {
            nasDisplay = ( (SettingsActivity) activity ).getNASDisplay();
        }
        else if ( activity instanceof Dashboard )
        {
            nasDisplay = ( (Dashboard) activity ).getNASDisplay();
        }

        return nasDisplay;
    }

    @Override
    protected void doConfigurationChanged(Configuration newConfig)
    {
    }

    @Override
    protected void doCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
    }

    @Override
    protected void doPrepareOptionsMenu( Menu menu )
    {
    }

    /**
     * Returns false so no menu item is consumed here.
     */
    @Override
    protected boolean doOptionsItemSelected( MenuItem item )
    {
        return false;
    }
    
    /**
     * Runs after the switch has toggled, so isChecked already holds the new state. That state is
     * written through NASSettingForm; the two branches differ only in the value written.
     */
    class autoLoginOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick( View arg0 )
        {
            if ( mAutoLogin.isChecked() )
            {
                DebugLog.log( "mCheckBoxAutoLogin.isChecked() = " + mAutoLogin.isChecked() );
                NASSettingForm.writeAutoLoginInfo(mActivity, true);
            }
            else
            {
                DebugLog.log( "mCheckBoxAutoLogin.isChecked() = " + mAutoLogin.isChecked() );
                NASSettingForm.writeAutoLoginInfo(mActivity, false);
            }
        }
    }

    /**
     * Updates the shared static and the stored preference together so the running session and
     * later launches agree; commit writes synchronously. It then marks the host activity's result
     * as RESULT_OK for whatever started it.
     */
    class displayLeftPanelOnClickListener implements View.OnClickListener
    {
        @Override
        public void onClick( View arg0 )
        {
            if ( mDisplayLeftPanel.isChecked() )
            {
                SystemConfig.PIN_THE_LEFT_PANEL = true;
                mPreferences.edit().putBoolean( "pin_the_left_panel", true ).commit();
            }
            else
            {
                SystemConfig.PIN_THE_LEFT_PANEL = false;
                mPreferences.edit().putBoolean( "pin_the_left_panel", false ).commit();
            }

            getActivity().setResult( Activity.RESULT_OK );
        }
    }

    /**
     * When getPasscodeEnabled returns 1, opens PasscodeInputActivity with input_mode 3; any other
     * value opens QBW_PasscodeSettingActivity with input_mode 2. Exceptions are printed and
     * swallowed, including the one requireContext throws when the fragment is detached.
     */
    private void gotoPasscodeSetting(){
        try {
            if(mPreferences != null && QBW_PasscodeUtil.getPasscodeEnabled(requireContext()) == 1 ){
                Intent intent = new Intent(mActivity,QBW_PasscodeInputActivity.class);
                intent.putExtra("input_mode", 3);
                startActivity(intent);
            }else{
                Intent intent = new Intent(mActivity, QBW_PasscodeSettingActivity.class);
                intent.putExtra("input_mode", 2);
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Shows ON only when getPasscodeEnabled returns 1 and OFF for any other value. onResume calls
     * it so the label follows changes made in the passcode screens.
     */
    private void updatePasscodeUI(){
        try {
            TextView enableTv = mRootView.findViewById(R.id.passcode_enable_text);
            if(enableTv != null){
                enableTv.setText(QBW_PasscodeUtil.getPasscodeEnabled(requireContext()) == 1 ? com.zendavel.qtshttp.R.string.abc_capital_on : com.zendavel.qtshttp.R.string.abc_capital_off);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface Callbacks
    {
        void onChangeLeftPanel();
    }

    /**
     * Each refresh has its own try, so a failure in the region label does not stop the theme,
     * developer, passcode or AI updates that follow.
     */
    @Override
    public void onResume() {
        super.onResume();
        // update the Region ui
        try
        {
            updateRegionUI();
        }catch(Exception e)
        {
            DebugLog.log(e);
        }
        try {
            updateThemeUI();
        }catch(Exception e){
            DebugLog.log(e);
        }

        LinearLayout developLayout = (LinearLayout) mRootView.findViewById( com.zendavel.qtshttp.R.id.DevelopLayout );
        developLayout.setVisibility(LogReporter.isShowLogReportUI(getContext())?View.VISIBLE:View.GONE);

        updatePasscodeUI();

        // Resumes the AI controller with this fragment, pairing with the pause in onPause.
        if (mAiController != null) {
            mAiController.onResume(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAiController != null) {
            mAiController.onPause();
        }
    }

    /**
     * Pauses the controller, then drops it along with the AI views so that later onResume or
     * onPause calls find null and skip it. The row's listener is cleared because its lambda reads
     * mAiController, which is now null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAiController != null) {
            mAiController.onPause();
        }
        mAiController = null;
        tvAiChatStatus = null;

        if (mAiChatSetting != null) {
            mAiChatSetting.setOnClickListener(null);
            mAiChatSetting = null;
        }
        mAiChat = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reopens the same preferences using mActivity, so it depends on init having set that
        // field first.
        mPreferences = mActivity.getSharedPreferences(SystemConfig.preferencesName, Context.MODE_PRIVATE);
    }

    /**
     * Plain holder pairing a QID with its row view. updateQidAccountUI uses it to find and remove
     * the rows on the next rebuild.
     */
    public class QID_AccountViewInfo {
        private String accountId;
        private View accountView;

        public QID_AccountViewInfo(String accountId, View accountView) {
            this.accountId = accountId;
            this.accountView = accountView;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public View getAccountView() {
            return accountView;
        }

        public void setAccountView(View accountView) {
            this.accountView = accountView;
        }

    }

    /**
     * Attached to the sign-in row. It starts QBW_QidLogin through the host activity with
     * REQUEST_CODE_QID_LOGIN.
     */
    private View.OnClickListener manageQIDEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // open QID login view
            Intent intent = new Intent();
            intent.setClass(mActivity, QBW_QidLogin.class);
            mActivity.startActivityForResult( intent, REQUEST_CODE_QID_LOGIN);
        }
    };

    /**
     * The row's tag holds its QID, set in updateQidAccountUI, and is passed as ACCOUNT_INFO to
     * QidDetailActivity under REQUEST_CODE_QID_LOGOUT. A null view leaves the account as an empty
     * string.
     */
    private View.OnClickListener qidDetailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String qid_account = "";
            if( v != null)
                qid_account = (String) v.getTag();

            Intent intent = new Intent();
            intent.putExtra("ACCOUNT_INFO", qid_account);
            intent.setClass(mActivity, QidDetailActivity.class);
            mActivity.startActivityForResult( intent, REQUEST_CODE_QID_LOGOUT);
        }
    };

    /**
     * Handles the two QID request codes; other codes are ignored.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        switch (requestCode)
        {
            // Refetches avatars and rebuilds the list whatever the result; the debug toast only
            // reports whether resultCode was RESULT_OK.
            case REQUEST_CODE_QID_LOGIN:
                getQidIconThread();
                updateQidAccountUI();
                if (resultCode == Activity.RESULT_OK) {
                    DebugToast.show(getActivity(), "QID Login Success!", Toast.LENGTH_LONG);
                }
                else {
                    DebugToast.show(getActivity(), "QID Login Failed!", Toast.LENGTH_LONG);
                }
                break;
            // Only RESULT_OK signs out. KEEP_LOGOUT_DEVICE defaults to true, so missing data keeps
            // the devices. If data is null, accountId stays null and signoutQidAccount returns at
            // once without rebuilding. Any other result only rebuilds the list.
            case REQUEST_CODE_QID_LOGOUT:
                try {
                    boolean keepLoginDevice = true;
                    if (resultCode == Activity.RESULT_OK) {
                        String accountId = null;
                        if (data != null) {
                            accountId = data.getStringExtra("ACCOUNT_INFO");
                            keepLoginDevice = data.getBooleanExtra("KEEP_LOGOUT_DEVICE", true);
                        }
                        signoutQidAccount(accountId, keepLoginDevice);
                    } else
                        updateQidAccountUI();

                }catch (Exception e){
                    DebugLog.log(e);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper so that a worker thread can request a rebuild by sending any
     * message; the message contents are ignored.
     */
    public final Handler updateQIDUIHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            updateQidAccountUI();
            return true;
        }
    });

    /**
     * Queries the stored QIDs on the calling thread, then walks the cursor on a new thread and
     * downloads each avatar not yet on disk. With zero rows, no thread starts and no rebuild is
     * posted. Once started, the thread always ends by posting to updateQIDUIHandler.
     */
    public void getQidIconThread(){
        try{
            QCL_QidInfoDatabaseManager qid_info_mgr = new QCL_QidInfoDatabaseManager(getActivity(),"qmanager_universal_db",null, 4);
            Cursor cursor = qid_info_mgr.query();
            if( cursor != null )
            {
                cursor.moveToFirst();
                int count =  cursor.getCount();
                if (count > 0)
                {
                    Thread thread = new Thread(new Runnable() {
                        public void run() {
                            try{
                                if( count > 0 ){
                                    do{
                                        // Checked for each row. If the activity is finishing or
                                        // the network drops partway, the loop stops at the current
                                        // row and later avatars are not fetched.
                                        if( !getActivity().isFinishing() && QCL_NetworkCheck.networkIsAvailable( getActivity() )){
                                            String qid = "";
                                            int index = cursor.getColumnIndex( "qid" );
                                            if(index  !=  -1 )
                                            {
                                                qid = cursor.getString(index);
                                            }
                                            // Get QID avatar link from cloud
                                            String qidUrl = QCL_CloudUtil.getQIDAvatarLink(getActivity(), qid);

                                            // Get QID avatar file path
                                            QCL_File QIDfile = QCL_CloudUtil.getQIDIconPath(getActivity(), qid);

                                            // Get QID avatar from cloud
                                            if( QIDfile != null && !QIDfile.exists()){
                                                QCL_HelperUtil.getFileFromServer(getActivity(), QIDfile, qidUrl, false );
                                            }
                                            cursor.moveToNext();
                                        }
                                        else{
                                            break;
                                        }
                                    } while(  !cursor.isAfterLast() );
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }finally {
                                // The cursor was handed over from the calling thread and is closed
                                // here, with its manager, once the walk ends, breaks or fails.
                                cursor.close();
                                qid_info_mgr.close();
                            }
                            // Sent outside the try, so the list is rebuilt even after an exception
                            // in the loop.
                            updateQIDUIHandler.sendEmptyMessage(0);
                        }
                    });
                    thread.start();
                }
                else
                {
                    cursor.close();
                    qid_info_mgr.close();
                }
            }
            else
                qid_info_mgr.close();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the QID list from the database every time. It removes the sign-in row and all old
     * account rows, adds one row per stored QID in cursor order, and then appends the sign-in row
     * last. It touches views, so it must run on the main thread; workers reach it through
     * updateQIDUIHandler or runOnUiThread.
     */
    public void updateQidAccountUI() {
        if( manageQIDUI == null )
            return;

        try{
            // Removing the reused sign-in row first keeps it from being added twice when it is
            // appended again at the end.
            if( signinQID == null )
                signinQID = View.inflate(mActivity, com.zendavel.qtshttp.R.layout.qbu_custom_setting_signin_qid_item, null );
            if( manageQIDUI != null)
                manageQIDUI.removeView(signinQID);

            if( mQIDAccountListMap == null )
                mQIDAccountListMap = new ArrayList<QID_AccountViewInfo>();

            QCL_QidInfoDatabaseManager qid_info_mgr = new QCL_QidInfoDatabaseManager(getActivity(),"qmanager_universal_db",null, 4);
            Cursor cursor = qid_info_mgr.query();
            if( cursor != null )
            {
                cursor.moveToFirst();
                int count =  cursor.getCount();
                // Removes only rows that this method added earlier, tracked in the list, rather
                // than every child of manageQIDUI.
                if( mQIDAccountListMap != null && mQIDAccountListMap.size() > 0 ) {
                    // remove total QID account view from Dashboard UI
                    for (int i=0; i<mQIDAccountListMap.size(); i++) {
                        View accountView = mQIDAccountListMap.get(i).getAccountView();
                        if( accountView != null && manageQIDUI != null)
                            manageQIDUI.removeView( accountView );
                    }
                    mQIDAccountListMap.clear();
                }
                // The do-while reads a row before testing isAfterLast, so this count check keeps
                // it off an empty cursor.
                if (count > 0) {
                    do {
                        String qid = "";
                        int index = cursor.getColumnIndex("qid");
                        if (index != -1) {
                            qid = cursor.getString(index);
                        }

                        View account_view = View.inflate(mActivity, com.zendavel.qtshttp.R.layout.qbu_custom_setting_qid_account_item, null);
                        QID_AccountViewInfo viewInfo = new QID_AccountViewInfo(qid, account_view);
                        mQIDAccountListMap.add(viewInfo);

                        // Set QID account info
                        TextView tv_accountID = (TextView) account_view.findViewById(com.zendavel.qtshttp.R.id.qid_account_info);
                        // If nick name is null or empty, show qid string
                        String displayName = QCL_CloudUtil.getNickInfo(getActivity(), qid);
                        // Falls back to the QID when the nickname is null or empty, so an account
                        // without a nickname shows its QID.
                        if (displayName == null || displayName.isEmpty())
                            displayName = qid;
                        if (tv_accountID != null)
                            tv_accountID.setText(displayName);

                        // Set short name (Only show first letter), if nick name is null use account ID
                        StringBuffer buf = new StringBuffer(displayName);
                        TextView tv_short_nick = (TextView) account_view.findViewById(com.zendavel.qtshttp.R.id.short_nickname);
                        if (tv_short_nick != null) {
                            tv_short_nick.setText(String.valueOf(buf.charAt(0)));
                        }

                        // Set QID account Icon
                        ImageView accountImg = (ImageView) account_view.findViewById(com.zendavel.qtshttp.R.id.accout_img);
                        ImageView imageView_transparent = (ImageView) account_view.findViewById(com.zendavel.qtshttp.R.id.accout_img_transparent);
                        // With a cached avatar, Glide loads it cropped to a circle and both the
                        // letter and the overlay are hidden. Without one, only the overlay is
                        // hidden, so the default icon and the letter stay visible.
                        if (accountImg != null) {
                            File QIDfile = QCL_CloudUtil.getQIDIconPath(getActivity(), qid);
                            if (QIDfile != null && QIDfile.exists()) {
                                Glide.with(this)
                                        .load(QIDfile)
                                        .circleCrop()
                                        .into(accountImg);
                                if (tv_short_nick != null)
                                    tv_short_nick.setVisibility(View.GONE);
                                if (imageView_transparent != null)
                                    imageView_transparent.setVisibility(View.GONE);
                            } else {
                                // No QID icon: hide the transparent image, keep the default icon and the short nickname
                                if (imageView_transparent != null)
                                    imageView_transparent.setVisibility(View.GONE);
                            }
                        }

                        // The tag carries the QID so that qidDetailClickListener knows which
                        // account was tapped.
                        LinearLayout qidAccountAreaLayout = (LinearLayout) account_view.findViewById(com.zendavel.qtshttp.R.id.qid_account_area);
                        if (qidAccountAreaLayout != null) {
                            qidAccountAreaLayout.setTag(qid);
                            qidAccountAreaLayout.setOnClickListener(qidDetailClickListener);
                        }

                        manageQIDUI.addView( account_view );

                        cursor.moveToNext();
                    } while (!cursor.isAfterLast());
                }
                cursor.close();
            }
            // Closes the database manager even when no cursor came back.
            qid_info_mgr.close();

            // Add signin QID item
            if( manageQIDUI != null ) {
                signinQID.setOnClickListener(manageQIDEvent);
                manageQIDUI.addView( signinQID );
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a three-button dialog around qidAccount, formatted into the qid_signout_title text.
     * Delete signs out with keep false, keep signs out with keep true, and cancel only closes.
     * Each button closes the dialog before the sign-out starts.
     */
    private void createQidSignoutDialog(final String qidAccount) {
        View dialogView = View.inflate(mActivity, com.zendavel.qtshttp.R.layout.qbu_qid_logout_dialog, null);
        TextView textViewQidAccount = (TextView) dialogView.findViewById( com.zendavel.qtshttp.R.id.textView_Qid_Account );
        textViewQidAccount.setText( String.format( getResources().getString( com.zendavel.qtshttp.R.string.qid_signout_title ), qidAccount ) );

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(mActivity);
        alertDialogBuilder.setView( dialogView);
        mQidSignoutDialog = alertDialogBuilder.create();
        mQidSignoutDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;
                // Reacts to the back key on release only. Every other event returns false and
                // keeps its default handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        closeQidSignoutDialog();
                        result = true;
                    }
                }
                return result;
            }
        });

        Button buttonDeleteDevice = (Button) dialogView.findViewById( com.zendavel.qtshttp.R.id.button_DeleteDevice );
        buttonDeleteDevice.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeQidSignoutDialog();
                signoutQidAccount(qidAccount, false);
            }
        } );

        Button buttonKeepDevice = (Button) dialogView.findViewById( com.zendavel.qtshttp.R.id.button_KeepDevice );
        buttonKeepDevice.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeQidSignoutDialog();
                signoutQidAccount(qidAccount, true);
            }
        } );

        Button buttonCancel = (Button) dialogView.findViewById( com.zendavel.qtshttp.R.id.button_Cancel );
        buttonCancel.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeQidSignoutDialog();
            }
        } );

        mQidSignoutDialog.show();
    }

    /**
     * Returns at once for a null or empty qid. Without network, it shows a toast and returns
     * before changing anything. Otherwise, when the waiting handler exists, it shows progress and
     * does all the work on a new thread.
     */
    private void signoutQidAccount( final String qid ,final boolean isKeepLoginDevice) {
        if (qid != null && !qid.equals("")) {
            if (!QCL_NetworkCheck.networkIsAvailable(mActivity)) {
                Toast.makeText(mActivity, com.zendavel.qtshttp.R.string.noNetwork, Toast.LENGTH_LONG).show();
                return;
            }
            if (mProgressHandler != null) {
                mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_SHOW);
                mSignoutQidThread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            if (mVlinkController == null) {
                                mVlinkController = new VlinkController1_1(mActivity);
                            }
                            // The server list is read before any deletion, so
                            // clearServerCloudLinkInfoByQid still receives the servers tied to
                            // this QID even when they are removed just below.
                            QBW_ServerController controller = new QBW_ServerController(SettingsFragment.this.getActivity());
                            ArrayList<QCL_Server> serverList = controller.getServerList(qid);
                            // With keep false, the servers bound to this QID are deleted. With
                            // keep true, they stay but lose their QID info through
                            // clearCloudDeviceBelongType.
                            if (!isKeepLoginDevice) {
                                controller.deleteServerByQid(qid);
                            } else {
                                clearCloudDeviceBelongType(qid);
                            }

                            if (!TextUtils.isEmpty(qid)) {
                                // Signs the QID out through the Vlink controller, removes its
                                // stored credential, and clears cloud link info for the servers
                                // gathered above.
                                QCL_CloudInfo qbw_cloudInfo = new QCL_CloudInfo("", qid, "");
                                mVlinkController.signOutQid(qbw_cloudInfo, true);

                                QnapCloud.Companion.getCredentialModel(ManagerApplication.getGlobalApplicationContext()).removeCredential(qid);
                                QBW_CloudLinkInfoManager.getInstance().clearServerCloudLinkInfoByQid(serverList);
                            }

                            // Finally removes this QID's cloud device list from the database.
                            QCL_CloudUtil.deleteCloudDeviceListFromDB(SettingsFragment.this.getActivity(), qid);
                            deleteQidInfoFromDB(qid);

                        } catch (Exception e) {
                            DebugLog.log(e);
                        } finally {
                            // Runs even after an exception, so the list is rebuilt and message 2
                            // is sent on the main thread. If mActivity is null, neither happens.
                            if (mActivity != null) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SettingsFragment.this.updateQidAccountUI();
                                        if (mProgressHandler != null) {
                                            mProgressHandler.sendEmptyMessage(QBU_DialogManagerV2.WAITING_DIALOG_DISMISS);
                                        }
                                    }
                                });
                            }
                        }
                    }
                };
                mSignoutQidThread.start();
            }
        }
    }

    /**
     * Runs on the sign-out thread. It resets the QID info on every server bound to qid and saves
     * each one back through updateServerNoChangeOrderToDB, keyed by its unique ID.
     */
    private void clearCloudDeviceBelongType( String qid ){
        QBW_ServerController controller = new QBW_ServerController(SettingsFragment.this.getActivity());
        ArrayList<QCL_Server> serverList = controller.getServerList(qid);
        for( int counter = 0; counter < serverList.size(); counter++ ){
            QCL_Server qclServer = serverList.get(counter);
            qclServer.resetQIDInfo();
            controller.updateServerNoChangeOrderToDB(qclServer.getUniqueID(),qclServer);
        }
    }

    /**
     * Clears the reference only when the dialog was showing; a dialog that is already hidden keeps
     * its reference.
     */
    private void closeQidSignoutDialog(){
        if( mQidSignoutDialog != null && mQidSignoutDialog.isShowing() ){
            mQidSignoutDialog.dismiss();
            mQidSignoutDialog = null;
        }
    }

    /**
     * Opens the QID table in qmanager_universal_db at version 4, the same as every other open
     * here, deletes by qid, and closes the manager.
     */
    public void deleteQidInfoFromDB(String qid)
    {
        QCL_QidInfoDatabaseManager qid_info_mgr = new QCL_QidInfoDatabaseManager(getActivity(), "qmanager_universal_db", null, 4);
        qid_info_mgr.delete(qid);
        qid_info_mgr.close();
    }

    /**
     * Same pattern for the cloud device list table: open at version 4, delete by qid, close.
     */
    public void deleteCloudDeviceListFromDB(String qid)
    {
        QCL_CloudDeviceListDatabaseManager cloud_device_list_mgr = new QCL_CloudDeviceListDatabaseManager(getActivity(), "qmanager_universal_db", null, 4);
        cloud_device_list_mgr.delete(qid);
        cloud_device_list_mgr.close();
    }

    /**
     * Returns access_token and refresh_token from the first row for qid, each only when its column
     * exists. Returns null when the cursor is null or has no rows.
     */
    public ContentValues queryQidInfoFromDB(String qid)
    {
        ContentValues values = new ContentValues();
        QCL_QidInfoDatabaseManager qid_info_mgr = new QCL_QidInfoDatabaseManager(getActivity(), "qmanager_universal_db", null, 4);
        Cursor cursor = qid_info_mgr.query(qid);
        if( cursor != null )
        {
            if( cursor.moveToFirst() )
            {
                int index = cursor.getColumnIndex( "access_token" );
                if(index  !=  -1 )
                {
                    String access_token = cursor.getString(index);
                    values.put( "access_token", access_token );
                }
                index = cursor.getColumnIndex( "refresh_token" );
                if(index  !=  -1 )
                {
                    String token = cursor.getString(index);
                    values.put( "refresh_token", token );
                }
                cursor.close();
                qid_info_mgr.close();
                return values;
            }
            cursor.close();
        }
        qid_info_mgr.close();
        return null;
    }

    /**
     * Opens the region screen. The label here is refreshed by updateRegionUI in onResume when the
     * user returns.
     */
    private View.OnClickListener regionByEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            android.content.Context context = getActivity();
            Intent streamingHelp = new Intent(context, QBU_RegionSettingActivity.class);
            startActivity(streamingHelp);
        }
    };

    /**
     * Shows the theme picker, or does nothing when detached. modes and items are parallel arrays:
     * index 0 is system, 1 is light, 2 is dark.
     */
    private View.OnClickListener themeByEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            android.content.Context contextForDialog = getActivity();
            if (contextForDialog == null) {
                return;
            }

            final int[] modes = new int[]{
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM,
                AppCompatDelegate.MODE_NIGHT_NO,
                AppCompatDelegate.MODE_NIGHT_YES
            };

            final String[] items = new String[]{
                contextForDialog.getString(R.string.theme_system_default),
                contextForDialog.getString(R.string.theme_light_mode),
                contextForDialog.getString(R.string.theme_dark_mode)
            };

            // The stored mode picks the checked button: MODE_NIGHT_YES matches index 2 and checks
            // dark, while a value matching no entry keeps index 0, which is system.
            int current = ThemePreference.read(contextForDialog);
            int checkedIndex = 0;
            for (int i = 0; i < modes.length; i++) {
                if (modes[i] == current) {
                    checkedIndex = i;
                    break;
                }
            }

            View dialogView = LayoutInflater.from(contextForDialog).inflate(R.layout.dialog_theme_picker_custom, null, false);
            TextView titleView = dialogView.findViewById(R.id.theme_picker_title);
            titleView.setText(R.string.theme_setting);
            final RadioGroup radioGroup = dialogView.findViewById(R.id.theme_picker_group);
            final RadioButton systemBtn = dialogView.findViewById(R.id.theme_picker_system);
            final RadioButton lightBtn = dialogView.findViewById(R.id.theme_picker_light);
            final RadioButton darkBtn = dialogView.findViewById(R.id.theme_picker_dark);
            systemBtn.setText(items[0]);
            lightBtn.setText(items[1]);
            darkBtn.setText(items[2]);
            int textHeadline = ContextCompat.getColor(contextForDialog, R.color.text_headline);
            int textContent = ContextCompat.getColor(contextForDialog, R.color.text_content);
            int tealColor = ContextCompat.getColor(contextForDialog, R.color.qbu_colorPrimary);
            titleView.setTextColor(textHeadline);
            systemBtn.setTextColor(textContent);
            lightBtn.setTextColor(textContent);
            darkBtn.setTextColor(textContent);
            if (checkedIndex == 1) {
                lightBtn.setChecked(true);
            } else if (checkedIndex == 2) {
                darkBtn.setChecked(true);
            } else {
                systemBtn.setChecked(true);
            }

            final androidx.appcompat.app.AlertDialog dialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(contextForDialog, R.style.SettingsThemePickerDialogTheme)
                .setView(dialogView)
                .create();

            // Any choice takes effect at once with no confirm step: it is saved, applied app-wide,
            // the dialog is closed and the label is refreshed. An id other than light or dark
            // counts as system.
            radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                int newMode;
                if (checkedId == R.id.theme_picker_light) {
                    newMode = AppCompatDelegate.MODE_NIGHT_NO;
                } else if (checkedId == R.id.theme_picker_dark) {
                    newMode = AppCompatDelegate.MODE_NIGHT_YES;
                } else {
                    newMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
                }
                // Saved before setDefaultNightMode, which can recreate running activities, so a
                // recreated screen already reads the new mode.
                ThemePreference.write(contextForDialog, newMode);
                AppCompatDelegate.setDefaultNightMode(newMode);
                dialog.dismiss();
                updateThemeUI();
            });

            android.widget.Button cancelBtn = dialogView.findViewById(R.id.theme_picker_cancel);
            cancelBtn.setTextColor(tealColor);
            // Cancel only dismisses; nothing is written or applied.
            cancelBtn.setOnClickListener(v1 -> dialog.dismiss());
            dialog.show();
        }
    };

    /**
     * Shows the China region label when QCL_RegionUtil reports China and the global label
     * otherwise. Exceptions are printed and ignored.
     */
    private void updateRegionUI(){
        try{
            TextView regionText = mRootView.findViewById(R.id.region_text);
            if(regionText != null){
                regionText.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_content));
                regionText.setText(QCL_RegionUtil.isInChina(getActivity()) ? com.zendavel.qtshttp.R.string.qbu_region_china : com.zendavel.qtshttp.R.string.qbu_region_global);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored mode to a label: MODE_NIGHT_NO is light, MODE_NIGHT_YES is dark, and
     * anything else, including FOLLOW_SYSTEM, is system default. It returns quietly when the root
     * view or activity is null.
     */
    private void updateThemeUI(){
        try {
            if (mRootView != null) {
                android.content.Context context = getActivity();
                if(context != null){
                    TextView themeText = mRootView.findViewById(R.id.theme_text);
                    if(themeText != null){
                        themeText.setTextColor(ContextCompat.getColor(context, R.color.text_content));
                        int mode = ThemePreference.read(context);
                        themeText.setText(mode == AppCompatDelegate.MODE_NIGHT_NO ? R.string.theme_light_mode : (mode == AppCompatDelegate.MODE_NIGHT_YES ? R.string.theme_dark_mode : R.string.theme_system_default));
                    }
                }
            }
        }catch (Exception e){
            DebugLog.log(e);
        }
    }

    @Override
    protected int getIdFragmentContentLayout()
    {
        return R.layout.layout_settings_fragment;
    }

    /**
     * Reports an options menu even though the menu hooks above add nothing.
     */
    @Override
    protected boolean hasFragmentOptionsMenu()
    {
        return true;
    }

    /**
     * Returns false so the back press is not consumed here.
     */
    @Override
    public boolean processBackPressed()
    {
        return false;
    }

    /**
     * Nothing is released here; the AI controller and its views are cleaned up in onDestroyView.
     */
    @Override
    protected void deinit()
    {
    }

}// end of class
