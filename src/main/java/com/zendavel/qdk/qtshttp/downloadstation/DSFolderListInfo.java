package com.zendavel.qdk.qtshttp.downloadstation;

import java.util.ArrayList;

/**
 * The folders under one path that Download Station may save into.
 */
public class DSFolderListInfo {

	private final ArrayList<DSFolderEntry> folderList;

	public DSFolderListInfo(ArrayList<DSFolderEntry> folderList) {
		this.folderList = folderList;
	}

	public ArrayList<DSFolderEntry> getFolderList() {
		return folderList;
	}
}
