/*
 * Stand-in device (see StandInDevice): backup/backupRequest.cgi, Backup Station's job list by
 * kind, and starting (replicating) and stopping (terminated) a job, from DeviceState.backupJobs.
 * job_schedule switches a job's schedule on (enable=1) or off (AppTopicsState.disabledBackupJobs).
 * Only an administrator (or an account with delegated roles) may start or stop a job.
 */
package standin.device;

import java.util.Arrays;
import java.util.List;

import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class BackupCgi {

	static final String PATH = "/cgi-bin/backup/backupRequest.cgi";

	private BackupCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(PATH + "?subfunc=job_list", r -> answer(s, r, false, () -> {
			List<String> types = Arrays.asList(r.get("type").split(","));
			StringBuilder sb = new StringBuilder("<result>0</result>");
			for (String[] job : s.backupJobs) {
				if (types.contains(job[2])) {
					sb.append("<job><id>").append(StandInDevice.esc(job[0])).append("</id><name>")
							.append(StandInDevice.esc(job[1])).append("</name><type>").append(job[2]).append("</type><status>")
							.append(job[3]).append("</status></job>");
				}
			}
			return sb.toString();
		}));
		device.route(PATH + "?subfunc=job_start", r -> answer(s, r, true, () -> setStatus(s, r.get("id"), "replicating")));
		device.route(PATH + "?subfunc=job_schedule", r -> answer(s, r, true, () -> {
			for (String[] job : s.backupJobs) {
				if (job[0].equals(r.get("id"))) {
					if ("1".equals(r.get("enable"))) {
						s.appTopics.disabledBackupJobs.remove(job[0]);
					} else {
						s.appTopics.disabledBackupJobs.add(job[0]);
					}
					return "<result>0</result>";
				}
			}
			return "<result>-1</result>";
		}));
		device.route(PATH + "?subfunc=job_stop", r -> answer(s, r, true, () -> setStatus(s, r.get("id"), "terminated")));
	}

	private interface Body {
		String answer();
	}

	private static Response answer(DeviceState s, Request r, boolean change, Body body) {
		Account caller = s.sessionAccount(r.get("sid"));
		String inner;
		if (caller == null) {
			inner = "<authPassed>0</authPassed>";
		} else if (change && !caller.admin && caller.roles.isEmpty()) {
			inner = "<authPassed>1</authPassed><result>-3</result>";
		} else {
			inner = "<authPassed>1</authPassed>" + body.answer();
		}
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\">" + inner + "</QDocRoot>");
	}

	private static String setStatus(DeviceState s, String id, String status) {
		for (String[] job : s.backupJobs) {
			if (job[0].equals(id)) {
				job[3] = status;
				return "<result>0</result>";
			}
		}
		return "<result>-1</result>";
	}
}
