/*
 * Stand-in device (see StandInDevice): the service overview and the media services on
 * sys/serviceRequest.cgi: system_service (FTP, web server, SSH as SystemTopicsState holds them, with the
 * device's model, firmware version and platform),
 * itunes (ituneEnabled), dlna (qdmsEnabled, twonkyEnabled with type=twonky) and medialib
 * (medialibEnable, the same switch as the multimedia console's media indexing). With apply=1 and
 * enable=1|0 an administrator switches one; the reply tells the state after it.
 */
package standin.device;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class MediaServiceCgi {

	static final String PATH = "/cgi-bin/sys/serviceRequest.cgi";

	private MediaServiceCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH + "?subfunc=system_service", r -> reply(s, r, () -> "<ftpEnabled>" + bit(s.system.ftp)
				+ "</ftpEnabled><webserverEnabled>" + bit(s.system.webServer) + "</webserverEnabled><sshEnabled>" + bit(s.system.ssh)
				+ "</sshEnabled><telnetEnabled>" + bit(s.system.telnet) + "</telnetEnabled><modelName>" + StandInDevice.esc(s.modelName)
				+ "</modelName><version>" + s.firmwareVersion + "</version><platform>" + s.platform + "</platform>"));
		device.route(PATH + "?subfunc=itunes", r -> reply(s, r, () -> {
			if (applying(r)) {
				s.appTopics.itunes = on(r);
			}
			return "<ituneEnabled>" + bit(s.appTopics.itunes) + "</ituneEnabled>";
		}));
		device.route(PATH + "?subfunc=dlna", r -> reply(s, r, () -> {
			if (applying(r)) {
				if ("twonky".equals(r.get("type"))) {
					s.appTopics.twonky = on(r);
				} else {
					s.appTopics.dlna = on(r);
				}
			}
			return "<qdmsEnabled>" + bit(s.appTopics.dlna) + "</qdmsEnabled><twonkyEnabled>" + bit(s.appTopics.twonky)
					+ "</twonkyEnabled>";
		}));
		device.route(PATH + "?subfunc=medialib", r -> reply(s, r, () -> {
			if (applying(r)) {
				s.appTopics.mediaIndexing = on(r);
			}
			return "<medialibEnable>" + bit(s.appTopics.mediaIndexing) + "</medialibEnable>";
		}));
	}

	private interface Body {
		String answer();
	}

	private static boolean applying(Request r) {
		return "1".equals(r.get("apply"));
	}

	private static boolean on(Request r) {
		return "1".equals(r.get("enable"));
	}

	private static String bit(boolean b) {
		return b ? "1" : "0";
	}

	private static Response reply(DeviceState s, Request r, Body body) {
		Account caller = s.sessionAccount(r.get("sid"));
		String inner;
		if (caller == null) {
			inner = "<authPassed>0</authPassed>";
		} else if (applying(r) && !caller.admin) {
			inner = "<authPassed>1</authPassed><result>-3</result>";
		} else {
			inner = "<authPassed>1</authPassed>" + body.answer();
		}
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\">" + inner + "</QDocRoot>");
	}
}
