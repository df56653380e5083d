package com.zendavel.qdk.qtshttp.system.wifi;

/**
 * One wireless card of the device: whether it is on and its address (statusCode "200" with
 * errCode "0" when read).
 */
public class WifiCardInfo {
    public String statusCode;
    public String errCode;
    public String desc;
    public Data data;

    public static class Data {
        public String devName;
        public boolean devEnabled;
        public String ip;
        public String ssid;
    }
}
