/*
 * Mutable holder that pairs a menu label with a drawable resource id; the only constructor sets
 * both, so the defaults of an empty name and the search icon are always replaced.
 */
package com.zendavel.qmanagerhd.fragment;

public class SlidingMenuItem {
	private String displayName="";
	private int displayIconId = android.R.drawable.ic_menu_search;
	
	public SlidingMenuItem(String tag, int iconId) {
		displayName = tag;
		displayIconId = iconId;
	}

	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	public int getDisplayIconId() {
		return displayIconId;
	}
	public void setDisplayIconId(int displayIconId) {
		this.displayIconId = displayIconId;
	}
	

}
