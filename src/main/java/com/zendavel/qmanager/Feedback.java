/*
 * Collects an issue description, a model name and a firmware version from three text fields, then
 * hands a prepared email to whatever app the user picks from a chooser. The send button first runs
 * checkUserInputData. That method either copies the field texts into the string fields or shows
 * one dialog listing every empty field. The email body is then built from those copied strings
 * plus the app version and device build details. Cancel and the title bar's back button both just
 * finish the activity.
 */
package com.zendavel.qmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.zendavel.qmanager.uicomponent.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Feedback extends Activity{
	private TitleBar titlebar;	
	private EditText mEditTextIssueReport;
	private EditText mEditTextModelName;
	private EditText mEditTextFirmwareVersion;
    /**
     * These are copies of the field text made by checkUserInputData. They are read only after it
     * returns true, and that requires all three to be set, so they hold the current input when the
     * email is built.
     */
    private String mIssueReport;
    private String mModelName;
    private String mFirmwareVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);
		
		titlebar = (TitleBar) findViewById(R.id.include_title_bar);
		titlebar.setTitleIMG(R.drawable.img_title_bar_logo);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);		
		titlebar.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Feedback.this.finish();
			}
		});
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		titlebar.setOnClickListener(null);
		
		mEditTextIssueReport = (EditText) findViewById(R.id.editText_feedback_issue);
		mEditTextModelName = (EditText) findViewById(R.id.editText_feedback_model_name);
		mEditTextFirmwareVersion = (EditText) findViewById(R.id.editText_feedback_firmware_version);
		
		// The listener is a field initialised when the activity is constructed, before onCreate
		// runs, so it already exists when it is attached here.
		findViewById(R.id.feedback_send).setOnClickListener(sendReportEvent);
		
		findViewById(R.id.feedback_cancel).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Feedback.this.finish();
			}
		});
	}
	
	private View.OnClickListener sendReportEvent = new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
			try {
				// Nothing is sent when validation fails; by then the user has already been shown
				// the error dialog.
				if(checkUserInputData() == true) {
					PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
					Log.i("Status","Send Email");
					Intent sendEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
					
					SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]");
					String stringDateFormat = dateFormat.format(new Date());
					
					// The subject has the form '<issue-report label>-Android-[yyyy/MM/dd
					// HH:mm:ss](<language resource>)', with the timestamp taken from the device
					// clock at send time.
					String subject = getResources().getString(R.string.str_issue_report) + "-Android-"+stringDateFormat+"("+getResources().getString(R.string.str_feedback_language)+")";
					String deviceVerson = Build.VERSION.RELEASE;
					// The body starts with the user's issue text, then a prompt for details. Next
					// come the app version, OS release and manufacturer/model lines, and last the
					// model and firmware the user typed.
					String contents = "["+getResources().getString(R.string.str_issue_report) + ": " + mIssueReport + "]\n";
					contents += "\n\n\n" + getResources().getString(R.string.str_please_provide_detail_information) + "\n\n";
					contents += "[" + getResources().getString(R.string.str_manager_version) + ": "+pInfo.versionName+"]\n";
					contents += "[" + getResources().getString(R.string.str_device_os_version) + ": "+deviceVerson + "]\n"; 
					contents += "[" + getResources().getString(R.string.str_device_information) + ": "+Build.MANUFACTURER+" "+Build.MODEL+"]\n";
					contents += "[" + getResources().getString(R.string.str_model_name) + mModelName + "]\n";
					contents += "[" + getResources().getString(R.string.str_firmware_version) + mFirmwareVersion + "]\n";
					
					sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
					sendEmailIntent.putExtra(Intent.EXTRA_TEXT, contents);
					String[] emailTo = {"feedback@mail.example"};
					
					sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
					// The message/rfc822 type points the chooser toward email apps. The null
					// chooser title leaves the system's default title.
					sendEmailIntent.setType("message/rfc822");
					
					startActivity(Intent.createChooser(sendEmailIntent,null));	
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			}
	};
	
    /**
     * Checks the three fields in a fixed order and does not stop at the first gap, so the error
     * text lists every missing item, one per line. For example, with only the model name filled,
     * the dialog shows the issue prompt and the firmware prompt. A null field reference counts as
     * empty.
     */
    private boolean checkUserInputData() {
    	String errorMessage = "";
    	boolean checkFlag = true;
    	
    	if(mEditTextIssueReport != null && mEditTextIssueReport.getText().length() > 0) {
    		mIssueReport = String.valueOf(mEditTextIssueReport.getText());
    	} else {
    		errorMessage += getResources().getString(R.string.str_feedback_describe_issue) + "\n";
    		checkFlag = false;
    	}

    	if(mEditTextModelName != null && mEditTextModelName.getText().length() > 0) {
    		mModelName = String.valueOf(mEditTextModelName.getText());
    	} else {
    		errorMessage += getResources().getString(R.string.str_feedback_please_input_model_name) + "\n";
    		checkFlag = false;
    	}

    	if(mEditTextFirmwareVersion != null && mEditTextFirmwareVersion.getText().length() > 0) {
    		mFirmwareVersion = String.valueOf(mEditTextFirmwareVersion.getText());
    	} else {
    		errorMessage += getResources().getString(R.string.str_feedback_please_input_firmware) + "\n";
    		checkFlag = false;
    	}
    	
    	if(checkFlag == false) {
    		this.alarm(errorMessage, this.getCurrentFocus());
    	}

    	return checkFlag;
    }
    
    
	/**
	 * Posts the dialog through runOnUiThread so it is built on the UI thread. It is not
	 * cancelable, so only the confirm button closes it.
	 */
	private void alarm(final String message,View view)
	{
		
		runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
            	AlertDialog.Builder builder = new AlertDialog.Builder(Feedback.this);
            	
            	builder.setCancelable(false)
            	.setTitle(R.string.str_issue_report)
            	.setMessage(message)
            	.setPositiveButton(getResources().getString(R.string.str_confirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
            	AlertDialog alert = builder.create();
            	alert.show();
            }
        });
	}
}
