/*
 * Stand-in device (see StandInDevice): the login CGIs. authLogin.cgi answers the device's identity
 * to anyone, checks a sid, and logs in by password (with two-step code or security answer, a
 * remembered qtoken), by password-less mail code or by cloud token; it mails two-step codes and
 * tells the security question. authLogout.cgi ends a session.
 */
package standin.device;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class SystemCgi {

	private SystemCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/authLogin.cgi", r -> authLogin(state, r));
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=sys_setting", r -> {
			if (state.sessionAccount(r.get("sid")) == null) {
				return reply(state, "<authPassed>0</authPassed>");
			}
			java.util.Calendar c = java.util.Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis() + state.clockOffsetMillis);
			return reply(state, "<authPassed>1</authPassed><year>" + c.get(java.util.Calendar.YEAR) + "</year><month>"
					+ (c.get(java.util.Calendar.MONTH) + 1) + "</month><day>" + c.get(java.util.Calendar.DAY_OF_MONTH)
					+ "</day><hour>" + c.get(java.util.Calendar.HOUR) + "</hour><dn>" + c.get(java.util.Calendar.AM_PM)
					+ "</dn><minute>" + c.get(java.util.Calendar.MINUTE) + "</minute><second>" + c.get(java.util.Calendar.SECOND)
					+ "</second><sleepSupport>3</sleepSupport>");
		});
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=net_setting", r -> {
			if (state.sessionAccount(r.get("sid")) == null) {
				return reply(state, "<authPassed>0</authPassed>");
			}
			StringBuilder macs = new StringBuilder("<AllMacAddress>");
			for (String mac : state.macAddresses) {
				macs.append("<macAddress>").append(mac).append("</macAddress>");
			}
			return reply(state, "<authPassed>1</authPassed>" + macs.append("</AllMacAddress>"));
		});
		device.route("/cgi-bin/authLogout.cgi", r -> {
			state.sessions.remove(r.get("sid"));
			return Response.xml("<QDocRoot version=\"1.0\"><authPassed>0</authPassed></QDocRoot>");
		});
	}

	/** The device's identity, as every authLogin.cgi reply carries it. */
	static String identity(DeviceState s) {
		return "<model><modelName>" + StandInDevice.esc(s.modelName) + "</modelName>"
				+ "<internalModelName>" + StandInDevice.esc(s.internalModelName) + "</internalModelName>"
				+ "<displayModelName>" + StandInDevice.esc(s.displayModelName) + "</displayModelName>"
				+ "<platform>" + StandInDevice.esc(s.platform) + "</platform></model>"
				+ "<firmware><version>" + s.firmwareVersion + "</version><number>" + s.firmwareNumber + "</number>"
				+ "<build>" + s.firmwareBuild + "</build><name>" + StandInDevice.esc(s.firmwareName) + "</name></firmware>"
				+ "<hostname>" + StandInDevice.esc(s.hostName) + "</hostname>"
				+ "<cuid>" + s.cuid + "</cuid>"
				+ "<bindingQid>" + StandInDevice.esc(s.bindingQid) + "</bindingQid>"
				+ "<bindingQidName>" + StandInDevice.esc(s.bindingQidName) + "</bindingQidName>"
				+ "<hal_support>" + (s.hal ? 1 : 0) + "</hal_support>"
				+ "<host_type>" + s.hostType + "</host_type>"
				+ (s.haNode ? "<haAsRole>" + s.haRole + "</haAsRole>" : "");
	}

	private static Response reply(DeviceState s, String inner) {
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\">" + identity(s) + inner
				+ "</QDocRoot>");
	}

	private static Response refused(DeviceState s, String errorValue) {
		return reply(s, "<authPassed><![CDATA[0]]></authPassed><errorValue>" + errorValue + "</errorValue>");
	}

	private static String decodePwd(String pwd) {
		try {
			return new String(Base64.getDecoder().decode(pwd), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return "\u0000";
		}
	}

	private static Response authLogin(DeviceState s, Request r) {
		if (r.has("sid") && !r.has("user")) {
			Account account = s.sessionAccount(r.get("sid"));
			if (account == null) {
				return refused(s, "-2");
			}
			return loggedIn(s, account, r.get("sid"), "");
		}
		if (r.has("qid_token")) {
			for (Account account : s.accounts.values()) {
				if (!account.qidToken.isEmpty() && account.qidToken.equals(r.get("qid_token"))
						&& account.qidUser.equals(r.get("qid_user"))) {
					return newSession(s, account, false);
				}
			}
			return reply(s, "<authPassed>0</authPassed><accessTokenRet>-12</accessTokenRet>");
		}
		if (!r.has("user")) {
			return reply(s, "<authPassed>0</authPassed>");
		}
		Account account = s.accounts.get(r.get("user"));
		if (r.has("security_login")) {
			return securityLogin(s, r, account);
		}
		if (r.has("send_mail")) {
			return sendMail(s, r, account);
		}
		if (r.has("passwordless_code")) {
			String code = account != null ? s.passwordlessCodes.get(account.name) : null;
			if (code == null || !code.equals(r.get("passwordless_code"))) {
				return refused(s, "-1");
			}
			s.passwordlessCodes.remove(account.name);
			return newSession(s, account, r.has("remme"));
		}
		if (account == null || !account.enabled || !account.password.equals(decodePwd(r.get("pwd")))) {
			return refused(s, "-1");
		}
		if (r.has("get_question")) {
			return reply(s, "<authPassed>0</authPassed><security_question_text>"
					+ StandInDevice.esc(account.securityQuestion) + "</security_question_text>");
		}
		if (s.forceSsl && !r.https) {
			return reply(s, "<authPassed>0</authPassed><forceSSL>1</forceSSL><sslPort>" + s.sslPort + "</sslPort>");
		}
		if (account.admin && s.resetAdmin != 0) {
			return reply(s, "<authPassed>0</authPassed><reset_admin>" + s.resetAdmin + "</reset_admin>");
		}
		if (account.passwordExpired) {
			return reply(s, "<authPassed>0</authPassed><pw_status>2</pw_status>");
		}
		if (account.twoStep) {
			String remembered = s.qtokens.get(r.get("qtoken"));
			boolean passed = account.name.equals(remembered)
					|| (r.has("security_code") && r.get("security_code").equals(account.twoStepCode))
					|| (r.has("security_answer") && !account.securityAnswer.isEmpty()
							&& r.get("security_answer").equalsIgnoreCase(account.securityAnswer));
			if (!passed) {
				if (r.has("security_code") || r.has("security_answer")) {
					account.emergencyTryCount++;
				}
				return reply(s, "<authPassed>0</authPassed><need_2sv>1</need_2sv><lost_phone>" + account.lostPhone
						+ "</lost_phone><emergency_try_count>" + account.emergencyTryCount
						+ "</emergency_try_count><emergency_try_limit>" + s.emergencyTryLimit
						+ "</emergency_try_limit><securityLogin><qrcode>0</qrcode><approve>0</approve>"
						+ "<verify_code>1</verify_code><security_code>1</security_code><last_auth_type>1</last_auth_type>"
						+ "</securityLogin>");
			}
			account.emergencyTryCount = 0;
		} else if (s.force2sv) {
			return reply(s, "<authPassed>0</authPassed><force_2sv>1</force_2sv>");
		}
		return newSession(s, account, r.has("remme"));
	}

	/** Security login: start (a session the user approves or answers with a code), cancel, result. */
	private static Response securityLogin(DeviceState s, Request r, Account account) {
		switch (r.get("security_login")) {
			case "start": {
				if (account == null || !account.password.equals(decodePwd(r.get("pwd")))) {
					return refused(s, "-1");
				}
				String id = s.newToken(6);
				s.securityLogins.put(id, new String[] {account.name, r.get("verify_type"), "0"});
				return reply(s, "<authPassed>0</authPassed><securityLogin><session_id>" + id + "</session_id>"
						+ "<expire_time>120</expire_time><qrcode_content>qsl:" + id + "</qrcode_content>"
						+ "<result>0</result></securityLogin>");
			}
			case "cancel":
				return reply(s, "<authPassed>0</authPassed><securityLogin><result>"
						+ (s.securityLogins.remove(r.get("session_id")) != null ? 0 : -1) + "</result></securityLogin>");
			default: {
				String[] login = s.securityLogins.get(r.get("session_id"));
				Account owner = login != null ? s.accounts.get(login[0]) : null;
				if (owner == null || account != owner) {
					return reply(s, "<authPassed>0</authPassed><securityLogin><result>-2</result></securityLogin>");
				}
				boolean passed = "1".equals(login[2])
						|| (!r.get("verify_code").isEmpty() && r.get("verify_code").equals(owner.twoStepCode));
				if (!passed) {
					return reply(s, "<authPassed>0</authPassed><securityLogin><result>" + (r.get("verify_code").isEmpty() ? -3 : -1)
							+ "</result></securityLogin>");
				}
				s.securityLogins.remove(r.get("session_id"));
				return newSession(s, owner, r.has("remme"));
			}
		}
	}

	private static Response sendMail(DeviceState s, Request r, Account account) {
		if (account == null) {
			return reply(s, "<authPassed>0</authPassed><send_mail_result>-1</send_mail_result>");
		}
		if (!s.smtpConfigured) {
			return reply(s, "<authPassed>0</authPassed><send_mail_result>-2</send_mail_result>");
		}
		String code = s.newCode();
		if (r.has("passwordless")) {
			s.passwordlessCodes.put(account.name, code);
		} else {
			if (!account.password.equals(decodePwd(r.get("pwd")))) {
				return refused(s, "-1");
			}
			account.twoStepCode = code;
		}
		s.outbox.put(account.email, code);
		return reply(s, "<authPassed>0</authPassed><send_mail_result>0</send_mail_result>");
	}

	private static Response newSession(DeviceState s, Account account, boolean remember) {
		String sid = s.newToken(8);
		s.sessions.put(sid, account.name);
		String qtoken = "";
		if (remember) {
			qtoken = s.newToken(16);
			s.qtokens.put(qtoken, account.name);
		}
		return loggedIn(s, account, sid, qtoken);
	}

	private static Response loggedIn(DeviceState s, Account account, String sid, String qtoken) {
		return reply(s, "<authPassed><![CDATA[1]]></authPassed><authSid><![CDATA[" + sid + "]]></authSid>"
				+ "<qtoken>" + qtoken + "</qtoken>"
				+ "<isAdmin><![CDATA[" + (account.admin ? 1 : 0) + "]]></isAdmin>"
				+ "<username><![CDATA[" + account.name + "]]></username>"
				+ "<functionSupportList>" + StandInDevice.esc(s.functionSupportList) + "</functionSupportList>"
				+ roles(account));
	}

	private static String roles(Account account) {
		if (account.roles.isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder("<role_delegation>");
		for (int i = 0; i < account.roles.size(); i++) {
			sb.append("<role><name>").append(StandInDevice.esc(account.roles.get(i))).append("</name><id>").append(i + 1)
					.append("</id></role>");
		}
		return sb.append("</role_delegation>").toString();
	}
}
