/*
 * Stand-in device (see StandInDevice): shared folders and home folders
 * (/cgi-bin/priv/shareRequest.cgi): the volumes home folders may go on (subfunc=home_folder_volumes)
 * and creating a shared folder on a volume (subfunc=share_create), from AppTopicsState.volumes /
 * shares. A created folder counts in the next reply's count; a name already taken, a missing volume,
 * or an account that is no administrator gets authPassed 0 with errorValue. Also user home folders
 * on or off and on which volume (subfunc=home_folder, apply=1 to change), and setting a user's
 * password (subfunc=user_password: passwordCheck 0 done, 1 wrong old password, 2 empty password,
 * 3 no such user or not allowed; an administrator sets anyone's, a user only their own with the old one).
 * The shared folders (subfunc=share_list: shareCount and one share element each).
 * A user's profile (subfunc=user_profile: description, e-mail, and in quotaInfo the space limit, phone, whether the
 * account is disabled and two-step verification on; apply=1 sets description, e-mail, phone, the space limit where
 * limits apply and, when pwd is sent, the password, which must match pwd_confirm).
 */
package standin.device;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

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
		device.route(PATH + "?subfunc=share_list", r -> {
			if (s.sessionAccount(r.get("sid")) == null) {
				return xml("<authPassed>0</authPassed>");
			}
			StringBuilder sb = new StringBuilder("<authPassed>1</authPassed><shareCount>" + s.appTopics.shares.size() + "</shareCount>");
			for (String[] share : s.appTopics.shares) {
				sb.append("<share><shareName>").append(StandInDevice.esc(share[0])).append("</shareName><volumeValue>").append(share[1])
						.append("</volumeValue><comment>").append(StandInDevice.esc(share[2])).append("</comment></share>");
			}
			return xml(sb.toString());
		});
		device.route(PATH + "?subfunc=home_folder", r -> {
			Account caller = s.sessionAccount(r.get("sid"));
			if (caller == null) {
				return xml("<authPassed>0</authPassed>");
			}
			if ("1".equals(r.get("apply"))) {
				if (!caller.admin) {
					return xml("<authPassed>1</authPassed><result>-3</result>");
				}
				s.appTopics.homesEnabled = "enable".equals(r.get("home"));
				if (s.appTopics.homesEnabled) {
					s.appTopics.homesVolume = r.get("volume");
				}
			}
			return xml("<authPassed>1</authPassed><result>0</result><UserHomeEnabled>" + (s.appTopics.homesEnabled ? 1 : 0)
					+ "</UserHomeEnabled><UserHomeVolume>" + s.appTopics.homesVolume + "</UserHomeVolume>");
		});
		device.route(PATH + "?subfunc=user_profile", r -> {
			Account caller = s.sessionAccount(r.get("sid"));
			if (caller == null) {
				return xml("<authPassed>0</authPassed>");
			}
			Account account = s.accounts.get(r.get("user"));
			if (account == null || (!caller.admin && caller != account)) {
				return xml("<authPassed>1</authPassed><result>-3</result>");
			}
			if ("1".equals(r.get("apply"))) {
				String pwd = plain(r.get("pwd"));
				if (!pwd.isEmpty() && (!pwd.equals(plain(r.get("pwd_confirm")))
						|| (!caller.admin && !account.password.equals(plain(r.get("old_pwd")))))) {
					return xml("<authPassed>1</authPassed><result>-2</result>");
				}
				if (!pwd.isEmpty()) {
					account.password = pwd;
				}
				s.appTopics.userDescriptions.put(account.name, r.get("description"));
				account.email = r.get("email");
				if (r.has("quota_size") && (s.appTopics.quotaEnabled || s.appTopics.userQuotas.containsKey(account.name))) {
					s.appTopics.userQuotas.put(account.name, r.get("quota_size"));
				}
				if (r.has("tel")) {
					s.appTopics.userPhones.put(account.name, r.get("tel"));
				}
			}
			String quota = s.appTopics.userQuotas.get(account.name);
			return xml("<authPassed>1</authPassed><result>0</result><description>"
					+ StandInDevice.esc(s.appTopics.userDescriptions.getOrDefault(account.name, "")) + "</description><email>"
					+ StandInDevice.esc(account.email) + "</email><quotaInfo><enable>" + (quota != null ? 1 : 0) + "</enable><quotaSize>"
					+ (quota != null ? quota : "0") + "</quotaSize><quotaSetting>1</quotaSetting><tel>"
					+ StandInDevice.esc(s.appTopics.userPhones.getOrDefault(account.name, "")) + "</tel><chk_disable>" + (account.enabled ? 0 : 1)
					+ "</chk_disable><radio_account_expire>0</radio_account_expire><second_sv_support>1</second_sv_support><second_sv_status>"
					+ (account.twoStep ? 1 : 0) + "</second_sv_status><user_pw_change>1</user_pw_change><force_change_pw>0</force_change_pw></quotaInfo>");
		});
		device.route(PATH + "?subfunc=user_password", r -> {
			Account caller = s.sessionAccount(r.get("sid"));
			if (caller == null) {
				return xml("<authPassed>0</authPassed>");
			}
			return xml("<authPassed>1</authPassed><userPasswordEdit><passwordCheck>" + password(s, caller, r)
					+ "</passwordCheck></userPasswordEdit>");
		});
	}

	private static int password(DeviceState s, Account caller, Request r) {
		Account account = s.accounts.get(r.get("user"));
		if (account == null || (!caller.admin && caller != account)) {
			return 3;
		}
		String password = plain(r.get("pwd"));
		if ("yes".equals(r.get("check_old")) && !account.password.equals(plain(r.get("old_pwd")))) {
			return 1;
		}
		if (password.isEmpty()) {
			return 2;
		}
		account.password = password;
		return 0;
	}

	private static String plain(String encoded) {
		try {
			return new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return encoded;
		}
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
