package com.zendavel.qdk.qtshttp.system.dashboard;

import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.jackson_parser_xml.qm_hardware_info;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The resource monitor's requests (manaRequest.cgi subfunc=sysmonitor: each CPU's load, memory and
 * swap, the process list; sysRequest.cgi sys_logs: who is connected; subfunc=sysinfo: the system
 * information) and how their replies reach the screens: event 1 with the reply's values by key,
 * where repeated elements holding elements (a CPU's "iterm", a process's "Iterm", an "online"
 * connection) come as an array of maps.
 */
public final class MonitorReply {

	public static final String SYSMONITOR = "/cgi-bin/management/manaRequest.cgi?subfunc=sysmonitor";
	public static final String CPU = SYSMONITOR + "&sys_cpu_use=1";
	public static final String MEMORY = SYSMONITOR + "&sys_memory_use=1";
	public static final String PROCESSES = SYSMONITOR + "&processlist=1";
	public static final String ONLINE_USERS = "/cgi-bin/sys/sysRequest.cgi?subfunc=sys_logs&onlineuser=1&getdata=1&sort=12";

	/** The listener event of a reply read. */
	public static final int EVENT_DONE = 1;

	private MonitorReply() {
	}

	/** The values of a reply by tag; elements holding elements as an array of maps by tag. */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> values(QtsXmlNode node) {
		HashMap<String, Object> map = new HashMap<>();
		LinkedHashMap<String, List<HashMap<String, Object>>> repeated = new LinkedHashMap<>();
		for (QtsXmlNode child : node.getChildren()) {
			if (child.getChildren().isEmpty()) {
				map.put(child.getName(), child.getText());
			} else {
				repeated.computeIfAbsent(child.getName(), k -> new ArrayList<>()).add(values(child));
			}
		}
		for (String name : repeated.keySet()) {
			map.put(name, repeated.get(name).toArray(new HashMap[0]));
		}
		return map;
	}

	/**
	 * Checks the session and tells the listener the values of the reply's content (the elements
	 * under the root, with those of a func/ownContent/root wrapper lifted up).
	 */
	public static void tell(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		HashMap<String, Object> map = values(reply);
		QtsXmlNode root = reply.find("ownContent");
		if (root != null) {
			map.putAll(values(root.find("root") != null ? root.find("root") : root));
		}
		if (listener != null) {
			listener.executeFinished(EVENT_DONE, map);
		}
	}

	/**
	 * The system information: the reply's values by key (server_name, cpu_usage, total_memory,
	 * free_memory, version, displayModelName, ...) and the parsed parts of qm_hardware_info. The
	 * listener is told in both forms: as values by key, and as the one object.
	 */
	public static qm_hardware_info hardwareInfo(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		qm_hardware_info info = new qm_hardware_info();
		collect(reply, info);
		info.func = new qm_hardware_info.Func();
		info.func.ownContent = new qm_hardware_info.OwnContent();
		qm_hardware_info.Root root = new qm_hardware_info.Root();
		info.func.ownContent.root = root;
		root.serverName = reply.getString("server_name");
		root.cpuUsage = reply.getString("cpu_usage");
		root.totalMemory = reply.getString("total_memory");
		root.freeMemory = reply.getString("free_memory");
		root.serialNumber = reply.getString("serial_number");
		root.uptimeDay = reply.getString("uptime_day");
		root.uptimeHour = reply.getString("uptime_hour");
		root.uptimeMin = reply.getString("uptime_min");
		root.cpuTempC = reply.getInt("cpu_tempc", 0);
		root.cpuTempF = reply.getInt("cpu_tempf", 0);
		root.sysTempC = reply.getInt("sys_tempc", 0);
		root.sysTempF = reply.getInt("sys_tempf", 0);
		root.ethInfos = new LinkedHashMap<>();
		int n = 0;
		for (QtsXmlNode eth : reply.findAll("eth_info")) {
			qm_hardware_info.EthInfo e = new qm_hardware_info.EthInfo();
			e.dname = eth.getString("dname");
			e.ethIp = eth.getString("eth_ip");
			e.ethStatus = eth.getInt("eth_status", 0);
			root.ethInfos.put(String.valueOf(++n), e);
		}
		root.nicCnt = root.ethInfos.size();
		root.linkInfo = new ArrayList<>();
		root.disks = new LinkedHashMap<>();
		root.m2Disks = new LinkedHashMap<>();
		root.ssdDisks = new LinkedHashMap<>();
		for (QtsXmlNode disk : reply.findAll("hd_info")) {
			String form = disk.getString("form");
			String no = disk.getString("disk_no");
			int installed = disk.getInt("installed", 0);
			if ("m2".equals(form)) {
				qm_hardware_info.M2Disk d = new qm_hardware_info.M2Disk();
				d.installed = installed;
				d.tempC = disk.getString("tempc");
				d.tempF = disk.getString("tempf");
				root.m2Disks.put(no, d);
			} else if ("ssd".equals(form)) {
				qm_hardware_info.SSDDisk d = new qm_hardware_info.SSDDisk();
				d.installed = installed;
				d.tempC = disk.getString("tempc");
				d.tempF = disk.getString("tempf");
				root.ssdDisks.put(no, d);
			} else {
				qm_hardware_info.Disk d = new qm_hardware_info.Disk();
				d.installed = installed;
				d.tempC = disk.getString("tempc");
				d.tempF = disk.getString("tempf");
				d.hd_pd_alias = disk.getString("hd_pd_alias");
				root.disks.put(no, d);
			}
		}
		root.disk_num = root.disks.size();
		root.PCIes = new LinkedHashMap<>();
		root.cpufans = new LinkedHashMap<>();
		n = 0;
		for (QtsXmlNode fan : reply.findAll("cpufan")) {
			qm_hardware_info.Root.Cpufan f = new qm_hardware_info.Root.Cpufan();
			f.cpufan = fan.getInt("speed", 0);
			root.cpufans.put(String.valueOf(++n), f);
		}
		root.cpufanCount = root.cpufans.size();
		root.sysFans = new LinkedHashMap<>();
		n = 0;
		for (QtsXmlNode fan : reply.findAll("sysfan")) {
			qm_hardware_info.SysFan f = new qm_hardware_info.SysFan();
			f.fan = fan.getInt("speed", 0);
			root.sysFans.put(String.valueOf(++n), f);
		}
		info.firmware = new qm_hardware_info.Firmware();
		info.firmware.version = reply.getString("version");
		info.firmware.build = reply.getString("build");
		info.model = new qm_hardware_info.Model();
		info.model.displayModelName = reply.getString("displayModelName");
		return info;
	}

	/** Every leaf value of the reply by tag (the first of a name wins). */
	private static void collect(QtsXmlNode node, HashMap<String, Object> into) {
		for (QtsXmlNode child : node.getChildren()) {
			if (child.getChildren().isEmpty()) {
				into.putIfAbsent(child.getName(), child.getText());
			} else {
				collect(child, into);
			}
		}
	}

	/** Tells the system information in both listener forms (values by key, and the object). */
	public static void tellHardwareInfo(qm_hardware_info info, ResultEventListener listener) {
		if (listener != null) {
			listener.executeFinished(EVENT_DONE, (HashMap<String, Object>) info);
			listener.executeFinished(EVENT_DONE, (Object) info);
		}
	}
}
