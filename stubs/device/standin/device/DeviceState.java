/*
 * Stand-in device (see StandInDevice): the in-memory state the stand-in answers from and that
 * requests change: accounts, login sessions, the device's identity, first-time set-up, Wi-Fi, HA.
 */
package standin.device;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeviceState {

	public static final String ADMIN_PASSWORD = "admin123";
	public static final String TWO_STEP_USER = "alice";
	public static final String TWO_STEP_PASSWORD = "alice123";
	public static final String TWO_STEP_CODE = "246810";

	/** One account of the device. */
	public static class Account {
		public String name;
		public String password;
		public boolean admin;
		public boolean enabled = true;
		public String email = "";
		public boolean twoStep;
		/** The code the account's authenticator shows now. */
		public String twoStepCode = "";
		public String securityQuestion = "";
		public String securityAnswer = "";
		/** 1: emergency code by e-mail, 2: by security question. */
		public int lostPhone = 1;
		public int emergencyTryCount = 0;
		public boolean passwordExpired;
		/** The cloud account token bound to this account, "" when none. */
		public String qidToken = "";
		public String qidUser = "";
		/** Roles the administrator delegated to this account. */
		public final List<String> roles = new ArrayList<>();

		Account(String name, String password, boolean admin) {
			this.name = name;
			this.password = password;
			this.admin = admin;
		}
	}

	public final Map<String, Account> accounts = new LinkedHashMap<>();
	/** sid -> account name. */
	public final Map<String, String> sessions = new LinkedHashMap<>();
	/** qtoken -> account name (logins remembered with remme=1 skip two-step). */
	public final Map<String, String> qtokens = new LinkedHashMap<>();
	/** Mails the device sent: address -> last text. */
	public final Map<String, String> outbox = new LinkedHashMap<>();
	/** Password-less login codes: account -> code. */
	public final Map<String, String> passwordlessCodes = new LinkedHashMap<>();
	/** Security logins waiting: session id -> {account, verify type, approved "1"/"0"}. */
	public final Map<String, String[]> securityLogins = new LinkedHashMap<>();
	/** QNE access tokens -> account name. */
	public final Map<String, String> qneTokens = new LinkedHashMap<>();
	public String qneVersion = "1.2.0";

	public String hostName = "StandInNAS";
	public String modelName = "TS-464";
	public String displayModelName = "TS-464";
	public String internalModelName = "TS-X64";
	public String platform = "X86_GEMINILAKE";
	public String firmwareVersion = "5.1.0";
	public String firmwareNumber = "2444";
	public String firmwareBuild = "20230630";
	public String firmwareName = "QTS";
	public String cuid = "0123456789ABCDEF0123456789ABCDEF";
	public String bindingQid = "";
	public String bindingQidName = "";
	public boolean hal = false;
	/** The device clock runs this far from the host's. */
	public long clockOffsetMillis = 0L;
	public final List<String> macAddresses = new ArrayList<>(java.util.Arrays.asList("24:5E:BE:00:00:01", "24:5E:BE:00:00:02"));
	public long hostType = 0L;

	/** Reset-admin state: 0 none, 1 the admin password must be changed, 2 a new administrator must be made. */
	public int resetAdmin = 0;
	public boolean forceSsl = false;
	public int sslPort = 443;
	public boolean force2sv = false;
	public boolean smtpConfigured = true;
	public int emergencyTryLimit = 5;
	public String functionSupportList = "system,privilege,storage,appcenter,backup,network";

	// ---- first-time set-up (NAS init) and Wi-Fi
	public boolean initialized = true;
	public String defaultAdminPassword = "";
	public final Map<String, String> initSettings = new LinkedHashMap<>();
	public int initApplyProgress = 0;
	public String initApplyStatus = "none";
	public final List<String> timezones = new ArrayList<>();
	public final List<String[]> disks = new ArrayList<>();
	public final Map<String, String> wifiConfig = new LinkedHashMap<>();
	public final List<String[]> wifiInterfaces = new ArrayList<>();
	public final List<String[]> wifiAps = new ArrayList<>();
	public final Map<String, String> uploadedCerts = new LinkedHashMap<>();
	public String wifiState = "DISCONNECTED";
	public String wifiIp = "";
	/** The address the device is reached at on its network: what a Wi-Fi connect and the LAN search report. */
	public String address = "127.0.0.1";

	// ---- HA (cluster)
	public boolean haEnabled = false;
	/** The device is a cluster node: its authLogin.cgi replies name its role (haRole), whatever its HA station reports. */
	public boolean haNode = false;
	public String haRole = "active";
	public String haStatus = "normal";
	public String haClusterName = "";
	public String haClusterIp = "";
	/** Nodes of the cluster: id, alias, server name, role, node IP. */
	public final List<String[]> haNodes = new ArrayList<>();
	public boolean haRebooting = false;
	public boolean haShuttingDown = false;
	public boolean haFirmwareUpdating = false;
	public final List<String> haRestrictedActions = new ArrayList<>();

	/** Makes this device the active node of a two-node cluster. */
	public void enableHa() {
		haEnabled = true;
		haNode = true;
		haClusterName = "standin-cluster";
		haClusterIp = "127.0.0.1";
		haNodes.clear();
		haNodes.add(new String[] {"node-a", "Alpha", hostName, "active", "127.0.0.1"});
		haNodes.add(new String[] {"node-b", "Beta", hostName + "-B", "passive", "127.0.0.2"});
	}

	// ---- privileges (users, groups, password policy): PrivilegeCgi
	/** Groups: name -> member account names. */
	public final Map<String, List<String>> groups = new LinkedHashMap<>();
	{
		groups.put("administrators", new ArrayList<>(java.util.Arrays.asList("admin")));
		groups.put("everyone", new ArrayList<>(java.util.Arrays.asList("admin", TWO_STEP_USER)));
	}
	/** Password rules in force: three kinds of characters, no run of three, not the user name (reversed). */
	public boolean pwdThreeKinds = false;
	public boolean pwdNoRepeat = false;
	public boolean pwdNotUsername = false;
	/** Accounts whose home folder was removed with them. */
	public final List<String> removedHomes = new ArrayList<>();

	// ---- App Center: AppCenterCgi
	/** One installed app. */
	public static class App {
		public String name;
		public String displayName;
		public String version;
		public boolean enabled = true;
		public String store = "";
		public String qItemClass = "";
		public String sysApp = "0";
		/** The volume it is installed on and the space it takes there. */
		public String volume = "1";
		public long usedBytes = 200_000_000L;

		public App(String name, String displayName, String version) {
			this.name = name;
			this.displayName = displayName;
			this.version = version;
		}
	}

	/** Installed apps by package name. */
	public final Map<String, App> apps = new LinkedHashMap<>();
	{
		apps.put("DownloadStation", new App("DownloadStation", "Download Station", "5.7.2"));
		apps.put("MultimediaConsole", new App("MultimediaConsole", "Multimedia Console", "2.5.1"));
		apps.put("HybridBackup", new App("HybridBackup", "Hybrid Backup Sync", "3.0.2"));
	}

	// ---- Download Station: DownloadStationApi
	/** One download task; states as the station tells them (0 waiting, 2 paused, 3 downloading, 5 finished, 100 seeding, 101 stopped). */
	public static class DsTask {
		public String hash;
		public String source;
		public String folder;
		public String tempFolder;
		public int state = 3;
		public long size = 1_048_576L;
		public long done = 0L;
		public long downRate = 20_480L;
		public long upRate = 0L;
		public int priority = 0;
	}

	public final List<DsTask> dsTasks = new ArrayList<>();
	/** Download Station settings: the folder tasks download into and the folder finished ones move to. */
	public String dsDownFolder = "Public";
	public String dsMoveFolder = "Public";
	/** Add-ons: name, enabled ("1"/"0"), can search ("1"/"0"). */
	public final List<String[]> dsAddons = new ArrayList<>(java.util.Arrays.asList(new String[] {"mininova", "1", "1"},
			new String[] {"ftp-helper", "1", "0"}, new String[] {"oldsearch", "0", "1"}));
	/** Whether the BitTorrent search (DS_BTSearch.cgi) is switched on. */
	public boolean dsBtSearchEnabled = true;
	/** What the search add-ons find: name, category, size, seeds, peers, link. */
	public final List<String[]> dsSearchIndex = new ArrayList<>(java.util.Arrays.asList(
			new String[] {"ubuntu-24.04-desktop-amd64.iso", "Software", "6114656256", "812", "40", "magnet:?xt=urn:btih:ubuntu2404"},
			new String[] {"debian-12.5.0-amd64-netinst.iso", "Software", "659554304", "301", "12", "magnet:?xt=urn:btih:debian125"},
			new String[] {"Big Buck Bunny 1080p", "Video", "725106140", "95", "7", "magnet:?xt=urn:btih:bigbuckbunny"}));
	/** RSS subscriptions, RSS download jobs and site accounts: field name -> value, each with an "id". */
	public final List<Map<String, String>> dsRss = new ArrayList<>();
	public final List<Map<String, String>> dsRssJobs = new ArrayList<>();
	public final List<Map<String, String>> dsAccounts = new ArrayList<>();

	// ---- Backup Station: BackupCgi
	/** Backup jobs: id, name, kind (nas2nas, rsync, rtrr, extdrive), status, source, destination, daily time, last finish. */
	public final List<String[]> backupJobs = new ArrayList<>();
	{
		backupJobs.add(new String[] {"1", "Photos to Backup NAS", "nas2nas", "finished", "/Photos", "backup-nas:/Photos", "01:30", "2026/12/15 01:42:00"});
		backupJobs.add(new String[] {"2", "Docs rsync", "rsync", "failed", "/Docs", "rsync-host:/Docs", "02:00", "2026/12/15 02:05:00"});
		backupJobs.add(new String[] {"7d2c-rtrr", "Realtime share", "rtrr", "replicating", "/Share", "rtrr-host:/Replica", "03:15", "2026/12/15 03:20:00"});
		backupJobs.add(new String[] {"3", "USB copy", "extdrive", "terminated", "/Public", "USB disk 1:/Copy", "04:00", "2026/12/15 04:10:00"});
	}

	private final SecureRandom random = new SecureRandom();

	public DeviceState() {
		Account admin = new Account("admin", ADMIN_PASSWORD, true);
		admin.email = "admin@standin.local";
		accounts.put(admin.name, admin);
		Account alice = new Account(TWO_STEP_USER, TWO_STEP_PASSWORD, false);
		alice.email = "alice@standin.local";
		alice.twoStep = true;
		alice.twoStepCode = TWO_STEP_CODE;
		alice.securityQuestion = "What is the name of your first pet?";
		alice.securityAnswer = "tiger";
		accounts.put(alice.name, alice);
		disks.add(new String[] {"1", "WDC WD40EFRX", "4000787030016", "HDD", "good"});
		disks.add(new String[] {"2", "WDC WD40EFRX", "4000787030016", "HDD", "good"});
		wifiInterfaces.add(new String[] {"wlan0", "Wi-Fi 1"});
		wifiAps.add(new String[] {"HomeNet", "WPA2-PSK", "-48", "homenet-key"});
		wifiAps.add(new String[] {"CafeOpen", "OPEN", "-70", ""});
		wifiAps.add(new String[] {"Office", "WPA2-802.1x", "-60", "office-pass"});
		timezones.add("(GMT+00:00) London");
		timezones.add("(GMT+01:00) Berlin");
		timezones.add("(GMT+08:00) Taipei");
	}

	/**
	 * A device out of the box: not set up and without accounts, so no one can log in until the
	 * quick install of nasinit.cgi has set it up with the account chosen then.
	 */
	public void uninitialise() {
		initialized = false;
		accounts.clear();
		sessions.clear();
		initSettings.clear();
		initApplyStatus = "none";
		initApplyProgress = 0;
	}

	public Account addAccount(String name, String password, boolean admin) {
		Account account = new Account(name, password, admin);
		accounts.put(name, account);
		return account;
	}

	public String newToken(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	public String newCode() {
		return String.format("%06d", random.nextInt(1000000));
	}

	/** The user approves a waiting security login on the phone. */
	public void approveSecurityLogin(String sessionId) {
		String[] login = securityLogins.get(sessionId);
		if (login != null) {
			login[2] = "1";
		}
	}

	/** The account logged in under this sid (a QNE device also takes its OAuth token as sid), or null. */
	public Account sessionAccount(String sid) {
		String name = sid == null ? null : sessions.containsKey(sid) ? sessions.get(sid) : qneTokens.get(sid);
		return name != null ? accounts.get(name) : null;
	}

	/** The system topics: monitoring, tools, services, logs, tasks, notifications. */
	public final SystemTopicsState system = new SystemTopicsState();
	/** Volumes, their usage and encryption, file-system checks, disks. */
	public final StorageTopicsState storage = new StorageTopicsState();

	/** The app topics: backup and sync jobs, app tasks, Wi-Fi cards, QNE apps and DDNS. */
	public final AppTopicsState appTopics = new AppTopicsState();
}
