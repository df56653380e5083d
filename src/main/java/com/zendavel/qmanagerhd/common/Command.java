/*
 * Sends one HTTP GET to a URL made by putting "http" in front of the caller's string, and reports
 * the outcome as a two-element string array. The first entry is one of the STATE_ codes, and the
 * second is the response body, the HTTP status code or null. A static flag set by needCheckNetwork
 * is shared by every instance and decides whether execute first asks ConnectivityManager for an
 * active network. The static mXForwardIp is sent as an X-Forwarded-For header whenever it is
 * non-empty, and any non-positive timeout falls back to 30000 ms.
 */
package com.zendavel.qmanagerhd.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lanmetro.common.library.boxremoteserver.QCL_BoxServerUtil;
import com.lanmetro.common.library.datastruct.QCL_Server;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Command {
	private int timeout;
	private Context context;
	private String command;
	/**
	 * Static and shared by all instances; it stays true until needCheckNetwork is called, and it
	 * is separate from the flag of the same name in Command_SSL.
	 */
	private static boolean needCheck = true;
	
	public static final int STATE_RESULT_OK = 1;
	public static final int STATE_RESULT_ERROR = 2;
	public static final int STATE_NETWORK_DISCONNECTED = 3;
	public static final int STATE_CONNECTION_TIMEOUT = 4;
	public static final int STATE_UNEXCEPTED_EXCEPTION = 8;
	public static final int DEFAULT_TIMEOUT = 30000;
	public static final String DEFAULT_COMMAND = "http://127.0.0.1/";
	public static String mXForwardIp = "";
	
	public Command(Context con, String cmd){
		timeout = DEFAULT_TIMEOUT;
		command = DEFAULT_COMMAND;
				
		// When con is null, context stays null, yet both the network check and the package lookup
		// in execute dereference it.
		if(con != null){
			this.context = con;
		}
		
		if(cmd != null){
			this.command = "http" + cmd;
		}else{
			this.command = DEFAULT_COMMAND;
		}
	}
	
	public Command(Context con, String cmd, int timeout){
		this(con, cmd);
		
		if(timeout > 0){
			this.timeout = timeout;
		}else{
			this.timeout = DEFAULT_TIMEOUT;
		}
	}	
	
	public static boolean needCheckNetwork(QCL_Server qclServer) {
		// Yields false, so the check is skipped, only when the server is non-null,
		// isTVRemoteByAuto is true and isTASDevice is true. The assignment changes every later
		// execute call in every instance.
		return needCheck = (qclServer == null || !qclServer.isTVRemoteByAuto() || !QCL_BoxServerUtil.isTASDevice());
	}	
	
	public String[] execute(){
		HttpGet request;
		HttpResponse response;
		int connectionTimeOutMillis = 0;
		BasicHttpParams httpParameters;
		DefaultHttpClient httpClient = null;
		String[] resultStatus;
		
		// Returns before any client is created, so no connection has to be shut down.
		if(needCheck && !checkNetworkConnected()){
			return new String[]{String.valueOf(STATE_NETWORK_DISCONNECTED), null};			
		}
		
		try{
			// Done inside the try, so a package lookup failure falls to the generic catch and
			// yields state 8.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			
			request = new HttpGet(command);
			request.addHeader("User-Agent", "QNAP Qmanager for Android " + pInfo.versionName);
			
			if (!TextUtils.isEmpty(mXForwardIp)) {
			    request.addHeader("X-Forwarded-For", mXForwardIp);
			}
			
			httpParameters = new BasicHttpParams();
			connectionTimeOutMillis = timeout; 
			
			// One value serves both as the connect timeout and as the wait allowed for each socket
			// read.
			HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeOutMillis);
			HttpConnectionParams.setSoTimeout(httpParameters, connectionTimeOutMillis);
			httpClient = new DefaultHttpClient(httpParameters);
			
			response = httpClient.execute(request);
							
			// Check response status code
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				// Only status 200 reads the body, decoded as UTF-8; any other status, e.g. 404,
				// yields {"2", "404"}.
				String result = EntityUtils.toString(response.getEntity(), "UTF-8");
				resultStatus = new String[]{String.valueOf(STATE_RESULT_OK), result};
			}else{
				resultStatus = new String[]{String.valueOf(STATE_RESULT_ERROR), String.valueOf(response.getStatusLine().getStatusCode())};
			}
		}catch(ClientProtocolException e){
			// ClientProtocolException is an IOException, so it has to be caught first to map to 8
			// rather than 4.
			e.printStackTrace();
			resultStatus = new String[]{String.valueOf(STATE_UNEXCEPTED_EXCEPTION), null};
		}catch(IOException ex){
			// Every other IOException, including refused connections, is reported as a timeout.
			resultStatus = new String[]{String.valueOf(STATE_CONNECTION_TIMEOUT), null};
		}catch(Exception e){
			resultStatus = new String[]{String.valueOf(STATE_UNEXCEPTED_EXCEPTION), null};
		}finally{
			if(httpClient != null){
				// Runs on every path after the client exists, releasing its connections even when
				// execute threw.
				httpClient.getConnectionManager().shutdown();
			}
		}		
					
		return resultStatus;
	}
	
	public String getCommand(){
		return command;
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
