/*
 * Stand-in device (see StandInDevice): the external devices on sysRequest.cgi (subfunc=ext_storage).
 * One USB flash drive is plugged in at start; list answers the plugged disks, with storage_v2 1
 * once an expansion enclosure is attached (the app then lists disks and enclosures through
 * disk_manage.cgi, see DiskManageCgi), else 0; remove ejects the disk with that number and
 * disconnect unmounts its (only) partition, after either of which it is gone.
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

import java.util.List;

final class ExtStorageCgi {

	private ExtStorageCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		List<String[]> disks = state.system.extDisks;
		device.route("/cgi-bin/sys/sysRequest.cgi?subfunc=ext_storage", r -> handle(state, disks, r));
	}

	private static Response handle(DeviceState s, List<String[]> disks, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return MonitorCgi.reply(s, r, "");
		}
		switch (r.get("act")) {
			case "list": {
				boolean expansion = s.storage.enclosures.stream().anyMatch(e -> !e.id.equals("0"));
				StringBuilder sb = new StringBuilder("<result>0</result><storage_v2>" + (expansion ? 1 : 0) + "</storage_v2>");
				for (String[] d : disks) {
					sb.append("<Disk><Disk_Selected>").append(d[0]).append("</Disk_Selected><Disk_Type>").append(d[1])
							.append("</Disk_Type><Disk_Model>").append(StandInDevice.esc(d[2])).append("</Disk_Model><Disk_Name>")
							.append(d[3]).append("</Disk_Name><Disk_Size_Info>").append(d[4]).append("</Disk_Size_Info><Disk_Manufacture>")
							.append(d[5]).append("</Disk_Manufacture></Disk>");
				}
				return MonitorCgi.reply(s, r, sb.toString());
			}
			case "disconnect":
			case "remove":
				return MonitorCgi.reply(s, r, "<result>" + (disks.removeIf(d -> d[0].equals(r.get("disk"))) ? 0 : -1) + "</result>");
			default:
				return MonitorCgi.reply(s, r, "<result>-1</result>");
		}
	}
}
