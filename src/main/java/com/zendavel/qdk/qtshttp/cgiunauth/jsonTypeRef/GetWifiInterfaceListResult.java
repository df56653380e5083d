package com.zendavel.qdk.qtshttp.cgiunauth.jsonTypeRef;

import java.util.List;

/**
 * get_interface_list: the device's wireless interfaces (err_code "E043" when the list cannot be read).
 */
public class GetWifiInterfaceListResult {
    public String status_code;
    public String err_code;
    public String desc;
    public Data data;

    public static class Data {
        public List<Interface> interfaces;
    }

    public static class Interface {
        public String ifname;
        public String name;
    }
}
