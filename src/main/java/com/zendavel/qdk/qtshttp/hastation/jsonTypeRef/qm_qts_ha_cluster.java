package com.zendavel.qdk.qtshttp.hastation.jsonTypeRef;

import java.util.List;

/**
 * The HA cluster: its name and cluster IP (cip), the actions the cluster does not allow now,
 * and its nodes (id, alias, server name, role, node IP).
 */
public class qm_qts_ha_cluster {
    public Single single;

    public static class Single {
        public String clusterName;
        public String cip;
        public List<String> restrictedActions;
        public List<Node> nodes;
    }

    public static class Node {
        public String id;
        public String aliasName;
        public String serverName;
        public String asRole;
        public String nip;
    }
}
