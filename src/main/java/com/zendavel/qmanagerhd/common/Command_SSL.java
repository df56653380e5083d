/*
 * HTTPS counterpart of the plain command: it puts "https" in front of the caller's string,
 * performs a GET over HttpsURLConnection and returns the same {state, payload} array. It adds code
 * 16 for certificate failures. Before connecting, the static serverId and isSslCertificatePass are
 * passed through setConnectionInfo to HttpRequestSSLUtil, which sets up the connection. Callers
 * set those statics, along with mXForwardIp and the needCheck flag, before calling execute, and
 * they apply to every instance. The body is read line by line, and each line is given a "\n"
 * ending.
 */
package com.zendavel.qmanagerhd.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.util.HttpRequestSSLUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpStatus;

public class Command_SSL {
	private int timeout;
	private Context context;
	private static boolean needCheck = true;
	private String commandssl;
	/**
	 * Both are static and read on every execute, so a change affects all requests made after it.
	 */
	public static String serverId = "";
    public static boolean isSslCertificatePass = false;
    
    public static void setConnectionInfo(HttpsURLConnection conn, String serverID,
                                         boolean isSslCertificatePass, Context context) {
        // Any exception during setup is logged and swallowed, so the request then goes ahead with
        // the connection as it was.
        try {
            DebugLog.log(" 0205 setConnectionHostnameVerifier called");
            DebugLog.log("serverId = " + serverID + ", allow = " + isSslCertificatePass);
            new HttpRequestSSLUtil(context, serverID, isSslCertificatePass)
                    .setConnectionInfo(conn);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

	
	public static final int STATE_RESULT_OK = 1;
	public static final int STATE_RESULT_ERROR = 2;
	public static final int STATE_NETWORK_DISCONNECTED = 3;
	public static final int STATE_CONNECTION_TIMEOUT = 4;
	public static final int STATE_UNEXCEPTED_EXCEPTION = 8;
	public static final int STATE_LOGIN_CERTIFICATE_EXCEPTION = 16;
	public static final int DEFAULT_TIMEOUT = 30000;
	public static final String DEFAULT_COMMANDSSL = "https://127.0.0.1/";
	public static String mXForwardIp = "";
	
	public Command_SSL(Context con, String cmd){
		timeout = DEFAULT_TIMEOUT;
		commandssl = DEFAULT_COMMANDSSL;
				
		if(con != null){
			this.context = con;
		}
		
		if(cmd != null){
			this.commandssl = "https" + cmd;
		}else{
			this.commandssl = DEFAULT_COMMANDSSL;
		}
	}
	
	public Command_SSL(Context con, String cmd, int timeout){
		this(con, cmd);
		
		if(timeout > 0){
			this.timeout = timeout;
		}else{
			this.timeout = DEFAULT_TIMEOUT;
		}
	}

	public static boolean needCheckNetwork(QCL_Server qclServer) {
		// Same rule as the plain command's version, but it writes only this class's flag.
		return Command_SSL.needCheck = (qclServer == null || !qclServer.isTVRemoteByAuto() || !QCL_BoxServerUtil.isTASDevice());
	}

	public String[] execute() {
		URL normalUrl;
		HttpsURLConnection httpsconnection = null;
		InputStream sslResponse;
		BufferedReader reader = null;
		String[] resultStatus = null;
		// Sits outside the try, so the network check runs before any connection is opened.
		if(Command_SSL.needCheck && !checkNetworkConnected()){
			return new String[]{String.valueOf(STATE_NETWORK_DISCONNECTED), null};
		}

		String result;
	    StringBuilder stringBuilder;

		try {
			PackageInfo pInfo = null;
			// Unlike the plain command, a failed lookup does not abort the request; pInfo stays
			// null and the User-Agent header is left out.
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			normalUrl = new URL(this.commandssl);
			httpsconnection = (HttpsURLConnection)normalUrl.openConnection();
			// Has to come before connect(), because it configures the connection that the
			// handshake will use.
			setConnectionInfo(httpsconnection, serverId, isSslCertificatePass, context);

			if (!TextUtils.isEmpty(mXForwardIp)) {
	            httpsconnection.setRequestProperty("X-Forwarded-For", mXForwardIp);
	        }
			
			httpsconnection.setUseCaches(false);
			httpsconnection.setDoOutput(false);
			httpsconnection.setDoInput(true);
			httpsconnection.setRequestMethod("GET");
			httpsconnection.setConnectTimeout(timeout);
			httpsconnection.setReadTimeout(timeout);
			if (pInfo != null)
			    httpsconnection.setRequestProperty("User-Agent", "QNAP Qmanager for Android " + pInfo.versionName);
			
			// The TLS handshake happens here, so certificate rejection surfaces from this call or
			// from getResponseCode.
			httpsconnection.connect();
	             
	        if(httpsconnection.getResponseCode() == HttpStatus.SC_OK){
	        	sslResponse = httpsconnection.getInputStream();
	        	reader = new BufferedReader(new InputStreamReader(sslResponse));
	            stringBuilder = new StringBuilder();
	            // readLine strips line terminators, so each line gets "\n" back: "a\r\nb" becomes
	            // "a\nb\n". The reader uses the platform default charset.
	            while((result = reader.readLine()) != null){
	            	stringBuilder.append(result +"\n");
	            }
	            resultStatus = new String[]{String.valueOf(STATE_RESULT_OK), stringBuilder.toString()};
	        }else{
	        	// A non-200 status, e.g. 401, yields {"2", "401"} with no body read.
	        	resultStatus = new String[]{String.valueOf(STATE_RESULT_ERROR), String.valueOf(httpsconnection.getResponseCode())};
	        }
	        httpsconnection.disconnect();	            
	        
		} catch (MalformedURLException e) {
			e.printStackTrace();
			resultStatus = new String[]{String.valueOf(STATE_UNEXCEPTED_EXCEPTION), null};
            DebugLog.log(e);
		} catch (SSLHandshakeException e){
			// SSLHandshakeException is an IOException, so this branch has to precede the
			// IOException branch to yield 16.
			e.printStackTrace();
			resultStatus = new String[]{String.valueOf(STATE_LOGIN_CERTIFICATE_EXCEPTION), null};
            DebugLog.log(e);
		} catch (IOException e) {
			e.printStackTrace();
			// Only these three exception types are mapped. IOExceptions whose message contains
			// "was not verified" count as certificate failures, while others, e.g. refused
			// connections, yield 4. A RuntimeException propagates to the caller.
			if(e.getMessage() != null && e.getMessage().contains("was not verified")) {
				resultStatus = new String[]{String.valueOf(STATE_LOGIN_CERTIFICATE_EXCEPTION), null};
			} else {
				resultStatus = new String[]{String.valueOf(STATE_CONNECTION_TIMEOUT), null};
			}
            DebugLog.log(e);
		} finally {
			// Closing the reader also closes the response stream it wraps; a failure to close is
			// only logged.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					DebugLog.log(e);
				}
			}
			if (httpsconnection != null) {
				httpsconnection.disconnect();
			}
		}
		return resultStatus;
	}
	
	public String getCommand(){
		return commandssl;
	}
	
	public void setTimeout(int ms){
		if(ms > 0){
			this.timeout = ms;
		}else{
			this.timeout = DEFAULT_TIMEOUT;
		}
	}
	
	public boolean checkNetworkConnected(){
		// Check network connection
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		
		if(activeNetwork != null && activeNetwork.isConnected()){
			return activeNetwork.isConnected();
		}
		return false;
	}
}
