/*
 * Stand-in device (see StandInDevice): the service switches on networkRequest.cgi. tel_ssh,
 * ftp_srv and web_srv tell whether SSH/SFTP/Telnet, FTP and the web server run; with apply=1 they
 * switch each one on when its checkbox is sent and off when it is left out.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class ServiceCgi {

	private ServiceCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/net/networkRequest.cgi?subfunc=tel_ssh", r -> ssh(state, r));
		device.route("/cgi-bin/net/networkRequest.cgi?subfunc=ftp_srv", r -> ftp(state, r));
		device.route("/cgi-bin/net/networkRequest.cgi?subfunc=web_srv", r -> web(state, r));
	}

	private static boolean applying(DeviceState s, Request r) {
		return s.sessionAccount(r.get("sid")) != null && "1".equals(r.get("apply"));
	}

	private static Response ssh(DeviceState s, Request r) {
		SystemTopicsState t = s.system;
		if (applying(s, r)) {
			t.ssh = r.has("chk_ssh");
			if (t.ssh) {
				t.sshPort = r.get("txt_ssh");
			}
			t.telnet = r.has("chk_telnet");
			if (t.telnet) {
				t.telnetPort = r.get("txt_telnet");
			}
			t.sftp = r.has("chk_sftp");
		}
		return MonitorCgi.reply(s, r, "<sshEnabled>" + (t.ssh ? 1 : 0) + "</sshEnabled><sshPort>" + t.sshPort
				+ "</sshPort><sftpEnabled>" + (t.sftp ? 1 : 0) + "</sftpEnabled><telnetEnabled>" + (t.telnet ? 1 : 0)
				+ "</telnetEnabled><telnetPort>" + t.telnetPort + "</telnetPort>");
	}

	private static Response ftp(DeviceState s, Request r) {
		if (applying(s, r)) {
			s.system.ftp = r.has("chk_ftp");
		}
		return MonitorCgi.reply(s, r, "<ftpServerEnabled>" + (s.system.ftp ? 1 : 0) + "</ftpServerEnabled>");
	}

	private static Response web(DeviceState s, Request r) {
		if (applying(s, r)) {
			s.system.webServer = r.has("chk_webserver");
			if (s.system.webServer) {
				s.system.webServerPort = r.get("txt_webserver");
			}
		}
		return MonitorCgi.reply(s, r, "<webServerEnabled>" + (s.system.webServer ? 1 : 0) + "</webServerEnabled>"
				+ "<webServerPort>" + s.system.webServerPort + "</webServerPort>");
	}
}
