package com.zendavel.qdk.qtshttp.downloadstation;

import java.util.ArrayList;

/**
 * One page of Download Station tasks and how many tasks match in all.
 */
public class DSTaskInfo {

	private int total;
	private ArrayList<DSTaskEntry> list = new ArrayList<>();

	public DSTaskInfo() {
	}

	public DSTaskInfo(int total, ArrayList<DSTaskEntry> list) {
		this.total = total;
		this.list = list;
	}

	public int getTotal() {
		return total;
	}

	public ArrayList<DSTaskEntry> getList() {
		return list;
	}
}
