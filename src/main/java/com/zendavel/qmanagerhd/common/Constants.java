/*
 * Holds the app's shared constants and its process-wide mutable state. The final values are fixed
 * ids for screen classes, file types, menus, actions, display modes and grid column counts. The
 * non-final statics, such as the login server, the selected album, the current menu, the selection
 * lists and the storage paths, act as global variables that any code can read or overwrite. A
 * firmware-update phrase list is used to recognise firmware update messages.
 */
package com.zendavel.qmanagerhd.common;

import com.lanmetro.common.library.datastruct.QCL_Server;

import java.util.ArrayList;
import java.util.HashMap;

public class Constants{
	public final static String TAG = "Qmanager";
	/**
	 * Initialised from float literals; 5.0 and 7.0 are exact in both float and double.
	 */
	public final static double LARGE_SIZE_LIMIT = 5.0f;
	public final static double XLARGE_SIZE_LIMIT = 7.0f;
	public final static int SCREEN_DENSITY_COMPARE = 240;
	public final static String NORMAL_SCREEN = "normal";
	public final static String LARGE_SCREEN = "large";
	public final static String XLARGE_SCREEN = "xlarge";
	public final static String TAKE_IMAGE_PATH = "/QPhoto_Image.jpg";
	public final static String QWAKEUP_MODEL_NAME = "qwu";
	
	/**
	 * These ids are strings, so they must be compared with equals rather than ==.
	 */
	public final static String RecentImported = "-2";
	public final static String RecentTaken = "-3";
	
	public final static int FILETYPE_PHOTO = 0;
	public final static int FILETYPE_VIDEO = 1;
	public final static int FILETYPE_ALL_MEDIA = 2;
	
	
	public final static int MENU_DEFAULT = 99;
	
	public final static int MENU_ACTION_REFRESH = 0;
	public final static int MENU_ACTION_DELETE = 1;
	public final static int MENU_ACTION_REMOVE = 2;
	public final static int MENU_ACTION_UPLOAD = 3;
	public final static int MENU_ACTION_SEARCH = 4;
	
	/**
	 * Values repeat across menus, e.g. 0 is shared by MENU_SHARED_PHOTO, MENU_MAIN_MENU and
	 * MENU_RESOURCE_MONITOR, and 4 by MENU_BACKUP_STATION and MENU_SMART_ALBUM. An id only has
	 * meaning together with the menu it came from.
	 */
	public final static int MENU_SERVER_NAME = -1;
	public final static int MENU_SHARED_PHOTO = 0;
	public final static int MENU_PRIVATE_COLLECTION = 1;
	public final static int MENU_QSYNC = 2;
	public final static int MENU_BACKUP_STATION = 4;
	public final static int MENU_ALBUM = 3;
	public final static int MENU_TRANSFER_STATUS = 9;
	public final static int MENU_TRASH_CAN = 7;
	public final static int MENU_MAIN_MENU = 0;
	public final static int MENU_SMART_ALBUM = 4;
	public final static int MENU_RECENTLY_IMPORTED = 5;
	public final static int MENU_RECENTLY_TAKEN = 6;
	public final static int MENU_PRIVILEGE_SETTING = 1;
	public final static int MENU_RESOURCE_MONITOR = 0;
	public final static int MENU_SYSTEM_MESSAGE = 3;
	public final static int MENU_DOWNLOAD_STATION = 5;
    public final static int MENU_SYSTEM_TOOL = 6;
	public final static int MENU_LOGOUT = 8;
	public final static int MENU_APP_CENTER = 2;
	public final static int MENU_DOWNLOAD_FOLDER = 10;
	public final static int MENU_SETTING=11;

	
	/**
	 * Stay 0 until some code stores the real dimensions.
	 */
	public  static int SCREEN_WIDTH = 0;
	public  static int SCREEN_HEIGHT = 0;

	public static int secondLaunch = 0;
	
	/**
	 * Null until a server is stored; readers must handle null.
	 */
	public static QCL_Server loginServer = null;
	
	public static int CURRNETPAGE = -1;	
	public static int CURRNETDISPLAYIDX = -1;	
	public static String ALBUMID = "";
	public static String ALBUMNAME = "";
	public static String SEARCH_KEYWORD = "";
	public static String ACTION_SEARCH_KEYWORD = "";
	public static String FOLDERVIEW_CURRENT_PATH = "";
	/**
	 * A numeric value kept as a string, so compare it as text.
	 */
	public static String NOW_SELECT_POLICY = "0";
	
	public final static int ACTION_PHOTO = 0;
	public final static int ACTION_SEARCH = 1;
	public final static int ACTION_UPLOAD = 2;
	
	
	public static int DISPLAY_FILETYPE = 0;
	public static int IN_ACTION_MODE = 0;
	
	/**
	 * 99 lies outside the -1 to 11 range of every other MENU_ id, so the default can never be
	 * mistaken for a real menu.
	 */
	public static int SELECTMENU_TYPE = MENU_DEFAULT;
	public static int LAST_SELECTMENU_TYPE = MENU_DEFAULT;
	
	public final static int DISPLAY_GRIDVIEW = 0;
	public final static int DISPLAY_LISTVIEW = 1;
	public final static int DISPLAY_TIMELINEVIEW = 2;
	public final static int DISPLAY_FOLDERVIEW = 3;
	
	/**
	 * Grid column counts per screen class and orientation; each landscape count is two more than
	 * its portrait count.
	 */
	public final static int GRID_NUMBER_NORMAL_PORTRAIT = 3;
	public final static int GRID_NUMBER_NORMAL_LANDSCAPE = 5;
	
	public final static int GRID_NUMBER_LARGE_PORTRAIT = 4;
	public final static int GRID_NUMBER_LARGE_LANDSCAPE = 6;
	
	public final static int GRID_NUMBER_XLARGE_PORTRAIT = 5;
	public final static int GRID_NUMBER_XLARGE_LANDSCAPE = 7;
	
	/**
	 * Both modes start as the timeline view, value 2.
	 */
	public static int HAS_FOLFERVIREW_DISPLAY_MODE = Constants.DISPLAY_TIMELINEVIEW;
	public static int NO_FOLFERVIREW_DISPLAY_MODE = Constants.DISPLAY_TIMELINEVIEW;
	
	/**
	 * Neither field is final, so the collections can be replaced as well as modified; both are
	 * plain HashMap and ArrayList with no synchronisation.
	 */
	public static HashMap<String, String> UPLOAD_REMOVE_QUEUE = new HashMap<String, String> () ;
	
	public static ArrayList<String> SELECT_FILE = new ArrayList<String>(); 
	
	public static boolean NEW_DATA_UPDATE = false;
	
	public static boolean LOAD_HIGH_QUALITY_DRAWABLE = true;
	
	/**
	 * Starts at the normal, portrait values and is expected to change to match the device.
	 */
	public static String SCREEN_SIZE = NORMAL_SCREEN;
	public static int GRID_NUMBER = GRID_NUMBER_NORMAL_PORTRAIT;
	
	public static String CACHE_PATH = "";
	public static String WRITABLE_PATH = "";
	public static String READABLE_PATH = "";
	
	public static String NAS_FW_VERSION = "";
	
	/**
	 * Starts true, so code reading it before the real privilege is known treats the user as an
	 * admin.
	 */
	public static boolean USER_IS_ADMIN = true;
	public static int TIMELINE_FIRST_INDEX = 0;
	
	public static int PAUSE_DELAY = 500;
	
	public static int PRELOAD_COUNT = 16; 
	
	public final static int SLIDE_SHOW_DELAY = 5000; // 5000 millisecond

	/**
	 * Device Manufacturer : Used to note the manufacturer of current phone.
	 */
	public static String DEVICE_MANUFACTURER = "Xiaomi";
	/**
	 * Holds one of the two ORIENTATION_ strings below and starts as portrait.
	 */
	public static String SCREEN_DISPLAY_MODE = "PORTRAIT";
	public final static String ORIENTATION_PORTRAIT = "PORTRAIT";
	public final static String ORIENTATION_LANDSCAPE = "LANDSCAPE";
	public static boolean USE_CUSTMIZE_FILE_SELECT_UI = false;
	
	//The list below is collected firmware update message when device check for firmware update.
	@SuppressWarnings("serial")
	public final static ArrayList<String> FW_UPDATE_NOTIFY_KEYWORD_LIST = new ArrayList<String>() {{   
					// The reference is final but the list can still be modified. The double-brace
					// initializer creates an anonymous ArrayList subclass, which is why the serial
					// warning is suppressed.
					add("The latest firmware version");
					add("最新固件版本");
					add("最新韌體版本");
					add("Nejnovější verze firmwaru");
					add("Den seneste firmwareversion");
					add("Die neueste Firmware-Version");
					add("Ya está disponible la última versión de firmware");
					add("La dernière version du firmware");
					add("La versione più recente del firmware");
					add("最新のファームウェアバージョン");
					add("최신 펌웨어 버전");
					add("Den nyeste maskinvareversjonen");
					add("Dostępna do pobrania jest już najnowsza wersja oprogramowania sprzętowego");
					add("Доступна для загрузки новейшая версия");
					add("Viimeisin firmware-versio");
					add("Den inbyggda programvarans senaste version");
					add("De laatste firmwareversie");
					add("En yeni bellenim sürümü");
					add("เฟิร์มแวร์เวอร์ชันล่าสุดเวอร์ชัน");
					add("Letölthető a legújabb firmware-verzió");
					add("A versão mais recente do firmware");
					add("Η τελευταία έκδοση υλικολογισμικού");
					add("Cea mai recentă versiune firmware");
					add("A newer firmware version");
				}}; 
}
