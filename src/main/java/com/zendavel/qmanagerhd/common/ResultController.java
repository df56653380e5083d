/*
 * Almost every public call passes a SystemCall to perform, which opens the device system and
 * routes any exception to fail. The call then either hands the listener to an IQtsHttpSystem
 * method that reports by itself, or sends an HTTPRequestConfig template with send and reports the
 * reply through readReply and done. openSystem opens the system once per controller and caches it
 * in mSystem, reusing a connection HttpSystemManager holds, else resuming the shared sid or
 * logging in. The ManagerAPI calls go through performFor and openSystem(session), which for a
 * non-null session resumes its sid instead of logging in. The sid, Download Station sid, two-step
 * token and request counter are static, shared by every instance.
 */
package com.zendavel.qmanagerhd.common;

import android.content.Context;

import com.lanmetro.base.wrapper.loginmanager.controller.QBW_CommandResultController;
import com.lanmetro.common.library.datastruct.QCL_Server;
import com.lanmetro.common.library.datastruct.QCL_Session;
import com.lanmetro.common.library.parser.QCL_SaxXMLParser;
import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpSession;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNetworkTimeoutException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpServerNotExistException;
import com.zendavel.qdk.qtshttp.system.IQtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.privilege.SYSPrivilegeSettingUserInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersBackgroundTaskControl;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersNetworkUtilization;
import com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersPushNotification;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;
import com.zendavel.qdk.qtshttpapi.util.ResultEventObjectListener;
import com.zendavel.qmanager.api.config.HTTPRequestConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * The listener facade the older screens talk to the device through: each call is made through the
 * device client (com.zendavel.qdk: the logged-in IQtsHttpSystem of the device, or the request
 * templates of HTTPRequestConfig sent over that system's session) on the caller's thread, and its
 * outcome goes to the listener the caller passes: event Command.STATE_RESULT_OK (1) with the reply's
 * values by key, or a Command.STATE_* error code with the error under KEY_COMMAND_RESULT_ERROR.
 * Built either for a device address and account (the screens' singleton, which signs in on first
 * use or takes over the sid the login gave, set_session_id), or for the sessions ManagerAPI passes.
 */
public class ResultController {

	/** The two-step token of the last login; a login by this controller sends it to skip the second step. */
	public static String qtoken = "";
	/**
	 * When true, both openSystem and Authentication put qtoken into the server info before signing
	 * in.
	 */
	public static boolean isUsedTwoStepVerification = false;

	/**
	 * Static: one sid for all controllers, written by set_session_id and by each successful
	 * Authentication, read by openSystem when it has nothing cached.
	 */
	private static String sSessionId = "";
	/**
	 * Preferred by dsSid over the system's own sid whenever it is not empty; written only through
	 * setDSSid.
	 */
	private static String sDSSid = "";
	/**
	 * Counter behind count(); shared by all instances, so each request numbered with it gets a
	 * different value.
	 */
	private static int sCount = 0;

	/** Set by screens that read the pools of a storage V2 device (getAllPoolIDs). */
	public boolean isStorageV2 = false;

	private final Context mContext;
	/**
	 * Null for the session-only constructor, which makes openSystem(cancel) throw
	 * QtsHttpServerNotExistException unless a held connection is found.
	 */
	private final String mHost;
	/**
	 * A value of 0 or below keeps the connection's default ports (see setPort).
	 */
	private final int mPort;
	private final String mUserName;
	private final String mPassword;
	/**
	 * Chooses both the SSL flag of a new server info and which port setPort sets.
	 */
	private final boolean mSSL;
	/**
	 * Lets openSystem reuse the connection HttpSystemManager holds under this server's unique ID,
	 * and gives a new login the server's qid, ID and certificate flag.
	 */
	private QCL_Server mQclServer;
	/**
	 * Always set together with mSystem, so code that runs after openSystem, such as
	 * loginDownloadStation, can use it.
	 */
	private QtsHttpServer mHttpServer;
	/**
	 * The cached system; nothing here clears it, so after the first open every call reuses it
	 * until Authentication replaces it.
	 */
	private IQtsHttpSystem mSystem;

	/** For calls that carry their own session (ManagerAPI). */
	public ResultController(Context context) {
		// Host null and port -1: perform calls work only through a connection held for a server
		// set with setQclServer; otherwise they fail with STATE_CONNECTION_TIMEOUT.
		this(context, null, -1, null, null, false);
	}

	public ResultController(Context context, String host, int port, String userName, String password, boolean ssl) {
		mContext = context;
		mHost = host;
		mPort = port;
		// Null account fields become empty strings, so the server info built in openSystem and
		// Authentication never gets a null name or password.
		mUserName = userName != null ? userName : "";
		mPassword = password != null ? password : "";
		mSSL = ssl;
	}

	/** The sid the login gave; a controller that has not signed in yet takes it over. */
	public static void set_session_id(String sid) {
		// Static and shared: any controller without a cached system tries this sid before logging
		// in.
		sSessionId = sid != null ? sid : "";
	}

	/** The sid of the Download Station login. */
	public static void setDSSid(String sid) {
		sDSSid = sid != null ? sid : "";
	}

	public void setQclServer(QCL_Server qclServer) {
		mQclServer = qclServer;
	}

	public String getUserID() {
		return mUserName;
	}

	// ---------------------------------------------------------------- the device system

	/** A call made on the device system. */
	private interface SystemCall {
		/**
		 * Reports to the listener itself; whatever it throws reaches fail through perform.
		 */
		void run(IQtsHttpSystem system, QtsHttpCancelController cancel) throws Exception;
	}

	/** The logged-in system of this controller's device: held by the app, resumed with the login's sid, or signed in. */
	private synchronized IQtsHttpSystem openSystem(QtsHttpCancelController cancel) throws QtsHttpException {
		// Tries three sources in order: the cached mSystem, a connection HttpSystemManager holds
		// for mQclServer that already gives a system, then a new connection that resumes
		// sSessionId or logs in. The method is synchronized on the controller, the same lock
		// Authentication uses, so two threads cannot both log in for one controller.
		if (mSystem != null) {
			return mSystem;
		}
		if (mQclServer != null) {
			QtsHttpServer held = HttpSystemManager.getSingletonObject().checkQtsHttpServer(mQclServer.getUniqueID());
			// A held connection counts only if it already gives a system; otherwise the controller
			// builds its own connection.
			if (held != null && held.openSystem() != null) {
				mHttpServer = held;
				mSystem = held.openSystem();
				return mSystem;
			}
		}
		// No host and nothing held: this fails as a missing device, which stateOf reports as
		// STATE_CONNECTION_TIMEOUT.
		if (mHost == null) {
			throw new QtsHttpServerNotExistException("no device");
		}
		// Without mQclServer, the qid and the unique ID are empty and the certificate flag is
		// true.
		QtsHttpServerInfo info = new QtsHttpServerInfo(mHost, mUserName, mPassword, mSSL,
				mQclServer != null ? mQclServer.getQid() : "", mQclServer != null ? mQclServer.getUniqueID() : "",
				mQclServer == null || mQclServer.isSslCertificatePass());
		if (isUsedTwoStepVerification) {
			info.setQtoken(qtoken);
		}
		QtsHttpServer server = new QtsHttpServer(info, mContext);
		setPort(server, mSSL, mPort);
		// Resuming the shared sid avoids a second login; login runs only when the resume is not
		// accepted, and a failed login throws out to the caller's fail.
		if (!server.resumeSessionIfValid(sSessionId, cancel)) {
			server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
		}
		mHttpServer = server;
		mSystem = server.openSystem();
		return mSystem;
	}

	/** The system of a session ManagerAPI passes: the one the app holds for its device, else the session's sid taken over. */
	private IQtsHttpSystem openSystem(QCL_Session session, QtsHttpCancelController cancel) throws QtsHttpException {
		// A null session means this controller's own device, which may log in; a real session is
		// never logged in again here.
		if (session == null) {
			return openSystem(cancel);
		}
		QCL_Server server = session.getServer();
		if (server != null) {
			// The held system is returned each time without being cached, so every session call
			// looks it up again.
			QtsHttpServer held = HttpSystemManager.getSingletonObject().checkQtsHttpServer(server.getUniqueID());
			if (held != null && held.openSystem() != null) {
				return held.openSystem();
			}
		}
		// The session gives the host, SSL flag and port; the account, qid and ID come from its
		// server when there is one.
		QtsHttpServerInfo info = new QtsHttpServerInfo(session.getServerHost(),
				server != null ? server.getUsername() : "", server != null ? server.getPassword() : "", session.isSSL(),
				server != null ? server.getQid() : "", server != null ? server.getUniqueID() : "",
				server == null || server.isSslCertificatePass());
		QtsHttpServer httpServer = new QtsHttpServer(info, mContext);
		setPort(httpServer, session.isSSL(), session.getPortInt());
		// A sid the device no longer accepts is raised as QtsHttpException, so performFor gives
		// the listener STATE_RESULT_ERROR.
		if (!httpServer.resumeSessionIfValid(session.getSid(), cancel)) {
			throw new QtsHttpException("session no longer valid");
		}
		return httpServer.openSystem();
	}

	/**
	 * Example: the session-only constructor's port -1 returns at once and the default ports stay;
	 * port 8443 with ssl true sets only the SSL port.
	 */
	private static void setPort(QtsHttpServer server, boolean ssl, int port) {
		if (port <= 0) {
			return;
		}
		if (ssl) {
			server.setSystemSSLPortNum(port);
		} else {
			server.setSystemPortNum(port);
		}
	}

	/**
	 * Errors from opening the system and from the call both end in fail; on success the call
	 * reports to the listener itself, through done, doneIf or the client method.
	 */
	private void perform(ResultEventListener listener, SystemCall call) {
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		try {
			call.run(openSystem(cancel), cancel);
		} catch (Exception e) {
			fail(listener, e);
		}
	}

	/** The Command.STATE_* code of a failed call. */
	private static int stateOf(Exception e) {
		// Tested before QtsHttpException so both map to STATE_CONNECTION_TIMEOUT whatever class
		// they extend; a JSONException from readReply or a failed cast falls through to
		// STATE_UNEXCEPTED_EXCEPTION.
		if (e instanceof QtsHttpNetworkTimeoutException || e instanceof QtsHttpServerNotExistException) {
			return Command.STATE_CONNECTION_TIMEOUT;
		}
		if (e instanceof QtsHttpException) {
			return Command.STATE_RESULT_ERROR;
		}
		return Command.STATE_UNEXCEPTED_EXCEPTION;
	}

	private static void fail(ResultEventListener listener, Exception e) {
		if (listener == null) {
			return;
		}
		HashMap<String, Object> map = new HashMap<>();
		// String.valueOf turns a null message into the text "null", so the error key always holds
		// a string.
		map.put(HTTPRequestConfig.KEY_COMMAND_RESULT_ERROR, String.valueOf(e.getMessage()));
		listener.executeFinished(stateOf(e), map);
	}

	private static void done(ResultEventListener listener, HashMap<String, Object> map) {
		if (listener != null) {
			listener.executeFinished(Command.STATE_RESULT_OK, map);
		}
	}

	/** Tells the listener whether a change the client answers with true/false went through. */
	private static void doneIf(ResultEventListener listener, boolean ok) {
		// Example: ok true gives event STATE_RESULT_OK with result 0; ok false gives
		// STATE_RESULT_ERROR with result -1.
		HashMap<String, Object> map = new HashMap<>();
		map.put("result", ok ? 0 : -1);
		if (listener != null) {
			listener.executeFinished(ok ? Command.STATE_RESULT_OK : Command.STATE_RESULT_ERROR, map);
		}
	}

	// ---------------------------------------------------------------- requests of HTTPRequestConfig

	private static synchronized int count() {
		// Pre-increment under the class lock: the first request gets 1, and two threads never get
		// the same value.
		return ++sCount;
	}

	/**
	 * Sends a request template of HTTPRequestConfig ("://host:port/cgi-bin/..." with the given
	 * arguments after host and port) over the system's session and returns the reply body.
	 */
	private static String send(IQtsHttpSystem system, QtsHttpCancelController cancel, String template, Object... args)
			throws Exception {
		// The cast needs the concrete QtsHttpSystem for its session and setRequest; any other
		// IQtsHttpSystem throws ClassCastException, which is reported as an unexpected exception.
		QtsHttpSystem httpSystem = (QtsHttpSystem) system;
		QtsHttpSession session = httpSystem.getSession();
		// Host and port fill the template's first two placeholders, so each template's own
		// arguments start at its third.
		Object[] all = new Object[args.length + 2];
		all[0] = session.getHostName();
		all[1] = session.getPort();
		System.arraycopy(args, 0, all, 2, args.length);
		String url = (session.isSSL() ? "https" : "http") + String.format(Locale.US, template, all);
		return QtsHttpConnection.check(httpSystem.setRequest(session, url, null, cancel));
	}

	/**
	 * The values of a reply by key: the JSON reply's members, or the XML reply's elements by tag
	 * (elements holding elements: an array of maps, one map an element).
	 */
	static HashMap<String, Object> readReply(String body) throws Exception {
		// A null body is read as empty; only a trimmed body that starts with "{" is read as JSON,
		// and any other goes to the XML parser.
		String text = body != null ? body.trim() : "";
		if (text.startsWith("{")) {
			return jsonMap(new JSONObject(text));
		}
		return xmlMap(QtsXmlNode.parse(text));
	}

	private static HashMap<String, Object> jsonMap(JSONObject json) throws Exception {
		HashMap<String, Object> map = new HashMap<>();
		// Nested objects become nested maps and arrays become lists, recursively through
		// jsonValue.
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, jsonValue(json.get(key)));
		}
		return map;
	}

	private static Object jsonValue(Object value) throws Exception {
		if (value instanceof JSONObject) {
			return jsonMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				list.add(jsonValue(array.get(i)));
			}
			return list;
		}
		// Scalars become strings, so 1 becomes "1" and true becomes "true"; JSON null becomes Java
		// null.
		return value == JSONObject.NULL ? null : String.valueOf(value);
	}

	/**
	 * Example: <r><a>1</a><i><x>2</x></i><i><x>3</x></i></r> gives {a="1", i=[{x="2"},{x="3"}]}. A
	 * single nested element still becomes a one-element array, a repeated leaf keeps only its last
	 * text, and the root's own name is dropped.
	 */
	@SuppressWarnings("unchecked")
	private static HashMap<String, Object> xmlMap(QtsXmlNode node) {
		HashMap<String, Object> map = new HashMap<>();
		HashMap<String, List<HashMap<String, Object>>> repeated = new HashMap<>();
		for (QtsXmlNode child : node.getChildren()) {
			if (child.getChildren().isEmpty()) {
				map.put(child.getName(), child.getText());
			} else {
				List<HashMap<String, Object>> list = repeated.get(child.getName());
				if (list == null) {
					list = new ArrayList<>();
					repeated.put(child.getName(), list);
				}
				list.add(xmlMap(child));
			}
		}
		for (String name : repeated.keySet()) {
			// Arrays are put after the leaves, so a name used both for a leaf and for a branch
			// ends up holding the array.
			map.put(name, repeated.get(name).toArray(new HashMap[0]));
		}
		return map;
	}

	private static String sid(IQtsHttpSystem system) {
		return system.getSid();
	}

	// ---------------------------------------------------------------- login and device

	/** Signs in with this controller's account and tells the listener the login's values. */
	public void Authentication(ResultEventListener listener) {
		Authentication(listener, mPort);
	}

	/** As Authentication, on the given port (a tunnel's mapped local port). */
	public void Authentication(ResultEventListener listener, int port) {
		// Always a fresh login: no cached system, held connection or shared sid is tried, and the
		// qid and unique ID are empty.
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		try {
			QtsHttpServerInfo info = new QtsHttpServerInfo(mHost, mUserName, mPassword, mSSL, "", "", true);
			if (isUsedTwoStepVerification) {
				info.setQtoken(qtoken);
			}
			QtsHttpServer server = new QtsHttpServer(info, mContext);
			setPort(server, mSSL, port);
			server.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM, cancel);
			// Same lock as openSystem, so a concurrent openSystem sees either the old server and
			// system or the new pair.
			synchronized (this) {
				mHttpServer = server;
				mSystem = server.openSystem();
			}
			// Publishes the new sid for other controllers that have not opened a system yet.
			set_session_id(mSystem.getSid());
			HashMap<String, Object> map = new HashMap<>();
			// All values are strings: AUTHPASSED is "1", and ISADMIN is "1" or "0".
			map.put(HTTPRequestConfig.AUTHENTICATION_RETURNKEY_AUTHPASSED, "1");
			map.put(HTTPRequestConfig.AUTHENTICATION_RETURNKEY_AUTHSID, mSystem.getSid());
			map.put(HTTPRequestConfig.AUTHENTICATION_RETURNKEY_ISADMIN, mSystem.isAdmin() ? "1" : "0");
			map.put(HTTPRequestConfig.AUTHENTICATION_RETURNKEY_USERNAME, mUserName);
			map.put(HTTPRequestConfig.AUTHENTICATION_RETURNKEY_VERSION, mSystem.getFWversion());
			done(listener, map);
		} catch (Exception e) {
			fail(listener, e);
		}
	}

	public void get_Hostname_and_External_IP_Address(ResultEventListener listener) {
		// Only the sid fills this template after host and port.
		perform(listener, (system, cancel) -> done(listener,
				readReply(send(system, cancel, HTTPRequestConfig.COMMAND_GET_HOSTNAME_AND_EXTERNAL_IP_ADDRESS, sid(system)))));
	}

	/** The MAC addresses of the device's interfaces, under "macAddress" (a list). */
	public void get_Mac_Address(ResultEventListener listener) {
		perform(listener, (system, cancel) -> {
			QtsHttpSession session = ((QtsHttpSystem) system).getSession();
			// Built inline rather than taken from HTTPRequestConfig; count() fills the count and
			// the sid fills the last placeholder.
			String url = (session.isSSL() ? "https" : "http") + String.format(Locale.US,
					"://%s:%d/cgi-bin/sys/sysRequest.cgi?subfunc=net_setting&count=%d&sid=%s",
					session.getHostName(), session.getPort(), count(), sid(system));
			com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersGetAllMacAddress macs =
					new com.zendavel.qdk.qtshttpapi.nassystem.XMLGettersSettersGetAllMacAddress();
			// A SAX handler reads this reply instead of readReply, and only its list of MACs goes
			// to the listener.
			new QCL_SaxXMLParser(QtsHttpConnection.check(((QtsHttpSystem) system).setRequest(session, url, null, cancel)), macs);
			HashMap<String, Object> map = new HashMap<>();
			map.put("macAddress", macs.getAllMacAddressList());
			done(listener, map);
		});
	}

	/** GET of a URL over the session (the caller builds the URL); the reply body. */
	public String setRequest(QCL_Session session, QCL_Server server, String destUrl, boolean isSslOff, int linkMode,
			QBW_CommandResultController commandResultController) throws Exception {
		// The caller's controller rides on the cancel controller. With a non-null session the
		// device is not logged in again, and exceptions go to the caller rather than to a
		// listener.
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		cancel.setObject(commandResultController);
		QtsHttpSystem system = (QtsHttpSystem) openSystem(session, cancel);
		return QtsHttpConnection.check(system.setRequest(system.getSession(), destUrl, null, cancel));
	}

	// ---------------------------------------------------------------- resource monitor

	public void System_information(ResultEventListener listener) {
		// Here and in the calls below that hand over the listener, the client method reports the
		// result itself; perform reports only failures.
		perform(listener, (system, cancel) -> system.System_information(listener, cancel));
	}

	public void Cpu_Usage(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.Cpu_Usage(listener, cancel));
	}

	public void Memory_Usage(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.Memory_Usage(listener, cancel));
	}

	public void Process(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.Process(listener, cancel));
	}

	public void Online_Users(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.Online_User_Info(listener, cancel));
	}

	public void Disk_Usage(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.Disk_Info(listener, cancel));
	}

	public void resourMonitorDiskLoadAllData(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.resourMonitorDiskLoadAllData(listener, cancel));
	}

	/** The usage of one disk or volume, or null when the device did not answer in time. */
	public HashMap<String, Object> Disk_Usage_Detail(int disk, int timeout) {
		// Any exception, opening the system included, returns null; the call is synchronous and
		// returns the map directly.
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		try {
			return openSystem(cancel).Disk_Usage_Detail(disk, cancel);
		} catch (Exception e) {
			return null;
		}
	}

	public void BandWidth_Usage(ResultEventListener listener) {
		// count() and then the sid follow host and port in this template.
		perform(listener, (system, cancel) -> done(listener,
				readReply(send(system, cancel, HTTPRequestConfig.COMMAND_BANDWIDTH_USAGE, count(), sid(system)))));
	}

	public void getAllPoolIDs(ResultEventListener listener) {
		perform(listener, (system, cancel) -> done(listener,
				readReply(send(system, cancel, HTTPRequestConfig.COMMAND_DISK_USAGE_GET_ALL_POOL_IDS_OR_HOST, sid(system)))));
	}

	public void Disconnect_A_Connection(ResultEventListener listener, int pid) {
		// The order must follow the template: pid, count(), sid.
		perform(listener, (system, cancel) -> done(listener,
				readReply(send(system, cancel, HTTPRequestConfig.COMMAND_DISCONNECT_A_CONNECTION, pid, count(), sid(system)))));
	}

	public void Disconnect_Connection_And_Block_IP(ResultEventListener listener, String ip, int duration, int pid) {
		// Order after host and port: ip, duration, pid, count(), sid.
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_DISCONNECT_CONNECTION_AND_BLOCK_IP, ip, duration, pid, count(), sid(system)))));
	}

	public void add_To_The_Block_List(ResultEventListener listener, String ip, int duration) {
		// The client answers true or false, which doneIf turns into a listener event.
		perform(listener, (system, cancel) -> doneIf(listener, system.addToBlockList(ip, duration, cancel)));
	}

	// ---------------------------------------------------------------- system tools and logs

	public void System_Shutdown(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.shutdownSystem(listener, cancel));
	}

	public void System_Restart(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.restartSystem(listener, cancel));
	}

	public void System_Buzzer(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.sendSystemBuzzer(listener, cancel));
	}

	public void System_service(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getSystemService(listener, cancel));
	}

	public void Blocking_List(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getBlockList(listener, cancel));
	}

	public void getSecurityLevel(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getSecurityLevel(listener, cancel));
	}

	/** Sets the device's deny list (the callers' lists are the IPs to block); the device gets the time it needs. */
	public void setAllowOrDenyConnection(ResultEventListener listener, ArrayList<HashMap<String, Object>> denyList, int timeout) {
		// The list is sent in the "DenySome" mode.
		perform(listener, (system, cancel) -> system.setAllowOrDenyConnection(listener, cancel, denyList, "DenySome"));
	}

	public void get_Device_List_Of_External_Storage_Device(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getExtStorageDeviceList(listener, cancel));
	}

	public void disconnect_External_Storage_Device_Disk_Partition(ResultEventListener listener, int index, int timeout) {
		perform(listener, (system, cancel) -> system.disconnectExtStorageDeviceDiskPartition(listener, cancel, index));
	}

	public void remove_External_Storage_Disk_Device(ResultEventListener listener, int index, int timeout) {
		perform(listener, (system, cancel) -> system.removeExtStorageDiskDevice(listener, cancel, index));
	}

	public void get_System_Event_Log_List(ResultEventListener listener, int logType) {
		perform(listener, (system, cancel) -> system.getSystemEventLogList(listener, cancel, logType));
	}

	public void get_System_Connection_Log_List(ResultEventListener listener, int logType) {
		perform(listener, (system, cancel) -> system.getSystemConnectionLogList(listener, cancel, logType));
	}

	public void get_System_Connection_Log_Data_Count(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getSystemConnectionLogDataCount(listener, cancel));
	}

	public void change_System_Connection_Log_Status(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.changeSystemConnectionLogStatus(listener, cancel));
	}

	// ---------------------------------------------------------------- backup station

	public void Loading_JobList_ServerList(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getBackupStationRTRRList(listener, cancel));
	}

	public void Get_Job_List(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getBackupStationExtDriveList(listener, cancel));
	}

	public void RR_Rsync_Job_Log(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getBackupStationRsyncList(listener, cancel));
	}

	public void RR_NasToNas_Job_Log(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getBackupStationNasToNasList(listener, cancel));
	}

	public void Start_Stop_Job(ResultEventListener listener, boolean isStart, String taskUUID) {
		perform(listener, (system, cancel) -> system.startOrStopExtDriveTask(listener, isStart, taskUUID, cancel));
	}

	public void RTRR_Start_Stop_Job(ResultEventListener listener, boolean isStart, String taskUUID) {
		perform(listener, (system, cancel) -> system.startOrStopRTRRTask(listener, isStart, taskUUID, cancel));
	}

	/**
	 * Rsync tasks are addressed by a numeric ID, while external-drive and RTRR tasks use a UUID.
	 */
	public void RR_Start_Stop_Job(ResultEventListener listener, boolean isStart, int taskID) {
		perform(listener, (system, cancel) -> system.startOrStopRsyncTask(listener, isStart, taskID, cancel));
	}

	public void RR_Enable_Disable_Schedule(ResultEventListener listener, boolean isEnable, int taskID) {
		perform(listener, (system, cancel) -> system.enableOrDisableRsyncTask(listener, isEnable, taskID, cancel));
	}

	public void Host_Enable_Disable_Job(ResultEventListener listener, boolean isEnable, String taskUUID) {
		perform(listener, (system, cancel) -> system.enableOrDisableRTRRTask(listener, isEnable, taskUUID, cancel));
	}

	public void getRTRR_source_destination(ResultEventListener listener, String jobId) {
		// jobId, count() and the sid fill the template after host and port; the external-device
		// variant below uses the same order.
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_GET_RTRR_JOB_DETAIL, jobId, count(), sid(system)))));
	}

	public void getEXT_device_source_destination(ResultEventListener listener, String jobId) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_GET_EXT_JOB_DETAIL, jobId, count(), sid(system)))));
	}

	// ---------------------------------------------------------------- app center and services

	public void getQPKGInstalledList(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getQPKGInstalledList(listener, cancel));
	}

	public void getQPKGInstalledListIndependentNetwork(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getQPKGInstalledListIndependentNetwork(listener, cancel));
	}

	public void getQpkgLocationList(ResultEventListener listener) {
		getQpkgLocationList(0, listener);
	}

	public void getQpkgLocationList(int type, ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getQpkgLocationList(type, listener, cancel));
	}

	public void getRemoteRSS(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getRemoteRSS(listener, cancel));
	}

	public void setQPKGInstall(ResultEventListener listener, String filePath, String saveDirectory) {
		perform(listener, (system, cancel) -> system.setQPKGInstall(listener, cancel, filePath, saveDirectory));
	}

	/**
	 * The flag passed is false here and true in setQPKGDisable, on the same client method; keep
	 * the two paired when changing either.
	 */
	public void setQPKGEnable(ResultEventListener listener, String qpkgName) {
		perform(listener, (system, cancel) -> system.enableOrDisableAppCenterItem(listener, false, cancel, qpkgName));
	}

	public void setQPKGDisable(ResultEventListener listener, String qpkgName) {
		perform(listener, (system, cancel) -> system.enableOrDisableAppCenterItem(listener, true, cancel, qpkgName));
	}

	public void get_Download_Station_Service_State(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getDownloadStationStatus(listener, cancel));
	}

	/**
	 * Same client call as get_Download_Station_Service_State.
	 */
	public void getDSStatus(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getDownloadStationStatus(listener, cancel));
	}

	public void change_Download_Station_Service_State(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisableDownloadStation(listener, enable, cancel));
	}

	public void getiTunesServerStatus(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getiTunesStatus(listener, cancel));
	}

	public void enableDisableiTunesServer(ResultEventListener listener, boolean enable, HashMap<String, Object> parameters) {
		perform(listener, (system, cancel) -> system.enableOrDisableiTunes(listener, enable, cancel, parameters));
	}

	public void getDLNAMediaServerStatus(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getDLNAMediaStatus(listener, cancel));
	}

	public void enableDisableDLNAMediaServer(ResultEventListener listener, boolean enable, HashMap<String, Object> parameters) {
		perform(listener, (system, cancel) -> system.enableOrDisableDLNAQNAP(listener, enable, cancel, parameters));
	}

	public void enableDisableDLNATwonkyMedia(ResultEventListener listener, boolean enable, HashMap<String, Object> parameters) {
		perform(listener, (system, cancel) -> system.enableOrDisableDLNATwonky(listener, enable, cancel, parameters));
	}

	public void getMediaLibrarySettings(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getMediaLibraryStatus(listener, cancel));
	}

	public void enableDisableMediaLibrary(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisableMediaLibrary(listener, enable, cancel));
	}

	public void get_Music_Station_Service_State(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getMusicStationStatus(listener, cancel));
	}

	public void change_Music_Station_Service_State(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisableMusicStation(listener, enable, cancel));
	}

	public void get_Photo_Station_Service_State(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getPhotoStationStatus(listener, cancel));
	}

	public void change_Photo_Station_Service_State(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisablePhotoStation(listener, enable, cancel));
	}

	public void get_Surveillance_Station_Service_State(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getSurveillanceStationStatus(listener, cancel));
	}

	public void change_Surveillance_Station_State(ResultEventListener listener, boolean enable) {
		// The device's firmware version, read from the open system, goes along with the switch.
		perform(listener, (system, cancel) -> system.enableOrDisableSurveillanceStation(listener, enable, cancel, system.getFWversion()));
	}

	public void change_Multimedia_Station_State(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisableMultimediaStation(listener, enable, cancel));
	}

	public void change_FTP_Service_State(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisableFTP(listener, enable, cancel));
	}

	public void change_Web_File_Manager_State(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisableWebFileManager(listener, enable, cancel));
	}

	/** Switches the web server, on port 80 as the old switch did. */
	public void change_Web_Server_State(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisableWebServer(listener, enable, "80", "", "", cancel));
	}

	public void change_PPTP_Service_State(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisablePPTP(listener, enable, cancel));
	}

	public void change_Open_VPN_Service_State(ResultEventListener listener, boolean enable) {
		perform(listener, (system, cancel) -> system.enableOrDisableOpenVPN(listener, enable, cancel));
	}

	// ---------------------------------------------------------------- users, groups, shared folders

	/** The local users, under "user": one map a user with its "username". */
	public void get_user_localuser_list(ResultEventListener listener, String filter) {
		// The client's user list is fetched with false and 0, then filtered here by a
		// case-sensitive substring match: filter "ad" keeps "admin" but not "Adam", and a null
		// filter keeps every user.
		perform(listener, (system, cancel) -> {
			ArrayList<HashMap<String, Object>> users = new ArrayList<>();
			for (SYSPrivilegeSettingUserInfo info : system.getPrivilegeUserList(false, 0, cancel).getUserList()) {
				if (info.getUsername().contains(filter != null ? filter : "")) {
					HashMap<String, Object> user = new HashMap<>();
					user.put("username", info.getUsername());
					users.add(user);
				}
			}
			HashMap<String, Object> map = new HashMap<>();
			// Stored as an array of maps, the same shape readReply gives repeated XML elements.
			map.put("user", users.toArray(new HashMap[0]));
			done(listener, map);
		});
	}

	public void get_user_domainuser_list(ResultEventListener listener, String filter, String domain, String netbios) {
		// Arguments after host and port: sid, count(), filter, 65535, domain, netbios.
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_GET_DOMAIN_USER_LIST, sid(system), count(), QtsHttpConnection.encode(filter), 65535,
				QtsHttpConnection.encode(domain), QtsHttpConnection.encode(netbios)))));
	}

	/** The local groups, under "group": one map a group with its "groupname". */
	public void get_group_localgroup_info(ResultEventListener listener, String filter) {
		perform(listener, (system, cancel) -> system.getPrivilegeGroupList(false, 0, listener, cancel));
	}

	public void get_account_profile(ResultEventListener listener, String userName) {
		perform(listener, (system, cancel) -> system.getUserAccountProfile(listener, cancel, userName));
	}

	public void set_account_profile(ResultEventListener listener, String userName, String description, String email,
			int quotaSize, int type) {
		// Order: sid, user, description, email, quota size, type, with each text argument passed
		// through QtsHttpConnection.encode.
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_SET_ACCOUNT_PROFILE, sid(system), QtsHttpConnection.encode(userName),
				QtsHttpConnection.encode(description), QtsHttpConnection.encode(email), quotaSize, type))));
	}

	public void chaneg_user_password(ResultEventListener listener, String userName, String oldPassword, String newPassword,
			String confirmNewPassword) {
		perform(listener, (system, cancel) -> system.changeUserPassword(listener, cancel, userName, oldPassword, newPassword,
				confirmNewPassword));
	}

	public void get_create_user_data(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getCreateUserInfo(listener, cancel));
	}

	public void create_user(ResultEventListener listener, HTTPRequestConfigDataStructure.CreateUserCTX contextInfo) {
		perform(listener, (system, cancel) -> system.createUser(listener, cancel, contextInfo));
	}

	/** Deletes a user (deleteHome "1": with the home folder); the device gets the time it needs. */
	public void deleteUser(ResultEventListener listener, String userName, String deleteHome, int timeout) {
		perform(listener, (system, cancel) -> system.deleteUser(listener, cancel, userName, deleteHome));
	}

	public void get_application_privilege(ResultEventListener listener, String userName) {
		perform(listener, (system, cancel) -> system.getApplicationPrivilege(listener, cancel, userName));
	}

	public void set_application_privilege(ResultEventListener listener, String userName, int afpPriv, int ftpPriv, int sambaPriv,
			int webdavPriv, int musicStationPriv, int multimediaStationPriv, int photoStationPriv, int videoStationPriv, int webFileManagerPriv) {
		perform(listener, (system, cancel) -> system.setApplicationPrivilege(listener, cancel, userName, afpPriv, ftpPriv, sambaPriv,
				webdavPriv, musicStationPriv, multimediaStationPriv, photoStationPriv, videoStationPriv, webFileManagerPriv));
	}

	public void get_private_network_share(ResultEventListener listener, String userType, String userName,
			ArrayList<String> groupNames, int overAllCount) {
		// A null group list is sent as an empty one.
		perform(listener, (system, cancel) -> system.getPrivateNetworkShare(listener, cancel, userType, userName,
				groupNames != null ? groupNames : new ArrayList<>(), overAllCount));
	}

	public void set_private_network_share(ResultEventListener listener, HTTPRequestConfigDataStructure.SetPrivateNetworkShareCTX ctx) {
		// The boolean result of the edit decides the event (see doneIf).
		perform(listener, (system, cancel) -> doneIf(listener, system.setUserShareEdit(cancel, ctx, true)));
	}

	public void get_group_private_network_share(ResultEventListener listener, String groupName, String shareName, int overAllCount) {
		perform(listener, (system, cancel) -> system.getGroupPrivateNetworkShare(listener, cancel, groupName, shareName, overAllCount));
	}

	/** The group's access to shared folders (read-only, read/write, none), as the device's wizard takes it; done when it answers 0. */
	public void set_group_private_network_share(ResultEventListener listener,
			HTTPRequestConfigDataStructure.SetGroupPrivateNetworkShareCTX ctx) {
		// Succeeds only when the reply's "result" is "0"; readReply gives numbers as strings, so a
		// JSON 0 matches too, and a missing key counts as failure. The sid and group name are
		// followed by 0 and an empty string, then the length and list of no, read-only and
		// read/write shares.
		perform(listener, (system, cancel) -> doneIf(listener, "0".equals(readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_SET_GROUP_PRIVATE_NETWORK_SHARE_INFO, sid(system), QtsHttpConnection.encode(ctx.GroupName),
				0, "", ctx.NoShareLen, shares("no_share", ctx.NoShareList), ctx.RDShareLen, shares("rd_share", ctx.RDShareList),
				ctx.RWShareLen, shares("rw_share", ctx.RWShareList))).get("result"))));
	}

	/** "name0=a&name1=b&" for a list of the wizard's parameters (numbered as the user's rd_/rw_/no_share lists). */
	private static String shares(String name, List<String> values) {
		StringBuilder sb = new StringBuilder();
		// Example: ("rd_share", [a, b]) gives "rd_share0=a&rd_share1=b&", each value passed
		// through encode; an empty list gives an empty string, and a null list throws, which
		// perform reports as STATE_UNEXCEPTED_EXCEPTION.
		for (int i = 0; i < values.size(); i++) {
			sb.append(name).append(i).append('=').append(QtsHttpConnection.encode(values.get(i))).append('&');
		}
		return sb.toString();
	}

	public void create_new_user_group(ResultEventListener listener, HTTPRequestConfigDataStructure.CreateNewUserGroupCTX ctx) {
		perform(listener, (system, cancel) -> system.createUserGroup(listener, cancel, ctx));
	}

	public void deleteUserGroup(ResultEventListener listener, String groupName) {
		perform(listener, (system, cancel) -> system.deleteUserGroup(listener, cancel, groupName));
	}

	public void getUserGroupDetails(ResultEventListener listener, String groupName) {
		perform(listener, (system, cancel) -> system.getUserGroupDetails(listener, cancel, groupName));
	}

	public void get_edit_group_user(ResultEventListener listener, String groupName, String userName) {
		perform(listener, (system, cancel) -> system.getEditGroupUserInfo(listener, cancel, groupName, userName));
	}

	public void get_edit_user_group(ResultEventListener listener, String filter, String userName) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_GET_EDIT_USER_GROUP_INFO, sid(system), 65535, QtsHttpConnection.encode(filter),
				QtsHttpConnection.encode(userName)))));
	}

	public void set_edit_group_user(ResultEventListener listener, HTTPRequestConfigDataStructure.SetEditGroupUserCTX ctx) {
		perform(listener, (system, cancel) -> doneIf(listener, system.setEditGroupUser(ctx, cancel)));
	}

	public void set_edit_user_group(ResultEventListener listener, HTTPRequestConfigDataStructure.SetEditUserGroupCTX ctx) {
		perform(listener, (system, cancel) -> doneIf(listener, system.setEditUserGroup(ctx, cancel)));
	}

	public void get_homefolder_info(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getHomeFolderInfo(listener, cancel));
	}

	public void get_homefolder_list(ResultEventListener listener) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_GET_HOME_FOLDER_INFO, sid(system)))));
	}

	public void enable_user_home_folder(ResultEventListener listener, String enable, int volume) {
		perform(listener, (system, cancel) -> system.enableUserHomeFolder(listener, cancel, enable, volume));
	}

	public void get_volume_number(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getVolumeNumber(listener, cancel));
	}

	public void get_share_list(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getShareFolderList(listener, cancel));
	}

	public void get_share_info(ResultEventListener listener, String shareName) {
		perform(listener, (system, cancel) -> system.getShareInfo(listener, cancel, shareName, false));
	}

	public void get_share_folder_property(ResultEventListener listener, String shareName) {
		perform(listener, (system, cancel) -> system.getShareFolderProperty(listener, cancel, shareName));
	}

	public void set_share_folder_property(ResultEventListener listener, String shareName, int volume, int hidden, int oplocks,
			String path, String comment, int ftpWriteOnly, int recycleBin, int recycleBinAdminOnly) {
		perform(listener, (system, cancel) -> system.setShareFolderProperty(listener, cancel, shareName, volume, hidden, oplocks,
				path, comment, ftpWriteOnly, recycleBin, recycleBinAdminOnly));
	}

	public void create_share_folder_get_default_info(ResultEventListener listener) {
		perform(listener, (system, cancel) -> system.getCreateShareFolderDefaultInfo(listener, cancel));
	}

	public void create_share_folder(ResultEventListener listener, HTTPRequestConfigDataStructure.CreateShareFolderCTX ctx) {
		// The client returns an object on success, so a non-null result counts as done.
		perform(listener, (system, cancel) -> doneIf(listener, system.createShareFolder(ctx, cancel) != null));
	}

	public void delete_share_folder(ResultEventListener listener, HTTPRequestConfigDataStructure.DeleteShareFolderCTX ctx) {
		perform(listener, (system, cancel) -> system.deleteShareFolder(listener, cancel, ctx));
	}

	public void getShareAccessControl(ResultEventListener listener, int limit, int start, String sortField, int status) {
		perform(listener, (system, cancel) -> system.getShareAccessControl(listener, cancel, limit, start, sortField, status));
	}

	public void set_share_access_control(ResultEventListener listener, HTTPRequestConfigDataStructure.SetShareAccessControlCTX ctx) {
		perform(listener, (system, cancel) -> system.setShareAccessControl(listener, cancel, ctx));
	}

	public void get_acl_control(ResultEventListener listener, String user, String folder) {
		perform(listener, (system, cancel) -> system.getAclControl(listener, cancel, user, folder));
	}

	public void get_acl_list(ResultEventListener listener, HTTPRequestConfigDataStructure.GetACLListCTX ctx) {
		perform(listener, (system, cancel) -> system.getAclList(listener, cancel, ctx));
	}

	// ---------------------------------------------------------------- download station

	/** Signs in to Download Station with this controller's account; its sid is kept (setDSSid). */
	public void loginDownloadStation() {
		// openSystem comes first because it is what sets mHttpServer. Any failure is swallowed;
		// one raised before setDSSid leaves sDSSid as it was.
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		try {
			openSystem(cancel);
			mHttpServer.login(QtsHttpStationType.QTS_HTTP_STATION_TYPE_DOWNLOAD_STATION, cancel);
			// The sid read here, right after the Download Station login, is the one dsSid then
			// prefers.
			setDSSid(mHttpServer.openSystem().getSid());
			// the system session stays the one this controller calls through
			mHttpServer.resumeSessionIfValid(mSystem.getSid(), cancel);
		} catch (Exception e) {
			// the screens read the outcome from their next request
		}
	}

	/** 1 when the device runs Download Station 2.0 (its 2.0 configuration CGI answers), else 0; -1 unreachable. */
	public int checkDownloadStationVersionAfterLogin() {
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		try {
			// The template needs only host and port. Any non-empty value under the 2.0 result key
			// gives 1; any exception, a parse error included, gives -1.
			HashMap<String, Object> map = readReply(send(openSystem(cancel), cancel, HTTPRequestConfig.COMMAND_CHECK_DOWNLOAD_STATION_VER20));
			Object result = map.get(HTTPRequestConfig.CHECK_DOWNLOAD_STATION_VER20_RESULT);
			return result != null && !String.valueOf(result).isEmpty() ? 1 : 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Fills the Download Station version and build; 1 when the device answered (Download Station
	 * enabled), 0 when it is not enabled, -1 when the device could not be asked.
	 */
	public int getDownloadStationVersion(StringBuilder version, StringBuilder build) {
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		// A one-element array lets the listener write the result; it is read as soon as the client
		// call returns, so a listener that has not run by then leaves -1.
		final int[] state = {-1};
		try {
			openSystem(cancel).getDownloadStationStatus(new ResultEventListener() {
				@Override
				public void executeFinished(int event, HashMap<String, Object> result) {
					if (event != Command.STATE_RESULT_OK || result == null) {
						return;
					}
					Object enabled = result.get(HTTPRequestConfig.GET_DOWNLOAD_STATION_SERVICE_STATE_RETURNKEY_QDOWNLOADENABLED);
					Object ver = result.get("version");
					Object bld = result.get("build");
					// Appended, not replaced: pass empty builders, or their old text stays in
					// front.
					version.append(ver != null ? ver : "");
					build.append(bld != null ? bld : "");
					// Enabled "1" gives 1, and any other value, a missing key included, gives 0; a
					// non-OK event returns early and leaves -1.
					state[0] = "1".equals(String.valueOf(enabled)) ? 1 : 0;
				}
			}, cancel);
		} catch (Exception e) {
			return -1;
		}
		return state[0];
	}

	private String dsSid(IQtsHttpSystem system) {
		// The Download Station sid once one is set, else the system's own sid.
		return !sDSSid.isEmpty() ? sDSSid : system.getSid();
	}

	public void BitTorrent_List(ResultEventListener listener, String status, boolean all) {
		// After host and port: status, count(), sid, 0, then 65535 when all is true or 50 when it
		// is false.
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_BITTORRENT_LIST, status, count(), dsSid(system), 0, all ? 65535 : 50))));
	}

	public void HTTP_FTP_RapidShare_List(ResultEventListener listener, String status, boolean all) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_HTTP_FTP_RAPIDSHARE_LIST, status, count(), dsSid(system), 0, all ? 65535 : 50))));
	}

	/** The BitTorrent and the HTTP/FTP tasks of a status, one after the other, to the same listener. */
	public void get_BitTorrent_HTTP_FTP_List(ResultEventListener listener, String status) {
		// Two separate requests: the listener gets the BitTorrent result first and then the
		// HTTP/FTP one, and a failure of the first does not stop the second, since each perform
		// catches its own.
		BitTorrent_List(listener, status, true);
		HTTP_FTP_RapidShare_List(listener, status, true);
	}

	public void BitTorrent_Statistic_Summary(ResultEventListener listener) {
		// Both summaries take the all-status value of their kind and end with 0, 0.
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_BITTORRENT_STATISTIC_SUMMARY, HTTPRequestConfig.BITTORRENT_STATUS_ALL, count(),
				dsSid(system), 0, 0))));
	}

	public void HTTP_FTP_RapidShare_Statistic_Summary(ResultEventListener listener) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_HTTP_FTP_RAPIDSHARE_STATISTIC_SUMMARY, HTTPRequestConfig.HTTP_FTP_RAPIDSHARE_STATUS_ALL,
				count(), dsSid(system), 0, 0))));
	}

	public void BT_Resume_Task(ResultEventListener listener, int taskId) {
		// taskId, count() and the Download Station sid; the pause and the HTTP/FTP task calls
		// below use the same order.
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_BT_RESUME_TASK, taskId, count(), dsSid(system)))));
	}

	public void BT_Pause_Task(ResultEventListener listener, int taskId) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_BT_PAUSE_TASK, taskId, count(), dsSid(system)))));
	}

	public void BT_Delete_Task(ResultEventListener listener, int taskId, boolean deleteFile) {
		// deleteFile is sent as 1 or 0 before count() and the sid.
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_BT_DELETE_TASK, taskId, deleteFile ? 1 : 0, count(), dsSid(system)))));
	}

	public void HTTP_FTP_RapidShare_Resume_Task(ResultEventListener listener, int taskId) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_HTTP_FTP_RAPIDSHARE_RESUME_TASK, taskId, count(), dsSid(system)))));
	}

	public void HTTP_FTP_RapidShare_Pause_Task(ResultEventListener listener, int taskId) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_HTTP_FTP_RAPIDSHARE_PAUSE_TASK, taskId, count(), dsSid(system)))));
	}

	public void HTTP_FTP_RapidShare_Delete_Task(ResultEventListener listener, int taskId, boolean deleteFile) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				HTTPRequestConfig.COMMAND_HTTP_FTP_RAPIDSHARE_DELETE_TASK, taskId, deleteFile ? 1 : 0, count(), dsSid(system)))));
	}

	/** Starts every task (Download Station over the logged-in session). */
	public void resumeAllTask() {
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		try {
			openSystem(cancel);
			// openSystem has set mHttpServer, whose Download Station then starts tasks with true
			// and an empty list.
			mHttpServer.openDownloadStation().startTask(true, new ArrayList<>(), cancel);
		} catch (Exception e) {
			// the screens read the outcome from their next list request
		}
	}

	/** Stops every task. */
	public void stopAllTask() {
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		try {
			openSystem(cancel);
			// Same pattern as resumeAllTask, with stopTask.
			mHttpServer.openDownloadStation().stopTask(true, new ArrayList<>(), cancel);
		} catch (Exception e) {
			// the screens read the outcome from their next list request
		}
	}

	// ---------------------------------------------------------------- BitTorrent search

	private static final String BT_SEARCH = "://%s:%d/cgi-bin/Qdownload/DS_BTSearch.cgi?";

	public void getEngineList(ResultEventListener listener) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				BT_SEARCH + "todo=get_engine_list&sid=%s", dsSid(system)))));
	}

	public void getBTSearchStatus(ResultEventListener listener) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				BT_SEARCH + "todo=get_status&sid=%s", dsSid(system)))));
	}

	public void enableBTSearchFunction(ResultEventListener listener) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				BT_SEARCH + "todo=enable&sid=%s", dsSid(system)))));
	}

	public void getTorrentList(ResultEventListener listener, int limit, String engine, String keyword, String type) {
		// Order: limit, engine, keyword, type, sid; the three texts pass through encode.
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				BT_SEARCH + "todo=search&limit=%d&engine=%s&keyword=%s&type=%s&sid=%s", limit,
				QtsHttpConnection.encode(engine), QtsHttpConnection.encode(keyword), QtsHttpConnection.encode(type),
				dsSid(system)))));
	}

	public void downloadTorrent(ResultEventListener listener, String torrentUrl) {
		perform(listener, (system, cancel) -> done(listener, readReply(send(system, cancel,
				BT_SEARCH + "todo=download&url=%s&sid=%s", QtsHttpConnection.encode(torrentUrl), dsSid(system)))));
	}

	// ---------------------------------------------------------------- ManagerAPI (calls with a session)

	private interface SessionCall {
		/**
		 * Unlike SystemCall, it returns the reply object that performFor hands to the listener.
		 */
		Object run(IQtsHttpSystem system, QtsHttpCancelController cancel) throws Exception;
	}

	/** Makes a call on the session's system and hands its reply object to the listener (null when it failed). */
	private void performFor(QCL_Session session, QBW_CommandResultController controller, ResultEventObjectListener listener,
			SessionCall call) {
		// The caller's controller rides on the cancel controller. On failure the listener gets the
		// state code and a null reply, without the message that fail adds.
		QtsHttpCancelController cancel = new QtsHttpCancelController();
		cancel.setObject(controller);
		Object reply = null;
		int state;
		try {
			// Whatever the call returns becomes the reply; only a thrown exception changes the
			// state.
			reply = call.run(openSystem(session, cancel), cancel);
			state = Command.STATE_RESULT_OK;
		} catch (Exception e) {
			state = stateOf(e);
		}
		if (listener != null) {
			listener.executeFinished(state, reply);
		}
	}

	/** The bandwidth of each network interface, as XMLGettersSettersNetworkUtilization. */
	public void getBandwidthInformation(QCL_Session session, ResultEventObjectListener listener,
			QBW_CommandResultController controller) {
		performFor(session, controller, listener, (system, cancel) -> {
			XMLGettersSettersNetworkUtilization utilization = new XMLGettersSettersNetworkUtilization();
			// The client's per-interface list is copied into the holder the callers read.
			utilization.getEthList().addAll(system.getBandwidthUsage(cancel));
			return utilization;
		});
	}

	/** Pauses the media library's scanning; the listener gets the device's acceptance (XMLGettersSettersBackgroundTaskControl). */
	public void backgroundTaskPauseMedialibScaning(QCL_Session session, ResultEventObjectListener listener,
			QBW_CommandResultController controller, String pauseJobId) {
		performFor(session, controller, listener, (system, cancel) -> {
			system.pauseBackgroundTaskMedialibScaning(pauseJobId, cancel);
			XMLGettersSettersBackgroundTaskControl control = new XMLGettersSettersBackgroundTaskControl();
			// Set only when the pause call returned without throwing.
			control.setAuthpassed(true);
			return control;
		});
	}

	// Push notification pairing: the device's pairing CGI, its reply read by XMLGettersSettersPushNotification.

	private static final String PN_CGI = "/cgi-bin/pushnotification/pnRequest.cgi";

	private static XMLGettersSettersPushNotification pair(IQtsHttpSystem system, QtsHttpCancelController cancel,
			String query) throws Exception {
		// The path is relative to the session's device: the query comes first, then the system sid
		// passed through encode; QCL_SaxXMLParser reads the body into the holder.
		String body = ((QtsHttpSystem) system).get(PN_CGI + "?" + query + "&sid=" + QtsHttpConnection.encode(system.getSid()), cancel);
		XMLGettersSettersPushNotification reply = new XMLGettersSettersPushNotification();
		new QCL_SaxXMLParser(body, reply);
		return reply;
	}

	public void getServerCreatePairStatus(QCL_Session session, ResultEventObjectListener listener,
			QBW_CommandResultController controller) {
		// Only func=get_pair_status and the sid are sent.
		performFor(session, controller, listener, (system, cancel) -> pair(system, cancel,
				QtsHttpConnection.query("func", "get_pair_status")));
	}

	public void createPNPair(QCL_Session session, ResultEventObjectListener listener, QBW_CommandResultController controller,
			String serverUniqueID, String deviceTokenID, String serviceType, String appVersion, String platform,
			String userName, String deviceID, String qid, String appName, String enable) {
		// create_pair sends each argument under its own name; updatePNPair adds pair_id to the
		// same set.
		performFor(session, controller, listener, (system, cancel) -> pair(system, cancel, QtsHttpConnection.query(
				"func", "create_pair", "server_unique_id", serverUniqueID, "device_token", deviceTokenID,
				"service_type", serviceType, "app_version", appVersion, "platform", platform, "user", userName,
				"device_id", deviceID, "qid", qid, "app_name", appName, "enable", enable)));
	}

	public void updatePNPair(QCL_Session session, ResultEventObjectListener listener, QBW_CommandResultController controller,
			String serverUniqueID, String pairID, String deviceTokenID, String serviceType, String appVersion,
			String platform, String userName, String deviceID, String qid, String appName, String enable) {
		performFor(session, controller, listener, (system, cancel) -> pair(system, cancel, QtsHttpConnection.query(
				"func", "update_pair", "server_unique_id", serverUniqueID, "pair_id", pairID, "device_token", deviceTokenID,
				"service_type", serviceType, "app_version", appVersion, "platform", platform, "user", userName,
				"device_id", deviceID, "qid", qid, "app_name", appName, "enable", enable)));
	}

	public void queryPNPair(QCL_Session session, ResultEventObjectListener listener, QBW_CommandResultController controller,
			String pairID) {
		// query_pair is keyed by pair_id, and delete_pair below by ha_name.
		performFor(session, controller, listener, (system, cancel) -> pair(system, cancel, QtsHttpConnection.query(
				"func", "query_pair", "pair_id", pairID)));
	}

	public void deletePNPair(QCL_Session session, ResultEventObjectListener listener, QBW_CommandResultController controller,
			String haName) {
		performFor(session, controller, listener, (system, cancel) -> pair(system, cancel, QtsHttpConnection.query(
				"func", "delete_pair", "ha_name", haName)));
	}
}
