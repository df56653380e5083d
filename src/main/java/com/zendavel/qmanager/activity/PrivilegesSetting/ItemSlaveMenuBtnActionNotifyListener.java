/*
 * Callback through which a row's secondary menu reports a pressed button as one of the COMMAND_
 * constants, together with the main-menu position and a map of extra values.
 */
package com.zendavel.qmanager.activity.PrivilegesSetting;

import java.util.HashMap;

public interface ItemSlaveMenuBtnActionNotifyListener
{
	final static public int COMMAND_CHANGE_PASSWORD = 0;
	final static public int COMMAND_EDIT_ACCOUNT_PROFILE = 1;
	final static public int COMMAND_USER_GROUP_DETAILS = 2;
	final static public int COMMAND_PRIVATE_NETWORK_SHARE = 3;
	final static public int COMMAND_APPLICATION_PRIVILEGE = 4;
	final static public int COMMAND_DELETE = 5;
	final static public int COMMAND_DETAILS = 6;
	final static public int COMMAND_PROPERTY = 7;
	final static public int COMMAND_ACCESS_PERMISSONS = 8;
	final static public int COMMAND_SHARED_FOLDER_REFRESH = 9;
	
	/**
	 * The command values run from 0 to 9 without gaps, so a receiver can switch on them.
	 */
	abstract public void actionExecuted(int command, int mainMenu_position, HashMap<String, Object> extraObject);
}
