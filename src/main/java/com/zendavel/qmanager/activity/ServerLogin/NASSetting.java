/*
 * Screen that shows one auto-login switch and keeps it in step with the value stored through
 * NASSettingForm. onCreate loads the saved flag into the toggle, and each tap writes the toggle's
 * new checked state back. The title bar's left button closes the screen. Tapping the how-to row
 * opens WelcomePage with FLAG_ACTIVITY_CLEAR_TOP, which brings an existing WelcomePage in the task
 * to the top and finishes any activities above it.
 */
package com.zendavel.qmanager.activity.ServerLogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendavel.common.debug.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.model.NASSettingForm;
import com.zendavel.qmanager.uicomponent.TitleBar;

public class NASSetting extends Activity{
	/****************************************************************
     * The variable define.
     ****************************************************************/
	private TitleBar mTitlebar;
	private TextView mTextViewAutoLogin;
	private ToggleButton mToggleButton;
	
	/****************************************************************
     * The override functions.
     ****************************************************************/
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_nas_setting);
        
        mTitlebar = (TitleBar)findViewById(R.id.include_title_bar);
		
		mTitlebar.setVisibility(View.VISIBLE);
		mTitlebar.setTitle(R.string.str_qmanager);
		mTitlebar.setLeftBtnImg(NASSetting.this, R.drawable.btn_titlebar_back);
		mTitlebar.setLeftBtnOnClickListener(new Titlebar_LeftBtn_OnClickListener());
        mTitlebar.setLeftBtnVisibility(View.VISIBLE);
        
        mTextViewAutoLogin = (TextView)findViewById(R.id.textview_auto_login);
        mToggleButton = (ToggleButton)findViewById(R.id.togglebtn_auto_login);
        mToggleButton.setOnClickListener(new autoLoginOnClickListener());
        
        // The toggle starts at the saved flag. setChecked does not fire the OnClickListener
        // attached above, so loading the value does not write it back again.
        boolean state = NASSettingForm.readAutoLoginInfo(this);
        if(state)
        	mToggleButton.setChecked(state);
        else
        	mToggleButton.setChecked(state);
        
        RelativeLayout mRelativeLayoutHowTo = (RelativeLayout)findViewById(R.id.relativeLayout_how_to);
        mRelativeLayoutHowTo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(NASSetting.this, WelcomePage.class);
				startActivity(intent);
			}
        });
    }
	
	@Override
	protected void onPause()
    {
    	super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

	/**
	 * The title bar's back button only finishes this activity, returning to whatever screen
	 * started it.
	 */
	class Titlebar_LeftBtn_OnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			NASSetting.this.finish();
		}
    }
	
	class autoLoginOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// A ToggleButton flips its checked state before its click listener runs, so
			// isChecked() here is already the new value, and that value is what gets saved.
			if(mToggleButton.isChecked())
			{
				DebugLog.log("mCheckBoxAutoLogin.isChecked() = " + mToggleButton.isChecked());
				NASSettingForm.writeAutoLoginInfo(NASSetting.this, true);
			}else{
				DebugLog.log("mCheckBoxAutoLogin.isChecked() = " + mToggleButton.isChecked());
				NASSettingForm.writeAutoLoginInfo(NASSetting.this, false);
			}
		}
		
	}
}
