package com.zendavel.qdk.qtshttp.system.systemtool;

import com.zendavel.qdk.qtshttp.QtsHttpConnection;
import com.zendavel.qdk.qtshttp.exception.QtsHttpException;
import com.zendavel.qdk.qtshttp.system.dashboard.SysInfoReply;
import com.zendavel.qdk.qtshttpapi.nassystem.ResultEventListener;
import com.zendavel.qdk.qtshttpapi.util.QtsXmlNode;

import java.util.HashMap;
import java.util.List;

/**
 * The external devices page's requests on sysRequest.cgi subfunc=ext_storage: act=list (storage_v2,
 * and one Disk element per USB/eSATA disk with its Disk_* values) and act=remove with the disk's
 * Disk_Selected number (eject). The list reaches the listener as event 1 with storage_v2 and
 * Disk_List, an array of one value map per disk.
 */
public final class ExtStorageRequest {

	public static final String PATH = PowerRequest.SYS_REQUEST + "subfunc=ext_storage&";

	private ExtStorageRequest() {
	}

	public static String list() {
		return PATH + "act=list";
	}

	/** Unmounting a disk's partition (a disk of one partition then leaves the list). */
	public static String disconnect(int index) {
		return PATH + "act=disconnect&" + QtsHttpConnection.query("disk", String.valueOf(index));
	}

	public static String remove(int index) {
		return PATH + "act=remove&" + QtsHttpConnection.query("disk", String.valueOf(index));
	}

	/** The external disks of the storage pool generation (disk_manage.cgi func=external_get_all). */
	public static final String SMB_LIST = "/cgi-bin/disk/disk_manage.cgi?func=external_get_all&todo=refresh";
	/** The expansion enclosures attached to the device (func=enclosure_ext_list). */
	public static final String ENCLOSURE_LIST = "/cgi-bin/disk/disk_manage.cgi?func=enclosure_ext_list";

	/**
	 * One ExternalStorageInfo a row of the reply, each value set under its element's name (busType,
	 * Disk_Model, enclosureID, tr_mode, ...); the result must be 0.
	 */
	public static java.util.ArrayList<ExternalStorageInfo> infos(QtsXmlNode reply) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		if (reply.getInt("result", 0) != 0) {
			throw new QtsHttpException("the device refused the external storage list");
		}
		java.util.ArrayList<ExternalStorageInfo> list = new java.util.ArrayList<>();
		for (QtsXmlNode row : reply.findAll("row")) {
			ExternalStorageInfo info = new ExternalStorageInfo();
			for (QtsXmlNode value : row.getChildren()) {
				String name = value.getName();
				try {
					ExternalStorageInfo.class.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1),
							String.class).invoke(info, value.getText());
				} catch (ReflectiveOperationException ignored) {
					// a value the info does not hold
				}
			}
			list.add(info);
		}
		return list;
	}

	@SuppressWarnings("unchecked")
	public static void finishList(QtsXmlNode reply, ResultEventListener listener) throws QtsHttpException {
		SysInfoReply.checkAuth(reply);
		if (reply.getInt("result", -1) != 0) {
			throw new QtsHttpException("the device refused the external storage list");
		}
		List<QtsXmlNode> disks = reply.findAll("Disk");
		HashMap<String, Object>[] diskList = new HashMap[disks.size()];
		for (int i = 0; i < disks.size(); i++) {
			diskList[i] = new HashMap<>();
			for (QtsXmlNode value : disks.get(i).getChildren()) {
				diskList[i].put(value.getName(), value.getText());
			}
		}
		HashMap<String, Object> result = new HashMap<>();
		result.put("storage_v2", reply.getString("storage_v2"));
		result.put("Disk_List", diskList);
		if (listener != null) {
			listener.executeFinished(PowerRequest.EVENT_DONE, result);
		}
	}
}
