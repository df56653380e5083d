/*
 * Parses one XML reply string into a DOM document once, in the constructor, and then answers
 * lookups against it: first or indexed element text, attribute values and element counts. A null
 * document gives empty strings or zero, and null from the indexed lookup. The static helpers build
 * a session from a saved server and optional login tokens, copy system info onto a server, check
 * file names, return to the login screen and end the process. Another helper requests the
 * network-settings XML with a random count parameter.
 */
package com.zendavel.qmanagerhd.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import com.zendavel.qdk.qtshttp.system.SYSSystemInfo;
import com.zendavel.qdk.qtshttp.system.qne.QneLoginResult;
import com.zendavel.qmanagerhd.common.ResultController;
import com.zendavel.qmanagerhd.login.Login;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersGetAllMacAddress;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_AuthInfo;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.common.library.util.QCL_NetworkCheck;
import com.lanmetro.debugtools.DebugLog;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class CommonFunctions {
	/**
	 * Set only by the constructor and null when parsing failed; every instance getter checks it
	 * before use.
	 */
	Document 					doc;
	DocumentBuilderFactory 		factory;
	DocumentBuilder 			db;
	InputSource 				inStream;
	String						xmlString;
	
	public CommonFunctions(String xmlStr)
	{
		xmlString						=	xmlStr;
		// Any configuration or parse exception is caught here, so a malformed or null string
		// leaves doc null instead of reaching the caller.
		try {
	        factory 					= DocumentBuilderFactory.newInstance();
	        try {
	        	// Turns off loading of external general and parameter entities; features must be
	        	// set on the factory before newDocumentBuilder for the builder to use them.
	        	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	        	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	        } catch (Exception ignored) {
	        	// not every parser supports these features
	        }
	        db 							= factory.newDocumentBuilder();
	        inStream 					= new InputSource();
	        inStream.setCharacterStream(new StringReader(xmlString));
	       
	        doc 						= db.parse(inStream);
	    } catch (Exception e) {
	    	e.getMessage();
	    }		
	}

	/**
	 * Returns "" when doc is null, the tag is absent, or its first child's text is null or empty.
	 * Only the first child node is read, so text broken by a nested element yields just the
	 * leading piece; for example, <name> abc </name> gives "abc".
	 */
	public final String getTagValue(String sTag) 
	{
		String value					=	"";
		if(doc != null)
		{
			NodeList nList 				= doc.getElementsByTagName(sTag);
			Element nNode 				= (Element)nList.item(0);
			
			if(nNode != null && nNode.hasChildNodes() && nNode.getFirstChild().getNodeValue() != null && nNode.getFirstChild().getNodeValue().length() != 0)
				value					= nNode.getFirstChild().getNodeValue().trim();
			
		}
		if(value == null)
			value = "";
		
		return value; 
	}
	
	/**
	 * Looks only at the first element named sTag and scans all its attributes, keeping the last
	 * match. Returns "" when doc, the element or the attribute is missing.
	 */
	public final String getAttribute(String sTag, String attribute) 
	{
		String value					= "";
		
		if(doc == null)
			return value;
		NodeList nList 					= doc.getElementsByTagName(sTag);
		Node node						= nList.item(0);
		if(node == null)
			return value;
		NamedNodeMap attrMap 			= node.getAttributes();
				
		for(int i=0; i < attrMap.getLength(); i++)
        {
			if(attrMap.item(i).getNodeName().equals(attribute))
				value					= attrMap.item(i).getNodeValue();
        }
		
		return value;		
	}
	
	public final Document getDoc() 
	{
		return doc;
	}
	
	/**
	 * Counts matching elements at any depth in the document, or returns 0 when doc is null.
	 */
	public final int getXMLNodeCount(String sTag)
	{
		int count 			= 0;
		NodeList nList 	= (doc != null) ? doc.getElementsByTagName(sTag) : null;
		if(nList != null)
			count			= nList.getLength();
		return count;
	}
	
	/**
	 * An index at or past the match count falls back to the first match, so index 5 with 3 matches
	 * reads item 0. A negative index or no match returns null. An element with no children gives
	 * "". Otherwise the untrimmed first-child value is returned, which is null when that child is
	 * an element.
	 */
	public final String getTagValueByIndex(String sTag, int index) 
	{
		String value					= "";
		NodeList nList 					= (doc != null) ? doc.getElementsByTagName(sTag) : null;
		Node nNode 						=  null;
		if(nList != null)
		{
			if(index < nList.getLength())
				nNode 					= nList.item(index);
			else
				nNode 					= nList.item(0);
		}			
		
		
		if(nNode != null)
		{
			if(nNode.getFirstChild() != null)
				value					= nNode.getFirstChild().getNodeValue();
		}else{
			return null;
		}
		
		return value;
	}	
	
    /**
     * Puts the server in the "server" extra; with FLAG_ACTIVITY_CLEAR_TOP, an existing Login in
     * the task is brought forward and the activities above it are finished.
     */
    public static void backToLogin(Context context, QCL_Server server){
        Intent intent=new Intent();
        intent.setClass(context, Login.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("server", server);
        context.startActivity(intent);
    }
    
    /**
     * Notifications are cancelled first because killProcess ends this process, and nothing after
     * it runs.
     */
    public static void killProcess(Context context){
    	NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
    /**
     * Only trims surrounding whitespace; validateFileName uses it for the blank check.
     */
    public static String getRefinedFileName(String filename){
    	return filename.trim();
    }
    /**
     * Rejects names that are blank after trimming or that contain / | \ : ? * < > or a double
     * quote. The character checks use the untrimmed name, so " a" passes, and a null name throws
     * NullPointerException.
     */
    public static boolean validateFileName(String filename){
    	if(getRefinedFileName(filename).equals("") || 
    		filename.contains("/") == true ||
    		filename.contains("|") == true ||
    		filename.contains("\\") == true ||
    		filename.contains(":") == true ||
    		filename.contains("?") == true ||
    		filename.contains("*") == true ||
    		filename.contains("<") == true ||
    		filename.contains(">") == true ||
    		filename.contains("\"") == true){
    		return false;
    	}else{
    		return true;
    	}
    }
    /**
     * Same as the full overload with no login result.
     */
    public static QCL_Session generateSession(QCL_Server server, boolean blSSLEnabled, String ip, String portStr, String SessionID){
    	return generateSession(server, blSSLEnabled, ip, portStr, SessionID, null);
    }

    /**
     * A null server yields an empty default session. Otherwise the sid starts as SessionID and is
     * replaced by an access token, if one is available.
     */
    public static QCL_Session generateSession(QCL_Server server, boolean blSSLEnabled, String ip, String portStr, String SessionID, QneLoginResult result){
        QCL_Session session;
		String strCallerIP	= "";
		
		if(server != null){
			// Tries getIPAddress(true) first and falls back to getIPAddress(false) only when that
			// returns empty.
			strCallerIP = QCL_NetworkCheck.getIPAddress(true);
			if(TextUtils.isEmpty(strCallerIP)){
				strCallerIP = QCL_NetworkCheck.getIPAddress(false);
			}
	    	session = new QCL_Session(server.getName(), ip , server.getUsername() , server.getPassword(),
	        		blSSLEnabled, SessionID, portStr, server.getSSL(), server.getFWversion(), strCallerIP);
	    	session.setConnectiveType(QCL_NetworkCheck.getConnectiveType());
			session.setIsToGoBox(false);
        	// A login result with a non-empty access token takes precedence over the server's
        	// stored token. Only the stored-token path also sets the vlink id, the server and the
        	// verified period. With neither token, the sid stays SessionID.
        	if(result != null && !TextUtils.isEmpty(result.getAccessToken())){
        		session.setOauth_accessToken(result.getAccessToken());
        		session.setOauth_refreshToken(result.getRefreshToken());
        		session.setOauth_tokenType(result.getTokenType());
        		session.setSid(session.getOauth_accessToken());
        	}else if(!TextUtils.isEmpty(server.getOauth_accessToken())){
        		session.setOauth_accessToken(server.getOauth_accessToken());
        		session.setOauth_refreshToken(server.getOauth_refreshToken());
        		session.setOauth_tokenType(server.getOauth_tokenType());
        		session.setSid(server.getOauth_accessToken());
				session.setVlinkId(server.getVlinkId());
				session.setServer(server);
                // Uses uptimeMillis, which counts time since boot excluding deep sleep.
                session.setVerifiedPeriod(SystemClock.uptimeMillis());
			}
		}else{
	        session = new QCL_Session();
		}
		return session;
    }
    
    /**
     * Mutates and returns the same server instance. Each host-type flag passes the same bit value
     * both to isSupport and to setThisHostType.
     */
    public static QCL_Server updateSystemInfoToServer(QCL_Server server , SYSSystemInfo systemInfo){
    	server.setThisHostType(systemInfo.isSupport(8L), 8L);
    	server.setThisHostType(systemInfo.isSupport(32L), 32L);
        server.setFWversoin(systemInfo.getFirmwareVersion());
        server.setFirmwareBuild(systemInfo.getFirmwareBuild());
        server.setFirmwareNumber(systemInfo.getFirmwareNumber());
        server.setPlatform(systemInfo.getPlatform());
        server.setModelName(systemInfo.getModelName());
        server.setInternalModelName(systemInfo.getInternalModelName());
        server.setDisplayModelName(systemInfo.getDisplayModelName());
        // Copies tokens only when the access token is non-null; an empty string is copied, unlike
        // in generateSession, which tests for empty.
        if(systemInfo.getQneLoginResult() != null && systemInfo.getQneLoginResult().getAccessToken() != null){
            server.setOauth_accessToken(systemInfo.getQneLoginResult().getAccessToken());
            server.setOauth_refreshToken(systemInfo.getQneLoginResult().getRefreshToken());
            server.setOauth_tokenType(systemInfo.getQneLoginResult().getTokenType());
        }
        return server;
    }

	/**
	 * The URL carries host, port, a random count and the session sid. The reply comes through
	 * resultController using authInfo's server and is parsed by SAX into a fresh holder. Any
	 * exception, including one from null arguments, is logged and null is returned.
	 */
	public static XMLGettersSettersGetAllMacAddress getAllMacAddress(QCL_Session session,String protocol , ResultController resultController, QBW_AuthInfo authInfo
			,boolean iQneRequest, int iQneLoginPloxyType, QBW_CommandResultController cmdResultController){
    	try{
            String urlStr = protocol + String.format("://%s:%s/cgi-bin/sys/sysRequest.cgi?subfunc=net_setting&count=%s&sid=%s",
                    session.getServerHost(),
                    session.getPortInt(),
                    getMathRandom(),
                    session.getSid());

            String strResult = resultController.setRequest(session , authInfo.getServer(), urlStr, iQneRequest, iQneLoginPloxyType, cmdResultController);
            XMLGettersSettersGetAllMacAddress xmlGettersSettersGetAllMacAddress =  new XMLGettersSettersGetAllMacAddress();

			QCL_SaxXMLParser saxParser =  new QCL_SaxXMLParser(strResult ,xmlGettersSettersGetAllMacAddress);
			xmlGettersSettersGetAllMacAddress = (XMLGettersSettersGetAllMacAddress)saxParser.getParseData();

            return xmlGettersSettersGetAllMacAddress;

        }catch(Exception e){
            DebugLog.log("getAllMacAddress Exception = " + e);
            return null;
        }

    }

    /**
     * Returns a fresh value in [0, 1) as text on each call.
     */
    public static String getMathRandom(){
        Double dbl = Math.random();
        return Double.toString(dbl);
    }
}
