/*
 * Stand-in device (see StandInDevice): the dashboard's monitoring requests. manaRequest.cgi
 * subfunc=sysinfo answers load, memory, uptime since the last start and the expansion enclosures;
 * with the hardware (temperatures, thresholds, serial number, fans, power-supply and PCIe sensors);
 * subfunc=bandwidth each network interface's traffic over the sampling interval; network_monitor
 * (JSON) each interface's address, link state, speed and port in the device picture; sysRequest.cgi
 * subfunc=sys_health the health status and its events; subfunc=sysmonitor each CPU core's load
 * (sys_cpu_use), memory and swap (sys_memory_use) and the running processes (processlist).
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class MonitorCgi {

	private MonitorCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/management/manaRequest.cgi?subfunc=sysinfo", r -> sysinfo(state, r));
		device.route("/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor", r -> sysmonitor(state, r));
		device.route("/cgi-bin/management/manaRequest.cgi?subfunc=bandwidth", r -> bandwidth(state, r));
		device.route("/cgi-bin/management/manaRequest.cgi?subfunc=network_monitor", r -> networkMonitor(state, r));
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=sys_health", r -> health(state, r));
	}

	/** A reply for a signed-in session, or the refusal of an ended one. */
	static Response reply(DeviceState s, Request r, String inner) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return Response.xml("<QDocRoot version=\"1.0\"><authPassed>0</authPassed><errorValue>-2</errorValue></QDocRoot>");
		}
		return Response.xml("<?xml version=\"1.0\" encoding=\"UTF-8\"?><QDocRoot version=\"1.0\"><authPassed>1</authPassed>"
				+ inner + "</QDocRoot>");
	}

	private static Response sysinfo(DeviceState s, Request r) {
		SystemTopicsState t = s.system;
		long up = Math.max(0, (System.currentTimeMillis() - t.bootMillis) / 1000);
		StringBuilder sb = new StringBuilder("<func><ownContent><root>");
		sb.append("<server_name>").append(StandInDevice.esc(s.hostName)).append("</server_name>")
				.append("<cpu_usage>").append(t.cpuUsage).append(" %</cpu_usage>")
				.append("<total_memory>").append(t.totalMemory).append("</total_memory>")
				.append("<free_memory>").append(t.freeMemory).append("</free_memory>")
				.append("<uptime_day>").append(up / 86400).append("</uptime_day>")
				.append("<uptime_hour>").append(up / 3600 % 24).append("</uptime_hour>")
				.append("<uptime_min>").append(up / 60 % 60).append("</uptime_min>")
				.append("<uptime_sec>").append(up % 60).append("</uptime_sec><rexp_info>");
		for (String[] enc : t.enclosures) {
			String[] bays = enc[3].split(",");
			sb.append("<rexp><enc_id>").append(enc[0]).append("</enc_id><tr_name>").append(StandInDevice.esc(enc[1]))
					.append("</tr_name><disk_num>").append(enc[2]).append("</disk_num>");
			for (int i = 0; i < bays.length; i++) {
				sb.append("<bay><disk_no>").append(i + 1).append("</disk_no><installed>").append(bays[i].trim())
						.append("</installed></bay>");
			}
			sb.append("</rexp>");
		}
		sb.append("</rexp_info>");
		hardware(t, sb);
		for (String[] i : t.interfaces) {
			sb.append("<eth_info><dname>").append(StandInDevice.esc(i[0])).append("</dname><eth_ip>").append(i[3])
					.append("</eth_ip><eth_status>").append(i[4]).append("</eth_status></eth_info>");
		}
		for (StorageTopicsState.Bay bay : s.storage.enclosures.get(0).bays) {
			sb.append("<hd_info><disk_no>").append(bay.slot).append("</disk_no><form>")
					.append(bay.slotForm == 6 ? "m2" : bay.ssd ? "ssd" : "hd").append("</form><installed>")
					.append(bay.present() ? 1 : 0).append("</installed><tempc>").append(bay.temp).append("</tempc><tempf>")
					.append(fahrenheit(bay.temp)).append("</tempf><hd_pd_alias>").append(StandInDevice.esc(bay.model))
					.append("</hd_pd_alias></hd_info>");
		}
		sb.append("</root></ownContent></func><model><modelName>").append(StandInDevice.esc(s.modelName))
				.append("</modelName><displayModelName>").append(StandInDevice.esc(s.displayModelName))
				.append("</displayModelName></model><firmware><version>").append(s.firmwareVersion)
				.append("</version><build>").append(s.firmwareBuild).append("</build></firmware>");
		return reply(s, r, sb.toString());
	}

	private static void hardware(SystemTopicsState t, StringBuilder sb) {
		sb.append("<cpu_tempc>").append(t.cpuTemp).append("</cpu_tempc><cpu_tempf>").append(fahrenheit(t.cpuTemp))
				.append("</cpu_tempf><cpu_temp_warn>").append(t.cpuTempWarn).append("</cpu_temp_warn><cpu_temp_err>")
				.append(t.cpuTempErr).append("</cpu_temp_err><sys_tempc>").append(t.sysTemp).append("</sys_tempc><sys_tempf>")
				.append(fahrenheit(t.sysTemp)).append("</sys_tempf><sys_temp_warn>").append(t.sysTempWarn)
				.append("</sys_temp_warn><sys_temp_err>").append(t.sysTempErr).append("</sys_temp_err><serial_number>")
				.append(StandInDevice.esc(t.serialNumber)).append("</serial_number>");
		for (String[] f : t.cpuFans) {
			sb.append("<cpufan><speed>").append(f[0]).append("</speed><fail>").append(f[1]).append("</fail></cpufan>");
		}
		for (String[] f : t.sysFans) {
			sb.append("<sysfan><speed>").append(f[0]).append("</speed><stat>").append(f[1]).append("</stat></sysfan>");
		}
		for (String[] f : t.pcieFans) {
			sb.append("<pcie_fan><name>").append(StandInDevice.esc(f[0])).append("</name><rpm>").append(f[1])
					.append("</rpm><status>").append(f[2]).append("</status></pcie_fan>");
		}
		for (String[] r : t.regTemps) {
			int c = Integer.parseInt(r[1]);
			sb.append("<reg_temp><reg_type>").append(r[0]).append("</reg_type><reg_tempc>").append(c)
					.append("</reg_tempc><reg_tempf>").append(fahrenheit(c)).append("</reg_tempf></reg_temp>");
		}
		java.util.Map<String, StringBuilder> groups = new java.util.LinkedHashMap<>();
		for (String[] f : t.regFans) {
			groups.computeIfAbsent(f[0], k -> new StringBuilder()).append("<reg_fan><speed>").append(f[1])
					.append("</speed><fail>").append(f[2]).append("</fail></reg_fan>");
		}
		groups.forEach((type, fans) -> sb.append("<reg_fan_entry><reg_type>").append(type).append("</reg_type>")
				.append(fans).append("</reg_fan_entry>"));
	}

	private static int fahrenheit(int celsius) {
		return Math.round(celsius * 9f / 5f + 32f);
	}

	private static Response sysmonitor(DeviceState s, Request r) {
		SystemTopicsState t = s.system;
		StringBuilder sb = new StringBuilder();
		if ("1".equals(r.get("sys_cpu_use"))) {
			sb.append("<cpu_count>").append(t.coreUsage.size()).append("</cpu_count>");
			for (int i = 0; i < t.coreUsage.size(); i++) {
				sb.append("<iterm><cpuId>").append(i).append("</cpuId><usage>").append(t.coreUsage.get(i))
						.append("</usage></iterm>");
			}
		} else if ("1".equals(r.get("sys_memory_use"))) {
			// in KB (the state holds MB)
			sb.append("<mem_total>").append(t.totalMemory * 1024).append("</mem_total><mem_used>")
					.append((t.totalMemory - t.freeMemory) * 1024).append("</mem_used><mem_free>").append(t.freeMemory * 1024)
					.append("</mem_free><swap_total>").append(t.totalSwap * 1024).append("</swap_total><swap_used>")
					.append(t.usedSwap * 1024).append("</swap_used><swap_free>").append((t.totalSwap - t.usedSwap) * 1024)
					.append("</swap_free><is_zfs>0</is_zfs>");
		} else if ("1".equals(r.get("processlist"))) {
			for (String[] p : t.processes) {
				sb.append("<Iterm><proc_name>").append(StandInDevice.esc(p[0])).append("</proc_name><user>")
						.append(StandInDevice.esc(p[1])).append("</user><pid>").append(p[2]).append("</pid><cpu_us>")
						.append(p[3]).append("</cpu_us><mem_us>").append(p[4]).append("</mem_us></Iterm>");
			}
		} else {
			sb.append("<result>-1</result>");
		}
		return reply(s, r, sb.toString());
	}

	private static Response bandwidth(DeviceState s, Request r) {
		StringBuilder sb = new StringBuilder("<bandwidth_info><interval>").append(s.system.bandwidthInterval)
				.append("</interval>");
		for (String[] i : s.system.interfaces) {
			sb.append("<item><name>").append(StandInDevice.esc(i[0])).append("</name><rx>").append(i[1])
					.append("</rx><tx>").append(i[2]).append("</tx></item>");
		}
		return reply(s, r, sb.append("</bandwidth_info>").toString());
	}

	private static Response health(DeviceState s, Request r) {
		StringBuilder sb = new StringBuilder("<sys_health>").append(s.system.health).append("</sys_health><events>");
		for (String[] e : s.system.healthEvents) {
			sb.append("<event><event_id>").append(e[0]).append("</event_id><type>").append(e[1]).append("</type><status>")
					.append(e[2]).append("</status><hdd_no>").append(e[3]).append("</hdd_no></event>");
		}
		return reply(s, r, sb.append("</events>").toString());
	}

	private static Response networkMonitor(DeviceState s, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return Response.json("{\"error_code\":401}");
		}
		StringBuilder sb = new StringBuilder("{\"error_code\":0,\"interfaceList\":[");
		for (int i = 0; i < s.system.interfaces.size(); i++) {
			String[] n = s.system.interfaces.get(i);
			// a Wi-Fi card among the NICs has the address of the network it joined (WifiCgi)
			String ip = s.wifiInterfaces.stream().anyMatch(w -> w[0].equals(n[0])) ? s.wifiIp : n[3];
			sb.append(i == 0 ? "" : ",").append("{\"interfaceName\":").append(StandInDevice.q(n[0]))
					.append(",\"displayName\":").append(StandInDevice.q("Adapter " + (i + 1)))
					.append(",\"defaultDisplayName\":").append(StandInDevice.q("Adapter " + (i + 1)))
					.append(",\"ip\":").append(StandInDevice.q(ip)).append(",\"status\":").append(StandInDevice.q(n[4]))
					.append(",\"speed\":").append(StandInDevice.q(n[4].equals("1") ? n[5] : ""))
					.append(",\"maxSpeed\":").append(StandInDevice.q(n[5])).append(",\"mtu\":\"1500\"")
					.append(",\"physicalLocation\":").append(StandInDevice.q(n[0])).append(",\"isQA\":false}");
		}
		return Response.json(sb.append("]}").toString());
	}
}
