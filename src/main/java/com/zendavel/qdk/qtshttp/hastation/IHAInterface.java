package com.zendavel.qdk.qtshttp.hastation;

import com.zendavel.qdk.qtshttp.QtsHttpCancelController;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HADefaultResponse;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAInfo;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.HAQpkg;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.ha_status;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_ha_storage_disks;
import com.zendavel.qdk.qtshttp.hastation.jsonTypeRef.qm_qts_ha_cluster;
import com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.system.firmware.qm_get_firm_update_status_HA;

import java.util.List;

/**
 * The HA (cluster) station of a logged-in device. The getters give null (the actions an error
 * reply) when the device cannot be asked.
 */
public interface IHAInterface {

	ha_status getHAStatus(QtsHttpCancelController cancelController);

	HAInfo getHaInfo(QtsHttpCancelController cancelController);

	qm_qts_ha_cluster getClusterInfo(QtsHttpCancelController cancelController);

	/**
	 * Takes the cluster IP, the node IPs and alias names of the cluster for getClusterIp /
	 * getNodeIps / getAliasNames; 0 when the cluster has them, -1 otherwise.
	 */
	int getCipNipInfo(qm_qts_ha_cluster cluster);

	qm_ha_storage_disks getHaStorageDisks(QtsHttpCancelController cancelController);

	List<HAQpkg> getHaQpkgList(QtsHttpCancelController cancelController);

	HADefaultResponse rebootCluster(QtsHttpCancelController cancelController);

	HADefaultResponse shutdownCluster(QtsHttpCancelController cancelController);

	qm_get_firm_update_status_HA getFirmUpdateStatusHA(QtsHttpCancelController cancelController);

	boolean updateFirmwareWithTypeHA(int updateType, QtsHttpCancelController cancelController);
}
