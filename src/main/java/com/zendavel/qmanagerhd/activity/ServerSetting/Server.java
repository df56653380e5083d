/*
 * Holds one saved server connection profile and is Serializable, so it can be stored or passed
 * along as a whole: display name, several alternative addresses, login credentials, SSL and
 * auto-login flags, ports, a configured flag, MAC addresses, a vlink id and a mapped local port.
 * Every constructor funnels into the eleven-argument setServerInfo, and the shorter ones pass null
 * for any address or credential they lack. Where a value is not given, SSL is off, auto-login is
 * on and the port is the SSL-off system port. The port-taking constructors treat -1 as "keep the
 * default".
 */
package com.zendavel.qmanagerhd.activity.ServerSetting;

import com.lanmetro.common.library.util.QCL_QNAPCommonResource;
import com.lanmetro.debugtools.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;

public class Server implements Serializable{
	public static final boolean DEFAULT_AUTOLOGIN = true;
	public static final boolean DEFAULT_SSL = false;
	/**
	 * Existing serialized instances only deserialize while this value matches; changing it makes
	 * reading them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -1513851730692962956L;
	private String ID;
    private String name;
    private String hostip;
    private String internetip;
    private String localip;
    private String mycloudnas;
    private String ddns;
    private String username;
    private String userpassword;
    private boolean ssl = DEFAULT_SSL;
    private boolean autologin = DEFAULT_AUTOLOGIN;
    /**
     * port and systemPort both start at the SSL-off system port, and systemPortSSL starts at the
     * SSL-on port, so they stay usable when a constructor receives -1.
     */
    private int port = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT;
    private int systemPort = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT;
    private int systemPortSSL = QCL_QNAPCommonResource.SYSTEM_PORT_SSL_ON_INT;
    private int isConfigured=0;
    /**
     * Starts empty so getMacByIndex works even if no list is ever supplied; the setter and
     * constructor store the caller's list by reference, without copying.
     */
    private ArrayList<byte[]> macList = new ArrayList<>();
    /**
     * Starts as "" rather than null; setVlinkId copies its argument with new String, which throws
     * NullPointerException on null.
     */
    private String vlinkId = "";
	private int mappedLocalPort = -1;
    /**
     * Leaves ID null; only the ID-taking constructors set it.
     */
    public Server(String name, String hostip, String internetip, String localip,String mycloudnas,String ddns, String username, String userpassword, boolean ssl, boolean autologin, int port) {
    	setServerInfo(name, hostip, internetip,localip,mycloudnas,ddns, username, userpassword, ssl, autologin, port);
    }

    public Server(String name, String hostip, String internetip, String username, String userpassword, boolean ssl, boolean autologin, int port) {
        setServerInfo(name, hostip, internetip,null,null,null, username, userpassword, ssl, autologin, port);

    }

    public Server(String ID, String name, String hostip, String internetip, String username, String userpassword, boolean ssl, boolean autologin, int port) {
        this(name, hostip, internetip, username, userpassword, ssl, autologin, port);
        this.ID = ID;
    }

    /**
     * ID is assigned only after the chained constructor, because setServerInfo never touches ID.
     */
    public Server(String ID, String name, String hostip, String internetip,String localip, String mycloudnas, String ddns, String username, String userpassword, boolean ssl, boolean autologin, int port) {
        this(name, hostip, internetip,localip,mycloudnas,ddns, username, userpassword, ssl, autologin, port);
        this.ID = ID;
    }

    /**
     * Builds a name-and-host-only entry: internet IP, username and password are null, SSL is
     * false, auto-login is true and the port is the SSL-off system port.
     */
    public Server(String name, String hostip){
        this(name, hostip, null, null, null, DEFAULT_SSL, DEFAULT_AUTOLOGIN, QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT);
    }

    public Server(String name, String hostip, int isConfigured){
		this(name, hostip, null, null, null, DEFAULT_SSL, DEFAULT_AUTOLOGIN, QCL_QNAPCommonResource.SYSTEM_PORT_SSL_OFF_INT);
		this.isConfigured=isConfigured;
	}

    /**
     * -1 means "no port given", so the default from the chained constructor stays.
     */
    public Server(String name, String hostip, int isConfigured, int port){
    	this(name, hostip, isConfigured);
		if(port != -1)
			this.port = port;
    }
    
    /**
     * systemPort is also handed on as the connection port, so (n, h, 1, 8080, -1, list) ends with
     * port 8080, systemPort 8080 and systemPortSSL still at the SSL-on default.
     */
    public Server(String name, String hostip, int isConfigured, int systemPort, int systemPortSSL, ArrayList<byte[]> macList){
    	this(name, hostip, isConfigured, systemPort);
    	this.macList = macList;
    	
    	if(systemPort !=-1)
    		this.systemPort = systemPort;
    	if(systemPortSSL != -1)
    		this.systemPortSSL = systemPortSSL;
    	
    	// Logs both the raw arguments and the resulting fields, showing whether a -1 fell back to
    	// a default.
    	DebugLog.log("systemPort = " + systemPort + ", systemPortSSL = " + systemPortSSL);
    	DebugLog.log("this.systemPort = " + this.systemPort + ", this.systemPortSSL = " + this.systemPortSSL);
    }
    /**
     * Overwrites every address, credential, flag and port field, including with nulls. It leaves
     * ID, systemPort, systemPortSSL, isConfigured, macList, vlinkId and mappedLocalPort as they
     * are.
     */
    public void setServerInfo(String name, String hostip, String internetip,String localip,String mycloudnas, String ddns, String username, String userpassword, boolean ssl, boolean autologin, int port) {
        this.name = name;
        this.hostip = hostip;
        this.internetip = internetip;
        this.localip = localip;
        this.mycloudnas =mycloudnas;
        this.ddns = ddns;
        this.username = username;
        this.userpassword = userpassword;
        this.ssl = ssl;
        this.autologin = autologin;
        this.port = port;
    }

    /**
     * Passing nulls here clears any local IP, cloud name and DDNS previously stored on this
     * object.
     */
    public void setServerInfo(String ID, String name, String hostip, String internetip, String username, String userpassword, boolean ssl, boolean autologin, int port) {
        this.ID = ID;
        setServerInfo(name, hostip, internetip,null,null,null, username, userpassword,  ssl, autologin, port);
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return hostip;
    }

    public void setHost(String hostip) {
        this.hostip = hostip;
    }

    public String getInternetIP() {
        return internetip;
    }

    public void setInternetIP(String internetip) {
        this.internetip = internetip;
    }
    public String getLocalIP() {
        return localip;
    }

    public void setLocalIP(String localip) {
        this.localip = localip;
    }
    public String getMyCloudNAS() {
        return mycloudnas;
    }

    public void setMyCloudNAS(String mycloudnas) {
        this.mycloudnas = mycloudnas;
    }

    
    public String getDDNS() {
        return ddns;
    }

    public void setDDNS(String ddns) {
        this.ddns = ddns;
    }
    
    
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserPassword() {
        return userpassword;
    }

    public void setUserPassword(String userpassword) {
        this.userpassword = userpassword;
    }

    public boolean isSSL() {
        return ssl;
    }

    public void setSSL(boolean ssl) {
        this.ssl = ssl;
    }

    public boolean getAutoLogin() {
        return autologin;
    }

    public void setAutoLogin(boolean autologin) {
        this.autologin = autologin;
    }
	public int getPort() {
		return port;
	}
	/**
	 * Unlike the constructors, this stores -1 as given instead of keeping the default.
	 */
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * system port 반환해 주는 함수
	 */
	public int getSystemPort() {
		return systemPort;
	}
	public void setSystemPort(int systemPort) {
		this.systemPort = systemPort;
	}
	
	public int getSystemPortSSL() {
		return systemPortSSL;
	}
	public void setSystemPortSSL(int systemPortSSL) {
		this.systemPortSSL = systemPortSSL;
	}
	public int getIsConfigured() {
		return isConfigured;
	}
	public void setIsConfigured(int isConfigured) {
		this.isConfigured = isConfigured;
	}

	/**
	 * Returns the live list, so a caller's changes alter this object.
	 */
	public ArrayList<byte[]> getMacList() {
		return macList;
	}
	
	/**
	 * Returns null when index is at or past the end; for example, with two MACs, index 2 gives
	 * null. A negative index still reaches ArrayList.get, which throws IndexOutOfBoundsException.
	 */
	public byte[] getMacByIndex(int index){
		if(index < macList.size())
			return macList.get(index);
		else
			return null;
	}

	public void setMacList(ArrayList<byte[]> macList) {
		this.macList = macList;
	}
	
	public String getVlinkId() {
		return vlinkId;
	}
	
	public void setVlinkId(String vlinkId) {
		this.vlinkId = new String(vlinkId);
	}
	
	public int getMappedLocalPort() {
		return mappedLocalPort;
	}
	
	public void setMappedLocalPort(int mappedLocalPort) {
		this.mappedLocalPort = mappedLocalPort;
	}
}
