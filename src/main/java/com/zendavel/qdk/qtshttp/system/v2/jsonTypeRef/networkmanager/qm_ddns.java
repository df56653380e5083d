package com.zendavel.qdk.qtshttp.system.v2.jsonTypeRef.networkmanager;

/**
 * DDNS settings of a QNE device (networkmanager ddns): one entry a DDNS provider, each with its
 * config (enable "1"/"0" and the host name registered there).
 */
public class qm_ddns {
    public Data data;

    public static class Data {
        public Provider DHS;
        public Provider DyNS;
        public Provider DynDNS;
        public Provider FreeDNS;
        public Provider GoogleDomains;
        public Provider NOIP;
        public Provider OVH;
        public Provider PeanutHull;
        public Provider PubYun;
        public Provider STRATO;
        public Provider TwoDNS;
        public Provider ipcam;
        public Provider myQNAPcloud;
        public Provider selfHOSTde;
    }

    public static class Provider {
        public Config config;
    }

    public static class Config {
        public String enable;
        public String hostname;
    }
}
