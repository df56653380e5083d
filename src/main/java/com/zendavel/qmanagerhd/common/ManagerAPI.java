package com.zendavel.qmanagerhd.common;
import android.content.Context;
import android.text.TextUtils;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpForceSSLRedirectException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpForceTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNeedTwoStepException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPasswordExpiryException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpQnapIdAuthorizationException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpResetAdminException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpSSLCertificateException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.zendavel.qdk.qtshttp.hastation.IHAInterface;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.ha_status;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qmanagerhd.ManagerHelper;
import com.lanmetro.base.wrapper.loginmanager.QBW_AuthenticationAPI;
import com.lanmetro.base.wrapper.loginmanager.QBW_SessionManager;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.base.wrapper.loginmanager.controller.QBW_ServerController;
import com.lanmetro.base.wrapper.loginmanager.datastruct.QBW_SessionManagerConfiguration;
import com.lanmetro.base.wrapper.securitylogin.datastruct.QBW_SecurityLoginPrepare;
import com.lanmetro.common.library.datastruct.QCL_IPInfoItem;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.util.QCL_HelperUtil;
import com.lanmetro.debugtools.DebugLog;
import com.lanmetro.util.HttpRequestSSLUtil;

import javax.net.ssl.HttpsURLConnection;

public class ManagerAPI implements QBW_AuthenticationAPI {

	private final static String TAG = "[ManagerAPI]----";
	public static final String SSLON = "https://";
	public static final String SSLOFF = "http://";
	public static final String CGI_BASE = "://%s:%s/cgi-bin/";
	/**
	 * Takes four arguments in order: host, port, count, sid.
	 */
	public static final String SYSTEM_COMMAND_NETWORK_SETTING_NAS_INFO = CGI_BASE + "sys/sysRequest.cgi?subfunc=net_setting&count=%s&sid=%s";
	public static final String SYSTEM_REQUEST_RETURNKEY_ALL_MAC_ADDRESS = "AllMacAddress";
	public static final String SYSTEM_REQUEST_RETURNKEY_MAC_ADDRESS = "macAddress";
	
	private final int TIMEOUT_DEFAULT = 30*1000;  // default 30 seconds
	public String securityQuestion = "";
	public ResultController mResultController = null;
	private QCL_Server mServer = null;
	private int mRet = 0;	
	private String statusRequest = "0";
	private Context mContext;
	protected QtsHttpServer mHttpServer = null;
	private IQtsHttpSystem mHttpSystem = null;
	private IHAInterface mHAStation = null;
	private boolean bCheckMac0TwoStep = true;
	private ha_status mHaStatus = null;
	
	public ManagerAPI(Context context) {
		mContext = context;
		mResultController = new ResultController(mContext);
	}

	public ManagerAPI(Context context, QCL_Server server) {
		this(context);
		mServer = server;
	}

	/**
	 * Every "+" becomes "%20", e.g. "a+b+c" gives "a%20b%20c"; a null argument throws.
	 */
	public static String replaceBlank(String str) {
		if (str.contains("+")) {
			str = str.replace("+", "%20");
		}
		return str;
	}
	
	@Deprecated
	public static void setConnectionInfo(HttpsURLConnection httpsURLConnection, String qnapId, boolean autoRegister, Context mContext) {
		HttpRequestSSLUtil httpRequestSSLUtil = null;
		try {
			DebugLog.log(" 0205 setConnectionHostnameVerifier called");
			httpRequestSSLUtil = new HttpRequestSSLUtil(mContext, qnapId, autoRegister);
			httpRequestSSLUtil.setConnectionInfo(httpsURLConnection);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(e);	
		}
	}
	
	@Deprecated
	public static void setConnectionPass(HttpsURLConnection httpsURLConnection, Context mContext) {
		HttpRequestSSLUtil httpRequestSSLUtil = null;
		try {
			httpRequestSSLUtil = new HttpRequestSSLUtil(mContext, "", true);
			httpRequestSSLUtil.setVerifierState(0);
			httpRequestSSLUtil.setConnectionInfo(httpsURLConnection);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.log(e);	
		}
	}    
	
	public boolean initial(Context context, String serverUniqueID) {

		mContext = context;
		QBW_ServerController serverController = new QBW_ServerController(mContext);
		mServer = serverController.getServer(serverUniqueID);
		HttpSystemManager httpSystemManager = HttpSystemManager.getSingletonObject();
		try {
			this.mHttpServer = httpSystemManager.checkQtsHttpServer(serverUniqueID);
			if (this.mHttpServer != null) {
				mHttpSystem = (QtsHttpSystem) mHttpServer.openSystem();
			}
		}
		catch (Exception e) {
			DebugLog.log(e);
		} 

		// True only when a cached server exists and its system opens; otherwise the session
		// manager is set up with this object as its authentication API and false is returned.
		if (mHttpSystem != null) {
			return true;
		}
		else {
			if(mHttpSystem == null){
				try {
					QBW_SessionManager.getSingletonObject().init(new QBW_SessionManagerConfiguration.Builder(mContext)
							.setAuthenticationAPI(this)
							.seLoginStatusListener(null)
							.setSupportRedirect(true)
							.build());
				}
				catch (Exception e) {
					DebugLog.log(TAG + e);
				}

			}
			return false;
		}
	}
	
	public boolean initHAStation(Context context, String serverUniqueID) {
		try {
			HttpSystemManager httpSystemManager = HttpSystemManager.getSingletonObject();
			// An already set server is reused; if the lookup returns null, the login call throws
			// and the method returns false.
			if (this.mHttpServer == null) {
				this.mHttpServer = httpSystemManager.checkQtsHttpServer(serverUniqueID);
			}
			this.mHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_HA_STATION, new QtsHttpCancelController());		
			mHAStation = this.mHttpServer.openHAStation();
		}
		catch (Exception e) {
			DebugLog.log(e);
		} 
		
		// A station opened by an earlier call keeps this returning true even if this call threw.
		if (mHAStation != null) {
			return true;
		}
		else {
			return false;
		}	
	}
	
	public boolean checkApiSessionExist(QCL_Session mSession) {
		if (mSession == null || mSession.getServer() == null) {
			return false;
		}
		try {
			DebugLog.log("newSession = " + ManagerHelper.checkSessionExist(mSession.getServer()));
			HttpSystemManager httpSystemManager = HttpSystemManager.getSingletonObject();
			this.mHttpServer = httpSystemManager.checkQtsHttpServer(mSession.getServer().getUniqueID());
			mHttpSystem = (QtsHttpSystem) this.mHttpServer.openSystem();
		}
		catch (Exception e) {
			DebugLog.log(e);
		}

		// A handle from an earlier call stays set if the lookup here throws, so true does not
		// prove this call succeeded.
		if (mHttpSystem != null) {
			return true;
		}
		else {
			return false;
		}
	}	
	
	public String getServerUniqueId() {
		if (mServer != null) {
			return mServer.getUniqueID();
		} else {
			return "";
		}
	}	
	
	public IQtsHttpSystem getHttpSystem(){
		return mHttpSystem;
	}
	
	public void updateFirmwareInfo(String cuid, String modelName, String firmwareVersion, String DisPlayModelName) {
		DebugLog.log("before refreshSystemInfo modelName = " + modelName);
		// Refreshes only when the helper reports the cached values need it; mHttpServer must
		// already be set.
		if (QCL_HelperUtil.needCallSysinfoReq(cuid, modelName, firmwareVersion, DisPlayModelName)) {
			mHttpServer.refreshSystemInfo("", new QtsHttpCancelController());
			if (mHttpSystem != null) {
				if (!TextUtils.isEmpty(mHttpSystem.getCuid())) {
					cuid = mHttpSystem.getCuid();
				}
				if (!TextUtils.isEmpty(mHttpSystem.getFWversion())) {
					firmwareVersion = mHttpSystem.getFWversion();
				}
				if (!TextUtils.isEmpty(mHttpSystem.getModelName())) {
					modelName = mHttpSystem.getModelName();
				}
				if (!TextUtils.isEmpty(mHttpSystem.getDisPlayModelName())) {
					DisPlayModelName = mHttpSystem.getDisPlayModelName();
				}
				DebugLog.log("after refreshSystemInfo modelName = " + modelName);
			}
			
		}	
	}	
	
	private String loginWithSystem(QCL_IPInfoItem connectItem, QCL_Server server, String serverName, String serverPort, int connectionType, boolean checkMac0TwoStep, boolean isQne, QtsHttpCancelController cancelController, HttpSystemManager httpSystemManager, QBW_CommandResultController commandResultController) {
		// Stays "-1" when a generic or cancelled failure, or a reset-admin exception with an
		// unknown method, is caught, so "-1" and "0" both mean failure but come from different
		// catch paths.
		String isLoginRet = "-1";
		
		try {
			// Login method 2 goes through the QNAP ID login; every other method logs in by station
			// type.
			if (server.getLoginMethod() == 2) {
				loginSystemWithQnapId(server, cancelController);
			}
			else {
				if (isQne) {
					mHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_QNE, cancelController);
				}
				else {
					mHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancelController);
				}
			}

			mHttpSystem = mHttpServer.openSystem();
			// The server is cached only after openSystem returns, so a failed login never replaces
			// an earlier cached entry.
			httpSystemManager.putHttpServer(server.getUniqueID(), mHttpServer);
			isLoginRet = "1";		
		} 
		catch (QtsHttpSSLCertificateException s) {
			DebugLog.log("[Manager]---==== setRequest Get SSLCertificateException");
			commandResultController.setErrorCode(41);
			commandResultController.setLastConnectionIP(serverName);
			isLoginRet = "0";			
			DebugLog.log("[Manager]---" + s);
		}
		catch (QtsHttpForceSSLRedirectException b) {
			isLoginRet = "0";
			commandResultController.setErrorCode(129);
			commandResultController.setRedirectIpAddress(b.getRedirectIPAddress());
			commandResultController.setRedirectPort(b.getRedirectPort());
			commandResultController.setLastConnectionIP(serverName);	
			commandResultController.setQNE(isQne);
			DebugLog.log("[Manager]---" + b);
		}
		catch (QtsHttpServerNotExistException se) {
			isLoginRet = "0";
			DebugLog.log("[Manager]---" + se);
		}
		catch(QtsHttpPasswordExpiryException p) {
			isLoginRet = "0";
			commandResultController.setErrorCode(260);
			commandResultController.setLastConnectionIP(serverName);
			commandResultController.setLastConnectionPort(serverPort);
			commandResultController.setLastConnectIPType(connectionType);
		}		
		catch(QtsHttpForceTwoStepException te) {
			isLoginRet = "0";
			commandResultController.setErrorCode(134);
			commandResultController.setLastConnectIPType(connectionType);
			server.setQtoken("");
		}
		catch(QtsHttpAuthorizationFailedException e) {
			isLoginRet = "0";
			// The same exception reports 3 or 256 depending on the caller's flag.
			if(checkMac0TwoStep){
				commandResultController.setErrorCode(3);
			}else{
				commandResultController.setErrorCode(256);
			}
			DebugLog.log("[Manager]---" + e);
		}
		catch(QtsHttpNeedTwoStepException te) {
			isLoginRet = "0";
			commandResultController.setErrorCode(49);
			server.setQtoken("");
			commandResultController.setLastConnectionIP(serverName);
			commandResultController.setLastConnectionPort(serverPort);
			commandResultController.setLastConnectIPType(connectionType);
			commandResultController.setLostPhone(te.getLostPhone());
			commandResultController.setEmergencyTryCount(String.valueOf(te.getEmergencyTryCount()));
			commandResultController.setEmergencyTryLimit(String.valueOf(te.getEmergencyTryLimit()));
			commandResultController.setLastConnectItem(connectItem);
			if(te.isNeed2svVerify()) {
				QBW_SecurityLoginPrepare prepare = new QBW_SecurityLoginPrepare();
				prepare.need2sv = te.isNeed2svVerify();
				prepare.qrCodeEnabled = te.isQrCodeEnabled();
				prepare.approveLoginEnabled = te.isApproveEnabled();
				prepare.verifyCodeEnabled = te.isVerifyCodeEnabled();
				prepare.securityCodeEnabled = te.isSecurityCodeEnabled();
				// Lost-phone value 1 enables email and 2 enables the security question; any other
				// value enables neither.
				prepare.sendEmailEnabled = te.getLostPhone() == 1;
				prepare.questionAnswerEnabled = te.getLostPhone() == 2;
				prepare.last_auth_type = te.getLast2sv();
				commandResultController.setSecurityLoginPrepare(prepare);
			}
		}
		catch (QtsHttpResetAdminException re) {
			// Methods 1 and 2 map to 76 and 75 and return "0"; other methods report 2 and return
			// "-1".
			switch (re.resetMethod) {
				case 1:
					commandResultController.setErrorCode(76);
					isLoginRet = "0";
					break;
				case 2:
					commandResultController.setErrorCode(75);
					isLoginRet = "0";
					break;
				default:
					DebugLog.log("QtsHttpResetAdminException with unknown resetMethod: " + re.resetMethod);
					commandResultController.setErrorCode(2);
			}
			
			commandResultController.setLastConnectionIP(serverName);
			commandResultController.setLastConnectionPort(serverPort);
			commandResultController.setLastConnectIPType(connectionType);
			commandResultController.setLastConnectItem(connectItem);
		}
		catch (QtsHttpQnapIdAuthorizationException e) {
			int accessTokeRetInt = 0;
			try {
				// A token result that is not a number falls back to 0 before being mapped to an
				// error code.
				accessTokeRetInt = Integer.parseInt(e.getAccessTokenRet());
			} catch (NumberFormatException Nfe) {}
			DebugLog.log("accessTokeRetInt: " + accessTokeRetInt);
			mHttpSystem = null;
			commandResultController.setErrorCode(getQnapIdErrorCode(accessTokeRetInt));
			commandResultController.setGetNewIPs(false);
			// The login counts as successful here even though mHttpSystem is cleared, so the
			// status check below is skipped and callers must read the error code to see the QNAP
			// ID failure.
			isLoginRet = "1";
			DebugLog.log(e);
		}		
		catch (QtsHttpException e) {
			// A cancelled request reports 6 and keeps the token; otherwise the token is cleared
			// and 2 is reported.
			if (!commandResultController.isCancelled()) {
				if(!TextUtils.isEmpty(server.getQtoken())) {
					server.setQtoken("");
				}
				commandResultController.setErrorCode(2);
			}
			else {
				commandResultController.setErrorCode(6);
			}
			DebugLog.log("[Manager]---" + e);
		}
		catch (Exception e) {
			commandResultController.setErrorCode(2);
			DebugLog.log("[Manager]---" + e);
		}
		// Any outcome other than "1" drops the system handle, so a handle opened before a later
		// exception is never kept.
		if(!isLoginRet.equals("1"))
			mHttpSystem = null;

		// On success the return value becomes the server's status as a string; status 1 sets error
		// code 81, status 0 sets 3, and any other status is returned with the error code
		// untouched.
		if(mHttpSystem!= null){
			int isQTSNormal = mHttpSystem.getSystemInfo().getStatus();
			isLoginRet = String.valueOf(isQTSNormal);
			if(isLoginRet.equals("1")){
				commandResultController.setErrorCode(81);				
			}else if(isLoginRet.equals("0")){
				commandResultController.setErrorCode(3);	
			}

		}
		return isLoginRet;
	}

}
