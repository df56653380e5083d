/*
 * Holds one ExtraTask together with string constants for background task types and for the stop,
 * pause and resume actions. The class is marked deprecated.
 */
package com.zendavel.qmanagerhd.qne.backgroundtask;

import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;

@Deprecated
public class BackgroundTaskItemResource {

	/**
	 * Values keep their exact spelling, including mixed case and one with a space, so comparisons
	 * must use the same text.
	 */
	public static final String BACKGROUND_TASK_TYPE_VOLUME = "volume";
	public static final String BACKGROUND_TASK_TYPE_HDSMART = "hdsmart";
	public static final String BACKGROUND_TASK_TYPE_MEDIALIBSCANNING = "mediaLibScanning";
	public static final String BACKGROUND_TASK_TYPE_BLOCKSCANNING = "blockscanning";
	public static final String BACKGROUND_TASK_TYPE_ANTIVIRUS = "antiVirus";
	public static final String BACKGROUND_TASK_TYPE_RAID = "raid";
	public static final String BACKGROUND_TASK_TYPE_APPCENTER = "appCenter";
	public static final String BACKGROUND_TASK_TYPE_MEDIALIB = "mediaLib";
	public static final String BACKGROUND_TASK_TYPE_BACKUPNASTONAS = "backupNAStoNAS";
	public static final String BACKGROUND_TASK_TYPE_BACKUPRSYNC = "backupRsync";
	public static final String BACKGROUND_TASK_TYPE_BACKUPEXTERNAL = "backupExternal";
	public static final String BACKGROUND_TASK_TYPE_BACKUPSNAPSYNC = "backupSnapsync";
	public static final String BACKGROUND_TASK_TYPE_OTB_COPY = "otb_copy";
	public static final String BACKGROUND_TASK_TYPE_BACKUPRTRR = "backupRTRR";
	public static final String BACKGROUND_TASK_TYPE_UPLOADFILE = "uploadFile";
	public static final String BACKGROUND_TASK_TYPE_BACKUPAMAZON3 = "backupAmazons3";
	public static final String BACKGROUND_TASK_TYPE_BACKUPLUN = "backupLUN";
	public static final String BACKGROUND_TASK_TYPE_BACKUPRTRRIL = "backupRTRR_IL";
	public static final String BACKGROUND_TASK_TYPE_SNAP_REPLICA = "snap replica";
	
	/**
	 * BackgroundTaskHelper.doActionExtra does not read these names; it picks actions by the
	 * integers 1 for resume, 2 for pause and 3 for stop.
	 */
	public static final String BACKGROUND_TASK_ACTION_TYPE_STOP = "stop";
	public static final String BACKGROUND_TASK_ACTION_TYPE_PAUSE = "pause";
	public static final String BACKGROUND_TASK_ACTION_TYPE_RESUME = "resume";
	
	/**
	 * Null until setExtraTask is called; the getter returns the same reference that was set.
	 */
	private ExtraTask extraTask;

	public ExtraTask getExtraTask() {
		return extraTask;
	}

	public void setExtraTask(ExtraTask extraTask) {
		this.extraTask = extraTask;
	}

}
