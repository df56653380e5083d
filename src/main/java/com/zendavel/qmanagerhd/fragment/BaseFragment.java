/*
 * Base for fragments hosted by a Dashboard activity, bundling shared behaviour. It provides a sort
 * dialog whose choice is saved to SharedPreferences and reported to an OnSortItemListener, a
 * loading dialog driven by Handler messages, a video-quality chooser, and options-menu visibility
 * driven by flags in CommonResource. onCreate binds the host activity and preferences first, and
 * later steps dereference both. onActivityCreated then reads the server and the album-list flag
 * from the fragment arguments. onDetach clears every handler queue so no queued message runs after
 * detachment.
 */
package com.zendavel.qmanagerhd.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendavel.common.qtshttpapi.CommandResultController;
import com.zendavel.common.qtshttpapi.loginmanager.Server;
import com.zendavel.common.qtshttpapi.loginmanager.Session;
import com.zendavel.common.qtshttpapi.photostation.XMLAlbumItem;
import com.zendavel.debugtools.DebugLog;
import com.zendavel.qmanager.R;
import com.zendavel.qmanagerhd.common.CommonResource;
import com.zendavel.qmanagerhd.qts.dashboard.Dashboard;
import com.zendavel.qmanagerhd.login.Constants;
import com.zendavel.qmanagerhd.uicomponent.OnFileTypeListener;
import com.zendavel.qmanagerhd.uicomponent.OnSortItemListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BaseFragment extends Fragment
{
	protected int	mActivityType;
	
	/**
	 * Both refer to the same Dashboard once onCreate has cast the host activity, and both stay
	 * null if that branch is skipped.
	 */
	protected Dashboard	mActivityPhoto = null;
	protected Dashboard mActivity = null;
	
	protected View mRootView;
	protected RelativeLayout nofileLayoutAll = null;
	protected TextView numberofFiles = null;
	
	//---for control sorting feature -----start---------start---------start---------start---------start---------start---------start--
	
    private OnSortItemListener mSortItemListener = null;
    
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_MIME = 2;
    public static final int SORT_BY_DBTIME = 3;
    public static final int SORT_BY_MODIFY = 4;
    public static final int SORT_BY_TIME = 5;
    public static final int SORT_BY_FILESIZE = 6;
    public static final int SORT_BY_COLOR = 7;
    public static final int SORT_BY_RATING = 8;
    public static final int SORT_BY_RANDOM = 9;
    
    public final int[] sort_by_array = {SORT_BY_NAME, SORT_BY_MIME, SORT_BY_DBTIME, SORT_BY_MODIFY, SORT_BY_TIME, SORT_BY_FILESIZE, SORT_BY_COLOR, SORT_BY_RATING};
    
    public static final int SORT_DIRECTION_ASC = 1;
    public static final int SORT_DIRECTION_DESC = 2;
    
    /**
     * mSelectSortDirectionIndex indexes this array: 0 gives SORT_DIRECTION_ASC (1) and 1 gives
     * SORT_DIRECTION_DESC (2).
     */
    public final int[] sort_direction_array = {SORT_DIRECTION_ASC, SORT_DIRECTION_DESC};
    
    private AlertDialog.Builder mBuilder = null;
    private AlertDialog mSortAlertDialog = null;
    
    public static int mSelectedSortIndexTemp = 0;
    /**
     * Static, so every BaseFragment instance shares these. mSelectedSortIndex is a position in the
     * R.array.sort_items list, not one of the SORT_BY constants. The temp index holds a list tap
     * until a dialog button commits it.
     */
    public static int mSelectedSortIndex = 0;
    public static int mSelectSortDirectionIndex = 0;
    
    protected String[] mSortTitleList = null;
    //---for control sorting feature -----End---------End---------End---------End---------End---------End---------End--
    
	protected	PopupMenu	mPopupMenu;
	protected PopupMenu.OnMenuItemClickListener mPopupMenuItemClickListener = null;
	
	
	/**
	 * Checked by hideMenuItems; when false, the action bar's custom view is left untouched.
	 */
	protected boolean hasTimelineMode = false;
	protected boolean isInGridMode = false;
	
	
	//get sharedpreferences for keep sorting mode 
    protected SharedPreferences mSharedPreferences;
    
    protected XMLAlbumItem mCurrentAlbumMenuItem;
    
    private boolean mIsFromAlbumListAction = false;
    
    public CommandResultController mCommandResultController = new CommandResultController();
    
    public Server mCurrentServer = null;
    
    
    private ProgressDialog loadingDialog = null;
    /**
     * These are the what codes for handlerLoading, which handles only SHOW and DISMISS, so UPDATE
     * is ignored there.
     */
    public static final int PROGRESS_DIALOG_SHOW = -1;
    public static final int PROGRESS_DIALOG_DISMISS = -2;
    public static final int PROGRESS_DIALOG_UPDATE = 3;
    
	protected SelectAllMode selectAllMode = SelectAllMode.NOT_SELECT_ALL;
    public enum SelectAllMode{
    	NOT_SELECT_ALL, SELECT_ALL
    }
    
    public static final int OPERATION_UPLOAD = 1;
    public static final int OPERATION_DELETE = 2;
    
	/**
	 * mMode switches between these two values. ACTION_MODE_COUNTER (0) is also the value onCreate
	 * compares Constants.IN_ACTION_MODE against.
	 */
	public final int NORMAL_MODE = 0;
	public final int SELECT_MODE = 1;
	public int mMode = NORMAL_MODE;
	public int mSelectItemCount = 0;
	public static final int ACTION_MODE_COUNTER = 0;
	public static final int ACTION_MODE_COUNTER_ADD = 1;
	public static final int ACTION_MODE_COUNTER_SUBTRACT = 2;
	public static final int ACTION_MODE_SELECT_ONE = 3;
	public static final int ACTION_MODE_SELECT_ALL = 4;
	public static final int ACTION_MODE_EXIT = 5;
	
	
	//---------for Video-----start---------start---------start---------start---------start---------start---------start---
	private int modeVideo = 2;
	private String[] qualityChoices;
	
	/**
	 * The loading dialog's cancel action interrupts this thread and then sets the field to null.
	 */
	private Thread mShareThread = null;
	
	private LinkedHashMap<String, String> mQualityURLHashMap = null;
	
    public static final int PLAY_NOW = 1;
    public static final int PLAY_WITH_OTHER = 2;
    
    
	//---------for Video-----end---------end---------end---------end---------end---------end---------end
	 @Override
	public void onCreate(Bundle savedInstanceState)
	{
		 super.onCreate(savedInstanceState);
		 
		 // mActivity is bound only when Constants.IN_ACTION_MODE equals ACTION_MODE_COUNTER (0).
		 // The preferences lookup and switchOptionMenuStatus below both dereference it.
		 if(Constants.IN_ACTION_MODE == ACTION_MODE_COUNTER) {
			 mActivityPhoto = (Dashboard) getActivity();
			 mActivity = mActivityPhoto;
		}
		 
        // This private preferences file holds the saved sort_by and sort_order values.
        mSharedPreferences = mActivity.getSharedPreferences( "qmanager_preferences", Context.MODE_PRIVATE );
	        
		 // The fragment starts with every options-menu item hidden.
		 switchOptionMenuStatus(false);
	}
	
	
	/**
	 * Declared void, so this is an ordinary method and not a constructor. mActivityType is set
	 * only when it is called explicitly.
	 */
	public void BaseFragment(int activityType){
	     mActivityType = activityType;
	}
	
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
	     super.onActivityCreated(savedInstanceState);
	     // Arguments are optional: without a "server" parcelable mCurrentServer stays null, and a
	     // missing fromAlbumListAction flag reads as false.
	     if(getArguments() != null){
	    	 if(getArguments().getParcelable("server") != null){
	    		 mCurrentServer = (Server)getArguments().getParcelable("server");
	    	 }	    	 
	    	 mIsFromAlbumListAction = getArguments().getBoolean("fromAlbumListAction", false);
	     }
	     
	     // The titles come from the same R.array.sort_items that fills the dialog's choice list,
	     // so positions line up with mSelectedSortIndex.
	     if (mActivity != null){
	    	 mSortTitleList = mActivity.getResources().getStringArray(R.array.sort_items);     
	     }
	 }
	 
	 @Override
		public void onDetach() {
			super.onDetach();

			mCurrentAlbumMenuItem = null;
			// Drops pending messages from all four handlers so none of them runs after detachment
			// using mActivity or the fragment's resources.
			handlerVideoPlaySelect.removeCallbacksAndMessages(null);
			handlerWarning.removeCallbacksAndMessages(null);
			handlerShareIntent.removeCallbacksAndMessages(null);
			handlerLoading.removeCallbacksAndMessages(null);
		}
	 
    //---------for control items number per row while on grid mode-----start---------start---------start---------start---
    protected int  calcGridViewColumnWidth(int columnNum){
    	// Returns 0 when no activity is bound.
    	int gridSize = 0;
        if(mActivity != null){
            DisplayMetrics dm = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	       
            int vWidth = dm.widthPixels;

	       int imgSpace = 4;
	       // Splits the screen width evenly across the columns, minus a 4-pixel gap. For example,
	       // 1080 px and 3 columns give 1080 / 3 - 4 = 356. Division truncates, and a columnNum of
	       // 0 throws ArithmeticException.
	       gridSize = vWidth / columnNum - imgSpace;
        }
    
       return gridSize;

    }
    
    public void setSortItemListener(OnSortItemListener listener){
 	   mSortItemListener = listener;
    }
    
    public void setFileTypeListener(OnFileTypeListener listener){
    }
    
    
    public void setPopupMenuItemListener(PopupMenu.OnMenuItemClickListener listener){
    	mPopupMenuItemClickListener = listener;
    }
    
    
    public void showDateFilterMode(boolean isShow){
        // Toggles the action bar's custom view, the same view that hideMenuItems switches. This
        // needs a bound activity.
        ActionBar bar = mActivity.getSupportActionBar();
    	if(isShow == false){
	   	     bar.setDisplayShowCustomEnabled(false);
    	}else{
	    	 bar.setDisplayShowCustomEnabled(true);
    	}
    }
    
    
  //---------for control sorting feature while on timeline mode-----start---------start---------start---------start---
    public void createSortingDialog()
    { 
        // The builder is created once and reused. Each call sets its title, items and buttons
        // again and builds a new dialog.
        if(mBuilder == null){
        	mBuilder = new AlertDialog.Builder(mActivity);
        }
        
        mBuilder.setTitle(R.string.sort_menu);
        // Seeds the pending choice from the committed one, so closing the dialog without pressing
        // a button leaves mSelectedSortIndex unchanged.
        mSelectedSortIndexTemp = mSelectedSortIndex;
        
        // A SortOnClickListener handles both list taps and buttons: the positive button means
        // descending and the negative button ascending.
        mBuilder.setSingleChoiceItems(R.array.sort_items, mSelectedSortIndex, new SortOnClickListener())
        	.setPositiveButton(R.string.desc_string, new SortOnClickListener())
        	.setNegativeButton(R.string.asc_string, new SortOnClickListener());
        
        mSortAlertDialog = mBuilder.create();
        
        //delay to change dialog button textcolor
        mSortAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// When the dialog appears, the button for the current direction turns blue:
				// positive for 1 (descending), negative for 0 (ascending).
				Button positiveButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_POSITIVE);
				if(positiveButton != null && mSelectSortDirectionIndex == 1)
					positiveButton.setTextColor(Color.BLUE);
				Button negativeButton = ((AlertDialog)dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
				if(negativeButton != null && mSelectSortDirectionIndex == 0)
					negativeButton.setTextColor(Color.BLUE);
			}
        });
        
        mSortAlertDialog.setCanceledOnTouchOutside(true);
        mSortAlertDialog.show();
        
        // Runs after show() because AlertDialog returns its buttons only once the dialog has been
        // created. Before that, getButton gives null, which the checks below tolerate.
        changeDialogButtonTextColor();
    }
    
    private void changeDialogButtonTextColor(){
    	// Marks the active direction holo_blue_light and the other black. For example, direction 1
    	// colours the positive (descending) button blue and the negative one black.
    	if(mSelectSortDirectionIndex==1){//DESC
    		Button positiveButton = mSortAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    		Button negativeButton = mSortAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    		if(positiveButton!=null && negativeButton!=null){
    			positiveButton.setTextColor(getResources().getColor(R.color.holo_blue_light));
    			negativeButton.setTextColor(getResources().getColor(R.color.black));
    		}
    		
    	}else{//ASC   		
    		Button positiveButton = mSortAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
    		Button negativeButton = mSortAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    		if(positiveButton!=null && negativeButton!=null ){
    			positiveButton.setTextColor(getResources().getColor(R.color.black));
    			negativeButton.setTextColor(getResources().getColor(R.color.holo_blue_light));
    		}
    	}
    }
  //---------for control sorting feature while on timeline mode-----End---------End---------End---------End---------End---------End---------
    
    
//---------for control sorting feature -----start---------start---------start---------start---------start---------start---------
private class SortOnClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int whichButton)
	{
		// Stays -1 only for list taps, where it is never read.
		int sortDirectionValue = -1;
		
		// For the buttons, whichButton is BUTTON_NEGATIVE or BUTTON_POSITIVE, both negative
		// constants. For a tap on the choice list it is the item index, which is 0 or more.
		switch (whichButton)
		{
			case DialogInterface.BUTTON_NEGATIVE:
			{
                    // Negative button: ascending
                    mSelectedSortIndex = mSelectedSortIndexTemp;
                    // Commits and saves the pending index before sorting. For example, tapping
                    // item 2 and then this button stores sort_by=2 and sort_order=0 and calls
                    // invokeSort(2, 1).
                    updateSortBy();
                    mSelectSortDirectionIndex = 0;
                    sortDirectionValue = sort_direction_array[0];
                    dialog.cancel();
                    if (mSortItemListener != null)
                    {
                            mSortItemListener.invokeSort(mSelectedSortIndex, sortDirectionValue);
                    }
                    // The direction is saved only after the listener has run.
                    updateSortDriection();
                    break;
			}
			case DialogInterface.BUTTON_POSITIVE:
			{
                    // Positive button: descending
                    mSelectedSortIndex = mSelectedSortIndexTemp;
                    // Same steps as the ascending branch but with direction index 1, so invokeSort
                    // receives SORT_DIRECTION_DESC (2).
                    updateSortBy();
                    mSelectSortDirectionIndex = 1;
                    sortDirectionValue = sort_direction_array[1];
                    dialog.dismiss();
                    if (mSortItemListener != null)
                    {
                            mSortItemListener.invokeSort(mSelectedSortIndex, sortDirectionValue);
                    }
                    updateSortDriection();
                    break;
			}
			// Only the pending index changes here; nothing is sorted or saved until a button is
			// pressed.
			default:
			{
                    // the dialog is a single choice list, here whichButton is the single choice list index
                    mSelectedSortIndexTemp = whichButton;
                    break;
			}
		}
	}
}

//---------for control sorting feature -----end---------end---------end---------end---------end---------end---------end---------

    private void updateSortDriection()
    {
            // commit() writes synchronously on the calling thread. It stores the direction index
            // (0 or 1), not the SORT_DIRECTION value.
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putInt("sort_order", mSelectSortDirectionIndex).commit();
    }

    private void updateSortBy()
    {
            // Stores the list position of the chosen sort item.
            SharedPreferences.Editor edit = mSharedPreferences.edit();
            edit.putInt("sort_by", mSelectedSortIndex).commit();
    }

    /**
     * Loads the saved position and direction, defaulting to the first item and ascending. It
     * requires onCreate to have set mSharedPreferences.
     */
    protected void initSortValue()
    {
           // initial the default sort method.
            mSelectedSortIndex = mSharedPreferences.getInt( "sort_by", 0 );
            mSelectSortDirectionIndex = mSharedPreferences.getInt( "sort_order", 0 );// default by ascending
            // Writes sort_by straight back so the key exists even on first run; sort_order is not
            // written here.
            updateSortBy();
    }
    
    private void sendMultiple(){
    }
    

    //---------for Video-----start---------start---------start---------start---------start---------start---------start---
    
    private Handler handlerVideoPlaySelect = new Handler(){
		public void handleMessage(Message msg) {
			// Builds a new chooser for each message. qualityChoices and mQualityURLHashMap must be
			// filled before a message reaches this handler, or the dialog and lookup have nothing
			// to use.
			AlertDialog.Builder choiceDialog = new AlertDialog.Builder(mActivity);
			choiceDialog.setTitle(mActivity.getResources().getString(R.string.qmanager));
			choiceDialog.setItems(qualityChoices, new DialogInterface.OnClickListener() {
				 @Override
				 public void onClick(DialogInterface dialogInterface, int which) {

					 dialogInterface.dismiss();
					 
					 DebugLog.log("[QmanagerHD]---qualityChoices["+ which+ "]:"+qualityChoices[which]);
					 
					 // modeVideo starts at 2, so this branch runs unless it is set to 1. The URL
					 // is looked up by the chosen label and then only logged.
					 if(modeVideo != 1){
						 // open by other App
						 String url = mQualityURLHashMap.get(qualityChoices[which]);
						 DebugLog.log("[QmanagerHD]---showRealTimeAndOffLineVideoQuality other APP url+"+ url);
					 }
				 }		
			});
			AlertDialog alertDlg = choiceDialog.create();
			alertDlg.setCancelable(true);
			alertDlg.setCanceledOnTouchOutside(true);
			alertDlg.show();
		}
	};
	
	private Handler handlerWarning = new Handler(){
		
		public  void handleMessage(Message msg) {	
		}
	};
	
	
    /**
     * Returns true in this class; subclasses may override it.
     */
    protected boolean checkWritableFolderAuthority(Session session, String currntPath)
    {
       	return true;
    }

    private Handler handlerShareIntent = new Handler(){
		public  void handleMessage(Message msg) {
			sendMultiple();
		}
	};
    
	private ArrayList<Uri> getUriListForImages()
	{
		return new ArrayList<Uri>();
	}

    
    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that created the fragment. Any what value other than SHOW or DISMISS falls through
     * unhandled.
     */
    private Handler handlerLoading = new Handler(){
		public  void handleMessage(Message msg) 
		{
			switch(msg.what)
		    {
	            case PROGRESS_DIALOG_SHOW:
	            {
	        	   // Created lazily and kept until a DISMISS clears it, so a repeated SHOW
	        	   // reconfigures and reshows the same dialog.
	        	   if(loadingDialog == null){
	        		   loadingDialog = new ProgressDialog(mActivity);
	        	   }
	        	   
	        	   if(loadingDialog != null){
	        		   String strMessage = getString(com.zendavel.common.R.string.dialogLoading);
		        	   
		        	   loadingDialog.setMessage(strMessage);
		        	   loadingDialog.setCancelable(true);
		        	   loadingDialog.setCanceledOnTouchOutside(true);
		        	   loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

		        		   @Override
		        		   public void onCancel(DialogInterface dialog) {
		        			   // Cancelling by back or an outside touch interrupts the share
		        			   // thread, if one is set, and forgets it.
		        			   if(mShareThread != null){
		        				   mShareThread.interrupt();
		        				   mShareThread = null;
		        			   }
		        		   }	
		        	   });
			            loadingDialog.show();
	        	   }
	        	   break;
	        	   
	            }
	            case PROGRESS_DIALOG_DISMISS:
	            {
	        	   // A DISMISS with no dialog does nothing. Clearing the field makes the next SHOW
	        	   // build a new dialog.
	        	   if(loadingDialog != null){
	        		   if(loadingDialog.isShowing()){
	        			   loadingDialog.dismiss();
	        		   }	        			   
	        		   loadingDialog = null;
	        	   }
	        	   break;
	            }
            }
	     }
    };

	public boolean onTouch(View v, MotionEvent event){
    	return false;
	}
		
		
		//--------- build action mode -------Start-----Start-----Start-----Start---
		 protected void switchOptionMenuStatus(boolean isShowMenu){
			 // These flags are static fields on CommonResource, so every fragment shares them.
			 // Showing clears CHANGE_MENU_EVENT and REFRESHING_STATUS, while hiding sets only
			 // REFRESHING_STATUS. Invalidating the menu makes onPrepareOptionsMenu run again and
			 // apply shouldVisible.
			 CommonResource.shouldVisible = isShowMenu; 

			 if(isShowMenu) {
				 CommonResource.CHANGE_MENU_EVENT = false;
				 CommonResource.REFRESHING_STATUS = false;
			 }
			 else CommonResource.REFRESHING_STATUS = true;

			 mActivity.supportInvalidateOptionsMenu();				
		 }
		 
		 @Override	
			public void onPrepareOptionsMenu(Menu menu) {
		 
			 // Both flags are read only at preparation time, so a change shows up only after the
			 // menu is invalidated.
			 boolean isShow = CommonResource.shouldVisible;;
			 boolean isDateFileShow = CommonResource.shouldDateFilterVisible;
			 
		 
				hideMenuItems(menu, isShow, isDateFileShow);
				super.onPrepareOptionsMenu(menu);
			} 
		 
		 protected void hideMenuItems(Menu menu, boolean visible, boolean visibleDateFilter) {
			 
			  DebugLog.log(">>>>>>>>hideMenuItems>>> hideMenuItems:"+visible+",visibleDateFilter:"+visibleDateFilter);
			  // Every item gets the same visibility; none is treated specially.
			  for (int i = 0; i < menu.size(); i++)
					menu.getItem(i).setVisible(visible);
				 
				// In timeline mode the custom view is shown only when the menu is visible and the
				// date-filter flag is set. For example, visible true with the date filter false
				// hides it.
				if(hasTimelineMode) {
					ActionBar bar = mActivity.getSupportActionBar();
					if(visible == true && visibleDateFilter == true){
						bar.setDisplayShowCustomEnabled(true);
					}						
					else { 
						bar.setDisplayShowCustomEnabled(false);
					}
				}
		}
		//--------- build action mode -------End-----end-----end-----end---

}
