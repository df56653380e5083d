package com.zendavel.qdk.qtshttp.system.backupstation;

import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The Backup Station screens' job lists as their listeners read them (event 1): the remote
 * replication jobs (NAS-to-NAS or rsync, told apart by bkRsyncMode) under "backupJobList" with
 * "qsync_support", and the RTRR / external-disk hosts and jobs under "host_list" and "job_list";
 * each job or host a map of its elements' texts.
 */
public final class BackupStationReply {

	public static final String RR_CGI = "/cgi-bin/backup/backupRequest.cgi?subfunc=remote_rep";
	public static final String RTRR_CGI = "/cgi-bin/backup/qsyncrequest.cgi?subfunc=remote_rep&qs_act=loading_joblist_serverlist";
	public static final String EXT_DRIVE_CGI = "/cgi-bin/backup/extdriverequest.cgi?subfunc=back_to_ext&qs_act=loading_joblist_serverlist";
	private static final int EVENT_DONE = 1;

	private BackupStationReply() {
	}

	private static void checkAuth(QtsXmlNode reply) throws QtsHttpException {
		if (reply.getInt("authPassed", 0) != 1) {
			throw new QtsHttpAuthorizationFailedException("session expired");
		}
	}

	private static HashMap<String, Object> fields(QtsXmlNode node) {
		HashMap<String, Object> map = new HashMap<>();
		for (QtsXmlNode child : node.getChildren()) {
			map.put(child.getName(), child.getText());
		}
		return map;
	}

	/** The remote replication jobs of one kind: rsync ones (bkRsyncMode 1) or NAS-to-NAS ones. */
	public static void tellRemoteReplication(ResultEventListener listener, QtsXmlNode reply, boolean rsync) throws QtsHttpException {
		checkAuth(reply);
		ArrayList<HashMap<String, Object>> jobs = new ArrayList<>();
		for (QtsXmlNode job : reply.findAll("backupJob")) {
			if (job.getString("bkRsyncMode").equals("1") == rsync) {
				jobs.add(fields(job));
			}
		}
		HashMap<String, Object> map = new HashMap<>();
		map.put("qsync_support", reply.getString("qsync_support"));
		map.put("backupJobList", jobs);
		listener.executeFinished(EVENT_DONE, map);
	}

	/** The hosts (host_entry) and jobs (job_entry) of an RTRR or external-disk list. */
	@SuppressWarnings("unchecked")
	public static void tellHostsAndJobs(ResultEventListener listener, QtsXmlNode reply) throws QtsHttpException {
		checkAuth(reply);
		HashMap<String, Object> map = new HashMap<>();
		for (String[] kind : new String[][] {{"host_list", "host_entry"}, {"job_list", "job_entry"}}) {
			List<QtsXmlNode> nodes = reply.findAll(kind[1]);
			HashMap<String, Object>[] array = new HashMap[nodes.size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = fields(nodes.get(i));
			}
			map.put(kind[0], array);
		}
		listener.executeFinished(EVENT_DONE, map);
	}
}
