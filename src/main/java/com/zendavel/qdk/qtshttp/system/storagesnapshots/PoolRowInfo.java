/*
 * Holds one storage pool's reply values as plain strings. Each getter and setter returns or stores
 * its value as given, with no parsing or checking. The text fields start as empty strings, so an
 * unset value reads as "" rather than null. The list of QpkgRow entries stays null until it is
 * set.
 */
package com.zendavel.qdk.qtshttp.system.storagesnapshots;

import java.util.ArrayList;

import com.zendavel.qdk.qtshttp.system.appcenter.QpkgRow;

/**
 * Reply data of the device's system.storagesnapshots requests (PoolRowInfo): one storage pool,
 * its id, capacity, free, used and allocated bytes, whether it is a virtual JBOD ("1"), its
 * status code and its warning threshold (percent).
 */
public class PoolRowInfo {

	/**
	 * Each string field starts as "", so a getter called before its setter returns empty text; it
	 * returns null only when null was set.
	 */
	private String poolID = "";
	private String pool_capacity = "";
	private String pool_freesize = "";
	private String pool_used = "";
	private String pool_allocated = "";
	private String pool_vjbod = "";
	private String pool_status = "";
	private String pool_threshold = "";

	public String getPoolID() {
		return poolID;
	}

	public void setPoolID(String poolID) {
		this.poolID = poolID;
	}

	public String getPool_capacity() {
		return pool_capacity;
	}

	public void setPool_capacity(String pool_capacity) {
		this.pool_capacity = pool_capacity;
	}

	public String getPool_freesize() {
		return pool_freesize;
	}

	public void setPool_freesize(String pool_freesize) {
		this.pool_freesize = pool_freesize;
	}

	public String getPool_used() {
		return pool_used;
	}

	public void setPool_used(String pool_used) {
		this.pool_used = pool_used;
	}

	public String getPool_allocated() {
		return pool_allocated;
	}

	public void setPool_allocated(String pool_allocated) {
		this.pool_allocated = pool_allocated;
	}

	public String getPool_vjbod() {
		return pool_vjbod;
	}

	public void setPool_vjbod(String pool_vjbod) {
		this.pool_vjbod = pool_vjbod;
	}

	public String getPool_status() {
		return pool_status;
	}

	public void setPool_status(String pool_status) {
		this.pool_status = pool_status;
	}

	public String getPool_threshold() {
		return pool_threshold;
	}

	public void setPool_threshold(String pool_threshold) {
		this.pool_threshold = pool_threshold;
	}
	/**
	 * Starts null, unlike the string fields. The setter keeps the caller's list itself, so later
	 * changes to that list show through the getter.
	 */
	private ArrayList<QpkgRow> qpkgRowArrayList;

	public ArrayList<QpkgRow> getQpkgRowArrayList() {
		return qpkgRowArrayList;
	}

	public void setQpkgRowArrayList(ArrayList<QpkgRow> qpkgRowArrayList) {
		this.qpkgRowArrayList = qpkgRowArrayList;
	}
}
