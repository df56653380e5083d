/*
 * Turns the device's parsed storage replies into this package's data holders, through static
 * methods that each take a reply node and return a new result. Every method first passes the whole
 * reply to SysInfoReply.checkAuth and only then reads from it. Values are copied as text from
 * named elements; only the result code and the flags are read as numbers. The class keeps no
 * state, so the methods can be called in any order.
 */
package com.zendavel.qdk.qtshttp.system.storagesnapshots;

import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.CheckFileSystemInfo;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttp.system.systemtool.ExternalStorageInfo;
import com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;

/**
 * Reads the device's storage replies (manaRequest.cgi): the volumes and their usage, the storage
 * generation, one volume's details, and the volumes' file-system check state.
 */
public final class StorageReply {

	/** The storage requests, without their parameters and the sid. */
	public static final String MANA = "/cgi-bin/management/manaRequest.cgi?subfunc=";

	/**
	 * Only static methods are offered, so no instance is ever made.
	 */
	private StorageReply() {
	}

	/** true when the reply's result is 0. */
	public static boolean ok(QtsXmlNode reply) throws QtsHttpException {
		// A reply with no result element reads as -1 and so counts as failed; for example result 0
		// gives true and result 1 gives false.
		return SysInfoReply.checkAuth(reply).getInt("result", -1) == 0;
	}

	/**
	 * Walks each volume element once and fills two lists in step: the i-th VolumeInfo and the i-th
	 * VolumeUseInfo come from the same element and share its volumeValue.
	 */
	public static DiskUsageInfoAll diskUsage(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		DiskUsageInfoAll all = new DiskUsageInfoAll();
		// Only a value of exactly 1 sets the flag; a missing element reads as 0 and gives false,
		// and so does a value of 2.
		all.setStorageV2(reply.getInt("storage_v2", 0) == 1);
		for (QtsXmlNode node : reply.findAll("volume")) {
			VolumeInfo volume = new VolumeInfo();
			volume.setVolumeLabel(node.getString("volumeLabel"));
			volume.setVolumeValue(node.getString("volumeValue"));
			volume.setVolumeStat(node.getString("volumeStat"));
			volume.setVolumeStatus(node.getString("volumeStatus"));
			volume.setVolumeDisks(node.getString("volumeDisks"));
			volume.setFstype(node.getString("fstype"));
			all.getVolumeList().add(volume);
			VolumeUseInfo use = new VolumeUseInfo();
			use.setVolumeValue(volume.getVolumeValue());
			use.setTotal_size(node.getString("total_size"));
			use.setFree_size(node.getString("free_size"));
			use.setOthers_size(node.getString("others_size"));
			// Folders are gathered from this volume's own node, so each volume's use entry keeps
			// only its own shared folders.
			for (QtsXmlNode folder : node.findAll("folder")) {
				FolderElement element = new FolderElement();
				element.setSharename(folder.getString("sharename"));
				element.setUsed_size(folder.getString("used_size"));
				use.getFolderElementList().add(element);
			}
			all.getVolumeUseList().add(use);
		}
		return all;
	}

	public static SYSDiskModelLimitInfo modelLimit(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		SYSDiskModelLimitInfo info = new SYSDiskModelLimitInfo();
		// Both flags follow the same rule: 1 means true, while any other value or a missing
		// element means false.
		info.setStorageV2(reply.getInt("storage_v2", 0) == 1);
		info.setSnapShot(reply.getInt("snapshot", 0) == 1);
		return info;
	}

	public static SYSXmlVolumeInfo volume(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		SYSXmlVolumeInfo info = new SYSXmlVolumeInfo();
		// Labels and numbers go into two separate lists in the order they appear; nothing here
		// pairs a label with a number.
		for (QtsXmlNode label : reply.findAll("vol_label")) {
			info.getVolumeLabel().add(label.getText());
		}
		for (QtsXmlNode number : reply.findAll("vol_no")) {
			info.getVolumeNo().add(number.getText());
		}
		// The remaining values are read from the reply as a whole, so one call fills one volume.
		info.setPoolID(reply.getString("pool_id"));
		info.setUsed_type(reply.getString("used_type"));
		info.setCapacity_bytes(reply.getString("capacity_bytes"));
		info.setFreesize_bytes(reply.getString("freesize_bytes"));
		info.setLvThreshold(reply.getString("lv_threshold"));
		info.setEncryptfs_bool(reply.getString("encryptfs_bool"));
		info.setEncryptfs_active_bool(reply.getString("encryptfs_active_bool"));
		info.setLock_progress(reply.getString("lock_progress"));
		info.setUnlock_progress(reply.getString("unlock_progress"));
		return info;
	}

	public static ArrayList<CheckFileSystemInfo> fileSystemCheck(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		ArrayList<CheckFileSystemInfo> list = new ArrayList<>();
		// Makes one entry per volume element, in reply order. The entries hold no volume number,
		// so a caller matches them to volumes by position.
		for (QtsXmlNode node : reply.findAll("volume")) {
			CheckFileSystemInfo info = new CheckFileSystemInfo();
			info.setVol_status(node.getString("vol_status"));
			info.setPercent(node.getString("percent"));
			list.add(info);
		}
		return list;
	}

	/** The enclosure ids (enc_id), the device itself "0" first. */
	public static ArrayList<String> enclosureIds(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		ArrayList<String> ids = new ArrayList<>();
		for (QtsXmlNode id : reply.findAll("enc_id")) {
			ids.add(id.getText());
		}
		return ids;
	}

	/** Each enclosure (enc_id, encl_name, encl_model) with its bays (bay: EnclosureRowInfo fields). */
	public static ArrayList<ExternalStorageInfo> enclosures(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		ArrayList<ExternalStorageInfo> list = new ArrayList<>();
		for (QtsXmlNode node : reply.findAll("enclosure")) {
			ExternalStorageInfo info = new ExternalStorageInfo();
			info.setEnclosureID(node.getString("enc_id"));
			info.setEnclName(node.getString("encl_name"));
			info.setEnclModel(node.getString("encl_model"));
			// Only those direct children of the enclosure that are named bay are bound, each
			// through QtsReplyBinder into an EnclosureRowInfo; other children are skipped.
			for (QtsXmlNode bay : node.getChildren()) {
				if (bay.getName().equals("bay")) {
					info.addEnclosureRowInfo(QtsReplyBinder.fromXml(bay, EnclosureRowInfo.class));
				}
			}
			list.add(info);
		}
		return list;
	}

	/**
	 * The S.M.A.R.T. report of each disk (disk: hd_no, status, health, io_health, model, serial,
	 * firmware, temp, is_ssd), each with the device's temperature thresholds.
	 */
	public static ArrayList<DiskInfo> disks(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		ArrayList<DiskInfo> list = new ArrayList<>();
		for (QtsXmlNode node : reply.findAll("disk")) {
			DiskInfo info = new DiskInfo();
			info.setHDNo(node.getString("hd_no"));
			info.setDisk_Status(node.getString("status"));
			info.setHealth(node.getString("health"));
			info.setIo_health(node.getString("io_health"));
			info.setModel(node.getString("model"));
			info.setSerial(node.getString("serial"));
			info.setFirmwareVersion(node.getString("firmware"));
			info.setTemperature(node.getString("temp"));
			info.setHdIsSsd(node.getString("is_ssd"));
			// The four temperature thresholds come from the reply root, not from the disk node, so
			// every disk in the list gets the same thresholds.
			info.setHdTempWarnT(reply.getString("hd_temp_warn"));
			info.setHdTempErrT(reply.getString("hd_temp_err"));
			info.setSsdTempWarnT(reply.getString("ssd_temp_warn"));
			info.setSsdTempErrT(reply.getString("ssd_temp_err"));
			list.add(info);
		}
		return list;
	}
}
