/*
 * Sends HA requests over the session of a logged-in system and binds the JSON replies to typed
 * objects. Every call goes through request(); read() and action() then bind the reply, turning any
 * failure into null or into an error reply with errorCode -1. getCipNipInfo fills the cluster IP,
 * node IPs and alias names that the three getters return, so pass it the result of getClusterInfo
 * before reading them.
 */
package com.zendavel.qdk.qtshttp.hastation;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HADefaultResponse;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAInfo;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAQpkg;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.ha_status;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_ha_storage_disks;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_qts_ha_cluster;
import com.zendavel.qdk.qtshttp.system.QtsHttpSystem;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_get_firm_update_status_HA;
import com.zendavel.qdk.qtshttpapi.util.QtsReplyBinder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The HA station over the logged-in system's session: haRequest.cgi with the function ("func")
 * and the sid, answered in JSON.
 */
public class HAStation implements IHAInterface {

	public static final String HA_CGI = QtsHttpSystem.SYSTEM_BASE + "ha/haRequest.cgi";

	private final QtsHttpSystem mSystem;
	private String mClusterIp = "";
	private final List<String> mNodeIps = new ArrayList<>();
	private final List<String> mAliasNames = new ArrayList<>();

	public HAStation(QtsHttpSystem system) {
		mSystem = system;
	}

	/**
	 * The array holds func and sid in its first four slots and the extra params after them, so
	 * params must come as name, value in turn; for firm_update with type 2 it becomes func,
	 * firm_update, sid, the session id, type, 2.
	 */
	private String request(String func, QtsHttpCancelController cancelController, String... params)
			throws QtsHttpException {
		String[] nameValues = new String[params.length + 4];
		nameValues[0] = "func";
		nameValues[1] = func;
		nameValues[2] = "sid";
		nameValues[3] = mSystem.getSid();
		System.arraycopy(params, 0, nameValues, 4, params.length);
		return mSystem.get(HA_CGI + "?" + QtsHttpConnection.query(nameValues), cancelController);
	}

	/**
	 * Any failure, of the request or of binding the body to type, gives null, so a null result
	 * does not tell which step failed.
	 */
	private <T> T read(String func, Class<T> type, QtsHttpCancelController cancelController) {
		try {
			return QtsReplyBinder.fromJson(request(func, cancelController), type);
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public ha_status getHAStatus(QtsHttpCancelController cancelController) {
		return read("status", ha_status.class, cancelController);
	}

	@Override
	public HAInfo getHaInfo(QtsHttpCancelController cancelController) {
		return read("info", HAInfo.class, cancelController);
	}

	@Override
	public qm_qts_ha_cluster getClusterInfo(QtsHttpCancelController cancelController) {
		return read("cluster", qm_qts_ha_cluster.class, cancelController);
	}

	@Override
	public int getCipNipInfo(qm_qts_ha_cluster cluster) {
		// Cleared first so that a failed call leaves no values from an earlier cluster.
		mClusterIp = "";
		mNodeIps.clear();
		mAliasNames.clear();
		if (cluster == null || cluster.single == null || cluster.single.nodes == null || cluster.single.cip == null
				|| cluster.single.cip.isEmpty()) {
			return -1;
		}
		mClusterIp = cluster.single.cip;
		// A node without a node IP stops the loop with -1, but the nodes taken before it stay in
		// the lists.
		for (qm_qts_ha_cluster.Node node : cluster.single.nodes) {
			if (node.nip == null || node.nip.isEmpty()) {
				return -1;
			}
			mNodeIps.add(node.nip);
			// A missing alias becomes "" so the alias list keeps the same index as the node IP
			// list: two nodes, the second without alias, give aliases [x, ""] beside two node IPs.
			mAliasNames.add(node.aliasName != null ? node.aliasName : "");
		}
		return 0;
	}

	public String getClusterIp() {
		return mClusterIp;
	}

	/**
	 * The same list object is returned each time, and the next getCipNipInfo clears it.
	 */
	public List<String> getNodeIps() {
		return mNodeIps;
	}

	public List<String> getAliasNames() {
		return mAliasNames;
	}

	@Override
	public qm_ha_storage_disks getHaStorageDisks(QtsHttpCancelController cancelController) {
		return read("storage_disks", qm_ha_storage_disks.class, cancelController);
	}

	@Override
	public List<HAQpkg> getHaQpkgList(QtsHttpCancelController cancelController) {
		try {
			// Any error, including a missing "qpkgs" array or one entry that cannot be bound,
			// gives null instead of a partial list; an empty array gives an empty list.
			JSONArray array = new JSONObject(request("qpkg_list", cancelController)).getJSONArray("qpkgs");
			List<HAQpkg> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				list.add(QtsReplyBinder.fromJson(array.getJSONObject(i), HAQpkg.class));
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	private HADefaultResponse action(String func, QtsHttpCancelController cancelController) {
		try {
			return QtsReplyBinder.fromJson(request(func, cancelController), HADefaultResponse.class);
		} catch (Exception e) {
			// The made-up reply carries errorCode -1 and the exception's message, which is the
			// text "null" when the exception has none.
			HADefaultResponse failed = new HADefaultResponse();
			failed.errorCode = -1;
			failed.errorMessage = String.valueOf(e.getMessage());
			return failed;
		}
	}

	@Override
	public HADefaultResponse rebootCluster(QtsHttpCancelController cancelController) {
		return action("reboot", cancelController);
	}

	@Override
	public HADefaultResponse shutdownCluster(QtsHttpCancelController cancelController) {
		return action("shutdown", cancelController);
	}

	@Override
	public qm_get_firm_update_status_HA getFirmUpdateStatusHA(QtsHttpCancelController cancelController) {
		return read("firm_update_status", qm_get_firm_update_status_HA.class, cancelController);
	}

	@Override
	public boolean updateFirmwareWithTypeHA(int updateType, QtsHttpCancelController cancelController) {
		try {
			String body = request("firm_update", cancelController, "type", String.valueOf(updateType));
			// True only when the reply binds and its errorCode is 0; a failed request or
			// unreadable body gives false.
			return QtsReplyBinder.fromJson(body, HADefaultResponse.class).errorCode == 0;
		} catch (Exception e) {
			return false;
		}
	}
}
