/*
 * Stand-in device (see StandInDevice): the state of the system topics the app monitors and
 * controls: load and memory, boot time, expansion enclosures, health events. Held by DeviceState.
 */
package standin.device;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemTopicsState {

	/** CPU load in percent. */
	public float cpuUsage = 12.5f;
	/** Memory in MB. */
	public long totalMemory = 8000;
	public long freeMemory = 2000;
	/** When the device last started, in device-clock milliseconds. */
	public long bootMillis = System.currentTimeMillis() - (3L * 86400 + 4 * 3600 + 5 * 60 + 6) * 1000;
	/** Expansion enclosures: {enclosure id, name, bays, installed bays as "1,0,1,..."}. */
	public final List<String[]> enclosures = new ArrayList<>();
	/** Temperatures in degrees Celsius, and the thresholds above which they warn / are an error. */
	public int cpuTemp = 45;
	public int sysTemp = 38;
	public int cpuTempWarn = 80;
	public int cpuTempErr = 90;
	public int sysTempWarn = 60;
	public int sysTempErr = 70;
	public String serialNumber = "Q000A00000";
	/** CPU fans: {RPM, failed "1"/"0"}. */
	public final List<String[]> cpuFans = new ArrayList<>();
	/** System fans: {RPM, state ("-1" failed, "0" running)}. */
	public final List<String[]> sysFans = new ArrayList<>();
	/** PCIe (QM2) card fans: {name, RPM, failed "1"/"0"}. */
	public final List<String[]> pcieFans = new ArrayList<>();
	/** Sensors of power supplies ("2") and PCIe cards ("3"): {register type, degrees C}. */
	public final List<String[]> regTemps = new ArrayList<>();
	/** Fans of power supplies / PCIe cards: {register type, RPM, failed "1"/"0"}. */
	public final List<String[]> regFans = new ArrayList<>();
	/**
	 * Network interfaces: {name, bytes received, bytes sent} during the last sampling interval, then
	 * {address, link up "1"/"0", speed in Mbps}.
	 */
	public final List<String[]> interfaces = new ArrayList<>();
	/** The sampling interval of the interfaces' traffic, in seconds. */
	public int bandwidthInterval = 5;

	{
		cpuFans.add(new String[] {"1200", "0"});
		sysFans.add(new String[] {"900", "0"});
		sysFans.add(new String[] {"950", "0"});
		interfaces.add(new String[] {"eth0", "51200", "10240", "127.0.0.1", "1", "1000"});
		interfaces.add(new String[] {"eth1", "0", "0", "", "0", "1000"});
	}

	/** Load of each CPU core in percent. */
	public final List<Float> coreUsage = new ArrayList<>(java.util.Arrays.asList(20f, 5f));
	/** Swap in MB. */
	public long totalSwap = 4096;
	public long usedSwap = 128;
	/** Running processes: {name, user, pid, CPU percent, memory KB}. */
	public final List<String[]> processes = new ArrayList<>();
	/**
	 * Connections other than the app's own sign-ins: {user, ip, type, client app, date, time, pid}.
	 * Each signed-in session is listed as an HTTP connection as well.
	 */
	public final List<String[]> onlineUsers = new ArrayList<>();

	{
		processes.add(new String[] {"httpd", "admin", "1201", "1.5", "20480"});
		processes.add(new String[] {"smbd", "admin", "1302", "0.2", "8192"});
		onlineUsers.add(new String[] {"bob", "192.0.2.20", "SAMBA", "Windows", "2026/01/02", "10:11:12", "4100"});
	}

	/** Plugged external disks: {Disk_Selected, Disk_Type, Disk_Model, Disk_Name, Disk_Size_Info, Disk_Manufacture}. */
	public final List<String[]> extDisks = new ArrayList<>();

	{
		extDisks.add(new String[]{"1", "USB", "Flash Drive 32G", "USBDisk1", "3.1 GB / 28.6 GB", "Generic"});
	}

	/** Allow/deny address lists by mode (1 allow some, 2 deny some, 3 allow all with auto-block): rows {ip, type, remaining time}. */
	public final Map<Integer, List<String[]>> securityLists = new HashMap<>();

	/** "good", "warning", "error". */
	public String health = "good";
	/** Health events: {event id, type, status, hdd no}. */
	public final List<String[]> healthEvents = new ArrayList<>();

	/** "on", "restarting", "off", "sleeping": what the last power command left the device in. */
	public String power = "on";
	/** How often the device beeped to be found. */
	public int buzzerCount;
	/** Locating: LEDs blink and/or it beeps until stopped; the timeout choice the app sent. */
	public boolean locating;
	public boolean locateBlink;
	public boolean locateBeep;
	public String locateTimeout = "";

	/** Newer firmware the device finds online: {version, build}; null when none. */
	public String[] officialFirmware = {"5.2.0", "20250110"};
	public String[] betaFirmware = {"5.3.0", "20250301"};
	/** Whether the account agreed to beta firmware. */
	public boolean agreeBeta;
	/** "" while no live update runs, else the version being installed. */
	public String firmwareUpdating = "";

	/** Event log, oldest first: {type (0 information, 1 warning, 2 error), date, time, user, ip, comp, desc}. */
	public final List<String[]> eventLog = new ArrayList<>();
	/** Connection log, oldest first: {type, date, time, user, ip, comp, serv, action, res}. */
	public final List<String[]> connectionLog = new ArrayList<>();
	/** Whether the device keeps the connection log. */
	public boolean connectionLogging;

	/** Services: SSH, SFTP, Telnet (with ports), FTP, web server (with port). */
	public boolean ssh = true;
	public String sshPort = "22";
	public boolean sftp;
	public boolean telnet;
	public String telnetPort = "13131";
	public boolean ftp;
	public boolean webServer;
	public String webServerPort = "80";
	/** Whether Android Station runs (sysRequest.cgi android_station). */
	public boolean androidStation = true;
	/** QVPN's VPN servers by type (1 PPTP, 2 L2TP/IPsec, 4 OpenVPN): whether each runs. */
	public final Map<Integer, Boolean> qvpnServers = new java.util.TreeMap<>(Map.of(1, false, 2, false, 4, false));
}
