package com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json;

import java.util.List;

/**
 * Reply data of the device's system.sysmonitor.jackson_parser_json requests (NetworkMonitor).
 */
public class NetworkMonitor {
    /** The device's network interfaces. */
    public List<InterfaceList> interfaceList;

    /** One network interface: its name, address and, for a Wi-Fi one, the state of its link. */
    public static class InterfaceList {
        public String interfaceName;
        public String ip;
        /** Wi-Fi link state: "0" undetermined, "2" behind a captive portal. */
        public String apStatus;
        /** The flag of the device's internet-connectivity probe (NCSI) on this interface. */
        public Boolean ncsi;
    }
}
