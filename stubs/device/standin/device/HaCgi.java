/*
 * Stand-in device (see StandInDevice): the HA (cluster) station, haRequest.cgi: status, nodes,
 * cluster information, node disks, cluster applications, reboot/shutdown and firmware update of
 * the cluster, answered in JSON from the state (reboot/shutdown/update show in later reads).
 */
package standin.device;

import standin.device.StandInDevice.Request;
import standin.device.StandInDevice.Response;

final class HaCgi {

	private HaCgi() {
	}

	static void register(StandInDevice device) {
		DeviceState state = device.getState();
		device.route("/cgi-bin/ha/haRequest.cgi", r -> ha(state, r));
	}

	private static String nodes(DeviceState s, boolean withActivity) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < s.haNodes.size(); i++) {
			String[] n = s.haNodes.get(i);
			sb.append(i > 0 ? "," : "").append("{\"id\":").append(StandInDevice.q(n[0])).append(",\"aliasName\":")
					.append(StandInDevice.q(n[1])).append(",\"serverName\":").append(StandInDevice.q(n[2]))
					.append(",\"asRole\":").append(StandInDevice.q(n[3]));
			if (withActivity) {
				sb.append(",\"rebooting\":").append(s.haRebooting).append(",\"shuttingDown\":").append(s.haShuttingDown);
			} else {
				sb.append(",\"nip\":").append(StandInDevice.q(n[4]));
			}
			sb.append('}');
		}
		return sb.append(']').toString();
	}

	private static Response ha(DeviceState s, Request r) {
		if (s.sessionAccount(r.get("sid")) == null) {
			return Response.status(403, "{\"errorCode\":403,\"errorMessage\":\"no session\"}");
		}
		boolean admin = s.sessionAccount(r.get("sid")).admin;
		switch (r.get("func")) {
			case "status":
				return Response.json("{\"single\":{\"cluster\":" + s.haEnabled + ",\"status\":" + StandInDevice.q(s.haStatus)
						+ ",\"asRole\":" + StandInDevice.q(s.haEnabled ? s.haRole : "") + "}}");
			case "info":
				return Response.json("{\"single\":{\"status\":" + StandInDevice.q(s.haStatus) + ",\"nodes\":" + nodes(s, true) + "}}");
			case "cluster": {
				StringBuilder restricted = new StringBuilder("[");
				for (int i = 0; i < s.haRestrictedActions.size(); i++) {
					restricted.append(i > 0 ? "," : "").append(StandInDevice.q(s.haRestrictedActions.get(i)));
				}
				return Response.json("{\"single\":{\"clusterName\":" + StandInDevice.q(s.haClusterName) + ",\"cip\":"
						+ StandInDevice.q(s.haClusterIp) + ",\"restrictedActions\":" + restricted.append(']')
						+ ",\"nodes\":" + nodes(s, false) + "}}");
			}
			case "storage_disks": {
				StringBuilder sb = new StringBuilder("{\"collection\":[");
				for (int i = 0; i < s.haNodes.size(); i++) {
					sb.append(i > 0 ? "," : "").append("{\"nodeId\":").append(StandInDevice.q(s.haNodes.get(i)[0]))
							.append(",\"enclosures\":[{\"id\":0,\"model\":").append(StandInDevice.q(s.modelName))
							.append(",\"disks\":[");
					for (int d = 0; d < s.disks.size(); d++) {
						String[] disk = s.disks.get(d);
						sb.append(d > 0 ? "," : "").append("{\"diskId\":\"0:").append(disk[0]).append("\",\"isPresence\":1,")
								.append("\"diskStatus\":0,\"model\":").append(StandInDevice.q(disk[1]))
								.append(",\"diskType\":").append(StandInDevice.q(disk[3])).append(",\"capacityBytes\":")
								.append(disk[2]).append(",\"slotId\":").append(disk[0]).append(",\"diskWwn\":\"5000")
								.append(s.haNodes.get(i)[0].hashCode() & 0xffff).append(disk[0]).append("\"}");
					}
					sb.append("]}]}");
				}
				return Response.json(sb.append("]}").toString());
			}
			case "qpkg_list":
				return Response.json("{\"qpkgs\":[{\"name\":\"HybridBackup\",\"displayName\":\"Backup\",\"version\":\"3.0\","
						+ "\"enabled\":true,\"haSupported\":true}]}");
			case "reboot":
			case "shutdown":
				if (!admin || !s.haEnabled) {
					return Response.json("{\"errorCode\":9000000001,\"errorMessage\":\"not allowed\"}");
				}
				if ("reboot".equals(r.get("func"))) {
					s.haRebooting = true;
				} else {
					s.haShuttingDown = true;
				}
				return Response.json("{\"errorCode\":0,\"errorMessage\":\"\"}");
			case "firm_update_status":
				return Response.json("{\"single\":{\"update\":" + s.haFirmwareUpdating + ",\"progress\":"
						+ (s.haFirmwareUpdating ? 10 : 0) + "}}");
			case "firm_update":
				if (!admin || !s.haEnabled) {
					return Response.json("{\"errorCode\":9000000001,\"errorMessage\":\"not allowed\"}");
				}
				s.haFirmwareUpdating = true;
				return Response.json("{\"errorCode\":0,\"errorMessage\":\"\"}");
			default:
				return Response.status(400, "unknown func " + r.get("func"));
		}
	}
}
