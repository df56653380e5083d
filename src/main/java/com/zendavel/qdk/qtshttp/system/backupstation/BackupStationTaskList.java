/*
 * Builds a job list from the job elements of a reply through from, then tallies jobs by kind and
 * status on demand. Each countXxxJob method recounts its four totals from the current jobList and
 * stores them in fields. The matching getters only return those stored numbers, so they stay zero
 * until the count method runs and go stale if jobList changes afterwards. Kinds and statuses are
 * matched as exact, case-sensitive text.
 */
package com.zendavel.qdk.qtshttp.system.backupstation;

import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;

/**
 * Backup jobs of the device's Backup Station (NAS-to-NAS, rsync, RTRR, external drive) and, once
 * a countXxxJob has run, how many jobs of that kind failed, finished, are replicating or were
 * terminated.
 */
public class BackupStationTaskList {

	/**
	 * Job types are compared against these values exactly; a job whose type matches none of them
	 * stays in the list but is counted under no kind.
	 */
	public static final String TYPE_NAS_TO_NAS = "nas2nas";
	public static final String TYPE_RSYNC = "rsync";
	public static final String TYPE_RTRR = "rtrr";
	public static final String TYPE_EXT_DRIVE = "extdrive";

	/** One backup job: id, name, kind (TYPE_*) and status (failed, finished, replicating, terminated...). */
	public static class Job {
		public String id = "";
		public String name = "";
		public String type = "";
		public String status = "";
	}

	/**
	 * getJobList returns this list itself, so jobs added or removed through it change what the
	 * next count call sees.
	 */
	private ArrayList<Job> jobList = new ArrayList<>();

	private int countNASToNASFailed;
	private int countNASToNASFinish;
	private int countNASToNASReplicating;
	private int countNASToNASTerminated;
	private int countRsyncFailed;
	private int countRsyncFinish;
	private int countRsyncReplicating;
	private int countRsyncTerminated;
	private int countRTRRFailed;
	private int countRTRRFinish;
	private int countRTRRReplicating;
	private int countRTRRTerminated;
	private int countExtDriveFailed;
	private int countExtDriveFinish;
	private int countExtDriveReplicating;
	private int countExtDriveTerminated;

	/** Reads the <job> elements of a job list reply. */
	public static BackupStationTaskList from(QtsXmlNode reply) {
		BackupStationTaskList list = new BackupStationTaskList();
		// Each job element becomes one Job, in reply order; jobs with the same id are kept as
		// separate entries.
		for (QtsXmlNode node : reply.findAll("job")) {
			Job job = new Job();
			job.id = node.getString("id");
			job.name = node.getString("name");
			job.type = node.getString("type");
			job.status = node.getString("status");
			list.jobList.add(job);
		}
		return list;
	}

	public ArrayList<Job> getJobList() {
		return jobList;
	}

	/** How many jobs of the kind have the status. */
	private int count(String type, String status) {
		int n = 0;
		for (Job job : jobList) {
			// Both fields must match exactly. For example, with jobs (rsync, failed), (rsync,
			// finished) and (rtrr, failed), count(TYPE_RSYNC, "failed") returns 1.
			if (job.type.equals(type) && job.status.equals(status)) {
				n++;
			}
		}
		return n;
	}

	/**
	 * Overwrites the four NAS-to-NAS totals with fresh counts. Statuses other than the four named
	 * ones are counted nowhere, so the totals can add up to less than the number of NAS-to-NAS
	 * jobs.
	 */
	public void countNASToNASJob() {
		countNASToNASFailed = count(TYPE_NAS_TO_NAS, "failed");
		countNASToNASFinish = count(TYPE_NAS_TO_NAS, "finished");
		countNASToNASReplicating = count(TYPE_NAS_TO_NAS, "replicating");
		countNASToNASTerminated = count(TYPE_NAS_TO_NAS, "terminated");
	}

	public void countRsyncJob() {
		countRsyncFailed = count(TYPE_RSYNC, "failed");
		countRsyncFinish = count(TYPE_RSYNC, "finished");
		countRsyncReplicating = count(TYPE_RSYNC, "replicating");
		countRsyncTerminated = count(TYPE_RSYNC, "terminated");
	}

	public void countRTRRJob() {
		countRTRRFailed = count(TYPE_RTRR, "failed");
		countRTRRFinish = count(TYPE_RTRR, "finished");
		countRTRRReplicating = count(TYPE_RTRR, "replicating");
		countRTRRTerminated = count(TYPE_RTRR, "terminated");
	}

	/**
	 * Like the other count methods, this scans jobList four times, once per status.
	 */
	public void countExtDriveJob() {
		countExtDriveFailed = count(TYPE_EXT_DRIVE, "failed");
		countExtDriveFinish = count(TYPE_EXT_DRIVE, "finished");
		countExtDriveReplicating = count(TYPE_EXT_DRIVE, "replicating");
		countExtDriveTerminated = count(TYPE_EXT_DRIVE, "terminated");
	}

	/**
	 * Returns the stored total, not a live count, so call countNASToNASJob first.
	 */
	public int getCountNASToNASFailed() {
		return countNASToNASFailed;
	}

	public int getCountNASToNASFinish() {
		return countNASToNASFinish;
	}

	public int getCountNASToNASReplicating() {
		return countNASToNASReplicating;
	}

	public int getCountNASToNASTerminated() {
		return countNASToNASTerminated;
	}

	public int getCountRsyncFailed() {
		return countRsyncFailed;
	}

	public int getCountRsyncFinish() {
		return countRsyncFinish;
	}

	public int getCountRsyncReplicating() {
		return countRsyncReplicating;
	}

	public int getCountRsyncTerminated() {
		return countRsyncTerminated;
	}

	public int getCountRTRRFailed() {
		return countRTRRFailed;
	}

	public int getCountRTRRFinish() {
		return countRTRRFinish;
	}

	public int getCountRTRRReplicating() {
		return countRTRRReplicating;
	}

	public int getCountRTRRTerminated() {
		return countRTRRTerminated;
	}

	public int getCountExtDriveFailed() {
		return countExtDriveFailed;
	}

	public int getCountExtDriveFinish() {
		return countExtDriveFinish;
	}

	public int getCountExtDriveReplicating() {
		return countExtDriveReplicating;
	}

	public int getCountExtDriveTerminated() {
		return countExtDriveTerminated;
	}
}
