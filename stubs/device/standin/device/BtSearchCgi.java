/*
 * Stand-in device (see StandInDevice): Download Station's BitTorrent search CGI (Qdownload/DS_BTSearch.cgi, XML).
 * todo=get_status / enable read and switch the search on (DeviceState.dsBtSearchEnabled); todo=search looks up
 * DeviceState.dsSearchIndex with one enabled search add-on (every word of the keyword in the name) and answers one
 * retArray element a hit; todo=download adds the hit's link as a task in the station's folders, so the task list shows it.
 */
package standin.device;

import standin.device.DeviceState.DsTask;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class BtSearchCgi {

	static final String PATH = "/cgi-bin/Qdownload/DS_BTSearch.cgi";

	private BtSearchCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH, r -> MonitorCgi.reply(s, r, answer(s, r)));
	}

	private static String answer(DeviceState s, Request r) {
		switch (r.get("todo")) {
			case "get_status":
				return "<btSearchEnable>" + (s.dsBtSearchEnabled ? 1 : 0) + "</btSearchEnable>";
			case "enable":
				s.dsBtSearchEnabled = true;
				return "<result>success</result>";
			case "search":
				return search(s, r);
			case "download":
				if (!r.get("url").matches("(?i)(https?|ftp)://.+|magnet:\\?.+")) {
					return failure("3", "bad url");
				}
				DsTask task = new DsTask();
				task.hash = s.newToken(8);
				task.source = r.get("url").substring(r.get("url").lastIndexOf('/') + 1);
				task.folder = s.dsMoveFolder;
				s.dsTasks.add(task);
				return "<result>success</result>";
			default:
				return failure("1", "unknown todo");
		}
	}

	private static String search(DeviceState s, Request r) {
		if (!s.dsBtSearchEnabled) {
			return failure("899", "search disabled");
		}
		boolean engine = false;
		for (String[] addon : s.dsAddons) {
			engine |= addon[0].equals(r.get("engine")) && addon[1].equals("1") && addon[2].equals("1");
		}
		if (!engine) {
			return failure("3", "no such search engine");
		}
		int limit;
		try {
			limit = Integer.parseInt(r.get("limit"));
		} catch (NumberFormatException e) {
			limit = 50;
		}
		StringBuilder sb = new StringBuilder("<result>success</result>");
		int n = 0;
		for (String[] item : s.dsSearchIndex) {
			boolean match = n < limit;
			for (String word : r.get("keyword").toLowerCase().split("\\s+")) {
				match &= item[0].toLowerCase().contains(word);
			}
			if (match) {
				n++;
				sb.append("<retArray><name>").append(StandInDevice.esc(item[0])).append("</name><category>")
						.append(StandInDevice.esc(item[1])).append("</category><size>").append(item[2]).append("</size><seeds>")
						.append(item[3]).append("</seeds><peers>").append(item[4]).append("</peers><enclosure_url>")
						.append(StandInDevice.esc(item[5])).append("</enclosure_url><torrent_icon_status></torrent_icon_status></retArray>");
			}
		}
		return sb.toString();
	}

	private static String failure(String code, String message) {
		return "<result>failure</result><errCode>" + code + "</errCode><errMsg>" + StandInDevice.esc(message) + "</errMsg>";
	}
}
