/*
 * Builds the storage request paths and forms and turns the device's XML replies into typed rows or
 * plain maps. Every row reader goes through rows, and the usage readers call checkAuth directly,
 * so a lapsed session or a refused reply ends in QtsHttpException before any row is read. The
 * typed readers copy chosen child values of each row into a new info object per row, in reply
 * order. diskPage and volumeUsage instead copy every leaf value into maps keyed by tag name.
 */
package com.zendavel.qdk.qtshttp.system.storagesnapshots;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.appcenter.QpkgRow;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.ArrayList;

/**
 * The storage pools and their volumes (disk/disk_manage.cgi func=extra_get: extra_pool_index=1 one
 * row per pool, Pool_Vol_Info=1 one row per volume; include_qpkg=1 adds the apps installed there,
 * one qpkg element each) and detaching an expansion enclosure (func=enc_safely_detach). A reply
 * result other than 0 is the device's refusal.
 */
public final class PoolRequest {

	public static final String DISK_MANAGE_CGI = "/cgi-bin/disk/disk_manage.cgi";
	/**
	 * Ends in '?' so the query strings below can be appended directly; DISK_MANAGE_CGI alone is
	 * the target for posted forms such as detach.
	 */
	public static final String DISK_MANAGE = DISK_MANAGE_CGI + "?";
	public static final String POOLS = DISK_MANAGE + "func=extra_get&extra_pool_index=1";
	public static final String VOLUMES = DISK_MANAGE + "func=extra_get&Pool_Vol_Info=1";
	/**
	 * Starts with '&', so it goes after POOLS or VOLUMES, e.g. VOLUMES + INCLUDE_QPKG for the rows
	 * whose qpkg elements volumesWithApps reads.
	 */
	public static final String INCLUDE_QPKG = "&include_qpkg=1";

	private PoolRequest() {
	}

	/** The form of detaching an enclosure (posted to DISK_MANAGE_CGI). */
	public static String detach(String enclosureId) {
		// There is no path or '?': the result is a form body, with the enclosure id passed through
		// QtsHttpConnection.query.
		return "func=enc_safely_detach&" + QtsHttpConnection.query("enclosureID", enclosureId);
	}

	/** The reply's rows, after checking the session and the result. */
	public static java.util.List<QtsXmlNode> rows(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		// The default 0 means a reply with no result element is taken as success; only an explicit
		// nonzero value is refused.
		if (reply.getInt("result", 0) != 0) {
			throw new QtsHttpException("the device refused the storage request: " + reply.getString("result"));
		}
		return reply.findAll("row");
	}

	/**
	 * One QpkgRow per qpkg element under the row, in reply order; the returned list is always new
	 * and never null.
	 */
	private static ArrayList<QpkgRow> qpkgs(QtsXmlNode row) {
		ArrayList<QpkgRow> list = new ArrayList<>();
		for (QtsXmlNode qpkg : row.findAll("qpkg")) {
			QpkgRow item = new QpkgRow();
			item.name = qpkg.getString("name");
			item.displayName = qpkg.getString("displayName");
			item.used_size = qpkg.getString("used_size");
			list.add(item);
		}
		return list;
	}

	public static ArrayList<PoolRowInfo> poolRows(QtsXmlNode reply) throws QtsHttpException {
		ArrayList<PoolRowInfo> list = new ArrayList<>();
		for (QtsXmlNode row : rows(reply)) {
			PoolRowInfo info = new PoolRowInfo();
			info.setPoolID(row.getString("poolID"));
			info.setPool_capacity(row.getString("pool_capacity"));
			info.setPool_freesize(row.getString("pool_freesize"));
			info.setPool_used(row.getString("pool_used"));
			info.setPool_allocated(row.getString("pool_allocated"));
			info.setPool_vjbod(row.getString("pool_vjbod"));
			info.setPool_status(row.getString("pool_status"));
			info.setPool_threshold(row.getString("pool_threshold"));
			info.setQpkgRowArrayList(qpkgs(row));
			list.add(info);
		}
		return list;
	}

	/**
	 * Reads the same kind of pool rows as poolRows but keeps only the id and the capacity and
	 * allocation fields, including the byte-valued ones.
	 */
	public static ArrayList<StorageSnapshotsPoolInfo> pools(QtsXmlNode reply) throws QtsHttpException {
		ArrayList<StorageSnapshotsPoolInfo> list = new ArrayList<>();
		for (QtsXmlNode row : rows(reply)) {
			StorageSnapshotsPoolInfo info = new StorageSnapshotsPoolInfo();
			info.setPoolID(row.getString("poolID"));
			info.setCapacity_bytes(row.getString("capacity_bytes"));
			info.setAllocated_bytes(row.getString("allocated_bytes"));
			info.setPool_capacity(row.getString("pool_capacity"));
			info.setPool_allocated(row.getString("pool_allocated"));
			list.add(info);
		}
		return list;
	}

	public static ArrayList<PoolVolumeRowInfo> volumeRows(QtsXmlNode reply) throws QtsHttpException {
		ArrayList<PoolVolumeRowInfo> list = new ArrayList<>();
		for (QtsXmlNode row : rows(reply)) {
			PoolVolumeRowInfo info = new PoolVolumeRowInfo();
			info.setPoolID(row.getString("poolID"));
			info.setVol_label(row.getString("vol_label"));
			info.setUsed_type(row.getString("used_type"));
			info.setCapacity_bytes(row.getString("capacity_bytes"));
			info.setTotal_size(row.getString("total_size"));
			info.setFreesize_bytes(row.getString("freesize_bytes"));
			info.setLv_threshold(row.getString("lv_threshold"));
			info.setVol_status(row.getString("vol_status"));
			list.add(info);
		}
		return list;
	}

	/**
	 * Keeps only number, label and byte sizes; volumeRows takes the pool id, usage type, threshold
	 * and status instead.
	 */
	public static ArrayList<StorageSnapshotsVolumeInfo> volumes(QtsXmlNode reply) throws QtsHttpException {
		ArrayList<StorageSnapshotsVolumeInfo> list = new ArrayList<>();
		for (QtsXmlNode row : rows(reply)) {
			StorageSnapshotsVolumeInfo info = new StorageSnapshotsVolumeInfo();
			info.setVol_no(row.getString("vol_no"));
			info.setVol_label(row.getString("vol_label"));
			info.setCapacity_bytes(row.getString("capacity_bytes"));
			info.setFreesize_bytes(row.getString("freesize_bytes"));
			list.add(info);
		}
		return list;
	}

	/** The volumes' usage (manaRequest.cgi subfunc=disk_usage: one volume element each). */
	public static final String DISK_USAGE = "/cgi-bin/management/manaRequest.cgi?subfunc=disk_usage";

	/** The leaf values of an element by tag. */
	private static java.util.HashMap<String, Object> leaves(QtsXmlNode node) {
		java.util.HashMap<String, Object> map = new java.util.HashMap<>();
		for (QtsXmlNode child : node.getChildren()) {
			// Only children with no children of their own are kept, as tag to text. A nested
			// element such as a qpkg list is skipped, and a tag that repeats keeps its last value.
			if (child.getChildren().isEmpty()) {
				map.put(child.getName(), child.getText());
			}
		}
		return map;
	}

	/**
	 * The resource monitor's disk page from the volumes' usage, the volume rows and the pool rows:
	 * "storage_v2", "diskinfo" (each volume's usage: volumeValue, volumeLabel, volumeStat,
	 * volumeDisks, fstype, total_size, free_size), "volumeList" (vol_no, vol_label, poolID) and
	 * "poolList" (poolID, pool_used, pool_capacity, pool_allocated, allocated_bytes, capacity_bytes),
	 * each an array of maps.
	 */
	@SuppressWarnings("unchecked")
	public static java.util.HashMap<String, Object> diskPage(QtsXmlNode usage, QtsXmlNode volumes, QtsXmlNode pools)
			throws QtsHttpException {
		// Only usage is checked here; volumes and pools are checked by rows below, so a refused
		// volume or pool reply fails the whole page rather than leaving a list empty.
		SysInfoReply.checkAuth(usage);
		java.util.HashMap<String, Object> map = new java.util.HashMap<>();
		map.put("storage_v2", usage.getString("storage_v2"));
		java.util.List<QtsXmlNode> used = usage.findAll("volume");
		// Generic arrays can't be created directly, hence the raw HashMap array and the unchecked
		// warning suppressed above.
		java.util.HashMap<String, Object>[] diskinfo = new java.util.HashMap[used.size()];
		for (int i = 0; i < used.size(); i++) {
			diskinfo[i] = leaves(used.get(i));
		}
		map.put("diskinfo", diskinfo);
		java.util.List<QtsXmlNode> volumeRows = rows(volumes);
		java.util.HashMap<String, Object>[] volumeList = new java.util.HashMap[volumeRows.size()];
		for (int i = 0; i < volumeRows.size(); i++) {
			volumeList[i] = leaves(volumeRows.get(i));
		}
		map.put("volumeList", volumeList);
		java.util.List<QtsXmlNode> poolRows = rows(pools);
		java.util.HashMap<String, Object>[] poolList = new java.util.HashMap[poolRows.size()];
		for (int i = 0; i < poolRows.size(); i++) {
			poolList[i] = leaves(poolRows.get(i));
		}
		map.put("poolList", poolList);
		return map;
	}

	/** One volume's usage values (total_size, free_size, ...) from the volumes' usage. */
	public static java.util.HashMap<String, Object> volumeUsage(QtsXmlNode usage, int volume) throws QtsHttpException {
		SysInfoReply.checkAuth(usage);
		for (QtsXmlNode v : usage.findAll("volume")) {
			// This compares as text, so volume 1 matches volumeValue "1" but not "01"; the first
			// match wins.
			if (v.getString("volumeValue").equals(String.valueOf(volume))) {
				return leaves(v);
			}
		}
		// Reached when no volume element carries the requested number.
		throw new QtsHttpException("no volume " + volume);
	}

	/** The volumes of the list (all when ids is null) with their state and whether each is a static volume. */
	public static ArrayList<SYSDiskVolumeInfo> diskVolumes(QtsXmlNode reply, java.util.List<String> ids) throws QtsHttpException {
		ArrayList<SYSDiskVolumeInfo> list = new ArrayList<>();
		for (QtsXmlNode row : rows(reply)) {
			// A null ids keeps every row. Otherwise a row is kept only when its vol_no string is
			// in ids, e.g. ids ["1","3"] skips volume 2.
			if (ids != null && !ids.contains(row.getString("vol_no"))) {
				continue;
			}
			SYSDiskVolumeInfo info = new SYSDiskVolumeInfo();
			info.setVolNo(row.getString("vol_no"));
			info.setVolLabel(row.getString("vol_label"));
			info.setVolStatus(row.getInt("vol_status", 0));
			info.setLimitThreshold(row.getString("lv_threshold"));
			info.setVolType(row.getString("volume_type"));
			// A missing is_static reads as 0, so only an explicit 1 marks a static volume.
			info.setStatic(row.getInt("is_static", 0) == 1);
			list.add(info);
		}
		return list;
	}

	/**
	 * Reads the volume rows with their encryption, initialisation progress and size fields kept as
	 * strings, plus the apps listed under each row through qpkgs.
	 */
	public static ArrayList<VolumeInfoIncludeQpkg> volumesWithApps(QtsXmlNode reply) throws QtsHttpException {
		ArrayList<VolumeInfoIncludeQpkg> list = new ArrayList<>();
		for (QtsXmlNode row : rows(reply)) {
			VolumeInfoIncludeQpkg info = new VolumeInfoIncludeQpkg();
			info.setVol_no(row.getString("vol_no"));
			info.setVol_label(row.getString("vol_label"));
			info.setPool_vjbod(row.getString("pool_vjbod"));
			info.setVol_status(row.getString("vol_status"));
			info.setVolume_type(row.getString("volume_type"));
			info.setEncryptfs_bool(row.getString("encryptfs_bool"));
			info.setEncryptfs_active_bool(row.getString("encryptfs_active_bool"));
			info.setFSRVP_support(row.getString("FSRVP_support"));
			info.setEncryption(row.getString("encryption"));
			info.setExt4lazyinit_progress(row.getString("ext4lazyinit_progress"));
			info.setFreesize_bytes(row.getString("freesize_bytes"));
			info.setCapacity_bytes(row.getString("capacity_bytes"));
			info.setQpkgItemArrayList(qpkgs(row));
			list.add(info);
		}
		return list;
	}
}
