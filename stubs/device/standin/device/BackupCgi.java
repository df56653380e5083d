/*
 * Stand-in device (see StandInDevice): backup/backupRequest.cgi, Backup Station's job list by
 * kind, and starting (replicating) and stopping (terminated) a job, from DeviceState.backupJobs.
 * job_schedule switches a job's schedule on (enable=1) or off (AppTopicsState.disabledBackupJobs).
 * Only an administrator (or an account with delegated roles) may start or stop a job.
 * The screens' lists: backupRequest.cgi remote_rep (NAS-to-NAS and rsync jobs, bkRsyncMode 1 for
 * rsync), qsyncrequest.cgi remote_rep (RTRR hosts and jobs) and extdriverequest.cgi back_to_ext
 * (external disks and their jobs), each job scheduled daily at its time; qs_act=job_detialcfg
 * answers a job's source and destination folders (JSON). job_schedule with an RTRR host's id
 * switches that host on or off.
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
		device.route(PATH + "?subfunc=remote_rep", r -> answer(s, r, false, () -> rrList(s)));
		device.route("/cgi-bin/backup/qsyncrequest.cgi?subfunc=remote_rep", r -> qsync(s, r, "rtrr"));
		device.route("/cgi-bin/backup/extdriverequest.cgi?subfunc=back_to_ext", r -> qsync(s, r, "extdrive"));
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
			for (String[] job : s.backupJobs) {
				if ("rtrr".equals(job[2]) && host(job).equals(r.get("id"))) {
					if ("1".equals(r.get("enable"))) {
						s.appTopics.disabledBackupJobs.remove(host(job));
					} else {
						s.appTopics.disabledBackupJobs.add(host(job));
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

	private static String el(String tag, String value) {
		return "<" + tag + ">" + StandInDevice.esc(value) + "</" + tag + ">";
	}

	/** The remote host of a job's destination ("host:/path"). */
	private static String host(String[] job) {
		return job[5].substring(0, job[5].indexOf(':'));
	}

	private static String rrList(DeviceState s) {
		StringBuilder sb = new StringBuilder("<qsync_support>1</qsync_support><backupJobList>");
		for (String[] job : s.backupJobs) {
			if (!job[2].equals("nas2nas") && !job[2].equals("rsync")) {
				continue;
			}
			boolean running = job[3].equals("replicating");
			// A replicating job always reports 40 in piProgress and every other job 0, a fixed
			// figure in this stub rather than how far the job has actually got, as a real device's
			// running backup would report.
			sb.append("<backupJob>").append(el("bk_pid", job[0])).append(el("name", job[1]))
					.append(el("bkRsyncMode", job[2].equals("rsync") ? "1" : "0")).append(el("pidStatus", running ? "1" : "0"))
					.append(el("pidError", job[3].equals("failed") ? "-1" : job[3].equals("terminated") ? "-48" : "0"))
					.append(el("piProgress", running ? "40" : "0"))
					.append(el("bkStatusString", running ? "MISC_SCH_NEW_STR31" : job[3].equals("finished") ? "MISC_SCH_NEW_STR32" : "MISC_SCH_NEW_STR30"))
					.append(el("bSuspedned", s.appTopics.disabledBackupJobs.contains(job[0]) ? "1" : "0"))
					.append(el("bkTimeString", "IEI_NAS_STORAGE130+MISC_SCH_NEW_STR29+' " + job[6] + "'"))
					.append(el("bktime_start", job[7].substring(0, 10))).append(el("bktime_finish", " " + job[7]))
					.append(el("sourcePath", job[4])).append(el("destPath", job[5])).append("</backupJob>");
		}
		return sb.append("</backupJobList>").toString();
	}

	/** RTRR (qsyncrequest.cgi) or external-disk (extdriverequest.cgi) hosts and jobs, or one job's folders. */
	private static Response qsync(DeviceState s, Request r, String kind) {
		if (r.get("qs_act").equals("job_detialcfg")) {
			for (String[] job : s.backupJobs) {
				if (job[2].equals(kind) && job[0].equals(r.get("name_hidden_job_id")) && s.sessionAccount(r.get("sid")) != null) {
					return Response.json("{\"authPassed\":\"1\",\"job_list\":{\"job_direction\":\"0\",\"job_leftfolder_list\":["
							+ StandInDevice.q(job[4]) + "],\"job_rightfolder_list\":[" + StandInDevice.q(job[5].substring(job[5].indexOf(':') + 1)) + "]}}");
				}
			}
			return Response.json("{\"authPassed\":\"0\"}");
		}
		return answer(s, r, false, () -> {
			StringBuilder hosts = new StringBuilder("<host_list>");
			StringBuilder jobs = new StringBuilder("<job_list>");
			java.util.Set<String> listed = new java.util.HashSet<>();
			for (String[] job : s.backupJobs) {
				if (!job[2].equals(kind)) {
					continue;
				}
				String host = host(job);
				boolean hostOn = !s.appTopics.disabledBackupJobs.contains(host);
				if (listed.add(host)) {
					hosts.append("<host_entry>").append(el("host_id", host)).append(el("host_addr", host))
							.append(el("host_enable", hostOn ? "1" : "0")).append(el("host_vid", host)).append(el("host_id_dev_type", "2"))
							.append(el("device_name", host)).append("</host_entry>");
				}
				boolean running = job[3].equals("replicating");
				boolean on = hostOn && !s.appTopics.disabledBackupJobs.contains(job[0]);
				String status = running ? "1" : job[3].equals("finished") ? "0" : job[3].equals("terminated") ? "-4" : "-1";
				// As in rrList, job_percent is fixed at 40 for a replicating job and 0 otherwise,
				// so it never tracks a job's real progress the way a real device does.
				jobs.append("<job_entry>").append(el("job_id", job[0])).append(el("job_uuid", host)).append(el("job_name", job[1]))
						.append(el("job_server", host)).append(el("job_status", status)).append(el("job_statistic", running ? "1" : "0"))
						.append(el("job_percent", running ? "40" : "0")).append(el("job_start", running ? "1" : "0"))
						.append(el("job_pid", job[3].equals("failed") ? "-1" : "100")).append(el("job_endtime", job[7]))
						.append(el("job_schedule", on ? "5" : "69")).append(el("job_hour", job[6].substring(0, 2)))
						.append(el("job_minute", job[6].substring(3))).append(el("job_wday", "01")).append(el("job_mday", "1"))
						.append(el("job_retry", "0")).append(el("job_maxretry", "3")).append(el("job_countdown", "0"))
						.append("</job_entry>");
			}
			return hosts.append("</host_list>").append(jobs).append("</job_list>").toString();
		});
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
