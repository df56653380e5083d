/*
 * Shows a form for adding or editing one stored server entry (name, host, user, password, port,
 * SSL, network addresses) and saves it to the local server list database. onCreate reads the
 * intent action once to pick one of three modes: manual add, edit of a passed Server, or add from
 * a server search result. The mode decides which fields are pre-filled, which rows and buttons are
 * visible, whether the port follows the SSL toggle, and whether saving inserts or updates. Each
 * field is kept as a member string and mirrored into a TextView by an update method; tapping a
 * field's button opens a text dialog that writes the member back and refreshes the view. The Done
 * button validates the displayed values, writes the row and returns the password and the
 * login-after-edit flag to the caller.
 */
package com.zendavel.qmanagerhd.qts.ServerSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.qmanagerhd.activity.ServerSetting.SQLite_ServerList;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.common.library.util.QCL_WakeOnLan;
import com.lanmetro.debugtools.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

public class ServerSetting extends Activity {

	private TitleBar titlebar;
	private RelativeLayout serversetting_root;
	private RelativeLayout component_loading;
	private Server server_btndoneclicked;
	private Server server_edit;
	private Server server_fromserversearch;
	private HashMap<String, Object> internetipdata;
	/**
	 * Raw MAC addresses as byte arrays. It starts empty for a manual add, is replaced by the
	 * server's own list for edit and search adds, and is reloaded from the edited server just
	 * before a wake-on-LAN send.
	 */
	private ArrayList<byte[]> macList;

	private TextView textview_value_servername;
	private TextView textview_value_hostip;
	private TextView textview_value_username;
	private TextView textview_value_userpassword;

	private TextView textview_value_loginautomatically;
	
	private ToggleButton togglebtn_rememberpassword;
	private TextView textview_value_port;

	private ToggleButton togglebtn_ssl;
	private TextView textview_value_ssl;

	private TextView textview_value_localip;
	private TextView textview_value_mycloudnas;
	private TextView textview_value_ddns;
	private TextView textview_value_externalip;

	private CheckBox checkbox_login_after_edit;
	
	private ImageButton imgbtn_servername;
	private ImageButton imgbtn_hostip;
	private ImageButton imgbtn_username;
	private ImageButton imgbtn_userpassword;
	private ImageButton imgbtn_port;

	private String servername;
	private String hostip;
	private String username;
	/**
	 * Defaults to an empty string rather than null, so a manual add where the password is never
	 * entered still writes and returns "".
	 */
	private String userpassword = "";

	/**
	 * Drives two things at save time: whether the password column gets the real password or an
	 * empty string, and the value of the auto_login column.
	 */
	private boolean isRememberPassword = true;

	/**
	 * Kept as a string because it is shown and stored as typed text; nothing here parses it or
	 * checks its range.
	 */
	private String port = String.valueOf(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT);
	
	// System ports, taken from the server search result when adding from there
	private String systemPort = String.valueOf(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT);
	private String systemPortSSL = String.valueOf(QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON_INT);
	
	
	/**
	 * Set only from the edited server or the SSL toggle; for the two add modes it selects whether
	 * port becomes systemPortSSL or systemPort.
	 */
	private boolean ssl = false;

	private String localip = "";
	private String mycloudnas = "";
	private String ddns = "";
	private String externalip = "";
	/**
	 * Lets onResume tell the resume that directly follows onCreate apart from later resumes.
	 */
	private boolean isOnCreateExecutedBeforeonResume = false;

	private final static String STRING_EMPTY = "";

	/**
	 * Request code checked in onActivityResult; a RESULT_OK under this code closes this screen
	 * with RESULT_OK as well.
	 */
	public final static int REQUESTCODE_SERVERSETTING_ADDSERVER_GETSERVERNETWORKINFOLIST = 0;

	/**
	 * Result extra keys; the login password key is filled by the Done handler with the password as
	 * typed, whether or not it was saved.
	 */
	public final static String BUNDLE_KEY_SERVER = "server";
	public final static String BUNDLE_KEY_LOGIN_PASSWORD = "login_password";

	public final static String ACTION_ADDSERVERMANUALLY = "addservermanually";
	public final static String ACTION_EDITSERVER = "editserver";
	public final static String ACTION_ADDSERVERFROMSERVERSEARCH = "addserverfromserversearch";
	

	/**
	 * Both the edit and the search-add extras are read from the same "server" key, told apart only
	 * by the intent action.
	 */
	public final static String EDITSERVER_BUNDLE_KEY_SERVER = "server";
	public final static String ADDSERVERFROMSERVERSEARCH_BUNDLE_KEY_SERVER = "server";

	/**
	 * Static, so the value is shared by every instance and outlives the activity; onCreate resets
	 * it per action (true for both adds, false for edit), the checkbox changes it, and Done
	 * returns it in the result bundle.
	 */
	public static boolean isLoginAfterEdit = false;
	public static final String BUNDLE_KEY_LOGIN_AFTER_EDIT = "login_after_edit";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts as an empty list so the manual-add path, which never assigns macList, still has a
		// usable list.
		macList = new ArrayList<byte[]>();
		setContentView(R.layout.layout_serversetting);

		titlebar = (TitleBar) findViewById(R.id.include_title_bar);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		titlebar.setLeftBtnOnClickListener(new back_to_list_titlebar_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(View.VISIBLE);
		titlebar.setRightBtnText(this, R.string.str_titlebar_btntext_done);
		titlebar.setRightBtnOnClickListener(new done_titlebar_rightbtn_onclicklistener());

		serversetting_root = (RelativeLayout) findViewById(R.id.serversetting_root);

		// getAction() must be non-null here, because equals is called on it; an action matching
		// none of the three branches keeps every field at its default.
		if(getIntent().getAction().equals(ACTION_ADDSERVERMANUALLY)) {
			titlebar.setTitle(R.string.str_title_serversetting_addserver);
			isLoginAfterEdit = true;
			
		} else if(getIntent().getAction().equals(ACTION_EDITSERVER)) {
			titlebar.setTitle(R.string.str_title_serversetting_editserver);
			// Edit mode copies every stored field, including the saved port and SSL flag, so the
			// later updateSSL call leaves this port untouched.
			server_edit = (Server) getIntent().getSerializableExtra(EDITSERVER_BUNDLE_KEY_SERVER);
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
			// Reads size(), so the edited server is expected to supply a non-null MAC list.
			DebugLog.log("Maclist.size(): "+ macList.size());
			isLoginAfterEdit = false;
			
		} else if(getIntent().getAction().equals(ACTION_ADDSERVERFROMSERVERSEARCH)) {
			titlebar.setTitle(R.string.str_title_serversetting_addserver);
			server_fromserversearch = (Server) getIntent().getSerializableExtra(ADDSERVERFROMSERVERSEARCH_BUNDLE_KEY_SERVER);
			servername = server_fromserversearch.getName();
			hostip = server_fromserversearch.getHost();
			macList = server_fromserversearch.getMacList();
			// Search results carry their own plain and SSL ports; updateSSL below copies one of
			// these into port, since ssl is still false at this point.
			systemPort = String.valueOf(server_fromserversearch.getSystemPort());
			systemPortSSL = String.valueOf(server_fromserversearch.getSystemPortSSL());
			isLoginAfterEdit = true;
		}
		imgbtn_servername = (ImageButton) findViewById(R.id.imgbtn_servername);
		imgbtn_servername.setOnClickListener(new imgbtn_servername_onclicklistener());

		imgbtn_hostip = (ImageButton) findViewById(R.id.imgbtn_hostip);
		imgbtn_hostip.setOnClickListener(new imgbtn_hostip_onclicklistener());

		imgbtn_username = (ImageButton) findViewById(R.id.imgbtn_username);
		imgbtn_username.setOnClickListener(new imgbtn_username_onclicklistener());

		imgbtn_userpassword = (ImageButton) findViewById(R.id.imgbtn_userpassword);
		imgbtn_userpassword.setOnClickListener(new imgbtn_userpassword_onclicklistener());

		// The listener is attached before updateLoginAutomatically sets the checked state, so that
		// call can fire it; it then only re-applies the same value and label.
		togglebtn_rememberpassword = (ToggleButton) findViewById(R.id.togglebtn_rememberpassword);
		togglebtn_rememberpassword.setOnCheckedChangeListener(new togglebtn_rememberpassword_oncheckedstatechangedlistener());

		imgbtn_port = (ImageButton) findViewById(R.id.imgbtn_port);
		imgbtn_port.setOnClickListener(new imgbtn_port_onclicklistener());

		togglebtn_ssl = (ToggleButton) findViewById(R.id.togglebtn_ssl);
		// The checked state is set before the listener is attached so that restoring the saved SSL
		// flag does not trigger the listener and overwrite the stored port.
		togglebtn_ssl.setChecked(ssl);
		togglebtn_ssl.setOnCheckedChangeListener(new togglebtn_ssl_oncheckedstatechangedlistener());

		textview_value_servername = (TextView) findViewById(R.id.textview_value_servername);
		updateServerName();

		textview_value_hostip = (TextView) findViewById(R.id.textview_value_hostip);
		updateHostIP();

		textview_value_username = (TextView) findViewById(R.id.textview_value_username);
		// Only the two add modes reach this with a null username, so new entries start with
		// "admin".
		if(username == null) {
			username = "admin";
		}
		updateUserName();

		textview_value_userpassword = (TextView) findViewById(R.id.textview_value_userpassword);
		// When an edited server has an empty stored password, the hint is cleared so the field
		// shows nothing at all.
		if(getIntent().getAction().equals(ACTION_EDITSERVER)) {
			if(userpassword != null && userpassword.equals(STRING_EMPTY)) {
				textview_value_userpassword.setHint(STRING_EMPTY);
			}
		}
		updateUserPassword();
		
		// Must be looked up before updateLoginAutomatically, which writes to this view and also
		// flips the toggle whose listener writes to it.
		textview_value_loginautomatically = (TextView) findViewById(com.zendavel.qtshttp.R.id.textview_value_loginautomatically);
		updateLoginAutomatically();

		textview_value_port = (TextView) findViewById(R.id.textview_value_port);
		// updatePort shows the incoming port first; updateSSL then may replace it in the add modes
		// and shows the result. Example: a manual add with ssl false sets port to systemPort, the
		// default non-SSL system port.
		updatePort();

		textview_value_ssl = (TextView) findViewById(R.id.textview_value_ssl);
		updateSSL();

		textview_value_localip = (TextView) findViewById(R.id.textview_value_localip);
		updateLocalIP();
		// The four network address rows hold values only an existing entry has, so they are shown
		// only in edit mode.
		if(getIntent().getAction().equals(ACTION_EDITSERVER)) {
			findViewById(R.id.relativelayout_localip).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.relativelayout_localip).setVisibility(View.GONE);
		}
		textview_value_mycloudnas = (TextView) findViewById(R.id.textview_value_mycloudnas);
		updateMyCloudNAS();
		if(getIntent().getAction().equals(ACTION_EDITSERVER)) {
			findViewById(R.id.relativelayout_mycloudnas).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.relativelayout_mycloudnas).setVisibility(View.GONE);
		}
		textview_value_ddns = (TextView) findViewById(R.id.textview_value_ddns);
		updateDDNS();
		if(getIntent().getAction().equals(ACTION_EDITSERVER)) {
			findViewById(R.id.relativelayout_ddns).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.relativelayout_ddns).setVisibility(View.GONE);
		}
		textview_value_externalip = (TextView) findViewById(R.id.textview_value_externalip);
		updateExternalIP();
		if(getIntent().getAction().equals(ACTION_EDITSERVER)) {
			findViewById(R.id.relativelayout_externalip).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.relativelayout_externalip).setVisibility(View.GONE);
		}

		// The toolbar is visible only in edit mode; the delete and wake handlers read server_edit,
		// which only edit mode sets.
		if(getIntent().getAction().equals(ACTION_EDITSERVER)) {
			((RelativeLayout) findViewById(R.id.ToolBar)).setVisibility(View.VISIBLE);
		} else {
			((RelativeLayout) findViewById(R.id.ToolBar)).setVisibility(View.GONE);
		}

		Button deleteServerBtn = (Button) findViewById(R.id.button_DeleteServer);
		// Null-checked because the button may be absent from the layout; long clicks are disabled
		// so only a plain tap acts.
		if (deleteServerBtn != null) {
			deleteServerBtn.setOnClickListener(new imgbtn_deleteserver_onclicklistener());
			deleteServerBtn.setLongClickable(false);
		}		

		checkbox_login_after_edit = (CheckBox) findViewById(R.id.checkbox_login_after_edit);
		// Checked state is set before the listener is attached, so the mode default chosen above
		// is not echoed back through the listener.
		checkbox_login_after_edit.setChecked(isLoginAfterEdit);
		checkbox_login_after_edit.setOnCheckedChangeListener(new loginAfterEditOnClickListener());

		Button wakeUpServerBtn = (Button) findViewById(R.id.button_WakeUpServer);
		if (wakeUpServerBtn != null) {
			wakeUpServerBtn.setOnClickListener(new imgbtn_wakeup_onclicklistener());
			wakeUpServerBtn.setLongClickable(false);
		}
		
		DebugLog.log("localip = " + localip + "mycloudnas = " + mycloudnas + "ddns = " + ddns + "externalip = " + externalip);
		// In edit mode, an entry with all four network addresses empty hides those rows again
		// along with the wake button. The four strings must be non-null for length(); the add
		// modes keep their "" defaults.
		if(getIntent().getAction().equals(ACTION_EDITSERVER) && ((localip.length() == 0) && (mycloudnas.length() == 0) && (ddns.length() == 0) && (externalip.length() == 0))) {
			findViewById(R.id.relativelayout_localip).setVisibility(View.GONE);
			findViewById(R.id.relativelayout_mycloudnas).setVisibility(View.GONE);
			findViewById(R.id.relativelayout_ddns).setVisibility(View.GONE);
			findViewById(R.id.relativelayout_externalip).setVisibility(View.GONE);
			if (wakeUpServerBtn != null) {
				wakeUpServerBtn.setVisibility(View.GONE);
			}
		}
		
		// Set last so onResume, which runs right after, can recognise its first call.
		isOnCreateExecutedBeforeonResume = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume after onCreate only clears the flag; later resumes remove the loading
		// view from the root if one was ever assigned.
		if (isOnCreateExecutedBeforeonResume == false && component_loading != null) {
			serversetting_root.removeView(component_loading);
		}else {
			isOnCreateExecutedBeforeonResume = false;
		}
	}

	/**
	 * Opens a modal text dialog pre-filled with the current name; the text is selected so typing
	 * replaces it.
	 */
	private void showDialogInputServerName() {

		LayoutInflater dialog_factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog_view = dialog_factory.inflate(
				R.layout.component_serversetting_dialog_contentview, null);

		EditText edittextServerName = (EditText) dialog_view
				.findViewById(R.id.edittext_datainput);
		edittextServerName.setInputType(InputType.TYPE_CLASS_TEXT);

		if (servername == null) {
			edittextServerName.setText(STRING_EMPTY);
		} else {
			edittextServerName.setText(servername);
			edittextServerName.selectAll();
		}

		AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
		// Not cancelable, so only the two buttons close the dialog; the negative button leaves
		// servername unchanged.
		dialog_builder
				.setCancelable(false)
				.setPositiveButton(R.string.str_positivebtn_dialog_inputservername,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The EditText is looked up again through the dialog because the
								// inflated view was handed to the builder and this callback only
								// receives the dialog.
								Dialog dialog_view = (Dialog) dialog;

								EditText edittextServerName = (EditText) dialog_view
										.findViewById(R.id.edittext_datainput);
								// Empty input becomes the empty string, which updateServerName
								// displays and checkInputValue later reports as a missing name.
								if (edittextServerName.getText().length() == 0) {
									servername = STRING_EMPTY;
								} else {
									servername = edittextServerName.getText()
											.toString();
								}

								updateServerName();
							}
						})
				.setNegativeButton(R.string.str_negativebtn_dialog_inputservername,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setView(dialog_view);

		Dialog dialog = dialog_builder.create();
		dialog.setTitle(R.string.str_title_dialog_inputservername);
		// Asks for the soft keyboard to be shown as soon as the dialog appears.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * Same dialog flow as the name dialog, storing into hostip; the text is free text, with no
	 * check that it is an address.
	 */
	private void showDialogInputHostIP() {

		LayoutInflater dialog_factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog_view = dialog_factory.inflate(
				R.layout.component_serversetting_dialog_contentview, null);

		EditText edittextHostIP = (EditText) dialog_view
				.findViewById(R.id.edittext_datainput);
		edittextHostIP.setInputType(InputType.TYPE_CLASS_TEXT);

		if (hostip == null) {
			edittextHostIP.setText(STRING_EMPTY);
		} else {
			edittextHostIP.setText(hostip);
			edittextHostIP.selectAll();
		}

		AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
		dialog_builder
				.setCancelable(false)
				.setPositiveButton(R.string.str_positivebtn_dialog_inputhostip,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Dialog dialog_view = (Dialog) dialog;

								EditText edittextHostIP = (EditText) dialog_view
										.findViewById(R.id.edittext_datainput);
								// An empty host is stored as "" and rejected by checkInputValue at
								// Done.
								if (edittextHostIP.getText().length() == 0) {
									hostip = STRING_EMPTY;
								} else {
									hostip = edittextHostIP.getText().toString();
								}

								updateHostIP();
							}
						})
				.setNegativeButton(R.string.str_negativebtn_dialog_inputhostip,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setView(dialog_view);

		Dialog dialog = dialog_builder.create();
		dialog.setTitle(R.string.str_title_dialog_inputhostip);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * Same dialog flow again, storing into username; the initial value is "admin" for both add
	 * modes.
	 */
	private void showDialogInputUserName() {

		LayoutInflater dialog_factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog_view = dialog_factory.inflate(
				R.layout.component_serversetting_dialog_contentview, null);

		EditText edittextUserName = (EditText) dialog_view
				.findViewById(R.id.edittext_datainput);
		edittextUserName.setInputType(InputType.TYPE_CLASS_TEXT);

		if (username == null) {
			edittextUserName.setText(STRING_EMPTY);
		} else {
			edittextUserName.setText(username);
			edittextUserName.selectAll();
		}

		AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
		dialog_builder
				.setCancelable(false)
				.setPositiveButton(R.string.str_positivebtn_dialog_inputusername,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Dialog dialog_view = (Dialog) dialog;

								EditText edittextUserName = (EditText) dialog_view
										.findViewById(R.id.edittext_datainput);
								if (edittextUserName.getText().length() == 0) {
									username = STRING_EMPTY;
								} else {
									username = edittextUserName.getText().toString();
								}

								updateUserName();
								// AlertDialog buttons already dismiss their dialog, so this call
								// repeats that step.
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.str_negativebtn_dialog_inputusername,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setView(dialog_view);

		Dialog dialog = dialog_builder.create();
		dialog.setTitle(R.string.str_title_dialog_inputusername);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * Same dialog flow for the password, with masked input.
	 */
	private void showDialogInputUserPassword() {

		LayoutInflater dialog_factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog_view = dialog_factory.inflate(
				R.layout.component_serversetting_dialog_contentview, null);

		EditText edittextUserPassword = (EditText) dialog_view
				.findViewById(R.id.edittext_datainput);
		// Combining the password variation with the text class makes the field hide its
		// characters.
		edittextUserPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		// Only whether a password is set and its length are logged, never its text.
		DebugLog.log("onCreateDialog userpassword set = " + (userpassword != null));
		if (userpassword == null) {
			edittextUserPassword.setText(STRING_EMPTY);
			DebugLog.log("edittext_userpassword length = " + edittextUserPassword.getText().length());
		} else {
			edittextUserPassword.setText(userpassword);
			edittextUserPassword.selectAll();
			DebugLog.log("edittext_userpassword length = " + edittextUserPassword.getText().length());
		}

		AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
		dialog_builder
				.setCancelable(false)
				.setPositiveButton(
						R.string.str_positivebtn_dialog_inputuserpassword,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Dialog dialog_view = (Dialog) dialog;

								EditText edittextUserPassword = (EditText) dialog_view
										.findViewById(R.id.edittext_datainput);
								// An empty password is accepted; checkInputValue does not check
								// this field.
								if (edittextUserPassword.getText().length() == 0) {
									userpassword = STRING_EMPTY;
								} else {
									userpassword = edittextUserPassword.getText()
											.toString();
								}

								updateUserPassword();
							}
						})
				.setNegativeButton(R.string.str_negativebtn_dialog_inputuserpassword,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setView(dialog_view);

		Dialog dialog = dialog_builder.create();
		dialog.setTitle(R.string.str_title_dialog_inputuserpassword);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * Same dialog flow for the port, restricted to a numeric keyboard.
	 */
	private void showDialogInputPort() {

		LayoutInflater dialog_factory = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialog_view = dialog_factory.inflate(
				R.layout.component_serversetting_dialog_contentview, null);

		EditText edittextPort = (EditText) dialog_view
				.findViewById(R.id.edittext_datainput);
		// The number class limits input to digits, but no range check is applied; the text is
		// stored as typed.
		edittextPort.setInputType(InputType.TYPE_CLASS_NUMBER);

		if (port == null) {
			edittextPort.setText(STRING_EMPTY);
		} else {
			edittextPort.setText(port);
			edittextPort.selectAll();
		}

		AlertDialog.Builder dialog_builder = new AlertDialog.Builder(this);
		dialog_builder
				.setCancelable(false)
				.setPositiveButton(R.string.str_positivebtn_dialog_inputport,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Dialog dialog_view = (Dialog) dialog;

								EditText edittextPort = (EditText) dialog_view
										.findViewById(R.id.edittext_datainput);
								// An empty entry becomes "", which leaves the port view empty and
								// makes checkInputValue fail at Done.
								if (edittextPort.getText().length() == 0) {
									port = STRING_EMPTY;
								} else {
									port = edittextPort.getText().toString();
								}

								updatePort();
							}
						})
				.setNegativeButton(R.string.str_negativebtn_dialog_inputport,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						}).setView(dialog_view);

		Dialog dialog = dialog_builder.create();
		dialog.setTitle(R.string.str_title_dialog_inputport);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	private void updateServerName() {
		textview_value_servername.setText(servername);
	}

	private void updateHostIP() {
		textview_value_hostip.setText(hostip);
	}

	private void updateUserName() {
		textview_value_username.setText(username);
	}

	private void updateUserPassword() {
		textview_value_userpassword.setText(userpassword);
	}

	/**
	 * Sets both the label and the toggle from isRememberPassword; setting the toggle can fire its
	 * listener, which writes the same value back.
	 */
	private void updateLoginAutomatically(){
		if(isRememberPassword) {
			textview_value_loginautomatically.setText(R.string.str_textview_value_loginautomatically_turnon);
			togglebtn_rememberpassword.setChecked(true);
		} else {
			textview_value_loginautomatically.setText(R.string.str_textview_value_loginautomatically_turnoff);
			togglebtn_rememberpassword.setChecked(false);
		}

	}

	private void updatePort() {
		
		textview_value_port.setText(port);
	}

	/**
	 * In both add modes the SSL state picks the port: on uses systemPortSSL, off uses systemPort.
	 * Edit mode keeps the stored port and only relabels.
	 */
	private void updateSSL() {

		if (ssl == true) {
			textview_value_ssl.setText(R.string.str_textview_value_ssl_turnon);
			if(!getIntent().getAction().equals(ACTION_EDITSERVER))
				port = systemPortSSL;
		} else {
			textview_value_ssl.setText(R.string.str_textview_value_ssl_turnoff);
			if(!getIntent().getAction().equals(ACTION_EDITSERVER))
				port = systemPort;
		}

		// Writes the port view directly, so the value chosen above is shown even when updatePort
		// ran earlier with the old value.
		textview_value_port.setText(port);
	}

	/**
	 * These four update methods are null-safe: a null or empty value shows as an empty string.
	 */
	private void updateLocalIP() {
		if(localip != null && localip.length() != 0) {
			textview_value_localip.setText(localip);
		} else {
			textview_value_localip.setText(STRING_EMPTY);
		}
	}

	private void updateMyCloudNAS() {
		if(mycloudnas != null && mycloudnas.length() != 0) {
			textview_value_mycloudnas.setText(mycloudnas);
		} else {
			textview_value_mycloudnas.setText(STRING_EMPTY);
		}
	}

	private void updateDDNS() {
		if(ddns != null && ddns.length() != 0) {
			textview_value_ddns.setText(ddns);
		} else {
			textview_value_ddns.setText(STRING_EMPTY);
		}
	}

	private void updateExternalIP() {
		if(externalip != null && externalip.length() != 0) {
			textview_value_externalip.setText(externalip);
		} else {
			textview_value_externalip.setText(STRING_EMPTY);
		}
	}

	/**
	 * Builds one row of column values from the member fields and inserts or updates it depending
	 * on the intent action.
	 */
	private void write_server_data_into_db() {

		ContentValues server_values = new ContentValues();

		server_values.put("name", servername);
		server_values.put("hostip", hostip);
		server_values.put("internetip", externalip);
		server_values.put("localip", localip);
		server_values.put("mycloudnas", mycloudnas);
		server_values.put("ddns", ddns);
		server_values.put("login_id", username);
		// With remember-password off, the stored password is blanked, but userpassword itself
		// keeps the typed value for the result bundle.
		if (isRememberPassword) {
			server_values.put("login_password",
					userpassword);
		} else {
			server_values.put("login_password",
					STRING_EMPTY);
		}
		server_values.put("auto_login",
				isRememberPassword);
		// Stored as the string held in port, not as an integer.
		server_values.put("port", port);
		server_values.put("ssl_login", ssl);

		if (macList!= null && macList.size() > 0) {
			for (int i = 0; i < macList.size() && i <= 3; i++) {
			}
		}else{
			server_values.put("mac_address1", "");
			server_values.put("mac_address2", "");
			server_values.put("mac_address3", "");
			server_values.put("mac_address4", "");
		}

		// A copy without the password column is logged, so the debug line doesn't include the
		// password.
		ContentValues log_values = new ContentValues(server_values);
		log_values.remove("login_password");
		DebugLog.log("server setting values = " + log_values);
		
		SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(this);
		// Both add modes insert a new row; edit updates the row identified by the edited server's
		// ID.
		if (getIntent().getAction().equals(ACTION_ADDSERVERMANUALLY) || getIntent().getAction().equals(ACTION_ADDSERVERFROMSERVERSEARCH)) {
			sqlite_serverlist.insert(server_values);
		} else if (getIntent().getAction().equals(ACTION_EDITSERVER)) {
			sqlite_serverlist.update(server_values, server_edit.getID());
		}
		// The database helper is opened and closed within each call, so nothing stays open between
		// saves.
		sqlite_serverlist.close();
	}

	/**
	 * Deletes the edited entry by ID; does nothing in the add modes, where server_edit stays null.
	 */
	public void removeServer() {
		if (server_edit != null) {
			SQLite_ServerList sqlite_serverlist = new SQLite_ServerList(this);
			sqlite_serverlist.delete(server_edit.getID());
			sqlite_serverlist.close();
		}
	}

	/**
	 * Only RESULT_OK under the network-info request code is acted on, by passing RESULT_OK up and
	 * closing; any other code or result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case REQUESTCODE_SERVERSETTING_ADDSERVER_GETSERVERNETWORKINFOLIST:
			if (resultCode != RESULT_CANCELED) {
				switch (resultCode) {
				case RESULT_OK:
					setResult(RESULT_OK);
					finish();
					break;

				default:
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Routes the back key through the title bar's back button so both paths cancel the same way;
	 * returning true consumes the key.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			titlebar.getLeftBtn().performClick();
			return true;
		default:
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * Leaves without saving and reports RESULT_CANCELED to the caller.
	 */
	class back_to_list_titlebar_leftbtn_onclicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			setResult(RESULT_CANCELED);
			finish();
		}

	}

	/**
	 * Saves and returns only after validation passes; both branches attach the same extras to the
	 * original intent and finish with RESULT_OK.
	 */
	class done_titlebar_rightbtn_onclicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			DebugLog.log("getIntent().getAction() = " + getIntent().getAction());
			// On failure an alert has already been shown, so the screen stays open with its values
			// intact.
			if(!checkInputValue()) {
				return;
			}


			write_server_data_into_db();
			if(getIntent().getAction().equals(ACTION_EDITSERVER)) {
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				// The password returned is the typed one even when remember-password kept it out
				// of the database.
				bundle.putString(BUNDLE_KEY_LOGIN_PASSWORD, userpassword);
				bundle.putBoolean(BUNDLE_KEY_LOGIN_AFTER_EDIT, isLoginAfterEdit);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			} else {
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

	class imgbtn_servername_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showDialogInputServerName();
		}
	}

	class imgbtn_hostip_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showDialogInputHostIP();
		}
	}

	class imgbtn_username_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showDialogInputUserName();
		}
	}

	class imgbtn_userpassword_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showDialogInputUserPassword();
		}
	}

	/**
	 * Keeps isRememberPassword and its label in step with the toggle; the new value is applied to
	 * the database only at Done.
	 */
	class togglebtn_rememberpassword_oncheckedstatechangedlistener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isRememberPassword = isChecked;
			if (isRememberPassword) {
				textview_value_loginautomatically.setText(R.string.str_textview_value_loginautomatically_turnon);
			} else {
				textview_value_loginautomatically.setText(R.string.str_textview_value_loginautomatically_turnoff);
			}
		}
	}

	class imgbtn_port_onclicklistener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			showDialogInputPort();
		}
	}

	/**
	 * Unlike updateSSL, this replaces the port in every mode, edit included. In edit mode
	 * systemPort and systemPortSSL keep their defaults, so switching SSL on an edited server
	 * changes its port to the default system port for that SSL state.
	 */
	class togglebtn_ssl_oncheckedstatechangedlistener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			ssl = isChecked;

			DebugLog.log("Click!");
			if (ssl) {
				port = systemPortSSL;
				textview_value_ssl.setText(R.string.str_textview_value_ssl_turnon);
			} else {
				port = systemPort;
				textview_value_ssl.setText(R.string.str_textview_value_ssl_turnoff);
			}
			updatePort();
		}
	}

	/**
	 * Validates what the TextViews show rather than the member fields, checking name, host,
	 * username and port for empty text. Each failure appends its message, separated by newlines;
	 * for example an empty name and empty port give the no-name message, a newline, then the
	 * no-port message, all shown in one alert.
	 */
	private boolean checkInputValue(){
		boolean resultSucess = true;
		String errorMessage = STRING_EMPTY;
		
		if(textview_value_servername != null && textview_value_servername.getText().length()==0){
			errorMessage+=getResources().getString(R.string.str_no_server_name);
			resultSucess = false;
		}
		if(textview_value_hostip != null && textview_value_hostip.getText().length()==0){
			if(errorMessage.length()>0)errorMessage+="\n";
			errorMessage+= getResources().getString(R.string.str_no_server_host);
			resultSucess = false;
		}
		if(textview_value_username != null && textview_value_username.getText().length()==0){
			if(errorMessage.length()>0)errorMessage+="\n";
			errorMessage+= getResources().getString(R.string.str_no_username);
			resultSucess = false;
		}
		if(textview_value_port != null && textview_value_port.getText().length()==0){
			if(errorMessage.length()>0)errorMessage+="\n";
			errorMessage+=getResources().getString(R.string.str_no_port_value);
			resultSucess = false;
		}
		// One alert lists every problem found, rather than one alert per field.
		if (!resultSucess) {
			alarm(errorMessage, getCurrentFocus());
		}
		DebugLog.log("resultSucess = "+resultSucess);
		return resultSucess;
	}
	/**
	 * Posts a modal alert to the UI thread, so it may be called from any thread; its one button
	 * only closes the alert.
	 */
	private void alarm(final String message, final View view) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog dialog = new AlertDialog.Builder(ServerSetting.this).setCancelable(false).setTitle(R.string.str_qmanager)
						.setMessage(message)
						.setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();
			}
		});
	}
	
	/**
	 * Asks for confirmation under the edited server's name before deleting; it reads server_edit,
	 * which only edit mode sets.
	 */
	class imgbtn_deleteserver_onclicklistener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AlertDialog.Builder serverremovedialog_builder = new AlertDialog.Builder(ServerSetting.this);
			serverremovedialog_builder
					.setTitle(server_edit.getName())
					.setMessage(R.string.str_serverlogin_message_dialog_serverremove_confirm)
					.setCancelable(false)
					.setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// After deleting, the screen closes without calling setResult,
									// so the caller receives the default canceled result rather
									// than RESULT_OK.
									removeServer();
									finish();
								}
					
							})
					.setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});

			Dialog serverremovedialog = serverremovedialog_builder.create();
			serverremovedialog.show();				
		}
		
	}

	/**
	 * Records the checkbox in the static flag that Done returns as the login-after-edit extra.
	 */
	class loginAfterEditOnClickListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			isLoginAfterEdit = isChecked;
		}
	}
	
	/**
	 * Asks for confirmation, then sends wake-on-LAN to the edited server's MAC addresses; it reads
	 * server_edit, so it needs edit mode.
	 */
	class imgbtn_wakeup_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			AlertDialog.Builder wakeonlan_dialog = new AlertDialog.Builder(ServerSetting.this);
			wakeonlan_dialog
					.setTitle(server_edit.getName())
					.setMessage(R.string.str_serverlogin_listitem_wakeonlan_dialog_function_confirm)
					.setCancelable(false)
					.setPositiveButton(R.string.str_serverlogin_positivebtn_dialog_serverremove_confirm,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									DebugLog.log("befor macList size is :"+macList.size());
									// The list is reloaded from the edited server right before
									// sending, so the send uses the entry's stored addresses.
									macList = server_edit.getMacList();
									DebugLog.log("after macList size is :"+macList.size());
									QCL_WakeOnLan wakeOnLan = new QCL_WakeOnLan();
									wakeOnLan.wakeUpTask(macList);
								}

							}).setNegativeButton(R.string.str_serverlogin_negativebtn_dialog_serverremove_confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});

			Dialog wakeonlan_dialogg = wakeonlan_dialog.create();
			wakeonlan_dialogg.show();
		}
		
	}
}
