/*
 * Lets the user view and edit one account's email, description and storage quota. onCreate reads
 * the launching extras, and only action type 1 builds the edit form; every other value finishes at
 * once. For users other than "admin", initAccountInfo fetches the account profile on a worker
 * thread and posts the quota values back to the UI thread. Apply checks the email and quota, then
 * sends set_account_profile on another worker thread. ItemActionResultEventListener returns to
 * PrivilegesSettingUsersList on success or shows a toast on failure, and connection failures open
 * a dialog that can lead back to ServerLogin.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.ResultControllerSingleton;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.uicomponent.TitleBar;

import java.util.HashMap;

public class PrivilegesSettingUsersAction extends Activity{

	/**
	 * initAccountInfo skips the profile request for this account name, so the quota controls keep
	 * their layout defaults.
	 */
	final private String ADMINISTRATOR = "admin";
	
	private TitleBar mTitlebar;
	private LinearLayout mLinearLayoutRoot = null;
	private TextView mTextViewUserName;
    private EditText mEditTextEmail;
    private EditText mEditTextDescription;
    private EditText mEditTextSpaceLimitation;
    private LinearLayout mLinearlayoutQuota;
    private LinearLayout mLinearlayoutSpaceLimitation;
    private ToggleButton mToggleButtonSpaceLimitation;
    private CheckBox mCheckboxNoLimit;
    private Button mBtnApply;
    private Button mBtnCancel;
    
    /**
     * These are filled from the intent extras; getString can replace the empty defaults with null
     * when a key is absent, which is why later code checks them for null.
     */
    private String mUserName = "";
    private String mEmail = "";
    private String mDescription = "";
    /**
     * Set on the worker thread from the profile's "enable" value ("1" gives true) and read inside
     * the runnable posted to the UI thread.
     */
    private boolean mQuota = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_privileges_setting_user_action);
		// Defaults to 0, so a missing bundle sends the switch to the finish path; getInt also
		// returns 0 for a missing key.
		int actiontype = 0;
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null) {
			actiontype = bundle.getInt("actiontype");
			mUserName = bundle.getString("username");
			mEmail = bundle.getString("email");
			mDescription = bundle.getString("description");
		}
		// Only case 1 looks up and wires the form views; every other value, including the default,
		// just finishes and leaves those fields null.
		switch(actiontype){
			case 0:
				finish();
				break;
			case 1:
				mTitlebar = (TitleBar)findViewById(R.id.include_title_bar);
				mTitlebar.setTitle(R.string.str_users);//Title name
				mTitlebar.setVisibility(View.VISIBLE);//Title bar is visible or not
		        mTitlebar.setLeftBtnVisibility(View.VISIBLE);//left button is visible or not
		        mTitlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);//Set left btn img
		        mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());//Set left btn click event
		        
		        mLinearLayoutRoot = (LinearLayout)findViewById(R.id.include_edit_account_profile);
		        mLinearLayoutRoot.setVisibility(View.VISIBLE);
		        mTextViewUserName = (TextView)mLinearLayoutRoot.findViewById(R.id.textView_UserName);
		        mEditTextEmail = (EditText)mLinearLayoutRoot.findViewById(R.id.editText_EmailInput);
		        mEditTextDescription = (EditText)mLinearLayoutRoot.findViewById(R.id.editText_DescriptionInput);
		        mLinearlayoutQuota = (LinearLayout)mLinearLayoutRoot.findViewById(R.id.linearlayout_quota);
		        mEditTextSpaceLimitation = (EditText)mLinearLayoutRoot.findViewById(R.id.editText_SpaceLimitationInput);
		        if(mEditTextEmail != null && mEmail != null) 
		        	mEditTextEmail.setText(mEmail);
		        if(mEditTextDescription != null && mDescription != null)
		        	mEditTextDescription.setText(mDescription);
		        mLinearlayoutSpaceLimitation = (LinearLayout)mLinearLayoutRoot.findViewById(R.id.linearlayout_space_limitation);
		        
		        mToggleButtonSpaceLimitation = (ToggleButton)mLinearLayoutRoot.findViewById(R.id.togglebtn_space_limitation);
		        // The user cannot flip this toggle; its state comes only from the loaded profile,
		        // and the listener below shows or hides the size row to match.
		        mToggleButtonSpaceLimitation.setClickable(false);
		        mToggleButtonSpaceLimitation.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if(mToggleButtonSpaceLimitation.isChecked()) {
						mLinearlayoutSpaceLimitation.setVisibility(View.VISIBLE);
					} else {
						mLinearlayoutSpaceLimitation.setVisibility(View.GONE);
					}
				}
			});
		        mCheckboxNoLimit = (CheckBox)mLinearLayoutRoot.findViewById(R.id.checkbox_no_limit);
		        // Checking "no limit" disables the size field and greys it out, and unchecking
		        // restores the blue editable style; initAccountInfo applies the same styling after
		        // loading.
		        mCheckboxNoLimit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mCheckboxNoLimit.isChecked()) {
							mEditTextSpaceLimitation.setEnabled(false);
							mEditTextSpaceLimitation.setTextColor(Color.rgb(127, 127, 127));							
						} else {
							mEditTextSpaceLimitation.setEnabled(true);
							mEditTextSpaceLimitation.setTextColor(Color.rgb(0, 90, 255));
						}
					}
				});
		        mBtnApply = (Button)findViewById(R.id.button_Apply);
		        mBtnCancel = (Button)findViewById(R.id.button_Cancel);
		        mTextViewUserName.setText(mUserName);
		        mBtnApply.setOnClickListener(new BtnEditAccountProfilesOnClickListener());
		        mBtnCancel.setOnClickListener(new BtnCancelOnClickListener());
				break;			
			case 2:				
				finish();
				break;
			case 3:
				finish();
				break;
			case 4:
				finish();
				break;
			case 5:
				finish();
				break;
			default:
				finish();
				break;
		}
		// This runs after the switch so the form views exist, and the null check keeps
		// mUserName.equals in initAccountInfo from failing.
		if(actiontype == 1 && mUserName != null)
			initAccountInfo();
	}
	
	private void initAccountInfo(){
		//account info is not loaded for "admin"
		if(!mUserName.equals(ADMINISTRATOR)){

			// The dialog is shown on the UI thread before the worker starts, and each result path
			// below dismisses it.
			final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingUsersAction.this, null,getResources().getString(R.string.str_loading));

			Thread loadSystemInfo = new Thread(new Runnable() {
				public void run() {
					try {
						ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingUsersAction.this);
						resultController.get_account_profile(new ResultEventListener(){
							@Override
							public void executeFinished(int cmd, HashMap<String, Object> data) {
								// A cmd of 1 counts as success; any other value, or success with
								// null data, dismisses the dialog and shows the connection-failure
								// dialog.
								if(cmd == 1){
									if(data != null){
										HashMap<String, Object> accountInfo = new HashMap<String, Object>();
										// The quota details come from the nested "quotaInfo" map,
										// and each value is read as a String.
										accountInfo = (HashMap<String, Object>)data.get("quotaInfo");
										final String accountQuotaEnable = (String)accountInfo.get("enable");
										final String accountQuotaSize = (String)accountInfo.get("quotaSize");
										final String accountQuotaSetting = (String)accountInfo.get("quotaSetting");
										if(accountQuotaEnable.equals("1"))
											mQuota = true;
										else
											mQuota = false;
										// Widget changes are posted with runOnUiThread so they run
										// on the main thread, whatever thread delivers the
										// callback.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												loadingDialog.dismiss();
												if(mQuota) {
													mLinearlayoutQuota.setVisibility(View.VISIBLE);
												} else {
													mLinearlayoutQuota.setVisibility(View.GONE);
												}
												mToggleButtonSpaceLimitation.setChecked(mQuota);
												// For example, quotaSize "0" with quotaSetting "500"
												// checks "no limit" and shows "500". quotaSize
												// "1024" unchecks it and shows "1024". If both are
												// empty, the values are only logged and the field is
												// left unchanged.
												if(accountQuotaSize != null && accountQuotaSize.equals("0") && accountQuotaSetting != null && accountQuotaSetting.length() > 0) {
													mCheckboxNoLimit.setChecked(true);
													mEditTextSpaceLimitation.setText(accountQuotaSetting);
												} else if(accountQuotaSize != null && accountQuotaSize.length() > 0) {
													mCheckboxNoLimit.setChecked(false);
													mEditTextSpaceLimitation.setText(accountQuotaSize);
												} else {
													DebugLog.log("accountQuotaSize = " + accountQuotaSize + ", accountQuotaSetting = " + accountQuotaSetting);
												}
												// The styling is repeated here because setChecked
												// does not fire the checkbox's OnClickListener.
												if(mCheckboxNoLimit.isChecked()) {
													mEditTextSpaceLimitation.setEnabled(false);
													mEditTextSpaceLimitation.setTextColor(Color.rgb(127, 127, 127));							
												} else {
													mEditTextSpaceLimitation.setEnabled(true);
													mEditTextSpaceLimitation.setTextColor(Color.rgb(0, 90, 255));
												}
											}
										});
									}
									else{
										runOnUiThread(new Runnable() {
												@Override
												public void run() {
													loadingDialog.dismiss();
													connectFailDialog();
												}
											});
									}
								}
								else{
									runOnUiThread(new Runnable() {
											@Override
											public void run() {
												loadingDialog.dismiss();
												connectFailDialog();
											}
										});
								}
							}
						}, mUserName);
					} catch (Exception e) {
						e.printStackTrace();
						// If the request throws, the dialog is dismissed from this worker thread
						// and no failure dialog appears.
						loadingDialog.dismiss();
					}
				}
			});
			loadSystemInfo.start();
		}
	}

	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	class BtnEditAccountProfilesOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				String errorMessage = "";
				String checkEmail = "";
				int tempQuotasize = 0;
				// The dialog is shown before validation, so the error branch below must dismiss
				// it.
				final ProgressDialog loadingDialog = ProgressDialog.show(PrivilegesSettingUsersAction.this, null,getResources().getString(R.string.str_loading));
				final String accountDescription = mEditTextDescription.getText().toString();
				// An empty email is allowed and is sent as "". A non-empty email must pass
				// isEmailValid, or its error text is added to errorMessage.
				if(mEditTextEmail != null && String.valueOf(mEditTextEmail.getText()).length() > 0) {
					if(isEmailValid(String.valueOf(mEditTextEmail.getText()))) {
						checkEmail = String.valueOf(mEditTextEmail.getText());
					} else {
						errorMessage += getString(R.string.str_incorrect_email_format);
					}
				}
				final String accountEmail = checkEmail;
				// The quota is validated only while the toggle is on; otherwise tempQuotasize
				// stays 0.
				if(mToggleButtonSpaceLimitation != null && mToggleButtonSpaceLimitation.isChecked()) {
					if(mCheckboxNoLimit != null && mCheckboxNoLimit.isChecked()) {
						tempQuotasize = 0;
					} else if(mEditTextSpaceLimitation != null && String.valueOf(mEditTextSpaceLimitation.getText()).length() > 0 &&
										mEditTextSpaceLimitation.getText().toString().compareTo("0") > 0 && CommonFunctions.parseQuota(mEditTextSpaceLimitation.getText().toString()) <= 2000000 && mEditTextSpaceLimitation.getText().toString().indexOf("0") != 0) {
						// This is reached only when the text is not empty, sorts after "0" as a
						// string, gives a parseQuota result of at most 2000000, and has no leading
						// zero. For example, "500" passes, while "0", "0500" and "" fall to the
						// error branch.
						tempQuotasize = Integer.parseInt(mEditTextSpaceLimitation.getText().toString());
					} else {
						// The newline puts the quota error on its own line when an email error is
						// already present.
						if(errorMessage != null && errorMessage.length() > 0)
							errorMessage += "\n";
						errorMessage += getString(R.string.str_quota) + " : " + getString(R.string.str_quota_range);
						DebugLog.log("Incorrect quota value");
					}
				} else {
					DebugLog.log("Quota is enable = " + mToggleButtonSpaceLimitation.isChecked());
				}
				
				// Any collected error blocks the request, and all messages appear together in one
				// alarm dialog.
				if(errorMessage != null && errorMessage.length() > 0) {
					alarm(errorMessage, getCurrentFocus());
					DebugLog.log("Incorrect email format");
					loadingDialog.dismiss();
				} else {
					final int accountQuotasize = tempQuotasize;
					DebugLog.log("accountQuotasize = " + accountQuotasize);
					// The profile setting value is always sent as 0.
					final int accountSetting = 0;
					
					Thread editAccountProfile = new Thread(new Runnable() {
					
					@Override
					public void run() {
						
						try {
						ResultController resultController = ResultControllerSingleton.getResultController(PrivilegesSettingUsersAction.this);
						// The outcome is handled by ItemActionResultEventListener, and the dialog
						// is dismissed as soon as set_account_profile returns.
						resultController.set_account_profile(new ItemActionResultEventListener(), mUserName, accountDescription, accountEmail, accountQuotasize, accountSetting);
						loadingDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							loadingDialog.dismiss();
							// connectFailDialog posts its work with runOnUiThread, so it can be
							// called from this worker thread.
							connectFailDialog();
						}
						}
					});
					editAccountProfile.start();
				}
				
				
			} catch(Exception e) {
				e.printStackTrace();
				// Any exception while reading the form closes the activity.
				finish();
			}
		}
	}
	
	class BtnCancelOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}			
	}
	
	/**
	 * Shows the message on the UI thread in a dialog that cannot be cancelled; its one confirm
	 * button only dismisses it.
	 */
	private void alarm(final String message, final View v)
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				new AlertDialog.Builder( PrivilegesSettingUsersAction.this )
				.setCancelable( false )
				.setMessage(message)
				.setPositiveButton(PrivilegesSettingUsersAction.this.getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create()
				.show();	
			}
		});
	}
	
	private boolean isEmailValid(CharSequence email) {
		boolean isValid = false;
		
		if(Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			int nAtPos = email.toString().indexOf("@");
			int nLength = email.length();
			int nDotPos = email.toString().lastIndexOf(".");
			DebugLog.log("nAtPos = " + nAtPos + ", nLength = " + nLength + ", nDotPos" + nDotPos);
			if(nAtPos > 0 && nAtPos < nDotPos && nDotPos < nLength -2)
				isValid = true;
		} else {
			isValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
		}
		return isValid;
	}
	
	/**
	 * Does nothing if the activity is already finishing, so no dialog is attached to a closing
	 * window.
	 */
	private void connectFailDialog()
	{
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(isFinishing()){
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(PrivilegesSettingUsersAction.this);
        		builder.setMessage(R.string.str_connection_fail);
        		builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {           
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				// OK only closes the dialog, leaving the user on this form.
        				dialog.cancel();
        			}
        		});
        		
        		builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener() {
        			
        			@Override
        			public void onClick(DialogInterface dialog, int which) {
        				dialog.cancel();
        				Intent intent = new Intent();
        				// CLEAR_TOP removes any activities above an existing ServerLogin in the
        				// task, and then this activity finishes.
        				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        				intent.setClass(PrivilegesSettingUsersAction.this, ServerLogin.class);
        				startActivity(intent);
        				finish();
        			}
        		});
        		
        		builder.create().show();
			}
		});
		
	}
	
	/**
	 * Receives the result of set_account_profile. A cmd of 1 reopens PrivilegesSettingUsersList
	 * with CLEAR_TOP and finishes this screen; any other value is logged and a toast is posted to
	 * the UI thread.
	 */
	class ItemActionResultEventListener implements ResultEventListener {
		
		@Override
		public void executeFinished(int cmd, HashMap<String, Object> data) {
			if(cmd == 1) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(PrivilegesSettingUsersAction.this, PrivilegesSettingUsersList.class);
				startActivity(intent);
				finish();
			} else {
				DebugLog.log("event = " + cmd);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PrivilegesSettingUsersAction.this, "action failed", Toast.LENGTH_LONG).show();
					}
				});
			}
		}	
	}
}
