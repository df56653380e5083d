/*
 * Holds the connection settings for one server as a Serializable value: address fields, login
 * credentials, SSL and auto-login flags, several port values and a list of MAC addresses. Every
 * constructor ends up running the 11-argument setServerInfo. The longer constructors then
 * overwrite further fields such as ID, the system ports, the user-entered port strings and the
 * port mode. Fields that are not passed keep their declared defaults, so a server built from just
 * a name and host gets port 8080, no SSL, auto-login on and null credentials.
 */
package com.zendavel.qmanager.activity.ServerSetting;

import com.zendavel.common.debug.DebugLog;

import java.io.Serializable;
import java.util.ArrayList;

public class Server implements Serializable {

    /**
     * Fixes the version of the serialized form; Java serialization refuses to read back instances
     * written under a different value, so changing it makes previously stored Server objects
     * unreadable.
     */
    private static final long serialVersionUID = -1513851730692962956L;


    public static final boolean DEFAULT_SSL = false;
    public static final int DEFAULT_PORT = 8080;
    /**
     * Default for systemPortSSL; port and systemPort start at DEFAULT_PORT instead.
     */
    public static final int DEFAULT_PORT_FOR_SSL = 443;
    public static final boolean DEFAULT_AUTOLOGIN = true;

    /**
     * Four mode values, 0 to 3, stored in hostUseInputPortMode; a new Server starts at
     * INTERNAL_PORT_FIRST.
     */
    public static final int INTERNAL_PORT_FIRST = 0;
    public static final int EXTERNAL_PORT_FIRST = 1;
    public static final int INTERNAL_PORT_ONLY = 2;
    public static final int EXTERNAL_PORT_ONLY = 3;

    private String name;
    private String hostip;
    private String internetip;
    private String localip;
    private String mycloudnas;
    private String ddns;
    private String username;
    private String userpassword;
    private boolean ssl = DEFAULT_SSL;
    /**
     * Starts as an empty string rather than null, and setVlinkId stores a fresh copy of the text
     * it receives.
     */
    private String vlinkId = "";
    /**
     * Stays -1 until setMappedLocalPort is called.
     */
    private int mappedLocalPort = -1;
    private boolean autologin = DEFAULT_AUTOLOGIN;
    private int port = DEFAULT_PORT;
    private int systemPort = DEFAULT_PORT;
    private int systemPortSSL = DEFAULT_PORT_FOR_SSL;
    private String ID;

    /**
     * Plain int flag set through the constructors that take a configuration value, or through
     * setIsConfigured; 0 by default.
     */
    private int isConfigured = 0;

    /**
     * Holds MAC addresses as raw byte arrays; the list-taking constructor and setMacList replace
     * this field with the caller's own list object rather than copying entries into it.
     */
    private ArrayList<byte []> macList = new ArrayList<byte []>();

    private int mInternalHttpPort = -1;
    private int mInternalHttpsPort = -1;
    private int mExternalHttpPort = -1;
    private int mExternalHttpsPort = -1;

    /**
     * User-entered port text is kept as strings, both defaulting to "8080", separate from the
     * numeric port fields.
     */
    private boolean useAutoPort = true;
    private String userInputInternalPort = "8080";
    private String userInputExternalPort = "8080";

    private int hostUseInputPortMode = INTERNAL_PORT_FIRST;
    private String mFWversion = "";
    private String mLastConnectAddr = "";
    private String mLastConnectPort = "";
    private ArrayList<String> mConnectAddressList = new ArrayList<String>();
    private int mLastConnectType = -1;

    private String modelName = "";
    private String internalModelName = "";
    private String displayModelName = "";

    public Server(){

    }

    public Server(String i_Name, String i_Host, String i_InternetIP, String i_LocalIP,
    			  String i_MyCloudNAS, String i_DDNS,String i_UserName,String i_Password,
    			  boolean i_SSL, boolean i_AutoLogin, int i_Port){
    	// Delegates every assignment to setServerInfo so these eleven fields are set in one place.
    	setServerInfo(i_Name, i_Host, i_InternetIP, i_LocalIP, i_MyCloudNAS, i_DDNS, i_UserName, i_Password, i_SSL, i_AutoLogin, i_Port);
    }

    public Server(String i_Name, String i_Host, String i_InternetIP, String i_UserName,String i_Password,
    			  boolean i_SSL, boolean i_AutoLogin, int i_Port){
    	// Passes null for local IP, MyCloudNAS and DDNS, so those stay null.
    	setServerInfo(i_Name, i_Host, i_InternetIP, null, null, null, i_UserName, i_Password, i_SSL, i_AutoLogin, i_Port);
    }

    public Server(String ID, String i_Name, String i_Host, String i_InternetIP,String i_UserName,String i_Password,
      			  boolean i_SSL, boolean i_AutoLogin, int i_Port){
    		this(i_Name, i_Host, i_InternetIP, i_UserName, i_Password,
    			 i_SSL, i_AutoLogin, i_Port);
    		// Set after the chained constructor because setServerInfo leaves ID untouched.
    		this.ID = ID;
        }

    public Server(String ID, String i_Name, String i_Host, String i_InternetIP, String i_LocalIP,
				  String i_MyCloudNAS, String i_DDNS, String i_UserName,String i_Password,
    			  boolean i_SSL, boolean i_AutoLogin, int i_Port) {
    	this(i_Name, i_Host, i_InternetIP, i_LocalIP, i_MyCloudNAS, i_DDNS, i_UserName, i_Password, i_SSL, i_AutoLogin, i_Port);
    	this.ID = ID;
    }

    public Server(String ID, String i_Name, String i_Host, String i_InternetIP, String i_LocalIP,
			  String i_MyCloudNAS, String i_DDNS, String i_UserName,String i_Password,
			  boolean i_SSL, boolean i_AutoLogin, int i_Port, int i_Systemport, int i_SystemSSLport,
			  boolean b_UseAutoPort, String userInputInternalPort, String userInputExternalPort, int hostuserinputportmode){

	// Base fields come first, then the assignments below set ID, auto-port use, both system ports,
	// the two port strings and the port mode with no -1 check, so a -1 passed here is stored as
	// is.
	this(i_Name, i_Host, i_InternetIP, i_LocalIP, i_MyCloudNAS, i_DDNS, i_UserName, i_Password,
		 i_SSL, i_AutoLogin, i_Port);
	this.ID = ID;
	useAutoPort = b_UseAutoPort;
	systemPort = i_Systemport;
	systemPortSSL = i_SystemSSLport;
	this.userInputInternalPort = userInputInternalPort;
	this.userInputExternalPort = userInputExternalPort;
	hostUseInputPortMode=hostuserinputportmode;
    }

    public Server(String i_Name, String i_Host){
    	// Name and host only: internet IP, username and password are null, SSL is off, auto-login
    	// is on and the port is 8080.
    	this(i_Name, i_Host, null, null, null, false, true, DEFAULT_PORT);
    }

    public Server(String i_Name, String i_Host, int i_Configuration){
    	this(i_Name, i_Host, null, null, null, false, true, DEFAULT_PORT);
    	this.isConfigured = i_Configuration;
    }

    public Server(String i_Name, String i_Host, int i_Configuration, int i_Port){
    	this(i_Name, i_Host, i_Configuration);
        // A value of -1 keeps the default: (name, host, cfg, -1) leaves port at 8080, while (name,
        // host, cfg, 9000) sets it to 9000.
        if( i_Port != -1 ){
            this.port = i_Port;
        }
    }

    public Server(String i_Name, String i_Host, int i_Configuration, int i_Systemport, int i_SystemSSLport, ArrayList<byte[]> i_macList){
        // i_Systemport is also passed on as the general port, so port, systemPort and
        // systemPortSSL all come from these arguments, and each keeps its default when its
        // argument is -1.
        this(i_Name, i_Host, i_Configuration, i_Systemport);
        // Stores the caller's list object itself, so later changes to that list show through
        // getMacList.
        this.macList = i_macList;
        // Example: arguments (-1, 8443) give port 8080, systemPort 8080 and systemPortSSL 8443.
        if(i_Systemport !=-1){
            systemPort = i_Systemport;
        }
        if(i_SystemSSLport !=-1){
            systemPortSSL = i_SystemSSLport;
        }
        // Logs the raw arguments and then the resolved fields, so a -1 argument appears next to
        // the default that replaced it.
        DebugLog.log("systemPort = "+i_Systemport+", systemPortSSL = " + i_SystemSSLport);
        DebugLog.log("this.systemPort = "+this.systemPort+", this.systemPortSSL = " + this.systemPortSSL);
    }

    public Server(String i_Name, String i_Host, int i_Configuration, int i_Systemport, int i_SystemSSLport, ArrayList<byte[]> i_macList, String i_MyCloudNAS){
        this(i_Name, i_Host, i_Configuration, i_Systemport, i_SystemSSLport, i_macList);
        // Assigned last because the chained constructors pass null for MyCloudNAS through
        // setServerInfo.
        mycloudnas = i_MyCloudNAS;
    }

    /**
     * Overwrites all eleven address, credential, flag and port fields, including with null. ID,
     * the system ports, the MAC list and the port-mode fields are left as they were.
     */
    public void setServerInfo(String i_Name, String i_HostName, String i_InternetIP, String i_LocalIP,
    						  String i_MyCloudNAS, String i_DDNS, String i_UserName, String i_Password,
    						  boolean i_SSL, boolean i_AutoLogin, int i_Port){
    	  name = i_Name;
          hostip = i_HostName;
          internetip = i_InternetIP;
          localip = i_LocalIP;
          mycloudnas = i_MyCloudNAS;
          ddns = i_DDNS;
          username = i_UserName;
          userpassword = i_Password;
          ssl = i_SSL;
          autologin = i_AutoLogin;
          port = i_Port;
    }

    public void setServerInfo(String ID, String i_Name, String i_Host, String i_InternetIP,String i_UserName,String i_Password,
			  			      boolean i_SSL, boolean i_AutoLogin, int i_Port){
    	this.ID = ID;
    	// Resets local IP, MyCloudNAS and DDNS to null even if they were set before.
    	setServerInfo(i_Name, i_Host, i_InternetIP, null, null, null, i_UserName, i_Password, i_SSL, i_AutoLogin, i_Port);
    }

    public String getID()
    {
    	return ID;
    }
    public void setID(String id)
    {
    	this.ID = id;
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

    public void setHost(String hostIP) {
        this.hostip = hostIP;
    }

    public String getInternetIP() {
        return internetip;
    }

    public void setInternetIP(String internetIP) {
        this.internetip = internetIP;
    }

    public String getLocalIP() {
        return localip;
    }

    public void setLocalIP(String localIP) {
        this.localip = localIP;
    }

    public String getMyCloudNAS() {
        return mycloudnas;
    }

    public void setMyCloudNAS(String myCloudNAS) {
        this.mycloudnas = myCloudNAS;
    }

    public String getDDNS() {
        return ddns;
    }

    public void setDDNS(String dDNS) {
        this.ddns = dDNS;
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

    public void setPort(int port) {
        this.port = port;
    }
    public int getSystemPort(){
        return systemPort;
    }
    public void setSystemPort(int systemPort){
        this.systemPort = systemPort;
    }
    public int getSystemPortSSL(){
        return systemPortSSL;
    }
    public void setSystemPortSSL(int systemPortSSL){
        this.systemPortSSL = systemPortSSL;
    }
    public int getIsConfigured()
    {
    	return isConfigured;
    }

    public void setIsConfigured( int isConfigured )
    {
    	this.isConfigured = isConfigured;
    }

    public ArrayList<byte[]> getMacList(){
        return macList;
    }

    //Returns one mac address by index, or null when the index is out of range.
    public byte[] getMacByIndex( int index ){
    	// Only an index below the list size reaches get; with two addresses, index 1 returns the
    	// second one and index 2 returns null.
    	if( index < macList.size() )
    		return macList.get(index);
    	else
    		return null;
    }

    public void setMacList( ArrayList<byte []> inMacList ){
    	   this.macList = inMacList ;
    }

    public String getVlinkId(){
    	return this.vlinkId;
    }

    public void setVlinkId( String vlinkId ){
    	// Stores a copy made by the String constructor; a null argument makes that constructor
    	// throw NullPointerException.
    	this.vlinkId = new String( vlinkId );
    }

    public int getMappedLocalPort(){
    	return this.mappedLocalPort;
    }

    public void setMappedLocalPort( int mappedLocalPort ){
    	this.mappedLocalPort = mappedLocalPort;
    }

    /**
     * The four internal and external HTTP/HTTPS ports stay at -1 until their setters run.
     */
    public int getInternalHttpPort(){
    	return mInternalHttpPort;
    }
    public int getInternalHttpsPort(){
    	return mInternalHttpsPort;
    }
    public int getExternalHttpPort(){
    	return mExternalHttpPort;
    }
    public int getExternalHttpsPort(){
    	return mExternalHttpsPort;
    }
    public void setInternalHttpPort(int InternalHttpPort){
    	mInternalHttpPort=InternalHttpPort;
    }
    public void setInternalHttpsPort(int InternalHttpsPort){
    	mInternalHttpsPort=InternalHttpsPort;
    }
    public void setExternalHttpPort(int ExternalHttpPort){
    	mExternalHttpPort=ExternalHttpPort;
    }
    public void setExternalHttpsPort(int ExternalHttpsPort){
    	mExternalHttpsPort=ExternalHttpsPort;
    }
    public boolean isUseAutoPort() {
    	return useAutoPort;
        }
    public void setUseAutoPort(boolean b_UseAutoPort) {
    	useAutoPort = b_UseAutoPort;
    }

    public String getUserInputInternalPort() {
    	return userInputInternalPort;
        }
    public void setUserInputInternalPort(String userInputInternalPort) {
    	this.userInputInternalPort = userInputInternalPort;
    }
    public String getUserInputExternalPort() {
    	return userInputExternalPort;
        }
    public void setUserInputExternalPort(String userInputExternalPort) {
	this.userInputExternalPort = userInputExternalPort;
    }
    public int getHostUseInputPortMode(){
	return hostUseInputPortMode;
	}
    /**
     * Expects one of the four mode constants; the value is stored without a range check.
     */
    public void setHostUseInputPortMode(int hostuserinputportmode){
	this.hostUseInputPortMode=hostuserinputportmode;
}
}
