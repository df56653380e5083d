/*
 * Welcome screen with a page gallery of welcome information and a title bar whose back button
 * finishes the activity. init builds the whole screen and runs in onCreate and again on each
 * configuration change delivered to onConfigurationChanged, so the gallery adapter is rebuilt with
 * the current landscape flag. The hardware Back key is routed through the title bar's left button,
 * so both close the screen the same way. onCreateDialog defines a confirm-exit dialog whose
 * positive button ends the whole process.
 */
package com.zendavel.qmanager.activity.ServerLogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zendavel.common.util.HelperUtil;
import com.zendavel.qmanager.R;
import com.zendavel.qmanager.activity.Welcome.WelcomeInfoPageAdapter;
import com.zendavel.qmanager.uicomponent.TitleBar;
import com.melrator.widget.PageGallery;

public class WelcomePage extends Activity {
	public static final int REQUESTCODE_ADDSERVERMANUALLY = 0;
	public static final int REQUESTCODE_SERVERSEARCH = 1;
	
	/**********************************************************************************************************
	 * Create dialog's declare
	 **********************************************************************************************************/
	private static final int DIALOG_CONFIRM_EXIT=0;
	
	/**********************************************************************************************************
	 * Components' declare
	 **********************************************************************************************************/
	private TitleBar titlebar;
	private PageGallery pagegallery_welcomeinfo;
	private ImageButton imgbtn_addmanually;
	private ImageButton imgbtn_autosearch;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        init();
    }
    
    @Override
	protected Dialog onCreateDialog(int id)
    {
		// An unknown id skips the switch and returns null, so showDialog displays nothing for it.
		Dialog dialog = null;
		AlertDialog.Builder builder = null;
		switch (id)
		{
			case DIALOG_CONFIRM_EXIT :
				builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.str_message_dialog_confirmexit)
				.setCancelable(false)
				.setPositiveButton(R.string.str_positivebtn_dialog_confirmexit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						// System.exit ends the whole process, not just this activity, so every
						// open screen of the app goes with it.
						System.exit(0);
					}
				})
				.setNegativeButton(R.string.str_negativebtn_dialog_confirmexit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						// cancel only dismisses the dialog. Because setCancelable(false) ignores
						// the Back key, this button is the only way to close the dialog without
						// exiting.
						dialog.cancel();
					}
				});
				dialog = builder.create();
				break;
		}
		return dialog;
    }
    
    @Override 
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	boolean bRet = false;
    	switch (keyCode) {
    		// Back is handled on key up, where Activity's own Back handling would otherwise run.
    		// Clicking the title bar's left button finishes the activity, and returning true
    		// without calling super keeps the default handling from acting a second time.
    		case KeyEvent.KEYCODE_BACK:
    			titlebar.getLeftBtn().performClick();
    			bRet = true;
    			break;
    		default:
    			bRet = super.onKeyUp(keyCode, event);
    	}
		return bRet;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      init();
    }
    
    /**********************************************************************************************************
	 * Init
	 **********************************************************************************************************/
    private void init()
    {
    	// setContentView replaces the whole view tree, so the title bar and gallery must be looked
    	// up again after it; that is why init does both every time it runs.
    	this.setContentView(R.layout.layout_welcome_page);
    	
        titlebar = (TitleBar)this.findViewById(R.id.include_title_bar);
        titlebar.setTitleIMG(R.drawable.img_title_bar_logo);
        
        titlebar.setLeftBtnVisibility(View.VISIBLE);
        titlebar.setLeftBtnImg(WelcomePage.this, R.drawable.btn_titlebar_back);
        titlebar.setLeftBtnOnClickListener(new titlebar_leftbtn_onclicklistener());        
        titlebar.setRightBtnVisibility(View.INVISIBLE);
        
        pagegallery_welcomeinfo = (PageGallery)this.findViewById(R.id.pagegallery_welcomeinfo);
		// The landscape flag is read once when the adapter is built, so only a later init call, as
		// on a configuration change, picks up a new orientation.
		pagegallery_welcomeinfo.setAdapter(WelcomePage.this, new WelcomeInfoPageAdapter(WelcomePage.this, HelperUtil.isLandscapeMode(this)));
    }
    
    class titlebar_leftbtn_onclicklistener implements View.OnClickListener
    {
		@Override
		public void onClick(View v) {
			WelcomePage.this.finish();
		}
    }
}
