/*
 * Acts as the entry screen for adding a server, offering two routes: manual entry in ServerSetting
 * or automatic discovery in ServerSearch. Both routes are started for a result. A successful
 * result from either one opens Login with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. The
 * title bar's left button opens the about screen, and Back asks for confirmation before exiting
 * the process. As in the welcome page, init() rebuilds the views on creation and on configuration
 * change.
 */
package com.zendavel.qmanagerhd.activity.Welcome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.about.AboutWithComm;
import com.zendavel.qmanagerhd.qts.ServerSearch.ServerSearch;
import com.zendavel.qmanagerhd.qts.ServerSetting.ServerSetting;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.melrator.widget.PageGallery;

public class Welcome extends Activity {

	private static final int DIALOG_CONFIRM_EXIT=0;
	public static final int REQUESTCODE_ADDSERVERMANUALLY = 0;
	public static final int REQUESTCODE_SERVERSEARCH      = 1;
	
	private PageGallery pagegallery_welcomeinfo;
	
	private ImageButton imgbtn_addmanually;
	private ImageButton imgbtn_autosearch;
	
	private TitleBar titlebar;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
	
	/**
	 * Builds the exit confirmation shown by onKeyUp; the Activity creates it once per id through
	 * showDialog and reuses it. Other ids yield null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_CONFIRM_EXIT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// The dialog is not cancelable, so the user must choose: the positive button ends the
			// process, and the negative one just closes the dialog.
			builder.setMessage(R.string.str_message_dialog_confirmexit)
			       .setCancelable(false)
			       .setPositiveButton(R.string.str_positivebtn_dialog_confirmexit, new DialogInterface.OnClickListener() {
			    	   public void onClick(DialogInterface dialog, int id) {
			    		   System.exit(0);
			    	   }
			       })
			       .setNegativeButton(R.string.str_negativebtn_dialog_confirmexit, new DialogInterface.OnClickListener() {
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
	 * Opens Login with no extras. CLEAR_TOP means that if Login is already in the task, the
	 * activities above it are closed rather than a second copy being stacked.
	 */
	private void jumptoServerLogin()
	{
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, Login.class);
		if(ServerSetting.isLoginAfterEdit){}
		startActivity(intent);
	}
	
	/**
	 * Results are matched by request code, so a request code without a branch here is ignored.
	 * Results other than those handled below, such as a cancel, leave this screen in place.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		if(requestCode == REQUESTCODE_ADDSERVERMANUALLY){
			if(resultCode==RESULT_OK){
				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(this, Login.class);
				// The result's extras are forwarded to Login only when
				// ServerSetting.isLoginAfterEdit is set. In that case the result must carry a data
				// intent, because data.getExtras() is called on it.
				if(ServerSetting.isLoginAfterEdit){
					Bundle bundle = data.getExtras();
					intent.putExtras(bundle);
				}
				startActivity(intent);
				finish();
			}
		}else if(requestCode == REQUESTCODE_SERVERSEARCH){
			// Result code 2 from the search screen is a request to enter a server by hand.
			// Clicking the add button starts ServerSetting for REQUESTCODE_ADDSERVERMANUALLY, and
			// on RESULT_OK that request code's branch above opens Login.
			if(resultCode == 2){
				imgbtn_addmanually.performClick();
			}
			else if(resultCode==RESULT_OK){
				jumptoServerLogin();
				finish();
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
		boolean ischeck = true;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Back does not finish this screen; it shows the non-cancelable exit confirmation and
			// consumes the key.
			showDialog(DIALOG_CONFIRM_EXIT);
			break;
		default:
			ischeck = super.onKeyUp(keyCode, event);
			break;
		}
		return ischeck;
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        init();
	}
	
	/**
	 * Reinflates the layout and reattaches all listeners. The button fields must be refreshed
	 * here, because onActivityResult clicks imgbtn_addmanually and needs the live view.
	 */
	private void init(){
		setContentView(R.layout.layout_welcome);
	    
		titlebar = (TitleBar)findViewById(R.id.include_title_bar);
		titlebar.setTitleIMG(R.drawable.img_title_bar_logo);
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_info);
		titlebar.setLeftBtnOnClickListener(new titlebar_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		
		pagegallery_welcomeinfo = (PageGallery)findViewById(R.id.pagegallery_welcomeinfo);
		pagegallery_welcomeinfo.setAdapter(this, new WelcomeInfoPageAdapter(this,QCL_ScreenUtil.isLandscapeMode(this)));
		
		imgbtn_addmanually = (ImageButton)findViewById(R.id.imgbtn_addmanually);
		imgbtn_addmanually.setOnClickListener(new btn_server_add_manually_listener());
		
		imgbtn_autosearch  = (ImageButton)findViewById(R.id.imgbtn_autosearch);
		imgbtn_autosearch.setOnClickListener(new btn_server_auto_search_listener());
	}
	
	/**
	 * The info button opens the about screen on top of this one without finishing it.
	 */
	class titlebar_leftbtn_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.setClass(Welcome.this, AboutWithComm.class);
	    	Welcome.this.startActivity(intent);
		}
	}
	
	class btn_server_add_manually_listener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(Welcome.this, ServerSetting.class);
			// The action string goes to ServerSetting with the launch. The result is routed back
			// only by REQUESTCODE_ADDSERVERMANUALLY.
			intent.setAction("addservermanually");
			Welcome.this.startActivityForResult(intent, REQUESTCODE_ADDSERVERMANUALLY);
		}
	}
	
	class btn_server_auto_search_listener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(Welcome.this, ServerSearch.class);
			intent.setAction("serversearch");
			Welcome.this.startActivityForResult(intent, REQUESTCODE_SERVERSEARCH);
		}
	}
	
}
