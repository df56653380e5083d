package com.zendavel.qdk.qtshttp.system.wifi;

import java.util.List;

/**
 * The access points a wireless card of the device sees: ssid (hex), ssidOri (as shown), the
 * security type and status "1" for the one it is connected to.
 */
public class WifiApList {
    public String statusCode;
    public String errCode;
    public String desc;
    public List<ApData> data;

    public static class ApData {
        public String ssid;
        public String ssidOri;
        public String security;
        public String signal;
        public String status;
    }
}
