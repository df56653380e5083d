/*
 * Shows and edits one NAS user's account profile inside the Dashboard activity. onCreate reads the
 * user name, email, description and forced two-step flags from the fragment arguments.
 * onViewCreated binds the form and its switch listeners, then initAccountInfo fetches the profile
 * on a worker thread and fills the quota, phone, password and expiry controls on the UI thread.
 * The save menu item validates the email and quota, copies the switch states into fields and sends
 * everything through setUserAccountProfile, whose result goes to ItemActionResultEventListener.
 * The date picker, the disable switches and the save path share datePickerYear/Month/Day, enable
 * and the is* flags, and network failures end in connectFailDialog.
 */
package com.zendavel.qmanagerhd.qts.PrivilegesSetting;

import android.app.AlertDialog;
import com.zendavel.qmanagerhd.activity.PrivilegesSetting.PrivilegesSettingList;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.ui.base.SimplifyUtils;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

/**
 * Must be attached to a Dashboard activity: onCreate casts getActivity() to it, and every request
 * goes through its mManagerAPI with the static Dashboard.mSession.
 */
public class PrivilegesSettingUsersAction extends Fragment {
	/**
	 * User name for which the quota section is skipped and the disallow-password-change row is
	 * hidden at first.
	 */
	private final String ADMINISTRATOR = "admin";

        private LinearLayout mLinearLayoutRoot = null;
        private LinearLayout llEmail;
        private LinearLayout llPhone;
        private LinearLayout llDescription;
        private LinearLayout llPasswordExpiryDate;
	private TextView mTextViewUserName;
        private EditText mEditTextEmail;
        private EditText mEditTextPhoneNumber;
        private EditText mEditTextDescription;
        private LinearLayout mLinearlayoutQuota;
        private LinearLayout mLinearlayoutSpaceLimitation;
        private SwitchCompat mSwitchCompatSpaceLimitation;
        private SwitchCompat mSwitchCompatNoLimit;
        private EditText mEditTextSpaceLimitation;
        /**
         * Argument keys whose value "1" means two-step verification is forced for the group or for
         * the user; either one keeps the disable-two-step button hidden.
         */
        public static final String IS_FORCE_2SV_GROUP_ENABLE = "is_force_2sv_effect";
        public static final String IS_FORCE_2SV_ENABLE = "is_force_2sv_en";
        private Bundle mBundle;
        private String mUserName = "";
        private String mEmail = "";
        private String mPhoneNumber = "";
        private String mDescription = "";
        /**
         * Set only while filling the form from the server's quota enable flag; the save path reads
         * the switches instead.
         */
        private boolean mQuota = false;

	private Dashboard mActivity = null;
	
	private LinearLayout mLinearLayoutDisallowTheUserToChangePassword = null;
	private SwitchCompat mSwitchCompatDisallowTheUserToChangePassword = null;
	private SwitchCompat mSwitchCompatDisableAccount = null;
	private SwitchCompat mSwitchCompatDisableNow = null;
    private Button mButtonDisableTwoStep;
	private TextView mTextViewExpiryDate = null;
	
	/**
	 * Built only after the profile loads, so tapping the expiry date before then does nothing.
	 */
	private DatePickerDialog datePickerDialog = null;    

    private View mRootView;
	private boolean isDisallowTheUserToChangePasswordShow = false;
	private boolean isDisallowTheUserToChangePassword = false;
	private boolean isDisableAccount = false;
	private boolean isDisableNow = false;
	private String accountExpiry = "";
	/**
	 * Expiry date parts, replaced by the server's year, month and day when present. The month here
	 * is 1-based (1 = January), while DatePickerDialog uses 0-based months, so it is converted
	 * when the dialog is built and again in onDateSet.
	 */
	private int datePickerYear = 1999;
	private int datePickerMonth = 1;
	private int datePickerDay = 1;
	private TextView mTextViewPasswordValidValue;
    private TextView tvQuotaSettingContent;
    /**
     * Sent as the enable argument of setUserAccountProfile. It is the inverse of the
     * disable-account switch: 0 when the switch is on and 1 when it is off.
     */
    private int enable = 0;
    private boolean isForce2stepEnabled = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Throws ClassCastException if the host is not a Dashboard; the rest of the fragment
		// depends on this reference.
		mActivity = (Dashboard) getActivity();

		Bundle bundle = getArguments();
		DebugLog.log("bundle = " + bundle);
		// The other values are read only when a username argument exists; otherwise the
		// empty-string defaults stay. The phone number is not taken from the arguments and comes
		// from the profile response instead.
		if (bundle != null && bundle.getString("username") != null) {
                    mUserName = bundle.getString("username");
                    mEmail = bundle.getString("email");
                    mDescription = bundle.getString("description");
                    String is_force_2sv_en = bundle.getString(IS_FORCE_2SV_ENABLE);
                    String is_force_2sv_effect = bundle.getString(IS_FORCE_2SV_GROUP_ENABLE);

                    // Example: is_force_2sv_en null and is_force_2sv_effect "1" gives true, while
                    // "0" for both gives false.
                    isForce2stepEnabled = (!TextUtils.isEmpty(is_force_2sv_en) && is_force_2sv_en.equals("1")) ||
                                     (!TextUtils.isEmpty(is_force_2sv_effect) && is_force_2sv_effect.equals("1"));
		}
		// The action bar may be absent; any exception while setting the title is only logged.
		try{
                    mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_edit_account_profile);
		}catch (Exception e){
                    DebugLog.log(e);		
		}
		// Needed for onCreateOptionsMenu to be called, which is where the save action is offered.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
            mRootView = inflater.inflate(R.layout.layout_privileges_setting_user_action, container, false);	
        	return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		// Binds the included profile layout. Several later steps call these views without null
		// checks, so each id must exist in the layout.
		mLinearLayoutRoot = (LinearLayout)view.findViewById(R.id.include_edit_account_profile);
                    mLinearLayoutRoot.setVisibility(View.VISIBLE);
                    mTextViewUserName = (TextView)mLinearLayoutRoot.findViewById(R.id.textView_UserName);
                    llEmail = (LinearLayout)view.findViewById(R.id.ll_edit_account_email);
                    llPhone = (LinearLayout)view.findViewById(R.id.ll_edit_account_phone);
                    llDescription = (LinearLayout)view.findViewById(R.id.ll_edit_account_description);
                    llPasswordExpiryDate = (LinearLayout)view.findViewById(R.id.ll_edit_account_password_expiry_date);
                    mEditTextEmail = (EditText)mLinearLayoutRoot.findViewById(R.id.editText_EmailInput);
                // A missing email argument leaves mEmail null, hence the guard before setText.
                if (mEditTextEmail != null && mEmail != null) {
                    mEditTextEmail.setText(mEmail);
		}
                    mEditTextPhoneNumber = (EditText)mLinearLayoutRoot.findViewById(R.id.editText_PhoneNumberInput);
                if (mEditTextPhoneNumber != null && mPhoneNumber != null) {
                    mEditTextPhoneNumber.setText(mPhoneNumber);
		}
                    mEditTextDescription = (EditText)mLinearLayoutRoot.findViewById(R.id.editText_DescriptionInput);
                if (mEditTextDescription != null && mDescription != null) {
                    mEditTextDescription.setText(mDescription);
		}
                mLinearlayoutQuota = (LinearLayout)mLinearLayoutRoot.findViewById(R.id.linearlayout_quota);
                    mLinearlayoutSpaceLimitation = (LinearLayout)mLinearLayoutRoot.findViewById(R.id.linearlayout_space_limitation);
                    mEditTextSpaceLimitation = (EditText)mLinearLayoutRoot.findViewById(R.id.editText_SpaceLimitationInput);

                    mSwitchCompatSpaceLimitation = (SwitchCompat)mLinearLayoutRoot.findViewById(R.id.togglebtn_space_limitation);
                    // The space limitation switch only displays the server state; the user cannot
                    // toggle it, and its listener just shows or hides the limit row.
                    mSwitchCompatSpaceLimitation.setClickable(false);
                    mSwitchCompatSpaceLimitation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                            if(mSwitchCompatSpaceLimitation.isChecked()){
                                mLinearlayoutSpaceLimitation.setVisibility(View.VISIBLE);
                            }else{
                                mLinearlayoutSpaceLimitation.setVisibility(View.GONE);				
                            }			
                        }
                    });

                    mSwitchCompatNoLimit = (SwitchCompat)mLinearLayoutRoot.findViewById(R.id.checkbox_no_limit);
                    // A click listener rather than a checked-change listener, so only user taps
                    // reach it. The setChecked calls in initAccountInfo do not fire it, which is
                    // why that method sets the field's enabled state and colour itself.
                    mSwitchCompatNoLimit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mSwitchCompatNoLimit.isChecked()){
                                mEditTextSpaceLimitation.setEnabled(false);
                                mEditTextSpaceLimitation.setTextColor(Color.rgb(127, 127, 127));
                            }				
                            else{
                                mEditTextSpaceLimitation.setEnabled(true);
                                mEditTextSpaceLimitation.setTextColor(Color.rgb(0, 90, 255));
                            }
                        }
                    });
                    
                tvQuotaSettingContent = (TextView) view.findViewById(R.id.tv_quota_settings_content);
		
                mTextViewUserName.setText(mUserName);

                mButtonDisableTwoStep = (Button) view.findViewById(R.id.btn_disable_two_step_verification);
                // Asks for confirmation, then calls stopTwoStepVerification on a worker thread. On
                // true the button is hidden on the UI thread; on false the connection failure
                // dialog is shown.
                mButtonDisableTwoStep.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builderDisable = new AlertDialog.Builder(mActivity);
                        builderDisable.setMessage(R.string.sure_disable_2_step_verification);
                        builderDisable.setPositiveButton(com.zendavel.qtshttp.R.string.qbu_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            mActivity.nowLoading(true);
                                            if (mActivity.mManagerAPI.stopTwoStepVerification(Dashboard.mSession, mUserName)) {
                                                mActivity.nowLoading(false);
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mButtonDisableTwoStep.setVisibility(View.GONE);
                                                    }
                                                });
                                            } else {
                                                mActivity.nowLoading(false);
                                                connectFailDialog();
                                            }
                                        } catch (Exception e) {
                                            DebugLog.log(e);
                                        }
                                        // Clears the loading indicator again after the try, so an
                                        // exception thrown by the request does not leave it
                                        // showing.
                                        mActivity.nowLoading(false);
                                    }
                                }).start();
                                // The confirmation closes at once while the request continues in
                                // the background.
                                dialog.dismiss();
                            }
                        });
                        builderDisable.setNegativeButton(com.zendavel.qtshttp.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int arg1) {
                                dialog.dismiss();
                            }
                        });
                        builderDisable.create().show();
                    }
                });

		// Must run after llEmail, llPhone, llDescription and llPasswordExpiryDate are bound, since
		// it sets their visibility.
		checkDomainPrivilege();

		mTextViewPasswordValidValue = (TextView)view.findViewById(R.id.textView_password_valid_value);
		
		mLinearLayoutDisallowTheUserToChangePassword = (LinearLayout)view.findViewById(R.id.linearLayout_disallow_the_user_to_change_password);
		mSwitchCompatDisallowTheUserToChangePassword = (SwitchCompat)view.findViewById(R.id.switchCompat_disallow_the_user_to_change_password);
		// Keeps the flag in step with the switch; the save path reads the switch again before
		// sending.
		mSwitchCompatDisallowTheUserToChangePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {					
			isDisallowTheUserToChangePassword = isChecked;
		    }
		});
		
		// Hidden for the admin account at first, but initAccountInfo shows the row again whenever
		// the server returns a non-empty user_pw_change.
		if(mUserName.equals(ADMINISTRATOR)){
			mLinearLayoutDisallowTheUserToChangePassword.setVisibility(View.GONE);
		}
		
		mSwitchCompatDisableAccount = (SwitchCompat)view.findViewById(R.id.switchCompat_disable_this_account);
		// Turning the switch on enables the disable-now switch and the expiry date and sets enable
		// to 0. Turning it off disables and unchecks disable-now, greys the date and sets enable
		// to 1. The null checks cover a call made before those two views are assigned further
		// down.
		mSwitchCompatDisableAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {					
			if(isChecked){
			    if(mSwitchCompatDisableNow != null){
				mSwitchCompatDisableNow.setEnabled(true);
			    }
			    if(mTextViewExpiryDate != null){
				mTextViewExpiryDate.setEnabled(true);
				mTextViewExpiryDate.setTextColor(Color.rgb(0, 90, 255));
			    }
			enable = 0;
			}else{
			    if(mSwitchCompatDisableNow != null){
				mSwitchCompatDisableNow.setEnabled(false);
				mSwitchCompatDisableNow.setChecked(false);
			    }
			    if(mTextViewExpiryDate != null){
				mTextViewExpiryDate.setEnabled(false);
				mTextViewExpiryDate.setTextColor(Color.rgb(127, 127, 127));
			    }
			enable = 1;
			}
			
			isDisableAccount = isChecked;
		    }
		});		
		
		mSwitchCompatDisableNow = (SwitchCompat)view.findViewById(R.id.switchCompat_disable_now);
		// When disable-now is on, the expiry date is greyed and not clickable, because the save
		// path then sends accountExpiry "0" instead of a dated expiry.
		mSwitchCompatDisableNow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {					
			if(isChecked){
			    if(mTextViewExpiryDate != null){
				mTextViewExpiryDate.setEnabled(false);	
				mTextViewExpiryDate.setTextColor(Color.rgb(127, 127, 127));
			    }				
			}else{
			    if(mTextViewExpiryDate != null){
				mTextViewExpiryDate.setEnabled(true);
				mTextViewExpiryDate.setTextColor(Color.rgb(0, 90, 255));
			    }
			}
			
			isDisableNow = isChecked;
		    }
		});
		
		mTextViewExpiryDate = (TextView)view.findViewById(R.id.textView_expiry_date);
		// The picker exists only after the profile response has been applied, so the null check
		// skips taps made earlier.
		mTextViewExpiryDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if(datePickerDialog != null){
                            datePickerDialog.show();
                        }
                    }
                });
		// Called last, so every view the response callback touches is already bound.
		initAccountInfo();
	}
	
	/**
	 * Shows the loading indicator and requests the profile on a worker thread. Result 1 with a map
	 * fills the form on the UI thread. Result 1 with a null map, or any other result, hides the
	 * loading indicator and shows connectFailDialog.
	 */
	private void initAccountInfo(){
		mActivity.nowLoading(true);
		
		new Thread(new Runnable(){
			@Override
			public void run() {	
				 try {
					 mActivity.mManagerAPI.getUserAccountProfile( Dashboard.mSession, 
	                                         new ResultEventListener(){
							@Override
							public void executeFinished(int result, final HashMap<String, Object> value) {
								if(result == 1){
									if(value == null){
										mActivity.runOnUiThread(new Runnable(){
										    @Override
										    public void run(){
												mActivity.nowLoading(false);
												connectFailDialog();
										    }
										});
									}else{						
										mActivity.runOnUiThread(new Runnable(){
										    @Override
										    public void run(){
												try {
													// Everything below runs on the UI thread. An
													// exception anywhere in this block is logged and
													// stops the filling at that point, leaving the
													// remaining controls at their defaults.
													mActivity.nowLoading(false);
				
													HashMap<String, Object> responseObject = new HashMap<String, Object>();
													//Quota info
													if(!mUserName.equals(ADMINISTRATOR)){
														// The quotaInfo entry is a nested map read for
														// enable, quotaSize and quotaSetting; this step is
														// skipped for the admin account.
														responseObject = (HashMap<String, Object>)value.get("quotaInfo");	
														String accountQuotaEnable = (String)responseObject.get("enable");
														String accountQuotaSize = (String)responseObject.get("quotaSize");	
														String accountQuotaSetting = (String)responseObject.get("quotaSetting");
														DebugLog.log("accountQuotaEnable = " + accountQuotaEnable);
														DebugLog.log("accountQuotaSize = " + accountQuotaSize);
														DebugLog.log("accountQuotaSetting = " + accountQuotaSetting);

														// The quota section is shown only when both the
														// enable flag and the size are present; otherwise it
														// stays hidden.
														if(!TextUtils.isEmpty(accountQuotaEnable) && !TextUtils.isEmpty(accountQuotaSize)){
															try {
																mLinearlayoutQuota.setVisibility(View.VISIBLE);
																tvQuotaSettingContent.setVisibility(View.VISIBLE);

																mQuota = accountQuotaEnable.equals("1");
																if(mQuota){	
																	mLinearlayoutSpaceLimitation.setVisibility(View.VISIBLE);
																	tvQuotaSettingContent.setText(getResources().getString(R.string.str_space_limitation_enabled));
																	tvQuotaSettingContent.setTextColor(Color.BLACK);
																	mSwitchCompatSpaceLimitation.setChecked(mQuota);	
																	// Example: size "0" checks no-limit, and "500"
																	// unchecks it; both put the text into the field. A
																	// negative size leaves the switch and the field
																	// unchanged. A non-numeric size throws
																	// NumberFormatException, which is caught below with
																	// the section only partly set.
																	int val = Integer.parseInt(accountQuotaSize);								
																	if(val==0){
																		mSwitchCompatNoLimit.setChecked(true);
																		mEditTextSpaceLimitation.setText(accountQuotaSize);						
																	}else if(val>0){
																		mSwitchCompatNoLimit.setChecked(false);	
																		mEditTextSpaceLimitation.setText(accountQuotaSize);	
																	}
						
																	// The enabled state is set here because no-limit's
																	// click listener does not react to setChecked.
																	if(mSwitchCompatNoLimit.isChecked()){
																		mEditTextSpaceLimitation.setEnabled(false);
																		mEditTextSpaceLimitation.setTextColor(Color.GRAY);			
																	}
																	else{
																		mEditTextSpaceLimitation.setEnabled(true);
																		mEditTextSpaceLimitation.setTextColor(Color.BLUE);		
																	}
																	
																}else{
																	// With quota disabled, the limit row is hidden and
																	// the summary shows the disabled text in red.
																	mLinearlayoutSpaceLimitation.setVisibility(View.GONE);	
																	tvQuotaSettingContent.setText(getResources().getString(R.string.qnap_ps_admin_disable));
																	tvQuotaSettingContent.setTextColor(Color.RED);
																}
															} catch (Exception e) {
																DebugLog.log(e);
															}	
														}else{
															mLinearlayoutQuota.setVisibility(View.GONE);			
														}
													}
													else {
														if(mLinearlayoutQuota != null){
															mLinearlayoutQuota.setVisibility(View.GONE);
														}
													}
													
													//User Account info
													responseObject = new HashMap<String, Object>();
													// The account fields (phone, expiry, two-step,
													// password flags) are also read from the quotaInfo
													// entry of the response.
													responseObject = (HashMap<String, Object>)value.get("quotaInfo");
													String accountPhone = (String)responseObject.get("tel");
													String accountRadioExpiry = (String)responseObject.get("chk_disable");
													String accountRadioAccountExpire = (String)responseObject.get("radio_account_expire");
													String accountExpriyYear = (String)responseObject.get("year");
													String accountExpriyMonth = (String)responseObject.get("month");
													String accountExpriyDay = (String)responseObject.get("day");
													String accountTwoSVSupport = (String)responseObject.get("second_sv_support");
													String accountTwoSVStatus = (String)responseObject.get("second_sv_status");
													String accountUserChangePassword = (String)responseObject.get("user_pw_change");
													String accountForceChangePassword = (String)responseObject.get("force_change_pw");
													String accountForceSVQr = (String)responseObject.get("en_qrlogin");
													
													if(accountPhone != null && mEditTextPhoneNumber != null){
														mEditTextPhoneNumber.setText(accountPhone);																
													}					
													//Email Hint section
													if(mActivity.isAdmin()) {
														if(!TextUtils.isEmpty(accountForceSVQr) && accountForceSVQr.equalsIgnoreCase("1")) {
															String emailHint  = getResources().getString(R.string.str_input_email);
															mEditTextEmail.setHint(emailHint);
															mEditTextEmail.setHintTextColor(getResources().getColor(R.color.color_red));
														}
														else {
															String emailHint  = getResources().getString(R.string.edit_account_profile_optional);
															mEditTextEmail.setHint(emailHint);
															mEditTextEmail.setHintTextColor(getResources().getColor(R.color.color_gray));
														}
													}
													// radio_account_expire "1" checks disable-account
													// and any other non-empty value unchecks it, firing
													// its listener when the state changes. The
													// chk_disable branch further down sets this switch
													// again.
													if(accountRadioAccountExpire != null && accountRadioAccountExpire.length() > 0){
														if(accountRadioAccountExpire.equals("1")){
															mSwitchCompatDisableAccount.setChecked(true);
														}else{
															mSwitchCompatDisableAccount.setChecked(false);
														}
													}
													
													if(accountExpriyYear != null && accountExpriyYear.length() > 0){
														// A non-numeric year, month or day throws here and
														// skips the rest of the filling through the outer
														// catch.
														datePickerYear = Integer.parseInt(accountExpriyYear);
													}
													
													if(accountExpriyMonth != null && accountExpriyMonth.length() > 0){
														datePickerMonth = Integer.parseInt(accountExpriyMonth);
													}
													
													if(accountExpriyDay != null && accountExpriyDay.length() > 0){
														datePickerDay = Integer.parseInt(accountExpriyDay);
													}
													
													// user_pw_change is inverted against the switch: "1"
													// (the user may change the password) leaves disallow
													// off, and any other value turns it on. An empty
													// value hides the row.
													if(!TextUtils.isEmpty(accountUserChangePassword)) {
														if(mLinearLayoutDisallowTheUserToChangePassword != null) {
															mLinearLayoutDisallowTheUserToChangePassword.setVisibility(View.VISIBLE);
														}														
														if(accountUserChangePassword.equals("1")) {
															if(mSwitchCompatDisallowTheUserToChangePassword != null){
																mSwitchCompatDisallowTheUserToChangePassword.setChecked(false);
															}
														}													
														else {
															if(mSwitchCompatDisallowTheUserToChangePassword != null){
																mSwitchCompatDisallowTheUserToChangePassword.setChecked(true);
															}														
														}
													}
													else {
														if(mLinearLayoutDisallowTheUserToChangePassword != null){
															mLinearLayoutDisallowTheUserToChangePassword.setVisibility(View.GONE);
														}
													}

													// force_change_pw "1" hides the disallow row and
													// shows pw_expiry_date when present. Any other
													// non-empty value shows the always-valid text. An
													// empty value leaves the label untouched.
													if(!TextUtils.isEmpty(accountForceChangePassword)) {
														if(accountForceChangePassword.equals("1")) {
															if(mLinearLayoutDisallowTheUserToChangePassword != null) {
																mLinearLayoutDisallowTheUserToChangePassword.setVisibility(View.GONE);
															}
															String pwExpiryDate = (String) responseObject.get("pw_expiry_date");
															if (pwExpiryDate != null && pwExpiryDate.length() > 0) {
															    if (mTextViewPasswordValidValue != null) {
																mTextViewPasswordValidValue.setText(pwExpiryDate);
															    }
															}
														}
														else {
															if (mTextViewPasswordValidValue != null) {
															   mTextViewPasswordValidValue.setText(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.always_valid));
															}
														}
													}
													
													if(mTextViewExpiryDate != null){
														// Written without zero padding, so month 3 appears
														// as "3", not "03"; onDateSet uses the same format.
														String dateString = String.valueOf(datePickerYear) + "/" + String.valueOf(datePickerMonth) + "/" + String.valueOf(datePickerDay);
														mTextViewExpiryDate.setText(dateString);
													}
													// Converts to the picker's 0-based month, so server
													// month 12 opens the picker at index 11.
													int month = datePickerMonth - 1;
													// The dialog theme follows night mode, and the
													// window background is made transparent so only the
													// dialog content draws.
													int dialogTheme = SimplifyUtils.isNightMode(mActivity)? android.R.style.Theme_Holo_Dialog_MinWidth:android.R.style.Theme_Holo_Light_Dialog_MinWidth;
													datePickerDialog = new DatePickerDialog(mActivity, dialogTheme, new PasswordValidOnDateSetListener(),
														datePickerYear, 
														month, 
														datePickerDay);
													datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

													// The disable-two-step button is visible only when
													// the logged-in user is an admin, two-step is not
													// forced, and the server reports both
													// second_sv_support and second_sv_status as "1".
													if (mActivity.isAdmin() && !isForce2stepEnabled) {
														if (accountTwoSVSupport != null && accountTwoSVSupport.equals("1")) {
															if (accountTwoSVStatus != null && accountTwoSVStatus.equals("1")) {
																mButtonDisableTwoStep.setVisibility(View.VISIBLE);
															} else {
																mButtonDisableTwoStep.setVisibility(View.GONE);
															}
														} else {
															mButtonDisableTwoStep.setVisibility(View.GONE);
														}
													} else {
														mButtonDisableTwoStep.setVisibility(View.GONE);
													}
													
													// chk_disable "1" enables the expiry controls,
													// checks disable-account and sets enable to 0. A
													// following radio_account_expire of "0" then checks
													// disable-now and greys the date. Any other value
													// sets enable to 1 and disables the controls. enable
													// is assigned directly because the switch listener
													// fires only when the checked state actually
													// changes.
													if(accountRadioExpiry.equals("1")){
														if(mSwitchCompatDisableNow != null){
															mSwitchCompatDisableNow.setEnabled(true);
														}
														if(mTextViewExpiryDate != null){
															mTextViewExpiryDate.setEnabled(true);
															mTextViewExpiryDate.setTextColor(Color.rgb(0, 90, 255));
														}
													    mSwitchCompatDisableAccount.setChecked(true);
														enable = 0;
													    if(accountRadioAccountExpire != null && accountRadioAccountExpire.length() > 0){
														if(accountRadioAccountExpire.equals("0")){
														    mSwitchCompatDisableNow.setChecked(true);
														    if(mTextViewExpiryDate != null){
															mTextViewExpiryDate.setEnabled(false);		
															mTextViewExpiryDate.setTextColor(Color.rgb(127, 127, 127));
														    }
														}else{
														    mSwitchCompatDisableNow.setChecked(false);
														}
													    }
													    									    
													}else{
														if(mSwitchCompatDisableNow != null){
														mSwitchCompatDisableNow.setEnabled(false);
														}
														if(mTextViewExpiryDate != null){
														mTextViewExpiryDate.setEnabled(false);	
														mTextViewExpiryDate.setTextColor(Color.rgb(127, 127, 127));
														}
														
														mSwitchCompatDisableAccount.setChecked(false);
														enable = 1;
													}
														
													//non-modify when login user and target user is the same.
													if(PrivilegesSettingUsersList.loginUserName != null &&
													   PrivilegesSettingUsersList.loginUserName.equals(mUserName))
													{
														// Runs after all the enabling above, so when the
														// logged-in user edits their own account, the
														// disable controls always end up locked.
														if(mSwitchCompatDisableAccount != null){
														    mSwitchCompatDisableAccount.setEnabled(false);
														}
														
														if(mSwitchCompatDisableNow != null){
														    mSwitchCompatDisableNow.setEnabled(false);
														}
														
														if(mTextViewExpiryDate != null){
														    mTextViewExpiryDate.setEnabled(false);
														    mTextViewExpiryDate.setTextColor(Color.rgb(127, 127, 127));
														}
													}
												} catch (Exception e) {
													DebugLog.log(e);
												}
										    }
										});
									}
								}else{
									// Any result code other than 1 counts as a connection failure.
									mActivity.runOnUiThread(new Runnable(){
									    @Override
									    public void run(){
											mActivity.nowLoading(false);
											connectFailDialog();
									    }
									});
								}
							}
						},
	                    mUserName);
				}catch (Exception e) {
					// An exception from the request call is logged and the loading indicator
					// cleared, with no dialog shown.
					DebugLog.log(e);
					mActivity.nowLoading(false);
				}
			}
		}).start();
	}
    
	/**
	 * Shows msg in a non-cancelable dialog with a single confirm button, posted to the UI thread;
	 * nothing is shown if the fragment is already detached.
	 */
	private void alarm(final String msg, View view) {
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run() {
						if(getActivity() == null){
							return;
						}
			
						new AlertDialog.Builder(getActivity()).setCancelable(false)
							.setMessage(msg)
							.setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener(){
				                public void onClick(DialogInterface dialog, int which) {
				                    dialog.dismiss();
				                }
				            })
							.create().show();
					}
				});
	}
    
    /**
     * Needs both the platform email pattern and extra position checks: '@' not first, the last '.'
     * after the first '@', and at least two characters after that dot.
     */
    private boolean isEmailValid(CharSequence email) {
    	boolean isValid = Patterns.EMAIL_ADDRESS.matcher(email)
			.matches();
    	if(isValid){
    		int nAtPos = -1;
    		nAtPos = email.toString().indexOf("@");

    		int nLength = email.length();
    		int nDotPos = -1;
    		nDotPos = email.toString().lastIndexOf(".");

    		DebugLog.log("nAtPos = " + nAtPos + ", nLength = " + nLength + ", nDotPos" + nDotPos);
    		if(nAtPos <= 0 || nAtPos >= nDotPos || nDotPos+2 >= nLength)
				isValid = false;
    	}
    	
    	 return isValid;    
    }
    
    /**
     * Posted to the UI thread, so worker threads can call it. It is skipped when the fragment is
     * detached or the activity is finishing. OK only closes the dialog; Exit opens Login with
     * FLAG_ACTIVITY_CLEAR_TOP and finishes the Dashboard.
     */
    private void connectFailDialog(){  
		mActivity.runOnUiThread(new Runnable(){
		    @Override
		    public void run(){
				if(getActivity() == null || mActivity.isFinishing()){
				    return;
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
				dialog.setMessage(R.string.str_connection_fail);
				dialog.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok,
					    new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
							int which) {
						    dialog.cancel();
						}
					    });
				dialog.setNegativeButton(R.string.str_exit,
					    new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
							int which) {
						    dialog.cancel();
						    Intent i = new Intent();
						    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						    i.setClass(getActivity(), Login.class);
						    startActivity(i);
						    mActivity.finish();
						}
					    });
				AlertDialog sslAcceptDialog = dialog.create();
				sslAcceptDialog.show();
		    }
		});
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first, and the save action is added only when the delegate-mode
        // privilege check passes for this user; otherwise no save item appears.
        menu.clear();
        if(!ManagerHelper.checkLoginUserPrivilegeInDelegateMode(mActivity,mUserName))
            return;
    	inflater.inflate(R.menu.action_menu_save, menu);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Validates the form on the UI thread, collecting every error into one message, then sends
		// the update on a worker thread.
		case R.id.action_menu_item_save:
			try {
				if(mEditTextPhoneNumber != null && mEditTextPhoneNumber.getText() != null){
					mPhoneNumber = mEditTextPhoneNumber.getText().toString();
				}
				int accountQuotaSize = 0;
				// The loading indicator is shown before validation, so the error path below must
				// turn it off again.
				mActivity.nowLoading(true);						
				final String accountDescription = mEditTextDescription.getText().toString();
				final String accountPhoneNumber = mPhoneNumber;
				String errmsg = "";
				String accountEmail = "";
				// An empty email passes and is sent as ""; a non-empty invalid email adds an error
				// instead.
				if(mEditTextEmail != null && (String.valueOf(mEditTextEmail.getText()).length() > 0)){
					if(isEmailValid(String.valueOf(this.mEditTextEmail.getText()))){
						accountEmail = String.valueOf(this.mEditTextEmail.getText());
					}
					else{
						errmsg += getString(R.string.str_incorrect_email_format);			
					}
				}
				
				// The quota is checked only when space limitation is on. No-limit sends 0; with
				// the switch off, the size also stays 0.
				if(mSwitchCompatSpaceLimitation != null && mSwitchCompatSpaceLimitation.isChecked()){						
					if(mSwitchCompatNoLimit != null && mSwitchCompatNoLimit.isChecked()){
						accountQuotaSize = 0;
					}
					else{						
						// The quota text must be non-empty, compare above "0" as a string, be at
						// most 2000000 and have no leading zero. "-5" fails the string comparison
						// before parsing, "007" fails the leading-zero check, "2000001" fails the
						// range check, and "1500" passes. A non-digit entry such as "1.5" fails the
						// range check too.
						if(mEditTextSpaceLimitation != null && (String.valueOf(mEditTextSpaceLimitation.getText()).length() > 0) && (mEditTextSpaceLimitation.getText().toString().compareTo("0") > 0) 
								&& (CommonFunctions.parseQuota(mEditTextSpaceLimitation.getText().toString()) <= 2000000) && (mEditTextSpaceLimitation.getText().toString().indexOf("0") != 0)){
							accountQuotaSize = Integer.parseInt(mEditTextSpaceLimitation.getText().toString());
						}
						else{
							// A newline separates the quota error from an email error already
							// collected.
							if((errmsg != null) && (errmsg.length()>0))
								errmsg += "\n";
							errmsg += getString(R.string.str_quota) + " : " +getString(R.string.str_quota_range);					
							DebugLog.log("Incorrect quota value");
						}
					}
				}
				else{
					DebugLog.log("Quota is enable = " + mSwitchCompatSpaceLimitation.isChecked());
				}
				
				// With any error, the message is shown, loading is cleared and no request is sent.
				if((errmsg != null) && (errmsg.length()>0)){
					String msgString = errmsg; 
					View destView = getActivity().getCurrentFocus();
				    alarm(msgString, destView);
					DebugLog.log("Incorrect email format");
					mActivity.nowLoading(false);
					return false;
				}else {
					// Snapshots the switch states on the UI thread so the worker thread reads
					// fixed values.
					isDisallowTheUserToChangePassword = mSwitchCompatDisallowTheUserToChangePassword.isChecked();
					isDisableAccount = mSwitchCompatDisableAccount.isChecked();
					isDisableNow = mSwitchCompatDisableNow.isChecked();
					
					// The show flag tells the request whether the disallow-password-change setting
					// applies, judged by whether its row is currently visible.
					if(mLinearLayoutDisallowTheUserToChangePassword.getVisibility() == View.VISIBLE) {
						isDisallowTheUserToChangePasswordShow = true;
					}
					else {
						isDisallowTheUserToChangePasswordShow = false;
					}
								
					DebugLog.log("accountQuotasize = " + accountQuotaSize);
					// Final copies that the worker thread's Runnable can capture.
					final int accountQuotaSize_fi = accountQuotaSize;
					final String accountEmail_fi = accountEmail;	
					
					new Thread(new Runnable(){
						@Override
						public void run() { 
							try {
								// Falls back to an empty firmware version when Dashboard has none.
								String fw_version = "";
								if(!TextUtils.isEmpty(Dashboard.mFirmWareVersion)) {
									fw_version = Dashboard.mFirmWareVersion;
								}

								DebugLog.log("fwversion = " + fw_version);

								// "1" only when the account is disabled at the chosen date
								// (disable-account on, disable-now off). Example: disable-account
								// on with disable-now on gives "0", and disable-account off gives
								// "0".
								if(isDisableAccount == true && isDisableNow == false) {
									accountExpiry = "1";
								}
								else {
									accountExpiry = "0";
								}

								// The final argument reverses the load-time inversion: disallow on
								// sends "0", and off sends "1". ItemActionResultEventListener
								// receives the outcome.
								mActivity.mManagerAPI.setUserAccountProfile(Dashboard.mSession, new ItemActionResultEventListener(), mUserName, 
										accountDescription, 
										accountEmail_fi,
										accountQuotaSize_fi,
										0,
										accountPhoneNumber,
										enable, 
										fw_version,					
										isDisableAccount,
										accountExpiry,
										datePickerYear,
										datePickerMonth,
										datePickerDay,
										isDisallowTheUserToChangePasswordShow,
										isDisallowTheUserToChangePassword == true ? "0" : "1");
								// Loading is cleared as soon as the call returns; navigation or
								// the failure toast comes from the listener.
								mActivity.nowLoading(false);
							} catch (Exception e) {
								// A failure while sending is logged, loading cleared, and the
								// connection failure dialog shown.
								DebugLog.log(e);
								mActivity.nowLoading(false);
								connectFailDialog();
							}
						}		
					}).start();
						
				}
			} catch (Exception e) {
				// An exception during validation leaves the screen through a back press.
				DebugLog.log(e);
				mActivity.onBackPressed();
			}
			
			// The save item is consumed even when the request fails later; other items go to the
			// default handling.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
		
	}
	
	/**
	 * userType 0 shows the email, phone, description and password expiry rows; any other value
	 * hides all four. Exceptions are only logged.
	 */
	private void checkDomainPrivilege()
	{
	    if(mActivity != null){
			try {
				llEmail.setVisibility((PrivilegesSettingList.userType == 0) ? View.VISIBLE : View.GONE);
				llPhone.setVisibility((PrivilegesSettingList.userType == 0) ? View.VISIBLE : View.GONE);
				llDescription.setVisibility((PrivilegesSettingList.userType == 0) ? View.VISIBLE : View.GONE);
				llPasswordExpiryDate.setVisibility((PrivilegesSettingList.userType == 0) ? View.VISIBLE : View.GONE);
			} catch (Exception e) {
				DebugLog.log(e);
			}

	    }
	}
	
	/**
	 * Receives the setUserAccountProfile result. Code 1 leaves the screen on the UI thread; any
	 * other code is logged and shown as a long toast.
	 */
	class ItemActionResultEventListener implements ResultEventListener {

		@Override
		@SuppressWarnings("unchecked")
		public void executeFinished(int resultCode, HashMap<String, Object> returnValue) 
		{
			if (resultCode == 1) {
				mActivity.runOnUiThread(new Runnable(){
				    @Override
				    public void run() {
						mActivity.onBackPressed();
				    }
				});
			}
			else{
				DebugLog.log("event = " + resultCode);
				mActivity.runOnUiThread(new Runnable(){
				    @Override
				    public void run() {
						Toast.makeText(getActivity(), "action failed", Toast.LENGTH_LONG).show(); 
				    }
				});
			}
		}
	}
	
    /**
     * Stores the picked date for the next save and refreshes the expiry text.
     */
    private class PasswordValidOnDateSetListener implements DatePickerDialog.OnDateSetListener {

            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                DebugLog.log("year = "+y + "month = "+ m + "dayOfMonth = "+ d);
                try {
                    datePickerYear = y;
                    // The picker's month is 0-based, so m = 0 (January) is stored as 1 to match
                    // the 1-based value sent on save.
                    datePickerMonth = m+1;
                    datePickerDay = d;

                    if(mTextViewExpiryDate != null){
                        String dateString = String.valueOf(datePickerYear) + "/" + String.valueOf(datePickerMonth) + "/" + String.valueOf(datePickerDay);
                        mTextViewExpiryDate.setText(dateString);
                    }
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
	}

}
