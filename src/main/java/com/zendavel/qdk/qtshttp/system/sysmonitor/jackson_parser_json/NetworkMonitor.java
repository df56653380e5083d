package com.zendavel.qdk.qtshttp.system.sysmonitor.jackson_parser_json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        /** The name the device shows, and its default one. */
        public String displayName;
        public String defaultDisplayName;
        public String description;
        /** "vlan", "ip_alias", or the kind of a physical link. */
        public String fibreType;
        /** Of a VLAN or IP alias: the interface it rides on, and the VLAN id. */
        public String realInterface;
        public String vlanId;
        /** The ports of the device picture this interface uses ("eth1,eth2", "usb_...", "pcie_2_3/4"). */
        public String physicalLocation;
        /** The physical card of a virtual switch, and the switch's address. */
        public String physicalNic;
        public String vswitchIp;
        /** "1" when the link is up. */
        public String status;
        /** Link speed and the most the card takes (Mbps), MTU. */
        public String speed;
        public String maxSpeed;
        public String mtu;
        /** 1 when the interface carries the HA heartbeat. */
        public int isHeartbeat;
        /** An interface of the device's own test setup, not listed. */
        public boolean isQA;
        /** Of a bonded interface: its mode and members by name. */
        public String bondingMode;
        public Map<String, Eth> bondingMemberData;
    }

    /** One member of a bonded interface: its port in the device picture and its state ("1" up). */
    public static class Eth {
        public String physicalLocation;
        public String status;
    }

    /** Reads the device's JSON report ({"interfaceList": [...]}, keys named as the fields). */
    public static NetworkMonitor fromJson(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        NetworkMonitor monitor = new NetworkMonitor();
        monitor.interfaceList = new ArrayList<>();
        JSONArray list = root.optJSONArray("interfaceList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            InterfaceList item = new InterfaceList();
            item.interfaceName = text(o, "interfaceName");
            item.ip = text(o, "ip");
            item.apStatus = text(o, "apStatus");
            item.ncsi = o.has("ncsi") ? o.optBoolean("ncsi") : null;
            item.displayName = text(o, "displayName");
            item.defaultDisplayName = text(o, "defaultDisplayName");
            item.description = text(o, "description");
            item.fibreType = text(o, "fibreType");
            item.realInterface = text(o, "realInterface");
            item.vlanId = text(o, "vlanId");
            item.physicalLocation = text(o, "physicalLocation");
            item.physicalNic = text(o, "physicalNic");
            item.vswitchIp = text(o, "vswitchIp");
            item.status = text(o, "status");
            item.speed = text(o, "speed");
            item.maxSpeed = text(o, "maxSpeed");
            item.mtu = text(o, "mtu");
            item.isHeartbeat = o.optInt("isHeartbeat", 0);
            item.isQA = o.optBoolean("isQA", false);
            item.bondingMode = text(o, "bondingMode");
            JSONObject members = o.optJSONObject("bondingMemberData");
            if (members != null) {
                item.bondingMemberData = new LinkedHashMap<>();
                for (Iterator<String> keys = members.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    JSONObject m = members.getJSONObject(key);
                    Eth eth = new Eth();
                    eth.physicalLocation = text(m, "physicalLocation");
                    eth.status = text(m, "status");
                    item.bondingMemberData.put(key, eth);
                }
            }
            monitor.interfaceList.add(item);
        }
        return monitor;
    }

    private static String text(JSONObject o, String key) {
        return o.has(key) && !o.isNull(key) ? o.optString(key) : null;
    }
}
