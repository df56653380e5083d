/*
 * Builds the power schedule request paths and reads the schedule reply into a PowerScheduleConfig.
 * The add, edit, enable and global builders change one entry or flag at a time, while set resends
 * every entry plus the global flags in one request. Enum values from the parameter objects are
 * turned into their numeric codes here. config throws a QtsHttpException when the result is not 0
 * and otherwise copies each Entry element into a new entry.
 */
package com.zendavel.qdk.qtshttp.system.systemtool;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.PowerScheduleConfig;
import com.zendavel.qdk.qtshttp.system.systemtool.jackson_parser_xml.ScheduleParams;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The system tool's power schedule requests (sysRequest.cgi subfunc=power_schedule, act=get, add,
 * edit, delete, enable, global, and set for firmware before 5.1.0 which only rewrites the whole
 * list) and the reading of the schedule reply: ScheduleEnabled, PostponeScheduleEnabled and one
 * Entry element per schedule.
 */
public final class PowerScheduleRequest {

	public static final String PATH = PowerRequest.SYS_REQUEST + "subfunc=power_schedule&";

	private PowerScheduleRequest() {
	}

	public static String get() {
		return PATH + "act=get";
	}

	public static String add(ScheduleParams.ScheduleParamsAdd p) {
		return PATH + "act=add&" + entryQuery("", p);
	}

	public static String edit(ScheduleParams.ScheduleParamsEdit p) {
		// ScheduleParamsEdit extends ScheduleParamsAdd, so the same entry fields follow the name
		// of the entry to change.
		return PATH + "act=edit&" + QtsHttpConnection.query("name", p.name) + "&" + entryQuery("", p);
	}

	public static String delete(List<ScheduleParams.ScheduleParamsDelete> items) {
		StringBuilder names = new StringBuilder();
		for (ScheduleParams.ScheduleParamsDelete item : items) {
			// Names are joined with commas, so entries 3 and 5 give names 3,5; an empty list sends
			// an empty names value.
			if (names.length() > 0) names.append(',');
			names.append(item.name);
		}
		return PATH + "act=delete&" + QtsHttpConnection.query("names", names.toString());
	}

	public static String enable(ScheduleParams.ScheduleParamsEnable p) {
		return PATH + "act=enable&" + QtsHttpConnection.query("name", p.name, "enable", String.valueOf(p.enabled.getCode()));
	}

	public static String global(ScheduleParams.ScheduleParamsGlobal p) {
		return PATH + "act=global&" + globalQuery(p);
	}

	/** The whole list with the global flags (firmware before 5.1.0). */
	public static String set(List<PowerScheduleConfig.Entry> entries, ScheduleParams.ScheduleParamsGlobal global) {
		// Each entry's keys carry its index, so the second entry is sent as e1_name, e1_action and
		// so on, and count gives the number of entries; ActionNumber and Expired are not sent.
		StringBuilder sb = new StringBuilder(PATH + "act=set&" + globalQuery(global) + "&count=" + entries.size());
		for (int i = 0; i < entries.size(); i++) {
			PowerScheduleConfig.Entry e = entries.get(i);
			String k = "e" + i + "_";
			sb.append('&').append(QtsHttpConnection.query(k + "name", e.Name, k + "action", String.valueOf(e.ActionType),
					k + "sch", String.valueOf(e.DaySchedule), k + "enable", e.Enabled, k + "year", e.Year, k + "month", e.Month,
					k + "day", e.Day, k + "hour", e.Hour, k + "min", e.Min));
		}
		return sb.toString();
	}

	/** True when the device took the change; raises when the session is gone. */
	public static boolean ok(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		// A missing result counts as -1 and reads as refused.
		return reply.getInt("result", -1) == 0;
	}

	public static PowerScheduleConfig config(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		if (reply.getInt("result", -1) != 0) {
			throw new QtsHttpException("the device refused the power schedule read: " + reply.getString("result"));
		}
		PowerScheduleConfig config = new PowerScheduleConfig();
		PowerScheduleConfig.Scheduleboot boot = config.func.ownContent.getScheduleboot;
		boot.ScheduleEnabled = reply.getString("ScheduleEnabled");
		boot.PostponeScheduleEnabled = reply.getString("PostponeScheduleEnabled");
		List<PowerScheduleConfig.Entry> entries = new ArrayList<>();
		for (QtsXmlNode node : reply.findAll("Entry")) {
			PowerScheduleConfig.Entry e = new PowerScheduleConfig.Entry();
			e.Name = node.getString("Name");
			e.ActionNumber = node.getString("ActionNumber");
			// A missing ActionType or DaySchedule becomes 0, which is not a code of POWER_ACTION
			// or SCHEDULE_TYPE, so their fromCode gives null.
			e.ActionType = node.getInt("ActionType", 0);
			e.DaySchedule = node.getInt("DaySchedule", 0);
			e.Year = node.getString("Year");
			e.Month = node.getString("Month");
			e.Day = node.getString("Day");
			e.Hour = node.getString("Hour");
			e.Min = node.getString("Min");
			e.Enabled = node.getString("Enabled");
			e.Expired = node.getString("Expired");
			entries.add(e);
		}
		// Replaces the default list; with no Entry elements the schedule has an empty list, not
		// null.
		boot.Entry = entries;
		return config;
	}

	private static String entryQuery(String prefix, ScheduleParams.ScheduleParamsAdd p) {
		// Both callers pass an empty prefix, so the keys are plain action, sch, enable and so on;
		// year, month and day go out as 0 when the builder left them unset.
		return QtsHttpConnection.query(prefix + "action", String.valueOf(p.act.getCode()), prefix + "sch", String.valueOf(p.sch.getCode()),
				prefix + "enable", String.valueOf(p.enable.getCode()), prefix + "year", String.valueOf(p.year),
				prefix + "month", String.valueOf(p.month), prefix + "day", String.valueOf(p.day),
				prefix + "hour", String.valueOf(p.hour), prefix + "min", String.valueOf(p.min));
	}

	private static String globalQuery(ScheduleParams.ScheduleParamsGlobal p) {
		// Here enable is the global switch, unlike the per-entry enable that entryQuery sends.
		return QtsHttpConnection.query("enable", String.valueOf(p.scheduleEnabled.getCode()),
				"postpone", String.valueOf(p.postponeEnabled.getCode()));
	}
}
