package com.zendavel.qmanagerhd.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zendavel.qdk.qtshttp.system.qne.QneHelpUtils;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.lanmetro.common.library.util.QCL_HttpRequestUtil;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Send different action to NAS and return result
 */
public class ListController {

    public static boolean isloading = false;
    private static int progressTemp = 0;
    public static final String MYCLOUDNAS_LOWER_CASE = "mycloudnas";
    /**
     * Status codes matching the integer "status" field that addFolder and rename read from the
     * server's JSON reply. ResponseStatusFailure (0) is also what both return when no status could
     * be read.
     */
    public static final int ResponseStatusSuccess = 1;
    public static final int ResponseStatusFailure = 0;
    public static final int ResponseStatusFileExists = 2;
    public static final int ResponseStatusAuthFail = 3;
    public static final int ResponseStatusPermissionDenied = 4;
    public static final int ResponseStatusFileNotExist = 5;
    public static final int ResponseStatusFileExtracting = 6;
    public static final int ResponseStatusFileIOError = 7;
    public static final int ResponseStatusWFMClose = 8;
    public static final int ResponseStatusQuotaLimitExceeded = 9;        // Quota exceed
    public static final int ResponseStatusDenySource = 10;
    public static final int ResponseStatusDenyDest = 11;
    public static final int ResponseStatusMountIllegalName = 12;
    public static final int ResponseStatusMountExceedMax = 13;
    public static final int ResponseStatusExceedShareMax = 14;
    public static final int ResponseStatusNeedCheck = 15;
    public static final int ResponseStatusAjaxFail = 91;
    public static final int ResponseStatusEmptyResponse = 92;
    /**
     * Compared for exact equality with session.getSSL() in both getRequest overloads. Any other
     * scheme string, including a differently cased one, takes the plain HttpURLConnection branch.
     */
    private static final String SSLON = "https://";
    
    /**
     * Creates folder name inside path with func=createdir and returns the server's status code.
     * The path goes in dest_path and the new name in dest_folder. The result is
     * ResponseStatusFailure unless a JSON reply with an integer "status" was parsed.
     */
    public static int addFolder(QCL_Session session, String path, String name, Handler uiMessageHandle) {
        int response_status = ResponseStatusFailure;
        String destUrl = "";
        String response = "";
        String encodedPath;
        String encodedName;

        try
        {
            // Both values are encoded before they go into the query string, so characters such as
            // '/', '&' or '=' in a name cannot split or add parameters.
            encodedPath = URLEncoder.encode(path,"UTF-8");
            encodedPath = replaceBlank(encodedPath);
            encodedName = URLEncoder.encode(name,"UTF-8");
            encodedName = replaceBlank(encodedName);

            // The Qsync sid wins whenever it is non-empty, otherwise the regular session sid is
            // used. The same choice is made in each file operation and in DownloadPath.
            String requestSid = session.getQsyncSid().isEmpty() ? session.getSid() : session.getQsyncSid();

            destUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/filemanager/utilRequest.cgi?func=createdir&sid=" + requestSid + "&dest_folder=" + encodedName+ "&dest_path=" + encodedPath;

            response = QCL_HttpRequestUtil.getURLResponse(destUrl);
            DebugLog.log("path: " + path);
            DebugLog.log("encodedPath: " + encodedPath);
            DebugLog.log("name: " + name);
            DebugLog.log("encodedName: " + encodedName);
            DebugLog.log("destUrl: " + maskSid(destUrl, requestSid));
            DebugLog.log("response: " + response);

            // An empty or null reply keeps ResponseStatusFailure. A reply that is not JSON, or has
            // no "status" key, throws here and is reported through the handler, and
            // ResponseStatusFailure is still returned.
            if(response != null && response.length() > 0) {
                JSONObject response_json = new JSONObject(response);
                response_status = response_json.getInt("status");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The handler gets the exception, wrapped in a new Exception, as msg.obj, and the raw
            // reply under "response" in the bundle. That string is still "" when the failure
            // happened before the request returned.
            if(uiMessageHandle != null){
                Message msg = Message.obtain();
                if (msg != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("response", response);
                    msg.obj = new Exception(e);
                    msg.setData(bundle);
                    uiMessageHandle.sendMessage(msg);
                }
            }
        }

        return response_status;
    }

    /**
     * Deletes the single entry name under path with func=delete and file_total=1. Nothing is
     * returned and the reply is only logged, so a caller learns of failure only through the
     * handler message sent when an exception is thrown. Here msg.obj is the caught exception
     * itself, not a wrapper.
     */
    public static void deletePath(QCL_Session session, String path, String name, Handler uiMessageHandle) {
        String destUrl = "";
        String response = "";
        String encodedPath;
        String encodedName;

        try
        {
            encodedPath = URLEncoder.encode(path,"UTF-8");
            encodedPath = replaceBlank(encodedPath);
            encodedName = URLEncoder.encode(name,"UTF-8");
            encodedName = replaceBlank(encodedName);

            String requestSid = session.getQsyncSid().isEmpty() ? session.getSid() : session.getQsyncSid();

            destUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/filemanager/utilRequest.cgi?func=delete&sid=" + requestSid + "&path=" + encodedPath+ "&file_total=1&file_name=" + encodedName;

            response = QCL_HttpRequestUtil.getURLResponse(destUrl);
            Log.i("ListController::deleteFolder()", "path: " + path);
            Log.i("ListController::deleteFolder()", "encodedPath: " + encodedPath);
            Log.i("ListController::deleteFolder()", "name: " + name);
            Log.i("ListController::deleteFolder()", "encodedName: " + encodedName);
            Log.i("ListController::deleteFolder()", "destUrl: " + maskSid(destUrl, requestSid));
            Log.i("ListController::deleteFolder()", "response: " + response);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            if(uiMessageHandle != null){
                Message msg = Message.obtain();
                if (msg != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("response", response);
                    msg.obj = e;
                    msg.setData(bundle);
                    uiMessageHandle.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Deletes several entries of one folder in a single request. Each name is sent as a repeated
     * file_name parameter and file_total is count. pathArray must hold at least one name and count
     * must not exceed its size; otherwise get() throws and the exception reaches the handler
     * before anything is sent. Example: path "/Public", names "a b" and "c", count 2 give
     * &path=%2FPublic&file_total=2&file_name=a%20b&file_name=c.
     */
    public static void multiDelete(QCL_Session session, String path, ArrayList<String> pathArray, int count, Handler uiMessageHandle) {

        String destUrl = "";
        String response = "";
        String encodedPath="";
        String encodedName="";
        String Param = "";

        try
        {
            encodedPath = URLEncoder.encode(path,"UTF-8");
            encodedPath = replaceBlank(encodedPath);
            // The first name is added without a leading '&', so each later name can be joined with
            // "&file_name=" and the parameter separators stay correct.
            encodedName= URLEncoder.encode(pathArray.get(0),"UTF-8");
            encodedName = replaceBlank(encodedName);
            Param = "file_name=" + encodedName;

            for( int i = 1; i< count; i++) {
                encodedName = URLEncoder.encode(pathArray.get(i), "UTF-8");
                encodedName = replaceBlank(encodedName);
                Param = Param + "&file_name=" + encodedName;

                Log.i("ListController::multiDelete()" , "name: " + pathArray.get(i));
                Log.i("ListController::multiDelete()" , "encodedName: " + replaceBlank(URLEncoder.encode(pathArray.get(i),"UTF-8")));
            }
            Log.i("ListController::multiDelete()" , "path: " + path);
            Log.i("ListController::multiDelete()" , "encodedPath: " + encodedPath);
            Log.i("ListController::multiDelete()" , "encodedFileName: " + Param);

            String requestSid = session.getQsyncSid().isEmpty() ? session.getSid() : session.getQsyncSid();

            destUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/filemanager/utilRequest.cgi?func=delete&sid=" + requestSid;
            // The parameters are kept apart from destUrl so that only the base URL, with its sid
            // masked, is logged. The request itself uses destUrl followed by data.
            String data = "&path=" + encodedPath+ "&file_total="+ count +"&"+Param;
            response = QCL_HttpRequestUtil.getURLResponse(destUrl + data);

            Log.i("ListController::multiDelete()" , "destUrl: " + maskSid(destUrl, requestSid));

            Log.i("ListController::multiDelete()" , "response: " + response);

        }
        catch (Exception e)
        {
            e.printStackTrace();
            if(uiMessageHandle != null){
                Message msg = Message.obtain();
                if (msg != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("response", response);
                    msg.obj = new Exception(e);
                    msg.setData(bundle);
                    uiMessageHandle.sendMessage(msg);
                }
            }
        }
    }

    /**
     * Renames oldName to newName inside path and returns the server's status code. Failures are
     * reported to the handler in the same form as addFolder and yield ResponseStatusFailure.
     */
    public static int rename(QCL_Session session, String path, String oldName, String newName, Handler uiMessageHandle) {
        int response_status = ResponseStatusFailure;
        String destUrl = "";
        String response = "";
        String encodedPath;
        String encodedOldName;
        String encodedNewName;
        
        try
        {
            encodedPath  = URLEncoder.encode(path,"UTF-8");
            encodedPath  = replaceBlank(encodedPath);

            encodedOldName  = URLEncoder.encode(oldName,"UTF-8");
            encodedOldName  = replaceBlank(encodedOldName);

            encodedNewName  = URLEncoder.encode(newName,"UTF-8");
            encodedNewName  = replaceBlank(encodedNewName);

            String requestSid = session.getQsyncSid().isEmpty() ? session.getSid() : session.getQsyncSid();

            destUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/filemanager/utilRequest.cgi?func=rename&sid=" + requestSid + "&path=" + encodedPath + "&source_name=" + encodedOldName + "&dest_name=" + encodedNewName;
            DebugLog.log("destUrl: " + maskSid(destUrl, requestSid));
            response = QCL_HttpRequestUtil.getURLResponse(destUrl);
            DebugLog.log("response: " + response);

            // Unlike addFolder, the reply is parsed only when its text contains "status"; any
            // other non-null reply leaves ResponseStatusFailure without raising an error.
            if(response != null && response.contains("status")) {
                JSONObject response_json = new JSONObject(response);
                response_status = response_json.getInt("status");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if(uiMessageHandle != null){
                Message msg = Message.obtain();
                if (msg != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("response", response);
                    msg.obj = new Exception(e);
                    msg.setData(bundle);
                    uiMessageHandle.sendMessage(msg);
                }
            }
        }

        return response_status;
    }
    
    public static boolean checkUploadFileExistOnNAS(QCL_Session session, String filePath, String remotePath) {
        boolean isExist = false;
        String destUrl = "";
        String response = "";
        String encodedPath;
        String encodedName;
        
        try
        {
            File f = new File(filePath);

            encodedPath  = URLEncoder.encode(remotePath,"UTF-8");
            encodedPath  = replaceBlank(encodedPath);

            // Only the last path segment of the local file is used as the name. For filePath
            // "/sdcard/DCIM/a b.jpg" the query carries file_name=a%20b.jpg under the encoded
            // remotePath.
            encodedName  = URLEncoder.encode(f.getName(),"UTF-8");
            encodedName  = replaceBlank(encodedName);


            String requestSid = session.getQsyncSid().isEmpty() ? session.getSid() : session.getQsyncSid();

            destUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/filemanager/utilRequest.cgi?func=stat" + "&sid=" + requestSid + "&file_total=" + "1" + "&path=" + encodedPath + "&file_name=" +encodedName;
            
            DebugLog.log("destUrl: " + maskSid(destUrl, requestSid));
            
            response = "";
            DebugLog.log("response: " + response);
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        
        return isExist;
    }
    
    public static boolean checkIsLanIP(String source){
        String[] ipNumber = source.split("\\.");
        if(ipNumber != null && ipNumber.length > 0){
            for(int i=0; i< ipNumber.length; i++){
                if (ipNumber[i] != null && ipNumber[i].length()!=0){
                    for(int j=0; j< ipNumber[i].length(); j++){
                        if(Character.isDigit(ipNumber[i].charAt(j))==false){
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    public static ArrayList<String> getLocalIpList(QCL_Session session, Context context){
        ArrayList<String> ipList = new ArrayList<String>();
        String destUrl = "";

        try
        {
            String requestSid = session.getQsyncSid().isEmpty() ? session.getSid() : session.getQsyncSid();

            destUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/filemanager/utilRequest.cgi?func=get_domain_ip_list&sid=" + requestSid;
            DebugLog.log("destUrl: " + maskSid(destUrl, requestSid));
            String xmlString = getRequest(destUrl, session, context, null);
            DebugLog.log("xmlString: " + xmlString);

            if(!xmlString.equals("")) {
                JSONObject jObj = new JSONObject(xmlString);
                String local_ip_list = jObj.getString("local_ip_list");
                if(local_ip_list != null){
                    String[] strIpList = local_ip_list.split(",");
                    if(strIpList != null && strIpList.length > 0){
                        for(int i=0; i< strIpList.length; i++){
                            String strIp = strIpList[i];
                            if(strIp != null){
                                ipList.add(strIp.trim());
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return ipList;
    }
    
    /**
     * Sends a GET request and returns the response body
     * @param uri request url
     * @param session current session
     * @param context context used for the SSL settings
     * @param header extra request headers, may be null
     * @return response body, or an empty string on failure
     */
    public static String getRequest(String uri, QCL_Session session, Context context, HashMap<String, String> header){
        StringBuilder response = null;
        BufferedReader reader = null;

        try {
            URL url;
            String line = "";
            DebugLog.log("isSslCertificatePass = " + session.getServer().isSslCertificatePass());
            DebugLog.log("context = " + context);
            if (session.getSSL().equals(SSLON)) {
                url= new java.net.URL(uri);
                HttpsURLConnection https_URLConnection = (HttpsURLConnection) url.openConnection();

                setConnectionInfo(https_URLConnection, session.getServer().getUniqueID(),
                        session.getServer().isSslCertificatePass(), context);

                https_URLConnection.setUseCaches(false);
                // Input only
                https_URLConnection.setDoOutput(false);
                https_URLConnection.setDoInput(true);
                https_URLConnection.setRequestMethod("GET");
                // Both connect and read time out after 60 seconds. A timeout before the stream
                // opens returns "", while one during reading returns the lines read so far.
                https_URLConnection.setConnectTimeout(60000);
                https_URLConnection.setReadTimeout(60000);

                // Headers are added with addRequestProperty, so a key the connection already
                // carries gets a second value instead of being replaced.
                if(header != null) {
                    Set<String> keys = header.keySet();
                    for( String s : keys ) {
                        https_URLConnection.addRequestProperty(s, header.get(s));
                    }
                }
                https_URLConnection.connect();
                // getInputStream throws an IOException for HTTP error statuses such as 401 or 404,
                // so an error reply ends up as "" rather than as its body.
                reader = new BufferedReader(new InputStreamReader(https_URLConnection.getInputStream()));
            } else {
                url= new java.net.URL(uri);
                HttpURLConnection http_URLConnection = (HttpURLConnection) url.openConnection();

                http_URLConnection.setUseCaches(false);
                // Input only
                http_URLConnection.setDoOutput(false);
                http_URLConnection.setDoInput(true);
                http_URLConnection.setRequestMethod("GET");
                http_URLConnection.setConnectTimeout(60000);
                http_URLConnection.setReadTimeout(60000);

                if(header != null) {
                    Set<String> keys = header.keySet();
                    for( String s : keys ) {
                        http_URLConnection.addRequestProperty(s, header.get(s));
                    }
                }

                http_URLConnection.connect();
                DebugLog.log("Connection_response_code"+ http_URLConnection.getResponseCode());
                reader = new BufferedReader(new InputStreamReader(http_URLConnection.getInputStream()));
            }

            // The builder is created only after the stream opened, so a null builder at the end
            // means the request itself failed. Each line gets "\n" appended: a one-line body
            // {"a":1} comes back as {"a":1} followed by a newline.
            response = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                response.append(line + "\n");
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("getDomainList getRequest failed : " + e);
        } finally {
            // The reader is closed in finally whether reading finished or threw. A failure to
            // close is only logged and does not change the result.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }
        if (response != null) {
            return response.toString();
        }
        else {
            return "";
        }
    }

    public static int getProgress()
    {
        return progressTemp;
    }

    // Get download path
    public static String DownloadPath(QCL_Session session, String path, String filename)
    {
        try
        {
            String encodedPath  = URLEncoder.encode(path,"UTF-8");
            encodedPath  = replaceBlank(encodedPath);

            String encodedFileName  = URLEncoder.encode(filename,"UTF-8");
            encodedFileName  = replaceBlank(encodedFileName);

            String requestSid = session.getQsyncSid().isEmpty() ? session.getSid() : session.getQsyncSid();

            // Only builds the URL and sends nothing; the chosen sid is part of the returned
            // string. Example: path "/Public" and file "a b.txt" give
            // source_path=%2FPublic&source_file=a%20b.txt. If encoding throws, "" is returned
            // instead.
            String downloadUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/cgi-bin/filemanager/utilRequest.cgi?func=download&sid=" + requestSid + "&isfolder=0&source_path=" + encodedPath + "&source_file=" + encodedFileName + "&source_total=1";

            return downloadUrl;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * URLEncoder turns spaces into '+', and this rewrites them as %20. A literal '+' in the input
     * was already encoded as %2B, so only spaces change. Example: "My Docs" encodes to "My+Docs"
     * and becomes "My%20Docs".
     */
    public static String replaceBlank(String path) {
        if(path.contains("+")) {
            path = path.replace("+", "%20");
        }
        return path;
    }

    private static boolean validateFilename(String path, String filename){
        if (path.startsWith("/home/.Qsync") && filename.startsWith(".qsync")){
            return false;
        }
        return true;
    }

    // Hides the session id when a request url is written to the log
    private static String maskSid(String url, String sid) {
        // A null or empty sid returns the URL unchanged. Otherwise every occurrence of the sid is
        // replaced, so "...&sid=abc123" is logged as "...&sid=***".
        if (url == null || sid == null || sid.isEmpty()) {
            return url;
        }
        return url.replace(sid, "***");
    }

    /**
     * Returns local ip list, myQNAPcloud host name, ddns host names, external ip,
     * port, ssl port, external port and external ssl port (empty strings when unknown)
     */
    public static String[] getDomainList(QCL_Session session, boolean useQmanagerApi, QBW_CommandResultController commandResultController,
            Context context) {
        // Every slot starts as "" and is overwritten only when a value is found, so any failure
        // still yields eight non-null strings. A null session returns them at once without a
        // request.
        String[] domainList = {"", "", "", "", "", "", "", ""};
        if (session == null) {
            return domainList;
        }

        // QNE host
        if (session.getServer().isThisHostType(32L)) {
            // For this host type a different endpoint is queried. The OAuth sid is the raw
            // Authorization header value, and the JSON reply is mapped onto qs_address. The branch
            // returns at its end in every case, so the CGI parsing below does not run for it.
            try {
                HashMap<String, String> header = new HashMap<String, String>();
                header.put("Authorization", session.getOauthSid());
                String destUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/qne/system/v1/address?";
                DebugLog.log("url = " + destUrl);
                String result = getRequest(destUrl, session, context, header);
                DebugLog.log("result = " + result);
                if (!TextUtils.isEmpty(result)) {
                    qs_address.Data data = QneHelpUtils.getJsonObjectMapper().readValue(result, qs_address.class).data;
                    if (data.local_ip_list != null && data.local_ip_list.size() > 0) {
                        Iterator iterator = data.local_ip_list.iterator();
                        // The list is built as ",a,b", and replaceFirst drops the leading comma to
                        // give "a,b". A single entry "a" becomes "a". The DDNS list below is
                        // joined the same way.
                        String ipList = "";
                        while (iterator.hasNext()) {
                            ipList = ipList + "," + (String) iterator.next();
                        }
                        domainList[0] = ipList.replaceFirst(",", "");
                    }
                    if (data.qcloud_ddns != null && !TextUtils.isEmpty(data.qcloud_ddns.hostname)) {
                        domainList[1] = data.qcloud_ddns.hostname;
                    }
                    if (data.ddns_list != null && data.ddns_list.size() > 0) {
                        Iterator iterator = data.ddns_list.iterator();
                        String ddnsList = "";
                        while (iterator.hasNext()) {
                            ddnsList = ddnsList + "," + (String) iterator.next();
                        }
                        domainList[2] = ddnsList.replaceFirst(",", "");
                    }
                    if (!TextUtils.isEmpty(data.external_ip)) {
                        domainList[3] = data.external_ip;
                    }
                    if (data.service != null && data.service.http != null) {
                        // One HTTP and one HTTPS port come back here, so each number fills both
                        // its internal and its external slot: http_port 8080 sets slots 4 and 6 to
                        // "8080". A port of zero or less leaves both slots empty.
                        if (data.service.http.http_port > 0) {
                            domainList[4] = String.valueOf(data.service.http.http_port);
                            domainList[6] = String.valueOf(data.service.http.http_port);
                        }
                        if (data.service.http.https_port > 0) {
                            domainList[5] = String.valueOf(data.service.http.https_port);
                            domainList[7] = String.valueOf(data.service.http.https_port);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, including an unreadable reply, is only logged, and the array is
                // returned with whatever slots were already set.
                DebugLog.log(e);
            }
            return domainList;
        }

        try {
            String destUrl;
            HashMap<String, String> header;
            // The file-manager CGI takes the sid in the query string, while the qmanager API takes
            // it as a Bearer token with a JSON content type. The same key names are read from
            // either reply.
            if (!useQmanagerApi) {
                destUrl = session.getSSL() + session.getServerHost() + session.getPort()
                        + "/cgi-bin/filemanager/utilRequest.cgi?func=get_domain_ip_list&sid=" + session.getSid();
                header = null;
            } else {
                destUrl = session.getSSL() + session.getServerHost() + session.getPort() + "/qmanager/api/v1/domainip";
                header = new HashMap<String, String>();
                header.put("Authorization", "Bearer " + session.getSid());
                header.put("Content-Type", "application/json");
            }
            domainList[0] = "";
            domainList[1] = "";
            domainList[2] = "";
            domainList[3] = "";
            domainList[4] = "";
            domainList[5] = "";
            domainList[6] = "";
            domainList[7] = "";
            String xmlString = getRequest(destUrl, session, context, header);
            DebugLog.log("xmlString: " + xmlString);
            if (!xmlString.equals("")) {
                JSONObject jObj = new JSONObject(xmlString);
                String local_ip_list;
                // org.json getString throws when a key is missing, so optional keys are first
                // looked for as text in the raw body. A key read without that check, such as
                // mycloudnas_hn, external_ip or the fallback local_ip, throws when absent. That
                // stops the parsing, leaving its slot and every later one empty while earlier
                // slots keep their values.
                if (xmlString.contains("local_ip_list")) {
                    local_ip_list = jObj.getString("local_ip_list");
                } else {
                    local_ip_list = null;
                }
                if (local_ip_list != null && !local_ip_list.equals("")) {
                    domainList[0] = local_ip_list.replace(" ", "");
                } else {
                    String local_ip = jObj.getString("local_ip");
                    if (local_ip != null) {
                        if (local_ip.equalsIgnoreCase("127.0.0.1")) {
                            domainList[0] = "";
                        } else {
                            domainList[0] = local_ip.trim();
                        }
                    }
                }
                String mycloudnas_hn = jObj.getString("mycloudnas_hn");
                if (mycloudnas_hn != null) {
                    domainList[1] = mycloudnas_hn;
                }
                String ddns_hn_list;
                if (xmlString.contains("ddns_hn_list")) {
                    ddns_hn_list = jObj.getString("ddns_hn_list");
                } else {
                    ddns_hn_list = "";
                }
                // When ddns_hn_list is absent or empty, the single ddns_hn is used, but only if it
                // is non-empty. That key must then exist, or getString throws.
                if (ddns_hn_list != null && !ddns_hn_list.equals("")) {
                    domainList[2] = ddns_hn_list.replace(" ", "");
                } else {
                    String ddns_hn = jObj.getString("ddns_hn");
                    if (ddns_hn != null && !ddns_hn.isEmpty()) {
                        domainList[2] = ddns_hn;
                    }
                }
                String external_ip = jObj.getString("external_ip");
                if (external_ip != null) {
                    domainList[3] = external_ip;
                }
                // These substring checks are case-sensitive and search the whole body. "port" also
                // matches text such as "support" in another value; if the key "port" itself is
                // then missing, getString throws and slots 4 to 7 stay empty.
                if (xmlString.contains("port")) {
                    String port = jObj.getString("port");
                    if (port != null) {
                        domainList[4] = port;
                    }
                }
                if (xmlString.contains("sslPort")) {
                    String sslPort = jObj.getString("sslPort");
                    if (sslPort != null) {
                        domainList[5] = sslPort;
                    }
                }
                if (xmlString.contains("extPort")) {
                    String extPort = jObj.getString("extPort");
                    if (extPort != null) {
                        domainList[6] = extPort;
                    }
                }
                if (xmlString.contains("extSslPort")) {
                    String extSslPort = jObj.getString("extSslPort");
                    if (extSslPort != null) {
                        domainList[7] = extSslPort;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("e = " + e);
        }
        return domainList;
    }

    /**
     * Runs the same GET as the four-argument overload, but with no extra headers and with shorter
     * timeouts. HTTPS allows 30 seconds to connect and 30 to read; HTTP allows 10 to connect and
     * 15 to read. The HTTPS setup receives a null Context. When a commandResultController is
     * given, it receives the open connection after connect() and before the body is read, so it
     * holds the live connection during the read.
     */
    public static String getRequest(String uri, QCL_Session session, QBW_CommandResultController commandResultController) {
        StringBuilder response = null;
        BufferedReader reader = null;

        try {
            URL url;
            String line = "";
            if (session.getSSL().equals(SSLON)) {
                url = new java.net.URL(uri);
                HttpsURLConnection https_URLConnection = (HttpsURLConnection) url.openConnection();

                setConnectionInfo(https_URLConnection, session.getServer().getUniqueID(),
                        session.getServer().isSslCertificatePass(), null);

                https_URLConnection.setUseCaches(false);
                https_URLConnection.setDoOutput(false);
                https_URLConnection.setDoInput(true);
                https_URLConnection.setRequestMethod("GET");
                https_URLConnection.setConnectTimeout(30000);
                https_URLConnection.setReadTimeout(30000);
                https_URLConnection.connect();
                if (commandResultController != null) {
                    commandResultController.setHttpUrlConnection(https_URLConnection);
                }
                reader = new BufferedReader(new InputStreamReader(https_URLConnection.getInputStream()));
            } else {
                url = new java.net.URL(uri);
                HttpURLConnection http_URLConnection = (HttpURLConnection) url.openConnection();

                http_URLConnection.setUseCaches(false);
                http_URLConnection.setDoOutput(false);
                http_URLConnection.setDoInput(true);
                http_URLConnection.setRequestMethod("GET");
                http_URLConnection.setConnectTimeout(10000);
                http_URLConnection.setReadTimeout(15000);
                http_URLConnection.connect();
                DebugLog.log("Connection_response_code" + http_URLConnection.getResponseCode());
                if (commandResultController != null) {
                    commandResultController.setHttpUrlConnection(http_URLConnection);
                }
                reader = new BufferedReader(new InputStreamReader(http_URLConnection.getInputStream()));
            }

            response = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                response.append(line + "\n");
            }

        } catch (Exception e) {
            // An exception before the stream opens yields "", and one thrown while reading yields
            // the lines read so far.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    DebugLog.log(e);
                }
            }
        }
        if (response != null) {
            return response.toString();
        }
        else {
            return "";
        }
    }

    /**
     * Delegates the SSL setup of the connection to HttpRequestSSLUtil, built from the context, the
     * server's unique ID and its certificate-pass flag. Any exception is logged and swallowed, so
     * no error reaches the caller, which goes on to connect.
     */
    public static void setConnectionInfo(HttpsURLConnection https_URLConnection, String uniqueID, boolean isSslCertificatePass, Context context) {
        try {
            new HttpRequestSSLUtil(context, uniqueID, isSslCertificatePass).setConnectionInfo(https_URLConnection);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /**
     * Reads the system settings from sysRequest.cgi using the regular session sid, not the Qsync
     * one. A SAX parser fills an XMLGettersSettersGetSystemSupportSleepModeOrNot, whose
     * isSupportSleepMode value is returned. An empty reply or any exception during the request or
     * the parsing returns false.
     */
    public static boolean getSystemSupportSleepModeOrNot(QCL_Session session, QBW_CommandResultController commandResultController,
            Context context) {
        boolean isSupport = false;
        try {
            String destUrl = session.getSSL() + session.getServerHost() + session.getPort()
                    + "/cgi-bin/sys/sysRequest.cgi?subfunc=sys_setting&sid=" + session.getSid();
            String xmlString = getRequest(destUrl, session, context, null);
            if (!xmlString.equals("")) {
                XMLGettersSettersGetSystemSupportSleepModeOrNot parseData = new XMLGettersSettersGetSystemSupportSleepModeOrNot();
                QCL_SaxXMLParser parser = new QCL_SaxXMLParser(xmlString, parseData);
                isSupport = ((XMLGettersSettersGetSystemSupportSleepModeOrNot) parser.getParseData()).isSupportSleepMode();
                DebugLog.log("isSupport = " + isSupport);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.log("e = " + e);
        }
        return isSupport;
    }
}
