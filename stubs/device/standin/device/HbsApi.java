/*
 * Stand-in device (see StandInDevice): the backup and sync app's API (/cgi-bin/hbs3/api/v1/):
 * storage accounts, the job list by type and page, one job, starting / stopping a job and letting
 * an inbound job in or not, from AppTopicsState. JSON replies; error_code 401 without a valid sid,
 * 403 when an account that is no administrator (and has no delegated roles) changes a job; 404
 * while the app ("HybridBackup" in DeviceState.apps) is not installed.
 */
package standin.device;

import java.util.Arrays;
import java.util.List;

import standin.device.AppTopicsState.HbsJob;
import standin.device.DeviceState.Account;
import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class HbsApi {

	static final String API = "/cgi-bin/hbs3/api/v1/";

	private HbsApi() {
	}

	private interface Body {
		String answer(AppTopicsState t);
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(API + "accounts", r -> answer(s, r, false, t -> {
			StringBuilder sb = new StringBuilder();
			for (String[] a : t.hbsAccounts) {
				sb.append(sb.length() > 0 ? "," : "").append("{\"_id\":").append(StandInDevice.q(a[0])).append(",\"name\":")
						.append(StandInDevice.q(a[1])).append(",\"remote_provider_type\":").append(StandInDevice.q(a[2]))
						.append(",\"remote_host\":").append(StandInDevice.q(a[3])).append("}");
			}
			return "\"accounts\":[" + sb + "]";
		}));
		device.route(API + "jobs", r -> answer(s, r, false, t -> {
			List<String> types = Arrays.asList(r.get("types").split(","));
			StringBuilder sb = new StringBuilder();
			int offset = number(r.get("offset"), 0);
			int limit = number(r.get("limit"), 0);
			int total = 0;
			int listed = 0;
			for (HbsJob job : t.hbsJobs) {
				if (!r.get("types").isEmpty() && !types.contains(job.type)) {
					continue;
				}
				if (total >= offset && (limit <= 0 || listed < limit)) {
					sb.append(listed > 0 ? "," : "").append(job(job));
					listed++;
				}
				total++;
			}
			return "\"total\":" + total + ",\"has_more\":" + (offset + listed < total) + ",\"jobs\":[" + sb + "]";
		}));
		device.route(API + "job", r -> answer(s, r, false, t -> {
			HbsJob job = find(t, r.get("id"));
			return job == null ? null : "\"job\":" + job(job);
		}));
		device.route(API + "job_command", r -> answer(s, r, true, t -> {
			HbsJob job = find(t, r.get("id"));
			if (job == null || job.type.equals("inbound_job") || !job.enable) {
				return null;
			}
			if (r.get("command").equals("start")) {
				job.status = "Running";
				job.progress = "0";
			} else if (r.get("command").equals("stop")) {
				job.status = "Stopped";
			} else {
				return null;
			}
			return "\"result\":0";
		}));
		device.route(API + "job_access", r -> answer(s, r, true, t -> {
			HbsJob job = find(t, r.get("id"));
			if (job == null || !job.type.equals("inbound_job")) {
				return null;
			}
			job.permission = r.get("access").equals("1") ? 1 : 0;
			return "\"result\":0";
		}));
	}

	private static Response answer(DeviceState s, Request r, boolean change, Body body) {
		if (!s.apps.containsKey("HybridBackup")) {
			return Response.status(404, "not found: " + r.path); // the app is not installed
		}
		Account caller = s.sessionAccount(r.get("sid"));
		if (caller == null) {
			return Response.json("{\"error_code\":401,\"error_msg\":\"session expired\"}");
		}
		if (change && !caller.admin && caller.roles.isEmpty()) {
			return Response.json("{\"error_code\":403,\"error_msg\":\"permission denied\"}");
		}
		String inner = body.answer(s.appTopics);
		if (inner == null) {
			return Response.json("{\"error_code\":1001,\"error_msg\":\"no such job or command\"}");
		}
		return Response.json("{\"error_code\":0," + inner + "}");
	}

	private static HbsJob find(AppTopicsState t, String id) {
		for (HbsJob job : t.hbsJobs) {
			if (job.id.equals(id)) {
				return job;
			}
		}
		return null;
	}

	private static int number(String text, int otherwise) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String job(HbsJob job) {
		boolean inbound = job.type.equals("inbound_job");
		String commands = inbound ? "" : job.status.equals("Running") ? "\"stop\"" : "\"start\"";
		return "{\"_id\":" + StandInDevice.q(job.id) + ",\"name\":" + StandInDevice.q(job.name) + ",\"_type\":"
				+ StandInDevice.q(job.type) + ",\"job_type\":" + StandInDevice.q(job.jobType) + ",\"account_id\":"
				+ StandInDevice.q(job.accountId) + ",\"enable\":" + job.enable + ",\"encrypt_enable\":false,"
				+ "\"create_time\":\"2025-01-02T03:04:05\",\"sync_direction\":\"local2remote\",\"remote_root\":"
				+ StandInDevice.q(job.remoteRoot) + ",\"remote_container\":\"\",\"backup_source\":[" + StandInDevice.q(job.source)
				+ "],\"sync_pairs\":[{\"local_root\":" + StandInDevice.q(job.source) + ",\"remote_root\":"
				+ StandInDevice.q(job.remoteRoot) + "}],\"allowed_commands\":[" + commands + "],\"schedules\":[{\"type\":\"cron\","
				+ "\"cron_start\":" + StandInDevice.q(job.cron) + "}],\"statistics\":{\"status\":" + StandInDevice.q(job.status)
				+ ",\"substatus\":\"\",\"progress\":" + StandInDevice.q(job.progress) + "}"
				+ (inbound ? ",\"incoming\":{\"nas_host_name\":" + StandInDevice.q(job.incomingHost) + ",\"permission\":"
						+ job.permission + "}" : "")
				+ "}";
	}
}
