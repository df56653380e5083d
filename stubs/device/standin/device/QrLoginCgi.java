/*
 * Stand-in device (see StandInDevice): QR-code sign-in. qrLogin.cgi (a logged-in app, sid) approves
 * a sign-in waiting on another screen: func=login&op=3 logs the scanned session (q_sid) in as the
 * app's account (an account that is not an administrator is refused: permission_deny);
 * func=binding&op=5 binds the app to the device. authLoginex.cgi signs the app in with its login
 * sealed by the device's RSA key: op=1 gives the public key, op=2 checks user and password and mails
 * a verification code (DeviceState.outbox, to the account's address), op=3 checks them with that
 * code and opens a session with a qtoken. error_code: 0 done, -2 auth failed, -4 parameter error.
 */
package standin.device;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class QrLoginCgi {

	private QrLoginCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		KeyPair keys;
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(2048);
			keys = generator.generateKeyPair();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Map<String, String> codes = new HashMap<>();
		device.route("/cgi-bin/qrLogin.cgi", r -> qrLogin(s, r));
		device.route("/cgi-bin/authLoginex.cgi", r -> authLoginex(s, keys, codes, r));
	}

	private static Response qrLogin(DeviceState s, Request r) {
		DeviceState.Account account = s.sessionAccount(r.get("sid"));
		if (account == null) {
			return error(-2);
		}
		String qsid = r.get("q_sid");
		if (qsid.isEmpty()) {
			return error(-4);
		}
		if (r.get("func").equals("login") && r.get("op").equals("3")) {
			if (!account.admin) {
				return Response.json("{\"error_code\":0,\"data\":{\"auth_pass\":0,\"en_qrlogin\":1,\"permission_deny\":1,\"remain\":0}}");
			}
			s.sessions.put(qsid, account.name);
			return Response.json("{\"error_code\":0,\"data\":{\"auth_pass\":1,\"en_qrlogin\":1,\"permission_deny\":0,\"remain\":0}}");
		}
		if (r.get("func").equals("binding") && r.get("op").equals("5")) {
			return Response.json("{\"error_code\":0,\"data\":{\"binded\":1,\"bind_status\":0,\"en_qrlogin\":1,\"force_qrlogin\":0}}");
		}
		return error(-4);
	}

	private static Response authLoginex(DeviceState s, KeyPair keys, Map<String, String> codes, Request r) {
		if (!r.get("func").equals("login")) {
			return error(-4);
		}
		if (r.get("op").equals("1")) {
			String pem = "-----BEGIN PUBLIC KEY-----\n"
					+ Base64.getMimeEncoder().encodeToString(keys.getPublic().getEncoded()) + "\n-----END PUBLIC KEY-----";
			return Response.json("{\"error_code\":0,\"data\":{\"pub\":" + StandInDevice.q(pem) + "}}");
		}
		DeviceState.Account account = null;
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			String login = new String(cipher.doFinal(Base64.getDecoder().decode(r.get("en_data"))), StandardCharsets.UTF_8);
			DeviceState.Account named = s.accounts.get(field(login, "user"));
			if (named != null && named.password.equals(field(login, "pwd"))) {
				account = named;
			}
		} catch (Exception e) {
			return error(-4);
		}
		if (account == null) {
			return error(-2);
		}
		if (r.get("op").equals("2")) {
			if (account.email.isEmpty()) {
				return Response.json("{\"error_code\":0,\"data\":{\"auth_pass\":0,\"wo_email\":1,\"wo_qid\":0,\"wo_smtp\":0}}");
			}
			String code = String.format("%06d", new SecureRandom().nextInt(1000000));
			codes.put(account.name, code);
			s.outbox.put(account.email, code);
			return Response.json("{\"error_code\":0,\"data\":{\"auth_pass\":0,\"wo_email\":0,\"wo_qid\":0,\"wo_smtp\":0}}");
		}
		if (r.get("op").equals("3")) {
			if (!r.get("v_code").equals(codes.get(account.name))) {
				return Response.json("{\"error_code\":0,\"data\":{\"auth_pass\":0}}");
			}
			codes.remove(account.name);
			String sid = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
			String qtoken = UUID.randomUUID().toString();
			s.sessions.put(sid, account.name);
			s.qtokens.put(qtoken, account.name);
			return Response.json("{\"error_code\":0,\"data\":{\"sid\":" + StandInDevice.q(sid) + ",\"user\":"
					+ StandInDevice.q(account.name) + ",\"auth_pass\":1,\"qtoken\":" + StandInDevice.q(qtoken)
					+ ",\"pw_def\":0,\"pw_expiry\":0}}");
		}
		return error(-4);
	}

	/** A string field of the app's sealed JSON login. */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return m.find() ? m.group(1).replace("\\/", "/").replace("\\\"", "\"").replace("\\\\", "\\") : "";
	}

	private static Response error(int code) {
		return Response.json("{\"error_code\":" + code + "}");
	}
}
