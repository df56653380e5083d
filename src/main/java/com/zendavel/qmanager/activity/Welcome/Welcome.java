/*
 * Shows a title bar with an about button, a paged gallery of introduction images and text, and two
 * buttons that lead to adding a server by hand or searching for one. Both server flows are started
 * for a result. onActivityResult sends a success on to ServerLogin and finishes this activity, and
 * the search screen can instead ask to fall through to manual entry. init rebuilds the whole
 * layout in onCreate and again on every configuration change. The back key asks for confirmation
 * before System.exit ends the process.
 */
package com.zendavel.qmanager.activity.Welcome;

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

import com.zendavel.common.util.HelperUtil;
import com.zendavel.qmanager.About;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.activity.ServerLogin.ServerLogin;
import com.zendavel.qmanagerhd.qts.ServerSearch.ServerSearch;
import com.zendavel.qmanager.activity.ServerSetting.ServerSetting;
import com.zendavel.qmanager.uicomponent.TitleBar;
import com.melrator.widget.PageGallery;

public class Welcome extends Activity
{
	/**
	 * Dialog id for showDialog; onCreateDialog builds a dialog only for this id and returns null
	 * for any other.
	 */
	private static final int DIALOG_CONFIRM_EXIT = 0;
	
	/**
	 * Request codes tell onActivityResult which started activity is returning.
	 */
	public static final int  REQUESTCODE_ADDSERVERMANUALLY = 0;

	public static final int  REQUESTCODE_SERVERSEARCH = 1;
	
	private TitleBar titlebar = null;

	private PageGallery pagegallery_welcomeinfo = null;
	
	private ImageButton imgbtn_addmanually = null;

	private ImageButton imgbtn_autosearch = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		init();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		switch (id)
		{
			case DIALOG_CONFIRM_EXIT:
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Not cancelable, so only the two buttons close it; the positive one ends the
				// whole process with System.exit(0) rather than just finishing this activity.
				builder.setMessage(R.string.str_message_dialog_confirmexit)
						.setCancelable(false)
						.setPositiveButton(R.string.str_positivebtn_dialog_confirmexit, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								System.exit(0);
							}
						})
						.setNegativeButton(R.string.str_negativebtn_dialog_confirmexit, new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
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
	 * Used for the search path. The static ServerSetting.isLoginAfterEdit flag, read at call time,
	 * decides whether ServerLogin gets the navigatelogin action, and CLEAR_TOP removes activities
	 * above an existing ServerLogin in the task.
	 */
	private void jumptoServerLogin()
	{
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, ServerLogin.class);

		if (ServerSetting.isLoginAfterEdit)
			intent.setAction("navigatelogin");
		
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUESTCODE_ADDSERVERMANUALLY)
		{
			// Any other result, such as the user backing out, leaves this screen in place.
			if (resultCode == RESULT_OK)
			{

				Intent intent = new Intent();
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.setClass(this, ServerLogin.class);

				if (ServerSetting.isLoginAfterEdit)
				{
					intent.setAction("navigatelogin");

					// Extras from the setting screen are passed on only in the navigatelogin case,
					// so data must be non-null whenever that flag is set.
					Bundle bundle = data.getExtras();
					intent.putExtras(bundle);
				}

				startActivity(intent);

				finish();
			}
		}
		else if(requestCode == REQUESTCODE_SERVERSEARCH)
		{
			// ServerSearch asks to add a server manually instead
			if(resultCode == ServerSearch.RESULT_JUMP_TO_ADDMANUALLY)
			{
				// Reuses the add-manually button's listener, so manual entry starts exactly as a
				// tap would, with its own request code.
				imgbtn_addmanually.performClick();
			}
			else if (resultCode == RESULT_OK)
			{
				jumptoServerLogin();
				
				finish();
			}
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean result;
		switch (keyCode)
		{
			// Back is handled on key release and consumed, so the default back handling never
			// closes the activity; other keys go to the superclass.
			case KeyEvent.KEYCODE_BACK:
				showDialog(DIALOG_CONFIRM_EXIT);
				result = true;
			break;
			default:
				result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) 
	{ 
		super.onConfigurationChanged(newConfig);
		// Rebuilding the layout lets the gallery switch to the images for the new orientation.
		init();
	}

	/**
	 * Must run after super.onCreate. It replaces the content view each time, so afterwards every
	 * field points at a freshly created view with new listeners.
	 */
	private void init()
	{
		setContentView(R.layout.layout_welcome);

		titlebar = (TitleBar)findViewById(R.id.include_title_bar);

		titlebar.setTitleIMG(R.drawable.img_title_bar_logo);
		
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_info);
		
		titlebar.setLeftBtnOnClickListener(new titlebar_leftbtn_onclicklistener());
		
		titlebar.setRightBtnVisibility(View.INVISIBLE);
	
		pagegallery_welcomeinfo = (PageGallery) findViewById(R.id.pagegallery_welcomeinfo);
		// HelperUtil.isLandscapeMode is read once here, and the adapter keeps that orientation
		// until init runs again.
		pagegallery_welcomeinfo.setAdapter(this, new WelcomeInfoPageAdapter(this, HelperUtil.isLandscapeMode(this)));
		
		imgbtn_addmanually = (ImageButton)findViewById(R.id.imgbtn_addmanually);
		imgbtn_addmanually.setOnClickListener(new btn_server_add_manually_listener());
			
		imgbtn_autosearch = (ImageButton)findViewById(R.id.imgbtn_autosearch);
		imgbtn_autosearch.setOnClickListener(new btn_server_auto_search_listener());
	}

	class btn_server_add_manually_listener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent addservermanually = new Intent();
			addservermanually.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			addservermanually.setClass(Welcome.this, ServerSetting.class);
			addservermanually.setAction("addservermanually");
			
			startActivityForResult(addservermanually, REQUESTCODE_ADDSERVERMANUALLY);
		}
	}

	class btn_server_auto_search_listener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent serversearchintent = new Intent();
			serversearchintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			serversearchintent.setClass(Welcome.this, ServerSearch.class);
			serversearchintent.setAction("serversearch");
			
			startActivityForResult(serversearchintent, REQUESTCODE_SERVERSEARCH);
		}
	}


	class titlebar_leftbtn_onclicklistener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			Intent about_intent = new Intent();

			about_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			about_intent.setClass(Welcome.this, About.class);

			startActivity(about_intent);
		}
	}
}
