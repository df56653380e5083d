/*
 * Shows the welcome-info pages in a swipeable page gallery under an action bar with an up button,
 * with no server-adding controls. The title bar is set up but hidden. The up button, the Back key
 * and the title bar's left button all lead to finish(). init() rebuilds the layout on creation and
 * on each configuration change, so the gallery adapter is recreated for the current orientation.
 */
package com.zendavel.qmanagerhd.activity.ServerLogin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.activity.Welcome.WelcomeInfoPageAdapter;
import com.zendavel.qmanagerhd.uicomponent.TitleBar;
import com.lanmetro.common.library.util.QCL_ScreenUtil;
import com.melrator.widget.PageGallery;

public class WelcomePage extends AppCompatActivity {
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
        // init() must run first because it calls setContentView, which sets up the support action
        // bar. The home entry enabled here arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
	
	/**
	 * Builds the exit confirmation for DIALOG_CONFIRM_EXIT through the Activity's managed-dialog
	 * mechanism, and returns null for any other id.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch(id) {
		case DIALOG_CONFIRM_EXIT:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// With setCancelable(false), Back or an outside touch cannot dismiss the dialog, so
			// the user must choose a button. The positive button ends the whole process, not just
			// this activity.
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
	 * Back is handled on key up and returns true so the system does not also act on it. Other keys
	 * get the superclass result.
	 */
	@Override
	public boolean onKeyUp(int keyCode,KeyEvent event){
		boolean ischeck = true;
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Routes Back through the title bar listener set in init(), which calls finish();
			// performClick runs that listener even though the bar is GONE.
			titlebar.getLeftBtn().performClick();
			break;
		default:
			ischeck = super.onKeyUp(keyCode, event);
			break;
		}
		return ischeck;
	}
	
	/**
	 * Resets the action bar icon, then rebuilds the whole view tree, so the gallery gets a new
	 * adapter with landscape or portrait images for the new configuration.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    	
        getSupportActionBar().setIcon(R.drawable.ic_qmanager_actionbar);
        
        init();
	}

	/**
	 * setContentView replaces the view tree, so every view reference and listener is looked up and
	 * attached again on each call, and the previous adapter and its cached pages are dropped.
	 */
	private void init(){
		setContentView(R.layout.layout_welcome_page);
	    
		titlebar = (TitleBar)findViewById(R.id.include_title_bar);
		titlebar.setTitleIMG(R.drawable.img_title_bar_logo);
		
		titlebar.setLeftBtnVisibility(View.VISIBLE);
		titlebar.setLeftBtnImg(this, R.drawable.btn_titlebar_back);
		titlebar.setLeftBtnOnClickListener(new titlebar_leftbtn_onclicklistener());
		titlebar.setRightBtnVisibility(View.INVISIBLE);
		// The bar is fully configured but not shown, so visible back navigation comes from the
		// action bar up button.
		titlebar.setVisibility(View.GONE);
		
		pagegallery_welcomeinfo = (PageGallery)findViewById(R.id.pagegallery_welcomeinfo);
		pagegallery_welcomeinfo.setAdapter(this, new WelcomeInfoPageAdapter(this,QCL_ScreenUtil.isLandscapeMode(this)));
	}
	
	class titlebar_leftbtn_onclicklistener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	/**
	 * The home/up item closes this page and consumes the event; any other item is passed to the
	 * superclass, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean checkrtn = true;
		
 		switch (item.getItemId()) {
 		
 		case android.R.id.home:
 			finish();
 			break;
 			
 		default:
 			checkrtn = super.onOptionsItemSelected(item);
 			break;
 		}
		
		return checkrtn;
	}
}
