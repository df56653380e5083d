package com.zendavel.qmanagerhd.login;

import android.widget.TabHost;

import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds fixed values plus mutable static fields that act as shared process-wide state. The mutable
 * fields return to these initial values only when the process restarts.
 */
public class Constants {
	public static  final int SCREEN_DENSITY_COMPARE            = 240; 

	public static  final int SLIDE_SHOW_DELAY 				   = 5000;
	public static  final String RecentImported = "-2";
	public static  final String RecentTaken    = "-3";
	public static  final String TAG 		   = "Qmanager";
	public static  final String STATUS_OK      = "1";
	public static  final  String STATUS_EXIST  = "7";
	public static  final String TAKE_IMAGE_PATH = "/QPhoto_Image.jpg";
    /** Display Type **/
	public static  final int DISPLAY_GRIDVIEW     = 0;
	public static  final int DISPLAY_LISTVIEW     = 1;
	public static  final int DISPLAY_TIMELINEVIEW = 2;
	public static  final int DISPLAY_FOLDERVIEW   = 3;

	/** File Type **/
	public static  final int FILETYPE_PHOTO = 0;
	public static  final int FILETYPE_VIDEO = 1;
	public static  final int FILETYPE_ALL_MEDIA = 2;

	/** Grid Column Number **/
	public static  final int GRID_NUMBER_NORMAL_PORTRAIT = 3;
	public static  final int GRID_NUMBER_LARGE_PORTRAIT  = 4;
	public static  final int GRID_NUMBER_XLARGE_PORTRAIT = 5;
	public static  final int GRID_NUMBER_NORMAL_LANDSCAPE  = 5;
	public static  final int GRID_NUMBER_LARGE_LANDSCAPE  = 6;
	public static  final int GRID_NUMBER_XLARGE_LANDSCAPE = 7;
    /** Photo Action **/
	public static  final int ACTION_PHOTO = 0;
	public static  final int ACTION_SEARCH= 1;
	public static  final int ACTION_UPLOAD= 2;
	/** SideMenu Type **/
	public static  final int MENU_PRIVATE_COLLECTION = 1;
	public static  final int MENU_SHARED_PHOTO		 = 0;
	public static  final int MENU_SMART_ALBUM        = 4;
	public static  final int MENU_ALBUM 			 = 3;
	public static  final int MENU_QSYNC              = 2;
	public static  final int MENU_RECENTLY_IMPORTED = 5;
	public static  final int MENU_RECENTLY_TAKEN    = 6;

	/**
	 * MENU_MAIN_MENU and MENU_RESOURCE_MONITOR are both 0, and this set overlaps the values above.
	 * Compare a menu value only within its own set.
	 */
	public static final int MENU_MAIN_MENU       		= 0;
	public static final int MENU_SERVER_NAME       		= -1;
	public static final int MENU_RESOURCE_MONITOR 		= 0;
	public static final int MENU_PRIVILEGE_SETTING 		= 1;
	public static final int MENU_APP_CENTER 			= 2;
	public static final int MENU_SYSTEM_MESSAGE 		= 3;
	public static final int MENU_BACKUP_STATION 		= 4;
	public static final int MENU_DOWNLOAD_STATION 		= 5;
	public static final int MENU_SYSTEM_TOOL 			= 6;
    public static final int MENU_TRASH_CAN 	       		= 7;
    public static final int MENU_LOGOUT 	       		= 8;
    public static final int MENU_TRANSFER_STATUS	    = 9;
	public static final int MENU_DOWNLOAD_FOLDER	    = 10;
	public static final int MENU_SETTING				= 11;

    /***Menu Action***/
	public static  final int MENU_ACTION_REFRESH = 0;
	public static  final int MENU_ACTION_DELETE  = 1;
	public static  final int MENU_ACTION_REMOVE  = 2;
	public static  final int MENU_ACTION_UPLOAD  = 3;
	public static  final int MENU_ACTION_SEARCH  = 4;
	
	/***Screen size***/
	public static  final String LARGE_SCREEN       ="large";
	public static  final String NORMAL_SCREEN      ="normal";
	public static  final String XLARGE_SCREEN      ="xlarge";

	public static final double LARGE_SIZE_LIMIT    = 5;
	public static final double XLARGE_SIZE_LIMIT   = 7;
    /*** Orientation ***/
   	public static  final String ORIENTATION_LANDSCAPE  ="LANDSCAPE";
   	public static  final String ORIENTATION_PORTRAIT   ="PORTRAIT";
   	
   	public static final int MENU_DEFAULT  = 99;
   	/**
   	 * Uses the literal 99, not MENU_DEFAULT, so changing MENU_DEFAULT does not change it.
   	 */
   	public static int SELECTMENU_TYPE = 99 ;
   	/**
   	 * Copied once from SELECTMENU_TYPE's initial value, 99. Later writes to SELECTMENU_TYPE do not
   	 * update it.
   	 */
   	public static int LAST_SELECTMENU_TYPE = SELECTMENU_TYPE;
   	/**Screen size related**/
   	public static int SCREEN_WIDTH   				 = 0;
	public static int SCREEN_HEIGHT  			     = 0;
	// Handle the request of second screen launch
	public static int secondLaunch = 0;
	public static TabHost tabHost = null;
	//Current Server information for album view
	public static QCL_Server loginServer = null;
	/*** HD Photo Grid index ***/
	public static int CURRNETPAGE 			     	  = -1;
	public static int CURRNETDISPLAYIDX 			  = -1;
	public static String ALBUMID 					  = "";
	public static String ALBUMNAME                    = "";
	public static String SEARCH_KEYWORD  		      = "";
	public static String ACTION_SEARCH_KEYWORD  	  = "";
	/*** HD Photo Folder view ***/
	public static String FOLDERVIEW_CURRENT_PATH 	  = "";
	/***Quick Nav policy***/
	public static String NOW_SELECT_POLICY = "0";
	public static int DISPLAY_FILETYPE = FILETYPE_PHOTO;
	public static int IN_ACTION_MODE = 0;
	
    /**
     * Both default to DISPLAY_TIMELINEVIEW, which is 2.
     */
    public static int HAS_FOLFERVIREW_DISPLAY_MODE = DISPLAY_TIMELINEVIEW;
	public static int NO_FOLFERVIREW_DISPLAY_MODE = DISPLAY_TIMELINEVIEW;
	/**
	 * Shared collections: every caller reads and changes the same instance.
	 */
	public static HashMap<String, String>  UPLOAD_REMOVE_QUEUE = new HashMap<String, String>();
	public static ArrayList<String> SELECT_FILE = new ArrayList<String>();
	/***Indicate if new data arrived***/
	public static boolean NEW_DATA_UPDATE = false;
	/***Indicate if user load a high quality image***/
	public static boolean LOAD_HIGH_QUALITY_DRAWABLE = true;
	/***Indicate the size of current mobile device, default is "normal"***/
	public static String SCREEN_SIZE = NORMAL_SCREEN;
	/**
	 * Starts at 3, the normal-portrait column count, to match the default SCREEN_SIZE and
	 * SCREEN_DISPLAY_MODE.
	 */
	public static int GRID_NUMBER = GRID_NUMBER_NORMAL_PORTRAIT;

	public static int TIMELINE_FIRST_INDEX = 0;

	/***Path to save the files related to cache functionality***/
	public static String CACHE_PATH = "";
	/***The cache path which is available for writing***/
	public static String WRITABLE_PATH = "";
	/***The readable cache path which is avaliable for read out***/
	public static String READABLE_PATH = "";
	/*** Wait period to load highQuality drawable for all scale***/
	public static int PAUSE_DELAY = 500;
	/*** Indicate if current user is admin of nas***/
	public static boolean USER_IS_ADMIN = true;
	
	/*** Check nas firmware version ***/
	public static String NAS_FW_VERSION = "";
	/*** Count the number of images to be preloaded in both EBrowser and ETimeLineView ***/
	public static int PRELOAD_COUNT = 16;
	/*** Used to record current mobile phone's manufacturer ***/
	public static String DEVICE_MANUFACTURER="Xiaomi";
	/*** Get current screen display mode from Constants.ORIENTATION_LANDSCAPE and Constants.ORIENTATION_PORTRAIT***/
	public static String SCREEN_DISPLAY_MODE = ORIENTATION_PORTRAIT;
	/*** Setting for file selection in edit mode, checkbox has more responsible size than overlay for selection***/
	public static boolean USE_CUSTMIZE_FILE_SELECT_UI = false;
}
