/*
 * Stand-in device (see StandInDevice): the state of the app topics answered by HbsApi, AppTaskApi,
 * WifiCgi and QneAppsApi: backup and sync jobs and accounts, an app's own background tasks, the
 * wireless cards, and a QNE device's DDNS and apps. Held by DeviceState.
 */
package standin.device;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppTopicsState {

	/** One backup/sync job of the backup and sync app. */
	public static class HbsJob {
		public String id;
		public String name;
		/** "nas", "cloud", "inbound_job". */
		public String type;
		/** "backup", "sync", "restore". */
		public String jobType;
		public String accountId;
		public boolean enable = true;
		/** "", "Running", "Finished", "Failed", "Stopped". */
		public String status = "";
		public String progress = "0";
		public String source = "/Public";
		public String remoteRoot = "/backup";
		/** Inbound jobs: the sending device and whether it is let in (1) or denied (0). */
		public String incomingHost = "";
		public int permission = 1;
		public String cron = "0 2 * * *";

		HbsJob(String id, String name, String type, String jobType, String accountId) {
			this.id = id;
			this.name = name;
			this.type = type;
			this.jobType = jobType;
			this.accountId = accountId;
		}
	}

	/** Storage accounts: {id, name, provider type, remote host}. */
	public final List<String[]> hbsAccounts = new ArrayList<>();
	public final List<HbsJob> hbsJobs = new ArrayList<>();

	/** One background task of an app (status codes as the app tells them: 1 processing, 5 paused, 7 finished, 9 canceled). */
	public static class AppTask {
		public String id;
		public String name;
		public int status = 1;
		public double progress = 0.25;

		AppTask(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/** Background tasks of the malware remover app. */
	public final List<AppTask> appTasks = new ArrayList<>();

	/** The device's own background tasks, by element name (type, jobID, name, status, progress, path...). */
	public final List<Map<String, String>> bgTasks = new ArrayList<>();

	private void bgTask(String... nameValues) {
		Map<String, String> task = new LinkedHashMap<>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			task.put(nameValues[i], nameValues[i + 1]);
		}
		bgTasks.add(task);
	}

	/** Volumes: {number, label, RAID kind, disks, free bytes, file system}. */
	public final List<String[]> volumes = new ArrayList<>();
	/** Shared folders: {name, volume number, comment}. */
	public final List<String[]> shares = new ArrayList<>();
	public int maxShares = 256;
	/**
	 * Each shared folder's settings and contents by name: hidden, oplocks, path, ftp_wonly,
	 * recycle_bin, recycle_admin, media_folder, smb_encrypt, sync, encrypted, locked, key (the
	 * encryption key), size (bytes), dirs, files. See shareProps.
	 */
	public final Map<String, Map<String, String>> shareSettings = new LinkedHashMap<>();
	/** The app stations and VPN services switched on, by subfunc (qdownload, musics, ..., pptp, openvpn). */
	public final Map<String, Boolean> stations = new LinkedHashMap<>();
	/** App installs and updates under way or finished: name -> {st_code, op_code, percent, volume}. */
	public final Map<String, String[]> qpkgOps = new LinkedHashMap<>();
	/** Whether apps from other stores may be installed, and the volume apps go on by default. */
	public boolean allowNonStoreApps;
	public String defaultAppVolume = "1";
	/** Whether HybridDesk Station is shown in the App Center and supported by this model. */
	public boolean hdStationShown = true;
	public boolean hdStationSupported = false;
	/** Backup jobs whose schedule is switched off, by id. */
	public final java.util.Set<String> disabledBackupJobs = new java.util.LinkedHashSet<>();
	/** A QNE device's firmware update: "idle", "updating" or "done", and its progress in percent. */
	public String qneFirmwareState = "idle";
	public int qneFirmwareProgress;
	/** Whether new users get a space limit, and its size in MB. */
	public boolean quotaEnabled;
	public String quotaSizeMb = "1024";
	/** App repositories besides the maker's store: {feed address, name}; and the language the store feed was last fetched in. */
	public final List<String[]> repositories = new ArrayList<>(java.util.Collections.singletonList(
			new String[] {"/repo/rss.xml", "Community repository"}));
	public String rssLanguage = "";
	/** How often each app was fetched for installing; whether a QNE device's FTP service is on. */
	public final Map<String, Integer> qpkgDownloads = new LinkedHashMap<>();
	public boolean qneFtp;
	/** Virtual machines: {id, name, power_state ("running", "stop", "suspended"), os_type}. */
	public final List<String[]> vms = new ArrayList<>();
	/** Containers: {id, name, type ("docker", "lxc"), state ("running", "exited", "paused"), image, app ("" none)}. */
	public final List<String[]> containers = new ArrayList<>();

	{
		vms.add(new String[] {"1", "Ubuntu VM", "running", "linux"});
		vms.add(new String[] {"2", "Windows VM", "stop", "windows"});
		containers.add(new String[] {"c1", "web", "docker", "running", "nginx:latest", "blog"});
		containers.add(new String[] {"c2", "db", "docker", "running", "mariadb:10", "blog"});
		containers.add(new String[] {"c3", "tools", "lxc", "exited", "ubuntu:22.04", ""});
	}

	/** Rights on shared folders set for a user (by name) or a group ("@" + name): share -> W (read/write), R (read only) or I (denied), the letters the app reads. */
	public final Map<String, Map<String, String>> shareRights = new LinkedHashMap<>();
	/** Users' application privileges: user -> app -> "1" allowed / "0" denied. */
	public final Map<String, Map<String, String>> userAppPrivileges = new LinkedHashMap<>();

	/** The settings of a shared folder, with the defaults of a new one. */
	public Map<String, String> shareProps(String name) {
		return shareSettings.computeIfAbsent(name, n -> {
			Map<String, String> p = new LinkedHashMap<>();
			String[][] defaults = {{"hidden", "0"}, {"oplocks", "1"}, {"path", "/" + n}, {"ftp_wonly", "0"},
					{"recycle_bin", "1"}, {"recycle_admin", "0"}, {"media_folder", "0"}, {"smb_encrypt", "0"},
					{"sync", "0"}, {"encrypted", "0"}, {"locked", "0"}, {"key", ""}, {"size", "1048576"},
					{"dirs", "3"}, {"files", "12"}};
			for (String[] d : defaults) {
				p.put(d[0], d[1]);
			}
			return p;
		});
	}

	/** The shared folder of that name, or null. */
	public String[] share(String name) {
		for (String[] share : shares) {
			if (share[0].equals(name)) {
				return share;
			}
		}
		return null;
	}
	/** User home folders: on or off, and the volume they are on. */
	public boolean homesEnabled = false;
	public String homesVolume = "1";
	/** Users' descriptions and space limits in MB ("0": no limit); a user left out has no limit set. */
	public final Map<String, String> userDescriptions = new LinkedHashMap<>();
	public final Map<String, String> userQuotas = new LinkedHashMap<>();
	public final Map<String, String> userPhones = new LinkedHashMap<>();

	/** Notification receivers (push pairings): {pair id, name, type, registration id, enabled "1"/"0"}. */
	public final List<String[]> receivers = new ArrayList<>();
	/** Test messages the notification center sent: "registration id language" each. */
	public final List<String> pushTestsSent = new ArrayList<>();
	public int nextPairId = 1;
	/** Notification rules (policies): {id, name, type "1" alert / "2" event, enabled "1"/"0", channel type}. */
	public final List<String[]> policies = new ArrayList<>();
	/** State of the device's cloud push service for pairing (3: ready). */
	public int cloudPushState = 3;
	/** Apps the notification center names: {app id, name}. */
	public final List<String[]> ncApps = new ArrayList<>();

	/** App store feed: {internal name, name, version, type, category, firmware required, platform, package location, licence check, date}. */
	public final List<String[]> storeItems = new ArrayList<>();
	/** Apps of the third-party repository feed, same fields. */
	public final List<String[]> repoItems = new ArrayList<>();
	/** Paid products: {product page, app internal name, "true" when bought before installing}. */
	public final List<String[]> products = new ArrayList<>();
	/** Apps the device holds a licence for. */
	public final List<String> licensedApps = new ArrayList<>();

	/** Whether the multimedia console indexes media (the media library is on). */
	public boolean mediaIndexing = true;
	/** Media services: iTunes music server, DLNA media server (and its Twonky flavour). */
	public boolean itunes = false;
	public boolean dlna = true;
	public boolean twonky = false;

	/** Wireless cards that are switched on, by device name. */
	public final Map<String, Boolean> wifiCardOn = new LinkedHashMap<>();

	/** QNE DDNS: provider -> {enable "1"/"0", host name}. */
	public final Map<String, String[]> ddns = new LinkedHashMap<>();
	/** QNE packages: {name, display name ("" for a part of another app), version, newest version, status, parts}. */
	public final List<String[]> qnePackages = new ArrayList<>();
	/** QNE apps that are installed but stopped. */
	public final java.util.Set<String> qneStopped = new java.util.HashSet<>();
	/** QNE install queue: {package, status, progress}. */
	public final List<String[]> qneInstallQueue = new ArrayList<>();

	public AppTopicsState() {
		hbsAccounts.add(new String[] {"acc-1", "My cloud", "s3", ""});
		hbsAccounts.add(new String[] {"acc-2", "Office NAS", "", "192.0.2.10"});
		hbsJobs.add(new HbsJob("job-1", "Photos to cloud", "cloud", "backup", "acc-1"));
		HbsJob sync = new HbsJob("job-2", "Office sync", "nas", "sync", "acc-2");
		sync.status = "Finished";
		sync.progress = "100";
		hbsJobs.add(sync);
		HbsJob inbound = new HbsJob("job-3", "From branch", "inbound_job", "backup", "");
		inbound.incomingHost = "BranchNAS";
		hbsJobs.add(inbound);
		appTasks.add(new AppTask("1", "Full scan"));
		policies.add(new String[] {"1", "Disk alerts", "1", "1", "1"});
		policies.add(new String[] {"2", "Backup events", "2", "1", "8"});
		policies.add(new String[] {"3", "Login events", "2", "0", "1"});
		ncApps.add(new String[] {"system", "System"});
		storeItems.add(new String[] {"DownloadStation", "Download Station", "5.8.0", "Utilities", "Download", "5.0.0",
				"X86_GEMINILAKE", "/store/DownloadStation_5.8.0.qpkg", "0", "2025-01-10"});
		storeItems.add(new String[] {"VideoPro", "Video Pro", "2.0.1", "Entertainment", "Multimedia", "5.0.0",
				"X86_GEMINILAKE", "/store/VideoPro_2.0.1.qpkg", "1", "2025-02-11"});
		storeItems.add(new String[] {"VideoPro", "Video Pro", "1.9.0", "Entertainment", "Multimedia", "4.5.0",
				"X86_GEMINILAKE", "/store/VideoPro_1.9.0.qpkg", "1", "2024-06-01"});
		repoItems.add(new String[] {"CommunityTool", "Community Tool", "0.9.1", "Utilities", "Tools", "",
				"X86_GEMINILAKE", "/repo/CommunityTool_0.9.1.qpkg", "0", "2025-03-03"});
		products.add(new String[] {"https://store.example.com/videopro", "VideoPro", "true"});
		products.add(new String[] {"https://store.example.com/backup-plus", "BackupPlus", "true"});
		volumes.add(new String[] {"1", "DataVol1", "mirror", "1,2", "3000000000000", "ext4"});
		shares.add(new String[] {"Public", "1", "System default share"});
		shares.add(new String[] {"homes", "1", "Home folders"});
		bgTask("type", "backupRsync", "jobID", "2", "name", "Docs rsync", "status", "running", "progress", "40", "user", "admin");
		bgTask("type", "hdsmart", "jobID", "hd1", "name", "Disk 1 SMART test", "status", "running", "progress", "10", "user", "admin");
		bgTask("type", "mediaLibScanning", "jobID", "ml1", "name", "Media library scan", "status", "running", "progress", "5",
				"user", "admin");
		bgTask("type", "mediaLib", "jobID", "tr1", "name", "Holiday.mp4", "facility", "1", "ts_svr_status", "0", "progress", "30",
				"path", "/share/Multimedia/Holiday.mp4", "user", "admin");
		ddns.put("myQNAPcloud", new String[] {"1", "standin.example.net"});
		ddns.put("NOIP", new String[] {"0", "old.example.org"});
		ddns.put("DynDNS", new String[] {"1", "standin.dyndns.example"});
		qnePackages.add(new String[] {"qvpn", "QVPN", "2.1.0", "2.2.0", "upgradable", ""});
		qnePackages.add(new String[] {"sdwan", "SD-WAN", "1.0.3", "1.0.3", "installed", "sdwan-core"});
		qnePackages.add(new String[] {"sdwan-core", "", "1.0.3", "1.1.0", "upgradable", ""});
		qnePackages.add(new String[] {"container-station", "Container Station", "3.0.1", "3.0.1", "installed", ""});
		qneInstallQueue.add(new String[] {"qvpn", "downloading", "45.678"});
	}
}
