/*
 * Stand-in device (see StandInDevice): shared folders and home folders
 * (/cgi-bin/priv/shareRequest.cgi): the volumes home folders may go on (subfunc=home_folder_volumes)
 * and creating a shared folder on a volume (subfunc=share_create), from AppTopicsState.volumes /
 * shares. A created folder counts in the next reply's count; a name already taken, a missing volume,
 * or an account that is no administrator gets authPassed 0 with errorValue.
 */
package standin.device;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class ShareCgi {

	static final String PATH = "/cgi-bin/priv/shareRequest.cgi";

	private ShareCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH + "?subfunc=home_folder_volumes", r -> {
			if (s.sessionAccount(r.get("sid")) == null) {
				return xml("<authPassed>0</authPassed>");
			}
			StringBuilder sb = new StringBuilder("<authPassed>1</authPassed>");
			for (String[] v : s.appTopics.volumes) {
				sb.append("<volume>").append(volume(v)).append("<volumeStatus>0</volumeStatus><volumeMngStatus>0</volumeMngStatus>")
						.append("<volumLable>").append(StandInDevice.esc(v[1])).append("</volumLable><FSRVP_support>1</FSRVP_support>")
						.append("<encryptfs_bool>0</encryptfs_bool><encryptfs_active_bool>0</encryptfs_active_bool>")
						.append("<encryptfs_key_flag>0</encryptfs_key_flag></volume>");
			}
			return xml(sb.toString());
		});
		device.route(PATH + "?subfunc=share_create", r -> create(s, r));
	}

	private static Response create(DeviceState s, Request r) {
		Account caller = s.sessionAccount(r.get("sid"));
		if (caller == null || !caller.admin) {
			return xml("<authPassed>0</authPassed><errorValue>" + (caller == null ? "not logged in" : "permission denied")
					+ "</errorValue>");
		}
		String name = r.get("sharename");
		String[] volume = null;
		for (String[] v : s.appTopics.volumes) {
			if (v[0].equals(r.get("vol_no"))) {
				volume = v;
			}
		}
		for (String[] share : s.appTopics.shares) {
			if (share[0].equalsIgnoreCase(name)) {
				return xml("<authPassed>0</authPassed><errorValue>share exists</errorValue>");
			}
		}
		if (name.isEmpty() || volume == null || s.appTopics.shares.size() >= s.appTopics.maxShares) {
			return xml("<authPassed>0</authPassed><errorValue>cannot create</errorValue>");
		}
		s.appTopics.shares.add(new String[] {name, volume[0], r.get("comment")});
		return xml("<authPassed>1</authPassed><count>" + s.appTopics.shares.size() + "</count><max_count>"
				+ s.appTopics.maxShares + "</max_count><iso_count>0</iso_count><iso_max_count>256</iso_max_count>" + volume(volume)
				+ "<supportImageShare>1</supportImageShare>");
	}

	private static String volume(String[] v) {
		return "<volumeValue>" + v[0] + "</volumeValue><volumeStat>" + v[2] + "</volumeStat><volumeDisks>" + v[3]
				+ "</volumeDisks><freeSize>" + v[4] + "</freeSize><fstype>" + v[5] + "</fstype>";
	}

	private static Response xml(String inner) {
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\">" + inner + "</QDocRoot>");
	}
}
