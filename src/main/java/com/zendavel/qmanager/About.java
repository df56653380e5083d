/*
 * Shows an about screen whose text is built from the installed package's version name, a
 * build-date string and every entry of a string array. The title bar gets a back button that
 * finishes the activity. A report button opens the Feedback activity. The hardware back key is
 * routed through the title bar's back button, so both paths close the screen the same way.
 */
package com.zendavel.qmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zendavel.qmanager.uicomponent.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

public class About extends Activity{
	private TitleBar titlebar;	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		// The title bar is kept in a field because onKeyUp clicks its left button. Only the left
		// button is shown; the right one is made invisible, which still keeps its space in the
		// layout.
		titlebar = (TitleBar) findViewById(R.id.include_title_bar);
		titlebar.setTitleIMG(R.drawable.img_title_bar_logo);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);		
		titlebar.setLeftBtnOnClickListener(new title_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		
		
		// Stays empty if the package lookup fails, so the text is still built, just with a blank
		// version.
		String versionname = ""; 
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionname = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The version name fills a format resource, then a period and the build-date string are
		// appended. For example, a resource of 'Version %1$s' with version 2.1 gives 'Version
		// 2.1.' followed by the build date.
		String content_about_qmanager = getResources().getString(R.string.str_versionname, versionname);
		content_about_qmanager = content_about_qmanager + "." + getResources().getString(R.string.build_date);
				
		// Array entries are appended in order with no separator, so any spacing or line breaks
		// must be inside the resource strings themselves.
		String[] array_content_about_qmanager = getResources().getStringArray(R.array.str_content_about_qmanager);
		for(String temp : array_content_about_qmanager)
			content_about_qmanager = content_about_qmanager + temp;
		TextView textview_content_article = (TextView)findViewById(R.id.textview_content_article);
		textview_content_article.setText(content_about_qmanager);
		
		findViewById(R.id.button_SendReport).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// CLEAR_TOP makes the system clear activities above an existing Feedback in this
				// task instead of stacking another copy on top.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(About.this, Feedback.class);
				startActivity(intent);
			}
		});
	}
	
	private View.OnClickListener sendReportEvent = new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
			try {
				PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
				Log.i("Status","Send Email");
				Intent sendEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy/MM/dd HH:mm:ss]");
				String stringDateFormat = dateFormat.format(new Date());
				
				String subject = "Qmanager issue report " + stringDateFormat;
				String deviceVerson = Build.VERSION.RELEASE;
				String contents = "\n\n\n" + getResources().getString(R.string.str_please_provide_detail_information) + "\n\n";
				contents += "[Qmanager Version: "+pInfo.versionName+"]\n";
				contents += "[" + "Mobile OS version: "+deviceVerson + "]\n"; 
				contents += "[" + "Device Information: "+Build.MANUFACTURER+" "+Build.MODEL+"]\n";
				
				sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT,subject);
				sendEmailIntent.putExtra(Intent.EXTRA_TEXT, contents);
				String[] emailTo = {"feedback@mail.example"};
				
				sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, emailTo);
				sendEmailIntent.setType("message/rfc822");
				startActivity(Intent.createChooser(sendEmailIntent,null));	
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			}
	};
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{//get back button of mobile
		boolean bResult=false;
		switch(keyCode)
		{
			// Back is consumed and handled by clicking the title bar's left button, which finishes
			// this activity; every other key goes to the default handling.
			case KeyEvent.KEYCODE_BACK:
				titlebar.getLeftBtn().performClick();
				bResult = true;
				break;
			default:
				bResult = super.onKeyUp(keyCode, event);
				break;
		}
		return bResult;
	}
	
	/**
	 * Finishes the screen; both the on-screen back button and the hardware back key end up here.
	 */
	class title_leftbtn_onclicklistener implements View.OnClickListener{
		public void onClick(View v)
		{		
			About.this.finish();
		}
	}
}
