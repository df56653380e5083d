/*
 * Stand-in device (see StandInDevice): the storage requests of the resource monitor and the
 * dashboard, on manaRequest.cgi: subfunc=disk_usage (volumes, their usage and shared folders),
 * disk_model_limit (storage generation, snapshots), volume_info (one volume by vol_no: size,
 * threshold, encryption and lock state), volume_lock / volume_unlock (encrypted volumes, the
 * unlock checked against the volume's password), fs_check (start a file-system check of every
 * volume), fs_check_state (which volumes are being checked) and fs_check_progress (the same,
 * and each read moves a running check on until it ends), enclosure_list / enclosure_info (the
 * enclosures and their bays, "port:slot" in hex) and disk_smart (the S.M.A.R.T. report of each
 * disk, "port:slot" in decimal, or of one disk by hd_no as the hex number without its colon); device_svg and
 * device_css draw the device's front and rear as SVG with their stylesheet (the resource monitor's network page and
 * the disk status carousel).
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;
import standin.device.StorageTopicsState.Bay;
import standin.device.StorageTopicsState.Enclosure;
import standin.device.StorageTopicsState.Volume;

import java.util.Map;

final class StorageCgi {

	private static final String MANA = "/cgi-bin/management/manaRequest.cgi?subfunc=";

	private StorageCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState s = device.getState();
		device.route(MANA + "disk_usage", r -> diskUsage(s, r));
		device.route(MANA + "disk_model_limit", r -> MonitorCgi.reply(s, r, "<storage_v2>" + (s.storage.storageV2 ? 1 : 0)
				+ "</storage_v2><snapshot>" + (s.storage.snapshots ? 1 : 0) + "</snapshot>"));
		device.route(MANA + "volume_info", r -> volumeInfo(s, r));
		device.route(MANA + "volume_lock", r -> lock(s, r, true));
		device.route(MANA + "volume_unlock", r -> lock(s, r, false));
		device.route(MANA + "fs_check", r -> fsCheck(s, r));
		device.route(MANA + "fs_check_progress", r -> fsProgress(s, r, true));
		device.route(MANA + "enclosure_list", r -> enclosureList(s, r));
		device.route(MANA + "enclosure_info", r -> enclosureInfo(s, r));
		device.route(MANA + "disk_smart", r -> diskSmart(s, r));
		device.route(MANA + "fs_check_state", r -> fsProgress(s, r, false));
		device.route(MANA + "device_svg", r -> picture(s, r));
		device.route(MANA + "device_css", r -> s.sessionAccount(r.get("sid")) == null ? Response.status(401, "")
				: new Response(200, "text/css", ".on{fill:#3a3}.off{fill:#999}.dark .off{fill:#555}.empty{fill:none;stroke:#999}"));
	}

	/**
	 * The device drawn as SVG: the front (view machine_front / view_0, or chassis_0 of an expansion unit by its model)
	 * with one group per bay ("disk_SLOT"), the rear (machine_rear / view_1) with one group per network interface (its
	 * name) whose port is class "off" until the app lights it; any other view is not drawn (404).
	 */
	private static Response picture(DeviceState s, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return Response.status(401, "");
		}
		String view = r.get("view");
		StringBuilder sb = new StringBuilder("<svg xmlns=\"http://www.w3.org/2000/svg\" viewBox=\"0 0 240 60\">");
		Enclosure front = null;
		for (Enclosure e : s.storage.enclosures) {
			if (view.startsWith("chassis_0") ? e.model.equals(r.get("model")) && !e.id.equals("0") : e.id.equals("0")) {
				front = e;
			}
		}
		if ((view.equals("machine_front") || view.equals("view_0") || view.equals("chassis_0")) && front != null) {
			int x = 4;
			for (Bay b : front.bays) {
				sb.append("<g id=\"disk_").append(b.slot).append("\"><rect class=\"").append(b.present() ? "on" : "empty")
						.append("\" x=\"").append(x).append("\" y=\"4\" width=\"40\" height=\"52\"/></g>");
				x += 44;
			}
		} else if (view.equals("machine_rear") || view.equals("view_1")) {
			int x = 4;
			for (String[] i : s.system.interfaces) {
				sb.append("<g id=\"").append(StandInDevice.esc(i[0])).append("\"><rect class=\"off\" x=\"").append(x)
						.append("\" y=\"40\" width=\"16\" height=\"12\"/></g>");
				x += 20;
			}
		} else {
			return Response.status(404, "");
		}
		return new Response(200, "image/svg+xml", sb.append("</svg>").toString());
	}

	private static Response diskUsage(DeviceState s, Request r) {
		StringBuilder sb = new StringBuilder("<storage_v2>").append(s.storage.storageV2 ? 1 : 0).append("</storage_v2>");
		for (Volume v : s.storage.volumes) {
			sb.append("<volume><volumeLabel>").append(StandInDevice.esc(v.label)).append("</volumeLabel><volumeValue>")
					.append(v.number).append("</volumeValue><volumeStat>").append(v.status().equals("0") ? "ready" : "not_ready")
					.append("</volumeStat><volumeStatus>").append(v.status()).append("</volumeStatus><volumeDisks>")
					.append(v.disks).append("</volumeDisks><fstype>").append(v.fstype).append("</fstype><total_size>")
					.append(v.totalBytes).append("</total_size><free_size>").append(v.freeBytes).append("</free_size><others_size>")
					.append(v.othersBytes).append("</others_size>");
			for (Map.Entry<String, Long> f : v.folders.entrySet()) {
				sb.append("<folder><sharename>").append(StandInDevice.esc(f.getKey())).append("</sharename><used_size>")
						.append(f.getValue()).append("</used_size></folder>");
			}
			sb.append("</volume>");
		}
		return MonitorCgi.reply(s, r, sb.toString());
	}

	private static Response volumeInfo(DeviceState s, Request r) {
		Volume v = s.storage.volume(r.get("vol_no"));
		if (v == null) {
			return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
		return MonitorCgi.reply(s, r, "<result>0</result><vol_label>" + StandInDevice.esc(v.label) + "</vol_label><vol_no>"
				+ v.number + "</vol_no><pool_id>" + v.poolId + "</pool_id><used_type>" + v.usedType
				+ "</used_type><capacity_bytes>" + v.totalBytes + "</capacity_bytes><freesize_bytes>" + v.freeBytes
				+ "</freesize_bytes><lv_threshold>" + v.threshold + " %</lv_threshold><encryptfs_bool>" + (v.encrypted ? 1 : 0)
				+ "</encryptfs_bool><encryptfs_active_bool>" + (v.unlocked ? 1 : 0)
				+ "</encryptfs_active_bool><lock_progress>--</lock_progress><unlock_progress>--</unlock_progress>");
	}

	private static Response lock(DeviceState s, Request r, boolean lock) {
		Volume v = s.storage.volume(r.get("vol_no"));
		// firmware from 4.5.4 on takes the password Base64-encoded, older firmware as typed
		boolean ok = v != null && v.encrypted && (lock || v.password.equals(r.get("password"))
				|| java.util.Base64.getEncoder().encodeToString(v.password.getBytes(java.nio.charset.StandardCharsets.UTF_8)).equals(r.get("password")));
		if (ok) {
			v.unlocked = !lock;
		}
		return MonitorCgi.reply(s, r, "<result>" + (ok ? 0 : -1) + "</result>");
	}

	private static Response fsCheck(DeviceState s, Request r) {
		for (Volume v : s.storage.volumes) {
			if (!v.status().equals("-3")) {
				v.checkProgress = 0;
			}
		}
		return MonitorCgi.reply(s, r, "<result>0</result>");
	}

	/** The check state of every volume; a progress read (advance) moves running checks on. */
	private static Response fsProgress(DeviceState s, Request r, boolean advance) {
		StringBuilder sb = new StringBuilder();
		for (Volume v : s.storage.volumes) {
			sb.append("<volume><vol_no>").append(v.number).append("</vol_no><vol_status>").append(v.status())
					.append("</vol_status><percent>(").append(Math.max(v.checkProgress, 0)).append("%)</percent></volume>");
			if (advance && v.checkProgress >= 0) {
				v.checkProgress += s.storage.checkStep;
				if (v.checkProgress > 100) {
					v.checkProgress = -1;
				}
			}
		}
		return MonitorCgi.reply(s, r, sb.toString());
	}

	private static Response enclosureList(DeviceState s, Request r) {
		StringBuilder sb = new StringBuilder();
		for (Enclosure e : s.storage.enclosures) {
			sb.append("<enclosure><enc_id>").append(e.id).append("</enc_id></enclosure>");
		}
		return MonitorCgi.reply(s, r, sb.toString());
	}

	private static String hex(Bay b) {
		return Integer.toHexString(b.port) + ":" + Integer.toHexString(b.slot);
	}

	private static Response enclosureInfo(DeviceState s, Request r) {
		java.util.List<String> wanted = java.util.Arrays.asList(r.get("enc_id").split(","));
		StringBuilder sb = new StringBuilder();
		for (Enclosure e : s.storage.enclosures) {
			if (!wanted.contains(e.id)) {
				continue;
			}
			sb.append("<enclosure><enc_id>").append(e.id).append("</enc_id><encl_name>").append(StandInDevice.esc(e.name))
					.append("</encl_name><encl_model>").append(StandInDevice.esc(e.model)).append("</encl_model>");
			for (Bay b : e.bays) {
				sb.append("<bay><hd_no>").append(hex(b)).append("</hd_no><slot_id>").append(b.slot)
						.append("</slot_id><slot_form>").append(b.slotForm).append("</slot_form><slot_interface>SATA</slot_interface>")
						.append("<is_presence>").append(b.present() ? 1 : 0).append("</is_presence><hd_status>")
						.append(b.present() ? b.status : -5).append("</hd_status>");
				if (b.present()) {
					sb.append("<hd_model_number>").append(StandInDevice.esc(b.model)).append("</hd_model_number><vendor_name>")
							.append(StandInDevice.esc(b.vendor)).append("</vendor_name><capacity_bytes>").append(b.capacityBytes)
							.append("</capacity_bytes><hd_temp>").append(b.temp).append("</hd_temp><hd_ifssd>")
							.append(b.ssd ? 1 : 0).append("</hd_ifssd><hd_revision>").append(StandInDevice.esc(b.firmware))
							.append("</hd_revision>");
				}
				sb.append("</bay>");
			}
			sb.append("</enclosure>");
		}
		return MonitorCgi.reply(s, r, sb.toString());
	}

	private static Response diskSmart(DeviceState s, Request r) {
		StorageTopicsState t = s.storage;
		StringBuilder sb = new StringBuilder("<hd_temp_warn>").append(t.hddTempWarn).append("</hd_temp_warn><hd_temp_err>")
				.append(t.hddTempErr).append("</hd_temp_err><ssd_temp_warn>").append(t.ssdTempWarn)
				.append("</ssd_temp_warn><ssd_temp_err>").append(t.ssdTempErr).append("</ssd_temp_err>");
		for (Enclosure e : t.enclosures) {
			for (Bay b : e.bays) {
				if (!b.present() || (r.has("hd_no") && Integer.parseInt(hex(b).replace(":", ""), 16) != Integer.parseInt(r.get("hd_no"), 16))) {
					continue;
				}
				sb.append("<disk><hd_no>").append(b.port).append(":").append(b.slot).append("</hd_no><status>").append(b.status)
						.append("</status><health>").append(b.health).append("</health><io_health>OK</io_health><model>")
						.append(StandInDevice.esc(b.model)).append("</model><serial>").append(StandInDevice.esc(b.serial))
						.append("</serial><firmware>").append(StandInDevice.esc(b.firmware)).append("</firmware><temp>")
						.append(b.temp).append("</temp><is_ssd>").append(b.ssd ? 1 : 0).append("</is_ssd></disk>");
			}
		}
		return MonitorCgi.reply(s, r, sb.toString());
	}
}
