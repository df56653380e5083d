/*
 * Wraps Download Station's V4 endpoints over the session of a QtsHttpSystem. Each public method
 * builds name/value parameters and hands them to call, which appends the session sid, sends the
 * request by GET or POST under DS_API, parses the JSON reply and turns a non-zero error into a
 * typed exception. Task methods read pages through Task/Query into DSTaskInfo, or act on task
 * hashes through command; the settings, RSS, account and add-on methods map a reply's data array
 * into entries through list. The class keeps no state but the system it was built with.
 */
package com.zendavel.qdk.qtshttp.downloadstation;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotInstallOrEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpTaskFailedException;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Download Station over a logged-in session (its V4 API, JSON replies): the task list and counts,
 * adding URL tasks, and starting, pausing, stopping and removing tasks. The reply's "error" tells
 * what went wrong: 1 the session no longer stands, 2 the station is not installed or not enabled,
 * 3 the task could not be done, 4 the account may not use the station.
 */
public class DownloadStation {

	public static final String DS_API = "/downloadstation/V4/";
	/** Status filter of getTaskList meaning every task. */
	public static final int STATUS_ALL = -1;

	/**
	 * Source of both the sid and the HTTP transport; every request goes through it.
	 */
	private final QtsHttpSystem mSystem;

	public DownloadStation(QtsHttpSystem system) {
		mSystem = system;
	}

	/** The sid this Download Station sends with its requests (the system session's). */
	public String getSid() {
		return mSystem.getSid();
	}

	private JSONObject call(String api, boolean post, QtsHttpCancelController cancelController, String... nameValues)
			throws QtsHttpException {
		String query = QtsHttpConnection.query(nameValues);
		// Caller parameters come first and the sid last. With no parameters the string is just the
		// sid pair, so no leading & is sent. The sid is read at each call rather than kept here.
		String params = (query.isEmpty() ? "" : query + "&") + QtsHttpConnection.query("sid", mSystem.getSid());
		// POST sends the parameters as the body, while GET puts them after ? in the path.
		String body = post ? mSystem.post(DS_API + api, params, cancelController)
				: mSystem.get(DS_API + api + "?" + params, cancelController);
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (JSONException e) {
			// A reply that is not a JSON object becomes a QtsHttpException carrying the parser's
			// message and cause.
			throw new QtsHttpException("unreadable reply: " + e.getMessage(), e);
		}
		// A reply with no error field reads as -1 and falls to the default branch, so only an
		// explicit 0 counts as success.
		switch (json.optInt("error", -1)) {
			case 0:
				return json;
			case 1:
				throw new QtsHttpAuthorizationFailedException("session expired");
			case 2:
				throw new QtsHttpNotInstallOrEnabledException("Download Station is not enabled");
			case 3:
				// The station's reason text becomes the exception message; an absent reason gives
				// an empty message.
				throw new QtsHttpTaskFailedException(json.optString("reason"));
			case 4:
				throw new QtsHttpPermissionDeniedException("not allowed to use Download Station");
			default:
				throw new QtsHttpException("Download Station error " + json.optInt("error", -1));
		}
	}

	private DSTaskInfo query(int offset, int limit, int status, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// Here status goes as a number, while getAllTaskList sends a name.
		JSONObject json = call("Task/Query", false, cancelController, "from", String.valueOf(offset), "limit",
				String.valueOf(limit), "status", String.valueOf(status));
		ArrayList<DSTaskEntry> list = new ArrayList<>();
		JSONArray data = json.optJSONArray("data");
		// A missing data array yields an empty list, but total is still read.
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(DSTaskEntry.from(data.optJSONObject(i)));
		}
		return new DSTaskInfo(json.optInt("total"), list);
	}

	/** Tasks per page of getAllTaskList. */
	public static final int PAGE_SIZE = 50;

	/**
	 * One page of the tasks of a list category, as the task list screens ask for it (through their wrapper's
	 * (offset, limit) parameters): category 2 downloading, 5 completed, 6 active, 7 inactive, any other every
	 * task; from the offset on.
	 */
	public DSTaskInfo getAllTaskList(int category, int offset, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Maps the category to a status name. For example, 6 becomes "active" and 3 becomes "all".
		String name = category == 2 ? "downloading" : category == 5 ? "completed" : category == 6 ? "active" : category == 7 ? "inactive" : "all";
		// The page size is fixed at PAGE_SIZE, so consecutive pages start at offsets 0, 50, 100
		// and so on.
		JSONObject json = call("Task/Query", false, cancelController, "from", String.valueOf(offset), "limit",
				String.valueOf(PAGE_SIZE), "status", name);
		ArrayList<DSTaskEntry> list = new ArrayList<>();
		JSONArray data = json.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(DSTaskEntry.from(data.optJSONObject(i)));
		}
		return new DSTaskInfo(json.optInt("total"), list);
	}

	/** The tasks in one state (STATUS_ALL: every task), one page of it. */
	public DSTaskInfo getTaskList(int offset, int limit, int status, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		return query(offset, limit, status, cancelController);
	}

	/** How many tasks are in the state from the offset on. */
	public int getTaskCount(int fileStatus, int offset, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Asks for zero rows just to learn total, then subtracts the offset and clamps at zero.
		// Total 120 with offset 50 gives 70; total 30 with offset 50 gives 0.
		return Math.max(0, query(offset, 0, fileStatus, cancelController).getTotal() - offset);
	}

	public DSTotalTaskStatus getTotalTaskStatus(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Limit 0 fetches no tasks. The counts and rates that DSTotalTaskStatus reads come from
		// the status and rate fields of this same reply.
		return DSTotalTaskStatus.from(call("Task/Query", false, cancelController, "from", "0", "limit", "0", "status",
				String.valueOf(STATUS_ALL)));
	}

	/** Adds one task a URL, downloaded into the folder (with the site's account and cookie, when given). */
	public void addURLTask(ArrayList<String> urlList, String folder, String userName, String password, String cookie,
			String sslCheck, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Sends one request per URL, in list order. A failure throws at that URL, and the URLs
		// before it stay added. Null account, cookie or SSL values go as empty strings.
		for (String url : urlList) {
			call("Task/AddUrl", true, cancelController, "url", url, "move", folder, "user", userName != null ? userName : "",
					"pass", password != null ? password : "", "cookie", cookie != null ? cookie : "", "ssl_check",
					sslCheck != null ? sslCheck : "");
		}
	}

	/** Adds one task a URL, downloaded into the temporary folder and moved to the downloaded folder when finished. */
	public void addURLTask(ArrayList<String> urlList, String tempFolder, String moveFolder, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		for (String url : urlList) {
			// Unlike the other overload, this sends temp and no account, cookie or SSL fields.
			call("Task/AddUrl", true, cancelController, "url", url, "temp", tempFolder, "move", moveFolder);
		}
	}

	private void command(String api, boolean isAllTask, List<DSTaskEntry> taskList, QtsHttpCancelController cancelController,
			String... extra) throws QtsHttpException {
		// Builds the hash parameter. It is "all" when isAllTask is set, and taskList is then left
		// unread; otherwise it is the task ids joined by commas, so tasks ab and cd give "ab,cd"
		// and an empty list gives an empty hash.
		StringBuilder hashes = new StringBuilder();
		if (isAllTask) {
			hashes.append("all");
		} else {
			for (DSTaskEntry task : taskList) {
				hashes.append(hashes.length() > 0 ? "," : "").append(task.getTaskID());
			}
		}
		// The hash pair goes first, then the extra values are copied after it unchanged, so extra
		// must hold name/value pairs.
		String[] nameValues = new String[2 + extra.length];
		nameValues[0] = "hash";
		nameValues[1] = hashes.toString();
		System.arraycopy(extra, 0, nameValues, 2, extra.length);
		call(api, true, cancelController, nameValues);
	}

	public void startTask(boolean isAllTask, ArrayList<DSTaskEntry> taskList, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		command("Task/Start", isAllTask, taskList, cancelController);
	}

	public void stopTask(boolean isAllTask, ArrayList<DSTaskEntry> taskList, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		command("Task/Stop", isAllTask, taskList, cancelController);
	}

	/** Pauses the tasks (isAllTask: every task); the state the list showed goes along. */
	public void pauseTask(boolean isAllTask, ArrayList<DSTaskEntry> taskList, int status,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		command("Task/Pause", isAllTask, taskList, cancelController, "status", String.valueOf(status));
	}

	public void removeTask(boolean isAllTask, ArrayList<DSTaskEntry> taskList, boolean isDeleteFile,
			boolean isRemoveTorrent, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Both flags go as "1" or "0": clean follows isDeleteFile and torrent follows
		// isRemoveTorrent.
		command("Task/Remove", isAllTask, taskList, cancelController, "clean", isDeleteFile ? "1" : "0", "torrent",
				isRemoveTorrent ? "1" : "0");
	}

	private interface Parse<T> {
		T from(JSONObject json);
	}

	/**
	 * Shared by the list getters. It maps each element of the reply's data array through parse, in
	 * order, and gives an empty list when data is absent.
	 */
	private static <T> ArrayList<T> list(JSONObject json, Parse<T> parse) {
		ArrayList<T> list = new ArrayList<>();
		JSONArray data = json.optJSONArray("data");
		for (int i = 0; data != null && i < data.length(); i++) {
			list.add(parse.from(data.optJSONObject(i)));
		}
		return list;
	}

	/** The MAC address of the NAS's first network port. */
	public String getMACAddress0(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Reads mac0 from the Misc/Env reply; an absent field gives an empty string.
		return call("Misc/Env", false, cancelController).optString("mac0");
	}

	public DSServerInfo getDownloadStationInfo(QtsHttpCancelController cancelController) throws QtsHttpException {
		// Uses the same Misc/Env reply as getMACAddress0, read here for its version.
		return DSServerInfo.from(call("Misc/Env", false, cancelController));
	}

	public DSNasInfo getDomainIPList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return DSNasInfo.from(call("Misc/DomainIP", false, cancelController));
	}

	/** The folders under the path (empty: the top level). */
	public DSFolderListInfo getFolderList(String path, QtsHttpCancelController cancelController) throws QtsHttpException {
		// A null path is sent as an empty string.
		return new DSFolderListInfo(list(call("Misc/Dir", false, cancelController, "path", path != null ? path : ""),
				DSFolderEntry::from));
	}

	public DSConfig getDownloadStationConfig(QtsHttpCancelController cancelController) throws QtsHttpException {
		return DSConfig.from(call("Config/Get", false, cancelController));
	}

	public void setDownloadStationConfig(DSConfig config, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Only the two global folders are sent, down_folder then move_folder.
		call("Config/Set", true, cancelController, "down_folder", config.getGlobalProperty().getDown_folder(), "move_folder",
				config.getGlobalProperty().getMove_folder());
	}

	public void setTaskPriority(DSTaskEntry task, int priority, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// Targets one task by its hash; the priority goes as a number.
		call("Task/Priority", true, cancelController, "hash", task.getTaskID(), "priority", String.valueOf(priority));
	}

	public void addRSS(DSRSSEntry rss, QtsHttpCancelController cancelController) throws QtsHttpException {
		// params sends id, name and url together, the same set that updateRSS sends.
		call("RSS/Add", true, cancelController, rss.params());
	}

	public ArrayList<DSRSSEntry> getRSSList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return list(call("RSS/Query", false, cancelController), DSRSSEntry::from);
	}

	public void updateRSS(DSRSSEntry rss, QtsHttpCancelController cancelController) throws QtsHttpException {
		call("RSS/Update", true, cancelController, rss.params());
	}

	public void removeRSS(DSRSSEntry rss, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Removal needs only the id.
		call("RSS/Remove", true, cancelController, "id", rss.id);
	}

	public ArrayList<DSRSSFeedEntry> getRSSFeedList(QtsHttpCancelController cancelController) throws QtsHttpException {
		return list(call("RSS/QueryFeed", false, cancelController), DSRSSFeedEntry::from);
	}

	public void addRSSJob(DSRSSJobEntry job, QtsHttpCancelController cancelController) throws QtsHttpException {
		// Sends id, rss_id and keyword, the same set as updateRSSJob.
		call("RSS/AddJob", true, cancelController, job.params());
	}

	public void updateRSSJob(DSRSSJobEntry job, QtsHttpCancelController cancelController) throws QtsHttpException {
		call("RSS/UpdateJob", true, cancelController, job.params());
	}

	public void removeRSSJob(DSRSSJobEntry job, QtsHttpCancelController cancelController) throws QtsHttpException {
		call("RSS/RemoveJob", true, cancelController, "id", job.id);
	}

	public ArrayList<DSTargetAccountEntry> getTargetAccountList(QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// Listed accounts carry an empty password, because DSTargetAccountEntry.from does not read
		// one.
		return list(call("Account/Query", false, cancelController), DSTargetAccountEntry::from);
	}

	public void addTargetAccount(DSTargetAccountEntry account, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// params includes password, so the request sends whatever password the entry holds, which
		// stays empty unless it was set within this package.
		call("Account/Add", true, cancelController, account.params());
	}

	public void updateTargetAccount(DSTargetAccountEntry account, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		call("Account/Update", true, cancelController, account.params());
	}

	public void removeTargetAccount(DSTargetAccountEntry account, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		call("Account/Remove", true, cancelController, "id", account.id);
	}

	/** The add-ons (onlySearch: only those that can search). */
	public ArrayList<DSAddonEntry> getAddonList(boolean onlySearch, QtsHttpCancelController cancelController)
			throws QtsHttpException {
		// The search flag goes as "1" or "0".
		return list(call("Addon/Query", false, cancelController, "search", onlySearch ? "1" : "0"), DSAddonEntry::from);
	}

	/** Searches with one add-on's engine; filter names the category ("all": every one). */
	public ArrayList<DSSearchBTResultEntry> getSearchBTList(DSAddonEntry addon, String keyword, String filter, int limit,
			QtsHttpCancelController cancelController) throws QtsHttpException {
		// The add-on's name is sent as the engine, and the results come back as
		// DSSearchBTResultEntry objects in reply order.
		return list(call("BTSearch/Search", false, cancelController, "engine", addon.getName(), "keyword", keyword,
				"category", filter, "limit", String.valueOf(limit)), DSSearchBTResultEntry::from);
	}
}
