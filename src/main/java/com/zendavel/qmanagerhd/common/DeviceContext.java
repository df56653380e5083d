/*
 * Mutable holder for six device strings: id, name, MAC, protocol version, model and type. Each has
 * a plain getter and setter with no checks.
 */
package com.zendavel.qmanagerhd.common;

public class DeviceContext {
	private String	mDeviceId;
	private String	mDeviceName;
	private String	mMac;
	private String 	mProtoVers;
	private String	mModel;
	private String  mDeviceType;
	
	public DeviceContext(String devid, String devname, String mac, String protoVers, String model, String deviceType) {
		// These empty-string defaults are overwritten right below, so a null argument leaves its
		// field null and its getter returns null.
		mDeviceId = "";
		mDeviceName = "";
		mMac = "";	
		mProtoVers = "";
		mModel = "";
		mDeviceType= "";
		
		mDeviceId = devid;
		mDeviceName = devname;
		mMac = mac;
		mProtoVers = protoVers;
		mModel = model;
		mDeviceType = deviceType;
	}
	
	public String getDeviceId() {
		return mDeviceId;
	}
	public void setDeviceId(String id) {
		mDeviceId = id;
	}
	public String getDeviceName() {
		return mDeviceName;
	}
	public void setDeviceName(String name) {
		mDeviceName = name;
	}
	public String getDeviceMac() {
		return mMac;
	}
	public void setDeviceMac(String mac) {
		mMac = mac;
	}
	public String getDeviceProtoVer() {
		return mProtoVers;
	}
	
	public void setDeviceProtoVer(String ver) {
		mProtoVers = ver;
	}
	
	public String getDeviceModel() {
		return mModel;
	}
	
	public void setDeviceModel(String model) {
		mModel = model;
	}
	
	public String getDeviceType() {
		return mDeviceType;
	}
	
	public void setDeviceType(String deviceType) {
		mDeviceType = deviceType;
	}
}
