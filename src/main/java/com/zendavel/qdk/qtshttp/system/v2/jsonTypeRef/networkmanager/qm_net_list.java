package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager;

import java.util.List;

/**
 * The network interfaces of a device (networkmanager interface list): each with its name, MAC
 * address and physical location (empty for a virtual interface).
 */
public class qm_net_list {
    public List<interface_list> interface_list;

    public static class interface_list {
        public String interfaceName;
        public String macAddress;
        public String physical_location;
        public String ipAddress;
    }
}
