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
	/** The network interfaces' traffic request, without the sid. */
	public static final String BANDWIDTH = "/cgi-bin/management/manaRequest.cgi?subfunc=bandwidth";
	/** The network interfaces' report (JSON), without the sid. */
	public static final String NETWORK_MONITOR = "/cgi-bin/management/manaRequest.cgi?subfunc=network_monitor";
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

	/**
	 * The hardware part of the system information: temperatures and thresholds, serial number,
	 * CPU fans (cpufan: speed, fail), system fans (sysfan: speed, stat), PCIe fans (pcie_fan: name,
	 * rpm, status), and per register type the extra sensors (reg_temp) and fans (reg_fan_entry).
	 */
	public static HardwareInfo hardware(QtsXmlNode reply) throws QtsHttpException {
		checkAuth(reply);
		HardwareInfo info = new HardwareInfo();
		info.setCpu_tempc(reply.getString("cpu_tempc"));
		info.setCpu_tempf(reply.getString("cpu_tempf"));
		info.setCPUTempWarnT(reply.getString("cpu_temp_warn"));
		info.setCPUTempErrT(reply.getString("cpu_temp_err"));
		info.setSys_tempc(reply.getString("sys_tempc"));
		info.setSys_tempf(reply.getString("sys_tempf"));
		info.setSysTempWarnT(reply.getString("sys_temp_warn"));
		info.setSysTempErrT(reply.getString("sys_temp_err"));
		info.setSerial_number(reply.getString("serial_number"));
		for (QtsXmlNode fan : reply.findAll("cpufan")) {
			info.getCpuFanList().add(fan.getString("speed"));
			info.getCpuFanFailList().add(fan.getString("fail"));
		}
		info.setCpuFanCount(info.getCpuFanList().size());
		for (QtsXmlNode fan : reply.findAll("sysfan")) {
			info.getSysFanList().add(fan.getString("speed"));
			info.getSysFanStatList().add(fan.getString("stat"));
		}
		info.setSysfan_count(String.valueOf(info.getSysFanList().size()));
		for (QtsXmlNode fan : reply.findAll("pcie_fan")) {
			info.getPcieFanList().add(fan.getString("name"));
			info.getPcieFanRpmList().add(fan.getString("rpm"));
			info.getPcieFanStatusList().add(fan.getString("status"));
		}
		for (QtsXmlNode sensor : reply.findAll("reg_temp")) {
			TempReqEntry entry = new TempReqEntry();
			entry.setReg_type(sensor.getString("reg_type"));
			entry.setReg_tempc(sensor.getString("reg_tempc"));
			entry.setReg_tempf(sensor.getString("reg_tempf"));
			info.getTempReqEntryArrayList().add(entry);
		}
		for (QtsXmlNode group : reply.findAll("reg_fan_entry")) {
			FanReqEntry entry = new FanReqEntry();
			entry.setReg_type(group.getString("reg_type"));
			for (QtsXmlNode fan : group.findAll("reg_fan")) {
				RegFanInfo regFan = new RegFanInfo();
				regFan.setReg_fan(fan.getString("speed"));
				regFan.setReg_fan_fail(fan.getString("fail"));
				entry.getRegFanInfoArrayList().add(regFan);
			}
			info.getFanReqEntryArrayList().add(entry);
		}
		return info;
	}

	/**
	 * The traffic of each network interface (item: name, rx, tx in bytes over the interval), each
	 * entry carrying the device's sampling interval in seconds.
	 */
	public static java.util.ArrayList<BandwidthInfo> bandwidth(QtsXmlNode reply) throws QtsHttpException {
		checkAuth(reply);
		int interval = reply.getInt("interval", 5);
		java.util.ArrayList<BandwidthInfo> list = new java.util.ArrayList<>();
		for (QtsXmlNode item : reply.findAll("item")) {
			BandwidthInfo info = new BandwidthInfo();
			info.getNameList().add(item.getString("name"));
			info.setRx(item.getString("rx"));
			info.setTx(item.getString("tx"));
			info.setBandwidthInterval(interval);
			list.add(info);
		}
		return list;
	}
}
