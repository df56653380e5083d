package com.zendavel.qdk.qtshttp.hastation.jsonTypeRef;

import java.util.List;

/**
 * The HA cluster's nodes with what each is doing (rebooting, shutting down).
 */
public class HAInfo {
    public Single single;

    public static class Single {
        public String status;
        public List<Node> nodes;
    }

    public static class Node {
        public String id;
        public String aliasName;
        public String serverName;
        public String asRole;
        public boolean rebooting;
        public boolean shuttingDown;
    }
}
