/*
 * Edits one user's account profile: it loads the user's current settings from the server, shows
 * them in a form, and sends the edited values back when the save menu item is tapped. Fragment
 * arguments supply the user name, email and description, and onViewCreated binds the views, wires
 * the switch listeners and then calls initAccountInfo. That call's result fills the phone number,
 * disable-account state, expiry date, password-change switch and two-step button on the UI thread,
 * and it builds the date picker. On save the code re-reads the switches, validates the email and
 * calls setUserAccountProfile on a worker thread, and ItemActionResultEventListener handles the
 * reply. The enable flag, the three datePicker fields and the is-flags are shared state: listeners
 * and the load callback write them, and the save thread reads them.
 */
package com.zendavel.qmanagerhd.qne.privilege;

import android.app.AlertDialog;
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
import com.zendavel.qmanagerhd.common.Constants;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.qne.QneMainActivity;
import com.zendavel.qmanagerhd.ui.base.SimplifyUtils;
import com.lanmetro.debugtools.DebugLog;

import java.util.HashMap;

public class PrivilegesSettingUsersAction extends Fragment
{
	private View mRootView;
	private LinearLayout mLinearLayoutRoot = null;
	private TextView mTextViewUserName;

	private LinearLayout llEmail;
	private LinearLayout llPhone;
	private LinearLayout llDescription;
	private LinearLayout llPasswordExpiryDate;


	private EditText mEditTextEmail;
	private EditText mEditTextPhoneNumber;
	private EditText mEditTextDescription;
	private LinearLayout mLinearlayoutQuota;
	private EditText mEditTextSpaceLimitation;
	private LinearLayout mLinearlayoutSpaceLimitation;
	private Button mButtonDisableTwoStep;

	private String mUserName = "";
	private String mEmail = "";
	private String mPhoneNumber = "";
	private String mDescription = "";
	/**
	 * Set to 0 while the disable-account switch is checked and to 1 while it is not, then passed
	 * unchanged to setUserAccountProfile.
	 */
	private int enable;
	private boolean mQuota = false;

	private QneMainActivity mActivity = null;

	private Bundle mBundle;

	private TextView mTextViewPasswordValidValue;
	private LinearLayout mLinearLayoutDisallowTheUserToChangePassword = null;
	private SwitchCompat mSwitchCompatDisallowTheUserToChangePassword = null;
	private SwitchCompat mSwitchCompatDisableAccount = null;
	private SwitchCompat mSwitchCompatDisableNow = null;
	private TextView mTextViewExpiryDate = null;

	private DatePickerDialog datePickerDialog = null;

	/**
	 * True when the disallow-password-change row was visible at save time; it is sent with the
	 * save request beside the switch value.
	 */
	private boolean isDisallowTheUserToChangePasswordShow = false;
	private boolean isDisallowTheUserToChangePassword = false;
	private boolean isDisableAccount = false;
	private boolean isDisableNow = false;
	/**
	 * Computed on the save thread: "1" when disable-account is on and disable-now is off,
	 * otherwise "0".
	 */
	private String accountExpiry = "";
	/**
	 * Expiry date parts with a 1-based month. These defaults stay in use when the server sends no
	 * year, month or day, and both the date picker and the save request read them.
	 */
	private int datePickerYear = 1999;
	private int datePickerMonth = 1;
	private int datePickerDay = 1;

	private SwitchCompat mSwitchCompatSpaceLimitation;
	private SwitchCompat mSwitchCompatNoLimit;

	/**
	 * A profile whose user name equals this value starts with the disallow-password-change row
	 * hidden.
	 */
	private final String ADMINISTRATOR = "admin";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Casting the host means this fragment can only be attached to a QneMainActivity; any
		// other host throws ClassCastException here.
		mActivity = (QneMainActivity)getActivity();

		Bundle intent = getArguments();
		DebugLog.log("bundle = "+intent);

		if(intent!=null)
		{
			// The three values are copied only when a username argument exists. Email and
			// description may still be null, so onViewCreated checks them before calling setText.
			if(intent.getString("username")!=null)
			{
				mUserName = intent.getString("username");
				mEmail = intent.getString("email");
				mDescription = intent.getString("description");
			}
		}

		try
		{
			// Wrapped in try so that a host without a support action bar only logs the failure
			// instead of crashing creation.
			mActivity.getSupportActionBar().setTitle(R.string.str_privilege_user_action_edit_account_profile);
		}
		catch(Exception e)
		{
			DebugLog.log(e);
		}
		// Needed for onCreateOptionsMenu to be called, which supplies the save item that drives
		// onOptionsItemSelected.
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
		mLinearLayoutRoot = view.findViewById(R.id.include_edit_account_profile);
		mLinearLayoutRoot.setVisibility(View.VISIBLE);

		mTextViewUserName = mLinearLayoutRoot.findViewById(R.id.textView_UserName);

		llEmail = view.findViewById(R.id.ll_edit_account_email);
		llPhone = view.findViewById(R.id.ll_edit_account_phone);
		llDescription = view.findViewById(R.id.ll_edit_account_description);
		llPasswordExpiryDate = view.findViewById(R.id.ll_edit_account_password_expiry_date);

		llEmail.setVisibility(View.VISIBLE);
		llPhone.setVisibility(View.VISIBLE);
		llDescription.setVisibility(View.VISIBLE);
		llPasswordExpiryDate.setVisibility(View.VISIBLE);

		mEditTextEmail = mLinearLayoutRoot.findViewById(R.id.editText_EmailInput);
		mEditTextPhoneNumber = mLinearLayoutRoot.findViewById(R.id.editText_PhoneNumberInput);
		mEditTextDescription = (EditText)mLinearLayoutRoot.findViewById(R.id.editText_DescriptionInput);

		mLinearlayoutQuota = mLinearLayoutRoot.findViewById(R.id.linearlayout_quota);
		mEditTextSpaceLimitation = mLinearLayoutRoot.findViewById(R.id.editText_SpaceLimitationInput);

		// mPhoneNumber is still empty at this point; the real phone number arrives later from the
		// load callback.
		if(mEditTextEmail!=null && mEmail!=null)
		{
			mEditTextEmail.setText(mEmail);
		}
		if(mEditTextPhoneNumber!=null && mPhoneNumber!=null)
		{
			mEditTextPhoneNumber.setText(mPhoneNumber);
		}
		if(mEditTextDescription!=null && mDescription!=null)
		{
			mEditTextDescription.setText(mDescription);
		}

		mLinearlayoutSpaceLimitation = mLinearLayoutRoot.findViewById(R.id.linearlayout_space_limitation);
		// The quota and space-limitation rows stay hidden, and the save request always sends a
		// quota of 0.
		mLinearlayoutQuota.setVisibility(View.GONE);
		mLinearlayoutSpaceLimitation.setVisibility(View.GONE);

 		mButtonDisableTwoStep = view.findViewById(R.id.btn_disable_two_step_verification);
		// Hidden until the load callback reports that two-step verification is both supported and
		// active.
		mButtonDisableTwoStep.setVisibility(View.GONE);

		mTextViewUserName.setText(mUserName);

		mTextViewPasswordValidValue = view.findViewById(R.id.textView_password_valid_value);
		mLinearLayoutDisallowTheUserToChangePassword = view.findViewById(R.id.linearLayout_disallow_the_user_to_change_password);
		mSwitchCompatDisallowTheUserToChangePassword = view.findViewById(R.id.switchCompat_disallow_the_user_to_change_password);

		// Only mirrors the switch into the field; the save path reads isChecked again anyway
		// before sending.
		mSwitchCompatDisallowTheUserToChangePassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				isDisallowTheUserToChangePassword = isChecked;
			}
		});

		// Hides the row for the admin user only at first: the load callback sets it VISIBLE again
		// whenever user_pw_change comes back non-empty.
		if(mUserName.equals(ADMINISTRATOR))
		{
			mLinearLayoutDisallowTheUserToChangePassword.setVisibility(View.GONE);
		}

		mSwitchCompatDisableAccount = view.findViewById(R.id.switchCompat_disable_this_account);
		// Checking enables the disable-now switch and the expiry-date text, colours the text blue
		// and sets enable to 0. Unchecking disables and clears disable-now, greys the date and
		// sets enable to 1.
		mSwitchCompatDisableAccount.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked){
					// Null checks matter because this listener is registered before
					// mSwitchCompatDisableNow and mTextViewExpiryDate are looked up below.
					if(mSwitchCompatDisableNow != null)
					{
						mSwitchCompatDisableNow.setEnabled(true);
					}
					if(mTextViewExpiryDate != null)
					{
						mTextViewExpiryDate.setEnabled(true);
						mTextViewExpiryDate.setTextColor(Color.rgb(0,90,255));
					}
					enable = 0;
				}
				else
				{
					if(mSwitchCompatDisableNow != null)
					{
						mSwitchCompatDisableNow.setEnabled(false);
						mSwitchCompatDisableNow.setChecked(false);
					}
					if(mTextViewExpiryDate != null)
					{
						mTextViewExpiryDate.setEnabled(false);
						mTextViewExpiryDate.setTextColor(Color.rgb(127,127,127));
					}
					enable = 1;
				}
				isDisableAccount = isChecked;
			}
		});



		mSwitchCompatDisableNow = view.findViewById(R.id.switchCompat_disable_now);
		// While disable-now is on, the expiry-date text is disabled and greyed; turning it off
		// re-enables the date in blue.
		mSwitchCompatDisableNow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{

				if(isChecked)
				{
					if(mTextViewExpiryDate != null)
					{
						mTextViewExpiryDate.setEnabled(false);
						mTextViewExpiryDate.setTextColor(Color.rgb(127,127,127));
					}
				}
				else
				{
					if(mTextViewExpiryDate != null)
					{
						mTextViewExpiryDate.setEnabled(true);
						mTextViewExpiryDate.setTextColor(Color.rgb(0,90,255));
					}
				}
				isDisableNow = isChecked;
			}
		});

		mTextViewExpiryDate = view.findViewById(R.id.textView_expiry_date);
		// Tapping the date does nothing until the load callback has created datePickerDialog.
		mTextViewExpiryDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				if(datePickerDialog != null)
				{
					datePickerDialog.show();
				}
			}
		});

		// Must run after every view above is bound, because its callback writes into those views
		// and switches.
		initAccountInfo();
	}



	/**
	 * Shows the loading indicator and requests mUserName's profile on a new thread; the listener
	 * moves all UI work onto the UI thread. Event 1 with a non-null result fills the form. Any
	 * other event, or a null result, clears loading and shows connectFailDialog. An exception from
	 * the request call itself is only logged, and loading is cleared.
	 */
	private void initAccountInfo()
	{
		mActivity.nowLoading(true);
		new Thread(new Runnable(){
			@Override
			public void run()
			{
				try
				{
					mActivity.mManagerAPI.getUserAccountProfile(QneMainActivity.mSession, new ResultEventListener(){
						@Override
						public void executeFinished(final int event, final HashMap<String, Object> result){
							if(event == 1)
							{
								if(result != null)
								{
									mActivity.runOnUiThread(new Runnable(){
										public void run(){
											try
											{
												mActivity.nowLoading(false);

												HashMap<String, Object> userList = new HashMap<String, Object>();

												// Every value is read as a string from the
												// "quotaInfo" map. If the map is missing, the
												// exception lands in the catch below, which logs it
												// and leaves the remaining controls unchanged.
												HashMap<String, String> quotaInfo = (HashMap<String, String>) result.get("quotaInfo");

												String tel = quotaInfo.get("tel");
												String chk_disable = quotaInfo.get("chk_disable");
												String radio_account_expire = quotaInfo.get("radio_account_expire");
												String year = quotaInfo.get("year");
												String month = quotaInfo.get("month");
												String day = quotaInfo.get("day");
												String second_sv_support = quotaInfo.get("second_sv_support");
												String second_sv_status = quotaInfo.get("second_sv_status");
												String user_pw_change = quotaInfo.get("user_pw_change");
												String force_change_pw = quotaInfo.get("force_change_pw");

												if(tel != null)
												{
													if(mEditTextPhoneNumber != null)
													{
														mEditTextPhoneNumber.setText(tel);
													}
												}

												// "1" checks the disable-account switch and any
												// other non-empty value unchecks it. Each setChecked
												// fires the listener above, which also updates
												// enable and the dependent controls.
												if(radio_account_expire != null && radio_account_expire.length() > 0)
												{
													if(radio_account_expire.equals("1"))
													{
														mSwitchCompatDisableAccount.setChecked(true);
													}
													else
													{
														mSwitchCompatDisableAccount.setChecked(false);
													}
												}

												if(year != null && year.length() > 0)
												{
													// Integer.parseInt throws NumberFormatException on
													// non-numeric text, which the outer catch logs, so
													// the later steps are skipped.
													datePickerYear = Integer.parseInt(year);
												}

												if(month != null && month.length() > 0)
												{
													datePickerMonth = Integer.parseInt(month);
												}

												if(day != null && day.length() > 0)
												{
													datePickerDay = Integer.parseInt(day);
												}

												// "1" means the user may change the password, so the
												// disallow switch is unchecked; any other non-empty
												// value checks it. An empty or missing value hides
												// the whole row.
												if(!TextUtils.isEmpty(user_pw_change))
												{
													if (mLinearLayoutDisallowTheUserToChangePassword != null)
													{
														mLinearLayoutDisallowTheUserToChangePassword.setVisibility(View.VISIBLE);
													}

													if (user_pw_change.equals("1"))
													{
														if (mSwitchCompatDisallowTheUserToChangePassword != null)
														{
															mSwitchCompatDisallowTheUserToChangePassword.setChecked(false);
														}
													}
													else
													{
														if (mSwitchCompatDisallowTheUserToChangePassword != null)
														{
															mSwitchCompatDisallowTheUserToChangePassword.setChecked(true);
														}
													}
												}
												else
												{
													if (mLinearLayoutDisallowTheUserToChangePassword != null)
													{
														mLinearLayoutDisallowTheUserToChangePassword.setVisibility(View.GONE);
													}
												}

												// "1" hides the disallow row and shows
												// pw_expiry_date when it is present; any other
												// non-empty value shows the always-valid string. An
												// empty value leaves the text as it was.
												if(!TextUtils.isEmpty(force_change_pw))
												{
													if (force_change_pw.equals("1"))
													{
														if(mLinearLayoutDisallowTheUserToChangePassword != null)
														{
															mLinearLayoutDisallowTheUserToChangePassword.setVisibility(View.GONE);
														}

														String pw_expiry_date = quotaInfo.get("pw_expiry_date");

														if(pw_expiry_date != null && pw_expiry_date.length() > 0)
														{
															if(mTextViewPasswordValidValue != null)
															{
																mTextViewPasswordValidValue.setText(pw_expiry_date);
															}
														}
													}
													else
													{
														if(mTextViewPasswordValidValue != null)
														{
															mTextViewPasswordValidValue.setText(mActivity.getResources().getString(com.zendavel.qtshttp.R.string.always_valid));
														}
													}
												}

												if(mTextViewExpiryDate != null)
												{
													// Joined with slashes and no zero padding, so month
													// 7 and day 4 show as "7" and "4", not "07" and
													// "04".
													String datePickerUiCurrentDate = String.valueOf(datePickerYear) + "/" +
																									 String.valueOf(datePickerMonth) + "/" +
																									 String.valueOf(datePickerDay);

													mTextViewExpiryDate.setText(datePickerUiCurrentDate);
												}

												// DatePickerDialog months run from 0 to 11.
												int datePickerMonthZeroToEleven = datePickerMonth - 1;

												int themeId;
												// Chooses the dark or light Holo dialog theme to
												// match the app's night mode.
												if(SimplifyUtils.isNightMode(mActivity))
												{
													themeId = android.R.style.Theme_Holo_Dialog_MinWidth;
												}
												else
												{
													themeId = android.R.style.Theme_Holo_Light_Dialog_MinWidth;
												}

												// Rebuilt on every load so it opens at the stored
												// date; for example, a stored datePickerMonth of 1
												// becomes 0 in the dialog.
												datePickerDialog = new DatePickerDialog(mActivity,
														themeId,
														new PasswordValidOnDateSetListener(),
														datePickerYear,
														datePickerMonthZeroToEleven,
														datePickerDay);
												// Makes the dialog window background transparent, so
												// only the themed picker content is drawn.
												datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

												// The button shows only when both second_sv_support
												// and second_sv_status are "1"; every other
												// combination hides it.
												if(second_sv_support
														!= null && second_sv_support.equals("1"))
												{
													if(second_sv_status != null
															&& second_sv_status.equals("1"))
													{
														mButtonDisableTwoStep.setVisibility(View.VISIBLE);
													}
													else
													{
														mButtonDisableTwoStep.setVisibility(View.GONE);
													}
												}
												else
												{
													mButtonDisableTwoStep.setVisibility(View.GONE);
												}

												// Runs after the radio_account_expire block, so
												// chk_disable decides the final state of the
												// disable-account switch and of enable. When
												// disabled, radio_account_expire "0" also checks
												// disable-now and greys the date.
												if(chk_disable.equals("1"))
												{
													if(mSwitchCompatDisableNow != null)
													{
														mSwitchCompatDisableNow.setEnabled(true);
													}
													if(mTextViewExpiryDate != null)
													{
														mTextViewExpiryDate.setEnabled(true);
														mTextViewExpiryDate.setTextColor(Color.rgb(0,90,255));
													}
													mSwitchCompatDisableAccount.setChecked(true);
													enable = 0;

													if(radio_account_expire!= null && radio_account_expire.length() > 0)
													{
														if (radio_account_expire.equals("0"))
														{
															mSwitchCompatDisableNow.setChecked(true);
															if(mTextViewExpiryDate != null)
															{
																mTextViewExpiryDate.setEnabled(false);
																mTextViewExpiryDate.setTextColor(Color.rgb(127,127,127));
															}
														}
														else
														{
															mSwitchCompatDisableNow.setChecked(false);
														}
													}
												}
												else
												{
													if(mSwitchCompatDisableNow != null)
													{
														mSwitchCompatDisableNow.setEnabled(false);
													}
													if(mTextViewExpiryDate != null)
													{
														mTextViewExpiryDate.setEnabled(false);
														mTextViewExpiryDate.setTextColor(Color.rgb(127,127,127));
													}
													mSwitchCompatDisableAccount.setChecked(false);
													enable = 1;
												}

												// When the profile being edited belongs to the
												// logged-in user, all three disable controls are
												// turned off, so that user cannot disable the
												// account from this screen.
												if(PrivilegesSettingUsersList.loginUserName != null)
												{
													if(PrivilegesSettingUsersList.loginUserName.equals(mUserName))
													{
														if(mSwitchCompatDisableAccount != null)
														{
															mSwitchCompatDisableAccount.setEnabled(false);
														}
														if(mSwitchCompatDisableNow != null)
														{
															mSwitchCompatDisableNow.setEnabled(false);
														}
														if(mTextViewExpiryDate != null)
														{
															mTextViewExpiryDate.setEnabled(false);
															mTextViewExpiryDate.setTextColor(Color.rgb(127,127,127));
														}
													}
												}
											}
											catch (Exception e)
											{
												DebugLog.log(e);
											}
										}
									});
								}
								else
								{
									// A null result with a success event is treated the same as a
									// failed event.
									mActivity.runOnUiThread(new Runnable(){
										public void run()
										{
											mActivity.nowLoading(false);
											connectFailDialog();
										}
									});
								}
							}
							else
							{
								mActivity.runOnUiThread(new Runnable(){
									public void run()
									{
										mActivity.nowLoading(false);
										connectFailDialog();
									}
								});
							}
						}
					}, mUserName);
				}
				catch(Exception e)
				{
					DebugLog.log(e);
					mActivity.nowLoading(false);
				}
			}
		}).start();
	}

	/**
	 * Posts a non-cancelable message dialog with a single confirm button to the UI thread. It
	 * returns without showing anything when the fragment is no longer attached.
	 */
	private void alarm(final String str, final View obj)
	{
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				if(getActivity() == null)
				{
					return;
				}

				new AlertDialog.Builder(getActivity())
				.setCancelable(false)
				.setMessage(str)
				.setPositiveButton(getResources().getString(R.string.str_confirm),
		               new DialogInterface.OnClickListener() {
		                   @Override
		                   public void onClick(DialogInterface dialog, int id)
		                   {
		                       dialog.dismiss();
		                   }
		               })
				.create()
		        .show();
			}
		});
	}

	private boolean isEmailValid(CharSequence email)
	{
		boolean isValid = false;
		if (Patterns.EMAIL_ADDRESS.matcher( email ).matches())
		{
			int nAtPos = email.toString().indexOf("@");
			int nLength = email.length();
			int nDotPos = email.toString().lastIndexOf(".");
			DebugLog.log("nAtPos = "+nAtPos+", nLength = "+nLength+", nDotPos"+nDotPos);
			if (nAtPos > 0 && nAtPos < nDotPos && nDotPos < (nLength-2))
			{
				isValid = true;
			}
			else
			{
				isValid = false;
			}
		}
		else
		{
			isValid = Patterns.EMAIL_ADDRESS.matcher( email ).matches();
		}
		return isValid;
	}

	/**
	 * Shown only while the fragment is attached and the activity is not finishing. OK just closes
	 * the dialog; Exit starts Login with CLEAR_TOP and finishes the host activity.
	 */
	private void connectFailDialog()
	{
		mActivity.runOnUiThread(new Runnable(){
			@Override
			public void run()
			{
				if(getActivity() != null && !mActivity.isFinishing())
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage(R.string.str_connection_fail);
					builder.setPositiveButton(com.zendavel.qtshttp.R.string.str_ok, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
						}
					});
					builder.setNegativeButton(R.string.str_exit, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
							Intent i = new Intent();
							i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							i.setClass(getActivity(), Login.class);
							startActivity(i);
							mActivity.finish();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clearing first leaves the save action as the only item this screen contributes.
		menu.clear();
		inflater.inflate(R.menu.action_menu_save, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// The phone number and description are read first. An empty email is accepted and sent
			// as empty text, but a non-empty invalid one shows an alarm, clears loading and
			// returns false without saving.
			case R.id.action_menu_item_save:
				try
				{
					if(mEditTextPhoneNumber!=null)
					{
						if(mEditTextPhoneNumber.getText()!=null)
						{
							mPhoneNumber = mEditTextPhoneNumber.getText().toString();
						}
					}

					mActivity.nowLoading(true);

					final String accountDescription = mEditTextDescription.getText().toString();

					boolean isDone = true;
					String errorMessages = "";
					String emailInput = "";
					final int accountQuotasize;
					if(mEditTextEmail!=null)
					{
						if(String.valueOf(mEditTextEmail.getText()).length()>0)
						{
							if(isEmailValid(String.valueOf(mEditTextEmail.getText())))
							{
								isDone = true;
								emailInput = String.valueOf(mEditTextEmail.getText());
							}
							else
							{
								isDone = false;
								errorMessages += getString(R.string.str_incorrect_email_format);
							}
						}
					}

					if(!isDone && errorMessages != null && errorMessages.length() > 0){
						alarm(errorMessages,getActivity().getCurrentFocus());
						DebugLog.log("Incorrect email format");
						mActivity.nowLoading(false);
						return false;
					}

					// Re-read from the views so that changes made by setChecked calls in the load
					// callback are included, not just those from user taps.
					isDisallowTheUserToChangePassword = mSwitchCompatDisallowTheUserToChangePassword.isChecked();
					isDisableAccount = mSwitchCompatDisableAccount.isChecked();
					isDisableNow = mSwitchCompatDisableNow.isChecked();

					// A hidden disallow row, for example the admin case or an empty
					// user_pw_change, is reported to the server as not shown.
					if(mLinearLayoutDisallowTheUserToChangePassword.getVisibility() == View.VISIBLE){
						isDisallowTheUserToChangePasswordShow = true;
					} else{
						isDisallowTheUserToChangePasswordShow = false;
					}

					accountQuotasize = 0;
					DebugLog.log("accountQuotasize = "+accountQuotasize);

					final String accountEmail = emailInput;
			        // The worker thread reads shared fields such as enable, the datePicker values
			        // and the is-flags, which were captured before it started.
			        new Thread(new Runnable(){
						@Override
						public void run()
						{
								try
								{
									String fwversion = "";
									if(!TextUtils.isEmpty(QneMainActivity.mFirmWareVersion))
									{
										fwversion = QneMainActivity.mFirmWareVersion;
									}
									DebugLog.log("fwversion = "+fwversion);

									if(isDisableAccount && !isDisableNow){
										accountExpiry = "1";
									} else{
										accountExpiry = "0";
									}

									int disableproject = 0;

									// The last argument inverts the switch: checked sends "0" and
									// unchecked sends "1", matching the load side, where "1"
									// leaves the switch unchecked. Success or failure arrives
									// through ItemActionResultEventListener.
									mActivity.mManagerAPI.setUserAccountProfile(QneMainActivity.mSession, new ItemActionResultEventListener(), mUserName, accountDescription, accountEmail, accountQuotasize, disableproject,mPhoneNumber,enable,fwversion,isDisableAccount,accountExpiry,datePickerYear,datePickerMonth,datePickerDay,isDisallowTheUserToChangePasswordShow,isDisallowTheUserToChangePassword?"0":"1");

									mActivity.nowLoading(false);
								}
								catch(Exception e)
								{
									DebugLog.log(e);
									// An exception from the save call shows an "action failed"
									// toast on the UI thread.
									mActivity.runOnUiThread(new Runnable(){
										@Override
										public void run()
										{
											mActivity.nowLoading(false);
											Toast.makeText(mActivity, "action failed",Toast.LENGTH_LONG).show();
										}
									});
								}
							}
						}).start();
				}
				catch(Exception e)
				{
					// Any exception while preparing the save, such as a missing view, is logged
					// and the screen is closed through onBackPressed.
					DebugLog.log(e);
					mActivity.onBackPressed();
				}
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * On event 1 it sets Constants.SELECTMENU_TYPE to 1 and leaves the screen through
	 * onBackPressed on the UI thread. Every other event code is logged and shows an "action
	 * failed" toast.
	 */
	class ItemActionResultEventListener implements ResultEventListener
	{
		public void executeFinished(int eventCode, HashMap<String, Object> result)
		{
			if(eventCode==1)
			{
				Constants.SELECTMENU_TYPE = 1;

				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						mActivity.onBackPressed();
					}
				});
			}
			else
			{
				DebugLog.log("event = "+eventCode);
				mActivity.runOnUiThread(new Runnable(){
					@Override
					public void run()
					{
						Toast.makeText(getActivity(), "action failed",Toast.LENGTH_LONG).show();
					}
				});
			}
		}
	}

	/**
	 * The picker reports a 0-based month, so month 11 is stored as 12; the stored values and the
	 * label are then what the next save sends.
	 */
	private class PasswordValidOnDateSetListener implements DatePickerDialog.OnDateSetListener
	{
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			DebugLog.log("year = " + year + "month = " + month + "dayOfMonth = " + day);
			try
			{
				datePickerYear = year;
				datePickerMonth = month + 1;
				datePickerDay = day;

				if(mTextViewExpiryDate != null)
				{
					String datePickerUiCurrentDate = String.valueOf(datePickerYear) + "/" +
							String.valueOf(datePickerMonth) + "/" +
							String.valueOf(datePickerDay);

					mTextViewExpiryDate.setText(datePickerUiCurrentDate);
				}
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}
	}
}
