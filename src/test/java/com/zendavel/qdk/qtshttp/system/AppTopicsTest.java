/*
 * Logs into the local device and checks many IQtsHttpSystem calls against DeviceState, covering
 * backup jobs, app background tasks, Wi-Fi cards, the background task list, shared folders, the
 * multimedia console, push pairing, store feeds and licences, media services, and account
 * profiles. The login helper builds a fresh QtsHttpServer each time, so a test can hold the
 * admin's and bob's sessions side by side. Calls in the listener style report through a
 * ResultEventListener that copies each reply into told, and tests read told right after the call.
 * Tests change the device state directly between calls to steer the replies.
 */
package com.zendavel.qdk.qtshttp.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpServer;
import com.zendavel.qdk.qtshttp.QtsHttpServerInfo;
import com.zendavel.qdk.qtshttp.QtsHttpStationType;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTask;
import com.zendavel.qdk.qtshttp.backgroundextratask.ExtraTaskDatas;
import com.zendavel.qdk.qtshttp.exception.QtsFirmwareNotSupportException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpNotInstallOrEnabledException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpPermissionDeniedException;
import com.zendavel.qdk.qtshttp.exception.QtsHttpTaskFailedException;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30JobEntry;
import com.zendavel.qdk.qtshttp.hybridbackupsync30.HBS30ListJobs;
import com.zendavel.qdk.qtshttp.system.appcenter.RssQpkgItemInfo;
import com.zendavel.qdk.qtshttp.system.backgroundtask.BackgroundTaskListData;
import com.zendavel.qdk.qtshttp.system.privilege.CreateShareFolderResult;
import com.zendavel.qdk.qtshttp.system.privilege.UserHomeFolderInfo;
import com.zendavel.qdk.qtshttpapi.nassystem.HTTPRequestConfigDataStructure;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;

import java.util.HashMap;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager.qm_ddns;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.app.qm_all_app;
import com.zendavel.qdk.qtshttp.system.wifi.WifiApList;
import com.zendavel.qdk.qtshttp.system.wifi.WifiCardInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.DeviceState;
import standin.device.StandInDevice;

/**
 * The app topics against the stand-in device: backup and sync jobs (paging, commands, who may),
 * an app's background tasks driven by the requests they name, Wi-Fi cards, QNE DDNS and apps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTopicsTest {

	private StandInDevice device;
	private final QtsHttpCancelController cancel = new QtsHttpCancelController();

	@Before
	public void setUp() throws Exception {
		device = StandInDevice.start(0);
		// setUp adds bob, the account the tests expect to be refused admin-only changes.
		device.getState().addAccount("bob", "bob12345", false);
	}

	@After
	public void tearDown() {
		device.stop();
	}

	/**
	 * Every call gives a new client and a new login, and the port must be set before login.
	 */
	private IQtsHttpSystem login(String user, String password, QtsHttpStationType type) throws Exception {
		QtsHttpServerInfo info = new QtsHttpServerInfo("127.0.0.1", user, password, false, "", "uid-1", false);
		QtsHttpServer server = new QtsHttpServer(info, RuntimeEnvironment.getApplication());
		server.setSystemPortNum(device.getPort());
		server.login(type, cancel);
		return server.openSystem();
	}

	@Test
	public void backupJobsPageAndCommands_onlyAdministratorsChangeThem() throws Exception {
		IQtsHttpSystem admin = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		// With 0 and 2 as the paging arguments, the total is 3 and has_more is set. The
		// "inbound_job" argument narrows the total to one.
		HBS30ListJobs page = admin.getHBS30ListJobs("", "", 0, 2, "", cancel);
		assertEquals(3, page.getTotal());
		assertTrue(page.isHas_more());
		assertEquals("job-1", page.getJobs().get(0).get_id());
		assertEquals("cron", page.getJobs().get(0).getSchedules().get(0).getType());
		assertEquals(1, admin.getHBS30ListJobs("", "inbound_job", 0, 10, "", cancel).getTotal());

		// Starting job-1 makes it Running, and its allowed commands then begin with "stop".
		assertTrue(admin.commandJobHBS30("", "job-1", "start", cancel));
		HBS30JobEntry job = admin.getJobHBS30("", "job-1", cancel);
		assertEquals("Running", job.getStatistics().getStatus());
		assertEquals("stop", job.getAllowed_commands().get(0));
		// A permission of 0 written for job-3 is read back from the job's incoming section.
		assertTrue(admin.accessPermissionJobHBS30("", "job-3", 0, cancel));
		assertEquals(0, admin.getJobHBS30("", "job-3", cancel).getIncoming().getPermission());
		try {
			// An unknown job id fails with the base QtsHttpException.
			admin.getJobHBS30("", "job-9", cancel);
			fail("unknown job read");
		} catch (QtsHttpException expected) {
			// no such job
		}

		// Bob may list backup accounts but not command jobs. The refusal is
		// QtsHttpPermissionDeniedException, and the admin session still sees the job Running.
		IQtsHttpSystem bob = login("bob", "bob12345", QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		assertEquals("acc-1", bob.getHBS30ListAccounts("", "", cancel).getAccountEntryArrayList().get(0).get_id());
		try {
			bob.commandJobHBS30("", "job-1", "stop", cancel);
			fail("a plain user stopped a job");
		} catch (QtsHttpPermissionDeniedException expected) {
			assertEquals("Running", admin.getJobHBS30("", "job-1", cancel).getStatistics().getStatus());
		}
	}

	@Test
	public void qneAppTasksFollowTheirOwnRequests_andDdnsAndPackagesRead() throws Exception {
		IQtsHttpSystem qne = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_QNE);
		qm_ddns ddns = qne.getQneDdnsInfo(cancel);
		assertEquals("1", ddns.data.myQNAPcloud.config.enable);
		assertEquals("old.example.org", ddns.data.NOIP.config.hostname);
		assertEquals("upgradable", qne.getQneDpkgAllList(null, cancel).dpkg.get(2).status);
		// The firmware state and progress are set straight on the device, and the status call
		// reports the progress as given.
		device.getState().appTopics.qneFirmwareState = "updating";
		device.getState().appTopics.qneFirmwareProgress = 40;
		assertEquals(40, qne.getQneFirmwareStatus(cancel).firmware.update_progress);
		com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1.qm_configuration_enable_only.Data ftp =
				new com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.ftp.v1.qm_configuration_enable_only.Data();
		// The FTP switch answers with error_message "Success" and sets the device's qneFtp flag.
		ftp.enable = true;
		assertEquals("Success", qne.updateFTPConfiguration(ftp, cancel).error_message);
		assertTrue(device.getState().appTopics.qneFtp);
		// The progress is a double, so it is compared with a tolerance of 1e-9.
		assertEquals(45.678, qne.getQneDpkgInstallQueue(cancel).packageInfo.get(0).progress, 1e-9);
		assertEquals("QVPN", qne.getQneAppStoreInfo(null, cancel).app.get(0).display_name);

		qm_all_app apps = qne.getQneAppInstalledList(null, cancel);
		// The app's task_info string is passed as it stands as the request for its tasks. Each
		// task's act_pause and act_resume are themselves requests that commandBackgroundExtraTask
		// sends.
		String taskInfo = apps.data.sys_app.get(0).task_info;
		ExtraTaskDatas tasks = qne.getBackgroundExtraTask(taskInfo, cancel);
		assertEquals(1, tasks.getResult());
		ExtraTask task = tasks.getTasks().get(0);
		assertEquals(1, task.getStatus());
		assertTrue(qne.commandBackgroundExtraTask(task.getAct_pause(), cancel, 0L));
		ExtraTask paused = qne.getBackgroundExtraTask(taskInfo, cancel).getTasks().get(0);
		// After the pause, the task reads status 5 and its act_pause is empty. Sending the old
		// pause request again returns false instead of throwing.
		assertEquals(5, paused.getStatus());
		assertEquals("", paused.getAct_pause());
		assertFalse(qne.commandBackgroundExtraTask(task.getAct_pause(), cancel, 0L));
		// The resume request must come from the entry read after the pause.
		assertTrue(qne.commandBackgroundExtraTask(paused.getAct_resume(), cancel, 0L));
	}

	@Test
	public void wifiCardConnectsWithTheRightKey_andOffCardSeesNothing() throws Exception {
		IQtsHttpSystem admin = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		WifiCardInfo card = admin.getWifiCardInfo("wlan0", cancel);
		assertEquals("200", card.statusCode);
		assertTrue(card.data.devEnabled);
		// connectWifiAp reports a wrong key as E046 in errCode instead of throwing. Once the key
		// is right, the card shows an IP.
		assertEquals("E046", admin.connectWifiAp("WPA2-PSK", "wlan0", "HomeNet", "wrong", true, false, cancel).errCode);
		assertEquals("0", admin.connectWifiAp("WPA2-PSK", "wlan0", "HomeNet", "homenet-key", true, false, cancel).errCode);
		assertEquals("127.0.0.1", admin.getWifiCardInfo("wlan0", cancel).data.ip);
		// Each access point carries both the readable name in ssidOri and the encoded form in
		// ssid.
		WifiApList aps = admin.getWifiApList("wlan0", true, cancel);
		assertEquals("HomeNet", aps.data.get(0).ssidOri);
		assertEquals("486f6d654e6574", aps.data.get(0).ssid);
		assertEquals("1", aps.data.get(0).status);

		// With the card off, the AP list answers E044. An unknown card name answers E043.
		assertEquals("0", admin.setWifiCardState("wlan0", false, cancel).errCode);
		assertFalse(admin.getWifiCardInfo("wlan0", cancel).data.devEnabled);
		assertEquals("E044", admin.getWifiApList("wlan0", true, cancel).errCode);
		assertEquals("E043", admin.getWifiCardInfo("wlan9", cancel).errCode);
	}

	@Test
	public void backgroundTasksListStopAndPause_withTheAppsThatRunTasksOfTheirOwn() throws Exception {
		IQtsHttpSystem admin = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		BackgroundTaskListData list = admin.getBackgroundTaskList(cancel);
		// The listing holds four tasks with backupRsync first. Its extra_task entry names the
		// request that lists an app's own tasks.
		assertEquals(4, list.getTaskList().size());
		assertEquals("backupRsync", list.getTaskList().get(0).get("type"));
		String appTasks = list.getExtra_task().get(0).getCgi();
		assertEquals("Full scan", admin.getBackgroundExtraTask(appTasks, cancel).getTasks().get(0).getTask_name());

		// Stopping task "2" removes it from the list. A second stop of the same id throws
		// QtsHttpTaskFailedException.
		admin.stopBackgroundTaskRsync("2", cancel);
		assertEquals(3, admin.getBackgroundTaskList(cancel).getTaskList().size());
		try {
			admin.stopBackgroundTaskRsync("2", cancel);
			fail("a stopped task stopped again");
		} catch (QtsHttpTaskFailedException expected) {
			// no such task any more
		}
		// Pausing takes the scan id, but resuming takes none. The entry at index 1 shows the
		// change each time.
		admin.pauseBackgroundTaskMedialibScaning("ml1", cancel);
		assertEquals("paused", admin.getBackgroundTaskList(cancel).getTaskList().get(1).get("status"));
		admin.resumeBackgroundTaskMedialibScaning(cancel);
		assertEquals("running", admin.getBackgroundTaskList(cancel).getTaskList().get(1).get("status"));
	}

	@Test
	public void sharedFolderCreatedCountsOnce_homeVolumesRead_andMediaIndexingSwitches() throws Exception {
		IQtsHttpSystem admin = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		UserHomeFolderInfo homes = admin.getHomeFolderList(cancel);
		assertEquals("DataVol1", homes.itemList.get(0).volumLable);
		assertTrue(homes.itemList.get(0).FSRVP_support);
		assertFalse(homes.itemList.get(0).encryptfs_bool);

		// Creating the share brings the count to three. The listing through the listener then
		// shows it at index 2.
		HTTPRequestConfigDataStructure.CreateShareFolderCTX ctx = new HTTPRequestConfigDataStructure.CreateShareFolderCTX();
		ctx.ShareName = "Projects";
		ctx.ShareFolderDiskVolumeNum = 1;
		CreateShareFolderResult made = admin.createShareFolder(ctx, cancel);
		assertEquals("1", made.authPassed);
		assertEquals("3", made.count);
		assertEquals("mirror", made.volumeStat);
		// listener and told are fields declared further down, and they are set up when the test
		// object is built, before any test runs.
		admin.getShareFolderList(listener, cancel);
		assertEquals("3", told.get("shareCount"));
		assertEquals("Projects", ((HashMap<?, ?>[]) told.get("share"))[2].get("shareName"));
		// A second create with the same context is not an exception; it returns authPassed "0" and
		// "share exists".
		CreateShareFolderResult again = admin.createShareFolder(ctx, cancel);
		assertEquals("0", again.authPassed);
		assertEquals("share exists", again.errorValue);

		assertEquals(1, admin.getMultimediaConsoleStatus(cancel).getGlobalInfo().getHf_enable());
		// The switch call returns the new state, and a later status read agrees with it. After the
		// app is disabled on the device, the status call throws
		// QtsHttpNotInstallOrEnabledException.
		assertEquals(0, admin.enableOrDisableMultimediaConsole(false, cancel).getGlobalInfo().getHf_enable());
		assertEquals(0, admin.getMultimediaConsoleStatus(cancel).getGlobalInfo().getHf_enable());
		device.getState().apps.get("MultimediaConsole").enabled = false;
		try {
			admin.getMultimediaConsoleStatus(cancel);
			fail("status of a disabled app");
		} catch (QtsHttpNotInstallOrEnabledException expected) {
			// the app is off
		}
	}

	@Test
	public void phonePairedForPushListsSwitchesOffAndGoes() throws Exception {
		IQtsHttpSystem admin = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		assertEquals(0, admin.getNotifyList(0, 500, null, cancel).size());
		// The pairing is created with push enabled, and its pair_id comes back as a string that is
		// parsed to long for the delete call.
		String pairId = admin.addPushNotificationPair("reg-123", "127.0.0.1", "", "", "", "", "", "", true, "", "", "tok", "My phone",
				cancel).data.get(0).pair_id;
		com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.nc.channel.qm_receiver.receiverItem item =
				admin.getNotifyList(0, 500, null, cancel).get(0);
		assertEquals(8, item.type);
		assertEquals("reg-123", item.receiver_reg_id);
		assertTrue(item.enabled);
		// The same item read from the list is changed and sent back. The update answers status
		// "ok", and the next read shows it disabled.
		item.enabled = false;
		assertEquals("ok", admin.updatePushNotificationPair(item, cancel).status);
		assertFalse(admin.getNotifyList(0, 500, null, cancel).get(0).enabled);
		admin.deletePushNotificationPair(Long.parseLong(pairId), cancel);
		assertEquals(0, admin.getNotifyList(0, 500, null, cancel).size());
		// Deleting a pairing that is already gone throws QtsHttpException.
		try {
			admin.deletePushNotificationPair(Long.parseLong(pairId), cancel);
			fail("a removed pairing removed again");
		} catch (QtsHttpException expected) {
			// no such pairing
		}
	}

	@Test
	public void storeFeedRepositoryProductsAndLicences_productListNeedsNewerFirmware() throws Exception {
		IQtsHttpSystem admin = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		java.util.ArrayList<RssQpkgItemInfo> feed = admin.getRssQpkgList("eng", cancel);
		// The feed has three packages, and the third requires firmware 4.5.0.
		assertEquals(3, feed.size());
		assertEquals("4.5.0", feed.get(2).getFirmwareReq());
		assertEquals("/store/VideoPro_2.0.1.qpkg", feed.get(1).getPlatformInfoArrayList().get(0).getLocation());
		// The third-party list is read from a repository URL on the same local device.
		assertEquals("CommunityTool", admin.getThirdPartyQpkgList("http://127.0.0.1:" + device.getPort() + "/repo/rss.xml", "eng",
				cancel).get(0).getInternalName());
		assertEquals("VideoPro", admin.getQpkgProductList(cancel).data.get(0).attributes.get(1).value.get(0));
		// Both licence lists are empty until VideoPro is added to the device's licensedApps, and
		// then both report it.
		assertEquals(0, admin.getQpkgHasLicenseList(cancel).result.size());
		assertEquals(0, admin.getInstalledLicenseList(cancel).getLicenseInfoList().size());
		device.getState().appTopics.licensedApps.add("VideoPro");
		assertEquals("valid", admin.getInstalledLicenseList(cancel).getLicenseInfoList().get(0).getStatus());
		assertEquals("VideoPro", admin.getQpkgHasLicenseList(cancel).result.get(0).licenseInfo.get(0).appInternalName);

		// A fresh login follows the firmware change, and the product-list call of that session
		// throws QtsFirmwareNotSupportException.
		device.getState().firmwareVersion = "4.5.4";
		IQtsHttpSystem old = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		try {
			old.getQpkgProductList(cancel);
			fail("product list on old firmware");
		} catch (QtsFirmwareNotSupportException expected) {
			// the store sells nothing there
		}
	}

	/** The values the last reply told the listener. */
	private final HashMap<String, Object> told = new HashMap<>();
	/**
	 * The map is cleared first, so keys from an earlier reply never linger. Because putAll runs
	 * after the event is stored, a result key named "event" would replace it.
	 */
	private final ResultEventListener listener = new ResultEventListener() {
		@Override
		public void executeFinished(int event, HashMap<String, Object> result) {
			told.clear();
			told.put("event", event);
			told.putAll(result);
		}
	};

	@Test
	public void mediaServicesSwitchAndShow_mediaLibraryIsTheConsolesIndexing() throws Exception {
		IQtsHttpSystem admin = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		admin.getiTunesStatus(listener, cancel);
		assertEquals("0", told.get("ituneEnabled"));
		// The previous reply is passed as a copy, so the listener's clear of told does not also
		// empty the map handed to the call.
		admin.enableOrDisableiTunes(listener, true, cancel, new HashMap<>(told));
		admin.getiTunesStatus(listener, cancel);
		assertEquals(1, told.get("event"));
		assertEquals("1", told.get("ituneEnabled"));
		// One call with a null map sets both the twonkyEnabled and qdmsEnabled flags to "1".
		admin.enableOrDisableDLNATwonky(listener, true, cancel, null);
		assertEquals("1", told.get("twonkyEnabled"));
		assertEquals("1", told.get("qdmsEnabled"));
		admin.getSystemService(listener, cancel);
		assertEquals("1", told.get("sshEnabled"));

		// Switching the media library off through the listener style also gives hf_enable 0 in the
		// console status.
		admin.enableOrDisableMediaLibrary(listener, false, cancel);
		assertEquals("0", told.get("medialibEnable"));
		assertEquals(0, admin.getMultimediaConsoleStatus(cancel).getGlobalInfo().getHf_enable());
		IQtsHttpSystem bob = login("bob", "bob12345", QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		try {
			// Bob's attempt to switch a service throws QtsHttpException, and the admin session
			// still reads the service as on.
			bob.enableOrDisableiTunes(listener, false, cancel, null);
			fail("a plain user switched a service");
		} catch (QtsHttpException expected) {
			admin.getiTunesStatus(listener, cancel);
			assertEquals("1", told.get("ituneEnabled"));
		}
	}

	@Test
	public void passwordChangeChecksTheOldOne_profileShowsQuota_andHomeFoldersSwitchOnAVolume() throws Exception {
		IQtsHttpSystem bob = login("bob", "bob12345", QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		// passwordCheck is "1" for a wrong old password, "3" when bob tries to change the admin's
		// password, and "0" on success. The new password then works for a login, which would throw
		// otherwise.
		bob.changeUserPassword(listener, cancel, "bob", "new-pass-1", "wrong", "yes");
		assertEquals("1", ((HashMap<?, ?>) told.get("userPasswordEdit")).get("passwordCheck"));
		bob.changeUserPassword(listener, cancel, "admin", "x", "", "no");
		assertEquals("3", ((HashMap<?, ?>) told.get("userPasswordEdit")).get("passwordCheck"));
		bob.changeUserPassword(listener, cancel, "bob", "new-pass-1", "bob12345", "yes");
		assertEquals("0", ((HashMap<?, ?>) told.get("userPasswordEdit")).get("passwordCheck"));
		login("bob", "new-pass-1", QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);

		IQtsHttpSystem admin = login("admin", DeviceState.ADMIN_PASSWORD, QtsHttpStationType.QTS_HTTP_STATION_TYPE_SYSTEM);
		// The quota is placed straight on the device before the profile is written through the
		// long positional call.
		device.getState().appTopics.userQuotas.put("bob", "2048");
		admin.setUserAccountProfile(listener, cancel, "bob", "Build user", "bob@example.org", 2048, 0, "", 1, "", false, "0", 1999, 1, 1,
				false, "");
		admin.getUserAccountProfile(listener, cancel, "bob");
		assertEquals("Build user", told.get("description"));
		assertEquals("2048", ((HashMap<?, ?>) told.get("quotaInfo")).get("quotaSize"));
		assertEquals("1", ((HashMap<?, ?>) told.get("quotaInfo")).get("enable"));

		// "enable" with volume 1 gives UserHomeEnabled "1" on volume "1", and "disable" turns it
		// back to "0".
		admin.enableUserHomeFolder(listener, cancel, "enable", 1);
		admin.getHomeFolderInfo(listener, cancel);
		assertEquals("1", told.get("UserHomeEnabled"));
		assertEquals("1", told.get("UserHomeVolume"));
		admin.enableUserHomeFolder(listener, cancel, "disable", 1);
		admin.getHomeFolderInfo(listener, cancel);
		assertEquals("0", told.get("UserHomeEnabled"));
	}
}
