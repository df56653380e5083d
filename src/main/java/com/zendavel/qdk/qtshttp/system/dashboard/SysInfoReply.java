package com.zendavel.qdk.qtshttp.system.dashboard;

import com.zendavel.qdk.qtshttp.exception.QtsHttpAuthorizationFailedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.SYSRexpDiskInfo;
import com.zendavel.qdk.qtshttp.system.SYSRexpInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthEntry;
import com.zendavel.qdk.qtshttpapi.nassystem.SysHealthInfo;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

/**
 * Reads the device's dashboard replies: the system information of manaRequest.cgi?subfunc=sysinfo
 * (load, memory, uptime, expansion enclosures) and the health report of sys_health.
 */
public final class SysInfoReply {

	/** The system information request, without the sid. */
	public static final String SYSINFO = "/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo&hd=no&multicpu=1";
	/** The health report request, without the sid. */
	public static final String SYS_HEALTH = "/cgi-bin/sys/sysRequest.cgi?subfunc=sys_health";

	private SysInfoReply() {
	}

	/** Raises the refusal of a reply whose authPassed is not 1 (a session that ended). */
	public static QtsXmlNode checkAuth(QtsXmlNode reply) throws QtsHttpException {
		if (reply.getInt("authPassed", 1) != 1) {
			throw new QtsHttpAuthorizationFailedException(reply.getString("errorValue"));
		}
		return reply;
	}

	/** A percentage as the device writes it ("12.5 %", "12.5"); 0 when unreadable. */
	static float percent(String text) {
		try {
			return Float.parseFloat(text.replace("%", "").trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	public static SystemUsage usage(QtsXmlNode reply) throws QtsHttpException {
		checkAuth(reply);
		SystemUsage usage = new SystemUsage();
		usage.setCpuUsage(percent(reply.getString("cpu_usage")));
		float total = percent(reply.getString("total_memory"));
		float free = percent(reply.getString("free_memory"));
		usage.setMemoryUsage(total > 0f ? (total - free) / total * 100f : 0f);
		usage.setStr_servername(reply.getString("server_name"));
		for (QtsXmlNode rexp : reply.findAll("rexp")) {
			SYSRexpInfo info = new SYSRexpInfo();
			info.setEncID(rexp.getString("enc_id"));
			info.setTrName(rexp.getString("tr_name"));
			info.setDiskNum(rexp.getInt("disk_num", 0));
			for (QtsXmlNode bay : rexp.findAll("bay")) {
				SYSRexpDiskInfo disk = new SYSRexpDiskInfo();
				disk.setDiskNo(bay.getString("disk_no"));
				disk.setInstalled(bay.getInt("installed", 0) == 1);
				info.getDiskInfoList().add(disk);
			}
			usage.getRexpInfoList().add(info);
		}
		return usage;
	}

	public static SYSSystemUptime uptime(QtsXmlNode reply) throws QtsHttpException {
		checkAuth(reply);
		SYSSystemUptime uptime = new SYSSystemUptime();
		uptime.setUptime_day(reply.getString("uptime_day"));
		uptime.setUptime_hour(reply.getString("uptime_hour"));
		uptime.setUptime_min(reply.getString("uptime_min"));
		uptime.setUptime_sec(reply.getString("uptime_sec"));
		return uptime;
	}

	public static SysHealthInfo health(QtsXmlNode reply) throws QtsHttpException {
		checkAuth(reply);
		SysHealthInfo health = new SysHealthInfo();
		health.setSysHealthStatus(reply.getString("sys_health"));
		for (QtsXmlNode event : reply.findAll("event")) {
			SysHealthEntry entry = new SysHealthEntry();
			entry.setEventID(event.getString("event_id"));
			entry.setType(event.getString("type"));
			entry.setStatus(event.getString("status"));
			entry.setHostNO(event.getString("host_no"));
			entry.setHddNO(event.getString("hdd_no"));
			entry.setFanNO(event.getString("fan_no"));
			entry.setPowerNO(event.getString("power_no"));
			entry.setRaidID(event.getString("raid_id"));
			entry.setPoolID(event.getString("pool_id"));
			health.getSysHealthEntryArrayList().add(entry);
		}
		return health;
	}
}
