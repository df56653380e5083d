package com.zendavel.qdk.qtshttp.system.backgroundtask;

import com.zendavel.qdk.qtshttp.backgroundextratask.TaskNowProcessingExtraTask;
import com.zendavel.qdk.qtshttp.system.systemtool.PowerRequest;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The device's background tasks (sys/backgroundTask.cgi func=list): one map a task element (name,
 * type, status, progress, jobID, ... by element name), and the apps that run tasks of their own
 * (extra_task elements: app_name and the cgi listing them).
 */
public class BackgroundTaskListData {

	private ArrayList<HashMap<String, Object>> taskList = new ArrayList<>();
	private ArrayList<TaskNowProcessingExtraTask> extra_task = new ArrayList<>();

	/** The list of a parsed reply. */
	public static BackgroundTaskListData from(QtsXmlNode reply) {
		BackgroundTaskListData data = new BackgroundTaskListData();
		for (QtsXmlNode task : reply.findAll("task")) {
			data.taskList.add(PowerRequest.values(task));
		}
		for (QtsXmlNode extra : reply.findAll("extra_task")) {
			TaskNowProcessingExtraTask app = new TaskNowProcessingExtraTask();
			app.app_name = extra.getString("app_name");
			app.cgi = extra.getString("cgi");
			data.extra_task.add(app);
		}
		return data;
	}

	public ArrayList<HashMap<String, Object>> getTaskList() {
		return taskList;
	}

	public void setTaskList(ArrayList<HashMap<String, Object>> taskList) {
		this.taskList = taskList;
	}

	public ArrayList<TaskNowProcessingExtraTask> getExtra_task() {
		return extra_task;
	}

	public void setExtra_task(ArrayList<TaskNowProcessingExtraTask> extra_task) {
		this.extra_task = extra_task;
	}
}
