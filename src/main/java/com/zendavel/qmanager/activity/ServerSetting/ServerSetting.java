/*
 * Runs the screen for adding a NAS server by hand, adding one found by a network search, or
 * editing a saved one; the intent action chooses the mode, and onCreate fills the form from the
 * Server in the intent or from defaults. The Done button runs checkInputValue, copies the widgets
 * into fields with getEditTextValue, and then either writes the row to SQLite straight away or
 * calls serverLogin, which authenticates on a background thread. The auth listener classes form a
 * fallback chain: when one address or port fails, the next listener is tried (host, swapped port,
 * local IP, cloud name, DDNS, internet IP, then a tunnel on the loopback address). The first login
 * that passes with admin rights saves the row and opens MainMenu. The UI thread and the listener
 * callbacks share and change server_edit and the string fields such as port and mycloudnas, and
 * the callbacks check cancelLogin before touching the UI.
 */
package com.zendavel.qmanager.activity.ServerSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.common.connectivity.TutkTunnelWrapper;
import com.zendavel.common.connectivity.VlinkController;
import com.zendavel.common.debug.DebugLog;
import com.zendavel.common.util.CommonResource;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.MainMenu.MainMenu;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanager.activity.ServerLogin.WakeOnLan;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import com.zendavel.qmanagerhd.activity.ServerSetting.SQLite_ServerList;
import com.zendavel.qmanagerhd.ManagerHelper;

/**
 * One activity covers all three intent actions; the code branches on getIntent().getAction() in
 * onCreate, write_server_data_into_db and other places, so the launching intent must carry one of
 * the ACTION_ constants. equals is called on the action without a null check, so an intent with no
 * action throws.
 */
public class ServerSetting extends Activity
{
		/**
		 * Request code checked in onActivityResult; only a RESULT_OK reply under this code is
		 * passed on to the caller.
		 */
		public static final int REQUESTCODE_SERVERSETTING_ADDSERVER_GETSERVERNETWORKINFOLIST = 0;

		/**
		 * Error codes reach setErrorMark as msg.what through updateErrorIconHandler, or by direct
		 * calls from the error dialogs; any value other than ERROR_UNKNOWN or
		 * ERROR_USERNAME_PASSWORD clears every error icon.
		 */
		public static final int ERROR_NONE = 0;
		public static final int ERROR_UNKNOWN = 1;
		public static final int ERROR_USERNAME_PASSWORD = 2;

		/**
		 * Extras written into the result intent when Done saves without logging in, read back by
		 * whoever started this screen for a result.
		 */
		public static final String BUNDLE_KEY_SERVER = "server";
		public static final String BUNDLE_KEY_LOGIN_PASSWORD = "login_password";
		public static final String BUNDLE_KEY_LOGIN_AFTER_EDIT = "login_after_edit";

		/**
		 * The edit and search actions both read their Server from the same "server" extra key, but
		 * they treat it differently: edit edits it in place, search copies fields from it into a
		 * new Server.
		 */
		public static final String EDITSERVER_BUNDLE_KEY_SERVER = "server";

		public static final String ADDSERVERFROMSERVERSEARCH_BUNDLE_KEY_SERVER = "server";
		/**
		 * Static, so every instance shares one value; onCreate sets it per action (true for both
		 * add actions, false for edit) and the login-after-edit checkbox overwrites it. Done reads
		 * it to choose between logging in and saving straight away.
		 */
		public static boolean isLoginAfterEdit = false;
		public static final String ACTION_EDITSERVER = "editserver";
		public static final String ACTION_ADDSERVERMANUALLY = "addservermanually";
		public static final String ACTION_ADDSERVERFROMSERVERSEARCH = "addserverfromserversearch";
		private static final String STRING_EMPTY = "";
		/**
		 * Timeout passed to Authentication only for logins through the local tunnel; the other
		 * logins use the controller's own default.
		 */
		private static final int TUTK_DEFAULT_TIMEOUT = 60000;
		/**
		 * Loopback address; a tunnel login targets this device at the local port that
		 * TutkTunnelWrapper mapped.
		 */
		private static final String TUTK_TUNNEL_IP = "127.0.0.1";

		/**
		 * Appended to a host name that has no dot, so the bare name "nas01" is shown and stored as
		 * "nas01.myqnapcloud.com".
		 */
		public static final String MYQNAPCLOUD_FULL_PATH = ".myqnapcloud.com";
		/**
		 * Matched against the lower-cased host and cloud name to decide whether a tunnel lookup
		 * through VlinkController is attempted.
		 */
		public static final String MYQNAPCLOUD_LOWER_CASE = "myqnapcloud";

		private EditText mEditTextServerName, mEditTextHostEdit, mEditTextInternalPort, mEditTextExternalPort;
		private EditText mEditTextUserNameEdit, mEditTextUserPasswordEdit;
		private CheckBox checkbox_login_after_edit;
		private ImageButton imgbtn_servername, imgbtn_hostip, imgbtn_username, imgbtn_userpassword, imgbtn_port;
		private TitleBar titlebar;
		private RelativeLayout component_loading, serversetting_root;
		/**
		 * server_edit is the Server built or edited by this screen; ports, credentials and
		 * addresses are written into it before each login attempt, and its getID() picks the row
		 * for update and delete.
		 */
		private Server server_edit, server_btndoneclicked;
		private Server server_fromserversearch;
		/**
		 * Only userpassword starts as an empty string; the other three start null until onCreate
		 * or getEditTextValue sets them.
		 */
		private String servername, hostip, username, userpassword = "";
		private boolean isRememberPassword = true;
		/**
		 * Ports are kept as strings because they go straight into EditTexts and ContentValues;
		 * 8080 is the plain default and 443 the SSL default.
		 */
		private String port = String.valueOf(8080), systemPort = String.valueOf(8080), systemPortSSL = String.valueOf(443);
		private boolean ssl = false;

		/**
		 * Known addresses for the server; empty means unknown. They come from the intent Server or
		 * from get_address_list_listener, and all four are written to the database row.
		 */
		private String localip = "", mycloudnas = "", ddns = "", externalip = "";
		/**
		 * Tells onResume that onCreate has just run, so the first resume after creation skips its
		 * cleanup.
		 */
		private boolean isOnCreateExecutedBeforeonResume = false;
		/**
		 * MAC addresses as raw bytes; each is stored as hex in write_server_data_into_db and sent
		 * by the wake-up button.
		 */
		private ArrayList<byte[]> macList = new ArrayList<byte[]>();
		private HashMap<String, Object> internetipdata;

		private TextView textview_value_loginautomatically, textview_value_port;
		private TextView textview_value_localip, textview_value_mycloudnas, textview_value_ddns, textview_value_externalip;
		private ToggleButton togglebtn_rememberpassword, togglebtn_ssl;
		private ScrollView mEditNasWidget = null;

		private LinearLayout mNicknameLinearLayout = null;
		private TextView mUserInputInternalPortInfo = null;
		private TextView mUserInputExternalPortInfo = null;
		private FrameLayout mGotoAdvancedFrame = null;
		CheckBox rememberPasswordBox = null;
		CheckBox useSSLBox = null;
		private TextView mHostErrorIcon, mUsernameErrorIcon, mPasswordErrorIcon, mAutoPortErrorIcon;
		private TextView mServerNameEditTitle, mServerHostEditTitle,
				mUserNameEditTitle, mUserPasswordEditTitle;
		TextView mTextViewSSL = null;

		private EditText mPortSimple = null;

		private Spinner mHostUsePortBySpinner = null;

		private TextView mMyqnapcloudText = null;
		LinearLayout domainLinearLayout = null;
		private LinearLayout mHostTitleAllAreaLinearLayout = null;
		private LinearLayout mUsernameTitleAllAreaLinearLayout = null;
		private LinearLayout mUserpdTitleAllAreaLinearLayout = null;
		private Button mBtnGotoAdvanceSetting = null;
		private Button mBtnGotoSimpleSetting = null;
		private LinearLayout mAutoportLinearLayout = null;
		private TextView mUseAutoPortText = null;
		private CheckBox mUseAutoPortBox = null;
		private LinearLayout mAutoPortSimpleArea = null;
		private LinearLayout mAutoPortAdvanceArea = null;
		private LinearLayout mHostSelectPortAllAreaLinearLayout = null;
		private TextView mShowPasswordDetail, mMoreDetail;

		/**
		 * Holds the open connection or permission dialog so that its own buttons can dismiss it;
		 * each call to a show method replaces it.
		 */
		private AlertDialog mLoginErrorAlertDlg = null;
		/**
		 * True only for ACTION_ADDSERVERMANUALLY; fillPortInfo then leaves both ports at 8080
		 * instead of reading them from the server.
		 */
		private boolean isEditManualAdd = false;
		private boolean mUseAutoPort = true;
		private boolean mAddServerFromAutoSearch = false;

		// 0: LAN port first, 1: internet port first, 2: LAN port only, 3: internet port only
		private int mUserUseInputPortMode = 0;
		/**
		 * Text of the two advanced port fields as read by getEditTextValue; stored as
		 * user_input_internal_port and user_input_external_port when the advanced area is visible.
		 */
		private String mUserInputInternalPort = String.valueOf(8080);
		private String mUserInputExternalPort = String.valueOf(8080);
		private String mTempPasswrd = "";
		private String mMyQNAPcloudTemp = "";
		private boolean mFirstChange = true;
		private boolean mAddServer = false;
		/**
		 * mPasswordGetFocus and mPasswordTemp work together in the password TextWatcher:
		 * mPasswordTemp holds the one character typed into a focused, stored password, which then
		 * replaces the whole field.
		 */
		private boolean mPasswordGetFocus = false;
		private String mPasswordTemp = "";
		/**
		 * Set by getEditTextValue when the cloud-name label is visible and not empty; when the
		 * first host attempt fails to connect, auth_listener then tries the cloud name before the
		 * local IP.
		 */
		private boolean mTryMyQNAPCloud = false;

		/**
		 * Reset to 0 by serverLogin and raised to 1 by the first swapped-port retry in
		 * auth_listener, so the internal/external port swap happens at most once per login.
		 */
		private int mPriorityRetryCount = 0;

		/**
		 * Created with the activity on the main thread, so runnables the listeners post here from
		 * background threads run on the UI thread; the listeners post their dialogs with a 500 ms
		 * delay.
		 */
		private Handler handler = new Handler();
		/**
		 * Set by the progress dialog's cancel button and cleared by serverLogin; each listener
		 * checks it before saving, navigating or showing an error, because callbacks already under
		 * way still arrive after the cancel.
		 */
		private boolean cancelLogin = false;

		private ProgressDialog loginDialog = null;
		private Thread loginThread = null;
		private static final int PROGRESS_DIALOG_SHOW = 1;
		private static final int PROGRESS_DIALOG_DISMISS = 2;

		/**
		 * Background threads send PROGRESS_DIALOG_SHOW or PROGRESS_DIALOG_DISMISS here instead of
		 * touching the ProgressDialog themselves; messages are acted on only when handled on the
		 * main looper.
		 */
		private Handler progressDialog = new Handler()
		{
				public void handleMessage(Message msg)
				{
						if (Looper.myLooper() == Looper.getMainLooper())
						{
								switch (msg.what)
								{
										case PROGRESS_DIALOG_SHOW:
												showLoginDialog();
												break;
										case PROGRESS_DIALOG_DISMISS:
												// Nulling the field after dismissing lets
												// showLoginDialog build a fresh dialog for the next
												// login.
												if (loginDialog != null && loginDialog.isShowing())
												{
														loginDialog.dismiss();
														loginDialog = null;
												}
												break;
								}
						}
				}
		};

		/**
		 * interrupt only flags loginThread, so a network call already under way may still finish
		 * and call back; those callbacks see cancelLogin and stop.
		 */
		private DialogInterface.OnClickListener loginCancelButtonListener = new DialogInterface.OnClickListener()
		{
				public void onClick(DialogInterface dialog, int which)
				{
						DebugLog.log("Cancel login");
						cancelLogin = true;
						loginThread.interrupt();
						if (loginDialog != null)
						{
								loginDialog.dismiss();
								loginDialog = null;
						}
				}
		};

		/**
		 * Builds a new dialog only when none is showing, so repeated SHOW messages during one
		 * chain of attempts do not stack dialogs.
		 */
		private void showLoginDialog()
		{
				if (loginDialog == null || !loginDialog.isShowing())
				{
						loginDialog = new ProgressDialog(this);
						loginDialog.setButton(getResources().getString(R.string.str_cancel), loginCancelButtonListener);
						loginDialog.setMessage(getResources().getString(R.string.str_login));
						loginDialog.setCanceledOnTouchOutside(false);
						loginDialog.show();
				}
		}

		/**
		 * The keyboard is hidden first so that the scroll to the top in gotoAdvancedSetting is not
		 * covered by the input method.
		 */
		private View.OnClickListener advancedSettingsEvent = new View.OnClickListener()
		{

				@Override
				public void onClick(View v)
				{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						gotoAdvancedSetting();
				}
		};

		private View.OnClickListener simpleSettingsEvent = new View.OnClickListener()
		{

				@Override
				public void onClick(View v)
				{
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						gotoSimpleSetting();
				}
		};

		/**
		 * With auto port checked, every manual port widget and label is disabled and the fields
		 * are refilled from server_edit through changeInternalExternalPortInfo. Unchecking only
		 * re-enables them and puts the cursor at the end; the current values stay as they are.
		 */
		private CompoundButton.OnCheckedChangeListener useAutoPortChange = new CompoundButton.OnCheckedChangeListener()
		{

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
						if (isChecked == true)
						{
								DebugLog.log("work!");
								mEditTextInternalPort.setEnabled(false);
								mEditTextExternalPort.setEnabled(false);
								mHostUsePortBySpinner.setEnabled(false);
								mUserInputInternalPortInfo.setEnabled(false);
								mUserInputExternalPortInfo.setEnabled(false);

								mPortSimple.setEnabled(false);
								((TextView)findViewById(R.id.internal_port_edit_title)).setEnabled(false);
								((TextView)findViewById(R.id.external_port_edit_title)).setEnabled(false);
								((TextView)findViewById(R.id.useinternalport_title)).setEnabled(false);
								((TextView)findViewById(R.id.host_port_mode_description)).setEnabled(false);
								((TextView)findViewById(R.id.port_simple_title)).setEnabled(false);
								((TextView)findViewById(R.id.more_toggle)).setEnabled(false);
								changeInternalExternalPortInfo(isChecked, useSSLBox.isChecked(), isEditManualAdd, server_edit);

						}
						else
						{
								DebugLog.log("work!");
								mEditTextInternalPort.setEnabled(true);
								mEditTextInternalPort.setSelection(mEditTextInternalPort.getText().length());
								mEditTextExternalPort.setEnabled(true);
								mHostUsePortBySpinner.setEnabled(true);
								mUserInputInternalPortInfo.setEnabled(true);
								mUserInputExternalPortInfo.setEnabled(true);

								mPortSimple.setEnabled(true);

								mPortSimple.setSelection(mPortSimple.getText().length());
								((TextView)findViewById(R.id.internal_port_edit_title)).setEnabled(true);
								((TextView)findViewById(R.id.external_port_edit_title)).setEnabled(true);
								((TextView)findViewById(R.id.useinternalport_title)).setEnabled(true);
								((TextView)findViewById(R.id.host_port_mode_description)).setEnabled(true);
								((TextView)findViewById(R.id.port_simple_title)).setEnabled(true);
								((TextView)findViewById(R.id.more_toggle)).setEnabled(true);
						}
				}
		};

		/**
		 * Refills the port fields when the SSL box changes. In edit mode it reads the stored
		 * system and external ports for the chosen protocol; in the add modes it uses 443 or 8080.
		 * For an edited server with getSystemPortSSL 443 and getExternalHttpsPort -1, checking SSL
		 * sets the internal and simple fields to 443, and the -1 falls back to 443 for the
		 * external field.
		 */
		private CompoundButton.OnCheckedChangeListener portChange = new CompoundButton.OnCheckedChangeListener()
		{

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
						// Without a server this stays "8080", or "443" when SSL is checked, so a
						// new server gets the same value in both port fields.
						String tempHttpPort = String.valueOf(8080);

						if (isChecked)
						{
								tempHttpPort = String.valueOf(443);
								if (server_edit != null)
								{
										port = String.valueOf(server_edit.getSystemPortSSL());
										tempHttpPort = String.valueOf(server_edit.getExternalHttpsPort());
								}
								else
								{
										port = String.valueOf(443);
								}
						}
						else
						{
								if (server_edit != null)
								{
										port = String.valueOf(server_edit.getSystemPort());
										tempHttpPort = String.valueOf(server_edit.getExternalHttpPort());
								}
								else
								{
										port = String.valueOf(8080);
								}
						}
						mEditTextInternalPort.setText(port);
						mPortSimple.setText(port);

						// -1 and 0 mean no external port is stored, so the protocol default is
						// shown instead.
						if (tempHttpPort.equals("-1") || tempHttpPort.equals("0"))
						{
								if (isChecked)
								{
										mEditTextExternalPort.setText(String.valueOf(443));
								}
								else
								{
										mEditTextExternalPort.setText(String.valueOf(8080));
								}
						}
						else
						{
								mEditTextExternalPort.setText(tempHttpPort);
						}
				}
		};

		/**
		 * Public so that code holding this activity can post an error code as msg.what;
		 * setErrorMark then runs on the thread that owns this handler.
		 */
		public Handler updateErrorIconHandler = new Handler()
		{
				public void handleMessage(android.os.Message msg)
				{
						setErrorMark(msg.what);
				};
		};

		@Override
		protected void onCreate(Bundle savedInstanceState)
		{
				super.onCreate(savedInstanceState);
				setContentView(R.layout.layout_serversetting);
				titlebar = (TitleBar)findViewById(R.id.include_title_bar);
				titlebar.setLeftBtnVisibility(View.VISIBLE);
				titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
				titlebar.setLeftBtnOnClickListener(new back_to_list_titlebar_leftbtn_onclicklistener());
				titlebar.setRightBtnVisibility(View.VISIBLE);
				titlebar.setRightBtnText(this, R.string.str_titlebar_btntext_done);
				titlebar.setRightBtnOnClickListener(new done_titlebar_rightbtn_onclicklistener());

				serversetting_root = (RelativeLayout)findViewById(R.id.serversetting_root);
				mEditTextServerName = (EditText)findViewById(R.id.server_name_edit);
				mServerNameEditTitle = (TextView)findViewById(R.id.server_name_title);
				mEditTextHostEdit = (EditText)findViewById(R.id.server_host_edit);
				mServerHostEditTitle = (TextView)findViewById(R.id.server_host_title);
				mNicknameLinearLayout = (LinearLayout)findViewById(R.id.layout_server_name_edit);
				mUserNameEditTitle = (TextView)findViewById(R.id.textView_UserNameElementTitle);
				mUserPasswordEditTitle = (TextView)findViewById(R.id.textView_UserPasswordElementTitle);
				mEditTextUserNameEdit = (EditText)findViewById(R.id.user_name_edit);
				mEditTextUserPasswordEdit = (EditText)findViewById(R.id.user_password_edit);
				rememberPasswordBox = (CheckBox)findViewById(R.id.remember_password_checkbox);
				useSSLBox = (CheckBox)findViewById(R.id.safe_connection_checkbox);
				// Listener registered before the edit branch calls setChecked(ssl). CompoundButton
				// calls it only when the state actually changes, so checking SSL for a stored SSL
				// server also runs portChange and overwrites the port fields from server_edit.
				useSSLBox.setOnCheckedChangeListener(portChange);
				domainLinearLayout = (LinearLayout)findViewById(R.id.linearlayout_domain);
				mAutoportLinearLayout = (LinearLayout)findViewById(R.id.layout_AutoPort);
				mUseAutoPortBox =(CheckBox)findViewById(R.id.autoport_checkbox);
				// Registered early for the same reason; the later setChecked calls on this box run
				// useAutoPortChange whenever they change its state, which enables or disables the
				// port widgets.
				mUseAutoPortBox.setOnCheckedChangeListener(useAutoPortChange);
				mMyqnapcloudText = (TextView)findViewById(R.id.server_myqnapcloud_info);
				mEditTextInternalPort = (EditText)findViewById(R.id.internal_port_edit);
				mEditTextExternalPort = (EditText)findViewById(R.id.external_port_edit);
				mGotoAdvancedFrame = (FrameLayout)findViewById(R.id.gotoAdvancedSettings);
				mEditNasWidget = (ScrollView)findViewById(R.id.editserver_widget);
				mUserInputInternalPortInfo = (TextView)findViewById(R.id.internal_port_edit_description);
				mUserInputExternalPortInfo = (TextView)findViewById(R.id.external_port_edit_description);
				mHostUsePortBySpinner = (Spinner)findViewById(R.id.host_port_mode_order);
				mUseAutoPortText = (TextView)findViewById(R.id.textView_AutoPort);
				mHostTitleAllAreaLinearLayout = (LinearLayout) findViewById(R.id.server_host_title_allarea);
				mUsernameTitleAllAreaLinearLayout = (LinearLayout) findViewById(R.id.server_username_title_allarea);
				mUserpdTitleAllAreaLinearLayout = (LinearLayout) findViewById(R.id.server_userpassword_title_allarea);
				mTextViewSSL = (TextView) findViewById(R.id.textView_SSL);
				mAutoPortSimpleArea = (LinearLayout)findViewById(R.id.port_simple_display);
				mAutoPortAdvanceArea = (LinearLayout)findViewById(R.id.advance_area);
				mHostErrorIcon = (TextView)findViewById(R.id.server_host_error);
				mUsernameErrorIcon = (TextView)findViewById(R.id.username_error);
				mPasswordErrorIcon = (TextView)findViewById(R.id.password_error);
				mAutoPortErrorIcon = (TextView)findViewById(R.id.port_error);
				mHostSelectPortAllAreaLinearLayout = (LinearLayout)findViewById(R.id.host_select_port_all);
				mHostSelectPortAllAreaLinearLayout.setVisibility(View.VISIBLE);
				mPortSimple = (EditText)findViewById(R.id.port_simple);
				mShowPasswordDetail = (TextView)findViewById(R.id.showpassword_toggle);
				// The toggle's own label holds the state: while it reads "show", a tap makes the
				// password visible and switches the label; the cursor is then put back at the end
				// because setInputType moves it.
				mShowPasswordDetail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						if(mShowPasswordDetail.getText().equals(getString(R.string.show))){
								mEditTextUserPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

							mShowPasswordDetail.setText(R.string.hide);

						}
						else
						{
								mEditTextUserPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

								mShowPasswordDetail.setText(R.string.show);
						}
						mEditTextUserPasswordEdit.setSelection(mEditTextUserPasswordEdit.getText().length());
					}
				});
				mMoreDetail = (TextView)findViewById(R.id.more_toggle);
				// Leaves the simple single-port view: the simple value is copied into both
				// advanced fields, so 8080 becomes internal 8080 and external 8080, before the
				// advanced area is shown.
				mMoreDetail.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						DebugLog.log("work!");
						mEditTextInternalPort.setText(String.valueOf(mPortSimple.getText()));
						mEditTextExternalPort.setText(String.valueOf(mPortSimple.getText()));
						mAutoPortAdvanceArea.setVisibility(View.VISIBLE);
						mAutoPortSimpleArea.setVisibility(View.GONE);
						mEditTextInternalPort.requestFocus();
					}
				});

				mBtnGotoAdvanceSetting = (Button)findViewById(R.id.button_goto_advanced);
				mBtnGotoAdvanceSetting.setOnClickListener(advancedSettingsEvent);
				mBtnGotoAdvanceSetting.setLongClickable(false);

				mBtnGotoSimpleSetting = (Button)findViewById(R.id.button_goto_simple);
				mBtnGotoSimpleSetting.setOnClickListener(simpleSettingsEvent);
				mBtnGotoSimpleSetting.setLongClickable(false);

				// Default for the add modes; the edit branch replaces it with the stored
				// auto-login flag.
				rememberPasswordBox.setChecked(true);

				// Manual add starts from a blank Server, prefills the user name "admin", and logs
				// in on Done.
				if (getIntent().getAction().equals(ACTION_ADDSERVERMANUALLY))
				{
						titlebar.setTitle(R.string.str_title_serversetting_addserver);
						server_edit = new Server();
						mEditTextUserNameEdit.setText("admin");
						rememberPasswordBox.setChecked(true);

						((FrameLayout)findViewById(R.id.ToolBar)).setVisibility(View.GONE);

						domainLinearLayout.setVisibility(View.GONE);
						mShowPasswordDetail.setEnabled(true);
						isLoginAfterEdit = true;

				}
				else if (getIntent().getAction().equals(ACTION_EDITSERVER))
				{
						titlebar.setTitle(R.string.str_title_serversetting_editserver);
						// The edit extra must be a Serializable Server; every field below is
						// copied from it into the activity state and the form.
						server_edit = (Server)getIntent().getSerializableExtra(EDITSERVER_BUNDLE_KEY_SERVER);

						servername = server_edit.getName();
						hostip = server_edit.getHost();
						username = server_edit.getUsername();
						userpassword = server_edit.getUserPassword();
						isRememberPassword = server_edit.getAutoLogin();
						port = String.valueOf(server_edit.getPort());
						ssl = server_edit.isSSL();
						localip = server_edit.getLocalIP();
						mycloudnas = server_edit.getMyCloudNAS();
						ddns = server_edit.getDDNS();
						externalip = server_edit.getInternetIP();

						macList = server_edit.getMacList();

						DebugLog.log("Maclist.size(): "+ macList.size());

						systemPort = String.valueOf(server_edit.getSystemPort());
						systemPortSSL = String.valueOf(server_edit.getSystemPortSSL());

						mUseAutoPort = server_edit.isUseAutoPort();

						rememberPasswordBox.setChecked(isRememberPassword);
						useSSLBox.setChecked(ssl);

						isLoginAfterEdit = false;

						mTextViewSSL.setVisibility(View.VISIBLE);
						useSSLBox.setVisibility(View.VISIBLE);

						// Fill out edit text data
						mEditTextServerName.setText(servername);
						mEditTextHostEdit.setText(hostip);
						mEditTextUserNameEdit.setText(username);
						mEditTextUserPasswordEdit.setText(userpassword);

						
						// init external and internal port
						DebugLog.log("port = " + port + "\nserver_edit.getInternalHttpPort() = " + server_edit.getInternalHttpPort() +
										", server_edit.getExternalHttpPort()" + server_edit.getExternalHttpPort());
						// When both stored HTTP ports are -1 they were never recorded, so both are
						// seeded from the main port and the fields stay empty for
						// changeInternalExternalPortInfo to fill later.
						if ((server_edit.getInternalHttpPort() == -1 && server_edit.getExternalHttpPort() == -1))
						{
								server_edit.setInternalHttpPort(Integer.valueOf(port));
								server_edit.setExternalHttpPort(Integer.valueOf(port));
						}
						else
						{
								mEditTextInternalPort.setText(String.valueOf(server_edit.getInternalHttpPort()));
								mEditTextExternalPort.setText(String.valueOf(server_edit.getExternalHttpPort()));
						}

						mUseAutoPortBox.setChecked(mUseAutoPort);

						DebugLog.log("myqnapcloud = " + server_edit.getMyCloudNAS() + ", host ip = " + server_edit.getHost());
						// The cloud-name label is shown only when a cloud name exists and differs
						// from the host, so it is not shown twice.
						if (server_edit.getMyCloudNAS() == null || server_edit.getMyCloudNAS().isEmpty() || server_edit.getMyCloudNAS().equals(server_edit.getHost()))
						{
								mMyqnapcloudText.setVisibility(View.GONE);
								mMyQNAPcloudTemp = "";
						}
						else
						{
								mMyQNAPcloudTemp = server_edit.getMyCloudNAS();
								mMyqnapcloudText.setText(mMyQNAPcloudTemp);
								mMyqnapcloudText.setVisibility(View.VISIBLE);
						}

						// Disabling the show toggle marks the field as holding a stored password;
						// the password TextWatcher uses this to replace the stored password on the
						// first keystroke instead of editing it.
						mShowPasswordDetail.setEnabled(false);
				}
				else if (getIntent().getAction().equals(ACTION_ADDSERVERFROMSERVERSEARCH))
				{
						titlebar.setTitle(R.string.str_title_serversetting_addserver);
						server_edit = new Server();
						server_fromserversearch = (Server)getIntent().getSerializableExtra(ADDSERVERFROMSERVERSEARCH_BUNDLE_KEY_SERVER);

						servername = server_fromserversearch.getName();
						hostip = server_fromserversearch.getHost();
						macList = server_fromserversearch.getMacList();
						systemPort = String.valueOf(server_fromserversearch.getSystemPort());
						systemPortSSL = String.valueOf(server_fromserversearch.getSystemPortSSL());
						server_edit.setPort(server_fromserversearch.getSystemPort());
						
						server_edit.setSystemPort(server_fromserversearch.getSystemPort());
						server_edit.setSystemPortSSL(server_fromserversearch.getSystemPortSSL());

						rememberPasswordBox.setChecked(true);
						((FrameLayout)findViewById(R.id.ToolBar)).setVisibility(View.GONE);
						domainLinearLayout.setVisibility(View.GONE);
						mShowPasswordDetail.setEnabled(true);

						mEditTextServerName.setText(servername);
						mEditTextHostEdit.setText(hostip);
						mEditTextUserNameEdit.setText("admin");

						DebugLog.log("-----myqnapcloud = " + server_fromserversearch.getMyCloudNAS() + " , host ip = " + server_fromserversearch.getHost());
						if (server_fromserversearch.getMyCloudNAS() == null || server_fromserversearch.getMyCloudNAS().isEmpty() || server_fromserversearch.getMyCloudNAS().equals(server_fromserversearch.getHost()))
						{
								mMyqnapcloudText.setVisibility(View.GONE);
								mMyQNAPcloudTemp = "";
						}
						else
						{
								mMyQNAPcloudTemp = server_fromserversearch.getMyCloudNAS();
								mycloudnas = server_fromserversearch.getMyCloudNAS();
								mMyqnapcloudText.setText(mMyQNAPcloudTemp);
								mMyqnapcloudText.setVisibility(View.VISIBLE);
						}

						isLoginAfterEdit = true;
				}

				// The four address views are filled from the fields set above; each update method
				// shows an empty string for a null or empty value.
				textview_value_localip = (TextView)findViewById(R.id.localEdit);
				updateLocalIP();
				textview_value_mycloudnas = (TextView)findViewById(R.id.mycloudEdit);
				updateMyCloudNAS();
				textview_value_ddns = (TextView)findViewById(R.id.ddnsEdit);
				updateDDNS();
				textview_value_externalip = (TextView)findViewById(R.id.externalEdit);
				updateExternalIP();
				
				if (getIntent().getAction().equals(ACTION_EDITSERVER))
				{
						((FrameLayout)findViewById(R.id.ToolBar)).setVisibility(View.VISIBLE);
				}
				else
				{
						((FrameLayout)findViewById(R.id.ToolBar)).setVisibility(View.GONE);
				}
				
				DebugLog.log("port = " + port + " system port = " + systemPort + " system ssl port = " + systemPortSSL);

				// Second pass over the action that sets which sections are shown: the add modes
				// hide the nickname, auto-port and advanced areas behind the go-to-advanced
				// button, while edit shows them.
				if (getIntent().getAction().equals(ACTION_ADDSERVERMANUALLY))
				{
						isEditManualAdd = true;
						domainLinearLayout.setVisibility(View.GONE);
						mAutoportLinearLayout.setVisibility(View.GONE);
						mAutoPortAdvanceArea.setVisibility(View.GONE);
						mNicknameLinearLayout.setVisibility(View.GONE);
						mBtnGotoSimpleSetting.setVisibility(View.GONE);
						mGotoAdvancedFrame.setVisibility(View.VISIBLE);
						((FrameLayout)findViewById(R.id.ToolBar)).setVisibility(View.GONE);

				}
				else if(getIntent().getAction().equals(ACTION_EDITSERVER)){
						isEditManualAdd = false;
						mAutoportLinearLayout.setVisibility(View.VISIBLE);
						mNicknameLinearLayout.setVisibility(View.VISIBLE);
						mGotoAdvancedFrame.setVisibility(View.GONE);
						((FrameLayout)findViewById(R.id.ToolBar)).setVisibility(View.VISIBLE);
						
						// Hide the domain area when no address is known
						if(localip.length() == 0 && mycloudnas.length() ==0 && ddns.length() == 0 && externalip.length() == 0)
						{
								domainLinearLayout.setVisibility(View.GONE);
						}
						else
						{
								domainLinearLayout.setVisibility(View.VISIBLE);
						}
				} else if (getIntent().getAction().equals(ACTION_ADDSERVERFROMSERVERSEARCH))
				{
						isEditManualAdd = false;
						domainLinearLayout.setVisibility(View.GONE);
						mAutoportLinearLayout.setVisibility(View.GONE);
						mAutoPortAdvanceArea.setVisibility(View.GONE);
						mNicknameLinearLayout.setVisibility(View.GONE);
						mGotoAdvancedFrame.setVisibility(View.VISIBLE);
						((FrameLayout)findViewById(R.id.ToolBar)).setVisibility(View.GONE);
						
						DebugLog.log("work!");
				}
				// Syncs the auto-port box with the server; a change runs useAutoPortChange and so
				// enables or disables the port widgets.
				mUseAutoPortBox.setChecked(server_edit.isUseAutoPort());

				// "-1" user-input ports mean the user never entered ports, so both are seeded from
				// the server's main port and auto port is forced on.
				if (server_edit.getUserInputInternalPort().equals("-1") || server_edit.getUserInputExternalPort().equals("-1"))
				{
						if (String.valueOf(server_edit.getPort()).equals(""))
						{
								if (server_edit.isSSL())
								{
										server_edit.setPort(443);
								}
								else
								{
										server_edit.setPort(8080);
								}
						}

						server_edit.setUserInputInternalPort(String.valueOf(server_edit.getPort()));
						server_edit.setUserInputExternalPort(String.valueOf(server_edit.getPort()));
						server_edit.setUseAutoPort(true);
						mUseAutoPortBox.setChecked(true);
				}
				
				// Fills the port fields for the current auto-port and SSL state; with auto port on
				// this goes through fillPortInfo.
				changeInternalExternalPortInfo(mUseAutoPortBox.isChecked(), useSSLBox.isChecked(), isEditManualAdd, server_edit);
				
				try
				{
						// The spinner setup is wrapped so a failure there does not stop the rest
						// of onCreate.
						initUserPortPriority();
				}
				catch (Exception e)
				{
						e.printStackTrace();
				}

				// Keeps the keyboard closed when the screen opens, since focus may land on an
				// EditText.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

				// Added after the host field was filled above, so the first setText in edit or
				// search mode does not run this watcher.
				mEditTextHostEdit.addTextChangedListener(new TextWatcher()
				{

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{
						}

						@Override
						public void afterTextChanged(Editable s)
						{
								// All whitespace is removed before looking for a dot. Typing
								// "nas01" gives no dot, so "nas01.myqnapcloud.com" becomes the
								// cloud name and is shown in the label. Typing
								// "nas01.myqnapcloud.com" is stored as the cloud name as it is.
								// Any other dotted host clears the cloud name.
								String inputHostTemp = s.toString().replaceAll("\\s", "");
								String myqnapcloudSurfix = MYQNAPCLOUD_FULL_PATH;
								int occurance = inputHostTemp.indexOf(".");

								if (occurance == -1 && !inputHostTemp.isEmpty())
								{
										mMyQNAPcloudTemp = inputHostTemp + myqnapcloudSurfix;
										mMyqnapcloudText.setText(mMyQNAPcloudTemp);
										server_edit.setMyCloudNAS(mMyQNAPcloudTemp);
										mMyqnapcloudText.setVisibility(View.VISIBLE);
										mycloudnas = mMyQNAPcloudTemp;
								}
								else
								{
										if (inputHostTemp.contains(myqnapcloudSurfix))
										{
												server_edit.setMyCloudNAS(inputHostTemp);
												mycloudnas = inputHostTemp;
										}
										else
										{
												server_edit.setMyCloudNAS("");
												mycloudnas = "";
										}
										
										
										mMyQNAPcloudTemp = "";
										mMyqnapcloudText.setText(mMyQNAPcloudTemp);
										mMyqnapcloudText.setVisibility(View.GONE);
										mAddServerFromAutoSearch = false;
										// A dotted or empty host resets the main port to the
										// protocol default and sets all four HTTP/HTTPS ports to
										// -1, so fillPortInfo falls back to the system ports until
										// the ports are found again.
										server_edit.setPort(useSSLBox.isChecked()? 443:8080);
										server_edit.setInternalHttpPort(-1);
										server_edit.setInternalHttpsPort(-1);
										server_edit.setExternalHttpPort(-1);
										server_edit.setExternalHttpsPort(-1);
								}

								if (mFirstChange)
								{
										mFirstChange = false;
								}
								
								// When adding with the nickname hidden, the name is cleared so
								// that getEditTextValue later takes the server name from the host.
								if(mAddServer)
								{
										if(mNicknameLinearLayout.getVisibility() == View.GONE)
										{
												server_edit.setName("");
												mEditTextServerName.setText("");
										}
								}
						}
				});

				mUseAutoPortBox.setChecked(server_edit.isUseAutoPort());
                

				// Snapshot of the password as first shown, before the user edits it.
				mTempPasswrd  = String.valueOf(mEditTextUserPasswordEdit.getText());
				// While the field has focus the hint is cleared and the keyboard is requested;
				// losing focus restores the hint and ends the replace-on-first-keystroke window.
				mEditTextUserPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus)
					{
							if(!hasFocus){
								mEditTextUserPasswordEdit.setHint(R.string.hint_userpassword);
								mPasswordGetFocus = false;
							}
							else{
								InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								inputMethodManager.showSoftInput(v, 0);
								mEditTextUserPasswordEdit.setHint("");
								mPasswordGetFocus = true;
							}
					}
				});
				// With a stored password focused (toggle disabled), the first change replaces the
				// whole password. Typing "a" after the stored text gives before 0 and count 1, so
				// mPasswordTemp is "a" and the field becomes "a". A backspace gives before 1 and
				// count 0, so the field becomes empty. Any other replacement keeps its first new
				// character.
				mEditTextUserPasswordEdit.addTextChangedListener(new TextWatcher()
				{
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{
								String input = s.toString();
								if(!mShowPasswordDetail.isEnabled() && mPasswordGetFocus)
								{
									if(before == 0 && count == 1)
									{
										mPasswordTemp = input.substring(start, start+1);
									}
									else if(before ==1 && count == 0)
									{
										mPasswordTemp ="";
									}
									else if(before >0 &&  count >0)
									{
										mPasswordTemp = input.substring(start, start+1);
									}
							   }
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{
						}
						
						@Override
						public void afterTextChanged(Editable s)
						{
								String input = s.toString();
								// The swap runs once: the toggle is enabled and focus tracking is
								// cleared here, so the setText posted below runs this watcher
								// again but no longer matches the condition.
								if(mPasswordGetFocus && input != null && input.length() > 0 && !mShowPasswordDetail.isEnabled())
								{
										mShowPasswordDetail.setEnabled(true);
										mPasswordGetFocus = false;
										
										// The replacement is posted with a 1 ms delay so that it
										// runs after the current edit has finished, rather than
										// changing the text inside its own callback.
										Handler afterPs = new Handler();
										afterPs.postDelayed(new Runnable()
										{
												
												@Override
												public void run()
												{
														mEditTextUserPasswordEdit.setText(mPasswordTemp);
														mEditTextUserPasswordEdit.setSelection(mEditTextUserPasswordEdit.getText().length());
														
												}
										},1);
							   }
						}
				});
				
				String external = String.valueOf(mEditTextExternalPort.getText());
				String internal = String.valueOf(mEditTextInternalPort.getText());
				DebugLog.log("before update port = " + port);
				DebugLog.log("before update external = " + external + ", internal = " + internal);
				//host port mode
				updatePortArea();

				DebugLog.log("after update port = " + port);
				Button btnDeleteServer = (Button)findViewById(R.id.button_DeleteServer);
				// The delete and wake-up buttons are looked up with null checks, since the layout
				// may not contain them.
				if (btnDeleteServer != null)
				{
						btnDeleteServer.setOnClickListener(new imgbtn_deleteserver_onclicklistener());
						btnDeleteServer.setLongClickable(false);
				}

				// The checkbox starts from the static flag set per action above, and its listener
				// writes changes back to that flag.
				checkbox_login_after_edit = (CheckBox)findViewById(R.id.checkbox_login_after_edit);
				checkbox_login_after_edit.setChecked(isLoginAfterEdit);
				checkbox_login_after_edit.setOnCheckedChangeListener(new loginAfterEditOnClickListener());

				Button btnWakeUpServer = (Button)findViewById(R.id.button_WakeUpServer);
				if (btnWakeUpServer != null)
				{
						btnWakeUpServer.setOnClickListener(new imgbtn_wakeup_onclicklistener());
						btnWakeUpServer.setLongClickable(false);
				}

				DebugLog.log("localip = " + localip + " mycloudnas = " + mycloudnas + "ddns = " + ddns + "externalip = " + externalip);
				// An edited server with no known local, cloud, DDNS or external address has
				// nothing to send a wake-up to, so the button is hidden.
				if (getIntent().getAction().equals(ACTION_EDITSERVER)
								&& localip.length() == 0 && mycloudnas.length() == 0
								&& ddns.length() == 0 && externalip.length() == 0)
				{
						if (btnWakeUpServer != null)
						{
								btnWakeUpServer.setVisibility(View.GONE);
						}
						
				}

				// Tells the onResume that follows creation to skip its cleanup once.
				isOnCreateExecutedBeforeonResume = true;

		}
		
		/**
		 * The first resume after onCreate only clears the flag; later resumes remove the
		 * component_loading view from the root when one is set.
		 */
		@Override
		protected void onResume()
		{
				super.onResume();
				if (!isOnCreateExecutedBeforeonResume)
				{
						if (component_loading != null)
						{
								serversetting_root.removeView(component_loading);
						}
				}
				else
				{
						isOnCreateExecutedBeforeonResume = false;
				}
		}

		private void updateServerName()
		{
				mEditTextServerName.setText(servername);
		}

		private void updateHostIP()
		{
				mEditTextHostEdit.setText(hostip);
		}

		private void updateUserName()
		{
				mEditTextUserNameEdit.setText(username);
		}

		private void updateUserPassword()
		{
				mEditTextUserPasswordEdit.setText(userpassword);
		}

		private void updateLoginAutomatically()
		{
				if (isRememberPassword)
				{
						textview_value_loginautomatically.setText(R.string.str_textview_value_loginautomatically_turnon);
						togglebtn_rememberpassword.setChecked(true);
				}
				else
				{
						textview_value_loginautomatically.setText(R.string.str_textview_value_loginautomatically_turnoff);
						togglebtn_rememberpassword.setChecked(false);
				}
		}

		private void updatePort()
		{

				textview_value_port.setText(port);
		}

		/**
		 * The four address update methods use the same rule: a null or empty value shows an empty
		 * string, otherwise the value is shown as it is.
		 */
		private void updateLocalIP()
		{
				if (localip != null && localip.length() != 0)
				{
						textview_value_localip.setText(localip);
				}
				else
				{
						textview_value_localip.setText("");
				}
		}

		private void updateMyCloudNAS()
		{
				if (mycloudnas != null && mycloudnas.length() != 0)
				{
						textview_value_mycloudnas.setText(mycloudnas);
				}
				else
				{
						textview_value_mycloudnas.setText("");
				}
		}

		private void updateDDNS()
		{
				if (ddns != null && ddns.length() != 0)
				{
						textview_value_ddns.setText(ddns);
				}
				else
				{
						textview_value_ddns.setText("");
				}
		}

		private void updateExternalIP()
		{
				if (externalip != null && externalip.length() != 0)
				{
						textview_value_externalip.setText(externalip);
				}
				else
				{
						textview_value_externalip.setText("");
				}
		}

		/**
		 * Copies the form into the activity fields that serverLogin and write_server_data_into_db
		 * read, so it must run before either. The name falls back to the host, and if both are
		 * empty the previous servername is kept. An exception is printed and swallowed, so fields
		 * read before the failure take their new values while later ones keep their old values.
		 */
		private void getEditTextValue()
		{
				try
				{
						if (mEditTextServerName != null && mEditTextServerName.getText().length() > 0)
						{
								servername = mEditTextServerName.getText().toString();
						}
						else if(mEditTextHostEdit != null && mEditTextHostEdit.getText().length() > 0)
						{
								servername = mEditTextHostEdit.getText().toString();
						}
						
						hostip = mEditTextHostEdit.getText().toString();
						
						// A visible, non-empty cloud-name label both sets mycloudnas and turns on
						// the cloud-name attempt in auth_listener.
						if (mMyqnapcloudText != null && mMyqnapcloudText.getVisibility() == View.VISIBLE && mMyqnapcloudText.getText().length() >0)
						{
								mTryMyQNAPCloud = true;
								mycloudnas = mMyqnapcloudText.getText().toString();
						}
						else
						{
								mTryMyQNAPCloud = false;
						}

						username = mEditTextUserNameEdit.getText().toString();
						userpassword = mEditTextUserPasswordEdit.getText().toString();

						isRememberPassword = rememberPasswordBox.isChecked();
						ssl = useSSLBox.isChecked();

						DebugLog.log("mAutoPortAdvanceArea.getVisibility() = " + mAutoPortAdvanceArea.getVisibility());
						// In the simple view the single port field is the login port. In the
						// advanced view the mode decides: LAN-first and LAN-only (0 and 2) take
						// the internal field, internet-first and internet-only (1 and 3) take the
						// external field.
						if(mAutoPortAdvanceArea.getVisibility() == View.GONE)
						{
								port = mPortSimple.getText().toString();
						}
						else
						{
								switch(mUserUseInputPortMode)
								{
										case 0:
												port = mEditTextInternalPort.getText().toString();
												break;
												
										case 1:
												port = mEditTextExternalPort.getText().toString();
												break;
												
										case 2:
												port = mEditTextInternalPort.getText().toString();
												break;
												
										case 3:
												port = mEditTextExternalPort.getText().toString();
												break;

										default:
												DebugLog.log("mUserUseInputPortMode = " + mUserUseInputPortMode);
												port = mEditTextInternalPort.getText().toString();
												break;
								}
						}

						mUseAutoPort = mUseAutoPortBox.isChecked();
						mUserInputInternalPort = mEditTextInternalPort.getText().toString();
						mUserInputExternalPort = mEditTextExternalPort.getText().toString();
						// The mode is read from the spinner only after the port was chosen above;
						// the spinner listener keeps mUserUseInputPortMode current as well.
						mUserUseInputPortMode = mHostUsePortBySpinner.getSelectedItemPosition();
				}
				catch (Exception e)
				{
						e.printStackTrace();
				}
		}


		/**
		 * Builds one ContentValues row from the activity fields, so getEditTextValue, or a
		 * listener that set port, must have run first. The action chooses insert for both add
		 * modes and update by server_edit.getID() for edit. The password is stored only when
		 * remember-password is on; otherwise an empty string is written.
		 */
		private void write_server_data_into_db()
		{
				ContentValues values = new ContentValues();
				values.put("name", servername);
				values.put("hostip", hostip);
				values.put("internetip", externalip);
				values.put("localip", localip);
				values.put("mycloudnas", mycloudnas);
				values.put("ddns", ddns);
				values.put("login_id", username);
				if (isRememberPassword)
				{
						values.put("login_password", userpassword);
				}
				else
				{
						values.put("login_password", "");
				}
				values.put("auto_login", isRememberPassword);
				values.put("port", port);
				values.put("ssl_login", ssl);

				// MAC keys are numbered from 1 and hold the hex form of each byte array; an empty
				// or null list writes four empty MAC columns instead.
				if (macList != null && macList.size() > 0)
				{
						for (int i = 0; i < macList.size(); i++)
						{
								values.put(String.format("mac_address%d", i + 1), CommonResource.bytesToHexString(macList.get(i)));
								if (i > 3)
								{
										break;
								}
						}
				}
				else
				{
						values.put("mac_address1", "");
						values.put("mac_address2", "");
						values.put("mac_address3", "");
						values.put("mac_address4", "");
				}

				values.put("system_port", systemPort);
				values.put("system_ssl_port", systemPortSSL);

				values.put("use_auto_port", mUseAutoPort);
				DebugLog.log("mAutoPortAdvanceArea visibility = " + mAutoPortAdvanceArea.getVisibility());
				// In the simple view both user-input ports are stored as the one login port, so a
				// later updatePortArea finds them equal and shows the simple view again.
				if(mAutoPortAdvanceArea.getVisibility() == View.GONE)
				{
						values.put("user_input_internal_port", port);
						values.put("user_input_external_port", port);
				}
				else
				{
						values.put("user_input_internal_port", mUserInputInternalPort);
						values.put("user_input_external_port", mUserInputExternalPort);
				}
				values.put("user_input_port_mode", mUserUseInputPortMode);

				DebugLog.log("server setting keys = " + values.keySet());
				SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(this);
				if (getIntent().getAction().equals(ACTION_ADDSERVERMANUALLY) || getIntent().getAction().equals(ACTION_ADDSERVERFROMSERVERSEARCH))
				{
						sqlite_serverlist.insert(values);
				}
				else if (getIntent().getAction().equals(ACTION_EDITSERVER))
				{
						sqlite_serverlist.update(values, server_edit.getID());
				}
				// Each write opens and closes its own SQLite_ServerList, so no database handle is
				// held between calls.
				sqlite_serverlist.close();
		}

		/**
		 * Deletes the row with server_edit's ID; it does nothing when there is no server.
		 */
		public void removeServer()
		{
				if (server_edit != null)
				{
						SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(this);
						sqlite_serverlist.delete(server_edit.getID());
						sqlite_serverlist.close();
				}
		}

		/**
		 * Only a RESULT_OK reply to the server-info request is passed on, and it closes this
		 * screen too; cancelled replies and other codes are ignored.
		 */
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
		{
				switch (requestCode)
				{
						case REQUESTCODE_SERVERSETTING_ADDSERVER_GETSERVERNETWORKINFOLIST:
								if (resultCode != RESULT_CANCELED)
								{
										switch (resultCode)
										{
												case RESULT_OK:
														setResult(RESULT_OK);
														finish();
														break;
										}
								}
								break;
				}
		}

		/**
		 * Back goes through the title bar's left button, so it behaves the same as tapping it: the
		 * result is RESULT_CANCELED and the screen finishes. Other keys use the default handling.
		 */
		public boolean onKeyUp(int keyCode, KeyEvent event)
		{
				boolean result = true;
				switch (keyCode)
				{
						case KeyEvent.KEYCODE_BACK:
								titlebar.getLeftBtn().performClick();
								break;
						default:
								result = super.onKeyUp(keyCode, event);
								break;
				}
				return result;
		}

		/**
		 * Collects every problem into one message joined by newlines and shows it once. A host
		 * made only of spaces counts as empty, because spaces are removed before the length check.
		 * With host "  " and an empty user name the alert shows two lines. The port check applies
		 * to whichever port area is visible.
		 */
		private boolean checkInputValue()
		{
				boolean resultSucess = true;
				String errorTrhowTemplate = "";
				if(mEditTextHostEdit != null && mEditTextHostEdit.getText().length() == 0)
				{
						resultSucess = false;
						errorTrhowTemplate = (errorTrhowTemplate.length() > 0 ? errorTrhowTemplate + "\n" : "") + getResources().getString(R.string.str_no_server_host);
				}
				else if(mEditTextHostEdit != null && mEditTextHostEdit.getText().length() > 0)
				{
						String check = String.valueOf(mEditTextHostEdit.getText());
						if(check.contains(" "))
						{
								check = check.replace(" ", "");
						}
						if(check.length() == 0)
						{
								resultSucess = false;
								errorTrhowTemplate = (errorTrhowTemplate.length() > 0 ? errorTrhowTemplate + "\n" : "") + getResources().getString(R.string.str_no_server_host);
						}
				}
				if(mEditTextUserNameEdit != null && mEditTextUserNameEdit.getText().length()==0)
				{
						resultSucess = false;
						errorTrhowTemplate = (errorTrhowTemplate.length() > 0 ? errorTrhowTemplate + "\n" : "") + getResources().getString(R.string.str_no_username);
				}
				if(mAutoPortAdvanceArea.getVisibility() == View.GONE && mPortSimple.getText().length() == 0)
				{
						resultSucess = false;
						errorTrhowTemplate = (errorTrhowTemplate.length() > 0 ? errorTrhowTemplate + "\n" : "") + getResources().getString(R.string.str_no_port_value);
				}
				if(mAutoPortAdvanceArea.getVisibility() == View.VISIBLE && (mEditTextInternalPort.getText().length() == 0 || mEditTextExternalPort.getText().length() == 0))
				{
						resultSucess = false;
						errorTrhowTemplate = (errorTrhowTemplate.length() > 0 ? errorTrhowTemplate + "\n" : "") + getResources().getString(R.string.str_no_port_value);
				}
				if (!resultSucess)
				{
						alarm(errorTrhowTemplate, getCurrentFocus());
				}
				DebugLog.log("resultSucess = " + resultSucess);
				return resultSucess;
		}

		/**
		 * Posts the alert to the UI thread, so it can be called from any thread; the dialog is not
		 * cancelable and closes only through its button.
		 */
		private void alarm(final String message, final View focusView)
		{
				runOnUiThread(new Runnable()
				{
						public void run()
						{
								new AlertDialog.Builder(ServerSetting.this).setCancelable(false).setTitle(R.string.str_qmanager).setMessage(message)
												.setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener()
												{
														public void onClick(DialogInterface dialog, int which)
														{
																dialog.dismiss();
												}
										}).create().show();
						}
				});
		}

		/**
		 * Shows the advanced section. The host is stored with whitespace removed, and an empty
		 * nickname is filled from the host, so entering "nas01" with no name gives the name
		 * "nas01". For a server added from a search with mAddServerFromAutoSearch set, the port
		 * fields are refilled from its system ports first.
		 */
		private void gotoAdvancedSetting()
		{
				mBtnGotoAdvanceSetting.setVisibility(View.GONE);
				mBtnGotoSimpleSetting.setVisibility(View.VISIBLE);
				mEditNasWidget = (ScrollView)findViewById(R.id.editserver_widget);
				if (mEditNasWidget != null)
				{
						mEditNasWidget.smoothScrollTo(0, 0);
				}
				
				if(mEditTextHostEdit != null && String.valueOf(mEditTextHostEdit.getText()).length() >0)
				{
						hostip = String.valueOf(mEditTextHostEdit.getText()).replaceAll("\\s", "");
				}
				if(mEditTextServerName != null && String.valueOf(mEditTextServerName.getText()).length() >0)
				{
						servername = String.valueOf(mEditTextServerName.getText());
				}
				else
				{
						servername = hostip;
						mEditTextServerName.setText(servername);
				}
				mNicknameLinearLayout.setVisibility(View.VISIBLE);
				if(server_edit != null && mAddServerFromAutoSearch)
				{
						if(useSSLBox.isChecked())
						{
								DebugLog.log("work!");
								mEditTextInternalPort.setText(String.valueOf(server_edit.getSystemPortSSL()));
								mEditTextExternalPort.setText(String.valueOf(443));

						}
						else
						{
								DebugLog.log("mEditTextInternalPort = " + mEditTextInternalPort);
								DebugLog.log("mEditTextExternalPort = " + mEditTextExternalPort);
								mEditTextInternalPort.setText(String.valueOf(server_edit.getSystemPort()));
								mEditTextExternalPort.setText(server_edit.getUserInputExternalPort());
						}
				}
				mAutoportLinearLayout.setVisibility(View.VISIBLE);
				setDefaultFocus();
				
				// The focus moves from the SSL box to the auto-port box, which is now visible.
				useSSLBox.setNextFocusDownId(R.id.autoport_checkbox);
				useSSLBox.setNextFocusRightId(R.id.autoport_checkbox);
		}

		/**
		 * Hides the nickname and auto-port sections again and scrolls to the top; the values
		 * already typed into them are kept.
		 */
		private void gotoSimpleSetting()
		{
				mBtnGotoAdvanceSetting.setVisibility(View.VISIBLE);
				mBtnGotoSimpleSetting.setVisibility(View.GONE);
				mAutoportLinearLayout.setVisibility(View.GONE);
				mNicknameLinearLayout.setVisibility(View.GONE);
				mEditNasWidget = (ScrollView)findViewById(R.id.editserver_widget);
				if (mEditNasWidget != null)
				{
						mEditNasWidget.smoothScrollTo(0, 0);
				}
				setDefaultFocus();
		}

		/**
		 * Focus goes to the first empty field that is shown, nickname and then host; if both are
		 * filled it goes to the user name with the cursor at the end.
		 */
		private void setDefaultFocus()
		{
				if(mNicknameLinearLayout != null && mNicknameLinearLayout.getVisibility() == View.VISIBLE && mEditTextServerName != null && String.valueOf(mEditTextServerName.getText()).length() == 0)
				{
						mEditTextServerName.requestFocus();
				}
				else if(mEditTextHostEdit != null && mEditTextHostEdit.getVisibility() == View.VISIBLE && String.valueOf(mEditTextHostEdit.getText()).length() == 0)
				{
						mEditTextHostEdit.requestFocus();
				}
				else
				{				
						mEditTextUserNameEdit.requestFocus();
						mEditTextUserNameEdit.setSelection(mEditTextUserNameEdit.getText().length());
				}
		}

		/**
		 * The adapter entries are added in the same order as the mode codes 0 to 3, so a spinner
		 * position is used directly as mUserUseInputPortMode. The saved mode from server_edit is
		 * selected before the listener is attached.
		 */
		private void initUserPortPriority() 
		{
				if(mHostUsePortBySpinner != null)
				{
						ArrayAdapter<String> priorityByAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
						priorityByAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						priorityByAdapter.add(getString(R.string.lan_port_first));
						priorityByAdapter.add(getString(R.string.internet_port_first));
						priorityByAdapter.add(getString(R.string.lan_port_only));
						priorityByAdapter.add(getString(R.string.internet_port_only));
						mHostUsePortBySpinner.setAdapter(priorityByAdapter);
						if(server_edit != null)
						{
								mHostUsePortBySpinner.setSelection(server_edit.getHostUseInputPortMode());
						}
						else
						{
								mHostUsePortBySpinner.setSelection(0);
						}
						
						mHostUsePortBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
						{
							
							@Override
							public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
							{
								if(mHostUsePortBySpinner.getSelectedItemPosition() == 0)
								{
										mUserUseInputPortMode = 0;
								}
								else if(mHostUsePortBySpinner.getSelectedItemPosition() == 1)
								{
										mUserUseInputPortMode = 1;
								}
								else if(mHostUsePortBySpinner.getSelectedItemPosition() == 2)
								{
										mUserUseInputPortMode = 2;
								}
								else if(mHostUsePortBySpinner.getSelectedItemPosition() == 3)
								{
										mUserUseInputPortMode = 3;
								}
							}
							
							@Override
							public void onNothingSelected(AdapterView<?> arg0)
							{
							}
						});
				}
		
		}

		/**
		 * Compares the advanced fields as text: 8080 and 8080 collapse into the simple single-port
		 * view with that value, while 8080 and 10080 keep the advanced view open.
		 */
		private void updatePortArea()
		{
				String external = String.valueOf(mEditTextExternalPort.getText());
				String internal = String.valueOf(mEditTextInternalPort.getText());
				DebugLog.log("external = " + external + ", internal = " + internal);
				if(external.equals(internal))
				{
						mPortSimple.setText(mEditTextInternalPort.getText());
						mAutoPortSimpleArea.setVisibility(View.VISIBLE);
						mAutoPortAdvanceArea.setVisibility(View.GONE);
				}
				else
				{
						mAutoPortSimpleArea.setVisibility(View.GONE);
						mAutoPortAdvanceArea.setVisibility(View.VISIBLE);
				}
		}

		/**
		 * Auto port takes the ports from the server through fillPortInfo; manual mode shows the
		 * ports the user stored. Any exception, such as a null server, is printed and the fields
		 * stay as they were.
		 */
		private void changeInternalExternalPortInfo(boolean autoPortBoxIsChecked, boolean useSSLBoxIsChecked, boolean isManualAdd, Server server)
		{
			try
			{
					if(autoPortBoxIsChecked == true)
					{
							fillPortInfo(useSSLBoxIsChecked, isManualAdd, server);
					}
					else
					{
							mEditTextInternalPort.setText(server.getUserInputInternalPort());
							mEditTextExternalPort.setText(server.getUserInputExternalPort());
							mEditTextInternalPort.setSelection(mEditTextInternalPort.getText().length());
					}
			}
			catch(Exception e)
			{
					e.printStackTrace();
					DebugLog.log("server = " + server);
			}
		}

		/**
		 * Takes the stored port for the protocol when it is positive, otherwise the system port,
		 * and puts the internal result in the simple field too. With SSL on, internalHttpsPort 0,
		 * systemPortSSL 443 and externalHttpsPort 8443 give internal 443 and external 8443. Manual
		 * add skips the server and keeps 8080 for both.
		 */
		private void fillPortInfo(boolean useSSLBoxIsChecked, boolean isManualAdd, Server server)
		{
					String internalPort = String.valueOf(8080);
					String externalPort = String.valueOf(8080);
					if (useSSLBoxIsChecked)
					{
							if (!isManualAdd)
							{
									if(server.getInternalHttpsPort() > 0)
											internalPort = Integer.toString(server.getInternalHttpsPort());
									else
											internalPort = String.valueOf(server.getSystemPortSSL());
									if(server.getExternalHttpsPort() > 0)
											externalPort = Integer.toString(server.getExternalHttpsPort());
									else
											externalPort = String.valueOf(server.getSystemPortSSL());
							}
					}
					else
					{
							if (!isManualAdd)
							{
									if(server.getInternalHttpPort() > 0)
											internalPort = Integer.toString(server.getInternalHttpPort());
									else
											internalPort = String.valueOf(server.getSystemPort());
									if(server.getExternalHttpPort() > 0)
											externalPort = Integer.toString(server.getExternalHttpPort());
									else
											externalPort = String.valueOf(server.getSystemPort());
							}
					}
					DebugLog.log("fillPortInfo internalPort" + internalPort + ", externalPort = " + externalPort);
					mPortSimple.setText(internalPort);
					mEditTextInternalPort.setText(internalPort);
					mEditTextExternalPort.setText(externalPort);

		}


		/**
		 * ERROR_UNKNOWN marks the host, user name and password, and also the port when there is no
		 * cloud name and the host has a dot. ERROR_USERNAME_PASSWORD marks only the credentials.
		 * Both also move focus and restore the checkbox from the server's auto-login flag.
		 */
		private void setErrorMark(int errorCode)
		{
				if(errorCode == ERROR_UNKNOWN)
				{
						mHostErrorIcon.setVisibility(View.VISIBLE);
						mUsernameErrorIcon.setVisibility(View.VISIBLE);
						mPasswordErrorIcon.setVisibility(View.VISIBLE);
						if(server_edit.getMyCloudNAS().isEmpty() && !checkHostIsDeviceName(server_edit))
						{
								mAutoPortErrorIcon.setVisibility(View.VISIBLE);
						}
						mEditTextHostEdit.requestFocus();
						mEditTextHostEdit.setSelection(mEditTextHostEdit.getText().length());
						if(server_edit != null)
								rememberPasswordBox.setChecked(server_edit.getAutoLogin());
				}
				else if(errorCode == ERROR_USERNAME_PASSWORD)
				{
						mUsernameErrorIcon.setVisibility(View.VISIBLE);
						mPasswordErrorIcon.setVisibility(View.VISIBLE);
						mEditTextUserNameEdit.requestFocus();
						mEditTextUserNameEdit.setSelection(mEditTextUserNameEdit.getText().length());
						if(server_edit != null)
								rememberPasswordBox.setChecked(server_edit.getAutoLogin());
				}
				else
				{
						mHostErrorIcon.setVisibility(View.GONE);
						mUsernameErrorIcon.setVisibility(View.GONE);
						mPasswordErrorIcon.setVisibility(View.GONE);
						mAutoPortErrorIcon.setVisibility(View.GONE);
				}
				
		}

		public static boolean checkHostIsDeviceName(Server selServer)
		{
				boolean isDeviceName = false;
				if(selServer != null && !selServer.getHost().isEmpty())
				{
						String hostFullName = selServer.getHost();
						if(!hostFullName.isEmpty() && hostFullName.indexOf(".") == -1)
						{
								isDeviceName = true;
						}
				}
				return isDeviceName;
		}

		/**
		 * Takes the host, or else the cloud name, if its lower-case form contains the
		 * MYQNAPCLOUD_LOWER_CASE text. It then asks VlinkController for the link info, the device
		 * ID and the service ports. Positive ports are copied into server_edit for the protocol in
		 * use, and with auto port the internal service port also becomes the login port. Every
		 * exception is printed and swallowed.
		 */
		void getVlinkInfo()
		{
				try{
						int getVlinkIDfirst = 0;
						String vlinkHostName = "";
				DebugLog.log("----------------get vlink info start----------------");
				if (server_edit.getHost() != null && server_edit.getHost().toLowerCase().contains(MYQNAPCLOUD_LOWER_CASE))
				{
						vlinkHostName = server_edit.getHost();
				}
				else if (server_edit.getMyCloudNAS() != null && server_edit.getMyCloudNAS().toLowerCase().contains(MYQNAPCLOUD_LOWER_CASE))
				{
						vlinkHostName = server_edit.getMyCloudNAS();
				}
				DebugLog.log("server_edit.getHost() = " + server_edit.getHost());
				DebugLog.log("server_edit.getMyCloudNAS() = " + server_edit.getMyCloudNAS());
				VlinkController vlinkController = null;
				boolean fetchSuccess = false;

				if (vlinkHostName != null && vlinkHostName.length() > 0 && getVlinkIDfirst == 0)
				{
						vlinkController = new VlinkController(this);
						if (vlinkController != null)
						{
								vlinkController.fetchVlinkInfo(vlinkHostName);
								if (!vlinkController.getVlinkId().equals(""))
								{
										DebugLog.log("get vlink id work");
										vlinkController.fetchDeviceId(vlinkHostName);
										if (vlinkController.getDeviceId().length() > 0)
										{
												vlinkController.fetchServicePorts(vlinkController.getDeviceId());
										}
								}
								else
								{
										DebugLog.log("get vlink id failed");
										vlinkController.fetchDeviceId(vlinkHostName);
										if (vlinkController.getDeviceId().length() > 0)
										{
												vlinkController.fetchServicePorts(vlinkController.getDeviceId());
										}
								}
						}
				}

				if (!vlinkController.getVlinkId().equals(""))
				{
						DebugLog.log("get vlink id work");
						vlinkController.fetchDeviceId(vlinkHostName);
						if (vlinkController.getDeviceId().length() > 0)
						{
								vlinkController.fetchServicePorts(vlinkController.getDeviceId());
						}
				}
				else
				{
						DebugLog.log("get vlink id failed");
						vlinkController.fetchDeviceId(vlinkHostName);
						if (vlinkController.getDeviceId().length() > 0)
						{
								vlinkController.fetchServicePorts(vlinkController.getDeviceId());
						}
				}
				DebugLog.log("fetchSuccess = " + fetchSuccess);
				DebugLog.log("mUseAutoPort = " + mUseAutoPort);
				if (!ssl)
				{
						if (vlinkController != null && vlinkController.getHttpExternalServicePort() > 0)
						{
								server_edit.setExternalHttpPort(vlinkController.getHttpExternalServicePort());
						}
						if (vlinkController != null && vlinkController.getHttpInternalServicePort() > 0)
						{
								server_edit.setInternalHttpPort(vlinkController.getHttpInternalServicePort());
						}
						if (mUseAutoPort)
						{
								port = String.valueOf(vlinkController.getHttpInternalServicePort());
								server_edit.setPort(vlinkController.getHttpInternalServicePort());
						}
				}
				else
				{
						if (vlinkController != null && vlinkController.getHttpsExternalServicePort() > 0)
						{
								server_edit.setExternalHttpsPort(vlinkController.getHttpsExternalServicePort());
						}
						if (vlinkController != null && vlinkController.getHttpsInternalServicePort() > 0)
						{
								server_edit.setInternalHttpsPort(vlinkController.getHttpsInternalServicePort());
						}
						if (mUseAutoPort)
						{
								port = String.valueOf(vlinkController.getHttpsInternalServicePort());
								server_edit.setPort(vlinkController.getHttpsInternalServicePort());
						}
				}

				DebugLog.log("vlinkController http Internal port = " + vlinkController.getHttpInternalServicePort());
				DebugLog.log("vlinkController http External port = " + vlinkController.getHttpExternalServicePort());
				DebugLog.log("vlinkController https Internal port = " + vlinkController.getHttpsInternalServicePort());
				DebugLog.log("vlinkController https External port = " + vlinkController.getHttpsExternalServicePort());
				DebugLog.log("vlinkController server_edit port = " + server_edit.getPort());
				}catch(Exception e){
						e.printStackTrace();
				}
		}

		/**
		 * Shown when the password is rejected with remember-password on. Modify marks the
		 * credential fields for correction. Save anyway stores the row with the system port as the
		 * port and returns to ServerLogin, clearing the activities above it. Back dismisses the
		 * dialog even though it is not cancelable.
		 */
		protected void showEditModePermissionDlg()
		{
				View dialog = View.inflate(this, R.layout.widget_login_error_dialog, null);

				TextView textview_Loading_title = (TextView)dialog.findViewById(R.id.textView_Loading_title);
				textview_Loading_title.setText(R.string.connection_failure);
				TextView textview_error_info = (TextView)dialog.findViewById(R.id.textView_error_info);
				textview_error_info.setText(R.string.str_connect_fail_try_again);
				Button useOtherConnect = (Button)dialog.findViewById(R.id.button_UseOtherConnection);
				useOtherConnect.setVisibility(View.GONE);
				Button btnModify = (Button)dialog.findViewById(R.id.button_Modify);
				btnModify.setOnClickListener(new View.OnClickListener()
				{
						@Override
						public void onClick(View v)
						{
								setErrorMark(ERROR_USERNAME_PASSWORD);
								mLoginErrorAlertDlg.dismiss();
						}
				});
				btnModify.setText(R.string.edit_this_connect);

				Button btnSaveAnyway = (Button)dialog.findViewById(R.id.button_Save_anyway);
				btnSaveAnyway.setOnClickListener(new View.OnClickListener()
				{
						@Override
						public void onClick(View v)
						{
								DebugLog.log("save and exit");
								port = systemPort;
								DebugLog.log("port = " + port);
								write_server_data_into_db();
								mLoginErrorAlertDlg.dismiss();

								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(ServerSetting.this, ServerLogin.class);
								startActivity(intent);
								finish();
						}
				});
				AlertDialog.Builder choiceDialog = new AlertDialog.Builder(ServerSetting.this);
				choiceDialog.setCancelable(false);
				choiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
						{
								DebugLog.log("onKey() called");
								if (keyCode == KeyEvent.KEYCODE_BACK)
								{
										dialog.dismiss();
								}
								return false;
						}
				});
				choiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
						@Override
						public void onCancel(DialogInterface dialog)
						{
								dialog.dismiss();
						}
				});

				mLoginErrorAlertDlg = choiceDialog.setView(dialog).create();
				mLoginErrorAlertDlg.show();
		}

		/**
		 * Same dialog for connection failures, except that Modify marks every field with
		 * ERROR_UNKNOWN.
		 */
		protected void showEditModeConnectErrorDlg()
		{
				View dialog = View.inflate(this, R.layout.widget_login_error_dialog, null);

				TextView textview_Loading_title = (TextView)dialog.findViewById(R.id.textView_Loading_title);
				textview_Loading_title.setText(R.string.connection_failure);
				TextView textview_error_info = (TextView)dialog.findViewById(R.id.textView_error_info);
				textview_error_info.setText(R.string.str_connect_fail_try_again);
				Button useOtherConnect = (Button)dialog.findViewById(R.id.button_UseOtherConnection);
				useOtherConnect.setVisibility(View.GONE);
				Button btnModify = (Button)dialog.findViewById(R.id.button_Modify);
				btnModify.setOnClickListener(new View.OnClickListener()
				{
						@Override
						public void onClick(View v)
						{

								setErrorMark(ERROR_UNKNOWN);
								mLoginErrorAlertDlg.dismiss();
						}
				});
				btnModify.setText(R.string.edit_this_connect);

				Button btnSaveAnyway = (Button)dialog.findViewById(R.id.button_Save_anyway);
				btnSaveAnyway.setOnClickListener(new View.OnClickListener()
				{
						@Override
						public void onClick(View v)
						{
								DebugLog.log("save and exit");
								port = systemPort;
								write_server_data_into_db();
								mLoginErrorAlertDlg.dismiss();

								Intent intent = new Intent();
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.setClass(ServerSetting.this, ServerLogin.class);
								startActivity(intent);
								finish();
						}
				});
				AlertDialog.Builder choiceDialog = new AlertDialog.Builder(ServerSetting.this);
				choiceDialog.setCancelable(false);
				choiceDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
						{
								DebugLog.log("onKey() called");
								if (keyCode == KeyEvent.KEYCODE_BACK)
								{
										dialog.dismiss();
								}
								return false;
						}
				});
				choiceDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
				{
						@Override
						public void onCancel(DialogInterface dialog)
						{
								dialog.dismiss();
						}
				});

				mLoginErrorAlertDlg = choiceDialog.setView(dialog).create();
				mLoginErrorAlertDlg.show();
		}

		/**
		 * Needs getEditTextValue to have run first, since it reads hostip, username, userpassword,
		 * ssl and isRememberPassword. Manual ports with the advanced view visible choose the port
		 * and first listener by mode; otherwise the simple port and plain auth_listener are used.
		 * Each attempt runs on a new loginThread that fetches a controller for server_edit, asks
		 * for the address list and then authenticates.
		 */
		void serverLogin()
		{
				mPriorityRetryCount = 0;
				cancelLogin = false;
				server_edit.setSSL(ssl);
				server_edit.setAutoLogin(isRememberPassword);
				if(mUseAutoPortBox.isChecked() == false && mAutoPortAdvanceArea.getVisibility() == View.VISIBLE)
				{
						server_edit.setHost(hostip);
						server_edit.setUsername(username);
						server_edit.setUserPassword(userpassword);
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
						DebugLog.log("username = " + server_edit.getUsername());
						DebugLog.log("port = " + server_edit.getPort());
						// Mode 0 starts on the internal port with a listener that falls back to
						// the external port, and mode 1 does the reverse. Modes 2 and 3 use only
						// their one port before the later fallbacks in auth_listener.
						switch (mUserUseInputPortMode)
						{
								case 0:
										port = mEditTextInternalPort.getText().toString();
										server_edit.setPort(Integer.valueOf(port));
										loginThread = new Thread(new Runnable(){
												@Override
												public void run()
												{
														// The address list is requested before
														// authenticating so that any addresses it returns
														// land in the fields written with the row on
														// success.
														ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit);
														getAddressList(controller);
														controller.Authentication(new auth_internal_first_listener());
												}});
										loginThread.start();
										break;
										
								case 1:
										port = mEditTextExternalPort.getText().toString();
										server_edit.setPort(Integer.valueOf(port));
										loginThread = new Thread(new Runnable(){
												@Override
												public void run()
												{
														ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit);
														getAddressList(controller);
														controller.Authentication(new auth_external_first_listener());
												}});
										loginThread.start();
										break;
										
								case 2:
										port = mEditTextInternalPort.getText().toString();
										server_edit.setPort(Integer.valueOf(port));
										loginThread = new Thread(new Runnable(){
												@Override
												public void run()
												{
														ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit);
														getAddressList(controller);
														controller.Authentication(new auth_listener());
												}});
										loginThread.start();
										break;
										
								case 3:
										port = mEditTextExternalPort.getText().toString();
										server_edit.setPort(Integer.valueOf(port));
										loginThread = new Thread(new Runnable(){
												@Override
												public void run()
												{
														ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit);
														getAddressList(controller);
														controller.Authentication(new auth_listener());
												}});
										loginThread.start();
										break;

								default:
										break;
						}
				}
				else
				{
						server_edit.setPort(Integer.valueOf(mPortSimple.getText().toString()));
						server_edit.setHost(hostip);
						// The cloud name is passed to the server only when the label is shown,
						// which keeps it for the cloud-name fallback in auth_listener.
						if (mMyqnapcloudText != null && mMyqnapcloudText.getVisibility() == View.VISIBLE)
						{
								server_edit.setMyCloudNAS(mMyqnapcloudText.getText().toString());
								DebugLog.log("login host ip= " + hostip);
								DebugLog.log("login myqnapcloud text = " + mMyqnapcloudText.getText().toString());
						}
						server_edit.setUsername(username);
						server_edit.setUserPassword(userpassword);
						DebugLog.log("username = " + server_edit.getUsername());
						DebugLog.log("port = " + server_edit.getPort());
						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_SHOW);
						loginThread = new Thread(new Runnable(){
								@Override
								public void run()
								{
										ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit);
										getAddressList(controller);
										controller.Authentication(new auth_listener());
								}});
						loginThread.start();
				}
				
		}

		void getAddressList(ResultController controller)
		{
				controller.get_Hostname_and_External_IP_Address(new get_address_list_listener());
		}

		/**
		 * Copies each address from the result only when it is present and not empty, so a partial
		 * reply never erases an address already known. The keys ddns_hn, mycloudnas_hn,
		 * external_ip and local_ip map to the four address fields.
		 */
		class get_address_list_listener implements ResultEventListener
		{

				@Override
				public void executeFinished(int event, HashMap<String, Object> result)
				{
						DebugLog.log("get ip address list event = " + event + " , result = " + result);
						if (result != null)
						{
								if (result.get("ddns_hn") != null && ((String)result.get("ddns_hn")).length() > 0)
								{
										ddns = (String)result.get("ddns_hn");
								}
								if (result.get("mycloudnas_hn") != null && ((String)result.get("mycloudnas_hn")).length() > 0)
								{
										mycloudnas = (String)result.get("mycloudnas_hn");
								}
								if (result.get("external_ip") != null && ((String)result.get("external_ip")).length() > 0)
								{
										externalip = (String)result.get("external_ip");
								}
								if (result.get("local_ip") != null && ((String)result.get("local_ip")).length() > 0)
								{
										localip = (String)result.get("local_ip");
								}
						}
				}
		}


		/**
		 * compareVersion against "3.6.1" must be zero or more: "4.0.0" passes, while "3.5.2" or a
		 * null version fails and posts an intro dialog to the UI thread.
		 */
		private boolean checkNASversion(String version)
		{
				boolean result = true;
				if (version != null && ManagerHelper.compareVersion(version, "3.6.1") >= 0)
				{
						result = true;
				}
				else
				{
						result = false;
						runOnUiThread(new Runnable() {
								public void run() {
										AlertDialog.Builder builder = new AlertDialog.Builder(ServerSetting.this);
										builder.setMessage(R.string.str_qmanager_intro);
										builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
														dialog.cancel();
												}
										});
										AlertDialog dialog = builder.create();
										dialog.show();
								}
						});
				}
				return result;
		}

		/**
		 * The retry button runs serverLogin again with the current fields; the other button only
		 * closes the dialog.
		 */
		private void showConnectionFailedDialog()
		{
				DebugLog.log("Connection Failed");
				AlertDialog.Builder builder = new AlertDialog.Builder(ServerSetting.this);
				builder.setMessage(R.string.str_serverlogin_message_dialog_connectionfail)
								.setCancelable(false)
								.setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_connectionfail,
								new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
												serverLogin();
										}
								})
								.setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_connectionfail,
								new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
										}
								});
				Dialog dialog = builder.create();
				dialog.show();
		}

		private void showIsNotAdminDialog()
		{
				AlertDialog.Builder builder = new AlertDialog.Builder(ServerSetting.this);
				builder.setMessage(R.string.str_serverlogin_message_dialog_isadmin_error)
								.setCancelable(false)
								.setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_alert_confirm,
								new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
										}
								});
				Dialog dialog = builder.create();
				dialog.show();
		}

		/**
		 * Asks for the credentials again when remember-password is off. The user name comes from
		 * server_edit, the password starts blank, and an empty field is taken as an empty string.
		 * Login writes the answers into server_edit, not into the form fields, and restarts the
		 * chain with the internal-first listener.
		 */
		private void showDialogIsRemeberPasswordOFF()
		{
				runOnUiThread(new Runnable()
				{

						@Override
						public void run()
						{
								final Dialog rememberPasswordOFF = new Dialog(ServerSetting.this);

								// Dismiss Dialog Title
								rememberPasswordOFF.requestWindowFeature(Window.FEATURE_NO_TITLE);

								// Set Dialog Layout
								rememberPasswordOFF.setContentView(R.layout.widget_wrong_user_or_password_dialog);

								rememberPasswordOFF.setCancelable(false);

								// Obtain Dialog Components
								final EditText editTextUsername = (EditText)rememberPasswordOFF.findViewById(R.id.editText_username);
								final EditText editTextUserpassword = (EditText)rememberPasswordOFF
												.findViewById(R.id.editText_userpassword);
								final ToggleButton toggleBtnRememberPasswod = (ToggleButton)rememberPasswordOFF
												.findViewById(R.id.togglebtn_remember_password);

								// Set Dialog Components
								String userName = server_edit.getUsername();
								DebugLog.log("isRememberPassword = " + isRememberPassword);
								editTextUsername.setText(userName);
								toggleBtnRememberPasswod.setChecked(isRememberPassword);
								Button applyButton = (Button)rememberPasswordOFF.findViewById(R.id.btn_ok);
								Button cancelButton = (Button)rememberPasswordOFF.findViewById(R.id.btn_cancel);

								applyButton.setText(getResources().getString(R.string.str_login));
								applyButton.setOnClickListener(new View.OnClickListener()
								{
										@Override
										public void onClick(View v)
										{
												// Get The Latest User VALUE
												String username = "";
												String userpassword = "";
												boolean isrememberpassword = false;

												if (editTextUsername != null && editTextUsername.getText().length() > 0)
												{
														username = editTextUsername.getText().toString();
												}
												if (editTextUserpassword != null && editTextUserpassword.getText().length() > 0)
												{
														userpassword = editTextUserpassword.getText().toString();
												}
												if (toggleBtnRememberPasswod != null)
												{
														isrememberpassword = toggleBtnRememberPasswod.isChecked();
												}

												server_edit.setUsername(username);
												server_edit.setUserPassword(userpassword);
												server_edit.setAutoLogin(isrememberpassword);

												// Dismiss Dialog
												rememberPasswordOFF.cancel();

												// Login again with the new credentials
												loginThread = new Thread(new Runnable()
												{
														@Override
														public void run()
														{
																ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this,
																				server_edit);
																getAddressList(controller);
																controller.Authentication(new auth_internal_first_listener());
														}
												});
												loginThread.start();
										}
								});

								// Handling Cancel Dialog Button Listener
								cancelButton.setOnClickListener(new View.OnClickListener()
								{
										@Override
										public void onClick(View v)
										{
												rememberPasswordOFF.cancel();
										}
								});
								rememberPasswordOFF.show();
						}
				});
		}


		/**
		 * First step for mode 1. Event 1 with authPassed and isAdmin both "1" saves, closes the
		 * progress dialog and opens MainMenu with the firmware version. Passed but not admin shows
		 * the not-admin dialog after 500 ms. A rejected login or a failed event swaps to the
		 * internal port and retries the host with auth_listener, so external 10080 and internal
		 * 8080 try 10080 and then 8080.
		 */
		class auth_external_first_listener implements ResultEventListener
		{
				public void executeFinished(int event, HashMap<String, Object> result)
				{
						DebugLog.log("host request event = " + event);
						if (event == 1)
						{
								if (result != null)
								{
										String authpassed = (String)result.get("authPassed");
										String isadmin = (String)result.get("isAdmin");
										if (authpassed.equals("1") && isadmin.equals("1"))
										{
												// A cancelled login stops here, before anything is
												// saved or opened.
												if (cancelLogin) return;
												String versionFW = (String)result.get("version");
												DebugLog.log("NAS FW = " + versionFW);
														write_server_data_into_db();
														progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
														Intent intent = new Intent();

														Bundle bundle = new Bundle();
														bundle.putString("version", versionFW);
														intent.putExtras(bundle);
														// CLEAR_TOP removes any copy of MainMenu above it in
														// the back stack, so the new menu is not stacked on
														// an old one.
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

														intent.setClass(ServerSetting.this, MainMenu.class);
														startActivity(intent);
														finish();

										}
										else if (authpassed.equals("1") && !isadmin.equals("1"))
										{
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_localip_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		showIsNotAdminDialog();
																}
														}
												};
												handler.postDelayed(r, 500);
										}
										else
										{
												port = mEditTextInternalPort.getText().toString();
												server_edit.setPort(Integer.valueOf(port));
												ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this,
																server_edit, server_edit.getHost());
												controller.Authentication(new auth_listener());
										}
								}
						}
						else
						{
								port = mEditTextInternalPort.getText().toString();
								server_edit.setPort(Integer.valueOf(port));
								ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit,
												server_edit.getHost());
								controller.Authentication(new auth_listener());
						}
				}
		}

		/**
		 * Mirror of auth_external_first_listener for mode 0 and for the retry from the
		 * re-credential dialog: the internal port is tried first, then the external port with
		 * auth_listener.
		 */
		class auth_internal_first_listener implements ResultEventListener
		{
				public void executeFinished(int event, HashMap<String, Object> result)
				{
						DebugLog.log("host request event = " + event);
						if (event == 1)
						{
								if (result != null)
								{
										String authpassed = (String)result.get("authPassed");
										String isadmin = (String)result.get("isAdmin");
										if (authpassed.equals("1") && isadmin.equals("1"))
										{
												if (cancelLogin) return;
												String versionFW = (String)result.get("version");
												DebugLog.log("NAS FW = " + versionFW);
														write_server_data_into_db();
														progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
														Intent intent = new Intent();

														Bundle bundle = new Bundle();
														bundle.putString("version", versionFW);
														intent.putExtras(bundle);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

														intent.setClass(ServerSetting.this, MainMenu.class);
														startActivity(intent);
														finish();

										}
										else if (authpassed.equals("1") && !isadmin.equals("1"))
										{
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_localip_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		showIsNotAdminDialog();
																}
														}
												};
												handler.postDelayed(r, 500);
										}
										else
										{
												port = mEditTextExternalPort.getText().toString();
												server_edit.setPort(Integer.valueOf(port));
												ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this,
																server_edit, server_edit.getHost());
												controller.Authentication(new auth_listener());
										}
								}
						}
						else
						{
								port = mEditTextExternalPort.getText().toString();
								server_edit.setPort(Integer.valueOf(port));
								ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit,
												server_edit.getHost());
								controller.Authentication(new auth_listener());
						}
				}
		}

		/**
		 * Central fallback step. On success or not-admin it behaves like the other listeners. When
		 * the login is rejected, it tries a tunnel if a cloud-style name exists, or else the first
		 * known address in the order local IP, cloud name, DDNS, internet IP. When the connection
		 * fails, it tries the cloud name, the swapped port or the local IP.
		 */
		class auth_listener implements ResultEventListener
		{
				public void executeFinished(int event, HashMap<String, Object> result)
				{
						DebugLog.log("host request event = " + event);
						if (event == 1)
						{
								if (result != null)
								{
										String authpassed = (String)result.get("authPassed");
										String isadmin = (String)result.get("isAdmin");
										if (authpassed.equals("1") && isadmin.equals("1"))
										{
												if (cancelLogin) return;
												String versionFW = (String)result.get("version");
												DebugLog.log("NAS FW = " + versionFW);
														write_server_data_into_db();
														progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
														Intent intent = new Intent();

														Bundle bundle = new Bundle();
														bundle.putString("version", versionFW);
														intent.putExtras(bundle);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

														intent.setClass(ServerSetting.this, MainMenu.class);
														startActivity(intent);
														finish();
										}
										else if (authpassed.equals("1") && !isadmin.equals("1"))
										{
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_localip_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		showIsNotAdminDialog();
																}
														}
												};
												handler.postDelayed(r, 500);
										}
										else
										{
												try
												{
														int getVlinkIDfirst = 0;
														String vlinkHostName = "";
												
														if (server_edit.getHost() != null && server_edit.getHost().toLowerCase().contains(MYQNAPCLOUD_LOWER_CASE))
														{
																vlinkHostName = server_edit.getHost();
														}
														else if (server_edit.getMyCloudNAS() != null && server_edit.getMyCloudNAS().toLowerCase().contains(MYQNAPCLOUD_LOWER_CASE))
														{
																vlinkHostName = server_edit.getMyCloudNAS();
														}
														VlinkController vlinkController = null;
														if (vlinkHostName != null && vlinkHostName.length() > 0 && getVlinkIDfirst == 0)
														{
																vlinkController = new VlinkController(ServerSetting.this);
																if (vlinkController != null)
																{
																		vlinkController.fetchVlinkInfo(vlinkHostName);
																		if (!vlinkController.getVlinkId().equals(""))
																		{
																				DebugLog.log("get vlink id work");
																				vlinkController.fetchDeviceId(vlinkHostName);
																				if (vlinkController.getDeviceId().length() > 0)
																				{
																						vlinkController.fetchServicePorts(vlinkController.getDeviceId());
																				}
																		}
																		else
																		{
																				DebugLog.log("get vlink id failed");
																				vlinkController.fetchDeviceId(vlinkHostName);
																				if (vlinkController.getDeviceId().length() > 0)
																				{
																						vlinkController.fetchServicePorts(vlinkController.getDeviceId());
																				}
																		}
																}
														}

														// With no cloud-style name there is no tunnel, so
														// the first stored address starts its own listener.
														// If none is known, the user is asked again for
														// credentials, or shown the permission dialog when
														// remember-password is on.
														if (vlinkController == null)
														{
																if (server_edit.getLocalIP() != null && server_edit.getLocalIP().length() > 0)
																{
																		ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this,
																								server_edit, server_edit.getLocalIP());
																		controller.Authentication(new auth_by_localip_listener());
																}
																else if (server_edit.getMyCloudNAS() != null && server_edit.getMyCloudNAS().length() > 0)
																{
																		ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this,
																						server_edit, server_edit.getMyCloudNAS());
																		controller.Authentication(new auth_by_mycloudnas_listener());
																}
																else if (server_edit.getDDNS() != null && server_edit.getDDNS().length() > 0)
																{
																		ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this,
																						server_edit, server_edit.getDDNS());
																		controller.Authentication(new auth_by_ddns_listener());
																}
																else if (server_edit.getInternetIP() != null && server_edit.getInternetIP().length() > 0)
																{
																		ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this,
																						server_edit, server_edit.getInternetIP());
																		controller.Authentication(new auth_by_internetip_listener());
																}
																else
																{
																		DebugLog.log("Host permission error.");
																		Runnable r = new Runnable()
																		{
																				@Override
																				public void run()
																				{
																						DebugLog.log("auth_by_localip_listener removeview");
																						if (!cancelLogin)
																						{
																								progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																								if(!isRememberPassword)
																								{
																										showDialogIsRemeberPasswordOFF();
																								}
																								else
																								{
																										showEditModePermissionDlg();
																								}
																						}
																				}
																		};
																		handler.postDelayed(r, 500);
																}
														}
														else
														{
																DebugLog.log("server.getMappedLocalPort() = " + server_edit.getMappedLocalPort());
																DebugLog.log("server.getDeviceId() = " + vlinkController.getDeviceId());
																// The tunnel maps the server's port to a local port;
																// a positive result is stored with the link ID, and
																// login then goes to the loopback address at that
																// port with the longer tunnel timeout. The wrapper
																// singleton is released straight after add.
																int port = server_edit.getPort();
																int mappedLocalPort = TutkTunnelWrapper.acquireSingletonObject().add(vlinkController.getVlinkId(),
																				port);
																DebugLog.log("mappedLocalPort: " + mappedLocalPort);
																TutkTunnelWrapper.releaseSingletonObject();

																if (mappedLocalPort > 0)
																{
																		server_edit.setVlinkId(vlinkController.getVlinkId());
																		server_edit.setMappedLocalPort(mappedLocalPort);
																}

																ResultController controller = ResultControllerSingleton.getResultController(
																				ServerSetting.this, server_edit, TUTK_TUNNEL_IP,
																				server_edit.getMappedLocalPort());
																controller.Authentication(new auth_by_tutk_tunnel_listener(), TUTK_DEFAULT_TIMEOUT);
														}
												}
												catch (Exception e)
												{
														e.printStackTrace();
														Runnable r = new Runnable()
														{
																@Override
																public void run()
																{
																		DebugLog.log("auth_listener removeview");
																		if (!cancelLogin)
																		{
																				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																				showEditModeConnectErrorDlg();
																		}
																}
														};
														handler.postDelayed(r, 500);
												}
										}
								}

						}
						else
						{
								// A connection failure with a cloud name shown in the form first
								// refreshes the ports through getVlinkInfo, then tries the cloud
								// name.
								if (server_edit.getMyCloudNAS() != null && server_edit.getMyCloudNAS().length() > 0 && mTryMyQNAPCloud == true)
								{
										DebugLog.log("try myqnapcloud case .");
										getVlinkInfo();
										ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this,
														server_edit, server_edit.getMyCloudNAS());
										controller.Authentication(new auth_by_mycloudnas_listener());
								}
								else
								{
										// Auto port allows one swapped-port retry on the local IP.
										// With mode 0, internal 8080 and external 8081, the host
										// on 8080 fails and the count becomes 1; the local IP on
										// 8081 then fails too, and the count sends the next
										// failure to auth_by_localip_listener.
										if(mUseAutoPort && mPriorityRetryCount == 0)
										{
												int tempPort = 0;
												switch (mUserUseInputPortMode)
												{
														case 0:
																mPriorityRetryCount++;
																tempPort = Integer.valueOf(mEditTextExternalPort.getText().toString());
																server_edit.setPort(tempPort);

																ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, server_edit.getLocalIP());
																getAddressList(controller);
																controller.Authentication(new auth_listener());
																break;
																
														case 1:
																mPriorityRetryCount++;
																tempPort = Integer.valueOf(mEditTextInternalPort.getText().toString());
																server_edit.setPort(tempPort);
																controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, server_edit.getLocalIP());
																getAddressList(controller);
																controller.Authentication(new auth_listener());
																break;

														default:
																controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, server_edit.getLocalIP());
																getAddressList(controller);
																controller.Authentication(new auth_by_localip_listener());
																break;
												}
										}
										else
										{
												ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, server_edit.getLocalIP());
												getAddressList(controller);
												controller.Authentication(new auth_by_localip_listener());
										}
								}
						}
				}
		}

		/**
		 * Local-IP step. A rejected login ends with the permission or re-credential dialog, an
		 * empty result shows the connection error, and a connection failure moves on to the cloud
		 * name with auth_by_mycloudnas_listener.
		 */
		class auth_by_localip_listener implements ResultEventListener
		{
				public void executeFinished(int event, HashMap<String, Object> result)
				{
						DebugLog.log("local ip request event = " + event);
						DebugLog.log("auth_by_localip_listener");
						if (event == 1)
						{
								if (result != null)
								{
										String authpassed = (String)result.get("authPassed");
										String isadmin = (String)result.get("isAdmin");
										if (authpassed.equals("1") && isadmin.equals("1"))
										{
												if (cancelLogin) return;
												String versionFW = (String)result.get("version");
												DebugLog.log("NAS FW = " + versionFW);
														write_server_data_into_db();
														progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
														Intent intent = new Intent();

														Bundle bundle = new Bundle();
														bundle.putString("version", versionFW);
														intent.putExtras(bundle);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

														intent.setClass(ServerSetting.this, MainMenu.class);
														startActivity(intent);
														finish();
										}
										else if (authpassed.equals("1") && !isadmin.equals("1"))
										{
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_localip_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		showIsNotAdminDialog();
																}
														}
												};
												handler.postDelayed(r, 500);
										}
										else
										{
												DebugLog.log("local IP permission error.");
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_localip_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		if(!isRememberPassword)
																		{
																				showDialogIsRemeberPasswordOFF();
																		}
																		else
																		{
																				showEditModePermissionDlg();
																		}
																}
														}
												};
												handler.postDelayed(r, 500);
										}
								}
								else
								{
										// Posted to the UI thread because this callback may not
										// run on it; the dialog is skipped if the login was
										// cancelled.
										runOnUiThread(new Runnable()
										{
												@Override
												public void run()
												{
														if (!cancelLogin)
														{
																progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																showEditModeConnectErrorDlg();
														}
												}
										});
								}
						}
						else
						{
								Log.d("server.getMyCloudNAS()", "result:" + server_edit.getMyCloudNAS());
								ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, server_edit.getMyCloudNAS());
								controller.Authentication(new auth_by_mycloudnas_listener());
						}
				}
		}

		/**
		 * Cloud-name step. Both a rejected login and a failed connection move on to the DDNS name;
		 * only an empty result with event 1 ends with the connection error dialog.
		 */
		class auth_by_mycloudnas_listener implements ResultEventListener
		{
				public void executeFinished(int event, HashMap<String, Object> result)
				{
						DebugLog.log("myqnapcloud request event = " + event);
						DebugLog.log("auth_by_mycloudnas_listener");
						if (event == 1)
						{
								if (result != null)
								{
										String authpassed = (String)result.get("authPassed");
										String isadmin = (String)result.get("isAdmin");
										if (authpassed.equals("1") && isadmin.equals("1"))
										{
												if (cancelLogin) return;
												String versionFW = (String)result.get("version");
												DebugLog.log("NAS FW = " + versionFW);
														write_server_data_into_db();
														progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
														Intent intent = new Intent();

														Bundle bundle = new Bundle();
														bundle.putString("version", versionFW);
														intent.putExtras(bundle);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

														intent.setClass(ServerSetting.this, MainMenu.class);
														startActivity(intent);
														finish();
										}
										else if (authpassed.equals("1") && !isadmin.equals("1"))
										{
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_mycloudnas_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		showIsNotAdminDialog();
																}
														}
												};
												handler.postDelayed(r, 500);
										}
										else
										{
												Log.d("server.getDDNS()", "result:" + server_edit.getDDNS());
												ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, server_edit.getDDNS());
												controller.Authentication(new auth_by_ddns_listener());
										}
								}
								else
								{
										runOnUiThread(new Runnable()
										{
												@Override
												public void run()
												{
														if (!cancelLogin)
														{
																progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																showEditModeConnectErrorDlg();
														}
												}
										});
								}
						}
						else
						{
								Log.d("server.getDDNS()", "result:" + server_edit.getDDNS());
								ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, server_edit.getDDNS());
								controller.Authentication(new auth_by_ddns_listener());
						}
				}
		}

		/**
		 * DDNS step. A rejected login ends with the permission or re-credential dialog, and a
		 * failed connection moves on to the internet IP with auth_by_internetip_listener.
		 */
		class auth_by_ddns_listener implements ResultEventListener
		{

				@Override
				public void executeFinished(final int event, HashMap<String, Object> result)
				{
						DebugLog.log("ddns request event = " + event);
						DebugLog.log("auth_by_ddns_listener");
						if (event == 1)
						{
								if (result != null)
								{
										String authpassed = (String)result.get("authPassed");
										String isadmin = (String)result.get("isAdmin");
										if (authpassed.equals("1") && isadmin.equals("1"))
										{
												if (cancelLogin) return;
												String versionFW = (String)result.get("version");
												DebugLog.log("NAS FW = " + versionFW);
														write_server_data_into_db();
														progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
														Intent intent = new Intent();

														Bundle bundle = new Bundle();
														bundle.putString("version", versionFW);
														intent.putExtras(bundle);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

														intent.setClass(ServerSetting.this, MainMenu.class);
														startActivity(intent);
														finish();
										}
										else if (authpassed.equals("1") && !isadmin.equals("1"))
										{
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_ddns_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		showIsNotAdminDialog();
																}
														}
												};
												handler.postDelayed(r, 500);

										}
										else
										{
												DebugLog.log("DDNS permission error.");
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_localip_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		if(!isRememberPassword)
																		{
																				showDialogIsRemeberPasswordOFF();
																		}
																		else
																		{
																				showEditModePermissionDlg();
																		}
																}
														}
												};
												handler.postDelayed(r, 500);

										}
								}
								else
								{
										runOnUiThread(new Runnable()
										{
												@Override
												public void run()
												{
														if (!cancelLogin)
														{
																progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																showEditModeConnectErrorDlg();
														}
												}
										});
								}
						}
						else
						{
								Log.d("server.getInternetIP()", "result:" + server_edit.getInternetIP());
								ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, server_edit.getInternetIP());
								controller.Authentication(new auth_by_internetip_listener());
						}
				}

		}

		/**
		 * Last direct-address step. A rejected login or a failed connection tries the tunnel when
		 * the host or cloud name looks like a cloud name, and otherwise shows the connection error
		 * after 500 ms; any exception leads to the same error.
		 */
		class auth_by_internetip_listener implements ResultEventListener
		{

				@Override
				public void executeFinished(int event, HashMap<String, Object> result)
				{
						DebugLog.log("internet ip request event = " + event);
						DebugLog.log("auth_by_internetip_listener");
						if (event == 1)
						{
								if (result != null)
								{
										String authpassed = (String)result.get("authPassed");
										String isadmin = (String)result.get("isAdmin");
										if (authpassed.equals("1") && isadmin.equals("1"))
										{
												if (cancelLogin) return;
												String versionFW = (String)result.get("version");
												DebugLog.log("NAS FW = " + versionFW);
														write_server_data_into_db();
														progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
														Intent intent = new Intent();

														Bundle bundle = new Bundle();
														bundle.putString("version", versionFW);
														intent.putExtras(bundle);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

														intent.setClass(ServerSetting.this, MainMenu.class);
														startActivity(intent);
														finish();
										}
										else if (authpassed.equals("1") && !isadmin.equals("1"))
										{
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_internetip_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		showIsNotAdminDialog();
																}
														}
												};
												handler.postDelayed(r, 500);
										}
										else
										{
												try
												{
														int getVlinkIDfirst = 0;
														String vlinkHostName = "";
														if (server_edit.getHost() != null && server_edit.getHost().toLowerCase().contains(MYQNAPCLOUD_LOWER_CASE))
														{
																vlinkHostName = server_edit.getHost();
														}
														else if (server_edit.getMyCloudNAS() != null && server_edit.getMyCloudNAS().toLowerCase().contains(MYQNAPCLOUD_LOWER_CASE))
														{
																vlinkHostName = server_edit.getMyCloudNAS();
														}
														VlinkController vlinkController = null;
														if (vlinkHostName != null && vlinkHostName.length() > 0 && getVlinkIDfirst == 0)
														{
																vlinkController = new VlinkController(ServerSetting.this);
																if (vlinkController != null)
																{
																		vlinkController.fetchVlinkInfo(vlinkHostName);
																		if (!vlinkController.getVlinkId().equals(""))
																		{
																				DebugLog.log("get vlink id work");
																				vlinkController.fetchDeviceId(vlinkHostName);
																				if (vlinkController.getDeviceId().length() > 0)
																				{
																						vlinkController.fetchServicePorts(vlinkController.getDeviceId());
																				}
																		}
																		else
																		{
																				DebugLog.log("get vlink id failed");
																				vlinkController.fetchDeviceId(vlinkHostName);
																				if (vlinkController.getDeviceId().length() > 0)
																				{
																						vlinkController.fetchServicePorts(vlinkController.getDeviceId());
																				}
																		}
																}
														}
														if (vlinkController == null)
														{
																Runnable r = new Runnable()
																{
																		@Override
																		public void run()
																		{
																				DebugLog.log("auth_by_localip_listener removeview");
																				if (!cancelLogin)
																				{
																						progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																						showEditModeConnectErrorDlg();
																				}
																		}
																};
																handler.postDelayed(r, 500);
														}
														else
														{
																DebugLog.log("server.getMappedLocalPort() = " + server_edit.getMappedLocalPort());
																DebugLog.log("server.getDeviceId() = " + vlinkController.getDeviceId());
																int port = server_edit.getPort();
																int mappedLocalPort = TutkTunnelWrapper.acquireSingletonObject().add(vlinkController.getVlinkId(), port);
																DebugLog.log("mappedLocalPort: " + mappedLocalPort);
																TutkTunnelWrapper.releaseSingletonObject();

																if (mappedLocalPort > 0)
																{
																		server_edit.setVlinkId(vlinkController.getVlinkId());
																		server_edit.setMappedLocalPort(mappedLocalPort);
																}

																ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, TUTK_TUNNEL_IP, server_edit.getMappedLocalPort());
																controller.Authentication(new auth_by_tutk_tunnel_listener(), TUTK_DEFAULT_TIMEOUT);
														}
												}
												catch (Exception e)
												{

														e.printStackTrace();
														Runnable r = new Runnable()
														{
																@Override
																public void run()
																{
																		DebugLog.log("auth_by_internetip_listener removeview");
																		if (!cancelLogin)
																		{
																				progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																				showEditModeConnectErrorDlg();
																		}
																}
														};
														handler.postDelayed(r, 500);
												}
										}
								}
								else
								{
										Runnable r = new Runnable()
										{
												@Override
												public void run()
												{
														DebugLog.log("auth_by_internetip_listener removeview");
														if (!cancelLogin)
														{
																progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																showEditModeConnectErrorDlg();
														}
												}
										};
										handler.postDelayed(r, 500);
								}
						}
						else
						{
								try
								{
										int getVlinkIDfirst = 0;
										String vlinkHostName = "";
										if (server_edit.getHost() != null && server_edit.getHost().toLowerCase().contains(MYQNAPCLOUD_LOWER_CASE))
										{
												vlinkHostName = server_edit.getHost();
										}
										else if (server_edit.getMyCloudNAS() != null && server_edit.getMyCloudNAS().toLowerCase().contains(MYQNAPCLOUD_LOWER_CASE))
										{
												vlinkHostName = server_edit.getMyCloudNAS();
										}
										VlinkController vlinkController = null;
										if (vlinkHostName != null && vlinkHostName.length() > 0 && getVlinkIDfirst == 0)
										{
												vlinkController = new VlinkController(ServerSetting.this);
												if (vlinkController != null)
												{
														vlinkController.fetchVlinkInfo(vlinkHostName);
														if (!vlinkController.getVlinkId().equals(""))
														{
																DebugLog.log("get vlink id work");
																vlinkController.fetchDeviceId(vlinkHostName);
																if (vlinkController.getDeviceId().length() > 0)
																{
																		vlinkController.fetchServicePorts(vlinkController.getDeviceId());
																}
														}
														else
														{
																DebugLog.log("get vlink id failed");
																vlinkController.fetchDeviceId(vlinkHostName);
																if (vlinkController.getDeviceId().length() > 0)
																{
																		vlinkController.fetchServicePorts(vlinkController.getDeviceId());
																}
														}
												}
										}
										if (vlinkController != null)
										{
												DebugLog.log("server.getMappedLocalPort() = " + server_edit.getMappedLocalPort());
												DebugLog.log("server.getDeviceId() = " + vlinkController.getDeviceId());
												int port = server_edit.getPort();
												int mappedLocalPort = TutkTunnelWrapper.acquireSingletonObject().add(vlinkController.getVlinkId(), port);
												DebugLog.log("mappedLocalPort: " + mappedLocalPort);
												TutkTunnelWrapper.releaseSingletonObject();
												if (mappedLocalPort > 0)
												{
														server_edit.setVlinkId(vlinkController.getVlinkId());
														server_edit.setMappedLocalPort(mappedLocalPort);
												}

												ResultController controller = ResultControllerSingleton.getResultController(ServerSetting.this, server_edit, TUTK_TUNNEL_IP, server_edit.getMappedLocalPort());
												controller.Authentication(new auth_by_tutk_tunnel_listener(), TUTK_DEFAULT_TIMEOUT);
										}
										else
										{
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_internetip_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		showEditModeConnectErrorDlg();
																}
														}
												};
												handler.postDelayed(r, 500);
										}
								}
								catch (Exception e)
								{

										e.printStackTrace();
										Runnable r = new Runnable()
										{
												@Override
												public void run()
												{
														DebugLog.log("auth_by_internetip_listener removeview");
														if (!cancelLogin)
														{
																progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																showEditModeConnectErrorDlg();
														}
												}
										};
										handler.postDelayed(r, 500);
								}
						}
				}

		}

		/**
		 * End of the tunnel path: success opens MainMenu, not-admin and rejected logins show their
		 * dialogs, and every other outcome shows the connection error after 500 ms.
		 */
		class auth_by_tutk_tunnel_listener implements ResultEventListener
		{

				@Override
				public void executeFinished(int event, HashMap<String, Object> result)
				{
						DebugLog.log("tutk tunnel request event = " + event);
						DebugLog.log("auth_by_tutk_tunnel_listener");
						if (event == 1)
						{
								if (result != null)
								{
										String authpassed = (String)result.get("authPassed");
										String isadmin = (String)result.get("isAdmin");
										if (authpassed.equals("1") && isadmin.equals("1"))
										{
												if (cancelLogin) return;
												String versionFW = (String)result.get("version");
												DebugLog.log("NAS FW = " + versionFW);
														write_server_data_into_db();
														progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
														Intent intent = new Intent();

														Bundle bundle = new Bundle();
														bundle.putString("version", versionFW);
														intent.putExtras(bundle);
														intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

														intent.setClass(ServerSetting.this, MainMenu.class);
														startActivity(intent);
														finish();
										}
										else if (authpassed.equals("1") && !isadmin.equals("1"))
										{
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_tutk_tunnel_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		showIsNotAdminDialog();
																}
														}
												};
												handler.postDelayed(r, 500);
										}
										else
										{
												DebugLog.log("tutk permission error");
												Runnable r = new Runnable()
												{
														@Override
														public void run()
														{
																DebugLog.log("auth_by_localip_listener removeview");
																if (!cancelLogin)
																{
																		progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																		if(!isRememberPassword)
																		{
																				showDialogIsRemeberPasswordOFF();
																		}
																		else
																		{
																				showEditModePermissionDlg();
																		}
																}
														}
												};
												handler.postDelayed(r, 500);
										}
								}
								else
								{
										Runnable r = new Runnable()
										{
												@Override
												public void run()
												{
														DebugLog.log("auth_by_tutk_tunnel_listener removeview");
														if (!cancelLogin)
														{
																progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
																showEditModeConnectErrorDlg();
														}
												}
										};
										handler.postDelayed(r, 500);
								}
						}
						else
						{
								Runnable r = new Runnable()
								{
										@Override
										public void run()
										{
												DebugLog.log("auth_by_tutk_tunnel_listener removeview");
												if (!cancelLogin)
												{
														progressDialog.sendEmptyMessage(PROGRESS_DIALOG_DISMISS);
														showEditModeConnectErrorDlg();
												}
										}
								};
								handler.postDelayed(r, 500);
						}
				}
		}

		/**
		 * Leaving with the back button reports RESULT_CANCELED, so the caller gets no changes.
		 */
		class back_to_list_titlebar_leftbtn_onclicklistener implements View.OnClickListener {
				public void onClick(View v) {
						setResult(RESULT_CANCELED);
						finish();
				}
		}

		/**
		 * The Done button is made unclickable while it works, so a double tap cannot start two
		 * saves or logins; it is clickable again once validation fails or the work has started.
		 * Without login-after-edit the row is saved at once, and the password and flag go back in
		 * the original intent with RESULT_OK.
		 */
		class done_titlebar_rightbtn_onclicklistener implements View.OnClickListener {
				public void onClick(View v) {
						titlebar.getRightBtn().setClickable(false);
						DebugLog.log("getIntent().getAction() = " + getIntent().getAction());
						if(!checkInputValue())
						{
								titlebar.getRightBtn().setClickable(true);
						}
						else
						{
						
								setErrorMark(ERROR_NONE);
								getEditTextValue();
								if (isLoginAfterEdit)
								{
										serverLogin();
										titlebar.getRightBtn().setClickable(true);
								}
								else
								{
						
										titlebar.getRightBtn().setClickable(true);

										write_server_data_into_db();
										Intent intent = getIntent();
										Bundle bundle = new Bundle();
										bundle.putString(BUNDLE_KEY_LOGIN_PASSWORD, userpassword);
										bundle.putBoolean(BUNDLE_KEY_LOGIN_AFTER_EDIT, isLoginAfterEdit);
										intent.putExtras(bundle);
										setResult(RESULT_OK, intent);
										finish();
								}
						}
				}
		}

		/**
		 * After confirmation the MAC list is reloaded from server_edit and the wake-up is sent on
		 * a new thread, so the network send stays off the UI thread.
		 */
		class imgbtn_wakeup_onclicklistener implements Button.OnClickListener {
				public void onClick(View v) {
						final AlertDialog.Builder builder = new AlertDialog.Builder(ServerSetting.this);
						builder.setTitle(server_edit.getName()).setMessage(R.string.str_serverlogin_listitem_wakeonlan_dialog_function_confirm)
										.setCancelable(false)
										.setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm,
										new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
														DebugLog.log("befor macList size is :"+macList.size());
														macList = server_edit.getMacList();
														DebugLog.log("after macList size is :"+macList.size());
														final Thread thread = new Thread(new Runnable() {
																public void run() {
																		WakeOnLan wol = new WakeOnLan();
																		wol.wakeUp(macList);
																		DebugLog.log("It Work!! :"+String.valueOf(macList));
																}
														});
														thread.start();
												}
										}).setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm,
										new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {

														dialog.cancel();
												}
										});
						Dialog dialog = builder.create();
						dialog.show();
				}
		}

		/**
		 * Writes straight to the static flag that the Done button reads.
		 */
		class loginAfterEditOnClickListener implements CompoundButton.OnCheckedChangeListener
		{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
						isLoginAfterEdit = isChecked;
				}

		}

		/**
		 * After confirmation the row is deleted and the screen finishes without setting a result,
		 * so the caller receives the default RESULT_CANCELED.
		 */
		class imgbtn_deleteserver_onclicklistener implements Button.OnClickListener
		{
				public void onClick(View v)
				{
						final AlertDialog.Builder builder = new AlertDialog.Builder(ServerSetting.this);
						builder.setTitle(server_edit.getName())
										.setMessage(R.string.str_serverlogin_message_dialog_serverremove_confirm)
										.setCancelable(false)
										.setPositiveButton(
														R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm,
														new DialogInterface.OnClickListener()
														{
																public void onClick(DialogInterface dialog, int id)
																{
																		removeServer();
																		finish();
																}
														})
										.setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm,
														new DialogInterface.OnClickListener()
														{
																public void onClick(DialogInterface dialog, int id)
																{
																		dialog.cancel();
																}
														});
						Dialog dialog = builder.create();
						dialog.show();
				}
		}

}
