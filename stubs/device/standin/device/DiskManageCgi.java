/*
 * Stand-in device (see StandInDevice): disk/disk_manage.cgi. func=extra_get with extra_pool_index=1
 * lists the storage pools (one row each: size, what the volumes on it take, state), with
 * Pool_Vol_Info=1 the volumes (one row each); include_qpkg=1 adds the apps installed there.
 * func=external_get_all lists the plugged external disks, func=enclosure_ext_list the attached
 * expansion enclosures; func=enc_safely_detach detaches one, after which it and its bays are gone.
 * disk/device_info.cgi todo=get_all answers the first data volume (volno) and the volume count.
 * All from StorageTopicsState, SystemTopicsState.extDisks and DeviceState.apps.
 */
package standin.device;

import java.util.Locale;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;
import standin.device.StorageTopicsState.Enclosure;
import standin.device.StorageTopicsState.Pool;
import standin.device.StorageTopicsState.Volume;

final class DiskManageCgi {

	private DiskManageCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route("/cgi-bin/disk/disk_manage.cgi", r -> handle(s, r));
		device.route("/cgi-bin/disk/device_info.cgi", r -> {
			StorageTopicsState.Volume first = null;
			for (Volume v : s.storage.volumes) {
				if (first == null && v.usedType.equals("data")) {
					first = v;
				}
			}
			return MonitorCgi.reply(s, r, "<volno>" + (first != null ? first.number : "") + "</volno><volume_count>"
					+ s.storage.volumes.size() + "</volume_count>");
		});
	}

	private static Response handle(DeviceState s, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		switch (r.get("func")) {
			case "extra_get":
				if ("1".equals(r.get("extra_pool_index"))) {
					return pools(s, r);
				}
				if ("1".equals(r.get("Pool_Vol_Info"))) {
					return volumes(s, r);
				}
				break;
			case "external_get_all": {
				StringBuilder sb = new StringBuilder("<result>0</result>");
				for (String[] d : s.system.extDisks) {
					sb.append("<row><busType>").append(d[1]).append("</busType><Disk_Selected>").append(d[0])
							.append("</Disk_Selected><Disk_Type>").append(d[1]).append("</Disk_Type><Disk_Model>")
							.append(StandInDevice.esc(d[2])).append("</Disk_Model><Disk_Size_Info>").append(d[4])
							.append("</Disk_Size_Info><Disk_Manufacture>").append(d[5]).append("</Disk_Manufacture><tr_mode></tr_mode></row>");
				}
				return MonitorCgi.reply(s, r, sb.toString());
			}
			case "enclosure_ext_list": {
				StringBuilder sb = new StringBuilder("<result>0</result>");
				for (Enclosure e : s.storage.enclosures) {
					if (!e.id.equals("0")) {
						sb.append("<row><enclosureID>").append(e.id).append("</enclosureID><enclName>").append(StandInDevice.esc(e.name))
								.append("</enclName><enclModel>").append(StandInDevice.esc(e.model)).append("</enclModel><tr_name>")
								.append(StandInDevice.esc(e.model)).append("</tr_name><tr_mode>1</tr_mode><switch_mode>jbod</switch_mode>")
								.append("<busType>USB</busType></row>");
					}
				}
				return MonitorCgi.reply(s, r, sb.toString());
			}
			case "enc_safely_detach": {
				boolean gone = !r.get("enclosureID").equals("0")
						&& s.storage.enclosures.removeIf(e -> e.id.equals(r.get("enclosureID")));
				return MonitorCgi.reply(s, r, "<result>" + (gone ? 0 : -1) + "</result>");
			}
			default:
				break;
		}
		return MonitorCgi.reply(s, r, "<result>-1</result>");
	}

	private static String size(long bytes) {
		return String.format(Locale.US, "%.2f GB", bytes / 1073741824.0);
	}

	private static void apps(DeviceState s, StringBuilder sb, String poolId, String volumeNo) {
		for (DeviceState.App app : s.apps.values()) {
			Volume v = s.storage.volume(app.volume);
			if (v != null && (volumeNo != null ? v.number.equals(volumeNo) : v.poolId.equals(poolId))) {
				sb.append("<qpkg><name>").append(StandInDevice.esc(app.name)).append("</name><displayName>")
						.append(StandInDevice.esc(app.displayName)).append("</displayName><used_size>").append(app.usedBytes)
						.append("</used_size></qpkg>");
			}
		}
	}

	private static Response pools(DeviceState s, Request r) {
		StringBuilder sb = new StringBuilder("<result>0</result><Pool_Index>");
		for (Pool p : s.storage.pools) {
			long allocated = 0;
			long used = 0;
			for (Volume v : s.storage.volumes) {
				if (v.poolId.equals(p.id)) {
					allocated += v.totalBytes;
					used += v.totalBytes - v.freeBytes;
				}
			}
			sb.append("<row><poolID>").append(p.id).append("</poolID><capacity_bytes>").append(p.capacityBytes)
					.append("</capacity_bytes><allocated_bytes>").append(allocated).append("</allocated_bytes><pool_capacity>")
					.append(size(p.capacityBytes)).append("</pool_capacity><pool_allocated>").append(size(allocated))
					.append("</pool_allocated><pool_used>").append(size(used)).append("</pool_used><pool_freesize>")
					.append(size(p.capacityBytes - allocated)).append("</pool_freesize><pool_vjbod>").append(p.vjbod)
					.append("</pool_vjbod><pool_status>").append(p.status).append("</pool_status><pool_threshold>")
					.append(p.threshold).append("</pool_threshold>");
			if ("1".equals(r.get("include_qpkg"))) {
				apps(s, sb, p.id, null);
			}
			sb.append("</row>");
		}
		return MonitorCgi.reply(s, r, sb.append("</Pool_Index>").toString());
	}

	private static Response volumes(DeviceState s, Request r) {
		StringBuilder sb = new StringBuilder("<result>0</result><Volume_Info>");
		for (Volume v : s.storage.volumes) {
			if (!r.get("poolID").isEmpty() && !r.get("poolID").equals(v.poolId)) {
				continue;
			}
			sb.append("<row><vol_no>").append(v.number).append("</vol_no><vol_label>").append(StandInDevice.esc(v.label))
					.append("</vol_label><poolID>").append(v.poolId).append("</poolID><used_type>").append(v.usedType)
					.append("</used_type><capacity_bytes>").append(v.totalBytes).append("</capacity_bytes><total_size>")
					.append(size(v.totalBytes)).append("</total_size><freesize_bytes>").append(v.freeBytes)
					.append("</freesize_bytes><lv_threshold>").append(v.threshold).append("</lv_threshold><vol_status>")
					.append(v.status()).append("</vol_status><volume_type>thick</volume_type><encryptfs_bool>")
					.append(v.encrypted ? 1 : 0).append("</encryptfs_bool><encryptfs_active_bool>")
					.append(v.encrypted && v.unlocked ? 1 : 0).append("</encryptfs_active_bool><FSRVP_support>1</FSRVP_support>")
					.append("<pool_vjbod>0</pool_vjbod><is_static>").append(v.poolId.isEmpty() ? 1 : 0).append("</is_static>");
			if ("1".equals(r.get("include_qpkg"))) {
				apps(s, sb, null, v.number);
			}
			sb.append("</row>");
		}
		return MonitorCgi.reply(s, r, sb.append("</Volume_Info>").toString());
	}
}
