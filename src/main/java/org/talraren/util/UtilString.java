/*
 * Holds list-mode codes 0 to 2 and three folder path strings under a shared Qphoto root.
 */
package org.talraren.util;

public class UtilString {
	
	public static final int PICK_FOLDER = 0;
	public static final int LOCAL_LIST = 1;
	public static final int SYNC_LIST = 2;
	
	/**
	 * Each path begins and ends with a slash, so file names can be appended directly.
	 */
	public static final String LOCAL_FOLDER_PATH = "/Qphoto/localfolder/";
	public static final String SYNC_FOLDER_PATH = "/Qphoto/syncfolder/";
	public static final String FB_FOLDER_PATH = "/Qphoto/FBfolder/";
}
